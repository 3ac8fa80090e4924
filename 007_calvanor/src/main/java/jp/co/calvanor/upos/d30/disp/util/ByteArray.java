/*
 * Builds a growable byte buffer from bytes, 0–255 integers, characters and strings. Text is
 * converted with a Java charset name looked up by a per-instance code index in a table shared by
 * all instances. A static initializer first adjusts that table for the OS and JVM version. If
 * java.home/lib/CodePageInfo.property exists, the initializer then replaces entries from its
 * number=name lines, so file entries take precedence. getCodePageIndex maps code page numbers to
 * the indexes used by setCodePage, and insert and setAt rebuild the underlying stream instead of
 * editing it in place.
 */
package jp.co.calvanor.upos.d30.disp.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * コードページ変換付きのバイト配列
 */
public class ByteArray {

	/**
	 * These are table indexes, not code page numbers; getCodePageIndex converts a number such as
	 * 850 to its index, here 1.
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
	 * CODE999 shares index 11 with CODE1252, so pages 999 and 1252 use the same encoding entry.
	 */
	public static final int CODE999 = 11;
	public static final int CODE_BLANK255 = 12;
	public static final int CODE_BLANK254 = 13;
	public static final int CODE_GB18030 = 14;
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

	ByteArrayOutputStream m_baosByteArray = new ByteArrayOutputStream();

	// コードインデックスごとのエンコーディング名
	private static String m_astrCodePageString[] =
	{
		"Cp437",
		"Cp850",
		"Cp858",
		"Cp860",
		"Cp863",
		"Cp865",
		"MS932",
		"GBK",
		"MS950",
		"Cp852",
		"Cp866",
		"Cp1252",
		"",					// CODE_BLANK255
		"",					// CODE_BLANK254
		"GB18030",
		"ISO8859_7",
		"ISO8859_2",
		"ISO8859_15",
		"Cp737",
		"Cp775",
		"Cp855",
		"Cp857",
		"Cp861",
		"Cp862",
		"Cp869",
		"Cp1098",
		"Cp1250",
		"Cp1251",
		"Cp1253",
		"Cp1254",
		"Cp1255",
		"Cp1257",
	};

	private static String m_strJdkVersion = "";
	private static String m_strOsName = "";

	protected int m_iCodePage = CODE437;

	/**
	 * changeCodePageString runs before the file is read, so entries from the file override the OS
	 * and version choices.
	 */
	static
	{
		changeCodePageString();

		String	strFileName = "";
		boolean	bReadFile = false;
		File	objFile = null;

		try{
			// Any exception while building the path or checking the file is swallowed, leaving
			// bReadFile false so the table keeps its built-in names.
			strFileName = System.getProperty("java.home");

			//拡張されたCodePageStringファイルが存在すれば
			//それを読み込んで 登録し直す。
			strFileName += File.separator + "lib" + File.separator + "CodePageInfo.property";

			objFile = new File(strFileName);

			if( objFile.exists() ){
				bReadFile = true;
			}

		}catch(Exception e){;}

		if( true == bReadFile ){
			ReadEncodeInfo(strFileName);
		}
	}

	/**
	 * Loads all lines first, then applies each valid number=name line to the shared table; for
	 * example, 850=Cp850 maps 850 to index 1 and stores Cp850 there. A later line for the same
	 * number wins. An I/O error stops processing silently and keeps entries already applied, and
	 * the reader is closed in finally, which also closes the FileReader.
	 */
	protected static void ReadEncodeInfo(String strFileName) {

		File			objFile = null;
		FileReader		objFileReader = null;
		LineNumberReader	objReader = null;
		ArrayList			listEncodeData = new ArrayList();

		try{
			String			strValue = "";
			objFile = new File(strFileName);
			objFileReader = new FileReader(objFile);
			objReader = new LineNumberReader(objFileReader);

			//Listにファイルの内容を登録する
			do{

				//ファイルから１行取得する
				strValue = objReader.readLine();
				if( null != strValue ){
					listEncodeData.add(strValue);
				}

			}while( null != strValue );

			//各行を解析する。
			int		iIndex = 0;
			int		iID = 0;
			String	strName="";
			String	astrData[] = null;
			int		i=0;


			for(i = 0; i < listEncodeData.size(); i++){

				strValue = (String)listEncodeData.get(i);

				//コード番号とエンコーディング名を取得する
				astrData = strValue.split("=");

				//「コード番号=エンコーディング名」の形式であるか確認する
				if(astrData.length != 2){
					// Skips lines that do not split into exactly two parts: "a=b=c" gives three,
					// and "932=" gives one because split drops trailing empty strings.
					continue;
				}

				//コード番号が数値でなければ次の行へ
				try{

					//変換処理で使用するエンコーディング名を取得する
					strName = astrData[1].trim();

					//コード番号を取得する
					iID = Integer.parseInt( astrData[0].trim() );

				}catch(Exception e){
					// A non-numeric code number, such as in "x=Cp850", skips the line; the name is
					// trimmed before the number is parsed.
					continue;
				}

				//対象外のコード番号であれば次の行に
				iIndex = getCodePageIndex(iID);
				// Rejects unknown numbers (-1) and also index 0, so the entry for 437 cannot be
				// replaced from the file.
				if( iIndex < 1 ){
					continue;
				}

				//エンコーディング名を設定する。
				m_astrCodePageString[iIndex] = strName;
			}

		}catch(Exception e){
		}finally{
			//ファイルのクローズ
			if( null != objReader ){
				try {
					objReader.close();
				}catch (IOException e) {
				}
			}
		}
	}

