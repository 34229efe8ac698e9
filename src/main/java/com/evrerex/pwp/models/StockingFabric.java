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
        boolean inserted = false;
        try {
            SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("INSERT INTO pwp_stocking_fabrics"
                    + " (stockid, fabricId, lengthinmetres, quantity, priceperunit, dateofpurchase, regdate, last_update, userid)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)");
            SystemVariables.preparedStatement.setInt(1, stockid);
            SystemVariables.preparedStatement.setInt(2, fabricId);
            SystemVariables.preparedStatement.setDouble(3, lengthinmetres);
            SystemVariables.preparedStatement.setDouble(4, quantity);
            SystemVariables.preparedStatement.setDouble(5, priceperunit);
            SystemVariables.preparedStatement.setString(6, dateofpurchase);
            SystemVariables.preparedStatement.setString(7, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(8, SystemVariables.SYSTEM_DATE);
            SystemVariables.preparedStatement.setString(9, SystemVariables.USER_PROFILE);
            SystemVariables.preparedStatement.executeUpdate();
            SystemVariables.preparedStatement.close();
            inserted = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inserted;
    }
}
