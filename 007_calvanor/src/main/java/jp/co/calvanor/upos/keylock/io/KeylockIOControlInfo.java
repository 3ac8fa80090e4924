/*
 * Validates a scan code table against its key position map once, at construction. It keeps private
 * copies, so later changes to the caller's arrays do not affect lookups. Lookups scan in index
 * order and the first match wins, so a duplicated scan code always maps to its earlier position.
 * Each sentinel request returns a fresh copy.
 */
package jp.co.calvanor.upos.keylock.io;

/**
 * <P>
 * キーロック入出力制御情報クラスです
 * </P>
 * Holds the scan codes the keylock sends and the key position each one stands for, paired by
 * index (ScanCode "0x10,0x11" with KeyPositionMap "1,2"). The hook driver starts the hook with the
 * scan codes and converts each code it reads to a key position.
 */
public class KeylockIOControlInfo {

	/**
	 * スキャンコード
	 */
	private byte[] m_abyScanCode = null;

	/**
	 * キーポジションマップ
	 */
	private int[] m_aiKeyPositionMap = null;

	/**
	 * <P>
	 * コンストラクタです
	 * </P>
	 *
	 * @param abyScanCode スキャンコード
	 * @param aiKeyPositionMap キーポジションマップ
	 * @exception KeylockIOException 配列が無い、空、または長さが一致しない
	 */
	public KeylockIOControlInfo( byte[] abyScanCode, int[] aiKeyPositionMap ) throws KeylockIOException {
		// Rejecting mismatched lengths keeps every matched index in range of both arrays. For
		// example, codes {0x10,0x11} with map {1} throws.
		if( abyScanCode == null || aiKeyPositionMap == null
				|| abyScanCode.length == 0 || abyScanCode.length != aiKeyPositionMap.length ) {
			throw new KeylockIOException( 6, 0, "Illegal keylock information" );
		}
		m_abyScanCode = abyScanCode.clone();
		m_aiKeyPositionMap = aiKeyPositionMap.clone();
	}

	/**
	 * <P>
	 * スキャンコードをキーポジションに変換します
	 * </P>
	 *
	 * @param byScanCode スキャンコード
	 * @return キーポジション(登録されていないスキャンコードは -1)
	 */
	public int convScanCodeToCurrentKeyPosition( byte byScanCode ) {
		// With codes {0x10,0x11} and map {1,2}, 0x11 matches at i=1 and returns 2, while 0x12
		// matches nothing and returns -1.
		for( int i = 0; i < m_abyScanCode.length; i++ ) {
			if( m_abyScanCode[i] == byScanCode ) {
				return m_aiKeyPositionMap[i];
			}
		}
		return -1;
	}

	/**
	 * <P>
	 * フックの開始に渡すセンチネル情報(監視するスキャンコード)を作成します
	 * </P>
	 *
	 * @return スキャンコードの配列
	 */
	public Object createKeylockSentinelStruct() {
		// Returns a copy, so the caller cannot alter the table used for conversion.
		return m_abyScanCode.clone();
	}

	/**
	 * <P>
	 * 読み込みスレッドの停止タイムアウトを取得します
	 * </P>
	 *
	 * @return -1 (設定項目が無いため、スレッドの既定値を使用)
	 */
	public long getThreadStopTimeout() {
		return -1;
	}
}
