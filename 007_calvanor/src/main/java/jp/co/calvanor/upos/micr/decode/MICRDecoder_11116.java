/*
 * Splits a MICR line into transit number, bank number, EPC, serial number, account number and
 * amount, using the lowercase marker letters 't', 'o' and 'a' as field delimiters and turning each
 * 'd' into a dash. decodeData resets all state and splits the line at the last 't'. It hands the
 * left part to analyzeTransitField and the right part to analyzeAccountField, then trims, settles
 * the serial number, strips spaces and dashes, and optionally verifies the transit check digit.
 * Intermediate results live in protected fields shared by the helpers, so within one decode they
 * must run in that order. After decodeData returns, callers read the results through the getters;
 * setDigitEnable switches the check-digit test on.
 */
package jp.co.calvanor.upos.micr.decode;

import java.util.StringTokenizer;

import jp.co.calvanor.upos.core.v1_14_0001.micr.decode.BaseMICRDataDecoder;

import jpos.MICRConst;

/**
 * Every public method is synchronized on the instance, so a decode finishes before getters or
 * setters on the same object run; the protected helpers assume that lock is already held.
 */
public class MICRDecoder_11116 implements BaseMICRDataDecoder {
    /**
     * Input after lowercasing and turning each 'd' into '-'.
     */
    protected String m_strRawData = "";
    protected String m_strAccountNumber = "";
    protected String m_strAmount = "";
    protected String m_strBankNumber = "";
    protected String m_strEPC = "";
    protected String m_strSerialNumber = "";
    protected String m_strTransitNumber = "";
    protected int m_iCheckType = MICRConst.MICR_CT_UNKNOWN;
    protected int m_iCountryCode = MICRConst.MICR_CC_UNKNOWN;
    /**
     * 0 or 1 as accepted by setDigitEnable; only 1 makes checkDigit run. reset does not clear it,
     * so it carries over from one decode to the next.
     */
    protected int m_iDigitSetting = 0;
    /**
     * Set when the transit field's bank number is 0800; account analysis then reads only the
     * serial number, and checkSerialNumber returns at once.
     */
    protected boolean m_bMoneyOrder = false;
    /**
     * Tells checkSerialNumber that the serial text may hold several space-separated parts and must
     * be cut down to the first part of at least three characters.
     */
    protected boolean m_bSerialParse = false;
    /**
     * These three are saved by analyzeAccountField: the pieces left and right of 'o', and the
     * whole text after the last 't'. That whole text is the fallback account for check type 2, and
     * getSerialGlobal reads the right piece.
     */
    protected String m_strAccountLeft = "";
    protected String m_strAccountRight = "";
    protected String m_strAccountField = "";
    /**
     * Set by findSerialNumberSpecial once it has settled serial and account itself; decodeData
     * then skips checkSerialNumber.
     */
    protected boolean m_bSpecial = false;

