package jp.co.calvanor.upos.pntr;

import java.awt.Dimension;
import java.awt.Rectangle;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonPrinterSetting;
import jp.co.calvanor.upos.pntr.prop.CommonStationSetting;
import jp.co.calvanor.upos.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.JposException;

public abstract class U210Service extends CommonPrinterService implements UPOSPOSPrinterConst {

	/**
	 * ニアエンド検出機能設定
	 */
	protected int m_iXmlRecNearEndSensor = 0;

	/**
	 * コンストラクタ
	 */
	public U210Service() {
		super();

		// 共通プロパティクラス生成
		m_objProperties = new PrinterCommonProperties();
		// 拡張設定クラス生成
		m_objPrinterSetting = new CommonPrinterSetting(0);
		// 共通ステーション設定クラス生成
		m_aobjStationSetting[0] = new CommonStationSetting();
	}

	/**
	 * サービス独自の設定を初期化する
	 * @throws JposException サービス独自の設定が失敗した場合に送出する。
	 */
	protected void initializeServiceSetting() throws JposException {
		super.initializeServiceSetting();

		try {
			// ニアエンド機能設定
			m_iXmlRecNearEndSensor = m_objEntry.getIntValue("RecNearEndSensor");
		}
		catch (Exception e) {}
	}

	/**
	 * 共通プロパティを操作して、すべてのプロパティを初期化する <br>
	 */
	protected void initializeCommonProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		m_objProperties.setCapPowerReporting(1);							// JavaPOSプロパティ　電源状態報告機能あり
		m_objProperties.setCapStatisticsReporting(true);					// JavaPOSプロパティ　統計情報報告機能あり
		m_objProperties.setCapUpdateStatistics(true);						// JavaPOSプロパティ　統計情報リセット機能あり
		switch (m_iXmlPortType) {
			case 1:
				m_objProperties.setCapPowerReporting(0);					// JavaPOSプロパティ　電源状態報告機能なし
				break;
			case 2:
			case 3:
			case 5:
				m_objProperties.setCapPowerReporting(2);					// JavaPOSプロパティ　電源状態報告機能あり(拡張)
				break;
			default:
				break;
		}

		// JavaPOSカスタムプロパティ設定
		objProperties.setCapCharacterSet(998);									// 文字セット ASCII
		objProperties.setCapConcurrentJrnRec(false);							// JJ不可
		objProperties.setCapConcurrentJrnSlp(false);							// JS不可
		objProperties.setCapConcurrentRecSlp(false);							// RS不可
		objProperties.setCapCoverSensor(false);									// カバーセンサー なし
		objProperties.setCapMapCharacterSet(false);								// 設定した値を変換されずに保持
		objProperties.setCapTransaction(true);									// トランザクション機能あり

		// JavaPOSオーバーライドプロパティ ストレージ初期化
		m_objProperties.setCheckHealthText("");
		m_objProperties.setClaimed(false);
		m_objProperties.setDeviceEnabled(false);
		m_objProperties.setFreezeEvents(false);
		m_objProperties.setOutputID(0);
		m_objProperties.setPowerNotify(JPOS_PN_DISABLED);
		m_objProperties.setState(JPOS_S_IDLE);

		// JavaPOSカスタムプロパティ ストレージ初期化
		objProperties.setAsyncMode(false);									// 非同期モード Off
		objProperties.setCartridgeNotify(PTR_CN_DISABLED);								// インク状態通知有効設定 無効
		objProperties.setCharacterSet(437);									// 文字セット指定
		objProperties.setCharacterSetList(new int[] { 254, 255, 437,
				850, 858, 860, 863, 865, });  // 文字セットリスト

		objProperties.setCoverOpen(false);									// カバーフラグ なし
		objProperties.setErrorLevel(1);
		objProperties.setErrorStation(0);
		objProperties.setErrorString("");
		objProperties.setFlagWhenIdle(false);								// Flag設定値のクリア
		objProperties.setFontTypefaceList(new String[] { "" });				// フォントリスト
		objProperties.setMapCharacterSet(false);							// 文字変換なし
		objProperties.setMapMode(PTR_MM_DOTS);										// 設定単位 ドット
		objProperties.setRotateSpecial(PTR_RP_NORMAL);									// 回転印刷 正位置
		objProperties.setPageModeStation(0);

