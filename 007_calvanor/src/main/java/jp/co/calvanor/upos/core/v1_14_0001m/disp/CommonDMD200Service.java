/*
 * Builds on the CommonDMD100Service defaults, turning on descriptor support with 20 descriptors.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp;

/**
 * DM-D200系のServiceが共通使用するクラス
 */
public class CommonDMD200Service extends CommonDMD100Service
{
	/**
	 * <P>
	 * Propertyの初期化を行う。
	 * </P>
	 */
	protected void initializePropertyValue()
	{
		super.initializePropertyValue();

        // ディスクリプタインジケータ 
        ((LineDisplayProperties)m_objProperties).setCapDescriptors(
                                               true);
        ((LineDisplayProperties)m_objProperties).setDeviceDescriptors(20);
	}
    
    /**
     * Returns an empty array, so neither CommonDMD100Service's nor CommonDisplayService's
     * initialization bytes are sent.
     */
    protected byte[] getInitializeCommand()
    {
        return new byte[]{};
    }
}
