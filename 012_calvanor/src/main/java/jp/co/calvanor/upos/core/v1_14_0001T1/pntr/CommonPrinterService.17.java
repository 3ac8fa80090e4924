package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 *
 *
 *
 * 該当クラスはJavaPOSのPrinterServiceクラスの共通部分を実装する。<BR>
 *
 *
 *
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService,
		PrinterResponseListener, PrinterInitializeListener,
		StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener {

	/** 
	 * Printer capability struct
	 */
	protected DeviceCapabilityStruct m_objCapStruct = null;

	///////////////////////////////////
	//
	//   Propertyの取得／設定
	//
    /**
     *
     * The current height of a line, in Map mode units, on the receipt station.
     *
     * @throws JposException 
     * @see #setRecLineHeight
     */
    public int getRecLineHeight() throws JposException {
		checkOpenClaimEnable();
        confirmStation(0);

		int iLineHeight = getLineHeight(0);

    	iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties)
                            m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));

        return iLineHeight;
    }

    /**
     *
     * The current height of a line, in Map mode units, on the receipt station.<BR>
     *
     * @param iRecLineHeight height of a line
     * @throws JposException 
     * @see #getRecLineHeight
     */
    public void setRecLineHeight(int iRecLineHeight) throws JposException {
		checkOpenClaimEnable();
        confirmStation(0);

    	// The value is taken in map mode units and stored in dots, using the receipt vertical DPI.
    	// The getter converts it back, so a round trip can differ by conversion rounding.
    	int iMapLineHeight = UnitConversion.convertMapToDot(iRecLineHeight, ((PrinterCommonProperties)
    	                        m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));

        // Unlike the spacing setter, no derived receipt values are recomputed after a height
        // change.
        setLineHeight(0, iMapLineHeight);
    }

    /**
     *
     * The current line spacing, in Map mode units, on the receipt station.
     *
     * @throws JposException 
     * @see #setRecLineSpacing
     */
    public int getRecLineSpacing() throws JposException {
		checkOpenClaimEnable();
        confirmStation(0);

		int iLineSpacing = getLineSpacing(0);

    	iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties)
                            m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));

        return iLineSpacing;
    }

    /**
     *
     * The current line spacing, in Map mode units, on the receipt station.
     *
     * @param iRecLineSpacing new line spacing
     * @throws JposException 
     * @see #getRecLineSpacing
     */
    public void setRecLineSpacing(int iRecLineSpacing) throws JposException {
    	checkOpenClaimEnable();
    	confirmStation(0);
    	int iMapLineSpacing = UnitConversion.convertMapToDot(iRecLineSpacing, ((PrinterCommonProperties)
                            m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(0));
        // A spacing change also recomputes lines to paper cut and sideways max lines, because both
        // depend on spacing. The order matters: spacing must be stored before they are recomputed.
        setLineSpacing(0, iMapLineSpacing);
    	updateRecLinesToPaperCut();
    	updateSidewaysMaxLines(0);
    }

    /**
     * Number of receipt lines up to the paper cut position.
     *
     * @return lines to paper cut
     */
    public int getRecLinesToPaperCut() throws JposException {
    	checkOpenClaimEnable();
       	confirmStation(0);
    	return ((PrinterCommonProperties) m_objProperties).
						getRecLinesToPaperCut();
    }

    /**
     *
     * The current width of a line, in Map mode units, on the receipt station.
     *
     * @throws JposException 
     */
    public int getRecLineWidth() throws JposException {
		checkOpenClaimEnable();
        confirmStation(0);

        int iLineWidth = getLineWidth(0, true);
   		return iLineWidth;
    }

    /**
     *
     *	The near end state of the receipt paper.
     *
     * @return true if the receipt paper is near end
     * @throws JposException 
     */
    public boolean getRecNearEnd() throws JposException {
    	checkOpenClaimEnable();
        confirmStation(0);
        return getNearEnd(0);
    }

    /**
     *
     * Number of characters that can be printed on the rotated side of the paper.
     *
     * @throws JposException 
     */
    public int getRecSidewaysMaxChars() throws JposException {
    	checkOpenClaimEnable();
    	confirmStation(0);
    	return getSidewaysMaxChars(0);
    }

    /**
     *
     * Max Sideways lines that can fit on a receipt in sideways printing mode
     *
     * @throws JposException 
     */
    public int getRecSidewaysMaxLines() throws JposException {
    	checkOpenClaimEnable();
    	confirmStation(0);
    	return getSidewaysMaxLines(0);
    }

    /**
     * Special rotation of the printing station .<BR>
     *
     * @throws JposException 
     *
     * @return Special rotation of the receipt station
     */
    public int getRotateSpecial() throws JposException {
    	// Only an open device is required to read or write rotation, with no claim or enable
    	// check.
    	checkOpen();
    	return ((PrinterCommonProperties) m_objProperties).getRotateSpecial();
    }

	/**
	 * Specifies the rotation of the printing station.<BR>
	 *
	 * @param iRotateSpecial printing station setting
	 * @throws JposException
	 */
	public void setRotateSpecial(int iRotateSpecial) throws JposException {
		checkOpen();

		boolean bError = false ;

		String strBarCodeRotationList = getRecBarCodeRotationList() ;

		// Accepted codes are 1, 257, 258 and 259. Each rotated code is allowed only when the
		// receipt barcode rotation list has the matching token. Any other value is an error.
		switch(iRotateSpecial) {
		case 1:
			break ;

		case 257:
			// 90° ~
			if( -1 == strBarCodeRotationList.indexOf("R90")) {
				bError = true ;
			}
			break ;

		case 258:
			// 270° ~
			if( -1 == strBarCodeRotationList.indexOf("L90")) {
				bError = true ;
			}
			break ;

		case 259:
			// 180° ~
			if( -1 == strBarCodeRotationList.indexOf("180")) {
				bError = true ;
			}
			break ;

		default:
			// not exist value
			bError = true ;
			break ;
		}

		// 回転機能なし
		if( strBarCodeRotationList.equals("")) {
			bError = true ;
		}

		// エラーの場合は例外発行
		if( bError ) {
			// 106 is the JavaPOS illegal error code. The property is changed only when no check
			// failed.
			throw new JposException(106,
								1003,
								"There is no function.");
		}

		((PrinterCommonProperties) m_objProperties).setRotateSpecial( iRotateSpecial );
	}

    /**
     *
     * A String containing a list of the rotation values supported for barcodes on the slip station.
     *
     * @throws JposException 
     */
    public String getSlpBarCodeRotationList() throws JposException {
		checkOpen();
    	// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		confirmStation(1);
    	int[] aiBarCodeList = getBarCodeRotationList(iSlipSelection);
    	// Rotation lists are rendered as a string from the station's integer list.
    	return convertListProperty(aiBarCodeList, true);
    }

    /**
     *
     * A String containing a list of the rotation values supported for bitmaps  on the slip station.
     *
     * @throws JposException 
     */
    public String getSlpBitmapRotationList() throws JposException {
		checkOpen();
    	// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		confirmStation(1);
        int[] aiBitmapList = getBitmapRotationList(iSlipSelection);
        return convertListProperty(aiBitmapList, true);
    }

    /**
     *
     * The state of the cartridges on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpCartridgeState() throws JposException {
		// Only open and claimed are required, not enabled. The slip station is not confirmed
		// first, and index 1 is used directly rather than the slip selection.
		checkOpenClaim();
		return getCartridgeState(1);
    }

    /**
     *
     * The slip station cartridge currently in use.
     *
     * @throws JposException 
     */
    public int getSlpCurrentCartridge() throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
    	return getCurrentCartridge(iSlipSelection);
    }

    /**
     *
     * The slip station cartridge currently in use.
     *
     * @throws JposException 
     */
    public void setSlpCurrentCartridge(int iSlpCurrentCartridge) throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
    	setCurrentCartridge(iSlipSelection, iSlpCurrentCartridge);
    }

    /**
     *
     * A boolean value conveying the empty state of the slip paper.
     *
     * @throws JposException 
     */
    public boolean getSlpEmpty() throws JposException {
		checkOpenClaimEnable();
    	confirmStation(1);
    	// Empty and near-end state use station index 1 directly, not the slip selection.
    	return getEmpty(1);
    }

    /**
     *
     * If this property is true, printing on the slip station is in letter quality mode.
     *
     * @throws JposException 
     */
    public boolean getSlpLetterQuality() throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
    	return getLetterQuality(iSlipSelection);
    }

    /**
     *
     * If this property is true, printing on the slip station is in letter quality mode.
     *
     * @throws JposException 
     */
    public void setSlpLetterQuality(boolean bSlpLetterQuality) throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
    	setLetterQuality(iSlipSelection, bSlpLetterQuality);
    }

    /**
     *
     * Number of characters that can be printed on a single line on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpLineChars() throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLineChars(iSlipSelection);
    }

    /**
     *
     * Number of characters that can be printed on a single line on the slip station.
     *
     * @throws JposException 
     */
    public void setSlpLineChars(int iSlpLineChars) throws JposException {
    	checkOpenClaimEnable();

		// スリップステーションのみ防止
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        // Changing line chars recomputes both sideways limits for the selected slip station, after
        // the new value is stored.
        setLineChars(iSlipSelection, iSlpLineChars);
    	updateSidewaysMaxChars(iSlipSelection);
		updateSidewaysMaxLines(iSlipSelection);
    }

    /**
     *
     * Comma separated list of valid line character widths for the slip station.
     *
     * @throws JposException 
     */
    public String getSlpLineCharsList() throws JposException {
		checkOpen();

		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);
        return getLineCharsList(iSlipSelection);
    }

    /**
     *
     * The height (vertical spacing), in Map mode units, between lines on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpLineHeight() throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

        int iLineHeight = getLineHeight(iSlipSelection);

    	iLineHeight = UnitConversion.convertDotToMap(iLineHeight, ((PrinterCommonProperties)
                            m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iSlipSelection));
        return iLineHeight;
    }

    /**
     *
     * The height (vertical spacing), in Map mode units, between lines on the slip station.
     *
     * @throws JposException 
     */
    public void setSlpLineHeight(int iSlpLineHeight) throws JposException {
		checkOpenClaimEnable();

		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

    	// Map units are converted to dots with the vertical DPI of the selected slip station.
    	int iMapLineHeight = UnitConversion.convertMapToDot(iSlpLineHeight,
    	                        ((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iSlipSelection));

        setLineHeight(iSlipSelection, iMapLineHeight);
    }

    /**
     * Number of lines between the  slip  near end detector and bottom of the paper
     *
     * @return number of lines
     * @throws JposException 
     */
    public int getSlpLinesNearEndToEnd() throws JposException {
		checkOpenClaimEnable();
    	((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
		return ((PrinterCommonProperties) m_objProperties).getSlpLinesNearEndToEnd();
    }

    /**
     *
     * The current line spacing, in Map mode units, on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpLineSpacing() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

		int iLineSpacing = getLineSpacing(iSlipSelection);

		iLineSpacing = UnitConversion.convertDotToMap(iLineSpacing, ((PrinterCommonProperties)
		                    m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iSlipSelection));

    	return iLineSpacing;
    }

    /**
     *
     * The current line spacing, in Map mode units, on the slip station.
     *
     * @throws JposException 
     */
    public void setSlpLineSpacing(int iSlpLineSpacing) throws JposException {
		checkOpenClaimEnable();
		// スリップステーションのみ防止
		int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

    	int iMapLineSpacing  = UnitConversion.convertMapToDot(iSlpLineSpacing, ((PrinterCommonProperties)
                                m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iSlipSelection));

        setLineSpacing(iSlipSelection, iMapLineSpacing);
		// Unlike the receipt setter, only sideways max lines is recomputed here; there is no paper
		// cut update for the slip.
		updateSidewaysMaxLines(iSlipSelection);
    }

    /**
     *
     * The current width of a line, in Map mode units, on the slip station.
     *
     * @throws JposException 
     */
    public int getSlpLineWidth() throws JposException {
		checkOpenClaimEnable();

		// スリップステーションのみ防止
        int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
        confirmStation(1);

    	int iLineWidth = getLineWidth(iSlipSelection, true);
       	return iLineWidth;
    }

    /**
     *
     * The number of lines that will fit in the the slip station.
     *
     */
    public int getSlpMaxLines() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
		// When the slip supports full slip, this always reports 0 instead of the stored maximum.
		if (getCapSlpFullslip()) {
	    	return 0;
		} else {
			return ((PrinterCommonProperties) m_objProperties).getSlpMaxLines();
		}
    }

    /** 
     *
     * A boolean value for the slip station Near End sensor.

     * @throws JposException 
     */
    public boolean getSlpNearEnd() throws JposException {
		checkOpenClaimEnable();
        confirmStation(1);
        return getNearEnd(1);
    }

    /**
     * Print side the slip station.<BR>
     *
     * @return print side
     */
    public int getSlpPrintSide() throws JposException {
		checkOpenClaimEnable();
		confirmStation(1);
		// The stored print side is returned without station-index mapping.
		return ((PrinterCommonProperties) m_objProperties).getSlpPrintSide();
    }

    /**
     *
     * Number of characters that can be printed on the rotated side of the slip paper.
     *
     * @throws JposException 
     */
    public int getSlpSidewaysMaxChars() throws JposException {
		checkOpenClaimEnable();

    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();

    	confirmStation(1);

    	return getSidewaysMaxChars(iSlipSelection);
    }

    /**
     *
     * Max Sideways lines that can fit on a slip in sideways printing mode
     *
     * @throws JposException 
     *
     * @return Max Sideways lines
     */
    public int getSlpSidewaysMaxLines() throws JposException {
    	checkOpenClaimEnable();
    	int iSlipSelection = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    	confirmStation(1);
        return getSidewaysMaxLines(iSlipSelection);
    }

    /**
     *
     * If this property is true, page mode may be entered concurrently on more than one station at a time.<BR>
     *
     */
    public boolean getCapConcurrentPageMode() throws JposException {
		checkOpen();
		return ((PrinterCommonProperties) m_objProperties).getCapConcurrentPageMode();
    }

    /**
     *
     * If this property is true, the receipt station supports page mode.<BR>
     *
     */
    public boolean getCapRecPageMode() throws JposException {
		checkOpen();
		return getCapPageMode(0);
    }

	/**
	 * Refers to the specific station,
	 * to acquire the Page mode attribute.
	 *
     * @param iStation station index
	 *
     * @return true if the station supports page mode
	 *
	 */
	protected boolean getCapPageMode(int iStation) {
		// Page mode capability is looked up by station index: 0 for receipt, 1 for slip.
		return ((PrinterCommonProperties) m_objProperties).getCapStnPageMode(iStation);
	}

    /**
     * If this property is true, the slip station supports page mode.<BR>
     */
    public boolean getCapSlpPageMode() throws JposException {
		checkOpen();
		return getCapPageMode(1);
    }

    /**
     *
     * The area to be used for printing in page mode.<BR>
     *
     * @return the area to be used for printing in page mode
     */
    public String getPageModeArea() throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		// With no page mode station selected this returns an empty string rather than throwing.
		// Otherwise the result is "width,height" in map units, with width converted by the X DPI
		// and height by the Y DPI.
		if ( iPageModeStation == 0 ){
			return "";
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		Dimension objArea = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iStationIndex);

    int iWidth  = (int)objArea.getWidth();
    int iHeight = (int)objArea.getHeight();

		// Station index 1 means slip. The DPI table is indexed by the current slip selection, so
		// the index is swapped only for the conversion, after the area has been read by station
		// index.
		if (iStationIndex == 1) {
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
    }
    iWidth  = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties) m_objProperties).getMapMode(),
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
     *
     * The page mode descriptor of the current page mode station.
     *
     */
    public int getPageModeDescriptor() throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();

		// No page mode station selected gives 0. Otherwise this is the descriptor stored for that
		// station, returned without unit conversion.
		if ( iPageModeStation == 0 ){
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		int iDescriptor = ((PrinterCommonProperties) m_objProperties).getPageModeDescriptor(iStationIndex);

		return iDescriptor;

    }

    /**
     *
     * The horizontal position, in Map mode units, of the origin in page mode.
     *
     */
    public int getPageModeHorizontalPosition() throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		// No station selected gives 0. The stored position is in dots and is converted with the X
		// DPI.
		if ( iPageModeStation == 0 ){
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		int iHorizontalPosition = ((PrinterCommonProperties) m_objProperties)
		.getPageModeHorizontalPosition(iStationIndex);

		if (iStationIndex == 1){
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}
        iHorizontalPosition = UnitConversion.convertDotToMap(iHorizontalPosition, ((PrinterCommonProperties)
                                  m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		return iHorizontalPosition;
    }

    /**
     *
     * The horizontal position, in Map mode units, of the origin in page mode.
     *
     */
    public void setPageModeHorizontalPosition(int iPageModeHorizontalPosition) throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		// Setters need a page mode station to be selected, and fail with 1005 when none is. The
		// matching getters return 0 or "" instead.
		if ( iPageModeStation == 0 ){
			throw new JposException(106, 1005,
								"Invalid value is set to the PageModeStation property.");
		}

		// Negative positions are rejected before conversion. Zero is accepted.
		if ( iPageModeHorizontalPosition < 0 ){
			throw new JposException(106, 1004,
									"Parameter is illegal.");
		}

		int iStationIndex = getStationIndex(iPageModeStation);

		// The position is stored per station index. The DPI used to convert it comes from the slip
		// selection when the page mode station is the slip.
		int iPageModeStationIndex = iStationIndex;
		if (iStationIndex == 1){
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}

    int iHorizontalPosition = UnitConversion.convertMapToDot(iPageModeHorizontalPosition, ((PrinterCommonProperties)
                                  m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));

		((PrinterCommonProperties) m_objProperties).setPageModeHorizontalPosition(iHorizontalPosition, iPageModeStationIndex);
    }

    /**
     *
     * The print area to be used for printing in page mode.<BR>
     *
     */
    public String getPageModePrintArea() throws JposException {
		checkOpen();
		int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if ( iPageModeStation == 0 ){
			return "";
		}

		int iStationIndex = getStationIndex(iPageModeStation);

		Rectangle objArea = ((PrinterCommonProperties) m_objProperties).getPageModePrintArea(iStationIndex);

		StringBuffer objBuffer = new StringBuffer();
		int iX      = (int)objArea.getX();
		int iY      = (int)objArea.getY();
		int iWidth  = (int)objArea.getWidth();
		int iHeight = (int)objArea.getHeight();

		// The rectangle is read by station index before the swap, and converted with the slip
		// selection's DPI. The result is "x,y,width,height" in map units.
		if (iStationIndex == 1){
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}

		iX = UnitConversion.convertDotToMap(iX, ((PrinterCommonProperties)
			   			m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iY = UnitConversion.convertDotToMap(iY, ((PrinterCommonProperties)
					   	m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
		iWidth = UnitConversion.convertDotToMap(iWidth, ((PrinterCommonProperties)
		             	    	m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		iHeight = UnitConversion.convertDotToMap(iHeight, ((PrinterCommonProperties)
                	      	m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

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
     *
     * The print area to be used for printing in page mode.<BR>
     *
     */
    public void setPageModePrintArea(String strPageModePrintArea) throws JposException {
		checkOpen();
		int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if ( iPageModeStation == 0 ){
			 throw new JposException(106, 1005,
							         "Invalid value is set to the PageModeStation property.");
		}

		// The -1 limit keeps trailing empty fields, so "1,2,3," still yields four parts. The empty
		// last part then fails parseInt and is rejected with 1004 instead of being counted as
		// three parts.
		String[] astrParams = strPageModePrintArea.split(",", -1);
		if (astrParams.length != 4){
			throw new JposException(106, 1004,
									"Parameter is illegal.");
		}

		// All four values must parse as integers before anything is stored. Any bad field throws,
		// and the current print area is left as it was.
		int[] aiParams = new int[4];
		for (int iCount = 0; iCount < astrParams.length; iCount++){
			try{
				aiParams[iCount] = Integer.parseInt(astrParams[iCount]);
			}catch(NumberFormatException nfex){
				throw new JposException(106, 1004,
										"Parameter is illegal.");
			}
		}
		int iStationIndex = getStationIndex(iPageModeStation);
		// Page mode properties are keyed by the station index (0 or 1). The DPI lookup needs the
		// slip selection instead, so both are kept. The area read and the final store use the
		// station index; conversions use the slip selection.
		int iPageModeStationIndex = iStationIndex;
		if (iStationIndex == 1){
		  iStationIndex = ((PrinterCommonProperties) m_objProperties).getSlipSelection();
		}

		Dimension objSize = ((PrinterCommonProperties) m_objProperties).getPageModeArea(iPageModeStationIndex);
		int iix =  UnitConversion.convertDotToMap((int)objSize.getWidth(),
				((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
		int iiy =  UnitConversion.convertDotToMap((int)objSize.getHeight(),
				((PrinterCommonProperties) m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
		// The bounds test runs in map units, before any conversion to dots, against the page mode
		// area converted the same way. For an area 512 wide, "0,0,400,100" passes because 0 + 400
		// is not over 512. Only the upper edge is checked here; negative values are caught at 832.
		if ((iix < aiParams[0] + aiParams[2]) || (iiy < aiParams[1] + aiParams[3])){
			throw new JposException(106, 1004,
									"Parameter is illegal.");
		}

    int iX = UnitConversion.convertMapToDot(aiParams[0], ((PrinterCommonProperties)
                 m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
    int iY = UnitConversion.convertMapToDot(aiParams[1], ((PrinterCommonProperties)
                 m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));
    int iWidth  = UnitConversion.convertMapToDot(aiParams[2], ((PrinterCommonProperties)
          		     m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiX(iStationIndex));
    int iHeight = UnitConversion.convertMapToDot(aiParams[3], ((PrinterCommonProperties)
                     m_objProperties).getMapMode(), m_objCapStruct.getPrintDpiY(iStationIndex));

		// Negative map inputs, or conversions that give negative dots, are rejected here. The
		// map-unit bounds check at 818 only guards the far edge.
		if (iX < 0 || iY < 0 || iWidth < 0 || iHeight < 0){
			throw new JposException(106, 1004,
									"Parameter is illegal.");
		}
		// Absorb rounding overflow of up to two dots from the unit conversion
		if ((int)objSize.getWidth() < iX + iWidth || (int)objSize.getHeight() < iY + iHeight){
		        // Converting each map value to dots separately can leave the right or bottom edge
		        // one or two dots past the page mode area. A one-dot overshoot shortens the width.
		        // A two-dot overshoot shortens the width and moves X one dot left. Larger
		        // overshoots are stored unchanged.
		        int idifference = (iX + iWidth) - (int)objSize.getWidth();
			if (idifference == 1) {
			        --iWidth;
			}
			if (idifference == 2) {
			        --iWidth;
			        --iX;
			}
			// The vertical edge gets the same one- or two-dot correction using Y and height.
			idifference = (iY + iHeight) - (int)objSize.getHeight();
			if (idifference == 1) { 
			        --iHeight;
			}
			if (idifference == 2) {
			        --iHeight;
			        --iY;
			}
		}

		((PrinterCommonProperties) m_objProperties).setPageModePrintArea(new Rectangle(iX, iY, iWidth, iHeight), iPageModeStationIndex);
    }

    /**
     *
     * Direction of data printed in page mode.
     *
     */
    public int getPageModePrintDirection() throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if ( iPageModeStation == 0 ){
			// The direction is returned as stored, with no unit conversion, or 0 when no station
			// is selected.
			return 0;
		}

		int iStationIndex = getStationIndex(iPageModeStation);
		// 回転方向取得
		int iPageModePrintDirection = ((PrinterCommonProperties) m_objProperties)
									  .getPageModePrintDirection(iStationIndex);
		return iPageModePrintDirection;
    }

    /**
     *
     * Direction of data printed in page mode.
     *
     */
    public void setPageModePrintDirection(int iPageModePrintDirection) throws JposException {
		checkOpen();
	   	int iPageModeStation = ((PrinterCommonProperties) m_objProperties).getPageModeStation();
		if ( iPageModeStation == 0 ){
			throw new JposException(106, 1005,
									"Invalid value is set to the PageModeStation property.");
		}

		// Only directions 1 to 4 are accepted. The station index is looked up only for a valid
		// value, so invalid input changes nothing.
		switch(iPageModePrintDirection){
			case 1:
			case 2:
			case 3:
			case 4:
				int iStationIndex = getStationIndex(iPageModeStation);
			    ((PrinterCommonProperties) m_objProperties).
				setPageModePrintDirection(iPageModePrintDirection, iStationIndex);
				break;
			default:
				throw new JposException(106, 1004,
										"Parameter is illegal.");
		}
    }

    /**
     *
     * The station that will be used in page mode to print the data
     * created with one or more BufferPrint commands while page mode was active.<BR>
     *
     */
    public int getPageModeStation() throws JposException {
		// 0 means no page mode station is selected. The page mode getters and setters above branch
		// on this.
		checkOpen();
    	return ((PrinterCommonProperties) m_objProperties).getPageModeStation();
    }
}
