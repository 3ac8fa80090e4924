/*
 * Declares a decoder that turns one raw MICR line into separate fields, with calls in a fixed
 * order. setDigitEnable and setSetting configure it first, and each may reject its value.
 * decodeData then parses a line, after which the string getters, getCheckType and getCountryCode
 * report that line's fields and getRawData the line itself.
 */
package jp.co.calvanor.upos.core.v1_14_0001.micr.decode;

import jp.co.calvanor.upos.micr.decode.MICRDecoderException;

/**
 * MICR line decoder, created by CommonMICRService from the class name in the device's XML
 * (MICRDecoder, MICRDecoder_11116). decodeData splits one MICR line into its fields, which the
 * getters then hand out.
 */
public interface BaseMICRDataDecoder {

    /**
     * Decodes one MICR line into its fields.
     * @param strMICRData MICR line as read from the device
     * @exception MICRDecoderException error code 1 for a check digit error, else a data error
     */
    public void decodeData(String strMICRData) throws MICRDecoderException;

    /**
     * Sets whether the check digit is verified.
     * @param iEnable check digit setting from the XML
     * @exception MICRDecoderException setting out of range
     */
    public void setDigitEnable(int iEnable) throws MICRDecoderException;

    /**
     * Applies an int decoder setting and throws MICRDecoderException when the value is rejected;
     * what it selects is left to the implementation.
     */
    public void setSetting(int iSetting) throws MICRDecoderException;

    /** @return MICR data (raw data) */
    public String getRawData();
    /** @return MICR data (account number) */
    public String getAccountNumber();
    /** @return MICR data (amount) */
    public String getAmount();
    /** @return MICR data (bank number) */
    public String getBankNumber();
    /** @return MICR data (EPC) */
    public String getEPC();
    /** @return MICR data (serial number) */
    public String getSerialNumber();
    /** @return MICR data (transit number) */
    public String getTransitNumber();
    /** @return the check type */
    public int getCheckType();
    /** @return the country code */
    public int getCountryCode();
}
