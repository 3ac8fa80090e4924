/*
 * Collects printer bytes in a growable buffer and turns characters and strings into bytes through
 * the Java encoding name that a static table holds for each code page index. When the class loads,
 * the table is first adjusted for the OS name and Java version, then entries may be replaced from
 * a CodePageInfo.property file under the Java home lib folder. Text is encoded with the instance's
 * current code page at the moment it is appended or inserted, so setCodePage must come before the
 * text it should affect. Bytes already in the buffer are not re-encoded when the code page
 * changes. Insert and setAt rebuild the buffer from a full copy.
 */
package jp.co.calvanor.uposcommon.core.v1_14_0001.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * CODE999 and CODE1252 share index 11, so both name the same table slot and encoding.
 */
public class ByteArray{
	/** コードページ437. */
    public static final int CODE437         = 0;
	/** コードページ850. */
    public static final int CODE850         = 1;
    /** コードページ858. */
    public static final int CODE858         = 2;
	/** コードページ860. */
    public static final int CODE860         = 3;
	/** コードページ863. */
    public static final int CODE863         = 4;
	/** コードページ865. */
    public static final int CODE865         = 5;
	/** コードページ932. */
    public static final int CODE932         = 6;

	/** コードページ936. */
    public static final int CODE936         = 7;
	/** コードページ950. */
    public static final int CODE950         = 8;
	/** コードページ852. */
    public static final int CODE852         = 9;
	/** コードページ866. */
    public static final int CODE866         = 10;
	/** コードページ1252. */
    public static final int CODE1252        = 11;
	/** 999　*/
    public static final int CODE999         = 11;

	/** コードページ255（文字をそのままbyteに変換） */
    public static final int CODE_BLANK255   = 12;

	/** コードページ254（文字をそのままbyteに変換） */
	public static final int CODE_BLANK254   = 13;
	/** Cp18030　*/
	public static final int CODE_GB18030    = 14;
	
	// ====================================================
	/** バイトデータを保持する変数 */
	// ====================================================
	ByteArrayOutputStream m_baosByteArray = new ByteArrayOutputStream();
	// ====================================================
	/** 各コードページに対する文字列の情報 */
	// ====================================================
	private static String m_astrCodePageString[] = {
		"Cp437",	"Cp850",	"Cp858",	"Cp860",
		"Cp863", 	"Cp865",	"MS932", 	"GBK",
		"MS950",	"Cp852",	"Cp866",	"Cp1252",
		"",			"",			"GB18030"
	};

	// ====================================================
	/**	0.JDKのバージョン情報（例：1.5.0_03） */
	// ====================================================
	private static String m_strJdkVersion = "";
	// ====================================================
	/**	1.OS名（例：Windows XP) */
	// ====================================================
	private static String m_strOsName = "";

