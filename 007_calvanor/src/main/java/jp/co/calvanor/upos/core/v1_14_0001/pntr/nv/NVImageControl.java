/*
 * Keeps the table of NV images registered on a printer under one logical name, the numeric key
 * codes assigned to them, and one command file per key on disk. A key code lies in 1..9025 (95×95)
 * and goes to the device as two characters, each 0x20 plus a base-95 digit; key strings read back
 * from the device are turned into int tables by the static converters. registoryFile stores a copy
 * of a struct in the next free slot, records its key and pushes the array to NVImage.updateEntry.
 * compareKeyCode and needReset check the device's key list against the held one and record
 * mismatched keys. deleteKeyCode compacts both tables and removes command files whose keys are no
 * longer held.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * State shared by the methods below: m_NVImageStructs, once allocated by registoryFile, holds
 * registered entries packed from index 0 with m_iRegistoryCounter of them, and later slots are
 * null. m_aiKeyCodeTable holds the keys in registration order, and m_iNewKeyCode is the key the
 * next registration and setRegistorCommand will use.
 */
public class NVImageControl	{

	//***********************************************************
	//	フィールド
	//***********************************************************
	/** NVイメージ構造体	*/
	protected NVImageStruct []	m_NVImageStructs = null;
	/** 整合性	*/
	protected int					m_iLevel = 2;
	/** 登録数	*/
	protected int							m_iRegistoryCounter = 0;
	/** 新規キーコード	*/
	protected int							m_iNewKeyCode = -1;
	/** 保持キーコードテーブル	*/
	protected int []						m_aiKeyCodeTable = new int[0];
	/** 論理名	*/
	protected String						m_strLogicalName = "";
	/** 異なる場合の登録済みキーコードテーブル	*/
	protected int []						m_aiFailureKeyCode = new int[0];
	/** NV格納ディレクトリ	*/
	protected String						m_strSaveDirectory = "";

	//***********************************************************
	//	NVデータ
	//***********************************************************
	/**
	 * キーコード文字列をint型のキーコードテーブルに変換する
	 * @param strKeyCode キーコード文字列
	 * @param bSeparated カンマ区切りか
	 * @return キーコードテーブル
	 */
	public static synchronized int[] convertKeyCodeStringToIntArray(String strKeyCode, boolean bSeparated) {
		// Null or empty input gives an empty table. With bSeparated, each comma token is trimmed
		// and parsed as a decimal int. Otherwise the string is read as two-character device codes.
		// Either form returns an empty table when the input is malformed.
		int[] aiKeyCodeTable = new int[0];
		if (strKeyCode == null || strKeyCode.equals("")) {
			return aiKeyCodeTable;
		}
		if (bSeparated) {
			// カンマ区切り
			StringTokenizer stOriginal = new StringTokenizer(strKeyCode, ",");
			// StringTokenizer skips empty tokens, so "100,,200" sizes the table at 2 and fills it
			// with 100 and 200.
			aiKeyCodeTable = new int[stOriginal.countTokens()];
			int iIndex = 0;
			while (stOriginal.hasMoreTokens()) {
				try {
					aiKeyCodeTable[iIndex] = Integer.parseInt(stOriginal.nextToken().trim());
					iIndex++;
				} catch (NumberFormatException ex) {
					// A single unparsable token discards every key parsed so far, not just that
					// token.
					return new int[0];
				}
			}
		} else {
			// カンマ区切りでない
			if (strKeyCode.length() % 2 == 1) {
				// 2文字単位でない
				return new int[0];
			}
			// An even length is required, so "!%!&" gives two codes, 100 and 101.
			int iKeyCodeNumber = strKeyCode.length() / 2;
			aiKeyCodeTable = new int[iKeyCodeNumber];
			for (int i = 0; i < iKeyCodeNumber; i++) {
				// A pair the converter rejects becomes 0 here instead of being dropped;
				// reviceKeyCodeTable removes such entries later.
				aiKeyCodeTable[i] = convertDeviceKeyCodeToInt(strKeyCode.substring(2*i, 2*i + 2));
			}
		}

		return aiKeyCodeTable;
	}

