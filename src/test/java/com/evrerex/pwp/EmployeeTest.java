/*
 * Exercises the employee advance screen: a helper opens it, selects an employee through the action
 * cell and sets the date, and the tests then save amounts against the month's available salary.
 * The helper employee earns 500 in May 2024 and has already taken 100, so at most 400 more may be
 * advanced that month.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.fx;
import static com.evrerex.pwp.TestSupport.lastMessage;
import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.row;
import static com.evrerex.pwp.TestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.pwp.models.EmployeeAdvancedPayments;
import com.evrerex.pwp.models.EmployeeRegistration;

import java.time.LocalDate;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EmployeeTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    /** Opens the EMPLOYEE view, picks the employee's action cell, then the date. */
    static FXMLLoader pick(String id, LocalDate date) throws Exception {
        FXMLLoader loader = TestSupport.load("Employee.fxml");
        TableView<EmployeeRegistration> table = TestSupport.table(loader, "anchoradvanceWrapper");
        int row = fx(() -> row(table, (EmployeeRegistration e) -> e.getEmployeeId().equals(id)));
        TestSupport.click(table, row, 6, 1);
        // The date is set on the FX thread, as any change to a shown control must be.
        fx(() -> ((DatePicker) TestSupport.lookup(loader, "dateIssued")).setValue(date));
        return loader;
    }

    static void save(FXMLLoader loader, String amount) throws Exception {
        TestSupport.type(loader, "advAmount", amount);
        TestSupport.fire(loader, "saveAdvance");
    }

    @Test
    void anAdvanceWithinTheMonthsAvailableSalaryIsSaved() throws Exception {
        String id = employeeWithMaySalary();
        FXMLLoader loader = pick(id, LocalDate.of(2024, 5, 20));
        assertEquals(id, text(loader, "selectedEmployee"));
        // This is cutting 300 plus sewing 200 in May; the April cut and the June sewing of 900
        // each are left out.
        assertEquals("500.0", text(loader, "accSalary"));
        assertEquals("100.0", text(loader, "prevAdvance"));
        // This is exactly the available 500 - 100 = 400, so it is accepted.
        save(loader, "400");
        assertEquals("Successfully Saved  Employee Advance", lastMessage());
        // The amount reads back with two decimals.
        assertEquals("400.00", queryOne("SELECT amount FROM pwp_employee_advance_payment WHERE employeeId = ? AND dateIssued = ?",
                id, "2024-05-20"));
    }

    @Test
    void anAdvanceAboveTheAvailableWithoutADateOrWithoutAnEmployeeIsRefused() throws Exception {
        String id = employeeWithMaySalary();
        FXMLLoader loader = pick(id, LocalDate.of(2024, 5, 21));
        // Half a unit over the 400 available is refused.
        save(loader, "400.5");
        assertTrue(lastMessage().contains("cannot be more than Maximum Available  400.0"), lastMessage());
        fx(() -> ((DatePicker) TestSupport.lookup(loader, "dateIssued")).setValue(null));
        save(loader, "100");
        assertEquals("Please Select Date of Advance.", lastMessage());
        // A freshly loaded screen has no employee selected.
        TestSupport.fire(TestSupport.load("Employee.fxml"), "saveAdvance");
        assertEquals("Please Select Employee.", lastMessage());
        // Only the helper's 100 advance exists; none of the three refused saves wrote a row.
        assertEquals("1", queryOne("SELECT COUNT(*) FROM pwp_employee_advance_payment WHERE employeeId = ?", id));
    }

    @Test
    void updatingAnAdvanceChangesThatAdvanceAlone() throws Exception {
        String id = employeeWithMaySalary();
        EmployeeSalaryTest.advance(id, "2024-05-09", 50);
        EmployeeAdvancedPayments advance = new EmployeeAdvancedPayments();
        // The advance is found by its id, so only that row should change.
        advance.setAdvanceid(Integer.parseInt(queryOne(
                "SELECT advanceid FROM pwp_employee_advance_payment WHERE employeeId = ? AND dateIssued = ?", id, "2024-05-09")));
        advance.setAmount(60);
        advance.setDateIssued("2024-05-09");
        advance.setStatus(1);
        advance.updateEmployeeAdvancedPayments();
        // The helper's 100 advance for the same employee and month is untouched.
        assertEquals("100.00", queryOne("SELECT amount FROM pwp_employee_advance_payment WHERE employeeId = ? AND dateIssued = ?",
                id, "2024-05-02"));
        assertEquals("60.00", queryOne("SELECT amount FROM pwp_employee_advance_payment WHERE employeeId = ? AND dateIssued = ?",
                id, "2024-05-09"));
    }

    /** An employee who cut for 300 and sewed for 200 in May 2024 and took 100 in advance then. */
    static String employeeWithMaySalary() throws Exception {
        String id = TestSupport.unique("EMPA");
        // Only the columns the salary checks need are filled, and the full name repeats the id.
        TestSupport.update("INSERT INTO pwp_employees_registration (employeeId, fullName, idno) VALUES (?, ?, 77)", id, id);
        EmployeeSalaryTest.job(id, "2024-05-06", 300, id, "2024-05-10", 200);
        // Cut in April and sewn in June, this job counts toward no May salary.
        EmployeeSalaryTest.job(id, "2024-04-06", 900, id, "2024-06-10", 900);
        EmployeeSalaryTest.advance(id, "2024-05-02", 100);
        return id;
    }
}
