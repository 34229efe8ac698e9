/*
 * Reports work done by one employee in a given year and month from three sources: the general job
 * log, finished cutting and finished sewing, each shown as a JavaFX table. Each fetch runs a
 * parameterised query on the shared SystemVariables connection, binding the employee id and a
 * year-month prefix. It builds one model per row with a sub-total of quantity times unit price and
 * sums those sub-totals into a static total. The general and cutting fetches both write
 * cumulativeTotal while sewing writes cumulativeTotalSewing, so read each total right after the
 * table call that produced it.
 */
package com.evrerex.pwp.reports;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.models.EmployeeRegistration;

import java.sql.PreparedStatement;
import java.util.ArrayList;

import javafx.scene.control.TableView;

public class EmployeeJobsModel
{

    private String employeeID;

    private String EmployeeName;

    /**
     * The general query selects skuid, but no fetch copies it, so it stays 0.
     */
    private int skuid;

    private String skuName;

    private int quantity;

    /**
     * Set only by the general fetch; cutting and sewing rows leave it null.
     */
    private String jobType;

    /**
     * Holds the fabric's name, not its id, and only the general fetch fills it.
     */
    private String fabricUsed;

    private String dateDone;

    private double unitPrice;

    /**
     * Quantity times unit price, e.g. 12 pieces at 35.5 gives 426.0.
     */
    private double subTotal;

    /**
     * Sum of the sub-totals read by the last jobs or cutting jobs fetch
     */
    private static double cumulativeTotal;

    /**
     * Sum of the sub-totals read by the last sewing jobs fetch
     */
    private static double cumulativeTotalSewing;