	/**
	 * コードページ文字列を取得する。
	 * @param iIndex コードインデックス
	 * @return String 文字列
	 */
	public static String getCodePageString(int iIndex){
		// No range check: an index outside 0 to 31 throws ArrayIndexOutOfBoundsException.
		return m_astrCodePageString[iIndex];
	}

	/**
	 * コードページ番号よりコードインデックスを取得する。
	 * @param iCodePageNumber コードページ番号
	 * @return コードインデックス（該当なしの場合は-1）
	 */
	public static int getCodePageIndex(int iCodePageNumber){

		// Any number not listed returns -1, which ReadEncodeInfo skips; 18030 maps to
		// CODE_GB18030, and 254 and 255 map to the two no-conversion indexes.
		int iRet = -1;

		switch(iCodePageNumber){
			case 437:
				iRet = CODE437;
				break;

			case 850:
				iRet = CODE850;
				break;

			case 858:
				iRet = CODE858;
				break;

			case 860:
				iRet = CODE860;
				break;

			case 863:
				iRet = CODE863;
				break;

			case 865:
				iRet = CODE865;
				break;

			case 932:
				iRet = CODE932;
				break;

			case 936:
				iRet = CODE936;
				break;

			case 950:
				iRet = CODE950;
				break;

			case 852:
				iRet = CODE852;
				break;

			case 866:
				iRet = CODE866;
				break;

			case 255:
				iRet = CODE_BLANK255;
				break;

			case 254:
				iRet = CODE_BLANK254;
				break;

			case 18030:
				iRet = CODE_GB18030;
				break;

			case 999:
				iRet = CODE999;
				break;

			case 150:
				iRet = CODE150;
				break;

			case 151:
				iRet = CODE151;
				break;

			case 152:
				iRet = CODE152;
				break;

			case 737:
				iRet = CODE737;
				break;

			case 775:
				iRet = CODE775;
				break;

			case 855:
				iRet = CODE855;
				break;

			case 857:
				iRet = CODE857;
				break;

			case 861:
				iRet = CODE861;
				break;

			case 862:
				iRet = CODE862;
				break;

			case 869:
				iRet = CODE869;
				break;

			case 1098:
				iRet = CODE1098;
				break;

			case 1250:
				iRet = CODE1250;
				break;

			case 1251:
				iRet = CODE1251;
				break;

			case 1252:
				iRet = CODE1252;
				break;

			case 1253:
				iRet = CODE1253;
				break;

			case 1254:
				iRet = CODE1254;
				break;

			case 1255:
				iRet = CODE1255;
				break;

			case 1257:
				iRet = CODE1257;
				break;

			default:
				iRet = -1;
				break;
		}

		return iRet;
	}

