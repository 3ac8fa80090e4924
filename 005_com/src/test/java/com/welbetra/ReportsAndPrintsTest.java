/*
 * Checks the report, download and bill-print actions against two tax-invoice bills that are
 * written straight into the tables before each test. Bill 1 is 2 units, 80 before tax, paid in
 * full. Bill 2 is 3 units, 120 before tax, with 100 of 141.60 received. Downloads return null from
 * run and write their file to the response, which the tests parse with PDFBox or POI. They check
 * the text, the page sizes and, for labels, rendered pixels. Bill prints need no login and are
 * opened by an encrypted key that names the bill, shop id and shop code.
 */
package com.welbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.PDFTextStripperByArea;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Reports, downloads and the bill prints of two bills the test shop made (no bill_source, as the bill pages save them), as Struts runs them. */
class ReportsAndPrintsTest {

	/**
	 * Today's date in the dd-MM-yyyy form the date parameters take. The bills carry CURDATE(), so
	 * a range from TODAY to TODAY holds both.
	 */
	static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));

	private StrutsRun run;

	@AfterAll
	static void removeShop() throws Exception {
		TestShop.remove();
	}

	@BeforeEach
	void twoBills() throws Exception {
		TestShop.reset(30);
		try (Connection c = TestShop.connect()) {
			// Each row is: bill number, quantity, amount before tax, bill total, amount received.
			// 80 plus 18 % is 94.4, and 120 plus 18 % is 141.6.
			for (String[] bill : new String[][] { { "1", "2", "80", "94.4", "94.4" }, { "2", "3", "120", "141.6", "100" } }) {
				TestShop.update(c, "INSERT INTO shop_bill_info_master (shop_id, shop_code, bill_number, bill_date, bill_time, bill_type, customer_id, customer_name, payment_type, billed_by, bill_total_amount, bill_amount_received) "
						+ "VALUES (?,?,?,CURDATE(),'10:15 AM','TAX-INVOICE',1,'1-RAMESH-9800000001','CASH','TESTER',?,?)", TestShop.SHOP_ID, TestShop.SHOP_CODE, bill[0], bill[3], bill[4]);
				// CGST and SGST are each 9 % of the line amount, for example 120 × 0.09 for bill
				// 2.
				TestShop.update(c, "INSERT INTO shop_bill_product_info_master (shop_id, shop_code, product_id, product_name, sales_unit, product_quantity, sales_rate, product_total_amount, product_total_amount_aft_discount, product_net_amount, product_cgst_amount, product_sgst_amount, id_tax_table, bill_number, bill_type, bill_date, entry_id) "
						+ "VALUES (?,?,1,'SOAP','NOS',?,40,?,?,?,?,?,1,?,'TAX-INVOICE',CURDATE(),?)", TestShop.SHOP_ID, TestShop.SHOP_CODE, bill[1], bill[2], bill[2], bill[2],
						String.valueOf(Float.parseFloat(bill[2]) * 0.09f), String.valueOf(Float.parseFloat(bill[2]) * 0.09f), bill[0], bill[0]);
			}
			TestShop.update(c, "UPDATE shop_info_master SET shop_addressline1_eng = 'MAIN ROAD, PUNE', shop_gst_number = '27ABCDE1234F1Z5' WHERE shop_id = ?", TestShop.SHOP_ID);
		}
		// The login comes after the inserts. The bill prints below use their own runs without it.
		run = TestShop.loggedIn();
	}

	static String pdfText(byte[] pdf) throws Exception {
		try (PDDocument document = PDDocument.load(new ByteArrayInputStream(pdf))) {
			// Returns the full text of every page, including any text drawn outside the page
			// bounds.
			return new PDFTextStripper().getText(document);
		}
	}

	/** The text that lies within its page's bounds, page after page. */
	static String visibleText(byte[] pdf) throws Exception {
		StringBuilder text = new StringBuilder();
		try (PDDocument document = PDDocument.load(pdf)) {
			for (PDPage page : document.getPages()) {
				PDFTextStripperByArea stripper = new PDFTextStripperByArea();
				// Each page gets a region the size of its media box, so text placed past the page
				// edge is left out, unlike in pdfText.
				stripper.addRegion("page", new java.awt.geom.Rectangle2D.Float(0, 0, page.getMediaBox().getWidth(), page.getMediaBox().getHeight()));
				stripper.extractRegions(page);
				text.append(stripper.getTextForRegion("page"));
			}
		}
		return text.toString();
	}

	private String errors() {
		return ((ActionSupport) run.action).getActionErrors().toString();
	}

	@Test
	void billPrintsDrawTheBillOfTheKeyWithoutALogin() throws Exception {
		// The encrypted key is "2#shopId#shopCode" for bill 2. The print runs below are fresh
		// StrutsRun objects that never log in.
		String key = EncryptionDecryption.encrypt("2#" + TestShop.SHOP_ID + "#" + TestShop.SHOP_CODE);
		try (Connection c = TestShop.connect()) {
			TestShop.update(c, "INSERT INTO shop_settings (shop_id, shop_code, setting_name, setting_value) VALUES (?,?,'enable_counter_foil_printing','TRUE')",
					TestShop.SHOP_ID, TestShop.SHOP_CODE);
		}
		// The expected width and height of the first page for the first two actions, indexed by i.
		float[][] sizes = { { 595.27563f, 841.8898f }, { 419.52756f, 595.27563f } };
		String[] actions = { "billPrintOnly", "billPrintOnlyType2", "billThermalPrintOnly" };
		for (int i = 0; i < actions.length; i++) {
			StrutsRun open = new StrutsRun();
			// The prints return "none" and write the PDF straight to the response. The action name
			// is used as the failure message.
			assertEquals("none", open.run(actions[i], "key", key), actions[i]);
			assertEquals("application/pdf", open.response.getContentType());
			try (PDDocument document = PDDocument.load(open.response.getContentAsByteArray())) {
				String text = new PDFTextStripper().getText(document);
				// The bill number label is accepted with or without a space before the colon.
				assertTrue(text.contains("Bill No: 2") || text.contains("Bill No : 2"), text);
				assertTrue(text.contains("RAMESH") && text.contains("SOAP"), text);
				assertTrue(text.contains("141.60") && text.contains("41.60"), text);
				if (i < 2) {
					assertEquals(sizes[i][0], document.getPage(0).getMediaBox().getWidth(), 0.01f);
					assertEquals(sizes[i][1], document.getPage(0).getMediaBox().getHeight(), 0.01f);
					// The amount in words carries only the whole rupees of 141.60.
					assertTrue(text.contains("INR One Hundred Forty One Only"), text);
				} else {
					// the roll page, then the counter foil the shop's setting asks for
					assertEquals(2, document.getNumberOfPages());
					// Only the first page's width is checked for the roll.
					assertEquals(226f, document.getPage(0).getMediaBox().getWidth(), 0.01f);
					// the line before tax and the tax add up to the total: 120 + 10.80 + 10.80
					assertTrue(text.contains("120.00") && text.contains("CGST: 10.80  SGST: 10.80") && text.contains("Total: Rs. 141.60"), text);
					assertTrue(text.contains("COUNTER FOIL"), text);
				}
			}
		}
	}

	@Test
	void aKeyOfNoBillOrNoKeyAtAllIsRefusedWithAMessage() throws Exception {
		StrutsRun open = new StrutsRun();
		// Bill 9 does not exist in this shop, so the key is read but the print refuses it and
		// forwards to the message page.
		assertEquals("error", open.run("billPrintOnly", "key", EncryptionDecryption.encrypt("9#" + TestShop.SHOP_ID + "#" + TestShop.SHOP_CODE)));
		assertEquals("/message.jsp", open.response.getForwardedUrl());
		assertTrue(((ActionSupport) open.action).getActionErrors().contains("Bill not found !"));
		// only the bill number, as a link without its shop would carry it
		assertEquals("error", open.run("billPrintOnly", "key", EncryptionDecryption.encrypt("2")));
		// The same run is reused. A key without its shop parts gets its own message, not the "not
		// found" one.
		assertTrue(((ActionSupport) open.action).getActionErrors().contains("Invalid bill key !"));
	}

	@Test
	void saleBillsAreListedWithTheirTotalsAndAnEmptyRangeSaysSo() throws Exception {
		assertEquals("success", run.run("searchSaleBill", "fromDate", TODAY, "toDate", TODAY));
		assertEquals("/searchSaleBill.jsp", run.response.getForwardedUrl());
		com.welbetra.report.SearchSaleBill bills = (com.welbetra.report.SearchSaleBill) run.action;
		// Totals over the two bills: 94.4 + 141.6 = 236 billed, 94.4 + 100 = 194.4 received, and
		// 236 − 194.4 = 41.6 left on credit.
		assertEquals(2, bills.getCustomerAccountDetailsList().size());
		assertEquals(236f, bills.getTotalBillAmount(), 0.01f);
		assertEquals(194.4f, bills.getTotalAmountReceived(), 0.01f);
		assertEquals(41.6f, bills.getTotalCreditAmount(), 0.01f);

		assertEquals("success", run.run("itemWiseSaleReport", "fromDate", TODAY, "toDate", TODAY));
		assertEquals("/itemWiseSaleReport.jsp", run.response.getForwardedUrl());
		com.welbetra.report.ItemWiseSaleReport items = (com.welbetra.report.ItemWiseSaleReport) run.action;
		// Both bill lines are product 1, so they fold into one row. Quantity is 2 + 3 = 5 and the
		// amount before tax is 80 + 120 = 200.
		assertEquals(1, items.getItemWiseSaleList().size());
		assertEquals("5", items.getItemWiseSaleList().get(0).getQuantity());
		assertEquals("200", items.getAllBillAmount());

		String lastYear = LocalDate.now().minusYears(1).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
		// A range with no bills still returns success and the same page, with "Details Not Found!"
		// among the errors.
		assertEquals("success", run.run("searchSaleBill", "fromDate", lastYear, "toDate", lastYear));
		assertEquals("/searchSaleBill.jsp", run.response.getForwardedUrl());
		assertTrue(errors().contains("Details Not Found!"), errors());
	}

	@Test
	void aBillPaidWithChangeCountsAsCashWhileAPartPaidBillStaysCredit() throws Exception {
		// bill 1 paid with 100 and 5.60 given back; bill 2 paid 100 of 141.60
		try (Connection c = TestShop.connect()) {
			// With 100 received and 5.6 given back, bill 1 settles at 94.4. Cash therefore stays
			// 94.4 + 100 = 194.4, and credit is only bill 2's 41.6.
			TestShop.update(c, "UPDATE shop_bill_info_master SET bill_amount_received = 100, bill_amount_retrurn = 5.6 WHERE shop_id = ? AND bill_number = '1'", TestShop.SHOP_ID);
		}
		assertEquals("success", run.run("itemWiseSaleReport", "fromDate", TODAY, "toDate", TODAY));
		com.welbetra.report.ItemWiseSaleReport report = (com.welbetra.report.ItemWiseSaleReport) run.action;
		assertEquals(194.4f, report.getTotalCashCollection(), 0.01f);
		assertEquals(41.6f, report.getTotalCreditGiven(), 0.01f);

		// The download returns null, and its totals must match the on-screen report.
		assertEquals(null, run.run("downloadItemWiseSaleReport", "fromDate", TODAY, "toDate", TODAY));
		com.welbetra.download.DownloadItemWiseSaleReport download = (com.welbetra.download.DownloadItemWiseSaleReport) run.action;
		assertEquals(194.4f, download.getTotalCashCollection(), 0.01f);
		assertEquals(41.6f, download.getTotalCreditGiven(), 0.01f);
	}

	@Test
	void aLongStockListAndSeveralLabelsStayOnTheirPages() throws Exception {
		// 58 products: two full pages of the stock report, then the total
		try (Connection c = TestShop.connect()) {
			// Ids 2 to 58 add 57 products to the shop's product 1, each named ITEMnn with the code
			// Pn.
			for (int i = 2; i <= 58; i++) {
				TestShop.update(c, "INSERT INTO shop_product_master (shop_id, shop_code, product_id, product_name_eng, product_short_code, sales_unit, tax_id, customer_sales_price, in_stock_quantity, in_stock_quantity_2, stock_conversion_ratio) VALUES (?,?,?,?,?,'NOS',1,1,1,0,1)",
						TestShop.SHOP_ID, TestShop.SHOP_CODE, String.valueOf(i), String.format("ITEM%02d", i), "P" + i);
			}
		}
		assertEquals(null, run.run("downloadStockReport"));
		// visibleText is used so that a row or total drawn below a page's edge does not count.
		String text = visibleText(run.response.getContentAsByteArray());
		assertTrue(text.contains("ITEM58") && text.contains("Total:"), text);

		// a label a product name: three labels, three names
		assertEquals(null, run.run("downloadBarcode", "productDetails", "1-SOAP", "quantity", "3", "size", "50X25X1"));
		text = visibleText(run.response.getContentAsByteArray());
		// A limit of -1 keeps the trailing empty piece, so the number of pieces minus one is the
		// number of times "SOAP" appears.
		assertEquals(3, text.split("SOAP", -1).length - 1, text);
	}

	@Test
	void downloadsReturnTheirFilesComputedFromTheBills() throws Exception {
		assertEquals(null, run.run("downloadItemWiseSaleReport", "fromDate", TODAY, "toDate", TODAY));
		String text = pdfText(run.response.getContentAsByteArray());
		assertTrue(text.contains("SOAP") && text.contains("200"), text);

		assertEquals(null, run.run("downloadGstReport", "fromDate", TODAY, "toDate", TODAY, "reportFormat", "EXCEL"));
		try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(run.response.getContentAsByteArray()))) {
			// a heading row, then a row a tax invoice
			assertEquals(2, book.getSheetAt(0).getLastRowNum());
			StringBuilder all = new StringBuilder();
			book.getSheetAt(0).getRow(2).forEach(cell -> all.append(cell).append(' '));
			// Row 2 is bill 2: 120 taxable, then 0, CGST and SGST of 10.8 each, and the total
			// 141.6 shown as 142.
			assertTrue(all.toString().contains("120 0 10.8 10.8 142"), all.toString());
		} finally {
			// The report also leaves an .xls file in the working directory. It is deleted whether
			// the checks pass or fail.
			new File("gstsalereport-" + TODAY + "-to-" + TODAY + ".xls").delete();
		}

		// in stock 10 at the customer price 40
		assertEquals(null, run.run("downloadStockReport"));
		text = pdfText(run.response.getContentAsByteArray());
		// The row ends with 10 × 40 = 400.
		assertTrue(text.contains("1 SOAP 10 0 400"), text);

		assertEquals(null, run.run("downloadCustCreditReport", "minAmount", "", "maxAmount", ""));
		text = pdfText(run.response.getContentAsByteArray());
		// The credit row shows 0.0 opening, 236.0 billed, 194.4 received and 41.6 outstanding,
		// matching the bill totals.
		assertTrue(text.contains("RAMESH 9800000001 PUNE 0.0 236.0 194.4 41.6"), text);

		assertEquals(null, run.run("downloadBarcode", "productDetails", "1-SOAP", "quantity", "2", "size", "50X25X1"));
		try (PDDocument document = PDDocument.load(run.response.getContentAsByteArray())) {
			// At least one XObject on the first page is required. A label with only text would
			// fail.
			assertTrue(document.getPage(0).getResources().getXObjectNames().iterator().hasNext());
		}
	}

	@Test
	void manyLabelsStayOnTheirPage() throws Exception {
		// forty pairs of 80 x 25 labels, each with its MRP
		assertEquals(null, run.run("downloadBarcode", "productDetails", "1-SOAP", "quantity", "80", "size", "80X25X2"));
		String text = visibleText(run.response.getContentAsByteArray());
		// 80 labels must give 80 "MRP:" within the page bounds.
		assertEquals(80, text.split("MRP:", -1).length - 1, text);
		// twelve 38 x 15 labels: twelve barcodes, each a band of dark rows on the page
		assertEquals(null, run.run("downloadBarcode", "productDetails", "1-SOAP", "quantity", "12", "size", "38X15X1"));
		try (PDDocument document = PDDocument.load(run.response.getContentAsByteArray())) {
			// renderImage(0) renders the first page at PDFBox's default scale.
			java.awt.image.BufferedImage image = new org.apache.pdfbox.rendering.PDFRenderer(document).renderImage(0);
			int bands = 0;
			boolean dark = false;
			for (int y = 0; y < image.getHeight(); y++) {
				boolean row = false;
				for (int x = 0; x < image.getWidth(); x++) {
					// Only the low byte of getRGB, the blue channel, is tested. A row is dark if
					// any pixel's blue is below 128.
					row |= (image.getRGB(x, y) & 0xff) < 128;
				}
				// A band is counted only where a light row is followed by a dark one. Consecutive
				// dark rows stay one band, so 12 separate barcodes give exactly 12.
				bands += row && !dark ? 1 : 0;
				dark = row;
			}
			assertEquals(12, bands);
		}
	}

	@Test
	void theSaleDownloadsLeaveOutLastYearsBillOfTheSameNumber() throws Exception {
		try (Connection c = TestShop.connect()) {
			// An older line reuses bill number 2 but is dated one year back. The sale downloads
			// must not join it to today's bill 2.
			TestShop.update(c, "INSERT INTO shop_bill_product_info_master (shop_id, shop_code, product_id, product_name, sales_unit, product_quantity, bill_number, bill_type, bill_date) VALUES (?,?,1,'OLDSOAP','NOS',1,2,'TAX-INVOICE',CURDATE() - INTERVAL 1 YEAR)",
					TestShop.SHOP_ID, TestShop.SHOP_CODE);
		}
		assertEquals(null, run.run("downloadGstReport", "fromDate", TODAY, "toDate", TODAY, "reportFormat", "EXCEL"));
		try (HSSFWorkbook book = new HSSFWorkbook(new ByteArrayInputStream(run.response.getContentAsByteArray()))) {
			// Still a heading and two invoice rows.
			assertEquals(2, book.getSheetAt(0).getLastRowNum());
		} finally {
			new File("gstsalereport-" + TODAY + "-to-" + TODAY + ".xls").delete();
		}
		assertEquals(null, run.run("downloadItemWiseSaleReport", "fromDate", TODAY, "toDate", TODAY));
		String text = pdfText(run.response.getContentAsByteArray());
		assertTrue(text.contains("SOAP") && !text.contains("OLDSOAP"), text);
		assertEquals("success", run.run("itemWiseSaleReport", "fromDate", TODAY, "toDate", TODAY));
		// The report shows still only one item row.
		assertEquals(1, ((com.welbetra.report.ItemWiseSaleReport) run.action).getItemWiseSaleList().size());
	}

	@Test
	void aLongProformaGoesOnToANewPageWithItsTotalsAndTerms() throws Exception {
		try (Connection c = TestShop.connect()) {
			// Proforma 1 gets 40 product lines, each at rate 40 with 47.2 after tax.
			TestShop.update(c, "INSERT INTO proforma_info (shop_id, shop_code, proformanumber, proformadate, custid, customername, proformatotalamount) VALUES (?,?,1,CURDATE(),1,'1-RAMESH-9800000001',1888)",
					TestShop.SHOP_ID, TestShop.SHOP_CODE);
			for (int i = 1; i <= 40; i++) {
				TestShop.update(c, "INSERT INTO product_proforma_info (shop_id, shop_code, proformanumber, productname, taxpercentage, salesrate, quanity, grossamount, productamtafterdiscount) VALUES (?,?,1,?,1,40,1,40,47.2)",
						TestShop.SHOP_ID, TestShop.SHOP_CODE, "1-ITEM" + i);
			}
		}
		assertEquals(null, run.run("printProformaTaxInvoice", "proformaNumber", "1"));
		String text = visibleText(run.response.getContentAsByteArray());
		// visibleText makes sure the last line, the total, the terms and the signature all fall
		// within a page.
		assertTrue(text.contains("ITEM40") && text.contains("Total Proforma Amount") && text.contains("Terms & Conditions") && text.contains("For Proprietor"), text);
	}
}
