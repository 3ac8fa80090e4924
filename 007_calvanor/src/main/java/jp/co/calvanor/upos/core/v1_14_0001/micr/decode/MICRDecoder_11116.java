/*
 * Splits one line of MICR check text into transit, EPC, bank, amount, account and serial fields,
 * and can also verify the transit check digit. decodeData clears the shared fields, lowercases the
 * input and maps 'd' to '-', then cuts the text at the last 't': the part up to and including it
 * goes to analyzeTransitField, and the rest goes to analyzeAccountField. These passes and the
 * serial helpers share their results through the m_ fields, so the transit pass must run first. It
 * sets the money-order flag and the check type that the later steps branch on. Every public method
 * is synchronized, because each decode overwrites the same fields that the getters read.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr.decode;

import java.util.StringTokenizer;

import jp.co.calvanor.upos.micr.decode.MICRDecoderException;

import jpos.MICRConst;

/**
 * <p>
 * MICRデコードクラス
 * </p>
 */
public class MICRDecoder_11116 implements BaseMICRDataDecoder{

    /**
     * MICR Raw Data
     */
    protected String        m_strRawData = "";

    /**
     * Account Number
     */
    protected String        m_strAccountNumber = "";

    /**
     * Amount
     */
    protected String        m_strAmount = "";
    /**
     *  BankNumber
     */
    protected String        m_strBankNumber = "";
    /**
     * Epc Code
     */
    protected String        m_strEPC = "";
    /**
     * SerialNumber
     */
    protected String        m_strSerialNumber = "";

    /**
     * Transit Number
     */
    protected String        m_strTransitNumber = "";

    /**
     * CheckType
     */
    protected int           m_iCheckType = MICRConst.MICR_CT_UNKNOWN;

    /**
     * countryCode
     */
    protected int           m_iCountryCode = MICRConst.MICR_CC_UNKNOWN;

    /**
     * CheckDigit
     */
    protected int           m_iDigitSetting = 0;
    /**
     * MoneyOrder
     */
    protected boolean       m_bMoneyOrder = false;

    /**
     * serialを空白で区切って再解析するか
     */
    protected boolean       m_bSerialParse = false;

    /**
     * account左端
     */
    protected String        m_strAccountLeft = "";

    /**
     * account右端
     */
    protected String        m_strAccountRight = "";

    /**
     * account全体
     */
    protected String        m_strAccountField = "";

    // 特殊なデータ用
    protected boolean       m_bSpecial = false;

    /**
     * Results stay readable through the getters until the next call. reset() runs before the null
     * check, so null or empty input throws code 2 with the fields already cleared, and a '?'
     * anywhere throws code 3. m_iDigitSetting is the only setting that reset() leaves alone, so it
     * carries over between calls.
     */
    public synchronized void decodeData(String strMICRData) throws MICRDecoderException {

        int iCheck = 0;
        String strAccountField = "";
        String strTransitField = "";
        String strData = null;  //変換用データ

        // 初期化
        reset();

        if(strMICRData == null || strMICRData.equals("")) {
            throw new MICRDecoderException(2);
        }

        // 制御文字を小文字化
        strData = strMICRData.toLowerCase();

        // After lowercasing, every 'd' becomes '-', so that symbol is later removed along with
        // real dashes by deleteChar.
        strData = strData.replace('d', '-');

        // getRawData reports this lowercased, dash-mapped form, not the caller's string.
        m_strRawData = strData.toString();

        // エラー('?')は許されない
        iCheck = strData.indexOf('?');
        if(iCheck != -1) {
            throw new MICRDecoderException(3);
        }

        // トランジットフィールドと、アカウントフィールドを分ける
        // 最後のtransitコードで区切る
        int iIndex = -1;
        // Cutting at the last 't' keeps both transit symbols on the transit side; e.g.
        // "t123456789t 1234567890o 0101" gives "t123456789t" and " 1234567890o 0101".
        iIndex = strData.lastIndexOf("t");

        if(iIndex != -1) { // 最後のtがありの場合

            // トランジットフィールド
            strTransitField = strData.substring(0, iIndex + 1);

            // アカウントフィールド
            strAccountField = strData.substring(iIndex + 1);
        }
        else {
            // With no 't' the transit pass receives "" and returns at once, so only account-side
            // fields can be filled.
            strAccountField = strData.toString();
        }

        // トランジットフィールド解析
        analyzeTransitField(strTransitField);

        // アカウントフィールド解析
        analyzeAccountField(strAccountField);

        // trim
        m_strAccountNumber = m_strAccountNumber.trim();
        // Trimming precedes checkSerialNumber so that its length tests and prefix/suffix matches
        // ignore edge blanks, while inner blanks survive as split points for the serial helpers.
        m_strAmount = m_strAmount.trim();
        m_strBankNumber = m_strBankNumber.trim();
        m_strEPC = m_strEPC.trim();
        m_strSerialNumber = m_strSerialNumber.trim();
        m_strTransitNumber = m_strTransitNumber.trim();

        // シリアル番号調整
        if(!m_bSpecial){
        	// findSerialNumberSpecial sets m_bSpecial once it has settled serial and account
        	// itself, and then this second pass is skipped.
        	checkSerialNumber();
        }

        // データ成形
        // 半角空白削除
        m_strAccountNumber = deleteChar(m_strAccountNumber, ' ');
        // Separators are removed only after the serial split, because the helpers above use blanks
        // and dashes as token boundaries.
        m_strAmount = deleteChar(m_strAmount, ' ');
        m_strBankNumber = deleteChar(m_strBankNumber, ' ');
        m_strEPC = deleteChar(m_strEPC, ' ');
        m_strSerialNumber = deleteChar(m_strSerialNumber, ' ');
        m_strTransitNumber = deleteChar(m_strTransitNumber, ' ');

        // '-'削除
        m_strAccountNumber = deleteChar(m_strAccountNumber, '-');
        m_strAmount = deleteChar(m_strAmount, '-');
        m_strBankNumber = deleteChar(m_strBankNumber, '-');
        m_strEPC = deleteChar(m_strEPC, '-');
        m_strSerialNumber = deleteChar(m_strSerialNumber, '-');
        m_strTransitNumber = deleteChar(m_strTransitNumber, '-');

        //デジット確認
        checkDigit();
    }

