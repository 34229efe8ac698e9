/*
 * JavaFX controller for a screen with two tabs: one adds SKU categories and one adds or edits
 * SKUs. initialize drops the tabs the user's profile does not list, selects the first one left and
 * loads its table, and every later tab selection change loads the table again. Each load reads all
 * rows from the model into a master list, wraps it in a FilteredList driven by the tab's search
 * field and shows it through a SortedList. Two fields carry state between handlers: skumodel, set
 * by a row click, makes the next SKU save an update. lookUpcategory, set by a row click or the
 * category lookup dialog, supplies the category id for SKU saves.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.SkuCategoriesModel;
import com.evrerex.pwp.models.SkusModel;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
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
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class ItemSetupController implements Initializable {
    @FXML
    private TabPane registrationTabbedPane;
    @FXML
    private Tab skuCategoriestab;
    @FXML
    private BorderPane borderpaneCategoriesWrapper;
    @FXML
    private TextField categoriesSearch;
    @FXML
    private TableView categoriesTV;
    @FXML
    private TextField skuName;
    @FXML
    private Button saveCategory;
    @FXML
    private TextArea categoryDescription;
    @FXML
    private Tab skuRegTab;
    @FXML
    private BorderPane skuRegBorder;
    @FXML
    private BorderPane borderpaneskuRegWrapper;
    @FXML
    private TextField skuRegSearch;
    @FXML
    private TableView<SkusModel> skuTV;
    @FXML
    private Button saveSkuRegistration;
    @FXML
    private TextField skuRegName;
    @FXML
    private TextArea skuRegDescription;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Privileges must run first so the selection loop below only sees permitted tabs; if
        // neither tab is permitted, nothing is selected here and loadTabs finds no tab to load.
        privileges();
        skuCategoriestab.setOnSelectionChanged(onSelectionListener);
        skuRegTab.setOnSelectionChanged(onSelectionListener);

        Tab[] tabs = new Tab[]{skuCategoriestab, skuRegTab};
        for (Tab tab : tabs) {
            // A tab removed by privileges is skipped, so the first permitted tab in this order
            // gets selected.
            if (registrationTabbedPane.getTabs().contains(tab)) {
                registrationTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }
        // Runs after selection because loadTabs picks what to load from the selected tab.
        loadTabs();

        saveCategory.setOnAction(onActionListener);
        saveSkuRegistration.setOnAction(onActionListener);
    }

    /**
     * Replaces categoriesTV with a new table from the model and puts it in the border pane. Rows
     * are read once per call, and searching only filters that copy in memory.
     */
    public void loadCategories() {
        masterData = FXCollections.observableArrayList(SkuCategoriesModel.readCategories());
        categoriesTV = SkuCategoriesModel.CategoriesData();
        borderpaneCategoriesWrapper.setCenter(categoriesTV);
        FilteredList<SkuCategoriesModel> filteredCategoriesData = new FilteredList<>(masterData, p -> true);
        // Each reload makes a new FilteredList, so the old listener is removed first; otherwise
        // every tab switch or save would add another listener.
        categoriesSearch.textProperty().removeListener(categoriesFilter);
        categoriesSearch.textProperty().addListener(categoriesFilter = (observable, oldValue, newValue) -> {
            filteredCategoriesData.setPredicate((SkuCategoriesModel searchModel) -> {
                // A null or empty search shows every row.
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();

                // Case-insensitive substring match on the name, then on the id as decimal text;
                // for example "12" matches id 112 as well as any name containing "12".
                if (searchModel.getSkuCategoryName().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else if (Integer.toString(searchModel.getSkucategoryId()).indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else
                    return false;
            });
        });
        SortedList<SkuCategoriesModel> sortedCatagoriesData = new SortedList<>(filteredCategoriesData);
        // Binding to the table's comparator lets a column-header click sort the filtered view; the
        // table is given the sorted list, not masterData.
        sortedCatagoriesData.comparatorProperty().bind(categoriesTV.comparatorProperty());
        categoriesTV.setItems(sortedCatagoriesData);
    }

    private ObservableList<SkuCategoriesModel> masterData;
    private ObservableList<SkusModel> skumasterData;
    // The search listeners of the last load, removed when a reload adds new ones.
    private ChangeListener<String> categoriesFilter = (observable, oldValue, newValue) -> { };
    private ChangeListener<String> skusFilter = (observable, oldValue, newValue) -> { };

    /**
     * Same pattern as loadCategories, plus wiring of the category lookup button and the row-click
     * handler, so both are set again on each load.
     */
    public void loadSkus() {
        skuTV = SkusModel.SkusData();
        borderpaneskuRegWrapper.setCenter(skuTV);
        btn_search_value.setOnAction(onActionListener);
        skumasterData = FXCollections.observableArrayList(SkusModel.readSkusSearch());
        FilteredList<SkusModel> filteredSKUData = new FilteredList<>(skumasterData, p -> true);
        // Removes the listener added by the previous load for the same reason as in
        // loadCategories.
        skuRegSearch.textProperty().removeListener(skusFilter);
        skuRegSearch.textProperty().addListener(skusFilter = (observable, oldValue, newValue) -> {
            filteredSKUData.setPredicate((SkusModel searchModel) -> {
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();

                // Matches SKU name, SKU id as text, or category name, in that order; the first hit
                // returns true.
                if (searchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else if (Integer.toString(searchModel.getSkuId()).indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else if (searchModel.getSkuCatName().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true;
                } else
                    return false;
            });
        });
        SortedList<SkusModel> sortedSKUData = new SortedList<>(filteredSKUData);
        sortedSKUData.comparatorProperty().bind(skuTV.comparatorProperty());
        skuTV.setItems(sortedSKUData);
        skuTV.setOnMouseClicked(mouseActionListener);
    }

    /**
     * Chooses the loader by the tab's visible text, which must match exactly, including the
     * trailing space in "SKU Categories "; any other text loads nothing.
     */
    private void loadTabs() {
        Tab selectedTab = registrationTabbedPane.getSelectionModel().getSelectedItem();
        if (selectedTab != null) {
            switch (selectedTab.getText()) {
                case "SKU Categories ":
                    loadCategories();
                    break;
                case "SKU Registration":
                    loadSkus();
                    break;
            }
        }
    }

    /**
     * Removes both tabs, then adds back only those whose text appears in the profile's submenu
     * list. Re-adding in array order keeps categories before registration whatever the FXML order
     * was.
     */
    private void privileges() {
        Tab[] tabs = new Tab[]{skuCategoriestab, skuRegTab};
        for (Tab tab : tabs) {
            registrationTabbedPane.getTabs().remove(tab);
        }
        for (Tab tab : tabs) {
            if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                registrationTabbedPane.getTabs().add(tab);
            }
        }
    }

    /**
     * One instance of each handler is shared by every control it is attached to; each handler
     * tells controls apart by comparing the event source.
     */
    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();

    /**
     * Tab selection-changed events fire for the tab being left as well as the tab being entered,
     * so a switch can run loadTabs twice; each run reloads whatever tab is selected at that
     * moment.
     */
    class OnSelectionListener implements EventHandler<Event> {
        @Override
        public void handle(Event e) {
            loadTabs();
        }
    }

    /**
     * Null means the next SKU save inserts a new record; non-null means it updates this one.
     */
    SkusModel skumodel = null;

    class MouseActionListener implements EventHandler<MouseEvent> {
        @Override
        public void handle(MouseEvent e) {
            if (skuTV == e.getSource()) {
                try {
                    // Holding the clicked row makes the next SKU save update this record instead
                    // of inserting a new one. Its category becomes the chosen one, until another
                    // is looked up.
                    skumodel = skuTV.getSelectionModel().getSelectedItem();
                    // A category object is built from the row so a save can run without opening
                    // the lookup dialog.
                    lookUpcategory = new SkuCategoriesModel();
                    lookUpcategory.setSkucategoryId(skumodel.getSkuCategoryId());
                    lookUpcategory.setSkuCategoryName(skumodel.getSkuCatName());
                    txt_selected_value.setText(skumodel.getSkuCatName());
                    skuRegName.setText(skumodel.getSkuname());
                    skuRegDescription.setText(skumodel.getDescription());
                    // String concatenation writes the double as text, for example 250.0 becomes
                    // "250.0", which parseDouble reads back at save.
                    sellingPrice.setText("" + skumodel.getRetailPrice());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        }

    }

    class OnActionListener implements EventHandler<ActionEvent> {
        @Override
        public void handle(ActionEvent e) {
            if (btn_search_value == e.getSource()) {
                // A new Stage is made for each lookup, while LookupVar.SEARCH is a shared static
                // that gets a fresh category table each time.
                Stage utility = new Stage();
                LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;
                LookupVar.SEARCH.setTbl_items(SkuCategoriesModel.CategoriesData());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                // Each key release queries the model again with the search text and reloads the
                // lookup table.
                LookupVar.SEARCH.getTxt_search().setOnKeyReleased(event -> {
                    LookupVar.SEARCH.getTbl_items().getItems().clear();
                    LookupVar.SEARCH.getTbl_items().getItems()
                            .addAll(SkuCategoriesModel.CategoriesData(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                });

                LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event -> {

                    // Only a double click picks a category; it sets lookUpcategory, shows its name
                    // and closes the dialog.
                    if (event.getClickCount() == 2) {
                        lookUpcategory = (SkuCategoriesModel) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        txt_selected_value.setText(lookUpcategory.getSkuCategoryName());

                        utility.close();
                    }
                });
                utility.setTitle("SELECT CATEGORY");
                // Modality and owner must be set before show; WINDOW_MODAL blocks only the owning
                // window.
                utility.initModality(Modality.WINDOW_MODAL);
                utility.initOwner(btn_search_value.getScene().getWindow());
                utility.setScene(LookupVar.LOOK_UP.lookupScene);
                utility.setIconified(false);
                utility.show();
            } else if (saveCategory == e.getSource()) {
                try {
                    String skuCatName = skuName.getText();
                    String skuCatDesc = categoryDescription.getText();
                    // Only the name is required; the description may be empty.
                    if (skuCatName.equals("")) {
                        MessagesUtil.displayMessage("Required Field!", "Field ", 1, null);
                    } else {
                        SkuCategoriesModel.addNewSkuCategory(skuCatName, skuCatDesc);
                        // Reloading shows the new row; the fields are then cleared for the next
                        // entry.
                        loadCategories();
                        skuName.setText("");
                        categoryDescription.setText(null);
                    }
                } catch (Exception ex) {
                    MessagesUtil.displayMessage("Save Operation Failed", "Failed to save SKU category details", 3, ex);
                }
            } else if (saveSkuRegistration == e.getSource()) {
                try {
                    // A category must have been picked through the lookup or come with a clicked
                    // row. It is never cleared after a save, so later SKUs reuse it.
                    if (lookUpcategory != null) {
                        int skucategoryId = lookUpcategory.getSkucategoryId();
                        String skuname = skuRegName.getText();
                        String description = skuRegDescription.getText();
                        // An empty or non-numeric price makes parseDouble throw
                        // NumberFormatException, which the outer catch reports as a failed save.
                        double retailprice = Double.parseDouble(sellingPrice.getText());
                        if (skuname != null && !skuname.equals("")) {
                            // Prices below 1 are rejected: 0.5 fails, while 1 and above pass.
                            if (retailprice < 1) {

                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuRegistration.getScene().getWindow(),
                                        "Please enter Valid Selling Price", NotificationType.ERROR);
                            } else {
                                // These fixed values are used for both insert and update, so an
                                // update writes wholesale price 0, VAT 1 and reorder level 0 over
                                // the record's previous values.
                                double wholesaleprice = 0;
                                int vat = 1;
                                int reorderlevel = 0;
                                if (skumodel == null) {
                                    SkusModel.addNewSku(skucategoryId, skuname,
                                            description, retailprice, wholesaleprice, vat,reorderlevel);
                                } else {
                                    skumodel.setSkuCategoryId(skucategoryId);
                                    skumodel.setSkuname(skuname);
                                    skumodel.setDescription(description);
                                    skumodel.setRetailPrice(retailprice);
                                    skumodel.setWholeSalePrice(wholesaleprice);
                                    skumodel.setVat(vat);
                                    skumodel.setReorderLevel(reorderlevel);
                                     skumodel.update();

                                }
                                // Returns to insert mode so the next save creates a record unless
                                // another row is clicked.
                                skumodel = null;
                                loadSkus();
                                skuTV.setOnMouseClicked(mouseActionListener);
                            }
                        } else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSkuRegistration.getScene().getWindow(),
                                    "Please enter Item Name", NotificationType.ERROR);
                        }
                    } else {
                        // Reached when no category came from the lookup dialog or from a clicked
                        // row.
                        MessagesUtil.displayMessage("No category.", "please select Sku category", 1, null);
                    }
                } catch (Exception ex) {
                    MessagesUtil.displayMessage("Save Operation Failed", "Failed to save SKU category details", 3, ex);
                }
            }
        }
    }
    @FXML
    private Button btn_search_value;

    @FXML
    private TextField txt_selected_value;

    /**
     * Set by a row click or a lookup double click and read only when a SKU is saved.
     */
    SkuCategoriesModel lookUpcategory = null;

    /**
     * Parsed as a double when a SKU is saved; filled from the retail price of a clicked row.
     */
    @FXML
    private TextField sellingPrice;
}
