/*
 * Walks jobs through the JOBS screen's steps: creating jobs for a SKU, cutting material, assigning
 * sewers and materials, and finishing sewing, plus repairs and one model update. The shared
 * employee is registered once in start. Helpers seed SKUs with a cost matrix, an auxiliary
 * material and optionally a fabric, and seed jobs at a given status together with the row of the
 * step before it. Each test opens the screen in its own stage, which close shuts afterwards,
 * selects a tab, and narrows the tab's table by a unique name typed into the search field. The job
 * statuses the tests assert trace the steps: 1 when created, 2 when cut, 4 when materials are
 * assigned, 5 when sewn.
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
import static com.evrerex.pwp.TestSupport.unique;
import static com.evrerex.pwp.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.pwp.models.AssignAuxilliaryMaterials;
import com.evrerex.pwp.models.EmployeeJobs;
import com.evrerex.pwp.models.FinishedCuttingMaterials;
import com.evrerex.pwp.models.Job;
import com.evrerex.pwp.models.Repairs;
import com.evrerex.pwp.models.SkusModel;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.time.LocalDate;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JobsTest {

    /**
     * Id of the employee every seeded job belongs to. It is kept as a string so it compares
     * directly with the text that queryOne returns.
     */
    static String emp;
    /**
     * Its unique name, used to choose it in the employee combo box.
     */
    static String empName;
    /**
     * Window of the current test, set by open and closed after each test. It is an instance field
     * because JUnit creates a new instance for each test by default.
     */
    Stage stage;

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
        // Registered once for the whole class; the job helper assigns every job to it.
        empName = unique("Sewer ");
        emp = employee(empName);
    }

    /** Registers an active employee of that name and gives its id. */
    static String employee(String name) throws Exception {
        // The generated int is turned into a string to match the emp field and the text results it
        // is compared with.
        String id = "" + FunctionGenerateEntityCode.generatedCode("pwp_employees_registration");
        update("INSERT INTO pwp_employees_registration (employeeId, fullName, status) VALUES (?, ?, 1)", id, name);
        return id;
    }

    @AfterEach
    void close() throws Exception {
        // Closing runs on the FX thread; a test that never called open leaves stage null, and that
        // case is skipped.
        fx(() -> {
            if (stage != null) {
                stage.close();
            }
        });
    }

    /** A SKU costing 30 to cut and 45 to sew, with an auxiliary material and, if asked, 2.5 of a fabric. */
    static int sku(String name, boolean fabric) throws Exception {
        // Each SKU gets its own category, SKU row and auxiliary material, all under the given name
        // so the search field can find them.
        int cat = FunctionGenerateEntityCode.generatedCode("pos_skus_categories_registration");
        int sku = FunctionGenerateEntityCode.generatedCode("pos_skus_registration");
        int aux = FunctionGenerateEntityCode.generatedCode("piece_auxilliary_item_registration");
        update("INSERT INTO pos_skus_categories_registration (skucategoryId, skucategoryname) VALUES (?, ?)", cat, name);
        update("INSERT INTO pos_skus_registration (skuId, skucategoryId, skuname, vat) VALUES (?, ?, ?, 0)", sku, cat, name);
        // Cutting at 30 and sewing at 45 come back later as the costs saved by the cutting and
        // sewing steps.
        update("INSERT INTO piece_item_sku_matrix (skuid, costofcutting, costofsewing) VALUES (?, 30, 45)", sku);
        update("INSERT INTO piece_auxilliary_item_registration (materialid, materialname) VALUES (?, ?)", aux, name);
        // Four units of the auxiliary material per item.
        update("INSERT INTO piece_item_auxilliary_material (skuid, materialid, quantity) VALUES (?, ?, 4)", sku, aux);
        if (fabric) {
            // The fabric reuses the SKU id as its fabricId, which is why the usage check later
            // matches materialid against the SKU id.
            update("INSERT INTO pwp_material_registration (fabricId, name) VALUES (?, ?)", sku, name);
            // A length of 2.5 is what the assign step records as fabric usage in
            // piece_material_usage.
            update("INSERT INTO piece_material_matrix (skuid, fabricid, length, width) VALUES (?, ?, 2.5, 1.5)", sku, sku);
        }
        return sku;
    }

    /** A job of the SKU at the given status, with the row of the step before it. */
    static int job(int sku, int status, String stepTable) throws Exception {
        int job = FunctionGenerateEntityCode.generatedCode("piece_jobs");
        // Every job is for one item of the shared employee, registered on a fixed date.
        update("INSERT INTO piece_jobs (jobId, empid, jobamount, skuid, status, regdate) VALUES (?, ?, 1, ?, ?, '2026-01-02')",
                job, emp, sku, status);
        // When a step table is given, a row there records the job with the same status; null skips
        // it, as for a job still at status 1.
        if (stepTable != null) {
            update("INSERT INTO " + stepTable + " (jobid, status) VALUES (?, ?)", job, status);
        }
        return job;
    }

    /** Opens the JOBS view in a window on the given tab; the search field narrows its table. */
    FXMLLoader open(String tab, String search, String text) throws Exception {
        FXMLLoader loader = TestSupport.load("Jobs.fxml");
        // Shows the loaded root's scene in a new stage on the FX thread, so the tables get laid
        // out and their cells can be looked up.
        fx(() -> {
            stage = new Stage();
            stage.setScene(((Node) loader.getRoot()).getScene());
            stage.show();
        });
        show(loader, tab, search, text);
        return loader;
    }

    /** Selects the tab of an open JOBS view; the search field narrows its table. */
    static void show(FXMLLoader loader, String tab, String search, String text) throws Exception {
        // The tab selection and the search text are set in one FX task; the tab object is taken
        // from the FXML namespace by its id.
        fx(() -> {
            ((TabPane) lookup(loader, "jobTabbedPane")).getSelectionModel().select((Tab) loader.getNamespace().get(tab));
            ((TextField) lookup(loader, search)).setText(text);
        });
    }

    static void date(FXMLLoader loader, String picker) throws Exception {
        // Every step uses the same fixed day, which saved later checks in datefinished.
        fx(() -> ((DatePicker) lookup(loader, picker)).setValue(LocalDate.of(2026, 3, 4)));
    }

    @Test
    void createJobsMakesOneJobPerItemForTheSkuAndEmployee() throws Exception {
        String name = unique("Shirt ");
        int sku = sku(name, true);
        // The unique name narrows the SKU table to this test's SKU.
        FXMLLoader view = open("createJobsTab", "CreateJobsSearch", name);
        TableView skus = table(view, "anchorCreateJobsWrapper");
        // A column-2 click on the SKU's row loads it into the form and fills skuCreateJobID with
        // the name.
        click(skus, row(skus, (SkusModel s) -> s.getSkuId() == sku), 2, 1);
        // Choosing the employee and 2 items must produce 2 jobs at status 1 for this SKU and
        // employee.
        fx(() -> {
            assertEquals(name, ((TextField) lookup(view, "skuCreateJobID")).getText());
            ((ComboBox) lookup(view, "CreateJobEmployeeID")).getSelectionModel().select(empName);
            ((TextField) lookup(view, "createItemsNo")).setText("2");
        });
        fire(view, "CreatesaveJobs");
        // The message is also passed as the failure text, so a failing run shows what appeared
        // instead.
        assertTrue(lastMessage().startsWith("JOB CREATION SUCCESS"), lastMessage());
        assertTrue(lastMessage().contains("No of Items: 2"));
        assertEquals("2", queryOne("SELECT COUNT(*) FROM piece_jobs WHERE skuid = ? AND empid = ? AND status = 1", sku, emp));
    }

    /** The check box shown in the job's row of the cutting table, once the table is laid out. */
    CheckBox box(FXMLLoader view, int job) throws Exception {
        return fx(() -> {
            TableView jobs = table(view, "anchorCutMaterialWrapper");
            // CSS and layout are forced before the search, so the visible rows and their check
            // boxes exist.
            stage.getScene().getRoot().applyCss();
            stage.getScene().getRoot().layout();
            // Each check box's parent is taken as its table cell, and the item of that cell's row
            // identifies the job; empty rows have no item and are skipped.
            for (Node box : jobs.lookupAll(".check-box")) {
                TableCell cell = (TableCell) box.getParent();
                if (cell.getTableRow() != null && cell.getTableRow().getItem() != null
                        && ((Job) cell.getTableRow().getItem()).getJobid() == job) {
                    return (CheckBox) box;
                }
            }
            // Gives null when no laid-out row holds this job.
            return null;
        });
    }

    /** Ticks the job's box in the cutting table, picks the date and saves. */
    FXMLLoader cut(String name, int job) throws Exception {
        FXMLLoader view = open("cutMaterialTab", "cutMaterialSearch", name);
        CheckBox box = box(view, job);
        // The box is ticked through fire, so its handlers run as they would for a user's click.
        fx(() -> box.fire());
        date(view, "cutDateMaterial");
        fire(view, "saveItemAux1");
        return view;
    }

    /** The step's message, its row (cost, finished on the picked date) and the job's new status. */
    static void saved(String message, String costFrom, String cost, String status, int job) throws Exception {
        assertEquals(message, lastMessage());
        // The given column and table get the job and date filter appended, so one query checks the
        // cost and that the step finished on the picked day.
        assertEquals(cost, queryOne("SELECT " + costFrom + " WHERE jobid = ? AND datefinished = '2026-03-04'", job));
        assertEquals(status, queryOne("SELECT status FROM piece_jobs WHERE jobId = ?", job));
    }

    @Test
    void cutMaterialsSavesTheTickedJobsWithTheirCuttingCost() throws Exception {
        String name = unique("Skirt ");
        int job = job(sku(name, true), 1, null);
        cut(name, job);
        // Cutting saves the 30 from the matrix and moves the job to status 2; the trailing spaces
        // are part of the shown message.
        saved("Job Successfully Saved Cut Jobs  ", "cuttingcost FROM piece_finished_cutting_material", "30.00", "2", job);
        assertTrue(FinishedCuttingMaterials.readAssignedJobs().stream().anyMatch(c -> ((FinishedCuttingMaterials) c).getJobid() == job));
    }

    @Test
    void aTickStaysWithItsJobWhenTheCuttingTableIsSorted() throws Exception {
        String name = unique("Vest ");
        // Both SKUs share the name prefix, so both jobs appear in the filtered table.
        int ticked = job(sku(name + "a", true), 1, null);
        int other = job(sku(name + "b", true), 1, null);
        FXMLLoader view = open("cutMaterialTab", "cutMaterialSearch", name);
        CheckBox box = box(view, ticked);
        fx(() -> box.fire());
        // Sorting column 0 descending reorders the rows after the tick.
        fx(() -> {
            TableView jobs = table(view, "anchorCutMaterialWrapper");
            TableColumn id = (TableColumn) jobs.getColumns().get(0);
            id.setSortType(TableColumn.SortType.DESCENDING);
            jobs.getSortOrder().setAll(id);
        });
        // Boxes are found again after the sort by job, not by row position, so this checks that
        // the tick followed its job.
        assertFalse(box(view, other).isSelected());
        assertTrue(box(view, ticked).isSelected());
    }

    @Test
    void aSkuWithoutFabricMatrixCannotBeCut() throws Exception {
        String name = unique("Coat ");
        // Without fabric, the SKU has no row in piece_material_matrix.
        int job = job(sku(name, false), 1, null);
        cut(name, job);
        // cut ticks and then saves: the tick raises the matrix message, now second to last, and
        // the save then reports that no job is selected.
        assertTrue(TestSupport.MESSAGES.get(TestSupport.MESSAGES.size() - 2).startsWith("Please Go To SETUP And Click SEWING MATRICES"));
        assertEquals("Please Select Jobs Whose Material You Want To Cut  ", lastMessage());
        assertNull(queryOne("SELECT jobid FROM piece_finished_cutting_material WHERE jobid = ?", job));
    }

    /** Opens the tab and clicks the job's ACTION cell (column 3). */
    FXMLLoader pick(String tab, String search, String name, String anchor, int job) throws Exception {
        FXMLLoader view = open(tab, search, name);
        TableView jobs = table(view, anchor);
        click(jobs, row(jobs, (Job j) -> j.getJobid() == job), 3, 1);
        return view;
    }

    @Test
    void assignSewersMaterialsRecordsTheSewerAuxiliaryAndFabricUsage() throws Exception {
        String name = unique("Dress ");
        int sku = sku(name, true);
        // A job at status 2 with its cutting row is what the assign tab lists.
        int job = job(sku, 2, "piece_finished_cutting_material");
        FXMLLoader view = pick("jobAssignMaterialTab", "jobAssignMaterialSearch", name, "anchorAssignJobMaterialWrapper", job);
        TableView jobs = table(view, "anchorAssignJobMaterialWrapper");
        // A column-1 click after the column-3 pick drops the pick, so this save is refused.
        click(jobs, 0, 1, 1);
        fire(view, "JobsaveAssignedMat");
        assertEquals("Please Select Job To Assign Material", lastMessage());
        click(jobs, row(jobs, (Job j) -> j.getJobid() == job), 3, 1);
        // Picking the job again fills jobID with its id.
        fx(() -> assertEquals("" + job, ((TextField) lookup(view, "jobID")).getText()));
        date(view, "JobDateAssigned");
        fire(view, "JobsaveAssignedMat");
        assertEquals("Job Successfully Assigned Materials  ", lastMessage());
        // The sewer row is at status 3 and the auxiliary row at status 4, both for the shared
        // employee; the job itself moves to 4 with the picked date.
        assertEquals(emp, queryOne("SELECT empid FROM piece_assign_sewers_materilas WHERE jobid = ? AND status = 3", job));
        assertEquals(emp, queryOne("SELECT employeeid FROM piece_assign_auxilliary_material WHERE jobid = ? AND status = 4", job));
        assertTrue(AssignAuxilliaryMaterials.readAssignedJobs().stream().anyMatch(a -> ((AssignAuxilliaryMaterials) a).getJobid() == job));
        assertEquals("4", queryOne("SELECT status FROM piece_jobs WHERE jobId = ? AND datematerialsassigned = '2026-03-04'", job));
        // Fabric usage of 2.5 from the matrix with type 1, and the SKU id also serves as
        // materialid.
        assertEquals("2.50", queryOne("SELECT quantity FROM piece_material_usage WHERE jobid = ? AND skuid = ? AND materialid = ? AND type = 1",
                job, sku, sku));
    }

    @Test
    void sewingFinalisedSavesTheSewingCost() throws Exception {
        String name = unique("Trousers ");
        int job = job(sku(name, true), 4, "piece_assign_sewers_materilas");
        String sewerName = unique("Sewer ");
        // A second employee becomes the sewer, so column 2 of the sewing table must show that name
        // rather than the job's own employee.
        update("UPDATE piece_assign_sewers_materilas SET empid = ? WHERE jobid = ?", employee(sewerName), job);
        FXMLLoader view = pick("sewingFinalisedTab", "sewingFinalisedSearch", name, "anchorAssignAuxilliaryMatWrapper1", job);
        TableView jobs = table(view, "anchorAssignAuxilliaryMatWrapper1");
        fx(() -> assertEquals(sewerName, ((TableColumn) jobs.getColumns().get(2))
                .getCellData(row(jobs, (Job j) -> j.getJobid() == job))));
        date(view, "sewingDateFinished");
        fire(view, "sewingSave");
        // Sewing saves the 45 from the matrix and moves the job to status 5.
        saved(" Successfully Saved Sewed Items  ", "sewingcost FROM piece_sewing_finished", "45.00", "5", job);
    }

    @Test
    void jobsPickedInTheAssignAndSewingTabsAreSavedAfterAClickInTheCuttingTab() throws Exception {
        String name = unique("Blouse ");
        int sku = sku(name + "a", true);
        int assigned = job(sku, 2, "piece_finished_cutting_material");
        int sewed = job(sku(name + "s", true), 4, "piece_assign_sewers_materilas");
        int clicked = job(sku(name + "c", true), 1, null);
        update("UPDATE piece_assign_sewers_materilas SET empid = ? WHERE jobid = ?", emp, sewed);
        // One job is picked in the assign tab and another in the sewing tab before a click in the
        // cutting tab; each pick must survive clicks made in the other tabs.
        FXMLLoader view = pick("jobAssignMaterialTab", "jobAssignMaterialSearch", name + "a", "anchorAssignJobMaterialWrapper", assigned);
        show(view, "sewingFinalisedTab", "sewingFinalisedSearch", name + "s");
        TableView sewing = table(view, "anchorAssignAuxilliaryMatWrapper1");
        click(sewing, row(sewing, (Job j) -> j.getJobid() == sewed), 3, 1);
        show(view, "cutMaterialTab", "cutMaterialSearch", name + "c");
        TableView cutting = table(view, "anchorCutMaterialWrapper");
        // The cutting click is on column 4, and nothing saves that job, so it stays at status 1.
        click(cutting, row(cutting, (Job j) -> j.getJobid() == clicked), 4, 1);
        show(view, "jobAssignMaterialTab", "jobAssignMaterialSearch", name + "a");
        date(view, "JobDateAssigned");
        fire(view, "JobsaveAssignedMat");
        // The assign save still uses its own picked job and records usage for that job's SKU.
        assertEquals("" + sku, queryOne("SELECT skuid FROM piece_material_usage WHERE jobid = ?", assigned));
        show(view, "sewingFinalisedTab", "sewingFinalisedSearch", name + "s");
        date(view, "sewingDateFinished");
        fire(view, "sewingSave");
        saved(" Successfully Saved Sewed Items  ", "sewingcost FROM piece_sewing_finished", "45.00", "5", sewed);
        assertEquals("1", queryOne("SELECT status FROM piece_jobs WHERE jobId = ?", clicked));
    }

    @Test
    void withoutTheRepairsTabMissingMatricesAreStillReported() throws Exception {
        String name = unique("Scarf ");
        int sku = sku(name, false);
        // Removing the cost matrix and auxiliary rows leaves a SKU with no matrices of any kind.
        update("DELETE FROM piece_item_sku_matrix WHERE skuid = ?", sku);
        update("DELETE FROM piece_item_auxilliary_material WHERE skuid = ?", sku);
        int assigned = job(sku, 2, "piece_finished_cutting_material");
        int uncut = job(sku, 1, null);
        List<String> tabs = ProfileVariables.POS_MANAGEMENT_SUBMENUS;
        // Drops the Repairs for Clients submenu so the screen opens without the repairs tab; the
        // list is restored in finally.
        ProfileVariables.POS_MANAGEMENT_SUBMENUS = tabs.stream().filter(t -> !t.equals("Repairs for Clients")).toList();
        try {
            FXMLLoader view = open("createJobsTab", "CreateJobsSearch", name);
            TableView skus = table(view, "anchorCreateJobsWrapper");
            click(skus, row(skus, (SkusModel s) -> s.getSkuId() == sku), 2, 1);
            // Clicking the SKU in the create jobs tab reports the missing cutting and sewing
            // costs.
            assertEquals("Please defined  Cost of cutting and sewing  before creating a job", lastMessage());
            show(view, "jobAssignMaterialTab", "jobAssignMaterialSearch", name);
            TableView jobs = table(view, "anchorAssignJobMaterialWrapper");
            click(jobs, row(jobs, (Job j) -> j.getJobid() == assigned), 3, 1);
            // Picking the cut job in the assign tab reports the missing sewing matrix.
            assertTrue(lastMessage().startsWith("Please Go To SETUP And Click SEWING MATRIX To Assign"), lastMessage());
            show(view, "cutMaterialTab", "cutMaterialSearch", name);
            CheckBox box = box(view, uncut);
            fx(() -> box.fire());
            assertTrue(lastMessage().startsWith("Please Go To SETUP And Click SEWING MATRICES"), lastMessage());
            // The refused tick leaves the box cleared.
            assertFalse(box.isSelected());
        } finally {
            ProfileVariables.POS_MANAGEMENT_SUBMENUS = tabs;
        }
    }

    @Test
    void updatingAnEmployeeJobChangesThatJobAlone() throws Exception {
        int first = FunctionGenerateEntityCode.generatedCode("pwp_employee_jobs");
        int second = FunctionGenerateEntityCode.generatedCode("pwp_employee_jobs");
        // Two rows for the same employee; only the row whose jobid is set on the model may change.
        update("INSERT INTO pwp_employee_jobs (employeeId, jobid, quantity) VALUES (?, ?, 1), (?, ?, 1)", emp, first, emp, second);
        EmployeeJobs job = new EmployeeJobs();
        job.setEmployeeId(emp);
        job.setJobid(first);
        job.setQuantity(5);
        job.updateEmployeesJobs();
        assertEquals("5", queryOne("SELECT quantity FROM pwp_employee_jobs WHERE jobid = ?", first));
        assertEquals("1", queryOne("SELECT quantity FROM pwp_employee_jobs WHERE jobid = ?", second));
    }

    @Test
    void repairsSavesTheClientsItemQuantityAndPrice() throws Exception {
        String name = unique("Jacket ");
        int sku = sku(name, false);
        int client = FunctionGenerateEntityCode.generatedCode("piece_client_registration");
        String clientName = unique("Client ");
        update("INSERT INTO piece_client_registration (clientid, name) VALUES (?, ?)", client, clientName);
        // The repairs search is narrowed by the SKU id written as text.
        FXMLLoader view = open("repairsTab", "repairsSearch", "" + sku);
        TableView skus = table(view, "anchorRepairsWrapper");
        int row = row(skus, (Repairs r) -> r.getSkuid() == sku);
        // A column-1 click does not pick the SKU, so saving with only a client chosen is refused
        // for the missing SKU id.
        click(skus, row, 1, 1);
        fx(() -> ((ComboBox) lookup(view, "comboClients")).getSelectionModel().select(clientName));
        fire(view, "saveRepairs");
        assertEquals("Please SKU ID is Recquired  ", lastMessage());
        // A column-2 click picks the SKU and fills skuIDRepairs.
        click(skus, row, 2, 1);
        fx(() -> {
            assertEquals("" + sku, ((TextField) lookup(view, "skuIDRepairs")).getText());
            ((ComboBox) lookup(view, "comboClients")).getSelectionModel().select(clientName);
            ((TextField) lookup(view, "repairQuantiry")).setText("3");
            ((TextField) lookup(view, "unitPriceRepairs")).setText("12.5");
        });
        fire(view, "saveRepairs");
        assertEquals("Successfully Saved  ", lastMessage());
        // Quantity 3 and price 12.5 are stored as 3.00 and 12.50.
        assertEquals("3.00 12.50", queryOne("SELECT CONCAT(quantity, ' ', priceperunit) FROM piece_repairs WHERE clientid = ? AND skuid = ?",
                client, sku));
    }
}
