/*
 * Subclass of BillPrintOnly that overrides nothing but pageSize, so whatever the parent lays out
 * is placed on an A5 page.
 */
package com.welbetra.print;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * billPrintOnlyType2: the bill's PDF on an A5 page, for the sizes other than A4 that
 * BillPdfAttachmentGenerator names; opened by the same key as billPrintOnly.
 */
public class BillPrintOnlyType2 extends BillPrintOnly {

	private static final long serialVersionUID = 1L;

	@Override
	protected PDRectangle pageSize() {
		return PDRectangle.A5;
	}
}
