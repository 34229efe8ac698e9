/*
 * Checks what startup leaves behind and the main window built on it. It covers the created schema
 * and the seeded codes, successive codes from FunctionGenerateEntityCode, and the main window's
 * menus and labels. It also checks that each menu button puts its screen into the main area, and
 * that TableViewRenderer fills columns from property names. TestSupport.start runs only once per
 * JVM, so these tests share one started program with every other test class.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.entorno.utilities.TableViewRenderer;
import com.evrerex.pwp.models.Fabric;
import com.evrerex.pwp.utilities.FXMLLoaderUtil;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import java.util.ArrayList;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.layout.AnchorPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    @Test
    void startCreatesEveryTableAndSeedsTheCodes() throws Exception {
        // Exactly 35 tables in the current schema. Adding or dropping a table at startup changes
        // this count.
        assertEquals("35", TestSupport.queryOne(
                "SELECT COUNT(*) FROM information_schema.tables WHERE table_schema = DATABASE()"));
        // The seeded code for piece_jobs is at least 500.
        assertTrue(Integer.parseInt(TestSupport.queryOne(
                "SELECT next_code FROM pwp_codes WHERE table_name = ?", "piece_jobs")) >= 500);
    }

    @Test
    void codesAreSuccessivePerTableAndANewTableStartsAtTheDefault() throws Exception {
        int first = FunctionGenerateEntityCode.generatedCode("piece_repairs");
        // Codes for one table rise by one on each call.
        assertEquals(first + 1, FunctionGenerateEntityCode.generatedCode("piece_repairs"));
        String fresh = TestSupport.unique("t_");
        // A table name not yet in pwp_codes starts at 1000, and the next call gives 1001.
        assertEquals(1000, FunctionGenerateEntityCode.generatedCode(fresh));
        assertEquals(1001, FunctionGenerateEntityCode.generatedCode(fresh));
        // Removes the row that the two calls added to pwp_codes for the throwaway name.
        TestSupport.update("DELETE FROM pwp_codes WHERE table_name = ?", fresh);
    }

    @Test
    void mainWindowShowsEveryMenuTheUserAndTheInstitution() throws Exception {
        FXMLLoader loader = TestSupport.load("MainUI_1.fxml");
        fx(() -> {
            // Five panes in the finance accordion.
            assertEquals(5, ((Accordion) TestSupport.lookup(loader, "financeAcordion")).getPanes().size());
            for (String id : new String[]{"materialRegistration", "itemsSetup", "employeeSetup", "sewingMatrices",
                    "suppliersAndClientsSetup", "jobsButton", "materialStocking", "itemStocking", "itemSupplies",
                    "employeeButton", "report", "reportSales"}) {
                assertTrue(((Button) TestSupport.lookup(loader, id)).isVisible(), id);
            }
            // The user and business labels come from the profile that start sets, USER001.
            assertEquals("Workshop Manager", ((Label) TestSupport.lookup(loader, "lblUser")).getText());
            assertEquals("PWP Garment Workshop", ((Label) TestSupport.lookup(loader, "lblBusiness")).getText());
        });
    }

    @Test
    void eachMenuButtonOpensItsScreen() throws Exception {
        FXMLLoader loader = TestSupport.load("MainUI_1.fxml");
        Object[][] menus = {{"materialRegistration", "MATERIAL_REGISTRATION"}, {"itemsSetup", "ITEMS_SETUP"},
                {"employeeSetup", "EMPLOYEE_SETUP"}, {"suppliersAndClientsSetup", "SUPPLIERS_CLIENTS_REGISTRATION"},
                {"sewingMatrices", "SEWING_MATRICES"}, {"itemSupplies", "ITEM_SUPPLIES"}, {"itemStocking", "ITEMS_STOCKING"},
                {"materialStocking", "MATERIAL_STOCKING"}, {"employeeButton", "EMPLOYEE"}, {"report", "REPORTS"},
                {"reportSales", "SUPPLY_REPORTS"}, {"jobsButton", "JOBS"}};
        AnchorPane area = (AnchorPane) TestSupport.lookup(loader, "anchorArea");
        for (Object[] menu : menus) {
            TestSupport.fire(loader, (String) menu[0]);
            // The second column names a public static field of FXMLLoaderUtil. get(null) reads it
            // because the field is static, and it holds the screen the button loaded.
            Object screen = FXMLLoaderUtil.class.getField((String) menu[1]).get(null);
            // The screen must exist and be among anchorArea's children after the button fired. The
            // check runs on the FX thread.
            assertTrue(screen != null && fx(() -> area.getChildren().contains(screen)), (String) menu[0]);
        }
    }

    @Test
    void tableRendererShowsTheRowsAndColumnsItIsGiven() throws Exception {
        Fabric row = new Fabric();
        row.setFabricId(7);
        row.setName("Denim");
        ArrayList<Object> rows = new ArrayList<>();
        rows.add(row);
        // Headers and property names pair by position: "ID" with fabricId, "NAME" with name.
        TableView table = fx(() -> new TableViewRenderer(new String[]{"ID", "NAME"}, rows,
                new String[]{"fabricId", "name"}).getTable());
        assertEquals(2, table.getColumns().size());
        assertEquals("NAME", ((TableColumn) table.getColumns().get(1)).getText());
        // Cell 0 of the NAME column reads the name property of the Fabric row, "Denim".
        assertEquals("Denim", ((TableColumn) table.getColumns().get(1)).getCellData(0));
    }
}
