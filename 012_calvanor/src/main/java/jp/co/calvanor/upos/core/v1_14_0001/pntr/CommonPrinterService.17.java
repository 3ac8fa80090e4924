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
 * Abstract base for the printer services. It turns the station-specific JavaPOS properties into
 * indexed calls on one shared property object: receipt methods use station index 0, slip 1 and
 * journal 2. Every property access casts m_objProperties to PrinterCommonProperties, so that field
 * must hold one before any method here runs.
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService
                                                                           , PrinterResponseListener
                                                                           , PrinterInitializeListener
                                                                           , StateListener
                                                                           , POSPrinterService114
                                                                           , BaseNotifyFirmProcess
                                                                           , BaseFirmEventListener {

    /**
     * Null until a subclass assigns it. setCharacterSet calls it without a null check, so it must
     * be set before the device is enabled.
     */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /**
     * Null until a subclass assigns it. It supplies the vertical DPI for every line height and
     * spacing conversion, so those getters and setters need it assigned first.
     */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /**
     * These capability helpers take a station index, so shared code can query one capability for
     * any station without a per-station getter.
     */
    protected boolean getCapItalic(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnItalic(iStationIndex);
    }

    protected boolean getCapNearEndSensor(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnNearEndSensor(iStationIndex);
    }

    protected boolean getCapPresent(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnPresent(iStationIndex);
    }

    protected boolean getCapUnderline(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnUnderline(iStationIndex);
    }

    protected boolean getCapBarCode(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBarCode(iStationIndex);
    }

    protected boolean getCapBitmap(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnBitmap(iStationIndex);
    }

    protected boolean getCapLeft90(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnLeft90(iStationIndex);
    }

    protected boolean getCapRight90(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnRight90(iStationIndex);
    }

    protected boolean getCapRotate180(int iStationIndex) {
        return ((PrinterCommonProperties) m_objProperties).getCapStnRotate180(iStationIndex);
    }

//##################################################
//               Printer property
//##################################################

    public boolean getAsyncMode() throws JposException {
        checkOpen();	// JPOS_E_CLOSED
        return ((PrinterCommonProperties) m_objProperties).getAsyncMode();
    }

    public void setAsyncMode(boolean bAsyncMode) throws JposException {
        checkOpen();    // JPOS_E_CLOSED
        ((PrinterCommonProperties) m_objProperties).setAsyncMode(bAsyncMode);
    }

    /**
     * Obtains flag whether or not to fire StatusUpdateEvent when cartridge is removed.<br>
     * <br>
     * When the process is successful; The property setting values obtained from the CommonProperties
     *   class is returned.<br>
     * <br>
     * When closed; The exception "JPOS_E_CLOSED" is returned.<br>
     * <br>
     * @return Flag whether or not to fire StatusUpdateEvent when cartridge is removed
     * @throws JposException When closed: JPOS_E_CLOSED
     */
    public int getCartridgeNotify() throws JposException {
        checkOpen();   // JPOS_E_CLOSED
        return ((PrinterCommonProperties) m_objProperties).getCartridgeNotify();
    }

    /**
     * Sets flag whether or not to fire StatusUpdateEvent when cartridge is removed.<br>
     * <br>
     * When the process is successful; The property setting values obtained from the CommonProperties
     *   class is set.<br>
     * <br>
     * When closed; The exception "JPOS_E_CLOSED" is returned.<br>
     * When enabled; The exception "JPOS_E_ILLEGAL" is returned.<br>
     * When a value of the parameter is outside of the supported range; The exception "JPOS_E_ILLEGAL" is
     *   returned.<br>
     * When there is no cartridge sensor in all stations; The exception "JPOS_E_ILLEGAL" is returned.<br>
     * <br>
     * @param  iNotify Flag whether or not to fire StatusUpdateEvent when cartridge is removed
     * @throws JposException When closed: JPOS_E_CLOSED<br>
     *                       When enabled: JPOS_E_ILLEGAL<br>
     *                       When a value of the parameter is outside of the supported range: JPOS_E_ILLEGAL<br>
     *                       When there is no cartridge sensor in all stations: JPOS_E_ILLEGAL
     */
    public void setCartridgeNotify(int iNotify) throws JposException {
        checkOpen();  // JPOS_E_CLOSED
        // The enabled check comes before the value check, so an enabled device rejects even a
        // valid value. All errors here use 106, the JavaPOS JPOS_E_ILLEGAL code.
        if (((PrinterCommonProperties) m_objProperties).getDeviceEnabled()) {
            throw new JposException(106, 1005, "Enable state.");
        }

        // Only 0 and 1 are accepted. 1 also needs a nonzero cartridge sensor capability on at
        // least one station; 0 is always allowed.
        switch (iNotify) {
            case 0:
                break;
            case 1:
                // when there is no cartridge sensor in all stations;
                if ((getCapJrnCartridgeSensor() == 0)
                    && (getCapRecCartridgeSensor() == 0)
                    && (getCapSlpCartridgeSensor() == 0)) {
                    throw new JposException(106, 1003, "There is no function.");
                }
                break;
            default:
                throw new JposException(106, 1004, "Parameter is illegal.");
        }

        ((PrinterCommonProperties) m_objProperties).setCartridgeNotify(iNotify);
    }

    public int getCharacterSet() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        return ((PrinterCommonProperties) m_objProperties).getCharacterSet();
    }

    public void setCharacterSet(int iCharacterSet) throws JposException {
        checkOpenClaimEnable();  // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        // If the current character set is either 255 or 254, the printer setting has to be
        //   reset to normal when switching to another character set.
        boolean bBlankToNormal = false;
        // This reads the old character set before setCharacterSet overwrites it. Moving this check
        // below the store would always see the new value, and the reset to 65535 would never
        // happen.
        if (255 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()) {
            bBlankToNormal = true;
        } else if (254 == ((PrinterCommonProperties) m_objProperties).getCharacterSet()) {
            bBlankToNormal = true;
        }

        // CharacterSets
        String strCharacterSetList = getCharacterSetList();  // JPOS_E_CLOSED
        // The list comes back comma separated, for example "437,850", so each trimmed entry is
        // parsed and compared. A value not in the list is rejected before anything is stored.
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

        ((PrinterCommonProperties) m_objProperties).setCharacterSet(iCharacterSet);

        // If character set is either 255 or 254, set the printer setting either Unicode normal
        //   or ASB mode.
        switch (iCharacterSet) {
            case 254:
            case 255:
                m_objPrinterSetting.setCharacterTableForUnicode(iCharacterSet);
                m_objPrinterSetting.setKanjiModeForUnicode(-1);
                break;
            default:
                if (bBlankToNormal) {
                    m_objPrinterSetting.setCharacterTableForUnicode(65535);
                }
        }

    }

    /**
     * Acquires a list of printable character sets.<br>
     * <br>
     * When the process is successful; A list of printable character sets obtained from the
     *   CommonProperties class is acquired.<br>
     * <br>
     * When closed; The exception "JPOS_E_CLOSED" is returned.<br>
     * <br>
     * @return A list of printable character sets
     * @throws JposException When closed: JPOS_E_CLOSED
     */
    public String getCharacterSetList() throws JposException {
        checkOpen();  // JPOS_E_CLOSED
        int[] aiCharacterSetList = ((PrinterCommonProperties) m_objProperties).getCharacterSetList();
        return convertListProperty(aiCharacterSetList, false);
    }

    /**
     * This joins the entries with commas and puts none before the first entry. For example {437,
     * 850} gives "437,850", and an empty array gives "".
     */
    protected String convertListProperty(int[] aiListProperty, boolean bRotateList) {
        StringBuffer objBuffer = new StringBuffer();
        for (int i = 0; i < aiListProperty.length; i++) {
            if (objBuffer.length() > 0) {
                objBuffer.append(",");
            }

            // In rotation mode, 1, 257, 258 and 259 become "0", "R90", "L90" and "180". Any other
            // value adds an empty entry but keeps its comma, so {1, 5, 257} gives "0,,R90".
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
                default:
                }
                objBuffer.append(strTempValue);
            } else {
                objBuffer.append(aiListProperty[i]);
            }
        }
        return objBuffer.toString();
    }

    public boolean getCoverOpen() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        return ((PrinterCommonProperties) m_objProperties).getCoverOpen();

    }

    public int getErrorLevel() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getErrorLevel();
    }

    public int getErrorStation() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getErrorStation();
    }

    public String getErrorString() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getErrorString();
    }

    public boolean getFlagWhenIdle() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getFlagWhenIdle();
    }

    public void setFlagWhenIdle(boolean bFlagWhenIdle) throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // Returning early when the value is unchanged means the FlagWhenIdle event fires only on a
        // real change. The property is stored before the event fires, so handlers read the new
        // value.
        if (getFlagWhenIdle() == bFlagWhenIdle) {
            return;
        }

        ((PrinterCommonProperties) m_objProperties).setFlagWhenIdle(bFlagWhenIdle);

        fireFlagWhenIdleEvent(bFlagWhenIdle);
    }

    /**
     * Acquires a list of usable font type names.<br>
     * <br>
     * When the process is successful; Font type name acquired on device open is acquired.<br>
     * <br>
     * When closed; "JPOS_E_CLOSED" is returned.<br>
     * <br>
     * @return The list of usable font type names
     * @throws JposException When closed: JPOS_E_CLOSED
     */
    public String getFontTypefaceList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        StringBuffer objBuffer = new StringBuffer();
        String[] astrFonttypefaceName = ((PrinterCommonProperties) m_objProperties).getFontTypefaceList();
        for (int iCount = 0; iCount < astrFonttypefaceName.length; iCount++) {
            // A comma is added only before a non-null, non-empty entry after the first, so empty
            // names leave no extra separators. For example {"A", "", "B"} gives "A,B".
            if (!(0 > iCount - 1 || null == astrFonttypefaceName[iCount] || astrFonttypefaceName[iCount].equals(""))) {
                objBuffer.append(",");
            }
            objBuffer.append(astrFonttypefaceName[iCount]);
        }

        return objBuffer.toString();
    }

