/*
 * Builds a bill one product line per request, keeping the lines and the header in the session
 * between adds. validate runs first: it loads the account list and rejects missing fields, an
 * unknown or duplicate product, and a quantity above stock. execute then unboxes the numeric
 * fields relying on those checks and prices the line from the shop's discount setting and the
 * chosen rate type. It appends the line, lets totalLines renumber and re-total every line, and
 * fills the header and payment figures. Both methods share the session keys productList,
 * billInformation and shop_settings.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.resource.CheckAlreadyAvailable;
import com.welbetra.resource.GetListResource;
import com.welbetra.utils.GetAccountListForDrCr;
import com.welbetra.utils.GetLastBillNumber;
import com.welbetra.utils.GetProductStockByName;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Adds one product line to the bill held in the session (billInformation, productList), with the
 * amounts, discount and tax worked out as the challan's add does, and fills the bill header from
 * the form.
 */
public class AddProductToBill extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled by setSession before validate and execute; it is the only route to the stored bill,
	 * so both methods need it.
	 */
	private SessionMap<String, Object> sessionMap;

	private String billType;
	private String billNumber;
	private String billDateTime;
	private String paymentType;
	private String customerName; // id-name-mobile-type of the customer
	private String productName; // id-name-code of the product
	private String productMarathiName;
	private String salesUnit;
	private String taxId;
	/**
	 * execute compares this with "INCLUDEGST"; any other non-empty value means tax is added on top
	 * of the rate.
	 */
	private String rateType;
	private Float salesRate;
	private Float quantity;
	private Float quantity2;
	/**
	 * Per-unit rupees or a percentage, depending on the shop's discount_type setting.
	 */
	private Float discountRupees;
	private Float amount;
	private Float amountAfterDiscount;
	private Float makingLabourAmount;
	private Float transportCharge;
	private String batchId;
	private String expiryDate;

	/**
	 * These six totals have no setters; only execute fills them, from totalLines and the payment
	 * type.
	 */
	private Float totalAmount;
	private Float totalDiscount;
	private Float totalAmouAfterDisount;
	private Float amountPaid;
	private Float returnAmount;
	private Float cashAmount;

	/**
	 * Starts empty so its getter never returns null; validate replaces it with the shop's account
	 * list.
	 */
	private Map<String, String> accountList = new LinkedHashMap<String, String>();

	private String lastBillNumber;

	public String execute() {
		HashMap<String, String> settings = (HashMap<String, String>) getSessionMap().get("shop_settings");
		String discountType = settings.get("discount_type");
		setLastBillNumber(GetLastBillNumber.getLastBillNumber(getBillType(), getSessionMap()));

		List<BillProductInfoDAO> productInfoList = (List<BillProductInfoDAO>) getSessionMap().get("productList");
		BillInformationDAO billInfoDAO = (BillInformationDAO) getSessionMap().get("billInformation");
		// The first add of a bill finds neither object in the session and starts a new list and
		// header; later adds extend the stored ones.
		if (productInfoList == null) {
			productInfoList = new ArrayList<BillProductInfoDAO>();
		}
		if (billInfoDAO == null) {
			billInfoDAO = new BillInformationDAO();
		}

		// These unboxings rely on validate having rejected a null rate, quantity or discount.
		float floatSalesRate = getSalesRate();
		float floatQuantity = getQuantity();
		float floatDiscount = getDiscountRupees();
		// "##" rounds to a whole number. For example, rate 100 and quantity 3 with 5 off per unit
		// gives 300 - 15 = 285; with 10 percent it gives 300 - 30 = 270. If discount_type is
		// neither value, the amountAfterDiscount submitted with the form is kept.
		DecimalFormat dfRound = new DecimalFormat("##");
		if ("PERQUANTITY".equals(discountType)) {
			setAmountAfterDiscount(Float.valueOf(dfRound.format((floatSalesRate * floatQuantity) - (floatDiscount * floatQuantity))));
		}
		if ("PERCENTAGE".equals(discountType)) {
			float total = floatSalesRate * floatQuantity;
			setAmountAfterDiscount(Float.valueOf(dfRound.format(total - total * (floatDiscount / 100.0f))));
		}

		BillProductInfoDAO productInfoDAO = new BillProductInfoDAO();
		String[] productParts = getProductName().split("-");
		productInfoDAO.setProductId(productParts[0]);
		productInfoDAO.setProductName(productParts[1]);
		productInfoDAO.setProductCode(productParts[2]);
		productInfoDAO.setProductNameMarathi(getProductMarathiName());
		productInfoDAO.setSalesUnit(getSalesUnit());
		productInfoDAO.setTaxId(getTaxId());
		productInfoDAO.setSalesRate(floatSalesRate);
		productInfoDAO.setQuantity(floatQuantity);
		// The second quantity is kept only when add_quntity2 is TRUE and a value came with the
		// form; otherwise the line gets 0.
		productInfoDAO.setQuantity2("TRUE".equals(settings.get("add_quntity2")) && getQuantity2() != null ? getQuantity2() : 0.0f);
		if ("PERQUANTITY".equals(discountType)) {
			productInfoDAO.setDiscountRupees(floatDiscount);
		} else {
			// For a percentage, the rupee discount is the form amount minus the rounded discounted
			// amount, for example 300 - 270 = 30.
			productInfoDAO.setDiscountPecentage(floatDiscount);
			productInfoDAO.setDiscountRupees(getAmount() - getAmountAfterDiscount());
		}
		// The making charge counts only when add_making_charge_column is TRUE and a value was
		// sent; otherwise it is set to 0 so the sums below can unbox it.
		if (!"TRUE".equals(settings.get("add_making_charge_column")) || getMakingLabourAmount() == null) {
			setMakingLabourAmount(0.0f);
		}
		productInfoDAO.setMakingLaborCharge(getMakingLabourAmount());
		productInfoDAO.setProductReturn(false);
		productInfoDAO.setAddedToDB(false);
		productInfoDAO.setShopId((String) getSessionMap().get("shopId"));
		productInfoDAO.setShopCode((String) getSessionMap().get("shopCode"));
		productInfoDAO.setBatchId(getBatchId() == null || getBatchId().equals("") ? "NA" : getBatchId());
		productInfoDAO.setExpiryDate(getExpiryDate() == null || getExpiryDate().equals("") ? "NA" : getExpiryDate());

		float floatAmountAftDiscount = getAmountAfterDiscount();
		// The lookup must return both TAX-NAME and TAX-PERCENTAGE; a missing percentage makes
		// parseFloat throw.
		Map<String, String> taxInfo = GetListResource.GetTaxNamePercentage(getTaxId(), getSessionMap());
		String taxName = taxInfo.get("TAX-NAME");
		float taxPercentage = Float.parseFloat(taxInfo.get("TAX-PERCENTAGE"));
		productInfoDAO.setTaxName(taxName);
		productInfoDAO.setTaxPercentage(taxPercentage);

		// With GST the amount holds the tax, which is taken out of it; without GST it is added.
		float grossAmount = floatAmountAftDiscount;
		float totalTax;
		float addedTax = 0;
		// At 18 percent, INCLUDEGST turns 118 into gross 100 and tax 18, leaving the line at 118.
		// Any other rate type keeps gross at 100, computes tax 18 and adds it later, giving 118.
		if (getRateType().equals("INCLUDEGST")) {
			grossAmount = floatAmountAftDiscount / (taxPercentage + 100) * 100.0f;
			totalTax = floatAmountAftDiscount - grossAmount;
		} else {
			totalTax = floatAmountAftDiscount * (taxPercentage / 100.0f);
			addedTax = totalTax;
		}
		float igst = 0, sgst = 0, cgst = 0;
		// A tax whose name contains IGST, in any case, goes wholly to IGST. Any other tax is split
		// evenly, so 18 becomes SGST 9 and CGST 9.
		if (taxName.toUpperCase().contains("IGST")) {
			igst = totalTax;
		} else {
			sgst = totalTax / 2.0f;
			cgst = totalTax / 2.0f;
		}
		// Only gross and the tax parts are rounded to two decimals; the discount and the line
		// amounts keep full float precision.
		DecimalFormat df = new DecimalFormat("0.00");
		// Taken before tax and the making charge are added, so the discount is the form amount
		// minus the discounted amount.
		productInfoDAO.setProductTotalDiscount(getAmount() - floatAmountAftDiscount);
		productInfoDAO.setGrossAmount(Float.valueOf(df.format(grossAmount)));
		productInfoDAO.setSgst(Float.valueOf(df.format(sgst)));
		productInfoDAO.setCgst(Float.valueOf(df.format(cgst)));
		productInfoDAO.setIgst(Float.valueOf(df.format(igst)));
		// Both line totals get the same added tax and making charge, so amount minus
		// amountAfterDiscount still equals the discount. For example, amount 300, discounted 270,
		// 18 percent excluded and making 10 give tax 48.6, amountAfterDiscount 328.6 and amount
		// 358.6.
		productInfoDAO.setAmountAfterDiscount(floatAmountAftDiscount + addedTax + getMakingLabourAmount());
		productInfoDAO.setAmount(getAmount() + addedTax + getMakingLabourAmount());
		productInfoList.add(productInfoDAO);
		// Totals are recomputed over the whole list rather than adjusted by this line, so serials
		// and sums match whatever lines the list holds.
		float[] totals = totalLines(productInfoList, billInfoDAO);
		float floatTotalAmtAfterDiscount = totals[2];

		// The header: a known customer comes as id-name-mobile-type, a new one as name-mobile.
		String[] custData = getCustomerName().split("-");
		// Four or more parts mark a known customer; fewer mean a typed name, optionally followed
		// by a mobile. For example, "abc-98" gives id 0, name ABC and mobile 98, while "abc" alone
		// gets mobile 9999999999.
		if (custData.length > 3) {
			billInfoDAO.setCustId(custData[0]);
			billInfoDAO.setCustomerName(custData[1]);
			billInfoDAO.setCustomerMobile(custData[2]);
			billInfoDAO.setCustomerType(custData[3]);
		} else {
			billInfoDAO.setCustId("0");
			billInfoDAO.setCustomerName(custData[0].trim().toUpperCase());
			billInfoDAO.setCustomerMobile(custData.length > 1 ? custData[1] : "9999999999");
			billInfoDAO.setCustomerType("REGULER");
		}
		billInfoDAO.setBillType(getBillType());
		billInfoDAO.setBillNumber(getBillNumber());
		billInfoDAO.setBillDate(getBillDateTime());
		billInfoDAO.setPaymentType(getPaymentType());
		// The transport charge is only stored on the header; it is not part of the totals computed
		// above.
		billInfoDAO.setTransportCharge(getTransportCharge());

		totalAmount = totals[0];
		totalDiscount = totals[1];
		totalAmouAfterDisount = floatTotalAmtAfterDiscount;
		// A cash bill shows the whole total as paid and as cash. Any other payment type shows
		// nothing paid and a return amount of minus the total, such as -328.6.
		if (getPaymentType().equals("CASH")) {
			amountPaid = floatTotalAmtAfterDiscount;
			returnAmount = 0f;
			cashAmount = floatTotalAmtAfterDiscount;
		} else {
			amountPaid = 0f;
			returnAmount = -floatTotalAmtAfterDiscount;
			cashAmount = 0f;
		}

		// Storing both back is what keeps a newly created list and header for the next request.
		getSessionMap().put("billInformation", billInfoDAO);
		getSessionMap().put("productList", productInfoList);
		addActionMessage("Product added successfully to list !");

		// The form fields are cleared so the next add starts blank; the stored line already holds
		// its own values, so clearing does not change it.
		setProductName("");
		setQuantity(0.0f);
		setSalesRate(0.0f);
		setAmount(0.0f);
		setDiscountRupees(0.0f);
		setAmountAfterDiscount(0.0f);
		setMakingLabourAmount(0.0f);
		return "success";
	}

	/**
	 * Numbers the bill's lines again and puts their totals in the bill header, which is then
	 * unsaved; returns the amount, the discount and the amount after discount of all lines.
	 */
	public static float[] totalLines(List<BillProductInfoDAO> lines, BillInformationDAO billInfoDAO) {
		float totalAmount = 0, totalDiscount = 0, totalAfterDiscount = 0;
		// Serials are reassigned from 1 in list order on each call, so they stay consecutive
		// however the list changed before.
		int srNo = 1;
		for (BillProductInfoDAO infoDAO : lines) {
			infoDAO.setSerialNumber(String.valueOf(srNo++));
			totalAmount += infoDAO.getAmount();
			totalAfterDiscount += infoDAO.getAmountAfterDiscount();
			totalDiscount += infoDAO.getProductTotalDiscount();
		}
		// The header gets the discount and after-discount sums but not totalAmount, which only
		// goes back to the caller. An empty list gives three zeros.
		billInfoDAO.setTotalProductDiscount(totalDiscount);
		billInfoDAO.setTotalAfterDiscountBillAmount(totalAfterDiscount);
		// this total holds no direct discount, so none is left on the header to be added back
		billInfoDAO.setDirectDiscountAmount(0f);
		billInfoDAO.setBillSaved(false);
		return new float[] { totalAmount, totalDiscount, totalAfterDiscount };
	}

	@Override
	public void validate() {
		// Loaded first so the account list is filled even when the checks below reject the input.
		accountList = GetAccountListForDrCr.getAccountList(getSessionMap());
		List<BillProductInfoDAO> productInfoList = (List<BillProductInfoDAO>) getSessionMap().get("productList");

		// paymentType is only checked for null, so an empty value passes.
		if (getCustomerName() == null || getCustomerName().trim().equals("") || getProductName() == null
				|| getProductName().equals("") || getSalesUnit() == null || getSalesUnit().equals("")
				|| getTaxId() == null || getTaxId().equals("") || getPaymentType() == null) {
			addActionError("Fields marked with astrik(*) are mandetory 1!");
		}
		if (getSalesRate() == null || getQuantity() == null || getDiscountRupees() == null || getAmount() == null) {
			addActionError("Fields marked with astrik(*) are mandetory 2!");
		}
		// The rate type is checked only when the other fields passed, so its message never appears
		// alongside the missing-field ones.
		if (!hasActionErrors() && (getRateType() == null || getRateType().equals(""))) {
			addActionError("Please select rate type!");
		}
		// Stops here so the parsing and lookups below never see missing values.
		if (hasActionErrors()) {
			return;
		}

		String[] productParts = getProductName().split("-");
		if (productParts.length < 3) {
			addActionError("Please provide correct product name (with -)! ");
			return;
		}
		// Matches the name part against product_name_eng; a hit comes back as "true" in the first
		// element.
		String[] result = new CheckAlreadyAvailable().checkAvaibility("shop_product_master", "product_name_eng", "NA", productParts[1], getSessionMap());
		if (!"true".equals(result[0])) {
			addActionError("Product name given not found ! Please provide correct product name !");
			return;
		}

		HashMap<String, String> settings = (HashMap<String, String>) getSessionMap().get("shop_settings");
		// Runs only when the setting is exactly FALSE, and compares product names, not ids or
		// codes. With no productList yet there is nothing to compare.
		if ("FALSE".equals(settings.get("add_duplicate_items_to_bill")) && productInfoList != null) {
			for (BillProductInfoDAO infoDAO : productInfoList) {
				if (infoDAO.getProductName().equals(productParts[1])) {
					addActionError("Product is alredy added to list!");
				}
			}
		}

		if (!hasActionErrors()) {
			// Stock is looked up by product id and code, and "NA" signals a failed lookup. Stock 5
			// allows quantity 5 (5 - 5 = 0) but rejects 6. Only this line's quantity is compared,
			// not quantities of the same product already in the list.
			String dbStockQuantity = GetProductStockByName.getProductStockByName(productParts[0], productParts[2], getSessionMap());
			if ("NA".equals(dbStockQuantity)) {
				addActionError("Error while getting DB stock quantity of product!");
			} else {
				float dbStockQuantityFloat = Float.parseFloat(dbStockQuantity);
				if (dbStockQuantityFloat <= 0 || dbStockQuantityFloat - getQuantity() < 0) {
					addActionError("Quantity is less (" + dbStockQuantity + ") in stock of " + productParts[1] + "! Cannot Sale!");
				}
			}
		}
	}

	@Override
	public void setSession(Map<String, Object> map) {
		// The cast requires the framework to pass a SessionMap; any other Map type fails here.
		sessionMap = (SessionMap<String, Object>) map;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getBillNumber() {
		return billNumber;
	}

	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}

	public String getBillDateTime() {
		return billDateTime;
	}

	public void setBillDateTime(String billDateTime) {
		this.billDateTime = billDateTime;
	}

	public String getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(String paymentType) {
		this.paymentType = paymentType;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductMarathiName() {
		return productMarathiName;
	}

	public void setProductMarathiName(String productMarathiName) {
		this.productMarathiName = productMarathiName;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public String getRateType() {
		return rateType;
	}

	public void setRateType(String rateType) {
		this.rateType = rateType;
	}

	public Float getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(Float salesRate) {
		this.salesRate = salesRate;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

	public Float getQuantity2() {
		return quantity2;
	}

	public void setQuantity2(Float quantity2) {
		this.quantity2 = quantity2;
	}

	public Float getDiscountRupees() {
		return discountRupees;
	}

	public void setDiscountRupees(Float discountRupees) {
		this.discountRupees = discountRupees;
	}

	public Float getAmount() {
		return amount;
	}

	public void setAmount(Float amount) {
		this.amount = amount;
	}

	public Float getAmountAfterDiscount() {
		return amountAfterDiscount;
	}

	public void setAmountAfterDiscount(Float amountAfterDiscount) {
		this.amountAfterDiscount = amountAfterDiscount;
	}

	public Float getMakingLabourAmount() {
		return makingLabourAmount;
	}

	public void setMakingLabourAmount(Float makingLabourAmount) {
		this.makingLabourAmount = makingLabourAmount;
	}

	public Float getTransportCharge() {
		return transportCharge;
	}

	public void setTransportCharge(Float transportCharge) {
		this.transportCharge = transportCharge;
	}

	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public Float getTotalAmount() {
		return totalAmount;
	}

	public Float getTotalDiscount() {
		return totalDiscount;
	}

	public Float getTotalAmouAfterDisount() {
		return totalAmouAfterDisount;
	}

	public Float getAmountPaid() {
		return amountPaid;
	}

	public Float getReturnAmount() {
		return returnAmount;
	}

	public Float getCashAmount() {
		return cashAmount;
	}

	public Map<String, String> getAccountList() {
		return accountList;
	}

	public String getLastBillNumber() {
		return lastBillNumber;
	}

	public void setLastBillNumber(String lastBillNumber) {
		this.lastBillNumber = lastBillNumber;
	}
}
