package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;
import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;
import jp.co.calvanor.pos.comm.CommControlException;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BaseStationSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.uposcommon.trace.TraceWriter;

import jpos.JposException;
import jpos.services.POSPrinterService114;

/**
 * Station indexes used throughout this class are 0 for receipt, 1 for slip and 2 for journal. The
 * station-setting array has five slots.
 */
public abstract class CommonPrinterService	extends CommonService
	implements	BaseAccessToService, PrinterResponseListener,
				PrinterInitializeListener, StateListener, POSPrinterService114,
				BaseNotifyFirmProcess, BaseFirmEventListener {

	/**
	 * ポート制御
	 */
	protected 	BasePortControl				m_objPort = null;

	/**
	 * プリンター設定
	 */
	protected 	BasePrinterSetting			m_objPrinterSetting = null;

	/**
	 * ステーション設定
	 */
	protected	BaseStationSetting[]		m_aobjStationSetting = {null, null, null, null, null};

	/**
	 * プリンターステータス
	 */
	protected 	BasePrinterState			m_objConfirmState = null;

	/**
	 * プリンター性能
	 */
	protected	DeviceCapabilityStruct		m_objCapStruct = null;

	/**
	 * 内部文字コード変換ハッシュ
	 */
	protected 	HashMap						m_objInternalCharList = null;

	/**
	 * 初回初期化フラグ(ファームウェアリカバリ用)
	 */
	protected 	boolean						m_bFirstInitializeFirmwareRecovery = true;

	/**
	 * ファームウェア更新　ダウンロード進捗イベントのレンジ
	 */
	protected 	int							m_iXmlFirmProgressRange = 0;

	/**
	 * ファームウェア更新　ログ有無
	 */
	protected 	boolean						m_bXmlFirmRecordLog = false;

	/**
	 * ファームウェア更新　すべてのステータスを取得するモード設定
	 */
	protected 	boolean						m_bXmlFirmNotifyAllProgressEvents = false;

	/**
	 * ファームウェア更新　ログファイル名
	 */
	protected 	String						m_strXmlFirmLogFileName = null;

	/**
	 * ファームウェア更新　ログファイルサイズ
	 */
	protected	int							m_iXmlFirmLogFileSize = 0;

	/**
	 * ファームウェア更新関連情報
	 */
	protected 	String						m_strXmlFirmwareClass = null;
	protected 	String						m_strXmlFirmwareClassAssem = null;

	/**
	 * レシート行間隔
	 */
	protected	int							m_iXmlRecLineSpacing = -1;

	/**
	 * スリップ回転文字タイプ
	 */
	protected	boolean						m_bIsSlipRotateFontType = false;
	/**
	 * Read only when m_bIsSlipRotateFontType is true. A value of 1 selects font 1 with doubled
	 * height, and any other value selects font 0.
	 */
	protected	int							m_iSlipRotateFontType = 0;



	/************************************************************************/
	/* PageModeStationプロパティ                                            */
	/************************************************************************/

	/** setPageModeStation() **/
	public void setPageModeStation(
		int iPageModeStation
	) throws JposException {

		// The open check runs before the argument is validated.
		checkOpen();

		int		iStationIndex = 0;

		//ステーションインデクスの決定
		switch(iPageModeStation) {
		// Only PageModeStation 2 and 4 are valid. They map to station indexes 0 and 1, and
		// anything else is rejected before the capability check.
		case 2:
			//レシートステーション
			iStationIndex = 0;
			break;

		case 4:
			//スリップステーション
			iStationIndex = 1;
			break;

		default:
			throw new JposException(106
					,1004
					,"Parameter is illegal.");
		}

		//ページモードのサポート確認
		boolean bCapPageMode = ((PrinterCommonProperties)m_objProperties).getCapStnPageMode(iStationIndex);
		// The property is left unchanged when the station lacks page mode.
		if(false == bCapPageMode) {
			throw new JposException(106
					,1003
					,"Station that was specified with the PageModeStation property is not supporting this function.");
		}

		//PageModeStationプロパティの設定
		((PrinterCommonProperties)m_objProperties).setPageModeStation(iPageModeStation);
	}

	/************************************************************************/
	/* PageModeVerticalPositionプロパティ                                   */
	/************************************************************************/

	/** getPageModeVerticalPosition() **/
	public int getPageModeVerticalPosition(
	) throws JposException {

		checkOpen();

		int				iPageModeStation = 0;
		int				iStationIndex = 0;
		int				iVerticalPosition = 0;

		//PageModeStationプロパティの取得
		iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		if(iPageModeStation == 0) {
			// An unset PageModeStation reads as 0 here. The setter throws in the same case.
			return 0;
		}

		//ステーションインデクスの取得
		iStationIndex = getStationIndex(iPageModeStation);

		//ステーション別のPageModeVerticalPositon取得
		iVerticalPosition =
				((PrinterCommonProperties)m_objProperties).getPageModeVerticalPosition(iStationIndex);


		//ステーションがスリップの場合
		if(1 == iStationIndex) {
			//スリップステーション番号に変更
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}


		//単位変換(ドット → ユーザ単位系)
		iVerticalPosition = UnitConversion.convertDotToMap(iVerticalPosition,
				((PrinterCommonProperties)m_objProperties).getMapMode(),
				m_objCapStruct.getPrintDpiY(iStationIndex));

		//結果を返す
		return iVerticalPosition;
	}

	/** setPageModeVerticalPosition() **/
	public void setPageModeVerticalPosition(
		int iPageModeVerticalPosition
	) throws JposException {

		checkOpen();

		int		iPageModeStation = 0;
		int		iStationIndex = 0;
		int		iVerticalPosition = 0;

		//PageModeStationプロパティの取得
		iPageModeStation = ((PrinterCommonProperties)m_objProperties).getPageModeStation();
		if(iPageModeStation == 0) {
			throw new JposException(106
					,1005
					,"Invalid value is set to the PageModeStation property.");
		}

		//パラメータチェック
		if ( iPageModeVerticalPosition < 0 ) {
			throw new JposException( 106
									,1004
									,"Parameter is illegal." );
		}

		//ステーションインデクスの取得
		iStationIndex = getStationIndex(iPageModeStation);


		//ステーション別のPageModeVerticalPositon保持
		int iPageModeStationIndex = iStationIndex;

		//ステーションがスリップの場合
		if(1 == iStationIndex) {
			//スリップステーション番号に変更
			iStationIndex = ((PrinterCommonProperties)m_objProperties).getSlipSelection();
		}


		//単位変換(ユーザ単位系 → ドット)
		iVerticalPosition = UnitConversion.convertMapToDot(iPageModeVerticalPosition,
				((PrinterCommonProperties)m_objProperties).getMapMode(),
				m_objCapStruct.getPrintDpiY(iStationIndex));


		//ステーション別のPageModeVerticalPositionの設定
		((PrinterCommonProperties)m_objProperties).
				setPageModeVerticalPosition(iVerticalPosition, iPageModeStationIndex);
	}

	/************************************************************************/
	/* BarCodeRotationListプロパティ                                        */
	/************************************************************************/

	/** getBarCodeRotationList() **/
	protected int[] getBarCodeRotationList(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnBarCodeRotationList(iStationIndex);
	}

	/************************************************************************/
	/* BitmapRotationListプロパティ                                         */
	/************************************************************************/

	/** getBitmapRotationList() **/
	protected int[] getBitmapRotationList(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnBitmapRotationList(iStationIndex);
	}

	/************************************************************************/
	/* CartridgeStateプロパティ                                             */
	/************************************************************************/

	/** getCartridgeState() **/
	protected int getCartridgeState(
		int iStationIndex
	) {
		try {
			//通知無効またはデバイス無効の場合は不明を返す
			if ((getCartridgeNotify() == 0) ||
				!getDeviceEnabled()) {
				// The same value is returned when notification is off, the device is disabled, or
				// either query throws.
				return 268435456;
			}
		}
		catch (JposException objJE) {
			return 268435456;
		}

		return ((PrinterCommonProperties)m_objProperties).getStnCartridgeState(iStationIndex);
	}

	/************************************************************************/
	/* CurrentCartridgeプロパティ                                           */
	/************************************************************************/

	/** getCurrentCartridge() **/
	protected int getCurrentCartridge(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnCurrentCartridge(iStationIndex);
	}

	/** setCurrentCartridge() **/
	protected void setCurrentCartridge(
		int iStationIndex,
		int iCartridge
	) throws JposException {

		boolean	bError = false;
		int		iCapColor;

		/* CapColorの取得 */
		iCapColor = getCapColor(iStationIndex);

		//CapColor:フルカラープリンターの場合と、それ以外の場合のチェックを行う
		if ((0x80000000 & iCapColor) == 0x80000000) {
			//フルカラープリンターの場合のチェック
			switch (iCartridge) {
				case 1:
				case 256:
				case 512:
				case 1024:
					break;

				default:
					bError = true;
			}
		}
		else {
			switch (iCartridge) {
				case 1:
				case 2:
				case 4:
				case 8:
				case 16:
				case 32:
				case 64:
					// On other printers the cartridge must be a single listed bit that is also set
					// in CapColor. For example, CapColor 0x03 accepts 1 and 2 but rejects 4.
					if ((iCapColor & iCartridge) == 0) {
						bError = true;
					}
					break;

				default:
					bError = true;
			}
		}

		if (bError) {
			throw new JposException(106
					,1004
					,"Parameter is illegal.");
		}
	}

	/************************************************************************/
	/* Emptyプロパティ                                                      */
	/************************************************************************/

	/** getEmpty() **/
	protected boolean getEmpty(
		int iStationIndex) {

		return ((PrinterCommonProperties)m_objProperties).getStnEmpty(iStationIndex);
	}

	/************************************************************************/
	/* LetterQualityプロパティ                                              */
	/************************************************************************/

	/** getLetterQuality() **/
	protected boolean getLetterQuality(
		int iStationIndex
	) {

		return ((PrinterCommonProperties)m_objProperties).getStnLetterQuality(iStationIndex);
	}

	/** setLetterQuality() **/
	protected void setLetterQuality(
		int		iStationIndex,
		boolean	bLetterQuality
	) throws JposException {

		//プロパティ保持
		((PrinterCommonProperties)
		m_objProperties).setStnLetterQuality(bLetterQuality, iStationIndex);

		// モード設定を保持
		m_objPrinterSetting.setStation(iStationIndex);
		// LetterQuality is passed to the printer setting as 1 or 0.
		int iLetterQuality = 0;
		if (bLetterQuality) {
			iLetterQuality = 1;
		}
		m_objPrinterSetting.setLetterQuality(iLetterQuality);
	}

	/* SidewaysMaxLinesプロパティ取得 */
	protected int getSidewaysMaxLines(
		int	iStationIndex
	) {
		/* 90度回転サポートなし */
		if(false == getCapLeft90(iStationIndex)) {
			// Stations without Left90 report 0 whatever value is stored.
			return 0;
		}
		return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxLines(iStationIndex);
	}

	/* SidewaysMaxCharsプロパティ取得 */
	protected int getSidewaysMaxChars(
		int	iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnSidewaysMaxChars(iStationIndex);
	}

	/************************************************************************/
	/* LineCharsプロパティ                                                  */
	/************************************************************************/

	/** getLineChars() **/
	protected int getLineChars(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnLineChars(iStationIndex);
	}

	/** setLineChars() **/
	protected void setLineChars(
		int iStationIndex,
		int iLineChars
	) throws JposException {
		//1行の文字数リストの取得
		String					strLineChars = getLineCharsList(iStationIndex);

		//1行の文字数リストは','毎に文字数が入っている
		String[]				astrLineChars = null;

		// LineCharsList holds comma-separated character counts. The last entry is used as the
		// maximum, so the list must be in ascending order.
		astrLineChars = strLineChars.split(",");
		int						iFontIndex = 0;

		if(0 >= iLineChars ||
		   iLineChars > Integer.parseInt(astrLineChars[astrLineChars.length-1])) {
			//JPOS_E_ILLEGAL
			throw new JposException(106
					,1004
					,"Parameter is illegal.");
		}

		//フォント情報検索処理
		for(iFontIndex=0; iFontIndex<astrLineChars.length; iFontIndex++) {
			// The first font whose count is at least the request wins, and the request is rounded
			// up to that count. For example, with "42,56" a request of 50 stores 56 with font
			// index 1.
			if(iLineChars <= Integer.parseInt(astrLineChars[iFontIndex].trim())) {
				//欲しい文字数のフォントが見つかった
				iLineChars = Integer.parseInt(astrLineChars[iFontIndex].trim());
				break;
			}
		}

		//フォントインデックスの設定
		m_objPrinterSetting.getStationSettingObject(iStationIndex).setFontIndex(iFontIndex);

		//実際の文字数を保持
		((PrinterCommonProperties)m_objProperties).setStnLineChars(iLineChars, iStationIndex);

		//フォント情報のセット
		setCharcterFontInfo(iStationIndex);
	}

	/************************************************************************/
	/* LineCharsListプロパティ                                              */
	/************************************************************************/

	/** getLineCharsList() **/
	protected String getLineCharsList(
		int iStationIndex
	) {
		return ((PrinterCommonProperties)m_objProperties).getStnLineCharsList(iStationIndex);
	}

	/************************************************************************/
	/* LineHeightプロパティ                                                 */
	/************************************************************************/

	/** getLineHeight() **/
	protected int getLineHeight(
		int iStationIndex
	) {
		//LineHeightプロパティの取得
		int iLineHeight = ((PrinterCommonProperties)m_objProperties).getStnLineHeight(iStationIndex);

		return iLineHeight;
	}

	/** setLineHeight() **/
	protected void setLineHeight(
		int iStationIndex,
		int iLineHeight
	) throws JposException {

		//パラメータチェック
		if(0 >= iLineHeight) {
			// Only zero or negative heights are rejected here.
			throw new JposException(106
					,1004
					,"Parameter is illegal.");
		}
	}

	/************************************************************************/
	/* LineSpacingプロパティ                                                */
	/************************************************************************/

	/** getLineSpacing() **/
	protected int getLineSpacing(
		int iStationIndex
	) {
		//LineSpacingプロパティの取得
		int iLineSpacing =
				((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);

		return iLineSpacing;
	}

	/** setLineSpacing() **/
	protected void setLineSpacing(
		int iStationIndex,
		int iLineSpacing
	) throws JposException {
		// パラメータチェックを行う
		setLineSpacing(iStationIndex, iLineSpacing, true);
	}

	/** setLineSpacing() **/
	protected void setLineSpacing(
		int iStationIndex,
		int iLineSpacing,
		boolean performCheck
	) throws JposException {
		// MaxLineSpacingより大きい場合はMaxLineSpacingを設定する
		if( performCheck ){
			// Values below the minimum are rejected. Values above the maximum are clamped to the
			// maximum and not rejected. With performCheck false, neither check runs.
			int iMaxLineSpacingValue = 0;
			// 行間の範囲外
			if(m_objCapStruct.getLineSpacingMin(iStationIndex) > iLineSpacing) {
				// パラメータエラーの設定
				throw new JposException(106,
						1004,
						"Parameter is illegal.");
			// 設置されている用紙ステーションのMaxLineSpacingよりも大きな値
			} else if( iLineSpacing > (iMaxLineSpacingValue = (m_objCapStruct.getLineSpacingMax( iStationIndex )))){
				// MaxLineSpacingを設定する( 範囲は超えないので、デバイスへの設定値としてMax値を利用する。)
				iLineSpacing = iMaxLineSpacingValue;
			}
		}

		//プロパティ設定値保持
		((PrinterCommonProperties)m_objProperties).setStnLineSpacing(iLineSpacing, iStationIndex);

		//ステーション設定の更新
		m_aobjStationSetting[iStationIndex].setLineSpacing(iLineSpacing);

		//プリンター設定コマンドの発行
		setPrinterSetting(iStationIndex);
	}

	/************************************************************************/
	/* LineWidthプロパティ                                                  */
	/************************************************************************/

	/** getLineWidth() **/
	protected int getLineWidth(
		int iStationIndex,
		boolean bConvert
	) {
		//LineWidthプロパティの取得
		int iLineWidth =
				((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);

		if(true == bConvert) {
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			// With MapMode 1 the stored value is returned without conversion.
			if(1 != iMapMode) {
				//単位変換(ドット → ユーザ単位系)
				int iXDpi = m_objCapStruct.getPrintDpiX(iStationIndex);
				iLineWidth = UnitConversion.convertDotToMap(iLineWidth, iMapMode, iXDpi);
			}
		}

		return iLineWidth;
	}

	/************************************************************************/
	/* MaxPageHeightプロパティ                                              */
	/************************************************************************/

	/** getMaxPageHeight() **/
	protected int getMaxPageHeight(
		int iStationIndex,
		boolean bConvert
	) {
		//PageHeightの設定値を取得
		int iPageHeight = m_objCapStruct.getMaxPageHeight(iStationIndex);

		if(true == bConvert) {
			int iMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
			if(1 != iMapMode) {
				//単位変換(ドット → ユーザ単位系)
				int iYDpi = m_objCapStruct.getPrintDpiY(iStationIndex);
				iPageHeight = UnitConversion.convertDotToMap(iPageHeight, iMapMode, iYDpi);
			}
		}

		return iPageHeight;
	}

	/************************************************************************/
	/* NearEndプロパティ                                                    */
	/************************************************************************/

	/** getNearEnd() **/
	protected boolean getNearEnd(
		int iStationIndex
	) {

		return ((PrinterCommonProperties)m_objProperties).getStnNearEnd(iStationIndex);
	}


	/************************************************************************/
	/*                                                                      */
	/* Others                                                               */
	/*                                                                      */
	/************************************************************************/

	/**
	 * ステーションインデクスの確認
	 * @param iStationIndex
	 */
	protected void confirmStation(
		int iStationIndex
	) throws JposException {

		//指定されたステーションが設置されていないとき
		if(false == getCapPresent(iStationIndex)) {
			throw new JposException(106
					,1003
					,"The specified station is not mounted.");
		}
	}

	/**
	 * フォント情報セット
	 * @param iStationIndex
	 */
	protected void setCharcterFontInfo(
		int iStationIndex
	) {
		//フォント情報セットの呼び出し
		switch(iStationIndex) {
		case 0:
			//0:レシートステーション
			setRecCharcterFontInfo();
			break;

		case 1:
			//1:スリップステーション
			setSlpCharcterFontInfo();
			break;

		case 2:
			//2:ジャーナルステーション
			setJrnCharcterFontInfo();
			break;

		default:
			//その他
			break;
		}
	}

	/** setJrnCharcterFontInfo() */
	protected void setJrnCharcterFontInfo() {}

	/** setRecCharcterFontInfo() */
	protected void setRecCharcterFontInfo() {
	}

	/** setSlpCharcterFontInfo() */
	protected void setSlpCharcterFontInfo() {
	}

	/**
	 * プリンター設定コマンド発行
	 * @param iStationIndex
	 */
	protected void setPrinterSetting(
		int iStationIndex
	) {
		//プリンター設定コマンドの発行
		m_objPrinterSetting.setStationSettingObject(iStationIndex, m_aobjStationSetting[iStationIndex]);
	}

	/**
	 * PrinterProperties更新処理
	 */
	protected abstract void updateProperties();

	/**
	 * 初回初期化時(open直後の共通プロパティ設定可)
	 */
	protected abstract void initializeCommonProperties();

	/**
	 * 初回初期化時(レシートプロパティ設定可)
	 */
	protected abstract void initializeReceiptProperties();

	/**
	 * 初回初期化時(スリッププロパティ設定可)
	 */
	protected abstract void initializeSlipProperties();

	/**
	 * 初回初期化時(ジャーナルプロパティ設定可)
	 */
	protected abstract void initializeJournalProperties();

	/**
	 * 初回初期化時(ステーション/コマンド等使用可／ストラクチャ参照可)
	 * @throws JposException
	 */
	protected abstract void initializeUsingCommand() throws JposException;

	/**
	 * プロパティ更新時(ストラクチャ参照可)
	 * @throws JposException
	 */
	protected abstract void updateUsingCommand() throws JposException;

	/**
	 * 行間隔限界値計算：レシート
	 */
	protected void updateRecLinesToPaperCut() {
		int iRecLinesToPaperCut = -1;		// 指定できない場合は、デフォルト値の初期化をする。
		int iStationIndex = 0;				// レシートステーションで固定
		// Station-setting spacing is read as stored, with no conversion.
		int iLineSpacing = m_aobjStationSetting[iStationIndex].getLineSpacing();

		// 行間隔が０の場合は、XMLの設定値をセットする。
		if( iLineSpacing == 0 ){
			// A station spacing of 0 falls back to the XML receipt spacing. If that is also 0, the
			// result stays -1.
			iLineSpacing = m_iXmlRecLineSpacing;
		}

		// 行間隔が設定されているときだけ、制限回数を設定する。
		if( iLineSpacing != 0 ){
			// ヘッドのところからカッターまでの距離
			int iDistanceHeadToCutter = m_objCapStruct.getDistanceHeadToCutter(iStationIndex);

			// 距離を行間隔で割り、余りがあれば1行加える
			iRecLinesToPaperCut = iDistanceHeadToCutter / iLineSpacing;
			// This is a ceiling division. For example, distance 100 with spacing 30 gives 3
			// remainder 10, so 4 lines.
			if( ( iDistanceHeadToCutter % iLineSpacing ) != 0 ){
				iRecLinesToPaperCut++;
			}

			// フォントの高さの最低値で逆算する。
			// 計算できなかった場合は無視する。
			int iFontIndex = m_aobjStationSetting[iStationIndex].getFontIndex();
			CharacterInformationStruct cs = m_objCapStruct.getFontInfo( iFontIndex, iStationIndex );
			// With no font info for the current font index, the count by spacing is kept.
			if( cs != null ){
				int iminPaperCut = iDistanceHeadToCutter / cs.getHeight();
				// 高さで割り切れない場合は、プラス１する
				if( ( iDistanceHeadToCutter % cs.getHeight() ) != 0 ){
					iminPaperCut++;
				}
				// 行間がフォントの高さより小さい場合だけ利用する。
				if( iLineSpacing < cs.getHeight()){
					iRecLinesToPaperCut = iminPaperCut;
				}
			}
		}
		((PrinterCommonProperties)m_objProperties).setRecLinesToPaperCut(iRecLinesToPaperCut);
	}

	/**
	 * SidewaysMaxChars値の再計算
	 */
	protected void updateSidewaysMaxChars(
		int iStationIndex
	) {

		int iSidewaysMaxChars = 0;

		//文字幅の取得(ドット)
		int iCharWidth = m_aobjStationSetting[iStationIndex].getCurrentCharWidth();

		iSidewaysMaxChars =
				getMaxPageHeight(iStationIndex, false)/iCharWidth;

		//90度回転サポートなし
		if( false == getCapLeft90(iStationIndex)
		  ){
			// This zero can still be overwritten below when Right90 is supported and the slip
			// rotate-font type is set.
			iSidewaysMaxChars = 0;
		}
		// 回転フォントが対象となる場合の処理(XML指定内容を確認する。)
		// 90度、270度いずれかのサポートあり、かつスリップステーションのみ対象、かつ
		// 文字タイプのパターン
		if( ( getCapLeft90( iStationIndex )
				   || getCapRight90( iStationIndex ))
				 && (iStationIndex == 1 || iStationIndex == 3)
				 && m_bIsSlipRotateFontType == true
		  ){
			int unit = 1;
			if( m_iSlipRotateFontType == 1 ){
				// フォントA0(1に該当する箇所)の場合は計算が変わる。
				iCharWidth = m_objCapStruct.getFontInfo( 1, iStationIndex ).getWidth();
				// Type 1 uses font 1's width and doubles the page height. For example, height 600
				// and width 24 give 25 with unit 1, and 50 with unit 2.
				unit = 2;
			}
			else{
				// フォント01(0に該当する場合)、または上記以外の場合
				iCharWidth = m_objCapStruct.getFontInfo( 0, iStationIndex ).getWidth();
			}
			iSidewaysMaxChars = ( getMaxPageHeight(iStationIndex, false) * unit ) / iCharWidth;
		}

		/* SidewaysMaxCharsプロパティ値の更新 */
		((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxChars(iSidewaysMaxChars, iStationIndex);
	}

	/**
	 * SidewaysMaxLines値の再計算
	 */
	protected void updateSidewaysMaxLines(
		int iStationIndex
	) {

		int iBaseLineSpace = 0;				//基準となる行間のドット数
		int	iSidewaysMaxLines = 0;			//計算した結果
		int iCharHeight = 0;				//文字の高さ（ドット単位）
		int iLineWidth = 0;					//用紙幅
		int iBaseLineDot = 0;				//基準行の高さ（ドット単位）

		//行間の取得(ドット)
		iBaseLineSpace = ((PrinterCommonProperties)m_objProperties).getStnLineSpacing(iStationIndex);

		//LineWidthの取得(ドット)
		iLineWidth = ((PrinterCommonProperties)m_objProperties).getStnLineWidth(iStationIndex);

		//文字の高さ(ドット)の取得
		iCharHeight = m_aobjStationSetting[iStationIndex].getCurrentCharHeight();

		//基準行の文字高さ(ドット)の取得
		iBaseLineDot = m_objCapStruct.getBaseLineDots(iStationIndex);

		//行間チェック
		if(iBaseLineSpace < iCharHeight) {
			// The spacing is raised to the character height so no line is counted as shorter than
			// a character.
			iBaseLineSpace = iCharHeight;
		}

		//実際の計算(あまりは1行と計算)
		if(0 != ((iLineWidth-iBaseLineDot) % iBaseLineSpace)) {
			// This rounds up. For example, LineWidth 576, base line 24 and spacing 30 give 552/30
			// = 18 remainder 12, so 19 lines.
			iSidewaysMaxLines = ((iLineWidth-iBaseLineDot)/iBaseLineSpace)+1;
		}
		else {
			iSidewaysMaxLines = (iLineWidth-iBaseLineDot)/iBaseLineSpace;
		}

		/* 90度回転サポートなし */
		if(false == getCapLeft90(iStationIndex)) {
			// Without Left90 the computed value is discarded and 0 is stored.
			iSidewaysMaxLines = 0;		//0:不明
		}

		/* SidewaysMaxLinesプロパティ値の更新 */
		((PrinterCommonProperties)m_objProperties).setStnSidewaysMaxLines(iSidewaysMaxLines, iStationIndex);
	}

	/**
	 * 内部文字コード取得
	 * @param iCharacterSet
	 * @return 内部文字コード(未登録の場合は-1)
	 */
	protected int getInternalCharConst(
		int iCharacterSet
	) {
		int iInternalConst = -1;

		if(null != m_objInternalCharList) {
			// Returns the mapped value, or -1 when the map is null or the character set is not
			// registered.
			if(true == m_objInternalCharList.containsKey(new Integer(iCharacterSet))) {
				Integer objValue = (Integer)m_objInternalCharList.get(new Integer(iCharacterSet));
				return objValue;
			}
		}

		return iInternalConst;
	}

	/**
	 * 内部文字コード追加
	 * @param iCharacterSet
	 * @param iInternalConst
	 */
	protected void addInternalCharList(
		int iCharacterSet,
		int iInternalConst
	) {
		if(null == m_objInternalCharList) {
			// The map is created on first add.
			m_objInternalCharList = new HashMap(0);
		}

		// The first mapping registered for a character set wins, and later adds for the same key
		// are ignored. Entries a subclass adds before setInternalCharList therefore take
		// precedence.
		if(false == m_objInternalCharList.containsKey(new Integer(iCharacterSet))) {
			m_objInternalCharList.put(new Integer(iCharacterSet),
									  new Integer(iInternalConst));
		}
	}

	/**
	 * 内部文字コードセット
	 *
	 */
	protected void setInternalCharList() {

		//	863:Canada-French CP863
		//	865:Nordic CP865
		//	932:Japanese Shift-JIS
		//	936:Simplified Chinese GBK
		//	949:Korean
		addInternalCharList(863, 1);
		addInternalCharList(865, 9);
		addInternalCharList(932, 8);
		addInternalCharList(936, 15);
		addInternalCharList(949, 13);
	}

	/**
	 * 内部文字コード破棄
	 *
	 */
	protected void clearInternalCharList() {
		if(null != m_objInternalCharList) {
			// The map is dropped, so lookups return -1 until entries are added again.
			m_objInternalCharList.clear();
			m_objInternalCharList = null;
		}
	}

	/**
	 * ファームウェア更新用：初期化処理
	 * @throws JposException
	 */
	protected void initializeFirmware() throws JposException {
		boolean bCapCompareFirmwareVersion = m_objProperties.getCapCompareFirmwareVersion();
		boolean bCapUpdateFirmware = m_objProperties.getCapUpdateFirmware();

		// Firmware structures are built only when version compare or update is supported. The log
		// structure is built first, then the port and interface structure, then the firmware
		// instance.
		if(	(bCapCompareFirmwareVersion == true)
		||	(bCapUpdateFirmware == true) ) {

			//ログファイル構造体作成ロジック
			if(m_bXmlFirmRecordLog) {
				createFirmwareLogStruct(m_strXmlFirmLogFileName, m_iXmlFirmLogFileSize);
			}

			//インターフェース構造体作成(ポート設定,このインスタンス,このインスタンス,すべてのステータスを取得するモード設定,ダウンロードイベント範囲)
			createFirmwareInitStruct(m_objPort.getPortInitStruct(),
									 this,
									 this,
									 m_bXmlFirmNotifyAllProgressEvents,
									 m_iXmlFirmProgressRange);

			//オブジェクト生成(ファームウェアクラス名,ファームウェアクラスのアセンブリ名)
			initializeFirmwareInstance(m_strXmlFirmwareClass, m_strXmlFirmwareClassAssem);
		}
	}

	/**
	 * ファームウェア更新用：後処理
	 */
	protected void deleteFirmware() {
		finalizeFirmwareInstance();
	}

	/**
	 * Firmwareクラス用通知インターフェース実装
	 * ファームウェア処理開始時にポートを切断する
	 * @throws JposException
	 */
	@Override
	public void processStartOfFirm() throws JposException {

		//ここで強制切断
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - in", 2);
		// Locking the port object makes the open-counter check and the close one step against
		// other code that also synchronizes on this port. A second service cannot open it between
		// the check and the close.
		synchronized(m_objPort) {

			// An open counter above 1 means another user shares this port, so firmware processing
			// is refused rather than closing it under them. The "out" trace is written before the
			// throw so every "in" trace has a matching "out".
			if(m_objPort.getOpenCounter() > 1) {
				TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);
				//同じポートを他でも使用中
				throw new JposException(106
										, 1005
										, "The same communication port is using another.");
			}

			// The device-data flag is cleared before the port is closed.
			setGetDeviceDataFlag(false);
			try {
				m_objPort.closePort(this);
			} catch (CommControlException ex1) {
				//スルー
			}

		}
		TraceWriter.println("m_objPort@" + Integer.toHexString(m_objPort.hashCode()) + " - out", 2);

		//ファーム更新処理用をここで設定する
		m_bFirstInitializeFirmwareRecovery = true;

		//ステータス同期のためフラグ設定
		m_objConfirmState.startFirmwareProcess();

		//ファームウェア更新開始を通知する
		m_objConfirmState.startFirmwareUpdate();
	}

}
