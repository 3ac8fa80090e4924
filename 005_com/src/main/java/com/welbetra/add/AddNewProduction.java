/*
 * Records a production run for the logged-in shop inside a single database transaction. It reads
 * the component products and per-unit quantities of the chosen finished product and deducts
 * production quantity times each from stock. It then finds or creates the product for the finished
 * product, label and cap combination and writes a production header row under the next production
 * id, one detail row per component. Finally it adds the produced quantity to that combination
 * product's stock and commits only if every step succeeded; otherwise it rolls back. Struts calls
 * validate before execute, and setSession supplies the session map that both methods read shop,
 * database and user values from.
 */
package com.welbetra.add;

import com.opensymphony.xwork2.Action;
import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.FinishedProductInfoDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.update.UpdateProductStockDetails;
import com.welbetra.utils.LabelCapProduct;
import com.welbetra.utils.LabelCapProductUtil;
import com.welbetra.utils.LabelCapSchema;
import com.welbetra.utils.PackingMasterOptions;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class AddNewProduction extends ActionSupport implements SessionAware {

	private static final long serialVersionUID = -7316316970430227943L;
	/**
	 * When a user is logged into his account a session map is intialized and items of his account are stored as key-value pair in it.
	 */
	private SessionMap<String,Object> sessionMap;
	/**
	 * Set in execute from getSession(false), so it is null when the request has no session; a new
	 * session is never created here.
	 */
	private HttpSession  session = null;
	
	private String finishedProductId;
	private String    batchId;
	private String productionDateTime;
	private String shift;
	private String productionBy;
	/**
	 * Multiplied by each component's per-unit quantity both for the stock deduction and for the
	 * detail rows.
	 */
	private Float  productionQuantity;
	private String description;
	
	/**
	 * LinkedHashMap keeps the order in which PackingMasterOptions loads the options, so the select
	 * boxes list them in that order.
	 */
	private Map<String,String> finishedProductList = new LinkedHashMap<String, String>();
	private Map<String,String> labelList = new LinkedHashMap<String, String>();
	private Map<String,String> capList = new LinkedHashMap<String, String>();
	private String labelId;
	private String capId;
	

@Override
	public String execute()
	{
		// Stays LOGIN unless the session check below passes.
		String nextPage = Action.LOGIN; //if no session is there stay in the login page
		session = ServletActionContext.getRequest().getSession(false);
		//check whether the session is existing for the session map or not if not then go to login page
		if(session != null && session.getAttribute("login") != null ){
		 
			String shopId   = (String) getSessionMap().get("shopId");
			String shopCode = (String) getSessionMap().get("shopCode");
			
			Date date = new Date();
			// Taken once, before any query, and stored as production_time; the production date
			// comes from the form instead.
			long time = date.getTime();
			Time sqlTime = new Time(time);
			
			Connection conn = null;
			PreparedStatement pstmt = null;
			ResultSet rs    = null;
			String query    = "";
			String db       = (String) getSessionMap().get("db");
			List<FinishedProductInfoDAO> finishedProductsList = new ArrayList<FinishedProductInfoDAO>();
			
			try {	
					// Obtain a Database Connection
				    conn  = GetDBConnection.getDBConnection(db);
				    LabelCapSchema.ensure(getSessionMap());
			
				    // to get the finished product details associated with "finished_product_id"
				    // set auto commit to false
				    conn.setAutoCommit(false); //DO NOT self commit
				    
				    //get all the product details and find-out their quantities 
				    //required for the 'finished_product_quantity'...
				    
				    query = "SELECT "
				    		+ "product_id,product_quantity_required "
				    		+ "FROM shop_finished_product_details_master "
				    		+ "WHERE finished_product_id = ? AND shop_id = ? AND shop_code = ?";
				    pstmt = conn.prepareStatement(query);
				    //set the finished_product_id
				    pstmt.setString(1,getFinishedProductId());
				    pstmt.setString(2,shopId);
				    pstmt.setString(3,shopCode);
				
				    rs    = pstmt.executeQuery();
				    // Each row is one component of the finished product; the list is reused for
				    // deductions and for the detail rows.
				    while(rs.next())
				    {
				    	FinishedProductInfoDAO finishProdInfo = new FinishedProductInfoDAO();
				    	finishProdInfo.setProductId(rs.getString(1));
				    	finishProdInfo.setProductQuantity(rs.getFloat(2));
				    	finishedProductsList.add(finishProdInfo);
				    }
				    
				    //production goes on only when every stock reduction succeeds
				    boolean isProductionQuantityCorrect = !finishedProductsList.isEmpty();
				    
				    
				    // Example: production quantity 50 and product_quantity_required 0.2 deduct 10
				    // from that product. The loop stops at the first failed deduction; deductions
				    // already made are undone by the rollback below.
				    for(FinishedProductInfoDAO singleProductInfo : finishedProductsList)
				    {
				    	boolean isReduced = UpdateProductStockDetails.minusStockToCurrentStock(
				    								  					conn
				    										, 		  getSessionMap()
				    										, 		  singleProductInfo.getProductId()
				    										,		  singleProductInfo.getProductName()
				    										, 		  getProductionQuantity()*singleProductInfo.getProductQuantity()
				    										,         (float) 0
				    										);
				    	if(!isReduced)
				    	{
				    		isProductionQuantityCorrect = false;
				    		break;
				    	}
				    }
				    
				    // Closed here because rs and pstmt are reassigned for the next queries.
				    if(rs != null){
				    	rs.close();
				    	rs = null;
			     	}
	           		if(pstmt != null){
	           			pstmt.close();
	           			pstmt = null;
	           		}
				    
				    LabelCapProduct comboProduct = null;
				    if(isProductionQuantityCorrect)
				    {
				    	// find or create the product for this finished product, label and cap combination
				    	comboProduct = LabelCapProductUtil.findOrCreate(conn, getSessionMap(), getFinishedProductId(), getLabelId(), getCapId());
				    	
				    	//find the production id...
				    	int productionId = 1;
				    	// FOR UPDATE keeps the selected row locked until this transaction commits
				    	// or rolls back. Example: a last production_id of 41 gives 42.
				    	query = "SELECT production_id FROM shop_production_details_master "
				    				+"WHERE shop_id = ? AND shop_code = ? ORDER BY production_id desc LIMIT 1 FOR UPDATE";
				    	pstmt = conn.prepareStatement(query);
				    	pstmt.setString(1,shopId);
				    	pstmt.setString(2,shopCode);
				    	
				    	rs = pstmt.executeQuery();
				    	
				    	// Only the first row is read; the query returns at most one.
				    	while(rs.next())
				    	{
				    		productionId = (rs.getInt(1) + 1);
				    		break;
				    	}
				    	if(rs != null){
				    		rs.close();
				    		rs = null;
				    	}
			           	if(pstmt != null){
			           		pstmt.close();
			           		pstmt = null;
			           	}
					
				    	//entry by...
				    	String userFullName = (String) getSessionMap().get("userFullName");
				    	String entryBy      = "";
				    	String[] splittedUserName = new String[5];
				    	try {
						    	// Keeps the first word of the full name, so "A B" gives "A". If
						    	// the name is null, split throws and the catch stores the name as
						    	// it is.
						    	splittedUserName = userFullName.split(" ");
							entryBy = splittedUserName[0];
				    	}catch(Exception e)
					{
				    		entryBy = userFullName;
					}
				    	// STR_TO_DATE reads the form's date as day-month-year separated by dashes;
				    	// any other format does not match the pattern.
				    	query = "INSERT INTO shop_production_details_master "
				    		+ "(production_id,shop_id,shop_code,finished_product_id,production_date,"
				    		+ "production_time,production_quantity,batch_id,shift,production_by,production_details,entry_by,label_id,cap_id,product_id) "
				    		+ "VALUES (?,?,?,?,STR_TO_DATE(?,'%d-%m-%Y'),?,?,?,?,?,?,?,?,?,?)";
				    	
				    	pstmt = conn.prepareStatement(query);
				    	pstmt.setInt(1, productionId); 
				    	pstmt.setString(2, shopId);
				    	pstmt.setString(3, shopCode);
				    	pstmt.setString(4, getFinishedProductId());
				    	pstmt.setString(5, getProductionDateTime());
				    	pstmt.setTime(6, sqlTime);
				    	pstmt.setFloat(7, getProductionQuantity());
				    	// No null check here because validate rejects a missing batch ID.
				    	pstmt.setString(8, getBatchId().trim().toUpperCase());
				    	pstmt.setString(9, (getShift() == null) ? "" : getShift().trim().toUpperCase() );
					pstmt.setString(10, (getProductionBy() == null) ? "" : getProductionBy().trim().toUpperCase() );
				    	pstmt.setString(11, (getDescription() == null) ? "" : getDescription().trim().toUpperCase());
				    	pstmt.setString(12, entryBy);
				    	// parseInt throws NumberFormatException for non-numeric ids; the generic
				    	// catch below rolls back and reports it.
				    	pstmt.setInt(13, Integer.parseInt(getLabelId()));
				    	pstmt.setInt(14, Integer.parseInt(getCapId()));
				    	pstmt.setInt(15, Integer.parseInt(comboProduct.getProductId()));
				    	int rowInserted = pstmt.executeUpdate();  
				    	
				    	if(rowInserted > 0)
				    	{
						if(pstmt != null){
							pstmt.close();
							pstmt = null;
						}
					 
						// One detail row per component, all under the production id just inserted.
						query = "INSERT INTO production_product_details_master "
						    		+ " ( shop_id,shop_code,production_id,product_id,product_quantity) "
						    		+ "VALUES (?,?,?,?,?)";
					    	pstmt = conn.prepareStatement(query);
						for(FinishedProductInfoDAO singleProductInfo : finishedProductsList)
						{
				          		pstmt.setString(1,shopId);
				          		pstmt.setString(2,shopCode);
							pstmt.setInt(3,productionId);
							pstmt.setInt(4,Integer.parseInt(singleProductInfo.getProductId()));
							// Same quantity that was deducted from that component's stock.
							pstmt.setFloat(5,getProductionQuantity()*singleProductInfo.getProductQuantity());
						
							pstmt.addBatch();
						}
					 	
						//if transaction is sucessfull then add to stock then commit otherwise roll back..
						int inserted[] = pstmt.executeBatch();
						if(inserted.length == finishedProductsList.size())
						{
						 	
							if(pstmt != null){
								pstmt.close();
								pstmt = null;
							}
						 	
							//update finished product stock
							boolean isUpdated = UpdateProductStockDetails.addStockToCurrentStock( 
														      	conn
														    , getSessionMap() 
														    , comboProduct.getProductId()
														    , getProductionQuantity()
														    , (float) 0 
														    );
						 	
							if(isUpdated)
							{
								nextPage = "success";
								// Committed before the session sync so that a sync failure cannot
								// undo the stored production.
								conn.commit();
								try {
									LabelCapProductUtil.syncSessionStock(getSessionMap(), comboProduct, getProductionQuantity());
								} catch (Exception sessionSyncException) {
									// Stock was committed already, so do not break the success flow for in-memory sync issues.
								}
								String successMessage = "Production details added successfully! Product: " + comboProduct.getProductName();
								// Extra text appears only when findOrCreate had to insert a new
								// product.
								if(comboProduct.isNewlyCreated()) {
									successMessage += " New product added in product master.";
								}
								addActionMessage(successMessage);
							}
							else
							{
								nextPage = "error";
								conn.rollback();
								addActionMessage("Production details not added as could not updated finished product stock!");
							}
						}
				    	}
				    	else
				    	{	
				    		// Rolling back also restores the component stock deducted earlier.
				    		conn.rollback();
						nextPage = "error";
						addActionError("Production details not added as could not add prduction details!");
				    	}
				    }
				    else
				    {
				    	conn.rollback();
				    	nextPage = "error";
				    	addActionError("Production details not added as could not update stock quantity correctly! Check Stock details!");
				    }
			 	
			 	
			}catch(SQLException e) {
				// All three handlers set error, roll back and ignore rollback failures so that the
				// original message is the one reported.
				nextPage = "error";
				if(conn != null){
					try {
						conn.rollback();
					} catch (SQLException e1) {
						//Do nothing
					}
				}
				addActionError(e.getErrorCode()+" || "+e.getMessage() +" || "+"Something Went Wrong!");
			}  catch (IOException e) {
				nextPage = "error";
				if(conn != null){
					try {
						conn.rollback();
					} catch (SQLException e1) {
						//Do nothing
					}
				}
				addActionError(e.getMessage()+" || "+e.getCause()+" || "+"Something Went Wrong!");
			} catch (Exception e) {
				nextPage = "error";
				if(conn != null){
					try {
						conn.rollback();
					} catch (SQLException e1) {
						//Do nothing
					}
				}
				addActionError(e.getMessage()+" || "+"Something Went Wrong!");
			}finally{
				// Runs on every path and closes result set, statement, then connection.
				if(rs != null){
			   		try {
						rs.close();
						rs = null;
					} catch (SQLException e) {
						//Do nothing
					}
				}
				if(pstmt != null){
			   		try {
						pstmt.close();
						pstmt = null;
					} catch (SQLException e) {
						// Do nothing
					}
				}
				if(conn != null){
			   		try {
						conn.close();
						conn = null;
					} catch (SQLException e) {
						// Do nothing
					}
				}
			}
		}
		else
		{
			addActionMessage("Please Login First !!!");
			nextPage = Action.LOGIN;
		}
		return nextPage;
	}
/**
 * Each check runs only while no error exists, so at most one of these messages is added. If any
 * error is present, Struts' workflow returns the input result without calling execute.
 */
@Override
	public void validate() 
   {
       	// it will handle automatically to show error
       	if(getFinishedProductId() == null || getFinishedProductId().equals(""))
       		addActionError("Plesae select finished product!");
	if(!hasActionErrors() && (getLabelId() == null || getLabelId().equals("")))
		addActionError("Please select label!");
	if(!hasActionErrors() && (getCapId() == null || getCapId().equals("")))
		addActionError("Please select cap!");
       	if(!hasActionErrors() && (getBatchId() == null || getBatchId().equals("")))
       		addActionError("Please provide batch ID/Number!");
       	if(!hasActionErrors() && (getProductionQuantity() == null || getProductionQuantity().equals("")))
       		addActionError("Please provide correct production quantity!");
 
   	// The option lists are reloaded even when a check failed, so the redisplayed form still has
   	// its select boxes.
   	Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs    = null;
		String query    = "";
		
		String db       = (String) getSessionMap().get("db");
		String shopId   = (String) getSessionMap().get("shopId");
		String shopCode = (String) getSessionMap().get("shopCode");
	
		try {	
			
			conn  = GetDBConnection.getDBConnection(db);
			LabelCapSchema.ensure(getSessionMap());
			// Cleared first so that entries from an earlier load cannot stay in the maps.
			getFinishedProductList().clear();
			getLabelList().clear();
			getCapList().clear();
	   		// get the finished product id (select box)
	   		 
			PackingMasterOptions.loadFinishedProducts(conn, shopId, shopCode, getFinishedProductList());
			PackingMasterOptions.loadLabels(conn, shopId, shopCode, getLabelList());
			PackingMasterOptions.loadCaps(conn, shopId, shopCode, getCapList());

		}catch(SQLException e) {
			addActionError(e.getErrorCode()+" || "+e.getMessage() +" || "+"Something Went Wrong!");
		} catch (IOException e) {
			addActionError(e.getMessage()+" || "+e.getCause()+" || "+"Something Went Wrong!");
		}finally{
			if(rs != null){
		   		try {
					rs.close();
					rs = null;
				} catch (SQLException e) {
					//Do nothing
				}
			}
			if(pstmt != null){
		   		try {
					pstmt.close();
					pstmt = null;
				} catch (SQLException e) {
					// Do nothing
				}
			}
			if(conn != null){
		   		try {
					conn.close();
					conn = null;
				} catch (SQLException e) {
					// Do nothing
				}
			}
		}	
	   
   }
	public String getFinishedProductId() {
		return finishedProductId;
	}
	public void setFinishedProductId(String finishedProductId) {
		this.finishedProductId = finishedProductId;
	}
	
	public String getBatchId() {
		return batchId;
	}
	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}
	public Float getProductionQuantity() {
		return productionQuantity;
	}
	public void setProductionQuantity(Float productionQuantity) {
		this.productionQuantity = productionQuantity;
	}
	
	public Map<String, String> getFinishedProductList() {
		return finishedProductList;
	}
	public void setFinishedProductList(Map<String, String> finishedProductList) {
		this.finishedProductList = finishedProductList;
	}
	public SessionMap<String, Object> getSessionMap() {
		return sessionMap;
	}
	public void setSessionMap(SessionMap<String, Object> sessionMap) {
		this.sessionMap = sessionMap;
	}

	public HttpSession getSession() {
		return session;
	}

	public void setSession(HttpSession session) {
		this.session = session;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getShift() {
		return shift;
	}
	public void setShift(String shift) {
		this.shift = shift;
	}
	public String getProductionBy() {
		return productionBy;
	}
	public void setProductionBy(String productionBy) {
		this.productionBy = productionBy;
	}
	public String getProductionDateTime() {
		return productionDateTime;
	}
	public void setProductionDateTime(String productionDateTime) {
		this.productionDateTime = productionDateTime;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	public Map<String, String> getLabelList() {
		return labelList;
	}

	public void setLabelList(Map<String, String> labelList) {
		this.labelList = labelList;
	}

	public Map<String, String> getCapList() {
		return capList;
	}

	public void setCapList(Map<String, String> capList) {
		this.capList = capList;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public String getCapId() {
		return capId;
	}

	public void setCapId(String capId) {
		this.capId = capId;
	}

	/**
	 * Struts calls this through SessionAware; the cast requires the map it passes to be a
	 * SessionMap.
	 */
	@SuppressWarnings("unchecked")
	public void setSession(Map<String, Object> map) {
		sessionMap = (SessionMap<String, Object>)map;
	}

}
