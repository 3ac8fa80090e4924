/*
 * Keeps a growable buffer of raw bytes and turns chars and strings into bytes through a selectable
 * code page. A static table maps the CODE constants (indexes 0–31) to Java charset names. At class
 * load, the static block first adjusts three entries for the operating system. It then lets an
 * optional properties file override entries by code page number, translated to indexes through
 * getCodePageIndex. Instance methods append, insert, overwrite or read bytes: char and String
 * inputs are encoded with the charset at the current m_iCodePage index, and int inputs above 255
 * are dropped.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * ByteArray
 * バイトデータをストリームに保持する上で、バイトデータの操作をするクラス。
 * 文字列の場合はエンコード済みのバイトデータとする(文字列操作はしない)。
 */
public class ByteArray{
	
	/**
	 * Each constant is an index into m_astrCodePageString, not the code page number itself;
	 * getCodePageIndex maps numbers such as 1252 to these indexes.
	 */
	public static final int CODE437 = 0;
	public static final int CODE850 = 1;
	public static final int CODE858 = 2;
	public static final int CODE860 = 3;
	public static final int CODE863 = 4;
	public static final int CODE865 = 5;
	public static final int CODE932 = 6;
	public static final int CODE936 = 7;
	public static final int CODE950 = 8;
	public static final int CODE852 = 9;
	public static final int CODE866 = 10;
	public static final int CODE1252 = 11;
	/**
	 * Same index as CODE1252, and getCodePageIndex maps both 999 and 1252 to slot 11, so a file
	 * entry for either number changes the name used by both.
	 */
	public static final int CODE999 = 11;
	/**
	 * convertStringToByteArray never looks up these two indexes as charset names; it cuts each
	 * char to one byte instead.
	 */
	public static final int CODE_BLANK255 = 12;
	public static final int CODE_BLANK254 = 13;
	public static final int CODE_GB18030 = 14;

	/**
	 * Indexes 15 to 31 must match the order of m_astrCodePageString; a new constant needs a table
	 * entry at the same position and a case in getCodePageIndex.
	 */
	public static final int CODE150 = 15;
	public static final int CODE151 = 16;
	public static final int CODE152 = 17;
	public static final int CODE737 = 18;
	public static final int CODE775 = 19;
	public static final int CODE855 = 20;
	public static final int CODE857 = 21;
	public static final int CODE861 = 22;
	public static final int CODE862 = 23;
	public static final int CODE869 = 24;
	public static final int CODE1098 = 25;
	public static final int CODE1250 = 26;
	public static final int CODE1251 = 27;
	public static final int CODE1253 = 28;
	public static final int CODE1254 = 29;
	public static final int CODE1255 = 30;
	public static final int CODE1257 = 31;

	/**
	 * Holds every byte added so far; insert and setAt swap in a new stream, so a reference to the
	 * old object held elsewhere stops seeing changes.
	 */
	ByteArrayOutputStream m_baosByteArray = new ByteArrayOutputStream();
	
    /* CODE***定数をインデックスとするエンコード名称 */
    private static String[] m_astrCodePageString = {"Cp437", "Cp850", 
                    "Cp858", "Cp860", "Cp863", "Cp865", "MS932", 
                    "GBK", "MS950", "Cp852", "Cp866", "Cp1252", 
                    "", "", "GB18030",
                    "ISO8859_7", "ISO8859_2", "ISO8859_15", "Cp737", "Cp775", "Cp855",
                    "Cp857", "Cp861", "Cp862", "Cp869",
                    "Cp1098", "Cp1250", "Cp1251", "Cp1253", "Cp1254", "Cp1255", "Cp1257"};
	/**
	 * Filled once by changeCodePageString from the system properties; they start empty so that
	 * method can tell they have not been read.
	 */
	private static String m_strJdkVersion = "";
	private static String m_strOsName = "";
	/**
	 * Starts at 0 (CODE437); setCodePage stores any value unchecked, so an index outside 0–31
	 * fails later in convertStringToByteArray with ArrayIndexOutOfBoundsException.
	 */
	protected int m_iCodePage = 0;
	
