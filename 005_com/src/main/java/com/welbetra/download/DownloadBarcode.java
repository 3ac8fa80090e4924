/*
 * Builds a PDF sheet of Code 128 barcode labels for one product and streams it inline to the HTTP
 * response, as a Struts2 action whose inputs arrive through its setters. printBarcodeOnly checks
 * the login attribute and reads the shop id, shop code and database name from the session map that
 * setSession(Map) injected, so that injection must happen first. It then looks up the product's
 * short code and its latest purchase's supplier and date, and takes name and prices from a
 * session-held map keyed by that short code. It renders the barcode to a PNG under /images/ and
 * lays out quantity labels on a single tall page whose shape depends on size. It saves the PDF
 * beside the PNG, then copies the file to the response.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ProductBarcodeDetailsDAO;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.krysalis.barcode4j.impl.code128.Code128Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;
import org.krysalis.barcode4j.tools.UnitConv;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.Table.TableBuilder;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Holds per-request inputs (quantity, productDetails, size and the four add* flags) that control
 * which label rows are printed and how many copies are drawn.
 */
public class DownloadBarcode extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -9001030197827726107L;
	/**
	 * Assigned from ServletActionContext at the start of each printBarcodeOnly call, so values
	 * passed to the setters are replaced there.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;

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
	 * Overwritten by printBarcodeOnly with getSession(false), which returns null instead of
	 * creating a session when none exists.
	 */
	private HttpSession session;
	private int quantity;
	private String productDetails;
	private String size;
	private SessionMap<String, Object> sessionMap;
	/**
	 * Each flag adds one optional row under the product name; addSupplierId and addPurchaseDate
	 * only take effect when both are true.
	 */
	private boolean addCodedPrice;
	private boolean addSupplierId;
	private boolean addPurchaseDate;
	private boolean addMrp;

	/**
	 * Returns nothing; the outcome is either PDF bytes written to the response or a message
	 * recorded through addActionError or addActionMessage.
	 */
	public void printBarcodeOnly() {
		session = ServletActionContext.getRequest().getSession(false);
		// Only a session that already carries a "login" attribute gets a PDF; otherwise control
		// falls to the else branch near the end.
		if (session != null && session.getAttribute("login") != null) {
			response = ServletActionContext.getResponse();
			request = ServletActionContext.getRequest();

			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			// Splits on "-" and uses only the first piece as the product id, so an input like
			// "A-B" queries with "A"; an input without "-" is used whole.
			String[] productDet = getProductDetails().split("-");

			Connection con = null;
			PreparedStatement pst = null;
			ResultSet rs = null;
			String sql = "";
			// The session's "db" entry selects which database GetDBConnection connects to.
			String db = (String) getSessionMap().get("db");

			String productCode = "", purDate = "", supplierId = "";

			try {

				con = GetDBConnection.getDBConnection(db);
				sql = "SELECT product_short_code FROM shop_product_master WHERE product_id = ? AND shop_id = ? AND shop_code = ?";
				pst = con.prepareStatement(sql);
				pst.setString(1, productDet[0]);
				pst.setString(2, shopId);
				pst.setString(3, shopCode);
				rs = pst.executeQuery();

				// At most one short code is read; with no matching row productCode stays empty and
				// is still used for the map lookup and file names below.
				if (rs.next()) {
					productCode = rs.getString(1);
				}

				// The map is keyed by short code, not by product id, which is why the first query
				// has to run before this lookup.
				HashMap<String, ProductBarcodeDetailsDAO> productBarcodeDetailsMap = (HashMap<String, ProductBarcodeDetailsDAO>) getSessionMap()
						.get("barcodeProductDetails");
				ProductBarcodeDetailsDAO productBarcodeDetailsDAO = productBarcodeDetailsMap.get(productCode);

				// Closed and nulled here because the same variables are reused for the second
				// query, leaving finally to close only the second pair.
				if (rs != null) {
					rs.close();
					rs = null;
				}
				if (pst != null) {
					pst.close();
					pst = null;
				}

				// Joins purchase headers to purchase lines, filters both sides by shop, and keeps
				// the newest purchase date; the date comes back as day, month and four-digit year
				// with no separators.
				sql = "SELECT pinfo.supplier_id,DATE_FORMAT(pinfo.purchase_date,'%d%m%Y') FROM shop_purchase_info_master AS pinfo "
						+ "INNER JOIN shop_purchase_product_info_master AS ppinfo "
						+ "ON pinfo.purchase_number = ppinfo.purchase_number "
						+ "WHERE pinfo.shop_id = ? AND pinfo.shop_code = ? AND ppinfo.shop_id = ? AND ppinfo.shop_code = ? AND ppinfo.product_id = ? ORDER BY pinfo.purchase_date DESC LIMIT 1";
				pst = con.prepareStatement(sql);
				pst.setString(1, shopId);
				pst.setString(2, shopCode);
				pst.setString(3, shopId);
				pst.setString(4, shopCode);
				pst.setString(5, productDet[0]);
				rs = pst.executeQuery();

				// The break makes this read at most one row; with no purchase, supplierId and
				// purDate stay empty strings.
				while (rs.next()) {
					supplierId = rs.getString(1);
					purDate = rs.getString(2);
					break;
				}

				// Folder on disk behind the web app's /images/ path; the PDF is written here and
				// read back from here.
				String path = request.getSession().getServletContext().getRealPath("/images/");

				PDDocument document = new PDDocument();

				PDPage pdPage = null;
				Date date = new Date();

				// Page size is in PDF points and grows with quantity so that every label fits on
				// one page; each size string picks its own height per label and margin.
				float y = 0;
				float margin = 3.0f;

				// Two labels per row. For quantity 10: y = (10/2)*74 + 10*3 = 400, so the page is
				// 240 by 500. Integer division makes quantity 5 count as two rows.
				if (getSize().equals("80X25X2")) {
					y = ((getQuantity() / 2) * 74) + (getQuantity() * margin);
					pdPage = new PDPage(new PDRectangle(240, y + 100));
				}
				// One label per 80 points; quantity 4 gives a 200 by 320 page, and quantity 0
				// gives zero height.
				if (getSize().equals("50X25X1")) {
					y = getQuantity() * 80;
					pdPage = new PDPage(new PDRectangle(200, y));
				}
				// Quantity 4 gives (4*90) + (4*2.5) = 370 points of height on a 118-point-wide
				// page.
				if (getSize().equals("38X25X1")) {
					margin = 2.5f;
					y = (getQuantity() * 90) + (getQuantity() * margin);
					pdPage = new PDPage(new PDRectangle(118, y));
				}
				// Quantity 4 gives (4*45) + (4*5) = 200 points of height on a 118-point-wide page.
				if (getSize().equals("38X15X1")) {
					margin = 5f;
					y = (getQuantity() * 45) + (getQuantity() * margin);
					pdPage = new PDPage(new PDRectangle(118, y));
				}

				// Only one page is ever added, so all labels stack vertically on it.
				document.addPage(pdPage);

				PDPageContentStream contentStream = new PDPageContentStream(document, pdPage);

				int serialNo = 1;
				// PDF y grows upward from the bottom, so layouts start at the page top and
				// subtract from it.
				float positionY = pdPage.getMediaBox().getHeight();

				Code128Bean code128 = new Code128Bean();
				final int dpi = 300;

				// 0.009333333 inch times 300 dpi is about 2.8 pixels per narrow bar; UnitConv
				// converts to the millimetres the bean expects.
				code128.setModuleWidth(UnitConv.in2mm(0.009333333f));

				// configure the barcode generator
				code128.doQuietZone(false);

				/**
				 * Generating and printing the barcode details after this
				 * 
				 */

				String path1 = request.getSession().getServletContext().getRealPath("/images/");
				// The PNG is named after the short code, so each call for the same product
				// overwrites the previous image.
				File outputFile = new File(path1 + "/" + productCode + ".png");
				FileOutputStream fos = new FileOutputStream(outputFile);

				// Set up the canvas provider for monochrome PNG output
				BitmapCanvasProvider canvas = new BitmapCanvasProvider(fos, "image/x-png", dpi,
						BufferedImage.TYPE_BYTE_BINARY, false, 0);

				// Generate the barcode
				code128.generateBarcode(canvas, productCode);

				// Signal end of generation
				canvas.finish();

				fos.close();

				// Reads the PNG back as one image object that is embedded once and drawn
				// repeatedly for every label.
				PDImageXObject pdImage = PDImageXObject
						.createFromFile(path1 + "/" + productCode + ".png", document);
				// The "##" pattern prints no fraction digits and rounds half-even, so 12.5 gives
				// "12" and 13.5 gives "14".
				DecimalFormat df = new DecimalFormat("##");

				if (getSize().equals("50X25X1")) {

					// The coded price wraps sale and purchase price between fixed digits; sale 120
					// and purchase 95 give "0" + "120" + "3" + "95" + "7" = "01203957".
					String coddedPrice = "";
					if (addCodedPrice) {
						coddedPrice = "0" + df.format(productBarcodeDetailsDAO.getCustomerSalePrice()) + "3"
								+ df.format(productBarcodeDetailsDAO.getPurchasePrice()) + "7";
					}

					// First table: a single 135-point column holding the shop's English name,
					// drawn as each label's header.
					TableBuilder tableBuilder = Table.builder();

					tableBuilder.addColumnsOfWidth(new float[] { 135f }).font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

					Row row = Row.builder().add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish")).padding(0f)
							.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).height(3f).font(PDType1Font.HELVETICA_BOLD)
							.fontSize(7).horizontalAlignment(HorizontalAlignment.CENTER).build();

					tableBuilder.addRow(row);

					Table table = tableBuilder.build();

					// Second table: product name, then the optional supplier/date and coded-price
					// rows, drawn under the barcode.
					TableBuilder tableBuilder2 = Table.builder();

					tableBuilder2.addColumnsOfWidth(new float[] { 135f }).font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK);

					Row row10 = Row.builder()
							.add(TextCell.builder().text(productBarcodeDetailsDAO.getProductNameEn())
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).padding(2f).lineSpacing(0.1f).padding(0f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
							.fontSize(7).horizontalAlignment(HorizontalAlignment.CENTER).height(6f).build();
					tableBuilder2.addRow(row10);

					// The spaces between supplier and date push the two values toward opposite
					// edges of the centred cell.
					if (addSupplierId && addPurchaseDate) {
						Row row35 = Row.builder().add(TextCell.builder()
								.text(supplierId + "                                        " + purDate)
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f)
								.padding(0f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).height(6f)
								.font(PDType1Font.HELVETICA_BOLD).fontSize(7)
								.horizontalAlignment(HorizontalAlignment.CENTER).build();
						tableBuilder2.addRow(row35);
					}

					if (addCodedPrice) {
						Row row3 = Row.builder()
								.add(TextCell.builder().text(coddedPrice)
										.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f)
										.padding(0f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9).horizontalAlignment(HorizontalAlignment.CENTER).height(3f).build();
						tableBuilder2.addRow(row3);
					}
					Table table2 = tableBuilder2.build();
					// j tracks where the tables start and h tracks the barcode's bottom edge. For
					// quantity 2 on a 160-point page: label 1 has header 155, barcode 122 and
					// details 120; label 2 has header 75, barcode 42 and details 40.
					float j = positionY;
					float h = positionY - 38;

					for (int i = 1; i <= getQuantity(); i++) {
						TableDrawer tableDrawer = TableDrawer.builder().contentStream(contentStream).table(table)
								.startX(5f).startY(j - 5).build();
						tableDrawer.draw();
						// Draw Barcode in PDF
						contentStream.drawImage(pdImage, 20f, h, 95f, 25f);
						// Both h and j drop 80 per label (j by 20 here and 60 below), matching the
						// 80 points per label allotted in the page height.
						h -= 80;
						j -= 20;
						TableDrawer tableDrawer2 = TableDrawer.builder().contentStream(contentStream).table(table2)
								.startX(0f).startY(j - 20f).build();
						tableDrawer2.draw();
						j -= 60;
					}
				}

				// Same header and details tables as the 50X25X1 layout, plus an optional MRP row.
				if (getSize().equals("38X25X1")) {

					String coddedPrice = "";
					if (addCodedPrice) {
						coddedPrice = "0" + df.format(productBarcodeDetailsDAO.getCustomerSalePrice()) + "3"
								+ df.format(productBarcodeDetailsDAO.getPurchasePrice()) + "7";
					}

					TableBuilder tableBuilder = Table.builder();

					tableBuilder.addColumnsOfWidth(new float[] { 135f }).font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

					Row row = Row.builder()
							.add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish")).padding(0f)
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f)
									.build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).height(3f)
							.font(PDType1Font.HELVETICA_BOLD).fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER).build();

					tableBuilder.addRow(row);

					Table table = tableBuilder.build();

					TableBuilder tableBuilder2 = Table.builder();

					tableBuilder2.addColumnsOfWidth(new float[] { 135f }).font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK);

					Row row10 = Row.builder().add(TextCell.builder().text(productBarcodeDetailsDAO.getProductNameEn())
							.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).padding(2f).lineSpacing(0.1f).padding(0f).build()).backgroundColor(Color.WHITE)
							.textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER).height(6f).build();

					tableBuilder2.addRow(row10);

					if (addSupplierId && addPurchaseDate) {
						Row row35 = Row.builder().add(TextCell.builder()
								.text(supplierId + "                                    " + purDate)
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).padding(0f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).height(6f)
								.font(PDType1Font.HELVETICA_BOLD).fontSize(7)
								.horizontalAlignment(HorizontalAlignment.CENTER).build();
						tableBuilder2.addRow(row35);
					}

					if (addCodedPrice) {
						Row row3 = Row.builder().add(TextCell.builder().text(coddedPrice)
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).padding(0f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(9)
								.horizontalAlignment(HorizontalAlignment.CENTER).height(3f).build();
						tableBuilder2.addRow(row3);
					}

					if (addMrp) {
						Row row4 = Row.builder()
								.add(TextCell.builder().text("MRP: " + productBarcodeDetailsDAO.getBarcodeMRP())
										.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f)
										.padding(0f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9).horizontalAlignment(HorizontalAlignment.CENTER).height(3f).build();
						tableBuilder2.addRow(row4);

					}
					Table table2 = tableBuilder2.build();
					// Per label, j drops 78 (20 plus 58) and h drops 80; the barcode is 90 by 25
					// at x 30.
					float j = positionY;
					float h = positionY - 42;

					for (int i = 1; i <= getQuantity(); i++) {
						TableDrawer tableDrawer = TableDrawer.builder().contentStream(contentStream).table(table)
								.startX(5f).startY(j - 8f).build();
						tableDrawer.draw();

						// The 2-point lift is added to h once, so the third label and every later
						// one sit 2 points higher than the plain 80-point step.
						if (i == 3) {
							h += 2;
						}

						// Draw Barcode in PDF
						contentStream.drawImage(pdImage, 30f, h, 90f, 25f);
						h -= 80;
						j -= 20;

						TableDrawer tableDrawer2 = TableDrawer.builder().contentStream(contentStream).table(table2)
								.startX(5f).startY(j - 21f).build();
						tableDrawer2.draw();
						j -= 58;
					}
				}

				// Builds the same tables as the 38X25X1 layout; its loop below draws only the
				// barcodes.
				if (getSize().equals("38X15X1")) {

					String coddedPrice = "";
					if (addCodedPrice) {
						coddedPrice = "0" + df.format(productBarcodeDetailsDAO.getCustomerSalePrice()) + "3"
								+ df.format(productBarcodeDetailsDAO.getPurchasePrice()) + "7";
					}

					TableBuilder tableBuilder = Table.builder();

					tableBuilder.addColumnsOfWidth(new float[] { 135f }).font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

					Row row = Row.builder().add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish")).padding(0f)
							.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).height(3f).font(PDType1Font.HELVETICA_BOLD)
							.fontSize(7).horizontalAlignment(HorizontalAlignment.CENTER).build();

					tableBuilder.addRow(row);

					Table table = tableBuilder.build();

					TableBuilder tableBuilder2 = Table.builder();

					tableBuilder2.addColumnsOfWidth(new float[] { 135f }).font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK);

					Row row10 = Row.builder().add(TextCell.builder().text(productBarcodeDetailsDAO.getProductNameEn())
							.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).padding(2f).lineSpacing(0.1f).padding(0f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER).height(6f).build();

					tableBuilder2.addRow(row10);

					if (addSupplierId && addPurchaseDate) {
						Row row35 = Row.builder().add(TextCell.builder()
								.text(supplierId + "                                    " + purDate)
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).padding(0f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).height(6f)
								.font(PDType1Font.HELVETICA_BOLD).fontSize(7)
								.horizontalAlignment(HorizontalAlignment.CENTER).build();
						tableBuilder2.addRow(row35);
					}

					if (addCodedPrice) {
						Row row3 = Row.builder().add(TextCell.builder().text(coddedPrice)
								.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).padding(0f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(9)
								.horizontalAlignment(HorizontalAlignment.CENTER).height(3f).build();
						tableBuilder2.addRow(row3);
					}

					if (addMrp) {
						Row row4 = Row.builder()
								.add(TextCell.builder().text("MRP: " + productBarcodeDetailsDAO.getBarcodeMRP())
										.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).padding(0f).build())
								.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(9)
								.horizontalAlignment(HorizontalAlignment.CENTER).height(3f).build();
						tableBuilder2.addRow(row4);

					}
					Table table2 = tableBuilder2.build();
					float j = positionY;
					float h = positionY - 42;

					// Draws only the barcode image, 90 by 20 at x 30, stepping down 50 points per
					// label, which matches the 45 + 5 points per label in the page height.
					for (int i = 1; i <= getQuantity(); i++) {

						if (i == 3) {
							h += 2;
						}

						// Draw Barcode in PDF
						contentStream.drawImage(pdImage, 30f, h, 90f, 20f);
						h -= 50;
						j -= 58;

					}
				}

				// Two-column layout: 120-point columns side by side fill the 240-point page width,
				// and each cell repeats the same content.
				if (getSize().equals("80X25X2")) {

					TableBuilder tableBuilder = Table.builder();

					tableBuilder.addColumnsOfWidth(new float[] { 120f, 120f }).font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);

					Row row = Row.builder().add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish"))
							.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.15f).build())
							.add(TextCell.builder().text((String) getSessionMap().get("shopnameenglish"))
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER).build();

					tableBuilder.addRow(row);

					Table table = tableBuilder.build();

					TableBuilder tableBuilder2 = Table.builder();

					tableBuilder2.addColumnsOfWidth(new float[] { 120f, 120f }).font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK);

					Row row10 = Row.builder().add(TextCell.builder().text(productBarcodeDetailsDAO.getProductNameEn())
							.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).padding(2f).build())
							.add(TextCell.builder().text(productBarcodeDetailsDAO.getProductNameEn())
									.horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.1f).padding(2f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER).build();

					// Shows MRP and sales price together in one line under the name.
					Row row11 = Row.builder()
							.add(TextCell.builder().text("MRP:" + productBarcodeDetailsDAO.getBarcodeMRP() + "  Price:"
									+ productBarcodeDetailsDAO.getSalesPrice()).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0f).lineSpacing(0.1f).padding(0f).build())
							.add(TextCell.builder().text("MRP:" + productBarcodeDetailsDAO.getBarcodeMRP() + "  Price:"
									+ productBarcodeDetailsDAO.getSalesPrice()).horizontalAlignment(HorizontalAlignment.CENTER)
									.borderWidth(0f).lineSpacing(0.1f).padding(0f).build())
							.backgroundColor(Color.WHITE).textColor(Color.BLACK).font(PDType1Font.HELVETICA_BOLD).fontSize(7)
							.horizontalAlignment(HorizontalAlignment.CENTER).build();

					tableBuilder2.addRow(row10);
					tableBuilder2.addRow(row11);
					Table table2 = tableBuilder2.build();
					float j = positionY;
					float h = positionY - 30;
					// Integer division sets the number of rows; quantity 5 gives 2 rows, which is
					// four labels.
					int q = getQuantity() / 2;
					for (int i = 1; i <= q; i++) {

						// The header starts 2 points above j; on the first row that is 2 points
						// above the page top.
						TableDrawer tableDrawer = TableDrawer.builder().contentStream(contentStream).table(table)
								.startX(15f).startY(j + 2).build();
						tableDrawer.draw();
						j -= 80f;

						// Draw Barcode in PDF
						contentStream.drawImage(pdImage, 50f, h, 65f, 20f);
						// Barcodes at x 50 and x 170 place one image in each 120-point column,
						// each 65 by 20.
						contentStream.drawImage(pdImage, 170f, h, 65f, 20f);
						h -= 80;
						// After j has dropped by 80, the details table is placed 50 points above
						// the new j, which is 30 points below where this row's header started.
						TableDrawer tableDrawer2 = TableDrawer.builder().contentStream(contentStream).table(table2)
								.startX(20f).startY(j + 50).build();
						tableDrawer2.draw();
					}

				}
				// The content stream has to be closed before save(), or the drawn content is not
				// written to the page.
				contentStream.close();

				// The PDF goes to disk first and is then reopened for streaming; a later call for
				// the same product overwrites the file.
				document.save(path + "/barcode-" + productCode + ".pdf");
				document.close();

				// "inline" asks the browser to show the PDF instead of downloading it.
				response.setHeader("Content-disposition", "inline; filename=" + "barcode-" + productCode + ".pdf");
				response.setContentType("application/pdf");

				FileInputStream fis = new FileInputStream(path + "/barcode-" + productCode + ".pdf");
				int i;

				OutputStream out = response.getOutputStream();
				// Copies one byte per read() call until -1 marks the end of the file.
				while ((i = fis.read()) != -1) {
					out.write(i);
				}
				fis.close();
				out.flush();
				out.close();

			} catch (SQLException e) {
				e.printStackTrace();
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || " + "Something Went Wrong!");
			} catch (IOException e) {
				e.printStackTrace();
				addActionError(e.getMessage() + " || " + e.getCause() + " || " + "Something Went Wrong!");
			} finally {
				if (rs != null)
					try {
						rs.close();
					} catch (SQLException e) {
						;
					}
				if (pst != null)
					try {
						pst.close();
					} catch (SQLException e) {
						;
					}
				if (con != null)
					try {
						con.close();
					} catch (SQLException e) {
						;
					}
			}

		} else {
			// Without a session or a login attribute nothing is queried or written; only this
			// message is recorded.
			addActionMessage("Please Login First !!!");
		}

	}

	public HttpSession getSession() {
		return session;
	}

	/**
	 * Only sets the field; printBarcodeOnly replaces it with the request's current session before
	 * using it.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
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
	 * Drives both the page height and the number of labels drawn.
	 */
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getProductDetails() {
		return productDetails;
	}

	public void setProductDetails(String productDetails) {
		this.productDetails = productDetails;
	}

	/**
	 * Compared case-sensitively against the four size strings "80X25X2", "50X25X1", "38X25X1" and
	 * "38X15X1".
	 */
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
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

	/**
	 * The SessionAware hook that supplies the session map read by printBarcodeOnly; the cast
	 * throws ClassCastException if the map passed in is not a SessionMap.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;
	}

	/**
	 * Controls whether the coded-price row is built in the three single-column layouts; the
	 * 80X25X2 layout ignores it.
	 */
	public boolean isAddCodedPrice() {
		return addCodedPrice;
	}

	public void setAddCodedPrice(boolean addCodedPrice) {
		this.addCodedPrice = addCodedPrice;
	}

	public boolean isAddSupplierId() {
		return addSupplierId;
	}

	public void setAddSupplierId(boolean addSupplierId) {
		this.addSupplierId = addSupplierId;
	}

	public boolean isAddPurchaseDate() {
		return addPurchaseDate;
	}

	public void setAddPurchaseDate(boolean addPurchaseDate) {
		this.addPurchaseDate = addPurchaseDate;
	}

	/**
	 * Adds the MRP row only in the two 38-wide layouts; 80X25X2 always prints MRP, and 50X25X1
	 * never does.
	 */
	public boolean isAddMrp() {
		return addMrp;
	}

	public void setAddMrp(boolean addMrp) {
		this.addMrp = addMrp;
	}

}
