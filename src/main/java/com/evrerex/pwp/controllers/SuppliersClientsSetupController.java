/*
 * Drives a three-tab registration screen for shops, clients and suppliers, where each tab holds an
 * entry form, a search field and a table. initialize keeps only the tabs whose titles appear in
 * ProfileVariables.POS_MANAGEMENT_SUBMENUS, selects one, and loads that tab's table; later tab
 * changes reload by tab title through loadTabs. Clicking a table's edit column copies that row
 * into the form and stores it in the shop, client or supplier field. The shared OnActionListener
 * reads that field to choose between inserting a new record with a generated code and updating the
 * stored one, then clears the form and rebuilds the table.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.Client;
import com.evrerex.pwp.models.Shop;
import com.evrerex.pwp.models.Supplier;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.pwp.utilities.PWPVariables;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.net.URL;
import java.util.ResourceBundle;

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
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TablePosition;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;

public class SuppliersClientsSetupController implements Initializable {

    @FXML
    private TabPane registrationTabbedPane;
    @FXML
    private Tab supplierRegTab;
    @FXML
    private Button saveSupplier;
    @FXML
    private TextField supplierName;
    @FXML
    private TextField supplierAddress;
    @FXML
    private TextField supplierPhoneno;
    @FXML
    private TextField supplierSearch;
    @FXML
    private AnchorPane anchorSupplierWrapper;
    @FXML
    private Tab clientRegTab;
    @FXML
    private Button saveClient;
    @FXML
    private TextField clientName;
    @FXML
    private TextField clientAddress;
    @FXML
    private TextField clientEmail;
    @FXML
    private TextField clientPhoneno;
    @FXML
    private TextField clientSearch;
    @FXML
    private AnchorPane anchorClientWrapper;
    @FXML
    private Tab shopRegTab;
    @FXML
    private Button saveShop;
    @FXML
    private TextField shopName;
    @FXML
    private TextField shopAddress;
    @FXML
    private TextField location;
    @FXML
    private TextField shopOfficeNumber;
    @FXML
    private TextField shopSearch;
    @FXML
    private AnchorPane anchorShopWrapper;
    /**
     * These injected tables are replaced by the load methods and the update paths with tables
     * built by Shop.shopData(), Client.clientData() and Supplier.supplierData(), so each field
     * refers to the table most recently built, not the one from the FXML.
     */
    @FXML
    private TableView<Client> clientTV;
    @FXML
    private TableView<Supplier> sipplierTV;
    @FXML
    private TableView<Shop> shopTV;

    /**
     * Full row lists behind each table's FilteredList. Each load method replaces its list with a
     * fresh copy of the stored rows. The search filter only hides rows and never removes them from
     * these lists.
     */
    private ObservableList<Shop> masterDataShop;
    private ObservableList<Client> masterDataClient;
    private ObservableList<Supplier> masterDatasuppliers;

    /**
     * One instance of each handler serves all three buttons, tabs or tables. Each handle method
     * tells its sources apart by comparing the event source with the fields by reference.
     */
    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();

    /**
     * A non-null shop, client or supplier puts the matching form in update mode. Clicking the edit
     * column of a table sets it; clicking another column, or a save attempt that passes
     * validation, resets it to null.
     */
    Shop shop = null;
    Client client = null;
    Supplier supplier = null;

    /**
     * Initializes the controller class.
     * @param url
     * @param rb
     */

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // privileges must run before the selection loop below, because that loop only selects a
        // tab that is still in the pane.
        privileges();
        //Add the event handlers
        saveShop.setOnAction(onActionListener);
        saveClient.setOnAction(onActionListener);
        saveSupplier.setOnAction(onActionListener);

        // On selection listeners
        shopRegTab.setOnSelectionChanged(onSelectionListener);
        clientRegTab.setOnSelectionChanged(onSelectionListener);
        supplierRegTab.setOnSelectionChanged(onSelectionListener);

        // Preference order for the first selected tab: the first allowed tab in this array wins.
        // Example: with only client and shop allowed, the client tab is selected.
        Tab[] tabs = {supplierRegTab, clientRegTab, shopRegTab};

        for (Tab tab : tabs) {
            if (registrationTabbedPane.getTabs().contains(tab)) {
                registrationTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }
        // Loads the selected tab's table explicitly, because select fires no selection event when
        // that tab was already selected. If no tab is allowed, nothing is selected and loadTabs
        // does nothing.
        loadTabs();
    }

    /**
     * Load shops
     */
    public void loadShops(){
        // Each call reads all shops again and builds a new table from Shop.shopData() that
        // replaces shopTV. Cell selection and the mouse listener therefore have to be set again on
        // the new instance.
        masterDataShop =  FXCollections.observableArrayList(Shop.readShops());
        shopTV = Shop.shopData();
        // Cell selection lets MouseActionListener read the clicked column index from
        // getSelectedCells().
        shopTV.getSelectionModel().setCellSelectionEnabled(true);
        shopTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorShopWrapper,shopTV);
        // The filter starts by accepting every row. The listener below swaps the predicate each
        // time the text in shopSearch changes.
        FilteredList<Shop> filteredShopData = new FilteredList<>(masterDataShop, p -> true);
        shopSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredShopData.setPredicate(searchModel->{
                // Empty or cleared search text shows every shop. Otherwise a row matches if its
                // shop name, or failing that its location, contains the text, ignoring case.
                // Example: typing "MA" keeps a shop whose location is "Main Street".
                if(newValue == null || newValue.isEmpty()){
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (searchModel.getShopname().toLowerCase().indexOf(lowerCaseFilter) != -1){
                    return true;
                }
                else if (searchModel.getLocation().toLowerCase().indexOf(lowerCaseFilter) != -1){
                    return true;
                }
                return false;
            });
        });
        // Binding the sorted view to the table's comparator makes column-header sorting apply to
        // the filtered rows.
        SortedList<Shop> sortedShopData = new SortedList<>(filteredShopData);
        sortedShopData.comparatorProperty().bind(shopTV.comparatorProperty());
        shopTV.setItems(sortedShopData);
    }

    /**
     * Load clients
     */
    public void loadClients(){
        // Same steps as loadShops, for clients: fresh rows from Client.readClient(), a new
        // clientTV with cell selection and the shared click handler, then the filter and the
        // sorted view.
        masterDataClient = FXCollections.observableArrayList(Client.readClient());
        clientTV = Client.clientData();
        clientTV.getSelectionModel().setCellSelectionEnabled(true);
        clientTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorClientWrapper,clientTV);
        FilteredList<Client> filteredClientData = new FilteredList<>(masterDataClient, p -> true);
        clientSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredClientData.setPredicate(searchModel->{
                // Client search matches the name, then the address, ignoring case. An empty field
                // shows all rows.
                if(newValue == null || newValue.isEmpty()){
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (searchModel.getName().toLowerCase().indexOf(lowerCaseFilter) != -1){
                    return true;
                }
                else if (searchModel.getAddress().toLowerCase().indexOf(lowerCaseFilter) != -1){
                    return true;
                }
                return false;
            });
        });
        SortedList<Client> sortedClientData = new SortedList<>(filteredClientData);
        sortedClientData.comparatorProperty().bind(clientTV.comparatorProperty());
        clientTV.setItems(sortedClientData);
    }

    /**
     * Load Suppliers
     */
    public void loadSuppliers(){
        // Same steps as loadShops, for suppliers, using Supplier.readSuppliers() and
        // Supplier.supplierData().
        masterDatasuppliers = FXCollections.observableArrayList(Supplier.readSuppliers());
        sipplierTV = Supplier.supplierData();
        sipplierTV.getSelectionModel().setCellSelectionEnabled(true);
        sipplierTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorSupplierWrapper,sipplierTV);
        FilteredList<Supplier> filteredsupplierData = new FilteredList<>(masterDatasuppliers, p -> true);
        supplierSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredsupplierData.setPredicate(searchModel->{
                // Supplier search matches the name, then the address, ignoring case. An empty
                // field shows all rows.
                if(newValue == null || newValue.isEmpty()){
                    return true;
                }
                String lowerCaseFilter = newValue.toLowerCase();
                if (searchModel.getName().toLowerCase().indexOf(lowerCaseFilter) != -1){
                    return true;
                }
                else if (searchModel.getAddress().toLowerCase().indexOf(lowerCaseFilter) != -1){
                    return true;
                }
                return false;
            });
        });
        SortedList<Supplier> sortedsupplierData = new SortedList<>(filteredsupplierData);
        sortedsupplierData.comparatorProperty().bind(sipplierTV.comparatorProperty());
        sipplierTV.setItems(sortedsupplierData);
    }

    /**
     * Load Tabs information
     */
    private void loadTabs(){
        // Dispatches on the visible tab title, so these strings must match the tab texts in the
        // FXML and the entries checked in privileges. A title that matches no case, or no selected
        // tab, loads nothing. Each load builds a new FilteredList that accepts every row, so the
        // table shows all rows until the search text next changes.
        Tab selectedTab = registrationTabbedPane.getSelectionModel().getSelectedItem();
        if(selectedTab != null){
            switch (selectedTab.getText()) {
                case "Shop Registration":
                    loadShops();
                    break;
                case "Client Registration":
                    loadClients();
                    break;
                case "Supplier Registration":
                    loadSuppliers();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Load tabs with the required privileges
     */
    private void privileges() {
        // Removing all three tabs before re-adding them puts the allowed tabs back in a fixed
        // order (shop, client, supplier), whatever the FXML order, and leaves out the rest. A tab
        // whose title is not in POS_MANAGEMENT_SUBMENUS stays out of the pane for the life of this
        // view.
        Tab[] tabs = {shopRegTab, clientRegTab, supplierRegTab};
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
     * All listeners used when TabChange occurs
     */
    class OnSelectionListener implements EventHandler<Event>{
        @Override
        public void handle(Event e){
            // JavaFX calls this for both the tab losing selection and the tab gaining it. Either
            // way, loadTabs reads the pane's current selection, so the tab being shown is the one
            // reloaded.
            loadTabs();
        }
    }

    /**
     * Mouse Event for the tableView cells
     * when pressed/clicked they are able to be edited
     */
    class MouseActionListener implements EventHandler<MouseEvent> {
        @Override
        public void handle(MouseEvent e){
            // Each table is a distinct object, so at most one of the three source checks matches a
            // given click.
            if(shopTV == e.getSource()){
                try{
                    // The first selected cell gives the clicked column. If no cell is selected,
                    // get(0) throws, and the catch leaves the form and the edit mode as they were.
                    int column = shopTV.getSelectionModel().getSelectedCells().get(0).getColumn();
                    // Column index 4 of the shop table is the edit column. Clicking it copies the
                    // row into the form and switches saving to update mode. Any other column
                    // clears the form fields and switches saving back to insert mode.
                    if(column == 4){
                        // getSelectedItem returns the row object from the table's own list, so the
                        // update path later changes this same object in place.
                        shop = shopTV.getSelectionModel().getSelectedItem();
                        shopName.setText(shop.getShopname());
                        location.setText(shop.getLocation());
                        shopAddress.setText(shop.getAddress());
                        shopOfficeNumber.setText(shop.getOfficeno());
                    }
                    else{
                        shop = null;
                        shopName.setText(null);
                        location.setText(null);
                        shopAddress.setText(null);
                        shopOfficeNumber.setText(null);
                    }
                }
                catch(Exception err) {

                }
            }
            if(clientTV == e.getSource()){
                try{
                    int column = clientTV.getSelectionModel().getSelectedCells().get(0).getColumn();
                    // Column index 4 of the client table is the edit column. Other columns clear
                    // the form fields and switch saving back to insert mode.
                    if(column == 4){
                        // As with shops, the stored client is the table's own row object, which
                        // the update path then modifies.
                        client = clientTV.getSelectionModel().getSelectedItem();
                        clientName.setText(client.getName());
                        clientAddress.setText(client.getAddress());
                        clientEmail.setText(client.getEmail());
                        clientPhoneno.setText(client.getPhoneno());
                    }
                    else {
                        client = null;
                        clientName.setText(null);
                        clientAddress.setText(null);
                        clientEmail.setText(null);
                        clientPhoneno.setText(null);
                    }
                }
                catch (Exception err){

                }
            }
            if(sipplierTV == e.getSource()){
                try{
                    int column = sipplierTV.getSelectionModel().getSelectedCells().get(0).getColumn();
                    // Column index 3 is the supplier table's edit column, one lower than for shops
                    // and clients. Any other column clears the supplier form and returns saving to
                    // insert mode.
                    if(column == 3){
                        supplier = sipplierTV.getSelectionModel().getSelectedItem();
                        supplierName.setText(supplier.getName());
                        supplierAddress.setText(supplier.getAddress());
                        supplierPhoneno.setText(supplier.getPhone());

                    }
                    else {
                        supplier = null;
                        supplierName.setText(null);
                        supplierAddress.setText(null);
                        supplierPhoneno.setText(null);
                    }
                }
                catch (Exception err){

                }
            }

        }
    }

    /**
     *
     *
     * All action listeners for buttons, such as the button submit event in the form
     */
    class OnActionListener implements EventHandler<ActionEvent> {

        @Override
        public void handle(ActionEvent e) {
            // Each save runs the same steps: check the fields top to bottom and stop at the first
            // empty one, insert if no row was picked for editing, otherwise update the picked row,
            // then drop the picked row.
            String shopNm;
            String sAddress;
            String sLocation;
            String soffice;
            if(saveShop == e.getSource()){
                shopNm = shopName.getText();
                sAddress = shopAddress.getText();
                sLocation = location.getText();
                soffice = shopOfficeNumber.getText();
                // An empty or null field shows an error and skips the save. The shop field is not
                // touched on this path, so a row picked for editing stays in update mode for the
                // next try.
                if (shopNm == null || shopNm.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveShop.getScene().getWindow(),
                            "Please Enter Shop   Name", NotificationType.ERROR);
                }
                else if (sAddress == null || sAddress.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveShop.getScene().getWindow(),
                            "Please Enter  Address", NotificationType.ERROR);
                }
                else if (sLocation == null || sLocation.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveShop.getScene().getWindow(),
                            "Please Enter Loation", NotificationType.ERROR);
                }
                else if (soffice == null || soffice.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveShop.getScene().getWindow(),
                            "Please Enter Office Number", NotificationType.ERROR);
                }
                else {
                    if (shop == null){
                        shop = new Shop();
                        // A new shop gets a code from FunctionGenerateEntityCode under the
                        // "piece_shop_registration" key. The update path keeps the existing shopid
                        // instead.
                        shop.setShopid(FunctionGenerateEntityCode.generatedCode("piece_shop_registration"));
                        shop.setShopname(shopNm);
                        shop.setLocation(sLocation);
                        shop.setAddress(sAddress);
                        shop.setOfficeno(soffice);
                        // On success, loadShops reloads the whole table so the new row appears,
                        // and the form is cleared. On failure, the typed values stay in the form
                        // for another attempt.
                        if (shop.addShop()){
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveShop.getScene().getWindow(),
                                    "Successfully Saved Shop  ", NotificationType.INFORMATION);

                            loadShops();
                            shop = null;
                            shopName.setText(null);
                            shopAddress.setText(null);
                            location.setText(null);
                            shopOfficeNumber.setText(null);
                        }
                        else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveShop.getScene().getWindow(),
                                    "Failed to save  Shop", NotificationType.ERROR);
                        }
                    }
                    else {
                        //Update
                        shop.setShopname(shopNm);
                        shop.setLocation(sLocation);
                        shop.setAddress(sAddress);
                        shop.setOfficeno(soffice);

                        // update is given the picked row's own id, so the record with that id
                        // takes the four values from the form.
                        if (shop.update(shop.getShopid())){

                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveShop.getScene().getWindow(),
                                    "Successfully Updated  Shop Details", NotificationType.INFORMATION);
                            // The table is rebuilt and remounted with the same cell-selection and
                            // click setup as in loadShops. masterDataShop and the search filter
                            // are not rebuilt on this path.
                            shopTV = Shop.shopData();
                            shopTV.getSelectionModel().setCellSelectionEnabled(true);
                            shopTV.setOnMouseClicked(mouseActionListener);
                            PWPVariables.UILoader.loadTable(anchorShopWrapper, shopTV);
                            shopName.setText(null);
                            shopAddress.setText(null);
                            location.setText(null);
                            shopOfficeNumber.setText(null);
                        }
                        else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveShop.getScene().getWindow(),
                                    "Failed to Update Auxiliary Material  Name", NotificationType.ERROR);
                        }
                    }
                    // Runs after insert or update, whether it succeeded or failed, so the next
                    // save is an insert unless an edit cell is clicked again. After a failed
                    // insert, this also means a retry builds a new Shop with a freshly generated
                    // code.
                    shop = null;
                }
            }
            if (saveClient == e.getSource()){
                String clientNm = clientName.getText();
                String address = clientAddress.getText();
                String email = clientEmail.getText();
                String phone = clientPhoneno.getText();
                // Client fields are checked in the order name, address, email, phone. Only
                // emptiness is checked; the email's format is not.
                if (clientNm == null || clientNm.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClient.getScene().getWindow(),
                            "Please Enter Client Name  ", NotificationType.ERROR);
                }
                else if (address == null || address.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClient.getScene().getWindow(),
                            "Please Enter Address ", NotificationType.ERROR);
                }
                else if (email == null || email.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClient.getScene().getWindow(),
                            "Please Enter Email", NotificationType.ERROR);
                }
                else if (phone == null || phone.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClient.getScene().getWindow(),
                            "Please Enter Phone Number", NotificationType.ERROR);
                }
                else {
                    if (client == null){
                        client = new Client();
                        // Client codes come from FunctionGenerateEntityCode under the
                        // "piece_client_registration" key; updates keep the existing clientid.
                        client.setClientid(FunctionGenerateEntityCode.generatedCode("piece_client_registration"));
                        client.setName(clientNm);
                        client.setAddress(address);
                        client.setEmail(email);
                        client.setPhoneno(phone);

                        if (client.addClient()){
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClient.getScene().getWindow(),
                                    "Successfully Saved Client Details  ", NotificationType.INFORMATION);
                            // A successful insert reloads the client table through loadClients and
                            // clears the form. A failed one keeps the typed values.
                            loadClients();
                            clientName.setText(null);
                            clientAddress.setText(null);
                            clientEmail.setText(null);
                            clientPhoneno.setText(null);
                        }
                        else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClient.getScene().getWindow(),
                                    "Failed to Save Client Details ", NotificationType.ERROR);
                        }
                    }
                    else {
                        //Update
                        client.setName(clientNm);
                        client.setAddress(address);
                        client.setEmail(email);
                        client.setPhoneno(phone);

                        // Updates the stored client record identified by the picked row's
                        // clientid, using the values just copied from the form.
                        if (client.update(client.getClientid())){
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClient.getScene().getWindow(),
                                    "Successfully Updated  Client Details ", NotificationType.INFORMATION);
                            // Rebuilds and remounts the client table with the same setup as
                            // loadClients, without rebuilding masterDataClient or its search
                            // filter.
                            clientTV = Client.clientData();
                            clientTV.getSelectionModel().setCellSelectionEnabled(true);
                            clientTV.setOnMouseClicked(mouseActionListener);
                            PWPVariables.UILoader.loadTable(anchorClientWrapper, clientTV);
                            clientName.setText(null);
                            clientAddress.setText(null);
                            clientEmail.setText(null);
                            clientPhoneno.setText(null);
                        }
                        else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClient.getScene().getWindow(),
                                    "Failed to Update Client Details", NotificationType.ERROR);
                        }
                    }
                    // Always returns client saving to insert mode once the fields have passed
                    // validation, whatever the outcome of the save.
                    client = null;
                }
            }
            if (saveSupplier == e.getSource()){
                String supName = supplierName.getText();
                String supAddress = supplierAddress.getText();
                String supPhone = supplierPhoneno.getText();
                // Supplier fields are checked in the order name, address, phone, and the first
                // empty one stops the save with an error.
                if (supName == null || supName.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSupplier.getScene().getWindow(),
                            "Please Enter Supplier Name  ", NotificationType.ERROR);
                }
                else if (supAddress == null || supAddress.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSupplier.getScene().getWindow(),
                            "Please Enter Supplier Address ", NotificationType.ERROR);
                }
                else if (supPhone == null || supPhone.equals("")){
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSupplier.getScene().getWindow(),
                            "Please Enter Phone Number", NotificationType.ERROR);
                }
                else {
                    if (supplier == null){
                        supplier = new Supplier();
                        // Supplier codes come from FunctionGenerateEntityCode under the
                        // "piece_suppliers" key; updates keep the existing supplierId.
                        supplier.setSupplierId(FunctionGenerateEntityCode.generatedCode("piece_suppliers"));
                        supplier.setName(supName);
                        supplier.setAddress(supAddress);
                        supplier.setPhone(supPhone);

                        if (supplier.addSupplier()){
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSupplier.getScene().getWindow(),
                                    "Successfully Saved Supplier Details  ", NotificationType.INFORMATION);
                            // A successful insert reloads the supplier table and clears the form.
                            // On failure, the form keeps its values.
                            loadSuppliers();
                            supplierName.setText(null);
                            supplierAddress.setText(null);
                            supplierPhoneno.setText(null);
                        }
                        else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSupplier.getScene().getWindow(),
                                    "Failed to Save Supplier Details ", NotificationType.ERROR);
                        }
                    }
                    else {
                        //Update
                        supplier.setName(supName);
                        supplier.setAddress(supAddress);
                        supplier.setPhone(supPhone);

                        // Updates the stored supplier record identified by the picked row's
                        // supplierId.
                        if (supplier.update(supplier.getSupplierId())){
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSupplier.getScene().getWindow(),
                                    "Successfully Updated  Supplier Details ", NotificationType.INFORMATION);
                            sipplierTV = Supplier.supplierData();
                            sipplierTV.getSelectionModel().setCellSelectionEnabled(true);
                            sipplierTV.setOnMouseClicked(mouseActionListener);
                            PWPVariables.UILoader.loadTable(anchorSupplierWrapper, sipplierTV);
                            // loadSuppliers runs after the rebuild above and builds one more
                            // table. It also reloads masterDatasuppliers and the search filter, so
                            // a supplier update ends with the same refreshed list as an insert.
                            loadSuppliers();
                            supplierName.setText(null);
                            supplierAddress.setText(null);
                            supplierPhoneno.setText(null);
                        }
                        else {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveSupplier.getScene().getWindow(),
                                    "Failed to Update Supplier Details", NotificationType.ERROR);
                        }
                    }
                    // Returns supplier saving to insert mode after any save that passed
                    // validation, whether it succeeded or failed.
                    supplier = null;
                }
            }
        }
    }

}
