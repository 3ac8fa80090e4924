/*
 * Produces a PDF report of one shop's daily expenses between two dates and sends it inline on the
 * HTTP response. Shop id, shop code, database name and header text come from the session map
 * injected through setSession(Map). The dates arrive through setFromDate and setToDate. download()
 * runs a query that fills dailyExpenseList and totalExpenseAmount, lays the rows out in easytable
 * tables on A4 pages (28 detail rows per page), writes the document to a temporary file and copies
 * that file to the response. The temporary file is deleted afterwards.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.DailyExpenseDAO;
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
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * Struts action that exposes the report dates as request-bound properties and receives the session
 * map via SessionAware; all report state lives in instance fields filled during one download()
 * call.
 */
public class DownloadDailyExpenseReport extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -8591113875387565921L;

	/**
	 * Assigned at the start of download() from ServletActionContext; the request is used to locate
	 * the font file and the response receives the PDF bytes.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;

	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);

	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);

	/**
	 * Of these paddings only PADDING20 is read: it is the gap between the top edge of each A4 page
	 * and the page header.
	 */
	private static final float PADDING10 = 10;
	private static final float PADDING20 = 20;
	private static final float PADDING30 = 30;
	private static final float PADDING40 = 40;
	private static final float PADDING50 = 50;

	/**
	 * Holds the existing HTTP session, or null when none exists; download() proceeds only when it
	 * is non-null and carries a "login" attribute.
	 */
	private HttpSession session;
	private String fromDate;
	private String toDate;

	/**
	 * Filled with one entry per query row in result order; its index plus one becomes the SrNo
	 * column, so the numbering continues across pages.
	 */
	private List<DailyExpenseDAO> dailyExpenseList = new ArrayList<DailyExpenseDAO>();

	/**
	 * Set by setSession(Map) and read for the keys shopnameenglish, shopaddresseng, shopId,
	 * shopCode and db.
	 */
	private SessionMap<String, Object> sessionMap;

	/**
	 * Sum of the amount column, set only when the query returns rows; printed in the Total row of
	 * the last page.
	 */
	private float totalExpenseAmount = 0.0f;

	/**
	 * Nothing is written to the response unless a logged-in session exists and the query returns
	 * at least one row; in the other cases only an action error or message is recorded.
	 */
	@SuppressWarnings("resource")
	public void download() throws ParseException {
		// getSession(false) returns null instead of creating a session, so a visitor without a
		// session falls to the "Please Login First" branch.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() != null && getSession().getAttribute("login") != null) {

			response = ServletActionContext.getResponse();
			request = ServletActionContext.getRequest();

			String shopName = (String) getSessionMap().get("shopnameenglish");
			String shopaddresseng = (String) getSessionMap().get("shopaddresseng");

			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");

			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String sql = "";

			// The session's db value chooses which database GetDBConnection connects to, so each
			// shop's data is read from its own schema.
			String db = (String) getSessionMap().get("db");
			try {
				connection = GetDBConnection.getDBConnection(db);

				// Both date parameters are parsed with the day-month-year pattern %d-%m-%Y, so
				// fromDate and toDate must be strings such as "05-11-2022" with dashes. BETWEEN
				// includes both end dates. The expense date is returned in the same pattern for
				// display.
				sql = "SELECT entry_id,"
						+ "DATE_FORMAT(expense_date,'%d-%m-%Y'),"
						+ "expense_details,exepnse_amount,type_of_payment,expense_image "
						+ "FROM shop_daily_expense_details_master "
						+ "WHERE shop_id = ? "
						+ "AND shop_code = ? "
						+ "AND (expense_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') "
						+ "AND STR_TO_DATE(?,'%d-%m-%Y'))";

				preparedStatement = connection.prepareStatement(sql);

				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				preparedStatement.setString(3, getFromDate());
				preparedStatement.setString(4, getToDate());

				resultSet = preparedStatement.executeQuery();

				// The rows are counted by jumping to the last row and reading its number (0 when
				// there are no rows), then rewinding to before the first row so the while loop
				// below still sees every row.
				resultSet.last();
				int resultCount = resultSet.getRow();
				resultSet.beforeFirst();

				float totalExpAmount = 0.00f;

				if (resultCount > 0) {
					while (resultSet.next()) {
						final DailyExpenseDAO dailyExpenseDAO = new DailyExpenseDAO();

						dailyExpenseDAO.setId(resultSet.getString(1));
						dailyExpenseDAO.setExpenseDate(resultSet.getString(2));
						dailyExpenseDAO.setExpenseReason(resultSet.getString(3));
						dailyExpenseDAO.setAmount(resultSet.getString(4));

						// The amount column is parsed as a float to build the total; for amounts
						// "120.50" and "80" the total becomes 200.5. A value that is not numeric
						// throws NumberFormatException, which none of the catch blocks below
						// handle.
						totalExpAmount = totalExpAmount + Float.parseFloat(resultSet.getString(4));

						dailyExpenseDAO.setTypeOfPayment(resultSet.getString(5));
						dailyExpenseDAO.setExpenseImage(resultSet.getBlob(6));
						getDailyExpenseList().add(dailyExpenseDAO);
					}
					setTotalExpenseAmount(totalExpAmount);
				} else {
					addActionError("Records not found for given dates!");
				}

				final String crusherName = (String) getSessionMap().get("crushernameenglish");
				final DecimalFormat decimalFormat = new DecimalFormat("##.##");

				final PDDocument document = new PDDocument();

				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-y");
				Date date = new Date();
				String dateToday = sdf.format(date);

				// Nirmala.ttf is read from the web application's /fonts folder and embedded as a
				// subset (the true argument). The detail rows use it, so expense text outside
				// Helvetica's Latin range can still be drawn.
				final File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));
				final TrueTypeFont ttf1 = new TTFParser().parse(fontFile);
				final PDFont fontMarathi = PDType0Font.load(document, ttf1, true);

				// Page numbering starts at 1 and is incremented on each page break before the new
				// page header is built.
				int pageCount = 1;

				// Balance Entry Details
				if (dailyExpenseList.size() > 0) {

					PDPage page = null;
					// An A4 page is 595 by about 842 points. The single 595-point header column
					// therefore spans the full width, and the six detail columns sum to 575
					// (40+50+50+295+80+60), which at startX 10 leaves a 10-point right margin.
					page = new PDPage(PDRectangle.A4);
					document.addPage(page);
					
					PDPageContentStream contentStream = new PDPageContentStream(document, page);

					Table.TableBuilder tableHeaderBuilder = Table.builder().addColumnsOfWidth(595).font(PDType1Font.HELVETICA).borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					final Row headerName2 = Row.builder()
							.add(TextCell.builder().text(shopName + "," + shopaddresseng).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0)
									.lineSpacing(10f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(20)
							.horizontalAlignment(HorizontalAlignment.CENTER).build();

					final Row entryinfo1 = Row.builder()
							.add(TextCell.builder().text("Daily Expense Report").borderWidthBottom(0).horizontalAlignment(HorizontalAlignment.CENTER).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					final Row entryinfo2 = Row.builder()
							.add(TextCell.builder().text("From Date: " + getFromDate() + " To Date : " + getToDate() + "       Page No . : " + pageCount + ", Generated On : " + dateToday)
									.borderWidthBottom(0).horizontalAlignment(HorizontalAlignment.CENTER).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					tableHeaderBuilder.addRow(headerName2);
					tableHeaderBuilder.addRow(entryinfo1);
					tableHeaderBuilder.addRow(entryinfo2);

					Table pageheader;
					pageheader = tableHeaderBuilder.build();

					// Start Y is about 842 - 20 = 822. The header is drawn from this Y, and each
					// details table is drawn from startY - 70 (about 752), just below the three
					// header rows.
					float balaceEntryStartY = page.getMediaBox().getHeight() - PADDING20;
					float balaceEntryCurrentY = balaceEntryStartY;

					TableDrawer.builder().contentStream(contentStream).table(pageheader).startX(10).startY(balaceEntryCurrentY).build().draw();

					// The first row added is the grey column-heading row; detail rows follow it,
					// so every page's table repeats the headings.
					Table.TableBuilder balanceEntryDetailsBuilder = Table.builder().addColumnsOfWidth(40, 50, 50, 295, 80, 60).font(PDType1Font.HELVETICA).borderWidth(0.5f)
							.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

					final Row balaceEntryDetailsTableHeader = Row.builder()
							.add(TextCell.builder().text("SrNo").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text("ID").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text("Date").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text("Reason").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text("Payment Type").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text("Amount").horizontalAlignment(HorizontalAlignment.LEFT).fontSize(9).borderWidth(0.5f).lineSpacing(0.2f).build())
							.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER).build();

					balanceEntryDetailsBuilder.addRow(balaceEntryDetailsTableHeader);

					// balaceEntryCurrentY drops by 25 per detail row and is not drawn at; it only
					// decides when a page is full. From 822, after 28 rows it is 822 - 700 = 122.
					// That is below 130, so the 29th entry starts a new page, and each page holds
					// 28 detail rows.
					for (int s = 0; s < getDailyExpenseList().size(); s++) {
						Table balaceEntryDetails = null;

						// Page is full: draw the collected rows and continue on a new page
						if (balaceEntryCurrentY < 130) {

							pageCount += 1;

							// The rows collected so far are built and drawn on the current page
							// before its content stream is closed. The stream must be closed
							// before another page's stream is opened and before the document is
							// saved.
							balaceEntryDetails = balanceEntryDetailsBuilder.build();

							TableDrawer.builder().contentStream(contentStream).table(balaceEntryDetails).startX(10).startY(balaceEntryStartY - 70).build().draw();

							contentStream.close();
							contentStream = null;

							final PDPage newPage = new PDPage(PDRectangle.A4);
							contentStream = new PDPageContentStream(document, newPage);

							// The row counter is reset to the new page's top; the next table is
							// still drawn from the fixed balaceEntryStartY - 70 position.
							balaceEntryCurrentY = newPage.getMediaBox().getHeight() - PADDING20;

							document.addPage(newPage);

							balaceEntryDetails = null;
							balanceEntryDetailsBuilder = null;
							pageheader = null;
							tableHeaderBuilder = null;

							tableHeaderBuilder = Table.builder().addColumnsOfWidth(595).font(PDType1Font.HELVETICA).borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);

							final Row headerName2_0 = Row.builder()
									.add(TextCell.builder().text(shopName + "," + shopaddresseng).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0)
											.lineSpacing(10f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(20)
									.horizontalAlignment(HorizontalAlignment.CENTER).build();

							final Row entryinfo1_0 = Row.builder()
									.add(TextCell.builder().text("Daily Expense Report").borderWidthBottom(0).horizontalAlignment(HorizontalAlignment.CENTER).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.CENTER).build();

							// Pages after the first show the page number but omit the "Generated
							// On" date that the first page header carries.
							final Row entryinfo2_0 = Row.builder()
									.add(TextCell.builder().text("From Date: " + getFromDate() + " To Date : " + getToDate() + "       Page No . : " + pageCount)
											.borderWidthBottom(0).horizontalAlignment(HorizontalAlignment.CENTER).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.CENTER).build();

							tableHeaderBuilder.addRow(headerName2_0);
							tableHeaderBuilder.addRow(entryinfo1_0);
							tableHeaderBuilder.addRow(entryinfo2_0);

							pageheader = tableHeaderBuilder.build();

							TableDrawer.builder().contentStream(contentStream).table(pageheader).startX(10).startY(balaceEntryCurrentY).build().draw();

							//for Balance Entry Details Info
							balaceEntryDetails = null;
							// A fresh builder is needed because the previous one was already built
							// and drawn; reusing it would draw earlier rows again on the new page.
							balanceEntryDetailsBuilder = Table.builder().addColumnsOfWidth(40, 50, 50, 295, 80, 60).font(PDType1Font.HELVETICA).borderWidth(0.5f)
									.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

							final Row balaceEntryDetailsTableHeader_0 = Row.builder()
									.add(TextCell.builder().text("SrNo").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("ID").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("Date").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("Reason").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("Payment Type").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f)
											.build())
									.add(TextCell.builder().text("Amount").horizontalAlignment(HorizontalAlignment.LEFT).fontSize(9).borderWidth(0.5f).lineSpacing(0.2f)
											.build())
									.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.CENTER).build();

							balanceEntryDetailsBuilder.addRow(balaceEntryDetailsTableHeader_0);
						}

						final DailyExpenseDAO dao = getDailyExpenseList().get(s);

						// Detail rows are 25 points high, matching the decrement applied to
						// balaceEntryCurrentY below.
						final Row detailsInfoRow = Row.builder()
								.add(TextCell.builder().text((s + 1) + "").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
								.add(TextCell.builder().text(dao.getId()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
								.add(TextCell.builder().text(dao.getExpenseDate()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
								.add(TextCell.builder().text(dao.getExpenseReason()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
								.add(TextCell.builder().text(dao.getTypeOfPayment()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
								.add(TextCell.builder().text(dao.getAmount()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(fontMarathi).fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).height(25f).build();

						balanceEntryDetailsBuilder.addRow(detailsInfoRow);

						balaceEntryCurrentY = balaceEntryCurrentY - 25f;
					}

					// The Total label spans the first five columns, so the sum sits under the
					// Amount column. Float-to-string concatenation prints it without fixed
					// decimals, for example 200.5 rather than 200.50.
					final Row balanceTotal = Row.builder()
							.add(TextCell.builder().text("Total").colSpan(5).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text(getTotalExpenseAmount() + "").horizontalAlignment(HorizontalAlignment.LEFT).fontSize(9).borderWidth(0.5f)
									.lineSpacing(0.2f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER).height(25f).build();

					balanceEntryDetailsBuilder.addRow(balanceTotal);

					Table balaceEntryDetails = balanceEntryDetailsBuilder.build();

					// The last table, holding the remaining rows and the Total row, is drawn on
					// the stream still open for the final page.
					TableDrawer.builder().contentStream(contentStream).table(balaceEntryDetails).startX(10).startY(balaceEntryStartY - 70).build().draw();

					contentStream.close();

					// The document is saved to a temporary file first, and that file is then
					// copied to the response.
					final File reportFile = File.createTempFile("daily-expense-report", ".pdf");
					document.save(reportFile);
					document.close();

					// An inline disposition lets the browser display the PDF rather than forcing a
					// download, and the filename is fixed for every report.
					response.setHeader("Content-disposition", "inline; filename=daily-expense-report.pdf");

					response.setContentType("application/pdf");

					FileInputStream fileInputStream = new FileInputStream(reportFile);
					OutputStream out = response.getOutputStream();
					int i;
					try {
						// The copy moves one byte per read and write call. The finally block
						// closes the input stream and deletes the temporary file even if writing
						// to the client fails.
						while ((i = fileInputStream.read()) != -1) {
							out.write(i);
						}
					} finally {
						fileInputStream.close();
						reportFile.delete();
					}
					out.flush();
					out.close();
					// The parsed TrueType font is closed only after the document, which embeds it,
					// has been saved and closed.
					ttf1.close();
				}

			} catch (SQLException e) {
				// Database and I/O failures become action errors carrying the driver code or
				// message, and the method returns normally.
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong!");
			} catch (IOException e) {
				addActionError(e.getMessage() + " || " + e.getCause() + " || Something Went Wrong!");
			} finally {
				// Resources are closed in reverse order of opening; a failure while closing one is
				// ignored so the following ones are still closed.
				if (resultSet != null) {
					try {
						resultSet.close();
					} catch (SQLException e) {
					}
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
					} catch (SQLException e) {
					}
				}
				if (connection != null) {
					try {
						connection.close();
					} catch (SQLException e) {
					}
				}
			}

		} else {
			addActionMessage("Please Login First !!!");
		}
	}

	/**
	 * An error is added only when both dates are blank; if just one date is given, validation
	 * passes and that empty string is bound in the query.
	 */
	public void validate() {
		if ((getFromDate() == null || getFromDate().equals("")) && (getToDate() == null || getToDate().equals(""))) {
			addActionError("Please select dates!");
		}
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Overload taking the servlet session, used only by download(); the Map overload below is the
	 * one SessionAware calls.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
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

	public List<DailyExpenseDAO> getDailyExpenseList() {
		return dailyExpenseList;
	}

	public void setDailyExpenseList(List<DailyExpenseDAO> dailyExpenseList) {
		this.dailyExpenseList = dailyExpenseList;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@SuppressWarnings("unchecked")
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;
	}

	public float getTotalExpenseAmount() {
		return totalExpenseAmount;
	}

	/**
	 * Overwritten by download() only when rows were found; otherwise it keeps its initial 0.0.
	 */
	public void setTotalExpenseAmount(float totalExpenseAmount) {
		this.totalExpenseAmount = totalExpenseAmount;
	}
}