	// ===========================================
	/** コードページクラス（STATIC）イニシャライザー　*/
	// ===========================================
	static
	{
		// コードページの文字列情報を環境に合わせて書き換える
		changeCodePageString();
		// CodePageInfo.propertyが有る場合は、コードページの文字列情報を置き換える
		String strFileName = "";
		boolean bReadFile = false;
		File objFile = null;
		try{
		// The path is built as the java.home property plus lib and CodePageInfo.property. Any
		// exception here is swallowed, so the table keeps whatever changeCodePageString set.
		strFileName = System.getProperty("java.home");
		strFileName = strFileName + File.separator + "lib" + File.separator + "CodePageInfo.property";
		objFile = new File(strFileName);
		if(objFile.exists()){
				bReadFile = true;
			}
		}catch(Exception e){
		}
		// This runs after changeCodePageString, so entries in the file take precedence over the OS
		// and Java version adjustments.
		if(bReadFile  == true){
			ReadEncodeInfo(strFileName);
		}
	}
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * CodePageInfo.propertyを読込む。 
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 *  ・String strFileName;	CodePageInfo.property のフルパス
	 * </pre>
	 * 
	 * <b>戻り値説明 - The return value.</b>
	 * <pre>
	 *  ・なし
	 * </pre>
	 */
	protected static void ReadEncodeInfo(String strFileName)
		{
		File					objFile = null;
		FileReader objFileReader = null;
		LineNumberReader objReader = null;
		ArrayList listEncodeData = 
			new ArrayList();
		try
			{
			String strValue = "";
			objFile = new File(strFileName);
			objFileReader = new FileReader(objFile);
			objReader = new LineNumberReader(objFileReader);
			// ファイルから格納（一時）
			while(true){
				// All lines are read into a list first and parsed afterwards. A read error jumps
				// to the catch and leaves the table unchanged.
				strValue = objReader.readLine();
				// 格納
				if(strValue != null){
				listEncodeData.add(
						strValue);
				}else{
					break;
				}
			}
			int iIndex = 0;
			int iID = 0;
			String strName = "";
			String[] astrData = null;
			for(int i1=0; i1<listEncodeData.size(); i1++){
				strValue = (String)listEncodeData.get(i1);
				// 設定内容のチェック
				astrData = strValue.split("=");
				// 登録されているコードページの設定
				if(astrData.length == 2){
					try{
				iID = 
					Integer.parseInt(
						astrData[0].trim());
				strName = astrData[1].trim();
					}catch(Exception e){
						continue;
					}
					// 対象のコードページのIndex位置で設定する
				iIndex = 
					ByteArray.getCodePageIndex(
						iID);
				// Index -1 (an unknown number) is skipped, and so is index 0. As a result, a line
				// for 437 never replaces "Cp437".
				if(iIndex < 1){
					// （黙って終了）
				}else{
					m_astrCodePageString[iIndex] = strName;
				}
				}// 次の設定
			}
			}catch(Exception e)
		{}finally
				{
				// Closing the LineNumberReader also closes the FileReader it wraps. Close failures
				// are ignored, and entries applied before an earlier error stay in place.
				if(objReader != null)
					{
					try
						{
						objReader.close();
					} catch (IOException e)
						{
					}
					}
				}
		}
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * 基本定数のコードページコードからコードページのインデックスを
	 * 取得する。
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 *  ・int iCodePageNumber; 基本定数のコードページ番号
	 * </pre>
	 * 
	 * <b>戻り値説明 - The return value.</b>
	 * <pre>
	 *  ・コードページのインデックス（該当なしの時は-1）
	 * </pre>
	 */
	public static int getCodePageIndex(int iCodePageNumber)
		{
		// Maps an external code page number to a table index. Both 999 and 1252 give 11, and any
		// number without a case gives -1, which callers must test.
		int iRet = -1;
		switch (iCodePageNumber)
			{
			/** コードページのインデックスに変換 */
			case 437:
				{
				iRet = ByteArray.CODE437;
				break;
				}
			case 850:
				{
				iRet = ByteArray.CODE850;
				break;
				}
			case 858:
				{
				iRet = ByteArray.CODE858;
				break;
				}
			case 860:
				{
				iRet = ByteArray.CODE860;
				break;
				}
			case 863:
				{
				iRet = ByteArray.CODE863;
				break;
				}
			case 865:
				{
				iRet = ByteArray.CODE865;
				break;
				}
			case 866:
				{
				iRet = ByteArray.CODE866;
				break;
				}
			case 932:
				{
				iRet = ByteArray.CODE932;
				break;
				}
			case 936:
				{
				iRet = ByteArray.CODE936;
				break;
				}
			case 950:   // BIG5
				{
				iRet = ByteArray.CODE950;
				break;
				}
			case 852:
				{
				iRet = ByteArray.CODE852;
				break;
				}
			case 999:
				{
				iRet = CODE1252;
				break;
				}
			case 1252:
				{
				iRet = ByteArray.CODE1252;
				break;
				}
			case 18030:   // GB18030
				{
				iRet = ByteArray.CODE_GB18030;
				break;
				}

			case 255:
				{
				iRet = ByteArray.CODE_BLANK255;
				break;
				}
			case 254:
				{
				iRet = ByteArray.CODE_BLANK254;
				break;
				}
			default:
				{
				// 該当なしの時は-1で返す（if文で判定しなきゃいけない）
				break;
				}
			}
		return iRet;
		}
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * OS名とJRE　のバージョン情報から登録されている文字列を置き換える。
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 *  ・なし
	 * </pre>
	 * 
	 * <b>戻り値説明 - The return value.</b>
	 * <pre>
	 *  ・なし
	 * </pre>
	 */
	private static void changeCodePageString()
		{
		// OS名またはJDKバージョンが未取得の場合
		if ((m_strOsName.equals("") == true ) || (m_strJdkVersion.equals("") == true))
			{
			// ＯＳ名取得
			if (m_strOsName.equals("") == true)
				{
				m_strOsName = System.getProperty("os.name");
				}
			// ＪＤＫバージョン取得
			if (m_strJdkVersion.equals("") == true)
				{
				m_strJdkVersion = System.getProperty("java.version");
				}

			// 切り替えの為、小文字変換
			m_strOsName = m_strOsName.toLowerCase();
			// The Windows branch only changes anything for very old Java versions. With
			// "1.8.0_202", the first three characters "1.8" parse to 1.8, which is at least 1.2,
			// so the method returns. A version string shorter than three characters returns before
			// parsing.
			if (true == m_strOsName.startsWith("win"))
				{	// Windows 系の場合
				if (m_strJdkVersion.length() < 3)
					{
					return;
					}
				
				double dVersion = new Double(m_strJdkVersion.substring(0, 3));
				// 1.2以上は置き換えない
				if (dVersion >= 1.2)
					{
					return;
					}
				char cMinor = 0;
				try
					{
					// For a version such as "1.1.8", the fifth character '8' is the minor digit.
					// If the string has no fifth character, the catch falls back to SJIS and Big5.
					cMinor = m_strJdkVersion.charAt(4);
					}
				catch (Throwable th)
					{
					m_astrCodePageString[ByteArray.CODE932] = "SJIS";  // shift-jis
					m_astrCodePageString[ByteArray.CODE950] = "Big5";
					return;
					}

				if (cMinor < '8')
					{
					m_astrCodePageString[ByteArray.CODE932] = "SJIS";  // shift-jis
					m_astrCodePageString[ByteArray.CODE950] = "Big5";
					}
				else
					{  // MS932の変換クラスが無い場合はSJISを使う
					try
						{
						// The class lookup is only a probe. If it fails, index 6 falls back to
						// "SJIS" in place of "MS932".
						Class.forName("sun.io.CharToByteMS932");
					}
					catch (Throwable th)
						{
						m_astrCodePageString[ByteArray.CODE932] = "SJIS";  // shift-jis
					}
					}
				// 動作OS標準のコードページ
				String strDefaultEncode = System.getProperty("file.encoding");
				// Indexes 254 and 255 get the platform default encoding, but
				// convertStringToByteArray never reads these slots. Only getCodePageString exposes
				// them.
				m_astrCodePageString[ByteArray.CODE_BLANK254] = strDefaultEncode;
				m_astrCodePageString[ByteArray.CODE_BLANK255] = strDefaultEncode;
				}
			else
				{	// Windows以外の場合
				// On non-Windows systems, three slots are always replaced: index 6 becomes SJIS,
				// index 7 becomes EUC_CN, and index 8 becomes Big5.
				m_astrCodePageString[ByteArray.CODE932] = "SJIS";  // shift-jis
				m_astrCodePageString[ByteArray.CODE936] = "EUC_CN";
				m_astrCodePageString[ByteArray.CODE950] = "Big5";
				}
			}
		}
	
