package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.resource.GetListResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Struts action that opens the barcode print page only for a logged-in session, and fills the
 * label size choices for that page.
 */
public class PrintBarCodeJsp extends ActionSupport implements SessionAware {
	private static final long serialVersionUID = -985426364188100487L;
	private SessionMap<String,Object> sessionMap;

	private List<String> labelSizeList= new ArrayList<String>();
	private boolean addCodedPrice;
	private boolean addSupplierId;
	private boolean addPurchaseDate;
	private boolean addMrp;

	public String execute() throws Exception{
		String result="login";

		// A session counts as logged in only when the injected session map exists and holds a
		// non-null "login" attribute. The value itself is not checked.
		if(getSessionMap()!=null && getSessionMap().get("login")!=null){
			// All four label options are reset to unchecked on every load, so each visit starts
			// from the same defaults.
			setAddCodedPrice(false);
			setAddPurchaseDate(false);
			setAddSupplierId(false);
			setAddMrp(false);
			setLabelSizeList(GetListResource.getBarcodeLableSizeList());
			result="success";
		}else{
			addActionMessage("Please Login First !!!");
			result="login";
		}

		return result;
	}
	/**
	 * @return the labelSizeList
	 */
	public List<String> getLabelSizeList() {
		return labelSizeList;
	}
	/**
	 * @param labelSizeList the labelSizeList to set
	 */
	public void setLabelSizeList(List<String> labelSizeList) {
		this.labelSizeList = labelSizeList;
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
	 * @return the addCodedPrice
	 */
	public boolean isAddCodedPrice() {
		return addCodedPrice;
	}
	/**
	 * @param addCodedPrice the addCodedPrice to set
	 */
	public void setAddCodedPrice(boolean addCodedPrice) {
		this.addCodedPrice = addCodedPrice;
	}
	/**
	 * @return the addSupplierId
	 */
	public boolean isAddSupplierId() {
		return addSupplierId;
	}
	/**
	 * @param addSupplierId the addSupplierId to set
	 */
	public void setAddSupplierId(boolean addSupplierId) {
		this.addSupplierId = addSupplierId;
	}
	/**
	 * @return the addPurchaseDate
	 */
	public boolean isAddPurchaseDate() {
		return addPurchaseDate;
	}

	/**
	 * @return the addMrp
	 */
	public boolean isAddMrp() {
		return addMrp;
	}
	/**
	 * @param addMrp the addMrp to set
	 */
	public void setAddMrp(boolean addMrp) {
		this.addMrp = addMrp;
	}
	/**
	 * @param addPurchaseDate the addPurchaseDate to set
	 */
	public void setAddPurchaseDate(boolean addPurchaseDate) {
		this.addPurchaseDate = addPurchaseDate;
	}
	/**
	 * @param sessionMap the sessionMap to set
	 */
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}
	@Override
	public void setSession(Map<String, Object> session) {
		// Struts must pass a SessionMap here. Any other Map type throws ClassCastException at this
		// cast.
		this.sessionMap=(SessionMap<String, Object>) session;
	}
}
