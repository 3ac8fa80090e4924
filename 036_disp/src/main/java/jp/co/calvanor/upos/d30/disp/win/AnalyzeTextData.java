/*
 * Turns the single character at a given offset into bytes in the code page mapped from a character
 * set number, and falls back to the platform default encoding when that code page name is not
 * supported.
 */
package jp.co.calvanor.upos.d30.disp.win;

import java.io.UnsupportedEncodingException;

import jp.co.calvanor.upos.d30.disp.util.ByteArray;

public class AnalyzeTextData extends jp.co.calvanor.upos.core.v1_14_0001.disp.win.AnalyzeTextData
{
	/**
	 * ????????f?R?[?h???????????B
	 * @param strData ?V???A?R?[?h
	 * @param iOffset ?I?t???Z?b?g
	 * @param iCharacterSet ?????Z?b?g
	 * @return ?O???[?v?f?[?^
	 */
	protected byte[] getEncodedData(String strData, int iOffset, int iCharacterSet)
	{
		byte[] abyEncodedArray = new byte[0];

		int iCodePageIndex = ByteArray.getCodePageIndex(iCharacterSet);
		try
		{
			// Only one UTF-16 unit is encoded, and iOffset must lie within strData or substring
			// throws.
			abyEncodedArray = strData.substring(iOffset, iOffset + 1).getBytes(ByteArray.getCodePageString(iCodePageIndex));
		}
		//???I???o?C?g????????????АF?R?f?B???O?????R?f?B???O????????????????
		catch(UnsupportedEncodingException uee)
		{
			abyEncodedArray = strData.substring(iOffset, iOffset + 1).getBytes();
		}

		return abyEncodedArray;
	}
}
