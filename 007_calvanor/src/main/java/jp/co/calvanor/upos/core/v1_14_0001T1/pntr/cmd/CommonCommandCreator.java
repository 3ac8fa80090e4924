package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jpos.POSPrinterConst;

/**<p>
 * Service object creating general command.<br>
 * If some command is never set, execution of the command is ignored.
 * </p>
 */
public class CommonCommandCreator implements BaseCommandSetter{
	
	/**
	 * Model's characteristics which this device uses.
	 */
	protected DeviceCapabilityStruct 			m_objDeviceCapabilityStruct	= null;
	/**
	 * CharacterCode Creator
	 */
	protected CommonCharacterCode				m_objCharacterCodeCreator = null;
	/**
	 * Label Counter Creator
	 */
	protected CommonLabelCounter				m_objLabelCounterCreator = null;
	/**
	 * Maintenance counter Creator.
	 */
	protected CommonMaintenanceCounter			m_objMaintenanceCounterCreator = null;
	/**
	 * Sideways print Creator.
	 */
	protected CommonSidewayCommand				m_objSidewayCommandCreator = null;
	
	/**
	 * The TOP logo command according to the printer model.
	 */
	protected String							m_strTopLogo				= "";
	/**
	 * The BOTTOM logo command according to the printer model.
	 */
	protected String							m_strBottomLogo				= "";
	
	/**
	 * PrintLF command.
	 */
	protected String m_strPrintLFCommand						= "";
	/**
	 * Unit feed command.
	 */
	protected String m_strUnitFeedCommand						= "";
	/**
	 * Selecting printer command.
	 */
	protected String m_strSelectPrinterCommand					= "";
	/**
	 * Clear error condition command.
	 */
	protected String m_strClearErrorCommand						= "";
	/**
	 * Get status REALTIME command.
	 */
	protected String m_strGetStatusRealtimeCommand				= "";
	/**
	 * panel switch enable/disable command.
	 */
	protected String m_strPanelSwitchCommand					= "";
	/**
	 * Clear data buffer command.
	 */
	protected String m_strClearDataCommand						= "";
	/**
	 * Select sheet feed quantity command.
	 */
	protected String m_strSelectSettingSheetCommand				= "";
	/**
	 * Select sheet to be fed command.
	 */
	protected String m_strSelectActiveSheetCommand				= "";
	/**
	 * Cutter command.
	 */
	protected String m_strCutterCommand							= "";
	/**
	 * Mark feed command.
	 */
	protected String m_strMarkFeedCommand						= "";
	/**
	 * Slip remove command.
	 */
	protected String m_strSlipRemoveCommand						= "";
	/**
	 * Slip reverse eject command.
	 */
	protected String m_strSlipReverseEject						= "";
	/**
	 * Slip release command.
	 */
	protected String m_strSlipReleaseCommand					= "";
	/**
	 * Slip side command.
	 */
	protected String m_strSlipSideCommand						= "";
	/**
	 * Slip check command.
	 */
	protected String m_strSlipCheckCanTOF						= "";
	/**
	 * Slip TOF command.
	 */
	protected String m_strSlipTofCommand						= "";
	/**
	 * Slip LED command.
	 */
	protected String m_strSlipLedCommand						= "";
	/**
	 * Slip cancel insertion command.
	 */
	protected String m_strSlipCancelInsertionCommand			= "";
	/**
	 * Slip remain command.
	 */
	protected String m_strSlipRemainCommand						= "";
	/**
	 * Slip begin insertion command.
	 */
	protected String m_strSlipBeginInsertion					= "";
	/**
	 * Slip end insertion command.
	 */
	protected String m_strSlipEndInsertion						= "";
	/**
	 * Alignment command.
	 */
	protected String m_strAlignmentCommand						= "";
	/**
	 * Left margin command.
	 */
	protected String m_strLeftMarginCommand						= "";
	/**
	 * Print two command.
	 */
	protected String m_strPrintTwoCommand						= "";
	/**
	 * Condense command.
	 */
	protected String m_strCondenseCommand						= "";
	/**
	 * Set LF command.
	 */
	protected String m_strSetLfCommand							= "";
	/**
	 * Reverse LF command.
	 */
	protected String m_strReverseFeedCommand					= "";
	/**
	 * Unit reverse feed command.
	 */
	protected String m_strUnitReverseFeedCommand				= "";
	/**
	 * Bold command.
	 */
	protected String m_strBoldCommand							= "";
	/**
	 * Font command.
	 */
	protected String m_strFontCommand							= "";
	/**
	 * Kanji font command.
	 */
	protected String m_strKanjiFontCommand						= "";
	/**
	 * Font type command.
	 */
	protected String m_strFontTypeCommand						= "";
	/**
	 * Underline command.
	 */
	protected String m_strUnderlineCommand						= "";
	/**
	 * Kanji underline command.
	 */
	protected String m_strKanjiUnderlineCommand					= "";
	/**
	 * Font size command.
	 */
	protected String m_strFontSizeCommand						= "";
	/**
	 * Reverse video command.
	 */
	protected String m_strReverseVideoCommand					= "";
	/**
	 * Color command.
	 */
	protected String m_strColorCommand							= "";
	/**
	 * FullColor command.
	 */
	protected String m_strFullColorCommand						= "";
	/**
	 * Select print sheet command.
	 */
	protected String m_strSelectPrintSheetCommand				= "";
	/**
	 * Stamp printing command.
	 */
	protected String m_strStampCommand							= "";
	/**
	 * Quality command.
	 */
	protected String m_strQualityCommand						= "";
	/**
	 * Line head command.
	 */
	protected String m_strLineHeadCommand						= "";
	/**
	 * Print flash bitmap command.
	 */
	protected String m_strPrintFlashBitmapCommand				= "";
	/**
	 * Print flash Color bitmap command.
	 */
	protected String m_strPrintFlashBitmapColorCommand			= "";
	/**
	 * Slip clamp time command.
	 */
	protected String m_strSlipClampTimeCommand 					= "";
	/**
	 * Sound melody command.
	 */
	protected String m_strSoundMelodyCommand 					= "";
	/**
	 * Slip paper type command.
	 */
	protected String m_strSlipPaperTypeCommand 					= "";
	
	/**
	 * ReservedCut command.
	 */
	protected String m_strReservedCutCommand 					= "";
	
	/**
	 * Cutter command（GS V 48）
	 */
	protected String m_strCutterCommand_GS_28h_V_fn48			= "";
	/**
	 * Cutter command（GS V 49）
	 */
	protected String m_strCutterCommand_GS_28h_V_fn49			= "";