	/**
	 * コードページを設定する。
	 * <pre>
	 * CODE***定数(インデックス)を元に設定する。
	 * </pre>
	 * @param	iCodepage
	 */
	public void setCodePage(int iCodepage) {
		m_iCodePage = iCodepage;
	}
	
	/**
	 * コードページを返す。
	 * <pre>
	 * CODE***定数(インデックス)を返す。
	 * </pre>
	 * @return	コードページ
	 */
	public int getCodePage() {
		return m_iCodePage;
	}

	/** OSに応じてエンコード名称を設定し、エンコード情報ファイルがあれば読み込む */
    static {
    	// Must run before the file is read, so that file entries win over the operating-system
    	// names for indexes 6, 7 and 8.
    	changeCodePageString();
    	String strFileName = "";
    	boolean bReadFile = false;
    	File objFile = null;
    	String strFileSeparator = "";
    	try{
    	    strFileName = System.getProperty("java.home");
    	    // A separator is added only when java.home lacks a trailing one, so the path becomes
    	    // java.home, lib, then CodePageInfo.property without a doubled separator.
    	    if(!strFileName.endsWith(File.separator)){
    	        strFileSeparator = File.separator;
    	    }
    	    strFileName = strFileName + strFileSeparator + "lib" + File.separator + "CodePageInfo.property";
    	    objFile = new File(strFileName);
        	/* ファイル存在有無確認 */
        	if(objFile.exists()){
                bReadFile = true;
        	}
    	}catch(Exception e){
    	    
    	}
    	// Any exception while building the path leaves bReadFile false, and the table keeps its
    	// built-in names.
    	if(bReadFile){
    	    ReadEncodeInfo(strFileName);
    	}
    }

	/**
	 * エンコード情報ファイルを読み込む。
	 * <pre>
	 * "コードページ番号=エンコード名称" の行でエンコード名称を上書きする。
	 * </pre>
	 * @param	strFileName	ファイル名
	 */
	protected static void ReadEncodeInfo(String strFileName){
    	File objFile = null;
    	FileReader objFileReader = null;
    	LineNumberReader objReader = null;
    	/* エンコード情報ファイル文字列バッファ */
    	ArrayList listEncodeData = new ArrayList();
    	try{
    		String strValue = "";
    	    objFile = new File(strFileName);
    	    objFileReader = new FileReader(objFile);
    	    objReader = new LineNumberReader(objFileReader);
    		// All lines are collected first; an I/O failure here jumps to the outer catch, so no
    		// entry from the file is applied.
    		do{
    		   strValue = objReader.readLine();
    		   if(strValue != null){
    		       listEncodeData.add(strValue);
    		   }
    		}while(strValue != null);
    		int iIndex = 0;
    		int iID = 0;
     		String strName = "";
    		String[] astrData = null;
    		for(int i = 0 ; i < listEncodeData.size() ; i++){
    		    strValue = (String)listEncodeData.get(i);
    		    // Only lines splitting into exactly two parts count: "932 = SJIS" sets index 6 to
    		    // "SJIS" after trimming. Lines with no "=", with two "=", or with an empty right
    		    // side ("932=" splits into one part) are skipped.
    		    astrData = strValue.split("=");
    		    if(astrData.length == 2){
        		    try{
        		        // A non-numeric key throws NumberFormatException, which skips only this
        		        // line, not the rest of the file.
        		        iID = Integer.parseInt(astrData[0].trim());
        		        strName = astrData[1].trim();
        		    }catch(Exception e){
        		        continue;
        		    }
        		    iIndex = getCodePageIndex(iID);
        		    // Unknown numbers give -1 and are ignored; the test also excludes index 0, so
        		    // an entry for 437 is never applied.
        		    if(iIndex >= 1){
        		        m_astrCodePageString[iIndex] = strName;
        		    }
    		    }
    		}
    	} catch (Exception e) {
    	}finally{
    	    // Closing the LineNumberReader also closes the FileReader it wraps.
    	    if(objReader != null){
    	        try{
    	        	objReader.close();
    	        }catch(IOException e){
    	        	
    	        }
    	    }
    	}
	}

