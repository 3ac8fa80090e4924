/*
 * Renders a one-page payment receipt PDF for a customer payment and streams it back as the HTTP
 * response. The receipt fields come from an encrypted request key, while the shop name, address
 * and contact number come from the Struts session. Four stacked easytable tables and two
 * horizontal rules are drawn on one shared content stream at fixed heights, then the document is
 * saved to a temp file and copied byte by byte to the servlet output. The request and response
 * must already be injected through the Struts aware interfaces before downloadCollectionReceipt
 * runs.
 */
package com.welbetra.print;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.resource.NumberToWordsConverter;
import com.welbetra.utils.UnicodeToKrutiDev;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
 * Struts action whose session, request and response are injected through SessionAware,
 * ServletRequestAware and ServletResponseAware, and whose key is filled through setKey by Struts
 * parameter binding.
 */
public class PrintCreditCollectionReceipt extends ActionSupport implements SessionAware, ServletRequestAware, ServletResponseAware{
	
private static final long serialVersionUID = 3394923236014698231L;
	
	private static final Color BLUE_DARK = new Color(76, 129, 190);
    private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
    private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);
    private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
    private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
    private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);
    private static final float  PADDING05 = 5;
    private static final float  PADDING10 = 10;
    private static final float  PADDING20 = 20;
    private static final float  PADDING30 = 30;
    private static final float  PADDING40 = 40;
    private static final float  PADDING50 = 50;

	
	/**
	 * Filled by setSession; downloadCollectionReceipt instead reads the session from
	 * ActionContext.
	 */
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Set by setServletRequest and setServletResponse. The download method dereferences both
	 * without a null check, so outside a request the resulting NullPointerException is caught and
	 * printed.
	 */
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	
	/**
	 * URL-encoded ciphertext that is decoded and decrypted into the six '#'-separated receipt
	 * fields.
	 */
	private String key;
	
	/**
	 * Returns nothing and writes the PDF straight to the response. Any failure, such as a bad key,
	 * too few fields or a missing font file, is printed and leaves the response body empty because
	 * nothing is written before the save succeeds.
	 */
	public void downloadCollectionReceipt() throws Exception {
		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String qry = "";
		String db = "easymilkbilling";
		Map<String, Object> session = ActionContext.getContext().getSession();
		// With no session, the method returns without writing anything.
		if(session!=null) {
		String shopId = (String) session.get("shopId");
		// shopCode is appended to the download filename.
		String shopCode = (String) session.get("shopCode");
		try {
			// key is URL-encoded ciphertext of custId#custname#date#time#amount#entryBy
			String stringToDecrypt = URLDecoder.decode(getKey(), "UTF-8");
			String plainText = EncryptionDecryption.decrypt(stringToDecrypt);
			
			// Split on '#': "A#B#D#T#500#E" gives custId A, custname B, entryday D, time T, amount
			// 500 and entryBy E. Fewer than six parts throws ArrayIndexOutOfBoundsException, which
			// is caught below, and a '#' inside a field shifts every later field.
			String[] authidArr = plainText.split("#");
			String custId = authidArr[0];
			String custname = authidArr[1];
			String entryday = authidArr[2];
			String time = authidArr[3];
			String amount = authidArr[4];
			String entryBy = authidArr[5];
			String fontpath = getRequest().getSession().getServletContext().getRealPath("/fonts/NirmalaB.ttf");
			
			// Session values may be null. String concatenation then prints "null", for example
			// "Contact :null".
			String billHeader = (String) session.get("shopnamemarathi");
			String billAddress = (String) session.get("shopaddressmr");
			String billMobile = (String) session.get("shopcustcarenumber");
			
			PDDocument document = new PDDocument();
			PDPage page = null;
			// 220 by 300 points, so startY below is 290 and all vertical positions are counted up
			// from the bottom edge.
			page = new PDPage(new PDRectangle(220, 300));
				File f = new File(fontpath);
				document.addPage(page);
				
				// Loaded as a Type0 font so non-Latin text can be drawn; used for the address,
				// contact, date and received-by rows.
				PDFont fontMarathi = PDType0Font.load(document, f);
				File	fontFilekrutiDev2 = new File(
						request.getSession().getServletContext().getRealPath("/fonts/Kruti_Dev_100__Bold.ttf"));
						// The Kruti Dev font is embedded as a subset and used only for the
						// shop-name row, whose text is first passed through
						// UnicodeToKrutiDev.convert to match that font's encoding.
						TrueTypeFont ttf3 = new TTFParser().parse(fontFilekrutiDev2);
						PDFont krutiDev2 = PDType0Font.load(document, ttf3, true);
				// One content stream is shared by every table drawer and both rules, and it must
				// be closed before document.save.
				PDPageContentStream contentStream = new PDPageContentStream(document, page);
				
				Table.TableBuilder tableHeaderBuilder = Table.builder()
						.addColumnsOfWidth(220)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
								
				Row shopNameHeader = Row.builder()
						.add(TextCell.builder().text(UnicodeToKrutiDev.convert(billHeader)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(krutiDev2)
						.fontSize(14)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.build();
				
				Row addressRow = Row.builder()
						.add(TextCell.builder().text(billAddress).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(fontMarathi)
						.fontSize(8)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.build();
				
				Row reportInfo1 = Row.builder()
						.add(TextCell.builder().text("Contact :"+billMobile).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(fontMarathi)
						.fontSize(9)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.build();
				
				tableHeaderBuilder.addRow(shopNameHeader);
				tableHeaderBuilder.addRow(addressRow);
				tableHeaderBuilder.addRow(reportInfo1);
				// First separator rule at y=240, between the header block and the receipt title.
				contentStream.moveTo(5, 240);
				contentStream.lineTo(215, 240);
				contentStream.stroke();
				Table header = tableHeaderBuilder.build();
				
			
				// Each block starts at a fixed offset from this value: header at 290, title and
				// date at 235, amount details at 170 and footer at 70. The offsets do not depend
				// on how tall the previous table actually drew.
				float startY = page.getMediaBox().getHeight() - 10;
				TableDrawer tableDrawer = TableDrawer.builder()
						.contentStream(contentStream)
						.table(header)
						.startX(5)
						.startY(startY)
						.build();
				tableDrawer.draw();
				
				
				
				Table.TableBuilder tableDateBuilder = Table.builder()
						.addColumnsOfWidth(220)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
								
				Row title = Row.builder()
						.add(TextCell.builder().text("Payment Receipt").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(PDType1Font.HELVETICA_BOLD)
						.fontSize(14)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.build();
				
				Row date = Row.builder()
						.add(TextCell.builder().text("Date :"+entryday+" : "+time).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(fontMarathi)
						.fontSize(10)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.build();
				
				Row receivedBy = Row.builder()
						.add(TextCell.builder().text("Received By : "+entryBy).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(10).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(fontMarathi)
						.fontSize(10)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.build();
				
				tableDateBuilder.addRow(title);
				tableDateBuilder.addRow(date);
				tableDateBuilder.addRow(receivedBy);
				Table dateDetails = tableDateBuilder.build();
				
			
				// startY-55 gives 235.
				TableDrawer tableDatelDrawer = TableDrawer.builder()
						.contentStream(contentStream)
						.table(dateDetails)
						.startX(5)
						.startY(startY-55)
						.build();
				tableDatelDrawer.draw();
				
				
				
				
				Table.TableBuilder tablereceiptDetailsBuilder = Table.builder()
						.addColumnsOfWidth(220)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
								
				
			    String toWords = "";
				NumberToWordsConverter toWordsConverter = new NumberToWordsConverter();
				// ".0" is appended before conversion, so an amount of "500" is passed as "500.0".
				toWords = NumberToWordsConverter.getConverted(amount + ".0");
				
				// The embedded newline puts the customer name on its own line inside the
				// 30-point-high row.
				Row detailsLine = Row.builder()
						.add(TextCell.builder().text("Rs. "+amount+" received by \n"+custname).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.5f).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(PDType1Font.HELVETICA_BOLD)
						.fontSize(14)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.height(30)
						.build();
				
				Row inWords = Row.builder()
						.add(TextCell.builder().text("(In words:"+toWords+")").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.5f).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(PDType1Font.HELVETICA_BOLD)
						.fontSize(8)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.height(20)
						.build();
				
				Row thankYou = Row.builder()
						.add(TextCell.builder().text("Thank You!").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.5f).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(PDType1Font.HELVETICA_BOLD)
						.fontSize(9)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.height(10)
						.build();
				
				
				tablereceiptDetailsBuilder.addRow(detailsLine);
				tablereceiptDetailsBuilder.addRow(inWords);
				tablereceiptDetailsBuilder.addRow(thankYou);
				
				// Second separator rule at y=80, between the amount details and the footer.
				contentStream.moveTo(5, 80);
				contentStream.lineTo(215, 80);
				contentStream.stroke();
				Table receiptDetails = tablereceiptDetailsBuilder.build();
				
			
				// startY-120 gives 170.
				TableDrawer tableDetailsDrawer = TableDrawer.builder()
						.contentStream(contentStream)
						.table(receiptDetails)
						.startX(5)
						.startY(startY-120)
						.build();
				tableDetailsDrawer.draw();
				
				
				
				
				Table.TableBuilder tableDevelopedByBuilder = Table.builder()
						.addColumnsOfWidth(220)
						.font(PDType1Font.HELVETICA)
						.borderColor(Color.BLACK)
						.horizontalAlignment(HorizontalAlignment.CENTER);
								
				
				
				Row devBy = Row.builder()
						.add(TextCell.builder().text("Developed By:\nSample Softworks Co.\n5550100000/ 5550100001").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).lineSpacing(0.5f).build())
						.backgroundColor(Color.WHITE)
						.textColor(Color.BLACK)
						.font(PDType1Font.HELVETICA_BOLD)
						.fontSize(9)
						.horizontalAlignment(HorizontalAlignment.CENTER)
						.height(10)
						.build();
				
				
				
				tableDevelopedByBuilder.addRow(devBy);
				Table developedBy = tableDevelopedByBuilder.build();
				
			
				// startY-220 gives 70, which places the footer below the y=80 rule.
				TableDrawer tableDevelopedByDrawer = TableDrawer.builder()
						.contentStream(contentStream)
						.table(developedBy)
						.startX(5)
						.startY(startY-220)
						.build();
				tableDevelopedByDrawer.draw();
				
				
				// Closing flushes the drawing operators into the page, and PDFBox needs this
				// before the document is saved.
				contentStream.close();
						
			// Each receipt is written to its own temporary file before it is streamed back.
			File receiptFile = File.createTempFile("credit-receipt", ".pdf");
			// Closing after the save releases the document and its loaded fonts.
			document.save(receiptFile);
			document.close();
			// An inline disposition lets the browser display the PDF instead of forcing a
			// download.
			response.setHeader("Content-disposition", "inline; filename=credit-receipt" + shopCode + ".pdf");
			response.setContentType("application/pdf");
			FileInputStream fis = new FileInputStream(receiptFile);
			OutputStream out = response.getOutputStream();

			// Copies one byte per read until read returns -1 at end of file.
			int in = 0;
			while ((in = fis.read()) != -1) {
				out.write(in);
			}
			fis.close();
			// The temp file is removed once its bytes have been copied to the response.
			receiptFile.delete();
			out.flush();
			out.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Each JDBC handle is closed only if non-null, and SQLException on close is ignored so
			// the remaining handles still get closed.
			if (rs != null) {
				try {
					rs.close();
					rs = null;
				} catch (SQLException sqle) {
				}
			}
			if (pstmt != null) {
				try {
					pstmt.close();
					pstmt = null;
				} catch (SQLException sqle) {
				}
			}
			if (con != null) {
				try {
					con.close();
					con = null;
				} catch (SQLException sqle) {
				}
			}
		}
	 }
	}

	/**
	 * The cast requires the injected map to be a Struts SessionMap, otherwise a ClassCastException
	 * is thrown.
	 */
	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap)map;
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
	 * Called by the Struts servlet-config interceptor before the action method runs.
	 */
	@Override
	public void setServletResponse(HttpServletResponse httpServletResponse) {
		this.response=httpServletResponse;
		
	}

	/**
	 * Supplies the request used to resolve the font paths through the servlet context.
	 */
	@Override
	public void setServletRequest(HttpServletRequest httpServletRequest) {
		this.request=httpServletRequest;
		
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	

}
