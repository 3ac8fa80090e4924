/*
 * A growable byte buffer that builds command or text data by appending, inserting and overwriting
 * single bytes, 0–255 integers, characters and strings, keeping everything in one
 * ByteArrayOutputStream. Text is turned into bytes through a shared static table of charset names,
 * picked by the instance's code-page index, so the index set with setCodePage decides how later
 * text is encoded. When the class loads, a static block sets three table entries according to the
 * operating system. It then lets an optional property file under the Java home override table
 * entries by code-page number.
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
 * Byte配列操作クラス
 */
public class ByteArray {

	//****************************************************************
	// Constant
	//****************************************************************
    //キャラクタセット
    public static final int CODE437 = 0;
    /**
     * The constants are positions in m_astrCodePageString, so each value must match the table's
     * order; CODE999 deliberately shares position 11 with CODE1252.
     */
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
    public static final int CODE999 = 11;
    public static final int CODE_BLANK255   = 12;
    public static final int CODE_BLANK254   = 13;
    public static final int CODE_GB18030    = 14;

    public static final int CODE150         = 15;
    public static final int CODE151         = 16;
    public static final int CODE152         = 17;

    public static final int CODE737          = 18;
    public static final int CODE775          = 19;
    public static final int CODE855          = 20;
    public static final int CODE857          = 21;
    public static final int CODE861          = 22;
    public static final int CODE862          = 23;
    public static final int CODE869          = 24;
    public static final int CODE1098         = 25;
    public static final int CODE1250         = 26;
    public static final int CODE1251         = 27;
    public static final int CODE1253         = 28;
    public static final int CODE1254         = 29;
    public static final int CODE1255         = 30;
    public static final int CODE1257         = 31;

    //****************************************************************
	// Variable
	//****************************************************************
	ByteArrayOutputStream m_baosByteArray = new ByteArrayOutputStream();
	
    /**
     * Indexed by the CODE* constants (0–31); entries 12 and 13 are never used for encoding because
     * convertStringToByteArray handles those two indices itself.
     */
    private static String[] m_astrCodePageString =
    {
        "Cp437", "Cp850", "Cp858", "Cp860", "Cp863",
        "Cp865", "MS932", "GBK", "MS950", "Cp852",
        "Cp866", "Cp1252", "", "", "GB18030", "ISO8859_7",
        "ISO8859_2", "ISO8859_15", "Cp737", "Cp775", "Cp855",
        "Cp857", "Cp861", "Cp862", "Cp869", "Cp1098",
        "Cp1250", "Cp1251", "Cp1253", "Cp1254", "Cp1255", "Cp1257"
    };

    /**
     * Both start empty so that changeCodePageString fills them exactly once; static fields
     * initialize in textual order, so these and the table must stay above the static block.
     */
    private static String m_strJdkVersion = "";
    private static String m_strOsName = "";

    static {
        // Runs before the file is read, so entries from the property file override the
        // operating-system defaults set here.
        changeCodePageString();
        String strFileName = "";
        boolean bReadFile = false;
        File objFile = null;

        try {
            // If the property lookup or file check throws, the flag stays false and the class
            // loads with the built-in table.
            strFileName = System.getProperty("java.home");
            strFileName = strFileName + "/lib/CodePageInfo.property";
            objFile = new File(strFileName);
            if (objFile.exists()) {
                bReadFile = true;
            }
        }
        catch (Exception e) {
            //読み込めなくても処理を継続
        }
        if (bReadFile) {
            ReadEncodeInfo(strFileName);
        }
    }