    /**
     * No range check: an index outside 0–31 throws ArrayIndexOutOfBoundsException.
     */
    public static String getCodePageString(int iIndex){
        return m_astrCodePageString[iIndex];
    }
    
    /**
     * Returns -1 for any number not listed. For example, 1251 gives 27, and getCodePageString(27)
     * then yields "Cp1251" unless the file replaced it.
     */
    public static int getCodePageIndex(int iCodePageNumber){
        int iRet = -1;
        switch(iCodePageNumber){
            case 437:
                iRet = 0;
                break;
            case 737:
                iRet = 18;
                break;
            case 850:
                iRet = 1;
                break;
            case 852:
                iRet = 9;
                break;
            case 855:
                iRet = 20;
                break;
            case 857:
                iRet = 21;
                break;
            case 858:
                iRet = 2;
                break;
            case 860:
                iRet = 3;
                break;
            case 861:
                iRet = 22;
                break;
            case 862:
                iRet = 23;
                break;
            case 863:
                iRet = 4;
                break;
            case 865:
                iRet = 5;
                break;
            case 866:
                iRet = 10;
                break;
            case 869:
                iRet = 24;
                break;
            case 932:
                iRet = 6;
                break;
            case 936:
                iRet = 7;
                break;
            case 950:
                iRet = 8;
                break;
            case 999:
                iRet = 11;
                break;
            case 1098:
                iRet = 25;
                break;
            case 1250:
                iRet = 26;
                break;
            case 1251:
                iRet = 27;
                break;
            case 1252:
                iRet = 11;
                break;
            case 1253:
                iRet = 28;
                break;
            case 1254:
                iRet = 29;
                break;
            case 1255:
                iRet = 30;
                break;
            case 1257:
                iRet = 31;
                break;
            case 18030:
                iRet = 14;
                break;
            case 254:
                iRet = 13;
                break;
            case 255:
                iRet = 12;
                break;
            case 150:
                iRet = 15;
                break;
            case 151:
                iRet = 16;
                break;
            case 152:
                iRet = 17;
                break;
        }
        return iRet;
    }
	/**
	 * Called only from the static block, so both values are read once. An os.name starting with
	 * "win" in any letter case keeps MS932, GBK and MS950; any other name gets SJIS, EUC_CN and
	 * Big5.
	 */
	private static void changeCodePageString() {
		/* 取得済みであればセットしない */
		if(!m_strOsName.equals("") && !m_strJdkVersion.equals("")){
			return;
		}
		/* 無い場合取得する */
		if (m_strOsName.equals("")) {
			m_strOsName = System.getProperty("os.name");
		}
		if (m_strJdkVersion.equals("")) {
			m_strJdkVersion = System.getProperty("java.version");
		}
		/* 小文字変換 */
		m_strOsName = m_strOsName.toLowerCase();
		/* Windows以外の場合はエンコード名称を変更する */
		if (!m_strOsName.startsWith("win")) {
			m_astrCodePageString[CODE932] = "SJIS";
			m_astrCodePageString[CODE936] = "EUC_CN";
			m_astrCodePageString[CODE950] = "Big5";
		}
	}

	/**
	 * コンストラクタ。
	 */
	public ByteArray() {
	}
	
	/**
	 * コンストラクタ。
	 * <pre>
	 * 初期パラメータとしてbyteデータを渡した場合はコンストラクタでバッファに追加する。
	 * </pre>
	 * @param	byData	初期データ
	 */
	public ByteArray(byte byData) {
		// The code page is still 0 here, as in the char and String constructors, so their text is
		// encoded with the index-0 name; neither the file nor changeCodePageString ever changes
		// that entry.
		this();
		append(byData);
	}
	
	/**
	 * コンストラクタ。
	 * <pre>
	 * 初期パラメータとしてbyteデータを渡した場合はコンストラクタでバッファに追加する。
	 * </pre>
	 * @param	abyData	初期データ
	 */
	public ByteArray(byte[] abyData) {
		this();
		append(abyData);
	}
	
