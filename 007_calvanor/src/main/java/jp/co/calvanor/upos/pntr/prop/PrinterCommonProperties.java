package jp.co.calvanor.upos.pntr.prop;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.CommonProperties;

/**
 * This is common properties of the printer service properties. 
 * By using by client application or Service object, detailed information of properties will be changed.<br>
 */

public class PrinterCommonProperties extends CommonProperties {

    //-------------------------------------------------------
    protected int     			m_iCapCharacterSet;
    protected boolean			m_bCapConcurrentJrnRec;
    protected boolean			m_bCapConcurrentJrnSlp;
    protected boolean			m_bCapConcurrentRecSlp;
    protected boolean			m_bCapCoverSensor;
    protected boolean			m_bCapMapCharacterSet;
    protected boolean			m_bCapTransaction;
    protected boolean			m_bCapConcurrentPageMode;

    // Journal Station those property sets are known as "Stn property sets".
    protected boolean			m_bCapJrnPresent;
    protected boolean			m_bCapJrn2Color;
    protected boolean			m_bCapJrnBold;
    protected boolean			m_bCapJrnDhigh;
    protected boolean			m_bCapJrnDwide;
    protected boolean			m_bCapJrnDwideDhigh;
    protected boolean			m_bCapJrnEmptySensor;
    protected boolean			m_bCapJrnItalic;
    protected boolean			m_bCapJrnNearEndSensor;
    protected boolean			m_bCapJrnUnderline;
    protected int       		m_iCapJrnCartridgeSensor;
    protected int       		m_iCapJrnColor;

    // Receipt station property set.
    protected boolean			m_bCapRecPresent;
    protected boolean			m_bCapRec2Color;
    protected boolean			m_bCapRecBarCode;
    protected boolean			m_bCapRecBitmap;
    protected boolean			m_bCapRecBold;
    protected boolean			m_bCapRecDhigh;
    protected boolean			m_bCapRecDwide;
    protected boolean			m_bCapRecDwideDhigh;
    protected boolean			m_bCapRecEmptySensor;
    protected boolean			m_bCapRecItalic;
    protected boolean			m_bCapRecLeft90;
    protected boolean			m_bCapRecNearEndSensor;
    protected boolean			m_bCapRecPapercut;
    protected boolean			m_bCapRecRight90;
    protected boolean			m_bCapRecRotate180;
    protected boolean			m_bCapRecStamp;
    protected boolean			m_bCapRecUnderline;
    protected int        		m_iCapRecCartridgeSensor;
    protected int        		m_iCapRecColor;
    protected int        		m_iCapRecMarkFeed;
    protected boolean			m_bCapRecPageMode;
    /**
     * Starts true and is left alone by reset(). It changes only through setCapStnPageModeBarCode.
     */
    protected boolean			m_bCapRecPageModeBarCode = true;

    // Slip Station property set;
    protected boolean			m_bCapSlpPresent;
    protected boolean			m_bCapSlpFullslip;
    protected boolean			m_bCapSlp2Color;
    protected boolean			m_bCapSlpBarCode;
    protected boolean			m_bCapSlpBitmap;
    protected boolean			m_bCapSlpBold;
    protected boolean			m_bCapSlpDhigh;
    protected boolean			m_bCapSlpDwide;
    protected boolean			m_bCapSlpDwideDhigh;
    protected boolean			m_bCapSlpEmptySensor;
    protected boolean			m_bCapSlpItalic;
    protected boolean			m_bCapSlpLeft90;
    protected boolean			m_bCapSlpNearEndSensor;
    protected boolean			m_bCapSlpRight90;
    protected boolean			m_bCapSlpRotate180;
    protected boolean			m_bCapSlpUnderline;
    protected boolean			m_bCapSlpBothSidesPrint;
    protected int       		m_iCapSlpCartridgeSensor;
    protected int       		m_iCapSlpColor;
    protected boolean			m_bCapSlpPageMode;
    /**
     * Same lifecycle as the receipt flag: it starts true and reset() does not touch it.
     */
    protected boolean			m_bCapSlpPageModeBarCode = true;

    // VDN{Slip Station} property set. ;
    protected boolean			m_bCapSlpVdnPresent;
    protected boolean			m_bCapSlpVdn2Color;
    protected boolean			m_bCapSlpVdnBarCode;
    protected boolean			m_bCapSlpVdnBitmap;
    protected boolean			m_bCapSlpVdnBold;
    protected boolean			m_bCapSlpVdnDhigh;
    protected boolean			m_bCapSlpVdnDwide;
    protected boolean			m_bCapSlpVdnDwideDhigh;
    protected boolean			m_bCapSlpVdnEmptySensor;
    protected boolean			m_bCapSlpVdnItalic;
    protected boolean			m_bCapSlpVdnLeft90;
    protected boolean			m_bCapSlpVdnNearEndSensor;
    protected boolean			m_bCapSlpVdnRight90;
    protected boolean			m_bCapSlpVdnRotate180;
    protected boolean			m_bCapSlpVdnUnderline;
    protected int       		m_iCapSlpVdnCartridgeSensor;
    protected int       		m_iCapSlpVdnColor;
    protected boolean			m_bCapSlpVdnPageMode;
    protected boolean			m_bCapVdnPageModeBarCode = true;

    // REV{Slip Station} property set. ;
    protected boolean			m_bCapSlpRevPresent;
    protected boolean			m_bCapSlpRev2Color;
    protected boolean			m_bCapSlpRevBarCode;
    protected boolean			m_bCapSlpRevBitmap;
    protected boolean			m_bCapSlpRevBold;
    protected boolean			m_bCapSlpRevDhigh;
    protected boolean			m_bCapSlpRevDwide;
    protected boolean			m_bCapSlpRevDwideDhigh;
    protected boolean			m_bCapSlpRevEmptySensor;
    protected boolean			m_bCapSlpRevItalic;
    protected boolean			m_bCapSlpRevLeft90;
    protected boolean			m_bCapSlpRevNearEndSensor;
    protected boolean			m_bCapSlpRevRight90;
    protected boolean			m_bCapSlpRevRotate180;
    protected boolean			m_bCapSlpRevUnderline;
    protected int       		m_iCapSlpRevCartridgeSensor;
    protected int       		m_iCapSlpRevColor;
    protected boolean			m_bCapSlpRevPageMode;

    // Slip Station Selection.
	protected int	            m_iSlipSelection = 1;
	protected boolean			m_bCapRevPageModeBarCode = true;

    //------------------------------------
    // Common propertyies.
    protected boolean			m_bAsyncMode;
    protected int       		m_iCartridgeNotify;
    protected int       		m_iCharacterSet;
    /**
     * Null after reset(). The getter returns this array itself, not a copy.
     */
    protected int[]      		m_aiCharacterSetList;
    protected boolean			m_bCoverOpen;
    protected int       		m_iErrorLevel;
    protected int       		m_iErrorStation;
    protected String			m_strErrorString = "";
    protected String[]			m_astrFontTypefaceList;
    protected boolean			m_bFlagWhenIdle;
    protected boolean			m_bMapCharacterSet;
    protected int       		m_iMapMode;
    protected int       		m_iRotateSpecial;
    protected int       		m_iPageModeStation;

    // Journal Station. ;
    protected int       		m_iJrnLineChars;
    protected String			m_strJrnLineCharsList = "";
    protected int       		m_iJrnLineHeight;
    protected int       		m_iJrnLineSpacing;
    protected int       		m_iJrnLineWidth;
    protected boolean			m_bJrnLetterQuality;
    protected boolean			m_bJrnEmpty;
    protected boolean			m_bJrnNearEnd;
    /**
     * The initial cartridge state for each station; reset() writes the same value to all of them,
     * so keep both places in step.
     */
    protected int       		m_iJrnCartridgeState = 268435456;
    protected int       		m_iJrnCurrentCartridge;

    // Receipt Station.
    protected int       		m_iRecLineChars;
    protected String			m_strRecLineCharsList = "";
    protected int       		m_iRecLineHeight;
    protected int       		m_iRecLineSpacing;
    protected int       		m_iRecLineWidth;
    protected boolean			m_bRecLetterQuality;
    protected boolean			m_bRecEmpty;
    protected boolean			m_bRecNearEnd;
    protected int       		m_iRecSidewaysMaxLines;
    protected int       		m_iRecSidewaysMaxChars;
    protected int       		m_iRecLinesToPaperCut;
    protected int[]				m_aiRecBarCodeRotationList;	// The journal station returns 'new int[0]'.
    protected int[]				m_aiRecBitmapRotationList;
    protected int       		m_iRecCartridgeState = 268435456;
    protected int       		m_iRecCurrentCartridge;
	/**
	 * Must never be null: getPageModeArea calls clone() on it with no null check. setPageModeArea
	 * rejects null and reset() recreates it, which keeps this true.
	 */
	protected Dimension			m_objRecPageModeArea = new Dimension(0, 0);
    protected int       		m_iRecPageModeDescriptor;
	protected int       		m_iRecPageModeHorizontalPosition;
	/**
	 * Same rule as the page-mode area: getPageModePrintArea clones it with no null check.
	 */
	protected Rectangle			m_objRecPageModePrintArea = new Rectangle(0, 0, 0, 0);
	protected int       		m_iRecPageModePrintDirection;
	protected int       		m_iRecPageModeVerticalPosition;

    // Slip station property set.
    protected int       		m_iSlpLineChars;
    protected String			m_strSlpLineCharsList = "";
    protected int       		m_iSlpLineHeight;
    protected int       		m_iSlpLineSpacing;
    protected int       		m_iSlpLineWidth;
    protected boolean			m_bSlpLetterQuality;
    protected boolean			m_bSlpEmpty;
    protected boolean			m_bSlpNearEnd;
    protected int       		m_iSlpSidewaysMaxLines;
    protected int       		m_iSlpSidewaysMaxChars;
    protected int       		m_iSlpMaxLines;
    protected int       		m_iSlpLinesNearEndToEnd;
    protected int[] 			m_aiSlpBarCodeRotationList;
    protected int[]				m_aiSlpBitmapRotationList;
    protected int       		m_iSlpPrintSide;
    protected int       		m_iSlpCartridgeState = 268435456;
    protected int       		m_iSlpCurrentCartridge;
	protected Dimension			m_objSlpPageModeArea = new Dimension(0, 0);
    protected int       		m_iSlpPageModeDescriptor;
	protected int       		m_iSlpPageModeHorizontalPosition;
	protected Rectangle			m_objSlpPageModePrintArea = new Rectangle(0, 0, 0, 0);
	protected int       		m_iSlpPageModePrintDirection;
	protected int       		m_iSlpPageModeVerticalPosition;

    //------------------------------------
	// VDN station.
    protected int       		m_iSlpVdnLineChars;
    protected String			m_strSlpVdnLineCharsList = "";
    protected int       		m_iSlpVdnLineHeight;
    protected int       		m_iSlpVdnLineSpacing;
    protected int       		m_iSlpVdnLineWidth;
    protected boolean			m_bSlpVdnLetterQuality;
    protected boolean			m_bSlpVdnEmpty;
    protected boolean			m_bSlpVdnNearEnd;
    protected int       		m_iSlpVdnSidewaysMaxLines;
    protected int       		m_iSlpVdnSidewaysMaxChars;
    protected int[] 			m_aiSlpVdnBarCodeRotationList;
    protected int[]				m_aiSlpVdnBitmapRotationList;
    protected int       		m_iSlpVdnCartridgeState = 268435456;
    protected int       		m_iSlpVdnCurrentCartridge;
	protected Dimension			m_objSlpVdnPageModeArea = new Dimension(0, 0);
    protected int       		m_iSlpVdnPageModeDescriptor;
	protected int       		m_iSlpVdnPageModeHorizontalPosition;
	protected Rectangle			m_objSlpVdnPageModePrintArea = new Rectangle(0, 0, 0, 0);
	protected int       		m_iSlpVdnPageModePrintDirection;
	protected int       		m_iSlpVdnPageModeVerticalPosition;

    //------------------------------------
	// Rev station.
    protected int       		m_iSlpRevLineChars;
    protected String			m_strSlpRevLineCharsList = "";
    protected int       		m_iSlpRevLineHeight;
    protected int       		m_iSlpRevLineSpacing;
    protected int       		m_iSlpRevLineWidth;
    protected boolean			m_bSlpRevLetterQuality;
    protected boolean			m_bSlpRevEmpty;
    protected boolean			m_bSlpRevNearEnd;
    protected int       		m_iSlpRevSidewaysMaxLines;
    protected int       		m_iSlpRevSidewaysMaxChars;
    protected int[] 			m_aiSlpRevBarCodeRotationList;
    protected int[]				m_aiSlpRevBitmapRotationList;
    protected int       		m_iSlpRevCartridgeState = 268435456;
    protected int       		m_iSlpRevCurrentCartridge;
	protected Dimension			m_objSlpRevPageModeArea = new Dimension(0, 0);
    protected int       		m_iSlpRevPageModeDescriptor;
	protected int       		m_iSlpRevPageModeHorizontalPosition;
	protected Rectangle			m_objSlpRevPageModePrintArea = new Rectangle(0, 0, 0, 0);
	protected int       		m_iSlpRevPageModePrintDirection;
	protected int       		m_iSlpRevPageModeVerticalPosition;
	
