/*
 * Finds or creates the product variant for one finished product, label and cap within the shop
 * named in the session, and records that link in shop_product_label_cap_map. findOrCreate tries an
 * existing mapping first, then an existing product with the composed name, and only then inserts a
 * new shop_product_master row copied from the finished product under a unique generated short
 * code. syncSessionStock then adds a quantity to the session's barcodeProductDetails map. All
 * queries run on the caller's Connection; statements and result sets are closed here, but the
 * connection is neither committed nor closed.
 */
package com.welbetra.utils;

import com.welbetra.DAO.ProductBarcodeDetailsDAO;
import com.welbetra.resource.GetNewIdForNewEntry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;

public class LabelCapProductUtil {

	/**
	 * Returns the variant product, with newlyCreated showing whether a row was inserted. It throws
	 * SQLException when the finished product, label or cap is missing, when no product id can be
	 * generated, or when the insert or the read-back fails. shopId and shopCode come from the
	 * session and scope every query.
	 */
	public static LabelCapProduct findOrCreate(Connection connection,
			SessionMap<String, Object> session, String finishedProductId,
			String labelId, String capId) throws SQLException {

		String shopId = (String) session.get("shopId");
		String shopCode = (String) session.get("shopCode");

		// The mapping is checked first, so a repeat request for the same combination returns the
		// same product without reading label or cap codes.
		LabelCapProduct existing = findMappedProduct(connection,shopId,shopCode,finishedProductId,labelId,capId);

		if (existing != null) {
			return existing;
		}

		LabelCapProduct finished = loadProductById(connection,shopId,shopCode,finishedProductId);

		if (finished == null) {
			throw new SQLException("Finished product was not found in product master.");
		}

		String labelCode = loadCode(connection,"SELECT label_code FROM shop_label_master WHERE label_id = ? AND shop_id = ? AND shop_code = ?",shopId,shopCode,labelId);

		String capCode = loadCode(connection,"SELECT cap_code FROM shop_cap_master WHERE cap_id = ? AND shop_id = ? AND shop_code = ?",shopId,shopCode,capId);

		if (labelCode == null || capCode == null) {
			throw new SQLException("Selected label or cap was not found.");
		}

		// For example, finished name "Mango Juice", label code "L1" and cap code "RED" give "MANGO
		// JUICE L1 RED". With a blank finished name, trim turns " L1 RED" into "L1 RED".
		String newProductName = (blank(finished.getProductName())+ " "+ labelCode
				+ " " + capCode).trim().toUpperCase();

		String newProductNameMar = blank(finished.getProductNameMar());

		// When there is no Marathi name, the English name is used as its base instead.
		if (newProductNameMar.equals("")) {
			newProductNameMar = blank(finished.getProductName());
		}

		newProductNameMar = (newProductNameMar + " "+ labelCode + " " + capCode).trim().toUpperCase();

		// A product already named exactly like the variant is reused and only a mapping is added,
		// so no second row with the same English name is created. If several rows match, only the
		// first returned row is used.
		LabelCapProduct existingProduct = findProductByName(connection,shopId,shopCode,newProductName);

		if (existingProduct != null) {

			insertMap(connection,session,shopId,shopCode,finishedProductId,
					labelId,capId,existingProduct);

			existingProduct.setNewlyCreated(false);
			return existingProduct;
		}

		String shortCode = buildShortCode(finished.getProductCode(),labelCode,capCode);

		shortCode = uniqueShortCode(connection,shopId,shopCode,shortCode);

		// A non-positive id is treated as failure here, whereas insertMap falls back to 1 in the
		// same case.
		int newProductId = GetNewIdForNewEntry.getNewIdForNewEntry("shop_product_master","product_id",session,connection);

		if (newProductId <= 0) {
			throw new SQLException("Could not generate a new product id.");
		}

		// The text form dd-MM-yyyy must stay in step with the '%d-%m-%Y' pattern that STR_TO_DATE
		// uses in the SQL.
		String addDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

		String productSql = "INSERT INTO shop_product_master "+ "(product_id,shop_id,shop_code,add_date,"+ "product_name_eng,product_name_mar,product_short_code,"+ "product_alias,low_stock_count,purchase_rate,"+ "customer_sales_price,dealer_sales_price,retailer_sales_price,"+ "tax_id,tax_percentage,purchase_unit,sales_unit,"+ "hsn_sac_code,stock_conversion_ratio,product_image,"+ "in_stock_quantity,in_stock_quantity_2,rack_number,"+ "barcode_mrp,discount_type,discount_amount_percentage,"+ "sales_price,default_barcode_quantity) "+ "VALUES (?,?,?,STR_TO_DATE(?, '%d-%m-%Y'),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		PreparedStatement pstmt = null;

		try {

			pstmt = connection.prepareStatement(productSql);

			pstmt.setInt(1, newProductId);
			pstmt.setString(2, shopId);
			pstmt.setString(3, shopCode);
			pstmt.setString(4, addDate);
			pstmt.setString(5, newProductName);
			pstmt.setString(6, newProductNameMar);
			pstmt.setString(7, shortCode);
			// The short code is stored as the alias too; shortCodeExists checks both columns, so
			// later codes avoid both.
			pstmt.setString(8, shortCode);
			pstmt.setString(9, blankTo(finished.getLowStockCount(), "0"));
			pstmt.setFloat(10, zero(finished.getPurchaseRate()));
			pstmt.setFloat(11, zero(finished.getCustomerSalesPrice()));
			pstmt.setFloat(12, zero(finished.getDealerSalesPrice()));
			pstmt.setFloat(13, zero(finished.getRetailerSalesPrice()));
			pstmt.setString(14, blankTo(finished.getTaxId(), "0"));
			pstmt.setFloat(15, zero(finished.getTaxPercentage()));
			pstmt.setString(16, blankTo(finished.getPurchaseUnit(), "NA"));
			pstmt.setString(17, blankTo(finished.getSalesUnit(), "NA"));
			pstmt.setString(18, blankTo(finished.getHsnCode(), "NA"));
			pstmt.setString(19, blankTo(finished.getStockConversionRatio(), "1"));

			// The new product starts with no image and zero stock in both quantity columns.
			pstmt.setBinaryStream(20, null);

			pstmt.setFloat(21, 0f);
			pstmt.setFloat(22, 0f);
			pstmt.setString(23, blankTo(finished.getRackNumber(), "NA"));

			pstmt.setFloat(24, zero(finished.getBarcodeMrp()));
			pstmt.setString(25, blankTo(finished.getDiscountType(), "PERQUANTITY"));
			pstmt.setFloat(26, zero(finished.getDiscount()));
			pstmt.setFloat(27, zero(finished.getSalesPrice()));

			// A null or zero default barcode quantity is stored as 1.
			pstmt.setFloat(28,finished.getDefaultBarcodeQty() == null || finished.getDefaultBarcodeQty().floatValue() == 0f? 1f: finished.getDefaultBarcodeQty().floatValue());
			int count = pstmt.executeUpdate();

			if (count <= 0) {
				throw new SQLException("Product could not be added for this label and cap.");
			}

		} finally {

			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (SQLException ignored) {
				}
			}
		}