//##################################################
//               Printer property
//##################################################

//##################################################
//               Journal property
//##################################################

    public int getJrnCartridgeState() throws JposException {
        // Cartridge state needs only open and claimed, not enabled, and it does not call
        // confirmStation, unlike the other journal getters.
        checkOpenClaim(); // JPOS_E_CLOSED, JPOS_E_CLAIMED
        return getCartridgeState(2);
    }

    public int getJrnCurrentCartridge() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        // confirmStation runs after the open, claim and enable checks, so a closed or disabled
        // device reports that error before a missing station does.
        confirmStation(2); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getCurrentCartridge(2);
    }

    public void setJrnCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(2); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        setCurrentCartridge(2, iCartridge);
    }

    public boolean getJrnEmpty() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(2); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getEmpty(2);
    }

    public boolean getJrnLetterQuality() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLetterQuality(2);
    }

    public void setJrnLetterQuality(boolean bJrnLetterQuality) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        setLetterQuality(2, bJrnLetterQuality);
    }

    public int getJrnLineChars() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineChars(2);
    }

    public void setJrnLineChars(int iJrnLineChars) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        setLineChars(2, iJrnLineChars);
    }

    /**
     * The list needs only an open device, so it can be read before claim or enable.
     */
    public String getJrnLineCharsList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineCharsList(2);
    }

    public int getJrnLineHeight() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Line height is kept in dots. Here it is converted to the current MapMode using the
        // journal's vertical DPI, and the setter converts the other way before storing.
        int iLineHeight = getLineHeight(2);
        // Convert height unit (dot -> logical unit)
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                                                     ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                     m_objCapStruct.getPrintDpiY(2));
        return iLineHeight;
    }

    public void setJrnLineHeight(int iJrnLineHeight) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit -> dot)
        int iMapLineHeight = UnitConversion.convertMapToDot(iJrnLineHeight,
                                                            ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                            m_objCapStruct.getPrintDpiY(2));
        setLineHeight(2, iMapLineHeight);
    }

    public int getJrnLineSpacing() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineSpacing = getLineSpacing(2);
        // Convert height unit (dot -> logical unit)
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                                                      ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                      m_objCapStruct.getPrintDpiY(2));
        return iLineSpacing;
    }

    public void setJrnLineSpacing(int iJrnLineSpacing) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit -> dot)
        int iMapLineSpacing = UnitConversion.convertMapToDot(iJrnLineSpacing,
                                                             ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                             m_objCapStruct.getPrintDpiY(2));
        setLineSpacing(2, iMapLineSpacing);
    }

    public int getJrnLineWidth() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineWidth = getLineWidth(2, true);
        return iLineWidth;
    }

    public boolean getJrnNearEnd() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(2);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getNearEnd(2);
    }

