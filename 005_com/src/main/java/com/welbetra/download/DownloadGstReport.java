/*
 * Builds a GST sales report for the logged-in shop over a date range and streams it to the HTTP
 * response as a PDF or an XLS workbook. download reads the database name, shop id and shop code
 * from the injected session map and loads the matching tax-invoice bills with their customer
 * details. It then queries each bill's product lines and flattens them into one list of report
 * rows, numbered by a serial that runs across all bills. That list is rendered as paginated PDF
 * tables or as a spreadsheet, chosen by reportFormat. The dates and format must be set before
 * download runs, and the session map must already have been injected through setSession(Map).
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.GSTSaleBillInfoDAO;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Implements SessionAware so the framework hands it the session attribute map through
 * setSession(Map). download reads its db, shop and HSN values from that map, not from the
 * HttpSession.
 */
public class DownloadGstReport extends ActionSupport implements SessionAware {
	private static final long serialVersionUID = 899359324049622561L;
	/**
	 * Set at the start of download from the servlet request and used only for the login check.
	 */
	private HttpSession session;
	/**
	 * request and response are captured from ServletActionContext only inside the PDF and EXCEL
	 * branches, just before output is written.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;
	private SessionMap<String, Object> sessionMap;

//	COLOR & CONSTANT FOR TABLES
	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);

	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);

	/**
	 * These values serve both as PDF column widths and as vertical offsets between the stacked
	 * header, column-header and data tables.
	 */
	private static final float PADDING10 = 10f;
	private static final float PADDING20 = 20f;
	private static final float PADDING30 = 30f;
	private static final float PADDING40 = 40f;
	private static final float PADDING50 = 50f;
//	COLOR & CONSTANT FOR TABLES
	private List<GSTSaleBillInfoDAO> fromDateToGSTReportDAOList = new ArrayList<GSTSaleBillInfoDAO>();
	/**
	 * Both dates are parsed by MySQL STR_TO_DATE with '%d-%m-%Y', so they must be day-month-year
	 * text such as 01-04-2024. They also appear in the PDF header and the Excel file name.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * Compared case-sensitively against "PDF" and "EXCEL". Any other value writes nothing, and
	 * null throws inside the try and is caught by the general handler.
	 */
	private String reportFormat;

