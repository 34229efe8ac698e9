/*
 * Runs a five-tab JavaFX screen for supplying stock items to shops, building client quotations,
 * turning a quotation into an invoice, adding client bills and recording payments against those
 * bills. initialize removes the tabs the user's profile does not list, selects the first tab left
 * and calls loadTabs. loadTabs picks a loader by the selected tab's text, and every tab change
 * calls it again. Each loader rebuilds its tables, wires a lookup button to the shared
 * LookupVar.SEARCH dialog and registers the shared listeners. MouseActionListener moves clicked
 * rows into carts and keeps the VAT and total text fields as running sums, which OnActionListener
 * parses back into numbers when it saves or clears a cart.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.Client;
import com.evrerex.pwp.models.ClientBilling;
import com.evrerex.pwp.models.Invoice;
import com.evrerex.pwp.models.InvoiceItem;
import com.evrerex.pwp.models.ItemSupplier;
import com.evrerex.pwp.models.OrderItems;
import com.evrerex.pwp.models.Payment;
import com.evrerex.pwp.models.Quotation;
import com.evrerex.pwp.models.QuotationItemModel;
import com.evrerex.pwp.models.Shop;
import com.evrerex.pwp.models.SkusModel;
import com.evrerex.pwp.utilities.FunctionCalculatePayment;
import com.evrerex.pwp.utilities.FunctionCalculateProductStock;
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
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class ItemSuppliesController implements Initializable {


    @FXML
    private TabPane stockTabbedPane;
    @FXML
    private Tab itemSupplierTab;
    @FXML
    private AnchorPane anchorItemSupplierWrapper;
    @FXML
    private TableView<OrderItems> skuItemSupplierCart;
    @FXML
    private Label salesVat11;
    @FXML
    private Label totals11;
    @FXML
    private TextField supplierVat_totals;
    @FXML
    private TextField total_supplies;
    @FXML
    private Button saveItemSupplier;
    @FXML
    private Button cancelSuppliers;
    @FXML
    private TextField itemSupplierSearch;
    @FXML
    private AnchorPane itemSupplierWrapper;
    @FXML
    private TableView<SkusModel> itemSupplierTV;


    /**
     * One instance of each listener is shared by all controls. The handlers tell controls apart by
     * comparing the event source with the current field values.
     */
    OnActionListener onActionListener = new OnActionListener();
    MouseActionListener mouseActionListener = new MouseActionListener();
    OnSelectionListener onSelectionListener = new OnSelectionListener();

    int clientId;
    /**
     * These hold the full SKU lists behind the filtered and sorted views of the supply and
     * quotation product tables. The search fields filter them in memory without reading the data
     * again.
     */
    private ObservableList<SkusModel> masterDataItemSupplier;
    private ObservableList<SkusModel> masterDataItemQuotation;
    private String quotationid;

    /**
     * These hold the party picked in the lookup on the supply or quotation tab. Both tabs share
     * the two fields, and picking one kind clears the other, so choosing a shop on the supply tab
     * leaves no client for a quotation save.
     */
    Client lookupCustomer = null;
    Shop lookUpShop = null;
    @FXML
    private TextField txt_selected_value1;
    @FXML
    private Button btn_search_value1;
    @FXML
    private ComboBox<String> shopOrClient;
    /**
     * These are the combo box entries that the lookup switches compare against. The supply tab
     * offers only SHOP and the quotation tab offers only CLIENT.
     */
    private final String SHOP = "Shop";
    private final String CLIENT = "Client";

    @FXML
    private Tab clientQuotationTab;
    @FXML
    private TextField txt_selected_value;
    @FXML
    private Button btn_search_value;
    @FXML
    private ComboBox<String> clientQuotationShopOrClient;
    @FXML
    private AnchorPane clientQuotationWrapper;
    @FXML
    private TableView<QuotationItemModel> clientQuotationCart;
    @FXML
    private Label salesVat111;
    @FXML
    private Label totals111;
    @FXML
    private TextField clientQuotationVat_totals;
    @FXML
    private TextField total_clientQuotation;
    @FXML
    private Button cancelClientQuotation;
    @FXML
    private TextField clientQuotationSearch;
    @FXML
    private TableView<SkusModel> clientQuotationTV;
    @FXML
    private Button saveClientQuotation;
    @FXML
    private AnchorPane clientQuotationCartWrapper;
    @FXML
    private Tab clientInvoiceTab;
    @FXML
    private TextField txt_selected_value2;
    @FXML
    private Button btn_search_value2;
    @FXML
    private AnchorPane clientInvoiceCartWrapper;
    @FXML
    private TableView<InvoiceItem> clientInvoiceCart;
    @FXML
    private Label salesVat1111;
    @FXML
    private Label totals1111;
    @FXML
    private TextField clientInvoiceVat_totals;
    @FXML
    private TextField total_clientInvoice;
    @FXML
    private Button cancelClientInvoice;
    @FXML
    private AnchorPane clientInvoiceWrapper;
    @FXML
    private TableView<QuotationItemModel> clientInvoiceTV;
    @FXML
    private Button saveClientInvoice;
    /**
     * Holds the quotation picked on the invoice tab. The lookup sets it, the invoice save reads
     * it, and a successful save sets it back to null.
     */
    Quotation lookUpQuotation = null;
    @FXML
    private Tab billingTab;
    @FXML
    private TextField billingSearch;
    @FXML
    private AnchorPane anchorBillingWrapper;
    @FXML
    private TableView<ClientBilling> billingTV;
    @FXML
    private Button saveBilling;
    @FXML
    private TextField amount;
    @FXML
    private Tab paymentTab;
    @FXML
    private TextField searchPayments;
    @FXML
    private TableView<Payment> paymentsTV;
    @FXML
    private Button savePayment;
    @FXML
    private TextField amountPayment;
    @FXML
    private DatePicker datePayment;
    @FXML
    private AnchorPane anchorPaymentsWrapper;
    String paymentDate = null;
    private int clientid;
    @FXML
    private TextField txt_selected_value3;
    @FXML
    private Button btn_search_value3;
    /**
     * Holds the client chosen on the billing tab. It stays null until a client row is
     * double-clicked, and choosing a shop row sets it back to null.
     */
    Client lookUpBillClient = null;
    @FXML
    private TextField txt_selected_value4;
    @FXML
    private Button btn_search_value4;
    /**
     * Holds the bill chosen on the payments tab. Every payment saved is tied to this bill's
     * invoice number and client id.
     */
    ClientBilling lookUpInvoice = null;
    @FXML
    private TextField invoiceAmount;
    @FXML
    private TextField paidAmount;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // privileges must run before any tab is selected, because it removes and re-adds tabs and
        // the selection loop below only looks at tabs still in the pane.
        privileges();

        // A Tab fires its selection-changed handler both when it is selected and when it is
        // deselected, so one switch can call loadTabs twice. loadTabs reads the pane's current
        // selection, so both calls load the same tab.
        itemSupplierTab.setOnSelectionChanged(onSelectionListener);
        clientQuotationTab.setOnSelectionChanged(onSelectionListener);
        clientInvoiceTab.setOnSelectionChanged(onSelectionListener);
        billingTab.setOnSelectionChanged(onSelectionListener);
        paymentTab.setOnSelectionChanged(onSelectionListener);

        // Only these three controls get the action listener here. The cart save and cancel buttons
        // are wired by their tab loaders.
        saveBilling.setOnAction(onActionListener);
        savePayment.setOnAction(onActionListener);
        datePayment.setOnAction(onActionListener);

        // Selects the first allowed tab in this order, and if no tab is allowed, nothing is
        // selected and loadTabs does nothing. If this changes the selection, the selection
        // listeners also call loadTabs, so the tab may load twice.
        Tab[] tabs = {itemSupplierTab, clientQuotationTab, clientInvoiceTab, billingTab, paymentTab};

        for (Tab tab : tabs) {
            if (stockTabbedPane.getTabs().contains(tab)) {
                stockTabbedPane.getSelectionModel().select(tab);
                break;
            }
        }

        loadTabs();

    }

    /**
     * Chooses a loader by the tab's visible text, which must match these labels exactly.
     * privileges matches the same text against the profile's submenu list, so renaming a tab in
     * the view affects both.
     */
    private void loadTabs() {
        Tab selectedTab = stockTabbedPane.getSelectionModel().getSelectedItem();

        if (selectedTab != null) {

            switch (selectedTab.getText()) {
                case "Supply Items to Shops":
                    loadItemSupplier();
                    break;
                case "Generate Client Quotation":
                    loadClientQuotation();
                    break;
                case "Generate Client Invoice":
                    loadClientInvoice();
                    break;
                case "Clients Billing":
                    loadClientsBilling();
                    break;
                case "Clients Payments":
                    loadClientsPayments();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Sets up the billing tab. The lookup button opens a client picker, a double-click on a client
     * reloads the bill table for that client, and until then the table is loaded for client id 0.
     */
    public void loadClientsBilling() {

        btn_search_value3.setOnAction(event -> {

            Stage utility = new Stage();

            // LookupVar.SEARCH is shared by every lookup button. Each click points it at the
            // lookup controller again and replaces its table and handlers before the dialog is
            // shown.
            LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;

            // CLIENT is a constant, so only the client branch runs and this picker always lists
            // clients.
            switch (CLIENT) {
                case SHOP:
                    utility.setTitle("SELECT SHOP");

                    LookupVar.SEARCH.setTbl_items(Shop.shopTV());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    LookupVar.SEARCH.getTxt_search().setOnKeyReleased(e -> {
                        LookupVar.SEARCH.getTbl_items().getItems().clear();
                        LookupVar.SEARCH.getTbl_items().getItems().addAll(Shop.shopTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                        SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    });

                    break;
                case CLIENT:

                    utility.setTitle("SELECT CLIENT");

                    LookupVar.SEARCH.setTbl_items(Client.clientTV());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    // Each key release fetches the matches for the current text again and copies
                    // them into the dialog's table. This replaces any key handler an earlier
                    // lookup set on the shared search field.
                    LookupVar.SEARCH.getTxt_search().setOnKeyReleased(e -> {
                        LookupVar.SEARCH.getTbl_items().getItems().clear();
                        LookupVar.SEARCH.getTbl_items().getItems().addAll(Client.clientTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                        SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    });

                    break;
            }

            // Only a double-click acts, and the type of the selected row decides the outcome. The
            // dialog closes on any double-click, including one that selects nothing.
            LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event1 -> {

                if (event1.getClickCount() == 2) {

                    if (LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() instanceof Client) {
                        lookUpBillClient = (Client) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();

                        // Replaces the FXML table with a new table holding only this client's
                        // bills and places it in the wrapper pane.
                        billingTV = ClientBilling.clientBillTV(lookUpBillClient.getClientid());
                        PWPVariables.UILoader.loadTable(anchorBillingWrapper, billingTV);

                        txt_selected_value3.setText(lookUpBillClient.getName());


                    } else if (LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() instanceof Shop) {

                        // Choosing a shop clears any client picked earlier, so a bill save then
                        // reports that no client is selected.
                        lookUpBillClient = null;
                    }

                    utility.close();


                }

            });

            // A new Stage is created on every click, but it always shows the shared lookup scene
            // and blocks only its owner window while open.
            utility.initModality(Modality.WINDOW_MODAL);
            utility.initOwner(btn_search_value3.getScene().getWindow());
            utility.setScene(LookupVar.LOOK_UP.lookupScene);
            utility.setIconified(false);
            utility.show();

        });

        billingTV = ClientBilling.clientBillTV(0);
        PWPVariables.UILoader.loadTable(anchorBillingWrapper, billingTV);

    }

    /**
     * Sets up the payments tab. The lookup lists bills from ClientBilling.clientBillPaymentTV(1).
     * Picking a bill fills in its amount, the amount paid so far and a default payment amount, and
     * loads that invoice's payments.
     */
    public void loadClientsPayments() {

        btn_search_value4.setOnAction(event -> {

            Stage utility = new Stage();

            LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;

            utility.setTitle("SELECT INVOICE");

            // Unlike the other lookups, this one sets no key handler on the shared search field.
            LookupVar.SEARCH.setTbl_items(ClientBilling.clientBillPaymentTV(1));
            SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());


            LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event1 -> {

                // The null check keeps a double-click on empty space from casting null and filling
                // the fields, and in that case the dialog stays open.
                if (event1.getClickCount() == 2 && LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() != null) {
                    lookUpInvoice = (ClientBilling) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();

                    txt_selected_value4.setText(lookUpInvoice.getInvoiceno());
                    invoiceAmount.setText(lookUpInvoice.getAmount() + "");

                    paidAmount.setText(FunctionCalculatePayment.getInvoicePayments(lookUpInvoice) + "");
                    // The payment field is prefilled with getInvoiceArrears, the same figure the
                    // save handler checks the entered amount against. An amount left unedited
                    // therefore passes that check.
                    amountPayment.setText(FunctionCalculatePayment.getInvoiceArrears(lookUpInvoice) + "");

                    paymentsTV = Payment.paymentTV(lookUpInvoice.getInvoiceno());
                    PWPVariables.UILoader.loadTable(anchorPaymentsWrapper, paymentsTV);

                    utility.close();

                }

            });


            utility.initModality(Modality.WINDOW_MODAL);
            utility.initOwner(btn_search_value4.getScene().getWindow());
            utility.setScene(LookupVar.LOOK_UP.lookupScene);
            utility.setIconified(false);
            utility.show();


        });

        // Before any invoice is picked, the payments table is loaded with an empty invoice number.
        paymentsTV = Payment.paymentTV("");
        paymentsTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorPaymentsWrapper, paymentsTV);

    }

    /**
     * Builds the supply tab: a shop lookup, the in-stock product table with live search, and an
     * empty cart whose totals start at 0. The save and cancel buttons read and reset that cart.
     */
    public void loadItemSupplier() {

        // Only SHOP is offered, so the lookup below lists shops. The CLIENT branch runs only if
        // another entry is added to this combo.
        shopOrClient.getItems().clear();
        shopOrClient.getItems().add(SHOP);
        shopOrClient.getSelectionModel().selectFirst();

        btn_search_value1.setOnAction(event -> {

            Stage utility = new Stage();

            LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;

            // A switch on a null string throws a NullPointerException. The selectFirst call above
            // leaves SHOP selected, so the switch has a value.
            switch (shopOrClient.getSelectionModel().getSelectedItem()) {
                case SHOP:
                    utility.setTitle("SELECT SHOP");

                    LookupVar.SEARCH.setTbl_items(Shop.shopTV());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    LookupVar.SEARCH.getTxt_search().setOnKeyReleased(e -> {
                        LookupVar.SEARCH.getTbl_items().getItems().clear();
                        LookupVar.SEARCH.getTbl_items().getItems().addAll(Shop.shopTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                        SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    });

                    break;
                case CLIENT:

                    utility.setTitle("SELECT CLIENT");

                    LookupVar.SEARCH.setTbl_items(Client.clientTV());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    LookupVar.SEARCH.getTxt_search().setOnKeyReleased(e -> {
                        LookupVar.SEARCH.getTbl_items().getItems().clear();
                        LookupVar.SEARCH.getTbl_items().getItems().addAll(Client.clientTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                        SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    });

                    break;
            }

            // A double-click stores a client or shop row as in the other lookups, shows its name
            // and closes the dialog.
            LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event1 -> {

                if (event1.getClickCount() == 2) {

                    // Storing one party sets the other to null, so the shop check on supply save
                    // and the client check on quotation save see only the latest pick.
                    if (LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() instanceof Client) {
                        lookupCustomer = (Client) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        lookUpShop = null;

                        txt_selected_value1.setText(lookupCustomer.getName());


                    } else if (LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() instanceof Shop) {

                        lookUpShop = (Shop) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        lookupCustomer = null;
                        txt_selected_value1.setText(lookUpShop.getShopname());

                    }

                    utility.close();
                }

            });

            utility.initModality(Modality.WINDOW_MODAL);
            utility.initOwner(btn_search_value1.getScene().getWindow());
            utility.setScene(LookupVar.LOOK_UP.lookupScene);
            utility.setIconified(false);
            utility.show();


        });

        // Clicks on this product table go to the shared mouse listener, which adds the clicked
        // product to the cart. The rows it was built with are replaced by the sorted view set at
        // the end of this method.
        itemSupplierTV = SkusModel.SkusInStockData();
        itemSupplierTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(itemSupplierWrapper, itemSupplierTV);


        // The cart is recreated empty and the totals reset to 0 each time the tab loads, so lines
        // added earlier are dropped when the user returns to this tab.
        skuItemSupplierCart = OrderItems.OrderBasketTV("");
        skuItemSupplierCart.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(anchorItemSupplierWrapper, skuItemSupplierCart);
        supplierVat_totals.setText("0");
        total_supplies.setText("0");

        // setOnAction replaces any earlier handler, so loading the tab again does not stack save
        // or cancel handlers.
        cancelSuppliers.setOnAction(onActionListener);
        saveItemSupplier.setOnAction(onActionListener);

        // The master list is read from readSkusInStock once per load, so stock changes made later
        // appear only after the tab loads again.
        masterDataItemSupplier = FXCollections.observableArrayList(SkusModel.readSkusInStock());

        FilteredList<SkusModel> filteredItemSupplier = new FilteredList<>(masterDataItemSupplier, p -> true);

        // Each edit installs a new predicate. A row matches when the lower-cased text occurs in
        // the SKU id written as a string or in the lower-cased name; typing 12, for example, shows
        // SKU 312 and any name containing 12. Empty text shows every row.
        itemSupplierSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredItemSupplier.setPredicate(searchModel -> {
                // If filter text is empty, display all products.
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }

                // Compare sku id and sku name of every product with filter text.
                String lowerCaseFilter = newValue.toLowerCase();

                // Filter matches code No.
                if (Integer.toString(searchModel.getSkuId()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches product no.
                } else if (searchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches product name.
                } else {
                    return false; // Does not match.
                }
            });
        });


        // Wrap the FilteredList in a SortedList.
        SortedList<SkusModel> sortedItemSupplierData = new SortedList<>(filteredItemSupplier);

        // Bind the SortedList comparator to the TableView comparator.
        sortedItemSupplierData.comparatorProperty().bind(itemSupplierTV.comparatorProperty());

        // Add sorted (and filtered) data to the table.
        itemSupplierTV.setItems(sortedItemSupplierData);

    }

    /**
     * Builds the quotation tab the same way as the supply tab. Here the lookup offers only
     * clients, and the product table lists every SKU from readSkus rather than only those in
     * stock.
     */
    public void loadClientQuotation() {

        clientQuotationShopOrClient.getItems().clear();
        clientQuotationShopOrClient.getItems().add(CLIENT);
        clientQuotationShopOrClient.getSelectionModel().selectFirst();

        btn_search_value.setOnAction(event -> {

            Stage utility = new Stage();

            LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;

            switch (clientQuotationShopOrClient.getSelectionModel().getSelectedItem()) {
                case SHOP:
                    utility.setTitle("SELECT SHOP");

                    LookupVar.SEARCH.setTbl_items(Shop.shopTV());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    LookupVar.SEARCH.getTxt_search().setOnKeyReleased(e -> {
                        LookupVar.SEARCH.getTbl_items().getItems().clear();
                        LookupVar.SEARCH.getTbl_items().getItems().addAll(Shop.shopTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                        SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    });

                    break;
                case CLIENT:

                    utility.setTitle("SELECT CLIENT");

                    LookupVar.SEARCH.setTbl_items(Client.clientTV());
                    SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    LookupVar.SEARCH.getTxt_search().setOnKeyReleased(e -> {
                        LookupVar.SEARCH.getTbl_items().getItems().clear();
                        LookupVar.SEARCH.getTbl_items().getItems().addAll(Client.clientTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                        SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
                    });

                    break;
            }

            LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event1 -> {

                if (event1.getClickCount() == 2) {

                    if (LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() instanceof Client) {
                        lookupCustomer = (Client) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        lookUpShop = null;
                        txt_selected_value.setText(lookupCustomer.getName());

                    } else if (LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() instanceof Shop) {

                        lookUpShop = (Shop) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                        lookupCustomer = null;
                        txt_selected_value.setText(lookUpShop.getShopname());
                    }

                    utility.close();


                }

            });

            utility.initModality(Modality.WINDOW_MODAL);
            utility.initOwner(btn_search_value.getScene().getWindow());
            utility.setScene(LookupVar.LOOK_UP.lookupScene);
            utility.setIconified(false);
            utility.show();


        });
        // With the click listener registered, a single click on a product asks for a quantity and
        // adds a quotation line.
        clientQuotationTV = SkusModel.SkusDataTV();
        clientQuotationTV.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(clientQuotationWrapper, clientQuotationTV);

        // The cart starts empty with totals 0 on every load. The shared mouse listener edits it,
        // and the save handler writes its rows as quotation items.
        clientQuotationCart = OrderItems.OrderBasketTV("");
        clientQuotationCart.setOnMouseClicked(mouseActionListener);
        PWPVariables.UILoader.loadTable(clientQuotationCartWrapper, clientQuotationCart);
        clientQuotationVat_totals.setText("0");
        total_clientQuotation.setText("0");

        cancelClientQuotation.setOnAction(onActionListener);
        saveClientQuotation.setOnAction(onActionListener);

        masterDataItemQuotation = FXCollections.observableArrayList(SkusModel.readSkus());

        FilteredList<SkusModel> filteredItemQuotation = new FilteredList<>(masterDataItemQuotation, p -> true);

        clientQuotationSearch.textProperty().addListener((observable, oldValue, newValue) -> {
            filteredItemQuotation.setPredicate(searchModel -> {
                // If filter text is empty, display all products.
                if (newValue == null || newValue.isEmpty()) {
                    return true;
                }

                // Compare sku id and sku name of every product with filter text.
                String lowerCaseFilter = newValue.toLowerCase();

                // Filter matches code No.
                if (Integer.toString(searchModel.getSkuId()).toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches product no.
                } else if (searchModel.getSkuname().toLowerCase().indexOf(lowerCaseFilter) != -1) {
                    return true; // Filter matches product name.
                } else {
                    return false; // Does not match.
                }
            });
        });


        // Wrap the FilteredList in a SortedList.
        SortedList<SkusModel> sortedItemQuotationData = new SortedList<>(filteredItemQuotation);

        // Bind the SortedList comparator to the TableView comparator.
        sortedItemQuotationData.comparatorProperty().bind(clientQuotationTV.comparatorProperty());

        // Add sorted (and filtered) data to the table.
        clientQuotationTV.setItems(sortedItemQuotationData);

    }

    /**
     * Wires the invoice tab. The lookup lists quotations from QuotationsTV(1), and picking one
     * loads its lines so that a click on a line moves it into the invoice cart. Until a quotation
     * is picked, the FXML tables stay as loaded, with no click listener.
     */
    public void loadClientInvoice() {

        btn_search_value2.setOnAction(event -> {

            Stage utility = new Stage();

            LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;

            utility.setTitle("SELECT QUOTATION");

            LookupVar.SEARCH.setTbl_items(Quotation.QuotationsTV(1));
            SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
            // Each key release asks QuotationsTV(1, text) for matches and copies its items into
            // the shown table.
            LookupVar.SEARCH.getTxt_search().setOnKeyReleased(e -> {
                LookupVar.SEARCH.getTbl_items().getItems().clear();
                LookupVar.SEARCH.getTbl_items().getItems().addAll(Quotation.QuotationsTV(1, LookupVar.SEARCH.getTxt_search().getText()).getItems());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
            });

            LookupVar.SEARCH.getTbl_items().setOnMouseClicked(event1 -> {

                // A double-click on a quotation row stores it and shows its id. A double-click
                // that selects nothing is ignored, and the dialog stays open.
                if (event1.getClickCount() == 2 && LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() != null) {

                    lookUpQuotation = (Quotation) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();

                    txt_selected_value2.setText(lookUpQuotation.getQuotationId());

                    // Choosing a quotation loads its lines and an empty invoice cart. Any lines
                    // already in the cart from an earlier pick are dropped with their totals.
                    clientInvoiceTV = QuotationItemModel.QuotationItemsTV(lookUpQuotation.getQuotationId());
                    clientInvoiceTV.setOnMouseClicked(mouseActionListener);
                    PWPVariables.UILoader.loadTable(clientInvoiceWrapper, clientInvoiceTV);


                    clientInvoiceCart = Invoice.invoiceItemsTV("");
                    clientInvoiceCart.setOnMouseClicked(mouseActionListener);
                    PWPVariables.UILoader.loadTable(clientInvoiceCartWrapper, clientInvoiceCart);
                    clientInvoiceVat_totals.setText("0");
                    total_clientInvoice.setText("0");


                    utility.close();


                }

            });

            utility.initModality(Modality.WINDOW_MODAL);
            utility.initOwner(btn_search_value2.getScene().getWindow());
            utility.setScene(LookupVar.LOOK_UP.lookupScene);
            utility.setIconified(false);
            utility.show();


        });


        // Save and cancel are wired when the tab loads, so saving before a quotation is picked
        // reports that none is selected.
        cancelClientInvoice.setOnAction(onActionListener);
        saveClientInvoice.setOnAction(onActionListener);


    }

    /**
     * Rebuilds the tab pane from the profile. All five tabs are removed, then each tab whose text
     * is in ProfileVariables.POS_MANAGEMENT_SUBMENUS is added back in this array's order, which
     * puts payments before billing.
     */
    private void privileges() {

        //removing all the tabs
        Tab[] tabs = {itemSupplierTab, clientQuotationTab, clientInvoiceTab, paymentTab, billingTab};

        // Removing the tabs first means they come back in a fixed order, whatever the view
        // declared. A tab that is not listed stays out, and its loader never runs because loadTabs
        // only sees selected tabs.
        for (Tab tab : tabs) {
            stockTabbedPane.getTabs().remove(tab);
        }

        //adding tabs according to privileges
        for (Tab tab : tabs) {
            if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(tab.getText())) {
                stockTabbedPane.getTabs().add(tab);
            }
        }


    }

    /**
     * Any selection change on the five tabs reloads whichever tab is now selected. The tab that
     * fired the event is not consulted.
     */
    class OnSelectionListener implements EventHandler<Event> {

        @Override
        public void handle(Event e) {
            loadTabs();
        }
    }

    /**
     * Handles single clicks on every cart and product table, comparing the source by identity with
     * the current fields. A table that replaces a field without having this listener registered is
     * ignored. Product tables add lines, and carts offer removal or a discount, each keeping the
     * VAT and total fields as running sums.
     */
    class MouseActionListener implements EventHandler<MouseEvent> {

        @Override
        public void handle(MouseEvent e) {

            // For the invoice cart only answer 2, the discount path, is acted on. Any other answer
            // leaves the line as it is.
            if (clientInvoiceCart == e.getSource()) {

                if (clientInvoiceCart.getItems().size() > 0) {

                    // The confirm dialog returns an int. Throughout this listener, 1 leads to
                    // removal and 2 to a discount prompt.
                    int option = SystemVariables.DISPLAY_MESSAGE.showConfirmDialogDiscounted(clientInvoiceCart.getScene().getWindow(), "Give discount to Item?");

                    if (option == 2) {

                        InvoiceItem model = clientInvoiceCart.getSelectionModel().getSelectedItem();
                        int selectedRow = clientInvoiceCart.getSelectionModel().getSelectedIndex();

                        String discount = SystemVariables.DISPLAY_MESSAGE.showInputDialog(clientInvoiceCart.getScene().getWindow(), "Input discount for " + model.getSkuName(), "0");

                        try {
                            // A cancelled prompt passes null to Double.parseDouble, which throws
                            // and ends in the Invalid Input message. A discount of 0 or less
                            // leaves the line unchanged.
                            double discountAwarded = Double.parseDouble(discount);

                            // The line's old total and its old VAT times quantity are taken off
                            // the running sums before it changes, and the new values are added
                            // back afterwards. This keeps the sums equal to the cart's lines, with
                            // each step rounded to two decimals.
                            if (discountAwarded > 0) {


                                //////////subtracting from main total////////////
                                //setting totals
                                total_clientInvoice.setText(Math.round((Double.parseDouble(total_clientInvoice.getText()) - model.getTotal()) * 100.0) / 100.0 + "");
                                //vat total
                                clientInvoiceVat_totals.setText(Math.round((Double.parseDouble(clientInvoiceVat_totals.getText()) - (model.getVat() * model.getQuantity())) * 100.0) / 100.0 + "");


                                // The invoice line keeps its unit price and stores the discount
                                // separately, while total and VAT are recomputed from the
                                // discounted price with VAT truncated to an int. For example,
                                // price 250, quantity 4 and discount 50 give a total of 800 and
                                // VAT of (int)(200 × 0.16) = 32 per unit.
                                model.setTotal((model.getPriceperunit() - discountAwarded) * model.getQuantity());
                                model.setVat((int) ((model.getPriceperunit() - discountAwarded) * .16));
                                model.setDiscount(discountAwarded);


                                // Setting the same object back at its index makes the list report
                                // a change, so the table redraws the edited row.
                                clientInvoiceCart.getItems().set(selectedRow, model);

                                ///////////adding new value to main total////
                                total_clientInvoice.setText(Math.round((Double.parseDouble(total_clientInvoice.getText()) + model.getTotal()) * 100.0) / 100.0 + "");

                                clientInvoiceVat_totals.setText(Math.round((Double.parseDouble(clientInvoiceVat_totals.getText()) + (model.getVat() * model.getQuantity())) * 100.0) / 100.0 + "");


                            }

                        } catch (Exception ex) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(clientInvoiceTV.getParent().getScene().getWindow(), "Invalid Input.", NotificationType.ERROR);
                        }

                    }


                }


            } else if (clientInvoiceTV == e.getSource()) {


                // A click on a quotation line copies it into the invoice cart with discount 0 and
                // adds its VAT times quantity and its total to the sums. The line is then removed
                // from the quotation table, so it cannot be added twice until the quotation is
                // picked again.
                try {
                    QuotationItemModel model = clientInvoiceTV.getSelectionModel().getSelectedItem();


                    if (model != null) {

                        // The line moves only when current stock is strictly greater than the
                        // quoted quantity; otherwise the error message is shown. For example, a
                        // stock of 10 lets a line of 9 through but not a line of 10.
                        if (FunctionCalculateProductStock.getCurrentStock(model.getSkuId()) > model.getQuantity()) {

                            InvoiceItem invoiceItem = new InvoiceItem();


                            invoiceItem.setSkuId(model.getSkuId());

                            invoiceItem.setDiscount(0);
                            invoiceItem.setSkuName(model.getSkuName());
                            invoiceItem.setQuantity(model.getQuantity());

                            invoiceItem.setPriceperunit(model.getPriceperunit());
                            invoiceItem.setRegdate(model.getLastupdate());

                            invoiceItem.setVat(model.getVat());
                            invoiceItem.setTotal(model.getTotal());

                            clientInvoiceCart.getItems().add(invoiceItem);


                            //add vat to vat total
                            clientInvoiceVat_totals.setText((Math.round((Double.parseDouble(clientInvoiceVat_totals.getText()) + (invoiceItem.getQuantity() * invoiceItem.getVat())) * 100.0) / 100.0) + "");
                            //add price to total
                            total_clientInvoice.setText((Double.parseDouble(total_clientInvoice.getText()) + invoiceItem.getTotal()) + "");


                            clientInvoiceTV.getItems().remove(model);
                        } else {

                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(clientInvoiceCart.getScene().getWindow()
                                    , "Item quantity requested is below stock quantity", NotificationType.ERROR);
                        }


                    }

                } catch (Exception ex) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(clientInvoiceTV.getParent().getScene().getWindow(), "Invalid Data input", NotificationType.ERROR);
                }


            } else if (clientQuotationCart == e.getSource()) {

                // In the quotation cart, answer 1 removes the selected line and subtracts its
                // total and its VAT times quantity, and answer 2 asks for a per-unit discount.
                if (clientQuotationCart.getItems().size() > 0) {

                    int option = SystemVariables.DISPLAY_MESSAGE.showConfirmDialogDiscounted(clientQuotationCart.getScene().getWindow(), "Remove from Cart?");

                    if (option == 1) {
                        QuotationItemModel model = clientQuotationCart.getSelectionModel().getSelectedItem();
                        //removing the item from the shopping cart
                        clientQuotationCart.getItems().remove(model);

                        //setting totals
                        total_clientQuotation.setText(Math.round((Double.parseDouble(total_clientQuotation.getText()) - model.getTotal()) * 100.0) / 100.0 + "");
                        //vat total
                        clientQuotationVat_totals.setText(Math.round((Double.parseDouble(clientQuotationVat_totals.getText()) - (model.getVat() * model.getQuantity())) * 100.0) / 100.0 + "");

                    } else if (option == 2) {

                        QuotationItemModel model = clientQuotationCart.getSelectionModel().getSelectedItem();
                        int selectedRow = clientQuotationCart.getSelectionModel().getSelectedIndex();

                        String discount = SystemVariables.DISPLAY_MESSAGE.showInputDialog(clientQuotationCart.getScene().getWindow(), "Input discount for " + model.getSkuName(), "0");

                        try {
                            double discountAwarded = Double.parseDouble(discount);

                            if (discountAwarded > 0) {


                                //////////subtracting from main total////////////
                                //setting totals
                                total_clientQuotation.setText(Math.round((Double.parseDouble(total_clientQuotation.getText()) - model.getTotal()) * 100.0) / 100.0 + "");
                                //vat total
                                clientQuotationVat_totals.setText(Math.round((Double.parseDouble(clientQuotationVat_totals.getText()) - (model.getVat() * model.getQuantity())) * 100.0) / 100.0 + "");


                                // Here the discount lowers the stored unit price itself, so a
                                // second discount applies on top of the first. For example, price
                                // 100, quantity 2 and discount 10 give price 90, total 180 and VAT
                                // of (int)(90 × 0.16) = 14 per unit.
                                model.setPriceperunit(model.getPriceperunit() - discountAwarded);
                                model.setTotal(model.getPriceperunit() * model.getQuantity());
                                model.setVat((int) (model.getPriceperunit() * .16));


                                clientQuotationCart.getItems().set(selectedRow, model);

                                ///////////adding new value to main total////
                                total_clientQuotation.setText(Math.round((Double.parseDouble(total_clientQuotation.getText()) + model.getTotal()) * 100.0) / 100.0 + "");

                                clientQuotationVat_totals.setText(Math.round((Double.parseDouble(clientQuotationVat_totals.getText()) + (model.getVat() * model.getQuantity())) * 100.0) / 100.0 + "");


                            }

                        } catch (Exception ex) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(clientQuotationTV.getParent().getScene().getWindow(), "Invalid Input.", NotificationType.ERROR);
                        }

                    }


                }


            } else if (clientQuotationTV == e.getSource()) {


                // A click on a product asks for a quantity. Cancelling returns null and adds
                // nothing, and text that is not an integer throws and shows Invalid Data input.
                try {
                    SkusModel model = clientQuotationTV.getSelectionModel().getSelectedItem();


                    if (model != null) {

                        String qty = SystemVariables.DISPLAY_MESSAGE.showInputDialog(clientQuotationTV.getParent().getScene().getWindow(), "Enter Number of " + model.getSkuname() + " for this Order.", "1");
                        if (qty != null) {
                            int no = Integer.parseInt(qty);

                            QuotationItemModel quotationItem = new QuotationItemModel();


                            quotationItem.setSkuId(model.getSkuId());

                            quotationItem.setSkuName(model.getSkuname());
                            quotationItem.setQuantity(no);
                            // Only products whose vatable value equals VATABLE carry VAT. For
                            // these the price is rounded to two decimals, and VAT is 16 percent of
                            // the price, rounded to two decimals and then truncated to an int. For
                            // example, 99.99 gives (int)16.00 = 16, and 12.40 gives 1.984, rounded
                            // to 1.98 and truncated to 1.
                            if (model.getVatable().equals("VATABLE")) {

                                quotationItem.setPriceperunit(Math.round(model.getRetailPrice() * 100.0) / 100.0);
                                quotationItem.setVat((int) (Math.round((model.getRetailPrice() * .16) * 100.0) / 100.0));

                            } else {
                                quotationItem.setPriceperunit(model.getRetailPrice());
                                quotationItem.setVat(0);

                            }
                            // The line total is quantity times unit price, rounded to two
                            // decimals, and it excludes VAT, which is kept only in the VAT sum.
                            // For example, 3 × 99.99 gives 299.97.
                            quotationItem.setTotal(Math.round(quotationItem.getQuantity() * quotationItem.getPriceperunit() * 100.0) / 100.0);
                            // Math.round wraps the whole sum before the × 100 / 100, so the VAT
                            // total is rounded to a whole number here, while the price total is
                            // added unrounded. Starting from 0, three units with VAT 16 give 48.0.
                            clientQuotationCart.getItems().add(quotationItem);


                            //add vat to vat total
                            clientQuotationVat_totals.setText((Math.round(Double.parseDouble(clientQuotationVat_totals.getText()) + (quotationItem.getQuantity() * quotationItem.getVat())) * 100.0 / 100.0) + "");
                            //add price to total
                            total_clientQuotation.setText((Double.parseDouble(total_clientQuotation.getText()) + quotationItem.getTotal()) + "");

                        }

                    }

                } catch (Exception ex) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(clientQuotationTV.getParent().getScene().getWindow(), "Invalid Data input", NotificationType.ERROR);
                }


            } else if (skuItemSupplierCart == e.getSource()) {

                // Applies the same removal and discount rules as the quotation cart, to the supply
                // order lines and the supply totals.
                if (skuItemSupplierCart.getItems().size() > 0) {

                    int option = SystemVariables.DISPLAY_MESSAGE.showConfirmDialogDiscounted(skuItemSupplierCart.getScene().getWindow(), "Remove from Cart?");

                    if (option == 1) {
                        OrderItems model = skuItemSupplierCart.getSelectionModel().getSelectedItem();
                        //removing the item from the shopping cart
                        skuItemSupplierCart.getItems().remove(model);

                        //setting totals
                        total_supplies.setText(Math.round((Double.parseDouble(total_supplies.getText()) - model.getTotal()) * 100.0) / 100.0 + "");
                        //vat total
                        supplierVat_totals.setText(Math.round((Double.parseDouble(supplierVat_totals.getText()) - (model.getVat() * model.getQuantity())) * 100.0) / 100.0 + "");

                    } else if (option == 2) {

                        OrderItems model = skuItemSupplierCart.getSelectionModel().getSelectedItem();
                        int selectedRow = skuItemSupplierCart.getSelectionModel().getSelectedIndex();

                        String discount = SystemVariables.DISPLAY_MESSAGE.showInputDialog(skuItemSupplierCart.getScene().getWindow(), "Input discount for " + model.getSkuName(), "0");

                        try {
                            double discountAwarded = Double.parseDouble(discount);

                            if (discountAwarded > 0) {


                                //////////subtracting from main total////////////
                                //setting totals
                                total_supplies.setText(Math.round((Double.parseDouble(total_supplies.getText()) - model.getTotal()) * 100.0) / 100.0 + "");
                                //vat total
                                supplierVat_totals.setText(Math.round((Double.parseDouble(supplierVat_totals.getText()) - (model.getVat() * model.getQuantity())) * 100.0) / 100.0 + "");


                                // The discount reduces the stored unit price, so repeated
                                // discounts compound. VAT is then recomputed at 16 percent and
                                // truncated, whether or not the product was vatable.
                                model.setPriceperunit(model.getPriceperunit() - discountAwarded);
                                model.setTotal(model.getPriceperunit() * model.getQuantity());
                                model.setVat((int) (model.getPriceperunit() * .16));


                                skuItemSupplierCart.getItems().set(selectedRow, model);

                                ///////////adding new value to main total////
                                total_supplies.setText(Math.round((Double.parseDouble(total_supplies.getText()) + model.getTotal()) * 100.0) / 100.0 + "");

                                supplierVat_totals.setText(Math.round((Double.parseDouble(supplierVat_totals.getText()) + (model.getVat() * model.getQuantity())) * 100.0) / 100.0 + "");


                            }

                        } catch (Exception ex) {
                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(itemSupplierTV.getParent().getScene().getWindow(), "Invalid Input.", NotificationType.ERROR);
                        }

                    }


                }


            } else if (itemSupplierTV == e.getSource()) {


                // Builds a supply order line from the clicked in-stock product, using the same
                // quantity prompt and the same VAT and total rules as the quotation table.
                try {
                    SkusModel model = itemSupplierTV.getSelectionModel().getSelectedItem();


                    if (model != null) {

                        String qty = SystemVariables.DISPLAY_MESSAGE.showInputDialog(itemSupplierTV.getParent().getScene().getWindow(), "Enter Number of " + model.getSkuname() + " for this Order.", "1");
                        if (qty != null) {
                            // Any integer the parser accepts becomes the quantity, and this path
                            // does not compare it with stock.
                            int no = Integer.parseInt(qty);

                            OrderItems orderItem = new OrderItems();


                            orderItem.setSkuid(model.getSkuId());

                            orderItem.setSkuName(model.getSkuname());
                            orderItem.setQuantity(no);
                            if (model.getVatable().equals("VATABLE")) {

                                orderItem.setPriceperunit(Math.round(model.getRetailPrice() * 100.0) / 100.0);
                                orderItem.setVat((int) (Math.round((model.getRetailPrice() * .16) * 100.0) / 100.0));

                            } else {
                                orderItem.setPriceperunit(model.getRetailPrice());
                                orderItem.setVat(0);

                            }
                            orderItem.setTotal(Math.round(orderItem.getQuantity() * orderItem.getPriceperunit() * 100.0) / 100.0);
                            skuItemSupplierCart.getItems().add(orderItem);


                            //add vat to vat total
                            supplierVat_totals.setText((Math.round(Double.parseDouble(supplierVat_totals.getText()) + (orderItem.getQuantity() * orderItem.getVat())) * 100.0 / 100.0) + "");
                            //add price to total
                            total_supplies.setText((Double.parseDouble(total_supplies.getText()) + orderItem.getTotal()) + "");

                        }

                    }

                } catch (Exception ex) {
                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(itemSupplierTV.getParent().getScene().getWindow(), "Invalid Data input", NotificationType.ERROR);
                }


            }
        }

    }

    /**
     * Handles the date picker and every save and cancel button, choosing the branch by the event
     * source. The save branches parse the totals text fields back into doubles, so those fields
     * must hold numbers.
     */
    class OnActionListener implements EventHandler<ActionEvent> {

        @Override
        public void handle(ActionEvent e) {


            if (datePayment == e.getSource()) {

                // Keeps the picked date as its string form. It stays null until a date is chosen,
                // and a payment saved before that is dated today.
                paymentDate = datePayment.getValue() + "";

            } else if (saveBilling == e.getSource()) {

                // A bill needs a chosen client, and shops are never stored in lookUpBillClient.
                if (lookUpBillClient == null) {

                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveBilling.getScene().getWindow(), "Please Select Client", NotificationType.ERROR);

                } else {

                    ClientBilling billing = new ClientBilling();

                    // Bill numbers use the same piece_invoices key as invoice saves and take the
                    // form INV# followed by that code.
                    int bill = FunctionGenerateEntityCode.generatedCode("piece_invoices");
                    String billingid = "INV#" + bill;

                    // Type 2 marks a bill entered here, as opposed to type 1, which is used when
                    // an invoice is generated.
                    billing.setBilltype(2);
                    billing.setClientId(lookUpBillClient.getClientid());

                    billing.setInvoiceno(billingid);
                    // A blank or non-numeric amount makes parseDouble throw, which leaves this
                    // handler before anything is saved.
                    billing.setAmount(Double.parseDouble(amount.getText()));

                    // On success the bill table is reloaded for the same client. The amount field
                    // and the chosen client are kept.
                    if (billing.save()) {

                        //reload the table
                        billingTV = ClientBilling.clientBillTV(lookUpBillClient.getClientid());
                        PWPVariables.UILoader.loadTable(anchorBillingWrapper, billingTV);

                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveBilling.getScene().getWindow(), " Saved Successfully", NotificationType.INFORMATION);
                    } else {

                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveBilling.getScene().getWindow(), "Failled to save", NotificationType.ERROR);
                    }

                }

            } else if (savePayment == e.getSource()) {

                if (lookUpInvoice == null) {

                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(savePayment.getScene().getWindow(), "Please Select Invoice", NotificationType.ERROR);

                } else {


                    // The amount due is fetched again at save time rather than taken from the
                    // field shown at pick time, so payments saved in the meantime are counted.
                    double dueAmnt = FunctionCalculatePayment.getInvoiceArrears(lookUpInvoice);
                    double paidAmt = Double.parseDouble(amountPayment.getText());

                    // There are three outcomes: with nothing due the payment is refused, an amount
                    // above the due amount is refused, and otherwise it is saved. For example,
                    // with 600 due, 600 saves and calls update on the bill, 250 saves a part
                    // payment, and 700 is refused.
                    if (dueAmnt <= 0) {

                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(savePayment.getScene().getWindow(), "Invoice has already been fully paid", NotificationType.ERROR);

                    } else if (paidAmt > dueAmnt) {

                        SystemVariables.DISPLAY_MESSAGE.showInfoDialog(savePayment.getScene().getWindow(), "You have entered an amount larger than due amount", NotificationType.ERROR);

                    } else {

                        Payment payment = new Payment();


                        int pay = FunctionGenerateEntityCode.generatedCode("piece_payments");
                        String paymentid = "PAY" + pay;


                        payment.setPaymentId(paymentid);
                        payment.setInvoiceId(lookUpInvoice.getInvoiceno());
                        payment.setClientId(lookUpInvoice.getClientId());
                        payment.setDte(paymentDate != null ? paymentDate : SystemVariables.SYSTEM_DATE);
                        payment.setAmount(Double.parseDouble(amountPayment.getText()));

                        // After a successful save, the bill's update is called only when the
                        // payment exactly equals the amount due, compared as doubles.
                        if (payment.savePayment()) {

                            //invoice fully paid
                            if (dueAmnt == paidAmt) {

                                lookUpInvoice.update();

                            }

                            // The fields and the payments table are refreshed from stored data, so
                            // the arrears field becomes the default amount for the next payment.
                            invoiceAmount.setText(lookUpInvoice.getAmount() + "");
                            paidAmount.setText(FunctionCalculatePayment.getInvoicePayments(lookUpInvoice) + "");
                            amountPayment.setText(FunctionCalculatePayment.getInvoiceArrears(lookUpInvoice) + "");

                            paymentsTV = Payment.paymentTV(lookUpInvoice.getInvoiceno());
                            PWPVariables.UILoader.loadTable(anchorPaymentsWrapper, paymentsTV);

                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(savePayment.getScene().getWindow(), " Saved Successfully", NotificationType.INFORMATION);
                        } else {

                            SystemVariables.DISPLAY_MESSAGE.showInfoDialog(savePayment.getScene().getWindow(), "Failled to save", NotificationType.ERROR);
                        }

                    }

                }
            } else if (saveClientInvoice == e.getSource()) {

                if (lookUpQuotation == null) {

                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClientInvoice.getScene().getWindow(), "Please Select Quotation", NotificationType.ERROR);

                } else {

                    try {
                        Invoice invoice = new Invoice();
                        String invoiceId = null;
                        int code = 0;
                        // invoiceId was just set to null, so this block always runs and each save
                        // draws a fresh code.
                        if (invoiceId == null) {
                            code = FunctionGenerateEntityCode.generatedCode("piece_invoices");
                            invoiceId = "INV#" + code;


                            invoice.setInvoiceId(invoiceId);
                            invoice.setClientId(lookUpQuotation.getClientid());
                            invoice.setQuotationId(lookUpQuotation.getQuotationId());

                            // The totals come from the text fields, which hold the running sums
                            // kept by the cart clicks.
                            invoice.setTotalamount(Double.parseDouble(total_clientInvoice.getText()));
                            invoice.setVat(Double.parseDouble(clientInvoiceVat_totals.getText()));


                            // Lines are written only after the invoice row saves, each carrying
                            // the new invoice id. If the invoice save fails, the cart and totals
                            // stay so the user can try again.
                            if (invoice.save()) {

                                for (InvoiceItem invoiceItem : clientInvoiceCart.getItems()) {
                                    invoiceItem.setInvoiceId(invoiceId);

                                    invoiceItem.save();
                                }

                                //updating the quotation
                                lookUpQuotation.update(lookUpQuotation);

                                //adding invoice to client billing
                                ClientBilling bill = new ClientBilling();
                                // A type 1 bill for the invoice total is added to the quotation's
                                // client, tied to the new invoice number.
                                bill.setAmount(invoice.getTotalamount());
                                bill.setBilltype(1);//invoice
                                bill.setClientId(lookUpQuotation.getClientid());
                                bill.setInvoiceno(invoice.getInvoiceId());
                                bill.save();

                                // After a successful save, the cart, the totals, the picked
                                // quotation and its text field are cleared, so the next save asks
                                // for a quotation again.
                                clientInvoiceCart = OrderItems.OrderBasketTV("");
                                clientInvoiceCart.setOnMouseClicked(mouseActionListener);
                                PWPVariables.UILoader.loadTable(clientInvoiceCartWrapper, clientInvoiceCart);


                                clientInvoiceVat_totals.setText("0");
                                total_clientInvoice.setText("0");

                                lookUpQuotation = null;

                                txt_selected_value2.setText(null);


                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClientInvoice.getScene().getWindow(), " Completed Successfully", NotificationType.INFORMATION);

                            } else {

                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClientInvoice.getScene().getWindow(), "Save Failed", NotificationType.ERROR);

                            }

                        }
                        invoiceId = null;
                        clientId = 0;


                    } catch (Exception ee) {

                        // Any exception during the save is only printed. No message is shown, and
                        // the screen keeps whatever state it had reached.
                        ee.printStackTrace();
                    }
                }
            } else if (cancelClientInvoice == e.getSource()) {


                // Cancel empties only the cart and totals. Lines already moved out of the
                // quotation table are not put back until the quotation is picked again.
                clientInvoiceCart = OrderItems.OrderBasketTV("");
                clientInvoiceCart.setOnMouseClicked(mouseActionListener);
                PWPVariables.UILoader.loadTable(clientInvoiceCartWrapper, clientInvoiceCart);


                clientInvoiceVat_totals.setText("0");
                total_clientInvoice.setText("0");


            } else if (saveClientQuotation == e.getSource()) {

                // A quotation needs a client from the quotation lookup, and picking a shop on the
                // supply tab clears that client.
                if (lookupCustomer == null) {

                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClientQuotation.getScene().getWindow(), "Please Select Client", NotificationType.ERROR);

                } else {

                    try {
                        Quotation quotation = new Quotation();
                        String quotationId = null;
                        int code = 0;
                        if (quotationId == null) {
                            code = FunctionGenerateEntityCode.generatedCode("piece_quotation");
                            // Quotation ids are "QOUT#" plus the code generated for
                            // "piece_quotation".
                            quotationId = "QOUT#" + code;
                            quotation.setClientid(lookupCustomer.getClientid());
                            quotation.setQuotationId(quotationId);

                            // The quotation's totals come from the running-sum fields.
                            quotation.setTotal(Double.parseDouble(total_clientQuotation.getText()));
                            quotation.setVat(Double.parseDouble(clientQuotationVat_totals.getText()));


                            // Items are saved under the new quotation id only after the quotation
                            // itself saves. On failure the cart stays.
                            if (quotation.save()) {

                                for (QuotationItemModel quotationItem : clientQuotationCart.getItems()) {
                                    quotationItem.setQuotationId(quotationId);

                                    quotationItem.save();
                                }


                                // The chosen client is kept after the cart resets, so several
                                // quotations can be made for one client in a row.
                                clientQuotationCart = OrderItems.OrderBasketTV("");
                                clientQuotationCart.setOnMouseClicked(mouseActionListener);
                                PWPVariables.UILoader.loadTable(clientQuotationCartWrapper, clientQuotationCart);


                                clientQuotationVat_totals.setText("0");
                                total_clientQuotation.setText("0");


                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClientQuotation.getScene().getWindow(), " Completed Successfully", NotificationType.INFORMATION);

                            } else {

                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveClientQuotation.getScene().getWindow(), "Save Failed", NotificationType.ERROR);

                            }

                        }
                        quotationId = null;
                        clientId = 0;


                    } catch (Exception ee) {

                        ee.printStackTrace();
                    }
                }
            } else if (cancelClientQuotation == e.getSource()) {


                // Cancel clears only the cart and totals, and the chosen client stays.
                clientQuotationCart = OrderItems.OrderBasketTV("");
                clientQuotationCart.setOnMouseClicked(mouseActionListener);
                PWPVariables.UILoader.loadTable(clientQuotationCartWrapper, clientQuotationCart);


                clientQuotationVat_totals.setText("0");
                total_clientQuotation.setText("0");


            } else if (saveItemSupplier == e.getSource()) {

                // A supply order needs a shop from the supply lookup.
                if (lookUpShop == null) {

                    SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemSupplier.getScene().getWindow(), "Please Select Shop", NotificationType.ERROR);


                } else {

                    try {
                        ItemSupplier itemsup = new ItemSupplier();
                        String orderID = null;
                        int order = 0;
                        // orderID is null on entry, so each save draws a new piece_item_supplies
                        // code, and the id is SUP followed by that code.
                        if (orderID == null) {
                            order = FunctionGenerateEntityCode.generatedCode("piece_item_supplies");
                            orderID = "SUP" + order;
                            // The shop's id is stored on the supply order through setClientId.
                            itemsup.setClientId(lookUpShop.getShopid());
                            itemsup.setOrderid(orderID);

                            itemsup.setTotal(Double.parseDouble(total_supplies.getText()));
                            itemsup.setTotal_vat(Double.parseDouble(supplierVat_totals.getText()));


                            // Order lines receive the new order id and are added only after the
                            // order saves. On failure the cart stays.
                            if (itemsup.addSuppliers()) {

                                for (OrderItems orderItem : skuItemSupplierCart.getItems()) {
                                    orderItem.setOrderid(orderID);

                                    orderItem.addOrderItem();
                                }


                                // The shop stays chosen after the cart resets, so further orders
                                // can go to the same shop.
                                skuItemSupplierCart = OrderItems.OrderBasketTV("");
                                skuItemSupplierCart.setOnMouseClicked(mouseActionListener);

                                PWPVariables.UILoader.loadTable(anchorItemSupplierWrapper, skuItemSupplierCart);


                                supplierVat_totals.setText("0");
                                total_supplies.setText("0");


                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemSupplier.getScene().getWindow(), " Completed Successfully", NotificationType.INFORMATION);

                            } else {

                                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(saveItemSupplier.getScene().getWindow(), "Save Failed", NotificationType.ERROR);

                            }

                        }
                        orderID = null;


                    } catch (Exception ee) {

                        ee.printStackTrace();
                    }
                }
            } else if (cancelSuppliers == e.getSource()) {


                // Cancel discards the cart and zeroes the totals without touching the chosen shop.
                skuItemSupplierCart = OrderItems.OrderBasketTV("");
                skuItemSupplierCart.setOnMouseClicked(mouseActionListener);


                PWPVariables.UILoader.loadTable(anchorItemSupplierWrapper, skuItemSupplierCart);

                supplierVat_totals.setText("0");
                total_supplies.setText("0");

            }

        }

    }
}
