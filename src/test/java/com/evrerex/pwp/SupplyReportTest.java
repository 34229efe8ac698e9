/*
 * Prints the client statement, invoice and quotation reports from the ReportsHomeSupply screen and
 * reads back the PDFs. Each test writes its records through the models, using helpers shared with
 * ItemSuppliesTest for the client, bill, SKU and lookup pick. It then opens the report tab, picks
 * the record in a lookup by a predicate and checks the totals shown. Last, it fires the generate
 * button and searches the text of the PDF written to REPORT_FOLDER, the temporary folder that
 * start sets.
 */
package com.evrerex.pwp;

import static com.evrerex.pwp.ItemSuppliesTest.client;
import static com.evrerex.pwp.ItemSuppliesTest.pick;
import static com.evrerex.pwp.ItemSuppliesTest.sku;
import static com.evrerex.pwp.TestSupport.fire;
import static com.evrerex.pwp.TestSupport.pdfText;
import static com.evrerex.pwp.TestSupport.queryOne;
import static com.evrerex.pwp.TestSupport.table;
import static com.evrerex.pwp.TestSupport.text;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.pwp.models.Client;
import com.evrerex.pwp.models.ClientBilling;
import com.evrerex.pwp.models.Invoice;
import com.evrerex.pwp.models.InvoiceItem;
import com.evrerex.pwp.models.Payment;
import com.evrerex.pwp.models.Quotation;
import com.evrerex.pwp.models.QuotationItemModel;

import javafx.fxml.FXMLLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SupplyReportTest {

    @BeforeAll
    static void start() throws Exception {
        TestSupport.start();
    }

    static FXMLLoader open(String tab) throws Exception {
        return TestSupport.open("ReportsHomeSupply.fxml", "reportsTabPane", tab);
    }

    @Test
    void printsAClientStatementWithBillsPaymentsAndArrears() throws Exception {
        Client client = client();
        // A bill of 500 with a payment of 200 against its invoice number leaves arrears of 500 -
        // 200 = 300.
        ClientBilling bill = ItemSuppliesTest.bill(client, 500);
        Payment payment = new Payment();
        payment.setPaymentId(TestSupport.unique("PAY"));
        payment.setClientId(client.getClientid());
        payment.setInvoiceId(bill.getInvoiceno());
        payment.setAmount(200);
        payment.savePayment();
        FXMLLoader view = open("clientStatementReportTab");

        // The lookup row chosen is the one whose client id matches the client just made.
        pick(view, "btn_statementClient", o -> ((Client) o).getClientid() == client.getClientid());
        assertEquals("300.0", text(view, "clientArrears"));
        assertEquals(1, table(view, "anchorPaneStatementInvoices").getItems().size());
        assertEquals(1, table(view, "anchorpaneStatementPayment").getItems().size());
        fire(view, "generateClientStatementReport");

        // The statement file is named after the client, in the report folder.
        String pdf = pdfText(SystemVariables.REPORT_FOLDER + client.getName() + "_statement.pdf");
        assertTrue(pdf.contains("Statement of " + client.getName()), pdf);
        // The invoice number is followed by 500.00 on the bill line and, in the next check, by
        // 200.00 on the payment line.
        assertTrue(pdf.contains(bill.getInvoiceno() + " 500.00"), pdf);
        assertTrue(pdf.contains(bill.getInvoiceno() + " 200.00"), pdf);
        assertTrue(pdf.contains("Arrears: 300.00"), pdf);
    }

    @Test
    void printsAnInvoiceWithItsItemsAndWatermark() throws Exception {
        int sku = sku(5);
        Client client = client();
        Invoice invoice = new Invoice();
        invoice.setInvoiceId(TestSupport.unique("INV#"));
        invoice.setQuotationId(TestSupport.unique("QOUT#"));
        invoice.setClientId(client.getClientid());
        invoice.setTotalamount(270);
        // The invoice total is set directly to 270, and that is the figure the screen and the PDF
        // show.
        invoice.save();
        InvoiceItem item = new InvoiceItem();
        item.setInvoiceId(invoice.getInvoiceId());
        item.setSkuId(sku);
        item.setQuantity(3);
        item.setPriceperunit(100);
        item.setDiscount(10);
        item.save();
        FXMLLoader view = open("printInvoiceTab");

        pick(view, "btn_Invoice", o -> ((Invoice) o).getInvoiceId().equals(invoice.getInvoiceId()));
        // The total field shows the stored 270 as 270.0.
        assertEquals("270.0", text(view, "InvoiceTotalAmount"));
        assertEquals(1, table(view, "clientInvoiceWrapper").getItems().size());
        fire(view, "generateInvoiceReport");

        // The invoice file name joins the client name and the invoice id.
        String pdf = pdfText(SystemVariables.REPORT_FOLDER + client.getName() + "_" + invoice.getInvoiceId() + ".pdf");
        assertTrue(pdf.contains(client.getName() + " " + invoice.getInvoiceId()), pdf);
        // The item line holds the SKU name as stored, then quantity 3 and unit price 100.00,
        // ending in the 270.00 total.
        assertTrue(pdf.contains(queryOne("SELECT skuname FROM pos_skus_registration WHERE skuId = ?", sku) + " 3 100.00 0.00 270.00"), pdf);
        // Splitting with limit -1 keeps trailing empty pieces, so the pieces minus one count how
        // often the institution name appears. Exactly two are expected.
        assertEquals(2, pdf.split(SystemVariables.INSTITUTION_NAME, -1).length - 1, pdf);
    }

    @Test
    void printsAQuotationWithItsItems() throws Exception {
        int sku = sku(0);
        Client client = client();
        Quotation quotation = new Quotation();
        quotation.setQuotationId(TestSupport.unique("QOUT#"));
        quotation.setClientid(client.getClientid());
        quotation.setTotal(400);
        quotation.save();
        QuotationItemModel item = new QuotationItemModel();
        item.setQuotationId(quotation.getQuotationId());
        item.setSkuId(sku);
        item.setQuantity(4);
        item.setPriceperunit(100);
        item.save();
        FXMLLoader view = open("printQuotationTab");

        pick(view, "btn_quotation", o -> ((Quotation) o).getQuotationId().equals(quotation.getQuotationId()));
        // The total field shows the stored 400 as 400.0.
        assertEquals("400.0", text(view, "quotationTotalAmount"));
        fire(view, "generateQuotationReport");

        String pdf = pdfText(SystemVariables.REPORT_FOLDER + client.getName() + "_" + quotation.getQuotationId() + ".pdf");
        assertTrue(pdf.contains(client.getName() + " " + quotation.getQuotationId()), pdf);
        // Four items at 100.00 give the 400.00 line total.
        assertTrue(pdf.contains(queryOne("SELECT skuname FROM pos_skus_registration WHERE skuId = ?", sku) + " 4 100.00 0.00 400.00"), pdf);
    }
}