	/**
	 * コンストラクタ。
	 * <pre>
	 * 初期パラメータとしてbyteデータを渡した場合はコンストラクタでバッファに追加する。
	 * </pre>
	 * @param	iData	初期データ
	 */
	public ByteArray(int iData) {
		this();
		// A value above 255 is dropped by append(int), leaving the new object empty.
		append(iData);
	}
	
	/**
	 * コンストラクタ。
	 * <pre>
	 * 初期パラメータとしてcharデータを渡した場合はコンストラクタでバッファに追加する。
	 * </pre>
	 * @param	cData	初期データ
	 */
	public ByteArray(char cData) {
		this();
		append(cData);
	}
	
	/**
	 * コンストラクタ。
	 * <pre>
	 * 初期パラメータとして文字列データを渡した場合はコンストラクタでバッファに追加する。
	 * </pre>
	 * @param	strData	初期データ
	 */
	public ByteArray(String strData) {
		this();
		append(strData);
	}
	
	/**
	 * ByteArrayのバイトサイズを返す。
	 * <pre>
	 * バイトデータで追加されているデータ数を返す。
	 * データがない場合は0。
	 * 
	 * </pre>
	 * @return	バイトデータの個数
	 */
	public int length() {
		return m_baosByteArray.size();
	}
	
	/**
	 * 内容をバイトデータで返す。
	 * <pre>
	 * 内容をバイトデータで返す。
	 * 
	 * </pre>
	 * @return	byte[]バイトデータ
	 */
	public byte[] getBytes() {
		// Returns a copy, so changing the result does not alter the buffer.
		return m_baosByteArray.toByteArray();
	}
	
	/**
	 * ByteArrayの内容の一番後ろに新しいバイトデータを追加する。
	 * <pre>
	 * 引数のバイトデータをバイトデータ配列のに追加する。
	 * 追加すると同時に配列のサイズもインクリメント。
	 * 
	 * </pre>
	 * @param	byData	追加するバイトデータ
	 */
	public void append(byte byData) {
		byte[] abyNewArray = new byte[1];
		abyNewArray[0] = byData;
		m_baosByteArray.write(abyNewArray, 0, abyNewArray.length);
	}
	
	/**
	 * ByteArrayの内容の一番後ろにバイトデータ配列を追加する。
	 * <pre>
	 * 引数のバイトデータ配列をバイトデータ配列に追加する。
	 * 追加すると同時に配列のサイズもインクリメント。
	 * 
	 * </pre>
	 * @param	abyData	追加するバイトデータ配列
	 */
	public void append(byte[] abyData) {
		m_baosByteArray.write(abyData, 0, abyData.length);
	}
	
	/**
	 * ByteArrayの内容の一番後ろにバイトデータを追加する。
	 * <pre>
	 * 引数のバイトデータをバイトデータ配列に追加する。
	 * 追加すると同時に配列のサイズもインクリメント。
	 * 
	 * </pre>
	 * @param	iData	追加するバイトデータ
	 */
	public void append(int iData) {
		/* 指定のサイズより大きい場合は何もしない */
		if (iData > 255) {
			return;
		}
		/* バイトデータの領域にいれるためintからbyteへ変換 */
		byte byNewData = 0;
		// Maps 128–255 to the signed byte with the same bit pattern: 200 becomes 200 - 256 = -56,
		// stored as 0xC8. Negative inputs pass the check, and the cast keeps their low 8 bits, so
		// -1 is stored as 0xFF.
		if (iData > 127) {
			byNewData = (byte)(iData - 256);
		} else {
			byNewData = (byte)iData;
		}
		append(byNewData);
	}
	
	/**
	 * ByteArrayの内容の一番後ろに文字データを追加する。
	 * <pre>
	 * 引数の文字データをバイトデータ配列に追加する。
	 * 追加すると同時に配列のサイズもインクリメント。
	 * 
	 * </pre>
	 * @param	cData	追加する文字データ
	 */
	public void append(char cData) {
		/* char型からString型への変換 */
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		// A single char goes through the String path so it gets the same code-page encoding; in a
		// multibyte charset one char can add more than one byte.
		String strValue = new String(acNewChar);
		/* String型からバイトデータへの変換 */
		append(convertStringToByteArray(strValue));
	}
	
