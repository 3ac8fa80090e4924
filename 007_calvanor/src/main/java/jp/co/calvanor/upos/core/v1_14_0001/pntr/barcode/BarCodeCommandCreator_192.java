/*
 * Barcode command creator variant whose height setter accepts only heights from 1 to the inherited
 * maximum, rejecting anything else with error 1004.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;

public class BarCodeCommandCreator_192 extends BarCodeCommandCreator{

	public BarCodeCommandCreator_192(BarCodeNameStruct objClassStruct) {
		super(objClassStruct);
	}
	
	/*
	 * @throws IllegalParameterException
	 */
	public void setHeight(int iHeight) throws IllegalParameterException {
		// Both bounds are inclusive, so zero or negative heights are always rejected and m_iHeight
		// keeps its previous value.
		if (iHeight >= 1 && iHeight <= m_iMaxHeight) {
			m_iHeight = iHeight;
		} else {
			throw new IllegalParameterException(1004, "height");
		}
	}
	
}
