// Stand-in for com.itextpdf.kernel.font.PdfFontFactory, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.kernel.font;

import java.io.File;
import java.io.IOException;

/** Stand-in for iText's font factory: a font from a TrueType file, or a standard font by name. */
public class PdfFontFactory {

	public static PdfFont createFont(String path, String encoding, boolean embedded, boolean cached) throws IOException {
		// Only an existing file is taken here; iText also accepts a standard font name as this
		// path.
		if (!new File(path).isFile()) {
			throw new IOException("Font file not found: " + path);
		}
		return new PdfFont(path);
	}

	/** Standard fonts are drawn as Helvetica. */
	public static PdfFont createFont(String name) {
		return new PdfFont(null);
	}
}
