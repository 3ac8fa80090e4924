/*
 * A growable byte buffer that builds device-bound messages: bytes are appended, inserted or
 * overwritten, and chars or strings are first encoded with the charset picked by the instance's
 * code-page index. A shared static table maps each index (0 to 31, the CODE constants) to a Java
 * charset name. When the class loads, a static block adjusts three entries for non-Windows systems
 * and may then override entries from a properties file under the Java home. getCodePageIndex turns
 * a numeric code page such as 932 into a table index for setCodePage. The encoding applies only to
 * text added after setCodePage is called.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * メッセージデータバッファクラス。<br>
 * UNICODE文字列をデバイス依存文字列（一部は除く）に変換する機能を備えたクラス。<br>
 */
public class ByteArray {

    /** ＵＮＩＣＯＤＥ用コードページ。 */
    static public final int CODE999 = 11;
    /** スペックに定義されている文字コード IBM850。 */
    static public final int CODE850  = 1;
    /** スペックに定義されている文字コード IBM858。 */
    static public final int CODE858  = 2;
    /** スペックに定義されている文字コード IBM860。 */
    static public final int CODE860  = 3;
    /** スペックに定義されている文字コード IBM863。 */
    static public final int CODE863  = 4;
    /** スペックに定義されている文字コード IBM865。 */
    static public final int CODE865  = 5;
    /** スペックに定義されている文字コード Shift-JIS。 */
    static public final int CODE932  = 6;
    /** スペックに定義されている文字コード GB2312/GBK。 */
    static public final int CODE936  = 7;
    /** スペックに定義されている文字コード BIG-5。 */
    static public final int CODE950  = 8;
    /** スペックに定義されている文字コード IBM437。 */
    static public final int CODE437  = 0;
    /** スペックに定義されている文字コード Windows1252。 */
    static public final int CODE1252 = 11;
    /** スペックに定義されている文字コード ブランク。 */
    static public final int CODE_BLANK255  = 12;
    /** スペックに定義されている文字コード ブランク。 */
    static public final int CODE_BLANK254  = 13;
    /** スペックに定義されている文字コード GB18030。 */
    static public final int CODE_GB18030   = 14;
    
    /** スペックに定義されていない文字コード IBM737。 */
    static public final int CODE737  = 18;
    /** スペックに定義されていない文字コード IBM775。 */
    static public final int CODE775  = 19;
    /** スペックに定義されていない文字コード IBM855。 */
    static public final int CODE855  = 20;
    /** スペックに定義されていない文字コード IBM857。 */
    static public final int CODE857  = 21;
    /** スペックに定義されていない文字コード IBM861。 */
    static public final int CODE861  = 22;
    /** スペックに定義されていない文字コード IBM862。 */
    static public final int CODE862  = 23;
    /** スペックに定義されていない文字コード IBM864。 */
    static public final int CODE150  = 15;
    /** スペックに定義されていない文字コード IBM866。 */
    static public final int CODE866  = 10;
    /** スペックに定義されていない文字コード IBM869。 */
    static public final int CODE869  = 24;
    /** スペックに定義されていない文字コード IBM1098。 */
    static public final int CODE1098 = 25;
    /** スペックに定義されていない文字コード IBM1098-Farsi。 */
    static public final int CODE151  = 16;
    /** スペックに定義されていない文字コード IBM1124。 */
    static public final int CODE152  = 17;
    /** スペックに定義されていない文字コード IBM852。 */
    static public final int CODE852  = 9;
    /** Windows1250 ANSI */
    static public final int CODE1250 = 26;
    /** Windows1251 ANSI キリル文字 */
    static public final int CODE1251 = 27;
    /** Windows1253 ANSI ギリシャ文字 */
    static public final int CODE1253 = 28;
    /** Windows1254 ANSI トルコ語 */
    static public final int CODE1254 = 29;
    /** Windows1255 ANSI ヘブライ語 */
    static public final int CODE1255 = 30;
    /** Windows1257 ANSI */
    static public final int CODE1257 = 31;
    
    /** そのままデータを出力する ByteArrayOutputStream */
    ByteArrayOutputStream m_baosByteArray = new ByteArrayOutputStream();

