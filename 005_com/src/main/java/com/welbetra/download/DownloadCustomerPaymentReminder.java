/*
 * Builds a PDF list of customer payment reminders from data kept in the user's session and streams
 * it back as the HTTP response. The download method first checks for a logged-in session. It then
 * reads the shop name and reminder list from the injected session map and draws a title block and
 * a column header on an A4 page with easytable. Next it adds one 20-point row per reminder,
 * starting a new page with repeated headers when the running Y estimate drops below 200. A closing
 * row shows the summed outstanding amount, and the finished document is buffered in memory before
 * being written out.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CustomerPaymentReminderDetailsDAO;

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
import java.util.ArrayList;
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
import org.vandeseer.easytable.structure.Table.TableBuilder;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Struts action; because it implements SessionAware, the framework calls setSession(Map) with the
 * session attributes before download runs, and download reads everything it prints from that map.
 */
public class DownloadCustomerPaymentReminder extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 899359324049622561L;
	/**
	 * Holds the servlet session fetched at the start of each download call, kept apart from the
	 * attribute map in sessionMap.
	 */
	private HttpSession session;
	public HttpServletRequest request;
	public HttpServletResponse response;
	private SessionMap<String, Object> sessionMap;

	/**
	 * Reminder rows to print, filled from the session at the start of download.
	 */
	ArrayList<CustomerPaymentReminderDetailsDAO> customerPaymentReminderList;

	public void download() {
		// getSession(false) returns null instead of creating a session, so a visitor with no
		// session goes to the login message branch.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() != null && getSession().getAttribute("login") != null) {
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");

			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String sql = "";
			String db = (String) getSessionMap().get("db");
			try {
				// Reads the list stored under this session key; if the entry is missing the field
				// is null, the loop below throws, and the catch block only prints it.
				setCustomerPaymentReminderList((ArrayList<CustomerPaymentReminderDetailsDAO>) getSessionMap()
						.get("customerpaymentnotificationlist"));

				String crusherName = (String) getSessionMap().get("shopnameenglish");

				response = ServletActionContext.getResponse();
				request = ServletActionContext.getRequest();

				// The whole document stays in memory until it is saved into a byte buffer near the
				// end.
				PDDocument document = new PDDocument();
				PDPage page = null;
				page = new PDPage(PDRectangle.A4);
				/* Adding the blank page to the document */
				document.addPage(page);
				// Each content stream writes to one page and must be closed before the next page's
				// stream is opened, which the page-break branch does.
				PDPageContentStream contentStream = new PDPageContentStream(document, page);
				File fontFile = new File(
						request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));
				TrueTypeFont trueTypeFont = new TTFParser().parse(fontFile);
				// Embeds the TrueType font as a subset; the data rows use it because the standard
				// Helvetica fonts only encode a limited Latin character set.
				PDFont fontMarathi = PDType0Font.load(document, trueTypeFont, true);
				// Shown in each page's title row; it starts at 1 and grows by one per page break.
				int pageCount = 1;
//Header Info====================================================
				TableBuilder tableHeaderBuilder = Table.builder().addColumnsOfWidth(585)
						/** here global font will be used for all cells. */
						.font(PDType1Font.HELVETICA).borderColor(Color.BLACK)
						/** here global alignment will be set. */
						.horizontalAlignment(HorizontalAlignment.CENTER);

				Row dairyNameHeader = Row.builder()
						.add(TextCell.builder().text(crusherName).horizontalAlignment(HorizontalAlignment.CENTER)
								.borderWidth(0f).lineSpacing(10).build())
						.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
						.fontSize(16).horizontalAlignment(HorizontalAlignment.CENTER).build();

				Row reportInfo1 = Row.builder()
						.add(TextCell.builder()
								.text("Customer Payment Reminder Notification List : " + "Page No: " + pageCount)
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10)
								.build())
						.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
						.fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();

				tableHeaderBuilder.addRow(dairyNameHeader);
				tableHeaderBuilder.addRow(reportInfo1);

				Table header = tableHeaderBuilder.build();

				// A4 is about 841.89 points tall, so startY is about 821.89, 20 points below the
				// top edge; every table on every page is placed relative to this value.
				float startY = page.getMediaBox().getHeight() - 20;

				TableDrawer.builder().contentStream(contentStream).table(header).startX(30).startY(startY).build()
						.draw();