    @Override
    public synchronized void decodeData(final String strMICRData) throws MICRDecoderException {
        String strAccountField;
        String strTransitField;
        String strData;
        int iIndex;

        // Reset value
        reset();

        // Parameter check
        if ((strMICRData == null) || strMICRData.equals("")) {
            // Data argument error
            throw new MICRDecoderException(2);
        }

        strAccountField = "";
        strTransitField = "";

        // The helpers below search only for lowercase 'a', 'o' and 't', so markers may arrive in
        // either case.
        strData = strMICRData.toLowerCase();

        // Change d to -
        strData = strData.replace('d', '-');
        // The raw copy is stored before the '?' check, so a rejected read still reports its text
        // through getRawData while every other field stays reset.
        m_strRawData = strData.toString();

        // Invalid read data check
        if (strData.indexOf('?') != -1) {
            // A '?' anywhere marks an unreadable character, and the whole read is rejected with
            // code 3 rather than decoded in part.
            throw new MICRDecoderException(3);
        }

        // Search Transit/Symbol marker (t)
        iIndex = -1;
        // Splitting at the last 't' keeps both transit markers on the left:
        // 'o001234ot123456780t12345o' gives transit field 'o001234ot123456780t' and account field
        // '12345o'. Without a 't' the transit field stays empty.
        iIndex = strData.lastIndexOf("t");
        if (iIndex != -1) {
            strTransitField = strData.substring(0, iIndex + 1);
            strAccountField = strData.substring(iIndex + 1);
        } else {
            // If there is no Transit/Symbol marker (t), it will be handled as an
            // AccountNumber field.
            strAccountField = strData.toString();
        }

        // Analyze each field
        analyzeTransitField(strTransitField);
        // Transit analysis must run first, because it sets m_bMoneyOrder and m_iCheckType, which
        // decide how the account field is read.
        analyzeAccountField(strAccountField);

        // White space deletion
        m_strAccountNumber = m_strAccountNumber.trim();
        m_strAmount = m_strAmount.trim();
        m_strBankNumber = m_strBankNumber.trim();
        m_strEPC = m_strEPC.trim();
        m_strSerialNumber = m_strSerialNumber.trim();
        m_strTransitNumber = m_strTransitNumber.trim();

        // SerialNumber check
        if (!m_bSpecial) {
            // This runs after trimming but before spaces and dashes are removed, because it and
            // findSerialNumber split on those separators to find the serial number.
            checkSerialNumber();
        }

        // Space deletion
        m_strAccountNumber = deleteChar(m_strAccountNumber, ' ');
        m_strAmount = deleteChar(m_strAmount, ' ');
        m_strBankNumber = deleteChar(m_strBankNumber, ' ');
        m_strEPC = deleteChar(m_strEPC, ' ');
        m_strSerialNumber = deleteChar(m_strSerialNumber, ' ');
        m_strTransitNumber = deleteChar(m_strTransitNumber, ' ');

        // Dash deletion
        m_strAccountNumber = deleteChar(m_strAccountNumber, '-');
        // Dashes come from the input's 'd' characters; removing them, like the spaces, leaves the
        // returned fields without separators.
        m_strAmount = deleteChar(m_strAmount, '-');
        m_strBankNumber = deleteChar(m_strBankNumber, '-');
        m_strEPC = deleteChar(m_strEPC, '-');
        m_strSerialNumber = deleteChar(m_strSerialNumber, '-');
        m_strTransitNumber = deleteChar(m_strTransitNumber, '-');

        // Check digit
        checkDigit();
    }

    /**
     * Accepts only the value 3 and stores nothing; any other value is rejected with code 2.
     */
    @Override
    public synchronized void setSetting(final int iSetting) throws MICRDecoderException {
        int iCheckMask;

        iCheckMask = 3;

        if (iSetting != iCheckMask) {
            // Data argument error
            throw new MICRDecoderException(2);
        }
    }

    /**
     * Accepts 0 or 1: masking with ~1 rejects any other set bit, including every negative value,
     * with code 2. The value takes effect at the next decodeData.
     */
    @Override
    public synchronized void setDigitEnable(final int iEnable) throws MICRDecoderException {
        int iCheckMask;

        // Only the lowest bit may be set
        iCheckMask = 1;

        if ((iEnable & ~iCheckMask) != 0) {
            // Data argument error
            throw new MICRDecoderException(2);
        }

        m_iDigitSetting = iEnable;
    }

    /**
     * The getters return what the last decodeData left; after a failed call, whatever that call
     * had set before throwing.
     */
    @Override
    public synchronized String getRawData() {
        return m_strRawData;
    }

    @Override
    public synchronized String getAccountNumber() {
        return m_strAccountNumber;
    }

    @Override
    public synchronized String getAmount() {
        return m_strAmount;
    }

    @Override
    public synchronized String getBankNumber() {
        return m_strBankNumber;
    }

    @Override
    public synchronized String getEPC() {
        return m_strEPC;
    }

    @Override
    public synchronized String getSerialNumber() {
        return m_strSerialNumber;
    }

    @Override
    public synchronized String getTransitNumber() {
        return m_strTransitNumber;
    }

    @Override
    public synchronized int getCheckType() {
        return m_iCheckType;
    }

    @Override
    public synchronized int getCountryCode() {
        return m_iCountryCode;
    }

