/*
 * Builds, in the HTTP session, a list of component products for a finished product, one entry per
 * request. Both names arrive as "id-name-code" strings. validate() checks their format and the
 * quantity, confirms the name part exists in shop_product_master, and rejects a product already on
 * the list or the same as the finished product. execute() appends a FinishedProductInfoDAO to the
 * session list under "finishedProductInfoList" and clears the product and quantity for the next
 * entry.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.FinishedProductInfoDAO;
import com.welbetra.cipher.EncryptionDecryption;
import com.welbetra.resource.CheckAlreadyAvailable;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddProductToFinishedList extends ActionSupport implements SessionAware, Serializable
{
	private static final long					serialVersionUID	= -332358861050166011L;
	private HttpSession						session;
	private SessionMap<String, Object>			sessionMap;
	private String							finishedProductName;
	private String							productName;
	/**
	 * A Float, so a missing quantity stays null instead of defaulting to 0.
	 */
	private Float							quantity;
	/**
	 * Mirrors the session list; both validate() and execute() assign it.
	 */
	private List<FinishedProductInfoDAO>	finishedProductInfoList;

	@Override
	public String execute() throws IOException
	{
		String result = "login";
		session = ServletActionContext.getRequest().getSession(false);
		if (session != null)
		{
			if (session.getAttribute("login") != null)
			{

				String shopId = (String) getSessionMap().get("shopId");
				String shopCode = (String) getSessionMap().get("shopCode");
				// Entries added by earlier requests are read back from the session here.
				setFinishedProductInfoList((List<FinishedProductInfoDAO>) getSessionMap().get("finishedProductInfoList"));
				if (getFinishedProductInfoList() == null)
				{
					setFinishedProductInfoList(new ArrayList<FinishedProductInfoDAO>());
				}
				// Splitting "12-Flour-FL01" gives id 12, name Flour and code FL01; parts after the
				// third are ignored.
				String finishedProductDetails[] = getFinishedProductName().split("-");
				String productNameDetails[] = getProductName().split("-");
				FinishedProductInfoDAO finishedProductInfoDAO = new FinishedProductInfoDAO();
				finishedProductInfoDAO.setShopId(shopId);
				finishedProductInfoDAO.setShopCode(shopCode);
				finishedProductInfoDAO.setFinishedProductId(finishedProductDetails[0]);
				finishedProductInfoDAO.setFinishedProductName(finishedProductDetails[1]);
				finishedProductInfoDAO.setFinishedProductCode(finishedProductDetails[2]);
				finishedProductInfoDAO.setProductId(productNameDetails[0]);
				finishedProductInfoDAO.setProductName(productNameDetails[1]);
				finishedProductInfoDAO.setProductCode(productNameDetails[2]);
				finishedProductInfoDAO.setProductQuantity(getQuantity());

				// The key is the encrypted form of the whole "id-name-code" string, not of the
				// name part alone.
				finishedProductInfoDAO.setProductKey(EncryptionDecryption.encrypt(getProductName()));
				getFinishedProductInfoList().add(finishedProductInfoDAO);
				// Written back so a newly created list is also kept for later requests.
				getSessionMap().put("finishedProductInfoList", getFinishedProductInfoList());
				// The finished product name is kept, so further components can be added to the
				// same finished product.
				setProductName("");
				setQuantity((float) 0);
				result = "success";
			}
			else
			{
				// Missing login here gives the error result, not the login result.
				addActionMessage("Please Logout and Login again !");
				result = "error";
			}
		}
		else
		{
			addActionMessage("Please Logout and Login again !");
			result = "error";
		}
		return result;
	}

	@Override
	public void validate()
	{

		String actualProductName = "";
		String productId = "";
		String productCode = "";
		try
		{
			// Fewer than three dash parts throws ArrayIndexOutOfBoundsException, and a null name
			// throws NullPointerException; the catch below turns both into one message.
			productId = getProductName().split("-")[0];
			actualProductName = getProductName().split("-")[1];
			productCode = getProductName().split("-")[2];
		}
		catch (Exception e)
		{
			addActionError("Please provide correct product name (with -)! ");
		}
		// Read before the checks and copied into the field at the end, so the form can redisplay
		// the current list.
		List<FinishedProductInfoDAO> productInfoListTest = (List<FinishedProductInfoDAO>) getSessionMap().get("finishedProductInfoList");
		if (!hasActionErrors())
		{
			if (getFinishedProductName() == null || getFinishedProductName().equals(""))
			{
				addActionError("Please provide correct finished product name!");
			}
			else
			{
				try
				{
					// "Bread-B1" has only two parts and is rejected.
					int size = getFinishedProductName().split("-").length;
					if (size < 3)
					{
						addActionError("Please provide correct finished product name!");
					}
				}
				catch (Exception e)
				{
					addActionError("Please provide correct finished product name!");
				}
			}
		}
		if (!hasActionErrors())
		{
			if (getProductName() == null || getProductName().equals(""))
			{
				addActionError("Please provide correct product name!");
			}
			else
			{
				try
				{
					int size = getProductName().split("-").length;
					if (size < 3)
					{
						addActionError("Please provide correct product name!");
					}
				}
				catch (Exception e)
				{
					addActionError("Please provide correct product name!");
				}
			}
		}
		if (!hasActionErrors())
		{
			// The null test must come before the <= 0 comparison, which unboxes the Float.
			if (getQuantity() == null || getQuantity().equals(""))
			{
				addActionError("Please provide correct quantity!");
			}
		}
		if (!hasActionErrors())
		{
			if (getQuantity() <= 0)
			{
				addActionError("Please provide correct quantity!");
			}
		}

		if (!hasActionErrors())
		{
			String isCustomerAdded = "false";
			String customerResult[] = new String[2];
			// Only the first element of the returned array is used, and only the exact string
			// "true" counts as found.
			customerResult = new CheckAlreadyAvailable().checkAvaibility("shop_product_master", "product_name_eng", "NA", actualProductName, getSessionMap());
			isCustomerAdded = customerResult[0];
			if (!isCustomerAdded.equals("true"))
			{
				addActionError("Product name given not found ! Please provide correct product name !");
			}
		}
		if (!hasActionErrors())
		{
			if (productInfoListTest != null)
			{
				if (!productInfoListTest.isEmpty())
				{
					for (FinishedProductInfoDAO productInfoDAO : productInfoListTest)
					{
						// Compares name parts only, so "4-Flour-X" is rejected when
						// "12-Flour-FL01" is already listed.
						if (productInfoDAO.getProductName().equals(getProductName().split("-")[1]))
						{
							addActionError("Product is alredy added to list!");
						}
					}
				}
			}
		}
		if (!hasActionErrors())
		{
			// With finished product "5-Bread-B1" and product "9-Bread-X", the matching name part
			// causes rejection.
			if (actualProductName.equals(getFinishedProductName().split("-")[1]))
			{
				addActionError("Finished product cannot be added to list!");
			}
		}
		// This may be null when nothing has been added yet in this session.
		setFinishedProductInfoList(productInfoListTest);
	}

	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}

	public void setSessionMap(SessionMap<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}

	/**
	 * The SessionAware callback that injects the session map read by both methods.
	 */
	@Override
	public void setSession(Map<String, Object> map)
	{
		sessionMap = (SessionMap<String, Object>) map;
	}

	public HttpSession getSession()
	{
		return session;
	}

	public void setSession(HttpSession session)
	{
		this.session = session;
	}

	public List<FinishedProductInfoDAO> getFinishedProductInfoList()
	{
		return finishedProductInfoList;
	}

	public void setFinishedProductInfoList(List<FinishedProductInfoDAO> finishedProductInfoList)
	{
		this.finishedProductInfoList = finishedProductInfoList;
	}

	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	public String getFinishedProductName()
	{
		return finishedProductName;
	}

	public void setFinishedProductName(String finishedProductName)
	{
		this.finishedProductName = finishedProductName;
	}

	public String getProductName()
	{
		return productName;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public Float getQuantity()
	{
		return quantity;
	}

	public void setQuantity(Float quantity)
	{
		this.quantity = quantity;
	}

}
