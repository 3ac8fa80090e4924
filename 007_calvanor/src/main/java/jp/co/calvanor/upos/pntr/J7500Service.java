/*
 * Specializes the J7000 printer service for another model by overriding its initialization hooks.
 * Each override calls the superclass version first and then writes its own figures, so these
 * values replace the inherited ones. Station properties go through the shared
 * PrinterCommonProperties object under indexes 1 and 4. Command setters at indexes 0 and 1 receive
 * font types, and setter 1 also receives a page-height capability. setSlpCharInfo rewrites the
 * index 1 line-character figures, widening them when m_iXmlSlpMoreColumns is nonzero, and clears
 * them for index 4.
 */
package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;

import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * <p>Service for the TM-J7500 printer.</p>
 *
 */
public class J7500Service extends J7000Service implements UPOSPOSPrinterConst {
    /**
     * <p>Creates the service instance.</p>
     *
     */
    public J7500Service() {
        // The parent constructor runs first, so the two description strings below replace whatever
        // it set.
        super() ;

        m_strDeviceServiceDescription = "TM-J7500 Printer JavaPOS Service Driver, Copyright(c) Sample Devices Inc. 2002-2004";
        m_strPhysicalDeviceDescription = "Sample Devices TM-J7500 Printer";
    }
///////////////////////////////////////////////////////////////////////////////
//
// COMMON INITIALIZATION METHODS
//
///////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////
    //
    // PRINT FONT INITIALIZATION METHODS
    //
    ///////////////////////////////////////////////////////////////////
    /**
     * <p>Initializes the common properties.</p>
     *
     */
    protected void initializeCommonProperties() {
        super.initializeCommonProperties() ;

        // The cast throws ClassCastException if the inherited m_objProperties is not a
        // PrinterCommonProperties.
        PrinterCommonProperties objProperties = ( PrinterCommonProperties )m_objProperties;

        objProperties.setFontTypefaceList(new String[]{""});
    }
    ///////////////////////////////////////////////////////////////////
    //
    // SLIP INITIALIZATION METHODS
    //
    ///////////////////////////////////////////////////////////////////
    /**
     * <p>Initializes the slip station properties.</p>
     *
     */
    protected void initializeSlipProperties() {
        super.initializeSlipProperties() ;

        PrinterCommonProperties objProperties = ( PrinterCommonProperties )m_objProperties;
        // Index 1 is the same station that initializeSlpUsingCommand and setSlpCharInfo configure.
        int	iStation = 1;

        objProperties.setStnLineChars(80, iStation);
        // The first list entry matches the default of 80 set just above; setSlpCharInfo can later
        // replace both values.
        objProperties.setStnLineCharsList("80,106", iStation);
        objProperties.setStnLineWidth(960, iStation);
        objProperties.setStnSidewaysMaxChars(36, iStation);
        objProperties.setStnSidewaysMaxLines(32, iStation);
        // The 440 page-mode height is kept in step with the maximum page height that
        // initializeSlpUsingCommand gives to command setter 1.
        objProperties.setPageModeArea(new Dimension(960, 440), iStation);
        objProperties.setCapSlpBothSidesPrint(false);

        // Called only after every value above has been written for this station.
        setPrinterSetting(iStation);
    }

    ///////////////////////////////////////////////////////////////////
    //
    // SLIP PAPER INITIALIZATION METHODS
    //
    ///////////////////////////////////////////////////////////////////
    /**
     * <p>Initializes the slip reverse side properties.</p>
     *
     */
    protected void initializeSlipReverseProperties() {
        super.initializeSlipReverseProperties();

        PrinterCommonProperties objProperties = ( PrinterCommonProperties )m_objProperties;
        // Index 4 gets a line width of 552 but zero characters, an empty list and no sideways
        // limits, matching what setSlpCharInfo writes for it.
        int	iStation = 4;

        objProperties.setStnLineChars(0, iStation);
        objProperties.setStnLineCharsList("", iStation);
        objProperties.setStnLineWidth(552, iStation);
        objProperties.setStnSidewaysMaxChars(0, iStation);
        objProperties.setStnSidewaysMaxLines(0, iStation);

        setPrinterSetting(iStation);
    }

