package com.evrerex.pwp.utilities;

import com.evrerex.entorno.utilities.SystemVariables;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A SKU's stock: what was stocked (piece_item_stocking) less what was supplied to shops
 * (piece_order_items) and sold on invoices (piece_invoice_items).
 */
public class FunctionCalculateProductStock {

    /**
     * Stocked 10, supplied 3, sold 2 gives 5. The result goes negative if more went out than in,
     * and the cast drops any fraction.
     */
    public static int getCurrentStock(int skuId) {
        return (int) (sum("SELECT SUM(quantity) FROM piece_item_stocking WHERE skuid = ?", skuId)
                - sum("SELECT SUM(quantity) FROM piece_order_items WHERE skuid = ?", skuId)
                - sum("SELECT SUM(quantity) FROM piece_invoice_items WHERE skuid = ?", skuId));
    }

    /** Called once a sale's invoice line is saved. */
    public static void updateSale(int skuId, int quantity) {
        updateStock(skuId);
    }

    /** Sets the SKU's running stock (sku_stock, which lists it as in stock) to its current stock. */
    public static void updateStock(int skuId) {
        try (PreparedStatement ps = SystemVariables.connection.prepareStatement(
                "UPDATE pos_skus_registration SET sku_stock = ? WHERE skuId = ?")) {
            ps.setInt(1, getCurrentStock(skuId));
            ps.setInt(2, skuId);
            ps.executeUpdate();
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not update the stock of SKU " + skuId, ex);
        }
    }

    /** The number a SUM query gives for its parameters, 0 when nothing matches. */
    static double sum(String sql, Object... keys) {
        // Keys bind to the placeholders in order. SUM over no rows is SQL NULL, which getDouble
        // reads as 0.
        try (PreparedStatement ps = SystemVariables.connection.prepareStatement(sql)) {
            for (int i = 0; i < keys.length; i++) {
                ps.setObject(i + 1, keys[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getDouble(1) : 0;
        } catch (SQLException ex) {
            throw new IllegalStateException("Could not compute " + sql, ex);
        }
    }
}
