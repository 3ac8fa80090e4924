package jp.co.calvanor.uposcommon.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/*!
*  <P>byte配列を取り扱う時に使用されるクラス。
*
*  <P>このクラスはJavaのbyte型と異なり、0 から 255 の範囲をサポートします。<br>
*  自由に長さが変化するbyte配列（byte[]）です。また、<br>
*  文字列をbyte配列にバイトオーダーで格納することもできます。<br>
*  <br>
*  <<ByteArrayの使い方>><br>
*  &nbsp;&nbsp;&nbsp;// インスタンスの作成<br>
*  &nbsp;&nbsp;&nbsp;ByteArray buffer = new ByteArray();<br>
*      &nbsp;<br>
*  &nbsp;&nbsp;&nbsp;// 文字の追加<br>
*  &nbsp;&nbsp;&nbsp;buffer.append('c');                           ===&gt; write <br>
*  &nbsp;&nbsp;&nbsp;buffer.append("abcdefghijklmn");              ===&gt; append <br>
*  &nbsp;&nbsp;&nbsp;buffer.append(127);<br>
*      &nbsp;<br>
*  &nbsp;&nbsp;&nbsp;// サイズの取得<br>
*  &nbsp;&nbsp;&nbsp;int length = buffer.length();                 ===&gt; get length of byte array <br>
*  &nbsp;&nbsp;&nbsp;byte valueOfChar = buffer.byteAt(9);         ===&gt; read a byte at indicated element <br>
*      &nbsp;<br>
*  &nbsp;&nbsp;&nbsp;// 文字の挿入位置を指定して、挿入<br>
*  &nbsp;&nbsp;&nbsp;buffer.insert(2, 'c');                         ===&gt; insert <br>
*  &nbsp;&nbsp;&nbsp;buffer.setAt(2, 'c');                           ===&gt; set value with modification <br>
*  &nbsp;&nbsp;&nbsp;byte[] byArray = buffer.getBytes(); <br>
*  &nbsp;&nbsp;&nbsp;System.out.println(byArray.toString());<br>
*  &nbsp;&nbsp;&nbsp;System.out.println(buffer.toString());<br>
*  
*/
public class ByteArray
{
	//Cp437 => 0
	public static final int CODE437 = 0;

	//Cp850 => 1
	public static final int CODE850 = 1;

	//Cp858 => 2
	public static final int CODE858 = 2;

	//Cp860 => 3
	public static final int CODE860 = 3;

	//Cp863 => 4
	public static final int CODE863 = 4;

	//Cp865 => 5
	public static final int CODE865 = 5;

	//MS932 => 6
	public static final int CODE932 = 6;

	//GBK => 7
	public static final int CODE936 = 7;

	//MS950 => 8
	public static final int CODE950 = 8;

	//Cp852 => 9
	public static final int CODE852 = 9;

	//Cp866 => 10
	public static final int CODE866 = 10;

	//Cp1252 => 11
	public static final int CODE999 = 11;
	
	//Cp1252
	public static final int CODE1252 = 11;
	
	//なし => 12
	public static final int CODE_BLANK255 = 12;

	//なし => 13
	public static final int CODE_BLANK254 = 13;

	/**
	 * Table index 14, placed after the two blank entries. CODE999 and CODE1252 both use index 11.
	 */
	public static final int CODE_GB18030 = 14;

	//格納するバイト配列
	ByteArrayOutputStream m_baosByteArray = new ByteArrayOutputStream();

	//各コードページ名のマッピングテーブル。
	//値がなければjavaのデフォルトのencodingを使用
	private static String[] m_astrCodePageString =
	{
		"Cp437","Cp850","Cp858","Cp860","Cp863","Cp865","MS932","GBK","MS950","Cp852","Cp866","Cp1252","",""
		,"GB18030" // CODE_GB18030
	};
	
	private static String m_strJdkVersion = "";
	private static String m_strOsName = "";