	/**
	 *	キーコードを２次元文字コード→int型に変換する
	 *
	 * @param strDeviceKeyCode キーコード
	 * @return	intキーコード
	 */
	public static synchronized int convertDeviceKeyCodeToInt(String strDeviceKeyCode) {

		// Any length other than two, including empty, maps to 0, which callers treat as no key.
		if(strDeviceKeyCode.length() != 2){
			return 0;
		}

		if(strDeviceKeyCode.charAt(1) - 0x20 > 0x5F){
			return 0;
		}

		int iKeyCode = 0;
		// Example: "!%" gives (0x21-0x20)*95 + (0x25-0x20) = 95 + 5 = 100. The second character is
		// bounded by the check above, and the first only by the 9025 limit that follows.
		iKeyCode = ((strDeviceKeyCode.charAt(0) - 0x20) * 0x5F + (strDeviceKeyCode.charAt(1) - 0x20));
		if(iKeyCode > 0x5F * 0x5F){
			return 0;
		}
		return iKeyCode;
	}

	/**
	 * int型キーコードから２次元文字を生成する
	 *
	 * @param iKeyCode キーコード
	 * @return ２次元文字キーコード文字列
	 */
	public static synchronized String convertIntToDeviceKeyCode(int iKeyCode){
		String strKeyCode = "";

		// Keys outside 1..9025 give an empty string, so getDeleteNVImageCommand then emits only
		// its header.
		if(iKeyCode > (0x5F * 0x5F) || iKeyCode <= 0){
			return "";
		}

		// Inverse of convertDeviceKeyCodeToInt: 100 gives 0x20+1 and 0x20+5, the characters '!'
		// and '%'.
		strKeyCode += (char)(0x20 + (iKeyCode / 0x5F));
		strKeyCode += (char)(0x20 + (iKeyCode % 0x5F));
		return strKeyCode;
	}

	/**
	 * キーコードテーブルを補正する
	 * @param aiOriginalKeyCodeTable 補正前のキーコードテーブル
	 * @return 補正後のキーコードテーブル
	 */
	protected static int[] reviceKeyCodeTable(int[] aiOriginalKeyCodeTable) {
		int[] aiKeyCodeTable = new int[0];
		int iRemoveCount = 0;

		// Counts entries of zero or less, such as the 0 produced for a rejected device pair, so
		// the result can be sized exactly. An empty input returns an empty table, because the
		// count equals the length of 0.
		for (int i = 0; i < aiOriginalKeyCodeTable.length; i++) {
			if (aiOriginalKeyCodeTable[i] <= 0) {
				iRemoveCount++;
			}
		}

		if (iRemoveCount == aiOriginalKeyCodeTable.length) {
			// 全てNGキーコードであれば
			return new int[0];
		} else {
			// The result holds the positive keys in their original order, capped at 9025 entries;
			// duplicates are kept.
			if (aiOriginalKeyCodeTable.length - iRemoveCount > 9025) {
				aiKeyCodeTable = new int[9025];
			} else {
				aiKeyCodeTable = new int[aiOriginalKeyCodeTable.length - iRemoveCount];
			}

		}
		int iCount = 0;
		for (int j = 0; j < aiOriginalKeyCodeTable.length; j++) {
			if (aiOriginalKeyCodeTable[j] > 0) {
				aiKeyCodeTable[iCount] = aiOriginalKeyCodeTable[j];
				if (++iCount >= 9025) return aiKeyCodeTable;
			}
		}

		return aiKeyCodeTable;
	}
	//***********************************************************
	//	初期化
	//***********************************************************
	/**
	 *	コンストラクタ
	 */
	protected NVImageControl(String strLogicalName, NVImageStruct[] aobjNVImageStructs, int iLevel, String strDir) {
		int i;

		//-------------------------------------------------------
		//	クラス変数の初期化
		//-------------------------------------------------------
		m_NVImageStructs = aobjNVImageStructs;
		m_iLevel = iLevel;
		m_strLogicalName = strLogicalName;
		m_strSaveDirectory = strDir;
		m_iRegistoryCounter = 0;

		//-------------------------------------------------------
		//	既存データの整理・デバイスの状態確認
		//-------------------------------------------------------
		//	件数制限による補正
		if(m_NVImageStructs != null) {
			// An array larger than the key space is discarded whole, and is not truncated.
			if(m_NVImageStructs.length > 9025) {
				m_NVImageStructs = null;
			}
		}
		//	整合性を確認
		if((m_iLevel < 1) || (m_iLevel > 3)) {
			//	レベルを既定のレベルに補正
			m_iLevel = 2;
		}

		if(m_NVImageStructs != null) {
			// A failed check discards every stored entry. The constructor then behaves as if
			// nothing was registered, and the next registoryFile allocates a fresh array.
			if(!checkNVImageStructs(m_NVImageStructs, m_iLevel)) {
				//	NVデータ全廃棄
				m_NVImageStructs = null;
			}
		}

		//	コマンドファイル保存ディレクトリが指定されていない場合
		if(m_strSaveDirectory == null || m_strSaveDirectory.equals("")) {
			//---------------------------------------------------
			//	保存ディレクトリをjava.homeにする
			//---------------------------------------------------
			//	保存ディレクトリ指定
			m_strSaveDirectory = System.getProperty("java.home");
			//	保存ディレクトリのパスを組み立てる
			String strSep = System.getProperty("file.separator");
			// The default directory ends with a separator because file paths are built by plain
			// concatenation of directory, logical name, "_" and key.
			m_strSaveDirectory += strSep + "lib" + strSep + "epson" + strSep;
		}

		//	NVデータが存在する場合
		if(m_NVImageStructs != null){
			NVImageStruct objNVImageStruct = null;

			//	登録数をカウント
			boolean bIsNull = false;
			// Slots are read until the first null, so the passed array must have at least 9025
			// slots unless a null comes earlier. When the array was discarded, the else branch
			// calls deleteCommandFile while the key table is still empty, which deletes every
			// command file for this logical name.
			for(i=0; i<9025; i++){
				objNVImageStruct = m_NVImageStructs[i];
				if(objNVImageStruct == null) {
					m_iRegistoryCounter = i;
					bIsNull = true;
					break;
				}

				// Each stored key is appended as it is, so m_aiKeyCodeTable[i] stays the key of
				// m_NVImageStructs[i].
				int[] aiKeyCode = new int[m_aiKeyCodeTable.length + 1];
				System.arraycopy(m_aiKeyCodeTable, 0, aiKeyCode, 0, m_aiKeyCodeTable.length);
				aiKeyCode[m_aiKeyCodeTable.length] = objNVImageStruct.getKeyCode();
				m_aiKeyCodeTable = aiKeyCode;
			}

			// No null in 9025 slots means the array is full, so canRegistoryFile will refuse
			// further entries.
			if (!bIsNull) {
				m_iRegistoryCounter = 9025;
			}
		} else {

			//	登録されていないので、コマンドファイルは削除
			deleteCommandFile();
		}
	}

