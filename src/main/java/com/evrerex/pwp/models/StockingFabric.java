package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;

/**
 * One purchase of a fabric, a row of pwp_stocking_fabrics.
 */
public class StockingFabric {

    private int stockid;
    private int fabricId;
    private double lengthinmetres;
    private double quantity;
    private double priceperunit;
    private String dateofpurchase;

    public void setStockid(int stockid) {
        this.stockid = stockid;
    }

    public void setFabricId(int fabricId) {
        this.fabricId = fabricId;
    }

    public void setLengthinmetres(double lengthinmetres) {
        this.lengthinmetres = lengthinmetres;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public void setPriceperunit(double priceperunit) {
        this.priceperunit = priceperunit;
    }

    public void setDateofpurchase(String dateofpurchase) {
        this.dateofpurchase = dateofpurchase;
    }

    /**
     * Saves the purchase; regdate and last_update get the system date, userid the profile.
     *
     * @return true if the row was saved
     */
    public boolean addStockFabric() {
        // Values bind in the order of the column list. stockid must be set by the caller because
        // nothing here generates it. dateofpurchase is the caller's text, while regdate is the day
        // of entry.
        return RegistrationRows.write("INSERT INTO pwp_stocking_fabrics"
                + " (stockid, fabricId, lengthinmetres, quantity, priceperunit, dateofpurchase, regdate, last_update, userid)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", stockid, fabricId, lengthinmetres, quantity, priceperunit,
                dateofpurchase, SystemVariables.SYSTEM_DATE, SystemVariables.SYSTEM_DATE, SystemVariables.USER_PROFILE);
    }
}
