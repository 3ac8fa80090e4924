/*
 * Produces an item-wise sales report PDF for the shop held in the session, covering the fromDate
 * to toDate range, and streams it into the servlet response. downloadItemWiseSaleReport runs three
 * queries on one connection. They fetch per-product sums from the bill and bill-product tables,
 * per-bill amounts for the billing, cash and credit-given totals, and the sum of customer payments
 * for credit collected. Those results land in itemWiseSaleList and the total fields, which the
 * drawing code then reads, so the queries finish before any drawing starts. Product rows are
 * paginated across A4 pages with the header repeated, followed by a totals row and a collection
 * summary table. The session map, the response and both date strings must be set before the method
 * is called.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ItemWiseSaleReportDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetProductDetailsUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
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
 * The unchecked warning being suppressed comes from casting the framework's session Map to
 * SessionMap in setSession.
 */
@SuppressWarnings("unchecked")
public class DownloadItemWiseSaleReport extends ActionSupport implements SessionAware,ServletRequestAware, ServletResponseAware{

	private static final long serialVersionUID = 2231894051386352138L;
	
	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);
	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);
	/**
	 * Layout offsets in PDF points: PADDING20 is the top margin below the page edge, PADDING30 the
	 * page header's x position, and PADDING50 the bottom margin kept free below the product table.
	 */
	private static final float PADDING5 = 5;
	private static final float PADDING10 = 10;
	private static final float PADDING20 = 20;
	private static final float PADDING30 = 30;
	private static final float PADDING40 = 40;
	private static final float PADDING50 = 50;

	/**
	 * Holds the session values the report reads (db, shopId, shopCode, shopnameenglish,
	 * shopaddresseng); it is null until setSession or setSessionMap runs, and the report's first
	 * lookup then throws NullPointerException.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Both dates are bound into every query through STR_TO_DATE with '%d-%m-%Y', so they must be
	 * day-month-year strings with dashes; BETWEEN makes both bounds inclusive.
	 */
	private String fromDate;
	private String toDate;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	/**
	 * One entry per grouped product row from the first query; the method appends to it without
	 * clearing, so a second call on the same instance adds rows after the earlier ones.
	 */
	private List<ItemWiseSaleReportDAO> itemWiseSaleList = new ArrayList<>();
	/**
	 * Column totals of the product rows, stored as df-formatted strings and printed in the Total
	 * row of the PDF.
	 */
	private String allBillAmount;
	private String allDiscount;
	private String allBillAmountAfterDis;
	private String allPurchaseAmount;
	/**
	 * Boxed totals for the collection table; they stay null until the report method zeroes them
	 * before the per-bill loop.
	 */
	private Float totalCashCollection;
	private Float totalCreditCollection;
	private Float totalCreditGiven;
	private Float totalBilling;
	private Float totalCollection;
	
	public void downloadItemWiseSaleReport() throws Exception {
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String sql = "";
		String billDateTime = "";
		ActionContext context = ActionContext.getContext();
		Map<String, Object> session = context.getSession();
		// Session values come from sessionMap, set by setSession, not from the ActionContext map
		// fetched just above.
		String db = (String) getSessionMap().get("db");
		try {
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			connection = GetDBConnection.getDBConnection(db);
			// Joins on both bill number and bill date, filters both tables by shop id and code,
			// and groups by product id, name and unit, so one id sold under two names or units
			// yields two rows. Column 6 multiplies the per-unit discount by quantity before
			// summing. Columns 1 to 11 are read by index below, so their order must stay in step
			// with the setters.
			sql = "SELECT spi.product_id,spi.product_name,spi.sales_unit,SUM(spi.product_quantity),SUM(spi.product_total_amount),SUM(spi.discount_ruppees*spi.product_quantity),"
					+ "SUM(spi.product_total_amount_aft_discount),SUM(spi.product_net_amount),SUM(spi.product_igst_amount),SUM(spi.product_cgst_amount),SUM(spi.product_sgst_amount)"
					+ " FROM shop_bill_info_master AS csd INNER JOIN shop_bill_product_info_master AS spi "
					+ "ON csd.bill_number = spi.bill_number AND csd.bill_date = spi.bill_date WHERE csd.shop_id = ? AND csd.shop_code = ? AND spi.shop_id = ? AND spi.shop_code = ? AND "
					+ "(csd.bill_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) GROUP BY spi.product_id,spi.product_name,spi.sales_unit";
			preparedStatement = connection.prepareStatement(sql);
			// Parameters 1 to 4 repeat shopId and shopCode because the bill table and the
			// bill-product table are each filtered by shop; 5 and 6 are the date bounds.
			preparedStatement.setString(1, shopId);
			preparedStatement.setString(2, shopCode);
			preparedStatement.setString(3, shopId);
			preparedStatement.setString(4, shopCode);
			preparedStatement.setString(5, getFromDate());
			preparedStatement.setString(6, getToDate());
			resultSet = preparedStatement.executeQuery();
			// "##.##" keeps at most two fraction digits, drops trailing zeros and uses no
			// grouping, for example 50.0 prints as 50, 3.456 as 3.46 and 1234.5 as 1234.5.
			DecimalFormat df = new DecimalFormat("##.##");
			// Running sums for the Total row; bill, discount and after-discount sums add the raw
			// SQL values, while the purchase sum adds each row's already rounded string.
			float tBillAmt = 0 , tDiscount = 0 , tBillAmtAftDis = 0, tPurchaseAmt = 0;
			while(resultSet.next()){
				ItemWiseSaleReportDAO saleReportDAO = new ItemWiseSaleReportDAO();
				// The purchase rate is looked up per product id through the session, one call per
				// grouped row, and multiplied by the summed quantity; rate 12.5 and quantity 4
				// give a purchase amount of 50.
				float productPurchaseRate = GetProductDetailsUtil.getProductPurchaseRateById(getSessionMap(), resultSet.getString(1));
				saleReportDAO.setProductName(resultSet.getString(2));
				saleReportDAO.setUnits(resultSet.getString(3));
				saleReportDAO.setQuantity(df.format(Float.parseFloat(resultSet.getString(4))));
				saleReportDAO.setTotalPurchaseAmount(df.format(productPurchaseRate * resultSet.getFloat(4)));
				// Bill, discount, after-discount, net and tax columns are kept as the raw strings
				// SQL returns; the PDF reformats the first three with df when drawing.
				saleReportDAO.setTotalBillAmount(resultSet.getString(5));
				saleReportDAO.setTotalDiscountAmount(resultSet.getString(6));
				saleReportDAO.setTotalBillAmountAfterDiscount(resultSet.getString(7));
				saleReportDAO.setTotalGrossAmount(resultSet.getString(8));
				saleReportDAO.setTotalIGSTAmount(resultSet.getString(9));
				saleReportDAO.setTotalCGSTAmount(resultSet.getString(10));
				saleReportDAO.setTotalSGSTAmount(resultSet.getString(11));
				itemWiseSaleList.add(saleReportDAO);
				// Reparsing the formatted string makes the purchase total a sum of per-row rounded
				// values: rows of 3.456 and 1.004 contribute 3.46 and 1, giving 4.46.
				tPurchaseAmt += Float.parseFloat(saleReportDAO.getTotalPurchaseAmount());
				tBillAmt += resultSet.getFloat(5);
				tDiscount += resultSet.getFloat(6);
				tBillAmtAftDis += resultSet.getFloat(7);
			}
			setAllPurchaseAmount(String.valueOf(df.format(tPurchaseAmt)));
			setAllBillAmount(String.valueOf(df.format(tBillAmt)));
			setAllDiscount(String.valueOf(df.format(tDiscount)));
			setAllBillAmountAfterDis(df.format(tBillAmtAftDis));
			// The first statement and result set are closed and nulled before the same variables
			// are reused for the second query.
			if(resultSet != null) {
				resultSet.close(); resultSet = null;
			}
			if(preparedStatement != null) {
				preparedStatement.close(); preparedStatement = null;
			}
			// Reads every bill of the shop in the range, one row per bill, for the collection
			// figures rather than the per-product sums.
			sql = "SELECT bill_total_amount,bill_amount_received,bill_amount_retrurn FROM shop_bill_info_master WHERE shop_id = ? AND shop_code = ? AND "
					+ "(bill_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y'))";
			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setString(1, shopId);
			preparedStatement.setString(2, shopCode);
			preparedStatement.setString(3, getFromDate());
			preparedStatement.setString(4, getToDate());
			resultSet = preparedStatement.executeQuery();
			// The Float fields start null and the loop adds to them through getters, so they are
			// zeroed first; this also yields 0 totals when no bill matches.
			setTotalBilling((float) 0);
			setTotalCashCollection((float) 0);
			setTotalCollection((float) 0);
			setTotalCreditCollection((float) 0);
			setTotalCreditGiven((float) 0);
			while(resultSet.next()) {
				// Each row is one bill. A bill with a NULL amount is skipped, and the totals keep
				// what they had before that row.
				if(resultSet.getString(1) != null && resultSet.getString(2) != null && resultSet.getString(3) != null) {
					setTotalBilling(getTotalBilling() + Float.parseFloat(resultSet.getString(1)));
					float amtReceived = Float.parseFloat(resultSet.getString(2));
					float amountReturn = Float.parseFloat(resultSet.getString(3));
					// With a positive return amount the full bill total counts as cash, not the
					// amount received; otherwise the received amount is cash and the unpaid rest
					// is credit given. Total 500, received 300, return 0 adds 300 cash and 200
					// credit given; total 500, received 600, return 100 adds 500 cash and no
					// credit.
					if(amountReturn > 0) {
						setTotalCashCollection(getTotalCashCollection() + Float.parseFloat(resultSet.getString(1)));
					}else {
						setTotalCashCollection(getTotalCashCollection() + amtReceived);
						setTotalCreditGiven(getTotalCreditGiven() + (Float.parseFloat(resultSet.getString(1)) - amtReceived));
					}
				}
			}
			// SUM over customer payments in the range returns one row even when nothing matches,
			// with NULL as its value.
			sql = "SELECT SUM(payment_amount) FROM shop_customer_payment_master WHERE shop_id = ? AND shop_code = ? AND"
					+ " (entry_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y'))";
			PreparedStatement ps = connection.prepareStatement(sql);
			ps.setString(1, shopId);
			ps.setString(2, shopCode);
			ps.setString(3, getFromDate());
			ps.setString(4, getToDate());
			ResultSet rs = ps.executeQuery();
			// A NULL sum is mapped to 0 so the addition at the end does not unbox null.
			if(rs.next()) {
				try {
				if(rs.getString(1) != null) {
					setTotalCreditCollection(rs.getFloat(1));
				}else {
					setTotalCreditCollection((float) 0);
				}
				}catch (NumberFormatException e) {
				}
			}
			if(rs != null) {
				rs.close(); rs = null;
			}
			if(ps != null) {
				ps.close(); ps = null;
			}
			// Total collection is credit collected plus cash collected, e.g. 200 + 800 = 1000;
			// credit given is not part of it.
			setTotalCollection(getTotalCreditCollection()+getTotalCashCollection());
			
			// The PDF is drawn and sent only when the first query returned rows; with none,
			// nothing is written to the response and only the outer finally closes resources.
			if(itemWiseSaleList.size()>0) {
				try {
					
					// Shop name and address are printed in the page header of every page that gets
					// one.
					String name = (String)getSessionMap().get("shopnameenglish");
					String address = (String)getSessionMap().get("shopaddresseng");
					Date date = new Date();
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
					String formattedDate = dateFormat.format(date);
					// The title row appends this instant as a java.sql.Time, which prints as
					// hours:minutes:seconds.
					long t = date.getTime();
					Time time = new Time(t);

					// PDF Document
					PDDocument document = new PDDocument();
					PDPage page = null;
					// Create a new PDF page and content stream
					page = new PDPage(PDRectangle.A4);

					document.addPage(page);
					// contentStream always points at the newest page; every page break closes it
					// first because each page has its own stream and later draws must land on the
					// new page.
					PDPageContentStream contentStream = new PDPageContentStream(document, page);

					int pageCount = 1; // Start with the first page
					
					// Build Header Table
					Table.TableBuilder tableHeaderBuilder = Table.builder()
							.addColumnsOfWidth(new float[] { 585 })
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					Row dairyNameHeader = Row.builder()
							.add(TextCell.builder()
									.text(name)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0)
									.lineSpacing(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(16)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					Row addressRow = Row.builder()
							.add(TextCell.builder()
									.text(address)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0)
									.lineSpacing(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					Row reportInfo1 = Row.builder()
							.add(TextCell.builder()
									.text("Item Wise Sale Report From : " + getFromDate() + " to Date:" + getToDate()+ " " + time)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0)
									.lineSpacing(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(10)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					// The header table holds name, address and title rows in that order in one
					// 585-point column, and is reused unchanged on the page holding only the total
					// row and on the collection page.
					tableHeaderBuilder.addRow(dairyNameHeader);
					tableHeaderBuilder.addRow(addressRow);
					tableHeaderBuilder.addRow(reportInfo1);

					Table header = tableHeaderBuilder.build();
					
					// On A4, about 841.89 points tall, the page header starts at about 821.89.
					float startY = page.getMediaBox().getHeight() - PADDING20;
					float tableX = PADDING30;
					
					TableDrawer.builder().contentStream(contentStream).table(header)
							.startX(tableX).startY(startY).build()
							.draw();

					// The seven column widths sum to 585 points; every product, total and
					// page-break table below repeats the same widths so the columns line up with
					// this header row across separately drawn tables.
					Table.TableBuilder tableStockInfoBuilder = Table.builder()
							.addColumnsOfWidth(new float[] { 30,180,115,60,60,60,80 })
							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					Row stockTableHeader = Row.builder()
							.add(TextCell.builder()
									.text("SrNo")
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(0.5f)
									.lineSpacing(1f)
									.build())
							.add(TextCell.builder()
									.text("Product Name")
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.fontSize(8)
									.borderWidth(0.5f)
									.lineSpacing(0.5f)
									.build())
							.add(TextCell.builder()
									.text("Quantity")
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0.5f)
									.lineSpacing(1f)
									.build())
							.add(TextCell.builder()
									.text("Purchase amount")
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0.5f)
									.lineSpacing(1f)
									.build())
							.add(TextCell.builder()
									.text("Bill Amount")
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0.5f)
									.lineSpacing(1f)
									.build())
							.add(TextCell.builder()
									.text("Discount")
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0.5f)
									.lineSpacing(1f)
									.build())
							.add(TextCell.builder()
									.text("Amount After Discount")
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0.5f)
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.LIGHT_GRAY)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					tableStockInfoBuilder.addRow(stockTableHeader);
					Table stockReportHeaderInfo = tableStockInfoBuilder.build();

					// From here tableX is 5, and it is reused for the column header on every later
					// page.
					tableX = 5;

					// The column header sits a fixed 50 points below the top of the page header,
					// and product rows start 25 points under it at startY - 75, about 746.89 on
					// A4.
					TableDrawer.builder().contentStream(contentStream)
							.table(stockReportHeaderInfo).startX(tableX)
							.startY(startY - 50)
							.build()
							.draw();

					int srNo = 1;
					float productTableStartY = startY - 75;
					List<Row> productRows = new ArrayList<>();
					// Each iteration rebuilds a table from all rows gathered for the current page
					// to measure its height, so the fit test sees the real height of every row so
					// far.
					for(ItemWiseSaleReportDAO detailsDAO : getItemWiseSaleList()) {
						// Serial number, name, quantity with unit, purchase, bill, discount and
						// after-discount cells; the last three parse the raw SQL strings and
						// reformat them with df, while quantity and purchase were formatted when
						// collected.
						Row productRow = Row.builder()
										.add(TextCell.builder()
												.text(srNo + "")
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(0.5f)
												.lineSpacing(0.5f)
												.build())
										.add(TextCell.builder()
												.text(detailsDAO.getProductName())
												.fontSize(9)
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(0.5f)
												.lineSpacing(0.5f)
												.build())
										.add(TextCell.builder()
												.text(detailsDAO.getQuantity()+" "+detailsDAO.getUnits())
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(0.5f)
												.lineSpacing(0.5f)
												.build())
										.add(TextCell.builder()
												.text(detailsDAO.getTotalPurchaseAmount())
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(0.5f)
												.lineSpacing(0.5f)
												.build())
										.add(TextCell.builder()
												.text(df.format(Double.parseDouble(detailsDAO.getTotalBillAmount())))
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(0.5f)
												.lineSpacing(0.5f)
												.build())
										.add(TextCell.builder()
												.text(df.format(Double.parseDouble(detailsDAO.getTotalDiscountAmount())))
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(0.5f)
												.lineSpacing(0.5f)
												.build())
										.add(TextCell.builder()
												.text(df.format(Double.parseDouble(detailsDAO.getTotalBillAmountAfterDiscount())))
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(0.5f)
												.lineSpacing(0.5f)
												.build())
										.backgroundColor(Color.WHITE)
										.textColor(Color.BLACK)
										.font(PDType1Font.HELVETICA)
										.fontSize(12)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.build();
						
						productRows.add(productRow);
						
						Table.TableBuilder tempBuilder = Table.builder()
								.addColumnsOfWidth(new float[] { 30,180,115,60,60,60,80 })
								.font(PDType1Font.HELVETICA)
								.borderWidth(0.5f)
								.borderColor(Color.BLACK)
								.horizontalAlignment(HorizontalAlignment.CENTER);
						
						for (Row row : productRows) {
						    tempBuilder.addRow(row);
						}
						
						Table tempTable = tempBuilder.build();
						
						// Rows must stay above 70 points from the page bottom (PADDING50 +
						// PADDING20), about 676.89 points of rows on A4. When the new row breaks
						// that, it is taken off, the rest is drawn, a new page gets both headers,
						// and that row starts the new page's list.
						if (tempTable.getHeight() > productTableStartY - PADDING50 - PADDING20) {
						    productRows.remove(productRows.size() - 1);
						    
						    Table.TableBuilder currentPageBuilder = Table.builder()
						    		.addColumnsOfWidth(new float[] { 30,180,115,60,60,60,80 })
									.font(PDType1Font.HELVETICA)
									.borderWidth(0.5f)
									.borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);
						    
						    for (Row row : productRows) {
						        currentPageBuilder.addRow(row);
						    }

						    Table currentPageProductTable = currentPageBuilder.build();
						    
						    TableDrawer.builder()
						    	.contentStream(contentStream)
						    	.table(currentPageProductTable).startX(5).startY(productTableStartY)
								.build()
								.draw();
							
						    contentStream.close();

						    PDPage newPage = new PDPage(PDRectangle.A4);
						    document.addPage(newPage);
						    contentStream = new PDPageContentStream(document, newPage);

						    startY = newPage.getMediaBox().getHeight() - PADDING20;
						    
						    // The page-break header repeats the same name and address, but its
						    // title row uses font size 12 while the first page's uses 10.
						    Table.TableBuilder tableHeaderBuilderOtherPage = Table.builder()
									.addColumnsOfWidth(new float[] { 585 })
									.font(PDType1Font.HELVETICA)
									.borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);

							Row dairyNameHeaderOtherPage = Row.builder()
									.add(TextCell.builder()
											.text(name)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.borderWidth(0)
											.lineSpacing(0.5f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.font(PDType1Font.HELVETICA_BOLD)
									.fontSize(16)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();

							Row addressRowOtherPage = Row.builder()
									.add(TextCell.builder()
											.text(address)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.borderWidth(0)
											.lineSpacing(0.5f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.font(PDType1Font.HELVETICA_BOLD)
									.fontSize(8)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();

							Row reportInfo1OtherPage = Row.builder()
									.add(TextCell.builder()
											.text("Item Wise Sale Report From : " + getFromDate() + " to Date:" + getToDate()+ " " + time)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.borderWidth(0)
											.lineSpacing(0.5f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.font(PDType1Font.HELVETICA_BOLD)
									.fontSize(12)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();

							tableHeaderBuilderOtherPage.addRow(dairyNameHeaderOtherPage);
							tableHeaderBuilderOtherPage.addRow(addressRowOtherPage);
							tableHeaderBuilderOtherPage.addRow(reportInfo1OtherPage);

							Table headerOtherPage = tableHeaderBuilderOtherPage.build();

							TableDrawer.builder().contentStream(contentStream)
									.table(headerOtherPage).startX(PADDING30)
									.startY(startY)
									.build()
									.draw();
							
							TableDrawer.builder().contentStream(contentStream)
									.table(stockReportHeaderInfo).startX(tableX)
									.startY(startY - 50)
									.build()
									.draw();
							
							// Resets the row origin for the new page with the same 75-point offset
							// as on the first page.
							productTableStartY = startY - 75;
							
						    productRows = new ArrayList<>();
						    // The row that overflowed, already carrying its serial number, becomes
						    // the first row of the new page; srNo then advances as usual.
						    productRows.add(productRow);
						}
						srNo++;
					}

					// Add Total Row to Table
					Row totalTableInfoRow = Row.builder()
								.add(TextCell.builder()
										.text("Total")
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(0.5f)
										.lineSpacing(0.5f)
										.colSpan(3)
										.build())
								.add(TextCell.builder()
										.text(getAllPurchaseAmount())
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(0.5f)
										.lineSpacing(0.5f)
										.build())
								.add(TextCell.builder()
										.text(getAllBillAmount())
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(0.5f)
										.lineSpacing(0.5f)
										.build())
								.add(TextCell.builder()
										.text(getAllDiscount())
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(0.5f)
										.lineSpacing(0.5f)
										.build())
								.add(TextCell.builder()
										.text(getAllBillAmountAfterDis())
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(0.5f)
										.lineSpacing(0.5f)
										.build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.height(25)
								.build();
					
					// The Total row is appended to the last page's rows so it is drawn as part of
					// that table when it fits.
					productRows.add(totalTableInfoRow);
					
					Table.TableBuilder finalProductBuilder = Table.builder()
				    		.addColumnsOfWidth(new float[] { 30,180,115,60,60,60,80 })
							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
				    
				    for (Row row : productRows) {
				    	finalProductBuilder.addRow(row);
				    }

				    Table finalProductTable = finalProductBuilder.build();
					
					float finalProductTableHeight = finalProductTable.getHeight();

					// This final check keeps only PADDING50 free below the table, 20 points less
					// than the per-row check, so rows plus the total may use that extra space.
					float finalAvailableHeight = productTableStartY - PADDING50;
					
					if (finalProductTableHeight > finalAvailableHeight) {
					    
					    // If the total does not fit, the last page's product rows are drawn
					    // without it and the total alone goes on a fresh page under both headers;
					    // finalProductTable then holds only that row.
					    productRows.remove(productRows.size() - 1);
					    
					    Table.TableBuilder lastProductBuilder = Table.builder()
					    		.addColumnsOfWidth(new float[] { 30,180,115,60,60,60,80 })
								.font(PDType1Font.HELVETICA)
								.borderWidth(0.5f)
								.borderColor(Color.BLACK)
								.horizontalAlignment(HorizontalAlignment.CENTER);
					    
					    for (Row row : productRows) {
					    	lastProductBuilder.addRow(row);
					    }

					    Table lastProductTable = lastProductBuilder.build();
					    
					    TableDrawer.builder()
					    	.contentStream(contentStream)
					    	.table(lastProductTable).startX(5).startY(productTableStartY)
							.build()
							.draw();
						
					    contentStream.close();

					    PDPage newPage = new PDPage(PDRectangle.A4);
					    document.addPage(newPage);
					    contentStream = new PDPageContentStream(document, newPage);

					    startY = newPage.getMediaBox().getHeight() - PADDING20;

						// This page reuses the first page's header table, with its size-10 title.
						TableDrawer.builder().contentStream(contentStream)
								.table(header).startX(PADDING30)
								.startY(startY)
								.build()
								.draw();
						
						TableDrawer.builder().contentStream(contentStream)
								.table(stockReportHeaderInfo).startX(tableX)
								.startY(startY - 50)
								.build()
								.draw();

						productTableStartY = startY - 75;
					    
					    Table.TableBuilder totalBuilder = Table.builder()
					    		.addColumnsOfWidth(new float[] { 30,180,115,60,60,60,80 })
								.font(PDType1Font.HELVETICA)
								.borderWidth(0.5f)
								.borderColor(Color.BLACK)
								.horizontalAlignment(HorizontalAlignment.CENTER);
					    
					    totalBuilder.addRow(totalTableInfoRow);
					    
					    finalProductTable = totalBuilder.build();
					    
					}
					
					TableDrawer.builder()
				    	.contentStream(contentStream)
				    	.table(finalProductTable).startX(5).startY(productTableStartY)
						.build()
						.draw();
					
					// Bottom edge of the table just drawn, used to place the collection table.
					float productTableEndY = productTableStartY - finalProductTable.getHeight();
					
					// Build Table and Add Row for Collection Info
					Table.TableBuilder collectionRowBuilder = Table.builder()
							.addColumnsOfWidth(new float[] { 200, 130 })
							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.RIGHT);

					// Add Title "Collection Report (in Rs.)"
					Row collectionInfoRow = Row.builder()
							.add(TextCell.builder()
									.text("Collection Report (in Rs.)")
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0.5f)
									.lineSpacing(0.5f)
									.colSpan(2)
									.build())
							.backgroundColor(Color.LIGHT_GRAY)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(11)
							.horizontalAlignment(HorizontalAlignment.RIGHT)
							.height(25)
							.build();

					// Total billing here is the per-bill sum from the second query, not
					// allBillAmountAfterDis from the product rows.
					Row collectionInfoRow1 = Row.builder()
							.add(TextCell.builder()
									.text("Total Billing Amt Aft Dis")
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.add(TextCell.builder()
									.text(df.format(getTotalBilling()))
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(11)
							.height(25)
							.build();

					Row collectionInfoRow2 = Row.builder()
							.add(TextCell.builder()
									.text("Total Cash Collected")
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.add(TextCell.builder()
									.text(df.format(getTotalCashCollection()))
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(11)
							.height(25)
							.build();

					Row collectionInfoRow3 = Row.builder()
							.add(TextCell.builder()
									.text("Total Credit Collected")
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.add(TextCell.builder()
									.text(df.format(getTotalCreditCollection()))
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(11)
							.height(25)
							.build();

					Row collectionInfoRow4 = Row.builder()
							.add(TextCell.builder()
									.text("Total Credit Given")
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.add(TextCell.builder()
									.text(df.format(getTotalCreditGiven()))
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(11)
							.height(25)
							.build();

					Row collectionInfoRow5 = Row.builder()
							.add(TextCell.builder()
									.text("Total Collection")
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.add(TextCell.builder()
									.text(df.format(getTotalCollection()))
									.horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.height(25)
							.build();

					// Add all rows to the table builder
					collectionRowBuilder.addRow(collectionInfoRow);
					collectionRowBuilder.addRow(collectionInfoRow1);
					collectionRowBuilder.addRow(collectionInfoRow2);
					collectionRowBuilder.addRow(collectionInfoRow3);
					collectionRowBuilder.addRow(collectionInfoRow4);
					collectionRowBuilder.addRow(collectionInfoRow5);

					// Build the table
					Table collectionTable = collectionRowBuilder.build();
					
					float collectionTableHeight = collectionTable.getHeight();

					float gap = 10; // Space between previous table and collection table
					float bottomMargin = 50;
					// The collection table stays on this page only if it fits above a 50-point
					// bottom margin after a 10-point gap; a product table ending at 200 leaves 140
					// points.
					float collectionAvailableSpace = productTableEndY - gap - bottomMargin;

					if (collectionTableHeight <= collectionAvailableSpace) {
					    // Enough space: draw on same page
					    float collectionStartY = productTableEndY - gap;

					    TableDrawer.builder()
					        .contentStream(contentStream)
					        .table(collectionTable)
					        .startX(5)
					        .startY(collectionStartY)
					        .build()
					        .draw();
					} else {
					    // Not enough space: create new page
					    contentStream.close();

					    PDPage newPage = new PDPage(PDRectangle.A4);
					    document.addPage(newPage);
					    contentStream = new PDPageContentStream(document, newPage);

					    // Draw header again
					    float newPageStartY = newPage.getMediaBox().getHeight() - 20;

					    TableDrawer.builder()
					        .contentStream(contentStream)
					        .table(header)
					        .startX(30)
					        .startY(newPageStartY)
					        .build()
					        .draw();

					    // Start collection table just below header
					    float collectionStartY = newPageStartY - header.getHeight() - 20;

					    TableDrawer.builder()
					        .contentStream(contentStream)
					        .table(collectionTable)
					        .startX(5)
					        .startY(collectionStartY)
					        .build()
					        .draw();
					}

					// PDFBox needs every content stream closed before the document is saved.
					contentStream.close();
					// The document is saved to a temporary file, copied to the response, and the
					// file is deleted after the copy.
					File reportFile = File.createTempFile("itemwisesale-report", ".pdf");
					document.save(reportFile);
					document.close();
					
					// An inline disposition with a fixed file name asks the browser to display the
					// PDF; response must have been set through setServletResponse before this
					// runs.
					response.setHeader("Content-disposition",
							"inline; filename=itemwisesale-report.pdf");
					response.setContentType("application/pdf");
					FileInputStream fileInputStream;

					fileInputStream = new FileInputStream(reportFile);

					int i;
					OutputStream out = response.getOutputStream();
					// Copies one byte per read call until read returns -1 at end of file.
					while ((i = fileInputStream.read()) != -1) {
						out.write(i);
					}
					fileInputStream.close();
					reportFile.delete();
					out.flush();
					out.close();

				} catch (Exception e) {
					// Any failure while drawing or sending is printed and swallowed, so the method
					// returns normally with whatever output was already written.
					e.printStackTrace();
				}
				finally {
					// Closes the second query's result set and statement and the connection, then
					// nulls them so the outer finally skips them.
					if(resultSet != null)
					{
						try{
							resultSet.close();resultSet = null;
						}
						catch(SQLException e){}
					}
					if(preparedStatement != null)
					{
						try{
							preparedStatement.close();preparedStatement = null;
						}
						catch(SQLException e){}
					}
					if(connection != null)
					{
						try{
							connection.close();connection = null;
						}
						catch(SQLException e){}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Covers the paths where the PDF branch did not run, such as no product rows or a
			// failed query.
			if(resultSet != null)
			{
				try{
					resultSet.close();resultSet = null;
				}
				catch(SQLException e){}
			}
			if(preparedStatement != null)
			{
				try{
					preparedStatement.close();preparedStatement = null;
				}
				catch(SQLException e){}
			}
			if(connection != null)
			{
				try{
					connection.close();connection = null;
				}
				catch(SQLException e){}
			}
		}
	}
	
	@Override
	public void setSession(Map<String, Object> map) {
		// The cast requires the framework to pass a SessionMap; any other Map implementation
		// throws ClassCastException here.
		this.sessionMap = (SessionMap<String, Object>) map;

	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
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

	/**
	 * Both this and setResponse write the same field; whichever runs last decides where the PDF is
	 * sent.
	 */
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;

	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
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

	public List<ItemWiseSaleReportDAO> getItemWiseSaleList() {
		return itemWiseSaleList;
	}

	public void setItemWiseSaleList(List<ItemWiseSaleReportDAO> itemWiseSaleList) {
		this.itemWiseSaleList = itemWiseSaleList;
	}

	public String getAllBillAmount() {
		return allBillAmount;
	}

	public void setAllBillAmount(String allBillAmount) {
		this.allBillAmount = allBillAmount;
	}

	public String getAllDiscount() {
		return allDiscount;
	}

	public void setAllDiscount(String allDiscount) {
		this.allDiscount = allDiscount;
	}

	public String getAllBillAmountAfterDis() {
		return allBillAmountAfterDis;
	}

	public void setAllBillAmountAfterDis(String allBillAmountAfterDis) {
		this.allBillAmountAfterDis = allBillAmountAfterDis;
	}

	/**
	 * The collection getters return null until the report method has zeroed and filled the totals.
	 */
	public Float getTotalCashCollection() {
		return totalCashCollection;
	}

	public void setTotalCashCollection(Float totalCashCollection) {
		this.totalCashCollection = totalCashCollection;
	}

	public Float getTotalCreditCollection() {
		return totalCreditCollection;
	}

	public void setTotalCreditCollection(Float totalCreditCollection) {
		this.totalCreditCollection = totalCreditCollection;
	}

	public Float getTotalCreditGiven() {
		return totalCreditGiven;
	}

	public void setTotalCreditGiven(Float totalCreditGiven) {
		this.totalCreditGiven = totalCreditGiven;
	}

	public Float getTotalBilling() {
		return totalBilling;
	}

	public void setTotalBilling(Float totalBilling) {
		this.totalBilling = totalBilling;
	}

	public Float getTotalCollection() {
		return totalCollection;
	}

	public void setTotalCollection(Float totalCollection) {
		this.totalCollection = totalCollection;
	}

	public String getAllPurchaseAmount() {
		return allPurchaseAmount;
	}

	public void setAllPurchaseAmount(String allPurchaseAmount) {
		this.allPurchaseAmount = allPurchaseAmount;
	}
}