    /**
     * <p>Updates the properties.</p>
     *
     */
    protected void updateProperties() {
        PrinterCommonProperties objProperties = ( PrinterCommonProperties )m_objProperties;

        if((m_objPrinterInit.getOtherFunction()&0x1000000) != 0){
            objProperties.setFontTypefaceList(new String[]{""});
        }
        else{
            objProperties.setFontTypefaceList(new String[]{""});
        }
        // The font list is written before the superclass update runs, so that update starts with
        // it already in place.
        super.updateProperties() ;
    }

    ///////////////////////////////////////////////////////////////////
    //
    // RECEIPT INITIALIZATION METHODS
    //
    ///////////////////////////////////////////////////////////////////
    /**
     * <p>Initializes the receipt commands.</p>
     *
     * @throws JposException if a command cannot be set
     */
    protected void initializeRecUsingCommand() throws JposException{
        super.initializeRecUsingCommand() ;

        try {
            // Receipt setup uses command setter 0, and slip setup uses setter 1.
            m_aobjCommandSetter[0].setCommandFontType("");
        }
        catch(IllegalParameterException ex) {
            // Wraps the parameter error in a JposException with error code -1 and extended code 0,
            // keeping the original as the cause so callers see only JposException.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }
    ///////////////////////////////////////////////////////////////////
    //
    // SLIP INITIALIZATION METHODS
    //
    ///////////////////////////////////////////////////////////////////
    /**
     * <p>Initializes the slip commands.</p>
     *
     * @throws JposException if a command cannot be set
     */
    protected void initializeSlpUsingCommand() throws JposException {
        super.initializeSlpUsingCommand() ;

        // The capability object must be changed before it is handed to the setter on the next
        // line, or the setter would get the inherited height.
        m_objCapStruct.setMaxPageHeight(440, 1);
        m_aobjCommandSetter[1].setDeviceCapability(m_objCapStruct);

        try {
            m_aobjCommandSetter[1].setCommandFontType("");
        }
        catch(IllegalParameterException ex) {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }
///////////////////////////////////////////////////////////////////////////////
//
// CHARACTERISTIC INFORMATION INITIALIZATION UTILITY MTHOD
//
///////////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////
    //
    // SLIP INITIALIZATION UTILITY METHODS
    //
    ///////////////////////////////////////////////////////////////////
    /**
     * <p>Sets the slip character information.</p>
     *
     */
    protected void setSlpCharInfo() {
        // Base column count; the second entry of the list is derived from it.
        int iLineChars = 80;
        int iPaper = 1;

        // A nonzero flag adds 7 columns, giving 87 characters and the list "87,120" (87+33).
        // Otherwise the values are 80 and "80,106" (80+26), the same as initializeSlipProperties
        // sets.
        if(m_iXmlSlpMoreColumns != 0){
            ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars + 7, iPaper);
            ((PrinterCommonProperties)m_objProperties).setStnLineCharsList(iLineChars + 7 + "," + (iLineChars + 7+33), iPaper);
        }
        else{
            ((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iPaper);
            ((PrinterCommonProperties)m_objProperties).setStnLineCharsList(iLineChars + "," + (iLineChars+26), iPaper);
        }

        ((PrinterCommonProperties)m_objProperties).setStnLineWidth(960, iPaper);
        ((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxLines(32, iPaper);
        ((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(36, iPaper);

        //the reverse side has no line characters
        iPaper = 4;
        ((PrinterCommonProperties)m_objProperties).setStnLineChars(0, iPaper);
        ((PrinterCommonProperties)m_objProperties).setStnLineCharsList("", iPaper);
    }
}
