/*
 * Splits a raw scan string into label and type by matching symbology-ID prefixes, and appends a
 * computed check digit for four numeric symbologies. setSymbologyInfo must be called before
 * decodeData for any prefix matching; without it, the label is the whole input and the type stays
 * 0. Each decodeData call first clears the previous result. The getters return the stored strings
 * as bytes in the platform's default charset.
 */
package jp.co.calvanor.upos.scan.decode;

import java.util.Iterator;

public class ScanDataDecoder implements BaseScanDataDecoder{


	public ScanDataDecoder() {
		return;
	}
	
	public synchronized void decodeData(String Data) throws ScanDataDecoderException {
		int SymbologyLen ;
		SymbologyValue SymbolValue = null ;
		Iterator iterator;
		
		reset();
		if( Data == null || Data.equals("") )
		{
			return ;
		}
		/*set ScanData*/
		m_strScanData = Data.toString();
		/*set ScanDataLabel and ScanDataType*/
		m_strScanDataLabel = Data.toString();
		// Do it if Symbology has been set
		if( m_objSymbolInfo == null )
		{
			return;
		}
		iterator = m_objSymbolInfo.iterator() ;
		SymbologyLen = 0;
		while(iterator.hasNext())
		{
			SymbolValue = (SymbologyValue)iterator.next();
			
			// Entries are tried in iterator order and the first matching prefix wins. A
			// SymbologyInfo list keeps longer IDs ahead of shorter ones, so with IDs F and FF the
			// data FF123 matches FF, giving label 123.
			if( Data.startsWith(SymbolValue.getSymbologyID()))
			{
				SymbologyLen = SymbolValue.getSymbologyID().length() ;
				m_strScanDataLabel = Data.substring(SymbologyLen) ;
				m_iScanDataType = SymbolValue.getType();
				break;
			}
		}
		iterator = null;
		
		// if covering SymbologyType, 
		// whether to calculate the check digit  
		if( m_iScanDataType != 0 )
		{
			m_strScanDataLabel = checkDigit(m_strScanDataLabel, m_iScanDataType);
		}
		
		return;
	}
	
	
	public synchronized byte[] getScanData() {
		if(m_strScanData.equals("")){
			return new byte[0];
		}
		return m_strScanData.getBytes();
	}
	public synchronized byte[] getScanDataLabel() {
		if(m_strScanDataLabel.equals("")){
			return new byte[0];
		}
		return m_strScanDataLabel.getBytes();
	}
	
	public synchronized int getScanDataType() {
		return m_iScanDataType;
	}
	/**
	 * Stores nothing: only 0 is accepted here and only 1 by setDigitEnable, and any other setting
	 * is rejected with code 2.
	 */
	public synchronized void setSetting(int iSetting) throws ScanDataDecoderException {
		if(iSetting !=  0){
			throw(new ScanDataDecoderException(2));
		}
		return;
	}
	public synchronized void setDigitEnable(int iEnable) throws ScanDataDecoderException {
		if(iEnable !=  1){
			throw(new ScanDataDecoderException(2));
		}
	}
	public synchronized void setSymbologyInfo(BaseSymbologyInfo objSymbol) throws ScanDataDecoderException {
		if(objSymbol == null ){
			throw(new ScanDataDecoderException(2));
		}
		// Stores a copy, so later changes to the caller's object do not affect decoding. If
		// SymbologyInfo.cloneObject fails it returns null, and decodeData then skips prefix
		// matching.
		m_objSymbolInfo = objSymbol.cloneObject() ;
	}
	
	protected void reset(){
		m_strScanData = "";
		m_strScanDataLabel = "";
		m_iScanDataType = 0 ;
		
		return;
	}
	
	protected String checkDigit(String strData, int iType )
	{
		int			i, iWk, iCnt, iLength, iKetasu = -1;
		int[]		aiMul = {3,1} ;
		int			iCheckDigit ;
		char[]		acWk = null;
		
		if((strData == null) || (strData.equals("")))
		{
			return "";
		}
		iLength = strData.length();
		switch(iType)
		{
		case 101 :	// UPC-A
			iKetasu = 11;
			break;
		case 102 :	// UPC-E
			iKetasu = 6;
			break;
		case 103 :	// EAN-8
			iKetasu = 7;
			break;
		case 104 :	// EAN-13
			iKetasu = 12;
			break;
		//Other SymbologyType
		default:
			return strData;
		}
		// A string that is not exactly the payload length, such as a UPC-A that already carries
		// its digit, is returned unchanged.
		if(iLength != iKetasu)
		{	
			return strData;
		}
		// UPC-E is weighted over its expanded UPC-A form; the six digits are restored before
		// the digit is appended.
		String strLabel = strData;
		if(iType == 102)
		{
			strData = expandUpcE(strData);
			iLength = strData.length();
		}
		acWk = strData.toCharArray();
		iCnt = 0;
		// Weights run from the rightmost digit as 3, 1, 3, and so on. For example, UPC-A
		// 03600029145 sums to 58; 58 % 10 = 8, so the check digit is 10 - 8 = 2, giving
		// 036000291452.
		for( i = 0 ; i < iLength ; i++)
		{
			iWk = iLength - 1 - i;
			iCnt += (acWk[iWk]-'0')*aiMul[i%2];
		}
		iCheckDigit = (iCnt % 10);
		if(iCheckDigit != 0){
			iCheckDigit = 10 - iCheckDigit;
		}
		
		if(iType == 102)
		{
			// Restores the original six digits so the label keeps its UPC-E form: 123456 is
			// weighed as 01234500006, which sums to 45, so the result is 1234565.
			strData = strLabel;
		}
		strData = strData+String.valueOf(iCheckDigit);
		
		return strData ;
	}
	
	// Expands six UPC-E digits (number system 0) to the eleven digits of UPC-A
	private static String expandUpcE(String strData)
	{
		char cLast = strData.charAt(5);
		// The sixth digit chooses where the zeros go, and every branch yields eleven characters.
		// The default branch covers 5 to 9 and any non-digit, so 123456 becomes 01234500006.
		switch(cLast)
		{
		case '0':
		case '1':
		case '2':
			return "0" + strData.substring(0, 2) + cLast + "0000" + strData.substring(2, 5);
		case '3':
			return "0" + strData.substring(0, 3) + "00000" + strData.substring(3, 5);
		case '4':
			return "0" + strData.substring(0, 4) + "00000" + strData.charAt(4);
		default:
			return "0" + strData.substring(0, 5) + "0000" + cLast;
		}
	}
	
	
	
	
	protected BaseSymbologyInfo m_objSymbolInfo = null;
	protected String m_strScanData = "";
	protected String m_strScanDataLabel = "";
	protected int m_iScanDataType = 0 ;
}
