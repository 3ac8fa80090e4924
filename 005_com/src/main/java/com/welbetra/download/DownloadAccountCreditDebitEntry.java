/*
 * Builds a PDF receipt for one account credit or debit entry and sends it back in the HTTP
 * response. download first checks for a logged-in session and decrypts the requested entry id. It
 * then loads the entry row for the session's shop and finds the account name in an account list
 * built from the session map. When the language is English and the size is A4, it builds five
 * easytable tables and draws them twice on one A4 page, as top and bottom copies each framed by a
 * rectangle, then saves the document in memory and copies it to the response. The session map must
 * be injected through setSession(Map) before download runs, because shop id, shop code, database
 * name and the header text all come from it.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetAccountListForDrCr;
import com.welbetra.resource.NumberToWordsConverter;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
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
import org.vandeseer.easytable.settings.VerticalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * A Struts action that keeps its state in per-request fields: download fills the entry fields from
 * the query result, and the layout code reads them back through the getters, so the setters must
 * run before any table is built.
 */
public class DownloadAccountCreditDebitEntry extends ActionSupport implements SessionAware 
{
	private static final long serialVersionUID = -488761454485401478L;

	/**
	 * Set inside download from the existing servlet session; getSession(false) leaves it null when
	 * there is no session, and the login check handles that case.
	 */
	private HttpSession session;
	
	/**
	 * Both are assigned only inside the PDF branch of download, from ServletActionContext, so they
	 * stay null on every other path.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;
	
	/**
	 * Injected by Struts through setSession(Map); download reads shopId, shopCode, db and the shop
	 * header strings from it and passes it to GetAccountListForDrCr.
	 */
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Holds the encrypted entry id; download decrypts it and uses the plain value both as the
	 * query key and as the printed Entry No.
	 */
	private String entryId;
	/**
	 * Must equal "A4" exactly, case included, for a PDF to be built.
	 */
	private String size;
	
	/**
	 * Compared with "eng" ignoring case; together with size it selects the only layout download
	 * produces.
	 */
	private String lang;
	
	/**
	 * Arrives already formatted as dd-mm-yyyy by the SQL DATE_FORMAT, so the receipt and the file
	 * name use it without parsing.
	 */
	private String entryDate;
	/**
	 * Kept as the database string; the Amount row prints it with "/-" appended, and it is parsed
	 * to a double only to produce the words row.
	 */
	private String amount;
	private String entryDetails;
	
	private String accountId;
	private String accountName;
	
	/**
	 * Insertion-ordered map from account id to display name; download replaces it on every call
	 * with GetAccountListForDrCr's result.
	 */
	Map<String,String> accountList = new LinkedHashMap<String, String>();
	
	private String typeOfPayment;
	
	private String entryType;
	
	//COMMON CONSTANTS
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
	
