/*
 * Collects one decode result per track in a four-slot array through addTrackData. checkData then
 * builds a new card structure from those slots and publishes it for getMSRCardStruct, even when
 * the cross-check fails. The sentinel arrays and the transmit flag are read only inside checkData,
 * so a change takes effect at the next checkData call, whenever it is made. clearDatas empties the
 * slots and the published card but keeps the sentinel settings and the transmit flag.
 */
package jp.co.calvanor.upos.msr.decode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

/**
 * カードデータの組み立てと検証を行うクラス。<br>
 * Each registered track is copied into the card struct with its status, wrapped in its sentinels
 * when TransmitSentinels is on. The parsed items (account number, names, expiration date,
 * service code) come from the first fully decoded track. When two tracks were fully decoded,
 * they must agree: a differing account number gives card status 1001, a differing expiration
 * date 1002 and a differing service code 1003.
 */
public class CheckMSRData implements BaseCheckMSRData{

    /** トラック数 */
    private static final int TRACK_COUNT = 4;

    /** スタートセンチネル */
    private char[] m_acStartSentinels = new char[0];
    /** エンドセンチネル */
    private char[] m_acEndSentinels = new char[0];
    /** センチネル付きで返すかどうか */
    private boolean m_bTransmitSentinels = false;
    /** 登録されたトラック(添字 i がトラック i+1) */
    private MSRDecodeStruct[] m_aobjTrackData = new MSRDecodeStruct[TRACK_COUNT];
    /** 組み立てたカードデータ */
    private MSRCardStruct m_objCardStruct = new MSRCardStruct();

    public void setStartSentinels(char[] acStartSentinels) throws IllegalParameterException{
        if(acStartSentinels == null)
            throw new IllegalParameterException(1004, "acStartSentinels");
        // The caller's array is stored as it is, not copied, so later changes to it show up in
        // addSentinels. The end sentinels below are kept the same way.
        m_acStartSentinels = acStartSentinels;
    }

    public void setEndSentinels(char[] acEndSentinels) throws IllegalParameterException{
        if(acEndSentinels == null)
            throw new IllegalParameterException(1004, "acEndSentinels");
        m_acEndSentinels = acEndSentinels;
    }

    public void setCapTransmitSentinels(boolean bTransmitSentinels){
        m_bTransmitSentinels = bTransmitSentinels;
    }

    public void addTrackData(MSRDecodeStruct objTrackData) throws IllegalParameterException{
        if(objTrackData == null)
            throw new IllegalParameterException(1004, "objTrackData");
        int iTrack = objTrackData.getTrackNumber();
        if(iTrack < 1 || iTrack > TRACK_COUNT)
            throw new IllegalParameterException(1004, "objTrackData");
        // The slot is the track number minus one. A second result for the same track replaces the
        // first, so only the latest one is used.
        m_aobjTrackData[iTrack - 1] = objTrackData;
    }

