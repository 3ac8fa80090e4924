package jp.co.calvanor.uposcommon;

/**
 * <b>制限事項 - Restriction.</b>
 * <pre>
 * ・なし - None.
 * </pre>
 */
public interface ForceCharacterReplaceConst{
	// ==========================================
	/** ・#変数 - #Field. */
	// ==========================================
	/** 強制文字置き換えデータ. */
	public static final int[][] SIMPLIFIED_REPLACE_TABLE = {
		//0:置き換え前 Unicode, 1:置き換え後 Unicode
		{0x0024, 0x00A5},	// $ → ¥
	};
	
	/** 強制文字置き換えデータ. */
	public static final int[][] JAPANESE_REPLACE_TABLE = {
		//0:置き換え前 Unicode, 1:置き換え後 Unicode
		{0x005C, 0x00A5},	// \ → ¥
	};
}
