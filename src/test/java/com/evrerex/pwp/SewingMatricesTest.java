/*
 * Drives the sewing matrices screen and its Item_Sewing_Matrix model against the real database and
 * FX toolkit that TestSupport.start brings up. One SKU is registered in start and shared by every
 * test. Each screen test selects a tab by its title and clicks that SKU in the tab's SKU table,
 * then picks a fabric or material from a lookup, types values and fires a save. Each check reads
 * lastMessage for the message the program last showed and queryOne for what reached the tables. A
 * removal only goes through after remove queues a true answer for the confirm dialog.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.CONFIRMS;
import static com.evrerex.pwp.TestSupport.click;
import static com.evrerex.pwp.TestSupport.fire;
import static com.evrerex.pwp.TestSupport.fx;
import static com.evrerex.pwp.TestSupport.lastMessage;
import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.row;
import static com.evrerex.pwp.TestSupport.table;
import static com.evrerex.pwp.TestSupport.type;
import static com.evrerex.pwp.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.pwp.models.ItemSkuMatrix;
import com.evrerex.pwp.models.Item_Sewing_Matrix;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SewingMatricesTest {

    /**
     * Shared by all tests. The last test expects no piece_material_matrix row for it, which holds
     * because the fabric test removes the row it saves.
     */
    static int sku;
    static String skuName;

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
        // generatedCode hands out the next code for the table, so the SKU id does not clash with
        // ids from earlier runs.
        sku = FunctionGenerateEntityCode.generatedCode("pos_skus_registration");
        skuName = TestSupport.unique("Shirt");
        // The SKU row is written straight to the table, so the screen's SKU tables list it when
        // the view loads.
        update("INSERT INTO pos_skus_registration (skuId, skuname, vat) VALUES (?, ?, 0)", sku, skuName);
    }

    /** The view, opened on the tab with the given title. */
    static FXMLLoader open(String tabTitle) throws Exception {
        FXMLLoader loader = TestSupport.load("SewingMatrices.fxml");
        fx(() -> {
            TabPane tabs = (TabPane) TestSupport.lookup(loader, "stockTabbedPane");
            // Every tab whose text equals the title is selected. If no title matches, the tab the
            // view loaded with stays selected.
            tabs.getTabs().stream().filter(t -> t.getText().equals(tabTitle)).forEach(t -> tabs.getSelectionModel().select(t));
        });
        return loader;
    }

    /** The view on the tab, with the test's SKU clicked in the column of the SKU table in the wrapper. */
    static FXMLLoader openSku(String tabTitle, String wrapper, int column) throws Exception {
        FXMLLoader loader = open(tabTitle);
        TableView skus = table(loader, wrapper);
        // The SKU is found by the id shown in column 0. If it is missing, row gives -1 and click
        // fails with an AssertionError. The column clicked differs by tab: 2 for fabric and
        // auxiliary, 4 for costs.
        click(skus, row(skus, 0, sku), column, 1);
        return loader;
    }

    /** Opens the lookup from the button and double-clicks the row with the id. */
    static void pick(FXMLLoader loader, String button, int id) throws Exception {
        fire(loader, button);
        // The table of the lookup that the button opened is reached through LookupVar.SEARCH.
        TableView lookup = LookupVar.SEARCH.getTbl_items();
        // A double click, with clickCount 2, on column 1 of the row whose column 0 shows the id.
        click(lookup, row(lookup, 0, id), 1, 2);
    }

    /** Confirms the removal of the row with the id from the assigned table in the wrapper. */
    static void remove(FXMLLoader loader, String wrapper, int id, int column) throws Exception {
        TableView assigned = table(loader, wrapper);
        // The confirm dialog pops this answer, so it must be queued before the click. An empty
        // deque would make the pop throw.
        CONFIRMS.push(true);
        click(assigned, row(assigned, 0, id), column, 1);
    }

    @Test
    void fabricIsAssignedToTheSkuAndRemovedOnConfirmation() throws Exception {
        int fabric = FunctionGenerateEntityCode.generatedCode("pwp_material_registration");
        update("INSERT INTO pwp_material_registration (fabricId, name) VALUES (?, ?)", fabric, TestSupport.unique("Denim"));
        FXMLLoader loader = openSku("Fabric Material Matrix", "anchormatMatrixWrapper", 2);
        pick(loader, "btn_search_value1", fabric);
        type(loader, "length1", "1.5");
        type(loader, "width", "0.75");
        fire(loader, "saveMaterialMatrix");
        assertEquals("Successfully Saved", lastMessage());
        // The typed 1.5 and 0.75 come back as 1.50 and 0.75, so the columns store two decimals.
        assertEquals("1.50 0.75", queryOne("SELECT CONCAT(length, ' ', width) FROM piece_material_matrix WHERE skuid=? AND fabricid=?", sku, fabric));
        // A click on another column of the SKU table keeps the shown SKU's fabrics removable.
        click(table(loader, "anchormatMatrixWrapper"), row(table(loader, "anchormatMatrixWrapper"), 0, sku), 1, 1);
        // Column 4 of the assigned fabrics table is the one clicked for removal.
        remove(loader, "anchormatMatrixAssignedWrapper", fabric, 4);
        assertNull(queryOne("SELECT skuid FROM piece_material_matrix WHERE skuid=? AND fabricid=?", sku, fabric));
        // -1 means the row has also left the table shown on screen, not only the database.
        assertEquals(-1, row(table(loader, "anchormatMatrixAssignedWrapper"), 0, fabric));
        // The form cleared by the save shows the missing length on the next save.
        TableView skus = table(loader, "anchormatMatrixWrapper");
        // Clicking column 2 selects the SKU again, so the save gets past the SKU check and stops
        // at the empty length.
        click(skus, row(skus, 0, sku), 2, 1);
        fire(loader, "saveMaterialMatrix");
        assertEquals("Please Enter the Length", lastMessage());
    }

    @Test
    void auxiliaryMaterialIsAssignedWithItsQuantityAndRemovedOnConfirmation() throws Exception {
        int material = FunctionGenerateEntityCode.generatedCode("piece_auxilliary_item_registration");
        update("INSERT INTO piece_auxilliary_item_registration (materialid, materialname) VALUES (?, ?)", material, TestSupport.unique("Button"));
        FXMLLoader loader = openSku("Auxiliary Material Matrix", "anchorItemAuxWrapper", 2);
        pick(loader, "btn_search_value", material);
        type(loader, "auxQuantity", "6");
        fire(loader, "saveItemAux");
        assertEquals("Successfully Saved", lastMessage());
        assertEquals("6", queryOne("SELECT quantity FROM piece_item_auxilliary_material WHERE skuid=? AND materialid=?", sku, material));
        TableView assigned = table(loader, "anchorItemAuxAssignedWrapper");
        // Column 2 of the assigned table holds the quantity as a number, 6, not the text typed.
        assertEquals(6, ((TableColumn) assigned.getColumns().get(2)).getCellData(row(assigned, 0, material)));
        remove(loader, "anchorItemAuxAssignedWrapper", material, 3);
        assertNull(queryOne("SELECT skuid FROM piece_item_auxilliary_material WHERE skuid=? AND materialid=?", sku, material));
        TableView skus = table(loader, "anchorItemAuxWrapper");
        click(skus, row(skus, 0, sku), 2, 1);
        fire(loader, "saveItemAux");
        assertEquals("Please Enter Quantity", lastMessage());
    }

    @Test
    void costsAreSavedThenUpdatedForTheSameSku() throws Exception {
        // On the cost tab the SKU is opened through column 4 of its table.
        FXMLLoader loader = openSku("Cutting & Sewing Cost Matrix", "anchorskuMatrixWrapper", 4);
        type(loader, "cuttingCost1", "12.5");
        type(loader, "sewingCost1", "30");
        fire(loader, "saveSkuSewingMatrix");
        assertEquals("Successfully Saved", lastMessage());
        type(loader, "sewingCost1", "35");
        fire(loader, "saveSkuSewingMatrix");
        // A second save for the same SKU reports an update instead of inserting a second row.
        assertEquals("Successfully Updated Sewing Matrix", lastMessage());
        // Only the sewing cost was retyped, yet the cutting cost is still 12.50. The cost form
        // therefore kept its values after the first save.
        assertEquals("12.50 35.00", queryOne("SELECT CONCAT(costofcutting, ' ', costofsewing) FROM piece_item_sku_matrix WHERE skuid=?", sku));
        // The model reads the same row and returns the cutting cost as a double.
        assertEquals(12.5, new ItemSkuMatrix().chechCuttingCost(sku));
        TableView skus = table(loader, "anchorskuMatrixWrapper");
        // Column 3 of the SKU table shows the new sewing cost, 35.0.
        assertEquals(35.0, ((TableColumn) skus.getColumns().get(3)).getCellData(row(skus, 0, sku)));
    }

    @Test
    void aSewingMatrixRowIsSavedThenUpdatedInPlace() throws Exception {
        // Uses the model without the screen. Its rows go to pwp_itemsewing_matrix, a different
        // table from the cost tab's piece_item_sku_matrix.
        Item_Sewing_Matrix matrix = new Item_Sewing_Matrix();
        matrix.setSkuid(sku);
        matrix.setCostofcutting(10);
        matrix.setCostofsewing(20);
        assertTrue(matrix.addOrUpdateMatrix());
        matrix.setCostofsewing(25);
        assertTrue(matrix.addOrUpdateMatrix());
        // queryOne reads only the first row, so this shows the values 10.00 and 25.00 from the
        // second call.
        assertEquals("10.00 25.00", queryOne("SELECT CONCAT(costofcutting, ' ', costofsewing) FROM pwp_itemsewing_matrix WHERE skuid=?", sku));
    }

    @Test
    void missingSkuOrValueShowsTheErrorAndSavesNothing() throws Exception {
        FXMLLoader loader = open("Fabric Material Matrix");
        fire(loader, "saveMaterialMatrix");
        // Saving before any SKU is clicked stops at the SKU check.
        assertEquals("Please Select Sku to Edit", lastMessage());
        TableView skus = table(loader, "anchormatMatrixWrapper");
        click(skus, row(skus, 0, sku), 2, 1);
        fire(loader, "saveMaterialMatrix");
        assertEquals("Please Select The Fabric", lastMessage());
        // Neither refused save left a row for the SKU.
        assertNull(queryOne("SELECT skuid FROM piece_material_matrix WHERE skuid=?", sku));
    }
}
