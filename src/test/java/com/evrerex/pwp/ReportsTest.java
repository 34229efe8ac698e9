/*
 * Tests the reports screen against one set of rows that writeRows stores once before any test
 * runs. That data is a SKU with cutting cost 150 and sewing cost 80, one employee, two jobs,
 * advances, and a fabric with stock and usage. The March rows are the ones that should show up,
 * and the April rows and last-year rows are what the month and year filters must drop. Each test
 * opens ReportsHome_1.fxml on a tab chosen by its title and sets the combos the way a user would.
 * It then checks the table cells, read on the FX side through fx, and the text of the PDF written
 * to the report folder. The static fields carry the ids and names from writeRows into the tests.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.fx;
import static com.evrerex.pwp.TestSupport.table;
import static com.evrerex.pwp.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.models.EmployeeRegistration;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The reports screen, on rows this test writes: March rows of the current year are reported, April
 * rows are the other month that the filters must leave out.
 */
class ReportsTest {

    /**
     * The current year as text, used both for combo values and as the prefix of every date
     * written.
     */
    static final String YEAR = "" + LocalDate.now().getYear();

    static String employee;
    static String employeeName;
    static String fabricName;
    static int job;

    @BeforeAll
    static void writeRows() throws Exception {
        TestSupport.start();
        int sku = FunctionGenerateEntityCode.generatedCode("pos_skus_registration");
        update("INSERT INTO pos_skus_registration (skuId, skuname, vat) VALUES (?, ?, 1)", sku, TestSupport.unique("Shirt"));
        update("INSERT INTO piece_item_sku_matrix (skuid, costofcutting, costofsewing) VALUES (?, 150, 80)", sku);
        // Employee ids are text here, so the generated code is given the "EMP" prefix.
        employee = "EMP" + FunctionGenerateEntityCode.generatedCode("pwp_employees_registration");
        employeeName = TestSupport.unique("Jane ");
        update("INSERT INTO pwp_employees_registration (employeeId, fullName, status) VALUES (?, ?, 1)", employee, employeeName);
        job = FunctionGenerateEntityCode.generatedCode("piece_jobs");
        int aprilJob = FunctionGenerateEntityCode.generatedCode("piece_jobs");
        // Both jobs are created on March 5. They differ only in when their cutting finished.
        for (int id : new int[]{job, aprilJob}) {
            update("INSERT INTO piece_jobs (jobId, empid, skuid, status, last_update) VALUES (?, ?, ?, 1, ?)", id, employee, sku, YEAR + "-03-05");
        }
        // Cutting for the reported job finished on March 10 at 150. The other job's cutting, at 99
        // on April 2, must stay out of March totals.
        update("INSERT INTO piece_finished_cutting_material (jobid, datefinished, cuttingcost) VALUES (?, ?, 150)", job, YEAR + "-03-10");
        update("INSERT INTO piece_finished_cutting_material (jobid, datefinished, cuttingcost) VALUES (?, ?, 99)", aprilJob, YEAR + "-04-02");
        // Assigns the employee as sewer of the job. This is what lets the sewing cost count toward
        // the employee's pay.
        update("INSERT INTO piece_assign_sewers_materilas (jobid, empid) VALUES (?, ?)", job, employee);
        // Sewing finished on March 20 at 80. Added to the cutting, the employee's March total is
        // 150 + 80 = 230.
        update("INSERT INTO piece_sewing_finished (jobid, datefinished, sewingcost) VALUES (?, ?, 80)", job, YEAR + "-03-20");
        // There is one March advance of 50 and one April advance of 70, so the March advance total
        // is 50.
        update("INSERT INTO pwp_employee_advance_payment (advanceid, employeeId, amount, dateIssued) VALUES (?, ?, 50, ?)",
                FunctionGenerateEntityCode.generatedCode("pwp_employee_advance_payment"), employee, YEAR + "-03-15");
        update("INSERT INTO pwp_employee_advance_payment (advanceid, employeeId, amount, dateIssued) VALUES (?, ?, 70, ?)",
                FunctionGenerateEntityCode.generatedCode("pwp_employee_advance_payment"), employee, YEAR + "-04-01");
        int fabric = FunctionGenerateEntityCode.generatedCode("pwp_material_registration");
        fabricName = TestSupport.unique("Twill");
        update("INSERT INTO pwp_material_registration (fabricId, name) VALUES (?, ?)", fabric, fabricName);
        // The March stock is 10 m, 3 pieces at 12 each, a cost of 36. The April stock is 5 m, 2
        // pieces at 9 each.
        update("INSERT INTO pwp_stocking_fabrics (stockid, fabricId, lengthinmetres, quantity, priceperunit, dateofpurchase) VALUES (?, ?, 10, 3, 12, ?)",
                FunctionGenerateEntityCode.generatedCode("pwp_stocking_fabrics"), fabric, YEAR + "-03-08");
        update("INSERT INTO pwp_stocking_fabrics (stockid, fabricId, lengthinmetres, quantity, priceperunit, dateofpurchase) VALUES (?, ?, 5, 2, 9, ?)",
                FunctionGenerateEntityCode.generatedCode("pwp_stocking_fabrics"), fabric, YEAR + "-04-08");
        // Records 7.5 of this fabric used on the job. The current stock report takes it off the
        // stocked amount.
        update("INSERT INTO piece_material_usage (usageid, jobid, materialid, quantity, type) VALUES (?, ?, ?, 7.5, 1)",
                FunctionGenerateEntityCode.generatedCode("piece_material_usage"), job, fabric);
    }

