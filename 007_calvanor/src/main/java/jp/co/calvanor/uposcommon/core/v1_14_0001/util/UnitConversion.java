package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

/**
 * Converts between map mode units and printer dots.
 */
public class UnitConversion {

	/**
	 * Converts a value in map mode units to dots, rounding up.
	 */
	public static int convertMapToDot( int iValue, int iMapModeType, int iDpi ) {
		int iRet = iValue;
		int iBase = 0;
		boolean bAbsoluteValue = false;

		if( iValue < 0 ) {
			iValue = Math.abs(iValue);
			bAbsoluteValue = true;
		}

		switch( iMapModeType ) {
		case 1:	// dots
			iBase = iDpi;
			break;

		case 2:	// twips
			iBase = 1440;
			break;

		case 3:	// 0.001 inch
			iBase = 1000;
			break;

		case 4:	// 0.01 mm
			iBase = 2540;
			break;

		default:
			break;
		}

		// clamp so the multiplication does not overflow
		int iSub =  Integer.MAX_VALUE/iDpi;
		if( iValue > iSub ) {
			iValue = iSub;
		}

		iRet = ((iValue * iDpi) + (iBase -1)) / iBase;

		if( iRet >= iSub ) {
			iRet = iSub;
		}

		if( bAbsoluteValue == true ) {
			iRet *= -1;
		}

		return( iRet );
	}

	/**
	 * Converts a value in dots to map mode units.
	 */
	public static int convertDotToMap( int iValue, int iMapModeType, int iDpi ) {

		int iRet = iValue;
		int iBase = 0;
		boolean bAbsoluteValue = false;

		if( iValue < 0 ) {
			iValue = Math.abs(iValue);
			bAbsoluteValue = true;
		}

		switch( iMapModeType ) {
		case 1:	// dots
			iBase = iDpi;
			break;

		case 2:	// twips
			iBase = 1440;
			break;

		case 3:	// 0.001 inch
			iBase = 1000;
			break;

		case 4:	// 0.01 mm
			iBase = 2540;
			break;

		default:
			break;
		}

		// clamp so the multiplication does not overflow
		int iSub =  Integer.MAX_VALUE/iBase;
		if( iValue > iSub ) {
			iValue = iSub;
		}

		iRet = (iValue * iBase) / iDpi;

		if( iRet >= iSub ) {
			iRet = iSub;
		}

		if( bAbsoluteValue == true ) {
			iRet *= -1;
		}

		return( iRet );
	}
}
