/*
 * Turns configured printer command strings and device capability data into byte sequences for a
 * printer. Most features pair a setter with a getter. The setter checks a command string against
 * the forms it accepts and stores it. The getter, when the stored string matches the form it
 * expects, appends that string and parameter bytes to a ByteArray and returns the bytes; otherwise
 * it returns an empty array. getAppendedCommand reads a bit mask of changed settings from a
 * BasePrinterSetting and joins the matching getters' output in fixed bit order, ending with an
 * optional reset of text attributes. Character code, label counter, maintenance counter and page
 * or rotation commands go to four helper objects built in the constructor, and setDeviceCapability
 * has to run before any getter that reads the capability struct.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CommonCharacterCode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CommonLabelCounter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CommonMaintenanceCounter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CommonSidewayCommand;
import jpos.POSPrinterConst;

/**
 * Because the fields and several getters are protected, a subclass can replace stored command
 * strings or a getter's byte mapping without passing through the setters' checks.
 */
public class CommonCommandCreator implements BaseCommandSetter
{
	/**
	 * Set only by setDeviceCapability; the getters dereference it without a null check, so calling
	 * one of them before that setter raises NullPointerException.
	 */
	protected DeviceCapabilityStruct					m_objDeviceCapabilityStruct = null;						// Printer/Device capability informations
	/**
	 * Helpers created once in the constructor; the forwarding methods further down keep no command
	 * state of their own and rely on these objects for it.
	 */
	protected CommonCharacterCode					m_objCharacterCodeCreator = null;
	protected CommonLabelCounter						m_objLabelCounterCreator = null;
	protected CommonMaintenanceCounter				m_objMaintenanceCounterCreator = null;
	protected CommonSidewayCommand					m_objSidewayCommandCreator = null;

	/**
	 * Logo strings for location 1 and location 2, written by setLogo and read back by getLogo; no
	 * getter in this class puts them into a command.
	 */
	protected String	m_strTopLogo = "";
	protected String	m_strBottomLogo = "";
	/**
	 * Each command string from here on is written by its setter and read by its getter, which
	 * places it in front of the parameter bytes it adds.
	 */
	protected String	m_strPrintLFCommand = "";
	protected String	m_strUnitFeedCommand = "";
	protected String	m_strSelectPrinterCommand = "";
	protected String	m_strClearErrorCommand = "";
	protected String	m_strGetStatusRealtimeCommand = "";
	protected String	m_strPanelSwitchCommand = "";
	protected String	m_strClearDataCommand = "";
	protected String	m_strSelectSettingSheetCommand = "";
	protected String	m_strSelectActiveSheetCommand = "";
	protected String	m_strCutterCommand = "";
	protected String	m_strMarkFeedCommand = "";
	protected String	m_strSlipRemoveCommand = "";
	protected String	m_strSlipReverseEject = "";
	protected String	m_strSlipReleaseCommand = "";
	protected String	m_strSlipSideCommand = "";
	protected String	m_strSlipCheckCanTOF = "";
	protected String	m_strSlipTofCommand = "";
	protected String	m_strSlipLedCommand = "";
	protected String	m_strSlipCancelInsertionCommand = "";
	protected String	m_strSlipRemainCommand = "";
	protected String	m_strSlipBeginInsertion = "";
	protected String	m_strSlipEndInsertion = "";

	protected String	m_strAlignmentCommand = "";
	protected String	m_strLeftMarginCommand = "";
	protected String	m_strPrintTwoCommand = "";
	protected String	m_strCondenseCommand = "";
	protected String	m_strSetLfCommand = "";
	protected String	m_strReverseFeedCommand = "";
	protected String	m_strUnitReverseFeedCommand = "";
	protected String	m_strBoldCommand = "";
	protected String	m_strFontCommand = "";									// Software font
	protected String	m_strKanjiFontCommand = "";							// Software font(Kanji font selection command)
	protected String	m_strFontTypeCommand = "";								// Hardware font
	protected String	m_strUnderlineCommand = "";
	protected String	m_strKanjiUnderlineCommand = "";						// Underline thickness setting of kanji character
	protected String	m_strFontSizeCommand = "";
	protected String	m_strReverseVideoCommand = "";
	protected String	m_strColorCommand = "";
	protected String	m_strFullColorCommand = "";
	protected String	m_strSelectPrintSheetCommand = "";
	protected String	m_strStampCommand = "";
	protected String	m_strQualityCommand = "";
	protected String	m_strLineHeadCommand = "";
	protected String	m_strPrintFlashBitmapCommand = "";
	protected String	m_strPrintFlashBitmapColorCommand = "";
	protected	String	m_strSlipClampTimeCommand = "";
	protected String	m_strSoundMelodyCommand = "";
	protected String	m_strSlipPaperTypeCommand = "";

	/**
	 * Only the helpers are built here; the capability struct stays null until setDeviceCapability
	 * is called.
	 */
	public CommonCommandCreator()
	{
		m_objCharacterCodeCreator = new CommonCharacterCode();
		m_objLabelCounterCreator = new CommonLabelCounter();
		m_objMaintenanceCounterCreator = new CommonMaintenanceCounter();
		m_objSidewayCommandCreator = new CommonSidewayCommand();
	}

