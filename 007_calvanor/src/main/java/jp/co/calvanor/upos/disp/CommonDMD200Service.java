/*
 * Adapts the inherited line display service: property setup runs the base setup and then enables
 * descriptors with a count of 20, and the initialize command is an empty array.
 */
package jp.co.calvanor.upos.disp;

/**
 * <p>タイトル         : CommonDMD200Service クラス</p>
 * DMD200系のServiceが共通使用するクラス (core の同名クラスに倣う)
 */
public class CommonDMD200Service extends CommonDMD100Service {

	/**
	 * プロパティの初期化を行います
	 */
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
	protected byte[] getInitializeCommand()
	{
		return new byte[0];
	}
}