//##################################################
//
//  Purpose  : Obtain character correspondence
//             switching setting
//  Operation: Property is independent of device
//             Get original character response
//             switching setting
//  Parameter: None
//  Return   : CommonProperties.getMapCharacterSet
//
//##################################################
    public boolean getMapCharacterSet() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // The processing is carried out by CommonProperties
        return ((PrinterCommonProperties) m_objProperties).getMapCharacterSet();
    }

//##################################################
//
//  Purpose  : Character correspondence switching setting
//  Operation: If CapMapCharacterSet is false (unsupported)
//             an error is thrown, otherwise the
//             property is set
//  Parameter: Character correspondence switching settings
//  Return   : JPOS_E_CLOSED              device was closed
//             JPOS_E_ILLEGAL             not supported
//
//##################################################
    public void setMapCharacterSet(boolean bMapCharacterSet) throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // Both true and false are rejected when mapping is not supported, so even turning it off
        // fails on such a device.
        if (getCapMapCharacterSet() == false) {
            // printer doesn't support character set mapping
            throw new JposException(106, 1003, "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setMapCharacterSet(bMapCharacterSet);
    }

    public int getMapMode() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        return ((PrinterCommonProperties) m_objProperties).getMapMode();
    }

    public void setMapMode(int iMapMode) throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // Map mode
        switch (iMapMode) {
            case 1:
            case 2:
            case 3:
            case 4:
                ((PrinterCommonProperties) m_objProperties).setMapMode(iMapMode);
                break;
            default:
                throw new JposException(106, 1004, "Parameter is illegal.");
        }
    }

