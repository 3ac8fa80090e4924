/*
 * Drives the composite-bill actions through StrutsRun against a test shop database, in the order a
 * user would run them. Each test seeds the shop, logs in, opens the bill page, then adds, edits or
 * deletes lines and saves. It checks the bill objects in the session, the saved rows and the stock
 * left. The session carries the product list and the bill information from one action run to the
 * next, so the order of the run calls is part of what is tested. The shop is removed once all
 * tests have finished.
 */
package com.welbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.report.SearchSaleBill;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Composite bills made, changed and saved through their actions as Struts runs them. */
class BillTest {

	/**
	 * Computed once when the class loads, in the dd-MM-yyyy form that the bill date and search
	 * fields take. A run that crosses midnight keeps the earlier day.
	 */
	static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

	/**
	 * Replaced before each test. Its session is what links the action runs within one test.
	 */
	private StrutsRun run;

	@AfterAll
	static void removeShop() throws Exception {
		TestShop.remove();
	}

	@BeforeEach
	void login() throws Exception {
		run = shopWithSettings();
	}

	/** The test shop with the settings, second tax, bank account and products the bill and stock jobs read; logged in. */
	static StrutsRun shopWithSettings() throws Exception {
		// A shop whose validity has not ended; LoginTest's reset(-1) yields one that ended
		// yesterday. SOAP, product 1 with a stock of 10, and tax 1 come from this reset. The line
		// tests treat tax 1 as 18 %, since they divide by 1.18.
		TestShop.reset(30);
		try (Connection c = TestShop.connect()) {
			// The financial year is set to begin yesterday; the numbering test expects the first
			// bill saved today to be number 1.
			TestShop.update(c, "UPDATE shop_info_master SET billing_finanacial_year_date = DATE_SUB(CURDATE(), INTERVAL 1 DAY) WHERE shop_id = ?", TestShop.SHOP_ID);
			// PERCENTAGE makes discountRupees a percent, so 10 on 80 takes 8. FALSE for duplicates
			// is why the same product cannot be added twice.
			String[][] settings = { { "discount_type", "PERCENTAGE" }, { "add_making_charge_column", "FALSE" },
					{ "add_duplicate_items_to_bill", "FALSE" }, { "default_rate_type", "INCLUDEGST" }, { "default_bill_type", "CHALLAN" } };
			for (String[] s : settings) {
				TestShop.update(c, "INSERT INTO shop_settings (shop_id, shop_code, setting_name, setting_value) VALUES (?,?,?,?)",
						TestShop.SHOP_ID, TestShop.SHOP_CODE, s[0], s[1]);
			}
			// A 12 % tax whose name marks it as IGST; the EXCLUDEGST line uses it through taxId 2.
			TestShop.update(c, "INSERT INTO shop_tax_table_master (shop_id, shop_code, id_tax_table, tax_name, taxpercentage) VALUES (?,?,2,'IGST12',12)", TestShop.SHOP_ID, TestShop.SHOP_CODE);
			// Account 1 is the accountId every save passes.
			TestShop.update(c, "INSERT INTO bank_account (shop_id, shop_code, account_id, account_holder_name, account_number) VALUES (?,?,1,'SHOP','001')", TestShop.SHOP_ID, TestShop.SHOP_CODE);
			// OIL with a stock of 5 and BOX with 20. The stock assertions count down from these.
			for (String[] p : new String[][] { { "2", "OIL", "P2", "5" }, { "3", "BOX", "P3", "20" } }) {
				TestShop.update(c, "INSERT INTO shop_product_master (shop_id, shop_code, product_id, product_name_eng, product_short_code, sales_unit, tax_id, in_stock_quantity, in_stock_quantity_2) VALUES (?,?,?,?,?,'NOS',1,?,0)",
						TestShop.SHOP_ID, TestShop.SHOP_CODE, p[0], p[1], p[2], p[3]);
			}
		}
		return TestShop.loggedIn();
	}

