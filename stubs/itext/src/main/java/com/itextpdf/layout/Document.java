// Stand-in for com.itextpdf.layout.Document, one of the com.itextpdf calls of the web application
// (005_com), drawn with PDFBox.
package com.itextpdf.layout;

import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.PdfBoxLayout;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * Stand-in for iText's layout document: paragraphs and tables added in order are drawn with PDFBox
 * on pages of the PdfDocument's size, and saved to the writer's file on close.
 */
public class Document implements Closeable {

	private final PdfDocument pdfDocument;
	private final PDDocument document = new PDDocument();
	private float top = 36, right = 36, bottom = 36, left = 36;
	private float width, height;
	private PdfBoxLayout layout;

	public Document(PdfDocument pdfDocument) {
		this.pdfDocument = pdfDocument;
		this.width = pdfDocument.getDefaultPageSize().getWidth();
		this.height = pdfDocument.getDefaultPageSize().getHeight();
	}

	public void setMargins(float top, float right, float bottom, float left) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public Document add(Object element) {
		try {
			if (layout == null) {
				layout = new PdfBoxLayout(document, width, height, top, right, bottom, left);
			}
			layout.add(element);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return this;
	}

	@Override
	public void close() {
		try {
			// With nothing added, this saves a PDF with no pages, where iText throws on closing an
			// empty document; the PdfDocument is never closed here.
			if (layout != null) {
				layout.finish();
			}
			document.save(pdfDocument.getWriter().getPath());
			document.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
