/*
 * Reuses all of the CommonDMD100Service defaults except two: it reports descriptor support, with
 * CapDescriptors true and 20 device descriptors. Its getInitializeCommand returns an empty array,
 * so neither the base bytes nor the cursor-off bytes are sent.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

/**
 * このクラスはDMD200系の固有のサービスクラスである。モデル固有の初期化処理を行う。
 * 
 * <P>DM-D200系は、DMD100系とほとんど同じだが、
 * 以下の部分が異なっている。</P>
 * 
 * <UL>
 * <LI>initializePropertyValueメソッドでcapDescriptors,deviceDescriptors
 * <LI>getInitializeCommandメソッド
 * </UL>
 * 
 */
public class CommonDMD200Service extends CommonDMD100Service
{
	/* ================================================================================ */
	/*      プロパティ初期化                                                            */
	/* ================================================================================ */
	/**
	 * 各種プロパティの初期化を行う。
	 * 
	 * <P>本メソッドは、Control Serviceで使用される各種のプロパティの初期化を行う。</P>
	 * 
	 * <P>DMD100系では、capDescriptorsはfalse、deviceDescriptorsは0である。
	 * DMD200系ではcapDescriptorsはtrue、deviceDescriptorsは20となる。
	 * </P>
	 */
	protected void initializePropertyValue()
	{
		// The parent runs first, so these two setters replace its false and 0. Every other value,
		// including the character set list, is kept as the parent set it.
		super.initializePropertyValue();

		((LineDisplayProperties)m_objProperties).setCapDescriptors(true);
		((LineDisplayProperties)m_objProperties).setDeviceDescriptors(20);
	}

	/* ================================================================================ */
	/*      デバイスへのアクセスコマンドの取得                                          */
	/* ================================================================================ */
	/**
	 * デバイスの初期化実行を行うコマンドを取得する。
	 * 
	 * <P>DMD100系では初期化コマンドを送信するが、DMD200系では
	 * 初期化コマンドは空となる。</P>
	 * 
	 * @return 空のBYTE配列。
	 */
	protected byte[] getInitializeCommand()
	{
		// DM-D200は初期化コマンドは送信しない
		return new byte[0];
	}
}