    //***************************************************************************
    //
    //   ＣｏｄｅＰａｇｅ情報を管理
    //
    //***************************************************************************
    /** ＣｏｄｅＰａｇｅ既定値 */
    private static String[] m_astrCodePageString =
    {
        "Cp437",            // 0:PC437
        "Cp850",            // 1:PC850
        "Cp858",            // 2:PC858
        "Cp860",            // 3:PC860
        "Cp863",            // 4:PC863
        "Cp865",            // 5:PC865
        "MS932",            // 6:PCShift-JIS(Win)
        "GBK",              // 7:PCGB2312(Win)
        "MS950",            // 8:PCBIG-5(Win)
        "Cp852",            // 9:PC852
        "Cp866",            // A:PC866
        "Cp1252",           // B:WPC1252
        "",             // C:ブランク値255
        "",             // D:ブランク値254
        "GB18030",          // E:GB18030
        "ISO8859_7",        //150:PC864
        "ISO8859_2",        //151:PC1098-Farsi
        "ISO8859_15",       //152:PC1124
        "Cp737",            //18:Windows:PC737
        "Cp775",            //19:Windows:PC775
        "Cp855",            //20:Windows:PC855
        "Cp857",            //21:Windows:PC857
        "Cp861",            //22:Windows:PC861
        "Cp862",            //23:Windows:PC862
        "Cp869",            //24:Windows:PC869
        "Cp1098",           //25:Windows:PC1098(スペックに記載なし)
        "Cp1250",           //26:Windows:WPC1250
        "Cp1251",           //27:Windows:WPC1251
        "Cp1253",           //28:Windows:WPC1253
        "Cp1254",           //29:Windows:WPC1254
        "Cp1255",           //30:Windows:WPC1255
        "Cp1257"            //31:Windows:WPC1257
    };
    
    /** JDKのバージョン値の文字列 */
    private static String m_strJdkVersion = "";
    
    /** OS名の文字列 */
    private static String m_strOsName = "";
            
    /**
     * OSに応じてコードページ文字列を変更し、<br>
     * コードページ情報ファイルが存在する場合はその内容を反映する。<br>
     */
    static
    {
        // The OS-based adjustment runs before the file is read, so an entry in the file can
        // replace the non-Windows names set for indexes 6 to 8.
        changeCodePageString();
        
        String strFileName = "";
        boolean bReadFile  = false;
        File objFile     = null;
        
        try
        {
            // The file is looked up as "<java.home>/lib/CodePageInfo.property". Any exception
            // while checking for it leaves bReadFile false, and the table keeps its built-in
            // names.
            strFileName = System.getProperty("java.home");
            strFileName = strFileName + "/lib/CodePageInfo.property";
            objFile = new File(strFileName);
            if(objFile.exists())
            {
                bReadFile =true;
            }
        }
        catch(Exception ex){}
        
        // The file is read only when it exists, so a missing file is not an error and no entries
        // change.
        if(bReadFile)
        {
            ReadEncodeInfo(strFileName);
        }
    }
    
    /**
     * エンコード情報ファイルを読み込む
     * 
     * @param strFileName 読み込むエンコード情報ファイルファイル名
     */
    protected static void ReadEncodeInfo(String strFileName)
    {
        // Works in two passes: all lines are collected first, then each "number=name" line is
        // parsed and written into the shared table. An IO failure partway through is swallowed,
        // and any entries already written stay in place.
        File objFile = null;
        FileReader objFR    = null;
        LineNumberReader objReader  = null;
        ArrayList listEncodeData = new ArrayList();
        
        try
        {
            String strValue = "";
            objFile = new File(strFileName);
            objFR   = new FileReader(objFile);
            objReader = new LineNumberReader(objFR);
            
            // 読み込むファイルが存在する場合はファイルデータを取得
            do
            {
                // readLine returns null at end of file, which ends the loop. A file with no lines
                // leaves the list empty, and no entries change.
                strValue = objReader.readLine();
                if(strValue != null)
                {
                    listEncodeData.add(strValue);
                }
            }while(strValue != null);
            
            // コード：エンコード名取得
            int iIndex = 0;
            int iID    = 0;
            String   strName = "";
            String[] astrData = null;
            for ( int i = 0; i < listEncodeData.size(); i++) 
            {
                strValue = (String)listEncodeData.get(i);
                // Lines without exactly one "=" are skipped. String.split drops trailing empty
                // parts, so "932=" gives one part and is skipped too.
                astrData = strValue.split("=");
                if(astrData.length == 2)
                {
                    try
                    {
                        // Both sides are trimmed, so "932 = SJIS" gives ID 932 and name "SJIS". A
                        // non-numeric left side throws here and the line is skipped through
                        // continue.
                        iID = Integer.parseInt(astrData[0].trim());
                        strName = astrData[1].trim();
                    }
                    catch(Exception ex)
                    {
                        continue;
                    }
                    // For example, ID 932 maps to index 6, so "932=SJIS" replaces entry 6. If the
                    // file lists the same code page twice, the later line wins.
                    iIndex = getCodePageIndex(iID);
                    // An unknown number gives -1 and is ignored. The check also excludes index 0,
                    // so entry 0 (code page 437) is never replaced from the file.
                    if(iIndex >= 1)
                    {
                        m_astrCodePageString[iIndex] = strName;
                    }
                }
            }
        }
        catch(Exception ex)
        {
            
        }
        finally
        {
            // Closing the LineNumberReader also closes the wrapped FileReader. The reader is null
            // only if opening the file failed.
            if(objReader != null)
            {
                try
                {
                    objReader.close();
                }
                catch( IOException e)
                {
                    //Nothing.
                }
            }
        }
    }
    