	/**
	 * Constructor of PrinterCommonProperties
	 *  
	 */
	public PrinterCommonProperties() {
	}

	// Initialize the properties' value.
	@Override
	public void reset() {

		// Base properties are reset first. The lines below clear only the fields this class
		// declares.
		super.reset();

		// Everything returns to its declaration default except m_iSlipSelection and the four
		// page-mode bar-code flags, which keep whatever was last set.
		m_iCapCharacterSet = 0;

		m_bCapConcurrentJrnRec = false;
		m_bCapConcurrentJrnSlp = false;
		m_bCapConcurrentRecSlp = false;

		m_bCapCoverSensor = false;
		m_bCapMapCharacterSet = false;
		m_bCapTransaction = false;
		m_bCapConcurrentPageMode = false;

		// Journal station property set.
		m_bCapJrnPresent = false;
		m_bCapJrn2Color = false;
		m_bCapJrnBold = false;
		m_bCapJrnDhigh = false;
		m_bCapJrnDwide = false;
		m_bCapJrnDwideDhigh = false;
		m_bCapJrnEmptySensor = false;
		m_bCapJrnItalic = false;
		m_bCapJrnNearEndSensor = false;
		m_bCapJrnUnderline = false;
		m_iCapJrnCartridgeSensor = 0;
		m_iCapJrnColor = 0;

		// receipt station property set.
		m_bCapRecPresent = false;
		m_bCapRec2Color = false;
		m_bCapRecBarCode = false;
		m_bCapRecBitmap = false;
		m_bCapRecBold = false;
		m_bCapRecDhigh = false;
		m_bCapRecDwide = false;
		m_bCapRecDwideDhigh = false;
		m_bCapRecEmptySensor = false;
		m_bCapRecItalic = false;
		m_bCapRecLeft90 = false;
		m_bCapRecNearEndSensor = false;
		m_bCapRecPapercut = false;
		m_bCapRecRight90 = false;
		m_bCapRecRotate180 = false;
		m_bCapRecStamp = false;
		m_bCapRecUnderline = false;
		m_iCapRecCartridgeSensor = 0;
		m_iCapRecColor = 0;
		m_iCapRecMarkFeed = 0;
		m_bCapRecPageMode = false;

		// Slip station property set.
		m_bCapSlpPresent = false;
		m_bCapSlpFullslip = false;
		m_bCapSlp2Color = false;
		m_bCapSlpBarCode = false;
		m_bCapSlpBitmap = false;
		m_bCapSlpBold = false;
		m_bCapSlpDhigh = false;
		m_bCapSlpDwide = false;
		m_bCapSlpDwideDhigh = false;
		m_bCapSlpEmptySensor = false;
		m_bCapSlpItalic = false;
		m_bCapSlpLeft90 = false;
		m_bCapSlpNearEndSensor = false;
		m_bCapSlpRight90 = false;
		m_bCapSlpRotate180 = false;
		m_bCapSlpUnderline = false;
		m_bCapSlpBothSidesPrint = false;
		m_iCapSlpCartridgeSensor = 0;
		m_iCapSlpColor = 0;
		m_bCapSlpPageMode = false;
		
		// VDN property set.
		m_bCapSlpVdnPresent = false;
		m_bCapSlpVdn2Color = false;
		m_bCapSlpVdnBarCode = false;
		m_bCapSlpVdnBitmap = false;
		m_bCapSlpVdnBold = false;
		m_bCapSlpVdnDhigh = false;
		m_bCapSlpVdnDwide = false;
		m_bCapSlpVdnDwideDhigh = false;
		m_bCapSlpVdnEmptySensor = false;
		m_bCapSlpVdnItalic = false;
		m_bCapSlpVdnLeft90 = false;
		m_bCapSlpVdnNearEndSensor = false;
		m_bCapSlpVdnRight90 = false;
		m_bCapSlpVdnRotate180 = false;
		m_bCapSlpVdnUnderline = false;
		m_iCapSlpVdnCartridgeSensor = 0;
		m_iCapSlpVdnColor = 0;
		m_bCapSlpVdnPageMode = false;
		
		// Rev property set.
		m_bCapSlpRevPresent = false;
		m_bCapSlpRev2Color = false;
		m_bCapSlpRevBarCode = false;
		m_bCapSlpRevBitmap = false;
		m_bCapSlpRevBold = false;
		m_bCapSlpRevDhigh = false;
		m_bCapSlpRevDwide = false;
		m_bCapSlpRevDwideDhigh = false;
		m_bCapSlpRevEmptySensor = false;
		m_bCapSlpRevItalic = false;
		m_bCapSlpRevLeft90 = false;
		m_bCapSlpRevNearEndSensor = false;
		m_bCapSlpRevRight90 = false;
		m_bCapSlpRevRotate180 = false;
		m_bCapSlpRevUnderline = false;
		m_iCapSlpRevCartridgeSensor = 0;
		m_iCapSlpRevColor = 0;
		m_bCapSlpRevPageMode = false;


		m_bAsyncMode = false;
		m_iCartridgeNotify = 0;
		m_iCharacterSet = 0;
		// The list becomes null, not an empty array, so getCharacterSetList returns null until it
		// is set again.
		m_aiCharacterSetList = null;
		m_bCoverOpen = false;
		m_iErrorLevel = 0;
		m_iErrorStation = 0;
		m_strErrorString = "";
		// Like the character-set list, the typeface list is null after reset.
		m_astrFontTypefaceList = null;
		m_bFlagWhenIdle = false;
		m_bMapCharacterSet = false;
		m_iMapMode = 0;
		m_iRotateSpecial = 0;
		m_iPageModeStation = 0;

		// Journal Station Information;
		m_iJrnLineChars = 0;
		m_strJrnLineCharsList = "";
		m_iJrnLineHeight = 0;
		m_iJrnLineSpacing = 0;
		m_iJrnLineWidth = 0;
		m_bJrnLetterQuality = false;
		m_bJrnEmpty = false;
		m_bJrnNearEnd = false;
		// Must match the initial value at the field declaration, so a reset object and a new one
		// report the same cartridge state. Every station uses this same value.
		m_iJrnCartridgeState = 268435456;
		m_iJrnCurrentCartridge = 0;

		// Receipt Station Information;
		m_iRecLineChars = 0;
		m_strRecLineCharsList = "";
		m_iRecLineHeight = 0;
		m_iRecLineSpacing = 0;
		m_iRecLineWidth = 0;
		m_bRecLetterQuality = false;
		m_bRecEmpty = false;
		m_bRecNearEnd = false;
		m_iRecSidewaysMaxLines = 0;
		m_iRecSidewaysMaxChars = 0;
		m_iRecLinesToPaperCut = 0;
		// Rotation lists become null. Their getters then return null for the receipt and slip
		// groups, while the journal and unknown indices get an empty array.
		m_aiRecBarCodeRotationList = null;
		m_aiRecBitmapRotationList = null;
		m_iRecCartridgeState = 268435456;
		m_iRecCurrentCartridge = 0;
		// Page-mode areas and print areas are rebuilt as non-null zero-size objects, since their
		// getters clone them without a null check.
		m_objRecPageModeArea = new Dimension(0, 0);
		m_iRecPageModeDescriptor = 0;
		m_iRecPageModeHorizontalPosition = 0;
		m_objRecPageModePrintArea = new Rectangle(0, 0, 0, 0);
		m_iRecPageModePrintDirection = 0;
		m_iRecPageModeVerticalPosition = 0;

		// Slip station property set.
		m_iSlpLineChars = 0;
		m_strSlpLineCharsList = "";
		m_iSlpLineHeight = 0;
		m_iSlpLineSpacing = 0;
		m_iSlpLineWidth = 0;
		m_bSlpLetterQuality = false;
		m_bSlpEmpty = false;
		m_bSlpNearEnd = false;
		m_iSlpSidewaysMaxLines = 0;
		m_iSlpSidewaysMaxChars = 0;
		m_iSlpMaxLines = 0;
		m_iSlpLinesNearEndToEnd = 0;
		m_aiSlpBarCodeRotationList = null;
		m_aiSlpBitmapRotationList = null;
		m_iSlpPrintSide = 0;
		m_iSlpCartridgeState = 268435456;
		m_iSlpCurrentCartridge = 0;
		m_objSlpPageModeArea = new Dimension(0, 0);
		m_iSlpPageModeDescriptor = 0;
		m_iSlpPageModeHorizontalPosition = 0;
		m_objSlpPageModePrintArea = new Rectangle(0, 0, 0, 0);
		m_iSlpPageModePrintDirection = 0;
		m_iSlpPageModeVerticalPosition = 0;

		// VDN stanion property set.
		m_iSlpVdnLineChars = 0;
		m_strSlpVdnLineCharsList = "";
		m_iSlpVdnLineHeight = 0;
		m_iSlpVdnLineSpacing = 0;
		m_iSlpVdnLineWidth = 0;
		m_bSlpVdnLetterQuality = false;
		m_bSlpVdnEmpty = false;
		m_bSlpVdnNearEnd = false;
		m_iSlpVdnSidewaysMaxLines = 0;
		m_iSlpVdnSidewaysMaxChars = 0;
		m_aiSlpVdnBarCodeRotationList = null;
		m_aiSlpVdnBitmapRotationList = null;
		m_iSlpVdnCartridgeState = 268435456;
		m_iSlpVdnCurrentCartridge = 0;
		m_objSlpVdnPageModeArea = new Dimension(0, 0);
		m_iSlpVdnPageModeDescriptor = 0;
		m_iSlpVdnPageModeHorizontalPosition = 0;
		m_objSlpVdnPageModePrintArea = new Rectangle(0, 0, 0, 0);
		m_iSlpVdnPageModePrintDirection = 0;
		m_iSlpVdnPageModeVerticalPosition = 0;

		// Rev stanion property set.
		m_iSlpRevLineChars = 0;
		m_strSlpRevLineCharsList = "";
		m_iSlpRevLineHeight = 0;
		m_iSlpRevLineSpacing = 0;
		m_iSlpRevLineWidth = 0;
		m_bSlpRevLetterQuality = false;
		m_bSlpRevEmpty = false;
		m_bSlpRevNearEnd = false;
		m_iSlpRevSidewaysMaxLines = 0;
		m_iSlpRevSidewaysMaxChars = 0;
		m_aiSlpRevBarCodeRotationList = null;
		m_aiSlpRevBitmapRotationList = null;
		m_iSlpRevCartridgeState = 268435456;
		m_iSlpRevCurrentCartridge = 0;
		m_objSlpRevPageModeArea = new Dimension(0, 0);
		m_iSlpRevPageModeDescriptor = 0;
		m_iSlpRevPageModeHorizontalPosition = 0;
		m_objSlpRevPageModePrintArea = new Rectangle(0, 0, 0, 0);
		m_iSlpRevPageModePrintDirection = 0;
		m_iSlpRevPageModeVerticalPosition = 0;
	
	}

