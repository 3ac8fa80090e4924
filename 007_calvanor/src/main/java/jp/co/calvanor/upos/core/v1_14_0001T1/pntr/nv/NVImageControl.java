/*
 * Keeps a table of NV image registrations for one logical name, with each entry's key code, and
 * keeps the table, the key list and the saved command files in step with each other. The
 * constructor checks the given structures at the check level, builds the key table from them, and
 * picks the save directory. A caller gets a key with getNextKeyCode, stores the image with
 * registoryFile, then saves its bytes with setRegistorCommand under that same pending key.
 * compareKeyCode and needReset compare device key lists with the stored table. deleteKeyCode
 * removes entries and prunes the files left on disk.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * NV Imageの構成情報を保持し、NV Image構成情報の整合性チェックをするクラス。
 * 
 */
public class NVImageControl {
    /**
     * Registered structures, packed from index 0. The first null ends the live entries, and
     * m_iRegistoryCounter counts them. Null means nothing is registered.
     */
    protected NVImageStruct[] m_NVImageStructs = null;

    //構成チェックレベル
    protected int m_iLevel  = 2;
    
    // 各データ変数
    protected int m_iRegistoryCounter = 0;
    /**
     * Key waiting to be used by the next registration, set only by getNextKeyCode. A value of -1
     * means no key has been drawn yet.
     */
    protected int m_iNewKeyCode = -1;
    /**
     * Keys in the order they were registered. After construction, index i holds the key of
     * m_NVImageStructs[i]. setKeyCode refuses duplicates, so each key appears at most once.
     */
    protected int[] m_aiKeyCodeTable = new int[0];
    protected String m_strLogicalName = "";
    /**
     * Keys that are in only one of the two sets from the last compareKeyCode call. Each call
     * clears this first, so it is empty when no mismatch was computed.
     */
    protected int[] m_aiFailureKeyCode = new int[0];
    /**
     * Prefix joined directly to the file names, so it must end with a separator. The default built
     * in the constructor does.
     */
    protected String m_strSaveDirectory = "";
    
    /**
     * 引数の文字列の内容を、KeyCodeテーブルに変換して返す。</br>
     * </br>
     * CSV指示でない場合は、２文字で１つの数字をあらわす文字列として変換する。
     * @param strKeyCode	変換する文字列
     * @param bSeparated	CSV指示の場合true\n
     * @return	変換した数字の配列。不正な文字列の場合は空の配列。
     */
    public synchronized static int[] convertKeyCodeStringToIntArray(String strKeyCode, boolean bSeparated) {
    	// Any input that cannot be converted returns this empty array instead of null.
    	int[] aiKeyCodeTable = new int[0];
    	
    	if(strKeyCode != null && !(strKeyCode.equals(""))) {
	    	if(bSeparated) {
	    		// StringTokenizer skips empty fields, so "96,,97" gives two tokens, not three.
	    		StringTokenizer stOriginal = new StringTokenizer(strKeyCode, ",");
	    		
	    		//要求された数値の個数
	    		aiKeyCodeTable = new int[stOriginal.countTokens()];
        		
        		int iIndex = 0;
        		while(stOriginal.hasMoreTokens()) {
        			try {
        				// Tokens are trimmed, so "96, 97" gives [96, 97]. A single token that is
        				// not a number drops the whole result.
        				aiKeyCodeTable[iIndex] = Integer.parseInt(stOriginal.nextToken().trim());
        				iIndex++;
        			} catch(NumberFormatException e) {
        				return new int[0];
        			}
        		}
	    	}
	    	else {
	    		// Each key takes exactly two characters, so an odd length cannot be split into
	    		// pairs.
	    		if(strKeyCode.length() % 2 == 1) {
	    			// 文字数が奇数の場合は不正
	    			return new int[0];
	    		}

	    		int iKeyCodeNumber = strKeyCode.length()/2;
	    		
    			aiKeyCodeTable = new int[iKeyCodeNumber];

    			for(int i=0; i<iKeyCodeNumber; i++) {
    				// Pairs are read left to right. For example, "!!!\"" becomes "!!" (96) and
    				// "!\"" (97). A pair out of range becomes 0 here rather than failing the whole
    				// string.
    				aiKeyCodeTable[i] = convertDeviceKeyCodeToInt(strKeyCode.substring(2*i, 2*i+2));
    			}
	    	}
    	}
    	
    	return aiKeyCodeTable;
    }
    
    /**
     * ２文字のキーコードから数値に変換する。</br>
     * 各文字を0x20からのオフセットとして扱い、２文字で数値を表現する。変換結果は上限９０２５を超え
     * ないようにする。
     * @param strDeviceKeyCode	変換する文字列
     * @return	変換結果
     */
    public synchronized static int convertDeviceKeyCodeToInt(String strDeviceKeyCode) {
    	//データ文字数は２文字以外除外
    	if(strDeviceKeyCode.length() != 2) {
    		// Returning 0 marks the pair as invalid. 0 is never a usable key, because
    		// reviceKeyCodeTable drops values of 0 or less and checkKeyCode refuses 0.
    		return 0;
    	}
    	else if(strDeviceKeyCode.charAt(1) - 0x20 > 0x5F) {
    		// The second character may go up to 0x7F, which is offset 95. A higher character is
    		// refused.
    		return 0;
    	}
    	
    	//データ計算
    	int iKeyCode = 0;
    	// This is a base-95 pair with offsets from the space character. For example, "!!" is
    	// (0x21-0x20)*95 + (0x21-0x20) = 96.
    	iKeyCode = ((strDeviceKeyCode.charAt(0) - 0x20)*0x5F + (strDeviceKeyCode.charAt(1) - 0x20));
    	
    	//エリアを越える計算はしない
    	if(iKeyCode > 0x2341) {
    		// 0x2341 is 9025, which is 95*95. Any pair that works out above this is treated as
    		// invalid.
    		return 0;
    	}

		return iKeyCode;
    }
    