    /**
     * コードページ文字列を取得
     * 
     * @param iIndex インデックス値
     * @return コードページ文字列
     */
    public static String getCodePageString(int iIndex)
    {
        // No range check is made: an index outside 0 to 31 throws ArrayIndexOutOfBoundsException.
        return m_astrCodePageString[iIndex];
    }
    
    /**
     * 引数のコード番号とＩＤの紐付ける。<br>
     * 
     * @param iCodePageNumber オブジェクトのコード番号。<br>
     *
     * @return  存在しない場合は「-1」を返す<br>
     *          コードに紐づくインデックス値<br>
     */
    public static int getCodePageIndex(int iCodePageNumber)
    {
        // -1 is returned for any number with no case below, and callers such as ReadEncodeInfo use
        // it to skip the entry.
        int iRet = -1;
        
        switch ( iCodePageNumber )
        {
            case 437:
                iRet = 0;
                break;
            case 850:
                iRet = 1;
                break;
            case 858:
                iRet = 2;
                break;
            case 860:
                iRet = 3;
                break;
            case 863:
                iRet = 4;
                break;
            case 865:
                iRet = 5;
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
            case 852:
                iRet = 9;
                break;
            case 866:
                iRet = 10;
                break;
            // Both 1252 and 999 map to index 11, so both encode with the same table entry (Cp1252
            // unless the file overrides it).
            case 1252:
                iRet = 11;
                break;
            // GB18030 is matched by the number 18030 and maps to index 14. Indexes 12 and 13 come
            // from 255 and 254.
            case 18030:
                iRet = 14;
                break;
            case 255:
                iRet = 12;
                break;
            case 254:
                iRet = 13;
                break;
            case 999: // Unicode
                iRet = 11;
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
            case 737:                
                iRet = 18;
                break;
            case 775:
                iRet = 19;
                break;
            case 855:                
                iRet = 20;
                break;
            case 857:
                iRet = 21;
                break;
            case 861:
                iRet = 22;
                break;
            case 862:
                iRet = 23;
                break;
            case 869:
                iRet = 24;
                break;
            case 1098:
                iRet = 25;
                break;
            case 1250: // Windows1250
                iRet = 26;
                break;
            case 1251: // Windows1251
                iRet = 27;
                break;
            case 1253: // Windows1253
                iRet = 28;
                break;
            case 1254: // Windows1254
                iRet = 29;
                break;
            case 1255: // Windows1255
                iRet = 30;
                break;
            case 1257: // Windows1257
                iRet = 31;
                break;
        }
        // The result is a table index, not a charset name. Pass it to setCodePage or
        // getCodePageString.
        return iRet;
    }
    
