/*
 * printBillOnly decodes the key with readKey, opens the reallinkshop database, reads the shop with
 * loadShop and the bill with loadBill, then picks a font, builds one easytable Table with
 * billTable and streams the PDF into the HTTP response with send. The static helpers keep no state
 * and receive their connection, document and lists as arguments. The instance methods size
 * everything from pageSize, which a subclass overrides to change the page. Returning NONE tells
 * Struts that the response is already written; every caught failure ends in ERROR with an action
 * error instead.
 */
package com.welbetra.print;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.NumberToWordsConverter;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.struts2.ServletActionContext;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * billPrintOnly: the bill's PDF on an A4 page. The link carries the key that
 * BillPdfAttachmentGenerator and the print-job client send, "billNumber#shopId#shopCode" encrypted
 * with EncryptionDecryption (the print-job client sends "billNumber#" and that key); the bill of
 * that shop is drawn with its lines and totals. Opened by
 * the key, not by a login. billDateTime (dd-mm-yyyy) and typeOfBill pick the bill where its number
 * repeats; without them the latest bill of that number is drawn.
 */
public class BillPrintOnly extends ActionSupport {

	private static final long serialVersionUID = 1L;

	/**
	 * Page margin in PDF points on every side, used for the table's start, end and width.
	 */
	private static final float MARGIN = 20f;
	/**
	 * Light gray fill for the "TAX INVOICE" row and the column-title row.
	 */
	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);

	private String key;
	private String billNumber;
	private String billDateTime;
	private String typeOfBill;
	private String billType;
	/**
	 * Marathi product names are drawn when this equals MARATHI, ignoring case.
	 */
	private String language;

	/** The page of this print; billPrintOnlyType2 draws on A5. */
	protected PDRectangle pageSize() {
		return PDRectangle.A4;
	}

	public String printBillOnly() {
		String[] keyData = readKey(getKey());
		if (keyData == null) {
			addActionError("Invalid bill key !");
			return ERROR;
		}
		BillInformationDAO billInfoDAO = new BillInformationDAO();
		List<BillProductInfoDAO> productInfoList = new ArrayList<BillProductInfoDAO>();
		// The database is always reallinkshop, because this action reads no login session that
		// could name one.
		try (Connection connection = GetDBConnection.getDBConnection("reallinkshop")) {
			// keyData holds the bill number, shop id and shop code, in that order, as readKey
			// checked.
			Map<String, String> shop = loadShop(connection, keyData[1], keyData[2]);
			// Because of the short-circuit, loadBill runs only once the shop has been found.
			if (shop == null || !loadBill(connection, keyData, getBillDateTime(), getTypeOfBill(), billInfoDAO, productInfoList)) {
				addActionError("Bill not found !");
				return ERROR;
			}
			// Replaces any bill number sent with the request by the key's, which is also used in
			// the file name.
			setBillNumber(billInfoDAO.getBillNumber());
			try (PDDocument document = new PDDocument()) {
				PDFont font = font(document, shop, billInfoDAO, productInfoList);
				Table table = billTable(shop, billInfoDAO, productInfoList, font, "MARATHI".equalsIgnoreCase(getLanguage()));
				// The table starts MARGIN below the top edge and breaks onto a new page of the
				// same size when it comes within MARGIN of the bottom; the suppliers give the
				// drawer this document and fresh pages.
				TableDrawer.builder().table(table).startX(MARGIN).startY(pageSize().getHeight() - MARGIN).endY(MARGIN).build()
						.draw(() -> document, () -> new PDPage(pageSize()), MARGIN);
				// The PDF is written out before try-with-resources closes the document.
				send(document, "Bill_" + billInfoDAO.getBillNumber() + ".pdf");
			}
			// NONE means Struts renders no result page, because the response already holds the
			// PDF.
			return NONE;
		} catch (SQLException | IOException | RuntimeException e) {
			e.printStackTrace();
			addActionError(e.getMessage() + " || Bill could not be printed !");
			return ERROR;
		}
	}

	/**
	 * The key's bill number, shop id and shop code; null when the key does not decrypt to them. The
	 * print-job client's key puts the bill number and '#' before the link's key.
	 */
	static String[] readKey(String key) {
		// Only the text after the last '#' is decrypted: "125#abc" gives "abc", and a key with no
		// '#' is taken whole because lastIndexOf returns -1.
		String linkKey = key == null ? "" : key.substring(key.lastIndexOf('#') + 1).trim();
		// An empty link key skips decryption and counts as invalid.
		String actualKey = linkKey.isEmpty() ? null : EncryptionDecryption.decrypt(linkKey);
		if (actualKey == null) {
			return null;
		}
		String[] keyData = actualKey.split("#");
		// Exactly three parts are required; split drops trailing empty parts, so "a#b#" gives two
		// parts and is rejected, as is "a#b#c#d".
		return keyData.length == 3 ? keyData : null;
	}

	/** The shop's name, address, GST number and settings; null when no such shop. */
	static Map<String, String> loadShop(Connection connection, String shopId, String shopCode) throws SQLException {
		// Settings from shop_settings go into the same map as the shop's four own fields, keyed by
		// setting name.
		Map<String, String> shop = new HashMap<String, String>();
		try (PreparedStatement ps = connection.prepareStatement(
				"SELECT shop_name_english, shop_addressline1_eng, shop_gst_number, customer_care_number FROM shop_info_master WHERE shop_id = ? AND shop_code = ?")) {
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			try (ResultSet rs = ps.executeQuery()) {
				// With no shop row, null is returned before the settings query runs.
				if (!rs.next()) {
					return null;
				}
				shop.put("shopnameenglish", nullToEmpty(rs.getString(1)));
				shop.put("shopaddresseng", nullToEmpty(rs.getString(2)));
				shop.put("shopgstnumber", nullToEmpty(rs.getString(3)));
				// The shop's own fields become empty strings when null, so billTable can join them
				// into text; setting values are stored as read.
				shop.put("shopcustcarenumber", nullToEmpty(rs.getString(4)));
			}
		}
		try (PreparedStatement ps = connection.prepareStatement(
				"SELECT setting_name, setting_value FROM shop_settings WHERE shop_id = ? AND shop_code = ?")) {
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					shop.put(rs.getString(1), rs.getString(2));
				}
			}
		}
		return shop;
	}

	/**
	 * Fills the bill and its lines; false when the shop has no such bill. The bill's total, received
	 * and balance amounts are the stored ones; each line's tax percentage is its tax's.
	 */
	static boolean loadBill(Connection connection, String[] keyData, String billDateTime, String typeOfBill,
			BillInformationDAO billInfoDAO, List<BillProductInfoDAO> productInfoList) throws SQLException {
		// Only the part before the first space is used, so a value that carries a time after a
		// space still matches by its date alone.
		String billDate = billDateTime == null || billDateTime.trim().isEmpty() ? null : billDateTime.trim().split(" ")[0];
		// Blank or whitespace-only filters are treated as absent.
		boolean byType = typeOfBill != null && !typeOfBill.trim().isEmpty();
		String sql = "SELECT DATE_FORMAT(bill_date,'%d-%m-%Y'), bill_time, bill_type, payment_type, customer_id, customer_name, "
				+ "transportation_charges, direct_discount_amount, bill_total_amount, bill_amount_received, billed_by, bill_date "
				+ "FROM shop_bill_info_master WHERE bill_number = ? AND shop_id = ? AND shop_code = ? "
				+ (billDate != null ? "AND bill_date = STR_TO_DATE(?,'%d-%m-%Y') " : "")
				+ (byType ? "AND bill_type = ? " : "") + "ORDER BY bill_date DESC LIMIT 1";
		String storedDate;
		String storedType;
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			// Values are bound in the order the optional clauses were appended, so index follows
			// the placeholders that exist: five with both filters, three with neither.
			int index = 1;
			ps.setString(index++, keyData[0]);
			ps.setString(index++, keyData[1]);
			ps.setString(index++, keyData[2]);
			if (billDate != null) {
				ps.setString(index++, billDate);
			}
			if (byType) {
				ps.setString(index++, typeOfBill.trim());
			}
			try (ResultSet rs = ps.executeQuery()) {
				if (!rs.next()) {
					return false;
				}
				billInfoDAO.setBillNumber(keyData[0]);
				// Shown as dd-mm-yyyy, followed by the stored time after a space when there is
				// one.
				billInfoDAO.setBillDate(rs.getString(1) + (rs.getString(2) == null ? "" : " " + rs.getString(2)));
				billInfoDAO.setBillType(rs.getString(3));
				billInfoDAO.setPaymentType(rs.getString(4));
				billInfoDAO.setCustId(rs.getString(5));
				// stored as "id-name-mobile"; a plain name stands whole
				String[] customer = nullToEmpty(rs.getString(6)).split("-");
				billInfoDAO.setCustomerName(customer.length > 1 ? customer[1] : customer[0]);
				billInfoDAO.setCustomerMobile(customer.length > 2 ? customer[2] : "");
				billInfoDAO.setTransportCharge(rs.getFloat(7));
				billInfoDAO.setDirectDiscountAmount(rs.getFloat(8));
				billInfoDAO.setTotalBillAmount(format(rs.getFloat(9)));
				billInfoDAO.setTotalAmountPaid(format(rs.getFloat(10)));
				// Balance is the stored total less the amount received, worked on the floats
				// before formatting, for example 1180.00 − 1000.00 = 180.00.
				billInfoDAO.setTotalAmountBalance(format(rs.getFloat(9) - rs.getFloat(10)));
				billInfoDAO.setBilledBy(rs.getString(11));
				// The chosen bill's raw bill_date and bill_type drive the line query, so its lines
				// come from that one bill even when no filters were given.
				storedDate = rs.getString(12);
				storedType = rs.getString(3);
			}
		}
		sql = "SELECT bp.product_name, bp.product_name_in_marathi, bp.sales_unit, bp.sales_rate, bp.product_quantity, bp.product_total_amount, "
				+ "bp.product_total_amount_aft_discount, bp.product_net_amount, bp.product_igst_amount, bp.product_cgst_amount, bp.product_sgst_amount, "
				+ "bp.id_tax_table, tax.taxpercentage, product.hsn_sac_code "
				+ "FROM shop_bill_product_info_master AS bp "
				+ "LEFT JOIN shop_tax_table_master AS tax ON tax.id_tax_table = bp.id_tax_table AND tax.shop_id = bp.shop_id AND tax.shop_code = bp.shop_code "
				+ "LEFT JOIN shop_product_master AS product ON product.product_id = bp.product_id AND product.shop_id = bp.shop_id AND product.shop_code = bp.shop_code "
				+ "WHERE bp.bill_number = ? AND bp.shop_id = ? AND bp.shop_code = ? AND bp.bill_date = ? AND (bp.bill_type = ? OR bp.bill_type IS NULL) "
				+ "ORDER BY bp.entry_id";
		try (PreparedStatement ps = connection.prepareStatement(sql)) {
			ps.setString(1, keyData[0]);
			ps.setString(2, keyData[1]);
			ps.setString(3, keyData[2]);
			ps.setString(4, storedDate);
			// When storedType is null, bp.bill_type = NULL is never true in SQL, so only lines
			// with no bill type are found.
			ps.setString(5, storedType);
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					BillProductInfoDAO line = new BillProductInfoDAO();
					line.setProductName(rs.getString(1));
					line.setProductNameMarathi(rs.getString(2));
					line.setSalesUnit(rs.getString(3));
					line.setSalesRate(rs.getFloat(4));
					line.setQuantity(rs.getFloat(5));
					line.setAmount(rs.getFloat(6));
					line.setAmountAfterDiscount(rs.getFloat(7));
					// The line's discount is the amount before discount less the amount after it,
					// for example 500 − 450 = 50.
					line.setProductTotalDiscount(rs.getFloat(6) - rs.getFloat(7));
					line.setGrossAmount(rs.getFloat(8));
					line.setIgst(rs.getFloat(9));
					line.setCgst(rs.getFloat(10));
					line.setSgst(rs.getFloat(11));
					line.setTaxId(rs.getString(12));
					// getFloat returns 0 for SQL NULL, so a line whose tax join finds nothing
					// shows 0.00 tax.
					line.setTaxPercentage(rs.getFloat(13));
					line.setHsnCode(rs.getString(14));
					productInfoList.add(line);
				}
			}
		}
		return true;
	}

	/** Helvetica when every text is basic English; else the web application's Devanagari font. */
	static PDFont font(PDDocument document, Map<String, String> shop, BillInformationDAO billInfoDAO,
			List<BillProductInfoDAO> productInfoList) throws IOException {
		// The shop fields are never null here because loadShop replaces nulls with empty strings.
		StringBuilder all = new StringBuilder(shop.get("shopnameenglish")).append(shop.get("shopaddresseng"))
				.append(billInfoDAO.getCustomerName());
		for (BillProductInfoDAO line : productInfoList) {
			all.append(line.getProductName()).append(nullToEmpty(line.getProductNameMarathi()));
		}
		if (BillThermalPrintOnly.isBasicEnglish(all.toString())) {
			return PDType1Font.HELVETICA;
		}
		// The font file is read from the web application's /fonts directory and loaded into this
		// document, so Devanagari text can be drawn.
		return PDType0Font.load(document, new File(ServletActionContext.getServletContext().getRealPath("/fonts/Nirmala.ttf")));
	}

	/**
	 * The whole bill as one table: the shop, the bill's number, date and customer, a row a line,
	 * then the totals and the amount in words.
	 */
	Table billTable(Map<String, String> shop, BillInformationDAO bill, List<BillProductInfoDAO> lines, PDFont font, boolean marathi) {
		// The width between the margins is split into eight columns whose fractions add up to 1.0
		// (0.05+0.31+0.08+0.09+0.11+0.12+0.10+0.14).
		float width = pageSize().getWidth() - 2 * MARGIN;
		float[] columns = { width * 0.05f, width * 0.31f, width * 0.08f, width * 0.09f, width * 0.11f, width * 0.12f, width * 0.1f, width * 0.14f };
		// Pages narrower than 500 points get 7-point text: A5 is about 420 points wide and A4
		// about 595.
		Table.TableBuilder table = Table.builder().addColumnsOfWidth(columns).font(font).fontSize(pageSize().getWidth() < 500 ? 7 : 9)
				.borderColor(Color.BLACK);
		table.addRow(span(shop.get("shopnameenglish"), 8, HorizontalAlignment.CENTER, 0).fontSize(14).build());
		table.addRow(span(shop.get("shopaddresseng"), 8, HorizontalAlignment.CENTER, 0).build());
		table.addRow(span("GST NO : " + shop.get("shopgstnumber") + "   Contact No. : " + shop.get("shopcustcarenumber"), 8, HorizontalAlignment.CENTER, 0).build());
		// A border width of 1 frames this row; the shop rows above have none.
		table.addRow(span("TAX INVOICE", 8, HorizontalAlignment.CENTER, 1).backgroundColor(GRAY_LIGHT_1).build());
		// The two 4-column cells fill the row: every row's spans add up to eight, the number of
		// columns.
		table.addRow(Row.builder().add(cell("Bill No : " + bill.getBillNumber(), 4, HorizontalAlignment.LEFT))
				.add(cell("Date : " + bill.getBillDate(), 4, HorizontalAlignment.RIGHT)).build());
		table.addRow(Row.builder().add(cell("Customer : " + bill.getCustomerName() + (bill.getCustomerMobile().isEmpty() ? "" : "  Mobile : " + bill.getCustomerMobile()), 4, HorizontalAlignment.LEFT))
				.add(cell("Payment : " + nullToEmpty(bill.getPaymentType()), 4, HorizontalAlignment.RIGHT)).build());
		Row.RowBuilder head = Row.builder().backgroundColor(GRAY_LIGHT_1);
		for (String title : new String[] { "Sr", "Product", "Qty", "Unit", "Rate", "Amount", "Tax %", "Net Amount" }) {
			head.add(cell(title, 1, HorizontalAlignment.CENTER));
		}
		table.addRow(head.build());
		// Running sums over the lines, used by the totals rows.
		float amount = 0, discount = 0, cgst = 0, sgst = 0, igst = 0, quantity = 0;
		int serial = 1;
		for (BillProductInfoDAO line : lines) {
			// The Marathi name is used only when it was asked for and is not empty; otherwise the
			// English name is used.
			String name = marathi && line.getProductNameMarathi() != null && !line.getProductNameMarathi().isEmpty()
					? line.getProductNameMarathi() : line.getProductName();
			table.addRow(Row.builder().add(cell(String.valueOf(serial++), 1, HorizontalAlignment.CENTER))
					.add(cell(name + (line.getHsnCode() == null ? "" : " (HSN " + line.getHsnCode() + ")"), 1, HorizontalAlignment.LEFT))
					.add(cell(format(line.getQuantity()), 1, HorizontalAlignment.RIGHT))
					.add(cell(nullToEmpty(line.getSalesUnit()), 1, HorizontalAlignment.CENTER))
					.add(cell(format(line.getSalesRate()), 1, HorizontalAlignment.RIGHT))
					.add(cell(format(line.getAmount()), 1, HorizontalAlignment.RIGHT))
					.add(cell(format(line.getTaxPercentage()), 1, HorizontalAlignment.RIGHT))
					.add(cell(format(line.getGrossAmount()), 1, HorizontalAlignment.RIGHT)).build());
			amount += line.getAmount();
			discount += line.getProductTotalDiscount();
			cgst += line.getCgst();
			sgst += line.getSgst();
			igst += line.getIgst();
			quantity += line.getQuantity();
		}
		table.addRow(total("Total Quantity", format(quantity)));
		table.addRow(total("Total Amount", format(amount)));
		// Line discounts plus the bill's direct discount, for example 50 + 20 = 70.
		table.addRow(total("Discount", format(discount + bill.getDirectDiscountAmount())));
		table.addRow(total("CGST", format(cgst)));
		table.addRow(total("SGST", format(sgst)));
		// The IGST and transport rows appear only when non-zero, while CGST and SGST always show.
		if (igst != 0) {
			table.addRow(total("IGST", format(igst)));
		}
		if (bill.getTransportCharge() != 0) {
			table.addRow(total("Transport Charges", format(bill.getTransportCharge())));
		}
		// These three are the stored, already formatted strings from loadBill, not sums over the
		// lines.
		table.addRow(total("Bill Amount", bill.getTotalBillAmount()));
		table.addRow(total("Amount Received", bill.getTotalAmountPaid()));
		table.addRow(total("Balance", bill.getTotalAmountBalance()));
		// The converter reads the formatted total, such as "1180.00".
		table.addRow(span(NumberToWordsConverter.getConverted(bill.getTotalBillAmount()), 8, HorizontalAlignment.LEFT, 1).build());
		table.addRow(span("Billed by : " + nullToEmpty(bill.getBilledBy()) + "      Thank you, visit again", 8, HorizontalAlignment.LEFT, 1).build());
		return table.build();
	}

	private static Row total(String title, String value) {
		// The title spans the first seven columns and the value takes the last one.
		return Row.builder().add(cell(title, 7, HorizontalAlignment.RIGHT)).add(cell(value, 1, HorizontalAlignment.RIGHT)).build();
	}

	private static Row.RowBuilder span(String text, int columns, HorizontalAlignment alignment, float border) {
		// border is 0 for the plain shop lines and 1 for framed rows.
		return Row.builder().add(TextCell.builder().text(nullToEmpty(text)).colSpan(columns).horizontalAlignment(alignment).borderWidth(border).build());
	}

	private static TextCell cell(String text, int columns, HorizontalAlignment alignment) {
		return TextCell.builder().text(nullToEmpty(text)).colSpan(columns).horizontalAlignment(alignment).borderWidth(0.5f).padding(3f).build();
	}

	/** Sends the document as the response, shown in the browser. */
	static void send(PDDocument document, String fileName) throws IOException {
		HttpServletResponse response = ServletActionContext.getResponse();
		response.setContentType("application/pdf");
		// "inline" asks the browser to show the PDF rather than download it; the file name carries
		// the bill number.
		response.setHeader("Content-disposition", "inline; filename=" + fileName);
		document.save(response.getOutputStream());
		response.getOutputStream().flush();
	}

	/** Two decimals, no grouping: the amounts NumberToWordsConverter reads back. */
	static String format(Float value) {
		// Locale.ROOT keeps '.' as the decimal mark whatever the server's locale; null counts as
		// zero, so 2.5f gives "2.50" and null gives "0.00".
		return new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(value == null ? 0f : value);
	}

	static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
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

	public String getTypeOfBill() {
		return typeOfBill;
	}

	public void setTypeOfBill(String typeOfBill) {
		this.typeOfBill = typeOfBill;
	}

	public String getBillType() {
		return billType;
	}

	public void setBillType(String billType) {
		this.billType = billType;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
