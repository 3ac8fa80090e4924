package jp.co.calvanor.upos.core.v1_14_0001m.disp;

/**
 DM-D210用のDisplayService
 */
public class DMD210Service extends CommonDMD200Service
{
    /**
     Instantiate DisplayService and assign a service description.
     */
    public DMD210Service()
    {
        m_strDeviceServiceDescription =
            "DM-D210 LineDisplay Service Driver, Copyright(c) Northwind Devices Ltd. 2000-2007";
    }

        /**
        Initialize the property value.
         */
    protected void initializePropertyValue()
    {
        // The parent has already enabled descriptors with a count of 20. This override only widens
        // the character set list to the same eleven sets as DM-D110.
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
       
        // Assumes m_iSupportFontCount is at least 1; 95 is the inclusive count of ' ' to '~'.
        return aiMaxGlyphCount;
    }
}
