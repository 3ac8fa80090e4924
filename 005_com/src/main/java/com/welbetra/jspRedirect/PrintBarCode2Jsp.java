package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

/**
 * Opens the second barcode print page once the session has a login flag. It loads nothing; the
 * print flags are only carried over from the request.
 */
public class PrintBarCode2Jsp extends ActionSupport 
implements SessionAware 
{

	private static final long serialVersionUID = -985426364188100487L;
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Stays empty unless set, since this action never fills it from the label-size resource.
	 */
	private List<String> labelSizeList=new ArrayList<String>();
	
	/**
	 * Primitive flags read false when the request omits them, unlike the Boolean fields in
	 * GetBarcodeDetails, which stay null.
	 */
	private boolean addCodedPrice;
	private boolean addSupplierId;
	private boolean addPurchaseDate;
	private boolean addMrp;
	public String execute() throws Exception 
	{
		String output="login";
		if( getSessionMap()!=null && getSessionMap().get("login")!=null )
		{
				output="success";
		}
		else
		{
			addActionMessage("Please Login First !!!");
			output="login";
		}
		return output;
	}
	public List<String> getLabelSizeList() {
		return labelSizeList;
	}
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
		this.sessionMap=(SessionMap)session;
		
	}
	
}
