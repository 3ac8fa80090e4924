/*
 * Builds an employee account statement as a PDF and streams it back in the HTTP response when
 * download runs. It reads the shop from the session map and the employee from the decrypted key,
 * then queries the opening balance, the totals before fromDate, and the payment and salary entries
 * inside the date range. These entries are merged into one list, sorted by date, and given a
 * running balance each. PDFBox and easytable then lay out a header table and a seven-column detail
 * table, starting a new A4 page every 36 rows. SQL and I/O failures become action errors instead
 * of a PDF, and key, fromDate and toDate must be set before download is called.
 */
package com.welbetra.download;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.EmployeeAccountDetailsDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.db.GetDBConnection;
import com.welbetra.utils.GetEmpoyeeDetailsById;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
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
import org.apache.pdfbox.pdmodel.font.PDType0Font;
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
 * Struts action whose setters carry the inputs download reads: key, fromDate and toDate, plus the
 * session map handed to the SessionAware setSession(Map) hook, which holds shopId, shopCode and
 * shopnameenglish.
 */
public class DownloadEmployeeAccStmtReport extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -625899965556423051L;

	/**
	 * Not injected: download assigns both from ServletActionContext after the login check, so they
	 * stay null until then and are null if the check fails.
	 */
	public HttpServletRequest request;
	public HttpServletResponse response;

	// Define color constants
	private static final Color BLUE_DARK = new Color(76, 129, 190);
	private static final Color BLUE_LIGHT_1 = new Color(186, 206, 230);
	private static final Color BLUE_LIGHT_2 = new Color(218, 230, 242);
	private static final Color GRAY_LIGHT_1 = new Color(245, 245, 245);
	private static final Color GRAY_LIGHT_2 = new Color(240, 240, 240);
	private static final Color GRAY_LIGHT_3 = new Color(216, 216, 216);
	
	private static final float PADDING5 = 5f;
	private static final float PADDING10 = 10f;
	private static final float PADDING20 = 20f;
	private static final float PADDING30 = 30f;
	private static final float PADDING40 = 40f;
	private static final float PADDING50 = 50f;

	private HttpSession session;
	/**
	 * Encrypted employee id, turned back into the plain id by EncryptionDecryption.decrypt before
	 * any query runs.
	 */
	private String key;
	private String employeeName;
	private String employeeMobile;
	private String defaultValue;
	/**
	 * Must be a day-month-year string with hyphens, because every query wraps it in STR_TO_DATE(?,
	 * '%d-%m-%Y'). It is also printed verbatim in the page title.
	 */
	private String fromDate;
	/**
	 * Same format as fromDate. It is an inclusive upper bound because the range queries use
	 * BETWEEN.
	 */
	private String toDate;
	private SessionMap<String, Object> sessionMap;
	/**
	 * Sum of every salary calculation whose salary_to_date is strictly before fromDate. It is set
	 * only when summing added no action error, and stays null otherwise.
	 */
	private Float totalSalaryAmountBeforeDate;
	/**
	 * Payments dated strictly before fromDate. download sets it on every path of the SUM query, to
	 * 0 when there is no match.
	 */
	private Float totalSalaryPaidBeforeDate;
	/**
	 * Salary before date minus paid before date, the starting point of the running balance.
	 */
	private Float totalUnpaidSalaryAmountBeforeDate;
	private String hiddenKey;
	private Float totalSalaryAmountAllTheTime;
	private Float totalSalaryAmountPaidAllTheTime;
	private Float totalUnpaidAmountAllTheTime;
	

	/**
	 * Collects payment rows first and then salary rows, and is then sorted and updated in place
	 * through the getter. Nothing in this class clears it, so rows accumulate if download runs
	 * twice on the same instance.
	 */
	private List<EmployeeAccountDetailsDAO> employeeAccountDetailsList = new ArrayList<EmployeeAccountDetailsDAO>();
	private List<EmployeeAccountDetailsDAO> employeeAccountDetailsSortedList = new ArrayList<EmployeeAccountDetailsDAO>();
	
	/**
	 * Opening balance split into two fields. download sets exactly one of them to
	 * opening_balance_amount and the other to zero, or both to zero when no salary-details row
	 * exists.
	 */
	private Float employeeBalancePending = 0.0f;
	private Float employeeBalanceAdvance = 0.0f;
	private String opeingBalancUpdatedBy;	
	private String opeingBalanceUpdateDate;


	/**
	 * On success the PDF becomes the response body. Otherwise only an action message or error
	 * records the outcome and nothing is written. ParseException from re-parsing a formatted date
	 * escapes to the caller, since only SQLException and IOException are caught.
	 */
	public void download() throws ParseException {
		// getSession(false) never creates a session, so a request without one yields null and is
		// turned away below.
		session = ServletActionContext.getRequest().getSession(false);
		
		// Both tests are needed because a session can exist without a login attribute; either way
		// the method returns before touching the database.
		if (session == null || (session != null && session.getAttribute("login") == null)) {
			addActionMessage("Please Login First !!!");
			return;
		}
				
		response = ServletActionContext.getResponse();
		request = ServletActionContext.getRequest();
		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String sql = "";


		// The db attribute names the database passed to GetDBConnection. It is read through the
		// HttpSession just stored, not through sessionMap.
		String db = (String) getSession().getAttribute("db");
		
		try {
			
				// shopId and shopCode are bound into every query so that only rows of the current
				// shop are read.
				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");

				connection = GetDBConnection.getDBConnection(db);
	
				String employeeId = EncryptionDecryption.decrypt(getKey());
				
				PreparedStatement getPendingAdvBalPSMT = null;
				ResultSet getPendingAdvBalRs = null;
				// Only the first matching row is used; any further rows are ignored.
				String getPendingAdvBalSQL = "SELECT opening_bal_type,opening_balance_amount FROM shop_employee_salary_details WHERE employee_id = ? AND shop_id = ? AND shop_code = ? ";
					
				getPendingAdvBalPSMT = connection.prepareStatement(getPendingAdvBalSQL);
				getPendingAdvBalPSMT.setString(1, employeeId);
				getPendingAdvBalPSMT.setString(2, shopId);
				getPendingAdvBalPSMT.setString(3, shopCode);
				
				getPendingAdvBalRs = getPendingAdvBalPSMT.executeQuery();
				
				if (getPendingAdvBalRs.next()) {
					// Any type other than ADVANCE, for example a pending type, puts the amount
					// into the pending field.
					if (getPendingAdvBalRs.getString(1).equals("ADVANCE")) {
						setEmployeeBalanceAdvance(getPendingAdvBalRs.getFloat(2));
						setEmployeeBalancePending(0.0f);
					} else {
						setEmployeeBalanceAdvance(0.0f);
						setEmployeeBalancePending(getPendingAdvBalRs.getFloat(2));
					}
				} else {
					setEmployeeBalanceAdvance(0.0f);
					setEmployeeBalancePending(0.0f);
				}
				
				// Closed here because resultSet and preparedStatement are reused for each later
				// query; the finally block only closes the last ones assigned.
				if (getPendingAdvBalRs != null) {
					getPendingAdvBalRs.close();
					getPendingAdvBalRs = null;
				}
				
				if (getPendingAdvBalPSMT != null) {
					getPendingAdvBalPSMT.close();
					getPendingAdvBalPSMT = null;
				}


				// Uses a strict less-than, so a payment dated on fromDate is listed in the
				// statement rather than counted in this total. SUM gives one row holding NULL when
				// nothing matches.
				sql = "SELECT SUM(payment_amount) FROM shop_employee_payment_details WHERE employee_id = ? and payment_date < STR_TO_DATE(?, '%d-%m-%Y') AND shop_id = ? AND shop_code = ? ";
						
				preparedStatement = connection.prepareStatement(sql);
				
				preparedStatement.setString(1,employeeId);
				preparedStatement.setString(2, getFromDate());
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
				
				resultSet = preparedStatement.executeQuery();
				
				if (resultSet.next()) {
					// getString tells SQL NULL apart from a real sum. Both the NULL case and the
					// missing-row case end at 0.
					if (resultSet.getString(1) != null) {
						setTotalSalaryPaidBeforeDate(resultSet.getFloat(1));
					} else {
						setTotalSalaryPaidBeforeDate(0.0f);
					}
				} else {
					setTotalSalaryPaidBeforeDate(0.0f);
				}
				
				if (resultSet != null) {
					resultSet.close();
					resultSet = null;
				}

				if (preparedStatement != null) {
					preparedStatement.close();
					preparedStatement = null;
				}
				
				float floatSalaryAmt = 0.0f;
				float totalSalaryPaidBeforeDate = getTotalSalaryPaidBeforeDate();
				float totalSalaryAmountBeforeDate = 0.0f;
				
				// The rows are summed in Java rather than with SUM, and only salary periods that
				// end strictly before fromDate count.
				sql = "SELECT total_calculated_salary_amount FROM shop_employee_salary_calculation_details WHERE employee_id = ? AND salary_to_date < STR_TO_DATE(?, '%d-%m-%Y') AND shop_id = ? AND shop_code = ? ";
					
				preparedStatement = connection.prepareStatement(sql);
				
				preparedStatement.setString(1, employeeId);
				preparedStatement.setString(2, getFromDate());
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
				
				resultSet = preparedStatement.executeQuery();
				
				while (resultSet.next()) {
					
					// A row that fails to read adds an action error but the loop keeps going; that
					// error later stops the PDF at the hasActionErrors check.
					try {
						floatSalaryAmt = resultSet.getFloat(1);
						totalSalaryAmountBeforeDate += floatSalaryAmt;
					} catch (Exception e) {
						addActionError("One Of the Entry invoice could not be processed!");
					}
					
				} // END OF while (resultSet.next())

				// With an error recorded, everything below is skipped and the still-open statement
				// and result set are closed by the finally block.
				if (!hasActionErrors()) {
					setTotalSalaryAmountBeforeDate(totalSalaryAmountBeforeDate);	

					if (resultSet != null) {
						resultSet.close();
						resultSet = null;
					}
		
					if (preparedStatement != null) {
						preparedStatement.close();
						preparedStatement = null;
					}
					
					// Payments from fromDate to toDate inclusive. DATE_FORMAT returns a dd/mm/yyyy
					// string, which is shown as is and parsed back for sorting with the matching
					// SimpleDateFormat pattern.
					sql = "SELECT entry_id,employee_id,DATE_FORMAT(payment_date, '%d/%m/%Y'),payment_amount,payment_details FROM shop_employee_payment_details WHERE employee_id = ?"
							+ "AND (payment_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ? ";
					
						
					preparedStatement = connection.prepareStatement(sql);
					
					preparedStatement.setString(1, employeeId);
					preparedStatement.setString(2, getFromDate());
					preparedStatement.setString(3, getToDate());
					preparedStatement.setString(4, shopId);
					preparedStatement.setString(5, shopCode);
					
					resultSet = preparedStatement.executeQuery();
					
					while (resultSet.next()) {
						// A string that does not match dd/MM/yyyy throws ParseException out of
						// download.
						Date date = new SimpleDateFormat("dd/MM/yyyy").parse(resultSet.getString(3));
		
						EmployeeAccountDetailsDAO employeeAccountDetailsDAO = new EmployeeAccountDetailsDAO();
						// The entry id is stored encrypted on the row; no PDF column shows it.
						employeeAccountDetailsDAO.setEntryId(EncryptionDecryption.encrypt(resultSet.getString(1)));
						employeeAccountDetailsDAO.setDate(resultSet.getString(3));
						employeeAccountDetailsDAO.setEntryDate(date);
						// Payment rows carry 0 salary and show "-" in both period columns, so the
						// Salary column prints 0 for them.
						employeeAccountDetailsDAO.setSalaryAmount(0.0f);
						employeeAccountDetailsDAO.setAmount(resultSet.getFloat(4));
						employeeAccountDetailsDAO.setAmountType("PAYMENT");
						employeeAccountDetailsDAO.setDueAmount(0.0f);
						employeeAccountDetailsDAO.setComments(resultSet.getString(5));
						employeeAccountDetailsDAO.setSalaryFromDate("-");
						employeeAccountDetailsDAO.setSalaryToDate("-");
						
						getEmployeeAccountDetailsList().add(employeeAccountDetailsDAO);
					
					} // END OF while (resultSet.next())
					
					if (resultSet != null) {
						resultSet.close();
						resultSet = null;
					}

					if (preparedStatement != null) {
						preparedStatement.close();
						preparedStatement = null;
					}
					

					// Salary calculations are chosen by the end of their period. A period that
					// starts before fromDate but ends inside the range is listed, while one ending
					// after toDate is not.
					sql = "SELECT entry_id,DATE_FORMAT(salary_from_date,'%d/%m/%Y'),DATE_FORMAT(salary_to_date,'%d/%m/%Y'),total_calculated_salary_amount,comments FROM shop_employee_salary_calculation_details WHERE employee_id = ? "
							+ "AND (salary_to_date BETWEEN STR_TO_DATE(?, '%d-%m-%Y') AND STR_TO_DATE(?, '%d-%m-%Y')) AND shop_id = ? AND shop_code = ? ";
						
					preparedStatement = connection.prepareStatement(sql);
					
					preparedStatement.setString(1, employeeId);
					preparedStatement.setString(2, getFromDate());
					preparedStatement.setString(3, getToDate());
					preparedStatement.setString(4, shopId);
					preparedStatement.setString(5, shopCode);
					
					resultSet = preparedStatement.executeQuery();
					
					while (resultSet.next()) {
						// The sort key is salary_to_date (column 3), so a salary entry sits at the
						// date its period ends.
						Date date = new SimpleDateFormat("dd/MM/yyyy").parse(resultSet.getString(3));
		
						EmployeeAccountDetailsDAO employeeAccountDetailsDAO = new EmployeeAccountDetailsDAO();
	
						employeeAccountDetailsDAO.setEntryId(EncryptionDecryption.encrypt(resultSet.getString(1)));
						// The Entry Date cell shows the from date, then " - TO -", then the to
						// date.
						employeeAccountDetailsDAO.setDate(resultSet.getString(2)+" - TO -"+resultSet.getString(3));
						employeeAccountDetailsDAO.setSalaryFromDate(resultSet.getString(2));
						employeeAccountDetailsDAO.setSalaryToDate(resultSet.getString(3));
						employeeAccountDetailsDAO.setEntryDate(date);
						employeeAccountDetailsDAO.setSalaryAmount(resultSet.getFloat(4));
						employeeAccountDetailsDAO.setAmount(0.0f);
						employeeAccountDetailsDAO.setAmountType("SALARY");
						employeeAccountDetailsDAO.setComments(resultSet.getString(5));
						employeeAccountDetailsDAO.setDueAmount(0.0f);
						
						getEmployeeAccountDetailsList().add(employeeAccountDetailsDAO);
					
					} // END OF while (resultSet.next())		
					
					
					
					if (!hasActionErrors()) {
					
						// Collections.sort is stable, so equal dates keep insertion order and a
						// payment lands before a salary ending on the same day. The running
						// balance then subtracts that payment before adding the salary. Every
						// entry here gets a parsed date, so the zero-on-null branch is not
						// reached.
						Collections.sort(getEmployeeAccountDetailsList(),new Comparator<EmployeeAccountDetailsDAO>() {
							public int compare(EmployeeAccountDetailsDAO a, EmployeeAccountDetailsDAO b) {
								if(a.getEntryDate() != null && b.getEntryDate() != null){
									return a.getEntryDate().compareTo(b.getEntryDate()); 
								}else{
									return 0;
								}
							}
						});
						
						// Example: salary before 10000 minus paid before 8000 gives 2000. An
						// advance of 500 lowers the start to 1500, while a pending 500 would raise
						// it to 2500.
						float amountDue = getTotalSalaryAmountBeforeDate() - getTotalSalaryPaidBeforeDate();
						float currentSalaryAmtDue = 0.0f;
						
						setTotalUnpaidSalaryAmountBeforeDate(amountDue);
						
						// At most one of advance and pending is above zero, because the
						// opening-balance query always zeroes the other.
						if(getEmployeeBalanceAdvance() > 0.0f){
							currentSalaryAmtDue = amountDue-getEmployeeBalanceAdvance();
						}else if(getEmployeeBalancePending() > 0.0f){
							currentSalaryAmtDue = amountDue+getEmployeeBalancePending();
						}else{
							currentSalaryAmtDue = amountDue;
						}
						
						// Each SALARY row adds its salary and each PAYMENT row subtracts its
						// amount, and the row stores the balance after itself. Continuing from
						// 1500, a salary of 3000 shows 4500 and a later payment of 4000 shows 500.
						// This only works on the sorted list.
						for(EmployeeAccountDetailsDAO employeeAccountDetailsToCalculateAmountDue : getEmployeeAccountDetailsList()) {
							if(employeeAccountDetailsToCalculateAmountDue.getAmountType().equals("SALARY")){
								employeeAccountDetailsToCalculateAmountDue.setDueAmount(currentSalaryAmtDue+employeeAccountDetailsToCalculateAmountDue.getSalaryAmount());
								currentSalaryAmtDue = currentSalaryAmtDue+employeeAccountDetailsToCalculateAmountDue.getSalaryAmount();
							}else if(employeeAccountDetailsToCalculateAmountDue.getAmountType().equals("PAYMENT")){
								employeeAccountDetailsToCalculateAmountDue.setDueAmount(currentSalaryAmtDue-employeeAccountDetailsToCalculateAmountDue.getAmount());
								currentSalaryAmtDue = currentSalaryAmtDue-employeeAccountDetailsToCalculateAmountDue.getAmount();
							}
						}
						
						// The EMPLOYEENAMEENG entry of this map appears in the page header and in
						// the download filename.
						HashMap<String,String> employeeDetails = GetEmpoyeeDetailsById.getEmployeeDetails(employeeId,getSessionMap(),connection);
						
						// At most two fraction digits and no grouping separators, with trailing
						// zeros dropped: 4500.0 prints as 4500 and 4500.5 as 4500.5.
						DecimalFormat df = new DecimalFormat("##.##");
	   				
						// The whole document is built in memory and only saved after every page is
						// drawn.
						PDDocument document = new PDDocument();
						
						PDPage page = null;
						
						Date date = new Date();
						// Generation date printed in the header, in day-month-year form with
						// hyphens.
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						String dateToday = sdf.format(date);
						
						// A4 is about 595 by 842 points; its height drives startY and every page
						// break.
						page = new PDPage(PDRectangle.A4);	
						document.addPage(page);
						// Stream for the first page. Each page stream must be closed before
						// another page is started or the document is saved.
						PDPageContentStream contentStream = new PDPageContentStream(document, page);
						
						int pageCount = 1;	
						
						File fontFile = new File(request.getSession().getServletContext().getRealPath("/fonts/Nirmala.ttf"));
	        			TrueTypeFont ttf1 = new TTFParser().parse(fontFile);
	        			PDType0Font hindi = PDType0Font.load(document, ttf1, true);
	        			
	        			
	        			// ================ Header Table ===================
	        			
	        			Table.TableBuilder tableHeaderBuilder = Table.builder()
	        			        .addColumnsOfWidth(585f) // 585pt wide column
	        			        .font(PDType1Font.HELVETICA)
	        			        .borderColor(Color.BLACK)
	        					.horizontalAlignment(HorizontalAlignment.CENTER);
	        		
	        			// The shop name comes from the session map key shopnameenglish and is
	        			// printed at size 20.
	        			Row headerName = Row.builder()
	        			        .add(TextCell.builder()
	        			        		.text((String) getSessionMap().get("shopnameenglish"))
	        			        		.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        		.borderWidth(0f)
	        			        		.lineSpacing(10f)
	        			        		.build())
	        			        .backgroundColor(Color.WHITE)
	        			        .textColor(Color.BLACK)
	        			        .font(PDType1Font.HELVETICA_BOLD)
	        			        .fontSize(20)
								.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        .build();
	        			
	        			// The page number is fixed into the text when the row is built, so this
	        			// first header always reads page 1.
	        			Row info1 = Row.builder()
	        			        .add(TextCell.builder()
	        			        		.text("Employee Account Statment: From Date: "+getFromDate()+" To Date : "+getToDate()+"       Page No . : "+String.valueOf(pageCount))
	        			        		.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        		.borderWidthBottom(0f)
	        			        		.build())
	        			        .backgroundColor(Color.WHITE)
	        			        .textColor(Color.BLACK)
	        			        .font(PDType1Font.HELVETICA_BOLD)
	        			        .fontSize(10)
								.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        .build();
	        			
	        			Row info2 = Row.builder()
	        			        .add(TextCell.builder()
	        			        		.text("Employee Name: "+employeeDetails.get("EMPLOYEENAMEENG")+", Generated On : "+dateToday)
	        			        		.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        		.borderWidthBottom(0f)
	        			        		.build())
	        			        .backgroundColor(Color.WHITE)
	        			        .textColor(Color.BLACK)
	        			        .font(PDType1Font.HELVETICA_BOLD)
	        			        .fontSize(8)
									.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        .build();

	        			
	        			// These Float values are concatenated with their default string form, such
	        			// as 2000.0, rather than formatted with df.
	        			Row beforeDateRow = Row.builder()
	        			        .add(TextCell.builder()
	        			        		.text("Salary Before date: "+getTotalSalaryAmountBeforeDate()+", Salary Paid Before Date : "+getTotalSalaryPaidBeforeDate()+", Salary balance Before Date : "+getTotalUnpaidSalaryAmountBeforeDate())
	        			        		.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        		.borderWidthBottom(0f)
	        			        		.build())
	        			        .backgroundColor(Color.WHITE)
	        			        .textColor(Color.BLACK)
	        			        .font(PDType1Font.HELVETICA_BOLD)
	        			        .fontSize(8)
									.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        .build();
	        			
	        			Row pendingAdvRow = Row.builder()
	        			        .add(TextCell.builder()
	        			        		.text("Peding Amount "+getEmployeeBalancePending()+", Advance Amount : "+getEmployeeBalanceAdvance())
	        			        		.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        		.borderWidthBottom(0f)
	        			        		.build())
	        			        .backgroundColor(Color.WHITE)
	        			        .textColor(Color.BLACK)
	        			        .font(PDType1Font.HELVETICA_BOLD)
	        			        .fontSize(8)
								.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        .build();

	        			
	        			// This first-page header has five rows: shop name, title, employee line,
	        			// before-date totals and opening balance.
	        			tableHeaderBuilder.addRow(headerName);
	        			tableHeaderBuilder.addRow(info1);
	        			tableHeaderBuilder.addRow(info2);
	        			tableHeaderBuilder.addRow(beforeDateRow);
	        			tableHeaderBuilder.addRow(pendingAdvRow);
	        			
	        			Table header = tableHeaderBuilder.build();
	        			
	        			// ================ End of Header Table ===================
	        			
	        			// ================ Statement Details Table ===================
	               	 Table.TableBuilder tableStmtDetailsBuilder = Table.builder()
             	        .addColumnsOfWidth(65f,65f,65f,80f,80f,80f,150f)
             	        .font(PDType1Font.HELVETICA)
             	        .borderWidth(0.5f)
             	        .borderColor(Color.BLACK)
             	        .horizontalAlignment(HorizontalAlignment.CENTER);
             		
               	 // The seven headings match the column widths 65, 65, 65, 80, 80, 80 and 150,
               	 // which add up to the same 585 points as the header column.
               	 Row tableHeader = Row.builder()
                        .add(TextCell.builder()
	        			        		.text("Entry Date")
	        			        		.horizontalAlignment(HorizontalAlignment.LEFT)
                        .borderWidth(0.5f)
                          .lineSpacing(1f)
             	         .build())
	        			        .add(TextCell.builder()
	        			        		.text("From Date")
	        			        		.horizontalAlignment(HorizontalAlignment.LEFT)
	        			                .borderWidth(0.5f)
	                          .lineSpacing(1f)
	             	         .build())
	        			        .add(TextCell.builder()
	        			        		.text("TO Date")
	        			        		.horizontalAlignment(HorizontalAlignment.LEFT)
	        			                .borderWidth(0.5f)
	                          .lineSpacing(1f)
	             	         .build())
	        			        .add(TextCell.builder()
	        			        		.text("Salary")
	        			        		.horizontalAlignment(HorizontalAlignment.LEFT)
	        			                .borderWidth(0.5f)
	                          .lineSpacing(1f)
	             	         .build())
	        			        .add(TextCell.builder()
	        			        		.text("Amount Paid")
	        			        		.horizontalAlignment(HorizontalAlignment.LEFT)
	        			                .borderWidth(0.5f)
	                          .lineSpacing(1f)
	             	         .build())
	        			        .add(TextCell.builder()
	        			        		.text("Balance/Due")
	        			        		.horizontalAlignment(HorizontalAlignment.LEFT)
	        			                .borderWidth(0.5f)
	                          .lineSpacing(1f)
                           .build())
	        			        .add(TextCell.builder()
	        			        		.text("Comments")
	        			        		.horizontalAlignment(HorizontalAlignment.LEFT)
	        			                .borderWidth(0.5f)
	                          .lineSpacing(1f)
                           .build())
	        			        .backgroundColor(Color.LIGHT_GRAY)
	        			        .textColor(Color.BLACK)
	        			        .font(PDType1Font.HELVETICA_BOLD)
	        			        .fontSize(8)
	        					.horizontalAlignment(HorizontalAlignment.CENTER)
	        			        .build();
               	 
               	 // Add rows the table header builder
     			tableStmtDetailsBuilder.addRow(tableHeader);
     				
     				
					// Row count taken once before the loop; the list is not changed while pages
					// are laid out.
					int size = getEmployeeAccountDetailsList().size();
					
					// About 821.9 points on A4, i.e. 20 points below the top edge. The header is
					// drawn there and currentY restarts there on each page.
					float startY = page.getMediaBox().getHeight() - 20f;
					float currentY = startY;
					// Pages break once currentY falls below this. Starting at about 821.9 and
					// dropping 20 per row, 36 rows fit: after row 36 currentY is about 101.9,
					// which is under 120.
					float tableHeightBorder = 120f;
					
					// The header is drawn at once. The detail table is only drawn when a page
					// fills or the loop ends, because its rows are still being collected.
					TableDrawer.builder()
					.contentStream(contentStream) // the contentStream from the PDPage
					.table(header) // the table to draw on the PDPage
					.startX(30f) // the top left x-position where to start drawing the table
					.startY(startY) // the top left y-position where to start drawing the table
					.build()
					.draw();
					
				// Each row is counted as exactly 20 points high. Text that wraps in a cell is not
				// measured, so a tall row can push the table past the page space counted here.
				for (int s = 0; s < size; s++) {

					    // Check if there's enough space for the next row
					    if (currentY < tableHeightBorder) {
					        // Create a new page and start drawing from the top of the page
					    	
					        pageCount += 1;
					    	
					        // Builds the rows collected so far and draws them on the page that is
					        // about to end.
					        Table stmtDetails = tableStmtDetailsBuilder.build();

					        // pageCount was already incremented, so 2 means the first page is
					        // being finished; its five-row header needs 90 points, while later
					        // three-row headers need 50.
					        TableDrawer.builder()
					                .contentStream(contentStream) // the contentStream of the current PDPage
					                .table(stmtDetails) // the table to draw on the PDPage
					                .startX(5f) // the top left x-position where to start drawing the table
					                .startY(pageCount == 2 ? startY - 90f : startY - 50f) // the top left y-position where to start drawing the table
					                .build()
					                .draw();
					        
							
							// Closes the finished page's stream before a new one is opened on the
							// next page.
							contentStream.close();
							
							header = null;

							 // The rebuilt header has only three rows, so the before-date totals
							 // and the opening balance appear on the first page only.
							 tableHeaderBuilder = Table.builder()
									 .addColumnsOfWidth(585f) // 585pt wide column
								        .font(PDType1Font.HELVETICA)
								        .borderColor(Color.BLACK)
								        .horizontalAlignment(HorizontalAlignment.CENTER);
							
								 headerName = Row.builder()
							        .add(TextCell.builder()
							        		.text((String) getSessionMap().get("shopnameenglish"))
							        		.horizontalAlignment(HorizontalAlignment.CENTER)
							        		.borderWidth(0f)
						        		.lineSpacing(10f)
							        		.build())
						        .backgroundColor(Color.WHITE)
						        .textColor(Color.BLACK)
						        .font(PDType1Font.HELVETICA_BOLD)
						        .fontSize(20)
									.horizontalAlignment(HorizontalAlignment.CENTER)
						        .build();
								 
								 // Rebuilt so the title carries the incremented page number.
								 info1 = Row.builder()
							        .add(TextCell.builder()
							        		.text("Employee Account Statment: From Date: "+getFromDate()+" To Date : "+getToDate()+"       Page No . : "+String.valueOf(pageCount))
							        		.horizontalAlignment(HorizontalAlignment.CENTER)
							        		.borderWidthBottom(0f)
							        		.build())
							        .backgroundColor(Color.WHITE)
							        .textColor(Color.BLACK)
							        .font(PDType1Font.HELVETICA_BOLD)
							        .fontSize(10)
										.horizontalAlignment(HorizontalAlignment.CENTER)
							        .build();
								 
								 info2 = Row.builder()
						        .add(TextCell.builder()
						        		.text("Employee Name: "+employeeDetails.get("EMPLOYEENAMEENG")+", Generated On : "+dateToday)
						        		.horizontalAlignment(HorizontalAlignment.CENTER)
						        		.borderWidthBottom(0f)
						        		.build())
						        .backgroundColor(Color.WHITE)
						        .textColor(Color.BLACK)
						        .font(PDType1Font.HELVETICA_BOLD)
						        .fontSize(8)
									.horizontalAlignment(HorizontalAlignment.CENTER)
						        .build();
							
								 tableHeaderBuilder.addRow(headerName);
								 tableHeaderBuilder.addRow(info1);
								 tableHeaderBuilder.addRow(info2);
								 
								 header = tableHeaderBuilder.build();
 								
								stmtDetails = null;
				        			
								// A fresh builder, so the next page's table starts with the
								// heading row instead of repeating rows already drawn.
								tableStmtDetailsBuilder = Table.builder()
										.addColumnsOfWidth(65f,65f,65f,80f,80f,80f,150f)
										.font(PDType1Font.HELVETICA)
										.borderWidth(0.5f)
										.borderColor(Color.BLACK)
										.horizontalAlignment(HorizontalAlignment.CENTER);

								tableHeader = Row.builder()
										.add(TextCell.builder()
												.text("Entry Date")
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(0.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder()
											.text("From Date")
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(0.5f)
											.lineSpacing(1f)
											.build())
										.add(TextCell.builder()
											.text("T0 Date")
											.horizontalAlignment(HorizontalAlignment.LEFT)
											.borderWidth(0.5f)
											.lineSpacing(1f)
											.build())
										.add(TextCell.builder()
												.text("Salary")
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(0.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder()
												.text("Amount Paid")
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(0.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder()
												.text("Balance/Due")
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(0.5f)
												.lineSpacing(1f)
												.build())
										.add(TextCell.builder()
												.text("Comments")
												.horizontalAlignment(HorizontalAlignment.LEFT)
												.borderWidth(0.5f)
												.lineSpacing(1f)
												.build())
										.backgroundColor(Color.LIGHT_GRAY)
										.textColor(Color.BLACK)
										.font(PDType1Font.HELVETICA_BOLD)
										.fontSize(8)
										.horizontalAlignment(HorizontalAlignment.CENTER)
										.build();

								// Add rows the table header builder
								tableStmtDetailsBuilder.addRow(tableHeader);
								// Create a new Content Stream & and reset the current Y index
					        PDPage newPage = new PDPage(PDRectangle.A4);
					        // New stream for the new page, with currentY back at the top. The page
					        // is added to the document right after, before anything is drawn on
					        // it.
					        contentStream = new PDPageContentStream(document, newPage);
					        currentY = newPage.getMediaBox().getHeight() - 20f;
					        
					        // Add the fresh new PDPage object to the document
					        document.addPage(newPage);
					        
				        	// Draws the three-row header at the top of the new page, at the same x
				        	// as the first header.
				        	TableDrawer.builder()
							.contentStream(contentStream) // the contentStream from the PDPage
							.table(header) // the table to draw on the PDPage
							.startX(30f) // the top left x-position where to start drawing the table
							.startY(currentY) // the top left y-position where to start drawing the table
							.build()
							.draw();
				
					    }
				
	        			// Report Details Row
						EmployeeAccountDetailsDAO employeeAccountDetailsDAO = getEmployeeAccountDetailsList().get(s);
						// Null comments are replaced with an empty string on the entry itself, so
						// the comments cell always gets a string.
						if(employeeAccountDetailsDAO.getComments()==null){
							employeeAccountDetailsDAO.setComments("");
						}
						

								// Amount cells are right-aligned and formatted with df. The text
								// cells show the entry's date string and period strings as stored.
								Row infoRow = Row.builder()
								.add(TextCell.builder()
										.text(employeeAccountDetailsDAO.getDate())
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.borderWidth(0.5f)
										.lineSpacing(1f)
										.build())
								.add(TextCell.builder()
										.text(employeeAccountDetailsDAO.getSalaryFromDate())
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.borderWidth(0.5f)
										.lineSpacing(1f)
										.build())
								.add(TextCell.builder()
										.text(employeeAccountDetailsDAO.getSalaryToDate())
										.horizontalAlignment(HorizontalAlignment.LEFT)
										.borderWidth(0.5f)
										.lineSpacing(1f)
										.build())
								.add(TextCell.builder()
										.text(df.format(employeeAccountDetailsDAO.getSalaryAmount()))
										.horizontalAlignment(HorizontalAlignment.RIGHT)
										.borderWidth(0.5f)
										.lineSpacing(1f)
										.build())
								.add(TextCell.builder()
											.text(df.format(employeeAccountDetailsDAO.getAmount()))
								            .horizontalAlignment(HorizontalAlignment.RIGHT)
								            .borderWidth(0.5f)
											.lineSpacing(1f)
								            .build())
								.add(TextCell.builder()
											.text(df.format(employeeAccountDetailsDAO.getDueAmount()))
								            .horizontalAlignment(HorizontalAlignment.RIGHT)
								            .borderWidth(0.5f)
											.lineSpacing(1f)
								            .build())
								.add(TextCell.builder()
											.text(employeeAccountDetailsDAO.getComments())
								            .horizontalAlignment(HorizontalAlignment.LEFT)
								            .borderWidth(0.5f)
											.lineSpacing(1f)
								            .build())
								.backgroundColor(Color.WHITE)
		        			        .textColor(Color.BLACK)
		        			        .font(PDType1Font.HELVETICA_BOLD)
		        			        .fontSize(8)
									.horizontalAlignment(HorizontalAlignment.CENTER)
		        			        .build();
		        			
		        			// Add rows the table header builder
		        			tableStmtDetailsBuilder.addRow(infoRow);
							
					    // Update the current Y index for the next row
					    currentY -= 20f; // Move down by one row height
					} // END OF for (int s = 0; s < size; s++) {
	        			
					
				
				// Draws the remaining rows on the current page, or every row when no break
				// happened, always 90 points below startY. With an empty list the table holds only
				// the heading row.
				Table stmtDetails = tableStmtDetailsBuilder.build();

				TableDrawer.builder()
				.contentStream(contentStream) // the contentStream of the current PDPage
				.table(stmtDetails) // the table to draw on the PDPage
				.startX(5f) // the top left x-position where to start drawing the table
				.startY(startY-90f) // the top left y-position where to start drawing the table
				.build()
				.draw();
	        			
				// The last page's stream must be closed before save, or its content would not be
				// complete.
				contentStream.close();
					        	
				// Saving to memory first means the headers and content type are set only once the
				// whole PDF has been built.
				ByteArrayOutputStream pdfBytes = new ByteArrayOutputStream();
				document.save(pdfBytes);
				document.close();
				
				// inline asks the browser to show the PDF rather than save it. The employee name
				// follows the emp-acc-stmt prefix with no separator.
				response.setHeader("Content-disposition", "inline; filename=emp-acc-stmt"+employeeDetails.get("EMPLOYEENAMEENG")+".pdf");

				response.setContentType("application/pdf");

				ByteArrayInputStream fileInputStream = new ByteArrayInputStream(pdfBytes.toByteArray());

				OutputStream out = response.getOutputStream();
				   // Setting the file into an http response.
				int i;
				// Copies the PDF bytes to the response in chunks of up to 8192 bytes.
				byte[] buffer = new byte[8192];
				while( (i= fileInputStream.read(buffer) ) != -1)
				{
				      out.write(buffer, 0, i);
				}

				fileInputStream.close();
				out.flush();
				out.close();

				ttf1.close();
			
			}
				}
		} catch (SQLException e) {
			// Records the vendor error code and message; no PDF is sent.
			addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Account details not found!");
		} catch (IOException e) {
			addActionError(e.getMessage() + " || " + e.getCause() + " || Account details not found !");
		} finally {
			// Closes whichever result set and statement were assigned last, which covers the paths
			// that leave them open, such as the action-error skip. Close failures are ignored so
			// the connection is still closed.
			if(resultSet != null) {
				try {
					resultSet.close();
				} catch (SQLException sqlEx) { } // ignore
			}

			if (preparedStatement != null){
				try {
					preparedStatement.close();
				} catch (SQLException sqlEx) { } // ignore
			}


			// The connection is opened per call and closed here on every path that got past the
			// login check.
			if(connection != null){
				try {
					connection.close();
				} catch (SQLException sqlEx) { } // ignore
			}
		} // END OF try ... catch ... finally ...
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
	 * Returns the HttpSession stored by download, which is null before it runs; download reads the
	 * db attribute through this getter.
	 */
	public HttpSession getSession() {
		return session;
	}

	/**
	 * HttpSession overload, separate from the Map version that SessionAware requires.
	 */
	public void setSession(HttpSession session) {
		this.session = session;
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

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * These Float getters return null until download sets them, and download unboxes them only
	 * after setting them.
	 */
	public Float getTotalSalaryAmountBeforeDate() {
		return totalSalaryAmountBeforeDate;
	}

	public void setTotalSalaryAmountBeforeDate(Float totalSalaryAmountBeforeDate) {
		this.totalSalaryAmountBeforeDate = totalSalaryAmountBeforeDate;
	}

	public Float getTotalSalaryPaidBeforeDate() {
		return totalSalaryPaidBeforeDate;
	}

	public void setTotalSalaryPaidBeforeDate(Float totalSalaryPaidBeforeDate) {
		this.totalSalaryPaidBeforeDate = totalSalaryPaidBeforeDate;
	}

	public Float getTotalUnpaidSalaryAmountBeforeDate() {
		return totalUnpaidSalaryAmountBeforeDate;
	}

	public void setTotalUnpaidSalaryAmountBeforeDate(Float totalUnpaidSalaryAmountBeforeDate) {
		this.totalUnpaidSalaryAmountBeforeDate = totalUnpaidSalaryAmountBeforeDate;
	}

	public String getHiddenKey() {
		return hiddenKey;
	}

	public void setHiddenKey(String hiddenKey) {
		this.hiddenKey = hiddenKey;
	}

	public Float getTotalSalaryAmountAllTheTime() {
		return totalSalaryAmountAllTheTime;
	}

	public void setTotalSalaryAmountAllTheTime(Float totalSalaryAmountAllTheTime) {
		this.totalSalaryAmountAllTheTime = totalSalaryAmountAllTheTime;
	}

	public Float getTotalSalaryAmountPaidAllTheTime() {
		return totalSalaryAmountPaidAllTheTime;
	}

	public void setTotalSalaryAmountPaidAllTheTime(Float totalSalaryAmountPaidAllTheTime) {
		this.totalSalaryAmountPaidAllTheTime = totalSalaryAmountPaidAllTheTime;
	}

	public Float getTotalUnpaidAmountAllTheTime() {
		return totalUnpaidAmountAllTheTime;
	}

	public void setTotalUnpaidAmountAllTheTime(Float totalUnpaidAmountAllTheTime) {
		this.totalUnpaidAmountAllTheTime = totalUnpaidAmountAllTheTime;
	}

	public String getEmployeeName() {
		return employeeName;
	}

	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getEmployeeMobile() {
		return employeeMobile;
	}

	public void setEmployeeMobile(String employeeMobile) {
		this.employeeMobile = employeeMobile;
	}

	/**
	 * Returns the live list, which download fills, sorts and updates in place through this getter.
	 */
	public List<EmployeeAccountDetailsDAO> getEmployeeAccountDetailsList() {
		return employeeAccountDetailsList;
	}

	public void setEmployeeAccountDetailsList(List<EmployeeAccountDetailsDAO> employeeAccountDetailsList) {
		this.employeeAccountDetailsList = employeeAccountDetailsList;
	}

	public List<EmployeeAccountDetailsDAO> getEmployeeAccountDetailsSortedList() {
		return employeeAccountDetailsSortedList;
	}

	public void setEmployeeAccountDetailsSortedList(List<EmployeeAccountDetailsDAO> employeeAccountDetailsSortedList) {
		this.employeeAccountDetailsSortedList = employeeAccountDetailsSortedList;
	}

	public Float getEmployeeBalancePending() {
		return employeeBalancePending;
	}

	public void setEmployeeBalancePending(Float employeeBalancePending) {
		this.employeeBalancePending = employeeBalancePending;
	}

	public Float getEmployeeBalanceAdvance() {
		return employeeBalanceAdvance;
	}

	public void setEmployeeBalanceAdvance(Float employeeBalanceAdvance) {
		this.employeeBalanceAdvance = employeeBalanceAdvance;
	}

	public String getOpeingBalancUpdatedBy() {
		return opeingBalancUpdatedBy;
	}

	public void setOpeingBalancUpdatedBy(String opeingBalancUpdatedBy) {
		this.opeingBalancUpdatedBy = opeingBalancUpdatedBy;
	}

	public String getOpeingBalanceUpdateDate() {
		return opeingBalanceUpdateDate;
	}

	public void setOpeingBalanceUpdateDate(String opeingBalanceUpdateDate) {
		this.opeingBalanceUpdateDate = opeingBalanceUpdateDate;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	/**
	 * Same field the SessionAware hook fills; download reads shopId, shopCode and shopnameenglish
	 * from it.
	 */
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * SessionAware hook. The cast requires the map to actually be a SessionMap, or it throws
	 * ClassCastException.
	 */
	@Override
	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap = (SessionMap<String, Object>) sessionMap;

	}


}
