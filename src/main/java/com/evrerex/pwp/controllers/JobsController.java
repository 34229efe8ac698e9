/*
 * Runs a tabbed JavaFX screen that moves piece jobs through their stages: creating jobs for a SKU,
 * marking cutting done, assigning sewers their materials, recording finished sewing, and logging
 * repairs for clients. On start it keeps only the tabs the user's profile allows and wires one
 * shared listener object per event kind. Selecting a tab rebuilds that tab's table from the model
 * classes, behind a search filter and column sorting. A click on a table's action column copies
 * the row's ids into fields and text boxes, and a date pick stores its date as text. The save
 * buttons then read those fields and write records through the models, so a row and a date must be
 * picked before saving. The stages are marked with status codes 1 to 5.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.AssignAuxilliaryMaterials;
import com.evrerex.pwp.models.AssignJobMaterial;
import com.evrerex.pwp.models.EmployeeRegistration;
import com.evrerex.pwp.models.FinishedCuttingMaterials;
import com.evrerex.pwp.models.ItemAuxilliaryMaterial;
import com.evrerex.pwp.models.ItemMaterialMatrix;
import com.evrerex.pwp.models.ItemSkuMatrix;
import com.evrerex.pwp.models.Job;
import com.evrerex.pwp.models.MaterialsUsageModel;
import com.evrerex.pwp.models.Repairs;
import com.evrerex.pwp.models.SewingFinished;
import com.evrerex.pwp.models.SkuMaterialSewingComposition;
import com.evrerex.pwp.models.SkusModel;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.pwp.utilities.InternalTableViewRenderer;
import com.evrerex.pwp.utilities.PTableColumnUtil;
import com.evrerex.pwp.utilities.PWPVariables;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javafx.beans.property.BooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.util.Callback;

public class JobsController implements Initializable {

    /**
     * Each of these three listener objects serves every control it is attached to. The handlers
     * tell controls apart by comparing e.getSource() by reference with the controller's fields, so
     * a table only reacts while it is the instance held in its field.
     */
    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();

    @FXML
    private Tab jobAssignMaterialTab;
    @FXML
    private Button JobsaveAssignedMat;
    @FXML
    private TextField jobID;
    private TextField JobQuantity;
    @FXML
    private DatePicker JobDateAssigned;
    @FXML
    private TextField jobAssignMaterialSearch;
    @FXML
    private AnchorPane anchorAssignJobMaterialWrapper;
    @FXML
    private TableView<Job> jobAssignMaterialTV;
    @FXML
    private Tab cutMaterialTab;
    @FXML
    private Button saveItemAux1;
    @FXML
    private TextField cutMatJobId;
    @FXML
    private DatePicker cutDateMaterial;
    @FXML
    private TextField cutMaterialSearch;
    @FXML
    private AnchorPane anchorCutMaterialWrapper;
    @FXML
    private TableView<Job> cutMaterialTV;
    @FXML
    private Tab sewingFinalisedTab;
    @FXML
    private Button sewingSave;
    @FXML
    private TextField sewingJobID;
    @FXML
    private DatePicker sewingDateFinished;
    @FXML
    private TextField sewingFinalisedSearch;
    @FXML
    private AnchorPane anchorAssignAuxilliaryMatWrapper1;
    @FXML
    private TableView<Job> sewingFinalisedTV;
    @FXML
    private TabPane jobTabbedPane;
    @FXML
    private Tab createJobsTab;
    @FXML
    private Button CreatesaveJobs;
    /**
     * Holds employee display names taken from the values of EmployeeRegistration.Fetchemployees();
     * the save handlers map the chosen name back to an id.
     */
    @FXML
    private ComboBox CreateJobEmployeeID;
    private ComboBox<?> jobsSKUID;
    @FXML
    private TextField createItemsNo;
    @FXML
    private TextField CreateJobsSearch;
    @FXML
    private AnchorPane anchorCreateJobsWrapper;
    @FXML
    private TableView<SkusModel> createJobsTV;

    /**
     * masterDataCreateJob backs the create-jobs table. masterDataCreatedJobs is reassigned by each
     * of the three job loaders, so it holds the rows of whichever job tab was loaded last.
     */
    private ObservableList<SkusModel> masterDataCreateJob;
    private ObservableList<Job> masterDataCreatedJobs;

    /**
     * These fields carry state from a table click or date pick to a later save. sku, job and
     * repairs hold the last picked rows, and the save handlers null out jobMat, cutMat, assignAux,
     * sewing and repairs once they finish.
     */
    SkusModel sku;
    Job job;
    AssignJobMaterial jobMat;
    FinishedCuttingMaterials cutMat;
    AssignAuxilliaryMaterials assignAux;
    SewingFinished sewing;
    MaterialsUsageModel matUsageModel;
    ArrayList value = new ArrayList();
    /**
     * Resolved from the selected employee name on each create or assign save; both saves write it,
     * and it keeps its old value if no name matches.
     */
    private String employeeId;
    /**
     * assignJobId, assignSkuId and dateDefined are set only when a job passes the check in the
     * assign table, and the assign save reads them.
     */
    private int assignJobId;
    private int assignSkuId;
    private String dateDefined;
    private String assignAuxJobEmpId;
    private int assignAuxJobId;
    private String assignAuxGetDate;
    /**
     * The sewing save reads sewingFinishedDate from the date picker and the job and SKU ids from
     * the last valid click in the sewing table.
     */
    private String sewingFinishedDate;
    private int sewingFinishedJobId;
    private int sewingFinishedSkuId;
    private int cutJobId;
    /**
     * Both dates stay null until their picker fires. The saves treat null as "no date chosen", and
     * a chosen date stays set for every later save.
     */
    String dateAssigned = null;
    String dateCutting = null;
    @FXML
    private TextField skuCreateJobID;
    private TextField jobMaterialID;
    @FXML
    private DatePicker assignAuxMatDate;
    @FXML
    private ComboBox comboEmpID;
    @FXML
    private Tab repairsTab;
    @FXML
    private Button saveRepairs;
    @FXML
    private TextField skuIDRepairs;
    @FXML
    private TextField repairQuantiry;
    @FXML
    private TextField unitPriceRepairs;
    @FXML
    private ComboBox comboClients;
    @FXML
    private TextField repairsSearch;
    @FXML
    private AnchorPane anchorRepairsWrapper;
    @FXML
    private TableView<Repairs> repairsTV;

    Repairs repairs;
    /**
     * Set by the client combo's handler from the last selection above index 0, and used by the
     * repairs save.
     */
    int clientId;
    /**
     * Holds the job ids ticked in the cutting table's check box column; the cutting save writes
     * one record per id and then clears the list.
     */
    ArrayList<Integer> selectedJobs = new ArrayList<>();
    ArrayList<Integer> selectedJobs1 = new ArrayList<>();
    private ObservableList<Repairs> masterDataRepair;
    @FXML
    private AnchorPane anchorAssignJobMaterialAssignedWrapper;
    @FXML
    private TableView<SkuMaterialSewingComposition> jobAssignMaterialAssignedTV;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Must come before the tab selection below, because it decides which tabs are in the pane
        // at all.
        privileges();
        jobAssignMaterialTab.setOnSelectionChanged(onSelectionListener);
        cutMaterialTab.setOnSelectionChanged(onSelectionListener);
        sewingFinalisedTab.setOnSelectionChanged(onSelectionListener);
        createJobsTab.setOnSelectionChanged(onSelectionListener);
        jobAssignMaterialTV.setOnMouseClicked(mouseActionListener);
        sewingFinalisedTV.setOnMouseClicked(mouseActionListener);
        JobDateAssigned.setOnAction(onActionListener);
        cutDateMaterial.setOnAction(onActionListener);
        sewingDateFinished.setOnAction(onActionListener);
        CreatesaveJobs.setOnAction(onActionListener);

        JobsaveAssignedMat.setOnAction(onActionListener);
        saveItemAux1.setOnAction(onActionListener);
        sewingSave.setOnAction(onActionListener);

        comboEmpID.setOnAction(onActionListener);
        comboClients.setOnAction(onActionListener);
        saveRepairs.setOnAction(onActionListener);
        repairsTab.setOnSelectionChanged(onSelectionListener);

        jobAssignMaterialAssignedTV.setOnMouseClicked(mouseActionListener);

        // Loads the tab that is selected right now. If the loop below picks a different tab, the
        // selection-changed handlers load again; if the first permitted tab is already selected,
        // no event fires and only this call fills it.
        loadTabs();
        // Selects the first permitted tab in this fixed order. For example, a profile allowing
        // only "Cut Materials" and "Repairs for Clients" opens on cutMaterialTab.
        Tab[] tabs = {createJobsTab, cutMaterialTab, jobAssignMaterialTab, sewingFinalisedTab, repairsTab};
        for (Tab tab : tabs) {
            if (jobTabbedPane.getTabs().contains(tab)) {
                jobTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }

    }

    private void loadTabs() {
        Tab selectedTab = jobTabbedPane.getSelectionModel().getSelectedItem();
        if (selectedTab != null) {
            // The branch is chosen by the tab's caption text, so a tab whose caption differs from
            // these strings loads nothing.
            switch (selectedTab.getText()) {
                case "Assign Sewers Materials":
                    loadAssingSewersMat();
                    break;
                case "Assign Auxilliary Materials":
                    break;
                case "Cut Materials":
                    loadJobsCutting();
                    break;
                case "Sewing Finalised":
                    loadJobSewed();
                    break;
                case "Create Jobs":
                    loadCreateJobs();
                    break;
                case "Repairs for Clients":
                    loadRepairs();
                    break;
                default:
                    break;
            }
        }

    }

    public void loadFabricTable() {
    }

    private void loadCreateJobs() {
        // The names come from the values of a HashMap, so their order follows the map's iteration
        // order; select(0) preselects whichever comes first.
        ObservableList<String> emp = FXCollections.observableArrayList(EmployeeRegistration.Fetchemployees().values());
        CreateJobEmployeeID.setItems(emp);
        CreateJobEmployeeID.getSelectionModel().select(0);
        masterDataCreateJob = FXCollections.observableArrayList(SkusModel.readSkus());
        // The table is replaced by a new instance and placed into the wrapper pane, so the mouse
        // listener has to be attached again to the new object.
        createJobsTV = SkusModel.SkusData();
        createJobsTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorCreateJobsWrapper, createJobsTV);
        // The search predicate does a case-insensitive substring match on the SKU id's decimal
        // text or on its name, and empty text shows every row. For example, typing "12" keeps SKU
        // 312 and any name containing "12".
        FilteredList<SkusModel> filteredJobData = new FilteredList<>(masterDataCreateJob, p -> true);
        CreateJobsSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredJobData.setPredicate((SkusModel SearchModel) -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (Integer.toString(SearchModel.getSkuId()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU ID
                } else if (SearchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU name
                } else {
                    return false; // Does not match
                }
            });
        });
        // Binding the sorted list's comparator to the table's comparator lets column-header
        // sorting work on the filtered rows.
        SortedList<SkusModel> sortedJobData = new SortedList<>(filteredJobData);
        sortedJobData.comparatorProperty().bind(createJobsTV.comparatorProperty());
        createJobsTV.setItems(sortedJobData);
    }

    private void loadAssingSewersMat() {
        ObservableList<String> emp = FXCollections.observableArrayList(EmployeeRegistration.Fetchemployees().values());
        comboEmpID.setItems(emp);
        comboEmpID.getSelectionModel().select(0);
        // Cell selection is turned on below so the mouse handler can read which column was
        // clicked; column 3 is this table's action column.
        masterDataCreatedJobs = FXCollections.observableArrayList(Job.readAssignSewersMat());
        jobAssignMaterialTV = Job.jobData();
        jobAssignMaterialTV.getSelectionModel().setCellSelectionEnabled(true);
        jobAssignMaterialTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorAssignJobMaterialWrapper, jobAssignMaterialTV);
        FilteredList<Job> filteredAssignSewers = new FilteredList<>(masterDataCreatedJobs, p -> true);
        jobAssignMaterialSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredAssignSewers.setPredicate((Job SearchModel) -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (Integer.toString(SearchModel.getJobid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches job ID
                } else if (SearchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU name
                } else {
                    return false; // Does not match
                }
            });
        });
        SortedList<Job> sortedAssignSewerData = new SortedList<>(filteredAssignSewers);
        sortedAssignSewerData.comparatorProperty().bind(jobAssignMaterialTV.comparatorProperty());
        jobAssignMaterialTV.setItems(sortedAssignSewerData);
    }

    private void loadJobsCutting() {
        // Builds the cutting table with jobDataCutting, which adds the check box column used to
        // fill selectedJobs.
        masterDataCreatedJobs = FXCollections.observableArrayList(Job.readJobCutting());
        cutMaterialTV = jobDataCutting();
        cutMaterialTV.getSelectionModel().setCellSelectionEnabled(true);
        cutMaterialTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorCutMaterialWrapper, cutMaterialTV);
        FilteredList<Job> filteredCutMat = new FilteredList<>(masterDataCreatedJobs, p -> true);
        cutMaterialSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredCutMat.setPredicate((Job SearchModel) -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (Integer.toString(SearchModel.getJobid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches job ID
                } else if (SearchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU name
                } else {
                    return false; // Does not match
                }
            });
        });
        SortedList<Job> sortedCutData = new SortedList<>(filteredCutMat);
        sortedCutData.comparatorProperty().bind(cutMaterialTV.comparatorProperty());
        cutMaterialTV.setItems(sortedCutData);
    }

    private void loadJobSewed() {
        // Rows for the sewing tab, whose column 3 click picks the job whose finished sewing will
        // be saved.
        masterDataCreatedJobs = FXCollections.observableArrayList(Job.readJobFinalisedSewing());
        sewingFinalisedTV = Job.jobDataFinalisedSewing();
        sewingFinalisedTV.getSelectionModel().setCellSelectionEnabled(true);
        sewingFinalisedTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorAssignAuxilliaryMatWrapper1, sewingFinalisedTV);
        FilteredList<Job> filteredFinalised = new FilteredList<>(masterDataCreatedJobs, p -> true);
        sewingFinalisedSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredFinalised.setPredicate((Job SearchModel) -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (Integer.toString(SearchModel.getJobid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches job ID
                } else if (SearchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU name
                } else {
                    return false; // Does not match
                }
            });
        });
        SortedList<Job> sortedAssignAux = new SortedList<>(filteredFinalised);
        sortedAssignAux.comparatorProperty().bind(sewingFinalisedTV.comparatorProperty());
        sewingFinalisedTV.setItems(sortedAssignAux);
    }

    /**
     * Rebuilds the client combo and the repairs table; the save handler calls it after a
     * successful insert to show the new row.
     */
    public void loadRepairs() {

        ObservableList<String> clients = FXCollections.observableArrayList(Repairs.FetchClients().values());
        comboClients.setItems(clients);
        // Index 0 counts as "no client chosen" for both the combo handler and the repairs save.
        comboClients.getSelectionModel().select(0);

        masterDataRepair = FXCollections.observableArrayList(Repairs.readRepairs());
        repairsTV = Repairs.repairsData();
        repairsTV.getSelectionModel().setCellSelectionEnabled(true);
        repairsTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorRepairsWrapper, repairsTV);
        FilteredList<Repairs> filteredRepairData = new FilteredList<>(masterDataRepair, p -> true);
        repairsSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredRepairData.setPredicate((Repairs SearchModel) -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                // Unlike the other tabs, this search matches only digits: the client id's or the
                // SKU id's decimal text, with no name matching.
                if (Integer.toString(SearchModel.getClientid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches client ID
                } else if (Integer.toString(SearchModel.getSkuid()).indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU ID
                } else {
                    return false; // Does not match
                }
            });
        });
        SortedList<Repairs> sortedRepairData = new SortedList<>(filteredRepairData);
        sortedRepairData.comparatorProperty().bind(repairsTV.comparatorProperty());
        repairsTV.setItems(sortedRepairData);
    }

    /**
     * Shows the material composition of the given SKU. The assign save inserts one usage row per
     * row of this table, so it follows the SKU whose job was picked last.
     */
    public void loadItemMaterialMatrixAssigned(int skuid) {
        jobAssignMaterialAssignedTV = SkuMaterialSewingComposition.ItemMaterialMatrixJobTableView(skuid);
        jobAssignMaterialAssignedTV.getSelectionModel().setCellSelectionEnabled(true);
        PWPVariables.UILoader.loadTable(anchorAssignJobMaterialAssignedWrapper, jobAssignMaterialAssignedTV);
        jobAssignMaterialAssignedTV.setOnMouseClicked(mouseActionListener);
    }

    /**
     * Builds the cutting table. The renderer pairs each header with the property at the same
     * position, and the extra "#ACTION" column appended here becomes column index 4, which the cut
     * click handler checks.
     */
    public TableView jobDataCutting() {
        String[] headers = {"Job ID", "SKU ID", "SKU Name", "Employee"};
        String[] property = {"jobid", "skuid", "skuname", "empName"};
        // The rows read here fill the new table first, but loadJobsCutting replaces them with its
        // own filtered and sorted list.
        ArrayList model = Job.readJobCutting();
        InternalTableViewRenderer tbl = new InternalTableViewRenderer(headers, model, property);
        PTableColumnUtil matched = new PTableColumnUtil();
        matched.setText("#ACTION");
        matched.setMinWidth(50);
        matched.setCellValueFactory(new PropertyValueFactory("#ACTION"));
        matched.setCellFactory(
                new Callback<TableColumn<Job, Boolean>, TableCell<Job, Boolean>>() {
                    @Override
                    public TableCell<Job, Boolean> call(TableColumn<Job, Boolean> p) {
                        // Each call makes a new cell; the table reuses cells as rows scroll, so a
                        // cell's tick is worked out again in updateItem.
                        return new CheckBoxTableCell<>();
                    }
                });
        TableView tv = tbl.getTable();
        // The table is made editable so the check box cells can take clicks.
        tv.setEditable(true);
        tv.getColumns().add(matched);

        return tv;
    }

    /**
     * Takes all five tabs out of the pane, then adds back, in array order, those whose caption is
     * listed in the profile's submenus. Re-added tabs go to the end of the pane's tab list.
     */
    private void privileges() {
        Tab[] tabs = {createJobsTab, cutMaterialTab, jobAssignMaterialTab, sewingFinalisedTab, repairsTab};

        for (Tab tab : tabs) {
            jobTabbedPane.getTabs().remove(tab);
        }
        for (Tab tab : tabs) {
            if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                jobTabbedPane.getTabs().add(tab);
            }
        }
    }

    /**
     * A table cell showing one check box, reused for whatever row the cell currently displays.
     */
    public class CheckBoxTableCell<S, T> extends TableCell<S, T> {

        private final CheckBox checkBox;
        private ObservableValue<T> ov;
        private ObservableValue<S> ob;

        public CheckBoxTableCell() {
            this.checkBox = new CheckBox();
            this.checkBox.setAlignment(Pos.CENTER);
            checkBox.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent event) {
                    // The row item is read at click time because a reused cell may now show a
                    // different job than when it was built.
                    CheckBoxTableCell.this.ob = (ObservableValue<S>) CheckBoxTableCell.this.getTableRow().itemProperty();
                    if (CheckBoxTableCell.this.ob.getValue() instanceof Job rowJob) {
                        // A tick is accepted into selectedJobs only if the SKU has a material
                        // matrix. If not, the box is unticked again and the job is left out.
                        if (checkBox.isSelected()) {
                            ItemMaterialMatrix imm = new ItemMaterialMatrix();
                            if (imm.checkRecordAssigned(rowJob.getSkuid())) {
                                selectedJobs.add(rowJob.getJobid());
                            } else {
                                checkBox.setSelected(false);
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux1.getScene().getWindow(), "Please Go To SETUP And Click SEWING MATRICES And Define Fabric Matrix Before You Proceed.. ", NotificationType.ERROR);
                            }
                        } else {
                            // remove by value, not by index
                            selectedJobs.remove(Integer.valueOf(rowJob.getJobid()));
                        }
                    }

                }

            });
            this.setAlignment(Pos.CENTER);
            setGraphic(checkBox);
        }

        @Override
        public void updateItem(T item, boolean empty) {
            super.updateItem(item, empty);

            // Empty rows past the data show no box.
            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
                setGraphic(checkBox);
                // The box shows whether this row's job is in selectedJobs, so a cell reused for
                // another job does not carry its tick over.
                checkBox.setSelected(getTableRow().getItem() instanceof Job rowJob && selectedJobs.contains(rowJob.getJobid()));
                // The box is unbound from the previous row's value before binding to the new one,
                // so one box is never tied to two rows at once. Binding happens only when the
                // column gives a BooleanProperty.
                if (ov instanceof BooleanProperty) {
                    checkBox.selectedProperty().unbindBidirectional((BooleanProperty) ov);
                }
                ov = getTableColumn().getCellObservableValue(getIndex());
                if (ov instanceof BooleanProperty) {
                    checkBox.selectedProperty().bindBidirectional((BooleanProperty) ov);
                }
            }

        }
    }

    //============================================Event Handler=======================================
    class MouseActionListener implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent e) {

            // Each table has its own block, guarded by its source. getSelectedCells().get(0)
            // throws when no cell is selected, and that exception is caught here. Column indexes
            // count from 0.
            if (repairsTV == e.getSource()) {
                try {
                    int col = repairsTV.getSelectionModel().getSelectedCells().get(0).getColumn();
                    // Column 2 picks the row to repair and shows its SKU id. A click on any other
                    // column clears the three input fields, while repairs keeps the last picked
                    // row.
                    if (col == 2) {
                        repairs = repairsTV.getSelectionModel().getSelectedItem();
                        skuIDRepairs.setText(repairs.getSkuid() + "");
                    } else {
                        skuIDRepairs.setText("");
                        repairQuantiry.setText("");
                        unitPriceRepairs.setText("");
                    }
                } catch (Exception ex) {

                }
            }

            if (createJobsTV == e.getSource()) {
                try {
                    int col = createJobsTV.getSelectionModel().getSelectedCells().get(0).getColumn();
                    // Column 2 is the pick column. The SKU name is shown only when
                    // ItemSkuMatrix.chechMatrixDefine returns more than 0; otherwise an error
                    // dialog asks for the cutting and sewing costs first.
                    if (col == 2) {
                        sku = createJobsTV.getSelectionModel().getSelectedItem();
                        ItemSkuMatrix ism = new ItemSkuMatrix();
                        if (ism.chechMatrixDefine(sku.getSkuId()) > 0) {
                            skuCreateJobID.setText("" + sku.getSkuname());
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(CreatesaveJobs.getScene().getWindow(), "Please defined  Cost of cutting and sewing  before creating a job", NotificationType.ERROR);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (jobAssignMaterialTV == e.getSource()) {
                int materialId = 0;
                String materialName = null;
                int amotOfmat = 0;
                try {

                    int col = jobAssignMaterialTV.getSelectionModel().getSelectedCells().get(0).getColumn();
                    // A pick needs an auxiliary material record for the job's SKU. When it has
                    // one, the job's ids and definition date are stored for the save, its employee
                    // is preselected, and its material composition is loaded.
                    if (col == 3) {
                        job = jobAssignMaterialTV.getSelectionModel().getSelectedItem();
                        ItemAuxilliaryMaterial iaxm = new ItemAuxilliaryMaterial();
                        if (iaxm.checkRecordAssigned(job.getSkuid())) {
                            assignJobId = job.getJobid();
                            assignSkuId = job.getSkuid();
                            dateDefined = job.getRegdate();
                            jobID.setText("" + job.getJobid());
                            comboEmpID.getSelectionModel().select(job.getEmpName());
                            value.addAll(Job.setJobCreated(job.getJobid()));
                            loadItemMaterialMatrixAssigned(job.getSkuid());
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(JobsaveAssignedMat.getScene().getWindow(), "Please Go To SETUP And Click SEWING MATRIX To Assign Auxilliary Material Before You Proceed...", NotificationType.ERROR);
                        }
                    } else {
                        jobID.setText("");
                        jobMaterialID.setText(null);
                        JobQuantity.setText(null);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            if (cutMaterialTV == e.getSource()) {
                try {
                    int col = cutMaterialTV.getSelectionModel().getSelectedCells().get(0).getColumn();
                    // Column 4 is the "#ACTION" check box column, so ticking a box also records
                    // that row's job id.
                    if (col == 4) {
                        job = cutMaterialTV.getSelectionModel().getSelectedItem();
                        cutMatJobId.setText("" + job.getJobid());
                        cutJobId = job.getJobid();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (sewingFinalisedTV == e.getSource()) {
                try {
                    int col = sewingFinalisedTV.getSelectionModel().getSelectedCells().get(0).getColumn();
                    // The field shows the SKU name, while sewingFinishedJobId and sewingFinishedSkuId
                    // keep the job and its SKU.
                    if (col == 3) {
                        job = sewingFinalisedTV.getSelectionModel().getSelectedItem();
                        sewingJobID.setText(job.getSkuname());
                        sewingFinishedJobId = job.getJobid();
                        sewingFinishedSkuId = job.getSkuid();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

        }

    }

    class OnActionListener implements EventHandler<ActionEvent> {

        @Override
        public void handle(ActionEvent e) {

            // The create save resolves the employee id, checks the item count and the picked SKU,
            // and then inserts one job row per item.
            if (CreatesaveJobs == e.getSource()) {

                // The combo holds employee display names, not ids. The id is found by searching
                // the map for the first key whose name equals the selected one. If no name
                // matches, employeeId keeps whatever value it had from an earlier save.
                String employeeName = CreateJobEmployeeID.getSelectionModel().getSelectedItem().toString();
                HashMap<String, String> readEmp = EmployeeRegistration.Fetchemployees();
                Set<String> employeeIds = readEmp.keySet();
                for (String keys : employeeIds) {
                    if (readEmp.get(keys).equals(employeeName)) {
                        employeeId = keys;
                        break;
                    }
                }

                if (createItemsNo.getText().equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(CreatesaveJobs.getScene().getWindow(), "Please Enter The No of Items To Make", NotificationType.ERROR);
                    return;
                }
                if (sku != null) {
                    // Non-numeric text makes parseInt throw NumberFormatException, which is not
                    // caught in this handler.
                    int noOfItems = Integer.parseInt(createItemsNo.getText());
                    // One Job object is reused, and only its id changes per insert. Each row
                    // carries the full count as jobamount and status 1. For example, 3 items
                    // insert three rows with new "piece_jobs" ids, each with jobamount 3. If the
                    // second insert fails, iterate stays at 1 and the error dialog shows, while
                    // the first row stays saved.
                    job = new Job();
                    job.setEmpid(employeeId);
                    job.setSkuid(sku.getSkuId());
                    job.setJobamount(noOfItems);
                    job.setStatus(1);
                    int iterate;
                    // The summary lists the ids in the order they were saved. The loop stops at
                    // the first insert that fails.
                    StringBuilder jobSummary = new StringBuilder("\tSUMMARY OF CREATED JOBS").append("\nEmployee: ").append(employeeName).append("\nItem: ").append(sku.getSkuname()).append("\nNo of Items: ").append(noOfItems).append("\n\t\t\t").append("JOB IDs");
                    for (iterate = 0; iterate < noOfItems; iterate++) {
                        job.setJobid(FunctionGenerateEntityCode.generatedCode("piece_jobs"));
                        if (job.addJob()) {
                            jobSummary.append("\n\t\t\t").append(iterate + 1).append(". ").append(job.getJobid());
                        } else {
                            break;
                        }
                    }
                    // iterate is below noOfItems only when an insert failed.
                    if (iterate == noOfItems) {
                        MessagesUtil.displayAlert("JOB CREATION SUCCESS", jobSummary.toString());
                    } else {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(CreatesaveJobs.getScene().getWindow(), "Failed to Created", NotificationType.ERROR);
                    }
                } else {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(CreatesaveJobs.getScene().getWindow(), "Please Select Item to make", NotificationType.ERROR);
                }
            } else if (cutDateMaterial == e.getSource()) {
                // DatePicker gives a LocalDate, and its toString() is the ISO form yyyy-MM-dd,
                // which is what gets stored.
                dateCutting = cutDateMaterial.getValue().toString();
            } else if (saveItemAux1 == e.getSource()) {
                // The cutting save needs at least one ticked job and a cutting date. For each
                // ticked id the one reused record gets status 2 and that job's cutting cost, is
                // inserted, and then the job is updated.
                if (selectedJobs.size() == 0) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux1.getScene().getWindow(), "Please Select Jobs Whose Material You Want To Cut  ", NotificationType.ERROR);

                } else if (dateCutting == null) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux1.getScene().getWindow(), "Please Select The Date  ", NotificationType.ERROR);
                } else if (selectedJobs.size() > 0) {
                    cutMat = new FinishedCuttingMaterials();
                    for (Integer jobID : selectedJobs) {
                        cutMat.setJobid(jobID);
                        cutMat.setDateCuttingfinished(dateCutting);
                        cutMat.setStatus(2);
                        cutMat.setCuttingCost(FinishedCuttingMaterials.cuttingCost(jobID));
                        cutMat.addCutMaterials();
                        cutMat.update(jobID);
                    }
                    // The table is reloaded before selectedJobs is cleared, and the dialog comes
                    // after the reload.
                    loadJobsCutting();
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux1.getScene().getWindow(), "Job Successfully Saved Cut Jobs  ", NotificationType.INFORMATION);
                    selectedJobs.clear();
                }
                cutMat = null;
            } else if (JobDateAssigned == e.getSource()) {
                dateAssigned = JobDateAssigned.getValue().toString();
            } else if (JobsaveAssignedMat == e.getSource()) {
                // Looks up the employee id the same way as the create save: it takes the first map
                // key whose name equals the combo's selection.
                String employeeName = comboEmpID.getSelectionModel().getSelectedItem().toString();
                HashMap<String, String> readEmp = EmployeeRegistration.Fetchemployees();
                Set<String> employeeIds = readEmp.keySet();
                for (String keys : employeeIds) {
                    if (readEmp.get(keys).equals(employeeName)) {
                        employeeId = keys;
                        break;
                    }
                }
                if (jobID.getText().equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(JobsaveAssignedMat.getScene().getWindow(), "Please Select Job To Assign Material", NotificationType.ERROR);
                } else if (dateAssigned == null) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(JobsaveAssignedMat.getScene().getWindow(), "The Field Date Should Not Be Empty, Please Select date", NotificationType.ERROR);
                } else if (jobMat == null) {
                    // Builds two records for the picked job: a material assignment with status 3,
                    // carrying the job's definition date, and an auxiliary assignment with status
                    // 4. Both use the same employee and assignment date.
                    jobMat = new AssignJobMaterial();
                    int clickedJobId = Integer.parseInt("" + jobID.getText());

                    jobMat.setJobid(clickedJobId);
                    jobMat.setEmployeeId(employeeId);
                    jobMat.setDateassigned(dateAssigned);
                    jobMat.setDatedefined(dateDefined);
                    jobMat.setStatus(3);

                    assignAux = new AssignAuxilliaryMaterials();
                    assignAux.setJobid(clickedJobId);
                    assignAux.setEmployeeid(employeeId);
                    assignAux.setDateassigned(dateAssigned);
                    assignAux.setStatus(4);

                    jobMat.addJobMaterials();
                    jobMat.updateDateAssigned(assignJobId);
                    assignAux.addAuxilliaryMaterials();
                    assignAux.update(assignJobId);

                    // The usage rows are written only when the auxiliary update returns true. Each
                    // row of the composition table becomes one usage record with a new
                    // "piece_material_usage" id, and all share one reused model object.
                    if (assignAux.update(assignJobId)) {
                        MaterialsUsageModel skuMatComp = new MaterialsUsageModel();
                        int jID = Integer.parseInt(jobID.getText());
                        for (SkuMaterialSewingComposition matSewComp : jobAssignMaterialAssignedTV.getItems()) {
                            skuMatComp.setUsageid(FunctionGenerateEntityCode.generatedCode("piece_material_usage"));
                            skuMatComp.setJobid(jID);
                            // assignSkuId is the SKU of the job chosen in the assign table, whatever
                            // row of another table was clicked since.
                            skuMatComp.setSkuid(assignSkuId);
                            skuMatComp.setMaterialid(matSewComp.getMaterialID());
                            skuMatComp.setQuantity(matSewComp.getQuantity());
                            skuMatComp.setType(matSewComp.getMaterialType());
                            skuMatComp.insertUsage();
                        }
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(JobsaveAssignedMat.getScene().getWindow(), "Job Successfully Assigned Materials  ", NotificationType.INFORMATION);
                        CreatesaveJobs.setOnAction(onActionListener);
                        // The reload puts the table back in place and resets the employee combo to
                        // index 0.
                        loadAssingSewersMat();
                        assignAux = null;
                    } else {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(JobsaveAssignedMat.getScene().getWindow(), "Failed to Assigned Materials !!!!", NotificationType.ERROR);
                    }
                }
                jobMat = null;
            } else if (assignAuxMatDate == e.getSource()) {
                assignAuxGetDate = assignAuxMatDate.getValue().toString();
            } else if (sewingDateFinished == e.getSource()) {
                sewingFinishedDate = sewingDateFinished.getValue().toString();

            } else if (sewingSave == e.getSource()) {
                // The check is on the shown SKU name, but the saved ids come from the sewing-tab
                // fields set on the last valid click.
                if (sewingJobID.getText().equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(sewingSave.getScene().getWindow(), "Please Select Item To Send To Store!!!!", NotificationType.ERROR);
                } else if (sewingFinishedDate == null) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(sewingSave.getScene().getWindow(), "Please Select The Date", NotificationType.ERROR);
                } else if (sewing == null) {
                    sewing = new SewingFinished();
                    // The job and its SKU are those of the row last picked in the sewing tab's
                    // action column (index 3). The sewing cost is looked up by SKU, not by job.
                    sewing.setJobid(sewingFinishedJobId);
                    sewing.setDatefinished(sewingFinishedDate);
                    sewing.setSewingcost(SewingFinished.sewingCost(sewingFinishedSkuId));
                    sewing.setStatus(5);
                    // && runs the job update only when the sewing insert succeeds, and the success
                    // dialog needs both to succeed.
                    if (sewing.addFinishedSewing() && sewing.update(sewingFinishedJobId)) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(sewingSave.getScene().getWindow(), " Successfully Saved Sewed Items  ", NotificationType.INFORMATION);
                        sewingSave.setOnAction(onActionListener);
                        loadJobSewed();
                    } else {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(sewingSave.getScene().getWindow(), "Failed to Save Sewed Items !!!!", NotificationType.ERROR);
                    }
                }
                sewing = null;

            } else if (comboClients == e.getSource()) {
                // Maps the chosen client name back to its Integer key, taking the first match.
                // Index 0 is skipped, so clientId keeps its previous value then.
                if (comboClients.getSelectionModel().getSelectedIndex() > 0) {
                    String clients = comboClients.getSelectionModel().getSelectedItem().toString();
                    int keys;
                    HashMap<Integer, String> readClients = Repairs.FetchClients();
                    Set<Integer> id = readClients.keySet();
                    for (Iterator<Integer> iterator = id.iterator(); iterator.hasNext();) {
                        keys = iterator.next();
                        if (readClients.get(keys).equals(clients)) {
                            clientId = keys;
                            break;
                        }
                    }
                }
            } else if (saveRepairs == e.getSource()) {
                // The checks run in this order: client, SKU text, quantity, price, and then a
                // picked repairs row.
                if (comboClients.getSelectionModel().getSelectedIndex() <= 0) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveRepairs.getScene().getWindow(), "Please Select Client  ", NotificationType.ERROR);
                } else if (skuIDRepairs.getText().equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveRepairs.getScene().getWindow(), "Please SKU ID is Recquired  ", NotificationType.ERROR);
                } else if (repairQuantiry.getText().equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveRepairs.getScene().getWindow(), "Please Enter Quantity", NotificationType.ERROR);
                } else if (unitPriceRepairs.getText().equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveRepairs.getScene().getWindow(), "Please Price", NotificationType.ERROR);
                } else if (repairs != null) {
                    // Bad number text in quantity or price throws from parseInt or parseDouble.
                    // The SKU saved comes from the picked row, not from the text box, so editing
                    // the box changes only the empty check.
                    int quantity = Integer.parseInt(repairQuantiry.getText());
                    double unitPrice = Double.parseDouble(unitPriceRepairs.getText());
                    int skuid = repairs.getSkuid();
                    repairs = new Repairs();
                    repairs.setRepairid(FunctionGenerateEntityCode.generatedCode("piece_repairs"));
                    repairs.setClientid(clientId);
                    repairs.setSkuid(skuid);
                    repairs.setQuantity(quantity);
                    repairs.setPriceperunit(unitPrice);
                    if (repairs.addRepairs()) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveRepairs.getScene().getWindow(), "Successfully Saved  ", NotificationType.INFORMATION);
                        loadRepairs();
                        skuIDRepairs.setText("");
                        repairQuantiry.setText("");
                        unitPriceRepairs.setText("");
                    } else {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveRepairs.getScene().getWindow(), "Failed to Save ", NotificationType.ERROR);
                    }
                    // Resetting the combo to index 0 and nulling repairs means the next repair
                    // needs a new client and a new row pick.
                    comboClients.getSelectionModel().select(0);
                    repairs = null;

                } else {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveRepairs.getScene().getWindow(), "Select aItem To Repair ", NotificationType.ERROR);
                }
            }
        }
    }

    /**
     * The event is fired for the tab being left as well as the tab being entered. Both call
     * loadTabs, which loads the tab the pane has selected, not the tab in the event.
     */
    class OnSelectionListener implements EventHandler<Event> {

        @Override
        public void handle(Event e) {
            loadTabs();
        }

    }

}
