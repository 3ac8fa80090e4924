/*
 * Drives the challan, godown transfer, production, rejection, account transfer and employee search
 * actions in a shop prepared by BillTest.shopWithSettings, whose run is already logged in. Several
 * flows build a list in the session over a few actions, such as challan lines or transfer and
 * finished-product lists. A later save action then writes that list and moves stock. Results are
 * checked through action getters, session attributes, and SQL filtered by the test shop id. The
 * stock reads imply starting stocks of 10, 5 and 20 for products 1, 2 and 3.
 */
package com.welbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;

import java.sql.Connection;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Challans to tax invoices, godown transfers, production with rejections and account transfers, through their actions. */
class StockAndAccountsTest {

	/**
	 * Uses BillTest's date string, so challan and entry dates share one format.
	 */
	private static final String TODAY = BillTest.TODAY;

	private StrutsRun run;

	@AfterAll
	static void removeShop() throws Exception {
		TestShop.remove();
	}

	@BeforeEach
	void login() throws Exception {
		// Setup comes from BillTest.shopWithSettings, which hands back the logged-in run.
		run = BillTest.shopWithSettings();
	}

	/**
	 * Binds the test shop id to the first placeholder, then the given values in order.
	 */
	private String shop(String sql, String... values) throws Exception {
		String[] all = new String[values.length + 1];
		all[0] = TestShop.SHOP_ID;
		System.arraycopy(values, 0, all, 1, values.length);
		return TestShop.value(sql, all);
	}

	/**
	 * Returns the product's stock cast to a whole number, such as "7".
	 */
	private String stock(String id) throws Exception {
		return shop("SELECT CAST(in_stock_quantity AS SIGNED) FROM shop_product_master WHERE shop_id = ? AND product_id = ?", id);
	}

	private boolean hasError(String text) {
		return ((ActionSupport) run.action).getActionErrors().stream().anyMatch(e -> e.contains(text));
	}

