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
            // Values bind in the order of the column list. getOrderid comes from the ItemSupplier
            // header, so the order id must be set before this call.
            if (RegistrationRows.write("INSERT INTO piece_order_items"
                    + " (id, orderid, skuid, quantity, priceperunit, vat, regdate, last_update, userId) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    FunctionGenerateEntityCode.generatedCode("piece_order_items"), getOrderid(), getSkuid(), getQuantity(),
                    getPriceperunit(), getVat(), SystemVariables.SYSTEM_DATE, SystemVariables.SYSTEM_DATE,
                    SystemVariables.USER_PROFILE)) {
                // This runs only when the insert succeeded, so a failed write leaves the stock as
                // it was.
                FunctionCalculateProductStock.updateStock(getSkuid());
                inserted = true;
            }
        } catch (Exception ex) {
            // If updateStock throws here, the row stays inserted but the method still returns
            // false.
            ex.printStackTrace();
        }
        return inserted;
    }
}
