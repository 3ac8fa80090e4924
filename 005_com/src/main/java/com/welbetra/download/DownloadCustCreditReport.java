/*
 * Builds a customer outstanding-balance report as a PDF for the shop held in the Struts session
 * and streams it straight into the HTTP response. download checks the login and validates the
 * optional minimum and maximum amount strings. It then reads, for each customer, an opening
 * balance, payments, bills and challans over a range running from the first of April of the
 * previous year to today. From these it computes each outstanding amount, filters and sorts the
 * customers, and lays them out with PDFBox and easytable tables over as many A4 pages as needed.
 * Struts hands the session map to setSession before download runs, and download reads minAmount
 * and maxAmount as they stand when it is called. validate repeats the amount rules on its own, and
 * the remaining members are accessors for what download computed.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CustomerCreditReportDAO;
import com.welbetra.DAO.CustomerInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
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
import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;
import org.vandeseer.easytable.TableDrawer;
import org.vandeseer.easytable.settings.HorizontalAlignment;
import org.vandeseer.easytable.structure.Row;
import org.vandeseer.easytable.structure.Table;
import org.vandeseer.easytable.structure.cell.TextCell;

/**
 * One instance holds the state of one report run: the totals fields and custCreditList are added
 * to during download and never reset, so they start from zero and empty only on a fresh instance.
 */
public class DownloadCustCreditReport extends ActionSupport implements SessionAware {
	
