/*
 * Loads the serial or batch ids still in stock for one product in the current shop, for a
 * logged-in user, as entries for a selection list. The shop id and code come from the injected
 * session map, while the database name is read from the HttpSession. When the query succeeds, the
 * list starts with a header entry whose id is empty, followed by one entry per matching purchase
 * row. If no row matches, a single "NA" entry follows the header.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ProductSerialBatchIdDAO;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetSerialBatchIdList extends ActionSupport implements SessionAware{
	private static final long serialVersionUID = 2215511971668055519L;
	private SessionMap<String, Object>sessionMap;
	private HttpSession session;
	private String productName;
	/**
	 * Each matching purchase row gives one entry, so an id present on several rows appears more
	 * than once.
	 */
	private List<ProductSerialBatchIdDAO>serialBatchIdList = new ArrayList<ProductSerialBatchIdDAO>();
	
	public String execute()throws Exception{
		/**************Declaring Forword********************/
		String forword = "login";
		session = ServletActionContext.getRequest().getSession(false);
		if(session!=null&&session.getAttribute("login")!=null){
			/*******************Declaring Database Attributes****************************/		
			Connection connection = null;
			String db = null;
			PreparedStatement preparedStatement = null;
			ResultSet resultSet = null;
			String sql = "";
			
			String shopId = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			db = (String)session.getAttribute("db");
			
			try{
				connection = GetDBConnection.getDBConnection(db);
                // The product value is split on hyphens and only the first part is used as the
                // product id, e.g. "42-Pen-Blue" gives "42"; a value with no hyphen is used whole.
                String[] productDetails = getProductName().split("-");
				// Only rows with remaining quantity above zero and an id other than 'NA' are
				// selected.
				sql = "SELECT serial_no_batch_id FROM shop_purchase_product_info_master WHERE shop_id = ? AND shop_code = ? AND product_id = ? AND puroduct_quantity > 0 AND serial_no_batch_id <> 'NA' ";
				preparedStatement = connection.prepareStatement(sql);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				preparedStatement.setString(3, productDetails[0]);
				resultSet = preparedStatement.executeQuery();
				// The header entry goes in first with an empty id, so the selection starts on a
				// non-value.
				ProductSerialBatchIdDAO productSerialBatchIdDAO1 = new ProductSerialBatchIdDAO();
				productSerialBatchIdDAO1.setProductSerailBatchIdValue("-----  SELECT SERIAL / BATCH ------");
				productSerialBatchIdDAO1.setProductSerailBatchId("");
				getSerialBatchIdList().add(productSerialBatchIdDAO1);
				while (resultSet.next()) {
					ProductSerialBatchIdDAO productSerialBatchIdDAO = new ProductSerialBatchIdDAO();
					productSerialBatchIdDAO.setProductSerailBatchId(resultSet.getString(1));
					// The id doubles as the display text.
					productSerialBatchIdDAO.setProductSerailBatchIdValue(resultSet.getString(1));
					/***************adding serial / batch id to list***************/
					getSerialBatchIdList().add(productSerialBatchIdDAO);
				}
                // A size of one means only the header was added, so no stocked serial or batch id
                // exists.
                if(getSerialBatchIdList().size() == 1){
                    ProductSerialBatchIdDAO productSerialBatchIdDAO = new ProductSerialBatchIdDAO();
                    productSerialBatchIdDAO.setProductSerailBatchId("NA");
                    productSerialBatchIdDAO.setProductSerailBatchIdValue("NA");
                    getSerialBatchIdList().add(productSerialBatchIdDAO);
                    forword = "success";

                }else{

                    forword = "success";

                }
			}catch (SQLException e) {
				// The message carries the SQL error code and text to the response.
				addActionMessage(""+e.getErrorCode()+"||"+e.getMessage()+"|| SOME ERROR");
			}
			catch (IOException e) {
				addActionMessage(e.getMessage()+"|| SOME ERROR");
			}finally{
				// Resources are closed in the order result set, statement, connection, each
				// guarded so one failure does not stop the rest.
				if(resultSet!=null){
					try{
						resultSet.close();
						resultSet = null;
					}catch(SQLException x){}
				}
				if(preparedStatement!=null){
					try{
						preparedStatement.close();
						preparedStatement =null;
					}catch(SQLException sqe){}					
				}
				if(connection!=null){
					try{
						connection.close();
						connection = null;
					}catch(SQLException sqe){}
				}
			}
		}else{
			addActionMessage("Please Login First !!!");
			forword = "login";
		}
		return forword;
	}
	
	public List<ProductSerialBatchIdDAO> getSerialBatchIdList() {return serialBatchIdList;}
	public void setSerialBatchIdList(List<ProductSerialBatchIdDAO> serialBatchIdList){this.serialBatchIdList = serialBatchIdList;}
	public static long getSerialversionuid() {return serialVersionUID;}
	public SessionMap<String, Object> getSessionMap() {return sessionMap;}
	public String getProductName() {return productName;}
	public void setProductName(String productName) {this.productName = productName;}
	public void setSessionMap(SessionMap<String, Object> sessionMap) {this.sessionMap = sessionMap;}

	@Override
	public void setSession(Map<String, Object> sessionMap) {
		this.sessionMap =(SessionMap<String,Object>)sessionMap;
		
	}
}
