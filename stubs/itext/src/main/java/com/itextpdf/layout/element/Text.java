// Stand-in for com.itextpdf.layout.element.Text, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.property.TextAlignment;

/** Stand-in for an iText text chunk: its words, font, size and boldness. */
public class Text {

	final String text;
	PdfFont font;
	float fontSize = 12f;
	boolean bold;
	TextAlignment alignment;

	public Text(String text) {
		this.text = text;
	}

	public Text setFont(PdfFont font) {
		this.font = font;
		return this;
	}

	public Text setFontSize(float fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	public Text setBold() {
		this.bold = true;
		return this;
	}

	public Text setTextAlignment(TextAlignment alignment) {
		this.alignment = alignment;
		return this;
	}

	/** Word spacing is left to the font. */
	public Text setWordSpacing(float wordSpacing) {
		// The argument is dropped; iText widens the gaps between words by it.
		return this;
	}
}
