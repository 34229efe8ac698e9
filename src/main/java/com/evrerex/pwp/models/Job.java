/*
 * Reads and writes rows of piece_jobs, a production job that moves through numbered status values,
 * using the shared JDBC fields statically imported from SystemVariables. Each read method runs one
 * query for one status, builds a new Job per row, and fills only the columns its table shows. The
 * matching jobData method passes that list to a table renderer along with paired header and
 * property arrays. The statement, preparedStatement and resultSet fields are shared statics, so
 * each call replaces whatever an earlier call left in them. definedJobs supplies text labels keyed
 * by the numbers 0 to 6.
 */
package com.evrerex.pwp.models;

import static com.evrerex.entorno.utilities.SystemVariables.SYSTEM_DATE;
import static com.evrerex.entorno.utilities.SystemVariables.USER_PROFILE;
import static com.evrerex.entorno.utilities.SystemVariables.connection;
import static com.evrerex.entorno.utilities.SystemVariables.preparedStatement;
import static com.evrerex.entorno.utilities.SystemVariables.resultSet;
import static com.evrerex.entorno.utilities.SystemVariables.statement;

import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Job {

    /**
     * Key of piece_jobs. setJobCreated filters on it, and the sewing and cutting queries join on
     * it to their side tables.
     */
    private int jobid;
    private int jobamount;
    /**
     * Kept as a String. The joins compare it with pwp_employees_registration.employeeid.
     */
    private String empid;
    private String skuname;
    private String datedefined;
    private String datematerialsassigned;
    private String datecuttingstarted;
    private String datecuttingfinished;
    private String dateassignedforsewing;
    private String datefinalizedsewing;
    private String datesentostore;
    private String datereg;
    private int fabricid;
    private String fabricname;
    /**
     * Not a piece_jobs column. The read queries fill it from er.fullname, which is the cutter in
     * readAssignSewersMat and the sewer in readJobFinalisedSewing.
     */
    private String empName;
    private int amountofmaterial;
    private int skuid;
    /**
     * Stage number. The read methods filter on the values 1 to 5, and readJobStates filters on
     * whatever value it is given.
     */
    private int status;
    /**
     * Fixed cell text for the ACTION columns, read through getEdit, getCutMat, getAssignAux and
     * getStocking by the property names "edit", "cutMat", "assignAux" and "stocking". Both the
     * aux-material table and the finalised-sewing table use "assignAux", so both show "Send To
     * Store".
     */
    private String edit = "Assign Sewing Job";
    private String cutMat = "Cut Material";
    private String assignAux = "Send To Store";
    private String stocking = "Stock";
    private String regdate;
    private String last_update;
    private String userId;

    public int getJobid() {
        return jobid;
    }

    public void setJobid(int jobid) {
        this.jobid = jobid;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getSkuname() {
        return skuname;
    }

    public void setSkuname(String skuname) {
        this.skuname = skuname;
    }

    public String getDatereg() {
        return datereg;
    }

    public void setDatereg(String datereg) {
        this.datereg = datereg;
    }

    public int getJobamount() {
        return jobamount;
    }

    public void setJobamount(int jobamount) {
        this.jobamount = jobamount;
    }

    public String getDatedefined() {
        return datedefined;
    }

    public void setDatedefined(String datedefined) {
        this.datedefined = datedefined;
    }

    public String getDatematerialsassigned() {
        return datematerialsassigned;
    }

    public void setDatematerialsassigned(String datematerialsassigned) {
        this.datematerialsassigned = datematerialsassigned;
    }

    public String getDatecuttingstarted() {
        return datecuttingstarted;
    }

    public void setDatecuttingstarted(String datecuttingstarted) {
        this.datecuttingstarted = datecuttingstarted;
    }

    public String getDatecuttingfinished() {
        return datecuttingfinished;
    }

    public void setDatecuttingfinished(String datecuttingfinished) {
        this.datecuttingfinished = datecuttingfinished;
    }

    public String getDateassignedforsewing() {
        return dateassignedforsewing;
    }

    public void setDateassignedforsewing(String dateassignedforsewing) {
        this.dateassignedforsewing = dateassignedforsewing;
    }

    public String getDatefinalizedsewing() {
        return datefinalizedsewing;
    }

    public void setDatefinalizedsewing(String datefinalizedsewing) {
        this.datefinalizedsewing = datefinalizedsewing;
    }

    public String getDatesentostore() {
        return datesentostore;
    }

    public void setDatesentostore(String datesentostore) {
        this.datesentostore = datesentostore;
    }

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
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

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public int getFabricid() {
        return fabricid;
    }

    public void setFabricid(int fabricid) {
        this.fabricid = fabricid;
    }

    public String getFabricname() {
        return fabricname;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setFabricname(String fabricname) {
        this.fabricname = fabricname;
    }

    public int getAmountofmaterial() {
        return amountofmaterial;
    }

    public void setAmountofmaterial(int amountofmaterial) {
        this.amountofmaterial = amountofmaterial;
    }

    public String getCutMat() {
        return cutMat;
    }

    public void setCutMat(String cutMat) {
        this.cutMat = cutMat;
    }

    public String getAssignAux() {
        return assignAux;
    }

    public void setAssignAux(String assignAux) {
        this.assignAux = assignAux;
    }

    public String getStocking() {
        return stocking;
    }

    public void setStocking(String stocking) {
        this.stocking = stocking;
    }

    /**
     * Inserts one row and returns true only when executeUpdate returns without throwing. Any
     * exception is printed and false is returned.
     */
    public boolean addJob() {
        boolean inserted = false;
        try {
            // The fifteen placeholders are positional, so their order must match the table's
            // column order. That order is jobid, empid, jobamount, skuid, the seven stage dates,
            // status, regdate, last_update and userid.
            String query = "INSERT INTO piece_jobs VALUES "
                    + "(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";

            preparedStatement = connection.prepareStatement(query);
            preparedStatement.setInt(1, this.getJobid());
            preparedStatement.setString(2, this.getEmpid());
            preparedStatement.setInt(3, this.getJobamount());
            preparedStatement.setInt(4, this.getSkuid());
            preparedStatement.setString(5, this.getDatedefined());
            preparedStatement.setString(6, this.getDatematerialsassigned());
            preparedStatement.setString(7, this.getDatecuttingstarted());
            preparedStatement.setString(8, this.getDatecuttingfinished());
            preparedStatement.setString(9, this.getDateassignedforsewing());
            preparedStatement.setString(10, this.getDatefinalizedsewing());
            preparedStatement.setString(11, this.getDatesentostore());
            preparedStatement.setInt(12, this.getStatus());
            // regdate and last_update both start as the same SYSTEM_DATE. userid is taken from
            // USER_PROFILE, not from this object's userId.
            preparedStatement.setString(13, SYSTEM_DATE);
            preparedStatement.setString(14, SYSTEM_DATE);
            preparedStatement.setString(15, USER_PROFILE);

            preparedStatement.executeUpdate();
            inserted = true;
        } catch (Exception e) {
            System.out.println("Job details could not be saved " + e.getMessage());
        } finally {
            try {
                preparedStatement.close();
            } catch (Exception e) {
            }
        }
        return inserted;
    }

    /**
     * Matches rows by skuid rather than jobid, so every piece_jobs row with that SKU receives this
     * object's jobid, empid and jobamount. For example, update(7) on an object whose jobid is 12
     * sets jobid 12 on each row with skuid 7. Returns true even when no row matches, because the
     * count from executeUpdate is not checked.
     */
    public boolean update(int skuid) {
        boolean updated = false;
        try {
            preparedStatement = connection.prepareStatement("UPDATE piece_jobs SET "
                    + "jobid = ?, empid = ?, jobamount = ?, last_update = ?, userid = ? WHERE skuid = ?");
            preparedStatement.setInt(1, this.getJobid());
            preparedStatement.setString(2, this.getEmpid());
            preparedStatement.setInt(3, this.getJobamount());
            // Only last_update is stamped here. regdate and the stage dates are left unchanged.
            preparedStatement.setString(4, SYSTEM_DATE);
            preparedStatement.setString(5, USER_PROFILE);
            preparedStatement.setInt(6, skuid);

            preparedStatement.executeUpdate();

            System.out.println("Successfully updated the record");
            updated = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in Job " + e.getMessage());
        } finally {
            try {
                preparedStatement.close();
            } catch (Exception e) {
            }
        }
        return updated;
    }

    /**
     * Reads every row by column name, with no status filter. jobamount is not selected, and
     * status, last_update and userid are selected but not copied, so those fields stay 0 or null.
     * Returns whatever rows were read before an SQLException stopped the loop, or an empty list if
     * the query itself failed.
     */
    public static ArrayList readJob() {
        ArrayList<Job> readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT jobid, empid, datedefined, datematerialsassigned, datecuttingstarted,  "
                    + " datecuttingfinished, dateassignedforsewing, datefinalizedsewing,"
                    + "       datesenttostore, status, skuid, regdate, last_update, userid FROM piece_jobs ");
            while (resultSet.next()) {
                Job job = new Job();
                job.setJobid(resultSet.getInt("jobid"));
                job.setEmpid(resultSet.getString("empid"));
                job.setSkuid(resultSet.getInt("skuid"));
                job.setDatedefined(resultSet.getString("datedefined"));
                job.setDatematerialsassigned(resultSet.getString("datematerialsassigned"));
                job.setDatecuttingstarted(resultSet.getString("datecuttingstarted"));
                job.setDatecuttingfinished(resultSet.getString("datecuttingfinished"));
                job.setDateassignedforsewing(resultSet.getString("dateassignedforsewing"));
                job.setDatefinalizedsewing(resultSet.getString("datefinalizedsewing"));
                // The column is datesenttostore, while the field and setter are spelled
                // datesentostore. addJob binds by position, so the spelling matters only here.
                job.setDatesentostore(resultSet.getString("datesenttostore"));
                job.setRegdate(resultSet.getString("regdate"));
                readAll.add(job);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Job.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Returns a raw list holding [fabricid as Integer, length as Integer, fabric name as String]
     * for the given job, so callers read it by index 0 to 2 and cast. For example, a job whose SKU
     * maps to fabric 3 with length 40 yields [3, 40, that fabric's name]. The list is empty when
     * the job has no material row or the query fails.
     */
    public static ArrayList setJobCreated(int jobid) {
        ArrayList readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT mat.fabricid,mat.length,fab.name FROM piece_jobs job "
                    + "  JOIN piece_material_matrix mat ON job.skuid=mat.skuid "
                    + " JOIN pwp_material_registration fab ON fab.fabricid=mat.fabricid "
                    + "WHERE job.jobid="+jobid+" " );
            // Uses if, not while, so only the first joined row is used. If the SKU has several
            // rows in piece_material_matrix, which one comes first depends on the database's row
            // order.
            if (resultSet.next()) {
                readAll.add(resultSet.getInt("fabricid"));
                readAll.add(resultSet.getInt("length"));
                readAll.add(resultSet.getString("name"));
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(Job.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Jobs at status 2 that also have a row in piece_finished_cutting_material. The comma joins
     * act as inner joins, so a job with no cutting row or no matching employee is left out, and a
     * job with two cutting rows appears twice.
     */
    public static ArrayList readAssignSewersMat() {
        ArrayList<Job> readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT job.jobid, job.skuid, sku.skuname, er.fullname,job.datecuttingfinished FROM piece_jobs job  "
                    + " ,pos_skus_registration  sku,  piece_finished_cutting_material fcm, "
                    + " pwp_employees_registration er "
                    + " WHERE job.skuid=sku.skuid AND job.jobid=fcm.jobid AND er.employeeid=job.empid AND   "
                    + " job.status= 2  ");
            while (resultSet.next()) {
                Job job = new Job();
                job.setJobid(resultSet.getInt("jobid"));
                job.setSkuid(resultSet.getInt("skuid"));
                job.setSkuname(resultSet.getString("skuname"));
                job.setEmpName(resultSet.getString("fullname"));
                job.setDatecuttingfinished(resultSet.getString("datecuttingfinished"));
                readAll.add(job);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(Job.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }
    
    /**
     * Jobs at status 1 with their SKU name and the employee from job.empid. job.regdate is
     * selected twice and datematerialsassigned is selected, but only regdate is copied.
     */
    public static ArrayList readJobCutting() {
        ArrayList<Job> readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT job.jobid, job.skuid, er.fullname,sku.skuname,job.regdate,job.datematerialsassigned,job.regdate  FROM piece_jobs job "
                    + " , pos_skus_registration sku,  pwp_employees_registration er   "
                    + " WHERE job.skuid=sku.skuid  AND er.employeeid=job.empid AND job.status= 1  ");
            while (resultSet.next()) {
                Job job = new Job();
                job.setJobid(resultSet.getInt("jobid"));
                job.setSkuid(resultSet.getInt("skuid"));
                job.setSkuname(resultSet.getString("skuname"));
                job.setRegdate(resultSet.getString("regdate"));
                job.setEmpName(resultSet.getString("fullname"));
                readAll.add(job);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(Job.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }
    
    /**
     * Jobs at status 3. The only join is to the SKU table, so empName stays null.
     * datematerialsassigned is copied because the aux-material table's date column shows it.
     */
    public static ArrayList readJobAssignMat() {
        ArrayList<Job> readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT job.jobid, job.skuid, sku.skuname,job.regdate,job.datematerialsassigned FROM piece_jobs job "
                    + " JOIN pos_skus_registration  sku ON job.skuid=sku.skuid WHERE job.status= 3 ");
            while (resultSet.next()) {
                Job job = new Job();
                job.setJobid(resultSet.getInt("jobid"));
                job.setSkuid(resultSet.getInt("skuid"));
                job.setSkuname(resultSet.getString("skuname"));
                job.setDatematerialsassigned(resultSet.getString("datematerialsassigned"));
                readAll.add(job);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(Job.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Jobs at status 4. The employee is matched through asm.empid from
     * piece_assign_sewers_materilas, not through job.empid. A job with several rows there appears
     * once per row.
     */
    public static ArrayList readJobFinalisedSewing() {
        ArrayList<Job> readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT job.jobid, job.skuid, sku.skuname,er.fullname,job.regdate FROM piece_jobs job  "
                    + " ,pos_skus_registration  sku,  piece_assign_sewers_materilas asm, "
                    + " pwp_employees_registration er "
                    + " WHERE job.skuid=sku.skuid AND job.jobid=asm.jobid AND er.employeeid=asm.empid AND   "
                    + " job.status= 4  ");
            while (resultSet.next()) {
                Job job = new Job();
                job.setJobid(resultSet.getInt("jobid"));
                job.setSkuid(resultSet.getInt("skuid"));
                job.setSkuname(resultSet.getString("skuname"));
                job.setEmpName(resultSet.getString("fullname"));
                readAll.add(job);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(Job.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Jobs at status 5. regdate and dateassignedforsewing are selected but not copied, so only
     * jobid, skuid and skuname are set.
     */
    public static ArrayList readJobWorkshopStocking() {
        ArrayList<Job> readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT job.jobid, job.skuid, sku.skuname,job.regdate,job.dateassignedforsewing FROM piece_jobs job "
                    + " JOIN pos_skus_registration  sku ON job.skuid=sku.skuid WHERE job.status=5  ");
            while (resultSet.next()) {
                Job job = new Job();
                job.setJobid(resultSet.getInt("jobid"));
                job.setSkuid(resultSet.getInt("skuid"));
                job.setSkuname(resultSet.getString("skuname"));
                readAll.add(job);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(Job.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Generic reader for any status value, used by jobDataStates. The int is concatenated into the
     * SQL. last_update is copied because it fills that table's Date column.
     */
    public static ArrayList readJobStates(int jobState) {
        ArrayList<Job> readAll = new ArrayList<>();
        try {
            resultSet = statement.executeQuery("SELECT job.jobid, job.skuid, sku.skuname,job.regdate,job.last_update FROM piece_jobs job "
                    + " JOIN pos_skus_registration  sku ON job.skuid=sku.skuid WHERE job.status=" + jobState + "");
            while (resultSet.next()) {
                Job job = new Job();
                job.setJobid(resultSet.getInt("jobid"));
                job.setSkuid(resultSet.getInt("skuid"));
                job.setSkuname(resultSet.getString("skuname"));
                job.setLast_update(resultSet.getString("last_update"));
                readAll.add(job);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(Job.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Headers and property names are paired by index. Each property must match a getter here, as
     * "empName" matches getEmpName. The ACTION column shows the "Assign Sewing Job" text from
     * edit.
     */
    public static javafx.scene.control.TableView jobData() {
        String[] headers = {"SKU ID", "SKU Name", "Material Cut By", "ACTION"};
        String[] property = {"skuid", "skuname", "empName", "edit"};

        return new InternalTableViewRenderer(headers, readAssignSewersMat(), property).getTable();
    }
    
    /**
     * The fourth column's header speaks of sewers, but it shows regdate, the only date
     * readJobCutting fills.
     */
    public static javafx.scene.control.TableView jobDataCutting() {
        String[] headers = {"Job ID", "SKU ID", "SKU Name", "Date Assingned To Sewers", "ACTION"};
        String[] property = {"jobid", "skuid", "skuname", "regdate", "cutMat"};

        return new InternalTableViewRenderer(headers, readJobCutting(), property).getTable();
    }
    
    /**
     * Built with TableViewRenderer rather than the InternalTableViewRenderer used by the other
     * action tables. The ACTION column shows "Send To Store".
     */
    public static javafx.scene.control.TableView jobDatAsssignAuxMat() {
        String[] headers = {"Job ID", "SKU ID", "SKU Name", "Date Assingned Aux Materials", "ACTION"};
        String[] property = {"jobid", "skuid", "skuname", "datematerialsassigned", "assignAux"};

        return new TableViewRenderer(headers, readJobAssignMat(), property).getTable();
    }

    /**
     * The sewer's name fills the "Sewed By" column. The ACTION cell reuses assignAux, so it also
     * reads "Send To Store".
     */
    public static javafx.scene.control.TableView jobDataFinalisedSewing() {
        String[] headers = {"SKU ID", "SKU Name", "Sewed By", "ACTION"};
        String[] property = {"skuid", "skuname", "empName", "assignAux"};

        return new InternalTableViewRenderer(headers, readJobFinalisedSewing(), property).getTable();
    }

    /**
     * Its ACTION column shows "Stock" from the stocking field.
     */
    public static javafx.scene.control.TableView jobDataWorkshopStocking() {
        String[] headers = {"Job ID", "SKU ID", "SKU Name", "ACTION"};
        String[] property = {"jobid", "skuid", "skuname", "stocking"};

        return new InternalTableViewRenderer(headers, readJobWorkshopStocking(), property).getTable();
    }

    /**
     * A read-only view with no ACTION column. The Date column shows last_update, the time of the
     * most recent update or insert.
     */
    public static javafx.scene.control.TableView jobDataStates(int jobState) {
        String[] headers = {"Job ID", "SKU ID", "SKU Name", "Date"};
        String[] property = {"jobid", "skuid", "skuname", "last_update"};

        return new TableViewRenderer(headers, readJobStates(jobState), property).getTable();
    }

    /**
     * Builds a new raw map on each call, so callers must cast the values. Key 0 is the "Select
     * Job" prompt, and keys 1 to 6 hold the text labels.
     */
    public static HashMap definedJobs() {
        HashMap<Integer, String> readAll = new HashMap<>();
        readAll.put(0, "Select Job");
        readAll.put(1, "Jobs Created");
        readAll.put(2, "Jobs to Assign Materials");
        readAll.put(3, "Jobs Cutting Process");
        readAll.put(4, "Jobs To Assign Auxilliary Materials");
        readAll.put(5, "Jobs Sewed");
        readAll.put(6, "Jobs Sent to Store");
        return readAll;
    }

}