    /**
     * Only 3 passes; any other value throws code 2. The value is not stored, so the call only
     * validates.
     */
    public synchronized void setSetting(int iSetting) throws MICRDecoderException {

        // CA & US(3)のみ受け付ける
        if(iSetting != 3)
        {
            throw new MICRDecoderException(2);
        }
    }

        /**
         * The mask rejects everything except 0 and 1 (e.g. 2 or -1 throw code 2); only 1 later
         * turns on the check in checkDigit.
         */
        public synchronized void setDigitEnable(int iEnable) throws MICRDecoderException {

            // 0またはチェックデジット有効(1)に限る
            if((iEnable & ~1) != 0)
            {
                throw new MICRDecoderException(2);
            }

            // データ保持
            m_iDigitSetting = iEnable;
        }


    /**
     * Returns "" before the first decode and after null or empty input.
     */
    public synchronized String getRawData() {
        return m_strRawData;
    }

    public synchronized String getAccountNumber() {
        return m_strAccountNumber;
   }

    /**
     * Text between the first two 'a' symbols with blanks and dashes removed; empty with fewer than
     * two, or for a money-order check.
     */
    public synchronized String getAmount() {
        return m_strAmount;
    }

    public synchronized String getBankNumber() {
        return m_strBankNumber;
    }

    public synchronized String getEPC() {
        return m_strEPC;
    }

    /**
     * Serials from the money-order path and the m_bSpecial path bypass the 3-digit minimum applied
     * in checkSerialNumber.
     */
    public synchronized String getSerialNumber() {
        return m_strSerialNumber;
    }

    public synchronized String getTransitNumber() {
        return m_strTransitNumber;
    }

    /**
     * 1 when the transit part yields a serial with fewer than 3 digits, 2 with 3 or more, and the
     * unknown constant when the transit pass never reaches that test (no transit part, or the
     * money-order match).
     */
    public synchronized int getCheckType() {
        return m_iCheckType;
    }

    /**
     * Only reset() assigns this in this class, so it stays the unknown-country constant.
     */
    public synchronized int getCountryCode() {
        return m_iCountryCode;
    }

