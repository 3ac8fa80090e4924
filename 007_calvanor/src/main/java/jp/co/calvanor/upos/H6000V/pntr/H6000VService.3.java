package jp.co.calvanor.upos.H6000V.pntr;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToServiceEJ;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;

import jpos.JposException;

/**
 * H6000Vスペック用サービスクラス。
 */
public class H6000VService extends CommonPrinterService implements UPOSPOSPrinterConst, BaseAccessToServiceEJ
{

	//------------------------------------------------------------
	// プロテクト メソッド（Protected Method）
	//------------------------------------------------------------

	/** 漢字のタイプによる文字セット関連プロパティ設定
	 *
	 * @param iKanjiType 2byte文字系設定値
	 */
	protected void setCharacterSetPropertiesByExtentionFont(int iKanjiType)
	{
		int iCharacterSet = 997;

		PrinterCommonProperties objProperties
			= (PrinterCommonProperties) m_objProperties;

		// 漢字タイプによる、プロパティ初期化
		switch (iKanjiType) {
		case 1:
			iCharacterSet = 997;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 2:
			// 日本語固定
			iCharacterSet = 932;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 4:
			// 繁体字固定
			iCharacterSet = 950;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		case 8:
		case 16:
			// 簡体字固定
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[]{});
			objProperties.setCharacterSet(997);
			objProperties.setCapCharacterSet(997);
			m_objCapStruct.setKanjiCodePage(iCharacterSet);
			break;
		default:
			break;
		}

		// 拡張フォントをサポートする場合
		int[] iaPrintableCharList = objProperties.getCharacterSetList();
		if (m_objExFontHelper.isExtendCodepageAvailable()
		 || m_objExFontHelper.isFlexibleFontAvailableExtended(0)
		 || m_objExFontHelper.isFlexibleFontAvailableReplaced(0))
		{
			// 拡張フォントをサポートする場合は拡張フォントクラス内に文字セット情報がある
			m_objExFontHelper.setCharacterSetList(iaPrintableCharList);
			iaPrintableCharList = m_objExFontHelper.getPrintableCharacterSet();
			objProperties.setCharacterSetList(iaPrintableCharList);
		}

