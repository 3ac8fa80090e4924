/*
 * Keeps a device's statistics counters in memory, saves them to an XML file, and serves the
 * JavaPOS retrieve, update and reset calls against them. Each of those calls follows the same
 * steps under the m_objProperty lock: reload the save file, refresh common properties, and poll
 * device-counted items over the port or fall back to their saved values. It then applies its own
 * change, folds slot 0 of every item into slot 2, and writes the file back. Host-side events such
 * as print counts and key-position changes add into slot 0 between these calls. Device polling
 * sends a command and then waits while notifyPrinterResponse, running on the analyzer's listener
 * thread, stores a matching reply in m_abyResponseData; the power-state and initialization fields
 * shared with that thread cut the wait short. open must run first, and close drops the property
 * store so that later calls return early.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.stat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.BufferOverflowException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BasePrinterResponseAnalyzer;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseEvent;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.ResponseAnalyzerFactory;
import jp.co.calvanor.upos.core.v1_14_0001.stat.StatisticsPropertyConst;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposConst;
import jpos.JposException;

/**
 * The synchronized public methods lock this instance and then m_objProperty. countData, setData,
 * updateItemProperty and countLockPositionChange lock only m_objProperty, so host-side counting
 * does not wait on the instance lock. It still serializes with the read-modify-write blocks, which
 * hold m_objProperty for their whole duration.
 */
