package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

/**
 * Row of piece_item_auxilliary_material giving the quantity of one auxiliary material needed by
 * one SKU, plus the label text shown in the ACTION columns.
 */
public class ItemAuxilliaryMaterial {

    private int skuid, materialId, quantity;
    private String skuname, materialName;
    /**
     * Read through getEdit and getDel by the "edit" and "del" column properties. Renaming either
     * getter empties its column.
     */
    private String edit = "EDIT";
    private String del = "Delete";

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSkuname() {
        return skuname;
    }

    public void setSkuname(String skuname) {
        this.skuname = skuname;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getEdit() {
        return edit;
    }

    public String getDel() {
        return del;
    }

    /**
     * Inserts by position: skuid, materialid, quantity, regdate, last_update, userId, with both
     * dates set to SYSTEM_DATE. Returns false on any exception.
     */
    public boolean addItemAuxilliaryMaterial() {
        return RegistrationRows.write("INSERT INTO piece_item_auxilliary_material VALUES (?, ?, ?, ?, ?, ?)",
                getSkuid(), getMaterialId(), getQuantity(), SystemVariables.SYSTEM_DATE, SystemVariables.SYSTEM_DATE,
                SystemVariables.USER_PROFILE);
    }

    /**
     * True when the material is already assigned to the SKU. An SQL error also gives false.
     */
    public boolean checkRecordExists(int materialid, int skuid) {
        // The arguments are bound in the query's order, materialid then skuid, which is the
        // reverse of delete.
        return exists("SELECT skuid FROM piece_item_auxilliary_material WHERE materialid=? AND skuid=?", materialid, skuid);
    }

    /**
     * True when the SKU has any auxiliary material assigned. An SQL error gives false.
     */
    public boolean checkRecordAssigned(int skuid) {
        return exists("SELECT skuid FROM piece_item_auxilliary_material WHERE skuid=?", skuid);
    }

    /**
     * Keys fill placeholders 1 to n in order, so exists(q, 5, 12) sets the first ? to 5 and the
     * second to 12. Their count must match the query's ? marks.
     */
    private static boolean exists(String query, int... keys) {
        boolean exists = false;
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            for (int i = 0; i < keys.length; i++) {
                SystemVariables.preparedStatement.setInt(i + 1, keys[i]);
            }
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            // One row is enough; later rows are not read.
            exists = SystemVariables.resultSet.next();
        } catch (SQLException ex) {
            // A failure leaves exists false, the same answer as no row.
            Logger.getLogger(ItemAuxilliaryMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
        return exists;
    }

    /**
     * Removes the single pair given. Returns true whenever no exception is thrown.
     */
    public boolean delete(int skuid, int materialid) {
        // skuid comes first here, unlike checkRecordExists.
        return RegistrationRows.write("DELETE FROM piece_item_auxilliary_material WHERE skuid=? AND materialid=?",
                skuid, materialid);
    }

    /**
     * One entry per SKU from SkusModel.readSkusSearch; only skuid and skuname are set.
     */
    public static ArrayList readItemAuxilliaryMaterial() {
        // Every SKU is listed, including those with no material assigned. materialId and quantity
        // stay 0.
        ArrayList<SkusModel> skus = SkusModel.readSkusSearch();
        ArrayList<ItemAuxilliaryMaterial> readAll = new ArrayList<>();
        for (SkusModel sku : skus) {
            ItemAuxilliaryMaterial item = new ItemAuxilliaryMaterial();
            item.setSkuid(sku.getSkuId());
            item.setSkuname(sku.getSkuname());
            readAll.add(item);
        }
        return readAll;
    }

    /**
     * The auxiliary materials assigned to one SKU, with their names and quantities.
     */
    public static ArrayList readItemAuxilliaryMaterialAssigned(int skuid) {
        ArrayList<ItemAuxilliaryMaterial> readAll = new ArrayList<>();
        try {
            // Inner join: an assignment whose material has no row in
            // piece_auxilliary_item_registration is left out.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("SELECT iam.materialid, air.materialname, iam.quantity"
                    + " FROM piece_item_auxilliary_material iam JOIN piece_auxilliary_item_registration air"
                    + " ON iam.materialid=air.materialid WHERE iam.skuid=?");
            SystemVariables.preparedStatement.setInt(1, skuid);
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            while (SystemVariables.resultSet.next()) {
                ItemAuxilliaryMaterial item = new ItemAuxilliaryMaterial();
                // Taken from the argument, as the query does not select it.
                item.setSkuid(skuid);
                item.setMaterialId(SystemVariables.resultSet.getInt("materialid"));
                item.setMaterialName(SystemVariables.resultSet.getString("materialname"));
                item.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                readAll.add(item);
            }
        } catch (SQLException ex) {
            // A failure part way through returns the rows read so far.
            Logger.getLogger(ItemAuxilliaryMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /*Table Views */

    public static TableView ItemAxilliaryMatTableView() {
        String[] headers = {"SKU ID", "SKU Name", "#ACTION"};
        // The ACTION column shows the edit label through getEdit.
        String[] property = {"skuid", "skuname", "edit"};
        return new InternalTableViewRenderer(headers, readItemAuxilliaryMaterial(), property).getTable();
    }

    /**
     * Lists the auxiliary materials assigned to one SKU; the last column shows the delete label.
     */
    public static TableView ItemAxilliaryMatAssignedTableView(int skuid) {
        String[] headers = {"Material ID", "Material Name", "Quantity", "#ACTION"};
        // The ACTION column, index 3, shows the delete label through getDel.
        String[] property = {"materialId", "materialName", "quantity", "del"};
        return new InternalTableViewRenderer(headers, readItemAuxilliaryMaterialAssigned(skuid), property).getTable();
    }
}
