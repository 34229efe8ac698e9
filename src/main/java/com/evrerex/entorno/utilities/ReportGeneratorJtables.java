package com.evrerex.entorno.utilities;

import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

/**
 * The heading every PDF report starts with: the institution's name and the date it was printed.
 */
public class ReportGeneratorJtables {

    /** index 1 spreads the header over the whole page width, any other over three quarters. */
    public static PdfPTable reportHeader(float[] headerWidth, int index) {
        // headerWidth holds relative widths and its length is the column count. For example, {1f,
        // 2f} makes two columns, the second twice as wide.
        PdfPTable header = new PdfPTable(headerWidth);
        header.setWidthPercentage(index == 1 ? 100f : 75f);
        PdfPCell name = new PdfPCell(new Phrase(SystemVariables.INSTITUTION_NAME,
                FontFactory.getFont("Helvetica", 16f, Font.BOLD)));
        // Each cell spans every column, so the name and the date each take a full row whatever the
        // widths.
        name.setColspan(headerWidth.length);
        name.setBorder(Rectangle.NO_BORDER);
        name.setHorizontalAlignment(Element.ALIGN_CENTER);
        header.addCell(name);
        PdfPCell date = new PdfPCell(new Phrase("Printed on " + SystemVariables.SYSTEM_DATE,
                FontFactory.getFont("Helvetica", 10f)));
        date.setColspan(headerWidth.length);
        // Only the date cell has a border, a line below it that separates the heading from the
        // report.
        date.setBorder(Rectangle.BOTTOM);
        date.setHorizontalAlignment(Element.ALIGN_CENTER);
        header.addCell(date);
        return header;
    }
}
