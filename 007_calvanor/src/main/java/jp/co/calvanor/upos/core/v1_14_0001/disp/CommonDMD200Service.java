/*
 * Keeps the DMD100 property set but turns descriptor support on and reports 20 descriptors.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp;

/**
 * <p>タイトル         : CommonDMD200Service クラス</p>
 */
public class CommonDMD200Service extends CommonDMD100Service {

	/**
	 * プロパティの初期化を行います
	 */
	@Override
	protected void initializePropertyValue(){
		super.initializePropertyValue();
		((LineDisplayProperties)m_objProperties).setCapDescriptors(true);
		((LineDisplayProperties)m_objProperties).setDeviceDescriptors(20);
	}
	
	/**
	 * 初期化コマンドを返します。<BR>
	 * このサービスでは初期化コマンドを送信しないため、空のバイトデータを返します。
	 * 
	 * @return 空のバイトデータ(byte型の1次元配列)
	 */
	@Override
	protected byte[] getInitializeCommand()
	{
		// Overrides both ancestors, so neither the base initialization bytes nor the cursor-off
		// command are sent.
		return new byte[0];
	}
}