		if (m_iXmlDefaultCodePage != -1) {
			// 既定のコードページが印字可能な文字セットに含まれていれば採用する
			for (int i = 0; i < iaPrintableCharList.length; i++) {
				if (iaPrintableCharList[i] == m_iXmlDefaultCodePage) {
					objProperties.setCharacterSet(m_iXmlDefaultCodePage);
					break;
				}
			}
		}
	}

	/**
	 * コマンドクラスのインスタンスを生成します。
	 */
	@Override
	protected void createCommandInstance() throws JposException
	{
		if
		(
			(m_astrXmlCmdSetClass[0] == null)
			&& (m_astrXmlCmdSetClass[1] == null)
		)
		{
			throw new JposException(104, "");
		}

		if
		(
			(m_astrXmlCmdSetClass[0].length() == 0)
			&& (m_astrXmlCmdSetClass[1].length() == 0)
		)
		{
			throw new JposException(104, "");
		}

		try
		{
			// インスタンス生成
			m_aobjCommandSetter[0] = (BaseCommandSetter )Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
			m_aobjCommandSetter[1] = (BaseCommandSetter )Class.forName(m_astrXmlCmdSetClass[1]).newInstance();
		}
		catch (Exception e)
		{
			// 該当クラスなし
			throw new JposException(104, "");
		}

		// デバイス機能情報(構造体)を生成
		m_objCapStruct = new DeviceCapabilityStruct();

		// 2byte文字の扱いを設定
		if ( m_iXmlTwoByteCharacter == 4 ) {
			m_objCapStruct.setTwoByteCharacter(16);
		} else {
			m_objCapStruct.setTwoByteCharacter(8);
		}
	}

	/**
	 * 各ステーションの機能情報とコマンドを設定します。
	 */
	@Override
	protected void initializeUsingCommand() throws JposException
	{
		int[] aiOutofTargetCodePages = m_objExFontHelper.getFlexibleOnlyCodepage(0);
		int[] aiOutofTargetCodePagesCommand;

		if(aiOutofTargetCodePages != null)
		{
			aiOutofTargetCodePagesCommand = new int[aiOutofTargetCodePages.length + 2];
			for (int i=0; i<aiOutofTargetCodePages.length; i++)
				aiOutofTargetCodePagesCommand[i] = aiOutofTargetCodePages[i];
		}
		else
		{
			aiOutofTargetCodePagesCommand = new int[2];
		}

		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length-2] =  255;
		aiOutofTargetCodePagesCommand[aiOutofTargetCodePagesCommand.length-1] =  254;

		if (!UnicodeByteArray.EnabledModule(getDeviceInfoFileName(), m_objExFontHelper.getExtendedBlankSet(), aiOutofTargetCodePagesCommand))
		{
			throw new JposException(111, 0, "");
		}

		// レシート機能情報初期化
		initializeRecUsingCommand();
		// スリップ機能情報初期化
		initializeSlipUsingCommand();
		// 逆さ型スリップ機能情報初期化
		initializeSlipReverseUsingCommand();
	}

	/**
	 * レシートの機能情報とコマンドを設定します。
	 * @throws JposException
	 */
	protected void initializeRecUsingCommand() throws JposException
	{
		int iStationIndex = 0;

		// レシートの機能情報を設定
		m_objCapStruct.setDefaultCharHeight(24, iStationIndex);

		m_objCapStruct.setDefaultCharWidth(12, iStationIndex);

		m_objCapStruct.setCapAlignment(true, iStationIndex);

		m_objCapStruct.setBaseLineDots(21, iStationIndex);

		m_objCapStruct.setCapLeftMargin(true, iStationIndex);

		m_objCapStruct.setCapReverseVideo(true, iStationIndex);

		m_objCapStruct.setCapShading(false, iStationIndex);

		m_objCapStruct.setCutterType(0x20, iStationIndex);

		m_objCapStruct.setDistanceHeadToCutter(109, iStationIndex);

		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);

		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);

		m_objCapStruct.setHeadType(0x03, iStationIndex);

		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

		m_objCapStruct.setLineSpacingMax(255, iStationIndex);

		m_objCapStruct.setLineSpacingMin(1, iStationIndex);

		m_objCapStruct.setMaxTimesFontHeight(8, iStationIndex);

		m_objCapStruct.setMaxTimesFontWidth(8, iStationIndex);

		m_objCapStruct.setPrintDpiX(180, iStationIndex);

		m_objCapStruct.setPrintDpiY(180, iStationIndex);

		m_objCapStruct.setReverseFeedMax(0, iStationIndex);

		m_objCapStruct.setStationPresent(true, iStationIndex);

		m_objCapStruct.setUnderLineThicknessMax(2, iStationIndex);

		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		//1文字文字種毎の情報作成(FontA=12×24) 1byte
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(12);
		objFontA.setHeight(24);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(24);
		objFontA.setKanjiHeight(24);
		objFontA.setKanjiUnit(0);
		//1文字文字種毎の情報設定(FontB=9×17) 1byte
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(17);
		objFontB.setUnit(0);
		//1文字文字種毎の情報設定(FontC=10×20) 1byte
		CharacterInformationStruct objFontC = new CharacterInformationStruct();
		objFontC.setFontType(2);
		objFontC.setWidth(10);
		objFontC.setHeight(20);
		objFontC.setUnit(0);
		objFontC.setKanjiWidth(24);
		objFontC.setKanjiHeight(24);
		objFontC.setKanjiUnit(0);
		//文字種設定
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		m_objCapStruct.setFontInfo(objFontC, 2, iStationIndex);

		if ( m_objExFontHelper != null && m_objExFontHelper.isFlexibleFontAvailableReplaced(iStationIndex) )
		{
			m_objCapStruct = m_objExFontHelper.updateCapabilityStruct(m_objCapStruct);
		}

		// 設定処理にて使用する変数に保存
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// コマンドをセットする
		try
		{
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandCutter("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
		}
		catch (IllegalParameterException iplex)
		{
			throw new JposException(-1, 0, iplex.getMessage(), iplex);
		}

		// 2色印字が有効な場合、再設定
		if (m_bXmlTwoColor)
		{
			m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		}

		// デバイス固有の情報を上書き
		m_objCapStruct.setMaxPageHeight(1662, iStationIndex);

		int iKanjiType = 1;
		switch (m_iXmlTwoByteCharacter) {
		case 1:
			iKanjiType = 2;
			break;
		case 2:
			iKanjiType = 8;
			break;
		case 3:
			iKanjiType = 4;
			break;
		case 4:
			iKanjiType = 16;
			break;
		default:
			iKanjiType = 1;
			break;
		}

		// 2byte文字系切り替え対応
		if ( m_objExFontHelper != null ) {
			setCharacterSetPropertiesByExtentionFont(iKanjiType);
		}
	}

	/**
	 * スリップの機能情報とコマンドを設定します。
	 * @throws JposException
	 */
	protected void initializeSlipUsingCommand() throws JposException
	{
		int iStationIndex = 1;

		// スリップの機能情報を設定
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);

		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);

		m_objCapStruct.setCapAlignment(true, iStationIndex);

		m_objCapStruct.setBaseLineDots(9, iStationIndex);

		m_objCapStruct.setCapLeftMargin(true, iStationIndex);

		m_objCapStruct.setCapReverseVideo(false, iStationIndex);

		m_objCapStruct.setCapShading(false, iStationIndex);

		m_objCapStruct.setCutterType(0, iStationIndex);

		m_objCapStruct.setDistanceHeadToCutter(0, iStationIndex);

		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);

		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);

		m_objCapStruct.setHeadType(1, iStationIndex);

		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);

		m_objCapStruct.setLineSpacingMax(255, iStationIndex);

		m_objCapStruct.setLineSpacingMin(0, iStationIndex);

		m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);

		m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);

		m_objCapStruct.setPrintDpiX(80, iStationIndex);

		m_objCapStruct.setPrintDpiY(72, iStationIndex);

		m_objCapStruct.setReverseFeedMax(255, iStationIndex);

		m_objCapStruct.setStationPresent(true, iStationIndex);

		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);

		m_objCapStruct.setMaxPageHeight(704, iStationIndex);

		m_objCapStruct.setStrikeThrough(iStationIndex, true);

		//1文字文字種毎の情報作成(FontA=6×9)
		CharacterInformationStruct objFontA = new CharacterInformationStruct();
		objFontA.setFontType(0);
		objFontA.setWidth(6);
		objFontA.setHeight(9);
		objFontA.setUnit(0);
		objFontA.setKanjiWidth(18);
		objFontA.setKanjiHeight(9);
		objFontA.setKanjiUnit(1);

		//1文字文字種毎の情報作成(FontB=9×9)
		CharacterInformationStruct objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(9);
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		//文字種設定
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);

		// 設定処理にて使用する変数に保存
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);

		// コマンドをセットする
		try
		{
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("");
			m_aobjCommandSetter[iStationIndex].setCommandBold("");
			m_aobjCommandSetter[iStationIndex].setCommandClearData("");
			m_aobjCommandSetter[iStationIndex].setCommandClearError("");
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("");
			m_aobjCommandSetter[iStationIndex].setCommandColor("");
			m_aobjCommandSetter[iStationIndex].setCommandFont("");
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("");
			m_aobjCommandSetter[iStationIndex].setCommandFontType("");
			m_aobjCommandSetter[iStationIndex].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("");
			m_aobjCommandSetter[iStationIndex].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIndex].setCommandPageCancel("");
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIndex].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIndex].setCommandQuality("");
			m_aobjCommandSetter[iStationIndex].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrintSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSelectSettingSheet("");
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipCancelInsertion("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipEndInsertion("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRelease("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemain("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipRemove("\f");
			m_aobjCommandSetter[iStationIndex].setCommandSlipSide("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipTOF("");
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUnitReverseFeed("");
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipReverseEject("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipClampTime("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(0,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeBegin(1,"");
			m_aobjCommandSetter[iStationIndex].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIndex].setCommandPageModePrintArea("");
			m_aobjCommandSetter[iStationIndex].setCommandPrintFlashBitmapColor("");
			m_aobjCommandSetter[iStationIndex].setCommandSlipPaperType("");
		}
		catch (IllegalParameterException iplex)
		{
			throw new JposException(-1, 0, iplex.getMessage(), iplex);
		}
	}
}