    /**
     * 初期化メソッド
     */
    protected void reset(){

        //メンバの初期化
        m_strRawData            = "";
        // m_iDigitSetting is left out here so the setting from setDigitEnable survives every
        // decode.
        m_strAccountNumber      = "";
        m_strAmount             = "";
        m_strBankNumber         = "";
        m_strEPC                = "";
        m_strSerialNumber       = "";
        m_strTransitNumber      = "";
        m_iCheckType            = MICRConst.MICR_CT_UNKNOWN;
        m_iCountryCode          = MICRConst.MICR_CC_UNKNOWN;
        m_bMoneyOrder           = false;
        m_bSerialParse          = false;
        m_strAccountLeft        = "";
        m_strAccountRight       = "";
        m_strAccountField       = "";
        // m_bSpecial must start false, or decodeData would skip checkSerialNumber for a check that
        // never went through findSerialNumberSpecial.
        m_bSpecial              = false;
    }

    /**
     * トランジットフィールド解析
     */
    protected void analyzeTransitField(String strTransitField){

        //パラメーターが不正な場合処理を抜ける
        if(strTransitField == null || strTransitField.equals("")){
            return;
        }
        // Reads the transit number, an optional EPC, the bank number and the check type; an exact
        // match with the fixed transit string sets the money-order flag and stops before the
        // serial and check type are set.
        int iLength = 0; //パラメーター用

        //まずt～tの間をTransitNumberとして取り出す
        m_strTransitNumber = getControlCodeMid(strTransitField, "t");

        //最初のtより前の部分でEPCまたはTransitNumberを判定する
        String  strDummy = null; //仮の変数
        // Text before the first 't', reduced to its last a/o/t-separated token; for "5t123456789t"
        // that is "5", and a single digit is taken as the EPC.
        strDummy = getControlCodeLeft(strTransitField, "t");

        iLength = getNumLength(strDummy);

        if(iLength == 1){
            //EPC 1けた
            m_strEPC = strDummy;
        }
        else if(iLength > 1){
            if(!m_strTransitNumber.equals("")){
                //t～tで取得済み
            }
            else{ //t～tで取れなかった場合
                // Used only when no second 't' closed a transit number, so a digit run before the
                // first 't' stands in for it.
                m_strTransitNumber = strDummy;
            }
        }

        //Money Order用のTransit分析
        String  strTransitNumTemp = null;
        String strBankNumUsps = "0800";

        // A cleaned copy is compared so that blanks and dashes inside the transit number do not
        // block the match; m_strTransitNumber keeps them unless the match succeeds.
        strTransitNumTemp = m_strTransitNumber.toString();
        //まず半角空白削除
        strTransitNumTemp.trim();
        strTransitNumTemp = deleteChar(strTransitNumTemp, ' ');
        //'-'削除
        strTransitNumTemp = deleteChar(strTransitNumTemp, '-');

        if(strTransitNumTemp.length() >= 8)
        {

            // Characters 4 to 7 of the cleaned transit become the bank number, e.g. "123456789"
            // gives "5678"; shorter transits leave it empty.
            m_strBankNumber = strTransitNumTemp.substring(4, 8);
            String strTransitNumUsps = "000008002";

            if (strTransitNumUsps.equals(strTransitNumTemp)) {
                //USPS 正常パターン、判定終わり
                m_strTransitNumber = strTransitNumTemp;

                // The flag makes analyzeAccountField read only a serial and makes
                // checkSerialNumber return at once; returning here also leaves the check type
                // unknown.
                m_bMoneyOrder = true;
                return;
            }
        }

        //SerialNumberも取り出しておく
        m_strSerialNumber = getControlCodeMid (strTransitField, "o");

        if (m_strSerialNumber.equals("")) {
            // Without two 'o' symbols, the last token before the first 'o' is tried instead.
            m_strSerialNumber = getControlCodeLeft(strTransitField, "o");
        }

        iLength = getNumLength(m_strSerialNumber);

        // Type 2 keeps this serial, and analyzeAccountField then leaves m_strSerialNumber alone.
        if(iLength < 3) {
            m_strSerialNumber = new String("");
            m_iCheckType = 1; //通常Type
        }
        else
        {
            m_iCheckType = 2; //M.O.
        }
    }

