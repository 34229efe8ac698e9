/*
 * Records a supplies order header in piece_item_supplies and reads order lines from
 * piece_order_items, joined to pos_skus_registration for SKU names, into OrderItems objects for
 * JavaFX tables. Each query goes through the static connection, statement and result set on
 * SystemVariables, so each call overwrites the result set from the call before.
 * OrderItemsTableView lists the lines of every order, OrderBasketTV lists one order's lines with a
 * computed line total, and FetchSkus builds an id-to-name map headed by an ALL SKUS entry.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

public class ItemSupplier {

    /**
     * orderid and clientId are package-private, while the other fields are private; all of them
     * also have public accessors.
     */
    String orderid;
    int clientId;
    private double total;
    private double total_vat;
    private String regdate;
    private String last_update;
    private String userId;

    public double getTotal_vat() {
        return total_vat;
    }

    public void setTotal_vat(double total_vat) {
        this.total_vat = total_vat;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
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

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    /**
     * Inserts one header row from orderid, clientId, total and total_vat; returns false and prints
     * the message on any exception.
     */
    public boolean addSuppliers() {
        boolean inserted = false;
        try {
            String query = "INSERT INTO piece_item_supplies"
                    + " (orderid, clientid, orderdate, status,"
                    + "regdate, last_update, userid, total_amount, total_vat) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?,?,?)";

            SystemVariables.preparedStatement
                    = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setString(1, getOrderid());
            SystemVariables.preparedStatement.setInt(2, getClientId());
            // orderdate, regdate and last_update all receive the same SYSTEM_DATE, so a new
            // order's dates always match at insert time.
            SystemVariables.preparedStatement.setString(3, SystemVariables.SYSTEM_DATE);
            // The status column is always written as the literal 3 on insert; no other value is
            // chosen here.
            SystemVariables.preparedStatement.setInt(4, 3);
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setDouble(8, getTotal());
            SystemVariables.preparedStatement.setDouble(9, getTotal_vat());
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            inserted = true;
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(" details details could not be saved " + ex.getMessage());
        }
        return inserted;
    }

    /**
     * Reads lines from all orders with no filter; the inner join drops any line whose skuid has no
     * row in pos_skus_registration.
     */
    public static ArrayList readOrderItems() {
        ArrayList<OrderItems> readAll = new ArrayList<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT i.orderid, i.skuid, i.quantity, i.priceperunit, i.vat,s.skuname "
                    + "  FROM piece_order_items i  JOIN pos_skus_registration s ON i.skuid=s.skuid ");

            while (SystemVariables.resultSet.next()) {
                OrderItems orderitems = new OrderItems();
                // Columns are read by position, so the select list order (orderid, skuid,
                // quantity, priceperunit, vat, skuname) must not change.
                orderitems.setOrderid(SystemVariables.resultSet.getString(1));
                orderitems.setSkuid(SystemVariables.resultSet.getInt(2));
                orderitems.setSkuName(SystemVariables.resultSet.getString(6));
                orderitems.setQuantity(SystemVariables.resultSet.getInt(3));
                orderitems.setPriceperunit(SystemVariables.resultSet.getDouble(4));
                // VAT is read as an int, so any fractional part stored in the column is cut off.
                orderitems.setVat(SystemVariables.resultSet.getInt(5));
                readAll.add(orderitems);
            }
        } catch (SQLException ex) {
            Logger.getLogger(ItemSupplier.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
        return readAll;
    }

    public static TableView OrderItemsTableView() {
        String[] headers = {"SKU ID", "SKU NAME", "QUANTITY", "UNIT PRICE", "VAT", "#ACTION"};
        String[] property = {"skuid", "skuName", "quantity", "priceperunit", "vat", "edit"};

        return new InternalTableViewRenderer(headers, ItemSupplier.readOrderItems(), property).getTable();
    }

    /**
     * Maps skuid to skuname for a selector, with key 0 standing for every SKU.
     */
    public static HashMap FetchSkus() {
        HashMap<Integer, String> readAll = new HashMap<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT "
                    + "skuid,skuname from pos_skus_registration  ");
            // Put after the query runs, so a failed query returns an empty map, while a failure
            // while reading rows keeps 0 and the rows read so far.
            readAll.put(0, "ALL SKUS");
            while (SystemVariables.resultSet.next()) {
                // A SKU whose id is 0 would replace the ALL SKUS entry, and the map's iteration
                // order is not the query order.
                readAll.put(SystemVariables.resultSet.getInt("skuid"),
                        SystemVariables.resultSet.getString("skuname"));
            }
        } catch (SQLException ex) {
            // Errors go to the user through MessagesUtil with level 3 instead of being logged.
            MessagesUtil.displayMessage("Records Retrieval Failed",
                    "Failed to fetch SKU records",
                    3, ex);
        }
        return readAll;
    }

    /**
     * A null orderID gives a table with headers and no rows; any other id loads that order's
     * lines.
     */
    public static TableView OrderBasketTV(String orderID) {
        String[] headers = {"SKU Name", "Quantity", "Price", "VAT", "Total"};
        String[] property = {"skuName", "quantity", "priceperunit", "vat", "total"};

        ArrayList<Object> model;
        if (orderID == null) {
            model = new ArrayList<>();
        } else {
            model = readOrdersSkus(orderID);
        }
        // Uses TableViewRenderer, while OrderItemsTableView uses InternalTableViewRenderer for its
        // table.
        return new TableViewRenderer(headers, model, property).getTable();

    }

    /**
     * Uses a bound parameter for orderID, reads columns by name, and returns an empty list when
     * the order has no lines or the query fails.
     */
    private static ArrayList readOrdersSkus(String orderID) {
        ArrayList<OrderItems> readAll = new ArrayList<>();
        try {
            // mode is selected as a literal NULL, so every line built here has a null mode.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("SELECT qsku.orderid,qsku.skuid,qsku.quantity,qsku.priceperunit,"
                    + "qsku.vat,qsku.last_update,qsku.userId,NULL AS mode,sku.skuname"
                    + " FROM piece_order_items qsku, pos_skus_registration sku  where qsku.skuid = sku.skuid "
                    + "and qsku.orderid = ? ");
            SystemVariables.preparedStatement.setString(1, orderID);
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();

            while (SystemVariables.resultSet.next()) {
                OrderItems orderSku = new OrderItems();
                orderSku.setOrderid(SystemVariables.resultSet.getString("orderid"));
                orderSku.setSkuid(SystemVariables.resultSet.getInt("skuid"));
                orderSku.setSkuName(SystemVariables.resultSet.getString("skuname"));
                orderSku.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                orderSku.setPriceperunit(SystemVariables.resultSet.getDouble("priceperunit"));
                // Total is quantity times unit price rounded to two places, without VAT; for
                // example 3 × 1.2345 = 3.7035 becomes 370.35, which rounds to 370 and gives 3.70.
                orderSku.setTotal(Math.round(orderSku.getQuantity() * orderSku.getPriceperunit() * 100.0) / 100.0);
                orderSku.setVat(SystemVariables.resultSet.getInt("vat"));
                orderSku.setMode(SystemVariables.resultSet.getString("mode"));
                orderSku.setLast_update(SystemVariables.resultSet.getString("last_update"));
                orderSku.setUserId(SystemVariables.resultSet.getString("userId"));

                readAll.add(orderSku);
            }
        } catch (SQLException ex) {
            Logger.getLogger(ItemSupplier.class.getName()).log(Level.SEVERE, null, ex);
        }

        return readAll;
    }
}
