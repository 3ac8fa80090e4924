package com.itextpdf.layout.border;

/** Stand-in for iText's cell border: a line of a width, or none (NO_BORDER). */
public class Border {

	public static final Border NO_BORDER = null;

	private final float width;

	public Border(float width) {
		this.width = width;
	}

	public float getWidth() {
		return width;
	}
}
