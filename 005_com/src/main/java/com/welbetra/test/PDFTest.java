/*
 * Builds a single small square receipt PDF from fixed sample text as a standalone layout
 * experiment. It creates a writer and a PDF document, adds a 230-point page, and loads two fonts:
 * a TrueType file embedded with Identity-H encoding for the Devanagari runs, and built-in
 * Helvetica for the Latin runs. Styled Text runs are stacked into one paragraph, and a four-column
 * header table is appended below it. Everything happens in main in a fixed order, and any
 * exception is printed and ends the run.
 */
package com.welbetra.test;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.border.Border;
import com.itextpdf.layout.element.Cell;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Table;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;

public class PDFTest {

	public static void main(String[] args) {
		// createFont at 36 reads this path; if the file is missing, the exception ends the run
		// before any content is laid out.
		String fontPath = "C:\\Users\\admin\\Downloads\\Devanagari\\Devanagari\\Martel-Light.ttf";
		try {
			// Initialize PDF writer
			PdfWriter writer = new PdfWriter("e:\\bill.pdf");

			// Initialize PDF document
			PdfDocument pdfDoc = new PdfDocument(writer);
			// The page is 230 by 230 points, about 3.2 inches square, and is added before the
			// Document wraps pdfDoc.
			PageSize pageSize = new PageSize(230, 230);
			pdfDoc.addNewPage(pageSize);
			// Initialize document
			Document document = new Document(pdfDoc);

			// The arguments are top, right, bottom and left, so the left margin of 10 points is
			// double the others.
			document.setMargins(5, 5, 5, 10);
			document.setHeight(230);
			document.setWidth(230);

			// Embedding the font with Identity-H lets every glyph the font holds be drawn, and the
			// font travels inside the PDF.
			PdfFont fontMarathi = PdfFontFactory.createFont(fontPath, "Identity-H", true, true);
			PdfFont fontEnglish = PdfFontFactory.createFont("Helvetica");

			// This run is the only one without a leading newline, so it starts the paragraph at 16
			// points against the fixed 15-point leading set at 94.
			Text header = new Text("सुनील पाटील");
			header.setWordSpacing(0);
			header.setTextAlignment(TextAlignment.CENTER);
			header.setBold();
			header.setFont(fontMarathi);

			header.setFontSize(16);

			// Each following run starts with a newline, so although all runs share paragraph p1,
			// each prints on its own line.
			Text address = new Text("\n\u00e0\u00a4\u00b0\u00e0\u00a4\u00be\u00e0\u00a4\u00b6\u00e0\u00a5\u20ac\u00e0\u00a4\u00a8 \u00e0\u00a4\u00aa\u00e0\u00a5\u2021\u00e0\u00a4\u00a0, \u00e0\u00a4\u2022\u00e0\u00a4\u00b0\u00e0\u00a4\u00ae\u00e0\u00a4\u00be\u00e0\u00a4\u00b3\u00e0\u00a4\u00be");
			address.setFont(fontMarathi);
			address.setFontSize(11);
			address.setTextAlignment(TextAlignment.CENTER);
			address.setBold();

			Text contact = new Text("\n\u00e0\u00a4\u00ab\u00e0\u00a5\u2039\u00e0\u00a4\u00a8 :5550100123");
			contact.setFont(fontMarathi);
			contact.setFontSize(11);
			contact.setBold();
			contact.setTextAlignment(TextAlignment.CENTER);

			// The same Text instance is added twice, at 98 and 103, to draw a dashed rule above
			// and below the bill details.
			Text line = new Text("\n---------------------------------------------------");
			// date,billno

			Text billNoDate = new Text("\n\u093f\u00e0\u00a4\u00ac\u00e0\u00a4\u00b2 \u00e0\u00a4\u00a8\u00e0\u00a4\u201a\u00e0\u00a4\u00ac\u00e0\u00a4\u00b0:1              \u00e0\u00a4\u00a4\u00e0\u00a4\u00be\u00e0\u00a4\u00b0\u00e0\u00a5\u20ac\u00e0\u00a4\u2013:21/10/2019");
			// The bill number and date share one run, separated by spaces, so their spacing
			// depends on the font's glyph widths.
			billNoDate.setFont(fontMarathi);
			billNoDate.setFontSize(10);
			billNoDate.setBold();
			
			billNoDate.setTextAlignment(TextAlignment.CENTER);

			// cash,

			Text paymentTypeBillType = new Text("\n ");
			// This run holds only a newline and a space, which adds a blank line between the bill
			// details and the GST number.
			paymentTypeBillType.setFont(fontEnglish);
			paymentTypeBillType.setFontSize(10);
			paymentTypeBillType.setTextAlignment(TextAlignment.LEFT);
			paymentTypeBillType.setBold();
			
			// gst number
			Text gstNumer = new Text("\n12234567890");
			gstNumer.setFont(fontEnglish);
			gstNumer.setFontSize(10);
			gstNumer.setTextAlignment(TextAlignment.LEFT);
			gstNumer.setBold();
			
			// With no leading newline, this run continues on the line of the dashes added just
			// before it at 103.
			Text custName = new Text("Anil Joshi");
			custName.setFont(fontEnglish);
			custName.setFontSize(10);
			custName.setTextAlignment(TextAlignment.LEFT);
			custName.setBold();
			
			
			// add first part content in paragraph
			Paragraph p1 = new Paragraph();
			p1.setTextAlignment(TextAlignment.CENTER);
			// The fixed leading keeps the line pitch at 15 points whatever font size each run
			// uses.
			p1.setFixedLeading(15);
			p1.add(header);
			p1.add(address);
			p1.add(contact);
			p1.add(line);
			p1.add(billNoDate);

			p1.add(paymentTypeBillType);
			p1.add(gstNumer);
			p1.add(line);
			p1.add(custName);
			

			// add data in table
			float pointColumnWidths[] = { 100f, 40f, 40f, 40f };
			Table table = new Table(pointColumnWidths);

			Cell cell1 = new Cell();
			Cell cell2 = new Cell();
			Cell cell3 = new Cell();
			Cell cell4 = new Cell();
			// Only the left and right borders are removed, so the top and bottom rules remain and
			// the header row reads as a band between horizontal lines.
			Border border = Border.NO_BORDER;
			cell1.setBorderLeft(border);
			cell2.setBorderLeft(border);
			cell3.setBorderLeft(border);
			cell4.setBorderLeft(border);
			cell1.setBorderRight(border);
			cell2.setBorderRight(border);
			cell3.setBorderRight(border);
			cell4.setBorderRight(border);
			// Each caption is a separate Paragraph with its own 9-point bold Devanagari styling,
			// independent of the text settings on p1.
			cell1.add(new Paragraph("\u00e0\u00a4\u00ae\u00e0\u00a4\u00be\u00e0\u00a4\u00b2\u00e0\u00a4\u00be\u00e0\u00a4\u0161\u00e0\u00a5\u2021 \u00e0\u00a4\u00a8\u00e0\u00a4\u00be\u00e0\u00a4\u00b5").setFont(fontMarathi).setFontSize(9).setBold());
			cell2.add(new Paragraph("\u00e0\u00a4\u00b5\u00e0\u00a4\u0153\u00e0\u00a4\u00a8").setFont(fontMarathi).setFontSize(9).setBold());
			cell3.add(new Paragraph("\u00e0\u00a4\u00a6\u00e0\u00a4\u00b0").setFont(fontMarathi).setFontSize(9).setBold());
			cell4.add(new Paragraph("\u00e0\u00a4\u00b5\u00e0\u00a4\u00b8\u00e0\u00a5\ufffd\u00e0\u00a4\u00a4\u00e0\u00a5\u201a").setFont(fontMarathi).setFontSize(9).setBold());

			table.addCell(cell1);
			table.addCell(cell2);
			table.addCell(cell3);
			table.addCell(cell4);

			// Add order sets the vertical order, paragraph first and table below; closing the
			// Document finishes layout and writes the file.
			document.add(p1);
			document.add(table);
			document.close();
			writer.close();
			pdfDoc.close();
			System.out.print("Created");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
