/*
 * Decodes a track 2 string by moving a position index from left to right: first the account number
 * up to the separator, then each fixed-width field through cut, which records the error code in
 * the shared struct before throwing. decodeDataProcess first stores the raw data, status 0 and
 * track number 2, so a failed decode still leaves those set for CheckMSRData. The verify flag is
 * set only after every mandatory field has passed, and only then can this track take part in the
 * card cross-check.
 */
package jp.co.calvanor.upos.msr.decode;

/**
 * ISO7813 に沿ったトラック2データの解析クラス。
 * The account number runs up to the "=" separator, then come the expiration date (4 digits), the
 * service code (3 digits) and the discretionary data. Error codes are those of ISO7813Track1.
 */
public class ISO7813Track2
    extends AbstractMSRDecoder{

    /**
     * MSRのトラックデータを解析する。
     * @param strMSRTrackData MSRトラックデータ
     * @exception MSRDecoderException デコードエラーが発生
     */
    protected void decodeDataProcess(String strMSRTrackData) throws MSRDecoderException{

        // Stored before any check, so rejected input still appears as the track data.
        m_objMSRDecodeStruct.setTrackData(strMSRTrackData.getBytes());
        m_objMSRDecodeStruct.setTrackStatus(0);
        m_objMSRDecodeStruct.setTrackNumber(2);

        // An empty string returns with status 0 and the verify flag untouched. A blank track is
        // therefore not an error, but it is never used for the card fields.
        if(strMSRTrackData.length() == 0) return;

        // The limit applies to the whole string, including the separator and the discretionary
        // data.
        if(strMSRTrackData.length() > ISO7813Track2Const.MAX_LENGTH){
            m_objMSRDecodeStruct.setTrackStatus(109);
            throw new MSRDecoderException(109, "track length error");
        }

        // アカウント番号の抽出
        int iDataPosition = strMSRTrackData.indexOf(ISO7813Track2Const.ACCOUNTNUMBER_TOKEN);
        if(iDataPosition == -1){
            m_objMSRDecodeStruct.setTrackStatus(100);
            throw new MSRDecoderException(100, "account number error");
        }
        String strTempData = strMSRTrackData.substring(0, iDataPosition);
        // Only the length is checked; the account number is not tested for digits. Input that
        // starts with the separator gives an empty account number and status 101.
        if(strTempData.length() < 1 || strTempData.length() > 19){
            m_objMSRDecodeStruct.setTrackStatus(101);
            throw new MSRDecoderException(101, "account number length error");
        }
        m_objMSRDecodeStruct.setAccountNumber(strTempData);
        int iCurrentDataPosition = iDataPosition + ISO7813Track2Const.ACCOUNTNUMBER_TOKEN.length();

        // 満了日
        strTempData = cut(strMSRTrackData, iCurrentDataPosition, ISO7813Track2Const.EXPIRATION_DATE_LENGTH, 104, 105,
                "expiration date error");
        // Example: for 4111111111111111=25121010000 the separator is at index 16, so the position
        // moves to 17. The expiration date is 2512, the service code is 101, and 0000 is left as
        // discretionary data starting at index 24.
        m_objMSRDecodeStruct.setExpirationDate(strTempData);
        iCurrentDataPosition += ISO7813Track2Const.EXPIRATION_DATE_LENGTH;

        // サービスコード
        strTempData = cut(strMSRTrackData, iCurrentDataPosition, ISO7813Track2Const.SERVICE_CODE_LENGTH, 106, 107,
                "service code error");
        m_objMSRDecodeStruct.setServiceCode(strTempData);
        // When the service code ends the string, the discretionary data keeps the struct's default
        // empty array.
        iCurrentDataPosition += ISO7813Track2Const.SERVICE_CODE_LENGTH;

        // 解析成功
        m_objMSRDecodeStruct.setVerifyFlag(true);

        // discretionary data
        if(iCurrentDataPosition < strMSRTrackData.length())
            m_objMSRDecodeStruct.setDiscretionaryData(strMSRTrackData.substring(iCurrentDataPosition).getBytes());
    }

    /**
     * Cuts a fixed-width numeric field: too few characters give iShortError, non-digits iNumberError.
     */
    protected String cut(String strData, int iStart, int iLength, int iShortError, int iNumberError, String strMessage)
        throws MSRDecoderException{
        // The length test comes before the digit test, so a truncated field always reports
        // iShortError, even if its remaining characters are not digits.
        if(strData.length() < iStart + iLength){
            m_objMSRDecodeStruct.setTrackStatus(iShortError);
            throw new MSRDecoderException(iShortError, strMessage);
        }
        String strField = strData.substring(iStart, iStart + iLength);
        for(int i = 0; i < strField.length(); i++){
            // Character.isDigit also accepts digits of other scripts, not only '0' to '9'.
            if(!Character.isDigit(strField.charAt(i))){
                m_objMSRDecodeStruct.setTrackStatus(iNumberError);
                throw new MSRDecoderException(iNumberError, strMessage);
            }
        }
        return strField;
    }

}