    /**
     * Reads the whole file into a list first, then treats each "number=name" line as an override
     * of the table slot for that code page. Example: "1252=Cp1252" maps to index 11 through
     * getCodePageIndex and replaces that slot. Any I/O failure ends the update silently, keeping
     * whatever slots were already changed.
     */
    protected static void ReadEncodeInfo(String strFileName)
    {
        File objFile = null;
        FileReader objFileReader = null;
        LineNumberReader objReader = null;
        ArrayList listEncodeData = new ArrayList();

        try {
            String strValue = "";
            objFile = new File(strFileName);
            objFileReader = new FileReader(objFile);
            objReader = new LineNumberReader(objFileReader);
            do {
                strValue = objReader.readLine();
                if (strValue != null) {
                    listEncodeData.add(strValue);
                }
            } while(strValue != null);
            String[] astrData = null;
            int iIndex = 0;
            int iID = 0;
            String strName = "";
            for (int i = 0; i < listEncodeData.size(); i++) {
                strValue = (String)listEncodeData.get(i);
                // "コードページ番号=エンコード名" 形式の行のみ反映
                astrData = strValue.split("=");
                // Lines without '=' or with more than one, such as "a=b=c", split into a count
                // other than 2 and are skipped.
                if (astrData.length == 2) {
                    try {
                        iID = Integer.parseInt(astrData[0].trim());
                        strName =astrData[1].trim();
                    } catch (Exception ex) {continue;}
                    iIndex = getCodePageIndex(iID);
                    // Rejects unknown numbers (-1) but also index 0, so a "437=..." line never
                    // changes the first slot.
                    if (iIndex >= 1) {
                        m_astrCodePageString[iIndex] = strName;
                    }
                }
            }
        }
        catch (Exception e) {
        }
        finally {
            if (objReader != null) {
                try {
                    // Closing the LineNumberReader also closes the FileReader it wraps.
                    objReader.close();
                }
                catch (IOException e) {
                }
            }
        }
    }

    /**
     * Takes a table index, not a code-page number; anything outside 0–31 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getCodePageString(int iIndex) {
        return m_astrCodePageString[iIndex];
    }

    /**
     * Turns a code-page number into a table index, returning -1 for numbers it does not know.
     * Example: 999 and 1252 both give 11, 18030 gives 14, and 1256 gives -1.
     */
    public static int getCodePageIndex(int iCodePageNumber) {
        int iRet = -1;
        switch (iCodePageNumber) {
        case 437 :
            iRet = CODE437;
            break;
        case 850 :
            iRet = CODE850;
            break;
        case 852 :
            iRet = CODE852;
            break;
        case 858 :
            iRet = CODE858;
            break;
        case 860 :
            iRet = CODE860;
            break;
        case 863 :
            iRet = CODE863;
            break;
        case 865 :
            iRet = CODE865;
            break;
        case 866 :
            iRet = CODE866;
            break;
        case 932 :
            iRet = CODE932;
            break;
        case 936 :
            iRet = CODE936;
            break;
        case 950 :
            iRet = CODE950;
            break;
        case 999 :
        case 1252 :
            iRet = CODE1252;
            break;
        case 18030 :
            iRet = CODE_GB18030;
            break;
        case 255:
            iRet = CODE_BLANK255;
            break;
        case 254:
            iRet = CODE_BLANK254;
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
        }
        return iRet;
    }

    /**
     * Called only from the static block; the early return keeps it from running twice if both
     * values are already set.
     */
    private static void changeCodePageString() {
        if (!m_strOsName.equals("") && !m_strJdkVersion.equals("")) {
            return;
        }
        if (m_strOsName.equals("")) {
            m_strOsName = System.getProperty("os.name");
        }
        if (m_strJdkVersion.equals("")) {
            m_strJdkVersion = System.getProperty("java.version");
        }

        m_strOsName = m_strOsName.toLowerCase();

        // The name is lowercased first, so any "Windows…" value keeps the default table, and every
        // other system gets the three replacement names below for indices 6, 7 and 8.
        if (!m_strOsName.startsWith("win")) {
            //Windows以外はSJIS形式
            m_astrCodePageString[CODE932] = "SJIS";
            m_astrCodePageString[CODE936] = "EUC_CN";
            m_astrCodePageString[CODE950] = "Big5";
            return;
        }
    }
    
    //キャラクタセット番号
    protected int m_iCodePage = 0;

    /**
     * キャラクタセット設定
     * 
     * @param iCodepage キャラクタセット指定値
     */
    public void setCodePage(int iCodepage) {
        // No range check is made here; an invalid index only fails later when text is encoded.
        // Bytes already in the buffer are not re-encoded.
        m_iCodePage = iCodepage;
    }
    
    /**
     * キャラクタセット取得
     * 
     * @return 現在のキャラクタセット設定値
     */
    public int getCodePage() {
        return m_iCodePage;
    }
    
    /**
     * コンストラクタ
     */
    public ByteArray() {
    }
    
    /**
     * バイトのByte配列初期操作
     * 
     * @param byData 初期値
     */
    public ByteArray(byte byData) {
        // Field initializers have already run through this(), so the char and String constructors
        // always encode with index 0 because no code page can be set before them.
        this();
        this.append(byData);
        return;
    }