	static{
		// Must run before the property file is read, so that file entries override the OS-based
		// defaults.
		changeCodePageString();

		boolean bReadFile = false;
		String strFileName = "";
		java.io.File objFile = null;
		
		//コードページ情報ファイルの有無を確認する
		try{
			// The file is <java.home>/lib/CodePageInfo.property. If it is absent, or the path
			// cannot be built, the table keeps its defaults.
			strFileName = System.getProperty("java.home");
			strFileName += java.io.File.separator + "lib/CodePageInfo.property";
			objFile = new java.io.File(strFileName);
			if(objFile.exists()) {
				bReadFile = true;
			}
		}
		catch( Exception e ){
		}
		if(bReadFile) {
			//コードページをファイルのエンコード情報から取得
			ReadEncodeInfo(strFileName);
		}
	}

	/**
	 * Reads lines of the form "number=encoding". For example, "932=MS932" sets index 6. Lines that
	 * do not split into exactly two parts, or whose left side is not an integer, are skipped. Any
	 * I/O error stops reading silently, and entries already applied stay.
	 */
	protected static void ReadEncodeInfo(String strFileName)
	{
		java.io.File objFile = null;
		java.io.FileReader objFileReader = null;
		java.io.LineNumberReader objReader = null;
		java.util.ArrayList listEncodeData = new java.util.ArrayList();

		try
		{
			String strValue = "";
			objFile = new java.io.File(strFileName);
			objFileReader = new java.io.FileReader(objFile);
			objReader = new java.io.LineNumberReader(objFileReader);
			//データ読み込み
			do
			{
				strValue = objReader.readLine();
				if(strValue != null ) {
					listEncodeData.add(strValue);
				}
			} while(strValue != null );

			int iIndex = 0;
			int iID = 0;
			String strName = "";
			String[] astrData = null;
			//コードページ情報読み込み
			for(int i = 0; i < listEncodeData.size(); i++)
			{
				strValue = (String)listEncodeData.get(i);
				// "a=b=c" gives three parts and "932=" gives one, because trailing empty parts are
				// dropped. Both lines are skipped.
				astrData = strValue.split("=");
				if(astrData.length == 2 ) {
					try {
						iID = Integer.parseInt(astrData[0].trim());
						strName = astrData[1].trim();
					}
					catch(Exception ex) {
						continue;
					}
					// 変換する
					iIndex = getCodePageIndex(iID);
					// Unknown numbers give -1 and are skipped. Index 0 (code page 437) also fails
					// this test, so Cp437 cannot be replaced from the file.
					if(iIndex >= 1) {
						m_astrCodePageString[iIndex] = strName;
					}
				}
			}
		}
		catch(Exception e) {
		}
		finally {
			// Closing the LineNumberReader also closes the wrapped FileReader.
			if (objReader != null) {
				try {
					objReader.close();
				}
				catch(IOException error) {
				}
			}
		}
	}

	/**
	*<P>配列の位置からエンコード名を取得する。</P>
	*@param      iIndex          配列から取得する位置
	*@return     String          取得したエンコード名
	*/
	public static String getCodePageString(int iIndex)
	{
		// No range check: an index outside 0..14 throws ArrayIndexOutOfBoundsException.
		return m_astrCodePageString[iIndex];
	}

