/*
 * Builds a PDF price list of one shop's products and streams it back as the HTTP response. The
 * flow starts from the Struts session, which supplies the login flag, the shop id and code, and
 * the database name. It queries shop_product_master, maps each row into a ProductInfoDAO held in
 * productList, and draws A4 pages with easytable: a three-line shop header, a grey column-header
 * row, then 25-point product rows, starting a new page every 29 products. Struts must inject the
 * session, request and response through the setters at the bottom before either download method
 * runs. The two download methods differ only in row order and in the product code font size.
 */
package com.welbetra.download;

import static java.awt.Color.LIGHT_GRAY;
import static org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA;
import static org.apache.pdfbox.pdmodel.font.PDType1Font.HELVETICA_BOLD;
import static org.vandeseer.easytable.settings.HorizontalAlignment.CENTER;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ProductInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.UnicodeToKrutiDev;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.fontbox.ttf.TTFParser;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * A Struts action whose two public void methods write the PDF straight to the servlet response
 * instead of returning a result name. SessionAware, ServletRequestAware and ServletResponseAware
 * make the framework call setSession, setServletRequest and setServletResponse, which fill the
 * three fields both download methods read.
 */
public class DownloadProductDetails extends ActionSupport implements SessionAware,ServletRequestAware, ServletResponseAware {
	
	private static final long serialVersionUID = 3514661918497611795L;
	private static final Color  BLUE_DARK    =     new Color(76, 129, 190);
	private static final Color  BLUE_LIGHT_1 =     new Color(186, 206, 230);
	private static final Color  BLUE_LIGHT_2 =     new Color(218, 230, 242);
	
	private static final Color  GRAY_LIGHT_1 =     new Color(245, 245, 245);
	private static final Color  GRAY_LIGHT_2 =     new Color(240, 240, 240);
	private static final Color  GRAY_LIGHT_3 =     new Color(216, 216, 216);
	
	private static final float  PADDING10 = 10;
	/**
	 * Gap between the top edge of the page and the header table. On an A4 page, 841.89 points
	 * tall, startY becomes about 821.89.
	 */
	private static final float  PADDING20 = 20;
	private static final float  PADDING30 = 30;
	private static final float  PADDING40 = 40;
	private static final float  PADDING50 = 50;
	
	private SessionMap<String, Object> sessionMap;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	/**
	 * Filled by whichever download method runs. Each database row is appended, and neither method
	 * clears the list, so one instance that downloads twice would print the first run's products
	 * again.
	 */
	private List<ProductInfoDAO> productList = new ArrayList<>();