	private static final long serialVersionUID = 693683379006686061L;
	/**
	 * Public and also reachable through accessors; download overwrites both from
	 * ServletActionContext, so values set earlier through the setters do not survive a call to it.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;
	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);
	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);
	/**
	 * Of these layout constants, download uses PADDING20 as the top margin and PADDING30 as the
	 * header table's left offset.
	 */
	private static final float PADDING10 = 10f;
	private static final float PADDING20 = 20f;
	private static final float PADDING30 = 30f;
	private static final float PADDING40 = 40f;
	private static final float PADDING50 = 50f;
	private HttpSession session;
	/**
	 * Raw filter strings; null or empty means no bound on that side. Once validation passes,
	 * download turns null into an empty string so the later equals checks never meet null.
	 */
	private String minAmount;
	private String maxAmount;
	/**
	 * Report range as dd-MM-yyyy text, the same pattern the queries pass to STR_TO_DATE as
	 * '%d-%m-%Y'; download always overwrites whatever was set before.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Customers that pass the amount filter, in descending outstanding order once download sorts
	 * them; download appends through getCustCreditList but sorts the field itself, so both must
	 * refer to the same list.
	 */
	private List<CustomerCreditReportDAO> custCreditList = new ArrayList<CustomerCreditReportDAO>();
	/**
	 * Report-wide sums over custCreditList only, filled after the sort and printed in the PDF's
	 * Total row.
	 */
	private float totolReportBillAmount = 0.0f;
	private float totalReportPaymentAmount = 0.0f;
	private float totalReportCreditAmount = 0.0f;
	/**
	 * Holds the latest validation error or the success text; each later message replaces the
	 * earlier one.
	 */
	private String returnMessage;
	/**
	 * Struts session map; download reads shopId, shopCode, db, shopnameenglish and shopaddresseng
	 * from it, so all of them must be present for a full report.
	 */
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Produces the report and writes it to the response; it returns nothing, so the outcome shows
	 * only in the response body, the action errors and messages, and returnMessage. Control runs
	 * through the login check, validation, two data passes on one connection, PDF layout and then
	 * streaming; an action error from validation skips everything after it.
	 */
	public void download(){
		String result = "login";
		// getSession(false) never creates a session, so a request without one, or a session
		// without the login attribute, goes straight to the login message at the end.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null && session.getAttribute("login") != null) {
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			this.response = ServletActionContext.getResponse();
			this.request = ServletActionContext.getRequest();
			// An amount must be shorter than 9 characters, parse as a float and not be negative:
			// "12345.67" passes, "123456.78" fails on length alone before parsing, "12a" fails
			// parsing and "-5" fails the sign check.
			if(getMinAmount() != null && !getMinAmount().equals("")){
				if(getMinAmount().length()<9){
					try{
						float min = Float.parseFloat(getMinAmount());
						if(min<0.0f){
							addActionError("1.Minimum amount cannot be less than 0 !");
							setReturnMessage("1.Minimum amount cannot be less than 0 !");
						}
					}catch(NumberFormatException nfe){
						addActionError("2.Minimum amount is not correct!");
						setReturnMessage("2.Minimum amount is not correct!");
					}
				}else{
					addActionError("Minimumm amount is not correct!");
					setReturnMessage("Minimumm amount is not correct!");
				}
			}
			if(getMaxAmount() != null && !getMaxAmount().equals("")){
				if(getMaxAmount().length()<9){
					try{
						float max = Float.parseFloat(getMaxAmount());
						if(max<0.0f){
							addActionError("Maximum amount cannot be less than 0 !");
							setReturnMessage("Maximum amount cannot be less than 0 !");
						}
					}catch(NumberFormatException nfe){
						addActionError("Maximum amount is not correct!");
						setReturnMessage("Maximum amount is not correct!");
					}
				}else{
					addActionError("Maximum amount is not correct!");
					setReturnMessage("Maximum amount is not correct!");
				}
			}
			// Runs only when no action error exists, whether added by the checks above or before
			// this method was called.
			if(!hasActionErrors()){
				// Empty strings instead of null let the filter step below call equals without a
				// null check.
				if(getMinAmount() == null){ setMinAmount(""); }
				if(getMaxAmount() == null){ setMaxAmount(""); }
				// The range ignores any startDate or endDate set before: for calendar year Y it
				// always starts at "01-04-" followed by Y-1 and ends at today's date in the same
				// dd-MM-yyyy form.
				Date today = new Date();
				Calendar cal = Calendar.getInstance();
				cal.setTime(today);
				int year = cal.get(Calendar.YEAR);
				SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
				setStartDate("01-04-"+(year-1));
				setEndDate(sdf2.format(today));
				startDate = "01-04-"+(year-1);
				endDate = sdf2.format(today);
				Connection connection = null;
				PreparedStatement preparedStatement = null;
				ResultSet resultSet = null;
				String sql = "";
				// The database to open is taken from the session value db; this one connection
				// serves every query below and is closed in finally.
				String db = (String) getSessionMap().get("db");
				try{
					// LinkedHashMap keeps the customer_name order of the query; a repeated
					// customer_id replaces the stored object but keeps the key's first position.
					Map<String, CustomerInfoDAO> customerInfoMap = new LinkedHashMap<String, CustomerInfoDAO>();
					// Serial numbers follow that name order; the PDF prints its own running index
					// instead, which follows the sorted order.
					int i = 1;
					connection = GetDBConnection.getDBConnection(db);
					sql = "SELECT customer_id,customer_name,mobile_number,billing_address,credit_limit FROM shop_customer_master"
							+ " WHERE shop_id = ? AND shop_code = ? ORDER BY customer_name ASC";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, shopId);
					preparedStatement.setString(2, shopCode);
					resultSet = preparedStatement.executeQuery();
					while(resultSet.next()){
						CustomerInfoDAO customerInfoDAO= new CustomerInfoDAO();
						customerInfoDAO.setCustomerId(resultSet.getString(1));
						customerInfoDAO.setCustName(resultSet.getString(2));
						customerInfoDAO.setMobileNumber(resultSet.getString(3));
						customerInfoDAO.setBillingaddress(resultSet.getString(4));
						customerInfoDAO.setCreditlimit(resultSet.getString(5));
						customerInfoMap.put(resultSet.getString(1), customerInfoDAO);
					}
					// Closed and set to null here so the finally block, which checks for null,
					// does not touch them again.
					if(resultSet != null){
						resultSet.close();
						resultSet = null;
					}
					if(preparedStatement != null){
						preparedStatement.close();
						preparedStatement = null;
					}
					Map<String, CustomerCreditReportDAO> custCreditReportMap = new LinkedHashMap<String, CustomerCreditReportDAO>();
					// First pass: one opening-balance query and one payment-sum query per
					// customer, so the number of queries grows with the number of customers.
					for (String custId : customerInfoMap.keySet()) {
						float opeingBalFloat = 0.0f;
						PreparedStatement getOpeningBalPSMT = null;
						ResultSet getOpeningBalRs = null;
						String getOpeningBalSQL = "SELECT opening_balance,DATE_FORMAT(opening_bal_update_date,'%d/%m/%Y'),updated_by FROM shop_cust_close_open_bal_master "
								+ "WHERE shop_id = ? AND shop_code = ? AND customer_id = ?";
						getOpeningBalPSMT = connection.prepareStatement(getOpeningBalSQL);
						getOpeningBalPSMT.setString(1, shopId);
						getOpeningBalPSMT.setString(2, shopCode);
						getOpeningBalPSMT.setString(3, custId);
						getOpeningBalRs = getOpeningBalPSMT.executeQuery();
						// Only the first column of the first matching row is read; a customer
						// without a row keeps an opening balance of 0.
						if (getOpeningBalRs
								.next()) {
							opeingBalFloat = getOpeningBalRs.getFloat(1);
						}
						if (getOpeningBalRs != null) {
							getOpeningBalRs.close();
							getOpeningBalRs = null;
						}
						if (getOpeningBalPSMT != null) {
							getOpeningBalPSMT.close();
							getOpeningBalPSMT = null;
						}
						CustomerInfoDAO customerInfoDAO = customerInfoMap
								.get(custId);
						CustomerCreditReportDAO creditReportDAO = new CustomerCreditReportDAO();
						creditReportDAO.setCustometName(customerInfoDAO
								.getCustName());
						creditReportDAO.setCustomerMobile(customerInfoDAO
								.getMobileNumber());
						creditReportDAO.setCustomerAddress(customerInfoDAO
								.getBillingaddress());
						// The opening balance is stored on both objects; the second pass reads it
						// back from creditReportDAO.
						customerInfoDAO.setOpeningBalance(opeingBalFloat);
						creditReportDAO.setOpeningBalance(opeingBalFloat);
						creditReportDAO.setSrNo(i++);
						float custTotalPaymentAmount = 0.0f;
						PreparedStatement getCustPaymentDetailsPSMT = null;
						ResultSet getCustPaymnetDetailsRS = null;
						String getCustPaymentDetailsSQL = "SELECT SUM(payment_amount) FROM shop_customer_payment_master WHERE shop_id = ? "
								+ "AND shop_code = ? AND customer_id = ? AND (entry_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) ";
						getCustPaymentDetailsPSMT = connection
								.prepareStatement(getCustPaymentDetailsSQL);
						getCustPaymentDetailsPSMT.setString(1, shopId);
						getCustPaymentDetailsPSMT.setString(2, shopCode);
						getCustPaymentDetailsPSMT.setString(3, custId);
						getCustPaymentDetailsPSMT.setString(4, getStartDate());
						getCustPaymentDetailsPSMT.setString(5, getEndDate());
						getCustPaymnetDetailsRS = getCustPaymentDetailsPSMT
								.executeQuery();
						// SUM over no matching payments still returns one row holding NULL, so the
						// null check leaves the total at 0.
						if (getCustPaymnetDetailsRS
								.next()) {
							if(getCustPaymnetDetailsRS.getString(1) != null){
								custTotalPaymentAmount = getCustPaymnetDetailsRS
										.getFloat(1);
							}
						}
						// Stored as text and parsed back with Float.parseFloat in the second pass,
						// which works because float concatenation yields forms such as "0.0" or
						// "1500.0".
						creditReportDAO
								.setTotalPaymentAmount(custTotalPaymentAmount + "");
						custCreditReportMap.put(custId, creditReportDAO);
						if (getCustPaymnetDetailsRS != null) {
							getCustPaymnetDetailsRS.close();
							getCustPaymnetDetailsRS = null;
						}
						if (getCustPaymentDetailsPSMT != null) {
							getCustPaymentDetailsPSMT.close();
							getCustPaymentDetailsPSMT = null;
						}
					}
					// Second pass over the same customers in the same order: adds bills and
					// challans in the range and derives the outstanding amount from them.
					for (String custId : custCreditReportMap.keySet()) {
						CustomerCreditReportDAO creditReportDAO = custCreditReportMap.get(custId);
						float custTotalPaymentAmount = Float.parseFloat(creditReportDAO.getTotalPaymentAmount());
						float custTotalCreditAmount = 0.0f;
						float custTotalBillAmount = 0.0f;
						float floatBillAmt = 0.0f;
						float floatBillAmtReceived = 0.0f;
						float floatBillBalanceAmt = 0.0f;
						float totalAmountRecieved = 0.0f;
						float totalBalanceAmt = 0.0f;
						float totalBillAmount = 0.0f;
						PreparedStatement getBillAmountPSMT = null;
						ResultSet getBillAmountRS = null;
						String getBillAmountSQL = "";
						// Only bills whose bill_source is ORIGINAL or BARCODEBILL count; the
						// challan query below has no such filter.
						getBillAmountSQL = "SELECT bill_total_amount,bill_amount_received,bill_amount_retrurn FROM shop_bill_info_master"
								+ " WHERE shop_id = ? AND shop_code = ? AND customer_id = ? AND (bill_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) "
										+ "AND (bill_source IN ('ORIGINAL','BARCODEBILL'))";
						getBillAmountPSMT = connection.prepareStatement(getBillAmountSQL);
						getBillAmountPSMT.setString(1, shopId);
						getBillAmountPSMT.setString(2, shopCode);
						getBillAmountPSMT.setString(3, custId);
						getBillAmountPSMT.setString(4, getStartDate());
						getBillAmountPSMT.setString(5, getEndDate());
						getBillAmountRS = getBillAmountPSMT.executeQuery();
						while (getBillAmountRS.next()) {
							try{
								// Rows whose received amount is NULL are skipped whole, so their
								// bill total does not count either.
								if(getBillAmountRS.getString(2) != null){
									floatBillAmt = getBillAmountRS
											.getFloat(1);
									floatBillAmtReceived = getBillAmountRS
											.getFloat(2);
									floatBillBalanceAmt = floatBillAmt
											- floatBillAmtReceived;
									// The full amount always goes into the bill total, but the
									// received amount counted is capped at the amount: bill 100
									// with 60 received adds 60 received and 40 balance; bill 100
									// with 120 received adds 100 received and nothing to balance,
									// so an overpaid bill does not lower the outstanding of other
									// bills.
									totalBillAmount += floatBillAmt;
									if (floatBillBalanceAmt > 0.0f) {
										totalAmountRecieved += floatBillAmtReceived;
										totalBalanceAmt += floatBillBalanceAmt;
									} else if (floatBillBalanceAmt <= 0.0) {
										totalAmountRecieved += floatBillAmt;
									}
								}
							}catch(NumberFormatException nfe){
								nfe.printStackTrace();
								result = "error";
								addActionError("Error while fomatting ! While calculating each bill datails");
							}
						}
						PreparedStatement getChallanAmountPSMT = null;
						ResultSet getChallanAmountRS = null;
						String getChallanAmountSQL = "";
						getChallanAmountSQL = "SELECT challan_total_amount,challan_amount_received,challan_amount_retrurn FROM shop_challan_info_master"
								+ " WHERE shop_id = ? AND shop_code = ? AND customer_id = ? AND (challan_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) ";
						getChallanAmountPSMT = connection.prepareStatement(getChallanAmountSQL);
						getChallanAmountPSMT.setString(1, shopId);
						getChallanAmountPSMT.setString(2, shopCode);
						getChallanAmountPSMT.setString(3, custId);
						getChallanAmountPSMT.setString(4, getStartDate());
						getChallanAmountPSMT.setString(5, getEndDate());
						getChallanAmountRS = getChallanAmountPSMT.executeQuery();
						// Challans follow the same rule as bills and add into the same running
						// totals, so both feed one bill total and one received total.
						while (getChallanAmountRS.next()) {
							try{
								if(getChallanAmountRS.getString(2) != null){
									floatBillAmt = getChallanAmountRS
											.getFloat(1);
									floatBillAmtReceived = getChallanAmountRS
											.getFloat(2);
									floatBillBalanceAmt = floatBillAmt
											- floatBillAmtReceived;
									totalBillAmount += floatBillAmt;
									if (floatBillBalanceAmt > 0.0f) {
										totalAmountRecieved += floatBillAmtReceived;
										totalBalanceAmt += floatBillBalanceAmt;
									} else if (floatBillBalanceAmt <= 0.0) {
										totalAmountRecieved += floatBillAmt;
									}
								}
							}catch(NumberFormatException nfe){
								nfe.printStackTrace();
								result = "error";
								addActionError("Error while fomatting ! While calculating each bill datails");
							}
						}
						totalBalanceAmt += creditReportDAO.getOpeningBalance();
						// Payments from the first pass and the capped per-bill and per-challan
						// received amounts are both counted as money paid.
						custTotalPaymentAmount += totalAmountRecieved;
						// Outstanding = opening + bills − paid. Example: opening 50, a bill of 100
						// with 60 received, a challan of 200 with 250 received and 30 in payments
						// give bills 300, received 60 + 200 = 260, paid 290 and outstanding 50 +
						// 300 − 290 = 60.
						custTotalCreditAmount = creditReportDAO
								.getOpeningBalance()
								+ totalBillAmount
								- custTotalPaymentAmount;
						custTotalBillAmount = totalBillAmount;
						creditReportDAO.setTotalBillAmount(custTotalBillAmount+"");
						creditReportDAO.setTotalCreditAmount(custTotalCreditAmount);
						creditReportDAO.setTotalPaymentAmount(custTotalPaymentAmount+"");
						// The SMS field holds the encrypted text of the mobile number, a hyphen
						// and the outstanding amount, for example the number followed by "-60.0".
						creditReportDAO.setSmsData(EncryptionDecryption.encrypt(creditReportDAO.getCustomerMobile()+"-"+creditReportDAO.getTotalCreditAmount()));
						// Only customers with a positive outstanding amount are listed, and any
						// given bound is inclusive; with both bounds empty every positive amount
						// passes. Parsing here cannot fail because validation already rejected
						// unparsable strings. Example: min 100 and max 500 keep 100.0 and 500.0
						// but drop 99.5, 500.5 and 0.
						if (!getMinAmount().equals("") && !getMaxAmount().equals("")) {
							float minAmt = Float.parseFloat(getMinAmount());
							float maxAmt = Float.parseFloat(getMaxAmount());
							if (custTotalCreditAmount > 0.0f && custTotalCreditAmount >= minAmt && custTotalCreditAmount <= maxAmt) {
								getCustCreditList().add(creditReportDAO);
							}
						}else if(!getMinAmount().equals("") && getMaxAmount().equals("")){
							float minAmt = Float.parseFloat(getMinAmount());
							if(custTotalCreditAmount > 0.0f && custTotalCreditAmount >= minAmt){
								getCustCreditList().add(creditReportDAO);
							}
						}else if (getMinAmount().equals("") && !getMaxAmount().equals("")) {
							float maxAmt = Float.parseFloat(getMaxAmount());
							if (custTotalCreditAmount > 0.0f && custTotalCreditAmount <= maxAmt) {
								getCustCreditList().add(creditReportDAO);
							}
						} else if (custTotalCreditAmount > 0.0f) {
							getCustCreditList().add(creditReportDAO);
						}
						// The bill statement and its result are closed once per customer while the
						// connection stays open for the next one.
						if (getBillAmountRS != null) {
							getBillAmountRS.close();
							getBillAmountRS = null;
						}
						if (getBillAmountPSMT != null) {
							getBillAmountPSMT.close();
							getBillAmountPSMT = null;
						}
					}
					// Float.compare with the arguments swapped sorts by outstanding amount from
					// largest to smallest, so the largest debts come first in the PDF.
					Collections.sort(custCreditList, new Comparator<CustomerCreditReportDAO>() {
			            @Override
			            public int compare(CustomerCreditReportDAO c1, CustomerCreditReportDAO c2) {
			                return Float.compare(c2.getTotalCreditAmount(), c1.getTotalCreditAmount());
			            }
			        });
					// Totals are summed after filtering, so they cover only the customers that
					// appear in the report.
					int listSize = custCreditList.size();
					for(int j=0;j<listSize;j++){
						CustomerCreditReportDAO dao = custCreditList.get(j);
						totolReportBillAmount += Float.parseFloat(dao.getTotalBillAmount());
						totalReportPaymentAmount += Float.parseFloat(dao.getTotalPaymentAmount());
						totalReportCreditAmount += dao.getTotalCreditAmount();
					}
					setTotolReportBillAmount(totolReportBillAmount);
					setTotalReportPaymentAmount(totalReportPaymentAmount);
					setTotalReportCreditAmount(totalReportCreditAmount);
					PDDocument document = new PDDocument();
			        PDPage page = null;
			        // Date text for the info line that states when the report was generated.
			        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-Y");
			        Date date = new Date();
					String dateToday = sdf.format(date);
					page = new PDPage(PDRectangle.A4);
					document.addPage(page);
					// contentStream always belongs to the page being filled; it is replaced when a
					// new page starts and must be closed before the document is saved.
					PDPageContentStream contentStream = new PDPageContentStream(document, page);
					// Printed in the header's range line; increased before each new page's header
					// is built, so the first page shows 1.
					int pageCount = 1;
					// The page header is a single 550-point column with four rows: shop name, shop
					// address, the range with page number, and the filter bounds with the
					// generation date.
					Table.TableBuilder tableHeaderBuilder = Table.builder()
													.addColumnsOfWidth(550f)
													.font(PDType1Font.HELVETICA)
													.borderColor(Color.BLACK)
													.horizontalAlignment(HorizontalAlignment.CENTER);
					Row headerName = Row.builder()
							        .add(TextCell.builder()
							            .text((String) getSessionMap().get("shopnameenglish"))
							            .horizontalAlignment(HorizontalAlignment.CENTER)
							            .borderWidth(0)
							            .lineSpacing(10f)
							            .build())
							        .backgroundColor(Color.WHITE)
							        .textColor(Color.BLACK)
							        .font(PDType1Font.HELVETICA_BOLD)
							        .fontSize(18)
							        .horizontalAlignment(HorizontalAlignment.CENTER)
							        .build();
					Row address = Row.builder()
					        .add(TextCell.builder()
					            .text((String) getSessionMap().get("shopaddresseng"))
					            .horizontalAlignment(HorizontalAlignment.CENTER)
					            .borderWidth(0)
					            .lineSpacing(10f)
					            .build())
					        .backgroundColor(Color.WHITE)
					        .textColor(Color.BLACK)
					        .font(PDType1Font.HELVETICA_BOLD)
					        .fontSize(10)
					        .horizontalAlignment(HorizontalAlignment.CENTER)
					        .build();
					Row info1 = Row.builder()
					        .add(TextCell.builder()
					            .text("Customer Credit Report From Date: " + startDate+" To Date : " + endDate + "       Page No . : " + pageCount)
					            .horizontalAlignment(HorizontalAlignment.CENTER)
					            .borderWidthBottom(0)
					            .build())
					        .backgroundColor(Color.WHITE)
					        .textColor(Color.BLACK)
					        .font(PDType1Font.HELVETICA_BOLD)
					        .fontSize(10)
					        .horizontalAlignment(HorizontalAlignment.CENTER)
					        .build();
					// Empty bounds, left by the null-to-empty step, print as blank text in this
					// line.
					Row info2 = Row.builder()
					        .add(TextCell.builder()
					            .text("Report generated for Minimum Credit Amount: " + getMinAmount() + "and Maximum Credit Amount:" + getMaxAmount() + " , Generated On : " + dateToday)
					            .horizontalAlignment(HorizontalAlignment.CENTER)
					            .borderWidthBottom(0)
					            .build())
					        .backgroundColor(Color.WHITE)
					        .textColor(Color.BLACK)
					        .font(PDType1Font.HELVETICA_BOLD)
					        .fontSize(8)
					        .horizontalAlignment(HorizontalAlignment.CENTER)
					        .build();
					tableHeaderBuilder.addRow(headerName);
					tableHeaderBuilder.addRow(address);
					tableHeaderBuilder.addRow(info1);
					tableHeaderBuilder.addRow(info2);
					Table header = tableHeaderBuilder.build();
					// Eight columns totalling 575 points; drawn from x = 10 on an A4 page about
					// 595 points wide, the table ends near x = 585.
					Table.TableBuilder tableCreditDetailsBuilder = Table.builder()
							.addColumnsOfWidth(20f,140f,60f,115f,60f,60f,60f,60f)
							.font(PDType1Font.HELVETICA)
							.borderWidth(0.5f)
							.borderColor(Color.BLACK)
							.horizontalAlignment(HorizontalAlignment.CENTER);
					// Column heading row; a copy of it opens each page's detail table, so every
					// page is readable on its own.
					Row tableHeader = Row.builder()
					        .add(TextCell.builder().text("Sr.").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text("Customer Name").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text("Mobile").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text("Address").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text("Open.Bal.").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text("Bill Amount").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text("Received Amount").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text("Outstanding Amount").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
					        .backgroundColor(Color.LIGHT_GRAY)
					        .textColor(Color.BLACK)
					        .font(PDType1Font.HELVETICA_BOLD)
					        .fontSize(8)
					        .horizontalAlignment(HorizontalAlignment.CENTER)
					        .build();
					tableCreditDetailsBuilder.addRow(tableHeader);
					int size = custCreditList.size();
					// Top margin of 20 points: on A4, about 842 points high, y is about 822.
					// startY stays fixed, and the detail table on every page starts 50 points
					// below it, under the header.
					float y = page.getMediaBox().getHeight() - PADDING20;
					float startY = y;
					float currentY = y;
		            TableDrawer.builder().
		            contentStream(contentStream).
		            table(header).startX(PADDING30).startY(y).build().draw();
					// currentY counts down only for data rows of 25 points and breaks the page
					// once it drops below 100. Starting at about 822, after 29 rows it is about
					// 97, so each page holds 29 customer rows under the column heading; the Total
					// row joins whichever table is open when the loop ends.
					for(int k = 0;k<size;k++){
						// page is nearly full: draw what we have and continue on a new page
						if (currentY<100) {
							pageCount++;
							// The rows gathered so far are drawn on the current page before its
							// stream is closed; after the close nothing more can be written to
							// that page.
							Table creditDetails = tableCreditDetailsBuilder.build();
							TableDrawer.builder().contentStream(contentStream)
									.table(creditDetails).startX(10f)
									.startY(startY - 50).build()
									.draw();
							contentStream.close();
							header = null;
							 // A fresh header carrying the increased page number and a fresh
							 // detail builder with its own column heading are needed for the next
							 // page, because the old builders already hold the rows just drawn.
							 tableHeaderBuilder = Table.builder()
										.addColumnsOfWidth(550f)
										.font(PDType1Font.HELVETICA)
										.borderColor(Color.BLACK)
										.horizontalAlignment(HorizontalAlignment.CENTER);
							headerName = Row.builder()
							        .add(TextCell.builder()
							            .text((String) getSessionMap().get("shopnameenglish"))
							            .horizontalAlignment(HorizontalAlignment.CENTER)
							            .borderWidth(0)
							            .lineSpacing(10f)
							            .build())
							        .backgroundColor(Color.WHITE)
							        .textColor(Color.BLACK)
							        .font(PDType1Font.HELVETICA_BOLD)
							        .fontSize(18)
							        .horizontalAlignment(HorizontalAlignment.CENTER)
							        .build();
							address = Row.builder()
							        .add(TextCell.builder()
							            .text((String) getSessionMap().get("shopaddresseng"))
							            .horizontalAlignment(HorizontalAlignment.CENTER)
							            .borderWidth(0)
							            .lineSpacing(10f)
							            .build())
							        .backgroundColor(Color.WHITE)
							        .textColor(Color.BLACK)
							        .font(PDType1Font.HELVETICA_BOLD)
							        .fontSize(10)
							        .horizontalAlignment(HorizontalAlignment.CENTER)
							        .build();
							info1 = Row.builder()
							        .add(TextCell.builder()
							            .text("Customer Credit Report From Date: " + startDate+" To Date : " + endDate + "       Page No . : " + pageCount)
							            .horizontalAlignment(HorizontalAlignment.CENTER)
							            .borderWidthBottom(0)
							            .build())
							        .backgroundColor(Color.WHITE)
							        .textColor(Color.BLACK)
							        .font(PDType1Font.HELVETICA_BOLD)
							        .fontSize(10)
							        .horizontalAlignment(HorizontalAlignment.CENTER)
							        .build();
							info2 = Row.builder()
							        .add(TextCell.builder()
							            .text("Report generated for Minimum Credit Amount: " + getMinAmount() + "and Maximum Credit Amount:" + getMaxAmount() + " , Generated On : " + dateToday)
							            .horizontalAlignment(HorizontalAlignment.CENTER)
							            .borderWidthBottom(0)
							            .build())
							        .backgroundColor(Color.WHITE)
							        .textColor(Color.BLACK)
							        .font(PDType1Font.HELVETICA_BOLD)
							        .fontSize(8)
							        .horizontalAlignment(HorizontalAlignment.CENTER)
							        .build();
							tableHeaderBuilder.addRow(headerName);
							tableHeaderBuilder.addRow(address);
							tableHeaderBuilder.addRow(info1);
							tableHeaderBuilder.addRow(info2);
							header = tableHeaderBuilder.build();
							creditDetails = null;
							tableCreditDetailsBuilder = Table.builder()
									.addColumnsOfWidth(20f,140f,60f,115f,60f,60f,60f,60f)
									.font(PDType1Font.HELVETICA)
									.borderWidth(0.5f)
									.borderColor(Color.BLACK)
									.horizontalAlignment(HorizontalAlignment.CENTER);
							tableHeader = Row.builder()
							        .add(TextCell.builder().text("Sr.").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							        .add(TextCell.builder().text("Customer Name").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							        .add(TextCell.builder().text("Mobile").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							        .add(TextCell.builder().text("Address").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							        .add(TextCell.builder().text("Open.Bal.").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							        .add(TextCell.builder().text("Bill Amount").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							        .add(TextCell.builder().text("Received Amount").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							        .add(TextCell.builder().text("Outstanding Amount").horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(1f).build())
							        .backgroundColor(Color.LIGHT_GRAY)
							        .textColor(Color.BLACK)
							        .font(PDType1Font.HELVETICA_BOLD)
							        .fontSize(8)
							        .horizontalAlignment(HorizontalAlignment.CENTER)
							        .build();
							tableCreditDetailsBuilder.addRow(tableHeader);
							// Every page uses the same A4 size, so the fixed startY − 50 also
							// places the detail table correctly on the new page.
							PDPage newPage = new PDPage(PDRectangle.A4);
							contentStream = new PDPageContentStream(document, newPage);
							currentY = newPage.getMediaBox().getHeight() - PADDING20;
							document.addPage(newPage);
							TableDrawer.builder().
				            contentStream(contentStream).
				            table(header).startX(PADDING30).startY(currentY).build().draw();
						}
						CustomerCreditReportDAO creditDao = custCreditList.get(k);
						// The printed serial is the position in the sorted list, counted across
						// pages, rather than the srNo set in the first pass.
						int rowIndex = k+1;
						Row custInfo = Row.builder()
						        .add(TextCell.builder().text(""+rowIndex).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.5f).build())
						        .add(TextCell.builder().text(creditDao.getCustometName()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.5f).build())
						        .add(TextCell.builder().text(creditDao.getCustomerMobile()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.5f).build())
						        .add(TextCell.builder().text(creditDao.getCustomerAddress()).horizontalAlignment(HorizontalAlignment.LEFT).borderWidth(0.5f).lineSpacing(0.5f).build())
						        .add(TextCell.builder().text(creditDao.getOpeningBalance()+"").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
						        .add(TextCell.builder().text(creditDao.getTotalBillAmount()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
						        .add(TextCell.builder().text(creditDao.getTotalPaymentAmount()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
						        .add(TextCell.builder().text(""+creditDao.getTotalCreditAmount()).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(0.5f).build())
						        .backgroundColor(Color.WHITE)
						        .textColor(Color.BLACK)
						        .font(PDType1Font.HELVETICA)
						        .fontSize(8)
						        .horizontalAlignment(HorizontalAlignment.CENTER)
						        .height(25f)
						        .build();
						tableCreditDetailsBuilder.addRow(custInfo);
						// Must stay equal to the row height of 25 set above, or the break point
						// drifts from where the drawn table really ends.
						currentY -= 25.0f;
					}
					// The Total label spans the first five columns (serial, name, mobile, address,
					// opening balance), so the three sums line up under bill, received and
					// outstanding.
					Row custInfo = Row.builder()
							.add(TextCell.builder().text("Total").colSpan(5).horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1f).build())
							.add(TextCell.builder().text(totolReportBillAmount+"").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text(totalReportPaymentAmount+"").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1f).build())
					        .add(TextCell.builder().text(totalReportCreditAmount+"").horizontalAlignment(HorizontalAlignment.RIGHT).borderWidth(0.5f).lineSpacing(1f).build())
					        .backgroundColor(Color.WHITE)
					        .textColor(Color.BLACK)
					        .font(PDType1Font.HELVETICA_BOLD)
					        .fontSize(8)
					        .horizontalAlignment(HorizontalAlignment.CENTER)
					        .height(15f)
					        .build();
					tableCreditDetailsBuilder.addRow(custInfo);
					Table creditDetails = tableCreditDetailsBuilder.build();
			        // Draws the last page's table, Total row included, then closes that page's
			        // stream before saving.
			        TableDrawer.builder().
			            contentStream(contentStream).
			            table(creditDetails).startX(10f).startY(startY-50).build().draw();
					contentStream.close();
					// The whole PDF is built in memory and the document closed before anything is
					// written. The headers are set before the output stream is obtained.
					ByteArrayOutputStream reportBytes = new ByteArrayOutputStream();
					document.save(reportBytes);
					document.close();
		            // inline asks the browser to show the PDF in place, with the given file name
		            // used if the user saves it.
		            response.setHeader("Content-disposition", "inline; filename=customer-credit-report.pdf");
	    	        response.setContentType("application/pdf");
	    	        ByteArrayInputStream fileInputStream = new ByteArrayInputStream(reportBytes.toByteArray());
	    	         int i1;
	    	         OutputStream out = response.getOutputStream();
	    	         // Copies the buffered bytes to the servlet stream one at a time until read
	    	         // returns −1.
	    	         while ((i1 = fileInputStream.read()) != -1) {
	    	           out.write(i1);
	    	         }
	    	         fileInputStream.close();
	    	         out.flush();
	    	         out.close();
	    	         setReturnMessage("Downloaded Successfully !");
	    			 result = "success";
				}catch (SQLException e) {
					result = "error";
					addActionError(e.getErrorCode()
							+ " || "
							+ e.getMessage()
							+ " || Something Went Wrong!");
				}catch (IOException e) {
					result = "error";
					addActionError(e.getMessage()+" || "+e.getCause()+" || Something Went Wrong!");
				} finally {
					if (resultSet != null) {
						try {
							resultSet.close();
						} catch (SQLException e) {
						}
					}
					if (preparedStatement != null) {
						try {
							preparedStatement.close();
						} catch (SQLException e) {
						}
					}
					if (connection != null) {
						try {
							connection.close();
						} catch (SQLException e) {
						}
					}
				}
			}
		}else{
			// Not logged in: only an action message is added and nothing is written to the
			// response.
			addActionMessage("Please Login First !!!");
			result = "login";
		}
	}

	/**
	 * Same amount rules as the start of download, adding action errors but never setting
	 * returnMessage. A value of 9 or more characters fails before parsing, so "100000000" is
	 * rejected even though it is a valid number.
	 */
	@Override
	public void validate() {
		if(getMinAmount() != null && !getMinAmount().equals("")){
			if(getMinAmount().length()<9){
				try{
					float min = Float.parseFloat(getMinAmount());
					if(min<0.0f){
						addActionError("1.Minimum amount cannot be less than 0 !");
					}
				}catch(NumberFormatException nfe){
					addActionError("2.Minimum amount is not correct!");
				}
			}else{
				addActionError("Minimumm amount is not correct!");
			}
		}
		if(getMaxAmount() != null && !getMaxAmount().equals("")){
			if(getMaxAmount().length()<9){
				try{
					float max = Float.parseFloat(getMaxAmount());
					if(max<0.0f){
						addActionError("Maximum amount cannot be less than 0 !");
					}
				}catch(NumberFormatException nfe){
					addActionError("Maximum amount is not correct!");
				}
			}else{
				addActionError("Maximum amount is not correct!");
			}
		}
	}

	/**
	 * Returns the range start download computed; null until download has run.
	 */
	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	/**
	 * Raw text as set; once download passes validation it is an empty string rather than null.
	 */
	public String getMinAmount() {
		return minAmount;
	}

	public void setMinAmount(String minAmount) {
		this.minAmount = minAmount;
	}

	public String getMaxAmount() {
		return maxAmount;
	}

	public void setMaxAmount(String maxAmount) {
		this.maxAmount = maxAmount;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts hands the session map here; the cast means any map passed that is not a SessionMap
	 * throws a ClassCastException.
	 */
	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap) map;
	}

	/**
	 * Returns the list itself, not a copy; download adds customers to it through this getter.
	 */
	public List<CustomerCreditReportDAO> getCustCreditList() {
		return custCreditList;
	}

	/**
	 * Replacing the list before download makes download fill and sort the list given here.
	 */
	public void setCustCreditList(List<CustomerCreditReportDAO> custCreditList) {
		this.custCreditList = custCreditList;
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
	 * The HttpSession download looked up, which is null when the request had none.
	 */
	public HttpSession getSession() {
		return session;
	}

	/**
	 * Separate overload from the SessionAware setter above; it only sets the field, which download
	 * reassigns on every call.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
	}

	/**
	 * Sums download computed over the listed customers; 0 before it runs.
	 */
	public float getTotolReportBillAmount() {
		return totolReportBillAmount;
	}

	public void setTotolReportBillAmount(float totolReportBillAmount) {
		this.totolReportBillAmount = totolReportBillAmount;
	}

	public float getTotalReportPaymentAmount() {
		return totalReportPaymentAmount;
	}

	public void setTotalReportPaymentAmount(float totalReportPaymentAmount) {
		this.totalReportPaymentAmount = totalReportPaymentAmount;
	}

	public float getTotalReportCreditAmount() {
		return totalReportCreditAmount;
	}

	public void setTotalReportCreditAmount(float totalReportCreditAmount) {
		this.totalReportCreditAmount = totalReportCreditAmount;
	}
	
}
