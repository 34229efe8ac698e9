package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.FunctionCalculateProductStock;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

/**
 * One line of a supply order in piece_order_items. The order id, line total, audit fields and the
 * cart table (OrderBasketTV) come from the order header, ItemSupplier.
 */
public class OrderItems extends ItemSupplier {

    private int skuid;
    private String skuName;
    private int quantity;
    private double priceperunit;
    private int vat;
    private String mode;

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

    public double getPriceperunit() {
        return priceperunit;
    }

    public void setPriceperunit(double priceperunit) {
        this.priceperunit = priceperunit;
    }

    public int getVat() {
        return vat;
    }

    public void setVat(int vat) {
        this.vat = vat;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Inserts this line under its order id with a new id from pwp_codes, then takes it off the
     * SKU's running stock; false on any error.
     */
    public boolean addOrderItem() {
        boolean inserted = false;
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("INSERT INTO piece_order_items"
                    + " (id, orderid, skuid, quantity, priceperunit, vat, regdate, last_update, userId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
            SystemVariables.preparedStatement.setInt(1, FunctionGenerateEntityCode.generatedCode("piece_order_items"));
            SystemVariables.preparedStatement.setString(2, getOrderid());
            SystemVariables.preparedStatement.setInt(3, getSkuid());
            SystemVariables.preparedStatement.setInt(4, getQuantity());
            SystemVariables.preparedStatement.setDouble(5, getPriceperunit());
            SystemVariables.preparedStatement.setInt(6, getVat());
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(9, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            FunctionCalculateProductStock.updateStock(getSkuid());
            inserted = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return inserted;
    }
}