	/**
	 * Loads every product of the logged-in shop in database order and returns it as an inline PDF.
	 * Nothing is written to the response when the user is not logged in, the shop has no products,
	 * or any step throws, because every exception is caught and only printed.
	 */
	public void downloadProductDetails() throws Exception{
		// The shop id and shop code bind the two placeholders of the query, so only the current
		// shop's products are listed.
		String shopId = (String) getSessionMap().get("shopId");
		String shopCode = (String) getSessionMap().get("shopCode");
		
		// Login gate. Without a "login" session entry, no database work is done and only an action
		// message is added.
		if (getSessionMap() != null && getSessionMap().get("login") != null) {
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet result = null;
			String query = "";
			// The "db" session entry picks the database that GetDBConnection connects to, so each
			// shop reads its own schema.
			Map session = ActionContext.getContext().getSession();
			String db = (String) session.get("db");
			try {
				// Columns are read by position. The loop reads indexes 1 to 12, so inserting or
				// reordering a column in this select list shifts the value every setter below
				// receives.
				query =  "SELECT DATE_FORMAT(add_date, '%d-%m-%Y'),product_name_eng,product_name_mar,product_alias,product_short_code,"
						+ "customer_sales_price,dealer_sales_price,retailer_sales_price,tax_percentage,product_id,in_stock_quantity,rack_number,product_short_code "
						+ "FROM shop_product_master WHERE shop_id = ? AND shop_code= ? ";
				
				conn = GetDBConnection.getDBConnection(db);
				pstmt = conn.prepareStatement(query);
				pstmt.setString(1, shopId);
				pstmt.setString(2, shopCode);
				result = pstmt.executeQuery();
				
				// Counts the rows by jumping to the last row and reading its number. beforeFirst
				// then rewinds the cursor; without it, the while loop would start past the end and
				// read no products.
				result.last();
		        int rows = result.getRow();
		        result.beforeFirst();
				// With zero rows nothing is added to productList and no PDF is produced, so the
				// client gets an empty response.
				if (rows > 0) {

					while (result.next()) {
						ProductInfoDAO ProductInfoDAO = new ProductInfoDAO();
						ProductInfoDAO.setAddDate(result.getString(1));
						ProductInfoDAO.setProductName(result.getString(2));
						ProductInfoDAO.setMarathiName(result.getString(3));
						ProductInfoDAO.setAlias(result.getString(4));
						ProductInfoDAO.setProductCode(result.getString(5));
						ProductInfoDAO.setCustomerSalesRate(result.getString(6));
						ProductInfoDAO.setDealerSalesRate(result.getString(7));
						ProductInfoDAO.setRetailerSaleRate(result.getString(8));
						ProductInfoDAO.setTaxPercentage(result.getString(9));
						// The raw product_id is passed through EncryptionDecryption.encrypt before
						// storing. The "Product Id" column therefore prints the encrypted form,
						// not the database key.
						ProductInfoDAO.setProductId(EncryptionDecryption.encrypt(result.getString(10)));
						ProductInfoDAO.setInStockQuantity(result.getString(11));
						ProductInfoDAO.setRackNumber(result.getString(12));
						
						getProductList().add(ProductInfoDAO);
					}
					// Re-checks the list, which also holds anything appended earlier on this same
					// action instance, before any PDF work starts.
					if (getProductList().size() > 0) {
					    try {
					    	
					    	String shopName = (String) getSessionMap().get("shopnameenglish");
					    	String shopAddress = (String) getSessionMap().get("shopaddresseng");
					    	
					    	String savePath = getRequest().getSession().getServletContext().getRealPath("/images/");
					    	
					    	// One timestamp feeds both the dd-MM-yyyy date and the time shown in
					    	// the header line, so the two parts always agree.
					    	Date date = new Date();
							SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
							String printDate = spf.format(date);
							
							long millis = date.getTime();
							// java.sql.Time prints as HH:mm:ss, which is appended after the date
							// in the "Product Details On" line.
							Time timeValue = new Time(millis);
					         
							int currentPage = 1;
					        PDDocument pdDocument = new PDDocument();
					       
							PDPage page = null;	
					    
					        page = new PDPage(PDRectangle.A4);
							
					   
					        // The font path is resolved inside the deployed web application. If
					        // the file is missing or unreadable, parsing throws, the inner catch
					        // prints it, and no PDF is sent.
					        File fontFileKrutiBold = new File(
									request.getSession().getServletContext().getRealPath("/fonts/Kruti_Dev_100__Bold.ttf"));
					        TrueTypeFont ttfKrutiBold = new TTFParser().parse(fontFileKrutiBold);
					        // Loaded with subset embedding on, so only the glyphs actually used
					        // are written into the PDF when it is saved.
					        PDFont ttfMarathiKrutiBold = PDType0Font.load(pdDocument, ttfKrutiBold, true);			
							
							pdDocument.addPage(page);
							// Only one content stream may be open per page. Each page-break branch
							// below closes this one before opening a stream for the next page.
							PDPageContentStream contentStream = new PDPageContentStream(pdDocument, page);

							// One 550-point column holding three borderless rows: shop name,
							// address and timestamp. Drawn from x = 30, it spans to x = 580 on the
							// 595.28-point-wide A4 page.
							Table.TableBuilder tableHeaderBuilder = Table.builder().addColumnsOfWidth(550)
									.font(HELVETICA).borderColor(Color.BLACK)
									.horizontalAlignment(CENTER);
							
							// Shop name in 16-point bold Helvetica. A null session value here
							// reaches TextCell unchanged.
							Row h1 = Row.builder()
									.add(TextCell.builder().text(shopName).borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER)
											.lineSpacing(0.5f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD).fontSize(16)
									.horizontalAlignment(HorizontalAlignment.CENTER).build();

							Row h2 = Row.builder()
									.add(TextCell.builder().text(shopAddress).borderWidth(0)
											.horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.CENTER).build();

							// Timestamp row, 12-point bold. It is rebuilt with the same text on
							// every later page.
							Row h3 = Row.builder()
									.add(TextCell.builder().text("Product Details On : " + printDate + " " + timeValue)
											.borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD)
									.fontSize(12).horizontalAlignment(HorizontalAlignment.CENTER).build();

							tableHeaderBuilder.addRow(h1);
							tableHeaderBuilder.addRow(h2);
							tableHeaderBuilder.addRow(h3);

							
							Table headerTable = tableHeaderBuilder.build();
		
							float startX = 30;
							// Top y of every page's header. The product table is placed 50 points
							// lower, at about 771.89.
							float startY = (page.getMediaBox().getHeight()) - PADDING20;
							TableDrawer tableDrawer = TableDrawer.builder().contentStream(contentStream).table(headerTable).startX(startX).startY(startY).build();
							tableDrawer.draw();	
							
							Table collectionTable  = null;
							// Seven columns totalling 560 points (40 + 140 + 140 + 60 + 60 + 60 +
							// 60), matching the seven cells of h4 and of each product row. Drawn
							// from x = 20, the table ends at x = 580.
							Table.TableBuilder tableBuilderInfo = Table.builder()
									.addColumnsOfWidth(40, 140, 140, 60, 60,60,60)
									.font(HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
									.horizontalAlignment(CENTER);
						
							
							// Column-header row. The same Row object is added again as the first
							// row of each new page's table, so every page repeats the headings.
							Row h4 = Row.builder()
									.add(TextCell.builder().text("SrNo").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.add(TextCell.builder().text("Product Name").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									
									.add(TextCell.builder().text("Product Name MR").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.add(TextCell.builder().text("ALIAS").borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.LEFT).lineSpacing(1).build())
									.add(TextCell.builder().text("Product Code").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.add(TextCell.builder().text("Product Id").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.add(TextCell.builder().text("In Stock").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.backgroundColor(LIGHT_GRAY).textColor(Color.BLACK).font(HELVETICA_BOLD).fontSize(8)
									.horizontalAlignment(CENTER).build();

							
							
							tableBuilderInfo.addRow(h4);
							collectionTable =   tableBuilderInfo.build();
							
							// Running estimate of the y position of the next product row. It drops
							// 25 per product and resets to startY on each new page.
							float tableY     = startY;
							
							int srNo = 1;
							
							for (ProductInfoDAO productInfoDAO : getProductList()) {
								
								// Page-break test, made before a product is added. Starting from
								// 821.89, after 29 products tableY is 821.89 − 725 = 96.89 < 100,
								// so the 30th product opens a new page, and each later page also
								// holds 29 products.
								if (tableY < 100) {
									// Draws the rows collected so far on the current page, 50
									// points below the header, before the builder is replaced.
									collectionTable = tableBuilderInfo.build();
									TableDrawer tableDrawerItemsTable = TableDrawer.builder().contentStream(contentStream)
											.table(collectionTable).startX(20).startY(startY - 50).build();
									tableDrawerItemsTable.draw();
									collectionTable = null;
									tableBuilderInfo = null;
									// A fresh builder with the same widths and style, so the next
									// page's table holds only its own rows.
									tableBuilderInfo = Table.builder()
										   .addColumnsOfWidth(40, 140, 140, 60, 60,60,60)
											.font(HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
											.horizontalAlignment(CENTER);
									
									currentPage = currentPage + 1;
									// The stream must be closed before a new page's stream is
									// opened, otherwise the finished page's drawing commands are
									// not completed.
									contentStream.close();

									page = new PDPage(PDRectangle.A4);
									contentStream = new PDPageContentStream(pdDocument, page);
									// Resetting here restarts the 29-row count for the new page.
									tableY = startY;
									pdDocument.addPage(page);

									// Repeats the three-line shop header at the top of every
									// continuation page, using the same startX and startY as page
									// one.
									Table.TableBuilder tableHeaderBuilderOtherPage = Table.builder().addColumnsOfWidth(550)
											.font(HELVETICA).borderColor(Color.BLACK)
											.horizontalAlignment(CENTER);
									
									Row h1OtherPage = Row.builder()
											.add(TextCell.builder().text(shopName).borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build())
											.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD)
											.fontSize(16).horizontalAlignment(HorizontalAlignment.CENTER).build();

									Row h2OtherPage = Row.builder()
											.add(TextCell.builder().text(shopAddress).borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build())
											.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD)
											.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();

									Row h3OtherPage = Row.builder().add(TextCell.builder().text("Product Details On : " + printDate + " " + timeValue).borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build()).backgroundColor(Color.WHITE)
											.textColor(Color.BLACK).font(HELVETICA_BOLD).fontSize(12)
											.horizontalAlignment(HorizontalAlignment.CENTER).build();

									tableHeaderBuilderOtherPage.addRow(h1OtherPage);
									tableHeaderBuilderOtherPage.addRow(h2OtherPage);
									tableHeaderBuilderOtherPage.addRow(h3OtherPage);
									
									Table headerTableOtherPage = tableHeaderBuilderOtherPage.build();
									
									
									tableDrawer = TableDrawer.builder().contentStream(contentStream).table(headerTableOtherPage).startX(startX).startY(startY).build();
									tableDrawer.draw();
									
									// The column headings go in before any product row of the new
									// page, keeping the heading as the table's first row.
									tableBuilderInfo.addRow(h4);
									
								}

								Row collectionTableInfoRow = null;							
								// One row per product, with cells in the same order as the h4
								// headings. Serial numbers keep counting across pages, so page two
								// starts at 30.
								collectionTableInfoRow = Row.builder()
										.add(TextCell.builder().text(""+srNo).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.LEFT).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(productInfoDAO.getProductName()).fontSize(9).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.LEFT).lineSpacing(0.5f).build())
										.add(TextCell.builder()
										        .text(formatMarathiName(productInfoDAO.getMarathiName(), HELVETICA, ttfMarathiKrutiBold))
										        .font(productInfoDAO.getMarathiName() != null && productInfoDAO.getMarathiName().matches("(?s).*\\p{IsDevanagari}.*")? ttfMarathiKrutiBold : HELVETICA)
										        .fontSize(productInfoDAO.getMarathiName() != null && productInfoDAO.getMarathiName().matches("(?s).*\\p{IsDevanagari}.*")? 13 : 9)
										        .borderWidth(0.5f)
										        .horizontalAlignment(HorizontalAlignment.LEFT)
										        .lineSpacing(0.5f)
										        .build())
										.add(TextCell.builder().text(productInfoDAO.getAlias()).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.RIGHT).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(productInfoDAO.getProductCode()).fontSize(7).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.RIGHT).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(productInfoDAO.getProductId()).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.RIGHT).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(productInfoDAO.getInStockQuantity()).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.RIGHT).lineSpacing(0.5f).build())
										
										.backgroundColor(Color.WHITE).textColor(Color.BLACK).fontSize(10)
										.horizontalAlignment(CENTER).height(25f).build();
								tableBuilderInfo.addRow(collectionTableInfoRow);
								// The 25 subtracted here must match the height(25f) of the row.
								// Changing one without the other moves the page break away from
								// the real page bottom.
								tableY = tableY - 25;
								srNo = srNo + 1;
							}

							// Draws whatever rows remain for the last page, at the same x = 20 and
							// y = startY − 50 as the page-break draws.
							collectionTable = tableBuilderInfo.build();
							tableDrawer = TableDrawer.builder().contentStream(contentStream).table(collectionTable).startX(startX - 10).startY(startY-50).build();
							tableDrawer.draw();
							
							// The last page's stream must be closed before save, or its content is
							// not written.
							contentStream.close();
				            
							// Rendering the whole document into memory first means response
							// headers are set only after the PDF was built. A failure during
							// building leaves the response untouched.
							ByteArrayOutputStream pdfOutput = new ByteArrayOutputStream();
							pdDocument.save(pdfOutput);
							pdDocument.close();
					    	 response.setContentType("application/pdf");
					        // "inline" asks the browser to display the PDF rather than download
					        // it, with product-details.pdf as the suggested name.
					        response.setHeader("Content-Disposition", "inline; filename=\"" + "product-details.pdf" + "\"");
					        
		                     ServletOutputStream servletOutputStream = response.getOutputStream();
		                     pdfOutput.writeTo(servletOutputStream);
		                     
		                     // Flushes the servlet stream so the buffered PDF bytes are pushed to
		                     // the client before the method returns.
		                     servletOutputStream.flush();
		                    
		                    
		                     // The parsed TrueType font is closed only after save, because the
		                     // glyph subset is extracted from it while the document is written.
		                     ttfKrutiBold.close();
		                   
					    }catch (Exception e) {
							// Any failure while building or sending the PDF ends here. The error
							// is only printed and the request ends with no body.
							e.printStackTrace();
						}	
					} 
				}
			} catch (SQLException e) {
				// Query or connection errors are printed and swallowed, so the caller sees no
				// exception despite the throws clause.
				e.printStackTrace();
			}

			catch (Exception e) {
				e.printStackTrace();

			} finally {
				// Resources are closed in reverse order of opening: result set, statement, then
				// connection. Each close is attempted even if an earlier one failed, since every
				// close failure is ignored.
				if (result != null) {
					try {
						result.close();
						result = null;
					} catch (SQLException e) {
					}
				}
				if (pstmt != null) {
					try {
						pstmt.close();
						pstmt = null;
					} catch (SQLException e) {
					}
				}
				if (conn != null) {
					try {
						conn.close();
						conn = null;
					} catch (SQLException e) {
					}
				}

			}

		} else {
			// Reached only when the session has no login entry. The message is stored on the
			// action, and no PDF is produced.
			addActionMessage("Please Login First !!!");
		}

	}
     
	
	/**
	 * Same PDF as downloadProductDetails, but products are listed in ascending alias order. The
	 * product code cell uses the row's default 10-point size instead of 7.
	 */
	public void downloadProductDetailsAliasWise() throws Exception{
		// The shop id and code bind the query's two placeholders, limiting the report to the
		// current shop.
		String shopId = (String) getSessionMap().get("shopId");
		String shopCode = (String) getSessionMap().get("shopCode");
		
		// Same login gate as the unsorted download; without a login entry only an action message
		// is added.
		if (getSessionMap() != null && getSessionMap().get("login") != null) {
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet result = null;
			String query = "";
			Map session = ActionContext.getContext().getSession();
			// The database name from the session selects which schema GetDBConnection opens.
			String db = (String) session.get("db");
			try {
				// ORDER BY product_alias ASC fixes the row order, so serial numbers follow alias
				// order.
				query =  "SELECT DATE_FORMAT(add_date, '%d-%m-%Y'),product_name_eng,product_name_mar,product_alias,product_short_code,"
						+ "customer_sales_price,dealer_sales_price,retailer_sales_price,tax_percentage,product_id,in_stock_quantity,rack_number,product_short_code "
						+ "FROM shop_product_master WHERE shop_id = ? AND shop_code= ? ORDER BY product_alias  ASC";
				
				conn = GetDBConnection.getDBConnection(db);
				pstmt = conn.prepareStatement(query);
				pstmt.setString(1, shopId);
				pstmt.setString(2, shopCode);
				result = pstmt.executeQuery();
				
				// Counts rows by moving to the last row, then rewinds with beforeFirst so the loop
				// reads from the first row.
				result.last();
		        int rows = result.getRow();
		        result.beforeFirst();
				if (rows > 0) {

					while (result.next()) {
						ProductInfoDAO ProductInfoDAO = new ProductInfoDAO();
						ProductInfoDAO.setAddDate(result.getString(1));
						ProductInfoDAO.setProductName(result.getString(2));
						ProductInfoDAO.setMarathiName(result.getString(3));
						ProductInfoDAO.setAlias(result.getString(4));
						ProductInfoDAO.setProductCode(result.getString(5));
						ProductInfoDAO.setCustomerSalesRate(result.getString(6));
						ProductInfoDAO.setDealerSalesRate(result.getString(7));
						ProductInfoDAO.setRetailerSaleRate(result.getString(8));
						ProductInfoDAO.setTaxPercentage(result.getString(9));
						// Product ids are stored in encrypted form, which is what the PDF prints.
						ProductInfoDAO.setProductId(EncryptionDecryption.encrypt(result.getString(10)));
						ProductInfoDAO.setInStockQuantity(result.getString(11));
						ProductInfoDAO.setRackNumber(result.getString(12));
						
						getProductList().add(ProductInfoDAO);
					}
					// PDF work starts only when at least one product was collected.
					if (getProductList().size() > 0) {
					    try {
					    	
					    	String shopName = (String) getSessionMap().get("shopnameenglish");
					    	String shopAddress = (String) getSessionMap().get("shopaddresseng");					    	
					    	String savePath = getRequest().getSession().getServletContext().getRealPath("/images/");				    	
					    	Date date = new Date();
							SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
							String printDate = spf.format(date);
							
							long millis = date.getTime();
							// Time prints as HH:mm:ss after the dd-MM-yyyy date in the header
							// line.
							Time timeValue = new Time(millis);
					         
							int currentPage = 1;
					        PDDocument pdDocument = new PDDocument();
					       
							PDPage page = null;	
					    
					        page = new PDPage(PDRectangle.A4);
						
					   
					        File fontFileKrutiBold = new File(
									request.getSession().getServletContext().getRealPath("/fonts/Kruti_Dev_100__Bold.ttf"));
					        TrueTypeFont ttfKrutiBold = new TTFParser().parse(fontFileKrutiBold);
					        // Kruti Dev font with subset embedding, used only for cells whose
					        // Marathi name contains Devanagari.
					        PDFont ttfMarathiKrutiBold = PDType0Font.load(pdDocument, ttfKrutiBold, true);			
							
							pdDocument.addPage(page);
							PDPageContentStream contentStream = new PDPageContentStream(pdDocument, page);

							// Three-line header table, 550 points wide from x = 30, redrawn on
							// every page.
							Table.TableBuilder tableHeaderBuilder = Table.builder().addColumnsOfWidth(550)
									.font(HELVETICA).borderColor(Color.BLACK)
									.horizontalAlignment(CENTER);
							
							Row h1 = Row.builder()
									.add(TextCell.builder().text(shopName).borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER)
											.lineSpacing(0.5f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD).fontSize(16)
									.horizontalAlignment(HorizontalAlignment.CENTER).build();

							Row h2 = Row.builder()
									.add(TextCell.builder().text(shopAddress).borderWidth(0)
											.horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.CENTER).build();

							Row h3 = Row.builder()
									.add(TextCell.builder().text("Product Details On : " + printDate + " " + timeValue)
											.borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build())
									.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD)
									.fontSize(12).horizontalAlignment(HorizontalAlignment.CENTER).build();

							tableHeaderBuilder.addRow(h1);
							tableHeaderBuilder.addRow(h2);
							tableHeaderBuilder.addRow(h3);

							
							Table headerTable = tableHeaderBuilder.build();
		
							float startX = 30;
							// About 821.89 on A4. The product table sits 50 points below this.
							float startY = (page.getMediaBox().getHeight()) - PADDING20;
							TableDrawer tableDrawer = TableDrawer.builder().contentStream(contentStream).table(headerTable).startX(startX).startY(startY).build();
							tableDrawer.draw();	
							
							Table collectionTable  = null;
							// Seven product columns summing to 560 points, drawn from x = 20.
							Table.TableBuilder tableBuilderInfo = Table.builder()
									.addColumnsOfWidth(40, 140, 140, 60, 60,60,60)
									.font(HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
									.horizontalAlignment(CENTER);
						
							
							// Heading row reused as the first row of every page's product table.
							Row h4 = Row.builder()
									.add(TextCell.builder().text("SrNo").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.add(TextCell.builder().text("Product Name").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									
									.add(TextCell.builder().text("Product Name MR").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.add(TextCell.builder().text("ALIAS").borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.LEFT).lineSpacing(1).build())
									.add(TextCell.builder().text("Product Code").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.add(TextCell.builder().text("Product Id").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.add(TextCell.builder().text("In Stock").borderWidth(0.5f).horizontalAlignment(CENTER).lineSpacing(1).build())
									.backgroundColor(LIGHT_GRAY).textColor(Color.BLACK).font(HELVETICA_BOLD).fontSize(8)
									.horizontalAlignment(CENTER).build();

							
							
							tableBuilderInfo.addRow(h4);
							collectionTable =   tableBuilderInfo.build();
							
							// Starts at the header's y and drops 25 per product to decide when a
							// page is full.
							float tableY     = startY;
							
							int srNo = 1;
							
							for (ProductInfoDAO productInfoDAO : getProductList()) {
								
								// Same break point as the unsorted report: 29 products fit before
								// tableY falls below 100.
								if (tableY < 100) {
									// Flushes the current page's rows at y = startY − 50 before
									// starting a new page.
									collectionTable = tableBuilderInfo.build();
									TableDrawer tableDrawerItemsTable = TableDrawer.builder().contentStream(contentStream)
											.table(collectionTable).startX(20).startY(startY - 50).build();
									tableDrawerItemsTable.draw();
									collectionTable = null;
									tableBuilderInfo = null;
									tableBuilderInfo = Table.builder()
										   .addColumnsOfWidth(40, 140, 140, 60, 60,60,60)
											.font(HELVETICA).borderWidth(0.5f).borderColor(Color.BLACK)
											.horizontalAlignment(CENTER);
									
									currentPage = currentPage + 1;
									// Closes the current page's stream before a stream is opened
									// on the new page.
									contentStream.close();

									page = new PDPage(PDRectangle.A4);
									contentStream = new PDPageContentStream(pdDocument, page);
									// Resetting tableY restarts the per-page row count.
									tableY = startY;
									pdDocument.addPage(page);

									// Continuation pages repeat the shop header exactly as on page
									// one.
									Table.TableBuilder tableHeaderBuilderOtherPage = Table.builder().addColumnsOfWidth(550)
											.font(HELVETICA).borderColor(Color.BLACK)
											.horizontalAlignment(CENTER);
									
									Row h1OtherPage = Row.builder()
											.add(TextCell.builder().text(shopName).borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build())
											.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD)
											.fontSize(16).horizontalAlignment(HorizontalAlignment.CENTER).build();

									Row h2OtherPage = Row.builder()
											.add(TextCell.builder().text(shopAddress).borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build())
											.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(HELVETICA_BOLD)
											.fontSize(8).horizontalAlignment(HorizontalAlignment.CENTER).build();

									Row h3OtherPage = Row.builder().add(TextCell.builder().text("Product Details On : " + printDate + " " + timeValue).borderWidth(0).horizontalAlignment(HorizontalAlignment.CENTER).lineSpacing(0.5f).build()).backgroundColor(Color.WHITE)
											.textColor(Color.BLACK).font(HELVETICA_BOLD).fontSize(12)
											.horizontalAlignment(HorizontalAlignment.CENTER).build();

									tableHeaderBuilderOtherPage.addRow(h1OtherPage);
									tableHeaderBuilderOtherPage.addRow(h2OtherPage);
									tableHeaderBuilderOtherPage.addRow(h3OtherPage);
									
									Table headerTableOtherPage = tableHeaderBuilderOtherPage.build();
									
									
									tableDrawer = TableDrawer.builder().contentStream(contentStream).table(headerTableOtherPage).startX(startX).startY(startY).build();
									tableDrawer.draw();
									
									// The headings become the first row of the new page's table.
									tableBuilderInfo.addRow(h4);
									
								}

								Row collectionTableInfoRow = null;							
								// Cells follow the h4 column order; srNo continues across pages.
								collectionTableInfoRow = Row.builder()
										.add(TextCell.builder().text(""+srNo).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.LEFT).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(productInfoDAO.getProductName()).fontSize(9).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.LEFT).lineSpacing(0.5f).build())
										.add(TextCell.builder()
										        .text(formatMarathiName(productInfoDAO.getMarathiName(), HELVETICA, ttfMarathiKrutiBold))
										        .font(productInfoDAO.getMarathiName() != null && productInfoDAO.getMarathiName().matches("(?s).*\\p{IsDevanagari}.*")? ttfMarathiKrutiBold : HELVETICA)
										        .fontSize(productInfoDAO.getMarathiName() != null && productInfoDAO.getMarathiName().matches("(?s).*\\p{IsDevanagari}.*")? 13 : 9)
										        .borderWidth(0.5f)
										        .horizontalAlignment(HorizontalAlignment.LEFT)
										        .lineSpacing(0.5f)
										        .build())
										.add(TextCell.builder().text(productInfoDAO.getAlias()).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.RIGHT).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(productInfoDAO.getProductCode()).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.RIGHT).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(productInfoDAO.getProductId()).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.RIGHT).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(productInfoDAO.getInStockQuantity()).borderWidth(0.5f).horizontalAlignment(HorizontalAlignment.RIGHT).lineSpacing(0.5f).build())
										
										.backgroundColor(Color.WHITE).textColor(Color.BLACK).fontSize(10)
										.horizontalAlignment(CENTER).height(25f).build();
								tableBuilderInfo.addRow(collectionTableInfoRow);
								// Must equal the 25-point row height for the page-break test to
								// track the page bottom.
								tableY = tableY - 25;
								srNo = srNo + 1;
							}

							// Draws the rows left over for the final page.
							collectionTable = tableBuilderInfo.build();
							tableDrawer = TableDrawer.builder().contentStream(contentStream).table(collectionTable).startX(startX - 10).startY(startY-50).build();
							tableDrawer.draw();
							
							// Closing the last stream before save is needed for its drawing to be
							// written.
							contentStream.close();
							
							// The PDF is fully saved in memory before any header or byte reaches
							// the response.
							ByteArrayOutputStream pdfOutput = new ByteArrayOutputStream();
							pdDocument.save(pdfOutput);
							pdDocument.close();
					    	 response.setContentType("application/pdf");
					        response.setHeader("Content-Disposition", "inline; filename=\"" + "product-details.pdf" + "\"");
					        
		                     ServletOutputStream servletOutputStream = response.getOutputStream();
		                     pdfOutput.writeTo(servletOutputStream);
		                     
		                     servletOutputStream.flush();
		                    
		                    
		                     // Closed after save because the font subset is built while saving.
		                     ttfKrutiBold.close();
		                   
					    }catch (Exception e) {
							// Errors while building the PDF are printed only; the response stays
							// empty.
							e.printStackTrace();
						}	
					} 
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}

			catch (Exception e) {
				e.printStackTrace();

			} finally {
				// Closes the result set, statement and connection in reverse order, ignoring close
				// failures so all three are attempted.
				if (result != null) {
					try {
						result.close();
						result = null;
					} catch (SQLException e) {
					}
				}
				if (pstmt != null) {
					try {
						pstmt.close();
						pstmt = null;
					} catch (SQLException e) {
					}
				}
				if (conn != null) {
					try {
						conn.close();
						conn = null;
					} catch (SQLException e) {
					}
				}

			}

		} else {
			// Unauthenticated requests get only an action message and no PDF.
			addActionMessage("Please Login First !!!");
		}

	}
	
	/**
	 * Returns the text to print in the Marathi column. Null or blank names become "", and names
	 * containing any Devanagari character are passed through UnicodeToKrutiDev.convert. Any other
	 * text, such as a Latin name, is returned unchanged.
	 */
	private String formatMarathiName(String marathiName, PDFont englishFont, PDFont marathiFont) throws Exception {
        // Blank means empty after trim, so a name of only spaces also prints as an empty cell.
        if (marathiName == null || marathiName.trim().isEmpty()) {
            return "";
        }
        // Devanagari text is converted to Kruti Dev encoding for the bundled font
        boolean isMas = marathiName.matches("(?s).*\\p{IsDevanagari}.*");
        return isMas ? UnicodeToKrutiDev.convert(marathiName) : marathiName;
    }
	
	/**
	 * Called by Struts through SessionAware. The cast requires the framework to pass a SessionMap;
	 * any other Map type throws ClassCastException.
	 */
	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap = (SessionMap) sessionMap;
	}

	/**
	 * Returns the injected session, or null before setSession runs.
	 */
	public SessionMap<String, Object> getSessionMap() {
		return this.sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * The request is needed to resolve the font file path inside the web application.
	 */
	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	/**
	 * The response is where both download methods write the finished PDF.
	 */
	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Injected by Struts through ServletResponseAware, filling the same field as setResponse.
	 */
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	/**
	 * Injected by Struts through ServletRequestAware, filling the same field as setRequest.
	 */
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
		
	}

	/**
	 * Returns the live list, not a copy, so callers adding to it change what the next PDF prints.
	 */
	public List<ProductInfoDAO> getProductList() {
		return productList;
	}

	/**
	 * Replacing the list changes what later download calls append to and print.
	 */
	public void setProductList(List<ProductInfoDAO> productList) {
		this.productList = productList;
	}
}
