/*
 * Answers printer capability and setting queries from values stored in a UPOSEntry, without
 * talking to the device. Each getter reads one or more entry keys inside its own try block, so a
 * missing key, a failed read or a null entry leaves that getter's default in place. The getter
 * then maps the value to a return code or ORs bit flags into an int. getDeviceSetting dispatches
 * by type number either to these getters or to direct key reads. The remaining interface methods
 * have empty bodies or return a fixed 0 or null, so no call order is needed here.
 */
package jp.co.calvanor.upos.core.v1_13_0001.pntr.init.preInit;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.init.BasePrinterInitialization;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_13_0001.pntr.state.PrinterStateCapStruct;
import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

import jpos.JposException;

/**
 * UPOSEntry の設定値からプリンタの機能・設定を返す前初期化クラス
 * 通信を伴う初期化処理は行わない
 */
public class PrinterPreInitialization implements BasePrinterInitialization {

    /**
     * スリップ機能の設定キー
     */
    public final String PREINIT_FUNC_ENDORSE    = "preEndorseFunction";
    /**
     * Together with PREINIT_FUNC_ENDORSE and PREINIT_FUNC_MICR, these are the boolean entry keys
     * getSlipFunction reads; validation sets bit 0x02, endorse sets 0x04 and MICR sets 0x08.
     */
    public final String PREINIT_FUNC_VALIDATION = "preValidationFunction";
    public final String PREINIT_FUNC_MICR = "preMICRFunction";

    /**
     * UPOSEntryオブジェクトグローバル変数
     */
    protected UPOSEntry m_objEntry = null;

    /**
     * XMLパーサーオブジェクト
     */
    protected XMLParser           m_objXMLParser = null;
    protected BaseXMLDeviceInfo   m_objXMLDeviceInfo = null;

    /**
     * プリンタ種類によるポートタイプの格納先変数
     */
    protected int    m_iXmlPortType = 0;

    /**
     * プリンタ種類による設定XMLファイル群格納先変数
     */
    protected String m_strXmlConfigFile = "";
    protected String m_strPhysicalDeviceName = "";

    /**
     * コンストラクタ
     * @param _objEntry UPOSEntry オブジェクト
     */
    public PrinterPreInitialization( UPOSEntry _objEntry ) {
        // The entry is stored as given; every getter calls it inside a try block that catches
        // Exception, so a null entry makes each getter fall back to its default instead of
        // throwing.
        m_objEntry = _objEntry;
    }

    /**
     * スリップ機能取得用関数
     * 　※ Entry の設定からスリップの機能を取得 ※
     * @return 機能ビット値
     */
    public int getSlipFunction() {
        // Starts with no bits set; each of the three keys is read separately, so one failed read
        // does not affect the others. Example: validation true, endorse false and MICR true give
        // 0x02 | 0x08 = 0x0A.
        int     iRet                = 0x00000000;
        boolean bEnabledValidation  = false;
        boolean bEnabledEndorse     = false;
        boolean bEnabledMICR        = false;

        try {
            bEnabledValidation = m_objEntry.getBooleanValue( PREINIT_FUNC_VALIDATION );
        }
        catch (Exception e) {;}
        try {
            bEnabledEndorse = m_objEntry.getBooleanValue( PREINIT_FUNC_ENDORSE );
        }
        catch (Exception e) {;}

        try {
            bEnabledMICR = m_objEntry.getBooleanValue( PREINIT_FUNC_MICR );
        }
        catch (Exception e) {;}

        if( bEnabledValidation == true ) {
            iRet |= 0x02;
        }

        if( bEnabledEndorse == true ) {
            iRet |= 0x04;
        }

        if( bEnabledMICR == true ) {
            iRet |= 0x08;
        }

        return iRet;
    }

    /**
     * 印字色設定取得用関数
     * @return 印字色ビット値
     */
    protected int getColorSetting() {
        int iColor          = 0;
        // Bit 0x01 is always set, and only a TwoColor value of exactly 1 adds 0x02. So 0 gives
        // 0x01 and 1 gives 0x03, while any other number or a failed read leaves 0x01.
        int iRet            = 0x00000001;

        // -----------------------------------------------
        // 印字色の取得
        // -----------------------------------------------
        try {
            iColor = m_objEntry.getIntValue( "TwoColor" );
            // 0:モノクロ 1:色付き
        }
        catch (Exception e) {;}

        if( iColor == 1 ) {
            iRet |= 0x02;
        }

        return iRet;
    }


