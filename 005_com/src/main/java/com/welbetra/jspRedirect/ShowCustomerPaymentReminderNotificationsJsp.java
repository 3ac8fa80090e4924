/*
 * Shows the payment reminder notifications stored in the session and totals their outstanding
 * amounts. Struts injects the session map through setSession. execute then requires a "login"
 * entry, takes the list stored under "customerpaymentnotificationlist", and sums
 * getOutstandingAmount over it into totalCreditAmount for the page. A missing login and any
 * exception both return "error", each with its own message.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.CustomerPaymentReminderDetailsDAO;

import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class ShowCustomerPaymentReminderNotificationsJsp extends ActionSupport implements SessionAware {
	private static final long serialVersionUID = +6208411094853732491l;
	private SessionMap<String, Object> sessionMap;
	/**
	 * Holds the list taken from the session; it is null when the session key is absent.
	 */
	ArrayList<CustomerPaymentReminderDetailsDAO> customerPaymentReminderList;
	private double totalCreditAmount;

	public ShowCustomerPaymentReminderNotificationsJsp() {
		
	}


	@Override
	public String execute() {
		String result="login";

		if(getSessionMap()!=null && getSessionMap().get("login")!=null){
			try {
				// The generic cast checks only for ArrayList at runtime, so a wrong element type
				// shows up as a ClassCastException in the loop below, and the catch turns that
				// into "error".
				setCustomerPaymentReminderList((ArrayList<CustomerPaymentReminderDetailsDAO>) getSessionMap().get("customerpaymentnotificationlist"));
				// The total is reset before summing so that a repeated execute on the same
				// instance does not add onto an earlier total.
				totalCreditAmount=0;
				// A null list leaves the total at 0 and still returns "success"; for example,
				// amounts 1200.5 and 300 give 1500.5.
				if(customerPaymentReminderList!=null) {
					for(CustomerPaymentReminderDetailsDAO customerPaymentReminderDetailsDAO : customerPaymentReminderList) {
						totalCreditAmount =(totalCreditAmount+customerPaymentReminderDetailsDAO.getOutstandingAmount());
					}
				}
				result="success";
			} catch (Exception e) { 
				result="error";
				// The exception text is put ahead of the fixed suffix, so a message-less exception
				// shows as "null || Notification Details not found !".
				addActionError(e.getMessage()+" || Notification Details not found !");
			}
		}else{
			// This branch returns "error", not a "login" result, so the page mapped to "error"
			// shows this message.
			addActionMessage("Please Logout and Login again !");
			result="error";
		}

		return result;

	}


	/**
	 * @return the customerPaymentReminderList
	 */
	public ArrayList<CustomerPaymentReminderDetailsDAO> getCustomerPaymentReminderList() {
		return customerPaymentReminderList;
	}


	/**
	 * @param customerPaymentReminderList the customerPaymentReminderList to set
	 */
	public void setCustomerPaymentReminderList(ArrayList<CustomerPaymentReminderDetailsDAO> customerPaymentReminderList) {
		this.customerPaymentReminderList = customerPaymentReminderList;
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
		this.sessionMap=(SessionMap<String, Object>) session;

	}

	/**
	 * @return the totalCreditAmount
	 */
	public double getTotalCreditAmount() {
		return totalCreditAmount;
	}

	/**
	 * @param totalCreditAmount the totalCreditAmount to set
	 */
	public void setTotalCreditAmount(double totalCreditAmount) {
		this.totalCreditAmount = totalCreditAmount;
	}

}
