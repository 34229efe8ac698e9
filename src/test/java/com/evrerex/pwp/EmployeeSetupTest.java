/*
 * Drives the employee registration screen through its loaded FXML by typing into fields, firing
 * the save button and clicking a row's action cell. It then checks the message shown, the stored
 * row and the table. Failed saves are followed by corrected ones to show that the form recovers
 * and writes a single row.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.fx;
import static com.evrerex.pwp.TestSupport.lastMessage;
import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.row;
import static com.evrerex.pwp.TestSupport.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.pwp.models.EmployeeRegistration;

import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EmployeeSetupTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    static TableView<EmployeeRegistration> table(FXMLLoader loader) {
        // The table is found inside the anchorEmployeeRegWrapper pane and is looked up again on
        // each call, so a rebuilt table is seen.
        return TestSupport.table(loader, "anchorEmployeeRegWrapper");
    }

    static void register(FXMLLoader loader, String name) throws Exception {
        // The ID number is taken from the clock so that repeated registrations carry different
        // numbers.
        type(loader, "fullName", name, "idNo", "" + (int) (System.nanoTime() % 90000000), "phoneno", "0700111222",
                "address", "Mill Road 4");
        TestSupport.fire(loader, "saveEmployee");
    }

    @Test
    void registeringAnEmployeeSavesItShowsItAndTheSearchFindsIt() throws Exception {
        FXMLLoader loader = TestSupport.load("EmployeeSetup.fxml");
        String name = TestSupport.unique("Emp ");
        register(loader, name);
        assertEquals("Successfully Saved new Employee", lastMessage());
        String id = queryOne("SELECT employeeId FROM pwp_employees_registration WHERE fullName = ?", name);
        // The program assigns the id; the test knows only its EMP prefix.
        assertTrue(id.startsWith("EMP"), id);
        assertEquals("Mill Road 4", queryOne("SELECT address FROM pwp_employees_registration WHERE employeeId = ?", id));
        // The search is typed in upper case and must still match exactly this one employee.
        type(loader, "employeeSearch", name.toUpperCase());
        List<EmployeeRegistration> shown = table(loader).getItems();
        assertEquals(1, shown.size());
        assertEquals(id, shown.get(0).getEmployeeId());
    }

    @Test
    void editingAnEmployeeFromItsActionCellUpdatesTheRow() throws Exception {
        String id = TestSupport.unique("EMPT");
        // Inserted directly with gender FEMALE, a field the test never types, to check that an
        // edit keeps it.
        TestSupport.update("INSERT INTO pwp_employees_registration (employeeId, fullName, idno, phoneNo, gender, address, status)"
                + " VALUES (?, ?, 4411, '0711000000', 'FEMALE', 'Old Street', 0)", id, id);
        FXMLLoader loader = TestSupport.load("EmployeeSetup.fxml");
        TableView<EmployeeRegistration> table = table(loader);
        int row = fx(() -> row(table, (EmployeeRegistration e) -> e.getEmployeeId().equals(id)));
        // Clicking column 6 of the row once loads the employee into the form.
        TestSupport.click(table, row, 6, 1);
        assertEquals("Old Street", TestSupport.text(loader, "address"));
        type(loader, "phoneno", "0799999999");
        TestSupport.fire(loader, "saveEmployee");
        assertEquals("Successfully Updated Employee", lastMessage());
        assertEquals("0799999999", queryOne("SELECT phoneNo FROM pwp_employees_registration WHERE employeeId = ?", id));
        assertEquals("FEMALE", queryOne("SELECT gender FROM pwp_employees_registration WHERE employeeId = ?", id));
        assertTrue(table(loader).getItems().stream().anyMatch(e -> e.getEmployeeId().equals(id)
                && e.getPhoneNo().equals("0799999999")));
    }

    @Test
    void aSaveThatFailsCanBeCorrectedAndSavesTheEmployeeOnce() throws Exception {
        FXMLLoader loader = TestSupport.load("EmployeeSetup.fxml");
        String name = TestSupport.unique("Emp ");
        type(loader, "fullName", name, "idNo", "12a", "phoneno", "0700111222", "address", "Mill Road 4");
        TestSupport.fire(loader, "saveEmployee");
        // The ID number does not parse as an integer, and the parse error's own text is shown.
        assertEquals("For input string: \"12a\"", lastMessage());
        type(loader, "idNo", "1200");
        TestSupport.fire(loader, "saveEmployee");
        assertEquals("Successfully Saved new Employee", lastMessage());
        String id = queryOne("SELECT employeeId FROM pwp_employees_registration WHERE fullName = ?", name);
        int row = fx(() -> row(table(loader), (EmployeeRegistration e) -> e.getEmployeeId().equals(id)));
        TestSupport.click(table(loader), row, 6, 1);
        // A 26-character phone number makes the update fail.
        type(loader, "phoneno", "07001112220700111222070011");
        TestSupport.fire(loader, "saveEmployee");
        assertEquals("Failed to update Employee", lastMessage());
        type(loader, "phoneno", "0700999888");
        TestSupport.fire(loader, "saveEmployee");
        assertEquals("Successfully Updated Employee", lastMessage());
        // Neither the failed first save nor the later update inserted a second row.
        assertEquals("1", queryOne("SELECT COUNT(*) FROM pwp_employees_registration WHERE fullName = ?", name));
        assertEquals("0700999888", queryOne("SELECT phoneNo FROM pwp_employees_registration WHERE employeeId = ?", id));
    }

    @Test
    void aFieldLeftEmptyAfterASaveShowsItsErrorAndSavesNothing() throws Exception {
        FXMLLoader loader = TestSupport.load("EmployeeSetup.fxml");
        // A first successful save clears the form, so the next save has only the name typed.
        register(loader, TestSupport.unique("Emp "));
        String name = TestSupport.unique("Emp ");
        type(loader, "fullName", name);
        TestSupport.fire(loader, "saveEmployee");
        assertEquals("Please enter Employee ID Number", lastMessage());
        // The refused save wrote nothing.
        assertNull(queryOne("SELECT employeeId FROM pwp_employees_registration WHERE fullName = ?", name));
    }
}
