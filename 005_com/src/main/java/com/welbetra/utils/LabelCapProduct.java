/*
 * Holds one product row's fields, kept as nullable wrappers and strings, and converts them into a
 * ProductBarcodeDetailsDAO for the barcode session data. LabelCapProductUtil fills instances from
 * shop_product_master through the setters, reads them back through the getters, and sets
 * newlyCreated to say whether the row was just inserted. toBarcodeDao is the only method with
 * logic; every other member is a plain accessor.
 */
package com.welbetra.utils;

import com.welbetra.DAO.ProductBarcodeDetailsDAO;

public class LabelCapProduct {
	
	private String productId;
	private String productName;
	private String productNameMar;
	private String productCode;
	private String alias;
	private String lowStockCount;
	private Float purchaseRate;
	private Float customerSalesPrice;
	private Float dealerSalesPrice;
	private Float retailerSalesPrice;
	private String taxId;
	private Float taxPercentage;
	private String purchaseUnit;
	private String salesUnit;
	private String hsnCode;
	private String stockConversionRatio;
	private String rackNumber;
	private Float barcodeMrp;
	private String discountType;
	private Float discount;
	private Float salesPrice;
	private Float defaultBarcodeQty;
	/**
	 * Defaults to false; findOrCreate sets it to true only after it inserts a new product row, and
	 * to false when it reuses a mapped or same-named product.
	 */
	private boolean newlyCreated;

	/**
	 * Copies the identity, tax, price and unit fields into a new DAO, turning null numbers into 0
	 * and a null alias into "NA". stockQty becomes the in-stock quantity, and the second stock
	 * quantity is always 0. lowStockCount, purchaseUnit, dealer and retailer prices,
	 * stockConversionRatio and rackNumber are not carried over.
	 */
	public ProductBarcodeDetailsDAO toBarcodeDao(float stockQty){

		ProductBarcodeDetailsDAO dao = new ProductBarcodeDetailsDAO();
		dao.setProductId(productId);
		dao.setProductCode(productCode);
		dao.setProductNameEn(productName);
		dao.setProductNameMr(productNameMar);

		// taxId is held as text, so it is parsed here. Null, empty or non-numeric input ends as 0:
		// for example "12" gives 12, while "12a" or " 5" with a space throws inside parseInt and
		// is caught as 0.
		int taxIdOut = 0;
		try {
			if (taxId != null && !taxId.equals("")) taxIdOut = Integer.parseInt(taxId);
		} catch (Exception ex) {
			taxIdOut = 0;
		}

		dao.setTaxId(taxIdOut);
		dao.setTaxPercentage(taxPercentage == null ? 0f : taxPercentage.floatValue());
		dao.setSalesUnit(salesUnit);
		dao.setHsnSacCode(hsnCode);
		dao.setBarcodeMRP(barcodeMrp == null ? 0f : barcodeMrp.floatValue());
		dao.setDiscountType(discountType);
		dao.setDiscount(discount == null ? 0f : discount.floatValue());
		dao.setSalesPrice(salesPrice == null ? 0f : salesPrice.floatValue());
		// Only null becomes 1 here, so a stored 0 is passed on as 0.
		dao.setBarCodeQuantity(defaultBarcodeQty == null ? 1f : defaultBarcodeQty.floatValue());
		dao.setProductAlias(alias == null ? "NA" : alias);
		dao.setInStockQuantity(stockQty);
		dao.setInStockQuantity2(0f);
		dao.setPurchasePrice(purchaseRate == null ? 0f : purchaseRate.floatValue());
		dao.setCustomerSalePrice(customerSalesPrice == null ? 0f : customerSalesPrice.floatValue());

		return dao;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductNameMar() {
		return productNameMar;
	}

	public void setProductNameMar(String productNameMar) {
		this.productNameMar = productNameMar;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getLowStockCount() {
		return lowStockCount;
	}

	public void setLowStockCount(String lowStockCount) {
		this.lowStockCount = lowStockCount;
	}

	public Float getPurchaseRate() {
		return purchaseRate;
	}

	public void setPurchaseRate(Float purchaseRate) {
		this.purchaseRate = purchaseRate;
	}

	public Float getCustomerSalesPrice() {
		return customerSalesPrice;
	}

	public void setCustomerSalesPrice(Float customerSalesPrice) {
		this.customerSalesPrice = customerSalesPrice;
	}

	public Float getDealerSalesPrice() {
		return dealerSalesPrice;
	}

	public void setDealerSalesPrice(Float dealerSalesPrice) {
		this.dealerSalesPrice = dealerSalesPrice;
	}

	public Float getRetailerSalesPrice() {
		return retailerSalesPrice;
	}

	public void setRetailerSalesPrice(Float retailerSalesPrice) {
		this.retailerSalesPrice = retailerSalesPrice;
	}

	public String getTaxId() {
		return taxId;
	}

	public void setTaxId(String taxId) {
		this.taxId = taxId;
	}

	public Float getTaxPercentage() {
		return taxPercentage;
	}

	public void setTaxPercentage(Float taxPercentage) {
		this.taxPercentage = taxPercentage;
	}

	public String getPurchaseUnit() {
		return purchaseUnit;
	}

	public void setPurchaseUnit(String purchaseUnit) {
		this.purchaseUnit = purchaseUnit;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public String getHsnCode() {
		return hsnCode;
	}

	public void setHsnCode(String hsnCode) {
		this.hsnCode = hsnCode;
	}

	public String getStockConversionRatio() {
		return stockConversionRatio;
	}

	public void setStockConversionRatio(String stockConversionRatio) {
		this.stockConversionRatio = stockConversionRatio;
	}

	public String getRackNumber() {
		return rackNumber;
	}

	public void setRackNumber(String rackNumber) {
		this.rackNumber = rackNumber;
	}

	public Float getBarcodeMrp() {
		return barcodeMrp;
	}

	public void setBarcodeMrp(Float barcodeMrp) {
		this.barcodeMrp = barcodeMrp;
	}

	public String getDiscountType() {
		return discountType;
	}

	public void setDiscountType(String discountType) {
		this.discountType = discountType;
	}

	public Float getDiscount() {
		return discount;
	}

	public void setDiscount(Float discount) {
		this.discount = discount;
	}

	public Float getSalesPrice() {
		return salesPrice;
	}

	public void setSalesPrice(Float salesPrice) {
		this.salesPrice = salesPrice;
	}

	public Float getDefaultBarcodeQty() {
		return defaultBarcodeQty;
	}

	public void setDefaultBarcodeQty(Float defaultBarcodeQty) {
		this.defaultBarcodeQty = defaultBarcodeQty;
	}

	public boolean isNewlyCreated() {
		return newlyCreated;
	}

	public void setNewlyCreated(boolean newlyCreated) {
		this.newlyCreated = newlyCreated;
	}

	
}