    /**
     * 数値をKeyCode文字列に変換する。</br>
     * 
     * @param iKeyCode	変換する数値
     * @return	変換結果の文字列
     * @see #convertDeviceKeyCodeToInt(String)
     */
    public synchronized static String convertIntToDeviceKeyCode(int iKeyCode) {
    	String strKeyCode = "";
    	// Only keys 1..9025 can be encoded. Anything else gives an empty string, so a caller that
    	// joins bytes gets nothing for the key.
    	if(iKeyCode > 0x2341 || iKeyCode <= 0) {
    		return strKeyCode;
    	}
    	
    	// This reverses convertDeviceKeyCodeToInt. For 96, 96/95 = 1 gives '!' and 96%95 = 1 gives
    	// '!', so the result is "!!".
    	strKeyCode += (char)(iKeyCode / 0x5F + 0x20);
    	strKeyCode += (char)(iKeyCode % 0x5F + 0x20);
    	
    	return strKeyCode;
    }
    
    /**
     * キーコードの値が無い、もしくは不正値のものを削除したテーブルを返す。</br>
     * @param aiOrgKeyCodeTable	チェックしたいキーコードテーブル
     * @return	新しいキーコードテーブル
     */
    protected static int[] reviceKeyCodeTable(int[] aiOrgKeyCodeTable) {
    	int[] aiKeyCodeTable = new int[0];
    	
    	// The first pass counts the entries that are 0 or less. These are dropped, and larger
    	// values are kept whatever their size.
    	int iRemoveCount = 0;
	    for(int i=0; i<aiOrgKeyCodeTable.length; i++) {
	    	if(aiOrgKeyCodeTable[i] <= 0) {
	    		iRemoveCount++;
	    	}
	    }
	    // An empty input also lands here, because 0 removals equals length 0.
	    if(iRemoveCount == aiOrgKeyCodeTable.length) {
	    	//指定キーコードがすべて無効な場合は空データとする
	    	return new int[0];
	    }
	    
	    // The result is capped at 9025 entries, the most that can be registered.
	    if(aiOrgKeyCodeTable.length - iRemoveCount > 0x2341) {
	    	aiKeyCodeTable = new int[0x2341];
	    }
	    else {
	    	aiKeyCodeTable = new int[aiOrgKeyCodeTable.length - iRemoveCount];
	    }
	    
	    int iCount = 0;
	    // Order is kept. For example, [0, 96, -1, 97] becomes [96, 97].
	    for(int i=0; i<aiOrgKeyCodeTable.length; i++) {
	    	if(aiOrgKeyCodeTable[i] > 0) {
	    		aiKeyCodeTable[iCount] = aiOrgKeyCodeTable[i];
	    		iCount++;
	    		
		    	if(iCount >= 0x2341) {
		    		break;
		    	}
	    	}
	    }
	    
	    return aiKeyCodeTable;
    }
    
    /**
     * NV Image構成とチェックレベルを指定して、他の情報を組み込んだNV Image構成情報の管理情報を構成する。
     * @param strLogicalName	管理対象のlogical name。NV Image登録コマンド格納場所とするための情報として取得する。
     * @param aobjNVImageStructs	NV Imageの構成。
     * @param iLevel	チェックレベル。(1〜3、範囲外の場合は2)
     * @param strDir	NV Image登録コマンド格納場所のディレクトリ指定情報。（ない場合はjava.home配下を使用する）
     */
    protected NVImageControl(String strLogicalName, NVImageStruct[] aobjNVImageStructs, int iLevel, String strDir) {
		super();
		
		m_NVImageStructs = aobjNVImageStructs;
		m_iLevel = iLevel;
		m_strLogicalName = strLogicalName;
		m_strSaveDirectory = strDir;
		m_iRegistoryCounter = 0;
		
		// A table longer than the key space is thrown away whole, as if nothing were registered.
		if(m_NVImageStructs != null && m_NVImageStructs.length > 0x2341) {
			m_NVImageStructs = null;
		}
		
		// Out-of-range levels fall back to 2, which matches what checkNVImageStructs does
		// internally.
		if(m_iLevel < 1 || m_iLevel > 3) {
			m_iLevel = 2;
		}
		
		// One bad entry throws away the whole table. The null-table path then applies, including
		// the file cleanup below.
		if(m_NVImageStructs != null && !(checkNVImageStructs(m_NVImageStructs, m_iLevel))) {
			m_NVImageStructs = null;
		}
		
		// With no directory given, the files go in a fixed subdirectory under lib in the Java
		// home.
		if(m_strSaveDirectory == null || m_strSaveDirectory.equals("")) {
			m_strSaveDirectory = System.getProperty("java.home");
    		
    		// パスの区切り記号を取得する。windows系では\、Linux系では/になる。
    		String strSep = System.getProperty("file.separator");
    		
    		// The trailing separator lets file names be appended directly, as
    		// "<dir><logicalName>_<key>".
    		m_strSaveDirectory += (strSep + "lib" + strSep + "epson" + strSep);
		}
		
		// With no usable table, the else branch calls deleteCommandFile. The key table is still
		// empty then, so every parseable command file for this logical name is removed.
		if(m_NVImageStructs != null) {
			NVImageStruct objNVImageStruct = null;
			
			boolean bIsNull = false;
			// The first null gives the registration count. Each stored key is appended as it is,
			// so m_aiKeyCodeTable[i] stays the key of m_NVImageStructs[i].
			for(int i=0; i<0x2341; i++) {
				objNVImageStruct = m_NVImageStructs[i];
				
				if(objNVImageStruct == null) {
					m_iRegistoryCounter = i;
					bIsNull = true;
					break;
				}
				else {
					//数値管理テーブルに数値追加
					//値が入力されていることは確認したが、ＩＤの重複が無いかなどの確認はここではしない。
					int[] aiKeyCode = new int[m_aiKeyCodeTable.length + 1];
					System.arraycopy(m_aiKeyCodeTable, 0, aiKeyCode, 0, m_aiKeyCodeTable.length);
					aiKeyCode[m_aiKeyCodeTable.length] = objNVImageStruct.getKeyCode();
					m_aiKeyCodeTable = aiKeyCode;
				}
			}
			
			// No null was found in 9025 slots, so the table is full.
			if(!bIsNull) {
				m_iRegistoryCounter = 0x2341;
			}
			else {
				//なにもすることはない。(中途半端にnullが入るのは許さないように判断している)
			}
		}
		else {
			//指定NVイメージが登録されていない場合は、今保管されているコマンドをすべて削除する
			deleteCommandFile();
		}
	}
    
