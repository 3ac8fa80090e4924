/*
 * Builds a purchase report as a PDF for one shop over a date range, optionally narrowed to
 * suppliers whose name contains a given text, and sends it inline in the HTTP response. The single
 * action method, download, checks for a logged-in session and reads the shop id, shop code,
 * database name and shop name from the Struts session map. It then queries the purchase rows, lays
 * them out on A4 pages with easytable tables drawn through PDFBox, and keeps running totals in
 * instance fields. Struts must set the session map and the date and supplier parameters before
 * download runs. Failures end as action messages or action errors rather than exceptions.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Struts action whose request parameters arrive through the setters below; download is the method
 * that does the work.
 */
public class DownloadpurchaseList extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;

	/**
	 * Servlet session looked up at the start of download; only used to test for the login
	 * attribute.
	 */
	private HttpSession session;
	private HttpServletRequest request;
	private HttpServletResponse response;
	/**
	 * Struts view of the session attributes, filled through setSession(Map); download reads its
	 * shop and database keys from here.
	 */
	private SessionMap<String, Object> sessionMap;

	/**
	 * Both dates are passed to STR_TO_DATE with '%d-%m-%Y', so they must be day-month-year
	 * separated by dashes, or the range matches nothing.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * Null or blank means all suppliers; otherwise it is trimmed and matched as a substring.
	 */
	private String supplierName;

	// Total amount fields
	private double totalBillingAmount;
	/**
	 * Running totals, reset to zero at the start of each download and summed over every fetched
	 * row; the getters return the values from the most recent run.
	 */
	private double totalPaidAmount;
	private double totalCreditAmount;

	/**
	 * Offsets in PDF points: 30 is the left edge of the header table, 5 the left edge of the
	 * purchase table, 20 the gap below the page top.
	 */
	private static final float PADDING5 = 5f;
	private static final float PADDING20 = 20f;
	private static final float PADDING30 = 30f;

	/**
	 * Produces no return value; the outcome is either PDF bytes written to the response or a
	 * message or error added to the action.
	 */
	public void download() {
		// Passing false looks up an existing session without creating one, so a visitor with no
		// session gets null and the login message.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() == null || getSession().getAttribute("login") == null) {
			addActionMessage("Please Login First !!!");
			return;
		}

		response = ServletActionContext.getResponse();
		request = ServletActionContext.getRequest();

		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Casts to String, so a non-String value under these keys throws ClassCastException, which
		// the general catch turns into an action error.
		String shopId = (String) getSessionMap().get("shopId");
		String shopCode = (String) getSessionMap().get("shopCode");
		String db = (String) getSessionMap().get("db");
		String shopName = (String) getSessionMap().get("shopnameenglish");

		// Initialize total amounts
		totalBillingAmount = 0;
		totalPaidAmount = 0;
		totalCreditAmount = 0;

		try {
			// The database name from the session chooses which connection is opened, so each
			// shop's data comes from its own database.
			con = GetDBConnection.getDBConnection(db);
			// Two query variants differ only in the supplier condition, so the parameter positions
			// shift by one between them.
			if(supplierName != null && !supplierName.trim().equals("")) {
				
				String qry = "SELECT purchase_number,purchase_invoice_number,DATE_FORMAT(purchase_date,'%d-%m-%Y'),purchase_time,"
						+ "payment_type,supplier_id,supplier_name,transportation_charges,"
						+ "other_expenses,comments,total_purchase_amount,purchase_amount_paid,"
						+ "purchase_cgst_amount,purchase_scgst_amount,purchase_igst_amount, "
						+ "purchase_net_amount,entry_by,invoice_pic,purchased_by FROM shop_purchase_info_master WHERE supplier_name LIKE ? AND "
						+"shop_id = ? AND shop_code = ? AND purchase_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y')"
						+" AND STR_TO_DATE(?,'%d-%m-%Y') ORDER BY purchase_date, purchase_time";
				ps = con.prepareStatement(qry);
				// Wraps the trimmed name in % on both sides, so "abc" becomes "%abc%" and matches
				// any supplier name containing abc.
				ps.setString(1, "%"+getSupplierName().trim()+"%");
				ps.setString(2, shopId);
				ps.setString(3, shopCode);
				// BETWEEN includes both ends, so purchases dated on the from date and on the to
				// date are both listed.
				ps.setString(4, getFromDate());
				ps.setString(5, getToDate());
			} else {

				String qry = "SELECT purchase_number,purchase_invoice_number,DATE_FORMAT(purchase_date,'%d-%m-%Y'),purchase_time,"
						+ "payment_type,supplier_id,supplier_name,transportation_charges,"
						+ "other_expenses,comments,total_purchase_amount,purchase_amount_paid,"
						+ "purchase_cgst_amount,purchase_scgst_amount,purchase_igst_amount, "
						+ "purchase_net_amount,entry_by,invoice_pic,purchased_by FROM shop_purchase_info_master WHERE shop_id = ? AND "
						+"shop_code = ? AND purchase_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y')"
						+" AND STR_TO_DATE(?,'%d-%m-%Y') ORDER BY purchase_date, purchase_time";
				ps = con.prepareStatement(qry);
				ps.setString(1, shopId);
				ps.setString(2, shopCode);
				ps.setString(3, getFromDate());
				ps.setString(4, getToDate());
			}
			
			// Rows come back ordered by purchase date, then purchase time, and that order is the
			// order they appear in the PDF.
			rs = ps.executeQuery();

			// The report name embeds the raw date parameters; it is used only as the filename in
			// the Content-Disposition header, and nothing is written to this path.
			String filePath1 = request.getSession().getServletContext().getRealPath("/images/");
			String reportName = "purchase-dateWise-fromDate-"+getFromDate()+"-ToDate-"+getToDate()+"-report.pdf";
			String filePath = filePath1 + "/" + reportName;
			// Canonical paths resolve . and .. and separators, so a date containing a slash or dot
			// segments gives a parent other than the images directory, and the action stops with
			// an error before any PDF is built.
			File baseDir = new File(String.valueOf(filePath1)).getCanonicalFile();
			File reportFile = new File(filePath).getCanonicalFile();
			if (!baseDir.equals(reportFile.getParentFile())) {
				addActionError("Invalid date range provided!");
				return;
			}

			// Create PDF document
			PDDocument document = new PDDocument();
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			PDPageContentStream contentStream = new PDPageContentStream(document, page);
			// Page number shown in each page's title row; it starts at 1 and goes up by one at
			// each page break.
			int index = 1;

			// ===== REPORT HEADER TABLE =====
			Table.TableBuilder headerTableBuilder = Table.builder()
					.addColumnsOfWidth(new float[] { 545 })
					.font(PDType1Font.HELVETICA)
					.borderColor(Color.BLACK)
					.horizontalAlignment(HorizontalAlignment.CENTER);

			Row shopNameRow = Row.builder()
					.add(TextCell.builder()
							.text(shopName != null ? shopName : "")
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.borderWidth(0)
							.lineSpacing(10)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(PDType1Font.HELVETICA_BOLD)
					.fontSize(18)
					.horizontalAlignment(HorizontalAlignment.CENTER)
					.build();

			Row reportTitleRow = Row.builder()
					.add(TextCell.builder()
							.text("Purchase Report DateWise       Page No. : " + index)
							.borderWidthBottom(0)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(PDType1Font.HELVETICA_BOLD)
					.fontSize(11)
					.horizontalAlignment(HorizontalAlignment.CENTER)
					.build();

			// Stays empty when no supplier filter is set, so the date row then shows only the
			// range.
			String supplierInfo = "";
			if (supplierName != null && !supplierName.trim().equals("")) {
				supplierInfo = " and Supplier : " + supplierName.trim();
			}

			Row dateRangeRow = Row.builder()
					.add(TextCell.builder()
							.text("From Date : " + getFromDate() + " and To Date : " + getToDate() + supplierInfo)
							.borderWidthBottom(0)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(PDType1Font.HELVETICA_BOLD)
					.fontSize(8)
					.horizontalAlignment(HorizontalAlignment.CENTER)
					.build();

			headerTableBuilder.addRow(shopNameRow);
			headerTableBuilder.addRow(reportTitleRow);
			headerTableBuilder.addRow(dateRangeRow);

			Table headerTable = headerTableBuilder.build();

			// ===== PURCHASE DETAILS TABLE =====
			Table.TableBuilder purchaseTableBuilder = Table.builder()
					.addColumnsOfWidth(new float[] { 65f, 70f, 140f, 75f, 70f, 70f, 55f, 40f })
					.font(PDType1Font.HELVETICA)
					.borderWidth(0.5f)
					.borderColor(Color.BLACK)
					.horizontalAlignment(HorizontalAlignment.CENTER);

			// Purchase table header
			Row purchaseHeaderRow = Row.builder()
					.add(TextCell.builder()
							.text("Purchase Date")
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("Invoice Number")
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("Supplier Name")
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("Billing Amount")
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("Paid Amount")
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("Credit Amount")
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("Purchase By")
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("Entry By")
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.backgroundColor(Color.LIGHT_GRAY)
					.textColor(Color.BLACK)
					.font(PDType1Font.HELVETICA_BOLD)
					.fontSize(8)
					.horizontalAlignment(HorizontalAlignment.CENTER)
					.build();

			// Rows are only collected in the builder; nothing reaches the page until build() and
			// draw() are called at a page break or at the end.
			purchaseTableBuilder.addRow(purchaseHeaderRow);

			// A4 height is about 841.89 points, so drawing starts near y = 821.89, measured up
			// from the page bottom.
			float startY = page.getMediaBox().getHeight() - PADDING20;
			float currentY = startY;

			// Draw header table
			TableDrawer.builder()
					.contentStream(contentStream)
					.table(headerTable)
					.startX(PADDING30)
					.startY(startY)
					.build()
					.draw();

			// currentY estimates the space left: 70 points are set aside for the header table, and
			// each data row later takes 25. It starts near 751.89.
			currentY = startY - 70;
			boolean anyRecord = false;

			// Process purchase data
			while (rs.next()) {
				anyRecord = true;
				String purchaseDate = rs.getString(3);
				String invoiceNumber = rs.getString(2);
				// This local hides the supplierName field inside the loop; it holds the supplier
				// of the current row, not the filter text.
				String supplierName = rs.getString(7);
				String billingAmount = rs.getString(11);
				String paidAmount = rs.getString(12);
				String purchaseBy = rs.getString(19);
				String entryBy = rs.getString(17);

				// Parse amounts
				double billingAmountValue = 0;
				// A null, blank or non-numeric amount counts as 0, both in the row and in the
				// totals, instead of aborting the report.
				try {
					if (billingAmount != null && !billingAmount.trim().equals("")) {
						billingAmountValue = Double.parseDouble(billingAmount);
					}
				} catch (Exception e) {
					billingAmountValue = 0;
				}

				double paidAmountValue = 0;
				try {
					if (paidAmount != null && !paidAmount.trim().equals("")) {
						paidAmountValue = Double.parseDouble(paidAmount);
					}
				} catch (Exception e) {
					paidAmountValue = 0;
				}

				// Credit is clamped at zero: billing 100 and paid 120 give -20, shown and summed
				// as 0.00, so the credit total can exceed billing total minus paid total.
				double creditAmount = billingAmountValue - paidAmountValue;
				if (creditAmount < 0) creditAmount = 0;

				// Add to totals
				totalBillingAmount += billingAmountValue;
				totalPaidAmount += paidAmountValue;
				totalCreditAmount += creditAmount;

				// Check for page break
				if (currentY < 100) {

					// Draw purchase table before new page
					Table currentTable = purchaseTableBuilder.build();
					TableDrawer.builder()
							.contentStream(contentStream)
							.table(currentTable)
							.startX(PADDING5)
							.startY(startY - 75)
							.build()
							.draw();

					// The stream for the finished page must be closed before a new one is opened
					// on the next page.
					contentStream.close();
					index++;

					// Create new page
					page = new PDPage(PDRectangle.A4);
					document.addPage(page);
					contentStream = new PDPageContentStream(document, page);

					// Reset and create new header table for new page
					headerTableBuilder = Table.builder()
							.addColumnsOfWidth(new float[] { 545 })
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					shopNameRow = Row.builder()
							.add(TextCell.builder()
									.text(shopName != null ? shopName : "")
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0)
									.lineSpacing(10)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(18)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					reportTitleRow = Row.builder()
							.add(TextCell.builder()
									.text("Purchase Report DateWise       Page No. : " + index)
									.borderWidthBottom(0)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(11)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					dateRangeRow = Row.builder()
							.add(TextCell.builder()
									.text("From Date : " + getFromDate() + " and To Date : " + getToDate() + supplierInfo)
									.borderWidthBottom(0)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					headerTableBuilder.addRow(shopNameRow);
					headerTableBuilder.addRow(reportTitleRow);
					headerTableBuilder.addRow(dateRangeRow);

					headerTable = headerTableBuilder.build();

					// Create new purchase table for new page
					purchaseTableBuilder = Table.builder()
							.addColumnsOfWidth(new float[] { 65f, 70f, 140f, 75f, 70f, 70f, 55f, 40f })
							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					purchaseHeaderRow = Row.builder()
							.add(TextCell.builder()
									.text("Purchase Date")
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f)
									.lineSpacing(1)
									.build())
							.add(TextCell.builder()
									.text("Invoice Number")
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f)
									.lineSpacing(1)
									.build())
							.add(TextCell.builder()
									.text("Supplier Name")
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f)
									.lineSpacing(1)
									.build())
							.add(TextCell.builder()
									.text("Billing Amount")
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.lineSpacing(1)
									.build())
							.add(TextCell.builder()
									.text("Paid Amount")
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.lineSpacing(1)
									.build())
							.add(TextCell.builder()
									.text("Credit Amount")
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.lineSpacing(1)
									.build())
							.add(TextCell.builder()
									.text("Purchase By")
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f)
									.lineSpacing(1)
									.build())
							.add(TextCell.builder()
									.text("Entry By")
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f)
									.lineSpacing(1)
									.build())
							.backgroundColor(Color.LIGHT_GRAY)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					purchaseTableBuilder.addRow(purchaseHeaderRow);

					startY = page.getMediaBox().getHeight() - PADDING20;
					currentY = startY;

					// Draw header table on new page
					TableDrawer.builder()
							.contentStream(contentStream)
							.table(headerTable)
							.startX(PADDING30)
							.startY(startY)
							.build()
							.draw();

					// The current row is added below, to the new page's table, after the break has
					// been handled.
					currentY = startY - 70;
				}

				// Purchase data row
				Row purchaseRow = Row.builder()
						.add(TextCell.builder()
								.text(purchaseDate != null ? purchaseDate : "")
								.horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f)
								.lineSpacing(1)
								.build())
						.add(TextCell.builder()
								.text(invoiceNumber != null ? invoiceNumber : "")
								.horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f)
								.lineSpacing(1)
								.build())
						.add(TextCell.builder()
								.text(supplierName != null ? supplierName : "")
								.horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f)
								.lineSpacing(1)
								.build())
						.add(TextCell.builder()
								.text(String.format("%.2f", billingAmountValue))
								.horizontalAlignment(HorizontalAlignment.RIGHT)
								.borderWidth(0.5f)
								.lineSpacing(1)
								.build())
						.add(TextCell.builder()
								.text(String.format("%.2f", paidAmountValue))
								.horizontalAlignment(HorizontalAlignment.RIGHT)
								.borderWidth(0.5f)
								.lineSpacing(1)
								.build())
						.add(TextCell.builder()
								.text(String.format("%.2f", creditAmount))
								.horizontalAlignment(HorizontalAlignment.RIGHT)
								.borderWidth(0.5f)
								.lineSpacing(1)
								.build())
						.add(TextCell.builder()
								.text(purchaseBy != null ? purchaseBy : "")
								.horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f)
								.lineSpacing(1)
								.build())
						.add(TextCell.builder()
								.text(entryBy != null ? entryBy : "")
								.horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f)
								.lineSpacing(1)
								.build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(PDType1Font.HELVETICA)
						.fontSize(8)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.height(25)
						.build();

				purchaseTableBuilder.addRow(purchaseRow);
				// Row height is fixed at 25 in the row builder, matching this decrement.
				currentY -= 25;
			}

			// With no matching rows no PDF is sent; the stream and document are closed and only
			// the error is set.
			if (!anyRecord) {
				contentStream.close();
				document.close();
				addActionError("Details not found for information provided!");
				return;
			}

			// Add total row
			Row totalRow = Row.builder()
					.add(TextCell.builder()
							.text("TOTAL")
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("")
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("")
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text(String.format("%.2f", totalBillingAmount))
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text(String.format("%.2f", totalPaidAmount))
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text(String.format("%.2f", totalCreditAmount))
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("")
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.add(TextCell.builder()
							.text("")
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.borderWidth(0.5f)
							.lineSpacing(1)
							.build())
					.backgroundColor(Color.WHITE)
					.textColor(Color.BLACK)
					.font(PDType1Font.HELVETICA_BOLD)
					.fontSize(9)
					.horizontalAlignment(HorizontalAlignment.CENTER)
					.height(25)
					.build();

			purchaseTableBuilder.addRow(totalRow);

			// Draw final purchase table
			Table finalPurchaseTable = purchaseTableBuilder.build();
			TableDrawer.builder()
					.contentStream(contentStream)
					.table(finalPurchaseTable)
					.startX(PADDING5)
					.startY(startY - 75)
					.build()
					.draw();

			contentStream.close();
			// The PDF is saved into a buffer held by this request first and then streamed from that
			// buffer. Each request keeps its own copy.
			ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
			document.save(pdfBytes);
			document.close();

			// Stream the PDF to response (inline display)
			response.setContentType("application/pdf");
			// inline asks the browser to show the PDF rather than save it, and the filename is the
			// date-based report name built earlier.
			response.setHeader("Content-Disposition", "inline; filename=" + reportName);
			InputStream fis = new ByteArrayInputStream(pdfBytes.toByteArray());
			OutputStream os = response.getOutputStream();
			byte[] buffer = new byte[8192];
			int bytesRead;
			// Copies in 8192-byte chunks until read returns -1 at the end of the buffer.
			while ((bytesRead = fis.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();
			fis.close();
			os.close();

		} catch (java.sql.SQLException sqle) {
			// The error text joins the SQL error code, the message and a fixed suffix with " || "
			// separators.
			addActionError(sqle.getErrorCode() + " || " + sqle.getMessage() + " || Something Went Wrong!");
		} catch (IOException ex) {
			addActionError(ex.getMessage() + " || " + ex.getCause() + " || Something Went Wrong!");
		} catch (Exception ex) {
			addActionError(ex.getMessage() + " || " + ex.getCause() + " || Something Went Wrong!");
		} finally {
			// Closes the result set, statement and connection in that order, ignoring close errors
			// so one failure does not stop the rest.
			if (rs != null) try { rs.close(); } catch (SQLException e) { }
			if (ps != null) try { ps.close(); } catch (SQLException e) { }
			if (con != null) try { con.close(); } catch (SQLException e) { }
		}
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Holds the servlet session; this is a different overload from setSession(Map), which Struts
	 * calls through SessionAware.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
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

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Called by Struts through SessionAware; the cast fails with ClassCastException if the map
	 * passed in is not a SessionMap.
	 */
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap<String, Object>) map;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getSupplierName() {
		return supplierName;
	}

	public void setSupplierName(String supplierName) {
		this.supplierName = supplierName;
	}

	/**
	 * Returns the billing sum from the most recent download call, or 0 before any call.
	 */
	public double getTotalBillingAmount() {
		return totalBillingAmount;
	}

	public void setTotalBillingAmount(double totalBillingAmount) {
		this.totalBillingAmount = totalBillingAmount;
	}

	/**
	 * Paid amounts summed over the rows of the most recent download.
	 */
	public double getTotalPaidAmount() {
		return totalPaidAmount;
	}

	public void setTotalPaidAmount(double totalPaidAmount) {
		this.totalPaidAmount = totalPaidAmount;
	}

	/**
	 * Sum of the per-row credits after each was clamped at zero.
	 */
	public double getTotalCreditAmount() {
		return totalCreditAmount;
	}

	public void setTotalCreditAmount(double totalCreditAmount) {
		this.totalCreditAmount = totalCreditAmount;
	}

}
