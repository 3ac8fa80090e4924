/*
 * Builds a delivery challan PDF for one challan and streams it back in the HTTP response, as a
 * Struts action whose only work is done in printChallanOnly. The method takes the database and
 * shop from the session map, or from a decrypted key parameter, loads the challan master row into
 * challanInfoDAO and its product rows into productInfoList, and sums the line amounts. It then
 * branches on language and challanPrintType: only ENGLISH with A5 or A4 produces output. Each
 * branch looks up the customer, lays out easytable tables on PDFBox pages, starts a new page
 * whenever the running Y position falls below 250, saves the document to a temporary file and
 * copies it to the response. The session map must be injected through setSession(Map) before the
 * method runs, and its shop_settings, bank_details, logo and shop text entries decide what is
 * printed.
 */
package com.welbetra.print;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ChallanInformationDAO;
import com.welbetra.DAO.ChallanProductInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;
import com.welbetra.resource.NumberToWordsConverter;
import com.welbetra.utils.GetCustomerCreditAmountById;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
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
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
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
 * Holds the request inputs (challan number, date, print type, language, key) and the loaded
 * challan data as instance state. printChallanOnly fills challanInfoDAO and productInfoList and
 * then reads them back while drawing, so one instance serves one print request and the fields are
 * replaced on every call.
 */
public class ChallanPrintOnlyType2 extends ActionSupport implements SessionAware {


	private static final long serialVersionUID = -1414976236123269184L;

	private HttpSession session;
	/**
	 * Session attributes injected through setSession(Map). They supply db, shopId, shopCode,
	 * shop_settings, bank_details, logo byte arrays, the QR blob and the shop name, address and
	 * contact texts. printChallanOnly dereferences this map on its first lines, so it must be set
	 * before the call or the method fails at once.
	 */
	private SessionMap<String, Object> sessionMap; 

	/**
	 * Replaced with a new object at the start of every print. It is filled from the first matching
	 * master row and read later for the customer name and id, the payment type, the challan-by
	 * value, the date line and the comments.
	 */
	private ChallanInformationDAO challanInfoDAO = null;
	/**
	 * Rebuilt on every print in the order of the product query, which sorts by entry_id. That
	 * order gives the Sr No numbering, and the list size drives both the row count and the page
	 * breaks.
	 */
	private List<ChallanProductInfoDAO> productInfoList = null;

	/**
	 * Public fields, and both are overwritten inside printChallanOnly from ServletActionContext.
	 * Values placed here beforehand through the setters are therefore not the ones used to write
	 * the PDF.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;

	/**
	 * Bound as the first parameter of both challan queries and printed after "Challan No:". When
	 * key is present it is replaced by the first field of the decrypted key.
	 */
	private String challanNumber;
	/**
	 * Compared exactly with "A5" or "A4". Any other value, or a language other than ENGLISH, lets
	 * the method finish without writing any PDF to the response.
	 */
	private String challanPrintType;
	/**
	 * Optional encrypted token. When it is non-empty it is decrypted and split on '#' into challan
	 * number, shop id and shop code, and the database name is switched to a fixed value.
	 */
	private String key;
	/**
	 * Must be exactly "ENGLISH" for either layout to run. A null value throws inside the try
	 * block, and that exception is only printed.
	 */
	private String language;