	/**
	 * Does all the work in one pass: session check, account list load, a one-row query, layout,
	 * then streaming. Nothing is written to the response unless the row exists and lang and size
	 * match; every other path only records an action error or message. The finally block closes
	 * the JDBC resources on every path.
	 */
	public void download()
	{		
		// Passing false means no new session is created, so a request without a session gets null
		// here and falls through to the Please Login branch.
		this.setSession(ServletActionContext.getRequest().getSession(false));
		
		if(this.getSession()!=null && this.getSession().getAttribute("login")!=null)
		{
			// Loaded before the query so that the account id read from the row can be turned into
			// a name.
			this.setAccountList(GetAccountListForDrCr.getAccountList(this.getSessionMap()));
			
			
			// These values feed the Printed On stamp: the date uses dd-MM-yyyy and java.sql.Time's
			// toString gives hh:mm:ss, so the stamp reads as dd-MM-yyyy hh:mm:ss.
			Date d= new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			String today = dateFormat.format(d);
			
			Date date = new Date();
			long t = date.getTime();
			java.sql.Time time = new java.sql.Time(t) ;
			
			String shopId = (String) this.getSessionMap().get("shopId");
			String shopCode = (String) this.getSessionMap().get("shopCode");
			
			
			
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			
			// The plain id is the first query parameter and is later printed as Entry No.
			String accEntryId = EncryptionDecryption.decrypt(this.getEntryId());
			
			
		    String sql = "";
			String db = (String) this.getSessionMap().get("db");
				
		    try 
		    {
				connection = GetDBConnection.getDBConnection(db);

				// Filtering on shop_id and shop_code as well as entry_id limits the lookup to the
				// current session's shop, so an entry id that belongs to another shop returns no
				// row. DATE_FORMAT turns entry_date into a dd-mm-yyyy string inside the query
				// itself.
				sql = "SELECT "
						+ "account_id,"  
						+ "account_number,"
						+ "DATE_FORMAT(entry_date,'%d-%m-%Y'),"
						+ "entry_type,"
						+ "amount,"
						+ "payment_type,"
						+ "entry_details"
						+ " "
						+ "FROM "
						+ "bank_account_credit_debit_master "
						+ "WHERE "
						+ "entry_id = ? AND "
						+ "shop_id = ? AND "
						+ "shop_code = ?";

				preparedStatement = connection.prepareStatement(sql);

				preparedStatement.setString(1,accEntryId);
				preparedStatement.setString(2,shopId);
				preparedStatement.setString(3,shopCode);
				
				resultSet = preparedStatement.executeQuery();

				
				// Only the first row is read, and the whole PDF path sits inside this branch.
				if(resultSet.next()) 
				{	
					
					
					this.setAccountId(resultSet.getString(1));
					// Map lookup by account id; when the id is not a key in the session's list,
					// the name is null and the Account value cell is built from that null.
					this.setAccountName(this.getAccountList().get(this.getAccountId()));
					
					// Columns are read by position, so any change to the SELECT list means
					// renumbering these indexes.
					this.setEntryDate(resultSet.getString(3));
					this.setEntryType(resultSet.getString(4));
					this.setAmount(resultSet.getString(5));
					
					this.setTypeOfPayment(resultSet.getString(6));
					
					this.setEntryDetails(resultSet.getString(7));
					
					
					
					// Only this combination produces output; any other lang or size leaves the
					// response untouched and adds no error.
					if(this.getLang().equalsIgnoreCase("eng") && this.getSize().equals("A4"))
					{
						
					    PDDocument document = new PDDocument();
						
						// PDFBox's A4 is about 595.28 by 841.89 points, and the 550-point table
						// width and every y position below are fitted to that page.
						PDPage page = new PDPage(PDRectangle.A4);
						document.addPage(page);
						
						this.response = ServletActionContext.getResponse();
						this.request = ServletActionContext.getRequest();
						
						String shopName = (String) this.getSessionMap().get("shopnameenglish");
						String address = (String) this.getSessionMap().get("shoponelineaddress");
						String shopCustCareNumber = (String) this.getSessionMap().get("shopcustcarenumber");
						
						
						// Every single-column table uses this width. The two-column tables split
						// the same 550 points as 270+280 and 200+350, while the signature table
						// uses 200+100+200, which is 500 points.
						float columnWidth = 550f;
						
						// The stream is opened in APPEND mode with compression and stays open
						// across all the draws below; it must be closed before the document is
						// saved.
						PDPageContentStream contentStream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true);
						
						
						
				////PRINTED ON DETAILS//////
						Table.TableBuilder tableprintedOnBuilder = Table.builder()
								.addColumnsOfWidth(new float[] { columnWidth }) // Column widths
																				
								.font(PDType1Font.HELVETICA) // Set font for table
								.borderColor(Color.BLACK) // Border color
								.horizontalAlignment(HorizontalAlignment.CENTER); // Alignment of the table

						
						// A single right-aligned 8-point line carrying the print date and time.
						Row printedOnDetailsRow = Row.builder()
								.add(TextCell.builder()
										.text("Printed On : "+today+" "+time)
										.borderWidthBottom(0f)
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA)
								.fontSize(8)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();

						
						
						tableprintedOnBuilder.addRow(printedOnDetailsRow);
						
						Table printedOn = tableprintedOnBuilder.build();

				////HEADER/////
						
						Table.TableBuilder tableHeaderBuilder = Table.builder()
								.addColumnsOfWidth(new float[] { columnWidth }) // Column widths
																				
								.font(PDType1Font.HELVETICA) // Set font for table
								.borderColor(Color.BLACK) // Border color
								.horizontalAlignment(HorizontalAlignment.CENTER); // Alignment of the table

						
						// Header rows are drawn in the order they are added: title, shop name,
						// address, contact. The title and contact rows carry the half-point bottom
						// rules that mark off the block.
						Row paymentDetailsRow = Row.builder()
								.add(TextCell.builder()
										.text("Account Credit/Debit Entry Receipt")
										.paddingTop(5f)
										.paddingBottom(5f)
										.borderWidthBottom(.5f)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(10)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();

						
						// At 20 points bold, the shop name is the largest text on the receipt and
						// sets most of the header's height.
						Row headerName= Row.builder()
								.add(TextCell.builder()
										.text(shopName)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.paddingTop(5f)
										.borderWidth(0f)
										.lineSpacing(10f)
										.build())

								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(20)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();

						Row addressRow = Row.builder()
								.add(TextCell.builder()
										.text(address)
										.borderWidthBottom(0f)
										.horizontalAlignment(HorizontalAlignment.CENTER).build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						
						Row mobileNoRow = Row.builder()
								.add(TextCell.builder()
										.text("Contact : " +shopCustCareNumber)
										.paddingBottom(5f)
										.borderWidthBottom(.5f)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						
						tableHeaderBuilder.addRow(paymentDetailsRow);
						tableHeaderBuilder.addRow(headerName);
						tableHeaderBuilder.addRow(addressRow);
						tableHeaderBuilder.addRow(mobileNoRow);

						Table header = tableHeaderBuilder.build();
						
				////ENTRY NO AND DATE /////////////////////////////////////////////
						Table.TableBuilder paymentDetails = Table.builder()
								.addColumnsOfWidth(new float[] { 270f, 280f }) // Column widths
																					
								.font(PDType1Font.HELVETICA) // Set font for table
								.borderWidth(0.5f)
								.borderColor(Color.BLACK); // Border color
						
						// Both cells share the top and bottom borders, but each drops its inner
						// side border, so the entry number and date read as one boxed line with a
						// heavier 1.5-point bottom edge.
						Row receiptNoDateRow1 = Row.builder()
								.add(TextCell.builder()
										.text("Entry No : " +accEntryId)
										.fontSize(11)
										.borderWidthTop(0.5f)
										.borderWidthBottom(1.5f)
										.borderWidthLeft(0.5f)
										.borderWidthRight(0.0f)
										.paddingTop(5f)
										.paddingBottom(5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.font(PDType1Font.HELVETICA_BOLD)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.add(TextCell.builder()
										.text("Entry Date : " +this.getEntryDate())
										.fontSize(11)
										.borderWidthTop(0.5f)
										.borderWidthBottom(1.5f)
										.borderWidthLeft(0.0f)
										.borderWidthRight(0.5f)
										.paddingTop(5f)
										.paddingBottom(5f)
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.lineSpacing(.5f)
										.font(PDType1Font.HELVETICA_BOLD)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.build();
						
						paymentDetails.addRow(receiptNoDateRow1);

						Table paymentTable = paymentDetails.build();
						
				/////////  AMOUNT TABLE //////////
						
						//CONVERTING AMOUNT TO WORDS		
						Double totalAmounttoConvert = Double.parseDouble(this.getAmount());
						// The pattern ##.## keeps at most two decimals, drops trailing zeros and
						// adds no grouping, so "1500.00" reaches the converter as "1500" and
						// "1500.50" as "1500.5". A null or non-numeric amount throws during the
						// parse above and ends in the generic catch with no PDF written.
						DecimalFormat dfConvert = new DecimalFormat("##.##");
						String convertedAmount = NumberToWordsConverter.getConverted(dfConvert.format(totalAmounttoConvert));
						
						
						// Six label and value rows; the labels are regular weight and the values
						// bold, each with 8 points of top and bottom padding.
						Table.TableBuilder paymentDetails2 = Table.builder()
								.addColumnsOfWidth(new float[] { 200, 350 }) // Column widths
																					
								.font(PDType1Font.HELVETICA) // Set font for table
								.borderWidth(1f)
								.borderColor(Color.BLACK); // Border color
									

						Row customerDetailsRow3 = Row.builder()
								.add(TextCell.builder()
										.text("Entry Type ")
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.add(TextCell.builder()
										.text(this.getEntryType())
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA_BOLD)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						
						Row customerDetailsRow2 = Row.builder()
								.add(TextCell.builder()
										.text("Account ")
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.add(TextCell.builder()
										.text(this.getAccountName())
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA_BOLD)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						

						
						// The words come from NumberToWordsConverter, while the next row prints
						// the raw amount string, so the two rows can differ in trailing zeros.
						Row amountRow4 = Row.builder()
								.add(TextCell.builder()
										.text("Sum Of Rupees, ")
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.add(TextCell.builder()
										.text(convertedAmount)
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA_BOLD)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						
						Row byCashRow5 = Row.builder()
								.add(TextCell.builder()
										.text("Amount, ")
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.add(TextCell.builder()
										.text(this.getAmount()+"/-")
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA_BOLD)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						
						Row byCashRow6 = Row.builder()
								.add(TextCell.builder()
										.text("Type Of Payment ")
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.add(TextCell.builder()
										.text(this.getTypeOfPayment())
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA_BOLD)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						
						Row byCashRow7 = Row.builder()
								.add(TextCell.builder()
										.text("Entry Details ")
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.add(TextCell.builder()
										.text(this.getEntryDetails())
										.fontSize(11)
										.borderWidth(.5f)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.lineSpacing(.5f)
										.paddingTop(8f)
										.paddingBottom(8f)
										.font(PDType1Font.HELVETICA_BOLD)
										.textColor(Color.BLACK)
										.backgroundColor(Color.WHITE)
										.build())
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						
						paymentDetails2.addRow(customerDetailsRow3);
						paymentDetails2.addRow(customerDetailsRow2);
						paymentDetails2.addRow(amountRow4);
						paymentDetails2.addRow(byCashRow5);
						paymentDetails2.addRow(byCashRow6);
						paymentDetails2.addRow(byCashRow7);
						
						Table paymentTable2 = paymentDetails2.build();
						
				////SIGNATURE/////
						
						Table.TableBuilder signatureBuilder = Table.builder()
								.addColumnsOfWidth(new float[] { 200, 100, 200 }) // Column widths (3 columns)
								.font(PDType1Font.HELVETICA) // Set font for table
								.borderColor(Color.BLACK) // Border color
								.horizontalAlignment(HorizontalAlignment.CENTER); // Alignment of the table

						

						// Two empty borderless cells push the shop name into the right-hand
						// 200-point column, above Authorised Signature.
						Row shopNameRow = Row.builder()
								.add(TextCell.builder().text("").borderWidth(0f).build())
								.add(TextCell.builder().text("").borderWidth(0f).build())
								.add(TextCell.builder()
										.text(shopName)
										.borderWidth(0f)
										.lineSpacing(.5f)
										.verticalAlignment(VerticalAlignment.BOTTOM)
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(10)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.height(20f)
								.build();
						
						// Receiver Signature on the left and Authorised Signature on the right,
						// with an empty middle column between them; both rows are fixed at 20
						// points high.
						Row signRow = Row.builder()
								.add(TextCell.builder()
										.text("Receiver Signature")
										.borderWidth(0f)
										.lineSpacing(.5f)
										.verticalAlignment(VerticalAlignment.BOTTOM)
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.build())
								.add(TextCell.builder().text("").borderWidth(0f).build())
								.add(TextCell.builder()
										.text("Authorised Signature")
										.borderWidth(0f)
										.lineSpacing(.5f)
										.verticalAlignment(VerticalAlignment.BOTTOM)
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(10)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.height(20f)
								.build();
						

						
						signatureBuilder.addRow(shopNameRow);	
						signatureBuilder.addRow(signRow);

						Table signature = signatureBuilder.build();



						// Top anchor for the first copy: with an A4 height of about 841.89, startY
						// is about 821.89. Each table is placed at a fixed offset from it: Printed
						// On at +12 (about 833.89), the header at -5, the entry line at -75, the
						// details at -93 and the signatures at -290.
						float startY = page.getMediaBox().getHeight() - 20;

						TableDrawer.builder()
								.contentStream(contentStream)
								.table(printedOn)
								.startX(20f)
								.startY(startY+12)
								.build()
								.draw();
						
						// Drawn 17 points below the Printed On anchor.
						TableDrawer tableDrawerHeader = TableDrawer.builder()
								.contentStream(contentStream)
								.table(header)
								.startX(20f)
								.startY(startY - 5)
								.build();
						tableDrawerHeader.draw();
						
						// The offsets are fixed numbers and are not taken from the drawn table
						// heights, so the entry line always starts 70 points below the header's
						// top. Any change to header fonts, padding or rows means retuning these
						// values to keep the tables from overlapping.
						TableDrawer tableDrawer4 = TableDrawer.builder()
								.contentStream(contentStream)
								.table(paymentTable)
								.startX(20f)
								.startY(startY - 75)
								.build();

						tableDrawer4.draw();
						
						
						// Placed 18 points below the top of the entry line.
						TableDrawer tableDrawer5 = TableDrawer.builder()
								.contentStream(contentStream)
								.table(paymentTable2)
								.startX(20f)
								.startY(startY - 93)
								.build();
						tableDrawer5.draw();
						
						// The signature block sits 197 points below the details table's top,
						// leaving blank space under the six rows.
						TableDrawer tableDrawer6 = TableDrawer.builder()
								.contentStream(contentStream)
								.table(signature)
								.startX(20f)
								.startY(startY - 290)
								.build();
						tableDrawer6.draw();

						// Calculate the table position and size
						float tableX = 20f;  // X starting point
						// The first frame spans y 490 to 820 and x 20 to 570, enclosing the first
						// copy. It is drawn from fixed numbers and does not follow startY.
						float tableY = 820f; // Y starting point
						float tableWidth = 550f; // Fixed Width
						float tableHeight = 330f; // Height - can be adjusted as needed

						// Set the color for the border
						contentStream.setStrokingColor(Color.BLACK);  // Set border color
						contentStream.setLineWidth(0.5f);  // Set the border width

						// Draw the rectangle (this will serve as the border for the table)
						contentStream.addRect(tableX, tableY - tableHeight, tableWidth, tableHeight);

						contentStream.stroke();  // Draw the border
						
						
						// The second copy starts 450 points lower, at about 371.89, and repeats
						// every draw with the same table objects and offsets, so both halves of
						// the page carry identical receipts.
						float currectY = startY - 450f;
						
						//second part
						
						TableDrawer.builder()
						.contentStream(contentStream)
						.table(printedOn)
						.startX(20f)
						.startY(currectY+12)
						.build()
						.draw();
			
						TableDrawer tableDrawerHeader2 = TableDrawer.builder()
								.contentStream(contentStream)
								.table(header)
								.startX(20f)
								.startY(currectY - 5)
								.build();
						tableDrawerHeader2.draw();
						
						TableDrawer tableDrawer2 = TableDrawer.builder()
								.contentStream(contentStream)
								.table(paymentTable)
								.startX(20f)
								.startY(currectY - 75)
								.build();

						tableDrawer2.draw();
						
						
						TableDrawer tableDrawer3 = TableDrawer.builder()
								.contentStream(contentStream)
								.table(paymentTable2)
								.startX(20f)
								.startY(currectY - 93)
								.build();
						tableDrawer3.draw();
						
						TableDrawer tableDrawer7 = TableDrawer.builder()
								.contentStream(contentStream)
								.table(signature)
								.startX(20f)
								.startY(currectY - 290)
								.build();
						tableDrawer7.draw();
						
						// Second table box
						tableX = 20f;  // X starting point
						// The second frame spans y 40 to 370, with the same 330-point height as
						// the first and 120 points of gap between the two frames.
						tableY = 370f; // Y starting point
						tableWidth = 550f; // Fixed Width
						tableHeight = 330f; // Height - can be adjusted as needed

						// Set the color for the border
						contentStream.setStrokingColor(Color.BLACK);  // Set border color
						contentStream.setLineWidth(0.5f);  // Set the border width

						// Draw the rectangle (this will serve as the border for the table)
						contentStream.addRect(tableX, tableY - tableHeight, tableWidth, tableHeight);

						contentStream.stroke();  // Draw the border
					
						// Closing writes the drawing operators into the page and must come before
						// save.
						contentStream.close();
						
						
						// The name uses the dd-mm-yyyy entry date, so two entries dated the same
						// day get the same file name.
						String fileName = "account_credit_debit_entry_slip_"+"EntryDate-"+this.getEntryDate()+".pdf";
						
						ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
									
						// The PDF is saved to memory first, so the complete byte array exists
						// before any response header is set.
						document.save(pdfBytes);
						document.close();

						// inline asks the browser to display the PDF rather than download it.
						response.setHeader("Content-disposition","inline; filename = "+fileName);

						response.setContentType("application/pdf");
						ByteArrayInputStream pdfInputStream = new ByteArrayInputStream(pdfBytes.toByteArray());
						OutputStream out = response.getOutputStream();
						int i;
						// Copies one byte per read call from the in-memory array to the servlet
						// stream until read returns -1 at the end.
						while ((i = pdfInputStream.read()) != -1) 
						{
							out.write(i);
						}

						pdfInputStream.close();
						out.flush();
						out.close();
						
					}
					
				}
				else {
					// No row for this id in this shop, so the message key is reported and nothing
					// is written.
					addActionError(getText("message.error.urlTemperedInformationNotFound"));}
			
		    
			    
			}catch (SQLException e) {
					// The error text combines the database error code, its message and a fixed
					// note.
					addActionError(e.getErrorCode()+ " || " +e.getMessage()+ " || " + "Collection details could not be found !");
				}
		    catch (IOException e) {
		    	// Covers failures while saving the document or writing the response stream.
		    	addActionError(e.getMessage()+ " || "+e.getCause()+" || " + "PDF could not be generated !");
		    }
		    catch (Exception e) {e.printStackTrace();
		    	addActionError(e.getMessage());
		    }finally {

				// Resources are closed in the reverse order they were opened; each close has its
				// own try, so one failing close does not skip the next.
				if (resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {
						
					} // nothing can be done
				}
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) {
						 // nothing can be done
					}
				}
				if (connection != null) {
					try {
						connection.close();
						connection = null;
					} catch (SQLException e) { // nothing can be done
					}
				}

			}	
		}
		else 
		{
			// Reached when there is no session or it lacks the login attribute; no query runs.
			this.addActionMessage("Please Login First !!!");
		}
		
	}


	public String getEntryType() {
		return entryType;
	}


	public void setEntryType(String entryType) {
		this.entryType = entryType;
	}


	/**
	 * May be null when the row's account id is missing from accountList.
	 */
	public String getAccountName() {
		return accountName;
	}


	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}


	public Map<String, String> getAccountList() {
		return accountList;
	}


	/**
	 * Called by download with the list for the current session, which replaces the field's initial
	 * empty map.
	 */
	public void setAccountList(Map<String, String> accountList) {
		this.accountList = accountList;
	}


	public HttpSession getSession() {
		return session;
	}


	/**
	 * Takes the servlet session; this overload is separate from the Map overload Struts uses for
	 * SessionAware.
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
	 * Struts calls this for SessionAware. The cast assumes the map passed in is a SessionMap; any
	 * other Map type fails with ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap<String, Object>)map;
	}


	public HttpServletRequest getRequest() {
		return request;
	}


	/**
	 * download overwrites this field from ServletActionContext, so a value set here does not
	 * survive into the PDF branch.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}


	public HttpServletResponse getResponse() {
		return response;
	}


	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}


	public String getSize() {
		return size;
	}


	/**
	 * Checked with equals, so "a4" does not match "A4".
	 */
	public void setSize(String size) {
		this.size = size;
	}


	public String getLang() {
		return lang;
	}


	/**
	 * A null lang makes the equalsIgnoreCase call in download throw, and the generic catch then
	 * records it.
	 */
	public void setLang(String lang) {
		this.lang = lang;
	}


	public String getAmount() {
		return amount;
	}


	/**
	 * The value must parse as a double for the words row; download sets it from column 5 of the
	 * query.
	 */
	public void setAmount(String amount) {
		this.amount = amount;
	}


	public String getAccountId() {
		return accountId;
	}


	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}


	public String getTypeOfPayment() {
		return typeOfPayment;
	}


	public void setTypeOfPayment(String typeOfPayment) {
		this.typeOfPayment = typeOfPayment;
	}


	public String getEntryId() {
		return entryId;
	}


	/**
	 * Expects the encrypted form that EncryptionDecryption.decrypt accepts, not the plain database
	 * id.
	 */
	public void setEntryId(String entryId) {
		this.entryId = entryId;
	}



	public String getEntryDate() {
		return entryDate;
	}



	/**
	 * Set from the query's formatted date and reused unchanged in the Entry Date cell and the file
	 * name.
	 */
	public void setEntryDate(String entryDate) {
		this.entryDate = entryDate;
	}



	public String getEntryDetails() {
		return entryDetails;
	}



	/**
	 * Set from column 7; printed as the last value row of the details table.
	 */
	public void setEntryDetails(String entryDetails) {
		this.entryDetails = entryDetails;
	}
}
