/*
 * Loads extra character definitions from UPOSEntry properties whose names start with Unicode_ into
 * a registry keyed by code point, and builds the byte command that prints one such character.
 * initializeInstance creates the registry and fills it through addCharacterInfo. getCommand,
 * isWordChar, isRegistered and getRegistryCount then read it, and deleteInstance clears it and
 * drops the reference. Those readers dereference m_objRegistryInfo, so they need to run between
 * initializeInstance and deleteInstance. The public methods are synchronized on the instance, so
 * loading, lookup and release do not interleave.
 */
package jp.co.calvanor.uposcommon.core.v1_13_0001.util;

import java.util.Vector;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * 追加文字セット制御クラス(Unicode用) JavaPOS GeneralExt共通
 *
 */
public class UnicodeCharacterControl
{

	/**
	 * 追加文字セットレジストリ
	 */
	protected UnicodeCharacterRegistryInfo m_objRegistryInfo = null;

	/**
	 * 追加文字設定用のEntryファイルキーのヘッダ
	 */
	final static public String ENTRY_KEYNAME_HEADER = "Unicode_";

	/**
	 * Entryファイルキーで定義する場合の区切り文字 (カンマ区切り)
	 */
	final static public String ENTRY_SEPARATE_TOKEN = ",";

	/**
	 * インスタンス初期化
	 * @param objEntry		UPOSEntry
	 *
	 * @throws  IllegalParameterException
	 *        		引数objEntryがnullの場合
	 */
	public synchronized void initializeInstance(UPOSEntry objEntry)
	    throws    IllegalParameterException
	{

		// A null entry is rejected before the registry is touched, so any registry built by an
		// earlier call stays in place.
		if (objEntry == null) {
			throw new IllegalParameterException(
			 			1004,
			 			"objEntry"
					);
		}

		// Each call builds a new registry and fills it from this entry alone.
		m_objRegistryInfo = new UnicodeCharacterRegistryInfo();
		m_objRegistryInfo.initializeInstance();

		addCharacterInfo(objEntry);
	}

    /**
	 * インスタンス解放
	 */
	public synchronized void deleteInstance()
	{
		if (m_objRegistryInfo != null) {
			m_objRegistryInfo.deleteInstance();
			m_objRegistryInfo = null;
		}
	}

    /**
	 * 登録文字数を返す
	 *
	 * @return 登録文字数
	 */
	public synchronized int getRegistryCount()
	{
		return m_objRegistryInfo.getCount();
	}

	/**
	 * 文字コマンドを返す
	 * @param iCode		コードポイント
	 * @param iInternationalChars	国内文字セット
	 * @param iCharTable			文字テーブル
	 * @param iKanjiMode			漢字モード(0:設定しない 1:リセット それ以外:漢字)
	 *
	 * @return 指定したコードポイントの文字コマンド byte配列
	 */
	public synchronized byte[] getCommand(int iCode ,int iInternationalChars ,
											int iCharTable ,int iKanjiMode)
	{
		// The output order is: the optional kanji prefix, the registered character command, the
		// international character command, the character table command, then the kanji trailer.
		// The international and table commands are appended even when the code point is
		// unregistered.
		ByteArray ba = new ByteArray();

		//最初に漢字コマンド付与
		if (iKanjiMode != 0) {
			//漢字対象文字ではない場合、漢字リセットコマンド付与
			if (isWordChar(iCode) == false) {
				// An unregistered code point makes isWordChar return false, so in kanji mode it
				// also gets the reset prefix.
				ba.append(getKANJIResetCommand());
			} //漢字対象文字の場合
			else {
				//漢字コマンド付与
				ba.append(getKANJISetCommand());
			}
		}

		//指定されたコードポイントの文字コマンドを追加
		try {
			// The registry throws IllegalParameterException for an unregistered code point;
			// catching it means no character bytes are written for that code point.
			ba.append(m_objRegistryInfo.getCommand(iCode));
		}
		catch (IllegalParameterException e) {
			//未登録の場合は追加しない
		}

		//国内文字設定コマンド追加
		ba.append(getCommandInternationalChar(iInternationalChars));

		//文字テーブル設定コマンド追加
		ba.append(getCommandCharTable(iCharTable));

		//モードで設定無効が指定されない場合
		if (iKanjiMode != 0) {
			//リセットが指定された場合
			if (iKanjiMode == 1) {
				//リセットコマンド設定
				ba.append(getKANJIResetCommand());
			} //漢字指定の場合
			else {
				//漢字設定
				ba.append(getKANJISetCommand());
			}
		}
		return ba.getBytes();
	}

