/*
 * A page event that draws the institution name as a large, pale grey, tilted watermark beneath
 * each page's content. It only runs once registered on a PdfWriter.
 */
package com.evrerex.entorno.utilities;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

/**
 * Writes the institution's name faintly across each page of a report.
 */
public class WaterMarkGenerator extends PdfPageEventHelper {

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        Font font = FontFactory.getFont("Helvetica", 48f, Font.BOLD, new BaseColor(230, 230, 230));
        // The "under" layer keeps tables readable above the text. It is rotated 30 degrees about
        // the page centre, e.g. (297.5, 421) on a 595×842 page.
        ColumnText.showTextAligned(writer.getDirectContentUnder(), Element.ALIGN_CENTER,
                new Phrase(SystemVariables.INSTITUTION_NAME, font),
                document.getPageSize().getWidth() / 2, document.getPageSize().getHeight() / 2, 30);
    }
}
