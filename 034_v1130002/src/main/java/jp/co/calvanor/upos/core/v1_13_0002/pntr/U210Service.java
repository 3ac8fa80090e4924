package jp.co.calvanor.upos.core.v1_13_0002.pntr;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.ImageCommandInfo;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

public abstract class U210Service extends CommonPrinterService implements
		UPOSPOSPrinterConst {
	/** ニアエンド検知をするかしないかを保持*/
	protected int m_iXmlRecNearEndSensor = 0;		// RecNearEndSensor( 領収書ニアエンド )

	/**
	 * コンストラクタです
	 */
    public U210Service() {
    	m_objProperties = new PrinterCommonProperties();
		m_objPrinterSetting = new CommonPrinterSetting(0);
		m_aobjStationSetting[0] = new CommonStationSetting();
    }

	/**
	 * サービスの設定を初期化します。
	 */
	// ----------------------------------------------------------------------------
	// initializeServiceSetting() : 初期設定
	/** サービスの設定を初期化します。
	 * 
	 * @throws JposException 初期化失敗時
	 */
	protected void initializeServiceSetting() throws JposException {
		// 親クラス側の処理呼び出し
		super.initializeServiceSetting();
		try {
			// XMLファイルから登録・設定情報取得（センサーの登録）
			// （ニアエンド）
			m_iXmlRecNearEndSensor = m_objEntry.getIntValue("RecNearEndSensor");
		} catch (Exception e) {
		}

		return;
	}

	/**
	 * サービスの各プロパティ値を初期化します。
	 */
	// ----------------------------------------------------------------------------
	// initializeCommonProperties() : プロパティ値初期化
	/** サービスの各プロパティ値を初期化します。
	 */
	protected void initializeCommonProperties() {
		PrinterCommonProperties prop = (PrinterCommonProperties)m_objProperties;
		m_objProperties.setCapPowerReporting(1);
		m_objProperties.setCapStatisticsReporting(true);
		m_objProperties.setCapUpdateStatistics(true);
		
		// ---------------------------------------------------------------------
		// プロパティの上書き
		switch ( m_iXmlPortType ) {
			case 1:
				m_objProperties.setCapPowerReporting(0);
				break;
			case 2:
			case 3:
			case 5:
				m_objProperties.setCapPowerReporting(2);
				break;
		}
		
		prop.setCapCharacterSet(998);							// ASCII
		prop.setCapConcurrentJrnRec(false);
		prop.setCapConcurrentJrnSlp(false);
		prop.setCapConcurrentRecSlp(false);						// ステーション同時印刷
		prop.setCapCoverSensor(false);							// カバーセンサー
		prop.setCapMapCharacterSet(false);						// キャラクタセットマッピングの設定(unsupported)
		prop.setCapTransaction(true);

		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		prop.setAsyncMode(false);
		prop.setCartridgeNotify(PTR_CN_DISABLED);								// カートリッジ状態変化による通知
		prop.setCharacterSet(437);
		prop.setCharacterSetList(new int[] {254, 255, 437, 850, 858, 860, 863, 865});	// キャラクタリスト
		prop.setCoverOpen(false);								// カバー状態
		prop.setErrorLevel(1);
		prop.setErrorStation(0);
		prop.setErrorString("");								// プリンタからの情報不可の場合は空文字列
		prop.setFlagWhenIdle(false);							// 非IDLE時にフラグ状態監視
		prop.setFontTypefaceList(new String[] {""});
		prop.setMapCharacterSet(false);
		prop.setMapMode(PTR_MM_DOTS);
		prop.setRotateSpecial(PTR_RP_NORMAL);								// 常にJPOS_RP_NORMAL
		prop.setPageModeStation(0);
		
		int iUseCharacterSet = 1;
		switch ( m_iXmlTwoByteCharacter ) {
		case 0:
			iUseCharacterSet = 1;
			break;
		case 1:
			iUseCharacterSet = 2;
			break;
		case 2:
			iUseCharacterSet = 8;
			break;
		case 3:
			iUseCharacterSet = 4;
			break;
		case 4:
			iUseCharacterSet = 16;
			break;
		default:
			iUseCharacterSet = 1;
			break;
		}
		
		setCharacterSetProperties(iUseCharacterSet);
	}

	/**
	 * ジャーナルのプロパティ値を初期化します。
	 */
	// ----------------------------------------------------------------------------
	// initializeJournalProperties() : プロパティ値初期化
	/** ジャーナルのプロパティ値を初期化します。
	 */
	protected void initializeJournalProperties() {
	}

	/**
	 * レシートのプロパティ値を初期化します。
	 * 
	 * @see jp.co.calvanor.upos.core.v1_13_0002.pntr.prop.PrinterCommonProperties
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties prop = (PrinterCommonProperties)m_objProperties;
		int iStation = 0;
		prop.setCapStn2Color(false, iStation);						// 2色印刷
		prop.setCapStnBarCode(false, iStation);						// バーコード印字
		prop.setCapStnBitmap(true, iStation);						// ビットマップ印字
		prop.setCapStnBold(true, iStation);							// 強調印字
		prop.setCapStnCartridgeSensor(0, iStation);					// カートリッジセンサー
		prop.setCapStnColor(PTR_COLOR_PRIMARY, iStation);							// 単色印刷
		prop.setCapStnDhigh(true, iStation);						// 縦倍印刷
		prop.setCapStnDwide(true, iStation);						// 横倍印刷
		prop.setCapStnDwideDhigh(true, iStation);					// 縦横倍印刷
		prop.setCapStnEmptySensor(true, iStation);					// 用紙エンプティ検知
		prop.setCapStnItalic(false, iStation);						// イタリック印刷
		prop.setCapStnLeft90(false, iStation);						// 左90度回転印刷
		prop.setCapRecMarkFeed(0);									// 次ラベル印刷位置までの紙送り
		prop.setCapStnNearEndSensor(false, iStation);				// ニアエンドセンサー
		prop.setCapRecPapercut(true);								// 用紙カット
		prop.setCapStnPresent(true, iStation);						// ステーションプレゼント
		prop.setCapStnRight90(false, iStation);						// 右90度回転印刷
		prop.setCapStnRotate180(true, iStation);					// 180度回転印刷
		prop.setCapRecStamp(false);									// スタンプ機能(unsupported)
		prop.setCapStnUnderline(true, iStation);					// 下線印刷
		prop.setCapStnPageMode(false, iStation);					// RECEIPT Printer Page Mode
		if (1 == m_iXmlRecNearEndSensor) {
			prop.setCapStnNearEndSensor(true, iStation);
		}
		// ２色印刷
		if (m_bXmlTwoColor) {
			prop.setCapStn2Color(true, iStation);
			prop.setCapStnColor(3, iStation);
		} else {
			prop.setCapStn2Color(false, iStation);
			prop.setCapStnColor(PTR_COLOR_PRIMARY, iStation);
		}
		prop.setStnBarCodeRotationList(new int[0], iStation);
		prop.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_ROTATE180} , iStation);
		prop.setStnCartridgeState(PTR_CART_UNKNOWN, iStation);
		prop.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStation);
		prop.setStnEmpty(false, iStation);
		prop.setStnLetterQuality(false, iStation);
		prop.setStnLineChars(33, iStation);
		prop.setStnLineCharsList("33,40", iStation);
		prop.setStnLineHeight(9, iStation);
		prop.setStnLineSpacing(12, iStation);
		prop.setStnLineWidth(200, iStation);
		prop.setStnNearEnd(false, iStation);
		prop.setStnSidewaysMaxChars(0, iStation);
		prop.setStnSidewaysMaxLines(0, iStation);
		
		// Page Mode
		prop.setPageModeArea(new Dimension(0, 0), iStation);
		prop.setPageModeDescriptor(0, iStation);
		prop.setPageModePrintDirection(0, iStation);
		prop.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStation);
		prop.setPageModeHorizontalPosition(0, iStation);
		prop.setPageModeVerticalPosition(0, iStation);
		
		prop.setRecLinesToPaperCut(8);

		m_aobjStationSetting[iStation].setFontIndex(0);
		m_aobjStationSetting[iStation].setAlignment(-1);
		m_aobjStationSetting[iStation].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStation].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStation].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStation].setCurrentCharHeight(9);
		m_aobjStationSetting[iStation].setCurrentCharWidth(6);
		m_aobjStationSetting[iStation].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStation].setLeftMargin(0);
		m_aobjStationSetting[iStation].setLetterQuality(0);
		m_aobjStationSetting[iStation].setLineHeight(9);
		m_aobjStationSetting[iStation].setLineSpacing(24);
		m_aobjStationSetting[iStation].setRotationMode(PTR_RP_NORMAL);	// 印字モードも初期化
		setPrinterSetting(iStation);
	}

	/**
	 * スリップのプロパティ値を初期化します。
	 */
	// ----------------------------------------------------------------------------
	// initializeSlipProperties() : プロパティ値初期化
	/** スリップのプロパティ値を初期化します。
	 */
	protected void initializeSlipProperties() {
	}
	
	/**
	 * プロパティ値を更新します。
	 */
	// ----------------------------------------------------------------------------
	// updateProperties() : プロパティ値更新
	/** プロパティ値を更新します。
	 */
	protected void updateProperties() {
		PrinterCommonProperties prop = (PrinterCommonProperties)m_objProperties;
		int iStation = 0;
		// キャラクタセットの初期設定を行う。
		setCharacterSetProperties((Integer)m_objPrinterInit.getDeviceSetting(2));
		
		// 機能ビット 0x1000 が立っていない場合は、用紙カット機能を無効化します。
		if ((m_objPrinterInit.getOtherFunction()
				& 0x1000)
				!= 4096) {

			prop.setCapRecPapercut(false);
			// カッターを機能なしに設定
			m_objCapStruct.setCutterType(
										0,
										iStation);
		}
		
		// プリンタ設定(m_objPrinterSetting)の反映.
		m_objPrinterSetting.setBuffer(false);
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);
		m_objPrinterSetting.setStation(0);
		m_objPrinterSetting.setIndependentProperties(1280L);
		
		// ファームウェアIDが11未満の場合、キャラクタセット一覧から858を削除する.
		if ( m_objPrinterInit.getFirmID() < 11 ) {
			int index = 0;
			boolean del = false;
			int[] tempSet = ((PrinterCommonProperties)m_objProperties).getCharacterSetList();
			for ( index = 0; index < tempSet.length; index++ ) {
				if ( tempSet[index] == 858 ) {
					del = true;
					break;
				}
			}
			if ( del ) {
				int tempLen = tempSet.length-1;
				int[] tempSet2 = new int[tempLen];
				System.arraycopy(tempSet, 0, tempSet2, 0, index);
				System.arraycopy(tempSet, index+1, tempSet2, index, tempSet2.length - index);
				((PrinterCommonProperties)m_objProperties).setCharacterSetList(tempSet2);
			}
		}
		
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * 使用する文字セットに応じてキャラクタセット関連のプロパティ値を設定します。
	 */
	protected void setCharacterSetProperties(int iUseCharacterSet) {
		int iCharacterSet = 437;
		PrinterCommonProperties prop = (PrinterCommonProperties)m_objProperties;
		switch (iUseCharacterSet) {
			case 0x0001: // 1バイト文字のみ
				iCharacterSet = 437;
				prop.setCharacterSetList(new int[] {254, 255, 437, 850, 858, 860, 863, 865});
				prop.setCharacterSet(437);
				prop.setCapCharacterSet(998);
				m_objPrinterSetting.setCharacterSet(437);
				break;
			case 0x0002: // 日本語
				iCharacterSet = 932;
				prop.setCharacterSetList(new int[] {254, 255, 437, 850, 858, 860, 863, 865, 932});
				prop.setCharacterSet(932);
				prop.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(932);
				break;
			case 0x0004: // 繁体字中国語
				iCharacterSet = 950;
				prop.setCharacterSetList(new int[] {254, 255, 437, 850, 858, 860, 863, 865, 950});
				prop.setCharacterSet(950);
				prop.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(950);
				break;
			case 0x0008: // 簡体字中国語
				iCharacterSet = 936;
				prop.setCharacterSetList(new int[] {254, 255, 437, 850, 858, 860, 863, 865, 936});
				prop.setCharacterSet(936);
				prop.setCapCharacterSet(11);
				m_objPrinterSetting.setCharacterSet(936);
		}
	
		if (!m_bXmlUsedInterCharacterSet) {
			int iCharConstant = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iCharConstant);
		}

		return;
	}

	/**
	 * コマンド発行クラスのインスタンスを生成します。
	 */
	// ----------------------------------------------------------------------------
	// createCommandInstance() : コマンド発行インスタンス生成
	/** コマンド発行クラスのインスタンスを生成します。
	 * 
	 * @throws JposException 初期化失敗時
	 */
	protected void createCommandInstance()
			throws JposException {
		if (null == m_astrXmlCmdSetClass[0])
		{
			// XMLファイル側に情報が含まれていない場合
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (0 == m_astrXmlCmdSetClass[0].length())
		{
			// サイズ０の文字列が設定されていた場合
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}

		// コマンドクラスのインスタンスを生成
		try {
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}
		m_objCapStruct = new DeviceCapabilityStruct();
	}

	/**
	 * プリンタ本体に設定したデバイスの能力を保持する構造体を設定します。
	 */
	// ----------------------------------------------------------------------------
	// initializeUsingCommand() : デバイス情報設定
	/** プリンタ本体に設定したデバイスの能力を保持する構造体を設定します。
	 * 
	 * @throws JposException 初期化失敗時
	 */
	protected void initializeUsingCommand() throws JposException {
		// ------------------------------------------------------------------------
		// デバイス能力の設定
		initializeRecUsingCommand();
	}

	/**
	 * レシートのデバイス能力と使用するコマンドを設定します。
	 * 
	 * @throws JposException コマンド設定失敗時
	 */
	protected void initializeRecUsingCommand() throws JposException {
		int iStation = 0;
		m_objCapStruct.setDefaultCharHeight(9, iStation);
		m_objCapStruct.setDefaultCharWidth(6, iStation);
		m_objCapStruct.setCapAlignment(true, iStation);
		m_objCapStruct.setBaseLineDots(9, iStation);
		m_objCapStruct.setCapLeftMargin(false, iStation);
		m_objCapStruct.setCapReverseVideo(false, iStation);
		m_objCapStruct.setCapShading(false, iStation);
		m_objCapStruct.setCutterType(32, iStation);
		m_objCapStruct.setDistanceHeadToCutter(180, iStation);
		m_objCapStruct.setDistanceStampToCutter(0, iStation);
		m_objCapStruct.setFixedKanjiFont(0, iStation);
		m_objCapStruct.setHeadType(1, iStation);
		m_objCapStruct.setKanjiFontNumber(1, iStation);
		m_objCapStruct.setLineSpacingMax(127, iStation);
		m_objCapStruct.setLineSpacingMin(0, iStation);
		m_objCapStruct.setMaxTimesFontHeight(2, iStation);
		m_objCapStruct.setMaxTimesFontWidth(2, iStation);
		m_objCapStruct.setPrintDpiX(80, iStation);
		m_objCapStruct.setPrintDpiY(72, iStation);
		m_objCapStruct.setReverseFeedMax(2, iStation);
		m_objCapStruct.setStationPresent(true, iStation);
		m_objCapStruct.setUnderLineThicknessMax(1, iStation);
		m_objCapStruct.setMaxPageHeight(0, iStation);

		// Font Information
		CharacterInformationStruct cisFontA = new CharacterInformationStruct();
		cisFontA.setFontType(0);
		cisFontA.setWidth(12);
		cisFontA.setHeight(9);
		cisFontA.setUnit(1);
		cisFontA.setKanjiWidth(16);
		cisFontA.setKanjiHeight(9);
		cisFontA.setKanjiUnit(0);

		CharacterInformationStruct cisFontB = (CharacterInformationStruct)cisFontA.clone();
		cisFontB.setFontType(1);
		cisFontB.setWidth(10);
		cisFontB.setHeight(9);
		cisFontB.setUnit(1);
		m_objCapStruct.setFontInfo(cisFontA, 0, iStation);
		m_objCapStruct.setFontInfo(cisFontB, 1, iStation);

		m_aobjCommandSetter[iStation].setDeviceCapability(m_objCapStruct);

		try {
			m_aobjCommandSetter[iStation].setCommandAlignment("\u001Ba");
			m_aobjCommandSetter[iStation].setCommandBold("\u001BE");
			m_aobjCommandSetter[iStation].setCommandClearError("\u0010\u0005\u0002");
			m_aobjCommandSetter[iStation].setCommandCodepage("\u001Bt");

			if (m_bXmlTwoColor) {
				m_aobjCommandSetter[iStation].setCommandColor("\u001Br");
			}

			m_aobjCommandSetter[iStation].setCommandCutter("\u001DV");
			m_aobjCommandSetter[iStation].setCommandFont("\u001B!");
			m_aobjCommandSetter[iStation].setCommandFontSize("\u001B!");
			m_aobjCommandSetter[iStation].setCommandGetStatusRealTime("\u0010\u0004");
			m_aobjCommandSetter[iStation].setCommandInternationalChar("\u001BR");
			m_aobjCommandSetter[iStation].setCommandKanjiUnderline("\u001C-");
			m_aobjCommandSetter[iStation].setCommandLineHead("\u001Bd\u0001");
			m_aobjCommandSetter[iStation].setCommandPagePrint("\u000C");
			m_aobjCommandSetter[iStation].setCommandPanelSwitch("\u001Bc5");
			m_aobjCommandSetter[iStation].setCommandPrintLF("\u001Bd");
			m_aobjCommandSetter[iStation].setCommandQuality("\u001BU");
			m_aobjCommandSetter[iStation].setCommandReverseFeed("\u001Be");
			m_aobjCommandSetter[iStation].setCommandSelectPrinter("\u001B=\u0001");
			m_aobjCommandSetter[iStation].setCommandSetLF("\u001B3");
			m_aobjCommandSetter[iStation].setCommandUnderline("\u001B-");
			m_aobjCommandSetter[iStation].setCommandUnitFeed("\u001BJ");
			m_aobjCommandSetter[iStation].setCommandUpsideDown("\u001B{");
		} catch (IllegalParameterException e) {
			throw new JposException(-1, 0, e.getMessage(), e);
		}
	}

	/**
	 * プリンタ本体で設定したデバイス能力からサービス固有のデバイス能力に更新します。
	 */
	// ----------------------------------------------------------------------------
	// updateUsingCommand() : デバイス情報制御(更新)
	/** プリンタ本体で設定したデバイス能力からサービス固有のデバイス能力に更新します。
	 */
	protected void updateUsingCommand() {
	}

	// ***************************************************************************
	//
	// イメージコマンド関連
	//
	// ***************************************************************************
	/**
	 * 本商品固有のイメージコマンド関連情報を設定します。<br>
	 * 各イメージコマンドの機能を紐付けて、ダウンロードメモリーを初期化します。
	 */
	protected void createImageCommandStruct() {
		// ------------------------------------------------------------------------
		// イメージコマンド関連情報の生成
		ImageCommandInfo[] iciStrInfo = new ImageCommandInfo[1];
		int iImageInfoPos = 0;

		ImageCommandInfo ComInfo1 = new ImageCommandInfo();
		ImageCommandStruct cisStrInfo = new ImageCommandStruct();
		ComInfo1 = new ImageCommandInfo();
		cisStrInfo = new ImageCommandStruct();
		cisStrInfo.setCommandType(1);
		cisStrInfo.setHeightScale(1);
		cisStrInfo.setWidthScale(1);
		cisStrInfo.setFunctionType(1);
		cisStrInfo.setLineFeedDots(16);
		ComInfo1.setNormal(true);
		ComInfo1.setSideway(true);
		ComInfo1.setPrintBitmap(true);
		ComInfo1.setSetBitmap(true);
		ComInfo1.setImageCommandStruct(cisStrInfo);
		iciStrInfo[iImageInfoPos++] = ComInfo1;

		// イメージコマンド本クラスに構造体を設定
		m_objImageCommandControl.setIndependedStation(true);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(iciStrInfo);
		m_objImageCommandControl.setDownloadMemorySize(0);
	}

	/**
	 * バーコードのサポートリストは設定しません。
	 */
	protected void setBarCodeList(){
	}

	/**
	 * ImageCommandStutsを取得します。
	 * 
	 * @param int iStationIndex
	 *            ステーション。ダウンロードイメージコマンドの場合は非参照。
	 * @param int iCommandType
	 *            コマンド種別
	 * @param int iFuctionType
	 *            ファンクション種別
	 */
	// ----------------------------------------------------------------------------
	// getImageCommandStruct() : ImageCommandStutsの取得
	/**
	 * ImageCommandStutsを取得します。
	 * 
	 * @param int iStationIndex ステーション。ダウンロードイメージコマンドの場合は非参照。
	 * @param int iCommandType コマンド種別
	 * @param int iFuctionType ファンクション種別
	 * @return 構造体の配列
	 */
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iCommandType, int iFuctionType) {
		ImageCommandStruct objImageCommandControl = null;

		objImageCommandControl = super.getImageCommandStruct(iStationIndex, iCommandType, iFuctionType);
		if (null != objImageCommandControl) {
			objImageCommandControl.setHeightScale(1);
			objImageCommandControl.setWidthScale(1);
			
			if (objImageCommandControl.getCommandType() == 257) {
				objImageCommandControl.setFunctionType(1);
			}
			else if (objImageCommandControl.getCommandType() == 1) {
				objImageCommandControl.setFunctionType(0);
			}
		}

		return objImageCommandControl;

	}

	/**
	 * 行間隔を設定します。
	 * 
	 * @param iStation
	 *            ステーション
	 * @param iVerticalSize
	 *            行間隔の設定値
	 */
	// ----------------------------------------------------------------------------
	// setLineSpacing : 行間隔設定
	/**
	 * 行間隔を設定します。
	 * 
	 * @param iStation ステーション
	 * @param iVerticalSize 行間隔の設定値
	 * @throws JposException 処理失敗時
	 */
	protected void setLineSpacing(int iStation, int iVerticalSize) throws JposException {
		// 親クラスの値設定
		super.setLineSpacing(iStation, iVerticalSize);
		
		// 設定値を2倍
		int iHardwareLineSpacing = iVerticalSize * 2;
		
		// 各設定の格納
		m_aobjStationSetting[iStation].setLineSpacing(iHardwareLineSpacing);
		
		// プリンタ設定(m_objPrinterSetting)を行間隔設定に更新.
		setPrinterSetting(iStation);
	}

	/**
	 * 印字関連プロパティの初期化は行いません。
	 */
	protected void initializePrintingProperties() {
	}
}