	//***********************************************************
	//	整合性整理
	//***********************************************************
	/**
	 *	NVイメージ構造体の整合性をチェックする。
	 * @param aobjNVImageStructs	NVイメージ構造体
	 * @param iLevel				整合性レベル
	 * @return						チェック結果
	 */
	protected boolean checkNVImageStructs(NVImageStruct[] aobjNVImageStructs, int iLevel) {
		boolean bRet = true;
		boolean bNullObject = false;
		if(aobjNVImageStructs == null) {
			return false;
		}

		//	指定レベルの確認・補正
		//	整合性
		int iNewLevel = iLevel;
		if((iLevel < 1) || (iLevel > 3)) {
			//	レベルを既定のレベルに補正
			iNewLevel = 2;
		}

		//	NVイメージデータの確認
		//	要素を比較・整理
		NVImageStruct objNVImageStruct = null;
		int iKeyCode = 0;
		// Null slots are allowed only after the last entry: a non-null entry that follows any null
		// fails the whole array.
		for(int i=0; i<aobjNVImageStructs.length; i++) {
			objNVImageStruct = aobjNVImageStructs[i];

			if(objNVImageStruct == null) {
				bNullObject = true;
				continue;
			}

			if (bNullObject) {
				bRet = false;
				return bRet;
			}

			//	キーコード
			iKeyCode = objNVImageStruct.getKeyCode();
			// Same range that convertIntToDeviceKeyCode accepts.
			if(iKeyCode <= 0 || iKeyCode > 9025){
				bRet = false;
				return bRet;
			}

			// ファイル名
			if (objNVImageStruct.getFileName().equals("")) {
				bRet = false;
				return bRet;
			}

			// 幅
			if (objNVImageStruct.getImageWidth() < 0) {
				bRet = false;
				return bRet;
			}

			// 高さ
			if (objNVImageStruct.getImageHeight() < 0) {
				bRet = false;
				return bRet;
			}

			// DPI
			if (objNVImageStruct.getPrintingDPI() < 0) {
				bRet = false;
				return bRet;
			}

			// 使用する色
			if (objNVImageStruct.getUsedColor() < 0) {
				bRet = false;
				return bRet;
			}

			// Levels add checks: 1 tests key, name, size, DPI and color; 2 also tests the file
			// size; 3 also tests the time stamp.
			if ((iNewLevel == 2) || (iNewLevel == 3)) {
				// ファイルサイズ
				if (objNVImageStruct.getFileSize() < 0) {
					bRet = false;
					return bRet;
				}
			}

			if (iNewLevel == 3) {
				// タイムスタンプ
				if (objNVImageStruct.getTimeStamp() < 0) {
					bRet = false;
					return bRet;
				}
			}
		}

		return bRet;
	}

