package jp.co.calvanor.upos.J7K.pntr.init.preInit;

import jp.co.calvanor.upos.J7K.pntr.init.J7KInitializeConst;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
*
* <p>Common class for preinitialization.</p>
*
*/
public class J7K_PrinterPreInitialization extends PrinterPreInitialization{

	/*****************************************************************************
	 * public members
	 ******************************************************************************/
	/**
	 * Constructure who have a argument <br>
	 * @param		objEntry		instance of UPOS Entry Class
	 ***********************************************************************/
	public J7K_PrinterPreInitialization( UPOSEntry objEntry )
	{
		super( objEntry );
	}

	/***********************************************************************
	 * Get the parameter of device value.
	 *
	 * 		Specifications.<br>
	 * 		Description		: Get the parameter of device value.
	 * 						  other IDs are handled by the parent class method
	 *
	 * @param	iId				[I ] :
	 *
	 * @return					Device parameter.
	 ************************************************************************/
	public Object getDeviceSetting( int iId ){
		Object objRet = null;
		switch( iId ){
		//Receipt column mode.
		case J7KInitializeConst.PTR_SET_ID_RECEIPT_COLUMUNMODE:
			try{
				// Any exception, such as a missing or non-integer RecMoreColumns entry, gives 0,
				// so ID 16 always returns an Integer.
				objRet = new Integer( m_objEntry.getIntValue( "RecMoreColumns" ) );
			}
			catch( Exception e ){
				//if error occurred, get default
				objRet = new Integer( 0 );
			}
			break;
		//Slip column mode.
		case J7KInitializeConst.PTR_SET_ID_SLIP_COLUMUNMODE:
			try{
				// The same rule applies to SlpMoreColumns for ID 17: any failure to read it gives
				// 0.
				objRet = new Integer( m_objEntry.getIntValue( "SlpMoreColumns" ) );
			}
			catch( Exception e ){
				//if error occurred, get default
				objRet = new Integer( 0 );
			}

			break;
		default:
			objRet = super.getDeviceSetting( iId );
			break;
		}
		return objRet;
	}
}
