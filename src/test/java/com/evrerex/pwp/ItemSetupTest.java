/*
 * Exercises the item setup screen: saving SKU categories, registering a SKU under a category
 * chosen in the shared lookup dialog, and editing SKUs from their table rows. Each test checks the
 * message, the stored row and the rendered table. Unique names keep rows from other tests from
 * interfering.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.fx;
import static com.evrerex.pwp.TestSupport.lookup;
import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.row;
import static com.evrerex.pwp.TestSupport.table;
import static com.evrerex.pwp.TestSupport.text;
import static com.evrerex.pwp.TestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.pwp.models.SkuCategoriesModel;
import com.evrerex.pwp.models.SkusModel;


import javafx.fxml.FXMLLoader;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemSetupTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    private static FXMLLoader skuTab() throws Exception {
        // Loads the screen with the skuRegTab tab of registrationTabbedPane selected.
        return TestSupport.open("ItemSetup.fxml", "registrationTabbedPane", "skuRegTab");
    }

    @Test
    void savedCategoryShowsInTheTableAndDatabaseAndANameIsRequired() throws Exception {
        FXMLLoader loader = TestSupport.load("ItemSetup.fxml");
        String name = TestSupport.unique("Cat");
        type(loader, "skuName", name);
        type(loader, "categoryDescription", "shirts and blouses");
        TestSupport.fire(loader, "saveCategory");
        assertEquals("shirts and blouses", queryOne(
                "SELECT description FROM pos_skus_categories_registration WHERE skucategoryname = ?", name));
        TableView table = table(loader, "borderpaneCategoriesWrapper");
        // A non-negative row index means the new category is shown.
        assertTrue(fx(() -> row(table, (SkuCategoriesModel c) -> name.equals(c.getSkuCategoryName()))) >= 0);

        // The save cleared the name, so saving again asks for it.
        TestSupport.fire(loader, "saveCategory");
        assertEquals("Required Field!\nField ", TestSupport.lastMessage());
        // The refused save leaves the very same table object in place rather than rebuilding it.
        assertSame(table, table(loader, "borderpaneCategoriesWrapper"));
    }

    @Test
    void skuIsRegisteredUnderTheLookedUpCategoryAndEditedFromItsRow() throws Exception {
        String category = TestSupport.unique("Cat");
        // Created through the model with a null description, not through the screen.
        SkuCategoriesModel.addNewSkuCategory(category, null);
        String categoryId = queryOne(
                "SELECT skucategoryId FROM pos_skus_categories_registration WHERE skucategoryname = ?", category);
        FXMLLoader loader = skuTab();
        // Text left in the lookup's search box by an earlier use must be cleared when the lookup
        // opens again.
        fx(() -> LookupVar.LOOK_UP.LOOKUP_CONTR.getTxt_search().setText("left by an earlier lookup"));
        TestSupport.fire(loader, "btn_search_value");
        assertEquals("", LookupVar.SEARCH.getTxt_search().getText());
        TableView lookupTable = LookupVar.SEARCH.getTbl_items();
        // Two clicks on column 1 of the category's row pick it.
        TestSupport.click(lookupTable, fx(() -> row(lookupTable, (SkuCategoriesModel c) -> category.equals(c.getSkuCategoryName()))), 1, 2);
        assertEquals(category, text(loader, "txt_selected_value"));

        String name = TestSupport.unique("Shirt");
        type(loader, "skuRegName", name);
        type(loader, "skuRegDescription", "long sleeve");
        type(loader, "sellingPrice", "250");
        TestSupport.fire(loader, "saveSkuRegistration");
        // CONCAT_WS joins category id, price, vat, reorder level and stock. The typed 250 is
        // stored as 250.00, and vat 1, reorder level 0 and stock 0 are what the save stores for
        // fields the test never typed.
        assertEquals(categoryId + " 250.00 1 0 0", queryOne("SELECT CONCAT_WS(' ', skucategoryId, retailprice, vat, "
                + "reorderlevel, sku_stock) FROM pos_skus_registration WHERE skuname = ?", name));

        TableView skus = table(loader, "borderpaneskuRegWrapper");
        int index = fx(() -> row(skus, (SkusModel s) -> name.equals(s.getSkuname())));
        // A vat of 1 is shown as VATABLE, and the row carries the category's name, not its id.
        assertEquals("VATABLE", ((SkusModel) skus.getItems().get(index)).getVatable());
        assertEquals(category, ((SkusModel) skus.getItems().get(index)).getSkuCatName());
        // One click on column 0 loads the SKU into the form, where the price shows as the double
        // 250.0.
        TestSupport.click(skus, index, 0, 1);
        assertEquals("250.0", text(loader, "sellingPrice"));
        type(loader, "skuRegName", name + "X");
        type(loader, "sellingPrice", "275.5");
        TestSupport.fire(loader, "saveSkuRegistration");
        assertEquals("275.50", queryOne("SELECT retailprice FROM pos_skus_registration WHERE skuname = ?", name + "X"));
        // There is still one SKU in the new category, so the edit updated the row instead of
        // adding one.
        assertEquals("1", queryOne("SELECT COUNT(*) FROM pos_skus_registration WHERE skucategoryId = ?", categoryId));
        assertTrue(fx(() -> row(table(loader, "borderpaneskuRegWrapper"), (SkusModel s) -> (name + "X").equals(s.getSkuname()))) >= 0);
    }

    @Test
    void skuEditedFromItsRowKeepsItsCategory() throws Exception {
        String category = TestSupport.unique("Cat");
        SkuCategoriesModel.addNewSkuCategory(category, null);
        String categoryId = queryOne(
                "SELECT skucategoryId FROM pos_skus_categories_registration WHERE skucategoryname = ?", category);
        String name = TestSupport.unique("Skirt");
        // The SKU is made through the model, so the form has never had a category chosen for it.
        SkusModel.addNewSku(Integer.parseInt(categoryId), name, null, 100, 0, 1, 0);
        FXMLLoader loader = skuTab();
        TableView skus = table(loader, "borderpaneskuRegWrapper");
        TestSupport.click(skus, fx(() -> row(skus, (SkusModel s) -> name.equals(s.getSkuname()))), 0, 1);
        // Choosing the row fills in its category's name as the selected value.
        assertEquals(category, text(loader, "txt_selected_value"));
        type(loader, "skuRegName", name + "X");
        TestSupport.fire(loader, "saveSkuRegistration");
        // The edit changed only the name and kept the category id.
        assertEquals(categoryId, queryOne("SELECT skucategoryId FROM pos_skus_registration WHERE skuname = ?", name + "X"));
    }

    @Test
    void skuWithoutCategoryIsRefused() throws Exception {
        FXMLLoader loader = skuTab();
        String name = TestSupport.unique("Shirt");
        type(loader, "skuRegName", name);
        type(loader, "sellingPrice", "250");
        TestSupport.fire(loader, "saveSkuRegistration");
        // Without a chosen category the save is refused and no SKU row appears.
        assertEquals("No category.\nplease select Sku category", TestSupport.lastMessage());
        assertNull(queryOne("SELECT skuId FROM pos_skus_registration WHERE skuname = ?", name));
    }
}
