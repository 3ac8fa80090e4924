/*
 * A mutable holder, extending CommonStruct, that collects the result of one card read. It holds
 * name, account, date and service code strings; raw and discretionary byte arrays per track;
 * per-track and whole-card status codes; and an error reporting type. Strings start as "", byte
 * arrays as empty arrays and statuses as -1. Every setter stores its argument as given, with no
 * validation, and every array getter returns the stored array itself.
 */
package jp.co.calvanor.upos.msr.decode;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * MSRのStruct。<br>
 * MSRData構造体を持つ。
 */
public class MSRCardStruct extends CommonStruct{

    /**カードのアカウント番号*/
    private String m_strAccountNumber = "";
    /** カードの満了日 */
    private String m_strExpirationDate = "";
    /** カードの所有者のファーストネーム */
    private String m_strFirstName = "";
    /** カードの所有者のミドルイニシャル */
    private String m_strMiddleInitial = "";
    /** カードのサービスコード */
    private String m_strServiceCode = "";
    /** カードの所有者のスフィックス */
    private String m_strSuffix = "";
    /** カードの所有者のサーネーム */
    private String m_strSurname = "";
    /** カードの所有者のタイトル */
    private String m_strTitle = "";

    /** Track1のデータ */
    private byte[] m_abyTrack1Data = new byte[0];
    /** Track1の識別カード用のデータ */
    private byte[] m_abyTrack1DiscretionaryData = new byte[0];
    /** Track2のデータ */
    private byte[] m_abyTrack2Data = new byte[0];
    /** Track2の識別カード用のデータ */
    private byte[] m_abyTrack2DiscretionaryData = new byte[0];
    /** Track3のデータ */
    private byte[] m_abyTrack3Data = new byte[0];
    /** Track4のデータ */
    private byte[] m_abyTrack4Data = new byte[0];

    /** カード全体としてのステータス */
    private int m_iCardStatus = -1;
    /** Track1のトラックのステータス */
    private int m_iTrack1Status = -1;
    /** Track2のトラックのステータス */
    private int m_iTrack2Status = -1;
    /** Track3のトラックのステータス */
    private int m_iTrack3Status = -1;
    /** Track4のトラックのステータス */
    private int m_iTrack4Status = -1;
    /** エラー情報をどのエラーコードで受け取るかの設定*/
    private int m_iErrorReportingType = 0;


    /**
     * カードのアカウント番号を取得する。
     */
    public String getAccountNumber(){
        // Returns "" until set, or null if null was stored.
        return m_strAccountNumber;
    }
    /**
     * カードのアカウント番号を設定する。
     */
    public void setAccountNumber(String strData){
        // There is no null check or format check. A null here makes getAccountNumber return null
        // instead of "".
        m_strAccountNumber = strData;
    }

    /**
     * カードの満了日を取得する。
     */
    public String getExpirationDate(){
        return m_strExpirationDate;
    }
    /**
     * カードの満了日を設定する。
     */
    public void setExpirationDate(String strData){
        m_strExpirationDate = strData;
    }

    /**
     * カードの所有者のファーストネームを取得する。
     */
    public String getFirstName(){
        return m_strFirstName;
    }
    /**
     * カードの所有者のファーストネームを設定する。
     */
    public void setFirstName(String strData){
        // Stored as given. The value is not trimmed or checked.
        m_strFirstName = strData;
    }

    /**
     * カードの所有者のミドルイニシャルを取得する。
     */
    public String getMiddleInitial(){
        return m_strMiddleInitial;
    }
    /**
     * カードの所有者のミドルイニシャルを設定する。
     */
    public void setMiddleInitial(String strData){
        m_strMiddleInitial = strData;
    }

    /**
     * カードのサービスコードを取得する。
     */
    public String getServiceCode(){
        return m_strServiceCode;
    }
    /**
     * カードのサービスコードを設定する。
     */
    public void setServiceCode(String strData){
        m_strServiceCode = strData;
    }

    /**
     * カードの所有者のスフィックスを取得する。
     */
    public String getSuffix(){
        return m_strSuffix;
    }
    /**
     * カードの所有者のスフィックスを設定する。
     */
    public void setSuffix(String strData){
        m_strSuffix = strData;
    }

    /**
     * カードの所有者のサーネームを取得する。
     */
    public String getSurname(){
        return m_strSurname;
    }
    /**
     * カードの所有者のサーネームを設定する。
     */
    public void setSurname(String strData){
        // Accepts an empty string; nothing here requires a surname.
        m_strSurname = strData;
    }

    /**
     * カードの所有者のタイトルを取得する。
     */
    public String getTitle(){
        return m_strTitle;
    }
    /**
     * カードの所有者のタイトルを設定する。
     */
    public void setTitle(String strData){
        m_strTitle = strData;
    }

