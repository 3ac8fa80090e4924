/*
 * Decodes a raw scan string by matching its leading symbology ID against a private copy of a
 * symbology table. The whole string is kept as data and the text after the ID as label, and
 * UPC/EAN labels one digit short get a modulo-10 check digit appended. setSymbologyInfo must come
 * before decodeData for any type to be found; without a table the label equals the data and the
 * type stays 0. Every public method synchronizes on the instance, and the getters report the last
 * decode.
 */
package jp.co.calvanor.upos.scan.decode;

import java.util.Iterator;

public class ScanDataDecoder implements BaseScanDataDecoder {

	/**
	 * Results of the last decodeData call; reset() restores these defaults before each decode.
	 */
	protected String			m_strScanData			= "";
	protected String			m_strScanDataLabel		= "";
	protected int				m_iScanDataType			= 0;
	/**
	 * Copy of the caller's table, kept across decodes; null until setSymbologyInfo succeeds.
	 */
	protected BaseSymbologyInfo	m_objSymbolInfo			= null;
    
    /**
     * Starts from reset state, so a null or empty input clears results left by an earlier decode.
     */
    public synchronized void decodeData(String strRawData) throws ScanDataDecoderException{
        reset();
        
        if((strRawData == null) || strRawData.equals("")){
            return;
        }

        m_strScanData = strRawData.toString();
        m_strScanDataLabel = strRawData.toString();
        
        if(m_objSymbolInfo == null){
            return;
        }
        
        Iterator objIterator = m_objSymbolInfo.iterator();
        SymbologyValue objValue = null;
        int iSymbologyLen = 0;
        // The first prefix match in table order wins; a SymbologyInfo stores longer IDs first, so
        // with IDs "A" and "AB" the input "AB123" matches "AB" and yields label "123".
        while(objIterator.hasNext()){
            objValue = (SymbologyValue)objIterator.next();
            if(strRawData.startsWith(objValue.getSymbologyID())){
                iSymbologyLen = objValue.getSymbologyID().length();
                m_strScanDataLabel = strRawData.substring(iSymbologyLen);
                m_iScanDataType = objValue.getType();
                break;
            }
        }
        
        objIterator = null;

        // 0 = unknown symbology
        if(m_iScanDataType != 0){
            m_strScanDataLabel = checkDigit(m_strScanDataLabel, m_iScanDataType);
        }
    }

    /**
     * Returns a new empty array, never null, when nothing was decoded; otherwise the bytes in the
     * platform default charset.
     */
    public synchronized byte[] getScanData(){
        if(m_strScanData.equals("")){
            return new byte[0];
        }
        return m_strScanData.getBytes();
    }

	public synchronized byte[] getScanDataLabel(){
        if(m_strScanDataLabel.equals("")){
            return new byte[0];
        }
        return m_strScanDataLabel.getBytes();
    }

	public synchronized int getScanDataType(){
        return m_iScanDataType;
    }

	/**
	 * Only SETTING_NONE is accepted; any other value throws ERROR_PARAM.
	 */
	public synchronized void setSetting(int iSetting) throws ScanDataDecoderException{
        if(iSetting != ScanDataDecoderConst.SETTING_NONE){
            throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
        }
    }

	/**
	 * Only DIGIT_CHECK_ENABLE is accepted and nothing is stored, so the check digit is always
	 * appended for the types checkDigit knows.
	 */
	public synchronized void setDigitEnable(int iEnable) throws ScanDataDecoderException{
        if(iEnable != ScanDataDecoderConst.DIGIT_CHECK_ENABLE){
            throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
        }
    }

	public synchronized void setSymbologyInfo(BaseSymbologyInfo objSymbol) throws ScanDataDecoderException{
        if(objSymbol == null){
            throw new ScanDataDecoderException(ScanDataDecoderConst.ERROR_PARAM);
        }
        
        // Stores a clone so later changes to the caller's table don't reach the decoder; a null
        // clone makes decodeData skip matching.
        m_objSymbolInfo = objSymbol.cloneObject();
    }
    
    protected void reset(){
        m_strScanData = "";
        m_strScanDataLabel = "";
        m_iScanDataType = 0;
    }
    
    // Appends the modulo-10 check digit when the label lacks it
    protected String checkDigit(String strData, int iType){
        if((strData == null) || strData.equals("")){
            return "";
        }
        
        int iLength = strData.length();
        
        int iDigitLen = -1;
        // The expected length excludes the check digit; any other length or unlisted type returns
        // the label unchanged, e.g. a 13-digit EAN-13.
        switch(iType){
        case 101:		// UPC-A
            iDigitLen = 11;
            break;
        case 102:		// UPC-E
            iDigitLen = 6;
            break;
        case 103:		// EAN-8
            iDigitLen = 7;
            break;
        case 104:		// EAN-13
            iDigitLen = 12;
            break;
        }
        
        if(iLength != iDigitLen){
            return strData;
        }
        
        // UPC-E is weighted over its expanded UPC-A form; the six digits are restored before
        // the digit is appended.
        String strLabel = strData;
        if(iType == 102){
            strData = expandUpcE(strData);
            iLength = strData.length();
        }
        
        char acValue[] = strData.toCharArray();
        int iCalc = 0;
        int iIndex = 0;
        // Weight 3 falls on even offsets from the rightmost digit, 1 on odd ones; for UPC-A
        // 03600029145 the sum is 58, 58 % 10 = 8, so the digit is 10 - 8 = 2.
        for(int iCnt=0; iCnt<iLength; iCnt++){
            iIndex = (iLength - 1) - iCnt;
            if((iCnt % 2) != 0){
                iCalc += acValue[iIndex] - '0';
            }
            else{
                iCalc += (acValue[iIndex] - '0') * 3;
            }
        }
        
        int iCalcDigit = iCalc % 10;
        
        // A remainder of 0 gives digit 0, not 10.
        if(iCalcDigit != 0){
            iCalcDigit = 10 - iCalcDigit;
        }
        
        // UPC-E returns its original six digits plus the digit computed over the expansion.
        if(iType == 102){
            strData = strLabel;
        }
        
        return strData + String.valueOf(iCalcDigit);
    }
    
    // Expands six UPC-E digits (number system 0) to the eleven digits of UPC-A
    private static String expandUpcE(String strData){
        char cLast = strData.charAt(5);
        // The last digit picks the layout, e.g. 123453 becomes 0 + 123 + 00000 + 45 = 01230000045.
        switch(cLast){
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
	
}
