// Stand-in for com.itextpdf.kernel.pdf.PdfDocument, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.kernel.pdf;

import com.itextpdf.kernel.geom.PageSize;

import java.io.Closeable;

/**
 * Stand-in for the iText PDF document: its writer and page size. The layout Document draws the
 * pages with PDFBox and saves them through the writer when it is closed.
 */
public class PdfDocument implements Closeable {

	private final PdfWriter writer;
	private PageSize pageSize = PageSize.A4;

	public PdfDocument(PdfWriter writer) {
		this.writer = writer;
	}

	/** Sets the size of the document's pages. */
	public void addNewPage(PageSize size) {
		// Unlike iText, this adds no page; it only sets the size that later Documents take.
		this.pageSize = size;
	}

	public PageSize getDefaultPageSize() {
		return pageSize;
	}

	public PdfWriter getWriter() {
		return writer;
	}

	@Override
	public void close() {
	}
}
