/*
 * Produces a proforma invoice as an A4 PDF and sends it inline in the HTTP response.
 * printProformaTaxOnly reads shop, bank and image data from the session map, loads the proforma
 * header, customer address and product lines from the database for the current shop, and fills
 * blank header fields from a proforma object kept in the session. It then builds easytable tables
 * and draws them top down along one y position, with nextPage and tableEndY carrying that position
 * across page breaks. The session map must be set through setSession first, and proformaNumber
 * selects the proforma.
 */
package com.welbetra.print;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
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
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.AbstractCell;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * Struts action: the framework fills proformaNumber through its setter and hands over the session
 * through setSession(Map) before printProformaTaxOnly is invoked, which writes its PDF straight to
 * the response and returns nothing.
 */
public class PrintProformaTaxInvoice extends ActionSupport implements SessionAware{
	private static final long serialVersionUID = 1L;
	/**
	 * Only read and written through its own accessors; the print method takes the database name
	 * from the servlet session via ServletActionContext instead.
	 */
	private HttpSession session;
	/**
	 * Holds every shop, bank, logo and fallback value the print method reads; it stays null until
	 * setSession(Map) or setSessionMap assigns it, so any read before that throws
	 * NullPointerException.
	 */
	private SessionMap<String, Object> sessionMap;
	/**
	 * Recreated on each print call, then filled from the first proforma_info row and from session
	 * fallbacks; every header, validity, term and total cell reads from it.
	 */
	private BillInformationDAO proformaInfoDAO=null;
	/**
	 * One entry per product_proforma_info row in result-set order; both the product table and the
	 * HSN tax summary iterate it.
	 */
	private List<BillProductInfoDAO> productInfoList=null;
	
	public HttpServletRequest request;
	/**
	 * Assigned from ServletActionContext during the print call, after the queries; the finished
	 * PDF is written to its output stream with an inline content disposition.
	 */
	public HttpServletResponse response;	
	/**
	 * Key of the proforma to print; the header query and the product query both match on it
	 * together with the shop id and shop code.
	 */
	private String proformaNumber;
	private String size;
	private String lang;
	/**
	 * The five bank fields are overwritten from the session's bank_details map at the start of
	 * each print and shown through String.valueOf, so an absent key is printed as the text null.
	 */
	private String nameOfBank;
	private String bankingName;
	private String nameOfBranch;
	private String accountNumber;
	private String ifscCode;
	
	
	
