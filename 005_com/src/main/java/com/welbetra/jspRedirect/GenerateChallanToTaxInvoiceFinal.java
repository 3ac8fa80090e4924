/*
 * Turns challan products held in the session into a draft tax invoice. validate first checks the
 * posted customer text against the customer table. execute then reads the chosen challan entries
 * from the session, looks up each one's challan line in the database, and recomputes amounts for
 * the converted quantity. It also splits out GST and builds a cash bill header. On success the
 * header and product lines are stored in the session under billInformation and productList;
 * nothing is written to the database here.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.DAO.ChallanToInvoiceProductDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.CheckAlreadyAvailable;
import com.welbetra.resource.GetListResource;
import com.welbetra.utils.GetLastBillNumber;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Struts injects the session through setSession, and every shop, database and input value is read
 * from that map, so the action keeps no data of its own between requests.
 */
public class GenerateChallanToTaxInvoiceFinal extends ActionSupport implements SessionAware{

	private static final long serialVersionUID = -2563083431834111296L;
	/**
	 * Set only through setSession or setSessionMap; execute treats a null map, or one without a
	 * login entry, as a logged-out user.
	 */
	private SessionMap<String, Object> sessionMap ;
	private String customerName;
	/**
	 * Replaced by a new empty list on every execute, so lines from an earlier call never carry
	 * over.
	 */
	private List<BillProductInfoDAO> productInfoList;
	private BillInformationDAO billInfoDAO = null;
	private Float cashAmount;
	private Float bankRtgsUpiAmount;
	/**
	 * Set by execute to today's date in dd-MM-yyyy form, the same pattern the challan dates are
	 * parsed with in SQL.
	 */
	private String billDateTime;
	private String lastBillNumber;
	private Float totalAmount;
	private Float totalDiscount;
	private Float totalAmouAfterDisount;
	private Float amountPaid;
	/**
	 * The posted bill number is copied into the bill header, after which execute overwrites this
	 * field with NA.
	 */
	private String billNumber;
	private Float returnAmount;
	
	
	public String execute(){
			// Stays login unless the session carries a login entry; it becomes success or error
			// only inside the try block.
			String result="login";
				if(getSessionMap()!=null && getSessionMap().get("login")!=null){
					Date d = new Date();
					SimpleDateFormat dateFormat=  new SimpleDateFormat("dd-MM-yyyy");
					setBillDateTime(dateFormat.format(d));
					// Each entry names one challan, date and product with the quantity to convert;
					// if the list is missing, the loop throws and the general handler returns
					// error.
					ArrayList<ChallanToInvoiceProductDAO> productList = (ArrayList<ChallanToInvoiceProductDAO>) getSessionMap().get("challanToInvProductList");
					setProductInfoList(new ArrayList<BillProductInfoDAO>());
					String shopId = (String) getSessionMap().get("shopId");
					String shopCode = (String) getSessionMap().get("shopCode");
					HashMap<String, String> settings = (HashMap<String, String>) getSessionMap().get("shop_settings");
					// Fetched for display only; the shown code never uses this value to number the
					// new bill.
					setLastBillNumber(GetLastBillNumber.getLastBillNumber("TAX-INVOICE",getSessionMap()));
					Connection connection = null;
					PreparedStatement preparedStatement = null;
					ResultSet resultSet = null;
					String sql="";
					String db = (String) getSessionMap().get("db");
					try{
						connection = GetDBConnection.getDBConnection(db);
						//Read Challans From Session
						int listSize =1;
						float totalBillAmount=0;
						for(ChallanToInvoiceProductDAO dao : productList){
							String challanNumber = dao.getChallanNumber();
							String productName =  dao.getProductName();
							String productId =  dao.getProductId();
							// The quantity arrives as text; a non-numeric value throws
							// NumberFormatException, which ends in the general error branch.
							Float convertQuantity = Float.parseFloat(dao.getConvertQuantity());
							String challanDate =  dao.getChallanDate();
							// Matches the challan line by number, date, shop and product; the
							// challan date string must be dd-MM-yyyy to fit the STR_TO_DATE
							// pattern.
							sql = "SELECT product_name,sales_unit,id_tax_table,sales_rate,product_quantity,"
									+ "discount_percentage,discount_ruppees,product_total_amount,product_total_amount_aft_discount,"
									+ "product_net_amount,product_igst_amount,product_cgst_amount,product_sgst_amount,making_labor_charge,product_name_in_marathi,"
									+ "product_quantity_2,product_batch_id,product_expiry_date,serial_no_batch_id "
									+ "FROM shop_challan_product_info_master "
									+ "WHERE challan_number = ? AND challan_date = STR_TO_DATE(?,'%d-%m-%Y') AND shop_id = ? AND shop_code = ? "
									+ "AND product_id = ?";
							preparedStatement = connection.prepareStatement(sql);
							preparedStatement.setString(1,challanNumber);
							preparedStatement.setString(2,challanDate);
							preparedStatement.setString(3,shopId);
							preparedStatement.setString(4,shopCode);
							preparedStatement.setString(5,productId);
							resultSet = preparedStatement.executeQuery();
							while(resultSet.next()){
								BillProductInfoDAO billProductInfoDAO = new BillProductInfoDAO();
								billProductInfoDAO.setId(null);
								billProductInfoDAO.setSerialNumber(listSize+"");
								billProductInfoDAO.setProductId(productId);
								billProductInfoDAO.setProductName(productName);
								billProductInfoDAO.setProductNameMarathi("");
								billProductInfoDAO.setProductCode("");
								billProductInfoDAO.setSalesUnit(resultSet.getString(2));
								billProductInfoDAO.setTaxId(resultSet.getString(3));
								billProductInfoDAO.setSalesRate(resultSet.getFloat(4));
								billProductInfoDAO.setQuantity2(0f);
								billProductInfoDAO.setQuantity(convertQuantity);
								billProductInfoDAO.setDiscountPecentage(0f);
								billProductInfoDAO.setDiscountRupees(0f);
								billProductInfoDAO.setProductReturn(false);
								billProductInfoDAO.setAddedToDB(false);
								billProductInfoDAO.setShopId(shopId);
								billProductInfoDAO.setShopCode(shopCode);
								billProductInfoDAO.setMakingLaborCharge(0f);
								// per-unit rate after discount, taken from the challan line
								float netAmount = resultSet.getFloat(9)/resultSet.getFloat(5);
								float grossAmount=0f,igst=0f,sgst=0f,cgst=0f,amount=0f;
								// Example: a challan line of 10 units totalling 900 after discount
								// gives 90 per unit, and converting 4 units gives an amount of
								// 360.
								amount=netAmount*convertQuantity;
								Map<String, String> taxInfo = GetListResource.GetTaxNamePercentage(resultSet.getString(3), getSessionMap());
								String taxName = taxInfo.get("TAX-NAME");
								String taxPercentage = taxInfo.get("TAX-PERCENTAGE");
								billProductInfoDAO.setTaxName(taxName);
								billProductInfoDAO.setTaxPercentage(Float.parseFloat(taxPercentage));
								// Example with 18 percent tax on an amount of 118: the divisor is
								// 118, the gross is 100 and the tax is 18. That tax goes wholly to
								// IGST if the tax name contains IGST, otherwise it splits into 9
								// SGST and 9 CGST.
								float totalTaxPercentage =Float.parseFloat(taxPercentage)+100; 
								// amounts are tax inclusive, so split out the tax part
								grossAmount =(amount/totalTaxPercentage)*100;
								float totalTax= amount-grossAmount;
								if(taxName.toUpperCase().contains("IGST")){
									igst = totalTax;
								}else{
									sgst=totalTax/2;
									cgst=totalTax/2;
								}
								
								// Gross and tax parts are rounded to two decimals by formatting
								// and reparsing, while the amount after discount keeps full float
								// precision and is what the bill total adds up.
								DecimalFormat df = new DecimalFormat("0.00");
								billProductInfoDAO.setProductTotalDiscount(0f);
								billProductInfoDAO.setGrossAmount(Float.valueOf(df.format(grossAmount)));
								billProductInfoDAO.setSgst(Float.valueOf(df.format(sgst)));
								billProductInfoDAO.setCgst(Float.valueOf(df.format(cgst)));
								billProductInfoDAO.setIgst(Float.valueOf(df.format(igst)));
								billProductInfoDAO.setAmountAfterDiscount(amount);
								// Uses the challan's undiscounted sales rate, so any challan
								// discount shows only as the gap between this and the amount after
								// discount; line discounts are recorded as zero.
								billProductInfoDAO.setAmount(resultSet.getFloat(4)*convertQuantity);
								totalBillAmount=totalBillAmount+billProductInfoDAO.getAmountAfterDiscount();
								billProductInfoDAO.setBatchId("NA");
								billProductInfoDAO.setExpiryDate("NA");
								getProductInfoList().add(billProductInfoDAO);
								
							}
							listSize=listSize+1;
							// Closing and nulling here, before the next entry, keeps only one
							// statement open at a time and stops the finally block closing the
							// same objects again.
							if(resultSet!=null){
								resultSet.close();
								resultSet=null;
							}
							if(preparedStatement!=null){
								preparedStatement.close();
								preparedStatement=null;
							}
						}
						
						//Creating Bill Info DAO object
						setBillInfoDAO(new BillInformationDAO());
						String [] custData = null;
						try{
							// Expected form is id-name-mobile, with extra parts allowed; the whole
							// text is kept as the customer name and part 0 becomes the id.
							custData = getCustomerName().split("-");
							if(custData.length>2){
								getBillInfoDAO().setCustId(custData[0]);
								getBillInfoDAO().setCustomerName(getCustomerName());
								getBillInfoDAO().setCustomerMobile(custData[2]);
							}else{
								getBillInfoDAO().setCustId("0");
								getBillInfoDAO().setCustomerName("0-"+custData[0]+"-"+custData[1]+"-REGULER");
								getBillInfoDAO().setCustomerMobile(custData[1]);
								setCustomerName("0-"+custData[0]+"-"+custData[1]+"-REGULER");
							}
						}catch(Exception e){
							getBillInfoDAO().setCustId("0");
							getBillInfoDAO().setCustomerMobile("9999999999");
							getBillInfoDAO().setCustomerName("1-"+getCustomerName().trim().toUpperCase()+"-9999999999-REGULER");
						}
						
						getBillInfoDAO().setBillNumber(getBillNumber());
						getBillInfoDAO().setBillDate(getBillDateTime());
						getBillInfoDAO().setPaymentType("CASH");
						getBillInfoDAO().setBillType("TAX-INVOICE");
						getBillInfoDAO().setBillSaved(false);
						getBillInfoDAO().setSendSMS(false);
						getBillInfoDAO().setTransportCharge(0f);
						String custMobNum="0";
						// Runs only when the parsed mobile came out empty, for example "5-RAM--X";
						// it rereads part 2 and keeps 0 if the split or index throws.
						if(getBillInfoDAO().getCustomerMobile()==null || getBillInfoDAO().getCustomerMobile().equals("")){
							String [] custData2 = new String[5];
							try{
								custData2 = getCustomerName().split("-");
								custMobNum=custData2[2];
								if(custMobNum.length()!=10 || custMobNum.contains("999999")){
									getBillInfoDAO().setSendSMS(false);
								}
							}catch(Exception e){}
							
							getBillInfoDAO().setCustomerMobile(custMobNum.trim());
						}
						// With no discounts taken here, the total, the total after discount and
						// the cash amount all equal the sum of line amounts after discount, and
						// the bank part is zero.
						setTotalAmouAfterDisount(totalBillAmount);
						setTotalAmount(getTotalAmouAfterDisount());
						setTotalDiscount(0f);
						setTotalAmouAfterDisount(getTotalAmouAfterDisount());
						getBillInfoDAO().setTotalProductDiscount(0f);
						getBillInfoDAO().setTotalAfterDiscountBillAmount(getTotalAmouAfterDisount());
						if(getBillInfoDAO().getPaymentType().equals("CASH")){
							setCashAmount(getTotalAmouAfterDisount());
						}
						setBankRtgsUpiAmount(0f);
						setTotalAmouAfterDisount(totalBillAmount);
						setBillNumber("NA");
						result="success";
					}catch(SQLException e){
						result="error";
						addActionError(e.getErrorCode()+" || "+e.getMessage()+" || Something Went Wrong !");
					}catch(Exception e){
						result="error";
						addActionError(e.getMessage()+" || Something Went Wrong !");
					}finally{
						if(resultSet!=null){
							try{
								resultSet.close();
								resultSet=null;
							}catch(SQLException e){}
						}
						if(preparedStatement!=null){
							try{
								preparedStatement.close();
								preparedStatement=null;
							}catch(SQLException e){}
						}
						if(connection!=null){
							try{
								connection.close();
								connection=null;
							}catch(SQLException e){}
						}
					}
					if("success".equals(result)){
						// Overwrites any bill header and product list already held under these
						// keys in the same session.
						getSessionMap().put("billInformation", getBillInfoDAO());
						getSessionMap().put("productList", getProductInfoList());
					}
				}
				else{
					addActionMessage("Please Logout and Login again !");
					result="login";
				}
			return result;
		}
	
