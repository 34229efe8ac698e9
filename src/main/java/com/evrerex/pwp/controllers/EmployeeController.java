/*
 * Records salary advances for employees on one tab, which is shown only when the user's profile
 * lists it. Opening the tab builds a searchable, sortable employee table. Clicking column 6 of a
 * row picks that employee. Picking a date fills in that month's accumulated salary and the advance
 * already taken. The save button checks the requested amount against what remains and then inserts
 * an advance record. The picked employee, the date string and the text fields are state shared by
 * these handlers, so the steps must go in order: employee, then date, then save.
 */
package com.evrerex.pwp.controllers;

import static com.evrerex.entorno.utilities.SystemVariables.DISPLAY_MESSAGE;
import static com.evrerex.entorno.utilities.dialogs.NotificationType.ERROR;
import static com.evrerex.entorno.utilities.dialogs.NotificationType.INFORMATION;
import com.evrerex.pwp.models.EmployeeAdvancedPayments;
import com.evrerex.pwp.models.EmployeeRegistration;
import com.evrerex.pwp.models.Job;
import com.evrerex.pwp.models.SkusModel;
import com.evrerex.pwp.utilities.FunctionDetermineEmployeeSalary;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.pwp.utilities.PWPVariables;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.net.URL;
import java.time.LocalDate;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

/**
 * One instance of each listener is kept. The same OnActionListener serves both the date picker and
 * the save button, and it tells them apart by the event source.
 */
public class EmployeeController implements Initializable {

    @FXML
    private Tab advanceTab;
    @FXML
    private TextField advanceSearch;
    @FXML
    private AnchorPane anchoradvanceWrapper;
    @FXML
    private TableView<EmployeeRegistration> advanceTV;
    @FXML
    private Button saveAdvance;
    @FXML
    private DatePicker dateIssued;
    @FXML
    private TabPane employeeTabbedPane;
    @FXML
    private TextField advAmount;
    @FXML
    private TextField accSalary;
    @FXML
    private TextField selectedEmployee;

    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();
    SkusModel skumodel = null;
    EmployeeRegistration registeredEmployee = null;
    /**
     * Employee picked by a column-6 click. It is null until then and null again after a successful
     * save, and both the date handler and the save handler stop with an error while it is null.
     */
    EmployeeRegistration advanceEmployee = null;
    String dateOfJob = null;
    /**
     * Set from the date picker as the text form of a LocalDate (yyyy-MM-dd), or null when the
     * picker has no value.
     */
    String dateOfAdvance =null;
    @FXML
    private TextField prevAdvance;
    Job job;
    /**
     * Rebuilt from EmployeeRegistration.getEmployee on every table load, and it is the source list
     * under the filtered and sorted views the table shows.
     */
    private ObservableList<EmployeeRegistration> masterDataEmployeeRegistration;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        privileges();
        
        advanceTab.setOnSelectionChanged(onSelectionListener);
        saveAdvance.setOnAction(onActionListener);
        
        // Loads whichever tab is selected at this point. Selecting the advance tab below can run
        // loadTabs again through the selection listener.
        loadTabs();
        
        // Selects the first listed tab that privileges kept. If none is present, the pane keeps
        // its current selection.
        Tab[] tabs = {advanceTab};
        for (Tab tab : tabs) {
            if (employeeTabbedPane.getTabs().contains(tab)) {
                employeeTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }

    }
    private void loadTabs() {
        // Dispatches on the tab's visible text, so the case label must match that text exactly. A
        // null selection or any other text does nothing.
        Tab selectedTab = employeeTabbedPane.getSelectionModel().getSelectedItem();
        if(selectedTab != null){
            switch (selectedTab.getText()) {
                case "Employee Salary Advance":
                    // Each visit to the tab starts with no picked employee and empty date, salary
                    // and previous-advance fields. The requested amount field is not reset here.
                    loadEmployeesTable();
                    dateIssued.setOnAction(onActionListener);
                    advanceEmployee=null;
                    selectedEmployee.setText(null);
                    dateIssued.getEditor().clear();
                    accSalary.setText("");
                    prevAdvance.setText(null);
                    saveAdvance.setOnAction(onActionListener);
                    break;
                default:
                    break;
            }
        }
    }