	/**
	 * 漢字文字（漢字混用）か否か
	 * @param iCode		コードポイント
	 *
	 * @return true:漢字文字 false:それ以外
	 */
	public synchronized boolean isWordChar(int iCode)
	{
		// The registry's exception for an unregistered code point becomes false. For a registered
		// one, the registry classifies the stored command by its length and by where 0x1B appears,
		// and that command includes any international or table prefix added by addCharacterInfo.
		boolean blnRet = false;
		try {
			blnRet = m_objRegistryInfo.isWordChar(iCode);
		}
		catch (IllegalParameterException e) {
			//未登録のため判定しない
		}
		return blnRet;
	}

	/**
	 * 指定されたコードポイントの登録有無を返す
	 * @param iCode		コードポイント
	 *
	 *
	 * @return true:登録済み false:未登録
	 */
	public synchronized boolean isRegistered(int iCode)
	{
		return m_objRegistryInfo.isRegistered(iCode);
	}

	/**
	 * 追加文字セットについて、Entryから取得し格納する
	 * @param objEntry 該当ポートのEntry
	 *
	 */
	protected void addCharacterInfo(UPOSEntry objEntry)
	{

		//文字
		String strCharKey = "";
		String strCharKeyData = null;
		String[] straChar = null;

		String strTemp = "";

		int iCode = 0;
		int iCharTable = -1;
		int iInternationalChar = -1;

		ByteArray objSetCommand = null;
		byte[] baCommand = null;

		String[] strKeys = null;
		try {
			// If the property names cannot be read, the method returns and the registry stays
			// empty.
			strKeys = objEntry.getPropertyNames();
		}
		catch (Exception e) {
			return;
		}

		Vector wkVkeys = new Vector();

		int iCount = 0;

		// The first pass keeps only names that start with the Unicode_ prefix; the second pass
		// parses each of them.
		for(iCount = 0; iCount < strKeys.length; iCount++){
			if (strKeys[iCount].startsWith(ENTRY_KEYNAME_HEADER)){
				wkVkeys.add(strKeys[iCount]);
			}
		}

		for(iCount = 0; iCount < wkVkeys.size(); iCount++){
			strCharKey = (String)wkVkeys.elementAt(iCount);

			iCode = 0;
			iCharTable = -1;
			iInternationalChar = -1;

			// The four characters after the eight-character prefix are read as a hexadecimal code
			// point, so Unicode_00A5 gives 165. A name shorter than twelve characters, or one with
			// non-hex digits, throws, and the entry is skipped.
			try {

				//項目の取得
				strCharKeyData = objEntry.getStringValue(strCharKey);

				//※義務項目なので、以降の処理で記述不正の場合、そのレコードについては読み飛ばせる
				//ユニコードコードポイント設定
				iCode = Integer.parseInt(strCharKey.substring(8,12),16);
			}
			catch(Exception e) {
				continue;
			}
			//カンマ区切りで分割
			straChar = strCharKeyData.split(ENTRY_SEPARATE_TOKEN);

			//追加文字セットの情報
			byte[] baCharInfo = null;

			//追加文字セットをByteArrayに格納
			objSetCommand = new ByteArray();

			//文字情報件数によって、Entryの記述形式が異なる
			switch (straChar.length)
			{
				//1件の場合は文字定義のみ
				case 1:
					// A single field is taken as the whole character definition, with no
					// international or table setting.
					strTemp = straChar[0];
					baCharInfo = parseBytes(convertByteData(strTemp));
					break;
				//3件の場合は国内文字セット/文字テーブル番号を含む
				case 3:

					//国内文字設定が指定されている場合
					if (straChar[0].length() != 0) {
						//文字セット取得
						try
						{
							// A continue inside this switch moves on to the next entry of the for
							// loop, so a non-numeric setting drops the whole entry, not just that
							// setting.
							iInternationalChar = Integer.parseInt(straChar[0]);
						}
						catch(Exception e){
							//文字設定が不正な場合、その項目は読み飛ばし
							continue;
						}
						//国内文字セット設定用コマンド設定
						objSetCommand.append(getCommandInternationalChar(iInternationalChar));
					}

					//文字テーブル設定が指定されている場合
					if (straChar[1].length() != 0) {
						//文字テーブル取得
						try
						{
							iCharTable = Integer.parseInt(straChar[1]);
						}
						catch(Exception e) {
							//文字テーブル設定が不正な場合、その項目は読み飛ばし
							continue;
						}
						//文字テーブル設定用コマンド設定
						objSetCommand.append(getCommandCharTable(iCharTable));
					}

					//文字定義部分を切り出し
					strTemp = straChar[2];
					baCharInfo = parseBytes(convertByteData(strTemp));
					break;

				//それ以外はデータ不正で読み飛ばし
				default:
					// String.split drops trailing empty fields. A value of "1,2," therefore yields
					// two fields and lands here, while ",,X" keeps three fields with both settings
					// empty.
					continue;
			}

			//変換後のデータなし
			if (baCharInfo == null || baCharInfo.length == 0) {
				// parseBytes returns null on any bad token. An empty definition splits into one
				// empty token that fails its length check, so such entries are not registered.
				continue;
			}

			//該当文字の追加をByteArrayに格納
			objSetCommand.append(baCharInfo);

			// The stored command is the international command, then the table command (each only
			// when its field was non-empty), then the character bytes.
			baCommand = objSetCommand.getBytes();

			// Hashtable.put replaces any earlier command for the same code point. Unicode_00a5 and
			// Unicode_00A5 both parse to 165, and whichever is processed later wins.
			m_objRegistryInfo.add(iCode, baCommand);
		}

	}

