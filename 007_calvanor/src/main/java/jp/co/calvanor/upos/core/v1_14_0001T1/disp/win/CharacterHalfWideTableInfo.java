/*
 * Provides per-language tables of UTF-8 character width ranges, each loaded once from a classpath
 * text resource and then kept in a static field. Each getter checks its field under one shared
 * lock and reads the resource on first use; after that it hands back the cached table. When
 * loading yields null, the getter returns an empty array and leaves the field null, so the next
 * call tries again. Each row holds a start code, an end code and a width attribute.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class CharacterHalfWideTableInfo
{
	/**
	 * Width values stored in the third column of each row; unrecognised names map to NOT_FOUND.
	 */
	public static final int NOT_FOUND = 0;
	public static final int HALF_WIDTH = 1;
	public static final int FULL_WIDTH = 2;

	/**
	 * One lock guards all five tables, so loading one table blocks callers of the others.
	 */
	protected static Object g_objLockObject = new Object();
	protected static long[][] g_al_ANK_UTF8_CHAR_WIDTH_TABLE = null;
	protected static long[][] g_al_JP_UTF8_CHAR_WIDTH_TABLE = null;
	protected static long[][] g_al_SC_UTF8_CHAR_WIDTH_TABLE = null;
	protected static long[][] g_al_TC_UTF8_CHAR_WIDTH_TABLE = null;
	protected static long[][] g_al_KO_UTF8_CHAR_WIDTH_TABLE = null;

	public static long[][] getANKTable()
	{
		synchronized (g_objLockObject) {
			if (g_al_ANK_UTF8_CHAR_WIDTH_TABLE == null) {
				g_al_ANK_UTF8_CHAR_WIDTH_TABLE =
								readResource("epson/disp/ANK.txt");
			}
			
			if (g_al_ANK_UTF8_CHAR_WIDTH_TABLE == null){
				return new long[0][0]; // 読込失敗時は空の配列
			}
		}
		// Returns the cached array itself, so all callers share one instance and any change to it
		// is seen by every later caller.
		return g_al_ANK_UTF8_CHAR_WIDTH_TABLE;
	}

	public static long[][] getJPTable()
	{
		synchronized (g_objLockObject) {
			if (g_al_JP_UTF8_CHAR_WIDTH_TABLE == null) {
				g_al_JP_UTF8_CHAR_WIDTH_TABLE =
								readResource("epson/disp/JP.txt");
			}

			if (g_al_JP_UTF8_CHAR_WIDTH_TABLE == null){
				return new long[0][0]; // 読込失敗時は空の配列
			}
		}
		return g_al_JP_UTF8_CHAR_WIDTH_TABLE;
	}

	public static long[][] getSCTable()
	{
		synchronized (g_objLockObject) {
			if (g_al_SC_UTF8_CHAR_WIDTH_TABLE == null) {
				g_al_SC_UTF8_CHAR_WIDTH_TABLE =
								readResource("epson/disp/SC.txt");
			}

			if (g_al_SC_UTF8_CHAR_WIDTH_TABLE == null){
				return new long[0][0]; // 読込失敗時は空の配列
			}
		}
		return g_al_SC_UTF8_CHAR_WIDTH_TABLE;
	}

	public static long[][] getTCTable()
	{
		synchronized (g_objLockObject) {
			if (g_al_TC_UTF8_CHAR_WIDTH_TABLE == null) {
				g_al_TC_UTF8_CHAR_WIDTH_TABLE =
								readResource("epson/disp/TC.txt");
			}
			
			if (g_al_TC_UTF8_CHAR_WIDTH_TABLE == null){
				return new long[0][0]; // 読込失敗時は空の配列
			}
		}
		return g_al_TC_UTF8_CHAR_WIDTH_TABLE;
	}

	public static long[][] getKOTable()
	{
		synchronized (g_objLockObject) {
			if (g_al_KO_UTF8_CHAR_WIDTH_TABLE == null) {
				g_al_KO_UTF8_CHAR_WIDTH_TABLE =
								readResource("epson/disp/KO.txt");
			}

			if (g_al_KO_UTF8_CHAR_WIDTH_TABLE == null){
				return new long[0][0]; // 読込失敗時は空の配列
			}
		}
		return g_al_KO_UTF8_CHAR_WIDTH_TABLE;
	}

	// 各行 "開始コード,終了コード,属性名" 形式のリソースを読み込む
	protected static long[][] readResource(String strResourceFileName)
	{
		long[][] alTable = null;

		try{

			String strFileName = strResourceFileName;
			// Looks the resource up through this class's class loader; if it is absent, url is
			// null, openStream throws, and the catch leaves the result null.
			URL url = Class.forName("jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.CharacterHalfWideTableInfo").getClassLoader().getResource(strFileName);

			BufferedReader is = new BufferedReader(new InputStreamReader(url.openStream()));

			String strLine = "";
			StringBuffer objText = new StringBuffer();
			String[] astrLines = null;
			String[] astrFields = null;
			if (is != null) {
				while (is.ready()) {
					strLine = is.readLine();
					objText.append(strLine);
					objText.append("\n");
				}
				is.close();

				// Splitting on newline drops the trailing empty entry added after the last line,
				// so the row count equals the line count.
				astrLines = objText.toString().split("\n");
				alTable = new long[astrLines.length][3];
				for (int i = 0; i < alTable.length;i++){
					astrFields = astrLines[i].split(",");
					alTable[i][0] = Long.decode(astrFields[0].trim());
					alTable[i][1] = Long.decode(astrFields[1].trim());
					alTable[i][2] = getHalfWideAttributeID(astrFields[2].trim());
				}

			}

		}catch(Exception e) {
		}

		return alTable;
	}

	protected static int getHalfWideAttributeID(String strInput)
	{
		if (strInput.equals("NOT_FOUND"))
		{
			return NOT_FOUND;
		}
		else if (strInput.equals("HALF_WIDTH"))
		{
			return HALF_WIDTH;
		}
		else if (strInput.equals("FULL_WIDTH"))
		{
			return FULL_WIDTH;
		}

		return NOT_FOUND;
	}
}