	/**
	 * ByteArrayの内容の一番後ろに文字列データを追加する。
	 * <pre>
	 * 引数の文字列データをバイトデータ配列に追加する。
	 * 追加すると同時に配列のサイズもインクリメント。
	 * 
	 * </pre>
	 * @param	strData	追加する文字列データ
	 */
	public void append(String strData) {
		append(convertStringToByteArray(strData));
	}
	
	/**
	 * ByteArrayの内容の任意の場所にバイトデータを追加する。
	 * <pre>
	 * 引数のデータを任意の場所に一行形成して、
	 * 任意の位置にアペンドし直す。
	 * 
	 * </pre>
	 * @param	iOffset	位置
	 * @param	byData	追加するバイトデータ
	 */	
	public void insert(int iOffset, byte byData) {
		/* バイトデータ配列に変換 */
		byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		// Rebuilds the content as prefix, new byte, suffix: with content A B C and offset 1 the
		// result is A, new byte, B C. An offset below 0 or above length() makes write throw
		// IndexOutOfBoundsException before the field is replaced, leaving the content unchanged.
		baosNewByteArray.write(abyTempByteArray, 0, iOffset);
		byte[] abyNewArray = new byte[1];
		abyNewArray[0] = byData;
		baosNewByteArray.write(abyNewArray, 0, abyNewArray.length);
		baosNewByteArray.write(abyTempByteArray, iOffset, abyTempByteArray.length - iOffset);
		m_baosByteArray = null;
		// Every insert therefore copies the whole buffer twice, once out of the old stream and
		// once into the new one.
		m_baosByteArray = baosNewByteArray;
	}
	
	/**
	 * ByteArrayの内容の任意の場所にバイトデータ配列を追加する。
	 * <pre>
	 * 引数のデータを任意の場所に一行形成して、
	 * 任意の位置にアペンドし直す。
	 * 
	 * </pre>
	 * @param	iOffset			位置
	 * @param	abyData	追加するバイトデータ配列
	 */	
	public void insert(int iOffset, byte[] abyData) {
		/* バイトデータ配列に変換 */
		byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		// Same prefix, data, suffix rebuild as the single-byte insert; an offset equal to length()
		// puts the data at the end.
		baosNewByteArray.write(abyTempByteArray, 0, iOffset);
		baosNewByteArray.write(abyData, 0, abyData.length);
		baosNewByteArray.write(abyTempByteArray, iOffset, abyTempByteArray.length - iOffset);
		m_baosByteArray = null;
		m_baosByteArray = baosNewByteArray;
	}
	
	/**
	 * ByteArrayの内容の任意の場所にバイトデータを追加する。
	 * <pre>
	 * 引数のデータを任意の場所に一行形成して、
	 * 任意の位置にアペンドし直す。
	 * 
	 * </pre>
	 * @param	iOffset	位置
	 * @param	iData
	 */	
	public void insert(int iOffset, int iData) {
		/* 指定のサイズより大きい場合は何もしない */
		if (iData > 255) {
			return;
		}
		/* バイトデータの領域にいれるためintからbyteへ変換 */
		byte byNewData = 0;
		// Same 0–255 mapping as append(int): 255 becomes -1, and values above 255 leave the buffer
		// untouched.
		if (iData > 127) {
			byNewData = (byte)(iData - 256);
		} else {
			byNewData = (byte)iData;
		}
		insert(iOffset, byNewData);
	}
	
	/**
	 * ByteArrayの内容の任意の場所に文字データを追加する。
	 * <pre>
	 * 引数のデータを任意の場所に一行形成して、
	 * 任意の位置にアペンドし直す。
	 * 
	 * </pre>
	 * @param	iOffset		位置
	 * @param	cData	追加する文字データ
	 */	
	public void insert(int iOffset, char cData) {
		/* char型からString型への変換 */
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		String strValue = new String(acNewChar);
		/* String型からバイトデータへの変換 */
		insert(iOffset, convertStringToByteArray(strValue));
	}
	
