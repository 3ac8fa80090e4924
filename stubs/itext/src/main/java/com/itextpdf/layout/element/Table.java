// Stand-in for com.itextpdf.layout.element.Table, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.layout.element;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for an iText table: column widths (relative) and cells filled row by row. */
public class Table {

	final float[] columnWidths;
	final List<Cell> cells = new ArrayList<Cell>();

	public Table(float[] columnWidths) {
		this.columnWidths = columnWidths.clone();
	}

	public Table addCell(Cell cell) {
		cells.add(cell);
		return this;
	}
}
