package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;

/**
 * One row of piece_material_usage: a material a job uses, written when the job's materials are
 * assigned to a sewer.
 */
public class MaterialsUsageModel {

    /**
     * type is a usage type, such as SkuMaterialSewingComposition.FABRIC for a fabric.
     */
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
     * Inserts the usage, dated with the system date. Returns false when the insert fails.
     */
    public boolean insertUsage() {
        // Values bind in the order of the column list, so a new column needs its value at the same
        // position; dateused and last_update both take SYSTEM_DATE.
        return RegistrationRows.write("INSERT INTO piece_material_usage (usageid, jobid, skuid, materialid, quantity, type, dateused, "
                + "last_update, userId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", usageid, jobid, skuid, materialid, quantity, type,
                SystemVariables.SYSTEM_DATE, SystemVariables.SYSTEM_DATE, SystemVariables.USER_PROFILE);
    }
}
