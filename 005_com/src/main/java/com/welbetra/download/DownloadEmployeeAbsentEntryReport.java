/*
 * Builds a PDF listing of employee presence-marking entries for the logged-in shop over a date
 * range, optionally narrowed by employee name, and streams it in the HTTP response. download()
 * checks the session, reads shop and database keys from the Struts session map, loads the matching
 * rows into employeePresentDetailsDAOList, then lays them out with EasyTable on A4 pages. Each
 * page repeats a header from createHeader and a column-title row from createDetailsTableHeader.
 * The finished document is saved to a temporary file, copied to the response, and then deleted.
 * fromDate, toDate and employeeName must be set through their setters before download() runs,
 * because both the query and the header text read them.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.EmployeePresentDetailsDAO;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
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
 * Struts action whose session map arrives through SessionAware.setSession(Map); download() also
 * keeps the raw HttpSession for its login check.
 */
public class DownloadEmployeeAbsentEntryReport extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1L;
	private HttpSession session;
	public HttpServletRequest request;
	public HttpServletResponse response;
	private SessionMap< String, Object > sessionMap;
	private String fromDate, toDate, employeeName;
	/**
	 * Starts empty and is filled only by download(), so the size check after the query counts just
	 * this query's rows.
	 */
	private List<EmployeePresentDetailsDAO> employeePresentDetailsDAOList = new ArrayList<EmployeePresentDetailsDAO>();

	// Define padding constants
	private static final float PADDING5 = 5; // 5 pts padding
	private static final float PADDING20 = 20; // 20 pts padding
	private static final float PADDING30 = 30; // 30 pts padding

	public void download() {
		// getSession(false) returns null rather than creating a session, so a request without a
		// session falls through to the login message.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() != null && getSession().getAttribute("login") != null) {
			response = ServletActionContext.getResponse();
			request = ServletActionContext.getRequest();
			Connection con = null;
			PreparedStatement stmt = null;
			ResultSet rst = null;

			try {
				// These values come from the injected session map, not the HttpSession; shopId and
				// shopCode scope the query, and db is handed to GetDBConnection to obtain the
				// connection.
				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");
				String db = (String) getSessionMap().get("db");
				String shopName = (String) getSessionMap().get("shopnameenglish");

				con = GetDBConnection.getDBConnection(db);

				// Input dates must be dd-mm-yyyy text for STR_TO_DATE, and BETWEEN includes both
				// end days; the marking date comes back in the same dd-mm-yyyy form, and ordering
				// by date then entry_id keeps rows chronological across pages.
				String query = "SELECT entry_id,DATE_FORMAT(marking_date,'%d-%m-%Y'),employee_id,employee_name,type_of_marking,details,entry_by "
						+ "FROM shop_employee_presenty_details "
						+ "WHERE marking_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y') "
						+ "AND shop_id = ? AND shop_code = ? AND employee_name LIKE ? ORDER BY marking_date, entry_id";

				stmt = con.prepareStatement(query);
				stmt.setString(1, this.getFromDate());
				stmt.setString(2, this.getToDate());
				stmt.setString(3, shopId);
				stmt.setString(4, shopCode);
				// A trimmed name becomes a substring pattern, e.g. " ram " gives "%ram%"; a null
				// or blank name gives "%", which matches every non-null employee_name.
				if(this.getEmployeeName()!=null && !this.getEmployeeName().trim().isEmpty()) {
					stmt.setString(5, "%" + this.getEmployeeName().trim() + "%");					
				}else {
					stmt.setString(5, "%");
				}
				rst = stmt.executeQuery();

				while (rst.next()) {
					// Populate the DAO list
					EmployeePresentDetailsDAO obj = new EmployeePresentDetailsDAO();
					// Column indexes follow the SELECT order, 1 = entry_id through 7 = entry_by.
					obj.setEntryId(rst.getString(1));
					obj.setMarkingDate(rst.getString(2));
					obj.setEmployeeId(rst.getString(3));
					obj.setEmployeeName(rst.getString(4));
					obj.setTypeOfMarking(rst.getString(5));
					obj.setDetails(rst.getString(6));
					obj.setEntryBy(rst.getString(7));
					this.getEmployeePresentDetailsDAOList().add(obj);
				}

				// Check if records exist
				if (this.getEmployeePresentDetailsDAOList().size() == 0) {
					// Returns before any PDF or response output is created; the finally block
					// still closes the result set, statement and connection.
					addActionError("Details not found for provided dates and employee!");
					return;
				}

				// Generate PDF using PDFBox

				PDDocument document = new PDDocument();
				int pageNum = 1;
				PDPage page = new PDPage(PDRectangle.A4);
				document.addPage(page);
				PDPageContentStream contentStream = new PDPageContentStream(document, page);

				// Create initial header table
				float marginTop = 20;
				// A4 is about 841.89 pt tall, so yStart is about 821.89; yPosition then serves as
				// a running row counter for page breaks.
				float yStart = page.getMediaBox().getHeight() - marginTop;
				float yPosition = yStart;

				// Build header table using EasyTable
				Table headerTable = createHeader(shopName, pageNum);

				// Draw header table
				TableDrawer headerDrawer = TableDrawer.builder().contentStream(contentStream).table(headerTable)
						.startX(30)
						.startY(yPosition).build();

				// Vertical space reserved for the header above the details table
				float headerHeight = 55;
				headerDrawer.draw();

				Table.TableBuilder detailsTableBuilder = createDetailsTableHeader();

				// Every data row is fixed at 25 pt, and yPosition drops by this amount per row.
				float rowHeight = 25;

				// Loop through the employee present details list and add rows to the details table
				for (int i = 0; i < this.getEmployeePresentDetailsDAOList().size(); i++) {
					// The break is decided from yPosition, which starts at yStart and not at the
					// table top. Trace: 821.89 − 29 × 25 = 96.89, so the 30th row starts a new
					// page. yPosition is reset to the same value on the new page, so each page
					// carries 29 data rows. The check runs before a row is added, so a break
					// always follows at least one row.
					if (yPosition < 100) { // Check if new page is needed
						// Draw the details table on the current page
						Table detailsTableOnPage = detailsTableBuilder.build();
						TableDrawer detailsDrawerOnPage = TableDrawer.builder().contentStream(contentStream)
								.table(detailsTableOnPage).startX(PADDING5).startY(yStart - headerHeight).build();

						detailsDrawerOnPage.draw();
						// The current page's table must be drawn before its stream is closed; a
						// new stream is then opened on the new page.
						contentStream.close();
						pageNum++;
						page = new PDPage(PDRectangle.A4);
						document.addPage(page);
						contentStream = new PDPageContentStream(document, page);
						yPosition = page.getMediaBox().getHeight() - marginTop;

						// Recreate header for new page
						headerTable = createHeader(shopName, pageNum);
						TableDrawer newHeaderDrawer = TableDrawer.builder().contentStream(contentStream)
								.table(headerTable).startX(PADDING30)
								.startY(yPosition).build();

						newHeaderDrawer.draw();

						// A fresh builder starts the next page with only the column-title row, so
						// rows already drawn are not repeated.
						detailsTableBuilder = createDetailsTableHeader();
					}

					// Create a row for each entry
					EmployeePresentDetailsDAO o = this.getEmployeePresentDetailsDAOList().get(i);
					// Null fields become empty strings so every cell gets text.
					String entryId = (o.getEntryId() == null) ? "" : o.getEntryId();
					String markingDate = (o.getMarkingDate() == null) ? "" : o.getMarkingDate();
					String employeeName = (o.getEmployeeName() == null) ? "" : o.getEmployeeName();
					String typeOfMarking = (o.getTypeOfMarking() == null) ? "" : o.getTypeOfMarking();
					String details = (o.getDetails() == null) ? "" : o.getDetails();
					String entryBy = (o.getEntryBy() == null) ? "" : o.getEntryBy();

					// The five cells must line up with the five column widths set in
					// createDetailsTableHeader; the row sets a 9 pt Helvetica font and the fixed
					// 25 pt height.
					Row detailsRow = Row.builder()
							.add(TextCell.builder().text(markingDate).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0.5f).lineSpacing(1.0f).build())
							.add(TextCell.builder().text(employeeName).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f).lineSpacing(1.0f).build())
							.add(TextCell.builder().text(typeOfMarking).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0.5f).lineSpacing(1.0f).build())
							.add(TextCell.builder().text(details).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f).lineSpacing(1.0f).build())
							.add(TextCell.builder().text(entryBy).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f).lineSpacing(1.0f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA)
							.fontSize(9).horizontalAlignment(HorizontalAlignment.CENTER).height(rowHeight)
							.build();

					detailsTableBuilder.addRow(detailsRow);
					yPosition -= rowHeight;
				}

				// Draw the details table on the current page
				Table detailsTableOnPage = detailsTableBuilder.build();
				// The loop draws a table only when it breaks a page, so the last page's rows are
				// drawn here; since every page is A4, startY equals yStart − headerHeight, as on
				// earlier pages.
				TableDrawer detailsDrawerOnPage = TableDrawer.builder().contentStream(contentStream)
						.table(detailsTableOnPage).startX(5).startY(page.getMediaBox().getHeight() - marginTop - headerHeight).build();
				detailsDrawerOnPage.draw();
				contentStream.close();

				// Construct the filename based on provided criteria
				String empName = "";
				if(this.getEmployeeName()!=null && !this.getEmployeeName().trim().isEmpty()) {
					empName = "-Employee-" + this.getEmployeeName().trim();
				}
				// With fromDate d1, toDate d2 and name X this gives
				// "employee-absent-entry-fromDate-d1-ToDate-d2-Employee-X-report.pdf"; without a
				// name, the "-Employee-" part is dropped.
				String fileName = "employee-absent-entry-fromDate-" + this.getFromDate()
						+ "-ToDate-" + this.getToDate() + empName + "-report.pdf";
				// Keep user input from leaving the target directory or breaking the header
				fileName = fileName.replaceAll("[\\\\/:*?\"<>|\\r\\n]", "_");

				// Save PDF to the specified path
				String savePathFile = File.createTempFile("employee-absent-entry-", ".pdf").getAbsolutePath();
				// The PDF is written to a uniquely named temporary file first and then read back for
				// streaming, so the temporary directory must be writable.
				document.save(savePathFile);
				document.close();

				// Stream the file to the response for download
				response.setHeader("Content-disposition", "inline; filename=" + fileName);
				response.setContentType("application/pdf");

				FileInputStream fis = new FileInputStream(savePathFile);
				OutputStream out = response.getOutputStream();

				// Copies the temporary file in 4096-byte chunks until read returns -1.
				byte[] buffer = new byte[4096];
				int len;
				while ((len = fis.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}

				fis.close();
				// The temporary file is deleted after its input stream is closed, once its bytes
				// have been written to the response.
				new File(savePathFile).delete();
				out.flush();
				out.close();

			} catch (SQLException e) {
				// SQL failures become action errors that carry the vendor error code and message.
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
			} catch (IOException ioe) {
				addActionError(ioe.getMessage() + " || " + ioe.getCause() + " || Something Went Wrong!");
			} finally {
				// Each close has its own try so a failure in one still lets the others run, in the
				// order result set, statement, connection.
				if (rst != null)
					try {
						rst.close();
					} catch (SQLException e) {
					}
				if (stmt != null)
					try {
						stmt.close();
					} catch (SQLException e) {
					}
				if (con != null)
					try {
						con.close();
					} catch (SQLException e) {
					}
			}

		} else {
			// Reached when there is no session or it has no "login" attribute.
			addActionMessage("Please Login First !!!");
		}
	}

	/**
	 * Builds a single-column, 585-pt-wide table with three rows: the shop name in 18 pt bold
	 * (empty when null), the report title with pageNum in 11 pt, and the date range plus the
	 * optional employee filter in 8 pt.
	 */
	private Table createHeader(String shopName, int pageNum) {
		Table.TableBuilder tableBuilder = Table.builder().addColumnsOfWidth(585)
				.font(PDType1Font.HELVETICA).borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

		// Header with shopName only
		Row headerRowShopName = Row.builder()
				.add(TextCell.builder().text((shopName == null) ? "" : shopName)
						.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).lineSpacing(10).build())
				.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(18) // Bold header
				.horizontalAlignment(HorizontalAlignment.CENTER).build();

		// Header with specific information
		Row headerRowInfo1 = Row.builder()
				.add(TextCell.builder()
						.text("Employee Absent Entry Report       Page No. : " + pageNum).borderWidthBottom(0)
						.horizontalAlignment(HorizontalAlignment.CENTER).build())
				.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(11) // Bold header
				.horizontalAlignment(HorizontalAlignment.CENTER).build();
		
		String empName = "";
		if(this.getEmployeeName()!=null && !this.getEmployeeName().trim().isEmpty()) {
			empName = " and Employee : " + this.getEmployeeName().trim();
		}

		// Row with the date range and the employee filter
		Row headerRowInfo2 = Row.builder()
				.add(TextCell.builder().text("From Date : " + this.getFromDate() + " and To Date : "
						+ this.getToDate() + empName).borderWidthBottom(0)
						.horizontalAlignment(HorizontalAlignment.CENTER).build())
				.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(8) // Bold header
				.horizontalAlignment(HorizontalAlignment.CENTER).build();

		tableBuilder.addRow(headerRowShopName);
		tableBuilder.addRow(headerRowInfo1);
		tableBuilder.addRow(headerRowInfo2);

		// Build and return the final header table
		return tableBuilder.build();
	}

	/**
	 * Returns the builder rather than a built table, so download() can append data rows before
	 * building; the first row holds light-gray bold column titles.
	 */
	private Table.TableBuilder createDetailsTableHeader() {
		// Create a table builder for the details table
		Table.TableBuilder detailsTableBuilder = Table.builder()
				.addColumnsOfWidth(70, 125, 90, 200, 100) // Column widths, 585 in total
				.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
				.horizontalAlignment(HorizontalAlignment.CENTER);

		// Create table headers
		Row tableHeaderRow = Row.builder()
				.add(TextCell.builder().text("Date").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f)
						.lineSpacing(1.0f).build())
				.add(TextCell.builder().text("Employee Name").horizontalAlignment(HorizontalAlignment.CENTER)
						.borderWidth(0.5f).lineSpacing(1.0f).build())
				.add(TextCell.builder().text("Type Of Marking").horizontalAlignment(HorizontalAlignment.CENTER)
						.borderWidth(0.5f).lineSpacing(1.0f).build())
				.add(TextCell.builder().text("Details").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f)
						.lineSpacing(1.0f).build())
				.add(TextCell.builder().text("Entry By").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f)
						.lineSpacing(1.0f).build())
				.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
				.fontSize(9) // Bold header
				.horizontalAlignment(HorizontalAlignment.CENTER).build();

		// Add header row to the table builder
		detailsTableBuilder.addRow(tableHeaderRow);

		return detailsTableBuilder;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public SessionMap< String, Object > getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap< String, Object > sessionMap) {
		this.sessionMap = sessionMap;
	}

	// Implement SessionAware interface
	@Override
	public void setSession(Map< String, Object > map) {
		// SessionAware's overload; the framework's map is cast to SessionMap for getSessionMap().
		// It is separate from the HttpSession overload used in download().
		this.sessionMap = (SessionMap< String, Object >) map;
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

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public List< EmployeePresentDetailsDAO > getEmployeePresentDetailsDAOList() {
		return employeePresentDetailsDAOList;
	}

	public void setEmployeePresentDetailsDAOList(List< EmployeePresentDetailsDAO > employeePresentDetailsDAOList) {
		this.employeePresentDetailsDAOList = employeePresentDetailsDAOList;
	}
}
