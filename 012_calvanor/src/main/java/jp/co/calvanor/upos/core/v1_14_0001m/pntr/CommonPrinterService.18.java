package jp.co.calvanor.upos.core.v1_14_0001m.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * The super class to implement POSPrinterService114.
 */

public abstract class CommonPrinterService extends CommonService
        implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener,
        POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState {

    // Property
    protected DeviceCapabilityStruct m_objCapStruct = null;


    /**
     * Sets the special rotation of the receipt barcode.
     *
     * @param iRotateSpecial The rotation of barcode
     * @throws JposException When the rotation is not supported.
     */
    public void setRotateSpecial(int iRotateSpecial) throws jpos.JposException {

        checkOpen();

        boolean bError = false;
        String strBarCodeRotationList = getRecBarCodeRotationList();

        // Checks that the requested rotation is in the barcode rotation list
        switch (iRotateSpecial) {
            // Value 1 passes the switch without consulting the list, but the empty-list check
            // below can still reject it.
            case 1:
                break;
            case 257:
                // indexOf tests the list as a substring, so "R90" anywhere in the list accepts 257
                // without the list being split.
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

        // There is no barcode that supports rotation
        if (strBarCodeRotationList.equals("")) {
            // This runs after the switch, so an empty rotation list rejects every value, including
            // 1.
            bError = true;
        }

        // All rejections share error 106 with extended code 1003, so a caller cannot tell an
        // unlisted rotation from an unknown value.
        if (bError) {
            // 1003(function that was specified is not supported.)
			throw new JposException(106, 1003, "There is no function.");
        }

        ((PrinterCommonProperties) m_objProperties).setRotateSpecial(iRotateSpecial);
    }

	/**
     * Gets the barcode rotation list of the slip.
     *
     * @return A set of response of the slip rotation barcodes
     */
    public String getSlpBarCodeRotationList() throws jpos.JposException {
        checkOpen();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // SlipSelection is read before the slip station is confirmed. The selection chooses which
        // slip settings and DPI are used, while confirmStation always checks station 1.
        confirmStation(1);
        int[] aiBarCodeList = getBarCodeRotationList(iSlipSelection);

        return convertListProperty(aiBarCodeList, true);
    }

	/**
     * Gets the bitmap rotation list of the slip.
     *
     * @return A set of response of the slip rotation bitmaps
     */
    public String getSlpBitmapRotationList() throws jpos.JposException {
        checkOpen();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);
        int[] aiBitmapList = getBitmapRotationList(iSlipSelection);

        return convertListProperty(aiBitmapList, true);
    }

	/**
     * Gets the cartridge state of the slip.
     *
     * @return The state of the cartridge
     */
    public int getSlpCartridgeState() throws jpos.JposException {
        checkOpenClaim();

        return getCartridgeState(1);
    }

	/**
     * Gets the current cartridge of the slip.
     *
     * @return The current cartridge
     */
    public int getSlpCurrentCartridge() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getCurrentCartridge(iSlipSelection);
    }

	/**
     * Sets the current cartridge of the slip.
     *
     * @param iCartridge The current cartridge
     */
    public void setSlpCurrentCartridge(int iCartridge) throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setCurrentCartridge(iSlipSelection, iCartridge);
    }

	/**
	 * Gets the state that indicates whether the slip is empty.
	 *
	 * @return true:it empty/false:it has paper
	 */
    public boolean getSlpEmpty() throws jpos.JposException {
        checkOpenClaimEnable();

        confirmStation(1);

        // Empty state is read for station 1 directly, not for the slip selection.
        return getEmpty(1);
    }

	/**
     * Gets the state of letter quality.
     *
     * @return The state that indicates whether letter quality printing
     */
    public boolean getSlpLetterQuality() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLetterQuality(iSlipSelection);
    }

	/**
     * Sets the state of letter quality.
     *
     * @param bSlpLetterQuality The state that indicates whether letter quality printing
     */
    public void setSlpLetterQuality(boolean bSlpLetterQuality) throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setLetterQuality(iSlipSelection, bSlpLetterQuality);
    }

	/**
     * Gets the number of characters for printing a line on the slip.
     *
     * @return The number of characters in a line
     */
    public int getSlpLineChars() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineChars(iSlipSelection);
    }

	/**
     * Sets the number of characters for printing a line on the slip,
     * and updates the sideways maximum chars and lines.
     *
     * @param iSlpLineChars The number of characters in a line
     */
    public void setSlpLineChars(int iSlpLineChars) throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        setLineChars(iSlipSelection, iSlpLineChars);

        // The sideways limits depend on the line characters, so both are recomputed here. Without
        // this, SlpSidewaysMaxChars and SlpSidewaysMaxLines would keep reporting the old layout.
        updateSidewaysMaxChars(iSlipSelection);
        updateSidewaysMaxLines(iSlipSelection);

    }

	/**
     * Gets the list of the numbers of characters in a line on the slip.
     *
     * @return The line chars list
     */
    public String getSlpLineCharsList() throws jpos.JposException {
        // Check the state
        checkOpen();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        return getLineCharsList(iSlipSelection);
    }

	/**
     * Gets the line height of the slip in the map mode unit.
     *
     * @return Line height
     */
    public int getSlpLineHeight() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the slip selection
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Line height is kept in dots and converted to the current MapMode with the vertical DPI
        // of the selected slip.
        int iLineHeight = getLineHeight(iSlipSelection);

        iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iSlipSelection));

        return iLineHeight;
    }

	/**
     * Sets the line height of the slip in the map mode unit.
     *
     * @param iSlpLineHeight Line height
     */
    public void setSlpLineHeight(int iSlpLineHeight) throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // Checks the station
        confirmStation(1);

        // The map-mode value is turned into dots with the vertical DPI before storing, so the
        // stored height does not depend on a later MapMode change.
        int iMapLineHeight = UnitConversion.convertMapToDot(iSlpLineHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
            m_objCapStruct.getPrintDpiY(iSlipSelection));

        setLineHeight(iSlipSelection, iMapLineHeight);
    }

	/**
     * Gets the number of lines from the near end to the end of the slip.
     *
     * @return The number of lines from the near end to the end
     */
    public int getSlpLinesNearEndToEnd() throws jpos.JposException {
        checkOpenClaimEnable();

        // Gets the index
        ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        // Checks the station
        confirmStation(1);

        return ((PrinterCommonProperties) m_objProperties).getSlpLinesNearEndToEnd();
    }

	/**
     * Gets the line spacing of the slip in the map mode unit.
     *
     * @return Line spacing
     */
    public int getSlpLineSpacing() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        confirmStation(1);

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        int iLineSpacing = getLineSpacing(iSlipSelection);

        // Spacing is kept in dots and converted with the vertical DPI of the selected slip.
        iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iSlipSelection));

        return iLineSpacing;
    }

	/**
     * Sets the line spacing of the slip in the map mode unit.
     *
     * @param iSlpLineSpacing Line spacing
     */
    public void setSlpLineSpacing(int iSlpLineSpacing) throws jpos.JposException {

        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Converts the parameter
        int iMapLineSpacing = UnitConversion.convertMapToDot(iSlpLineSpacing, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iSlipSelection));

        setLineSpacing(iSlipSelection, iMapLineSpacing);

        // Spacing affects only how many lines fit sideways, so only the max-lines value is
        // recomputed. setSlpLineChars refreshes max chars as well.
        updateSidewaysMaxLines(iSlipSelection);
    }

	/**
     * Gets the printable width of the line on the slip.
     *
     * @return Width of line
     */
    public int getSlpLineWidth() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        int iLineWidth = getLineWidth(iSlipSelection, true);
        return iLineWidth;
    }

	/**
     * Gets the maximum number of lines that can be printed on the slip.
     *
     * @return 0 when full slip is supported, otherwise the maximum number of lines
     */
    public int getSlpMaxLines() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        confirmStation(1);

        // When full slip is supported, 0 is returned whatever SlpMaxLines holds.
        if (getCapSlpFullslip()) {
            return 0;
        } else {
            return ((PrinterCommonProperties) m_objProperties).getSlpMaxLines();
        }
    }

	/**
     * Gets the state whether the slip is near end.
     *
     * @return True : It is near end, false : It has paper
     */
    public boolean getSlpNearEnd() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        confirmStation(1);

        // Near-end state is read for station 1 directly, not for the slip selection.
        return getNearEnd(1);
    }

	/**
     * Gets the side of the slip to be printed.
     *
     * @return The print side
     */
    public int getSlpPrintSide() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        confirmStation(1);

        return ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
    }

	/**
     * Gets the maximum number of characters for sideways printing on the slip.
     *
     * @return The number of available columns
     */
    public int getSlpSidewaysMaxChars() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Get the maximum number of characters that can be printed sideways
        return getSidewaysMaxChars(iSlipSelection);
    }

	/**
     * Gets the maximum number of lines for sideways printing on the slip.
     *
     * @return The number of available lines
     */
    public int getSlpSidewaysMaxLines() throws jpos.JposException {
        // Check the state
        checkOpenClaimEnable();

        // Gets the index
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

        confirmStation(1);

        // Get the maximum number of lines that can be printed sideways
        return getSidewaysMaxLines(iSlipSelection);
    }

	/**
     * Gets the state to support concurrent page mode printing.
     *
     * @return True : Concurrent page mode is supported
     */
    public boolean getCapConcurrentPageMode() throws jpos.JposException {
        // Check the state
        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getCapConcurrentPageMode();
    }

	/**
     * Gets whether the receipt station supports page mode.
     *
     * @return True : The receipt page mode exists, False : The receipt page mode does not exist
     */
    public boolean getCapRecPageMode() throws jpos.JposException {
        // Check the state
        checkOpen();

        return getCapPageMode(0);
    }

    /**
     * Station index 0 is the receipt and 1 is the slip, the same indexes setPageModeStation maps
     * codes 2 and 4 to.
     */
    protected boolean getCapPageMode(int iStation) {

        return ((PrinterCommonProperties) m_objProperties).getCapStnPageMode(iStation);
    }

	/**
     * Gets whether the slip station supports page mode.
     *
     * @return True : The slip page mode exists, False : The slip page mode does not exist
     */
    public boolean getCapSlpPageMode() throws jpos.JposException {

        // Check the state
        checkOpen();

        return getCapPageMode(1);
    }

	/**
	 * Gets the page mode area of the page mode station in the map mode unit.
	 *
     * @return "width,height", or an empty string when no page mode station is set
     */

    public String getPageModeArea() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // PageModeStation 0 means no page mode station is set. Getters then return an empty or
        // zero value instead of throwing, while setters raise 1005.
        if (iPageModeStation == 0) {
            return "";
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        // The area is read with the page-mode station index before that index is replaced by the
        // slip selection below. Reading it afterwards would look up the wrong entry.
        Dimension objArea = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iStationIndex);

        int iWidth = (int) objArea.getWidth();
        int iHeight = (int) objArea.getHeight();

        // Slip DPI depends on which slip is selected, so index 1 is swapped for SlipSelection only
        // for the DPI lookups.
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }
        // Width uses the horizontal DPI and height the vertical DPI. The result is "width,height"
        // in map units.
        iWidth = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));

        StringBuffer objBuffer = new StringBuffer();
        objBuffer.append(iWidth);
        objBuffer.append(",");
        objBuffer.append(iHeight);

        return objBuffer.toString();
    }

    /**
     * Gets the page mode descriptor of the page mode station.
     *
     * @return The page mode descriptor, or 0 when no page mode station is set
     */

    public int getPageModeDescriptor() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        return ((PrinterCommonProperties) m_objProperties).getPageModeDescriptor(iStationIndex);
    }

	/**
     * Gets the horizontal start position of page mode printing in the map mode unit.
     *
     * @return The horizontal position, or 0 when no page mode station is set
     */
    public int getPageModeHorizontalPosition() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        int iHorizontalPosition = ((PrinterCommonProperties) m_objProperties).getPageModeHorizontalPosition(iStationIndex);

        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // The stored position is in dots. It is converted with the horizontal DPI of the receipt
        // or the selected slip.
        return UnitConversion.convertDotToMap(iHorizontalPosition, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
    }

	/**
     * Sets the horizontal start position of page mode printing in the map mode unit.
     *
     * @param  iPageModeHorizontalPosition The horizontal position
     */
    public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws jpos.JposException {
        // Check the state
        checkOpen();

        // Error when PageModeStation is 0
        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        // The station check comes before the value check, so with no page mode station even a
        // valid position yields 1005, not 1004.
        if (iPageModeStation == 0) {
            // 1005:(Invalid value was set to the PageModeStation property.)
			throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
		}

        if (iPageModeHorizontalPosition < 0) {
            // 1004: (The specified parameter is invalid.)
			throw new JposException(106, 1004, "Parameter is illegal.");
		}

        int iStationIndex = getStationIndex(iPageModeStation);
        // Keeps the page-mode station index for storing, because iStationIndex may be replaced by
        // the slip selection for the DPI lookup.
        int iPageModeStationIndex = iStationIndex;

        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // Converts the position to dots
        int iHorizontalPosition = UnitConversion.convertMapToDot(iPageModeHorizontalPosition,
                ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));

        ((PrinterCommonProperties) m_objProperties).setPageModeHorizontalPosition(iHorizontalPosition, iPageModeStationIndex);
    }

	/**
     * Gets the page mode print area in the map mode unit.
     *
     * @return "x,y,width,height", or an empty string when no page mode station is set
     */
    public String getPageModePrintArea() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

        if (iPageModeStation == 0) {
            return "";
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        Rectangle objArea = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex);

        StringBuffer objBuffer = new StringBuffer();

        int iX = (int) objArea.getX();
        int iY = (int) objArea.getY();
        int iWidth = (int) objArea.getWidth();
        int iHeight = (int) objArea.getHeight();

        // Swapped only after the rectangle has been read with the page-mode station index.
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // Converts the parameter
        iX = UnitConversion.convertDotToMap(iX, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        iY = UnitConversion.convertDotToMap(iY, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));
        iWidth = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));

        objBuffer.append(iX);
        objBuffer.append(",");
        objBuffer.append(iY);
        objBuffer.append(",");
        objBuffer.append(iWidth);
        objBuffer.append(",");
        objBuffer.append(iHeight);

        return objBuffer.toString();
    }

	/**
     * Sets the page mode print area in the map mode unit.
     *
     * @param strPageModePrintArea "x,y,width,height" in the map mode unit
     */
    public void setPageModePrintArea(String strPageModePrintArea) throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            // 1005:(Invalid value was set to the PageModeStation property.)
			throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
		}

        // The -1 limit keeps trailing empty fields. "1,2,3," gives an empty fourth item that fails
        // parseInt, and "1,2,3,4," gives five items and fails the count check; both raise 1004.
        String[] astrParams = strPageModePrintArea.split(",", -1);

        
        // Holds x, y, width and height in that order, all in map units.
        int[] aiParams = new int[4];

        if (astrParams.length == 4) {
            for (int iCount = 0; iCount < astrParams.length; iCount++) {
                try {
                    aiParams[iCount] = Integer.parseInt(astrParams[iCount]);
                } catch (NumberFormatException nfex) {
                    throw new JposException(106, 1004, "Parameter is illegal.");
                }
            }
        } else {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        int iStationIndex = getStationIndex(iPageModeStation);
        int iPageModeStationIndex = iStationIndex;
        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // The area is looked up with the page-mode station index. For the slip it is converted
        // with the DPI of the selected slip.
        Dimension objSize = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iPageModeStationIndex);
        int iix = UnitConversion.convertDotToMap((int) objSize.getWidth(), ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        int iiy = UnitConversion.convertDotToMap((int) objSize.getHeight(), ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));

        // Bounds are checked in map units before any dot conversion: x+width against the area
        // width and y+height against the area height. With an area of 500 by 800 map units,
        // "100,0,450,200" is rejected because 100+450 exceeds 500.
        if (iix < aiParams[0] + aiParams[2] || iiy < aiParams[1] + aiParams[3]) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        int iX = UnitConversion.convertMapToDot(aiParams[0], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        int iY = UnitConversion.convertMapToDot(aiParams[1], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));
        int iWidth = UnitConversion.convertMapToDot(aiParams[2], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiX(iStationIndex));
        int iHeight = UnitConversion.convertMapToDot(aiParams[3], ((PrinterCommonProperties) m_objProperties).getMapMode(),
                m_objCapStruct.getPrintDpiY(iStationIndex));

        // Negative values are rejected only here, after conversion to dots.
        if (iX < 0 || iY < 0 || iWidth < 0 || iHeight < 0) {
            throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // Absorbs an overflow of up to 2 dots caused by the unit conversion
        if ((int) objSize.getWidth() < (iX + iWidth) || (int) objSize.getHeight() < (iY + iHeight)) {
            // A request that fitted in map units can still end past the area once rounded to dots.
            // Worked example: area width 576 dots, x 100 and width 478 after conversion give 578,
            // a difference of 2, so width becomes 477 and x becomes 99, ending at 576. A
            // difference above 2 is left unchanged.
            int idifference = iX + iWidth - (int) objSize.getWidth();

            if (idifference == 1) {
                iWidth--;
            }

            if (idifference == 2) {
                iWidth--;
                iX--;
            }

            // The vertical difference is computed on its own. Zero or negative values pass both
            // tests untouched, so a dimension that already fits is not altered even when the other
            // one overflowed.
            idifference = iY + iHeight - (int) objSize.getHeight();

            if (idifference == 1) {
                iHeight--;
            }

            if (idifference == 2) {
                iHeight--;
                iY--;
            }
        }

        ((PrinterCommonProperties) m_objProperties).setPageModePrintArea(new Rectangle(iX, iY, iWidth, iHeight), iPageModeStationIndex);
    }

	/**
     * Gets the print direction of the page mode station.
     *
     * @return The print direction, or 0 when no page mode station is set
     */
    public int getPageModePrintDirection() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            return 0;
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        return ((PrinterCommonProperties) m_objProperties).getPageModePrintDirection(iStationIndex);
    }

	/**
     * Sets the print direction of the page mode station.
     *
     * @param iPageModePrintDirection The print direction (1 to 4)
     */
    public void setPageModePrintDirection(int iPageModePrintDirection) throws jpos.JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
        if (iPageModeStation == 0) {
            // 1005:(Invalid value was set to the PageModeStation property.)
            throw new JposException(106, 1005, "Invalid value is set to the PageModeStation property.");
        }

        // Only directions 1 to 4 are accepted. The station check above runs first, so 1005 takes
        // precedence over 1004.
        switch (iPageModePrintDirection) {
            case 1:
            case 2:
            case 3:
            case 4:
                break;
            default:
                // 1004: (The specified parameter is invalid.)
                throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // The direction is stored per station index and needs no DPI conversion, so the slip
        // selection is not consulted.
        int iStationIndex = getStationIndex(iPageModeStation);

        ((PrinterCommonProperties) m_objProperties).setPageModePrintDirection(iPageModePrintDirection, iStationIndex);
    }

	/**
     * Gets the station where the page mode function is valid.
     *
     * @return The page mode station
     */
    public int getPageModeStation() throws JposException {
        // Check the state
        checkOpen();

        return ((PrinterCommonProperties) m_objProperties).getPageModeStation();
    }

	/**
     * Sets the station where the page mode function is valid.
     *
     * @param iPageModeStation The page mode station (2: receipt, 4: slip)
     */
    public void setPageModeStation(int iPageModeStation) throws jpos.JposException {
        // Check the state
        checkOpen();

        int iStationIndex = 0;

        // Codes 2 and 4 map to station indexes 0 and 1. Any other code, including 0, is rejected
        // with 1004, so this setter cannot return to the no-station state.
        switch (iPageModeStation) {
            case 2:
                iStationIndex = 0;
                break;
            case 4:
                iStationIndex = 1;
                break;
            default:
                throw new JposException(106, 1004, "Parameter is illegal.");
        }

        // Capability is checked per station index and gives 1003 for a station without page mode.
        // The raw code 2 or 4 is what gets stored, and the getters map it back with
        // getStationIndex.
        boolean bCapPageMode = ((PrinterCommonProperties) m_objProperties).getCapStnPageMode(iStationIndex);

        if (!bCapPageMode) {
            // 1003:(function that was specified is not supported.)
			throw new JposException(106, 1003, "Station that was specified with the PageModeStation property is not supporting this function.");
        }

        ((PrinterCommonProperties) m_objProperties).setPageModeStation(iPageModeStation);
    }

	/**
     * Gets the vertical start position of page mode printing in the map mode unit.
     *
     * @return The vertical position, or 0 when no page mode station is set
     */
    public int getPageModeVerticalPosition() throws JposException {
        // Check the state
        checkOpen();

        int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

        if (iPageModeStation == 0) {
            return 0;
        }

        int iStationIndex = getStationIndex(iPageModeStation);

        // Read with the page-mode station index before the swap to the slip selection below.
        int iVerticalPosition = ((PrinterCommonProperties) m_objProperties).getPageModeVerticalPosition(iStationIndex);

        if (iStationIndex == 1) {
            iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        }

        // The vertical position converts with the vertical DPI, unlike the horizontal position,
        // which uses the horizontal DPI.
        return UnitConversion.convertDotToMap(iVerticalPosition, ((PrinterCommonProperties) m_objProperties).getMapMode(),
            m_objCapStruct.getPrintDpiY(iStationIndex));
    }

}
