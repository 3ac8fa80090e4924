/*
 * Mutable record for one track's result, written by a track decoder and read by CheckMSRData. The
 * track number picks its slot, the verify flag decides whether its parsed fields fill and
 * cross-check the card, and the status and data are copied for each track. Defaults are empty
 * strings and empty arrays rather than null, so the equals comparisons and copies in CheckMSRData
 * work on fields that were never set, unless a setter was given null. Arrays are stored and
 * returned by reference, so the decoder, this struct and the card share them.
 */
package jp.co.calvanor.upos.msr.decode;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * MSRの1トラック分の解析結果。<br>
 * トラックデータと、解析できた場合はその各項目を持つ。
 */
public class MSRDecodeStruct extends CommonStruct{

    /** トラック番号(1～4) */
    private int m_iTrackNumber = 0;
    /** トラックのステータス(0:正常、-1:未設定、それ以外:デコーダのエラーコード) */
    private int m_iTrackStatus = -1;
    /** トラックデータ */
    private byte[] m_abyTrackData = new byte[0];
    /** 識別カード用のデータ */
    private byte[] m_abyDiscretionaryData = new byte[0];
    /** 解析が最後まで成功したかどうか */
    private boolean m_bVerifyFlag = false;
    /** カードのアカウント番号 */
    private String m_strAccountNumber = "";
    /** カードの満了日 */
    private String m_strExpirationDate = "";
    /** カードのサービスコード */
    private String m_strServiceCode = "";
    /** カードの所有者のサーネーム */
    private String m_strSurname = "";
    /** カードの所有者のファーストネーム */
    private String m_strFirstName = "";
    /** カードの所有者のミドルイニシャル */
    private String m_strMiddleInitial = "";
    /** カードの所有者のタイトル */
    private String m_strTitle = "";

    public int getTrackNumber(){
        return m_iTrackNumber;
    }
    public void setTrackNumber(int iTrackNumber){
        // CheckMSRData rejects numbers outside 1 to 4, including the default 0, so a decoder must
        // set this before the result is added.
        m_iTrackNumber = iTrackNumber;
    }
    public int getTrackStatus(){
        return m_iTrackStatus;
    }
    public void setTrackStatus(int iTrackStatus){
        // Stays -1 until a decoder sets it. ISO7813Track2 sets 0 first and overwrites it with its
        // error code on failure.
        m_iTrackStatus = iTrackStatus;
    }
    public byte[] getTrackData(){
        return m_abyTrackData;
    }
    public void setTrackData(byte[] abyData){
        m_abyTrackData = abyData;
    }
    public byte[] getDiscretionaryData(){
        return m_abyDiscretionaryData;
    }
    public void setDiscretionaryData(byte[] abyData){
        m_abyDiscretionaryData = abyData;
    }
    public boolean getVerifyFlag(){
        return m_bVerifyFlag;
    }
    public void setVerifyFlag(boolean bVerifyFlag){
        // Track decoders set this only after every mandatory field passed. Fields of an unverified
        // track may hold partial results, and CheckMSRData ignores them.
        m_bVerifyFlag = bVerifyFlag;
    }
    public String getAccountNumber(){
        return m_strAccountNumber;
    }
    public void setAccountNumber(String strData){
        m_strAccountNumber = strData;
    }
    public String getExpirationDate(){
        return m_strExpirationDate;
    }
    public void setExpirationDate(String strData){
        m_strExpirationDate = strData;
    }
    public String getServiceCode(){
        return m_strServiceCode;
    }
    public void setServiceCode(String strData){
        m_strServiceCode = strData;
    }
    public String getSurname(){
        return m_strSurname;
    }
    public void setSurname(String strData){
        m_strSurname = strData;
    }
    public String getFirstName(){
        return m_strFirstName;
    }
    public void setFirstName(String strData){
        m_strFirstName = strData;
    }
    public String getMiddleInitial(){
        return m_strMiddleInitial;
    }
    public void setMiddleInitial(String strData){
        m_strMiddleInitial = strData;
    }
    public String getTitle(){
        return m_strTitle;
    }
    public void setTitle(String strData){
        m_strTitle = strData;
    }
}
