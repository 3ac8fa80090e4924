/*
 * Same creator, except that setHeight drops the 255 ceiling, so heights from 1 up to m_iMaxHeight
 * are accepted.
 */
package jp.co.calvanor.upos.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class BarCodeCommandCreator_192 extends BarCodeCommandCreator{


	public BarCodeCommandCreator_192(BarCodeNameStruct objClassStruct) {
		super(objClassStruct);
	}

        @Override
	public void setHeight(int iHeight) throws IllegalParameterException {
		if((iHeight < 1) || (iHeight > m_iMaxHeight)){
			throw(new IllegalParameterException(1004,"height"));
		}
		m_iHeight = iHeight;
	}
}