    /**
     * 文字設定を取得
     * 　※ TwoByteCharacter ※
     * @return 文字設定値
     */
    public int getLanguageType() {
        int iType = 0;

        // -----------------------------------------------
        // Entryから2バイト文字設定を取得する
        // -----------------------------------------------
        try {
            iType = m_objEntry.getIntValue( "TwoByteCharacter" );
        }
        catch (Exception e) {;}

        // Maps TwoByteCharacter 1 to 2, 2 to 8, 3 to 4 and 4 to 16; 0, any other value or a failed
        // read falls through to 1.
        switch( iType ) {
            case 1:
                return 2;
            case 2:
                return 8;
            case 3:
                return 4;
            case 4:
                return 16;
        }

        return 1;
    }

    /**
     * レシート用紙サイズ取得用関数
     * @return 用紙サイズ
     */
    public int getReceiptPaperSize() {
        int iPaperSize = 0;

        // -----------------------------------------------
        // レシート用紙サイズを取得する
        // -----------------------------------------------
        try {
            // The entry value is scaled by 100, e.g. 58 gives 5800; if the read throws, the
            // multiplication never runs and 0 is returned.
            iPaperSize = m_objEntry.getIntValue( "RecPaperSize" ) * 100;
        }
        catch (Exception e) {;}

        return iPaperSize;
    }

    /**
     * ファームID取得用関数
     * 　※ 無効 ※
     * @return ファーム ID
     */
    public int getFirmID() {
        int iFirmID = 0;

        // Always 0; no entry key is consulted.
        return iFirmID;
    }

    /**
     * ファーム・バージョン取得用関数
     * 　※ jposVersionにより指定 ※
     * @return ファームバージョン
     */
    public String getFirmVersion() {
        String str = null;

        try {
            // The integer entry becomes its plain decimal text, e.g. 113 gives "113" with no
            // decimal point inserted; only when the read throws does str stay null, so the
            // fallback below applies.
            str = new Integer( m_objEntry.getIntValue( "jposVersion" ) ).toString();
        }
        catch (Exception e) {;}

        if( str == null ) {
            str = "0.00";
        }

        return str;
    }

    /**
     * その他機能取得用関数
     * @return 機能拡張取得
     */
    public int getOtherFunction() {
        // Independent features are ORed into one int: OCRB adds 0x1000000, Cutter adds 0x1000,
        // Peeler adds 0x400, and RecPaperType adds 0x100 for 1 or 0x200 for 2. Example: OCRB and
        // Cutter true, paper type 2 and no peeler give 0x1001200.
        int     iOtherFunction = 0x00000000;
        int     iPaperType = 0;
        boolean bOCRB = false;
        boolean bCutter = false;
        boolean bPeeler = false;

        // -----------------------------------------------
        // OCR-B
        // -----------------------------------------------
        try {
            bOCRB = m_objEntry.getBooleanValue( "OCRB" );
        }
        catch (Exception e) {;}

        if( bOCRB == true ) {
            iOtherFunction |= 0x1000000;
        }

        // -----------------------------------------------
        // ロール紙種類規格
        // -----------------------------------------------
        try {
            iPaperType = m_objEntry.getIntValue( "RecPaperType" );
        }
        catch (Exception e) {;}

        // Paper types other than 1 or 2, including the default 0, add no bit.
        if( iPaperType == 1 ) {
            iOtherFunction |= 0x100;
        }
        else if( iPaperType == 2 ) {
            iOtherFunction |= 0x200;
        }

        // -----------------------------------------------
        // カッター
        // -----------------------------------------------
        try {
            bCutter = m_objEntry.getBooleanValue( "Cutter" );
        }
        catch (Exception e) {;}

        if( bCutter == true ) {
            iOtherFunction |= 0x1000;
        }

        // -----------------------------------------------
        // ピーラー
        // -----------------------------------------------
        try {
            bPeeler = m_objEntry.getBooleanValue( "Peeler" );
        }
        catch (Exception e) {;}

        if( bPeeler == true ) {
            iOtherFunction |= 0x400;
        }

        return iOtherFunction;
    }