	/** コードページの設定代入 */
	public void setCodePage(int iCodepage)
		{
		// The value must be a table index from 0 to 14. Conversion catches only
		// UnsupportedEncodingException, so an index outside that range throws an
		// ArrayIndexOutOfBoundsException at the next char or String append or insert.
		m_iCodePage = iCodepage;
		}
	/** コードページの読み込み */
	public int getCodePage()
		{
		return m_iCodePage;
		}	
	/** コードページを保持する変数 */
	protected int m_iCodePage = 0;	///< ※初期値はCODE437
	
	
	/**
	 * コンストラクター.　
	 * <pre>
	 * 保持する変数の各初期化を行うだけ。
	 * </pre>
	 * 
	 */
	public	ByteArray()
		{
			
		}
	/**
	 * byteデータを登録する
	 * 
	 * @param byData　登録するbyteデータ
	 */
	public	ByteArray(byte byData)
		{
		this();
		this.append(byData);
		}
	/**
	 * byte[]　文字を設定
	 * 
	 * @param abyData　登録するbyte[]データ
	 */
	public	ByteArray(byte[] abyData)
		{
		this();
		this.append(abyData);
		}
	/**
	 * int　文字を設定
	 * 
	 * @param iData　各コードページに対する文字
	 */
	public	ByteArray(int iData)
		{
		this();
		this.append(iData);
		}
	/**
	 * char　文字を設定
	 * 
	 * @param cData 登録する文字
	 */
	public	ByteArray(char cData)
		{
		this();
		this.append(cData);
		}
	/**
	 * String 文字列を設定
	 * 
	 * @param strData 登録する文字列データ
	 */
	public	ByteArray(String strData)
		{
		this();
		this.append(strData);
		}
	/**
	 * インスタンスの長さを知る
	 * 
	 * @return int バイト型の文字列の長さ
	 */
	public	int	length()
		{
		return	 m_baosByteArray.size();
		}
	/**
	 * バイト型の文字列取り出し
	 * 
	 * @return byte[] バイト型の列を返す
	 */
	public	byte[]		getBytes()
		{
		return	m_baosByteArray.toByteArray();
		}
	/**
	 * 指定したバイト型の一文字を追加
	 * 
	 * @param byData バイト型文字
	 */
	public	void	append(byte byData)
		{
		byte[] abyNewArray;
		abyNewArray = new byte[1];
		abyNewArray[0] = byData;
		 m_baosByteArray.write(abyNewArray, 0, abyNewArray.length);
		}
	/**
	 * 指定したバイト型の文字列を追加
	 * 
	 * @param abyData バイト型文字列
	 */
	public	void	append(byte[] abyData)
		{
		 m_baosByteArray.write(abyData, 0, abyData.length);
		}
	/**
	 * 各コードページに対する文字をbyteで登録する
	 * 
	 * @param iData 各コードページに対する文字
	 */
	public	void	append(int iData)
		{
		// Values above 255 are dropped silently. Values from 128 to 255 become the matching signed
		// byte, so 200 gives 200-256 = -56, which is 0xC8. Negative values are not rejected and
		// keep their low 8 bits, so -1 gives 0xFF.
		if(iData > 255)
		{
			return;
		}
		byte byNewData = 0x00;
		if(iData > 127){
			byNewData = (byte)((iData-256));
		}else{
			byNewData = (byte)iData;
		}
		this.append(byNewData);
		}
	/**
	 * 指定の１文字を追加
	 * 
	 * @param cData 文字
	 */
	public	void	append(char cData)
		{
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		String strValue = new String(acNewChar);
		// A single char can produce several bytes; a kanji under MS932, for example, produces two.
		this.append(convertStringToByteArray(strValue));
		}
	/**
	 * 文字列を登録
	 * 
	 * @param strData 文字列
	 */
	public	void	append(String strData)
		{
		this.append(convertStringToByteArray(strData));
		}
	/**
	 * 指定した位置にbyte型データを挿入する
	 * 
	 * @param iOffset 挿入する文字位置
	 * @param byData byteデータ
	 */
	public	void	insert(int iOffset, byte byData)
		{
		byte[] abyTempByteArray;
		abyTempByteArray = new byte[ m_baosByteArray.size()];
		// toByteArray returns a fresh copy, which replaces the array allocated on the line above.
		abyTempByteArray =  m_baosByteArray.toByteArray();
		
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		// iOffset must be between 0 and the current length, or write throws. For example, buffer
		// [A,B,C] with insert(1, X) gives [A,X,B,C].
		baosNewByteArray.write(abyTempByteArray, 0, iOffset);
		byte[] abyNewArray;
		abyNewArray = new byte[1];
		abyNewArray[0] = byData;
		baosNewByteArray.write(abyNewArray, 0, abyNewArray.length);
		baosNewByteArray.write(abyTempByteArray, iOffset, (abyTempByteArray.length - iOffset));
		m_baosByteArray = null;
		m_baosByteArray = baosNewByteArray;
		}
	/**
	 * 指定した位置にbyte型文字列を挿入する
	 * 
	 * @param iOffset　挿入する文字位置
	 * @param abyData　byte型文字列
	 */
	public	void	insert(int iOffset, byte[] abyData)
		{
		byte[] abyTempByteArray;
		abyTempByteArray = new byte[ m_baosByteArray.size()];
		abyTempByteArray =  m_baosByteArray.toByteArray();
		
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		baosNewByteArray.write(abyTempByteArray, 0, iOffset);
		baosNewByteArray.write(abyData, 0, abyData.length);
		baosNewByteArray.write(abyTempByteArray, iOffset, (abyTempByteArray.length - iOffset));
		m_baosByteArray = null;
		m_baosByteArray = baosNewByteArray;
		}
	