	/**
	 * 
	 * Make a clone.
	 * 
	 * @return          Return the cloned PrinterCommonProperties object.
	 */
	@Override
    public Object clone( ) {
		// The copy keeps slip selection 1 until the end. Every index-1 call below
		// therefore writes the base slip fields, and the VDN and Rev groups go through their own
		// indices 3 and 4. Fields are read directly rather than through the redirecting getters,
		// so the copy holds the same data whatever selection this object has.
		PrinterCommonProperties objRet = new PrinterCommonProperties();
		
		// Common Properties.
		objRet.setCheckHealthText( this.getCheckHealthText() );
		objRet.setClaimed( this.getClaimed() );
		objRet.setDeviceEnabled( this.getDeviceEnabled() );
		objRet.setFreezeEvents( this.getFreezeEvents() );
		objRet.setState( this.getState() );
		objRet.setCapPowerReporting( this.getCapPowerReporting() );
		objRet.setPowerNotify( this.getPowerNotify() );
		objRet.setPowerState( this.getPowerState() );
		objRet.setAutoDisable( this.getAutoDisable() );
		objRet.setDataCount( this.getDataCount() );
		objRet.setDataEventEnabled( this.getDataEventEnabled() );
		objRet.setOutputID( this.getOutputID() );
		objRet.setCapStatisticsReporting( this.getCapStatisticsReporting() );
		objRet.setCapUpdateStatistics( this.getCapUpdateStatistics() );

		// Printer Class Specific Properties.
		objRet.setCapCharacterSet( m_iCapCharacterSet );
		// Each class field is copied one by one. A new field needs its own line here as well as in
		// reset(), or the copy falls back to the field's initial value.
		objRet.setCapConcurrentJrnRec( m_bCapConcurrentJrnRec );
		objRet.setCapConcurrentJrnSlp( m_bCapConcurrentJrnSlp );
		objRet.setCapConcurrentRecSlp( m_bCapConcurrentRecSlp );
		objRet.setCapCoverSensor( m_bCapCoverSensor );
		objRet.setCapMapCharacterSet( m_bCapMapCharacterSet );
		objRet.setCapTransaction( m_bCapTransaction );
		objRet.setCapConcurrentPageMode( m_bCapConcurrentPageMode );

		// Journal Station Information.
		objRet.setCapStnPresent( m_bCapJrnPresent, 2 );
		objRet.setCapStn2Color( m_bCapJrn2Color, 2 );
		objRet.setCapStnBold( m_bCapJrnBold, 2 );
		objRet.setCapStnDhigh( m_bCapJrnDhigh, 2 );
		objRet.setCapStnDwide( m_bCapJrnDwide, 2 );
		objRet.setCapStnDwideDhigh( m_bCapJrnDwideDhigh, 2 );
		objRet.setCapStnEmptySensor( m_bCapJrnEmptySensor, 2 );
		objRet.setCapStnItalic( m_bCapJrnItalic, 2 );
		objRet.setCapStnNearEndSensor( m_bCapJrnNearEndSensor, 2 );
		objRet.setCapStnUnderline( m_bCapJrnUnderline, 2 );
		objRet.setCapStnCartridgeSensor( m_iCapJrnCartridgeSensor, 2 );
		objRet.setCapStnColor( m_iCapJrnColor, 2 );

		// Receipt Station Information.
		objRet.setCapStnPresent( m_bCapRecPresent, 0 );
		objRet.setCapStn2Color( m_bCapRec2Color, 0 );
		objRet.setCapStnBarCode( m_bCapRecBarCode, 0 );
		objRet.setCapStnBitmap( m_bCapRecBitmap, 0 );
		objRet.setCapStnBold( m_bCapRecBold, 0 );
		objRet.setCapStnDhigh( m_bCapRecDhigh, 0 );
		objRet.setCapStnDwide( m_bCapRecDwide, 0 );
		objRet.setCapStnDwideDhigh( m_bCapRecDwideDhigh, 0 );
		objRet.setCapStnEmptySensor( m_bCapRecEmptySensor, 0 );
		objRet.setCapStnItalic( m_bCapRecItalic, 0 );
		objRet.setCapStnLeft90( m_bCapRecLeft90, 0 );
		objRet.setCapStnNearEndSensor( m_bCapRecNearEndSensor, 0 );
		// Paper cut and stamp have no station index; they always belong to the receipt.
		objRet.setCapRecPapercut( m_bCapRecPapercut );
		objRet.setCapStnRight90( m_bCapRecRight90, 0 );
		objRet.setCapStnRotate180( m_bCapRecRotate180, 0 );
		objRet.setCapRecStamp( m_bCapRecStamp );
		objRet.setCapStnUnderline( m_bCapRecUnderline, 0 );
		objRet.setCapStnCartridgeSensor( m_iCapRecCartridgeSensor, 0 );
		objRet.setCapStnColor( m_iCapRecColor, 0 );
		objRet.setCapRecMarkFeed( m_iCapRecMarkFeed );
		objRet.setCapStnPageMode( m_bCapRecPageMode, 0 );

		// Slip Station Information.
		objRet.setCapStnPresent( m_bCapSlpPresent, 1 );
		// Full-slip and both-sides printing always belong to the base slip station and do not
		// follow the slip selection.
		objRet.setCapSlpFullslip( m_bCapSlpFullslip );
		objRet.setCapStn2Color( m_bCapSlp2Color, 1 );
		objRet.setCapStnBarCode( m_bCapSlpBarCode, 1 );
		objRet.setCapStnBitmap( m_bCapSlpBitmap, 1 );
		objRet.setCapStnBold( m_bCapSlpBold, 1 );
		objRet.setCapStnDhigh( m_bCapSlpDhigh, 1 );
		objRet.setCapStnDwide( m_bCapSlpDwide, 1 );
		objRet.setCapStnDwideDhigh( m_bCapSlpDwideDhigh, 1 );
		objRet.setCapStnEmptySensor( m_bCapSlpEmptySensor, 1 );
		objRet.setCapStnItalic( m_bCapSlpItalic, 1 );
		objRet.setCapStnLeft90( m_bCapSlpLeft90, 1 );
		objRet.setCapStnNearEndSensor( m_bCapSlpNearEndSensor, 1 );
		objRet.setCapStnRight90( m_bCapSlpRight90, 1 );
		objRet.setCapStnRotate180( m_bCapSlpRotate180, 1 );
		objRet.setCapStnUnderline( m_bCapSlpUnderline, 1 );
		objRet.setCapSlpBothSidesPrint( m_bCapSlpBothSidesPrint );
		objRet.setCapStnCartridgeSensor( m_iCapSlpCartridgeSensor, 1 );
		objRet.setCapStnColor( m_iCapSlpColor, 1 );
		objRet.setCapStnPageMode( m_bCapSlpPageMode, 1 );

		// VDN Station Information.
		objRet.setCapStnPresent( m_bCapSlpVdnPresent, 3 );
		objRet.setCapStn2Color( m_bCapSlpVdn2Color, 3 );
		objRet.setCapStnBarCode( m_bCapSlpVdnBarCode, 3 );
		objRet.setCapStnBitmap( m_bCapSlpVdnBitmap, 3 );
		objRet.setCapStnBold( m_bCapSlpVdnBold, 3 );
		objRet.setCapStnDhigh( m_bCapSlpVdnDhigh, 3 );
		objRet.setCapStnDwide( m_bCapSlpVdnDwide, 3 );
		objRet.setCapStnDwideDhigh( m_bCapSlpVdnDwideDhigh, 3 );
		objRet.setCapStnEmptySensor( m_bCapSlpVdnEmptySensor, 3 );
		objRet.setCapStnItalic( m_bCapSlpVdnItalic, 3 );
		objRet.setCapStnLeft90( m_bCapSlpVdnLeft90, 3 );
		objRet.setCapStnNearEndSensor( m_bCapSlpVdnNearEndSensor, 3 );
		objRet.setCapStnRight90( m_bCapSlpVdnRight90, 3 );
		objRet.setCapStnRotate180( m_bCapSlpVdnRotate180, 3 );
		objRet.setCapStnUnderline( m_bCapSlpVdnUnderline, 3 );
		objRet.setCapStnCartridgeSensor( m_iCapSlpVdnCartridgeSensor, 3 );
		objRet.setCapStnColor( m_iCapSlpVdnColor, 3 );
		objRet.setCapStnPageMode( m_bCapSlpVdnPageMode, 3 );

		// Rev 3 Station Informatio.
		objRet.setCapStnPresent( m_bCapSlpRevPresent, 4 );
		objRet.setCapStn2Color( m_bCapSlpRev2Color, 4 );
		objRet.setCapStnBarCode( m_bCapSlpRevBarCode, 4 );
		objRet.setCapStnBitmap( m_bCapSlpRevBitmap, 4 );
		objRet.setCapStnBold( m_bCapSlpRevBold, 4 );
		objRet.setCapStnDhigh( m_bCapSlpRevDhigh, 4 );
		objRet.setCapStnDwide( m_bCapSlpRevDwide, 4 );
		objRet.setCapStnDwideDhigh( m_bCapSlpRevDwideDhigh, 4 );
		objRet.setCapStnEmptySensor( m_bCapSlpRevEmptySensor, 4 );
		objRet.setCapStnItalic( m_bCapSlpRevItalic, 4 );
		objRet.setCapStnLeft90( m_bCapSlpRevLeft90, 4 );
		objRet.setCapStnNearEndSensor( m_bCapSlpRevNearEndSensor, 4 );
		objRet.setCapStnRight90( m_bCapSlpRevRight90, 4 );
		objRet.setCapStnRotate180( m_bCapSlpRevRotate180, 4 );
		objRet.setCapStnUnderline( m_bCapSlpRevUnderline, 4 );
		objRet.setCapStnCartridgeSensor( m_iCapSlpRevCartridgeSensor, 4 );
		objRet.setCapStnColor( m_iCapSlpRevColor, 4 );
		objRet.setCapStnPageMode( m_bCapSlpRevPageMode, 4 );

		// Printer 'Base Propertyies.
		objRet.setAsyncMode( m_bAsyncMode );
		objRet.setCartridgeNotify( m_iCartridgeNotify );
		objRet.setCharacterSet( m_iCharacterSet );
		// The array reference itself is handed over, so the copy and this object share one
		// character-set list. Editing its elements changes both.
		objRet.setCharacterSetList( m_aiCharacterSetList );
		objRet.setCoverOpen( m_bCoverOpen );
		objRet.setErrorLevel( m_iErrorLevel );
		objRet.setErrorStation( m_iErrorStation );
		objRet.setErrorString( m_strErrorString );
		// Shared the same way as the character-set list: both objects hold the same array.
		objRet.setFontTypefaceList( m_astrFontTypefaceList );
		objRet.setFlagWhenIdle( m_bFlagWhenIdle );
		objRet.setMapCharacterSet( m_bMapCharacterSet );
		objRet.setMapMode( m_iMapMode );
		objRet.setRotateSpecial( m_iRotateSpecial );
		objRet.setPageModeStation( m_iPageModeStation );

		// Journal Station Information.
		objRet.setStnLineChars( m_iJrnLineChars, 2 );
		objRet.setStnLineCharsList( m_strJrnLineCharsList, 2 );
		objRet.setStnLineHeight( m_iJrnLineHeight, 2 );
		objRet.setStnLineSpacing( m_iJrnLineSpacing, 2 );
		objRet.setStnLineWidth( m_iJrnLineWidth, 2 );
		objRet.setStnLetterQuality( m_bJrnLetterQuality, 2 );
		objRet.setStnEmpty( m_bJrnEmpty, 2 );
		objRet.setStnNearEnd( m_bJrnNearEnd, 2 );
		objRet.setStnCartridgeState( m_iJrnCartridgeState, 2 );
		objRet.setStnCurrentCartridge( m_iJrnCurrentCartridge, 2 );

		// Receipt Station Information.
		objRet.setStnLineChars( m_iRecLineChars, 0 );
		objRet.setStnLineCharsList( m_strRecLineCharsList, 0 );
		objRet.setStnLineHeight( m_iRecLineHeight, 0 );
		objRet.setStnLineSpacing( m_iRecLineSpacing, 0 );
		objRet.setStnLineWidth( m_iRecLineWidth, 0 );
		objRet.setStnLetterQuality( m_bRecLetterQuality, 0 );
		objRet.setStnEmpty( m_bRecEmpty, 0 );
		objRet.setStnNearEnd( m_bRecNearEnd, 0 );
		objRet.setStnSidewaysMaxLines( m_iRecSidewaysMaxLines, 0 );
		objRet.setStnSidewaysMaxChars( m_iRecSidewaysMaxChars, 0 );
		objRet.setRecLinesToPaperCut( m_iRecLinesToPaperCut );
		// Rotation lists are shared by reference like the other arrays. The page-mode Dimension
		// and Rectangle below are copied by their setters instead.
		objRet.setStnBarCodeRotationList( m_aiRecBarCodeRotationList, 0 );
		objRet.setStnBitmapRotationList( m_aiRecBitmapRotationList, 0 );
		objRet.setStnCartridgeState( m_iRecCartridgeState, 0 );
		objRet.setStnCurrentCartridge( m_iRecCurrentCartridge, 0 );
		// setPageModeArea stores a clone, so the copy's page-mode area is independent of this
		// object's.
		objRet.setPageModeArea( m_objRecPageModeArea, 0 );
		objRet.setPageModeDescriptor( m_iRecPageModeDescriptor, 0 );
		objRet.setPageModeHorizontalPosition( m_iRecPageModeHorizontalPosition, 0 );
		objRet.setPageModePrintArea( m_objRecPageModePrintArea, 0 );
		objRet.setPageModePrintDirection( m_iRecPageModePrintDirection, 0 );
		objRet.setPageModeVerticalPosition( m_iRecPageModeVerticalPosition, 0 );

		// Slip Station Information.
		objRet.setStnLineChars( m_iSlpLineChars, 1 );
		objRet.setStnLineCharsList( m_strSlpLineCharsList, 1 );
		objRet.setStnLineHeight( m_iSlpLineHeight, 1 );
		objRet.setStnLineSpacing( m_iSlpLineSpacing, 1 );
		objRet.setStnLineWidth( m_iSlpLineWidth, 1 );
		objRet.setStnLetterQuality( m_bSlpLetterQuality, 1 );
		objRet.setStnEmpty( m_bSlpEmpty, 1 );
		objRet.setStnNearEnd( m_bSlpNearEnd, 1 );
		objRet.setStnSidewaysMaxLines( m_iSlpSidewaysMaxLines, 1 );
		objRet.setStnSidewaysMaxChars( m_iSlpSidewaysMaxChars, 1 );
		objRet.setSlpMaxLines( m_iSlpMaxLines );
		objRet.setSlpLinesNearEndToEnd( m_iSlpLinesNearEndToEnd );
		objRet.setStnBarCodeRotationList( m_aiSlpBarCodeRotationList, 1 );
		objRet.setStnBitmapRotationList( m_aiSlpBitmapRotationList, 1 );
		objRet.setSlpPrintSide( m_iSlpPrintSide );
		objRet.setStnCartridgeState( m_iSlpCartridgeState, 1 );
		objRet.setStnCurrentCartridge( m_iSlpCurrentCartridge, 1 );
		objRet.setPageModeArea( m_objSlpPageModeArea, 1 );
		objRet.setPageModeDescriptor( m_iSlpPageModeDescriptor, 1 );
		objRet.setPageModeHorizontalPosition( m_iSlpPageModeHorizontalPosition, 1 );
		objRet.setPageModePrintArea( m_objSlpPageModePrintArea, 1 );
		objRet.setPageModePrintDirection( m_iSlpPageModePrintDirection, 1 );
		objRet.setPageModeVerticalPosition( m_iSlpPageModeVerticalPosition, 1 );

		// VDN Information.
		objRet.setStnLineChars( m_iSlpVdnLineChars, 3 );
		// setStnEmpty, setStnNearEnd and setStnCartridgeState ignore index 3, so this block has no
		// such calls. The copy's VDN empty, near-end and cartridge-state fields keep their initial
		// values.
		objRet.setStnLineCharsList( m_strSlpVdnLineCharsList, 3 );
		objRet.setStnLineHeight( m_iSlpVdnLineHeight, 3 );
		objRet.setStnLineSpacing( m_iSlpVdnLineSpacing, 3 );
		objRet.setStnLineWidth( m_iSlpVdnLineWidth, 3 );
		objRet.setStnLetterQuality( m_bSlpVdnLetterQuality, 3 );
		objRet.setStnSidewaysMaxLines( m_iSlpVdnSidewaysMaxLines, 3 );
		objRet.setStnSidewaysMaxChars( m_iSlpVdnSidewaysMaxChars, 3 );
		objRet.setStnBarCodeRotationList( m_aiSlpVdnBarCodeRotationList, 3 );
		objRet.setStnBitmapRotationList( m_aiSlpVdnBitmapRotationList, 3 );
		objRet.setStnCurrentCartridge( m_iSlpVdnCurrentCartridge, 3 );
		objRet.setPageModeArea( m_objSlpVdnPageModeArea, 3 );
		objRet.setPageModeDescriptor( m_iSlpVdnPageModeDescriptor, 3 );
		objRet.setPageModeHorizontalPosition( m_iSlpVdnPageModeHorizontalPosition, 3 );
		objRet.setPageModePrintArea( m_objSlpVdnPageModePrintArea, 3 );
		objRet.setPageModePrintDirection( m_iSlpVdnPageModePrintDirection, 3 );
		objRet.setPageModeVerticalPosition( m_iSlpVdnPageModeVerticalPosition, 3 );

		// Rev Information.
		objRet.setStnLineChars( m_iSlpRevLineChars, 4 );
		// As with VDN, the Rev empty, near-end and cartridge-state fields are not reachable
		// through index 4 and stay at their initial values in the copy.
		objRet.setStnLineCharsList( m_strSlpRevLineCharsList, 4 );
		objRet.setStnLineHeight( m_iSlpRevLineHeight, 4 );
		objRet.setStnLineSpacing( m_iSlpRevLineSpacing, 4 );
		objRet.setStnLineWidth( m_iSlpRevLineWidth, 4 );
		objRet.setStnLetterQuality( m_bSlpRevLetterQuality, 4 );
		objRet.setStnSidewaysMaxLines( m_iSlpRevSidewaysMaxLines, 4 );
		objRet.setStnSidewaysMaxChars( m_iSlpRevSidewaysMaxChars, 4 );
		objRet.setStnBarCodeRotationList( m_aiSlpRevBarCodeRotationList, 4 );
		objRet.setStnBitmapRotationList( m_aiSlpRevBitmapRotationList, 4 );
		objRet.setStnCurrentCartridge( m_iSlpRevCurrentCartridge, 4 );
		objRet.setPageModeArea( m_objSlpRevPageModeArea, 4 );
		objRet.setPageModeDescriptor( m_iSlpRevPageModeDescriptor, 4 );
		objRet.setPageModeHorizontalPosition( m_iSlpRevPageModeHorizontalPosition, 4 );
		objRet.setPageModePrintArea( m_objSlpRevPageModePrintArea, 4 );
		objRet.setPageModePrintDirection( m_iSlpRevPageModePrintDirection, 4 );
		objRet.setPageModeVerticalPosition( m_iSlpRevPageModeVerticalPosition, 4 );

		objRet.setCapStnPageModeBarCode( m_bCapRecPageModeBarCode, 0 );
		objRet.setCapStnPageModeBarCode( m_bCapSlpPageModeBarCode, 1 );
		objRet.setCapStnPageModeBarCode( m_bCapVdnPageModeBarCode, 3 );
		objRet.setCapStnPageModeBarCode( m_bCapRevPageModeBarCode, 4 );
		// The selection is copied last, after every index-1 call above has reached the base slip.
		objRet.setSlipSelection( m_iSlipSelection );
		return objRet;
    }