//##################################################
//               Journal property
//##################################################

//##################################################
//               Receipt property
//##################################################

    public String getRecBarCodeRotationList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int[] aiBarCodeList = getBarCodeRotationList(0);
        return convertListProperty(aiBarCodeList, true);
    }

    public String getRecBitmapRotationList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int[] aiBitmapList = getBitmapRotationList(0);
        return convertListProperty(aiBitmapList, true);
    }

    public int getRecCartridgeState() throws JposException {
        checkOpenClaim(); // JPOS_E_CLOSED, JPOS_E_CLAIMED
        return getCartridgeState(0);
    }

    public int getRecCurrentCartridge() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(0); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getCurrentCartridge(0);
    }

    public void setRecCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(0); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        setCurrentCartridge(0, iCartridge);
    }

    public boolean getRecEmpty() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(0); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getEmpty(0);
    }

//##################################################
//  Purpose  : Receipt letter Quality setting
//
//  Parameter: Letter Quality TRUE/FALSE
//  Return   : JPOS_E_DISABLED            device was disabled
//             JPOS_E_CLOSED              device was closed
//             JPOS_E_CLAIMED             device was claimed
//
//##################################################

    public boolean getRecLetterQuality() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLetterQuality(0);
    }

    public void setRecLetterQuality(boolean bRecLetterQuality) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        setLetterQuality(0, bRecLetterQuality);
    }

//##################################################
//  Purpose  : Action executed on setRecLineChars
//
//  Operation: 1.Property update(LineChars)
//             2.Sideways maximum values update
//
//  Parameter: LineChars
//  Return   : JPOS_E_CLOSED
//
//##################################################
    public void setRecLineChars(int iRecLineChars) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Line chars is stored first, so the two sideways updates below compute from the new
        // value.
        setLineChars(0, iRecLineChars);

        // Keep the sideways maximum values of the Receipt station in step with the new line chars.
        updateSidewaysMaxChars(0);
        updateSidewaysMaxLines(0);
    }