	// OSとJDKのバージョンに応じてエンコーディング名を置き換える
	private static void changeCodePageString(){
		if ( m_strOsName.equals("") != false || m_strJdkVersion.equals("") != false ) {
    		if ( m_strOsName.equals("") != false ) {
    			m_strOsName = System.getProperty("os.name");
    		}
    		if ( m_strJdkVersion.equals("") != false ) {
    			m_strJdkVersion = System.getProperty("java.version");
    		}
    		m_strOsName = m_strOsName.toLowerCase();
    		// Any OS name not starting with "win" switches the entries for 932, 936 and 950 to
    		// SJIS, EUC_CN and Big5, and stops there.
    		if ( m_strOsName.startsWith("win") == false) {
    			m_astrCodePageString[CODE932] = "SJIS";
    			m_astrCodePageString[CODE936] = "EUC_CN";
    			m_astrCodePageString[ CODE950 ] = "Big5";
    			return;
    		}
    		if ( m_strJdkVersion.length() < 3 ) {
    			return;
    		}
    		// Parses the first three characters as a number: "1.8.0_201" gives 1.8, which is not
    		// below 1.2, so the table is left unchanged; "1.1.7" gives 1.1 and enters the branch.
    		double dVersion = new Double( m_strJdkVersion.substring(0,3) ).doubleValue();
    		if ( dVersion < 1.2) {
    			//ＪＤＫ Ｖｅｒｓｉｏｎの判定。
    			char cMinor = 0;
    			try {
    				cMinor = m_strJdkVersion.charAt( 4 );
    			} catch (Throwable th) {
    				m_astrCodePageString[CODE932] = "SJIS";
                    m_astrCodePageString[CODE950] = "Big5";
    				return;
    			}
    			// The fifth character is the minor digit: for "1.1.7" it is '7', below '8', so 932
    			// and 950 fall back to SJIS and Big5. A version string shorter than five
    			// characters takes the same fallback through the catch above.
    			if( cMinor < '8' ) {
    				m_astrCodePageString[CODE932] = "SJIS";
                    m_astrCodePageString[CODE950] = "Big5";
    			}
    			else
    			{
    				try {
    					// Probes whether the named class can be loaded; if it cannot, only the 932
    					// entry falls back to SJIS.
    					Class.forName("sun.io.CharToByteMS932");
    				} catch (Throwable th) {
    					m_astrCodePageString[CODE932] = "SJIS";
    				}
    			}
    			String strDefaultEncode = System.getProperty("file.encoding");
    			// Only this path stores file.encoding in the two no-conversion slots;
    			// convertStringToByteArray never reads those slots when converting.
    			m_astrCodePageString[CODE_BLANK254] = strDefaultEncode;
    			m_astrCodePageString[CODE_BLANK255] = strDefaultEncode;

    		}
    	}
	}

	/**
	 * Expects an index from the CODE constants, not a code page number. It is stored unchecked,
	 * and an index outside the table makes later text conversion throw.
	 */
	public void setCodePage(int iCodepage){
		m_iCodePage = iCodepage;
	}

	public int getCodePage(){
		return m_iCodePage;
	}

	public ByteArray(){
	}

	public ByteArray(byte byData){
		this();
		append(byData);
	}

	public ByteArray(byte byData[]){
		this();
		append(byData);
	}

	public ByteArray(int iData){
		this();
		append(iData);
	}

	public ByteArray(char cData){
		this();
		append(cData);
	}

	public ByteArray(String strData){
		this();
		append(strData);
	}

	//登録数
	public int length(){
		return m_baosByteArray.size();
	}

	//登録しているバイト配列を取得する。
	public byte[] getBytes(){
		// ByteArrayOutputStream.toByteArray returns a fresh copy, so changing the result does not
		// alter the buffer.
		return m_baosByteArray.toByteArray();
	}

	//１バイト追加
	public void append(byte byData){

		byte abyNewArray[] = new byte[1];
		abyNewArray[0] = byData;

		m_baosByteArray.write(abyNewArray, 0, abyNewArray.length);

	}

	public void append(byte abyData[])
	{
		m_baosByteArray.write(abyData, 0, abyData.length);
	}

	public void append(int iData){
		byte byNewData=0;

		// Values above 255 are dropped without error. 200 becomes 200 - 256 = -56, the byte 0xC8,
		// and negative values keep their low 8 bits, so -1 appends 0xFF.
		if( !(iData <= 255) ){
			return;
		}

		if( iData > 127 ){
			byNewData = (byte)(iData - 256);
		}else{
			byNewData = (byte)iData;
		}

		append( byNewData );

	}

	public void append( char cData ){

		char achNewChar[] = new char[1];
		achNewChar[0] = cData;

		String strValue = new String( achNewChar );

		// Goes through string conversion, so one char may yield more than one byte under a
		// two-byte code page.
		append( convertStringToByteArray(strValue) );
	}

	//文字列をバイト配列に変換して追加する。
	public void append(String strData)
	{
		append(convertStringToByteArray(strData));

	}

