package jp.co.calvanor.upos.generic.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.ExtentionCharacterStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.PrinterCommandException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodeAnalyzeESCSequence_thermal;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.UnicodePageModeManager;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.upos.pntr.UPOSPOSPrinterConst;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;

/**
 * 型番依存実装をまとめたクラス。<br>
 * UnifiedPOSInterface準拠。
 *
 */
public class genericService extends CommonPrinterService
		implements UPOSPOSPrinterConst {

	/** UTF-8フォントに対応しているかどうか */
	protected boolean m_bPropSupportUTF8 = false;

	/** サービスが対応している漢字フォント数 */
	protected int m_iGenericServiceSupportKanjiFontNum = 0;


	/**
	 * Extentionフォントの情報をレシートに設定します。
	 */
	protected void setRecCharcterFontInfoByExtentionFont() {
		// Only station index 0 is updated.
		int iStationIndex = 0;
		PrinterCommonProperties objProperties =
				(PrinterCommonProperties) m_objProperties;
		int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();

		// Font情報設定
		ExtentionCharacterStruct objCharStruct =
				(ExtentionCharacterStruct)m_objCapStruct.getFontInfo(iFontIndex, iStationIndex);

		// Without font info, station settings stay unchanged, but setPrinterSetting still runs.
		if(objCharStruct != null) {
			objProperties.setStnLineHeight(objCharStruct.getHeight(), iStationIndex);
			m_aobjStationSetting[iStationIndex].setCurrentCharHeight(objCharStruct.getHeight());
			m_aobjStationSetting[iStationIndex].setCurrentCharWidth(objCharStruct.getWidth());
			// A baseline of 0 means unspecified. Heights 24 and 17 map to 21 and 16, and any other
			// height leaves the previous baseline in place.
			if(objCharStruct.getBaseLine() != 0) {
				m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(objCharStruct.getBaseLine());
			}
			else{
				// ベースライン未指定時は文字高さから決定
				switch (objCharStruct.getHeight()) {
					case 24 :
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(21);
						break;
					case 17 :
						m_aobjStationSetting[iStationIndex].setCurrentCharAboveBaseLine(16);
						break;
				}
			}
			// A line feed of 0 in the font info falls back to the XML line spacing.
			if(objCharStruct.getLineFeed() == 0) {
				//改行はxml設定
				m_aobjStationSetting[iStationIndex].setLineSpacing(m_iXmlRecLineSpacing);
			}
			else{
				//フォント情報の改行を使う
				m_aobjStationSetting[iStationIndex].setLineSpacing(objCharStruct.getLineFeed());
			}
		}

		// デバイス設定
		setPrinterSetting(iStationIndex);

	}

	/**
	 * 内部文字セットリストを登録します。
	 */
	protected void setInternalCharList() {
		addInternalCharList(932, 8);
		addInternalCharList(130, 16);
		addInternalCharList(131, 16);
		addInternalCharList(864, 17);
		addInternalCharList(1098, 17);
	}

	/**
	 * CharacterSetプロパティで設定された値に従い，
	 * 印字に使用する漢字フォントを設定します．<BR>
	 * （UTF-8対応のプリンタのみ有効です）
	 *
	 * @param iCharacterSet CharacterSetプロパティで設定された値
	 */
	public void setCharacterSet(int iCharacterSet) throws JposException {

		// The base class is always updated first. The kanji font changes below apply only with
		// UTF-8 font support.
		super.setCharacterSet(iCharacterSet);

		// UTF-8フォント対応かどうかの判断
		if(m_bPropSupportUTF8) {
			int iStationIndex = 0;
			// UTF-8フォント対応の場合
			// 設定されたキャラクタセットにより，漢字フォントを設定
			if(iCharacterSet == 932 ||
					iCharacterSet == 949) {

				// 932 and 949 use kanji font 2 unless the service supports only one kanji font.
				// All other sets use font 1.
				if(m_iGenericServiceSupportKanjiFontNum == 1) {
					m_objCapStruct.setKanjiFontNumber(
							1, iStationIndex);
				}
				else {
					m_objCapStruct.setKanjiFontNumber(
							2, iStationIndex);
				}
			}
			else {
				// それ以外
				m_objCapStruct.setKanjiFontNumber(
						1, iStationIndex);
			}

			// PrinterPropertyに設定された漢字フォントを変更
			((PrinterCommonProperties)m_objProperties).setCharacterSet(iCharacterSet);

			// PrinterSettingに設定された漢字フォントを変更
			m_objPrinterSetting.setCharacterSet(iCharacterSet);
		}
	}

	/**
	 * 指定された条件でバーコードを印刷します。<BR>
	 * mapModeがドット以外の場合，height，width及び正のalignmentはドットに変換されます。<BR>
	 * @param iStation station引数
	 * @param strData data引数
	 * @param iSymbology symbology引数
	 * @param iHeight height引数
	 * @param iWidth width引数
	 * @param iAlignment alignment引数
	 * @param iTextPosition textPosition引数
	 * @see #checkPrintBarCodeParameter
	 */
	public synchronized void printBarCode(int iStation, String strData, int iSymbology,
			int iHeight, int iWidth, int iAlignment, int iTextPosition) throws JposException {

		checkOpenClaimEnable();

		// バージョン情報が"false"の場合のみ初期化状態をチェック
		String ver_info = CommonProperties.getUposVersion();
		// Initialization is checked only when the version string is exactly "false".
		if(ver_info.equals("false")) {
			checkInitialized();
		}

		// 印字場所の判定
		int iStationIndex = getStationIndex(iStation);
		// Station value 1 is rejected here even though getStationIndex returned normally for it.
		if(iStation == 1) {
			throw new JposException(106, 1004,
					"\"station\" parameter is illegal.");

		}
		// 機能の存在チェック
		if(!getCapBarCode(iStationIndex)) {
			throw new JposException(106, 1003,
					"There is no function.");
		}
		// ページモード中にページモードでのバーコード印字ができない場合のチェック
		if((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode() &&
				!checkPageModePrintBarcode(iStationIndex)) {
			throw new JposException(106, 1003,
					"There is no function.");
		}

		// パラメータのチェック

		//デバイス出力パラメータ
		int iHeightDots = iHeight;
		int iWidthDots = iWidth;
		int iAlignmentDots = iAlignment;

		// The check runs on the caller's values before any conversion, so it works in the current
		// map mode's units. checkBarCodeSize converts its height limit into those units to match.
		checkPrintBarCodeParameter(iStationIndex, strData,
				iSymbology, iHeightDots, iWidthDots, iAlignmentDots, iTextPosition);

		int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();

		// パラメータをドットに変換

		if(iCurrentMapMode != 1) {
			// Only positive values are converted. Negative alignment codes such as -2 or -3 must
			// reach the creator unchanged.
			if(iHeightDots > 0) {
				iHeightDots = UnitConversion.convertMapToDot(iHeight, iCurrentMapMode,
						m_objCapStruct.getPrintDpiY(iStationIndex));
			}
			if(iWidthDots > 0) {
				iWidthDots = UnitConversion.convertMapToDot(iWidth, iCurrentMapMode,
						m_objCapStruct.getPrintDpiX(iStationIndex));
			}

			// alignment値が正の値時のみ変換する
			if(iAlignmentDots > 0) {
				iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
						iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
			}
		}

		byte[] abyData = null;
		try {
			// Any conversion failure is reported as an illegal data parameter, and the original
			// exception is not kept.
			abyData = convertBarCodeData(strData, iSymbology);
		} catch(JposException ex) {
			throw new JposException(106, 1004,
					"\"data\" parameter is illegal.");
		}

		// バーコード命令を印字場所に応じて，デバイスに送信

		// ページモード制御かどうかのチェック
		if((m_aobjPageMode[iStationIndex] != null) && m_aobjPageMode[iStationIndex].isPageMode()) {
			try {
				// ページモード制御
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
						iStationIndex, iHeightDots, iWidthDots, 0, iTextPosition,
						getRotateModeFromPageModeDirection(iStationIndex));
				// This is false only for null, so it serves as a null guard around the property
				// setup.
				if(objCommandCreator instanceof BaseBarCodeCommandCreator) {
					// 各プロパティによる情報を設定
					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;

					// X方向解像度を設定
					objCommandCreator.setPrintDpiX(
							m_objCapStruct.getPrintDpiX(iStationIndex));
					// Y方向解像度を設定
					objCommandCreator.setPrintDpiY(
							m_objCapStruct.getPrintDpiY(iStationIndex));

					// X方向印字範囲を設定
					objCommandCreator.setPrintAreaX(
							pcpObject.getStnLineWidth(iStationIndex));
					// Y方向印字範囲を設定
					objCommandCreator.setPrintAreaY(
							m_objCapStruct.getMaxPageHeight(iStationIndex));

					// HRI文字を印字する場合
					if (iTextPosition != -11) {
						objCommandCreator.setHRIFontSizeX(
								m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
						objCommandCreator.setHRIFontSizeY(
								pcpObject.getStnLineHeight(iStationIndex));
					}
					else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}
				}

				executePageModePrintBarcode(iStationIndex, iSymbology, iAlignmentDots,
						abyData, objCommandCreator);
			} catch(IllegalParameterException ex) {
				throw new JposException(-1,
						ex.getMessage(), ex);
			}
		}
		else{
			// 標準制御
			// 回転／トランザクション判定
			int iRotateMode = 1;
			boolean bRotatePrintMode = false;
			// 回転コマンド付与あり／なし
			boolean bAddRotateCommand = false;
			boolean bTransaction = false;

			// RotateSpecial is the default. An active barcode rotate-print overrides it, and
			// checkRotatePrint has the final say.
			iRotateMode = ((PrinterCommonProperties)m_objProperties).getRotateSpecial();

			// 回転印字中のバーコード回転設定
			if((m_aobjRotatePrint[iStationIndex] != null) &&
				m_aobjRotatePrint[iStationIndex].isRotateBarcode())
			{
				// 回転印字モード保持
				iRotateMode = m_aobjRotatePrint[iStationIndex].getMode();
				// 回転印字が90度ならば90度回転プリントをON
				if(m_aobjRotatePrint[iStationIndex].isRotate90()){ bRotatePrintMode = true; }
			}
			iRotateMode = checkRotatePrint(iStationIndex, iRotateMode, false, false, true);

			// 90度回転印字以外で回転が必要な場合は回転コマンドを付与
			if( bRotatePrintMode == false && iRotateMode != 1) {
				bAddRotateCommand = true;
			}
			// トランザクション判定
			if( bRotatePrintMode == false && (m_aobjTransactionPrint[iStationIndex] != null) ) {
				bTransaction = true;
			}

			BarCodeCommandStruct objCommandStruct = null;
			try {
				BaseBarCodeCommandCreator objCommandCreator = createBarCodeInstance(
					iStationIndex, iHeightDots, iWidthDots, iAlignmentDots,
					iTextPosition, iRotateMode);
				if(objCommandCreator instanceof BaseBarCodeCommandCreator) {
					// 各プロパティによる情報を設定
					PrinterCommonProperties pcpObject = (PrinterCommonProperties)m_objProperties;

					// X方向解像度を設定
					objCommandCreator.setPrintDpiX(
							m_objCapStruct.getPrintDpiX(iStationIndex));
					// Y方向解像度を設定
					objCommandCreator.setPrintDpiY(
							m_objCapStruct.getPrintDpiY(iStationIndex));

					// Sideways printing swaps the areas: page height becomes the X limit and line
					// width the Y limit.
					if(bRotatePrintMode){
						// 回転印字ON時は印字範囲のX,Yを入れ替え
						// X方向印字範囲を設定
						objCommandCreator.setPrintAreaX(
								m_objCapStruct.getMaxPageHeight(iStationIndex));
						// Y方向印字範囲を設定
						objCommandCreator.setPrintAreaY(
								pcpObject.getStnLineWidth(iStationIndex));
					}
					else{
						// X方向印字範囲を設定
						objCommandCreator.setPrintAreaX(
								pcpObject.getStnLineWidth(iStationIndex));
						// Y方向印字範囲を設定
						objCommandCreator.setPrintAreaY(
								m_objCapStruct.getMaxPageHeight(iStationIndex));
					}

					// HRI文字を印字する場合
					if (iTextPosition != -11) {
						objCommandCreator.setHRIFontSizeX(
								m_objCapStruct.getDefaultCharWidth(iStationIndex) * strData.length());
						objCommandCreator.setHRIFontSizeY(
								pcpObject.getStnLineHeight(iStationIndex));
					}
					else {
						objCommandCreator.setHRIFontSizeX(0);
						objCommandCreator.setHRIFontSizeY(0);
					}
				}

				objCommandStruct = objCommandCreator.createBarCodeCommand(iSymbology, abyData, bAddRotateCommand);
				// 回転コマンドを付与した場合は通常方向として扱う
				if(bAddRotateCommand) iRotateMode = 1 ;

				// スリップ選択時にバーコードの高さがページ高さを超える場合
				if( ((PrinterCommonProperties)m_objProperties).getSlipSelection() == 3 &&
				(getMaxPageHeight(3,true) < objCommandStruct.getHeight()) ) {
					throw new JposException(106, 1004,
					"\"height\" parameter is illegal.");
				}

			} catch(PrintBarCodeException ex) {
				throw new JposException(106, ex.getErrorCode(),
						ex.getMessage(), ex);
			} catch(IllegalParameterException ex) {
				throw new JposException(-1,
						ex.getMessage(), ex);
			}

			if(bRotatePrintMode == true){
				printSidewayBarCode(iStationIndex, objCommandStruct, iRotateMode);
			}
			else{
				// 印字情報のインスタンス生成
				m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
				m_objPrintStruct.setCharPrintedCount(
					objCommandStruct.getHeight(), objCommandStruct.getWidth(),
					m_objCapStruct.getDefaultCharHeight(iStationIndex),
					m_objCapStruct.getDefaultCharWidth(iStationIndex),
					m_objPrinterSetting.getLineSpacing());
				m_objPrintStruct.setBarCodePrintedCount(1);	// バーコードの印字回数

				try {
					// データ送信

					printNormalBarCode(iStationIndex,
						objCommandStruct.getCommand(), iRotateMode, bTransaction);

					// Counts go either to the printed-data record or to the open transaction,
					// never both.
					if(bTransaction == false) {
					// 印字を記録
						setPrintedData(m_objPrintStruct);
					} else {
					// トランザクション印刷時はトランザクション印字を更新
						m_aobjTransactionPrint[iStationIndex].incrementPrintData(
							m_objPrintStruct);
					}
				} catch(JposException ex) {
					throw ex;
				} finally {
					m_objPrintStruct = null;
				}
			}
		}
	}

	/**
	 * printBarCodeメソッドのパラメータについて，高さ・幅及び配置位置のチェック<BR>
	 * ステーション毎の縦方向の印字可能範囲を考慮します。<BR>
	 * @param iStationIndex station引数インデックス
	 * @param iHeight バーコードの高さ
	 * @param iWidth バーコードの幅
	 * @param iAlignment 印字開始位置
	 * @param iRotateMode 回転モード
	 * @throws JposException パラメータが不正な場合にThrowされます。
	 */
	protected void checkBarCodeSize(int iStationIndex, int iHeight, int iWidth, int iAlignment,
				int iRotateMode) throws JposException {

		// height引数のチェック
		if(iHeight <= 0) {
			throw new JposException(106, 1004,
					"\"height\" parameter is illegal.");
		}

		// width引数のチェック
		if(iWidth <= 0) {
			throw new JposException(106, 1004,
					"\"width\" parameter is illegal.");
		}

		// ALIGNMENT引数のチェック
		if((iAlignment < 0) && (iAlignment != -1) &&
				(iAlignment != -2) && (iAlignment != -3)) {
			throw new JposException(106, 1004,
					"\"alignment\" parameter is illegal.");
		}

		// パラメータの印字範囲チェック ===========================================
		int iMaxWidth = getLineWidth(iStationIndex, true);
		int iMaxHeight = getMaxPageHeight(iStationIndex, true);

		// 90度回転の場合は幅と高さを入れ替え
		if((iRotateMode == 257) ||
				(iRotateMode == 258)) {
			int iTempHeight = iMaxHeight;
			iMaxHeight = iMaxWidth;
			iMaxWidth = iTempHeight;
		}

		// The height limit starts at 255 dots. The listed stations replace it with the station's
		// maximum page height.
		int iBoundaryValue = 255;
		// ページ高さを上限とするステーション
		switch(iStationIndex) {
			case 133:
			case 134:
			case 201:
			case 202:
			case 501:
			case 502:
			case 503:
			case 504:
			case 505:
			case 508:
			case 509:
			case 510:
			case 13172837:
			case 13172838:
			case 13172839:
			case 13172840:
			case 13172856:
			case 13172867:
			case 13172868:
			case 13172869:
			case 13172870:
			case 13173242:
			case 13173243:
			case 13173244:
			case 13173245:
			case 13173246:
				iBoundaryValue = m_objCapStruct.getMaxPageHeight(iStationIndex);
				break;
			default:
				break;
		}

		int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
		if(iMapMode != 1) {
			int iYDpi  = m_objCapStruct.getPrintDpiY(iStationIndex);
			// The limit is converted from dots into map units to match the unconverted height
			// argument.
			iBoundaryValue = UnitConversion.convertDotToMap(iBoundaryValue, iMapMode, iYDpi);
		}

		// height引数のチェック
		if(iHeight > iBoundaryValue) {
			throw new JposException(106, 1004,
					"\"height\" parameter is illegal.");
		}
		// width引数のチェック
		if(iWidth > iMaxWidth) {
			throw new JposException(106, 1004,
					"\"width\" parameter is illegal.");
		}

		// alignment引数のチェック
		if(iAlignment > 0) {
			// alignment 引数チェック
			if(iAlignment > iMaxWidth) {
				throw new JposException(106, 1004,
						"\"alignment\" parameter is illegal.");
			}
			// w + alignmentが印字範囲を超えていないか？
			if(iWidth + iAlignment > iMaxWidth) {
				throw new JposException(106, 1004,
						"\"width\" parameter is illegal.");
			}
			// 左余白のコマンドが存在しないとき
			if(m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(iAlignment,
					iStationIndex).length == 0) {
				throw new JposException(106, 1003,
						"\"alignment\" parameter is illegal.");
			}
		}
		else if((iAlignment == -3) || (iAlignment == -2)) {
			// 配置位置のコマンドが存在しないとき
			if(m_aobjCommandSetter[iStationIndex].getCommandAlignment(iAlignment,
					iStationIndex).length == 0) {
				throw new JposException(106, 1003,
						"\"alignment\" parameter is illegal.");
			}
		}
	}

	/**
	 * 文字コードから変換された文字列データをもとに，ノーマルモード印字コマンドを生成します。<BR>
	 *
	 * @param iStationIndex 印字場所インデックス
	 * @param strData 文字列データ
	 * @param objStartSetting ESC命令生成前の印字設定
	 * @param objEndSetting ESC命令生成後の印字設定
	 * @return 変換されたノーマルモード印字コマンドのByte配列を返します。
	 * @throws JposException 変換に失敗した場合にThrowされます。
	 */
	protected byte[] createNormalData(int iStationIndex, String strData, BasePrinterSetting objStartSetting,
				BasePrinterSetting objEndSetting) throws JposException {

		byte[] abyCommand = new byte[0];

		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];

			// 中央・右寄せの指定がない場合は"_thermal"を除いたクラスを使用
			if(strData.indexOf("\u001b|cA") == -1 &&
			strData.indexOf("\u001b|rA") == -1 &&
			strXmlNormalClass.indexOf("_thermal") != -1) {
				strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
			}

			// A new parser is created by reflection on every call. A bad class name ends in the
			// generic catch as error -1.
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)
				(BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();

			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			// ESCで定義するImageを使う場合
			if(m_aobjSetBitmap[iStationIndex] != null) {
				// ESCシーケンスの生成インスタンスにSetBitmapインスタンスを設定
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			// PrintServiceインスタンスの設定
			objESCSequence.setPrinterService(this);
			// Unicode印字対応かどうかの判定
			if(objESCSequence instanceof UnicodeAnalyzeESCSequence) {
				// フォント情報ファイルのファイル名の設定
				((UnicodeAnalyzeESCSequence)objESCSequence)
						.setDeviceInfoFileName(this.getDeviceInfoFileName());
				// Unicode文字制御の設定
				((UnicodeAnalyzeESCSequence)objESCSequence)
						.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			if(objESCSequence instanceof UnicodeAnalyzeESCSequence_thermal) {
				// フォント情報ファイルのファイル名の設定
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence)
						.setDeviceInfoFileName(this.getDeviceInfoFileName());
				// Unicode文字制御の設定
				((UnicodeAnalyzeESCSequence_thermal)objESCSequence)
						.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
			}

			// printNormal用データ生成
			abyCommand = objESCSequence.createPrintCommand(strData,
					(PrinterCommonProperties)m_objProperties, objEndSetting);

			// ESCコマンドが含まれていた場合
			if(objESCSequence.getESCCommandIncluded()) {
				// This call only ever sets the flag. It is never cleared here.
				m_bCreateResponseCommand = true;
			}

			// 印字間隔の設定
			objStartSetting.setBuffer(objESCSequence.getNeedFeed());

			// 印字情報を設定
			m_objPrintStruct = objESCSequence.getStatisticsPrintStruct();
			m_objPrintStruct.setLinePrintedCount(1);

			return abyCommand;
		} catch(PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(),ex);
		}catch(IllegalParameterException ex) {
			throw new JposException(-1, ex.getMessage(),ex);
		}catch(Exception ex) {
			throw new JposException(-1, ex.getMessage(),ex);
		}
	}

	/**
	 * ページモード制御クラス、依存情報を設定します。
	 *
	 * @param iStationIndex 印字場所INDEX
	 * @throws JposException 設定に失敗時にThrowされます。
	 */
	protected void initializePageModeStation(int iStationIndex) throws JposException {

		PrinterCommonProperties objProperties =
				(PrinterCommonProperties) m_objProperties;
		// ページモードがサポートされているかのチェック
		if(objProperties.getCapStnPageMode(iStationIndex)) {
			BasePageMode objPageMode = null;
			// 各インスタンスの生成
			objPageMode = createPageModeInstance(
					m_astrXmlPageModeClass[iStationIndex],
					m_astrXmlPageModeClassAssem[iStationIndex]);
			// The instance is stored in m_aobjPageMode only after every setter has succeeded. On
			// failure the slot keeps its previous value.
			try {
				objPageMode.initializePageModeInstance(iStationIndex, objProperties);
				// コマンド生成クラスの設定
				objPageMode.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
				// デバイス依存情報の設定
				objPageMode.setDeviceCapability(m_objCapStruct);
				// 画像印字インスタンスの設定
				objPageMode.setImageInstance(m_aobjSetBitmap[iStationIndex]);

				// Unicode印字対応かどうかの判定
				if(objPageMode instanceof UnicodePageModeManager) {
					// フォント情報ファイルのファイル名の設定
					((UnicodePageModeManager)objPageMode)
							.setDeviceInfoFileName(this.getDeviceInfoFileName());
					// Unicode文字制御の設定
					((UnicodePageModeManager)objPageMode)
							.setUnicodeCharacterControl(m_objUnicodeCharacterControl);
				}

				// setPrinterService gets this service itself, so its IllegalParameterException is
				// deliberately ignored.
				try {
					// PrinterService（このクラス）のインスタンスの設定
					objPageMode.setPrinterService(this);
				}catch(IllegalParameterException e) {
					// この実装ではインスタンスを渡すので例外は無視します。
				}

				// スリップの場合は強調を設定
				if (iStationIndex == 1) {
					objPageMode.setEmphasis(m_iSlipEmphasis);
				}
			} catch (IllegalParameterException ex) {
				throw new JposException(-1,	ex.getMessage(), ex);
			}
			// 生成したインスタンスを保持
			m_aobjPageMode[iStationIndex] = objPageMode;
		}
	}

	/**
	 * printNormalは引数に指定された文字列を印字します。
	 * UTF-8フォント対応の場合は取消線のESCシーケンスを削除します。
	 * @param iStation printNormalメソッドに準ずる
	 * @param strData printNormalメソッドに準ずる
	 * @throws JposException printNormalメソッドに準ずる
	 */
	public synchronized void printNormal(int iStation, String strData)
		throws JposException {
		// Strike-through sequences are removed before the base class parses the data.
		// printImmediate at line 688 does the same.
		if(m_bPropSupportUTF8) {
			strData = deleteESCStrikeThrough(strData);
		}
		// Method処理
		super.printNormal(iStation,strData);
	}


	/**
	 * printImmediateは引数に指定された文字列を即時印字します。
	 * UTF-8フォント対応の場合は取消線のESCシーケンスを削除します。
	 * @param iStation printImmediateメソッドに準ずる
	 * @param strData printImmediateメソッドに準ずる
	 * @throws JposException printImmediateメソッドに準ずる
	 */
	public synchronized void printImmediate(int iStation, String strData)
		throws JposException {
		if(m_bPropSupportUTF8) {
			strData = deleteESCStrikeThrough(strData);
		}
		// Method処理
		super.printImmediate(iStation,strData);
	}

	/**
	 * validateDataは引数に指定されたデータの印字が可能かどうかを確認します。<BR>
	 * サポートされていないエスケープシーケンス等に関してはエラーとなります。<BR>
	 *
	 * @param iStation printNormalに準ずる
	 * @param strData printNormalに準ずる
	 * @throws JposException printNormalに準ずる
	 */
	public synchronized void validateData(int iStation, String strData)
		throws JposException {

		// 状態チェック
		checkOpenClaimEnable();

		// ステーションの存在チェック
		int iStationIndex = getStationIndex(iStation);
		// Null data is rejected only after getStationIndex has processed the station.
		if(strData == null) {
			throw new JposException(106, 1004,
					"The 2nd parameter is illegal.");
		}

		String strNewData = strData;
		// 拡張ブランクセットがなく、キャラクタセットが254または255の場合はバイト単位の文字列に変換
		if( (m_objExFontHelper.getExtendedBlankSet()==null||m_objExFontHelper.getExtendedBlankSet().length == 0) &&
			( (getCharacterSet() == 254) || (getCharacterSet() == 255) )
		) {
			byte[] abyData = null;
			try{
				abyData = convertStringToBytes( strData, m_iBinaryConversion );
			} catch (JposException ex){
				throw new JposException(106, 1004 , "The 2nd parameter is illegal." );
			}
			char[] achData= new char[abyData.length];
			for (int i = 0; i < achData.length; i++) {
				// Masking keeps each byte in 0–255, so byte -1 becomes char 255 and not 0xFFFF.
				achData[i] = (char)(abyData[i] & 0xff );
			}
			strNewData = new String(achData);
		}

		// Line endings are normalized before validation, after any byte widening.
		strNewData = replaceCRLF(strNewData);

		try {
			String strXmlNormalClass = m_astrXmlNormalClass[iStationIndex];
			// 中央・右寄せの指定がない場合は"_thermal"を除いたクラスを使用
			if(strData.indexOf("\u001b|cA") == -1 &&
			strData.indexOf("\u001b|rA") == -1 &&
			strXmlNormalClass.indexOf("_thermal") != -1) {
				strXmlNormalClass = strXmlNormalClass.substring(0,strXmlNormalClass.indexOf("_thermal"));
			}
			BaseAnalyzeESCSequence objESCSequence = (BaseAnalyzeESCSequence)
					(BaseAnalyzeESCSequence)Class.forName(strXmlNormalClass).newInstance();
			objESCSequence.setCommandCreator(m_aobjCommandSetter[iStationIndex]);
			objESCSequence.setDeviceCapability(m_objCapStruct);
			// ESCで定義するImageを使う場合
			if(m_aobjSetBitmap[iStationIndex] != null) {
				// ESCシーケンスの生成インスタンスにSetBitmapインスタンスを設定
				objESCSequence.setImageInstance(m_aobjSetBitmap[iStationIndex]);
			}
			// PrintServiceインスタンスの設定
			objESCSequence.setPrinterService(this);

			BasePrinterSetting objPrinterSetting = m_objPrinterSetting.getPrinterSetting(iStationIndex);
			objESCSequence.setDevicePrintersetting(objPrinterSetting);

			objESCSequence.validateData(strNewData, (PrinterCommonProperties)m_objProperties, objPrinterSetting);
			// The printer setting is detached again after a successful validation.
			objESCSequence.setDevicePrintersetting(null);
		} catch(PrinterCommandException ex) {
			throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage());
		} catch(Exception ex) {
			throw new JposException(-1, ex.getMessage(),ex);
		}
	}

}
