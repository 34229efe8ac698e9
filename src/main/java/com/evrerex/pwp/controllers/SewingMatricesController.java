/*
 * Backs a JavaFX screen of three tabs that edit per-SKU sewing data: auxiliary materials with
 * quantities, fabrics with length and width, and cutting and sewing costs. On start, only the tabs
 * named in the user's profile submenus are kept, the first of them is selected, and that tab's
 * table is built. Switching tabs rebuilds the selected tab's table. Each table feeds a search box
 * through a filtered and sorted view. A click on a set column copies the row's SKU into controller
 * fields that the lookup windows, save buttons and removal clicks read afterwards.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.Fabric;
import com.evrerex.pwp.models.ItemAuxilliary;
import com.evrerex.pwp.models.ItemAuxilliaryMaterial;
import com.evrerex.pwp.models.ItemMaterialMatrix;
import com.evrerex.pwp.models.ItemSkuMatrix;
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

/**
 * FXML Controller class
 *
 */
public class SewingMatricesController implements Initializable {
    @FXML
    private TabPane stockTabbedPane;
    @FXML
    private Tab itemAuxMaterialTab;
    @FXML
    private Button saveItemAux;
    @FXML
    private TextField auxSKUID;
    @FXML
    private TextField auxQuantity;
    @FXML
    private TextField itemAuxSearch;
    @FXML
    private AnchorPane anchorItemAuxWrapper;
    @FXML
    private TableView<ItemAuxilliaryMaterial> itemAuxTV;
    @FXML
    private Tab materialMatrixTab;
    @FXML
    private Button saveMaterialMatrix;
    @FXML
    private TextField skuMaterialMatrixID;
    @FXML
    private TextField length1;
    @FXML
    private TextField width;
    @FXML
    private TextField matMatrixSearch;
    @FXML
    private AnchorPane anchormatMatrixWrapper;
    @FXML
    private TableView<ItemMaterialMatrix> matMatrixTV;
    @FXML
    private Tab skuMatrixTab;
    @FXML
    private Button saveSkuSewingMatrix;
    @FXML
    private TextField cuttingCost1;
    @FXML
    private TextField sewingCost1;
    @FXML
    private TextField skuMatrixID;
    /**
     * One instance of each handler serves all of its buttons or tables; each handler tells its
     * sources apart by comparing the event source with the controller's fields.
     */
    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();
    @FXML
    private TextField shopSkuMatrix;
    @FXML
    private AnchorPane anchorskuMatrixWrapper;
    @FXML
    private TableView<ItemSkuMatrix> skuMatrixTV;
    /**
     * itemAux, matMatrx and skuMatrix being non-null is what lets the matching save button
     * proceed; the Assigned fields hold the row being removed from an assigned table.
     */
    private ItemAuxilliaryMaterial itemAux = null;
    private ItemAuxilliaryMaterial itemAuxAssigned = null;
    private ItemMaterialMatrix matMatrx = null;
    private ItemMaterialMatrix matMatrxAssigned = null;
    private ItemSkuMatrix skuMatrix = null;
    /**
     * SKU ids copied by the last qualifying column click on each SKU table; saves and removals
     * read these, because the text fields show only the SKU name. They stay 0 until a row is
     * picked.
     */
    private int materialSKUIDGlobal = 0;
    private int fabricSKUIDGlobal = 0;
    private int itemSKUMatrixIDGlobal = 0;
    private int itemSkuAssigned = 0;
    /**
     * Reread from the models on every load of their tab; the tables show a filtered and sorted
     * view over these lists.
     */
    private ObservableList<ItemAuxilliaryMaterial> masterDataItemAuxilliaryMaterial;
    private ObservableList<ItemMaterialMatrix> masterDataItemMaterialMatrix;
    private ObservableList<ItemSkuMatrix> masterDataItemSkuMatrix;
    @FXML
    private AnchorPane anchorItemAuxAssignedWrapper;
    @FXML
    private TableView<ItemAuxilliaryMaterial> itemAuxAssignedTV;
    @FXML
    private AnchorPane anchormatMatrixAssignedWrapper;
    @FXML
    private TableView<ItemMaterialMatrix> matMatrixAssignedTV;
    @FXML
    private Button btn_search_value;
    @FXML
    private TextField txt_selected_value;
    /**
     * Set by a double-click in the auxiliary lookup window and not cleared by a save, so the same
     * material stays chosen for the next SKU.
     */
    ItemAuxilliary lookUpItem = null;
    @FXML
    private Button btn_search_value1;
    @FXML
    private TextField txt_selected_value1;
    /**
     * Set by a double-click in the fabric lookup window and, like lookUpItem, left in place after
     * a save.
     */
    Fabric lookUpFabric = null;

