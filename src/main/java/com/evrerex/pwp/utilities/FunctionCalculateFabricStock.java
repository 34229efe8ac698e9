package com.evrerex.pwp.utilities;

/**
 * A fabric's stock in metres: what was stocked (pieces times their length) and what the jobs used
 * (the fabric rows, type 1, of piece_material_usage).
 */
public class FunctionCalculateFabricStock {

    public static double getTotalStocks(int fabricId) {
        // Stock is length times pieces, so 3 pieces of 12.5 m count as 37.5 m. The result is 0
        // when nothing is stocked.
        return FunctionCalculateProductStock.sum("SELECT SUM(lengthinmetres * quantity) FROM pwp_stocking_fabrics WHERE fabricId = ?", fabricId);
    }

    public static double getTotalUsages(int fabricId) {
        // Only rows of type 1 are counted; usage rows of other types are left out.
        return FunctionCalculateProductStock.sum("SELECT SUM(quantity) FROM piece_material_usage WHERE materialid = ? AND type = 1", fabricId);
    }
}
