package jp.co.calvanor.upos.core.v1_13_0002.pntr.barcode;

/**
 * This is a factory class for generating AdjustmentCode that
 * is for Impact without printing adjustment.
 *<p>This class is inherited the base class ImpactCodeFactory.
 *   By the create method, the object of the class is returned.This is the factory method.
 */
public class ImpactNoAdjustmentCodeFactory extends ImpactCodeFactory {

	/**
	 * This method creates the instance of the BarCodeCommand of barCodeType without printing adjustment.
	 * @param barCodeType  BarCodeType given as argument.
	 * @return  one-dimensional code or two-dimensional code, or null if the type is unknown or cannot be created
	 */
	public BaseCode create(int barCodeType) {
		// Maps a barcode type number to a creator class name and builds it by reflection. Unknown
		// types return null before any class is loaded.
		BaseCode code = null;
		String className = null;

		// Types 101 to 110 (except 105) and 123 all share one creator; each two-dimensional type
		// has its own.
		switch( barCodeType ){
			case 101:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 102:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 103:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 104:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 106:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 107:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 108:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 109:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 110:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 123:	className = "jp.co.calvanor.upos.pntr.barcode.ImpactNoAdjustmentCodeCreator";
					break;
			case 201:	className = "jp.co.calvanor.upos.pntr.barcode.PDF417Creator";
					break;
			case 202:	className = "jp.co.calvanor.upos.pntr.barcode.Maxi2Creator";
					break;
			case 501:	className = "jp.co.calvanor.upos.pntr.barcode.Maxi3Creator";
					break;
			case 502:	className = "jp.co.calvanor.upos.pntr.barcode.Maxi4_5Creator";
					break;
			case 503:	className = "jp.co.calvanor.upos.pntr.barcode.Maxi6Creator";
					break;
			case 504:	className = "jp.co.calvanor.upos.pntr.barcode.QR1Creator";
					break;
			case 505:	className = "jp.co.calvanor.upos.pntr.barcode.QR2Creator";
					break;
			default:
					return null;
		}

		try	 {
			// The class needs an accessible no-argument constructor and must be a BaseCode. A
			// missing class, a failed construction or a failed cast all end in null.
			code = (BaseCode)Class.forName(className).newInstance();
		} catch( Exception exception ) {
			return null;
		}
		return code;
	}

}
