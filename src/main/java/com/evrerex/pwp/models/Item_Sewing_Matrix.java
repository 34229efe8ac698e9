/*
 * Keeps the material amount, fabric id and cutting and sewing costs for each SKU in
 * pwp_itemsewing_matrix. addOrUpdateMatrix is the public write path: it looks the SKU up and
 * routes to the private insert or update, so a caller never chooses between them. getPrice returns
 * one cost for a job type, getISM loads one row, and readItemSewingMatrix merges every SKU from
 * SkusModel with its matrix row for the table built by sewingMatrixTableView. All queries share
 * the static statement and result set on SystemVariables.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

public class Item_Sewing_Matrix {

    private int skuid;
    private String skuname;
    private double amountofmaterial;
    private int fabricId;
    private double costofcutting;
    private double costofsewing;
    /**
     * Fixed label for the #ACTION column, bound through the property name edit in
     * sewingMatrixTableView.
     */
    private String edit = "EDIT";
    private String regdate;
    private String last_update;
    private String userId;

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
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

    public double getAmountofmaterial() {
        return amountofmaterial;
    }

    public void setAmountofmaterial(double amountofmaterial) {
        this.amountofmaterial = amountofmaterial;
    }

    public int getFabricId() {
        return fabricId;
    }

    public void setFabricId(int fabricId) {
        this.fabricId = fabricId;
    }

    public double getCostofcutting() {
        return costofcutting;
    }

    public void setCostofcutting(double costofcutting) {
        this.costofcutting = costofcutting;
    }

    public double getCostofsewing() {
        return costofsewing;
    }

    public void setCostofsewing(double costofsewing) {
        this.costofsewing = costofsewing;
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

    /**
     * Chooses the write by whether any row already has this object's skuid, so set skuid before
     * calling; the result is whatever the chosen write returns.
     */
    public boolean addOrUpdateMatrix() {
        boolean success = false;
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT * from "
                    + "pwp_itemsewing_matrix where skuid = " + getSkuid() + " ");
            if (SystemVariables.resultSet.next()) {
                success = update();
            } else {
                success = addItemSewing();
            }
        } catch (Exception ex) {
            // a failed lookup is reported as not saved
        }
        return success;
    }

    /**
     * Eight positional values with no column list: skuid, material amount, fabric id, the two
     * costs, two dates set to SYSTEM_DATE, and the user profile.
     */
    private boolean addItemSewing() {
        boolean success = false;
        try {
            String query = "INSERT INTO pwp_itemsewing_matrix VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setInt(1, getSkuid());
            SystemVariables.preparedStatement.setDouble(2, getAmountofmaterial());
            SystemVariables.preparedStatement.setInt(3, getFabricId());
            SystemVariables.preparedStatement.setDouble(4, getCostofcutting());
            SystemVariables.preparedStatement.setDouble(5, getCostofsewing());
            SystemVariables.preparedStatement.setString(6, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            success = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Rewrites the amount, both costs, last_update and user for this object's skuid field;
     * fabricId is not changed, and any exception gives false.
     */
    private boolean update() {

        boolean success = false;
        try {
            SystemVariables.statement.executeUpdate("UPDATE pwp_itemsewing_matrix SET amountofmaterial=" + getAmountofmaterial() + ", "
                    + "costofcutting= " + getCostofcutting() + ", costofsewing=" + getCostofsewing() + ", "
                    + " last_update = '" + SystemVariables.SYSTEM_DATE
                    + "', userid = '" + SystemVariables.USER_PROFILE + "' WHERE skuid="
                    + skuid + "");
            success = true;
        } catch (Exception ex) {
            success = false;
        }

        return success;
    }

    /**
     * Returns a fresh object even when no row matches, with skuid 0 and zeroed values, and it
     * never reads or changes this instance's fields.
     */
    public Item_Sewing_Matrix getISM(int skuID) {
        Item_Sewing_Matrix items = new Item_Sewing_Matrix();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT * FROM "
                    + "pwp_itemsewing_matrix where skuid =" + skuID + " ");

            if (SystemVariables.resultSet.next()) {
                // Columns 1 to 5 are read by position, so they rely on the table order that
                // addItemSewing also writes.
                items.setSkuid(SystemVariables.resultSet.getInt(1));
                items.setAmountofmaterial(SystemVariables.resultSet.getDouble(2));
                items.setFabricId(SystemVariables.resultSet.getInt(3));
                items.setCostofcutting(SystemVariables.resultSet.getDouble(4));
                items.setCostofsewing(SystemVariables.resultSet.getDouble(5));
            }
        } catch (SQLException ex) {
            Logger.getLogger(Item_Sewing_Matrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return items;
    }

    /**
     * Job type 1 gives the cutting cost, job type 2 the sewing cost.
     *
     * @return -1 when the record is not present or the job type is unknown
     */
    public static double getPrice(int skuID, int jobType) {
        // Stays -1 if the query throws, because the SQLException is only logged; for example
        // getPrice(7, 2) returns column 5 of SKU 7's row.
        double price = -1;
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT * FROM "
                    + "pwp_itemsewing_matrix where skuid =" + skuID + " ");

            if (SystemVariables.resultSet.next()) {
                price
                        = jobType == 1 ? SystemVariables.resultSet.getDouble(4) : jobType == 2
                                        ? SystemVariables.resultSet.getDouble(5) : -1;
            }
        } catch (SQLException ex) {
            Logger.getLogger(Item_Sewing_Matrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return price;
    }

    /**
     * Builds one entry per SKU from SkusModel; SKUs without a matrix row keep 0 for the amount,
     * the fabric id and both costs.
     */
    public static ArrayList readItemSewingMatrix() {
        // The SKU list is loaded before the loop because each per-SKU query replaces
        // SystemVariables.resultSet.
        ArrayList<SkusModel> skus = SkusModel.readSkusSearch();
        ArrayList<Item_Sewing_Matrix> readAll = new ArrayList<>();
        try {
            for (SkusModel sku : skus) {
                SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT * FROM "
                        + "pwp_itemsewing_matrix where skuid =" + sku.getSkuId() + " ");
                Item_Sewing_Matrix items = new Item_Sewing_Matrix();
                items.setSkuid(sku.getSkuId());
                items.setSkuname(sku.getSkuname());
                // Uses if, not while, so only the first row for a skuid is read; skuid and name
                // come from the SKU, not from the row.
                if (SystemVariables.resultSet.next()) {
                    items.setAmountofmaterial(SystemVariables.resultSet.getDouble(2));
                    items.setFabricId(SystemVariables.resultSet.getInt(3));
                    items.setCostofcutting(SystemVariables.resultSet.getDouble(4));
                    items.setCostofsewing(SystemVariables.resultSet.getDouble(5));
                }
                readAll.add(items);
            }
        } catch (SQLException ex) {
            Logger.getLogger(Item_Sewing_Matrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    public static TableView sewingMatrixTableView() {
        // Headers and property names are paired by index, so both arrays must stay the same length
        // and order.
        String[] headers = {"SKU ID", "SKU Name", "Amount of Material", "Cost of Cutting",
            "Cost of Sewing", "#ACTION"};
        String[] property = {"skuid", "skuname", "amountofmaterial",
            "costofcutting", "costofsewing", "edit"};

        return new InternalTableViewRenderer(headers, Item_Sewing_Matrix.readItemSewingMatrix(), property).getTable();
    }

}
