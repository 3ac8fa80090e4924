package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Common POS printer service. Holds the capability accessors and the
 * character set, rotation and per-station property accessors for the
 * receipt, journal and slip stations.
 */
public abstract class CommonPrinterService extends CommonService implements
        BaseAccessToService,
        PrinterResponseListener,
        PrinterInitializeListener,
        StateListener,
        POSPrinterService114,
        BaseNotifyFirmProcess,
        BaseFirmEventListener {

    /**
     * Starts null and must be assigned before setCharacterSet runs, because that method calls it
     * whenever the set is or was 254 or 255.
     */
    protected BasePrinterSetting m_objPrinterSetting = null;
    /**
     * Starts null. The line height and spacing accessors read its per-station vertical DPI, so it
     * must be assigned before they run.
     */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /**
     * Indicates whether the device supports transaction printing.
     *
     * @return {@code true} if transactions are supported, otherwise {@code false}
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getCapTransaction() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getCapTransaction();
    }

    /**
     * Returns the 2Color capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Two-color printable information
     */
    protected boolean getCap2Color(int iStationIndex) {
        // These capability helpers do no open check and pass the station index through as given.
        // Callers in this class use 0 for receipt, 1 for slip and 2 for journal.
        return ((PrinterCommonProperties) m_objProperties).getCapStn2Color(iStationIndex);
    }

    /**
     * Returns the Bold capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return bold printable information
     */
    protected boolean getCapBold(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBold(iStationIndex);
    }

    /**
     * Returns the CartridgeSensor capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return CartridgeSensor information
     */
    protected int getCapCartridgeSensor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnCartridgeSensor(iStationIndex);
    }

    /**
     * Returns the Color capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return color printable information
     */
    protected int getCapColor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnColor(iStationIndex);
    }

    /**
     * Returns the Dhigh capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Double height attribute
     */
    protected boolean getCapDhigh(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnDhigh(iStationIndex);
    }

    /**
     * Returns the Dwide capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Double width attribute
     */
    protected boolean getCapDwide(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnDwide(iStationIndex);
    }

    /**
     * Returns the Dhigh Dwide capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return both height ,width attribute
     */
    protected boolean getCapDwideDhigh(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnDwideDhigh(iStationIndex);
    }

    /**
     * Returns the paper empty sensor capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Empty sensor information
     */
    protected boolean getCapEmptySensor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnEmptySensor(iStationIndex);
    }

    /**
     * Returns the italic capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return italic printable information
     */
    protected boolean getCapItalic(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnItalic(iStationIndex);
    }

    /**
     * Returns the NearEndSensor capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return NearEnd sensor information
     */
    protected boolean getCapNearEndSensor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnNearEndSensor(iStationIndex);
    }

    /**
     * Returns whether the selected Station is present.
     *
     * @param iStationIndex Station index.
     * @return Present information
     */
    protected boolean getCapPresent(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnPresent(iStationIndex);
    }

    /**
     * Returns the Underline capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Underline character printable information
     */
    protected boolean getCapUnderline(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnUnderline(iStationIndex);
    }

    /**
     * Returns the BarCode capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Code print capability information for each station
     */
    protected boolean getCapBarCode(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBarCode(iStationIndex);
    }

    /**
     * Returns the Bitmap capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Image print capability information for each station
     */
    protected boolean getCapBitmap(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBitmap(iStationIndex);
    }

    /**
     * Returns the Left90 capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Leftward  printable information
     */
    protected boolean getCapLeft90(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnLeft90(iStationIndex);
    }

    /**
     * Returns the Right90 capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return right printable information
     */
    protected boolean getCapRight90(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnRight90(iStationIndex);
    }

    /**
     * Returns the Rotate180 capability of the selected Station.
     *
     * @param iStationIndex Station index.
     * @return Printability of upside down character
     */
    protected boolean getCapRotate180(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnRotate180(iStationIndex);
    }

    /*
     * Property Get Setting for each API.
     * Here, perform processing unique to the API if it is necessary.
     */
    /**
     * The logical device operates in asynchronous output mode.
     *
     * @return asynchronous output mode
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getAsyncMode() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
    }

    /**
     * The logical device operates in asynchronous output mode.
     *
     * @param bAsyncMode asynchronous output mode
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setAsyncMode(boolean bAsyncMode) throws JposException {
        // Only open is required, so the mode can change before the device is claimed.
        checkOpen();
        ((PrinterCommonProperties) m_objProperties).setAsyncMode(bAsyncMode);
    }

    /**
     * Cartridge state notification setting
     *
     * @return cartridge notify value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getCartridgeNotify() throws JposException {
        checkOpen();
        return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
    }

    /**
     * Set the cartridge state notification. Only allowed while the device is disabled.
     *
     * @param iNotify cartridge notify value (0 or 1)
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setCartridgeNotify(int iNotify) throws JposException {
        this.checkOpen();

        // The notification setting can only change while the device is disabled. This is checked
        // before the value is examined.
        if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled()) {
            throw new JposException(106, 1005, "Enable state.");
        }

        // 0 is always accepted. 1 needs a cartridge sensor on at least one station. Any other
        // value is an illegal parameter. The property is written only after these checks pass.
        switch (iNotify) {
            case 0:
                break;
            case 1:
                // Enabling needs a cartridge sensor on at least one station
                if (0 == getCapJrnCartridgeSensor() &&
                        0 == getCapRecCartridgeSensor() &&
                        0 == getCapSlpCartridgeSensor()) {
                    throw new JposException(106, 1003, "There is no function.");
                }
                break;
            default:
                throw new JposException(106, 1004, "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCartridgeNotify(iNotify);

    }

    /**
     * Current print character set
     *
     * @return character set
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getCharacterSet() throws JposException {

        // Reading the current set needs the device claimed and enabled, while getCharacterSetList
        // needs only an open device.
        checkOpenClaimEnable();

        return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
    }

    /**
     * Change the current print character set.
     * The value must be one of the character sets shown by getCharacterSetList().
     *
     * @param iCharacterSet character set
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setCharacterSet(int iCharacterSet) throws JposException {

        checkOpenClaimEnable();

        // [CharacterSetBlank to Normal]
        // Decide whether need restore its Character_table when setCharacterSet() called.
        boolean bBlankToNormal = false;
        // Read the old set before the store below overwrites it. Both 254 and 255 count as Unicode
        // mode, so leaving either one for a normal set must restore the character table
        // afterwards.
        if (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet() ||
                254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()) {
            bBlankToNormal = true;
        }

        // Check that iCharacterSet is in the character set list.
        String strCharacterSetList = this.getCharacterSetList();
        // The list is the comma-joined output of getCharacterSetList, so each entry is parsed back
        // to an int after trimming. Only an exact match passes: 20 against "10,20" passes, and 30
        // is rejected as an illegal parameter before anything is stored.
        String[] astrCharacterSet = strCharacterSetList.split(",");
        boolean bFindCharacter = false;
        for (int i = 0; i < astrCharacterSet.length; i++) {
            if (Integer.parseInt(astrCharacterSet[i].trim()) == iCharacterSet) {
                bFindCharacter = true;
                break;
            }
        }
        if (!bFindCharacter) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // Set parameter
        ((PrinterCommonProperties) m_objProperties).setCharacterSet(iCharacterSet);

        // The property is stored before the printer setting is touched, and bBlankToNormal still
        // reflects the previous set.
        switch (iCharacterSet) {
            case 254:
            // A move between 254 and 255 also takes this branch. The table is set for the new
            // Unicode set and is not restored to 65535 first.
            case 255: // Unicode mode
                // Change exclusive M/N information and restore its initial data
                m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                break;
            default:
                // [CharacterSetBlank to Normal]
                // Restore the Character table if it is changed to other than Unicode mode
                if (bBlankToNormal) {
                    // Reached only when the previous set was 254 or 255. A change from one normal
                    // set to another leaves the character table untouched.
                    m_objPrinterSetting.setCharacterTableForUnicode(65535);
                }
                break;
        }
    }

    /**
     * Character codes supported for the device
     *
     * @return character code
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getCharacterSetList() throws JposException {
        checkOpen();

        // Retrieving properties
        int[] aiCharacterSetList = ((PrinterCommonProperties) m_objProperties).getCharacterSetList();

        // Convert property to String
        return convertListProperty(aiCharacterSetList, false);
    }

    /**
     * Convert properties of array to string
     *
     * @param aiListProperty Printer property integer array
     * @param bRotateList {@code true}:convert printer rotation constant in text format, otherwise {@code false}:use as is as int
     * @return Printer property string list
     */
    protected String convertListProperty(int[] aiListProperty, boolean bRotateList) {
        // Convert property to String
        StringBuffer objBuffer = new StringBuffer();
        // A comma goes before every entry except the first, so an empty array gives "".
        for (int i = 0; i < aiListProperty.length; i++) {
            if (objBuffer.length() > 0) {
                objBuffer.append(",");
            }
            // Rotation mode maps 1 to "0", 257 to "R90", 258 to "L90" and 259 to "180". For
            // example {1, 259} gives "0,180". Any other value adds an empty entry, but its comma
            // is still written.
            if (bRotateList) {
                String strTempValue = "";
                switch (aiListProperty[i]) {
                    case 1:
                        strTempValue = "0";
                        break;
                    case 257:
                        strTempValue = "R90";
                        break;
                    case 258:
                        strTempValue = "L90";
                        break;
                    case 259:
                        strTempValue = "180";
                        break;
                }
                objBuffer.append(strTempValue);
            } else {
                // Plain mode writes the ints in decimal, so {10, 20} gives "10,20".
                objBuffer.append(aiListProperty[i]);
            }
        }

        return objBuffer.toString();
    }

    /**
     * Cover condition.
     *
     * @return {@code true}: cover is open, {@code false}: cover is closed
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getCoverOpen() throws JposException {
        this.checkOpenClaimEnable();

        return ((PrinterCommonProperties) m_objProperties).getCoverOpen();

    }

    /**
     * Printer error condition
     *
     * @return Error condition
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getErrorLevel() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorLevel();
    }

    /**
     * The station where most recent error occurs
     *
     * @return Station ID where the error occurred
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getErrorStation() throws JposException {
        // Retrieving properties
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorStation();
    }


    /**
     * The description string of latest error
     *
     * @return Error description
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getErrorString() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getErrorString();
    }

    /**
     * The output request waiting status
     *
     * @return FlagWhenIdle value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getFlagWhenIdle() throws JposException {
        // Retrieving properties
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getFlagWhenIdle();
    }

    /**
     * The output request waiting status
     *
     * @param bFlagWhenIdle FlagWhenIdle value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setFlagWhenIdle(boolean bFlagWhenIdle) throws JposException {
        // Property change
        this.checkOpen();
        // An unchanged value returns here, so the idle event fires only when the flag actually
        // changes. getFlagWhenIdle repeats the open check.
        if (getFlagWhenIdle() == bFlagWhenIdle) {
            return;
        }

        // Setting properties
        ((PrinterCommonProperties) m_objProperties).setFlagWhenIdle(bFlagWhenIdle);

        // Firing Idle event
        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * Font type face list supported for the device
     *
     * @return Font Type face list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getFontTypefaceList() throws JposException {
        // UnitCheck
        this.checkOpen();

        StringBuffer objBuffer = new StringBuffer();
        String[] astrFonttypefaceName =
                ((PrinterCommonProperties) m_objProperties).getFontTypefaceList();

        // A comma goes before each non-null, non-empty entry after the first, so empty entries add
        // nothing. For example {"A", "", "B"} gives "A,B".
        for (int iCount = 0; iCount < astrFonttypefaceName.length; iCount++) {
            // Insert a comma except for first item.
            if ((iCount >= 1) &&
                    (null != astrFonttypefaceName[iCount]) && (!astrFonttypefaceName[iCount].equals(""))) {
                objBuffer.append(",");
            }
            objBuffer.append(astrFonttypefaceName[iCount]);
        }

        return objBuffer.toString();
    }

    /*
     * Each API property get setting
     * Here, implement common processing for each station.
     */
    /**
     * Current cartridge condition of the journal station
     *
     * @return Cartridge state
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnCartridgeState() throws JposException {
        // Needs only open and claim, not enable, and does no station check before reading index 2.
        checkOpenClaim();
        return getCartridgeState(2);
    }

    /**
     * Current cartridge of the journal station
     *
     * @return Current cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnCurrentCartridge() throws JposException {
        checkOpenClaimEnable();

        // The station must exist before its cartridge is read. Otherwise confirmStation throws and
        // the getter is never reached.
        confirmStation(2);

        return getCurrentCartridge(2);
    }

    /**
     * Set the current cartridge of the journal station
     *
     * @param iCartridge Cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable();

        // Confirm Capability(station).
        confirmStation(2);

        // The open, claim and enable check and the station check both run before the value is
        // handed to setCurrentCartridge.
        setCurrentCartridge(2, iCartridge);
    }

    /**
     * Paper out condition of journal side station
     *
     * @return true:Paper exhaustion
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getJrnEmpty() throws JposException {
        checkOpenClaimEnable();

        confirmStation(2);

        return getEmpty(2);
    }

    /**
     * The high-quality printing mode of the journal station
     *
     * @return High Quality mode
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getJrnLetterQuality() throws JposException {
        checkOpenClaimEnable();
        confirmStation(2);

        return getLetterQuality(2);
    }

    /**
     * Set the journal station print mode
     *
     * @param bJrnLetterQuality High Quality mode
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnLetterQuality(boolean bJrnLetterQuality) throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        setLetterQuality(2, bJrnLetterQuality);
    }

    /**
     * The current number of text columns in the journal station
     *
     * @return number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnLineChars() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        return getLineChars(2);
    }

    /**
     * Set the current number of text columns in the journal station
     *
     * @param iJrnLineChars number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnLineChars(int iJrnLineChars) throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        setLineChars(2, iJrnLineChars);
    }

    /**
     * The text column numbers of the journal station
     *
     * @return Line chars list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getJrnLineCharsList() throws JposException {
        // List getters need only an open device, not claim or enable, but still check that the
        // station exists.
        checkOpen();
        confirmStation(2);

        return getLineCharsList(2);
    }

    /**
     * Print height 1 lines of the journal station
     *
     * @return Line height in MapMode units
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnLineHeight() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);
        // The station keeps the height in dots. It is converted to MapMode units with the
        // journal's vertical DPI on every read, so a later MapMode change shows up here without
        // the stored value changing.
        int iLineHeight = getLineHeight(2);
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(2));
        return iLineHeight;
    }

    /**
     * Set the print height 1 line of the journal station
     *
     * @param iJrnLineHeight Height per line
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnLineHeight(int iJrnLineHeight) throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        // Convert MapMode unit to dot unit
        int iMapLineHeight = UnitConversion.convertMapToDot(iJrnLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(2));

        // The value handed on is in dots, converted with the current MapMode and the journal's
        // vertical DPI.
        setLineHeight(2, iMapLineHeight);
    }

    /**
     * The space between lines of the journal station
     *
     * @return Line spacing in MapMode units
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnLineSpacing() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);
        // Spacing is kept in dots and converted on each read, like the line height.
        int iLineSpacing = getLineSpacing(2);
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(2));

        return iLineSpacing;
    }

    /**
     * Set the space between lines of the journal station
     *
     * @param iJrnLineSpacing Line spacing
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setJrnLineSpacing(int iJrnLineSpacing) throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        // Convert MapMode unit to dot unit
        int iMapLineSpacing = UnitConversion.convertMapToDot(iJrnLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(2));

        // The journal setters recompute no derived values after storing.
        setLineSpacing(2, iMapLineSpacing);
    }

    /**
     * Printing Width of journal station
     *
     * @return width value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getJrnLineWidth() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);
        // No MapMode conversion happens in this method, unlike the height and spacing getters.
        int iLineWidth = getLineWidth(2, true);

        return iLineWidth;
    }

    /**
     * The state of paper nearend of journal station
     *
     * @return true:Near end
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getJrnNearEnd() throws JposException {
        this.checkOpenClaimEnable();
        confirmStation(2);

        return getNearEnd(2);
    }

    /**
     * Returns the Code Mapping Mode
     *
     * @return conversion mapping
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getMapCharacterSet() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getMapCharacterSet();
    }

    /**
     * Sets the Code Mapping Mode. Fails if the device has no mapping capability.
     *
     * @param bMapCharacterSet conversion mapping
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setMapCharacterSet(boolean bMapCharacterSet) throws JposException {
        // Check Condition
        this.checkOpen();

        // The capability is required even to set false.
        if (!getCapMapCharacterSet()) {
            throw new JposException(106, 1003,
                    "There is no function.");
        }

        // Setting properties
        ((PrinterCommonProperties) m_objProperties).setMapCharacterSet(bMapCharacterSet);
    }

    /**
     * Indicates the length of the logical unit
     *
     * @return Unit of length
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getMapMode() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getMapMode();
    }

    /**
     * Sets the length of the logical unit (1 to 4).
     *
     * @param iMapMode Unit of length
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setMapMode(int iMapMode) throws JposException {
        this.checkOpen();

        // Values outside 1 to 4 are rejected before anything is stored. Heights and spacings stay
        // in dots, so nothing is converted here, and the getters use the new mode on their next
        // read.
        switch (iMapMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                ((PrinterCommonProperties) m_objProperties).setMapMode(iMapMode);
                break;
            default:
                throw new JposException(106, 1004,
                        "Parameter is illegal.");
        }
    }

    /**
     * Receipt station
     * List of rotate values for barcode printing
     * Made of value of "0","R90","L90","180", separated by ",".
     *
     * @return rotation list
     * @throws JposException
     *             JposException class and its subclasses
     */
    public String getRecBarCodeRotationList() throws JposException {

        checkOpen();

        // The receipt station must exist. The list is converted with rotation names, not raw
        // codes.
        confirmStation(0);

        // Convert property to String
        int[] aiBarCodeList = getBarCodeRotationList(0);

        // A list of rotations that can be applied at the receipt station for bar code printing
        return convertListProperty(aiBarCodeList, true);
    }

    /**
     * Receipt station
     * List of rotate values for Bitmap printing
     * Made of value of "0","R90","L90","180", separated by ",".
     *
     * @return rotation list
     * @throws JposException
     *             JposException class and its subclasses
     */
    public String getRecBitmapRotationList() throws JposException {

        checkOpen();

        confirmStation(0);

        // Convert property to String
        int[] aiBitmapList = getBitmapRotationList(0);

        // Return Bitmap list
        return convertListProperty(aiBitmapList, true);
    }

    /**
     * The current cartridge condition of receipt station
     *
     * @return Cartridge state
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecCartridgeState() throws JposException {
        // Needs only open and claim. No station check is done before reading index 0.
        checkOpenClaim();

        return getCartridgeState(0);
    }

    /**
     * Current cartridge of the receipt station
     *
     * @return Current cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecCurrentCartridge() throws JposException {
        checkOpenClaimEnable();


        confirmStation(0);

        return getCurrentCartridge(0);
    }

    /**
     * Set the current cartridge of the receipt station
     *
     * @param iCartridge Cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        setCurrentCartridge(0, iCartridge);
    }

    /**
     * The paper condition of the device at the receipt station
     *
     * @return true:Paper exhaustion
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getRecEmpty() throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        return getEmpty(0);
    }

    /**
     * The high-quality printing mode of the receipt station
     *
     * @return true:High print quality
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getRecLetterQuality() throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        return getLetterQuality(0);
    }

    /**
     * Set the receipt station print mode
     *
     * @param bRecLetterQuality true:High print quality
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecLetterQuality(boolean bRecLetterQuality) throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        setLetterQuality(0, bRecLetterQuality);
    }

    /**
     * The current number of text columns in the receipt station
     *
     * @return number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineChars() throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        return getLineChars(0);
    }

    /**
     * Set the current number of text columns in the receipt station
     *
     * @param iRecLineChars number of text columns
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecLineChars(int iRecLineChars) throws JposException {
        checkOpenClaimEnable();

        confirmStation(0);

        // Line chars is stored before SidewaysMaxChars and SidewaysMaxLines are recomputed for the
        // receipt.
        setLineChars(0, iRecLineChars);

        // Update SidewaysMaxChars/Lines
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);

    }

    /**
     * The text column numbers of the receipt station
     *
     * @return Line chars list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getRecLineCharsList() throws JposException {
        checkOpen();

        confirmStation(0);
        return getLineCharsList(0);
    }

    /**
     * Print height 1 lines of the receipt station
     *
     * @return Line height in MapMode units
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineHeight() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);
        // Converted from dots with the receipt station's own vertical DPI, not the journal's.
        int iLineHeight = getLineHeight(0);

        // Convert Dot unit to MapMode unit
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(0));
        return iLineHeight;
    }

    /**
     * Set the print height 1 line of the receipt station
     *
     * @param iRecLineHeight Height per line
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecLineHeight(int iRecLineHeight) throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // Convert MapMode unit to dot unit
        int iMapLineHeight = UnitConversion.convertMapToDot(iRecLineHeight,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(0));

        // Stored in dots. Unlike setRecLineSpacing, nothing derived is recomputed here.
        setLineHeight(0, iMapLineHeight);
    }

    /**
     * The line spacing of the receipt station
     *
     * @return Line spacing in MapMode units
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineSpacing() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);
        // Kept in dots and converted with the receipt's vertical DPI on every read.
        int iLineSpacing = getLineSpacing(0);

        // Convert Dot unit to MapMode unit
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(0));

        return iLineSpacing;
    }

    /**
     * Set the line spacing of the receipt station
     *
     * @param iRecLineSpacing Line spacing
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRecLineSpacing(int iRecLineSpacing) throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // Convert MapMode unit to dot unit
        int iMapLineSpacing = UnitConversion.convertMapToDot(iRecLineSpacing,
                ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(0));

        // The new spacing is stored first, and only then are RecLinesToPaperCut and the receipt's
        // SidewaysMaxLines recomputed. Moving these calls above this line would run them before
        // the change.
        setLineSpacing(0, iMapLineSpacing);

        // Update RecLinesToPaperCut.
        updateRecLinesToPaperCut();

        // Update SidewaysMaxLines.
        updateSidewaysMaxLines(0);
    }

    /**
     * Paper cutting position of receipt station
     *
     * @return Number of lines to the paper cut position
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLinesToPaperCut() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // This count is recomputed by setRecLineSpacing and returned here without MapMode
        // conversion.
        return ((PrinterCommonProperties) m_objProperties).getRecLinesToPaperCut();
    }

    /**
     * The Width of receipt station
     *
     * @return width value
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecLineWidth() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);
        int iLineWidth = getLineWidth(0, true);

        return iLineWidth;
    }

    /**
     * The paper condition of the receipt station
     *
     * @return true:Paper nearend
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getRecNearEnd() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        return getNearEnd(0);
    }

    /**
     * Maximum number of characters in sideways printing on the receipt station
     *
     * @return Maximum characters per line when printed sideways
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // Recomputed whenever the receipt line chars change.
        return getSidewaysMaxChars(0);
    }

    /**
     * Maximum number of lines in sideways printing on the receipt station
     *
     * @return Maximum lines when printed sideways
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRecSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();
        confirmStation(0);

        // Recomputed whenever the receipt line chars or line spacing change.
        return getSidewaysMaxLines(0);
    }

    /**
     * Rotation code for rotation operation
     *
     * @return Rotate code which is set for the current rotating operation
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getRotateSpecial() throws JposException {
        this.checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
    }

    /**
     * Set the Rotation code. The rotation must appear in the receipt
     * bar code rotation list.
     *
     * @param iRotateSpecial Rotation code
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setRotateSpecial(int iRotateSpecial) throws JposException {
        // UnitCheck
        this.checkOpen();

        boolean bError = false;

        // The list is fetched before the value is checked. A missing receipt station therefore
        // throws from confirmStation inside getRecBarCodeRotationList, whatever value was passed.
        String strBarCodeRotationList = getRecBarCodeRotationList();

        switch (iRotateSpecial) {
            // 1 is the unrotated value, listed as "0" by convertListProperty, so it needs no list
            // entry. The empty-list check below still rejects it.
            case 1:
                break;
            case 257:
                // This is a substring search on the converted list. 257, 258 and 259 pass only if
                // convertListProperty wrote "R90", "L90" or "180" for the receipt bar code list.
                if (-1 == strBarCodeRotationList.indexOf("R90")) {
                    bError = true;
                }
                break;
            case 258:
                if (-1 == strBarCodeRotationList.indexOf("L90")) {
                    bError = true;
                }
                break;
            case 259:
                if (-1 == strBarCodeRotationList.indexOf("180")) {
                    bError = true;
                }
                break;
            default:
                bError = true;
                break;
        }

        // An empty receipt bar code rotation list rejects every value, including 1.
        if (strBarCodeRotationList.equals("")) {
            bError = true;
        }

        // Every rejection, an unknown code included, is reported as a missing function, not as an
        // illegal parameter.
        if (bError) {
            throw new JposException(106, 1003,
                    "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setRotateSpecial(iRotateSpecial);
    }

    /**
     * Slip station
     * List of rotate values for barcode printing
     * made of value of "0","R90","L90","180", separated by ",".
     *
     * @return Rotation list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getSlpBarCodeRotationList() throws JposException {
        this.checkOpen();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // The capability check always targets station 1. The data index used afterwards is the
        // station held in SlipSelection, which is read before the check.
        confirmStation(1);

        // Convert property to String
        int[] aiBarCodeList = getBarCodeRotationList(iSlipSelection);

        // Return BarCode list
        return convertListProperty(aiBarCodeList, true);
    }

    /**
     * Slip station
     * List of rotate values for Bitmap printing
     * Made of value of "0","R90","L90","180", separated by ",".
     *
     * @return Rotation list
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getSlpBitmapRotationList() throws JposException {
        this.checkOpen();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Convert property to String
        int[] aiBitmapList = getBitmapRotationList(iSlipSelection);

        // Return BitmapList
        return convertListProperty(aiBitmapList, true);
    }

    /**
     * The current cartridge condition of slip station
     *
     * @return Cartridge state
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getSlpCartridgeState() throws JposException {
        checkOpenClaim();

        // This uses index 1 directly, not SlipSelection, and does no station check.
        return getCartridgeState(1);
    }

    /**
     * Current cartridge of the slip station
     *
     * @return Current cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getSlpCurrentCartridge() throws JposException {
        this.checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // As in the other slip accessors, the check targets station 1 and the value comes from the
        // SlipSelection index.
        confirmStation(1);

        return getCurrentCartridge(iSlipSelection);
    }

    /**
     * Set the current cartridge of the slip station
     *
     * @param iCartridge Cartridge
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setSlpCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setCurrentCartridge(iSlipSelection, iCartridge);
    }

    /**
     * Paper out condition of slip station
     *
     * @return false:Paper supplied/true:Paper exhaustion
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getSlpEmpty() throws JposException {
        this.checkOpenClaimEnable();

        confirmStation(1);

        // This uses index 1 directly, not SlipSelection.
        return getEmpty(1);
    }

    /**
     * High quality printing mode of slip station
     *
     * @return Letter Quality
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public boolean getSlpLetterQuality() throws JposException {
        this.checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLetterQuality(iSlipSelection);
    }

    /**
     * Set the Slip station print mode
     *
     * @param bSlpLetterQuality Letter Quality
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setSlpLetterQuality(boolean bSlpLetterQuality) throws JposException {
        checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setLetterQuality(iSlipSelection, bSlpLetterQuality);
    }

    /**
     * Current number of columns for printing characters on the Slip station
     *
     * @return Line text length(count)
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public int getSlpLineChars() throws JposException {
        checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineChars(iSlipSelection);
    }

    /**
     * Set the current number of columns for printing characters on the Slip station
     *
     * @param iSlpLineChars Line text length(count)
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public void setSlpLineChars(int iSlpLineChars) throws JposException {
        checkOpenClaimEnable();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Stored for the SlipSelection index, and the sideways values are recomputed for that same
        // index.
        setLineChars(iSlipSelection, iSlpLineChars);

        // Update SidewaysMaxChars/Lines
        updateSidewaysMaxChars(iSlipSelection);
        updateSidewaysMaxLines(iSlipSelection);
    }

    /**
     * Line chars list of slip station
     *
     * @return List of line text length(count)
     * @throws JposException when a class that inherits {@code JposException} occurs
     */
    public String getSlpLineCharsList() throws JposException {
        checkOpen();

        // Slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineCharsList(iSlipSelection);
    }

}
