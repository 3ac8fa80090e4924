package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode.BarCodeNameStruct;

/**
 * Double resolution barcode command creator.
 */
public class DoubleResolutionBarCodeCommandCreator extends BarCodeCommandCreator {

	/************************************************************************
	 * Constructor
	 * @param objClassStruct     Class information structure used to generate barcode printing command
	 ************************************************************************/
	public DoubleResolutionBarCodeCommandCreator(BarCodeNameStruct objClassStruct) {
		super(objClassStruct);
		// Assigned after super() so this value takes precedence over any the base constructor
		// sets.
		m_iResolution = 2;
	}
}