    /**
     * 指定されたチェックレベル、指定NV Imageの構成情報に不備が無いかを調べる。
     * @param aobjNVImageStructs	指定NV Image構成情報。
     * @param iLevel	指定されたチェックレベル。
     * @return	指定構成情報に不備が無い場合はtrue。
     */
    protected boolean checkNVImageStructs(NVImageStruct[] aobjNVImageStructs, int iLevel) {
    	boolean bRet = true;
    	boolean bNullObject = false;
    	
    	if(aobjNVImageStructs == null) {
    		return false;
    	}
    	
    	// Levels outside 1..3 are checked as level 2.
    	int iNewLevel = iLevel;
    	if(iLevel < 1 || iLevel > 3) {
    		iNewLevel = 2;
    	}
    	
    	NVImageStruct objNVImageStruct = null;
    	
    	int iKeyCode = 0;
    	for(int i=0; i<aobjNVImageStructs.length; i++) {
    		objNVImageStruct = aobjNVImageStructs[i];
    		
    		// A null only sets a flag. Trailing nulls are fine, but a real entry after a null
    		// fails the check.
    		if(objNVImageStruct == null) {
    			bNullObject = true;
    		}
    		else {
    			// A gap would break the callers' scans, which stop at the first null.
    			if(bNullObject) {
    				//空の後にものが入っているときは中断する
        			bRet = false;
        			break;
    			}
    			
    			//１つの登録情報がおかしい場合でも中断する
        		iKeyCode = objNVImageStruct.getKeyCode();
        		
    			// Level 1 checks that the key is in 1..9025, that the file name is not empty, and
    			// that width, height, DPI and colour are not negative. Level 2 also checks the
    			// file size, and level 3 also checks the timestamp.
    			if(!(iKeyCode > 0 && iKeyCode <= 0x2341)) {
    				bRet = false;
    				break;
    			}
    			else if(objNVImageStruct.getFileName().equals("")) {
    				bRet = false;
					break;
    			}
    			else if(objNVImageStruct.getImageWidth() < 0) {
					bRet = false;
					break;
    			}
    			else if(objNVImageStruct.getImageHeight() < 0) {
					bRet = false;
					break;
    			}
    			else if(objNVImageStruct.getPrintingDPI() < 0) {
					bRet = false;
					break;
    			}
    			else if(objNVImageStruct.getUsedColor() < 0) {
					bRet = false;
					break;
    			}
    			else if((iNewLevel == 2) || (iNewLevel == 3)) {
    				if(objNVImageStruct.getFileSize() < 0) {
    					bRet = false;
    					break;
    				}
    				else if(iNewLevel == 3) {
    					if(objNVImageStruct.getTimeStamp() < 0) {
    						bRet = false;
    						break;
    					}
    				}
    			}
    		}
    	}
    	
    	return bRet;
	}
    
    /**
     * NV Imageコマンド登録ファイルの格納場所に付与するLogical Nameを返す。
     * @return	このクラスで管理しているファイルに対するLogical Name。
     */
    protected String getLogicalName() {
    	return m_strLogicalName;
    }
    
    /**
     * 現在の構成レベルを返す。
     * @return	直近に設定されているレベルを返す。
     */
    public int getLevel() {
    	return m_iLevel;
    }

    /**
     * 指定の構成で、現在の構成情報と整合性が取れるかの確認をする。
     * @param aiOrgKeyCodeTable	指定構成
     * @return	true	不整合なため、構成設定リセットが必要。
     */
    public boolean needReset(int[] aiOrgKeyCodeTable) {
    	// Non-positive keys are dropped first. compareKeyCode below filters the same way, so the
    	// result does not change.
    	int[] aiKeyCodeTable = reviceKeyCodeTable(aiOrgKeyCodeTable);
    	boolean bRet = false;
    	// A reset is needed when nothing is registered, when the count is 0, or when the device
    	// keys differ from the table in any way, including order. compareKeyCode also resets
    	// m_aiFailureKeyCode as a side effect.
    	if(m_NVImageStructs != null) {
    		if(m_iRegistoryCounter == 0) {
    			//空になっているので、リセットを発行する
    			bRet = true;
    		}
    		else if(compareKeyCode(aiKeyCodeTable, false) != 0) {
    			//DB情報との不一致のときはリセットが必要
    			bRet = true;
    		}
    		else {
    			//リセットの必要がなさそう。
    		}
    	}
    	else {
    		//登録イメージなしの時も、リセットを発行する。
    		bRet = true;
    	}
    	return bRet;
    }
    