	/**
	 * Sends the whole add form. Each name and value pair in more overwrites the value that follows
	 * the field of that name, so the names must be among the listed fields. For example,
	 * "rateType", "EXCLUDEGST" changes only the rate type.
	 */
	private String add(String product, String rate, String quantity, String discount, String amount, String... more) throws Exception {
		String[] fields = { "billType", "COMPOSITE-BILL", "billNumber", "NA", "billDateTime", TODAY, "paymentType", "CASH",
				"customerName", "1-RAMESH-9800000001-REGULER", "rateType", "INCLUDEGST", "salesUnit", "NOS", "taxId", "1",
				"productName", product, "salesRate", rate, "quantity", quantity, "discountRupees", discount, "amount", amount };
		for (int i = 0; i < more.length; i += 2) {
			fields[java.util.Arrays.asList(fields).indexOf(more[i]) + 1] = more[i + 1];
		}
		return run.run("addProductToCompositeBill", fields);
	}

	@SuppressWarnings("unchecked")
	private List<BillProductInfoDAO> lines() {
		// The action keeps the bill's lines in the session under productList; the cast is
		// unchecked because session attributes are plain objects.
		return (List<BillProductInfoDAO>) run.session.getAttribute("productList");
	}

	private String stock(String id) throws Exception {
		// The cast to SIGNED makes the comparison an integer string such as "7" rather than a
		// decimal form.
		return TestShop.value("SELECT CAST(in_stock_quantity AS SIGNED) FROM shop_product_master WHERE shop_id = ? AND product_id = ?", TestShop.SHOP_ID, id);
	}

	private boolean hasError(String text) {
		// Matches by substring, because the messages carry product names and figures around the
		// text checked.
		return ((ActionSupport) run.action).getActionErrors().stream().anyMatch(e -> e.contains(text));
	}

	@Test
	void compositeBillIsMadeChangedSavedAndFound() throws Exception {
		assertEquals("success", run.run("addNewCompositeBillJsp"));
		assertEquals("/bill.jsp", run.response.getForwardedUrl());
		// SOAP at 2 × 40 = 80, less 10 % = 72.
		assertEquals("success", add("1-SOAP-P1", "40", "2", "10", "80"));
		assertEquals("success", add("2-OIL-P2", "100", "1", "0", "100"));
		// the soap line edited: taken out into the form, added again with three
		assertEquals("success", run.run("deleteEditProductFromCompositeList", "productNameToDelete", "SOAP"));
		assertEquals("1-SOAP-P1", ((com.welbetra.delete.DeleteEditProductFromList) run.action).getProductName());
		// Added again with 3: 120 less 10 % = 108.
		assertEquals("success", add("1-SOAP-P1", "40", "3", "10", "120"));
		// the oil line deleted
		assertEquals("success", run.run("deleteEditProductFromCompositeList", "productNameToDelete", "OIL"));
		// BOX goes in as a sub product with only a quantity. The totals below show it adds no
		// amount; it only lowers the stock.
		assertEquals("success", run.run("addSubProductToCompositeBill", "productName", "3-BOX-P3", "quantity", "4"));

		// Direct discount 8 on 108: the line discount of 12 plus 8 gives 20, and 108 - 8 gives 100
		// payable.
		assertEquals("success", run.run("saveCompositeBill", "amountPaid", "100", "returnAmount", "0", "accountId", "1", "directDiscountAmount", "8"));
		// the page's figures come from the bill in the session: discount 12 + 8, payable 108 - 8
		BillInformationDAO bill = (BillInformationDAO) run.session.getAttribute("billInformation");
		assertEquals(20f, bill.getTotalProductDiscount());
		assertEquals(100f, bill.getTotalAfterDiscountBillAmount());
		assertEquals("100", TestShop.value("SELECT CAST(bill_total_amount AS SIGNED) FROM shop_bill_info_master WHERE shop_id = ? AND bill_number = '1' AND bill_type = 'COMPOSITE-BILL'", TestShop.SHOP_ID));
		// SOAP 10 - 3 = 7; OIL stays at 5 because its line was deleted; BOX 20 - 4 = 16.
		assertEquals("7", stock("1"));
		assertEquals("5", stock("2"));
		assertEquals("16", stock("3"));

		// The same search with empty dates is sent back to the form.
		assertEquals("input", run.run("searchSaleBill", "billNumber", "1", "fromDate", "", "toDate", ""));
		assertEquals("success", run.run("searchSaleBill", "billNumber", "1", "fromDate", TODAY, "toDate", TODAY));
		assertEquals(100f, ((SearchSaleBill) run.action).getTotalBillAmount());
	}

