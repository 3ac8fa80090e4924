/*
 * Looks up one product for the billing screen from typed alias text or an "id-name-alias" string
 * and returns its names, unit, tax id, sales rate and stock. The customer string is split on "-":
 * its first part is the customer id used to fetch the customer's GST number, and its fourth part
 * picks which price column is read. When the shop and customer GST numbers are both known and
 * their two-character state prefixes differ, the product's tax id is replaced by the "tax_list"
 * entry named IGST with the same percentage. Shop id, shop code, database name and shop GST number
 * all come from the session map.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillProductInfoDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 *
 * @see An action class. It looks up a product by alias or name and returns its details. The customer type
 *      (REGULER, DEALER or RETAILER), taken from the customer name, determines which Sales Price is returned.
 *      If the customer's GST state code differs from the shop's, the matching IGST tax is returned instead.
 */

public class GetAliasFullName extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 6993409795460783076L;

	private String fullName;
	private String aliasValue;
	private String fullNameMarathi;
	private String salesUnit;
	private String tax;
	private String salesRate;
	private HttpSession session;
	private String customerName;
	private String inStockQty;
	private SessionMap<String, Object> sessionMap;
	/**
	 * Set only when the customer's state differs and the session holds no "productList"; otherwise
	 * left null.
	 */
	private Boolean showAlertMessageForChangeInGSTCode;
	private String alertMessageForChangeInGSTCode;

	/**
	 * Returns "success" when at least one product row matches, "error" when none does or any
	 * exception is caught, and "login" when the session has no login attribute.
	 */
	public synchronized String execute()
	{
		String result = "login";

		session = ServletActionContext.getRequest().getSession(false);

		if(session!=null && session.getAttribute("login") != null)
		{
			// Stock is formatted with pattern "##.##": at most two decimals and no trailing zeros,
			// so 12.50 shows as "12.5".
			DecimalFormat df = new DecimalFormat("##.##");
			
			// The customer text is expected as parts joined by "-", with index 0 the customer id
			// and index 3 the type; the fallback values below are used only if the split itself
			// throws.
			String[] custData = new String[5];
			
			try
			{
				custData = getCustomerName().split("-");
			}
			catch(Exception e)
			{
				custData[0] = "1";
				custData[1] = getCustomerName().trim().toUpperCase();
				custData[2] = "9999999999";
				custData[3] = "REGULER";			
				
				e.printStackTrace();
			}
			
			String custType = "";
			
			String shopId = (String)getSessionMap().get("shopId");
			String shopCode = (String)getSessionMap().get("shopCode");
			
			String[] productData = new String[3];
			
			String prName = "";
			String prId = "";
			String prAlias = "";
			
			try
			{			
				// This read is inside the try, so a customer string with fewer than four parts
				// lands in the catch, where the whole alias input is used as both alias and name.
				custType = custData[3];			
				String aliasInput = (getAliasValue()==null) ? "":getAliasValue().trim();
				
				productData = aliasInput.split("-");
				
				// Example: "12-sugar-sg" gives id 12, name SUGAR and alias SG; plain "sg" gives SG
				// as both alias and name.
				if(productData.length>=3)
				{
				 prId = productData[0].trim().toUpperCase();
				 prName = productData[1].trim().toUpperCase();
				 prAlias = productData[2].trim().toUpperCase();
				}
				else
				{
					 prAlias = aliasInput.toUpperCase();
					 prName = aliasInput.toUpperCase();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				String aliasInput = (getAliasValue()==null) ? "":getAliasValue().trim();
				
				prAlias = aliasInput.toUpperCase();
				prName = aliasInput.toUpperCase();
			}				
						
			Connection connection = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			
			String sql = "";
			String db = (String)getSessionMap().get("db");
			
			try
			{
				connection = GetDBConnection.getDBConnection(db);
				
				String custGSTNum = "";
				String ownGSTNum = (String)getSessionMap().get("shopgstnumber");
				
				boolean isCustGSTOtherState = false;
				
 	            // The customer GST lookup runs only when the shop has a GST number that is neither
 	            // "NA" nor empty; without one, isCustGSTOtherState stays false and the product's
 	            // own tax id is returned.
 	            if(ownGSTNum!=null && !ownGSTNum.equals("NA") && !ownGSTNum.equals(""))
 	            {
	 				sql = "SELECT gst_number FROM shop_customer_master WHERE customer_id = ? AND shop_id = ? AND shop_code = ? ";
	 	             
	 	            preparedStatement = connection.prepareStatement(sql);
	 	              
	 	            preparedStatement.setString(1,custData[0]);
	 				preparedStatement.setString(2,shopId);
	 				preparedStatement.setString(3,shopCode);
	 				
	 				resultSet = preparedStatement.executeQuery();
	 	              
	 				if(resultSet.next())
	 				{
	 					custGSTNum = resultSet.getString(1);
	 				}
	 				else
	 				{
	 					custGSTNum = "NA";
	 				}
	 				
	 				// State codes are the first two characters of each GST number. Customer
	 				// numbers that are "NA", empty or at most two characters long are skipped and
	 				// never lead to IGST. Example: shop prefix 27 with customer prefix 29 switches
	 				// to IGST.
	 				String gstStateCode = ownGSTNum.substring(0, 2);
	 				
	 				if(custGSTNum.equals("NA") || custGSTNum.equals("") || custGSTNum.length()<=2)
	 				{
	 					//do nothing
	 				}
	 				else
	 				{ 	
		 				String custStateCode = custGSTNum.substring(0, 2);
		 				
		 				if(!custStateCode.equals(gstStateCode))
		 				{
		 					isCustGSTOtherState = true;
		 					
		 					// The alert is raised only while the session holds no "productList";
		 					// once that list exists the IGST switch still happens without the
		 					// message.
		 					List<BillProductInfoDAO> proList = (List<BillProductInfoDAO>)getSessionMap().get("productList");
		 					
		 					if(proList==null)
		 					{
		 						setShowAlertMessageForChangeInGSTCode(true);
		 						setAlertMessageForChangeInGSTCode("State GST Code of customer is different. Hence setting to IGST!");
		 					}
		 				}
	 				}
	 				
	 				// Closed and nulled here so the product query below can reuse the same
	 				// variables; the finally block then closes only the second set.
	 				if(resultSet!=null)
	 				{
		 				resultSet.close();
		 				resultSet = null;
	 				}
	 				
	 				 if(preparedStatement!=null)
	 				 {
		 				preparedStatement.close();
		 				preparedStatement = null;
	 				 }
 	            }
              
			    // The three queries differ only in the price column read as column 6 (customer,
			    // dealer or retailer sales price); either the alias or the English name may match.
			    if(custType.equals("REGULER"))
	    		{
			    	sql = "SELECT product_id,product_name_eng,product_name_mar,sales_unit,tax_id,customer_sales_price,product_short_code,in_stock_quantity FROM shop_product_master WHERE shop_id = ? AND shop_code = ? AND (product_alias = ? "
			    			+"OR product_name_eng=?)";
	    		}
             
			    if(custType.equals("DEALER"))
			    {
			    	sql = "SELECT product_id,product_name_eng,product_name_mar,sales_unit,tax_id,dealer_sales_price,product_short_code,in_stock_quantity FROM shop_product_master WHERE shop_id = ? AND shop_code = ? AND (product_alias = ? "
			    			+ "OR product_name_eng=?)";
			    }
             
			    if(custType.equals("RETAILER"))
			    {
			    	sql = "SELECT product_id,product_name_eng,product_name_mar,sales_unit,tax_id,retailer_sales_price,product_short_code,in_stock_quantity FROM shop_product_master WHERE shop_id = ? AND shop_code = ? AND (product_alias = ? "
			    			+ "OR product_name_eng =?)";
			    }
			    
			    preparedStatement = connection.prepareStatement(sql);
			    
			    preparedStatement.setString(1,shopId);
	            preparedStatement.setString(2,shopCode);
	            preparedStatement.setString(3,prAlias);
	            preparedStatement.setString(4,prName);
	            
	            resultSet = preparedStatement.executeQuery();
	            
	            // The row count is found by moving to the last row and reading its number;
	            // rewinding afterwards lets the loops below start from the first row.
	            resultSet.last();
				int rowCount = resultSet.getRow();
				resultSet.beforeFirst();
				
		       // Zero rows gives "error". With several matching rows each pass overwrites the
		       // outputs, so the last row's values are returned.
		       if(rowCount>0)
	           {
		    	   if(isCustGSTOtherState)
		    	   {
		    		   while(resultSet.next())
		               {
		    			   // fullName is built from id, English name and short code joined by "-",
		    			   // the same three-part shape the alias parsing above splits apart.
		    			   setFullName(resultSet.getString(1)+"-"+resultSet.getString(2)+"-"+resultSet.getString(7));
		                   setFullNameMarathi(resultSet.getString(3));
		                   setSalesUnit(resultSet.getString(4));
		                   setSalesRate(resultSet.getString(6));
		                   setInStockQty(df.format(resultSet.getFloat(8)));
		                   
		                   // GetListResource resolves the product's tax id to a name and a
		                   // percentage; the percentage must be an integer string, otherwise
		                   // parseInt throws and the request ends in "error".
		                   Map<String,String> taxInfo = GetListResource.GetTaxNamePercentage(resultSet.getString(5),getSessionMap());
		                   Map<String,String> taxList = (Map<String,String>)getSessionMap().get("tax_list");
		                    	
		                   String taxName = taxInfo.get("TAX-NAME");
		                   String taxPercentage = taxInfo.get("TAX-PERCENTAGE");
		                    	
		                   int taxPercentageInt = Integer.parseInt(taxPercentage);
		                    	
		                   // For a positive rate, every tax_list entry is scanned for the name
		                   // "IGST-" plus that percentage, and a matching key becomes the tax id.
		                   // If several keys match, the last one iterated wins; if none matches,
		                   // this row leaves tax unchanged. A zero rate keeps the product's own
		                   // tax id. Example: 18 looks for "IGST-18".
		                   if(taxPercentageInt>0)
		                   {
		                	   Iterator iterator = taxList.keySet().iterator();
		                	   while(iterator.hasNext())
			                   {
		                		   String key = (String)iterator.next();
			                	   String taxNameIn = taxList.get(key);
			                    		
			                	   if(taxNameIn.equals("IGST-"+taxPercentageInt))
			                    	{
			                    		this.setTax(key);		                    		
			                    	}
			                   }
		                   }
		                   else
		                   {
		                	   this.setTax(resultSet.getString(5));
		                   }
		               }
		    	   }
		    	   else
		    	   {
			    	   while(resultSet.next())
		               {
			    		   setFullName(resultSet.getString(1)+"-"+resultSet.getString(2)+"-"+resultSet.getString(7));
		                   setFullNameMarathi(resultSet.getString(3));
		                   setSalesUnit(resultSet.getString(4));
		                   setTax(resultSet.getString(5));
		                   setSalesRate(resultSet.getString(6));
		                   setInStockQty(df.format(resultSet.getFloat(8)));
		               }
		    	   }
		    	   
		           result = "success";
	           }
	           else
	           {
	        	   result="error";
	           }
			}
			catch(SQLException e)
			{
				// Each catch sets "error" and prints the stack trace; nothing is rethrown to the
				// caller.
				result = "error";
				e.printStackTrace();
			}
			catch(IOException e) 
			{
				result = "error";
				e.printStackTrace();
			} 
			catch (Exception e) 
			{
				result = "error";
				e.printStackTrace();
			}
			finally 
	        {
	        	if(resultSet!=null)
				{
					try
					{
						resultSet.close();
						resultSet = null;
					}
					catch(SQLException e)
					{
						//Do Nothing
					}
				}
				
				if(preparedStatement!=null)
				{
					try
					{
						preparedStatement.close();
						resultSet = null;
					}
					catch(SQLException e)
					{
						//Do Nothing
					}
				}
				
				if(connection!=null)
				{
					try
					{
						connection.close();
						connection = null;
					}
					catch(SQLException e)
					{
						//Do Nothing
					}
				}
			}
		}
		else
		{
			this.addActionMessage("Please Login First !!!");
			result = "login";
		}
		
		return result;
	}

	public String getAliasValue() {
		return aliasValue;
	}

	public void setAliasValue(String aliasValue) {
		this.aliasValue = aliasValue;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getFullNameMarathi() {
		return fullNameMarathi;
	}

	public void setFullNameMarathi(String fullNameMarathi) {
		this.fullNameMarathi = fullNameMarathi;
	}

	public String getSalesUnit() {
		return salesUnit;
	}

	public void setSalesUnit(String salesUnit) {
		this.salesUnit = salesUnit;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getSalesRate() {
		return salesRate;
	}

	public void setSalesRate(String salesRate) {
		this.salesRate = salesRate;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getInStockQty() {
		return inStockQty;
	}

	public void setInStockQty(String inStockQty) {
		this.inStockQty = inStockQty;
	}

	public Boolean getShowAlertMessageForChangeInGSTCode() {
		return showAlertMessageForChangeInGSTCode;
	}

	public void setShowAlertMessageForChangeInGSTCode(
			Boolean showAlertMessageForChangeInGSTCode) {
		this.showAlertMessageForChangeInGSTCode = showAlertMessageForChangeInGSTCode;
	}

	public String getAlertMessageForChangeInGSTCode() {
		return alertMessageForChangeInGSTCode;
	}

	public void setAlertMessageForChangeInGSTCode(
			String alertMessageForChangeInGSTCode) {
		this.alertMessageForChangeInGSTCode = alertMessageForChangeInGSTCode;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> sessionNow) 
	{
		// Struts supplies the session map through SessionAware before execute runs; it is the
		// source of shopId, shopCode, db, shopgstnumber, productList and tax_list.
		this.sessionMap = (SessionMap)sessionNow;
	}
}