    /**
     * OSによってコードページ文字列を変更<br>
     * ●WindowsOSの場合<br>
     *     変更しない<br>
     * ●WindowsOS以外の場合<br>
     *     Shift-JIS、GB2312/GBK、BIG-5の文字列を変更する<br>
     */
    private static void changeCodePageString()
    {
        //システムプロパティの情報を取得する
        if(m_strOsName.equals("") || m_strJdkVersion.equals(""))
        {

            // The system properties are read only while a cached value is still empty. Both caches
            // start empty, so the class-load call fills them.
            if(m_strOsName.equals(""))
            {
                m_strOsName = System.getProperty("os.name");
            }

            if(m_strJdkVersion.equals(""))
            {
                m_strJdkVersion = System.getProperty("java.version");
            }

            // The OS name is lowercased so that, for example, "Windows 10" becomes "windows 10"
            // and matches the "win" prefix.
            m_strOsName = m_strOsName.toLowerCase();
            
            // WindowsOSの場合
            if(m_strOsName.startsWith("win"))
            {
                // 変更不要
            }
            // WindowsOS以外
            else
            {
                // On any OS whose name does not start with "win", indexes 6, 7 and 8 switch to
                // "SJIS", "EUC_CN" and "Big5". A code-page file read later can still replace them.
                m_astrCodePageString[ByteArray.CODE932] = "SJIS";
                m_astrCodePageString[ByteArray.CODE936] = "EUC_CN";
                m_astrCodePageString[ByteArray.CODE950] = "Big5";
            }
        }
    }

    /**
     * 変換用コードページをセットする。
     *
     * @param iCodepage コードページ
     */
    public void setCodePage( int iCodepage )
    {
        // The value is a table index, for example CODE932 (6) or getCodePageIndex(932), not the
        // code-page number itself. It is not validated, and bytes already in the buffer are not
        // re-encoded.
        m_iCodePage = iCodepage;
    }

    /**
     * 変換用コードページを取得する。
     *
     * @return コードページ
     */
    public int getCodePage()
    {
        // Returns the index stored by setCodePage, or 0 (Cp437) if setCodePage was never called.
        return m_iCodePage;
    }

    /**
     * コードページ<br>
     */
    protected int m_iCodePage = 0;
    
    /**
     * コンストラクタ
     */
    public ByteArray()
    {
    }

    /**
     * コンストラクタ
     * @param byData 初期値
     */
    public ByteArray(byte byData)
    {
        this();
        // Runs after this(), so the buffer and the default code page 0 are already set up.
        append( byData );
    }

    /**
     * コンストラクタ
     *
     * @param abyData 初期値
     */
    public ByteArray( byte[] abyData )
    {
        this();
        append( abyData );
    }

    /**
     * コンストラクタ
     *
     * @param iData 初期値
     */
    public ByteArray( int iData )
    {
        this();
        append( iData );
    }

    /**
     * コンストラクタ
     * @param cData 初期値
     */
    public ByteArray(char cData)
    {
        this();
        append( cData );
    }

    /**
     * コンストラクタ
     * 
     * @param strData 初期値
     */
    public ByteArray( String strData )
    {
        // Because the code page is still 0 here, the initial string is always encoded with entry 0
        // (Cp437). Neither the OS adjustment nor the code-page file changes that entry.
        this();
        append( strData );
    }

    /** 
     * 配列の長さを返す。
     * 
     * @return 配列の長さ
     */
    public int length()
    {
        // Gives the number of bytes written so far, not the number of characters. A multibyte
        // charset can add several bytes per char.
        return m_baosByteArray.size();
    }

    /**
     * バイト列全体をbyte[]形式で返す
     * 
     * @return byte[] 
     */
    public byte [] getBytes()
    {
        // ByteArrayOutputStream.toByteArray returns a new copy, so changing the returned array
        // does not change the buffer.
        return m_baosByteArray.toByteArray();
    }

    /**
     * バイト列の末尾に１バイトを追加する。
     *
     * @param byData 追加する１バイト
     */
    public void append(byte byData)
    {
        byte[] abyNewArray = new byte[1];
        abyNewArray[0] = byData;
        // Wraps the single byte in a one-element array so it can go through the same write(array,
        // offset, length) call as the other appends.
        m_baosByteArray.write( abyNewArray, 0, abyNewArray.length );
    }

    /**
     * バイト列の末尾に配列をを追加する。
     *
     * @param abyData 追加する配列
     */
    public void append(byte[] abyData)
    {
        // The whole array is appended in order. The caller keeps the array, since the stream
        // copies its contents.
        m_baosByteArray.write( abyData, 0, abyData.length );
    }

    /**
     * バイト列の末尾に int 値を 1バイトにキャストして追加する。
     *
     * @param iData 追加する int 値
     */
    public void append( int iData )
    {
        //引数の値が255を超える場合
        if( iData > 255 )
        {
            //なにもしない
            return;    
        }
        
        // Values above 255 were dropped silently above. Negative values are not checked and are
        // cast directly, which keeps their low 8 bits.
        byte byNewData = 0;
        
        if(iData > 127)
        {
            // Maps 128 to 255 onto the signed byte with the same bit pattern. For example, 200
            // becomes -56, which is 0xC8.
            byNewData = (byte)(iData - 256);
        }
        else
        {
            byNewData = (byte)iData;
        }
        append(byNewData);
    }

