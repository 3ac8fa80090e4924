package jp.co.calvanor.upos.core.v1_14_0001m.disp;

/**
 DM-D110用のDisplayService
 */
public class DMD110Service extends CommonDMD100Service
{
	/**
	 Instantiate DisplayService and assign a service description.
	 */
    public DMD110Service()
    {
        m_strDeviceServiceDescription =
        	"DM-D110 LineDisplay Service Driver, Copyright(c) Northwind Devices Ltd. 2000-2007";
    }
	/**
	 Initialize the property value.
	 */
    protected void initializePropertyValue()
    {
    	// Replaces the six-entry list from CommonDMD100Service with eleven sets. The current set
    	// stays 437 from the parent, and 437 is in this list.
    	super.initializePropertyValue();
        // 各文字セットのリスト
        ((LineDisplayProperties)m_objProperties).setCharacterSetList(
        			new int[]{437, 850, 852, 858, 860, 863, 865, 866,
        			                 932, 999, 1252});
    }
    
    
    /**
     * <P>
     * 各フォントタイプ毎の最大グリフ数を返す。
     * </P>
     * 
     * @return 各フォントタイプ毎の最大グリフ数
     */
    protected int[] getMaxGlyphCount()
    {
        // フォントタイプ数分の配列を作成して、順次最大文字数を返す。
        int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
        
        // フォントタイプA
        aiMaxGlyphCount[0] = 95;
        
        // Assumes m_iSupportFontCount is at least 1; any further entries stay 0. 95 is the size of
        // the custom glyph range ' ' (0x20) to '~' (0x7E): 0x7E - 0x20 + 1.
        return aiMaxGlyphCount;
    }
    
}