    /*
     * setCapCharacterSet
     * method description.
     * @param iCapCharaterSet Reception parameter (int)
     */
	public void setCapCharacterSet( int iCapCharacterSet ) {
		m_iCapCharacterSet = iCapCharacterSet;
	}

	/*
	 * getCapCharacterSet value return method.
	 * @return Return the value of the property CapCharacterSet.(int)
	 */
	public int getCapCharacterSet() {
		return m_iCapCharacterSet;
	}

	/*
	 * void setCapConcurrentJrnRec(boolean bCapConcurrentJrnRec) method descríption.
	 * @param bCapConcurrentJrnRec Reception parameter (boolean)
	 */
	public void setCapConcurrentJrnRec( boolean bCapConcurrentJrnRec) {
		m_bCapConcurrentJrnRec = bCapConcurrentJrnRec;
	}

	/*
	 * 
	 * @return Return the value of CapConcurrentJrnRec.(boolean)
	 */
	public boolean getCapConcurrentJrnRec() {
		return m_bCapConcurrentJrnRec;
	}

	/**
	 * setCapConcurrentJrnSlp(boolean bCapConcurrentJrnSlp) method description.
	 * @param bCapConcurrentJrnSlp Reception parameter (boolean)
	 */
	public void setCapConcurrentJrnSlp( boolean bCapConcurrentJrnSlp) {
		m_bCapConcurrentJrnSlp = bCapConcurrentJrnSlp;
	}

	/**
	 * getCapConcurrentJrnSlp method description.
	 * @return Return the value of CapConcurrentJrnSlp.(boolean)
	 */
	public boolean getCapConcurrentJrnSlp() {
		return m_bCapConcurrentJrnSlp;
	}

	/**
	 * setCapConcurrentRecSlp(boolean bCapConcurrentRecSlp) method description.
	 * @param bCapConcurrentRecSlp Reception parameter(boolean)
	 */
	public void setCapConcurrentRecSlp( boolean bCapConcurrentRecSlp) {
		m_bCapConcurrentRecSlp = bCapConcurrentRecSlp;
	}

	/**
	 * 
	 * @return Return the value of CapConcurrentRecSlp.(boolean)
	 */
	public boolean getCapConcurrentRecSlp() {
		return m_bCapConcurrentRecSlp;
	}

	/**
	 * setCapCoverSensor(boolean bCapCoverSensor) method description.
	 * @param bCapCoverSensor Reception parameter.(boolean)
	 */
	public void setCapCoverSensor( boolean bCapCoverSensor) {
		m_bCapCoverSensor = bCapCoverSensor;
	}

	/**
	 * 
	 * @return Return the value of CapCoverSensor.(boolean)
	 */
	public boolean getCapCoverSensor() {
		return m_bCapCoverSensor;
	}

	/**
	 * setCapMapCharacterSet(boolean bCapMapCharacterSet) method description.
	 * @param bCapMapCharacterSet Reception parameter.(boolean)
	 */
	public void setCapMapCharacterSet( boolean bCapMapCharacterSet) {
		m_bCapMapCharacterSet = bCapMapCharacterSet;
	}

	/**
	 * 
	 * @return Return the value of CapMapCharacterSet.(boolean)
	 */
	public boolean getCapMapCharacterSet() {
		return m_bCapMapCharacterSet;
	}

	/**
	 * setCapTransaction(boolean bCapTransaction) method description.
	 * @param bCapTransaction Reception parameter.(boolean)
	 */
	public void setCapTransaction( boolean bCapTransaction) {
		m_bCapTransaction = bCapTransaction;
	}

	/**
	 * 
	 * @return Return the value of CapTransaction.(boolean)
	 */
	public boolean getCapTransaction() {
		return m_bCapTransaction;
	}

	/**
	 * setCapConcurrentPageMode(boolean bCapConcurrentPageMode) method description.
	 * @param bCapConcurrentPageMode Reception parameter.(boolean)
	 */
	public void setCapConcurrentPageMode( boolean bCapConcurrentPageMode) {
		m_bCapConcurrentPageMode = bCapConcurrentPageMode;
	}

	/**
	 * @return Return the value of CapConcurrentPageMode.(boolean)
	 */
	public boolean getCapConcurrentPageMode() {
		return m_bCapConcurrentPageMode;
	}

