/*
 * Extends the common preinitialization with one setting: ID 14 is answered from the RecMoreColumns
 * entry as an Integer. Every other ID goes to the parent unchanged, so the parent's values and
 * defaults apply there.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.init.preInit;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.preInit.PrinterPreInitialization;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
 * <p>Preinitialization of the L90LinerFree: beside the common settings it answers the receipt
 * column mode (ID 14), which L90LinerFreeService reads before the device is initialized. Written
 * after J7K_PrinterPreInitialization; the value comes from the RecMoreColumns entry.</p>
 */
public class L90LinerFree_PrinterPreInitialization extends PrinterPreInitialization{

	/**
	 * Constructure who have a argument <br>
	 * @param		objEntry		instance of UPOS Entry Class
	 */
	public L90LinerFree_PrinterPreInitialization( UPOSEntry objEntry )
	{
		super( objEntry );
	}

	/**
	 * Get the parameter of device value.
	 * ID 14 is the receipt column mode; other IDs are handled by the parent class method.
	 *
	 * @param	iId				[I ] :
	 * @return					Device parameter.
	 */
	public Object getDeviceSetting( int iId ){
		Object objRet = null;
		switch( iId ){
		//Receipt column mode.
		case 14:
			try{
				// Boxed as an Integer because getDeviceSetting returns Object, so a caller must
				// cast it back.
				objRet = new Integer( m_objEntry.getIntValue( "RecMoreColumns" ) );
			}
			catch( Exception e ){
				//if error occurred, get default; the service then takes the normal mode
				objRet = new Integer( 0 );
			}
			break;
		default:
			// This method adds no default of its own: an unknown ID gets whatever the parent
			// returns.
			objRet = super.getDeviceSetting( iId );
			break;
		}
		return objRet;
	}
}
