/*
 * A JNI bridge to the native library EncodeBarcodeV1_001, which is loaded once when the class is
 * initialised. checkSize copies a BcodeInfStruct and the barcode data into this object's fields,
 * adding a 0 byte after each byte array, and works out a library folder path. It then calls the
 * argument-free native C_EncodeBarcode and copies the int fields back into the struct. checkSize
 * is synchronized on the instance, so two calls on one object cannot interleave their fields.
 */
package jp.co.calvanor.uposcommon.ntv.barcode.V1;

import jp.co.calvanor.uposcommon.util.JposEnv;

public class EncodeBarcode {

    static {
        // If the library cannot be loaded, class initialisation fails with an error and the class
        // cannot be used.
        System.loadLibrary( "EncodeBarcodeV1_001" );
    }

    // パラメータ項目
    public int  m_iColumn                   = 0;			// 列数
    /**
     * setInputData overwrites each of these starting values before every native call made through
     * checkSize, so they matter only if C_EncodeBarcode is called directly.
     */
    public int  m_iErrCrctLvlType           = 1;			// 誤り訂正レベルの種類
    public int  m_iErrCrctLvl               = 2;            // 誤り訂正レベル
    public int  m_iModuleWidth              = 3;            // モジュール幅
    public int  m_iModuleHeight             = 4;            // モジュール高さ
    public int  m_iOption                   = 5;            // オプション
    public int  m_iRow                      = 6;            // 行数
    public int  m_iErrorLevel               = 7;            // エラーレベル
    public int  m_iModel                    = 8;            // モデル
    public int  m_iResolution               = 9;            // 解像度
    public int  m_iMode                     = 10;            // モード
    public int  m_iMaxWidth                 = 11;            // 最大横幅
    public int  m_iComposite                = 12;            // 複合コード種類
    public int  m_iCompositeMsgLen          = 13;            // 複合コードメッセージ長
    public byte[] m_abyCompositeMessage     = new byte[0];  // 複合コードメッセージ
    public int  m_iInputVersion             = 14;            // 入力バージョン
    public int  m_iQuietZone                = 15;            // クワイエットゾーン
    public int  m_iLayer                    = 16;            // レイヤ
    public int  m_iCellSize                 = 17;            // セルサイズ
    public int  m_iRotate                   = 30;            // 回転角度
    // 情報項目
    public int  m_iType                     = 18;            // 種類
    public int  m_iWidth                    = 19;            // 幅
    public int  m_iHeight                   = 20;            // 高さ
    public int  m_iHRIPos                   = 21;            // ＨＲＩ位置
    public int  m_iHRISize                  = 22;            // ＨＲＩサイズ
    /**
     * Length of m_abyMessage, not counting its trailing 0 byte.
     */
    public int  m_iMessageLen               = 23;            // バーコードメッセージ長
    public byte[] m_abyMessage              = new byte[0];  // バーコードメッセージ
    /**
     * No value is assigned to this field here, so it stays null unless something else assigns it;
     * setOutputData does not copy it back.
     */
    public byte[] m_abyBmp;                                 // ビットマップ
    /**
     * The 0-terminated folder path built by setInputData, or a single 0 byte when no folder was
     * found.
     */
    byte[] m_abyLibraryPath                 = new byte[0];  // ライブラリフォルダ
    byte[] m_abyImageData                   = new byte[0];  // ビットマップ画像データ

    /**
     * checkSize returns the native result unchanged, so callers compare it with these codes, where
     * MKB_OK is 0 and the others are negative.
     */
    public static final int MKB_OK              = 0;
    public static final int MKB_INVALIDARG      = -1;
    public static final int MKB_OUTOFMEMORY     = -2;
    public static final int MKB_FAIL            = -3;
    public static final int MKB_INVALIDLEN      = -4;
    public static final int MKB_INVALIDDATA     = -5;
    public static final int MKB_TOOMUCHDATA     = -6;
    public static final int MKB_BADRANGE        = -10;

