/*
 * Holds one repair line (repair, client, SKU, quantity, unit price and status) and writes it to
 * the piece_repairs table, while its static helpers feed a repair-entry screen. readRepairs does
 * not read piece_repairs. It wraps each SKU from SkusModel.readSkusSearch in a Repairs row, and
 * repairsData shows those rows with their edit text in the action column. FetchClients supplies a
 * map from client id to name with a placeholder entry. All database work goes through the shared
 * static fields of SystemVariables.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.scene.control.TableView;

public class Repairs {

    private int repairid, clientid, skuid, quantity, status;
    private double priceperunit;
    private String skuName, regdate, last_update, userId;
    /**
     * action and edit are display text with default values; edit fills the ACTION column built by
     * repairsData.
     */
    String action = "   ADD    ";
    String edit = "  Select Item to Repair    ";

    public Repairs() {

    }

    public int getRepairid() {
        return repairid;
    }

    public void setRepairid(int repairid) {
        this.repairid = repairid;
    }

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getPriceperunit() {
        return priceperunit;
    }

    public void setPriceperunit(double priceperunit) {
        this.priceperunit = priceperunit;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getEdit() {
        return edit;
    }

    public void setEdit(String edit) {
        this.edit = edit;
    }

    /**
     * This Method Adds Repairs records to the database, passing out a boolean
     * when successful and false when not.
     *
     * @return boolean
     */
    public boolean addRepairs() {

        boolean inserted = false;

        try {

            // No column list is given, so the nine values bind by the table's column order: repair
            // id, client, SKU, quantity, unit price, status, then SYSTEM_DATE twice and
            // USER_PROFILE. Adding or reordering table columns changes where each value lands.
            String query = "INSERT INTO piece_repairs VALUES (?, ?, ?, ?, ?, ?, ?, ?,?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setInt(1, getRepairid());
            SystemVariables.preparedStatement.setInt(2, getClientid());
            SystemVariables.preparedStatement.setInt(3, getSkuid());
            SystemVariables.preparedStatement.setInt(4, getQuantity());
            SystemVariables.preparedStatement.setDouble(5, getPriceperunit());
            SystemVariables.preparedStatement.setInt(6, getStatus());
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(9, SystemVariables.USER_PROFILE);

            // commit data to the database
            SystemVariables.preparedStatement.executeUpdate();

            inserted = true;
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            try {
                // Closing happens in finally, so the statement is released after a failed insert
                // too; a close error is ignored and does not change the result.
                SystemVariables.preparedStatement.close();
            } catch (Exception ex) {
            }
        }
        return inserted;
    }

    /**
     * This Method Updates Repairs records from the database, passing out a
     * boolean when successful and false when not.
     *
     * @param skuid
     * @param clientid
     * @return boolean
     */
    public boolean update(int skuid, int clientid) {
        boolean updated = false;
        try {
            // The arguments pick the row to change while the getters supply the new values, so
            // this can move a repair to a different SKU and client pair. Values are joined into
            // the SQL as quoted literals, and true is returned even if no row matched.
            SystemVariables.statement.executeUpdate("UPDATE piece_repairs SET skuid='" + getSkuid() + "', clientid = '" + getClientid() + "', "
                    + "quantity = '" + getQuantity() + "', priceperunit = '" + getPriceperunit() + "',status = '" + getStatus() + "',"
                    + " last_update = '" + SystemVariables.SYSTEM_DATE + "', userid = '" + SystemVariables.USER_PROFILE + "' "
                    + "WHERE skuid=" + skuid + " AND clientid=" + clientid);
            updated = true;

        } catch (Exception ex) {
            System.out.println("Could not update the the record in repairs " + ex.getMessage());

        }
        return updated;
    }

    /**
     * This Method Builds Repairs rows from the SKU records, passing out an
     * ArrayList.
     *
     * @return ArrayList
     */
    public static ArrayList readRepairs() {
        ArrayList<SkusModel> skus = SkusModel.readSkusSearch();
        ArrayList<Repairs> readAll = new ArrayList<>();
        // Only skuid and skuName are set; the other fields keep their defaults of 0 or null, plus
        // the default action and edit text.
        for (SkusModel sku : skus) {
            Repairs repairs = new Repairs();
            repairs.setSkuid(sku.getSkuId());
            repairs.setSkuName(sku.getSkuname());
            readAll.add(repairs);

        }

        return readAll;
    }

    /**
     * This Method Reads Clients records from the database passing out a Map.
     *
     * @return Map
     */
    public static HashMap FetchClients() {
        HashMap<Integer, String> readAll = new HashMap<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT clientid,name from piece_client_registration  ");
            // Key 0 is the "Select Client" placeholder, put before the rows, so a client with id 0
            // would replace it; a HashMap gives no display order.
            readAll.put(0, "Select Client");
            while (SystemVariables.resultSet.next()) {
                readAll.put(SystemVariables.resultSet.getInt("clientid"), SystemVariables.resultSet.getString("name"));
            }
        } catch (SQLException ex) {
            MessagesUtil.displayMessage("Records Retrieval Failed", "Failed to fetch Clients records", 3, ex);
        }
        return readAll;
    }

    /**
     * This Method Builds a TableView from Repairs records, passing out
     * a TableView.
     *
     * @return TableView
     */
    public static TableView repairsData() {

        // table column headers
        String[] headers = new String[]{"SKU ID", "SKU Name", "ACTION"};

        //column properties(data source )
        String[] property = new String[]{"skuid", "skuName", "edit"};
        // Headers and properties are paired by index, and the ACTION column shows each row's edit
        // text.
        return new TableViewRenderer(headers, readRepairs(), property).getTable();
    }
}