//Header Info======================================================

				TableBuilder custInfoBuilder = Table.builder().addColumnsOfWidth(80, 125, 70, 60, 80, 170)
						/** here global font will be used for all cells. */
						.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
						/** here global alignment will be set. */
						.horizontalAlignment(HorizontalAlignment.CENTER);

				Row custInfoTableHeader = Row.builder()

						.add(TextCell.builder().text("Add Date").horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f).lineSpacing(1).build())

						.add(TextCell.builder().text("Customer Name").horizontalAlignment(HorizontalAlignment.CENTER)
								.borderWidth(0.5f).lineSpacing(1).build())

						.add(TextCell.builder().text("Mobile").horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f).lineSpacing(1).build())

						.add(TextCell.builder().text("Credit Amt").horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f).lineSpacing(1).build())

						.add(TextCell.builder().text("Promise Date").horizontalAlignment(HorizontalAlignment.LEFT)
								.borderWidth(0.5f).lineSpacing(1).build())

						.add(TextCell.builder().text("Comments").horizontalAlignment(HorizontalAlignment.CENTER)
								.borderWidth(0.5f).lineSpacing(1).build())
						.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
						.fontSize(9).horizontalAlignment(HorizontalAlignment.CENTER).build();

				custInfoBuilder.addRow(custInfoTableHeader);

				// The built column header is kept and redrawn at the top of each later page.
				Table custListHeaderInfo = custInfoBuilder.build();

				// The column header sits 50 points below the title block, and data tables start 65
				// points below it, leaving 15 points for the header row.
				TableDrawer.builder().contentStream(contentStream).table(custListHeaderInfo).startX(5).startY(startY - 50).build()
						.draw();

				// currentY estimates how far down the page the rows reach; it does not move where
				// tables are drawn, which always start at startY - 65.
				float currentY = startY;
