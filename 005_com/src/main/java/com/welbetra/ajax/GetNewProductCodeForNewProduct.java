/*
 * Produces a new product short code for the session's shop, for a logged-in user. Candidates come
 * from getRandomNumber, and each one is checked with CheckAlreadyAvailable against
 * product_short_code in shop_product_master. The loop repeats until the first element of the check
 * result is anything other than "true", with no limit on the number of tries. The free code is
 * returned in productCode.
 */
package com.welbetra.ajax;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.resource.CheckAlreadyAvailable;

import java.util.Map;
import java.util.Random;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetNewProductCodeForNewProduct extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = 1909537352601755563L;
	private SessionMap<String, Object> sessionMap;
	private String productCode;

	public synchronized String execute() {
		String result = LOGIN;
		if(getSessionMap()==null || getSessionMap().get("login")==null){
			addActionMessage("Please Login First !!!");
			result=LOGIN;
		}else {

			String[] checkResult = new String[2];
			String isAlreadyAddedProductcode = "false";
			String shopId = (String) getSessionMap().get("shopId");
			String newRandomNumber= getRandomNumber(shopId);
			checkResult = new CheckAlreadyAvailable().checkAvaibility("shop_product_master",
					"product_short_code", "NA", newRandomNumber,getSessionMap());
			isAlreadyAddedProductcode = checkResult[0];

			// Only the exact text "true" counts as taken; any other value ends the loop and
			// accepts the current candidate.
			while(isAlreadyAddedProductcode.equals("true")){
				newRandomNumber= getRandomNumber(shopId);
				checkResult = new CheckAlreadyAvailable().checkAvaibility(
						"shop_product_master", "product_short_code", "NA", newRandomNumber,getSessionMap());
				isAlreadyAddedProductcode = checkResult[0];
			}
			setProductCode(newRandomNumber);
			result=SUCCESS;
		}
		return result;
	}

	/**
	 * The code is "01" followed by the shop id and two random numbers from 0 to 999, joined
	 * without padding, so its length varies; shop "7" with draws 45 and 308 gives "01745308", and
	 * draws 0 and 5 give "01705".
	 */
	public static String getRandomNumber(final String shopId) {

		String newRandomNumber="";
		String firstCharcterStream = "01" + shopId;
		Random random = new Random();
		int rand_int1 = random.nextInt(1000);
		int rand_int2 = random.nextInt(1000);
		newRandomNumber = firstCharcterStream + rand_int1 + rand_int2;
		return newRandomNumber;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	@Override
	public void setSession(Map<String, Object> map) {
		this.sessionMap=(SessionMap)map;
	}
}