    /**
     * NV Imageコマンド登録情報における指定ファイルの登録情報チェックを行い、
     * 対象コマンドの内容が登録されていないかを判断する。
     * @param objNVImageStruct	ファイル登録情報。レベルとの兼合いでチェックする。
     * @return	-1	登録情報になし、0より大きい値	登録済みのKeyCode
     * @see #NVImageControl(String, NVImageStruct[], int, String)
     */
    public int checkRegistoryFile(NVImageStruct objNVImageStruct) {
    	int iRet = -1;
    	
    	if(m_NVImageStructs != null) {
        	NVImageStruct objRegisteredNVImageStruct = null;
    		
        	// This is a linear scan of live entries. It stops at the first null, which marks the
        	// end of the packed table.
        	for(int i=0; i<0x2341; i++) {
        		objRegisteredNVImageStruct = m_NVImageStructs[i];
        		
        		if(objRegisteredNVImageStruct == null) {
        			//nullに実データがまざる可能性はないので、nullで終了する
        			break;
        		}
        		else if(objRegisteredNVImageStruct.getFileName().equals("")) {
        			// An entry with an empty name also ends the scan, so entries after it are
        			// never matched.
        			iRet = -1;
        			break;
        		}
        		
        		//レベルに応じた比較で一致するものが存在すれば、登録情報一致
        		if(objNVImageStruct.equals(objRegisteredNVImageStruct, m_iLevel)) {
        			iRet = objRegisteredNVImageStruct.getKeyCode();
        			break;
        		}
        	}
    	}
    	else {
    		iRet = -1;
    	}
    	
    	return iRet;
    }
    
    /**
     * NV Imageコマンド登録情報における指定ファイルの登録情報チェックを行い、
     * 削除対象となるKeycodeを取得する。
     * @param iTargetKeycode		指定されたKeycode。
     * @param objNVImageStruct	ファイル登録情報。
     * @return	-1	削除対象なし、0より大きい値	削除対象のKeycode
     * @see #NVImageControl(String, NVImageStruct[], int, String)
     */
    public int getDeleteImageKeycode(int iTargetKeycode, NVImageStruct objNVImageStruct) {
    	int iKeycode = -1;
    	
    	if(m_NVImageStructs != null) {
        	NVImageStruct objRegisteredNVImageStruct = null;
    		
        	for(int i=0; i<0x2341; i++) {
        		objRegisteredNVImageStruct = m_NVImageStructs[i];
        		
        		if(objRegisteredNVImageStruct == null) {
        			//nullに実データがまざる可能性はないので、nullで終了する
        			break;
        		}
        		else if(objRegisteredNVImageStruct.getFileName().equals("")) {
        			// Unlike checkRegistoryFile, an entry with an empty name is skipped here
        			// rather than ending the scan.
        			continue;
        		}
        		
        		//ファイル名が一致したとしても、中身が一緒でなければ今度上書きするのは構わないので、その情報は消す必要がある
        		if(objNVImageStruct.getFileName().equals(objRegisteredNVImageStruct.getFileName()) && 
        				objNVImageStruct.getCheckSum() != objRegisteredNVImageStruct.getCheckSum()) {
        			// A key is returned only when the file name matches, the checksum differs and
        			// the key equals the target. For example, stored "a.bmp"/96/sum 10 and given
        			// "a.bmp"/sum 11 with target 96 returns 96.
        			int iRegisterKeycode = objRegisteredNVImageStruct.getKeyCode();
        			//指定されたKeyCodeと一致する場合のみ削除対象とする
        			if(iTargetKeycode == iRegisterKeycode) {
        				iKeycode = objRegisteredNVImageStruct.getKeyCode();
        				break;
        			}
        		}
        	}
    	}
    	
    	return iKeycode;
    }
    
    /**
     * 次に登録するKeyCodeを発行する。
     * @return	発行したKeyCode。
     * @see #NVImageControl(String, NVImageStruct[], int, String)
     */
    public int getNextKeyCode() {
    	int iNewCode = 0;
    	
		// The seed is the current millisecond time, so calls within the same millisecond start
		// from the same sequence.
		Random ran = new Random();
		//乱数の種はミリ時間を使う
		ran.setSeed(System.currentTimeMillis());
        do {
    		// nextInt()%9025 lies in -9024..9024, and after negation in 0..9024. checkKeyCode
    		// refuses 0, duplicates, values below 95 while nothing is registered, and neighbours
    		// of recent keys, so the key drawn is never 9025.
    		iNewCode = ran.nextInt()%0x2341;
    		
    		if(iNewCode < 0) {
    			iNewCode *= -1;
    		}
		} while(!checkKeyCode(iNewCode));
        
        // The key is only kept as pending. It joins m_aiKeyCodeTable when registoryFile uses it.
        m_iNewKeyCode = iNewCode;
        
        return iNewCode;
    }
    
