/*
 * Builds purchase-stocking reports, one for fabrics and one for auxiliary items, and hands them to
 * the JavaFX table renderer. Each read method picks one of three queries according to which of
 * month and year are null. It runs that query through the shared SystemVariables statement and
 * turns every row into a model whose total is quantity times unit price. The same products are
 * added to the static totalCost, so a caller wanting a figure for one report must zero it before
 * calling. The two TableView methods are the entry points, pairing header labels by position with
 * property names that match this class's getters.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.TableViewRenderer;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

/**
 * Stocking report model
 */
public class StockingReportModel {

    /**
     * Filled from fabricid or from auxilliaryid, depending on which report read the row.
     */
    int itemid;
    double lengthinmetres;
    double quantity;
    double priceperunit;
    String dateofpurchase;

    /**
     * Taken from the name column for fabrics and from materialname for auxiliary items.
     */
    String itemName;
    /**
     * Selected by both queries but never copied into the model by either read, so report rows keep
     * 0 here.
     */
    int stockid;


   /**
    * Set by the reads to quantity times priceperunit, with length left out, so 3 rolls of 25 m at
    * 400.0 give 1200.0.
    */
   double total;

   // running sum of all report rows read so far; never reset here
   public static double totalCost=0.0;
    public int getItemid() {
        return itemid;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public double getLengthinmetres() {
        return lengthinmetres;
    }

    public void setLengthinmetres(double lengthinmetres) {
        this.lengthinmetres = lengthinmetres;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPriceperunit() {
        return priceperunit;
    }

    public void setPriceperunit(double priceperunit) {
        this.priceperunit = priceperunit;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public String getDateofpurchase() {
        return dateofpurchase;
    }

    public void setDateofpurchase(String dateofpurchase) {
        this.dateofpurchase = dateofpurchase;
    }

    public int getStockid() {
        return stockid;
    }

    public void setStockid(int stockid) {
        this.stockid = stockid;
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
     * These three columns are selected by both queries, but neither read copies them, so they stay
     * null in report rows.
     */
    private String regdate;
    private String last_update;
    private String userId;


    /**
     * Reads fabric stock rows, optionally filtered by purchase month, by year or by year and month.
     * SQL errors are logged and the rows read so far are returned.
     */
    public static ArrayList readStockingFabricReport(String StockingMonth, String stockingYear)
    {
        ArrayList<StockingReportModel> readAll = new ArrayList<StockingReportModel>();
        try {
            String
                    sql ="SELECT sf.stockid, sf.fabricid, sf.lengthinmetres, sf.quantity," +
                            " sf.priceperunit, sf.dateofpurchase, sf.regdate, sf.last_update, "
                            + " sf.userid,mr.name FROM pwp_stocking_fabrics "
                            + " sf , pwp_material_registration mr "
                            + " WHERE sf.fabricid=mr.fabricid  ";

            // Appended, with its single placeholder, only on the two filtered branches; the
            // unfiltered case runs the bare join.
            String date=" AND  sf.dateofpurchase LIKE ? ";

            // Matches a month anywhere between dashes, so month "03" gives "%-03-%", which matches
            // that month in every year. It is bound only when a month is given without a year.
            String month= "%-"+StockingMonth+"-%";

            // With year "2020" and month "03" the pattern is "%2020-03-%"; with no month, "%2020-%".
            String year= "%"+stockingYear+"-"+(StockingMonth==null ? "" : StockingMonth+"-")+"%";

            PreparedStatement ps = null;
            // The branches cover every null combination. Both null reads all rows, a month alone
            // uses the month pattern, and any non-null year, with or without a month, uses the
            // year pattern, so resultSet is always assigned before the loop.
            if(StockingMonth==null && stockingYear==null)
            {
                // Runs on the shared statement itself, so ps stays null and nothing is closed
                // below.
                SystemVariables.resultSet = SystemVariables.statement.executeQuery(sql);
            }
            else if(StockingMonth!=null && stockingYear==null)
            {
                // The result lands in the shared SystemVariables.resultSet field, so no other
                // query may reuse that field until the loop below has finished.
                ps = SystemVariables.statement.getConnection().prepareStatement(sql+date);
                ps.setString(1, month);
                SystemVariables.resultSet = ps.executeQuery();
            }
            else if(stockingYear!=null)
            {
                ps = SystemVariables.statement.getConnection().prepareStatement(sql+date);
                ps.setString(1, year);
                SystemVariables.resultSet = ps.executeQuery();
            }

            double cost=0.0;

            while (SystemVariables.resultSet.next()) {
                StockingReportModel stockingRep = new StockingReportModel();
                stockingRep.setItemid(SystemVariables.resultSet.getInt("fabricid"));
                stockingRep.setLengthinmetres( SystemVariables.resultSet.getDouble("lengthinmetres") );
                stockingRep.setQuantity( SystemVariables.resultSet.getDouble("quantity"));
                stockingRep.setPriceperunit( SystemVariables.resultSet.getDouble("priceperunit"));
                stockingRep.setItemName( SystemVariables.resultSet.getString("name"));

                // For example, quantity 4 at a unit price of 250.0 gives a row total of 1000.0;
                // length in metres does not enter it.
                stockingRep.setTotal(stockingRep.getQuantity()*stockingRep.getPriceperunit());

                stockingRep.setDateofpurchase(SystemVariables.resultSet.getString("dateofpurchase"));

                // Recomputes the row total and adds it to the static sum, so two fabric reads that
                // each see a 1000.0 row leave totalCost at 2000.0 unless a caller resets it in
                // between.
                cost=stockingRep.getQuantity()*stockingRep.getPriceperunit();
                totalCost+=cost;

                readAll.add(stockingRep);
            }
            // Only the filtered branches created ps, so only they have anything to close.
            if (ps != null) ps.close();



        } catch (SQLException ex) {
            Logger.getLogger(StockingReportModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }



    /**
     * Same as the fabric read but over auxiliary items, with the same filter branches. Length is
     * never set and stays 0.0, and the costs add into the same static totalCost.
     */
    public static ArrayList readStockingAuxilliaryReport(String StockingMonth, String stockingYear)
    {
        ArrayList<StockingReportModel> readAll = new ArrayList<StockingReportModel>();
        try {
            String
                    sql ="SELECT sf.stockid, sf.auxilliaryid,  sf.quantity," +
                            " sf.priceperunit, sf.dateofpurchase, sf.regdate, sf.last_update, "
                            + " sf.userid,mr.materialname FROM piece_stocking_auxilliary "
                            + " sf , piece_auxilliary_item_registration mr "
                            + " WHERE sf.auxilliaryid=mr.materialid ";

            String date=" AND  sf.dateofpurchase LIKE ? ";

            String month= "%-"+StockingMonth+"-%";

            String year= "%"+stockingYear+"-"+(StockingMonth==null ? "" : StockingMonth+"-")+"%";

            PreparedStatement ps = null;
            if(StockingMonth==null && stockingYear==null)
            {
                SystemVariables.resultSet = SystemVariables.statement.executeQuery(sql);
            }
            else if(StockingMonth!=null && stockingYear==null)
            {
                ps = SystemVariables.statement.getConnection().prepareStatement(sql+date);
                ps.setString(1, month);
                SystemVariables.resultSet = ps.executeQuery();
            }
            else if(stockingYear!=null)
            {
                ps = SystemVariables.statement.getConnection().prepareStatement(sql+date);
                ps.setString(1, year);
                SystemVariables.resultSet = ps.executeQuery();
            }

            double cost=0.0;

            while (SystemVariables.resultSet.next()) {
                StockingReportModel stockingRep = new StockingReportModel();
                // Auxiliary rows are keyed by auxilliaryid, joined to the registration's
                // materialid.
                stockingRep.setItemid(SystemVariables.resultSet.getInt("auxilliaryid"));
                stockingRep.setQuantity( SystemVariables.resultSet.getDouble("quantity"));
                stockingRep.setPriceperunit( SystemVariables.resultSet.getDouble("priceperunit"));
                stockingRep.setItemName( SystemVariables.resultSet.getString("materialname"));

                // Length is never read for these rows, so the total is purely quantity times unit
                // price, e.g. 10 at 12.5 gives 125.0.
                stockingRep.setTotal(stockingRep.getQuantity()*stockingRep.getPriceperunit());

                stockingRep.setDateofpurchase(SystemVariables.resultSet.getString("dateofpurchase"));

                cost=stockingRep.getQuantity()*stockingRep.getPriceperunit();
                // Adds into the same totalCost as the fabric read, so a fabric report followed by
                // an auxiliary report leaves the combined sum of both.
                totalCost+=cost;

                readAll.add(stockingRep);
            }
            if (ps != null) ps.close();



        } catch (SQLException ex) {
            Logger.getLogger(StockingReportModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }



    /**
     * Seven headers line up by index with seven property names, each of which matches a getter
     * here, such as lengthinmetres with getLengthinmetres. Building the table also adds the rows'
     * costs to totalCost.
     */
    public static TableView fabricStockingReportTableView(String StockingMonth, String stockingYear)
    {

        String[] headers = {"FABRIC ID","FABRIC NAME","LENGTH(M)","QUANTITY","UNIT PRICE","DATE STOCKED","TOTAL"};

        String[] property = { "itemid" , "itemName", "lengthinmetres", "quantity", "priceperunit","dateofpurchase","total" };

        return new TableViewRenderer(headers, readStockingFabricReport(StockingMonth,stockingYear), property).getTable();
    }


    /**
     * Six columns, leaving out length because auxiliary rows never carry it. Like the fabric view,
     * building this table adds to totalCost.
     */
    public static TableView fabricAuxilliaryReportTableView(String StockingMonth, String stockingYear)
    {

        String[] headers = {"Auxilliary ID","FABRIC NAME","QUANTITY","UNIT PRICE","DATE STOCKED","TOTAL"};

        String[] property = { "itemid" , "itemName", "quantity", "priceperunit","dateofpurchase","total" };

        return new TableViewRenderer(headers, readStockingAuxilliaryReport(StockingMonth,stockingYear), property).getTable();
    }
}