	/**
	 * Runs the whole report in one pass: login check, bill query, a per-bill product query, then
	 * rendering. Errors are printed or added as action errors rather than thrown, so a failure can
	 * leave the response without a body.
	 */
	public void download() {
		// getSession(false) returns null instead of creating a session, so a visitor without a
		// session gets the login message and the method returns before any database work.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() == null || getSession().getAttribute("login") == null) {
			addActionMessage("Please Login First !!!");
			return;
		}
		// Declared outside the try so the finally block can close whatever was opened before a
		// failure.
		Connection dbConnection = null;
		PreparedStatement preparedStatement = null;
		ResultSet rs = null;
		String sql = "";
		// The session's db value selects which database GetDBConnection connects to.
		String db = (String) getSessionMap().get("db");
		try {
			// df keeps at most two decimals and drops trailing zeros, e.g. 9.0 gives "9" and
			// 12.346 gives "12.35". df2 rounds to a whole number, e.g. 117.6 gives "118".
			DecimalFormat df = new DecimalFormat("##.##");
			DecimalFormat df2 = new DecimalFormat("##");
			dbConnection = GetDBConnection.getDBConnection(db);
			// Insertion order keeps the SQL ordering by date, then bill number. Bills are keyed by
			// number and date, as bill numbers restart each year.
			LinkedHashMap<String, GSTSaleBillInfoDAO> billMap = new LinkedHashMap<String, GSTSaleBillInfoDAO>();
			// shopId and shopCode filter both queries. A missing shopId makes the equals call
			// below throw, which the general handler catches.
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			String billNoPreFix = "";
			// Two shop ids get a fixed text prefix for their displayed invoice numbers, and every
			// other shop gets none. The prefix is added only when rendering and never sent to the
			// queries.
			if (shopId.equals("46")) {
				billNoPreFix = "KE/2023-24/";
			} else if (shopId.equals("47")) {
				billNoPreFix = "KE/AN/2023-24/";
			} else {
				billNoPreFix = "";
			}
			System.out.println(billNoPreFix);
			// BETWEEN includes both end dates. The bill date comes back through DATE_FORMAT in the
			// same day-month-year form, so it can be passed straight into the product query's
			// STR_TO_DATE. The customer table is also filtered by shop, so the join only matches
			// customers of this shop.
			sql = "SELECT bi.bill_number,DATE_FORMAT(bi.bill_date,'%d-%m-%Y'),bi.customer_id,bi.customer_name,cust.billing_address,cust.gst_number,bi.bill_total_amount FROM shop_bill_info_master as bi INNER JOIN shop_customer_master as cust ON bi.customer_id = cust.customer_id WHERE (bi.bill_date  BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) AND bi.bill_type = 'TAX-INVOICE' AND bi.shop_id = ? AND bi.shop_code = ? AND cust.shop_id = ? AND cust.shop_code = ? ORDER BY bi.bill_date,bi.bill_number";
			preparedStatement = dbConnection.prepareStatement(sql);
			// Parameter order follows the placeholders: the two dates, then shop id and code for
			// the bills, then shop id and code again for the customers.
			preparedStatement.setString(1, getFromDate());
			preparedStatement.setString(2, getToDate());
			preparedStatement.setString(3, shopId);
			preparedStatement.setString(4, shopCode);
			preparedStatement.setString(5, shopId);
			preparedStatement.setString(6, shopCode);
			rs = preparedStatement.executeQuery();
			while (rs.next()) {
				// The stored customer name is split on '-' and the second part is kept, so
				// "7-NAME" becomes "NAME". A name with no hyphen throws an index error and a null
				// name throws a NullPointerException, and both fall through to the cash defaults
				// below.
				try {
					GSTSaleBillInfoDAO gstSaleBillInfoDAO = new GSTSaleBillInfoDAO();
					gstSaleBillInfoDAO.setBillNumber(rs.getString(1));
					gstSaleBillInfoDAO.setBillDate(rs.getString(2));
					gstSaleBillInfoDAO.setCustId(rs.getString(3));
					gstSaleBillInfoDAO.setCustName(rs.getString(4).split("-")[1]);
					gstSaleBillInfoDAO.setCustAddress(rs.getString(5));
					gstSaleBillInfoDAO.setCustGstNumber(rs.getString(6));
					gstSaleBillInfoDAO.setBillTotalAmount(rs.getString(7));
					// If two rows give the same number-and-date key, put replaces the earlier
					// value but keeps the key's first position in the iteration order.
					billMap.put(rs.getString(1) + " " + rs.getString(2), gstSaleBillInfoDAO);
				} catch (Exception ex) {
					// Any exception in the block above lands here, not only a bad name. The row
					// keeps its number, date and total and gets fixed cash-customer values. A
					// failing getString here propagates to the outer SQLException handler.
					GSTSaleBillInfoDAO gstSaleBillInfoDAO = new GSTSaleBillInfoDAO();
					gstSaleBillInfoDAO.setBillNumber(rs.getString(1));
					gstSaleBillInfoDAO.setBillDate(rs.getString(2));
					gstSaleBillInfoDAO.setCustId("1");
					gstSaleBillInfoDAO.setCustName("CASH");
					gstSaleBillInfoDAO.setCustAddress("NA");
					gstSaleBillInfoDAO.setCustGstNumber("NA");
					gstSaleBillInfoDAO.setBillTotalAmount(rs.getString(7));
					billMap.put(rs.getString(1) + " " + rs.getString(2), gstSaleBillInfoDAO);
				}
			}
			// Closed here because the same connection runs one product query per bill below.
			if (rs != null) {
				rs.close();
				rs = null;
			}
			if (preparedStatement != null) {
				preparedStatement.close();
				preparedStatement = null;
			}
			// srNo is not reset per bill, so report rows are numbered 1, 2, 3 and so on across the
			// whole range. The Excel branch relies on this to use it as the sheet row index.
			int srNo = 1;
			for (String billKey : billMap.keySet()) {
				String getProductInfoSQL = "";
				PreparedStatement getProductInfoPSMT = null;
				ResultSet getProductInfoRS = null;
				GSTSaleBillInfoDAO dao = billMap.get(billKey);
				// Runs one query per bill on the same connection. Product lines are matched by bill
				// number, date, shop and bill type.
				getProductInfoSQL = "SELECT product_id,product_name,product_total_amount_aft_discount,product_quantity,sales_rate,product_net_amount,product_igst_amount,product_cgst_amount,product_sgst_amount FROM shop_bill_product_info_master WHERE bill_number = ? AND shop_id = ? AND shop_code = ? AND bill_type = 'TAX-INVOICE' AND bill_date = STR_TO_DATE(?,'%d-%m-%Y')";
				getProductInfoPSMT = dbConnection.prepareStatement(getProductInfoSQL);
				getProductInfoPSMT.setString(1, dao.getBillNumber());
				getProductInfoPSMT.setString(2, shopId);
				getProductInfoPSMT.setString(3, shopCode);
				// The date is the day-month-year text produced by the bill query's DATE_FORMAT,
				// which matches the STR_TO_DATE pattern used here.
				getProductInfoPSMT.setString(4, dao.getBillDate());
				getProductInfoRS = getProductInfoPSMT.executeQuery();
				// The HSN map is read from the session on every bill and keyed by product id. A
				// missing map throws at the first product line, and an unknown product id leaves
				// the HSN code null.
				@SuppressWarnings("unchecked")
				HashMap<String, String> productHSNcode = (HashMap<String, String>) getSessionMap().get("productHSNcode");
				while (getProductInfoRS.next()) {
					// One report row per product line, carrying the bill-level date, number and
					// customer fields so each row can be rendered on its own.
					GSTSaleBillInfoDAO gstSaleBillInfoDAO = new GSTSaleBillInfoDAO();
					gstSaleBillInfoDAO.setBillDate(dao.getBillDate());
					gstSaleBillInfoDAO.setBillNumber(dao.getBillNumber());
					gstSaleBillInfoDAO.setCustName(dao.getCustName());
					gstSaleBillInfoDAO.setCustomerGSTNumber(dao.getCustGstNumber());
					gstSaleBillInfoDAO.setCustAddress(dao.getCustAddress());
					gstSaleBillInfoDAO.setCustGstNumber(dao.getCustGstNumber());
					gstSaleBillInfoDAO.setCustomerGSTNumber(dao.getCustomerGSTNumber());
					gstSaleBillInfoDAO.setSrNo(srNo + "");
					// The HSN code is written only to the Excel sheet. The PDF table has no column
					// for it.
					gstSaleBillInfoDAO.setProductHSCSACCode(productHSNcode.get(getProductInfoRS.getString(1)));
					gstSaleBillInfoDAO.setItemName(getProductInfoRS.getString(2));
					gstSaleBillInfoDAO.setItemQuantity(getProductInfoRS.getString(4));
					gstSaleBillInfoDAO.setItemRate(getProductInfoRS.getString(5));
					gstSaleBillInfoDAO.setTaxableAmount(df.format(getProductInfoRS.getFloat(6)));
					gstSaleBillInfoDAO.setIgst(df.format(getProductInfoRS.getFloat(7)));
					gstSaleBillInfoDAO.setSgst(df.format(getProductInfoRS.getFloat(8)));
					gstSaleBillInfoDAO.setCgst(df.format(getProductInfoRS.getFloat(9)));
					// TCS is always zero here, but it is still stored and added into the grand
					// total.
					float tcs = 0f;
					gstSaleBillInfoDAO.setTcs(df.format(tcs));
					// Sub total adds the taxable amount and columns 8 and 9, without IGST, and the
					// grand total adds all four plus TCS. For example, taxable 100, IGST 0 and 9
					// in each of the other two gives 118 for both; taxable 100 with IGST 18 and
					// the others 0 gives 100 and 118.
					gstSaleBillInfoDAO.setTotalAmount(df
							.format(getProductInfoRS.getFloat(6) + getProductInfoRS.getFloat(8) + getProductInfoRS.getFloat(9)));
					gstSaleBillInfoDAO.setGrandTotal(df.format(getProductInfoRS.getFloat(6) + getProductInfoRS.getFloat(7)
							+ getProductInfoRS.getFloat(8) + getProductInfoRS.getFloat(9) + tcs));
					srNo = srNo + 1;
					getFromDateToGSTReportDAOList().add(gstSaleBillInfoDAO);
				}
				// Each bill's statement is closed before the next bill's query is prepared on the
				// same connection.
				if (getProductInfoRS != null) {
					getProductInfoRS.close();
					getProductInfoRS = null;
				}
				if (getProductInfoPSMT != null) {
					getProductInfoPSMT.close();
					getProductInfoPSMT = null;
				}
			}
			if (this.getReportFormat().equals("PDF")) {
				this.response = ServletActionContext.getResponse();
				this.request = ServletActionContext.getRequest();
				PDDocument document = new PDDocument();
				PDPage page = null;
				// Each page is 830 points wide and 580 tall, and every new page uses the same
				// size.
				page = new PDPage(new PDRectangle(830, 580f));
				document.addPage(page);
				PDPageContentStream contentStream = new PDPageContentStream(document, page);
				// The TrueType file is resolved through the web app's real path and embedded as a
				// subset (the true flag). It is used only for the data rows, while headers use the
				// standard Helvetica fonts.
				File fontFile = new File(this.request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));
				TrueTypeFont ttf1 = new TTFParser().parse(fontFile);
				PDFont fontMarathi = PDType0Font.load(document, ttf1, true);
				// pageCount is printed in each page header and increased at every page break.
				int pageCount = 1;
				Table.TableBuilder tableHeaderBuilder = Table.builder().addColumnsOfWidth(830f).font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);
				Row dairyNameHeader = Row.builder()
						.add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish"))
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.2f).build())
						.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(16)
						.horizontalAlignment(HorizontalAlignment.CENTER).build();
				Row reportInfo1 = Row.builder().add(TextCell.builder()
						.text("GST Sales Report From Date:" + getFromDate() + " to Date :" + getToDate() + " : Page No: " + pageCount)
						.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.2f).build())
						.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10)
						.horizontalAlignment(HorizontalAlignment.CENTER).build();
				tableHeaderBuilder.addRow(dairyNameHeader);
				tableHeaderBuilder.addRow(reportInfo1);
				Table header = tableHeaderBuilder.build();
				// startY is 580 - 20 = 560, where the title block starts. The column header is
				// drawn 50 lower at 510 and the data rows 65 lower at 495.
				float startY = page.getMediaBox().getHeight() - PADDING20;
				TableDrawer.builder().contentStream(contentStream).table(header).startX(PADDING40).startY(startY).build().draw();
				// The 17 widths add up to 750, so the tables span x 40 to 790. Every header and
				// data row must supply exactly 17 cells in this order.
				Table.TableBuilder custInfoBuilder = Table.builder()
						.addColumnsOfWidth(PADDING20, PADDING40, PADDING40, 80f, 70f, 60f, 40f, 40f, 30f, 30f, PADDING40, PADDING40,
								PADDING40, PADDING40, PADDING50, PADDING40, PADDING50)
						.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
				Row custInfoTableHeader = Row.builder()
						.add(TextCell.builder().text("SrNo").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f)
								.lineSpacing(1f).build())
						.add(TextCell.builder().text("Date").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Inv.No.").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Customer Name").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f)
								.lineSpacing(1f).build())
						.add(TextCell.builder().text("GST No.").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Desc").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Address").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Item").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Rate").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Qty").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Taxable Amt.").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f)
								.lineSpacing(1f).build())
						.add(TextCell.builder().text("IGST").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("CGST").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("SGST").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Sub Total").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("TCS").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.add(TextCell.builder().text("Grand Total").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f)
								.build())
						.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).height(30.0F).font(PDType1Font.HELVETICA_BOLD).fontSize(8)
						.horizontalAlignment(HorizontalAlignment.CENTER).build();
				custInfoBuilder.addRow(custInfoTableHeader);
				// Built once and redrawn unchanged at the top of every later page.
				Table custListHeaderInfo = custInfoBuilder.build();
				TableDrawer.builder().contentStream(contentStream).table(custListHeaderInfo).startX(PADDING40)
						.startY(startY - PADDING50).build().draw();
				// currentY is a countdown estimate, 20 per row, used only to decide page breaks.
				// Rows are actually drawn 25 high as one block from 495.
				float currentY = startY;
				Table custDetailsTable = null;
				Table.TableBuilder custDetailsTableBuilder = Table.builder()
						.addColumnsOfWidth(PADDING20, PADDING40, PADDING40, 80f, 70f, 60f, 40f, 40f, 30f, 30f, PADDING40, PADDING40,
								PADDING40, PADDING40, PADDING50, PADDING40, PADDING50)
						.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
				for (GSTSaleBillInfoDAO dao : getFromDateToGSTReportDAOList()) {
					// The check runs before a row is added. On the first page currentY falls 560,
					// 540 and so on, reaching 240 after 16 rows, so the 17th row triggers the
					// break and 16 rows fit.
					if (currentY < 250.0F) {
						// The rows collected so far are drawn onto the current page while its
						// content stream is still open. Drawing after the close below would fail.
						custDetailsTable = custDetailsTableBuilder.build();
						TableDrawer.builder().contentStream(contentStream).table(custDetailsTable).startX(PADDING40)
								.startY(startY - 65.0F).build().draw();
						custDetailsTable = null;
						custDetailsTableBuilder = null;
						// A fresh builder with the same 17 widths collects the rows for the next
						// page.
						custDetailsTableBuilder = Table.builder()
								.addColumnsOfWidth(PADDING20, PADDING40, PADDING40, 80f, 70f, 60f, 40f, 40f, 30f, 30f, PADDING40,
										PADDING40, PADDING40, PADDING40, PADDING50, PADDING40, PADDING50)
								.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
								.horizontalAlignment(HorizontalAlignment.CENTER);
						pageCount++;
						// The old page's stream is closed before a stream is opened for the new
						// page, so only one stream is active at a time.
						contentStream.close();
						PDPage newPage = new PDPage(new PDRectangle(830.0F, 580f));
						contentStream = new PDPageContentStream(document, newPage);
						// Reset to 560 and then raised by 55 to 615 below, so later pages take 19
						// rows (615 - 19 × 20 = 235) before the next break.
						currentY = startY;
						document.addPage(newPage);
						Table.TableBuilder tableHeaderBuilderOtherPage = Table.builder().addColumnsOfWidth(830f)
								.font(PDType1Font.HELVETICA).borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);
						Row dairyNameHeaderOtherPage = Row.builder()
								.add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish"))
										.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.2f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(16)
								.horizontalAlignment(HorizontalAlignment.CENTER).build();
						// Same title block as the first page, rebuilt so the header text carries
						// the new page number.
						Row reportInfo1OtherPage = Row.builder()
								.add(TextCell.builder()
										.text("GST Sales Report From Date:" + getFromDate() + " to Date :" + getToDate() + " : Page No: " + pageCount)
										.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.2f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10)
								.horizontalAlignment(HorizontalAlignment.CENTER).build();
						tableHeaderBuilderOtherPage.addRow(dairyNameHeaderOtherPage);
						tableHeaderBuilderOtherPage.addRow(reportInfo1OtherPage);
						Table headerOtherPage = tableHeaderBuilderOtherPage.build();
						TableDrawer.builder().contentStream(contentStream).table(headerOtherPage).startX(PADDING40)
								.startY(startY).build().draw();
						TableDrawer.builder().contentStream(contentStream).table(custListHeaderInfo).startX(PADDING40)
								.startY(startY - PADDING50).build().draw();
						currentY += 55.0F;
					}
					// One product line as a 17-cell row, with small font sizes (6 and 7) so the
					// narrow widths hold the values. Invoice numbers get the shop prefix here.
					Row custInfoRow = Row.builder()
							.add(TextCell.builder().text(dao.getSrNo()).fontSize(6)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getBillDate()).fontSize(6)
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(billNoPreFix + dao.getBillNumber()).fontSize(6)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getCustName()).fontSize(7)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getCustGstNumber() + "").fontSize(7)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getComments() + "").fontSize(7)
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getCustAddress() + "").fontSize(7)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getItemName()).fontSize(7)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getItemRate()).fontSize(7)
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getItemQuantity()).fontSize(7)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getTaxableAmount()).fontSize(7)
									.horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getIgst()).fontSize(7).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getCgst()).fontSize(7).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getSgst()).fontSize(7).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getTotalAmount() + "").fontSize(7)
									.horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getTcs()).fontSize(7).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(dao.getGrandTotal()).fontSize(7).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f).lineSpacing(0.2f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(fontMarathi)
							.horizontalAlignment(HorizontalAlignment.CENTER).height(25.0F).build();
					custDetailsTableBuilder.addRow(custInfoRow);
					// Every row subtracts 20 from the estimate, whichever page it lands on.
					currentY -= 20.0F;
				}
				// custDetailsTableBuilder is non-null at this point, because each break assigns a
				// new builder right after nulling it. So the rows collected for the last page are
				// always drawn.
				if (pageCount == 1 || custDetailsTableBuilder != null) {
					custDetailsTable = custDetailsTableBuilder.build();
					TableDrawer.builder().contentStream(contentStream).table(custDetailsTable).startX(PADDING40)
							.startY(startY - 65.0F).build().draw();
				}
				// The last page's stream must be closed before the document is saved.
				contentStream.close();
				// The PDF is written to a temporary file with a unique name, then read back
				// into the response.
				File reportFile = File.createTempFile("gst-report", ".pdf");
				// The document is saved, then closed, before the file is read back. The parsed
				// TrueType font stays open until after the save.
				document.save(reportFile);
				document.close();
				// inline asks the browser to display the PDF rather than download it, under a
				// fixed file name.
				this.response.setHeader("Content-disposition", "inline; filename=gst-report.pdf");
				this.response.setContentType("application/pdf");
				FileInputStream fileInputStream = new FileInputStream(reportFile);
				OutputStream out = this.response.getOutputStream();
				int j;
				// Copies the saved file to the response one byte at a time until read returns -1.
				while ((j = fileInputStream.read()) != -1) {
					out.write(j);
				}
				fileInputStream.close();
				// The temporary file is removed once its bytes have been copied.
				reportFile.delete();
				out.flush();
				out.close();
				// The font is closed only here, after the save, because subset embedding reads
				// from it when the document is saved.
				ttf1.close();
			}
			// A separate if rather than else, but both checks compare against distinct exact
			// strings, so at most one branch runs.
			if (this.getReportFormat().equals("EXCEL")) {
				this.response = ServletActionContext.getResponse();
				this.request = ServletActionContext.getRequest();
				try {
					// The raw request dates become part of the file name written to disk.
					String filename = "gstsalereport-" + getFromDate() + "-to-" + getToDate() + ".xls";
					File excelFile = new File(filename);
					// The canonical parent of the file must be the working directory. A date such
					// as 01/04/2024 adds path separators, which moves the parent elsewhere. That
					// throws FileNotFoundException, it is caught below, and nothing is sent.
					File excelDir = new File("").getCanonicalFile();
					if (!excelDir.equals(excelFile.getCanonicalFile().getParentFile())) {
						throw new FileNotFoundException(filename);
					}
					// HSSFWorkbook writes the older binary .xls format, matching the file
					// extension and content type used below.
					HSSFWorkbook hwb = new HSSFWorkbook();
					HSSFSheet sheet = hwb.createSheet("FirstSheet");
					sheet.autoSizeColumn(0);
					sheet.autoSizeColumn(1);
					sheet.autoSizeColumn(2);
					sheet.autoSizeColumn(3);
					sheet.autoSizeColumn(4);
					sheet.autoSizeColumn(5);
					sheet.autoSizeColumn(6);
					sheet.autoSizeColumn(7);
					sheet.autoSizeColumn(8);
					sheet.autoSizeColumn(9);
					// Row 0 holds 18 headers, one more than the PDF, because this sheet adds the
					// HSN/SAC code column.
					HSSFRow rowhead = sheet.createRow((short) 0);
					rowhead.createCell((short) (0)).setCellValue("Sr No.");
					rowhead.createCell((short) (1)).setCellValue("Invoice Date");
					rowhead.createCell((short) (2)).setCellValue("Invoice Number");
					rowhead.createCell((short) (3)).setCellValue("Customer Name");
					rowhead.createCell((short) (4)).setCellValue("Customer GST No");
					rowhead.createCell((short) (5)).setCellValue("Discription");
					rowhead.createCell((short) (6)).setCellValue("Address");
					rowhead.createCell((short) (7)).setCellValue("Item Name");
					rowhead.createCell((short) (8)).setCellValue("HSN/SAC Code");
					rowhead.createCell((short) (9)).setCellValue("Rate");
					rowhead.createCell((short) (10)).setCellValue("Quantity");
					rowhead.createCell((short) (11)).setCellValue("Taxable Amount");
					rowhead.createCell((short) (12)).setCellValue("IGST");
					rowhead.createCell((short) (13)).setCellValue("CGST");
					rowhead.createCell((short) (14)).setCellValue("SGST");
					rowhead.createCell((short) (15)).setCellValue("Sub Total");
					rowhead.createCell((short) (16)).setCellValue("TCS");
					rowhead.createCell((short) (17)).setCellValue("Grand Total");
					for (GSTSaleBillInfoDAO dao : getFromDateToGSTReportDAOList()) {
						// Each row index is the line's serial number, so data fills rows 1 to n
						// directly below the header. A non-numeric serial would throw.
						HSSFRow row = sheet.createRow(Integer.parseInt(dao.getSrNo()));
						row.createCell((short) (0)).setCellValue(Integer.parseInt(dao.getSrNo()));
						row.createCell((short) (1)).setCellValue(dao.getBillDate());
						// The bill number is parsed as an integer, so it must be numeric text, and
						// leading zeros are dropped ("0042" becomes "42"). A parse failure is
						// caught only by the general handler at the end, so no file is sent.
						row.createCell((short) (2))
								.setCellValue(billNoPreFix + Integer.parseInt(dao.getBillNumber()));
						row.createCell((short) (3)).setCellValue(dao.getCustName());
						row.createCell((short) (4)).setCellValue(dao.getCustGstNumber());
						row.createCell((short) (5)).setCellValue(dao.getComments());
						row.createCell((short) (6)).setCellValue(dao.getCustAddress());
						row.createCell((short) (7)).setCellValue(dao.getItemName());
						row.createCell((short) (8)).setCellValue(dao.getProductHSCSACCode());
						// Rate and quantity are stored as numeric cells, and a null value throws.
						row.createCell((short) (9)).setCellValue(Float.parseFloat(dao.getItemRate()));
						row.createCell((short) (10)).setCellValue(Float.parseFloat(dao.getItemQuantity()));
						// Amounts already formatted with df are parsed and formatted again, so
						// these cells hold text, not numbers.
						row.createCell((short) (11))
								.setCellValue(df.format(Float.parseFloat(dao.getTaxableAmount())));
						row.createCell((short) (12)).setCellValue(df.format(Float.parseFloat(dao.getIgst())));
						row.createCell((short) (13)).setCellValue(df.format(Float.parseFloat(dao.getCgst())));
						row.createCell((short) (14)).setCellValue(df.format(Float.parseFloat(dao.getSgst())));
						// Sub total and grand total are rounded to whole numbers with df2, so
						// "117.6" is shown as "118".
						row.createCell((short) (15))
								.setCellValue(df2.format(Float.parseFloat(dao.getTotalAmount())));
						row.createCell((short) (16)).setCellValue(Float.parseFloat(dao.getTcs()));
						row.createCell((short) (17))
								.setCellValue(df2.format(Float.parseFloat(dao.getGrandTotal())));
					}
					// The workbook is written to the checked path in the working directory, then
					// read back into the response.
					FileOutputStream fileOut = new FileOutputStream(excelFile);
					hwb.write(fileOut);
					fileOut.close();
					hwb.close();
					this.response.setHeader("Content-disposition", "inline; filename=gstsalereport-" + getFromDate() + "-to-"
							+ getToDate() + ".xls");
					this.response.setContentType("application/xls");
					FileInputStream fileInputStream = new FileInputStream(excelFile);
					OutputStream out = this.response.getOutputStream();
					int i;
					while ((i = fileInputStream.read()) != -1) {
						out.write(i);
					}
					fileInputStream.close();
					out.close();
				} catch (FileNotFoundException ex) {
					ex.printStackTrace();
				}
			}
		} catch (SQLException ex) {
			// Only SQL failures are reported to the user, as an action error with the driver's
			// error code and message. The other handlers just print the stack trace.
			ex.printStackTrace();
			addActionError(ex.getErrorCode() + " || " + ex.getMessage() + " || Collection details could not be found !");
		} catch (IOException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// After a normal run, rs and preparedStatement were already closed and nulled, so only
			// the connection is closed here. Close failures are ignored so every resource still
			// gets a close attempt.
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException ex) {
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
					preparedStatement = null;
				} catch (SQLException ex) {
				}
			}
			if (dbConnection != null) {
				try {
					dbConnection.close();
					dbConnection = null;
				} catch (SQLException ex) {
				}
			}
		}
	}

	/**
	 * Returns the HttpSession that download stored, which is null before download runs or when no
	 * session exists.
	 */
	public HttpSession getSession() {
		return this.session;
	}

	/**
	 * This overload takes an HttpSession and is separate from the SessionAware setSession(Map)
	 * below.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	/**
	 * Returns the live list, not a copy, and download appends its report rows through this getter.
	 */
	public List<GSTSaleBillInfoDAO> getFromDateToGSTReportDAOList() {
		return this.fromDateToGSTReportDAOList;
	}

	public void setFromDateToGSTReportDAOList(List<GSTSaleBillInfoDAO> fromDateToGSTReportDAOList) {
		this.fromDateToGSTReportDAOList = fromDateToGSTReportDAOList;
	}

	public String getFromDate() {
		return this.fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return this.toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getReportFormat() {
		return this.reportFormat;
	}

	public void setReportFormat(String reportFormat) {
		this.reportFormat = reportFormat;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * The SessionAware callback casts the map to SessionMap, so a map of any other type throws
	 * ClassCastException. download reads db, shopId, shopCode, shopnameenglish and productHSNcode
	 * from the map stored here.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;
	}
}
