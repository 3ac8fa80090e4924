// Stand-in for com.itextpdf.layout.element.Paragraph, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.layout.element;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.layout.property.TextAlignment;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an iText paragraph: text chunks, alignment and line height. */
public class Paragraph {

	final List<Text> texts = new ArrayList<Text>();
	TextAlignment alignment = TextAlignment.LEFT;
	float leading;
	PdfFont font;
	Float fontSize;
	boolean bold;

	public Paragraph() {
	}

	public Paragraph(String text) {
		texts.add(new Text(text));
	}

	public Paragraph add(Text text) {
		texts.add(text);
		return this;
	}

	public Paragraph setTextAlignment(TextAlignment alignment) {
		this.alignment = alignment;
		return this;
	}

	public Paragraph setFixedLeading(float leading) {
		this.leading = leading;
		return this;
	}

	/** Font, size and boldness for the chunks that set none of their own. */
	public Paragraph setFont(PdfFont font) {
		this.font = font;
		return this;
	}

	public Paragraph setFontSize(float fontSize) {
		this.fontSize = fontSize;
		return this;
	}

	public Paragraph setBold() {
		this.bold = true;
		return this;
	}
}