    /**
     * バイト列の末尾に char を追加する。
     *
     * @param cData char
     */
    public void append(char cData)
    {
        char[] acNewChar = new char[1];
        acNewChar[0] = cData;
        String strValue = new String(acNewChar);
        // One char can become several bytes. For example, a kanji encoded with MS932 adds two
        // bytes.
        append( convertStringToByteArray( strValue ) );
    }

    /**
     * バイト列の末尾に String を追加する。
     *
     * @param strData String
     */
    public void append(String strData)
    {
        // The string is encoded with the current code page and the resulting bytes are appended in
        // one write.
        append( convertStringToByteArray( strData ) );
    }

    /**
     * バイト列のオフセット地点に１バイトを挿入する。
     *
     * @param iOffset 挿入位置
     * @param byData 挿入する１バイト
     */
    public void insert(int iOffset, byte byData )
    {	
        //バッファに格納されている全てのデータをバイトの配列へ取り出す。(戻り値)
        byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
        // Each insert copies the whole buffer and rebuilds it, so its cost grows with the buffer
        // length.
        abyTempByteArray = m_baosByteArray.toByteArray();

        ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();

        // iOffset must be between 0 and length(). Outside that range, write throws
        // IndexOutOfBoundsException before the buffer is replaced.
        baosNewByteArray.write( abyTempByteArray, 0, iOffset );
        //ここに挿入する
        byte[] abyNewArray = new byte[1];
        abyNewArray[0] = byData;
        baosNewByteArray.write( abyNewArray, 0, abyNewArray.length );
        // The tail from iOffset on follows the new byte. For example, inserting X at 1 into A B C
        // gives A X B C.
        baosNewByteArray.write( abyTempByteArray, iOffset, abyTempByteArray.length - iOffset);

        //ポインタの指し変え
        m_baosByteArray = null;
        // The rebuilt stream takes the place of the old one only after every write has succeeded,
        // so a failed insert leaves the buffer unchanged.
        m_baosByteArray = baosNewByteArray;
    }

    /**
     * バイト列のオフセット地点に配列を挿入する。
     *
     * @param iOffset 挿入位置
     * @param abyData 挿入する配列
     */
    public void insert(int iOffset, byte[] abyData)
    {
        //バッファに格納されている全てのデータをバイトの配列へ取り出す。(戻り値)
        byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
        abyTempByteArray = m_baosByteArray.toByteArray();

        ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();

        // The same offset rule applies as for a single byte: from 0 up to and including length().
        // An offset equal to length() appends at the end.
        baosNewByteArray.write( abyTempByteArray, 0, iOffset );
        //ここに挿入する
        baosNewByteArray.write( abyData, 0, abyData.length );

        // The new bytes go in as one block before the old tail. The buffer grows by
        // abyData.length.
        baosNewByteArray.write( abyTempByteArray, iOffset, abyTempByteArray.length - iOffset);

        //ポインタの指し変え
        m_baosByteArray = null;
        m_baosByteArray = baosNewByteArray;
    }

    /**
     * バイト列のオフセット地点に１バイトを挿入する。
     *
     * @param iOffset 挿入位置
     * @param iData 挿入するint値。１バイトにキャストされる
     */
    public void insert(int iOffset, int iData )
    {
        //引数の値が255を超える場合
        if( iData > 255 )
        {
            //なにもしない
            return;    
        }
        
        // Values above 255 are ignored. 128 to 255 become signed bytes as in append(int); for
        // example, 255 becomes -1.
        byte byNewData = 0;
        
        if(iData > 127)
        {
            byNewData = (byte)(iData - 256);
        }
        else
        {
            byNewData = (byte)iData;
        }
        insert(iOffset, byNewData);
    }

    /**
     * バイト列のオフセット地点にcharを挿入する。
     *
     * @param iOffset 挿入位置
     * @param cData char
     */
    public void insert(int iOffset, char cData)
    {
        char[] acNewChar = new char[1];
        acNewChar[0] = cData;
        String strValue = new String(acNewChar);
        // The char is encoded with the current code page, so the insert may add more than one byte
        // at iOffset.
        insert(iOffset, convertStringToByteArray( strValue ));
    }