    public EmployeeJobsModel()
    {
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public static double getCumulativeTotal() {
        return cumulativeTotal;
    }

    public static void setCumulativeTotal(double cumulativeTotal) {
        EmployeeJobsModel.cumulativeTotal = cumulativeTotal;
    }

    public static double getCumulativeTotalSewing() {
        return cumulativeTotalSewing;
    }

    public static void setCumulativeTotalSewing(double cumulativeTotalSewing) {
        EmployeeJobsModel.cumulativeTotalSewing = cumulativeTotalSewing;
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

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getFabricUsed() {
        return fabricUsed;
    }

    public void setFabricUsed(String fabricUsed) {
        this.fabricUsed = fabricUsed;
    }

    public String getDateDone() {
        return dateDone;
    }

    public void setDateDone(String dateDone) {
        this.dateDone = dateDone;
    }

    /**
     * Reads the employee's jobs for the month, joined to the SKU and fabric
     * names. It returns an empty list when any argument is null, and in that case cumulativeTotal
     * is not reset.
     */
    private static ArrayList fetchEmployeeJobs(EmployeeRegistration employee, String year, String month)
    {

        ArrayList<EmployeeJobsModel> jobs = new ArrayList<>();

        if ((employee != null)&&(year!=null)&&(month!=null))
        {

            try {
                // Year "2020" and month "03" make "2020-03-", and the "%" added at binding turns
                // it into a prefix match on datedone.
                String period=year+"-"+month+"-";
                // Inner joins drop any job whose employee, SKU or fabric has no registration row.
                String query = "SELECT ej.employeeid,ej.quantity,ej.jobtype,ej.unitPrice,ej.datedone,er.fullname,ej.skuid,sku.skuname,fb.name "
                        + " from pwp_employee_jobs ej, "
                        + " pwp_employees_registration er, "
                        + " pos_skus_registration sku, "
                        + " pwp_material_registration fb "
                        + "where ej.employeeid = er.employeeid "
                        + " and ej.skuid = sku.skuid "
                        + " and ej.fabric_used = fb.fabricid "
                        + "and ej.employeeid=? and ej.datedone like ?";

                // Reset before the statement is prepared. If preparing or running the query
                // throws, the total reads 0.0, and a failure in the loop leaves the partial sum.
                cumulativeTotal =0.0;

                PreparedStatement ps = SystemVariables.statement.getConnection().prepareStatement(query);
                ps.setString(1, employee.getEmployeeId());
                ps.setString(2, period+"%");
                SystemVariables.resultSet = ps.executeQuery();
                while ( SystemVariables.resultSet.next() )
                {
                    EmployeeJobsModel emp_j = new EmployeeJobsModel();

                    emp_j.setEmployeeName(SystemVariables.resultSet.getString("fullname"));
                    emp_j.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                    emp_j.setEmployeeID(SystemVariables.resultSet.getString("employeeid"));
                    emp_j.setDateDone(SystemVariables.resultSet.getString("datedone"));
                    emp_j.setSkuName(SystemVariables.resultSet.getString("skuname"));
                    emp_j.setFabricUsed(SystemVariables.resultSet.getString("name"));

                    // job type 1 is cutting, anything else sewing
                    emp_j.setJobType(SystemVariables.resultSet.getInt("jobtype") == 1 ? "Cutting" : "Sewing");
                    emp_j.setUnitPrice(SystemVariables.resultSet.getDouble("unitPrice"));
                    // The int quantity widens to double for the product.
                    emp_j.setSubTotal( emp_j.getQuantity() * emp_j.getUnitPrice() );
                    cumulativeTotal += emp_j.getSubTotal();

                    jobs.add(emp_j);
                }
                ps.close();

            }
            catch (Exception e) {
                // Errors are printed and the rows read so far are returned; cumulativeTotal
                // matches exactly those rows.
                e.printStackTrace();
            }
        }
        return jobs;
    }

    /**
     * Nine headers line up by index with nine property names, each matching a getter on this
     * class.
     */
    public static TableView employeejobs(EmployeeRegistration employee, String year, String month) {
        String[] headers = { "ID", "Employee Name", "SKU Name", "Fabric Used", "Quantity", "Job Type", "Unit Cost", "Sub-total", "Date Done" };
        String[] property = { "employeeID", "EmployeeName", "skuName", "fabricUsed", "quantity", "jobType", "unitPrice", "subTotal", "dateDone" };
        ArrayList<Object> model = fetchEmployeeJobs(employee, year, month);

        return new TableViewRenderer(headers, model, property).getTable();
    }


    /**
     * Unlike the general fetch, name and id come from the employee argument, and job type and
     * fabric stay null. The employee is matched on piece_jobs.empid, and the month on the cutting
     * finish date.
     */
    private static ArrayList fetchCuttingJobs(EmployeeRegistration employee, String year, String month) {

        ArrayList<EmployeeJobsModel> jobs = new ArrayList<>();

        if ((employee != null)&&(year!=null)&&(month!=null))
        {
            try {
                String period=year+"-"+month+"-";
                String queryJobs="SELECT fcm.jobid,j.skuid,skus.skuname,fcm.cuttingcost,fcm.datefinished  FROM piece_jobs j, "
                        + "piece_item_sku_matrix ism , "
                        + "piece_finished_cutting_material fcm , "
                        + "pos_skus_registration skus "
                        + "WHERE j.skuid=ism.skuid "
                        + "AND  j.jobid=fcm.jobid  "
                        + "AND   j.empid = ? "
                        + "AND skus.skuid= j.skuid "
                        + "AND fcm.datefinished like ?  ";

                // Shares cumulativeTotal with the general fetch, so running both reports in turn
                // keeps only the later one's sum.
                cumulativeTotal =0.0;

                PreparedStatement ps = SystemVariables.statement.getConnection().prepareStatement(queryJobs);
                ps.setString(1, employee.getEmployeeId());
                ps.setString(2, period+"%");
                SystemVariables.resultSet = ps.executeQuery();
                while ( SystemVariables.resultSet.next() )
                {
                    EmployeeJobsModel emp_j = new EmployeeJobsModel();

                    emp_j.setEmployeeName(employee.getFullName());
                    // Each finished-cutting row counts as one piece, so the sub-total equals
                    // cuttingcost: 80.0 gives 80.0.
                    emp_j.setQuantity(1);
                    emp_j.setEmployeeID(employee.getEmployeeId());
                    emp_j.setDateDone(SystemVariables.resultSet.getString("datefinished"));
                    emp_j.setSkuName(SystemVariables.resultSet.getString("skuname"));
                    emp_j.setUnitPrice(SystemVariables.resultSet.getDouble("cuttingcost"));

                    emp_j.setSubTotal( emp_j.getQuantity() * emp_j.getUnitPrice() );
                    cumulativeTotal += emp_j.getSubTotal();
                    jobs.add(emp_j);
                }
                ps.close();

            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return jobs;
    }

    /**
     * Matches the employee through piece_assign_sewers_materilas.empid rather than
     * piece_jobs.empid, which the cutting fetch uses. The date filter applies to the sewing finish
     * date.
     */
    private static ArrayList fetchSewingJobs(EmployeeRegistration employee, String year, String month) {

        ArrayList<EmployeeJobsModel> jobs = new ArrayList<>();

        if ((employee != null)&&(year!=null)&&(month!=null)) {
            try {
                String period = year + "-" + month + "-";
                String queryJobs = "SELECT fcm.jobid,j.skuid,skus.skuname,fcm.sewingcost,fcm.datefinished  FROM piece_jobs j , "
                        + "piece_sewing_finished fcm , "
                        + "piece_assign_sewers_materilas am, "
                        + "pos_skus_registration skus "
                        + "WHERE  j.jobid=fcm.jobid "
                        + " AND  am.jobid=fcm.jobid "
                        + " AND  am.empid = ? "
                        + "AND skus.skuid= j.skuid "
                        + "AND fcm.datefinished like ? ";

                // A separate total, so a sewing report leaves the cumulativeTotal from a general
                // or cutting report intact.
                cumulativeTotalSewing =0.0;

                PreparedStatement ps = SystemVariables.statement.getConnection().prepareStatement(queryJobs);
                ps.setString(1, employee.getEmployeeId());
                ps.setString(2, period + "%");
                SystemVariables.resultSet = ps.executeQuery();
                while (SystemVariables.resultSet.next()) {
                    EmployeeJobsModel emp_j = new EmployeeJobsModel();

                    emp_j.setEmployeeName(employee.getFullName());
                    // Each finished-sewing row counts as one piece, so the sub-total equals
                    // sewingcost.
                    emp_j.setQuantity(1);
                    emp_j.setEmployeeID(employee.getEmployeeId());
                    emp_j.setDateDone(SystemVariables.resultSet.getString("datefinished"));
                    emp_j.setSkuName(SystemVariables.resultSet.getString("skuname"));

                    emp_j.setUnitPrice(SystemVariables.resultSet.getDouble("sewingcost"));
                    emp_j.setSubTotal(emp_j.getQuantity() * emp_j.getUnitPrice());
                    cumulativeTotalSewing += emp_j.getSubTotal();

                    jobs.add(emp_j);
                }
                ps.close();

            } catch (Exception e) {
                // Errors are printed and the rows read so far are returned, with
                // cumulativeTotalSewing matching them.
                e.printStackTrace();
            }
        }

        return jobs;
    }

    /**
     * Five columns only; name and id are left off because every row copies the same values from
     * the argument.
     */
    public static TableView employeeCuttingJobs(EmployeeRegistration employee, String year, String month) {
        String[] headers = { "SKU Name", "Quantity", "Unit Cost", "Sub-total", "Date Done" };
        String[] property = { "skuName", "quantity", "unitPrice", "subTotal", "dateDone" };
        ArrayList<Object> model = fetchCuttingJobs(employee, year, month);

        return new TableViewRenderer(headers, model, property).getTable();
    }

    /**
     * Same columns as the cutting view; read getCumulativeTotalSewing afterwards for the matching
     * sum.
     */
    public static TableView employeeSewingJobs(EmployeeRegistration employee, String year, String month)
    {
        String[] headers = { "SKU Name", "Quantity", "Unit Cost", "Sub-total", "Date Done" };
        String[] property = { "skuName", "quantity", "unitPrice", "subTotal", "dateDone" };
        ArrayList<Object> model = fetchSewingJobs(employee, year, month);

        return new TableViewRenderer(headers, model, property).getTable();
    }
}
