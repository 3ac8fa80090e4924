package jp.co.calvanor.upos.core.v1_14_0001.micr;

import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;

/**
 * The MICRProperties class inherits the CommonProperties class
 * and contains the information (state of device) necessary for operation of 
 * services derived from AbstractSimpleDevice.
 *
 * Added an attribute and methods for the property and also added methods to set
 * and get MICR-related data.
 *
 */
 public class MICRProperties extends CommonProperties {
    /**
     * Whether validation is possible.
     */
    private boolean m_bCapValidationDevice;
    /** MICR data. */
    protected MICRDataStruct m_objMICRData;
    /** Default value of Strings */
    protected String m_strDefaultValue;

    /**
     * Class constructor.  Member variables are initialized to their default values.
     */
    public MICRProperties() {
        m_bCapValidationDevice = false;
        m_objMICRData = null;
        // Returned by every string getter while no MICR data is held.
        m_strDefaultValue = "";
    }

    /**
     * Resets the properties to the default values.
     */
    public void reset() {
        super.reset();
        setDataEventEnabled(false);
        m_bCapValidationDevice = false;
        // Dropping the data also turns every per-field setter into a no-op until setMICRData
        // stores new data.
        resetMICRDataField();
    }

    /**
     * Resets the MICR data in all fields to the default value.
     */
    public void resetMICRDataField() {
        // After this the string getters return the empty default, check type and country code
        // return 99, and the per-field setters change nothing.
        m_objMICRData = null;
    }

    /**
     * Sets the MICR data held by the MICR data structure class.<br>
     * A clone of the given data is kept so that it is separated from the caller's object.
     * Null is ignored.
     * @param objData MICR data structure
     */
    public void setMICRData(MICRDataStruct objData) {
        // A null argument leaves any earlier data in place; resetMICRDataField is the way to clear
        // it.
        if (objData != null) {
            m_objMICRData = (MICRDataStruct)objData.clone();
        }
    }

    ////////////////////////////////////////////////////////////////////////
    //Implementation of abstract property
    ////////////////////////////////////////////////////////////////////////

     /**
     * Returns whether or not the device can validate the MICR data
     * on a negotiable document.
     * @return true: Whether the device can validate.
     */
    public boolean getCapValidationDevice() {
        return m_bCapValidationDevice;
    }

    /**
     * Sets whether or not the device can validate the MICR data
     * on a negotiable document.
     * @param bCapValidationDevice true if the device can validate.
     */
    public void setCapValidationDevice(boolean bCapValidationDevice) {
        // The service sets this from bit 2 of the slip function; reset puts it back to false.
        m_bCapValidationDevice = bCapValidationDevice;
    }

    ////////////////////////////////////////////////////////////////////////
    //Setter for MICR data
    ////////////////////////////////////////////////////////////////////////

    /** Sets the account number data. @param strAccountNum Account number data. */
    public void setAccountNumber(String strAccountNum) { if(m_objMICRData != null) m_objMICRData.setAccountNumber(strAccountNum);}
    /** Sets the amount data. @param strAmount Amount data. */
    public void setAmount(String strAmount) { if(m_objMICRData != null) m_objMICRData.setAmount(strAmount); }
    /** Sets the bank number data. @param strBankNumber Bank number data */
    public void setBankNumber(String strBankNumber) { if(m_objMICRData != null) m_objMICRData.setBankNumber(strBankNumber); }
    /** Sets the check type data. @param iCheckType Check type data. */
    public void setCheckType(int iCheckType) { if(m_objMICRData != null) m_objMICRData.setCheckType(iCheckType); }
    /** Sets the country code data. @param iCountryCode Country code data. */
    public void setCountryCode(int iCountryCode) { if(m_objMICRData != null) m_objMICRData.setCountryCode(iCountryCode); }
    /** Sets the EPC data. @param strEPC EPC data. */
    public void setEPC(String strEPC) { if(m_objMICRData != null) m_objMICRData.setEPC(strEPC); }
    /** Sets the raw data. @param strRawData Raw data. */
    public void setRawData(String strRawData) { if(m_objMICRData != null) m_objMICRData.setRawData(strRawData); }
    /** Sets the serial number data. @param strSerialNumber Serial number data. */
    public void setSerialNumber(String strSerialNumber) { if(m_objMICRData != null) m_objMICRData.setSerialNumber(strSerialNumber); }
    /** Sets the transit number data. @param strTransitNumber Transit number data. */
    public void setTransitNumber(String strTransitNumber) { if(m_objMICRData != null) m_objMICRData.setTransitNumber(strTransitNumber); }

    ////////////////////////////////////////////////////////////////////////
    //Getter for MICR data
    ////////////////////////////////////////////////////////////////////////

    /** Returns the account number data. @return Account number data. */
    public String getAccountNumber() { if(m_objMICRData == null) return m_strDefaultValue; return m_objMICRData.getAccountNumber(); }
    /** Returns the amount data. @return Amount data. */
    public String getAmount() { if(m_objMICRData == null) return m_strDefaultValue; return m_objMICRData.getAmount(); }
    /** Returns the bank number data. @return Bank number data. */
    public String getBankNumber() { if(m_objMICRData == null) return m_strDefaultValue; return m_objMICRData.getBankNumber(); }
    /** Returns the check type data. @return Check type data. */
    public int getCheckType() { if(m_objMICRData == null) return 99; return m_objMICRData.getCheckType(); }
    /** Returns the country code data. @return Country code data. */
    public int getCountryCode() { if(m_objMICRData == null) return 99; return m_objMICRData.getCountryCode(); }
    /** Returns the EPC data. @return EPC data. */
    public String getEPC() { if(m_objMICRData == null) return m_strDefaultValue; return m_objMICRData.getEPC(); }
    /** Returns the raw data. @return Raw data. */
    public String getRawData() { if(m_objMICRData == null) return m_strDefaultValue; return m_objMICRData.getRawData(); }
    /** Returns the serial number data. @return Serial number data. */
    public String getSerialNumber() { if(m_objMICRData == null) return m_strDefaultValue; return m_objMICRData.getSerialNumber(); }
    /** Returns the transit number data. @return Transit number data. */
    public String getTransitNumber() { if(m_objMICRData == null) return m_strDefaultValue; return m_objMICRData.getTransitNumber(); }
}