	/**
	 * Each bit of lDifferenceSetting selects one setting to emit, tested from 0x01 up to 0x800, so
	 * output order follows bit order rather than the order in which the caller changed the
	 * settings. For example, mask 0x201 with station 0 and alignment -2, on a device with at least
	 * two stations and alignment support, gives the print-sheet selection byte 0x02 followed by
	 * the alignment byte 0x01. A setting whose value is -1 is skipped even when its bit is set.
	 */
	public byte[] getAppendedCommand(long lDifferenceSetting, BasePrinterSetting objPrinterSetting)
	{
		byte[]			abyCommand = new byte[0];

		ByteArray			objByteArray = new ByteArray();

		// Keeps the setting-sheet selection from being emitted twice when both the line spacing
		// bit 0x100 and the left margin bit 0x400 are set in one call.
		boolean			bAddedSettingSheetCommand = false;

		// These flags tell resetESCSequence that alignment or left margin was handled in this
		// call, so its defaults do not undo them; they are set whenever the bit is present, even
		// if the value was -1 and nothing was emitted.
		boolean			bAppendAlignment = false;
		boolean			bAppendLeftMargin = false;

		// The body runs once and contains no break, so it acts as a plain block.
		do
		{
			if( 0x01 == (lDifferenceSetting & 0x01) )
			{
				// Selecting print sheet: only when the station is not -1.
				int iSetting = objPrinterSetting.getStation();

				// For station 1 the slip selection value takes its place, so the sheet selected
				// follows the chosen slip rather than the fixed index 1.
				if( 1 == iSetting)
					iSetting = objPrinterSetting.getSlipSelection();

				if(-1 != iSetting)
				{
					objByteArray.append(getCommandSelectPrintSheet(iSetting, -1));
				}
			}
			if( 0x02 == (lDifferenceSetting & 0x02) )
			{
				// Character set: only when it is not -1.
				int iSetting = objPrinterSetting.getCharacterSet();

				if(-1 != iSetting)
				{
					// The kanji flag is true when the capability struct reports at least one kanji
					// font for the current station, and the international flag is true when an
					// international character is set; both only shape what the character code
					// helper returns.
					objByteArray.append(getCommandCodepage(iSetting, m_objDeviceCapabilityStruct.getKanjiFontNumber(objPrinterSetting.getStation()) > 0, objPrinterSetting.getInternationalCharacter() != -1));
				}
			}
			if( 0x04 == (lDifferenceSetting & 0x04) )
			{
				// International character: only when it is not -1.
				int iSetting = objPrinterSetting.getInternationalCharacter();

				if(-1 != iSetting)
				{
					objByteArray.append(getCommandInternationalChar(iSetting));
				}
			}
			if( 0x08 == (lDifferenceSetting & 0x08) )
			{
				// Font type
				int iSetting = objPrinterSetting.getFontTypeface();
				String strSetting = objPrinterSetting.getFontTypefaceName();

				if(iSetting != -1)
				{
					// Set Letter Quality, if necessary.
					int iQuality = 1;

					// Quality 1 is sent before the font type only when the typeface name matches
					// the first literal; the font type command itself is appended for any name
					// once the typeface index is not -1.
					if(strSetting.equals(""))
					{
						objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
					}
					else if(strSetting.equals(""))
					{
						iQuality = objPrinterSetting.getLetterQuality();

						if(iQuality != -1)
						{
							objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
						}
					}
					// getCommandFontType produces bytes only for typeface index 1, so other
					// indexes add nothing here even though this block was entered.
					objByteArray.append(getCommandFontType(iSetting, objPrinterSetting.getStation()));
				}
			}
			if( 0x10 == (lDifferenceSetting & 0x10) )
			{
				// Upside down setting: only set for the normal and the vertical rotation modes.
				boolean bDirection = false;
				boolean bAddCommand = false;

				// PTR_RP_NORMAL maps to upright and PTR_RP_ROTATE180 to upside down; any other
				// rotation mode, such as the 90-degree ones, leaves bAddCommand false and adds no
				// bytes.
				if(objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_NORMAL)
				{
					bDirection = false;
					bAddCommand = true;
				}
				else if(objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_ROTATE180)
				{
					bDirection = true;
					bAddCommand = true;
				}
				if(bAddCommand == true)
				{
					objByteArray.append(getCommandUpsideDown(bDirection));
				}
			}
			if( 0x20 == (lDifferenceSetting & 0x20) )
			{
				// Console font
				int iSetting			= objPrinterSetting.getFontIndex();
				int iStationIndex	= objPrinterSetting.getStation();

				if( -1 != iSetting )
				{
					// Height and width 0 set no size bits in getCommandFont, so the print-mode
					// byte carries only the font index bit; a kanji font selection may follow it.
					objByteArray.append(getCommandFont(iSetting, false, 0, 0, 0, iStationIndex));
				}
			}
			if( 0x40 == (lDifferenceSetting & 0x40) )
			{
				// Line height (condense)
				int iSetting = objPrinterSetting.getLineHeight();

				if(iSetting != -1)
				{
					// getCommandCondense drops values above 255, so such a line height yields no
					// bytes.
					objByteArray.append(getCommandCondense(iSetting, objPrinterSetting.getStation()));
				}
			}
			if( 0x80 == (lDifferenceSetting & 0x80) )
			{
				// Letter quality
				int iSetting = objPrinterSetting.getLetterQuality();

				if(iSetting != -1)
				{
					objByteArray.append(getCommandQuality(iSetting, objPrinterSetting.getStation()));
				}
			}
			if( 0x100 == (lDifferenceSetting & 0x100) )
			{
				// Line spacing setting
				int iSetting = objPrinterSetting.getLineSpacing();

				if(iSetting != -1)
				{
					// Same station substitution as the print-sheet block: station 1 becomes the
					// slip selection, and -1 means no sheet is selected, though the line spacing
					// is still sent.
					if( false == bAddedSettingSheetCommand )
					{
						int iStationIndex	= objPrinterSetting.getStation();

						if( 1 == iStationIndex)
							iStationIndex = objPrinterSetting.getSlipSelection();

						if( -1 != iStationIndex )
						{
							objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
							bAddedSettingSheetCommand = true;
						}
					}

					// getCommandSetLF returns nothing for values above 255, so a selected sheet
					// can be followed by no spacing bytes.
					objByteArray.append(getCommandSetLF(iSetting));
				}
			}
			if( 0x200 == (lDifferenceSetting & 0x200) )
			{
				// Alignment
				int iSetting = objPrinterSetting.getAlignment();

				// Alignment -1 is filtered here even though getCommandAlignment maps -1 to 0x00;
				// that value only reaches the printer through resetESCSequence.
				if(iSetting != -1)
				{
					objByteArray.append(getCommandAlignment(iSetting, objPrinterSetting.getStation()));
				}

				// Set outside the -1 check, so a -1 alignment still stops resetESCSequence from
				// sending its default alignment.
				bAppendAlignment = true;
			}
			if( 0x400 == (lDifferenceSetting & 0x400) )
			{
				// Left margin: only when it is not -1; the setting sheet is selected first if not done yet.
				int iSetting = objPrinterSetting.getLeftMargin();

				if(iSetting != -1)
				{
					if( false == bAddedSettingSheetCommand )
					{
						int iStationIndex	= objPrinterSetting.getStation();

						if( 1 == iStationIndex)
							iStationIndex = objPrinterSetting.getSlipSelection();

						if( -1 != iStationIndex )
						{
							objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
							bAddedSettingSheetCommand = true;
						}
					}

					// getCommandLeftMargin also checks the capability and the 0 to 0xffff range,
					// so a selected sheet can be followed by no margin bytes.
					objByteArray.append(getCommandLeftMargin(iSetting, objPrinterSetting.getStation()));
				}

				// As with alignment, set even for -1, so the reset does not send margin 0.
				bAppendLeftMargin = true;
			}
			// Bit 0x800 is tested last, so the reset sees the alignment and left margin flags from
			// this same call and lands after every other setting in the output.
			if( 0x800 == (lDifferenceSetting & 0x800) )
			{
				//
				// Reset the ESC sequence.
				//
				objByteArray.append( resetESCSequence(objPrinterSetting, bAppendAlignment, bAppendLeftMargin) );
			}
		} while(false);

		// An empty array results when no known bit is set or every selected setting was skipped.
		abyCommand = objByteArray.getBytes();
		return abyCommand;
	}

	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability)
	{
		// Stores the reference as given, so later changes to that struct show up in the getters'
		// next calls.
		m_objDeviceCapabilityStruct = objDeviceCapability;
	}

	/**
	 * Both checks run before anything is stored, so a rejected call leaves both logos unchanged;
	 * an invalid location or null data raises IllegalParameterException with code 106.
	 */
	public void setLogo(int iLocation, String strData) throws IllegalParameterException
	{
		// Check to make sure it is a value that can be sent.
		if(iLocation != 1 &&
			iLocation != 2)
		{
			throw new IllegalParameterException(106, "The first parameter is an invalid parameter.");
		}

		// Check the pointer for data.
		if(strData == null)
		{
			throw new IllegalParameterException(106, "The second parameter is an invalid parameter.");
		}

		// Store the logo data for the location.
		switch(iLocation)
		{
			case 1:
				m_strTopLogo = strData;
				break;
			case 2:
				m_strBottomLogo = strData;
				break;
		}
	}

	/**
	 * Unknown locations give an empty string, matching the locations setLogo accepts; the trailing
	 * return only satisfies the compiler.
	 */
	public String getLogo(int iLocation)
	{
		// Check to make sure it is a value that can be sent.
		if(iLocation != 1 &&
			iLocation != 2)
		{
			return "";
		}

		// Return the logo data for the location.
		switch(iLocation)
		{
			case 1:
				return m_strTopLogo;
			case 2:
				return m_strBottomLogo;
		}

		return "";
	}

	/**
	 * Setter pattern used by most commands below: null becomes the empty string and the field is
	 * cleared first. A value outside the accepted literals then raises IllegalParameterException
	 * with code -1, leaving the field cleared rather than holding its previous value.
	 */
	public void setCommandPrintLF(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strPrintLFCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintLF.");
		}

		m_strPrintLFCommand = strNewCommand;
	}

	/**
	 * Counts above 255 are split into repeated command-plus-count pairs; for example, 600 gives
	 * 255, 255 and 90. A count of 0 still produces one pair with count 0 because the loop tests
	 * after the first pass, and a negative count returns an empty array.
	 */
	public byte[] getCommandPrintLF(int iLfNumber)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strPrintLFCommand.equals(""))
		{
			if(iLfNumber >= 0)
			{
				do
				{
					byte	byLF = 0x00;

					// The test is strictly greater than 255, so exactly 255 fits in one pair.
					if(iLfNumber > 0xff)
					{
						byLF = (byte)0xff;
						iLfNumber -= 0xff;
					}
					else
					{
						byLF = (byte)iLfNumber;
						iLfNumber = 0;
					}

					objByteArray.append(m_strPrintLFCommand);
					objByteArray.append(byLF);
				}while(iLfNumber != 0);

				abyCommand = objByteArray.getBytes();
			}
		}

		return abyCommand;
	}

	public void setCommandUnitFeed(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strUnitFeedCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnitFeed.");
		}

		m_strUnitFeedCommand = strNewCommand;
	}

	/**
	 * Splits the dot count the same way as getCommandPrintLF: 300 becomes pairs with 255 and 45, 0
	 * gives a single pair with 0, and a negative value gives an empty array.
	 */
	public byte[] getCommandUnitFeed(int iFeed)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strUnitFeedCommand.equals(""))
		{
			if(iFeed >= 0)
			{
				do
				{
					byte	byFeed = 0x00;

					// With >= here, a value of 255 takes this branch and leaves 0, ending the loop
					// with the same single pair the other branch would give.
					if(iFeed >= 0xff)
					{
						byFeed = (byte)0xff;
						iFeed -= 0xff;
					}
					else
					{
						byFeed = (byte)iFeed;
						iFeed = 0;
					}

					objByteArray.append(m_strUnitFeedCommand);
					objByteArray.append(byFeed);
				}while(iFeed != 0);

				abyCommand = objByteArray.getBytes();
			}
		}

		return abyCommand;
	}

	public void setCommandSelectPrinter(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSelectPrinterCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectPrinter.");
		}

		m_strSelectPrinterCommand = strNewCommand;
	}

	/**
	 * Emits the stored command alone, with no parameter bytes, when it matches the expected form;
	 * clear error, clear data, stamp and the slip TOF getters work the same way.
	 */
	public byte[] getCommandSelectPrinter()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSelectPrinterCommand.equals(""))
		{
			objByteArray.append(m_strSelectPrinterCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandClearError(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strClearErrorCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandClearError.");
		}

		m_strClearErrorCommand = strNewCommand;
	}

	public byte[] getCommandClearError()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strClearErrorCommand.equals(""))
		{
			objByteArray.append(m_strClearErrorCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandGetStatusRealTime(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strGetStatusRealtimeCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandGetStatusRealTime.");
		}

		m_strGetStatusRealtimeCommand = strNewCommand;
	}

	/**
	 * The status byte equals the status type for types 1 to 6. Types 4 to 6 also need stations
	 * present in the capability struct, and an unmatched type or missing station returns an empty
	 * array before the command string is written.
	 */
	public byte[] getCommandGetStatusRealTime(int iStatusType)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strGetStatusRealtimeCommand.equals(""))
		{
			byte	byStatusType = 0x00;

			switch(iStatusType)
			{
				case 1:
					byStatusType = 0x01;
					break;

				case 2:
					byStatusType = 0x02;
					break;

				case 3:
					byStatusType = 0x03;
					break;

				case 4:
					// Type 4 is sent if either station 0 or station 2 is present; it is dropped
					// only when both are missing.
					if( (true != m_objDeviceCapabilityStruct.getStationPresent(0) )
						&&  (true != m_objDeviceCapabilityStruct.getStationPresent(2)) ) {
						return abyCommand;
					}
					byStatusType = 0x04;
					break;

				case 5:
					if( ! m_objDeviceCapabilityStruct.getStationPresent(1) ) {
						return abyCommand;
					}
					byStatusType = 0x05;
					break;

				case 6:
					if( ! m_objDeviceCapabilityStruct.getStationPresent(3) ) {
						return abyCommand;
					}
					byStatusType = 0x06;
					break;

				default:
					return abyCommand;
			}

			objByteArray.append(m_strGetStatusRealtimeCommand);
			objByteArray.append(byStatusType);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandPanelSwitch(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strPanelSwitchCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandPanelSwitch.");
		}

		m_strPanelSwitchCommand = strNewCommand;
	}

	/**
	 * The flag is inverted: true sends 0x00 and false sends 0x01.
	 */
	public byte[] getCommandPanelSwitch(boolean bSwitch)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strPanelSwitchCommand.equals(""))
		{
			byte	bySwitch = 0;

			if(bSwitch)
			{
				bySwitch = 0x00;
			}
			else
			{
				bySwitch = 0x01;
			}

			objByteArray.append(m_strPanelSwitchCommand);
			objByteArray.append(bySwitch);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandClearData(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strClearDataCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandClearData.");
		}

		m_strClearDataCommand = strNewCommand;
	}

	public byte[] getCommandClearData()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strClearDataCommand.equals(""))
		{
			objByteArray.append(m_strClearDataCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSelectSettingSheet(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSelectSettingSheetCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectSettingSheet.");
		}

		m_strSelectSettingSheetCommand = strNewCommand;
	}

	/**
	 * A station selection is produced only when the capability struct reports at least two of
	 * stations 0 to 4; with one station or none, the method returns empty.
	 */
	public byte[] getCommandSelectSettingSheet(int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSelectSettingSheetCommand.equals(""))
		{
			int	iStationCount = 0;

			if(m_objDeviceCapabilityStruct.getStationPresent(2))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(0))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(1))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(3))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(4))
				iStationCount ++;

			// No selection is needed with a single station.
			if(iStationCount <= 1)
				return abyCommand;

			byte	byCommand = 0;

			// Station indexes map to single bits: 0 to 0x02, 1 to 0x04, 2 to 0x01, 3 to 0x08 and 4
			// to 0x40. An index outside 0 to 4 matches no case, so the command is still sent with
			// byte 0. For example, with stations 0 and 2 present, index 2 yields the command
			// followed by 0x01.
			switch( iStationIndex )
			{
				case 0:
					byCommand = 0x02;
					break;

				case 1:
					byCommand = 0x04;
					break;

				case 2:
					byCommand = 0x01;
					break;

				case 3:
					byCommand = 0x08;
					break;

				case 4:
					byCommand = 0x40;
					break;
			}

			objByteArray.append(m_strSelectSettingSheetCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSelectActiveSheet(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSelectActiveSheetCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectActiveSheet.");
		}

		m_strSelectActiveSheetCommand = strNewCommand;
	}

	/**
	 * Same station counting as getCommandSelectSettingSheet, but the mapping stops at index 3, so
	 * index 4 or any other value is sent with byte 0.
	 */
	public byte[] getCommandSelectActiveSheet(int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSelectActiveSheetCommand.equals(""))
		{
			int	iStationCount = 0;

			if(m_objDeviceCapabilityStruct.getStationPresent(2))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(0))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(1))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(3))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(4))
				iStationCount ++;

			if(iStationCount <= 1)
				return abyCommand;

			byte	byCommand = 0;

			switch( iStationIndex )
			{
				case 0:
					byCommand = 0x02;
					break;

				case 1:
					byCommand = 0x04;
					break;

				case 2:
					byCommand = 0x01;
					break;

				case 3:
					byCommand = 0x08;
					break;
			}

			objByteArray.append(m_strSelectActiveSheetCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandCutter(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strCutterCommand = "";

		// This setter accepts one of three literals; the getter below branches on which one is
		// stored.
		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter");
		}

		m_strCutterCommand = strNewCommand;
	}

	/**
	 * Percentages outside 0 to 100, and 0 itself, return an empty array before the stored command
	 * is looked at.
	 */
	public byte[] getCommandCutter(int iPercentage)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(iPercentage > 100 || iPercentage < 0)
			return abyCommand;

		if(iPercentage == 0)
			return abyCommand;

		if(m_strCutterCommand.equals(""))
		{
			byte	byCommand = 0;

			// For a full cut, the cutter type of station 0 decides the byte: with bit 0x0010 set
			// it is 0x00, otherwise 0x01. Every partial percentage from 1 to 99 gives 0x01. For
			// example, 100 with cutter type 0x0011 sends 0x00.
			if(iPercentage == 100)
			{
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);

				if((iCutterType & 0x0010) == 0x0010)
				{
					byCommand = 0x00;
				}
				else
				{
					byCommand = 0x01;
				}
			}
			else	if(iPercentage < 100 && iPercentage >= 80)
			{
				byCommand = 0x01;
			}
			else
			{
				// Less than 80% and not 0
				byCommand = 0x01;
			}
	
			objByteArray.append(m_strCutterCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}
		else if(m_strCutterCommand.equals(""))
		{
			// In this form, 80 to 100 percent sends 0x69 and 1 to 79 sends 0x6D, without
			// consulting the cutter type.
			byte	byCommand = 0;

			if(iPercentage == 100)
			{
				byCommand = 0x69;
			}
			else	if(iPercentage < 100 && iPercentage >= 80)
			{
				byCommand = 0x69;
			}
			else
			{
				// Less than 80% and not 0
				byCommand = 0x6D;
			}
	
			objByteArray.append(m_strCutterCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * Writes the same field as setCommandCutter, so whichever of the two runs last decides what
	 * both getCommandCutter and getCommandCutterFuncB send.
	 */
	public void setCommandCutterFuncB(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strCutterCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter");
		}

		m_strCutterCommand = strNewCommand;
	}

	/**
	 * Builds the command, a level byte and a feed byte. Unlike getCommandCutter, a 0 percentage
	 * returns a one-byte array holding 0 rather than an empty one.
	 */
	public byte[] getCommandCutterFuncB(int iPercentage, int iFeed)
	{
		// The feed amount is always sent as 0.
		iFeed = 0;

		byte[]	abyCommand = new byte[0];
		byte[]	abyCommandParcialLevel = new byte[1];
		byte[]	abyCommandFeed = new byte[1];

		ByteArray	objByteArray = new ByteArray();

		if(iPercentage > 100 || iPercentage < 0)
			return abyCommand;

		// With iFeed set to 0 just above, this range check cannot reject anything.
		if(iFeed > 255 || iFeed < 0)
			return abyCommand;

		if(iPercentage == 0)
			return abyCommandParcialLevel;

		if(m_strCutterCommand.equals(""))
		{
			// The level starts at 0x41, whose low bit is already set, so ORing in 0x00 or 0x01
			// leaves 0x41 in each branch; a 90 percent cut therefore sends the command, 0x41 and
			// 0x00.
			abyCommandParcialLevel[0] = 0x41;

			if(iPercentage == 100)
			{
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);

				if((iCutterType & 0x0010) == 0x0010)
				{
					abyCommandParcialLevel[0] |= 0x00;
				}
				else
				{
					abyCommandParcialLevel[0] |= 0x01;
				}
			}
			else	if(iPercentage < 100 && iPercentage >= 80)
			{
				abyCommandParcialLevel[0] |= 0x01;
			}
			else
			{
				// Less than 80% and not 0
				abyCommandParcialLevel[0] |= 0x01;
			}
			abyCommandFeed[0] = (byte)(iFeed);

			objByteArray.append(m_strCutterCommand);
			objByteArray.append(abyCommandParcialLevel);
			objByteArray.append(abyCommandFeed);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandMarkFeed(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strMarkFeedCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandMarkFeed");
		}

		m_strMarkFeedCommand = strNewCommand;
	}

	/**
	 * In the first form, type 1 sends the stored command and type 8 sends the single byte 0x0c
	 * with no command in front; other types give an empty array.
	 */
	public byte[] getCommandMarkFeed(int iFeedType)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strMarkFeedCommand.equals(""))
		{
			switch(iFeedType)
			{
				case 1:
					objByteArray.append(m_strMarkFeedCommand);
					break;

				case 8:
					objByteArray.append((byte)0x0c);
					break;

				default:
					break;
			}
			abyCommand = objByteArray.getBytes();
		}
		else if(m_strMarkFeedCommand.equals(""))
		{
			// In the second form, types 1, 2, 4 and 8 each pick a suffix appended after the
			// command; any other type returns empty.
			String	strCommand = "";

			switch(iFeedType)
			{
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

	public void setCommandSlipRemove(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipRemoveCommand = "";

		// Besides the other literals, the form feed character is accepted here, and the getter
		// sends it unchanged.
		if(!strNewCommand.equals("") && !strNewCommand.equals("\f") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRemove.");
		}

		m_strSlipRemoveCommand = strNewCommand;
	}

	public byte[] getCommandSlipRemove()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		// The stored form feed, or the other matching literal, is sent alone with no parameter
		// bytes.
		if(m_strSlipRemoveCommand.equals("\f"))
		{
			objByteArray.append(m_strSlipRemoveCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if(m_strSlipRemoveCommand.equals(""))
		{
			objByteArray.append(m_strSlipRemoveCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipReverseEject(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipReverseEject = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipReverseEject.");
		}

		m_strSlipReverseEject = strNewCommand;
	}

	/**
	 * true sends 0x01 and false sends 0x00.
	 */
	public byte[] getCommandSlipReverseEject(boolean bReverseEject)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipReverseEject.equals(""))
		{
			byte	byCommand = 0x00;

			if(bReverseEject)
				byCommand = 0x01;
			else
				byCommand = 0x00;

			objByteArray.append(m_strSlipReverseEject);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipRelease(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipReleaseCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRelease.");
		}

		m_strSlipReleaseCommand = strNewCommand;
	}

	/**
	 * Either matching literal is sent alone; the cancel-insertion and remain getters below follow
	 * the same two-branch shape.
	 */
	public byte[] getCommandSlipRelease()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipReleaseCommand.equals(""))
		{
			objByteArray.append(m_strSlipReleaseCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if(m_strSlipReleaseCommand.equals(""))
		{
			objByteArray.append(m_strSlipReleaseCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipSide(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipSideCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipSide.");
		}

		m_strSlipSideCommand = strNewCommand;
	}

	/**
	 * Side 1 sends 0x04. Side 2 sends 0x44, but only when the capability struct reports station 4;
	 * any other side, or a missing station 4, returns empty.
	 */
	public byte[] getCommandSlipSide(int iSide)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipSideCommand.equals(""))
		{
			byte	byCommand = 0;

			switch( iSide )
			{
				case 1:
					byCommand = 0x04;
					break;

				// The back side needs station 4.
				case 2:
					if(!m_objDeviceCapabilityStruct.getStationPresent(4))
					{
						return abyCommand;
					}
					byCommand = 0x44;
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

	public void setCommandSlipCheckCanTOF(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipCheckCanTOF = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter");
		}

		m_strSlipCheckCanTOF = strNewCommand;
	}

	public byte[] getCommandSlipCheckCanTOF()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipCheckCanTOF.equals(""))
		{
			objByteArray.append(m_strSlipCheckCanTOF);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipTOF(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipTofCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipTOF");
		}

		m_strSlipTofCommand = strNewCommand;
	}

	public byte[] getCommandSlipTOF()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipTofCommand.equals(""))
		{
			objByteArray.append(m_strSlipTofCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipLED(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipLedCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipLED.");
		}

		m_strSlipLedCommand = strNewCommand;
	}

	/**
	 * Modes 1 and 2 are swapped in the byte sent: mode 0 sends 0, mode 1 sends 2 and mode 2 sends
	 * 1; other modes return empty.
	 */
	public byte[] getCommandSlipLED(int iLEDMode)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipLedCommand.equals(""))
		{
			byte	byCommand;
			switch( iLEDMode )
			{
				case 0: 		byCommand = 0;		break;
				case 1:			byCommand = 2;		break;
				case 2:			byCommand = 1;		break;
				default:	return abyCommand;
			}
			objByteArray.append(m_strSlipLedCommand);
			objByteArray.append(byCommand);
	
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipCancelInsertion(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipCancelInsertionCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipCancelInsertion");
		}

		m_strSlipCancelInsertionCommand = strNewCommand;
	}

	public byte[] getCommandSlipCancelInsertion()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipCancelInsertionCommand.equals(""))
		{
			objByteArray.append(m_strSlipCancelInsertionCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if(m_strSlipCancelInsertionCommand.equals(""))
		{
			objByteArray.append(m_strSlipCancelInsertionCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipRemain(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipRemainCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipRemain.");
		}

		m_strSlipRemainCommand = strNewCommand;
	}

	public byte[] getCommandSlipRemain()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipRemainCommand.equals(""))
		{
			objByteArray.append(m_strSlipRemainCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if(m_strSlipRemainCommand.equals(""))
		{
			objByteArray.append(m_strSlipRemainCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipBeginInsertion(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipBeginInsertion = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipBeginInsertion.");
		}

		m_strSlipBeginInsertion = strNewCommand;
	}

	public byte[] getCommandSlipBeginInsertion()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipBeginInsertion.equals(""))
		{
			objByteArray.append(m_strSlipBeginInsertion);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipEndInsertion(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSlipEndInsertion = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipEndInsertion.");
		}

		m_strSlipEndInsertion = strNewCommand;
	}

	/**
	 * Two paths depend on which stations exist. Without stations 2 and 0, a fixed literal is sent
	 * with no command prefix, and only when the minimum line spacing for the station is 0.
	 * Otherwise station 1 sends 0x04, station 3 sends 0x08 and any other index returns empty.
	 */
	public byte[] getCommandSlipEndInsertion(int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipEndInsertion.equals(""))
		{
			if(!m_objDeviceCapabilityStruct.getStationPresent(2) &&
			   !m_objDeviceCapabilityStruct.getStationPresent(0))
			{
				if(0 == m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex))
				{
					objByteArray.append("");
					abyCommand = objByteArray.getBytes();
				}
			}
			else
			{
				byte	byCommand = 0;

				switch( iStationIndex )
				{
					case 1:
						byCommand = 0x04;
						break;

					case 3:
						byCommand = 0x08;
						break;

					default:
						return abyCommand;
				}

				objByteArray.append(m_strSlipEndInsertion);
				objByteArray.append(byCommand);

				abyCommand = objByteArray.getBytes();
			}
		}
		else if(m_strSlipEndInsertion.equals(""))
		{
			objByteArray.append(m_strSlipEndInsertion);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * Position, page and page-mode commands are forwarded to m_objSidewayCommandCreator, which
	 * checks and stores their command strings itself.
	 */
	public void setCommandPosition(int iDirection, String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPosition(iDirection, strNewCommand);
	}

	public byte[] getCommandPosition(int iDirection, int iPosition)
	{
		return m_objSidewayCommandCreator.getCommandPosition(iDirection, iPosition);
	}

	public void setCommandPageBegin(String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageBegin(strNewCommand);
	}

	public byte[] getCommandPageBegin(int iRotate, int iWidth, int iHeight)
	{
		return m_objSidewayCommandCreator.getCommandPageBegin(iRotate, iWidth, iHeight);
	}

	public void setCommandPageModeBegin(int iDensity, String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageModeBegin(iDensity, strNewCommand);
	}

	/**
	 * Forwards to the helper method spelled getCommandPageModeBigin.
	 */
	public byte[] getCommandPageModeBegin(int iDensity)
	{
		return m_objSidewayCommandCreator.getCommandPageModeBigin(iDensity);
	}

	public void setCommandPageModeClear(String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageModeClear(strNewCommand);
	}

	public byte[] getCommandPageModeClear()
	{
		return m_objSidewayCommandCreator.getCommandPageModeClear();
	}

	public void setCommandPageModePrintDirection(String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageModePrintDirection(strNewCommand);
	}

	public byte[] getCommandPageModePrintDirection(int iDirection)
	{
		return m_objSidewayCommandCreator.getCommandPageModePrintDirection(iDirection);
	}

	public void setCommandPageModePrintArea(String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageModePrintArea(strNewCommand);
	}

	public byte[] getCommandPageModePrintArea(Rectangle objArea)
	{
		return m_objSidewayCommandCreator.getCommandPageModePrintArea(objArea);
	}

	public void setCommandPagePrint(String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPagePrint(strNewCommand);
	}

	public byte[] getCommandPagePrint()
	{
		return m_objSidewayCommandCreator.getCommandPagePrint();
	}

	public void setCommandPageCancel(String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageCancel(strNewCommand);
	}

	public byte[] getCommandPageCancel()
	{
		return m_objSidewayCommandCreator.getCommandPageCancel();
	}

	public void setCommandPagePrintableAreaSize(String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPagePrintableAreaSize(strNewCommand);
	}

	public byte[] getCommandPagePrintableAreaSize(int iWidth, int iHeight, int iOffset, int iColor)
	{
		return m_objSidewayCommandCreator.getCommandPagePrintableAreaSize(iWidth, iHeight, iOffset, iColor);
	}

	/**
	 * Label counter commands go to m_objLabelCounterCreator, and the maintenance counter commands
	 * further down go to m_objMaintenanceCounterCreator, in the same set-then-get way.
	 */
	public void setCommandCounterFormat(String strNewCommand) throws IllegalParameterException
	{
		m_objLabelCounterCreator.setCommandCounterFormat(strNewCommand);
	}

	public byte[] getCommandCounterFormat(int iColumn, int iFormat)
	{
		return m_objLabelCounterCreator.getCommandCounterFormat(iColumn, iFormat);
	}

	public void setCommandCounterMode(String strNewCommand) throws IllegalParameterException
	{
		m_objLabelCounterCreator.setCommandCounterMode(strNewCommand);
	}

	public byte[] getCommandCounterMode(int iRangeStart, int iRangeEnd, int iStep, int iRepeat, int iValue)
	{
		return m_objLabelCounterCreator.getCommandCounterMode(iRangeStart, iRangeEnd, iStep, iRepeat, iValue);
	}

	public void setCommandCounterPrint(String strNewCommand) throws IllegalParameterException
	{
		m_objLabelCounterCreator.setCommandCounterPrint(strNewCommand);
	}

	public byte[] getCommandCounterPrint()
	{
		return m_objLabelCounterCreator.getCommandCounterPrint();
	}

	public void setCommandCounterValue(String strNewCommand) throws IllegalParameterException
	{
		m_objLabelCounterCreator.setCommandCounterValue(strNewCommand);
	}

	public byte[] getCommandCounterValue(int iCount)
	{
		return m_objLabelCounterCreator.getCommandCounterValue(iCount);
	}

	public void setCommandGetMaintenance(String strNewCommand) throws IllegalParameterException
	{
		m_objMaintenanceCounterCreator.setCommandGetMaintenance(strNewCommand);
	}

	public byte[] getCommandGetMaintenance(int iId)
	{
		return m_objMaintenanceCounterCreator.getCommandGetMaintenance(iId);
	}

	public void setCommandResetMaintenance(String strNewCommand) throws IllegalParameterException
	{
		m_objMaintenanceCounterCreator.setCommandResetMaintenance(strNewCommand);
	}

	public byte[] getCommandResetMaintenance(int iId)
	{
		return m_objMaintenanceCounterCreator.getCommandResetMaintenance(iId);
	}

	public void setCommandAlignment(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strAlignmentCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandAlignment.");
		}

		m_strAlignmentCommand = strNewCommand;
	}

	/**
	 * The capability check comes first, so a station without alignment support gets no bytes
	 * whatever the stored command. Values -1, -2 and -3 map to 0x00, 0x01 and 0x02; any other
	 * value returns empty.
	 */
	public byte[] getCommandAlignment(int iAlignment, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex) != true)
			return abyCommand;

		if(m_strAlignmentCommand.equals(""))
		{
			byte	byCommand = 0;

			switch(iAlignment)
			{
				case -1:
					byCommand = 0x00;
					break;
				case -2:
					byCommand = 0x01;
					break;
				case -3:
					byCommand = 0x02;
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

	public void setCommandLeftMargin(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strLeftMarginCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandLeftMargin.");
		}

		m_strLeftMarginCommand = strNewCommand;
	}

	/**
	 * Rejects stations without margin support and margins outside 0 to 0xffff. The margin is split
	 * into a low part, the remainder after dividing by 256, followed by a high part, the quotient;
	 * for example, 300 gives 44 then 1.
	 */
	public byte[] getCommandLeftMargin(int iLeftMargin, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_objDeviceCapabilityStruct.getCapLeftMargin(iStationIndex) != true)
			return abyCommand;

		if(iLeftMargin < 0 || iLeftMargin > 0xffff)
			return abyCommand;

		if(m_strLeftMarginCommand.equals(""))
		{
			int	iLeftLow  = 0;
			int iLeftHigh = 0;

			iLeftLow	= iLeftMargin%256;
			iLeftHigh = iLeftMargin/256;

			objByteArray.append(m_strLeftMarginCommand);
			objByteArray.append(iLeftLow);
			objByteArray.append(iLeftHigh);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * Upside-down printing is kept by the sideway helper; getAppendedCommand reaches it for bit
	 * 0x10.
	 */
	public void setCommandUpsideDown(String strNewCommand) throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandUpsideDown(strNewCommand);
	}

	public byte[] getCommandUpsideDown(boolean bDirection)
	{
		return m_objSidewayCommandCreator.getCommandUpsideDown(bDirection);
	}

	public void setCommandPrintTwo(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strPrintTwoCommand = "";
	
		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintTwo.");
		}

		m_strPrintTwoCommand = strNewCommand;
	}

	/**
	 * true sends 0x01 and false sends 0x00.
	 */
	protected byte[] getCommandPrintTwo(boolean bPrintTwo)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strPrintTwoCommand.equals(""))
		{
			byte	byCommand = 0x00;

			if(bPrintTwo)
				byCommand = 0x01;
			else
				byCommand = 0x00;

			objByteArray.append(m_strPrintTwoCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandCondense(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strCondenseCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandCondense.");
		}

		m_strCondenseCommand = strNewCommand;
	}

	/**
	 * Values above 255 return empty, so a line height that large is dropped rather than clamped.
	 */
	protected byte[] getCommandCondense(int iCondense, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strCondenseCommand.equals(""))
		{
			if(iCondense > 255)
				return abyCommand;

			objByteArray.append(m_strCondenseCommand);
			objByteArray.append(iCondense);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSetLF(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSetLfCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSetLF.");
		}

		m_strSetLfCommand = strNewCommand;
	}

	/**
	 * Negative values and values above 255 return empty, so any value that is sent fits in one
	 * byte.
	 */
	protected byte[] getCommandSetLF(int iLineSpacing)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(iLineSpacing < 0)
			return abyCommand;

		if(m_strSetLfCommand.equals(""))
		{
			if(iLineSpacing > 255)
				return abyCommand;

			objByteArray.append(m_strSetLfCommand);
			objByteArray.append(iLineSpacing);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandReverseFeed(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strReverseFeedCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandReverseFeed.");
		}

		m_strReverseFeedCommand = strNewCommand;
	}

	/**
	 * Negative values return empty, but values above 255 are clamped to 255 rather than rejected;
	 * 400 sends 255.
	 */
	public byte[] getCommandReverseFeed(int iReverseLf)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(iReverseLf < 0)
			return abyCommand;

		if(m_strReverseFeedCommand.equals(""))
		{
			if(iReverseLf > 255)
				iReverseLf = 255;

			objByteArray.append(m_strReverseFeedCommand);
			objByteArray.append(iReverseLf);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandUnitReverseFeed(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strUnitReverseFeedCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnitReverseFeed.");
		}

		m_strUnitReverseFeedCommand = strNewCommand;
	}

	/**
	 * Splits dots like getCommandPrintLF; 700 gives pairs with 255, 255 and 190.
	 */
	protected byte[] getCommandUnitReverseFeed(int iReverseDot)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(iReverseDot < 0)
			return abyCommand;

		if(m_strUnitReverseFeedCommand.equals(""))
		{
			do
			{
				byte	byReverseLF = 0x00;

				if(iReverseDot > 0xff)
				{
					byReverseLF = (byte)0xff;
					iReverseDot -= 0xff;
				}
				else
				{
					byReverseLF = (byte)iReverseDot;
					iReverseDot = 0;
				}

				objByteArray.append(m_strUnitReverseFeedCommand);
				objByteArray.append(byReverseLF);
			}while(iReverseDot != 0);
	
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandBold(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strBoldCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandBold.");
		}

		m_strBoldCommand = strNewCommand;
	}

	/**
	 * The first form sends one flag byte, 0x01 for bold and 0x00 otherwise. The second builds a
	 * combined print-mode byte: font 1 sets 0x01, bold 0x08, underline 1 sets 0x80, height 2 sets
	 * 0x10 and width 2 sets 0x20. Font 1 with bold and width 2 gives 0x29.
	 */
	public byte[] getCommandBold(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strBoldCommand.equals(""))
		{
			byte	byCommand = 0;

			if(bBold)
			{
				byCommand = 0x01;
			}
			else
			{
				byCommand = 0x00;
			}
	
			objByteArray.append(m_strBoldCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}
		else if(m_strBoldCommand.equals(""))
		{
			byte	byPrintMode = 0x00;

			if(iFontIndex == 1) {
				byPrintMode |= 0x01;
			}
			if(bBold) {
				byPrintMode |= 0x08;
			}
			if(iUnderline == 1) {
				byPrintMode |= 0x80;
			}
			if(iHeight == 2) {
				byPrintMode |= 0x10;
			}
			if(iWidth == 2) {
				byPrintMode |= 0x20;
			}

			objByteArray.append(m_strBoldCommand);
			objByteArray.append(byPrintMode);

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandFont(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strFontCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandCutter.");
		}

		m_strFontCommand = strNewCommand;
	}

	/**
	 * The first form builds the same print-mode byte as getCommandBold's second form. The second
	 * form sends the font index 0, 1 or 2 directly and returns empty for other indexes. Height and
	 * width only count when exactly 2, so a size of 3 sets no bit.
	 */
	public byte[] getCommandFont(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strFontCommand.equals(""))
		{
			byte	byPrintMode = 0x00;

			if(iFontIndex == 1) {
				byPrintMode |= 0x01;
			}
			if(bBold) {
				byPrintMode |= 0x08;
			}
			if(iUnderline == 1) {
				byPrintMode |= 0x80;
			}
			if(iHeight == 2) {
				byPrintMode |= 0x10;
			}
			if(iWidth == 2) {
				byPrintMode |= 0x20;
			}

			objByteArray.append(m_strFontCommand);
			objByteArray.append(byPrintMode);

			abyCommand = objByteArray.getBytes();
		}
		else if(m_strFontCommand.equals(""))
		{
			byte	byCommand = 0x00;

			switch(iFontIndex)
			{
				case 0:
					byCommand = 0x00;
					break;

				case 1:
					byCommand = 0x01;
					break;

				case 2:
					byCommand = 0x02;
					break;

				default:
					return abyCommand;
			}

			objByteArray.append(m_strFontCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}

		// A kanji font selection is appended only after a font command was produced. With one
		// kanji font, kanji font 0 is chosen. With two or more, a nonzero fixed kanji font n
		// selects index n - 1; otherwise the same index as the font is used. For example, fixed
		// kanji font 2 selects kanji font 1.
		if(abyCommand.length > 0)
		{
			// Select the kanji font along with the font.
			int	iKanjiFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex);
			int	iFixedKanjiFont = m_objDeviceCapabilityStruct.getFixedKanjiFont(iStationIndex);  

			if(iKanjiFontNumber == 1)
			{
				objByteArray.append(getCommandKanjiFont(0));
			}
			else if(iKanjiFontNumber >= 2)
			{
				if(iFixedKanjiFont == 0) 
					objByteArray.append(getCommandKanjiFont(iFontIndex));			
				else
					objByteArray.append(getCommandKanjiFont(iFixedKanjiFont  - 1));			
			}
	
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandKanjiFont(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strKanjiFontCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandKanjiFont.");
		}

		m_strKanjiFontCommand = strNewCommand;
	}

	/**
	 * Indexes 0 to 2 are sent as themselves; anything else returns empty, which getCommandFont
	 * then appends as nothing.
	 */
	protected byte[] getCommandKanjiFont(int iKanjiFontIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strKanjiFontCommand.equals(""))
		{
			byte	byCommand = 0;

			switch(iKanjiFontIndex)
			{
				case 0:
					byCommand = 0x00;
					break;

				case 1:
					byCommand = 0x01;
					break;

				case 2:
					byCommand = 0x02;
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

	public void setCommandFontType(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strFontTypeCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandFontType.");
		}

		m_strFontTypeCommand = strNewCommand;
	}

	/**
	 * Only typeface index 1 produces output, the command followed by 0x61; every other index
	 * returns empty.
	 */
	public byte[] getCommandFontType(int iFontTypeIndex, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strFontTypeCommand.equals(""))
		{
			byte	byCommand = 0;

			switch(iFontTypeIndex)
			{
				case 1:
					byCommand = 0x61;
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

	public void setCommandUnderline(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strUnderlineCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandUnderline.");
		}

		m_strUnderlineCommand = strNewCommand;
	}

	/**
	 * The thickness must lie between 0 and the station's maximum underline thickness from the
	 * capability struct, or nothing is sent. The first form sends the thickness itself; the second
	 * sends the combined print-mode byte, where only thickness 1 sets 0x80.
	 */
	public byte[] getCommandUnderline(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(iUnderline < 0 || iUnderline > m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex))
			return abyCommand;

		if(m_strUnderlineCommand.equals(""))
		{
			objByteArray.append(m_strUnderlineCommand);
			objByteArray.append(iUnderline);
			abyCommand = objByteArray.getBytes();
		}
		else if(m_strUnderlineCommand.equals(""))
		{
			byte	byCommand = 0;

			if(iFontIndex == 1)
				byCommand |= 0x01;
			
			if(bBold)
				byCommand |= 0x08;

			if(iUnderline == 1)
				byCommand |= 0x80;

			if(iHeight == 2)
				byCommand |= 0x10;
	
			if(iWidth == 2)
				byCommand |= 0x20;

			objByteArray.append(m_strUnderlineCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}

		// A kanji underline command follows with the same thickness, so both settings change
		// together.
		if(abyCommand.length > 0)
		{
			objByteArray.append(getCommandKanjiUnderline(iUnderline, iStationIndex));

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandKanjiUnderline(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strKanjiUnderlineCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandKanjiUnderline.");
		}

		m_strKanjiUnderlineCommand = strNewCommand;
	}

	/**
	 * Uses the same range check as getCommandUnderline, so it returns empty for exactly the values
	 * that getter rejects.
	 */
	protected byte[] getCommandKanjiUnderline(int iUnderline, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(iUnderline < 0 || iUnderline > m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex))
			return abyCommand;

		if(m_strKanjiUnderlineCommand.equals(""))
		{
			objByteArray.append(m_strKanjiUnderlineCommand);
			objByteArray.append(iUnderline);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandFontSize(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strFontSizeCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandFontSize.");
		}

		m_strFontSizeCommand = strNewCommand;
	}

	/**
	 * Height and width are clamped to at least 1 and at most the station's maximum magnification
	 * before either form is built; for example, 0 becomes 1.
	 */
	public byte[] getCommandFontSize(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(iHeight < 1)
			iHeight = 1;

		if(iWidth < 1)
			iWidth = 1;

		if (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex))
		{
			iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
		}

		if (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex))
		{
			iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
		}

		if(m_strFontSizeCommand.equals(""))
		{
			// Height in the low nibble, width in the high nibble.
			byte	byCharSize = 0x00;

			// For height 2 and width 3 this gives 0x01 | 0x20 = 0x21.
			byCharSize = (byte)(iHeight - 1);
			byCharSize |= (byte)((iWidth - 1) << 4);
	
			objByteArray.append(m_strFontSizeCommand);
			objByteArray.append(byCharSize);

			abyCommand = objByteArray.getBytes();
		}
		else if(m_strFontSizeCommand.equals(""))
		{
			// The second form reuses the print-mode bits of getCommandBold, checked against the
			// already clamped height and width.
			byte	byCommand = 0x00;

			if(iFontIndex == 1)
				byCommand |= 0x01;
			
			if(bBold)
				byCommand |= 0x08;
			
			if(iUnderline == 1)
				byCommand |= 0x80;
	
			if(iHeight == 2)
				byCommand |= 0x10;
	
			if(iWidth == 2)
				byCommand |= 0x20;

			objByteArray.append(m_strFontSizeCommand);
			objByteArray.append(byCommand);

			// When the station has at least one kanji font, a fixed literal and a kanji mode byte
			// follow: underline 1 sets 0x80, height 2 sets 0x08 and width 2 sets 0x04.
			if(m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex)>=1)
			{
				byte byKanjiCommand	= 0x00;

				if(iUnderline == 1)
				{
					byKanjiCommand |= 0x80;
				}

				if(iHeight == 2)
				{
					byKanjiCommand |= 0x08;
				}

				if(iWidth == 2)
				{
					byKanjiCommand |= 0x04;
				}

				objByteArray.append("");
				objByteArray.append(byKanjiCommand);
			}

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandReverseVideo(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strReverseVideoCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandReverseVideo.");
		}

		m_strReverseVideoCommand = strNewCommand;
	}

	/**
	 * Stations without reverse video support get nothing; otherwise true sends 0x01 and false
	 * sends 0x00.
	 */
	public byte[] getCommandReverseVideo(boolean bReverseVideo, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(!m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex))
			return abyCommand;

		if(m_strReverseVideoCommand.equals(""))
		{
			byte	byCommand = 0;

			if(bReverseVideo)
				byCommand = 0x01;
			else
				byCommand = 0x00;
	
			objByteArray.append(m_strReverseVideoCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandColor(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strColorCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandColor.");
		}

		m_strColorCommand = strNewCommand;
	}

	/**
	 * Colors 1 and 2 map to 0x00 and 0x01 in the first form and to 0x31 and 0x32 in the second;
	 * other colors return empty in both.
	 */
	public byte[] getCommandColor(int iColor, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strColorCommand.equals(""))
		{
			byte	byCommand = 0;

			switch(iColor)
			{
				case 1:
					byCommand = 0x00;
					break;

				case 2:
					byCommand = 0x01;
					break;

				default:
					return abyCommand;
			}

			objByteArray.append(m_strColorCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}
		else if(m_strColorCommand.equals(""))
		{
			byte	byCommand = 0;

			switch(iColor)
			{
				case 1:
					byCommand = 0x31;
					break;

				case 2:
					byCommand = 0x32;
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
	 * Unlike the other setters, this one stores the value only inside the accepted branch and
	 * otherwise throws, so after a rejected call the field stays cleared.
	 */
	public void setCommandFullColor(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strFullColorCommand = "";

		if(strNewCommand.equals(""))
		{
			m_strFullColorCommand = strNewCommand;
			return;
		}
		else
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandFullColor.");
		}
	}

	/**
	 * Returns an empty array for every argument; no command string is read.
	 */
	protected byte[] getCommandFullColor(int iFullColor, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		return abyCommand;
	}

	public void setCommandSelectPrintSheet(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strSelectPrintSheetCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSelectPrintSheet.");
		}

		m_strSelectPrintSheetCommand = strNewCommand;
	}

	/**
	 * Builds one byte from two stations. The first index maps 0 to 0x02, 1 to 0x04, 2 to 0x01 and
	 * 3 to 0x08, while index 4 or any other value returns empty. The second index ORs in 0x01 for
	 * 0 or 2, 0x04 for 1 and 0x08 for 3. It returns empty for 4 and leaves the byte unchanged
	 * otherwise, as with the -1 that getAppendedCommand passes.
	 */
	protected byte[] getCommandSelectPrintSheet(int iStationIndex, int iStationIndex2)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strSelectPrintSheetCommand.equals(""))
		{
			// As in the sheet selection getters, nothing is produced unless at least two stations
			// are present.
			int	iStationCount = 0;

			if(m_objDeviceCapabilityStruct.getStationPresent(2))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(0))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(1))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(3))
				iStationCount ++;
			if(m_objDeviceCapabilityStruct.getStationPresent(4))
				iStationCount ++;

			if(iStationCount <= 1)
				return abyCommand;

			byte	byCommand = 0;

			switch( iStationIndex )
			{
				case 0:
					byCommand = 0x02;
					break;

				case 1:
					byCommand = 0x04;
					break;

				case 2:
					byCommand = 0x01;
					break;

				case 3:
					byCommand = 0x08;
					break;

				case 4:
					return abyCommand;

				default:
					return abyCommand;
			}
			// For example, stations 0 and 3 give 0x02 | 0x08 = 0x0A, and station 2 with -1 gives
			// 0x01.
			switch( iStationIndex2 )
			{
				case 0:
					byCommand |= 0x01;
					break;

				case 1:
					byCommand |= 0x04;
					break;

				case 2:
					byCommand |= 0x01;
					break;

				case 3:
					byCommand |= 0x08;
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

	public void setCommandStamp(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strStampCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandStamp.");
		}

		m_strStampCommand = strNewCommand;
	}

	public byte[] getCommandStamp()
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(m_strStampCommand.equals(""))
		{
			objByteArray.append(m_strStampCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandQuality(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strQualityCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("") && !strNewCommand.equals("") && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandQuality.");
		}

		m_strQualityCommand = strNewCommand;
	}

	/**
	 * The head type for the station is read once and passed to createCommonQualityCommand. In the
	 * second and third forms, head type 4 adds further literals after it, which differ between
	 * quality 1 and other qualities.
	 */
	public byte[] getCommandQuality(int iQuality, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		int	iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);

		if(m_strQualityCommand.equals(""))
		{
			abyCommand = createCommonQualityCommand(iQuality, iHeadType);
		}
		else if(m_strQualityCommand.equals(""))
		{
			objByteArray.append(createCommonQualityCommand(iQuality, iHeadType));
			if(iHeadType == 4)
			{
				if(iQuality == 1)
					objByteArray.append("");
				else
					objByteArray.append("");
			}

			abyCommand = objByteArray.getBytes();
		}
		else if(m_strQualityCommand.equals(""))
		{
			objByteArray.append(createCommonQualityCommand(iQuality, iHeadType));
			if(iHeadType == 4)
			{
				if(iQuality == 1)
				{
					objByteArray.append("");
					objByteArray.append("");
				}
				else
				{
					objByteArray.append("");
					objByteArray.append("");
				}
			}

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * Picks a literal by whether quality is 1 and by head type 1, 3 or 4; other head types produce
	 * an empty array.
	 */
	protected byte[] createCommonQualityCommand(int iQuality, int iHeadType)
	{
		byte[]	abyCommand = new byte[0];

		ByteArray	objByteArray = new ByteArray();

		if(iQuality == 1)
		{
			switch(iHeadType)
			{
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
		else
		{
			switch(iHeadType)
			{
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
	 * Character code commands live in m_objCharacterCodeCreator; these wrappers only pass
	 * arguments through and return its bytes.
	 */
	public void setCommandCodepage(String strNewCommand) throws IllegalParameterException
	{
		m_objCharacterCodeCreator.setCommandCodepage(strNewCommand);
	}

	protected byte[] getCommandCodepage(int iCodepage, boolean bKanjiFont, boolean bInternationalCharSet)
	{
		byte[] abyCommand = m_objCharacterCodeCreator.getCommandCodepage(iCodepage, bKanjiFont, bInternationalCharSet);

		return abyCommand;
	}

	public void setCommandInternationalChar(String strNewCommand) throws IllegalParameterException
	{
		m_objCharacterCodeCreator.setCommandInternationalChar(strNewCommand);
	}

	protected byte[] getCommandInternationalChar(int iCountryCode)
	{
		byte[] abyCommand = m_objCharacterCodeCreator.getCommandInternationalChar(iCountryCode);

		return abyCommand;
	}

	public void setCommandLineHead(String strNewCommand) throws IllegalParameterException
	{
		//	VALIDATE PARAMETER
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		//	DO OPERATION
		m_strLineHeadCommand = "";

		if(!strNewCommand.equals("") && !strNewCommand.equals("" ) && !strNewCommand.equals(""))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandLineHead.");
		}

		m_strLineHeadCommand = strNewCommand;
	}

	/**
	 * This setter and the next two do not clear the field before checking, so a rejected value
	 * leaves the previous command in place.
	 */
	public void setCommandPrintFlashBitmap(String strNewCommand) throws IllegalParameterException
	{
		if(strNewCommand == null)
		{
			strNewCommand =  "";
		}

		// Do the operation
		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintFlashBitmap.");
		}

		m_strPrintFlashBitmapCommand = strNewCommand;
	}

	/**
	 * Sends the command, the bitmap number, then a mode byte. Head type 1 gives 0x01 whatever
	 * bLetterQuality is; otherwise letter quality gives 0x00 and draft gives 0x03.
	 */
	public byte[] getCommandPrintFlashBitmap(int iStationIndex, int iBitmapNumber, boolean bLetterQuality)
	{
		byte[] abyCommand = new byte[0];

		if(m_strPrintFlashBitmapCommand.equals(""))
		{
			ByteArray objArray = new ByteArray();
			objArray.append(m_strPrintFlashBitmapCommand);
			objArray.append(iBitmapNumber);

			int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);

			byte byCommand = 0;

			if(iHeadType == 1)
			{
				byCommand = 0x01;
			}
			else if(bLetterQuality)
			{
				byCommand = 0x00;
			}
			else
			{
				byCommand = 0x03;
			}

			objArray.append(byCommand);

			abyCommand = objArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandPrintFlashBitmapColor(String strNewCommand) throws IllegalParameterException
	{
		if(strNewCommand == null)
		{
			strNewCommand =  "";
		}

		// Do the operation
		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandPrintFlashBitmapColor.");
		}

		m_strPrintFlashBitmapColorCommand = strNewCommand;
	}

	public byte[] getCommandPrintFlashBitmapColor(int iStationIndex, byte byUpperKey, byte byLowerKey, boolean bLetterQuality)
	{
		// Key codes are compared as signed bytes, so 0x80 to 0xFF read as negative and fail the
		// lower bound along with control codes.
		byte[] abyCommand = new byte[0];

		// Both key codes must be printable ASCII.
		if(byUpperKey < 0x20 || byUpperKey > 0x7e || byLowerKey < 0x20 || byLowerKey > 0x7e)
		{
			return abyCommand;
		}

		if(m_strPrintFlashBitmapColorCommand.equals(""))
		{
			ByteArray objArray = new ByteArray();
			objArray.append(m_strPrintFlashBitmapColorCommand);
			objArray.append((byte)0x00);
			objArray.append("");
			objArray.append(byUpperKey);
			objArray.append(byLowerKey);

			int	iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);
			// After the keys, two bytes follow: head type 1 gives 0x02 0x01, letter quality gives
			// 0x01 0x01 and draft gives 0x02 0x02.
			if(iHeadType == 1)
			{
				objArray.append((byte)0x02);
				objArray.append((byte)0x01);
			}
			else if(bLetterQuality)
			{
				objArray.append((byte)0x01);
				objArray.append((byte)0x01);
			}
			else
			{
				objArray.append((byte)0x02);
				objArray.append((byte)0x02);
			}

			abyCommand = objArray.getBytes();
		}

		return abyCommand;
	}

	public void setCommandSlipClampTime(String strNewCommand) throws IllegalParameterException
	{
		if(strNewCommand == null)
		{
			strNewCommand =  "";
		}

		// Do the operation
		if(!strNewCommand.equals("") && !strNewCommand.equals("" ))
		{
			throw new IllegalParameterException(-1, "Illegal value was set in setCommandSlipClampTime.");
		}

		m_strSlipClampTimeCommand = strNewCommand;
	}

	/**
	 * When the command matches, it is followed by 0x00 and a time byte. Values 1 to 6400 are
	 * divided by 100 with truncation, so 250 gives 2 and 50 gives 0. Values above 6400 are capped
	 * at 0x40, which equals 6400 / 100, and zero or negative gives 0. Otherwise an empty array is
	 * returned.
	 */
	public byte[] getCommandSlipClampTime(int iClampTime)
	{
		ByteArray objArray = new ByteArray();

		if(m_strSlipClampTimeCommand.equals(""))
		{
			objArray.append(m_strSlipClampTimeCommand);
			objArray.append((byte)0x00);

			// Clamp time in units of 100, capped at 0x40.
			int	iTempClampTime = 0;

			if(iClampTime > 0 && iClampTime <= 6400)
			{
				iTempClampTime = iClampTime / 100;
			}
			else if(iClampTime > 6400)
			{
				iTempClampTime = 0x40;
			}

			objArray.append((byte)iTempClampTime);
		}

		return objArray.getBytes();
	}

	/**
	 * The first form sends 0x00 for type 0 and 0x01 for any other type. In the second form, head
	 * type 3 sends a fixed literal whatever the type, while other heads send the stored command
	 * alone for nonzero types and nothing for type 0.
	 */
	public byte[] getCommandLineHead(int iType, int iStationIndex)
	{
		byte[]	abyCommand = new byte[0];
		ByteArray	objByteArray = new ByteArray();

		if(m_strLineHeadCommand.equals(""))
		{
			byte	byCommand = 0;

			if(iType == 0)
				byCommand = (byte)0x00;
			else
				byCommand = (byte)0x01;

			objByteArray.append(m_strLineHeadCommand);
			objByteArray.append(byCommand);

			abyCommand = objByteArray.getBytes();
		}
		else if(m_strLineHeadCommand.equals(""))
		{
			if(m_objDeviceCapabilityStruct.getHeadType(iStationIndex) == 3)
			{
				objByteArray.append("");
			}
			else
			{
				if(iType == 0)
					return abyCommand;
				objByteArray.append(m_strLineHeadCommand);
			}

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * Builds default text attributes for the current station: bold off, underline 0, size 1 by 1,
	 * color 1 and reverse video off. It uses the configured font index so that print-mode bytes
	 * keep the font 1 bit. Each getter can return empty when its command or capability is missing,
	 * so the reset may cover only some attributes.
	 */
	protected byte[] resetESCSequence(BasePrinterSetting objPrinterSetting, boolean bAppendAlignment, boolean bAppendLeftMargin)
	{
		ByteArray	objArray = new ByteArray();
		int	iStationIndex = objPrinterSetting.getStation();
		int	iFontIndex = objPrinterSetting.getFontIndex();

		objArray.append(getCommandBold(iFontIndex, false, 0, 1, 1, iStationIndex));
		objArray.append(getCommandUnderline(iFontIndex, false, 0, 1, 1, iStationIndex));
		objArray.append(getCommandFontSize(iFontIndex, false, 0, 1, 1, iStationIndex));
		objArray.append(getCommandColor(1, iStationIndex));
		objArray.append(getCommandReverseVideo(false, iStationIndex));

		// Default alignment -1, sent as 0x00, and left margin 0 are added only when
		// getAppendedCommand did not handle those settings in the same call, so a new alignment or
		// margin is not overwritten right after it is sent.
		if(bAppendAlignment == false)
		{
			objArray.append(getCommandAlignment(-1, iStationIndex));
		}

		if(bAppendLeftMargin == false)
		{
			objArray.append(getCommandLeftMargin(0, iStationIndex));
		}

		return objArray.getBytes();
	}

    /**
     * Never throws: a value outside the accepted literals simply leaves the command cleared.
     */
    public void setSoundMelodyCommand(String strNewCommand)
    {
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		m_strSoundMelodyCommand = "";

		if(strNewCommand.equals("") || strNewCommand.equals(""))
		{
			m_strSoundMelodyCommand = strNewCommand;
		}
	}

    /**
     * Pattern and counter are cast to byte, keeping only the low 8 bits, so 300 becomes 44.
     * Without a matching command, the result is an empty array.
     */
    public byte[] getSoundMelodyCommand(int iMelodyPattern, int iCounter, int iInterval)
    {
		byte[]	abyCommand = new byte[0];
		ByteArray	objByteArray = new ByteArray();

		if(m_strSoundMelodyCommand.equals(""))
		{
			objByteArray.append(m_strSoundMelodyCommand);
			objByteArray.append((byte)iMelodyPattern);
			objByteArray.append((byte)iCounter);
		}

		abyCommand = objByteArray.getBytes();
		return abyCommand;
	}

	/**
	 * Declared to throw, but like setSoundMelodyCommand it only leaves the field cleared when the
	 * value is not accepted.
	 */
	public void setCommandSlipPaperType(String strNewCommand) throws IllegalParameterException
	{
		if(strNewCommand == null)
		{
			strNewCommand = "";
		}

		m_strSlipPaperTypeCommand = "";

		if(strNewCommand.equals("") || strNewCommand.equals(""))
		{
			m_strSlipPaperTypeCommand = strNewCommand;
		}
	}

	/**
	 * Paper type 1 sends 0x01 and paper type 2 sends 0x00; other types return empty.
	 */
	public byte[] getCommandSlipPaperType(int iPaperType)
	{
		byte[]	abyCommand = new byte[0];
		ByteArray	objByteArray = new ByteArray();

		if(m_strSlipPaperTypeCommand.equals(""))
		{
			byte	byCommand = 0;

			switch(iPaperType)
			{
				case 1:
					byCommand = 0x01;
					break;

				case 2:
					byCommand = 0x00;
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
}
