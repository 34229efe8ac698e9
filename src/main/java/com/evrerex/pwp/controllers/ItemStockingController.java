/*
 * Runs a two-tab JavaFX screen that adds stock rows, either bought from a supplier or taken from a
 * workshop job. At start only the tabs whose text is in the user's POS submenu list stay in the
 * pane, and the first one left is selected. The selected tab's text then decides which table is
 * built, filled from storage and shown. Clicking a set column copies that row into the form and
 * into controller fields such as the picked SKU id, job or stock row. The save buttons check those
 * fields, build a new ItemStocking and store it. One action handler and one mouse handler serve
 * all controls, telling them apart by event source.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.ItemStocking;
import com.evrerex.pwp.models.Job;
import com.evrerex.pwp.models.Supplier;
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
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class ItemStockingController implements Initializable {

    /**
     * After privileges runs, this pane holds only the stock tabs the user's profile allows.
     */
    @FXML
    private TabPane stockTabbedPane;

    @FXML
    private Tab itemStockTab;

    @FXML
    private Button saveItemStock;

    @FXML
    private TextField skuName;

    @FXML
    private TextField quantityStock;

    @FXML
    private TextField unitPrice;

    @FXML
    private TextField itemStockSearch;

    @FXML
    private AnchorPane anchorItemStockWrapper;

    /**
     * Replaced on every loadItemStock call by a newly built table placed inside
     * anchorItemStockWrapper.
     */
    @FXML
    private TableView<ItemStocking> itemStockTV;

    @FXML
    private Tab workshopItemStockTab;

    @FXML
    private Button saveWorkshopItemStock;

    @FXML
    private TextField txtSkuName;

    @FXML
    private TextField txtQuantity;

    @FXML
    private TextField txtUnitPrice;

    @FXML
    private TextField textJobID;

    @FXML
    private TextField workShopSearch;

    @FXML
    private AnchorPane anchorWorkshopItemStockWrapper;

    /**
     * Replaced on every loadWorkshopItemStocking call by a newly built table placed inside
     * anchorWorkshopItemStockWrapper.
     */
    @FXML
    private TableView<Job> WorkshopItemStockTV;
    /**
     * One instance of each handler is shared by every control it is attached to, and each handler
     * checks e.getSource() to decide what to do.
     */
    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();

    /**
     * The row picked on the supplier tab. A non-null value is the precondition for a supplier
     * save, and it is set back to null after a successful one.
     */
    ItemStocking itemStockObject = null;
    /**
     * Built during a workshop save and set back to null at the end of every press.
     */
    ItemStocking workshopStocking = null;
    Job workshop = null;
    /**
     * SKU id of the last picked supplier-tab row. It is 0 until a pick and is kept after a save.
     */
    int itemStockIDGlobal = 0;
    /**
     * SKU id of the picked workshop row. It is reset to 0 on every click in the workshop table.
     */
    int workshopSkuID;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Must run first, so that the selection loop below sees only the permitted tabs.
        privileges();
        // Changing tab runs loadTabs again, which rebuilds the newly selected tab's table from
        // storage.
        itemStockTab.setOnSelectionChanged(onSelectionListener);
        workshopItemStockTab.setOnSelectionChanged(onSelectionListener);
        saveWorkshopItemStock.setOnAction(onActionListener);

        // Selects the supplier tab if it is present, otherwise the workshop tab. If neither is
        // permitted, nothing here is selected and loadTabs loads nothing for these tabs.
        for (Tab tab : new Tab[]{itemStockTab, workshopItemStockTab}) {
            if (stockTabbedPane.getTabs().contains(tab)) {
                stockTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }

        loadTabs();
    }

    /**
     * Dispatches on the exact tab text, which is the same text privileges matches against the
     * submenu list. Renaming a tab breaks both steps, and a tab with any other text, or no
     * selection, loads nothing.
     */
    private void loadTabs() {

        Tab selectedTab = stockTabbedPane.getSelectionModel().getSelectedItem();
        if (selectedTab != null) {
            switch (selectedTab.getText()) {
                case "Stock Items from Supplier":
                    loadItemStock();
                    break;
                case "Stock Items from WorkShop":
                    loadWorkshopItemStocking();
                    break;
            }
        }
    }

    /**
     * Each call builds a new table from Job.jobDataWorkshopStocking and fills it from
     * Job.readJobWorkshopStocking through a filter and sort chain.
     */
    public void loadWorkshopItemStocking() {
        masterDataWorkshop = FXCollections.observableArrayList(Job.readJobWorkshopStocking());
        WorkshopItemStockTV = Job.jobDataWorkshopStocking();
        // Cell selection lets the mouse handler read which column was clicked.
        WorkshopItemStockTV.getSelectionModel().setCellSelectionEnabled(true);
        WorkshopItemStockTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorWorkshopItemStockWrapper, WorkshopItemStockTV);
        // setOnAction replaces the earlier handler, so repeated loads do not stack saves.
        saveWorkshopItemStock.setOnAction(onActionListener);

        masterDatareadJobWorkshopStocking = FXCollections.observableArrayList(Job.readJobWorkshopStocking());

        FilteredList<Job> filteredWorkshopStocking = new FilteredList(masterDatareadJobWorkshopStocking, p -> true); //Initial Predicate
        workShopSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredWorkshopStocking.setPredicate(searchModel -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true; //if no keyword is entered in the search field, show all rows
                }
                String lowerCaseFilter = newValue.toLowerCase();
                // The match is a case-insensitive substring test on the SKU id digits or the SKU
                // name. For example, typing "12" keeps SKU id 312 and a SKU named "Bolt M12", and
                // hides SKU id 45 named "Nut".
                if (Integer.toString(searchModel.getSkuid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU ID
                } else if (searchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU name
                } else {
                    return false; // If Predicate is False, Hide Row.
                }
            });
        });

        //Wrap a sortedList on top of the filteredList
        SortedList<Job> sortedWorkshopStocking = new SortedList(filteredWorkshopStocking);
        //Bind the sortedList comparator to the TableView Comparator
        sortedWorkshopStocking.comparatorProperty().bind(WorkshopItemStockTV.comparatorProperty());
        //Apply the sorted data to the TableView
        WorkshopItemStockTV.setItems(sortedWorkshopStocking);

    }

    /**
     * Same build, filter and sort steps as the workshop table, and it also wires the supplier
     * lookup and supplier save buttons.
     */
    public void loadItemStock() {
        itemStockTV = ItemStocking.ItemStockTableView();
        itemStockTV.getSelectionModel().setCellSelectionEnabled(true);
        itemStockTV.setOnMouseClicked(mouseActionListener);
        // btn_search_value1 is injected before initialize runs, so it is already set when a load
        // reaches this line.
        btn_search_value1.setOnAction(onActionListener);
        saveItemStock.setOnAction(onActionListener);
        PWPVariables.UILoader.loadTable(anchorItemStockWrapper, itemStockTV);

        masterDataItemStocking = FXCollections.observableArrayList(ItemStocking.readItemStocking());
        //Wrap the ObservableList in a filtered List pass the observable list as parameter
        FilteredList<ItemStocking> filteredmasterDataItemStocking = new FilteredList(masterDataItemStocking, p -> true); //Initial Predicate
        itemStockSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredmasterDataItemStocking.setPredicate(searchModel -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true; //if no keyword is entered in the search field, show all rows
                }
                String lowerCaseFilter = newValue.toLowerCase();
                // Same search rule as the workshop tab: a substring of the SKU id or SKU name,
                // ignoring case.
                if (Integer.toString(searchModel.getSkuid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU ID
                } else if (searchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches SKU name
                } else {
                    return false; // If Predicate is False, Hide Row.
                }
            });
        });

        //Wrap a sortedList on top of the filteredList
        SortedList<ItemStocking> sortedfilteredItemStockingData = new SortedList(filteredmasterDataItemStocking);
        //Bind the sortedList comparator to the TableView Comparator
        sortedfilteredItemStockingData.comparatorProperty().bind(itemStockTV.comparatorProperty());
        //Apply the sorted data to the TableView
        itemStockTV.setItems(sortedfilteredItemStockingData);

    }

    /**
     * Runs for selection changes on either stock tab and reloads the table for whichever tab is
     * now selected.
     */
    class OnSelectionListener implements EventHandler<Event> {

        @Override
        public void handle(Event e) {
            loadTabs();
        }
    }

    class MouseActionListener implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent e) {

            // Compared by reference to the current table, because each load replaces the field
            // with a new table. Only clicks on the table now shown are handled.
            if (WorkshopItemStockTV == e.getSource()) {
                // Reset first, so a click outside the chosen column leaves no SKU id or job from
                // an earlier pick.
                workshopSkuID = 0;
                textJobID.setText("");
                txtSkuName.setText("");
                // Only a click in column index 3 loads the row into the workshop form, and the
                // quantity defaults to 1. A click with no cell selected (a header) picks nothing.
                if (!WorkshopItemStockTV.getSelectionModel().getSelectedCells().isEmpty()
                        && WorkshopItemStockTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 3) {
                    // The selected item is the row of the clicked cell, since cell selection is
                    // on.
                    workshop = WorkshopItemStockTV.getSelectionModel().getSelectedItem();
                    txtSkuName.setText(workshop.getSkuname());
                    textJobID.setText("" + workshop.getJobid());
                    txtQuantity.setText("1");
                    workshopSkuID = workshop.getSkuid();
                }
            }

            if (itemStockTV == e.getSource()) {
                // Only column index 2 picks a row. Unlike the workshop table, nothing is reset
                // first, so a click in another column keeps the earlier pick.
                if (!itemStockTV.getSelectionModel().getSelectedCells().isEmpty()
                        && itemStockTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 2) {
                    itemStockObject = itemStockTV.getSelectionModel().getSelectedItem();
                    skuName.setText(itemStockObject.getSkuname());
                    itemStockIDGlobal = itemStockObject.getSkuid();
                }

            }

        }

    }

    /**
     * Shows the name of the supplier chosen in the lookup dialog.
     */
    @FXML
    private TextField txt_selected_value1;

    @FXML
    private Button btn_search_value1;
    /**
     * Set only by a double-click in the lookup dialog. It is kept after a save, so the next
     * supplier entry reuses it.
     */
    Supplier lookUpsupplier = null;

    /**
     * Handles the supplier lookup button, the workshop save and the supplier save.
     */
    class OnActionListener implements EventHandler<ActionEvent> {

        @Override
        public void handle(ActionEvent e) {
            //Pick a supplier from the lookup dialog.
            if (btn_search_value1 == e.getSource()) {
                Stage utility = new Stage();
                // LookupVar.SEARCH is static state shared with the lookup dialog. Each opening
                // points it at LOOKUP_CONTR and swaps in a fresh supplier table.
                LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;
                LookupVar.SEARCH.setTbl_items(Supplier.supplierTV());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());

                // Each key release empties the table and refills it from Supplier.supplierTV with
                // the typed text, so every keystroke runs a new search.
                LookupVar.SEARCH.getTxt_search().setOnKeyReleased(event -> {
                    LookupVar.SEARCH.getTbl_items().getItems().clear();
                    LookupVar.SEARCH.getTbl_items().getItems().addAll(Supplier.supplierTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                });

                LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event -> {
                    // A single click only selects a row. A double-click confirms it, stores the
                    // supplier, shows its name and closes the dialog.
                    if (event.getClickCount() == 2) {
                        lookUpsupplier = (Supplier) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        txt_selected_value1.setText(lookUpsupplier.getName());
                        utility.close();
                    }
                });

                utility.setTitle("SELECT SUPPLIER");
                // Window-modal and owned by the button's window, so that window is blocked until
                // the dialog closes.
                utility.initModality(Modality.WINDOW_MODAL);
                utility.initOwner(btn_search_value1.getScene().getWindow());
                utility.setScene(LookupVar.LOOK_UP.lookupScene);
                utility.setIconified(false);
                utility.show();
            } else if (saveWorkshopItemStock == e.getSource()) {
                // workshopStocking is set back to null at the end of every press, so this test
                // passes on each entry.
                if (workshopStocking == null) {

                    // The fields are checked in this order, and the first empty one shows its
                    // error and stops the save.
                    if (textJobID.getText().equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveWorkshopItemStock.getScene().getWindow(), "Please Job ID Required", NotificationType.ERROR);
                    } else if (txtQuantity.getText().equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveWorkshopItemStock.getScene().getWindow(), "Please Quantity Not Set", NotificationType.ERROR);
                    } else if (txtUnitPrice.getText().equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveWorkshopItemStock.getScene().getWindow(), "Please Enter the Unit Price", NotificationType.ERROR);
                    } else {
                        // Integer.parseInt throws NumberFormatException on any text that is not a
                        // whole number. The price is parsed as a double, so decimals such as 12.50
                        // are accepted, as on the supplier tab.
                        int workshopJobId = Integer.parseInt(textJobID.getText());
                        int qnty = Integer.parseInt(txtQuantity.getText());
                        double unitPrice = Double.parseDouble(txtUnitPrice.getText());

                        // A new record is built for every save, with its item id from
                        // FunctionGenerateEntityCode for "piece_item_stocking".
                        workshopStocking = new ItemStocking();
                        workshopStocking.setItemid(FunctionGenerateEntityCode.generatedCode("piece_item_stocking"));
                        // The SKU id comes only from the table pick, not from any typed field.
                        workshopStocking.setSkuid(workshopSkuID);
                        workshopStocking.setSourceid(workshopJobId);
                        workshopStocking.setQuantity(qnty);
                        workshopStocking.setPriceperunit(unitPrice);
                        // Type 1 goes with the job id as source. The supplier save uses type 2
                        // with the supplier id, so the pair tells the two kinds of stock apart.
                        workshopStocking.setSourceid_type(1);
                        workshopStocking.setStatus(6);

                        // The && short-circuits, so the job is updated only after the stock row
                        // was added. A failed add leaves the job untouched. Both use the same SKU
                        // and job.
                        if (workshopStocking.addItemStocking() && workshopStocking.updateJobs(workshopSkuID, workshopJobId)) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveWorkshopItemStock.getScene().getWindow(), "Successfully Saved", NotificationType.INFORMATION);

                            // Reloading refreshes the table from storage after the save. The job
                            // is cleared, so a second save does not stock it twice.
                            loadWorkshopItemStocking();
                            textJobID.setText("");
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveWorkshopItemStock.getScene().getWindow(), "Failed to save ", NotificationType.ERROR);
                            // The table is reloaded on failure too, so it shows what is stored
                            // after whichever steps succeeded.
                            loadWorkshopItemStocking();

                        }

                    }

                }
                // Clears the built record whether or not the save ran, ready for the next press.
                workshopStocking = null;

            }

            if (saveItemStock == e.getSource()) {
                // itemStockObject is non-null only after a click in column 2 of the supplier
                // table.
                if (itemStockObject == null) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemStock.getScene().getWindow(), "Please Select Sku to Edit", NotificationType.ERROR);
                } else {

                    if (lookUpsupplier == null) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemStock.getScene().getWindow(), "Please Select Supplier", NotificationType.ERROR);
                    } else if (quantityStock.getText().equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemStock.getScene().getWindow(), "Please Enter the Quantity", NotificationType.ERROR);
                    }
                      else if (unitPrice.getText().equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemStock.getScene().getWindow(), "Please Enter the Unit Price", NotificationType.ERROR);
                    } else {
                        // lookUpsupplier is known to be non-null here because of the check above.
                        int ItemSuppID = lookUpsupplier.getSupplierId();

                        int quantity = Integer.parseInt(quantityStock.getText());
                        double price = Double.parseDouble(unitPrice.getText());

                        // The picked row object is replaced by a new record. The pick only
                        // supplied the SKU id, through itemStockIDGlobal, and the name shown.
                        itemStockObject = new ItemStocking();
                        itemStockObject.setItemid(FunctionGenerateEntityCode.generatedCode("piece_item_stocking"));
                        itemStockObject.setSkuid(itemStockIDGlobal);
                        itemStockObject.setSourceid(ItemSuppID);
                        itemStockObject.setSourceid_type(2);
                        itemStockObject.setQuantity(quantity);
                        itemStockObject.setPriceperunit(price);

                        if (itemStockObject.addItemStocking()) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemStock.getScene().getWindow(), "Successfully Saved", NotificationType.INFORMATION);
                            // Clearing the pick forces a new row click before the next save, while
                            // the supplier and the last SKU id stay set.
                            itemStockObject = null;
                            quantityStock.setText("");
                            unitPrice.setText("");
                            skuName.setText(null);
                        } else {
                            // On failure the fields and the pick are kept, so pressing save again
                            // retries with the same values.
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemStock.getScene().getWindow(), "Failed to save ", NotificationType.ERROR);
                        }
                    }
                }

            }
        }
    }

    /**
     * Backs the filtered and sorted list shown in the workshop table.
     */
    private ObservableList<Job> masterDatareadJobWorkshopStocking;
    private ObservableList<Job> masterDataWorkshop;
    /**
     * Backs the filtered and sorted list shown in the supplier table.
     */
    private ObservableList<ItemStocking> masterDataItemStocking;

    /**
     * Both tabs are removed, then re-added in array order when their text is in the submenu list.
     * This puts them at the end of the tab list, with the supplier tab before the workshop tab
     * when both are allowed.
     */
    private void privileges() {
        for (Tab tab : new Tab[]{itemStockTab, workshopItemStockTab}) {
            stockTabbedPane.getTabs().remove(tab);
        }
        for (Tab tab : new Tab[]{itemStockTab, workshopItemStockTab}) {
            if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                stockTabbedPane.getTabs().add(tab);
            }
        }
    }

}
