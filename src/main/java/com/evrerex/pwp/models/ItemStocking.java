package com.evrerex.pwp.models;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.utilities.FunctionCalculateProductStock;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;

import java.sql.SQLException;
import java.util.ArrayList;

import javafx.scene.control.TableView;

/**
 * Finished items put into stock, a row of piece_item_stocking. The source is a job (source type 1,
 * from the workshop) or a supplier (source type 2).
 */
public class ItemStocking {

    private int itemid;
    private int skuid;
    private String skuname;
    private int quantity;
    private int sourceid;
    private int sourceid_type;
    private double priceperunit;
    private int status;
    private String stock = "Stock";

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    public String getSkuname() {
        return skuname;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getStock() {
        return stock;
    }

    public void setItemid(int itemid) {
        this.itemid = itemid;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
    }

    public void setSourceid_type(int sourceid_type) {
        this.sourceid_type = sourceid_type;
    }

    public void setPriceperunit(double priceperunit) {
        this.priceperunit = priceperunit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Saves the stock row; regdate and last_update get the system date, userId the profile. The
     * SKU's running stock then takes it in.
     *
     * @return true if the row was saved
     */
    public boolean addItemStocking() {
        // An explicit column list, so the order here does not depend on the table's. itemid goes
        // to stockid, sourceid to source and sourceid_type to source_type.
        boolean saved = RegistrationRows.write("INSERT INTO piece_item_stocking"
                + " (stockid, skuid, quantity, source, source_type, priceperunit, regdate, last_update, userId)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", itemid, skuid, quantity, sourceid, sourceid_type, priceperunit,
                SystemVariables.SYSTEM_DATE, SystemVariables.SYSTEM_DATE, SystemVariables.USER_PROFILE);
        // The running stock is recomputed only when the row was saved. A failed insert leaves it
        // alone.
        if (saved) {
            FunctionCalculateProductStock.updateStock(skuid);
        }
        return saved;
    }

    /**
     * Moves the job that made the items to this object's status and records the date it was sent
     * to the store.
     *
     * @return true if the job was updated
     */
    public boolean updateJobs(int skuid, int jobid) {
        // status is whatever setStatus last gave, or 0 if it was never set. Both skuid and jobid
        // must match for the job to change.
        return RegistrationRows.write("UPDATE piece_jobs SET datesenttostore = ?, status = ?, last_update = ?, userid = ?"
                + " WHERE skuid = ? AND jobid = ?", SystemVariables.SYSTEM_DATE, status, SystemVariables.SYSTEM_DATE,
                SystemVariables.USER_PROFILE, skuid, jobid);
    }

    /**
     * Every registered SKU with the quantity stocked so far (0 for a SKU never stocked).
     */
    public static ArrayList readItemStocking() {
        ArrayList<ItemStocking> readAll = new ArrayList<>();
        try {
            // LEFT JOIN keeps SKUs never stocked, and COALESCE turns their null sum into 0. A SKU
            // stocked 10 and then 5 shows 15.
            SystemVariables.resultSet = SystemVariables.statement.executeQuery("SELECT sku.skuid, sku.skuname,"
                    + " COALESCE(SUM(st.quantity), 0) AS quantity FROM pos_skus_registration sku"
                    + " LEFT JOIN piece_item_stocking st ON st.skuid = sku.skuid GROUP BY sku.skuid, sku.skuname");
            while (SystemVariables.resultSet.next()) {
                ItemStocking item = new ItemStocking();
                item.setSkuid(SystemVariables.resultSet.getInt("skuid"));
                // Assigned directly, as there is no setter for skuname.
                item.skuname = SystemVariables.resultSet.getString("skuname");
                item.setQuantity(SystemVariables.resultSet.getInt("quantity"));
                readAll.add(item);
            }
        } catch (SQLException ex) {
            // Prints the error and returns the rows read so far.
            ex.printStackTrace();
        }
        return readAll;
    }

    /**
     * The SKU table of the supplier tab; the ACTION column (index 2) picks the SKU to stock.
     */
    public static TableView ItemStockTableView() {
        // ACTION sits at index 2, before the quantity. headers and property pair up by index, so
        // reordering them moves the column the screen listens to.
        String[] headers = {"SKU ID", "SKU Name", "#ACTION", "Quantity Stocked"};
        String[] property = {"skuid", "skuname", "stock", "quantity"};
        return new InternalTableViewRenderer(headers, readItemStocking(), property).getTable();
    }
}
