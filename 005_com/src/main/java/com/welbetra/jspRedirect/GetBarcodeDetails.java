/*
 * Struts action that, for a logged-in session, gathers the values printed on a product barcode
 * label. Struts runs validate first, which rejects a product name with fewer than three
 * dash-separated parts. execute then takes the first part as the product id and looks up its short
 * code in the shop's product table. It fetches the cached barcode details for that code from the
 * session map and reads the supplier and date of the product's newest purchase. The results go
 * into bean properties for the view, and the JDBC resources are closed in the finally block.
 */
package com.welbetra.jspRedirect;

import com.opensymphony.xwork2.ActionSupport;
import com.welbetra.DAO.ProductBarcodeDetailsDAO;
import com.welbetra.db.GetDBConnection;
import com.welbetra.resource.GetListResource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.struts2.dispatcher.SessionMap;
import org.apache.struts2.interceptor.SessionAware;

public class GetBarcodeDetails extends ActionSupport
		implements SessionAware 
{

	private static final long serialVersionUID = 6208411094853732491L;
	private SessionMap<String, Object> sessionMap;
	
	/**
	 * Arrives as a dash-separated string. execute uses only its first part, the product id, and
	 * validate requires at least three parts.
	 */
	private String productName;
	private String quantity;
	private String labelSize;
	private Boolean addCodedPrice;
	private Boolean addSupplierId;
	private Boolean addPurchaseDate;
	private Boolean addMrp;
	
	private String productActualName;
	
	private String codedPrice;
	private String supplierId;
	private String puchaseDate;
	private String headName;
	private String mrpPrice;
	private String productCode;
	
	private String activexobject;
	private String printerName;
	private List<String> labelSizeList=new ArrayList<String>();
	
	public String execute()
	{
		String output="login";
		if( getSessionMap()!=null && getSessionMap().get("login")!=null )
		{
			// With no fraction digits and the default HALF_EVEN rounding, 249.5 formats as "250"
			// and 248.5 as "248". It is used only for the two prices in the coded string.
			DecimalFormat decimalFormat=new DecimalFormat("##");
			// Keeps up to two decimals and drops trailing zeros, so 120.50 becomes "120.5" and
			// 99.0 becomes "99".
			DecimalFormat decimalFormat2 =new DecimalFormat("##.##");
			Connection connection=null;
			PreparedStatement preparedStatement=null;
			ResultSet resultSet=null;
			
			String shopId=(String) getSessionMap().get("shopId");
			String shopCode=(String) getSessionMap().get("shopCode");
			
			String sql="";
			String db=(String) getSessionMap().get("db");
			
			// For "101-Soap-SP01" this gives {"101", "Soap", "SP01"}, and index 0 is bound as the
			// product id in both queries.
			String productDetails[]=getProductName().split("-");
			// Local variable that shadows the productCode field; the field is set from it only
			// after both queries succeed.
			String productCode="";
			
			try 
			{
				connection=GetDBConnection.getDBConnection( db );
				sql="SELECT product_short_code FROM shop_product_master WHERE product_id = ? AND shop_id = ? AND shop_code = ?";
				preparedStatement=connection.prepareStatement(sql);
				preparedStatement.setString(1, productDetails[0]);
				preparedStatement.setString(2, shopId);
				preparedStatement.setString(3, shopCode);
				resultSet=preparedStatement.executeQuery();
				// If no product row matches, productCode stays empty and that empty string is the
				// key used for the map lookup below.
				if( resultSet.next() )
					productCode=resultSet.getString(1);
				
				// The map must already be in the session under barcodeProductDetails, keyed by
				// short code. If the map or its entry is missing, the dereferences below throw and
				// the generic catch turns that into the error result.
				@SuppressWarnings("unchecked") 
				HashMap<String, ProductBarcodeDetailsDAO> productBarcodeDetailMap=(HashMap<String, ProductBarcodeDetailsDAO>) getSessionMap().get("barcodeProductDetails");
				ProductBarcodeDetailsDAO productBarcodeDetailsDAO=productBarcodeDetailMap.get(productCode);
						
				// The first cursor and statement are closed here because the variables are
				// reassigned for the second query, and finally can only close whatever they hold
				// last.
				if( resultSet!=null )
				{
					resultSet.close();
					resultSet=null;
				}
				if( preparedStatement!=null )
				{
					preparedStatement.close();
					preparedStatement=null;
				}
				
				String supplierCode="";
				String purchaseDate="";
				// Joins purchase headers to their product lines on purchase_number and filters
				// both sides by shop and the line by product id. It keeps only the newest
				// purchase, and the date comes back as two-digit day, two-digit month and
				// four-digit year with no separators.
				sql="SELECT pinfo.supplier_id,DATE_FORMAT(pinfo.purchase_date,'%d%m%Y') "
						+"FROM shop_purchase_info_master AS pinfo INNER JOIN shop_purchase_product_info_master AS ppinfo "
						+"ON pinfo.purchase_number = ppinfo.purchase_number "
						+"WHERE pinfo.shop_id = ? AND pinfo.shop_code = ? AND ppinfo.shop_id = ? AND "
						+"ppinfo.shop_code = ? AND ppinfo.product_id = ? ORDER BY pinfo.purchase_date DESC LIMIT 1";
				
				preparedStatement=connection.prepareStatement(sql);
				preparedStatement.setString(1, shopId);
				preparedStatement.setString(2, shopCode);
				preparedStatement.setString(3, shopId);
				preparedStatement.setString(4, shopCode);
				preparedStatement.setString(5, productDetails[0]);
				resultSet=preparedStatement.executeQuery();
				
				// LIMIT 1 makes this run at most once; with no purchase on record, supplier and
				// date stay empty strings.
				while ( resultSet.next() )
				{
					supplierCode=resultSet.getString(1);
					purchaseDate=resultSet.getString(2);
				}
				
				String codePrice="";
				// Concatenates fixed digits with the whole-number sale and purchase prices: sale
				// 250 and purchase 180 give "01" + "250" + "3" + "180" + "27" = "01250318027".
				codePrice="01"+decimalFormat.format( productBarcodeDetailsDAO.getCustomerSalePrice() )
						+"3"+decimalFormat.format( productBarcodeDetailsDAO.getPurchasePrice() )+"27";
				
				// View properties are set only here, after both queries, so any failure above
				// leaves them unset.
				setProductCode(productCode);
				 setSupplierId(supplierCode);
				 setPuchaseDate(purchaseDate);
				 setCodedPrice(codePrice);
				 setMrpPrice( decimalFormat2.format( productBarcodeDetailsDAO.getBarcodeMRP() ) );
				 
				 setProductActualName(productBarcodeDetailsDAO.getProductNameEn());
				 
				 // The shop name for the label heading comes from the session, not from the
				 // database.
				 setHeadName((String)getSessionMap().get("shopnameenglish"));
				
				output="success";
			} 
			catch (SQLException sqlException) 
			{
				// Database failures report the vendor error code and message. Any other exception,
				// such as a null from the session lookups, lands in the next catch.
				sqlException.printStackTrace();
				output="error";
				addActionError(sqlException.getErrorCode()+" || "
						+sqlException.getMessage()+" || Details not found!");
			}
			catch (Exception e) 
			{
				e.printStackTrace();
				output="error";
				addActionError(e.getMessage()+" || Details not found !");
			}
			finally
			{
				// Each close has its own try so one failing close does not skip the rest; close
				// errors are ignored and the connection is closed last.
				if( resultSet!=null )
				{
					try 
					{
						resultSet.close();
						resultSet=null;
					} 
					catch (SQLException sqlException) 
					{
					}
				}
				if( preparedStatement!=null )
				{
					try 
					{
						preparedStatement.close();
						preparedStatement=null;
					} 
					catch (SQLException sqlException) 
					{
					}
				}
				if( connection!=null )
				{
					try 
					{
						connection.close();
						connection=null;
					}
					catch (SQLException sqlException) 
					{
					}
				}
			}
		}
		else
		{
			// Reached when there is no session map or no login key in it.
			addActionMessage("Please Logout and Login again !");
			output="login";
		}
		return output;
	}
	/**
	 * Struts calls this before execute, and any action error it records makes the default workflow
	 * return the input result without running execute.
	 */
	public void validate()
	{
		if(getProductName()==null || getProductName().equals("") )
		{
			addActionError("Please provide correct product name!");
		}
		// Guard so split is never called on a null name that already failed the first check.
		if( ! hasActionErrors() )
		{
			try
			{
				String productD[]=getProductName().split("-");
				// String.split drops trailing empty strings, so "101--" yields one part and
				// "101-Soap" two. Both are rejected, while "101-Soap-SP01" passes.
				if( productD.length < 3 )
					addActionError("Please provide correct product name!");
			}
			catch ( Exception e) 
			{
				addActionError("Please provide correct product name!");
			}
		}
		// Loaded on every validation, even a failing one, so the page shown with the errors still
		// has its label size choices.
		setLabelSizeList( GetListResource.getBarcodeLableSizeList());
	}
	
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getQuantity() {
		return quantity;
	}
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	public String getLabelSize() {
		return labelSize;
	}
	public void setLabelSize(String labelSize) {
		this.labelSize = labelSize;
	}
	public Boolean getAddCodedPrice() {
		return addCodedPrice;
	}
	public void setAddCodedPrice(Boolean addCodedPrice) {
		this.addCodedPrice = addCodedPrice;
	}
	public Boolean getAddSupplierId() {
		return addSupplierId;
	}
	public void setAddSupplierId(Boolean addSupplierId) {
		this.addSupplierId = addSupplierId;
	}
	public Boolean getAddPurchaseDate() {
		return addPurchaseDate;
	}
	public void setAddPurchaseDate(Boolean addPurchaseDate) {
		this.addPurchaseDate = addPurchaseDate;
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
		// Struts injects the session here through SessionAware, and the cast assumes the injected
		// map is a SessionMap. execute reads the login, shop and database keys from it.
		sessionMap=(SessionMap)session;
		
	}
	/**
	 * @return the codedPrice
	 */
	public String getCodedPrice() {
		return codedPrice;
	}
	/**
	 * @param code the codedPrice to set
	 */
	public void setCodedPrice(String code) {
		this.codedPrice = code;
	}
	/**
	 * @return the supplierId
	 */
	public String getSupplierId() {
		return supplierId;
	}
	/**
	 * @return the headName
	 */
	public String getHeadName() {
		return headName;
	}
	
	/**
	 * @return the mrpPrice
	 */
	public String getMrpPrice() {
		return mrpPrice;
	}
	/**
	 * @param mrpPrice the mrpPrice to set
	 */
	public void setMrpPrice(String mrpPrice) {
		this.mrpPrice = mrpPrice;
	}
	/**
	 * @param headName the headName to set
	 */
	public void setHeadName(String headName) {
		this.headName = headName;
	}
	/**
	 * @return the productCode
	 */
	public String getProductCode() {
		return productCode;
	}
	/**
	 * @param productCode the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}
	
	/**
	 * @param supplier the supplierId to set
	 */
	public void setSupplierId(String supplier) {
		this.supplierId = supplier;
	}
	
	/**
	 * @return the puchaseDate
	 */
	public String getPuchaseDate() {
		return puchaseDate;
	}
	/**
	 * @return the addMrp
	 */
	public Boolean getAddMrp() {
		return addMrp;
	}
	/**
	 * @param addMrp the addMrp to set
	 */
	public void setAddMrp(Boolean addMrp) {
		this.addMrp = addMrp;
	}
	/**
	 * @param puchaseDate the puchaseDate to set
	 */
	public void setPuchaseDate(String puchaseDate) {
		this.puchaseDate = puchaseDate;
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
	 * @return the productActualName
	 */
	public String getProductActualName() {
		return productActualName;
	}
	/**
	 * @param productActualName the productActualName to set
	 */
	public void setProductActualName(String productActualName) {
		this.productActualName = productActualName;
	}
	/**
	 * @return the activexobject
	 */
	public String getActivexobject() {
		return activexobject;
	}
	/**
	 * @param activexobject the activexobject to set
	 */
	public void setActivexobject(String activexobject) {
		this.activexobject = activexobject;
	}
	/**
	 * @return the printerName
	 */
	public String getPrinterName() {
		return printerName;
	}
	/**
	 * @param printer the printerName to set
	 */
	public void setPrinterName(String printer) {
		this.printerName = printer;
	}
	
	
}
