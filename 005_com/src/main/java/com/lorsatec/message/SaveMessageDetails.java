/*
 * Records the outcome of a sent message. The reply JSON is bound to a MessageReplyPojo, the
 * messagebalance row of the settings table is overwritten with the reply's balance, and then one
 * row describing the send is inserted into messagedetails. The database name comes from the "db"
 * attribute of the current HTTP session, so the call must run inside a request that already has a
 * session.
 */
package com.lorsatec.message;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class SaveMessageDetails extends ActionSupport
{
	private static final long serialVersionUID = 7853442552809617863L;
	private static	HttpSession session;

	public String execute() throws Exception
	{
		return "";
	}

	/**
	 * Returns a summary such as "Total message cost :0.5. Message balance is :100" for cost "0.5"
	 * and balance "100". On an SQL or JSON parsing failure the exception is caught and the empty
	 * string is returned, possibly after the balance update has already run.
	 */
	public  static String saveMessageSendDetails(String resp,String cause,String mNumber) 
	{
		String response="";
		// getSession(false) never creates a session, so a request without one yields null here.
		HttpSession session = ServletActionContext.getRequest().getSession(false);
		Connection con=null; 
		PreparedStatement ps = null;
		MessageReplyPojo messageReplyPojo;
		String strQry = "";
		String db = (String) session.getAttribute("db");
		try
		{
			GetDBConnection connection= new GetDBConnection();
			con = GetDBConnection.getDBConnection(db);
			ObjectMapper mapper= new ObjectMapper();
			messageReplyPojo=mapper.readValue(resp,MessageReplyPojo.class);
			String messageBalance=messageReplyPojo.getBalance();
			strQry="update settings set value = ? where name = 'messagebalance'";
			ps=con.prepareStatement(strQry); 
			ps.setString(1, messageBalance);
			ps.executeUpdate();
			if(ps!=null){
				ps.close();
			}
			Date date = new Date();
			// The timestamp is stored as text in the pattern dd-MM-yyyy HH:mm:ss, day first, not
			// as a database date value.
			SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
			ps.close();
			strQry="insert into messagedetails (datetime,mobilenumber,senderid,status,batchid,messagecost,content,messagetype) values (?,?,?,?,?,?,?,?)";
			ps=con.prepareStatement(strQry);
			ps.setString(1, sdf.format(date));
			ps.setString(2, mNumber);
			ps.setString(3, messageReplyPojo.getMessageObject().getSender());
			ps.setString(4, messageReplyPojo.getStatus());
			ps.setString(5, messageReplyPojo.getBatch_id());
			ps.setString(6, messageReplyPojo.getCost());
			ps.setString(7, messageReplyPojo.getMessageObject().getContent());
			// The cause is trimmed and upper-cased before it is stored as the messagetype, so "
			// otp " is saved as "OTP".
			ps.setString(8, cause.trim().toUpperCase());
			ps.executeUpdate();

			if(ps!=null) 
			{
				ps.close();
			}  
			response+="Total message cost :"+messageReplyPojo.getCost();
			response+=". Message balance is :"+messageBalance;
		}
		catch(SQLException e)
		{
		}
		catch(IOException e) 
		{
		}
		finally 
		{
			if(ps!=null){   try { ps.close(); } catch (SQLException e) {} 
			}
			if(con!=null){  try { con.close(); } catch (SQLException e) {}
			}

		} 
		return response; 
	} 

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		SaveMessageDetails.session = session;
	}
}
