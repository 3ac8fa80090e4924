/*
 * Builds an unsaved cash tax invoice from an existing challan. execute reads every product line of
 * the challan given by challanNumber and challanDate for the session's shop. It turns each line
 * into a BillProductInfoDAO whose tax is split back out of its tax-inclusive amount, and records a
 * matching ChallanToInvoiceProductDAO with the converted quantity. The line amounts are summed
 * into the total, discount and cash properties and into a new BillInformationDAO. Only on success
 * are the bill, the product lines and the challan lines put into the session under
 * "billInformation", "productList" and "challanToInvProductList"; the only query issued here reads
 * the challan lines. Login is checked through the injected session map.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillInformationDAO;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.DAO.ChallanToInvoiceProductDAO;
import com.welbetra.db.GetDBConnection;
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

public class DirectConvertChallanToInvoiceJsp extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = -2563083431834111296L;

	private SessionMap<String, Object> sessionMap;
	private String customerName;
	private List<BillProductInfoDAO> productInfoList;
	private BillInformationDAO billInfoDAO = null;
	/**
	 * Wrapper Floats stay null until something sets them, so a page reading them before execute
	 * sees null rather than zero.
	 */
	private Float cashAmount, bankRtgsUpiAmount;
	/**
	 * challanNumber and challanDate must be set before execute runs; challanDate must be in
	 * dd-MM-yyyy form to match the STR_TO_DATE pattern '%d-%m-%Y' in the query.
	 */
	private String challanNumber, challanDate, billDateTime, lastBillNumber;

	private Float totalAmount, totalDiscount, totalAmouAfterDisount, amountPaid;

	private String billNumber;
	private Float returnAmount;

	public String execute()
	{
		String result = "login";

		if (getSessionMap() != null && getSessionMap().get("login") != null)
		{
			Date d = new Date();
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
			setBillDateTime(dateFormat.format(d));
			// A new list per run, so lines from an earlier call on the same action object never
			// accumulate.
			setProductInfoList(new ArrayList<BillProductInfoDAO>());
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			HashMap<String, String> settings = (HashMap<String, String>) getSessionMap().get("shop_settings");
			// Computed before the connection is opened, and kept as a property even if the query
			// later fails.
			setLastBillNumber(GetLastBillNumber.getLastBillNumber("TAX-INVOICE", getSessionMap()));
			ArrayList<ChallanToInvoiceProductDAO> challanProductList = new ArrayList<>();

			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;

			String sql = "";
			String db = (String) getSessionMap().get("db");

			try
			{
				connection = GetDBConnection.getDBConnection(db);

				// Serial numbers start at 1 and rise by one per challan row, following the row
				// order the query returns.
				int listSize = 1;
				float totalBillAmount = 0;

				// Columns used by index below: 1 product_name, 2 sales_unit, 3 id_tax_table, 4
				// sales_rate, 5 product_quantity, 9 product_total_amount_aft_discount, 20
				// product_id. No rows means empty lists, totals of zero and still a success
				// result.
				sql = "SELECT product_name,sales_unit,id_tax_table,sales_rate,product_quantity,discount_percentage,discount_ruppees,product_total_amount,product_total_amount_aft_discount,product_net_amount,product_igst_amount,product_cgst_amount,product_sgst_amount,making_labor_charge,product_name_in_marathi,product_quantity_2,product_batch_id,product_expiry_date,serial_no_batch_id,product_id FROM shop_challan_product_info_master WHERE challan_number = ? AND challan_date = STR_TO_DATE(?,'%d-%m-%Y') AND shop_id = ? AND shop_code = ? ";
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1, getChallanNumber());
				preparedStatement.setString(2, getChallanDate());
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
				resultSet = preparedStatement.executeQuery();
				while (resultSet.next())
				{
					// The whole challan quantity of the line is carried onto the invoice.
					float convertQuantity = resultSet.getFloat(5);
					ChallanToInvoiceProductDAO challanDao = new ChallanToInvoiceProductDAO();
					challanDao.setChallanDate(getChallanDate());
					challanDao.setChallanNumber(getChallanNumber());
					// Concatenation gives Float text, so a quantity of 3 becomes "3.0".
					challanDao.setConvertQuantity("" + convertQuantity);
					challanDao.setProductId(resultSet.getString(20));
					challanDao.setProductName(resultSet.getString(1));
					challanProductList.add(challanDao);

					// calculate product details
					BillProductInfoDAO billProductInfoDAO = new BillProductInfoDAO();
					billProductInfoDAO.setId(null);
					billProductInfoDAO.setSerialNumber("" + listSize);
					billProductInfoDAO.setProductId(resultSet.getString(20));
					billProductInfoDAO.setProductName(resultSet.getString(1));
					billProductInfoDAO.setProductNameMarathi("");
					billProductInfoDAO.setProductCode("");
					billProductInfoDAO.setSalesUnit(resultSet.getString(2));
					billProductInfoDAO.setTaxId(resultSet.getString(3));
					billProductInfoDAO.setSalesRate(resultSet.getFloat(4));
					billProductInfoDAO.setQuantity2((float) 0);
					billProductInfoDAO.setQuantity(convertQuantity);
					billProductInfoDAO.setDiscountPecentage((float) 0);
					billProductInfoDAO.setDiscountRupees((float) 0);
					billProductInfoDAO.setProductReturn(false);
					billProductInfoDAO.setAddedToDB(false);
					billProductInfoDAO.setShopId(shopId);
					billProductInfoDAO.setShopCode(shopCode);
					billProductInfoDAO.setMakingLaborCharge((float) 0);

					// The per-unit rate after discount is the line's discounted total divided by
					// its quantity; multiplying back by the same quantity returns that discounted
					// total, up to float rounding. A zero quantity makes the division yield NaN or
					// Infinity and the product NaN, which then reaches the totals.
					float salesRateAfterDiscount = (resultSet.getFloat(9) / resultSet.getFloat(5));
					float qtyAmount = salesRateAfterDiscount * convertQuantity;
					float sgst = 0, cgst = 0, igst = 0;

					// A missing tax name or a missing or non-numeric percentage throws in the
					// lines below, which the general catch turns into the error result.
					Map<String, String> taxInfo = GetListResource.GetTaxNamePercentage(resultSet.getString(3), getSessionMap());
					String taxName = taxInfo.get("TAX-NAME");
					String taxPercentage = taxInfo.get("TAX-PERCENTAGE");
					billProductInfoDAO.setTaxName(taxName);
					billProductInfoDAO.setTaxPercentage(Float.parseFloat(taxPercentage));

					// Line amounts are treated as tax-inclusive: for qtyAmount 118 at 18 percent,
					// basicTax is 118, grossAmount is 118 / 118 * 100 = 100 and totalTax is 18.
					float floatTaxRate = Float.parseFloat(taxPercentage);
					float basicTax = floatTaxRate + 100;
					float grossAmount = (qtyAmount / basicTax) * 100;
					float totalTax = qtyAmount - grossAmount;

					// A tax name containing IGST in any case puts the whole tax in igst; any other
					// name splits it evenly, so 18 becomes 9 SGST and 9 CGST.
					if (taxName.toUpperCase().contains("IGST"))
					{
						igst = totalTax;
					}
					else
					{
						sgst = totalTax / 2;
						cgst = totalTax / 2;
					}
					// Formatting to two decimals and parsing back rounds the stored values, e.g. a
					// gross of 84.745766 is stored as 84.75; amountAfterDiscount below keeps the
					// unrounded figure.
					DecimalFormat df = new DecimalFormat("0.00");
					billProductInfoDAO.setProductTotalDiscount((float) 0);
					billProductInfoDAO.setGrossAmount(Float.valueOf(df.format(grossAmount)));
					billProductInfoDAO.setSgst(Float.valueOf(df.format(sgst)));
					billProductInfoDAO.setCgst(Float.valueOf(df.format(cgst)));
					billProductInfoDAO.setIgst(Float.valueOf(df.format(igst)));
					billProductInfoDAO.setAmountAfterDiscount(qtyAmount);
					// Amount is sales rate times quantity, before discount. totalBillAmount sums
					// the amounts after discount.
					billProductInfoDAO.setAmount(resultSet.getFloat(4) * convertQuantity);
					totalBillAmount += qtyAmount;
					billProductInfoDAO.setBatchId("NA");
					billProductInfoDAO.setExpiryDate("NA");

					getProductInfoList().add(billProductInfoDAO);
					listSize += 1;
				}

				// Closed and nulled here so the finally block does not close them again.
				if (resultSet != null)
				{
					resultSet.close();
					resultSet = null;
				}
				if (preparedStatement != null)
				{
					preparedStatement.close();
					preparedStatement = null;
				}

				setBillInfoDAO(new BillInformationDAO());
				// The DAO takes whatever billNumber held on entry; the property itself is replaced
				// with "NA" further down, after this copy.
				getBillInfoDAO().setBillNumber(getBillNumber());
				getBillInfoDAO().setBillDate(getBillDateTime());
				// The payment type is fixed to CASH, so the check below always passes and the
				// whole total goes to cashAmount.
				getBillInfoDAO().setPaymentType("CASH");
				getBillInfoDAO().setBillType("TAX-INVOICE");
				getBillInfoDAO().setBillSaved(false);
				getBillInfoDAO().setSendSMS(false);
				getBillInfoDAO().setTransportCharge((float) 0);
				
				String custMobNum = "0";
				// The DAO was just created here, so this branch runs whenever its mobile number is
				// still null or empty.
				if (getBillInfoDAO().getCustomerMobile() == null || getBillInfoDAO().getCustomerMobile().equals(""))
				{
					String[] custData2 = new String[5];
					try
					{
						// The mobile number is taken as the third "-" separated piece of
						// customerName, so "A-B-1234567890" gives "1234567890"; a null name or
						// fewer than three pieces throws, is ignored, and leaves the number as
						// "0".
						custData2 = getCustomerName().split("-");
						custMobNum = custData2[2];
						// Numbers that are not ten characters long or that contain 999999 keep SMS
						// off.
						if (custMobNum.length() != 10 || custMobNum.contains("999999"))
						{
							getBillInfoDAO().setSendSMS(false);
						}
					}
					catch (Exception e)
					{
					}
					getBillInfoDAO().setCustomerMobile(custMobNum.trim());
				}

				// totalAmount, cashAmount, the DAO total and the property all hold the computed
				// after-discount sum of the challan lines.
				setTotalAmount(totalBillAmount);
				setTotalDiscount((float) 0);
				setTotalAmouAfterDisount(totalBillAmount);
				getBillInfoDAO().setTotalProductDiscount((float) 0);
				getBillInfoDAO().setTotalAfterDiscountBillAmount(getTotalAmouAfterDisount());

				if (getBillInfoDAO().getPaymentType().equals("CASH"))
				{
					setCashAmount(getTotalAmouAfterDisount());
				}
				
				// Nothing is assigned to bank or UPI, because the whole amount is booked as cash.
				setBankRtgsUpiAmount((float) 0);
				// Holds the computed sum, the same value the lines above already use.
				setTotalAmouAfterDisount(totalBillAmount);
				setBillNumber("NA");

				result = "success";

			}
			catch (SQLException e)
			{
				// SQL errors report the vendor code and message; any other exception, including
				// parse and null failures from the tax lookup, gives the error result with its
				// message.
				result = "error";
				addActionError(e.getErrorCode() + " || " + e.getMessage() + " || Something Went Wrong !");
			}
			catch (Exception e)
			{
				result = "error";
				addActionError(e.getMessage() + " || Something Went Wrong !");
			}
			finally
			{
				// Close failures are swallowed so the result already chosen stands; only objects
				// still non-null here are closed.
				if (resultSet != null)
				{
					try
					{
						resultSet.close();
						resultSet = null;
					}
					catch (SQLException e)
					{
					}
				}
				if (preparedStatement != null)
				{
					try
					{
						preparedStatement.close();
						preparedStatement = null;
					}
					catch (SQLException e)
					{
					}
				}
				if (connection != null)
				{
					try
					{
						connection.close();
						connection = null;
					}
					catch (SQLException e)
					{
					}
				}
			}

			// Session entries are written only on success, so a failed conversion leaves any
			// earlier bill, product list and challan list in the session unchanged.
			if ("success".equals(result))
			{
				getSessionMap().put("billInformation", getBillInfoDAO());
				getSessionMap().put("productList", getProductInfoList());
			
				getSessionMap().put("challanToInvProductList", challanProductList);
			}
		}
		else
		{
			addActionMessage("Please Logout and Login again !");
			result = "login";
		}

		return result;
	}

	public List<BillProductInfoDAO> getProductInfoList()
	{
		return productInfoList;
	}

	public void setProductInfoList(List<BillProductInfoDAO> productInfoList)
	{
		this.productInfoList = productInfoList;
	}

	public BillInformationDAO getBillInfoDAO()
	{
		return billInfoDAO;
	}

	public void setBillInfoDAO(BillInformationDAO billInfoDAO)
	{
		this.billInfoDAO = billInfoDAO;
	}

	public Float getCashAmount()
	{
		return cashAmount;
	}

	public void setCashAmount(Float cashAmount)
	{
		this.cashAmount = cashAmount;
	}

	public Float getBankRtgsUpiAmount()
	{
		return bankRtgsUpiAmount;
	}

	public void setBankRtgsUpiAmount(Float bankRtgsUpiAmount)
	{
		this.bankRtgsUpiAmount = bankRtgsUpiAmount;
	}

	public String getLastBillNumber()
	{
		return lastBillNumber;
	}

	public void setLastBillNumber(String lastBillNumber)
	{
		this.lastBillNumber = lastBillNumber;
	}

	public Float getTotalAmount()
	{
		return totalAmount;
	}

	public void setTotalAmount(Float totalAmount)
	{
		this.totalAmount = totalAmount;
	}

	public Float getTotalDiscount()
	{
		return totalDiscount;
	}

	public void setTotalDiscount(Float totalDiscount)
	{
		this.totalDiscount = totalDiscount;
	}

	public Float getTotalAmouAfterDisount()
	{
		return totalAmouAfterDisount;
	}

	public void setTotalAmouAfterDisount(Float totalAmouAfterDisount)
	{
		this.totalAmouAfterDisount = totalAmouAfterDisount;
	}

	public Float getAmountPaid()
	{
		return amountPaid;
	}

	public void setAmountPaid(Float amountPaid)
	{
		this.amountPaid = amountPaid;
	}

	public String getBillNumber()
	{
		return billNumber;
	}

	public void setBillNumber(String billNumber)
	{
		this.billNumber = billNumber;
	}

	public Float getReturnAmount()
	{
		return returnAmount;
	}

	public void setReturnAmount(Float returnAmount)
	{
		this.returnAmount = returnAmount;
	}

	public String getCustomerName()
	{
		return customerName;
	}

	public void setCustomerName(String customerName)
	{
		this.customerName = customerName;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getBillDateTime()
	{
		return billDateTime;
	}

	public void setBillDateTime(String billDateTime)
	{
		this.billDateTime = billDateTime;
	}

	public String getChallanNumber()
	{
		return challanNumber;
	}

	public void setChallanNumber(String challanNumber)
	{
		this.challanNumber = challanNumber;
	}

	public String getChallanDate()
	{
		return challanDate;
	}

	public void setChallanDate(String challanDate)
	{
		this.challanDate = challanDate;
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map)
	{
		// The cast expects a SessionMap from Struts; another Map implementation throws
		// ClassCastException.
		this.sessionMap = (SessionMap) map;
	}
}