    /**
     * Byte配列のByte配列初期操作
     * 
     * @param abyData 初期値
     */
    public ByteArray(byte[] abyData) {
        this();
        this.append(abyData);
        return;
    }
    
    /**
     * 整数のByte配列初期操作
     * 
     * @param iData 初期値
     */
    public ByteArray(int iData) {
        this();
        // Goes through append(int), so a value above 0xFF leaves the new buffer empty.
        this.append(iData);
        return;
    }

    /**
     * 文字のByte配列初期操作
     * 
     * @param cData 初期値
     */
    public ByteArray(char cData) {
        this();
        this.append(cData);
        return;
    }
    
    /**
     * 文字列のByte配列初期操作
     * 
     * @param strData 初期値
     */
    public ByteArray(String strData) {
        this();
        this.append(strData);
        return;
    }
    
    /**
     * Byte配列長さ取得
     * 
     * @return Byte配列長さ
     */
    public int length() {
        return m_baosByteArray.size();
    }
    
    /**
     * 保持しているByte配列値を取得
     *
     * @return Byte配列値
     */
    public byte[] getBytes() {
        // toByteArray returns a new copy, so changing the result does not change the buffer.
        return m_baosByteArray.toByteArray();
    }

    /**
     * バイトのByte配列追加
     */
    public void append(byte byData) {
        byte[] abyNewArray = new byte[1];

        abyNewArray[0] = byData;
        m_baosByteArray.write(abyNewArray, 0, abyNewArray.length);
        return;
    }
    
    /**
     * Byte配列のByte追加
     */
    public void append(byte[] abyData) {
        // A null array throws NullPointerException when its length is read.
        m_baosByteArray.write(abyData, 0, abyData.length);
        return;
    }
    
    /**
     * 整数のByte配列追加
     */
    public void append(int iData) {
        // Values above 0xFF are dropped with no error, and the buffer is left unchanged.
        if (iData > 0xFF) {
            return;
        }
        byte byNewData = 0;
        if (iData > 0x7F) {
            // Maps 0x80–0xFF to the signed byte with the same bit pattern. Example: 200 becomes
            // 200 - 256 = -56, which is 0xC8.
            byNewData = (byte)(iData - 0x100);
        } else {
            // Negative inputs keep only their low 8 bits. Example: -1 gives 0xFF, and -200 gives
            // (byte)-200 = 56.
            byNewData = (byte)iData;
        }
        // Overflow処理は実装しない
        append(byNewData);
        return;
    }

    /**
     * 文字のByte配列追加
     */
    public void append(char cData) {
        char[] acNewChar = new char[1];
        String strValue = null;
        
        acNewChar[0] = cData;
        strValue = new String(acNewChar);
        
        // One char can encode to several bytes, or to none, depending on the current code page.
        append(convertStringToByteArray(strValue));
    }

    /**
     * 文字列のByte配列追加
     */
    public void append(String strData) {
        append(convertStringToByteArray(strData));
    }

    /**
     * Byte配列の任意にバイト追加
     *
     * @param iOffset 挿入位置
     */
    public void insert(int iOffset, byte byData) {
        // Rebuilds the buffer as prefix, new byte, suffix. iOffset must be 0..length(), or write
        // throws IndexOutOfBoundsException before the field is replaced. Example: {A,B,C} with
        // insert(1, X) gives {A,X,B,C}.
        byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
        abyTempByteArray = m_baosByteArray.toByteArray();
        
        ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
        // 最初から挿入位置までコピー
        baosNewByteArray.write(abyTempByteArray, 0, iOffset);

        // 入力値を追加
        byte[] abyNewArray = new byte[1];
        abyNewArray[0] = byData;
        baosNewByteArray.write(abyNewArray, 0, abyNewArray.length);

        // 入力位置から残り部分をコピー
        baosNewByteArray.write(abyTempByteArray, iOffset, abyTempByteArray.length - iOffset);
        
        m_baosByteArray = null;
        m_baosByteArray = baosNewByteArray;
    }
    
    /**
     * Byte配列の任意にByte配列追加
     */
    public void insert(int iOffset, byte[] abyData) {
        // Same rebuild as the single-byte insert; inserting at length() works like append.
        byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
        abyTempByteArray = m_baosByteArray.toByteArray();
        
        ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
        // 最初から挿入位置までコピー
        baosNewByteArray.write(abyTempByteArray, 0, iOffset);

        // 入力値を挿入する
        baosNewByteArray.write(abyData, 0, abyData.length);

        // 入力位置から残り部分をコピー
        baosNewByteArray.write(abyTempByteArray, iOffset, abyTempByteArray.length - iOffset);
        
        m_baosByteArray = null;
        m_baosByteArray = baosNewByteArray;
    }
    