    /**
     * Clears every per-decode result but leaves m_iDigitSetting, which is caller configuration.
     */
    protected void reset() {
        m_strRawData = "";
        m_strAccountNumber = "";
        m_strAmount = "";
        m_strBankNumber = "";
        m_strEPC = "";
        m_strSerialNumber = "";
        m_strTransitNumber = "";
        m_iCheckType = MICRConst.MICR_CT_UNKNOWN;
        m_iCountryCode = MICRConst.MICR_CC_UNKNOWN;
        m_bMoneyOrder = false;
        m_bSerialParse = false;
        m_strAccountLeft = "";
        m_strAccountRight = "";
        m_strAccountField = "";
        m_bSpecial = false;
    }

    /**
     * For 'o001234ot123456780t' the text between the 't' markers gives transit 123456780. The last
     * piece before the first 't' is '001234', which is ignored because a transit number already
     * exists. The bank number becomes 5678, and the six-digit serial between the 'o' markers
     * selects check type 2.
     */
    protected void analyzeTransitField(final String strTransitField) {
        int iLength;
        String strDummy;
        String strTransitNumTemp;
        String strBankNumUsps;

        iLength = 0;
        strDummy = null;
        strTransitNumTemp = "";

        // TransitField null check
        if ((strTransitField == null) || strTransitField.equals("")) {
            return;
        }

        // Data enclosed by 't' is the TransitNumber
        m_strTransitNumber = getControlCodeMid(strTransitField, "t");

        // Data left of the first 't': one digit is the EPC,
        // otherwise it is the TransitNumber if none was found yet
        strDummy = null;
        // getControlCodeLeft returns the last a/o/t-delimited piece before the first 't'; with one
        // digit it is the EPC, as in '5t123456780t'.
        strDummy = getControlCodeLeft(strTransitField, "t");
        iLength = getNumLength(strDummy);
        if (iLength == 1) {
            m_strEPC = strDummy;
        } else if (iLength > 1 && m_strTransitNumber.equals("")) {
            m_strTransitNumber = strDummy;
        }

        // Determine if the field is MONEY ORDER.
        strTransitNumTemp = m_strTransitNumber.toString();
        strBankNumUsps = "0800";
        strTransitNumTemp.trim();

        // Space deletion
        strTransitNumTemp = deleteChar(strTransitNumTemp, ' ');

        // Dash deletion
        strTransitNumTemp = deleteChar(strTransitNumTemp, '-');

        // The bank number is characters 4 to 7 of the cleaned transit number and is kept even when
        // the check is no money order. A cleaned transit shorter than 8 characters leaves it
        // empty.
        if (strTransitNumTemp.length() >= 8) {
            m_strBankNumber = strTransitNumTemp.substring(4, 8);
            // A bank number of 0800 marks a money order: the cleaned transit number is kept, and
            // the serial lookup and check type below are skipped, so the check type stays unknown.
            if (strBankNumUsps.equals(m_strBankNumber)) {
                m_strTransitNumber = strTransitNumTemp;
                m_bMoneyOrder = true;
                return;
            }
        }

        // SerialNumber is enclosed by 'o' or left of 'o';
        // fewer than 3 digits means check type 1, otherwise check type 2
        m_strSerialNumber = getControlCodeMid(strTransitField, "o");
        if (m_strSerialNumber.equals("")) {
            m_strSerialNumber = getControlCodeLeft(strTransitField, "o");
        }

        iLength = getNumLength(m_strSerialNumber);
        // Digits, not characters, are counted: a serial '12-' has two digits, so it is dropped and
        // check type 1 is chosen.
        if (iLength < 3) {
            m_strSerialNumber = new String("");
            m_iCheckType = 1;
        } else {
            m_iCheckType = 2;
        }
    }