	/**
	 * Only a date despite the name: both queries bind it to STR_TO_DATE(?,'%d-%m-%Y'). It must
	 * therefore be day-month-year joined by hyphens, and a challan with the right number but a
	 * different date is not found.
	 */
	private String challanDateTime;

	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);

	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	/**
	 * Background colour of the item table header rows in both layouts.
	 */
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);

	private static final float PADDING10 = 10;
	/**
	 * Left margin for every table and the gap between the page top and startY. On A5 this gives
	 * startY = 595.28 - 20 = 575.28, and on A4 it gives 841.89 - 20 = 821.89.
	 */
	private static final float PADDING20 = 20;
	private static final float PADDING30 = 30;





	/**
	 * Runs the whole print in one pass: load data, compute totals, build and draw tables, then
	 * save and stream the PDF. It writes nothing when no master row matches or the language and
	 * print type are unsupported. SQL, I/O and other exceptions are caught and printed, and the
	 * finally block always tries to close the result set, statement and connection.
	 */
	public void printChallanOnly() {

		// Set only when the master query returns at least one row, and it gates all of the
		// settings and PDF work below.
		boolean isChallanNumberFound = false;
		// Used only by the A4 branch for per-line numbers. The pattern "##.##" keeps at most two
		// decimals and drops trailing zeros, so 9.0 prints as 9 and 2.5 prints as 2.5.
		DecimalFormat df = new DecimalFormat("##.##");

		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		String sql = "";

		// Session values serve as the defaults for database, shop id and shop code. The key block
		// below may override all three.
		String db = (String)this.getSessionMap().get("db");
		String shopId = (String)this.getSessionMap().get("shopId");
		String shopCode = (String)this.getSessionMap().get("shopCode");

		try {
			// Encrypted parameter
			if(this.getKey() != null && !this.getKey().equals("")) {
				// The decrypted text is split on '#' as challanNumber#shopId#shopCode. Fewer than
				// three parts throws ArrayIndexOutOfBoundsException, which the empty catch
				// absorbs. In that case whichever values were already assigned stay assigned and
				// processing continues.
				String actualKey = EncryptionDecryption.decrypt(this.getKey());
				String[] keyData = actualKey.split("#");
				this.setChallanNumber(keyData[0]);
				shopId = keyData[1];
				shopCode = keyData[2];
				// A key-based print always uses this fixed database name, whatever db the session
				// holds.
				db = "reallinkshop";

			}

		}catch (Exception e) {


		}

		String billDateTime="";

		try {
			// New holders are created on every call, so rows from an earlier print on the same
			// instance are not mixed into this one.
			this.challanInfoDAO = new ChallanInformationDAO();
			this.productInfoList = new ArrayList<ChallanProductInfoDAO>();

			// One connection for the chosen database is shared by all three queries (master,
			// products, customer). It is closed only in the finally block.
			connection = GetDBConnection.getDBConnection(db);
			// The master row is matched on number, shop id, shop code and calendar date. The date
			// comes back as dd-mm-yyyy and the time as 12-hour hh:mm with AM/PM, and the two are
			// joined into the date line printed on the challan.
			sql = "SELECT DATE_FORMAT(challan_date,'%d-%m-%Y'),TIME_FORMAT(challan_time,'%h:%i %p'),payment_type,customer_id,customer_name,transportation_charges,comments,challan_total_amount,challan_amount_received,challan_by FROM shop_challan_info_master "
					+ "WHERE challan_number = ? AND shop_id = ? AND shop_code = ? AND challan_date = STR_TO_DATE(?,'%d-%m-%Y') ";
			preparedStatement = connection.prepareStatement(sql);
			preparedStatement.setString(1, this.getChallanNumber());
			preparedStatement.setString(2,shopId);
			preparedStatement.setString(3, shopCode);
			preparedStatement.setString(4, getChallanDateTime());
			resultSet = preparedStatement.executeQuery();
			// Moves to the last row so getRow gives the row count, then beforeFirst rewinds so the
			// next() below reads the first row. A count of zero leaves isChallanNumberFound false,
			// and no PDF is produced.
			resultSet.last();
			int rowCount = resultSet.getRow();
			resultSet.beforeFirst();
			if(rowCount > 0) {
				// Maps a unit code to its short English name. Each product row looks it up with
				// the raw sales_unit value, and A5 prints the result after the quantity.
				Map<String,String> unitShortName = GetListResource.GetUnitShortEnglishName();

				isChallanNumberFound = true;
				// Only the first matching row is read, even when several master rows match.
				if(resultSet.next()) {
					billDateTime = resultSet.getString(1) + " " + resultSet.getString(2);
					this.getChallanInfoDAO().setChallanDate(resultSet.getString(1) + " " + resultSet.getString(2));
					this.getChallanInfoDAO().setChallanNumber(challanNumber);
					this.getChallanInfoDAO().setPaymentType(resultSet.getString(3));
					this.getChallanInfoDAO().setCustId(resultSet.getString(4));
					// customer_name holds hyphen-separated parts, for example "A-B-C". Part 1 (B)
					// becomes the name and part 2 (C) the mobile. A value with fewer than three
					// parts throws and ends the print through the outer catch.
					this.getChallanInfoDAO().setCustomerName(resultSet.getString(5).split("-")[1]);
					this.getChallanInfoDAO().setCustomerMobile(resultSet.getString(5).split("-")[2]);
					// Stored as the raw string. The totals printed on the challan are summed from
					// the product rows below instead.
					this.getChallanInfoDAO().setTotalChallanAmount(resultSet.getString(8));
					this.getChallanInfoDAO().setChallanBy(resultSet.getString(10));
					this.getChallanInfoDAO().setComments(resultSet.getString(7));

				}

				// Closed before these variables are reused for the product query, so the first
				// statement's resources are released rather than dropped.
				if(resultSet!=null) {
					resultSet.close();
					resultSet = null;
				}

				if(preparedStatement!=null) {
					preparedStatement.close();
					preparedStatement = null;
				}
				// Joins each challan product row to its product master row to get the HSN code and
				// short code. Both tables are filtered by the same shop id and code, which is why
				// bind positions 2 to 5 repeat them. Rows come back in entry_id order.
				sql = "SELECT challanProductInfo.product_name,challanProductInfo.product_name_in_marathi,challanProductInfo.sales_unit,challanProductInfo.id_tax_table,"
						+ "challanProductInfo.sales_rate,challanProductInfo.product_quantity,challanProductInfo.discount_percentage,challanProductInfo.discount_ruppees,challanProductInfo.product_total_amount,"
						+ "challanProductInfo.product_total_amount_aft_discount,challanProductInfo.product_net_amount,challanProductInfo.product_igst_amount,challanProductInfo.product_cgst_amount,challanProductInfo.product_sgst_amount,"
						+ "challanProductInfo.making_labor_charge,productInfo.hsn_sac_code,productInfo.product_short_code,challanProductInfo.product_batch_id,challanProductInfo.product_expiry_date "
						+ "FROM shop_challan_product_info_master AS challanProductInfo "
						+ "INNER JOIN shop_product_master AS productInfo ON challanProductInfo.product_id = productInfo.product_id "
						+ "WHERE challanProductInfo.challan_number = ? AND challanProductInfo.shop_id = ? AND challanProductInfo.shop_code = ? AND "
						+ "productInfo.shop_id = ? AND productInfo.shop_code = ? AND "
						+ "challanProductInfo.challan_date = STR_TO_DATE(?,'%d-%m-%Y') "
						+ "ORDER BY challanProductInfo.entry_id";



				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1, this.getChallanNumber());
				preparedStatement.setString(2,shopId);
				preparedStatement.setString(3, shopCode);
				preparedStatement.setString(4,shopId);
				preparedStatement.setString(5, shopCode);
				preparedStatement.setString(6, getChallanDateTime());
				resultSet = preparedStatement.executeQuery();
				// One ChallanProductInfoDAO per product row, filled column by column in the SELECT
				// order. Changing the column list means renumbering every getter index.
				while(resultSet.next()) {
					ChallanProductInfoDAO challanProductInfoDAO = new ChallanProductInfoDAO();
					challanProductInfoDAO.setProductName(resultSet.getString(1));
					challanProductInfoDAO.setProductNameMarathi(resultSet.getString(2));
					challanProductInfoDAO.setSalesUnit(resultSet.getString(3));
					challanProductInfoDAO.setTaxId(resultSet.getString(4));
					// Numeric columns are read with getFloat, and JDBC returns 0 for a SQL NULL.
					challanProductInfoDAO.setSalesRate(resultSet.getFloat(5));
					challanProductInfoDAO.setQuantity(resultSet.getFloat(6));
					challanProductInfoDAO.setDiscountPecentage(resultSet.getFloat(7));
					challanProductInfoDAO.setDiscountRupees(resultSet.getFloat(8));
					challanProductInfoDAO.setAmount(resultSet.getFloat(9));
					challanProductInfoDAO.setAmountAfterDiscount(resultSet.getFloat(10));
					// grossAmount holds product_net_amount. A4 prints it as the taxable amount and
					// uses it to derive the unit price.
					challanProductInfoDAO.setGrossAmount(resultSet.getFloat(11));
					challanProductInfoDAO.setIgst(resultSet.getFloat(12));
					challanProductInfoDAO.setCgst(resultSet.getFloat(13));
					challanProductInfoDAO.setSgst(resultSet.getFloat(14));

					//Unit Short Name
					challanProductInfoDAO.setSalesUnitShortName(unitShortName.get(resultSet.getString(3)));
					// The making/labor charge is shown only by the A5 layouts that include the
					// making column.
					challanProductInfoDAO.setMakingLaborCharge(resultSet.getFloat(15));
					challanProductInfoDAO.setHsnCode(resultSet.getString(16));
					challanProductInfoDAO.setProductCode(resultSet.getString(17));
					challanProductInfoDAO.setBatchId(resultSet.getString(18));
					challanProductInfoDAO.setExpiryDate(resultSet.getString(19));

					// The per-line discount is derived from the two amounts. For example, amount
					// 500 and amount after discount 450 give 50.
					challanProductInfoDAO.setProductTotalDiscount(resultSet.getFloat(9) - resultSet.getFloat(10));

					// Added to the list before the tax fields are set. The list holds the same
					// object, so the setters that follow still update the listed entry.
					this.getProductInfoList().add(challanProductInfoDAO);
					// Looks up the tax name and percentage for the id_tax_table value, passing the
					// session map. A missing or non-numeric TAX-PERCENTAGE makes parseFloat throw,
					// which ends the whole print.
					Map<String,String> taxInfo = GetListResource.GetTaxNamePercentage(resultSet.getString(4),this.getSessionMap());
					String taxName = taxInfo.get("TAX-NAME");
					String taxPercentage = taxInfo.get("TAX-PERCENTAGE");
					challanProductInfoDAO.setTaxName(taxName);
					// A4 prints this percentage and splits it in half for the SGST and CGST rate
					// columns.
					challanProductInfoDAO.setTaxPercentage(Float.parseFloat(taxPercentage));



				}
			}
			// End Get Challan Info And Products Info

			if(isChallanNumberFound) {
				// Every setting read here is later compared with equals("TRUE") without a null
				// check. All these keys must therefore exist in shop_settings, or a
				// NullPointerException ends the print.
				HashMap<String, String> shopSettingsMap = (HashMap<String, String>)this.getSessionMap().get("shop_settings");
				String addDiscountColumnString = shopSettingsMap.get("add_discount_column_to_bill");
				String addQRCodeString = shopSettingsMap.get("add_QR_code_to_bill");
				String addGSTNumberString = shopSettingsMap.get("add_gst_number_to_bill");
				String addCustCreditAmtSettings = shopSettingsMap.get("add_credit_amount_to_bill");
				String billMessageFont = shopSettingsMap.get("bill_message_font");
				String showTotalQuantitySettings = shopSettingsMap.get("show_total_quantity");
				String addMakingLaborColumn = shopSettingsMap.get("add_making_charge_column");
				String addIntroLine = shopSettingsMap.get("add_header_intro_line");
				String addPageHeaderString = shopSettingsMap.get("add_page_header_default");
				boolean addCustomerCreditAmountToBill = false;
				boolean addDiscountColumn = false;
				boolean addQRCode = false;
				boolean addShortUnit = false;
				boolean addGSTNumber = false;
				boolean showTotalQuantity = false;
				boolean addPageHeader = false;


				// Each flag becomes true only for the exact upper-case string TRUE, and any other
				// value counts as false.
				if(addPageHeaderString.equals("TRUE")) {
					addPageHeader = true;
				}

				if(showTotalQuantitySettings.equals("TRUE")) {
					showTotalQuantity = true;
				}


				if(addCustCreditAmtSettings.equals("TRUE")){
					addCustomerCreditAmountToBill = true;
				}
				if(addDiscountColumnString.equals("TRUE")){
					addDiscountColumn = true;
				}
				if(addQRCodeString.equals("TRUE")){
					addQRCode = true;
				}

				if(addGSTNumberString.equals("TRUE")){
					addGSTNumber = true;
				}

				String gstNum = (String)this.getSessionMap().get("shopgstnumber");

				float floatTotalAmount = 0;
				float floatTotalDiscount = 0;
				float floatTotalAmtAfterDiscount = 0;
				float totalQuantity = 0;

				ChallanProductInfoDAO informationDAO = null;

				// Sums over all product rows before any layout. floatTotalAmtAfterDiscount becomes
				// the grand total printed by both layouts and converted to words; for example,
				// lines of 450 and 300 give 750.
				for(Iterator<ChallanProductInfoDAO> infoDAOIterator = this.getProductInfoList().iterator();infoDAOIterator.hasNext();) {
					ChallanProductInfoDAO infoDAO = infoDAOIterator.next();
					floatTotalAmount	= floatTotalAmount + infoDAO.getAmount();
					floatTotalAmtAfterDiscount	= floatTotalAmtAfterDiscount + infoDAO.getAmountAfterDiscount();
					floatTotalDiscount	= floatTotalDiscount + ( infoDAO.getQuantity() * infoDAO.getDiscountRupees() );
					totalQuantity = totalQuantity + infoDAO.getQuantity();
				}


				// Generate Bill In PDF Format using PDFBox
				this.response = ServletActionContext.getResponse();
				// Request and response come from the current Struts action context.
				this.request = ServletActionContext.getRequest();
				// Server directory of /images/. It receives the QR file and the temporary PDF, so
				// it must be writable.
				String path = this.getRequest().getSession().getServletContext().getRealPath("/images/");

				/*---------------------------------- Start English A5 ----------------------------------------- */

				if(this.getLanguage().equals("ENGLISH") && this.getChallanPrintType().equals("A5")) {

					// A5 branch. bank_details supplies the values of the bank rows, and its get
					// calls are made without a null check on the map.
					HashMap<String,String> bankDetails = (HashMap<String,String>)this.getSessionMap().get("bank_details");
					String custMobile = "";
					String custAddress  = "";
					float totalDiscountAmt = 0;
					// Closes the product query before the customer lookup reuses the same
					// variables.
					if(resultSet!=null) {
						resultSet.close();
						resultSet = null;
					}

					if(preparedStatement!=null) {
						preparedStatement.close();
						preparedStatement = null;
					}

					// Looks up the customer by the name parsed from the master row plus the
					// customer id and shop. If nothing matches, mobile and address stay empty
					// strings. If several rows match, the last one read wins.
					sql = "SELECT mobile_number,billing_address FROM shop_customer_master " + 
							"WHERE customer_name = ? " + 
							"AND customer_id = ? " + 
							"AND shop_id = ? " + 
							"AND shop_code = ?";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, this.getChallanInfoDAO().getCustomerName());
					preparedStatement.setString(2, this.getChallanInfoDAO().getCustId());
					preparedStatement.setString(3,shopId);
					preparedStatement.setString(4, shopCode);
					resultSet = preparedStatement.executeQuery();
					// Only the final row's values survive the loop.
					while(resultSet.next()) {
						custMobile = resultSet.getString(1);
						custAddress = resultSet.getString(2);
					}

					// Pdf
					PDDocument document = new PDDocument();
					PDPage page = null;
					int size = this.getProductInfoList().size();
					// A5 sheet size in points (148 x 210 mm at 72 points per inch): about 421 wide
					// and 595 high. Continuation pages use the same size.
					page = new PDPage(new PDRectangle(420.9449f, 595.2756f));

					// The first page is added before drawing. Later pages are appended in order as
					// the item loop overflows.
					document.addPage(page);




					// Both TrueType files are read from the web app's /fonts folder and embedded
					// as subsets, because the third argument to load is true. Item, total and
					// footer rows use these fonts, while the header and info tables use standard
					// Helvetica.
					File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf")); 
					File fontFileBold = new File(request.getSession().getServletContext().getRealPath("/fonts/nirmala-bold.ttf"));
					TrueTypeFont ttf1 = new TTFParser().parse(fontFile);
					// The parsed TrueTypeFont objects stay open until after save, because the
					// subsets are built when the document is written.
					PDFont fontMarathi = PDType0Font.load(document, ttf1, true); 

					TrueTypeFont ttf2 = new TTFParser().parse(fontFileBold);
					PDFont fontMarathiBold = PDType0Font.load(document, ttf2, true); 



					// Content stream for the current page. It is replaced at each page break and
					// must be closed before the document is saved.
					PDPageContentStream contentStream = new PDPageContentStream(document, page);

					PDImageXObject pdImageQRCode = null; 
					PDImageXObject pdImageLeftLogoImage = null; 
					PDImageXObject pdImageRightLogoImage = null;

					Blob leftLogoImageBlob = null;
					Blob rightLogoImageBlob = null;

					InputStream leftLogoIS = null;
					InputStream rightLogoIS = null;


					Blob blob = (Blob)this.getSessionMap().get("qr_image_bolb");
					String headIntroLineContent = (String)this.getSessionMap().get("headintroline");


					// Logo images come from byte arrays kept in the session. createFromByteArray
					// works out the image format from the bytes themselves.
					if(shopSettingsMap.get("add_left_side_logo").equals("TRUE")) {

						byte[]  leftLogoBytes = (byte[]) this.getSessionMap().get("left_logo_image_array"); 
						pdImageLeftLogoImage = PDImageXObject.createFromByteArray(document, leftLogoBytes, "leftLogo"); 
					}



					// The right logo follows the same rule as the left one, using
					// right_logo_image_array.
					if(shopSettingsMap.get("add_right_side_logo").equals("TRUE")) {
						byte[]  rightLogoBytes = (byte[]) this.getSessionMap().get("right_logo_image_array");
						pdImageRightLogoImage = PDImageXObject.createFromByteArray(document, rightLogoBytes, "rightLogo");

					}


					// The QR blob from the session is copied in 1 KB chunks to a file named after
					// the shop id under /images. That file is then loaded into the document and
					// left in place afterwards.
					if(blob != null) {
						InputStream in = blob.getBinaryStream();

						File qrFile = new File(path + "/" + shopId + "qr.jpeg");
						FileOutputStream out = new FileOutputStream(qrFile);


						byte[] buffer = new byte[1024];
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
						in.close();
						out.close();

						pdImageQRCode = PDImageXObject.createFromFile(path + "/" + shopId + "qr.jpeg",document);
					}

					// Header Table
					Table.TableBuilder tableHeaderBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {380})
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					// Header rows are added in this order: title, shop name, optional intro line,
					// address, contact. The built table is kept so continuation pages can draw it
					// again.
					Row billType = Row.builder()
							.add(TextCell.builder().text("DELIVERY CHALLAN").fontSize(10)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(0f)
									.borderWidthLeft(0f)
									.borderWidthRight(0f)
									.borderWidthBottom(0.5f)
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					// The shop name comes from the session text shopnameenglish and is printed at
					// size 15 between side borders only.
					Row headerRow = Row.builder()
							.add(TextCell.builder().text((String)this.getSessionMap().get("shopnameenglish")).fontSize(15)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.0f)
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row addressRow = Row.builder()
							.add(TextCell.builder().text((String)this.getSessionMap().get("shoponelineaddress")).fontSize(9)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.0f) 
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row mobileRow = Row.builder()
							.add(TextCell.builder().text("Contact: " +(String)this.getSessionMap().get("shopcustcarenumber")).fontSize(9)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.5f)
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();


					// The intro line goes between the shop name and the address. The header then
					// grows one row, and several Y offsets below shift by 20 points when
					// add_header_intro_line is TRUE.
					tableHeaderBuilder.addRow(billType);
					tableHeaderBuilder.addRow(headerRow);

					// The intro text comes from the session key headintroline.
					if(addIntroLine.equals("TRUE")) {
						Row headerIntroRow = Row.builder()
								.add(TextCell.builder().text(headIntroLineContent).fontSize(9)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidthLeft(.5f)
										.borderWidthRight(.5f)
										.borderWidthBottom(.0f) 
										.lineSpacing(1f)
										.build())
								.backgroundColor(Color.WHITE)
								.font(PDType1Font.HELVETICA_BOLD)
								.textColor(Color.BLACK)
								.build();
						tableHeaderBuilder.addRow(headerIntroRow);
					}

					// The contact row closes the header with a bottom border.
					tableHeaderBuilder.addRow(addressRow);
					tableHeaderBuilder.addRow(mobileRow);


					// Print Header
					Table header = tableHeaderBuilder.build();
					// Calculate starting Y position
					float startY = page.getMediaBox().getHeight() - PADDING20;



					// The first page draws the header only when add_page_header_default is TRUE.
					// Without it, the larger offsets below start the content lower on the page.
					if(addPageHeader) {
						TableDrawer.builder()
						.contentStream(contentStream)
						.table(header)
						.startX(PADDING20)
						.startY(startY)
						.build()
						.draw();
					}


					// Table For Bill Info
					Table.TableBuilder tableBillInfoBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {30,30,40,60})
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					// The bill info table is 160 points wide (30+30+40+60) and drawn at x=240, so
					// it ends at 400 on the 421-point sheet. It sits to the right of the 220-point
					// customer box drawn from x=20.
					Row billInfoRow1 = Row.builder()
							.add(TextCell.builder().text("Challan No:" + this.getChallanNumber()).colSpan(2).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.add(TextCell.builder().text("Challan By").fontSize(6)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.add(TextCell.builder().text(this.getChallanInfoDAO().getChallanBy()).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					// The date cell spans all four columns and shows the formatted date and time
					// read from the master row.
					Row billInfoRow2 = Row.builder()
							.add(TextCell.builder().colSpan(4).text("Date:" + this.getChallanInfoDAO().getChallanDate()).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					// The label spans three columns, leaving the 60-point column for the payment
					// type value.
					Row billInfoRow3 = Row.builder()
							.add(TextCell.builder().text("Payment Type").colSpan(3).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.add(TextCell.builder().text(this.getChallanInfoDAO().getPaymentType()).fontSize(7)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					tableBillInfoBuilder.addRow(billInfoRow1);
					tableBillInfoBuilder.addRow(billInfoRow2);
					tableBillInfoBuilder.addRow(billInfoRow3);



					// Print BillInfo Table Info
					Table billInfoTable = tableBillInfoBuilder.build();

					// With the header, the info boxes start 70 points below startY, which is
					// 575.28 - 70 = 505.28. With the intro row they start 90 below.
					float currentY = startY - 70;

					if(addIntroLine.equals("TRUE")) {
						// The extra 20 points make room for the intro row in the header.
						currentY = startY - 90;
					}
					// Checked last, so having no header overrides the intro offset and puts the
					// boxes at 575.28 - 140 = 435.28.
					if(!addPageHeader) {
						currentY = startY - 140;
					}
					// Bill info is drawn at currentY, which also serves as the starting point of
					// the running row position used for page breaks.
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(billInfoTable)
					.startX(240)
					.startY(currentY)
					.build()
					.draw();

					// Print Customer Info
					Table.TableBuilder tableCustInfoBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {220});

					// The customer box has one column 220 wide. The name comes from the master
					// row, and the mobile and address come from the customer lookup.
					Row custInfoRow1 = Row.builder()
							.add(TextCell.builder().text("Customer Name : " + this.getChallanInfoDAO().getCustomerName()).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidthLeft(.5f)
									.borderWidthTop(.5f)
									.borderWidthRight(.5f)
									.lineSpacing(.5f)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row custInfoRow2 = Row.builder()
							.add(TextCell.builder().text("Mobile : " + custMobile).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.lineSpacing(.5f)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row custInfoRow3 = Row.builder()
							.add(TextCell.builder().text("Address : " + custAddress).fontSize(8)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.5f)
									.lineSpacing(.5f)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					tableCustInfoBuilder.addRow(custInfoRow1);
					tableCustInfoBuilder.addRow(custInfoRow2);
					tableCustInfoBuilder.addRow(custInfoRow3);

					Table custInfoTable = tableCustInfoBuilder.build();

					// Drawn at the same Y as the bill info table, so the two boxes are top-aligned
					// side by side.
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(custInfoTable)
					.startX(PADDING20)
					.startY(currentY)
					.build()
					.draw();

					// Big Table For Bill Items
					Table.TableBuilder tableItemInfoBuilder = null;

					Row inteInfoHeaderRow = null;



					//					Start check whether to add making charges column to bill

					if(addMakingLaborColumn.equals("FALSE")) {
						//						Start check whether check discount column to the bill
						if(addDiscountColumn) {

							// There are four column sets, one for each combination of the
							// making-charge and discount columns. Each set sums to 380 points so
							// the item table lines up with the header, for example
							// 25+155+45+45+45+65 = 380.
							tableItemInfoBuilder = Table.builder()
									.addColumnsOfWidth(new float[] {25,155,45,45,45,65});

							inteInfoHeaderRow = Row.builder()
									.add(TextCell.builder().text("Sr No").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Items").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Rate").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Quantity").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Discount").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Amount").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.backgroundColor(GRAY_LIGHT_3)
									.font(PDType1Font.HELVETICA_BOLD)
									.textColor(Color.BLACK)
									.build();
							// The header row is kept in inteInfoHeaderRow so the same Row can be
							// added again at the top of each continuation page's table.
							tableItemInfoBuilder.addRow(inteInfoHeaderRow);
							//							End check whether check discount column to the bill
						} else {

							// Without discount or making columns there are five columns:
							// 25+165+55+55+80 = 380.
							tableItemInfoBuilder = Table.builder()
									.addColumnsOfWidth(new float[] {25,165,55,55,80});

							inteInfoHeaderRow = Row.builder()
									.add(TextCell.builder().text("Sr No").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Items").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Rate").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Quantity").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())							
									.add(TextCell.builder().text("Amount").fontSize(8)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.backgroundColor(GRAY_LIGHT_3)
									.font(PDType1Font.HELVETICA_BOLD)
									.textColor(Color.BLACK)
									.build();
							tableItemInfoBuilder.addRow(inteInfoHeaderRow);
						}
					} else {
						if(addDiscountColumn) {
							// Making and discount together give seven columns,
							// 25+120+45+45+45+45+55 = 380. The header font drops to 6 and 5 to fit
							// the narrower columns.
							tableItemInfoBuilder = Table.builder()
									.addColumnsOfWidth(new float[] {25,120,45,45,45,45,55});

							inteInfoHeaderRow = Row.builder()
									.add(TextCell.builder().text("Sr No").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Items").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Rate").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Quantity").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Making / Labor Charges").fontSize(5)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Discount").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Amount").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.backgroundColor(GRAY_LIGHT_3)
									.font(PDType1Font.HELVETICA_BOLD)
									.textColor(Color.BLACK)
									.build();
							tableItemInfoBuilder.addRow(inteInfoHeaderRow);
						}else {

							// The making column without discount gives six columns,
							// 25+135+55+55+55+55 = 380.
							tableItemInfoBuilder = Table.builder()
									.addColumnsOfWidth(new float[] {25,135,55,55,55,55});

							inteInfoHeaderRow = Row.builder()
									.add(TextCell.builder().text("Sr No").fontSize(7)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Items").fontSize(7)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Rate").fontSize(7)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Quantity").fontSize(7)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Making / Labor Charges").fontSize(6)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.add(TextCell.builder().text("Amount").fontSize(7)
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(1)
											.lineSpacing(1)
											.build())
									.backgroundColor(GRAY_LIGHT_3)
									.font(PDType1Font.HELVETICA_BOLD)
									.textColor(Color.BLACK)
									.build();
							tableItemInfoBuilder.addRow(inteInfoHeaderRow);
						}
					}




					// Numbers only the real product rows shown in the first column.
					int srNo = 1;

					// Printed in the continuation note at each break, then increased.
					int pageCount=1;
					int listCount = this.getProductInfoList().size();

					// A5 always lays out at least 10 rows. Indexes past the product list become
					// blank filler rows, so a 3-item challan still shows 10 ruled lines.
					if(listCount < 10) {
						listCount = 10;
					}

					// One pass per printed row, with the page break check made before each row is
					// added.
					for(int i=0;i<listCount;i++) {
						Row itemDetails = null;


						// currentY drops by 20 per row, so starting from 505.28 the break fires
						// once 13 rows are placed (505.28 - 13*20 = 245.28 < 250). With the intro
						// row the break comes after 12 rows, and with no header after 10.
						if(currentY < 250) {

							// The note spans every column: 5 by default, 6 with the making column,
							// plus one more with discount. This matches the column sets above.
							int colSpan = addMakingLaborColumn.equals("TRUE") ? 6 : 5;

							if(addDiscountColumn) {
								colSpan = colSpan + 1;
							}
							// The continuation note closes the current page's item table and shows
							// the page number.
							Row toBeContinue = Row.builder()
									.add(TextCell.builder()
											.colSpan(colSpan)
											.text("Page No." + pageCount + ", To be continued on next page...")
											.fontSize(9)
											.horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())
									.textColor(Color.BLACK)
									.height(20)
									.font(fontMarathi)
									.build();

							// Increased after the note is built, so the first note says "Page
							// No.1".
							pageCount++;

							tableItemInfoBuilder.addRow(toBeContinue);

							// Building the table here freezes this page's rows, including the
							// note. They are drawn on the outgoing page before the stream
							// switches.
							Table itemInfo = tableItemInfoBuilder.build();

							// Get the page height
							float startY2 = page.getMediaBox().getHeight() - PADDING20;
							// On the outgoing page the item table is placed at a fixed distance
							// from the top: 135 points below startY normally, or 210 with no
							// header.
							float currentY2 = startY2 - 135;

							if(addIntroLine.equals("TRUE")) {
								currentY = startY - 110;
							}
							if(!addPageHeader) {
								currentY2 = startY2 - 210;
							}

							// The logos are drawn after the header table, so they paint over its
							// white cell backgrounds rather than being hidden by them.
							if(addPageHeader) {
								// Add logo to header
								if (pdImageLeftLogoImage != null) {
									contentStream.drawImage(pdImageLeftLogoImage, 30,515,35,35);
								}

								if (pdImageRightLogoImage != null) {
									contentStream.drawImage(pdImageRightLogoImage, 425,435,35,35);
								}

							}
							// Print item table
							TableDrawer.builder()
							.contentStream(contentStream)
							.table(itemInfo)
							.startX(PADDING20)
							.startY(currentY2)
							.build()
							.draw();

							// The current stream is closed before the new page's stream opens.
							// Only one content stream is open at a time.
							contentStream.close();
							contentStream = null;
							// The new page has the same A5 size and is appended after the current
							// one.
							PDPage newPage = new PDPage(new PDRectangle(420.9449f, 595.2756f));
							contentStream = new PDPageContentStream(document,newPage);
							currentY = PADDING20;
							document.addPage(newPage);

							// Get the page height
							startY = newPage.getMediaBox().getHeight() - PADDING20;
							// Continuation pages redraw the saved header table, customer box and
							// bill info box at the same X positions as the first page.
							TableDrawer.builder()
							.contentStream(contentStream)
							.table(header)
							.startX(PADDING20)
							.startY(startY)
							.build()
							.draw();


							// On continuation pages the info boxes sit 80 points below startY, or
							// 90 with the intro row.
							currentY = startY - 80;

							if(addIntroLine.equals("TRUE")) {
								currentY = startY - 90;
							}
							TableDrawer.builder()
							.contentStream(contentStream)
							.table(custInfoTable)
							.startX(PADDING20)
							.startY(currentY)
							.build()
							.draw();


							TableDrawer.builder()
							.contentStream(contentStream)
							.table(billInfoTable)
							.startX(240)
							.startY(currentY)
							.build()
							.draw();

							// Rows start 50 points below the info boxes (90 with the intro row),
							// so 10 rows fit before the next break: 445.28 - 10*20 = 245.28.
							currentY = currentY - 50;

							if(addIntroLine.equals("TRUE")) {
								currentY = currentY - 40;
							}

							// A fresh builder with the same column set and the saved header row
							// starts the next page's table, so earlier rows are not carried over.
							itemInfo = null;
							tableItemInfoBuilder = null;

							// Repeats the column choice made before the loop so the new table has
							// the same column count as its header row.
							if(addMakingLaborColumn.equals("FALSE")) {
								if(addDiscountColumn) {
									tableItemInfoBuilder = Table.builder()
											.addColumnsOfWidth(new float[] {25,155,45,45,45,65});
									tableItemInfoBuilder.addRow(inteInfoHeaderRow);
								}else {

									tableItemInfoBuilder = Table.builder()
											.addColumnsOfWidth(new float[] {25,165,55,55,80});
									tableItemInfoBuilder.addRow(inteInfoHeaderRow);
								}
							} else {
								if(addDiscountColumn) {
									tableItemInfoBuilder = Table.builder()
											.addColumnsOfWidth(new float[] {25,120,45,45,45,45,55});
									tableItemInfoBuilder.addRow(inteInfoHeaderRow);
								}else {

									tableItemInfoBuilder = Table.builder()
											.addColumnsOfWidth(new float[] {25,135,55,55,55,55});
									tableItemInfoBuilder.addRow(inteInfoHeaderRow);
								}
							}


						}

						// get(i) throws once i passes the end of the list. The empty catch leaves
						// informationDAO null, and that selects the blank filler row below.
						informationDAO = null;
						try {
							informationDAO = this.getProductInfoList().get(i);
						} catch (Exception e) {

						}

						// Real rows show the product data in the chosen column set. Filler rows
						// keep the same cell count with empty text.
						if(informationDAO != null) {

							// Compared with "FALSE" here, as in the column set choice, so the row
							// shape matches the header.
							if(addMakingLaborColumn.equals("FALSE")) {

								if(addDiscountColumn){
									itemDetails = Row.builder()
											.add(TextCell.builder().text(srNo+"").fontSize(9)
													.horizontalAlignment(HorizontalAlignment.CENTER)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text(informationDAO.getProductName()).fontSize(8)
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text(informationDAO.getSalesRate() +"").horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())

											.add(TextCell.builder().text(informationDAO.getQuantity()+" "+informationDAO.getSalesUnitShortName()).horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text(informationDAO.getDiscountRupees() + "").horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text(informationDAO.getAmountAfterDiscount() + "").horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.backgroundColor(Color.WHITE)
											.textColor(Color.BLACK)
											.height(20)
											.font(fontMarathi)
											.fontSize(9)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.build();
									// srNo grows only for real products, so blank filler rows get
									// no number.
									srNo++;
									// Total Savings adds getDiscountRupees once per line, not
									// multiplied by quantity, and only in layouts that show the
									// discount column. In the other layouts it stays 0.
									totalDiscountAmt = totalDiscountAmt + informationDAO.getDiscountRupees();
								}else {
									itemDetails = Row.builder()
											.add(TextCell.builder().text(srNo+"").fontSize(9)
													.horizontalAlignment(HorizontalAlignment.CENTER)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text(informationDAO.getProductName()).fontSize(8)
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text(informationDAO.getSalesRate() +"").horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())

											.add(TextCell.builder().text(informationDAO.getQuantity()+" "+informationDAO.getSalesUnitShortName()).horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text(informationDAO.getAmountAfterDiscount() + "").horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.backgroundColor(Color.WHITE)
											.textColor(Color.BLACK)
											.height(20)
											.font(fontMarathi)
											.fontSize(9)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.build();
									srNo++;
								}


							} else if(addDiscountColumn) {
								itemDetails = Row.builder()
										.add(TextCell.builder().text(srNo+"").fontSize(9)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getProductName()).fontSize(8)
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getSalesRate() +"").horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getQuantity()+" "+informationDAO.getSalesUnitShortName()).horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getMakingLaborCharge()+"").horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getDiscountRupees() + "").horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getAmountAfterDiscount() + "").horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.backgroundColor(Color.WHITE)
										.textColor(Color.BLACK)
										.height(20)
										.font(fontMarathi)
										.fontSize(9)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.build();
								srNo++;
								totalDiscountAmt = totalDiscountAmt + informationDAO.getDiscountRupees();
							} else {
								itemDetails = Row.builder()
										.add(TextCell.builder().text(srNo+"").fontSize(9)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getProductName()).fontSize(8)
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getSalesRate() +"").horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())

										.add(TextCell.builder().text(informationDAO.getQuantity()+" "+informationDAO.getSalesUnitShortName()).horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getMakingLaborCharge()+"").horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getAmountAfterDiscount() + "").horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.backgroundColor(Color.WHITE)
										.textColor(Color.BLACK)
										.height(20)
										.font(fontMarathi)
										.fontSize(9)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.build();
								srNo++;
							}
						}else {
							// Each filler row has exactly as many cells as the chosen column set,
							// which keeps the table rectangular.
							if(addMakingLaborColumn.equals("FALSE")) {
								if(addDiscountColumn){
									itemDetails = Row.builder()
											.add(TextCell.builder().text("").fontSize(9)
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())

											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.backgroundColor(Color.WHITE)
											.textColor(Color.BLACK)
											.height(20)
											.font(fontMarathi)
											.fontSize(9)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.build();
								}else {

									itemDetails = Row.builder()
											.add(TextCell.builder().text("").fontSize(9)
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())

											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.backgroundColor(Color.WHITE)
											.textColor(Color.BLACK)
											.height(20)
											.font(fontMarathi)
											.fontSize(9)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.build();
								}
							} else {
								if(addDiscountColumn) {
									itemDetails = Row.builder()
											.add(TextCell.builder().text("").fontSize(9)
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())

											.backgroundColor(Color.WHITE)
											.textColor(Color.BLACK)
											.height(20)
											.font(fontMarathi)
											.fontSize(9)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.build();

								} else {
									itemDetails = Row.builder()
											.add(TextCell.builder().text("").fontSize(9)
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.LEFT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)

													.lineSpacing(1f)
													.build())
											.add(TextCell.builder().text("")
													.horizontalAlignment(HorizontalAlignment.RIGHT)
													.borderWidth(.5f)
													.lineSpacing(1f)
													.build())
											.backgroundColor(Color.WHITE)
											.textColor(Color.BLACK)
											.height(20)
											.font(fontMarathi)
											.fontSize(9)
											.horizontalAlignment(HorizontalAlignment.CENTER)
											.build();
								}

							}

						}

						// Every row, real or blank, goes into the builder that is current after
						// any page break.
						tableItemInfoBuilder.addRow(itemDetails);
						// Each row lowers currentY by its fixed 20-point height. The final bank
						// and signature positions come from this running value.
						currentY = currentY - 20;
					}
					// If product List Size is less then 10 then dummy product list is added : Ends Here

					DecimalFormat df2 = new DecimalFormat("#.#");

					// In credit mode the outstanding balance and the challan total share one row,
					// and no savings row is printed.
					if(addCustomerCreditAmountToBill) {
						// The outstanding balance comes from GetCustomerCreditAmountById for the
						// challan's customer id and the session map.
						float custCreditAmount = GetCustomerCreditAmountById.getCustomerCreditAmountById(this.getChallanInfoDAO().getCustId(),this.getSessionMap());
						// The label span is chosen so that 2 (outstanding cell) + colSpanCount + 1
						// (amount) equals the column count: 2+2+1=5 plain, 2+3+1=6 with one extra
						// column, and 2+4+1=7 with both.
						int colSpanCount = 2;

						if(addMakingLaborColumn.equals("TRUE")) {
							colSpanCount = 3;
						}
						if(addDiscountColumn && addMakingLaborColumn.equals("TRUE")) {
							colSpanCount = 4;
						}
						if(addDiscountColumn && !addMakingLaborColumn.equals("TRUE")) {
							colSpanCount = 3;
						}

						// The outstanding amount sits in the two left cells, and the total after
						// discount sits in the last column under Amount.
						Row totalInfoRow = Row.builder()
								.add(TextCell.builder().text("Total OutStanding Amount: Rs. " + df2.format(custCreditAmount) ).colSpan(2).horizontalAlignment(HorizontalAlignment.LEFT)
										.borderWidth(.5f)
										.lineSpacing(.5f)
										.build())

								.add(TextCell.builder().text("Total Challan Amount (in Rs.)" ).colSpan(colSpanCount).horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(.5f)
										.lineSpacing(1f)
										.build())
								.add(TextCell.builder().text(df2.format(floatTotalAmtAfterDiscount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(.5f) 
										.lineSpacing(1f)
										.build())								
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.height(20)
								.font(fontMarathiBold)
								.fontSize(8)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						tableItemInfoBuilder.addRow(totalInfoRow);
					}else {
						// Without credit there are two rows. The savings row spans
						// colSpanAddTotalDisc + value + empty cell, and the total row spans
						// colSpanCount + value. Each adds up to the column count, for example
						// 3+1+1 = 5 and 4+1 = 5 in the plain layout.
						int colSpanCount = 4;
						int colSpanAddTotalDisc = 3;
						if(addMakingLaborColumn.equals("TRUE")) {
							colSpanCount = 5;
							colSpanAddTotalDisc = 4;
						}
						if(addDiscountColumn && addMakingLaborColumn.equals("TRUE")) {
							colSpanCount = 6;
							colSpanAddTotalDisc = 5;
						}
						if(addDiscountColumn && !addMakingLaborColumn.equals("TRUE")) {
							colSpanCount = 5;
							colSpanAddTotalDisc = 4;
						}

						// The savings value sits in the second-to-last column, and the empty last
						// cell keeps the row at full width.
						Row totalMoneySavedInfoRow = Row.builder()
								.add(TextCell.builder().text("Total Savings:").colSpan(colSpanAddTotalDisc).horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(.5f)
										.lineSpacing(1f)
										.build())
								.add(TextCell.builder().text(df2.format(totalDiscountAmt) ).horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(.5f)
										.lineSpacing(1f)
										.build())
								.add(TextCell.builder().text("" ).horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(.5f) 
										.lineSpacing(1f)
										.build())								
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.height(20)
								.font(fontMarathiBold)
								.fontSize(9)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						tableItemInfoBuilder.addRow(totalMoneySavedInfoRow);

						// The grand total sits in the last column, under the Amount heading.
						Row totalInfoRow = Row.builder()
								.add(TextCell.builder().text("Total Bill Amount(in Rs.)" ).colSpan(colSpanCount).horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(.5f)
										.lineSpacing(1f)
										.build())
								.add(TextCell.builder().text(df2.format(floatTotalAmtAfterDiscount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(.5f) 
										.lineSpacing(1f)
										.build())								
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.height(20)
								.font(fontMarathiBold)
								.fontSize(9)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
						tableItemInfoBuilder.addRow(totalInfoRow);
					}





					// Full-width span for the words and comments rows: 5, 6 or 7, matching the
					// column set.
					int colSpanCountBottom = 5;

					if(addMakingLaborColumn.equals("TRUE")) {
						colSpanCountBottom = 6;
					}

					if(addDiscountColumn && addMakingLaborColumn.equals("TRUE")) {
						colSpanCountBottom = 7;
					}
					if(addDiscountColumn && !addMakingLaborColumn.equals("TRUE")) {
						colSpanCountBottom = 6;
					}


					// Spells out the total for the "Amount in Words" row.
					NumberToWordsConverter converter = new NumberToWordsConverter();
					// The float total is passed as its string form, so 750.0 is passed as "750.0".
					// How the decimal part is worded depends on NumberToWordsConverter.
					String convertedAmount = converter.getConverted(floatTotalAmtAfterDiscount+"");


					Row amtInwordsRow = Row.builder()
							.add(TextCell.builder().text("Amount in Words : " + convertedAmount).colSpan(colSpanCountBottom).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.height(20)
							.font(fontMarathi)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					tableItemInfoBuilder.addRow(amtInwordsRow);

					// A null comment becomes an empty string, so the row prints just the
					// "Comments:" label.
					String comm = this.getChallanInfoDAO().getComments();
					if(comm == null) {
						comm = "";
					}

					// Comments use the same full-width span and a shorter 15-point minimum row
					// height.
					Row commentsRow = Row.builder()
							.add(TextCell.builder().text("Comments:"+comm).colSpan(colSpanCountBottom).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.height(15)
							.font(fontMarathi)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.build();

					tableItemInfoBuilder.addRow(commentsRow);



					// Print Table
					Table itemInfo = tableItemInfoBuilder.build();

					Table bankDetailsTable = null;
					Table totalAmountDetails = null;

					// Table For Bank Details
					Table.TableBuilder bankDetailsTableBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {149,231})
							.font(PDType1Font.HELVETICA)
							.borderWidth(1)
							.borderColor(Color.BLACK);

					Row bankDetailsHeader = Row.builder()
							.add(TextCell.builder().text("BANK DETAILS").colSpan(2).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(13)
							.build();


					// The bank table is 380 wide (149+231), matching the item table above it. Each
					// row pairs a fixed label with a value from bank_details.
					Row bankDetailsRow1 = Row.builder()
							.add(TextCell.builder().text("BANKING NAME").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("bankingname")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(13)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow1);

					Row bankDetailsRow2 = Row.builder()
							.add(TextCell.builder().text("NAME OF THE BANK").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("bankname")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(13)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow2);

					Row bankDetailsRow3 = Row.builder()
							.add(TextCell.builder().text("BRANCH").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("branchname")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(13)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow3);

					Row bankDetailsRow4 = Row.builder()
							.add(TextCell.builder().text("ACCOUNT NUMBER").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("accnumber")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(13)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow4);

					Row bankDetailsRow5 = Row.builder()
							.add(TextCell.builder().text("IFSC CODE").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("ifsccode")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(13)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow5);
					// The A5 bank table holds the five labelled rows, from banking name to IFSC
					// code.
					bankDetailsTable = bankDetailsTableBuilder.build();




					//SIGNATURE TABLE

					Table.TableBuilder signatureBuiler = Table.builder()
							.addColumnsOfWidth(new float[] {145,90,145})
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					// The signature table has three columns (145+90+145 = 380). A 20-point row
					// puts "For" plus the shop name on the right.
					Row signRow1 = Row.builder()
							.add(TextCell.builder().text("").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.5f)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.lineSpacing(.5f)
									.build())						
							.add(TextCell.builder().text("").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.5f) 
									.borderWidthLeft(.5f) 
									.borderWidthRight(.5f) 
									.lineSpacing(.5f)
									.build())						
							.add(TextCell.builder().text("For " + (String)this.getSessionMap().get("shopnameenglish")).verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.5f) 
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.lineSpacing(.5f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(20)
							.build();

					signatureBuiler.addRow(signRow1);

					// A 60-point row leaves room to sign, with the labels aligned to the bottom of
					// the middle and right cells.
					Row signRow2 = Row.builder()
							.add(TextCell.builder().text("").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.0f)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text("Customer Signature").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.0f) 
									.borderWidthLeft(.5f) 
									.borderWidthRight(.5f) 
									.borderWidthBottom(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text("Authorized Signature").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.0f) 
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.5f)
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(60)
							.build();

					signatureBuiler.addRow(signRow2);
					Table signature = signatureBuiler.build();
					// End singature Table

					// Print Table
					itemInfo = tableItemInfoBuilder.build();
					// Calculate starting Y position
					float startY2 = page.getMediaBox().getHeight() - PADDING20;
					// The final item table is drawn at a fixed distance from the top of whichever
					// page is current after the loop: 120 below startY, or 140 with the intro row.
					float currentY2 = startY2 - 120;

					if(addIntroLine.equals("TRUE")) {
						currentY2 = startY2 - 140;
					}
					// Checked last, so having no header moves the table to 185 below startY even
					// when the intro setting is TRUE.
					if(!addPageHeader) {
						currentY2 = startY2 - 185;
					}

					// The bank and signature tables that follow are placed from the running
					// currentY, 122 and 190 points below it. With 10 rows, a header and no intro,
					// currentY ends at 305.28, so the bank table starts at 183.28.
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(itemInfo)
					.startX(PADDING20)
					.startY(currentY2)
					.build()
					.draw();



					// Bank details and signatures follow the running row position
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(bankDetailsTable)
					.startX(PADDING20)
					.startY(currentY - 122)
					.build()
					.draw();

					// Add Signatures
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(signature)
					.startX(PADDING20)
					.startY(currentY - 190)
					.build()
					.draw();

					// Add logo to header
					if(addPageHeader) {									
						// The final page's logos are drawn last, so they sit on top of the header
						// table.
						if (pdImageLeftLogoImage != null) { 
							contentStream.drawImage(pdImageLeftLogoImage, 30, 515, 35, 35); 
						}

						if (pdImageRightLogoImage != null) {
							contentStream.drawImage(pdImageRightLogoImage, 425, 435, 35, 35);
						}
					}


					// Closed before save so this page's drawing is written into the document.
					contentStream.close();

					// The PDF is written to a temp file named challan*.pdf in /images. It is then
					// streamed to the client one byte at a time and deleted.
					File pdfFile = File.createTempFile("challan", ".pdf", new File(path));
					document.save(pdfFile);
					document.close();	

					// The inline disposition asks the browser to show the PDF rather than download
					// it, under the name challan.pdf.
					this.response.setHeader("Content-disposition", "inline; filename=challan.pdf");
					this.response.setContentType("application/pdf");
					// The temp file is read after document.close, so the saved bytes are complete
					// before streaming starts.
					FileInputStream fileInputStream = new FileInputStream(pdfFile);
					OutputStream out = response.getOutputStream();
					int data;
					while((data = fileInputStream.read())!=-1) {
						out.write(data);
					}
					fileInputStream.close();
					// Deleted once it has been fully copied, before the output stream is flushed
					// and closed.
					pdfFile.delete();
					out.flush();
					out.close();

					// The parsed fonts are released only after the document has been saved and
					// closed.
					ttf1.close();
					ttf2.close();

				}

				/*---------------------------------- End English A5 ----------------------------------------- */

				/*---------------------------------- Start English A4 ----------------------------------------- */

				if(this.getLanguage().equals("ENGLISH") && this.getChallanPrintType().equals("A4")) {

					// A4 branch. The data steps match A5, but the layout is 555 points wide, with
					// a GSTIN header row, tax columns, a separate totals box and no filler rows.
					HashMap<String,String> bankDetails = (HashMap<String,String>)this.getSessionMap().get("bank_details");
					String custMobile = "";
					String custAddress  = "";
					float totalDiscountAmt = 0;

					if(resultSet!=null) {
						resultSet.close();
						resultSet = null;
					}

					if(preparedStatement!=null) {
						preparedStatement.close();
						preparedStatement = null;
					}

					sql = "SELECT mobile_number,billing_address FROM shop_customer_master " + 
							"WHERE customer_name = ? " + 
							"AND customer_id = ? " + 
							"AND shop_id = ? " + 
							"AND shop_code = ?";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, this.getChallanInfoDAO().getCustomerName());
					preparedStatement.setString(2, this.getChallanInfoDAO().getCustId());
					preparedStatement.setString(3,shopId);
					preparedStatement.setString(4, shopCode);
					resultSet = preparedStatement.executeQuery();
					while(resultSet.next()) {
						custMobile = resultSet.getString(1);
						custAddress = resultSet.getString(2);
					}

					// Pdf
					PDDocument document = new PDDocument();
					PDPage page = null;
					int size = this.getProductInfoList().size();
					// A4 is 595.28 x 841.89 points, so startY is 821.89. Continuation pages are
					// also A4.
					page = new PDPage(PDRectangle.A4);

					document.addPage(page);




					File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf")); 
					File fontFileBold = new File(request.getSession().getServletContext().getRealPath("/fonts/nirmala-bold.ttf"));
					TrueTypeFont ttf1 = new TTFParser().parse(fontFile);
					PDFont fontMarathi = PDType0Font.load(document, ttf1, true); 

					TrueTypeFont ttf2 = new TTFParser().parse(fontFileBold);
					PDFont fontMarathiBold = PDType0Font.load(document, ttf2, true); 



					PDPageContentStream contentStream = new PDPageContentStream(document, page);

					PDImageXObject pdImageQRCode = null; 
					PDImageXObject pdImageLeftLogoImage = null; 
					PDImageXObject pdImageRightLogoImage = null;

					Blob leftLogoImageBlob = null;
					Blob rightLogoImageBlob = null;

					InputStream leftLogoIS = null;
					InputStream rightLogoIS = null;


					Blob blob = (Blob)this.getSessionMap().get("qr_image_bolb");
					String headIntroLineContent = (String)this.getSessionMap().get("headintroline");


					if(shopSettingsMap.get("add_left_side_logo").equals("TRUE")) {

						byte[]  leftLogoBytes = (byte[]) this.getSessionMap().get("left_logo_image_array"); 
						pdImageLeftLogoImage = PDImageXObject.createFromByteArray(document, leftLogoBytes, "leftLogo"); 
					}



					if(shopSettingsMap.get("add_right_side_logo").equals("TRUE")) {
						byte[]  rightLogoBytes = (byte[]) this.getSessionMap().get("right_logo_image_array");
						pdImageRightLogoImage = PDImageXObject.createFromByteArray(document, rightLogoBytes, "rightLogo");

					}


					if(blob != null) {
						InputStream in = blob.getBinaryStream();

						File qrFile = new File(path + "/" + shopId + "qr.jpeg");
						FileOutputStream out = new FileOutputStream(qrFile);


						byte[] buffer = new byte[1024];
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
						in.close();
						out.close();

						pdImageQRCode = PDImageXObject.createFromFile(path + "/" + shopId + "qr.jpeg",document);
					}

					// Header Table
					Table.TableBuilder tableHeaderBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {555})
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					Row billType = Row.builder()
							.add(TextCell.builder().text("DELIVERY CHALLAN").fontSize(12)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(0f)
									.borderWidthLeft(0f)
									.borderWidthRight(0f)
									.borderWidthBottom(0.5f)
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row headerRow = Row.builder()
							.add(TextCell.builder().text((String)this.getSessionMap().get("shopnameenglish")).fontSize(15)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.0f)
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row addressRow = Row.builder()
							.add(TextCell.builder().text((String)this.getSessionMap().get("shoponelineaddress")).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.0f) 
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row mobileRow = Row.builder()
							.add(TextCell.builder().text("Contact: " +(String)this.getSessionMap().get("shopcustcarenumber")).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.0f)
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					// The shop GSTIN is printed in every A4 header. A missing or empty value shows
					// as NA.
					String gstNumber = (String)this.getSessionMap().get("shopgstnumber");

					if(gstNumber == null || gstNumber.equals("")) {
						gstNumber = "NA";
					}

					// The GSTIN row closes the A4 header with a bottom border, where A5 closes on
					// the contact row.
					Row gstRow = Row.builder()
							.add(TextCell.builder().text("GSTIN: " +gstNumber).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(0.5f)
									.lineSpacing(1f)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();


					// Same row order as A5, with the GSTIN row added at the end. The saved header
					// table is reused on continuation pages.
					tableHeaderBuilder.addRow(billType);
					tableHeaderBuilder.addRow(headerRow);

					if(addIntroLine.equals("TRUE")) {
						Row headerIntroRow = Row.builder()
								.add(TextCell.builder().text(headIntroLineContent).fontSize(10)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidthLeft(.5f)
										.borderWidthRight(.5f)
										.borderWidthBottom(.0f) 
										.lineSpacing(1f)
										.build())
								.backgroundColor(Color.WHITE)
								.font(PDType1Font.HELVETICA_BOLD)
								.textColor(Color.BLACK)
								.build();
						tableHeaderBuilder.addRow(headerIntroRow);
					}

					tableHeaderBuilder.addRow(addressRow);
					tableHeaderBuilder.addRow(mobileRow);
					tableHeaderBuilder.addRow(gstRow);


					// Print Header
					Table header = tableHeaderBuilder.build();
					// Calculate starting Y position
					float startY = page.getMediaBox().getHeight() - PADDING20;

					// As on A5, the first page draws the header only when add_page_header_default
					// is TRUE.
					if(addPageHeader) {
						TableDrawer.builder()
						.contentStream(contentStream)
						.table(header)
						.startX(PADDING20)
						.startY(startY)
						.build()
						.draw();
					}

					// Table For Bill Info
					Table.TableBuilder tableBillInfoBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {50,50,60,80})
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					// Bill info is 240 wide (50+50+60+80) and drawn at x=315, next to the
					// 295-point customer box starting at x=20. Together they span 20 to 555.
					Row billInfoRow1 = Row.builder()
							.add(TextCell.builder().text("Challan No:" + this.getChallanNumber()).colSpan(2).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.add(TextCell.builder().text("Challan By").fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.add(TextCell.builder().text(this.getChallanInfoDAO().getChallanBy()).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row billInfoRow2 = Row.builder()
							.add(TextCell.builder().colSpan(4).text("Date:" + this.getChallanInfoDAO().getChallanDate()).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())
							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row billInfoRow3 = Row.builder()
							.add(TextCell.builder().text("Payment Type").colSpan(3).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.add(TextCell.builder().text(this.getChallanInfoDAO().getPaymentType()).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(1)
									.lineSpacing(1)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					tableBillInfoBuilder.addRow(billInfoRow1);
					tableBillInfoBuilder.addRow(billInfoRow2);
					tableBillInfoBuilder.addRow(billInfoRow3);



					// Print BillInfo Table Info
					Table billInfoTable = tableBillInfoBuilder.build();

					// With the header, the info boxes start 90 below startY, which is 821.89 - 90
					// = 731.89. The start is 110 below with the intro row and 160 below with no
					// header.
					float currentY = startY - 90;

					if(addIntroLine.equals("TRUE")) {
						currentY = startY - 110;
					}
					if(!addPageHeader) {
						currentY = startY - 160;
					}
					// This currentY also starts the running row position used for A4 page breaks.
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(billInfoTable)
					.startX(315)
					.startY(currentY)
					.build()
					.draw();

					// Print Customer Info
					Table.TableBuilder tableCustInfoBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {295});

					Row custInfoRow1 = Row.builder()
							.add(TextCell.builder().text("Customer Name : " + this.getChallanInfoDAO().getCustomerName()).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidthLeft(.5f)
									.borderWidthTop(.5f)
									.borderWidthRight(.5f)
									.lineSpacing(.5f)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row custInfoRow2 = Row.builder()
							.add(TextCell.builder().text("Mobile : " + custMobile).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.lineSpacing(.5f)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					Row custInfoRow3 = Row.builder()
							.add(TextCell.builder().text("Address : " + custAddress).fontSize(10)
									.horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.5f)
									.lineSpacing(.5f)
									.build())

							.backgroundColor(Color.WHITE)
							.font(PDType1Font.HELVETICA_BOLD)
							.textColor(Color.BLACK)
							.build();

					tableCustInfoBuilder.addRow(custInfoRow1);
					tableCustInfoBuilder.addRow(custInfoRow2);
					tableCustInfoBuilder.addRow(custInfoRow3);

					Table custInfoTable = tableCustInfoBuilder.build();

					// The customer box shares the bill info's Y, so the two boxes are top-aligned.
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(custInfoTable)
					.startX(PADDING20)
					.startY(currentY)
					.build()
					.draw();





					// Big Table For Bill Items
					Table.TableBuilder tableItemInfoBuilder = null;

					// The A4 item header takes two rows, and both are kept for reuse on
					// continuation pages.
					Row inteInfoHeaderRow = null;
					Row inteInfoHeaderRow2 = null;

					// IGST layout flag; tax totals per type are summed below
					boolean isIGSTApplicable = false;

					float checkTotalIGST = 0;
					float checkTotalCGST = 0;
					float checkTotalSGST = 0;
					for(int i = 0;i < this.getProductInfoList().size();i++) {
						ChallanProductInfoDAO checkDAO = this.getProductInfoList().get(i);
						if(checkDAO != null) {
							checkTotalIGST = checkTotalIGST + checkDAO.getIgst();
							checkTotalCGST = checkTotalCGST + checkDAO.getCgst();
							checkTotalSGST = checkTotalSGST + checkDAO.getSgst();
						}
					}


					// The IGST layout has 8 columns with one rate/amount pair, and the SGST/CGST
					// layout has 10 with two pairs. The continuation note, the totals row and the
					// full-width rows all choose a span of 8 or 10 from this same flag.
					if(isIGSTApplicable) {
						tableItemInfoBuilder = Table.builder()
								.addColumnsOfWidth(new float[] {25,150,35,30,60,30,50,90});

						// Cells with rowSpan(2) fill both header rows. The second header row
						// therefore holds only the rate and amount cells under each tax heading.
						inteInfoHeaderRow = Row.builder()
								.add(TextCell.builder().text("Sr\nNo").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Description of Goods\nHSN Code").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Unit\nPrice").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Qty").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Taxable\nAmount").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("IGST").colSpan(2).fontSize(7)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Total\nAmount").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.backgroundColor(GRAY_LIGHT_3)
								.font(PDType1Font.HELVETICA_BOLD)
								.textColor(Color.BLACK)
								.build();


						// Sits under the IGST heading, which spans two columns.
						inteInfoHeaderRow2 = Row.builder()
								.add(TextCell.builder().text("Rate\n%").fontSize(6)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Amount").fontSize(6)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.backgroundColor(GRAY_LIGHT_3)
								.font(PDType1Font.HELVETICA_BOLD)
								.textColor(Color.BLACK)
								.build();
					} else {
						// Ten widths summing to 555: 25+140+35+30+55+25+80+25+80+60.
						tableItemInfoBuilder = Table.builder()
								.addColumnsOfWidth(new float[] {25,140,35,30,55,25,80,25,80,60});

						inteInfoHeaderRow = Row.builder()
								.add(TextCell.builder().text("Sr\nNo").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Description of Goods\nHSN Code").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Unit\nPrice").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Qty").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Taxable\nAmount").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("SGST").colSpan(2).fontSize(7)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("CGST").colSpan(2).fontSize(7)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Total\nAmount").fontSize(7).rowSpan(2)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.backgroundColor(GRAY_LIGHT_3)
								.font(PDType1Font.HELVETICA_BOLD)
								.textColor(Color.BLACK)
								.build();

						// Two rate/amount pairs, under SGST and then CGST, in the same order as
						// the row cells.
						inteInfoHeaderRow2 = Row.builder()
								.add(TextCell.builder().text("Rate\n%").fontSize(6)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Amount").fontSize(6)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Rate\n%").fontSize(6)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.add(TextCell.builder().text("Amount").fontSize(6)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.borderWidth(1)
										.lineSpacing(1)
										.build())

								.backgroundColor(GRAY_LIGHT_3)
								.font(PDType1Font.HELVETICA_BOLD)
								.textColor(Color.BLACK)
								.build();

					}


					// Both header rows are added together, and they are added again in the same
					// order at the top of every continuation page.
					tableItemInfoBuilder.addRow(inteInfoHeaderRow);
					tableItemInfoBuilder.addRow(inteInfoHeaderRow2);



					// Counts real product rows only.
					int srNo = 1;

					int pageCount=1;
					// Unlike A5, only real product rows are laid out, and each is 25 points tall.
					int listCount = this.getProductInfoList().size();

					float totalTaxableAmount = 0;
					float totalSGST = 0;
					float totalCGST = 0;
					float totalIGST = 0;

					// Running sums for the A4 totals are kept inside this loop, so they cover
					// every printed row across all pages.
					for(int i=0;i<listCount;i++) {
						Row itemDetails = null;


						// From 731.89 the break fires after 20 rows (731.89 - 20*25 = 231.89 <
						// 250). With the intro row it fires after 19 rows, and with no header
						// after 17.
						if(currentY < 250) {

							// The note spans every column of the chosen layout.
							int colSpan = isIGSTApplicable ? 8 : 10;


							Row toBeContinue = Row.builder()
									.add(TextCell.builder()
											.colSpan(colSpan)
											.text("Page No." + pageCount + ", To be continued on next page...")
											.fontSize(9)
											.horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())
									.textColor(Color.BLACK)
									.height(20)
									.font(fontMarathi)
									.build();

							pageCount++;

							tableItemInfoBuilder.addRow(toBeContinue);

							Table itemInfo = tableItemInfoBuilder.build();

							// Get the page height
							startY = page.getMediaBox().getHeight() - PADDING20;
							// The outgoing page's table is drawn 140 below startY (681.89), 160
							// below with the intro row, or 210 below with no header.
							currentY = startY - 140;

							if(addIntroLine.equals("TRUE")) {
								currentY = startY - 160;
							}
							if(!addPageHeader) {
								currentY = startY - 210;
							}

							// The logos go onto the outgoing page only when it carries a header.
							if(addPageHeader) {
								// Add logo to header
								if (pdImageLeftLogoImage != null) {
									contentStream.drawImage(pdImageLeftLogoImage, 30,750,35,35);
								}

								if (pdImageRightLogoImage != null) {
									contentStream.drawImage(pdImageRightLogoImage, 540,750,35,35);
								}
							}


							// Print item table
							TableDrawer.builder()
							.contentStream(contentStream)
							.table(itemInfo)
							.startX(PADDING20)
							.startY(currentY)
							.build()
							.draw();

							// The current stream is closed before the new A4 page and its stream
							// are created.
							contentStream.close();
							contentStream = null;
							PDPage newPage = new PDPage(PDRectangle.A4);
							contentStream = new PDPageContentStream(document,newPage);
							currentY = PADDING20;
							document.addPage(newPage);

							// Get the page height
							startY = newPage.getMediaBox().getHeight() - PADDING20;

							// Unlike A5, continuation pages draw the header only when
							// add_page_header_default is TRUE.
							if(addPageHeader) {
								TableDrawer.builder()
								.contentStream(contentStream)
								.table(header)
								.startX(PADDING20)
								.startY(startY)
								.build()
								.draw();
							}


							// The info boxes on continuation pages sit 100 below startY (120 with
							// the intro row, 170 with no header).
							currentY = startY - 100;

							if(addIntroLine.equals("TRUE")) {
								currentY = startY - 120;
							}
							if(!addPageHeader) {
								currentY = startY - 170;
							}

							TableDrawer.builder()
							.contentStream(contentStream)
							.table(custInfoTable)
							.startX(PADDING20)
							.startY(currentY)
							.build()
							.draw();


							TableDrawer.builder()
							.contentStream(contentStream)
							.table(billInfoTable)
							.startX(315)
							.startY(currentY)
							.build()
							.draw();

							// Rows start 60 below the info boxes: 721.89 - 60 = 661.89. That fits
							// 17 rows per page, since 661.89 - 17*25 = 236.89.
							currentY = currentY - 60;

							itemInfo = null;
							tableItemInfoBuilder = null;

							// Rebuilds the item table with the same column set so the saved
							// two-row header fits again.
							if(isIGSTApplicable) {
								tableItemInfoBuilder = Table.builder()
										.addColumnsOfWidth(new float[] {25,150,35,30,60,30,50,90});
							} else {
								tableItemInfoBuilder = Table.builder()
										.addColumnsOfWidth(new float[] {25,140,35,30,55,25,80,25,80,60});
							}


							tableItemInfoBuilder.addRow(inteInfoHeaderRow);
							tableItemInfoBuilder.addRow(inteInfoHeaderRow2);
						}

						// Every index here is within the list, so the lookup always finds a
						// product.
						informationDAO = null;
						try {
							informationDAO = this.getProductInfoList().get(i);
						} catch (Exception e) {

						}

						if(informationDAO != null) {



							float halfTaxRate = 0;



							// The tax percentage is split in half for the SGST and CGST rate
							// columns, so 18 becomes 9 and 5 becomes 2.5.
							halfTaxRate = informationDAO.getTaxPercentage()/2;
							String hsnCode = informationDAO.getHsnCode();

							// A missing or empty HSN code prints as NA in the description cell.
							if(hsnCode == null || hsnCode.equals("")) {
								hsnCode = "NA";
							}
							
							// Running totals for the totals row and the totals box. Taxable comes
							// from grossAmount and each tax from its own column, summed over real
							// rows only.
							totalTaxableAmount = totalTaxableAmount + informationDAO.getGrossAmount();
							totalSGST = totalSGST + informationDAO.getSgst();
							totalCGST = totalCGST + informationDAO.getCgst();
							totalIGST = totalIGST + informationDAO.getIgst();
							if(isIGSTApplicable) {
								
								// The unit price is derived as grossAmount / quantity, so 900 over
								// 2 gives 450. A zero or negative quantity leaves the price at 0
								// instead of dividing.
								float derivedUnitPrice = 0;
								if(informationDAO.getQuantity() > 0) {
									derivedUnitPrice = informationDAO.getGrossAmount() / informationDAO.getQuantity();
								}
								// Cells follow the IGST header: rate and amount, then the line
								// total after discount.
								itemDetails = Row.builder()
										.add(TextCell.builder().text(srNo+"").fontSize(8)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getProductName() + "\n[ HSN Code - " + hsnCode + " ]").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(derivedUnitPrice) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getQuantity()) +"").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getGrossAmount())+"").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getTaxPercentage()) +"").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getIgst()) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getAmountAfterDiscount()) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.backgroundColor(Color.WHITE)
										.textColor(Color.BLACK)
										.height(25)
										.font(fontMarathi)
										.fontSize(8)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.build();
							}else {
								float derivedUnitPrice = 0;
								if(informationDAO.getQuantity() > 0) {
									derivedUnitPrice = informationDAO.getGrossAmount() / informationDAO.getQuantity();
								}
								
								// Cells follow the SGST/CGST header. Each half rate is printed
								// beside its own tax amount, and the last column holds the line
								// total after discount.
								itemDetails = Row.builder()
										.add(TextCell.builder().text(srNo+"").fontSize(8)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(informationDAO.getProductName() + "\n[ HSN Code - " + hsnCode + " ]").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(derivedUnitPrice) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getQuantity()) +"").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getGrossAmount())+"").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(halfTaxRate) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getSgst()) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(halfTaxRate) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.CENTER)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getCgst()) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder().text(df.format(informationDAO.getAmountAfterDiscount()) + "").fontSize(7)
												.horizontalAlignment(HorizontalAlignment.RIGHT)
												.borderWidth(.5f)
												.lineSpacing(1f)
												.build())
										.backgroundColor(Color.WHITE)
										.textColor(Color.BLACK)
										.height(25)
										.font(fontMarathi)
										.fontSize(8)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.build();
							}

							// Counted after the row is built, so numbering starts at 1 and runs on
							// across pages.
							srNo++;

						}

						// The row goes into the builder that is current after any page break.
						tableItemInfoBuilder.addRow(itemDetails);

						// Matches the 25-point row height used by the break check.
						currentY = currentY - 25;
					}

					// A4 totals keep up to two decimals, so 750.5 prints as 750.5 and 750.0 as
					// 750.
					DecimalFormat df2 = new DecimalFormat("#.##");

					// When credit is shown, the totals row is followed by a full-width outstanding
					// balance row. Otherwise only the totals row is added.
					if(addCustomerCreditAmountToBill) {
						// The outstanding balance comes from the same lookup as in A5, by the
						// challan's customer id.
						float custCreditAmount = GetCustomerCreditAmountById.getCustomerCreditAmountById(this.getChallanInfoDAO().getCustId(),this.getSessionMap());

						Row totalInfoRowAfterOutstanding = null;

						if(isIGSTApplicable) {
							// Spans 4 + taxable + blank + IGST + total = 8 cells, which puts each
							// sum under its amount column.
							totalInfoRowAfterOutstanding = Row.builder()
									.add(TextCell.builder().text("Total:").colSpan(4).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalTaxableAmount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())
									.add(TextCell.builder().text("" ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalIGST) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(floatTotalAmtAfterDiscount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.height(20)
									.font(fontMarathiBold)
									.fontSize(9)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();
						} else {
							// Spans 4 + taxable + blank + SGST + blank + CGST + total = 10 cells.
							// The blanks sit under the rate columns.
							totalInfoRowAfterOutstanding = Row.builder()
									.add(TextCell.builder().text("Total:").colSpan(4).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalTaxableAmount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())
									.add(TextCell.builder().text("" ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalSGST) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text("" ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalCGST) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(floatTotalAmtAfterDiscount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.height(20)
									.font(fontMarathiBold)
									.fontSize(9)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();
						}

						// The totals row comes before the outstanding row in credit mode.
						tableItemInfoBuilder.addRow(totalInfoRowAfterOutstanding);

						Row outstandingRow = null;

						if(isIGSTApplicable) {
							// Spans the full 8 columns of the IGST layout.
							outstandingRow = Row.builder()
									.add(TextCell.builder().text("Total OutStanding Amount: Rs. " + df2.format(custCreditAmount) ).colSpan(8).horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.height(20)
									.font(fontMarathiBold)
									.fontSize(9)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();
						} else {
							outstandingRow = Row.builder()
									.add(TextCell.builder().text("Total OutStanding Amount: Rs. " + df2.format(custCreditAmount)).colSpan(10).horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.height(20)
									.font(fontMarathiBold)
									.fontSize(9)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();
						}

						tableItemInfoBuilder.addRow(outstandingRow);
					}else {

						// The non-credit path adds the same totals row without the outstanding
						// line.
						Row totalInfoRow = null;

						if(isIGSTApplicable) {
							totalInfoRow = Row.builder()
									.add(TextCell.builder().text("Total:" ).colSpan(4).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalTaxableAmount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())
									.add(TextCell.builder().text("" ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalIGST) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(floatTotalAmtAfterDiscount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.height(20)
									.font(fontMarathiBold)
									.fontSize(9)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();
						} else {

							totalInfoRow = Row.builder()
									.add(TextCell.builder().text("Total:" ).colSpan(4).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalTaxableAmount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f)
											.lineSpacing(1f)
											.build())
									.add(TextCell.builder().text("" ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalSGST) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text("" ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(totalCGST) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())

									.add(TextCell.builder().text(df2.format(floatTotalAmtAfterDiscount) ).horizontalAlignment(HorizontalAlignment.RIGHT)
											.borderWidth(.5f) 
											.lineSpacing(1f)
											.build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.height(20)
									.font(fontMarathiBold)
									.fontSize(9)
									.horizontalAlignment(HorizontalAlignment.CENTER)
									.build();
						}


						tableItemInfoBuilder.addRow(totalInfoRow);
					}


					// Spells out the unrounded grand total, passed as its float string.
					NumberToWordsConverter converter = new NumberToWordsConverter();
					String convertedAmount = converter.getConverted(floatTotalAmtAfterDiscount+"");

					// Full-width span for the words and comments rows, taken from the same layout
					// flag as the columns.
					int colSpanForFullRow = isIGSTApplicable ? 8 : 10;

					Row amtInwordsRow = Row.builder()
							.add(TextCell.builder().text("Amount in Words : " + convertedAmount).colSpan(colSpanForFullRow).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.height(20)
							.font(fontMarathi)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.build();

					tableItemInfoBuilder.addRow(amtInwordsRow);

					// A null comment becomes an empty string, so only the label prints.
					String comm = this.getChallanInfoDAO().getComments();
					if(comm == null) {
						comm = "";
					}

					Row commentsRow = Row.builder()
							.add(TextCell.builder().text("Comments:"+comm).colSpan(colSpanForFullRow).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.height(20)
							.font(fontMarathi)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.LEFT)
							.build();

					tableItemInfoBuilder.addRow(commentsRow);


					// Print Table
					Table itemInfo = tableItemInfoBuilder.build();

					Table bankDetailsTable = null;

					// Table For Bank Details
					Table.TableBuilder bankDetailsTableBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {149,149})
							.font(PDType1Font.HELVETICA)
							.borderWidth(1)
							.borderColor(Color.BLACK);

					// Unlike A5, the A4 bank table includes the BANK DETAILS heading row. The
					// table is 298 wide (149+149).
					Row bankDetailsHeader = Row.builder()
							.add(TextCell.builder().text("BANK DETAILS").colSpan(2).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					// The heading is added first, and the five labelled rows follow.
					bankDetailsTableBuilder.addRow(bankDetailsHeader);

					Row bankDetailsRow1 = Row.builder()
							.add(TextCell.builder().text("BANKING NAME").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("bankingname")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow1);

					Row bankDetailsRow2 = Row.builder()
							.add(TextCell.builder().text("NAME OF THE BANK").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("bankname")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow2);

					Row bankDetailsRow3 = Row.builder()
							.add(TextCell.builder().text("BRANCH").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("branchname")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow3);

					Row bankDetailsRow4 = Row.builder()
							.add(TextCell.builder().text("ACCOUNT NUMBER").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("accnumber")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow4);

					Row bankDetailsRow5 = Row.builder()
							.add(TextCell.builder().text("IFSC CODE").horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(bankDetails.get("ifsccode")).horizontalAlignment(HorizontalAlignment.LEFT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA)
							.fontSize(8)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					bankDetailsTableBuilder.addRow(bankDetailsRow5);
					bankDetailsTable = bankDetailsTableBuilder.build();


					// Create Total Taxable Data Table
					Table.TableBuilder totalDetailsBuilder = Table.builder()
							.addColumnsOfWidth(new float[] {157,100})
							.font(PDType1Font.HELVETICA)
							.borderWidth(1)
							.borderColor(Color.BLACK);

					// The totals box is 257 wide (157+100). Each row holds a label and a
					// df2-formatted sum from the item loop.
					Row totalDetailsRow1 = Row.builder()
							.add(TextCell.builder().text("Total Taxable Amount").horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(df2.format(totalTaxableAmount)).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					totalDetailsBuilder.addRow(totalDetailsRow1);

					Row totalDetailsRow2 = Row.builder()
							.add(TextCell.builder().text("Total SGST Amount").horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(df2.format(totalSGST)).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					totalDetailsBuilder.addRow(totalDetailsRow2);

					Row totalDetailsRow3 = Row.builder()
							.add(TextCell.builder().text("Total CGST Amount").horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(df2.format(totalCGST)).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					totalDetailsBuilder.addRow(totalDetailsRow3);

					Row totalDetailsRow4 = Row.builder()
							.add(TextCell.builder().text("Total IGST Amount").horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(df2.format(totalIGST)).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					totalDetailsBuilder.addRow(totalDetailsRow4);
					
					// Sums the three tax totals. The IGST total is 0 when no line carries IGST.
					float totalTax = totalSGST + totalCGST + totalIGST;
					Row totalDetailsRow5 = Row.builder()
							.add(TextCell.builder().text("Total TAX Amount").horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(df2.format(totalTax)).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					totalDetailsBuilder.addRow(totalDetailsRow5);
					
					float roundOff = 0;
					// Math.round on a float returns the nearest int. So 1234.56 gives 1235 and a
					// round off of 0.44, while 1234.4 gives 1234 and a round off of -0.4.
					float roundOffAmount = Math.round(floatTotalAmtAfterDiscount);
					roundOff = roundOffAmount - floatTotalAmtAfterDiscount;
					
					// Only the difference is printed. The last row still shows the unrounded
					// total.
					Row totalDetailsRow6 = Row.builder()
							.add(TextCell.builder().text("Round Off").horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(df2.format(roundOff)).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					totalDetailsBuilder.addRow(totalDetailsRow6);

					// Shows floatTotalAmtAfterDiscount, the same value as the item table's total
					// cell.
					Row totalDetailsRow7 = Row.builder()
							.add(TextCell.builder().text("Total Amount After TAX").horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f)
									.lineSpacing(10f)
									.build())						
							.add(TextCell.builder().text(df2.format(floatTotalAmtAfterDiscount)).horizontalAlignment(HorizontalAlignment.RIGHT)
									.borderWidth(.5f) 
									.lineSpacing(10f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(9)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(15)
							.build();

					totalDetailsBuilder.addRow(totalDetailsRow7);

					// Built once and drawn next to the bank table after the item table.
					Table totalAmountDetails = totalDetailsBuilder.build();



					//SIGNATURE TABLE

					Table.TableBuilder signatureBuiler = Table.builder()
							.addColumnsOfWidth(new float[] {185,185,185})
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);

					// Three 185-point columns make up the 555-point width. The shop name is on the
					// right, and the empty top cells leave room above the signature labels.
					Row signRow1 = Row.builder()
							.add(TextCell.builder().text("").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.5f)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.lineSpacing(.5f)
									.build())						
							.add(TextCell.builder().text("").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.5f) 
									.borderWidthLeft(.5f) 
									.borderWidthRight(.5f) 
									.lineSpacing(.5f)
									.build())						
							.add(TextCell.builder().text("For " + (String)this.getSessionMap().get("shopnameenglish")).verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.5f) 
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.lineSpacing(.5f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(10)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(25)
							.build();

					signatureBuiler.addRow(signRow1);

					// A 60-point signing row, with Customer and Authorized labels aligned to the
					// bottom.
					Row signRow2 = Row.builder()
							.add(TextCell.builder().text("").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.0f)
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text("Customer Signature").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.0f) 
									.borderWidthLeft(.5f) 
									.borderWidthRight(.5f) 
									.borderWidthBottom(.5f)
									.lineSpacing(1f)
									.build())						
							.add(TextCell.builder().text("Authorized Signature").verticalAlignment(VerticalAlignment.BOTTOM).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidthTop(.0f) 
									.borderWidthLeft(.5f)
									.borderWidthRight(.5f)
									.borderWidthBottom(.5f)
									.lineSpacing(1f)
									.build())						
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(10)
							.horizontalAlignment(HorizontalAlignment.CENTER)
							.height(60)
							.build();

					signatureBuiler.addRow(signRow2);
					Table signature = signatureBuiler.build();
					// End singature Table

					// Print Table
					itemInfo = tableItemInfoBuilder.build();
					// Calculate starting Y position
					startY = page.getMediaBox().getHeight() - PADDING20;
					// The final item table starts 145 below startY (676.89), 165 below with the
					// intro row, or 215 below with no header.
					currentY = startY - 145;

					if(addIntroLine.equals("TRUE")) {
						currentY = startY - 165;
					}
					if(!addPageHeader) {
						currentY = startY - 215;
					}

					TableDrawer.builder()
					.contentStream(contentStream)
					.table(itemInfo)
					.startX(PADDING20)
					.startY(currentY)
					.build()
					.draw();



					// Add Bank Details and Total Details summary for page flow handling
					float bankStartY = currentY - itemInfo.getHeight() - 12;
					// The bank and totals boxes start 12 points under the drawn item table, whose
					// height is read back through getHeight. They never go lower than y=80.
					if (bankStartY < 80) {
						bankStartY = 80;
					}
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(bankDetailsTable)
					.startX(PADDING20)
					.startY(bankStartY)
					.build()
					.draw();

					// Right align the totals table to the page margin
					float totalAreaWidth = 555;
					// Right-aligns the totals box: 20 + 555 - 257 = 318. That is exactly where the
					// 298-wide bank table starting at x=20 ends, so the two boxes touch.
					float totalsStartX = (PADDING20 + totalAreaWidth) - totalAmountDetails.getWidth();
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(totalAmountDetails)
					.startX(totalsStartX)
					.startY(bankStartY)
					.build()
					.draw();

					// Add signature below bank/total tables
					float signatureStartY = bankStartY - Math.max(bankDetailsTable.getHeight(), totalAmountDetails.getHeight()) - 12;
					// The signature goes 12 points below the taller of the two boxes. The totals
					// box has 7 rows of at least 15 points, so 105 or more. The position is
					// floored at y=40.
					if (signatureStartY < 40) {
						signatureStartY = 40;
					}
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(signature)
					.startX(PADDING20)
					.startY(signatureStartY)
					.build()
					.draw();

					// Add logo to header
					if(addPageHeader) {									
						// The logos are drawn last on the final page, on top of the header table.
						if (pdImageLeftLogoImage != null) { 
							contentStream.drawImage(pdImageLeftLogoImage, 30, 750, 35, 35); 
						}

						if (pdImageRightLogoImage != null) {
							contentStream.drawImage(pdImageRightLogoImage, 540, 750, 35, 35);
						}
					}


					// Closed before save so the final page's drawing is written into the document.
					contentStream.close();

					// Same steps as the A5 branch: a temp file in /images, an inline response and
					// deletion after copying.
					File pdfFile = File.createTempFile("challan", ".pdf", new File(path));
					document.save(pdfFile);
					document.close();	

					this.response.setHeader("Content-disposition", "inline; filename=challan.pdf");
					this.response.setContentType("application/pdf");
					FileInputStream fileInputStream = new FileInputStream(pdfFile);
					OutputStream out = response.getOutputStream();
					int data;
					while((data = fileInputStream.read())!=-1) {
						out.write(data);
					}
					fileInputStream.close();
					pdfFile.delete();
					out.flush();
					out.close();

					ttf1.close();
					ttf2.close();

				}

				/*---------------------------------- End English A4 ----------------------------------------- */


			}

		}catch (SQLException sqe) {
			// Errors are only printed. The caller gets no PDF, and the finally block still runs.
			sqe.printStackTrace();
		}catch (IOException ioe) {
			ioe.printStackTrace();
		}catch(Exception e) {
			e.printStackTrace();
		}finally {

			// Each close is attempted separately and any SQLException it throws is ignored. A
			// failure closing one resource therefore does not stop the others from being closed.
			if(resultSet!=null) {
				try {
					resultSet.close();
					resultSet = null;
				}catch (SQLException sqlException) {

				}
			}

			if(preparedStatement!=null) {
				try {
					preparedStatement.close();
					preparedStatement = null;
				}catch (SQLException sqlException) {

				}
			}

			// The connection is closed last, after the statement and result set that depend on it.
			if(connection!=null) {
				try {
					connection.close();
					connection = null;
				}catch (SQLException sqlException) {

				}
			}

		}
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	/**
	 * All session reads in printChallanOnly go through this map, not through the HttpSession
	 * field.
	 */
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}


	/**
	 * Returns the holder that printChallanOnly replaced and filled during the latest call.
	 */
	public ChallanInformationDAO getChallanInfoDAO() {
		return challanInfoDAO;
	}

	public void setChallanInfoDAO(ChallanInformationDAO challanInfoDAO) {
		this.challanInfoDAO = challanInfoDAO;
	}

	/**
	 * Read back by the layout code. A list set from outside is replaced at the start of the next
	 * print.
	 */
	public List<ChallanProductInfoDAO> getProductInfoList() {
		return productInfoList;
	}

	public void setProductInfoList(List<ChallanProductInfoDAO> productInfoList) {
		this.productInfoList = productInfoList;
	}

	public String getChallanNumber() {
		return challanNumber;
	}

	/**
	 * Also called from the key decoding in printChallanOnly, which overrides any value set
	 * earlier.
	 */
	public void setChallanNumber(String challanNumber) {
		this.challanNumber = challanNumber;
	}

	/**
	 * The value must be "A5" or "A4" for a PDF to be produced.
	 */
	public String getChallanPrintType() {
		return challanPrintType;
	}

	public void setChallanPrintType(String challanPrintType) {
		this.challanPrintType = challanPrintType;
	}

	/**
	 * Bound as a day-month-year date in both challan queries.
	 */
	public String getChallanDateTime() {
		return challanDateTime;
	}

	public void setChallanDateTime(String challanDateTime) {
		this.challanDateTime = challanDateTime;
	}

	/**
	 * Returns the request taken from the action context during printChallanOnly. The /images and
	 * /fonts paths are resolved through its session.
	 */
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
	 * A non-empty value switches the print to the decrypted challan number, shop id, shop code and
	 * the fixed database name.
	 */
	public String getKey() {
		return key;
	}


	public void setKey(String key) {
		this.key = key;
	}


	/**
	 * Must equal "ENGLISH" for either layout to run.
	 */
	public String getLanguage() {
		return language;
	}


	public void setLanguage(String language) {
		this.language = language;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}


	/**
	 * SessionAware callback. The given map is cast to SessionMap and becomes the source of every
	 * session value the print reads.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap)map;

	}




}
