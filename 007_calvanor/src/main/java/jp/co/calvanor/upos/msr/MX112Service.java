/*
 * Configures a read-only magnetic stripe service on CommonMSRService, in the same way as
 * M820Service, with three differences. JIS-II reading is also enabled. The sentinel tables hold
 * NUL at index 2 and a space at index 3, where M820Service has '+' at index 2.
 * initializeHookDriver is not overridden. The two timeout getters return protected fields.
 */
package jp.co.calvanor.upos.msr;

import jpos.JposException;
import jpos.MSRConst;

public class MX112Service
    extends    CommonMSRService{

    /**
     * Returned as is by getThreadStopTimeout. A subclass can change it before that getter runs.
     */
    protected long  m_lThreadStopTimeout        = 5000L;
    /**
     * Returned as is by getCharIntervalTimeout. Its short type matches that getter.
     */
    protected short m_sCharIntervalTimeout      = 100;

    // コンストラクタ
    public MX112Service(){

        // プロパティ初期化
        m_strPhysicalDeviceDescription  = "EPSON DM-MX112 MSR";
        m_strPhysicalDeviceName         = "DM-MX112";
        m_strDeviceServiceDescription   = "DM-MX112 MSR Service Driver, Copyright(c) Seiko Epson Corporation 2005";
        m_iDevelopmentStart             = 2005;
    }

    // デバイス固有構成ファイル設定情報の初期化
    protected void initializeDeviceConfig() throws JposException{

    }

    // デバイス固有のプロパティ値初期化処理
    protected void initializeDeviceProperties() throws JposException{

        // MSR固有プロパティの設定

        ((MSRProperties)m_objProperties).setCapISO(true);
        ((MSRProperties)m_objProperties).setCapJISOne(true);
        ((MSRProperties)m_objProperties).setCapJISTwo(true);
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

        // Index 2 holds NUL, while M820Service uses '+' there, and index 3 holds a space. A new
        // array is returned on each call.
        return new char[] { '%', ';', '\0', ' '};

    }

    /**
     *
     * トラックの終了文字のテーブルを取得する。
     *
     * @return  トラックの終了文字のテーブル
     */
    protected char[] getTransmitEndSentinels(){

        // Matches the start table index by index: '?' ends the first two entries, and NUL and a
        // space fill the last two.
        return new char[] { '?', '?', '\0', ' '};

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

}