    /**
     * デバイス設定を取得する
     * @param _iType 設定種別
     * @return 設定値（対象外の種別は null）
     */
    public Object getDeviceSetting( int _iType ) {
        // Stays null for any type not handled below, so callers get null rather than 0 for an
        // unknown type.
        Integer objValue = null;

        // Types 1 to 3 delegate to the getters above and box their results; types 11 and 12 read
        // entry keys directly and reduce them to 1 or 0.
        switch( _iType ) {
            case 1:
                objValue = new Integer( getColorSetting() );
                break;
            case 2:
                objValue = new Integer( getLanguageType() );
                break;
            case 3:
                objValue = new Integer( getReceiptPaperSize() );
                break;
            case 11:
            {
                int iCompatible = 0;
                try {
                    // Only an integer value of exactly 1 yields 1; any other value or a failed
                    // read yields 0.
                    iCompatible = m_objEntry.getIntValue( "U375Compatible" );
                }
                catch (Exception e) {;}

                if( iCompatible == 1 ) {
                    objValue = new Integer( 1 );
                    break;
                }
                objValue = new Integer( 0 );
                break;
            }
            case 12:
            {
                boolean bTwoColor = false;
                try {
                    // Reads the same TwoColor key that getColorSetting reads with getIntValue, but
                    // here through getBooleanValue; true yields 1, while false or a failed read
                    // yields 0.
                    bTwoColor = m_objEntry.getBooleanValue( "TwoColor" );
                }
                catch (Exception e) {;}

                if( bTwoColor == true ) {
                    objValue = new Integer( 1 );
                    break;
                }
                objValue = new Integer( 0 );
                break;
            }
            default:
                break;
        }

        return objValue;
    }

    /**
     * デバイスの初期化を行う
     */
    protected void initializeObject( int iDeviceKind ) {

    }

    /**
     * MemorySwitchの設定を行う
     */
    protected void setMemorySwitchSetting( int iDeviceKind ) {

    }

    /**
     * ポートのインスタンスを設定する。
     */
    public void setPortControl( BasePortControl _objPort ) {

    }

    /**
     * 設定に使用したポートを閉じる
     */
    public void close() {

    }

    /**
     * 前期化処理
     */
    public void startInitialization() throws JposException {

    }

    /**
     * 前期化処理
     */
    public void startAsyncInitialization( PrinterInitializeListener _objListener ) {

    }

    /**
     * スレッドの待ち時間を設定する
     */
    public void setInitializeThreadTime( long _time ) {

    }

    /**
     * デバイスを設定する
     */
    public void setDeviceSetting( int _type , Object _value ) {

    }

    /**
     * シリアルNoを取得する
     */
    public String getSerialNo() {
        // Returns null, because this class reads nothing from the device.
        return null;
    }

    /**
     * プリンタのMemorySwitchを設定する
     */
    public void setMemorySwitch( int _bank , byte[] _value ) {

    }

    /**
     * プリンタのMemorySwitchを設定する
     */
    public void setMemorySwitch( int _handle , int _position , boolean _value ) {

    }

    /**
     * プリンタの設定を行う
     */
    public void setPrinterSetting( byte[] _value ) {

    }

    /**
     * NVイメージ設定を行う
     */
    public void setNVImageSetting( String _fileName , int _number ) {

    }

    /**
     * 最終ASBを取得する
     */
    public int getLastASB() {
        // This getter and the other status getters below return 0, and getPrinterStateCapStruct
        // returns null, because no status is ever fetched here.
        return 0;
    }

    /**
     * 最終外部ASBを取得する
     */
    public int getLastExtASB() {
        return 0;
    }

    /**
     * 最終外インクASBを取得する
     */
    public int getLastInkASB() {
        return 0;
    }

    /**
     * 最終PrinterStateCapStructを取得する
     */
    public PrinterStateCapStruct getPrinterStateCapStruct() {
        return null;
    }

    /**
     * 詳細情報を取得する
     */
    public void checkDetailInformation( boolean _bStatus ) {

    }

    public void addPrinterInitializeListener( PrinterInitializeListener _objListener ) {

    }

    public void removePrinterInitializeListener( PrinterInitializeListener _objListener ) {

    }

    public void setNullDataSize( int _iType ,boolean _bNullDataFlg ) {

    }

    /**
     * Returns 0 regardless of any value passed to setNullDataSize, whose body is empty.
     */
    public int getNullDataSize() {
        return 0;
    }

    /**
     * Always 0; startInitialization and stopInitialization have empty bodies, so this status never
     * changes.
     */
    public int getInitializeStatus() {
        return 0;
    }

    public void setInitializeStatusListener( PrinterInitializeListener _objListener ) {

    }

    public void stopInitialization() {

    }

    public void setInitializeTimeout( long _timeout ) {

    }

    public void recoverError() {

    }
}
