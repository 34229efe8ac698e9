package com.evrerex.pwp.models;

/**
 * A fabric row of a SKU's material matrix, as the jobs screen records it in piece_material_usage:
 * the fabric is the material, its length needed is the quantity. The rows and the table come from
 * ItemMaterialMatrix (readItemMaterialMatrixAssigned, ItemMaterialMatrixJobTableView).
 */
public class SkuMaterialSewingComposition extends ItemMaterialMatrix {

    /** The usage type of a fabric; the auxiliary materials are not in this matrix. */
    public static final int FABRIC = 1;

    /**
     * The fabric id is what piece_material_usage stores as materialid.
     */
    public int getMaterialID() {
        return getFabricid();
    }

    public double getQuantity() {
        return getLength();
    }

    /**
     * Every row of this matrix is a fabric, so the type never varies.
     */
    public int getMaterialType() {
        return FABRIC;
    }
}
