/*
 * Drives a two-tab screen for registering fabrics and auxiliary materials. Each tab shows a
 * searchable, sortable table of stored records and a form whose save button either inserts a new
 * record or updates the one picked from the table. On startup, tabs the current profile may not
 * use are removed, the first remaining tab is selected and only its table is loaded. Switching
 * tabs reloads the selected tab's table. A click in a table's fourth column stores that row in the
 * fabric or itemAuxilliary field, which the save handler reads to choose update over insert.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.Fabric;
import com.evrerex.pwp.models.ItemAuxilliary;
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
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public class MaterialRegistrationController implements Initializable {

    @FXML
    private TabPane registrationTabbedPane;
    @FXML

    private Tab fabricRegTab;
    @FXML
    private TextField fabricSearch;
    @FXML
    private AnchorPane anchorFabricRegWrapper;
    @FXML
    private TableView<Fabric> fabricRegTV;
    @FXML
    private Button saveFabric;
    @FXML
    private TextField fabricName;
    @FXML
    private TextArea fabricDescription;
    @FXML
    private Tab auxMatTab;
    @FXML
    private TextField auxMaterialName;
    @FXML
    private Button saveAuxMaterial;
    @FXML
    private TextField auxMatSearch;
    @FXML
    private AnchorPane auxMatWrapper;
    @FXML
    private TableView<ItemAuxilliary> auxMatRegTV;
    /**
     * Row picked for editing, or null. A non-null value turns the next valid save of that tab into
     * an update of this object.
     */
    Fabric fabric = null;
    ItemAuxilliary itemAuxilliary = null;
    /**
     * Unfiltered records read at the last table load; the table shows them through a FilteredList
     * and a SortedList built on top.
     */
    private ObservableList<Fabric> masterDataFabric;
    private ObservableList<ItemAuxilliary> masterDataItemAux;
    /**
     * One shared instance each; the handlers tell the buttons and tables apart by comparing the
     * event source with the fields.
     */
    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs before a tab is selected, so the selection loop and loadTabs below only see tabs
        // the profile permits.
        privileges();
        this.saveFabric.setOnAction(onActionListener);
        this.saveAuxMaterial.setOnAction(onActionListener);
        this.fabricRegTab.setOnSelectionChanged(onSelectionListener);
        this.auxMatTab.setOnSelectionChanged(onSelectionListener);
        // Selects the fabric tab if it survived privileges(), else the auxiliary tab. If neither
        // remains, nothing is selected and loadTabs loads no table.
        Tab[] tabs = {fabricRegTab, auxMatTab};
        for (Tab tab : tabs) {
            if (registrationTabbedPane.getTabs().contains(tab)) {
                this.registrationTabbedPane.getSelectionModel().select(tab);
                break;
            }

        }
        loadTabs();

    }

    public void loadFabricTable() {
        this.masterDataFabric = FXCollections.observableArrayList(Fabric.readFabrics());
        // The table is rebuilt on every call and the field is repointed to the new instance, so
        // the source checks in MouseActionListener match the table on screen. The mouse handler
        // must therefore be attached after this assignment.
        fabricRegTV = Fabric.fabricTableView();
        this.fabricRegTV.getSelectionModel().setCellSelectionEnabled(true);
        this.fabricRegTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorFabricRegWrapper, fabricRegTV);
        FilteredList<Fabric> filteredFabricData = new FilteredList<>(masterDataFabric, e -> true);
        // The predicate is rebuilt on each edit and keeps a row when the lowercased search text
        // occurs anywhere in its id digits or its lowercased name. For example, typing 12 keeps a
        // fabric with id 3120 and one named Twill 12; empty or null text shows every row.
        this.fabricSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredFabricData.setPredicate(searchModel -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;

                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (Integer.toString(searchModel.getFabricId()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else if (searchModel.getName().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else {
                    return false;

                }
            });

        });
        // Sorting wraps the filtered view and follows the table's column comparator, so header
        // clicks reorder only the rows the filter lets through, while the master list keeps its
        // read order.
        SortedList<Fabric> sortedFabricData = new SortedList<>(filteredFabricData);
        sortedFabricData.comparatorProperty().bind(fabricRegTV.comparatorProperty());
        fabricRegTV.setItems(sortedFabricData);
    }

    public void loadAuxMaterial() {
        this.masterDataItemAux = FXCollections.observableArrayList(ItemAuxilliary.readitemAuxilliary());
        auxMatRegTV = ItemAuxilliary.auxilliaryData();
        auxMatRegTV.getSelectionModel().setCellSelectionEnabled(true);
        this.auxMatRegTV.setOnMouseClicked(mouseActionListener);
        // setOnAction replaces the handler set in initialize with the same one, so a click still
        // runs it once.
        this.saveAuxMaterial.setOnAction(onActionListener);
        PWPVariables.UILoader.loadTable(auxMatWrapper, auxMatRegTV);
        FilteredList<ItemAuxilliary> filteredAuxData = new FilteredList<>(masterDataItemAux, e -> true);
        this.auxMatSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredAuxData.setPredicate(searchModel -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (searchModel.getMaterialName().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else if (Integer.toString(searchModel.getMaterialid()).indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else {
                    return false;

                }
            });

        });

        SortedList<ItemAuxilliary> sortedAuxData = new SortedList<>(filteredAuxData);
        sortedAuxData.comparatorProperty().bind(auxMatRegTV.comparatorProperty());
        auxMatRegTV.setItems(sortedAuxData);

    }

    private void loadTabs() {
        // Null when privileges() left no tab. The switch keys on the tab's visible text, so a tab
        // whose text matches neither label gets no table loaded.
        Tab selectedTab = registrationTabbedPane.getSelectionModel().getSelectedItem();
        if (selectedTab != null) {
            switch (selectedTab.getText()) {

                case "Fabric Registration": {
                    loadFabricTable();
                    break;
                }

                case "Auxiliary Material Registration": {
                    loadAuxMaterial();
                    break;
                }
            }

        }

    }

    /**
     * Removes both tabs, then adds back in fixed fabric-then-auxiliary order each one whose text
     * appears in the profile's submenu list. Tabs whose text is absent from that list stay hidden.
     */
    private void privileges() {
        Tab[] tabs = {fabricRegTab, auxMatTab};
        for (Tab tab : tabs) {
            this.registrationTabbedPane.getTabs().remove(tab);
        }
        for (Tab tab : tabs) {
            if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                this.registrationTabbedPane.getTabs().add(tab);
            }
        }

    }

    /**
     * Registered on both tabs, so a switch fires it for the tab losing selection and for the one
     * gaining it. Each call reads the pane's current selection, not the event's tab, and so
     * reloads the selected tab's table.
     */
    class OnSelectionListener implements EventHandler<Event> {

        @Override
        public void handle(Event e) {
            loadTabs();
        }

    }

    /**
     * Clicking column index 3 of a table loads that row into the form, putting the next save into
     * update mode. A click on any other auxiliary cell clears the name field and the picked row, so
     * a later save inserts. A fabric click outside column 3 leaves the form untouched.
     */
    class MouseActionListener implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent e) {
            // Identity check against the current table field, which loadFabricTable reassigns on
            // every reload.
            if (fabricRegTV == e.getSource()) {
                // A click that selects no cell, such as on the header or an empty area, does nothing.
                if (!fabricRegTV.getSelectionModel().getSelectedCells().isEmpty() && fabricRegTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 3) {

                    // Holds the table's own row object, so the update path edits that object in
                    // place before writing it.
                    fabric = fabricRegTV.getSelectionModel().getSelectedItem();
                    fabricName.setText(fabric.getName());
                    fabricDescription.setText(fabric.getDescription());

                }
            }
            if (auxMatRegTV == e.getSource()) {
                try {

                    // There is no emptiness check here. A click that selects no cell makes get(0)
                    // throw, and the empty catch turns that into a no-op that leaves the form and
                    // itemAuxilliary unchanged.
                    if (auxMatRegTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 3) {
                        itemAuxilliary = auxMatRegTV.getSelectionModel().getSelectedItem();
                        auxMaterialName.setText(itemAuxilliary.getMaterialName());
                    } else {
                        auxMaterialName.setText(null);
                        itemAuxilliary = null;

                    }
                } catch (Exception ex) {

                }

            }

        }

    }

    class OnActionListener implements EventHandler<ActionEvent> {

        /**
         * {@inheritDoc }
         * handle fabric add and auxiliary item add
         */
        @Override
        public void handle(ActionEvent e) {
            // Checks run in order, so only the first missing field is reported; when both are
            // blank, the name error wins.
            if (saveFabric == e.getSource()) {
                 String fabname = fabricName.getText();
                String fabdescr = fabricDescription.getText();
                
                // A field cleared with setText(null) after a save returns null, so null counts as empty.
                if (fabname == null || fabname.equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveFabric.getScene().getWindow(), "Please enter Fabric Name", NotificationType.ERROR);
                }
               else if (fabdescr == null || fabdescr.equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveFabric.getScene().getWindow(), "Please enter Fabric Description", NotificationType.ERROR);
                } else {
                   
                    // A null fabric means no row was picked, so a new record is built with an id
                    // from the code generator under the key pwp_material_registration.
                    if (fabric == null) {
                        fabric = new Fabric();
                        fabric.setFabricId(FunctionGenerateEntityCode.generatedCode("pwp_material_registration"));
                        fabric.setName(fabname);

                        fabric.setDescription(fabdescr);
                         
                        // On success the table is reloaded from storage and the form cleared; on
                        // failure the typed text stays in place for a retry.
                        if (fabric.addMaterial()) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveFabric.getScene().getWindow(), "Successfully Saved new Fabric", NotificationType.INFORMATION);
                            loadFabricTable();
                            fabricName.setText(null);
                            fabricDescription.setText(null);
                           
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveFabric.getScene().getWindow(), "Failed to save new Fabric", NotificationType.ERROR);

                        }

                    } else {
                        // Update keeps the picked row's id and overwrites only its name and
                        // description.
                        fabric.setName(fabname);
                        fabric.setDescription(fabdescr);                     
                        if (fabric.update(fabric.getFabricId())) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveFabric.getScene().getWindow(), "Successfully Updated Fabric", NotificationType.INFORMATION);
                            loadFabricTable();
                            fabricName.setText(null);
                            fabricDescription.setText(null);                        
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveFabric.getScene().getWindow(), "Failed to Update Fabric", NotificationType.ERROR);
                        }
                    }
                    // Runs after insert and update, successful or not, so a retry after a failed
                    // update inserts a new fabric. A validation error skips this line, which keeps
                    // a picked row in update mode.
                    fabric = null;
                }

            }

            // Both buttons share this handler, and one event's source matches at most one of them,
            // so at most one branch runs.
            if (saveAuxMaterial == e.getSource()) {
                String auxMatName = auxMaterialName.getText();
                if (auxMatName == null || auxMatName.equals("")) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveAuxMaterial.getScene().getWindow(), "Please Enter Auxiliary Material  Name", NotificationType.ERROR);

                } else {
                    // Same insert-or-update choice as for fabrics, with new ids drawn under the
                    // key piece_auxilliary_item_registration.
                    if (itemAuxilliary == null) {
                        itemAuxilliary = new ItemAuxilliary();
                        itemAuxilliary.setMaterialid(FunctionGenerateEntityCode.generatedCode("piece_auxilliary_item_registration"));
                        itemAuxilliary.setMaterialName(auxMatName);
                        if (itemAuxilliary.addItemAuxilliary()) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveAuxMaterial.getScene().getWindow(), "Successfully Saved Auxiliary Material  ", NotificationType.INFORMATION);
                            // Reloading rebuilds the table and resets the master list, so the new
                            // or renamed material appears without reopening the tab.
                            loadAuxMaterial();
                            auxMaterialName.setText(null);
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveAuxMaterial.getScene().getWindow(), "Failed to save Auxiliary Material  Name", NotificationType.ERROR);

                        }
                    } else {
                        itemAuxilliary.setMaterialName(auxMatName);
                        if (itemAuxilliary.update(itemAuxilliary.getMaterialid())) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveAuxMaterial.getScene().getWindow(), "Successfully Updated  Auxiliary Material  Name", NotificationType.INFORMATION);
                            loadAuxMaterial();
                            auxMaterialName.setText(null);

                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveAuxMaterial.getScene().getWindow(), "Failed to Update Auxiliary Material  Name", NotificationType.ERROR);

                        }
                    }

                    // Cleared after every save attempt, as for fabrics. The blank-name branch
                    // above skips it, so a picked row survives that error.
                    itemAuxilliary = null;
                }
            }
        }

    }
}
