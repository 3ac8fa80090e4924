/*
 * Configures the shared 1D barcode creator with dot-based tables and limits. These cover bar
 * widths for ITF, Codabar and Code39, font heights, an adjustor, and minimum and maximum module
 * sizes. Setting those fields in the constructor is its whole job, apart from overriding the
 * minimum module size.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.barcode;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.Normal1DCodeCreator;

public class ImpactCodeCreator extends Normal1DCodeCreator{

		/**
		 * Each table has 7 entries with 0 at index 0, so the ITF, Codabar and Code39 maximums
		 * derived from their lengths come out as 6.
		 */
		private static final int[] ITF_PROP_CONST_DOT = { 0, 9,17,26,34,43,52 };
		private static final int[] ITF_PROP_WIDTH_DOT = { 0, 9,16,25,32,41,50 };
    private static final int[] CODABAR_PROP_MWIDE_DOT = {0,14,25,39,50,64,78};
	private static final int[] CODABAR_PROP_NWIDE_DOT = {0,12,22,34,44,56,68};
		private static final int[] CODE39_PROP_DOT =    {0,16,29,45,58,74,90};
	
	public ImpactCodeCreator(){
        m_aiITF_PROP_CONST                       = ITF_PROP_CONST_DOT; 
        m_aiITF_PROP_WIDTH                       = ITF_PROP_WIDTH_DOT;
        m_aiCODABAR_PROP_MWIDE                   = CODABAR_PROP_MWIDE_DOT;
        m_aiCODABAR_PROP_NWIDE                   = CODABAR_PROP_NWIDE_DOT;
        m_aiCODE39_PROP                          = CODE39_PROP_DOT;
        m_iFontHeight_FONTA  = 9;  
		m_iFontHeight_FONTB  = 9;  
		m_iFontHeight_FONTC  = 0;  
	    m_iAdjustor                              = 17;
        m_iMin_UPC_EAN_Code93_Code128            = 2;
        m_iMin_ITF   = 2;     
	    m_iMin_Codabar  = 2; 
	    m_iMin_Code39   = 2;
        m_iMax_UPC_EAN_Code93_Code128            = 6;
        m_iMax_ITF = m_aiITF_PROP_CONST.length - 1;                   
        m_iMax_Codabar = m_aiCODABAR_PROP_MWIDE.length - 1;
        m_iMax_Code39 = m_aiCODE39_PROP.length - 1;
	}


	/**
	 * Zero and negative sizes are ignored; a positive size becomes the minimum for ITF, Codabar,
	 * Code39 and m_iMinCode128 together.
	 */
	public void setMinimumModuleSize(int iModuleSize){
		if (iModuleSize > 0) {
			m_iMin_ITF = m_iMin_Codabar = m_iMin_Code39 = m_iMinCode128 = iModuleSize;
		}
	}

}
