/*
 * Records which employee an auxiliary-material job was assigned to, and reads those assignments
 * back. It works through the JDBC connection, statement and result-set fields held statically in
 * SystemVariables. A caller fills an instance through its setters and then calls
 * addAuxilliaryMaterials to insert it, or calls update to push its assigned date and status onto
 * the matching piece_jobs row; readAssignedJobs builds a fresh instance for each row. Each method
 * overwrites the shared preparedStatement or resultSet field, so calls must not overlap, and the
 * connection and statement must already be open. Failures are printed and come back as false or as
 * a shorter list rather than being thrown.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.SQLException;
import java.util.ArrayList;

public class AssignAuxilliaryMaterials {

    /**
     * Key shared with piece_jobs; update takes the job id from its parameter instead of this
     * field.
     */
    private int jobid;
    private String employeeid;
    private String dateassigned;
    private int status;
    /**
     * Filled only by readAssignedJobs; the insert writes SystemVariables.SYSTEM_DATE rather than
     * this value.
     */
    private String datereg;
    private String last_update;
    private String userId;

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getDateassigned() {
        return dateassigned;
    }

    public void setDateassigned(String dateassigned) {
        this.dateassigned = dateassigned;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDatereg() {
        return datereg;
    }

    public void setDatereg(String datereg) {
        this.datereg = datereg;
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

    /**
     * method saves data in the database
     *
     * @return true if data is sucessfully saved or false when data fails to be saved
     */
    public boolean addAuxilliaryMaterials() {
        // Stays false unless executeUpdate returns without throwing; the number of affected rows
        // is not checked.
        boolean inserted = false;
        try {
            // The VALUES list has no column names, so the six bindings must follow the table's
            // column order exactly.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("INSERT INTO piece_assign_auxilliary_material VALUES (?, ?, ?, ?, ?, ?)");

            SystemVariables.preparedStatement.setInt(1, getJobid());
            SystemVariables.preparedStatement.setString(2, getEmployeeid());
            SystemVariables.preparedStatement.setString(3, getDateassigned());
            SystemVariables.preparedStatement.setInt(4, getStatus());
            // Positions 5 and 6 take the current system date and the logged-in profile, not this
            // object's datereg or userId fields.
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.USER_PROFILE);

            SystemVariables.preparedStatement.executeUpdate();

            inserted = true;

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The inner try swallows any error from close, such as a NullPointerException when no
            // statement was ever prepared, so the result already set is still returned.
            try {
                SystemVariables.preparedStatement.close();
            } catch (Exception e) {
            }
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
            // Writes to piece_jobs rather than to the assignment table, setting the job's
            // dateassignedforsewing and status from this object.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_jobs SET dateassignedforsewing=?, status = ?, last_update = ?, userid = ? WHERE jobid=?");
            SystemVariables.preparedStatement.setString(1, getDateassigned());
            // Status and the jobid parameter are bound as strings through String.valueOf; for
            // example, status 2 is sent as "2".
            SystemVariables.preparedStatement.setString(2, String.valueOf(getStatus()));
            SystemVariables.preparedStatement.setString(3, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(4, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setString(5, String.valueOf(jobid));
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            // True means only that no exception occurred; a jobid that matches no row still
            // returns true.
            updated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated;
    }

    public static ArrayList readAssignedJobs() {
        ArrayList<AssignAuxilliaryMaterials> readAll = new ArrayList<AssignAuxilliaryMaterials>();
        AssignAuxilliaryMaterials auxilliaryMaterials;
        // There is no WHERE clause, so every assignment row is returned.
        String sql = "SELECT jobid, employeeid,dateassigned,status, last_update, userid FROM piece_assign_auxilliary_material ";
        try {

            // Uses the shared Statement, which must already exist; the result set stays in
            // SystemVariables.resultSet and is not closed here.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(sql);

            while (SystemVariables.resultSet.next()) {

                auxilliaryMaterials = new AssignAuxilliaryMaterials();
                auxilliaryMaterials.setJobid(SystemVariables.resultSet.getInt("jobid"));
                auxilliaryMaterials.setEmployeeid(SystemVariables.resultSet.getString("employeeid"));
                auxilliaryMaterials.setDateassigned(SystemVariables.resultSet.getString("dateassigned"));
                auxilliaryMaterials.setStatus(SystemVariables.resultSet.getInt("status"));
                // The table has no regdate column; last_update holds the system date written at
                // insert, which is the registration date.
                auxilliaryMaterials.setDatereg(SystemVariables.resultSet.getString("last_update"));
                auxilliaryMaterials.setLast_update(SystemVariables.resultSet.getString("last_update"));
                auxilliaryMaterials.setUserId(SystemVariables.resultSet.getString("userid"));
                //add object to arraylist  
                readAll.add(auxilliaryMaterials);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        // After an SQLException the rows read before the failure are still returned, so an empty
        // list can mean either no rows or an immediate failure.
        return readAll;
    }

}