	/**
	*<P>コードページ番号から配列の位置を取得する。</P>
	*@param      iCodePageNumber          コードページ
	*@return     int          取得した配列の位置
	*/
	public static int getCodePageIndex(int iCodePageNumber)
	{
		// Maps a code-page number to a table index, or -1 if the number is unlisted. Both 999 and
		// 1252 map to 11.
		int iRet = -1;
		switch(iCodePageNumber)
		{
			case 437:
				iRet = ByteArray.CODE437;
				break;

			case 850:
				iRet = ByteArray.CODE850;
				break;

			case 852:
				iRet = ByteArray.CODE852;
				break;

			case 858:
				iRet = ByteArray.CODE858;
				break;

			case 860:
				iRet = ByteArray.CODE860;
				break;

			case 863:
				iRet = ByteArray.CODE863;
				break;

			case 865:
				iRet = ByteArray.CODE865;
				break;

			case 866:
				iRet = ByteArray.CODE866;
				break;

			case 932:
				iRet = ByteArray.CODE932;
				break;

			case 936:
				iRet = ByteArray.CODE936;
				break;

			case 950:
				iRet = ByteArray.CODE950;
				break;

			case 1252:
				iRet = ByteArray.CODE1252;
				break;

			case 999:
				iRet = ByteArray.CODE999;
				break;
			
			case 18030:
				iRet = ByteArray.CODE_GB18030;
				break;

			case 254:
				iRet = ByteArray.CODE_BLANK254;
				break;

			case 255:
				iRet = ByteArray.CODE_BLANK255;
				break;

			default :
				break;
		}

		return iRet;
	}

	private static void changeCodePageString()
	{
		// Both strings start empty, so the body runs on the first call. Once both are set, later
		// calls return here.
		if (!m_strOsName.equals("") && !m_strJdkVersion.equals(""))
		{
			return;
		}

		if (m_strOsName.equals(""))
		{
			m_strOsName = System.getProperty("os.name");
		}

		if (m_strJdkVersion.equals(""))
		{
			m_strJdkVersion = System.getProperty("java.version");
		}

		m_strOsName = m_strOsName.toLowerCase();
		// Outside Windows, indexes 6 to 8 get these encoding names, and the method returns before
		// entries 12 and 13 are touched.
		if (m_strOsName.startsWith("win") == false)
		{
			//Windows以外の場合
			m_astrCodePageString[6] = "SJIS";
			m_astrCodePageString[7] = "EUC_CN";
			m_astrCodePageString[8] = "Big5";
			return;
		}

		//下のバージョンのチェック方法は、バージョンが"x.y"という形を前提としています。
		if (m_strJdkVersion.length() < 3)
		{
			return;
		}
		double dVersion = new Double(m_strJdkVersion.substring(0, 3));
		if (dVersion >= 1.2)
		{
			return;
		}
		char cMinor = 0;
		try
		{
			// For "1.1.7", charAt(4) is '7', below '8', so SJIS and Big5 are used. For "1.1",
			// charAt(4) throws and the same names are set.
			cMinor = m_strJdkVersion.charAt(4);
		}
		catch (Throwable th)
		{
			// 定数CODE932
			m_astrCodePageString[6] = "SJIS";
			// 定数CODE950
			m_astrCodePageString[8] = "Big5";
			return;
		}
		if (cMinor < '8')
		{
			// 定数CODE932
			m_astrCodePageString[6] = "SJIS";
			// 定数CODE950
			m_astrCodePageString[8] = "Big5";
		}
		else 
		{
			try
			{
				// 1.1.8以上のＪＤＫでも、クラスがなければ定数CODE932をＳＪＩＳに変更
				Class.forName("sun.io.CharToByteMS932");
			}
			catch (Throwable th)
			{
				// 定数CODE932
				m_astrCodePageString[6] = "SJIS";
			}
		}
		String strDefaultEncode = System.getProperty("file.encoding");
		// Reached only on Windows with a version below 1.2. Otherwise entries 12 and 13 keep their
		// initial values.
		m_astrCodePageString[13] = strDefaultEncode;
		m_astrCodePageString[12] = strDefaultEncode;
	}


	/**
	 * A table index, not a code-page number. It defaults to 0 (CODE437) and is used as an array
	 * index without validation.
	 */
	protected int m_iCodePage;

	/**
	*<P>コードページの配列インデックスをセットします。</P>
	*@param      iCodepage          コードページインデックス
	*
	*
	*/
	public void setCodePage(int iCodepage)
	{
		// Takes a CODE constant. Convert a code-page number first with getCodePageIndex; for
		// example, 932 gives 6.
		m_iCodePage = iCodepage;
	}

	public int getCodePage()
	{
		return m_iCodePage;
	}