    /**
     * Initializes the controller class.
     *
     * @param url
     * @param rb
     */
    public void initialize(URL url, ResourceBundle rb) {
        // Must run before the first-tab search below, since it decides which of the three tabs are
        // present in the pane.
        privileges();
        itemAuxMaterialTab.setOnSelectionChanged(onSelectionListener);
        materialMatrixTab.setOnSelectionChanged(onSelectionListener);
        skuMatrixTab.setOnSelectionChanged(onSelectionListener);
        // The fabric lookup button works from the start; loadItemMaterialMatrix sets the same
        // handler again.
        btn_search_value1.setOnAction(onActionListener);

        //Select first subTheme tab enabled
        Tab tabs[] = {itemAuxMaterialTab, materialMatrixTab, skuMatrixTab};
        // Tries the tabs in a fixed order and selects the first one still present; for example, if
        // privileges kept only the fabric and cost tabs, the fabric tab is selected.
        for (Tab tab : tabs) {
            if (stockTabbedPane.getTabs().contains(tab)) {
                stockTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }
        // Covers the case where the chosen tab was already selected, since no selection-changed
        // event fires then.
        loadTabs();
    }

    /**
     * Chooses the loader by the selected tab's title, so the case strings must equal the tab text
     * exactly; no selection or any other title loads nothing.
     */
    private void loadTabs() {
        Tab selectedTab = stockTabbedPane.getSelectionModel().getSelectedItem();
        if (selectedTab != null) {
            switch (selectedTab.getText()) {
                case "Auxiliary Material Matrix":
                    loadItemAuxMaterial();
                    break;
                case "Fabric Material Matrix":
                    loadItemMaterialMatrix();
                    break;
                case "Cutting & Sewing Cost Matrix":
                    loadItemSKUMatrix();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a new cost table from the model, replaces the field so the mouse handler's source
     * check matches the new table, places it in its wrapper and rereads all rows.
     */
    public void loadItemSKUMatrix() {
        skuMatrixTV = ItemSkuMatrix.ItemSKUMatrixTableView();
        skuMatrixTV.getSelectionModel().setCellSelectionEnabled(true);
        saveSkuSewingMatrix.setOnAction(onActionListener);
        PWPVariables.UILoader.loadTable(anchorskuMatrixWrapper, skuMatrixTV);
        skuMatrixTV.setOnMouseClicked(mouseActionListener);
        //Matching Search text
        masterDataItemSkuMatrix = FXCollections.observableArrayList(ItemSkuMatrix.readItemSkuMatrix());

        // The filter starts by passing every row, so text already in the search box takes effect
        // only when it next changes.
        FilteredList<ItemSkuMatrix> filteredItemSkuMatrix = new FilteredList<>(masterDataItemSkuMatrix, item -> true);
        // Case-insensitive substring match on the SKU id's digits or the SKU name; for example
        // "12" keeps SKU 1203 and a name containing "12". Empty or null text shows every row.
        shopSkuMatrix.textProperty().addListener((observable, oldValue, newValue)
                -> filteredItemSkuMatrix.setPredicate(searchModel -> {
            if (newValue == null || newValue.isEmpty()) {
                return true;
            }
            String lowerCaseFilter = newValue.toLowerCase();
            // Filter matches
            if (Integer.toString(searchModel.getSkuid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                return true;
            } else if (searchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                return true;
            } else {
                return false;
            }
        })
        );

        // Binding to the table's comparator makes column-header sorting reorder this view only;
        // the master list keeps its read order.
        SortedList<ItemSkuMatrix> sortedfilteredItemSkuMatrixData = new SortedList<>(filteredItemSkuMatrix);
        sortedfilteredItemSkuMatrixData.comparatorProperty().bind(skuMatrixTV.comparatorProperty());
        skuMatrixTV.setItems(sortedfilteredItemSkuMatrixData);
    }

    /**
     * Same table-and-search setup as the cost tab, for fabric rows; a column-2 click here opens
     * that SKU's assigned fabrics.
     */
    public void loadItemMaterialMatrix() {
        matMatrixTV = ItemMaterialMatrix.ItemMaterialMatrixTableView();
        matMatrixTV.getSelectionModel().setCellSelectionEnabled(true);
        saveMaterialMatrix.setOnAction(onActionListener);
        btn_search_value1.setOnAction(onActionListener);
        PWPVariables.UILoader.loadTable(anchormatMatrixWrapper, matMatrixTV);
        matMatrixTV.setOnMouseClicked(mouseActionListener);
        //Matching Search text
        masterDataItemMaterialMatrix = FXCollections.observableArrayList(ItemMaterialMatrix.readItemMaterialMatrix());

        // Passes every row until the search text next changes.
        FilteredList<ItemMaterialMatrix> filteredMaterialMatrix = new FilteredList<>(masterDataItemMaterialMatrix, item -> true);
        // Matches the search text, lowercased, as a substring of the SKU id digits or the
        // lowercased SKU name.
        matMatrixSearch.textProperty().addListener((observable, oldValue, newValue)
                -> filteredMaterialMatrix.setPredicate(searchModel -> {
            if (newValue == null || newValue.isEmpty()) {
                return true;
            }
            String lowerCaseFilter = newValue.toLowerCase();
            // Filter matches
            if (Integer.toString(searchModel.getSkuid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                return true;
            } else if (searchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                return true;
            } else {
                return false;
            }
        })
        );

        // Header sorting reorders this view, not the master list.
        SortedList<ItemMaterialMatrix> sortedMaterialMatrixData = new SortedList<>(filteredMaterialMatrix);
        sortedMaterialMatrixData.comparatorProperty().bind(matMatrixTV.comparatorProperty());
        matMatrixTV.setItems(sortedMaterialMatrixData);
    }

    /**
     * Same setup for auxiliary rows. Within this class, the auxiliary lookup button gets its
     * handler only here, so it does nothing until this tab has loaded once.
     */
    public void loadItemAuxMaterial() {
        itemAuxTV = ItemAuxilliaryMaterial.ItemAxilliaryMatTableView();
        itemAuxTV.getSelectionModel().setCellSelectionEnabled(true);
        btn_search_value.setOnAction(onActionListener);
        PWPVariables.UILoader.loadTable(anchorItemAuxWrapper, itemAuxTV);
        itemAuxTV.setOnMouseClicked(mouseActionListener);
        saveItemAux.setOnAction(onActionListener);
        //Matching Search text
        masterDataItemAuxilliaryMaterial = FXCollections.observableArrayList(ItemAuxilliaryMaterial.readItemAuxilliaryMaterial());

        // Passes every row until the search text next changes.
        FilteredList<ItemAuxilliaryMaterial> filtereditemAux = new FilteredList<>(masterDataItemAuxilliaryMaterial, item -> true);
        // Same id-or-name substring match as the other two search boxes.
        itemAuxSearch.textProperty().addListener((observable, oldValue, newValue)
                -> filtereditemAux.setPredicate(searchModel -> {
            if (newValue == null || newValue.isEmpty()) {
                return true;
            }
            String lowerCaseFilter = newValue.toLowerCase();
            // Filter matches
            if (Integer.toString(searchModel.getSkuid()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                return true;
            } else if (searchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                return true;
            } else {
                return false;
            }
        })
        );

        // Header sorting reorders this view, not the master list.
        SortedList<ItemAuxilliaryMaterial> sortedItemAuxData = new SortedList<>(filtereditemAux);
        sortedItemAuxData.comparatorProperty().bind(itemAuxTV.comparatorProperty());
        itemAuxTV.setItems(sortedItemAuxData);
    }

    /**
     * Builds the table of materials already assigned to SKU skuid and swaps it into its wrapper;
     * it is called after a column-2 click, after a save and after a removal, and has no search
     * box.
     */
    public void loadItemAuxMaterialAssigned(int skuid) {
        itemAuxAssignedTV = ItemAuxilliaryMaterial.ItemAxilliaryMatAssignedTableView(skuid);
        itemAuxAssignedTV.getSelectionModel().setCellSelectionEnabled(true);
        PWPVariables.UILoader.loadTable(anchorItemAuxAssignedWrapper, itemAuxAssignedTV);
        itemAuxAssignedTV.setOnMouseClicked(mouseActionListener);
        saveItemAux.setOnAction(onActionListener);

    }

    /**
     * Builds the table of fabrics already assigned to SKU skuid; called after a column-2 click, a
     * save and a confirmed removal.
     */
    public void loadItemMaterialMatrixAssigned(int skuid) {
        matMatrixAssignedTV = ItemMaterialMatrix.ItemMaterialMatrixAssignedTableView(skuid);
        matMatrixAssignedTV.getSelectionModel().setCellSelectionEnabled(true);
        saveMaterialMatrix.setOnAction(onActionListener);
        PWPVariables.UILoader.loadTable(anchormatMatrixAssignedWrapper, matMatrixAssignedTV);
        matMatrixAssignedTV.setOnMouseClicked(mouseActionListener);
    }

    /**
     * Keeps only the tabs whose title appears in the profile's submenu list.
     */
    private void privileges() {
        Tab tabs[] = {itemAuxMaterialTab, materialMatrixTab, skuMatrixTab};
        for (Tab tab : tabs) {
            // Removing all three first means re-adding cannot duplicate a tab and the kept tabs
            // always end up in this array's order, after any other tabs in the pane.
            stockTabbedPane.getTabs().remove(tab);
        }
        for (Tab tab : tabs) {
            if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                stockTabbedPane.getTabs().add(tab);
            }
        }
    }

    /**
     * A tab switch fires this on both the tab losing selection and the one gaining it; each call
     * loads whichever tab is selected now.
     */
    class OnSelectionListener implements EventHandler<Event> {

        @Override
        public void handle(Event e) {
            //Load subTab Menu
            loadTabs();
        }
    }

    /**
     * Each table is matched by identity against its current field, which the load methods replace,
     * so only the latest table of each kind is recognised. The checks are separate ifs, but one
     * event source matches at most one.
     */
    class MouseActionListener implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent e) {
            //WHEN ANY CELL OF ITEMSKUMATRIX IS CLICKED
            if (skuMatrixTV == e.getSource()) {
                // Only a click in column index 4 loads the row into the cost editor; clicks on
                // other cells of this table, or with no cell selected, do nothing here.
                if (!skuMatrixTV.getSelectionModel().getSelectedCells().isEmpty()
                        && skuMatrixTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 4) {
                    // With cell selection on, the selected item is the row of the clicked cell.
                    skuMatrix = skuMatrixTV.getSelectionModel().getSelectedItem();
                    skuMatrixID.setText(skuMatrix.getSkuname());
                    cuttingCost1.setText("" + skuMatrix.getCostOfCutting());
                    sewingCost1.setText("" + skuMatrix.getCostOfSewing());
                    // The id kept here is what the cost save writes to; the text field shows only
                    // the name.
                    itemSKUMatrixIDGlobal = skuMatrix.getSkuid();
                }
            }
            //WHEN ANY CELL OF ITEMMATERIALMATRIX IS CLICKED
            if (matMatrixTV == e.getSource()) {
                // This is reset on every click. Removal at the assigned table goes by
                // fabricSKUIDGlobal, which only a column-2 click changes, so it stays the SKU
                // whose fabrics are shown.
                itemSkuAssigned = 0;
                if (!matMatrixTV.getSelectionModel().getSelectedCells().isEmpty()
                        && matMatrixTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 2) {
                    matMatrx = matMatrixTV.getSelectionModel().getSelectedItem();
                    skuMaterialMatrixID.setText(matMatrx.getSkuname());
                    // Both the fabric save and removals at the assigned table use this id.
                    fabricSKUIDGlobal = matMatrx.getSkuid();
                    itemSkuAssigned = matMatrx.getSkuid();
                    loadItemMaterialMatrixAssigned(matMatrx.getSkuid());
                }
            }
            //WHEN ANY CELL OF ITEMAUXILLIARY IS CLICKED
            if (itemAuxTV == e.getSource()) {
                // Only a click in column 2 picks the SKU and opens its assigned materials.
                if (!itemAuxTV.getSelectionModel().getSelectedCells().isEmpty()
                        && itemAuxTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 2) {
                    itemAux = itemAuxTV.getSelectionModel().getSelectedItem();
                    auxSKUID.setText(itemAux.getSkuname());
                    // The auxiliary save and removal both read this id.
                    materialSKUIDGlobal = itemAux.getSkuid();
                    loadItemAuxMaterialAssigned(itemAux.getSkuid());
                }
            }
            //WHEN ANY CELL OF itemAuxAssignedTV IS CLICKED
            if (itemAuxAssignedTV == e.getSource()) {
                // A click in column 3 of an assigned row asks for confirmation before removal;
                // other columns do nothing.
                if (!itemAuxAssignedTV.getSelectionModel().getSelectedCells().isEmpty()
                        && itemAuxAssignedTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 3) {
                    itemAuxAssigned = itemAuxAssignedTV.getSelectionModel().getSelectedItem();
                    boolean opt = SystemVariables.DISPLAY_MESSAGE.showConfirmDialog(itemAuxAssignedTV.getScene().getWindow(),
                            "Are you Sure you want to remove the item from the list?");
                    if (opt) {
                        // Deletes by the SKU last picked in the auxiliary table plus this row's
                        // material id, then rebuilds the assigned table to show the result.
                        itemAuxAssigned.delete(materialSKUIDGlobal, itemAuxAssigned.getMaterialId());
                        loadItemAuxMaterialAssigned(materialSKUIDGlobal);
                    }
                }
            }
            //WHEN ANY CELL OF ItemMaterialMatrixAssignedTV IS CLICKED
            if (matMatrixAssignedTV == e.getSource()) {
                // Column 4 is the removal column for assigned fabrics.
                if (!matMatrixAssignedTV.getSelectionModel().getSelectedCells().isEmpty()
                        && matMatrixAssignedTV.getSelectionModel().getSelectedCells().get(0).getColumn() == 4) {
                    matMatrxAssigned = matMatrixAssignedTV.getSelectionModel().getSelectedItem();
                    boolean opt = SystemVariables.DISPLAY_MESSAGE.showConfirmDialog(matMatrixAssignedTV.getScene().getWindow(),
                            "Are you Sure you want to remove the item from the list?");
                    if (opt) {
                        // Deletes by the SKU last picked in the fabric table plus this row's
                        // fabric id, then rebuilds the assigned list.
                        matMatrxAssigned.delete(fabricSKUIDGlobal, matMatrxAssigned.getFabricid());
                        loadItemMaterialMatrixAssigned(fabricSKUIDGlobal);
                    }
                }
            }
        }
    }

    /**
     * Handles both lookup buttons and all three save buttons; the first four form an if/else-if
     * chain, the last two are separate ifs, and a click matches only one source.
     */
    class OnActionListener implements EventHandler<ActionEvent> {

        @Override
        public void handle(ActionEvent e) {
            if (btn_search_value1 == e.getSource()) {
                // A new stage per click, but the lookup controller and scene come from LookupVar
                // statics, so each opening replaces their table and handlers.
                Stage utility = new Stage();
                LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;
                LookupVar.SEARCH.setTbl_items(Fabric.fabricTV());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                //SEARCH EVENTS               
                LookupVar.SEARCH.getTxt_search().setOnKeyReleased(event -> {
                    // Every key release requeries with the whole search text and replaces the
                    // table's items.
                    LookupVar.SEARCH.getTbl_items().getItems().clear();
                    LookupVar.SEARCH.getTbl_items().getItems().addAll(Fabric.fabricTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                }
                );
                //SELECT EVENT
                LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event -> {
                    // Only a double-click picks a row; a single click just highlights it.
                    if (event.getClickCount() == 2) {
                        lookUpFabric = (Fabric) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        txt_selected_value1.setText(lookUpFabric.getName());
                        utility.close();
                    }
                }
                );
                utility.setTitle("SELECT FABRIC");
                // WINDOW_MODAL with this owner blocks input to the owner window only; modality and
                // owner must be set before show.
                utility.initModality(Modality.WINDOW_MODAL);
                utility.initOwner(btn_search_value1.getScene().getWindow());
                utility.setScene(LookupVar.LOOK_UP.lookupScene);
                utility.setIconified(false);
                utility.show();
            } else if (btn_search_value == e.getSource()) {
                // Same lookup flow as the fabric branch, filled with auxiliary items instead.
                Stage utility = new Stage();
                LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;
                LookupVar.SEARCH.setTbl_items(ItemAuxilliary.auxilliaryItemsData());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                //SEARCH EVENTS               
                LookupVar.SEARCH.getTxt_search().setOnKeyReleased(event -> {
                    // Each key release rereads the auxiliary items for the full search text.
                    LookupVar.SEARCH.getTbl_items().getItems().clear();
                    LookupVar.SEARCH.getTbl_items().getItems().addAll(ItemAuxilliary.auxilliaryItemsData(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                }
                );
                //SELECT EVENT
                LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event -> {
                    // A double-click stores the item, shows its material name and closes the
                    // window.
                    if (event.getClickCount() == 2) {
                        lookUpItem = (ItemAuxilliary) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        txt_selected_value.setText(lookUpItem.getMaterialName());
                        utility.close();
                    }
                }
                );
                utility.setTitle("SELECT ITEM");
                // Blocks only the owner window while open.
                utility.initModality(Modality.WINDOW_MODAL);
                utility.initOwner(btn_search_value.getScene().getWindow());
                utility.setScene(LookupVar.LOOK_UP.lookupScene);
                utility.setIconified(false);
                utility.show();
            } else if (saveSkuSewingMatrix == e.getSource()) {
                // skuMatrix is first set by a column-4 click on the cost table; until then no save
                // is attempted.
                if (skuMatrix == null) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuSewingMatrix.getScene().getWindow(),
                            "Please Select Sku to Edit",
                            NotificationType.ERROR);
                } else {
                    String cutCost = cuttingCost1.getText();
                    String sewCost = sewingCost1.getText();
                    if (cutCost.equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuSewingMatrix.getScene().getWindow(),
                                "Please Enter the Cost of Cutting",
                                NotificationType.ERROR);
                    } else if (sewCost.equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuSewingMatrix.getScene().getWindow(),
                                "Please Enter the Cost of Sewing",
                                NotificationType.ERROR);
                    } else {
                        // Double.parseDouble trims spaces, so " 5" gives 5.0, but text such as
                        // "12,5" throws NumberFormatException and nothing is saved.
                        double cCost = Double.parseDouble(cutCost);
                        double sCost = Double.parseDouble(sewCost);
                        // A fresh object carrying only the id and two costs; skuMatrix stays
                        // non-null afterwards, so a later save writes to the same SKU again.
                        skuMatrix = new ItemSkuMatrix();
                        skuMatrix.setSkuid(itemSKUMatrixIDGlobal);
                        skuMatrix.setCostOfCutting(cCost);
                        skuMatrix.setCostOfSewing(sCost);
                        // A false result inserts a new cost row and a true one updates the
                        // existing row for that SKU.
                        if (!skuMatrix.checkUpadeOrSave(skuMatrix.getSkuid())) {
                            if (skuMatrix.addItemSkuMatrix()) {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuSewingMatrix.getScene().getWindow(),
                                        "Successfully Saved",
                                        NotificationType.INFORMATION);
                                // Rebuilds the table and rereads rows so the new costs show.
                                loadItemSKUMatrix();
                            } else {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuSewingMatrix.getScene().getWindow(),
                                        "Failed to save ",
                                        NotificationType.ERROR);
                            }
                        } else {
                            if (skuMatrix.update(skuMatrix.getSkuid())) {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuSewingMatrix.getScene().getWindow(),
                                        "Successfully Updated Sewing Matrix",
                                        NotificationType.INFORMATION);
                                // Reloads so the updated costs appear in the table.
                                loadItemSKUMatrix();
                            } else {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuSewingMatrix.getScene().getWindow(),
                                        "Failed to Update ",
                                        NotificationType.ERROR);
                            }
                        }
                    }
                }
            }

            if (saveMaterialMatrix == e.getSource()) {
                // matMatrx is set by a column-2 click on the fabric table and cleared at the end
                // of every save attempt.
                if (matMatrx == null) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveMaterialMatrix.getScene().getWindow(),
                            "Please Select Sku to Edit",
                            NotificationType.ERROR);
                } else {
                    String leng = length1.getText();
                    String wid = width.getText();
                    // fabID is 0 only when no fabric was picked, and the first check below stops
                    // that case.
                    int fabID = lookUpFabric == null ? 0 : lookUpFabric.getFabricId();

                    if (lookUpFabric == null) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveMaterialMatrix.getScene().getWindow(),
                                "Please Select The Fabric",
                                NotificationType.ERROR);
                    } else if (leng.equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveMaterialMatrix.getScene().getWindow(),
                                "Please Enter the Length",
                                NotificationType.ERROR);
                    } else if (wid.equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveMaterialMatrix.getScene().getWindow(),
                                "Please Enter the Width",
                                NotificationType.ERROR);

                    } else {
                        // Non-numeric text throws NumberFormatException here, before any save or
                        // any field reset below.
                        double lengz = Double.parseDouble(leng);
                        double widz = Double.parseDouble(wid);

                        // matMatrx is reused to carry the new row and is cleared below.
                        matMatrx = new ItemMaterialMatrix();
                        matMatrx.setSkuid(fabricSKUIDGlobal);
                        matMatrx.setFabricid(fabID);
                        matMatrx.setLength(lengz);
                        matMatrx.setWidth(widz);
                        // A SKU and fabric pair that already exists is refused; unlike the cost
                        // matrix, there is no update path.
                        if (!matMatrx.checkRecordExists(fabricSKUIDGlobal, fabID)) {
                            if (matMatrx.addMaterialMatrix()) {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveMaterialMatrix.getScene().getWindow(),
                                        "Successfully Saved",
                                        NotificationType.INFORMATION);
                                // Shows the newly saved fabric in the assigned table.
                                loadItemMaterialMatrixAssigned(fabricSKUIDGlobal);
                            } else {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveMaterialMatrix.getScene().getWindow(),
                                        "Failed to save ",
                                        NotificationType.ERROR);
                            }
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveMaterialMatrix.getScene().getWindow(),
                                    "Record Already Exists ",
                                    NotificationType.ERROR);

                        }

                    }
                    // These resets run after every outcome above, including a validation message,
                    // so the next save needs a fresh column-2 click.
                    skuMaterialMatrixID.setText(null);
                    length1.setText("");
                    width.setText("");
                    matMatrx = null;
                }
            }
            if (saveItemAux == e.getSource()) {
                // itemAux is set by a column-2 click on the auxiliary table and cleared at the end
                // of every save attempt.
                if (itemAux == null) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                            "Please Select Sku to Edit",
                            NotificationType.ERROR);
                } else {
                    String auxQ = auxQuantity.getText();
                    // mateID is 0 only when no material was picked, and the first check below
                    // stops that case.
                    int mateID = lookUpItem == null ? 0 : lookUpItem.getMaterialid();

                    if (lookUpItem == null) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                "Please Select Auxilliary Material",
                                NotificationType.ERROR);
                    } else if (auxQ.equals("")) {
                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                "Please Enter Quantity",
                                NotificationType.ERROR);
                    } else {
                        // Integer.parseInt takes whole numbers only; "2.5" or " 3" throws
                        // NumberFormatException before anything is saved.
                        int AuxQ = Integer.parseInt(auxQ);

                        // itemAux is reused to carry the new row and is cleared below.
                        itemAux = new ItemAuxilliaryMaterial();
                        itemAux.setSkuid(materialSKUIDGlobal);
                        itemAux.setMaterialId(mateID);
                        itemAux.setQuantity(AuxQ);
                        // Arguments go as material id, then SKU id; an existing pair is refused
                        // rather than updated.
                        if (!itemAux.checkRecordExists(mateID, materialSKUIDGlobal)) {
                            if (itemAux.addItemAuxilliaryMaterial()) {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                        "Successfully Saved",
                                        NotificationType.INFORMATION);
                                // Shows the newly saved material in the assigned table.
                                loadItemAuxMaterialAssigned(materialSKUIDGlobal);
                            } else {
                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                        "Failed to save ",
                                        NotificationType.ERROR);
                            }
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemAux.getScene().getWindow(),
                                    "The Item Has Already Been Assigned The Auxilliary Material",
                                    NotificationType.ERROR);
                            itemAux = null;
                            auxQuantity.setText(null);
                        }

                    }
                    // Runs after every outcome above, including a validation message, so the next
                    // save needs a fresh column-2 click on the auxiliary table.
                    itemAux = null;
                    auxQuantity.setText("");
                }
            }
        }
    }
}
