/*
 * Builds one salary row for each employee returned by EmployeeRegistration.getEmployee for a
 * period, and shows the rows in a JavaFX table. employeeSalaries calls getEmployeeSalary, which
 * asks the salary functions for each employee's advance and two gross parts, works out net pay,
 * and adds all three amounts to class-wide totals. Those totals are static and shared by every
 * caller, so they describe only the most recent build. Read them through the static getters after
 * the table has been built.
 */
package com.evrerex.pwp.reports;

import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.models.EmployeeRegistration;
import com.evrerex.pwp.utilities.FunctionDetermineEmployeeSalary;

import java.util.ArrayList;

import javafx.scene.control.TableView;

public class EmployeeSalaryModel {
    private String employeeID ;
    private String EmployeeName;
    private double advanceAmount;
    private double grossAmount;
    private double netAmount;
    
    /**
     * Running sums over the rows of the last build. They belong to no instance and are overwritten
     * whenever another period is built.
     */
    private static double cumulativeSalary;
    private static double cumulativeAdvance;
    private static double cumulativeNet;
    
    public String getEmployeeID() {
        return employeeID;
    }

    public void setEmployeeID(String employeeID) {
        this.employeeID = employeeID;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String EmployeeName) {
        this.EmployeeName = EmployeeName;
    }

    public static double getCumulativeSalary() {
        return cumulativeSalary;
    }

    public static void setCumulativeSalary(double cumulativeSalary) {
        EmployeeSalaryModel.cumulativeSalary = cumulativeSalary;
    }

    public static double getCumulativeAdvance() {
        return cumulativeAdvance;
    }

    public static void setCumulativeAdvance(double cumulativeAdvance) {
        EmployeeSalaryModel.cumulativeAdvance = cumulativeAdvance;
    }

    public static double getCumulativeNet() {
        return cumulativeNet;
    }

    public static void setCumulativeNet(double cumulativeNet) {
        EmployeeSalaryModel.cumulativeNet = cumulativeNet;
    }
    
    public double getAdvanceAmount() {
        return advanceAmount;
    }

    public void setAdvanceAmount(double advanceAmount) {
        this.advanceAmount = advanceAmount;
    }

    public double getGrossAmount() {
        return grossAmount;
    }

    public void setGrossAmount(double grossAmount) {
        this.grossAmount = grossAmount;
    }

    public double getNetAmount() {
        return netAmount;
    }

    public void setNetAmount(double netAmount) {    
        this.netAmount = netAmount;
    }
    
    /**
     * Builds one row per registered employee for the given period and recomputes the static
     * totals. monthYear is passed unchanged to the salary functions. The payslip report passes
     * year+"-"+month+"-" to those functions, and the reports screen passes the same prefix form.
     */
    private static ArrayList getEmployeeSalary(String monthYear)
    {
        ArrayList<EmployeeSalaryModel> salaries = new ArrayList<>();
        ArrayList<EmployeeRegistration> employees = EmployeeRegistration.getEmployee();
        
        // Reset before the loop so totals from an earlier period do not carry over. With no
        // employees, all three stay at zero.
        cumulativeAdvance = 0;
        cumulativeNet = 0;
        cumulativeSalary = 0;
        
        for (EmployeeRegistration employee : employees)
        {
            EmployeeSalaryModel emp_salary = new EmployeeSalaryModel();
            emp_salary.setEmployeeID(employee.getEmployeeId());
            emp_salary.setEmployeeName(employee.getFullName());
            
            emp_salary.setAdvanceAmount(FunctionDetermineEmployeeSalary.getCurrentAdvance(employee.getEmployeeId(),monthYear));
            // Gross pay is the cutting amount plus the sewing amount for the same period.
            emp_salary.setGrossAmount(FunctionDetermineEmployeeSalary.getMonthlySalaryCuttting(employee.getEmployeeId(),monthYear)+
                                      FunctionDetermineEmployeeSalary.getMonthlySalarySewing(employee.getEmployeeId(),monthYear));
            // Net can go below zero: a gross of 3000 with an advance of 3500 gives a net of -500.
            emp_salary.setNetAmount(emp_salary.getGrossAmount() - emp_salary.getAdvanceAmount());
            
            // Each total adds the values already stored on the row, so the rows and the totals
            // always agree.
            cumulativeAdvance += emp_salary.getAdvanceAmount();
            cumulativeNet += emp_salary.getNetAmount();
            cumulativeSalary += emp_salary.getGrossAmount();
            
            salaries.add(emp_salary);
        }
        
        return salaries;
    }
    public static TableView employeeSalaries(String monthYear)
    {
        // The two arrays are paired by position, five entries each. Keep their order and length in
        // step when adding a column.
        String headers[] = {"Employee ID","Name","Gross Income","Advance Deduction","Net Income"};
        String property[] = {"employeeID","EmployeeName","grossAmount","advanceAmount","netAmount"};
        // Building the rows also refreshes the static totals, so they match the table returned
        // here.
        ArrayList model = getEmployeeSalary(monthYear);
        return new TableViewRenderer(headers,model,property).getTable();
    }
}
