/*
 * Drives the item stocking screen through its supplier form and its workshop tab, checking both
 * the messages shown and the rows written to piece_item_stocking. Each test seeds its own SKU
 * straight into the database, plus a job at status 5 for the workshop cases. It then loads the
 * screen, clicks table cells, types into fields and fires the save buttons. The first save in each
 * test is made to fail validation, and the test checks that nothing was written before it
 * completes the form and saves again. Rows are read back with CONCAT_WS, so one string comparison
 * covers quantity, source, source type and price.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.MaterialStockingTest.pickInLookup;
import static com.evrerex.pwp.TestSupport.click;
import static com.evrerex.pwp.TestSupport.fire;
import static com.evrerex.pwp.TestSupport.lastMessage;
import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.row;
import static com.evrerex.pwp.TestSupport.table;
import static com.evrerex.pwp.TestSupport.type;
import static com.evrerex.pwp.TestSupport.unique;
import static com.evrerex.pwp.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.evrerex.pwp.models.ItemStocking;
import com.evrerex.pwp.models.Job;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemStockingTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    static int sku() throws Exception {
        // Gives the SKU a fresh id from the code generator and a unique name, so the tests can
        // find their own row by id; VAT is zero.
        int skuId = FunctionGenerateEntityCode.generatedCode("pos_skus_registration");
        update("INSERT INTO pos_skus_registration (skuId, skuname, vat) VALUES (?, ?, 0)", skuId, unique("Sku"));
        return skuId;
    }

    /** A job of the SKU whose sewing is finished, as the workshop tab lists it. */
    static int sewnJob(int skuId) throws Exception {
        int jobId = FunctionGenerateEntityCode.generatedCode("piece_jobs");
        // Status 5 is what the workshop tab lists. The job amount of 4 is not what gets stocked:
        // the workshop save below is expected to record quantity 1.
        update("INSERT INTO piece_jobs (jobId, skuid, jobamount, status) VALUES (?, ?, 4, 5)", jobId, skuId);
        return jobId;
    }

    static FXMLLoader workshopTab() throws Exception {
        // Loads the screen with workshopItemStockTab selected in stockTabbedPane.
        return TestSupport.open("ItemStocking.fxml", "stockTabbedPane", "workshopItemStockTab");
    }

    @Test
    void stockItemsFromASupplierAfterTheMissingSupplierError() throws Exception {
        int skuId = sku();
        int supplierId = FunctionGenerateEntityCode.generatedCode("piece_suppliers");
        String supplier = unique("Sup");
        update("INSERT INTO piece_suppliers (supplierid, name) VALUES (?, ?)", supplierId, supplier);
        FXMLLoader loader = TestSupport.load("ItemStocking.fxml");
        TableView skus = table(loader, "anchorItemStockWrapper");
        // A single click on column 2 of this SKU's row picks it into the form; row finds the row
        // index by the predicate.
        click(skus, row(skus, (ItemStocking s) -> s.getSkuid() == skuId), 2, 1);
        type(loader, "quantityStock", "10");
        type(loader, "unitPrice", "7.5");
        // Quantity and price are filled but no supplier is chosen, so the save must stop with the
        // supplier message and write no row.
        fire(loader, "saveItemStock");
        assertEquals("Please Select Supplier", lastMessage());
        assertNull(queryOne("SELECT stockid FROM piece_item_stocking WHERE skuid = ?", skuId));

        // Opens the supplier lookup and picks the seeded supplier by its unique name, using the
        // helper shared with the material stocking test.
        fire(loader, "btn_search_value1");
        pickInLookup(supplier);
        fire(loader, "saveItemStock");
        assertEquals("Successfully Saved", lastMessage());
        // Expected row: quantity 10, source is the supplier id, source_type is 2 for a supplier (a
        // job gives 1 in the next test), and 7.5 is stored with two decimals as 7.50.
        assertEquals("10 " + supplierId + " 2 7.50", queryOne("SELECT CONCAT_WS(' ', quantity, source, source_type, priceperunit)"
                + " FROM piece_item_stocking WHERE skuid = ?", skuId));
        // Reads the same stock through the model: the quantities of this SKU's rows from
        // readItemStocking must sum to the 10 just saved.
        assertEquals(10, ItemStocking.readItemStocking().stream()
                .filter(s -> ((ItemStocking) s).getSkuid() == skuId).mapToInt(s -> ((ItemStocking) s).getQuantity()).sum());

        // The cleared form, with a SKU picked again, asks for the quantity.
        click(skus, row(skus, (ItemStocking s) -> s.getSkuid() == skuId), 2, 1);
        fire(loader, "saveItemStock");
        assertEquals("Please Enter the Quantity", lastMessage());
    }

    @Test
    void stockItemsOfASewnJobAfterTheMissingJobError() throws Exception {
        int skuId = sku();
        int jobId = sewnJob(skuId);
        FXMLLoader loader = workshopTab();
        fire(loader, "saveWorkshopItemStock");
        // Saving before any job is clicked must be refused with the job message.
        assertEquals("Please Job ID Required", lastMessage());

        TableView jobs = table(loader, "anchorWorkshopItemStockWrapper");
        // A click on column 3 of the job's row takes the job into the form; the next test shows
        // that a click in another column drops it again.
        click(jobs, row(jobs, (Job j) -> j.getJobid() == jobId), 3, 1);
        type(loader, "txtUnitPrice", "30");
        fire(loader, "saveWorkshopItemStock");
        assertEquals("Successfully Saved", lastMessage());
        // Quantity 1, with the job id as source, source_type 1, and 30 stored as 30.00.
        assertEquals("1 " + jobId + " 1 30.00", queryOne("SELECT CONCAT_WS(' ', quantity, source, source_type, priceperunit)"
                + " FROM piece_item_stocking WHERE skuid = ?", skuId));
        // Stocking moves the job from status 5 to 6.
        assertEquals("6", queryOne("SELECT status FROM piece_jobs WHERE jobId = ?", jobId));
        // row gives -1 when no item matches, so this checks that the reloaded table no longer
        // lists the stocked job.
        assertEquals(-1, row(table(loader, "anchorWorkshopItemStockWrapper"), (Job j) -> j.getJobid() == jobId));
    }

    @Test
    void aClickOutsideTheChosenColumnDropsThePickedJobAndASavedJobIsStockedOnce() throws Exception {
        int skuId = sku();
        int jobId = sewnJob(skuId);
        FXMLLoader loader = workshopTab();
        TableView jobs = table(loader, "anchorWorkshopItemStockWrapper");
        click(jobs, row(jobs, (Job j) -> j.getJobid() == jobId), 3, 1);
        // A column-0 click on the same row, after the column-3 pick, clears the picked job, so the
        // save below is refused.
        click(jobs, row(jobs, (Job j) -> j.getJobid() == jobId), 0, 1);
        type(loader, "txtUnitPrice", "12.5");
        fire(loader, "saveWorkshopItemStock");
        assertEquals("Please Job ID Required", lastMessage());
        assertNull(queryOne("SELECT stockid FROM piece_item_stocking WHERE source = ? AND source_type = 1", jobId));

        // Picking the job again keeps the price typed earlier, which is why the saved row carries
        // 12.50.
        click(jobs, row(jobs, (Job j) -> j.getJobid() == jobId), 3, 1);
        fire(loader, "saveWorkshopItemStock");
        assertEquals("Successfully Saved", lastMessage());
        // A second save right after a success is refused because the form no longer holds a job;
        // the count of 1 below then shows the job was stocked once.
        fire(loader, "saveWorkshopItemStock");
        assertEquals("Please Job ID Required", lastMessage());
        assertEquals("1 12.50", queryOne("SELECT CONCAT_WS(' ', COUNT(*), MAX(priceperunit))"
                + " FROM piece_item_stocking WHERE source = ? AND source_type = 1", jobId));
    }
}
