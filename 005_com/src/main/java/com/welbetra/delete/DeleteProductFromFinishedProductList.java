/*
 * Removes one product entry from a list kept in the HTTP session under "finishedProductInfoList"
 * for a logged-in user. The request supplies an encrypted key that decrypts to a dash-joined id,
 * name and code. execute finds the matching entry by id and code, removes it and stores the list
 * back in the session, returning SUCCESS. If decryption or lookup throws, it returns ERROR with an
 * action error. Without a session holding the login attribute, it returns ERROR and asks the user
 * to log in again.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.FinishedProductInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteProductFromFinishedProductList extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 7953123444097590872L;
	
	private HttpSession session;
	
	private SessionMap<String,Object> sessionMap;
	
	private List<FinishedProductInfoDAO> finishedProductInfoList;
	
	private String key;
	
	private String finishedProductName;

	private String productName;

	private Float quantity;
	
	public String execute() throws IOException{
		String result = LOGIN;
		// getSession(false) returns null instead of creating a session, so a request with no
		// session falls to the else branch.
		session = ServletActionContext.getRequest().getSession(false);
		if(null != session && session.getAttribute(LOGIN) != null){
			// The session value is cast without a check. If no list is stored, the loop below
			// throws, and the catch stores that null value back under the same key.
			this.setFinishedProductInfoList((List<FinishedProductInfoDAO>) getSessionMap().
					get("finishedProductInfoList"));
			try {
				// The list is taken out of the session here and put back after the removal, or as it
				// was when the removal fails.
				getSessionMap().remove("finishedProductInfoList");
				// Example: a key that decrypts to "12-Widget-W01" yields id "12", name "Widget"
				// and code "W01". A decrypted string with fewer than three parts throws
				// ArrayIndexOutOfBoundsException, which the catch below handles.
				String[] splitKey = EncryptionDecryption.decrypt(this.getKey()).split("-");
				String productId = splitKey[0];
				String productName = splitKey[1];
				String productCode = splitKey[2];
				int i=0;int index=-1;
				// Entries match on product id and code only, not name. When several entries match,
				// the last one wins because index is overwritten on each match. With no match
				// nothing is removed.
				for(FinishedProductInfoDAO finishedProductInfoDAO : this.getFinishedProductInfoList()){
					// finishedProductName is overwritten for every entry, so after the loop it
					// holds the id-name-code string of the last entry in the list.
					this.setFinishedProductName(new StringBuilder(String.valueOf(finishedProductInfoDAO.getFinishedProductId())).
							append("-").append(finishedProductInfoDAO.getFinishedProductName()).append("-").
							append(finishedProductInfoDAO.getFinishedProductCode()).toString());
					if((finishedProductInfoDAO.getProductId().equals(productId)) && 
							(finishedProductInfoDAO.getProductCode().equals(productCode))){
						// productName is rebuilt from the decrypted key parts, not from the entry,
						// and stays unset when no entry matches.
						this.setProductName(new StringBuilder(String.valueOf(productId)).append("-").append(productName).
								append("-").append(productCode).toString());
						index=i;
					}
					i++;
				}
				// The removal happens by index after the loop finishes, so the list is not changed
				// while the for-each iterator is still walking it.
				if(index>=0)
					this.getFinishedProductInfoList().remove(index);
				getSessionMap().put("finishedProductInfoList", this.getFinishedProductInfoList());
				result = SUCCESS;
			}catch(Exception exception){
				// The list is put back on the failure path too, so a later request still finds it
				// in the session.
				getSessionMap().put("finishedProductInfoList", this.getFinishedProductInfoList());
				exception.printStackTrace();
				this.addActionError(new StringBuilder("Could Not Delete Product! ").append(exception.getMessage())
			.toString());
				result = ERROR;
			}
		}else{
			this.addActionMessage("Please Logout and Login again !");
			result = ERROR;
		}
		return result;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	/**
	 * Struts calls this overload through SessionAware to inject the session. The cast assumes the
	 * map is a SessionMap, and execute relies on it having been set first.
	 */
	public void setSession(Map<String, Object> map) {
        this.sessionMap =  (SessionMap<String, Object>) (Object) map;
    }

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public List<FinishedProductInfoDAO> getFinishedProductInfoList() {
		return finishedProductInfoList;
	}

	public void setFinishedProductInfoList(List<FinishedProductInfoDAO> finishedProductInfoList) {
		this.finishedProductInfoList = finishedProductInfoList;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getFinishedProductName() {
		return finishedProductName;
	}

	public void setFinishedProductName(String finishedProductName) {
		this.finishedProductName = finishedProductName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Float getQuantity() {
		return quantity;
	}

	public void setQuantity(Float quantity) {
		this.quantity = quantity;
	}

}
