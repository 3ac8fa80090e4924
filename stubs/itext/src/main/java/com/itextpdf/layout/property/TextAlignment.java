package com.itextpdf.layout.property;

/** Stand-in for iText's text alignment. */
public enum TextAlignment {
	LEFT, CENTER
}
