package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evrerex.pwp.models.InvoiceItem;
import com.evrerex.pwp.models.OrderItems;
import com.evrerex.pwp.utilities.FunctionCalculateProductStock;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemSuppliesTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    /** A SKU of this test's own, priced 100 and VATABLE (vat 1), with the given stock. */
    static int sku(String name, int stocked) throws Exception {
        int id = 1_000_000 + (int) (System.nanoTime() % 900_000_000L);
        update("INSERT INTO pos_skus_registration (skuId, skuname, retailprice, wholesaleprice, vat) VALUES (?, ?, 100, 80, 1)",
                id, TestSupport.unique(name));
        update("INSERT INTO piece_item_stocking (stockid, skuid, quantity, source, source_type) VALUES (?, ?, ?, 0, 2)",
                FunctionGenerateEntityCode.generatedCode("piece_item_stocking"), id, stocked);
        return id;
    }

    @Test
    void currentStockIsStockedLessSuppliedAndInvoiced() throws Exception {
        int sku = sku("stk", 10);
        OrderItems supplied = new OrderItems();
        supplied.setOrderid(TestSupport.unique("SUP"));
        supplied.setSkuid(sku);
        supplied.setQuantity(3);
        supplied.addOrderItem();
        InvoiceItem sold = new InvoiceItem();
        sold.setInvoiceId(TestSupport.unique("INV"));
        sold.setSkuId(sku);
        sold.setQuantity(2);
        sold.save();
        assertEquals(5, FunctionCalculateProductStock.getCurrentStock(sku));
        assertEquals("5", queryOne("SELECT sku_stock FROM pos_skus_registration WHERE skuId = ?", sku));
    }
}
