/*
 * Keeps one employee advance payment row of pwp_employee_advance_payment and moves it to and from
 * the database. insertAdvancedPayments writes a new row keyed by the caller-set advanceid.
 * updateEmployeeAdvancedPayments rewrites the row with that advanceid and reports the outcome in a
 * MessagesUtil dialog. getEmployeeAdvancedPayments loads every row into new objects. All three go
 * through the static preparedStatement, statement and resultSet of SystemVariables, so each call
 * replaces what the previous one left there.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;

import java.util.ArrayList;

public class EmployeeAdvancedPayments {
    
    private String  employeeId,dateIssued,lastUpdated,userId;
    private double amount;
    /**
     * advanceid is the key the update matches on. Nothing in this class generates it, so callers
     * must set it before inserting or updating.
     */
    private int status,advanceid;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public int getAdvanceid() {
        return advanceid;
    }

    public void setAdvanceid(int advanceid) {
        this.advanceid = advanceid;
    }
    

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
        
    }

    public String getDateIssued() {
        return dateIssued;
    }

    
    
    public void setDateIssued(String dateIssued) {
        this.dateIssued = dateIssued;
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
      * Returns true once the row is written and false on any exception, which is dropped without a
      * message or trace. lastupdated and userid are taken from SystemVariables.SYSTEM_DATE and
      * USER_PROFILE, so this object's lastUpdated and userId fields are ignored here.
      */
     public boolean insertAdvancedPayments() {
        boolean success=false;
        String insertSQL = "INSERT INTO pwp_employee_advance_payment ("
                + "employeeid, amount, dateissued, lastupdated, userid, status,advanceid) "
                + "   VALUES (?, ?, ?, ?, ?, ?,?)";
        try{
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(insertSQL);
            SystemVariables.preparedStatement.setString(1, employeeId);
            SystemVariables.preparedStatement.setDouble(2, amount);
            SystemVariables.preparedStatement.setString(3, dateIssued);
            SystemVariables.preparedStatement.setString(4,SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(5, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setInt(6, status);
            SystemVariables.preparedStatement.setInt(7, advanceid);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            success=true;
        }catch(Exception e){
            success=false;
        }
        
        
        return success;
        
    }
     
    /**
     * The WHERE clause matches on advanceid, so only this advance row gets the values. Unlike the
     * insert, lastupdated and userid come from this object's fields. A success message is shown
     * even when no row matched.
     */
    public void updateEmployeeAdvancedPayments(){
        String updateSQL = "UPDATE pwp_employee_advance_payment "
                + "   SET  amount=?, dateissued=?, lastupdated=?, userid=?,status=? "
                + "WHERE advanceid=?";
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(updateSQL);
            SystemVariables.preparedStatement.setDouble(1, amount);
            SystemVariables.preparedStatement.setString(2, dateIssued);
            SystemVariables.preparedStatement.setString(3, lastUpdated);
            SystemVariables.preparedStatement.setString(4, userId);
            SystemVariables.preparedStatement.setInt(5, status);
            SystemVariables.preparedStatement.setInt(6, advanceid);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            MessagesUtil.displayMessage("Update Operation Successful", "Successfully Updated Employee Advanced Payment details", 1, null);
           
        } catch (Exception e) {
            e.printStackTrace();
            MessagesUtil.displayMessage("Update Operation Failed", "Failed to Update Employee Advanced Payment details", 3, e);
            
        }
        
        
    }
    
    
     /**
      * Loads every advance payment with no filter or ordering. advanceid is not among the selected
      * columns, so each returned object keeps advanceid 0 and needs it set before
      * updateEmployeeAdvancedPayments can target its row.
      */
     public static ArrayList getEmployeeAdvancedPayments(){
        
         ArrayList<EmployeeAdvancedPayments> advancePayment = new ArrayList<>();
         String selectSQL = "SELECT employeeid, amount, dateissued, lastupdated, userid, status "
                 + " FROM pwp_employee_advance_payment ";
         try {
             SystemVariables.resultSet = SystemVariables.statement.executeQuery(selectSQL);
             while (SystemVariables.resultSet.next()){
                 EmployeeAdvancedPayments empAdvance = new EmployeeAdvancedPayments();
                 // Mixed-case labels such as employeeId and userId still find the lower-case
                 // selected columns, because JDBC matches column labels without regard to case.
                 empAdvance.setEmployeeId(SystemVariables.resultSet.getString("employeeId"));
                 empAdvance.setAmount(SystemVariables.resultSet.getDouble("amount"));
                 empAdvance.setDateIssued(SystemVariables.resultSet.getString("dateissued"));
                 empAdvance.setLastUpdated(SystemVariables.resultSet.getString("lastupdated"));
                 empAdvance.setUserId(SystemVariables.resultSet.getString("userId"));
                 empAdvance.setStatus(SystemVariables.resultSet.getInt("status"));
                 advancePayment.add(empAdvance);
                 // Prints each row's amount to standard output as the row is read.
                 System.out.println("fetched  "+ SystemVariables.resultSet.getDouble("amount"));
             }
             
         } catch (Exception e) {
            // On failure a dialog reports the error, and the rows already collected are still
            // returned.
            MessagesUtil.displayMessage("Fetching Data Failed", "Failed to load  Supplier Information", 3, e);
         }
   
        
        
        return advancePayment;
    }
    
}
