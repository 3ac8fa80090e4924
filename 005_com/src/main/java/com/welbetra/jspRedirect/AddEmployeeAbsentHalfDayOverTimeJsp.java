/*
 * Prepares the form for marking an employee absent, half-day or overtime. It first checks that an
 * HTTP session exists and holds a "login" attribute. If so, it fills in today's date, the
 * marking-type options and the default choices for the page, then returns "success". Otherwise it
 * queues a login message and returns "login". The getters expose these values to the page.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;

public class AddEmployeeAbsentHalfDayOverTimeJsp extends ActionSupport  {

	private static final long serialVersionUID = 6940300547980862516L;

	private HttpSession session;
	private String markingDate;
	private Map<String,String> typeOfMarkingMap=new HashMap<String,String>();
	private String typeOfMarking;
	private String addSideBarJs;
	
	
	@Override
	public String execute(){	
		String result="login";
		
		// getSession(false) never creates a session, so a visitor without one gets null here and
		// is sent to login.
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null) {							
			if (session.getAttribute("login") != null) {
						
				Date d=new Date();
				// Formats the date as a two-digit day, a two-digit month and a four-digit year,
				// separated by dashes.
				SimpleDateFormat hm12Format=new SimpleDateFormat("dd-MM-yyyy");
				setMarkingDate(hm12Format.format(d));
				
				// Keys are the submitted codes and values are the shown labels. A HashMap gives no
				// fixed display order. Putting the same keys again overwrites them, so the map
				// never gains duplicates.
				getTypeOfMarkingMap().put("ABSENT", "ABSENT");
				getTypeOfMarkingMap().put("HALFDAY", "HALF-DAY");
				getTypeOfMarkingMap().put("OVERTIME", "OVER-TIME");
				
				// ABSENT is preselected because it matches one of the map keys above.
				setTypeOfMarking("ABSENT");
				setAddSideBarJs("FALSE");
				result="success";		
				
			}
			else
			{
				this.addActionMessage("Please Login First !!!");
				result="login";	
			}
		} 
		else
		{
			this.addActionMessage("Please Login First !!!");
			result="login";
		}
		return result;
	}


	public String getMarkingDate() {
		return markingDate;
	}


	public void setMarkingDate(String markingDate) {
		this.markingDate = markingDate;
	}

	
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public HttpSession getSession() {
		return session;
	}


	public void setSession(HttpSession session) {
		this.session = session;
	}


	public Map<String, String> getTypeOfMarkingMap() {
		return typeOfMarkingMap;
	}


	public void setTypeOfMarkingMap(Map<String, String> typeOfMarkingMap) {
		this.typeOfMarkingMap = typeOfMarkingMap;
	}


	public String getTypeOfMarking() {
		return typeOfMarking;
	}


	public void setTypeOfMarking(String typeOfMarking) {
		this.typeOfMarking = typeOfMarking;
	}


	public String getAddSideBarJs() {
		return addSideBarJs;
	}


	public void setAddSideBarJs(String addSideBarJs) {
		this.addSideBarJs = addSideBarJs;
	}
}