		/**
		 * Adds action errors for the placeholder name or for a customer not found in
		 * shop_customer_master; under the standard Struts workflow, any error here returns the
		 * input result instead of running execute.
		 */
		public void validate(){
			if(getCustomerName().equals("Customer_Not_Found")){
				addActionError("Please Provide Correct Customer Name !");
			}
			if(!hasActionErrors() && !getCustomerName().equals("Customer_Not_Found")){
				String isCustomerAdded = "false";
				String [] custData = new String[5];
				try{
					custData = getCustomerName().split("-");
					String [] result = new String[2];
					// the condition is appended to SQL as text, so quote characters are escaped
					String condition = " or mobile_number = '"+custData[2].replace("\\", "\\\\").replace("'", "''")+"' ";
					// Checks part 1 as customer_name, with the condition text adding a test on
					// mobile_number; a first result of false marks the customer as missing.
					result = new CheckAlreadyAvailable().checkAvaibility("shop_customer_master", "customer_name", condition, custData[1], getSessionMap());
					isCustomerAdded = result[0];
					if(isCustomerAdded.equals("false")){
						addActionError("Please Check Customer Details !");
					}
				}catch(Exception e){
					addActionError("Somthing went wrong Please try again!");
				}
			}
		}

		public List<BillProductInfoDAO> getProductInfoList() {
			return productInfoList;
		}