    /**
     * 指定ファイルのNV Imageコマンドファイル登録処理を行い、KeyCodeを発行する。
     * @param objNVImageStruct	ファイル登録情報。
     * @return	-1				登録数が上限に達しているため登録不可
     * 			0 < KeyCode		登録済み、または登録したKeyCode
     * @see #NVImageControl(String, NVImageStruct[], int, String)
     */
    public int registoryFile(NVImageStruct objNVImageStruct) {
    	// An entry that matches at the current level returns its existing key, and nothing
    	// changes.
    	int iRegisteredKeyCode = checkRegistoryFile(objNVImageStruct);
    	if(iRegisteredKeyCode != -1) {
    		//すでに登録されている。
    		//登録結果を返す。
    		return iRegisteredKeyCode;
    	}
    	
    	//DB領域がなければ初期化する。
    	if(m_NVImageStructs == null) {
    		//２文字で表す数値の上限が９０２５なので、配列の要素数は最大９０２５になる。
    		m_NVImageStructs = new NVImageStruct[0x2341];
    		//最初にnullで配列数値を埋めておく。(null以降のデータ判断に使うため）
    		Arrays.fill(m_NVImageStructs, null);
    		// The first registration builds a full-size empty table, so its null slots can act as
    		// the end marker.
    		m_iRegistoryCounter = 0;
    		
    		m_aiKeyCodeTable = new int[0];
    		
    		// A key already drawn is reused. Only a missing key is drawn here.
    		if(m_iNewKeyCode == -1) {
    			//新ＩＤがある場合はそれを利用し、ない場合は新しくもらう
    			getNextKeyCode();
    		}
    	}
    	else {
    		//何もしない
    	}
    	
		//本関数実行時にKeycodeを確定しているので、そのタイミングで登録数をチェックしておく
    	if(m_iRegistoryCounter == 0x2341) {
    		//最大値を超えたので、登録不可の状態
    		return -1;
    	}
    	
		// When a table already exists, this uses whatever key is pending. getNextKeyCode must be
		// called first to get a fresh key.
		objNVImageStruct.setKeyCode(m_iNewKeyCode);
		
		//登録情報を追加する
		m_NVImageStructs[m_iRegistoryCounter] = (NVImageStruct)objNVImageStruct.clone();
		
		//DB化
		NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
		
		//数値管理テーブルに数値追加
		setKeyCode(m_iNewKeyCode);
		
		//連番番号保持でインクリメント
		m_iRegistoryCounter++;
    	
    	// m_iNewKeyCode stays set after this. setRegistorCommand called next saves under this same
    	// key.
    	return m_iNewKeyCode;
    }
    
    /**
     * 新規登録可能かを判断する。構成情報が保持できるかを判断する。
     * @return	true	構成情報を保持可能
     * @see #NVImageControl(String, NVImageStruct[], int, String)
     */
    public boolean canRegistoryFile() {
    	// Only a completely full table, 9025 entries, refuses new registrations.
    	if(m_iRegistoryCounter == 0x2341) {
    		return false;
    	}
    	else {
    		//登録可能
    		return true;
    	}
    }
    
    /**
     * 指定のKeyCode集合と現時点のKeyCode集合が同等の内容か判断する。
     * @param aiKeyCode	比較集合
     * @param bAddNewKey	現時点のKeyCode集合に最新KeyCodeを加えて比較する場合true
     * @return	-1				aiKeyCode > m_aiKeyCodeTableのときのみ
     * 			0				２つの集合の要素がすべて一致
     * 			1				２つの集合の要素が一致していない。
     * @see #NVImageControl(String, NVImageStruct[], int, String)
     * @see #setKeyCode(int)
     */
    public int compareKeyCode(int[] aiKeyCode, boolean bAddNewKey) {
    	// Keys of 0 or less are dropped from the device list before comparing.
    	int[] aiDeviceKeyCode = reviceKeyCodeTable(aiKeyCode);
    	
    	// 最新keycodeを含めたものを比較対象にする場合は、最新のものを追加する
    	int[] aiRegistKeyCode = null;
    	//最新指定と最新登録フラグがある時だけ特殊処理
    	if(m_iNewKeyCode != -1 && bAddNewKey && m_aiKeyCodeTable.length < 0x2341) {
    		// With bAddNewKey, the pending key is compared as if already registered, in the last
    		// position.
    		aiRegistKeyCode = new int[m_aiKeyCodeTable.length + 1];
    		//今あるキーコード情報を移して、最新のものを追加
    		System.arraycopy(m_aiKeyCodeTable, 0, aiRegistKeyCode, 0, m_aiKeyCodeTable.length);
    		aiRegistKeyCode[m_aiKeyCodeTable.length] = m_iNewKeyCode;
    	}
    	else {
    		aiRegistKeyCode = m_aiKeyCodeTable;
    	}
    	
    	//故障コードの保管用
    	m_aiFailureKeyCode = new int[0];
    	
    	//結果
    	int iRet = 0;
    	
    	// Arrays.equals depends on order, so the same keys in another order give 1, not 0.
    	if(Arrays.equals(aiDeviceKeyCode, aiRegistKeyCode)) {
    		//当然一致
    		iRet = 0;
    	}
    	else if(aiDeviceKeyCode.length == aiRegistKeyCode.length) {
    		//数は同じだが中身か順番が異なる
    		iRet = 1;
    	}
    	else if(aiDeviceKeyCode.length < aiRegistKeyCode.length) {
    		//デバイス側のKeyCodeが登録数より少ない
    		//レベル１のときのみ故障コードを取得する
    		iRet = 1;
    		
    		// A shorter device list gets failure keys only at level 1. A longer device list always
    		// gets them below. For example, device [96, 200] against stored [96] returns -1 with
    		// failures [200].
    		if(m_iLevel == 1) {
    			m_aiFailureKeyCode = checkFailureKeyCode(aiDeviceKeyCode, aiRegistKeyCode);
    		}
    		else {
    			//何もしない
    		}
    	}
    	else {
    		//デバイス側のKeyCodeが登録数より多い
    		iRet = -1;
    		
    		//故障コード取得
			m_aiFailureKeyCode = checkFailureKeyCode(aiRegistKeyCode, aiDeviceKeyCode);
    	}
    	
    	return iRet;
    }
    
