/*
 * Serves a bill as a PDF sized for a thermal roll printer. printBillOnly decodes the request key
 * with BillPrintOnly.readKey and loads the shop row and the bill (header plus product lines) into
 * fresh DAO fields on one connection. It then builds a single four-column easytable whose page
 * height follows the table's height, optionally appends a fixed-size counter foil page, and hands
 * the document to BillPrintOnly.send. It returns NONE after sending and ERROR, with an action
 * error, on a bad key, a missing shop or bill, or any SQL, IO or runtime failure.
 */
package com.welbetra.print;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

public class BillThermalPrintOnly extends ActionSupport implements SessionAware{
	private HttpSession session;
	private SessionMap<String, Object> sessionMap;
	private BillInformationDAO billInfoDAO=null;
	private List<BillProductInfoDAO> productInfoList = null;
	public HttpServletRequest request;
	public HttpServletResponse response;
	private String billNumber;
	private String billType;
	private String typeOfBill;
	private String key;
	private String language;
	private String billDateTime;
	
	// Colors
    private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);

	public HttpSession getSession() {
		return session;
	}
	public void setSession(HttpSession session) {
		this.session = session;
	}
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	public BillInformationDAO getBillInfoDAO() {
		return billInfoDAO;
	}
	public void setBillInfoDAO(BillInformationDAO billInfoDAO) {
		this.billInfoDAO = billInfoDAO;
	}
	public List<BillProductInfoDAO> getProductInfoList() {
		return productInfoList;
	}
	public void setProductInfoList(List<BillProductInfoDAO> productInfoList) {
		this.productInfoList = productInfoList;
	}
	@Override
	public void setSession(Map<String, Object> map) {
		// Struts hands over its session map through this overload; the cast assumes the map it
		// injects is a SessionMap.
		this.sessionMap = (SessionMap<String, Object>) map;
	}
	
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}
	public HttpServletResponse getResponse() {
		return response;
	}
	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}
	public String getBillNumber() {
		return billNumber;
	}
	public void setBillNumber(String billNumber) {
		this.billNumber = billNumber;
	}
	public String getBillType() {
		return billType;
	}
	public void setBillType(String billType) {
		this.billType = billType;
	}
	public String getTypeOfBill() {
		return typeOfBill;
	}
	public void setTypeOfBill(String typeOfBill) {
		this.typeOfBill = typeOfBill;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * Returns the constant directly; the class declares no serialVersionUID field for it to read.
	 */
	public static long getSerialversionuid() {
		return -1414976236123269184L;
	}
	public String getBillDateTime() {
		return billDateTime;
	}
	public void setBillDateTime(String billDateTime) {
		this.billDateTime = billDateTime;
	}

	/**
	 * billThermalPrintOnly: the bill of the key the link carries (as billPrintOnly reads it) on an
	 * 80 mm roll page as long as the bill, then its counter foil where the shop's setting
	 * enable_counter_foil_printing is on.
	 */
	public String printBillOnly() {
		// A null result means the key could not be read; elements 1 and 2 select the shop, and the
		// whole array is passed on to locate the bill.
		String[] keyData = BillPrintOnly.readKey(getKey());
		if (keyData == null) {
			addActionError("Invalid bill key !");
			return ERROR;
		}
		// Fresh holders on every call, so a reused action instance never prints lines left over
		// from an earlier bill; loadBill fills both in place.
		this.billInfoDAO = new BillInformationDAO();
		this.productInfoList = new ArrayList<BillProductInfoDAO>();
		this.response = ServletActionContext.getResponse();
		// The connection is closed when this block exits, on success, error return or exception
		// alike.
		try (Connection connection = GetDBConnection.getDBConnection("reallinkshop")) {
			Map<String, String> shop = BillPrintOnly.loadShop(connection, keyData[1], keyData[2]);
			// Short-circuits, so loadBill is not run when the shop row is missing.
			if (shop == null || !BillPrintOnly.loadBill(connection, keyData, getBillDateTime(), getTypeOfBill(), billInfoDAO, productInfoList)) {
				addActionError("Bill not found !");
				return ERROR;
			}
			setBillNumber(billInfoDAO.getBillNumber());
			try (PDDocument document = new PDDocument()) {
				// The font is created against this document, so it has to be chosen anew for each
				// PDF rather than cached.
				PDFont font = BillPrintOnly.font(document, shop, billInfoDAO, productInfoList);
				// Comparing from the literal keeps a null language safe; it then just means
				// English names.
				boolean marathi = "MARATHI".equalsIgnoreCase(getLanguage());
				// Column widths 90+34+38+44 add to 206 pt, which with the 10 pt left start leaves
				// 10 pt spare on the 226 pt page width; the table-level size 8 applies wherever a
				// row sets none.
				Table.TableBuilder builder = Table.builder().addColumnsOfWidth(90f, 34f, 38f, 44f).font(font).fontSize(8)
						.borderColor(Color.BLACK);
				builder.addRow(line(shop.get("shopnameenglish"), HorizontalAlignment.CENTER, 11));
				builder.addRow(line(shop.get("shopaddresseng"), HorizontalAlignment.CENTER, 8));
				builder.addRow(line("Bill No: " + billInfoDAO.getBillNumber() + "  Date: " + billInfoDAO.getBillDate(), HorizontalAlignment.LEFT, 8));
				builder.addRow(line("Customer: " + billInfoDAO.getCustomerName(), HorizontalAlignment.LEFT, 8));
				builder.addRow(Row.builder().add(text("Item")).add(text("Qty")).add(text("Rate")).add(text("Amount"))
						.backgroundColor(GRAY_LIGHT_1).build());
				// as the A4 bill: each line's amount before tax, then the tax, transport and direct discount lines
				float cgst = 0, sgst = 0, igst = 0;
				for (BillProductInfoDAO infoDAO : productInfoList) {
					// Falls back to the English name when the Marathi name is null or empty, so a
					// row is never blank just because a translation is missing.
					String name = marathi && infoDAO.getProductNameMarathi() != null && !infoDAO.getProductNameMarathi().isEmpty()
							? infoDAO.getProductNameMarathi() : infoDAO.getProductName();
					builder.addRow(Row.builder().add(text(name)).add(text(BillPrintOnly.format(infoDAO.getQuantity())))
							.add(text(BillPrintOnly.format(infoDAO.getSalesRate()))).add(text(BillPrintOnly.format(infoDAO.getGrossAmount()))).build());
					// The three taxes are summed across lines for the single tax row below; floats
					// are used, so totals can carry rounding before format is applied.
					cgst += infoDAO.getCgst();
					sgst += infoDAO.getSgst();
					igst += infoDAO.getIgst();
				}
				// CGST and SGST always print, even at zero, while IGST is appended only when its
				// sum is non-zero.
				builder.addRow(line("CGST: " + BillPrintOnly.format(cgst) + "  SGST: " + BillPrintOnly.format(sgst)
						+ (igst != 0 ? "  IGST: " + BillPrintOnly.format(igst) : ""), HorizontalAlignment.RIGHT, 8));
				// Either charge being non-zero prints both on one line, so a bill with only a
				// discount shows "Transport: 0"-style text as well.
				if (billInfoDAO.getTransportCharge() != 0 || billInfoDAO.getDirectDiscountAmount() != 0) {
					builder.addRow(line("Transport: " + BillPrintOnly.format(billInfoDAO.getTransportCharge()) + "  Discount: -"
							+ BillPrintOnly.format(billInfoDAO.getDirectDiscountAmount()), HorizontalAlignment.RIGHT, 8));
				}
				// The total, received and balance values are concatenated as the DAO returns them,
				// without BillPrintOnly.format.
				builder.addRow(line("Total: Rs. " + billInfoDAO.getTotalBillAmount(), HorizontalAlignment.RIGHT, 10));
				builder.addRow(line("Received: " + billInfoDAO.getTotalAmountPaid() + "  Balance: " + billInfoDAO.getTotalAmountBalance(), HorizontalAlignment.RIGHT, 8));
				builder.addRow(line("Thank you, visit again", HorizontalAlignment.CENTER, 8));
				Table table = builder.build();
				// The page is exactly as tall as the table plus 20 pt: for a 400 pt table the page
				// is 420 pt and drawing starts at y 410, leaving 10 pt above and below.
				PDPage page = new PDPage(new PDRectangle(226f, table.getHeight() + 20f));
				document.addPage(page);
				try (PDPageContentStream contentStream = new PDPageContentStream(document, page)) {
					TableDrawer.builder().contentStream(contentStream).table(table).startX(10f).startY(table.getHeight() + 10f).build().draw();
				}
				// Exact, case-sensitive match, so a setting of "true" does not add the foil.
				if ("TRUE".equals(shop.get("enable_counter_foil_printing"))) {
					addCounterFoil(document, billInfoDAO.getBillNumber(), billInfoDAO.getBillDate(), billInfoDAO.getTotalBillAmount(),
							billInfoDAO.getPaymentType(), font);
				}
				// Called while the document is still open; the surrounding try-with-resources
				// closes it only after sending.
				BillPrintOnly.send(document, "Bill_" + billInfoDAO.getBillNumber() + ".pdf");
			}
			// NONE tells Struts not to render a result, since the PDF has already gone out.
			return NONE;
		} catch (SQLException | IOException | RuntimeException e) {
			// A null exception message still yields a readable action error, showing as "null ||
			// Bill could not be printed !".
			e.printStackTrace();
			addActionError(e.getMessage() + " || Bill could not be printed !");
			return ERROR;
		}
	}

	/**
	 * One borderless cell spanning all four columns; the row-level font size overrides the table's
	 * 8, which is how headings reach 10 or 11.
	 */
	private static Row line(String text, HorizontalAlignment alignment, int fontSize) {
		return Row.builder().add(TextCell.builder().text(BillPrintOnly.nullToEmpty(text)).colSpan(4).horizontalAlignment(alignment)
				.borderWidth(0f).padding(2f).build()).fontSize(fontSize).build();
	}

	/**
	 * Bordered 0.5 pt cell for the item grid; like line, it turns null text into the empty string
	 * so easytable never gets null.
	 */
	private static TextCell text(String text) {
		return TextCell.builder().text(BillPrintOnly.nullToEmpty(text)).borderWidth(0.5f).padding(2f).build();
	}

	/**
	 * Any char above 127 fails, e.g. "Café" is false because é is 233; an empty string is true,
	 * and a null argument throws a NullPointerException.
	 */
	public static boolean isBasicEnglish(String str) {
        for (char c : str.toCharArray()) {
            if (c > 127) { // Non-ASCII
                return false;
            }
        }
        return true;
    }
	/**
	 * Helper method to add a counter foil section to the PDF document
	 */
	private void addCounterFoil(PDDocument document, String billNumber, String billDate, String totalAmount, String paymentType, PDFont fontMarathi) throws IOException {
		// Counter foil has a small page size (approximately 7cm x 5cm)
		PDRectangle counterFoilRect = new PDRectangle(200f, 150f);
		// The foil is always a separate 200 x 150 pt page appended after the bill page, so the PDF
		// then has two pages.
		PDPage counterFoilPage = new PDPage(counterFoilRect);
		document.addPage(counterFoilPage);
		
		// This stream must be closed before the document is saved; that happens at the end of this
		// method.
		PDPageContentStream counterStream = new PDPageContentStream(document, counterFoilPage);
		
		// Extract date and time separately from billDate
		String billDateOnly = "";
		String billTime = "";
		
		// Splits at the first space only: the text before it becomes the date and everything after
		// it, spaces included, becomes the time; with no space the whole value is the date and the
		// time stays empty.
		if (billDate != null && billDate.contains(" ")) {
			String[] dateTimeParts = billDate.split(" ", 2);
			billDateOnly = dateTimeParts[0];
			if (dateTimeParts.length > 1) {
				billTime = dateTimeParts[1];
			}
		} else {
			// A null billDate lands here as null and is turned into an empty date by the Date row
			// below.
			billDateOnly = billDate;
		}
		
		// Create counter foil table
		Table counterFoilTable = Table.builder()
			.addColumnsOfWidth(180f) // Slightly smaller than page width
			.font(PDType1Font.HELVETICA)
			.borderColor(Color.BLACK)
			.horizontalAlignment(HorizontalAlignment.CENTER)
	        // Header row
	        .addRow(Row.builder()
	                .add(TextCell.builder()
	                        .text("COUNTER FOIL")
	                        .horizontalAlignment(HorizontalAlignment.CENTER)
	                        .borderWidth(1)
	                        .build())
	                .backgroundColor(GRAY_LIGHT_1)
	                .textColor(Color.BLACK)
	                .font(PDType1Font.HELVETICA_BOLD)
	                .fontSize(12)
	                .horizontalAlignment(HorizontalAlignment.CENTER)
	                .build())
	        // Bill Number row
			.addRow(Row.builder()
					.add(TextCell.builder()
							.text("Bill No: " + (billNumber != null ? billNumber : ""))
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(1)
							.padding(5f)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(fontMarathi)
					.fontSize(10)
					.horizontalAlignment(HorizontalAlignment.LEFT)
					.build())
	        // Date row
			.addRow(Row.builder()
					.add(TextCell.builder()
							.text("Date: " + (billDateOnly != null ? billDateOnly : ""))
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(1)
							.padding(5f)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(fontMarathi)
					.fontSize(10)
					.horizontalAlignment(HorizontalAlignment.LEFT)
					.build())
	        // Time row
			.addRow(Row.builder()
					.add(TextCell.builder()
							.text("Time: " + (billTime != null ? billTime : ""))
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(1)
							.padding(5f)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(fontMarathi)
					.fontSize(10)
					.horizontalAlignment(HorizontalAlignment.LEFT)
					.build())
			// Payment type row
			.addRow(Row.builder()
					.add(TextCell.builder()
							.text("Payment Type: " + (paymentType != null ? paymentType : ""))
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(1)
							.padding(5f)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(fontMarathi)
					.fontSize(10)
					.horizontalAlignment(HorizontalAlignment.LEFT)
					.build())
			// Amount row - Bold and bigger font
			.addRow(Row.builder()
					.add(TextCell.builder()
							.text("Amount: Rs. " + (totalAmount != null ? totalAmount : "0.00"))
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(1)
							.padding(5f)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(PDType1Font.HELVETICA_BOLD) // Bold font for amount
					.fontSize(11) // Bigger font size for amount
					.horizontalAlignment(HorizontalAlignment.LEFT)
					.build())
			.build();
			
		// The 180 pt column starting at x 10 leaves 10 pt on each side of the 200 pt page, and
		// starting at y 140 leaves 10 pt at the top; the header and amount rows use Helvetica
		// bold, while the other rows use the passed-in font.
		TableDrawer.builder()
			.contentStream(counterStream)
			.table(counterFoilTable)
			.startX(10f) // Start from left
			.startY(140f) // Start from top
			.build()
			.draw();
			
		// Closes the stream so its drawing is written into the page before the caller sends the
		// document.
		counterStream.close();
	}


}