	/**
	 * Serves as the left and right margin, the offset below the page top where drawing starts, and
	 * the lowest y any table may reach before a new page is begun, both for the product drawer's
	 * endY and for every fit check and tableEndY.
	 */
	private static final float PADDING20 = 20f;
	/**
	 * Runs in three stages: load data, build every table, then draw them and stream the PDF. Only
	 * SQLException is caught, printed and swallowed, leaving the response without a body; any
	 * other exception, such as one from PDFBox or from a product name without a hyphen, leaves
	 * through the throws clause. The finally block closes the last result set, the last statement
	 * and the connection either way.
	 */
	public void printProformaTaxOnly() throws Exception
	{
		
		// At most two decimals and no grouping, with trailing zeros dropped: 12.0 prints as 12,
		// 3.456 as 3.46 and 1234.5 as 1234.5. Every money, quantity and rate cell uses it except
		// the summary's GST % column and the stored proforma total.
		DecimalFormat df = new DecimalFormat("##.##");
		// Shop id and shop code scope every query below, so a proforma number, customer id or
		// product id only matches rows of the shop held in the session.
		String shopId=(String) getSessionMap().get("shopId");
		String shopCode=(String) getSessionMap().get("shopCode");
		// These session values are concatenated into header text, so a missing one is printed as
		// the text null.
		String shopnameenglish=(String) getSessionMap().get("shopnameenglish");
		String address=(String) getSessionMap().get("shoponelineaddress");
		
		
		// Unchecked cast of the session's bank map; if bank_details is absent the first get throws
		// NullPointerException before any query runs, and the method's catch doesn't handle it.
		HashMap<String, String> bankDetails=(HashMap<String, String>) getSessionMap().get("bank_details");
		setNameOfBank(bankDetails.get("bankname"));
		setBankingName(bankDetails.get("bankingname"));
		setNameOfBranch(bankDetails.get("branchname"));
		setAccountNumber(bankDetails.get("accnumber"));
		setIfscCode(bankDetails.get("ifsccode"));
		
		String custcarenumber=(String) getSessionMap().get("shopcustcarenumber");
		String gstNumber=(String) getSessionMap().get("shopgstnumber");
		Connection connection=null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			proformaInfoDAO=new BillInformationDAO();
			productInfoList=new ArrayList<>();
			// getSession(false) doesn't create a session, so with no session the chained
			// getAttribute throws NullPointerException; the attribute names the database that
			// GetDBConnection connects to.
			String db=(String)ServletActionContext.getRequest().getSession(false).getAttribute("db");
			connection=GetDBConnection.getDBConnection(db);
			// DATE_FORMAT renders both dates as day, full month name and four-digit year, and
			// those strings are printed unchanged. Columns are read by position, so the getter
			// calls below must keep this select order.
			String sql="SELECT DATE_FORMAT(proformadate,'%d-%M-%Y'), proformatime, custid, customername, transportcharges, comments, proformatotalamount, proforma_by, validity_days, DATE_FORMAT(validity_upto,'%d-%M-%Y'), payment_terms, delivery_terms, advance_percent, advance_amount FROM proforma_info WHERE proformanumber=? AND shop_id=? AND shop_code=?";
			ps=connection.prepareStatement(sql);
			ps.setString(1, getProformaNumber());
			ps.setString(2, shopId);
			ps.setString(3, shopCode);
			rs=ps.executeQuery();
			// Only the first matching row is used, since the break ends the loop; the bill number
			// is copied from the request value only when a row exists. getFloat and getInt return
			// 0 for SQL NULL, which is why the fallback below treats 0 as missing for the numeric
			// fields.
			while (rs.next()) {
				proformaInfoDAO.setBillDate(rs.getString(1));
				proformaInfoDAO.setBillNumber(getProformaNumber());
				proformaInfoDAO.setCustId(rs.getString(3));
				proformaInfoDAO.setCustomerName(rs.getString(4));
				proformaInfoDAO.setTransportCharge(rs.getFloat(5));
				proformaInfoDAO.setComments(rs.getString(6));
				proformaInfoDAO.setTotalBillAmount(rs.getString(7));
				proformaInfoDAO.setBilledBy(rs.getString(8));
				proformaInfoDAO.setValidityDays(rs.getInt(9));
				proformaInfoDAO.setValidityUpto(rs.getString(10));
				proformaInfoDAO.setPaymentTerms(rs.getString(11));
				proformaInfoDAO.setDeliveryTerms(rs.getString(12));
				proformaInfoDAO.setAdvancePercent(rs.getFloat(13));
				proformaInfoDAO.setAdvanceAmount(rs.getFloat(14));
				break;
			}
			rs.close();
			ps.close();
			
			// Fall back to the session proforma for fields missing or empty in the DB row
			try{
				 // Runs only when the session holds a BillInformationDAO. Text fields count as
				 // missing when null or blank and numbers when null or 0, e.g. a NULL
				 // advance_percent reads as 0 and takes the session's 10. Comments are copied even
				 // when the session value is null; the other fields only take non-null session
				 // values. Any exception here is swallowed so printing goes on with the database
				 // values.
				 Object sessionProformaObj = getSessionMap().get("proformaInformation");
				 if(sessionProformaObj instanceof BillInformationDAO){
					 BillInformationDAO sessionProforma = (BillInformationDAO) sessionProformaObj;
					 if(proformaInfoDAO.getComments()==null||proformaInfoDAO.getComments().trim().isEmpty()){
						 proformaInfoDAO.setComments(sessionProforma.getComments());
					 }
					 if((proformaInfoDAO.getPaymentTerms()==null||proformaInfoDAO.getPaymentTerms().trim().isEmpty()) && sessionProforma.getPaymentTerms()!=null){
						 proformaInfoDAO.setPaymentTerms(sessionProforma.getPaymentTerms());
					 }
					 if((proformaInfoDAO.getDeliveryTerms()==null||proformaInfoDAO.getDeliveryTerms().trim().isEmpty()) && sessionProforma.getDeliveryTerms()!=null){
						 proformaInfoDAO.setDeliveryTerms(sessionProforma.getDeliveryTerms());
					 }
					 if((proformaInfoDAO.getValidityDays()==null||proformaInfoDAO.getValidityDays()==0) && sessionProforma.getValidityDays()!=null){
						 proformaInfoDAO.setValidityDays(sessionProforma.getValidityDays());
					 }
					 if((proformaInfoDAO.getValidityUpto()==null||proformaInfoDAO.getValidityUpto().trim().isEmpty()) && sessionProforma.getValidityUpto()!=null){
						 proformaInfoDAO.setValidityUpto(sessionProforma.getValidityUpto());
					 }
					 if((proformaInfoDAO.getAdvancePercent()==null||proformaInfoDAO.getAdvancePercent()==0) && sessionProforma.getAdvancePercent()!=null){
						 proformaInfoDAO.setAdvancePercent(sessionProforma.getAdvancePercent());
					 }
					 if((proformaInfoDAO.getAdvanceAmount()==null||proformaInfoDAO.getAdvanceAmount()==0) && sessionProforma.getAdvanceAmount()!=null){
						 proformaInfoDAO.setAdvanceAmount(sessionProforma.getAdvanceAmount());
					 }
				 }
			}catch(Exception ignore){}
			
			// Looks up the billing address by the proforma's customer id; only the first row
			// counts, and with no row the address isn't set and the customer table prints an empty
			// address.
			ps=connection.prepareStatement("SELECT billing_address FROM shop_customer_master WHERE customer_id=? AND shop_id=? AND shop_code=?");
			ps.setString(1, proformaInfoDAO.getCustId());
			ps.setString(2, shopId);
			ps.setString(3, shopCode);
			rs=ps.executeQuery();
			while (rs.next()) {
				proformaInfoDAO.setCustomerAddress(rs.getString(1));
				break;
				
			}
			rs.close();
			ps.close();
			
			// Column 4 holds a tax id, not a rate; the rate is resolved per row below through the
			// session's tax list.
			sql="SELECT productname, productnamemarathi, salesunit, taxpercentage, salesrate, quanity, discountpercentage, discountrupees, productamount, productamtafterdiscount, grossamount, igst, cgst, sgst FROM product_proforma_info WHERE proformanumber=? AND shop_id=? AND shop_code=?";
			ps=connection.prepareStatement(sql);
			ps.setString(1, getProformaNumber());
			ps.setString(2, shopId);
			ps.setString(3, shopCode);
			rs=ps.executeQuery();
			while (rs.next()) {
				BillProductInfoDAO dao=new BillProductInfoDAO();
				dao.setProductName(rs.getString(1));
				dao.setProductNameMarathi(rs.getString(2));
				dao.setSalesUnit(rs.getString(3));
				dao.setTaxId(rs.getString(4));
				try{
					// Maps the tax id to a rate through the session's tax list; a TAX-PERCENTAGE
					// text of 18 becomes 18.0. Any failure, including a missing key making
					// parseFloat throw, leaves the rate as the DAO holds it and the row is still
					// added.
					Map<String, String> taxesMap=GetListResource.GetTaxNamePercentage(rs.getString(4), getSessionMap());
					String taxPercentage=taxesMap.get("TAX-PERCENTAGE");
					dao.setTaxPercentage(Float.parseFloat(taxPercentage));
				}catch(Exception e){
					//donothing
				}
				// Amounts and the tax splits are read as saved per row; the print derives nothing
				// from them except the half rate shown in the product table.
				dao.setSalesRate(rs.getFloat(5));
				dao.setQuantity(rs.getFloat(6));
				dao.setDiscountPecentage(rs.getFloat(7));
				dao.setDiscountRupees(rs.getFloat(8));
				dao.setAmount(rs.getFloat(9));
				dao.setAmountAfterDiscount(rs.getFloat(10));
				dao.setGrossAmount(rs.getFloat(11));
				dao.setIgst(rs.getFloat(12));
				dao.setCgst(rs.getFloat(13));
				dao.setSgst(rs.getFloat(14));
				// Fetch HSN code for this product (derive product id from name prefix)
				String derivedProductId=null;
				// The product id is the text before the first hyphen, e.g. P101 from P101-steel
				// rod. The catch covers a null name or a name that splitting leaves with no parts,
				// which then gets NA without a query.
				try{ derivedProductId=dao.getProductName().split("-")[0]; }catch(Exception ignore){}
				if(derivedProductId!=null){
					PreparedStatement psHsn=connection.prepareStatement("SELECT hsn_sac_code FROM shop_product_master WHERE product_id=? AND shop_id=? AND shop_code=?");
					psHsn.setString(1, derivedProductId);
					psHsn.setString(2, shopId);
					psHsn.setString(3, shopCode);
					ResultSet rsHsn=psHsn.executeQuery();
					// Takes the first master row's code, which may itself be null; the product
					// table then shows NA for it, matching the summary's grouping. No master row
					// sets NA directly.
					if(rsHsn.next()){
						dao.setHsnCode(rsHsn.getString(1));
					}else{
						dao.setHsnCode("NA");
					}
					rsHsn.close();
					psHsn.close();
				}else{
					dao.setHsnCode("NA");
				}
				productInfoList.add(dao);
				
			}
			rs.close();
			ps.close();
			
			response=ServletActionContext.getResponse();
			request=ServletActionContext.getRequest();
			
			//get user logo image from session as byte[]
			byte[] left_logo_image=null;
			byte[] right_logo_image=null;
			byte[] owner_sign_image=null;
			byte[] company_stamp_image=null;					
			
			PDImageXObject pdLeftLogoImage=null;	
			PDImageXObject pdRightLogoImage=null;	
			PDImageXObject pdOwnerSignImage=null;
			PDImageXObject pdCompanyStampImage=null;
					
			
			// page keeps referring to this first page for the rest of the method, which is what
			// lets the logos be drawn there even after later pages are added.
			PDDocument document = new PDDocument();
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			//get shop logo image data from session
			if(getSessionMap().get("left_logo_image_array")!=null){
				left_logo_image=(byte[]) getSessionMap().get("left_logo_image_array");
				// createFromByteArray chooses the decoder from the image bytes, not from the file
				// name argument, which is only a label.
				if (left_logo_image!=null) {
					//load left logo image from its bytes
					pdLeftLogoImage = PDImageXObject.createFromByteArray(document, left_logo_image, "left_logo_temp.jpeg");
				}
			}
			
			//get right image 
			if(getSessionMap().get("right_logo_image_array")!=null){
				right_logo_image=(byte[]) getSessionMap().get("right_logo_image_array");
				if (right_logo_image!=null) {
					//load right logo image from its bytes
					pdRightLogoImage = PDImageXObject.createFromByteArray(document, right_logo_image, "right_logo_temp.jpeg");
				}
			}
			
			//get owner sign image data from session
			if (getSessionMap().get("owner_sign_image_array")!=null) {
				owner_sign_image=(byte[]) getSessionMap().get("owner_sign_image_array");
				if (owner_sign_image!=null) {
					//load owner sign image from its bytes
					pdOwnerSignImage = PDImageXObject.createFromByteArray(document, owner_sign_image, "owner_sign_image.jpeg");
				}
			}
			
			//get company stamp image data from session
			if (getSessionMap().get("company_stamp_image_array")!=null) {
				company_stamp_image=(byte[]) getSessionMap().get("company_stamp_image_array");
				if (company_stamp_image!=null) {
					//load company stamp image from its bytes
					pdCompanyStampImage = PDImageXObject.createFromByteArray(document, company_stamp_image, "company_stamp_image.jpeg");
				}
			}
			
					// One content stream carries the page being drawn; a new page gets its own. It is
					// opened after the images so they can be drawn at the end.
					PDPageContentStream contentStream = new PDPageContentStream(document, page);
					
					// A4 is about 595.28 by 841.89 points, so with 20-point margins the usable
					// width is about 555.28; the single-column tables span exactly that.
					float pageWidth = page.getMediaBox().getWidth();
					final float LEFT_MARGIN = PADDING20;
					final float RIGHT_MARGIN = LEFT_MARGIN; // symmetric
					float usableWidth = pageWidth - (LEFT_MARGIN + RIGHT_MARGIN);

					// Five single-column rows: title, shop name, address, a blank spacer whose
					// 1-point bottom border draws a heavier rule, and contact plus GST number.
					// Cells with border width 0 print without lines.
					Table.TableBuilder tableHeaderBuilder = Table.builder()
							    .addColumnsOfWidth(usableWidth)
								.font(PDType1Font.HELVETICA)
								.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);
					Row refDocRow = Row.builder()
							.add(TextCell.builder().text("PROFORMA INVOICE").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.fontSize(12)
							.build();
					
					 Row headerRow = Row.builder()
					            .add(TextCell.builder().text(shopnameenglish).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).build())
					            .backgroundColor(Color.WHITE)
					            .textColor(Color.BLACK)
					            .font(PDType1Font.HELVETICA_BOLD)
					            .fontSize(15)
					            .build();
					