	/**
	 * 指定した位置にint型文字を挿入する
	 * 
	 * @param iOffset 挿入する文字位置
	 * @param iData 各コードページに対する文字
	 */
	public	void	insert(int iOffset, int iData)
		{
		// This applies the same range rule and signed-byte mapping as append(int): above 255 is
		// ignored, and 128 to 255 becomes a negative byte.
		if(iData > 255)
		{
			return;
		}
		byte byNewData = 0x00;
		if(iData > 127){
			byNewData = (byte)((iData-256));
		}else{
			byNewData = (byte)iData;
		}
		this.insert(iOffset, byNewData);
		}
	
	/**
	 * 指定した位置に文字を挿入する
	 * 
	 * @param iOffset 挿入する文字位置
	 * @param cData 文字
	 */
	public	void	insert(int iOffset, char cData)
		{
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		String strValue = new String(acNewChar);
		this.insert(iOffset, convertStringToByteArray(strValue));
		}
	/**
	 * 指定の位置に文字列を挿入する
	 * 
	 * @param iOffset 挿入する文字位置
	 * @param strData 文字列
	 */
	public	void	insert(int iOffset, String strData)
		{
		this.insert(iOffset, convertStringToByteArray(strData));
		}
	
	/**
	 * 指定した位置の文字を置き換える。8bit毎の判定。
	 * 
	 * @param iOffset 置き換える文字位置
	 * @param byData byteデータ
	 */
	public	void	setAt(int iOffset, byte byData)
		{
		byte[] abyTempByteArray;
		abyTempByteArray = new byte[ m_baosByteArray.size()];
		abyTempByteArray =  m_baosByteArray.toByteArray();
		
		// iOffset must be below the current length, or an ArrayIndexOutOfBoundsException is thrown
		// and the buffer is left unchanged.
		abyTempByteArray[iOffset] = byData;
		
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		baosNewByteArray.write(abyTempByteArray, 0, abyTempByteArray.length);
		m_baosByteArray = null;
		m_baosByteArray = baosNewByteArray;
		}
	