		// 2バイト文字の種類を決定する
		int iKanjiType = 1;
		switch (m_iXmlTwoByteCharacter) {
			case 0:		// 2バイト文字なし
				iKanjiType = 1;
				break;
			case 1:		// 日本
				iKanjiType = 2;
				break;
			case 2:		// 中国
				iKanjiType = 8;
				break;
			case 3:		// 台湾
				iKanjiType = 4;
				break;
			case 4:
				iKanjiType = 16;
				break;
			default:	// 未サポート
				iKanjiType = 1;
		}
		setCharacterSetProperties(iKanjiType);
	}

	/**
	 * ジャーナルに関するプロパティを初期化する
	 */
	protected void initializeJournalProperties() {
	}

	/**
	 * レシートに関するプロパティを初期化する
	 */
	protected void initializeReceiptProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int                     iStationIndex = 0;

		objProperties.setCapStn2Color(false, iStationIndex);																// 2色印刷機能 カラー設定で設定
		objProperties.setCapStnBarCode(false, iStationIndex);																// バーコード印刷機能 なし
		objProperties.setCapStnBitmap(true, iStationIndex);																	// ビットマップ印刷機能 あり
		objProperties.setCapStnBold(true, iStationIndex);																	// 太字指定機能 あり
		objProperties.setCapStnCartridgeSensor(0, iStationIndex);															// インク状態判断機能なし
		objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);																		// 印刷色 モノクロ
		objProperties.setCapStnDhigh(true, iStationIndex);																	// 倍高機能 縦2倍あり
		objProperties.setCapStnDwide(true, iStationIndex);																	// 倍広機能 横2倍あり
		objProperties.setCapStnDwideDhigh(true, iStationIndex);																// 倍広倍高機能 縦横2倍あり
		objProperties.setCapStnEmptySensor(true, iStationIndex);															// 紙切れセンサー あり
		objProperties.setCapStnItalic(false, iStationIndex);																// イタリック指定機能 なし
		objProperties.setCapStnLeft90(false, iStationIndex);																// 左90度回転機能 なし
		objProperties.setCapRecMarkFeed(0);																					// マークセンサー機能 なし
		objProperties.setCapStnNearEndSensor(false, iStationIndex);															// ニアエンドセンサー NGセンサー機能設定で初期値設定
		objProperties.setCapRecPapercut(true);																				// 用紙カット機能 カッターあり
		objProperties.setCapStnPresent(true, iStationIndex);																// ステーション あり(CapStationと連動)
		objProperties.setCapStnRight90(false, iStationIndex);																// 右90度回転機能 なし
		objProperties.setCapStnRotate180(true, iStationIndex);																// 180度回転機能 あり
		objProperties.setCapRecStamp(false);																				// 捺印(スタンプ)機能 なし
		objProperties.setCapStnUnderline(true,  iStationIndex);																// 下線印刷機能 あり
		objProperties.setCapStnPageMode(false, iStationIndex);																// ページモード機能 なし

		// 詳細設定
		if (1 == m_iXmlRecNearEndSensor) {
			objProperties.setCapStnNearEndSensor(true, iStationIndex);
		}
		if (m_bXmlTwoColor) {
			objProperties.setCapStn2Color(true, iStationIndex);
			objProperties.setCapStnColor(3, iStationIndex);
		}
		else {
			objProperties.setCapStn2Color(false, iStationIndex);
			objProperties.setCapStnColor(PTR_COLOR_PRIMARY, iStationIndex);
		}

		objProperties.setStnBarCodeRotationList(new int[] {}, iStationIndex);										// バーコード印刷可能回転リスト なし
		objProperties.setStnBitmapRotationList(new int[] {PTR_RP_NORMAL, PTR_RP_ROTATE180}, iStationIndex);									// ビットマップ印刷可能回転一覧 正位置、180度
		objProperties.setStnCartridgeState(PTR_CART_UNKNOWN, iStationIndex);												// インク状態
		objProperties.setStnCurrentCartridge(PTR_COLOR_PRIMARY, iStationIndex);														// 選択されているインク情報(StnColor連動)
		objProperties.setStnEmpty(false, iStationIndex);																	// ステーション単位の紙切れ情報 なし
		objProperties.setStnLetterQuality(false, iStationIndex);															// 綺麗に印字(LQ)する機能 なし
		objProperties.setStnLineChars(33, iStationIndex);																	// 1行に印字できる文字数
		objProperties.setStnLineCharsList("33,40", iStationIndex);															// 1行に印字できる文字数リスト
		objProperties.setStnLineHeight(9, iStationIndex);																	// デバイス依存のデフォルト一行の高さを設定
		objProperties.setStnLineSpacing(12, iStationIndex);																	// デバイス依存のデフォルト行間隔を設定
		objProperties.setStnLineWidth(200, iStationIndex);																		// 一行に印字できる幅
		objProperties.setStnNearEnd(false, iStationIndex);																	// ステーション単位のニアエンド情報 なし
		objProperties.setStnSidewaysMaxChars(0, iStationIndex);																// サイド印刷時の一行に印字できる文字数
		objProperties.setStnSidewaysMaxLines(0, iStationIndex);																// サイド印刷時の印字できる行数
		objProperties.setPageModeArea(new Dimension(0, 0), iStationIndex);													// ページモード印刷領域
		objProperties.setPageModeDescriptor(0, iStationIndex);																// ページモードでサポートしている印刷方向
		objProperties.setPageModePrintDirection(0, iStationIndex);															// ページモードの設定された印刷方向
		objProperties.setPageModePrintArea(new Rectangle(0, 0, 0, 0), iStationIndex);										// ページモード印刷時の領域
		objProperties.setPageModeHorizontalPosition(0, iStationIndex);														// ページモード印刷領域のX軸原点からの相対位置
		objProperties.setPageModeVerticalPosition(0, iStationIndex);														// ページモード印刷領域のY軸原点からの相対位置
		objProperties.setRecLinesToPaperCut(8);																				// カットまでの行数
		
		// 共通ステーション設定プロパティ
		m_aobjStationSetting[iStationIndex].setFontIndex(0);
		m_aobjStationSetting[iStationIndex].setAlignment(-1);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharHeight(16);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharWidth(8);
		m_aobjStationSetting[iStationIndex].setCurrent2ByteCharAboveBaseLine(16);
		m_aobjStationSetting[iStationIndex].setCurrentCharHeight(9);
		m_aobjStationSetting[iStationIndex].setCurrentCharWidth(6);
		m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(9);
		m_aobjStationSetting[iStationIndex].setLeftMargin(0);
		m_aobjStationSetting[iStationIndex].setLetterQuality(0);
		m_aobjStationSetting[iStationIndex].setLineHeight(9);
		m_aobjStationSetting[iStationIndex].setLineSpacing(24);
		m_aobjStationSetting[iStationIndex].setRotationMode(PTR_RP_NORMAL);

		setPrinterSetting(iStationIndex);
	}

	/**
	 * スリッププロパティを初期化する。
	 */
	protected void initializeSlipProperties() {
	}

	/**
	 * プロパティを更新する<br>
	 * <br>
	 * 下記プロパティの値を更新する。<br>
	 * CharacterSet、CharacterSetList(独自)	<br>
	 * 下記プロパティを設定する。<br>
	 * PrinterSetting(共通印刷にて使用) <br>
	 */
	@Override
	protected void updateProperties() {
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;
		int                     iStationIndex = 0;

		// 機能プロファイル情報(資源情報)の取得(文字コード情報のみ)
		Integer                 objLanguageType = (Integer)m_objPrinterInit.getDeviceSetting(2);
		setCharacterSetProperties(objLanguageType);

		// 機能プロファイル情報(その他詳細属性)の取得
		if ((m_objPrinterInit.getOtherFunction() & 0x1000) != 4096) {				//カッター無し
			objProperties.setCapRecPapercut(false);
			m_objCapStruct.setCutterType(0, iStationIndex);
		}

		// 共通設定クラス初期化
		m_objPrinterSetting.setBuffer(false);							// バッファ使用しない
		m_objPrinterSetting.setFontTypeface(0);
		m_objPrinterSetting.setFontTypefaceName("");
		m_objPrinterSetting.setIncludeEscSequence(0);					// Noを設定
		m_objPrinterSetting.setStation(0);
		long lIndependent = 1280L;										// 独立プロパティ設定
		m_objPrinterSetting.setIndependentProperties(lIndependent);

		// ファームウェアIDが11未満の場合は文字セットリストから858を除く
		if (m_objPrinterInit.getFirmID() < 11) {
			boolean bFound = false;
			int[] aiCharacterSet = ((PrinterCommonProperties)m_objProperties).getCharacterSetList();
			int iCount = 0;
			for (iCount = 0; iCount < aiCharacterSet.length; iCount++) {
				if (aiCharacterSet[iCount] == 858) {
					bFound = true;
					break;
				}
			}
			if (bFound) {
				int[] aiTempValue = new int[aiCharacterSet.length - 1];
				System.arraycopy(aiCharacterSet, 0, aiTempValue, 0, iCount);
				System.arraycopy(aiCharacterSet, iCount + 1, aiTempValue, iCount, aiTempValue.length - iCount);
				((PrinterCommonProperties)m_objProperties).setCharacterSetList(aiTempValue);
			}
		}

		// デバイス設定クラス更新
		m_objDeviceSetting = (BasePrinterSetting)m_objPrinterSetting.clone();
		m_objDeviceSetting.updateProperties(null);
	}

	/**
	 * 中国、日本、台湾を用意する
	 * @param iKanjiType 2バイト文字の種類
	 */
	protected void setCharacterSetProperties(int iKanjiType) {
		int iCharacterSet = 437;
		PrinterCommonProperties objProperties = (PrinterCommonProperties)m_objProperties;

		// 文字セットの設定
		switch (iKanjiType) {
		case 1:		// 2バイト文字なし
			iCharacterSet = 437;
			objProperties.setCharacterSetList(new int[] { 254, 255, 437, 850, 858, 860, 863, 865 });
			// JPOSプロパティ変更処理					
			objProperties.setCharacterSet(437);
			objProperties.setCapCharacterSet(998);
			// 共通印刷機能のみで使用
			m_objPrinterSetting.setCharacterSet(437);
			break;

		case 2:		// 日本
			iCharacterSet = 932;
			objProperties.setCharacterSetList(new int[] { 254, 255, 437, 850, 858, 860, 863, 865, 932 });
			// JPOSプロパティ変更処理
			objProperties.setCharacterSet(932);
			objProperties.setCapCharacterSet(11);
			// 共通印刷機能のみで使用
			m_objPrinterSetting.setCharacterSet(932);
			break;

		case 4:		// 台湾
			iCharacterSet = 950;
			objProperties.setCharacterSetList(new int[] { 254, 255, 437, 850, 858, 860, 863, 865, 950 });
			// JPOSプロパティ変更処理
			objProperties.setCharacterSet(950);
			objProperties.setCapCharacterSet(11);
			// 共通印刷機能のみで使用
			m_objPrinterSetting.setCharacterSet(950);
			break;

		case 8:		// 中国
			iCharacterSet = 936;
			objProperties.setCharacterSetList(new int[] { 254, 255, 437, 850, 858, 860, 863, 865, 936 });
			// JPOSプロパティ変更処理
			objProperties.setCharacterSet(936);
			objProperties.setCapCharacterSet(11);
			// 共通印刷機能のみで使用
			m_objPrinterSetting.setCharacterSet(936);
			break;

		default:
		}

		if (!m_bXmlUsedInterCharacterSet) {
			// 文字セットに対応する国際文字を設定する
			int iInternalCharConst = getInternalCharConst(iCharacterSet);
			m_objPrinterSetting.setInternationalCharacter(iInternalCharConst);
		}
	}

	/**
	 * コマンド設定クラスと共通印刷機能能力クラス(m_objCapStruct)を生成する
	 */
	protected void createCommandInstance() throws JposException {
		// コマンド設定クラス生成処理
		if (m_astrXmlCmdSetClass[0] == null) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		if (m_astrXmlCmdSetClass[0].length() == 0) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "The information is not described in XML.");
		}
		try {
			// コマンド設定クラス生成
			m_aobjCommandSetter[0] = (BaseCommandSetter)Class.forName(m_astrXmlCmdSetClass[0]).newInstance();
		}
		catch (Exception ex) {
			throw new JposException(JposConst.JPOS_E_NOSERVICE, "Could not create an instance.");
		}

		// 共通印刷機能能力クラス生成
		m_objCapStruct = new DeviceCapabilityStruct();
	}

	/**
	 * 共通機能能力クラス(m_objCapStruct)、およびコマンド設定クラス(m_aobjCommandSetter)を初期化する。
	 */
	protected void initializeUsingCommand() throws JposException {
		// コマンドコントロールへのカスタマイズ
		initializeRecUsingCommand();
	}
	/**
	 * レシートに関する設定を行う。
	 * コマンドコントロールへのカスタマイズ
	 * @throws JposException コマンド設定に失敗した場合
	 */
	protected void initializeRecUsingCommand() throws JposException {
		int iStationIndex = 0;

		// 印字能力設定
		m_objCapStruct.setDefaultCharHeight(9, iStationIndex);			//標準文字高さ(ドット単位)
		m_objCapStruct.setDefaultCharWidth(6, iStationIndex);			//標準文字幅(ドット単位)
		m_objCapStruct.setCapAlignment(true, iStationIndex);			//そろえ機能
		m_objCapStruct.setBaseLineDots(9, iStationIndex);				//ベースライン(ドット単位)
		m_objCapStruct.setCapLeftMargin(false, iStationIndex);			//左マージン設定機能
		m_objCapStruct.setCapReverseVideo(false, iStationIndex);		//反転機能
		m_objCapStruct.setCapShading(false, iStationIndex);				//網掛け機能
		m_objCapStruct.setCutterType(32, iStationIndex);				//カッターの種類
		m_objCapStruct.setDistanceHeadToCutter(180, iStationIndex);		// ヘッドからカッター間距離
		m_objCapStruct.setDistanceStampToCutter(0, iStationIndex);		//スタンプ機能なし
		m_objCapStruct.setFixedKanjiFont(0, iStationIndex);				//固定漢字フォント
		m_objCapStruct.setHeadType(1, iStationIndex);					//プリンター種類
		m_objCapStruct.setKanjiFontNumber(1, iStationIndex);			//漢字フォント数
		m_objCapStruct.setLineSpacingMax(127, iStationIndex);			//行間隔最大
		m_objCapStruct.setLineSpacingMin(0, iStationIndex);				//行間隔最小
		m_objCapStruct.setMaxTimesFontHeight(2, iStationIndex);			// 文字の最大縦倍数
		m_objCapStruct.setMaxTimesFontWidth(2, iStationIndex);			// 文字の最大横倍数
		m_objCapStruct.setPrintDpiX(80, iStationIndex);					//X軸の印刷密度
		m_objCapStruct.setPrintDpiY(72, iStationIndex);					//Y軸の印刷密度
		m_objCapStruct.setReverseFeedMax(2, iStationIndex);				//逆送り最大
		m_objCapStruct.setStationPresent(true, iStationIndex);			//ステーション
		m_objCapStruct.setUnderLineThicknessMax(1, iStationIndex);		//下線太さ最大(ドット単位)
		m_objCapStruct.setMaxPageHeight(0, iStationIndex);				//ページ最大高さ
		
		// 文字情報設定
		CharacterInformationStruct objFontA = new CharacterInformationStruct();    // フォントA
		CharacterInformationStruct objFontB;    // フォントB

		// フォントA
		objFontA.setFontType(0);
		objFontA.setWidth(12);					// Fontサイズ(ドット)
		objFontA.setHeight(9);
		objFontA.setUnit(1);
		// 漢字
		objFontA.setKanjiWidth(16);
		objFontA.setKanjiHeight(9);
		objFontA.setKanjiUnit(0);

		// フォントB
		objFontB = (CharacterInformationStruct)objFontA.clone();
		objFontB.setFontType(1);
		objFontB.setWidth(10);					// FontB
		objFontB.setHeight(9);
		objFontB.setUnit(1);

		// 文字情報設定
		m_objCapStruct.setFontInfo(objFontA, 0, iStationIndex);
		m_objCapStruct.setFontInfo(objFontB, 1, iStationIndex);
		
		m_aobjCommandSetter[iStationIndex].setDeviceCapability(m_objCapStruct);
		try {
			m_aobjCommandSetter[iStationIndex].setCommandAlignment("\u001ba");					// 位置揃え									ESC a n
			m_aobjCommandSetter[iStationIndex].setCommandBold("\u001bE");						// 太字指定(0でOff、1でOn)					ESC E n
			m_aobjCommandSetter[iStationIndex].setCommandClearError("\u0010\u0005\u0002");		// エラー解除								DLE ENQ n=2
			m_aobjCommandSetter[iStationIndex].setCommandCodepage("\u001bt");					// コードページ								ESC t n
			if (m_bXmlTwoColor) {																// 文字色選択(0で黒、1で赤をセット)		ESC r n
				m_aobjCommandSetter[iStationIndex].setCommandColor("\u001br");
			}																
			m_aobjCommandSetter[iStationIndex].setCommandCutter("\u001dV");						// カット									GS V
			m_aobjCommandSetter[iStationIndex].setCommandFont("\u001b!");						// フォント指定								ESC !
			m_aobjCommandSetter[iStationIndex].setCommandFontSize("\u001b!");					// フォントサイズ指定(0～255でnをセット)	
			m_aobjCommandSetter[iStationIndex].setCommandGetStatusRealTime("\u0010\u0004");		// リアルタイムステータス送出				DLE EOT n
			m_aobjCommandSetter[iStationIndex].setCommandInternationalChar("\u001bR");			// 国際文字選択								ESC R n
			m_aobjCommandSetter[iStationIndex].setCommandKanjiUnderline("\u001c-");				// 漢字下線指定(0～2でnを設定)			FS - n
			m_aobjCommandSetter[iStationIndex].setCommandLineHead("\u001bd\u0001");			// [印刷]行頭状態にする						ESC d 1
			m_aobjCommandSetter[iStationIndex].setCommandPagePrint("\f");						//										FF
			m_aobjCommandSetter[iStationIndex].setCommandPanelSwitch("\u001bc5");				// プリンタパネルスイッチ有効化／無効化の設定			ESC c 5
			m_aobjCommandSetter[iStationIndex].setCommandPrintLF("\u001bd");						// [印刷]n行改行する						ESC d n
			m_aobjCommandSetter[iStationIndex].setCommandQuality("\u001bU");					// 綺麗に印刷する指定(0で解除、1で有効)		ESC U n
			m_aobjCommandSetter[iStationIndex].setCommandReverseFeed("\u001be");					// [印刷]n行逆送り							ESC e n
			m_aobjCommandSetter[iStationIndex].setCommandSelectPrinter("\u001b=\u0001");			// プリンタデバイス選択(0x01)							ESC = 1
			m_aobjCommandSetter[iStationIndex].setCommandSetLF("\u001b3");						// 行間隔設定								ESC 3 n
			m_aobjCommandSetter[iStationIndex].setCommandUnderline("\u001b-");					// 下線指定									ESC - n
			m_aobjCommandSetter[iStationIndex].setCommandUnitFeed("\u001bJ");					// [印刷] n単位で紙送り						ESC J n
			m_aobjCommandSetter[iStationIndex].setCommandUpsideDown("\u001b{");						// 上下反転印刷指定(0で解除、1で有効)	ESC { n
		}
		catch (IllegalParameterException ex) {
			throw new JposException(-1, 0, ex.getMessage(), ex);
		}
	}

	/**
	 * コマンドを自動更新する。
	 */
	protected void updateUsingCommand() {
	}

	/**
	 * 画像コマンドを定義する
	 */
	@Override
	protected void createImageCommandStruct() {
		ImageCommandInfo        aobjRecCommandInfo[] = new ImageCommandInfo[1];
		int                     iIndex = 0;
		ImageCommandInfo        objCommandInfo = new ImageCommandInfo();
		ImageCommandStruct      objCommandStruct = new ImageCommandStruct();

		objCommandInfo = new ImageCommandInfo();
		objCommandStruct = new ImageCommandStruct();
		objCommandStruct.setCommandType(1);
		objCommandStruct.setHeightScale(1);
		objCommandStruct.setWidthScale(1);
		objCommandStruct.setFunctionType(1);
		objCommandStruct.setLineFeedDots(16);
		objCommandInfo.setNormal(true);
		objCommandInfo.setSideway(true);
		objCommandInfo.setPrintBitmap(true);
		objCommandInfo.setSetBitmap(true);
		objCommandInfo.setImageCommandStruct(objCommandStruct);
		aobjRecCommandInfo[iIndex++] = objCommandInfo;

		m_objImageCommandControl.setIndependedStation(true);
		m_objImageCommandControl.setStationIndex(0);
		m_objImageCommandControl.setImageCommandInfo(aobjRecCommandInfo);
		m_objImageCommandControl.setDownloadMemorySize(0);
	}

	/**
	 * バーコード印刷情報の設定
	 * バーコード印刷機能なし
	 */
	@Override
	protected void setBarCodeList() {
	}

	/**
	 * 画像印刷で画像ロード時のコマンド情報を取得<br>
	 * 縦横の倍率を1にし、コマンド種類に応じて機能を設定する。
	 * @param iStationIndex ステーションインデックス。
	 * @param iRotateMode 印刷モード。
	 * @param iKeyCode LOAD_NORMALもしくは、LOAD_SIDEWAYS。
	 * @return 画像印刷コマンド関連の情報オブジェクト。
	 */
	@Override
	protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
		ImageCommandStruct objCommandStruct = super.getImageCommandStruct(iStationIndex, iRotateMode, iKeyCode);

		if (objCommandStruct != null) {
			// Y軸の設定
			objCommandStruct.setHeightScale(1);
	
			// X軸の設定
			objCommandStruct.setWidthScale(1);
	
			// 機能の設定
			if (objCommandStruct.getCommandType() == 257) {
				objCommandStruct.setFunctionType(1);
			}
			else if (objCommandStruct.getCommandType() == 1) {
				objCommandStruct.setFunctionType(0);
			}
		}
		return objCommandStruct;
	}

	/**
	 * ステーションの一行間隔を設定する<br>
	 * <br>
	 * ステーションの一行間隔を設定する。<br>
	 * ステーションのプロパティLineSpacing、
	 * BasePrinterSetting及びCommonStationSettingに値を設定する。<br>
	 * 
	 * @param iStationIndex ステーションのインデックス
	 * @param iValue 一行間隔
	 * @throws JposException JavaPOS例外
	 */
	@Override
	protected void setLineSpacing(int iStationIndex, int iValue) throws JposException {

		super.setLineSpacing(iStationIndex, iValue);

		// 共通ステーション設定には2倍の値を設定する
		m_aobjStationSetting[iStationIndex].setLineSpacing(iValue * 2);

		// 一行間隔設定、印刷機能用設定
		setPrinterSetting(iStationIndex);
	}
}
