/*
 * Tests the stocking screen. Each test registers its own material straight in the database, using
 * the next generated code, and then picks that material on screen. In the fabric tab it is picked
 * from a table; in the auxiliary tab it is picked through the lookup dialog. The tests first feed
 * input that must be refused and check both the message and that no stock row exists. Then they
 * give valid input and check the stored values, the report or model reads, and finally the edit
 * and delete of the auxiliary stock.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.click;
import static com.evrerex.pwp.TestSupport.fire;
import static com.evrerex.pwp.TestSupport.fx;
import static com.evrerex.pwp.TestSupport.lastMessage;
import static com.evrerex.pwp.TestSupport.lookup;
import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.row;
import static com.evrerex.pwp.TestSupport.table;
import static com.evrerex.pwp.TestSupport.text;
import static com.evrerex.pwp.TestSupport.type;
import static com.evrerex.pwp.TestSupport.unique;
import static com.evrerex.pwp.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.pwp.models.AuxilliaryMaterialStoking;
import com.evrerex.pwp.models.Fabric;
import com.evrerex.pwp.models.StockingReportModel;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import java.time.LocalDate;
import java.util.ArrayList;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MaterialStockingTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    /** Double-clicks the row whose name (column 1) is the text in the open lookup dialog. */
    static void pickInLookup(String name) throws Exception {
        // The lookup dialog is reached through a static handle. It must already have been opened,
        // which the test does by firing btn_search_value1 first.
        TableView lookupTable = LookupVar.SEARCH.getTbl_items();
        click(lookupTable, row(lookupTable, 1, name), 0, 2);
    }

    @Test
    void stockAFabricAfterTheMissingQuantityError() throws Exception {
        // The id comes from the code generator for the registration table. The test inserts the
        // row itself, so the screen loads it as an existing fabric.
        int fabricId = FunctionGenerateEntityCode.generatedCode("pwp_material_registration");
        String name = unique("Fab");
        update("INSERT INTO pwp_material_registration (fabricId, name, description) VALUES (?, ?, 'test')", fabricId, name);
        FXMLLoader loader = TestSupport.load("MaterialStocking.fxml");
        TableView fabrics = table(loader, "anchorStockWrapper");
        // The row is found by the Fabric model's id, not by its position, because other fabrics
        // share the table. The click on it fills the form.
        click(fabrics, row(fabrics, (Fabric f) -> f.getFabricId() == fabricId), 2, 1);
        assertEquals(name, text(loader, "fabricName"));
        type(loader, "length", "40");
        type(loader, "priceperunit", "12.5");
        // The date is set through fx, on the thread that owns the control, because there is no
        // text to type into a DatePicker.
        fx(() -> ((DatePicker) lookup(loader, "datePurchase")).setValue(LocalDate.of(2016, 3, 5)));
        fire(loader, "saveStock");
        // Length, price and date are all set, so the missing quantity is the only check that
        // fails.
        assertEquals("Please Enter number of Pieces of Fabric", lastMessage());
        assertNull(queryOne("SELECT stockid FROM pwp_stocking_fabrics WHERE fabricId = ?", fabricId));

        type(loader, "quantity", "3");
        fire(loader, "saveStock");
        assertEquals("Successfully Saved  Fabric Stock", lastMessage());
        // CONCAT_WS joins the stored columns, which shows how they are stored: quantity 3 becomes
        // "3.00", price 12.5 becomes "12.50", and the date reads as 2016-03-05.
        assertEquals("3.00 12.50 2016-03-05", queryOne("SELECT CONCAT_WS(' ', quantity, priceperunit, dateofpurchase)"
                + " FROM pwp_stocking_fabrics WHERE fabricId = ?", fabricId));
        // the stocking report costs the purchase as quantity times unit price
        ArrayList<StockingReportModel> report = StockingReportModel.readStockingFabricReport("03", "2016");
        // Picks this fabric's line out of the March 2016 report. get() throws if the report left
        // it out.
        StockingReportModel mine = report.stream().filter(r -> r.getItemid() == fabricId).findFirst().get();
        // The total is 3 pieces times 12.5, which is 37.5. The length of 40 is reported on its
        // own, not multiplied into the cost.
        assertEquals(37.5, mine.getTotal());
        assertEquals(40.0, mine.getLengthinmetres());

        // The cleared form, with the fabric picked again, asks for the length.
        click(fabrics, row(fabrics, (Fabric f) -> f.getFabricId() == fabricId), 2, 1);
        fire(loader, "saveStock");
        // After the clear, length and quantity are both empty, so getting the length message shows
        // that length is checked before quantity.
        assertEquals("Please Enter Length of Fabric", lastMessage());
    }

    @Test
    void stockAnAuxiliaryMaterialAfterBadInputThenEditAndDeleteTheStock() throws Exception {
        int materialId = FunctionGenerateEntityCode.generatedCode("piece_auxilliary_item_registration");
        String name = unique("Aux");
        update("INSERT INTO piece_auxilliary_item_registration (materialid, materialname) VALUES (?, ?)", materialId, name);
        // Opens the stocking screen with the auxiliary material tab selected.
        FXMLLoader loader = TestSupport.open("MaterialStocking.fxml", "stockTabbedPane", "itemAuxMaterialTab");
        fire(loader, "btn_search_value1");
        pickInLookup(name);
        assertEquals(name, text(loader, "txt_selected_value1"));
        // A word where a number belongs gives a message that starts with "Invalid Input.".
        type(loader, "auxQuantity", "twenty");
        type(loader, "textUnitPrice", "1.5");
        fx(() -> ((DatePicker) lookup(loader, "datePurcahsedAux")).setValue(LocalDate.of(2017, 6, 1)));
        fire(loader, "saveItemAux");
        assertTrue(lastMessage().startsWith("Invalid Input."));
        type(loader, "auxQuantity", "10000000"); // beyond the quantity column, so the insert fails
        fire(loader, "saveItemAux");
        assertEquals("Failed to save ", lastMessage());
        // The failed insert left no stock row for this material.
        assertNull(queryOne("SELECT stockid FROM piece_stocking_auxilliary WHERE auxilliaryid = ?", materialId));

        // The retry inserts, with the next code of the auxiliary stocking table.
        String code = queryOne("SELECT next_code FROM pwp_codes WHERE table_name = 'piece_stocking_auxilliary'");
        type(loader, "auxQuantity", "20");
        fire(loader, "saveItemAux");
        assertEquals("Successfully Saved", lastMessage());
        String stockId = queryOne("SELECT stockid FROM piece_stocking_auxilliary WHERE auxilliaryid = ?", materialId);
        assertEquals(code, stockId);

        TableView stock = table(loader, "anchorItemAuxWrapper");
        // The stock row is found by its id, and clicking column 5 loads it into the form. The
        // quantity comes back as the double 20.0.
        click(stock, row(stock, (AuxilliaryMaterialStoking s) -> s.getStockid() == Integer.parseInt(stockId)), 5, 1);
        assertEquals("20.0", text(loader, "auxQuantity"));
        type(loader, "auxQuantity", "25");
        fire(loader, "saveItemAux");
        assertEquals("Successfully Update ", lastMessage());
        // Only the quantity changed, so the price stays 1.50 while the quantity becomes 25.00.
        assertEquals("25.00 1.50", queryOne("SELECT CONCAT_WS(' ', quantity, priceperunit) FROM piece_stocking_auxilliary WHERE stockid = ?", stockId));

        // The month is null and only the year is given. The stock dated 2017-06-01 must still be
        // among the rows read.
        ArrayList<AuxilliaryMaterialStoking> ofTheYear = AuxilliaryMaterialStoking.readAuxilliaryStocking(null, "2017");
        assertTrue(ofTheYear.stream().anyMatch(s -> s.getStockid() == Integer.parseInt(stockId)));
        // The delete takes both the stock id and the material id and reports success as true.
        assertTrue(new AuxilliaryMaterialStoking().delete(Integer.parseInt(stockId), materialId));
        assertNull(queryOne("SELECT stockid FROM piece_stocking_auxilliary WHERE stockid = ?", stockId));
    }
}