    /**
     * 指定された２つのKeyCode集合で、一方にしか含まれないKeyCodeを抽出する。
     * @param aiSmallKeyCode	キーコード集合１
     * @param aiLargeKeyCode	キーコード集合２
     * @return	キーコード集合１、集合２の一方にしか含まれないメンバーの集合
     * @see #NVImageControl(String, NVImageStruct[], int, String)
     */
    protected int[] checkFailureKeyCode(int[] aiSmallKeyCode, int[] aiLargeKeyCode) {
		//故障コードの保管用
		int[] aiFailureKeyCode = new int[0];
		
		//Ｓの要素数がＬ以上の場合は対象外
		if(aiSmallKeyCode.length >= aiLargeKeyCode.length) {
			return aiFailureKeyCode;
		}
		
		// The worst case is every key from both sides, so this buffer is the sum of both lengths.
		int[] aiNotEqualKeycode = new int[aiLargeKeyCode.length + aiSmallKeyCode.length];
		
		// This works on a copy, because matched slots are overwritten with 0 and the caller's
		// array must not change.
		int[] aiCopySmallKeyCode = new int[aiSmallKeyCode.length];
		System.arraycopy(aiSmallKeyCode, 0, aiCopySmallKeyCode, 0, aiSmallKeyCode.length);
		
		boolean bRet = false;
		int iNotEqualKeycodeSize = 0;
		
		//等しいメンバーを除外し、異なるメンバーだけＰＯＯＬ
		for(int i=0; i<aiLargeKeyCode.length; i++) {
			bRet=false;
			for(int k=0; k<aiCopySmallKeyCode.length; k++) {
				// Each small-side slot can match only once, so duplicate keys are paired one for
				// one. Keys are never 0 after filtering, so 0 is free to mark a used slot.
				if(aiLargeKeyCode[i] == aiCopySmallKeyCode[k]) {
					//中に存在したので、0でクリア
					aiCopySmallKeyCode[k] = 0;
					bRet = true;
					break;
				}
			}
			
			if(!(bRet)) {
				//小さいほうには対象KEYCODEは存在しないので、故障対象
				aiNotEqualKeycode[iNotEqualKeycodeSize] = aiLargeKeyCode[i];
				iNotEqualKeycodeSize++;
			}
			else {
				//一致したので何もしない
			}
		}
		
		//Smallにあって、Largeにないものを取得する
		for(int i=0; i<aiCopySmallKeyCode.length; i++) {
			// Unmatched small-side keys come after unmatched large-side keys. For example, small
			// [96, 97] and large [96, 98, 99] give [98, 99, 97].
			if(aiCopySmallKeyCode[i] != 0) {
				aiNotEqualKeycode[iNotEqualKeycodeSize] = aiCopySmallKeyCode[i];
				iNotEqualKeycodeSize++;
			}
		}
		
		aiFailureKeyCode = new int[iNotEqualKeycodeSize];
		System.arraycopy(aiNotEqualKeycode, 0, aiFailureKeyCode, 0, iNotEqualKeycodeSize);
    	
		return aiFailureKeyCode;
    }
    
    /**
     * 指定のKeycodeを、このクラスで保管するテーブルに追加する。
     * @param iKeyCode	追加するKeyCode
     * @see #NVImageControl(String, NVImageStruct[], int, String)
     */
    protected synchronized void setKeyCode(int iKeyCode) {
   		//挿入できない値は除外する。
   		if(checkKeyCode(iKeyCode)) {
   			//テーブルを拡張し、数値データを追加する。
   			int aiKeyCode[] = new int[m_aiKeyCodeTable.length + 1];
   			// The table grows by one each time and keeps registration order. A key that
   			// checkKeyCode refuses is dropped without notice.
   			System.arraycopy(m_aiKeyCodeTable, 0, aiKeyCode, 0, m_aiKeyCodeTable.length);
   			
   			aiKeyCode[m_aiKeyCodeTable.length] = iKeyCode;
   			
   			m_aiKeyCodeTable = aiKeyCode;
   		}
   		else {
   			//何もしない
   		}
    }
    