    /**
     * アカウントフィールド解析
     */
    protected void analyzeAccountField(String strAccountField){

        //パラメーターが不正な場合処理を抜ける
        if(strAccountField == null || strAccountField.equals("")){
            return;
        }
        String strAccountLeft = null;
        String strAccountMid = null;
        String strAccountRight = null;

        // After pulling out any amount, the field is split on 'o' into left, middle and right
        // pieces, and the account number comes from the first piece with digits: middle, then
        // left, then right.
        String strNewAccountField = strAccountField.toString();

        //MoneyOrderの場合は、oより前をSerialNumberとして終わる
        if(m_bMoneyOrder)
        {

            // For a money-order check, the last token before the first 'o' is the serial, and no
            // account or amount is read.
            m_strSerialNumber = getControlCodeLeft(strNewAccountField, "o");
            return;
        }

        String  strDummy = null; //仮の変数

        //いったんアマウントを抜き取る
        m_strAmount = getControlCodeMid(strNewAccountField, "a");

        if(!m_strAmount.equals("")){
            //amountが発見されれば
            //a～aの部分をAccountフィールドから取り除く
            int iDummyLen = strNewAccountField.indexOf('a');
            strDummy = strNewAccountField.substring(0, iDummyLen);

            // Rebuilds the field from the text before the first 'a' and the text after the closing
            // 'a'; e.g. "123o456oa0000001000a" has prefix length 8 and amount length 10, so the
            // rest starts at 8+10+2 = 20 and the field becomes "123o456o".
            strNewAccountField = strDummy + strNewAccountField.substring(strDummy.length()+m_strAmount.length()+2);
        }

        strAccountLeft = null;
        strAccountMid = null;
        strAccountRight = null;
        // Left is the last token before the first 'o', middle is the text between the first two
        // 'o' symbols, and right is the first token after the last 'o'; with no 'o' all three are
        // empty and the account number stays empty.
        strAccountLeft = getControlCodeLeft(strNewAccountField, "o");
        strAccountMid = getControlCodeMid(strNewAccountField, "o");
        strAccountRight = getControlCodeRight(strNewAccountField, "o");

        m_strAccountLeft = strAccountLeft;
        m_strAccountRight = strAccountRight;
        // The whole field, amount included, is kept for checkSerialNumber, which falls back to it
        // when a type-2 check ends with no account number.
        m_strAccountField = strAccountField;

        // センター
        if(getNumLength(strAccountMid) != 0)
        {
            // Unless the transit pass already produced a type-2 serial, the serial comes from the
            // left piece, or else from the right piece, marked for re-splitting.
            m_strAccountNumber = strAccountMid;

            if(m_iCheckType != 2){
                if(getNumLength(strAccountLeft) != 0)
                {
                    m_strSerialNumber = strAccountLeft;
                }
                else
                {
                    //左に数字が無い時は右をserialとする
                    m_strSerialNumber = strAccountRight;
                    // checkSerialNumber will keep only the first blank-separated token of 3 or
                    // more characters from this right piece.
                    m_bSerialParse = true;
                }
            }
        }
        // 左
        else if(getNumLength(strAccountLeft) != 0)
        {
            // 左に数字があるとき
            m_strAccountNumber = strAccountLeft;


            if(m_iCheckType != 2)
            {
                //左右判定を行う
                m_strSerialNumber = strAccountRight;
                // With the account on the left, findSerialNumberSpecial divides the right piece
                // and the account, and may mark the result final through m_bSpecial.
                findSerialNumberSpecial();
            }
        }
        else
        {
            //中央、左ともに数字無し
            m_strAccountNumber = strAccountRight;
        }
    }

