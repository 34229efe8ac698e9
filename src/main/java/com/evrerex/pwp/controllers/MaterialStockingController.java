/*
 * A JavaFX controller for a stock screen with two tabs. One tab records purchases of fabric, and
 * the other records and edits purchases of auxiliary material, with that list filtered by month
 * and year. On start the tabs are cut down to those the user's profile lists, and the selected
 * tab's table is built through loadTabs; OnSelectionListener calls loadTabs again on each tab
 * change. One instance of each of the three handlers routes all events by comparing the event
 * source with controller fields. Those fields carry state between events: the clicked fabric, the
 * aux row being edited, the looked-up material, the chosen dates and the filter month and year. A
 * save reads this state and then resets part of it.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.AuxilliaryMaterialStoking;
import com.evrerex.pwp.models.Fabric;
import com.evrerex.pwp.models.ItemAuxilliary;
import com.evrerex.pwp.models.StockingFabric;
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
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class MaterialStockingController implements Initializable {

    @FXML
    private TabPane stockTabbedPane;
    @FXML
    private Tab fabricStockTab;
    @FXML
    private TextField stockSearch;
    @FXML
    private AnchorPane anchorStockWrapper;
    @FXML
    private TableView<Fabric> stockTV;
    @FXML
    private Button saveStock;
    @FXML
    private TextField length;
    @FXML
    private TextField quantity;
    @FXML
    private TextField priceperunit;
    @FXML private DatePicker datePurchase;
    @FXML private TextField fabricName;
    @FXML private Tab itemAuxMaterialTab;
    @FXML private Button saveItemAux;
    @FXML private TextField auxQuantity;
    @FXML private TextField textUnitPrice;
    @FXML private AnchorPane anchorItemAuxWrapper;
    @FXML private TableView<AuxilliaryMaterialStoking> itemAuxTV;
    @FXML private DatePicker datePurcahsedAux;
       /**
        * Each handler instance serves several controls. Its handle method tells them apart only by
        * comparing e.getSource() with fields, so a replaced control must be stored back into its
        * field.
        */
       OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();
    /**
     * Rebuilt from a fresh Fabric.readFabrics() on every loadFabricTable call. The table shows it
     * only through the filtered and sorted wrappers.
     */
    private ObservableList<Fabric> masterDataFabric;
    /**
     * Null means the next aux save inserts a new row. A non-null value is the row loaded by a
     * click in column index 5, and the next save updates that row by its stock id.
     */
    private AuxilliaryMaterialStoking AuxStocking = null;
    /**
     * Holds LocalDate.toString() text, such as 2024-03-09, from datePurchase. It is null until the
     * picker fires and is kept after a successful save.
     */
    private String dateOfPurchase;
     /**
      * Same form as dateOfPurchase, taken from datePurcahsedAux. A save refuses to run while it is
      * null.
      */
     private String dateAuxPurchased = null;
    /**
     * Set only by a click on column index 2 of the fabric table, and cleared after a successful
     * fabric save.
     */
    private Fabric fabric = null;
    @FXML private ComboBox combAuxStockingMonth;
    @FXML private ComboBox comboAuxStockingYear;
     /**
      * Filter values passed to loadItemAuxMaterial, where null means no filter. AuxYear is only
      * set while AuxMonth is set, and saving an aux row clears both.
      */
     private String AuxMonth;
    private String AuxYear;
     @FXML private TextField txt_selected_value1;
    @FXML
    private Button btn_search_value1;
    /**
     * Set by a double-click in the lookup window and never cleared here, so later aux saves reuse
     * the same material until another is picked.
     */
    ItemAuxilliary lookUpMaterial = null;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs first so the tab selection below only sees the tabs the profile allows.
        privileges();
        // Index 0 is a placeholder. The combo handlers act only when the selected index is greater
        // than 0, and months are passed on as two-digit text.
        ObservableList<String> AuxStockMonth = FXCollections.observableArrayList("Select Month", "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12");
        combAuxStockingMonth.setItems(AuxStockMonth);
        // Index 0 is also a placeholder here. The years run from 2015 to the current one.
        ObservableList<String> years = FXCollections.observableArrayList("Select Year", "2015", "2016", "2017");
        for (int year = 2018; year <= LocalDate.now().getYear(); year++) {
            years.add("" + year);
        }
        comboAuxStockingYear.setItems(years);
        // Both tabs share one handler. loadTabs reads the pane's current selection rather than the
        // event's tab.
        fabricStockTab.setOnSelectionChanged(onSelectionListener);
        itemAuxMaterialTab.setOnSelectionChanged(onSelectionListener);
        // Selects the first allowed tab, fabric before aux. If neither tab was added back, nothing
        // is selected and loadTabs does nothing.
        Tab[] tabs = {fabricStockTab, itemAuxMaterialTab};
        for (Tab tab : tabs) {
            if (stockTabbedPane.getTabs().contains(tab)) {
                stockTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }

        // Called directly so the table is built even when the select call above did not change the
        // selection.
        loadTabs();
         // Date pickers and month/year combos share onActionListener, which stores the picked
         // value or reloads the aux table.
         datePurchase.setOnAction(onActionListener);
        datePurcahsedAux.setOnAction(onActionListener);
        combAuxStockingMonth.setOnAction(onActionListener);
        comboAuxStockingYear.setOnAction(onActionListener);
    }

    /**
     * Picks the loader by the selected tab's visible text, so these labels must match the tab
     * text, which privileges also checks. The aux table loads with the current AuxMonth and
     * AuxYear, both null until a month is chosen.
     */
    private void loadTabs() {
        Tab selectedTab = stockTabbedPane.getSelectionModel().getSelectedItem();
        if (selectedTab != null) {
            switch (selectedTab.getText()) {
                case "Fabric Stock":
                    loadFabricTable();
                    break;
                 case "Auxiliary Material Stock":
                     loadItemAuxMaterial(AuxMonth, AuxYear);
                     break;
                default:
                    break;
            }

        }
    }

    /**
     * Rebuilds the fabric table on each call. stockTV is replaced by the new table from
     * Fabric.fabricStockTableView, so the click handler and loadTable are given that new instance
     * rather than the one injected from FXML.
     */
    public void loadFabricTable() {

        masterDataFabric = FXCollections.observableArrayList(Fabric.readFabrics());
        stockTV = Fabric.fabricStockTableView();

        // Must be attached to the new table, because MouseActionListener matches the event source
        // against the current stockTV field.
        stockTV.setOnMouseClicked(mouseActionListener);
        // Cell selection lets the click handler read the clicked column from getSelectedCells.
        stockTV.getSelectionModel().setCellSelectionEnabled(true);
        saveStock.setOnAction(onActionListener);
        PWPVariables.UILoader.loadTable(anchorStockWrapper, stockTV);
        // Wrap the ObservableList in a FilteredList (initially display all data).

        FilteredList<Fabric> filteredFabricData = new FilteredList<>(masterDataFabric, p -> true);

        // Set the filter Predicate whenever the filter changes.
        stockSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredFabricData.setPredicate(searchModel -> {
                // If filter text is empty, display all fabrics.
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }

                // Compare id and name of every fabric with filter text.
                String lowerCaseFilter = newValue.toLowerCase();

                // Id matching searches the decimal text of the id, so the filter "12" matches ids
                // 12, 112 and 1203. The lowercasing makes name matching case-insensitive.
                if (Integer.toString(searchModel.getFabricId()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches id.
                } else if (searchModel.getName().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches name.
                } else {
                    return false; // Does not match.
                }
            });
        });
        // Wrap the FilteredList in a SortedList. 
        SortedList<Fabric> sortedFabricData = new SortedList<>(filteredFabricData);

        // Bind the SortedList comparator to the TableView comparator.
        sortedFabricData.comparatorProperty().bind(stockTV.comparatorProperty());

        // Add sorted (and filtered) data to the table.
        stockTV.setItems(sortedFabricData);

    }
    
     /**
      * Either argument may be null. itemAuxTV is swapped for the new table, and the handlers are
      * set on that instance so source checks still match. setOnAction on the two buttons replaces
      * any earlier handler, so repeated loads do not stack them.
      */
     public void loadItemAuxMaterial(String month, String Year){
        itemAuxTV = AuxilliaryMaterialStoking.ItemAxilliaryStockingTableView(month, Year);
        itemAuxTV.getSelectionModel().setCellSelectionEnabled(true);
        btn_search_value1.setOnAction(onActionListener);
        PWPVariables.UILoader.loadTable(anchorItemAuxWrapper, itemAuxTV);
        itemAuxTV.setOnMouseClicked(mouseActionListener);
        saveItemAux.setOnAction(onActionListener);
    }


    /**
     * Removes both tabs, then adds back, in fabric-then-aux order, only those whose text is in
     * POS_MANAGEMENT_SUBMENUS. A tab left out never reaches its loader.
     */
    private void privileges() {
        Tab[] tabs = {fabricStockTab, itemAuxMaterialTab};
        for (Tab tab : tabs) {
            stockTabbedPane.getTabs().remove(tab);
        }

        for (Tab tab : tabs) {
            if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                stockTabbedPane.getTabs().add(tab);
            }
        }
    }

    /**
     * Fires on the tab that loses selection and on the tab that gains it. Both calls read the
     * pane's current selection, so both build the newly shown table.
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
           
             // Only a click whose first selected cell is in column index 5 loads the row for
             // editing, and setting AuxStocking turns the next save into an update. Material and
             // date are not taken from the row, so the save still needs a looked-up material and a
             // chosen date, and these overwrite the row's values.
             if(itemAuxTV == e.getSource()){
                // A click that left no cell selected, for example on an empty area, does nothing.
                if (!itemAuxTV.getSelectionModel().getSelectedCells().isEmpty() && itemAuxTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 5)  {
                    AuxStocking = itemAuxTV.getSelectionModel().getSelectedItem();
                    auxQuantity.setText(AuxStocking.getQuantity() + "");
                    textUnitPrice.setText(AuxStocking.getPriceperunit()+"");
                }}
          
             if (stockTV == e.getSource()) {
                // Only column index 2 picks the fabric. Clicks on other columns leave the earlier
                // choice in place.
                if (!stockTV.getSelectionModel().getSelectedCells().isEmpty() && stockTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 2) {
                    fabric = stockTV.getSelectionModel().getSelectedItem();
                    fabricName.setText(fabric.getName());
                }

            }

        }
    }

    class OnActionListener implements EventHandler<ActionEvent> {

        @Override
        public void handle(ActionEvent e) {
            // Opens a window-modal lookup owned by the button's window, reusing the shared
            // LookupVar.SEARCH object and lookupScene. The lookup table is reset to all auxiliary
            // items each time it opens.
            if(btn_search_value1== e.getSource()){
               final Stage utility = new Stage();
                LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;
                LookupVar.SEARCH.setTbl_items(ItemAuxilliary.auxilliaryItemsData());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                // Each key release fetches the items matching the search text and replaces the
                // table's contents.
                LookupVar.SEARCH.getTxt_search().setOnKeyReleased((Event event) -> {
                    LookupVar.SEARCH.getTbl_items().getItems().clear();
                    LookupVar.SEARCH.getTbl_items().getItems().addAll(ItemAuxilliary.auxilliaryItemsData(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                });
                LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event -> {
                    // A single click only selects a row. A double-click makes it the material used
                    // by the next aux save and closes the window.
                    if (event.getClickCount() == 2) {
                        lookUpMaterial = (ItemAuxilliary) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        txt_selected_value1.setText(lookUpMaterial.getMaterialName());
                        utility.close();
                    }
                });
                utility.setTitle("SELECT MATERIAL");
                utility.initModality(Modality.WINDOW_MODAL);
                utility.initOwner(btn_search_value1.getScene().getWindow());
                utility.setScene(LookupVar.LOOK_UP.lookupScene);
                utility.setIconified(false);
                utility.show();
            }else
             if(combAuxStockingMonth == e.getSource()){
                 // A new month clears the year. Choosing 03 after filtering by 03 and 2020 reloads
                 // with (03, null), even though the year combo still shows 2020.
                 AuxYear = null;
              // Choosing the placeholder leaves AuxMonth at its previous value but still clears
              // AuxYear, without a reload.
              if(combAuxStockingMonth.getSelectionModel().getSelectedIndex()>0){
                  AuxMonth = combAuxStockingMonth.getSelectionModel().getSelectedItem().toString();
                  loadItemAuxMaterial(AuxMonth, AuxYear);
               
              }
           } else if (comboAuxStockingYear == e.getSource()) {
                if (comboAuxStockingYear.getSelectionModel().getSelectedIndex() > 0) {
                    // A year alone is not accepted as a filter, so a month must be chosen first.
                    if (AuxMonth == null) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                "Please Select Month First", NotificationType.ERROR);
                    } else {
                        AuxYear = comboAuxStockingYear.getSelectionModel().getSelectedItem().toString();
                        loadItemAuxMaterial(AuxMonth, AuxYear);
                    }
                }
            } else if(datePurcahsedAux== e.getSource()){
                // Stored as text, which the save checks for null.
                dateAuxPurchased = datePurcahsedAux.getValue().toString();
            }
           else if(saveItemAux== e.getSource()){
                // Clearing the filter first means each reload after the save shows the list with
                // (null, null).
                AuxMonth = null; AuxYear = null;
                 // Checks run in order and the first failure shows its dialog. Text is only
                 // compared to the empty string, so spaces pass on to parsing.
                 if(lookUpMaterial == null){
                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                        "Please Select Auxilliary Material", NotificationType.ERROR);
             }else if(auxQuantity.getText().equals("")){
                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                        "Please Enter Quantity", NotificationType.ERROR);
             }else if(textUnitPrice.getText().equals("")){
                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                        "Please Select Sku to Edit", NotificationType.ERROR);
             }else if(dateAuxPurchased == null){
                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                        "Please Select Date Of Purchase", NotificationType.ERROR);
             }else{
                // As in the fabric branch, non-numeric text gives an "Invalid Input" dialog.
                try {
                int mateID = lookUpMaterial.getMaterialid();
                double AuxQ = Double.parseDouble(auxQuantity.getText());
                double unitprice = Double.parseDouble(textUnitPrice.getText());
                // A null AuxStocking gives an insert with a new id. Otherwise the row clicked
                // earlier is updated under its own stock id.
                if(AuxStocking == null){
                    AuxStocking = new AuxilliaryMaterialStoking();
                     // The id comes from FunctionGenerateEntityCode, keyed by this table-name
                     // string.
                     AuxStocking.setStockid(FunctionGenerateEntityCode.generatedCode("piece_stocking_auxilliary"));
                     AuxStocking.setAuxilliaryid(mateID);
                     AuxStocking.setQuantity(AuxQ);
                     AuxStocking.setPriceperunit(unitprice);
                     AuxStocking.setDateofpurchase(dateAuxPurchased);
                        if(AuxStocking.addAuxilliaryMaterialStoking()){
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                       "Successfully Saved", NotificationType.INFORMATION);
                            loadItemAuxMaterial(AuxMonth, AuxYear);
                             // The next save is an insert unless another row is clicked. Fields,
                             // material and date stay filled, so saving again inserts a second row
                             // with the same values.
                             AuxStocking = null;
                        }else{
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                       "Failed to save ", NotificationType.ERROR);
                            // Nothing was inserted, so the next save is an insert again.
                            AuxStocking = null;
                        }
                }else{
                        AuxStocking.setAuxilliaryid(mateID);
                        AuxStocking.setQuantity(AuxQ);
                        AuxStocking.setPriceperunit(unitprice);
                        AuxStocking.setDateofpurchase(dateAuxPurchased);
                        // When update returns false, no dialog is shown and AuxStocking keeps the
                        // row, so the next save updates the same row again.
                        if(AuxStocking.update(AuxStocking.getStockid())){
                            loadItemAuxMaterial(AuxMonth, AuxYear);
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                       "Successfully Update ", NotificationType.INFORMATION);
                             AuxStocking = null;
                        }
                }
                } catch (NumberFormatException ex) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                            "Invalid Input. \n" + ex.getMessage(), NotificationType.ERROR);
                }
             }
            }
              // This sits outside the else-if chain above. Each control is a different object, so
              // only one branch matches a given event.
              if (saveStock == e.getSource()) {

                // A fabric is chosen by clicking column index 2 of the fabric table.
                if (fabric == null) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveStock.getScene().getWindow(),
                            "Please Select Fabric", NotificationType.ERROR);

                } else {
                    // Catching Exception covers parse failures and anything thrown by id
                    // generation or addStockFabric, and all of them are shown as "Invalid Input".
                    try {
                        String len = length.getText();
                        String qty = quantity.getText();
                        String price = priceperunit.getText();
                        //validate

                        if (len.equals("")) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveStock.getScene().getWindow(),
                                    "Please Enter Length of Fabric", NotificationType.ERROR);
                        } else if (qty.equals("")) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveStock.getScene().getWindow(),
                                    "Please Enter number of Pieces of Fabric", NotificationType.ERROR);
                        } else if (price.equals("")) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveStock.getScene().getWindow(),
                                    "Please enter the buying price of each piece of Fabric", NotificationType.ERROR);

                        } else if (dateOfPurchase == null) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveStock.getScene().getWindow(),
                                    "Please select date of purchase ", NotificationType.ERROR);

                        } else {
                            double length_m = Double.parseDouble(len);
                            // Pieces are parsed as a double, so a value such as 2.5 is accepted.
                            double pieces = Double.parseDouble(qty);
                            double price_p = Double.parseDouble(price);
                            // The id is generated only after every check has passed.
                            int stockid = FunctionGenerateEntityCode.generatedCode("pwp_stocking_fabrics");
                            StockingFabric stock = new StockingFabric();
                            stock.setFabricId(fabric.getFabricId());
                            stock.setStockid(stockid);
                            stock.setLengthinmetres(length_m);
                            stock.setQuantity(pieces);
                            stock.setPriceperunit(price_p);
                            stock.setDateofpurchase(dateOfPurchase);
                            if (stock.addStockFabric()) {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveStock.getScene().getWindow(),
                                        "Successfully Saved  Fabric Stock", NotificationType.INFORMATION);
                                // After success the fabric and text fields are reset, but
                                // dateOfPurchase is kept, so the next entry reuses that date
                                // unless the picker changes. The table is not reloaded here.
                                fabric = null;
                                length.setText("");
                                quantity.setText("");
                                priceperunit.setText("");
                                fabricName.setText(null);
                                stockTV.getSelectionModel().clearSelection();
                            } else {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveStock.getScene().getWindow(),
                                        "Failed to save  Fabric Stock", NotificationType.ERROR);
                            }
                        }
                    } catch (Exception ex) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveStock.getScene().getWindow(),
                                "Invalid Input. \n" + ex.getMessage(), NotificationType.ERROR);

                    }
                }

            }
             // Saved as text so the fabric save can check it for null.
             if(datePurchase== e.getSource()){
                dateOfPurchase = datePurchase.getValue().toString();
            }
        }
    }
}