    /**
     * 指定のKeyCodeが挿入可能かどうかを判断する。</br>
     * ＜判断条件＞
     * <ul>
     * <li>1	KeyCode値が０でない</li>
     * <li>2	すでにKeyCodeテーブルで値が等しいものがない</li>
     * <li>3	登録数が０のときは、0x5F未満でない</li>
     * <li>4	登録があるときは、最新KeyCodeおよびテーブル末尾の値の前後の値でない</li>
     * </ul>
     * 
     * @param iKeyCode	チェックするKeyCode数値
     * @return	true	挿入可能
     */
    protected boolean checkKeyCode(int iKeyCode) {
    	// 0 is the invalid-key marker from the conversions, so it can never be stored.
    	if(iKeyCode == 0) {
    		return false;
    	}
    	
    	// Duplicates are refused, so deleteKeyCode can size its new table as length minus one.
    	for(int i=0; i<m_aiKeyCodeTable.length; i++) {
			if(m_aiKeyCodeTable[i] == iKeyCode) {
				return false;
			}
		}
    	
    	// Before the first registration, keys below 95 are refused. While entries exist, the
    	// neighbours of the pending key and of the last table entry are refused. For example, with
    	// last entry 300 and pending key 500, the keys 299, 301, 499 and 501 are refused.
    	if(m_iRegistoryCounter == 0) {
    		//登録数が０のときは、0x5F未満の番号を使わない
    		if(iKeyCode < 0x5F) {
    			return false;
    		}
    	}
    	else {
    		//最新値近辺での登録をさける
        	if(m_iNewKeyCode != -1) {
	    		// With registrations present, neighbours of the newest key and of the last table
	    		// entry are refused. The last entry is read only when the table is non-empty.
	    		if((iKeyCode == m_iNewKeyCode+1) || (iKeyCode == m_iNewKeyCode-1)) {
	    			return false;
	    		}
        	}
        	//最後に登録されている値の近辺での登録もさける
        	if(m_aiKeyCodeTable.length > 0 && ((iKeyCode == m_aiKeyCodeTable[m_aiKeyCodeTable.length-1] + 1) || 
            	(iKeyCode == m_aiKeyCodeTable[m_aiKeyCodeTable.length-1] - 1))) {
            	return false;
        	}
    	}
    	
    	//挿入可能
    	return true;
    }
    
    /**
     * NV Imageコマンドをファイルに保存する。
     * @param abCommand	保存するバイト列。
     */
    public synchronized void setRegistorCommand(byte[] abCommand) {
    	try {
			// The file name is "<dir><logicalName>_<pending key>", which is the same pattern
			// getNVCommand and deleteCommandFile read. Any I/O error is ignored.
			FileOutputStream fos = new FileOutputStream(m_strSaveDirectory + m_strLogicalName + "_" + m_iNewKeyCode);
			fos.write(abCommand);
			fos.close();
		} catch (Exception e) { }
    }
    
    /**
     * 登録されているNV Imageコマンドを取得する。\n
     * スレッドセーフであることに留意すること。
     * @param aiSpecifiedKeyCode	取得するNV Imageコマンドのキーコード指定配列。
     * @return	指定NV Imageのバイトコード。
     */
    public synchronized byte[] getNVCommand(int[] aiSpecifiedKeyCode) {
    	byte[] ret = new byte[0];
    	
    	// Non-positive keys are dropped. An empty request, or one made only of such keys, falls
    	// back to every registered key.
    	int[] aiKeyCode = reviceKeyCodeTable(aiSpecifiedKeyCode);
    	
    	if(aiKeyCode == null || aiKeyCode.length == 0) {
    		aiKeyCode = m_aiKeyCodeTable;
    	}
    	
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	
    	int iOffset = 0;
    	for(int i=0; i<aiKeyCode.length; i++) {
    		try {
    			// Files are joined in key order. A missing or unreadable file is skipped, so the
    			// result can be shorter than the keys requested.
    			FileInputStream fis = new FileInputStream(m_strSaveDirectory + m_strLogicalName + "_" + aiKeyCode[i]);
    			
    			// The buffer is sized from available() and filled by a single read.
    			ret = new byte[fis.available()];
    			
    			fis.read(ret);
    			
    			fis.close();
    			
    			baos.write(ret, iOffset, ret.length);
			} catch (Exception e) { }
    	}
    	
    	return baos.toByteArray();
    }
    
    /**
     * 現在DB管理されているNV Imageコマンドの管理情報を削除する。\n
     * iKeyCode == -1の場合は、保管情報すべて削除する。
     * @param iKeyCode	削除する対象KeyCode
     */
    public synchronized void deleteKeyCode(int iKeyCode) {
    	// With -1, the table and the key list are cleared, and every parseable command file for
    	// this logical name is removed afterwards.
    	if(iKeyCode == -1) {
    		//登録情報、キーコード情報をすべて削除する。
    		if(m_NVImageStructs != null) {
        		Arrays.fill(m_NVImageStructs, null);
        		m_NVImageStructs = null;
    		}
    		
    		m_aiKeyCodeTable = new int[0];
    		m_iRegistoryCounter = 0;
    	}
    	else {
    		//指定NV Imageコマンドの場合
    		int[] aiCheckKeyCodeTable = m_aiKeyCodeTable.clone();
    		// A sorted copy is searched, so m_aiKeyCodeTable keeps its registration order.
    		Arrays.sort(aiCheckKeyCodeTable);
    		
    		int iCheck = Arrays.binarySearch(aiCheckKeyCodeTable, iKeyCode);
    		if(iCheck < 0) {
    			//指定キーコードがない
    			return;
    		}
    		else {
	    		// This size relies on the key appearing exactly once, which setKeyCode ensures.
	    		int[] aiNewKeyCodeTable = new int[m_aiKeyCodeTable.length - 1];
	    		
	    		NVImageStruct objNVImageStruct = null;
	    		
	    		int iCounter = 0;
	    		// The array is compacted by each entry's own key, and the key table separately.
	    		int iTotal = m_iRegistoryCounter;
	    		// This packs the entries whose key differs to the front. Each slot is cleared
	    		// before it may be refilled, so no stale entry is left after the new last one.
	    		for(int i=0; i<iTotal; i++) {
	    			objNVImageStruct = m_NVImageStructs[i];
	    			m_NVImageStructs[i] = null;
	    			if(iKeyCode == objNVImageStruct.getKeyCode()) {
	    				m_iRegistoryCounter--;
	    			}
	    			else {
	    				m_NVImageStructs[iCounter] = objNVImageStruct;
	    				iCounter++;
	    			}
	    		}
	    		
	    		iCounter = 0;
	    		// The key list is rebuilt on its own. An entry that was removed above no longer
	    		// has its key here, so deleteCommandFile below deletes its file.
	    		for(int i=0; i<m_aiKeyCodeTable.length; i++) {
	    			if(iKeyCode != m_aiKeyCodeTable[i]) {
	    				aiNewKeyCodeTable[iCounter] = m_aiKeyCodeTable[i];
	    				iCounter++;
	    			}
	    		}
	    		
	    		m_aiKeyCodeTable = aiNewKeyCodeTable;
    		}
    	}
    	
    	//保存するコマンドファイルを現NV Imageレコードと合わせこみする。
    	//レコードに存在するコマンドデータのみ格納しているかを再チェックするもの
    	deleteCommandFile();
    	
		//DB化
		NVImage.updateEntry(m_strLogicalName, m_NVImageStructs);
    }
    
