package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;

/**
 * One row of piece_material_usage: a material a job uses, written when the job's materials are
 * assigned to a sewer.
 */
public class MaterialsUsageModel {

    private int usageid, jobid, skuid, materialid, type;
    private double quantity;

    public void setUsageid(int usageid) {
        this.usageid = usageid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public void setMaterialid(int materialid) {
        this.materialid = materialid;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Inserts the usage, dated with the system date. Returns false on any exception.
     */
    public boolean insertUsage() {
        boolean inserted = false;
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("INSERT INTO piece_material_usage "
                    + "(usageid, jobid, skuid, materialid, quantity, type, dateused, last_update, userId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
            SystemVariables.preparedStatement.setInt(1, usageid);
            SystemVariables.preparedStatement.setInt(2, jobid);
            SystemVariables.preparedStatement.setInt(3, skuid);
            SystemVariables.preparedStatement.setInt(4, materialid);
            SystemVariables.preparedStatement.setDouble(5, quantity);
            SystemVariables.preparedStatement.setInt(6, type);
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(9, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            inserted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inserted;
    }
}
