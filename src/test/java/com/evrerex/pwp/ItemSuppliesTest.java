/*
 * Exercises the item supplies screen tab by tab: supplying a shop, quoting a client, turning a
 * quotation into an invoice, billing a client and paying a bill. Helpers seed SKUs, clients,
 * quotations and bills through the models. Each test then opens the screen on one tab, picks
 * records through lookup dialogs and cart clicks, and fires that tab's save button. Answers to the
 * prompts that clicks raise are queued ahead of time in INPUTS and CHOICES. Assertions read the
 * total labels, the last message and the stored rows, and two tests narrow
 * ProfileVariables.POS_MANAGEMENT_SUBMENUS and restore it in finally so later tests see the full
 * list.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.TestSupport.CHOICES;
import static com.evrerex.pwp.TestSupport.INPUTS;
import static com.evrerex.pwp.TestSupport.click;
import static com.evrerex.pwp.TestSupport.fire;
import static com.evrerex.pwp.TestSupport.fx;
import static com.evrerex.pwp.TestSupport.lastMessage;
import static com.evrerex.pwp.TestSupport.lookup;
import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.row;
import static com.evrerex.pwp.TestSupport.select;
import static com.evrerex.pwp.TestSupport.table;
import static com.evrerex.pwp.TestSupport.text;
import static com.evrerex.pwp.TestSupport.type;
import static com.evrerex.pwp.TestSupport.update;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.evrerex.entorno.utilities.dialogs.LookupVar;
import com.evrerex.pwp.models.Client;
import com.evrerex.pwp.models.ClientBilling;
import com.evrerex.pwp.models.ItemStocking;
import com.evrerex.pwp.models.Payment;
import com.evrerex.pwp.models.Quotation;
import com.evrerex.pwp.models.QuotationItemModel;
import com.evrerex.pwp.models.Shop;
import com.evrerex.pwp.models.SkusModel;
import com.evrerex.pwp.utilities.FunctionCalculatePayment;
import com.evrerex.pwp.utilities.FunctionCalculateProductStock;
import com.evrerex.pwp.utilities.FunctionGenerateEntityCode;
import com.evrerex.users.controllers.utilities.ProfileVariables;

import java.time.LocalDate;
import java.util.List;
import java.util.function.Predicate;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.DatePicker;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ItemSuppliesTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    /** A SKU of this test's own, priced 100 and VATABLE, stocked with the given quantity. */
    static int sku(int stocked) throws Exception {
        // The id is 1,000,000 plus the nanosecond clock modulo 900,000,000; for a clock of
        // 5,000,000,123 that is 1,000,000 + 500,000,123 = 501,000,123.
        int id = 1_000_000 + (int) (System.nanoTime() % 900_000_000L);
        // Retail price 100 with VAT flag 1. The tests expect VAT at 16 percent of the line total,
        // e.g. 3 units give 300 and 48, and 2 give 200 and 32.
        update("INSERT INTO pos_skus_registration (skuId, skuname, retailprice, wholesaleprice, vat, sku_stock) VALUES (?, ?, 100, 80, 1, 0)",
                id, TestSupport.unique("sku"));
        // sku_stock starts at 0 and the stock goes in as an item stocking row of source type 2;
        // after a supply, the test expects sku_stock to hold what remains.
        ItemStocking stock = new ItemStocking();
        stock.setItemid(FunctionGenerateEntityCode.generatedCode("piece_item_stocking"));
        stock.setSkuid(id);
        stock.setQuantity(stocked);
        stock.setSourceid_type(2);
        stock.addItemStocking();
        return id;
    }

    static Client client() {
        Client client = new Client();
        // Saved right away with a generated id and unique name, so the client lookups and
        // quotations can use it.
        client.setClientid(FunctionGenerateEntityCode.generatedCode("piece_client_registration"));
        client.setName(TestSupport.unique("cli"));
        client.addClient();
        return client;
    }

    /** The screen with every tab's content in its scene, as when it is shown. */
    static FXMLLoader open(String tab) throws Exception {
        return TestSupport.open("ItemSupplies.fxml", "stockTabbedPane", tab);
    }

    /** A new client's quotation with lines of {sku, quantity}, each at 100 with the given VAT. */
    static Quotation quotation(double vat, int[]... lines) {
        Quotation quotation = new Quotation();
        // Quotation ids carry the QOUT# prefix before a unique suffix, like the ids the screen
        // generates.
        quotation.setQuotationId(TestSupport.unique("QOUT#"));
        quotation.setClientid(client().getClientid());
        // The header is saved before its lines, which refer to it by quotation id.
        quotation.save();
        for (int[] line : lines) {
            QuotationItemModel item = new QuotationItemModel();
            item.setQuotationId(quotation.getQuotationId());
            item.setSkuId(line[0]);
            item.setQuantity(line[1]);
            // Every line is priced 100, whatever the SKU's own price is, so the totals in the
            // tests are quantity times 100.
            item.setPriceperunit(100);
            item.setVat(vat);
            item.save();
        }
        return quotation;
    }

    /** A bill of type 2 for the client under a new invoice number. */
    static ClientBilling bill(Client client, double amount) {
        ClientBilling bill = new ClientBilling();
        bill.setClientId(client.getClientid());
        // Type 2 is what the billing tab saves; invoicing a quotation instead creates a bill of
        // type 1.
        bill.setBilltype(2);
        bill.setInvoiceno(TestSupport.unique("INV#"));
        bill.setAmount(amount);
        bill.save();
        return bill;
    }

    /** Opens a lookup with its button and double-clicks the row that matches. */
    static void pick(FXMLLoader view, String button, Predicate<Object> match) throws Exception {
        fire(view, button);
        // The lookup table opened by the button is reached through LookupVar.SEARCH, and its
        // matching row is double-clicked in column 0.
        TableView found = LookupVar.SEARCH.getTbl_items();
        click(found, row(found, match), 0, 2);
    }

    /** Asks for a quantity and clicks the SKU's row of the list, putting it into the cart. */
    static void addSku(FXMLLoader view, String list, int sku, String quantity) throws Exception {
        // The quantity is queued before the click so that the prompt raised by the click takes it.
        INPUTS.add(quantity);
        TableView skus = table(view, list);
        click(skus, row(skus, o -> ((SkusModel) o).getSkuId() == sku), 0, 1);
    }

    @Test
    void suppliesItemsToAShop() throws Exception {
        int sku = sku(10);
        Shop shop = new Shop();
        shop.setShopid(FunctionGenerateEntityCode.generatedCode("piece_shop_registration"));
        shop.setShopname(TestSupport.unique("shop"));
        shop.addShop();
        FXMLLoader view = open("itemSupplierTab");

        fire(view, "saveItemSupplier");
        // Saving with no shop chosen is refused before anything else is checked.
        assertEquals("Please Select Shop", lastMessage());

        pick(view, "btn_search_value1", o -> ((Shop) o).getShopid() == shop.getShopid());
        assertEquals(shop.getShopname(), text(view, "txt_selected_value1"));
        // 3 units at 100 give 300, and the VAT of 48 is 16 percent of that.
        addSku(view, "itemSupplierWrapper", sku, "3");
        assertEquals("300.0", text(view, "total_supplies"));
        assertEquals("48.0", text(view, "supplierVat_totals"));
        fire(view, "saveItemSupplier");

        assertEquals(" Completed Successfully", lastMessage());
        // The order is found by the shop id, stored in clientid, and by the totals just shown.
        String order = queryOne("SELECT orderid FROM piece_item_supplies WHERE clientid = ? AND total_amount = 300 AND total_vat = 48",
                shop.getShopid());
        assertNotNull(order);
        assertEquals("3.00", queryOne("SELECT quantity FROM piece_order_items WHERE orderid = ? AND skuid = ?", order, sku));
        // Both the stock computed from the records and the stored sku_stock drop from 10 to 7.
        assertEquals(7, FunctionCalculateProductStock.getCurrentStock(sku));
        assertEquals("7", queryOne("SELECT sku_stock FROM pos_skus_registration WHERE skuId = ?", sku));
    }

    @Test
    void makesAClientQuotation() throws Exception {
        int sku = sku(0);
        Client client = client();
        FXMLLoader view = open("clientQuotationTab");

        pick(view, "btn_search_value", o -> ((Client) o).getClientid() == client.getClientid());
        addSku(view, "clientQuotationWrapper", sku, "2");
        fire(view, "saveClientQuotation");

        assertEquals(" Completed Successfully", lastMessage());
        // 2 units give 200 and VAT 32, and the quotation is saved at status 1.
        String quotation = queryOne("SELECT quotationId FROM piece_quotation WHERE clientId = ? AND totalamount = 200 AND vat = 32 AND status = 1",
                client.getClientid());
        assertEquals("QOUT#", quotation.substring(0, 5));
        assertEquals("2", queryOne("SELECT quantity FROM piece_quotation_items WHERE quotationId = ? AND skuId = ?", quotation, sku));
    }

    @Test
    void invoicesAQuotationWithADiscountAndRefusesWhatIsNotInStock() throws Exception {
        int sku = sku(10);
        int scarce = sku(1);
        // The scarce SKU has 1 in stock against a request of 5, while the other has 10 against 2;
        // both lines carry VAT 16.
        Quotation quotation = quotation(16, new int[]{sku, 2}, new int[]{scarce, 5});
        FXMLLoader view = open("clientInvoiceTab");

        pick(view, "btn_search_value2", o -> ((Quotation) o).getQuotationId().equals(quotation.getQuotationId()));
        TableView items = table(view, "clientInvoiceWrapper");
        // Clicking the scarce line is refused with the stock message, so only the second line
        // reaches the cart, giving the total of 200.
        click(items, row(items, o -> ((QuotationItemModel) o).getSkuId() == scarce), 0, 1);
        assertEquals("Item quantity requested is below stock quantity", lastMessage());
        click(items, row(items, o -> ((QuotationItemModel) o).getSkuId() == sku), 0, 1);
        assertEquals("200.0", text(view, "total_clientInvoice"));
        // A choice and an amount are queued before clicking the cart's first row; afterwards the
        // totals read 180 and 28.0, and the line keeps a discount_amount of 10.00.
        CHOICES.add(2);
        INPUTS.add("10");
        click(table(view, "clientInvoiceCartWrapper"), 0, 0, 1);
        assertEquals("180.0", text(view, "total_clientInvoice"));
        assertEquals("28.0", text(view, "clientInvoiceVat_totals"));
        fire(view, "saveClientInvoice");

        assertEquals(" Completed Successfully", lastMessage());
        String invoice = queryOne("SELECT invoiceId FROM piece_invoices WHERE quoatationId = ? AND totalamount = 180",
                quotation.getQuotationId());
        assertEquals("INV#", invoice.substring(0, 4));
        assertEquals("10.00", queryOne("SELECT discount_amount FROM piece_invoice_items WHERE invoiceId = ? AND skuId = ?", invoice, sku));
        // Invoicing sets the quotation to status 3 and adds a type 1 bill of 180 under the invoice
        // number.
        assertEquals("3", queryOne("SELECT status FROM piece_quotation WHERE quotationId = ?", quotation.getQuotationId()));
        assertEquals("180.00", queryOne("SELECT amount FROM piece_client_billing WHERE invoiceno = ? AND bill_type = 1", invoice));
        // Only the 2 invoiced units leave stock, taking it from 10 to 8.
        assertEquals("8", queryOne("SELECT sku_stock FROM pos_skus_registration WHERE skuId = ?", sku));
    }

    @Test
    void billsAClient() throws Exception {
        Client client = client();
        FXMLLoader view = open("billingTab");

        pick(view, "btn_search_value3", o -> ((Client) o).getClientid() == client.getClientid());
        type(view, "amount", "500");
        fire(view, "saveBilling");

        assertEquals(" Saved Successfully", lastMessage());
        assertEquals("500.00", queryOne("SELECT amount FROM piece_client_billing WHERE clientId = ? AND bill_type = 2", client.getClientid()));
        TableView bills = table(view, "anchorBillingWrapper");
        // After saving, the billing table shows exactly one bill, named after this client.
        assertEquals(1, bills.getItems().size());
        assertEquals(client.getName(), ((ClientBilling) bills.getItems().get(0)).getName());
    }

    @Test
    void paysAnInvoiceInPartsButNeverMoreThanIsDue() throws Exception {
        Client client = client();
        ClientBilling bill = bill(client, 300);
        FXMLLoader view = open("paymentTab");

        pick(view, "btn_search_value4", o -> bill.getInvoiceno().equals(((ClientBilling) o).getInvoiceno()));
        // Picking the bill fills in the invoice amount and proposes the whole 300 as the payment.
        assertEquals("300.0", text(view, "invoiceAmount"));
        assertEquals("300.0", text(view, "amountPayment"));
        // 400 is more than the 300 due, so it is refused.
        type(view, "amountPayment", "400");
        fire(view, "savePayment");
        assertEquals("You have entered an amount larger than due amount", lastMessage());

        // Paying 100 of 300 leaves 200, which the form then proposes as the next payment and which
        // the client's arrears also show.
        type(view, "amountPayment", "100");
        fire(view, "savePayment");
        assertEquals(" Saved Successfully", lastMessage());
        assertEquals("100.0", text(view, "paidAmount"));
        assertEquals("200.0", text(view, "amountPayment"));
        assertEquals(1, table(view, "anchorPaymentsWrapper").getItems().size());
        assertEquals(200.0, FunctionCalculatePayment.getClientArrears(client.getClientid()));
        // With no date picked, the payment is dated today.
        assertEquals(LocalDate.now().toString(), queryOne("SELECT dte FROM piece_payments WHERE invoiceno = ?", bill.getInvoiceno()));

        // A chosen date is stored as given, and column 3 of the payments table shows it for the
        // 200 payment.
        fx(() -> ((DatePicker) lookup(view, "datePayment")).setValue(LocalDate.of(2026, 3, 4)));
        fire(view, "savePayment");
        assertEquals("2026-03-04", queryOne("SELECT dte FROM piece_payments WHERE invoiceno = ? AND amount = 200", bill.getInvoiceno()));
        TableView payments = table(view, "anchorPaymentsWrapper");
        fx(() -> assertEquals("2026-03-04", ((TableColumn) payments.getColumns().get(3))
                .getCellData(row(payments, (Payment p) -> p.getAmount() == 200))));
        // Paying the remaining 200 sets the bill to status 2; a further save is refused and the
        // arrears drop to 0.
        assertEquals("2", queryOne("SELECT status FROM piece_client_billing WHERE billId = ?", bill.getBillid()));
        fire(view, "savePayment");
        assertEquals("Invoice has already been fully paid", lastMessage());
        assertEquals(0.0, FunctionCalculatePayment.getClientArrears(client.getClientid()));
    }

    @Test
    void aCartEmptiedByATabSwitchStartsItsTotalsAtZero() throws Exception {
        int sku = sku(10);
        FXMLLoader view = open("itemSupplierTab");
        // Units go into both carts, yet after switching away and back each tab's totals read 0
        // rather than 300 or 200.
        addSku(view, "itemSupplierWrapper", sku, "3");
        select(view, "stockTabbedPane", "clientQuotationTab");
        addSku(view, "clientQuotationWrapper", sku, "2");
        select(view, "stockTabbedPane", "itemSupplierTab");
        assertEquals("0", text(view, "total_supplies"));
        assertEquals("0", text(view, "supplierVat_totals"));
        select(view, "stockTabbedPane", "clientQuotationTab");
        assertEquals("0", text(view, "total_clientQuotation"));
        assertEquals("0", text(view, "clientQuotationVat_totals"));
    }

    @Test
    void theInvoiceCartKeepsAFractionalVatAndEmptiesOnANewQuotationPick() throws Exception {
        int sku = sku(10);
        // VAT of 14.4 on 2 units at 100 must give 28.8, so the fraction survives both in column 3
        // of the items and in the totals.
        Quotation quotation = quotation(14.4, new int[]{sku, 2});
        FXMLLoader view = open("clientInvoiceTab");
        pick(view, "btn_search_value2", o -> ((Quotation) o).getQuotationId().equals(quotation.getQuotationId()));
        TableView items = table(view, "clientInvoiceWrapper");
        fx(() -> assertEquals(14.4, ((TableColumn) items.getColumns().get(3)).getCellData(0)));
        click(items, 0, 0, 1);
        assertEquals("200.0", text(view, "total_clientInvoice"));
        assertEquals("28.8", text(view, "clientInvoiceVat_totals"));
        // Picking the same quotation again empties the cart and resets both totals to 0.
        pick(view, "btn_search_value2", o -> ((Quotation) o).getQuotationId().equals(quotation.getQuotationId()));
        assertEquals("0", text(view, "total_clientInvoice"));
        assertEquals("0", text(view, "clientInvoiceVat_totals"));
    }

    @Test
    void paysWithoutTheBillingTab() throws Exception {
        // Removes the Clients Billing submenu so the screen opens without that tab; the original
        // list is put back in finally.
        List<String> submenus = ProfileVariables.POS_MANAGEMENT_SUBMENUS;
        ProfileVariables.POS_MANAGEMENT_SUBMENUS = submenus.stream().filter(s -> !s.equals("Clients Billing")).toList();
        try {
            ClientBilling bill = bill(client(), 100);
            FXMLLoader view = open("paymentTab");

            // Payment still validates the missing invoice and still saves once the billing tab is
            // absent.
            fire(view, "savePayment");
            assertEquals("Please Select Invoice", lastMessage());
            pick(view, "btn_search_value4", o -> bill.getInvoiceno().equals(((ClientBilling) o).getInvoiceno()));
            fire(view, "savePayment");
            assertEquals(" Saved Successfully", lastMessage());
        } finally {
            ProfileVariables.POS_MANAGEMENT_SUBMENUS = submenus;
        }
    }
}
