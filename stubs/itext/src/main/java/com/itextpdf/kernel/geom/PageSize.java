// Stand-in for com.itextpdf.kernel.geom.PageSize, one of the com.itextpdf calls of the web
// application (005_com), drawn with PDFBox.
package com.itextpdf.kernel.geom;

/** Stand-in for iText's page size: width and height in points. */
public class PageSize {

	public static final PageSize A4 = new PageSize(595f, 842f);

	private final float width;
	private final float height;

	public PageSize(float width, float height) {
		this.width = width;
		this.height = height;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