    /**
     * バイト列のオフセット地点にｓｔｒを挿入する。
     *
     * @param iOffset 挿入位置
     * @param strData String
     */
    public void insert(int iOffset, String strData)
    {
        insert(iOffset, convertStringToByteArray( strData ));
    }
    
    /**
     * オフセット位置の1バイトを指定された値に置き換える
     *
     * @param iOffset 挿入位置
     * @param byData 挿入する１バイト
     */
    public void setAt(int iOffset, byte byData )
    {	
        //バッファに格納されている全てのデータをバイトの配列へ取り出す。(戻り値)
        byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
        // Works on a copy of the buffer, then rebuilds the stream from it, because
        // ByteArrayOutputStream cannot change bytes in place.
        abyTempByteArray = m_baosByteArray.toByteArray();

        // iOffset must be below length(), or ArrayIndexOutOfBoundsException is thrown and the
        // buffer stays as it was.
        abyTempByteArray[iOffset] = byData;

        ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();

        // The full modified copy is written, so the length does not change and only one byte
        // differs.
        baosNewByteArray.write( abyTempByteArray, 0, abyTempByteArray.length );


        //ポインタの指し変え
        m_baosByteArray = null;
        m_baosByteArray = baosNewByteArray;
    }

    /**
     * オフセット位置の1バイトを指定された値に置き換える
     *
     * @param iOffset 挿入位置
     * @param iData 挿入するint値。１バイトにキャストされる
     */
    public void setAt(int iOffset, int iData )
    {
        //引数の値が255を超える場合
        if( iData > 255 )
        {
            //なにもしない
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
        setAt(iOffset, byNewData);
    }
    

    /**
     * オフセット位置の1バイトを取得する。
     *
     * @param iIndex 取得位置
     * @return 指定位置の1バイト
     */
    public byte byteAt( int iIndex )
    {	
        //バッファに格納されている全てのデータをバイトの配列へ取り出す。(戻り値)
        byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
        // Copies the whole buffer on each call, so reading every byte in a loop costs time
        // proportional to the square of the length.
        abyTempByteArray = m_baosByteArray.toByteArray();

        // An index that is negative or at least length() throws ArrayIndexOutOfBoundsException.
        return abyTempByteArray[iIndex];
    }

     /**
     * ＣｈａｒＳｅｔ設定に従ってＳｔｒｉｎｇ型から
     * ｂｙｔｅ型の配列へ変換
     *
     * @param strData  文字列
     * @return　コード変換されたバイト列
     */
    private byte[] convertStringToByteArray( String strData )
    {
        byte[] abyNewData = new byte[0];

        // The two blank code pages use no charset: each char becomes exactly one byte.
        if ( this.m_iCodePage == CODE_BLANK254 ||  this.m_iCodePage == CODE_BLANK255 )
        {
            char[] achNewData = strData.toCharArray();

            abyNewData = new byte[ achNewData.length ];
            for ( int i=0 ; i<abyNewData.length ; ++ i )
            {
                // The cast keeps the low 8 bits of each char. For example, 'A' (0x41) gives 0x41,
                // and U+00E9 gives 0xE9 (-23); any higher bits of a wider char are lost.
                abyNewData[i] = (byte)achNewData[i];
            }
        }
        else
        {
            try
            {
                // Looks up the charset name for the current index. A name from the code-page file
                // that Java does not support lands in the catch below.
                abyNewData = strData.getBytes( m_astrCodePageString[this.m_iCodePage] );
            }
            catch ( UnsupportedEncodingException e )
            {
                // An unsupported charset name falls back to the platform default charset, so the
                // output bytes then depend on the JVM's settings.
                abyNewData = strData.getBytes();
            }
        }

        return abyNewData;
    }
    
    /**
     * エンコードの文字列判定<br>
     * エンコードの先頭が「Epson」の場合はtrue<br>
     * 「Epson」でない場合はfalse<br>
     * 
     * @param strEncodingName エンコードの文字列
     * @return エンコード文字列がepsonの場合はtrue
     */
    public static boolean EpsonCodePageString(String strEncodingName)
    {
        // Names shorter than five characters return false up front, so the substring call below
        // cannot throw.
        if(strEncodingName.length() < 5)
        {
            return false;
        }
        
        // The prefix test is case-sensitive. For example, "EpsonXYZ" returns true and "epsonXYZ"
        // returns false.
        if("Epson".equals(strEncodingName.substring(0, 5)))
        {
            return true;
        }
        return false;
    }
}
