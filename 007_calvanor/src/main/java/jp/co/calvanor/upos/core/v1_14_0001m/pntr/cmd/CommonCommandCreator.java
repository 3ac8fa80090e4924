package jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd;

import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jpos.POSPrinterConst;

/**
 * 汎用コマンド生成クラス。
 * 
 */
public class CommonCommandCreator implements BaseCommandSetter
{

	/**
	 * デバイスCapability構造体。
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;

	/**
	 * CommonCharacterCodeクラス。
	 */
	protected CommonCharacterCode m_objCharacterCodeCreator = null;

	/**
	 * CommonLabelCounterクラス。
	 */
	protected CommonLabelCounter m_objLabelCounterCreator = null;

	/**
	 * CommonMaintenanceCounterクラス。
	 */
	protected CommonMaintenanceCounter m_objMaintenanceCounterCreator = null;

	/**
	 * CommonSidewayCommandクラス。
	 */
	protected CommonSidewayCommand m_objSidewayCommandCreator = null;

	/**
	 * トップロゴ。
	 */
	protected String m_strTopLogo = "";

	/**
	 * ボトムロゴ。
	 */
	protected String m_strBottomLogo = "";

	/**
	 * LF印字コマンド。
	 */
	protected String m_strPrintLFCommand = "";

	/**
	 * ユニット送りコマンド。
	 */
	protected String m_strUnitFeedCommand = "";

	/**
	 * プリンタ選択コマンド。
	 */
	protected String m_strSelectPrinterCommand = "";

	/**
	 * エラークリアコマンド。
	 */
	protected String m_strClearErrorCommand = "";

	/**
	 * リアルタイムステータスコマンド。
	 */
	protected String m_strGetStatusRealtimeCommand = "";

	/**
	 * パネルスイッチコマンド。
	 */
	protected String m_strPanelSwitchCommand = "";

	/**
	 * プリンタクリアデータコマンド。
	 */
	protected String m_strClearDataCommand = "";

	/**
	 * プリンタ選択設定用シートコマンド。
	 */
	protected String m_strSelectSettingSheetCommand = "";

	/**
	 * プリンタ選択動作シートコマンド。
	 */
	protected String m_strSelectActiveSheetCommand = "";

	/**
	 * カッターコマンド。
	 */
	protected String m_strCutterCommand = "";

	/**
	 * マーク位置フィードコマンド。
	 */
	protected String m_strMarkFeedCommand = "";

	/**
	 * スリップ排紙コマンド。
	 */
	protected String m_strSlipRemoveCommand = "";

	/**
	 * スリップ逆送りコマンド。
	 */
	protected String m_strSlipReverseEject = "";

	/**
	 * スリップリリースコマンド。
	 */
	protected String m_strSlipReleaseCommand = "";

	/**
	 * スリップサイドコマンド。
	 */
	protected String m_strSlipSideCommand = "";

	/**
	 * スリップ印字可能TOF位置コマンド。
	 */
	protected String m_strSlipCheckCanTOF = "";

	/**
	 * スリップTOFコマンド。
	 */
	protected String m_strSlipTofCommand = "";

	/**
	 * スリップLEDコマンド。
	 */
	protected String m_strSlipLedCommand = "";

	/**
	 * スリップ挿入がキャンセルされたコマンド。
	 */
	protected String m_strSlipCancelInsertionCommand = "";

	/**
	 * スリップ残紙コマンド。
	 */
	protected String m_strSlipRemainCommand = "";

	/**
	 * スリップ印字開始コマンド。
	 */
	protected String m_strSlipBeginInsertion = "";

	/**
	 * スリップ印字終了コマンド。
	 */
	protected String m_strSlipEndInsertion = "";

	/**
	 * アラインメントコマンド。
	 */
	protected String m_strAlignmentCommand = "";

	/**
	 * 左マージンコマンド。
	 */
	protected String m_strLeftMarginCommand = "";

	/**
	 * 2倍角印字コマンド。
	 */
	protected String m_strPrintTwoCommand = "";

	/**
	 * 縮小率コマンド。
	 */
	protected String m_strCondenseCommand = "";

	/**
	 * 行間間隔指定コマンド。
	 */
	protected String m_strSetLfCommand = "";

	/**
	 * 逆送りコマンド。
	 */
	protected String m_strReverseFeedCommand = "";

	/**
	 * ユニット逆送り行間コマンド。
	 */
	protected String m_strUnitReverseFeedCommand = "";

	/**
	 * 太字コマンド。
	 */
	protected String m_strBoldCommand = "";

	/**
	 * フォント選択コマンド。
	 */
	protected String m_strFontCommand = "";

	/**
	 * 漢字フォントコマンド。
	 */
	protected String m_strKanjiFontCommand = "";

	/**
	 * フォント種類コマンド。
	 */
	protected String m_strFontTypeCommand = "";

	/**
	 * アンダーライン線コマンド。
	 */
	protected String m_strUnderlineCommand = "";

	/**
	 * 漢字アンダーライン線コマンド。
	 */
	protected String m_strKanjiUnderlineCommand = "";

	/**
	 * 文字サイズコマンド。
	 */
	protected String m_strFontSizeCommand = "";

	/**
	 * 白黒反転コマンド。
	 */
	protected String m_strReverseVideoCommand = "";

	/**
	 * 印字色指定コマンド。
	 */
	protected String m_strColorCommand = "";

	/**
	 * フルカラー印字コマンド。
	 */
	protected String m_strFullColorCommand = "";

	/**
	 * 印字シート選択コマンド。
	 */
	protected String m_strSelectPrintSheetCommand = "";

	/**
	 * スタンプ印字コマンド。
	 */
	protected String m_strStampCommand = "";

	/**
	 * 印字品位コマンド。
	 */
	protected String m_strQualityCommand = "";

	/**
	 * ドット列メモリ設定コマンド。
	 */
	protected String m_strLineHeadCommand = "";

	/**
	 * フラッシュメモリに登録したビットマップ印字コマンド。
	 */
	protected String m_strPrintFlashBitmapCommand = "";

	/**
	 * フラッシュメモリに登録したプリント配色ビットマップ印字コマンド。
	 */
	protected String m_strPrintFlashBitmapColorCommand = "";

	/**
	 * スリップクランプまでの時間コマンド。
	 */
	protected String m_strSlipClampTimeCommand = "";

	/**
	 * 音色設定コマンド。
	 */
	protected String m_strSoundMelodyCommand = "";

	/**
	 * スリップ紙種設定コマンド。
	 */
	protected String m_strSlipPaperTypeCommand = "";

	/**
	 * CommonCommandCreatorを構築します。
	 */
	public CommonCommandCreator()
	{
		m_objCharacterCodeCreator = new CommonCharacterCode();
		m_objLabelCounterCreator = new CommonLabelCounter();
		m_objMaintenanceCounterCreator = new CommonMaintenanceCounter();
		m_objSidewayCommandCreator = new CommonSidewayCommand();
	}



	/**
	 * 印字の開始時に、設定値の初期化用に追加すべきコマンド群を取得します。
	 *
	 * @param lDifferenceSetting 比較の結果異なっている設定値の論理和です。定数に 対するビットが立っていれば、その値は新たにプリンタに対して送信すべきです。BasePrinterSetting で定義されている定数を使用してください。
	 * @param objPrinterSetting 現在のプリンタ設定を提供します。
	 * @return プリンタに対して送信するべきコマンド列。プロトコル内で特に送信すべきコマンドがない場合、空の配列が設定されます。
	 */
	public byte[] getAppendedCommand(long lDifferenceSetting, BasePrinterSetting objPrinterSetting)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		boolean bAddedSettingSheetCommand = false;
		boolean bAppendAlignment = false;
		boolean bAppendLeftMargin = false;

		// User preferred sheet
		if ((lDifferenceSetting & 0x01L) == 0x01L)
		{
			int iSetting = objPrinterSetting.getStation();
			if (iSetting == 1)
			{
				iSetting = objPrinterSetting.getSlipSelection();
			}

			if (iSetting != -1)
			{
				objByteArray.append(getCommandSelectPrintSheet(iSetting, -1));
			}
		}

		// User character set
		if ((lDifferenceSetting & 0x02L) == 0x02L)
		{
			int iSetting = objPrinterSetting.getCharacterSet();
			if (iSetting != -1)
			{
				objByteArray.append(getCommandCodepage(iSetting, m_objDeviceCapabilityStruct.getKanjiFontNumber(objPrinterSetting.getStation()) > 0, objPrinterSetting.getInternationalCharacter() != -1));
			}
		}

		// User international character
		if ((lDifferenceSetting & 0x04L) == 0x04L)
		{
			int iSetting = objPrinterSetting.getInternationalCharacter();
			if (iSetting != -1)
			{
				objByteArray.append(getCommandInternationalChar(iSetting));
			}
		}

		// User letter quality and font type
		if ((lDifferenceSetting & 0x08L) == 0x08L)
		{
			int iSetting = objPrinterSetting.getFontTypeface();
			String strSetting = objPrinterSetting.getFontTypefaceName();

			if (iSetting != -1)
			{
				int iQuality = 1;

				// Send quality command
				if (strSetting.equals(""))
				{
					objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
				}
				else if (strSetting.equals(""))
				{
					iQuality = objPrinterSetting.getLetterQuality();
					if (iQuality != -1)
					{
						objByteArray.append(getCommandQuality(iQuality, objPrinterSetting.getStation()));
					}
				}

				// Send font_type
				objByteArray.append(getCommandFontType(iSetting, objPrinterSetting.getStation()));
			}
		}