	@Test
	void lineAmountsFollowDiscountRateTypeAndTax() throws Exception {
		run.run("addNewCompositeBillJsp");
		// with GST: 10 % off 80 gives 72, of which 72 / 1.18 is the taxable value, the rest split in halves
		assertEquals("success", add("1-SOAP-P1", "40", "2", "10", "80"));
		BillProductInfoDAO soap = lines().get(0);
		assertEquals(72f, soap.getAmountAfterDiscount());
		assertEquals(8f, soap.getProductTotalDiscount());
		// 72 / 1.18 = 61.0169, kept as 61.02. The tax is 72 - 61.02 = 10.98, and its halves are
		// 5.49 each.
		assertEquals(61.02f, soap.getGrossAmount());
		assertEquals(5.49f, soap.getSgst());
		assertEquals(5.49f, soap.getCgst());
		// without GST under an IGST tax: the tax is added on top, all of it IGST
		assertEquals("success", add("2-OIL-P2", "50", "2", "0", "100", "rateType", "EXCLUDEGST", "taxId", "2"));
		BillProductInfoDAO oil = lines().get(1);
		// 50 × 2 = 100 before tax; 12 % on top gives 112.
		assertEquals(112f, oil.getAmountAfterDiscount());
		assertEquals(100f, oil.getGrossAmount());
		assertEquals(12f, oil.getIgst());
		assertEquals(0f, oil.getSgst());
		// The running total of both lines is 72 + 112 = 184.
		assertEquals(184f, ((com.welbetra.add.AddProductToBill) run.action).getTotalAmouAfterDisount());
	}

	@Test
	void lineTakenBackIsAddedAgainAsItWas() throws Exception {
		run.run("addNewCompositeBillJsp");
		assertEquals("success", add("1-SOAP-P1", "200", "3", "10", "600"));
		run.run("deleteEditProductFromCompositeList", "productNameToDelete", "SOAP");
		// under PERCENTAGE the form gets the line's 10 %, not its 60 rupees
		String discount = String.valueOf(((com.welbetra.delete.DeleteEditProductFromList) run.action).getDiscountRupees());
		// The form gets back 10, the percent. Passing 60 here would take 60 % and leave 240
		// instead of 540.
		assertEquals("success", add("1-SOAP-P1", "200", "3", discount, "600"));
		assertEquals(540f, lines().get(0).getAmountAfterDiscount());
	}

	@Test
	void emptyBillTooLargeQuantityAndRepeatedProductAreRefused() throws Exception {
		run.run("addNewCompositeBillJsp");
		// Saving with no lines is refused before anything is written.
		assertEquals("error", run.run("saveCompositeBill", "amountPaid", "0", "returnAmount", "0", "accountId", "1"));
		assertTrue(hasError("no product available"));

		// A quantity of 11 against a stock of 10 is refused, and nothing is added.
		assertEquals("input", add("1-SOAP-P1", "40", "11", "0", "440"));
		assertTrue(hasError("Quantity is less (10.0) in stock of SOAP"));
		assertEquals("success", add("1-SOAP-P1", "40", "1", "0", "40"));
		// The same product again is refused and the list stays at one line.
		assertEquals("input", add("1-SOAP-P1", "40", "1", "0", "40"));
		assertTrue(hasError("alredy added"));
		assertEquals(1, lines().size());
	}

