/*
 * Represents one line of a quotation (a SKU, its quantity, unit price and VAT) and moves such
 * lines between the piece_quotation_items table and JavaFX tables. The instance methods save and
 * update write rows. The static readers run queries, join items to pos_skus_registration for the
 * SKU name, and build lists of QuotationItemModel. The table builders hand those lists to a
 * renderer together with header and property-name arrays. Every database call goes through the
 * shared static connection, statement, preparedStatement and resultSet fields of SystemVariables,
 * so each call replaces whatever those fields held before. Query failures are caught in the
 * reading and writing methods, which then return false or whatever list or map was built so far.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

public class QuotationItemModel {

    private String quotationId, regdate, lastupdate, skuName, userId;
    private int status, quantity, skuId, id;
    /**
     * total is never read from the table; readOrdersSkus computes it from unit price and quantity
     * when it loads rows.
     */
    private double priceperunit, total, vat;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuotationId() {
        return quotationId;
    }

    public void setQuotationId(String quotationId) {
        this.quotationId = quotationId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getVat() {
        return vat;
    }

    public void setVat(double vat) {
        this.vat = vat;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public String getLastupdate() {
        return lastupdate;
    }

    public void setLastupdate(String lastupdate) {
        this.lastupdate = lastupdate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * This Method Saves/Insert quotation items records to the database , passing
     * out a boolean when successful and false when not.
     *
     * @return boolean
     */
    public boolean save() {
        boolean success = false;
        try {

            // The id comes from FunctionGenerateEntityCode for this table and is stored in the id
            // field before the insert runs, so the field keeps the new value even if the insert
            // then fails.
            id = FunctionGenerateEntityCode.generatedCode("piece_quotation_items");
            // Columns are named explicitly, so the ten placeholders bind in the listed order, with
            // id and vat last, not in the table's own column order.
            String query = "INSERT INTO piece_quotation_items (quotationid, skuid, quantity, priceperunit, status, regdate, last_update, userid,id,vat)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?,?,?)";
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setString(1, getQuotationId());
            SystemVariables.preparedStatement.setInt(2, getSkuId());
            SystemVariables.preparedStatement.setInt(3, getQuantity());
            SystemVariables.preparedStatement.setDouble(4, getPriceperunit());
            // Every new item is stored with status 1, whatever the status field holds.
            SystemVariables.preparedStatement.setInt(5, 1);// status
            // Registration and last-update columns both take SYSTEM_DATE, so a fresh row has equal
            // values; the user column takes USER_PROFILE, not the userId field.
            SystemVariables.preparedStatement.setString(6, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setInt(9, getId());
            SystemVariables.preparedStatement.setDouble(10, getVat());
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            // success becomes true only after executeUpdate and close both return; the
            // affected-row count is not checked.
            success = true;
        } catch (Exception ex) {
            System.out.println("Quotation items records could not be saved " + ex.getMessage());
        }
        return success;
    }

    /**
     * This Method Updates quotationItemMode records to the database, passing out
     * a boolean when successful and false when not.
     *
     * @return boolean
     */
    public boolean update(QuotationItem register) {
        boolean success = false;
        try {
            // quotationId and skuId are set to the same values the WHERE clause matches, so in
            // effect only quantity, unit price, last_update and userid change. Every row with that
            // quotation and SKU pair is updated, and vat and status stay as stored.
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE piece_quotation_items SET quotationId=?, skuId= ?,"
                    + "quantity = ?,  priceperunit = ?,"
                    + "  last_update = ?, userid = ? "
                    + "WHERE quotationId=? AND skuId=? ");
            SystemVariables.preparedStatement.setObject(1, register.getQuotationId());
            SystemVariables.preparedStatement.setObject(2, register.getSkuId());
            SystemVariables.preparedStatement.setObject(3, register.getQuantity());
            SystemVariables.preparedStatement.setObject(4, register.getPriceperunit());
            SystemVariables.preparedStatement.setString(5, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(6, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setObject(7, register.getQuotationId());
            SystemVariables.preparedStatement.setObject(8, register.getSkuId());
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            // Returns true even when no row matched, because the update count is ignored.
            success = true;

        } catch (Exception ex) {
            System.out.println("Could not update the the record in quotation items " + ex.getMessage());
        }
        return success;
    }

    /**
     * This Method Returns a list of QuotationItem records from the database,
     * passing out a list.
     *
     * @return List
     */
    public List<QuotationItem> findAll() {
        List<QuotationItem> quotationItemModel = new ArrayList<>();

        // Rows come back in ascending regdate order across all quotations.
        String query = "SELECT quote.quotationId,quote.skuId,quote.quantity,quote.priceperunit,quote.status,quote.regdate,quote.last_update,quote.userId "
                + "FROM piece_quotation_items quote  order by quote.regdate ";
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);
            while (SystemVariables.resultSet.next()) {
                QuotationItem quotationItem = new QuotationItem();
                quotationItem.setQuotationId(SystemVariables.resultSet.getString("quotationId"));
                quotationItem.setSkuId(SystemVariables.resultSet.getString("skuId"));
                quotationItem.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                quotationItem.setPriceperunit(SystemVariables.resultSet.getDouble("priceperunit"));
                quotationItem.setRegdate(SystemVariables.resultSet.getString("regdate"));
                quotationItem.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                quotationItem.setUserId(SystemVariables.resultSet.getString("userId"));
                quotationItemModel.add(quotationItem);
            }
        } catch (Exception ex) {
            // On failure the stack trace is printed and the items read so far are returned, so a
            // caller can get a partial list.
            ex.printStackTrace();
        }
        return quotationItemModel;
    }

    /**
     * This Method Returns a list of QuotationItemModel records from the database,
     * passing out a list.
     *
     * @return ArrayList
     */
    public static ArrayList readQuatation() {
        // Returns items from every quotation with no filter. Items without a matching SKU
        // registration are dropped by the join.
        ArrayList<QuotationItemModel> readAll = new ArrayList<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT i.quotationid, i.skuid, i.quantity, i.priceperunit, i.vat,s.skuname "
                    + "  FROM piece_quotation_items i "
                    + " JOIN pos_skus_registration s ON i.skuid=s.skuid ");
            while (SystemVariables.resultSet.next()) {
                QuotationItemModel quotation = new QuotationItemModel();
                // Columns are read by position in the select list: 1 quotationid, 2 skuid, 3
                // quantity, 4 priceperunit, 5 vat, 6 skuname. Reordering the SELECT means changing
                // these indexes.
                quotation.setQuotationId(SystemVariables.resultSet.getString(1));
                quotation.setSkuId(SystemVariables.resultSet.getInt(2));
                quotation.setSkuName(SystemVariables.resultSet.getString(6));
                quotation.setQuantity(SystemVariables.resultSet.getInt(3));
                quotation.setPriceperunit(SystemVariables.resultSet.getDouble(4));
                quotation.setVat(SystemVariables.resultSet.getDouble(5));

                readAll.add(quotation);
            }
        } catch (SQLException ex) {
            Logger.getLogger(QuotationItemModel.class.getName()).log(Level.SEVERE, null, ex);
            ex.printStackTrace();
        }
        return readAll;
    }

    /**
     * This Method Returns the quotation items records from the database,
     * passing out a tableview with datat.
     *
     * @return TableView
     */
    public static TableView OrderItemsTableView() {
        // headers and property are paired by index, so both arrays must keep the same length and
        // order; each property name picks the value shown under the header at the same position.
        String[] headers = new String[]{"SKU ID", "SKU NAME", "QUANTITY", "UNIT PRICE", "VAT", "#ACTION"};
        String[] property = new String[]{"skuid", "skuName", "quantity", "priceperunit", "vat", "edit"};

        // The rows come from readQuatation, so this table lists items of every quotation, not of
        // one.
        return new InternalTableViewRenderer(headers, QuotationItemModel.readQuatation(), property).getTable();
    }

    /**
     * This Method Returns a Map of SKUS from the database, passing out a Map
     * with the SKU Names mapped to their IDS.
     *
     * @return Map
     */
    public static HashMap FetchSkus() {
        HashMap<Integer, String> readAll = new HashMap<>();
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT skuid,skuname from pos_skus_registration  ");
            // Key 0 holds the "ALL SKUS" choice and is put before the rows, so a SKU registered
            // with id 0 would replace it. A duplicate skuid keeps the name read last, and a
            // HashMap gives no display order.
            readAll.put(0, "ALL SKUS");
            while (SystemVariables.resultSet.next()) {

                readAll.put(SystemVariables.resultSet.getInt("skuid"), SystemVariables.resultSet.getString("skuname"));
            }
        } catch (SQLException ex) {
            // On failure a message is shown and the map is returned with the placeholder plus any
            // rows read before the error.
            MessagesUtil.displayMessage("Records Retrieval Failed", "Failed to fetch SKU records", 3, ex);
        }
        return readAll;

    }

    public static TableView OrderBasketTV(String orderID) {

        // table column headers
        String[] headers = new String[]{"SKU Name", "Quantity", "Price", "VAT", "Total"};

        //  column properties(data source from QuotationItemModel.java )
        String[] property = new String[]{"skuName", "quantity", "priceperunit", "vat", "total"};

        ArrayList<Object> model;
        // A null orderID yields an empty table without touching the database. Any other value is
        // matched against the QuotationId column by readOrdersSkus, so the argument is in fact a
        // quotation id.
        if (orderID == null) {
            //return an empty list
            model = new ArrayList<>();
        } else {
            model = QuotationItemModel.readOrdersSkus(orderID);
        }

        // Headers and property names are paired by index, and the Total column shows the rounded
        // total computed in readOrdersSkus.
        return new TableViewRenderer(headers, model, property).getTable();
    }

    /**
     * This Method Returns a TableView of quotation items records from the
     * database, passing out a table and data.
     *
     * @return TableView
     */
    public static TableView QuotationItemsTV(String orderID) {

        // table column headers
        String[] headers = new String[]{"SKU Name", "Quantity", "Price", "VAT", "Total"};

        //  column properties(data source from QuotationItemModel.java )
        String[] property = new String[]{"skuName", "quantity", "priceperunit", "vat", "total"};

        ArrayList<Object> model;
        // Builds the same five-column view as OrderBasketTV, with the same null handling and the
        // same query.
        if (orderID == null) {
            //return an empty list
            model = new ArrayList<>();
        } else {
            model = QuotationItemModel.readOrdersSkus(orderID);
        }

        return new TableViewRenderer(headers, model, property).getTable();
    }

    private static ArrayList readOrdersSkus1(String orderID) {
        ArrayList<OrderItems> readAll = new ArrayList<>();

        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("SELECT qsku.orderid,qsku.skuid,qsku.quantity,qsku.priceperunit,qsku.vat,sku.skuname "
                    + " FROM piece_quotation_items qsku, pos_skus_registration sku  where qsku.skuid = sku.skuid and qsku.orderid = ? ");
            SystemVariables.preparedStatement.setString(1, orderID);
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            while (SystemVariables.resultSet.next()) {
                OrderItems orderSku = new OrderItems();
                orderSku.setOrderid(SystemVariables.resultSet.getString("orderid"));
                orderSku.setSkuid(SystemVariables.resultSet.getInt("skuid"));
                orderSku.setSkuName(SystemVariables.resultSet.getString("skuname"));
                orderSku.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                orderSku.setPriceperunit(SystemVariables.resultSet.getDouble("priceperunit"));
                orderSku.setTotal(Math.round(orderSku.getQuantity() * orderSku.getPriceperunit() * 100.0) / 100.0);
                orderSku.setVat(SystemVariables.resultSet.getInt("vat"));
                orderSku.setMode(SystemVariables.resultSet.getString("mode"));
                orderSku.setLast_update(SystemVariables.resultSet.getString("last_update"));
                orderSku.setUserId(SystemVariables.resultSet.getString("userId"));

                readAll.add(orderSku);
            }
        } catch (SQLException ex) {
            Logger.getLogger(QuotationItemModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Loads the items of one quotation with their SKU names. ss.* supplies every item column, and
     * the skuid condition in the comma join drops items whose SKU is not registered.
     */
    private static ArrayList readOrdersSkus(String orderId) {
        ArrayList<QuotationItemModel> readAll = new ArrayList<>();
        try {
            String sql = "SELECT ss.*,skr.skuname FROM piece_quotation_items ss, pos_skus_registration skr where ss.skuid=skr.skuid "
                    + " AND ss.QuotationId = ? ";

            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(sql);
            SystemVariables.preparedStatement.setString(1, orderId);
            SystemVariables.resultSet = SystemVariables.preparedStatement.executeQuery();
            while (SystemVariables.resultSet.next()) {
                QuotationItemModel orderSku = new QuotationItemModel();
                orderSku.setQuotationId(SystemVariables.resultSet.getString("QuotationId"));
                orderSku.setSkuName(SystemVariables.resultSet.getString("skuname"));
                orderSku.setSkuId(SystemVariables.resultSet.getInt("skuid"));
                orderSku.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                orderSku.setPriceperunit(SystemVariables.resultSet.getDouble("priceperunit"));
                orderSku.setVat(SystemVariables.resultSet.getDouble("vat"));
                orderSku.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                // Total is unit price times quantity rounded to two decimals, and VAT is not
                // added. For 3 at 1.1 the product is 3.3000000000000003, times 100 gives about
                // 330.00000000000006, Math.round makes 330, and dividing by 100.0 gives 3.3.
                orderSku.setTotal(Math.round(orderSku.getPriceperunit() * orderSku.getQuantity() * 100.0) / 100.0);
                readAll.add(orderSku);
            }
            // The statement is closed only after every row is read; on SQLException the list built
            // so far is returned.
            SystemVariables.preparedStatement.close();
        } catch (SQLException ex) {
            Logger.getLogger(QuotationItemModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    public ArrayList getAll() {
        // findAll always builds an ArrayList, so this cast succeeds; the raw return type leaves
        // element type checks to callers.
        return (ArrayList) findAll();
    }
}
