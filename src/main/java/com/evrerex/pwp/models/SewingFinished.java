/*
 * Records the completion of a sewing job. addFinishedSewing appends a row to
 * piece_sewing_finished, and update writes the finish date and status onto the matching piece_jobs
 * row. The two writes are separate statements, each returning its own boolean, so a caller marking
 * a job done checks both. sewingCost looks up one SKU's sewing cost in piece_item_sku_matrix, and
 * readFInalised lists the finished records. All database work goes through the shared static
 * fields of SystemVariables.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.SQLException;
import java.util.ArrayList;

public class SewingFinished {

    private int jobid, materialid;
    private String datefinished, datereg, last_update, userId;
    private double sewingcost;
    private int status;

    public SewingFinished() {

    }

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public int getMaterialid() {
        return materialid;
    }

    public void setMaterialid(int materialid) {
        this.materialid = materialid;
    }

    public double getSewingcost() {
        return sewingcost;
    }

    public void setSewingcost(double sewingcost) {
        this.sewingcost = sewingcost;
    }

    public String getDatefinished() {
        return datefinished;
    }

    public void setDatefinished(String datefinished) {
        this.datefinished = datefinished;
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
     * This Method Adds Finished sewing job records to the database, passing out
     * a boolean when successful and false when not.
     *
     * @return boolean
     */
    public boolean addFinishedSewing() {
        boolean inserted = false;
        try {
            // Six values bind by the table's column order: job id, finish date, sewing cost,
            // status, SYSTEM_DATE and USER_PROFILE; materialid and datereg are not stored.
            String query = "INSERT INTO piece_sewing_finished VALUES (?, ?, ?, ?, ?,?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setInt(1, getJobid());
            SystemVariables.preparedStatement.setString(2, getDatefinished());
            SystemVariables.preparedStatement.setDouble(3, getSewingcost());
            SystemVariables.preparedStatement.setInt(4, getStatus());
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.USER_PROFILE);

            // commit data to the database
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            // inserted becomes true only after executeUpdate and close both return; on any
            // exception the stack trace and a message are printed and false is returned.
            inserted = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("  details could not be saved " + ex.getMessage());
        }
        return inserted;
    }

    /**
     * This Method Updates Job records from the database, passing out a boolean
     * when successful and false when not.
     *
     * @return boolean
     */
    public boolean update(int jobid) {
        boolean updated = false;
        try {
            // This writes to piece_jobs, not piece_sewing_finished. It stamps datefinalizedsewing
            // and status on the job named by the jobid argument, not the jobid field.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_jobs SET datefinalizedsewing=?,"
                    + " status = ?, last_update = ?, userid = ? "
                    + "WHERE jobid=?");
            SystemVariables.preparedStatement.setString(1, getDatefinished());
            SystemVariables.preparedStatement.setInt(2, getStatus());
            SystemVariables.preparedStatement.setString(3, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(4, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setInt(5, jobid);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            // Returns true even when no job matched, because the update count is ignored.
            updated = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return updated;
    }

    /**
     * This Method Returns the sewing cost of a particular sku.
     *
     * @param skuid
     */
    public static double sewingCost(int skuid) {
        double cost = 0.0;
        try {
            // Only the first matching row is read. When no row matches or the query fails the
            // result stays 0.0, so a zero cost cannot be told apart from a missing SKU.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT costofsewing FROM  piece_item_sku_matrix WHERE  skuid=" + skuid + "");
            if (SystemVariables.resultSet.next()) {
                cost = SystemVariables.resultSet.getDouble("costofsewing");
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        return cost;
    }

    /**
     * This Method Reads finished sewing job records from the database passing
     * out an ArrayList.
     *
     * @return ArrayList
     */
    public static ArrayList readFInalised() {
        ArrayList<SewingFinished> readAll = new ArrayList<>();
        try {
            // Only jobid, finish date, status, last_update and userid are copied onto each object;
            // sewingcost, materialid and datereg keep their defaults.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT jobid, datefinished,status, regdate, last_update, userid FROM piece_sewing_finished ");
            while (SystemVariables.resultSet.next()) {
                SewingFinished sewingFinished = new SewingFinished();
                sewingFinished.setJobid(SystemVariables.resultSet.getInt("jobid"));
                sewingFinished.setDatefinished(SystemVariables.resultSet.getString("datefinished"));
                sewingFinished.setStatus(SystemVariables.resultSet.getInt("status"));
                sewingFinished.setLast_update(SystemVariables.resultSet.getString("last_update"));
                sewingFinished.setUserId(SystemVariables.resultSet.getString("userid"));
                readAll.add(sewingFinished);
            }
        } catch (SQLException ex) {
            // On failure the stack trace is printed and the rows read so far are returned.
            ex.printStackTrace();
        }
        return readAll;
    }

}
