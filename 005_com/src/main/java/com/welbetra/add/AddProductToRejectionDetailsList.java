/*
 * Collects rejected products into a session list under "rejectionList", one entry per request. The
 * login check uses the "login" key in the session map rather than the HttpSession. validate()
 * first loads the existing list from the session into the field that execute() later appends to.
 * It then checks the date, batch id, three-part "id-name-code" product name, positive quantity and
 * duplicates. execute() builds a RejectionProductListProductDAO, clears the product and quantity,
 * and stores the list back.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.RejectionProductListProductDAO;

import java.util.ArrayList;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddProductToRejectionDetailsList extends ActionSupport implements SessionAware
{
	private static final long				serialVersionUID		= 6208411094853732491L;
	private SessionMap<String, Object>		sessionMap;
	private String							rejectionAddDate;
	private String							batchId;
	private String							productName;
	private Float							quantity;
	/**
	 * Filled from the session by validate(); execute() only creates a new list when that load
	 * found none.
	 */
	private ArrayList<RejectionProductListProductDAO>	rejectionProductList;
	

	@Override
	public String execute()
	{
		
		String result = "login";
		// The login check relies on the injected session map, not the servlet session.
		if(getSessionMap()!=null)
		{
			if(getSessionMap().get("login")!=null)
			{
				if(getRejectionProductList() == null)
				{
					setRejectionProductList(new ArrayList<RejectionProductListProductDAO>());
				}
				RejectionProductListProductDAO rejectionProductListProductDAO = new RejectionProductListProductDAO();
				// "3-Sugar-S2" splits into id 3, name Sugar and code S2; validate() has already
				// required at least three parts.
				String productDetails[]	= getProductName().split("-");
				
				rejectionProductListProductDAO.setRejectionDate(getRejectionAddDate());
				rejectionProductListProductDAO.setBatchId(getBatchId());
				// The unsplit string is kept because validate() compares it to detect duplicates.
				rejectionProductListProductDAO.setProductAllDetails(getProductName());
				rejectionProductListProductDAO.setProductId(productDetails[0]);
				rejectionProductListProductDAO.setProductName(productDetails[1]);
				rejectionProductListProductDAO.setProductCode(productDetails[2]);
				rejectionProductListProductDAO.setQuantity(getQuantity());
				// The date and batch id are left as they are, so successive entries share them.
				setProductName("");
				setQuantity((float) 0);
				getRejectionProductList().add(rejectionProductListProductDAO);
				// Stored under the same key that validate() reads on the next request.
				getSessionMap().put("rejectionList",getRejectionProductList());
				result = "success";
			}
			else
			{
				addActionMessage("Please Logout and Login again !");
				result = "login";
			}
		}
		else 
		{
			addActionMessage("Please Logout and Login again !");
			result = "login";
		}
		return result;
	}

	
	/**
	 * Overrides ActionSupport.validate(). The session list is loaded here, before any check, so
	 * execute() sees earlier entries even though it does not read the session itself.
	 */
	public void validate()
	{
		setRejectionProductList((ArrayList<RejectionProductListProductDAO>) getSessionMap().get("rejectionList"));
		if(getRejectionAddDate() == null || getRejectionAddDate().equals(""))
		{
			addActionError("Please select rejection date!");
		}
		
		if(!hasActionErrors())
		{
			if(getBatchId() == null || getBatchId().equals(""))
			{
				addActionError("Please provide batch Id!");
			}
		}
		if(!hasActionErrors())
		{
			try
			{
				// A null and an empty string get the same message.
				if(getProductName() == null || getProductName().equals(""))
				{
					addActionError("Please provide product name!");
				}
				else 
				{
					int size = getProductName().split("-").length;
					if(size<3)
					{
						addActionError("Please provide correct product name!");
					}
				}
			}
			catch (Exception e)
			{
				addActionError("Please provide correct product name!");
			}
		}
		if(!hasActionErrors())
		{
			// Checked for null first, so the <= 0 comparison never unboxes a null Float.
			if(getQuantity() == null)
			{
				addActionError("Please provide quantity!");
			}
			else if(getQuantity() <= 0)
			{
				addActionError("Please provide correct quantity!");
			}
		}
		if(!hasActionErrors())
		{
			if(getRejectionProductList() != null && getRejectionProductList().size()>=1)
			{
				for(RejectionProductListProductDAO rejectionProductListProductDAO : getRejectionProductList())
				{
					// Compares the whole "id-name-code" string, so the same name with a different
					// id or code is accepted, and a repeated product is rejected even when the
					// batch id differs.
					if(rejectionProductListProductDAO.getProductAllDetails().equals(getProductName()))
					{
						addActionError("This product is already added to list!");
					}
				}
			}
		}
		
		
	}

	public String getRejectionAddDate()
	{
		return rejectionAddDate;
	}
	public void setRejectionAddDate(String rejectionAddDate)
	{
		this.rejectionAddDate = rejectionAddDate;
	}
	public String getBatchId()
	{
		return batchId;
	}
	public void setBatchId(String batchId)
	{
		this.batchId = batchId;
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
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}


	public ArrayList<RejectionProductListProductDAO> getRejectionProductList()
	{
		return rejectionProductList;
	}


	public void setRejectionProductList(ArrayList<RejectionProductListProductDAO> rejectionProductList)
	{
		this.rejectionProductList = rejectionProductList;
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
	 * The SessionAware callback that injects the session map checked by execute() and validate().
	 */
	@Override
	public void setSession(Map<String, Object> map)
	{
		sessionMap = (SessionMap<String, Object>) map;
	}

}