public class CommonStatistics implements BaseStatistics, PrinterResponseListener,
	StatisticsInternalConst, StatisticsPropertyConst, StatisticsParserConst
{
	//==========================================
	//			Class private variable
	//==========================================
	//Port Control
	protected BasePortControl				m_objPortControl = null;

	//Initailize
	protected BasePrinterInitialization 	m_objInitialize = null;

	//Response Analyzer
	protected BasePrinterResponseAnalyzer	m_objAnalyzer = null;
	
	//Common Information
	protected StatisticsDataStruct			m_objDataStruct = null;

	//Property
	protected StatisticsProperty			m_objProperty = null;

	//File Name
	protected String						m_strSaveFileName = null;

	//XML Directory
	protected String 						m_strXMLDirectory = null;

	//Time out
	protected long							m_lTransmitTimeout = 1000L;
	
	//Response Data
	protected byte[]						m_abyResponseData = null;
	
	//Output ID
	protected volatile int					m_iOutputID = 0;
	
	//Send Flag
	protected volatile boolean				m_bSendFlag = false;

	//Power goes off?
	protected volatile int					m_iPowerState = 2001;
	
	/**
	 * Highest reset counter seen at the start of an initialization. notifyInitialization compares
	 * incoming counters with it, so an end notice from an older initialization cannot clear
	 * m_bInitialize.
	 */
	protected volatile int					m_iResetCounter = 0;
	
	/**
	 * True while an initialization is in progress. While it is set, waitResponse stops waiting and
	 * readAllDeviceData skips device queries, using the saved slot-2 value instead.
	 */
	protected volatile boolean				m_bInitialize = false;

	//Get device data?
	protected boolean						m_bGetDeviceDataFlag = false;

	//==========================================
	//          BaseStatistics
	//==========================================

	//Open
	public synchronized void open(
			StatisticsDataStruct 	objDataStruct,
			BasePortControl 		objPortControl,
			String[] 				strCategories,
			String					strSaveFileName
	)throws Exception {
		try{
			createInstance(objDataStruct,objPortControl,strCategories,strSaveFileName);
		}
		catch(Exception ex){
			throw ex;
		}
	}

	//Close method
	public synchronized void close(){
		// deleteInstance calls into m_objProperty directly, so close requires that open has
		// created the property store.
		deleteInstance();
	}
	
	/**
	 * An empty statisticsBuffer resets every resettable item of the category and of "Common".
	 * Otherwise the buffer is a comma list of bare item names plus the selectors U_ (UPOS-defined
	 * items) and M_ (Vendor-defined items), validated by checkResetParameter before anything
	 * changes.
	 */
	public synchronized void resetStatistics(
		String strCategory,
		String statisticsBuffer
	)throws JposException
	{
		// When the service is not open, nothing is reset and no exception is raised.
		if(m_objProperty == null) return;
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);
		Vector vParams = null;
		if(statisticsBuffer.length() <= 0)
			vParams = new Vector(0);
		else
			vParams = split(statisticsBuffer,",");
		checkResetParameter(strCategory,vCategoryNames,vParams);
	
		synchronized( m_objProperty ) {
			try{
				// A JposException from reading the save file is absorbed: editInstallDate stamps
				// the install date into this category and the reset continues from the in-memory
				// values.
				readData();
			}
			catch(JposException ex){
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);
			// Device-counted items are refreshed before the reset, so slot 0 holds the current
			// device reading, or the saved value, when it is moved below.
			readAllDeviceData(false);
			Enumeration eProps = m_objProperty.getPropElements();
			while(eProps.hasMoreElements()){
				//Get Element
				ItemProperty objItemProperty = (ItemProperty)eProps.nextElement();
				//Is Category?
				if( !objItemProperty.getCategory().equals(strCategory)
					&& !objItemProperty.getCategory().equals("Common") )
					continue;
				//Select Statistics
				if( !selectResetStatistics(strCategory,objItemProperty.getUserName(),vParams) )
					continue;

				//Cap Reset ?
				if(!objItemProperty.getCapReset()) continue;
			
				//Get Information
				String strTempCategory 	= objItemProperty.getCategory();
				String strTempSystemName= objItemProperty.getSystemName();
				int iCountData = 0;
				long lCountData = 0;
				switch( objItemProperty.getDataType() )
				{
					// For integer items (type 12, read through convertInteger), slot 1 receives
					// the current slot-0 value and slot 2 is counted into it. Slot 2 is then
					// loaded from convertInteger(1) and slot 0 is cleared. Type 13 repeats these
					// steps with longs.
					case 12:
						iCountData = objItemProperty.convertInteger(0);
						m_objProperty.setData(1,strTempCategory,strTempSystemName,iCountData);
						int iSaveData = objItemProperty.convertInteger(2);
						m_objProperty.countData(1,strTempCategory,strTempSystemName,iSaveData);
						int iResetData = objItemProperty.convertInteger(1);
						m_objProperty.setData(2,strTempCategory,strTempSystemName,iResetData);
						m_objProperty.clear(0,strTempCategory,strTempSystemName);
						break;
					case 13:
						lCountData = objItemProperty.convertLong(0);
						m_objProperty.setData(1,strTempCategory,strTempSystemName,lCountData);
						long lSaveData = objItemProperty.convertLong(2);
						m_objProperty.countData(1,strTempCategory,strTempSystemName,lSaveData);
						long lResetData = objItemProperty.convertLong(1);
						m_objProperty.setData(2,strTempCategory,strTempSystemName,lResetData);
						m_objProperty.clear(0,strTempCategory,strTempSystemName);
						break;
					// String items (type 11) copy slot 0 into slot 1 and slot 1 into slot 2
					// without any adding, then clear slot 0.
					case 11:
						m_objProperty.setData(1,strTempCategory,strTempSystemName,objItemProperty.convertString(0));
						m_objProperty.setData(2,strTempCategory,strTempSystemName,objItemProperty.convertString(1));
						m_objProperty.clear(0,strTempCategory,strTempSystemName);
						break;
				}				
			}
			// editSaveData folds what is left in slot 0 into slot 2 for every item, and writeData
			// saves reset and untouched items in a single write.
			editSaveData();
			writeData();
		}
	}

	//Retrieve
	public synchronized String retrieveStatistics(
		String strCategory,
		String statisticsBuffer
	)throws JposException
	{
		// When the service is not open, the method returns an empty string instead of throwing.
		if(m_objProperty == null) return "";
		String strReturn = null;
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);
		// An empty buffer yields an empty Vector here, which selectRetrieveStatistics treats as
		// "retrieve everything".
		Vector vParams = split(statisticsBuffer,",");
		checkRetrieveParameter(strCategory,vCategoryNames,vParams);

		synchronized( m_objProperty ) {
			try{
				readData();
			}
			catch(JposException ex){
				editInstallDate(strCategory);
			}
			setCommonProperties(strCategory);
			readAllDeviceData(false);
			// The XML is built from the refreshed values. The save and write that follow mean a
			// retrieve also checkpoints the current counts to the file.
			strReturn = serializeUPOSXML(strCategory,vCategoryNames,vParams);
			editSaveData();
			writeData();
		}
		return strReturn;
	}

	//Update
	public synchronized void updateStatistics(
		String strCategory,
		String statisticsBuffer
	)throws JposException
	{
		if(m_objProperty == null) return;
		Vector vCategoryNames = m_objProperty.getCategoryUserNames(strCategory);
		Vector vParams = split(statisticsBuffer,",");
		// checkUpdateParameter rejects an empty buffer, so every update names at least one target
		// or a nameless "=value" entry.
		checkUpdateParameter(strCategory,vCategoryNames,vParams);
				
		synchronized( m_objProperty ) {
			try{
				readData();
			}
			catch(JposException ex){
				editInstallDate(strCategory);
			}

			setCommonProperties(strCategory);
			readAllDeviceData(false);
			Enumeration eProps = m_objProperty.getPropElements();
			while(eProps.hasMoreElements()){
				//Get Item
				ItemProperty objItemProperty = (ItemProperty)eProps.nextElement();
				if(!objItemProperty.getCategory().equals(strCategory)
				&& !objItemProperty.getCategory().equals("Common")
				)
				continue;

				String strUserName = objItemProperty.getUserName();
				// The value is looked up for every item but used only for items that pass
				// selectUpdateStatistics. That method applies the same matching rules: a leading
				// '=' entry, U_, M_, or the exact user name.
				String strValue = getEntryValue(strCategory,strUserName,vParams);
				//Select Statistics
				if( !selectUpdateStatistics(strCategory,strUserName,vParams) )
					continue;
				//Cap Update
				if( !objItemProperty.getCapUpdate() )
					continue;

				int iStatisticsID = Integer.parseInt( m_objProperty.getConstID(objItemProperty.getCategory(),objItemProperty.getSystemName()) );
				// The item with constant ID 1011 is kept multiplied by 60. Updating it with "5"
				// stores "300", and getStatisticsData divides by 60 on the way out.
				if(iStatisticsID == 1011)	//Scaled by 60 when stored
				{
					Long objTemp = new Long( Long.parseLong(strValue)*60 );
					strValue = new String( objTemp.toString() );
				}

				//Clear data
				m_objProperty.clear(1,objItemProperty.getCategory(),objItemProperty.getSystemName());
				m_objProperty.clear(2,objItemProperty.getCategory(),objItemProperty.getSystemName());

				//Update Data
				m_objProperty.setData(
					0,
					objItemProperty.getCategory(),
					objItemProperty.getSystemName(),
					strValue
				);
			}
			editSaveData();
			writeData();
		}
	}
	
	//Save Data
	public synchronized void saveStatisticsData(
		String strCategory,
		boolean bRelease
	)
	{
		if(m_objProperty == null) return;
		synchronized( m_objProperty ) {
			//Read Data
			try{
				readData();
			}
			catch(JposException ex){
				editInstallDate(strCategory);
			}
			
			//Set Common Property
			setCommonProperties(strCategory);
			
			// With bRelease true, device-counted items are not queried and take their saved slot-2
			// value. Exceptions from device reading or from writing are swallowed, so this method
			// reports no failure.
			try{
				//Read All Device Data
				readAllDeviceData(bRelease);

				editSaveData();
				writeData();
			}
			catch(JposException e){}
		}
	}
	
	//Count Data
	public void countData(String strCategory,int iStatisticsID,int iValue)
	{
		if(m_objProperty == null) return;
		synchronized( m_objProperty ) {
			boolean bSpecial = false;
			
			// The ID -2001 marks a reset of ID 2001: instead of adding iValue, the code clears
			// slots 1 and 2 and sets slot 0 to "-1". Other negative IDs pass through unchanged.
			if ( iStatisticsID < 0 ) {
				if ( iStatisticsID == -2001 ) {
					iStatisticsID = 2001;
					bSpecial = true;
				}
			}
			
			String strName = m_objProperty.getSystemName(iStatisticsID);
			int iDataType = m_objProperty.getDataType(strCategory,strName);
			//Check 
			if(iDataType != 12) return;		
			String strCountAt = m_objProperty.getCountAt(strCategory,strName);
			//Check Counting Position
			if(strCountAt.equals("Device")) return;	
			if ( !bSpecial ) {
				m_objProperty.countData(0,strCategory,strName,iValue);
			}
			else { //Special ID: reset the value
				m_objProperty.clear(1,strCategory,strName);
				m_objProperty.clear(2,strCategory,strName);
				m_objProperty.setData(0,strCategory,strName,"-1");
			}
		}
	}
		
	//Set Data
	public void setData(
		String strCategory,
		int iStatisticsID,
		String strValue
	)
	{
		if(m_objProperty == null) return;
		synchronized( m_objProperty ) {
			String strName = m_objProperty.getSystemName(iStatisticsID);
			int iDataType = m_objProperty.getDataType(strCategory,strName);
			//Check 
			if(iDataType != 11) return;
			//Save Data
			m_objProperty.setData(0,strCategory,strName,strValue);
		}
	}
	
	//Set Data from Print Struct
	public void setPrintData(StatisticsPrintStruct objPrintStruct)
	{
		if( objPrintStruct == null ) return;
		String strCategory = "POSPrinter";
		// The station index selects which set of IDs receives the character, line and feed counts.
		// Only index 0 also counts paper cuts, index 2 has no feed count, and any other index
		// counts none of these.
		switch( objPrintStruct.getStationIndex() ){
			case 0:
				countData(strCategory,2013,	objPrintStruct.getCharPrintedCount());
				countData(strCategory,2014, objPrintStruct.getLinePrintedCount());
				countData(strCategory,2015,	objPrintStruct.getLineFeedCount());
				countData(strCategory,2008,	objPrintStruct.getRecPaperCutCount());
				break;
			case 1:
				countData(strCategory,2017,		objPrintStruct.getCharPrintedCount());
				countData(strCategory,2018,		objPrintStruct.getLinePrintedCount());
				countData(strCategory,2019,		objPrintStruct.getLineFeedCount());
				break;
			case 2:
				countData(strCategory,2004,		objPrintStruct.getCharPrintedCount());
				countData(strCategory,2005,		objPrintStruct.getLinePrintedCount());
				break;
		}
		// Bar code and stamp counts are added for every station index, including indexes not
		// listed above.
		countData(strCategory,2001, objPrintStruct.getBarCodePrintedCount());
		countData(strCategory,2021,	 objPrintStruct.getStampFireCount());
	}
	
	//Update Item
	public void updateItemProperty(String strCategory,int iStatisticsID,String strItemName,String strValue)
	{
		if(m_objProperty == null) return;
		synchronized(m_objProperty){
			String strName = m_objProperty.getSystemName(iStatisticsID);
			// The numeric ID is translated to the item's system name before delegating, as in the
			// other ID-based entry points.
			m_objProperty.updateItemProperty(strCategory,strName,strItemName,strValue);
		}
	}

	public void notifyInitialization(boolean bStart,int iResetCounter)
	{
		if(bStart)
		{
			// A start registers only if its counter is higher than any seen so far. With 2 stored,
			// a start carrying 3 stores 3 and sets the flag; a second start carrying 3 is ignored.
			if(m_iResetCounter < iResetCounter)
			{
				m_iResetCounter = iResetCounter;
				m_bInitialize = true;
			}
		}
		else
		{
			// An end clears the flag when its counter is at least the stored one. An end carrying
			// 2 after a start carrying 3 leaves the flag set.
			if(m_iResetCounter <= iResetCounter) m_bInitialize = false;
		}
	}
	
	//==========================================
	//          class private method
	//==========================================
	//Entry value
	protected String getEntryValue(String strCategory,String strParaUserName,Vector vParams)
	{
		String strParaSystemName = m_objProperty.convertSystemName(strCategory,strParaUserName);
		Enumeration eParams = vParams.elements();
		String strElement	= "";
		String strUserName	= "";
		String strValue		= "";
		while( eParams.hasMoreElements() ){
			//Get Parameter
			strElement = (String)eParams.nextElement();
			// An entry that starts with '=' has no name and applies to every item, so the text
			// after '=' is returned at once: "=0" yields "0".
			if(strElement.substring(0,1).equals("=")) return strElement.substring(1);
			//Get Pair
			StringTokenizer cp = new StringTokenizer(strElement,"=");
			strUserName = cp.nextToken().trim();
			strValue	= cp.nextToken().trim();
			//Special name?
			if(strUserName.equals("U_")){
				if(m_objProperty.getDefine(strCategory,strParaSystemName).equals("UPOS"))
					return strValue;
				else continue;
			}
			if(strUserName.equals("M_")){
				if(m_objProperty.getDefine(strCategory,strParaSystemName).equals("Vendor"))
					return strValue;
				else continue;
			}
			//Compare 
			if(strParaUserName.equals(strUserName))
				return strValue;
		}			
		// When nothing matches, the method returns the value of the last pair parsed, or "" for
		// empty params. Callers use the result only for items that selectUpdateStatistics accepts.
		return strValue;
	}	

	//Read Data
	protected void readData()throws JposException
	{
		// The save file is m_strXMLDirectory, the platform separator, m_strSaveFileName and
		// ".xml", the same path that writeData builds.
		String strSeparator = System.getProperty("file.separator");		
		synchronized( m_objProperty ){
			m_objProperty.readSaveData(m_strXMLDirectory + strSeparator + m_strSaveFileName + ".xml");
		}	
	}

	//Write Data
	protected void writeData()throws JposException
	{
		String strSeparator = System.getProperty("file.separator");
		synchronized( m_objProperty ){
			m_objProperty.writeSaveData(m_strXMLDirectory + strSeparator + m_strSaveFileName + ".xml");
		}	
	}
	
	//==========================================
	//			Printer Response Listener
	//==========================================
	public void notifyPrinterResponse(PrinterResponseEvent objEvent){
		int iResponseType = objEvent.getResponseType();
		switch(iResponseType){
			// Type 8 carries the power state. Any value other than 2001 makes waitResponse and
			// readAllDeviceData stop querying the device.
			case 8:
				//Power goes off ?
				m_iPowerState = objEvent.getResponseInt();
				break;
			// Type 512 data is taken only while a command is outstanding (m_bSendFlag) and only if
			// it passes the counter check or the printer-ID check. Storing it ends waitResponse's
			// loop, and clearing the flag makes later replies ignored until the next writeData.
			case 512:
				byte[] abyData = objEvent.getResponseByteArray();
				if( m_bSendFlag && checkMaintenanceData(abyData) ){
					m_abyResponseData = objEvent.getResponseByteArray();
					m_bSendFlag = false;
				}
				else if( m_bSendFlag && checkPrinterIDData(abyData) ){
					m_abyResponseData = objEvent.getResponseByteArray();
					m_bSendFlag = false;
				}
				break;
		}	
	}

	//==========================================
	//			Create instance
	//==========================================
	protected void createInstance(
			StatisticsDataStruct 	objDataStruct,
			BasePortControl 		objPortControl,
			String[] 				strCategories,
			String					strSaveFileName
	)throws Exception {
		try{
			// m_objDataStruct must be set first, because the physical name, directory path and
			// UPOS version all come from it.
			m_objDataStruct = objDataStruct;
			//Port control given?
			if( objPortControl != null ) {
				//Store port control
				m_objPortControl = objPortControl;

				//Detect Response Parser
				XMLParser objXMLParser = new XMLParser();
				// The analyzer class names come from the PrinterIO section of the device entry for
				// the physical name. Without a port control no analyzer is created and
				// m_bGetDeviceDataFlag stays false, so device-counted items use saved values.
				objXMLParser.loadDeviceTree(m_objDataStruct.getPhysicalName());
				BaseXMLDeviceInfo objDeviceInfo = objXMLParser.getDeviceInfo(m_objDataStruct.getPhysicalName());
				String strAnalyzeName 		= objDeviceInfo.getValue( "PrinterIO","ResponseAnalyzer");
				String strAnalyzeAssemName 	= objDeviceInfo.getValue( "PrinterIO","ResponseAnalyzerAssem");

				//Create Response Analyzer Instance
				m_objAnalyzer = ResponseAnalyzerFactory.createInstance(
					m_objPortControl,
					strAnalyzeName,
					strAnalyzeAssemName
				);
				m_bGetDeviceDataFlag = true;
			}
			//Save File Name
			m_strSaveFileName = strSaveFileName;

			//Create Property Class
			m_objProperty = new StatisticsProperty();
			//Read Properties
			m_objProperty.readStatisticsProperties(strCategories,m_objDataStruct.getPhysicalName());

			//Create XML Data Directory
			if( m_objDataStruct.getDirecoryPath().equals("") ) {
				// An empty directory path selects the service temporary path for "Statistics".
				String strDirectory = null;
				strDirectory = XMLParser.getServiceTemporaryPath("Statistics");
				m_strXMLDirectory = strDirectory;
			}
			else
				m_strXMLDirectory = m_objDataStruct.getDirecoryPath();
			File file = new File(m_strXMLDirectory);
			try{
				// mkdirs reports failure only through its return value, which is not checked, and
				// a SecurityException is swallowed. A missing directory is therefore not reported
				// here.
				file.mkdirs();
			}
			catch(SecurityException e){
			}

			//Set Maintenance Data Listener
			if( m_objAnalyzer != null ){
				// Subscribes to response types 8 and 512, the two cases that notifyPrinterResponse
				// handles, combined as a bit mask.
				m_objAnalyzer.addPrinterResponseListener(this, 
					8 | 512, false);
			}
			
			//Start Hours Powered Count
			startHoursPoweredCount();
		}
		catch(Exception ex){
			throw ex;
		}
	}

	//Delete Instance
	protected void deleteInstance(){
		//Delete Property Instance
		m_objProperty.deleteConvertList();
		// Setting m_objProperty to null is what makes the public methods return early after close.
		m_objProperty = null;
		//Delete Analyzer Instance
		if( m_objAnalyzer != null ){
			m_objAnalyzer.removePrinterResponseListener(this);
			// The factory instance is released by the same port control that was used to create
			// it.
			ResponseAnalyzerFactory.deleteInstance(m_objPortControl);
		}
	}

	//Check the maintenance data
	protected boolean checkMaintenanceData(byte[] abyData){
		//Start by '_' ?
		if(abyData[0] != 0x5F) return false;
		//Length is 12 byte?
		if(abyData.length > 12) return false;
		//Check for numeric data
		boolean bJudge = true;
		// Bytes between the leading '_' and the last byte must be ASCII digits, and the last byte
		// is not examined. Replies longer than 12 bytes are rejected; "_0042" plus one trailing
		// byte passes.
		for(int i=1;i<abyData.length-1;i++){
			if(abyData[i] < 0x30 || abyData[i] > 0x39){
				bJudge = false;
				break;
			}
		}
		return bJudge;
	}
	
	//Check the printer ID data
	protected boolean checkPrinterIDData(byte[] abyData){

		//Start by '_' ?
		if(abyData[0] != 0x5F) return false;
		//Check for loadable data
		boolean bJudge = true;
		// The frame shape matches the counter check, but the body may be any byte from 0x21 to
		// 0x7F and there is no length limit. A counter reply would therefore pass this check too,
		// so notifyPrinterResponse tries the counter check first.
		for(int i=1;i<abyData.length-1;i++){
			if(abyData[i] < 0x21 || abyData[i] > 0x7F){
				bJudge = false;
				break;
			}
		}
		return bJudge;
	}

	//Create Command
	protected byte[] createCommand(String strCommandData){
		//Split to number
		StringTokenizer objTokenizer = new StringTokenizer(strCommandData, "-");
		// Command text is up to three '-' separated integers. Tokens beyond the third are counted
		// but not parsed, and missing ones stay 0.
		int[]	aiNumber = new int[3];
		int		iCount = 0;
		while (objTokenizer.hasMoreTokens()) {
			if(iCount < aiNumber.length)
				aiNumber[iCount] = Integer.parseInt(objTokenizer.nextToken());
			iCount++;
		}

		//Distinction of Command
		byte[] abyCommand = null;
		// First number 1 builds a command ending in the second number ("1-5" ends with byte 5).
		// First number 2 puts the third number in the next-to-last byte ("2-0-7" gives 7 there).
		// Any other first number returns null, and getDeviceData sends nothing for that token.
		if(aiNumber[0] == 1)
		{
			abyCommand = new byte[]{0x1B, 0x3D, 0x01, 0x1D, 0x49, (byte)aiNumber[1]};
		}
		else if(aiNumber[0] == 2)
		{
			abyCommand = new byte[]{0x1B, 0x3D, 0x01, 0x1D, 0x67, 0x32, 0x00, (byte)aiNumber[2], 0x00};
		}
		return abyCommand;
	}
	
	//Get statistics data
	public String getStatisticsData(
			String strCategory,
			String strSysName
		) throws JposException {
		// An empty stored value falls back to the item's default before scaling is applied.
		String strValue = m_objProperty.getStatisticsData(strCategory,strSysName);
		if( strValue.length() <= 0 )
			strValue = m_objProperty.getDefaultValue(strCategory,strSysName);

		String strID = m_objProperty.getConstID(strCategory,strSysName);
		int iID = Integer.parseInt(strID);
		// ID 1011 is stored multiplied by 60. The division truncates, so a stored "359" reads as
		// "5".
		if(iID == 1011)	//Stored scaled by 60
		{
			Long objTemp = new Long( Long.parseLong(strValue)/60 );
			strValue = new String( objTemp.toString() );
		}
		return strValue;
	}
	
	//Get Device Data
	protected String getDeviceData(String strCategory,String strName) throws JposException {
		String strReturn = "";
		int iCountData = 0;
		String strCommand = m_objProperty.getReadCommand(strCategory,strName);
		// The read command is a comma list of command tokens, and each one is sent and waited for
		// in turn. For example, "2-0-1,2-0-2" sends two commands and sums both replies.
		StringTokenizer cp = new StringTokenizer(strCommand,",");
		String strCommandData = null;
		int iOutputID = 0;
		// Type 2 replies are added together as counters. Any other type keeps the reply text, so
		// the last such reply wins.
		int iCommandType = 2;	//default
		while( cp.hasMoreTokens() ){
			//Get Parameter
			strCommandData = cp.nextToken();
			
			//Command Type
			iCommandType = getCommandType(strCommandData);

			//Create Command
			byte[] abyCommand = createCommand(strCommandData);
			
			if(abyCommand != null)
			{
				//Get new output ID
				iOutputID = getOutputID();

				//Write Data
				writeData(abyCommand,iOutputID);

				//Wait for response
				waitResponse(3000L);
				if(m_abyResponseData != null)
				{
					// Drops the leading '_' and the final byte. A 6-byte reply "_0042" plus a
					// trailing byte gives "0042", which type 2 adds as 42.
					String strTemp = new String(m_abyResponseData,1,m_abyResponseData.length-2);
					if(iCommandType == 2)	//Sum the counters
					{
						int iValue = Integer.parseInt(strTemp);
						iCountData += iValue;
					}
					else
					{
						strReturn = strTemp;
					}
				}
			}
		}
		// Only the last token's type and reply decide the result. If the last command got no
		// reply, the sum is not returned and the result stays "" or holds the last text reply;
		// readAllDeviceData treats "" as no device data.
		if(m_abyResponseData != null && iCommandType == 2)
		{
			strReturn = String.valueOf(iCountData);
		}
		
		return strReturn;
	}
	
	//Get Command Type
	protected int getCommandType(String strCommandData){
		//Split to number
		StringTokenizer objTokenizer = new StringTokenizer(strCommandData, "-");
		int[]	aiNumber = new int[3];
		int		iCount = 0;
		while (objTokenizer.hasMoreTokens()) {
			if(iCount < aiNumber.length)
				aiNumber[iCount] = Integer.parseInt(objTokenizer.nextToken());
			iCount++;
		}

		// Parses the token the same way createCommand does and returns its first number. An
		// unparsable token throws NumberFormatException.
		return aiNumber[0];
	}
	
	//Send Data
	protected void writeData(byte[] abyCommand,int iOutputID)
	{
		//Write Data
		try{
			// Passing this object as the callback ties the send to this listener. m_bSendFlag is
			// raised only after writePort returns without error.
			m_objPortControl.writePort(
				abyCommand,
				abyCommand.length,
				iOutputID,
				1,
				(int)m_lTransmitTimeout,
				this
			);
			m_bSendFlag = true;
		}
		catch(CommControlException ex){
			//Remove Data
			int iType = 3;
			try{
				// On a write failure, the queued output for this ID is removed with remove type 3.
				// Errors from the removal are ignored, and the caller's wait then times out or
				// ends early.
				m_objPortControl.removeData(iType,iOutputID,this);
			}catch(CommControlException e){}
		}	
	}

	//Waiting for response
	protected void waitResponse(long lTimeout)
	{
		// Each wait starts with no reply, so a reply stored for an earlier command cannot end this
		// one.
		m_abyResponseData = null;
		long lEndTime = System.currentTimeMillis()+lTimeout;
		long lWaitTime = lTimeout;
		Object objWait = new Object();		
		synchronized(objWait){
			//Waiting for response or timeout
			while( m_abyResponseData == null )
			{
				// The loop polls every 25 ms. It ends on a reply, a power state other than 2001,
				// an initialization in progress, device polling turned off, or once lTimeout ms
				// have passed.
				if( m_iPowerState != 2001 ) break;
				if(m_bInitialize) break;
				if(!m_bGetDeviceDataFlag) break;
				try{
					objWait.wait(25L);
				}catch(InterruptedException e){}
				lWaitTime = lEndTime - System.currentTimeMillis();
				if(lWaitTime <= 0) break;
			}
		}
	}

	//Split the parameter
	protected Vector split(
		String statisticsBuffer,
		String strToken
	)throws JposException
	{
		Vector vParams = new Vector(0);
		// A null buffer is rejected as an illegal parameter with extended code 1004.
		if(statisticsBuffer == null)	throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		if(statisticsBuffer.length() < 0) return vParams;

		//Parse the parameter
		StringTokenizer objNames = new StringTokenizer(statisticsBuffer,strToken);
		while (objNames.hasMoreTokens()) {
			String strParam = objNames.nextToken().trim();
			vParams.addElement( strParam );
		}
		return vParams;
	}

	//Serialize the upos format xml
	protected String serializeUPOSXML(String strCategory,Vector vNames,Vector vParams)throws JposException
	{
		// There are five levels: the UPOSStat root, the group, the item, and two child levels for
		// key and value output.
		int iMaxLevel = 5;
		String strReturn = "";
		
		//Create XML parser
		StatisticsParser objTextParser = new StatisticsParser(3);
		objTextParser.createEmptyDocument(iMaxLevel);
		objTextParser.createElement(1,"UPOSStat");
		objTextParser.setAttribute(1,"version",m_objDataStruct.getUPOSVersion(true));
		objTextParser.setAttribute(1,"xmlns:xsi","http://www.w3.org/2001/XMLSchema-instance");
		objTextParser.setAttribute(1,"xmlns","http://www.nrf-arts.org/UnifiedPOS/namespace/");
		objTextParser.setAttribute(1,"xsi:schemaLocation","http://www.nrf-arts.org/UnifiedPOS/namespace/ UPOSStat.xsd");

		//Create Parser of property file 
		String strFileName = new String(m_objProperty.getPropFileName());
		// The property file's OutputSequence nodes set the group order and element naming. Each
		// node's Name is the group tag, and a Value of "Node" selects the nested key/value layout.
		StatisticsParser Template = new StatisticsParser(1);
		Template.parseFile(strFileName);
		Template.readRootNode("Statistics");
		Template.moveChildNode("OutputSequence");
		
		//Serialize upos format item
		String strUserName 	= "";
		String strValue 	= "";
		while(Template.hasMoreNodes())
		{
			String strTag = Template.getCurrentAttributeValue("Name");
			String strChildTag = Template.getCurrentAttributeValue("Value");
			String strNameTag = new String("Name");
			String strValueTag = new String("Value");
			// Child entries of a group node may rename the key and value tags, which default to
			// "Name" and "Value".
			while(Template.hasMoreNodeElements())
			{
				if(Template.getCurrentAttributeValue("Name").equals("Name"))
					strNameTag = Template.getCurrentAttributeValue("Value");
				if(Template.getCurrentAttributeValue("Name").equals("Value"))
					strValueTag = Template.getCurrentAttributeValue("Value");
			}

			objTextParser.createElement(2,strTag);

			Enumeration enumNames = vNames.elements();
			while( enumNames.hasMoreElements() ){
				//Get User name
				strUserName = (String)enumNames.nextElement();
				//Get System name
				String strSystemName = m_objProperty.convertSystemName(strCategory,strUserName);
				//Get Value
				strValue = "";
								
				//Compare category
				if( !m_objProperty.getGroup(strCategory,strSystemName).equals(strTag) )
					continue;
				//Select Statistics
				if( !selectRetrieveStatistics(strCategory,strUserName,vParams) )
					continue;
				//Cap Retrieve ?
				if( m_objProperty.getCapRetrieve(strCategory,strSystemName) ){
					strValue = getStatisticsData(strCategory,strSystemName);
				}
				
				if(strChildTag.equals("Node"))
				{
					String strNameKey = m_objProperty.getDefine(strCategory,strSystemName);
					String strChildTagName = Template.getCurrentAttributeValue(strNameKey);
					objTextParser.createElement(3,strChildTagName);
					String strAttribute = Template.getCurrentAttributeValue(strSystemName);
					// Without a template attribute for the system name, key and value are written
					// as child text elements; with one, they become attributes of the name tag.
					if(strAttribute.length() == 0)
					{
						objTextParser.createElement(4,strNameTag);
						objTextParser.createElement(5,"Key");
						objTextParser.setText(5,strUserName);
						objTextParser.appendText(5);
						objTextParser.appendNode(4);
						
						objTextParser.createElement(4,strValueTag);
						objTextParser.createElement(5,"Value");
						objTextParser.setText(5,strValue);
						objTextParser.appendText(5);
						objTextParser.appendNode(4);
					}
					else
					{
						objTextParser.createElement(4,strNameTag);
						objTextParser.setAttribute(4,"Key",strUserName);
						objTextParser.setAttribute(4,strAttribute,strValue);
						objTextParser.appendNode(4);
					}
					objTextParser.appendNode(3);
				}
				else
				{
					// In the flat layout, the element is named after the item's user name and
					// holds the value as text or as the template's attribute.
					objTextParser.createElement(3,strUserName);
					String strAttribute = Template.getCurrentAttributeValue(strSystemName);
					if(strAttribute.length() == 0)
					{
						objTextParser.createElement(4,"Text");
						objTextParser.setText(4,strValue);
						objTextParser.appendText(4);
					}
					else
					{
						objTextParser.setAttribute(3,strAttribute,strValue);
					}
					objTextParser.appendNode(3);
				}
			}	
			objTextParser.appendNode(2);
		}

		objTextParser.appendNode(1);
		String strTemp = objTextParser.serialize("UTF-8");
		// Turns an empty self-closing Value element into an explicit open and close pair. It only
		// matches when a newline follows in the serialized text.
		strReturn = strTemp.replaceAll("<Value/>\n","<Value></Value>\n");
		return strReturn;
	}

	//Check the retrieve parameter
	protected void checkRetrieveParameter(String strCategory,Vector vNames,Vector vParams)throws JposException
	{
		//Empty?
		if(vParams.size() < 1) return;
		
		//Check the parameter
		Enumeration eParams = vParams.elements();
		String strUserName = "";
		// Every entry must be U_, M_ or a user name of the category, and an unknown name throws
		// JPOS_E_ILLEGAL. Repeated names are accepted here.
		while( eParams.hasMoreElements() ){
			//Get Parameter
			strUserName = (String)eParams.nextElement();
			//Check
			if(strUserName.equals("U_"))	continue;
			if(strUserName.equals("M_"))	continue;
			if(vNames.indexOf(strUserName) < 0) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		}
	}
	
	//Check the reset parameter
	protected void checkResetParameter(String strCategory,Vector vNames,Vector vParams)throws JposException
	{
		int iUposCount = 0;
		int iVendorCount = 0;
		
		//Emply?
		if( vParams.size() < 1 ) return;
		
		//Check the parameter
		Enumeration eParams = vParams.elements();
		String strUserName = "";
		String strSystemName = "";
		while( eParams.hasMoreElements() ){
			//Get Parameter
			strUserName = (String)eParams.nextElement();
			// U_ and M_ are only counted in this pass. Every other name must exist in the category
			// and be resettable; a non-resettable item throws JPOS_E_EXTENDED with code 299.
			if(strUserName.equals("U_") || strUserName.equals("M_"))
			{
				if(strUserName.equals("U_")) ++iUposCount;
				if(strUserName.equals("M_")) ++iVendorCount;
				continue;
			}
			
			//Check
			if(vNames.indexOf(strUserName) < 0) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
			strSystemName = m_objProperty.convertSystemName(strCategory,strUserName);						
			if(!m_objProperty.getCapReset(strCategory,strSystemName)) throw new JposException(JposConst.JPOS_E_EXTENDED,299,"The specified value is not resettable.");
		}
	
		//Check the number of upos & vendor category
		if(iUposCount > 1) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		if(iVendorCount > 1) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
			
		//Check for duplicate
		eParams = vParams.elements();
		while( eParams.hasMoreElements() ){
			//Get Parameter
			strUserName = (String)eParams.nextElement();
			if(strUserName.equals("U_") || strUserName.equals("M_")) continue;
			String strSystemName1 = m_objProperty.convertSystemName(strCategory,strUserName);
			//Check Upos Category
			if(m_objProperty.getDefine(strCategory,strSystemName1).equals("UPOS"))
			{
				// Naming a UPOS-defined item together with U_, or a Vendor item together with M_,
				// is illegal. "U_,Cnt" fails when Cnt is UPOS-defined.
				if(iUposCount > 0) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
			}
			//Check Vendor Category
			if(m_objProperty.getDefine(strCategory,strSystemName1).equals("Vendor"))
			{
				if(iVendorCount > 0) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
			}
			//Duplicate Check
			int iFirstIndex = vParams.indexOf( strUserName );
			int iLastIndex = vParams.lastIndexOf( strUserName );
			// A repeated name is illegal because its first and last positions in vParams differ.
			if(iFirstIndex != iLastIndex)
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		}
	}
	
	//Check the update parameter
	protected void checkUpdateParameter(String strCategory,Vector vNames,Vector vParams)throws JposException
	{
		int iUposCount = 0;
		int iVendorCount = 0;
		int iSpaceCount = 0;
		String strUposValue = "";
		String strVendorValue = "";
		String strSpaceValue = "";		

		// Collects only named items, so the duplicate check below ignores reserved words and
		// nameless entries.
		Vector vItemNames = new Vector();
		
		//Empty ?
		if( vParams.size() < 1 ) 
			throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		
		//Check the parameter
		Enumeration eParams = vParams.elements();
		String strElement	= "";
		String strUserName	= "";
		String strValue		= "";
		while( eParams.hasMoreElements() ){
			//Get Parameter
			strElement = (String)eParams.nextElement();
			strUserName = "";
			strValue = "";
			// Reserved words keep the default type 12, so the values of U_, M_ and nameless
			// entries must be numeric.
			int iDataType = 12;
			// An entry beginning with '=' is nameless and counts as the blank reserved word. Other
			// entries must split into exactly two tokens at '=', so "a=1=2" and "a=" fail.
			if(strElement.substring(0,1).equals("="))
			{
				strUserName = "";
				strValue = strElement.substring(1);
				strValue = strValue.trim();
			}
			else
			{
				//Get Pair
				StringTokenizer cp = new StringTokenizer(strElement,"=");
				if(cp.countTokens() != 2)
					throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();
			}
			
			//Reserved word check
			if(strUserName.equals("U_") || strUserName.equals("M_") || strUserName.equals(""))
			{
				String strType = "Numeric";
				if(strUserName.equals("U_"))
				{
					iUposCount++;
					strUposValue = new String(strValue);
				}
				if(strUserName.equals("M_"))
				{
					iVendorCount++;
					strVendorValue = new String(strValue);
				}
				if(strUserName.equals(""))
				{
					iSpaceCount++;
					strSpaceValue = new String(strValue);
				}
			}
			else
			{
				//Contained in the properties
				if( vNames.indexOf( strUserName ) < 0 )
					throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");

				//Get System name
				String strSystemName = m_objProperty.convertSystemName(strCategory,strUserName);

				//Cap update ?
				if( !m_objProperty.getCapUpdate(strCategory,strSystemName) )
					throw new JposException(JposConst.JPOS_E_EXTENDED,299,"The specified value is not updatable.");
				
				//Get Data Type
				iDataType = m_objProperty.getDataType(strCategory,strSystemName);
				//Remember the item name for the duplicate check
				vItemNames.addElement(strUserName);
			}
			
			//Check Value data
			checkValue(strValue);
			//Numeric?
			if( iDataType == 12 || iDataType == 13 )
			{
				// Numeric types 12 and 13 must parse as a non-negative int, so both "-1" and "12x"
				// are rejected.
				int intval = 0;
				//Is Numeric data?
				try{
					intval = Integer.parseInt(strValue);
				}
				catch(NumberFormatException ex)
				{
					throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
				}
				catch(BufferOverflowException ex)
				{
					if(strValue.indexOf("-") > 0) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.",ex);
					intval = Integer.MAX_VALUE;
				}
				
				if(intval < 0) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
			}
			else
			if( iDataType == 11 )
			{
				// String values must be non-empty.
				if(strValue.length() < 1) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
			}
		}
		
		//Check for two or more reserved word
		if(iUposCount > 1) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		if(iVendorCount > 1) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		// Each reserved word, including the nameless form, may appear at most once.
		if(iSpaceCount > 1) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		
		//Check for Duplicate
		eParams = vParams.elements();
		while( eParams.hasMoreElements() )
		{
			//Get Parameter
			strElement = (String)eParams.nextElement();
			strUserName = "";
			strValue = "";
			if(strElement.substring(0,1).equals("="))
			{
				strUserName = "";
				strValue = strElement.substring(1);
			}
			else
			{
				//Get Pair
				StringTokenizer cp = new StringTokenizer(strElement,"=");
				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();
			}
			//Reserved word ?
			if(strUserName.equals("U_") || strUserName.equals("M_") || strUserName.equals("")) continue;
			String strSystemName1 = m_objProperty.convertSystemName(strCategory,strUserName);
			//UPOS category
			if(m_objProperty.getDefine(strCategory,strSystemName1).equals("UPOS"))
			{
				// A nameless value covers both UPOS and Vendor items, so it conflicts with any
				// named item of either define, just as U_ and M_ conflict with items of their own
				// define.
				if(iUposCount > 0 || iSpaceCount > 0) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
			}
			//Vender Category
			if(m_objProperty.getDefine(strCategory,strSystemName1).equals("Vendor"))
			{
				if(iVendorCount > 0 || iSpaceCount > 0) throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
			}
			//Duplicate Check
			int iFirstIndex = vItemNames.indexOf( strUserName );
			int iLastIndex = vItemNames.lastIndexOf( strUserName );
			// Positions come from vItemNames, so only named items are compared: "Cnt=1,Cnt=2"
			// fails.
			if(iFirstIndex != iLastIndex)
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		}
	}
	
	//Check value
	protected void checkValue(String strValue)throws JposException
	{
		// getBytes uses the platform charset. Every byte must lie in 1..127; bytes of 0x80 and
		// above are negative in Java and fail the <= 0 test, so NUL and non-ASCII bytes are
		// rejected.
		byte[] abyValue = strValue.getBytes();
		for(int i=0;i<abyValue.length;i++){
			if(abyValue[i] <= 0 || abyValue[i] > 127)
				throw new JposException(JposConst.JPOS_E_ILLEGAL,1004,"Parameter is illegal.");
		}
	}
	
	//Select reset statistics
	protected boolean selectResetStatistics( String strCategory,String strName, Vector vParams )
	{
		//All reset
		if(vParams.size() <= 0) return true;
		// Entries here are bare names, not name=value pairs. An item is chosen by U_ for UPOS
		// items, by M_ for Vendor items, or by its exact user name.
		String strDefine = m_objProperty.getDefine(strCategory,m_objProperty.convertSystemName(strCategory,strName));

		//Compare upos
		if( vParams.indexOf("U_") >= 0 ){
			if(strDefine.equals("UPOS")) return true;
		}
		//Compare Vendor
		if( vParams.indexOf("M_") >= 0 ){
			if(strDefine.equals("Vendor")) return true;
		}
		//Compare Item Name
		if(vParams.indexOf(strName) >= 0 ) return true;

		return false;
	}
	
	//Select retrieve statistics
	protected boolean selectRetrieveStatistics( String strCategory,String strUserName, Vector vParams )
	{
		String strParaSystemName = m_objProperty.convertSystemName(strCategory,strUserName);
		//All rentrieve
		if(vParams.size() <= 0) return true;
		// Items flagged by getSurely are always included, whatever filter is given.
		boolean bSurely = m_objProperty.getSurely(strCategory,strParaSystemName);
		//Default retrieve ?
		if(bSurely) return true;
		//Category Name
		String strDefine = m_objProperty.getDefine(strCategory,strParaSystemName);
		//UPOS
		if( vParams.indexOf("U_") >= 0 ) {
			if(strDefine.equals("UPOS")) return true;
		}
		//Vendor
		if( vParams.indexOf("M_") >= 0 ) {
			if(strDefine.equals("Vendor")) return true;
		}
		//User Name
		if( vParams.indexOf(strUserName) >= 0 ) return true;
		
		return false;
	}

	//Select update statistics
	protected boolean selectUpdateStatistics( String strCategory,String strParaUserName, Vector vParams )
	{
		// This mirrors getEntryValue's matching, so an item is updated only when that method found
		// a value for it. A leading '=' entry selects every item.
		String strParaSystemName = m_objProperty.convertSystemName(strCategory,strParaUserName);

		String strElement	= "";
		String strUserName	= "";
		String strValue		= "";
		//Parsing
		Enumeration eParams = vParams.elements();
		while( eParams.hasMoreElements() )
		{
			//Get Parameter
			strElement = (String)eParams.nextElement();
			strUserName = "";
			strValue = "";
			if(strElement.substring(0,1).equals("="))
			{
				return true;
			}
			else
			{
				//Get Pair
				StringTokenizer cp = new StringTokenizer(strElement,"=");
				strUserName = cp.nextToken().trim();
				strValue = cp.nextToken().trim();
			}
			//UPOS
			if(strUserName.equals("U_"))
			{
				if(m_objProperty.getDefine(strCategory,strParaSystemName).equals("UPOS"))
					return true;
				else continue;
			}
			//Vendor
			if(strUserName.equals("M_"))
			{
				if(m_objProperty.getDefine(strCategory,strParaSystemName).equals("Vendor"))
					return true;
				else continue;
			}
			//System Name
			if(strParaUserName.equals(strUserName))
				return true;
		}			

		return false;
	}
	
	//Edit Save Data
	protected void editSaveData()throws JposException
	{
		String strCategory = "";
		String strSystemName = "";
 		// Runs over every item of every loaded category, not only the one being accessed. Integer
 		// and long items count slot 0 into slot 2 and clear slot 0, so host counts build up across
 		// saves. String items copy slot 0 to slot 2 and keep slot 0.
 		Enumeration eProps = m_objProperty.getPropElements();
		 
		while(eProps.hasMoreElements()){
			//Get Element
			ItemProperty objProperty = (ItemProperty)eProps.nextElement();
			strCategory	= objProperty.getCategory();
			strSystemName= objProperty.getSystemName();
			
			switch( objProperty.getDataType() )
			{
				case 11:
					m_objProperty.setData(
						2,
						strCategory,
						strSystemName,
						objProperty.convertString(0)
					);
					break;
				case 12:
					m_objProperty.countData(
						2,
						strCategory,
						strSystemName,
						objProperty.convertInteger(0)
					);
					m_objProperty.clear(0,strCategory,strSystemName);
					break;
				case 13:
					m_objProperty.countData(
						2,
						strCategory,
						strSystemName,
						objProperty.convertLong(0)
					);
					m_objProperty.clear(0,strCategory,strSystemName);
					break;
			}
		}
	}

	//Set common property
	protected void setCommonProperties( String strCategory )
	{
		if(m_objProperty == null) return;
		m_objProperty.setCommonProperties(strCategory,m_objDataStruct);
	}
	
	//Read Device Data
	protected void readAllDeviceData(boolean bRelease)throws JposException
	{
		String strData = "";
 		Enumeration eProps = m_objProperty.getPropElements();
		while(eProps.hasMoreElements()){
			//Get Element
			ItemProperty objItemProperty = (ItemProperty)eProps.nextElement();
			//Check for device data
			if(objItemProperty.getCountAt().equals("Device"))
			{
				// For each device-counted item, slot 0 ends up holding either a fresh reading or
				// the saved slot-2 value, and slot 2 is then cleared. As a result, the later count
				// into slot 2 by editSaveData leaves exactly that value.
				strData = "";
				if(!bRelease)
				{
					//Get Device Data
					if(m_iPowerState == 2001 && !m_bInitialize && m_bGetDeviceDataFlag)
						strData = getDeviceData(objItemProperty.getCategory(),objItemProperty.getSystemName());

					//Check Data
					if(m_iPowerState == 2001 && !m_bInitialize && m_bGetDeviceDataFlag && !strData.equals(""))
					{
						//Save Data
						int iID = Integer.parseInt( m_objProperty.getConstID(objItemProperty.getCategory(),objItemProperty.getSystemName()) );
						// A device reading of "5" for ID 1011 is saved as "300", matching the
						// scaled storage.
						if(iID == 1011)	//Scaled by 60 when stored
						{
							Long objTemp = new Long( Long.parseLong(strData)*60 );
							strData = objTemp.toString();
						}
						
						// Without a usable reading (device not polled, polling blocked, or an
						// empty reply), the else branch restores slot 0 from the saved slot-2
						// value.
						m_objProperty.setData(
							0,
							objItemProperty.getCategory(),
							objItemProperty.getSystemName(),
							strData
						);
					}
					else
					{
						//Save Data
						m_objProperty.setData(
							0,
							objItemProperty.getCategory(),
							objItemProperty.getSystemName(),
							objItemProperty.convertString(2)
						);
					}
				}
				else
				{
					//Save Data
					m_objProperty.setData(
						0,
						objItemProperty.getCategory(),
						objItemProperty.getSystemName(),
						objItemProperty.convertString(2)
					);
				}
				//Clear the saved value
				m_objProperty.clear(2,objItemProperty.getCategory(),objItemProperty.getSystemName());
			}
		}
	}

	//Edit Install Date
	protected void editInstallDate(String strCategory)
	{
		// Writes the install date into the item with ID 1010 for the given category. Each
		// read-modify-write calls this when reading the save file fails.
		String strDate = m_objProperty.getInstallDate();
		String strName = m_objProperty.getSystemName(1010);
		m_objProperty.setData(0,strCategory,strName,strDate);
	}

	//Start hours powered count.
	protected void startHoursPoweredCount()
	{
		// Called once at the end of createInstance, after the property store exists.
		m_objProperty.setStartTime();
	}

	//Get output ID
	protected int getOutputID()
	{
		// The counter is incremented before it is returned, so the first command gets ID 1.
		m_iOutputID++;
		return m_iOutputID;
	}
	
	//Write xml
	private void outputSerializeXML(String strSerialize)
	{
		try{
			FileWriter fileWrite = new FileWriter("retrieve_"+m_objDataStruct.getPhysicalName()+".xml");
			fileWrite.write(strSerialize);
			fileWrite.close();
		}
		catch(IOException e){}
	}

	//Count lock position change.
	public void countLockPositionChange(String strCategory,int iKeyPosition)
	{
		if(m_objProperty == null) return;
		synchronized( m_objProperty )
		{
			// Only a change of key position counts, so repeating the same position adds nothing.
			// The new position is stored even when the item turns out not to be countable.
			if ( iKeyPosition == m_objProperty.getKeyPosition() ) return;
			m_objProperty.setKeyPosition( iKeyPosition );

			String strName = m_objProperty.getSystemName(9001);
			int iDataType = m_objProperty.getDataType(strCategory,strName);
			//Check 
			if(iDataType != 12) return;		
			String strCountAt = m_objProperty.getCountAt(strCategory,strName);
			//Check Counting Position
			if(strCountAt.equals("Device")) return;
			m_objProperty.countData(0,strCategory,strName,1);
		}
	}
	
	//Set Get Device Data Flag
 	public void setGetDeviceDataFlag(boolean bGetDeviceDataFlag)
 	{
		// Turning this off makes waitResponse return at once and makes readAllDeviceData use saved
		// values instead of querying the device.
		m_bGetDeviceDataFlag = bGetDeviceDataFlag;
 	}
}