    /**
     * Reads the text after the last 't'. It removes an 'a'-enclosed amount, then picks the account
     * and, unless check type is 2, a serial from the pieces around 'o'.
     */
    protected void analyzeAccountField(final String strAccountField) {
        String strAccountLeft;
        String strAccountMid;
        String strAccountRight;
        String strNewAccountField;
        String strDummy;
        int iDummyLen;

        strNewAccountField = "";
        strDummy = null;
        strAccountLeft = null;
        strAccountMid = null;
        strAccountRight = null;

        // AccountField null check
        if ((strAccountField == null) || strAccountField.equals("")) {
            return;
        }

        // Money orders are handled first: only the serial left of the first 'o' is taken, and
        // account number and amount stay empty.
        strNewAccountField = strAccountField.toString();

        // MONEY ORDER process
        if (m_bMoneyOrder) {
            // SerialNumber is left of "o"
            m_strSerialNumber = getControlCodeLeft(strNewAccountField, "o");
            return;
        }

        // Exclude the Amount field from subsequent processing
        strDummy = null;
        // The amount is the text between the first two 'a' markers; with fewer than two markers it
        // is empty and the field is used unchanged.
        m_strAmount = getControlCodeMid(strNewAccountField, "a");

        if (!m_strAmount.equals("")) {
            iDummyLen = strNewAccountField.indexOf('a');
            strDummy = strNewAccountField.substring(0, iDummyLen);
            // Cuts from the first 'a' through the closing 'a'. For '12345o0012a0000001500a' the
            // prefix '12345o0012' is kept and the 10-digit amount plus its two markers, 12
            // characters, are skipped.
            strNewAccountField =
                    strDummy + strNewAccountField.substring(strDummy.length() + m_strAmount.length() + 2);
        }

        strAccountLeft = null;
        strAccountMid = null;
        strAccountRight = null;

        strAccountLeft = getControlCodeLeft(strNewAccountField, "o");
        strAccountMid = getControlCodeMid(strNewAccountField, "o");
        strAccountRight = getControlCodeRight(strNewAccountField, "o");

        // Saved for later helpers; m_strAccountField keeps the original text, amount included.
        m_strAccountLeft = strAccountLeft;
        m_strAccountRight = strAccountRight;
        m_strAccountField = strAccountField;

        // Account detection process
        if (getNumLength(strAccountMid) != 0) {
            // Number enclosed by "o"
            m_strAccountNumber = strAccountMid;

            // With check type 2 the serial already came from the transit field and is not
            // overwritten.
            if (m_iCheckType != 2) {
                // SerialNumber
                if (getNumLength(strAccountLeft) != 0) {
                    m_strSerialNumber = strAccountLeft;
                } else {
                    m_strSerialNumber = strAccountRight;
                    // The text right of the last 'o' may hold several parts, so checkSerialNumber
                    // is told to split it.
                    m_bSerialParse = true;
                }
            }
        } else if (getNumLength(strAccountLeft) != 0) {
            // If there is a number on the left
            m_strAccountNumber = strAccountLeft;

            // For '12345o0012' the account is '12345' and the serial candidate is '0012', which
            // findSerialNumberSpecial then judges.
            if (m_iCheckType != 2) {
                // SerialNumber
                m_strSerialNumber = strAccountRight;
                findSerialNumberSpecial();
            }
        } else {
            // Only the right side
            m_strAccountNumber = strAccountRight;
        }
    }

