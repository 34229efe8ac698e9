/*
 * Fills a client's statement PDF from two on-screen tables. generateReport casts each bills item
 * to ClientBilling and each payments item to Payment, and writes three values per row. The table
 * helper lays out a three-column grid with a title row, and cells adds one cell per value. Any
 * exception is printed and stops the run before the file is opened.
 */
package com.evrerex.pwp.reports;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.evrerex.entorno.utilities.ReportGeneratorJtables;
import com.evrerex.entorno.utilities.SystemFunctions;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.WaterMarkGenerator;
import com.evrerex.pwp.models.Client;
import com.evrerex.pwp.models.ClientBilling;
import com.evrerex.pwp.models.Payment;

import java.io.FileOutputStream;

import javafx.scene.control.TableView;

/**
 * Prints a client's statement as an A4 PDF with a watermark: their bills, their payments and the
 * arrears, then opens it.
 */
public class PrintStatement {

    public static void generateReport(TableView invoicesTable, TableView paymentsTable, double arrears, Client client) {
        // The file name is built from the client's name, so printing the same client again
        // overwrites the earlier statement.
        String FILE = SystemVariables.REPORT_FOLDER + client.getName() + "_statement.pdf";
        try {
            Document document = new Document(PageSize.A4);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(FILE));
            // Registered before open so the watermark event fires for every page.
            writer.setPageEvent(new WaterMarkGenerator());
            document.open();
            // The header's two relative column widths, passed with 1 to the shared report header.
            float[] headerWidth = {20f, 60f};
            document.add(ReportGeneratorJtables.reportHeader(headerWidth, 1));
            document.add(new Paragraph("Statement of " + client.getName(), FontFactory.getFont("Helvetica", 13.5f, Font.BOLD)));

            PdfPTable bills = table("Bills");
            // Every item must be a ClientBilling. Any other type throws ClassCastException, which
            // the catch below prints.
            for (Object row : invoicesTable.getItems()) {
                ClientBilling bill = (ClientBilling) row;
                cells(bills, bill.getRegdate(), bill.getInvoiceno(), SystemFunctions.formatCurrency(bill.getAmount()));
            }
            document.add(bills);

            PdfPTable payments = table("Payments");
            for (Object row : paymentsTable.getItems()) {
                Payment payment = (Payment) row;
                // For payments, the date column shows getLastupdate and the invoice column shows
                // getInvoiceId.
                cells(payments, payment.getLastupdate(), payment.getInvoiceId(), SystemFunctions.formatCurrency(payment.getAmount()));
            }
            document.add(payments);

            // Arrears is printed exactly as passed in; this method does not compute it from the
            // two tables.
            document.add(new Paragraph("Arrears: " + SystemFunctions.formatCurrency(arrears), FontFactory.getFont("Helvetica", 12, Font.BOLD)));
            document.close();
            // Opened only after close, once the PDF has been fully written.
            SystemFunctions.openfile(FILE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A titled three-column table (date, invoice number, amount) with its column names. */
    private static PdfPTable table(String title) {
        PdfPTable table = new PdfPTable(new float[]{3f, 4f, 3f});
        table.setSpacingBefore(12f);
        // Two header rows, so both the title row and the column-name row repeat at the top of each
        // page when the table splits.
        table.setHeaderRows(2);
        PdfPCell heading = new PdfPCell(new Phrase(title, FontFactory.getFont("Helvetica", 12, Font.BOLD)));
        // Spanning all three columns puts the title on a row of its own above the column names.
        heading.setColspan(3);
        heading.setBorder(Rectangle.NO_BORDER);
        table.addCell(heading);
        for (String name : new String[]{"Date", "Invoice No.", "Amount"}) {
            table.addCell(new Phrase(name, FontFactory.getFont("Helvetica", 11, Font.BOLD)));
        }
        return table;
    }

    /**
     * Each value becomes one cell, so a call with three values fills exactly one row of a table
     * from table().
     */
    private static void cells(PdfPTable table, String... values) {
        for (String value : values) {
            table.addCell(new Phrase(value, FontFactory.getFont("Helvetica", 11f)));
        }
    }
}
