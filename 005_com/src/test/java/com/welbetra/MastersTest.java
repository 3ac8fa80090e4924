/*
 * Exercises the master-data actions through StrutsRun in a session that is logged into a freshly
 * reset test shop. Each test changes data through actions, then reads it back through a listing
 * action's getters, the JSON the action writes to the response, or a SQL query bound to the test
 * shop's id. A duplicate or invalid entry must return "input" and leave an action error naming the
 * problem.
 */
package com.welbetra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.jspRedirect.GodownManagementJsp;

import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The masters, each added, changed, removed and listed through its actions as Struts runs them. */
class MastersTest {

	/**
	 * Replaced before each test by a new logged-in run, so session lists built by earlier actions
	 * last only within one test.
	 */
	private StrutsRun run;

	@AfterAll
	static void removeShop() throws Exception {
		TestShop.remove();
	}

	@BeforeEach
	void login() throws Exception {
		TestShop.reset(30);
		run = TestShop.loggedIn();
	}

	/**
	 * Puts the test shop id first among the bind values, so the query's first placeholder must be
	 * the shop_id one; shop(sql, "5") binds SHOP_ID, then "5". It returns the single string that
	 * TestShop.value gives for the query.
	 */
	private String shop(String sql, String... values) throws Exception {
		String[] all = new String[values.length + 1];
		all[0] = TestShop.SHOP_ID;
		System.arraycopy(values, 0, all, 1, values.length);
		return TestShop.value(sql, all);
	}

	/**
	 * Matches by substring against the errors of the last action run, so it must be called right
	 * after the action whose errors it checks.
	 */
	private boolean hasError(String text) {
		return ((ActionSupport) run.action).getActionErrors().stream().anyMatch(e -> e.contains(text));
	}

	@Test
	void godownsAreAddedUpdatedDeletedAndListed() throws Exception {
		assertEquals("success", run.run("addNewGodown", "godownCode", "G1", "godownName", "Main", "godownAddress", "Pune"));
		assertEquals("success", run.run("addNewGodown", "godownCode", "G2", "godownName", "Second", "godownAddress", "Nashik"));
		// A second godown with the code G1 is refused, even though its name differs.
		assertEquals("input", run.run("addNewGodown", "godownCode", "G1", "godownName", "Again", "godownAddress", "Pune"));
		assertTrue(hasError("already added"));

		// The new godown's id is read from the table so that the update and delete can name it.
		String id = shop("SELECT godown_id FROM shop_godown_master WHERE shop_id = ? AND godown_code = 'G1'");
		// The update sends the old code as originalGodownCode next to the new one. Here both are
		// G1.
		assertEquals("success", run.run("updateGodown", "godownId", id, "originalGodownCode", "G1", "godownCode", "G1",
				"godownName", "Central", "godownAddress", "Mumbai"));
		assertEquals("success", run.run("deleteGodown", "godownId",
				shop("SELECT godown_id FROM shop_godown_master WHERE shop_id = ? AND godown_code = 'G2'"), "godownCode", "G2"));

		assertEquals("success", run.run("godownManagementJsp"));
		assertEquals("/godowns.jsp", run.response.getForwardedUrl());
		java.util.List<java.util.HashMap<String, String>> list = ((GodownManagementJsp) run.action).getGodownList();
		assertEquals(1, list.size());
		// After G2 is deleted, only G1 is listed, and its name comes back upper-cased: "Central"
		// is stored as "CENTRAL".
		assertEquals("CENTRAL", list.get(0).get("GODOWN_NAME"));
	}

	@Test
	void taxIsAddedAndAnEmptyNameRefused() throws Exception {
		assertEquals("success", run.run("addNewTax", "taxName", "GST5", "taxPercentage", "5"));
		// CAST to UNSIGNED makes the stored percentage read as "5", so the comparison does not
		// depend on how decimals are formatted.
		assertEquals("5", shop("SELECT CAST(taxpercentage AS UNSIGNED) FROM shop_tax_table_master WHERE shop_id = ? AND tax_name = 'GST5'"));
		assertEquals("input", run.run("addNewTax", "taxName", "", "taxPercentage", "12"));
		// An empty tax name is refused with an error naming the field.
		assertTrue(hasError("TAX Name"));
	}

	@Test
	void salesmanIsAddedAndUpdated() throws Exception {
		assertEquals("success", run.run("addNewSalesman", "salesmanName", "Ravi", "mobileNumber", "9876543210",
				"address", "Pune", "commissionPercentage", "2"));
		// The name is looked up as 'RAVI' because the add stores names upper-cased.
		String id = shop("SELECT salesman_id FROM shop_salesman_master WHERE shop_id = ? AND salesman_name = 'RAVI'");
		assertEquals("success", run.run("updateSalesmanDetails", "salesmanId", id, "salesmanName", "Ravi K",
				"mobileNumber", "9876543211", "address", "Pune", "commissionPercentage", "3", "active", "true"));
		assertEquals("9876543211", shop("SELECT mobile_number FROM shop_salesman_master WHERE shop_id = ? AND salesman_id = ?", id));
	}