    /**
     * Settles the serial number after analysis, moving it out of the account number when it was
     * read there. For check type 2 it falls back to the whole account field when no account was
     * found.
     */
    protected void checkSerialNumber() {
        StringTokenizer token;
        int iSerialLen;
        int iAccountLen;

        if (m_bMoneyOrder) {
            // MONEYORDER
            return;
        }

        // Minimum number of digits "<3" check
        if (getNumLength(m_strSerialNumber) < 3) {
            m_strSerialNumber = "";
        }

        // If account number is empty and check type is not "2", there is nothing to do
        if (m_strAccountNumber.equals("") && m_iCheckType != 2) {
            return;
        }

        // Keeps the first space-separated token of at least three characters, so '12 3456' yields
        // '3456'; if no token qualifies, the serial ends up empty.
        if (m_bSerialParse) {
            token = null;
            // Split by spaces
            token = new StringTokenizer(m_strSerialNumber, " ");
            while (token.hasMoreTokens()) {
                m_strSerialNumber = token.nextToken();

                // Since the serial number can be treated only when it is equal to or
                // greater than three digits, token analysis is performed
                if (m_strSerialNumber.length() >= 3) {
                    break;
                }
                m_strSerialNumber = "";
            }
        }

        if (m_strSerialNumber.equals("")) {
            // If SerialNumber is empty
            if (!m_strAccountNumber.equals("")) {
                // Look for the SerialNumber in the AccountNumber
                findSerialNumber();
            }
        } else if (m_iCheckType != 2) {
            // Data check if there is a Serial Number
            iSerialLen = m_strSerialNumber.length();
            iAccountLen = m_strAccountNumber.length();

            // A serial is removed from the account only if at least 6 characters would remain and
            // it sits at either end. Account '1234567890' with serial '1234' becomes '567890'.
            if (iAccountLen - iSerialLen >= 6) {
                if (m_strAccountNumber.startsWith(m_strSerialNumber)) {
                    // Start position data check
                    m_strAccountNumber = m_strAccountNumber.substring(iSerialLen);
                } else if (m_strAccountNumber.endsWith(m_strSerialNumber)) {
                    // end position data check
                    m_strAccountNumber =
                            m_strAccountNumber.substring(0, iAccountLen - iSerialLen);
                }
            }
        }

        // For check type 2, an empty account falls back to the whole text after the last 't';
        // decodeData removes its spaces and dashes afterwards.
        if (m_iCheckType == 2
                && m_strAccountNumber.equals("")) {
            m_strAccountNumber = m_strAccountField;
        }
    }

    /**
     * Counts ASCII digits only, so separators and marker letters are not counted: '12-3 o' gives
     * 3.
     */
    protected int getNumLength(final String strData) {
        int iLen;
        char c;
        int iStringLength;

        iLen = 0;
        c = '\0';
        iStringLength = strData.length();

        for (int iCount = 0; iCount < iStringLength; iCount++) {
            c = strData.charAt(iCount);
            if (c >= '0' && c <= '9') {
                iLen++;
            }
        }
        return iLen;
    }

    /**
     * Returns the text before the first control code, narrowed to its last piece between 'a', 'o'
     * or 't' markers, or '' if the code is absent. If no such piece exists, the prefix itself,
     * possibly empty, is returned. '1234-567890' with '-' gives '1234'.
     */
    protected String getControlCodeLeft(final String strSource,
                                                 final String strControlCode) {
        StringTokenizer token;
        String strRet;
        int iIndex;

        strRet = "";
        iIndex = 0;

        iIndex = strSource.indexOf(strControlCode);

        if (iIndex != -1) {
            strRet = strSource.substring(0, iIndex);

            token = null;
            token = new StringTokenizer(strRet, "aot");
            while (token.hasMoreTokens()) {
                strRet = token.nextToken();
            }
        }
        return strRet;
    }

    /**
     * Mirror of getControlCodeLeft: it takes the text after the last control code, narrowed to its
     * first a/o/t-delimited piece. '0012a' after the last 'o' gives '0012'.
     */
    protected String getControlCodeRight(final String strSource,
                                                  final String strControlCode) {
        StringTokenizer token;
        String strRet;
        int iIndex;

        strRet = "";
        iIndex = 0;

        iIndex = strSource.lastIndexOf(strControlCode);

        if (iIndex != -1) {
            strRet = strSource.substring(iIndex + 1);

            token = null;
            token = new StringTokenizer(strRet, "aot");

            if (token.hasMoreTokens()) {
                strRet = token.nextToken();
            }
        }
        return strRet;
    }

    /**
     * Returns the text strictly between the first and second occurrence, or '' when there are
     * fewer than two. 'o001234o' gives '001234', and adjacent markers give ''.
     */
    protected String getControlCodeMid(final String strSource,
                                                final String strControlCode) {
        String strRet;
        int iStartIndex;
        int iEndIndex;

        strRet = "";
        iStartIndex = -1;
        iEndIndex = -1;

        iStartIndex = strSource.indexOf(strControlCode);

        if (iStartIndex != -1) {
            iEndIndex = strSource.indexOf(strControlCode, iStartIndex + 1);
            if (iEndIndex != -1) {
                strRet = strSource.substring(iStartIndex + 1, iEndIndex);
            }
        }
        return strRet;
    }