					 Row headerRow1 = Row.builder()
							 .add(TextCell.builder().text("Address : "+address).horizontalAlignment(HorizontalAlignment.CENTER).borderWidthBottom(.5f).build())
							   .backgroundColor(Color.WHITE)
							   .textColor(Color.BLACK)
							   .font(PDType1Font.HELVETICA_BOLD)
							   .fontSize(8)
							   .build();

					 Row headerRow3= Row.builder()
							 .add(TextCell.builder().text(" ").horizontalAlignment(HorizontalAlignment.CENTER).borderWidthBottom(1f).build())
							   .backgroundColor(Color.WHITE)
							   .textColor(Color.BLACK)
							   .font(PDType1Font.HELVETICA_BOLD)
							   .fontSize(10)
							   .build();
					 // contact number and GST number row
					 Row headerRow5= Row.builder()
							 .add(TextCell.builder().text("Contact No. : "+custcarenumber+"  GST NO :"+gstNumber).horizontalAlignment(HorizontalAlignment.CENTER).borderWidthBottom(.5f).build())
							   .backgroundColor(Color.WHITE)
							   .textColor(Color.BLACK)
							   .font(PDType1Font.HELVETICA_BOLD)
							   .fontSize(10)
							   .build();
					tableHeaderBuilder.addRow(refDocRow);
					tableHeaderBuilder.addRow(headerRow);
					tableHeaderBuilder.addRow(headerRow1);
					tableHeaderBuilder.addRow(headerRow3);
					tableHeaderBuilder.addRow(headerRow5);
					Table headerTable = tableHeaderBuilder.build();
					
					// table for proforma number and date
					Table.TableBuilder billNumberDate=Table.builder().addColumnsOfWidth(140f, 140f, 135f, 140f).font(PDType1Font.HELVETICA).borderWidth(1f)
							.borderColor(Color.BLACK);
							
