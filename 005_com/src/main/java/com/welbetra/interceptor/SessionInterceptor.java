/*
 * Struts interceptor that runs whenever it has a session map. It first resets the session user's
 * account status to UNLOCKED in the rlbilling schema, then invalidates the session. Afterwards it
 * looks at the action context's session: if that session is empty it returns "session"; otherwise
 * it continues the action chain with invocation.invoke().
 */
package com.welbetra.interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;
import com.welbetra.db.GetDBConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class SessionInterceptor extends AbstractInterceptor implements SessionAware {	
	private static final long serialVersionUID = 6682200684597421360L;

	private SessionMap<String, Object> sessionMap;
	
	@Override
	public String intercept(ActionInvocation invocation) throws Exception {		
		String result = null;
		System.out.print("Session Timout");
		
		// Passes the field's own value back into setSession, so it only re-casts the map that was
		// already injected.
		this.setSession(sessionMap);
		
		if(sessionMap!=null)
		{	
			System.out.println("In Invalidate Session !!!");
			Connection connection=null;
			PreparedStatement preparedStatement=null;
			
			String sql="";			
			// If there is no "username" entry, trim() below throws NullPointerException, which
			// neither catch handles. The finally block still runs and then the exception
			// propagates.
			String userName=(String)sessionMap.get("username");
			String schema="";
			schema="rlbilling";
		
			try {	
				System.out.print("Session Timout");						
				GetDBConnection q=new GetDBConnection();
				connection=q.getDBConnection(schema);
				
				if(connection!=null)
				{				
					sql="update users set accountstatus='UNLOCKED' where username=?";
					preparedStatement = connection.prepareStatement(sql);
					preparedStatement.setString(1, userName.trim());
					preparedStatement.executeUpdate();			
					
				}
			} catch (SQLException e) {
				
			} catch (IOException e) {
				
			} finally {
				if (preparedStatement != null)
					try {
						preparedStatement.close();
					} catch (SQLException ignore) {
					}
				
				if (connection != null)
			      {
			        try
			        {
			          connection.close();
			        }
			        catch (SQLException exception)
			        {
			          exception.printStackTrace();
			        }
			      }
				// Invalidation sits in finally, so the session ends even when the update fails or
				// no connection is returned.
				sessionMap.invalidate();
			}
		}
		
		Map<String, Object> session = invocation.getInvocationContext().getSession();
		// The empty-session check comes after the invalidation above, so it sees whatever the
		// invalidation left in the action context.
		if (session.isEmpty()) {
			result="session";
		} else {
			result = invocation.invoke();
		}
		return result;
	
	}

	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap = (SessionMap) map;
	}	
	
}