    public void checkData() throws MSRDecoderException{
        // The card is built in a local object and published only at the end, so getMSRCardStruct
        // keeps returning the previous card until this run assigns the new one.
        MSRCardStruct objCard = new MSRCardStruct();
        MSRDecodeStruct objFirst = null;
        MSRDecodeStruct objSecond = null;

        for(int i = 0; i < TRACK_COUNT; i++){
            MSRDecodeStruct objTrack = m_aobjTrackData[i];
            if(objTrack == null) continue;

            byte[] abyData = objTrack.getTrackData();
            // A null or empty track gets no sentinels, so a track that was not read stays empty
            // instead of becoming a bare sentinel pair. The array index i, not the track number,
            // selects the sentinels.
            if(m_bTransmitSentinels && abyData != null && abyData.length > 0)
                abyData = addSentinels(i, abyData);

            // Only tracks 1 and 2 copy discretionary data into the card; for tracks 3 and 4 it is
            // dropped.
            switch(i + 1){
            case 1:
                objCard.setTrack1Status(objTrack.getTrackStatus());
                objCard.setTrack1Data(abyData);
                objCard.setTrack1DiscretionaryData(objTrack.getDiscretionaryData());
                break;
            case 2:
                objCard.setTrack2Status(objTrack.getTrackStatus());
                objCard.setTrack2Data(abyData);
                objCard.setTrack2DiscretionaryData(objTrack.getDiscretionaryData());
                break;
            case 3:
                objCard.setTrack3Status(objTrack.getTrackStatus());
                objCard.setTrack3Data(abyData);
                break;
            default:
                objCard.setTrack4Status(objTrack.getTrackStatus());
                objCard.setTrack4Data(abyData);
                break;
            }

            // Slots are scanned in index order, so the lowest-numbered fully decoded track becomes
            // the first and the next one the second. A third fully decoded track is neither used
            // nor compared.
            if(objTrack.getVerifyFlag()){
                if(objFirst == null) objFirst = objTrack;
                else if(objSecond == null) objSecond = objTrack;
            }
        }

        // When no track was fully decoded, the parsed items keep whatever a new MSRCardStruct
        // holds, and the card status stays 0.
        if(objFirst != null){
            objCard.setAccountNumber(objFirst.getAccountNumber());
            objCard.setExpirationDate(objFirst.getExpirationDate());
            objCard.setServiceCode(objFirst.getServiceCode());
            objCard.setSurname(objFirst.getSurname());
            objCard.setFirstName(objFirst.getFirstName());
            objCard.setMiddleInitial(objFirst.getMiddleInitial());
            objCard.setTitle(objFirst.getTitle());
        }

        int iCardStatus = 0;
        // The comparisons stop at the first difference, so a differing account number hides any
        // difference in the later fields. Example: tracks 1 and 2, both verified, with equal
        // account numbers and expiration dates 2512 and 2601 give status 1002. Names are never
        // compared.
        if(objFirst != null && objSecond != null){
            if(!objFirst.getAccountNumber().equals(objSecond.getAccountNumber()))
                iCardStatus = 1001;
            else if(!objFirst.getExpirationDate().equals(objSecond.getExpirationDate()))
                iCardStatus = 1002;
            else if(!objFirst.getServiceCode().equals(objSecond.getServiceCode()))
                iCardStatus = 1003;
        }
        objCard.setCardStatus(iCardStatus);
        // The card is published before the exception is thrown, so a caller that catches it can
        // still read the track data and the status.
        m_objCardStruct = objCard;

        if(iCardStatus != 0)
            throw new MSRDecoderException(iCardStatus, "card verify error");
    }

    public MSRCardStruct getMSRCardStruct(){
        return m_objCardStruct;
    }

    /**
     * Only the registered tracks and the published card are reset; the sentinels and the transmit
     * flag are kept.
     */
    public void clearDatas(){
        m_aobjTrackData = new MSRDecodeStruct[TRACK_COUNT];
        m_objCardStruct = new MSRCardStruct();
    }

    /**
     * トラックデータの前後にそのトラックのセンチネルを付加する。
     * A sentinel that is not set (0 or missing) is left out.
     */
    protected byte[] addSentinels(int iTrackIndex, byte[] abyData){
        // Either sentinel array may be shorter than four. An index past its end, or a zero char,
        // leaves that sentinel out. Example: start sentinels {'%', ';'} with track index 1 put ';'
        // in front of the data, and an empty end array adds nothing after it.
        StringBuffer strData = new StringBuffer();
        if(iTrackIndex < m_acStartSentinels.length && m_acStartSentinels[iTrackIndex] != 0)
            strData.append(m_acStartSentinels[iTrackIndex]);
        strData.append(new String(abyData));
        if(iTrackIndex < m_acEndSentinels.length && m_acEndSentinels[iTrackIndex] != 0)
            strData.append(m_acEndSentinels[iTrackIndex]);
        // Both the String constructor and getBytes use the platform default charset, so bytes that
        // this charset cannot round-trip may change here.
        return strData.toString().getBytes();
    }
}
