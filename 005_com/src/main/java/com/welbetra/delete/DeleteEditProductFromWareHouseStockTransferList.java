/*
 * Removes one product, matched by exact name, from the warehouse stock transfer list kept in the
 * session, and writes the list and transfer header back. Before removing it, the product's full
 * details and quantity are copied into action properties, along with the header's date, entry user
 * and warehouse names, so the view can show the removed line ready for re-entry. The warehouse
 * choice map is filled from the godown list plus a Main entry on every logged-in call. Nothing is
 * written to a database here; the header's saved flag is cleared so the change must be saved
 * again.
 */
package com.welbetra.delete;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.WareHouseStockTransferInfoDAO;
import com.welbetra.DAO.WareHouseStockTransferProductDetailsDAO;
import com.welbetra.resource.GetListResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class DeleteEditProductFromWareHouseStockTransferList extends ActionSupport implements SessionAware
{
	private static final long serialVersionUID = 2226753763153688443L;
	private SessionMap<String, Object> sessionMap;
	private String addSideBarJs;
	private String productName;
	private String Date;
	private Float quantity;
	private boolean warehouseStockTransferEntrySaved;
	private String fromWarehouseName;
	private String toWarehouseName;
	private String fromType;
	private String toType;
	private String entryBy;
	
	/**
	 * Display map of selectable warehouses, filled fresh in execute from the godown list with an
	 * added Main key.
	 */
	private Map<String, String> warehouseList=new HashMap<String, String>();
	
	private WareHouseStockTransferInfoDAO warehouseStockTransferInfoDAO=null;
	private ArrayList<WareHouseStockTransferProductDetailsDAO> warehouseStockTransferProductDAOList=null;
	private String productNameToDelete;
	private String key;
	
	
	/**
	 * Returns LOGIN, ERROR or SUCCESS, and SUCCESS only after a product was actually removed.
	 */
	public String execute()
	{
		// Without a session or a login entry the request goes to LOGIN, and nothing is read or
		// changed.
		if(sessionMap!=null && sessionMap.get("login")!=null)
		{
			try
			{	
				// Filled before any checks, so the warehouse choices are available even when an
				// error result is returned below.
				warehouseList.putAll(GetListResource.getGodownList(sessionMap));
				warehouseList.put("Main", "Main");
				
				// Retrieve current warehouse transfer info from session
				warehouseStockTransferInfoDAO = (WareHouseStockTransferInfoDAO) sessionMap.get("wareHouseStockTransferInfoDao");
				
				// Retrieve current product list from session
				ArrayList<WareHouseStockTransferProductDetailsDAO> tempProductList = 
					(ArrayList<WareHouseStockTransferProductDetailsDAO>) sessionMap.get("wareHouseStockTransferProductDAOList");
				
				warehouseStockTransferProductDAOList = tempProductList;
				
				// A missing header is an error, while a missing product list is treated as empty,
				// which then leads to the not-found error for any name.
				if(warehouseStockTransferInfoDAO == null)
				{
					addActionError("No warehouse stock transfer info found!");
					return ERROR;
				}
				
				if(warehouseStockTransferProductDAOList == null)
				{
					warehouseStockTransferProductDAOList = new ArrayList<>();
				}
				
				// Remove the product with matching name
				if(productNameToDelete != null && !productNameToDelete.trim().isEmpty())
				{
					// Find the product first
					int removeIndexCount = -1;
					// The name must not be blank, but it is compared untrimmed, so " Cement" will
					// not match "Cement". The search stops at the first match, so when names
					// repeat only the earliest entry is removed; null entries and null names are
					// skipped.
					for(int i = 0; i < warehouseStockTransferProductDAOList.size(); i++)
					{
						WareHouseStockTransferProductDetailsDAO infoDAO = warehouseStockTransferProductDAOList.get(i);
						if(infoDAO != null && infoDAO.getProductName() != null)
						{
							if(productNameToDelete.equals(infoDAO.getProductName()))
							{
								removeIndexCount = i;
								break;
							}
						}
					}
					
					// When no product matches, the session is left untouched.
					if(removeIndexCount == -1)
					{
						addActionError("Product not found in the list!");
						return ERROR;
					}
					
					// Store data before removal for potential re-addition
					WareHouseStockTransferProductDetailsDAO dao = warehouseStockTransferProductDAOList.get(removeIndexCount);
					// Must be read before remove, since removal shifts later entries down into
					// this index.
					setProductName(dao.getProductAllDetails());
					setQuantity(dao.getQuantity());
					
					// Remove the product
					warehouseStockTransferProductDAOList.remove(removeIndexCount);
					
					setDate(warehouseStockTransferInfoDAO.getDate());
                    setEntryBy(warehouseStockTransferInfoDAO.getEntryBy());
                    // Both ends are always reported as Godown, whatever the header holds.
                    setFromType("Godown");
                    setToType("Godown");

                    // Default empty source/destination warehouse to "Main"
                    String fromName = warehouseStockTransferInfoDAO.getFromWarehouseName();
                    // A null or blank name becomes Main, the key also added to warehouseList, so
                    // the form's selection has a matching option.
                    if (fromName == null || fromName.trim().isEmpty()) {
                            fromName = "Main";
                    }
                    setFromWarehouseName(fromName);

                    String toName = warehouseStockTransferInfoDAO.getToWarehouseName();
                    if (toName == null || toName.trim().isEmpty()) {
                            toName = "Main";
                    }
                    setToWarehouseName(toName);

					// Mark the entry as not saved
					warehouseStockTransferInfoDAO.setWarehouseStockTransferEntrySaved(false);
					// Cleared on both the header and the action property so the session copy and
					// the rendered page agree.
					setWarehouseStockTransferEntrySaved(false);
					
					// Both are put back under the same keys they were read from.
					sessionMap.put("wareHouseStockTransferInfoDao", warehouseStockTransferInfoDAO);
					sessionMap.put("wareHouseStockTransferProductDAOList", warehouseStockTransferProductDAOList);
					
					addActionMessage("Product Details removed successfully!");
				}
				else
				{
					addActionError("Product to delete not found!");
					return ERROR;
				}
			}
			catch(Exception e)
			{
				// A failed cast of a session value also ends here as ERROR.
				e.printStackTrace();
				addActionError("Product details not removed! Please try again!");
				return ERROR;
			}
		}
		else
		{
			addActionMessage("Please Logout and Login again !");
			return LOGIN;
		}
		return SUCCESS;	
	}


	public String getAddSideBarJs() {
		return addSideBarJs;
	}

	public void setAddSideBarJs(String addSideBarJs) {
		this.addSideBarJs = addSideBarJs;
	}
	
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName) {
        this.productName = productName;
    }
   
    public String getDate() {
        return Date;
    }
    public void setDate(String date) {
        Date = date;
    }
   
    public Float getQuantity() {
        return quantity;
    }
    public void setQuantity(Float quantity) {
        this.quantity = quantity;
    }
   
    public String getEntryBy() {
        return entryBy;
    }
    public void setEntryBy(String entryBy) {
        this.entryBy = entryBy;
    }
   
    public String getFromType() {
        return fromType;
    }
    public void setFromType(String fromType) {
        this.fromType = fromType;
    }
   
    public String getToType() {
        return toType;
    }
    public void setToType(String toType) {
        this.toType = toType;
    }
   
	public boolean isWarehouseStockTransferEntrySaved() {
		return warehouseStockTransferEntrySaved;
	}


	public void setWarehouseStockTransferEntrySaved(boolean warehouseStockTransferEntrySaved) {
		this.warehouseStockTransferEntrySaved = warehouseStockTransferEntrySaved;
	}


	public String getFromWarehouseName() {
		return fromWarehouseName;
	}


	public void setFromWarehouseName(String fromWarehouseName) {
		this.fromWarehouseName = fromWarehouseName;
	}


	public String getToWarehouseName() {
		return toWarehouseName;
	}


	public void setToWarehouseName(String toWarehouseName) {
		this.toWarehouseName = toWarehouseName;
	}


	public Map<String, String> getWarehouseList() {
		return warehouseList;
	}


	public void setWarehouseList(Map<String, String> warehouseList) {
		this.warehouseList = warehouseList;
	}


	public WareHouseStockTransferInfoDAO getWarehouseStockTransferInfoDAO()
	{
		return warehouseStockTransferInfoDAO;
	}


	public void setWarehouseStockTransferInfoDAO(WareHouseStockTransferInfoDAO warehouseStockTransferInfoDAO)
	{
		this.warehouseStockTransferInfoDAO = warehouseStockTransferInfoDAO;
	}


	public ArrayList<WareHouseStockTransferProductDetailsDAO> getWarehouseStockTransferProductDAOList()
	{
		return warehouseStockTransferProductDAOList;
	}


	public void setWarehouseStockTransferProductDAOList(ArrayList<WareHouseStockTransferProductDetailsDAO> warehouseStockTransferProductDAOList)
	{
		this.warehouseStockTransferProductDAOList = warehouseStockTransferProductDAOList;
	}


	public String getProductNameToDelete() {
		return productNameToDelete;
	}


	public void setProductNameToDelete(String productNameToDelete) {
		this.productNameToDelete = productNameToDelete;
	}


	public String getKey() {
		return key;
	}


	public void setKey(String key) {
		this.key = key;
	}


	public SessionMap<String, Object> getSessionMap()
	{
		return sessionMap;
	}


	public void setSessionMap(SessionMap<String, Object> sessionMap)
	{
		this.sessionMap = sessionMap;
	}


	@Override
	public void setSession(Map<String, Object> session)
	{
	    // Struts calls this with the session map before execute, and the cast expects the
	    // container to supply a SessionMap.
	    this.sessionMap = (SessionMap<String, Object>) session;
	}


	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}
	
}
