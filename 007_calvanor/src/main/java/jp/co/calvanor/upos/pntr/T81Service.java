/*
 * Adapts the inherited T88IV printer service to a TM-T81 device by replacing the values it uses:
 * description strings, a fixed code page 437 character set, no buzzer, receipt-station
 * capabilities with two fonts, a command table, and four lines to paper cut. Overrides that build
 * on the parent (initializeServiceSetting, initializeReceiptProperties) call super first and then
 * change single values, so the TM-T81 values win. initializeRecUsingCommand does not call super
 * and fills station index 0 itself, then hands the capability object to that station's command
 * setter.
 */
package jp.co.calvanor.upos.pntr;

import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * TM-T81用サービス制御クラス。
 */
public class T81Service extends T88IVService {
	/**
	 * <p>クラス構築処理を行います。
	 */
	public T81Service() {
		// The parent constructor runs first, so the description fields and start value set below
		// are not overwritten by it.
		super();

		m_strDeviceServiceDescription = "TM-T81 Printer JavaPOS Service Driver, Copyright(c) Seiko Epson Corporation 2007";
		m_strPhysicalDeviceDescription = "EPSON TM-T81 Printer";
		m_iDevelopmentStart = 2007;
	}

	/**
	 *	<p>印字デバイス別の文字セットプロパティを設定します。<br>
	 *  <p>TM-T81用に以下の通り設定します。<br>
	 * 		<p>CharacterSet = 437(コードページ)<br>
	 *      <p>CapCharacterSet = 998(ASCII)<br>
	 * @param iKanjiType 漢字タイプ(未使用)
	 */
	@Override
	protected void setCharacterSetProperties(int iKanjiType) {
		// iKanjiType is ignored: the code page is always 437, whatever kanji type the caller
		// passes.
		int iCurrentCodePage = 437;				// 現在のコードページ

		// The cast requires m_objProperties to be a PrinterCommonProperties; any other type throws
		// ClassCastException here.
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// CharacterSetList(空の配列をセット)
		objProperties.setCharacterSetList(new int[]{});
		// CharacterSet(コードページ)
		objProperties.setCharacterSet(437);
		// CapCharacterSet
		objProperties.setCapCharacterSet(998);

		// 現在のサービスクラスにも設定
		m_objPrinterSetting.setCharacterSet(iCurrentCodePage);
		// When the flag is set, the international character already held in m_objPrinterSetting is
		// kept. Otherwise it is derived from code page 437 through getInternalCharConst.
		if(!m_bXmlUsedInterCharacterSet){
			int iCharSet = getInternalCharConst(iCurrentCodePage);
			// 国際文字のセット
			m_objPrinterSetting.setInternationalCharacter(iCharSet);
		}
	}

