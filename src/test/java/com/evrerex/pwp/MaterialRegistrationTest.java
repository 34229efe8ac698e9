/*
 * Drives the material registration screen the way a user does: it types into fields found by
 * fx:id, fires the save buttons, and then checks two things, the last message shown and the row
 * read straight from the database. Each test builds its names with TestSupport.unique, so a search
 * matches only the row that test created. This matters because earlier rows stay in the shared
 * tables. The search helper types the filter text first and only then reads the table from its
 * wrapper, so the table it returns already reflects that filter.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class MaterialRegistrationTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    /** Filters the tab's table by the search text and returns it, as the wrapper now shows it. */
    private static TableView search(FXMLLoader loader, String searchField, String wrapper, String text) throws Exception {
        type(loader, searchField, text);
        return TestSupport.table(loader, wrapper);
    }

    /**
     * Reads row 0 of the given column as text. String.valueOf turns a null cell into "null" rather
     * than throwing. Callers first make sure the search left exactly one row.
     */
    private static String cell(TableView table, int column) {
        return String.valueOf(((TableColumn) table.getColumns().get(column)).getCellData(0));
    }

    @Test
    void registerAFabricFindItAndEditIt() throws Exception {
        FXMLLoader loader = TestSupport.load("MaterialRegistration.fxml");
        // A unique name is what lets the search below expect exactly one hit.
        String name = TestSupport.unique("Fab");
        type(loader, "fabricName", name);
        type(loader, "fabricDescription", "cotton twill");
        TestSupport.fire(loader, "saveFabric");
        assertEquals("Successfully Saved new Fabric", TestSupport.lastMessage());
        // The screen assigns the id itself, so the test reads it back by the unique name and uses
        // it to check the table and later updates.
        String id = TestSupport.queryOne("SELECT fabricId FROM pwp_material_registration WHERE name = ?", name);

        TableView table = search(loader, "fabricSearch", "anchorFabricRegWrapper", name);
        assertEquals(1, table.getItems().size());
        assertEquals(id, cell(table, 0));
        // Searching by the id alone also narrows the table to this one row, so the filter matches
        // the id column as well as the name.
        assertEquals(1, search(loader, "fabricSearch", "anchorFabricRegWrapper", id).getItems().size());

        // Clicking the row loads it into the form. The save that follows is then an update of that
        // row, not a new registration.
        TestSupport.click(table, 0, 3, 1);
        assertEquals(name, TestSupport.text(loader, "fabricName"));
        type(loader, "fabricDescription", "heavy twill");
        TestSupport.fire(loader, "saveFabric");
        assertEquals("Successfully Updated Fabric", TestSupport.lastMessage());
        assertEquals("heavy twill", TestSupport.queryOne(
                "SELECT description FROM pwp_material_registration WHERE fabricId = ?", id));
        // Column 2 shows the description, so the table is checked to show the edited value and not
        // only the database.
        assertEquals("heavy twill", cell(search(loader, "fabricSearch", "anchorFabricRegWrapper", name), 2));
        TestSupport.fire(loader, "saveFabric"); // the save cleared the form
        assertEquals("Please enter Fabric Name", TestSupport.lastMessage());
    }

    @Test
    void aFabricWithoutANameIsNotSaved() throws Exception {
        FXMLLoader loader = TestSupport.load("MaterialRegistration.fxml");
        String description = TestSupport.unique("nameless ");
        // The name is set to empty text on purpose, so the name check is what stops this save.
        type(loader, "fabricName", "");
        type(loader, "fabricDescription", description);
        TestSupport.fire(loader, "saveFabric");
        assertEquals("Please enter Fabric Name", TestSupport.lastMessage());
        // The description is unique, so a null result shows that no row was written.
        assertNull(TestSupport.queryOne("SELECT fabricId FROM pwp_material_registration WHERE description = ?", description));
    }

    @Test
    void registerAnAuxiliaryMaterialAndEditIt() throws Exception {
        // Opens the screen with the auxiliary material tab already selected in the tabbed pane.
        FXMLLoader loader = TestSupport.open("MaterialRegistration.fxml", "registrationTabbedPane", "auxMatTab");
        String name = TestSupport.unique("Button");
        type(loader, "auxMaterialName", name);
        TestSupport.fire(loader, "saveAuxMaterial");
        // The expected message must match the screen's text exactly, including its spacing.
        assertEquals("Successfully Saved Auxiliary Material  ", TestSupport.lastMessage());
        String id = TestSupport.queryOne(
                "SELECT materialid FROM piece_auxilliary_item_registration WHERE materialname = ?", name);

        TableView table = search(loader, "auxMatSearch", "auxMatWrapper", name);
        assertEquals(1, table.getItems().size());
        assertEquals(id, cell(table, 0));
        TestSupport.click(table, 0, 3, 1);
        type(loader, "auxMaterialName", name + "L");
        TestSupport.fire(loader, "saveAuxMaterial");
        assertEquals("Successfully Updated  Auxiliary Material  Name", TestSupport.lastMessage());
        assertEquals(name + "L", TestSupport.queryOne(
                "SELECT materialname FROM piece_auxilliary_item_registration WHERE materialid = ?", id));
        // The table is searched again by the new name, because the earlier filter text no longer
        // matches the renamed row.
        TableView edited = search(loader, "auxMatSearch", "auxMatWrapper", name + "L");
        assertEquals(name + "L", cell(edited, 1));
        TestSupport.fire(loader, "saveAuxMaterial"); // the save cleared the form
        assertEquals("Please Enter Auxiliary Material  Name", TestSupport.lastMessage());

        // A click on another cell drops the picked row, so the next save registers a new material.
        TestSupport.click(edited, 0, 3, 1);
        // Clicking column 1 after column 3 is what clears the picked row.
        TestSupport.click(edited, 0, 1, 1);
        type(loader, "auxMaterialName", name + "N");
        TestSupport.fire(loader, "saveAuxMaterial");
        assertEquals("Successfully Saved Auxiliary Material  ", TestSupport.lastMessage());
        // The first material still has the edited name, so the save above inserted a new row
        // instead of overwriting this one.
        assertEquals(name + "L", TestSupport.queryOne(
                "SELECT materialname FROM piece_auxilliary_item_registration WHERE materialid = ?", id));
    }
}
