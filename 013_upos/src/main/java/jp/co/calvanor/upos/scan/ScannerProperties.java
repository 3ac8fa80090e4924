/*
 * Holds scanner-specific properties on top of CommonProperties: the decode flag and the last
 * scan's raw data, label and type. reset restores each of these to the value its field initializer
 * uses and also disables data events, so after a reset these fields match a new instance.
 */
package jp.co.calvanor.upos.scan;

import jp.co.calvanor.upos.CommonProperties;

public class ScannerProperties  extends CommonProperties{
	public void reset(){
		super.reset();
		m_bDecodeData = false;
		setDataEventEnabled(false);
		m_abyScanData = new byte[0];
		m_abyScanDataLabel = new byte[0];
		m_iScanDataType = 0;
	}
/*********Decode Data********************/
	public synchronized boolean getDecodeData(){
		return m_bDecodeData;
	}
	public synchronized void setDecodeData(boolean bDecode){
		m_bDecodeData = bDecode;
	}
	private boolean m_bDecodeData = false;
/**********Scan Data**************************/
	public synchronized byte[] getScanData(){
		// Returns the stored array itself, not a copy, so a caller that writes into it changes the
		// held scan data.
		return m_abyScanData;
	}
	public synchronized void setScanData(byte[] abyScanData){
		m_abyScanData = abyScanData;
	}
	private byte[] m_abyScanData = new byte[0];
/**********Data Label**************************/
	public synchronized byte[] getScanDataLabel(){
		return m_abyScanDataLabel;
	}
	public synchronized void setScanDataLabel(byte[] abyScanDataLabel){
		m_abyScanDataLabel = abyScanDataLabel;
	}
	private byte[] m_abyScanDataLabel = new byte[0];
/**********Data Type**************************/
	public synchronized int getScanDataType(){
		return m_iScanDataType;
	}
	public synchronized void setScanDataType(int iScanDataType){
		m_iScanDataType = iScanDataType;
	}
	private int m_iScanDataType = 0;
}