	/**
	 * <p>印字デバイス別のサービス内設定値を初期化します。
	 * @throws JposException サービス内設定値の初期化に失敗した場合
	 */
	@Override
	protected void initializeServiceSetting() throws JposException {
		// The parent's settings are applied first, then only the buzzer flag is cleared, so the
		// rest of the parent setup stays in force.
		super.initializeServiceSetting();

		// ブザー未サポート
		m_bSupportBuzzer = false;
	}

	
	/**
	 * <p>印字デバイスの各種コマンドを設定します。
	 * @throws JposException デバイスコマンドの設定に失敗した場合
	 */
	@Override
	protected void initializeRecUsingCommand() throws JposException {
		// 初期化対象ステーション
		int iStationIdx = 0;

		// デフォルトの文字高さ。24dot
		m_objCapStruct.setDefaultCharHeight(24, iStationIdx);
		// デフォルトの文字幅。12dot
		m_objCapStruct.setDefaultCharWidth(12, iStationIdx);
		// 位置揃え機能のサポート
		m_objCapStruct.setCapAlignment(true, iStationIdx);
		// ベースラインからの印字開始位置。21dot
		m_objCapStruct.setBaseLineDots(21, iStationIdx);
		// 左マージンのサポート。
		m_objCapStruct.setCapLeftMargin(true,iStationIdx);
		// 文字色反転機能をサポート
		m_objCapStruct.setCapReverseVideo(true, iStationIdx);
		// シェーディング機能をサポートしない
		m_objCapStruct.setCapShading(false, iStationIdx);
		// カッタータイプ
		m_objCapStruct.setCutterType(0x20, iStationIdx);
		// カッターからヘッドまでの距離。109dot
		m_objCapStruct.setDistanceHeadToCutter(0x6D, iStationIdx);
		// スタンプ（ジャーナル印字ヘッド）からのカットポジション。なし
		m_objCapStruct.setDistanceStampToCutter(0x0, iStationIdx);
		// ヘッドタイプ
		m_objCapStruct.setHeadType((2+1), iStationIdx);
		// 最大行間。255
		m_objCapStruct.setLineSpacingMax(0xFF, iStationIdx);
		// 最小行間
		m_objCapStruct.setLineSpacingMin(0x01, iStationIdx);
		// 最大文字高さ。８段階
		m_objCapStruct.setMaxTimesFontHeight(8, iStationIdx);
		// 最大文字幅。８段階
		m_objCapStruct.setMaxTimesFontWidth(8, iStationIdx);
		// X方向DPI。180
		m_objCapStruct.setPrintDpiX(180, iStationIdx);
		// Y方向DPI。180
		m_objCapStruct.setPrintDpiY(180, iStationIdx);
		// 逆方向紙送りはサポートせず
		m_objCapStruct.setReverseFeedMax(0x00, iStationIdx);
		//基本はレシート
		m_objCapStruct.setStationPresent(true, iStationIdx);
		// 最大アンダーライン幅。２
		m_objCapStruct.setUnderLineThicknessMax(0x2,iStationIdx);

		//最大ページ長
		int iMaxPageHeight = 1662;
		// Page height is a fixed value for station 0. If it is counted in the same dots as the 180
		// DPI set above, 1662 dots is about 9.2 inches.
		m_objCapStruct.setMaxPageHeight(iMaxPageHeight, iStationIdx);

		// フォント情報を設定する。
		// フォント「A」を設定
		CharacterInformationStruct objCharInfo = new CharacterInformationStruct();
		// Font A's 12 x 24 size matches the default char width and height set above, so the
		// defaults describe font A.
		objCharInfo.setFontType(0);
		objCharInfo.setWidth(12);
		objCharInfo.setHeight(24);
		objCharInfo.setUnit(0);
		// フォント「B」を設定
		CharacterInformationStruct objCharInfo2 = (CharacterInformationStruct)objCharInfo.clone();
		objCharInfo2.setFontType(1);
		objCharInfo2.setWidth(9);
		objCharInfo2.setHeight(17);
		objCharInfo2.setUnit(0);

		// The slot index passed here equals each struct's font type, 0 for A and 1 for B.
		m_objCapStruct.setFontInfo(objCharInfo, 0, iStationIdx);
		m_objCapStruct.setFontInfo(objCharInfo2, 1, iStationIdx);

		// コマンドの再定義。
		m_aobjCommandSetter[iStationIdx].setDeviceCapability(m_objCapStruct);
		try {
			// Every command on station 0 is replaced with an empty string, except page print,
			// which gets a form feed.
			m_aobjCommandSetter[iStationIdx].setCommandAlignment("");
			m_aobjCommandSetter[iStationIdx].setCommandBold("");
			m_aobjCommandSetter[iStationIdx].setCommandClearData("");
			m_aobjCommandSetter[iStationIdx].setCommandClearError("");
			m_aobjCommandSetter[iStationIdx].setCommandCodepage("");
			m_aobjCommandSetter[iStationIdx].setCommandCutter("");
			m_aobjCommandSetter[iStationIdx].setCommandFont("");
			m_aobjCommandSetter[iStationIdx].setCommandFontSize("");
			m_aobjCommandSetter[iStationIdx].setCommandFontType("");
			m_aobjCommandSetter[iStationIdx].setCommandGetMaintenance("");
			m_aobjCommandSetter[iStationIdx].setCommandGetStatusRealTime("");
			m_aobjCommandSetter[iStationIdx].setCommandInternationalChar("");
			m_aobjCommandSetter[iStationIdx].setCommandLeftMargin("");
			m_aobjCommandSetter[iStationIdx].setCommandLineHead("");
			m_aobjCommandSetter[iStationIdx].setCommandPageBegin("");
			m_aobjCommandSetter[iStationIdx].setCommandPageCancel("");
			// Page print is the only command here given a non-empty sequence.
			m_aobjCommandSetter[iStationIdx].setCommandPagePrint("\f");	//FF(0x0c)
			m_aobjCommandSetter[iStationIdx].setCommandPanelSwitch("");
			m_aobjCommandSetter[iStationIdx].setCommandPosition(0, "");
			m_aobjCommandSetter[iStationIdx].setCommandPosition(1, "");
			m_aobjCommandSetter[iStationIdx].setCommandPrintFlashBitmap("");
			m_aobjCommandSetter[iStationIdx].setCommandPrintLF("");
			m_aobjCommandSetter[iStationIdx].setCommandQuality("");
			m_aobjCommandSetter[iStationIdx].setCommandResetMaintenance("");
			m_aobjCommandSetter[iStationIdx].setCommandReverseVideo("");
			m_aobjCommandSetter[iStationIdx].setCommandSelectPrinter("");
			m_aobjCommandSetter[iStationIdx].setCommandSetLF("");
			m_aobjCommandSetter[iStationIdx].setCommandUnderline("");
			m_aobjCommandSetter[iStationIdx].setCommandUnitFeed("");
			m_aobjCommandSetter[iStationIdx].setCommandUpsideDown("");
			// ページモード関連コマンド
			m_aobjCommandSetter[iStationIdx].setCommandPageModeBegin(0 ,"");
			m_aobjCommandSetter[iStationIdx].setCommandPageModeClear("");
			m_aobjCommandSetter[iStationIdx].setCommandPageModePrintDirection("");
			m_aobjCommandSetter[iStationIdx].setCommandPageModePrintArea("");
		} catch(IllegalParameterException e) {
			// A rejected command string becomes a JposException with error code -1 and the
			// original exception as cause, so callers only see the declared exception type.
			throw new JposException(-1,0,e.getMessage(),e);
		}
	}

	/**
	 * <p>Receiptプロパティを初期化します。<br>
	 */
	@Override
	protected void initializeReceiptProperties() {

		// The parent initializes all receipt properties first; only the lines-to-cut value is then
		// changed.
		super.initializeReceiptProperties();

		// After super, RecLinesToPaperCut is set to 4, replacing any value the parent set.
		PrinterCommonProperties objProp = (PrinterCommonProperties)m_objProperties;

		// カットまでの行数
		objProp.setRecLinesToPaperCut(4);
	}
}
