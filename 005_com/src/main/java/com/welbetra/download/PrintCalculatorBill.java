/*
 * Builds a narrow receipt-style PDF from a list of float figures held in the HTTP session and
 * streams it inline to the browser as bill.pdf. Struts injects the session map through setSession
 * before printCalculatorBill runs. The method then reads the login flag, shop settings, the figure
 * list and an optional QR image blob from that map. It builds header, bill-info, item, total and
 * footer tables with easytable and draws them top to bottom on one page, moving a y coordinate
 * down as it goes. The finished document is saved to memory and written to the response, and
 * nothing is produced unless the session holds a "login" entry.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.sql.Blob;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Struts action; because it implements SessionAware, the framework hands it the session map
 * through setSession, and printCalculatorBill reads every input from that map instead of from
 * request parameters.
 */
public class PrintCalculatorBill extends ActionSupport
		implements SessionAware {
	private static final long serialVersionUID = -287465310319606813L;
	/**
	 * Public request and response fields are overwritten inside printCalculatorBill with the
	 * current ones from ServletActionContext, so values set through the setters beforehand do not
	 * survive a call.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;
	
	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186,206,230);
	private static final Color BLUE_LIGHT_2 = new Color(218,230,242);
	private static final Color GRAY_LIGHT_1 = new Color(245,245,245);
	private static final Color GRAY_LIGHT_2 = new Color(240,240,240);
	private static final Color GRAY_LIGHT_3 = new Color(216,216,216);
	/**
	 * Vertical gaps in PDF points; they are subtracted from the running y coordinate, which counts
	 * upward from the bottom of the page.
	 */
	private static final float PADDING10 = 10.0f;
	private static final float PADDING20 = 20.0f;
	private static final float PADDING30 = 30.0f;
	private static final float PADDING40 = 40.0f;
	private static final float PADDING50 = 50.0f;
	
	/**
	 * Filled by setSession; printCalculatorBill checks it for null before reading anything.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Starts as an empty list but is replaced by the session's "figureList" entry on each call, so
	 * the session list is what gets printed and totalled.
	 */
	private ArrayList<Float> figureList = new ArrayList<Float>();
	
	/**
	 * Writes the PDF straight to the servlet response and returns nothing; a failure inside the
	 * main try block is only printed to standard error, and nothing is added for the user.
	 */
	public void printCalculatorBill() {
		// A missing map or a missing "login" key skips all PDF work and only records an action
		// message.
		if(getSessionMap() != null && (getSessionMap().get("login") != null)) {
			String shopId = (String)getSessionMap().get("shopId");
			String shopCode = (String)getSessionMap().get("shopCode");
			String fullUserName = (String)getSessionMap().get("userFullName");
			String[] splitUserName = new String[5];
			String billedBy = "";
			try {
				// only the first name is shown on the bill
				splitUserName = fullUserName.split(" ");
				// For a full name of "Asha Patil", the split gives ["Asha", "Patil"] and "Asha" is
				// printed. If the name is absent, the split throws and the catch stores the raw
				// session value instead.
				billedBy = splitUserName[0];
			}catch (Exception e) {
				billedBy = fullUserName;
			}
			//get shop settings from session object
			HashMap<String, String> shopSettingsMap = (HashMap<String, String>)getSessionMap().get("shop_settings");
			String addDiscountColumnString = shopSettingsMap.get("add_discount_column_to_bill");
			String addQRCodeString = shopSettingsMap.get("add_QR_code_to_bill");
			String addGSTNumberString = shopSettingsMap.get("add_gst_number_to_bill");
			String addCustCreditAmtSettings = shopSettingsMap.get("add_credit_amount_to_bill");
			String billMessageFont = shopSettingsMap.get("bill_message_font");
			String showTotalQuantitySettings = shopSettingsMap.get("show_total_quantity");
			String addMakingLaborColumn = shopSettingsMap.get("add_making_charge_column");
			
			boolean addCustomerCreditAmountToBill = false;
			boolean addDiscountColumn = false;
			boolean addQRCode = false;
			boolean addShortUnit = false;
			boolean addGSTNumber = false;
			boolean showTotalQuantity = false;
			// The comparison is case-sensitive, so only the exact text "TRUE" turns a flag on;
			// "true" or "True" leave it false.
			if(showTotalQuantitySettings.equals("TRUE"))
				showTotalQuantity = true;
			if(addCustCreditAmtSettings.equals("TRUE"))
				addCustomerCreditAmountToBill = true;
			if(addDiscountColumnString.equals("TRUE"))
				addDiscountColumn = true;
			if(addQRCodeString.equals("TRUE"))
				addQRCode = true;
			if(addGSTNumberString.equals("TRUE"))
				addGSTNumber = true;
			String gstNum = (String)getSessionMap().get("shopgstnumber");
			response = ServletActionContext.getResponse();
			request = ServletActionContext.getRequest();
			// The session entry is cast to ArrayList<Float>; if the entry is missing, the first
			// size() call inside the try throws and is caught there.
			setFigureList((ArrayList<Float>) getSessionMap().get("figureList"));
			// Filesystem path of the web app's /images directory, used below as the place where
			// the QR image is written before it is embedded.
			String path = getRequest().getSession().getServletContext().getRealPath("/images/");
			
			try {
				PDDocument document = new PDDocument();
				PDPage page = null;
				int listSize = getFigureList().size();
				float pageHeight = 200 + listSize * 16.2f; 
				if(addQRCode)
					pageHeight += 10f;
				// The total is summed as BigDecimal from each value's decimal text and printed in
				// plain notation. Values of 10.5 and 20.25 print as "30.75", and a total of
				// 12500000 prints without an exponent. A null element in the list throws when unboxed.
				BigDecimal sum = BigDecimal.ZERO;
				for(Float i: getFigureList()) {
					sum = sum.add(new BigDecimal(Float.toString(i)));
				}
				
				// Fixed page of 220 by 3200 points; the 200-point tables are drawn at x=5, leaving
				// a small margin on each side.
				PDRectangle pdRectangle = new PDRectangle(220, 3200);
				page = new PDPage(pdRectangle);
				document.addPage(page);
				PDImageXObject pdImageQRCode = null;
				// The key must match, letter for letter, the key under which the blob was stored
				// in the session.
				Blob blob = (Blob)getSessionMap().get("qr_image_bolb");
				
				if(blob != null) {
					// write the QR image to disk so PDFBox can load it
					InputStream in = blob.getBinaryStream();
					// For shop id "12", the file is <images>/12qr.jpeg, and every bill for that
					// shop overwrites the same file.
					File qrFile = new File(path+"/"+shopId+"qr.jpeg");
					FileOutputStream out = new FileOutputStream(qrFile);
					byte[] buffer = new byte[1024];
					int read;
				    while ((read = in.read(buffer)) != -1) {
				        out.write(buffer, 0, read);
				    }    
				    in.close();
					out.close();
					
					// PDFBox loads the image back from the copied file and embeds it in this
					// document.
					pdImageQRCode = PDImageXObject.createFromFile(path+"/"+shopId+"qr.jpeg", document);
				}
				
				// All three font files are resolved inside the deployed web app, so they must
				// exist under /fonts at runtime or parsing throws.
				File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));
				File fontFileBold = new File(request.getSession().getServletContext().getRealPath("/fonts/nirmala-bold.ttf"));
				File fontFileKrutiBold = new File(request.getSession().getServletContext().getRealPath("/fonts/Kruti_Dev_100__Bold.ttf"));
				// Each font is parsed and embedded as a Type0 font with subsetting on. Subsetting
				// happens when the document is saved, which is why the TrueTypeFont objects stay
				// open until after document.save.
				TrueTypeFont ttf1 = new TTFParser().parse(fontFile);
				PDType0Font.load(document, ttf1, true);
				TrueTypeFont ttf2 = new TTFParser().parse(fontFileBold);
				PDFont fontMarathiBold = PDType0Font.load(document, ttf2, true);
				TrueTypeFont ttf3 = new TTFParser().parse(fontFileKrutiBold);
				PDFont fontMarathiKrutiBold = PDType0Font.load(document, ttf3, true);
		        
				// One content stream carries every table and the image for the single page; it
				// must be closed before the document is saved.
				PDPageContentStream contentStream = new PDPageContentStream(document, page);
				// --- header
				Table.TableBuilder tableHeaderBuilder = Table.builder()
						.addColumnsOfWidth(200)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
				
				// The shop name comes from the session key "shopname2" and is set in the Kruti Dev
				// bold font, 17 points, in a borderless centred row.
				Row dairyNameHeader = Row.builder()
						.add(TextCell.builder()
                        .text((String)getSessionMap().get("shopname2"))
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.0f)
                        .lineSpacing(0.5f)
                        .build()
                    )
                    .backgroundColor(Color.WHITE)
                    .textColor(Color.BLACK)
                    .font(fontMarathiKrutiBold)
                    .fontSize(17)
                    .horizontalAlignment(HorizontalAlignment.CENTER)
                    .build();
	
				Row addressRow1 = Row.builder()
						.add(TextCell.builder()
                        .text((String)getSessionMap().get("shopbillAddress"))
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.0f)
                        .lineSpacing(0.5f)
                        .build()
                    )
                    .backgroundColor(Color.WHITE)
                    .textColor(Color.BLACK)
                    .font(fontMarathiKrutiBold)
                    .fontSize(11)
                    .horizontalAlignment(HorizontalAlignment.CENTER)
                    .build();
				
				// The contact number is prefixed with "Mo:" and uses built-in Helvetica Bold, so
				// it needs no embedded font.
				Row addressRow2 = Row.builder()
						.add(TextCell.builder()
                        .text("Mo:"+(String) getSessionMap().get("shopcustcarenumber"))
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.0f)
                        .lineSpacing(0.5f)
                        .build()
                    )
                    .backgroundColor(Color.WHITE)
                    .textColor(Color.BLACK)
                    .font(PDType1Font.HELVETICA_BOLD)
                    .fontSize(9)
                    .horizontalAlignment(HorizontalAlignment.CENTER)
                    .build();
				
				tableHeaderBuilder.addRow(dairyNameHeader);
				tableHeaderBuilder.addRow(addressRow1);
				tableHeaderBuilder.addRow(addressRow2);
				Table header = tableHeaderBuilder.build();
				header = tableHeaderBuilder.build();
				
				// --- end of header
				
				// Date of bill
				
				Date d = new Date();
				// Only the calendar date is printed, as day-month-year with dashes and no time of
				// day.
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
				String billDateTime = dateFormat.format(d);
				
				// -- Bill Info
				Table.TableBuilder tableBillInfoBuilder = Table.builder()
						.addColumnsOfWidth(200)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
				
				// The row has a thin top rule that separates it from the header; the cell's font
				// size of 8 overrides the row's 10 for this text.
				Row billInfoRow1 = Row.builder()
						.add(TextCell.builder()
                        .text("\u00e0\u00a4\u00a4\u00e0\u00a4\u00be\u00e0\u00a4\u00b0\u00e0\u00a5\u20ac\u00e0\u00a4\u2013\u00e2\u20ac\u201c:" + billDateTime)
                        .fontSize(8)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidthTop(0.5f)
                        .lineSpacing(0.5f)
                        .build()
                    )
                    .backgroundColor(Color.WHITE)
                    .textColor(Color.BLACK)
                    .font(fontMarathiBold)
                    .fontSize(10)
                    .horizontalAlignment(HorizontalAlignment.CENTER)
                    .build();
				
				Row billInfoRow2 = Row.builder()
						.add(TextCell.builder()
                        .text("Billed By: "+billedBy)
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidth(0.0f)
                        .lineSpacing(0.5f)
                        .build()
                    )
                    .backgroundColor(Color.WHITE)
                    .textColor(Color.BLACK)
                    .font(fontMarathiBold)
                    .fontSize(10)
                    .horizontalAlignment(HorizontalAlignment.CENTER)
                    .build();
				
				tableBillInfoBuilder.addRow(billInfoRow1);
				tableBillInfoBuilder.addRow(billInfoRow2);
				Table billInfoTable = tableBillInfoBuilder.build();
				// --- end of bill info
				
				float startY = page.getMediaBox().getHeight() - 2f;
				TableDrawer.builder()
					.contentStream(contentStream)
					.table(header)
					.startX(5)
					.startY(startY)
					.build()
					.draw();
				
				// The header is given a fixed 50-point band, so the bill-info table starts at 3148
				// no matter how many lines the header text wraps to.
				float currectY = startY - PADDING50;
				
				TableDrawer.builder()
				.contentStream(contentStream)
				.table(billInfoTable)
				.startX(5)
				.startY(currectY)
				.build()
				.draw();
				
				currectY -= PADDING30;
				// The item table starts at 3118. itemEndY starts 20 points lower to allow for the
				// column-heading row, then drops 16.2 per figure. With three figures it ends at
				// 3098 - 48.6 = 3049.4, where the totals table begins.
				float itemEndY = currectY - 20;
			    
			 // Item info table
				
				Table.TableBuilder tableItemInfoBuilder = Table.builder()
						.addColumnsOfWidth(80, 120)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
				
				Row itemInfoHeader = Row.builder()
						.add(TextCell.builder()
	                    .text("SR.NO")
	                    .fontSize(11)
	                    .horizontalAlignment(HorizontalAlignment.CENTER)
	                    .borderWidthTop(0.5f)
	                    .borderWidthBottom(0.5f)
	                    .lineSpacing(1.0f)
	                    .build()
                    )
						.add(TextCell.builder()
		                    .text("AMOUNT")
		                    .fontSize(11)
		                    .horizontalAlignment(HorizontalAlignment.CENTER)
		                    .borderWidthTop(0.5f)
		                    .borderWidthBottom(0.5f)
		                    .lineSpacing(1.0f)
		                    .build()
	                    )
	                    .backgroundColor(Color.WHITE)
	                    .textColor(Color.BLACK)
	                    .font(fontMarathiBold)
	                    .horizontalAlignment(HorizontalAlignment.CENTER)
	                    .build();
				tableItemInfoBuilder.addRow(itemInfoHeader);
				
				// size counts down with each row and reaches 1 only on the last element. For three
				// figures, the rows see 3, 2 and 1, so only the third takes the branch below.
				int size = getFigureList().size();
				int srNo = 1;
				for(Float val: getFigureList()) {
					Row itemDetails = null;
					// the last row gets a bottom border
					if(size == 1) {
						itemDetails = Row.builder()
								.add(TextCell.builder()
			                    .text(""+srNo)
			                    .horizontalAlignment(HorizontalAlignment.CENTER)
			                    .borderWidth(0.0f)
			                    .borderWidthBottom(0.5f)
			                    .lineSpacing(0.0f)
			                    .build()
		                    )
							.add(TextCell.builder()
			                    .text(""+val)
			                    .fontSize(10)
			                    .horizontalAlignment(HorizontalAlignment.CENTER)
			                    .borderWidth(0.0f)
			                    .borderWidthBottom(0.5f)
			                    .lineSpacing(0.2f)
			                    .build()
		                    )
		                    .backgroundColor(Color.WHITE)
		                    .textColor(Color.BLACK)
		                    .font(fontMarathiBold)
		                    .fontSize(10)
		                    .height(16f)
		                    .horizontalAlignment(HorizontalAlignment.CENTER)
		                    .build();	
					}else {
						itemDetails = Row.builder()
								.add(TextCell.builder()
			                    .text(""+srNo)
			                    .horizontalAlignment(HorizontalAlignment.CENTER)
			                    .borderWidth(0.0f)
			                    .lineSpacing(0.2f)
			                    .build()
		                    )
							.add(TextCell.builder()
			                    .text(""+val)
			                    .fontSize(10)
			                    .horizontalAlignment(HorizontalAlignment.CENTER)
			                    .borderWidth(0.0f)
			                    .lineSpacing(0.2f)
			                    .build()
		                    )
		                    .backgroundColor(Color.WHITE)
		                    .textColor(Color.BLACK)
		                    .height(16f)
		                    .font(fontMarathiBold)
		                    .fontSize(10)
		                    .horizontalAlignment(HorizontalAlignment.CENTER)
		                    .build();	
					}
					
					tableItemInfoBuilder.addRow(itemDetails);
					size--;
					srNo++;
					// Each item row has a fixed height of 16, while the y step is 16.2, so the
					// totals table starts slightly below the last row.
					itemEndY -= 16.2f;
				}
				Table itemInfo = tableItemInfoBuilder.build();
				
				// --- end of table ---
				
				// Bottom Info Table
				
				Table.TableBuilder tableBottomInfoBuilder = Table.builder()
						.addColumnsOfWidth(100, 100)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
				
				// The count cell shows listSize, the number of figures read before drawing, in the
				// bold Type0 font at 15 points.
				Row itemTotalItemsInfo = Row.builder()
						.add(TextCell.builder()
	                    .text(",dq.k oLrq%")
	                    .font(fontMarathiKrutiBold)
	                    .fontSize(12)
	                    .horizontalAlignment(HorizontalAlignment.RIGHT)
	                    .borderWidthTop(0.5f)
	                    .borderWidthBottom(0.5f)
	                    .lineSpacing(2.0f)
	                    .build()
                    )
						.add(TextCell.builder()
		                    .text(""+listSize)
		                    .font(fontMarathiBold)
		                    .fontSize(15)
		                    .horizontalAlignment(HorizontalAlignment.LEFT)
		                    .borderWidthTop(0.5f)
		                    .borderWidthBottom(0.5f)
		                    .lineSpacing(2.0f)
		                    .build()
	                    )
	                    .backgroundColor(Color.WHITE)
	                    .textColor(Color.BLACK)
	                    .font(fontMarathiKrutiBold)
	                    .fontSize(15)
	                    .horizontalAlignment(HorizontalAlignment.CENTER)
	                    .build();
				
				// The amount cell prints the BigDecimal total in plain notation followed by the
				// rupee sign, using the bold Type0 font, which takes Unicode text.
				Row itemTotalInfo = Row.builder()
						.add(TextCell.builder()
	                    .text("jDde%")
	                    .font(fontMarathiKrutiBold)
	                    .fontSize(12)
	                    .horizontalAlignment(HorizontalAlignment.RIGHT)
	                    .borderWidthTop(0.5f)
	                    .borderWidthBottom(0.5f)
	                    .lineSpacing(2.0f)
	                    .build()
                    )
						.add(TextCell.builder()
		                    .text(""+ sum.toPlainString() + " ₹")
		                    .font(fontMarathiBold)
		                    .fontSize(15)
		                    .horizontalAlignment(HorizontalAlignment.LEFT)
		                    .borderWidthTop(0.5f)
		                    .borderWidthBottom(0.5f)
		                    .lineSpacing(2.0f)
		                    .build()
	                    )
	                    .backgroundColor(Color.WHITE)
	                    .textColor(Color.BLACK)
	                    .horizontalAlignment(HorizontalAlignment.CENTER)
	                    .build();
				
				tableBottomInfoBuilder.addRow(itemTotalItemsInfo);
				tableBottomInfoBuilder.addRow(itemTotalInfo);
				Table bottomInfo = tableBottomInfoBuilder.build();
				// --- end of bottom info
				
				// company info
				
				Table.TableBuilder tableCompanyInfoBuilder = Table.builder()
						.addColumnsOfWidth(200)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
				
				// Single footer row, 8 points, with a thin top rule above it.
				Row companyInfoRow1 = Row.builder()
						.add(TextCell.builder()
                        .text("Developed By: Sample Soft Works:5550100123")
                        .horizontalAlignment(HorizontalAlignment.CENTER)
                        .borderWidthTop(0.5f)
                        .lineSpacing(1.0f)
                        .build()
                    )
                    .backgroundColor(Color.WHITE)
                    .textColor(Color.BLACK)
                    .font(fontMarathiBold)
                    .fontSize(8)
                    .horizontalAlignment(HorizontalAlignment.CENTER)
                    .build();
				
				tableCompanyInfoBuilder.addRow(companyInfoRow1);
				Table conmpanyInfo = tableCompanyInfoBuilder.build();
				// --- end of company info
				
				TableDrawer.builder()
					.contentStream(contentStream)
					.table(itemInfo)
					.startX(5)
					.startY(currectY)
					.build()
					.draw();
				// When the QR setting is on, the footer is drawn 50 points below the totals table
				// at x=0. The 75-by-75 image is then placed with its lower-left corner at x=55,
				// 100 points below the footer's top edge.
				if(addQRCode) {
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(bottomInfo)
					.startX(5)
					.startY(itemEndY)
					.build()
					.draw();
					itemEndY -= 50;
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(conmpanyInfo)
					.startX(0)
					.startY(itemEndY)
					.build()
					.draw();
					// drawImage takes the lower-left corner and size in points, so the image fills
					// the band from itemEndY - 100 up to itemEndY - 25.
					contentStream.drawImage(pdImageQRCode,55, itemEndY - 100, 75, 75);
				}else {
					// Without a QR code, the totals table is drawn at the same position, and the
					// footer is drawn 50 points below it at the usual x=5 margin.
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(bottomInfo)
					.startX(5)
					.startY(itemEndY)
					.build()
					.draw();				
					TableDrawer.builder()
				.contentStream(contentStream)
				.table(conmpanyInfo)
				.startX(5)
				.startY(itemEndY - PADDING50)
				.build()
				.draw();
				}
				
				contentStream.close(); 
				// Save the results and ensure that the document is properly closed:
				ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
				// Saving into a byte buffer first lets the exact size be sent as Content-Length
				// before any body bytes are written.
				document.save(pdfBytes);
				document.close();
				
				// The inline disposition asks the browser to show the PDF in place, offering
				// bill.pdf as the name if the user saves it.
				response.setHeader("Content-disposition",
						"inline; filename=bill.pdf");
				response.setContentType("application/pdf");
				response.setContentLength(pdfBytes.size());

				OutputStream out = response.getOutputStream();
				pdfBytes.writeTo(out);
				out.flush();
				out.close();
				// The parsed fonts are closed only after document.save, because subset embedding
				// reads them while the document is saved.
				ttf1.close();
				ttf2.close();
				ttf3.close();
				// Returning here skips the catch path; the response is already complete.
				return;
				
			}catch(Exception e) {
				e.printStackTrace();
			}
		}else {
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

	public ArrayList<Float> getFigureList() {
		return figureList;
	}

	public void setFigureList(ArrayList<Float> figureList) {
		this.figureList = figureList;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	/**
	 * SessionAware callback; the map is cast to Struts' SessionMap, so a map of any other type
	 * would throw ClassCastException here.
	 */
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap) map;
	}

}