	//***********************************************************
	//	デバイス初期化
	//***********************************************************
	/**
	 * 論理名取得
	 *
	 * @return 論理名
	 */
	protected String getLogicalName() {
		return m_strLogicalName;
	}
	/**
	 * レベル取得
	 *
	 * @return 整合性
	 */
	public int getLevel() {
		return m_iLevel;
	}

	/**
	 *	NVイメージ再登録要求
	 *
	 * @param aiOrgKeyCodeTable 登録したいキーコード
	 * @return	再登録要求結果
	 */
	public boolean needReset(int[] aiOrgKeyCodeTable) {
		// Returns true when nothing is held, when no entry is counted, or when the device list
		// differs from the held one in content or order. The pending new key is not counted,
		// because false is passed to compareKeyCode.
		int[] aiKeyCodeTable = reviceKeyCodeTable(aiOrgKeyCodeTable);
		boolean bRet = false;
		if(m_NVImageStructs != null) {
			if(m_iRegistoryCounter == 0) {
				bRet = true;
			} else {
				if (compareKeyCode(aiKeyCodeTable, false) != 0) {
					bRet = true;
				}
			}
		} else {
			bRet = true;
		}
		return bRet;
	}

	/**
	 * 指定したイメージが存在しているかのチェック
	 *
	 * @param objNVImageStruct 探すNVイメージ情報構造体
	 * @return ありの場合キーコード、無しの場合-1
	 */
	public int checkRegistoryFile(NVImageStruct objNVImageStruct) {
		int iRet = -1;
		if(m_NVImageStructs != null) {
			NVImageStruct objRegisteredNVImageStruct = null;
			//	登録済みイメージが存在する場合は、比較
			for(int i=0; i<9025; i++) {
				objRegisteredNVImageStruct = m_NVImageStructs[i];
				// Entries are packed from index 0, so the first null ends the search.
				if(objRegisteredNVImageStruct == null) {
					//	登録なし
					break;
				}

				// ファイル名チェック
				if (objRegisteredNVImageStruct.getFileName().equals("")) {
					//	登録済みの空ファイルなので、登録されていないとして返す
					return -1;
				}

				// 存在しているかチェック
				if(objNVImageStruct.equals(objRegisteredNVImageStruct, m_iLevel)) {
					iRet = objRegisteredNVImageStruct.getKeyCode();
					break;
				}
			}
		} else {
			//	登録されていないので、登録されていない
			iRet = -1;
		}
		return iRet;
	}
	/**
	 * 保持しているイメージファイル情報のチェック
	 * @param iTargetKeycode 削除されるキーコード
	 * @param objNVImageStruct 削除したいイメージ情報
	 * @return 不要になるキーコード（設定されていなければ-1）
	 */
	public int getDeleteImageKeycode(int iTargetKeycode, NVImageStruct objNVImageStruct) {
		int iKeycode = -1;
		if (m_NVImageStructs != null) {
			//	イメージデータをチェック
			NVImageStruct objRegisteredNVImageStruct = null;
			// Returns iTargetKeycode only when a held entry has that key, the same file name as
			// objNVImageStruct and a different checksum; otherwise -1.
			for(int i=0; i<9025; i++) {
				objRegisteredNVImageStruct = m_NVImageStructs[i];
				if(objRegisteredNVImageStruct == null) {
					// もう探す必要なし
					break;
				} else {

					// ファイル名チェック
					if (objRegisteredNVImageStruct.getFileName().equals("")) {
						//	登録していないので、ここでファイル名を確認することはできない
						continue;
					}

					// 登録されているイメージデータのファイル名を見て同じ場合は、一度ファイルを削除、再登録
					if (objNVImageStruct.getFileName().equals(objRegisteredNVImageStruct.getFileName())) {

						// チェックサム値が異なる
						if (objNVImageStruct.getCheckSum() != objRegisteredNVImageStruct.getCheckSum()) {
							// 登録されているデータを一度削除する必要がある
							if (iTargetKeycode == objRegisteredNVImageStruct.getKeyCode()) {
								// 消さなければならない物に対して行う
								iKeycode = objRegisteredNVImageStruct.getKeyCode();
							}
						}
					}
				}
			}
		}
		return iKeycode;
	}
	/**
	 * 次のキーコードの値を取得
	 *
	 * @return 新規キーコード
	 */
	public int getNextKeyCode() {
		int iNewCode = 0;
		// Candidates come from a seed based on the current time. nextInt() % 9025 lies in
		// -9024..9024, and negating gives 0..9024, so 9025 itself is never chosen. checkKeyCode
		// rejects 0, keys already held and the neighbours of recent keys.
		Random ran = new Random();
		ran.setSeed(System.currentTimeMillis());
		do {
			iNewCode = ran.nextInt() % 9025;
			if(iNewCode < 0) {
				iNewCode *= -1;
			}
		} while(!checkKeyCode(iNewCode));

		// The chosen key is stored so that registoryFile and setRegistorCommand use it.
		m_iNewKeyCode = iNewCode;
		return iNewCode;
	}
	/**
	 * NVイメージの登録
	 *
	 * @param objNVImageStruct 登録するNVイメージ構造体
	 * @return キーコード
	 */
	public int registoryFile(NVImageStruct objNVImageStruct) {
		int iRegisteredKeyCode = 0;

		// An image that matches a held entry keeps its existing key and is not stored again.
		iRegisteredKeyCode = checkRegistoryFile(objNVImageStruct);
		if (iRegisteredKeyCode != -1) {
			// すでに登録されている
			return iRegisteredKeyCode;
		}

		// The first registration allocates all 9025 slots, clears the key table and, if
		// getNextKeyCode was not called yet, draws a key now.
		if(m_NVImageStructs == null) {
			// NVイメージの格納領域の確保、初期化
			m_NVImageStructs = new NVImageStruct[9025];
			Arrays.fill(m_NVImageStructs, null);
			m_iRegistoryCounter = 0;
			m_aiKeyCodeTable = new int[0];
			//	キーコードの生成
			if (m_iNewKeyCode == -1) {
				m_iNewKeyCode = getNextKeyCode();
			}
		}

		// A full table returns -1 before the struct is modified.
		if(m_iRegistoryCounter == 9025) {
			return -1;
		}

		objNVImageStruct.setKeyCode(m_iNewKeyCode);

		// A clone is stored, so later changes to the caller's struct do not reach the table passed
		// to NVImage.updateEntry.
		m_NVImageStructs[m_iRegistoryCounter] = (NVImageStruct) objNVImageStruct.clone();
		NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
		// The key is appended only when checkKeyCode accepts it, so a key already in
		// m_aiKeyCodeTable is not added a second time. m_iNewKeyCode is not renewed here.
		setKeyCode(m_iNewKeyCode);
		m_iRegistoryCounter++;

		return m_iNewKeyCode;
	}

