/*
 * Builds a PDF bank-account statement for one account over a date range and streams it inline in
 * the HTTP response, for a request whose session has a login attribute. The single action method,
 * download(), first reads the starting balance and the account's header details from the database
 * named in the session. It then loads the ledger entries in the range and gives each one a running
 * balance in reportList. It lays these out as easytable tables on A4 pages, repeating the shop
 * header and column titles on every page, and copies the saved PDF from a temporary file to the
 * response. accountId, fromDate and toDate (dd-MM-yyyy) must be set before download() runs, and
 * the Struts SessionAware hook must have supplied the session map that gives the shop id, shop
 * code and shop name.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BankAccountStatementDAO;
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
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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
 * Struts action whose request values arrive through the setters and whose session map arrives
 * through setSession(Map); failures are reported as action errors or messages instead of being
 * thrown.
 */
@SuppressWarnings({ "deprecation", "unused" })
public class DownloadAccountStmtReport extends ActionSupport implements SessionAware{
	private static final long serialVersionUID = -4817067030451944750L;
	// Assigned from ServletActionContext inside download(); the response is where the finished PDF
	// is written.
	public HttpServletRequest request;
	public HttpServletResponse response;
	// Filled by setSession(Map) and read for shopId, shopCode and shopnameenglish.
	private SessionMap<String, Object> sessionMap;

	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);

	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);

	private static final float PADDING10 = 10;
	private static final float PADDING20 = 20;
	private static final float PADDING30 = 30;
	private static final float PADDING40 = 40;
	private static final float PADDING50 = 50;

	// Set at the start of download() and read back through getSession() to find the database name,
	// so that lookup must come after the assignment.
	private HttpSession session;
	// fromDate and toDate are expected as dd-MM-yyyy: fromDate is parsed with that pattern, and
	// both are passed to STR_TO_DATE with '%d-%m-%Y'.
	private String fromDate, toDate, accountId;
	// Holds one entry per ledger row in date order, each carrying the balance after that entry;
	// the PDF rows are built from this list.
	private List<BankAccountStatementDAO> reportList = new ArrayList<BankAccountStatementDAO>();
	// Boxed so that null can mean that no closing balance was found before fromDate; download()
	// then replaces it with the account's opening balance so the totals row always has a value.
	private Float yesterdayBallanceAmt;

	
	public void download() {
		// getSession(false) does not create a session, so a visitor without one gets the login
		// message instead of a statement.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute("login") != null) {
			response = ServletActionContext.getResponse();
			request = ServletActionContext.getRequest();
	
			Connection con = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			String qry = "";
			
			// The database name comes from the HttpSession, while the shop id and code come from
			// the Struts session map.
			String db = (String)getSession().getAttribute("db");
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			
			try {
				con = GetDBConnection.getDBConnection(db);
				//Initialize 
				DateTimeFormatter inputFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
				DateTimeFormatter outputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
				// A fromDate that is null or does not match dd-MM-yyyy throws an unchecked
				// exception, which the SQL and IO catches below do not handle; the finally block
				// still closes the connection.
				LocalDate fromDateLocal = LocalDate.parse(this.fromDate, inputFormatter);
				LocalDate yesterdayDate = fromDateLocal.minusDays(1);
				// The day before fromDate is formatted as yyyy-MM-dd for the closing-balance
				// query; a fromDate on the first of a month gives the last day of the previous
				// month.
				String yesterdayDateFormatted = yesterdayDate.format(outputFormatter);
			
				// Takes the most recent closing balance dated on or before the day before
				// fromDate, so a gap in the daily rows falls back to the latest earlier one.
				qry = "SELECT closeing_bal_amount FROM datewise_closing_balance WHERE account_id = ? AND shop_id = ? AND shop_code = ? "
						+ "AND closeing_bal_date <= ? ORDER BY closeing_bal_date DESC LIMIT 1";
				pst = con.prepareStatement(qry);
				pst.setString(1, this.getAccountId());
				pst.setString(2, shopId);
				pst.setString(3, shopCode);
				pst.setString(4,yesterdayDateFormatted);
				rs = pst.executeQuery();
				// With no matching row, yesterdayBallanceAmt stays null and the account's opening
				// balance is used later.
				if(rs.next()) {
					yesterdayBallanceAmt = rs.getFloat(1);
				}
				// The result set and statement are closed and nulled before the variables are
				// reused, so the finally block only closes what is still open.
				if (rs != null) {rs.close();rs=null;}
				if (pst != null) {pst.close();pst=null;}
				
				float openingBal = 0.0f;
				String accountNumber="",accHolderName="",bankName="",branch="";
				float ttlCrAmt = 0.0f, ttlDrAmt = 0.0f, balAmt = 0.0f;
				// ifsc_code is selected as column 4 but not read; the getters below skip from 3 to
				// 5.
				qry = "SELECT opening_balance,account_holder_name,account_number,ifsc_code,bank_name,branch FROM bank_account WHERE account_id  = ? AND shop_id = ? "
						+ "AND shop_code = ?";
				pst = con.prepareStatement(qry);
				pst.setString(1, this.getAccountId());
				pst.setString(2, shopId);
				pst.setString(3, shopCode);
				rs = pst.executeQuery();
				// If the account row is missing, the opening balance stays 0 and the holder,
				// number, bank and branch stay empty strings.
				if(rs.next()) {
					openingBal = rs.getFloat(1);
					accHolderName = rs.getString(2);
					accountNumber = rs.getString(3);
					bankName = rs.getString(5);
					branch = rs.getString(6);
				}
				if (rs != null) {rs.close();rs=null;}
				if (pst != null) {pst.close();pst=null;}
				
				// Column 5 is entry_date reformatted as dd-mm-yyyy for display. BETWEEN includes
				// both ends of the range, and entries that share a date come back in whatever
				// order the database returns.
				qry = "SELECT entry_id,account_id,account_number,entry_date,DATE_FORMAT(entry_date,'%d-%m-%Y'),entry_time,entry_type,amount,payment_type,entry_by,entry_details FROM "
						+ "bank_account_credit_debit_master WHERE shop_id = ? AND shop_code = ? AND account_id = ? AND (entry_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') "
						+ "AND STR_TO_DATE(?,'%d-%m-%Y')) ORDER BY entry_date";
				pst = con.prepareStatement(qry);
				pst.setString(1, shopId);
				pst.setString(2, shopCode);
				pst.setString(3, this.getAccountId());
				pst.setString(4, this.getFromDate());
				pst.setString(5, this.getToDate());
				rs = pst.executeQuery();
				// The cursor jumps to the last row to read the row count (0 when empty) and is
				// then rewound with beforeFirst() so the loop below starts at the first entry.
				rs.last();
				int rowCount = rs.getRow();
				rs.beforeFirst();
				// With no entries in the range, no PDF is produced and an action error is added
				// instead.
				if (rowCount > 0) {
					float balance = 0.0f;
					// The running balance starts from the last closing balance before fromDate, or
					// else from the account's opening balance. The fallback is also copied into
					// yesterdayBallanceAmt for the totals row.
					if(yesterdayBallanceAmt==null) {
						balance = openingBal;
						yesterdayBallanceAmt=openingBal;
					} else {
						balance = this.getYesterdayBallanceAmt();
					}
					
					// Running balance example: starting at 1000, a CREDIT of 200 gives 1200 and
					// then a DEBIT of 50 gives 1150. Each entry stores the balance after it, and
					// an entry type other than CREDIT or DEBIT leaves the balance unchanged.
					while (rs.next()) {
						BankAccountStatementDAO accDetailsDAO = new BankAccountStatementDAO();
						accDetailsDAO.setDateAsString(rs.getString(5));
						accDetailsDAO.setEntryId(rs.getString(1));
						accDetailsDAO.setEntryType(rs.getString(7));
						accDetailsDAO.setAmount(rs.getFloat(8));
						accDetailsDAO.setPaymentType(rs.getString(9));
						accDetailsDAO.setEntryBy(rs.getString(10));
						
						if(rs.getString(7).equals("CREDIT")) {
							ttlCrAmt = ttlCrAmt+rs.getFloat(8);
							balance  = balance + rs.getFloat(8);
						}
						if(rs.getString(7).equals("DEBIT")) {
							ttlDrAmt = ttlDrAmt + rs.getFloat(8);
							balance  = balance - rs.getFloat(8); 
						}
						// After the loop, balAmt holds the closing balance of the last entry,
						// which the totals row shows.
						balAmt = balance;
						accDetailsDAO.setBalance(balance);
						accDetailsDAO.setEntryDetails(rs.getString(11));
						this.getReportList().add(accDetailsDAO);
					}
					
					//Initialize
					DecimalFormat df = new DecimalFormat("##.##");
					// The "##.##" formatter used below rounds to at most two decimals and drops
					// trailing zeros, so 1150.50 prints as "1150.5" and 200.0 as "200".
					PDDocument document = new PDDocument();
					PDPage page = null;
				
					Date date = new Date();
					// Today's date in dd-MM-yyyy is printed as "Generated On" in every page
					// header.
					SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");  
					String dateToday = sdf.format(date);  
			
					//Page Size : A4 Page
					page = new PDPage(PDRectangle.A4);
					document.addPage(page);
					// This stream draws on the first page only; it is closed and replaced at each
					// page break, and it must be closed before the document is saved.
					PDPageContentStream contentStream = new PDPageContentStream(document, page);
					
					//Font,Page Count Default.
					int pageCount = 1;
					// The TrueType font is read from the web application's /fonts folder and
					// embedded as a subset (the true flag), so only the glyphs used are stored.
					// Statement rows use it, while the headers use the standard Helvetica fonts.
					File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));
					TrueTypeFont ttf1 = new TTFParser().parse(fontFile);
					PDFont fontMarathi = PDType0Font.load(document, ttf1, true);
					
					//Report Header Section
					Table.TableBuilder tableHeaderBuilder = Table.builder()
							.addColumnsOfWidth(550f)
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
				
					// The shop name comes from the session map under "shopnameenglish".
					Row headerName = Row.builder()
							.add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish"))
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0)
									.lineSpacing(10)
									.build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
							.fontSize(18).horizontalAlignment(HorizontalAlignment.CENTER).build();
					
					// The page number is baked into this text, so the whole header table is
					// rebuilt for every new page.
					Row info1 = Row.builder().add(TextCell.builder()
							.text("Account Statment: From Date: " + this.getFromDate()+ " To Date : " + this.getToDate() + "       Page No . : " + pageCount)
							.borderWidthBottom(0)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
							.fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();
				
					Row info2 = Row.builder().add(TextCell.builder()
							.text("Account Number: " + accountNumber + ", Account Holder:" + accHolderName + " , Generated On : " + dateToday)
							.borderWidthBottom(0)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
							.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
				
					tableHeaderBuilder.addRow(headerName);
					tableHeaderBuilder.addRow(info1);
					tableHeaderBuilder.addRow(info2);
				
					Table header = tableHeaderBuilder.build();
					
					//Report : Account Details Section
					Table.TableBuilder tableStmtDetailsBuilder = Table.builder()
							.addColumnsOfWidth(75f, 70f,190f,60f,60f,60f,60f)
							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
					
					// Seven column titles match the seven widths above (75+70+190+60×4 = 575
					// points); drawn from x=10, the table ends at 585 of A4's 595-point width.
					Row tableHeader = Row.builder()
							.add(TextCell.builder().text("Date").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text("Payment Type").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text("Details").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text("Cr.").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text("Dr.").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text("Balance").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text("Entry By").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
							.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
							.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
					
					// Each page's details table starts with the column-title row.
					tableStmtDetailsBuilder.addRow(tableHeader);
					
					// The PDF rows are built from the list filled above, not from the result set.
					int size = this.getReportList().size();
					BankAccountStatementDAO dao;
					// A4 is about 841.9 points tall, so the top is about 821.9. The header is
					// drawn there and the details table 50 points lower. currentY counts down 20
					// points per entry to decide page breaks.
					float startY = page.getMediaBox().getHeight()-20;
					float currentY = startY;
					Row row;
					Table stlist = null;
					
					// The header for page one is drawn at once, while the details table is drawn
					// only when its page is full or the list ends.
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(header)
					.startX(30)
					.startY(startY)
					.build()
					.draw();
					
					//Statement Rows
					for (int i1 = 0; i1 < size; i1++) {
						//Check page breaks
						if (currentY < 120) {
							//Page Number / Count
							pageCount += 1;
							// The break is checked before each entry: from about 821.9, currentY
							// falls below 120 after 36 entries, so each page holds 36 entries. The
							// full table for the page is built and drawn before its stream is
							// closed.
							stlist = tableStmtDetailsBuilder.build();
							
							TableDrawer.builder()
							.contentStream(contentStream)
							.table(stlist)
							.startX(10)
							.startY(startY-50)
							.build()
							.draw();
							
							// Closing the stream finishes the current page; nothing more can be
							// drawn on it.
							contentStream.close();
							
							//Table Header Section
							header = null;
							// A fresh header builder is needed because info1 now carries the new
							// page count.
							tableHeaderBuilder = Table.builder()
									.addColumnsOfWidth(550f)
									.font(PDType1Font.HELVETICA)
									.borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);

							headerName = Row.builder()
									.add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish"))
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.borderWidth(0)
											.lineSpacing(10)
											.build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
									.fontSize(18).horizontalAlignment(HorizontalAlignment.CENTER).build();
							
							info1 = Row.builder().add(TextCell.builder()
									.text("Account Statment: From Date: " + this.getFromDate() + " To Date : " + this.getToDate() + "       Page No . : " + pageCount)
									.borderWidthBottom(0)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
								.fontSize(10).horizontalAlignment(HorizontalAlignment.CENTER).build();
						
							info2 = Row.builder().add(TextCell.builder()
									.text("Account Number: " + accountNumber + ", Account Holder:"
											+ accHolderName + " , Generated On : " + dateToday)
									.borderWidthBottom(0)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
								.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
						
							tableHeaderBuilder.addRow(headerName);
							tableHeaderBuilder.addRow(info1);
							tableHeaderBuilder.addRow(info2);
						
							header = tableHeaderBuilder.build();
						
							//Report Details 
							stlist = null;
							// A fresh details builder with its own column-title row starts the new
							// page's table, so earlier rows are not drawn again.
							tableStmtDetailsBuilder = Table.builder()
									.addColumnsOfWidth(75f, 70f,190f,60f,60f,60f,60f)
									.font(PDType1Font.HELVETICA)
									.borderWidth(0.5f)
									.borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);
							
							tableHeader = Row.builder()
									.add(TextCell.builder().text("Date").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
									.add(TextCell.builder().text("Payment Type").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
									.add(TextCell.builder().text("Details").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
									.add(TextCell.builder().text("Cr.").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
									.add(TextCell.builder().text("Dr.").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
									.add(TextCell.builder().text("Balance").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
									.add(TextCell.builder().text("Entry By").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1).build())
									.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
									.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();
							
							tableStmtDetailsBuilder.addRow(tableHeader);
							
							//Create new page
							PDPage newPage = new PDPage(PDRectangle.A4);
							// Drawing now targets the new page, and currentY restarts at the same
							// top offset as page one.
							contentStream = new PDPageContentStream(document,newPage);
							
							currentY = newPage.getMediaBox().getHeight()-20;
							document.addPage(newPage);
							 
							TableDrawer.builder()
							.contentStream(contentStream)
							.table(header)
							.startX(30)
							.startY(currentY)
							.build()
							.draw();
						}
						
						// Each entry becomes one 20-point row in the Marathi-capable font.
						// Whitespace characters in the details, such as tabs and newlines, are
						// each replaced with a plain space.
						dao = this.getReportList().get(i1);
						row = null;
						// A CREDIT row puts the amount in the Cr. column and "-" under Dr.
						if(dao.getEntryType().equals("CREDIT")){
							row = Row.builder()
									.add(TextCell.builder().text("" + dao.getDateAsString()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("" + dao.getPaymentType()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("" + (dao.getEntryDetails() == null ? "" : dao.getEntryDetails().replaceAll("\\s"," "))).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text(""+df.format(dao.getAmount())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("-").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text(""+df.format(dao.getBalance())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text(""+(dao.getEntryBy() == null ? "" : dao.getEntryBy().replaceAll("\\s", " "))).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(fontMarathi)
									.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER)
									.height(20)
									.build();
						}

						// A DEBIT row puts "-" under Cr. and the amount in the Dr. column.
						if(dao.getEntryType().equals("DEBIT")){
							row = Row.builder()
									.add(TextCell.builder().text("" + dao.getDateAsString()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("" + dao.getPaymentType()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("" + (dao.getEntryDetails() == null ? "" : dao.getEntryDetails().replaceAll("\\s", " "))).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text("-").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text(""+df.format(dao.getAmount())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text(df.format(dao.getBalance())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.add(TextCell.builder().text(""+dao.getEntryBy()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(fontMarathi)
									.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER)
									.height(20)
									.build();
						}

						tableStmtDetailsBuilder.addRow(row);
						// The 20 subtracted here matches the row height(20) set above, which keeps
						// the page-break check in step with the drawn rows.
						currentY -= 20;
					}
					
					//Totals Section
					Row totalRow = Row.builder()
							.add(TextCell.builder().text("Opening Bal :").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text("" + df.format(this.getYesterdayBallanceAmt())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.2f).build())
							.add(TextCell.builder().text("Total:").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text(df.format(ttlCrAmt)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text(df.format(ttlDrAmt)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text(df.format(balAmt)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1).build())
							.add(TextCell.builder().text("").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9).horizontalAlignment(HorizontalAlignment.CENTER)
							.height(20)
							.build();
					
					// The totals row is added only to the last page's table.
					tableStmtDetailsBuilder.addRow(totalRow);
			
					stlist = tableStmtDetailsBuilder.build();
					
					// The last page's table is drawn at the same offset below the top as on every
					// other page.
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(stlist)
					.startX(10)
					.startY(startY-50)
					.build()
					.draw();
					
					// The open stream is closed before saving.
					contentStream.close();
					// The PDF is saved to a temporary file first and then copied to the response.
					File pdfFile = File.createTempFile("acc-stmt-", ".pdf");
					document.save(pdfFile);
					document.close();
			    
					// "inline" asks the browser to show the PDF instead of downloading it; the
					// suggested file name includes the shop id.
					response.setHeader("Content-disposition", "inline; filename=acc-stmt-" +shopId+ ".pdf");
					response.setContentType("application/pdf");
					
					// The file is copied to the response one byte at a time until read() returns
					// -1.
					FileInputStream fileInputStream = new FileInputStream(pdfFile);
					OutputStream out = response.getOutputStream();
				
					int c;
					while ((c = fileInputStream.read()) != -1) {
						out.write(c);
					}
					fileInputStream.close();
					// The temporary file is deleted once it has been copied.
					pdfFile.delete();
					out.flush();
					out.close();
					// The parsed TrueType font is closed only after the document that embeds it
					// has been saved.
					ttf1.close();
				} else {
					addActionError("Details not found! Please try again!");
				}
			} catch (SQLException e) {
				// SQL failures become an action error with the vendor code and message; no PDF is
				// written.
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Account details not found!");
			} catch (IOException e) {
				// IO failures from font loading, saving or copying are reported the same way.
				addActionError(e.getMessage() + " || " + e.getCause() +" || Account details not found !");
			} finally {
				//Close failures are ignored
				if (rs != null) {try {rs.close();rs=null;} catch (SQLException e) {}}
				if (pst != null) {try {pst.close();pst=null;} catch (SQLException e) {}}
				// The connection is closed after its result set and statement, and close failures
				// are ignored.
				if (con != null) {try {con.close();con=null;} catch (SQLException e) {}}
			}
		} else {
			// Without a session or a login attribute, only an action message is added and nothing
			// is written to the response.
			addActionMessage("Please Login First !!!");
		}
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

	// Returns the session captured in download(); it is null before that runs unless
	// setSession(HttpSession) was called.
	public HttpSession getSession() {
		return session;
	}

	// This overload takes a servlet HttpSession and is separate from the SessionAware
	// setSession(Map) below.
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

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public List<BankAccountStatementDAO> getReportList() {
		return reportList;
	}

	public void setReportList(List<BankAccountStatementDAO> reportList) {
		this.reportList = reportList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	
	// Struts calls this with the session map for each action. The cast assumes the map is a
	// SessionMap, and any other Map implementation throws ClassCastException.
	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap<String, Object>) map;
	}

	// Null until download() finds a closing balance or falls back to the account's opening
	// balance.
	public Float getYesterdayBallanceAmt() {
		return yesterdayBallanceAmt;
	}

	public void setYesterdayBallanceAmt(Float yesterdayBallanceAmt) {
		this.yesterdayBallanceAmt = yesterdayBallanceAmt;
	}
	
}
