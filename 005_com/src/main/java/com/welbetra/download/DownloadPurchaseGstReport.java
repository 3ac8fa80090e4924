/*
 * Builds a GST purchase report for one shop and date range, either as a paged PDF or as an .xls
 * sheet, and streams it into the HTTP response. download() first reads the shop's purchase
 * invoices and their suppliers, then queries each invoice's product lines. It turns every line
 * into one flat record and appends it to fromDateToGSTReportDAOList. Both renderers read that list
 * afterwards. The database name, shop keys, HSN code map and shop name come from the Struts
 * session map, so setSession(Map) must run before download().
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.GSTPurchaseInvoiceInfoDAO;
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
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Struts action whose request parameters fromDate, toDate and reportFormat arrive through the
 * setters below; download() writes the file straight to the response and returns nothing.
 */
public class DownloadPurchaseGstReport extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 899359324049622561L;

	/**
	 * Holds the servlet session looked up at the start of download(); it is used only for the
	 * login check.
	 */
	private HttpSession session;
	public HttpServletRequest request;
	public HttpServletResponse response;

	/**
	 * Struts session map injected through SessionAware; download() reads the keys "db", "shopId",
	 * "shopCode", "productHSNcode" and "shopnameenglish" from it.
	 */
	private SessionMap<String, Object> sessionMap;

	private static final Color BLUE_DARK = new Color(76,129,190);
    private static final Color BLUE_LIGHT_1 = new Color(186,206,230);
    private static final Color BLUE_LIGHT_2 = new Color(218,230,242);

    private static final Color GRAY_LIGHT_1 = new Color(245,245,245);
    private static final Color GRAY_LIGHT_2 = new Color(240,240,240);
    private static final Color GRAY_LIGHT_3 = new Color(216,216,216);

    // paddings, insets
    private static final float PADDING10 = 10f;
    private static final float PADDING20 = 20f;
    private static final float PADDING30 = 30f;
    private static final float PADDING40 = 40f;
    private static final float PADDING50 = 50f;

	/**
	 * One entry per purchased product line, in serial-number order; download() only appends to it
	 * and never clears it, and both the PDF and the Excel output iterate it.
	 */
	private List<GSTPurchaseInvoiceInfoDAO> fromDateToGSTReportDAOList = new ArrayList<GSTPurchaseInvoiceInfoDAO>();

	/**
	 * Both dates are bound into STR_TO_DATE(?,'%d-%m-%Y'), so they must be in dd-mm-yyyy form,
	 * e.g. "01-04-2023"; the range includes both ends because the query uses BETWEEN.
	 */
	private String fromDate;
	private String toDate;
	/**
	 * Compared with equals("PDF") and equals("EXCEL"); any other value produces no output, and a
	 * null value throws a NullPointerException that the generic catch only prints.
	 */
	private String reportFormat;


	/**
	 * Runs the two-stage query into fromDateToGSTReportDAOList, then renders it in the requested
	 * format; nothing is written to the response when the user is not logged in or an exception
	 * occurs before streaming.
	 */
	public void download() {
		// getSession(false) returns null instead of creating a session, so a request without a
		// session falls through to the "Please Login First" message.
		this.setSession(ServletActionContext.getRequest().getSession(false));

		if(this.getSession() != null && this.getSession().getAttribute("login") != null){
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String sql = "";
			// Name of the shop's database, passed to GetDBConnection; the same connection serves
			// the invoice query and every product query.
			String db = (String) getSessionMap().get("db");

			try {			
				// df prints at most two fraction digits and drops trailing zeros, e.g. 12.5f
				// becomes "12.5" and 7f becomes "7"; df2 prints no fraction at all, e.g. 12.6f
				// becomes "13".
				DecimalFormat df = new DecimalFormat("##.##");
				DecimalFormat df2 = new DecimalFormat("##");

				connection = GetDBConnection.getDBConnection(db);

				// Keyed by invoice number and insertion ordered, so invoices keep the query's
				// purchase-date order; a repeated invoice number replaces the earlier record but
				// keeps its first position.
				LinkedHashMap<String, GSTPurchaseInvoiceInfoDAO> purchaseInvoiceMap = new LinkedHashMap<String, GSTPurchaseInvoiceInfoDAO>();
				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");

				// Joins each purchase to its supplier and returns the date already formatted as
				// dd-mm-yyyy, ordered by purchase date.
				sql = "SELECT pi.purchase_invoice_number,DATE_FORMAT(pi.purchase_date,'%d-%m-%Y'),pi.supplier_id,pi.supplier_name,supplier.supplier_address,supplier.gst_number,pi.total_purchase_amount,pi.transportation_charges,pi.tcs_amount" + 
						" FROM shop_purchase_info_master as pi INNER JOIN shop_supplier_master as supplier ON pi.supplier_id = supplier.supplier_id" + 
						" WHERE (pi.purchase_date  BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) AND pi.shop_id = ? AND pi.shop_code = ? AND supplier.shop_id = ? AND supplier.shop_code = ? ORDER BY pi.purchase_date";

				preparedStatement = connection.prepareStatement(sql);

				preparedStatement.setString(1, getFromDate());
				preparedStatement.setString(2, getToDate());
				// Shop id and code are bound twice so that both the purchase rows and the joined
				// supplier rows are limited to the current shop.
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
				preparedStatement.setString(5, shopId);
				preparedStatement.setString(6, shopCode);

				resultSet = preparedStatement.executeQuery();

				while(resultSet.next()) {
					GSTPurchaseInvoiceInfoDAO gstPurchaseInvoiceDAO = new GSTPurchaseInvoiceInfoDAO();

					gstPurchaseInvoiceDAO.setInvoiceNumber(resultSet.getString(1));
					gstPurchaseInvoiceDAO.setInvoiceDate(resultSet.getString(2));
					gstPurchaseInvoiceDAO.setSupplierId(resultSet.getString(3));
					gstPurchaseInvoiceDAO.setSupplierName(resultSet.getString(4));
					gstPurchaseInvoiceDAO.setSupllierAddress(resultSet.getString(5));
					gstPurchaseInvoiceDAO.setSupplierGSTNumber(resultSet.getString(6));					
					gstPurchaseInvoiceDAO.setTotalAmount(resultSet.getString(7));
					// getFloat returns 0 for SQL NULL, so a missing freight or TCS value counts as
					// 0 in the later grand total.
					gstPurchaseInvoiceDAO.setFrieghtCharges(resultSet.getFloat(8));
					gstPurchaseInvoiceDAO.setTcsAmount(resultSet.getFloat(9));
					purchaseInvoiceMap.put(resultSet.getString(1), gstPurchaseInvoiceDAO);
				}

				// Closed here rather than in finally because the connection is reused for one
				// product query per invoice below; nulling the variables keeps the finally block
				// from closing them twice.
				if(resultSet != null) {
					resultSet.close();
					resultSet = null;
				}

				if(preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}

				// Serial number runs across all invoices and counts product lines, not invoices,
				// e.g. two invoices with 3 and 2 lines give serial numbers 1 to 5; the Excel
				// branch uses it as the sheet row index.
				int srNo = 1;
				for (String purchaseInvoiceNumber : purchaseInvoiceMap.keySet()) { 
					String getProductInfoSQL = "";

					PreparedStatement getProductInfoPSMT = null;
					ResultSet getProductInfoRS = null;

					GSTPurchaseInvoiceInfoDAO gstPurchaseInvoiceInfoDAO = purchaseInvoiceMap.get(purchaseInvoiceNumber);

					// Product lines of one invoice, again limited to the current shop; the column
					// positions 1 to 9 are what the getters below read.
					getProductInfoSQL = "SELECT product_id,product_name,product_total_amount,puroduct_quantity,purchase_rate,product_net_amount,product_igst_amount,product_cgst_amount,product_sgst_amount"
							+" FROM shop_purchase_product_info_master WHERE purchase_invoice_number = ? AND shop_id = ? AND shop_code = ? ";

					getProductInfoPSMT = connection.prepareStatement(getProductInfoSQL);

					getProductInfoPSMT.setString(1, purchaseInvoiceNumber);
					getProductInfoPSMT.setString(2, shopId);
					getProductInfoPSMT.setString(3, shopCode);

					getProductInfoRS = getProductInfoPSMT.executeQuery();

					// Map from product id to HSN/SAC code kept in the session; a product id with
					// no entry gets a null code, which only the Excel sheet shows.
					HashMap<String, String> productHSNcode = (HashMap<String, String>) getSessionMap().get("productHSNcode");

					while(getProductInfoRS.next()) {
						GSTPurchaseInvoiceInfoDAO gstPurchaseInvoiceDAO = new GSTPurchaseInvoiceInfoDAO();

						// Invoice-level fields are copied onto every product line so each list
						// entry can be printed as a self-contained row.
						gstPurchaseInvoiceDAO.setInvoiceDate(gstPurchaseInvoiceInfoDAO.getInvoiceDate());
						gstPurchaseInvoiceDAO.setInvoiceNumber(gstPurchaseInvoiceInfoDAO.getInvoiceNumber());
						gstPurchaseInvoiceDAO.setSupplierName(gstPurchaseInvoiceInfoDAO.getSupplierName());
						gstPurchaseInvoiceDAO.setSupplierGSTNumber(gstPurchaseInvoiceInfoDAO.getSupplierGSTNumber());
						gstPurchaseInvoiceDAO.setSupllierAddress(gstPurchaseInvoiceInfoDAO.getSupllierAddress());					
						gstPurchaseInvoiceDAO.setSrNo(srNo+"");

						gstPurchaseInvoiceDAO.setProductHSCSACCode(productHSNcode.get(getProductInfoRS.getString(1)));

						gstPurchaseInvoiceDAO.setProductName(getProductInfoRS.getString(2));
						gstPurchaseInvoiceDAO.setQuantity(getProductInfoRS.getString(4));
						gstPurchaseInvoiceDAO.setRate(getProductInfoRS.getString(5));
						// Amounts are stored as df-formatted strings, so downstream code re-parses
						// them with Float.parseFloat.
						gstPurchaseInvoiceDAO.setTaxableAmount(df.format(getProductInfoRS.getFloat(6)));
						gstPurchaseInvoiceDAO.setIgst(df.format(getProductInfoRS.getFloat(7)));
						gstPurchaseInvoiceDAO.setSgst(df.format(getProductInfoRS.getFloat(8)));
						gstPurchaseInvoiceDAO.setCgst(df.format(getProductInfoRS.getFloat(9)));
						gstPurchaseInvoiceDAO.setTcsAmount(gstPurchaseInvoiceInfoDAO.getTcsAmount());
						gstPurchaseInvoiceDAO.setFrieghtCharges(gstPurchaseInvoiceInfoDAO.getFrieghtCharges());

						// Sub total adds the query's columns 6, 8 and 9 but not column 7; e.g. 100
						// + 9 + 9 gives "118".
						gstPurchaseInvoiceDAO.setTotalAmount(df.format(getProductInfoRS.getFloat(6)+getProductInfoRS.getFloat(8)
						+getProductInfoRS.getFloat(9)));

						// Grand total adds all four amount columns plus the invoice's TCS and
						// freight; e.g. 100 + 0 + 9 + 9 + 1 + 50 gives "169", and every line of an
						// invoice carries the same TCS and freight.
						gstPurchaseInvoiceDAO.setGrandTotal(df.format(getProductInfoRS.getFloat(6)+getProductInfoRS.getFloat(7)
						+getProductInfoRS.getFloat(8)+getProductInfoRS.getFloat(9)
						+gstPurchaseInvoiceDAO.getTcsAmount()+gstPurchaseInvoiceDAO.getFrieghtCharges()));

						srNo++;
						getFromDateToGSTReportDAOList().add(gstPurchaseInvoiceDAO);
					}

					// Per-invoice statement and result set are closed before the next invoice
					// opens new ones; if an exception interrupts the loop they are left to the
					// connection close in finally.
					if(getProductInfoRS != null) {
						getProductInfoRS.close();
						getProductInfoRS = null;
					}

					if(getProductInfoPSMT != null) {
						getProductInfoPSMT.close();
						getProductInfoPSMT = null;
					}
				}
				// PDF output: each page gets a title block, the column header row and up to a
				// page's worth of data rows drawn with easytable.
				if(getReportFormat().equals("PDF")) {
					response = ServletActionContext.getResponse();
			        request = ServletActionContext.getRequest();

					PDDocument doc = new PDDocument();

					PDPage p = null;
					// Pages are 830 by 580 points; every later page uses the same size so the
					// fixed y offsets stay valid.
					p=new PDPage(new PDRectangle(830,580)); 
					doc.addPage(p);

					PDPageContentStream cs = new PDPageContentStream(doc,p);

					// Resolves the font inside the deployed web application, so the file must
					// exist under /fonts in the servlet context.
					File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));

					// load Nirmala.ttf as a TrueTypeFont
					TrueTypeFont ttfTest = new TTFParser().parse(fontFile);

					// Embeds only the glyphs used, which lets the data rows show characters
					// outside the standard Type 1 fonts; the titles and headers still use
					// Helvetica.
					PDFont font =  PDType0Font.load(doc, ttfTest, true);

					// Page number shown in the title line; it is incremented each time a new page
					// is started in the row loop.
					int pageCount = 1;

					Table.TableBuilder tb = null;

					// Single-column title table holding the shop name and the report line; it is
					// rebuilt for every new page because the page number is baked into its text.
					tb = Table.builder()
							.addColumnsOfWidth(830)
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

					// Shop name is read from the session under "shopnameenglish" and printed
					// borderless at 16 points.
					Row row = Row.builder().add(TextCell.builder().text((String)this.getSessionMap().get("shopnameenglish")).borderWidth(0f).lineSpacing(0.20f)
							.horizontalAlignment(HorizontalAlignment.CENTER)

							.build())                                    
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(16)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					Row row1 = Row.builder().add(TextCell.builder().text("GST Purchase Report From Date:"+this.getFromDate()+" to Date :"+this.getToDate()+" : Page No: "+pageCount).borderWidth(0f).lineSpacing(0.20f)
							.horizontalAlignment(HorizontalAlignment.CENTER)

							.build())                                    
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(10)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					tb.addRow(row);
					tb.addRow(row1);

					Table table1 = tb.build();

					// Top of the title block, 20 points below the page top: 580 - 20 = 560; all
					// other tables are placed at fixed offsets below this value.
					float y = p.getMediaBox().getHeight()-20;

					TableDrawer.builder()
					.contentStream(cs)
					.table(table1)
					.startX(40f)
					.startY(y)
					.build()
					.draw();

					// Eighteen columns whose widths add up to 790 points, so a table starting at x
					// = 40 ends at 830, the page width; the data rows below must keep the same 18
					// cells in the same order.
					Table.TableBuilder tbBillTableHeading =
							Table.builder()
							.addColumnsOfWidth(20,40,40,80,70,60,40,40,30,30,40,40,40,40,50,50,40,40)
							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f).borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);


					// Header texts are in the same order as the data cells built in the row loop;
					// changing one order without the other misaligns the PDF columns.
					Row rowCustInfo=  Row.builder().add(TextCell.builder().text("SrNo").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
							.build())

							.add(TextCell.builder().text("Date").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.LEFT)
									.build())     				
							.add(TextCell.builder().text("Inv.No.").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())

							.add(TextCell.builder().text("Supplier Name").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
							.add(TextCell.builder().text("GST No.").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
							
							.add(TextCell.builder().text("Desc").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.LEFT)
									.build())
							.add(TextCell.builder().text("Address").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())

							.add(TextCell.builder().text("Item").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())

							.add(TextCell.builder().text("Rate").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())

							.add(TextCell.builder().text("Qty").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.LEFT)
									.build())

							.add(TextCell.builder().text("Taxable Amt.").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())

							.add(TextCell.builder().text("IGST").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
							.add(TextCell.builder().text("CGST").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())									
							.add(TextCell.builder().text("SGST").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.LEFT)
									.build())									

							.add(TextCell.builder().text("Sub Total").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
									
							.add(TextCell.builder().text("Frieght Charges").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
									
							.add(TextCell.builder().text("Sub Total").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.CENTER)
									.build())
	
							.add(TextCell.builder().text("Grand Total").borderWidth(0.5f).lineSpacing(1f).horizontalAlignment(HorizontalAlignment.LEFT)
									.build())

							.backgroundColor(Color.LIGHT_GRAY).textColor(Color.BLACK).height(30f).font(PDType1Font.HELVETICA_BOLD).fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();                                      

					tbBillTableHeading.addRow(rowCustInfo);

					// Built once and drawn again at the top of every new page.
					Table tableCustInfoHeading = tbBillTableHeading.build();

					TableDrawer.builder()
					.contentStream(cs)
					.table(tableCustInfoHeading)
					.startX(40f)
					.startY(y-50f)
					.build()
					.draw();


					//Customer Details content
					float curr_y = y;

					Table table2 = null;

					// Collects the data rows of the current page only; it is drawn and replaced
					// whenever a page fills and once more after the loop.
					tbBillTableHeading=
							Table.builder()
							.addColumnsOfWidth(20,40,40,80,70,60,40,40,30,30,40,40,40,40,50,50,40,40)

							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
					// curr_y starts at 560 and drops 20 per row, and the page is flushed when it
					// falls below 250. The first page therefore takes 16 rows (560 - 16 * 20 =
					// 240). Later pages start at 560 + 55 = 615 and take 19 rows.
					for(GSTPurchaseInvoiceInfoDAO gstPurchaseInvoiceDAO : getFromDateToGSTReportDAOList()) {
						// page is full: draw collected rows and continue on a new page
						if(curr_y<250)
						{
							// Draws the rows collected for the page being closed at y - 65, just
							// under the column header drawn at y - 50.
							table2 = tbBillTableHeading.build();

							TableDrawer.builder()
							.contentStream(cs)
							.table(table2)
							.startX(40f)
							.startY(y-65f)
							.build()
							.draw();
							table2 = null;
							tbBillTableHeading = null;

							// A fresh builder with the same 18 widths starts the next page's rows,
							// so rows already drawn are not drawn again.
							tbBillTableHeading = 
									Table.builder()
									.addColumnsOfWidth(20,40,40,80,70,60,40,40,30,30,40,40,40,40,50,50,40,40)

									.font(PDType1Font.HELVETICA)
									.borderWidth(0.5f)
									.borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);

							pageCount = pageCount+1;

							// Finishes the current page's drawing before a content stream for the
							// new page is opened.
							cs.close();

							p=new PDPage(new PDRectangle(830,580)); 
							cs = new PDPageContentStream(doc,p);

							curr_y = y;


							// The new page is added to the document after its content stream is
							// created; all further drawing goes to this page until the next flush.
							doc.addPage(p);
							tb = null; 
							tb = Table.builder()
									.addColumnsOfWidth(830)
									.font(PDType1Font.HELVETICA)
									.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

							row = null;
							row = Row.builder().add(TextCell.builder().text((String)this.getSessionMap().get("shopnameenglish")).borderWidth(0f).lineSpacing(0.20f)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build())  
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.font(PDType1Font.HELVETICA_BOLD)
									.fontSize(16)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();

							row1 = null;
							row1 = Row.builder().add(TextCell.builder().text("Purchase GST Report From Date:"+this.getFromDate()+" to Date :"+this.getToDate()+" : Page No: "+pageCount).borderWidth(0f).lineSpacing(0.20f)
									.horizontalAlignment(HorizontalAlignment.CENTER)

									.build())                                    
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.font(PDType1Font.HELVETICA_BOLD)
									.fontSize(10)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();

							tb.addRow(row);
							tb.addRow(row1);
							table1 = null;
							table1 = tb.build();

							// Same value as before because every page has the same height; the
							// title and header are redrawn at the same positions as on page one.
							y = p.getMediaBox().getHeight()-20;

							TableDrawer.builder()
							.contentStream(cs)
							.table(table1)
							.startX(40f)
							.startY(y).build()
							.draw();   

							TableDrawer.builder()
							.contentStream(cs)
							.table(tableCustInfoHeading)
							.startX(40f)
							.startY(y-50f)
							.build()
							.draw();      
							// Moves the row budget of later pages up by 55 points, which is why
							// they hold 19 rows instead of 16.
							curr_y = curr_y+55;
						}
						
						// Row-level font(font) applies the embedded TrueType font to every cell;
						// serial number, date and invoice number use 6-point text and the rest use
						// 7-point text.
						Row rowCustDetails=  Row.builder().add(TextCell.builder().text(gstPurchaseInvoiceDAO.getSrNo()).fontSize(6).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.LEFT)
								.build())

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getInvoiceDate()).fontSize(6).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.CENTER)
										.build())     				
								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getInvoiceNumber()).fontSize(6).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.LEFT)
										.build())

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getSupplierName()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.LEFT)
										.build())
								.add(TextCell.builder().text(""+gstPurchaseInvoiceDAO.getSupplierGSTNumber()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.LEFT)
										.build())
										
								.add(TextCell.builder().text("").fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.CENTER)
										.build())
								.add(TextCell.builder().text(""+gstPurchaseInvoiceDAO.getSupllierAddress()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.LEFT)
										.build())

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getProductName()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.LEFT)
										.build())

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getRate()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.CENTER)
										.build())

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getQuantity()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.LEFT)
										.build())

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getTaxableAmount()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getIgst()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())
								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getCgst()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())									
								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getSgst()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())									

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getTotalAmount()+"").fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())
								
								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getFrieghtCharges()+"").fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())
								
								.add(TextCell.builder().text(""+gstPurchaseInvoiceDAO.getTcsAmount()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())

								.add(TextCell.builder().text(gstPurchaseInvoiceDAO.getGrandTotal()).fontSize(7).borderWidth(0.5f).lineSpacing(0.20f).horizontalAlignment(HorizontalAlignment.RIGHT)
										.build())

								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(font).horizontalAlignment(HorizontalAlignment.CENTER).height(25f)
								.build();      


						
						tbBillTableHeading.addRow(rowCustDetails);

						// Each row uses 20 points of the page budget, even though rows are built
						// with height 25.
						curr_y=curr_y-20;
					} 
					// Draws whatever rows were collected since the last flush; when all rows fit
					// on page one, this draws the whole list.
					if(pageCount==1 || tbBillTableHeading!=null) {
						table2=tbBillTableHeading.build();

						TableDrawer.builder()
						.contentStream(cs)
						.table(table2)
						.startX(40f)
						.startY(y-65f)
						.build()
						.draw();
					}

					// The last page's content stream must be closed before the document is saved.
					cs.close();


					// The PDF is saved to a temporary file first and then copied into the
					// response; the file is deleted after copying.
					File reportPdf = File.createTempFile("purchase-gst-report", ".pdf");
					doc.save(reportPdf);

					doc.close();

					// "inline" asks the browser to display the PDF instead of saving it.
					response.setHeader("Content-disposition","inline; filename=purchase-gst-report.pdf");
					response.setContentType("application/pdf"); 
					FileInputStream fis =new FileInputStream(reportPdf);
					OutputStream out=response.getOutputStream();
					int i;
					// Copies one byte per read call until read() returns -1 at end of file.
					while ((i=fis.read()) != -1)
					{
						out.write(i);
					}
					fis.close();
					reportPdf.delete();
					out.flush();
					out.close();

					// Closed only after the document has been saved, since the embedded font was
					// loaded from this parsed file.
					ttfTest.close();
				}


				// A separate if rather than else-if; since the format string can match only one
				// branch, at most one file is produced.
				if(getReportFormat().equals("EXCEL")) {
					response = ServletActionContext.getResponse();
			        request = ServletActionContext.getRequest();

			        try {		        	
						// File name is built from the request dates and is relative to the process
						// working directory.
						String filename =  "purchasereport-"+this.getFromDate()+"-to-"+this.getToDate()+".xls";
						File reportFile = new File(filename);
						File reportDir = new File("").getCanonicalFile();
						// Resolves the name against the working directory and requires it to stay
						// inside it; otherwise FileNotFoundException is thrown, caught below, and
						// no sheet is sent.
						if(!reportFile.getCanonicalFile().toPath().startsWith(reportDir.toPath())) {
							throw new FileNotFoundException(filename);
						}
						// HSSF writes the binary .xls format, matching the file extension and
						// content type used below.
						HSSFWorkbook hwb = new HSSFWorkbook();						
						HSSFSheet sheet =  hwb.createSheet("FirstSheet");  
						
						// Right-aligned, thin-bordered style used for the "Total" label and every
						// total cell.
						HSSFCellStyle cellStyleNonBoldRHAlign =  hwb.createCellStyle();
						cellStyleNonBoldRHAlign.setBorderBottom(BorderStyle.THIN);						
						cellStyleNonBoldRHAlign.setBorderRight(BorderStyle.THIN);
						cellStyleNonBoldRHAlign.setBorderLeft(BorderStyle.THIN);
						cellStyleNonBoldRHAlign.setBorderTop(BorderStyle.THIN);
						cellStyleNonBoldRHAlign.setAlignment(org.apache.poi.ss.usermodel.HorizontalAlignment.RIGHT);

						HSSFCellStyle cellStyleNonBold =  hwb.createCellStyle();
						cellStyleNonBold.setBorderBottom(BorderStyle.THIN);						
						cellStyleNonBold.setBorderRight(BorderStyle.THIN);
						cellStyleNonBold.setBorderLeft(BorderStyle.THIN);
						cellStyleNonBold.setBorderTop(BorderStyle.THIN);
						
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

						// Row 0 holds 19 headers; unlike the PDF it includes the HSN/SAC code in
						// column 8.
						HSSFRow rowhead =   sheet.createRow(0);

						rowhead.createCell(0).setCellValue("Sr No.");		
						rowhead.createCell(1).setCellValue("Invoice Date");
						rowhead.createCell(2).setCellValue("Invoice Number");
						rowhead.createCell(3).setCellValue("Supplier Name");
						rowhead.createCell(4).setCellValue("Supplier GST No");
						rowhead.createCell(5).setCellValue("Discription");
						rowhead.createCell(6).setCellValue("Address");
						
						rowhead.createCell(7).setCellValue("Item Name");
						rowhead.createCell(8).setCellValue("HSN/SAC Code");
						rowhead.createCell(9).setCellValue("Rate");
						rowhead.createCell(10).setCellValue("Quantity");
						rowhead.createCell(11).setCellValue("Taxable Amount");
						rowhead.createCell(12).setCellValue("IGST");
						rowhead.createCell(13).setCellValue("CGST");
						rowhead.createCell(14).setCellValue("SGST");
						rowhead.createCell(15).setCellValue("Sub Total");
						rowhead.createCell(16).setCellValue("Fright Charges");
						rowhead.createCell(17).setCellValue("TSC Amount");
						rowhead.createCell(18).setCellValue("Grand Total");

						// Totals are summed from the parsed, unrounded line values, not from the
						// rounded text shown in the cells.
						float totalTaxableAmount = 0;
						float totalIGSTAmount = 0;
						float totalSGSTAmount = 0;
						float totalCGSTAmount = 0;
						float totalOfSubTotal = 0;
						float totalOfFrightCharge = 0;
						float totalOfTCSAmount = 0;
						float totalOfGrandTotal = 0;

						int i = 0;
						for (GSTPurchaseInvoiceInfoDAO gstPurchaseInvoiceDAO : getFromDateToGSTReportDAOList()) {
							// Keeps the last serial number so the total row can go directly below
							// the last data row.
							i = Integer.parseInt(gstPurchaseInvoiceDAO.getSrNo());
							// Sheet row index equals the serial number; because serial numbers run
							// 1, 2, 3 in list order, data rows fill rows 1 to n without gaps.
							HSSFRow row =   sheet.createRow(Integer.parseInt(gstPurchaseInvoiceDAO.getSrNo()));

							row.createCell(0).setCellValue(Integer.parseInt(gstPurchaseInvoiceDAO.getSrNo()));
							row.createCell(1).setCellValue(gstPurchaseInvoiceDAO.getInvoiceDate());
							row.createCell(2).setCellValue(gstPurchaseInvoiceDAO.getInvoiceNumber()+"");
							row.createCell(3).setCellValue(gstPurchaseInvoiceDAO.getSupplierName());
							row.createCell(4).setCellValue(gstPurchaseInvoiceDAO.getSupplierGSTNumber());
							row.createCell(5).setCellValue("");
							row.createCell(6).setCellValue(gstPurchaseInvoiceDAO.getSupllierAddress());
							
							row.createCell(7).setCellValue(gstPurchaseInvoiceDAO.getProductName());
							row.createCell(8).setCellValue(gstPurchaseInvoiceDAO.getProductHSCSACCode());
							// Rate and quantity are stored as numeric cells; a null or non-numeric
							// string throws NumberFormatException, which the generic catch prints,
							// and no sheet is sent.
							row.createCell(9).setCellValue(Float.parseFloat(gstPurchaseInvoiceDAO.getRate()));
							row.createCell(10).setCellValue(Float.parseFloat(gstPurchaseInvoiceDAO.getQuantity()));
							// Amount columns 11 to 18 are written as formatted text, while the
							// total row below writes numbers.
							row.createCell(11).setCellValue(df.format(Float.parseFloat(gstPurchaseInvoiceDAO.getTaxableAmount())));
							row.createCell(12).setCellValue(df.format(Float.parseFloat(gstPurchaseInvoiceDAO.getIgst())));
							row.createCell(13).setCellValue(df.format(Float.parseFloat(gstPurchaseInvoiceDAO.getCgst())));
							row.createCell(14).setCellValue(df.format(Float.parseFloat(gstPurchaseInvoiceDAO.getSgst())));
							// df2 rounds to whole units, e.g. a sub total of 10.6 is shown as
							// "11"; two such lines show 11 and 11, while the total cell holds
							// 21.2.
							row.createCell(15).setCellValue(df2.format(Float.parseFloat(gstPurchaseInvoiceDAO.getTotalAmount())));
							row.createCell(16).setCellValue(df2.format(gstPurchaseInvoiceDAO.getFrieghtCharges()));
							row.createCell(17).setCellValue(df2.format(gstPurchaseInvoiceDAO.getTcsAmount()));
							row.createCell(18).setCellValue(df2.format(Float.parseFloat(gstPurchaseInvoiceDAO.getGrandTotal())));
							
							
							totalTaxableAmount += Float.parseFloat(gstPurchaseInvoiceDAO.getTaxableAmount());
							totalIGSTAmount += Float.parseFloat(gstPurchaseInvoiceDAO.getIgst());
							totalSGSTAmount += Float.parseFloat(gstPurchaseInvoiceDAO.getCgst());
							totalCGSTAmount += Float.parseFloat(gstPurchaseInvoiceDAO.getSgst());
							totalOfSubTotal += Float.parseFloat(gstPurchaseInvoiceDAO.getTotalAmount());
							totalOfFrightCharge += gstPurchaseInvoiceDAO.getFrieghtCharges();
							totalOfTCSAmount += gstPurchaseInvoiceDAO.getTcsAmount();
							totalOfGrandTotal += Float.parseFloat(gstPurchaseInvoiceDAO.getGrandTotal());
							
						}							

						// With n lines the total row is row n + 1; with an empty list i stays 0
						// and the total row becomes row 1, directly under the header.
						HSSFRow rowTotal =   sheet.createRow(i+1);

						// Merges columns 0 to 10 of the total row so the "Total" label spans
						// everything before the amount columns.
						sheet.addMergedRegion(new CellRangeAddress(i+1,i+1,0,10));

						Cell cellSrNo = rowTotal.createCell(0);
						cellSrNo.setCellValue("Total");
						cellSrNo.setCellStyle(cellStyleNonBoldRHAlign);
						
						Cell cellTotalTaxableAmount = rowTotal.createCell(11);
						cellTotalTaxableAmount.setCellValue(totalTaxableAmount);
						cellTotalTaxableAmount.setCellStyle(cellStyleNonBoldRHAlign);
						
						Cell cellIGSTAmount = rowTotal.createCell(12);
						cellIGSTAmount.setCellValue(totalIGSTAmount);
						cellIGSTAmount.setCellStyle(cellStyleNonBoldRHAlign);
						
						Cell cellSGSTAmount = rowTotal.createCell(13);
						cellSGSTAmount.setCellValue(totalSGSTAmount);
						cellSGSTAmount.setCellStyle(cellStyleNonBoldRHAlign);
						
						Cell cellCGSTAmount = rowTotal.createCell(14);
						cellCGSTAmount.setCellValue(totalCGSTAmount);
						cellCGSTAmount.setCellStyle(cellStyleNonBoldRHAlign);
						

						Cell cellTotalSubTotalAmount = rowTotal.createCell(15);
						cellTotalSubTotalAmount.setCellValue(totalOfSubTotal);
						cellTotalSubTotalAmount.setCellStyle(cellStyleNonBoldRHAlign);
						
						Cell cellTotalFrieghtCharges = rowTotal.createCell(16);
						cellTotalFrieghtCharges.setCellValue(totalOfFrightCharge);
						cellTotalFrieghtCharges.setCellStyle(cellStyleNonBoldRHAlign);
						

						Cell cellTotalTCSAmount = rowTotal.createCell(17);
						cellTotalTCSAmount.setCellValue(totalOfTCSAmount);
						cellTotalTCSAmount.setCellStyle(cellStyleNonBoldRHAlign);

						Cell cellTotalGrandTotal = rowTotal.createCell(18); 
						cellTotalGrandTotal.setCellValue(totalOfGrandTotal);
						cellTotalGrandTotal.setCellStyle(cellStyleNonBoldRHAlign);


				        // The workbook is written to disk first and then streamed back from the
				        // same file.
				        FileOutputStream fileOut = new FileOutputStream(reportFile);
				        hwb.write(fileOut);
				        fileOut.close();
				        hwb.close();
						// File name in the header repeats the dates exactly as the request
						// supplied them.
						response.setHeader("Content-disposition","inline; filename=purchasereport-"+this.getFromDate()+"-to-"+this.getToDate()+".xls");
						response.setContentType("application/xls"); 
						FileInputStream fis =new FileInputStream(reportFile);
						OutputStream out=response.getOutputStream();
						int j;
						while ((j=fis.read()) != -1)
						{
							out.write(j);
						}
						fis.close();
						out.close();   						 						
					} catch (FileNotFoundException e) {
						// Covers both the path check above and a file that cannot be opened; the
						// error is only printed and the response stays empty.
						e.printStackTrace();
					}
				}

			}catch (SQLException sqlExp) {
				sqlExp.printStackTrace();
				// Only SQL failures reach the user, as an action error that includes the driver's
				// error code and message.
				addActionError(sqlExp.getErrorCode()+" || "+sqlExp.getMessage()+" || Collection details could not be found !");
			} catch (IOException e) {				
				e.printStackTrace();
			} catch(Exception e ) {
				// Any other exception, such as a parse failure or a PDF error, is only printed.
				e.printStackTrace();
			} finally{
				// On the normal path these were already closed and nulled after the invoice query,
				// so this only acts when that query fails part way.
				if(resultSet != null) {
					try {
						resultSet.close();
						resultSet = null;
					} catch (SQLException e) {}
				}

				if(preparedStatement != null) {
					try {
						preparedStatement.close();
						preparedStatement = null;
					} catch (SQLException e) {}
				}

				// The connection is closed in every case once it has been opened, which also ends
				// any per-invoice statements still open.
				if(connection != null){
					try {				
						connection.close();
						connection = null;
					} catch (SQLException e) {}
				}
			}
		} else {
			// Reached when there is no servlet session or it has no "login" attribute; no query
			// runs.
			addActionMessage("Please Login First !!!");
		}
	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Overload taking the servlet session; download() calls it itself and it is separate from the
	 * Struts setSession(Map) below.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	/**
	 * download() appends to the list returned here, so a list passed to the setter receives the
	 * new rows.
	 */
	public List<GSTPurchaseInvoiceInfoDAO> getFromDateToGSTReportDAOList() {
		return fromDateToGSTReportDAOList;
	}

	public void setFromDateToGSTReportDAOList(List<GSTPurchaseInvoiceInfoDAO> fromDateToGSTReportDAOList) {
		this.fromDateToGSTReportDAOList = fromDateToGSTReportDAOList;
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

	public String getReportFormat() {
		return reportFormat;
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
	 * Called by Struts through SessionAware before the action runs; the cast requires the map to
	 * be a SessionMap and throws ClassCastException otherwise.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;

	}
}