	/**
	*<P>クラスのコンストラクタ。</P>    　
	*@param      なし
	* 
	*/
	public ByteArray()
	{
	}
	
	/**
	*<P>クラスのコンストラクタ。</P>    　
	*@param      byData			配列の初期化に使用する１バイトデータ。
	* 
	*/
    public ByteArray(byte byData)
    {
    	this();
		this.append(byData);
    }
    
    /**
	*<P>クラスのコンストラクタ。</P>    　
	*@param      abyData			配列の初期化に使用するバイト配列データ。
	* 
	*/
    public ByteArray(byte[] abyData)
    {
    	this();
		this.append(abyData);
    }
    
    /**
	*<P>クラスのコンストラクタ。</P>    　
	*@param      iData			バイト配列に追加する整数データ。
	* @see 整数の最大値は 255です。
	* 
	*/
    public ByteArray(int iData)
    {
    	this();
		this.append(iData);
    }
    
    /**
	*<P>クラスのコンストラクタ。</P>    　
	*@param      cData			配列の初期化に使用する文字データ。
	* 
	*/
    public ByteArray(char cData)
    {
    	this();
		this.append(cData);
    }

    /**
	*<P>クラスのコンストラクタ。</P>    　
	*@param      strData			配列の初期化に使用する文字データ。
	* 
	*/
    public ByteArray(String strData)
    {
    	// The code page is still 0 at this point, so the String and char constructors always
    	// encode through table entry 0.
    	this();
		this.append(strData);
    }
    
	/**
	*<P>バイト配列の長さを取得します。</P>    　
	*@param      なし
	*@return     iArraySize		バイト配列の長さ。<br>
	* 
	*/
	public int length()
	{
		return m_baosByteArray.size();
	}
	
	/** 
	*<P>格納されたバイト配列を返します。</P>    　
	*@param      なし
	*@return     abyArray		バイト配列データ
	* 
	*/
	public byte[] getBytes()
	{
		byte[] abyArray = new byte[m_baosByteArray.size()];
		// toByteArray returns a copy, so changing the result does not change this object.
		abyArray = m_baosByteArray.toByteArray();
		return abyArray;
	}

	
	/**
	*<P>バイト配列に一文字追加します。</P>    　
	*@param      byData				追加する１バイトデータ
	*@return     なし
	* 
	*/
	public void append(byte byData)
	{								//１バイトの配列
		byte[] abyNewArray = new byte[1];
		abyNewArray[0] = byData;
		
		m_baosByteArray.write(abyNewArray, 0, abyNewArray.length);
	}
	
	/** 
	*<P>バイト配列の後ろに新しい配列を追加します。</P>    　
	*@param      abyData			追加するバイト配列データ
	*@return     なし
	* 
	*/
	public void append(byte[] abyData)
	{
		m_baosByteArray.write(abyData, 0, abyData.length);
	}

	/** 
	*<P>バイト配列に整数値を追加します。</P>    　
	*@param      iData				追加する整数値
	*@return     なし
	* 
	*/
	public void append(int iData)
	{
		// Values above 255 are dropped silently. Values from 128 to 255 map to signed bytes; for
		// example, 200 becomes -56 (0xC8). Negative values go through the cast, so -1 stores 0xFF.
		if(iData > 255){
			return;
		}
		
		byte byNewData = 0;
		if(iData > 127)
		{
			byNewData = (byte)(iData - 256);
		}

		else
		{
			byNewData = (byte)iData;
		}
		
		this.append(byNewData);
	}

	/** 
	*<P>バイト配列に文字を一文字追加します。</P>    　
	*@param      cData				追加する文字データ
	*@return     なし
	* 
	*/
	public void append(char cData)
	{
		//１文字の配列
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		
		//char配列をbyte配列に変換
		String strValue = new String(acNewChar);
		this.append(convertStringToByteArray(strValue));
	}
	
