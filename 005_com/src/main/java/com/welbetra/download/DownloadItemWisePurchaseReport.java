/*
 * Builds an item-wise purchase report as a PDF for one shop over a date range and writes it
 * straight into the HTTP response. Struts fills the session, request and response fields through
 * the Aware callbacks. downloadPurchaseReport then reads the shop identity from the session and
 * runs one grouped SQL query. It turns each result row into an ItemwisePurchaseReportDAO held in
 * the instance list, then draws that list with easytable onto A4 pages, repeating the header block
 * on each new page. The finished document is buffered in memory before being copied to the
 * response, and the JDBC resources are closed in the finally block.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ItemwisePurchaseReportDAO;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
 * Struts action; downloadPurchaseReport depends on the response and session map fields having been
 * set through the Aware callbacks before it runs.
 */
public class DownloadItemWisePurchaseReport extends ActionSupport implements SessionAware,ServletRequestAware,ServletResponseAware{

	private static final long serialVersionUID = 2231894051386352138L;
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
	 * Session set by setSession; the report reads shopId, shopCode, shopnameenglish and
	 * shopaddresseng from it.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Bound through STR_TO_DATE with '%d-%m-%Y', so both dates must arrive as dd-mm-yyyy text; the
	 * same strings are printed unchanged in the report title.
	 */
	private String fromDate;
	private String toDate;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	/**
	 * Query rows are appended here, so calling the report twice on the same instance would add the
	 * new rows after any rows already in the list.
	 */
	private List<ItemwisePurchaseReportDAO> itemWisePurchaseList = new ArrayList<ItemwisePurchaseReportDAO>();
/**
 * Queries the grouped purchase totals, fills the list, and only when it is non-empty renders and
 * streams the PDF; with no rows nothing is written to the response.
 */
public void downloadPurchaseReport() throws Exception {
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String sql = "";
		
		// Sums the raw float totals rather than the formatted strings, so rounding is applied only
		// once, when the grand total is printed.
		float totalPuchaseAmt=0f;

		Map<String, Object> session = ActionContext.getContext().getSession();
		// The database name comes from the ActionContext session, while the shop fields below come
		// from the injected sessionMap.
		String db = (String) session.get("db");
		try {

			connection = GetDBConnection.getDBConnection(db);
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			
			// Joins header and product rows on purchase_number and filters both tables by shop.
			// BETWEEN includes both end dates. Grouping by unit and name means the same product
			// bought in two units yields two rows. Only columns 1 to 4 are read below.
			sql=	"SELECT sppim.product_name,sppim.purchase_unit,SUM(sppim.puroduct_quantity),SUM(sppim.product_total_amount),SUM(sppim.product_net_amount),SUM(sppim.product_igst_amount),SUM(sppim.product_cgst_amount),SUM(sppim.product_sgst_amount)"
					+" FROM shop_purchase_info_master AS spim"
					+" INNER JOIN shop_purchase_product_info_master AS sppim ON (spim.purchase_number=sppim.purchase_number)"
					+" WHERE spim.shop_id=? AND spim.shop_code=? AND sppim.shop_id=? AND sppim.shop_code=? AND (spim.purchase_date BETWEEN STR_TO_DATE(?,'%d-%m-%Y') AND STR_TO_DATE(?,'%d-%m-%Y')) GROUP BY sppim.purchase_unit,sppim.product_name";
			
			// Placeholder order matters: 1 to 4 are the shop id and code pair repeated for each
			// table, and 5 and 6 are the from and to dates.
			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setString(1,shopId );
			preparedStatement.setString(2,shopCode);
			preparedStatement.setString(3,shopId);
			preparedStatement.setString(4,shopCode);
			preparedStatement.setString(5,getFromDate());
			preparedStatement.setString(6, getToDate());
			resultSet = preparedStatement.executeQuery();
			// Formats with at most two fraction digits and drops trailing zeros, so 12.50 prints
			// as "12.5" and 3.456 as "3.46".
			DecimalFormat df=new DecimalFormat("##.##");
			while(resultSet.next()){
				ItemwisePurchaseReportDAO purchaseReportDAO = new ItemwisePurchaseReportDAO();
				purchaseReportDAO.setProductName(resultSet.getString(1));
				purchaseReportDAO.setUnits(resultSet.getString(2));
				purchaseReportDAO.setQuantity(df.format(resultSet.getFloat(3)));
				purchaseReportDAO.setTotalAmount(df.format(resultSet.getFloat(4)));
				totalPuchaseAmt+=resultSet.getFloat(4);
				// Average rate is the summed amount divided by the summed quantity, e.g. 250 over
				// 10 gives 25.0; it is kept as a number and formatted only when drawn.
				purchaseReportDAO.setRate((resultSet.getFloat(4)/resultSet.getFloat(3)));
				getItemWisePurchaseList().add(purchaseReportDAO);
			}
		 
			if(getItemWisePurchaseList().size()>0){
				try {
					String name = (String) getSessionMap().get("shopnameenglish");
					String address = (String) getSessionMap().get("shopaddresseng");
					Date date = new Date();
					SimpleDateFormat sf = new SimpleDateFormat("dd-MM-yyyy");
					sf.format(date);
					long t = date.getTime();
					// Its toString gives the current time as HH:mm:ss, which is appended to the
					// report title.
					Time time2 = new Time(t);
					PDDocument document = new PDDocument();	
					PDPage page = null;
					PDPageContentStream contentStream = null;
					
						// First page; contentStream is replaced each time a page break creates a
						// new page.
						page = new PDPage(PDRectangle.A4);
						document.addPage(page);
						contentStream = new PDPageContentStream(document, page);
					
					int pageCount = 1;
					Table.TableBuilder  tableHeaderBuilder;	
					tableHeaderBuilder = Table.builder()
								.addColumnsOfWidth(550f)
								.font(PDType1Font.HELVETICA)
								.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
					Row dairyNameHeader = Row.builder()
							.add(TextCell.builder().text(name).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.5f).build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(16)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();
					Row addressRow = Row.builder()
							.add(TextCell.builder().text(address).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.5f).build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();
					
				
					Row reportInfo1 = Row.builder()
							.add(TextCell.builder().
									text("Item wise Purchase Details Report From Date : "+getFromDate()+" to Date: "+getToDate()+" "+time2)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0f).lineSpacing(0.5f)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(12)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();
				
					tableHeaderBuilder.addRow(dairyNameHeader);
					tableHeaderBuilder.addRow(addressRow);
					tableHeaderBuilder.addRow(reportInfo1);
					Table header = tableHeaderBuilder.build();
					// The A4 media box is about 841.89 points high, so startY is about 821.89; PDF
					// y grows upward, so every offset subtracted from it moves the drawing down
					// the page.
					float startY = (page.getMediaBox().getHeight() - 20);
					TableDrawer.builder()
							.contentStream(contentStream)
							.table(header)
							.startX(30)
							.startY(startY)
							.build()
							.draw();
					Table.TableBuilder  tableStockInfoBuilder = null;
					// Five columns totalling 540 points, drawn from x 20; the row builders below
					// reuse the same widths so the columns line up.
					tableStockInfoBuilder = Table.builder()
							.addColumnsOfWidth(50f,200f,100f,70f,120f)
							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
					// On the first page this column header is drawn as its own table at startY -
					// 50; later pages get it as the first row of the row table instead.
					Row stockTableHeader = Row.builder()
							.add(TextCell.builder().text("SrNo").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f).build())
							.add(TextCell.builder().text("Product Name").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f).build())
							.add(TextCell.builder().text("Quantity").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							.add(TextCell.builder().text("Avg. Rate").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f).build())
							.add(TextCell.builder().text("Purchase Amount").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(1f).build())
							.backgroundColor(Color.LIGHT_GRAY)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();
					tableStockInfoBuilder.addRow(stockTableHeader);
					Table stockReportHeaderInfo = tableStockInfoBuilder.build();
					TableDrawer.builder()
								.contentStream(contentStream)
								.table(stockReportHeaderInfo)
								.startX(20f)
								.startY(startY - 50.0f)
								.build()
								.draw();
					// currentY is a row budget, not a PDF coordinate: it starts at 75 on the first
					// page and 20 on later pages, and grows by 25 for each data row.
					float newStartY = 20f;
					float currentY = 75f;
					int srNo = 1;
					Table collectionInfoRowTable = null;
					Table.TableBuilder  tableStockInfoRowBuilder = null;
					tableStockInfoRowBuilder = Table.builder()
								.addColumnsOfWidth(50f,200f,100f,70f,120f)
								.font(PDType1Font.HELVETICA)
								.borderWidth(0.5f)
								.borderColor(Color.BLACK)
								.horizontalAlignment(HorizontalAlignment.CENTER);
					
					
					// The check runs before each row is added. From 75, it trips once 27 rows
					// bring the budget to 750, so the first page holds 27 rows. Later pages start
					// at 20 and hold 29 data rows under the repeated column header.
					for(ItemwisePurchaseReportDAO detailsDAO:getItemWisePurchaseList()) {
						
							// page is full: draw the collected rows and continue on a new page
							if (currentY > 740f) {
								// Rows collected so far are drawn on the full page with the old
								// stream, at startY - 70, before that stream is closed.
								collectionInfoRowTable = tableStockInfoRowBuilder.build();
								TableDrawer.builder()
										.contentStream(contentStream)
										.table(collectionInfoRowTable)
										.startX(20f)
										.startY(startY - 70.0f)
										.build()
										.draw();
								collectionInfoRowTable = null;
								tableStockInfoRowBuilder = null;
								tableStockInfoRowBuilder = Table.builder()
											.addColumnsOfWidth(50f,200f,100f,70f,120f)
											.font(PDType1Font.HELVETICA)
											.borderWidth(0.5f)
											.borderColor(Color.BLACK)
											.horizontalAlignment(HorizontalAlignment.CENTER);
								// Seeds the fresh builder with the column header so the next
								// page's table opens with column titles.
								tableStockInfoRowBuilder.addRow(stockTableHeader);
									
								pageCount++;
								
								// The current page's stream must be closed before a stream is
								// opened for the next page.
								contentStream.close();
								PDPage newPage = new PDPage(PDRectangle.A4);
								contentStream = new PDPageContentStream(document, newPage);
								currentY = newStartY;
								document.addPage(newPage);
								Table.TableBuilder  tableHeaderBuilderOtherPage = null;
								tableHeaderBuilderOtherPage = Table.builder()
											.addColumnsOfWidth(550f)
											.font(PDType1Font.HELVETICA)
											.borderColor(Color.BLACK)
											.horizontalAlignment(HorizontalAlignment.CENTER);
								Row dairyNameHeaderOtherPage = Row.builder()
											.add(TextCell.builder().text(name).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.5f).build())
											.backgroundColor(Color.WHITE)
											.textColor(Color.BLACK)
											.font(PDType1Font.HELVETICA_BOLD)
											.fontSize(16)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.build();
								Row addressRowOtherPage = Row.builder()
											.add(TextCell.builder().text(address).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.5f).build())
											.backgroundColor(Color.WHITE)
											.textColor(Color.BLACK)
											.font(PDType1Font.HELVETICA_BOLD)
											.fontSize(8)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.build();
									
								
								Row reportInfo1OtherPage = Row.builder()
											.add(TextCell.builder().
													text("Item Wise Purchase Details Report From Date : "+getFromDate()+" to Date: "+getToDate()+" "+time2)
													.horizontalAlignment(HorizontalAlignment.CENTER)
													.borderWidth(0f).lineSpacing(0.5f)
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
									
									// Redraws the same name, address and title block at the same
									// position as on the first page.
									TableDrawer.builder()
											.contentStream(contentStream)
											.table(headerOtherPage)
											.startX(30)
											.startY(startY)
											.build()
											.draw();
							}
							
							// Quantity is joined with its unit text, and the rate is formatted
							// here with the same two-digit pattern because it is stored as a
							// float.
							Row collectionTableInfoRow = Row.builder()
										.add(TextCell.builder().text(srNo+"").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0.5f).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(detailsDAO.getProductName()).fontSize(9).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(detailsDAO.getQuantity()+" "+detailsDAO.getUnits()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(df.format(detailsDAO.getRate())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
										.add(TextCell.builder().text(detailsDAO.getTotalAmount()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
										.backgroundColor(Color.WHITE)
										.textColor(Color.BLACK)
										.font(PDType1Font.HELVETICA)
										.fontSize(12)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.height(25f)
										.build();
							
							tableStockInfoRowBuilder.addRow(collectionTableInfoRow);
							currentY += 25f;
							srNo++;
					
					} 
					// "Total" spans the first four columns so the grand total lands under the
					// Purchase Amount column.
					Row totalTableInfoRow = Row.builder()
							.add(TextCell.builder().text("Total").colSpan(4).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
							.add(TextCell.builder().text(df.format(totalPuchaseAmt)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(12)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(25f)
							.build();
				
					tableStockInfoRowBuilder.addRow(totalTableInfoRow);
					collectionInfoRowTable = tableStockInfoRowBuilder.build();
					// Draws whatever the builder holds at startY - 63: either the first-page rows
					// under the separately drawn column header, or a later page's rows after its
					// own header row, followed by the total.
					TableDrawer.builder()
							.contentStream(contentStream)
							.table(collectionInfoRowTable)
							.startX(20f)
							.startY(startY - 63.0f)
							.build()
							.draw();
					
						// The stream is closed before saving; the document is saved into memory
						// and closed before anything is sent.
						contentStream.close();
						ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
						document.save(pdfBytes);
						document.close();
						// Inline disposition asks the browser to display the PDF, with
						// purchase-report.pdf as the suggested name.
						response.setHeader("Content-disposition", "inline; filename=purchase-report.pdf");
						response.setContentType("application/pdf");
						ByteArrayInputStream fileInputStream = new ByteArrayInputStream(pdfBytes.toByteArray());
					
						OutputStream out = response.getOutputStream();
						int i;
						// Copies the buffered bytes to the response one at a time until read
						// returns -1.
						while ((i = fileInputStream.read()) != -1) {
							out.write(i);
						}
						fileInputStream.close();
						out.flush();
						out.close();
				} catch (Exception e) {
					// Any failure while building or sending the PDF is only printed; the method
					// returns normally and the finally block still runs, though the response may
					// already be partly written.
					e.printStackTrace();
				} 
			}

		} catch (SQLException e) {
			// SQL failures are printed and not rethrown, so the caller sees no error.
			e.printStackTrace();
		}finally {
			// Resources are closed in reverse order of opening, and each close failure is ignored
			// so it cannot stop the later closes.
			if (resultSet != null) {
				try {
					resultSet.close();
					resultSet=null;
				} catch (SQLException e) {
				}
			}

			if (preparedStatement != null) {
				try {
					preparedStatement.close();
					preparedStatement=null;
				} catch (SQLException e) {
				}
			}

			if (connection != null) {
				try {
					connection.close();
					connection=null;
				} catch (SQLException e) {
				}
			}
		}
	}

	public void setSession(Map<String, Object> map) {
		// Cast to SessionMap so the typed session map getter works; a map of another class would
		// fail here with a ClassCastException.
		sessionMap = (SessionMap) map;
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
	 * Aware callback writing the same field as setResponse; the PDF is written to whichever
	 * response was set last.
	 */
	public void setServletResponse(HttpServletResponse httpServletResponse) {
		this.response = httpServletResponse;
	}

	public void setServletRequest(HttpServletRequest httpServletRequest) {
		this.request = httpServletRequest;
	}

	public List<ItemwisePurchaseReportDAO> getItemWisePurchaseList() {
		return itemWisePurchaseList;
	}

	public void setItemWisePurchaseList(
			List<ItemwisePurchaseReportDAO> itemWisePurchaseList) {
		this.itemWisePurchaseList = itemWisePurchaseList;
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

}
