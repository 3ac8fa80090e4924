/*
 * Builds the byte stream for one printer page-mode area. Text passed to appendPrintData is scanned
 * character by character. Line breaks, tabs and "ESC |" sequences become printer commands through
 * the command creator, while barcodes and bitmaps are appended as ready-made command bytes. Output
 * collects in a current line buffer; CRLF wraps it with direction, position and feed commands and
 * moves it into a list of finished lines, which getPageModeData joins behind a print-area command.
 * Width and height cursors, baseline and feed values track the layout in dots, and data that would
 * pass the print area's height raises PrinterCommandException. The service, bitmap store, device
 * capability, command creator and start setting are all dereferenced during appends, so they must
 * be set first.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.CharacterInformationStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.PrinterCommandException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * ページモードデータを生成するクラス
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class CommonPageModeArea implements BasePageModeArea {

	/**
	 * ボールドキャンセルコマンドを示す文字列
	 */
	protected final String ESC_BOLD_CANCEL	= "!bC";

	/**
	 * イタリックキャンセルコマンドを示す文字列
	 */
	protected final String ESC_ITALIC_CANCEL	= "!iC";

	/**
	 * 白黒反転キャンセルコマンドを示す文字列
	 */
	protected final String ESC_REVERSE_VIDEO_CANCEL	= "!rvC";

	/**
	 * 下付き文字のキャンセルコマンドを示す文字列
	 */
	protected final String ESC_SUBSCRIPT_CANCEL	= "!tbC";

	/**
	 * 上付き文字のキャンセルコマンドを示す文字列
	 */
	protected final String ESC_SUPERSCRIPT_CANCEL	= "!tpC";

	/**
	 * ステーション
	 */
	protected int m_iStationIndex = 0;

	/**
	 * 印字解像度
	 */
	protected int m_iDensity = 0;

	/**
	 * ページモード印字エリアの幅(ドット単位)
	 */
	protected int m_iPageModeWidth = 0;

	/**
	 * ページモード印字エリアの高さ(ドット単位)
	 */
	protected int m_iPageModeHeight = 0;

	/**
	 * ページモード印字エリアの左端(ドット単位)
	 */
	protected int m_iPageModePrintAreaX = 0;

	/**
	 * ページモード印字エリアの上端(ドット単位)
	 */
	protected int m_iPageModePrintAreaY = 0;

	/**
	 * ページモード印字エリアの幅(ドット単位)
	 */
	protected int m_iPageModePrintAreaWidth = 0;

	/**
	 * ページモード印字エリアの高さ(ドット単位)
	 */
	protected int m_iPageModePrintAreaHeight = 0;

	/**
	 * 水平方向の位置(ドット単位)
	 */
	protected int m_iHorizontalPosition = 0;
	
	/**
	 * 垂直方向の位置(ドット単位)
	 */
	protected int m_iVerticalPosition = 0;

	/**
	 * 水平方向のカーソル位置(ドット単位)
	 */
	protected int m_iWidthCursor = 0;

	/**
	 * 水平方向のカーソル位置(文字単位)
	 */
	protected int m_iWidthCharCursor = 0;

	/**
	 * 垂直方向のカーソル位置(ドット単位)
	 */
	protected int m_iHeightCursor = 0;

	/**
	 * 印字方向
	 */
	protected int m_iDirection = -1;

	/**
	 * 前回の印字方向
	 */
	protected int m_iDirectionOld = -1;

	/**
	 * ベースラインよりも上のドット数
	 */
	protected int m_iAboveBaseLineDots = 21;

	/**
	 * ベースラインよりも下のドット数
	 */
	protected int m_iBelowBaseLineDots = 3;
	
	/**
	 * 最大文字高
	 */
	protected int m_iMaxCharHeightDots = 0;

	/**
	 * 改行ドット数
	 */
	protected int m_iFeedValue = 0;

	/**
	 * アンダーラインのドット数
	 */
	protected int m_iUnderLineDots = 0;

	/**
	 * ボールド
	 */
	protected boolean m_bBold = false;

	/**
	 * アンダーライン属性
	 */
	protected int m_iUnderLineThickness = 0;

	/**
	 * イタリック
	 */
	protected boolean m_bItalic = false;

	/**
	 * カラー
	 */
	protected int m_iColor = 1;

	/**
	 * 白黒反転
	 */
	protected boolean m_bReverseVideo = false;

	/**
	 * フォントの大きさ {横倍率, 縦倍率}
	 */
	protected int[] m_aiFontSize = {1, 1};

	/**
	 * 文字の寄せ条件
	 */
	protected int m_iAlignment = -1;

	/**
	 * フォントタイプフェイステーブル
	 */
	protected int m_iFontTypeFaceList = 0;

	/**
	 * バックアップ用のページモードデータの幅(ドット単位)
	 */
	protected int m_iCopyPageModeWidth = 0;

	/**
	 * バックアップ用のページモードデータの高さ(ドット単位)
	 */
	protected int m_iCopyPageModeHeight = 0;

	/**
	 * バックアップ用の改行ドット数
	 */
	protected int m_iCopyFeedValue = 0;

	/**
	 * 水平方向のカーソル位置(ドット単位)バックアップ用
	 */
	protected int m_iCopyWidthCursor = 0;

	/**
	 * 水平方向のカーソル位置(文字単位)バックアップ用
	 */
	protected int m_iCopyCursorPosition = 0;

	/**
	 * 垂直方向のカーソル位置(ドット単位)バックアップ用
	 */
	protected int m_iCopyHeightCursor = 0;

	/**
	 * ベースラインよりも上の高さ(バックアップ用)
	 */
	protected int m_iCopyAboveBaseLineDots = 0;

	/**
	 * 最大文字高(バックアップ用)
	 */
	protected int m_iCopyMaxCharHeightDots = 0;

	/**
	 * アンダーラインのドット数(バックアップ用)
	 */
	protected int m_iCopyUnderLineDots = 0;

	/**
	 * 印字方向(バックアップ用)
	 */
	protected int m_iCopyPrintDirection = 0;

	/**
	 * 今出力された文字の幅(ドット単位)
	 */
	protected int m_iCurrentFontWidth = 0;

	/**
	 * 今出力された文字の高さ(ドット単位)
	 */
	protected int m_iCurrentFontHeight = 0;

	/**
	 * 今出力された文字の単位
	 */
	protected int m_iCurrentFontUnit = 0;

	/**
	 * 現在のベースライン
	 */
	protected int m_iCurrentBaseLine = 0;

	/**
	 * 1行目フラグ
	 */
	protected boolean m_bFirstLine = false;
	
	/**
	 * 強調属性
	 */
	protected boolean m_bEmphasis = false;
	
	/**
	 * デバイス能力構造体
	 */
	protected DeviceCapabilityStruct m_objDeviceCapabilityStruct = null;

	/**
	 * プリンタコモンプロパティ
	 */
	protected PrinterCommonProperties m_objPrinterCommonProperties = null;
	
	/**
	 * コマンドクリエータへの参照
	 */
	protected BaseCommandCreator m_objCommandCreator = null;
	
	/**
	 * ページモード開始時のプリンタ属性設定
	 */
	protected BasePrinterSetting m_objStartPrinterSetting = null;
	
	/**
	 * ページモード中の現在のプリンタ属性設定
	 */
	protected BasePrinterSetting m_objCurrentPrinterSetting = null;
	
	/**
	 * イメージ格納クラスへの参照
	 */
	protected BaseSetBitmap m_objSetBitmap = null;
	
	/**
	 * デバイスサービスへの参照
	 */
	protected CommonPrinterService m_objCommonPrinterService = null;

	/**
	 * 印字統計情報構造体
	 */
	protected StatisticsPrintStruct m_objPrintStruct = null;

	/**
	 * ページモードデータを保持するリストオブジェクト
	 */
	protected ArrayList m_listPageModeData = new ArrayList();

	/**
	 * 1行分のページモードデータを保持
	 */
	protected ByteArray m_objBufferData = new ByteArray();

	/**
	 * ページモードデータを保持するリストオブジェクト(バックアップ用)
	 */
	protected ArrayList m_listCopyPageModeData = new ArrayList();

	/**
	 * 1行分のページモードデータを保持 (バックアップ用)
	 */
	protected ByteArray m_objCopyBufferData = new ByteArray();

	/**
	 * 取り消し線属性クラス
	 */
	protected ESC_StrikeThrough m_objESCStrikeThrough = new ESC_StrikeThrough();

	/**
	 * アトリビュート(ページモード用)
	 */
	protected byte[] m_abyAttributeBold = new byte[0];
	// These cached command bytes, one per character attribute, are filled by checkESC whenever an
	// "ESC |" sequence changes that attribute and emptied by "ESC |N". getAttributeCommand fills
	// any empty one with a default-state command. The strike-through handling for barcodes and
	// bitmaps replays them in a fixed order.
	protected byte[] m_abyAttributeItalic = new byte[0];
	protected byte[] m_abyAttributeReverse = new byte[0];
	protected byte[] m_abyAttributeFontSize = new byte[0];
	protected byte[] m_abyAttributeAlignment = new byte[0];
	protected byte[] m_abyAttributeUnderline = new byte[0];
	protected byte[] m_abyAttributeCustomColor = new byte[0];
	protected byte[] m_abyAttributeRGBColor = new byte[0];
	protected byte[] m_abyAttributeShading = new byte[0];

	/**
	 * 改行コマンドが出力されたか
	 */
	protected boolean m_bESC_LineFeed =  false;

	/**
	 * デバイスサービスをセットします。<br>
	 * @param objCommonPrinterService
	 *             使用するデバイスサービス
	 * @throws IllegalParameterException
	 *             - objCommonPrinterService が null です。
	 */
	public void setPrinterService(CommonPrinterService objCommonPrinterService) throws IllegalParameterException
	{
		// The service is used later by createBarCodeCommand to choose a symbology, build the
		// barcode creator and convert the embedded data.
		if (objCommonPrinterService == null)
		{
			throw new IllegalParameterException(1004,"objCommonPrinterService");
		}
		this.m_objCommonPrinterService = objCommonPrinterService;
	} 

	/**
	 * イメージ格納用クラスのインスタンスをセットします。<br>
	 * @param objSetBitmap
	 *             イメージ格納用クラスのインスタンス
	 * @throws IllegalParameterException
	 *             - objSetBitmap が null です。
	 */
	public void setImageInstance(BaseSetBitmap objSetBitmap) throws IllegalParameterException
	{
		// The bitmap store is read by createBitmapCommand, which looks images up by their number
		// from "ESC |nB".
		if (objSetBitmap == null)
		{
			throw new IllegalParameterException(1004,"objSetBitmap");
		}
		this.m_objSetBitmap = objSetBitmap;
	} 

	/**
	 * デバイス能力をセットします。<br>
	 * @param objDeviceCapability
	 *             デバイス能力
	 * @throws IllegalParameterException
	 *             - objDeviceCapability が null です。
	 */
	public void setDeviceCapability(DeviceCapabilityStruct objDeviceCapability) throws IllegalParameterException
	{
		if (objDeviceCapability == null)
		{
			throw new IllegalParameterException(1004,"objDeviceCapability");
		}
		this.m_objDeviceCapabilityStruct = objDeviceCapability;

		//スタート属性を保持している場合は、ベースラインを差し替える
		if (this.m_objStartPrinterSetting != null)
		{
			// Either call order of setDeviceCapability and setStartSetting leaves the
			// above-baseline height taken from the capability for the start station.
			// setStartSetting also zeroes the below-baseline part.
			this.m_iAboveBaseLineDots  = this.m_objDeviceCapabilityStruct.getBaseLineDots(this.m_objStartPrinterSetting.getStation());
		}
	} 

	/**
	 * 印字コマンドを作成するクラスのインスタンスをセットします。
	 * @param objCommandCreator
	 *             印字コマンドを作成するクラスのインスタンス
	 * @throws IllegalParameterException
	 *             - objCommandCreator が null です。
	 */
	public void setCommandCreator(BaseCommandCreator objCommandCreator) throws IllegalParameterException
	{
		if (objCommandCreator == null)
		{
			throw new IllegalParameterException(1004,"objCommandCreator");
		}
		this.m_objCommandCreator = objCommandCreator;
	} 

	/**
	 * ページモードエリアの初期設定
	 * @param iStationIndex
	 *             ステーション
	 * @param objArea
	 *             ページモードエリアのサイズ
	 * @param iDensity
	 *             印字解像度
	 */
	public void initializePageMode(int iStationIndex,Dimension objArea,int iDensity)
	{
		// A null size leaves every field unchanged, including the station and the density.
		if (objArea == null)
		{
			return;
		}

		// ステーションの設定
		this.m_iStationIndex = iStationIndex;

		// ページモードエリアの設定
		this.m_iPageModeWidth  =objArea.width;
		// Layout checks use the print-area fields from setPageModeArea. These whole-area sizes are
		// only copied by savePageModeData and restored by undoPageModeData.
		this.m_iPageModeHeight =objArea.height;
		// A density of 1 makes appendPrintData, CRLF and createHorizontalPositionCommand double
		// horizontal measures. Any other value keeps them as given.
		this.m_iDensity = iDensity;
	}

	/**
	 * ページモード開始時に指定されたステーションを取得します。<br>
	 * @return
	 * 		ページモード開始時に指定されたステーション
	 */
	public int getPageModeStation()
	{
		return this.m_iStationIndex;
	}

	/**
	 * 印字方向を設定します。
	 * @param iDirection
	 *             印字方向を示す値
	 */
	public void setPrintDirection(int iDirection)
	{
		// The previous value is kept so that createPrintDirectionCommand emits a direction command
		// only when the direction changed. Setting the same direction twice makes the old and new
		// values equal, which suppresses the command.
		this.m_iDirectionOld = this.m_iDirection;
		this.m_iDirection = iDirection;
	}

	/**
	 * 印字方向を取得します。
	 * @return 印字方向を示す値
	 */
	public int getPrintDirection()
	{
		return this.m_iDirection;
	}

	/**
	 * 水平方向の位置を設定します。
	 * @param iPosition
	 *             水平方向の位置
	 */
	public void setHorizontalPosition(int iPosition)
	{
		// The horizontal position is in dots. It seeds the width cursor for left-aligned text, and
		// CRLF places the first left-aligned line at it.
		this.m_iHorizontalPosition = iPosition;
	}

	/**
	 * 水平方向の位置を取得します。
	 * @return 水平方向の位置
	 */
	public int getHorizontalPosition()
	{
		return this.m_iHorizontalPosition;
	}

	/**
	 * 垂直方向の位置を設定します。
	 * @param iPosition
	 *             垂直方向の位置
	 */
	public void setVerticalPosition(int iPosition)
	{
		// The vertical position is the starting height cursor for text and bitmaps, is added to
		// the baseline, and, plus the device baseline, becomes the y value of the first line's
		// position command.
		this.m_iVerticalPosition = iPosition;
	}

	/**
	 * 垂直方向の位置を取得します。
	 * @return 垂直方向の位置
	 */
	public int getVerticalPosition()
	{
		return this.m_iVerticalPosition;
	}

	/**
	 * ページモードエリアのサイズを設定します。
	 * @param objArea
	 *             ページモードエリアのサイズ
	 */
	public void setPageModeArea(Rectangle objArea)
	{
		if (objArea == null)
		{
			return;
		}
		// Width and height are used as given; for directions 2 and 4 the callers swap them, so the
		// area's height is measured along the print line.
		this.m_iPageModePrintAreaX = objArea.x;
		this.m_iPageModePrintAreaY = objArea.y;
		this.m_iPageModePrintAreaWidth = objArea.width;
		this.m_iPageModePrintAreaHeight = objArea.height;
	}

	/**
	 * ページモードエリアのサイズを取得します。
	 * @return ページモードエリアのサイズ
	 */
	public Rectangle getPageModeArea()
	{
		// A fresh Rectangle is built on each call, so a caller that edits the result does not
		// change the stored area.
		Rectangle objArea = new Rectangle();
		objArea.x = this.m_iPageModePrintAreaX;
		objArea.y = this.m_iPageModePrintAreaY;
		objArea.width = this.m_iPageModePrintAreaWidth;
		objArea.height = this.m_iPageModePrintAreaHeight;
		return objArea;
	}

	/**
	 * 文字列からページモード領域用のデータを生成します。
	 * <p>
	 * 制御文字を判定しながらコマンドを詰める
	 * </p>
	 * @param strData
	 * 	印字データの文字列
	 * @param objPrinterSetting
	 *             プリンタ属性設定
	 * @param objPrinterCommonProperties
	 *             プリンタコモンプロパティ
	 * @throws IllegalParameterException
	 *             パラメータが null です。
	 * @throws PrinterCommandException
	 *             コマンドの生成に失敗しました。
	 */
	public void appendPrintData(String strData, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException,PrinterCommandException
	{
		// パラメータチェック
		if (strData == null)
		{
			throw new IllegalParameterException(1004,"strData");
		}
		if (objPrinterSetting == null)
		{
			throw new IllegalParameterException(1004,"objPrinterSetting");
		}
		if (objPrinterCommonProperties == null)
		{
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}
		// An empty string returns before setPrintSetting, so it emits no attribute-change commands
		// and leaves the cursors and statistics untouched.
		if (strData.equals(""))
		{
			return;
		}
		// setPrintSetting must run before anything else here. It appends commands for changed
		// attributes to the current buffer and installs the setting that every later lookup reads.
		// On the very first call it compares against the start setting, which therefore must
		// already be set.
		this.setPrintSetting(objPrinterSetting);
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		// Station 1 is replaced by the slip selection for the baseline and font lookups below. Any
		// other station is used as it is.
		if(iStationIndex == 1) {
			// 伝票が有効な場合、台紙を指定
			iStationIndex  = this.m_objCurrentPrinterSetting.getSlipSelection();
		}
		
		// エリア情報初期化
		this.initializePositionSetting();
		// Together with initializePositionSetting, this restarts layout on every call: both
		// cursors return to 0 and the baseline, above-baseline and feed values are reset. Text
		// therefore starts at the top of the area rather than continuing where the previous call
		// ended.
		this.initializeLineSetting();
		
		// The properties object is kept by reference here, whereas the barcode and bitmap paths
		// store a clone.
		this.m_objPrinterCommonProperties = objPrinterCommonProperties;
		// This overrides the baseline that initializePositionSetting read for the page-mode
		// station with the one for the resolved station. It is then shifted down by the vertical
		// position a few lines below.
		this.m_iCurrentBaseLine = this.m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
		int iAreaWidth  = 0;
		int iAreaHeight = 0;

		// 印字方向に応じてエリアを指定
		if ((this.m_iDirection == 1) || (this.m_iDirection == 3))
		{
			// Directions 1 and 3 use the print area as it is, while 2 and 4 swap width and height
			// so that widths are always measured along the line. Any other direction leaves both
			// at zero, so the first character wraps and then fails the height check.
			iAreaWidth  = this.m_iPageModePrintAreaWidth;
			iAreaHeight = this.m_iPageModePrintAreaHeight;
		}
		else if ((this.m_iDirection == 2) || (this.m_iDirection == 4))
		{
			iAreaWidth  = this.m_iPageModePrintAreaHeight;
			iAreaHeight = this.m_iPageModePrintAreaWidth;
		}
		int i;
		int iOffset;
		iOffset = -1;
		// The line spacing in dots is the feed used for "\n". CRLF reads the same value again from
		// the setting each time it is called.
		int iLineFeedDots = this.m_objCurrentPrinterSetting.getLineSpacing();
		int iFontIndex = this.m_objCurrentPrinterSetting.getFontIndex();

		//現在の文字、Kanji文字の幅、高さ、単位
		CharacterInformationStruct objFont = this.m_objDeviceCapabilityStruct.getFontInfo(iFontIndex, iStationIndex);
		// Single-byte (ANK) and kanji metrics come from the same font entry. A unit of 0 marks a
		// size given in dots, which matters for the density doubling below.
		int iCurrentAnkFontWidth = objFont.getWidth();
		int iCurrentAnkFontHeight = objFont.getHeight();
		int iCurrentAnkFontUnit = objFont.getUnit();
		int iCurrentMltFontWidth = objFont.getKanjiWidth();
		int iCurrentMltFontHeight = objFont.getKanjiHeight();
		int iCurrentMltFontUnit = objFont.getKanjiUnit();
		
		// With left alignment the width cursor starts at the horizontal position, so wrapping
		// counts the indent. Otherwise it stays at the 0 set by initializePositionSetting, and
		// CRLF places centred or right-aligned lines from the measured width.
		if (this.m_iAlignment == -1)
		{
			this.m_iWidthCursor = this.m_iHorizontalPosition;
		}
		this.m_iHeightCursor = this.m_iVerticalPosition;
		// The baseline moves down by the vertical position, so CRLF's overflow test compares
		// absolute positions in the area.
		this.m_iCurrentBaseLine += this.m_iVerticalPosition;

		//高解像度の場合は幅を倍にする
		if (this.m_iDensity == 1)
		{
			// At density 1, horizontal measures are doubled and heights are not. For example, an
			// area 576 wide with the cursor at 10 becomes 1152 and 20, and a 12-dot font whose
			// unit is 0 becomes 24 wide; a font with a non-zero unit keeps its width.
			iAreaWidth *= 2;
			this.m_iWidthCursor *=2;

			if (iCurrentAnkFontUnit == 0)
			{
				//ドット指定の場合に倍角処理をする
				iCurrentAnkFontWidth *= 2;
			}
			if (iCurrentMltFontUnit == 0)
			{
				//ドット指定の場合に倍角処理をする
				iCurrentMltFontWidth *= 2;
			}
		}

		// 文字列の解析。制御文字が来たら内部コマンドに変換する
		this.m_bFirstLine = true;
		// 今出力された文字の幅、高さ
		this.m_iCurrentFontWidth = 0;
		// These record the metrics of the last printable character and start at zero for every
		// call.
		this.m_iCurrentFontHeight = 0;
		this.m_iCurrentFontUnit = 0;
		//印字文字数
		int iTempCharCount = 0;
		//改行数
		int iTempLineFeedCount = 0;
		// A snapshot of the line list, buffer and cursors is taken at the start of the try block.
		// The finally block discards it on every exit path, so it is only available to
		// undoPageModeData while the scan runs.
		try
		{
			//現在のデータをバッファに保存
			this.savePageModeData();

			// デフォルトを設定
			this.m_objBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));
			// Attributes are reset to normal before scanning, so "ESC |" sequences in this string
			// start from plain text. This also sets the alignment back to -1 after the cursor
			// seeding above.
			this.resetCharacterAttributes();

			// ロゴ指定がある場合は置換
			strData = this.appendLogo(strData);
			// Logo markers are expanded before the length is taken, so the logo text is scanned
			// like ordinary input, including any sequences it contains.
			int iDataLen = strData.length();
			// iOffset is either -1 or the index of the first printable character not yet copied.
			// Every non-printable branch first flushes that run through appendActualStringData, so
			// text and commands keep their original order in the buffer.
			for (i = 0; i < iDataLen; i++)
			{
				char cInput = strData.charAt(i);
				// For "\n", the height cursor is advanced here only when the line is still empty.
				// A line holding characters has already been advanced when its first character was
				// placed. The feed is counted only if it fits: with spacing 30, cursor 100 and
				// area height 120, 130 exceeds 120, so nothing is counted, though CRLF still runs.
				if (cInput == '\n')
				{
					iOffset = this.appendActualStringData(strData, iOffset, i);
					if (this.m_iHeightCursor + iLineFeedDots <= iAreaHeight)
					{
						if (this.m_iWidthCursor == 0)
						{
							// カレントが行頭にある場合、指定ピッチで改行
							this.m_iHeightCursor += iLineFeedDots;
						}
						iTempLineFeedCount++;
					}
					// CRLF emits the buffered line with its position and feed commands, or drops
					// it if its baseline falls outside the area.
					this.CRLF(this.m_objCurrentPrinterSetting.getLineSpacing());
					// \n\r が続けて来た場合、1行とカウントするために \r を読み飛ばす。
					if(i < iDataLen - 1
							&& strData.charAt(i + 1) == '\r')
					{
						// A "\r" directly after "\n" is consumed, so "\n\r" counts as one break.
						i++;
					}
				}
				else if (cInput == '\r')
				{
					// For "\r", the pending text is flushed. A break follows only when characters
					// are on the line and the next character is not "\n"; a "\r\n" pair is left to
					// the "\n" branch.
					iOffset = this.appendActualStringData(strData, iOffset, i);
					// \r\n が続けて来た場合、\r は読み飛ばす。（\r\n は上の \n の処理に任せる）
					if ((this.m_iWidthCursor != 0) && !(i < iDataLen - 1 && strData.charAt(i + 1) == '\n'))
					{
						//最小ピッチが0の場合は、ラインフィードさせずにキャリッジリターンのみ行う。
						if(this.m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0)
						{
							// A device whose minimum line spacing is 0 gets a return to line start
							// with a zero feed.
							this.CRLF(0);
						}
						else
						{
							// Otherwise a full line-spacing break is made only if it stays
							// strictly inside the area; when it does not, nothing happens and
							// later text continues on the same line.
							if (this.m_iHeightCursor + iLineFeedDots < iAreaHeight)
							{
								//指定ピッチで改行する
								this.CRLF(this.m_objCurrentPrinterSetting.getLineSpacing());
								this.m_iHeightCursor += this.m_objCurrentPrinterSetting.getLineSpacing();
								iTempLineFeedCount++;
							}
						}
					}
				}

				// TAB が来た場合、次のタブ位置まで進める
				else if (cInput == '\t')
				{
					// Tab stops are measured in default-size characters, with the width doubled at
					// density 1 to match the doubled cursor.
					int iDefaultFontWidth   = this.m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
					int iDefaultFontHeight  = this.m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);
					if (this.m_iDensity == 1)
					{
						iDefaultFontWidth   *= 2;
					}
					// A stop falls every 8 default character widths, and the next stop is always
					// strictly to the right. For example, with a width of 12 the base is 96: a
					// cursor at 100 gives ((100+96)/96)*96 = 192, a cursor at 96 gives 192, and a
					// cursor at 0 gives 96.
					int iBaseTab = 8 * iDefaultFontWidth;
					// 次のTABの位置を計算
					int iTabPosition = ((this.m_iWidthCursor + iBaseTab) / iBaseTab) * iBaseTab;
					// If the next stop lies past the area width, the tab becomes a line break
					// instead of padding.
					if (iTabPosition > iAreaWidth)
					{
						// 印字領域を超える場合、改行する。
						iOffset = this.appendActualStringData(strData, iOffset, i);
						// The cursor is set to the full width before CRLF, so centre or right
						// alignment of this line measures a full line. Centre gives (width -
						// width) / 2 = 0, and right is clamped to 0.
						this.m_iWidthCursor = iAreaWidth;
						this.CRLF(this.m_objCurrentPrinterSetting.getLineSpacing());
					} else {
						// With centre or right alignment, the gap is filled with spaces so the
						// width cursor and the printed width stay equal, which the alignment
						// calculation in CRLF depends on.
						if (this.m_iAlignment != -1)
						{
							// 寄せが行われている場合、スペースで埋める
							ByteArray objTabData = new ByteArray();
							// The gap is counted in whole default characters. For example, a
							// cursor at 100, a stop at 192 and a width of 12 give 92 / 12 = 7
							// spaces. The cursor is still set to the stop afterwards.
							int iSpaceNumber = (iTabPosition - this.m_iWidthCursor) / iDefaultFontWidth;

							// デフォルトフォントを探す
							int iDefaultFontIndex = 0;
							CharacterInformationStruct objDefaultFont = null;
							// The default font is the first index whose entry matches the
							// capability's default width and height. The width is re-read without
							// doubling because font entries store undoubled sizes. The search ends
							// at the first null entry.
							do
							{
								objDefaultFont = this.m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);
								if (objDefaultFont != null && (this.m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex) == objDefaultFont.getWidth() && iDefaultFontHeight == objDefaultFont.getHeight()))
								{
									break;
								}
								iDefaultFontIndex++;
							}while (objDefaultFont != null);

							// This exception is an IllegalParameterException, which the
							// PrinterCommandException handler below does not catch, so it leaves
							// the method after the finally block runs.
							if (objDefaultFont == null)
							{
								throw new IllegalParameterException(-1,"Default font index was not found.");
							}

							// デフォルトフォントでスペースデータ追加
							objTabData.append(this.m_objCommandCreator.getCommandFont(iDefaultFontIndex, false, 0, 1, 1, iStationIndex));
							// The spaces are written in the default font at normal size with
							// reverse video off. After them, the current font with its bold,
							// underline and size is restored, and reverse video is turned back on
							// if it was set.
							boolean bOrigReverseVideo = this.m_bReverseVideo;
							if (bOrigReverseVideo)
							{
								objTabData.append(this.createReverseVideoCommand(false,true));
							}
							for (int iCount = 0; iCount < iSpaceNumber;iCount++)
							{
								objTabData.append(0x20);
							}
							// 元に戻す
							objTabData.append(this.m_objCommandCreator.getCommandFont(iFontIndex, this.m_bBold, this.m_iUnderLineThickness, this.m_aiFontSize[1],this.m_aiFontSize[0], iStationIndex));
							// The restore mirrors the switch above, so text after the tab keeps
							// its attributes.
							if (bOrigReverseVideo)
							{
								objTabData.append(this.createReverseVideoCommand(true,true));
							}
							// The pending text is flushed before the padding bytes so that they
							// follow it in order.
							iOffset = this.appendActualStringData(strData, iOffset, i);
							this.m_objBufferData.append(objTabData.getBytes());
							this.m_iWidthCursor = iTabPosition;
						}
						else
						{
							iOffset = this.appendActualStringData(strData, iOffset, i);
							// Without alignment, the tab character itself is placed in the buffer.
							this.m_objBufferData.append(cInput);
						}
					}
				}

				// ESCシーケンス解析
				else if (strData.startsWith("\u001b|", i))
				{
					// checkESC receives the index just after "ESC |". It returns command bytes and
					// writes into aiNumSkipChars the number of characters the caller should add to
					// i.
					iOffset = this.appendActualStringData(strData, iOffset, i);
					int aiNumSkipChars[] = {0};
					this.m_objBufferData.append(this.checkESC(strData, i + 2,aiNumSkipChars));
					i += aiNumSkipChars[0];
					// A count of 1 skips only the "|", and the unrecognised sequence text is then
					// printed as ordinary characters. Only larger counts mark the setting as
					// containing an escape sequence.
					if (aiNumSkipChars[0] > 1)
					{
						// ESCシーケンスを含むことを記録する
						this.m_objCurrentPrinterSetting.setIncludeEscSequence(1);
					}
				}

				// 印字可能な文字の場合
				else if (cInput > 31)
				{
					// Each printable character starts from the single-byte metrics. The part below
					// the baseline is whatever height exceeds the above-baseline dots, or 0
					// otherwise.
					int iCharHeight     = 0;
					// 水平、垂直の倍率
					int iHScale = this.m_aiFontSize[0];
					int iVScale = this.m_aiFontSize[1];

					// The above-baseline height comes from the current setting rather than from
					// the font entry.
					int iAboveBaseLineDots = this.m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
					int iBelowBaseLineDots = 0;
					int iFontWidth         = iCurrentAnkFontWidth;
					int iFontHeight        = iCurrentAnkFontHeight;

					//この文字の属性を保持する
					this.m_iCurrentFontWidth = iCurrentAnkFontWidth;
					this.m_iCurrentFontHeight = iCurrentAnkFontHeight;
					this.m_iCurrentFontUnit= iCurrentAnkFontUnit;
					if (iFontHeight > iAboveBaseLineDots)
					{
						iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
					}

					//２バイト文字チェック
					if (this.isTwoByteChar(cInput))
					{
						// With no kanji font, a two-byte character is neither measured nor
						// counted. It is still copied if an earlier character in the same run had
						// already opened it.
						if(this.m_objDeviceCapabilityStruct.getKanjiFontNumber(iStationIndex) <= 0)
						{
							//Kanjiフォントがない場合は何もしない。
							continue;
						}

						// For two-byte characters, the width and height actually used come from
						// the setting's current two-byte values, replacing the font-entry values
						// assigned just above. The width is doubled at density 1 when the unit is
						// dots.
						iAboveBaseLineDots = this.m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
						iFontWidth     = iCurrentMltFontWidth;
						iFontHeight    = iCurrentMltFontHeight;

						iFontWidth = this.m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
						iFontHeight = this.m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
						if (m_iDensity == 1 && iCurrentMltFontUnit == 0) {
							iFontWidth = iFontWidth * 2;
						}

						//この文字の属性を保持する
						this.m_iCurrentFontWidth = iCurrentMltFontWidth;
						this.m_iCurrentFontHeight = iCurrentMltFontHeight;
						this.m_iCurrentFontUnit= iCurrentMltFontUnit;
						if (iFontHeight > iAboveBaseLineDots)
						{
							iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
						}
						// A two-byte character with a zero baseline, width or height is skipped in
						// the same way as when no kanji font exists.
						if (iAboveBaseLineDots == 0 || iFontWidth == 0 || iFontHeight == 0)
						{
							//ベースライン、文字幅、文字高が0の場合は何もしない。
							continue;
						}
					}

					// The character wraps before it is placed. For example, with an area 576 wide,
					// the cursor at 570 and a 12-dot font, 582 > 576, so the pending text is
					// flushed and a break is made first.
					if ((this.m_iWidthCursor + iFontWidth * iHScale) > iAreaWidth)
					{
						// 次の文字がはみ出す場合、その前に改行する。
						iOffset = this.appendActualStringData(strData, iOffset, i);
						this.CRLF(this.m_objCurrentPrinterSetting.getLineSpacing());
						this.m_iWidthCursor = 0;
					}
					// At the start of a line, the line's baseline values begin from this
					// character. The max calls below then scale them by the vertical multiplier.
					if (this.m_iWidthCursor == 0)
					{
						//カレントが行頭にある場合、ベースラインを設定する。
						this.m_iAboveBaseLineDots = iAboveBaseLineDots;
						this.m_iBelowBaseLineDots = iBelowBaseLineDots;
					}

					// For example, a 24-dot font at double height gives 48.
					iCharHeight      = iFontHeight * iVScale;

					// Mid-line, the line's above and below extents only grow, so the tallest
					// character decides the feeds CRLF applies.
					this.m_iAboveBaseLineDots = java.lang.Math.max(this.m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale);
					this.m_iBelowBaseLineDots = java.lang.Math.max(this.m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale);

					//最大文字高も更新
					this.m_iMaxCharHeightDots = java.lang.Math.max(this.m_iMaxCharHeightDots, iCharHeight);

					// A taller character in the middle of a line widens the feed already reserved
					// for the line by the difference. For example, a reserved feed of 30 and a
					// double-height 48-dot character add 18 to both the feed and the height
					// cursor.
					if (this.m_iWidthCursor != 0)
					{
						if (this.m_iMaxCharHeightDots > this.m_iFeedValue)
						{
							//行内の最大文字高が現在の送り量を超えた場合、差分だけ送り量を広げる。
							int iWidenCursor = this.m_iMaxCharHeightDots - this.m_iFeedValue;
							// If widening would pass the area's height, PrinterCommandException is
							// thrown, and the handler at the end keeps the lines built so far.
							if (this.m_iHeightCursor + iWidenCursor> iAreaHeight)
							{
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"The print data is sticking out of the valid print area.");
							}

							this.m_iHeightCursor += iWidenCursor;
							this.m_iFeedValue += iWidenCursor;
						}
						
					}
					//行頭の場合には、送り量を設定する
					if (this.m_iWidthCursor == 0)
					{
						// At the start of a line, the feed is reserved here. An underline adds its
						// thickness plus one dot.
						int iNecessaryLineFeedDots = 0;
						if(this.m_iUnderLineThickness > 0)
						{
							//アンダーライン処理
							this.m_iUnderLineDots = java.lang.Math.max(this.m_iUnderLineDots, this.m_iUnderLineThickness + 1);
						}
						// For example, a 24-dot character with underline thickness 2 needs 24 + 3
						// = 27, which is raised to the line spacing when that is larger, such as
						// 30.
						iNecessaryLineFeedDots = iCharHeight + this.m_iUnderLineDots;
						
						if(iLineFeedDots > iNecessaryLineFeedDots)
						{
							iNecessaryLineFeedDots = iLineFeedDots;
						}
						// This throws only when even the character and underline cannot fit. If
						// they fit but the full spacing does not, the smaller feed is used. For
						// example, with the cursor at 100 and an area 128 high, 27 fits but 30
						// does not, so the cursor goes to 127.
						if (this.m_iHeightCursor + (iCharHeight + this.m_iUnderLineDots) > iAreaHeight)
						{
							//Ｙ座標がページの高さを超える場合には例外を投げる。
							throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"The print data is sticking out of the valid print area.");
						}
						//高さを加算する際は、下線を考慮する
						if (this.m_iHeightCursor + iNecessaryLineFeedDots > iAreaHeight)
						{
							// This is the reduced feed used when the line spacing would pass the
							// area.
							this.m_iHeightCursor += iCharHeight + this.m_iUnderLineDots;
							this.m_iFeedValue = iCharHeight + this.m_iUnderLineDots;
						}
						else
						{
							this.m_iHeightCursor += iNecessaryLineFeedDots;
							this.m_iFeedValue = iNecessaryLineFeedDots;
						}
						
					}
					//文字の幅だけ加える。
					this.m_iWidthCursor += iFontWidth * iHScale;
					// The character counter is cleared by createNormalCommand and the feed
					// commands, but not by CRLF.
					this.m_iWidthCharCursor++;

					// Only printable ASCII other than space, and two-byte characters, are counted
					// in the statistics; spaces and other characters are not.
					if (cInput >= 0x21 && cInput <= 0x7e)
					{
						iTempCharCount++;
					}
					else if (this.isTwoByteChar(cInput))
					{
						iTempCharCount++;
					}

					// The first printable character of a run opens it; later ones only extend it
					// until the next flush.
					if (iOffset == -1)
					{
						iOffset = i;
					}
				}
				// それ以外の場合
				else
				{
					// Any other control character below 32 is flushed and passed through as a raw
					// byte.
					iOffset = this.appendActualStringData(strData, iOffset, i);
					this.m_objBufferData.append(cInput);
				}
			}
			//残りの文字列を格納する
			iOffset = this.appendActualStringData(strData, iOffset, iDataLen);

			//データがあれば最後に改行する
			if (this.m_objBufferData.getBytes().length != 0)
			{
				// Any leftover line is emitted. The line statistic is passed 1 however many lines
				// were produced.
				this.CRLF(this.m_objCurrentPrinterSetting.getLineSpacing());
				//印刷した行数を加算する
				this.m_objPrintStruct.setLinePrintedCount(1);
			}

			// createNormalCommand reads the attribute flags, so it must run before
			// resetCharacterAttributes clears them. The reset bytes form a trailing list entry
			// without any position or feed commands.
			this.m_objBufferData.append(this.createNormalCommand());
			this.resetCharacterAttributes();

			//データがなければ格納しない。
			if (this.m_objBufferData.getBytes().length != 0)
			{
				// The trailing entry is stored only when not empty, and the statistics for
				// characters and feeds are recorded only in that case.
				this.m_listPageModeData.add(this.m_objBufferData);
				this.m_objBufferData = new ByteArray();
				// コードページを設定（設定しないとカスタムコードが効かない）
				this.m_objBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));

				//印刷した文字数を加算する
				this.m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				// The new buffer receives the current character set's code page.
				this.m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
			}
		}catch (PrinterCommandException pcex)
		{
			// An overflow stops the scan, and the same closing steps keep every line placed so
			// far. The exception is not rethrown, so the caller sees a normal return.
			if (this.m_objBufferData.getBytes().length != 0)
			{
				this.CRLF(this.m_objCurrentPrinterSetting.getLineSpacing());
				//印刷した行数を加算する
				this.m_objPrintStruct.setLinePrintedCount(1);
			}

			this.m_objBufferData.append(this.createNormalCommand());
			this.resetCharacterAttributes();

			//データがなければ格納しない。
			if (this.m_objBufferData.getBytes().length != 0)
			{
				this.m_listPageModeData.add(this.m_objBufferData);
				this.m_objBufferData = new ByteArray();
				// コードページを設定（設定しないとカスタムコードが効かない）
				this.m_objBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));

				//印刷した文字数を加算する
				this.m_objPrintStruct.setCharPrintedCount(iTempCharCount);
				this.m_objPrintStruct.setLineFeedCount(iTempLineFeedCount);
			}
		}
		finally{
			// The snapshot is dropped on success, on overflow and on any other exception.
			this.flushSavedPageModeData();
		}
	} 

	/**
	 * バーコードデータを生成します。
	 * @param objBarcodeStruct
	 *             バーコードデータ構造体
	 * @param objPrinterSetting
	 *             プリンタ属性設定
	 * @param objPrinterCommonProperties
	 *             プリンタコモンプロパティ
	 * @throws IllegalParameterException
	 *             - objBarcodeStruct が null です。
	 * @throws IllegalParameterException
	 *             - objPrinterSetting が null です。
	 * @throws IllegalParameterException
	 *             - objPrinterCommonProperties が null です。
	 * @throws IllegalParameterException
	 *             - Alignment または印字方向が不正です。
	 */
	public void appendBarcodeData(BarCodeCommandStruct objBarcodeStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException,PrinterCommandException
	{
		// パラメータチェック
		if (objBarcodeStruct == null)
		{
			throw new IllegalParameterException(1004,"objBarcodeStruct");
		}
		if (objPrinterSetting == null)
		{
			throw new IllegalParameterException(1004,"objPrinterSetting");
		}
		if (objPrinterCommonProperties == null)
		{
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}

		// Unlike the text path, the station is used as the setting reports it, without the slip
		// substitution.
		this.setPrintSetting(objPrinterSetting);
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		// エリア情報初期化
		this.initializePositionSetting();
		this.initializeLineSetting();
		// A clone is stored, so later changes to the caller's properties object do not affect this
		// area.
		this.m_objPrinterCommonProperties = (PrinterCommonProperties)objPrinterCommonProperties.clone();
		// Barcodes are placed on a fresh line; the width cursor is set to the barcode width once
		// the alignment is known.
		this.m_iWidthCursor = 0;

		int iAreaWidth  = 0;
		int iAreaHeight = 0;
		int iDataWidth  = 0;
		int iDataHeight = 0;
		int iHorizontalPosition = 0;
		int iVerticalPosition   = 0;
		int iBarCodeWidth    = objBarcodeStruct.getWidth();
		int iAvobeBaseline   = objBarcodeStruct.getAboveLine();
		int iBelowBaseline   = objBarcodeStruct.getBelowLine();
		// The barcode height is the part above the baseline plus the part below it; for example,
		// 50 + 10 gives 60.
		int iBarCodeHeight   = iAvobeBaseline + iBelowBaseline;
		int iAlignment       = objBarcodeStruct.getAlignment();
		try
		{
			// The fit check starts from the vertical position, not from the current height cursor.
			iDataHeight = this.m_iVerticalPosition + iBarCodeHeight;
			// Left alignment checks the horizontal offset plus the barcode width against the area
			// and keeps left alignment for CRLF. The width cursor becomes the barcode width in
			// every accepted case, so CRLF's horizontal position command can centre or right-align
			// it.
			if (iAlignment == POSPrinterConst.PTR_BC_LEFT) // 左寄せ
			{
				iDataWidth = this.m_iHorizontalPosition + iBarCodeWidth;

				this.m_iAlignment = -1;
				iHorizontalPosition = this.m_iHorizontalPosition;
				this.m_iWidthCursor = iBarCodeWidth;
			}
			else if (iAlignment == POSPrinterConst.PTR_BC_CENTER) // 中央寄せ
			{
				// For centre and right alignment, only the barcode's own width must fit. The
				// stored alignment -2 or -3 makes CRLF compute the x value; for example, an area
				// 576 wide and a barcode 300 wide give (576 - 300) / 2 = 138 when centred.
				iDataWidth = iBarCodeWidth;

				this.m_iAlignment = -2;
				iHorizontalPosition = (0);
				this.m_iWidthCursor = iBarCodeWidth;
			}
			else if (iAlignment == POSPrinterConst.PTR_BC_RIGHT) // 右寄せ
			{
				iDataWidth = iBarCodeWidth;

				this.m_iAlignment = -3;
				iHorizontalPosition = 0;
				this.m_iWidthCursor = iBarCodeWidth;
			}
			else if (iAlignment >= 0)
			{
				// A non-negative alignment is added to the width for the fit check; for example,
				// 100 + 300 = 400 fits in 576.
				iDataWidth = iAlignment + iBarCodeWidth;

				this.m_iAlignment = -1;
				iHorizontalPosition = iAlignment;
				this.m_iWidthCursor = iBarCodeWidth;
			}
			else
			{
				// This IllegalParameterException and the direction error below are not caught here
				// and reach the caller.
				throw new IllegalParameterException(1004,"Alignment");
			}

			if ((this.m_iDirection == 1) || (this.m_iDirection == 3))
			{
				iAreaWidth  = this.m_iPageModePrintAreaWidth;
				iAreaHeight = this.m_iPageModePrintAreaHeight;
			}
			else if ((this.m_iDirection == 2) || (this.m_iDirection == 4))
			{
				iAreaWidth  = this.m_iPageModePrintAreaHeight;
				iAreaHeight = this.m_iPageModePrintAreaWidth;
			}
			else
			{
				throw new IllegalParameterException(1004,"PageModePrintDirection");
			}
			// The size checks throw PrinterCommandException, which the catch at the end of this
			// method absorbs. An oversized barcode is therefore dropped without appending data or
			// updating the statistics.
			if (iDataWidth > iAreaWidth)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, 1004,"The bar code width is sticking out from the valid print area.");
			}
			if (iDataHeight > iAreaHeight)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"The bar code height is sticking out from the valid print area.");
			}

			// 印字領域に格納
			this.m_bFirstLine = true;
			// 取り消し線処理
			if (this.m_objESCStrikeThrough.getStrikeThroughEnable() == true)
			{
				// When strike-through is on, the pending strike-through output is emitted, only
				// for a UnicodeByteArray buffer, followed by a replay of the cached attribute
				// commands.
				if (this.m_objBufferData instanceof UnicodeByteArray)
				{
					this.m_objBufferData.append(this.m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)this.m_objBufferData).getCharacterTable()));
				}
				this.m_objBufferData.append(this.getAttributeCommand());
			}

			//取り消し線用
			this.m_objESCStrikeThrough.initialize();
			// Strike-through tracking restarts with the current attributes, so later text has them
			// to replay.
			this.m_objESCStrikeThrough.addStrikeThroughData(this.getAttributeCommand());

			this.m_objBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));
			// The code page is set before the barcode bytes are appended, so the buffer encodes
			// any later text with the current character set.
			this.m_objBufferData.append(objBarcodeStruct.getCommand());

			//バーコードの高さに合わせてベースラインを設定して改行する
			this.m_iAboveBaseLineDots = iAvobeBaseline;
			// The barcode's above-baseline part becomes the line's above extent, so CRLF feeds any
			// excess over the device baseline before the line. Its below part is then the feed
			// after it.
			this.CRLF(iBelowBaseline);

			// Barcode size, default character size and line spacing are passed so the statistics
			// can express the barcode in character terms.
			this.m_objPrintStruct.setCharPrintedCount(iBarCodeHeight,objBarcodeStruct.getWidth(),this.m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),this.m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),this.m_objCurrentPrinterSetting.getLineSpacing());
			this.m_objPrintStruct.setBarCodePrintedCount(1);

		}catch (PrinterCommandException pcex)
		{
		}
		finally{
			// No snapshot is taken on this path; this clears the backup fields. The empty catch
			// above means overflow errors end here silently.
			this.flushSavedPageModeData();
		}
	} 

	/**
	 * ビットマップデータを生成します。
	 * @param objPageModeImageStruct
	 *             メモリ上のイメージ
	 * @param objPrinterSetting
	 *             プリンタ属性設定
	 * @param objPrinterCommonProperties
	 *             プリンタコモンプロパティ
	 * @throws IllegalParameterException
	 *             - objPageModeImageStruct が null です。
	 * @throws IllegalParameterException
	 *             - objPrinterSetting が null です。
	 * @throws IllegalParameterException
	 *             - objPrinterCommonProperties が null です。
	 */
	public void appendBitmapData(PageModeImageStruct objPageModeImageStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException,PrinterCommandException
	{
		// パラメータチェック
		if (objPageModeImageStruct == null)
		{
			throw new IllegalParameterException(1004,"objPageModeImageStruct");
		}
		if (objPrinterSetting == null)
		{
			throw new IllegalParameterException(1004,"objPrinterSetting");
		}
		if (objPrinterCommonProperties == null)
		{
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}

		// The setting is installed and attribute commands appended before the cursors are reset,
		// so those commands lead the buffer.
		this.setPrintSetting(objPrinterSetting);
		// エリア情報初期化
		this.initializePositionSetting();
		this.initializeLineSetting();
		// Bitmaps start at the vertical position, and m_bFirstLine makes the first CRLF emit
		// direction and vertical position commands.
		this.m_iHeightCursor = this.m_iVerticalPosition;
		this.m_bFirstLine = true;
		try{
			// Errors from the implementation still trigger clearing of the backup fields.
			this.appendBitmapDataImpl(objPageModeImageStruct,objPrinterSetting,objPrinterCommonProperties);
		}finally{
			// The finally block runs whether or not the implementation throws.
			this.flushSavedPageModeData();
		}
	}

	/**
	 * ビットマップデータを生成します。
	 * <p>
	 * コマンド種別に従い処理を分ける。
	 * </p>
	 * @param objPageModeImageStruct
	 *             メモリ上のイメージ
	 * @param objPrinterSetting
	 *             プリンタ属性設定
	 * @param objPrinterCommonProperties
	 *             プリンタコモンプロパティ
	 * @throws IllegalParameterException
	 *             - objPageModeImageStruct が null です。
	 * @throws IllegalParameterException
	 *             - objPrinterSetting が null です。
	 * @throws IllegalParameterException
	 *             - objPrinterCommonProperties が null です。
	 */
	protected void appendBitmapDataImpl(PageModeImageStruct objPageModeImageStruct, BasePrinterSetting objPrinterSetting, PrinterCommonProperties objPrinterCommonProperties)
			throws IllegalParameterException,PrinterCommandException
	{
		// パラメータチェック
		if (objPageModeImageStruct == null)
		{
			throw new IllegalParameterException(1004,"objPageModeImageStruct");
		}
		if (objPrinterSetting == null)
		{
			throw new IllegalParameterException(1004,"objPrinterSetting");
		}
		if (objPrinterCommonProperties == null)
		{
			throw new IllegalParameterException(1004,"objPrinterCommonProperties");
		}

		try
		{
			// When called from appendBitmapData this is the second setPrintSetting call with the
			// same setting; createBitmapCommand calls this method directly.
			this.setPrintSetting(objPrinterSetting);
			int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
			// 引数から共通プロパティ設定
			this.m_objPrinterCommonProperties = (PrinterCommonProperties)objPrinterCommonProperties.clone();

			// 印刷可能範囲を求める
			int iAreaWidth  = 0;
			int iAreaHeight = 0;
			// Any direction other than 1 to 4 leaves both sizes at zero, so every bitmap with a
			// width fails the check below.
			if ((this.m_iDirection == 1) || (this.m_iDirection == 3))
			{
				iAreaWidth  = this.m_iPageModePrintAreaWidth;
				iAreaHeight = this.m_iPageModePrintAreaHeight;
			}
			else if ((this.m_iDirection == 2) || (this.m_iDirection == 4))
			{
				iAreaWidth  = this.m_iPageModePrintAreaHeight;
				iAreaHeight = this.m_iPageModePrintAreaWidth;
			}
			// The command type picks the baseline and feed handling in the switch below.
			int iBitmapType = objPageModeImageStruct.getCommandType();
			int iBitmapHeight = objPageModeImageStruct.getDotHeight();
			int iBitmapWidth = objPageModeImageStruct.getDotWidth();
			// デバイス情報からBaseLineの取得
			int iBaseLineDots = this.m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);

			// エリア情報チェック
			if (iBitmapWidth > iAreaWidth)
			{
				// The width is compared with the undoubled area width, since the bitmap's width is
				// already in printer dots.
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"The bitmap width is sticking out from the valid print area.");
			}
			// The height check includes everything already placed above the bitmap.
			if ((this.m_iHeightCursor + iBitmapHeight) > iAreaHeight)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"The bitmap height is sticking out from the valid print area.");
			}

			// 行の途中に文字列がある場合は改行する
			if (this.m_iWidthCursor != 0)
			{
				// Text still on the current line is closed as its own line before the image.
				this.CRLF(this.m_objCurrentPrinterSetting.getLineSpacing());
			}

			// 印字カーソル設定
			this.m_iWidthCursor = iBitmapWidth;

			// 取り消し線処理
			if (this.m_objESCStrikeThrough.getStrikeThroughEnable() == true)
			{
				// When strike-through is on, its pending output and an attribute replay precede
				// the image, as on the barcode path.
				if (this.m_objBufferData instanceof UnicodeByteArray)
				{
					this.m_objBufferData.append(this.m_objESCStrikeThrough.getStrikeThroughCommand(((UnicodeByteArray)this.m_objBufferData).getCharacterTable()));
				}
				this.m_objBufferData.append(this.getAttributeCommand());
			}
			//取り消し線用
			this.m_objESCStrikeThrough.initialize();
			// Strike-through tracking restarts with the current attributes.
			this.m_objESCStrikeThrough.addStrikeThroughData(this.getAttributeCommand());

			// 印字領域に格納
			this.m_objBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));
			// The command type decides how the line around the image is fed. Type 1 appends the
			// command only when it is longer than 3 bytes and feeds the image's own feed dots
			// after a device-baseline line. Unlisted types append nothing.
			switch (iBitmapType)
			{
			case 1:
			{
				// ピクセルデータを添付
				byte[] abyData = objPageModeImageStruct.getPrintingCommand();
				// A command of 3 bytes or fewer is not appended.
				if (abyData.length > 3)
				{
					this.m_objBufferData.append(abyData);
				}
				this.m_iAboveBaseLineDots = this.m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
				this.m_iAboveBaseLineDots = iBaseLineDots;
				this.CRLF(objPageModeImageStruct.getLineFeedDots());
				break;
			}
			// For these types, the whole bitmap height lies above the baseline, so CRLF feeds its
			// excess over the device baseline before the line and the device baseline after it.
			case 2:
			case 257:
			case 289:
			case 290:
			case 801:
			case 802:
				this.m_objBufferData.append(objPageModeImageStruct.getPrintingCommand());
				this.m_iAboveBaseLineDots = iBitmapHeight;

				this.CRLF(iBaseLineDots);
				break;
			// For these types, the above extent is the larger of the image's feed dots and the
			// device baseline. For example, 40 and 21 give 40, and CRLF feeds 40 - 21 = 19 before
			// the line.
			case 17:
			case 33:
			case 34:
			{
				this.m_objBufferData.append(objPageModeImageStruct.getPrintingCommand());
				// イメージの送り量とデバイスのベースラインの大きい方をベースラインにする
				int iBaseLineDot = objPageModeImageStruct.getLineFeedDots();
				int iDeviceBaseLineDots = this.m_objDeviceCapabilityStruct.getBaseLineDots(iStationIndex);
				if (iBaseLineDot > iDeviceBaseLineDots)
				{
					this.m_iAboveBaseLineDots = iBaseLineDot;
				}
				else
				{
					this.m_iAboveBaseLineDots = iDeviceBaseLineDots;
				}
				this.CRLF(iBaseLineDots);
				break;
			}
			// An unlisted type appends no command.
			default:
				break;
			}

			// The height cursor still advances by the bitmap height. The width cursor reset covers
			// the default case, where CRLF is not called.
			this.m_iHeightCursor += iBitmapHeight;
			// The empty catch that follows drops a bitmap that does not fit, with no error
			// reaching the caller.
			this.m_iWidthCursor = 0;

		}catch (PrinterCommandException pcex)
		{
		}
	}

	/**
	 * ページモードのデータを取得します。
	 * <p>
	 * 今までのページモードデータコマンドを統合してページモードのデータを返します。<br>
	 * 印字領域設定コマンドを先頭につける。<br>
	 * </p>
	 * @return
	 * ページモードのデータを返します。
	 */
	public byte[] getPageModeData()
	{
		// The output order is the print-area command, an optional bold command for emphasis, every
		// list entry in the order added, and then possibly a dummy space.
		ByteArray objOutputData = new ByteArray();
		boolean bFirst = true;

		int iStationIndex  = this.m_iStationIndex;
		Rectangle objArea = new Rectangle();
		objArea.x = this.m_iPageModePrintAreaX;
		objArea.y = this.m_iPageModePrintAreaY;
		objArea.width = this.m_iPageModePrintAreaWidth;
		objArea.height = this.m_iPageModePrintAreaHeight;

		//印刷領域のコマンドを付ける
		objOutputData.append(this.m_objCommandCreator.getCommandPageModePrintArea(objArea));

		// 強調指定がある場合はボールドコマンドを付ける
		if (this.m_bEmphasis == true)
		{
			// The font index comes from the current setting, which an append call installs.
			int iFontIndex = this.m_objCurrentPrinterSetting.getFontIndex();
			objOutputData.append(this.m_objCommandCreator.getCommandBold(iFontIndex, true, 0, 0, 0, iStationIndex));
		}

		// List entries that are not ByteArray are skipped.
		if (this.m_listPageModeData.size() != 0)
		{
			for (int i = 0; i < this.m_listPageModeData.size(); i++)
			{
				Object obj = this.m_listPageModeData.get(i);
				if (obj instanceof ByteArray)
				{
					objOutputData.append( ((ByteArray)obj).getBytes());
				}
			}
		}

		//文字が印字されていない場合は、デフォルトフォントがあればダミーの空白を出力する。
		if (this.m_objPrintStruct == null || this.m_objPrintStruct.getCharPrintedCount() == 0)
		{
			// When no characters were counted, or no statistics object exists, the default font is
			// searched for as on the tab path. The search ends at the first match or the first
			// null entry.
			int iDefaultFontIndex = 0;
			int iDefaultFontWidth   = this.m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex);
			int iDefaultFontHeight  = this.m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex);

			boolean bFound = false;
			CharacterInformationStruct objFont = null;
			// The index is advanced before the null test, and bFound alone reports success.
			while(true)
			{
				objFont = this.m_objDeviceCapabilityStruct.getFontInfo(iDefaultFontIndex, iStationIndex);
				if ((objFont != null) && (objFont.getWidth() == iDefaultFontWidth && objFont.getHeight() == iDefaultFontHeight))
				{
					bFound = true;
					break;
				}
				iDefaultFontIndex++;
				if(objFont == null)
				{
					break;
				}
			}
			// Only when a default font exists is a single space appended between direction
			// commands 2 and 1.
			if (bFound == true)
			{
				ByteArray objDummy = new ByteArray();
				objDummy.append(this.m_objCommandCreator.getCommandPageModePrintDirection(2));
				objDummy.append(0x20);
				//印字方向を戻す
				objDummy.append(this.m_objCommandCreator.getCommandPageModePrintDirection(1));
				objOutputData.append(objDummy.getBytes());
			}
		}
		return objOutputData.getBytes();
	}

	/**
	 * ページモードのデータを廃棄します。
	 */
	public void flushPageModeData()
	{
		// This resets the cursors, the buffer and the line list. The new buffer gets no code page
		// here, unlike the buffers CRLF creates.
		this.m_iWidthCursor  = 0;
		this.m_iWidthCharCursor  = 0;
		this.m_iHeightCursor = 0;

		this.m_objBufferData = null;
		this.m_objBufferData = new ByteArray();

		this.m_listPageModeData.clear();
		this.m_listPageModeData = new ArrayList();

		// 印字統計情報構造体
		this.m_objPrintStruct = null;

		// The statistics object becomes null and is recreated only by setStartSetting, so that
		// call must come again before text is appended.
		this.flushSavedPageModeData();
	}

	/**
	 * ページモード開始時の印字属性オブジェクトをセットします。
	 * @param objPrinterSetting
	 *             ページモード開始時の印字属性設定
	 */
	public void setStartSetting(BasePrinterSetting objPrinterSetting)
	{
		// The setting is kept by reference and used as the baseline for setPrintSetting's first
		// comparison.
		this.m_objStartPrinterSetting = objPrinterSetting;

		//デバイス能力からベースラインを算出する。
		if (this.m_objDeviceCapabilityStruct != null)
		{
			// With the capability known, the line's above extent becomes the device baseline for
			// the start station and the below extent starts at 0.
			this.m_iAboveBaseLineDots  = this.m_objDeviceCapabilityStruct.getBaseLineDots(this.m_objStartPrinterSetting.getStation());
			this.m_iBelowBaseLineDots  = 0;
		}
		if (this.m_objStartPrinterSetting != null)
		{
			int iStationIndex  = this.m_objStartPrinterSetting.getStation();
			// A new statistics object per start setting begins its counts from zero.
			this.m_objPrintStruct = new StatisticsPrintStruct(iStationIndex);
		}
	}

	/**
	 * ページモード開始時の印字属性オブジェクトを取得します。
	 * @return ページモード開始時の印字属性設定
	 */
	public BasePrinterSetting getStartSetting()
	{
		return this.m_objStartPrinterSetting;
	}

	/**
	 * 印字属性オブジェクトを取得します。
	 * @return 現在の印字属性設定
	 */
	public BasePrinterSetting getPrintSetting()
	{
		return this.m_objCurrentPrinterSetting;
	}

	/**
	 * 印字統計構造体を取得します。
	 * <p>
	 * 取得後、カウントをリセットします。<br>
	 * </p>
	 * @return 印字統計構造体
	 */
	public StatisticsPrintStruct getStatisticsPrintStruct()
	{
		if (this.m_objPrintStruct == null)
		{
			return null;
		}
		// The caller receives a clone, and the live counts are then reset, so each call returns
		// what was counted since the previous call.
		StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
		this.m_objPrintStruct.resetCountData();
		return objPrintStruct;
	}
	
	/**
	 * EscEmphasisをセットします。<br>
	 * @param iEmphasis
	 *             強調状態
	 */
	public void setEmphasis(int iEmphasis)
	{
		// Only 1 turns emphasis on; every other value turns it off.
		if (iEmphasis == 1)
		{
			//ON
			this.m_bEmphasis = true;
		}
		else
		{
			//OFF
			this.m_bEmphasis = false;
		}
	}

	/**
	 * バックアップ用データを破棄します。
	 */
	protected void flushSavedPageModeData()
	{
		// The backup list and buffer are replaced by empty ones and the copied counters are
		// zeroed, so an undo after this restores an empty state.
		this.m_listCopyPageModeData.clear();
		this.m_listCopyPageModeData = null;
		this.m_listCopyPageModeData = new ArrayList();

		this.m_objCopyBufferData = null;
		this.m_objCopyBufferData = new ByteArray(0);

		this.m_iCopyFeedValue = 0;
		this.m_iCopyPageModeHeight = 0;
		this.m_iCopyPageModeWidth = 0;
		this.m_iCopyWidthCursor = 0;
		this.m_iCopyCursorPosition = 0;
		this.m_iCopyHeightCursor = 0;
		this.m_iCopyAboveBaseLineDots = 0;
		this.m_iCopyMaxCharHeightDots = 0;
		this.m_iCopyUnderLineDots = 0;
	}

	/**
	 * 改行処理
	 * @param iLineFeedDots 行ピッチ
	 */
	protected void CRLF(int iLineFeedDots)
	{
		// CRLF builds one list entry: optional direction and vertical position commands, an
		// optional feed above the baseline, a horizontal position, the buffered line, and the feed
		// below. That order puts the position before the data it places.
		ByteArray objBufferData = new ByteArray();

		int iAboveAdjustment = 0;
		int iBelowAdjustment = 0;
		// The device baseline is read for the page-mode station.
		int iBaseLineDots = this.m_objDeviceCapabilityStruct.getBaseLineDots(this.m_iStationIndex);
		int iBelowDots= this.m_iCurrentFontHeight  - iBaseLineDots;
		int iPosition = 0;
		int iAreaHeight = 0;

		// 印字方向に対応した高さの算出
		if ((this.m_iDirection == 1) || (this.m_iDirection == 3))
		{
			iAreaHeight = this.m_iPageModePrintAreaHeight;
		}
		else if ((this.m_iDirection == 2) || (this.m_iDirection == 4))
		{
			iAreaHeight = this.m_iPageModePrintAreaWidth;
		}

		// A line taller above the baseline than the device baseline gets the difference fed before
		// it. For example, a device baseline of 21 and a double-height line at 42 give a feed of
		// 21.
		if (this.m_iAboveBaseLineDots > iBaseLineDots)
		{
			iAboveAdjustment = this.m_iAboveBaseLineDots - iBaseLineDots;
		}

		// When the line's baseline would fall outside the area, the buffered bytes are dropped and
		// the baseline is clamped to the area's height. The cursors and the first-line flag are
		// left as they were.
		if (this.m_iCurrentBaseLine + iAboveAdjustment > iAreaHeight)
		{
			// 次の行の先頭位置が印字領域を超える場合は、行のデータを破棄する
			this.m_iCurrentBaseLine = iAreaHeight;
			// The replacement buffer receives the code page, as at the other buffer resets.
			this.m_objBufferData = null;
			this.m_objBufferData = new ByteArray();
			// コードページを設定（設定しないとカスタムコードが効かない）
			this.m_objBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));
			return;
		}

		// The feed after the line is the larger of the requested dots and the line's
		// below-baseline extent.
		iBelowAdjustment = iLineFeedDots;
		if (this.m_iBelowBaseLineDots > iBelowAdjustment)
		{
			iBelowAdjustment = this.m_iBelowBaseLineDots;
		}

		//下線の分だけ改行量を追加する
		int iAddedUnderLineDots = 0;
		// An underline adds only the part that does not fit in the gap between line spacing and
		// the tallest character.
		if (this.m_iUnderLineDots != 0)
		{
			//行ピッチと最大文字高の差を求める。
			int iUnderLineDifference = this.m_objCurrentPrinterSetting.getLineSpacing() - this.m_iMaxCharHeightDots;
			if(iUnderLineDifference <= 0)
			{
				//文字高が行ピッチ以上の場合は、下線の高さ分だけ追加する。
				iAddedUnderLineDots = this.m_iUnderLineDots;
			}
			else if(iUnderLineDifference < this.m_iUnderLineDots)
			{
				//差が下線の高さより小さい場合は、不足分を追加する。
				iAddedUnderLineDots = this.m_iUnderLineDots - iUnderLineDifference;
			}
			else
			{
				//差が下線の高さ以上の場合は改行量を追加しない。
				iAddedUnderLineDots = 0;
			}
		}

		iBelowAdjustment += iAddedUnderLineDots;

		// 水平位置を設定
		if (this.m_iAlignment == -1)
		{
			// Only the first left-aligned line starts at the horizontal position; later
			// left-aligned lines get 0. For centre and right alignment,
			// createHorizontalPositionCommand ignores this value.
			if (this.m_bFirstLine == true)
			{
				iPosition = this.m_iHorizontalPosition;
			}
		}

		// 1行目には方向、垂直位置を添付する
		if (this.m_bFirstLine == true)
		{
			// Only the first line carries the direction and vertical position commands. Its y
			// value is the vertical position plus the device baseline.
			objBufferData.append(this.createPrintDirectionCommand(true));
			objBufferData.append(this.createVerticalPositionCommand(this.m_iVerticalPosition + iBaseLineDots, true));
		}
		// The feed above the baseline is emitted only when it is non-zero; the feed below is
		// always emitted, even when it is 0.
		if (iAboveAdjustment != 0)
		{
			objBufferData.append(this.m_objCommandCreator.getCommandUnitFeed(iAboveAdjustment));
		}

		//水平位置
		objBufferData.append(this.createHorizontalPositionCommand(iPosition, true));

		//行のデータ
		objBufferData.append(this.m_objBufferData.getBytes());

		//ベースラインより下の送り
		objBufferData.append(this.m_objCommandCreator.getCommandUnitFeed(iBelowAdjustment));
		// The baseline advances by both feeds, which the next CRLF uses for its overflow test.
		this.m_iCurrentBaseLine = this.m_iCurrentBaseLine + iAboveAdjustment + iBelowAdjustment;
		// A new ByteArray is built for each line, so list entries are never shared with the live
		// buffer.
		this.m_listPageModeData.add(objBufferData);
		this.m_objBufferData = new ByteArray();
		// コードページを設定（設定しないとカスタムコードが効かない）
		this.m_objBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));

		// 改行後列カーソルを 0 にする
		this.m_iWidthCursor = 0;
		// The per-line measures return to their defaults. The above extent comes from the
		// setting's current character rather than the device.
		this.m_iMaxCharHeightDots = 0;
		this.m_iUnderLineDots = 0;
		this.m_iAboveBaseLineDots  = this.m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		this.m_iBelowBaseLineDots  = 0;

		this.m_iFeedValue = 0;

		// From here on, lines omit the direction and vertical position commands until the flag is
		// set again.
		this.m_bFirstLine = false;
	}

	/**
	 * ロゴ指定をロゴデータに置換する
	 * @param strData 印字文字列
	 * @return 置換後の文字列
	 */
	protected String appendLogo(String strData)
	{
		String strTOP_LOGO  = "\u001b|tL";
		String strBOTTOM_LOGO = "\u001b|bL";

		// Each marker is replaced by the logo text the command creator gives for that position.
		// The search restarts from the beginning after every replacement, so every occurrence is
		// replaced.
		StringBuffer strOutput = new StringBuffer(strData);

		int iLocation = 0;
		// Top-logo markers are replaced first, then bottom-logo markers.
		while ((iLocation = strOutput.indexOf(strTOP_LOGO)) != -1)
		{
			strOutput.replace(iLocation,iLocation + strTOP_LOGO.length(),this.m_objCommandCreator.getLogo(1));
		}
		iLocation = 0;
		while ((iLocation = strOutput.indexOf(strBOTTOM_LOGO)) != -1)
		{
			strOutput.replace(iLocation,iLocation + strBOTTOM_LOGO.length(),this.m_objCommandCreator.getLogo(2));
		}
		// Strings without markers come back unchanged.
		return strOutput.toString();
	}

	/**
	 * ２バイト以上かチェック
	 * @param cInput 印字文字
	 * @return
	 * ２バイト文字：true
	 * 半角文字：false
	 */
	protected boolean isTwoByteChar(char cInput)
	{
		boolean bOutput = false;
		Character cCheck = new Character(cInput);
		// The test depends on the current setting's character set, so a character can be two-byte
		// under one setting and not under another.
		int iCodePage = ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet());
		switch(iCodePage)
		{
		// For code page indexes 6, 7 and 8, exactly two encoded bytes count as two-byte.
		case 6:
		case 7:
		case 8:
			try{
				byte[] abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
				if (abyData.length == 2)
				{
					bOutput = true;
				}
			}catch (Exception ex)
			{
			}
			break;

		// For index 14, two or more encoded bytes count.
		case 14:
			try{
				byte[] abyData = cCheck.toString().getBytes(ByteArray.getCodePageString(iCodePage));
				if (abyData.length >= 2)
				{
					bOutput = true;
				}
			}catch (Exception ex)
			{
			}
			break;
		// Every other code page, and any encoding failure, gives false.
		default:
			break;
		}
		return bOutput;
	}

	/**
	 * 文字属性を初期化する
	 */
	protected void resetCharacterAttributes()
	{
		// Only the state fields change here; no commands are emitted. Callers run
		// createNormalCommand first, because it reads these flags to decide which reset commands
		// to emit.
		this.m_bBold = false;
		this.m_iUnderLineThickness  = 0;
		this.m_bItalic  = false;
		this.m_iColor  = 1;
		this.m_bReverseVideo  = false;
		this.m_aiFontSize[0]  = 1;
		this.m_aiFontSize[1]  = 1;
		this.m_iAlignment  = -1;
	}

	/**
	 * 印刷の属性を設定し、変化した属性のコマンドを追加する
	 * @param objPrinterSetting 印刷の属性
	 */
	protected void setPrintSetting(BasePrinterSetting objPrinterSetting)
	{
		long lDifference = 0;
		// The first comparison is made against the start setting, with the new setting's
		// independent properties always included. Later calls compare against the current setting.
		if (this.m_objCurrentPrinterSetting == null)
		{
			lDifference = this.m_objStartPrinterSetting.compareProperties(objPrinterSetting);
			lDifference |= objPrinterSetting.getIndependentProperties();
			this.m_objCurrentPrinterSetting = objPrinterSetting;
		}
		else
		{
			// The new setting inherits the running image-transmit size and the escape-sequence
			// flag from the current one, so both survive a change of setting.
			lDifference = this.m_objCurrentPrinterSetting.compareProperties(objPrinterSetting);

			//現在のESCシーケンスの設定値を退避
			int iStoreValue = this.m_objCurrentPrinterSetting.getIncludeEscSequence();
			//現在のイメージ送信サイズを退避
			int iRetainImageSize = this.m_objCurrentPrinterSetting.getTransmitImageSize();
			//新しい属性に加算する。
			objPrinterSetting.incrementTransmitImageSize(iRetainImageSize);

			// The caller's object becomes the current setting without a copy. Later setters, such
			// as the typeface changes in createFontTypefaceCommand, modify that same object.
			this.m_objCurrentPrinterSetting = objPrinterSetting;
			//ESCシーケンスの設定値を引き継ぐ
			this.m_objCurrentPrinterSetting.setIncludeEscSequence(iStoreValue);
		}
		// Commands for the changed properties go into the current line buffer, ahead of any data
		// appended after this call.
		if (lDifference != 0)
		{
			this.m_objBufferData.append(this.m_objCommandCreator.getAppendedCommand(lDifference,objPrinterSetting));
		}
	}

	/**
	 * 指定範囲の文字列をバッファに格納
	 * @param strData　印字データ
	 * @param iOffset　開始文字位置
	 * @param iEnd 終了文字位置
	 * @return -1
	 */
	protected int appendActualStringData(String strData,int iOffset,int iEnd)
	{
		// The substring runs from the start of the run up to, but not including, iEnd. Exceptions
		// are absorbed, so a bad range adds nothing.
		if (iOffset != -1)
		{
			try{
				this.m_objBufferData.append(strData.substring(iOffset,iEnd));
			}catch(Exception ex)
			{
			}
		}
		// Returning -1 lets each call site close the run in one assignment.
		return -1;
	}

	/**
	 * 一時保存しておいたデータから復帰
	 * <p>
	 * データ復帰が行われ、一時保存データは自動的に消去
	 * </p>
	 */
	protected void undoPageModeData()
	{
		// The saved list is restored as a clone. ArrayList.clone is shallow, so the entries
		// themselves are shared with the backup.
		this.m_listPageModeData.clear();
		this.m_listPageModeData = null;

		// The buffer is rebuilt from the saved bytes with the saved code page.
		this.m_listPageModeData = (ArrayList)this.m_listCopyPageModeData.clone();
		this.m_objBufferData = new ByteArray(this.m_objCopyBufferData.getBytes());
		this.m_objBufferData.setCodePage(this.m_objCopyBufferData.getCodePage());

		// The statistics counts are zeroed rather than restored.
		this.m_objPrintStruct.resetCountData();

		this.m_iFeedValue    = this.m_iCopyFeedValue;
		this.m_iPageModeHeight = this.m_iCopyPageModeHeight;
		this.m_iPageModeWidth = this.m_iCopyPageModeWidth;
		this.m_iWidthCursor    = this.m_iCopyWidthCursor;
		this.m_iWidthCharCursor    = this.m_iCopyCursorPosition;
		this.m_iHeightCursor  = this.m_iCopyHeightCursor;

		this.m_iUnderLineDots  = this.m_iCopyUnderLineDots;
		this.m_iMaxCharHeightDots = this.m_iCopyMaxCharHeightDots;
		// After restoring the cursors and line measures, the backup is discarded, so an undo can
		// be done only once per snapshot.
		this.m_iAboveBaseLineDots  = this.m_iCopyAboveBaseLineDots;
		//一時保存データを破棄する。
		this.flushSavedPageModeData();
	}

	/**
	 * 現在の行バッファをリストに追加し、新しいバッファを用意する。
	 */
	protected void addDataBufferToList()
	{
		// Unlike CRLF, the buffer moves into the list without position or feed commands.
		this.m_listPageModeData.add(this.m_objBufferData);
		this.m_objBufferData = new ByteArray();
		// コードページを設定（設定しないとカスタムコードが効かない）
		this.m_objBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));
	}

	/**
	 * 位置およびベースライン設定を初期化する
	 */
	protected void initializePositionSetting()
	{
		this.m_iWidthCursor  = 0;
		this.m_iHeightCursor = 0;
		// The baseline is read for the page-mode station; appendPrintData replaces it with the
		// value for the resolved station.
		this.m_iCurrentBaseLine = this.m_objDeviceCapabilityStruct.getBaseLineDots(this.m_iStationIndex);
	}

	/**
	 * 行方向設定を初期化する
	 */
	protected void initializeLineSetting()
	{
		// The line's above extent starts from the setting's current character, and the below
		// extent and the feed start at 0.
		this.m_iAboveBaseLineDots = this.m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
		this.m_iBelowBaseLineDots  = 0;
		this.m_iFeedValue = 0;
	}

	/**
	 * 現在のアトリビュートのコマンドを返す
	 * @return アトリビュート
	 */
	protected byte[] getAttributeCommand()
	{
		// Any empty cache is filled with a default-state command first. The create methods also
		// update their state fields, so createBoldCommand(false, …) sets m_bBold to false.
		ByteArray abyAttributeCommand = new ByteArray();
		try{
			// The order here matches the order in which the bytes are concatenated below.
			if(this.m_abyAttributeBold == null || this.m_abyAttributeBold.length == 0)
			{
				this.m_abyAttributeBold = this.createBoldCommand(false, false);
			}
	
			if(this.m_abyAttributeItalic == null || this.m_abyAttributeItalic.length == 0)
			{
				this.m_abyAttributeItalic = this.createItalicCommand(false, false);
			}
			if(this.m_abyAttributeReverse == null || this.m_abyAttributeReverse.length == 0)
			{
				this.m_abyAttributeReverse = this.createReverseVideoCommand(false, false);
			}
			if(this.m_abyAttributeFontSize == null || this.m_abyAttributeFontSize.length == 0)
			{
				this.m_abyAttributeFontSize = this.createFontSizeCommand(1,1, false);
			}
			if(this.m_abyAttributeAlignment == null || this.m_abyAttributeAlignment.length == 0)
			{
				this.m_abyAttributeAlignment = this.createAlignmentCommand(-1, false);
			}
	
			if(this.m_abyAttributeUnderline == null || this.m_abyAttributeUnderline.length == 0)
			{
				this.m_abyAttributeUnderline = this.createUnderlineCommand(true, 0, false);
			}
	
			if(this.m_abyAttributeCustomColor == null || this.m_abyAttributeCustomColor.length == 0)
			{
				this.m_abyAttributeCustomColor = this.createColorCommand(true, 1, false);
			}
			if(this.m_abyAttributeRGBColor == null || this.m_abyAttributeRGBColor.length == 0)
			{
				this.m_abyAttributeRGBColor = this.createRGBColorCommand(true, 0, false);
			}
			if(this.m_abyAttributeShading == null || this.m_abyAttributeShading.length == 0)
			{
				this.m_abyAttributeShading = this.createShadingCommand(true, 0, false);
			}
	
			// Concatenation order: bold, italic, reverse video, size, alignment, underline, custom
			// colour, RGB colour, shading. An exception ends the method with whatever was appended
			// so far.
			abyAttributeCommand.append(this.m_abyAttributeBold);
			abyAttributeCommand.append(this.m_abyAttributeItalic);
			abyAttributeCommand.append(this.m_abyAttributeReverse);
			abyAttributeCommand.append(this.m_abyAttributeFontSize);
			abyAttributeCommand.append(this.m_abyAttributeAlignment);
			abyAttributeCommand.append(this.m_abyAttributeUnderline);
			abyAttributeCommand.append(this.m_abyAttributeCustomColor);
			abyAttributeCommand.append(this.m_abyAttributeRGBColor);
			abyAttributeCommand.append(this.m_abyAttributeShading);
	
		}catch(Exception ex)
		{}
		return abyAttributeCommand.getBytes();
	}

	/**
	 * ルールラインコマンドを生成します。
	 * @param iNumber パラメータ
	 * @param strAttribute 文字列
	 * @param bThrowException 例外発生フラグ
	 * @return 常に空配列を返します。
	 * @throws PrinterCommandException
	 *          - Ruled line is not supported.
	 */
	public byte[] createRuledLineCommand(int iNumber,String strAttribute,boolean bThrowException) throws PrinterCommandException
	{
		//ルールラインをサポートしていない場合のみ例外を発生させる。
		int iStation = this.m_objCurrentPrinterSetting.getStation();
		// Station 1 is replaced by the slip selection, as on the text path.
		if(iStation == 1) {
			// 伝票が有効な場合、台紙を指定
			iStation = this.m_objCurrentPrinterSetting.getSlipSelection();
		}
		// A value of 0 from the properties means the capability is absent.
		int iRet = this.m_objPrinterCommonProperties.getCapStnRuledLine(iStation);
		// The exception is thrown only when the capability is absent and the caller asked for
		// exceptions; otherwise nothing is emitted.
		if(iRet == 0 && bThrowException)
		{
			throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Ruled line is not supported.");
		}
		// Ruled lines produce no bytes here.
		return new byte[0];
	}

	/**
	 * 取り消し線を設定します
	 * @param iNumber 取り消し線の指定値
	 * @param bEnable 有効／無効
	 * @param bThrowException 例外発生フラグ
	 * @throws PrinterCommandException
	 *           - Strike through, is not supported.
	 */
	public void setStrikeThrough(int iNumber,boolean bEnable,boolean bThrowException) throws PrinterCommandException
	{
		int iStation = this.m_objCurrentPrinterSetting.getStation();
		if(iStation == 1) {
			// 伝票が有効な場合、台紙を指定
			iStation = this.m_objCurrentPrinterSetting.getSlipSelection();
		}
		// Support is checked on the resolved station. When unsupported, the call either throws or
		// returns, depending on bThrowException.
		boolean bSupported = this.m_objDeviceCapabilityStruct.getStrikeThrough(iStation);
		if(bSupported == false)
		{
			if(bThrowException == true)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_FAILURE,"Strike through, is not supported.");
			}
			return;
		}
		// Strike-through is switched on only when enabled with a number above 0; any other
		// combination switches it off.
		if(bEnable == true)
		{
			if(iNumber > 0)
			{
				this.m_objESCStrikeThrough.setStrikeThroughMode(true);
			}
			else
			{
				this.m_objESCStrikeThrough.setStrikeThroughMode(false);
			}
		}
		else
		{
			this.m_objESCStrikeThrough.setStrikeThroughMode(false);
		}

	}
	
	/**
	 * ボールドコマンドを生成します。
	 * @param bBold true：文字を太くする。/false：文字を太くしない。 <br>
	 * @param bThrowException 例外発行フラグ
	 * @return ボールドコマンドを生成した場合,コマンドを返します。
	 * コマンドの生成を行わなかった場合、空配列を返します。
	 */
	protected byte[] createBoldCommand(boolean bBold, boolean bThrowException)
		{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		// The capability is read for the setting's station as reported, without the slip
		// substitution.
		boolean bFunction  = this.m_objPrinterCommonProperties.getCapStnBold(iStationIndex);

		//Boldをサポートしていない場合には何もしない。
		if (bFunction == false)
		{
			return new byte[0];
		}

		int iFontIndex = this.m_objCurrentPrinterSetting.getFontIndex();
		//OCR-Bフォントの場合はボールドにしない
		if (this.m_objCurrentPrinterSetting.getFontTypeface() != 0 && this.m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") == true && bBold == true)
		{
			return new byte[0];
		}
		// The flag is recorded before the command is built. The command creator also receives the
		// underline and size, so the printer gets all of them together.
		this.m_bBold  = bBold;
		return this.m_objCommandCreator.getCommandBold(iFontIndex, this.m_bBold, this.m_iUnderLineThickness, this.m_aiFontSize[1], this.m_aiFontSize[0], iStationIndex);
	}

	
	/**
	 * イタリック属性を設定します。
	 * @param bItalic true：文字を斜体にする。/false：文字を斜体にしない。 <br>
	 * @param bThrowException 例外発行フラグ
	 * @return 常に空配列を返します。
	 */
	protected byte[] createItalicCommand(boolean bItalic, boolean bThrowException)
	{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		boolean bFunction  = this.m_objPrinterCommonProperties.getCapStnItalic(iStationIndex);

		//Italicをサポートしていない場合には何もしない。
		if (bFunction == false)
		{
			return new byte[0];
		}

		// Only the flag changes; no italic bytes are ever produced.
		this.m_bItalic  = bItalic;
		return new byte[0];
	}

	
	/**
	 * 白黒反転コマンドを生成します。
	 * @param bReverseVideo true：白黒反転する。/false：白黒反転しない。 <br>
	 * @param bThrowException 例外発行フラグ
	 * @return 白黒反転コマンドを生成した場合,コマンドを返します。
	 * コマンドの生成を行わなかった場合、空配列を返します。
	 */
	protected byte[] createReverseVideoCommand(boolean bReverseVideo, boolean bThrowException)
	{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		// Support comes from the device capability, not from the common properties used for bold.
		boolean bFunction  = this.m_objDeviceCapabilityStruct.getCapReverseVideo(iStationIndex);

		//Reverse Videoをサポートしていない場合には何もしない。
		if (bFunction == false)
		{
			return new byte[0];
		}

		//OCR-Bフォントの場合は白黒反転しない
		if (this.m_objCurrentPrinterSetting.getFontTypeface() != 0 && this.m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") == true && bReverseVideo == true)
		{
			return new byte[0];
		}
		// For OCR-B only turning reverse on is refused, so turning it off always goes through.
		this.m_bReverseVideo  = bReverseVideo;
		return this.m_objCommandCreator.getCommandReverseVideo(this.m_bReverseVideo, iStationIndex);
	}

	
	/**
	 * 下付き文字コマンドを生成します。
	 * @param bSubScript true：下付きにする。/false：下付きにしない。 <br>
	 * @param bThrowException 例外発行フラグ
	 * @return 常に空配列を返します。
	 */
	protected byte[] createSubScriptCommand(boolean bSubScript, boolean bThrowException)
	{
		// Subscript produces no bytes.
		return new byte[0];
	}

	
	/**
	 * 上付き文字コマンドを生成します。
	 * @param bSuperScript true：上付きにする。/false：上付きにしない。 <br>
	 * @param bThrowException 例外発行フラグ
	 * @return 常に空配列を返します。
	 */
	protected byte[]  createSuperScriptCommand(boolean bSuperScript, boolean bThrowException)
	{
		// Superscript produces no bytes.
		return new byte[0];
	}

	
	/**
	 * 文字寄せコマンドを生成します。
	 * @param iAlignment 寄せ条件<br>
	 * -1 , -2, -3 のいずれか。<br>
	 * @param bThrowException 例外発行フラグ
	 * @return 文字寄せコマンドを生成した場合,コマンドを返します。
	 * コマンドの生成を行わなかった場合、空配列を返します。
	 */
	protected byte[] createAlignmentCommand(int iAlignment, boolean bThrowException)
	{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		boolean bFunction  = this.m_objDeviceCapabilityStruct.getCapAlignment(iStationIndex);
		//アラインメントをサポートしていない場合には、何もせずにリターンする
		if (bFunction == false)
		{
			return new byte[0];
		}
		ByteArray objCommandData = new ByteArray();
		boolean bCanCR  = true;
		// A carriage return can be sent only when the minimum line spacing is 0.
		bCanCR = this.m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0;
		// Switching to centre or right alignment with characters already on the line sends a
		// carriage return first, so the alignment starts a fresh line.
		if ((iAlignment == -2 || iAlignment == -3) && this.m_iWidthCharCursor != 0 && bCanCR)
		{
			// まずCRを出力する
			objCommandData.append("\r");
		}
		objCommandData.append(this.m_objCommandCreator.getCommandAlignment(iAlignment,iStationIndex));
		// The alignment is recorded even when the command creator returns nothing.
		this.m_iAlignment  = iAlignment;
		return objCommandData.getBytes();

	}

	
	/**
	 * 属性を初期状態に戻すためのコマンドを生成します。
	 * @return 生成したコマンド
	 */
	protected byte[] createNormalCommand()
	{
		ByteArray objCommandData = new ByteArray();

		try {
			int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
			boolean bThrowException = false;
			boolean bCanCR  = true;
			// The carriage return is sent only when the device allows it, as in
			// createAlignmentCommand.
			bCanCR = this.m_objDeviceCapabilityStruct.getLineSpacingMin(iStationIndex) == 0;
			// After text with a non-left alignment, a carriage return is sent, the character
			// cursor is cleared and the line-feed flag is set.
			if (this.m_iAlignment != -1 && this.m_iWidthCharCursor != 0 && bCanCR) {
				objCommandData.append("\r");
				// カーソルを先頭に戻す
				this.m_iWidthCharCursor  = 0;
				this.m_bESC_LineFeed  = true;
			}
			// 現在のフォントのインデックスを取得
			int iFontIndex = this.m_objCurrentPrinterSetting.getFontIndex();

			// The font command is re-sent only for typeface 0.
			if (this.m_objCurrentPrinterSetting.getFontTypeface() == 0)
			{
				objCommandData.append(this.m_objCommandCreator.getCommandFont(iFontIndex, false, 0, 1, 1, iStationIndex));
			}

			//フォント属性を初期状態に戻す
			if (this.m_bBold)
			{
				objCommandData.append((this.createBoldCommand(false, bThrowException)));
			}
			if (this.m_iUnderLineThickness != 0)
			{
				objCommandData.append((this.createUnderlineCommand(true, 0, bThrowException)));
			}
			if (this.m_aiFontSize[0] != 1 || this.m_aiFontSize[1] != 1)
			{
				objCommandData.append((this.createFontSizeCommand(1, 1, bThrowException)));
			}
			if (this.m_bItalic)
			{
				objCommandData.append((this.createItalicCommand(false, bThrowException)));
			}
			// The RGB colour command is always appended; it currently has no bytes.
			objCommandData.append((this.createRGBColorCommand(true, 0, bThrowException)));
			if (this.m_iColor != 1)
			{
				objCommandData.append((this.createColorCommand(true, 1, bThrowException)));
			}
			if (this.m_bReverseVideo)
			{
				objCommandData.append(this.createReverseVideoCommand(false, bThrowException));
			}

		}catch(Exception ex)
		{
		}
		return objCommandData.getBytes();
	}

	
	/**
	 * バーコード属性を解析します。
	 * <p>
	 * strParseStart から strParseEnd までの数値を取得し、iOffset[0] を strParseEnd の位置に進める。
	 * 解析に失敗した場合は iOffset[0] に -1 をセットする。
	 * </p>
	 * @param strData 属性文字列 <br>
	 * @param strParseStart 属性の開始文字<br>
	 * @param strParseEnd 属性の終了文字
	 * @param iOffset 解析位置
	 * @return 属性値。失敗した場合は -1
	 */
	protected int parseBarCodeAttribute(String strData,String strParseStart,String strParseEnd,int[] iOffset)
	{
		// A negative position means an earlier parse failed, so successive calls stop at the first
		// failure.
		if (iOffset[0] < 0)
		{
			return -1;
		}

		//解析位置に開始文字が無い場合は失敗とする。
		if (strData.indexOf(strParseStart,iOffset[0]) != iOffset[0])
		{
			iOffset[0] = -1;
			return -1;
		}

		// The value runs from just after the start letter up to the next end letter. For
		// "s5h50w2a0t0d123e": s reads "5" and moves to 2, h reads "50" to 5, w reads "2" to 7, a
		// reads "0" to 9, and t reads "0" to 11, the index of "d".
		int iStartIndex = strData.indexOf(strParseStart,iOffset[0]) + strParseStart.length() - 1;
		int iEndIndex  = strData.indexOf(strParseEnd,iOffset[0]);

		// A missing end letter gives -1 from indexOf, which is below the start index, so it counts
		// as a failure.
		if (iStartIndex < 0 || iEndIndex < iStartIndex)
		{
			iOffset[0] = -1;
			return -1;
		}

		String strParsedAttributeValue = strData.substring(iStartIndex + 1,iEndIndex);

		try {
			// A value that is not a whole number fails and returns -1, which is also what a parsed
			// -1 returns.
			int iReturn = Integer.parseInt(strParsedAttributeValue);
			iOffset[0] = iEndIndex;
			return iReturn;
		}catch (Exception ex)
		{
			iOffset[0] = -1;
			return -1;
		}
	}

	
	/**
	 * バーコードコマンドを生成します。
	 * <p>
	 * 属性文字列からバーコードを生成し、印刷領域に追加する。
	 * </p>
	 * @param iNumber データ長
	 * @param strAttribute 属性文字列 <br>
	 * s(symbology)、h(height)、w(width)、a(alignment)、t(textposition)、d(data)、e(end)<br>
	 * @param bThrowException 例外発行フラグ
	 * @return 常に空配列を返します。
	 */
	protected byte[] createBarCodeCommand(int iNumber, String strAttribute, boolean bThrowException) throws PrinterCommandException
	{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1) {
			// 伝票が有効な場合、台紙を指定
			iStationIndex  = this.m_objCurrentPrinterSetting.getSlipSelection();
		}
		// Both the general barcode capability and the page-mode barcode capability are required.
		boolean bFunction  = this.m_objPrinterCommonProperties.getCapStnBarCode(iStationIndex)&
				this.m_objPrinterCommonProperties.getCapStnPageModeBarCode(iStationIndex);

		//BarCodeをサポートしていない場合には何もしない。
		if (bFunction == false)
		{
			return new byte[0];
		}
		// A direction other than 1 to 4 produces nothing.
		int iPageModePrintDirection = this.getPrintDirection();
		int iAreaWidth = 0;

		if ((iPageModePrintDirection == 1) || (iPageModePrintDirection == 3))
		{
			iAreaWidth  = this.m_iPageModePrintAreaWidth;
		}
		else if ((iPageModePrintDirection == 2) || (iPageModePrintDirection == 4))
		{
			iAreaWidth  = this.m_iPageModePrintAreaHeight;
		}
		else
		{
			return new byte[0];
		}

		// Station 4 produces nothing.
		if (iStationIndex == 4)
		{
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();
		if (this.m_iWidthCharCursor != 0)
		{
			objCommandData.append("\n");
		}

		String cSymbology  = "s"; //シンボル
		String cHeight  = "h"; //バーコードの高さ
		String cWidth  = "w"; //バーコードの幅
		String cAlignment  = "a"; //アラインメント
		String cTextPosition  = "t"; //テキストポジション
		String cStartData  = "d"; //データ開始
		String cEndData  = "e"; //データ終了

		//属性ごとの指定を解析し、バーコードデータを抽出する。
		int[] iOffset = new int[1];
		iOffset[0] = 0;

		int iSymbology = 0;
		int iHeight = 0;
		int iWidth = 0;
		int iAlignment = 0;
		int iTextPosition =0;
		int iStartIndex = 0;
		int iEndIndex = 0;
		String strBarCodeData = "";
		// The attribute must start with "s" and end with "e". Otherwise it is rejected, with the
		// exception only when bThrowException is set.
		if (strAttribute.startsWith("s") && strAttribute.endsWith("e"))
		{
			// The letters must appear in the order s, h, w, a, t and d, because each parse starts
			// where the previous one ended.
			iSymbology = this.parseBarCodeAttribute(strAttribute,"s","h",iOffset);
			iHeight = this.parseBarCodeAttribute(strAttribute,"h","w",iOffset);
			iWidth = this.parseBarCodeAttribute(strAttribute,"w","a",iOffset);
			iAlignment = this.parseBarCodeAttribute(strAttribute,"a","t",iOffset);
			iTextPosition = this.parseBarCodeAttribute(strAttribute,"t","d",iOffset);

			iStartIndex = iOffset[0];
			iEndIndex  = strAttribute.length() - 1;

			// The symbology must be 0 or more and the height and width above 0. The data must
			// start before the final "e".
			if (iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 || iEndIndex < 0 || iStartIndex > iEndIndex)
			{
				if (bThrowException)
				{
					throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Barcode print is not supported.");
				}
				else {
					return new byte[0];
				}
			}
			// For the example, the data is the text between "d" and the final "e", which is "123".
			strBarCodeData = strAttribute.substring(iStartIndex + 1,iEndIndex);
		}
		else
		{
			if (bThrowException)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else {
				return new byte[0];
			}
		}

		//回転
		int iRotationMode = this.m_objCurrentPrinterSetting.getRotationMode();

		BaseBarCodeCommandCreator objBarCodeCommandCreator = null;

		BarCodeCommandStruct objCommandStruct  = null;

		try
		{
			// The symbology is given to the service before the creator is made, and the raw data
			// is converted for that symbology.
			this.m_objCommonPrinterService.setBarCodeSymbology(iSymbology);
			objBarCodeCommandCreator = this.m_objCommonPrinterService.createBarCodeInstance(iStationIndex,iHeight,iWidth,iAlignment,iTextPosition,iRotationMode);

			byte[] abyBarCodeData = this.m_objCommonPrinterService.convertBarCodeData(strBarCodeData,iSymbology);

			// The finished command struct goes straight into the page-mode list through
			// appendBarcodeData, which is why this method always returns an empty array.
			objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(iSymbology,abyBarCodeData,false);

			//印刷領域へ追加する。
			this.appendBarcodeData(objCommandStruct,this.m_objCurrentPrinterSetting,this.m_objPrinterCommonProperties);

		}catch (IllegalParameterException ex1)
		{
			// Parameter and barcode errors become a PrinterCommandException only when
			// bThrowException is set. Other exceptions are absorbed.
			if(bThrowException)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else
			{
				return new byte[0];
			}
		}catch (PrintBarCodeException ex2)
		{
			if(bThrowException)
			{
				throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded attribute is invalid. It does not match the attribute specification.");
			}
			else
			{
				return new byte[0];
			}
		}catch (PrinterCommandException pcex)
		{
			throw pcex;
		}catch (Exception ex)
		{
		}

		// Barcode bytes never travel through this return value.
		return new byte[0];
	}

	
	/**
	 * ビットマップを印刷領域に追加します。
	 * @param iNumber 識別番号。
	 * @param bThrowException 例外発生フラグ
	 * @return 常に空配列を返します。
	 * @throws PrinterCommandException
	 */
	protected byte[] createBitmapCommand(int iNumber, boolean bThrowException) throws PrinterCommandException
	{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1) {
			// 伝票が有効な場合、台紙を指定
			iStationIndex  = this.m_objCurrentPrinterSetting.getSlipSelection();
		}
		// Station 1 was replaced by the slip selection before this capability check.
		boolean bFunction  = this.m_objPrinterCommonProperties.getCapStnBitmap(iStationIndex);

		//Bitmapをサポートしていない場合には何もしない。
		if (bFunction == false)
		{
			return new byte[0];
		}

		//識別番号をチェック
		if (iNumber < 1 || iNumber > 20)
		{
			// Image numbers outside 1 to 20 produce nothing.
			return new byte[0];
		}

		int iPageModePrintDirection = this.getPrintDirection();
		int iAreaWidth = 0;

		if ((iPageModePrintDirection == 1) || (iPageModePrintDirection == 3))
		{
			iAreaWidth  = this.m_iPageModePrintAreaWidth;
		}
		else if ((iPageModePrintDirection == 2) || (iPageModePrintDirection == 4))
		{
			iAreaWidth  = this.m_iPageModePrintAreaHeight;
		}
		else
		{
			return new byte[0];
		}

		if (iStationIndex == 4)
		{
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();
		if (this.m_iWidthCharCursor != 0)
		{
			objCommandData.append("\n");
		}

		try
		{
			// The store builds the image for this direction, vertical position and usable width.
			PageModeImageStruct objPageModeImageStruct  = this.m_objSetBitmap.getPageModeImageStruct(iNumber,iPageModePrintDirection,this.m_iVerticalPosition,iAreaWidth);

			// Like a barcode, the image goes straight into the list, so this method returns an
			// empty array.
			this.appendBitmapDataImpl(objPageModeImageStruct,this.m_objCurrentPrinterSetting,this.m_objPrinterCommonProperties);

			// The image size, default character size and line spacing are passed for the
			// statistics.
			this.m_objPrintStruct.setCharPrintedCount(objPageModeImageStruct.getDotHeight(),objPageModeImageStruct.getDotWidth(),objPageModeImageStruct.getDotHeight(),
					this.m_objDeviceCapabilityStruct.getDefaultCharHeight(iStationIndex),this.m_objDeviceCapabilityStruct.getDefaultCharWidth(iStationIndex),this.m_objCurrentPrinterSetting.getLineSpacing());

		}catch (PrinterCommandException pcex)
		{
			throw pcex;
		}catch (Exception ex)
		{
		}
		return new byte[0];
	}


	
	/**
	 * 行数指定の改行コマンドを生成します。
	 * @param bNumFlag パラメータ存在フラグ
	 * @param iNumber 改行数
	 * @param bThrowException 例外発生フラグ
	 * @return 改行コマンド
	 * @throws PrinterCommandException
	 */
	protected byte[] createFeedLinesCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException
	{
		ByteArray objCommandData = new ByteArray();
		int iAreaHeight = 0;
		//印字方向に応じて高さを決める。
		if ((this.m_iDirection == 1) || (this.m_iDirection == 3))
		{
			iAreaHeight = this.m_iPageModePrintAreaHeight;
		}
		else if ((this.m_iDirection == 2) || (this.m_iDirection == 4))
		{
			iAreaHeight = this.m_iPageModePrintAreaWidth;
		}
		else
		{
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"PageModeDirection");
		}

		// Without a number, one line is fed.
		if(!bNumFlag)
		{
			//パラメータがない場合には、1にセットする。
			iNumber = 1;
		}
		// Counts above 10000 become 9999.
		if(iNumber > 10000)
		{
			iNumber = 9999;
		}

		// For example, 3 lines at a spacing of 30 need 90 dots, and the call throws if they would
		// pass the area.
		int iFeed = iNumber * this.m_objCurrentPrinterSetting.getLineSpacing();
		if (this.m_iHeightCursor + iFeed > iAreaHeight)
		{
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"The print data is sticking out of the valid print area.");
		}

		this.m_iHeightCursor += iFeed;

		objCommandData.append(this.m_objCommandCreator.getCommandPrintLF(iNumber));

		// The flag and the cleared character cursor tell later alignment handling that the line
		// was ended.
		this.m_bESC_LineFeed = true;

		//水平カーソルをクリアする
		this.m_iWidthCharCursor = 0;

		return objCommandData.getBytes();
	}

	
	/**
	 * 単位指定の改行コマンドを生成します。
	 * @param bNumFlag パラメータ存在フラグ
	 * @param iNumber 改行量
	 * @param bThrowException 例外発生フラグ
	 * @return 改行コマンド
	 * @throws PrinterCommandException
	 */
	protected byte[] createFeedUnitsCommand(boolean bNumFlag, int iNumber, boolean bThrowException) throws PrinterCommandException
	{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1) {
			// 伝票が有効な場合、台紙を指定
			iStationIndex  = this.m_objCurrentPrinterSetting.getSlipSelection();
		}

		ByteArray objCommandData = new ByteArray();
		int iAreaHeight = 0;

		// Without a number the value is 1; values above 9999 become 9999.
		if(!bNumFlag)
		{
			//パラメータがない場合には、1にセットする。
			iNumber = 1;
		}
		else if(iNumber > 9999) {
			iNumber = 9999;
		}

		//印字方向に応じて高さを決める。
		if ((this.m_iDirection == 1) || (this.m_iDirection == 3))
		{
			iAreaHeight = this.m_iPageModePrintAreaHeight;
		}
		else if ((this.m_iDirection == 2) || (this.m_iDirection == 4))
		{
			iAreaHeight = this.m_iPageModePrintAreaWidth;
		}
		else
		{
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"PageModeDirection");
		}

		// The amount is in the current map-mode units and is converted to dots with the station's
		// vertical resolution before the check.
		int iFeed = UnitConversion.convertMapToDot(iNumber, this.m_objPrinterCommonProperties.getMapMode(), this.m_objDeviceCapabilityStruct.getPrintDpiY(iStationIndex));

		if (this.m_iHeightCursor + iFeed > iAreaHeight)
		{
			throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,1004,"The print data is sticking out of the valid print area.");
		}

		this.m_iHeightCursor += iFeed;
		objCommandData.append(this.m_objCommandCreator.getCommandUnitFeed(iFeed));

		// This marks the line as ended, as after a line feed.
		this.m_bESC_LineFeed  = true;
		// 水平カーソルをクリアする
		this.m_iWidthCharCursor   = 0;

		return objCommandData.getBytes();
	}

	
	/**
	 * フォントタイプフェイスコマンドを生成します。
	 * @param iNumber フォント識別番号
	 * @param bThrowException 例外発生フラグ
	 * @return フォントタイプフェイスコマンドを生成した場合,コマンドを返します。
	 * コマンドの生成を行わなかった場合、空配列を返します。
	 */
	protected byte[] createFontTypefaceCommand(int iNumber, boolean bThrowException)
	{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		if(iStationIndex == 1) {
			// 伝票が有効な場合、台紙を指定
			iStationIndex  = this.m_objCurrentPrinterSetting.getSlipSelection();
		}
		//識別番号をフォントタイプフェイスの数と比較する。
		String[] astrFontTypefaceTable = this.m_objPrinterCommonProperties.getFontTypefaceList();
		// A missing list, or a list holding one empty name, means no typefaces. Numbers outside 0
		// to the list length are ignored.
		if(astrFontTypefaceTable == null || (astrFontTypefaceTable.length == 1 && astrFontTypefaceTable[0].equals("")) )
		{
			return new byte[0];
		}
		else if(iNumber < 0 || iNumber > astrFontTypefaceTable.length)
		{
			return new byte[0];
		}

		//格納するコマンドを準備
		ByteArray objCommandData = new ByteArray();

		//OCR-Bとの切り替えでない場合は、タイプフェイスの設定のみ行う。
		if (this.m_objCurrentPrinterSetting.getFontTypefaceName() .equals("OCR-B")== false && (iNumber < 1 || astrFontTypefaceTable[iNumber - 1] .equals("OCR-B") == false))
		{
			// When neither the current nor the target typeface is OCR-B, only the setting changes;
			// number 0 clears the name.
			this.m_objCurrentPrinterSetting.setFontTypeface(iNumber);
			if (iNumber >= 1)
			{
				this.m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
			}
			else
			{
				this.m_objCurrentPrinterSetting.setFontTypefaceName("");
			}
			return new byte[0];
		}
		else
		{
			// Letter quality becomes 1 when the station property is set; it is used when leaving
			// OCR-B.
			int iLetterQuality = 0;
			if (this.m_objPrinterCommonProperties.getStnLetterQuality(iStationIndex))
			{
				iLetterQuality = 1;
			}

			//タイプフェイスを変更する。
			this.m_objCurrentPrinterSetting.setFontTypeface(iNumber);

			// Returning to typeface 0 re-sends the font, quality, bold, underline, size and
			// reverse video, so the attributes that were held back under OCR-B reach the printer.
			if (iNumber == 0)
			{
				//OCR-Bから通常フォントに戻す場合は、現在の属性を再設定する
				int iFontIndex = this.m_objCurrentPrinterSetting.getFontIndex();
				this.m_objCurrentPrinterSetting.setFontTypefaceName("");

				objCommandData.append(this.m_objCommandCreator.getCommandFont(iFontIndex,this.m_bBold,this.m_iUnderLineThickness,this.m_aiFontSize[1],this.m_aiFontSize[0],iStationIndex));
				objCommandData.append(this.m_objCommandCreator.getCommandQuality(iLetterQuality,iStationIndex));

				objCommandData.append(this.createBoldCommand(this.m_bBold, bThrowException));
				objCommandData.append(this.createUnderlineCommand(true, this.m_iUnderLineThickness, bThrowException));
				objCommandData.append(this.createFontSizeCommand(this.m_aiFontSize[1], this.m_aiFontSize[0], bThrowException));
				objCommandData.append(this.createReverseVideoCommand(this.m_bReverseVideo, bThrowException));
			}
			else
			{
				//OCR-Bへ切り替える場合は、フォントタイプと品質を設定する
				this.m_objCurrentPrinterSetting.setFontTypefaceName(astrFontTypefaceTable[iNumber - 1]);
				// Any other number here sets font type 1 and quality 1.
				objCommandData.append(this.m_objCommandCreator.getCommandFontType(1,iStationIndex));
				objCommandData.append(this.m_objCommandCreator.getCommandQuality(1,iStationIndex));
			}
			return objCommandData.getBytes();
		}
	}


	
	/**
	 * アンダーラインコマンドを生成します。
	 * @param bNumFlag パラメータ存在フラグ。false の場合は 1 とする。
	 * @param iNumber  下線の太さ。0 は下線なし。
	 * @param bThrowException 例外発生フラグ
	 * @return 生成したコマンドを返します。コマンドの生成を行わなかった場合、空配列を返します。
	 */
	protected byte[] createUnderlineCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	{
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		// A maximum thickness of 0 means underline is unsupported, and nothing is emitted.
		int iUnderLineThicknessMax = this.m_objDeviceCapabilityStruct.getUnderLineThicknessMax(iStationIndex);
		boolean bFunction  = (iUnderLineThicknessMax > 0);
		if (bFunction == false)
		{
			return new byte[0];
		}

		// Without a number the thickness is 1, and anything above the maximum becomes the maximum.
		if (bNumFlag == false)
		{
			iNumber = 1;
		}

		//最大値を超える場合は最大値にする。
		if (iNumber > iUnderLineThicknessMax)
		{
			iNumber = iUnderLineThicknessMax;
		}

		//OCR-Bフォントの場合は下線を付けない
		if (this.m_objCurrentPrinterSetting.getFontTypeface() != 0 && this.m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") == true && iNumber != 0)
		{
			// Under OCR-B only thickness 0, which removes the underline, is sent.
			return new byte[0];
		}
		int iFontIndex = this.m_objCurrentPrinterSetting.getFontIndex();
		ByteArray objCommandData = new ByteArray();

		objCommandData.append(this.m_objCommandCreator.getCommandUnderline(iFontIndex,this.m_bBold,iNumber,this.m_aiFontSize[1],this.m_aiFontSize[0],iStationIndex));
		// The thickness is recorded after clamping, so later font and size commands carry the
		// clamped value.
		this.m_iUnderLineThickness  = iNumber;
		return objCommandData.getBytes();
	}

	
	/**
	 * カラーコマンドを生成します。
	 * @param bNumflag パラメータ存在フラグ<br>
	 * true/パラメータが存在<br>
	 * false/パラメータ不在（2 とする）<br>
	 * @param iNumber 色番号<br>
	 * @param bThrowException 例外発生フラグ<br>
	 * @return カラーコマンドを生成した場合,コマンドを返します。
	 * コマンドの生成を行わなかった場合、空配列を返します。
	 */
	protected byte[] createColorCommand(boolean bNumflag, int iNumber, boolean bThrowException)
	{
		// Without a number the colour is 2. No capability check is made before the command is
		// built.
		if (bNumflag == false)
		{
			iNumber = 2;
		}
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();

		//OCR-Bフォントの場合は1以外の色を指定しない
		if (this.m_objCurrentPrinterSetting.getFontTypeface() != 0 && this.m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") == true && iNumber != 1)
		{
			// Under OCR-B only colour 1 is sent.
			return new byte[0];
		}
		ByteArray objCommandData = new ByteArray();

		objCommandData.append(this.m_objCommandCreator.getCommandColor(iNumber, iStationIndex));

		// A colour other than 1 makes createNormalCommand send a colour reset.
		this.m_iColor  = iNumber;
		return objCommandData.getBytes();
	}

	
	/**
	 * 網掛けコマンドを生成します。
	 * @param bNumflag パラメータ存在フラグ true/パラメータあり false/パラメータなし
	 * @param iNumber  網掛けの指定値
	 * @param bThrowException 例外発生フラグ
	 * @return 常に空配列を返します。
	 */
	protected byte[] createShadingCommand(boolean bNumflag, int iNumber, boolean bThrowException)
	{
		// Shading produces no bytes, whether or not the capability exists.
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		boolean bFunction  = this.m_objDeviceCapabilityStruct.getCapShading(iStationIndex);

		if (bFunction == false)
		{
			return new byte[0];
		}
		return new byte[0];
	}

	
	/**
	 * 文字倍角設定コマンドを生成します。
	 * @param iHeight 縦の倍率。0 の場合は 1 とする。<br>
	 * @param iWidth 横の倍率。0 の場合は 1 とする。<br>
	 * @param bThrowException 例外発生フラグ
	 * @return 文字倍角設定コマンドを生成した場合,コマンドを返します。
	 * コマンドの生成を行わなかった場合、空配列を返します。
	 */
	protected byte[] createFontSizeCommand(int iHeight, int iWidth, boolean bThrowException)
	{
		// Both multipliers are checked against the station's maximums.
		int iStationIndex  = this.m_objCurrentPrinterSetting.getStation();
		//範囲外の倍率を補正する。補正できない場合は何もしない。
		if ((iHeight < 1 || iHeight > this.m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex)) || (iWidth < 1 || iWidth > this.m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex)))
		{
			// Within this branch, a height of 0 becomes 1 and a height above the maximum becomes
			// the maximum.
			if (iHeight == 0)
			{
				iHeight = 1;
			}
			else if (iHeight <= this.m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex))
			{
				return new byte[0];
			}
			else
			{
				// 最大値に補正する。
				iHeight = this.m_objDeviceCapabilityStruct.getMaxTimesFontHeight(iStationIndex);
			}
			// The width follows the same rules as the height.
			if (iWidth == 0)
			{
				iWidth = 1;
			}
			else if (iWidth <= this.m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex))
			{
				return new byte[0];
			}
			else
			{
				// 最大値に補正する。
				iWidth = this.m_objDeviceCapabilityStruct.getMaxTimesFontWidth(iStationIndex);
			}
		}

		//OCR-Bフォントの場合は倍角にしない
		if (this.m_objCurrentPrinterSetting.getFontTypeface() != 0 && this.m_objCurrentPrinterSetting.getFontTypefaceName().equals("OCR-B") == true && (iHeight != 1 || iWidth != 1))
		{
			// Under OCR-B only normal size, 1 by 1, is sent.
			return new byte[0];
		}
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(this.m_objCommandCreator.getCommandFontSize(this.m_objCurrentPrinterSetting.getFontIndex(),this.m_bBold,this.m_iUnderLineThickness,iHeight,iWidth,iStationIndex));
		// The array stores the width at index 0 and the height at index 1, the reverse of this
		// method's parameter order.
		this.m_aiFontSize[0]  = iWidth;
		this.m_aiFontSize[1]  = iHeight;
		return objCommandData.getBytes();
	}


	
	/**
	 * RGBカラーコマンドを生成します。
	 * @param bNumFlag パラメータ存在フラグ
	 * @param iNumber 色の指定値
	 * @param bThrowException 例外発生フラグ
	 * @return 常に空配列を返します。
	 */
	protected byte[] createRGBColorCommand(boolean bNumFlag, int iNumber, boolean bThrowException)
	{
		// RGB colour produces no bytes.
		return new byte[0];
	}

	
	/**
	 * 水平方向の位置コマンドを生成します。
	 * @param iPosition 水平方向の位置
	 * @param bThrowException 例外発生フラグ
	 * @return 水平方向の位置コマンド
	 */
	protected byte[] createHorizontalPositionCommand(int iPosition, boolean bThrowException)
	{
		// The width is chosen by direction. It is doubled at density 1 because the width cursor
		// was doubled too, and the final value is halved back.
		int iAreaWidth = 0;
		int iCommParam  = 0;

		if ((this.m_iDirection == 1) || (this.m_iDirection == 3))
		{
			iAreaWidth  = this.m_iPageModePrintAreaWidth;
		}
		else if ((this.m_iDirection == 2) || (this.m_iDirection == 4))
		{
			iAreaWidth  = this.m_iPageModePrintAreaHeight;
		}

		// 高解像度の場合は幅を倍にして処理する
		if (this.m_iDensity == 1)
		{
			iAreaWidth  *= 2;
		}

		// アラインメントに従い、座標を決める
		if (this.m_iAlignment == -2) // 中央寄せ
		{
			// For example, centring with an area 576 wide and a cursor at 300 gives 138. At
			// density 1 the values are 1152 and 600, giving 276, which is halved to 138.
			iCommParam  = (iAreaWidth - this.m_iWidthCursor) / 2;
			if (this.m_iDensity == 1)
			{
				iCommParam  /= 2;
			}
		}
		else if (this.m_iAlignment == -3) // 右寄せ
		{
			// For right alignment, one dot is kept at the edge: 576 - (300 + 1) = 275. Negative
			// results become 0.
			iCommParam  = iAreaWidth - (this.m_iWidthCursor + 1);
			if (iCommParam < 0)
			{
				iCommParam  = 0;
			}
			if (this.m_iDensity == 1)
			{
				iCommParam  /= 2;
			}
		}
		else if (this.m_iAlignment == -1) // 左寄せ
		{
			// For left alignment the position is used as dots.
			iCommParam  = iPosition;
		}
		else if(iPosition >= 0) {
			// Any other alignment value with a position of 0 or more converts the position from
			// map-mode units using the horizontal resolution.
			iCommParam  = UnitConversion.convertMapToDot(iPosition, this.m_objPrinterCommonProperties.getMapMode(),
					this.m_objDeviceCapabilityStruct.getPrintDpiX(m_iStationIndex));
		}

		// 印字領域を超えないようにする
		if (this.m_iDensity == 1)
		{
			// The result never exceeds the undoubled area width.
			if (iCommParam > iAreaWidth / 2)
			{
				iCommParam  = iAreaWidth / 2;
			}
		}
		else
		{
			if (iCommParam > iAreaWidth)
			{
				iCommParam  = iAreaWidth;
			}
		}

		ByteArray objCommandData = new ByteArray();

		// Axis 0 selects the horizontal position in the command creator's call.
		objCommandData.append(this.m_objCommandCreator.getCommandPosition(0,iCommParam));

		return objCommandData.getBytes();
	}

	
	/**
	 * 垂直方向の位置コマンドを生成します。
	 * @param iPosition 垂直方向の位置(ドット単位)
	 * @param bThrowException 例外発生フラグ
	 * @return 垂直方向の位置コマンド
	 */
	protected byte[] createVerticalPositionCommand(int iPosition, boolean bThrowException)
	{
		int iCommParam  = 0;
		int iAreaHeight = 0;

		if ((this.m_iDirection == 1) || (this.m_iDirection == 3))
		{
			iAreaHeight = this.m_iPageModePrintAreaHeight;
		}
		else if ((this.m_iDirection == 2) || (this.m_iDirection == 4))
		{
			iAreaHeight = this.m_iPageModePrintAreaWidth;
		}

		// At density 0 the value is reduced by one. For example, a vertical position of 0 plus a
		// baseline of 21 gives 20. The result is then kept between 0 and the area's height.
		iCommParam = iPosition;

		if (this.m_iDensity == 0)
		{
			iCommParam--;
		}
		if (iCommParam > iAreaHeight)
		{
			iCommParam  = iAreaHeight;
		}
		else if (iCommParam < 0)
		{
			iCommParam  = 0;
		}

		ByteArray objCommandData = new ByteArray();
		// Axis 1 selects the vertical position.
		objCommandData.append(this.m_objCommandCreator.getCommandPosition(1,iCommParam));
		return objCommandData.getBytes();
	}

	
	/**
	 * 印刷領域コマンドを生成します。
	 * @param objArea 印字領域
	 * @param bThrowException 例外発生フラグ
	 * @return 印刷領域コマンド
	 */
	protected byte[] createPrintAreaCommand(Rectangle objArea, boolean bThrowException)
	{
		ByteArray objCommandData = new ByteArray();
		// The area is passed to the command creator unchanged; getPageModeData builds its own
		// print-area command in the same way.
		objCommandData.append(this.m_objCommandCreator.getCommandPageModePrintArea(objArea));
		return objCommandData.getBytes();
	}

	
	/**
	 * 印刷方向コマンドを生成します。
	 * @param bThrowException 例外発生フラグ
	 * @return 印刷方向が前回から変わった場合はコマンドを返します。
	 * 変わっていない場合、空配列を返します。
	 */
	protected byte[] createPrintDirectionCommand(boolean bThrowException)
	{
		// An unchanged direction produces no bytes, so repeated lines do not re-send it.
		if (this.m_iDirection == this.m_iDirectionOld)
		{
			return new byte[0];
		}
		ByteArray objCommandData = new ByteArray();
		objCommandData.append(this.m_objCommandCreator.getCommandPageModePrintDirection(this.m_iDirection));
		return objCommandData.getBytes();
	}

	
	/**
	 * 印刷データ格納バッファーを保存する
	 */
	protected void savePageModeData()
	{
		// The backup list is a shallow clone, so the saved entries are the same ByteArray objects
		// as the live ones.
		this.m_listCopyPageModeData.clear();
		this.m_listCopyPageModeData = null;

		this.m_listCopyPageModeData  = (ArrayList)(this.m_listPageModeData.clone());

		// The buffer is saved as a byte copy with the current character set's code page.
		this.m_objCopyBufferData = new ByteArray(this.m_objBufferData.getBytes());
		this.m_objCopyBufferData.setCodePage(ByteArray.getCodePageIndex(this.m_objCurrentPrinterSetting.getCharacterSet()));

		// The cursors, feed and line measures are saved. The direction is saved but is not
		// restored by undoPageModeData.
		this.m_iCopyFeedValue = this.m_iFeedValue;
		this.m_iCopyPageModeHeight  = this.m_iPageModeHeight;
		this.m_iCopyPageModeWidth  = this.m_iPageModeWidth;
		this.m_iCopyPrintDirection  = this.m_iDirection;
		this.m_iCopyWidthCursor  = this.m_iWidthCursor;
		this.m_iCopyCursorPosition  = this.m_iWidthCharCursor;
		this.m_iCopyHeightCursor  = this.m_iHeightCursor;
		this.m_iCopyAboveBaseLineDots  = this.m_iAboveBaseLineDots;
		this.m_iCopyMaxCharHeightDots  = this.m_iMaxCharHeightDots;
		this.m_iCopyUnderLineDots  = this.m_iUnderLineDots;
	}

	/**
	 * ESCシーケンスを解析し、コマンドと読み飛ばす文字数を返す。
	 * @param strData 印字文字列
	 * @param iOffset ESCシーケンスの属性位置
	 * @param iNextOffset 読み飛ばす文字数の格納先
	 * @return 生成したコマンド
	 */
	protected byte[] checkESC(String strData, int iOffset, int[] iNextOffset) throws PrinterCommandException
	{
		// Digits read from the number are counted; a barcode needs 9 or fewer.
		int iLoopCounter = 0;
		if (strData == null || iNextOffset == null)
		{
			return new byte[0];
		}

		// When nothing follows "ESC |", the skip count is left untouched, so the caller does not
		// move past the "|".
		if (iOffset > strData.length() - 1)
		{
			return new byte[0];
		}

		ByteArray objCommandData = new ByteArray();
		int iNumber = 0;
		boolean bNumFlag = false;
		int iNewOffset = 1;
		boolean bNext = true;
		boolean bThrowException = false;
		boolean bAsterisk = false;
		// A "*" is stepped over. The barcode and ruled-line branches count it in the skip; if the
		// string ends right after it, only the "|" is skipped.
		if (strData.charAt(iOffset) == '*')
		{
			bAsterisk = true;
			iOffset++;
			if (iOffset > strData.length() - 1)
			{
				iNextOffset[0] = 1;
				return objCommandData.getBytes();
			}
		}

		try
		{
			// 次の文字が数字の場合は数値を取得する。int を超える場合は後続の処理を行わない。
			if (Character.isDigit(strData.charAt(iOffset)))
			{
				// Digits are accumulated in a long, so the overflow test can see values above
				// Integer.MAX_VALUE.
				int i = iOffset;
				long lNumber = 0;

				try {
					// Reading past the end of the string throws, which the handler below turns
					// into a skip of 1.
					for (; Character.isDigit(strData.charAt(i)); i++)
					{
						iLoopCounter++;

						lNumber *= 10;
						lNumber += Character.digit(strData.charAt(i), 10);

						// int を超えたかチェック
						if (lNumber > Integer.MAX_VALUE)
						{
							// Scanning stops at the first digit that takes the value past
							// Integer.MAX_VALUE. No command letter after the digits is acted on,
							// and iNumber keeps the last value that fitted.
							bNext = false;
							if (lNumber >= Integer.MAX_VALUE / 10)
							{
								i++;
								break;
							}
						}
						else {
							iNumber = (int)lNumber;
						}
					}
				} catch(Throwable th)
				{
					//文字列の終端に達した場合は無視する。
					iNextOffset[0] = 1;
					// A number running to the end of the string skips only the "|", so the digits
					// are printed as text.
					return objCommandData.getBytes();
				}
				// The skip grows by the number of digits read, and parsing continues at the
				// command letter.
				iNewOffset  += i - iOffset;
				iOffset = i;
				bNumFlag = true;
			}
			else if (strData.startsWith("tL", iOffset))
			{
				//ロゴはappendLogoで置換済み
				iNewOffset  +=2;
				// Logo markers were already replaced by appendLogo, so any left here are consumed
				// without output.
				bNext = false;
			}
			else if (strData.startsWith("bL", iOffset))
			{
				iNewOffset  += 2;
				bNext = false;
			}
			else if (strData.startsWith("sL", iOffset))
			{
				// "sL" is consumed without output.
				iNewOffset  += 2;
				bNext = false;
			}
			else if (strData.startsWith("bC", iOffset))
			{
				iNewOffset  += 2;
				// Each attribute command is emitted, then built again with exceptions off and
				// stored in the cache, so getAttributeCommand can replay it.
				objCommandData.append(this.createBoldCommand(true, bThrowException));
				bNext = false;

				//再出力用変数にセットする。
				this.m_abyAttributeBold = this.createBoldCommand(true, false);
			}
			else if (strData.startsWith("iC", iOffset))
			{
				iNewOffset  += 2;
				objCommandData.append(this.createItalicCommand(true, bThrowException));
				bNext = false;

				//再出力用変数にセットする。
				this.m_abyAttributeItalic = this.createItalicCommand(true, false);
			}
			else if (strData.startsWith("rvC", iOffset))
			{
				iNewOffset  += 3;
				objCommandData.append(this.createReverseVideoCommand(true, bThrowException));
				bNext = false;

				//再出力用変数にセットする。
				this.m_abyAttributeReverse = this.createReverseVideoCommand(true, false);
			}
			else if (strData.startsWith("tbC", iOffset))
			{
				iNewOffset  += 3;
				objCommandData.append(this.createSubScriptCommand(true, bThrowException));
				bNext = false;
			}
			else if (strData.startsWith("tpC", iOffset))
			{
				iNewOffset  += 3;
				objCommandData.append(this.createSuperScriptCommand(true, bThrowException));
				bNext = false;
			}
			else if (strData.startsWith("cA", iOffset))
			{
				// Centre alignment takes effect through the horizontal position in CRLF. The bytes
				// from createAlignmentCommand go only into the cache.
				iNewOffset  += 2;
				this.m_iAlignment  = -2;
				bNext = false;
				//再出力用変数にセットする。
				this.m_abyAttributeAlignment = this.createAlignmentCommand(-2, false);
			}
			else if (strData.startsWith("rA", iOffset))
			{
				iNewOffset  += 2;
				this.m_iAlignment  = -3;
				bNext = false;
				//再出力用変数にセットする。
				this.m_abyAttributeAlignment = this.createAlignmentCommand(-3, false);
			}
			else if (strData.startsWith("N", iOffset))
			{
				// Reset commands are built from the current flags before the flags are cleared.
				iNewOffset  ++;

				objCommandData.append(this.createNormalCommand());
				this.resetCharacterAttributes();
				bNext = false;

				// Strike-through and its double-height flag are switched off.
				this.m_objESCStrikeThrough.setHeightDouble(false);
				this.m_objESCStrikeThrough.setStrikeThroughMode(false);

				//再出力用変数をリセット
				this.m_abyAttributeBold = new byte[0];
				// Emptied caches make getAttributeCommand rebuild default-state commands.
				this.m_abyAttributeItalic = new byte[0];
				this.m_abyAttributeReverse= new byte[0];
				this.m_abyAttributeFontSize = new byte[0];
				this.m_abyAttributeAlignment = new byte[0];
				this.m_abyAttributeUnderline = new byte[0];
				this.m_abyAttributeCustomColor= new byte[0];
				this.m_abyAttributeRGBColor = new byte[0];
				this.m_abyAttributeShading  = new byte[0];
			}
			else if (strData.substring(iOffset).startsWith("lA"))
			{
				iNewOffset  +=2;
				this.m_iAlignment  = -1;
				bNext = false;
				//再出力用変数にセットする。
				this.m_abyAttributeAlignment = this.createAlignmentCommand(-1, false);
			}
			else if (strData.substring(iOffset).startsWith(this.ESC_BOLD_CANCEL))
			{
				// The cancel strings start with "!", so they never match the branches for "bC",
				// "iC", "rvC", "tbC" and "tpC" above them.
				iNewOffset  += this.ESC_BOLD_CANCEL.length();
				objCommandData.append(this.createBoldCommand(false, bThrowException));
				bNext = false;

				//再出力用変数にセットする。
				this.m_abyAttributeBold = this.createBoldCommand(false, false);
			}
			else if (strData.substring(iOffset).startsWith(this.ESC_ITALIC_CANCEL))
			{
				iNewOffset  += this.ESC_ITALIC_CANCEL.length();
				objCommandData.append(this.createItalicCommand(false, bThrowException));
				bNext = false;

				//再出力用変数にセットする。
				this.m_abyAttributeItalic = this.createItalicCommand(false, false);
			}
			else if (strData.substring(iOffset).startsWith(this.ESC_REVERSE_VIDEO_CANCEL))
			{
				iNewOffset  += this.ESC_REVERSE_VIDEO_CANCEL.length();
				objCommandData.append(this.createReverseVideoCommand(false, bThrowException));
				bNext = false;

				//再出力用変数にセットする。
				this.m_abyAttributeReverse = this.createReverseVideoCommand(false, false);
			}
			else if (strData.substring(iOffset).startsWith(this.ESC_SUBSCRIPT_CANCEL))
			{
				iNewOffset  += this.ESC_SUBSCRIPT_CANCEL.length();
				objCommandData.append(this.createSubScriptCommand(false, bThrowException));
				bNext = false;
			}
			else if (strData.substring(iOffset).startsWith(this.ESC_SUPERSCRIPT_CANCEL))
			{
				iNewOffset  += this.ESC_SUPERSCRIPT_CANCEL.length();
				objCommandData.append(this.createSuperScriptCommand(false, bThrowException));
				bNext = false;
			}
			else if (bThrowException == true)
			{
				//数値の無いバーコード指定の場合は、データ長を補って解析する
				int iESC_R = -1;
				int iSymbology = -1;
				int iHeight = -1;
				int iWidth = -1;
				int iAlignment = -1;
				int iTextPosition = -1;
				int iStartData = -1;
				int iEndData = -1;
				try
				{
					iESC_R = strData.indexOf('R', iOffset + 1);
					iSymbology = strData.indexOf('s', iESC_R);
					iHeight = strData.indexOf('h', iSymbology);
					iWidth = strData.indexOf('w', iHeight);
					iAlignment = strData.indexOf('a', iWidth);
					iTextPosition = strData.indexOf('t', iAlignment);
					iStartData = strData.indexOf('d', iTextPosition);
					iEndData = strData.indexOf('e', iStartData);
				}
				catch (Exception ex) {
				}

				if(iESC_R-iOffset < 10 && 0 <= iESC_R  && iESC_R < iSymbology && iSymbology < iHeight && iHeight < iWidth && iWidth < iAlignment && iAlignment < iTextPosition)
				{
					String strPreData= strData.substring(0,iOffset);
					String strPostData= strData.substring(iESC_R,strData.length());
					iNumber = strPostData.length() - 1;
					strData = strPreData + iNumber + strPostData;

					iNewOffset +=(new Integer(iNumber).toString()).length();
					iOffset = strPreData.length() + iNewOffset - 1;
					bNext =true;
				}
			}

			// The command letters that may take a number are handled only when no plain command
			// matched and the number fitted in an int.
			if (bNext == true)
			{
				// "P", "fP", "sP", "rF" and "E" are consumed without output.
				if (strData.startsWith("P", iOffset))
				{
					iNewOffset ++;
				}
				else if (strData.startsWith("fP", iOffset))
				{
					iNewOffset +=2;
				}
				else if (strData.startsWith("sP", iOffset))
				{
					iNewOffset +=2;
				}
				else if (strData.startsWith("B", iOffset))
				{
					// A bitmap goes straight into the list through createBitmapCommand, so nothing
					// is added to this method's output.
					iNewOffset ++;
					this.createBitmapCommand(iNumber, bThrowException);
				}
				else if (strData.startsWith("lF", iOffset))
				{
					// The statistics receive the parsed number as it is.
					iNewOffset  +=2;
					objCommandData.append(this.createFeedLinesCommand(bNumFlag, iNumber, bThrowException));
					this.m_objPrintStruct.setLineFeedCount(iNumber);
				}
				else if (strData.startsWith("uF", iOffset))
				{
					// A unit feed adds its command to the output.
					iNewOffset  +=2;
					objCommandData.append(this.createFeedUnitsCommand(bNumFlag, iNumber, bThrowException));
				}
				else if (strData.startsWith("rF", iOffset))
				{
					iNewOffset  +=2;
				}
				else if (strData.startsWith("E", iOffset))
				{
					iNewOffset ++;
				}
				else if (strData.startsWith("fT", iOffset))
				{
					// Without a number, typeface 0 is used.
					if (bNumFlag == false)
					{
						// パラメータが指定されていない場合は0とする
						iNumber = 0;
					}
					iNewOffset +=2;
					byte[] abyCommand = this.createFontTypefaceCommand(iNumber, bThrowException);
					objCommandData.append(abyCommand);
				}
				else if (strData.startsWith("uC", iOffset))
				{
					iNewOffset +=2;

					// With no number the thickness is 1, as in createUnderlineCommand.
					objCommandData.append(this.createUnderlineCommand(bNumFlag, iNumber, bThrowException));
					//再出力用変数にセットする。
					this.m_abyAttributeUnderline = this.createUnderlineCommand(bNumFlag, iNumber, false);
				}
				else if (strData.startsWith("!uC", iOffset))
				{
					// "!uC" always removes the underline.
					iNewOffset +=3;
					iNumber = 0;
					objCommandData.append(this.createUnderlineCommand(true, iNumber, bThrowException));
					//再出力用変数にセットする。
					this.m_abyAttributeUnderline = this.createUnderlineCommand(true, iNumber, false);
				}
				else if (strData.startsWith("rC", iOffset))
				{
					iNewOffset +=2;
					objCommandData.append(this.createColorCommand(bNumFlag, iNumber, bThrowException));

					//再出力用変数にセットする。
					this.m_abyAttributeCustomColor = this.createColorCommand(bNumFlag, iNumber, false) ;
				}
				else if (strData.startsWith("sC", iOffset))
				{
					iNewOffset +=2;
					objCommandData.append(this.createShadingCommand(bNumFlag, iNumber, bThrowException) );

					//再出力用変数にセットする。
					this.m_abyAttributeShading = this.createShadingCommand(bNumFlag, iNumber, false) ;
				}
				else if (strData.startsWith("C", iOffset))
				{
					// Values 1 to 4 map to the multipliers below. Any other value, including no
					// number, skips only the "|", so the rest prints as text.
					iNewOffset ++;

					int iWidth = 1;
					int iHeight = 1;

					// 1 is normal size, 2 double width, 3 double height, and 4 double both.
					switch (iNumber)
					{
						case 1:
							break;
						case 2:
							iWidth = 2;
							break;
						case 3:
							iHeight = 2;
							break;
						case 4:
							iWidth = 2;
							iHeight = 2;
							break;
						default:
							//1～4以外は無視する
							iNextOffset[0] = 1;
							return objCommandData.getBytes();
					}
					byte[] abyCommand = new byte[0];
					abyCommand = this.createFontSizeCommand(iHeight, iWidth, bThrowException);
					objCommandData.append(abyCommand);

					//取り消し線用
					boolean bHeightDouble = false;
					// A double height is also passed to the strike-through tracker.
					if (iHeight == 2)
					{
						bHeightDouble = true;
					}
					this.m_objESCStrikeThrough.setHeightDouble(bHeightDouble);

					//再出力用変数にセットする。
					this.m_abyAttributeFontSize = this.createFontSizeCommand(iHeight, iWidth, false);
				}
				else if (strData.startsWith("hC", iOffset))
				{
					iNewOffset +=2;
					if(bNumFlag == false)
					{
						//パラメータが指定されていない場合は、1にセットする。
						iNumber = 1;
					}

					// "hC" changes only the width and keeps the current height; "vC" below does
					// the reverse.
					objCommandData.append(this.createFontSizeCommand(this.m_aiFontSize[1], iNumber,  bThrowException));
					//再出力用変数にセットする。
					this.m_abyAttributeFontSize = this.createFontSizeCommand(this.m_aiFontSize[1], iNumber, false);
				}
				else if (strData.startsWith("vC", iOffset))
				{
					iNewOffset +=2;
					if(bNumFlag == false)
					{
						//パラメータが指定されていない場合は、1にセットする。
						iNumber = 1;
					}
					// The height is the number, and the width is kept.
					objCommandData.append(this.createFontSizeCommand(iNumber, this.m_aiFontSize[0], bThrowException));

					//取り消し線用
					boolean bHeightDouble = false;
					if (iNumber == 2)
					{
						bHeightDouble = true;
					}
					this.m_objESCStrikeThrough.setHeightDouble(bHeightDouble);

					//再出力用変数にセットする。
					this.m_abyAttributeFontSize = this.createFontSizeCommand(iNumber, this.m_aiFontSize[0], false);
				}
				else if (strData.startsWith("fC", iOffset))
				{
					iNewOffset +=2;
					objCommandData.append(this.createRGBColorCommand(bNumFlag, iNumber, bThrowException) );

					//再出力用変数にセットする。
					this.m_abyAttributeRGBColor = this.createRGBColorCommand(bNumFlag, iNumber, false) ;
				}
				else if (strData.substring(iOffset).startsWith("R"))
				{
					//バーコード
					if (bAsterisk == true)
					{
						// The "*" and the "R" are added to the skip here.
						iNewOffset++;
					}
					iNewOffset++;

					// The length must be at most 999999999 and written with at most 9 digits.
					if (iNumber <= 999999999 && iLoopCounter <= 9)
					{
						// The attribute runs from just after "R" to the end of the string and is
						// then cut to the given length.
						String strAttribute = strData.substring(iOffset + 1);

						if(strAttribute.equals("") == true || iNumber ==0 || strAttribute.length() < iNumber)
						{
							if (bThrowException == true)
							{
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL, "Embedded data length is shorter than specified length.");
							}
							// A zero length consumes the sequence and returns empty. A length
							// longer than what remains is shortened to what remains.
							if(iNumber ==0){
								iNextOffset[0] = iNewOffset;
								return new byte[0];
							}
							iNumber = strAttribute.length();
						}
						//指定されたデータ長を超える部分は切り捨てる。
						if (strAttribute.length() > iNumber)
						{
							// Text beyond the given length stays in the string and prints as
							// ordinary characters.
							strAttribute = strAttribute.substring(0, iNumber);
						}
						byte[] abyCommand = this.createBarCodeCommand(iNumber, strAttribute, bThrowException);
						objCommandData.append(abyCommand);

						// For example, "ESC |16Rs5h50w2a0t0d123e" gives 1 + 2 digits + 1 for "R" +
						// 16 = 20, so the caller resumes just after the final "e".
						iNewOffset += iNumber;
					}
					else
					{
						// A length that is too long skips only the "|".
						iNewOffset  =1;
					}
				}
				else if (strData.startsWith("dL", iOffset))
				{
					//ルールライン
					if (bAsterisk == true)
					{
						iNewOffset++;
					}
					iNewOffset +=2;
					if (bNumFlag == true)
					{
						// The ruled-line length is capped at 65535 before it is checked against
						// the remaining text.
						if (iNumber > 65535)
						{
							iNumber = 65535;
						}

						// The attribute starts after "dL" and follows the same length rules as a
						// barcode.
						String strAttribute  = strData.substring(iOffset + 2);

						if(strAttribute.equals("") == true || iNumber == 0 || strAttribute.length() < iNumber)
						{
							if (bThrowException == true)
							{
								throw new PrinterCommandException(JposConst.JPOS_E_ILLEGAL,"Embedded data length is shorter than specified length.");
							}
							if(iNumber ==0)
							{
								iNextOffset[0] = iNewOffset;
								return new byte[0];
							}
							iNumber = strAttribute.length();
						}
						//指定されたデータ長を超える部分は切り捨てる。
						if (strAttribute.length() > iNumber)
						{
							strAttribute = strAttribute.substring(0, iNumber);
						}
						objCommandData.append(this.createRuledLineCommand(iNumber, strAttribute, bThrowException));

						// The consumed length is added to the skip. No ruled-line bytes are
						// produced.
						iNewOffset +=iNumber;
					}
					else
					{
						iNewOffset  = 1;
					}
				}
				else if (strData.substring(iOffset).startsWith("stC"))
				{
					// Without a number, strike-through is enabled with value 1.
					if(bNumFlag == false)
					{
						iNumber = 1;
					}
					iNewOffset +=3;

					this.setStrikeThrough(iNumber, true, false);
				}
				else if (strData.substring(iOffset).startsWith("!stC"))
				{
					// "!stC" always disables strike-through.
					iNewOffset +=4;
					this.setStrikeThrough(0, false, false);
				}
			}
			else if (strData.substring(iOffset).startsWith("R"))
			{
				//数値が範囲外のバーコード指定は解析しない
				iNewOffset = 1;
			}
		}catch (PrinterCommandException pcex)
		{
			throw pcex;
		}
		// A barcode number outside the allowed range, or any unmatched sequence, leaves the skip
		// at 1.
		iNextOffset[0] = iNewOffset;
		return objCommandData.getBytes();
	}
}