		// Upside down
		if ((lDifferenceSetting & 0x10L) == 0x10L)
		{
			boolean bDirection = false;
			boolean bAddCommand = false;

			if (objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_NORMAL)
			{
				bDirection = false;
				bAddCommand = true;
			}
			else if (objPrinterSetting.getRotationMode() == POSPrinterConst.PTR_RP_ROTATE180)
			{
				bDirection = true;
				bAddCommand = true;
			}
			if (bAddCommand)
			{
				objByteArray.append(getCommandUpsideDown(bDirection));
			}
		}

		// User font
		if ((lDifferenceSetting & 0x20L) == 0x20L)
		{
			int iSetting = objPrinterSetting.getFontIndex();
			int iStation = objPrinterSetting.getStation();
			if (iSetting != -1)
			{
				objByteArray.append(getCommandFont(iSetting, false, 0, 0, 0, iStation));
			}
		}

		// User line height
		if ((lDifferenceSetting & 0x40L) == 0x40L)
		{
			int iSetting = objPrinterSetting.getLineHeight();
			if (iSetting != -1)
			{
				objByteArray.append(getCommandCondense(iSetting, objPrinterSetting.getStation()));
			}
		}

		// User letter quality
		if ((lDifferenceSetting & 0x80L) == 0x80L)
		{
			int iSetting = objPrinterSetting.getLetterQuality();
			if (iSetting != -1)
			{
				objByteArray.append(getCommandQuality(iSetting, objPrinterSetting.getStation()));
			}
		}

		// User line spacing
		if ((lDifferenceSetting & 0x100L) == 0x100L)
		{
			int iSetting = objPrinterSetting.getLineSpacing();
			if (iSetting != -1)
			{
				if (!bAddedSettingSheetCommand)
				{
					int iStationIndex = objPrinterSetting.getStation();
					if (iStationIndex == 1)
					{
						iStationIndex = objPrinterSetting.getSlipSelection();
					}

					if (iStationIndex != -1)
					{
						objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
						bAddedSettingSheetCommand = true;
					}
				}

				objByteArray.append(getCommandSetLF(iSetting));
			}
		}

		// User alignment
		if ((lDifferenceSetting & 0x200L) == 0x200L)
		{
			int iSetting = objPrinterSetting.getAlignment();
			if (iSetting != -1)
			{
				objByteArray.append(getCommandAlignment(iSetting, objPrinterSetting.getStation()));
			}

			bAppendAlignment = true;
		}

		// User left margin
		if ((lDifferenceSetting & 0x400L) == 0x400L)
		{
			int iSetting = objPrinterSetting.getLeftMargin();
			if (iSetting != -1)
			{
				if (!bAddedSettingSheetCommand)
				{
					int iStationIndex = objPrinterSetting.getStation();
					if (iStationIndex == 1)
					{
						iStationIndex = objPrinterSetting.getSlipSelection();
					}
					if (iStationIndex != -1)
					{
						objByteArray.append(getCommandSelectSettingSheet(iStationIndex));
						bAddedSettingSheetCommand = true;
					}
				}

				objByteArray.append(getCommandLeftMargin(iSetting, objPrinterSetting.getStation()));
			}

			bAppendLeftMargin = true;
		}

		// Reset ESC Sequence
		if ((lDifferenceSetting & 0x800L) == 0x800L)
		{
			objByteArray.append(resetESCSequence(objPrinterSetting, bAppendAlignment, bAppendLeftMargin));
		}

