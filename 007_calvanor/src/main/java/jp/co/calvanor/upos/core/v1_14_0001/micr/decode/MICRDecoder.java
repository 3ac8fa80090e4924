/*
 * Parses a MICR text line into transit, bank, EPC, amount, account and serial fields. decodeData
 * lowercases the input and splits it at the last 't'. analyzeTransitField and analyzeAccountField
 * then pick out fields between the 't', 'o' and 'a' symbols through the getControlCode helpers.
 * checkSerialNumber and the find methods separate a serial number from the account number,
 * separators are stripped, and checkDigit can validate the transit number. All results live in
 * fields that are rebuilt under the object lock on every decodeData call.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr.decode;

import java.util.StringTokenizer;

import jp.co.calvanor.upos.micr.decode.MICRDecoderException;

import jpos.MICRConst;

public class MICRDecoder implements BaseMICRDataDecoder {

    //---------------------------------------------------
    //   Member Variables
    //---------------------------------------------------
    /** MICR data (raw data). */
    protected String m_strRawData;                      //(syncronized)
    /** MICR data (account number). */
    protected String m_strAccountNumber;         //(syncronized)
    /** MICR data (amount). */
    protected String m_strAmount;                      //(syncronized)
    /** MICR data (bank number). */
    protected String m_strBankNumber;                 //(syncronized)
    /** MICR data (EPC). */
    protected String m_strEPC;                              //(syncronized)
    /** MICR data (serial number). */
    protected String m_strSerialNumber;                 //(syncronized)
    /** MICR data (transit number). */
    protected String m_strTransitNumber;            //(syncronized)

    /** The check type. */
    protected int m_iCheckType;                        //(syncronized)
    /**The country code. */
    protected int m_iCountryCode;                      //(syncronized)
    /** The check digit setting. */
    protected int m_iDigitSetting;


    /** Set true if it is a money order. */
    protected boolean m_bMoneyOrder;
    /** Set true when the serial number still has to be parsed out of its field. */
    protected boolean m_bSerialParse;

    //--------------------------------------------
    //       Constructor
    //--------------------------------------------
    public MICRDecoder() {

        //Initialize Variables
        m_strRawData = "";
        m_strAccountNumber = "";
        m_strAmount = "";
        m_strBankNumber = "";
        m_strEPC = "";
        m_strSerialNumber = "";
        m_strTransitNumber = "";
        m_iCheckType = MICRConst.MICR_CT_UNKNOWN;
        m_iCountryCode = MICRConst.MICR_CC_UNKNOWN;
        m_iDigitSetting = 0;

        m_bMoneyOrder = false;
        m_bSerialParse = false;
    }



    //--------------------------------------------
    //     UPOS API
    //---------------------------------------------
    public synchronized void decodeData(String strMICRData) throws MICRDecoderException  {
        // Clearing first means a thrown exception leaves empty results, except that a '?' failure
        // keeps the raw data stored just before that check.
        reset();

        //Exit here because it is impossible to analyze when there is no data.
        if(strMICRData == null || strMICRData.equals("")) throw new MICRDecoderException(2);

        String strAccountField = "";
        String strTransitField = "";
        
        //Decode raw data
        strMICRData = strMICRData.toLowerCase();
        // Lowercasing lets the parsing look only for 't', 'o' and 'a'. Each 'd' becomes '-' so it
        // separates parts in findSerialNumber and is stripped later with the hyphens.
        strMICRData = strMICRData.replace('d','-');
        StringBuffer strRawDataTemp = new StringBuffer(strMICRData);
        m_strRawData = strMICRData.toString();

        //Exit and return an error if decoding could not be performed
        if(strRawDataTemp.indexOf("?") != -1) throw new MICRDecoderException(3);

        //Checking the existence of the transit field indicates whether there is MICR data
        int iIndex = -1;
        // Everything up to the last 't' is transit data: "t123456789t1234567o0123" splits into
        // "t123456789t" and "1234567o0123", which decode to transit 123456789, bank 45678, account
        // 1234567 and serial 0123.
        iIndex = strRawDataTemp.lastIndexOf("t");
        if(iIndex != -1) {
            strTransitField = strRawDataTemp.substring(0, iIndex+1);
            strAccountField = strRawDataTemp.substring(iIndex+1);
        } else {
            // With no 't', the whole line is the account field and the transit analysis returns at
            // once.
            strAccountField = strRawDataTemp.toString();
        }

        //Analysis of the transit field
        analyzeTransitField(strTransitField);

        //Analysis of the account field
        analyzeAccountField(strAccountField);

        //Delete blank characters
        m_strAccountNumber = m_strAccountNumber.trim();
        m_strAmount= m_strAmount.trim();
        m_strBankNumber = m_strBankNumber.trim();
        m_strEPC = m_strEPC.trim();
        m_strSerialNumber= m_strSerialNumber.trim();
        m_strTransitNumber = m_strTransitNumber.trim();
        
        //The serial number will be invalid if it has fewer than 3 digits
        checkSerialNumber();

        //Deleting blanks contained in the data
        m_strAccountNumber = deleteChar(m_strAccountNumber, ' ');
        m_strAmount= deleteChar(m_strAmount, ' ');
        m_strBankNumber = deleteChar(m_strBankNumber, ' ');
        m_strEPC = deleteChar(m_strEPC, ' ');
        m_strSerialNumber= deleteChar(m_strSerialNumber, ' ');
        m_strTransitNumber = deleteChar(m_strTransitNumber, ' ');

        //Deleting hyphens contained in the data
        m_strAccountNumber = deleteChar(m_strAccountNumber, '-');
        m_strAmount= deleteChar(m_strAmount, '-');
        m_strBankNumber = deleteChar(m_strBankNumber, '-');
        m_strEPC = deleteChar(m_strEPC, '-');
        m_strSerialNumber= deleteChar(m_strSerialNumber, '-');
        m_strTransitNumber = deleteChar(m_strTransitNumber, '-');

        //Should the check digit be verified?
        checkDigit();

    }

    public synchronized void setSetting(int iSetting) throws MICRDecoderException {  

        //Only setting 3 is accepted.
        int iCheckMask = 0x0003; 
        if(iSetting != iCheckMask)  throw new MICRDecoderException(2);
        
    }

    public synchronized void setDigitEnable(int iEnable) throws MICRDecoderException   {
        //CheckDigit can be specified using the first bit only. Others should be unspecified.
        int iCheckMask = 0xFFFFFFFE;  
        if((iEnable & iCheckMask) != 0) throw new MICRDecoderException(2);
        // Only 1 turns the check on in checkDigit; 0 turns it off.
        m_iDigitSetting = iEnable;
    }

    //
    //Property
    //
     public synchronized String getRawData() {return m_strRawData;}
     /**
      * These getters share the object lock with decodeData, so a reader never sees fields from a
      * decode that is still running.
      */
     public synchronized String getAccountNumber() {return m_strAccountNumber;}
     public synchronized String getAmount() {return m_strAmount;}
     public synchronized String getBankNumber() {return m_strBankNumber;}
     public synchronized String getEPC() {return m_strEPC;}
     public synchronized String getSerialNumber() {return m_strSerialNumber;}
     public synchronized String getTransitNumber() {return m_strTransitNumber;}

     public synchronized int getCheckType() {return m_iCheckType;}
     public synchronized int getCountryCode() {return m_iCountryCode;}
    
    //----------------------------------------------
    //     Protected Methods
    //----------------------------------------------

    //Delete internal data at decodeData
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
        // m_iDigitSetting is not cleared here, so the option from setDigitEnable carries over to
        // every decode.
        m_bMoneyOrder = false;
        m_bSerialParse = false;
    }

    //analyzeTransitField
    protected void analyzeTransitField(String strTransitField) {
        //Exit if no transit field
        if(strTransitField == null || strTransitField.equals("")) return;

        int iLength = 0;
        // The transit number is the text between the first two 't' symbols, for example
        // "123456789" from "t123456789t".
        m_strTransitNumber = getControlCodeMid(strTransitField, "t");
        String strDummy = null;

        // Text before the first 't' becomes the EPC when it holds exactly one digit. With more
        // digits it becomes the transit number, but only if the text between the 't' symbols was
        // empty.
        strDummy = getControlCodeLeft(strTransitField, "t");
        iLength = getNumLength(strDummy);
        if(iLength == 1) {
            m_strEPC = strDummy;
        } else if(iLength > 1 && m_strTransitNumber.equals("")) {
            m_strTransitNumber = strDummy;
        }

        //Check Money Order
        String strTransitNumTemp = m_strTransitNumber.toString();
        String strBankNumUsps = "00800";
        strTransitNumTemp.trim();
        strTransitNumTemp = deleteChar(strTransitNumTemp, ' ');
        strTransitNumTemp = deleteChar(strTransitNumTemp, '-');
        // The bank number is characters 3 to 7 of the transit number with separators removed, and
        // it is set for any transit of 8 or more characters; "123456789" gives "45678".
        if(strTransitNumTemp.length() >= 8) {
            m_strBankNumber = strTransitNumTemp.substring(3,8);
            // A bank number of "00800" marks a money order. The transit keeps its stripped form,
            // and the return skips the serial and check-type steps, so the check type stays
            // unknown.
            if(strBankNumUsps.equals(m_strBankNumber)) {
                m_strTransitNumber = strTransitNumTemp;
                m_bMoneyOrder = true;
                return;
            }
        }

        // The serial comes from between the first two 'o' symbols of the transit field, or else
        // from the text before its first 'o'.
        m_strSerialNumber = getControlCodeMid(strTransitField, "o");
        if(m_strSerialNumber.equals("")) {
            m_strSerialNumber = getControlCodeLeft(strTransitField, "o");
        }
        iLength = getNumLength(m_strSerialNumber);
        // Check type 2 records a transit serial of 3 or more digits, and analyzeAccountField and
        // checkSerialNumber then keep that serial.
        if(iLength < 3) {
            m_strSerialNumber = new String("");
            m_iCheckType = 1;
        } else {
            m_iCheckType = 2;
        }
    }

    //analyzeAccountField
    protected void analyzeAccountField(String strAccountField) {
        //Exit if no account field
        if(strAccountField == null || strAccountField.equals("")) return;

        String strNewAccountField = strAccountField.toString();

        //For a money order only the serial number is taken from the account field
        if(m_bMoneyOrder) {
            // For a money order, the text before the first 'o' becomes the serial, and the account
            // number and amount stay empty.
            m_strSerialNumber = getControlCodeLeft(strNewAccountField, "o");
            return;
        }

        //Analyse and acquisition of the amount field in the account field
        String strDummy = null;
        m_strAmount = getControlCodeMid(strNewAccountField, "a");
        if(!m_strAmount.equals("")) {
            int iDummyLen = strNewAccountField.indexOf('a');
            strDummy = strNewAccountField.substring(0, iDummyLen);
            // The amount and both its 'a' symbols are cut out: "12345o678a0000001500a" has amount
            // "0000001500" and leaves "12345o678".
            strNewAccountField = strDummy + strNewAccountField.substring( strDummy.length() + m_strAmount.length() + 2 );
        }

        String strAccountLeft = null;
        String strAccountMid = null;
        String strAccountRight = null;
        // Left is the last piece before the first 'o', mid lies between the first two 'o', and
        // right is the first piece after the last 'o'.
        strAccountLeft = getControlCodeLeft(strNewAccountField, "o");
        strAccountMid = getControlCodeMid(strNewAccountField, "o");
        strAccountRight = getControlCodeRight(strNewAccountField, "o");

        // Priority is mid, then left, then right. For "1234o5678901o", mid "5678901" is the
        // account and, unless the check type is 2, left "1234" is the serial.
        if(getNumLength(strAccountMid) != 0) {
            m_strAccountNumber = strAccountMid;
            if(m_iCheckType != 2) {
                if(getNumLength(strAccountLeft) != 0) {
                    m_strSerialNumber = strAccountLeft;
                } else { 
                    m_strSerialNumber = strAccountRight;
                    // A serial from the right side may hold several space-separated parts, so the
                    // flag makes checkSerialNumber pick one later.
                    m_bSerialParse = true;
                }
            }
        } else if(getNumLength(strAccountLeft) != 0) {
            m_strAccountNumber = strAccountLeft;

            if(m_iCheckType != 2 && getNumLength(strAccountRight) != 0) {
                m_strSerialNumber = strAccountRight;
                // The serial is first tried against fixed layouts in findSerialNumberSpecial,
                // which also sets m_bSerialParse.
                findSerialNumberSpecial();
            }
        } else {
            m_strAccountNumber = strAccountRight;

        }
    }

    //checkSerialNumber
    protected void checkSerialNumber() {
        // A money order keeps the serial found in its account field, even one with fewer than 3
        // digits.
        if(m_bMoneyOrder) return;

        //A serial number with fewer than 3 digits is invalid
        if(getNumLength(m_strSerialNumber) < 3) m_strSerialNumber = "";

        if(m_strAccountNumber.equals("")) return;

        // The first space-separated token of 3 or more characters wins: "12 3456 78" yields
        // "3456". If no token qualifies, the serial becomes empty.
        if(m_bSerialParse) {
            StringTokenizer token = null;
            token = new StringTokenizer(m_strSerialNumber, " ");
            while (token.hasMoreTokens()) {
                m_strSerialNumber = token.nextToken();
                if(m_strSerialNumber.length() >= 3) break;
                m_strSerialNumber = "";
            }
        }

        //Search the serial number from the account number.
        //Otherwise remove the serial number from either end of the account number.
        if(m_strSerialNumber.equals("")) {
            findSerialNumber();
        } else if(m_iCheckType != 2) {
            int iSerialLen = m_strSerialNumber.length();
            int iAccountLen = m_strAccountNumber.length();
            // Trimming happens only if at least 6 characters would remain: account "1234
            // 567890123" with serial "1234" becomes " 567890123", whose space is stripped later.
            if((iAccountLen - iSerialLen) >= 6) {
                if(m_strAccountNumber.startsWith(m_strSerialNumber)) {
                    m_strAccountNumber = m_strAccountNumber.substring(iSerialLen);
                } else if(m_strAccountNumber.endsWith(m_strSerialNumber)) {
                    m_strAccountNumber = m_strAccountNumber.substring(0, iAccountLen - iSerialLen);
                }
            }
        }
    }

    //getNumLength
    protected int getNumLength(String strData) {
        int iLen = 0;
        char c = '\0';
        // Counts ASCII digits only, so "12-3 4" gives 4; strData must not be null.
        int iStringLength = strData.length();
        for(int iCount = 0; iCount < iStringLength; iCount++) {
            c = strData.charAt(iCount);
            if((c >= '0') && (c <= '9')) ++iLen;
        }
        return iLen;
    }

    //getControlCodeLeft
    protected String getControlCodeLeft(String strSource, String strControlCode) {
        String strRet = "";
        int iIndex = 0;

        iIndex = strSource.indexOf(strControlCode);
        if(iIndex != -1) {
            strRet = strSource.substring(0, iIndex);
            StringTokenizer token = null;
            // Only the last piece between 'a', 'o' and 't' symbols is kept: "12a34o" with "o"
            // gives "34". If the code is absent, the result is an empty string.
            token = new StringTokenizer(strRet, "aot");
            while(token.hasMoreTokens()) {
                strRet = token.nextToken();
            }
        }

        return strRet;
    }

    //getControlCodeRight
    protected String getControlCodeRight(String strSource, String strControlCode) {
        String strRet = "";
        int iIndex = 0;

        iIndex = strSource.lastIndexOf(strControlCode);
        if(iIndex != -1) {
            strRet = strSource.substring(iIndex+1);
            StringTokenizer token = null;
            token = new StringTokenizer(strRet, "aot");
            // Only the first piece after the last occurrence is kept: "o56a78" with "o" gives
            // "56".
            if(token.hasMoreTokens()) {
                strRet = token.nextToken();
            }
        }

        return strRet;
    }

    //getControlCodeMid
    protected String getControlCodeMid(String strSource, String strControlCode) {
        String strRet = "";
        int iStartIndex = -1;
        int iEndIndex = -1;

        iStartIndex = strSource.indexOf(strControlCode);
        if(iStartIndex != -1) {
            iEndIndex = strSource.indexOf(strControlCode,  iStartIndex+1);
            if(iEndIndex != -1) {
                strRet = strSource.substring(iStartIndex+1, iEndIndex);
            }
        }

        return strRet;
    }

    //deleteChar
    protected String deleteChar(String strSource, char cDelete) {
        StringTokenizer token = null;
        StringBuffer buf = new StringBuffer();

        // Each run of the character is dropped: "12--34-" becomes "1234".
        token = new StringTokenizer(strSource, String.valueOf(cDelete));
        while(token.hasMoreTokens()) {
            buf.append(token.nextToken());
        }

        return buf.toString();
    }

    //findSerialNumber
    protected void findSerialNumber() {

        //Adopt the first or the last part of the account number
        int iAccountLen = 0;
        int iAccountNumLen = 0;
        String strPart = null;
        int iPartLen = 0;

        iAccountLen = m_strAccountNumber.length();
        iAccountNumLen = getNumLength(m_strAccountNumber);
        StringTokenizer token = null;
        token = new StringTokenizer(m_strAccountNumber, " -");
        // Splitting needs at least two parts. A part of 3 or more characters becomes the serial
        // only if the account keeps at least 6 digits once it is removed.
        if(token.countTokens() > 1) {
            strPart = token.nextToken();
            iPartLen = strPart.length();
            if(iPartLen >= 3 && (iAccountNumLen - iPartLen) >= 6) {
                // The +1 also drops the separator after the leading part: "0123 456789012" gives
                // serial "0123" and account "456789012".
                m_strAccountNumber = m_strAccountNumber.substring(iPartLen+1);
                m_strSerialNumber = strPart;
            } else {
                while(token.hasMoreTokens()) {
                    strPart = token.nextToken();
                }
                iPartLen = strPart.length();
                if(iPartLen >= 3 && (iAccountNumLen - iPartLen) >= 6) {
                    m_strAccountNumber = m_strAccountNumber.substring(0, iAccountLen - iPartLen);
                    m_strSerialNumber = strPart;
                }
            }
        }

        // Fallback for an unbroken account of 10 or more characters: "1234567890" gives serial
        // "1234" and account "567890".
        if(m_strSerialNumber.equals("")
            && m_strAccountNumber.indexOf(" ") == -1
            && m_strAccountNumber.indexOf("-") == -1 
            && (iAccountLen - 4) >= 6) {
            m_strSerialNumber = m_strAccountNumber.substring(0,4);
            m_strAccountNumber = m_strAccountNumber.substring(4);
        }
    }

    //findSerialNumberSpecial
    protected void findSerialNumberSpecial() { 
        boolean bFindSerial = false;
        String strSerialNumber = null;
        String strAccountNumber = null;
        int iTemp = 0;

        //nnnn-nnnnnnnnnn
        if(m_strAccountNumber.length() >= 6) {

            // Four digits before the first '-' with only digits after it, as in "1234-567890",
            // give serial "1234" and account "567890", replacing the serial taken from the right
            // side.
            strSerialNumber = getControlCodeLeft(m_strAccountNumber, "-");
            iTemp = strSerialNumber.length();
            strAccountNumber = m_strAccountNumber.substring(iTemp+1);
            if(iTemp == 4 && getNumLength(strSerialNumber) == 4 && getNumLength(strAccountNumber) == strAccountNumber.length()) {
                m_strSerialNumber = strSerialNumber;
                m_strAccountNumber = strAccountNumber;
                bFindSerial = true;
            }
        }

        //nnn nnnn nn string
        if(m_strAccountNumber.length() >= 5 && m_strSerialNumber.length() >= 3 && bFindSerial == false) {
            if( getNumLength(m_strSerialNumber.substring(0,3)) == 3
             && getNumLength(m_strAccountNumber.substring(0,4)) == 4) {

                strAccountNumber = getControlCodeLeft(m_strAccountNumber, " ");
                strSerialNumber = getControlCodeLeft(m_strSerialNumber, " ");

                // The account must start with a 4-character part ended by a space. The serial must
                // hold exactly 3 digits, either in total or in its first space-separated part.
                if(strAccountNumber.length() == 4 && (getNumLength( m_strSerialNumber ) == 3 || getNumLength( strSerialNumber ) == 3)) {
                    int iNumber = -1;
                    try {
                        iNumber = Integer.parseInt(m_strSerialNumber.substring(0,3));
                    } catch(NumberFormatException e) {}
                    // A 3-digit value from 0 to 9, such as "007", makes the 4-digit account prefix
                    // the serial, so account "1234 567890" becomes "567890". Any other value, such
                    // as "123", keeps the serial's first 3 characters.
                    if(0 <= iNumber && 9 >= iNumber) {
                        m_strSerialNumber = m_strAccountNumber.substring(0, 4);
                        m_strAccountNumber = m_strAccountNumber.substring(5);
                    } else {
                        m_strSerialNumber = m_strSerialNumber.substring(0, 3);
                    }
                    bFindSerial = true;
                }
            }
        }

        if(bFindSerial) {
            m_bSerialParse = false;
        } else {
            m_bSerialParse = true;
        }
    }

    //Check Digit
    protected void checkDigit() throws MICRDecoderException {

        if(m_iDigitSetting != 1) return;

        String strTransitTemp = null;
        int iTransitLen = 0;
        int iCalcu = 0;
        int iDigit = 0;
        int iLast = 0;

        iTransitLen = getNumLength(m_strTransitNumber);
        strTransitTemp = deleteChar(m_strTransitNumber, ' ');
        strTransitTemp = deleteChar(strTransitTemp, '-');
        // Only a transit with exactly 9 digits is checked; any other count passes without error.
        if(iTransitLen == 9) {
            char[] acTransit;
            acTransit = strTransitTemp.toCharArray();
            // The first 8 digits take the weights 3, 7 and 1 in turn, and the 9th digit is the
            // check digit.
            for(int i = 0; i < 8; i+=3) {
                iCalcu += (acTransit[i] - '0')*3;
                iCalcu += (acTransit[i+1] - '0')*7;
                if((i+2) == 8) {
                    iLast = acTransit[i+2] - '0';
                } else {
                    iCalcu += (acTransit[i+2] - '0')*1;
                }
            }

            // For "123456780" the weighted sum is 150, so the expected digit is (10 - 0) % 10 = 0,
            // which matches the last digit.
            iDigit = (10 - (iCalcu % 10)) % 10;

            if(iDigit != iLast) {
                throw new MICRDecoderException(1, "CheckDigit Error!");
            }
        }
    }
}