	/** 
	*<P>バイト配列に文字列を追加します。</P>    　
	*@param      strData			追加する文字列データ
	*@return     なし
	* 
	*/
	public void append(String strData)
	{
		this.append(convertStringToByteArray(strData));
	}

	
	/** 
	*<P>指定されたインデックスに文字バイト配列を挿入します。</P>    　
	*@param      iOffset			挿入する位置
	*			 byData				挿入するバイトデータ
	* @return    なし
	*/
	public void insert(int iOffset, byte byData)
	{
		// iOffset must be within 0..length(). Otherwise the stream write throws
		// IndexOutOfBoundsException. Each insert copies the whole buffer.
		byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();
		
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		baosNewByteArray.write(abyTempByteArray, 0, iOffset);

										//１バイト配列
		byte[] abyNewArray = new byte[1];
		abyNewArray[0] = byData;
		baosNewByteArray.write(abyNewArray, 0, abyNewArray.length);
		
		baosNewByteArray.write(abyTempByteArray, iOffset, abyTempByteArray.length - iOffset);
		
		//今までのが格納されていたByteArrayOutputStreamを解放します。
		m_baosByteArray = null;

		//新しく作成したByteArrayOutputStreamをを古いByteArrayOutputStreamと入れ替えます。
		m_baosByteArray = baosNewByteArray;
	}
	
	/** 
	*<P>指定されたインデックスに文字バイト配列を挿入します。</P>    　
	*<P>配列iOffsetの位置に新しい配列を挿入させます。</P>
	*@param      iOffset			挿入する位置
	*			 abyData			挿入する配列データ
	*@return     なし
	* 
	*/
	public void insert(int iOffset, byte[] abyData)
	{
		// Same offset rule as the single-byte insert. Passing a null abyData throws
		// NullPointerException.
		byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();
		
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		baosNewByteArray.write(abyTempByteArray, 0, iOffset);

		
		baosNewByteArray.write(abyData, 0, abyData.length);

		baosNewByteArray.write(abyTempByteArray, iOffset, abyTempByteArray.length - iOffset);
		
		//今までのが格納されていたByteArrayOutputStreamを解放します。
		m_baosByteArray = null;
		
		//新しく作成したByteArrayOutputStreamをを古いByteArrayOutputStreamと入れ替えます。
		m_baosByteArray = baosNewByteArray;
	}

	/** 
	*<P>指定されたインデックスに文字バイト配列を挿入します。</P>    　
	*<P>配列の指定された位置に、整数値を挿入します。</P>
	*@param      iOffset			挿入する位置
	*			 iData				挿入する整数データ
	*@return     なし
	* 
	*/
	public void insert(int iOffset, int iData)
	{
		if(iData > 255)
		{
			return;
		}
		
		byte byNewData = 0;
		if(iData > 127)
		{		
			byNewData = (byte)(iData - 256);
		}
		else
		{
			byNewData = (byte)iData;
		}
		
		this.insert(iOffset, byNewData);
	}

	
	/** 
	*<P>指定されたインデックスに文字バイト配列を挿入します。</P>    　
	*<P>配列iOffsetの位置にcData文字を挿入します。</P>
	*@param      iOffset			挿入する位置
	*			 cData				挿入する文字データ
	*@return     なし
	* 
	*/
	public void insert(int iOffset, char cData)
	{
		//１文字の配列
		char[] acNewChar = new char[1];
		acNewChar[0] = cData;
		
		//char配列をbyte配列に変換
		String strValue = new String(acNewChar);
		this.insert(iOffset, convertStringToByteArray(strValue));
	}
	
	/** 
	*<P>指定されたインデックスに文字バイト配列を挿入します。</P>    　
	*<P>配列の配列iOffsetの位置に文字列strDataを挿入します。</P>
	*@param      iOffset			挿入する位置
	*			 strData			挿入する文字列データ
	*@return     なし
	* 
	*/
	public void insert(int iOffset, String strData)
	{
		this.insert(iOffset, convertStringToByteArray(strData));
	}

