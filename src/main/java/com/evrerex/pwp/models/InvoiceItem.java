/*
 * Represents one line of an invoice (SKU, quantity, unit price, VAT and discount) and reads and
 * writes it in piece_invoice_items through the shared SystemVariables connection and statement
 * fields. Saving a line first takes a row id from FunctionGenerateEntityCode, inserts the row, and
 * then reports the SKU and quantity to FunctionCalculateProductStock.updateSale. Updates are keyed
 * on the pair of invoice id and SKU id, while findAll returns every item row in the table
 * regardless of invoice.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.FunctionCalculateProductStock;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import java.util.ArrayList;
import java.util.List;

public class InvoiceItem {

    private String invoiceId;
    private String regdate;
    private String lastupdate;
    private String userId;
    private String skuName;

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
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

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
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

    public double getPriceperunit() {
        return priceperunit;
    }

    public void setPriceperunit(double priceperunit) {
        this.priceperunit = priceperunit;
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

    /**
     * Discount is applied per unit: Invoice.invoiceItems subtracts it from the unit price before
     * multiplying by quantity.
     */
    private double priceperunit;
    private double vat;
    private double total;
    private double discount;
    private int quantity;
    /**
     * update writes whatever this holds, which is 0 on a fresh object unless setStatus was called.
     */
    private int status;
    private int skuId;
    /**
     * This field is package-private, and save overwrites it with a newly generated code, so any
     * value set beforehand is replaced on insert.
     */
    int id;

    /**
     * Generates the row id, inserts the item with an explicit column list, then passes skuId and
     * quantity to updateSale. The stock call runs only after executeUpdate succeeds, so a failed
     * insert never reaches it. If the stock call throws, the inserted row remains but false is
     * returned. The finally block closes the shared statement and ignores any error from close.
     */
    public boolean save() {

        boolean success = false;
        try {
            String query = "INSERT INTO piece_invoice_items (invoiceid, skuid, quantity, priceperunit, vat, regdate, last_update, userid, status, discount_amount,id) VALUES (?, ?, ?, ?, ?, ?, ?,?,?,?,?)";
            // This line must run before the bindings, because position 11 reads the id back
            // through getId.
            id = FunctionGenerateEntityCode.generatedCode("piece_invoice_items");

            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(query);
            SystemVariables.preparedStatement.setString(1, getInvoiceId());
            SystemVariables.preparedStatement.setInt(2, getSkuId());
            SystemVariables.preparedStatement.setDouble(3, getQuantity());
            SystemVariables.preparedStatement.setDouble(4, getPriceperunit());
            SystemVariables.preparedStatement.setDouble(5, getVat());
            SystemVariables.preparedStatement.setString(6, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.USER_PROFILE);
            // Every new item is stored with status 3.
            SystemVariables.preparedStatement.setInt(9, 3);
            SystemVariables.preparedStatement.setDouble(10, getDiscount());
            SystemVariables.preparedStatement.setInt(11, getId());
            SystemVariables.preparedStatement.executeUpdate();

            FunctionCalculateProductStock.updateSale(skuId, quantity);
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try { SystemVariables.preparedStatement.close(); } catch (Exception e) { }
        }

        return success;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Rewrites the row that matches register's invoiceId and skuId. Both values also appear in the
     * SET list with the same values, so the key stays the same. vat and discount_amount are not
     * written, and no stock call is made here. An exception prints its message and returns false.
     */
    public boolean update(InvoiceItem register) {
        boolean success = false;
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement(
                    "UPDATE piece_invoice_items SET invoiceId=?, " +
                            "skuId = ?, " +
                            "quantity = ?, " +
                            "priceperunit = ?, " +
                            "status = ?, " +
                            "last_update = ?, " +
                            "userId = ? " +
                            "WHERE invoiceId=? AND skuId=? ");
            SystemVariables.preparedStatement.setString(1, register.getInvoiceId());
            SystemVariables.preparedStatement.setInt(2, register.getSkuId());
            SystemVariables.preparedStatement.setInt(3, register.getQuantity());
            SystemVariables.preparedStatement.setDouble(4, register.getPriceperunit());
            SystemVariables.preparedStatement.setInt(5, register.getStatus());
            SystemVariables.preparedStatement.setString(6, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(7, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.setString(8, register.getInvoiceId());
            SystemVariables.preparedStatement.setInt(9, register.getSkuId());
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();

            System.out.println("Successfully updated the " +
                    "allowances record");
            success = true;
        } catch (Exception e) {
            System.out.println("Could not update the the record in quotation " + e.getMessage());
        }
        return success;
    }

    /**
     * Reads every row of piece_invoice_items, oldest regdate first, into new objects. Only the
     * fields set below are filled; the rest keep Java defaults (0 or null). On an error, the list
     * holds the rows read before the failure.
     */
    public List<InvoiceItem> findAll() {

        List<InvoiceItem> invoiceModel = new ArrayList<>();
        String query = "SELECT quote.invoiceId,quote.skuId,quote.quantity,quote.priceperunit,quote.vat,quote.regdate,quote.last_update,quote.userId FROM piece_invoice_items quote  order by quote.regdate ";
        try {
            SystemVariables.resultSet = SystemVariables.statement.executeQuery(query);

            while (SystemVariables.resultSet.next()) {
                InvoiceItem invoice = new InvoiceItem();

                invoice.setInvoiceId(SystemVariables.resultSet.getString("invoiceId"));
                invoice.setSkuId(SystemVariables.resultSet.getInt("skuId"));
                invoice.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                invoice.setPriceperunit(SystemVariables.resultSet.getDouble("priceperunit"));
                invoice.setRegdate(SystemVariables.resultSet.getString("regdate"));
                invoice.setLastupdate(SystemVariables.resultSet.getString("last_update"));
                invoice.setUserId(SystemVariables.resultSet.getString("userId"));

                invoiceModel.add(invoice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return invoiceModel;
    }

    /**
     * The cast to ArrayList holds because findAll always builds an ArrayList.
     */
    public ArrayList getAll() {
        return (ArrayList) findAll();
    }
}