	/**
	 * 指定した位置の文字を置き換える。8bit毎の判定（int型）。
	 * 
	 * @param iOffset 置き換える位置
	 * @param iData 各コードページに対する文字
	 */
	public	void	setAt(int iOffset, int iData)
		{
		if(iData > 255)
		{
			return;
		}
		byte byNewData = 0x00;
		if(iData > 127){
			byNewData = (byte)((iData-256));
		}else{
			byNewData = (byte)iData;
		}
		this.setAt(iOffset, byNewData);
		}
	
	/**
	 * 指定した位置のbyte型データを読み取る
	 *  （マルチバイトパターン：1つのbyte型が途中でも、データを出す）
	 * 
	 * @param iIndex 読み取る文字位置
	 * @return byte型データ
	 */
	public	byte	byteAt(int iIndex)
		{
		byte[] abyTempByteArray;
		abyTempByteArray = new byte[ m_baosByteArray.size()];
		abyTempByteArray =  m_baosByteArray.toByteArray();
		
		// Reading one byte copies the whole buffer first. An out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		return abyTempByteArray[iIndex];
		}
	
	/**
	 * 現在のコードページでStringオブジェクトをBYTEに変換する
	 * （コードページ254/255の場合は各文字をそのままbyteにする）
	 * 
	 * @param strData 文字列
	 * @return byte型データ
	 */
	private byte[] convertStringToByteArray(String strData){
		byte[] abyNewData = new byte[0];
		// Code pages 254 and 255 skip encoding entirely. Each char is cast to byte, keeping its
		// low 8 bits, so U+00A5 gives 0xA5 and U+3042 gives 0x42.
		if((m_iCodePage != CODE_BLANK254) && (m_iCodePage != CODE_BLANK255)){
			try {
				// 文字列の変換
				abyNewData =
					strData.getBytes(
							m_astrCodePageString[m_iCodePage]);
			} catch (UnsupportedEncodingException e) {
				// If the table name is not supported by the JVM, the platform default charset is
				// used.
				abyNewData = strData.getBytes();
			}
		}else{
			// 文字列の変換
			char[] achNewData = strData.toCharArray();
			abyNewData = new byte[achNewData.length];
			for(int i1=0; i1<abyNewData.length; i1++){
				abyNewData[i1] = (byte)achNewData[i1];
			}
		}
		return abyNewData;
	}
	
	// ===========================================
	/** 対象のエンコーディング名が"Epson"で始まるかを判定する　*/
	// ===========================================
	public static boolean EpsonCodePageString(String strEncodingName){
		// 最低の長さ（Epson）
		if(strEncodingName.length() < 5){
			return false;
		}else{
			// The check is case sensitive and needs at least five characters, so "epsonX" and
			// "Eps" both give false.
			if("Epson".equals(strEncodingName.substring(0, 5)) == true){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * <b>動作説明 - Function.</b>
	 * <pre>
	 * 各コードページに対する文字列の名称を取得する。
	 * </pre>
	 * 
	 * <b>引数説明 - Arguments.</b>
	 * <pre>
	 *  ・int iIndex;	コードページのインデックス
	 * </pre>
	 * 
	 * <b>戻り値説明 - The return value.</b>
	 * <pre>
	 *  ・文字列の名称（範囲外の時は空文字列）
	 * </pre>
	 */
	public static String getCodePageString(int iIndex){
		try{
			// An index outside 0 to 14 raises an exception that is caught here, so
			// getCodePageString(-1) returns the empty string.
			return m_astrCodePageString[iIndex];
		}catch(Exception e){
			return "";
		}
	}
}
