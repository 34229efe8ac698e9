/*
 * Carries SKUs between pos_skus_registration and the screens' tables. addNewSku and update write
 * through the shared SystemVariables preparedStatement and throw SQL errors to the caller. The
 * private readSkus(where) runs a single LEFT JOIN query with an optional WHERE fragment, maps each
 * row, logs any failure and returns what it has read. The public readers differ only in that
 * fragment. The three table builders choose columns by property names, including vatable, which
 * has no field and is served by getVatable.
 */
package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;
import com.evrerex.pwp.utilities.PWPVariables;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TableView;

/**
 * Row of pos_skus_registration with the name of its category. vat is a key of
 * PWPVariables.VAT_VALUES; sku_stock is the SKU's running stock.
 */
public class SkusModel {

    private int skuId;
    private int skuCategoryId;
    /**
     * Not a column of pos_skus_registration: it comes from the joined catname alias, and neither
     * addNewSku nor update writes it.
     */
    private String skuCatName;
    private String skuname;
    private String description;
    private double retailPrice;
    private double wholeSalePrice;
    /**
     * Stored as an int code; getVatable turns it into the label shown in the VAT column.
     */
    private int vat;
    private int reorderLevel;
    /**
     * Never written by update; addNewSku sets the column to a literal 0.
     */
    private int skuStock;
    private String regdate;

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getSkuCategoryId() {
        return skuCategoryId;
    }

    public void setSkuCategoryId(int skuCategoryId) {
        this.skuCategoryId = skuCategoryId;
    }

    public String getSkuCatName() {
        return skuCatName;
    }

    public void setSkuCatName(String skuCatName) {
        this.skuCatName = skuCatName;
    }

    public String getSkuname() {
        return skuname;
    }

