package com.itextpdf.layout.border;

/** Stand-in for iText's cell border: the code only asks for none (NO_BORDER). */
public class Border {

	public static final Border NO_BORDER = null;
}
