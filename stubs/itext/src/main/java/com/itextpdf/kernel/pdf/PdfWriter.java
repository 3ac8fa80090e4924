package com.itextpdf.kernel.pdf;

import java.io.Closeable;

/**
 * Stand-in for the iText writer the web application's PDF test names: where the document is saved.
 * The work is handed on to PDFBox (see com.itextpdf.layout.Document).
 */
public class PdfWriter implements Closeable {

	private final String path;

	public PdfWriter(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	@Override
	public void close() {
	}
}
