/*
 * A JavaFX controller for a reports screen with three tabs, each for printing a quotation, an
 * invoice or a client statement. Each tab's pick button opens a window-modal lookup that reuses
 * the shared LookupVar scene. The lookup reloads its table as the user types, and a double-click
 * on a row stores that row in a field, fills the tab's text field and table, and closes the
 * lookup. The tab's generate button refuses until that field is set, then hands the current table
 * and selection to the matching report printer. initialize first trims the tabs to the user's
 * profile, then wires all the handlers.
 */
package com.evrerex.pwp.controllers;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.entorno.utilities.dialogs.NotificationType;
import com.evrerex.pwp.models.Client;
import com.evrerex.pwp.models.ClientBilling;
import com.evrerex.pwp.models.Invoice;
import com.evrerex.pwp.models.Payment;
import com.evrerex.pwp.models.Quotation;
import com.evrerex.pwp.models.QuotationItemModel;
import com.evrerex.pwp.reports.PrintInvoice;
import com.evrerex.pwp.reports.PrintQuotation;
import com.evrerex.pwp.reports.PrintStatement;
import com.evrerex.pwp.utilities.FunctionCalculatePayment;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.net.URL;
import java.util.ResourceBundle;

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
import javafx.scene.layout.BorderPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class SupplyReportController implements Initializable {

    @FXML
    private TabPane reportsTabPane;

    @FXML
    private Tab printQuotationTab;

    @FXML
    private Button generateQuotationReport;

    @FXML
    private TextField quotationTotalAmount;

    @FXML
    private BorderPane borderpaneEmployeeAdvanceWrapper11;

    @FXML
    private AnchorPane quotationAnchorPane;

    @FXML
    private TextField txt_quotation_id;

    @FXML
    private Button btn_quotation;

    /**
     * Replaced by a new table each time a quotation is picked; the generate handler prints
     * whatever table this field holds when clicked.
     */
    @FXML
    private TableView<QuotationItemModel> quotationTV;

    /**
     * Stays null until a quotation row is double-clicked in the lookup. Until then the generate
     * handler asks for one.
     */
    Quotation lookUpQuotation = null;
    @FXML
    private AnchorPane clientQuottationWrapper;
    @FXML
    private Tab printInvoiceTab;
    @FXML
    private Button generateInvoiceReport;
    @FXML
    private TextField InvoiceTotalAmount;
    @FXML
    private BorderPane borderpaneEmployeeAdvanceWrapper111;
    @FXML
    private AnchorPane quotationAnchorPane1;
    @FXML
    private TextField txt_Invoice_id;
    @FXML
    private Button btn_Invoice;
    @FXML
    private AnchorPane clientInvoiceWrapper;
    @FXML
    private TableView<?> InvoiceTV;
    /**
     * Stays null until an invoice row is double-clicked; the generate handler refuses while it is
     * null.
     */
    Invoice lookUpInvoice = null;
    @FXML
    private Tab clientStatementReportTab;
    @FXML
    private Button generateClientStatementReport;
    @FXML
    private TextField clientArrears;
    @FXML
    private BorderPane borderpaneDailySalesWrapper1;
    @FXML
    private AnchorPane employeeJobsAnchorPane;
    @FXML
    private TextField txt_clientStatement;
    @FXML
    private DatePicker date_statement_from;
    @FXML
    private DatePicker date_statement_to;
    @FXML
    private AnchorPane anchorPaneStatementInvoices;
    /**
     * Like statementPaymentTV below, this is swapped for a fresh table by loadStatement, so report
     * generation reads the latest one through the field.
     */
    @FXML
    private TableView<?> statementInvoiceTV;
    @FXML
    private AnchorPane anchorpaneStatementPayment;
    @FXML
    private TableView<?> statementPaymentTV;
    @FXML
    private Button btn_statementClient;
    /**
     * Stays null until a client row is double-clicked. Until then the generate handler asks for
     * one.
     */
    Client lookupCustomer = null;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Tabs are filtered before any wiring, but handlers are still attached to every tab,
        // including removed ones.
        privileges();
        printQuotation();
        printInvoice();
        printStatement();

    }

    private void printStatement() {
        btn_statementClient.setOnAction((e) -> {
            Stage utility = new Stage();
            // Every pick button points the shared lookup at the same controller and re-registers
            // its key and mouse handlers; setOn... replaces the previous handler, so the lookup
            // serves whichever button opened it last.
            LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;
            utility.setTitle("SELECT CLIENT");

            LookupVar.SEARCH.setTbl_items(Client.clientTV());
            SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());

            // Each key release clears the rows and refills them from a query on the full search
            // text, so the rows never build up across keystrokes.
            LookupVar.SEARCH.getTxt_search().setOnKeyReleased((event) -> {

                LookupVar.SEARCH.getTbl_items().getItems().clear();
                LookupVar.SEARCH.getTbl_items().getItems().addAll(Client.clientTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
            });

            LookupVar.SEARCH.getTbl_items().setOnMouseClicked((MouseEvent t) -> {
                // Only a double-click on a row selects. A single click just highlights the row.
                if (t.getClickCount() == 2 && LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() != null) {
                    lookupCustomer = (Client) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                    txt_clientStatement.setText(lookupCustomer.getName());
                    // lookupCustomer is set first, so the statement tables and arrears always
                    // belong to the client whose name is shown.
                    loadStatement(lookupCustomer.getClientid());
                    utility.close();
                }
            });

            // Modality and owner must be set before show, since JavaFX rejects them once the stage
            // is showing; the modality blocks input to the reports window until the lookup closes.
            utility.initModality(Modality.WINDOW_MODAL);
            utility.initOwner(btn_statementClient.getScene().getWindow());
            utility.setScene(LookupVar.LOOK_UP.lookupScene);
            utility.setIconified(false);
            utility.show();
        });


        generateClientStatementReport.setOnAction((e) -> {
            if (lookupCustomer == null) {
                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(generateClientStatementReport.getScene().getWindow(), "Please Select Client", NotificationType.ERROR);
                return;
            }
            // The arrears are parsed from the text field, which loadStatement filled with
            // String.valueOf of a number when the client was picked.
            PrintStatement.generateReport(statementInvoiceTV, statementPaymentTV, Double.valueOf(clientArrears.getText()), lookupCustomer);

        });

    }

    /**
     * Loads a client's billing rows, payment rows and arrears into the statement tab, placing each
     * new table into its anchor pane; called once for each client picked.
     */
    private void loadStatement(int client) {
        statementInvoiceTV = ClientBilling.clientPaymentTV(client);
        SystemVariables.UILoader.loadTable(anchorPaneStatementInvoices, statementInvoiceTV);
        statementPaymentTV = Payment.paymentClientTV(client);
        SystemVariables.UILoader.loadTable(anchorpaneStatementPayment, statementPaymentTV);
        clientArrears.setText(String.valueOf(FunctionCalculatePayment.getClientArrears(client)));
    }

    private void printInvoice() {
        // Places an item table in the invoice pane before any invoice is picked, using a fixed id.
        InvoiceTV = Invoice.invoiceItemsTV("nea");
        SystemVariables.UILoader.loadTable(clientInvoiceWrapper, InvoiceTV);

        btn_Invoice.setOnAction((event1) -> {
            Stage utility = new Stage();
            LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;
            utility.setTitle("SELECT INVOICE");

            // The lookup starts from the query with an empty filter, and typing then narrows it
            // with the search text.
            LookupVar.SEARCH.setTbl_items(Invoice.invoiceTV(""));
            SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());

            LookupVar.SEARCH.getTxt_search().setOnKeyReleased((event) -> {

                LookupVar.SEARCH.getTbl_items().getItems().clear();
                LookupVar.SEARCH.getTbl_items().getItems().addAll(Invoice.invoiceTV(LookupVar.SEARCH.getTxt_search().getText()).getItems());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
            });

            LookupVar.SEARCH.getTbl_items().setOnMouseClicked((MouseEvent t) -> {
                if (t.getClickCount() == 2 && LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() != null) {
                    // The cast holds because this button's own handler loaded the lookup rows from
                    // the invoice query.
                    lookUpInvoice = (Invoice) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                    txt_Invoice_id.setText(lookUpInvoice.getInvoiceId());
                    InvoiceTV = Invoice.invoiceItemsTV(lookUpInvoice.getInvoiceId());
                    SystemVariables.UILoader.loadTable(clientInvoiceWrapper, InvoiceTV);
                    // The total is shown by string concatenation, e.g. a total of 1500.0 shows as
                    // "1500.0".
                    InvoiceTotalAmount.setText(lookUpInvoice.getTotalamount() + "");
                    utility.close();
                }
            });

            utility.initModality(Modality.WINDOW_MODAL);
            utility.initOwner(btn_Invoice.getScene().getWindow());
            utility.setScene(LookupVar.LOOK_UP.lookupScene);
            utility.setIconified(false);
            utility.show();

        });

        generateInvoiceReport.setOnAction((e) -> {
            if (lookUpInvoice == null) {
                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(generateInvoiceReport.getScene().getWindow(), "Please Select Invoice", NotificationType.ERROR);
                return;
            }
            PrintInvoice.generateReport(InvoiceTV, lookUpInvoice);
        });

    }

    private void printQuotation() {

        btn_quotation.setOnAction((event1) -> {
            Stage utility = new Stage();
            LookupVar.SEARCH = LookupVar.LOOK_UP.LOOKUP_CONTR;
            utility.setTitle("SELECT QUOTATION");

            // The same first argument, 1, goes to both the opening load and the filtered reload,
            // so searching stays inside the same quotation set.
            LookupVar.SEARCH.setTbl_items(Quotation.QuotationsTV(1));
            SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());

            LookupVar.SEARCH.getTxt_search().setOnKeyReleased((event) -> {

                LookupVar.SEARCH.getTbl_items().getItems().clear();
                LookupVar.SEARCH.getTbl_items().getItems().addAll(Quotation.QuotationsTV(1, LookupVar.SEARCH.getTxt_search().getText()).getItems());
                SystemVariables.UILoader.loadTable(LookupVar.SEARCH.getAnchor_tbl_items(), LookupVar.SEARCH.getTbl_items());
            });

            LookupVar.SEARCH.getTbl_items().setOnMouseClicked((MouseEvent t) -> {
                if (t.getClickCount() == 2 && LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem() != null) {
                    lookUpQuotation = (Quotation) LookupVar.SEARCH.getTbl_items().getSelectionModel().getSelectedItem();
                    txt_quotation_id.setText(lookUpQuotation.getQuotationId());
                    // The item table is rebuilt from the picked quotation's id, and the old table
                    // in the wrapper is replaced.
                    quotationTV = QuotationItemModel.QuotationItemsTV(lookUpQuotation.getQuotationId());
                    SystemVariables.UILoader.loadTable(clientQuottationWrapper, quotationTV);
                    quotationTotalAmount.setText(lookUpQuotation.getTotal() + "");
                    utility.close();
                }
            });

            utility.initModality(Modality.WINDOW_MODAL);
            utility.initOwner(btn_quotation.getScene().getWindow());
            utility.setScene(LookupVar.LOOK_UP.lookupScene);
            utility.setIconified(false);
            utility.show();

        });

        generateQuotationReport.setOnAction((e) -> {

            if (lookUpQuotation == null) {
                SystemVariables.DISPLAY_MESSAGE.showInfoDialog(generateQuotationReport.getScene().getWindow(), "Please Select Quotation", NotificationType.ERROR);
                return;
            }
            // Prints the items table and quotation as they stand at the click, even if the total
            // field has been edited since.
            PrintQuotation.generateReport(quotationTV, lookUpQuotation);

        });

    }

    /**
     * Shows only the report tabs the profile allows, matching each tab by its displayed text
     * against the profile's submenu list.
     */
    private void privileges() {

        // All three tabs are removed first, so none appears twice and the re-added ones follow
        // this array's order, statement, invoice, quotation, after any other tabs in the pane.
        Tab[] tabs = {clientStatementReportTab, printInvoiceTab, printQuotationTab};

        for (Tab t : tabs) {
            reportsTabPane.getTabs().remove(t);
        }

        // For example, if the list holds only the invoice tab's text, the pane ends with just the
        // invoice tab among these three.
        for (Tab s : tabs) {

            if (ProfileVariables.POS_MANAGEMENT_SUBMENUS.contains(s.getText())) {
                reportsTabPane.getTabs().add(s);
            }
        }

    }

}