		public void setProductInfoList(List<BillProductInfoDAO> productInfoList) {
			this.productInfoList = productInfoList;
		}

		public BillInformationDAO getBillInfoDAO() {
			return billInfoDAO;
		}

		public void setBillInfoDAO(BillInformationDAO billInfoDAO) {
			this.billInfoDAO = billInfoDAO;
		}

		public Float getCashAmount() {
			return cashAmount;
		}

		public void setCashAmount(Float cashAmount) {
			this.cashAmount = cashAmount;
		}

		public Float getBankRtgsUpiAmount() {
			return bankRtgsUpiAmount;
		}

		public void setBankRtgsUpiAmount(Float bankRtgsUpiAmount) {
			this.bankRtgsUpiAmount = bankRtgsUpiAmount;
		}

		public String getLastBillNumber() {
			return lastBillNumber;
		}

		public void setLastBillNumber(String lastBillNumber) {
			this.lastBillNumber = lastBillNumber;
		}

		public Float getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(Float totalAmount) {
			this.totalAmount = totalAmount;
		}

		public Float getTotalDiscount() {
			return totalDiscount;
		}

		public void setTotalDiscount(Float totalDiscount) {
			this.totalDiscount = totalDiscount;
		}

		public Float getTotalAmouAfterDisount() {
			return totalAmouAfterDisount;
		}

