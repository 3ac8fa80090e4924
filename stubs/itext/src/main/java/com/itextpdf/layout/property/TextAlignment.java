// Stand-in for com.itextpdf.layout.property.TextAlignment, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.layout.property;

/** Stand-in for iText's text alignment. */
public enum TextAlignment {
	/**
	 * iText also has RIGHT and JUSTIFIED.
	 */
	LEFT, CENTER
}