//main content for all items=============================================================
				Table custDetailsTable = null;
				TableBuilder custDetailsTableBuilder = Table.builder().addColumnsOfWidth(80, 125, 70, 60, 80, 170)
						/** here global font will be used for all cells. */
						.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
						/** here global alignment will be set. */
						.horizontalAlignment(HorizontalAlignment.CENTER);

				double totalCreditAmount = 0;
				// Worked example: on page 1, currentY is 821.89 - 20 per row, so at the start of
				// the 33rd reminder it is 181.89, below 200, and page 1 holds 32 rows.
				for (CustomerPaymentReminderDetailsDAO customerPaymentReminder : getCustomerPaymentReminderList()) {
					// The amount is summed before the page check, so every reminder counts towards
					// the total whichever page it lands on.
					totalCreditAmount = totalCreditAmount + customerPaymentReminder.getOutstandingAmount();

					// page is nearly full: draw the collected rows and continue on a new page
					if (currentY < 200) {

						// Draws the rows gathered so far on the current page; the builder is then
						// replaced so those rows are not drawn again.
						custDetailsTable = custDetailsTableBuilder.build();
						TableDrawer.builder().contentStream(contentStream).table(custDetailsTable)
								.startX(5).startY(startY - 65)
								.build().draw();

						custDetailsTable = null;
						custDetailsTableBuilder = null;

						custDetailsTableBuilder = Table.builder().addColumnsOfWidth(80, 125, 70, 60, 80, 170)
								/** here global font will be used for all cells. */
								.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
								/** here global alignment will be set. */
								.horizontalAlignment(HorizontalAlignment.CENTER);

						pageCount++;
						// The old page's stream is closed before a stream is opened for the new
						// page.
						contentStream.close();
						page = new PDPage(PDRectangle.A4);
						contentStream = new PDPageContentStream(document, page);
						currentY = startY;
						/* Adding the blank page to the document */
						document.addPage(page);
//For Header Page wise
						TableBuilder tableHeaderBuilderOtherPage = Table.builder().addColumnsOfWidth(585)
								/** here global font will be used for all cells. */
								.font(PDType1Font.HELVETICA).borderColor(Color.BLACK)
								/** here global alignment will be set. */
								.horizontalAlignment(HorizontalAlignment.CENTER);

						Row dairyNameHeaderOtherPage = Row.builder()
								.add(TextCell.builder().text(crusherName).horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(0f).lineSpacing(10).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
								.fontSize(16).horizontalAlignment(HorizontalAlignment.CENTER).build();

						Row reportInfo1OtherPage = Row.builder()
								.add(TextCell.builder()
										.text("Customer Payment Reminder Notification List : " + "Page No: " + pageCount)
										.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10)
										.build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
								.fontSize(12).horizontalAlignment(HorizontalAlignment.CENTER).build();


						tableHeaderBuilderOtherPage.addRow(dairyNameHeaderOtherPage);
						tableHeaderBuilderOtherPage.addRow(reportInfo1OtherPage);

						Table headerOtherPage = tableHeaderBuilderOtherPage.build();

						// Redraws the shop name and the title with the new page number at the same
						// position as on page 1.
						TableDrawer.builder().contentStream(contentStream).table(headerOtherPage).startX(30).startY(startY)
								.build().draw();
						
						// Reuses the column header table built for page 1.
						TableDrawer.builder().contentStream(contentStream).table(custListHeaderInfo).startX(5)
								.startY(startY - 50).build().draw();

						// After the reset to startY, the extra 55 points let later pages hold 34
						// rows: 876.89 - 34 * 20 = 196.89 is the first value below 200.
						currentY = currentY + 55;

					}

					// Each reminder becomes one 20-point row in the embedded font; string
					// concatenation prints a null field as the text null and a double such as 1500
					// as 1500.0.
					Row custInfoRow = Row.builder()

							.add(TextCell.builder()
									.text("" + customerPaymentReminder.getPaymentReminderAddDate() + "")
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(.2f)
									.build())

							.add(TextCell.builder()
									.text("" + customerPaymentReminder.getCustomerName() + "")
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(.2f)
									.build())

							.add(TextCell.builder()
									.text("" + customerPaymentReminder.getCustomerMobileNumber() + "")
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(.2f)
									.build())

							.add(TextCell.builder()
									.text("" + customerPaymentReminder.getOutstandingAmount() + "")
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(.2f)
									.build())

							.add(TextCell.builder()
									.text("" + customerPaymentReminder.getPaymentPromiseDate() + "")
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(.2f)
									.build())

							.add(TextCell.builder()
									.text("" + customerPaymentReminder.getComments() + "")
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(.2f)
									.build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(fontMarathi)
							.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).height(20f)
							.build();

					custDetailsTableBuilder.addRow(custInfoRow);

					// Matches the fixed 20-point row height so the page-break estimate tracks the
					// rows added.
					currentY = currentY - 20f;
				}

				// Spans 3 + 1 + 2 = 6 columns, matching the six column widths, so the total falls
				// under the Credit Amt column.
				Row creditTotalInfo = Row.builder()

						.add(TextCell.builder().text("Total").colSpan(3).horizontalAlignment(HorizontalAlignment.RIGHT)
								.borderWidth(0.5f).lineSpacing(1).build())

						.add(TextCell.builder().text("" + totalCreditAmount + "")
								.horizontalAlignment(HorizontalAlignment.LEFT).fontSize(9).borderWidth(0.5f)
								.lineSpacing(1).build())

						.add(TextCell.builder().text("").colSpan(2).horizontalAlignment(HorizontalAlignment.RIGHT)
								.borderWidth(0.5f).lineSpacing(1).build())
						.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
						.fontSize(9).horizontalAlignment(HorizontalAlignment.CENTER).height(25f).build();

				custDetailsTableBuilder.addRow(creditTotalInfo);

				// Draws the last batch of reminder rows and the total row on the current page.
				if (pageCount == 1 || custDetailsTableBuilder != null) {

					custDetailsTable = custDetailsTableBuilder.build();
					TableDrawer.builder().contentStream(contentStream).table(custDetailsTable).startX(5).startY(startY - 65)
							.build().draw();

				}

				// The last content stream must be closed before the document is saved.
				contentStream.close();

				ByteArrayOutputStream pdfOutputStream = new ByteArrayOutputStream();
				// Saving into a byte buffer yields the complete file before any response bytes are
				// written.
				document.save(pdfOutputStream);
				document.close();

				// inline asks the browser to show the PDF rather than save it, and the file name
				// is used if the user saves it.
				response.setHeader("Content-disposition", "inline; filename=customer-payment-reminder-notification-list.pdf");
				response.setContentType("application/pdf");

				InputStream fileInputStream = new ByteArrayInputStream(pdfOutputStream.toByteArray());

				int i;
				OutputStream out = response.getOutputStream();
				// Copies the buffer one byte at a time until read returns -1 at the end of the
				// data.
				while ((i = fileInputStream.read()) != -1) {
					out.write(i);
				}

				fileInputStream.close();
				out.flush();
				out.close();
				// The parsed font is closed only after the save, since the embedded subset is
				// written from it while saving.
				trueTypeFont.close();

			} catch (IOException e1) {
				// Failures are only printed; the client gets no error page, only whatever was
				// written before the failure.
				e1.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Each JDBC handle is closed only if it is non-null, and a failed close is ignored
				// so the remaining handles are still closed.
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {
					}
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) {
					}
				}
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) {
					}
				}
			}

		} else {
			// Without a session or a login attribute no PDF is written; the message is added to
			// the action instead.
			addActionMessage("Please Login First !!!");
		}

	}

	/**
	 * Colours given as red, green and blue components from 0 to 255.
	 */
	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);
	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);

	/**
	 * Spacing sizes in PDF points, one point being 1/72 inch.
	 */
	private static final float PADDING5 = 5;
	private static final float PADDING10 = 10;
	private static final float PADDING20 = 20;
	private static final float PADDING30 = 30;
	private static final float PADDING40 = 40;
	private static final float PADDING50 = 50;

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Overload taking the servlet session; download calls it with the request's session.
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

	/**
	 * Overload that Struts calls through SessionAware with the session attribute map.
	 */
	public void setSession(Map<String, Object> map) {
		// The cast assumes the framework passes a SessionMap; any other Map type would throw
		// ClassCastException here.
		sessionMap = (SessionMap<String, Object>) map;
	}

	public ArrayList<CustomerPaymentReminderDetailsDAO> getCustomerPaymentReminderList() {
		return customerPaymentReminderList;
	}

	public void setCustomerPaymentReminderList(ArrayList<CustomerPaymentReminderDetailsDAO> customerPaymentReminderList) {
		this.customerPaymentReminderList = customerPaymentReminderList;
	}

}