    /**
     * シリアルナンバーチェック、および作成
     */
    protected void checkSerialNumber(){

        //MoneyOrderであれば、何もせず戻る
        if(m_bMoneyOrder)
        {
            return;
        }
        // A serial with fewer than 3 digits is dropped; the remaining steps either derive a serial
        // from the account number or strip a copy of the serial out of it.
        if(getNumLength(m_strSerialNumber) < 3)
        {
            m_strSerialNumber = "";
        }

        // A check that is not type 2 and has no account leaves nothing to derive; type 2 goes on
        // so the fallback at the end can fill the account.
        if(m_strAccountNumber.equals("") && m_iCheckType != 2){
            //AccountNumberがない時は戻る。
            return;
        }

        StringTokenizer token = null;
        if(m_bSerialParse)
        {
            //serialを空白で区切り、3文字以上の最初のトークンを採用する
            token = new StringTokenizer(m_strSerialNumber, " ");

            // Tokens shorter than 3 characters are skipped, and if none qualifies the serial ends
            // empty; e.g. "12 0101 5" yields "0101".
            while(token.hasMoreTokens())
            {
                m_strSerialNumber = token.nextToken();

                if(m_strSerialNumber.length()>=3)
                {
                    break;
                }
                else
                {
                    m_strSerialNumber = "";
                }
            }
        }

        if(m_strSerialNumber.equals("")) {
            if(!m_strAccountNumber.equals("")) {
                // findSerialNumber cuts the serial out of the account number itself.
                findSerialNumber();
            }
        }
        else {
            // serialとaccountが連結していれば、取り除く
            if(m_iCheckType != 2)
            {
                int iSerialLen = m_strSerialNumber.length();
                int iAccountLen = m_strAccountNumber.length();

                //accountがserialより6桁以上長い場合のみ取り除く
                if(iAccountLen - iSerialLen >= 6){
                    // Lengths here are character counts. E.g. serial "0101" and account
                    // "01011234567890" (14 characters, 10 more) leave "1234567890"; a prefix match
                    // is tried before a suffix match, and neither changes nothing.
                    if(m_strAccountNumber.startsWith(m_strSerialNumber)) {
                        m_strAccountNumber = m_strAccountNumber.substring(iSerialLen);
                    }
                    else if(m_strAccountNumber.endsWith(m_strSerialNumber)){
                        m_strAccountNumber = m_strAccountNumber.substring(0, iAccountLen - iSerialLen);
                    }
                }
            }
        }

        if(m_iCheckType == 2) {
            // The fallback copies the whole stored account field, so any 'o' or 'a' symbols in it
            // stay in the account number; only blanks and dashes are removed afterwards.
            if(m_strAccountNumber.equals("")) {

                //全体をAccountに持っていく
                m_strAccountNumber = m_strAccountField;
            }
        }
    }

    /**
     * ケタ数取得
     */
    protected int getNumLength(String strData){
        // Counts ASCII digits anywhere in the string and ignores everything else; e.g. "12-3 a4"
        // gives 4.
        int iLen = 0;
        char c;
        int iStringLength = strData.length();

        for(int iCount = 0; iCount < iStringLength; iCount++){
            c = strData.charAt(iCount);
            if(c >= '0' && c <= '9') {
                iLen++;
            }
        }
        return iLen;
    }

    /**
     * コントロールコード取得
     */
    protected String getControlCodeLeft(String strSource, String strControlCode){

        String  strRet = "";
        int iIndex = 0;

        // Returns "" when the code is absent; otherwise it takes the text before the first
        // occurrence and keeps its last token split on 'a', 'o' or 't'. E.g. "a12a345o" with "o"
        // gives "345". Those three letters stay the delimiters even when the code searched for is
        // a blank or dash, and text made only of them is returned unchanged.
        iIndex = strSource.indexOf(strControlCode);
        if(iIndex != -1)
        {
            strRet = strSource.substring(0, iIndex);
            StringTokenizer token = null;
            
            token = new StringTokenizer(strRet, "aot");
            while(token.hasMoreTokens())
            {
                strRet = token.nextToken();
            }
        }
        return strRet;
    }

    /**
     * コントロールコード取得
     */
    protected String getControlCodeRight(String strSource, String strControlCode)
    {
        String strRet = "";
        int iIndex = 0;

        // Takes the text after the last occurrence and keeps its first a/o/t-separated token; e.g.
        // "12o 0101a5" with "o" gives " 0101". An absent code gives "".
        iIndex = strSource.lastIndexOf(strControlCode);
        if(iIndex != -1)
        {
            strRet = strSource.substring(iIndex + 1);
            StringTokenizer token = null;
            token = new StringTokenizer(strRet, "aot");


            if(token.hasMoreTokens()) {
                strRet = token.nextToken();
            }
        }
        return strRet;
    }

    /**
     * コントロールコード取得
     */
    protected String getControlCodeMid(String strSource, String strControlCode){

        String strRet = "";
        int iStartIndex = -1;
        int iEndIndex = -1;

        // Text strictly between the first and second occurrence, not tokenized; e.g. "t123456789t"
        // with "t" gives "123456789". Fewer than two occurrences give "".
        iStartIndex = strSource.indexOf(strControlCode);
        if(iStartIndex != -1) {
            iEndIndex = strSource.indexOf(strControlCode, iStartIndex + 1);
            if(iEndIndex != -1) {
                strRet = strSource.substring(iStartIndex + 1, iEndIndex);
            }
        }
        return strRet;
    }