	/**
	 *	ファイル登録可能かの判断
	 *
	 * @return	ファイル登録可否
	 */
	public boolean canRegistoryFile() {
		if(m_iRegistoryCounter == 9025) {
			return false;
		}
		return true;
	}

	/**
	 *	キーコードの比較
	 *
	 * @return	0：一致、1：登録済みに追加があり、-1：登録済みから削除
	 */
	public int compareKeyCode(int[] aiKeyCode, boolean bAddNewKey) {
		// Device keys are cleaned first. With bAddNewKey, the pending m_iNewKeyCode is appended to
		// the held list, covering a file chosen but not yet stored on the device.
		int[] aiDeviceKeyCode = reviceKeyCodeTable(aiKeyCode);

		// 現状プリンタ側には登録されていないが、ファイルを指定済みの場合
		int[] aiRegistKeyCode = null;
		if (m_iNewKeyCode != -1 && bAddNewKey && (m_aiKeyCodeTable.length < 9025)) {
			aiRegistKeyCode = new int[m_aiKeyCodeTable.length + 1];
			System.arraycopy(m_aiKeyCodeTable, 0, aiRegistKeyCode, 0, m_aiKeyCodeTable.length);
			aiRegistKeyCode[m_aiKeyCodeTable.length] = m_iNewKeyCode;
		} else {
			// 通常の比較
			aiRegistKeyCode = m_aiKeyCodeTable;
		}

		// The previous mismatch table is cleared on every call, so getFailureKeyCode shows only
		// the latest comparison.
		m_aiFailureKeyCode = new int[0];
		int iRet = 0;
		// 登録済みと一致する場合
		if (Arrays.equals(aiDeviceKeyCode, aiRegistKeyCode)) {
			iRet = 0;
		} else if (aiDeviceKeyCode.length == aiRegistKeyCode.length) {
			// 逆転しているかどうかは関係ない
			iRet = 1;
		} else if (aiDeviceKeyCode.length < aiRegistKeyCode.length) {
			// ファイル追加済み
			iRet = 1;
			// 同じ要素数になるまで、ファイル削除は検索しない
			if (m_iLevel == 1) {
				m_aiFailureKeyCode = checkFailureKeyCode(aiDeviceKeyCode, aiRegistKeyCode);
			}
		} else {
			// 一部が削除済み
			iRet = -1;
			// The arguments are swapped so the held list, the shorter one here, is passed as the
			// small table.
			m_aiFailureKeyCode = checkFailureKeyCode(aiRegistKeyCode, aiDeviceKeyCode);
		}
		return iRet;
	}
	/**
	 *	キーコード差分テーブルの作成（要素数の少ないテーブルからみて大きいテーブルとの差を返す）
	 *
	 * @param aiSmallKeyCode
	 * @param aiLargeKeyCode
	 * @return	キーコード差分テーブル
	 */
	protected int[] checkFailureKeyCode(int[] aiSmallKeyCode, int[] aiLargeKeyCode) {
		int[] aiFailureKeyCode = new int[0];
		// Only a strictly shorter first table is compared; otherwise the result is empty.
		if (aiSmallKeyCode.length >= aiLargeKeyCode.length) {
			return aiFailureKeyCode;
		}

		// Sized for the worst case in which no element matches; the result is trimmed to the real
		// count at the end.
		int[] aiNotEqualKeycode = new int[aiLargeKeyCode.length + aiSmallKeyCode.length];
		int[] aiCopySmallKeyCode = new int[aiSmallKeyCode.length];
		System.arraycopy(aiSmallKeyCode, 0, aiCopySmallKeyCode, 0, aiSmallKeyCode.length);
		int iNotEqualKeycodeSize = 0;
		for (int i = 0; i < aiLargeKeyCode.length; i++) {
			boolean bRet = false;
			for (int k = 0; k < aiCopySmallKeyCode.length; k++) {
				// A matched small entry is set to 0 so it can match only once. Example: small
				// [5,7] and large [5,5,9] give [5,9,7]: the second 5 and the 9 find no partner,
				// and 7 is left over.
				if (aiLargeKeyCode[i] == aiCopySmallKeyCode[k]) {
					aiCopySmallKeyCode[k] = 0;
					bRet = true;
					break;
				}
			}
			if (!bRet) {
				aiNotEqualKeycode[iNotEqualKeycodeSize] = aiLargeKeyCode[i];
				iNotEqualKeycodeSize++;
			}
		}

		// 余ったものを差分要素としてカウント
		for (int k = 0; k < aiCopySmallKeyCode.length; k++) {
			// Leftover small entries are added after the unmatched large ones; a 0 in the small
			// table is never reported.
			if (aiCopySmallKeyCode[k] != 0) {
				aiNotEqualKeycode[iNotEqualKeycodeSize] = aiCopySmallKeyCode[k];
				iNotEqualKeycodeSize++;
			}
		}

		aiFailureKeyCode = new int[iNotEqualKeycodeSize];
		System.arraycopy(aiNotEqualKeycode, 0, aiFailureKeyCode, 0, iNotEqualKeycodeSize);
		return aiFailureKeyCode;
	}
	/**
	 * キーコードの設定
	 *
	 * @param iKeyCode キーコード
	 */
	protected synchronized void setKeyCode(int iKeyCode) {
		// Rejected keys are dropped silently, so callers can't tell whether the table grew.
		if(checkKeyCode(iKeyCode)) {
			int[] aiKeyCode = new int[m_aiKeyCodeTable.length + 1];
			System.arraycopy(m_aiKeyCodeTable, 0, aiKeyCode, 0, m_aiKeyCodeTable.length);
			aiKeyCode[m_aiKeyCodeTable.length] = iKeyCode;
			m_aiKeyCodeTable = aiKeyCode;
		}
	}
	/**
	 * キーコードのチェック
	 *
	 * @param iKeyCode キーコード
	 * @return キーコードの妥当性確認結果
	 */
	protected boolean checkKeyCode(int iKeyCode) {
		if(iKeyCode == 0){
			return false;
		}

		for(int i=0; i<m_aiKeyCodeTable.length; i++) {
			if(m_aiKeyCodeTable[i] == iKeyCode) {
				return false;
			}
		}

		// The first key must be 95 or more, which keeps device codes whose first character is a
		// space unused.
		if (m_iRegistoryCounter == 0) {
			// 最初は先頭の領域を空けておく
			if (iKeyCode < 95) {
				return false;
			}
		} else {
			// 新規キーコードと連続するキーコードは使わない
			if (m_iNewKeyCode != -1) {
				// Both neighbours of the pending key and of the last held key are refused.
				// Example: with pending 300 and last key 500, the values 299, 301, 499 and 501
				// fail.
				if (iKeyCode == (m_iNewKeyCode + 1) || iKeyCode == (m_iNewKeyCode - 1)) {
					return false;
				}
			}

			// 最後に登録したキーコードと連続するキーコードも使わない
			if (m_aiKeyCodeTable.length > 0 && (iKeyCode == (m_aiKeyCodeTable[m_aiKeyCodeTable.length - 1] + 1)
				|| iKeyCode == (m_aiKeyCodeTable[m_aiKeyCodeTable.length - 1] - 1))) {
				return false;
			}

		}

		return true;
	}

