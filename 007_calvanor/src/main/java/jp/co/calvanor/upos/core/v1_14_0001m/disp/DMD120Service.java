package jp.co.calvanor.upos.core.v1_14_0001m.disp;

/**
 DM-D120用のDisplayService
 */
public class DMD120Service extends CommonDMD100Service
{
	/**
	 Instantiate DisplayService and assign a service description.
	 */
    public DMD120Service()
    {
        // Unlike DM-D110 and DM-D210, this constructor also sets m_iDevelopmentStart.
        m_strDeviceServiceDescription =
        	"DM-D120 LineDisplay Service Driver, Copyright(c) Northwind Devices Ltd. 2005";
    	// Development start year
        m_iDevelopmentStart = 2005;
    }
	/**
	 Initialize the property value.
	 */
    protected void initializePropertyValue()
    {
    	// Widens the six-entry parent list to eleven sets, while the current set 437 from the
    	// parent stays valid.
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
        
        // Only font A is filled; 95 matches the custom glyph range ' ' to '~' (0x7E - 0x20 + 1).
        return aiMaxGlyphCount;
    }
}
