/*
 * Produces a landscape A4 PDF for one quotation, named from the client name and quotation id, and
 * opens it when finished. The layout follows the invoice printout: a watermark event, the shared
 * header, a title with the client and quotation id, a six-column table of the view's item rows,
 * and a final row holding the quotation's own VAT and total.
 */
package com.evrerex.pwp.reports;

import com.itextpdf.text.Document;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.evrerex.entorno.utilities.MessagesUtil;
import com.evrerex.entorno.utilities.ReportGeneratorJtables;
import com.evrerex.entorno.utilities.SystemFunctions;
import com.evrerex.entorno.utilities.SystemVariables;
import com.evrerex.entorno.utilities.WaterMarkGenerator;
import com.evrerex.pwp.models.Quotation;
import com.evrerex.pwp.models.QuotationItemModel;

import java.io.FileOutputStream;

import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

public class PrintQuotation {
    public static void generateReport(TableView table_to_export,Quotation quote) 
    {
        // The client name goes into the file name unchanged. If it holds a character the file
        // system rejects, the stream fails and the error dialog appears.
        String FILE = SystemVariables.REPORT_FOLDER+quote.getClientName()+"_"+quote.getQuotationId()+".pdf";
        String[] columnNames = {"Date","Item Name","Qty","Price","VAT","Total"};
       
        
        try (FileOutputStream out = new FileOutputStream(FILE))
        {
             
            Document document = new Document();
            // A4 rotated gives a landscape page for the wide item table.
            document.setPageSize(PageSize.A4.rotate());
            PdfWriter writer = PdfWriter.getInstance(document, out);
            writer.setPageEvent(new WaterMarkGenerator());
            document.open();
            int columns = columnNames.length;
            float colsWidth[] = new float[columns];
            // Item Name gets weight 7, Date gets 3, and each of the four numeric columns gets 2,
            // out of 18 in all.
            for(int i = 0; i < columns; i++)
            {
                if(i == 1)
                    colsWidth[i] = 7f;
                else if(i == 0)
                    colsWidth[i] = 3f;
                else
                colsWidth[i] = 2f;
            }
            float[] headerWidth = {20f, 60f};
            // The header is added straight to the document, ahead of the title table.
            document.add(ReportGeneratorJtables.reportHeader(headerWidth,1));
            document.add(new Phrase("\n"));
            PdfPTable table = new PdfPTable(colsWidth);
             
                PdfPCell cell = new PdfPCell(new Phrase(quote.getClientName()+" "+quote.getQuotationId(), FontFactory.getFont("Helvetica", 13.5f, Font.BOLD)));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(columns);
                cell.setPaddingLeft(60f);
                table.addCell(cell);
                
               
                document.add(table);
                document.add(new Phrase("\n"));
                // The items go in a second table, so the title row is not repeated with the column
                // header on later pages.
                table = new PdfPTable(colsWidth);
                table.setHeaderRows(1); 
            
            for(int i = 0; i < columns; i++)
            {
                table.addCell(new Phrase(columnNames[i], FontFactory.getFont("Helvetica", 12, Font.BOLD)));
            }
            ObservableList<QuotationItemModel> list = table_to_export.getItems();
            // The items must be QuotationItemModel. Other types fail at runtime, and the error is
            // shown.
            for (QuotationItemModel record : list)
            {
                table.addCell(new Phrase(""+record.getLastupdate(),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+record.getSkuName(),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+record.getQuantity(),FontFactory.getFont("Helvetica", 11f)));
                // Only the three money fields pass through formatCurrency.
                table.addCell(new Phrase(""+SystemFunctions.formatCurrency(record.getPriceperunit()),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+SystemFunctions.formatCurrency(record.getVat()),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+SystemFunctions.formatCurrency(record.getTotal()),FontFactory.getFont("Helvetica", 11f)));
            }
            
            //add summary
            table.addCell(new Phrase("",FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase("",FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase("",FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase("",FontFactory.getFont("Helvetica", 11f)));
                
                // The summary row is four empty cells and two totals, six cells to complete a row.
                // The VAT and total come from the quotation, not from a sum over the items.
                table.addCell(new Phrase(""+SystemFunctions.formatCurrency(quote.getVat()),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+SystemFunctions.formatCurrency(quote.getTotal()),FontFactory.getFont("Helvetica", 11f)));
            
            document.add(table);
            document.add(new Phrase("\n"));
            
            // Closing completes the PDF before the viewer opens it. The stream itself is closed
            // when the try block ends.
            document.close();
            SystemFunctions.openfile(FILE);
            
        } 
        catch (Exception e) 
        {
            // Any exception stops the printout and is passed to the message dialog, and no file is
            // opened.
            MessagesUtil.displayMessage("Printing Failed", "Could not print the quotation", 3, e);
        }
    }
}