    /**
     * 指定のNV Imageコマンドの削除コマンドを作成する。
     * @param iKeyCode	削除するNV Imageコマンドの番号。（-1の場合は一括削除）
     * @return	削除コマンドのバイト列
     */
    public byte[] getDeleteNVImageCommand(int iKeyCode) {
    	byte[] abyDeleteCommand = new byte[0];
    	
    	// The bulk-delete command is a fixed byte sequence.
    	if(iKeyCode == -1) {
    		//一括削除のとき
    		abyDeleteCommand = new byte[] {0x1D, 0x28, 0x4C, 0x05, 0x00, 0x30, 0x41, 0x43, 0x4C, 0x52};
    	}
    	else {
        	// A single delete is the fixed header followed by the key's two characters from
        	// convertIntToDeviceKeyCode.
        	ByteArrayOutputStream baos = new ByteArrayOutputStream();
        	//GS ( L 04 00 〜
        	byte[] abyCommandHeader = new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x42};
        	baos.write(abyCommandHeader, 0, abyCommandHeader.length);
        	
        	//keycode
        	byte[] abyKeyCode = convertIntToDeviceKeyCode(iKeyCode).getBytes();
        	// For keys 1..9025 both characters lie in 0x20..0x7F. A key out of range adds nothing,
        	// leaving only the header.
        	baos.write(abyKeyCode, 0, abyKeyCode.length);
        	
        	abyDeleteCommand = baos.toByteArray();
    	}
    	
    	return abyDeleteCommand;
    }

    /**
     * DBレコード情報と実際のイメージコマンドとの同期化を行う。\n
     * キーコードテーブルに存在しないKeyCodeのコマンドファイルを削除する。
     */
    protected synchronized void deleteCommandFile() {
    	File file = new File(m_strSaveDirectory);
    	
    	// listFiles returns null when the path is not a readable directory, so a missing directory
    	// is a quiet no-op.
    	File[] fileList = file.listFiles();
    	
    	// ディレクトリが存在しない場合は何もしない
    	if(fileList == null) {
    		return;
    	}
    	
    	int index = -1;
    	String strFileName = "";
    	String strKey = "";
    	int iKeyCode = 0;
    	boolean bDelete = false;
    	for(int i=0; i<fileList.length; i++) {
    		bDelete = false;
    		if(!fileList[i].isDirectory()) {
    			// Only plain files whose name contains "<logicalName>_" are considered. Other
    			// files and subdirectories are left alone.
    			if(fileList[i].getName().indexOf(m_strLogicalName + "_") != -1) {
            		index = fileList[i].getName().lastIndexOf(m_strSaveDirectory);
            		if(index != -1) {
            			strFileName = fileList[i].getName().substring(index + 1);
            		}
            		else {
            			strFileName = fileList[i].getName();
            		}
            		
            		try {
            			// The text after "<logicalName>_" must parse as an integer. A name like
            			// "P1_abc" is skipped rather than deleted.
            			strKey = strFileName.substring(m_strLogicalName.length()+1);
            			iKeyCode = Integer.parseInt(strKey);

            			//削除可能と認識する
            			bDelete = true;
            			
                		// A file is kept only when its key is in m_aiKeyCodeTable. For example,
                		// with the table [96], "P1_96" stays and "P1_97" is deleted.
                		for(int j=0; j<m_aiKeyCodeTable.length; j++) {
                			if(iKeyCode == m_aiKeyCodeTable[j]) {
                				//削除してはいけないとみなす
                				bDelete = false;
                				break;
                			}
                		}
					} catch (Exception ex) {
						//何もしない
						continue;
					}
    			}
    			else {
    				// ファイルの名前が一致しないので何もしない
    				continue;
    			}
    		}
    		else {
    			// ディレクトリなので何もしない
    			continue;
    		}
    		
    		// A failed delete is ignored, so the file may still be there on the next cleanup.
    		if(bDelete) {
    			try {
    				fileList[i].delete();
				} catch (Exception e) { }
    		}
    	}
    }

    /**
     * Returns the failure keys from the most recent compareKeyCode call. The result is empty when
     * that call found no size difference, or found a shorter device list at a level other than 1.
     */
    public int[] getFailureKeyCode() {
    	return m_aiFailureKeyCode;
    }
}