    /**
     * MKB_TYPE_JAN13 and MKB_TYPE_EAN share the value 2, and MKB_TYPE_RSS_LIMITED_VER207 is 140
     * decimal, below the 0x100 base used by the other 2D-range values.
     */
    public static final int MKB_TYPE_2DCODE             = 0x100;
    public static final int MKB_TYPE_UPCA               = 0;
    public static final int MKB_TYPE_UPCE               = 1;
    public static final int MKB_TYPE_JAN13              = 2;
    public static final int MKB_TYPE_EAN                = 2;
    public static final int MKB_TYPE_JAN8               = 3;
    public static final int MKB_TYPE_CODE39             = 4;
    public static final int MKB_TYPE_ITF                = 5;
    public static final int MKB_TYPE_CODABAR            = 6;
    public static final int MKB_TYPE_CODE93             = 7;
    public static final int MKB_TYPE_CODE128            = 8;
    public static final int MKB_TYPE_RSS_UCCEAN128      = 9;
    public static final int MKB_TYPE_RSS14              = 10;
    public static final int MKB_TYPE_RSS14_TRUNCATED    = 11;
    public static final int MKB_TYPE_RSS_LIMITED        = 12;
    public static final int MKB_TYPE_RSS_LIMITED_VER207 = 140;       // RSS_LIMITED with version2.07
    public static final int MKB_TYPE_RSS_EXPANDED       = 13;
    public static final int MKB_TYPE_UCCEAN128M         = 14;
    public static final int MKB_TYPE_RSS_EXPANDEDM      = 15;
    public static final int MKB_TYPE_CODE2OF5           = 16;
    public static final int MKB_TYPE_CODE39_CD          = 17;
    public static final int MKB_TYPE_ITF_CD         	= 18;
    public static final int MKB_TYPE_CODE2OF5_CD        = 19;
    public static final int MKB_TYPE_PDF417             = 0x101;
    public static final int MKB_TYPE_QRCODE             = 0x102;
    public static final int MKB_TYPE_MAXICODE           = 0x103;
	public static final int MKB_TYPE_RSS14_STACKED      = 0x104;		// 積層
	public static final int MKB_TYPE_RSS14_STACKED_OMI  = 0x105;		// 積層omni
	public static final int MKB_TYPE_RSS_EXPANDED_STACKED = 0x106;		// RSS EXPANDED　積層
	public static final int MKB_TYPE_AZTEC                = 0x107;		// AZTEC
	public static final int MKB_TYPE_DATAMATRIX           = 0x108;	// DataMatrix

    public static final int MKB_HRI_NONE        = 0;
    public static final int MKB_HRI_HEADER      = 1;
    public static final int MKB_HRI_FOOTER      = 2;
    public static final int MKB_HRI_BOTH        = 3;

    public static final int MKB_COMPOSITE_NONE      = 0;
    public static final int MKB_COMPOSITE_EANUCC_CC_A   = 1;
    public static final int MKB_COMPOSITE_EANUCC_CC_B   = 2;
    public static final int MKB_COMPOSITE_EANUCC_CC_C   = 3;
    public static final int MKB_COMPOSITE_EANUCC_CC_AUTO = 4;

    public static final int MKB_ROTATE_NORMAL   = 0;
    public static final int MKB_ROTATE_90       = 1;
    public static final int MKB_ROTATE_180      = 2;
    public static final int MKB_ROTATE_270      = 3;

    /**
     * Three of these Aztec constants share the value 0, so a mode, error level or layer field left
     * at 0 matches the full-range, default-level and automatic-layer names respectively.
     */
    public static final int MKB_AZTEC_FULLRANGE_MODE    = 0;
    public static final int MKB_AZTEC_COMPACT_MODE      = 1;
    public static final int MKB_AZTEC_ERRORLEVEL_DEFAULT = 0;
    public static final int MKB_AZTEC_LAYER_AUTO 		= 0;

    /**
     * The three steps must run in this order under one lock: fields are loaded from bis, the
     * native call runs, then the fields are copied back.
     */
    public synchronized int checkSize( final BcodeInfStruct bis, byte[] abyBarCodeData ) {
        setInputData(bis, abyBarCodeData);
        int iRet = C_EncodeBarcode();
        // Runs whatever iRet is, so on a negative result the struct still receives the fields as
        // the native call left them.
        setOutputData(bis);
        return iRet;
    }

