/*
 * Registers new employees and edits existing ones on a tab that is shown only when the user's
 * profile lists it. Opening the tab clears the form and builds a searchable, sortable table of all
 * employees. Clicking column 6 copies a row into the form and keeps that row in emp. The save
 * button validates the fields, then inserts a new employee when emp is null or updates the held
 * one otherwise. After a successful save the table is rebuilt from the stored data and the form is
 * emptied.
 */
package com.evrerex.pwp.controllers;

import static com.evrerex.entorno.utilities.SystemVariables.DISPLAY_MESSAGE;
import static com.evrerex.entorno.utilities.dialogs.NotificationType.ERROR;
import static com.evrerex.entorno.utilities.dialogs.NotificationType.INFORMATION;
import com.evrerex.pwp.models.EmployeeRegistration;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.pwp.utilities.PWPVariables;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.net.URL;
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
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

/**
 * One instance of each listener is kept. The selection listener serves the tab and also the FXML
 * table, until the first load replaces that table.
 */
public class EmployeeRegistrationController implements Initializable {

    @FXML
    private TabPane registrationTabbedPane;
    @FXML
    private Tab employeeRegTab;
    @FXML
    private TextField employeeSearch;
    @FXML
    private AnchorPane anchorEmployeeRegWrapper;
    @FXML
    private TableView<EmployeeRegistration> employeeRegTV;
    @FXML
    private Button saveEmployee;
    @FXML
    private TextField fullName;
    @FXML
    private TextField idNo;
    @FXML
    private TextField phoneno;
    @FXML
    private TextField address;
    @FXML
    private ComboBox gender;
    
    
    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();
    /**
     * Employee opened for editing, and null means the next save inserts. It is the same object as
     * the clicked row in the table's list.
     */
    EmployeeRegistration emp=null;
    /**
     * Refilled from EmployeeRegistration.getEmployee on every load, and it is the source list
     * under the table's filtered and sorted views.
     */
    private ObservableList<EmployeeRegistration> masterDataEmpReg;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        privileges();
            // The gender choices are fixed to these two values and the first is preselected, so a
            // save has a gender to read.
            gender.getItems().addAll("MALE","FEMALE");
            gender.getSelectionModel().selectFirst();
        employeeRegTab.setOnSelectionChanged(onSelectionListener);
        // This targets the table injected from FXML. loadEmployeeTable replaces that table, and
        // the new table gets the mouse listener instead.
        employeeRegTV.setOnMouseClicked(onSelectionListener);
        
         // Selects the registration tab, if privileges kept it, before loading, so that loadTabs
         // sees it as the selected tab.
         Tab[] tabs = {employeeRegTab};
        for (Tab tab : tabs) {
            if (registrationTabbedPane.getTabs().contains(tab)) {
                registrationTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }
          loadTabs();
    }  
    