	/**
	 * ByteArrayの内容の任意の場所に文字列データを追加する。
	 * <pre>
	 * 引数のデータを任意の場所に一行形成して、
	 * 任意の位置にアペンドし直す。
	 * 
	 * </pre>
	 * @param	iOffset		位置
	 * @param	strData	追加する文字列データ
	 */	
	public void insert(int iOffset, String strData) {
		insert(iOffset, convertStringToByteArray(strData));
	}
	
	/**
	 * ByteArrayの内容の任意の場所にバイトデータをセットする。
	 * <pre>
	 * 引数のデータを任意の場所にセットする。
	 * 
	 * </pre>
	 * @param	iOffset		位置
	 * @param	byData	セットするバイトデータ
	 */
	public void setAt(int iOffset, byte byData) {
		byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();
		// An offset outside 0 to length()-1 throws ArrayIndexOutOfBoundsException here, before the
		// stream is replaced.
		abyTempByteArray[iOffset] = byData;
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		// The array from toByteArray is detached from the stream, so the edited copy has to be
		// written into a new stream to take effect.
		baosNewByteArray.write(abyTempByteArray, 0, abyTempByteArray.length);
		m_baosByteArray = null;
		m_baosByteArray = baosNewByteArray;
	}
	
	/**
	 * ByteArrayの内容の任意の場所にバイトデータをセットする。
	 * <pre>
	 * 引数のデータを任意の場所にセットする。
	 * 
	 * </pre>
	 * @param	iOffset		位置
	 * @param	iData	セットするバイトデータ
	 */
	public void setAt(int iOffset, int iData) {
		/* 指定のサイズより大きい場合は何もしない */
		if (iData > 255) {
			return;
		}
		/* バイトデータの領域にいれるためintからbyteへ変換 */
		byte byNewData = 0;
		if (iData > 127) {
			byNewData = (byte)(iData - 256);
		} else {
			byNewData = (byte)iData;
		}
		// Uses the same 0–255 mapping as append(int); a value above 255 changes nothing.
		setAt(iOffset, byNewData);
	}
	
	/**
	 * ByteArrayの内容の任意の場所のバイトデータを返す。
	 * <pre>
	 * 引数にある位置のバイトデータを返す。
	 * 
	 * </pre>
	 * @param	iIndex	位置
	 * @return	バイトデータ
	 */
	public byte byteAt(int iIndex) {
		byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();
		// The whole buffer is copied on each call; an index outside 0 to length()-1 throws
		// ArrayIndexOutOfBoundsException.
		return abyTempByteArray[iIndex];
	}
	
	/**
	 * 文字列からバイトデータに変換する。
	 * <pre>
	 * 文字列からバイトデータに変換する。
	 * </pre>
	 * @param	strData	文字列
	 * @return	バイトデータ
	 */
	private byte[] convertStringToByteArray(String strData) {
		byte[] abyNewData = new byte[0];
		/* BLANK254/255の場合は各文字を下位1バイトに切り詰める */
		if (m_iCodePage == CODE_BLANK254 || m_iCodePage == CODE_BLANK255) {
			// Each char is cast to its low 8 bits: U+00E9 gives 0xE9 and U+3042 gives 0x42, so
			// chars above U+00FF lose their high byte.
			char[] achNewData = strData.toCharArray();
			abyNewData = new byte[achNewData.length];
			for (int i = 0; i < abyNewData.length; i++) {
				abyNewData[i] = (byte)achNewData[i];
			}
		} else {
			/* エンコードが使用できない場合は、StringのgetBytesメソッド利用 */
			try{
		        // Uses the table name for the current index. If the runtime does not support that
		        // name, the platform default charset is used instead.
		        abyNewData = strData.getBytes(m_astrCodePageString[m_iCodePage]);
		    }catch(UnsupportedEncodingException e){
		        abyNewData = strData.getBytes();
		    }
		}
		
		return abyNewData;
	}

	/**
	 * Returns true only when the name has at least five characters and starts with the exact,
	 * case-sensitive prefix compared below; a null argument throws NullPointerException.
	 */
	public static boolean EpsonCodePageString(String strEncodingName){
	    if(strEncodingName.length() < 5){
	        return false;
	    }
		if("Epson".equals(strEncodingName.substring(0, 5))){
			return true;
		}
		return false;
	}
}