	/**
	 * 16進数文字列(先頭2文字は接頭辞)を2桁ずつのカンマ区切り文字列に変換する
	 * @param	strData	変換元の文字列
	 * @return	カンマ区切りの文字列
	 */
	protected String convertByteData(String strData){
		// The method drops the first two characters; Math.min lets shorter input give an empty
		// result instead of throwing. It then left-pads to an even length and joins two-character
		// pairs with commas. For example, "0x1B4" becomes "1B4", then "01B4", then "01,B4".
		String strTemp = strData.substring(Math.min(2, strData.length()));
		if(strTemp.length() % 2 == 1){
			strTemp = "0" + strTemp;
		}
		StringBuffer sb = new StringBuffer();
		for(int iCount = 0; iCount < strTemp.length(); iCount += 2){
			sb.append("");
			sb.append(strTemp.substring(iCount, iCount + 2));
			if(iCount + 2 < strTemp.length()){
				sb.append(ENTRY_SEPARATE_TOKEN);
			}
		}

		return sb.toString();
	}

	/**
	 * 国内文字セット選択コマンドを作成し、返す
	 *
	 * @param iInternationalChar	指定された国内文字セット
	 *
	 * @return 国内文字セット選択コマンド
	 */
	protected byte[] getCommandInternationalChar(int iInternationalChar)
	{
		//数値で追加
		ByteArray ba = new ByteArray();
		byte[] baRet = new byte[0];

		ba.append("");
		//n
		ba.append(iInternationalChar);

		//コマンド返却
		return ba.getBytes();
	}

	/**
	 * 文字テーブル選択コマンドを作成し、返す
	 *
	 * @param iCharTable	指定された文字テーブル
	 *
	 * @return 文字テーブル選択コマンド
	 */
	protected byte[] getCommandCharTable(int iCharTable)
	{
		//数値で追加
		ByteArray ba = new ByteArray();
		byte[] baRet = new byte[0];

		ba.append("");
		//n
		ba.append(iCharTable);

		//コマンド返却
		return ba.getBytes();
	}

	/**
	 * 漢字コマンドを作成し返す(有効化)
	 *
	 * @return 漢字有効化コマンド
	 */
	protected byte[] getKANJISetCommand()
	{
		byte[] baRet = new byte[0];

		//ByteArrayにコマンド格納
		ByteArray ba = new ByteArray();
		ba.append("");

		//コマンド返却
		baRet = ba.getBytes();

		return baRet;
	}

	/**
	 * 漢字リセットコマンドを作成し返す(無効化)
	 *
	 * @return 漢字無効化コマンド
	 */
	protected byte[] getKANJIResetCommand()
	{
		byte[] baRet = new byte[0];

		//ByteArrayにコマンド格納
		ByteArray ba = new ByteArray();
		ba.append("");

		//コマンド返却
		baRet = ba.getBytes();

		return baRet;
	}

	/**
	 * カンマ区切り16進数を数値に変換して返す
	 * @param	strSource	変換元の文字列(カンマ区切り)
	 * @return	数値変換したデータ(不正な項目があればnull)
	 */
	protected byte[] parseBytes(String strSource)
	{
		boolean blnError = false;

		if (strSource != null && strSource.length() == 0) {

		}

		//カンマで分割
		String[] strData = strSource.split(ENTRY_SEPARATE_TOKEN);

		// The result has one byte per token. The first token that is not four characters long, or
		// whose last two characters are not hexadecimal, makes the whole result null.
		byte[] baRet = new byte[strData.length];
		byte baTemp = 0;
		//数値格納
		for (int iCount = 0;iCount < strData.length;iCount++) {

			//サイズチェック
			if (strData[iCount].length() != 4) {
				blnError = true;
				break;
			}
			//接頭辞チェック
			if (!strData[iCount].startsWith("")) {
				blnError = true;
				break;
			}
			//数値変換
			try {
				// Only the third and fourth characters are parsed, and the cast keeps the low
				// eight bits, so FF is stored as -1.
				baTemp = (byte)Integer.parseInt(
							strData[iCount].substring(2,strData[iCount].length()),16);
				baRet[iCount] = baTemp;
			} catch (Exception e) {
				blnError = true;
				break;
			}
		}
		if (blnError) {
			return null;
		}
		return baRet;
	}

}
