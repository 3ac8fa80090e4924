/*
 * Struts action that lists the finished products of the logged-in shop. Login is checked on the
 * raw HTTP session, while the database name, shop id and shop code are read from the session map
 * Struts injects through SessionAware. One grouped query yields a row per product id, name and
 * short code. Each row becomes a FinishedProductDetailsDAO holding the count, a formatted date and
 * an encrypted key built from the three grouping columns, and is appended to finishedProductList
 * for the view.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.FinishedProductDetailsDAO;
import com.welbetra.cipher.EncryptionDecryption;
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

public class ListFinishedProductsJsp extends ActionSupport 
implements SessionAware
{

	private static final long serialVersionUID = -3203534347980239251L;
	private SessionMap<String, Object> sessionMap;
	
	private HttpSession session;
	private List<FinishedProductDetailsDAO> finishedProductList=new ArrayList<FinishedProductDetailsDAO>();
	
	public String execute()
	{
		String output="login";
		
		session=ServletActionContext.getRequest().getSession(false);
		if( session!=null && session.getAttribute("login")!=null )
		{
			Connection connection=null;
			PreparedStatement preparedStatement=null;
			ResultSet resultSet=null;
			String shopId="";
			String shopCode="";
			
			String sql="";
			
			// Read before the try, so this lookup relies on setSession having already injected the
			// map.
			String db=(String) getSessionMap().get("db");
			
			try
			{
				shopId=(String) getSessionMap().get("shopId");
				shopCode=(String) getSessionMap().get("shopCode");
				
				connection=GetDBConnection.getDBConnection( db );
				
				// COUNT(*) counts the rows sharing an id, name and short code, so three rows for
				// one product give a single result row with total 3. date_added is formatted as
				// day-month-year separated by dashes.
				sql="SELECT COUNT(*),DATE_FORMAT(date_added,'%d-%m-%Y'),"
						+"finished_product_id,finished_product_name_eng,finished_product_short_code " +
						"FROM shop_finished_product_details_master " +
						"WHERE shop_id = ? AND shop_code = ? " +
						"GROUP BY finished_product_id,finished_product_name_eng,finished_product_short_code ";
				
				preparedStatement=connection.prepareStatement(sql);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				resultSet=preparedStatement.executeQuery();
				
				while ( resultSet.next() )
				{
					FinishedProductDetailsDAO dao=new FinishedProductDetailsDAO();
					
					dao.setTotalItems(resultSet.getString(1));
					dao.setFinishedProductAddDate(resultSet.getString(2));
					dao.setFinishedProductId(resultSet.getString(3));
					dao.setFinishedProductName(resultSet.getString(4));
					dao.setFinishedProductCode(resultSet.getString(5));
					// The key is the encryption of id, name and code joined with "#", e.g.
					// "7#Cake#CK" for id 7, name Cake and code CK.
					dao.setKey( EncryptionDecryption.encrypt( 
							resultSet.getString(3)
							+"#"+resultSet.getString(4)
							+"#"+resultSet.getString(5) ) );
					
					// Appends to the list field, which starts empty for each action instance.
					getFinishedProductList().add(dao);
				}
				
				output="success";
			}
			catch (SQLException sqlException)
			{
				// Only SQL and IO failures are caught, each giving the error result with its
				// message as an action error. Any other exception leaves the method after the
				// finally block runs.
				output="error";
				addActionError(sqlException.getErrorCode()+" || "+sqlException.getMessage()+" || DETAILS NOT FOUND !"); 
			}
			catch (IOException e)
			{
				output="error";
				addActionError(e.getMessage()+" || "+e.getCause()+" || DETAILS NOT FOUND !");
			}
			finally
			{
				// Resources are closed in reverse order of opening, each in its own try so one
				// failing close does not stop the rest.
				if( resultSet!=null )
				{
					try 
					{
						resultSet.close();
						resultSet=null;
					}
					catch (SQLException sqlException) 
					{
					}
				}
				
				if( preparedStatement!=null )
				{
					try
					{
						preparedStatement.close();
						preparedStatement=null;
					}
					catch (SQLException sqlException)
					{
					}
				}
				
				if( connection!=null )
				{
					try 
					{
						connection.close();
						connection=null;
					}
					catch (SQLException sqlException)
					{
					}
				}
			}
		}
		else
		{
			addActionMessage("Please Login First !!!");
			output="login";
		}
		return output;
	}
		/**
		 * @return the session
		 */
		public HttpSession getSession() {
			return session;
		}
	
		/**
		 * @param session the session to set
		 */
		public void setSession(HttpSession session) {
			this.session = session;
		}
	
		/**
		 * @return the finishedProductList
		 */
		public List<FinishedProductDetailsDAO> getFinishedProductList() {
			return finishedProductList;
		}
	
		/**
		 * @param finishedProductList the finishedProductList to set
		 */
		public void setFinishedProductList(
				List<FinishedProductDetailsDAO> finishedProductList) {
			this.finishedProductList = finishedProductList;
		}
	
		/**
		 * @return the serialversionuid
		 */
		public static long getSerialversionuid() {
			return serialVersionUID;
		}
	
		/**
		 * @return the sessionMap
		 */
		public SessionMap<String, Object> getSessionMap() {
			return sessionMap;
		}
	
		/**
		 * @param sessionMap the sessionMap to set
		 */
		public void setSessionMap(SessionMap<String, Object> sessionMap) {
			this.sessionMap = sessionMap;
		}
	
		@Override
		public void setSession(Map<String, Object> session) {
			// Overloads the HttpSession setter above. Struts calls this Map version through
			// SessionAware, while execute sets the HttpSession field itself.
			this.sessionMap=(SessionMap)session;
			
		}
	
	
}