	/** 
	*<P>既存の配列に格納された配列の一文字を変更します。</P>    　
	*<P>既存のバイト配列に格納された、指定された位置のバイトを変更します。</P>
	*<P>配列の長さは変わりません。</p>
	*@param      iOffset			バイト配列の位置
	*			 byData				変更するデータ
	*@return     なし
	* 
	*/
	public void setAt(int iOffset, byte byData)
	{
		//作業用ByteArray
		byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();
		// Throws ArrayIndexOutOfBoundsException unless 0 <= iOffset < length(). The length never
		// changes.
		abyTempByteArray[iOffset] = byData;

		//新しく作成したByteArrayOutputStreamに、変更した作業用ByteArrayを追加します。
		ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
		baosNewByteArray.write(abyTempByteArray, 0, abyTempByteArray.length);
		
		//今までのByteArrayOutputStreamを解放します。
		m_baosByteArray = null;

		m_baosByteArray = baosNewByteArray;
	}
	
	
	/** 
	*<P>既存の配列に格納された配列の一文字を変更します。</P>    　
	*<P>既存のバイト配列に格納された、指定された位置のバイトを変更します。</P>
	*<P>配列の長さは変わりません。</p>
	*@param      iOffset			バイト配列の位置
	*			 iData				変更するデータ
	*@return     なし
	* 
	*/
	public void setAt(int iOffset, int iData)
	{
		
		if(iData > 255)
		{
			return;
		}
		
		byte byNewData = 0;
		if(iData > 127)
		{		
			byNewData = (byte)(iData - 256);
		}
		else
		{
			byNewData = (byte)iData;
		}
		
		this.setAt(iOffset, byNewData);
	}
	
	/** 
	*<P>既存の配列に格納された配列の特定番目のバイトを返します。</P>    　
	*<P>既存のバイト配列に格納された、指定された位置のバイトを返します。</P>  
	*@return    abyData			バイト配列に格納された指定された位置のバイトデータ
	* 
	*/
	public byte byteAt(int iIndex)
	{
		//作業用ByteArray
		byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
		abyTempByteArray = m_baosByteArray.toByteArray();
		// Copies the whole buffer on every call. The result is signed, so a stored 0xFF reads as
		// -1.
		return abyTempByteArray[iIndex];
	}

	/** 
	*<P>コードページとJDKが持つデフォルトのコードページマップテーブルから<br>
	*strDataをコード変換してbyte配列に変換します。</P>    　
	*@param      strData	文字列データ
	*@return     byte[]			変換されたbyte配列データ
	* 
	*/
	private byte[] convertStringToByteArray(String strData)
	{
		byte[] abyNewData = new byte[0];
		
		if(m_iCodePage == CODE_BLANK254 || m_iCodePage == CODE_BLANK255){
			char achNewData[] = strData.toCharArray();
			abyNewData = new byte[achNewData.length];
			for(int i = 0; i < abyNewData.length; i++){
				abyNewData[i] = (byte)achNewData[i];
			}
		}
		else {
			try{
				// If the encoding is not supported, the platform default is used. A code page
				// outside 0..14 throws ArrayIndexOutOfBoundsException.
				abyNewData = strData.getBytes(m_astrCodePageString[m_iCodePage]);
			}catch(UnsupportedEncodingException e){
				abyNewData = strData.getBytes();
			}
		}
		return abyNewData;
	}

	/** 
	*<P>コード名のかんじからEPSONがサポートするコードページかどうか見る。<br></p>   　
	*@param      strEncodingName	エンコード名
	*@return     エンコード名が、Epson始まりだったらtrue
	* 
	*/
	public static boolean EpsonCodePageString(String strEncodingName)
	{
		if (strEncodingName.length() < 5)
		{
			return false;
		}
		// Case-sensitive prefix test: "EpsonX" gives true, "epson" gives false.
		if ("Epson".equals(strEncodingName.substring(0, 5)))
		{
			return true;
		}
		return false;
	}
}