    public void loadEmployeeTable(){
        
        // Clears the text fields but leaves the gender choice and emp as they are.
        fullName.setText("");
        idNo.setText("");
        phoneno.setText("");
        address.setText("");
            // Reads the employees afresh, so rows saved since the last load appear.
            masterDataEmpReg = FXCollections.observableArrayList(EmployeeRegistration.getEmployee());
            employeeRegTV = EmployeeRegistration.employeeTableView();
            employeeRegTV.getSelectionModel().setCellSelectionEnabled(true);//this alows selection of one cell
            employeeRegTV.setOnMouseClicked(mouseActionListener);
            PWPVariables.UILoader.loadTable(anchorEmployeeRegWrapper,employeeRegTV);//loading the table into the pane

            // Set on every load, and setOnAction replaces the previous handler rather than adding
            // a second one.
            saveEmployee.setOnAction(onActionListener);
            
            FilteredList<EmployeeRegistration> filteredEmpData = new FilteredList<>(masterDataEmpReg, item -> true);
            // Each load adds another listener to the search field, tied to that load's filtered
            // list.
            employeeSearch.textProperty().addListener(
                    (observable, oldValue, newValue) -> {
                        filteredEmpData.setPredicate(searchModel -> {
                            if (newValue == null || newValue.isEmpty()) {
                                return true;
                            }
                            String lowerCaseFilter = newValue.toLowerCase();
                            // A row matches when the search text appears in the decimal ID number,
                            // or in the full name ignoring case. For example, typing ann keeps an
                            // employee whose name contains Joanne.
                            if (Integer.toString(searchModel.getIdno()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                                return true;
                            } else if (searchModel.getFullName().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                               
                                return true;
                            } else {
                                return false;
                            }
                        });
                    });
            SortedList<EmployeeRegistration> sortedEmpData = new SortedList<>(filteredEmpData);
            // Binding to the table's comparator lets header clicks sort the filtered rows in
            // place.
            sortedEmpData.comparatorProperty().bind(employeeRegTV.comparatorProperty());
            employeeRegTV.setItems(sortedEmpData);
       
    }
    
    private void loadTabs() {
        Tab selectedTab = registrationTabbedPane.getSelectionModel().getSelectedItem();
        if(selectedTab != null){
            // Only a tab whose text is exactly Employee Registration loads the table. Any other
            // tab or no selection does nothing.
            switch (selectedTab.getText()) {
                case "Employee Registration":
                    
                        loadEmployeeTable();
                    break;
               
                default:
                    break;
            }
        }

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
            
            // If no cell is selected, get(0) throws, and the catch prints the trace and leaves the
            // form unchanged.
            if (employeeRegTV == e.getSource()) {

                try {
                    // Column 6 opens a row for editing; a click on any other cell clears the form
                    // and the row, so the next save inserts.
                    if (employeeRegTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 6) {
                        emp = employeeRegTV.getSelectionModel().getSelectedItem();
                        fullName.setText(emp.getFullName());
                        idNo.setText(""+emp.getIdno());
                        phoneno.setText(""+emp.getPhoneNo());
                        address.setText(""+emp.getAddress());
                        gender.getSelectionModel().select(emp.getGender());
                        
                    } else {
                        emp = null;
                        fullName.setText("");
                        idNo.setText("");
                        phoneno.setText("");
                        address.setText("");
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
           
            if (saveEmployee == e.getSource()) {
                String name = fullName.getText();
                String idno = idNo.getText();
                String phone = phoneno.getText();
                String addr = address.getText();
                // Reads the chosen gender as text and relies on the preselection made in
                // initialize.
                String gen = gender.getSelectionModel().getSelectedItem().toString();
                // The checks stop at the first empty field, in the order name, ID number, address,
                // phone. Only the ID number is parsed later; the phone number is stored as text.
                if(name.equals("")) {
                    DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), "Please enter Employee Name", ERROR);
                }
                else if(idno.equals("")) {
                    DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), "Please enter Employee ID Number", ERROR);
                }
                else if(addr.equals("")) {
                    DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), "Please enter Employee Address", ERROR);
                }
                else if (phone.equals("")) {
                    DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), "Please enter Employee Phone Number", ERROR);
                }
                else {
                    try {
                        // A non-numeric ID number throws here, before a new employee is made, and
                        // the message is shown by the catch below.
                        int idNumber = Integer.parseInt(idno);
                        if(emp == null){
                             emp = new EmployeeRegistration();
                             // New employee ids are the prefix EMP followed by a code from a
                             // generator keyed by the registration table name.
                             emp.setEmployeeId("EMP"+FunctionGenerateEntityCode.generatedCode("pwp_employees_registration"));
                             emp.setFullName(name);
                             emp.setIdno(idNumber);
                             emp.setPhoneNo(phone);
                             emp.setGender(gen);
                             emp.setAddress(addr);
                             // On success the table is rebuilt so the new row appears. On failure
                             // the form keeps its contents for another try.
                             if(emp.inserEmployees()){
                                 DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), "Successfully Saved new Employee", INFORMATION);
                                  loadEmployeeTable();
                                 fullName.setText("");
                                 idNo.setText("");
                                 phoneno.setText("");
                                 address.setText("");
                             }
                             else{
                                 DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), "Failed to save new Employee", ERROR);
                            }
                            
                        }
                        else{
                            // These setters change the object held in the table's list before the
                            // update is attempted.
                            emp.setFullName(name);
                            emp.setIdno(idNumber);
                            emp.setPhoneNo(phone);
                            emp.setGender(gen);
                            emp.setAddress(addr);
                            // A failed update shows its message and keeps the form and emp, so
                            // the next save updates the same employee.
                            if (emp.updateEmployeeRegistration()) {
                                  // Rebuilding the table reloads the employees so the row shows
                                  // the stored values.
                                  loadEmployeeTable();
                                DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), "Successfully Updated Employee", INFORMATION);
                                  loadEmployeeTable();
                                 fullName.setText("");
                                 idNo.setText("");
                                 phoneno.setText("");
                                 address.setText("");
                            }
                            else{
                                DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), "Failed to update Employee", ERROR);
                                return;
                            }
                        }
                        // Cleared after a save or a failed insert so the next save inserts unless a
                        // row is opened again; a failed update or an exception keeps emp.
                        emp=null;
                    } catch (Exception ex) {
                            DISPLAY_MESSAGE.showInfoDialog(saveEmployee.getScene().getWindow(), ex.getMessage(), ERROR);
                    }
                }
            }
        }
    }
    
    /**
     * Removes the registration tab, then adds it back only when the profile's submenu list
     * contains its text. Without that entry the pane has no registration tab and nothing loads.
     */
    private void privileges() {
            //remove unnecesarry tabs
            Tab[] tabs = {employeeRegTab};
            for (Tab tab : tabs) {
                registrationTabbedPane.getTabs().remove(tab);

            }
        //add NECesarry tabs
            for (Tab tab : tabs) {
                if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                    registrationTabbedPane.getTabs().add(tab);
                }
            }


            }
}
