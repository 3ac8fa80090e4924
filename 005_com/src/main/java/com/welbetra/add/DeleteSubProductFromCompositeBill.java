/*
 * Removes one sub product by position from the session list that AddSubProductToCompositeBill
 * builds, then renumbers the remaining serials from 1.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.BillProductInfoDAO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteSubProductFromCompositeBill extends ActionSupport implements SessionAware, Serializable {
	private static final long serialVersionUID = 1L;
	private SessionMap<String, Object> sessionMap;
	private static final String SUB_LIST_SESSION_KEY = "compositeSubProductList";

	private Integer subProductIndex;

	public DeleteSubProductFromCompositeBill() {
	}

	@SuppressWarnings("unchecked")
	public String execute() {
		List<BillProductInfoDAO> subList = (List<BillProductInfoDAO>) sessionMap.get(SUB_LIST_SESSION_KEY);
		// A missing list or an index outside 0..size-1 changes nothing and still returns SUCCESS,
		// with no message.
		if (subList == null || getSubProductIndex() == null || getSubProductIndex() < 0 || getSubProductIndex() >= subList.size()) {
			return SUCCESS;
		}

		// intValue() selects remove(int), which removes by position; passing the Integer would
		// call remove(Object) and search for an equal element instead.
		subList.remove(getSubProductIndex().intValue());

		// Example: removing index 1 from serials 1, 2, 3 leaves two entries numbered 1 and 2.
		int srNo = 1;
		for (BillProductInfoDAO info : subList) {
			info.setSerialNumber(String.valueOf(srNo++));
		}

		sessionMap.put(SUB_LIST_SESSION_KEY, subList);
		addActionMessage("Sub product removed.");

		return SUCCESS;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>) map;
	}

	public Integer getSubProductIndex() {
		return subProductIndex;
	}

	public void setSubProductIndex(Integer subProductIndex) {
		this.subProductIndex = subProductIndex;
	}
}