	/**
	 * NV登録指令を保存する
	 *
	 * @param abCommand NV登録指令
	 */
	public synchronized void setRegistorCommand(byte[] abCommand){
		try {
			// The file is named after the logical name and the pending key, so this must be called
			// after the key for the new image is chosen. Any I/O failure leaves no file and is not
			// reported.
			FileOutputStream fos = new FileOutputStream(m_strSaveDirectory + m_strLogicalName + "_" + m_iNewKeyCode);
			fos.write(abCommand);
			fos.close();
		}
		catch(Exception e) {
		}
	}

	/**
	 * NV登録指令を取得する
	 * @param aiSpecifiedKeyCode   取得したいキーコードのテーブル
	 *
	 * @return NV登録指令
	 */

	public synchronized byte[] getNVCommand(int[] aiSpecifiedKeyCode){

		int[] aiKeyCode = reviceKeyCodeTable(aiSpecifiedKeyCode);
		// An empty list, including one whose keys were all zero or less, falls back to every held
		// key.
		if (aiKeyCode == null || aiKeyCode.length == 0) {
			aiKeyCode = m_aiKeyCodeTable;
		}

		byte[] ret = new byte[0];
		ByteArrayOutputStream baos =new ByteArrayOutputStream();
		int iOffset = 0;

		for(int i = 0 ; i < aiKeyCode.length ; i++){
			try{
				// Files are read in the order of the key table and joined into one byte array; a
				// missing or unreadable file is skipped.
				FileInputStream fis = new FileInputStream(m_strSaveDirectory + m_strLogicalName + "_" + aiKeyCode[i]);
				ret = new byte[fis.available()];
				fis.read(ret);
				fis.close();
				baos.write(ret, iOffset, ret.length);
			} catch (Exception e){
			}
		}
		return baos.toByteArray();
	}

