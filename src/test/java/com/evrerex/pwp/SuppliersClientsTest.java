/*
 * Registers, edits and re-registers suppliers, clients and shops on the SuppliersClientsSetup
 * screen, one tab each. The three tests share registerAndEdit and differ only in tab, table, field
 * ids, columns and the exact message texts, trailing spaces included. Rows are found by a unique
 * name, checked with queryOne, and deleted by name prefix at the end. A last test checks that an
 * empty supplier name saves nothing.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.fx;
import static com.evrerex.pwp.TestSupport.lookup;
import static com.evrerex.pwp.TestSupport.queryOne;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SuppliersClientsTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    /**
     * Pairs fields with values by index and sets them all in one FX-thread run. values must be at
     * least as long as fields.
     */
    static void type(FXMLLoader loader, String[] fields, String... values) throws Exception {
        fx(() -> {
            for (int i = 0; i < fields.length; i++) {
                ((TextField) lookup(loader, fields[i])).setText(values[i]);
            }
        });
    }

    /**
     * Opens the tab, registers a row named uniquely, finds it in the tab's table, clicks its edit
     * column, changes the address (second field) and saves again; checks messages, table and
     * database, then that the cleared form refuses an empty save, and that a click on another
     * column after the edit column leaves the next save an insert.
     */
    static void registerAndEdit(String tab, String table, String nameColumn, String[] fields, String save,
            String wrapper, int editColumn, String saved, String updated, String nameError) throws Exception {
        FXMLLoader loader = TestSupport.open("SuppliersClientsSetup.fxml", "registrationTabbedPane", tab);
        String name = TestSupport.unique("SC ");
        String[] values = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Each field gets the name plus its index. Because fields[1] must be the address
            // field, the address is name + " 1".
            values[i] = name + " " + i;
        }
        values[0] = name;
        type(loader, fields, values);
        TestSupport.fire(loader, save);
        assertEquals(saved, TestSupport.lastMessage());
        String where = " FROM " + table + " WHERE " + nameColumn + " = ?";
        // The insert stored the address typed into the second field.
        assertEquals(name + " 1", queryOne("SELECT address" + where, name));

        TableView shown = TestSupport.table(loader, wrapper);
        int row = TestSupport.row(shown, 0, name);
        assertTrue(row >= 0);
        // Clicking the edit column loads the row back into the form, which the next check confirms
        // through the name field.
        TestSupport.click(shown, row, editColumn, 1);
        assertEquals(name, TestSupport.text(loader, fields[0]));
        TestSupport.type(loader, fields[1], "Moved " + name);
        TestSupport.fire(loader, save);
        assertEquals(updated, TestSupport.lastMessage());
        assertEquals("Moved " + name, queryOne("SELECT address" + where, name));
        // Still one row with the name, so the edited save updated the row and did not insert a
        // second.
        assertEquals("1", queryOne("SELECT COUNT(*)" + where, name));

        TestSupport.fire(loader, save);
        // After the update the form is cleared, so saving again stops at the name check.
        assertEquals(nameError, TestSupport.lastMessage());

        // The table is fetched again before the next clicks rather than reusing the earlier
        // reference.
        shown = TestSupport.table(loader, wrapper);
        TestSupport.click(shown, TestSupport.row(shown, 0, name), editColumn, 1);
        // A click on column 0 after the edit column ends the edit, so the save below inserts a new
        // row.
        TestSupport.click(shown, TestSupport.row(shown, 0, name), 0, 1);
        values[0] = name + " new";
        type(loader, fields, values);
        TestSupport.fire(loader, save);
        assertEquals(saved, TestSupport.lastMessage());
        assertEquals("Moved " + name, queryOne("SELECT address" + where, name));
        // The new row carries the original address, name + " 1", and the edited row keeps its
        // moved address.
        assertEquals(name + " 1", queryOne("SELECT address" + where, name + " new"));
        // The LIKE prefix removes both rows the run wrote: the name and the name + " new".
        TestSupport.update("DELETE FROM " + table + " WHERE " + nameColumn + " LIKE ?", name + "%");
    }

    @Test
    void registerAndEditASupplier() throws Exception {
        registerAndEdit("supplierRegTab", "piece_suppliers", "name",
                new String[]{"supplierName", "supplierAddress", "supplierPhoneno"}, "saveSupplier", "anchorSupplierWrapper", 3,
                "Successfully Saved Supplier Details  ", "Successfully Updated  Supplier Details ", "Please Enter Supplier Name  ");
    }

    @Test
    void registerAndEditAClient() throws Exception {
        registerAndEdit("clientRegTab", "piece_client_registration", "name",
                new String[]{"clientName", "clientAddress", "clientEmail", "clientPhoneno"}, "saveClient", "anchorClientWrapper", 4,
                "Successfully Saved Client Details  ", "Successfully Updated  Client Details ", "Please Enter Client Name  ");
    }

    @Test
    void registerAndEditAShop() throws Exception {
        registerAndEdit("shopRegTab", "piece_shop_registration", "shopname",
                new String[]{"shopName", "shopAddress", "location", "shopOfficeNumber"}, "saveShop", "anchorShopWrapper", 4,
                "Successfully Saved Shop  ", "Successfully Updated  Shop Details", "Please Enter Shop   Name");
    }

    @Test
    void anEmptyNameShowsTheErrorAndSavesNothing() throws Exception {
        // Loaded without choosing a tab. The supplier fields are still reached through the
        // loader's namespace.
        FXMLLoader loader = TestSupport.load("SuppliersClientsSetup.fxml");
        String address = TestSupport.unique("Nowhere ");
        type(loader, new String[]{"supplierName", "supplierAddress", "supplierPhoneno"}, "", address, "0700");
        TestSupport.fire(loader, "saveSupplier");
        assertEquals("Please Enter Supplier Name  ", TestSupport.lastMessage());
        // The unique address shows no supplier row was written for the refused save.
        assertNull(queryOne("SELECT supplierid FROM piece_suppliers WHERE address = ?", address));
    }
}
