package jp.co.calvanor.uposcommon.util;

public class UnitConversion {

	/**
	 *指定の単位からドットに単位変換を行う。
	 *@param iValue int      , 単位変換する数値
	 *@param iMapModeType	int , 変換前の単位
	 *@param iDpi		int , DPI値
	 *@return int, 変換後の値
	 */
	public static int convertMapToDot(int iValue, int iMapModeType, int iDpi)
	{
		// iDpi must be nonzero and iMapModeType must be 1 to 4; otherwise a division by zero
		// throws ArithmeticException.
		int iRet = iValue;
		int iBase = 0;
		boolean bAbsoluteValue = false;

		//変数の符号チェック
		if(iValue < 0)
		{
			// The sign is removed before scaling and restored at the end, so negative values round
			// away from zero.
			iValue = Math.abs(iValue);
			bAbsoluteValue = true;
		}
		//変換処理
		switch(iMapModeType)
		{
		case 1:
			iBase = iDpi;
			break;
		case 2:
			iBase = 1440;
			break;
		case 3:
			iBase = 1000;
			break;
		case 4:
			iBase = 2540;
			break;
		default:
			//何も処理しない。
			break;
		}
		//iValue*iDpiでオーバーフローが発生しないように上限値で丸める
		int iSub = Integer.MAX_VALUE/iDpi;

		if(iValue > iSub)
		{
			iValue = iSub;
		}
		// Rounds up. In mode 3 (base 1000) at 180 dpi, 101 becomes (18180 + 999) / 1000 = 19 dots.
		// Both the input and the result are capped at Integer.MAX_VALUE / iDpi.
		iRet = ((iValue * iDpi) + (iBase-1))/ iBase;

		if(iRet >= iSub)
		{
			iRet = iSub;
		}

		if(bAbsoluteValue)
		{
			iRet = iRet * -1;
		}
		return iRet;
	}
	/**
	 *ドットから指定の単位に単位変換を行う。
	 *@param iValue int      , 単位変換する数値
	 *@param iMapModeType	int , 変換後の単位
	 *@param iDpi		int , DPI値
	 *@return int, 変換後の値
	 */
	public static int convertDotToMap(int iValue, int iMapModeType, int iDpi)
	{
		// iMapModeType must be 1 to 4 and iDpi nonzero, or a division by zero throws
		// ArithmeticException.
		int iRet = iValue;
		int iBase = 0;
		boolean bAbsoluteValue = false;

		//変数の符号チェック
		if(iValue < 0)
		{
			iValue = Math.abs(iValue);
			bAbsoluteValue = true;
		}

		//変換処理
		switch(iMapModeType)
		{
		case 1:
			iBase = iDpi;
			break;
		case 2:
			iBase = 1440;
			break;
		case 3:
			iBase = 1000;
			break;
		case 4:
			iBase = 2540;
			break;
		default:
			//何も処理しない。
			break;
		}
		//iValue*iBaseでオーバーフローが発生しないように上限値で丸める
		int iSub = Integer.MAX_VALUE/iBase;
		// Unlike convertMapToDot, this truncates: 19 dots at 180 dpi in mode 3 give 19000 / 180 =
		// 105. Both the input and the result are capped at Integer.MAX_VALUE / iBase.
		if(iValue > iSub)
		{
			iValue = iSub;
		}
		iRet = (iValue * iBase)/ iDpi;

		if(iRet >= iSub)
		{
			iRet = iSub;
		}

		if(bAbsoluteValue)
		{
			iRet = iRet * -1;
		}
		return iRet;
	}


}