    /**
     * トークンの削除
     */
    protected String deleteChar(String strSource, char cDelete) {

        StringTokenizer token = null;
        StringBuffer buf = new StringBuffer();
        // StringTokenizer drops every delimiter, so joining the tokens removes all occurrences; an
        // empty or all-delimiter string gives "".
        token = new StringTokenizer(strSource, String.valueOf(cDelete));

        while(token.hasMoreTokens())
        {
            buf.append(token.nextToken());
        }
        return buf.toString();
    }

    /**
     * アカウントフィールドからのシリアル番号取得
     */
    protected void findSerialNumber(){
        //m_strAccountNumberからm_strSerialNumberを取り出す
        //accountの先頭または最後尾のトークンが3桁以上で、
        //残りの数字が6桁以上ある場合、その部分をserialとする

        int iAccountLen = 0;
        int iAccountNumLen = 0;
        String strPart = null;
        int iPartLen = 0;

        // iAccountLen counts characters and iAccountNumLen counts only digits; the 6-digit test
        // below subtracts a token's character length from the digit count.
        iAccountLen = m_strAccountNumber.length();
        iAccountNumLen = getNumLength(m_strAccountNumber);

        // ' 'or'-'で区切る
        StringTokenizer token = null;
        token = new StringTokenizer(m_strAccountNumber, " -");

        if(token.countTokens() > 1)
        {
            //まず先頭のトークン
            strPart = token.nextToken();

            iPartLen = strPart.length();

            // E.g. for "0101 1234567890", the first token "0101" has 4 characters and 14-4 = 10
            // digits remain, so the account becomes "1234567890" after skipping the single
            // separator.
            if(iPartLen >= 3 && iAccountNumLen - iPartLen >= 6)
            {
                //条件をみたすので、先頭をserialとする
                m_strAccountNumber = m_strAccountNumber.substring(iPartLen + 1);
                m_strSerialNumber = strPart;
            }
            else
            {
                //先頭の条件を満たしていないのであれば
                //次は最後のトークン
                while(token.hasMoreTokens())
                {
                    strPart = token.nextToken();
                }
                iPartLen = strPart.length();

                // This cut leaves the separator before the last token at the end of the account,
                // and decodeData's later blank and dash removal drops it.
                if(iPartLen >= 3 && iAccountNumLen - iPartLen >= 6)
                {
                    //条件をみたすので、最後尾をserialとする
                    m_strAccountNumber = m_strAccountNumber.substring(0, iAccountLen - iPartLen);
                    m_strSerialNumber = strPart;
                }
            }
        }

        //区切りが無く、十分な長さがある場合は先頭4桁をserialとする
        if( m_strSerialNumber.equals("") && m_strAccountNumber.indexOf(" ")== -1 && m_strAccountNumber.indexOf("-")==-1
              && iAccountLen-4 >= 6)
        {
            // Reached only when no token rule applied and the account has no separator and at
            // least 10 characters; e.g. "1234567890" gives serial "1234" and account "567890".
            m_strSerialNumber = m_strAccountNumber.substring(0,4);
            m_strAccountNumber = m_strAccountNumber.substring(4);
        }
    }

