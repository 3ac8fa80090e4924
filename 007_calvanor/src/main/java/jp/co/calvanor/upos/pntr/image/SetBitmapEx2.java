/*
 * Chooses which stored command description a page-mode image of one registered bitmap is built
 * from, for one of four print directions. Sideways directions prefer the sideway description and
 * the others the ordinary one. When the preferred description cannot serve, the code falls back to
 * the other or returns null. The chosen description and a rotation value go to the inherited
 * createPageModeImageStruct while m_bPageModeCommandCreate is held true.
 */
package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

//
// SetBitmapEx2
//
// 複数のコマンドタイプでの印刷を行える拡張SetBitmapクラス。
//
public class SetBitmapEx2 extends SetBitmap implements BaseSetBitmap {

	// PageModeImageStructを取得する。
	@Override
	public PageModeImageStruct getPageModeImageStruct(int iRegistNum, int iDirection, int iAlignment, int iMaxWidth) 
		throws IllegalParameterException, PrinterImageException {

		int iRotateMode;
		boolean bSideway = false;
		
	    // Register numbers 1 to 20 map to m_SetBitmapStruct indexes 0 to 19.
	    if ((iRegistNum < 1) || iRegistNum > 20) {
		    throw new IllegalParameterException(1004, "iRegistNum");
	    }
	    
	    iRotateMode = iDirection;
	    
	    // Directions 1 and 3 use rotation 1; directions 2 and 4 request sideways printing with
	    // rotation values 258 and 257.
	    switch (iDirection) {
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
			    		1004, "iRotateMode");	    		
	    }
		
		SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
		ImageCommandStruct imageCommandStruct = null;
		

		// Sidewayでの印刷が可能かどうか。
		if (bSideway) {
			imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();
			
			if (imageCommandStruct == null) {
				// Sidewayでの印刷が出来ないので、Page Modeでの印刷を行う。
				bSideway = false;
			}
			else {
				int iSidewayCommandType = imageCommandStruct.getCommandType();

				// A description is usable only if its command type has bit 0x100 set or it reports
				// page mode.
				if (((iSidewayCommandType & 0x100) != 256) &&
				!imageCommandStruct.getPageMode()) {
					// Sidewayでの印刷が出来ないので、Page Modeでの印刷を行う。
					bSideway = false;
				}
			}
			
		}

		if (bSideway == false) {
			// The fallback resets rotation to 1, and it stays 1 even when the sideway description
			// is picked below.
			iRotateMode = 1;
			imageCommandStruct = tempSetBitmapStruct.getImageCommandStruct();
			
			if (imageCommandStruct == null) {
	    		return null;
	    	}

	    	int iCommandType = imageCommandStruct.getCommandType();

	    	if (((iCommandType & 0x100) != 256) &&
	    		!imageCommandStruct.getPageMode()) {

	    		imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();


	    		if (imageCommandStruct == null) {
		    		return null;	    			
	    		}
	    		else {
	    			// The sideway description stands in only if its height and width scales are
	    			// equal.
	    			if (imageCommandStruct.getHeightScale() != imageCommandStruct.getWidthScale()) {
	    	    		return null;	    				
	    			}
	    			
	    			iCommandType = imageCommandStruct.getCommandType();
	    	    	
	    	    	if (((iCommandType & 0x100) != 256) &&
	    	    		!imageCommandStruct.getPageMode()) {
	    	    		return null;
	    	    	}
	    		}
	    	}
		}
		
	    m_iPageModeAlignment = iAlignment;
	    m_iPageModeWidth = iMaxWidth;

	    PageModeImageStruct pageModeImageStruct = null;

	    try {
	    	// The flag is cleared in finally, so it does not stay set if creation throws.
	    	m_bPageModeCommandCreate = true;
	    	pageModeImageStruct = createPageModeImageStruct(tempSetBitmapStruct, imageCommandStruct, iRotateMode);
	    }
	    finally {
	    	m_bPageModeCommandCreate = false;
	    }
	    
        return pageModeImageStruct;
	}
	
}
