/*
 * Specializes CommonDMD100Service with its own description text, its own development-start value,
 * a longer character set list and a glyph count for font 0.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

/**
 * 型名DM-D120のFirmware定義を行う。
 * 
 * <P>本クラスはDM-D120固有のFirmware定義を行うためのものである。
 * DMD100系を親クラスとするため、このクラスでは必要な内容のみを記述する。
 * 型名DMD100と異なる点は以下の通り。</P>
 * 
 * <UL>
 * <LI>サポートするコードページの追加。
 * <LI>グリフ数の定義
 * </UL>
 * 
 */
public class DMD120Service extends CommonDMD100Service
{
	/**
	 * DM-D120サービスの処理を行う。
	 */
	public DMD120Service()
	{
		super();

		// Both fields are assigned after super(), so they replace whatever the parent constructors
		// left in them.
		m_strDeviceServiceDescription = "DM-D120 LineDisplay Service Driver, Copyright(c) Acme Corporation 2005";
		m_iDevelopmentStart = 2005;
	}

	/* ================================================================================ */
	/*      プロパティ初期化                                                            */
	/* ================================================================================ */
	/**
	 * 各種プロパティの初期化を行う。
	 * 
	 * <P>本メソッドは、Control Serviceで使用される各種のプロパティの初期化を行う。
	 * DMD120では、サポートするコードページの一覧を設定する。</P>
	 */
	protected void initializePropertyValue()
	{
		// The parent's six-entry list is replaced with eleven entries. The five added values are
		// 852, 858, 866, 999 and 1252, and 932 remains.
		super.initializePropertyValue();

		((LineDisplayProperties)m_objProperties)
			.setCharacterSetList(new int[]{437, 850,852,858,860,863,865,866,932,999,1252});
	}

	/* ================================================================================ */
	/*      グリフ処理                                                                  */
	/* ================================================================================ */
	/**
	 * Fontのキャラクタ数を取得する。
	 * <BR>本メソッドは、Fontの文字数の取得を行う。
	 *
	 * @return 各Fontのキャラクタ数
	 * 				
	 */
	protected int[] getMaxGlyphCount()
	{
		// Only index 0 receives a count (95, matching the custom glyph range). The method requires
		// m_iSupportFontCount to be at least 1, and any other index stays 0.
		int[] aiMaxGlyphCount = new int[m_iSupportFontCount];

		aiMaxGlyphCount[0] = 95;

		return aiMaxGlyphCount;
	}

}
