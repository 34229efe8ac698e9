/*
 * Records which fabrics an SKU needs and in what length and width, in piece_material_matrix keyed
 * by the pair of SKU id and fabric id. Instance methods insert, check, update and delete these
 * rows, taking the date and user from SystemVariables. The static readers build lists for JavaFX
 * tables and an id-to-name map of fabrics. readItemMaterialMatrix lists every SKU from SkusModel,
 * while readItemMaterialMatrixAssigned joins the matrix with pwp_material_registration to get
 * fabric names for one SKU. All statements and result sets live in shared static fields of
 * SystemVariables, so each call replaces the previous one's.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

public class ItemMaterialMatrix {

    /**
     * Together these two ids form the row key used by every check, update and delete below.
     */
    int skuid, fabricid;
    private double length;
    private double width;
    private String regdate;
    private String last_update;
    private String userId, fabricName, skuname;
    /**
     * Labels shown in the action columns; the table builders pick edit, del or asigned through
     * their property names.
     */
    private String edit = "EDIT";
    private String del = "Delete";
    private String asigned = "Assign";

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public int getFabricid() {
        return fabricid;
    }

    public void setFabricid(int fabricid) {
        this.fabricid = fabricid;
    }

    public double getLength() {
        return length;
    }

    public void setLength(double length) {
        this.length = length;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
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

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
    }

    public String getSkuname() {
        return skuname;
    }

    public void setSkuname(String skuname) {
        this.skuname = skuname;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    public String getDel() {
        return del;
    }

    public void setDel(String del) {
        this.del = del;
    }

    public String getAsigned() {
        return asigned;
    }

    public void setAsigned(String asigned) {
        this.asigned = asigned;
    }

    /**
     * Inserts this SKU-fabric pair with its length and width, returning true only if no exception
     * was thrown.
     */
    public boolean addMaterialMatrix() {
        boolean inserted = false;
        try {
            // Positional insert: the seven values must follow the column order skuid, fabricid,
            // length, width, regdate, last_update, userid.
            String query = "INSERT INTO piece_material_matrix VALUES (?, ?, ?, ?, ?, ?, ?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setInt(1, this.getSkuid());
            SystemVariables.preparedStatement.setInt(2, this.getFabricid());
            SystemVariables.preparedStatement.setDouble(3, this.getLength());
            SystemVariables.preparedStatement.setDouble(4, this.getWidth());
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.executeUpdate();
            // The close call sits before the true assignment, so a failure while closing also
            // makes the method return false.
            SystemVariables.preparedStatement.close();
            inserted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inserted;
    }

    /**
     * True when at least one row has this exact SKU and fabric pair; an SQL error also yields
     * false.
     */
    public boolean checkRecordExists(int skuid, int fabricid) {
        boolean exists = false;
        try {
            // The two ints are concatenated into the SQL, so skuid 4 and fabricid 9 give "WHERE
            // skuid=4 AND fabricid=9".
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT skuid,fabricid FROM piece_material_matrix "
                    + "WHERE skuid=" + skuid + " AND fabricid=" + fabricid + "");
            if (SystemVariables.resultSet.next()) {
                exists = true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(ItemMaterialMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return exists;
    }

    /**
     * True when the SKU has any fabric row at all, regardless of which fabric.
     */
    public boolean checkRecordAssigned(int skuid) {
        boolean exists = false;
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT skuid FROM piece_material_matrix "
                    + "WHERE skuid=" + skuid + "");
            if (SystemVariables.resultSet.next()) {
                exists = true;
                System.out.println("here  2");
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(ItemMaterialMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        System.out.println("here  3");
        return exists;
    }

    /**
     * The parameters locate the existing row and the fields supply the new values, so both the SKU
     * and the fabric of a row can be changed in one call.
     */
    public boolean update(int skuid, int fabricid) {
        boolean updated = false;
        try {
            // Numbers are written inside quotes, such as skuid='4'; fabricid in the WHERE clause
            // is left unquoted.
            SystemVariables.statement.executeUpdate("UPDATE piece_material_matrix SET skuid='" + this.getSkuid()
                    + "', fabricid = '" + this.getFabricid() + "', length = '" + this.getLength() + "', width = '" + this.getWidth()
                    + "', last_update = '" + SystemVariables.SYSTEM_DATE
                    + "', userid = '" + SystemVariables.USER_PROFILE + "' WHERE skuid='" + skuid + "' AND fabricid =" + fabricid);
            System.out.println("Successfully updated the record");
            // True even when no row matched, because the update count is ignored.
            updated = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in ItemMaterialMatrix " + e.getMessage());
        }
        return updated;
    }

    /**
     * Removes the single row for this SKU and fabric pair; returns true if the statement did not
     * throw, whether or not a row existed.
     */
    public boolean delete(int skuid, int fabricid) {
        boolean delete = false;
        System.out.println("sku " + skuid);
        System.out.println("fab " + fabricid);
        try {
            SystemVariables.statement.executeUpdate("DELETE  FROM piece_material_matrix WHERE  skuid='" + skuid
                    + "' AND fabricid =" + fabricid);
            delete = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return delete;
    }

    /**
     * Does not read piece_material_matrix: it makes one entry per SKU returned by
     * SkusModel.readSkusSearch, with only id and name set, for the SKU selection table.
     */
    public static ArrayList readItemMaterialMatrix() {
        ArrayList<SkusModel> skus = SkusModel.readSkusSearch();
        ArrayList<ItemMaterialMatrix> readAll = new ArrayList<>();

        for (SkusModel sku : skus) {
            ItemMaterialMatrix itemMaterialMatrix = new ItemMaterialMatrix();
            itemMaterialMatrix.setSkuid(sku.getSkuId());
            itemMaterialMatrix.setSkuname(sku.getSkuname());
            readAll.add(itemMaterialMatrix);
        }
        return readAll;
    }

    /**
     * Returns the fabrics assigned to one SKU, with their names from the material registration
     * table.
     */
    public static ArrayList readItemMaterialMatrixAssigned(int skuid) {

        ArrayList<ItemMaterialMatrix> readAll = new ArrayList<>();
        ItemMaterialMatrix itemMaterialMatrix = null;
        try {
            // The inner JOIN drops matrix rows whose fabricid has no registered material, so those
            // never appear here.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT imm.skuid, imm.fabricid,mr.name, imm.length, imm.width, imm.regdate, imm.last_update, imm.userid  FROM piece_material_matrix imm"
                    + "  JOIN  pwp_material_registration mr  ON imm.fabricid=mr.fabricid where imm.skuid =" + skuid + " ");
            while (SystemVariables.resultSet.next()) {
                // Each row is built as a SkuMaterialSewingComposition, which must extend
                // ItemMaterialMatrix for this assignment to compile.
                itemMaterialMatrix = new SkuMaterialSewingComposition();
                // Only fabric id, name, length and width are copied; skuid, dates and user stay
                // unset on the returned objects.
                itemMaterialMatrix.setFabricid(SystemVariables.resultSet.getInt("fabricid"));
                itemMaterialMatrix.setFabricName(SystemVariables.resultSet.getString("name"));
                itemMaterialMatrix.setLength(SystemVariables.resultSet.getDouble("length"));
                itemMaterialMatrix.setWidth(SystemVariables.resultSet.getDouble("width"));
                readAll.add(itemMaterialMatrix);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(ItemMaterialMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Builds a fabric id-to-name map headed by the placeholder entry 0 to "Select Fabric"; a
     * fabric with id 0 would replace it.
     */
    public static HashMap FetchFabrics() {
        HashMap<Integer, String> readAll = new HashMap<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT fabricid,name FROM pwp_material_registration ");
            readAll.put(0, "Select Fabric");
            while (SystemVariables.resultSet.next()) {
                readAll.put(SystemVariables.resultSet.getInt("fabricid"), SystemVariables.resultSet.getString("name"));
            }
        } catch (SQLException ex) {
            // The map still holds the placeholder and any rows read before the failure.
            MessagesUtil.displayMessage("Records Retrieval Failed", "Failed to fetch", 3, ex);
            ex.printStackTrace();
        }
        return readAll;
    }

    /*Table Views */
    
    public static TableView ItemMaterialMatrixTableView() {

        // One row per SKU, with the EDIT label in the action column.
        String[] headers = {"SKU ID", "SKU Name", "#ACTION"};
        String[] property = {"skuid", "skuname", "edit"};
        return new InternalTableViewRenderer(headers, ItemMaterialMatrix.readItemMaterialMatrix(), property).getTable();
    }

    /**
     * Lists the fabrics already assigned to one SKU, showing the Delete label in each action cell.
     */
    public static TableView ItemMaterialMatrixAssignedTableView(int skuid) {

        String[] headers = {"Fabric ID", "Fabric Name", "Length", "Width", "#ACTION"};
        String[] property = {"fabricid", "fabricName", "length", "width", "del"};
        return new InternalTableViewRenderer(headers, ItemMaterialMatrix.readItemMaterialMatrixAssigned(skuid), property).getTable();
    }

    /**
     * Reads the same rows as the assigned view; only the header wording and the Assign label in
     * the action column differ.
     */
    public static TableView ItemMaterialMatrixJobTableView(int skuid) {

        String[] headers = {"Fabric ID", "Fabric Name", "Length Needed", "Width Needed", "#ACTION"};
        String[] property = {"fabricid", "fabricName", "length", "width", "asigned"};
        return new InternalTableViewRenderer(headers, ItemMaterialMatrix.readItemMaterialMatrixAssigned(skuid), property).getTable();
    }

}