    public void loadEmployeesTable() {
        
        // Replaces the field with a freshly built table and mounts it in the wrapper pane. The
        // click handler therefore has to be attached to this new instance rather than to the one
        // injected from FXML.
        advanceTV = EmployeeRegistration.employeeAdvanceTV();
        advanceTV.setOnMouseClicked(mouseActionListener);
        advanceTV.getSelectionModel().setCellSelectionEnabled(true);
        PWPVariables.UILoader.loadTable(anchoradvanceWrapper, advanceTV);
        masterDataEmployeeRegistration = FXCollections.observableArrayList(EmployeeRegistration.getEmployee());
        FilteredList<EmployeeRegistration> filteredEmployeeRegistration = new FilteredList<>(masterDataEmployeeRegistration, item -> true);
        // Each load adds another listener to the search field, tied to that load's filtered list.
        advanceSearch.textProperty().addListener(
                (observable, oldValue, newValue) -> {
                    filteredEmployeeRegistration.setPredicate(searchModel -> {
                        if (newValue == null || newValue.isEmpty()) {
                            return true;
                        }
                        String lowerCaseFilter = newValue.toLowerCase();
                        // A row matches when the search text appears anywhere in the decimal ID
                        // number, or anywhere in the full name ignoring case. For example, typing
                        // 45 keeps an employee whose ID is 12345.
                        if (Integer.toString(searchModel.getIdno()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                            return true;
                        } else if (searchModel.getFullName().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                           
                            return true;
                        } else {
                            return false;
                        }
                    });
                });
        SortedList<EmployeeRegistration> sortedEmployeeRegistration = new SortedList<>(filteredEmployeeRegistration);
        // Binding to the table's comparator lets header clicks sort the filtered rows without
        // replacing the items.
        sortedEmployeeRegistration.comparatorProperty().bind(advanceTV.comparatorProperty());
        advanceTV.setItems(sortedEmployeeRegistration);
        
    }
      class OnSelectionListener implements EventHandler<Event> {

        @Override
        public void handle(Event e) {
            loadTabs();
        }
    }

    class MouseActionListener implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent e) {
            if (advanceTV == e.getSource()) {
                // Only a click whose first selected cell is in column index 6 picks the row. The
                // date and both figures are cleared so they must be recomputed for this employee.
                if(advanceTV.getSelectionModel().getSelectedCells().get(0).getColumn()==6){
                    advanceEmployee = advanceTV.getSelectionModel().getSelectedItem();
                    selectedEmployee.setText(advanceEmployee.getFullName());
                    dateIssued.getEditor().clear();
                    accSalary.setText("");
                    prevAdvance.setText(null);
                    
                } 
            }
        }
    }
     
    class OnActionListener implements EventHandler<ActionEvent> {

        @Override
        public void handle(ActionEvent e) {
            if (dateIssued == e.getSource()) {
                LocalDate date = dateIssued.getValue();
                // A cleared date stays null, so the null check on save asks for the date.
                dateOfAdvance = date == null ? null : ""+date;
                if (advanceEmployee == null) {
                    DISPLAY_MESSAGE.showInfoDialog(dateIssued.getScene().getWindow(), "Please Select Employee.", ERROR);
                    dateIssued.getEditor().clear();
                }
                else if (date != null) {
                    // The first eight characters of yyyy-MM-dd are the year, the month and both
                    // dashes. Every day of one month therefore gives the same key for the salary
                    // lookups.
                    String yearMonth = dateOfAdvance.substring(0, 8);
                    // The accumulated salary is the month's cutting pay plus sewing pay. It is
                    // written as a double string that the save handler parses back.
                    accSalary.setText(""+(FunctionDetermineEmployeeSalary.getMonthlySalaryCuttting(
                            advanceEmployee.getEmployeeId(), yearMonth) + FunctionDetermineEmployeeSalary.getMonthlySalarySewing(
                            advanceEmployee.getEmployeeId(), yearMonth)));
                    prevAdvance.setText(""+FunctionDetermineEmployeeSalary.getCurrentAdvance(advanceEmployee.getEmployeeId(), yearMonth));
                    
                }
            }
            // The checks run in order and stop at the first failure: employee, date, accumulated
            // salary, then requested amount.
            if (saveAdvance == e.getSource()) {
                String maxAdvance = accSalary.getText();
                String reqAdvance = advAmount.getText();
                String prevAdvancePayment = prevAdvance.getText();
                if (advanceEmployee == null) {
                    DISPLAY_MESSAGE.showInfoDialog(saveAdvance.getScene().getWindow(), "Please Select Employee.", ERROR);
                }
                else if (dateOfAdvance==null) {
                    DISPLAY_MESSAGE.showInfoDialog(saveAdvance.getScene().getWindow(), "Please Select Date of Advance.", ERROR);
                }
                else if (maxAdvance.equals("")) {
                    DISPLAY_MESSAGE.showInfoDialog(saveAdvance.getScene().getWindow(), "Accumulated Salary is not set.", ERROR);
                }
                else if (reqAdvance.equals("")) {
                    DISPLAY_MESSAGE.showInfoDialog(saveAdvance.getScene().getWindow(), "Please Enter Amount of advance requested by "+advanceEmployee.getFullName()+"", ERROR);
                }
                else {
                    try {
                        double maxAmount = Double.parseDouble(maxAdvance);
                        double reqAmount = Double.parseDouble(reqAdvance);
                        // The previous-advance text is null after a reset. parseDouble then
                        // throws, and the catch below reports Invalid Input, just as it does for
                        // non-numeric text.
                        double prevAmount = Double.parseDouble(prevAdvancePayment);
                        // The limit is the accumulated salary minus the advance already taken.
                        // With 5000 accumulated and 1500 taken the limit is 3500, so a request of
                        // 4000 is refused and exactly 3500 is saved.
                        if (reqAmount > (maxAmount-prevAmount)) {
                            DISPLAY_MESSAGE.showInfoDialog(saveAdvance.getScene().getWindow(), "Advance Amount ("+reqAmount+") cannot be more than Maximum Available  "+ (maxAmount-prevAmount) + "\nPlease Adjust amount and try again", ERROR);
                        }
                        else {
                            EmployeeAdvancedPayments empAdvance = new EmployeeAdvancedPayments();
                            empAdvance.setAdvanceid(FunctionGenerateEntityCode.generatedCode("pwp_employee_advance_payment"));
                            empAdvance.setAmount(reqAmount);
                            empAdvance.setDateIssued(dateOfAdvance);
                            empAdvance.setEmployeeId(advanceEmployee.getEmployeeId());
                            empAdvance.setStatus(1);
                            if (empAdvance.insertAdvancedPayments()) {
                                DISPLAY_MESSAGE.showInfoDialog(saveAdvance.getScene().getWindow(), "Successfully Saved  Employee Advance", INFORMATION);
                                // Only a successful insert clears the form and the table
                                // selection. On failure every field stays as entered for another
                                // try.
                                advanceEmployee=null;
                                dateIssued.getEditor().clear();
                                accSalary.setText("");
                                prevAdvance.setText(null);
                                advAmount.setText("");
                                selectedEmployee.setText(null);
                                advanceTV.getSelectionModel().clearSelection();

                            }
                            else {
                                DISPLAY_MESSAGE.showInfoDialog(saveAdvance.getScene().getWindow(), "Failed to save  Employee Advance", ERROR);
                            }
                        }
                    } catch (Exception ex) {
                        DISPLAY_MESSAGE.showInfoDialog(saveAdvance.getScene().getWindow(), "Invalid Input. \n" + ex.getMessage(), ERROR);
                    }

                }

            }

        }

    }
          /**
           * Removes the advance tab, then adds it back only when the profile's submenu list
           * contains its text. Without that entry the pane has no advance tab.
           */
          private void privileges() {
            //remove unnecesarry tabs
            Tab[] tabs = {advanceTab};
            for (Tab tab : tabs) {
                employeeTabbedPane.getTabs().remove(tab);

            }
        //add NECesarry tabs
            for (Tab tab : tabs) {
                if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                employeeTabbedPane.getTabs().add(tab);
                }
            }


            }
}