//##################################################
//
//  Purpose  : Acquisition of CapRecLineCharList corresponding
//             to the setting characteristics of LineCharProperty
//  Operation: Operation is independent of device
//             ErrorCheck synchronously
//             CapRecLineCharList corresponding to
//             LineCharProperty is obtained from
//             DeviceCapability
//  Parameter: None
//  Return   : JPOS_E_CLOSED                device was closed
//
//##################################################
    public String getRecLineCharsList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineCharsList(0);
    }

    public int getRecLineHeight() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineHeight = getLineHeight(0);
        // Convert height unit (dot -> logical unit)
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                                                     ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                     m_objCapStruct.getPrintDpiY(0));
        return iLineHeight;
    }

    public void setRecLineHeight(int iRecLineHeight) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit -> dot)
        int iMapLineHeight = UnitConversion.convertMapToDot(iRecLineHeight,
                                                            ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                            m_objCapStruct.getPrintDpiY(0));
        setLineHeight(0, iMapLineHeight);
    }

    public int getRecLineSpacing() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineSpacing = getLineSpacing(0);
        // Convert height unit (dot -> logical unit)
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing,
                                                      ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                      m_objCapStruct.getPrintDpiY(0));
        return iLineSpacing;
    }

//##################################################
//  Purpose  : Action executed on setRecLineSpacing
//
//  Operation: 1.Property update(LineSpacing)
//             2.RecLinesToPaperCut update
//             3.Sideways maximum lines update
//
//  Parameter: LineSpacing
//  Return   : JPOS_E_CLOSED
//
//##################################################
    public void setRecLineSpacing(int iRecLineSpacing) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit -> dot)
        int iMapLineSpacing = UnitConversion.convertMapToDot(iRecLineSpacing,
                                                             ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                             m_objCapStruct.getPrintDpiY(0));
        // Spacing is stored in dots before RecLinesToPaperCut and the sideways maximum lines are
        // recomputed, so both use the new spacing.
        setLineSpacing(0, iMapLineSpacing);

        // Update RecLinesToPaperCut
        updateRecLinesToPaperCut();

        // Keep the sideways maximum lines of the Receipt station in step with the new line spacing.
        updateSidewaysMaxLines(0);
    }

    public int getRecLinesToPaperCut() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // This property does not have Map property
        return ((PrinterCommonProperties) m_objProperties).getRecLinesToPaperCut();
    }

    public int getRecLineWidth() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineWidth = getLineWidth(0, true);
        return iLineWidth;
    }

    public boolean getRecNearEnd() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getNearEnd(0);
    }

    public int getRecSidewaysMaxChars() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getSidewaysMaxChars(0);
    }

    public int getRecSidewaysMaxLines() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        confirmStation(0);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getSidewaysMaxLines(0);
    }

//##################################################
//               Receipt property
//##################################################

//##################################################
//
//  Purpose  : Acquisition of RotateSpecial setting
//  Operation: Operation is independent of device
//             ErrorCheck synchronously
//             After obtaining by CommonProperties
//  Parameter: None
//  Return   : JPOS_E_CLOSED                device was closed
//
//##################################################
    public int getRotateSpecial() throws JposException {
        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
    }