	/**
	 * 削除されたキーコードと残っているキーコードをリストアします。
	 * （ログファイルもアップデート）
	 *
	 * @param iKeyCode デバイスのキーコード
	 */
	public synchronized void deleteKeyCode(int iKeyCode) {
		NVImageStruct objNVImageStruct = null;
		// -1 clears every entry and key. The shared NVImage entry is then updated with null, and
		// deleteCommandFile removes all of this name's command files.
		if (iKeyCode == -1) {
			if (m_NVImageStructs != null) {
				Arrays.fill(m_NVImageStructs, null);
				m_NVImageStructs = null;
			}
			m_aiKeyCodeTable = new int[0];
			m_iRegistoryCounter = 0;
		} else {
			//	並び替え前の存在するキーコードチェック
			int[] aiCheckKeyCodeTable = m_aiKeyCodeTable.clone();
			Arrays.sort(aiCheckKeyCodeTable);
			// A key not in the table returns early, leaving entries, files and the shared NVImage
			// entry unchanged.
			if (Arrays.binarySearch(aiCheckKeyCodeTable, iKeyCode) < 0) {
				return;
			}

			// Exactly one slot is removed, so if the key table held the key twice, the last slot
			// stays at its default 0.
			int[] aiNewKeyCodeTable = new int[m_aiKeyCodeTable.length - 1];
			int iCounter = 0;
			// The array is compacted by each entry's own key, and the key table separately.
			int iTotal = m_iRegistoryCounter;
			for (int i = 0; i < iTotal; i++) {
				objNVImageStruct = m_NVImageStructs[i];
				m_NVImageStructs[i] = null;
				if (iKeyCode == objNVImageStruct.getKeyCode()) {
					//	登録要素を更新
					m_iRegistoryCounter--;
				} else {
					m_NVImageStructs[iCounter] = objNVImageStruct;
					iCounter++;
				}
			}
			iCounter = 0;
			for (int i = 0; i < m_aiKeyCodeTable.length; i++) {
				if (iKeyCode != m_aiKeyCodeTable[i]) {
					aiNewKeyCodeTable[iCounter] = m_aiKeyCodeTable[i];
					iCounter++;
				}
			}
			// Command files are cleaned against the new key table before the shared entry is
			// updated.
			m_aiKeyCodeTable = aiNewKeyCodeTable;
		}
		//	不要なコマンドファイルは削除
		deleteCommandFile();
		//	エントリー更新
		NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
	}
	/**
	 * 削除するイメージのNV削除指令を取得します。
	 * @param iKeyCode デバイスのキーコード
	 * @return 削除指令
	 */
	public byte[] getDeleteNVImageCommand(int iKeyCode) {
		// -1 selects the fixed delete-all sequence. Any other key gets the fixed header followed
		// by its two-character device code.
		byte[] abyDeleteCommand = new byte[0];

		//	キーコードによる処理判定
		if (iKeyCode == -1) {
			//	すべてを削除
			abyDeleteCommand = new byte[] {
				(byte)0x1D, (byte)0x28, (byte)0x4C, (byte)0x05, (byte)0x00, (byte)0x30, (byte)0x41, (byte)0x43, (byte)0x4C, (byte)0x52
			};
		} else {
			//	個別削除コード
			//	ｘｘ…キーコード
			//	0x1D 0x28 0x4C 0x04 0x00 0x30 0x42 ｘｘ
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//	コマンドヘッダを書き込む
			byte[] abyCommandHeader = new byte[] { (byte)0x1D, (byte)0x28, (byte)0x4C, (byte)0x04, (byte)0x00, (byte)0x30, (byte)0x42 };
			baos.write(abyCommandHeader, 0, abyCommandHeader.length);
			//	キーコードを追加して、デバイス用データに変換
			byte[] abyKeyCode = convertIntToDeviceKeyCode(iKeyCode).getBytes();
			baos.write(abyKeyCode, 0, abyKeyCode.length);
			abyDeleteCommand = baos.toByteArray();
		}
		return abyDeleteCommand;
	}

