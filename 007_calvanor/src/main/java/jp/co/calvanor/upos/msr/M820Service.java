/*
 * Configures a read-only magnetic stripe service on top of CommonMSRService. The constructor fills
 * in the device description strings. initializeDeviceProperties sets the JavaPOS MSR capabilities:
 * ISO and JIS-I reading, transmitted sentinels, no writable tracks, and reading of tracks 1 to 3
 * with decoding and parsing switched on. The sentinel and timeout getters return fixed device
 * values. initializeHookDriver creates the hook driver by name and registers this service as its
 * card data listener. Any failure to create the driver is reported as JPOS_E_NOSERVICE.
 */
package jp.co.calvanor.upos.msr;

import jp.co.calvanor.upos.msr.io.BaseMSRHookDriver;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;

public class M820Service
    extends    CommonMSRService{

    /**
     * Returned unchanged by getThreadStopTimeout. It is protected, so a subclass can assign
     * another value before it is read.
     */
    protected long  m_lThreadStopTimeout        = 5000L;
    /**
     * Returned unchanged by getCharIntervalTimeout. Declared short to match that getter's return
     * type.
     */
    protected short m_sCharIntervalTimeout      = 100;

    // コンストラクタ
    public M820Service(){

        // プロパティ初期化
        m_strPhysicalDeviceDescription  = "EPSON DM-M820 MSR";
        m_strPhysicalDeviceName         = "DM-M820";
        m_strDeviceServiceDescription   = "DM-M820 MSR Service Driver, Copyright(c) Seiko Epson Corporation 2007";
        m_iDevelopmentStart             = 2006;
    }

    // デバイス固有構成ファイル設定情報の初期化
    protected void initializeDeviceConfig() throws JposException{

    }

    // デバイス固有のプロパティ値初期化処理
    protected void initializeDeviceProperties() throws JposException{

        // MSR固有プロパティの設定

        ((MSRProperties)m_objProperties).setCapISO(true);
        ((MSRProperties)m_objProperties).setCapJISOne(true);
        ((MSRProperties)m_objProperties).setCapJISTwo(false);
        ((MSRProperties)m_objProperties).setCapTransmitSentinels(true);

        ((MSRProperties)m_objProperties).setCapWritableTracks(MSRConst.MSR_TR_NONE);
        ((MSRProperties)m_objProperties).setEncodingMaxLength(0);
        ((MSRProperties)m_objProperties).setTracksToWrite(MSRConst.MSR_TR_NONE);

        ((MSRProperties)m_objProperties).setDecodeData(true);
        ((MSRProperties)m_objProperties).setErrorReportingType(MSRConst.MSR_ERT_CARD);
        ((MSRProperties)m_objProperties).setParseDecodeData(true);
        // トラック1,2,3を読み取る
        ((MSRProperties)m_objProperties).setTracksToRead(MSRConst.MSR_TR_1_2_3);
        ((MSRProperties)m_objProperties).setDataCount(0);

    }

    /**
     * トラックの開始文字のテーブルを取得する。
     *
     * @return  トラックの開始文字のテーブル
     */
    protected char[] getTransmitStartSentinels(){

        // M820トラックの開始文字のテーブルを返す
        return new char[] { '%', ';', '+', '\0'};

    }

    /**
     *
     * トラックの終了文字のテーブルを取得する。
     *
     * @return  トラックの終了文字のテーブル
     */
    protected char[] getTransmitEndSentinels(){

        // Entries line up by index with the start table: '%', ';' and '+' each pair with '?', and
        // index 3 is NUL in both tables. Each call builds a new array, so a caller that edits the
        // result does not change later results.
        return new char[] { '?', '?', '?', '\0'};

    }

    /**
     * スレッド停止のタイムアウト時間を取得する。
     */
    protected long getThreadStopTimeout(){

        return m_lThreadStopTimeout;

    }

    /**
     * キャラクタ間タイムアウト時間を取得する。
     */
    protected short getCharIntervalTimeout(){

        return m_sCharIntervalTimeout;

    }

    protected void initializeHookDriver() throws JposException{

        // フックドライバの生成/接続/EventListener の登録
        try{
            // createInstance receives both m_strHookDriverName and m_strHookDriverNameAssem. Its
            // result is cast to BaseMSRHookDriver, so a loaded object of another type throws
            // ClassCastException, which the catch below also absorbs.
            m_objMSRHook =
                (BaseMSRHookDriver)createInstance( m_strHookDriverName, m_strHookDriverNameAssem );
        }
        catch(Throwable exception){
            // Throwable is caught rather than Exception, so class-loading errors also end in the
            // null check below instead of escaping this method.
            m_objMSRHook = null;
        }

        // A thrown failure and a null return both arrive here as null. Either case is reported to
        // the caller as JPOS_E_NOSERVICE.
        if(m_objMSRHook==null){

            //フックドライバーのロードに失敗
            throw new JposException(
                                    JposConst.JPOS_E_NOSERVICE,
                                    "Could not create an instance.",
                                    null );
        }

        // EventListener の登録
        m_objMSRHook.addCardDataListener(this);

    }

}
