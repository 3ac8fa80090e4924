// Stand-in for com.itextpdf.kernel.pdf.PdfWriter, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.kernel.pdf;

import java.io.Closeable;

/**
 * Stand-in for the iText writer the web application's PDF test names: where the document is saved.
 * The work is handed on to PDFBox (see com.itextpdf.layout.Document).
 */
public class PdfWriter implements Closeable {

	private final String path;

	public PdfWriter(String path) {
		// Unlike iText, this opens no file here; Document.close writes it.
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public void close() {
	}
}
