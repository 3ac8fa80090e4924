/*
 * Struts action that prepares data for the godown management page once the session holds a login
 * entry. It fills the employee map from GetListResource, passing the session and the SUPERVISOR
 * filter. It builds the godown list by running a ViewGodownList instance directly, sharing this
 * action's session map with it. A failed inner run does not fail this action: the list stays empty
 * and the page still gets the success result.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.resource.GetListResource;
import com.welbetra.view.ViewGodownList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GodownManagementJsp extends ActionSupport implements SessionAware 
{
	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;
	
	private HashMap< String,String > emplyeeList=new HashMap<String, String>();
	private ArrayList<String> godwnTypeList=new ArrayList<String>();
	private String godownType;
	private String godownManager;
	
	private ArrayList<HashMap<String, String>> godownList=new ArrayList<HashMap<String,String>>();
	
	public String execute()
		{
			String output="login";
			
			if( getSessionMap()!=null && getSessionMap().get("login")!=null )
			{
				setEmplyeeList( GetListResource.getEmplyeeList(getSessionMap(),"SUPERVISOR") );
				
				ViewGodownList viewGodownList=new ViewGodownList();
				// The instance is created with new rather than by Struts, so nothing injects its
				// session, and it must receive the map before execute is called.
				viewGodownList.setSessionMap(getSessionMap());
				String viewResult=viewGodownList.execute();
				// Any other result keeps the empty list set at construction, and the inner
				// action's messages or errors are not copied to this action.
				if( viewResult.equals("success") )
					setGodownList(viewGodownList.getGodownList());
				output="success";
			}
			else
			{
				addActionMessage("Please Logout and Login again!");
				output="login";
			}
			return output;
		}
		public HashMap<String, String> getEmplyeeList() {
			return emplyeeList;
		}
		public void setEmplyeeList(HashMap<String, String> emplyeeList) {
			this.emplyeeList = emplyeeList;
		}
		public ArrayList<String> getGodwnTypeList() {
			return godwnTypeList;
		}
		public void setGodwnTypeList(ArrayList<String> godwnTypeList) {
			this.godwnTypeList = godwnTypeList;
		}
		public String getGodownType() {
			return godownType;
		}
		public void setGodownType(String godownType) {
			this.godownType = godownType;
		}
		public String getGodownManager() {
			return godownManager;
		}
		public void setGodownManager(String godownManager) {
			this.godownManager = godownManager;
		}
		public ArrayList<HashMap<String, String>> getGodownList() {
			return godownList;
		}
		public void setGodownList(ArrayList<HashMap<String, String>> godownList) {
			this.godownList = godownList;
		}
		public SessionMap<String, Object> getSessionMap() {
			return sessionMap;
		}
		public void setSessionMap(SessionMap<String, Object> sessionMap) {
			this.sessionMap = sessionMap;
		}
		@Override
		public void setSession(Map<String, Object> session) {
			// Called by Struts through SessionAware before execute; the cast assumes the injected
			// map is a SessionMap.
			sessionMap=(SessionMap)session;
			
		}
		
}