    protected void setInputData( final BcodeInfStruct bis, byte[] abyBarCodeData ) {

        m_iColumn = bis.getColumn();
        m_iErrCrctLvlType = bis.getErrCrctLvlType();
        m_iErrCrctLvl = bis.getErrCrctLvl();
        m_iModuleWidth = bis.getModuleWidth();
        m_iModuleHeight = bis.getModuleHeight();
        m_iOption = bis.getOption();
        m_iRow = bis.getRow();
        m_iErrorLevel = bis.getErrorLevel();
        m_iModel = bis.getModel();
        m_iResolution = bis.getResolution();
        m_iMode = bis.getMode();
        m_iMaxWidth = bis.getMaxWidth();
        m_iComposite = bis.getComposite();
        m_iCompositeMsgLen = bis.getCompositeMsgLen();
        // ネイティブ側へ渡すため終端に0を付加する
        byte[] abyData = new byte[m_iCompositeMsgLen + 1];
        // Example: a length of 3 gives a 4-byte array holding the first 3 bytes and then 0; bytes
        // past the length are dropped. The length must lie between 0 and the struct's array
        // length: -1 or a length past the array end makes arraycopy throw, and anything below -1
        // fails at the allocation above.
        System.arraycopy(bis.getCompositeMessage(), 0, abyData, 0, m_iCompositeMsgLen);
        abyData[m_iCompositeMsgLen] = 0;
        m_abyCompositeMessage = abyData;
        m_iInputVersion = bis.getInputVersion();
        m_iQuietZone = bis.getQuietZone();
        m_iLayer = bis.getLayer();
        m_iCellSize = bis.getCellSize();
        m_iRotate = bis.getRotate();
        m_iType = bis.getType();
        m_iWidth = bis.getWidth();
        m_iHeight = bis.getHeight();
        m_iHRIPos = bis.getHRIPos();
        m_iHRISize = bis.getHRISize();

        // The whole barcode data array is used and 0-terminated the same way; a null array throws
        // here.
        m_iMessageLen = abyBarCodeData.length;
        abyData = new byte[m_iMessageLen + 1];
        System.arraycopy(abyBarCodeData, 0, abyData, 0, m_iMessageLen);
        abyData[m_iMessageLen] = 0;
        m_abyMessage = abyData;

        String strInstallPath = JposEnv.g_strJposInstallLocation;
        // A non-empty global install location takes priority over the operating-system lookup
        // below.
        if( strInstallPath != null && strInstallPath.length() != 0 ) {
            String strSeparator = System.getProperty("file.separator");
            // For example, "/opt/pos" becomes "/opt/pos/bin" using the platform separator, and a 0
            // byte is appended after it.
            strInstallPath = strInstallPath + strSeparator + "bin";
            // getBytes uses the platform default charset.
            byte[] abyPath = strInstallPath.getBytes();
            abyData = new byte[abyPath.length + 1];
            System.arraycopy(abyPath, 0, abyData, 0, abyPath.length);
            abyData[abyPath.length] = 0;
            m_abyLibraryPath = abyData;
        }
        else {
            String strOS = System.getProperty("os.name");
            // The name must equal "Linux" exactly; every other system gets an empty path.
            if( strOS.equals("Linux") ) {
                strInstallPath = "";
                String strJavaHome = System.getProperties().getProperty("java.home",null);
                String strLibrarypath = System.getProperty("java.library.path",null);
                if( strLibrarypath.indexOf("EpsonJavaPOS") != -1 ) {
                    // The first ':'-separated entry containing EpsonJavaPOS is taken: for
                    // "/usr/lib:/opt/EpsonJavaPOS/lib" it is "/opt/EpsonJavaPOS/lib", which
                    // becomes "/opt/EpsonJavaPOS/lib/bin" below.
                    String[] strPath = strLibrarypath.split(":");
                    for( int i = 0; i < strPath.length; i++ ) {
                        if( strPath[i].indexOf("EpsonJavaPOS") != -1 ) {
                            strInstallPath = strPath[i];
                            break;
                        }
                    }
                }
                // With no such entry, java.home plus "/bin" is used before the shared suffix
                // below.
                if( strInstallPath.length() == 0 ) {
                    strInstallPath = System.getProperty("java.home",null);
                    strInstallPath = strInstallPath + "/bin";
                }
                String strSeparator = System.getProperty("file.separator");
                strInstallPath = strInstallPath + strSeparator+"bin";
                byte[] abyPath = strInstallPath.getBytes();
                abyData = new byte[abyPath.length + 1];
                System.arraycopy(abyPath, 0, abyData, 0, abyPath.length);
                abyData[abyPath.length] = 0;
                m_abyLibraryPath = abyData;
            }
            else {
                // A lone 0 byte hands the native call an empty string.
                m_abyLibraryPath = new byte[1];
                m_abyLibraryPath[0] = 0;
            }
        }
    }

    /**
     * Copies every int field except m_iCellSize back into the struct; the byte arrays,
     * m_iMessageLen and the library path stay here.
     */
    protected void setOutputData( BcodeInfStruct bis ) {

        bis.setColumn( m_iColumn );
        bis.setErrCrctLvlType( m_iErrCrctLvlType );
        bis.setErrCrctLvl( m_iErrCrctLvl );
        bis.setModuleWidth( m_iModuleWidth );
        bis.setModuleHeight( m_iModuleHeight );
        bis.setOption( m_iOption );
        bis.setRow( m_iRow );
        bis.setErrorLevel( m_iErrorLevel );
        bis.setModel( m_iModel );
        bis.setResolution( m_iResolution );
        bis.setMode( m_iMode );
        bis.setMaxWidth( m_iMaxWidth );
        bis.setComposite( m_iComposite );
        bis.setCompositeMsgLen( m_iCompositeMsgLen );
        bis.setInputVersion( m_iInputVersion );
        bis.setQuietZone( m_iQuietZone );
        bis.setLayer( m_iLayer );
        bis.setRotate( m_iRotate );
        bis.setType( m_iType );
        bis.setWidth( m_iWidth );
        bis.setHeight( m_iHeight );
        bis.setHRIPos( m_iHRIPos );
        bis.setHRISize( m_iHRISize );
    }

    /**
     * Declared without arguments; its int result is what checkSize returns.
     */
    public native int C_EncodeBarcode();
}