    public void setSkuname(String skuname) {
        this.skuname = skuname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public double getWholeSalePrice() {
        return wholeSalePrice;
    }

    public void setWholeSalePrice(double wholeSalePrice) {
        this.wholeSalePrice = wholeSalePrice;
    }

    public int getVat() {
        return vat;
    }

    public void setVat(int vat) {
        this.vat = vat;
    }

    /** The VAT class as PWPVariables.VAT_VALUES names it, e.g. "VATABLE" for 1. */
    public String getVatable() {
        return PWPVariables.VAT_VALUES.get(vat);
    }

    public int getReorderLevel() {
        return reorderLevel;
    }

    public void setReorderLevel(int reorderLevel) {
        this.reorderLevel = reorderLevel;
    }

    public int getSkuStock() {
        return skuStock;
    }

    public void setSkuStock(int skuStock) {
        this.skuStock = skuStock;
    }

    public String getRegdate() {
        return regdate;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    /**
     * Inserts a SKU under the next code from pwp_codes, with no stock yet. A failure is thrown to
     * the caller.
     */
    public static void addNewSku(int skucategoryId, String skuname, String description, double retailprice,
            double wholesaleprice, int vat, int reorderlevel) throws SQLException {
        // sku_stock takes the literal 0 in VALUES, so twelve columns need only eleven
        // placeholders. The setter indexes 1 to 11 follow the column list up to userId.
        SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("INSERT INTO pos_skus_registration "
                + "(skuId, skucategoryId, skuname, description, retailprice, wholesaleprice, vat, reorderlevel, regdate, "
                + "last_update, userId, sku_stock) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0)");
        // The id comes from generatedCode, so the caller supplies every column except the id and
        // the dates.
        SystemVariables.preparedStatement.setInt(1, FunctionGenerateEntityCode.generatedCode("pos_skus_registration"));
        SystemVariables.preparedStatement.setInt(2, skucategoryId);
        SystemVariables.preparedStatement.setString(3, skuname);
        SystemVariables.preparedStatement.setString(4, description);
        SystemVariables.preparedStatement.setDouble(5, retailprice);
        SystemVariables.preparedStatement.setDouble(6, wholesaleprice);
        SystemVariables.preparedStatement.setInt(7, vat);
        SystemVariables.preparedStatement.setInt(8, reorderlevel);
        // regdate and last_update both get SYSTEM_DATE for a new SKU.
        SystemVariables.preparedStatement.setString(9, SystemVariables.SYSTEM_DATE);
        SystemVariables.preparedStatement.setString(10, SystemVariables.SYSTEM_DATE);
        SystemVariables.preparedStatement.setString(11, SystemVariables.USER_PROFILE);
        SystemVariables.preparedStatement.executeUpdate();
        SystemVariables.preparedStatement.close();
    }

    /**
     * Writes this SKU's category, name, description, prices, VAT and reorder level to its row. A
     * failure is thrown to the caller.
     */
    public void update() throws SQLException {
        // sku_stock and regdate are not in SET, so editing a SKU keeps its stock and registration
        // date. The row is chosen by this object's skuId, which should come from readSkus. If no
        // row has that id, executeUpdate changes zero rows without an error.
        SystemVariables.preparedStatement = SystemVariables.connection.prepareStatement("UPDATE pos_skus_registration SET "
                + "skucategoryId = ?, skuname = ?, description = ?, retailprice = ?, wholesaleprice = ?, vat = ?, "
                + "reorderlevel = ?, last_update = ?, userId = ? WHERE skuId = ?");
        SystemVariables.preparedStatement.setInt(1, skuCategoryId);
        SystemVariables.preparedStatement.setString(2, skuname);
        SystemVariables.preparedStatement.setString(3, description);
        SystemVariables.preparedStatement.setDouble(4, retailPrice);
        SystemVariables.preparedStatement.setDouble(5, wholeSalePrice);
        SystemVariables.preparedStatement.setInt(6, vat);
        SystemVariables.preparedStatement.setInt(7, reorderLevel);
        SystemVariables.preparedStatement.setString(8, SystemVariables.SYSTEM_DATE);
        SystemVariables.preparedStatement.setString(9, SystemVariables.USER_PROFILE);
        // Parameter 10 is the WHERE key, after the nine SET values.
        SystemVariables.preparedStatement.setInt(10, skuId);
        SystemVariables.preparedStatement.executeUpdate();
        SystemVariables.preparedStatement.close();
    }

    /** Every SKU with its category name ("" when it has none), by id. */
    public static ArrayList<SkusModel> readSkus() {
        return readSkus("");
    }

    /** The SKUs whose sku_stock is above zero. */
    public static ArrayList<SkusModel> readSkusInStock() {
        // The leading space is needed because the fragment is appended right after
        // "c.skucategoryId". Without it the SQL would read "c.skucategoryIdWHERE".
        return readSkus(" WHERE s.sku_stock > 0");
    }

    /**
     * Gives the same unfiltered list as readSkus().
     */
    public static ArrayList<SkusModel> readSkusSearch() {
        return readSkus();
    }

    private static ArrayList<SkusModel> readSkus(String where) {
        ArrayList<SkusModel> readAll = new ArrayList<>();
        try {
            // A plain Statement is used because the filter is SQL text, not a bound value. s.*
            // brings back every registration column. The LEFT JOIN keeps SKUs whose category id
            // matches no category, and COALESCE turns their missing name into ''.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT s.*, COALESCE(c.skucategoryname, '') AS catname "
                    + "FROM pos_skus_registration s LEFT JOIN pos_skus_categories_registration c "
                    + "ON s.skucategoryId = c.skucategoryId" + where + " ORDER BY s.skuId");
            while (SystemVariables.resultSet.next()) {
                SkusModel sku = new SkusModel();
                sku.setSkuId(SystemVariables.resultSet.getInt("skuId"));
                sku.setSkuCategoryId(SystemVariables.resultSet.getInt("skucategoryId"));
                sku.setSkuCatName(SystemVariables.resultSet.getString("catname"));
                sku.setSkuname(SystemVariables.resultSet.getString("skuname"));
                sku.setDescription(SystemVariables.resultSet.getString("description"));
                sku.setRetailPrice(SystemVariables.resultSet.getDouble("retailprice"));
                sku.setWholeSalePrice(SystemVariables.resultSet.getDouble("wholesaleprice"));
                sku.setVat(SystemVariables.resultSet.getInt("vat"));
                sku.setReorderLevel(SystemVariables.resultSet.getInt("reorderlevel"));
                // Reads the stock column, which update never touches.
                sku.setSkuStock(SystemVariables.resultSet.getInt("sku_stock"));
                sku.setRegdate(SystemVariables.resultSet.getString("regdate"));
                readAll.add(sku);
            }
        } catch (SQLException ex) {
            // The error is only logged; the list holds the rows read before it.
            Logger.getLogger(SkusModel.class.getName()).log(Level.SEVERE, null, ex);
        }
        return readAll;
    }

    /**
     * Shared by the three builders; headers[i] labels the column filled from property[i].
     */
    private static TableView table(String[] headers, String[] property, ArrayList<SkusModel> rows) {
        return new InternalTableViewRenderer(headers, rows, property).getTable();
    }

    /** Every SKU with its category, description, price and VAT class. */
    public static TableView SkusData() {
        // "vatable" resolves through getVatable, so this column shows the VAT label, not the int
        // code.
        return table(new String[]{"SKU ID", "CATEGORY", "SKU NAME", "DESCRIPTION", "RETAIL PRICE", "VAT"},
                new String[]{"skuId", "skuCatName", "skuname", "description", "retailPrice", "vatable"}, readSkus());
    }

    /** The SKUs in stock, with how many there are. */
    public static TableView SkusInStockData() {
        // Built from readSkusInStock, so SKUs at zero or below are left out.
        return table(new String[]{"SKU ID", "SKU NAME", "RETAIL PRICE", "VAT", "IN STOCK"},
                new String[]{"skuId", "skuname", "retailPrice", "vatable", "skuStock"}, readSkusInStock());
    }

    /** Every SKU with its price and VAT class, to quote from. */
    public static TableView SkusDataTV() {
        return table(new String[]{"SKU ID", "SKU NAME", "RETAIL PRICE", "VAT"},
                new String[]{"skuId", "skuname", "retailPrice", "vatable"}, readSkus());
    }
}