    /**
     * 特殊なアカウントフィールドからのシリアル番号取得
     */
    protected void findSerialNumberSpecial() {
        //m_strSerialNumberとm_strAccountNumberを振り分ける

        m_bSpecial = false;

        boolean bTempSetNumber = false;
        boolean bFindSerial = false;
        String strSerialNumber = null;
        String strAccountNumber = null;
        int iTemp = 0;

        // On entry the account holds the left piece and the serial holds the right piece. Both are
        // saved because the token scan below overwrites m_strSerialNumber.
        strSerialNumber = m_strSerialNumber;
        strAccountNumber = m_strAccountNumber;

        StringTokenizer token = null;
        token = new StringTokenizer(m_strSerialNumber, " ");


        // The candidate is the first blank-separated token of 3 or more characters; if there is
        // none, it is left empty.
        while(token.hasMoreTokens())
        {
            m_strSerialNumber = token.nextToken();
            if(m_strSerialNumber.length()>=3) {
                break;
            }
            else {
                m_strSerialNumber = "";
            }
        }

        // isSerialNumber accepts 4 or more digits, or exactly 3 digits reading 10 or more.
        bTempSetNumber = isSerialNumber(m_strSerialNumber);

        if(bTempSetNumber)
        {
            //Serial Number型だった場合

            if (strAccountNumber.indexOf(m_strSerialNumber) == -1)
            {   //AccountのほうにSerialなし
                // A serial-like candidate that is not repeated in the account is final. The
                // account keeps the left piece, and m_bSpecial makes decodeData skip
                // checkSerialNumber.
                m_strAccountNumber = strAccountNumber;
                m_bSpecial = true;
                return;
            }

            //AccountのほうにSerialあり
            m_strAccountNumber = strAccountNumber;
            // When the account contains the candidate, both original pieces come back, and two
            // pattern tests try to split the account itself.
            m_strSerialNumber = strSerialNumber;

            //Accountが(前半4桁)-(後半数字)の型か否か調べる
            if (m_strAccountNumber.length() >= 6) {
                // Looks for four digits, a dash, then only digits; e.g. "1234-567890" gives serial
                // "1234" and account "567890". Without a dash the left part is empty, its length
                // is 0, and the test fails.
                strSerialNumber = getControlCodeLeft(m_strAccountNumber, "-");
                iTemp = strSerialNumber.length();
                strAccountNumber = m_strAccountNumber.substring(iTemp + 1);
                if (iTemp == 4)
                {
                    if (getNumLength(strSerialNumber)
                        == 4)
                    {
                        if (getNumLength(strAccountNumber)
                            == strAccountNumber.length())
                        {
                            m_strSerialNumber = strSerialNumber;
                            m_strAccountNumber = strAccountNumber;
                            bFindSerial = true;
                        }
                    }
                }
            }

            // Second test: the serial starts with 3 digits and the account with 4 digits and then
            // a blank, and either the whole serial or its part before the first blank has exactly
            // 3 digits.
            if ((m_strAccountNumber.length()
                 >= 5)
                && (m_strSerialNumber.length()
                    >= 3)
                && !bFindSerial) {
                //Serialの先頭3桁が数字か
                if (getNumLength(
                        m_strSerialNumber.substring(0, 3))
                    == 3) {
                    if (
                        getNumLength(
                            m_strAccountNumber.substring(0, 4))
                        == 4) {
                        int iNumber;

                        String tempAccountLeft =
                                getControlCodeLeft(m_strAccountNumber, " ");
                        if (tempAccountLeft.length() == 4) {
                            strSerialNumber =
                                    getControlCodeLeft(m_strSerialNumber, " ");

                            if ((getNumLength(
                                        m_strSerialNumber)
                                 == 3)
                                || (getNumLength(
                                        strSerialNumber)
                                    == 3)) {
                                iNumber = -1;
                                try {
                                    iNumber =
                                            Integer.parseInt(
                                                m_strSerialNumber.substring(
                                                        0, 3));
                                } catch (NumberFormatException e) {}

                                // A leading value of 0 to 9 ("000" to "009") moves the account's
                                // first 4 digits into the serial and drops them and the blank from
                                // the account; any other value, including -1 from a failed parse,
                                // keeps the serial's first 3 characters.
                                if ((0 <= iNumber) && (iNumber <= 9)) {
                                    m_strSerialNumber =
                                            m_strAccountNumber.substring(0, 4);
                                    m_strAccountNumber =
                                            m_strAccountNumber.substring(5);
                                } else {
                                    m_strSerialNumber =
                                            m_strSerialNumber.substring(0, 3);
                                }
                                bFindSerial = true;
                            }
                        }
                    }
                }
            }

            // When neither pattern matched, checkSerialNumber re-splits the restored serial on
            // blanks; m_bSpecial stays false here, so that pass runs.
            m_bSerialParse = !bFindSerial;

            return;
        }

        // For a candidate that is not serial-like, the original pieces return and the trimmed
        // account is split at its first dash, or else its first blank, with the front as serial;
        // e.g. "1234 567890" gives "1234" and "567890".
        m_strAccountNumber = strAccountNumber;
        m_strSerialNumber = strSerialNumber;
        String strTempAccountLeft = m_strAccountNumber.trim();

        int iSeparatePosition = -1;

        iSeparatePosition = strTempAccountLeft.indexOf("-");

        if(iSeparatePosition == -1) {
            iSeparatePosition = strTempAccountLeft.indexOf(" ");
        }
        if(iSeparatePosition != -1)
        {
            //space又は"-"で区切られている型
            //前方データをSerialに持って行く

            m_strSerialNumber = strTempAccountLeft.substring(0, iSeparatePosition);
            if (iSeparatePosition < strTempAccountLeft.length()) {
                m_strAccountNumber = strTempAccountLeft.substring(iSeparatePosition + 1);
            }
        }
        else
        {
            // With no separator, the whole trimmed account is kept and the serial is cleared, even
            // if the right piece had digits.
            m_strAccountNumber = strTempAccountLeft;
            m_strSerialNumber = "";
        }

        // specialであることを知らせておく。判断のもとにするため
        m_bSpecial = true;
    }