    /**
     * Removes every occurrence of the character by joining the tokens between them; input made
     * only of that character gives ''.
     */
    protected String deleteChar(final String strSource, final char cDelete) {
        StringTokenizer token;
        StringBuffer buf;

        token = null;
        buf = new StringBuffer();

        token = new StringTokenizer(strSource, String.valueOf(cDelete));
        while (token.hasMoreTokens()) {
            buf.append(token.nextToken());
        }
        return buf.toString();
    }

    /**
     * Looks for a serial inside the account: first the leading, then the trailing space- or
     * dash-separated part. Each needs at least 3 characters and must leave at least 6 account
     * digits, so '123 4567890' gives serial '123' and account '4567890'.
     */
    protected void findSerialNumber() {
        int iAccountLen;
        int iAccountNumLen;
        String strPart;
        int iPartLen;
        StringTokenizer token;

        iAccountLen = 0;
        iAccountNumLen = 0;
        strPart = null;
        iPartLen = 0;

        iAccountLen = m_strAccountNumber.length();
        iAccountNumLen = getNumLength(m_strAccountNumber);

        // Split by space and dash to find the SerialNumber
        token = null;
        token = new StringTokenizer(m_strAccountNumber, " -");

        // If the number of tokens is 0 or 1, nothing is done because the token cannot be cut off
        if (token.countTokens() > 1) {
            // Try the first token as the SerialNumber
            strPart = token.nextToken();
            iPartLen = strPart.length();
            if (iPartLen >= 3 && iAccountNumLen - iPartLen >= 6) {
                // Drops the part and the single separator that follows it.
                m_strAccountNumber = m_strAccountNumber.substring(iPartLen + 1);
                m_strSerialNumber = strPart;
            } else {
                // Move to the last token
                while (token.hasMoreTokens()) {
                    strPart = token.nextToken();
                }
                iPartLen = strPart.length();
                if (iPartLen >= 3 && iAccountNumLen - iPartLen >= 6) {
                    // Only the trailing part is cut; the separator before it stays, and decodeData
                    // removes it later with the other spaces and dashes.
                    m_strAccountNumber = m_strAccountNumber.substring(0, iAccountLen - iPartLen);
                    m_strSerialNumber = strPart;
                }
            }
        }

        // Without " " or "-" in the Account number, the first 4 characters are taken as the SerialNumber
        if (m_strSerialNumber.equals("")
                && m_strAccountNumber.indexOf(" ") == -1
                && m_strAccountNumber.indexOf("-") == -1) {
            // At least 6 characters must remain
            if (iAccountLen - 4 >= 6) {
                // Needs at least 10 characters: '1234567890' gives serial '1234' and account
                // '567890'.
                m_strSerialNumber = m_strAccountNumber.substring(0, 4);
                m_strAccountNumber = m_strAccountNumber.substring(4);
            }
        }
    }

