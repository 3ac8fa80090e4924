/*
 * Splits a raw scan string into a symbology prefix, a label and a type code, using the table given
 * to setSymbologyInfo. For types 101 to 104, it appends a computed modulo-10 check digit when the
 * label is exactly one digit short. Without a table, or when no prefix matches, the raw string
 * becomes both data and label and the type stays 0. Every public method is synchronized, so a
 * decode never interleaves with reads of its results.
 */
package jp.co.calvanor.upos.scan.decode;

import java.util.Iterator;

public class ScanDataDecoder implements BaseScanDataDecoder {
	
	protected String m_strScanData;
	protected String m_strScanDataLabel;
	protected int	 m_iScanDataType;
	
	protected BaseSymbologyInfo m_objSymbolInfo;
	
	public 
	ScanDataDecoder() {
		m_strScanData			= "";
		m_strScanDataLabel		= "";
		m_iScanDataType			= 0;
		m_objSymbolInfo			= null;
	}
	
	public synchronized void decodeData(String strScanData) throws ScanDataDecoderException {
		
		// Clearing first stops results of an earlier scan from surviving an empty or unmatched
		// input.
		reset();
		
		if (strScanData == null || strScanData.equals("")) {
			return;
		}
		
		m_strScanData = strScanData.toString();
		m_strScanDataLabel = strScanData.toString();
		
		SymbologyValue objSymbol = null;
		
		if (m_objSymbolInfo == null) {
			return;
		}
		
		Iterator it = m_objSymbolInfo.iterator();
		
		// The first prefix that matches, in the table's iteration order, wins. A shorter ID listed
		// before a longer one that starts with it hides the longer one.
		while(it.hasNext()) {
			objSymbol = (SymbologyValue)it.next();
			
			if (strScanData.startsWith(objSymbol.getSymbologyID())) {
				
				m_strScanDataLabel = strScanData.substring(objSymbol.getSymbologyID().length());
				m_iScanDataType = objSymbol.getType();				
				break;
			}	
		}
		
		// Type 0 means no prefix matched, so the label keeps the full data unchanged.
		if (m_iScanDataType != 0) {
			m_strScanDataLabel = checkDigit(m_strScanDataLabel, m_iScanDataType);
		}
		
		return;
	}

	public synchronized byte[] getScanData() {
		
		if (m_strScanData.equals("")) {
			return new byte[0];
		}
		
		return m_strScanData.getBytes();
	}

	public synchronized byte[] getScanDataLabel() {
	
		if (m_strScanDataLabel.equals("")) {
			return new byte[0];
		}
		
	
		return m_strScanDataLabel.getBytes();
	}

	public synchronized int getScanDataType() {
		return m_iScanDataType;
	}

	public synchronized void setSetting(int iSetting) throws ScanDataDecoderException {
		if (iSetting != 0) {
			throw new ScanDataDecoderException(2);
		}
	}
	
	public synchronized void setDigitEnable(int iSetting)
		throws ScanDataDecoderException {
		
		if (iSetting != 1) {
			throw new ScanDataDecoderException(2);
		}
		return;
	}

	public synchronized void setSymbologyInfo(BaseSymbologyInfo objInfo) throws ScanDataDecoderException {
		
		if (objInfo == null) {
			throw new ScanDataDecoderException(2);
		}
		
		// The decoder keeps the result of cloneObject rather than the caller's object.
		m_objSymbolInfo = (BaseSymbologyInfo)objInfo.cloneObject();
		
		return;
	}
	
	
	protected void reset() {
		m_strScanData			= "";
		m_strScanDataLabel		= "";
		m_iScanDataType			= 0;
	}
	
	
	// Appends a modulo-10 check digit to UPC-A/UPC-E/EAN-8/EAN-13 labels that lack one
	protected String checkDigit(String strScanData, int iType) {
		
		if (strScanData == null || strScanData.equals("")) {
			return "";
		}
		
		char data[];
		int  iLength	= strScanData.length();
		int  iDigitSum	= -1;
		int  iSum		= 0;
		int  i			= 0;
		int  iDigit		= 0;
		
		// iDigitSum is the expected length without a check digit; any other type is returned
		// unchanged.
		switch(iType) {
		case 101:
			iDigitSum = 11;
			break;
		case 102:
			iDigitSum = 6;
			break;
		case 103:
			iDigitSum = 7;
			break;
		case 104:
			iDigitSum = 12;
			break;
			
		default:
			return strScanData;
		}

		// Labels of any other length, including those that already carry a check digit, pass
		// through unchanged.
		if (iLength == iDigitSum) {
			// UPC-E is weighted over its expanded UPC-A form; the six digits are restored before
			// the digit is appended.
			String strLabel = strScanData;
			if (iType == 102) {
				strScanData = expandUpcE(strScanData);
				iLength = strScanData.length();
			}
				
			data = strScanData.toCharArray();
			// Weights alternate 3,1 starting at the rightmost digit. For EAN-8 "9638507":
			// 7×3+0+5×3+8+3×3+6+9×3 = 86.
			for (i = 0; i < iLength; i++) {
				if (i % 2 != 0) {
					iSum += (data[iLength - 1 - i] - '0');
				}
				else {
					iSum += (data[iLength - 1 - i] - '0') * 3;
				}
			}

			// For a sum of 86, 86 % 10 = 6, giving digit 4; a sum of 60 gives 0, which stays 0.
			iDigit = (iSum % 10);
			if (iDigit != 0) {
				iDigit = 10 - iDigit;
			}	
			if (iType != 102) {
				strScanData += String.valueOf(iDigit);
			}
			else {
				// UPC-E keeps its six original digits and gets only the digit computed from the
				// expansion.
				strScanData = strLabel + String.valueOf(iDigit);			
			}
		}
		
		return strScanData;
	}
	
	// Expands six UPC-E digits (number system 0) to the eleven digits of UPC-A
	private static String expandUpcE(String strData) {
		char cLast = strData.charAt(5);
		// Every branch yields 11 characters; for example, "123456" takes the default branch and
		// becomes "01234500006".
		switch(cLast) {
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