	/**
	 * @param bCapPresent Reception parameter.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnPresent( boolean bCapPresent, int iStationIndex ) {
		// Station indices are 0 receipt, 1 slip, 2 journal, 3 VDN and 4 Rev. There is no
		// slip-selection redirect here: index 1 always means the base slip station, whatever
		// getSlipSelection returns. An unknown index is ignored.
		switch ( iStationIndex ) {
			case 0:
				m_bCapRecPresent = bCapPresent;
				break;

			case 1:
				m_bCapSlpPresent = bCapPresent;
				break;

			case 2:
				m_bCapJrnPresent = bCapPresent;
				break;

			case 3:
				m_bCapSlpVdnPresent = bCapPresent;
				break;

			case 4:
				m_bCapSlpRevPresent = bCapPresent;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnPresent.(boolean)
	 */
	public boolean getCapStnPresent( int iStationIndex ) {
		boolean bRet;

		// Index 1 reads the base slip flag regardless of slip selection. An unknown index yields
		// false.
		switch ( iStationIndex ) {
			case 0:
				bRet =m_bCapRecPresent;
				break;

			case 1:
				bRet = m_bCapSlpPresent;
				break;

			case 2:
				bRet = m_bCapJrnPresent;
				break;

			case 3:
				bRet = m_bCapSlpVdnPresent;
				break;

			case 4:
				bRet = m_bCapSlpRevPresent;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * setCapStn2Color(boolean bCapColor ,int iStationIndex) method description.
	 * @param bCapColor Receiptor parameter.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStn2Color( boolean bCapColor ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Unlike setCapStnPresent, index 1 has already been redirected here, so with selection 3
		// or 4 this writes the VDN or Rev flag. An index outside 0 to 4 matches no case and the
		// value is dropped silently.
		switch ( iIndex ) {
			case 0:
				m_bCapRec2Color = bCapColor;
				break;

			case 1:
				m_bCapSlp2Color = bCapColor;
				break;

			case 2:
				m_bCapJrn2Color = bCapColor;
				break;

			case 3:
				m_bCapSlpVdn2Color = bCapColor;
				break;

			case 4:
				m_bCapSlpRev2Color = bCapColor;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStn2Color.(boolean)
	 */
	public boolean getCapStn2Color( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// With selection 3, a set through index 1 and a later get through index 3 touch the same
		// field.
		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRec2Color;
				break;

			case 1:
				bRet = m_bCapSlp2Color;
				break;

			case 2:
				bRet = m_bCapJrn2Color;
				break;

			case 3:
				bRet = m_bCapSlpVdn2Color;
				break;

			case 4:
				bRet = m_bCapSlpRev2Color;
				break;

			// Unknown station indices report false rather than failing.
			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapBold Bold value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnBold( boolean bCapBold ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				m_bCapRecBold = bCapBold;
				break;

			case 1:
				m_bCapSlpBold = bCapBold;
				break;

			case 2:
				m_bCapJrnBold = bCapBold;
				break;

			case 3:
				m_bCapSlpVdnBold = bCapBold;
				break;

			case 4:
				m_bCapSlpRevBold = bCapBold;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnBold.(boolean)
	 */
	public boolean getCapStnBold( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecBold;
				break;

			case 1:
				bRet = m_bCapSlpBold;
				break;

			case 2:
				bRet = m_bCapJrnBold;
				break;

			case 3:
				bRet = m_bCapSlpVdnBold;
				break;

			case 4:
				bRet = m_bCapSlpRevBold;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapDhigh Double high(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnDhigh( boolean bCapDhigh ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				m_bCapRecDhigh = bCapDhigh;
				break;

			case 1:
				m_bCapSlpDhigh = bCapDhigh;
				break;

			case 2:
				m_bCapJrnDhigh = bCapDhigh;
				break;

			case 3:
				m_bCapSlpVdnDhigh = bCapDhigh;
				break;

			case 4:
				m_bCapSlpRevDhigh = bCapDhigh;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnDhigh.(boolean)
	 */
	public boolean getCapStnDhigh( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecDhigh;
				break;

			case 1:
				bRet = m_bCapSlpDhigh;
				break;

			case 2:
				bRet = m_bCapJrnDhigh;
				break;

			case 3:
				bRet = m_bCapSlpVdnDhigh;
				break;

			case 4:
				bRet = m_bCapSlpRevDhigh;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapDwide Double wide(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnDwide( boolean bCapDwide ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				m_bCapRecDwide = bCapDwide;
				break;

			case 1:
				m_bCapSlpDwide = bCapDwide;
				break;

			case 2:
				m_bCapJrnDwide = bCapDwide;
				break;

			case 3:
				m_bCapSlpVdnDwide = bCapDwide;
				break;

			case 4:
				m_bCapSlpRevDwide = bCapDwide;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnDwide(boolean)
	 */
	public boolean getCapStnDwide( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecDwide;
				break;

			case 1:
				bRet = m_bCapSlpDwide;
				break;

			case 2:
				bRet = m_bCapJrnDwide;
				break;

			case 3:
				bRet = m_bCapSlpVdnDwide;
				break;

			case 4:
				bRet = m_bCapSlpRevDwide;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapDwideDhigh Double wide double high value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnDwideDhigh( boolean bCapDwideDhigh ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				m_bCapRecDwideDhigh = bCapDwideDhigh;
				break;

			case 1:
				m_bCapSlpDwideDhigh = bCapDwideDhigh;
				break;

			case 2:
				m_bCapJrnDwideDhigh = bCapDwideDhigh;
				break;

			case 3:
				m_bCapSlpVdnDwideDhigh = bCapDwideDhigh;
				break;

			case 4:
				m_bCapSlpRevDwideDhigh = bCapDwideDhigh;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnDwideDhigh.(boolean)
	 */
	public boolean getCapStnDwideDhigh( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecDwideDhigh;
				break;

			case 1:
				bRet = m_bCapSlpDwideDhigh;
				break;

			case 2:
				bRet = m_bCapJrnDwideDhigh;
				break;

			case 3:
				bRet = m_bCapSlpVdnDwideDhigh;
				break;

			case 4:
				bRet = m_bCapSlpRevDwideDhigh;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * 
	 * @param bCapEmptySensor Empty sensor value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnEmptySensor( boolean bCapEmptySensor ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				m_bCapRecEmptySensor = bCapEmptySensor;
				break;

			case 1:
				m_bCapSlpEmptySensor = bCapEmptySensor;
				break;

			case 2:
				m_bCapJrnEmptySensor = bCapEmptySensor;
				break;

			case 3:
				m_bCapSlpVdnEmptySensor = bCapEmptySensor;
				break;

			case 4:
				m_bCapSlpRevEmptySensor = bCapEmptySensor;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnEmptySensor.(boolean)
	 */
	public boolean getCapStnEmptySensor( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecEmptySensor;
				break;

			case 1:
				bRet = m_bCapSlpEmptySensor;
				break;

			case 2:
				bRet = m_bCapJrnEmptySensor;
				break;

			case 3:
				bRet = m_bCapSlpVdnEmptySensor;
				break;

			case 4:
				bRet = m_bCapSlpRevEmptySensor;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapItalic Italic value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnItalic( boolean bCapItalic ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				m_bCapRecItalic = bCapItalic;
				break;

			case 1:
				m_bCapSlpItalic = bCapItalic;
				break;

			case 2:
				m_bCapJrnItalic = bCapItalic;
				break;

			case 3:
				m_bCapSlpVdnItalic = bCapItalic;
				break;

			case 4:
				m_bCapSlpRevItalic = bCapItalic;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnItalic.(boolean)
	 */
	public boolean getCapStnItalic( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecItalic;
				break;

			case 1:
				bRet = m_bCapSlpItalic;
				break;

			case 2:
				bRet = m_bCapJrnItalic;
				break;

			case 3:
				bRet = m_bCapSlpVdnItalic;
				break;

			case 4:
				bRet = m_bCapSlpRevItalic;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapNearEndSensor Near end sensor value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnNearEndSensor( boolean bCapNearEndSensor ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				m_bCapRecNearEndSensor = bCapNearEndSensor;
				break;

			case 1:
				m_bCapSlpNearEndSensor = bCapNearEndSensor;
				break;

			case 2:
				m_bCapJrnNearEndSensor = bCapNearEndSensor;
				break;

			case 3:
				m_bCapSlpVdnNearEndSensor = bCapNearEndSensor;
				break;

			case 4:
				m_bCapSlpRevNearEndSensor = bCapNearEndSensor;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnNearEndSensor.(boolean)
	 */
	public boolean getCapStnNearEndSensor( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecNearEndSensor;
				break;

			case 1:
				bRet = m_bCapSlpNearEndSensor;
				break;

			case 2:
				bRet = m_bCapJrnNearEndSensor;
				break;

			case 3:
				bRet = m_bCapSlpVdnNearEndSensor;
				break;

			case 4:
				bRet = m_bCapSlpRevNearEndSensor;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapUnderline Underline value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnUnderline( boolean bCapUnderline ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				m_bCapRecUnderline = bCapUnderline;
				break;

			case 1:
				m_bCapSlpUnderline = bCapUnderline;
				break;

			case 2:
				m_bCapJrnUnderline = bCapUnderline;
				break;

			case 3:
				m_bCapSlpVdnUnderline = bCapUnderline;
				break;

			case 4:
				m_bCapSlpRevUnderline = bCapUnderline;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnUnderline.(boolean)
	 */
	public boolean getCapStnUnderline( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecUnderline;
				break;

			case 1:
				bRet = m_bCapSlpUnderline;
				break;

			case 2:
				bRet = m_bCapJrnUnderline;
				break;

			case 3:
				bRet = m_bCapSlpVdnUnderline;
				break;

			case 4:
				bRet = m_bCapSlpRevUnderline;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param iCapCartridgeSensor Cartridge sensor value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnCartridgeSensor( int iCapCartridgeSensor ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Cartridge sensor is kept for all five stations, with index 1 redirected. Unknown indices
		// are dropped.
		switch ( iIndex ) {
			case 0:
				m_iCapRecCartridgeSensor = iCapCartridgeSensor;
				break;

			case 1:
				m_iCapSlpCartridgeSensor = iCapCartridgeSensor;
				break;

			case 2:
				m_iCapJrnCartridgeSensor = iCapCartridgeSensor;
				break;

			case 3:
				m_iCapSlpVdnCartridgeSensor = iCapCartridgeSensor;
				break;

			case 4:
				m_iCapSlpRevCartridgeSensor = iCapCartridgeSensor;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnCartridgeSensor.(int)
	 */
	public int getCapStnCartridgeSensor( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Unknown indices return 0.
		switch ( iIndex ) {
			case 0:
				iRet = m_iCapRecCartridgeSensor;
				break;

			case 1:
				iRet = m_iCapSlpCartridgeSensor;
				break;

			case 2:
				iRet = m_iCapJrnCartridgeSensor;
				break;

			case 3:
				iRet = m_iCapSlpVdnCartridgeSensor;
				break;

			case 4:
				iRet = m_iCapSlpRevCartridgeSensor;
				break;

			default:
				iRet = 0;
		}
		return iRet;
	}

	/**
	 * @param iCapColor Color value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnColor( int iCapColor ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Same station handling as the cartridge sensor.
		switch ( iIndex ) {
			case 0:
				m_iCapRecColor = iCapColor;
				break;

			case 1:
				m_iCapSlpColor = iCapColor;
				break;

			case 2:
				m_iCapJrnColor = iCapColor;
				break;

			case 3:
				m_iCapSlpVdnColor = iCapColor;
				break;

			case 4:
				m_iCapSlpRevColor = iCapColor;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnColor.(int)
	 */
	public int getCapStnColor( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Unknown indices return 0.
		switch ( iIndex ) {
			case 0:
				iRet = m_iCapRecColor;
				break;

			case 1:
				iRet = m_iCapSlpColor;
				break;

			case 2:
				iRet = m_iCapJrnColor;
				break;

			case 3:
				iRet = m_iCapSlpVdnColor;
				break;

			case 4:
				iRet = m_iCapSlpRevColor;
				break;

			default:
				iRet = 0;
		}
		return iRet;
	}

	/**
	 * @param bCapBarCode Bar-code value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnBarCode( boolean bCapBarCode ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// There is no case 2, so a journal value is dropped and getCapStnBarCode always reports
		// false for the journal.
		switch ( iIndex ) {
			case 0:
				m_bCapRecBarCode = bCapBarCode;
				break;

			case 1:
				m_bCapSlpBarCode = bCapBarCode;
				break;

			case 3:
				m_bCapSlpVdnBarCode = bCapBarCode;
				break;

			case 4:
				m_bCapSlpRevBarCode = bCapBarCode;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnBarCode.(boolean)
	 */
	public boolean getCapStnBarCode( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecBarCode;
				break;

			case 1:
				bRet = m_bCapSlpBarCode;
				break;

			case 2:
				bRet = false;		// Journal does not support bar-code.
				break;

			case 3:
				bRet = m_bCapSlpVdnBarCode;
				break;

			case 4:
				bRet = m_bCapSlpRevBarCode;
				break;

			default:
				bRet = false;
		}
		return bRet;
	}

	/**
	 * @param bCapBitmap Bit-map value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnBitmap( boolean bCapBitmap ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// No case 2: a journal bitmap value is dropped, and the getter fixes the journal at false.
		switch ( iIndex ) {
			case 0:
				m_bCapRecBitmap = bCapBitmap;
				break;

			case 1:
				m_bCapSlpBitmap = bCapBitmap;
				break;

			case 3:
				m_bCapSlpVdnBitmap = bCapBitmap;
				break;

			case 4:
				m_bCapSlpRevBitmap = bCapBitmap;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnBitmap.(boolean)
	 */
	public boolean getCapStnBitmap( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecBitmap;
				break;

			case 1:
				bRet = m_bCapSlpBitmap;
				break;

			case 2:
				bRet = false;		// Journal does not support bit-map.
				break;

			case 3:
				bRet = m_bCapSlpVdnBitmap;
				break;

			case 4:
				bRet = m_bCapSlpRevBitmap;
				break;

			default:
				bRet = false;
		}
		return bRet;
	}

	/**
	 * @param bCapLeft90 Left90 value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnLeft90( boolean bCapLeft90 ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal writes are dropped, as for bar code and bitmap.
		switch ( iIndex ) {
			case 0:
				m_bCapRecLeft90 = bCapLeft90;
				break;

			case 1:
				m_bCapSlpLeft90 = bCapLeft90;
				break;

			case 3:
				m_bCapSlpVdnLeft90 = bCapLeft90;
				break;

			case 4:
				m_bCapSlpRevLeft90 = bCapLeft90;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnLeft90.(boolean)
	 */
	public boolean getCapStnLeft90( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecLeft90;
				break;

			case 1:
				bRet = m_bCapSlpLeft90;
				break;

			case 2:
				bRet = false;		// Journal does not support left90.
				break;

			case 3:
				bRet = m_bCapSlpVdnLeft90;
				break;

			case 4:
				bRet = m_bCapSlpRevLeft90;
				break;

			default:
				bRet = false;
		}
		return bRet;
	}

	/**
	 * @param bCapRight90 capRight90 value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnRight90( boolean bCapRight90 ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal writes are dropped; the getter reports false for index 2.
		switch ( iIndex ) {
			case 0:
				m_bCapRecRight90 = bCapRight90;
				break;

			case 1:
				m_bCapSlpRight90 = bCapRight90;
				break;

			case 3:
				m_bCapSlpVdnRight90 = bCapRight90;
				break;

			case 4:
				m_bCapSlpRevRight90 = bCapRight90;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnRight90.(boolean)
	 */
	public boolean getCapStnRight90( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecRight90;
				break;

			case 1:
				bRet = m_bCapSlpRight90;
				break;

			case 2:
				bRet = false;		// Journal does not support Right90.
				break;

			case 3:
				bRet = m_bCapSlpVdnRight90;
				break;

			case 4:
				bRet = m_bCapSlpRevRight90;
				break;

			default:
				bRet = false;
		}
		return bRet;
	}

	/**
	 * @param bCapRotate180 capRotate180 value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnRotate180( boolean bCapRotate180 ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal writes are dropped; the getter reports false for index 2.
		switch ( iIndex ) {
			case 0:
				m_bCapRecRotate180 = bCapRotate180;
				break;

			case 1:
				m_bCapSlpRotate180 = bCapRotate180;
				break;

			case 3:
				m_bCapSlpVdnRotate180 = bCapRotate180;
				break;

			case 4:
				m_bCapSlpRevRotate180 = bCapRotate180;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnRotate180.(boolean)
	 */
	public boolean getCapStnRotate180( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecRotate180;

				break;

			case 1:
				bRet = m_bCapSlpRotate180;
				break;

			case 2:
				bRet = false;		// Journal does not support Rotate180.
				break;

			case 3:
				bRet = m_bCapSlpVdnRotate180;
				break;

			case 4:
				bRet = m_bCapSlpRevRotate180;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapPageMode capPageMode value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnPageMode( boolean bCapPageMode ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal writes are dropped; the getter reports false for index 2.
		switch ( iIndex ) {
			case 0:
				m_bCapRecPageMode = bCapPageMode;
				break;

			case 1:
				m_bCapSlpPageMode = bCapPageMode;
				break;

			case 3:
				m_bCapSlpVdnPageMode = bCapPageMode;
				break;

			case 4:
				m_bCapSlpRevPageMode = bCapPageMode;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return Return the value of CapStnPageMode.(boolean)
	 */
	public boolean getCapStnPageMode( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecPageMode;
				break;

			case 1:
				bRet = m_bCapSlpPageMode;
				break;

			case 2:
				bRet = false;		// Journal does not support PageMode.
				break;

			case 3:
				bRet = m_bCapSlpVdnPageMode;
				break;

			case 4:
				bRet = m_bCapSlpRevPageMode;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bCapRecPapercut capRecPapercut value.(boolean)
	 */
	public void setCapRecPapercut( boolean bCapRecPapercut ) {
		m_bCapRecPapercut = bCapRecPapercut;
	}

	/**
	 * @return Return the value of CapRecPapercut.(boolean)
	 */
	public boolean getCapRecPapercut() {
		return m_bCapRecPapercut;
	}

	/**
	 * @param bCapRecStamp capRecStamp value.(boolean)
	 */
	public void setCapRecStamp( boolean bCapRecStamp ) {
		m_bCapRecStamp = bCapRecStamp;
	}

	/**
	 * @return Return the value of CapRecStamp.(boolean)
	 */
	public boolean getCapRecStamp() {
		return m_bCapRecStamp;
	}

	/**
	 * @param iCapRecMarkFeed capRecMarkFeed value.(int)
	 */
	public void setCapRecMarkFeed( int iCapRecMarkFeed ) {
		m_iCapRecMarkFeed = iCapRecMarkFeed;
	}

	/**
	 * @return Return the value of CapRecMarkFeed.(int)
	 */
	public int getCapRecMarkFeed() {
		return m_iCapRecMarkFeed;
	}

	/**
	 * @param bCapSlpFullslip capSlpFullslip value.(boolean)
	 */
	public void setCapSlpFullslip( boolean bCapSlpFullslip ) {
		m_bCapSlpFullslip = bCapSlpFullslip;
	}

	/**
	 * @return Return the value of CapSlpFullslip.(boolean)
	 */
	public boolean getCapSlpFullslip() {
		return m_bCapSlpFullslip;
	}

	/**
	 * @param bCapSlpBothSidesPrint capSlpBothSidesPrint value.(boolean)
	 */
	public void setCapSlpBothSidesPrint( boolean bCapSlpBothSidesPrint ) {
		m_bCapSlpBothSidesPrint = bCapSlpBothSidesPrint;
	}

	/**
	 * @return Return the value of CapSlpBothSidesPrint.(boolean)
	 */
	public boolean getCapSlpBothSidesPrint() {
		return m_bCapSlpBothSidesPrint;
	}

	/**
	 * @param bAsyncMode asyncMode value.(boolean)
	 */
	public void setAsyncMode( boolean bAsyncMode ) {
		m_bAsyncMode = bAsyncMode;
	}

	/**
	 * @return Return the value of AsyncMode.(boolean)
	 */
	public boolean getAsyncMode() {
		return m_bAsyncMode;
	}

	/**
	 * @param iCartridgeNotify CartridgeNotify value.(int)
	 */
	public void setCartridgeNotify( int iCartridgeNotify ) {
		m_iCartridgeNotify = iCartridgeNotify;
	}

	/**
	 * @return Return the value of CartridgeNotify.(int)
	 */
	public int getCartridgeNotify() {
		return m_iCartridgeNotify;
	}

	/**
	 * @param iCharacterSet CharacterSet value.(int)
	 */
	public void setCharacterSet( int iCharacterSet ) {
		m_iCharacterSet = iCharacterSet;
	}

	/**
	 * @return Return the value of CharacterSet.(int)
	 */
	public int getCharacterSet() {
		return m_iCharacterSet;
	}

	/**
	 * @param aiCharacterSetList aiCharacterList value.
	 */
	public void setCharacterSetList( int[] aiCharacterSetList ) {
		// Stores the reference, so the caller and this object share the array afterwards.
		m_aiCharacterSetList = aiCharacterSetList;
	}

	/**
	 * @return Return the value of CharacterSetList.(int[])
	 */
	public int[] getCharacterSetList() {
		// Returns the stored array itself, or null after reset(). Writing into it changes this
		// property.
		return m_aiCharacterSetList;
	}

	/**
	 * @param bCoverOpen CoverOpen value.(boolean)
	 */
	public void setCoverOpen( boolean bCoverOpen ) {
		m_bCoverOpen = bCoverOpen;
	}

	/**
	 * @return Return the value of CoverOpen.(boolean)
	 */
	public boolean getCoverOpen() {
		return m_bCoverOpen;
	}

	/**
	 * @param iErrorLevel ErrorLevel value.(int)
	 */
	public void setErrorLevel( int iErrorLevel ) {
		m_iErrorLevel = iErrorLevel;
	}

	/**
	 * @return Return the value of ErrorLevel.(int)
	 */
	public int getErrorLevel() {
		return m_iErrorLevel;
	}

	/**
	 * @param iErrorStation ErrorStation value.(int)
	 */
	public void setErrorStation( int iErrorStation ) {
		m_iErrorStation = iErrorStation;
	}

	/**
	 * @return Return the value of ErrorStation.(int)
	 */
	public int getErrorStation() {
		return m_iErrorStation;
	}

	/**
	 * @param strErrorString ErrorString value.(String)
	 */
	public void setErrorString( String strErrorString ) {
		// No null check: a null is stored as given. reset() restores the empty string.
		m_strErrorString= strErrorString;
	}

	/**
	 * @return Return the value of the ErrorString.(String)
	 */
	public String getErrorString() {
		return m_strErrorString;
	}

	/**
	 * @param astrFontTypefaceList fontTypefaceList value.(String[])
	 */
	public void setFontTypefaceList( String[] astrFontTypefaceList ) {
		// The reference is kept as given, and null is accepted.
		m_astrFontTypefaceList = astrFontTypefaceList;
	}

	/**
	 * @return Return the value of the FontTypefaceList.(String[])
	 */
	public String[] getFontTypefaceList() {
		// Returns the stored array, or null after reset(); callers must check for null.
		return m_astrFontTypefaceList;
	}

	/**
	 * @param bFlagWhenIdle flagWhenIdle value.(boolean)
	 */
	public void setFlagWhenIdle( boolean bFlagWhenIdle ) {
		m_bFlagWhenIdle = bFlagWhenIdle;
	}

	/**
	 * @return Return the value of the FlagWhenIdle.(boolean)
	 */
	public boolean getFlagWhenIdle() {
		return m_bFlagWhenIdle;
	}

	/**
	 * @param bMapCharacterSet mapCharacterSet value.(boolean)
	 */
	public void setMapCharacterSet( boolean bMapCharacterSet ) {
		m_bMapCharacterSet = bMapCharacterSet;
	}

	/**
	 * @return Return the value of the MapCharacterSet.(boolean)
	 */
	public boolean getMapCharacterSet() {
		return m_bMapCharacterSet;
	}

	/**
	 * @param iMapMode mapMode value.(int)
	 */
	public void setMapMode( int iMapMode ) {
		m_iMapMode = iMapMode;
	}

	/**
	 * @return Return the MapMode value.(int)
	 */
	public int getMapMode() {
		return m_iMapMode;
	}

	/**
	 * @param iRotateSpecial rotateSpecial value.(int)
	 */
	public void setRotateSpecial( int iRotateSpecial ) {
		m_iRotateSpecial = iRotateSpecial;
	}

	/**
	 * @return Return the RotateSpecial value.(int)
	 */
	public int getRotateSpecial() {
		return m_iRotateSpecial;
	}

	/**
	 * @param iPageModeStation pageModeStation value.(int)
	 */
	public void setPageModeStation( int iPageModeStation  ) {
		m_iPageModeStation = iPageModeStation;
	}

	/**
	 * @return Return the PageModeStation.(int)
	 */
	public int getPageModeStation() {
		return m_iPageModeStation;
	}

	/**
	 * 
	 * @param iLineChars stnLineChars value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnLineChars( int iLineChars ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Index 2 is accepted here, unlike the page-mode and rotation setters. Unknown indices are
		// dropped.
		switch ( iIndex ) {
			case 0:
				m_iRecLineChars = iLineChars;
				break;

			case 2:
				m_iJrnLineChars = iLineChars;
				break;

			case 1:
				m_iSlpLineChars = iLineChars;
				break;

			case 3:
				m_iSlpVdnLineChars = iLineChars;
				break;

			case 4:
				m_iSlpRevLineChars = iLineChars;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return StnLineChars.(int)
	 */
	public int getStnLineChars( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Unknown station indices return 0.
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecLineChars;
				break;

			case 2:
				iRet = m_iJrnLineChars;
				break;

			case 1:
				iRet = m_iSlpLineChars;
				break;

			case 3:
				iRet = m_iSlpVdnLineChars;
				break;

			case 4:
				iRet = m_iSlpRevLineChars;
				break;

			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	/**
	 * @param strLineCharsList lineCharsList value.(String)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnLineCharsList( String strLineCharsList ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Index 1 follows the slip selection like the other line-metric setters. A null list is
		// stored as given.
		switch ( iIndex ) {
			case 0:
				m_strRecLineCharsList = strLineCharsList;
				break;

			case 2:
				m_strJrnLineCharsList = strLineCharsList;
				break;

			case 1:
				m_strSlpLineCharsList = strLineCharsList;
				break;

			case 3:
				m_strSlpVdnLineCharsList = strLineCharsList;
				break;

			case 4:
				m_strSlpRevLineCharsList = strLineCharsList;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return strLineCharsList value(String)
	 */
	public String getStnLineCharsList( int iStationIndex ) {
		// A stored null is returned as null. The empty string covers only unknown indices.
		String strRet = "";

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				strRet = m_strRecLineCharsList;
				break;

			case 2:
				strRet = m_strJrnLineCharsList;
				break;

			case 1:
				strRet = m_strSlpLineCharsList;
				break;

			case 3:
				strRet = m_strSlpVdnLineCharsList;
				break;

			case 4:
				strRet = m_strSlpRevLineCharsList;
				break;

			default:
				strRet = "";
				break;
		}
		return strRet;
	}

	/**
	 * @param iLineHeight stnLineHeight value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnLineHeight( int iLineHeight ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Line height is kept for all five stations. Unknown indices are dropped.
		switch ( iIndex ) {
			case 0:
				m_iRecLineHeight = iLineHeight;
				break;

			case 2:
				m_iJrnLineHeight = iLineHeight;
				break;

			case 1:
				m_iSlpLineHeight = iLineHeight;
				break;

			case 3:
				m_iSlpVdnLineHeight = iLineHeight;
				break;

			case 4:
				m_iSlpRevLineHeight = iLineHeight;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnLineHeight value.(int)
	 */
	public int getStnLineHeight( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecLineHeight;
				break;

			case 2:
				iRet = m_iJrnLineHeight;
				break;

			case 1:
				iRet = m_iSlpLineHeight;
				break;

			case 3:
				iRet = m_iSlpVdnLineHeight;
				break;

			case 4:
				iRet = m_iSlpRevLineHeight;
				break;

			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	/**
	 * @param iLineSpacing stnLineSpacing value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnLineSpacing( int iLineSpacing ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Same station handling as line height.
		switch ( iIndex ) {
			case 0:
				m_iRecLineSpacing = iLineSpacing;
				break;

			case 2:
				m_iJrnLineSpacing = iLineSpacing;
				break;

			case 1:
				m_iSlpLineSpacing = iLineSpacing;
				break;

			case 3:
				m_iSlpVdnLineSpacing = iLineSpacing;
				break;

			case 4:
				m_iSlpRevLineSpacing = iLineSpacing;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnLineSpacing value.(int)
	 */
	public int getStnLineSpacing( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecLineSpacing;
				break;

			case 2:
				iRet = m_iJrnLineSpacing;
				break;

			case 1:
				iRet = m_iSlpLineSpacing;
				break;

			case 3:
				iRet = m_iSlpVdnLineSpacing;
				break;

			case 4:
				iRet = m_iSlpRevLineSpacing;
				break;

			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	/**
	 * @param iLineWidth stnLineWidth value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnLineWidth( int iLineWidth ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Same station handling as line height.
		switch ( iIndex ) {
			case 0:
				m_iRecLineWidth = iLineWidth;
				break;

			case 2:
				m_iJrnLineWidth = iLineWidth;
				break;

			case 1:
				m_iSlpLineWidth = iLineWidth;
				break;

			case 3:
				m_iSlpVdnLineWidth = iLineWidth;
				break;

			case 4:
				m_iSlpRevLineWidth = iLineWidth;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnLineWidth value.(int)
	 */
	public int getStnLineWidth( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecLineWidth;
				break;

			case 2:
				iRet = m_iJrnLineWidth;
				break;

			case 1:
				iRet = m_iSlpLineWidth;
				break;

			case 3:
				iRet = m_iSlpVdnLineWidth;
				break;

			case 4:
				iRet = m_iSlpRevLineWidth;
				break;

			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	/**
	 * @param bLetterQuality stnLetterQuality value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnLetterQuality( boolean bLetterQuality ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Same station handling as line height; unknown indices read back as false.
		switch ( iIndex ) {
			case 0:
				m_bRecLetterQuality = bLetterQuality;
				break;

			case 2:
				m_bJrnLetterQuality = bLetterQuality;
				break;

			case 1:
				m_bSlpLetterQuality = bLetterQuality;
				break;

			case 3:
				m_bSlpVdnLetterQuality = bLetterQuality;
				break;

			case 4:
				m_bSlpRevLetterQuality = bLetterQuality;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnLetterQuality value.(boolean)
	 */
	public boolean getStnLetterQuality( int iStationIndex ) {
		boolean bRet = false;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bRecLetterQuality;
				break;

			case 2:
				bRet = m_bJrnLetterQuality;
				break;

			case 1:
				bRet = m_bSlpLetterQuality;
				break;

			case 3:
				bRet = m_bSlpVdnLetterQuality;
				break;

			case 4:
				bRet = m_bSlpRevLetterQuality;
				break;

			default:
				bRet = false;
				break;
		}
		return bRet;
	}

	/**
	 * @param bEmpty stnEmpty value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnEmpty( boolean bEmpty ,int iStationIndex ) {
		// There is no slip-selection redirect and no case 3 or 4. Index 1 always writes
		// m_bSlpEmpty, and VDN or Rev values are dropped.
		switch ( iStationIndex ) {
			case 0:
				m_bRecEmpty = bEmpty;
				break;

			case 2:
				m_bJrnEmpty = bEmpty;
				break;

			case 1:
				m_bSlpEmpty = bEmpty;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnEmpty value.(boolean)
	 */
	public boolean getStnEmpty( int iStationIndex ) {
		boolean bRet = false;

		// Index 1 reads the base slip flag even when the selection is 3 or 4. Indices 3, 4 and any
		// unknown index report false.
		switch ( iStationIndex ) {
			case 0:
				bRet = m_bRecEmpty;
				break;

			case 2:
				bRet = m_bJrnEmpty;
				break;

			case 1:
				bRet = m_bSlpEmpty;
				break;

			default:
				bRet = false;
		}
		return bRet;
	}

	/**
	 * @param bNearEnd stnNearEnd value.(boolean)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnNearEnd( boolean bNearEnd ,int iStationIndex ) {
		// Same station handling as setStnEmpty: no redirect, and indices 3 and 4 are dropped.
		switch ( iStationIndex ) {
			case 0:
				m_bRecNearEnd = bNearEnd;
				break;

			case 2:
				m_bJrnNearEnd = bNearEnd;
				break;

			case 1:
				m_bSlpNearEnd = bNearEnd;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnNearEnd value.(boolean)
	 */
	public boolean getStnNearEnd( int iStationIndex ) {
		boolean bRet = false;

		// Index 1 is always the base slip flag. Indices 3, 4 and unknown report false.
		switch ( iStationIndex ) {
			case 0:
				bRet = m_bRecNearEnd;
				break;

			case 2:
				bRet = m_bJrnNearEnd;
				break;

			case 1:
				bRet = m_bSlpNearEnd;
				break;

			default:
				bRet = false;
		}
		return bRet;
	}

	/**
	 * @param iCartridgeState stnCartridgeState value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnCartridgeState( int iCartridgeState ,int iStationIndex ) {
		// Cartridge state is kept only for receipt, journal and base slip. There is no redirect,
		// so index 1 is always m_iSlpCartridgeState, and indices 3 and 4 are dropped.
		switch ( iStationIndex ) {
			case 0:
				m_iRecCartridgeState = iCartridgeState;
				break;

			case 2:
				m_iJrnCartridgeState = iCartridgeState;
				break;

			case 1:
				m_iSlpCartridgeState = iCartridgeState;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnCartridgeState value.(int)
	 */
	public int getStnCartridgeState( int iStationIndex ) {
		int iRet = 0;

		// Indices 3, 4 and unknown return 0, not the initial cartridge-state value the three
		// stored stations start with.
		switch ( iStationIndex ) {
			case 0:
				iRet = m_iRecCartridgeState;
				break;

			case 2:
				iRet = m_iJrnCartridgeState;
				break;

			case 1:
				iRet = m_iSlpCartridgeState;
				break;

			default:
				iRet = 0;
		}
		return iRet;
	}

	/**
	 * @param iCurrentCartridge stnCurrentCartridge value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnCurrentCartridge( int iCurrentCartridge ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Unlike setStnCartridgeState, this follows the slip selection. With selection 3, index 1
		// writes the VDN current cartridge.
		switch ( iIndex ) {
			case 0:
				m_iRecCurrentCartridge = iCurrentCartridge;
				break;

			case 2:
				m_iJrnCurrentCartridge = iCurrentCartridge;
				break;

			case 1:
				m_iSlpCurrentCartridge = iCurrentCartridge;
				break;

			case 3:
				m_iSlpVdnCurrentCartridge = iCurrentCartridge;
				break;

			case 4:
				m_iSlpRevCurrentCartridge = iCurrentCartridge;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnCurrentCartridge value.(int)
	 */
	public int getStnCurrentCartridge( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Current cartridge is kept for all five stations. Unknown indices return 0.
		switch ( iIndex ) {
			case 0:
				iRet = m_iRecCurrentCartridge;
				break;

			case 2:
				iRet = m_iJrnCurrentCartridge;
				break;

			case 1:
				iRet = m_iSlpCurrentCartridge;
				break;

			case 3:
				iRet = m_iSlpVdnCurrentCartridge;
				break;

			case 4:
				iRet = m_iSlpRevCurrentCartridge;
				break;

			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	/**
	 * @param iSidewaysMaxLines stnSidewaysMaxLines value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnSidewaysMaxLines( int iSidewaysMaxLines ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// The journal has no sideways fields, so index 2 is dropped and the getter reports 0.
		switch ( iIndex ) {
			case 0:
				m_iRecSidewaysMaxLines = iSidewaysMaxLines;
				break;

			case 1:
				m_iSlpSidewaysMaxLines = iSidewaysMaxLines;
				break;

			case 3:
				m_iSlpVdnSidewaysMaxLines = iSidewaysMaxLines;
				break;

			case 4:
				m_iSlpRevSidewaysMaxLines = iSidewaysMaxLines;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnSidewaysMaxLines value.(int)
	 */
	public int getStnSidewaysMaxLines( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecSidewaysMaxLines;
				break;

			case 1:
				iRet = m_iSlpSidewaysMaxLines;
				break;

			// Journal sideways values are fixed at 0.
			case 2:
				iRet = 0;
				break;

			case 3:
				iRet = m_iSlpVdnSidewaysMaxLines;
				break;

			case 4:
				iRet = m_iSlpRevSidewaysMaxLines;
				break;

			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	/**
	 * @param iSidewaysMaxChars stnSideWaysMaxChars value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnSidewaysMaxChars( int iSidewaysMaxChars ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// The journal value is dropped, as with sideways max lines.
		switch ( iIndex ) {
			case 0:
				m_iRecSidewaysMaxChars = iSidewaysMaxChars;
				break;

			case 1:
				m_iSlpSidewaysMaxChars = iSidewaysMaxChars;
				break;

			case 3:
				m_iSlpVdnSidewaysMaxChars = iSidewaysMaxChars;
				break;

			case 4:
				m_iSlpRevSidewaysMaxChars = iSidewaysMaxChars;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnSideWaysMaxChars value.(int)
	 */
	public int getStnSidewaysMaxChars( int iStationIndex ) {
		int iRet = 0;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecSidewaysMaxChars;
				break;

			case 1:
				iRet = m_iSlpSidewaysMaxChars;
				break;

			// Journal sideways character counts are fixed at 0.
			case 2:
				iRet = 0;
				break;

			case 3:
				iRet = m_iSlpVdnSidewaysMaxChars;
				break;

			case 4:
				iRet = m_iSlpRevSidewaysMaxChars;
				break;

			default:
				iRet = 0;
				break;
		}
		return iRet;
	}

	/**
	 * @param aiBarCodeRotationList stnBarCodeRotationList value.(int[])
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnBarCodeRotationList( int[] aiBarCodeRotationList ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Stores the caller's array itself, not a copy, so later edits by the caller show through
		// the getter. A null is stored as given. Journal and unknown indices store nothing.
		switch ( iIndex ) {
			case 0:
				m_aiRecBarCodeRotationList = aiBarCodeRotationList;
				break;

			case 1:
				m_aiSlpBarCodeRotationList = aiBarCodeRotationList;
				break;

			case 3:
				m_aiSlpVdnBarCodeRotationList = aiBarCodeRotationList;
				break;

			case 4:
				m_aiSlpRevBarCodeRotationList = aiBarCodeRotationList;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnBarCodeRotationList value.(int[])
	 */
	public int[] getStnBarCodeRotationList( int iStationIndex ) {
		// Receipt and slip-group fields can be null after reset() or after a null set. Callers
		// must handle a null result, even though journal and unknown indices never give null.
		int[] aiReturn = null;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				aiReturn = m_aiRecBarCodeRotationList;
				break;

			case 1:
				aiReturn = m_aiSlpBarCodeRotationList;
				break;

			case 2:
				// A new empty array on each call, so callers may modify it without affecting later
				// calls.
				aiReturn = new int[ 0 ];		// Journal does not support bar-code.
				break;

			case 3:
				aiReturn = m_aiSlpVdnBarCodeRotationList;
				break;

			case 4:
				aiReturn = m_aiSlpRevBarCodeRotationList;
				break;

			default:
				aiReturn = new int[ 0 ];
		}
		return aiReturn;
	}

	/**
	 * @param aiBitmapRotationList stnBitmapRotationList value.(int[])
	 * @param iStationIndex Station index.(int)
	 */
	public void setStnBitmapRotationList( int[] aiBitmapRotationList ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Same storage rule as the bar-code list: the reference is kept and the journal is
		// dropped.
		switch ( iIndex ) {
			case 0:
				m_aiRecBitmapRotationList = aiBitmapRotationList;
				break;

			case 1:
				m_aiSlpBitmapRotationList = aiBitmapRotationList;
				break;

			case 3:
				m_aiSlpVdnBitmapRotationList = aiBitmapRotationList;
				break;

			case 4:
				m_aiSlpRevBitmapRotationList = aiBitmapRotationList;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return stnBitmapRotationList value.(int[])
	 */
	public int[] getStnBitmapRotationList( int iStationIndex ) {
		int[] aiReturn = null;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Stored groups may return null. The journal and unknown indices get a fresh empty array.
		switch ( iIndex ) {
			case 0:
				aiReturn = m_aiRecBitmapRotationList;
				break;

			case 1:
				aiReturn = m_aiSlpBitmapRotationList;
				break;

			case 2:
				aiReturn = new int[ 0 ];		// Journal does not support bit-map.
				break;

			case 3:
				aiReturn = m_aiSlpVdnBitmapRotationList;
				break;

			case 4:
				aiReturn = m_aiSlpRevBitmapRotationList;
				break;

			default:
				aiReturn = new int[ 0 ];
		}
		return aiReturn;
	}

	/**
	 * @param objPageModeArea jposPageModeArea value.(Dimension)
	 * @param iStationIndex Station index.(int)
	 */
	public void setPageModeArea( Dimension objPageModeArea ,int iStationIndex ) {
		// A null area leaves the stored one unchanged. This keeps the fields non-null for the
		// getter's clone() call.
		if ( objPageModeArea == null ) {
			return;
		}

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal (2) and unknown indices store nothing.
		switch ( iIndex ) {
			case 0:
				// Stored as a copy, so later changes to the caller's Dimension do not alter this
				// property.
				m_objRecPageModeArea = ( Dimension )objPageModeArea.clone();
				break;

			case 1:
				m_objSlpPageModeArea = ( Dimension )objPageModeArea.clone();
				break;

			case 3:
				m_objSlpVdnPageModeArea = ( Dimension )objPageModeArea.clone();
				break;

			case 4:
				m_objSlpRevPageModeArea = ( Dimension )objPageModeArea.clone();
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return pageModeArea value.(Dimension)
	 */
	public Dimension getPageModeArea( int iStationIndex ) {
		Dimension objRet = null;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				// Returns a copy; changing the result does not change the stored area.
				objRet = ( Dimension )m_objRecPageModeArea.clone();
				break;

			case 1:
				objRet = ( Dimension )m_objSlpPageModeArea.clone();
				break;

			case 2:
				// The journal gets a new zero-size Dimension on each call, never null.
				objRet = new Dimension( 0 , 0 );		// Journal does not support PageModeArea.
				break;

			case 3:
				objRet = ( Dimension )m_objSlpVdnPageModeArea.clone();
				break;

			case 4:
				objRet = ( Dimension )m_objSlpRevPageModeArea.clone();
				break;

			default:
				objRet = new Dimension( 0 , 0 );
		}
		return objRet;
	}

	/**
	 * @param iPageModeDescriptor pageModeDescriptor.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setPageModeDescriptor( int iPageModeDescriptor ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal and unknown indices are dropped. The getter reports 0 for them.
		switch ( iIndex ) {
			case 0:
				m_iRecPageModeDescriptor = iPageModeDescriptor;
				break;

			case 1:
				m_iSlpPageModeDescriptor = iPageModeDescriptor;
				break;

			case 3:
				m_iSlpVdnPageModeDescriptor = iPageModeDescriptor;
				break;

			case 4:
				m_iSlpRevPageModeDescriptor = iPageModeDescriptor;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return pageModeDescriptor value.(int)
	 */
	public int getPageModeDescriptor( int iStationIndex ) {
		// Declared without an initialiser. Every branch, including default, assigns it, so a new
		// case must assign it too or the method will not compile.
		int iRet;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecPageModeDescriptor;
				break;

			case 1:
				iRet = m_iSlpPageModeDescriptor;
				break;

			case 2:
				iRet = 0;			// Journal does not support PageModeDescriptor.
				break;

			case 3:
				iRet = m_iSlpVdnPageModeDescriptor;
				break;

			case 4:
				iRet = m_iSlpRevPageModeDescriptor;
				break;

			default:
				iRet = 0;
		}
		return iRet;
	}

	/**
	 * @param iPageModeHorizontalPosition pageModeHorizontalPosition value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setPageModeHorizontalPosition( int iPageModeHorizontalPosition ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Only receipt and the slip group keep a horizontal position. The journal is dropped.
		switch ( iIndex ) {
			case 0:
				m_iRecPageModeHorizontalPosition = iPageModeHorizontalPosition;
				break;

			case 1:
				m_iSlpPageModeHorizontalPosition = iPageModeHorizontalPosition;
				break;

			case 3:
				m_iSlpVdnPageModeHorizontalPosition = iPageModeHorizontalPosition;
				break;

			case 4:
				m_iSlpRevPageModeHorizontalPosition = iPageModeHorizontalPosition;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return pageModeHorizontalPosition value.(int)
	 */
	public int getPageModeHorizontalPosition( int iStationIndex ) {
		int iRet;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecPageModeHorizontalPosition;
				break;

			case 1:
				iRet = m_iSlpPageModeHorizontalPosition;
				break;

			case 2:
				iRet = 0;			// Journal does not support PageModeHorizontalPosition.
				break;

			case 3:
				iRet = m_iSlpVdnPageModeHorizontalPosition;
				break;

			case 4:
				iRet = m_iSlpRevPageModeHorizontalPosition;
				break;

			default:
				iRet = 0;
		}
		return iRet;
	}

	/**
	 * @param objPageModePrintArea pageModePrintArea value.(Rectangle)
	 * @param iStationIndex Station index.(int)
	 */
	public void setPageModePrintArea( Rectangle objPageModePrintArea ,int iStationIndex ) {
		// A null print area is ignored and the previous one stays, keeping the field non-null for
		// the getter.
		if ( objPageModePrintArea == null ) {
			return;
		}

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				// Stored as a copy, so the caller may keep reusing its Rectangle.
				m_objRecPageModePrintArea = ( Rectangle )objPageModePrintArea.clone();
				break;

			case 1:
				m_objSlpPageModePrintArea = ( Rectangle )objPageModePrintArea.clone();
				break;

			case 3:
				m_objSlpVdnPageModePrintArea = ( Rectangle )objPageModePrintArea.clone();
				break;

			case 4:
				m_objSlpRevPageModePrintArea = ( Rectangle )objPageModePrintArea.clone();
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return pageModePrintArea value.(Rectangle)
	 */
	public Rectangle getPageModePrintArea( int iStationIndex ) {
		Rectangle objRet = null;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				// Returns a copy; callers cannot change the stored print area through it.
				objRet = ( Rectangle )m_objRecPageModePrintArea.clone();
				break;

			case 1:
				objRet = ( Rectangle ) m_objSlpPageModePrintArea.clone();
				break;

			case 2:
				// A new zero Rectangle on every call for the journal, so changing it affects
				// nothing.
				objRet = new Rectangle( 0 , 0 , 0 , 0 );		// Journal does not support PageModePrintArea.
				break;

			case 3:
				objRet = ( Rectangle )m_objSlpVdnPageModePrintArea.clone();
				break;

			case 4:
				objRet = ( Rectangle )m_objSlpRevPageModePrintArea.clone();
				break;

			default:
				objRet = new Rectangle( 0 , 0 , 0 , 0 );
		}
		return objRet;
	}

	/**
	 * @param iPageModePrintDirection pageModePrintDirection value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setPageModePrintDirection( int iPageModePrintDirection ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal and unknown indices are dropped; the getter returns 0 for them.
		switch ( iIndex ) {
			case 0:
				m_iRecPageModePrintDirection = iPageModePrintDirection;
				break;

			case 1:
				m_iSlpPageModePrintDirection = iPageModePrintDirection;
				break;

			case 3:
				m_iSlpVdnPageModePrintDirection = iPageModePrintDirection;
				break;

			case 4:
				m_iSlpRevPageModePrintDirection = iPageModePrintDirection;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return pageModePrintDirection value.(int)
	 */
	public int getPageModePrintDirection( int iStationIndex ) {
		int iRet;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecPageModePrintDirection;
				break;

			case 1:
				iRet = m_iSlpPageModePrintDirection;
				break;

			case 2:
				iRet = 0;		// Journal does not support PageModePrintDirection.
				break;

			case 3:
				iRet = m_iSlpVdnPageModePrintDirection;
				break;

			case 4:
				iRet = m_iSlpRevPageModePrintDirection;
				break;

			default:
				iRet = 0;
		}
		return iRet;
	}

	/**
	 * @param iPageModeVerticalPosition pageModeVerticalPosition value.(int)
	 * @param iStationIndex Station index.(int)
	 */
	public void setPageModeVerticalPosition( int iPageModeVerticalPosition ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal and unknown indices are dropped; the getter returns 0 for them.
		switch ( iIndex ) {
			case 0:
				m_iRecPageModeVerticalPosition = iPageModeVerticalPosition;
				break;

			case 1:
				m_iSlpPageModeVerticalPosition = iPageModeVerticalPosition;
				break;

			case 3:
				m_iSlpVdnPageModeVerticalPosition = iPageModeVerticalPosition;
				break;

			case 4:
				m_iSlpRevPageModeVerticalPosition = iPageModeVerticalPosition;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return pageModeVerticalPosition value.(int)
	 */
	public int getPageModeVerticalPosition( int iStationIndex ) {
		int iRet;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				iRet = m_iRecPageModeVerticalPosition;
				break;

			case 1:
				iRet = m_iSlpPageModeVerticalPosition;
				break;

			case 2:
				iRet = 0;			// Journal does not support PageModeVerticalPosition.
				break;

			case 3:
				iRet = m_iSlpVdnPageModeVerticalPosition;
				break;

			case 4:
				iRet = m_iSlpRevPageModeVerticalPosition;
				break;

			default:
				iRet = 0;
		}
		return iRet;
	}

	/**
	 * @param iRecLinesToPaperCut recLinesToPaperCut value.(int)
	 */
	public void setRecLinesToPaperCut( int iRecLinesToPaperCut ) {
		m_iRecLinesToPaperCut = iRecLinesToPaperCut;
	}

	/**
	 * @return Return the value of recLinesToPaperCut.(int)
	 */
	public int getRecLinesToPaperCut() {
		return m_iRecLinesToPaperCut;
	}

	/**
	 * @param iSlpMaxLines slpMaxLines value.(int)
	 */
	public void setSlpMaxLines( int iSlpMaxLines ) {
		// Stored without a range check; only the base slip station keeps a maximum line count.
		m_iSlpMaxLines = iSlpMaxLines;
	}

	/**
	 * @return Return the value of slpMaxLines.(int)
	 */
	public int getSlpMaxLines() {
		return m_iSlpMaxLines;
	}

	/**
	 * @param iSlpLinesNearEndToEnd slpLinesNearEndToEnd value.(int)
	 */
	public void setSlpLinesNearEndToEnd( int iSlpLinesNearEndToEnd ) {
		m_iSlpLinesNearEndToEnd = iSlpLinesNearEndToEnd;
	}

	/**
	 * @return Return the value of slpLinesNearEndToEnd.(int)
	 */
	public int getSlpLinesNearEndToEnd() {
		return m_iSlpLinesNearEndToEnd;
	}

	/**
	 * @param iSlpPrintSide slpPrintSide value.(int)
	 */
	public void setSlpPrintSide( int iSlpPrintSide ) {
		// Stored without a range check; only the base slip station has this property.
		m_iSlpPrintSide = iSlpPrintSide;
	}

	/**
	 * @return Return the value of slpPrintSide.(int)
	 */
	 public int getSlpPrintSide() {
		return m_iSlpPrintSide;
	}

	 /**
	  * @return Return the slip station selector value.(int)
	  */
	 public int getSlipSelection() {
		 // The setter keeps this at 1, 3 or 4, and the field starts at 1. reset() does not touch
		 // it, so after a reset index 1 can still route to the VDN or Rev fields.
		 return m_iSlipSelection;
	 }

	/**
	 * @param iSlipSelection slipSelection value.(int)
	 */
	public void setSlipSelection( int iSlipSelection ) {
		// Only 1, 3 and 4 are accepted. Any other value is dropped silently and the previous
		// selection stays. Every redirecting accessor reads this value on each call, so changing
		// it between a set and a later get makes index 1 reach a different field group. For
		// example, after setSlipSelection(3), getStnLineChars(1) returns m_iSlpVdnLineChars, and
		// after setSlipSelection(1) the same call returns m_iSlpLineChars.
		switch ( iSlipSelection ) {
			case 1:
				m_iSlipSelection = iSlipSelection;
				break;

			case 3:
				m_iSlipSelection = iSlipSelection;
				break;

			case 4:
				m_iSlipSelection = iSlipSelection;
				break;
		}
	}

	/**
	 * @param bCapPageModeBarCode capPageModeBarcode value.
	 * @param iStationIndex Station index.(int)
	 */
	public void setCapStnPageModeBarCode( boolean bCapPageModeBarCode ,int iStationIndex ) {
		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		// Journal values are dropped. There is no journal field, and the getter always reports
		// true for it.
		switch ( iIndex ) {
			case 0:
				m_bCapRecPageModeBarCode = bCapPageModeBarCode;
				break;

			case 1:
				m_bCapSlpPageModeBarCode = bCapPageModeBarCode;
				break;

			case 3:
				m_bCapVdnPageModeBarCode = bCapPageModeBarCode;
				break;

			case 4:
				m_bCapRevPageModeBarCode = bCapPageModeBarCode;
				break;
		}
	}

	/**
	 * @param iStationIndex Station index.(int)
	 * @return capStnPageModeBarCode value.(boolean)
	 */
	public boolean getCapStnPageModeBarCode( int iStationIndex ) {
		// Defaults to true, matching the fields' initial value, so the journal and unknown indices
		// report true. The other capability getters default to false.
		boolean bRet = true;

		// If the slip station is assigned to iStationIndex, use the actual
		//  slip station property selector value.
		int iIndex = iStationIndex;
		if ( iIndex == 1 ) {
			iIndex = getSlipSelection();
		}

		switch ( iIndex ) {
			case 0:
				bRet = m_bCapRecPageModeBarCode;
				break;

			case 1:
				bRet = m_bCapSlpPageModeBarCode;
				break;

			case 2:
				bRet = true;
				break;

			case 3:
				bRet = m_bCapVdnPageModeBarCode;
				break;

			case 4:
				bRet = m_bCapRevPageModeBarCode;
				break;

			default:
				bRet = true;
		}
		return bRet;
	}
}