    /**
     * Byte配列の任意にバイト設定
     */
    public void insert(int iOffset, int iData) {
        // Uses the same rules as append(int): values over 0xFF are ignored and larger values keep
        // their low byte.
        if (iData > 0xFF) {
            return;
        }
        byte byNewData = 0;
        if (iData > 0x7F) {
            byNewData = (byte)(iData - 0x100);
        } else {
            byNewData = (byte)iData;
        }
        // Overflow処理は実装しない
        insert(iOffset, byNewData);
        return;
    }

    /**
     * Byte配列の任意に文字を設定
     */
    public void insert(int iOffset, char cData) {
        char[] acNewChar = new char[1];
        String strValue = null;

        acNewChar[0] = cData;
        strValue = new String(acNewChar);

        // Text is encoded with the current code page before it is spliced in at iOffset.
        insert(iOffset, convertStringToByteArray(strValue));
    }

    /**
     * Byte配列の任意に文字列を設定
     */
    public void insert(int iOffset, String strData) {
        insert(iOffset, convertStringToByteArray(strData));
    }

    /**
     * Byte配列の置き換えバイト設定
     */
    public void setAt(int iOffset, byte byData) {
        // iOffset must be 0..length()-1, or the array write throws and the buffer is left as it
        // was; the length never changes.
        byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
        abyTempByteArray = m_baosByteArray.toByteArray();
        
        abyTempByteArray[iOffset] = byData;

        // 置き換え後の配列で新しいストリームを作成
        ByteArrayOutputStream baosNewByteArray = new ByteArrayOutputStream();
        baosNewByteArray.write(abyTempByteArray, 0, abyTempByteArray.length);

        m_baosByteArray = null;
        m_baosByteArray = baosNewByteArray;
    }
    
    /**
     * Byte配列の任意にバイト設定
     */
    public void setAt(int iOffset, int iData) {
        // Values over 0xFF leave the byte at iOffset unchanged.
        if (iData > 0xFF) {
            return;
        }
        byte byNewData = 0;
        if (iData > 0x7F) {
            byNewData = (byte)(iData - 0x100);
        } else {
            byNewData = (byte)iData;
        }
        // Overflow処理は実装しない
        setAt(iOffset, byNewData);
        return;
    }

    /**
     * Byte配列の任意のIndexバイト取得
     */
    public byte byteAt(int iIndex) {
        // Copies the whole buffer on every call, so reading bytes in a loop costs time
        // proportional to the buffer size for each read.
        byte[] abyTempByteArray = new byte[m_baosByteArray.size()];
        abyTempByteArray = m_baosByteArray.toByteArray();
        return abyTempByteArray[iIndex];
    }
    
    
    /**
     * Stringからbyte[]に変換処理
     */
    private byte[] convertStringToByteArray(String strData) {
        byte[] abyNewData = new byte[0];
        
        // The two blank indices skip charset lookup and keep each char's low 8 bits. Example:
        // U+00E9 gives 0xE9, and U+3042 gives 0x42.
        if ((m_iCodePage == CODE_BLANK254) || (m_iCodePage == CODE_BLANK255)){
            char[] achNewData = strData.toCharArray();
            abyNewData = new byte[achNewData.length];
            for (int i = 0; i < abyNewData.length; i++) {
                abyNewData[i] = (byte)achNewData[i];
            }
            return abyNewData;
        }
        
        try {
            // Throws ArrayIndexOutOfBoundsException if m_iCodePage is outside 0–31.
            abyNewData = strData.getBytes(m_astrCodePageString[m_iCodePage]);
        } catch (UnsupportedEncodingException e) {
            // A charset name the runtime does not support falls back to the platform default
            // charset.
            abyNewData = strData.getBytes();
        }

        return abyNewData;
    }

    /**
     * Returns true only when the name starts with a fixed, case-sensitive five-character prefix.
     * The length check stops substring from throwing on shorter names, and a null name throws
     * NullPointerException.
     */
    public static boolean EpsonCodePageString(String strEncodingName) {
        if (strEncodingName.length() < 5) {
            return false;
        }
        if ("Epson".equals(strEncodingName.substring(0,5) )) {
            return true;
        } else {
            return  false;
        }
    }
}