    /**
     * Called with the left piece as account and the right piece as serial candidate. It decides
     * whether the candidate is a real serial, repositions serial and account, and sets m_bSpecial
     * when the result is final.
     */
    protected void findSerialNumberSpecial() {
        boolean bFindSerial;
        boolean bTempSetNumber;
        StringTokenizer token;
        String str_account_number_sav;
        String str_serial_number_sav;
        String strTempAccountLeft;
        int iSeparatePosition;
        String strSerialNumber;
        int iNumber;
        int iTemp;
        String strAccountNumber;
        String strDummySerial;

        m_bSpecial = false;

        bFindSerial = false;
        bTempSetNumber = false;
        str_serial_number_sav = null;
        str_account_number_sav = null;
        strTempAccountLeft = null;
        iSeparatePosition = -1;
        strSerialNumber = null;
        iTemp = 0;
        strAccountNumber = null;
        strDummySerial = null;

        // The originals are saved because the token search below overwrites m_strSerialNumber
        // before the decision is made.
        str_serial_number_sav = m_strSerialNumber;
        str_account_number_sav = m_strAccountNumber;

        // SerialNumber analysis
        token = null;
        // Split by spaces
        token = new StringTokenizer(m_strSerialNumber, " ");
        while (token.hasMoreTokens()) {
            m_strSerialNumber = token.nextToken();

            // Since the serial number can be treated only when it is equal to or
            // greater than three digits, token analysis is performed
            if (m_strSerialNumber.length() >= 3) {
                break;
            }
            m_strSerialNumber = "";
        }

        // A candidate such as '0012', with 4 digits, passes. If the account does not contain it,
        // the token is kept as serial with the account untouched, and the pair is treated as
        // final.
        bTempSetNumber = isSerialNumber(m_strSerialNumber);
        if (bTempSetNumber) {
            // Check if SerialNumber is included in Account number
            if (str_account_number_sav.indexOf(m_strSerialNumber) == -1) {
                // If not included, treat as special data
                m_strAccountNumber = str_account_number_sav;
                m_bSpecial = true;
                return;
            }

            // Both originals are restored; the token served only for the decision.
            m_strAccountNumber = str_account_number_sav;
            m_strSerialNumber = str_serial_number_sav;

            // If within range, cut it
            if (m_strAccountNumber.length() >= 6) {
                // Part left of the first "-"
                strSerialNumber = getControlCodeLeft(m_strAccountNumber, "-");
                iTemp = strSerialNumber.length();

                // Part right of the first "-"
                strAccountNumber = m_strAccountNumber.substring(iTemp + 1);

                // Four digits before the "-" followed by digits only
                if (iTemp == 4 && getNumLength(strSerialNumber) == 4
                        && getNumLength(strAccountNumber) == strAccountNumber.length()) {
                    m_strSerialNumber = strSerialNumber;
                    m_strAccountNumber = strAccountNumber;
                    bFindSerial = true;
                }
            }

            // Second pattern: an account starting with four digits and a serial starting with
            // three, e.g. account '1234 567890', whose part before the first space is 4
            // characters.
            if (!(m_strAccountNumber.length() < 5)
                    && !(m_strSerialNumber.length() < 3)
                    && !bFindSerial
                    && getNumLength(m_strSerialNumber.substring(0, 3)) == 3
                    && getNumLength(m_strAccountNumber.substring(0, 4)) == 4) {
                // Count the characters on the left side up to the first space = Is the case of 4 digits?
                strAccountNumber = getControlCodeLeft(m_strAccountNumber, " ");
                strDummySerial = getControlCodeLeft(m_strSerialNumber, " ");
                if (strAccountNumber.length() == 4 && (getNumLength(m_strSerialNumber) == 3
                        || getNumLength(strDummySerial) == 3)) {
                    iNumber = -1;
                    try {
                        iNumber = Integer.parseInt(m_strSerialNumber.substring(0, 3));
                    } catch (final NumberFormatException e) {
                    }

                    // A leading three-digit value from 0 to 9, such as '005', makes the first four
                    // account characters the serial, skipping the space at index 4. Any other
                    // value keeps the serial's first three characters.
                    if (0 <= iNumber && iNumber <= 9) {
                        // Take the first 4 characters of the account number as the serial number
                        m_strSerialNumber = m_strAccountNumber.substring(0, 4);
                        m_strAccountNumber = m_strAccountNumber.substring(5);
                    } else {
                        // Keep the first 3 characters as the serial number
                        m_strSerialNumber = m_strSerialNumber.substring(0, 3);
                    }
                    bFindSerial = true;
                }
            }

            // Serial number still needs parsing unless it was found here
            m_bSerialParse = !bFindSerial;
        } else { // Serial number not correct
            m_strAccountNumber = str_account_number_sav;
            m_strSerialNumber = str_serial_number_sav;
            strTempAccountLeft = m_strAccountNumber.trim();
            iSeparatePosition = -1;

            // The candidate failed: the trimmed account is split at its first '-', or at its first
            // space if it has none, and the part before becomes the serial. '1234 567890' gives
            // serial '1234' and account '567890'.
            iSeparatePosition = strTempAccountLeft.indexOf("-");
            if (iSeparatePosition == -1) {
                iSeparatePosition = strTempAccountLeft.indexOf(" ");
            }
            if (iSeparatePosition != -1) {
                m_strSerialNumber = strTempAccountLeft.substring(0, iSeparatePosition);
                if (iSeparatePosition < strTempAccountLeft.length()) {
                    m_strAccountNumber = strTempAccountLeft.substring(iSeparatePosition + 1);
                }
            } else {
                // Without a separator, the whole field is the account number
                m_strAccountNumber = strTempAccountLeft;
                m_strSerialNumber = "";
            }
            // Set in both outcomes of this branch, so checkSerialNumber does not re-examine the
            // result.
            m_bSpecial = true;
        }
    }

