// Stand-in for com.itextpdf.layout.element.Cell, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.layout.element;

import com.itextpdf.layout.border.Border;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an iText table cell: its paragraphs and whether its side borders are drawn. */
public class Cell {

	final List<Paragraph> paragraphs = new ArrayList<Paragraph>();
	boolean leftBorder = true;
	boolean rightBorder = true;

	public Cell add(Paragraph paragraph) {
		paragraphs.add(paragraph);
		return this;
	}

	public Cell setBorderLeft(Border border) {
		// Only null or not matters here; iText draws the given border's width and colour.
		leftBorder = border != null;
		return this;
	}

	public Cell setBorderRight(Border border) {
		rightBorder = border != null;
		return this;
	}
}
