/*
 * Lists one employee's advance payments for a given year and month and shows them in a JavaFX
 * table. employeePayments calls fetchEmployeeAdvance, which queries the advances joined to the
 * employee register through the shared SystemVariables connection. It fills one model per row and
 * totals the amounts into the static totalAdvances. Read getTotalAdvances after employeePayments
 * to get the figure that matches the table.
 */
package com.evrerex.pwp.reports;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.models.EmployeeRegistration;

import java.sql.PreparedStatement;
import java.util.ArrayList;

import javafx.scene.control.TableView;

public class EmployeeAdvancePaymentsModel
{

    private String employeeID;

    /**
     * Capitalised name; the table binds to it through the property "EmployeeName", which matches
     * getEmployeeName.
     */
    private String EmployeeName;

    private double advanceAmount;

    private String dateIssued;

    /**
     * Sum of the advances read by the last fetch
     */
    private static double totalAdvances;

    public EmployeeAdvancePaymentsModel()
    {
    }

    public String getEmployeeID()
    {
        return employeeID;
    }

    public void setEmployeeID(String employeeID)
    {
        this.employeeID = employeeID;
    }

    public String getEmployeeName()
    {
        return EmployeeName;
    }

    public void setEmployeeName(String EmployeeName)
    {
        this.EmployeeName = EmployeeName;
    }

    public double getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(double advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public String getDateIssued()
    {
        return dateIssued;
    }

    public void setDateIssued(String dateIssued)
    {
        this.dateIssued = dateIssued;
    }

    public static double getTotalAdvances() {
        return totalAdvances;
    }

    public static void setTotalAdvances(double totalAdvances) {
        EmployeeAdvancePaymentsModel.totalAdvances = totalAdvances;
    }

    /**
     * Returns an empty list and leaves totalAdvances untouched when employee, year or month is
     * null. With year "2020" and month "03" the LIKE pattern is "2020-03-%", a prefix match, so
     * the month must be written the way dateissued text holds it.
     */
    private static ArrayList fetchEmployeeAdvance(EmployeeRegistration employee, String year, String month) {

        ArrayList<EmployeeAdvancePaymentsModel> payments = new ArrayList<>();

        if ((employee != null)&&(year!=null)&&(month!=null))
        {

            try {
                String dateofadv=year+"-"+month+"-";
                String query = "SELECT ea.employeeid,ea.amount,ea.dateissued,er.fullname from pwp_employee_advance_payment ea , pwp_employees_registration er where ea.employeeid = er.employeeid and ea.employeeid=? and ea.dateissued like ?";

                PreparedStatement ps = SystemVariables.statement.getConnection().prepareStatement(query);
                ps.setString(1, employee.getEmployeeId());
                ps.setString(2, dateofadv+"%");
                SystemVariables.resultSet = ps.executeQuery();
                // Reset only after the query has run, so if preparing or executing it throws, the
                // total from an earlier call survives.
                totalAdvances = 0;
                while ( SystemVariables.resultSet.next() )
                {
                    EmployeeAdvancePaymentsModel emp_p = new EmployeeAdvancePaymentsModel();
                    emp_p.setEmployeeName(SystemVariables.resultSet.getString("fullname"));
                    emp_p.setAdvanceAmount(SystemVariables.resultSet.getDouble("amount"));
                    emp_p.setEmployeeID(SystemVariables.resultSet.getString("employeeid"));
                    emp_p.setDateIssued(SystemVariables.resultSet.getString("dateissued"));

                    // Two advances of 150.0 and 50.0 leave the total at 200.0.
                    totalAdvances += emp_p.getAdvanceAmount();

                    payments.add(emp_p);
                }
                ps.close();

            }
            catch (Exception e) {
                // Any failure, including one part way through the loop, is printed, and the rows
                // gathered so far are still returned.
                e.printStackTrace();
            }
        }
        return payments;
    }

    public static TableView employeePayments(EmployeeRegistration employee, String year, String month) {
        String[] headers = { "ID", "Name", "Amount", "Date Issued" };
        // Property names line up by index with the headers and match the getters, including the
        // capitalised EmployeeName.
        String[] property = { "employeeID", "EmployeeName", "advanceAmount", "dateIssued" };
        ArrayList<Object> model = fetchEmployeeAdvance(employee, year, month);

        return new TableViewRenderer(headers, model, property).getTable();
    }


}