	//-------------------------------------------------------------------------
	// Constructor
	//-------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	public CommonCommandCreator(){
		// instantiate an object to create Character code.
		m_objCharacterCodeCreator = new CommonCharacterCode();
		// instantiate an object to create Label Counter.
		m_objLabelCounterCreator =
			new CommonLabelCounter();
		// instantiate an object to create Maintenance Counter.
		m_objMaintenanceCounterCreator =
			new CommonMaintenanceCounter();
		// instantiate an object to create Sideways print.
		m_objSidewayCommandCreator = new CommonSidewayCommand();
	}
	
	//-------------------------------------------------------------------------
	// Public
	//-------------------------------------------------------------------------
	/**
	 * <p>get appended command</p>
	 *
	 * @param lDifferenceSetting Flags of the changed settings, combined with OR.
	 * @param objPrinterSetting setting(BasePrinterSetting)
	 * @return acquired command
	 */
	public byte[] getAppendedCommand(long lDifferenceSetting,
			BasePrinterSetting objPrinterSetting){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[]		abyCommand			= new byte[0];
		ByteArray 	objByteArray 		= new ByteArray();
		boolean 	bAddedSettingSheetCommand = false;
		boolean 	bAppendAlignment	= false;		// Alignment
		boolean 	bAppendLeftMargin	= false;		// Left margin
		
		//-------------------------------------------------
		// Create command
		//-------------------------------------------------
		// Station
		if((lDifferenceSetting & 1L) == 1L){
			int iSetting = objPrinterSetting.getStation();
			
			// For station 1, use the slip selection instead.
			if(iSetting == 1){
				iSetting = objPrinterSetting.getSlipSelection();
			}
			
			// Select station
			if( iSetting != -1 ){
				// Select printer
				objByteArray.append(getCommandSelectPrintSheet(iSetting,-1/* dummy */));
			}
		}

		// CharacterSet
		if((lDifferenceSetting & 2L) == 2L){
			int iSetting = objPrinterSetting.getCharacterSet();
			
			// Select code page
			if( iSetting != -1 ){
				objByteArray.append(getCommandCodepage(
						iSetting,
						m_objDeviceCapabilityStruct.getKanjiFontNumber(objPrinterSetting.getStation()) > 0 ,		// Kanji font exist
						objPrinterSetting.getInternationalCharacter() != -1));			// International character set is used
			}
		}
		
		// International Char
		if((lDifferenceSetting & 4L) == 4L){
			int iSetting = objPrinterSetting.getInternationalCharacter();
			
			// Select country for international character
			if( iSetting != -1 ){
				objByteArray.append(getCommandInternationalChar(iSetting));
			}
		}
		
		// Font Type Typeface
		if((lDifferenceSetting & 8L) == 8L) {
			int iSetting = objPrinterSetting.getFontTypeface();
			String strSetting = objPrinterSetting.getFontTypefaceName();
			
			// Font Type
			if( iSetting != -1 ){
				int iQuality = 1; // NLQ
				if(strSetting.equals("")){
					// Transmit the command of NLQ resetting.
					objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
				}
				else if(strSetting.equals("")){
					// Obtain a value to transmit it from property setting.
					iQuality = objPrinterSetting.getLetterQuality();
					if(iQuality != -1){
						objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
					}
				}
				// Transmit font type
				objByteArray.append(getCommandFontType(iSetting, objPrinterSetting.getStation()));
			}
		}

		// Rotation mode
		if((lDifferenceSetting & 0x10L) == 0x10L) {
			// Default : off
			boolean bDirection = false;				// false:off true:on
			boolean bAddCommand = false;
			if(objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_NORMAL){
				bDirection = false;
				bAddCommand = true;
			}
			else if(objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_ROTATE180){
				bDirection = true;
				bAddCommand = true;
			}
			
			if(bAddCommand){
				objByteArray.append(getCommandUpsideDown(bDirection));
			}
		}
		
		// Font Index
		if((lDifferenceSetting & 0x20L) == 0x20L) {
			int iSetting = objPrinterSetting.getFontIndex();
			int iStation = objPrinterSetting.getStation();
			
			// Font
			if( iSetting != -1 ){
				objByteArray.append(getCommandFont(iSetting, false, 0, 0, 0, iStation));
			}
		}
		
		// Line Height
		if((lDifferenceSetting & 0x40L) == 0x40L) {
			int iSetting = objPrinterSetting.getLineHeight();
			
			// Line Height
			if( iSetting != -1 ){
				objByteArray.append(getCommandCondense(iSetting, objPrinterSetting.getStation()));
			}
		}
		
		// Letter Quality 
		if((lDifferenceSetting & 0x80L) == 0x80L) {
			int iSetting = objPrinterSetting.getLetterQuality();
			
			// Letter Quality
			if( iSetting != -1 ){
				objByteArray.append(getCommandQuality(iSetting, objPrinterSetting.getStation()));
			}
		}
		
		// Line Spacing
		if((lDifferenceSetting & 0x100L) == 0x100L) {
			int iSetting = objPrinterSetting.getLineSpacing();
			
			// Line Spacing
			if( iSetting != -1 ){
				// Select setting sheet
				if( !bAddedSettingSheetCommand ){
					int iStationIndex = objPrinterSetting.getStation();
					// For station 1, use the slip selection instead.
					if(iStationIndex == 1){
						iStationIndex = objPrinterSetting.getSlipSelection();
					}
					
					if( iStationIndex != -1 ){
						objByteArray.append(
								getCommandSelectSettingSheet(iStationIndex));
						bAddedSettingSheetCommand = true;
					}
				}
				// Set LF
				objByteArray.append(getCommandSetLF(iSetting));
			}
		}
		
		// Alignment
		if((lDifferenceSetting & 0x200L) == 0x200L) {
			int iSetting = objPrinterSetting.getAlignment();
			
			if( iSetting != -1 ){
				objByteArray.append(
					getCommandAlignment(iSetting, objPrinterSetting.getStation()));
			}
			
			bAppendAlignment = true;
		}
		
		// Left Margin
		if((lDifferenceSetting & 0x400L) == 0x400L) {
			int iSetting = objPrinterSetting.getLeftMargin();
			
			if( iSetting != -1 ){
				// Select setting sheet
				if( !bAddedSettingSheetCommand ){
					int iStationIndex = objPrinterSetting.getStation();
					if( iStationIndex == 1 ){
						iStationIndex = objPrinterSetting.getSlipSelection();
					}
					
					if( iStationIndex != -1 ){
						objByteArray.append(
								getCommandSelectSettingSheet(iStationIndex));
						bAddedSettingSheetCommand = true;
					}
				}
				
				objByteArray.append(
						getCommandLeftMargin(iSetting, objPrinterSetting.getStation()));
			}
			
			bAppendLeftMargin = true;
		}
		
		// ESC Sequence
		if((lDifferenceSetting & 0x800L) == 0x800L) {
			objByteArray.append(
				resetESCSequence(objPrinterSetting,
					bAppendAlignment,
					bAppendLeftMargin));
		}
		
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}

	//-------------------------------------------------------------------------
	// Interface :  BaseCommandSetter
	//-------------------------------------------------------------------------
	/**
	 * <p>Set up DeviceCapabilityStruct.</p>
	 * @param objDeviceCapability DeviceCapabilityStruct
	 */
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability){
		m_objDeviceCapabilityStruct = objDeviceCapability;
	}
	
	/**
	 * <p>Configure the LOGO print command to transmit.</p>
	 *
	 * @param iLocation Specify the LOGO to be set up.(1: top, 2: bottom)
	 * @param strData The command to be set up.
	 */
	public void setLogo(int iLocation, String strData) throws IllegalParameterException{
		// Illegal param check
		// 1st param
		if( (iLocation != 1)
			&& (iLocation != 2) ){
			throw new IllegalParameterException(
					106,
					"The first parameter is an invalid parameter.");
		}
		// 2nd param
		if( strData == null ){
			throw new IllegalParameterException(
					106,
					"The second parameter is an invalid parameter.");
		}
			
		// store Data
		switch( iLocation ){
		case 1:
			m_strTopLogo = strData;
			break;
			
		case 2:
			m_strBottomLogo = strData;
			break;
			
		default:
			return;
		}
	}
	
	/**
	 * <p>Obtain the command configured to print the LOGO.</p>
	 *
	 * @param iLocation Specify the LOGO for which to obtain a command.(1: top, 2: bottom)
	 * @return acquired command
	 */
	public String getLogo(int iLocation){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		String strCommand = "";

		// Return command
		switch( iLocation ){
		case 1:
			strCommand = m_strTopLogo;
			break;
			
		case 2:
			strCommand = m_strBottomLogo;
			break;

		default:
			strCommand = "";
		}
		
		return strCommand;
	}
	
	/**
	 * <p>Set up PrintLF Command.</p>
	 *
	 * @param strNewCommand new PrintLF Command
	 */
	public void setCommandPrintLF(String strNewCommand) throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strPrintLFCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals(""))){
			m_strPrintLFCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandPrintLF.");
		}
	}
	
	/**
	 * <p>Obtain PrintLF Command.</p>
	 *
	 * @param iLfNumber Number of PrintLF
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandPrintLF(int iLfNumber){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strPrintLFCommand.equals("")
			|| iLfNumber < 0){
			return abyCommand;
		}
		
		// Split into commands of 255 lines or less.
		byte byCommand = 0;
		boolean bRepeat = false;
		do{
			if( iLfNumber > 255 ){
				byCommand = (byte)255;
				iLfNumber = iLfNumber - 255;
				bRepeat = true;
			}
			else{
				byCommand = (byte)iLfNumber;
				bRepeat = false;
			}
			objByteArray.append(m_strPrintLFCommand);
			objByteArray.append(byCommand);
		} while(bRepeat);
		
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up a unit feed command.</p>
	 *
	 * @param strNewCommand new Unit Feed Command
	 */
	public void setCommandUnitFeed(String strNewCommand) throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strUnitFeedCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals(""))){
			m_strUnitFeedCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandUnitFeed.");
		}
	}
	
	/**
	 * <p>Obtain Unit Feed Command.</p>
	 *
	 * @param iFeed Number of feed
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandUnitFeed(int iFeed){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strUnitFeedCommand.equals("") ){
			if( iFeed < 0 ){
				return abyCommand;
			}
			// Split into commands of 255 dots or less.
			byte byCommand = 0;
			do{
				if( iFeed >= 255 ){
					byCommand = (byte)255;
					iFeed = iFeed - 255;
				}
				else{
					byCommand = (byte)iFeed;
					iFeed = 0;
				}
				objByteArray.append(m_strUnitFeedCommand);
				objByteArray.append(byCommand);
			} while(iFeed != 0);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
		
	/**
	 * <p>Set up printer-selected command.</p>
	 *
	 * @param strNewCommand new Select Printer Command
	 */
	public void setCommandSelectPrinter(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSelectPrinterCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSelectPrinterCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSelectPrinter.");
		}
	}
	
	/**
	 * <p>Obtain Select Printer Command.</p>
	 *
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandSelectPrinter(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strSelectPrinterCommand.equals("") ){
			return abyCommand;
		}
		
		objByteArray.append(m_strSelectPrinterCommand);
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up clear-error command.</p>
	 *
	 * @param strNewCommand new Clear Error Command
	 */
	public void setCommandClearError(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strClearErrorCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals(""))){
			m_strClearErrorCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandClearError.");
		}
	}
	
	/**
	 * <p>Obtain Clear Error Command.</p>
	 *
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandClearError(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strClearErrorCommand.equals("") ){
			return abyCommand;
		}
		
		objByteArray.append(m_strClearErrorCommand);
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}

	/**
	 * <p>Set up Get Status REALTIME command.</p>
	 *
	 * @param strNewCommand new Get Status RealTime Command
	 */
	public void setCommandGetStatusRealTime(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strGetStatusRealtimeCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals(""))){
			m_strGetStatusRealtimeCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandGetStatusRealTime.");
		}
	}
	
	/**
	 * <p>Obtain Get Status REALTIME Command.</p>
	 *
	 * @param iStatusType STATUS type
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandGetStatusRealTime(int iStatusType){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strGetStatusRealtimeCommand.equals("") ){
			return abyCommand;
		}
		
		byte byStatusType = 0;
		switch( iStatusType ){
		case 1:
			byStatusType = 1;
			break;

		case 2:
			byStatusType = 2;
			break;

		case 3:
			byStatusType = 3;
			break;

		case 4:
			// Obtain the command with target capability only. Otherwise, the command is ignored.
			if( !m_objDeviceCapabilityStruct.getStationPresent(0)
				&& !m_objDeviceCapabilityStruct.getStationPresent(2)){
				return abyCommand;
			}
			byStatusType = 4;
			break;

		case 5:
			// Obtain the command with target capability only. Otherwise, the command is ignored.
			if(!m_objDeviceCapabilityStruct.getStationPresent(1)){
				return abyCommand;
			}
			byStatusType = 5;
			break;

		case 6:
			// Obtain the command with target capability only. Otherwise, the command is ignored.
			if(!m_objDeviceCapabilityStruct.getStationPresent(3)){
				return abyCommand;
			}
			byStatusType = 6;
			break;

		default:
			return abyCommand;
		}
		
		objByteArray.append(m_strGetStatusRealtimeCommand);
		objByteArray.append(byStatusType);
		
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up panel switch enable/disable command.</p>
	 *
	 * @param strNewCommand new Panel Switch Command
	 */
	public void setCommandPanelSwitch(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strPanelSwitchCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strPanelSwitchCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandPanelSwitch.");
		}
	}
	
	/**
	 * <p>Obtain Panel Switch Command.</p>
	 *
	 * @param bSwitch whether panel switch is enable/disable
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandPanelSwitch(boolean bSwitch){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strPanelSwitchCommand.equals("") ){
			return abyCommand;
		}
		
		byte bySwitch = 0;
		if( bSwitch ){
			bySwitch = 0;
		}
		else{
			bySwitch = 1;
		}
		objByteArray.append(m_strPanelSwitchCommand);
		objByteArray.append(bySwitch);		
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}

	/**
	 * <p>Set up clear data buffer command.</p>
	 *
	 * @param strNewCommand new Clear Data Command
	 */
	public void setCommandClearData(String strNewCommand) throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strClearDataCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strClearDataCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandClearData.");
		}
	}
	
	/**
	 * <p>Obtain Clear Data Command</p>
	 *
	 * @return Command, byte[0]x0 without a command. 
	 */
	 public byte[] getCommandClearData(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strClearDataCommand.equals("") ){
			return abyCommand;
		}
		
		objByteArray.append(m_strClearDataCommand);
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	 
	/**
	 * <p>Set up Select Sheet for setting command.</p>
	 *
	 * @param strNewCommand new Select Setting Sheet Command
	 */
	 public void setCommandSelectSettingSheet(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSelectSettingSheetCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals(""))){
			m_strSelectSettingSheetCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSelectSettingSheet.");
		}
	 }
	 
	 /**
	  * <p>Obtain Select Setting Sheet Command</p>
	  *
	  * @param iStationIndex The station to be printed.
	  * @return Command, byte[0]x0 without a command. 
	  */
	 public byte[] getCommandSelectSettingSheet(int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strSelectSettingSheetCommand.equals("") ){
			return abyCommand;
		}
		
		int iStationCount = 0;
		if(m_objDeviceCapabilityStruct.getStationPresent(2)){
			iStationCount++;
		}
		if(m_objDeviceCapabilityStruct.getStationPresent(0)){
			iStationCount++;
		}
		if(m_objDeviceCapabilityStruct.getStationPresent(1)){
			iStationCount++;
		}
		if(m_objDeviceCapabilityStruct.getStationPresent(3)){
			iStationCount++;
		}
		if(m_objDeviceCapabilityStruct.getStationPresent(4)){
			iStationCount++;
		}
		
		// If the model has only one station, the command is unnecessary.
		if( iStationCount <= 1 ){
			return abyCommand;
		}
		
		byte byCommand = 0;
		switch( iStationIndex ){
		case 0:
			byCommand = 2;
			break;

		case 1:
			byCommand = 4;
			break;

		case 2:
			byCommand = 1;
			break;

		case 3:
			byCommand = (byte) 0x8;
			break;

		case 4:
			byCommand = 0x40;
			break;
			
		default:
			break;
		}
		
		objByteArray.append(m_strSelectSettingSheetCommand);
		objByteArray.append(byCommand);
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	 
	/**
	 * <p>Configure Select Sheet for Active Command.</p>
	 *
	 * @param strNewCommand new Select Active Sheet Command
	 */
	 public void setCommandSelectActiveSheet(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSelectActiveSheetCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSelectActiveSheetCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSelectActiveSheet.");
		}
	}
	 
	/**
	 * <p>Obtain Select Active Sheet Command.</p>
	 *
	 * @param iStationIndex The sheet to print.
	 * @return Command, byte[0]x0 without a command. 
	 */
	 public byte[] getCommandSelectActiveSheet(int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strSelectActiveSheetCommand.equals("") ){
			return abyCommand;
		}
		
		int iStationCount = 0;
		if(m_objDeviceCapabilityStruct.getStationPresent(2)){
			iStationCount++;
		}
		if(m_objDeviceCapabilityStruct.getStationPresent(0)){
			iStationCount++;
		}
		if(m_objDeviceCapabilityStruct.getStationPresent(1)){
			iStationCount++;
		}
		if(m_objDeviceCapabilityStruct.getStationPresent(3)){
			iStationCount++;
		}
		if(m_objDeviceCapabilityStruct.getStationPresent(4)){
			iStationCount++;
		}
		
		// If the model has only one station, the command is unnecessary.
		if( iStationCount <= 1 ){
			return abyCommand;
		}
		
		byte byCommand = 0;
		switch( iStationIndex ){
		case 0:
			byCommand = 2;
			break;

		case 1:
			byCommand = 4;
			break;

		case 2:
			byCommand = 1;
			break;

		case 3:
			byCommand = (byte) 0x8;
			break;
			
		default:
			break;
		}
		
		objByteArray.append(m_strSelectActiveSheetCommand);
		objByteArray.append(byCommand);
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	 
	/**
	 * <p>Set up cutter command.</p>
	 *
	 * @param strNewCommand new Cutter Command
	 */
	public void setCommandCutter(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strCutterCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strCutterCommand = strNewCommand;
		}
		else if( (strNewCommand.equals("")) ){
			// holding cutter command GS V(48).
			m_strCutterCommand_GS_28h_V_fn48  = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandCutter");
		}
	}
	
	/**
	 * <p>Obtain Cutter Command</p>
	 *
	 * @param iPercentage cutter blade percentage
	 * @return Command, byte[0]x0 without a command.
	 */
	public byte[] getCommandCutter(int iPercentage){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Limit check
		if( (iPercentage > 100)
			|| (iPercentage < 0) ){
			return abyCommand;
		}
		
		// If it is 0, cutter command is unnecessary.
		if( iPercentage == 0 ){
			return abyCommand;
		}

		// command setting
		if( m_strCutterCommand.equals("") ){
			byte byCommand = 0;
			if(iPercentage == 100){
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
				if((iCutterType & 0x10) == 0x10){
					byCommand = 0;
				}
				else{
					byCommand = 1;
				}
			}
			else if((iPercentage < 100) && (iPercentage >= 80)){
				byCommand = 1;
			}
			else{
				byCommand = 1;
			}
			
			objByteArray.append(m_strCutterCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		// Cutter Command GS cut(48)
		else if(m_strCutterCommand_GS_28h_V_fn48.equals("")){
			byte byCommand = 0;
			if(iPercentage == 100){
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
				if((iCutterType & 0x10) == 0x10){
					byCommand = 0;
				}
				else{
					byCommand = 1;
				}
			}
			else if((iPercentage < 100) && (iPercentage >= 80)){
				byCommand = 1;
			}
			else{
				byCommand = 1;
			}
			
			objByteArray.append(m_strCutterCommand_GS_28h_V_fn48);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if(m_strCutterCommand.equals("")){
			byte byCommand = 0;
			if(iPercentage == 100) {
				byCommand = (byte)0x69;
			}
			else if((iPercentage < 100) && (iPercentage >= 80)) {
				byCommand = (byte)0x69;
			}
			else{
				byCommand = (byte)0x6d;
			}
			
			objByteArray.append(m_strCutterCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	//-------------------------------------------------------------------------
	/**
	 * <p>Set GS V(49)</p>
	 *
	 * @param strNewCommand new Cutter Command
	 */
	public void setCommandCutterFuncB(String strNewCommand) throws IllegalParameterException{
		
		if(strNewCommand == null){
			strNewCommand = "";
		}
		
		m_strCutterCommand = "";
		// if set GS V
		if((strNewCommand.equals("")) || (strNewCommand.equals("")) || (strNewCommand.equals(""))){
			m_strCutterCommand = strNewCommand;
		}
		// strNewCommand GS V(49)Save
		else if( strNewCommand.equals("")){
			m_strCutterCommand_GS_28h_V_fn49 = strNewCommand ;
		}
		else{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter");
		}
	}
	
	//-------------------------------------------------------------------------
	/**
	 * <p>getCommandCutterFuncB</p>
	 * 
	 * GS V(41H,42H)
	 * @param iPercentage	[0-100%]
	 * @param iFeed			[255-0dot] (not used; always 0)
	 * @return command
	 */
	public byte[] getCommandCutterFuncB(int iPercentage , int iFeed)
	{
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		iFeed=0; // feed is not supported
		byte[] abyCommand = new byte[0];
		byte[] abyCommandParcialLevel = new byte[1];
		byte[] abyCommandFeed = new byte[1];
		
		ByteArray objByteArray = new ByteArray();

		if((iPercentage > 100) || (iPercentage < 0)) {
			return abyCommand;
		}
		
		if((iFeed > 255) || (iFeed < 0)){
			return abyCommand;
		}
		
		// If it is 0, cutter command is unnecessary.
		if(iPercentage == 0){
			return abyCommandParcialLevel;
		}

		// command setting
		if(m_strCutterCommand.equals("")){
			abyCommandParcialLevel[0] = (byte) 0x41;
			
			if(iPercentage == 100){
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
				if((iCutterType & 0x10) == 0x10)
					abyCommandParcialLevel[0] |= 0;
				else 
					abyCommandParcialLevel[0] |= 1;
			}
			else if((iPercentage < 100) && (iPercentage >= 80)) {
				abyCommandParcialLevel[0] |= 1;
			}
			else {
				abyCommandParcialLevel[0] |= 1;
			}
			// m Num of feeds(feeds)
			abyCommandFeed[0] = (byte) iFeed;
			
			objByteArray.append(m_strCutterCommand);
			objByteArray.append(abyCommandParcialLevel);
			objByteArray.append(abyCommandFeed);
			abyCommand = objByteArray.getBytes();
		}
		// Cutter Command GS cut(49)
		else if(m_strCutterCommand_GS_28h_V_fn49.equals("")){
			byte byCommand = 0;
			if(iPercentage == 100){
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
				if((iCutterType & 0x10) == 0x10){
					byCommand = 0;
				}
				else{
					byCommand = 1;
				}
			}
			else if((iPercentage < 100) && (iPercentage >= 80)){
				byCommand = 1;
			}
			else{
				byCommand = 1;
			}
			
			// m Num of feeds(feeds)
			abyCommandFeed[0] = (byte) iFeed;
			
			objByteArray.append(m_strCutterCommand_GS_28h_V_fn49);
			objByteArray.append(byCommand);
			objByteArray.append(abyCommandFeed);
			abyCommand = objByteArray.getBytes();
		}
	
		return abyCommand;
	}
	
	/**
	 * <p>Set up Mark Feed command.</p>
	 *
	 * @param strNewCommand new Mark Feed Command
	 */
	public void setCommandMarkFeed(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strMarkFeedCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals(""))){
			m_strMarkFeedCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandMarkFeed");
		}
	}
	
	/**
	 * <p>Obtain a Mark Feed Command.</p>
	 *
	 * @param iFeedType mark feed type
	 * @return Command, byte[0]x0 without a command.
	 */
	public byte[] getCommandMarkFeed(int iFeedType){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		if( m_strMarkFeedCommand.equals("") ){
			switch(iFeedType){
			case 1:
				objByteArray.append(m_strMarkFeedCommand);
				break;
			case 8:
				objByteArray.append((byte)0x0C);
				break;
			default:
				break;
			}
			abyCommand = objByteArray.getBytes();
		}
		// Mark Path Setting Command
		else if(m_strMarkFeedCommand.equals("")){
			String strCommand = "";
			switch(iFeedType){
			case 1:
				strCommand = "";
				break;
				
			case 2:
				strCommand = "";
				break;
				
			case 4:
				strCommand = "";
				break;
				
			case 8:
				strCommand = "";
				break;
				
			default:
				return abyCommand;
			}
			
			objByteArray.append(m_strMarkFeedCommand);
			objByteArray.append(strCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip Remove command.</p>
	 *
	 * @param strNewCommand new Slip Remove Command
	 */
	public void setCommandSlipRemove(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipRemoveCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("\f"))
			|| (strNewCommand.equals("")) ){
			m_strSlipRemoveCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipRemove.");
		}
	}
	
	/**
	 * <p>Obtain Slip Remove Command.</p>
	 *
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandSlipRemove(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Form feed
		if( m_strSlipRemoveCommand.equals("\f") ){
			objByteArray.append(m_strSlipRemoveCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if( m_strSlipRemoveCommand.equals("") ){
			objByteArray.append(m_strSlipRemoveCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip Reverse Eject Command.</p>
	 *
	 * @param strNewCommand new Slip Reverse Eject Command
	 */
	public void setCommandSlipReverseEject(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipReverseEject = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSlipReverseEject = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipReverseEject.");
		}
	}
	
	/**
	 * <p>Obtain Slip Reverse Eject Command.</p>
	 *
	 * @param bReverseEject true(on), false(off)
	 * @return Command, byte[0]x0 without a command.
	 */
	public byte[] getCommandSlipReverseEject(boolean bReverseEject){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// If it does not support, return an empty command.
		if( !m_strSlipReverseEject.equals("") ){
			return abyCommand;
		}
		
		byte byCommand = 0;
		if(bReverseEject){
			byCommand = 1;			// ON
		}
		else{
			byCommand = 0;			// OFF
		}
		
		objByteArray.append(m_strSlipReverseEject);
		objByteArray.append(byCommand);
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip Release Command.</p>
	 *
	 * @param strNewCommand new Slip Release Command
	 */	
	public void setCommandSlipRelease(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipReleaseCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) ){
			m_strSlipReleaseCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipRelease.");
		}
	}
	
	/**
	 * <p>Obtain Slip Release Command.</p>
	 *
	 * @return Command, byte[0]x0 without a command.
	 */
	public byte[] getCommandSlipRelease(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
			
		if(m_strSlipReleaseCommand.equals("")){
			objByteArray.append(m_strSlipReleaseCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if(m_strSlipReleaseCommand.equals("")){
			objByteArray.append(m_strSlipReleaseCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip Side Command.</p>
	 *
	 * @param strNewCommand new Slip Side Command
	 */	
	public void setCommandSlipSide(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipSideCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSlipSideCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipSide.");
		}
	}
	
	/**
	 * <p>Obtain Slip Side Command.</p>
	 *
	 * @param iSide side
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandSlipSide(int iSide){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if(m_strSlipSideCommand.equals("")){
			byte byCommand = 0;
			
			switch(iSide){
			case 1:
				byCommand = 4;
				break;
			
			case 2:
				if( !m_objDeviceCapabilityStruct.getStationPresent(4)){
					return abyCommand;
				}
				byCommand = 68;
				break;
			default:
				return abyCommand;
			}
							
			objByteArray.append(m_strSlipSideCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip Check/Can TOF Command. (When there is a text-line detector)</p>
	 *
	 * @param strNewCommand new Slip Check/Can TOF Command
	 */	
	public void setCommandSlipCheckCanTOF(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		
		m_strSlipCheckCanTOF = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSlipCheckCanTOF = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandCutter");
		}
	}

	/**
	 * <p>Obtain Slip Check/Can TOF Command. (When there is a text-line detector)</p>
	 *
	 * @return Acquired command Depending on the models, there may not be any command to acquire.
	 */
	public byte[] getCommandSlipCheckCanTOF(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strSlipCheckCanTOF.equals("") ){
			objByteArray.append(m_strSlipCheckCanTOF);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
		
	/**
	 * <p>Set up Slip TOF Command(TOF exist model)</p>
	 *
	 * @param strNewCommand new String Command
	 */	
	public void setCommandSlipTOF(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipTofCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSlipTofCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipTOF");
		}
	}
	
	/**
	 * <p>Obtain Slip TOF Command.</p>
	 *
	 * @return command
	 */
	public byte[] getCommandSlipTOF(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strSlipTofCommand.equals("") ){
			objByteArray.append(m_strSlipTofCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip LED Command(LED exist model)</p>
	 *
	 * @param strNewCommand new String Command
	 */	
	public void setCommandSlipLED(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		
		m_strSlipLedCommand = "";
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSlipLedCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipLED.");
		}
	}
	
	/**
	 * <p>Obtain Slip LED Command</p>
	 *
	 * @param iLEDMode LED mode (0, 1, 2)
	 * @return Command, byte[0]x0 without a command. 
	 */
	public byte[] getCommandSlipLED(int iLEDMode){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strSlipLedCommand.equals("") ){
			byte byCommand = 0;
			
			switch(iLEDMode){
			case 0:
				byCommand = 0x00;
				break;
			
			case 1:
				byCommand = 0x02;
				break;
			
			case 2:
				byCommand = 0x01;
				break;
				
			default:
				return abyCommand;
			}
							
			objByteArray.append(m_strSlipLedCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip Cancel Insertion Command.</p>
	 *
	 * @param strNewCommand new Slip Cancel Insertion Command
	 */
	public void setCommandSlipCancelInsertion(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipCancelInsertionCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) ){
			m_strSlipCancelInsertionCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipCancelInsertion");
		}
	}

	/**
	 * <p>Obtain Slip Cancel Insertion Command</p>
	 *
	 * @return Acquired command
	 */
	public byte[] getCommandSlipCancelInsertion(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		if( m_strSlipCancelInsertionCommand.equals("") ){
			objByteArray.append(m_strSlipCancelInsertionCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if( m_strSlipCancelInsertionCommand.equals("") ){
			objByteArray.append(m_strSlipCancelInsertionCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
		
	/**
	 * <p>Set up Slip Remain Command</p>
	 *
	 * @param strNewCommand new Slip Remain Command
	 */
	public void setCommandSlipRemain(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipRemainCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) ){
			m_strSlipRemainCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipRemain.");
		}
	}
	
	/**
	 * <p>Obtain Slip Remain Command</p>
	 *
	 * @return Acquired command
	 */
	public byte[] getCommandSlipRemain(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		if( m_strSlipRemainCommand.equals("") ){
			objByteArray.append(m_strSlipRemainCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if( m_strSlipRemainCommand.equals("") ){
			objByteArray.append(m_strSlipRemainCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip Begin Insertion Command</p>
	 *
	 * @param strNewCommand new Slip Begin Insertion Command
	 */
	public void setCommandSlipBeginInsertion(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipBeginInsertion = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSlipBeginInsertion = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipBeginInsertion.");
		}
	}
	
	/**
	 * <p>Obtain Slip Begin Insertion Command</p>
	 *
	 * @return command
	 */
	public byte[] getCommandSlipBeginInsertion(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strSlipBeginInsertion.equals("") ){
			objByteArray.append(m_strSlipBeginInsertion);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip End Insertion Command</p>
	 *
	 * @param strNewCommand new Slip End Insertion Command
	 */
	public void setCommandSlipEndInsertion(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipEndInsertion = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) ){
			m_strSlipEndInsertion = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipEndInsertion.");
		}
	}
	
	/**
	 * <p>Obtain Slip End Insertion Command.</p>
	 *
	 * @param iStationIndex stated station
	 * @return command
	 */
	public byte[] getCommandSlipEndInsertion(int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		if( m_strSlipEndInsertion.equals("") ){
			// Model with station 2 or station 0
			if( m_objDeviceCapabilityStruct.getStationPresent(2)
				|| m_objDeviceCapabilityStruct.getStationPresent(0))
			{
				byte byCommand = 0;
				switch( iStationIndex ){
				case 1:
					byCommand = 4;
					break;

				case 3:
					byCommand = 8;
					break;
					
				default:
					return abyCommand;
				}
				
				objByteArray.append(m_strSlipEndInsertion);
				objByteArray.append(byCommand);
				abyCommand = objByteArray.getBytes();
			}
			// Other models
			else if(m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0){
				objByteArray.append("");
				abyCommand = objByteArray.getBytes();
			}
		}
		else if( m_strSlipEndInsertion.equals("") ){
			objByteArray.append(m_strSlipEndInsertion);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Sideways print Position Command.</p>
	 *
	 * @param iDirection Horizontal(0)/Vertical(1)
	 * @param strNewCommand new Sideways print Position Command.
	 */
	public void setCommandPosition(int iDirection, String strNewCommand)
		throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPosition(iDirection, strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Position Command.</p>
	 *
	 * @param iDirection Horizontal(0)/Vertical(1)
	 * @param iPosition dot unit of the position to be set up
	 * @return command
	 */
	public byte[] getCommandPosition(int iDirection, int iPosition){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPosition(iDirection, iPosition);
	}
	
	/**
	 * <p>Set up Sideways print Page Begin Command.</p>
	 *
	 * @param strNewCommand new Sideways print Page Begin Command
	 */
	public void setCommandPageBegin(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPageBegin(strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Page Begin Command</p>
	 *
	 * @param iRotate mode
	 * @param iWidth distance from left to right
	 * @param iHeight distance from top to bottom
	 * @return command
	 */
	public byte[] getCommandPageBegin(int iRotate, int iWidth, int iHeight){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPageBegin(iRotate, iWidth, iHeight);
	}
	
	/**
	 * <p>Set up Sideways print Page Mode Begin Command.</p>
	 *
	 * @param iDensity printing density
	 * @param strNewCommand new Sideways print Page Mode Begin Command
	 */
	public void setCommandPageModeBegin(int iDensity, String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPageModeBegin(iDensity, strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Page Mode Begin Command.</p>
	 *
	 * @param iDensity printing density
	 * @return command
	 */
	public byte[] getCommandPageModeBegin(int iDensity){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPageModeBigin(iDensity);
	}
	
	/**
	 * <p>Set up Sideways print Page Mode Clear Command.</p>
	 *
	 * @param strNewCommand new Sideways print Page Mode Clear Command
	 */	
	public void setCommandPageModeClear(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPageModeClear(strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Page Mode Clear Command.</p>
	 *
	 * @return command
	 */
	public byte[] getCommandPageModeClear(){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPageModeClear();
	}
	
	/**
	 * <p>Set up Sideways print Page Mode Print Direction Command.</p>
	 *
	 * @param strNewCommand new Sideways print Page Mode Print Direction Command.
	 */	
	public void setCommandPageModePrintDirection(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPageModePrintDirection(strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Page Mode Print Direction Command.</p>
	 *
	 * @param iDirection direction
	 * @return command
	 */	
	public byte[] getCommandPageModePrintDirection(int iDirection){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPageModePrintDirection(iDirection);
	}
	
	/**
	 * <p>Set up Sideways print Page Mode Print Area Command.</p>
	 *
	 * @param strNewCommand new Sideways print Page Mode Print Area Command
	 */
	public void setCommandPageModePrintArea(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPageModePrintArea(strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Page Mode Print Area Command.</p>
	 *
	 * @param objArea range of page mode
	 * @return command
	 */	
	public byte[] getCommandPageModePrintArea(Rectangle objArea){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPageModePrintArea(objArea);
	}
	
	/**
	 * <p>Set up Sideways print Page Print Command.</p>
	 *
	 * @param strNewCommand new Sideways print Page Print Command.
	 */
	public void setCommandPagePrint(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPagePrint(strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Page Print Command.</p>
	 *
	 * @return command
	 */
	public byte[] getCommandPagePrint(){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPagePrint();
	}
	
	/**
	 * <p>Set up Sideways print Page Cancel Command.</p>
	 *
	 * @param strNewCommand new Sideways print Page Cancel Command
	 */
	public void setCommandPageCancel(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPageCancel(strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Page Cancel Command.</p>
	 *
	 * @return command
	 */
	public byte[] getCommandPageCancel(){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPageCancel();
	}
	
	/**
	 * <p>Set up Sideways print Page Printable Area Size Command.</p>
	 *
	 * @param strNewCommand new Sideways print Page Printable Area Size Command
	 */
	public void setCommandPagePrintableAreaSize(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandPagePrintableAreaSize(strNewCommand);
	}
	
	/**
	 * <p>Obtain Sideways print Page Printable Area Size Command.</p>
	 *
	 * @param iWidth distance from left to right
	 * @param iHeight distance from top to bottom
	 * @param iOffset offset
	 * @param iColor color type
	 * @return command
	 */
	public byte[] getCommandPagePrintableAreaSize(int iWidth, int iHeight, int iOffset, int iColor){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandPagePrintableAreaSize(iWidth, iHeight, iOffset, iColor);
	}
	
	/**
	 * <p>Set up Label Counter Format Command.</p>
	 *
	 * @param strNewCommand new Label Counter Format Command
	 */
	public void setCommandCounterFormat(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonLabelCounter
		m_objLabelCounterCreator.setCommandCounterFormat(strNewCommand);
	}
	
	/**
	 * <p>Obtain Label Counter Format Command.</p>
	 *
	 * @param iColumn column number to format the label counter
	 * @param iFormat label counter format
	 * @return command
	 */
	public byte[] getCommandCounterFormat(int iColumn, int iFormat){
		// Delegate to CommonLabelCounter
		return m_objLabelCounterCreator.getCommandCounterFormat(iColumn, iFormat);
	}
	
	/**
	 * <p>Set up Label Counter Mode Command.</p>
	 *
	 * @param strNewCommand new Label Counter Mode Command
	 */
	public void setCommandCounterMode(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonLabelCounter
		m_objLabelCounterCreator.setCommandCounterMode(strNewCommand);
	}
	
	/**
	 * <p>Obtain Label Counter Mode Command.</p>
	 *
	 * @param iRangeStart lower limit of the count value
	 * @param iRangeEnd upper limit of the count value
	 * @param iStep amount of increase when increasing the count value
	 * @param iRepeat number of times to repeat counting
	 * @param iValue count value
	 * @return command
	 */
	public byte[] getCommandCounterMode(int iRangeStart, int iRangeEnd, int iStep, int iRepeat, int iValue){
		// Delegate to CommonLabelCounter
		return m_objLabelCounterCreator.getCommandCounterMode(iRangeStart, iRangeEnd, iStep, iRepeat, iValue);
	}
	
	/**
	 * <p>Set up Label Counter Print Command.</p>
	 *
	 * @param strNewCommand new Label Counter Print Command
	 */
	public void setCommandCounterPrint(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonLabelCounter
		m_objLabelCounterCreator.setCommandCounterPrint(strNewCommand);
	}
	
	/**
	 * <p>Obtain Label Counter Print Command.</p>
	 *
	 * @return command
	 */
	public byte[] getCommandCounterPrint(){
		// Delegate to CommonLabelCounter
		return m_objLabelCounterCreator.getCommandCounterPrint();
	}
	
	/**
	 * <p>Set up Label Counter Value Command.</p>
	 *
	 * @param strNewCommand new Label Counter Value Command
	 */
	public void setCommandCounterValue(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonLabelCounter
		m_objLabelCounterCreator.setCommandCounterValue(strNewCommand);
	}
	
	/**
	 * <p>Obtain Label Counter Value Command.</p>
	 *
	 * @param iCount count value
	 * @return command
	 */
	public byte[] getCommandCounterValue(int iCount){
		// Delegate to CommonLabelCounter
		return m_objLabelCounterCreator.getCommandCounterValue(iCount);
	}
	
	/**
	 * <p>Set up Get Maintenance Command.</p>
	 *
	 * @param strNewCommand new Get Maintenance Counter Command
	 */
	public void setCommandGetMaintenance(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonMaintenanceCounter
		m_objMaintenanceCounterCreator.setCommandGetMaintenance(strNewCommand);
	}
	
	/**
	 * <p>Obtain Get Maintenance Command.</p>
	 *
	 * @param iId target ID
	 * @return command
	 */
	public byte[] getCommandGetMaintenance(int iId){
		// Delegate to CommonMaintenanceCounter
		return m_objMaintenanceCounterCreator.getCommandGetMaintenance(iId);
	}
	
	/**
	 * <p>Set up Reset Maintenance Command.</p>
	 *
	 * @param strNewCommand new Reset Maintenance Command
	 */
	public void setCommandResetMaintenance(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonMaintenanceCounter
		m_objMaintenanceCounterCreator.setCommandResetMaintenance(strNewCommand);
	}
	
	/**
	 * <p>Obtain Reset Maintenance Command.</p>
	 *
	 * @param iId target ID
	 * @return command
	 */
	public byte[] getCommandResetMaintenance(int iId){
		// Delegate to CommonMaintenanceCounter
		return m_objMaintenanceCounterCreator.getCommandResetMaintenance(iId);
	}
	
	/**
	 * <p>Set up Alignment Command.</p>
	 *
	 * @param strNewCommand new Alignment Command
	 */
	public void setCommandAlignment(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strAlignmentCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strAlignmentCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandAlignment.");
		}
	}
	
	/**
	 * <p>Obtain Alignment Command.</p>
	 *
	 * @param iAlignment alignment position
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandAlignment(int iAlignment, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// not support this option
		if(!m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex)){
			return abyCommand;
		}
		
		if( m_strAlignmentCommand.equals("") ){
			byte byCommand = 0;
			switch( iAlignment ){
			// left
			case -1:
				byCommand = 0;
				break;

			// center
			case -2:
				byCommand = 1;
				break;
				
			// right
			case -3:
				byCommand = 2;
				break;
				
			default:
				return abyCommand;
			}
			
			objByteArray.append(m_strAlignmentCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
		
	/**
	 * <p>Set up Left Margin Command.</p>
	 *
	 * @param strNewCommand new Left Margin Command
	 */
	public void setCommandLeftMargin(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strLeftMarginCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strLeftMarginCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandLeftMargin.");
		}
	}
		
	/**
	 * <p>Obtain Left Margin Command.</p>
	 *
	 * @param iLeftMargin length of left margin
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandLeftMargin(int iLeftMargin, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// not support this option
		if(!m_objDeviceCapabilityStruct.getCapLeftMargin(iStationIndex)){
			return abyCommand;
		}

		//Limit value checking
		if(iLeftMargin < 0 || iLeftMargin > 65535){
			return abyCommand;
		}
		
		// Default
		if( m_strLeftMarginCommand.equals("") ){
			int iLeftLow = 0;
			int iLeftHigh = 0;
			iLeftLow = iLeftMargin % 256;
			iLeftHigh = iLeftMargin / 256;
			
			objByteArray.append(m_strLeftMarginCommand);
			objByteArray.append(iLeftLow);
			objByteArray.append(iLeftHigh);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}
	
	/**
	 * <p>Set up Upside Down Command.</p>
	 *
	 * @param strNewCommand new Upside Down Command
	 */
	public void setCommandUpsideDown(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonSidewayCommand
		m_objSidewayCommandCreator.setCommandUpsideDown(strNewCommand);
	}

	/**
	 * <p>Obtain Upside Down Command.</p>
	 *
	 * @param bDirection Upside Down mode (false: off, true: on)
	 * @return command
	 */
	public byte[] getCommandUpsideDown(boolean bDirection){
		// Delegate to CommonSidewayCommand
		return m_objSidewayCommandCreator.getCommandUpsideDown(bDirection);
	}
	
	/**
	 * <p>Set up Print Two Command.</p>
	 *
	 * @param strNewCommand new Print Two Command
	 */
	public void setCommandPrintTwo(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strPrintTwoCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strPrintTwoCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandPrintTwo.");
		}
	}
	
	/**
	 * <p>Obtain Print Two Command.</p>
	 *
	 * @param bPrintTwo on/off
	 * @return command
	 */
	protected byte[] getCommandPrintTwo(boolean bPrintTwo){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strPrintTwoCommand.equals("") ){
			byte byCommand = 0;
			if( bPrintTwo ){
				byCommand = 1;
			}
			else{
				byCommand = 0;
			}
			objByteArray.append(m_strPrintTwoCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Condense Command.</p>
	 *
	 * @param strNewCommand new Condense Command
	 */
	public void setCommandCondense(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strCondenseCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strCondenseCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandCondense.");
		}
	}
	
	/**
	 * <p>Obtain Condense Command.</p>
	 *
	 * @param iCondense condense
	 * @param iStationIndex station ID
	 * @return command
	 */
	protected byte[] getCommandCondense(int iCondense, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strCondenseCommand.equals("") ){
			if( iCondense > 0xFF ){
				return abyCommand;
			}
			objByteArray.append(m_strCondenseCommand);
			objByteArray.append(iCondense);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}

	/**
	 * <p>Set up Set LF Command.</p>
	 *
	 * @param strNewCommand new Set LF Command
	 */
	public void setCommandSetLF(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSetLfCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSetLfCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSetLF.");
		}
	}
	
	/**
	 * <p>Obtain Set LF Command.</p>
	 *
	 * @param iLineSpacing sheet feed quantity
	 * @return command
	 */
	protected byte[] getCommandSetLF(int iLineSpacing){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Where a value below 0 is specified, return an empty command.
		if( iLineSpacing < 0 ){
			return abyCommand;
		}
		
		// Only for a supported command
		if( m_strSetLfCommand.equals("") ){
			// restriction
			if( iLineSpacing > 0xFF ){
				return abyCommand;
			}
			objByteArray.append(m_strSetLfCommand);
			objByteArray.append(iLineSpacing);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Reverse Feed Command.</p>
	 *
	 * @param strNewCommand new Reverse Feed Command
	 */
	public void setCommandReverseFeed(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strReverseFeedCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strReverseFeedCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandReverseFeed.");
		}
	}
	
	/**
	 * <p>Obtain Reverse Feed Command.</p>
	 *
	 * @param iReverseLf reverse sheet feed quantity
	 * @return command
	 */
	public byte[] getCommandReverseFeed(int iReverseLf){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Where a value below 0 is specified, return an empty command.
		if( iReverseLf < 0 ){
			return abyCommand;
		}
		
		// Only for a supported command
		if( m_strReverseFeedCommand.equals("") ){
			// restriction
			if( iReverseLf > 0xFF ){
				iReverseLf = 0xFF;
			}
			objByteArray.append(m_strReverseFeedCommand);
			objByteArray.append(iReverseLf);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Unit Reverse Feed Command.</p>
	 *
	 * @param strNewCommand new Unit Reverse Feed Command
	 */
	public void setCommandUnitReverseFeed(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strUnitReverseFeedCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strUnitReverseFeedCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandUnitReverseFeed.");
		}
	}
	
	/**
	 * <p>Obtain Unit Reverse Feed Command.</p>
	 *
	 * @param iReverseDot unit of reverse dot feed quantity
	 * @return command
	 */
	protected byte[] getCommandUnitReverseFeed(int iReverseDot){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Where a value below 0 is specified, return an empty command.
		if( iReverseDot < 0 ){
			return abyCommand;
		}
		
		// Split into commands of 255 dots or less.
		if( m_strUnitReverseFeedCommand.equals("") ){
			byte byReverseLF = 0;
			boolean bRepeat = false;
			do{
				if( iReverseDot > 255 ){
					byReverseLF = (byte)255;
					iReverseDot = iReverseDot - 255;
					bRepeat = true;
				}
				else{
					byReverseLF = (byte)iReverseDot;
					bRepeat = false;
				}
				objByteArray.append(m_strUnitReverseFeedCommand);
				objByteArray.append(byReverseLF);
			} while(bRepeat);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Bold Command.</p>
	 *
	 * @param strNewCommand new Bold Command
	 */
	public void setCommandBold(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strBoldCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strBoldCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandBold.");
		}
	}
	
	/**
	 * <p>Obtain Bold Command.</p>
	 *
	 * @param iFontIndex target font
	 * @param bBold whether bold is enabled
	 * @param iUnderline whether underline is enabled
	 * @param iHeight character height scale factor
	 * @param iWidth character width scale factor
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandBold(
		int iFontIndex,
		boolean bBold,
		int iUnderline,
		int iHeight,
		int iWidth,
		int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Default
		if( m_strBoldCommand.equals("") ){
			// Create bold command according to on/off.
			byte byCommand = 0;
			if( bBold ){
				byCommand = 1;
			}
			else{
				byCommand = 0;
			}
			objByteArray.append(m_strBoldCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		// Use the command for Font and Font size also as a replacing command
		else if( m_strBoldCommand.equals("") ){
			// Create based on the values of font, bold, and underline.
			byte byPrintMode = 0;
			if( iFontIndex == 1 ) byPrintMode = (byte)(byPrintMode | 0x01);
			if( bBold ) byPrintMode = (byte)(byPrintMode | 0x08);
			if( iUnderline == 1 ) byPrintMode = (byte)(byPrintMode | 0x80);
			if( iHeight == 2 )	 byPrintMode = (byte)(byPrintMode | 0x10);
			if( iWidth == 2 )	 byPrintMode = (byte)(byPrintMode | 0x20);
			objByteArray.append(m_strBoldCommand);
			objByteArray.append(byPrintMode);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Font Command.</p>
	 *
	 * @param strNewCommand new Font Command
	 */
	public void setCommandFont(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strFontCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) ){
			m_strFontCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandCutter.");
		}
	}
	
	/**
	 * <p>Obtain Font Command.</p>
	 *
	 * @param iFontIndex target font
	 * @param bBold whether bold is enabled
	 * @param iUnderline whether underline is enabled
	 * @param iHeight character height scale factor
	 * @param iWidth character width scale factor
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandFont(
		int iFontIndex,
		boolean bBold,
		int iUnderline,
		int iHeight,
		int iWidth,
		int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Create command based on the values of font, bold, and underline.
		if( m_strFontCommand.equals("") ){
			// command setting
			byte byPrintMode = 0;
			if(iFontIndex ==(byte) 1) byPrintMode = (byte)(byPrintMode | 0x01);
			if(bBold) byPrintMode = (byte)(byPrintMode | 0x08);
			if(iUnderline == 1) byPrintMode = (byte)(byPrintMode | 0x80);
			if(iHeight == 2) byPrintMode = (byte)(byPrintMode | 0x10);
			if(iWidth == 2) byPrintMode = (byte)(byPrintMode | 0x20);
			
			objByteArray.append(m_strFontCommand);
			objByteArray.append(byPrintMode);
			abyCommand = objByteArray.getBytes();
		}
		else if( m_strFontCommand.equals("") ){
			byte byCommand = 0;
			switch( iFontIndex ){
			case 0:
				byCommand = 0;
				break;
				
			case 1:
				byCommand = 1;
				break;
				
			case 2:
				byCommand = 2;
				break;

			default:
				return abyCommand;
			}
			objByteArray.append(m_strFontCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		// Add KanjiFont Command
		if( abyCommand.length > 0 ){
			int iKanjiFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex);
			int iFixedKanjiFont = m_objDeviceCapabilityStruct.getFixedKanjiFont(iStationIndex);
			
			// Add KanjiFontCommand
			if( iKanjiFontNumber == 1 ){
				objByteArray.append(getCommandKanjiFont(0));
			}
			// Add KanjiFontCommand
			else if( iKanjiFontNumber >= 2 ){
				// to be moved with the font
				if( iFixedKanjiFont == 0 ){
					objByteArray.append(getCommandKanjiFont(iFontIndex));
				}
				// Fixed kanji font
				else{
					objByteArray.append(getCommandKanjiFont(iFixedKanjiFont-1));
				}
			}
			
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}
	
	/**
	 * <p>Set up Kanji Command.</p>
	 *
	 * @param strNewCommand new Kanji Font Command
	 */
	public void setCommandKanjiFont(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strKanjiFontCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strKanjiFontCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandKanjiFont.");
		}
	}
	
	/**
	 * <p>Obtain Kanji Font Command.</p>
	 *
	 * @param iKanjiFontIndex Kanji font
	 * @return command
	 */
	protected byte[] getCommandKanjiFont(int iKanjiFontIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Set up the kanji font to be used according to the font command.
		if( m_strKanjiFontCommand.equals("") ){
			byte byCommand = 0;
			switch( iKanjiFontIndex ){
			case 0:
				byCommand = 0;
				break;
				
			case 1:
				byCommand = 1;
				break;
				
			case 2:
				byCommand = 2;
				break;
				
			default:
				return abyCommand;
			}
			objByteArray.append(m_strKanjiFontCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Font Type Command.</p>
	 *
	 * @param strNewCommand new Font Type Command
	 */
	public void setCommandFontType(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strFontTypeCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strFontTypeCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandFontType.");
		}
	}
			
	/**
	 * <p>Obtain Font Type Command.</p>
	 *
	 * @param iFontTypeIndex font type
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandFontType(int iFontTypeIndex, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Input the command only where font type setting is possible by command.
		if( m_strFontTypeCommand.equals("") ){
			// Set up the font type to be used by the command.
			byte byCommand = 0;
			switch( iFontTypeIndex ){
				case 1:
					byCommand = 97;
					objByteArray.append(m_strFontTypeCommand);
					objByteArray.append(byCommand);
					abyCommand = objByteArray.getBytes();
					break;
				default:
					return abyCommand;					
			}
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Underline Command.</p>
	 *
	 * @param strNewCommand new Underline Command
	 */
	public void setCommandUnderline(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strUnderlineCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) ){
			m_strUnderlineCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandUnderline.");
		}
	}
	
	/**
	 * <p>Obtain Underline Command.</p>
	 *
	 * @param iFontIndex target font
	 * @param bBold whether bold is enabled
	 * @param iUnderline line width
	 * @param iHeight character height scale factor
	 * @param iWidth character width scale factor
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandUnderline(
		int iFontIndex,
		boolean bBold,
		int iUnderline,
		int iHeight,
		int iWidth,
		int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Is supported in the model?
		if( (iUnderline < 0)
			|| (iUnderline > m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex)) ){
			return abyCommand;
		}
		
		// Default
		if( m_strUnderlineCommand.equals("") ){
		    objByteArray.append(m_strUnderlineCommand);
		    objByteArray.append(iUnderline);
			abyCommand = objByteArray.getBytes();
		}
		// Use the command for Font and Font size also as a replacing command
		else if( m_strUnderlineCommand.equals("") ){
			byte byCommand = 0;
			if( iFontIndex == 1 ) byCommand = (byte)(byCommand | (byte)0x01);
			if( bBold ) byCommand = (byte)(byCommand | (byte)0x08);
			if( iUnderline == 1 ) byCommand = (byte)(byCommand | (byte)0x80);
			if( iHeight == 2 )	 byCommand = (byte)(byCommand | (byte)0x10);
			if( iWidth == 2 )	 byCommand = (byte)(byCommand | (byte)0x20);
		    objByteArray.append(m_strUnderlineCommand);
		    objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		// Add KanjiUnderlineCommand
		if( abyCommand.length > 0 ){
			objByteArray.append(getCommandKanjiUnderline(iUnderline, iStationIndex));
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}
	
	/**
	 * <p>Set up Kanji Underline Command.</p>
	 *
	 * @param strNewCommand new Kanji Underline Command
	 */	
	public void setCommandKanjiUnderline(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strKanjiUnderlineCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strKanjiUnderlineCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandKanjiUnderline.");
		}
	}
	
	/**
	 * <p>Obtain Kanji Underline Command.</p>
	 *
	 * @param iUnderline line width
	 * @param iStationIndex station ID
	 * @return command
	 */
	protected byte[] getCommandKanjiUnderline(int iUnderline, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Is supported in the model?
		if( (iUnderline < 0)
			|| (iUnderline > m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex)) ){
			return abyCommand;
		}
		
		// Default
		if( m_strKanjiUnderlineCommand.equals("") ){
			// The line width is used as the parameter.
			objByteArray.append(m_strKanjiUnderlineCommand);
			objByteArray.append(iUnderline);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}
	
	/**
	 * <p>Set up Font Size Command.</p>
	 *
	 * @param strNewCommand new Font Size Command
	 */	
	public void setCommandFontSize(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strFontSizeCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) ){
			m_strFontSizeCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandFontSize.");
		}
	}
	
	/**
	 * <p>Obtain Font Size Command.</p>
	 *
	 * @param iFontIndex target font
	 * @param bBold whether bold is enabled
	 * @param iUnderline whether underline is enabled
	 * @param iHeight character height scale factor
	 * @param iWidth character width scale factor
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandFontSize(
		int iFontIndex,
		boolean bBold,
		int iUnderline,
		int iHeight,
		int iWidth,
		int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// iHeight / iWidth
		// When setting is 0 or below, change it to 1.
		if(iHeight < 1) iHeight = 1;
		if(iWidth < 1) iWidth = 1;
		// Limit to the range supported by the model.
		if(iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)){
			iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
		}
		if(iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)){
			iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
		}
		
		// Default
		if( m_strFontSizeCommand.equals("") ){
			// 0-3bit: iHeight - 1
			// 4-7bit: iWidth - 1
			byte byCharSize = 0;
			byCharSize = (byte)(iHeight - 1);
			byCharSize = (byte)(byCharSize | (byte)(iWidth - 1) << 4);
		    objByteArray.append(m_strFontSizeCommand);
		    objByteArray.append(byCharSize);
			abyCommand = objByteArray.getBytes();
		}
		// Use the command for Font and Font size also as a replacing command
		else if( m_strFontSizeCommand.equals("") ){
			byte byCommand = 0;
			if( iFontIndex == 1 ) byCommand = (byte)(byCommand | (byte)0x01);
			if( bBold ) byCommand = (byte)(byCommand | (byte)0x08);
			if( iUnderline == 1 ) byCommand = (byte)(byCommand | (byte)0x80);
			if( iHeight == 2 )	 byCommand = (byte)(byCommand | (byte)0x10);
			if( iWidth == 2 )	 byCommand = (byte)(byCommand | (byte)0x20);
		    
		    objByteArray.append(m_strFontSizeCommand);
		    objByteArray.append(byCommand);
		    
		    int iKanjiFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex);
		    
		    // Kanji exists
		    if( iKanjiFontNumber >= 1 ){
		    	byte byKanjiCommand = 0;
		    	if( iUnderline == 1 ) byKanjiCommand = (byte)(byKanjiCommand | (byte)0x80);
				if( iHeight == 2 )	 byKanjiCommand = (byte)(byKanjiCommand | (byte)0x08);
				if( iWidth == 2 )	 byKanjiCommand = (byte)(byKanjiCommand | (byte)0x04);

				objByteArray.append("");
			    objByteArray.append(byKanjiCommand);
		    }
		    
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Reverse Video Command.</p>
	 *
	 * @param strNewCommand new Reverse Video Command
	 */	
	public void setCommandReverseVideo(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strReverseVideoCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strReverseVideoCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandReverseVideo.");
		}
	}
	
	/**
	 * <p>Obtain Reverse Video Command.</p>
	 *
	 * @param bReverseVideo on/off
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandReverseVideo(boolean bReverseVideo, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// is supported?
		if( ! m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex)){
			return abyCommand;
		}
		
		// Default
		if( m_strReverseVideoCommand.equals("") ){
			// ON/OFF
			byte byCommand = 0;
			if( bReverseVideo ){
				byCommand = 1;
			}
			else{
				byCommand = 0;
			}
			objByteArray.append(m_strReverseVideoCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Color Command.</p>
	 *
	 * @param strNewCommand new Color Command
	 */	
	public void setCommandColor(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strColorCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) ){
			m_strColorCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandColor.");
		}
	}
	
	/**
	 * <p>Obtain Color Command.</p>
	 *
	 * @param iColor color
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandColor(int iColor, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
				
		if( m_strColorCommand.equals("") ){
			byte byCommand = 0;
			switch( iColor ){
			case 1:
				byCommand = 0;
				break;

			case 2:
				byCommand = 1;
				break;
				
			default:
				return abyCommand;
			}
			objByteArray.append(m_strColorCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if( m_strColorCommand.equals("") ){
			byte byCommand = 0;
			switch( iColor ){
			case 1:
				byCommand = 49;
				break;

			case 2:
				byCommand = 50;
				break;
				
			default:
				return abyCommand;
			}
			objByteArray.append(m_strColorCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
		
	/**
	 * <p>Set up FullColor Command.</p>
	 *
	 * @param strNewCommand new FullColor Command
	 */	
	public void setCommandFullColor(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strFullColorCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals("")) ){
			m_strFullColorCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandFullColor.");
		}
	}
	
	/**
	 * <p>Obtain FullColor Command.</p>
	 *
	 * @param iFullColor full color
	 * @param iStationIndex station ID
	 * @return always an empty command
	 */
	protected byte[] getCommandFullColor(int iFullColor, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		
		return abyCommand;
	}
		
	/**
	 * <p>Set up Select Print Sheet Command.</p>
	 *
	 * @param strNewCommand new Select Print Sheet Command
	 */	
	public void setCommandSelectPrintSheet(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		
		m_strSelectPrintSheetCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSelectPrintSheetCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSelectPrintSheet.");
		}
	}
	
	/**
	 * <p>Obtain Select Print Sheet Command.</p>
	 *
	 * @param iStationIndex station ID
	 * @param iSubStationIndex Substation ID
	 * @return command
	 */
	protected byte[] getCommandSelectPrintSheet(int iStationIndex, int iSubStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strSelectPrintSheetCommand.equals("") ){
			int iStationCount = 0;
			if(m_objDeviceCapabilityStruct.getStationPresent(2)){
				iStationCount++;
			}
			if(m_objDeviceCapabilityStruct.getStationPresent(0)){
				iStationCount++;
			}
			if(m_objDeviceCapabilityStruct.getStationPresent(1)){
				iStationCount++;
			}
			if(m_objDeviceCapabilityStruct.getStationPresent(3)){
				iStationCount++;
			}
			if(m_objDeviceCapabilityStruct.getStationPresent(4)){
				iStationCount++;
			}
			
			// If the model has only one station, the command is unnecessary.
			if( iStationCount <= 1 ){
				return abyCommand;
			}
			byte byCommand = 0;
			switch( iStationIndex ){
			case 0:
				byCommand = 2;
				break;

			case 1:
				byCommand = 4;
				break;

			case 2:
				byCommand = 1;
				break;
				
			case 3:
				byCommand = (byte)0x8;
				break;

			case 4:
				return abyCommand;
				
			default:
				return abyCommand;
			}
			
			// Second station
			switch( iSubStationIndex ){
			case 0:
				byCommand = (byte)(byCommand | 0x01);
				break;

			case 1:
				byCommand = (byte)(byCommand | 0x04);
				break;

			case 2:
				byCommand = (byte)(byCommand | 0x01);
				break;
				
			case 3:
				byCommand = (byte)(byCommand | (byte)0x8);
				break;
				
			case 4:
				return abyCommand;
				
			default:
				break;
			}
			
			objByteArray.append(m_strSelectPrintSheetCommand);

			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Stamp Command.</p>
	 *
	 * @param strNewCommand new Stamp Command
	 */	
	public void setCommandStamp(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strStampCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strStampCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandStamp.");
		}
	}
	
	/**
	 * <p>Obtain Stamp Command.</p>
	 *
	 * @return command
	 */
	public byte[] getCommandStamp(){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if(m_strStampCommand.equals("")){
			objByteArray.append(m_strStampCommand);
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Quality Command.</p>
	 *
	 * @param strNewCommand Quality Command
	 */	
	public void setCommandQuality(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strQualityCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals(""))){
			m_strQualityCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandQuality.");
		}
	}
	
	/**
	 * <p>Obtain Quality Command.</p>
	 *
	 * @param iQuality quality
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandQuality(int iQuality, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);
		
		if(m_strQualityCommand.equals("")){
			abyCommand = createCommonQualityCommand(iQuality, iHeadType);
		}
		else if( m_strQualityCommand.equals("")){
			// Concatenate dot type and quality data.
			objByteArray.append(createCommonQualityCommand(iQuality, iHeadType));
			if( iHeadType == 4 ){
				if(iQuality == 1 ){
					objByteArray.append("");
				}
				else{
					objByteArray.append("");
				}
			}
			abyCommand = objByteArray.getBytes();
		}
		else if( m_strQualityCommand.equals("") ){
			objByteArray.append(createCommonQualityCommand(iQuality, iHeadType));
			if( iHeadType == 4 ){
				if(iQuality == 1 ){
					objByteArray.append("");
					objByteArray.append("");
				}
				else{
					objByteArray.append("");
					objByteArray.append("");
				}
			}
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Create Quality Command.</p>
	 *
	 * @param iQuality quality
	 * @param iHeadType Print Head's type
	 * @return command
	 */
	protected byte[] createCommonQualityCommand(int iQuality, int iHeadType){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		if( iQuality == 1 ){
			// NLQ command is input according to the print head.
			switch( iHeadType ){
			case 1:
				objByteArray.append("");
				break;
			case 3:
				objByteArray.append("");
				break;
			case 4:
				objByteArray.append("");
				break;
			default:
				break;
			}
		}
		else{
			// DRAFT command is input according to the print head.
			switch( iHeadType ){
			case 1:
				objByteArray.append("");
				break;
			case 3:
				objByteArray.append("");
				break;
			case 4:
				objByteArray.append("");
				break;
			default:
				break;
			}
		}
		
		abyCommand = objByteArray.getBytes();
		return abyCommand;
	}
	
	/**
	 * <p>Configure Code Page Command.</p>
	 *
	 * @param strNewCommand new Code Page Command
	 */	
	public void setCommandCodepage(String strNewCommand)
		throws IllegalParameterException{
		// Delegate to CommonCharacterCode
		m_objCharacterCodeCreator.setCommandCodepage(strNewCommand);
	}
		
	/**
	 * <p>Obtain Code Page Command.</p>
	 *
	 * @param iCodepage code page index
	 * @param bKanjiFont whether there is a kanji font
	 * @param bInternationalCharSet whether international character set is enabled
	 * @return acquired command
	 */
	protected byte[] getCommandCodepage(int iCodepage,
			boolean bKanjiFont, boolean bInternationalCharSet){
		// Delegate to CommonCharacterCode
		return m_objCharacterCodeCreator.getCommandCodepage(iCodepage, bKanjiFont, bInternationalCharSet);
	}

	/**
	 * <p>Set up International Character Command.</p>
	 *
	 * @param strNewCommand replacing character command
	 */	
	public void setCommandInternationalChar(String strNewCommand)
			throws IllegalParameterException{
		// Delegate to CommonCharacterCode
		m_objCharacterCodeCreator.setCommandInternationalChar(strNewCommand);
	}
		
	/**
	 * <p>Obtain International Character Command.</p>
	 *
	 * @param iCountryCode country code for replacing character
	 * @return acquired command
	 */
	protected byte[] getCommandInternationalChar(int iCountryCode){
		// Delegate to CommonCharacterCode
		return m_objCharacterCodeCreator.getCommandInternationalChar(iCountryCode);
	}
	
	/**
	 * <p>Configure Line Head Command.</p>
	 *
	 * @param strNewCommand new Line Head Command
	 */	
	public void setCommandLineHead(String strNewCommand)
			throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strLineHeadCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) 
			|| (strNewCommand.equals(""))){
			m_strLineHeadCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandLineHead.");
		}
	}
	
	/**
	 * <p>Configure Start Print Flash Bitmap Command</p>
	 *
	 * @param strNewCommand New Start Print Flash Bitmap
	 */	
	public void setCommandPrintFlashBitmap(String strNewCommand)
			throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strPrintFlashBitmapCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandPrintFlashBitmap.");
		}
	}
	
	/**
	 * <p>Obtain Start Print Flash Bitmap Command.</p>
	 *
	 * @param iStationIndex station ID
	 * @param iBitmapNumber bitmap number
	 * @param bLetterQuality letter quality
	 * @return command
	 */
	public byte[] getCommandPrintFlashBitmap(int iStationIndex, int iBitmapNumber, boolean bLetterQuality){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];

		if( m_strPrintFlashBitmapCommand.equals("") ){
			ByteArray objArray = new ByteArray();
			objArray.append(m_strPrintFlashBitmapCommand);
			objArray.append(iBitmapNumber);
			int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);
			
			byte byCommand = 0;
			if(iHeadType == 1){
				byCommand = 1;
			}
			else if(bLetterQuality){
				byCommand = 0;
			}
			else{
				byCommand = 3;
			}
			objArray.append(byCommand);
			abyCommand = objArray.getBytes();
		}

		return abyCommand;
	}
	
	/**
	 * <p>Configure Start Print Flash Bitmap2 Command</p>
	 *
	 * @param strNewCommand New Start Print Flash Bitmap2
	 */	
	public void setCommandPrintFlashBitmap2(String strNewCommand)
			throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		
		if( (strNewCommand.equals("")) 
				|| (strNewCommand.equals(""))){
			m_strPrintFlashBitmapColorCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandPrintFlashBitmapColor.");
		}
	}
	
	/**
	 * <p>Obtain Start Print Flash Bitmap Color Command.</p>
	 *
	 * @param iStationIndex station ID
	 * @param byUpperKey upper byte of flash memory key number  (0x20~0x7E)
	 * @param byLowerKey lower byte of flash memory key number  (0x20~0x7E)
	 * @param bLetterQuality letter quality
	 * @return command
	 */
	public byte[] getCommandPrintFlashBitmapColor
	(int iStationIndex, byte byUpperKey, byte byLowerKey, boolean bLetterQuality){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
				
		if((byUpperKey < 0x20 || byUpperKey > 0x7E)
			 || (byLowerKey < 0x20 || byLowerKey > 0x7E)){
			return abyCommand;
		}

		if( m_strPrintFlashBitmapColorCommand.equals("") ){
			ByteArray objArray = new ByteArray();
			objArray.append(m_strPrintFlashBitmapColorCommand);
			objArray.append((byte)0x00);
			objArray.append("");
			objArray.append(byUpperKey);
			objArray.append(byLowerKey);
			
			int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);
			
			if(iHeadType == 1){
				objArray.append((byte)0x02);
				objArray.append((byte)0x01);
			}
			else if(bLetterQuality){
				objArray.append((byte)0x01);
				objArray.append((byte)0x01);
			}
			else{
				objArray.append((byte)0x02);
				objArray.append((byte)0x02);
			}
			abyCommand = objArray.getBytes();
		}

		return abyCommand;
	}
	
	/**
	 * <p>Configure Slip Clamp Time Command.</p>
	 *
	 * @param strNewCommand new Slip Clamp Time Command
	 */	
	public void setCommandSlipClampTime(String strNewCommand)
			throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSlipClampTimeCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setCommandSlipClampTime.");
		}
	}
	
	/**
	 * <p>Obtain Slip Clamp Time Command.</p>
	 *
	 * @param iClampTime clamp time
	 * @return command
	 */
	public byte[] getCommandSlipClampTime(int iClampTime){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		ByteArray objArray = new ByteArray();

		if( m_strSlipClampTimeCommand.equals("") ){
			objArray.append(m_strSlipClampTimeCommand);
			objArray.append((byte)0x00);
			// In units of 100, limited to 64.
			int iTempClampTime = 0;
			if(iClampTime > 0 && iClampTime <= 6400){
				iTempClampTime = iClampTime / 100;
			}
			else if(	iClampTime > 6400){
				iTempClampTime = 64;
			}
			objArray.append((byte)iTempClampTime);
		}

		return objArray.getBytes();
	}
	
	/**
	 * <p>Obtain Line Head Command.</p>
	 *
	 * @param iType Line Head type
	 * @param iStationIndex station ID
	 * @return command
	 */
	public byte[] getCommandLineHead(int iType, int iStationIndex){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		if( m_strLineHeadCommand.equals("") ){
			byte byCommand = 0;
			if( iType == 0 ){
				byCommand = 0;
			}
			else{
				byCommand = 1;
			}
			objByteArray.append(m_strLineHeadCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		// The command depends on the print head.
		else if( m_strLineHeadCommand.equals("") ){
			if( m_objDeviceCapabilityStruct.getHeadType(iStationIndex) 
					== 3 ){
				objByteArray.append("");
			}
			else if( iType == 0 ){
				return abyCommand;
			}
			else{
				objByteArray.append(m_strLineHeadCommand);
			}
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
	/**
	 * <p>Obtain esc sequence reset command.</p>
	 * 
	 * @param objPrinterSetting option setting
	 * @param bAppendAlignment true: Alignment is in the middle of the command.
	 * @param bAppendLeftMargin true: LeftMargin is in the middle of the command.
	 * @return command
	 */
	protected byte[] resetESCSequence(
			BasePrinterSetting objPrinterSetting,
			boolean bAppendAlignment,
			boolean bAppendLeftMargin){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		ByteArray objArray = new ByteArray();
		int iStationIndex = objPrinterSetting.getStation();
		int iFontIndex = objPrinterSetting.getFontIndex();
		
		objArray.append(getCommandBold(
			iFontIndex,
			false,
			0,
			1,
			1,
			iStationIndex));
		
		objArray.append(getCommandUnderline(
			iFontIndex,
			false,
			0,
			1,
			1,
			iStationIndex));
		
		objArray.append(getCommandFontSize(
			iFontIndex,
			false,
			0,
			1,
			1,
			iStationIndex));
		
		// color
		objArray.append(
				getCommandColor(1, iStationIndex));
		
		objArray.append(getCommandReverseVideo(false, iStationIndex));
		
		// Reset only what has not been set already.
		if( !bAppendAlignment ){
			objArray.append(
					getCommandAlignment(-1, iStationIndex));
		}
		if( !bAppendLeftMargin ){
			objArray.append(
					getCommandLeftMargin(0, iStationIndex));
		}
		
		return objArray.getBytes();
	}
	
	/**
	 * <p>Configure Sound Melody Command.</p>
	 *
	 * @param strNewCommand new Sound Melody Command
	 */	
	public void setSoundMelodyCommand(String strNewCommand){
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSoundMelodyCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSoundMelodyCommand = strNewCommand;
		}
	}
			
	/**
	 * <p>Obtain Sound Melody Command</p>
	 *
	 * @param iMelodyPattern melody pattern
	 * @param iCounter counter of melody
	 * @param iInterval interval (not used)
	 * @return command
	 */
	public byte[] getSoundMelodyCommand(int iMelodyPattern, int iCounter, int iInterval){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		if( m_strSoundMelodyCommand.equals("") ){
			objByteArray.append(m_strSoundMelodyCommand);
			objByteArray.append((byte) iMelodyPattern);
			objByteArray.append((byte) iCounter);
		}
		
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	
	/**
	 * <p>Set up Slip Paper Type Command.</p>
	 *
	 * @param strNewCommand new Slip Paper Type Command
	 */
	public void setCommandSlipPaperType(String strNewCommand)
			throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strSlipPaperTypeCommand = "";
		
		// If the command does not support, do not support it.
		if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strSlipPaperTypeCommand = strNewCommand;
		}
	}

	/**
	 * <p>Obtain Slip Paper Type Mode Command</p>
	 *
	 * @param iPaperType paper type
	 * @return command
	 */
	 public byte[] getCommandSlipPaperType(int iPaperType){
		//-------------------------------------------------
		// Variables
		//-------------------------------------------------
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		
		// Only for a supported command
		if( m_strSlipPaperTypeCommand.equals("") ){
			byte byCommand = 0;
			switch( iPaperType ){
				case	1:
					byCommand = 1;
					break;
			
				case 2:
					byCommand = 0;
					break;
				
				default:
					return abyCommand;
			}
			objByteArray.append(m_strSlipPaperTypeCommand);
			objByteArray.append(byCommand);
		}
		abyCommand = objByteArray.getBytes();
		
		return abyCommand;
	}
	 
	/**
	 * <p>Set up ReservedCut Command.</p>
	 *
	 * @param strNewCommand new ReservedCut Command
	 */
	public void setReservedCutCommand(String strNewCommand)
		throws IllegalParameterException{
		if( strNewCommand == null ){
			strNewCommand = "";
		}
		m_strReservedCutCommand = "";
		
		if(		(strNewCommand.equals("")) 
				||
				(strNewCommand.equals(""))){
			m_strReservedCutCommand = strNewCommand;
		}
		else if( (strNewCommand.equals(""))
			|| (strNewCommand.equals("")) ){
			m_strReservedCutCommand = strNewCommand;
		}
		else{
			throw new IllegalParameterException(
					-1,
					"Illegal value was set in setReservedCutCommand.");
		}
	}
	
	/**
	 * <p>Obtain ReservedCut Command.</p>
	 *
	 * @param iPercentage cutter blade percentage
	 * @return command
	 */
	public byte[] getReservedCutCommand(int iPercentage)
	{
		byte[] abyCommand = new byte[0];
		byte[] abyCommandParcialLevel = new byte[1];
		ByteArray objByteArray = new ByteArray();
		// Limit check
		if((iPercentage > 100) || (iPercentage < 0)) {
			return abyCommand;
		}
		
		// If it is 0, cutter command is unnecessary.
		if(iPercentage == 0){
			return abyCommand;
		}
		
		// command setting
		if( m_strReservedCutCommand.equals("") )
		{
			if(iPercentage == 100)
			{
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
				if((iCutterType & 0x10) == 0x10)
					abyCommandParcialLevel[0] = (byte) 0x61;
				else 
					abyCommandParcialLevel[0] = (byte) 0x62;
			}
			else if((iPercentage < 100) && (iPercentage >= 80)) {
				abyCommandParcialLevel[0] = (byte) 0x62;
			}
			else
				abyCommandParcialLevel[0] = (byte) 0x62;
			
			objByteArray.append(m_strReservedCutCommand);
			objByteArray.append(abyCommandParcialLevel);
			objByteArray.append(new byte[]{0x00 });
			abyCommand = objByteArray.getBytes();
		}
		else if( m_strReservedCutCommand.equals("") )
		{
			byte byCommand = 0;
			if(iPercentage == 100)
			{
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
				if((iCutterType & 0x10) == 0x10)
					byCommand = 0;
				else 
					byCommand = 1;
			}
			else if((iPercentage < 100) && (iPercentage >= 80)) {
				byCommand = 1;
			}
			else
				byCommand = 1;
			
			objByteArray.append(m_strReservedCutCommand);
			objByteArray.append(byCommand);
			objByteArray.append(new byte[]{0x00});
			abyCommand = objByteArray.getBytes();
		}
		
		return abyCommand;
	}
	
}