	@Test
	void billNumbersFollowTheLastOfTheFinancialYear() throws Exception {
		// Each round opens a new bill, adds one line and saves. The page shows 0 then 1 as the
		// last number, and the saves get 1 then 2.
		for (String expected : new String[] { "1", "2" }) {
			run.run("addNewCompositeBillJsp");
			// the page's last bill number counts the composite bills, though the shop's default type is CHALLAN
			assertEquals(String.valueOf(Integer.parseInt(expected) - 1), ((com.welbetra.jspRedirect.AddNewBillJsp) run.action).getLastBillNumber());
			assertEquals("success", add("1-SOAP-P1", "40", "1", "0", "40"));
			assertEquals("success", run.run("saveCompositeBill", "amountPaid", "40", "returnAmount", "0", "accountId", "1"));
			assertEquals(expected, ((com.welbetra.add.SaveCompositeBill) run.action).getBillNumber());
		}
	}

	@Test
	void aNewDirectDiscountReplacesTheOneBefore() throws Exception {
		run.run("addNewCompositeBillJsp");
		assertEquals("success", add("1-SOAP-P1", "40", "2", "0", "80"));
		// Starting from 80: a discount of 10 gives 70, then 5 gives 75, not 65, because each new
		// discount replaces the one before.
		for (String[] discount : new String[][] { { "10", "70" }, { "5", "75" } }) {
			assertEquals("success", run.run("getAfterDirectDiscountDetails", "directDiscountAmount", discount[0]));
			assertEquals(Float.valueOf(discount[1]), ((BillInformationDAO) run.session.getAttribute("billInformation")).getTotalAfterDiscountBillAmount());
		}
		// a line added after it totals the lines afresh: the next discount comes off that total
		assertEquals("success", add("2-OIL-P2", "100", "1", "0", "100"));
		assertEquals("success", run.run("getAfterDirectDiscountDetails", "directDiscountAmount", "5"));
		// The OIL line brings the total to 80 + 100 = 180; a discount of 5 gives 175.
		assertEquals(175f, ((BillInformationDAO) run.session.getAttribute("billInformation")).getTotalAfterDiscountBillAmount());
	}

	@Test
	void anEditedBillWithoutItsHeaderGetsItBackAndLeavesTheTaxInvoiceOfItsNumber() throws Exception {
		String[] save = { "amountPaid", "40", "returnAmount", "0", "accountId", "1" };
		// Yields the bill type and the whole-number total, such as "COMPOSITE-BILL 40", for bill
		// number 1 of the given type.
		String header = "SELECT CONCAT(bill_type, ' ', CAST(bill_total_amount AS SIGNED)) FROM shop_bill_info_master WHERE shop_id = ? AND bill_number = 1 AND bill_type = ?";
		run.run("addNewCompositeBillJsp");
		assertEquals("success", add("1-SOAP-P1", "40", "1", "0", "40"));
		assertEquals("success", run.run("saveCompositeBill", save));
		try (Connection c = TestShop.connect()) {
			// Deletes the header row and leaves the bill's product rows.
			TestShop.update(c, "DELETE FROM shop_bill_info_master WHERE shop_id = ?", TestShop.SHOP_ID);
		}
		// its product rows are still there: the header is written again
		assertEquals("success", run.run("saveCompositeBill", save));
		assertEquals("COMPOSITE-BILL 40", TestShop.value(header, TestShop.SHOP_ID, "COMPOSITE-BILL"));

		try (Connection c = TestShop.connect()) {
			TestShop.update(c, "DELETE FROM shop_bill_info_master WHERE shop_id = ?", TestShop.SHOP_ID);
			// A tax invoice that also carries number 1, with a total of 500.
			TestShop.update(c, "INSERT INTO shop_bill_info_master (shop_id, shop_code, bill_number, bill_date, bill_type, bill_total_amount) VALUES (?,?,1,CURDATE(),'TAX-INVOICE',500)",
					TestShop.SHOP_ID, TestShop.SHOP_CODE);
		}
		// tax invoices are numbered apart: the one of the same number is not this bill
		assertEquals("success", run.run("saveCompositeBill", save));
		assertEquals("TAX-INVOICE 500", TestShop.value(header, TestShop.SHOP_ID, "TAX-INVOICE"));
		assertEquals("COMPOSITE-BILL 40", TestShop.value(header, TestShop.SHOP_ID, "COMPOSITE-BILL"));
	}
}
