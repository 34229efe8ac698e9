/*
 * Holds one SKU's cutting and sewing cost row from piece_item_sku_matrix and moves it to and from
 * the database. It works through the connection, statement, prepared statement and result set kept
 * as static fields on SystemVariables, so each query here replaces the shared result set left by
 * the one before. checkUpadeOrSave reports whether a row exists for a skuid, which lets a caller
 * choose between addItemSkuMatrix and update. The read methods build lists of these objects, and
 * ItemSKUMatrixTableView pairs one of them with headers and property names for a JavaFX table.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

public class ItemSkuMatrix {

    private int skuid;
    private double costOfCutting;
    private double costOfSewing;
    private String skuname;
    /**
     * Fixed label for the #ACTION column; the table reads it through the property name edit, so
     * renaming the getter breaks that column.
     */
    private String edit = "EDIT";
    /**
     * regdate, last_update and userId are not sent by addItemSkuMatrix or update, which write
     * SYSTEM_DATE and USER_PROFILE instead, and no read method here fills them.
     */
    private String regdate;
    private String last_update;
    private String userId;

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

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public double getCostOfCutting() {
        return costOfCutting;
    }

    public void setCostOfCutting(double costOfCutting) {
        this.costOfCutting = costOfCutting;
    }

    public double getCostOfSewing() {
        return costOfSewing;
    }

    public void setCostOfSewing(double costOfSewing) {
        this.costOfSewing = costOfSewing;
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
     * Returns true only when executeUpdate and close both finish; any exception is printed and
     * gives false.
     */
    public boolean addItemSkuMatrix() {
        boolean inserted = false;
        try {
            // Six positional values with no column list, so their order must match the table's
            // columns: skuid, cutting cost, sewing cost, two dates, user.
            String query = "INSERT INTO piece_item_sku_matrix VALUES (?, ?, ?, ?, ?, ?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setInt(1, getSkuid());
            SystemVariables.preparedStatement.setDouble(2, getCostOfCutting());
            SystemVariables.preparedStatement.setDouble(3, getCostOfSewing());
            // Registration date and last update both get the same SYSTEM_DATE on insert.
            SystemVariables.preparedStatement.setString(4, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            inserted = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inserted;
    }

    /**
     * Matches rows by the skuid argument, not by this object's skuid field; only the two costs
     * come from the object.
     */
    public boolean update(int skuid) {
        boolean updated = false;
        try {

            // Costs and skuid are written as quoted text inside the SQL, so the database has to
            // convert them back to numbers to compare and store them.
            SystemVariables.statement.executeUpdate("UPDATE piece_item_sku_matrix SET  costofcutting = '"
                    + getCostOfCutting() + "', costofsewing = '" + getCostOfSewing()
                    + "', last_update = '" + SystemVariables.SYSTEM_DATE
                    + "', userid = '" + SystemVariables.USER_PROFILE
                    + "' WHERE skuid='" + skuid + "'");
            updated = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("Could not update the the record in ItmeSkuMatrix " + ex.getMessage());
        }
        return updated;
    }

    /**
     * True when at least one row has this skuid; a failing query also gives false, so an error
     * looks the same as a missing row.
     */
    public boolean checkUpadeOrSave(int skuid) {
        boolean exists = false;
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT skuid FROM piece_item_sku_matrix "
                    + "WHERE skuid =" + skuid + "");
            if (SystemVariables.resultSet.next()) {
                exists = true;
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
            Logger.getLogger(ItemSkuMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return exists;
    }

    /**
     * Reads only matrix rows that exist, filling skuid and both costs; skuname is left null
     * because no SKU table is joined.
     */
    public static ArrayList readItemSkuMatrix1() {
        ArrayList<ItemSkuMatrix> readAll = new ArrayList<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT * FROM piece_item_sku_matrix ");
            while (SystemVariables.resultSet.next()) {
                ItemSkuMatrix itemskumatrix = new ItemSkuMatrix();
                itemskumatrix.setSkuid(SystemVariables.resultSet.getInt(1));
                itemskumatrix.setCostOfCutting(SystemVariables.resultSet.getDouble(2));
                itemskumatrix.setCostOfSewing(SystemVariables.resultSet.getDouble(3));
                readAll.add(itemskumatrix);
            }
        } catch (SQLException ex) {
            Logger.getLogger(ItemSkuMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Builds one entry per SKU, not per matrix row, so SKUs without costs still appear with 0.0 in
     * both cost columns.
     */
    public static ArrayList readItemSkuMatrix() {
        // The SKU list is held in memory before the loop, because each loop query replaces the
        // shared SystemVariables.resultSet.
        ArrayList<SkusModel> skus = SkusModel.readSkusSearch();
        ArrayList<ItemSkuMatrix> readAll = new ArrayList<>();
        try {
            for (SkusModel sku : skus) {
                // One query per SKU; an SQLException in any of them stops the loop and returns the
                // entries built so far.
                SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT * FROM "
                        + "piece_item_sku_matrix where skuid =" + sku.getSkuId() + " ");
                ItemSkuMatrix itemSKUMatrix = new ItemSkuMatrix();
                // Preset from the SKU so an entry without a matrix row still carries its id and
                // name.
                itemSKUMatrix.setSkuid(sku.getSkuId());
                itemSKUMatrix.setSkuname(sku.getSkuname());
                // A loop rather than a single read, so if several rows share the skuid the costs
                // from the last row are kept.
                while (SystemVariables.resultSet.next()) {
                    itemSKUMatrix.setSkuid(SystemVariables.resultSet.getInt(1));
                    itemSKUMatrix.setCostOfCutting(SystemVariables.resultSet.getDouble(2));
                    itemSKUMatrix.setCostOfSewing(SystemVariables.resultSet.getDouble(3));
                }
                readAll.add(itemSKUMatrix);
            }
        } catch (SQLException ex) {
            Logger.getLogger(ItemSkuMatrix.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }
    
    //check cutting cost
     public double chechCuttingCost(int skuid) {
        // Returns the stored cutting cost, or 0 when there is no row or the query throws, so a
        // real cost of 0 cannot be told apart from a missing row.
        double cost = 0;
        try {

            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT costofcutting "
                    + "FROM   piece_item_sku_matrix WHERE skuid="+skuid+" ");
            if (SystemVariables.resultSet.next()) {
                   
                cost =  SystemVariables.resultSet.getDouble("costofcutting");
            }
         } catch (Exception ex) {
            ex.printStackTrace();
            
        }
     return cost;
    }
     
     
      /**
       * Reads both costs for the skuid and returns their product; it returns 0 when there is no
       * row or on any exception.
       */
      public double chechMatrixDefine(int skuid) {
        double cost = 0;
        try {

            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT costofcutting,costofsewing "
                    + "FROM   piece_item_sku_matrix WHERE skuid="+skuid+" ");
            if (SystemVariables.resultSet.next()) {
                   
                // Example: a row with cutting 2.5 and sewing 4.0 gives 10.0, while a 0 in either
                // column gives 0.
                cost =  SystemVariables.resultSet.getDouble("costofcutting")*SystemVariables.resultSet.getDouble("costofsewing");
                System.out.println("cost :"+cost);
            }
            System.out.println("cost1 :"+cost);
         } catch (Exception ex) {
            ex.printStackTrace();
            
        }
     return cost;
    }
      /**
       * Binds each header to the property at the same index, so the two arrays must keep equal
       * length and order.
       */
      public static TableView ItemSKUMatrixTableView() {
        String[] headers = {"SKU ID", "SKU Name", "Cost of Cutting", "Cost of Sewing", "#ACTION"};
        String[] property = {"skuid", "skuname", "costOfCutting", "costOfSewing", "edit"};

        return new InternalTableViewRenderer(headers, ItemSkuMatrix.readItemSkuMatrix(), property).getTable();
    }
}