		public void setTotalAmouAfterDisount(Float totalAmouAfterDisount) {
			this.totalAmouAfterDisount = totalAmouAfterDisount;
		}

		public Float getAmountPaid() {
			return amountPaid;
		}

		public void setAmountPaid(Float amountPaid) {
			this.amountPaid = amountPaid;
		}

		public String getBillNumber() {
			return billNumber;
		}

		public void setBillNumber(String billNumber) {
			this.billNumber = billNumber;
		}

		public Float getReturnAmount() {
			return returnAmount;
		}

		public void setReturnAmount(Float returnAmount) {
			this.returnAmount = returnAmount;
		}

		public String getCustomerName() {
			return customerName;
		}

		public void setCustomerName(String customerName) {
			this.customerName = customerName;
		}

		public static long getSerialversionuid() {
			return serialVersionUID;
		}

		public String getBillDateTime() {
			return billDateTime;
		}

		public void setBillDateTime(String billDateTime) {
			this.billDateTime = billDateTime;
		}

		public SessionMap<String, Object> getSessionMap() {
			return sessionMap;
		}

		public void setSessionMap(SessionMap<String, Object> sessionMap) {
			this.sessionMap = sessionMap;
		}

		@Override
		public void setSession(Map<String, Object> map) {
			sessionMap = (SessionMap)map;
			
		}
			

}
