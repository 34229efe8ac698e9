/*
 * Records when cutting finished for a piece job and looks up what that cutting costs.
 * addCutMaterials appends a row to piece_finished_cutting_material. update sets the finish date
 * and status on the matching piece_jobs row. readAssignedJobs lists the finished-cutting rows, and
 * cuttingCost finds a job's cost through its SKU. Like the other models, it uses the shared static
 * connection, statement, preparedStatement and resultSet in SystemVariables, so these must be
 * initialised first and each call overwrites them.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FinishedCuttingMaterials {

    private int jobid;
    private String dateCuttingfinished;
    private int status;
    private String last_update;
    private String userId;
    private double cuttingCost;

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public String getDateCuttingfinished() {
        return dateCuttingfinished;
    }

    public void setDateCuttingfinished(String dateCuttingfinished) {
        this.dateCuttingfinished = dateCuttingfinished;
    }

    public double getCuttingCost() {
        return cuttingCost;
    }

    public void setCuttingCost(double cuttingCost) {
        this.cuttingCost = cuttingCost;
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

    /**
     * The INSERT names no columns, so the six values must match the table's column order exactly.
     * Returns false after printing the error if anything throws.
     */
    public boolean addCutMaterials() {
        boolean inserted = false;
        try {
            String query = "INSERT INTO piece_finished_cutting_material VALUES (?, ?, ?, ?, ?,?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);

            SystemVariables.preparedStatement.setInt(1, getJobid());
            SystemVariables.preparedStatement.setString(2, getDateCuttingfinished());
            SystemVariables.preparedStatement.setInt(3, getStatus());
            // The audit columns take the current SystemVariables.SYSTEM_DATE and USER_PROFILE, not
            // this object's last_update and userId fields.
            SystemVariables.preparedStatement.setString(4, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(5, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setDouble(6, getCuttingCost());
            
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            inserted = true;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("  details could not be saved " + e.getMessage());
        }
        return inserted;
    }

    /**
     * Targets piece_jobs rather than the finished-cutting table. It uses the jobid argument, not
     * the field, so the two can differ. Returns true even when no row has that jobid.
     */
    public boolean update(int jobid) {

        boolean updated = false;
        try {
            //update query
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_jobs SET datecuttingfinished=?, "
                    + "status = ?, last_update = ?,"
                    + " userid = ? WHERE jobid=?");
            SystemVariables.preparedStatement.setString(1, getDateCuttingfinished());
            SystemVariables.preparedStatement.setInt(2, getStatus());
            SystemVariables.preparedStatement.setString(3, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(4, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setInt(5, jobid);
            SystemVariables.preparedStatement.executeUpdate();
            updated = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updated;
    }

    /**
     * Reads every finished-cutting row into new objects. cuttingCost is not selected, so it stays
     * 0.0 on each result. On SQLException the error is logged and the rows read so far are
     * returned.
     */
    public static ArrayList readAssignedJobs() {
        ArrayList<FinishedCuttingMaterials> readAll = new ArrayList<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT jobid, datefinished,status, last_update, userid FROM piece_finished_cutting_material ");
            while (SystemVariables.resultSet.next()) {
                FinishedCuttingMaterials cutMaterials = new FinishedCuttingMaterials();
                cutMaterials.setJobid(SystemVariables.resultSet.getInt("jobid"));
                cutMaterials.setDateCuttingfinished(SystemVariables.resultSet.getString("datefinished"));
                cutMaterials.setStatus(SystemVariables.resultSet.getInt("status"));
                cutMaterials.setLast_update(SystemVariables.resultSet.getString("last_update"));
                cutMaterials.setUserId(SystemVariables.resultSet.getString("userid"));
               
                readAll.add(cutMaterials);
            }
        } catch (SQLException ex) {
            Logger.getLogger(FinishedCuttingMaterials.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    //cutting cost
    public static double cuttingCost(int jobid) {
        double cost = 0.0;
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT ism.costofcutting FROM "
                    + " piece_item_sku_matrix ism,piece_jobs jb WHERE  ism.skuid=jb.skuid AND jb.jobid=" + jobid + "");
            if (SystemVariables.resultSet.next()) {
                cost = SystemVariables.resultSet.getDouble("costofcutting");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cost;
    }

}