	//指定位置に１バイト挿入する。
	public void insert( int iOffset, byte byData ){


		// Rebuilds the stream as prefix, new byte, suffix: [A,B,C] with insert(1, X) becomes
		// [A,X,B,C]. iOffset must be between 0 and length(), or the stream write throws
		// IndexOutOfBoundsException.
		byte abyTempByteArray[] = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();

		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();

		//対象位置前のデータをコピーする。
		baosNewByteArray.write( abyTempByteArray, 0, iOffset );

		byte abyNewArray[] = new byte[1];
		abyNewArray[0] = byData;

		baosNewByteArray.write( abyNewArray, 0, abyNewArray.length );

		//対象位置後のデータをコピーする。
		baosNewByteArray.write( abyTempByteArray, iOffset, abyTempByteArray.length - iOffset );


		m_baosByteArray = null;
		m_baosByteArray = baosNewByteArray;

	}

	public void insert( int iOffset, byte abyData[] ){

		byte abyTempByteArray[] = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();

		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();

		//対象位置前のデータをコピーする。
		baosNewByteArray.write( abyTempByteArray, 0, iOffset );

		baosNewByteArray.write( abyData, 0, abyData.length );

		//対象位置後のデータをコピーする。
		baosNewByteArray.write( abyTempByteArray, iOffset, abyTempByteArray.length - iOffset );


		m_baosByteArray = null;
		m_baosByteArray = baosNewByteArray;

	}

	public void insert( int iOffset, int iData ){

		byte byNewData=0;

		if( !(iData <= 255) ){
			return;
		}

		if( iData > 127 ){
			byNewData = (byte)(iData - 256);
		}else{
			byNewData = (byte)iData;
		}

		insert( iOffset, byNewData );

	}

	public void insert( int iOffset, char cData ){

		char achNewChar[] = new char[1];
		achNewChar[0] = cData;

		String strValue = new String( achNewChar );

		insert( iOffset, convertStringToByteArray(strValue) );
	}

	public void insert( int iOffset, String strData ){

		insert( iOffset, convertStringToByteArray(strData) );

	}

	//指定位置に１バイト記録する。
	public void setAt(int iOffset, byte byData){

		// Copies the buffer, replaces one byte and writes the copy to a new stream, so the length
		// stays the same. iOffset must be below length(), or ArrayIndexOutOfBoundsException is
		// thrown.
		byte abyTempByteArray[] = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();

		abyTempByteArray[iOffset] = byData;

		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();

		baosNewByteArray.write( abyTempByteArray, 0, abyTempByteArray.length );

		m_baosByteArray = null;
		m_baosByteArray = baosNewByteArray;

	}

	public void setAt(int iOffset, int iData){

		byte byNewData=0;

		if( !(iData <= 255) ){
			return;
		}

		if( iData > 127 ){
			byNewData = (byte)(iData - 256);
		}else{
			byNewData = (byte)iData;
		}

		setAt( iOffset, byNewData );

	}

	//指定位置から１バイト取得する。
	public byte byteAt( int iIndex ){

		// Each call copies the whole buffer to read one byte, so reading every byte in a loop
		// costs time proportional to the square of the length.
		byte abyTempByteArray[] = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();

		return abyTempByteArray[iIndex];

	}

	private byte[] convertStringToByteArray(String strData)
	{
		byte[]	abyNewData	=	new byte[0];

		// For the no-conversion indexes each char keeps only its low byte: 'é' (U+00E9) becomes
		// 0xE9 and U+4E2D becomes 0x2D.
		if(m_iCodePage == CODE_BLANK254 || m_iCodePage == CODE_BLANK255)
		{
			// 変換しない。
			char achNewData[] = strData.toCharArray();
			abyNewData	=	new byte[achNewData.length];


			for(int i = 0 ; i < abyNewData.length ; i++)
			{
				// char型の下位1バイトのみを対象とする。
				abyNewData[i] = (byte)achNewData[i];
			}

		}
		else
		{
			try
			{
				// An encoding name the JVM does not support falls back to the platform default
				// charset instead of failing.
				abyNewData = strData.getBytes(m_astrCodePageString[m_iCodePage]);
			}
			catch(UnsupportedEncodingException e)
			{
				//JVMにサポートされていないエンコードを使用
				//した場合、JVMのDEFAULT側を利用する。
				abyNewData = strData.getBytes();
			}
		}
		return abyNewData;
	}


	// Encodingが"Epson"でスタートするかどうかチェック
	public static boolean EpsonCodePageString( String strEncodingName )
	{
		final int	slen = 5;	// 文字列長
		String		tstr;

		// Names shorter than five characters return false here, before substring would throw;
		// otherwise only the first five characters are compared with the fixed prefix.
		if( strEncodingName.length() < slen ){
			return false;
		}

		tstr = strEncodingName.substring(0, slen);
		if( "Epson".equals(tstr) )
		{
			return true;
		}

		return false;
	}

}
