/*
 * Configures the scanner service for one model: it sets the descriptive strings, fills the base
 * class's symbology tables from configuration and builds its statistics record. m_astrKey,
 * m_astrDefaultKey and m_aiType are parallel arrays of 29 entries matched by index, so adding a
 * symbology means extending all three at the same position. initializeDeviceConfig pairs each
 * resolved symbology ID with its type in m_avSymbologyInfo[0] and [1].
 */
package jp.co.calvanor.upos.scan;

import jp.co.calvanor.upos.stat.StatisticsDataStruct;

import jpos.JposException;

public class ZE84RMSMVService extends CommonScannerService{
	public ZE84RMSMVService(){
		super();
		m_strDeviceServiceDescription = "Panasonic ZE-84RMSMV Scanner Service Driver, Copyright(c) Sample Devices Ltd 1999-2007";
		m_strPhysicalDeviceDescription = "Panasonic ZE-84RMSMV Scanner";
		m_strPhysicalDeviceName = "ZE-84RMSMV";
		m_iDevelopmentStart = 2006;
	}
	protected String m_astrKey[] = {
		"UPCA","UPCE","EAN8","EAN13","TF","ITF",
		"Codabar","CODE39","CODE93","CODE128",
		"UPCAS","UPCES","UPCD1","UPCD2","UPCD3","UPCD4","UPCD5",
		"EAN8S","EAN13S","EAN128",
		"OCRA","OCRB","CCA","CCB","CCC","RSSE","RSS14",
		"PDF417","MAXICODE"
	};
	/**
	 * Only eleven entries have a default (the first ten keys and UPCD3); the others are registered
	 * only when configured.
	 */
	protected String m_astrDefaultKey[] = {
		"A","E","FF","F","H","I",
		"N","M","L","K",
		"","","","","D3","","",
		"","","",
		"","","","","","","",
		"",""
	};
	// Scan data types, in the same order as m_astrKey
	protected int m_aiType[] = {
		101,102,
		103,104,
		105,106,
		107,108,
		109,110,
		111,112,
		113,114,
		115,116,
		117,118,
		119,120,
		121,122,
		151,152,
		153,132,
		131,201,
		202
	};

	protected void initializeDeviceConfig() throws JposException{
		String strValue = null;
		String strSymbologyID = null;
		byte[] abySymbologyID = null;

		for(int i=0;i<m_astrKey.length;i++){
			try{
				strValue = m_objEntry.getStringValue(m_astrKey[i]);
				// An empty configured value falls back to the default ID. A null value throws here
				// and, like any other failure, is caught below, so only that key is skipped and
				// the loop continues.
				if(strValue.length() == 0){
					strSymbologyID = m_astrDefaultKey[i];
				}else{
					abySymbologyID = parseBytes(strValue);
					strSymbologyID = new String(abySymbologyID);
				}
				// Keys whose resolved ID is empty add nothing, so the two lists stay aligned with
				// each other but not with m_astrKey. Types 101 to 104 here are the ones
				// ScanDataDecoder.checkDigit extends.
				if((strSymbologyID != null) && (!strSymbologyID.equals(""))){
					m_avSymbologyInfo[0].add(strSymbologyID);
					m_avSymbologyInfo[1].add(new Integer(m_aiType[i]));
				}
			}catch(Exception e){
				//Not found config data.
				//Nothing to do.
			}
		}
	}
	protected void initializeDeviceProperties() throws JposException{
		//nothing to do.
		//Override the CommonScannerService.initializeDeviceProperties
	}
	protected void createDataStruct(String strClassName,String strAssemName,String strSerialNumber,String strFirmwareVersion,int iPortType){
		if(m_objStatisticsStruct != null)
			m_objStatisticsStruct = null;
		// Each call replaces any earlier statistics record with a fresh one.
		m_objStatisticsStruct = new StatisticsDataStruct();
		m_objStatisticsStruct.setClassName(strClassName);
		m_objStatisticsStruct.setAssemName(strAssemName);
		// The physical name is the device name with the suffix _Scanner.
		m_objStatisticsStruct.setPhysicalName(m_strPhysicalDeviceName+"_Scanner");
		m_objStatisticsStruct.setUPOSVersion(m_strUPOSVersion);
		m_objStatisticsStruct.setSerialNumber(strSerialNumber);
		m_objStatisticsStruct.setFirmwareVersion(strFirmwareVersion);
		m_objStatisticsStruct.setPortType(iPortType);
	}
}