    /**
     * Loads a fresh screen and selects the tab whose title matches. If no title matches, the
     * selection is left as it was.
     */
    static FXMLLoader open(String tabTitle) throws Exception {
        FXMLLoader loader = TestSupport.load("ReportsHome_1.fxml");
        fx(() -> {
            TabPane tabs = (TabPane) TestSupport.lookup(loader, "reportsTabPane");
            for (Tab tab : tabs.getTabs()) {
                if (tab.getText().equals(tabTitle)) {
                    tabs.getSelectionModel().select(tab);
                }
            }
        });
        return loader;
    }

    /** The row of the table whose first column holds the key, as the cells' texts. */
    static String row(TableView table, Object key) {
        for (int row = 0; row < table.getItems().size(); row++) {
            if (String.valueOf(((TableColumn) table.getColumns().get(0)).getCellData(row)).equals(String.valueOf(key))) {
                StringBuilder cells = new StringBuilder();
                for (Object column : table.getColumns()) {
                    cells.append(((TableColumn) column).getCellData(row)).append('|');
                }
                return cells.toString();
            }
        }
        return null;
    }

    /** Each row's cells of the given columns, space separated, a line a row. */
    static String rows(TableView table, int... columns) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < table.getItems().size(); row++) {
            for (int column : columns) {
                text.append(((TableColumn) table.getColumns().get(column)).getCellData(row)).append(column == columns[columns.length - 1] ? "\n" : " ");
            }
        }
        return text.toString();
    }

    /** Picks the value from the combo's list, as a user does: a value it does not offer stays unpicked. */
    static void choose(FXMLLoader loader, String combo, String value) throws Exception {
        // Runs on the FX side so the combo's listeners react as they would to a user. indexOf
        // gives -1 for a value the list does not offer.
        fx(() -> {
            ComboBox box = (ComboBox) TestSupport.lookup(loader, combo);
            box.getSelectionModel().select(box.getItems().indexOf(value));
        });
    }

    static void chooseEmployee(FXMLLoader loader, String combo) throws Exception {
        fx(() -> {
            // The items are EmployeeRegistration objects, so the employee is chosen by comparing
            // employee ids rather than by text.
            ComboBox<EmployeeRegistration> box = (ComboBox<EmployeeRegistration>) TestSupport.lookup(loader, combo);
            box.getItems().stream().filter(e -> e.getEmployeeId().equals(employee)).forEach(box.getSelectionModel()::select);
        });
    }

    static String pdf(String name) throws Exception {
        // The file name is the report folder, the report name and the system date. The assert
        // message shows the path when the file is missing.
        File file = new File(SystemVariables.REPORT_FOLDER + name + SystemVariables.SYSTEM_DATE + ".pdf");
        assertTrue(file.exists(), file.toString());
        return TestSupport.pdfText(file.getPath());
    }

    @Test
    void currentStockIsStockedLessUsedPerFabric() throws Exception {
        FXMLLoader loader = open("Current Stock Report");
        TableView table = table(loader, "borderpaneCurrentStockWrapper");
        // Columns 1 to 4 are name, stocked, used and left. Stocked is 10·3 + 5·2 = 40, and 40 −
        // 7.5 = 32.5.
        assertTrue(fx(() -> rows(table, 1, 2, 3, 4)).contains(fabricName + " 40.0 7.5 32.5\n"));
        TestSupport.fire(loader, "buttonGenerateStockReport");
        assertTrue(pdf("fabric stock").contains(fabricName + " 40.0 7.5 32.5"));
    }

    @Test
    void stockingReportShowsTheChosenMonthOnly() throws Exception {
        FXMLLoader loader = open("Stocking Report");
        choose(loader, "comboSelectCategory", "Fabric Stocking");
        choose(loader, "comboStockingMonth", "03");
        choose(loader, "comboStockingYear", YEAR);
        TableView table = table(loader, "borderpaneStockWrapper");
        String text = fx(() -> rows(table, 1, 5));
        // Columns 1 and 5 are name and purchase date. Only the March purchase may show.
        assertTrue(text.contains(fabricName + " " + YEAR + "-03-08\n") && !text.contains(YEAR + "-04-08"), text);
        assertTrue(((Label) TestSupport.lookup(loader, "labelTotalStock")).getText().startsWith("TOTAL  FABRIC COST"));
        TestSupport.fire(loader, "buttonGenerateStockingReport");
        // The PDF line carries length, quantity, price, date and cost, where 3 × 12 = 36.0.
        assertTrue(pdf("Item  stocking Report").contains(fabricName + " 10.0 3.0 12.0 " + YEAR + "-03-08 36.0"));
    }

    @Test
    void stockingReportKeepsEveryPickedFilterInAnyOrder() throws Exception {
        int fabric = FunctionGenerateEntityCode.generatedCode("pwp_material_registration");
        String lastYears = TestSupport.unique("Drill");
        update("INSERT INTO pwp_material_registration (fabricId, name) VALUES (?, ?)", fabric, lastYears);
        // A stock dated March of last year, which the year filter must drop even when the month is
        // March.
        update("INSERT INTO pwp_stocking_fabrics (stockid, fabricId, lengthinmetres, quantity, priceperunit, dateofpurchase) VALUES (?, ?, 1, 1, 1, ?)",
                FunctionGenerateEntityCode.generatedCode("pwp_stocking_fabrics"), fabric, (Integer.parseInt(YEAR) - 1) + "-03-08");
        FXMLLoader loader = open("Stocking Report");
        choose(loader, "comboStockingYear", YEAR);
        String text = fx(() -> rows(table(loader, "borderpaneStockWrapper"), 1, 5));
        // With only the year picked, the April row shows and last year's does not.
        assertTrue(text.contains(fabricName + " " + YEAR + "-04-08\n") && !text.contains(lastYears), text);
        choose(loader, "comboStockingMonth", "03");
        choose(loader, "comboSelectCategory", "Fabric Stocking");
        // The month and category are picked after the year, and the year filter must still hold
        // together with the new ones.
        text = fx(() -> rows(table(loader, "borderpaneStockWrapper"), 1, 5));
        assertTrue(text.contains(fabricName + " " + YEAR + "-03-08\n") && !text.contains(YEAR + "-04-08") && !text.contains(lastYears), text);
    }

    @Test
    void jobsReportListsTheJobsInTheChosenState() throws Exception {
        FXMLLoader loader = open("Jobs Report");
        choose(loader, "comboSelectJob", "Jobs Created");
        TableView table = table(loader, "borderpaneJobWrapper");
        // The row's last cell is the job's last_update date, March 5.
        assertTrue(fx(() -> row(table, job)).endsWith(YEAR + "-03-05|"));
        TestSupport.fire(loader, "buttonGenerateJobReport");
        assertTrue(pdf("Jobs Report").contains(String.valueOf(job)));
    }

    @Test
    void employeeJobsReportTotalsTheMonthsCuttingAndSewing() throws Exception {
        FXMLLoader loader = open("Employee Jobs Report");
        choose(loader, "cb_month_jobs", "03");
        choose(loader, "cb_year_jobs", YEAR);
        chooseEmployee(loader, "cb_employee_jobs");
        // 150 for cutting plus 80 for sewing. The April cutting of 99 is left out.
        assertEquals("230.0", ((TextField) TestSupport.lookup(loader, "jobsTotalAmount")).getText());
        TestSupport.fire(loader, "generateEmployeeJobsReport");
        String text = pdf(employeeName + " jobs report ");
        assertTrue(text.contains(YEAR + "-03-10") && text.contains(YEAR + "-03-20") && text.contains("Total : 230.0"), text);
        assertTrue(!text.contains(YEAR + "-04-02"), text);
    }

    @Test
    void employeeJobsTabReloadsWithoutErrorWhenShownAgain() throws Exception {
        FXMLLoader loader = open("Employee Jobs Report");
        List<Throwable> errors = new ArrayList<>();
        // Catches exceptions that are thrown while the tabs switch away and back, on the thread
        // that runs the block. The handler is removed again before the block ends.
        fx(() -> {
            Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> errors.add(error));
            TabPane tabs = (TabPane) TestSupport.lookup(loader, "reportsTabPane");
            tabs.getSelectionModel().select(tabs.getTabs().stream().filter(tab -> tab.getText().equals("Employee Advance Report")).findFirst().get());
            tabs.getSelectionModel().select(tabs.getTabs().stream().filter(tab -> tab.getText().equals("Employee Jobs Report")).findFirst().get());
            Thread.currentThread().setUncaughtExceptionHandler(null);
        });
        assertEquals(List.of(), errors);
    }

    @Test
    void employeeAdvanceReportTotalsTheMonthsAdvances() throws Exception {
        FXMLLoader loader = open("Employee Advance Report");
        choose(loader, "cb_month_advance", "03");
        choose(loader, "cb_year_advance", YEAR);
        chooseEmployee(loader, "cb_employee_advance");
        // Only the March advance of 50 counts. The April advance of 70 is left out.
        assertEquals("50.0", ((TextField) TestSupport.lookup(loader, "advanceTotalAmount")).getText());
        TestSupport.fire(loader, "generateEmployeeAdvanceReport1");
        String text = pdf(employeeName + " Advance report ");
        assertTrue(text.contains(YEAR + "-03-15") && text.contains("Total : 50.0") && !text.contains(YEAR + "-04-01"), text);
    }

    @Test
    void salariesReportGivesEachEmployeesNetPayAndPaySlips() throws Exception {
        FXMLLoader loader = open("Employee Salaries Report");
        choose(loader, "cb_month_salary", "03");
        choose(loader, "cb_year_salary", YEAR);
        TableView table = table(loader, "borderpaneEmployeeSalaryWrapper");
        // Net pay is the jobs total less the advances: 230.0 − 50.0 = 180.0.
        assertEquals(employee + "|" + employeeName + "|230.0|50.0|180.0|", fx(() -> row(table, employee)));
        TestSupport.fire(loader, "generateEmployeeSalaryReport");
        assertTrue(pdf("All Employees Salaries report ").contains(employeeName + " 230.0 50.0 180.0"));
        TestSupport.fire(loader, "generateEmployeeSalarySlips");
        String slips = pdf("Employees Salaries Payslips ");
        // The payslip heading names the month in capitals together with the year.
        assertTrue(slips.contains("MARCH " + YEAR + " PAYSLIP.") && slips.contains(employeeName), slips);
    }
}
