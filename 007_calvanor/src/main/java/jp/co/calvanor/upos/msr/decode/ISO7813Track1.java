/*
 * Parses a format-B track 1 string into the inherited MSRDecodeStruct. A cursor walks the string:
 * account number, name field (split by decodeSecondField), four-digit expiration date, three-digit
 * service code, then trailing discretionary data. Each failed check writes a status from 100 to
 * 109 to the struct and throws MSRDecoderException with the same code, so fields already set stay
 * on the struct. An empty string or a format code other than 'B' returns with status 0, without
 * reaching setVerifyFlag(true). decodeData clears the struct before calling decodeDataProcess, so
 * one decoder can be reused across reads.
 */
package jp.co.calvanor.upos.msr.decode;

/**
 * ISO7813 に沿ったトラック1データの解析クラス。
 */
public class ISO7813Track1
    extends AbstractMSRDecoder{

    /**
     * MSRのトラックデータを解析する。
     * @param strMSRTrackData MSRトラックデータ
     * @exception MSRDecoderException デコードエラーが発生
     */
    protected void decodeDataProcess(String strMSRTrackData) throws MSRDecoderException{

        String strTempData = null; // 抽出対象 String
        int iTempDataLength = -1;  // 抽出対象 String のサイズ

        // データチェック用
        int iDataPosition = 0;        // 位置パラメータ
        // Cursor into strMSRTrackData. Each extraction starts here, and the cursor then moves past
        // the field and its delimiter.
        int iCurrentDataPosition = 0; // 現在の解析位置

        // トラックデータの設定
        m_objMSRDecodeStruct.setTrackData(strMSRTrackData.getBytes());

        // トラック状態
        m_objMSRDecodeStruct.setTrackStatus(0);
        // Status 0 and track number 1 are set before any check, so an empty or rejected string
        // still leaves them recorded next to the raw bytes.
        m_objMSRDecodeStruct.setTrackNumber(1);

        // トラックデータが0 の場合 MSRDecoder バッファのデータが0 と判断する。
        if(strMSRTrackData.length() == 0) return;

        // トラックデータが最大長を超えたらエラー
        if(strMSRTrackData.length() > ISO7813Track1Const.MAX_LENGTH){
            // MAX_LENGTH is 79, so an 80-character string stops here with status 109. The raw
            // bytes have already been stored.
            m_objMSRDecodeStruct.setTrackStatus(109);
            throw new MSRDecoderException(109, "track length error");
        }

        // Format code が B 以外は未サポートとして解析しない。
        if(strMSRTrackData.charAt(iDataPosition) != ISO7813Track1Const.FORMAT_TYPE_B) return;
        // Skips the one-character format code, so the account number starts at index 1.
        iCurrentDataPosition++;

        // アカウント番号の抽出
        iDataPosition = strMSRTrackData.indexOf(ISO7813Track1Const.ACCOUNTNUMBER_TOKEN);
        // indexOf searches from index 0, not from the cursor. This works because index 0 holds
        // 'B', so the first '^' found is after the format code.
        if(iDataPosition == -1){
            m_objMSRDecodeStruct.setTrackStatus(100);
            throw new MSRDecoderException(100,
                "account number error");
        }

        // For "B1234567890123456^DOE/JOHN^2512101xyz" the first '^' is at 17, so substring(1, 17)
        // yields the 16-digit account number.
        strTempData = strMSRTrackData.substring(iCurrentDataPosition, iDataPosition); // 抽出データ
        iTempDataLength = strTempData.length();

        // アカウント番号長チェック
        if(iTempDataLength < 1 || iTempDataLength > 19){
            // An empty number (a '^' directly after 'B') fails here, as does one longer than 19
            // characters.
            m_objMSRDecodeStruct.setTrackStatus(101);
            throw new MSRDecoderException(101,
                "account number length error");
        }

        // アカウント番号登録
        m_objMSRDecodeStruct.setAccountNumber(strTempData);
        // Moves past the number and its one-character '^'. In the example: 1 + 16 + 1 = 18, the
        // start of the name field.
        iCurrentDataPosition += (iTempDataLength + ISO7813Track1Const.ACCOUNTNUMBER_TOKEN.length()); // 抽出終了位置

        // アカウント番号が"59"から始まる場合、3バイトスキップ
        if(strTempData.startsWith("59")) iCurrentDataPosition += 3;

        // Second field の抽出ポジションチェック
        iDataPosition = strMSRTrackData.indexOf(ISO7813Track1Const.SECONDFIELD_TOKEN, iCurrentDataPosition);
        // The search starts at the cursor. For an account number beginning with "59" the cursor is
        // already three characters further on, so those three characters are left out of the name
        // field.
        if(iDataPosition == -1){
            m_objMSRDecodeStruct.setTrackStatus(102);
            throw new MSRDecoderException(102, "second field error");
        }

        // In the example the second '^' is at 26, so this is substring(18, 26) = "DOE/JOHN".
        strTempData = strMSRTrackData.substring(iCurrentDataPosition, iDataPosition);
        iTempDataLength = strTempData.length();

        // Second field 長チェック
        if(iTempDataLength < 2 || iTempDataLength > 26){
            // The name field must be 2 to 26 characters long; "DOE/JOHN" has 8.
            m_objMSRDecodeStruct.setTrackStatus(103);
            throw new MSRDecoderException(103,
                "second field length error");
        }

        // Second field 解析
        decodeSecondField(strTempData);
        // After decodeSecondField succeeds, the cursor skips the name field and its '^'. In the
        // example: 18 + 8 + 1 = 27, where the date begins.
        iCurrentDataPosition += (iTempDataLength + ISO7813Track1Const.SECONDFIELD_TOKEN.length()); // 抽出終了位置

        // 満了日データを抽出
        strTempData = new String();
        // End index of the four-character date: 27 + 4 = 31 in the example.
        iDataPosition = iCurrentDataPosition + ISO7813Track1Const.EXPIRATION_DATE_LENGTH;
        try{
            // If the string ends before that index, substring throws
            // StringIndexOutOfBoundsException, which is reported as status 104.
            strTempData = strMSRTrackData.substring(iCurrentDataPosition, iDataPosition);
        }
        catch(Exception exception){
            m_objMSRDecodeStruct.setTrackStatus(104);
            throw new MSRDecoderException(104,
                "expiration date error");
        }

        // 抽出データ長チェック.
        if(strTempData.length() != ISO7813Track1Const.EXPIRATION_DATE_LENGTH){
            m_objMSRDecodeStruct.setTrackStatus(104);
            throw new MSRDecoderException(104,
                "expiration date error");
        }

        // 抽出データの数値チェック
        try{
            // The parsed number is discarded; only whether parsing succeeds matters. A value
            // Integer.parseInt rejects, such as "25A1", gives status 105.
            Integer.parseInt(strTempData); // NumberFormatException
        }
        catch(Exception exception){
            m_objMSRDecodeStruct.setTrackStatus(105);
            throw new MSRDecoderException(105,
                "expiration date error");
        }
        m_objMSRDecodeStruct.setExpirationDate(strTempData); // 満了日登録
        // The cursor jumps to 31, where the service code starts.
        iCurrentDataPosition = iDataPosition; // 抽出終了位置

        // サービスコードを抽出
        strTempData = new String();
        // End index of the three-character service code: 31 + 3 = 34 in the example.
        iDataPosition = iCurrentDataPosition + ISO7813Track1Const.SERVICE_CODE_LENGTH;
        try{
            strTempData = strMSRTrackData.substring(iCurrentDataPosition, iDataPosition);
        }
        catch(Exception exception){
            // A track that ends before the full service code is reported as status 106.
            m_objMSRDecodeStruct.setTrackStatus(106);
            throw new MSRDecoderException(106, "service code error");
        }

        // 抽出データ長チェック
        if(strTempData.length() != ISO7813Track1Const.SERVICE_CODE_LENGTH){
            m_objMSRDecodeStruct.setTrackStatus(106);
            throw new MSRDecoderException(106, "service code error");
        }

        // 抽出データの数値チェック
        try{
            // The same parse-only check as for the date, but a failure here is reported as status
            // 107.
            Integer.parseInt(strTempData); // NumberFormatException
        }
        catch(Exception exception){
            m_objMSRDecodeStruct.setTrackStatus(107);
            throw new MSRDecoderException(107,
                "service code error");
        }
        m_objMSRDecodeStruct.setServiceCode(strTempData);
        // The cursor now sits at 34, just past the service code.
        iCurrentDataPosition = iDataPosition; // 抽出終了位置

        // 解析成功
        m_objMSRDecodeStruct.setVerifyFlag(true);

        // discretionary data の解析
        strTempData = new String();
        // Holds the full length. It is used only to move the cursor to the end afterwards.
        iDataPosition = strMSRTrackData.length();

        try{
            // Takes everything after the service code; "xyz" in the example. When the cursor
            // equals the length, the result is an empty string rather than an exception.
            strTempData = strMSRTrackData.substring(iCurrentDataPosition);
        }
        catch(Exception exception){
            // The verify flag has already been set to true, so leaving here keeps the parse
            // counted as successful.
            return;
        }

        // An empty remainder leaves the struct's discretionary data as it was.
        if(strTempData.length() > 0) m_objMSRDecodeStruct.setDiscretionaryData(strTempData.getBytes());
        iCurrentDataPosition = iDataPosition;
    }

    /**
     * Second field を解析する。
     * サーネーム，ファーストネーム，ミドルイニシャル，タイトルが抽出される。
     *
     * @param strSecondField Second Field のデータ
     * @exception MSRDecoderException デコードエラーが発生
     */
    protected void decodeSecondField(String strSecondField)
        throws MSRDecoderException{

        // 抽出データ
        String astrData[] = new String[] { null, null, null, null };
        // 各フィールドの境界位置を示す文字
        String astrToken[] = new String[] { ISO7813Track1Const.SURNAME_TOKEN,
                                            ISO7813Track1Const.FIRSTNAME_TOKEN,
                                            ISO7813Track1Const.MIDDLE_INITIAL_TOKEN };


        // データチェック用
        int iDataPosition = 0;        // データ位置パラメータ
        // Search start within the name field. It advances only when a delimiter is found.
        int iCurrentDataPosition = 0; // 現在の解析位置
        int i = 0;

        // サーネーム，ファーストネーム，ミドルイニシャルの解析
        int iSize = astrToken.length;
        // Tries '/', ' ' and '.' in that order, each searched from the cursor. A delimiter that is
        // missing leaves its slot null and the cursor unchanged, so the next one is searched from
        // the same place. For "DOE/JOHN", '/' is at 3, giving slot 0 = "DOE" and cursor 4.
        for(i = 0; i < iSize; i++){
            iDataPosition = strSecondField.indexOf(astrToken[i], iCurrentDataPosition);

            // 境界位置を示す文字が存在する場合データを抽出
            if(iDataPosition != -1){
                // The slice runs from the cursor to the delimiter. The cursor then skips the slice
                // and its one-character delimiter.
                astrData[i] = strSecondField.substring(iCurrentDataPosition, iDataPosition);
                iCurrentDataPosition +=
                    (astrData[i].length() + astrToken[i].length()); // 抽出終了位置
            }
        }

        // 残りのデータ
        String strTempData = null;
        // The text after the last delimiter found, e.g. "JOHN" for "DOE/JOHN". It stays null when
        // the cursor has reached the end.
        if(iCurrentDataPosition < strSecondField.length())
            strTempData = strSecondField.substring(iCurrentDataPosition);

        // 残りのデータを、最後に抽出できた項目の次の項目に格納する
        iSize = astrData.length;
        // Walks back over slots 2 and 1 only, and puts the remainder in the slot after the last
        // one filled. For "DOE/JOHN Q.MR" the slots are DOE, JOHN and Q, and "MR" goes to slot 3.
        for(i = iSize - 2; i > 0; i--){
            if(astrData[i] != null){
                astrData[i + 1] = strTempData;
                break;
            }
        }

        // ファーストネーム以降が抽出できなかった場合、残りのデータはタイトルとする
        if(i == 0) astrData[astrData.length - 1] = strTempData;

        // nullが格納されている場合はブランクに変換
        for(i = 0; i < iSize; i++){
            // When the loop above ends with i == 0, the remainder went to the title. So "DOE/JOHN"
            // gives surname DOE, title JOHN and an empty first name. Nulls become "" so the trims
            // below cannot fail.
            if(astrData[i] == null) astrData[i] = "";
        }

        // サーネーム無しはエラーとする。
        if(astrData[0].length() == 0){
            // Fails when slot 0 is empty: the field starts with '/', or has no '/' at all so the
            // null slot became "". Either gives status 108.
            m_objMSRDecodeStruct.setTrackStatus(108);
            throw new MSRDecoderException(108, "sername error");
        }

        // データ抽出完了
        m_objMSRDecodeStruct.setSurname(astrData[0].trim());
        m_objMSRDecodeStruct.setFirstName(astrData[1].trim());
        m_objMSRDecodeStruct.setMiddleInitial(astrData[2].trim());
        m_objMSRDecodeStruct.setTitle(astrData[3].trim());
    }

}