    /**
     * Runs only after setDigitEnable(1) and only when the transit number has exactly 9 digits.
     * Weights 3, 7, 1 repeat over the first eight digits, and the ninth must equal (10 - sum % 10)
     * % 10, otherwise code 1 is thrown.
     */
    protected void checkDigit() throws MICRDecoderException {
        String strTransitTemp;
        int iTransitLen;
        int iCalcu;
        int iDigit;
        int iLast;

        // Valid setting check
        if (m_iDigitSetting != 1) {
            return;
        }

        strTransitTemp = null;
        iTransitLen = 0;
        iCalcu = 0;
        iDigit = 0;
        iLast = 0;

        // Number of digits in the TransitNumber
        iTransitLen = getNumLength(m_strTransitNumber);

        strTransitTemp = deleteChar(m_strTransitNumber, ' ');
        strTransitTemp = deleteChar(strTransitTemp, '-');

        if (iTransitLen == 9) {
            // Check digit operation
            char[] acTransit = strTransitTemp.toCharArray();
            // Steps i = 0, 3, 6; at i = 6 the third position is index 8, the check digit. For
            // 123456780 the sum is 3+14+3+12+35+6+21+56 = 150, which gives digit 0 and matches.
            for (int i = 0; i < 8; i += 3) {
                iCalcu += (acTransit[i] - '0') * 3;
                iCalcu += (acTransit[i + 1] - '0') * 7;
                if (i + 2 == 8) {
                    iLast = acTransit[i + 2] - '0';
                } else {
                    iCalcu += (acTransit[i + 2] - '0') * 1;
                }
            }
            // The outer % 10 maps a sum ending in 0 to digit 0 instead of 10.
            iDigit = (10 - iCalcu % 10) % 10;
            if (iDigit != iLast) {
                // Check Error
                throw new MICRDecoderException(1, "CheckDigit Error!");
            }
        }
    }

    /**
     * True for 4 or more digits, or for exactly 3 digits whose first three characters parse to 10
     * or more. '012' passes and '009' fails; '1a23' fails because '1a2' does not parse and the
     * value stays 0.
     */
    protected boolean isSerialNumber(final String strCheckData) {
        boolean bRet;
        int iNum;

        bRet = false;
        iNum = 0;

        // Serial number analysis
        if (getNumLength(strCheckData) >= 4) {
            bRet = true;
        }

        if (getNumLength(strCheckData) == 3) {
            try {
                iNum = Integer.parseInt(strCheckData.substring(0, 3));
            } catch (final NumberFormatException e) {
            }
            if (iNum >= 10) {
                bRet = true;
            }
        }

        return bRet;
    }

    /**
     * Takes the first four account characters as serial when the right piece has digits, the
     * account has no space or dash, and at least 6 digits would remain; otherwise it returns ''.
     * It returns the serial instead of storing it, but it does shorten m_strAccountNumber.
     */
    protected String getSerialGlobal() {
        String strSerial;
        int iSerialLen;
        int iIndexSpace;
        int iIndexDash;
        int iLen;

        strSerial = "";
        iSerialLen = 4;
        iIndexSpace = m_strAccountNumber.indexOf(" ");
        iIndexDash = m_strAccountNumber.indexOf("-");
        iLen = getNumLength(m_strAccountNumber);

        if (getNumLength(m_strAccountRight) > 0
                && iIndexSpace == -1
                && iIndexDash == -1
                && iLen - iSerialLen >= 6) {
            strSerial = m_strAccountNumber.substring(0, iSerialLen);
            m_strAccountNumber = m_strAccountNumber.substring(iSerialLen);
        }
        return strSerial;
    }
}
