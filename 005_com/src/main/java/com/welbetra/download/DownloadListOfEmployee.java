/*
 * Builds a PDF list of one shop's employees and streams it to the HTTP response, as a Struts2
 * action. downloadEmployeeList first checks for a logged-in servlet session. It then reads the
 * shop id, shop code, database name, designation map and shop name from the Struts session map. It
 * runs one joined query, closes the JDBC objects, and lays the rows out on A4 pages with easytable
 * before writing the bytes. The session map must be injected through the SessionAware callback
 * before the action method runs, since every lookup goes through it.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.EmployeeDetailsListDAO;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Struts2 action that gets its session data both as a raw HttpSession, for the login check, and as
 * a Struts SessionMap, for shop and report data.
 */
public class DownloadListOfEmployee extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 899359324049622561L;

	/**
	 * Servlet session fetched without creation at the start of each download; null when the client
	 * has none.
	 */
	private HttpSession session;

	/**
	 * Set from ServletActionContext only after the query succeeds; used to resolve the font file
	 * path.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;

	/**
	 * Filled by the SessionAware setSession(Map) callback; holds shopId, shopCode, db,
	 * designationlist and shopnameenglish.
	 */
	private SessionMap<String, Object> sessionMap;

	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);

	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);

	private static final float PADDING10 = 10f;
	private static final float PADDING20 = 20f;
	private static final float PADDING30 = 30f;
	private static final float PADDING40 = 40f;
	private static final float PADDING50 = 50f;

	public void downloadEmployeeList() {
		// getSession(false) does not create a session, so a client with no session gets null here
		// and takes the not-logged-in branch.
		this.setSession(ServletActionContext.getRequest().getSession(false));
		if (this.getSession() == null || this.getSession().getAttribute("login") == null) {
			// The method returns void and writes nothing in this branch, so the client receives no
			// PDF, only this action message.
			this.addActionMessage("Please Login First !!!");
		} else {

			// Both ids are bound twice below because the query filters the employee table and the
			// salary table separately.
			String shopId = (String) this.getSessionMap().get("shopId");
			String shopCode = (String) this.getSessionMap().get("shopCode");

			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;

			String query = "", db = "";
			db = (String) this.getSessionMap().get("db");

			try {
				// The database name comes from the session, so each login can point to its own
				// database.
				connection = GetDBConnection.getDBConnection(db);
				HashMap<String, String> designationList = (HashMap<String, String>) this.getSessionMap()
						.get("designationlist");

				// The inner join drops employees that have no matching salary row. Rows come back
				// sorted by employee name, which fixes the order on every page.
				query = "SELECT emp.employee_id,emp.employee_name,emp.employee_mobile_number,"
						+ "esm.employee_salary_type,esm.employee_salary_amount,emp.employee_designation "
						+ "FROM shop_employee_master AS emp INNER JOIN shop_employee_salary_details AS esm "
						+ "ON emp.employee_id = esm.employee_id AND emp.shop_id = ? AND emp.shop_code = ? "
						+ "AND esm.shop_id = ? AND esm.shop_code = ? ORDER BY emp.employee_name";
				preparedStatement = connection.prepareStatement(query);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
				resultSet = preparedStatement.executeQuery();
				List<EmployeeDetailsListDAO> employeeDAOList = new ArrayList<EmployeeDetailsListDAO>();
				while (resultSet.next()) {
					EmployeeDetailsListDAO employeeDao = new EmployeeDetailsListDAO();
					employeeDao.setEmployeeId(resultSet.getString(1));
					employeeDao.setEmployeeName(resultSet.getString(2));
					employeeDao.setEmployeeMobile(resultSet.getString(3));
					employeeDao.setSalaryType(resultSet.getString(4));
					employeeDao.setSalaryAmount(resultSet.getString(5));
					// Column 6 holds a designation code, which is translated through the session
					// map. A code missing from the map yields null, later printed as an empty
					// cell. If the map itself is absent, a NullPointerException ends in the
					// generic catch and no PDF is sent.
					employeeDao.setEmployeeDesignation((designationList.get(resultSet.getString(6))));
					employeeDAOList.add(employeeDao);
				}

				// JDBC objects are closed as soon as all rows are in memory and set to null, so
				// the finally block skips them on the normal path.
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}

				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}

				if (connection != null) {
					connection.close();
					connection = null;
				}

				response = ServletActionContext.getResponse();
				request = ServletActionContext.getRequest();

				PDDocument document = new PDDocument();
				PDPage page = null;
				PDPageContentStream contentStream = null;
				page = new PDPage(PDRectangle.A4);
				document.addPage(page);
				contentStream = new PDPageContentStream(document, page);

				// getRealPath turns the web-app-relative font path into a filesystem path for
				// TTFParser.
				File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));
				TrueTypeFont ttf = (new TTFParser()).parse((fontFile));
				// Loading with subset embedding set to true stores only the glyphs actually used.
				// The font is used for data rows so that non-Latin names and designations can be
				// drawn, while headings use the built-in Helvetica fonts.
				PDFont fontMarathi = PDType0Font.load(document, ttf, true);

				// pageCount only feeds the "Page No" text in each page title.
				int pageCount = 1;
				float startY = 0f;

				// A single 550-point column spans the page so that both title rows centre across
				// it.
				Table.TableBuilder tableHeaderBuilder = Table.builder().addColumnsOfWidth(550)
						.font(PDType1Font.HELVETICA).borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);

				Row dairyNameHeader = Row.builder()
						.add(TextCell.builder()
								.text((String) this.getSessionMap().get("shopnameenglish"))
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).lineSpacing(10)
								.build())
						.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
						.fontSize(20).horizontalAlignment(HorizontalAlignment.CENTER).build();

				Row reportInfo1 = Row
						.builder().add(TextCell.builder()
								.text("Employee Details List : " + "Page No: " + pageCount)
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).lineSpacing(10)
								.build())
						.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
						.fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();

				tableHeaderBuilder.addRow(dairyNameHeader);
				tableHeaderBuilder.addRow(reportInfo1);
				Table header = tableHeaderBuilder.build();

				// For A4 the page height is about 841.89 points, so startY is about 821.89 and
				// serves as the reference for every table on every page.
				startY = page.getMediaBox().getHeight() - PADDING20;
				TableDrawer.builder().contentStream(contentStream).table(header).startX(PADDING30).startY(startY)
						.build().draw();

				// Column widths 180+80+100+100+80 total 540 points. Starting at x=20, the table
				// ends at x=560, inside the A4 width of about 595.
				Table.TableBuilder custInfoBuilder = Table.builder()
						.addColumnsOfWidth(180, 80, 100, 100, 80).font(PDType1Font.HELVETICA)
						.borderWidth(0.5f).borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

				Row custInfoTableHeader = Row.builder()
						.add(TextCell.builder().text("Name").horizontalAlignment(HorizontalAlignment.CENTER)
								.borderWidth(0.5f).lineSpacing(1).build())
						.add(TextCell.builder().text("Mobile").horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f).lineSpacing(1).build())
						.add(TextCell.builder().text("Designation").horizontalAlignment(HorizontalAlignment.CENTER)
								.borderWidth(0.5f).lineSpacing(1).build())
						.add(TextCell.builder().text("Salary Type").horizontalAlignment(HorizontalAlignment.CENTER)
								.borderWidth(0.5f).lineSpacing(1).build())
						.add(TextCell.builder().text("Salary Amount").horizontalAlignment(HorizontalAlignment.CENTER)
								.borderWidth(0.5f).lineSpacing(1).build())
						.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
						.fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();
				custInfoBuilder.addRow(custInfoTableHeader);

				Table custListHeaderInfo = custInfoBuilder.build();
				// The column header is drawn 50 points below startY, about 771.89 on A4.
				TableDrawer.builder().contentStream(contentStream).table(custListHeaderInfo).startX(PADDING20)
						.startY(startY - PADDING50).build().draw();

				EmployeeDetailsListDAO employeeDao;
				float currentY = startY;
				Table custDetailsTable = null;
				// Data rows are collected in their own builder, which has the same widths as the
				// header so the columns line up.
				Table.TableBuilder custDetailsTableBuilder = Table.builder()
						.addColumnsOfWidth(180, 80, 100, 100, 80).font(PDType1Font.HELVETICA)
						.borderWidth(0.5f).borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

				for (Iterator iterator = employeeDAOList.iterator(); iterator.hasNext();) {
					employeeDao = (EmployeeDetailsListDAO) iterator.next();
					// Check if we need to add a new page
					if (currentY < 200.0f) {
						// Rows gathered so far are drawn on the current page before it is left.
						// Each page's rows are drawn 65 below startY, 15 below the column header.
						custDetailsTable = custDetailsTableBuilder.build();

						TableDrawer
								.builder().contentStream(contentStream).table(custDetailsTable).startX(PADDING20)
								.startY(startY - 65f).build().draw();

						// Start a new page and add tables there
						custDetailsTable = null;
						custDetailsTableBuilder = null;
						// A fresh builder is created so the rows already drawn are not repeated on
						// the next page.
						custDetailsTableBuilder = Table.builder()
								.addColumnsOfWidth(180, 80, 100, 100, 80).font(PDType1Font.HELVETICA)
								.borderWidth(0.5f).borderColor(Color.BLACK)
								.horizontalAlignment(HorizontalAlignment.CENTER);

						pageCount++;
						// The old content stream is closed before a stream is opened for the new
						// page, because each page needs its own stream.
						contentStream.close();
						page = new PDPage(PDRectangle.A4);
						contentStream = new PDPageContentStream(document, page);
						currentY = startY;
						document.addPage(page);

						Table.TableBuilder tableHeaderBuilderOtherPage = Table.builder().addColumnsOfWidth(550)
								.font(PDType1Font.HELVETICA).borderColor(Color.BLACK)
								.horizontalAlignment(HorizontalAlignment.CENTER);

						Row dairyNameHeaderOtherPage = Row
								.builder()
								.add(TextCell.builder()
										.text((String) this.getSessionMap().get("shopnameenglish"))
										.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0)
										.lineSpacing(10).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD).fontSize(20)
								.horizontalAlignment(HorizontalAlignment.CENTER).build();

						// Later pages use font size 12 for this line, while the first page uses
						// 10.
						Row reportInfo1OtherPage = Row
								.builder().add(TextCell.builder()
										.text("Employee details List : " + "Page No: " + pageCount)
										.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0)
										.lineSpacing(10).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD).fontSize(12)
								.horizontalAlignment(HorizontalAlignment.CENTER).build();

						tableHeaderBuilderOtherPage.addRow(dairyNameHeaderOtherPage);
						tableHeaderBuilderOtherPage.addRow(reportInfo1OtherPage);
						Table headerOtherPage = tableHeaderBuilderOtherPage.build();

						TableDrawer
								.builder().contentStream(contentStream).table(headerOtherPage).startX(PADDING30)
								.startY(startY).build().draw();

						// The column header table built for page 1 is reused unchanged on each new
						// page.
						TableDrawer
								.builder().contentStream(contentStream).table(custListHeaderInfo).startX(PADDING20)
								.startY(startY - PADDING50).build().draw();

						// Later pages restart at startY+55, about 876.89. The same 20-point step
						// then allows 34 rows per page before the next break.
						currentY = startY + 55;
					}

					// Every cell uses the embedded Type0 font. The designation cell is shrunk to
					// size 8, and the fixed 20-point row height matches the 20 subtracted from
					// currentY.
					Row custInfoRow = Row
							.builder()
							.add(TextCell.builder().text(employeeDao.getEmployeeName())
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(10)
									.build())
							.add(TextCell.builder().text(employeeDao.getEmployeeMobile())
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f)
									.lineSpacing(10).build())
							.add(TextCell.builder().text(employeeDao.getEmployeeDesignation() == null ? "" : employeeDao.getEmployeeDesignation()).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(10)
									.build())
							.add(TextCell.builder().text(employeeDao.getSalaryType())
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(10)
									.build())
							.add(TextCell.builder().text(employeeDao.getSalaryAmount())
									.horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(10)
									.build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(fontMarathi).fontSize(10)
							.horizontalAlignment(HorizontalAlignment.CENTER).height(20f).build();
					currentY -= 20f;
					custDetailsTableBuilder.addRow(custInfoRow);
				}

				// Add the last table to the page
				if (pageCount == 1 || custDetailsTableBuilder != null) {
					// Draws the rows collected since the last break, or all rows if no break
					// happened, at the same 65-point offset.
					custDetailsTable = custDetailsTableBuilder.build();
					TableDrawer
							.builder().contentStream(contentStream).table(custDetailsTable).startX(PADDING20)
							.startY(startY - 65f).build().draw();
				}

				// The content stream must be closed before save, or the last page's drawing
				// commands would be incomplete.
				contentStream.close();
				// Saving into memory first means the headers below are set before any PDF byte
				// reaches the response.
				ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
				document.save(pdfBytes);
				document.close();

				// An inline disposition asks the browser to display the PDF rather than save it,
				// with employee-list.pdf as the suggested name.
				response.setHeader("Content-disposition", "inline; filename=" + "employee-list.pdf");
				response.setContentType("application/pdf");

				OutputStream out = response.getOutputStream();
				for (byte b : pdfBytes.toByteArray()) {
					// OutputStream.write(int) writes the low eight bits, and masking with 0xff
					// turns the signed byte into its 0–255 value.
					out.write(b & 0xff);
				}

				out.flush();
				out.close();
				ttf.close();
			} catch (SQLException sqlExp) {
				// Database failures are reported to the user as an action error that carries the
				// vendor error code and message.
				sqlExp.printStackTrace();
				this.addActionError(sqlExp.getErrorCode() + " || " + sqlExp.getMessage() + " || "
						+ "details could not be found !");
			} catch (IOException ioExp) {
				// IO failures, such as a missing font file, are only printed, so the user gets no
				// PDF and no action message.
				ioExp.printStackTrace();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// On an exception the early close may not have run, so each remaining JDBC object
				// is closed here and close errors are ignored.
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException exp) {
					}
				}

				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException exp) {
					}
				}

				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException exp) {
					}
				}
			}
		}
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * This overload takes an HttpSession and is the one downloadEmployeeList calls; the Map
	 * overload is separate.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap<String, Object>) map;
	}
}
