package com.evrerex.pwp.models;

/**
 * A piece_quotation_items row as findAll reads it: a QuotationItemModel whose SKU id can be set
 * from the column's text.
 */
public class QuotationItem extends QuotationItemModel {

    public void setSkuId(String skuId) {
        // Throws NumberFormatException when the text is not a whole number.
        setSkuId(Integer.parseInt(skuId));
    }
}
