/*
 * Chooses which stored command struct of a registered bitmap to use for page mode and builds the
 * page mode image data from it. Directions 2 and 4 try the sideways struct first. The normal
 * struct is used when the sideways one is absent or supports neither bit 0x100 nor page mode. Null
 * comes back when no usable struct remains.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * SetBitmap that creates page mode image data for a registered bitmap,
 * choosing the sideway or normal command structure by direction.
 */
public class SetBitmapEx2 extends SetBitmap implements BaseSetBitmap {
	@Override
	public PageModeImageStruct getPageModeImageStruct(int iRegistNum,
													int iDirection,
													int iAlignment,
													int iMaxWidth)
		throws IllegalParameterException, PrinterImageException {

		// Registration numbers 1 to 20 map to slots 0 to 19 of m_SetBitmapStruct.
		if(iRegistNum < 1 || iRegistNum > 20) {
			throw new IllegalParameterException(
							1004,
							"iRegistNum");
		}

		int iRotateMode = iDirection;
		boolean bSideway = false;
		switch(iDirection) {
		case 1:
			iRotateMode = 1;
			bSideway = false;
			break;
		case 2:
			iRotateMode = 258;
			bSideway = true;
			break;
		case 3:
			iRotateMode = 1;
			bSideway = false;
			break;
		case 4:
			iRotateMode = 257;
			bSideway = true;
			break;
		default:
			throw new IllegalParameterException(
				1004,
				"iRotateMode");
		}

		SetBitmapStruct tempSetBitmapStruct	= m_SetBitmapStruct[iRegistNum - 1];
		ImageCommandStruct	imageCommandStruct	= null;

		if(bSideway) {
			imageCommandStruct
				= tempSetBitmapStruct.getSidewayImageCommandStruct();

			if(imageCommandStruct == null) {
				bSideway = false;
			} else {
				if((imageCommandStruct.getCommandType() & 0x100) != 0x100 &&
					imageCommandStruct.getPageMode() == false)
				{
					bSideway = false;
				}
			}
		}

		if(bSideway == false) {
			iRotateMode = 1;
			imageCommandStruct
				= tempSetBitmapStruct.getImageCommandStruct();

			if(imageCommandStruct == null){
				return null;
			}

			// When the normal struct lacks page mode support, the sideways struct may stand in
			// only if its two scales are equal and it supports page mode; the rotate mode stays 1.
			if((imageCommandStruct.getCommandType() & 0x100) != 0x100 &&
				imageCommandStruct.getPageMode() == false)
			{
				imageCommandStruct =
					 tempSetBitmapStruct.getSidewayImageCommandStruct();

				if(imageCommandStruct == null){
					return null;
				}

				if(imageCommandStruct.getHeightScale()
				   != imageCommandStruct.getWidthScale())
				{
					return null;
				}

				if((imageCommandStruct.getCommandType() & 0x100) != 0x100 &&
					imageCommandStruct.getPageMode() == false)
				{
					return null;
				}
			}
		}

		// These fields and the flag below are read by createPageModeImageStruct; the finally block
		// clears the flag even when creation throws.
		m_iPageModeAlignment = iAlignment;
		m_iPageModeWidth = iMaxWidth;

		PageModeImageStruct pageModeImageStruct = null;

		try {
			m_bPageModeCommandCreate = true;

			pageModeImageStruct
				= createPageModeImageStruct(tempSetBitmapStruct, imageCommandStruct, iRotateMode);
		} finally {
			m_bPageModeCommandCreate = false;
		}

		return pageModeImageStruct;
	}
}
