/*
 * Keeps one UnicodeToEscPosConverter per library path in a static table shared by all callers. The
 * converter is created on the first request, so later requests from any port reuse the same native
 * module.
 */
package jp.co.calvanor.uposcommon.core.v1_13_0001.util;

import java.util.Hashtable;

/**
 * コンバータ管理クラス JavaPOS ESC/POS共通
 * プリンタ情報毎に、UnicodeToEscPosConverter(変換用クラス)を生成
 * 同一プリンタの場合は、同じUnicodeToEscPosConverterを返す
 *
 */
public class UnicodeConvManager
{
	public static Hashtable m_objConverterObj;

	static {
		m_objConverterObj = new Hashtable();
	}

	/**
	 * ユニコードコンバータを取得する。
	 * 同一DLLPathの場合はどのポートからもアクセスできるようにするため所持し続ける
	 *
	 * @param strDLLPath		ユニコード変換用dll名称
	 * @return ユニコード変換用DLLクラス
	 */
	public static UnicodeToEscPosConverter getConverter (
												String strDLLPath)
	{
		//初回モジュールを使用する場合
		if (!m_objConverterObj.containsKey(strDLLPath)) {
			UnicodeToEscPosConverter objConverter =
					new UnicodeToEscPosConverter(strDLLPath, null, null);
			m_objConverterObj.put(strDLLPath,objConverter);
		}
		return (UnicodeToEscPosConverter)m_objConverterObj.get(strDLLPath);
	}

	public static UnicodeToEscPosConverter getConverter (
					String strDLLPath ,int[] iaUnicodeSupportBlankPage,int[] iaOutOfTargetPage)
	{
		//初回モジュールを使用する場合
		if (!m_objConverterObj.containsKey(strDLLPath)) {
			// The page arrays are used only when this call creates the converter. If the path is
			// already cached, including by the one-argument overload with null arrays, they are
			// ignored.
			UnicodeToEscPosConverter objConverter =
					new UnicodeToEscPosConverter(
							strDLLPath , iaUnicodeSupportBlankPage,iaOutOfTargetPage);
			m_objConverterObj.put(strDLLPath,objConverter);
		}
		return (UnicodeToEscPosConverter)m_objConverterObj.get(strDLLPath);
	}
}