    /**
     * Track1のデータを取得する。
     */
    public byte[] getTrack1Data(){
        // Returns the stored array itself, so a caller that edits it changes this struct. Copy it
        // first to avoid that.
        return m_abyTrack1Data;
    }
    /**
     * track1のデータを設定する。
     */
    public void setTrack1Data(byte[] abyData){
        // Keeps the caller's array reference, so later writes to that array show through
        // getTrack1Data.
        m_abyTrack1Data = abyData;
    }

    /**
     * Track1の識別カード用のデータを取得する。
     */
    public byte[] getTrack1DiscretionaryData(){
        return m_abyTrack1DiscretionaryData;
    }
    /**
     * Track1の識別カード用のデータを設定する。
     */
    public void setTrack1DiscretionaryData(byte[] abyData){
        // Storing null makes getTrack1DiscretionaryData return null rather than the empty-array
        // default.
        m_abyTrack1DiscretionaryData = abyData;
    }

    /**
     * Track2のデータを取得する。
     */
    public byte[] getTrack2Data(){
        return m_abyTrack2Data;
    }
    /**
     * track2のデータを設定する。
     */
    public void setTrack2Data(byte[] abyData){
        // Reference kept as passed, the same as for track 1.
        m_abyTrack2Data = abyData;
    }

    /**
     * Track2の識別カード用のデータを取得する。
     */
    public byte[] getTrack2DiscretionaryData(){
        return m_abyTrack2DiscretionaryData;
    }
    /**
     * Track2の識別カード用のデータを設定する。
     */
    public void setTrack2DiscretionaryData(byte[] abyData){
        m_abyTrack2DiscretionaryData = abyData;
    }

    /**
     * Track3のデータを取得する。
     */
    public byte[] getTrack3Data(){
        // Returns an empty array, not null, until a setter replaces it.
        return m_abyTrack3Data;
    }
    /**
     * track3のデータを設定する。
     */
    public void setTrack3Data(byte[] abyData){
        m_abyTrack3Data = abyData;
    }

    /**
     * Track4のデータを取得する。
     */
    public byte[] getTrack4Data(){
        return m_abyTrack4Data;
    }
    /**
     * track4のデータを設定する。
     */
    public void setTrack4Data(byte[] abyData){
        // No length limit is applied to any track's bytes.
        m_abyTrack4Data = abyData;
    }

    /**
     * カード全体としてのステータスを取得する。
     */
    public int getCardStatus(){
        // Returns -1 until set, which separates a card never given a status from one given status
        // 0.
        return m_iCardStatus;
    }
    /**
     * カード全体としてのステータスを設定する。
     */
    public void setCardStatus(int iCardStatus){
        // Any int is accepted; nothing ties it to the four track statuses.
        m_iCardStatus = iCardStatus;
    }

    /**
     * Track1のトラックのステータスを取得する。
     */
    public int getTrack1Status(){
        return m_iTrack1Status;
    }
    /**
     * Track1のトラックのステータスを設定する。
     */
    public void setTrack1Status(int iTrack1Status){
        // Each track status is independent; setting one leaves the card status unchanged.
        m_iTrack1Status = iTrack1Status;
    }

    /**
     * Track2のトラックのステータスを取得する。
     */
    public int getTrack2Status(){
        return m_iTrack2Status;
    }
    /**
     * Track2のトラックのステータスを設定する。
     */
    public void setTrack2Status(int iTrack2Status){
        m_iTrack2Status = iTrack2Status;
    }

    /**
     * Track3のトラックのステータスを取得する。
     */
    public int getTrack3Status(){
        return m_iTrack3Status;
    }
    /**
     * Track3のトラックのステータスを設定する。
     */
    public void setTrack3Status(int iTrack3Status){
        m_iTrack3Status = iTrack3Status;
    }

    /**
     * Track4のトラックのステータスを取得する。
     */
    public int getTrack4Status(){
        return m_iTrack4Status;
    }
    /**
     * Track4のトラックのステータスを設定する。
     */
    public void setTrack4Status(int iTrack4Status){
        m_iTrack4Status = iTrack4Status;
    }

    /**
     * エラー情報をどのエラーコードで受け取るかの設定を取得する。
     */
    public int getErrorReportingType(){
        // Returns 0 until set. The value is stored and returned as is, with no check against any
        // list of reporting types.
        return m_iErrorReportingType;
    }
    /**
     * エラー情報をどのエラーコードで受け取るかの設定を設定する。
     */
    public void setErrorReportingType(int iType){
        m_iErrorReportingType = iType;
    }

}
