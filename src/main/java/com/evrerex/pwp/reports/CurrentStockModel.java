/*
 * Works out, for every fabric returned by Fabric.readFabrics, the quantity stocked, the quantity
 * used and what remains, and shows the result as a JavaFX table. getCurrentFabricStock builds one
 * row per fabric from two FunctionCalculateFabricStock lookups keyed by fabric id. fabricStock
 * then pairs those rows with column headers through property names.
 */
package com.evrerex.pwp.reports;

import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.models.Fabric;
import com.evrerex.pwp.utilities.FunctionCalculateFabricStock;

import java.util.ArrayList;

import javafx.scene.control.TableView;

public class CurrentStockModel
{

    private int fabricID;

    private String fabricName;

    /**
     * Derived rather than read: totalStocked minus totalUsed, so 120.0 stocked and 45.5 used gives
     * 74.5. Nothing clamps it, so it goes negative when usage exceeds stock.
     */
    private double remainingStock;

    private double totalStocked;

    private double totalUsed;

    public CurrentStockModel()
    {
    }

    public void setFabricID(int fabricID) {
        this.fabricID = fabricID;
    }

    public int getFabricID() {
        return fabricID;
    }

    public String getFabricName() {
        return fabricName;
    }

    public void setFabricName(String fabricName) {
        this.fabricName = fabricName;
    }

    public double getRemainingStock() {
        return remainingStock;
    }

    public void setRemainingStock(double remainingStock) {
        this.remainingStock = remainingStock;
    }

    public double getTotalStocked() {
        return totalStocked;
    }

    public void setTotalStocked(double totalStocked) {
        this.totalStocked = totalStocked;
    }

    public double getTotalUsed() {
        return totalUsed;
    }

    public void setTotalUsed(double totalUsed) {
        this.totalUsed = totalUsed;
    }

    /**
     * Each fabric takes two separate lookups. Both setters must run before the remainder is taken,
     * because that line reads the two values back through the getters.
     */
    private static ArrayList getCurrentFabricStock() {
        ArrayList<CurrentStockModel> stocks = new ArrayList<>();
        ArrayList<Fabric> fabrics = Fabric.readFabrics();

        for (final Fabric fabric : fabrics) {
            CurrentStockModel stock = new CurrentStockModel();
            stock.setFabricID(fabric.getFabricId());
            stock.setFabricName(fabric.getName());
            stock.setTotalStocked(FunctionCalculateFabricStock.getTotalStocks(fabric.getFabricId()));
            stock.setTotalUsed(FunctionCalculateFabricStock.getTotalUsages(fabric.getFabricId()));
            stock.setRemainingStock(stock.getTotalStocked() - stock.getTotalUsed());
            stocks.add(stock);
        }

        return stocks;
    }

    public static TableView fabricStock() {
        String[] headers   = { "ID", "Fabric Name", "Total Stocked", "Total Used", "In Stock" };
        // Each property name lines up by index with a header and matches a getter above, e.g.
        // remainingStock with getRemainingStock.
        String[] property  = { "fabricID", "fabricName", "totalStocked", "totalUsed", "remainingStock" };
        ArrayList<Object> model = CurrentStockModel.getCurrentFabricStock();
        return new TableViewRenderer(headers, model, property).getTable();
    }

}