	/**
	 * Opens one connection for a single statement and closes it when the update is done.
	 */
	private static void sql(String sql, String... values) throws Exception {
		try (Connection c = TestShop.connect()) {
			TestShop.update(c, sql, values);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	void challanOfTwoProductsIsListedAndConvertedToATaxInvoice() throws Exception {
		String[] common = { "challanNumber", "7", "challanDateTime", TODAY, "paymentType", "CASH", "rateType", "INCLUDEGST",
				"customerName", "1-RAMESH-9800000001-REGULER", "salesUnit", "NOS", "taxId", "1", "discountPercentage", "0",
				"discountRupees", "0", "transportCharge", "0" };
		// Each line is the shared challan fields with its own product, rate, quantity and amount
		// appended.
		assertEquals("success", run.run("addProductToChallan", concat(common, "productName", "1-SOAP-P1", "salesRate", "40", "quantity", "2", "amount", "80")));
		assertEquals("/challan.jsp", run.response.getForwardedUrl());
		assertEquals("success", run.run("addProductToChallan", concat(common, "productName", "2-OIL-P2", "salesRate", "100", "quantity", "1", "amount", "100")));
		// The running total after discount is 80 + 100 = 180.
		assertEquals(180f, ((com.welbetra.add.AddProductToChallan) run.action).getTotalAmouAfterDisount());

		// no action saves a challan: the stored one is put in as the importer would
		for (String[] line : new String[][] { { "1", "SOAP", "40", "2", "80" }, { "2", "OIL", "100", "1", "100" } }) {
			// Challan 7 is stored with today's date so that the conversion below finds both lines.
			sql("INSERT INTO shop_challan_product_info_master (shop_id,shop_code,challan_number,challan_date,product_id,product_name,sales_unit,id_tax_table,sales_rate,product_quantity,product_total_amount,product_total_amount_aft_discount) VALUES (?,?,'7',CURDATE(),?,?,'NOS',1,?,?,?,?)",
					TestShop.SHOP_ID, TestShop.SHOP_CODE, line[0], line[1], line[2], line[3], line[4], line[4]);
		}
		assertEquals("success", run.run("directConvertChallanToInvoiceJsp", "challanNumber", "7", "challanDate", TODAY,
				"customerName", "1-RAMESH-9800000001-REGULER", "totalAmouAfterDisount", "180"));
		BillInformationDAO invoice = (BillInformationDAO) run.session.getAttribute("billInformation");
		assertEquals("TAX-INVOICE", invoice.getBillType());
		List<BillProductInfoDAO> lines = (List<BillProductInfoDAO>) run.session.getAttribute("productList");
		// Both challan lines become invoice lines in the session's productList, in the order they
		// were inserted.
		assertEquals(2, lines.size());
		// 100 with 18 % in it: 84.75 taxable, the rest halved
		assertEquals(84.75f, lines.get(1).getGrossAmount());
		// (100 − 84.75) / 2 = 7.625, which is held as 7.63.
		assertEquals(7.63f, lines.get(1).getCgst());
	}

	@Test
	void aChallanLineWithADiscountGoesIntoTheInvoiceAtItsAmountAfterDiscount() throws Exception {
		// 2 SOAP at 40 with 8 off, 1 OIL at 100: 172 after discount
		for (String[] line : new String[][] { { "1", "SOAP", "40", "2", "80", "72" }, { "2", "OIL", "100", "1", "100", "100" } }) {
			sql("INSERT INTO shop_challan_product_info_master (shop_id,shop_code,challan_number,challan_date,product_id,product_name,sales_unit,id_tax_table,sales_rate,product_quantity,product_total_amount,product_total_amount_aft_discount) VALUES (?,?,'8',CURDATE(),?,?,'NOS',1,?,?,?,?)",
					TestShop.SHOP_ID, TestShop.SHOP_CODE, line[0], line[1], line[2], line[3], line[4], line[5]);
		}
		assertEquals("success", run.run("directConvertChallanToInvoiceJsp", "challanNumber", "8", "challanDate", TODAY,
				"customerName", "1-RAMESH-9800000001-REGULER", "totalAmouAfterDisount", "180"));
		com.welbetra.jspRedirect.DirectConvertChallanToInvoiceJsp direct = (com.welbetra.jspRedirect.DirectConvertChallanToInvoiceJsp) run.action;
		// 80 − 8 + 100 = 172. The 180 sent is replaced by the sum of the stored amounts after
		// discount, and the cash amount follows it.
		assertEquals(172f, direct.getTotalAmouAfterDisount(), 0.01f);
		assertEquals(172f, direct.getCashAmount(), 0.01f);
		assertEquals(172f, ((BillInformationDAO) run.session.getAttribute("billInformation")).getTotalAfterDiscountBillAmount(), 0.01f);

		// the same lines again, from the invoice list the conversion left in the session
		assertEquals("success", run.run("generateChallanToTaxInvoiceFinal", "customerName", "1-RAMESH-9800000001-REGULER"));
		assertEquals(172f, ((com.welbetra.jspRedirect.GenerateChallanToTaxInvoiceFinal) run.action).getCashAmount(), 0.01f);
		assertEquals(172f, ((BillInformationDAO) run.session.getAttribute("billInformation")).getTotalAfterDiscountBillAmount(), 0.01f);

		// with no invoice list there is nothing to convert: an error, and no draft
		StrutsRun fresh = TestShop.loggedIn();
		assertEquals("error", fresh.run("generateChallanToTaxInvoiceFinal", "customerName", "1-RAMESH-9800000001-REGULER"));
		assertEquals(null, fresh.session.getAttribute("billInformation"));
	}

	@Test
	void stockGoesFromTheShopToAGodownAndOnToAnother() throws Exception {
		// The godown ids 901 and 902 are fixed so that the queries below can name them.
		sql("INSERT INTO shop_godown_master (shop_id, shop_code, godown_id, godown_code, godown_name) VALUES (?,?,901,'G1','NORTH'),(?,?,902,'G2','SOUTH')",
				TestShop.SHOP_ID, TestShop.SHOP_CODE, TestShop.SHOP_ID, TestShop.SHOP_CODE);
		String[] line = { "Date", TODAY, "entryBy", "tester", "fromType", "Godown", "toType", "Godown", "productName", "1-SOAP-P1" };
		// "Main" is the shop's own stock. The destination is given as id|name.
		assertEquals("success", run.run("addProductToWarehouseStockTransferList", concat(line, "fromWarehouseName", "Main", "toWarehouseName", "901|NORTH", "quantity", "3")));
		assertEquals("/transfer.jsp", run.response.getForwardedUrl());
		assertEquals("success", run.run("saveWareHouseStockTransferDetails"));
		// The shop's stock of product 1 drops by 3, from 10 to 7, and godown 901 now holds 3.
		assertEquals("7", stock("1"));
		assertEquals("3", shop("SELECT CAST(in_stock_quantity AS SIGNED) FROM warehouse_stock_master WHERE shop_id = ? AND warehouse_id = 901"));

		assertEquals("success", run.run("deleteEditProductFromWareHouseStockTransferList", "productNameToDelete", "SOAP"));
		assertEquals("input", run.run("addProductToWarehouseStockTransferList", concat(line, "fromWarehouseName", "901|NORTH", "toWarehouseName", "902|SOUTH", "quantity", "4")));
		// The source godown holds 3, so 4 is refused with the available amount in the message.
		assertTrue(hasError("exceeds available stock (3.0)"));
		assertEquals("success", run.run("addProductToWarehouseStockTransferList", concat(line, "fromWarehouseName", "901|NORTH", "toWarehouseName", "902|SOUTH", "quantity", "2")));
		assertEquals("success", run.run("saveWareHouseStockTransferDetails"));
		assertEquals("1", shop("SELECT CAST(in_stock_quantity AS SIGNED) FROM warehouse_stock_master WHERE shop_id = ? AND warehouse_id = 901"));
		assertEquals("2", shop("SELECT CAST(in_stock_quantity AS SIGNED) FROM warehouse_stock_master WHERE shop_id = ? AND warehouse_id = 902"));
		// A move from one godown to another leaves the shop's stock at 7.
		assertEquals("7", stock("1"));
	}

	@Test
	void productionUsesItsPartsAndARejectionTakesStock() throws Exception {
		sql("INSERT INTO shop_product_master (shop_id, shop_code, product_id, product_name_eng, product_short_code, sales_unit, tax_id, tax_percentage, purchase_rate, in_stock_quantity, in_stock_quantity_2, stock_conversion_ratio) VALUES (?,?,4,'KIT','P4','NOS',1,18,50,0,0,1)",
				TestShop.SHOP_ID, TestShop.SHOP_CODE);
		// Every product of the shop gets purchase rate 20 and 18 % tax, including the KIT just
		// inserted.
		sql("UPDATE shop_product_master SET purchase_rate = 20, tax_percentage = 18, stock_conversion_ratio = 1 WHERE shop_id = ?", TestShop.SHOP_ID);
		sql("INSERT INTO shop_label_master (shop_id, shop_code, label_id, label_code, label_name) VALUES (?,?,1,'L1','FRONT')", TestShop.SHOP_ID, TestShop.SHOP_CODE);
		sql("INSERT INTO shop_cap_master (shop_id, shop_code, cap_id, cap_code, cap_name) VALUES (?,?,1,'C1','BLUE')", TestShop.SHOP_ID, TestShop.SHOP_CODE);

		// Part 3 goes into each KIT, 2 per unit.
		assertEquals("success", run.run("addProductToFinishedList", "finishedProductName", "4-KIT-P4", "productName", "3-BOX-P3", "quantity", "2"));
		assertEquals("/finished.jsp", run.response.getForwardedUrl());
		// a part the list does not hold (a stale link) removes none
		assertEquals("success", run.run("deleteProductFromFinishedProductList", "key", com.welbetra.cipher.EncryptionDecryption.encrypt("1-SOAP-P1")));
		assertEquals("success", run.run("saveFinishedProductDetailsList"));
		assertEquals("success", run.run("addNewProduction", "productionDateTime", TODAY, "finishedProductId", "4", "labelId", "1", "capId", "1",
				"batchId", "B1", "productionQuantity", "3", "shift", "DAY", "productionBy", "tester", "description", "first"));
		// Making 3 KITs uses 3 × 2 = 6 of part 3, from 20 down to 14.
		assertEquals("14", stock("3"));
		// The finished stock is kept under a product named from the KIT with its label and cap
		// codes, holding 3.
		assertEquals("3", shop("SELECT CAST(in_stock_quantity AS SIGNED) FROM shop_product_master WHERE shop_id = ? AND product_name_eng = 'KIT L1 C1'"));

		assertEquals("success", run.run("addProductToRejectionDetailsList", "rejectionAddDate", TODAY, "batchId", "B1", "productName", "3-BOX-P3", "quantity", "1"));
		assertEquals("success", run.run("saveRejectionDetails"));
		// Rejecting one unit of part 3 takes it out of stock: 14 goes to 13.
		assertEquals("13", stock("3"));
		// one at purchase rate 20 and 18 % tax
		assertEquals("23.6", shop("SELECT ROUND(total_amount, 1) FROM rejection_details WHERE shop_id = ? AND batch_id = 'B1'"));
	}

	@Test
	void aFinishedProductLinkThatCannotBeReadKeepsTheList() throws Exception {
		assertEquals("success", run.run("addProductToFinishedList", "finishedProductName", "4-KIT-P4", "productName", "3-BOX-P3", "quantity", "2"));
		// a key of two parts: an error, and the entered part stays
		assertEquals("error", run.run("deleteProductFromFinishedProductList", "key", com.welbetra.cipher.EncryptionDecryption.encrypt("3-BOX")));
		// The finished list is kept in the session under finishedProductInfoList and still holds
		// its one entry.
		assertEquals(1, ((List<?>) run.session.getAttribute("finishedProductInfoList")).size());
	}

	@Test
	void accountTransferDebitsOneAccountAndCreditsTheOther() throws Exception {
		sql("INSERT INTO bank_account (shop_id, shop_code, account_id, account_holder_name, account_number) VALUES (?,?,2,'BANK','002')", TestShop.SHOP_ID, TestShop.SHOP_CODE);
		// The same account on both sides is refused with input.
		assertEquals("input", run.run("addAccountTransferEntry", "entryDate", TODAY, "fromAccountId", "1", "toAccountId", "1", "amount", "100", "typeOfPayment", "CASH"));
		assertTrue(hasError("should not be the same"));
		assertEquals("success", run.run("addAccountTransferEntry", "entryDate", TODAY, "fromAccountId", "1", "toAccountId", "2", "amount", "250",
				"typeOfPayment", "CASH", "entryDetails", "deposit"));
		assertEquals("/accounts.jsp", run.response.getForwardedUrl());
		// One transfer writes two ledger rows: a DEBIT of 250 on account 1 and a CREDIT of 250 on
		// account 2.
		assertEquals("DEBIT 250", shop("SELECT CONCAT(entry_type, ' ', CAST(amount AS SIGNED)) FROM bank_account_credit_debit_master WHERE shop_id = ? AND account_id = 1"));
		assertEquals("CREDIT 250", shop("SELECT CONCAT(entry_type, ' ', CAST(amount AS SIGNED)) FROM bank_account_credit_debit_master WHERE shop_id = ? AND account_id = 2"));
	}

	@Test
	void employeeSearchPageOffersTheOptionsTheSearchKnows() throws Exception {
		sql("INSERT INTO shop_employee_master (shop_id, shop_code, employee_id, employee_name, employee_mobile_number, employee_designation) VALUES (?,?,1,'ASHA','9822012345','SUPERVISOR')",
				TestShop.SHOP_ID, TestShop.SHOP_CODE);
		assertEquals("success", run.run("searchEmployeeForAccountJsp"));
		java.util.Map<String, String> options = ((com.welbetra.jspRedirect.SearchEmployeeForAccountJsp) run.action).getEmployeeSearchOptionList();
		// Each option must be offered by the page and must also find the employee from a prefix of
		// the mobile number or designation.
		for (String[] search : new String[][] { { "BYMOBILENUMBER", "98220" }, { "BYDESIGNATION", "SUPER" } }) {
			assertTrue(options.containsKey(search[0]));
			assertEquals("success", run.run("searchEmployeeInfo", "searchOption", search[0], "key", search[1]));
			assertTrue(run.response.getContentAsString().contains("\"employeeName\":\"ASHA\""), search[0]);
		}
	}

	@Test
	void productionUsingAPartTwiceIsDeletedWithAllItsStockBack() throws Exception {
		// Production 7 made 2 of product 3. Its parts list product 1 twice, as 2 and 3, and
		// product 2 once.
		sql("INSERT INTO shop_production_details_master (shop_id, shop_code, production_id, finished_product_id, production_quantity, product_id) VALUES (?,?,7,3,2,3)",
				TestShop.SHOP_ID, TestShop.SHOP_CODE);
		sql("INSERT INTO production_product_details_master (shop_id, shop_code, production_id, product_id, product_quantity) VALUES (?,?,7,1,2),(?,?,7,1,3),(?,?,7,2,1)",
				TestShop.SHOP_ID, TestShop.SHOP_CODE, TestShop.SHOP_ID, TestShop.SHOP_CODE, TestShop.SHOP_ID, TestShop.SHOP_CODE);
		assertEquals("success", run.run("deleteProductionDetails", "key", com.welbetra.cipher.EncryptionDecryption.encrypt("7")));
		// Deleting gives back every part row: product 1 gains 2 + 3 = 5 (10 to 15) and product 2
		// gains 1. Product 3 loses the 2 that were made, from 20 to 18.
		assertEquals("15", stock("1"));
		assertEquals("6", stock("2"));
		assertEquals("18", stock("3"));
		// Every part row of production 7 must be gone.
		assertEquals("0", shop("SELECT COUNT(*) FROM production_product_details_master WHERE shop_id = ? AND production_id = 7"));
	}

	/**
	 * Returns a new array of a followed by b, for example the shared fields plus one line's own
	 * fields.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
