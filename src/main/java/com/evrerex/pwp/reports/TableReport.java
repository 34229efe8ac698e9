/*
 * Turns JavaFX TableViews into a landscape PDF. All three public overloads delegate to write. They
 * differ only in whether a total is given and in how many tables are written. write reads each
 * column's header text and each row's cell data straight from the TableColumns, so the PDF follows
 * the screen's column order and values. Failures are printed, and in that case no file is opened.
 */
package com.evrerex.pwp.reports;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.evrerex.entorno.utilities.ReportGeneratorJtables;
import com.evrerex.entorno.utilities.SystemFunctions;
import com.evrerex.entorno.utilities.SystemVariables;

import java.io.FileOutputStream;

import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;

/**
 * Writes the rows of one or more report tables, as the screen shows them, to a landscape PDF
 * under REPORT_FOLDER, headed by ReportGeneratorJtables' header and the title, with the total
 * last when one is given. The screens' report classes share this code.
 */
public class TableReport
{
    public static void generateReport(TableView table_to_export, String path, String title)
    {
        // Passing null as total makes write skip the total line.
        write(path, title, null, table_to_export);
    }

    public static void generateReport(TableView table_to_export, String path, String title, String total)
    {
        write(path, title, total, table_to_export);
    }

    public static void generateReport(TableView cuttingTable, TableView sewingTable, String path, String title, String total)
    {
        // The cutting table is written before the sewing table, each under its own header row.
        write(path, title, total, cuttingTable, sewingTable);
    }

    private static void write(String path, String title, String total, TableView... tables)
    {
        String FILE = SystemVariables.REPORT_FOLDER + path;
        try
        {
            Document document = new Document();
            // A4 rotated to landscape to make room for wide tables.
            document.setPageSize(PageSize.A4.rotate());
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();
            float[] headerWidth = {20f, 60f};
            document.add(ReportGeneratorJtables.reportHeader(headerWidth, 1));
            Paragraph heading = new Paragraph(title, FontFactory.getFont("Helvetica", 13.5f, Font.BOLD));
            heading.setAlignment(Element.ALIGN_CENTER);
            document.add(heading);
            for (TableView tableView : tables)
            {
                document.add(new Phrase("\n"));
                // One PDF column per TableView column, with equal widths because no width array is
                // given.
                PdfPTable table = new PdfPTable(tableView.getColumns().size());
                table.setWidthPercentage(100f);
                // The column names repeat at the top of each page when the table splits.
                table.setHeaderRows(1);
                for (Object column : tableView.getColumns())
                {
                    table.addCell(new Phrase(((TableColumn) column).getText(), FontFactory.getFont("Helvetica", 12, Font.BOLD)));
                }
                // Walks every item by index and asks each column for its cell data at that index.
                // For example, two columns and three items give six body cells.
                for (int row = 0; row < tableView.getItems().size(); row++)
                {
                    for (Object column : tableView.getColumns())
                    {
                        Object value = ((TableColumn) column).getCellData(row);
                        // A null cell becomes "" so each row still adds one cell per column and
                        // later cells do not shift left.
                        table.addCell(new Phrase(value == null ? "" : value.toString(), FontFactory.getFont("Helvetica", 11f)));
                    }
                }
                document.add(table);
            }
            // Only the overloads that take a total reach this line with a non-null value.
            if (total != null)
            {
                document.add(new Phrase("\n"));
                Paragraph totalLine = new Paragraph("Total : " + total, FontFactory.getFont("Helvetica", 13.5f, Font.BOLD));
                totalLine.setAlignment(Element.ALIGN_CENTER);
                document.add(totalLine);
            }
            document.close();
            // Opens the written file after close, from REPORT_FOLDER joined with path.
            SystemFunctions.openfile(FILE);
        }
        catch (Exception e)
        {
            // Any failure is printed only; no PDF is opened and the caller is not told.
            e.printStackTrace();
        }
    }
}
