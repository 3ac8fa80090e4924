/*
 * Inherits the H5000II_Initialization steps but leaves firmware-ID correction empty.
 */
package jp.co.calvanor.upos.pntr.init;

public class H5200_Initialization extends H5000II_Initialization{

    /**
     * <p>FWバージョンIDによる搭載機能の補正を行う</p>
     */
	protected void analyzeFirmwareVersionByID() {
		// 補正は行わない
	}
}
