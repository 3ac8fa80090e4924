// Stand-in for com.itextpdf.kernel.font.PdfFont, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.kernel.font;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

/**
 * Stand-in for an iText font: a standard Helvetica or a TrueType file, turned into a PDFBox font
 * when a document is drawn.
 */
public class PdfFont {

	private final String fontFile;

	PdfFont(String fontFile) {
		this.fontFile = fontFile;
	}

	/** The PDFBox font for the document; Helvetica (bold when asked) for the standard font. */
	public PDFont load(PDDocument document, boolean bold) throws IOException {
		if (fontFile == null) {
			return bold ? PDType1Font.HELVETICA_BOLD : PDType1Font.HELVETICA;
		}
		// Always embedded as a Type 0 font; the encoding and embedding given to PdfFontFactory are
		// lost.
		return PDType0Font.load(document, new File(fontFile));
	}
}
