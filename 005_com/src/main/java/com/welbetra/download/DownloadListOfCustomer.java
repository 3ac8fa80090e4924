/*
 * Builds a landscape A4 PDF listing a shop's customers and streams it inline to the browser from a
 * Struts action. The download method first checks for a logged-in servlet session. It then reads
 * the database name, shop id and shop code from the Struts session map, loads the matching
 * customers into CustomerListDAO objects and closes the JDBC resources before rendering. Rows are
 * collected into easytable tables and drawn with TableDrawer; a running Y value decides when a
 * page is full, and each new page repeats the shop heading and column headings. The session map
 * must be injected through setSession(Map) before download runs.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CustomerListDAO;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.File;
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
 * Struts action whose two setSession overloads fill two different fields: the HttpSession overload
 * stores the raw servlet session used for the login check, and the Map overload stores the session
 * map used for the shop and database keys.
 */
public class DownloadListOfCustomer extends ActionSupport implements SessionAware{
	private static final long serialVersionUID = 899359324049622561L;
	/**
	 * Servlet session stored by download for the login check; null when the request has no
	 * session.
	 */
	private HttpSession session;
	public HttpServletRequest request;
	public HttpServletResponse response;
	/**
	 * Struts session map injected through setSession(Map); download reads db, shopId, shopCode,
	 * shopnameenglish and shopaddresseng from it.
	 */
	private SessionMap<String, Object> sessionMap;

	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);

	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);

	/**
	 * PADDING10 is the lowest running Y before a page break, PADDING20 is the height charged per
	 * detail row, and PADDING50 plus PADDING10 plus 5 gives the 65-point offset of the detail
	 * rows.
	 */
	private static final float PADDING10 = 10F;
	private static final float PADDING20 = 20F;
	private static final float PADDING30 = 30F;
	private static final float PADDING40 = 40F;
	private static final float PADDING50 = 50F;

	/**
	 * Writes the PDF straight to the HTTP response and returns nothing. Without a session or login
	 * attribute it only adds an action message, and on a database error it only adds an action
	 * error, so no PDF is sent in those cases.
	 */
	public void download() {
		// getSession(false) returns null instead of creating a session, so a visitor with no
		// session fails the login check rather than getting a fresh empty one.
		setSession(ServletActionContext.getRequest().getSession(false));
		if (getSession() == null || getSession().getAttribute("login") == null) {
			addActionMessage("Please Login First !!!");
		} else {

			// Declare variables
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String sql = "";
			// Initialize variables
			String db = (String) getSessionMap().get("db");
			try {
				// The db value from the session map is passed to GetDBConnection to obtain the
				// connection.
				connection = GetDBConnection.getDBConnection(db);
				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");

				// Both filters are bound as parameters. ORDER BY customer_name fixes the order in
				// which Sr No values are assigned, so Sr No 1 is the first name in sort order.
				sql = "SELECT customer_id ,customer_name,billing_address,mobile_number,gst_number FROM shop_customer_master WHERE shop_id = ? AND shop_code = ? ORDER BY customer_name";
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				resultSet = preparedStatement.executeQuery();
				List<CustomerListDAO> custDAOList = new ArrayList<>();
				// Extract data from result set
				while (resultSet.next()) {
					CustomerListDAO custDao = new CustomerListDAO();
					custDao.setCustomerId(resultSet.getString(1));
					custDao.setCustomerName(resultSet.getString(2));
					custDao.setBillingAddress(resultSet.getString(3));
					custDao.setMobileNumber(resultSet.getString(4));
					custDao.setGstNumber(resultSet.getString(5));
					custDAOList.add(custDao);
				}

				// The result set, statement and connection are closed here, before any PDF work,
				// so the connection is not held while the document is rendered. Nulling the first
				// two makes the finally block skip them; the connection is closed again there,
				// which JDBC treats as a no-op on a closed connection.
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
				}
				response = ServletActionContext.getResponse();
				request = ServletActionContext.getRequest();
				String shopName = (String) getSessionMap().get("shopnameenglish");
				String shopaddresseng = (String) getSessionMap().get("shopaddresseng");

				PDDocument document = new PDDocument();
				PDPage page = null;
				// Width and height are swapped: A4 is 595.28 by 841.89 points, so this page is
				// 841.89 wide and 595.28 high.
				page = new PDPage(new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth())); // A4
																											// landscape
				document.addPage(page);
				PDPageContentStream contentStream = new PDPageContentStream(document, page);
				// The TrueType font is read from the web application's /fonts folder through
				// getRealPath and embedded as a subset (third argument true). It is used only for
				// the customer detail rows, while headings use the built-in Helvetica.
				File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));
				TrueTypeFont ttf1 = new TTFParser().parse(fontFile);
				PDFont fontMarathi = PDType0Font.load(document, ttf1, true);

				// Page number shown in each page's heading; incremented on every page break.
				int pageCount = 1;
				{
					// Define table header
					Table.TableBuilder tableHeaderBuilder = Table.builder()
							.addColumnsOfWidth(new float[]{550F})							
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					// String.valueOf and StringBuilder.append turn a missing shop name or address
					// into the text null rather than failing.
					Row shopNameHeader = Row.builder().add(TextCell.builder()
							.text(new StringBuilder(String.valueOf(shopName)).append(",").append(shopaddresseng).toString())
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.borderWidth(0F).lineSpacing(10F).build())
					.backgroundColor(Color.WHITE).textColor(Color.BLACK)
					.font(PDType1Font.HELVETICA_BOLD).fontSize(16)
					.horizontalAlignment(HorizontalAlignment.CENTER)
					.build();
					
					// Report Info
					Row reportInfo1 = Row.builder()
					        .add(TextCell.builder()
					            .text(new StringBuilder("Customer List : Page No: ").append(pageCount).toString())
					            .horizontalAlignment(HorizontalAlignment.CENTER)
					            .borderWidth(0F)
					            .lineSpacing(10F)
					            .build())
					        .backgroundColor(Color.WHITE)
					        .textColor(Color.BLACK)
					        .font(PDType1Font.HELVETICA_BOLD)
					        .fontSize(10)
					        .horizontalAlignment(HorizontalAlignment.CENTER)
					        .build();

					// Add rows to table
					tableHeaderBuilder.addRow(shopNameHeader);
					tableHeaderBuilder.addRow(reportInfo1);
					
					// Build the table
					Table header = tableHeaderBuilder.build();
				// Calculate the appropriate X-coordinate for the header
					float pagewidth=page.getMediaBox().getWidth();
					float headerWidth = 550F; // Sum of all column widths
					// Centers the single 550-point column: (841.89 - 550) / 2 is about 145.9
					// points from the left edge.
					float headerStartX = (pagewidth - headerWidth) / 2;
					// Top of the heading sits 20 points below the page's upper edge: 595.28 - 20
					// is about 575.28.
					float startY = page.getMediaBox().getHeight() - 20; // Adjust the Y-coordinate as needed

					// Draw the table on the page
					TableDrawer.builder()
					        .contentStream(contentStream)
					        .table(header)
					        .startX(headerStartX) // Adjust startX to center the header row
					        .startY(startY)
					        .build()
					        .draw();

					// These column widths must match the detail table's widths so each heading
					// sits above its column; they sum to 740 points.
					Table.TableBuilder custInfoBuilder = Table.builder()
							.addColumnsOfWidth(new float[]{50F,220F,90F,280F,100F})							
							.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
					Row custInfoTableHeader = Row.builder().add(
							TextCell.builder().text("Sr No").horizontalAlignment(HorizontalAlignment.CENTER)
								.borderWidth(.5F).lineSpacing(1f).build()).
							add(TextCell.builder().text("Customer Name").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5F).lineSpacing(1f).build()).
							add(TextCell.builder().text("Mobile").horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(.5F).lineSpacing(1f).build()).
							add(TextCell.builder().text("Address").horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(.5F).lineSpacing(1f).build()).
							add(TextCell.builder().text("GST NO").horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(.5F).lineSpacing(1f).build())
									.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
									.fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();
					custInfoBuilder.addRow(custInfoTableHeader);
					Table custListHeaderInfo = custInfoBuilder.build();
					// Centers the 740-point tables: (841.89 - 740) / 2 is about 50.9 points.
					float StartX1=(pagewidth-740F)/2;
					// Column headings are drawn 50 points below startY, under the two-row shop
					// heading.
					TableDrawer.builder()
			        .contentStream(contentStream)
			        .table(custListHeaderInfo)
			        .startX(StartX1) // Adjust startX to center the header row
			        .startY(startY-50F)
			        .build()
			        .draw();
					// Running budget for the page, starting at the same startY - 65 where detail
					// tables are drawn, which is about 510.28 on the first page.
					float currentY = startY - 65F;
					
					Table.TableBuilder custDetailsTableBuilder = null; 
					Table custDetailsTable = null; 
					
					custDetailsTableBuilder = Table.builder()
							.addColumnsOfWidth(new float[]{50F,220F,90F,280F,100F})							
							.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
					int srNo = 1;
					// The fullness test runs before a row is added, so the row that trips it lands
					// on the new page. Trace: starting at 510.28 and subtracting 20 per row,
					// currentY is about -9.72 after 26 rows, below 10, so row 27 starts page 2.
					for (CustomerListDAO dao : custDAOList) {
						// Page is full: draw the collected rows and continue on a new page
						if (currentY < PADDING10) {
							// Rows collected so far are drawn on the page being finished, at the
							// fixed detail offset, before its content stream is closed.
							custDetailsTable = custDetailsTableBuilder.build();
							TableDrawer.builder().contentStream(contentStream).table(custDetailsTable)
									.startX(StartX1).startY(startY - 65F).build().draw();

							custDetailsTable = null;
							custDetailsTableBuilder = null;

							// A fresh builder with the same widths holds only the next page's
							// rows.
							custDetailsTableBuilder = Table.builder()
									.addColumnsOfWidth(new float[]{50F,220F,90F,280F,100F})							
									.font(PDType1Font.HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);
							pageCount++;
							// The finished page's stream is closed before the new page gets its
							// own stream; every stream has to be closed before document.save.
							contentStream.close();
							PDPage newPage = new PDPage(
									new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()));
							contentStream = new PDPageContentStream(document, newPage);
							// Reset to startY; the subtraction after the headings brings it to the
							// same startY - 65 used on the first page.
							currentY = startY;
							document.addPage(newPage);
							// The shop heading is rebuilt for each new page because its second row
							// carries the updated pageCount; here that row uses font size 12,
							// where the first page uses 10.
							Table.TableBuilder tableHeaderBuilderOtherPage = Table.builder()
									.addColumnsOfWidth(new float[]{550F})							
									.font(PDType1Font.HELVETICA)
									.borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);
							

							Row shopNameHeaderOtherPage = Row.builder().add(TextCell.builder()
									.text(new StringBuilder(String.valueOf(shopName)).append(",").append(shopaddresseng).toString())
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0F).lineSpacing(10F).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD).fontSize(16)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();
							
							// Report Info
							Row reportInfo1OtherPage = Row.builder()
							        .add(TextCell.builder()
							            .text(new StringBuilder("Customer List : Page No: ").append(pageCount).toString())
							            .horizontalAlignment(HorizontalAlignment.CENTER)
							            .borderWidth(0F)
							            .lineSpacing(10F)
							            .build())
							        .backgroundColor(Color.WHITE)
							        .textColor(Color.BLACK)
							        .font(PDType1Font.HELVETICA_BOLD)
							        .fontSize(12)
							        .horizontalAlignment(HorizontalAlignment.CENTER)
							        .build();
							tableHeaderBuilderOtherPage.addRow(shopNameHeaderOtherPage);
							tableHeaderBuilderOtherPage.addRow(reportInfo1OtherPage);
							
							// Build the table
							Table headerOtherPage = tableHeaderBuilderOtherPage.build();
							
							TableDrawer.builder()
							.contentStream(contentStream)
							.table(headerOtherPage)
							.startX(headerStartX) // Adjust startX to center the header row
							.startY(startY)
							.build()
							.draw();

							// The column-heading table built once above is drawn again at the same
							// offset as on the first page.
							TableDrawer.builder()
					        .contentStream(contentStream)
					        .table(custListHeaderInfo)
					        .startX(StartX1) // Adjust startX to center the header row
					        .startY(startY-50F)
					        .build()
					        .draw();
							// 65 = PADDING50 + PADDING10 + 5, the offset at which detail rows are drawn.
							currentY -= PADDING50 + PADDING10 +5F;
						}

						// Add customer detail row to
						// table
						Row custInfoRow = Row.builder()
								.add(TextCell.builder().text(String.valueOf(srNo)).		
									horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(.5F).lineSpacing(1f).build())
								.add(TextCell.builder().text(dao.getCustomerName()).
									horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5F).lineSpacing(1f).build()).
								add(TextCell.builder().text(dao.getMobileNumber()).
									horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(.5F).lineSpacing(1f).build()).
								add(TextCell.builder().text(dao.getBillingAddress()).
										horizontalAlignment(HorizontalAlignment.LEFT)
										.borderWidth(.5F).lineSpacing(1f).build()).
								add(TextCell.builder().text(dao.getGstNumber()).
										horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(.5F).lineSpacing(1f).build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK).font(fontMarathi).fontSize(10)
								.horizontalAlignment(HorizontalAlignment.CENTER).build();

						custDetailsTableBuilder.addRow(custInfoRow);
						// A fixed 20 points is charged per row, whatever the length of its text;
						// the height actually drawn comes from the table library.
						currentY -= PADDING20;
						srNo++;
					}

					// Draws the rows added since the last page break, or all rows when no break
					// happened, onto the last page. The builder is reassigned after every break,
					// so it is non-null here.
					if ( pageCount == 1 || custDetailsTableBuilder != null) {
						custDetailsTable = custDetailsTableBuilder.build();
						TableDrawer.builder().contentStream(contentStream).table(custDetailsTable)
								.startX(StartX1).startY(startY - 65F).build().draw();
					}
				}

				// The last page's stream is closed before saving so its content is written into
				// the document.
				contentStream.close();
				// inline asks the browser to display the PDF, with customer-list.pdf as the
				// suggested file name.
				response.setHeader("Content-disposition", "inline; filename=customer-list.pdf");
				response.setContentType("application/pdf");
				// Get the output stream from the response
				OutputStream out = response.getOutputStream();
				// Write the PDF document to the response
				document.save(out);
				// The document is closed only after save has written it to the response stream.
				document.close();

				// Close the streams
				out.flush();
				out.close();
				// The parsed TrueType font is closed last, after save has finished with it.
				ttf1.close();
			} 
			
			catch (SQLException e) {
				// Handle any errors
				addActionError(e.getErrorCode() + " || " + e.getMessage()
						+ " || "
						+ "Collection details could not be found !");
			} catch (IOException e) {
				// I/O errors, such as a missing font file or a failed write to the response, are
				// only printed; no action error is added.
				e.printStackTrace();
			} catch (Exception e) {
				// Any other exception is likewise only printed, with no message for the user.
				e.printStackTrace();
			}

			finally {
				// Release database resources
				if (resultSet != null) {
					// Reached with non-null resources only when an exception left them open. Close
					// failures are ignored so the remaining resources still get closed.
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException sqlExp) {
					} // ignore
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException sqlExp) {
					} // ignore
				}
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException sqlExp) {
					} // ignore
				}
			}
		}
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Overload taking the servlet session; download uses it to store the session for the login
	 * check.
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
	 * SessionAware callback that Struts calls with the session map before the action method runs.
	 * The cast requires the map passed in to be a SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> session) {
		sessionMap = (SessionMap<String, Object>) session;

	}

}
