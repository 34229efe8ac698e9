/*
 * Writes two PDF reports into the report folder and opens each file when it is done.
 * generatePaySlipsReport walks the employee list itself, recomputes each employee's gross, advance
 * and net pay for a month, and lays out one small payslip table per employee on A5 pages, two to a
 * page. generateReport instead prints whatever rows an existing table view holds, which must be
 * EmployeeSalaryModel items, followed by three totals passed in as text. In both, a finally block
 * closes the document if an exception left it open.
 */
package com.evrerex.pwp.reports;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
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
import com.evrerex.pwp.models.EmployeeRegistration;
import com.evrerex.pwp.utilities.FunctionDetermineEmployeeSalary;
import com.evrerex.pwp.utilities.PWPVariables;

import java.io.FileOutputStream;
import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.scene.control.TableView;

public class EmployeeSalaryReport 
{
    /**
     * path is joined to the report folder by plain concatenation, with nothing added between them.
     */
    public static void generatePaySlipsReport(String path,String month,String year) 
    {
        String FILE = SystemVariables.REPORT_FOLDER+path;
        String[] columnNames = {"",""};
        // index is fixed at 1 here, so the header call and the width check below both take their
        // index-1 branch.
        int index = 1;
        Document document = new Document();
        
        try 
        {
            document.setPageSize(PageSize.A5);
            PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(FILE));
            writer.setPageEmpty(false);
            document.open();
            int columns = columnNames.length;
            // Both columns get weight 3, so the label column and the value column of each payslip
            // share the width equally.
            float colsWidth[] = new float[columns];
            for(int i = 0; i < columns; i++)
            {
                colsWidth[i] = 3f;
            }
            float[] headerWidth = {20f, 60f};
            PdfPTable table = new PdfPTable(headerWidth);
            if(index == 1)
            table.setWidthPercentage(100f);
            else
            table.setWidthPercentage(75f);
            ArrayList<EmployeeRegistration> employees = EmployeeRegistration.getEmployee();
            
            double grossIncome = 0,grossAdvance = 0,netIncome = 0;
            int counter = 0;
            for (EmployeeRegistration employee : employees)
            {
                counter ++;
                // The report header is added again for every employee, ahead of that employee's
                // slip.
                document.add(ReportGeneratorJtables.reportHeader(headerWidth,index));
                document.add(new Phrase("\n"));
                // Each employee gets a fresh two-column table whose default cells have no border.
                table = new PdfPTable(colsWidth);
                table.getDefaultCell().setBorderWidth(0f);
                 // month is the key into the month-name lookup for this title, while the raw month
                 // value goes into the period prefix below.
                 PdfPCell cell = new PdfPCell(new Phrase(PWPVariables.MONTHS_VALUES.get(month)+" "+year+" PAYSLIP.", FontFactory.getFont("Helvetica", 13.5f, Font.BOLD)));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(columns);
                cell.setPaddingLeft(60f);
                table.addCell(cell);
                
                table.addCell(new Phrase("EMPLOYEE NAME.",FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+employee.getFullName(),FontFactory.getFont("Helvetica", 11f)));
                
                table.addCell(new Phrase("EMPLOYEE NO.",FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+employee.getEmployeeId(),FontFactory.getFont("Helvetica", 11f)));
                
                
                
                 // Gross is cutting plus sewing for the prefix year-month-. For example, year "Y"
                 // and month "M" give "Y-M-", and the same prefix feeds the advance lookup on the
                 // next line.
                 grossIncome = FunctionDetermineEmployeeSalary.getMonthlySalaryCuttting(employee.getEmployeeId(), year+"-"+month+"-")+
                              FunctionDetermineEmployeeSalary.getMonthlySalarySewing(employee.getEmployeeId(), year+"-"+month+"-");
                 grossAdvance = FunctionDetermineEmployeeSalary.getCurrentAdvance(employee.getEmployeeId(), year+"-"+month+"-");
                 // The amounts print by string concatenation of a double, so 3800 shows as 3800.0.
                 // An advance larger than gross prints as a negative net.
                 netIncome = grossIncome-grossAdvance;
                
                table.addCell(new Phrase("GROSS INCOME",FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+grossIncome,FontFactory.getFont("Helvetica", 11f)));
                
                table.addCell(new Phrase("TOTAL ADVANCE",FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+grossAdvance,FontFactory.getFont("Helvetica", 11f)));
                
                table.addCell(new Phrase("NET PAY DUE",FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+netIncome,FontFactory.getFont("Helvetica", 11f)));
                
                
                // An empty full-width cell leaves a blank row between the amounts and the
                // signature line.
                cell = new PdfPCell(new Phrase(""));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(columns);
                cell.setPaddingLeft(60f);
                table.addCell(cell);
                
                cell = new PdfPCell(new Phrase("SIGNATURE -------------------------------------------"));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(columns);
                cell.setPaddingLeft(10f);
                table.addCell(cell);
                
                document.add(table);
                document.add(new Paragraph(""));
                
                document.add(new Paragraph("-----------------------------------------------------------------------------"));
                document.add(new Paragraph(""));
                // A page break after every second slip puts two payslips on each A5 page. An odd
                // count leaves the last slip alone on its page.
                if(counter%2 == 0)
                document.newPage();
            }
            // Closing finishes the PDF before it is opened for viewing, so the finally block then
            // finds it closed and does nothing.
            document.close();
            SystemFunctions.openfile(FILE);
        } 
        catch (Exception e) 
        {
            // Failures are only printed to the error stream. The user gets no message and the
            // viewer is not opened.
            e.printStackTrace();
        }
        finally
        {
            // This covers an exception that struck after open, so the document still gets closed.
            if (document.isOpen())
            document.close();
        }
  }
    
    /**
     * The three totals arrive as ready-made strings and are printed as given, without being
     * checked against the rows.
     */
    public static void generateReport(TableView table_to_export,String path,String title,String grossSalary,String grossAdvance,String netSalary) 
    {
        String FILE = SystemVariables.REPORT_FOLDER+path;
        String[] columnNames = {"Employee ID","Name","Gross Income","Advance Deduction","Net Income"};
        // index is fixed at 2, which selects the landscape 1024 by 700 page and the 75 percent
        // width branch.
        int index = 2;
        Document document = new Document();
        
        try 
        {
            Rectangle rect;
             if(index == 1)
             rect = new Rectangle(700f,1024f);
             else
             rect = new Rectangle(1024f,700f);
            
            document.setPageSize(rect);
            PdfWriter.getInstance(document, new FileOutputStream(FILE));
            document.open();
            int columns = columnNames.length;
            float colsWidth[] = new float[columns];
            for(int i = 0; i < columns; i++)
            {
                colsWidth[i] = 3f;
            }
            float[] headerWidth = {20f, 60f};
            PdfPTable table = new PdfPTable(headerWidth);
            if(index == 1)
            table.setWidthPercentage(100f);
            else
            table.setWidthPercentage(75f);
            document.add(ReportGeneratorJtables.reportHeader(headerWidth,index));
            document.add(new Phrase("\n"));
            document.add(new Phrase("\n"));
            // The title sits in its own borderless table, spanning all five columns.
            table = new PdfPTable(colsWidth);
             
                PdfPCell cell = new PdfPCell(new Phrase(title, FontFactory.getFont("Helvetica", 13.5f, Font.BOLD)));
                cell.setBorder(Rectangle.NO_BORDER);
                cell.setColspan(columns);
                cell.setPaddingLeft(60f);
                table.addCell(cell);
                
               
                document.add(table);
                document.add(new Phrase("\n"));
                table = new PdfPTable(colsWidth);
                // The first row added, the column names, is marked as a header row, so it repeats
                // when the table continues on a new page.
                table.setHeaderRows(1); 
            
            for(int i = 0; i < columns; i++)
            {
                table.addCell(new Phrase(columnNames[i], FontFactory.getFont("Helvetica", 12, Font.BOLD)));
            }
            // The view's items must be EmployeeSalaryModel rows. Any other type fails when the
            // loop reads them, and the exception is only printed.
            ObservableList<EmployeeSalaryModel> list = table_to_export.getItems();
            for (EmployeeSalaryModel record : list)
            {
                // Each record adds five cells in the order of columnNames, so it fills exactly one
                // row.
                table.addCell(new Phrase(record.getEmployeeID(),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(record.getEmployeeName(),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+record.getGrossAmount(),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+record.getAdvanceAmount(),FontFactory.getFont("Helvetica", 11f)));
                table.addCell(new Phrase(""+record.getNetAmount(),FontFactory.getFont("Helvetica", 11f)));
                
            }
            document.add(table);
            document.add(new Phrase("\n"));
            
            // The totals are centred below the table, each on its own line.
            Paragraph gross = new Paragraph("Gross Salary : "+grossSalary, FontFactory.getFont("Helvetica", 13.5f, Font.BOLD));
            gross.setAlignment(Element.ALIGN_CENTER);
            document.add(gross);
            
            
            Paragraph advance = new Paragraph("Total Advance : "+grossAdvance, FontFactory.getFont("Helvetica", 13.5f, Font.BOLD));
            advance.setAlignment(Element.ALIGN_CENTER);
            document.add(advance);
            
            Paragraph net = new Paragraph("Net Salary : "+netSalary, FontFactory.getFont("Helvetica", 13.5f, Font.BOLD));
            net.setAlignment(Element.ALIGN_CENTER);
            document.add(net);
            
            document.close();
            SystemFunctions.openfile(FILE);
            
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }
        finally
        {
            if (document.isOpen())
            document.close();
        }
    }

}