    /**
     * デジットチェック
     */
    protected void checkDigit() throws MICRDecoderException {

        //チェックを行わないのなら戻る
        if(m_iDigitSetting != 1)
        {
            return;
        }

        int iCalcu = 0;
        int iDigit = 0;
        int iLast = 0;

        int iTransitLen = 0;
        String strTransitTemp = null;

        // Digits are counted in the transit number, but the weighted sum reads the first nine
        // characters of the copy with blanks and dashes removed.
        iTransitLen = getNumLength(m_strTransitNumber);

        strTransitTemp = deleteChar(m_strTransitNumber, ' ');
        strTransitTemp = deleteChar(strTransitTemp, '-');

        //9ケタのとき以外は何もしない
        if(iTransitLen == 9)
        {
            char[] acTransit = strTransitTemp.toCharArray();
            //Mod10 加重3,7,1方式
            for(int i = 0; i < 8; i += 3) {
                //'0'(48)を引いて数字の値にする
                iCalcu += (acTransit[i] - 48) * 3;
                // Weights 3, 7, 1 repeat over indexes 0 to 7 as i takes 0, 3 and 6; when i + 2
                // reaches 8, that character becomes the expected check digit instead of being
                // added.
                iCalcu += (acTransit[i + 1] - 48) * 7;
                if(i + 2 == 8)
                {
                    iLast = acTransit[i + 2] - 48;
                }
                else {
                    iCalcu += (acTransit[i + 2] - 48) * 1;
                }
            }

            // E.g. for "011000015": 0*3+1*7+1*1 + 0+0+0 + 0*3+1*7 = 15, and (10 - 5) % 10 = 5
            // matches the last digit 5; the outer % 10 turns a sum ending in 0 into 0, not 10.
            iDigit = (10 - iCalcu % 10) % 10;

            // The throw comes after all fields are filled, so the getters still return the decoded
            // values.
            if (iDigit != iLast)
            {
                //デジットエラー
                throw new MICRDecoderException(1,
                    "CheckDigit Error!");
            }
        }
    }

    /**
     * シリアル番号か判断する
     */
    protected boolean isSerialNumber(String strCheckData){

        // Four or more digits anywhere count as a serial. Exactly 3 digits count only when the
        // first three characters parse to 10 or more: "123" passes and "007" fails, and "1a23"
        // fails to parse, so iNum stays 0.
        boolean bRet = false;

        // 4桁以上の数字だった場合
        if(getNumLength(strCheckData) >= 4)
        {
            bRet = true;
        }

        // 3桁の数字の場合
        if(getNumLength(strCheckData) == 3)
        {
            int iNum = 0;
            //先頭3ケタが10以上の数値の場合はserialとする
            try {
                iNum = Integer.parseInt(strCheckData.substring(0, 3));
            } catch (NumberFormatException e) {}

            if(iNum >= 10) {
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * グローバル用
     */
    protected String getSerialGlobal()
    {
        // When the right account piece has digits, the account has no blank or dash, and it holds
        // at least 10 digits, cuts the first 4 characters off m_strAccountNumber and returns them;
        // e.g. "1234567890" returns "1234" and leaves "567890". Otherwise it returns "" and
        // changes nothing.
        String strSerial = "";
        int iSerialLen = 4;

        //m_strAccountNumberからシリアル番号を取り出す
        int iIndexSpace = -1;
        int iIndexDash = -1;
        int iLen = 0;

        iIndexSpace = m_strAccountNumber.indexOf(" ");
        iIndexDash = m_strAccountNumber.indexOf("-");
        iLen = getNumLength(m_strAccountNumber);

        if((getNumLength(m_strAccountRight) > 0)
            &&(iIndexSpace == -1)
            &&(iIndexDash == -1))
        {
            //区切りが無く十分な桁数がある場合、先頭4桁をserialとする
            if(iLen - iSerialLen >= 6)
            {
                strSerial = m_strAccountNumber.substring(0, iSerialLen);
                m_strAccountNumber = m_strAccountNumber.substring(iSerialLen);
            }
        }
        return strSerial;
    }
}