							Row billRow1=Row.builder()
							.add(TextCell.builder().text("Proforma Number").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f)
									.fontSize(8)
									.build())
							.add(TextCell.builder().text(proformaInfoDAO.getBillNumber()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f)
									.fontSize(10)
									.build())
							.add(TextCell.builder().text("Proforma Date").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f)
									.fontSize(8)
									.build())
							.add(TextCell.builder().text(proformaInfoDAO.getBillDate()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f)
									.fontSize(10)
									.build())
							.backgroundColor(Color.WHITE)
							.textColor(Color.BLACK)
							.font(PDType1Font.HELVETICA_BOLD)
							.build();
							
							
							
							billNumberDate.addRow(billRow1);
							
							
							Table billNumberTable= billNumberDate.build();
							//table for customer details
							Table.TableBuilder tableCustDetailsBuilder = Table.builder()
								    .addColumnsOfWidth(usableWidth)
									.font(PDType1Font.HELVETICA)
									.borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);
					   	Row custDetailsRow = Row.builder()
								.add(TextCell.builder().text("Details Of Customer (Proforma To)").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0f).build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(10)
								.build();
					   	 // The stored customer name is read as hyphen-separated parts: C7-X-Y
					   	 // shows X as the name and Y as the mobile, while a value without a hyphen
					   	 // is shown whole with a blank mobile. A name that itself holds a hyphen
					   	 // shifts the later parts.
					   	 String[] custIdOrname=proformaInfoDAO.getCustomerName().split("-");
					   	Row custDetailsRow1 = Row.builder()
								.add(TextCell.builder().text("Customer Name:  "+(custIdOrname.length>1?custIdOrname[1]:proformaInfoDAO.getCustomerName())).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0f).borderWidthBottom(.5f).build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9)
								.build();
					   	 
					   	// A customer with no billing address row prints the Address label followed
					   	// by nothing.
					   	Row custDetailsRow2 = Row.builder()
								.add(TextCell.builder().text("Address: "+(proformaInfoDAO.getCustomerAddress()==null?"":proformaInfoDAO.getCustomerAddress())).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0f).borderWidthBottom(.5f).build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(8)
								.build();
					   	Row custDetailsRow3 = Row.builder()
								.add(TextCell.builder().text("Mobile:  "+(custIdOrname.length>2?custIdOrname[2]:"")).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0f).borderWidthBottom(.5f).build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9)
								.build();
						tableCustDetailsBuilder.addRow(custDetailsRow);
						tableCustDetailsBuilder.addRow(custDetailsRow1);
						tableCustDetailsBuilder.addRow(custDetailsRow2);
						tableCustDetailsBuilder.addRow(custDetailsRow3);
						
						
						Table CustDetailsTable = tableCustDetailsBuilder.build();
						
						// Product table
					    Color BLUE_LIGHT = new Color(186, 206, 230);
					    // Widths sum to 555. The first header row fills the ten columns with five
					    // two-row cells, two two-column cells and one more two-row cell; the
					    // second row supplies only the rate and amount cells under SGST and CGST,
					    // which is why it has four cells.
					    float[] colWidths = new float[]{25f, 200f, 45f, 35f, 60f, 30f, 45f, 30f, 45f, 40f}; // 10 columns
					    Table.TableBuilder tableproductDetailsBuilder = Table.builder().addColumnsOfWidth(colWidths).font(PDType1Font.HELVETICA)
								.borderWidth(.5f).borderColor(Color.BLACK);
					    Row productDetailsRow = Row.builder()
								.add(TextCell.builder().text("Sr.").rowSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text("Description Of Goods | HSN Code").rowSpan(2).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
								.add(TextCell.builder().text("Unit\nPrice").rowSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text("Qty").rowSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text("Taxable\nAmount").rowSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								
								.add(TextCell.builder().text("SGST").colSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text("CGST").colSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text("Total\nAmount").rowSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.backgroundColor(BLUE_LIGHT)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(8)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
					    Row productDetailsRow2 = Row.builder()
								.add(TextCell.builder().text("Rate %").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text("Amount").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text("Rate %").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text("Amount").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.backgroundColor(BLUE_LIGHT)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(8)
								.horizontalAlignment(HorizontalAlignment.CENTER)
								.build();
					    
					    tableproductDetailsBuilder.addRow(productDetailsRow);
					    tableproductDetailsBuilder.addRow(productDetailsRow2);
					    int serialNo=1;
					    for (int i=0;i<productInfoList.size();i++) {
					    	BillProductInfoDAO dao=productInfoList.get(i);
					    	// SGST and CGST rates are each half of the tax percentage
					    	float taxPer = 0f;
					    	// With a rate of 18 each of the two rate columns shows 9. If the rate
					    	// can't be read, the catch keeps 0 and both columns show 0.
					    	try { taxPer = dao.getTaxPercentage() / 2f; } catch(Exception ignore) {}
					    	// Description cell with HSN on a new line
					    	String hsnVal = (dao.getHsnCode()==null?"NA":dao.getHsnCode());
					    	// Requires at least one hyphen in the product name: the part between
					    	// the first and second hyphen is uppercased, so P101-steel rod prints
					    	// as STEEL ROD with its HSN line under it. A name without a hyphen
					    	// throws ArrayIndexOutOfBoundsException, which this method doesn't
					    	// catch.
					    	String descCellText = dao.getProductName().split("-")[1].toUpperCase() + "\n[ HSN Code - " + hsnVal + " ]";
					    	// Cells follow the header columns: rate and quantity, gross amount as
					    	// the taxable value, the half rate and stored SGST, the half rate and
					    	// stored CGST, and amount after discount as the total. Stored amounts
					    	// are printed as saved, not recomputed from rate and quantity.
					    	Row row = Row.builder()
								.add(TextCell.builder().text(String.valueOf(serialNo)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text(descCellText).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).fontSize(8).build())
								.add(TextCell.builder().text(df.format(dao.getSalesRate())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
								.add(TextCell.builder().text(df.format(dao.getQuantity())).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
								.add(TextCell.builder().text(df.format(dao.getGrossAmount())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
								.add(TextCell.builder().text(df.format(taxPer)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(dao.getSgst())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(taxPer)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(dao.getCgst())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(dao.getAmountAfterDiscount())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
							    .backgroundColor(Color.WHITE)
							    .textColor(Color.BLACK)
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build();
					    	
					    	tableproductDetailsBuilder.addRow(row);
					    	serialNo++;
					    }
					    Table tableproductDetails = tableproductDetailsBuilder.build();

					    float totalAmt=0f;
					    float totalDiscount=0f;
					    float totalAfterDisc=0f;
					    // Sum of every product's gross amount, the same values as the Taxable
					    // Amount column, later printed as Total Material Cost.
					    float totalMaterialCost=0f;
					    for(BillProductInfoDAO pd: productInfoList){
					    	totalAmt += pd.getAmount();
					    	totalAfterDisc += pd.getAmountAfterDiscount();
					    	totalDiscount += pd.getAmount()-pd.getAmountAfterDiscount();
					    	try{ totalMaterialCost += pd.getGrossAmount(); }catch(Exception ignore){}
					    }
					    // Filled while rendering the HSN groups, so they equal the sums over all
					    // products whatever the grouping.
					    float sumTaxable=0, sumSgst=0, sumCgst=0, sumIgst=0;
					    // columns: HSN, GST %, taxable value, SGST, CGST, IGST
					    Table.TableBuilder taxTableBuilder = Table.builder().addColumnsOfWidth(new float[]{120,55,85,45,60,45,60,35,50})
						    .font(PDType1Font.HELVETICA)
						    .borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);
					    // Nine columns, widths summing to 555: HSN, GST %, taxable value, then a
					    // rate and amount pair each for SGST, CGST and IGST. The second header row
					    // supplies the six pair cells.
					    Row t1 = Row.builder()
							    .add(TextCell.builder().text("HSN Code").rowSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("GST %").rowSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("Taxble Value").rowSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("SGST").colSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("CGST").colSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("IGST").colSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .backgroundColor(Color.WHITE)
							    .textColor(Color.BLACK)
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build();
					    Row t2 = Row.builder()
							    .add(TextCell.builder().text("Tax %").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("Amt").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("Tax %").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("Amt").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("Tax %").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("Amt").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .backgroundColor(Color.WHITE)
							    .textColor(Color.BLACK)
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build();
					    taxTableBuilder.addRow(t1);
					    taxTableBuilder.addRow(t2);
					    // Aggregate by HSN code for the tax summary; values: GST%, taxable, SGST, CGST, IGST
					    Map<String, float[]> hsnTax = new HashMap<>(); // key=HSN
					    // This repeats the HSN query used for the product rows. Both must select
					    // the same way, or a product's description and its summary row show
					    // different codes. Products with no master row or no code are grouped under "NA".
					    for (BillProductInfoDAO pd: productInfoList){
					    	String derivedProductId=null; try{ derivedProductId=pd.getProductName().split("-")[0]; }catch(Exception ignore){}
					    	String hsnCode = "NA";
					    	if(derivedProductId!=null){
					    		PreparedStatement psHsn=connection.prepareStatement("SELECT hsn_sac_code FROM shop_product_master WHERE product_id=? AND shop_id=? AND shop_code=?");
					    		psHsn.setString(1, derivedProductId);
					    		psHsn.setString(2, shopId);
					    		psHsn.setString(3, shopCode);
					    		ResultSet rsHsnTax=psHsn.executeQuery();
					    		// Unlike the product rows, a null code falls back to NA here at
					    		// query time; both paths end up showing NA for it.
					    		if(rsHsnTax.next() && rsHsnTax.getString(1)!=null) hsnCode=rsHsnTax.getString(1);
					    		rsHsnTax.close();
					    		psHsn.close();
					    	}
					    	float gstPercent = pd.getTaxPercentage();
					    	float taxableVal = pd.getGrossAmount();
					    	float sgst = pd.getSgst();
					    	float cgst = pd.getCgst();
					    	float igst = pd.getIgst();
					    	// The first product seen for a code fixes its GST %; later products
					    	// with that code add their amounts but never change the rate. Two H1
					    	// products at 18% with taxable 100 and 50 and SGST 9 and 4.5 give {18,
					    	// 150, 13.5, CGST sum, IGST sum}. The array is mutated in place and
					    	// put back under the same key.
					    	float[] arr = hsnTax.getOrDefault(hsnCode, new float[]{gstPercent,0,0,0,0});
					    	arr[1]+=taxableVal; arr[2]+=sgst; arr[3]+=cgst; arr[4]+=igst; hsnTax.put(hsnCode,arr);
					    }
					    // render rows
					    for (String hsnKey: hsnTax.keySet()){
					    	float[] arr = hsnTax.get(hsnKey);
					    	// accumulate grand totals
					    	sumTaxable += arr[1]; sumSgst += arr[2]; sumCgst += arr[3]; sumIgst += arr[4];
					    	Row tr = Row.builder()
							    .add(TextCell.builder().text(hsnKey).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(new DecimalFormat("##").format(arr[0])).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(arr[1])).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(arr[0]/2f)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(arr[2])).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(arr[0]/2f)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(arr[3])).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(arr[0])).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(arr[4])).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .backgroundColor(Color.WHITE)
							    .textColor(Color.BLACK)
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build();
					    	taxTableBuilder.addRow(tr);
					    }
					    // Total spans HSN and GST %, leaving seven cells for the taxable sum and a
					    // dash under each rate column next to each tax sum.
					    Row totalRow = Row.builder()
							    .add(TextCell.builder().text("Total").colSpan(2).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(sumTaxable)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("-").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(sumSgst)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("-").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(sumCgst)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text("-").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .add(TextCell.builder().text(df.format(sumIgst)).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
							    .backgroundColor(Color.WHITE)
							    .textColor(Color.BLACK)
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build();
					    taxTableBuilder.addRow(totalRow);
					    Table taxTable = taxTableBuilder.build();

					    // Bank details as left-aligned table
					    Table.TableBuilder bankDetailsBuilder = Table.builder()
						    .addColumnsOfWidth(new float[]{100f, 160f})
						    .font(PDType1Font.HELVETICA)
						    .borderWidth(1f)
						    .horizontalAlignment(HorizontalAlignment.LEFT)
						    .borderColor(Color.BLACK);
					    // Two columns of 100 and 160 points, 260 in all; drawn at the left margin
					    // beside the totals table.
					    Row bankHeader = Row.builder()
						    .add(TextCell.builder().text("Bank Details").colSpan(2).horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(.5f).build())
						    .backgroundColor(Color.WHITE)
						    .textColor(Color.BLACK)
						    .font(PDType1Font.HELVETICA_BOLD)
						    .fontSize(8)
						    .height(15f)
						    .build();
					    bankDetailsBuilder.addRow(bankHeader);
					    bankDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("Banking Name").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(String.valueOf(getBankingName())).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA)
						    .fontSize(8)
						    .build());
					    bankDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("Name Of Bank").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(String.valueOf(getNameOfBank())).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA)
						    .fontSize(8)
						    .build());
					    bankDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("Branch").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(String.valueOf(getNameOfBranch())).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA)
						    .fontSize(8)
						    .build());
					    bankDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("IFSC Code").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(String.valueOf(getIfscCode())).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA)
						    .fontSize(8)
						    .build());
					    bankDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("Account Number").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(String.valueOf(getAccountNumber())).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA)
						    .fontSize(8)
						    .build());
					    Table bankDetailsTable = bankDetailsBuilder.build();

					    // totals as a two-column table
					    Table.TableBuilder totalDetailsBuilder = Table.builder()
						    .addColumnsOfWidth(new float[]{150f,100f})
						    .font(PDType1Font.HELVETICA)
						    .borderWidth(1f)
						    .horizontalAlignment(HorizontalAlignment.RIGHT)
						    .borderColor(Color.BLACK);
					    // Build totalDetailsBuilder with grand total and tax breakup
					    totalDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("Total Material Cost").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(df.format(totalMaterialCost)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA_BOLD)
						    .fontSize(9)
						    .build());
					    // SGST sum
					    float sumSgstAll = sumSgst;
					    float sumCgstAll = sumCgst;
					    float sumIgstAll = sumIgst;
					    totalDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("SGST").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(df.format(sumSgstAll)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA_BOLD)
						    .fontSize(9)
						    .build());
					    totalDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("CGST").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(df.format(sumCgstAll)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA_BOLD)
						    .fontSize(9)
						    .build());
					    totalDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("IGST").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(df.format(sumIgstAll)).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA_BOLD)
						    .fontSize(9)
						    .build());
					    totalDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("Transportation Charges").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						.add(TextCell.builder().text(df.format(proformaInfoDAO.getTransportCharge())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						.font(PDType1Font.HELVETICA_BOLD)
						.fontSize(9)
						.build());
					    // Prints the stored total string as it is, without df formatting and
					    // without summing the rows above.
					    totalDetailsBuilder.addRow(Row.builder()
						    .add(TextCell.builder().text("Total Proforma Amount").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .add(TextCell.builder().text(String.valueOf(proformaInfoDAO.getTotalBillAmount())).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(.5f).build())
						    .font(PDType1Font.HELVETICA_BOLD)
						    .fontSize(9)
						    .build());
					    Table totalAmountDetails=totalDetailsBuilder.build();

					    	// Additional details table under bank & totals
					    	Table.TableBuilder extraDetailsBuilder = Table.builder()
							    .addColumnsOfWidth(new float[]{140f, usableWidth-140f})
							    .font(PDType1Font.HELVETICA)
							    .borderWidth(.5f)
							    .borderColor(Color.BLACK);
					    	String commentsText=proformaInfoDAO.getComments()==null?"":proformaInfoDAO.getComments();
					    	extraDetailsBuilder.addRow(Row.builder()
							    .add(TextCell.builder().text("Comments").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(commentsText).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build());
					    	// Days win over a date: 30 days shows 30 Days; with 0 or null days a
					    	// non-blank validity date shows as stored; with neither it shows a
					    	// dash.
					    	String validityValue = "-";
					    	if(proformaInfoDAO.getValidityDays()!=null && proformaInfoDAO.getValidityDays()>0){
					    		validityValue = proformaInfoDAO.getValidityDays()+" Days";
					    	}else if(proformaInfoDAO.getValidityUpto()!=null && proformaInfoDAO.getValidityUpto().trim().length()>0){
					    		validityValue = proformaInfoDAO.getValidityUpto();
					    	}
					    	extraDetailsBuilder.addRow(Row.builder()
							    .add(TextCell.builder().text("Validity").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(validityValue).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build());
					    	String paymentTerms = proformaInfoDAO.getPaymentTerms()==null?"":proformaInfoDAO.getPaymentTerms();
					    	extraDetailsBuilder.addRow(Row.builder()
							    .add(TextCell.builder().text("Payment Terms").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(paymentTerms).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build());
					    	String deliveryTerms = proformaInfoDAO.getDeliveryTerms()==null?"":proformaInfoDAO.getDeliveryTerms();
					    	extraDetailsBuilder.addRow(Row.builder()
							    .add(TextCell.builder().text("Delivery Terms").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(deliveryTerms).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build());
					    	// Null becomes 0 and 0 prints as a dash, so a stored zero advance and
					    	// a missing one look the same.
					    	float advPercentExtra = proformaInfoDAO.getAdvancePercent()==null?0f:proformaInfoDAO.getAdvancePercent();
					    	float advAmountExtra = proformaInfoDAO.getAdvanceAmount()==null?0f:proformaInfoDAO.getAdvanceAmount();
					    	extraDetailsBuilder.addRow(Row.builder()
							    .add(TextCell.builder().text("Advance %").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(advPercentExtra==0f?"-":df.format(advPercentExtra)).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build());
					    	extraDetailsBuilder.addRow(Row.builder()
							    .add(TextCell.builder().text("Advance Amount").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .add(TextCell.builder().text(advAmountExtra==0f?"-":df.format(advAmountExtra)).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
							    .font(PDType1Font.HELVETICA)
							    .fontSize(8)
							    .build());
					    	Table proformaExtraDetails = extraDetailsBuilder.build();

					    // Two 260-point columns, 520 in all, drawn from the left margin; they hold
					    // only the labels, while the signature and stamp images are drawn
					    // separately near the page bottom.
					    Table.TableBuilder signatureBuiler=Table.builder().addColumnsOfWidth(260f,260f).font(PDType1Font.HELVETICA).borderColor(Color.BLACK).horizontalAlignment(HorizontalAlignment.CENTER);
					    	Row signatureRow1=Row.builder()
							    	.add(TextCell.builder().text("Receiver Signature").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).build())
							    	.add(TextCell.builder().text("For Proprietor").horizontalAlignment(HorizontalAlignment.CENTER).borderWidth(0).build())
							    	.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.font(PDType1Font.HELVETICA_BOLD)
									.fontSize(9)
									.height(20f)
									.build();
							
							signatureBuiler.addRow(signatureRow1);
							Table signatureTable=signatureBuiler.build();
					
					
					// Y runs upward in PDF space, so each table below lowers tableStartY by its
					// own height plus a gap. The product rows that don't fit above the bottom
					// margin, and each later table that doesn't, go on at the top of a new page.
					float tableStartY = page.getMediaBox().getHeight() - PADDING20; // Start near top
					// On A4 this is about 821.89; every new page restarts drawing here.
					final float pageTop = tableStartY;
					float tableStartX = LEFT_MARGIN;
					
					//print_heading_page
					
					TableDrawer.builder()
							.contentStream(contentStream)
							.table(headerTable)
							.startX(tableStartX)
							.startY(tableStartY)
							.build()
							.draw();
					
					// Each table leaves a gap before the next one: 10 points here and after most
					// tables, 5 after the tax summary and the conditions.
					tableStartY -= (headerTable.getHeight()+10);

					TableDrawer.builder()
							.contentStream(contentStream)
							.table(billNumberTable)
							.startX(tableStartX)
							.startY(tableStartY)
							.build()
							.draw();
					tableStartY -= (billNumberTable.getHeight()+10);

					//print-customer-address
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(CustDetailsTable)
					.startX(tableStartX)
					.startY(tableStartY)
					.build()
					.draw();
					
					tableStartY -= (CustDetailsTable.getHeight() + 10);
					//print-table
					TableDrawer productDrawer = TableDrawer.builder()
					    .contentStream(contentStream)
					    .table(tableproductDetails)
					    .startX(tableStartX)
					    .startY(tableStartY)
					    .endY(PADDING20)
					    .build();
					productDrawer.draw();
					// Each pass ends the current page through nextPage and resumes the remaining
					// rows at pageTop with the same drawer until all rows are drawn; the drawer
					// must be handed the new stream on every pass because the old one is closed.
					while(!productDrawer.isFinished()){
						contentStream=nextPage(document, contentStream);
						productDrawer.contentStream(contentStream).startY(pageTop).draw();
					}
					
					// The y below the last product row is recomputed by replaying the breaks from
					// the original start; tableEndY must use the same 20-point limit as endY or
					// later tables land at the wrong height.
					tableStartY = tableEndY(tableproductDetails, tableStartY, pageTop) - 10;
					// bank details on the left, totals on the right at the same height
					if(tableStartY-Math.max(bankDetailsTable.getHeight(), totalAmountDetails.getHeight())<PADDING20){ contentStream=nextPage(document, contentStream); tableStartY=pageTop; }
					TableDrawer.builder()
						.contentStream(contentStream)
						.table(bankDetailsTable)
						.startX(tableStartX)
						.startY(tableStartY)
						.build()
						.draw();
					// align total details on right of page
					float totalsStartX = tableStartX + (usableWidth-totalAmountDetails.getWidth());
					// With the 250-point totals table the start is 20 + (555.28 - 250) = 325.28;
					// the clamp keeps a table wider than the usable width at the left margin.
					if(totalsStartX < tableStartX) totalsStartX = tableStartX;
					TableDrawer.builder()
						.contentStream(contentStream)
						.table(totalAmountDetails)
						.startX(totalsStartX)
						.startY(tableStartY)
						.build()
						.draw();
					tableStartY -= (bankDetailsTable.getHeight()+10);
					// Draw extra proforma details (comments, validity, terms)
					if(tableStartY-proformaExtraDetails.getHeight()<PADDING20){ contentStream=nextPage(document, contentStream); tableStartY=pageTop; }
					TableDrawer.builder()
						.contentStream(contentStream)
						.table(proformaExtraDetails)
						.startX(tableStartX)
						.startY(tableStartY)
						.build()
						.draw();
					tableStartY -= (proformaExtraDetails.getHeight()+10);
					if(tableStartY-taxTable.getHeight()<PADDING20){ contentStream=nextPage(document, contentStream); tableStartY=pageTop; }
					TableDrawer.builder()
					    .contentStream(contentStream)
					.table(taxTable)
					.startX(tableStartX)
					.startY(tableStartY)
					.build()
					.draw();
					tableStartY -= (taxTable.getHeight() + 5);
					//print-condition-info
					Table.TableBuilder tableConditionInfoBuilder = Table.builder()
						    .addColumnsOfWidth(usableWidth) 
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK);
						Row conditionInfoRow = Row.builder()
								.add(TextCell.builder().text("Terms & Conditions :").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9)
								.build();
						    // Build dynamic validity statement
						    String validityText;
						    // Same precedence as the Validity row, but with neither days nor a
						    // date this sentence states 15 days where the row shows a dash.
						    if(proformaInfoDAO.getValidityDays()!=null && proformaInfoDAO.getValidityDays()>0){
						    	validityText = "1. This proforma is valid for "+proformaInfoDAO.getValidityDays()+" days from the date of proforma.";
						    }else if(proformaInfoDAO.getValidityUpto()!=null && proformaInfoDAO.getValidityUpto().trim().length()>0){
						    	validityText = "1. This proforma is valid up to "+proformaInfoDAO.getValidityUpto()+".";
						    }else{
						    	validityText = "1. This proforma is valid for 15 days from the date of proforma.";
						    }
						    Row conditionInfoRow1 = Row.builder()
								.add(TextCell.builder()
									.text(validityText)
									.horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
								.backgroundColor(Color.WHITE)
								.textColor(Color.BLACK)
								.font(PDType1Font.HELVETICA_BOLD)
								.fontSize(9)
								.build();

						    tableConditionInfoBuilder.addRow(conditionInfoRow);
						    tableConditionInfoBuilder.addRow(conditionInfoRow1);
						    Table tableConditionInfo = tableConditionInfoBuilder.build();
						    
						    
					if(tableStartY-tableConditionInfo.getHeight()<PADDING20){ contentStream=nextPage(document, contentStream); tableStartY=pageTop; }
					TableDrawer.builder()
							.contentStream(contentStream)
							.table(tableConditionInfo)
							.startX(tableStartX)
							.startY(tableStartY)
							.build()
							.draw();
					
					tableStartY -= (tableConditionInfo.getHeight() + 5);
					
					// Amount In Words table
					Table.TableBuilder tableBottomInfoBuilder = Table.builder()
							.addColumnsOfWidth(usableWidth)
							.font(PDType1Font.HELVETICA)
							.borderColor(Color.BLACK);
						
						// Any failure here, such as a null or non-numeric stored total, is
						// swallowed and leaves this table without rows, so the PDF is still
						// produced. The total is formatted with two decimals at most before
						// conversion, e.g. 1180.50 is passed as 1180.5.
						try {
							Float totalAmounttoConvert=Float.parseFloat(proformaInfoDAO.getTotalBillAmount());
							DecimalFormat df1=new DecimalFormat("##.##");
							String amountInWords="INR "+NumberToWordsConverter.getConverted(df1.format(totalAmounttoConvert));
							
							Row bottomInfoRow = Row.builder()
									.add(TextCell.builder().text("Amount in words :"+amountInWords).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(.5f).build())
									.backgroundColor(Color.WHITE)
									.textColor(Color.BLACK)
									.font(PDType1Font.HELVETICA_BOLD)
									.fontSize(9)
									.build();
						
							tableBottomInfoBuilder.addRow(bottomInfoRow);
						} catch (Exception e) {
							
						}
					
					Table tableBottomInfo = tableBottomInfoBuilder.build();
					//print-bottom-info
					if(tableStartY-tableBottomInfo.getHeight()<PADDING20){ contentStream=nextPage(document, contentStream); tableStartY=pageTop; }
					TableDrawer.builder()
							.contentStream(contentStream)
							.table(tableBottomInfo)
							.startX(tableStartX)
							.startY(tableStartY)
							.build()
							.draw();
					
					// Leaves 120 points of blank space above the signature labels.
					tableStartY -= (tableBottomInfo.getHeight()+120);
					//print-signature
					if(tableStartY-signatureTable.getHeight()<PADDING20){ contentStream=nextPage(document, contentStream); tableStartY=pageTop; }
					TableDrawer.builder()
					.contentStream(contentStream)
					.table(signatureTable)
					.startX(tableStartX)
					.startY(tableStartY)
					.build()
					.draw();

					
					// header logos, on the first page
					PDPageContentStream logoStream=document.getNumberOfPages()==1?contentStream:new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true);
					if(pdLeftLogoImage!=null){
						float size=65f;
					// Both logos are 65 by 65 points at y 770, so they reach y 835 near the top
					// edge of the 841.89-point page; the left one spans x 20 to 85, the right one
					// 470 to 535.
					logoStream.drawImage(pdLeftLogoImage, 20, 770, size, size);
							}
					if(pdRightLogoImage!=null){
						float size=65f;
						logoStream.drawImage(pdRightLogoImage, 470, 770, size, size);
							}
					// Only the extra first-page stream is closed here; the main stream still has
					// the signature and stamp to draw and is closed later.
					if(logoStream!=contentStream) logoStream.close();
					
					// The signature and stamp sit at y 40 from the last page's bottom, whatever
					// height the tables reach.
					if(pdOwnerSignImage!=null){
						float width = 90f;
						float height = 30f;
						// The signature spans x 380 to 470 and y 40 to 70; the stamp drawn next
						// spans x 260 to 327 and y 40 to 107, so the two sit side by side without
						// overlapping.
						contentStream.drawImage(pdOwnerSignImage, 380, 40, width, height);
					}
					
					if(pdCompanyStampImage!=null){
						float width = 67f;
						float height = 67f;
						contentStream.drawImage(pdCompanyStampImage, 260, 40, width, height);
					}
					
					// PDFBox requires every content stream closed before save, so this must stay
					// ahead of document.save.
					contentStream.close();
					
					// The whole PDF is built in memory, then copied to the response one byte at a
					// time; closing the document first is fine because only the byte array is read
					// afterwards.
					ByteArrayOutputStream pdfBytes=new ByteArrayOutputStream();
					document.save(pdfBytes);
					document.close();						
					// inline asks the browser to display the PDF rather than download it; the file
					// name is fixed.
					response.setHeader("Content-disposition","inline; filename=proforma-tax.pdf");
					response.setContentType("application/pdf");
					ByteArrayInputStream fileInputStream=new ByteArrayInputStream(pdfBytes.toByteArray());
					int i;
					OutputStream out=response.getOutputStream();
					while ((i=fileInputStream.read())!=-1) {
						out.write(i);
					}
					fileInputStream.close();
					out.flush();
					out.close();
					
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Closes whichever result set and statement were opened last; earlier ones, including
			// every HSN statement, were closed inline. Each close is wrapped separately so one
			// failure doesn't skip the connection close.
			try {
				if (rs!=null) {
					rs.close();
				}
				
			} catch (Exception e) {
			}
			try {
				if (ps!=null) {
					ps.close();
				}
			} catch (Exception e) {
			}
			try {
				if (connection!=null) {
					connection.close();
				}
			} catch (Exception e) {
			}
		}
	}
	
	public HttpSession getSession() {
		return session;
	}
	/**
	 * Overload taking an HttpSession; it only sets the session field and isn't the SessionAware
	 * callback.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}
	/**
	 * Every session read in the print method goes through this getter, so it returns null until a
	 * session map has been set.
	 */
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	/**
	 * SessionAware callback, called by the framework before the action method. The cast succeeds
	 * only when the map passed is a SessionMap; any other Map throws ClassCastException.
	 */
	@Override
	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap = (SessionMap<String, Object>) sessionMap;
	}
	/** Closes the stream of a full page and returns the stream of a new A4 page added after it. */
	private static PDPageContentStream nextPage(PDDocument document, PDPageContentStream contentStream) throws IOException {
		// The stream passed in is closed here, so callers must draw only with the returned stream,
		// as every call site does by reassigning contentStream.
		contentStream.close();
		PDPage page = new PDPage(PDRectangle.A4);
		document.addPage(page);
		return new PDPageContentStream(document, page);
	}

	/**
	 * The y below table's last row when it is drawn from y down with the bottom margin as its end, each row that
	 * doesn't fit going on at top of a new page, as TableDrawer puts them.
	 */
	private static float tableEndY(Table table, float y, float top) {
		// Tests each row against the bottom limit from the current y and restarts at top when it
		// won't fit, then steps down by the row height. From y 100 with three 30-point rows: 70,
		// then 40, then the third would end at 10, below 20, so y jumps to 821.89 and the result
		// is 791.89.
		for (Row row : table.getRows()) {
			// The fit test uses the tallest cell's height, falling back to the row's own height
			// for a row with no cells, while the step down uses the row height.
			float height = row.getCells().stream().map(AbstractCell::getHeight).max(Comparator.naturalOrder()).orElse(row.getHeight());
			if (y - height < PADDING20) {
				y = top;
			}
			y -= row.getHeight();
		}
		return y;
	}
	public String getProformaNumber() {
		return proformaNumber;
	}
	/**
	 * Both the header query and the product query read this, so it must be set before
	 * printProformaTaxOnly runs.
	 */
	public void setProformaNumber(String proformaNumber) {
		this.proformaNumber = proformaNumber;
	}
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
		public String getBankingName() {
		return bankingName;
	}
	/**
	 * The bank setters are called by the print method from bank_details, so values set from
	 * outside before the call are replaced.
	 */
	public void setBankingName(String bankingName) {
		this.bankingName = bankingName;
	}
	public String getNameOfBranch() {
		return nameOfBranch;
	}
	public void setNameOfBranch(String nameOfBranch) {
		this.nameOfBranch = nameOfBranch;
	}
	public String getAccountNumber() {
		return accountNumber;
	}
	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}
	public String getIfscCode() {
		return ifscCode;
	}
	public void setIfscCode(String ifscCode) {
		this.ifscCode = ifscCode;
	}
	public String getNameOfBank() {
		return nameOfBank;
	}

	public void setNameOfBank(String nameOfBank) {
		this.nameOfBank = nameOfBank;
	}
}
