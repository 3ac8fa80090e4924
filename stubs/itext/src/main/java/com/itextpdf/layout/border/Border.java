// Stand-in for com.itextpdf.layout.border.Border, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.layout.border;

/** Stand-in for iText's cell border: the code only asks for none (NO_BORDER). */
public class Border {

	public static final Border NO_BORDER = null;
}