		abyCommand = objByteArray.getBytes();
		return abyCommand;
	}

	/**
	 * Capabilityチェックの際に使うデバイスCapability構造体を設定します。
	 *
	 * @param objDeviceCapability デバイスCapability構造体。
	 */
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability)
	{
		m_objDeviceCapabilityStruct = objDeviceCapability;
	}

	/**
	 * ロゴを設定します。
	 *
	 * @param iLocation 設定するロゴの場所。PTR_L_TOP / PTR_L_BOTTOM のいずれかを設定してください。
	 * @param strData ロゴ設定用データ。
	 * @throws IllegalParameterException 不正な値がいずれかの引数に設定された場合にスローされます。
	 */
	public void setLogo(int iLocation, String strData)
			throws IllegalParameterException
	{
		if ((iLocation != 1) &&
				(iLocation != 2))
		{
			throw new IllegalParameterException(
					106, "The first parameter is an invalid parameter.");
		}

		if (strData == null)
		{
			throw new IllegalParameterException(
					106, "The second parameter is an invalid parameter.");
		}

		switch (iLocation)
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
	 * 設定されたロゴを取得します。
	 *
	 * @param iLocation 設定するロゴの場所。PTR_L_TOP / PTR_L_BOTTOM のいずれかを設定してください。
	 * @return ロゴ設定用データ。iLocationに値が設定されていない場合は空文字が返ります。
	 */
	public String getLogo(int iLocation)
	{
		switch (iLocation)
		{
			// Return top logo.
			case 1:
				return m_strTopLogo;

			// Return bottom logo.
			case 2:
				return m_strBottomLogo;

			// Return empty string.
			default:
				return "";
		}
	}

	/**
	 * LF印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPrintLF(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strPrintLFCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandPrintLF.");
		}

		m_strPrintLFCommand = strNewCommand;
	}

	/**
	 * LF印字コマンドを取得します。
	 *
	 * @param iLfNumber フィード行数。0未満が設定された場合、空の配列が返ります。
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合、あるいは0未満の値が設定された場合は、空の配列が設定されます。
	 */
	public byte[] getCommandPrintLF(int iLfNumber)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byLF = 0x00;
		

		if (m_strPrintLFCommand.equals("") && (iLfNumber >= 0))
		{
			int iMaxLF = 0xFF;
			do
			{
				if (iLfNumber > iMaxLF)
				{
					byLF = (byte)iMaxLF;
					iLfNumber -= iMaxLF;
				}
				else
				{
					byLF = (byte)iLfNumber;
					iLfNumber = 0;
				}
				objByteArray.append(m_strPrintLFCommand);
				objByteArray.append(byLF);
			}
			while(iLfNumber != 0);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * ユニット送りコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandUnitFeed(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strUnitFeedCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandUnitFeed.");
		}

		m_strUnitFeedCommand = strNewCommand;
	}

	/**
	 * ユニット送りコマンドを取得します。
	 *
	 * @param iFeed フィード動作を行う縦送り量（ui）。0未満が設定された場合、空の配列が返ります。
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合、あるいは0未満の値が設定された場合は、空の配列が設定されます。
	 */
	public byte[] getCommandUnitFeed(int iFeed)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byFeed = 0x00;

		if (m_strUnitFeedCommand.equals(""))
		{
			if (iFeed < 0)
			{
				return abyCommand;
			}
			int iMaxFeed = 0xFF;
			do
			{
				if (iFeed >= iMaxFeed)
				{
					byFeed = (byte)iMaxFeed;
					iFeed = iFeed - iMaxFeed;
				}
				else
				{
					byFeed = (byte)iFeed;
					iFeed = 0;
				}
				objByteArray.append(m_strUnitFeedCommand);
				objByteArray.append(byFeed);
			}
			while(iFeed != 0);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * プリンタ選択コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSelectPrinter(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSelectPrinterCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSelectPrinter.");
		}

		m_strSelectPrinterCommand = strNewCommand;
	}

	/**
	 * プリンタ選択コマンドを取得します。
	 *
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合は、空の配列が設定されます。
	 */
	public byte[] getCommandSelectPrinter()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSelectPrinterCommand.equals(""))
		{
			objByteArray.append(m_strSelectPrinterCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * エラークリアコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandClearError(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strClearErrorCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandClearError.");
		}

		m_strClearErrorCommand = strNewCommand;
	}

	/**
	 * エラークリアコマンドを取得します。
	 *
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合は、空の配列が設定されます。
	 */
	public byte[] getCommandClearError()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strClearErrorCommand.equals(""))
		{
			objByteArray.append(m_strClearErrorCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * リアルタイムステータス取得コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandGetStatusRealTime(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strGetStatusRealtimeCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandGetStatusRealTime.");
		}

		m_strGetStatusRealtimeCommand = strNewCommand;
	}

	/**
	 * リアルタイムステータス取得コマンドを取得します。
	 *
	 * @param iStatusType 要求するステータスの種類。
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合、あるいはサポート外の値の場合は、空の配列が設定されます。
	 */
	public byte[] getCommandGetStatusRealTime(int iStatusType)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byStatusType = 0x00;

		if (m_strGetStatusRealtimeCommand.equals(""))
		{

			// Looks up the status type.
			switch (iStatusType)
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
					if (!m_objDeviceCapabilityStruct.getStationPresent(0) &&
							!m_objDeviceCapabilityStruct.getStationPresent(2))
						return abyCommand;

					byStatusType = 0x04;
					break;

				case 5:
					if (!m_objDeviceCapabilityStruct.getStationPresent(1))
						return abyCommand;

					byStatusType = 0x05;
					break;

				case 6:
					if (!m_objDeviceCapabilityStruct.getStationPresent(3))
						return abyCommand;

					byStatusType = 0x06;
					break;

				default: //unknowns or future types are ignored.
					return abyCommand;
			}

			objByteArray.append(m_strGetStatusRealtimeCommand);
			objByteArray.append(byStatusType);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * パネルスイッチコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPanelSwitch(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strPanelSwitchCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandPanelSwitch.");
		}

		m_strPanelSwitchCommand = strNewCommand;
	}

	/**
	 * パネルスイッチコマンドを取得します。
	 *
	 * @param bSwitch パネルスイッチを有効にする場合はtrue、それ以外はfalseです。
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合は、空の配列が設定されます。
	 */
	public byte[] getCommandPanelSwitch(boolean bSwitch)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte bySwitch = 0x00;

		if (m_strPanelSwitchCommand.equals(""))
		{
			if (bSwitch)
			{
				bySwitch = 0x00; //Panel is ON
			}
			else
			{
				bySwitch = 0x01; //Panel is OFF
			}
			objByteArray.append(m_strPanelSwitchCommand);
			objByteArray.append(bySwitch);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * プリンタクリアデータコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandClearData(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strClearDataCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandClearData.");
		}

		m_strClearDataCommand = strNewCommand;
	}

	/**
	 * プリンタクリアデータコマンドを取得します。
	 *
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合は、空の配列が設定されます。
	 */
	public byte[] getCommandClearData()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strClearDataCommand.equals(""))
		{
			objByteArray.append(m_strClearDataCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * プリンタ選択設定用シートコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSelectSettingSheet(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSelectSettingSheetCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSelectSettingSheet.");
		}

		m_strSelectSettingSheetCommand = strNewCommand;
	}

	/**
	 * プリンタ選択設定用シートコマンドを取得します。
	 *
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合、あるいはサポート外の値の場合は、空の配列が設定されます。
	 */
	public byte[] getCommandSelectSettingSheet(int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		if (m_strSelectSettingSheetCommand.equals(""))
		{
			//Find active printer stations count
			int iStationCount = 0;
			if (m_objDeviceCapabilityStruct.getStationPresent(2)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(0)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(1)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(3)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(4)) iStationCount++;

			//Sheet selection is supported only if more than 1.
			if (iStationCount <= 1) return abyCommand;

			// Looks up the value.
			switch (iStationIndex)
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

				default: //unknowns or future types are ignored.
					break;
			}

			objByteArray.append(m_strSelectSettingSheetCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * プリンタ選択動作シートコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSelectActiveSheet(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSelectActiveSheetCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSelectActiveSheet.");
		}

		m_strSelectActiveSheetCommand = strNewCommand;
	}

	/**
	 * プリンタ選択動作シートコマンドを取得します。
	 *
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return 要求を満たすコマンド列。プロトコル内で特に送信すべきコマンドがない場合、あるいはサポート外の値の場合は、空の配列が設定されます。
	 */
	public byte[] getCommandSelectActiveSheet(int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		if (m_strSelectActiveSheetCommand.equals(""))
		{
			//Find active printer stations count
			int iStationCount = 0;
			if (m_objDeviceCapabilityStruct.getStationPresent(2)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(0)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(1)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(3)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(4)) iStationCount++;

			//Sheet selection is supported only if more than 1.
			if (iStationCount <= 1) return abyCommand;

			// Looks up the value.
			switch (iStationIndex)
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

				default: //unknowns or future types are ignored.
					break;
			}

			objByteArray.append(m_strSelectActiveSheetCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * カッターコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandCutter(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strCutterCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandCutter");
		}

		m_strCutterCommand = strNewCommand;
	}

	/**
	 * カッターコマンドを取得します。
	 * カットの種類は、カッターのタイプとパーセンテージに基づいて選択されます。
	 *
	 * @param iPercentage パーセンテージ（0から100）。
	 * @return 取得されたコマンド列。
	 */
	public byte[] getCommandCutter(int iPercentage)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		if (
				(iPercentage > 100) ||
				(iPercentage < 0))
		{
			return abyCommand;
		}
		else if (iPercentage == 0)
		{
			return abyCommand;
		}

		if (m_strCutterCommand.equals(""))
		{
			// Looks up the command corresponding to the percentage value.
			if (iPercentage == 100)
			{
				//Percentage is 100, so perform a full cut.
				int iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
				if ((iCutterType & 0x10) == 0x10)
				{
					//Acording to the capabilities this is a partial cutter.
					byCommand = 0x00;
				}
				else
				{
					//Acording to the capabilities this is a full cutter.
					byCommand = 0x01;
				}
			}
			else if (
					(iPercentage < 100) &&
					(iPercentage >= 80))
			{
				//Percentage is between 80 and 99%.
				byCommand = 0x01;
			}
			else
			{
				//Percentage is below 80%.
				byCommand = 0x01;
			}

			objByteArray.append(m_strCutterCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strCutterCommand.equals(""))
		{
			byCommand = 0x00;

			// Looks up the command corresponding to the percentage value.
			if (iPercentage == 100)
			{
				//Percentage is 100, so perform a full cut.
				byCommand = 'i';
			}
			else if (
					(iPercentage < 100) &&
					(iPercentage >= 80))
			{
				//Percentage is between 80 and 99%.
				byCommand = 'i';
			}
			else
			{
				//Percentage is below 80%.
				byCommand = 'm';
			}

			objByteArray.append(m_strCutterCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * カッターコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandCutterFuncB(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strCutterCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandCutter");
		}

		m_strCutterCommand = strNewCommand;
	}

	/**
	 * カッターコマンドを取得します。
	 * カットの種類は、カッターのタイプとパーセンテージに基づいて選択されます。
	 *
	 * @param iPercentage パーセンテージ（0から100）。
	 * @param iFeed フィード量。
	 * @return 取得されたコマンド列。
	 */
	public byte[] getCommandCutterFuncB(int iPercentage, int iFeed)
	{
		// The feed amount is always sent as 0.
		iFeed = 0;

		int iCutterType;
		byte[] abyCommand = new byte[0];
		byte[] abyCommandParcialLevel = new byte[1];
		byte[] abyCommandFeed = new byte[1];

		ByteArray objByteArray = new ByteArray();

		if (
				(iPercentage > 100) ||
				(iPercentage < 0))
		{
			return abyCommand;
		}

		if (
				(iFeed > 255) ||
				(iFeed < 0))
		{
			return abyCommand;
		}
		else if (iPercentage == 0)
		{
			//Percentage is 0%, so a single zero byte is returned.
			return abyCommandParcialLevel;
		}


		if (m_strCutterCommand.equals(""))
		{
			//Set "A" command
			abyCommandParcialLevel[0] = (byte)0x41;

			//This is a 2 parts command.
			//The parcial level is sent on the 2nd byte of the command
			//Looks up the command corresponding to the percentage value.
			if (iPercentage == 100)
			{
				//Percentage is 100, so perform a full cut.
				iCutterType = m_objDeviceCapabilityStruct.getCutterType(0);
				if ((iCutterType & 0x10) == 0x10)
				{
					//Acording to the capabilities this is a partial cutter.
					abyCommandParcialLevel[0] |= 0x00;
				}
				else
				{
					//Acording to the capabilities this is a full cutter.
					abyCommandParcialLevel[0] |= 0x01;
				}
			}
			else if (
					(iPercentage < 100) &&
					(iPercentage >= 80))
			{
				//Percentage is between 80 and 99%.
				abyCommandParcialLevel[0] |= 0x01;
			}
			else
			{
				//Percentage is below 80%.
				abyCommandParcialLevel[0] |= 0x01;
			}

			abyCommandFeed[0] = (byte)iFeed;

			objByteArray.append(m_strCutterCommand);
			objByteArray.append(abyCommandParcialLevel);
			objByteArray.append(abyCommandFeed);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * マーク位置フィードコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandMarkFeed(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strMarkFeedCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandMarkFeed");
		}

		m_strMarkFeedCommand = strNewCommand;
	}

	/**
	 * マーク位置フィードコマンドを取得します。
	 *
	 * @param iFeedType マーク位置フィードの種類。
	 * @return マーク位置フィードコマンド。
	 */
	public byte[] getCommandMarkFeed(int iFeedType)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strMarkFeedCommand.equals(""))
		{
			switch (iFeedType)
			{
				case 1:
					objByteArray.append(m_strMarkFeedCommand);
					break;

				case 8:
					objByteArray.append((byte) 12);
					break;

				default:
					break;
			}

			abyCommand = objByteArray.getBytes();
		}
		else if (m_strMarkFeedCommand.equals(""))
		{
			String strCommand = "";

			// Looks up the correspondence between the source command and the
			// destination command.
			switch (iFeedType)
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

				default: //unknowns or future types are ignored.
					return abyCommand;
			}

			objByteArray.append(m_strMarkFeedCommand);
			objByteArray.append(strCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップ排紙コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipRemove(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipRemoveCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("\f") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipRemove.");
		}

		m_strSlipRemoveCommand = strNewCommand;
	}

	/**
	 * スリップ排紙コマンドを取得します。
	 *
	 * @return スリップ排紙コマンド。
	 */
	public byte[] getCommandSlipRemove()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipRemoveCommand.equals("\f"))
		{
			objByteArray.append(m_strSlipRemoveCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strSlipRemoveCommand.equals(""))
		{
			objByteArray.append(m_strSlipRemoveCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップ逆送りコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipReverseEject(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipReverseEject = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipReverseEject.");
		}

		m_strSlipReverseEject = strNewCommand;
	}

	/**
	 * スリップ逆送りコマンドを取得します。
	 *
	 * @param bReverseEject 逆方向に排出する場合はtrue、それ以外はfalseです。
	 * @return スリップ逆送りコマンド。
	 */
	public byte[] getCommandSlipReverseEject(boolean bReverseEject)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipReverseEject.equals(""))
		{
			byte byCommand = 0x00;
			if (bReverseEject)
			{
				byCommand = 0x01;
			}
			else
			{
				byCommand = 0x00;
			}

			objByteArray.append(m_strSlipReverseEject);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップリリースコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipRelease(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipReleaseCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipRelease.");
		}

		m_strSlipReleaseCommand = strNewCommand;
	}

	/**
	 * スリップへのリリースコマンドを取得します。
	 *
	 * @return スリップへのリリースコマンド。
	 */
	public byte[] getCommandSlipRelease()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipReleaseCommand.equals(""))
		{
			objByteArray.append(m_strSlipReleaseCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strSlipReleaseCommand.equals(""))
		{
			objByteArray.append(m_strSlipReleaseCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップ側面コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipSide(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipSideCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipSide.");
		}

		m_strSlipSideCommand = strNewCommand;
	}

	/**
	 *スリップ側面コマンドを取得します。
	 *
	 * @param iSide スリップ面指定。
	 * @return スリップ側面コマンド。
	 */
	public byte[] getCommandSlipSide(int iSide)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		if (m_strSlipSideCommand.equals(""))
		{
			// Looks up the value.
			switch (iSide)
			{
				case 1:
					byCommand = 0x04;
					break;

				case 2:
					if (!m_objDeviceCapabilityStruct.getStationPresent(4))
						return abyCommand;

					byCommand = 0x44;
					break;

				default: //unknowns or future types are ignored.
					return abyCommand;
			}
			objByteArray.append(m_strSlipSideCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップ印字可能TOF位置コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipCheckCanTOF(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipCheckCanTOF = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandCutter");
		}

		m_strSlipCheckCanTOF = strNewCommand;
	}

	/**
	 * スリップTOF位置判定コマンドを取得します。
	 *
	 * @return スリップTOF位置判定コマンド。
	 */
	public byte[] getCommandSlipCheckCanTOF()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipCheckCanTOF.equals(""))
		{
			objByteArray.append(m_strSlipCheckCanTOF);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップTOFコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipTOF(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipTofCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipTOF");
		}

		m_strSlipTofCommand = strNewCommand;
	}

	/**
	 * スリップTOFコマンドを取得します。
	 *
	 * @return スリップTOFコマンド。
	 */
	public byte[] getCommandSlipTOF()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipTofCommand.equals(""))
		{
			objByteArray.append(m_strSlipTofCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップLEDコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipLED(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipLedCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipLED.");
		}

		m_strSlipLedCommand = strNewCommand;
	}

	/**
	 * スリップLEDコマンドを取得します。
	 *
	 * @param iLEDMode LED点灯パターン。
	 * @return スリップLEDコマンド。
	 */
	public byte[] getCommandSlipLED(int iLEDMode)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipLedCommand.equals(""))
		{
			byte byCommand = 0x00;

			// Looks up the command corresponding to the mode.
			switch (iLEDMode)
			{
				// Turn off the LED.
				case 0:
					byCommand = 0x00;
					break;

				// Turn on the LED.
				case 1:
					byCommand = 0x02;
					break;

				// Blink the LED.
				case 2:
					byCommand = 0x01;
					break;

				// unknowns or future types are ignored.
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
	 * スリップ挿入がキャンセルされたコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipCancelInsertion(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipCancelInsertionCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipCancelInsertion");
		}

		m_strSlipCancelInsertionCommand = strNewCommand;
	}

	/**
	 * スリップ挿入がキャンセルされたコマンドを取得します。
	 *
	 * @return スリップ挿入キャンセルコマンド。
	 */
	public byte[] getCommandSlipCancelInsertion()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipCancelInsertionCommand.equals(""))
		{
			objByteArray.append(m_strSlipCancelInsertionCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strSlipCancelInsertionCommand.equals(""))
		{
			objByteArray.append(m_strSlipCancelInsertionCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップ残紙コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipRemain(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipRemainCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipRemain.");
		}

		m_strSlipRemainCommand = strNewCommand;
	}

	/**
	 * スリップ残紙コマンドを取得します。
	 *
	 * @return スリップへの残紙コマンド。
	 */
	public byte[] getCommandSlipRemain()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipRemainCommand.equals(""))
		{
			objByteArray.append(m_strSlipRemainCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strSlipRemainCommand.equals(""))
		{
			objByteArray.append(m_strSlipRemainCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップ印字開始コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipBeginInsertion(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipBeginInsertion = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipBeginInsertion.");
		}

		m_strSlipBeginInsertion = strNewCommand;
	}

	/**
	 * スリップ印字開始コマンドを取得します。
	 *
	 * @return スリップへの挿入コマンド。
	 */
	public byte[] getCommandSlipBeginInsertion()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSlipBeginInsertion.equals(""))
		{
			objByteArray.append(m_strSlipBeginInsertion);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スリップ印字終了コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipEndInsertion(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipEndInsertion = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipEndInsertion.");
		}

		m_strSlipEndInsertion = strNewCommand;
	}

	/**
	 * スリップ印字終了コマンドを取得します。
	 *
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return スリップ印字終了コマンド。
	 */
	public byte[] getCommandSlipEndInsertion(int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		if (m_strSlipEndInsertion.equals(""))
		{
			if (!m_objDeviceCapabilityStruct.getStationPresent(2) &&
					!m_objDeviceCapabilityStruct.getStationPresent(0))
			{
				if (m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0)
				{
					objByteArray.append("");
					abyCommand = objByteArray.getBytes();
				}
			}
			else
			{
				// Looks up the value.
				switch (iStationIndex)
				{
					case 1:
						byCommand = 0x04;
						break;

					case 3:
						byCommand = 0x08;
						break;

					default: //unknowns or future types are ignored.
						return abyCommand;
				}
				objByteArray.append(m_strSlipEndInsertion);
				objByteArray.append(byCommand);
				abyCommand = objByteArray.getBytes();
			}
		}
		else if (m_strSlipEndInsertion.equals(""))
		{
			objByteArray.append(m_strSlipEndInsertion);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 位置指定コマンドを設定します。
	 *
	 * @param iDirection 位置指定をする方向。
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPosition(int iDirection, String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPosition(iDirection, strNewCommand);
	}

	/**
	 * 位置指定コマンドを取得します。
	 *
	 * @param iDirection 位置指定をする方向。
	 * @param iPosition 位置の値。
	 * @return 位置指定コマンド。
	 */
	public byte[] getCommandPosition(int iDirection, int iPosition)
	{
		return m_objSidewayCommandCreator.getCommandPosition(iDirection, iPosition);
	}

	/**
	 * ページモード開始コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPageBegin(String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageBegin(strNewCommand);
	}

	/**
	 * ページモード開始コマンドを取得します。
	 *
	 * @param iRotate 回転方向。
	 * @param iWidth 幅。
	 * @param iHeight 高さ。
	 * @return ページモード開始コマンド。
	 */
	public byte[] getCommandPageBegin(int iRotate, int iWidth, int iHeight)
	{
		return m_objSidewayCommandCreator.getCommandPageBegin(iRotate, iWidth, iHeight);
	}

	/**
	 * 密度を指定したページモード開始コマンドを設定します。
	 *
	 * @param iDensity 密度指定。
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPageModeBegin(int iDensity, String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageModeBegin(iDensity, strNewCommand);
	}

	/**
	 * 密度を指定したページモード開始コマンドを取得します。
	 *
	 * @param iDensity 密度指定。
	 * @return ページモード開始コマンド。
	 */
	public byte[] getCommandPageModeBegin(int iDensity)
	{
		return m_objSidewayCommandCreator.getCommandPageModeBigin(iDensity);
	}

	/**
	 * 印字領域のクリアコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPageModeClear(String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageModeClear(strNewCommand);
	}

	/**
	 * 印字領域のクリアコマンドを取得します。
	 *
	 * @return 印字領域のクリアコマンド。
	 */
	public byte[] getCommandPageModeClear()
	{
		return m_objSidewayCommandCreator.getCommandPageModeClear();
	}

	/**
	 * 印字領域の印字方向コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPageModePrintDirection(String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageModePrintDirection(strNewCommand);
	}

	/**
	 * 印字領域の印字方向コマンドを取得します。
	 *
	 * @param iDirection 印字方向。
	 * @return 印字領域の印字方向コマンド。
	 */
	public byte[] getCommandPageModePrintDirection(int iDirection)
	{
		return m_objSidewayCommandCreator.getCommandPageModePrintDirection(iDirection);
	}

	/**
	 * 印字領域設定コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPageModePrintArea(String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageModePrintArea(strNewCommand);
	}

	/**
	 * 印字領域設定コマンドを取得します。
	 *
	 * @param objArea 印字領域座標。
	 * @return 印字領域設定コマンド。
	 */
	public byte[] getCommandPageModePrintArea(Rectangle objArea)
	{
		return m_objSidewayCommandCreator.getCommandPageModePrintArea(objArea);
	}

	/**
	 * ページモード印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPagePrint(String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPagePrint(strNewCommand);
	}

	/**
	 * ページモード印字コマンドを取得します。
	 *
	 * @return ページモード印字コマンド。
	 */
	public byte[] getCommandPagePrint()
	{
		return m_objSidewayCommandCreator.getCommandPagePrint();
	}

	/**
	 * ページモード印字終了コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPageCancel(String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPageCancel(strNewCommand);
	}

	/**
	 * ページモード印字終了コマンドを取得します。
	 *
	 * @return ページモード印字終了コマンド。
	 */
	public byte[] getCommandPageCancel()
	{
		return m_objSidewayCommandCreator.getCommandPageCancel();
	}

	/**
	 * ページモード印字サイズコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPagePrintableAreaSize(String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandPagePrintableAreaSize(strNewCommand);
	}

	/**
	 * ページモード印字サイズコマンドを取得します。
	 *
	 * @param iWidth 印字可能幅の横幅。
	 * @param iHeight 印字可能幅の縦幅。
	 * @param iOffset オフセット。
	 * @param iColor 色。
	 * @return ページモード印字サイズコマンド。
	 */
	public byte[] getCommandPagePrintableAreaSize(int iWidth, int iHeight, int iOffset, int iColor)
	{
		return m_objSidewayCommandCreator.getCommandPagePrintableAreaSize(iWidth, iHeight, iOffset, iColor);
	}

	/**
	 * カウンタフォーマットコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandCounterFormat(String strNewCommand)
			throws IllegalParameterException
	{
		m_objLabelCounterCreator.setCommandCounterFormat(strNewCommand);
	}

	/**
	 * カウンタフォーマットコマンドを取得します。
	 *
	 * @param iColumn カウンタフォーマットコマンドの項目。
	 * @param iFormat カウンタフォーマットコマンドの設定値。
	 * @return カウンタフォーマットコマンド。
	 */
	public byte[] getCommandCounterFormat(int iColumn, int iFormat)
	{
		return m_objLabelCounterCreator.getCommandCounterFormat(iColumn, iFormat);
	}

	/**
	 * カウンタ設定コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandCounterMode(String strNewCommand)
			throws IllegalParameterException
	{
		m_objLabelCounterCreator.setCommandCounterMode(strNewCommand);
	}

	/**
	 * カウンタ設定コマンドを取得します。
	 *
	 * @param iRangeStart カウンタ印刷の開始番号。
	 * @param iRangeEnd カウンタ印刷の終了番号。
	 * @param iStep カウンタ印刷の増分値。
	 * @param iRepeat カウンタ印刷の繰り返しの数。
	 * @param iValue カウンタ印刷の値。
	 * @return カウンタ設定コマンド。
	 */
	public byte[] getCommandCounterMode(int iRangeStart, int iRangeEnd, int iStep, int iRepeat, int iValue)
	{
		return m_objLabelCounterCreator.getCommandCounterMode(iRangeStart, iRangeEnd, iStep, iRepeat, iValue);
	}

	/**
	 * カウンタ印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandCounterPrint(String strNewCommand)
			throws IllegalParameterException
	{
		m_objLabelCounterCreator.setCommandCounterPrint(strNewCommand);
	}

	/**
	 * カウンタ印字コマンドを取得します。
	 *
	 * @return カウンタ印字コマンド。
	 */
	public byte[] getCommandCounterPrint()
	{
		return m_objLabelCounterCreator.getCommandCounterPrint();
	}

	/**
	 * カウンタ印字値コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandCounterValue(String strNewCommand)
			throws IllegalParameterException
	{
		m_objLabelCounterCreator.setCommandCounterValue(strNewCommand);
	}

	/**
	 * カウンタ印字値コマンドを取得します。
	 *
	 * @param iCount カウンタ印字の値。
	 * @return カウンタ印字の値コマンド。
	 */
	public byte[] getCommandCounterValue(int iCount)
	{
		return m_objLabelCounterCreator.getCommandCounterValue(iCount);
	}

	/**
	 * メンテナンスカウンタ取得コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandGetMaintenance(String strNewCommand)
			throws IllegalParameterException
	{
		m_objMaintenanceCounterCreator.setCommandGetMaintenance(strNewCommand);
	}

	/**
	 * メンテナンスカウンタ取得コマンドを取得します。
	 *
	 * @param iId ID。
	 * @return メンテナンスカウンタ取得コマンド。
	 */
	public byte[] getCommandGetMaintenance(int iId)
	{
		return m_objMaintenanceCounterCreator.getCommandGetMaintenance(iId);
	}

	/**
	 * メンテナンスカウンタリセットコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandResetMaintenance(String strNewCommand)
			throws IllegalParameterException
	{
		m_objMaintenanceCounterCreator.setCommandResetMaintenance(strNewCommand);
	}

	/**
	 * メンテナンスカウンタリセットコマンドを取得します。
	 *
	 * @param iId ID。
	 * @return メンテナンスカウンタリセットコマンド。
	 */
	public byte[] getCommandResetMaintenance(int iId)
	{
		return m_objMaintenanceCounterCreator.getCommandResetMaintenance(iId);
	}

	/**
	 * アラインメントコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandAlignment(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strAlignmentCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandAlignment.");
		}

		m_strAlignmentCommand = strNewCommand;
	}

	/**
	 * アラインメントコマンドを取得します。
	 *
	 * @param iAlignment アラインメントの種類。
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return アラインメントコマンド。
	 */
	public byte[] getCommandAlignment(int iAlignment, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		if (!m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex))
		{
			return abyCommand;
		}

		// Looks up the value.
		if (m_strAlignmentCommand.equals(""))
		{

			switch (iAlignment)
			{
				case -3:
					byCommand = 0x02;
					break;

				case -2:
					byCommand = 0x01;
					break;

				case -1:
					byCommand = 0x00;
					break;

				default: //unknowns or future types are ignored.
					return abyCommand;
			}
			objByteArray.append(m_strAlignmentCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 左マージンコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandLeftMargin(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strLeftMarginCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandLeftMargin.");
		}

		m_strLeftMarginCommand = strNewCommand;
	}

	/**
	 * 左マージンコマンドを取得します。
	 *
	 * @param iLeftMargin 左マージン。
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return 左マージンコマンド。
	 */
	public byte[] getCommandLeftMargin(int iLeftMargin, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		int iLeftLow = 0;
		int iLeftHigh = 0;

		if (!m_objDeviceCapabilityStruct.getCapLeftMargin(iStationIndex))
		{
			return abyCommand;
		}
		if (
				(iLeftMargin > 65535) || //  65535 = 256 * 255 + 255
				(iLeftMargin < 0))
		{
			return abyCommand;
		}

		if (m_strLeftMarginCommand.equals(""))
		{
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
	 * 倒立印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandUpsideDown(String strNewCommand)
			throws IllegalParameterException
	{
		m_objSidewayCommandCreator.setCommandUpsideDown(strNewCommand);
	}

	/**
	 * 倒立印字コマンドを取得します。
	 *
	 * @param bDirection 倒立印字する場合はtrueです。
	 * @return 倒立印字コマンド。
	 */
	public byte[] getCommandUpsideDown(boolean bDirection)
	{
		return m_objSidewayCommandCreator.getCommandUpsideDown(bDirection);
	}

	/**
	 * 2倍角印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPrintTwo(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strPrintTwoCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandPrintTwo.");
		}

		m_strPrintTwoCommand = strNewCommand;
	}

	/**
	 * 2倍角印字コマンドを取得します。
	 *
	 * @param bPrintTwo 2倍角印字フラグ。この値がtrueである場合は有効です。
	 * @return 2倍角印字コマンド。
	 */
	protected byte[] getCommandPrintTwo(boolean bPrintTwo)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strPrintTwoCommand.equals(""))
		{
			byte byCommand = 0x00;

			if (bPrintTwo)
			{
				byCommand = 0x01;
			}
			else
			{
				byCommand = 0x00;
			}
			objByteArray.append(m_strPrintTwoCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 縮小率コマンドを設定する。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandCondense(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strCondenseCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandCondense.");
		}

		m_strCondenseCommand = strNewCommand;
	}

	/**
	 * 縮小率コマンドを取得する。
	 *
	 * @param iCondense 縮小率を表す値（255以下）。
	 * @param iStationIndex 用紙毎の状態を指す値。この値は使用されません。
	 * @return 縮小率コマンド。
	 */
	protected byte[] getCommandCondense(int iCondense, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strCondenseCommand.equals(""))
		{
			if (iCondense > 255)
			{
				return abyCommand;
			}

			objByteArray.append(m_strCondenseCommand);
			objByteArray.append(iCondense);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 行間間隔指定コマンドを設定する。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSetLF(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSetLfCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSetLF.");
		}

		m_strSetLfCommand = strNewCommand;
	}

	/**
	 * 行間間隔指定コマンドを取得する。
	 *
	 * @param iLineSpacing 行間の間隔を表す値（0から255）。
	 * @return 行間間隔指定コマンド。
	 */
	protected byte[] getCommandSetLF(int iLineSpacing)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (iLineSpacing < 0)
		{
			return abyCommand;
		}

		if (m_strSetLfCommand.equals(""))
		{
			if (iLineSpacing > 255)
			{
				return abyCommand;
			}

			objByteArray.append(m_strSetLfCommand);
			objByteArray.append(iLineSpacing);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 逆送りコマンドを設定する。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandReverseFeed(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strReverseFeedCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandReverseFeed.");
		}

		m_strReverseFeedCommand = strNewCommand;
	}

	/**
	 * 逆送りコマンドを取得する。
	 *
	 * @param iReverseLf 逆送り行数（255を超える値は255として扱います）。
	 * @return 逆送りコマンド。
	 */
	public byte[] getCommandReverseFeed(int iReverseLf)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (iReverseLf < 0)
		{
			return abyCommand;
		}

		if (m_strReverseFeedCommand.equals(""))
		{
			if (iReverseLf > 255)
			{
				//	255 The maximum value of feed amount.
				iReverseLf = 255;
			}

			objByteArray.append(m_strReverseFeedCommand);
			objByteArray.append(iReverseLf);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * ユニット逆送り行間コマンドを設定する。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandUnitReverseFeed(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strUnitReverseFeedCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandUnitReverseFeed.");
		}

		m_strUnitReverseFeedCommand = strNewCommand;
	}

	/**
	 * ユニット逆送り行間コマンドを取得する。
	 *
	 * @param iReverseDot 逆送り量（ドット）。
	 * @return ユニット逆送り行間コマンド。
	 */
	protected byte[] getCommandUnitReverseFeed(int iReverseDot)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byReverseLF = 0x00;

		if (iReverseDot < 0)
		{
			return abyCommand;
		}

		if (m_strUnitReverseFeedCommand.equals(""))
		{
			int iMaxReverseLF = 0xFF;
			do
			{
				if (iReverseDot > iMaxReverseLF)
				{
					byReverseLF = (byte) iMaxReverseLF;
					iReverseDot -= iMaxReverseLF;
				}
				else
				{
					byReverseLF = (byte) iReverseDot;
					iReverseDot = 0;
				}
				objByteArray.append(m_strUnitReverseFeedCommand);
				objByteArray.append(byReverseLF);
			}
			while(iReverseDot != 0);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 太字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandBold(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strBoldCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandBold.");
		}

		m_strBoldCommand = strNewCommand;
	}

	/**
	 * 太字コマンドを取得します。
	 *
	 * @param iFontIndex フォント種類。
	 * @param bBold 太字の設定値。この値がtrueである場合、太字です。
	 * @param iUnderline アンダーラインの設定値。この値が1であればアンダーラインありです。
	 * @param iHeight 縦拡大率。この値が2であれば倍角です。
	 * @param iWidth 横拡大率。この値が2であれば倍角です。
	 * @param iStationIndex ステーション。
	 * @return 太字コマンド。
	 */
	public byte[] getCommandBold(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth,
			int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Looks up the value.
		if (m_strBoldCommand.equals(""))
		{
			byte byCommand = 0x00;

			if (bBold)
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
		else if (m_strBoldCommand.equals(""))
		{
			byte byPrintMode = 0x00;

			if (iFontIndex == 1)
			{
				//font B
				byPrintMode |= 0x01;
			}

			if (bBold)
			{
				//bold
				byPrintMode |= 0x08;
			}

			if (iUnderline == 1)
			{
				//underline
				byPrintMode |= 0x80;
			}

			if (iHeight == 2)
			{
				//double height
				byPrintMode |= 0x10;
			}

			if (iWidth == 2)
			{
				//double width
				byPrintMode |= 0x20;
			}

			objByteArray.append(m_strBoldCommand);
			objByteArray.append(byPrintMode);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * フォント選択コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandFont(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strFontCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandCutter.");
		}

		m_strFontCommand = strNewCommand;
	}

	/**
	 * フォント選択コマンドを取得します。
	 *
	 * @param iFontIndex フォント種類。
	 * @param bBold 太字の設定値。この値がtrueである場合、太字です。
	 * @param iUnderline アンダーラインの設定値。この値が1であればアンダーラインありです。
	 * @param iHeight 縦拡大率。この値が2であれば倍角です。
	 * @param iWidth 横拡大率。この値が2であれば倍角です。
	 * @param iStationIndex ステーション。
	 * @return フォント選択コマンド。
	 */
	public byte[] getCommandFont(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth,
			int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Looks up the value.
		if (m_strFontCommand.equals(""))
		{
			byte byPrintMode = 0x00;

			if (iFontIndex == 1)
			{
				//font B
				byPrintMode |= 0x01;
			}

			if (bBold)
			{
				//bold
				byPrintMode |= 0x08;
			}

			if (iUnderline == 1)
			{
				//underline
				byPrintMode |= 0x80;
			}

			if (iHeight == 2)
			{
				//double height
				byPrintMode |= 0x10;
			}

			if (iWidth == 2)
			{
				//double width
				byPrintMode |= 0x20;
			}

			objByteArray.append(m_strFontCommand);
			objByteArray.append(byPrintMode);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strFontCommand.equals(""))
		{
			byte byCommand = 0x00;

			switch (iFontIndex)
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

				default: //unknowns or future types are ignored.
					return abyCommand;
			}

			objByteArray.append(m_strFontCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		//append kanji font setting
		if (abyCommand.length > 0)
		{
			//append the kanji font command
			int iKanjiFontNumber = m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex);
			int iFixedKanjiFont = m_objDeviceCapabilityStruct.getFixedKanjiFont(iStationIndex);

			if (iKanjiFontNumber == 1)
			{
				//Always use the font 1
				objByteArray.append(getCommandKanjiFont(0));
			}
			else if (iKanjiFontNumber >= 2)
			{
				if (iFixedKanjiFont == 0)
				{
					//Set the kanji font from the indicated font
					objByteArray.append(getCommandKanjiFont(iFontIndex));
				}
				else
				{
					//Set the fixed kanji font
					objByteArray.append(getCommandKanjiFont(iFixedKanjiFont - 1));
				}
			}

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 漢字フォントコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandKanjiFont(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strKanjiFontCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandKanjiFont.");
		}

		m_strKanjiFontCommand = strNewCommand;
	}

	/**
	 * 漢字フォントコマンドを取得します。
	 *
	 * @param iKanjiFontIndex 漢字フォント種類。
	 * @return 漢字フォントコマンド。
	 */
	protected byte[] getCommandKanjiFont(int iKanjiFontIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Looks up the value.
		if (m_strKanjiFontCommand.equals(""))
		{
			byte byCommand = 0x00;

			switch (iKanjiFontIndex)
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

				default: //unknowns or future types are ignored.
					return abyCommand;
			}

			objByteArray.append(m_strKanjiFontCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * フォント種類コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandFontType(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strFontTypeCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandFontType.");
		}

		m_strFontTypeCommand = strNewCommand;
	}

	/**
	 * フォント種類コマンドを取得します。
	 *
	 * @param iFontTypeIndex フォント種類。
	 * @param iStationIndex ステーション。この値は現在未使用です。
	 * @return フォント種類コマンド。
	 */
	public byte[] getCommandFontType(int iFontTypeIndex, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		// Looks up the value.
		if (m_strFontTypeCommand.equals(""))
		{

			byte byCommand = 0x00;

			// Checks the font type.
			switch (iFontTypeIndex)
			{
				case 1:
					byCommand = 0x61;
					objByteArray.append(m_strFontTypeCommand);
					objByteArray.append(byCommand);
					abyCommand = objByteArray.getBytes();
					break;

				default: //unknowns or future types are ignored.
					return abyCommand;
			}
		}

		return abyCommand;
	}

	/**
	 * アンダーライン線コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandUnderline(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strUnderlineCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandUnderline.");
		}

		m_strUnderlineCommand = strNewCommand;
	}

	/**
	 * アンダーライン線コマンドを取得します。
	 *
	 * @param iFontIndex フォント種類。
	 * @param bBold 太字の設定値。この値がtrueである場合、太字です。
	 * @param iUnderline アンダーラインの設定値。
	 * @param iHeight 縦拡大率。
	 * @param iWidth 横拡大率。
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return アンダーライン線コマンド。
	 */
	public byte[] getCommandUnderline(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth,
			int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (
				(iUnderline < 0) ||
				(iUnderline > m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex)))
		{
			return abyCommand;
		}

		//Looks up the value.
		if (m_strUnderlineCommand.equals(""))
		{
			objByteArray.append(m_strUnderlineCommand);
			objByteArray.append(iUnderline);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strUnderlineCommand.equals(""))
		{
			byte byCommand = 0x00;

			if (iFontIndex == 1)
			{
				//font B
				byCommand |= 0x01;
			}

			if (bBold)
			{
				//bold
				byCommand |= 0x08;
			}

			if (iUnderline == 1)
			{
				//underline
				byCommand |= 0x80;
			}

			if (iHeight == 2)
			{
				//double height
				byCommand |= 0x10;
			}

			if (iWidth == 2)
			{
				//double width
				byCommand |= 0x20;
			}

			objByteArray.append(m_strUnderlineCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		//Append kanji command
		if (abyCommand.length > 0)
		{
			objByteArray.append(getCommandKanjiUnderline(iUnderline, iStationIndex));
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 漢字アンダーライン線コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandKanjiUnderline(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strKanjiUnderlineCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandKanjiUnderline.");
		}

		m_strKanjiUnderlineCommand = strNewCommand;
	}

	/**
	 * 漢字アンダーライン線コマンドを取得します。
	 *
	 * @param iUnderline アンダーラインの設定値。
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return 漢字アンダーライン線コマンド。
	 */
	protected byte[] getCommandKanjiUnderline(int iUnderline, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (
				(iUnderline < 0) ||
				(iUnderline > m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex)))
		{
			return abyCommand;
		}

		//Looks up the value.
		if (m_strKanjiUnderlineCommand.equals(""))
		{
			objByteArray.append(m_strKanjiUnderlineCommand);
			objByteArray.append(iUnderline);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 文字サイズコマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandFontSize(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strFontSizeCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandFontSize.");
		}

		m_strFontSizeCommand = strNewCommand;
	}

	/**
	 * 文字サイズコマンドを取得します。
	 *
	 * @param iFontIndex フォント種類。
	 * @param bBold 太字の設定値。この値がtrueである場合、太字です。
	 * @param iUnderline アンダーラインの設定値。
	 * @param iHeight 縦拡大率。
	 * @param iWidth 横拡大率。
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return 文字サイズコマンド。
	 */
	public byte[] getCommandFontSize(int iFontIndex, boolean bBold, int iUnderline, int iHeight, int iWidth,
			int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (iHeight < 1) {
			iHeight = 1;
		}

		if (iWidth < 1) {
			iWidth = 1;
		}

		if (iHeight > m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex))
		{
			iHeight = m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
		}

		if (iWidth > m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex))
		{
			iWidth = m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
		}

		//Looks up the value.
		if (m_strFontSizeCommand.equals(""))
		{
			byte byCharSize = 0x00;

			byCharSize = (byte)(iHeight - 1);
			byCharSize |= ((byte)(iWidth - 1) << 4);

			objByteArray.append(m_strFontSizeCommand);
			objByteArray.append(byCharSize);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strFontSizeCommand.equals(""))
		{
			byte byCommand = 0x00;

			if (iFontIndex == 1)
			{
				//font B
				byCommand |= 0x01;
			}

			if (bBold)
			{
				//bold
				byCommand |= 0x08;
			}

			if (iUnderline == 1)
			{
				//underline
				byCommand |= 0x80;
			}

			if (iHeight == 2)
			{
				//double height
				byCommand |= 0x10;
			}

			if (iWidth == 2)
			{
				//double width
				byCommand |= 0x20;
			}

			objByteArray.append(m_strFontSizeCommand);
			objByteArray.append(byCommand);

			//if supports kanji fonts
			if (m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) >= 1)
			{
				byte byKanjiCommand = 0x00;

				if (iUnderline == 1)
				{
					//underline
					byKanjiCommand |= 0x80;
				}

				if (iHeight == 2)
				{
					//double height
					byKanjiCommand |= 0x08;
				}

				if (iWidth == 2)
				{
					//double width
					byKanjiCommand |= 0x04;
				}

				objByteArray.append("");
				objByteArray.append(byKanjiCommand);
			}

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 白黒反転コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandReverseVideo(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strReverseVideoCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandReverseVideo.");
		}

		m_strReverseVideoCommand = strNewCommand;
	}

	/**
	 * 白黒反転コマンドを取得します。
	 *
	 * @param bReverseVideo 白黒反転フラグ。反転の場合はtrueです。
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return 白黒反転コマンド。
	 */
	public byte[] getCommandReverseVideo(boolean bReverseVideo, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (!m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex))
		{
			return abyCommand;
		}

		//Looks up the value.
		if (m_strReverseVideoCommand.equals(""))
		{
			byte byCommand = 0x00;

			if (bReverseVideo)
			{
				byCommand = 0x01;
			}
			else
			{
				byCommand = 0x00;
			}

			objByteArray.append(m_strReverseVideoCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 印字色指定コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandColor(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strColorCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandColor.");
		}

		m_strColorCommand = strNewCommand;
	}

	/**
	 * 印字色指定コマンドを取得します。
	 *
	 * @param iColor 印字色の種類。
	 * @param iStationIndex 用紙毎の状態を指す値。この値は使用されていません。
	 * @return 印字色指定コマンド。
	 */
	public byte[] getCommandColor(int iColor, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		//Looks up the value.
		if (m_strColorCommand.equals(""))
		{

			// Looks up the value.
			switch (iColor)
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
		else if (m_strColorCommand.equals(""))
		{

			// Looks up the value.
			switch (iColor)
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
	 * フルカラー印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandFullColor(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strFullColorCommand = "";

		if (strNewCommand.equals(""))
		{
			m_strFullColorCommand = strNewCommand;
		}
		else
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandFullColor.");
		}

	}

	/**
	 * フルカラー印字コマンドを取得します。
	 *
	 * @param iFullColor 使用していません。
	 * @param iStationIndex 用紙毎の状態を指す値。この値は現在、使用されていません。
	 * @return コマンド列。常に空です。
	 */
	protected byte[] getCommandFullColor(int iFullColor, int iStationIndex)
	{
		return new byte[0];
	}

	/**
	 * 印字シート選択コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSelectPrintSheet(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSelectPrintSheetCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSelectPrintSheet.");
		}

		m_strSelectPrintSheetCommand = strNewCommand;
	}

	/**
	 * 印字シート選択コマンド取得します。
	 *
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @param iSlipStationIndex 追加で選択する用紙。-1の場合は追加しません。
	 * @return 印字シート選択コマンド。
	 */
	protected byte[] getCommandSelectPrintSheet(int iStationIndex, int iSlipStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		if (m_strSelectPrintSheetCommand.equals(""))
		{

			//Find active printer stations count
			int iStationCount = 0;
			if (m_objDeviceCapabilityStruct.getStationPresent(2)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(0)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(1)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(3)) iStationCount++;
			if (m_objDeviceCapabilityStruct.getStationPresent(4)) iStationCount++;

			//Sheet selection is supported only if more than 1.
			if (iStationCount <= 1) return abyCommand;

			// Looks up the value.
			switch (iStationIndex)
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

				default: //unknowns or future types are ignored.
					return abyCommand;
			}

			// Get additional sheet
			switch (iSlipStationIndex)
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

				default: //unknowns or future types are ignored.
					break;
			}

			objByteArray.append(m_strSelectPrintSheetCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * スタンプ印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandStamp(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strStampCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandStamp.");
		}

		m_strStampCommand = strNewCommand;
	}

	/**
	 * スタンプ印字コマンド取得します。
	 *
	 * @return スタンプ印字コマンド。
	 */
	public byte[] getCommandStamp()
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strStampCommand.equals(""))
		{
			objByteArray.append(m_strStampCommand);
			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * 印字品位コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandQuality(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strQualityCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandQuality.");
		}

		m_strQualityCommand = strNewCommand;
	}

	/**
	 * 印字品位コマンドを取得します。
	 *
	 * @param iQuality 印字品位。
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return 印字品位コマンド。
	 */
	public byte[] getCommandQuality(int iQuality, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);

		//Looks up the value.
		if (m_strQualityCommand.equals(""))
		{
			abyCommand = createCommonQualityCommand(iQuality, iHeadType);
		}
		else if (m_strQualityCommand.equals(""))
		{
			//1st, create common command
			objByteArray.append(createCommonQualityCommand(iQuality, iHeadType));

			//+ additional parts
			if (iHeadType == 4)
			{
				if (iQuality == 1)
				{
					objByteArray.append("");
				}
				else
				{
					objByteArray.append("");
				}
			}

			abyCommand = objByteArray.getBytes();
		}
		else if (m_strQualityCommand.equals(""))
		{

			//1st, create common command
			objByteArray.append(createCommonQualityCommand(iQuality, iHeadType));

			//+ additional parts
			if (iHeadType == 4)
			{
				if (iQuality == 1)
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
	 * 共通での印字品位コマンドを作成します。
	 *
	 * @param iQuality 印字品位。
	 * @param iHeadType ヘッドタイプの値。
	 * @return 共通での印字品位コマンド。
	 */
	protected byte[] createCommonQualityCommand(int iQuality, int iHeadType)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (iQuality == 1)
		{
			//Looks up the print quality corresponding to the head type.
			switch (iHeadType)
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

			//Looks up the print quality corresponding to the head type.
			switch (iHeadType)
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
	 * コードページテーブル指定コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandCodepage(String strNewCommand)
			throws IllegalParameterException
	{
		m_objCharacterCodeCreator.setCommandCodepage(strNewCommand);
	}

	/**
	 * コードページテーブル指定コマンドを取得します。
	 *
	 * @param iCodepage キャラクタセット。
	 * @param bKanjiFont 漢字フォントを持つかのフラグ。
	 * @param bInternationalCharSet 国際文字セットが設定されているかのフラグ。
	 * @return コードページテーブル指定コマンド。
	 */
	protected byte[] getCommandCodepage(int iCodepage, boolean bKanjiFont, boolean bInternationalCharSet)
	{
		return m_objCharacterCodeCreator.getCommandCodepage(iCodepage, bKanjiFont, bInternationalCharSet);
	}

	/**
	 * 国コード設定コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandInternationalChar(String strNewCommand)
			throws IllegalParameterException
	{
		m_objCharacterCodeCreator.setCommandInternationalChar(strNewCommand);
	}

	/**
	 * 国コード設定コマンドを取得します。
	 *
	 * @param iCountryCode 国コード。
	 * @return 国コード設定コマンド。
	 */
	protected byte[] getCommandInternationalChar(int iCountryCode)
	{
		return m_objCharacterCodeCreator.getCommandInternationalChar(iCountryCode);
	}

	/**
	 * ドット列メモリ設定コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandLineHead(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strLineHeadCommand = "";

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandLineHead.");
		}

		m_strLineHeadCommand = strNewCommand;
	}

	/**
	 * フラッシュメモリに登録したビットマップ印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPrintFlashBitmap(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandPrintFlashBitmap.");
		}

		m_strPrintFlashBitmapCommand = strNewCommand;
	}

	/**
	 * フラッシュメモリに登録したビットマップ印字コマンドを取得します。
	 *
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @param iBitmapNumber フラッシュメモリから呼び出すビットマップの登録番号。
	 * @param bLetterQuality レター品質設定。この値がtrueの場合、レター品質で印字されます。
	 * @return 印字コマンド。
	 */
	public byte[] getCommandPrintFlashBitmap(int iStationIndex, int iBitmapNumber, boolean bLetterQuality)
	{
		byte[] abyCommand = new byte[0];

		if (m_strPrintFlashBitmapCommand.equals(""))
		{
			ByteArray objArray = new ByteArray();
			objArray.append(m_strPrintFlashBitmapCommand);
			objArray.append(iBitmapNumber);		//bitmap number

			//Set the mode based on head type and letter quality option:
			int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);
			byte byCommand = 0x00;

			if (iHeadType == 1)
			{
				byCommand = 0x01;
			}
			else
			{
				if (bLetterQuality)
				{
					//0 = LQ
					byCommand = 0;
				}
				else
				{
					//3 = Draft
					byCommand = 3;
				}
			}

			objArray.append(byCommand);
			abyCommand = objArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * フラッシュメモリに登録したプリント配色ビットマップ印字コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandPrintFlashBitmapColor(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandPrintFlashBitmapColor.");
		}

		m_strPrintFlashBitmapColorCommand = strNewCommand;
	}

	/**
	 * フラッシュメモリに登録したプリント配色ビットマップ印字コマンドを取得します。
	 *
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @param byUpperKey フラッシュメモリから呼び出すビットマップのキー（上位）。
	 * @param byLowerKey フラッシュメモリから呼び出すビットマップのキー（下位）。
	 * @param bLetterQuality レター品質設定。この値がtrueの場合、レター品質で印字されます。
	 * @return 印字コマンド。
	 */
	public byte[] getCommandPrintFlashBitmapColor(int iStationIndex, byte byUpperKey, byte byLowerKey,
			boolean bLetterQuality)
	{
		byte[] abyCommand = new byte[0];

		if (
				((byUpperKey < 32) || (byUpperKey > 126)) || //32=SPACE; 126 = ~
				((byLowerKey < 32) || (byLowerKey > 126))
				)
		{
			return abyCommand;
		}

		if (m_strPrintFlashBitmapColorCommand.equals(""))
		{
			ByteArray objArray = new ByteArray();
			objArray.append(m_strPrintFlashBitmapColorCommand);
			objArray.append((byte)0x00);
			objArray.append("");
			objArray.append(byUpperKey);	 						//upper key
			objArray.append(byLowerKey);	 						//lower key

			//density based on the head type and letter quality option:
			int iHeadType = m_objDeviceCapabilityStruct.getHeadType(iStationIndex);
			if (iHeadType == 1)
			{
				objArray.append((byte)0x02);
				objArray.append((byte)0x01);
			}
			else
			{
				if (bLetterQuality)
				{
					objArray.append((byte)0x01);
					objArray.append((byte)0x01);
				}
				else
				{
					objArray.append((byte)0x02);
					objArray.append((byte)0x02);
				}
			}

			abyCommand = objArray.getBytes();
		}

		return abyCommand;
	}


	/**
	 * スリップクランプまでの時間コマンドを設定します。
	 *
	 * @param strNewCommand 設定するコマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipClampTime(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		if (
				!strNewCommand.equals("") &&
				!strNewCommand.equals(""))
		{
			throw new IllegalParameterException(
					-1, "Illegal value was set in setCommandSlipClampTime.");
		}

		m_strSlipClampTimeCommand = strNewCommand;
	}

	/**
	 * スリップクランプまでの時間コマンドを取得します。
	 *
	 * @param iClampTime スリップクランプまでの時間。
	 * @return スリップクランプまでの時間コマンド。
	 */
	public byte[] getCommandSlipClampTime(int iClampTime)
	{
		ByteArray objArray = new ByteArray();

		if (m_strSlipClampTimeCommand.equals(""))
		{
			objArray.append(m_strSlipClampTimeCommand);
			objArray.append((byte)0x00);

			int iTempClampTime = 0;

			if ((iClampTime > 0) &&
					(iClampTime <= 6400))
			{
				//Converts to units of 100 (0 to 64).
				iTempClampTime = iClampTime / 100;
			}
			else if (iClampTime > 6400)
			{
				iTempClampTime = 64;
			}

			objArray.append((byte)iTempClampTime);
		}

		return objArray.getBytes();
	}

	/**
	 * ドット列メモリ設定コマンドを取得します。
	 *
	 * @param iType 設定するドット列メモリの種類。
	 * @param iStationIndex 用紙毎の状態を指す値。
	 * @return ドット列メモリ設定コマンド。
	 */
	public byte[] getCommandLineHead(int iType, int iStationIndex)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		//Looks up the value.
		if (m_strLineHeadCommand.equals(""))
		{
			if (iType == 0)
			{
				byCommand = 0x00;
			}
			else
			{
				byCommand = 0x01;
			}
			objByteArray.append(m_strLineHeadCommand);
			objByteArray.append(byCommand);
			abyCommand = objByteArray.getBytes();
		}
		else if (m_strLineHeadCommand.equals(""))
		{
			if (m_objDeviceCapabilityStruct.getHeadType(iStationIndex) == 3)
			{
				objByteArray.append("");
			}
			else
			{
				if (iType == 0)
				{
					return abyCommand;
				}

				objByteArray.append(m_strLineHeadCommand);
			}

			abyCommand = objByteArray.getBytes();
		}

		return abyCommand;
	}

	/**
	 * ESCシーケンスを再設定するコマンド群を取得します。
	 *
	 * @param objPrinterSetting 現在のプリンタ設定を示します。
	 * @param bAppendAlignment アラインメント設定コマンドを追加したか否か。
	 * @param bAppendLeftMargin 左マージン設定コマンドを追加したか否か。
	 * @return リセットコマンド。
	 */
	protected byte[] resetESCSequence(BasePrinterSetting objPrinterSetting, boolean bAppendAlignment, boolean bAppendLeftMargin)
	{
		ByteArray objArray = new ByteArray();
		int iStationIndex = objPrinterSetting.getStation();
		int iFontIndex = objPrinterSetting.getFontIndex();

		//Bold off
		objArray.append(getCommandBold(iFontIndex, false, 0, 1, 1, iStationIndex));

		//Underline off
		objArray.append(getCommandUnderline(iFontIndex, false, 0, 1, 1, iStationIndex));

		//Normal character size
		objArray.append(getCommandFontSize(iFontIndex, false, 0, 1, 1, iStationIndex));

		//Color
		objArray.append(getCommandColor(1, iStationIndex));

		//Reverse video off
		objArray.append(getCommandReverseVideo(false, iStationIndex));

		//Left alignment, if alignment was not added
		if (!bAppendAlignment)
		{
			objArray.append(getCommandAlignment(-1, iStationIndex));
		}

		//Left margin 0, if left margin was not added
		if (!bAppendLeftMargin)
		{
			objArray.append(getCommandLeftMargin(0, iStationIndex));
		}

		return objArray.getBytes();
	}

	/**
	 * 音色設定コマンドを設定します。
	 *
	 * @param strNewCommand ブザー音色設定コマンド。
	 */
	public void setSoundMelodyCommand(String strNewCommand)
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSoundMelodyCommand = "";

		if (
				strNewCommand.equals("") ||
						strNewCommand.equals(""))
		{
			m_strSoundMelodyCommand = strNewCommand;
		}
	}

	/**
	 * 音色設定コマンドを取得します。
	 *
	 * @param iMelodyPattern 音色設定パターン。
	 * @param iCounter 音色演奏回数。
	 * @param iInterval 音色演奏間隔。
	 * @return 音色設定コマンド。
	 */
	public byte[] getSoundMelodyCommand(int iMelodyPattern, int iCounter, int iInterval)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();

		if (m_strSoundMelodyCommand.equals(""))
		{
			objByteArray.append(m_strSoundMelodyCommand);
			objByteArray.append((byte)iMelodyPattern);
			objByteArray.append((byte)iCounter);
		}

		abyCommand = objByteArray.getBytes();

		return abyCommand;
	}

	/**
	 * スリップ紙種設定コマンドを設定します。
	 *
	 * @param strNewCommand スリップ紙種設定コマンド。
	 * @throws IllegalParameterException 不正な値が引数に設定された場合にスローされます。
	 */
	public void setCommandSlipPaperType(String strNewCommand)
			throws IllegalParameterException
	{
		// Check null arguments.
		if (strNewCommand == null)
		{
			strNewCommand = "";
		}

		// Clear old value.
		m_strSlipPaperTypeCommand = "";

		if (
				strNewCommand.equals("") ||
				strNewCommand.equals(""))
		{
			m_strSlipPaperTypeCommand = strNewCommand;
		}

	}

	/**
	 * スリップ紙種設定コマンドを取得します。
	 *
	 * @param iPaperType スリップ紙種。
	 * @return スリップ紙種設定コマンド。
	 */
	public byte[] getCommandSlipPaperType(int iPaperType)
	{
		byte[] abyCommand = new byte[0];
		ByteArray objByteArray = new ByteArray();
		byte byCommand = 0x00;

		if (m_strSlipPaperTypeCommand.equals(""))
		{
			//Looks up the value.
			switch (iPaperType)
			{
				case 1:
					byCommand = 0x01;
					break;

				case 2:
					byCommand = 0x00;
					break;

				//unknowns or future types are ignored.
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
