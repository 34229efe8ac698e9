/*
 * Records the employee that a job's materials were assigned to in piece_assign_sewers_materilas,
 * and stamps the matching piece_jobs row with dates and status. A caller fills an instance through
 * its setters and then calls one of three methods. addJobMaterials inserts the assignment, update
 * changes the assigned date of an existing row, and updateDateAssigned copies the dates and status
 * onto piece_jobs. readAssignedJobs lists every assignment row. All SQL runs through the static
 * connection, statement, preparedStatement and resultSet fields of SystemVariables, which each
 * call overwrites. Errors are printed or logged and become a false result or a partial list.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssignJobMaterial {

    private int jobid;
    private String employeeId;
    private String dateassigned;
    /**
     * Used only by updateDateAssigned; neither the insert nor readAssignedJobs touches it.
     */
    private String datedefined;
    private int status;
    private String last_update;
    /**
     * No SQL in this class reads or writes it, so readAssignedJobs leaves it null.
     */
    private String datereg;
    private String userId;

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getDateassigned() {
        return dateassigned;
    }

    public void setDateassigned(String dateassigned) {
        this.dateassigned = dateassigned;
    }

    public String getDatedefined() {
        return datedefined;
    }

    public void setDatedefined(String datedefined) {
        this.datedefined = datedefined;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLast_update() {
        return last_update;
    }

    public void setLast_update(String last_update) {
        this.last_update = last_update;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDatereg() {
        return datereg;
    }

    public void setDatereg(String datereg) {
        this.datereg = datereg;
    }

    /**
     * method saves data in the database
     *
     * @return true if data is sucessfully saved or false when data fails to be saved
     */
    public boolean addJobMaterials() {
        // Stays false unless the insert completes without an exception; the error message is
        // printed rather than thrown.
        boolean inserted = false;
        try {
            // Six positional values with no column list: job id, employee id, assigned date and
            // status, then SystemVariables.SYSTEM_DATE and USER_PROFILE. Their order must match
            // the table's columns.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("INSERT INTO piece_assign_sewers_materilas VALUES (?, ?, ?, ?, ?, ?)");

            SystemVariables.preparedStatement.setInt(1, getJobid());
            SystemVariables.preparedStatement.setString(2, getEmployeeId());
            SystemVariables.preparedStatement.setString(3, getDateassigned());
            SystemVariables.preparedStatement.setInt(4, getStatus());
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.USER_PROFILE);

            SystemVariables.preparedStatement.executeUpdate();

            SystemVariables.preparedStatement.close();
            inserted = true;

        } catch (Exception e) {
            System.out.println("  details could not be saved "+e.getMessage());
                
        }
        return inserted;
    }

    /**
     * method updates data
     *
     * @param jobid
     * @return true if data is successfully updated or false if data is not updated
     */
    public boolean update(int jobid) {
        boolean updated = false;
        try {

            // Changes only the assigned date and the two audit columns; the status and employee
            // stay as stored.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_assign_sewers_materilas SET  dateassigned = ?,  last_update = ?, userid = ? WHERE jobid=?");
            SystemVariables.preparedStatement.setString(1, getDateassigned());
            SystemVariables.preparedStatement.setString(2, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(3, SystemVariables.USER_PROFILE);
            // jobid comes from the parameter, not the field, and is bound as text; for example, 42
            // becomes "42".
            SystemVariables.preparedStatement.setString(4, String.valueOf(jobid));
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            System.out.println("Successfully updated the record   " + jobid);
            // Set even when no row has that jobid, because the row count from executeUpdate is
            // ignored.
            updated = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in supplier " + e.getMessage());
        }
        return updated;
    }

    /**
     * method updates the date materials were assigned, the date defined and the status of a job in the table piece_jobs
     *
     * @param jobid
     * @return true is record is updated successfully or false if it is not updated
     */
    public boolean updateDateAssigned(int jobid) {
        boolean updated = false;
        try {

            // Takes datematerialsassigned, datedefined and status all from this object's fields,
            // so those setters must be called first.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_jobs SET datematerialsassigned = ? , datedefined=? ,status=? WHERE jobid=?");
            SystemVariables.preparedStatement.setString(1, getDateassigned());
            SystemVariables.preparedStatement.setString(2, getDatedefined());
            // Status is bound as an int here, while jobid is again passed as text.
            SystemVariables.preparedStatement.setInt(3, getStatus());
            SystemVariables.preparedStatement.setString(4, String.valueOf(jobid));
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            System.out.println("Successfully updated the record   " + jobid);
            updated = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in supplier " + e.getMessage());
        }
        return updated;
    }

    /**
     * method reads all data from the database
     *
     * @return all record from the database as an array list
     */
    public static ArrayList readAssignedJobs() {
        ArrayList<AssignJobMaterial> readAll = new ArrayList<AssignJobMaterial>();
        AssignJobMaterial jobMaterials;
        // The employee column is read by the name empid; the insert binds by position, so it needs
        // no column name.
        String sql = "SELECT jobid, empid, dateassigned, status, last_update, userid  FROM piece_assign_sewers_materilas ";
        try {

            SystemVariables.resultSet = SystemVariables.statement.executeQuery(sql);

            while (SystemVariables.resultSet.next()) {

                // A new instance is made for each row; datedefined and datereg stay unset because
                // the query does not select them.
                jobMaterials = new AssignJobMaterial();
                jobMaterials.setJobid(SystemVariables.resultSet.getInt("jobid"));
                jobMaterials.setEmployeeId(SystemVariables.resultSet.getString("empid"));
                jobMaterials.setDateassigned(SystemVariables.resultSet.getString("dateassigned"));
                jobMaterials.setStatus(SystemVariables.resultSet.getInt("status"));
                jobMaterials.setLast_update(SystemVariables.resultSet.getString("last_update"));
                jobMaterials.setUserId(SystemVariables.resultSet.getString("userid"));
                //add object to arraylist  
                readAll.add(jobMaterials);
            }
        } catch (SQLException ex) {
            // Failures go to java.util.logging at SEVERE with no message, and the rows read before
            // the failure are still returned.
            Logger.getLogger(AssignJobMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }

        return readAll;
    }

}