		// The row is read back so the returned object holds the stored values, including fallbacks
		// such as "NA", and insertMap records its stored id, name and short code.
		LabelCapProduct created = loadProductById(connection,shopId,shopCode,String.valueOf(newProductId));

		if (created == null) {
			throw new SQLException("Product was added but could not be read back.");
		}

		created.setNewlyCreated(true);

		insertMap(connection,session,shopId,shopCode,finishedProductId, labelId,capId,created);

		return created;
	}

	/**
	 * Does nothing when the session, product or product code is null, or when the attribute is not
	 * a Map. Otherwise it looks up the detail by product code, then by product id across all
	 * values. It adds addedQty to that detail, or adds a new DAO whose stock is addedQty.
	 */
	public static void syncSessionStock(SessionMap<String, Object> session,LabelCapProduct product,float addedQty) {

		if (session == null || product == null|| product.getProductCode() == null) {
			return;
		}

		Object rawMap = session.get("barcodeProductDetails");

		if (!(rawMap instanceof Map)) {
			return;
		}

		Map<String, ProductBarcodeDetailsDAO> details = (Map<String, ProductBarcodeDetailsDAO>) rawMap;

		ProductBarcodeDetailsDAO existingDetail = details.get(product.getProductCode());

		if (existingDetail == null) {

			// This scan finds an entry for the same product id stored under another key, so the
			// stock is not split over two entries.
			for (ProductBarcodeDetailsDAO item : details.values()) {

				if (item != null&& product.getProductId() != null&& product.getProductId().equals(item.getProductId())) {

					existingDetail = item;
					break;
				}
			}
		}

		if (existingDetail == null) {
			details.put(product.getProductCode(),product.toBarcodeDao(addedQty));
		} else {

			// A null stock counts as 0; for example, an old 5 plus an added 2.5 gives 7.5.
			float oldQty = existingDetail.getInStockQuantity() == null? 0f: existingDetail.getInStockQuantity().floatValue();

			existingDetail.setInStockQuantity(oldQty + addedQty);
		}

		// Writes the map back under the same session attribute name after the change.
		session.put("barcodeProductDetails", details);
	}

	/**
	 * Returns the product linked to this combination, or null. If the mapping points to a product
	 * row that no longer exists, that mapping is deleted, so findOrCreate can go on and record a
	 * new one.
	 */
	private static LabelCapProduct findMappedProduct(Connection connection,String shopId,String shopCode,String finishedProductId,String labelId,String capId) throws SQLException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String productId = null;

		try {

			String sql = "SELECT product_id FROM shop_product_label_cap_map "+ "WHERE shop_id = ? AND shop_code = ? "+ "AND finished_product_id = ? AND label_id = ? AND cap_id = ?";

			pstmt = connection.prepareStatement(sql);

			pstmt.setString(1, shopId);
			pstmt.setString(2, shopCode);
			pstmt.setString(3, finishedProductId);
			pstmt.setString(4, labelId);
			pstmt.setString(5, capId);

			rs = pstmt.executeQuery();

			if (rs.next()) {
				productId = rs.getString(1);
			}

		} finally {

			close(rs, pstmt);
		}

		if (productId == null) {
			return null;
		}

		LabelCapProduct product = loadProductById(connection,shopId,shopCode,productId);

		if (product == null) {

			deleteMap(connection,shopId,shopCode,finishedProductId,labelId,capId);

			return null;
		}

		product.setNewlyCreated(false);

		return product;
	}

	private static void deleteMap(Connection connection,String shopId,String shopCode,String finishedProductId,String labelId,String capId) throws SQLException {

		PreparedStatement pstmt = null;

		try {

			String sql = "DELETE FROM shop_product_label_cap_map "+ "WHERE shop_id = ? AND shop_code = ? "+ "AND finished_product_id = ? AND label_id = ? AND cap_id = ?";

			pstmt = connection.prepareStatement(sql);

			pstmt.setString(1, shopId);
			pstmt.setString(2, shopCode);
			pstmt.setString(3, finishedProductId);
			pstmt.setString(4, labelId);
			pstmt.setString(5, capId);

			pstmt.executeUpdate();

		} finally {

			close(null, pstmt);
		}
	}

	/**
	 * Matches product_name_eng exactly within the shop, then loads the full row through
	 * loadProductById.
	 */
	private static LabelCapProduct findProductByName(Connection connection,
			String shopId, String shopCode, String productName)
			throws SQLException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		String productId = null;

		try {

			String sql = "SELECT product_id FROM shop_product_master "
					+ "WHERE product_name_eng = ? "
					+ "AND shop_id = ? AND shop_code = ?";

			pstmt = connection.prepareStatement(sql);

			pstmt.setString(1, productName);
			pstmt.setString(2, shopId);
			pstmt.setString(3, shopCode);

			rs = pstmt.executeQuery();

			if (rs.next()) {
				productId = rs.getString(1);
			}

		} finally {

			close(rs, pstmt);
		}

		if (productId == null) {
			return null;
		}

		return loadProductById(connection, shopId, shopCode, productId);
	}

	/**
	 * JDBC getFloat returns 0 for SQL NULL, so the Float fields set here are never null, while the
	 * string fields may be. Returns null when no row matches the id within the shop.
	 */
	private static LabelCapProduct loadProductById(Connection connection,
			String shopId, String shopCode, String productId)
			throws SQLException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			String sql = "SELECT product_id, product_name_eng, product_name_mar, "
					+ "product_short_code, product_alias, low_stock_count, "
					+ "purchase_rate, customer_sales_price, dealer_sales_price, "
					+ "retailer_sales_price, tax_id, tax_percentage, "
					+ "purchase_unit, sales_unit, hsn_sac_code, "
					+ "stock_conversion_ratio, rack_number, barcode_mrp, "
					+ "discount_type, discount_amount_percentage, sales_price, "
					+ "default_barcode_quantity "
					+ "FROM shop_product_master "
					+ "WHERE product_id = ? AND shop_id = ? AND shop_code = ?";

			pstmt = connection.prepareStatement(sql);

			pstmt.setString(1, productId);
			pstmt.setString(2, shopId);
			pstmt.setString(3, shopCode);

			rs = pstmt.executeQuery();

			if (!rs.next()) {
				return null;
			}

			LabelCapProduct product = new LabelCapProduct();

			product.setProductId(rs.getString("product_id"));
			product.setProductName(rs.getString("product_name_eng"));
			product.setProductNameMar(rs.getString("product_name_mar"));
			product.setProductCode(rs.getString("product_short_code"));
			product.setAlias(rs.getString("product_alias"));
			product.setLowStockCount(rs.getString("low_stock_count"));
			product.setPurchaseRate(rs.getFloat("purchase_rate"));
			product.setCustomerSalesPrice(rs.getFloat("customer_sales_price"));
			product.setDealerSalesPrice(rs.getFloat("dealer_sales_price"));
			product.setRetailerSalesPrice(rs.getFloat("retailer_sales_price"));
			product.setTaxId(rs.getString("tax_id"));
			product.setTaxPercentage(rs.getFloat("tax_percentage"));
			product.setPurchaseUnit(rs.getString("purchase_unit"));
			product.setSalesUnit(rs.getString("sales_unit"));
			product.setHsnCode(rs.getString("hsn_sac_code"));
			product.setStockConversionRatio(rs.getString("stock_conversion_ratio"));
			product.setRackNumber(rs.getString("rack_number"));
			product.setBarcodeMrp(rs.getFloat("barcode_mrp"));
			product.setDiscountType(rs.getString("discount_type"));
			product.setDiscount(rs.getFloat("discount_amount_percentage"));
			product.setSalesPrice(rs.getFloat("sales_price"));
			product.setDefaultBarcodeQty(rs.getFloat("default_barcode_quantity"));

			return product;

		} finally {

			close(rs, pstmt);
		}
	}

	/**
	 * The map id comes from the id generator, and 1 is used when it returns a non-positive value.
	 * The product name and short code are stored in the mapping as they are at this moment.
	 */
	private static void insertMap(Connection connection,SessionMap<String, Object> session,String shopId,String shopCode,String finishedProductId,String labelId,String capId,LabelCapProduct product) throws SQLException {

		int mapId = GetNewIdForNewEntry.getNewIdForNewEntry("shop_product_label_cap_map", "map_id", session, connection);

		if (mapId <= 0) {
			mapId = 1;
		}

		String addDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

		PreparedStatement pstmt = null;

		try {

			String sql = "INSERT INTO shop_product_label_cap_map "+ "(map_id,shop_id,shop_code,finished_product_id,"+ "label_id,cap_id,product_id,product_name,"+ "product_short_code,add_date) "+ "VALUES (?,?,?,?,?,?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'))";

			pstmt = connection.prepareStatement(sql);

			pstmt.setInt(1, mapId);
			pstmt.setString(2, shopId);
			pstmt.setString(3, shopCode);
			pstmt.setString(4, finishedProductId);
			pstmt.setString(5, labelId);
			pstmt.setString(6, capId);
			pstmt.setString(7, product.getProductId());
			pstmt.setString(8, product.getProductName());
			pstmt.setString(9, product.getProductCode());
			pstmt.setString(10, addDate);

			pstmt.executeUpdate();

		} finally {

			close(null, pstmt);
		}
	}

	/**
	 * The SQL must take its placeholders in the order id, shopId, shopCode. Returns the code
	 * trimmed and in upper case, or null when there is no row or the column is NULL.
	 */
	private static String loadCode(Connection connection,String sql,String shopId,String shopCode,String id) throws SQLException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			pstmt = connection.prepareStatement(sql);

			pstmt.setString(1, id);
			pstmt.setString(2, shopId);
			pstmt.setString(3, shopCode);

			rs = pstmt.executeQuery();

			if (rs.next() && rs.getString(1) != null) {
				return rs.getString(1).trim().toUpperCase();
			}

			return null;

		} finally {

			close(rs, pstmt);
		}
	}

	/**
	 * For example, "mj-01", "L1" and "RED" give "MJ-01L1RED", which becomes "MJ01L1RED" once
	 * characters other than A-Z and 0-9 are stripped. If nothing is left, "PROD" is used, and
	 * results longer than 20 characters are cut to 20.
	 */
	private static String buildShortCode(String finishedCode,String labelCode,String capCode) {

		String code = (blank(finishedCode) + labelCode + capCode).toUpperCase();

		code = code.replaceAll("[^A-Z0-9]", "");

		if (code.equals("")) {
			code = "PROD";
		}

		if (code.length() > 20) {
			code = code.substring(0, 20);
		}

		return code;
	}

	/**
	 * Keeps the code if it is free. Otherwise it tries the base, cut to 20 minus the suffix
	 * length, plus the counter 1, 2 and so on up to 50. For example, a taken
	 * "ABCDEFGHIJKLMNOPQRST" becomes "ABCDEFGHIJKLMNOPQRS1". After the 50th suffix the loop stops
	 * and returns the last candidate it built.
	 */
	private static String uniqueShortCode(Connection connection,String shopId,String shopCode,String shortCode) throws SQLException {

		String finalCode = shortCode;
		int counter = 1;

		while (counter <= 50 && shortCodeExists(connection,shopId,shopCode,finalCode)) {

			String suffix = String.valueOf(counter);

			int baseLen = 20 - suffix.length();

			if (baseLen < 1) {
				baseLen = 1;
			}

			String safeBase = shortCode.length() > baseLen ? shortCode.substring(0, baseLen) : shortCode;

			finalCode = safeBase + suffix;

			counter++;
		}

		return finalCode;
	}

	/**
	 * A code counts as taken if any product in the shop uses it as its short code or as its alias.
	 */
	private static boolean shortCodeExists(Connection connection,String shopId,String shopCode,String shortCode) throws SQLException {

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {

			String sql = "SELECT product_id FROM shop_product_master "+ "WHERE (product_short_code = ? OR product_alias = ?) "+ "AND shop_id = ? AND shop_code = ?";

			pstmt = connection.prepareStatement(sql);

			pstmt.setString(1, shortCode);
			pstmt.setString(2, shortCode);
			pstmt.setString(3, shopId);
			pstmt.setString(4, shopCode);

			rs = pstmt.executeQuery();

			return rs.next();

		} finally {

			close(rs, pstmt);
		}
	}

	private static String blank(String value) {
		return value == null ? "" : value.trim();
	}

	/**
	 * Whitespace-only input counts as blank, so "  " returns the fallback, while " x " returns
	 * "x".
	 */
	private static String blankTo(String value, String fallback) {

		String v = blank(value);

		return v.equals("") ? fallback : v;
	}

	private static float zero(Float value) {
		return value == null ? 0f : value.floatValue();
	}

	/**
	 * Closes the result set before its statement and ignores close errors, so an exception already
	 * thrown in the caller's try block is not replaced.
	 */
	private static void close(ResultSet rs, PreparedStatement pstmt) {

		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException ignored) {
			}
		}

		if (pstmt != null) {
			try {
				pstmt.close();
			} catch (SQLException ignored) {
			}
		}
	}
	
}
