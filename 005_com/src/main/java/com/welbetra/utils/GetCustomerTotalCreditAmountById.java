/*
 * Computes how much a customer owes a shop: the opening balance, plus each positive unpaid balance
 * on bills and challans, minus the sum of all payments. Shop id, shop code and database name come
 * from the session map, and all four queries filter on customer, shop id and shop code. The method
 * opens its own connection and closes it, along with any statement or result set still open, in
 * the finally block. Any missing input, missing connection or exception leaves the result at 0.0.
 */
package com.welbetra.utils;

import com.welbetra.db.GetDBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.struts2.dispatcher.SessionMap;

public class GetCustomerTotalCreditAmountById {

	public static Float getCustomerTotalCreditAmountById(String custId,
			SessionMap<String, Object>  sessionMap) {

		// Stays 0.0 unless every query succeeds and the final sum is reached, so a failure and a
		// real zero balance look the same to callers.
		Float totalCreditAmount = 0.0f;
		
		// If custId or sessionMap is null, return 0.0
        if (custId == null || sessionMap == null) {
            return 0.0f;
        }
        
        // Retrieve values from the session map
        String shopId = (String) sessionMap.get("shopId");
        String shopCode = (String) sessionMap.get("shopCode");
        String db = (String) sessionMap.get("db");

        // If any session value is missing, return 0.0
        if (shopId == null || shopCode == null || db == null) {
            return 0.0f;
        }

		
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;

		try {
			connection = GetDBConnection.getDBConnection(db);
			// A null connection returns 0.0 before any query runs, and finally then has nothing to
			// close.
			if(connection == null) {
				return totalCreditAmount;
				
			}
			
			float custOpeningBalance = 0.0f;
			float totalBillAmount = 0.0f;
			float totalPaymentDone = 0.0f;
			
			String custOpeningBalanceQuery = "SELECT opening_balance FROM shop_cust_close_open_bal_master WHERE "
			        + "customer_id = ? AND shop_id = ? AND shop_code = ? ";
			
			preparedStatement = connection.prepareStatement(custOpeningBalanceQuery);
			
			preparedStatement.setString(1, custId);
			preparedStatement.setString(2, shopId);
			preparedStatement.setString(3, shopCode);
			resultSet = preparedStatement.executeQuery();
			
			 // Only the first matching row is read; with no row the opening balance stays 0.
			 if(resultSet.next())
			  {
				 custOpeningBalance = resultSet.getFloat("opening_balance");
			  }
			resultSet.close();
			// Each resource is nulled right after it is closed so the finally block does not close
			// it a second time.
			resultSet = null;
			preparedStatement.close();
			preparedStatement = null;
			
			float billTotalAmount = 0.0f;
			float billAmountReceived = 0.0f;
			float billAmountBalance = 0.0f;
			custOpeningBalanceQuery = "SELECT bill_total_amount,bill_amount_received,bill_amount_retrurn FROM shop_bill_info_master WHERE "
			        + "customer_id = ? AND shop_id = ? AND shop_code = ? AND (bill_source IN ('ORIGINAL','BARCODEBILL'))";
			
			
			preparedStatement = connection.prepareStatement(custOpeningBalanceQuery);
			
			preparedStatement.setString(1, custId);
			preparedStatement.setString(2, shopId);
			preparedStatement.setString(3, shopCode);
			
			ResultSet resultSetBillInfo = preparedStatement.executeQuery();
			 // Amounts are read as strings and parsed; a SQL NULL gives a null string, parseFloat
			 // throws, and the catch below skips that row.
			 while(resultSetBillInfo.next())
			  {
				 try
					{
					 billTotalAmount = Float.parseFloat(resultSetBillInfo.getString(1));
					 billAmountReceived = Float.parseFloat(resultSetBillInfo.getString(2));
					 billAmountBalance = 0.0f;
					 
					 billAmountBalance = billTotalAmount-billAmountReceived;
					 // Only bills with money still due count, and overpaid ones do not lower the
					 // total: a bill of 500 with 300 received adds 200, while one of 200 with 250
					 // received adds nothing.
					 if(billAmountBalance>0)
					  totalBillAmount = totalBillAmount+billAmountBalance;
					}
					catch(NumberFormatException | NullPointerException ne)
					{
						// Rows with unparsable amounts are skipped
					}
			  }
			
			if(resultSetBillInfo!=null)
			{
				resultSetBillInfo.close();
				resultSetBillInfo = null;
			}
			if(preparedStatement!=null)
			{
				preparedStatement.close();
				preparedStatement = null;
			}
			
			
			 // totalBillAmount is not reset here, so challan balances add onto the bill balances.
			 billTotalAmount = 0.0f;
			 billAmountReceived = 0.0f;
			 billAmountBalance = 0.0f;
			custOpeningBalanceQuery = "SELECT challan_total_amount,challan_amount_received FROM shop_challan_info_master WHERE "
			        + "customer_id = ? AND shop_id = ? AND shop_code = ? ";
			
			preparedStatement = connection.prepareStatement(custOpeningBalanceQuery);
			
			preparedStatement.setString(1, custId);
			preparedStatement.setString(2, shopId);
			preparedStatement.setString(3, shopCode);
			
			ResultSet resultSetChallanInfo = preparedStatement.executeQuery();
			 while(resultSetChallanInfo.next())
			  {
				 // Unlike the bill loop, getFloat turns a NULL amount into 0 instead of skipping
				 // the row.
				 billTotalAmount = resultSetChallanInfo.getFloat("challan_total_amount");
				 billAmountReceived = resultSetChallanInfo.getFloat("challan_amount_received");
				 billAmountBalance = 0.0f;
				 
				 billAmountBalance = billTotalAmount-billAmountReceived;
				 if(billAmountBalance>0)
				  totalBillAmount = totalBillAmount+billAmountBalance;
			  }
			
			 resultSetChallanInfo.close();
			 resultSetChallanInfo = null;
			 preparedStatement.close();
			 preparedStatement = null;
			 
			
			
			
			
			
			// COALESCE makes the sum 0 when the customer has no payments, so the single returned
			// row always holds a number.
			custOpeningBalanceQuery = "SELECT COALESCE(SUM(payment_amount), 0) AS total_payment FROM shop_customer_payment_master WHERE "
			        +"customer_id = ? AND shop_id = ? AND shop_code = ? ";
			     			
			preparedStatement = connection.prepareStatement(custOpeningBalanceQuery);
			
			preparedStatement.setString(1, custId);
			preparedStatement.setString(2, shopId);
			preparedStatement.setString(3, shopCode);
			resultSet = preparedStatement.executeQuery();
			 
			   if (resultSet.next()) {
			       totalPaymentDone = resultSet.getFloat("total_payment");
			   }
			
			resultSet.close();
			resultSet = null;
			preparedStatement.close();
			preparedStatement = null;
			
			
			// Example: opening 100, bill balances 200, challan balances 50 and payments 150 give
			// 100 + 200 + 50 - 150 = 200; payments larger than the dues give a negative result.
			totalCreditAmount = custOpeningBalance+totalBillAmount-totalPaymentDone;
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (resultSet != null) {
				try {
					resultSet.close();
					 
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (preparedStatement != null) {
				try {
					preparedStatement.close();
					
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				try {
					connection.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		
		return totalCreditAmount;
		
	}

}