	@Test
	void employeeIsAddedFoundAndUpdated() throws Exception {
		String[] fields = { "employeeName", "Asha", "employeeMobileNumber", "9822012345", "address", "Pune",
				"birthDate", "01-01-1990", "employeeAADHARNumber", "123412341234", "employeePANNumber", "ABCDE1234F",
				"employeeBankName", "SBI", "employeeAccNumber", "111", "employeeIFSCCode", "SBIN0001",
				"employeeBankBranch", "Pune", "designation", "SUPERVISOR" };
		assertEquals("success", run.run("addNewEmployeeDetails", fields));
		// Sending the same fields a second time is refused as already added.
		assertEquals("input", run.run("addNewEmployeeDetails", fields));
		assertTrue(hasError("already added"));

		assertEquals("success", run.run("searchEmployeeInfo", "searchOption", "BYNAME", "key", "ash"));
		String json = run.response.getContentAsString();
		assertTrue(json.contains("\"employeeName\":\"ASHA\""), json);
		// Takes the "key" of the first entry in employeeInfoList out of the JSON. This key is
		// passed back unchanged to open the employee page and to update the record.
		String key = json.replaceAll(".*\"employeeInfoList\":\\[\\{[^}]*\"key\":\"([^\"]+)\".*", "$1");

		assertEquals("success", run.run("updateEmployeeDetailsJsp", "key", key));
		assertEquals("/employee.jsp", run.response.getForwardedUrl());
		fields[1] = "Asha Patil";
		// The update sends the same fields with the name changed, plus the key pair appended at
		// the end.
		String[] update = java.util.Arrays.copyOf(fields, fields.length + 2);
		update[fields.length] = "key";
		update[fields.length + 1] = key;
		assertEquals("success", run.run("updateEmployeeDetails", update));
		// There is no id filter, because the shop holds only this one employee. The single value
		// is therefore the updated, upper-cased name.
		assertEquals("ASHA PATIL", shop("SELECT employee_name FROM shop_employee_master WHERE shop_id = ?"));
	}

	@Test
	void labelsAndCapsAreAddedAndListed() throws Exception {
		assertEquals("success", run.run("addNewLabel", "labelCode", "L1", "labelName", "Front", "labelDetails", "Red", "customerId", "1"));
		// With an empty customerId, the label add is refused with input.
		assertEquals("input", run.run("addNewLabel", "labelCode", "L2", "labelName", "Back", "labelDetails", "Red", "customerId", ""));
		assertEquals("success", run.run("addNewCap", "capCode", "C1", "capName", "Blue", "capDetails", "Small", "customerId", "1"));
		assertEquals("success", run.run("addNewLabelJsp"));
		assertEquals(1, ((com.welbetra.jspRedirect.AddNewLabelJsp) run.action).getLabelMasterList().size());
		assertEquals("success", run.run("addNewCapJsp"));
		// The cap list resolves customerId 1 to that customer's upper-cased name.
		assertEquals("RAMESH", ((com.welbetra.jspRedirect.AddNewCapJsp) run.action).getCapMasterList().get(0).getCustomerName());
	}

	@Test
	void productStockIsAddedAndLookedUp() throws Exception {
		assertEquals("success", run.run("addProductToStock", "productName", "1-SOAP-P1", "quantity", "5"));
		// Adding 5 to the reset stock of 10 for product 1 gives 15.
		assertEquals("15", shop("SELECT CAST(in_stock_quantity AS UNSIGNED) FROM shop_product_master WHERE shop_id = ?"));
		// Both an empty quantity and a negative quantity are refused with input.
		assertEquals("input", run.run("addProductToStock", "productName", "1-SOAP-P1", "quantity", ""));
		assertEquals("input", run.run("addProductToStock", "productName", "1-SOAP-P1", "quantity", "-3"));

		// A lookup by product code P1 gives the name built with the alias SP. getAliasFullName
		// then maps SP back to the full name, which ends in P1.
		assertEquals("success", run.run("getBarcodeProductInfo", "productCode", "P1"));
		assertTrue(run.response.getContentAsString().contains("\"compositeProductName\":\"1-SOAP-SP\""));
		assertEquals("success", run.run("getAliasFullName", "aliasValue", "SP", "customerName", "1-RAMESH-9800000001-REGULER"));
		assertTrue(run.response.getContentAsString().contains("\"fullName\":\"1-SOAP-P1\""));
		assertEquals("success", run.run("getNewProductCodeForNewProduct"));
		// The response must be a one-field JSON object whose code is made of digits only.
		assertTrue(run.response.getContentAsString().matches("\\{\"productCode\":\"\\d+\"\\}"));
	}

	@Test
	void customerIsFoundAndItsOpeningBalanceKept() throws Exception {
		assertEquals("success", run.run("searchCustomerInfo", "searchOption", "BYNAME", "key", "ram"));
		String json = run.response.getContentAsString();
		// Takes the key out of the JSON in the same way as for employees, but from custInfoList.
		String key = json.replaceAll(".*\"custInfoList\":\\[\\{[^}]*\"key\":\"([^\"]+)\".*", "$1");
		assertEquals("success", run.run("updateCustOpeningBalance", "key", key, "custName", "RAMESH", "custAddress", "PUNE",
				"openingBalanceDate", "01-04-2026", "amount", "500"));
		// The outstanding amount is the opening balance of 500 saved just before, since this test
		// adds no bills.
		assertEquals("success", run.run("getCustomerCreditAmount", "customerName", "1-RAMESH"));
		assertTrue(run.response.getContentAsString().contains("\"outstandingAmount\":\"500\""));
	}

	@Test
	void supplierSearchPageOpens() throws Exception {
		assertEquals("success", run.run("searchSupplierJsp"));
		Map<String, String> options = ((com.welbetra.jspRedirect.SearchSupplierJsp) run.action).getSupplierSearchOptionList();
		// The page is asked only for a non-empty option map and for no action errors.
		assertTrue(!options.isEmpty());
		assertNull(((ActionSupport) run.action).getActionErrors().stream().findAny().orElse(null));
	}
}
