/*
 * Holds one employee job record of pwp_employee_jobs: who did the job, which sku, job type,
 * quantity, unit price, fabric used and dates. insertJobs writes a new row with a caller-supplied
 * jobid. updateEmployeesJobs rewrites the editable columns of the row with that jobid and reports
 * the result through MessagesUtil dialogs. getEmployeesJobs reads every row back into new objects.
 * All of them use the static preparedStatement, statement and resultSet in SystemVariables, so
 * each call replaces whatever the previous call left there.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;

import java.util.ArrayList;

public class EmployeeJobs {
    
    private String employeeId,dateDone,lastUpdated,userId;
    private int skuId,jobType,quantity,fabricUsed;
    private double unitPrice;
    private int status;
    /**
     * jobid has no access modifier, so other classes in com.evrerex.pwp.models can read or set it
     * directly as well as through getJobid and setJobid. It is the key that updateEmployeesJobs
     * matches on, and nothing here generates it.
     */
    int jobid;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }
    

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }
    
    

    public int getFabricUsed() {
        return fabricUsed;
    }

    public void setFabricUsed(int fabricUsed) {
        this.fabricUsed = fabricUsed;
    }
    
    

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getJobType() {
        return jobType;
    }

    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getDateDone() {
        return dateDone;
    }

    public void setDateDone(String dateDone) {
        this.dateDone = dateDone;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
    
     /**
      * Binds all eleven columns in the order of the column list, taking lastupdated and userid
      * from SystemVariables rather than from this object's fields. Returns true when executeUpdate
      * completes; any exception is discarded and gives false, with nothing logged.
      */
     public boolean insertJobs() {
         boolean success=false;
        String insertSQL = "INSERT INTO  pwp_employee_jobs ("
                + "employeeid, skuid, jobtype, quantity, unitprice, datedone, lastupdated, "
                + "            userid, status,fabric_used,jobid) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(insertSQL);
            SystemVariables.preparedStatement.setString(1, employeeId);
            SystemVariables.preparedStatement.setInt(2, skuId);
            SystemVariables.preparedStatement.setInt(3, jobType);
            SystemVariables.preparedStatement.setInt(4, quantity);
            SystemVariables.preparedStatement.setDouble(5, unitPrice);
            SystemVariables.preparedStatement.setString(6, dateDone);
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8,SystemVariables.USER_PROFILE);
             SystemVariables.preparedStatement.setInt(9, status);
              SystemVariables.preparedStatement.setInt(10, fabricUsed);
              SystemVariables.preparedStatement.setInt(11,jobid);             
                SystemVariables.preparedStatement.executeUpdate();
           success=true;
        } catch (Exception e) {
        success=false;
        }
        
        
        return success;
        
    }
     
     
     /**
      * The WHERE clause matches on jobid, the table's key, so only this job receives these values.
      * employeeid, datedone, fabric_used and userid are left unchanged.
      */
     public void updateEmployeesJobs(){
         String updateSQL = "UPDATE pwp_employee_jobs "
                 + " SET skuid=?, jobtype=?, quantity=?, unitprice=?, "
                 + "      lastupdated=?,  status=? "
                 + "WHERE jobid=? ";
         try {
             SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(updateSQL);
             SystemVariables.preparedStatement.setInt(1, skuId);
             SystemVariables.preparedStatement.setInt(2, jobType);
             SystemVariables.preparedStatement.setInt(3, quantity);
             SystemVariables.preparedStatement.setDouble(4, unitPrice);            
             SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
             // The status column is always written as 1 here; the object's status field is not
             // used by this update.
             SystemVariables.preparedStatement.setInt(6, 1);
             SystemVariables.preparedStatement.setInt(7, jobid);
             SystemVariables.preparedStatement.executeUpdate();
             // The success dialog appears whenever no exception was thrown, including when no row
             // had this jobid.
             MessagesUtil.displayMessage("Update Operation Successful", "Successfully Updated Employee Job details", 1, null);
         } catch (Exception e) {
             MessagesUtil.displayMessage("Update Operation Failed", "Failed to Update Employee Job details", 3, e);
         }
         
     }
     
      /**
       * Loads every job row with no filter or ordering. jobid and fabric_used are not selected, so
       * each returned object carries 0 for both; set jobid before calling updateEmployeesJobs on
       * one of them.
       */
      public static ArrayList getEmployeesJobs(){
        
         ArrayList<EmployeeJobs> employeeJob = new ArrayList<>();
         String selectSQL = "SELECT employeeid, skuid, jobtype, quantity, unitprice, datedone, lastupdated,  "
                 + "userid, status  "
                 + "FROM pwp_employee_jobs ";
         try {
             SystemVariables.resultSet = SystemVariables.statement.executeQuery(selectSQL);
             while (SystemVariables.resultSet.next()){
                 EmployeeJobs empJob = new EmployeeJobs();
                 // Labels like employeeId and skuId still match the lower-case selected columns,
                 // because JDBC compares column labels without regard to case.
                 empJob.setEmployeeId(SystemVariables.resultSet.getString("employeeId"));
                 empJob.setSkuId(SystemVariables.resultSet.getInt("skuId"));
                 empJob.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                 empJob.setUnitPrice(SystemVariables.resultSet.getDouble("unitprice"));
                 empJob.setJobType(SystemVariables.resultSet.getInt("jobtype"));
                 empJob.setDateDone(SystemVariables.resultSet.getString("datedone"));
                 empJob.setLastUpdated(SystemVariables.resultSet.getString("lastupdated"));
                 empJob.setUserId(SystemVariables.resultSet.getString("userId"));
                 empJob.setStatus(SystemVariables.resultSet.getInt("status"));
                 employeeJob.add(empJob);
             }
             
         } catch (Exception e) {
            // On failure a dialog is shown, and whatever jobs were read before the error are
            // returned.
            MessagesUtil.displayMessage("Fetching Data Failed", "Failed to load  Employee Job Information", 3, e);
         }
   
        
        
        return employeeJob;
    }
    
}