	/**
	 *     保持用のコマンドファイルを削除する
	 */
	protected synchronized void deleteCommandFile() {

		// m_strSaveDirectory must be set first; a missing directory makes listFiles return null
		// and nothing is deleted.
		File file = new File(m_strSaveDirectory);

		File[] fileList = file.listFiles();
		if (fileList == null) {
			// ディレクトリが存在しない
			return;
		}
		int index = -1;
		String strFileName = "";
		String strKey = "";
		int iKeyCode = 0;
		boolean bDelete = false;
		for(int i = 0 ; i < fileList.length ; i++){
			bDelete = false;
			if(!fileList[i].isDirectory() &&
				fileList[i].getName().indexOf(m_strLogicalName + "_") != -1) {
				index = fileList[i].getName().lastIndexOf(m_strSaveDirectory);

				if(index != -1){
					strFileName = fileList[i].getName().substring(index + 1);
				}else{
					strFileName = fileList[i].getName();
				}

				try {
					// The key is taken as the text after the logical name and "_"; a name that
					// does not parse as an int throws here and the file is kept.
					strKey = strFileName.substring(m_strLogicalName.length() + 1);
					iKeyCode = Integer.parseInt(strKey);
					bDelete = true;
					// A file is deleted only when its parsed key is absent from m_aiKeyCodeTable,
					// so files for held keys survive.
					for (int j = 0; j < m_aiKeyCodeTable.length; j++) {
						if (iKeyCode == m_aiKeyCodeTable[j]) {
							// 存在する場合は、削除しない
							bDelete = false;
							break;
						}
					}
				} catch (Exception ex) {
					// 指定したファイルでない
					continue;
				}
				if (bDelete) {
					// 判別できなかった場合もあるので、判別できた場合に絞る
					try {
						fileList[i].delete();
					}
					catch (Exception e) {
					}
				}
			}
		}
	}
	/**
	 * 登録ができなかったキーコードテーブルを返す
	 *
	 * @return 登録ができなかったキーコードテーブル
	 */
	public int[] getFailureKeyCode() {
		// Holds the mismatch keys recorded by the most recent compareKeyCode call, or an empty
		// table when that call found none.
		return m_aiFailureKeyCode;
	}
}