//##################################################
//
//  Purpose  : RotateSpecial Setting
//  Operation: 1.Check against the receipt bar code
//               rotation list
//             2.CommonProperty Set
//  Parameter: RotationType
//                 4 types
//                    JPOS_PTR_RD_NORMAL
//                    JPOS_PTR_RD_ROTATE180
//                    JPOS_PTR_RD_RIGHT90
//                    JPOS_PTR_RD_LEFT90
//  Return   : None
//
//##################################################
    public void setRotateSpecial(int iRotateSpecial) throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        boolean bError = false;
        // getRecBarCodeRotationList calls confirmStation(0), so a printer without a receipt
        // station throws there before the value is checked.
        String strBarCodeRotationList = getRecBarCodeRotationList();
        // Accepted values follow the rotation codes in convertListProperty: 1 is normal, 257 is
        // R90, 258 is L90 and 259 is 180. Each rotation is allowed only if its name appears in the
        // receipt bar code rotation list.
        switch (iRotateSpecial) {
            case 1:
                break;
            case 258:
                if (-1 == strBarCodeRotationList.indexOf("L90")) {
                    bError = true;
                }
                break;
            case 257:
                if (-1 == strBarCodeRotationList.indexOf("R90")) {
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
        }
        // An empty rotation list rejects every value, including 1, which would otherwise always
        // pass.
        if (strBarCodeRotationList.equals("")) {
            bError = true;
        }

        if (bError) {
            throw new JposException(106, 1003, "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setRotateSpecial(iRotateSpecial);
    }

//##################################################
//               Slip property
//##################################################

    public String getSlpBarCodeRotationList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        // The slip selection picks the index the data is read from, while confirmStation(1) checks
        // the slip station itself. The two can differ.
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int[] aiBarCodeList = getBarCodeRotationList(iSlipSelection);
        return convertListProperty(aiBarCodeList, true);
    }

    public String getSlpBitmapRotationList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int[] aiBitmapList = getBitmapRotationList(iSlipSelection);
        return convertListProperty(aiBitmapList, true);
    }

    public int getSlpCartridgeState() throws JposException {
        checkOpenClaim(); // JPOS_E_CLOSED, JPOS_E_CLAIMED
        // Cartridge state reads fixed index 1, not the slip selection.
        return getCartridgeState(1);
    }

    public int getSlpCurrentCartridge() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        return getCurrentCartridge(iSlipSelection);
    }

    public void setSlpCurrentCartridge(int iCartridge) throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        setCurrentCartridge(iSlipSelection, iCartridge);
    }

    public boolean getSlpEmpty() throws JposException {
        checkOpenClaimEnable(); // JPOS_E_CLOSED, JPOS_E_CLAIMED, JPOS_E_DISABLED

        confirmStation(1); // JPOS_E_CLOSED, JPOS_E_ILLEGAL
        // Empty status reads fixed index 1, not the slip selection.
        return getEmpty(1);
    }

    public boolean getSlpLetterQuality() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLetterQuality(iSlipSelection);
    }

    public void setSlpLetterQuality(boolean bSlpLetterQuality) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        setLetterQuality(iSlipSelection, bSlpLetterQuality);
    }

    public int getSlpLineChars() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineChars(iSlipSelection);
    }

    public void setSlpLineChars(int iSlpLineChars) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Line chars is stored at the selected index first, so the sideways maximum values for
        // that same index are computed from the new value.
        setLineChars(iSlipSelection, iSlpLineChars);

        // Keep the sideways maximum values of the selected slip station in step with the new line chars.
        updateSidewaysMaxChars(iSlipSelection);
        updateSidewaysMaxLines(iSlipSelection);
    }

    public String getSlpLineCharsList() throws JposException {
        checkOpen();	// JPOS_E_CLOSED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        return getLineCharsList(iSlipSelection);
    }

    public int getSlpLineHeight() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        int iLineHeight = getLineHeight(iSlipSelection);
        // Convert height unit (dot -> logical unit)
        iLineHeight = UnitConversion.convertDotToMap(iLineHeight,
                                                     ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                     m_objCapStruct.getPrintDpiY(iSlipSelection));
        return iLineHeight;
    }

    public void setSlpLineHeight(int iSlpLineHeight) throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // Convert height unit (logical unit  -> dot)
        int iMapLineHeight = UnitConversion.convertMapToDot(iSlpLineHeight,
                                                            ((PrinterCommonProperties) m_objProperties).getMapMode(),
                                                            m_objCapStruct.getPrintDpiY(iSlipSelection));
        setLineHeight(iSlipSelection, iMapLineHeight);
    }

    public int getSlpLinesNearEndToEnd() throws JposException {
        checkOpenClaimEnable();	// JPOS_E_CLOSED,JPOS_E_CLAIMED,JPOS_E_DISABLED

        // The slip selection is read here but its value is not used.
        ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);	// JPOS_E_CLOSED,JPOS_E_ILLEGAL
        // This property does not have Map property
        return ((PrinterCommonProperties) m_objProperties).getSlpLinesNearEndToEnd();
    }

//##################################################
//               Slip property
//##################################################

}
