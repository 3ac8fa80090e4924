/*
 * Builds the byte stream for one page-mode print area from text, barcodes and bitmaps. Each
 * finished line is wrapped in position and feed commands by CRLF and stored as a ByteArray in
 * m_listPageModeData, and getPageModeData joins these behind a print-area command. The setters for
 * device capability, command creator, start setting, print area and direction must run before any
 * append, because the append paths use those objects with no null checks. appendPrintData scans
 * the text one character at a time, moving a dot-based width cursor and a height cursor inside the
 * area (width and height swap for directions 2 and 4). It passes embedded ESC| sequences to
 * checkESC, which can itself call appendBarcodeData or appendBitmapDataImpl for embedded barcodes
 * and bitmaps. Cursors, baseline dots, attribute flags and saved attribute bytes are shared fields
 * that most helpers read and change, so the order of calls decides the output.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.CommonPrinterService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BarCodeCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.BaseBarCodeCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.barcode.PrintBarCodeException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PageModeImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0002.util.UnicodeByteArray;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.ESC_StrikeThrough;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * ページモードエリア管理クラス
 */
public class CommonPageModeArea implements BasePageModeArea
{
    // ==========================================================================
    //  Constants
    // ==========================================================================
    /** Escape文字列:太字OFF */
    protected final String  ESC_BOLD_CANCEL             = "!bC";
    /** Escape文字列:イタリックOFF */
    protected final String  ESC_ITALIC_CANCEL           = "!iC";
    /** Escape文字列:リバースビデオOFF */
    protected final String  ESC_REVERSE_VIDEO_CANCEL    = "!rvC";
    /** Escape文字列:下つきOFF */
    protected final String  ESC_SUBSCRIPT_CANCEL        = "!tbC";
    /** Escape文字列:上つきOFF */
    protected final String  ESC_SUPERSCRIPT_CANCEL      = "!tpC";
    
    // ==========================================================================
    //  Fields
    // ==========================================================================
    /** シートインデックス */
    protected int                       m_iStationIndex         = 0;
    /**
     * Density flag. When it is 1, appendPrintData doubles the area width, the width cursor,
     * dot-unit font widths and the tab base, and createHorizontalPositionCommand halves centered
     * and right-aligned offsets again. When it is 0, createVerticalPositionCommand lowers the
     * vertical position by one dot.
     */
    protected int                       m_iDensity              = 0;
    /** PageModeAreaの幅 */
    protected int                       m_iPageModeWidth        = 0;
    /** PageModeAreaの高さ */
    protected int                       m_iPageModeHeight       = 0;
    
    /** PageModePrintAreaのX位置 */
    protected int                       m_iPageModePrintAreaX   = 0;
    /** PageModePrintAreaのY位置 */
    protected int                       m_iPageModePrintAreaY   = 0;
    /** PageModePrintAreaの幅 */
    protected int                       m_iPageModePrintAreaWidth   = 0;
    /** PageModePrintAreaの高さ */
    protected int                       m_iPageModePrintAreaHeight  = 0;
    /** CurrentXPositionの値 */
    protected int                       m_iHorizontalPosition   = 0;
    /** CurrentYPositionの値 */
    protected int                       m_iVerticalPosition     = 0;
    /** width cursor (ドット単位) */
    protected int                       m_iWidthCursor          = 0;
    /** width cursor (文字数でカウント) */
    protected int                       m_iWidthCharCursor      = 0;
    /** height cursor */
    protected int                       m_iHeightCursor         = 0;
    
    /** 印字方向の値 */
    protected int                       m_iDirection                = -1;
    /** 前回印字方向の値 */
    protected int                       m_iDirectionOld             = -1;
    /** ベースラインより上のドット数 */
    protected int                       m_iAboveBaseLineDots        = 21;
    /** ベースラインより下のドット数 */
    protected int                       m_iBelowBaseLineDots        = 3;
    /** 最大文字高さ(下線を除く) */
    protected int                       m_iMaxCharHeightDots        = 0;
    /** Line Feed Processingで使用 */
    protected int                       m_iFeedValue                = 0;
    /** 最大下線ドット数 */
    protected int                       m_iUnderLineDots            = 0;
    
    /** 太字設定 */
    protected boolean                   m_bBold                     = false;
    /** アンダーライン設定 */
    protected int                       m_iUnderLineThickness       = 0;
    /** イタリック体設定 */
    protected boolean                   m_bItalic                   = false;
    /** カラー設定 */
    protected int                       m_iColor                    = 1;
    /** リバースビデオ設定 */
    protected boolean                   m_bReverseVideo             = false;
    /** 文字サイズ設定 */
    protected int[]                     m_aiFontSize                = { 1, 1 };
    /** 配置設定 */
    protected int                       m_iAlignment                = -1;
    /** フォントタイプフェイス設定  */
    protected int                       m_iFontTypeFaceList         = 0;
    
    // Parse時のコピー変数
    /** コピー時のページモード幅 */
    protected int                       m_iCopyPageModeWidth        = 0;
    /** コピー時のページモード高さ */
    protected int                       m_iCopyPageModeHeight       = 0;
    /** コピー時のFeed */
    protected int                       m_iCopyFeedValue            = 0;
    /** コピー時のWidth */
    protected int                       m_iCopyWidthCursor          = 0;
    /** コピー時のCursor Position */
    protected int                       m_iCopyCursorPosition       = 0;
    /** コピー時のHeightCursor */
    protected int                       m_iCopyHeightCursor         = 0;
    /** コピー時のAboveBaseLine */
    protected int                       m_iCopyAboveBaseLineDots    = 0;
    /** コピー時のCharHeightDots */
    protected int                       m_iCopyMaxCharHeightDots    = 0;
    /** コピー時のUnderlineDots */
    protected int                       m_iCopyUnderLineDots        = 0;
    /** コピー時の印字方向 */
    protected int                       m_iCopyPrintDirection       = 0;
    
    /** 現在のフォントのWidth */
    protected int                       m_iCurrentFontWidth         = 0;
    /** 現在のフォントのHeight */
    protected int                       m_iCurrentFontHeight        = 0;
    /** 現在のフォントのUnit */
    protected int                       m_iCurrentFontUnit          = 0;
    /**
     * Running baseline of the current line in dots. appendPrintData starts it at the device
     * baseline plus m_iVerticalPosition, and each CRLF adds its above and below feeds. When
     * baseline plus the above adjustment would pass the area height, CRLF drops the pending line
     * instead.
     */
    protected int                       m_iCurrentBaseLine          = 0;
    /**
     * Set by each append entry point and cleared by the first CRLF that emits a line. While it is
     * true, CRLF adds the print-direction and absolute vertical-position commands, and with
     * default alignment it starts the line at m_iHorizontalPosition instead of 0.
     */
    protected boolean                   m_bFirstLine                = false;
    
    /** ESC|E設定 */
    protected boolean                   m_bEmphasis                 = false;
    
    /** デバイス機能情報Object */
    protected DeviceCapabilityStruct    m_objDeviceCapabilityStruct = null;
    /** プリンタ共通機能情報Object */
    protected PrinterCommonProperties   m_objPrinterCommonProperties= null;
    /** プリントコマンドCreatorObject */
    protected BaseCommandCreator        m_objCommandCreator         = null;
    /** Printerの開始時の印字設定Object */
    protected BasePrinterSetting        m_objStartPrinterSetting    = null;
    /** Printerの現在の印字設定Object */
    protected BasePrinterSetting        m_objCurrentPrinterSetting  = null;
    /** 画像インスタンス */
    protected BaseSetBitmap             m_objSetBitmap             = null;
    /** プリンタサービスインスタンス */
    protected CommonPrinterService      m_objCommonPrinterService   = null;
    /** 印字統計情報Object */
    protected StatisticsPrintStruct     m_objPrintStruct            = null;
    /** Get Page Mode Data */
    protected ArrayList m_listPageModeData  = new ArrayList();
    /** バッファ */
    protected ByteArray                 m_objBufferData             = new ByteArray();
    /** Page ModeデータのCopy */
    protected ArrayList m_listCopyPageModeData  = new ArrayList();
    /** バッファのCopy */
    protected ByteArray                 m_objCopyBufferData         = new ByteArray();
    /** 打消し線管理用Object */
    protected ESC_StrikeThrough         m_objESCStrikeThrough       = new ESC_StrikeThrough();
    /** 太字設定用Object */
    protected byte[]                    m_abyAttributeBold          = new byte[0];
    /** イタリック設定用Object */
    protected byte[]                    m_abyAttributeItalic        = new byte[0];
    /** 反転設定用Object */
    protected byte[]                    m_abyAttributeReverse       = new byte[0];
    /** フォントサイズ設定用Object */
    protected byte[]                    m_abyAttributeFontSize      = new byte[0];
    /** 配置設定用Object */
    protected byte[]                    m_abyAttributeAlignment     = new byte[0];
    /** 下線設定用Object */
    protected byte[]                    m_abyAttributeUnderline     = new byte[0];
    /** カラーパレット設定用Object */
    protected byte[]                    m_abyAttributeCustomColor   = new byte[0];
    /** 文字色設定用Object */
    protected byte[]                    m_abyAttributeRGBColor      = new byte[0];
    /** シェーディング設定用Object */
    protected byte[]                    m_abyAttributeShading       = new byte[0];
    /** ESC|lF使用判定 */
    protected boolean                   m_bESC_LineFeed             = false;
    
    // ==========================================================================
    //  BasePageModeAreaインターフェース -> 実装メソッド
    // ==========================================================================
    /**
     * CommonPrinterServiceのセットを行う
     * @param objCommonPrinterService CommonPrinterService
     * @throws IllegalParameterException パラメータが不正
     */
    public void setPrinterService
        ( CommonPrinterService  objCommonPrinterService ) throws IllegalParameterException
    {
        //--- 引数チェック 
        if( objCommonPrinterService == null ) {
            // The service is needed later when createBarCodeCommand sets the symbology and creates
            // a barcode instance, and that path does not check it for null, so null is refused
            // here.
            throw new IllegalParameterException( 1004, "objCommonPrinterService" );
        }
        m_objCommonPrinterService = objCommonPrinterService;
    }
    
    /**
     * Stores the bitmap source that createBitmapCommand asks for a PageModeImageStruct when the
     * text holds an embedded ESC|<n>B sequence. Null is refused for the same reason as the printer
     * service: that later call has no null check.
     */
    public void setImageInstance( BaseSetBitmap objSetBitmap ) throws IllegalParameterException
    {
        if( objSetBitmap == null ){
            throw new IllegalParameterException( 1004, "objSetBitmap" );
        }
        
        m_objSetBitmap = objSetBitmap;
    }
    
    /**
     * DeviceCapabilityのセットを行う
     * @param  objDeviceCapability DeviceCapability
     * @throws IllegalParameterException パラメータが不正
     */
    public void setDeviceCapability
        ( DeviceCapabilityStruct objDeviceCapability ) throws IllegalParameterException
    {
        //--- 引数チェック 
        if( objDeviceCapability == null ){
            // Every append path reads baselines, fonts and limits from this object, so it must be
            // set before any data is appended.
            throw new IllegalParameterException( 1004, "objDeviceCapability" );
        }
        // 開始時のデバイス情報を記録する
        m_objDeviceCapabilityStruct = objDeviceCapability;
        
        // If setStartSetting ran first, the above-baseline dots are taken now from the start
        // station. setStartSetting does the same when this object already exists, so either call
        // order leaves the baseline set.
        if( m_objStartPrinterSetting != null ){
            m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots( m_objStartPrinterSetting.getStation() );
        }
    }
    
    /**
     * CommandCreatorのセットを行う
     * @param objCommandCreator CommandCreator
     * @throws IllegalParameterException パラメータが不正
     */
    public void setCommandCreator
        ( BaseCommandCreator objCommandCreator ) throws IllegalParameterException
    {
        //--- 引数チェック 
        if( objCommandCreator == null ){
            // The creator builds every command byte sequence in this class, including the CRLF
            // wrapping, so it is required before any append or getPageModeData.
            throw new IllegalParameterException( 1004, "objCommandCreator" );
        }
        // コマンドCreatorを記録
        m_objCommandCreator = objCommandCreator;
    }
    
    /**
     * ページモードエリアの初期化を行う
     * @param iStationIndex PageModeStation
     * @param objArea PageModeAreaの幅と高さを管理
     * @param iDensity Density
     */
    public void initializePageMode
        ( int iStationIndex, Dimension objArea, int iDensity )
    {
        //--- 引数チェック 
        if( objArea == null ){
            // A null area returns early and leaves station, size and density from any earlier call
            // unchanged.
            return;
        }
        
        // 設定の記録
        m_iStationIndex = iStationIndex;
        // Within this class these page sizes are read only by savePageModeData and
        // undoPageModeData. Layout limits come from the print-area rectangle set by
        // setPageModeArea.
        m_iPageModeWidth = objArea.width;
        m_iPageModeHeight = objArea.height;
        m_iDensity = iDensity;
    }
    
    /**
     * PageModeStationを取得する
     * @return PageModeStation
     */
    public int getPageModeStation()
    {
        return m_iStationIndex;
    }
    
    /**
     * 印字方向を設定する
     * @param iDirection 印字方向
     */
    public void setPrintDirection
        ( int iDirection )
    {
        // 印字方向を保存
        m_iDirectionOld = m_iDirection;
        // The previous value is kept so that createPrintDirectionCommand emits a direction command
        // only when the value changed. Setting the same direction twice in a row makes old and new
        // equal, and the next first line then gets no direction command.
        m_iDirection = iDirection;
    }
    
    /**
     * 印字方向を取得する
     * @return 印字方向
     */
    public int getPrintDirection()
    {
        return m_iDirection;
    }

    /**
     * 水平位置を設定する
     * @param iPosition 水平位置
     */
    public void setHorizontalPosition ( int iPosition )
    {
        // 水平位置を保存
        m_iHorizontalPosition = iPosition;
    }
    
    /**
     * 水平位置を取得する
     * @return 水平位置
     */
    public int getHorizontalPosition()
    {
        return m_iHorizontalPosition;
    }
    
    /**
     * 垂直位置を設定する
     * @param iPosition 垂直位置
     */
    public void setVerticalPosition ( int iPosition )
    {
        // 垂直位置を保存
        m_iVerticalPosition = iPosition;
    }
    
    /**
     * 垂直位置を取得する
     * @return 垂直位置
     */
    public int getVerticalPosition()
    {
        return m_iVerticalPosition;
    }
    
    /**
     * ページモードエリアを設定する
     * @param objArea Point(X,Y), Dimension(W,H)からなるRectangle
     */
    public void setPageModeArea
        ( Rectangle objArea )
    {
        //--- 引数チェック
        if( objArea == null ){
            // A null rectangle is ignored and the previous print area stays in effect.
            return;
        }
        
        // PrintmodeAreaの保存
        m_iPageModePrintAreaX = objArea.x;
        m_iPageModePrintAreaY = objArea.y;
        m_iPageModePrintAreaWidth = objArea.width;
        m_iPageModePrintAreaHeight = objArea.height;
    }
    
    /**
     * ページモードエリアを取得する
     * @return Point(X,Y), Dimension(W,H)からなるRectangle
     */
    public Rectangle getPageModeArea()
    {
        // A new Rectangle is built for each call, so a caller that changes the result does not
        // change the stored area.
        Rectangle objArea = new Rectangle();
        objArea.x       = m_iPageModePrintAreaX;
        objArea.y       = m_iPageModePrintAreaY;
        objArea.width   = m_iPageModePrintAreaWidth;
        objArea.height  = m_iPageModePrintAreaHeight;
        
        return objArea;
    }
    
    /**
     * ページモードエリアに印刷データを設定する
     * @param strData 印刷データを表すUnicode UTF-16文字列
     * @param objPrinterSetting 印刷設定
     * @param objPrinterCommonProperties 各種プロパティ情報
     * @throws IllegalParameterException パラメータが不正
     * @throws PrinterCommandException 作成に失敗
     */
    public void appendPrintData
        ( String strData, BasePrinterSetting objPrinterSetting,
          PrinterCommonProperties objPrinterCommonProperties ) throws IllegalParameterException,
                                                                       PrinterCommandException
    {
        // 引数チェック 
        if( strData == null ){
            // All three arguments are checked before any state changes, so a rejected call leaves
            // cursors, buffer and list as they were.
            throw new IllegalParameterException( 1004, "strData" );
        }
        if( objPrinterSetting == null ){
            throw new IllegalParameterException( 1004, "objPrinterSetting" );
        }
        if( objPrinterCommonProperties == null ){
            throw new IllegalParameterException( 1004, "objPrinterCommonProperties" );
        }
        
        // PageModeにデータ追加時にStringが空文字だった場合
        if( strData.equals( "" ) )
        {
            // Empty text returns before setPrintSetting runs. No setting-change commands are
            // queued, the current setting is not replaced and statistics do not change.
            return;
        }
        
        // 印字設定の確認と変換
        setPrintSetting( objPrinterSetting );
        
        // スリップの選択情報を取得
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        // Station 1 is resolved to the slip selection for the font, baseline and capability
        // lookups in this method. CRLF, initializePositionSetting and the vertical helpers still
        // use m_iStationIndex.
        if( iStationIndex == 1 ){
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }
        // PositionSettingの初期化
        initializePositionSetting();
        
        // LineSettingを初期化
        initializeLineSetting();
        
        // 現在のPropertiesを保持する
        m_objPrinterCommonProperties = objPrinterCommonProperties;
        
        // Base Lineの取得
        m_iCurrentBaseLine = m_objDeviceCapabilityStruct.getBaseLineDots( iStationIndex );
        
        // 各印刷方向に応じた、印字領域の幅,高さを定義
        int iAreaWidth = 0;
        int iAreaHeight = 0;
        // Directions 1 and 3 use the area as given. Directions 2 and 4 swap width and height
        // because text then runs along the other axis. Any other direction leaves both limits at
        // 0.
        if(( m_iDirection == 1 )||
           ( m_iDirection == 3 ))
        {
            iAreaWidth = m_iPageModePrintAreaWidth;
            iAreaHeight = m_iPageModePrintAreaHeight;
        }
        else if( ( m_iDirection == 2 )||
                 ( m_iDirection == 4 ))
        {
            iAreaWidth = m_iPageModePrintAreaHeight;
            iAreaHeight = m_iPageModePrintAreaWidth;
        }
        
        // その他変数定義(strData取扱向け)
        int     iOffset             = -1;
        // Line spacing in dots. It is the normal amount a line break advances the height cursor
        // and the minimum height reserved for a line.
        int     iLineFeedDots       = m_objCurrentPrinterSetting.getLineSpacing();
        // Default フォントの取得
        int     iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
        CharacterInformationStruct objFont =
                    m_objDeviceCapabilityStruct.getFontInfo( iFontIndex, iStationIndex );
        // Half-width (ANK) metrics from the font that the current setting selects. Two-byte
        // characters use the setting's current two-byte metrics further below.
        int iCurrentAnkFontWidth        = objFont.getWidth();               // 半角文字幅 
        int iCurrentAnkFontHeight       = objFont.getHeight();              // 半角文字高さ
        int iCurrentAnkFontUnit         = objFont.getUnit();                // 半角文字ユニット
        int iCurrentMltFontWidth        = objFont.getKanjiWidth();          // 全角文字幅
        int iCurrentMltFontHeight       = objFont.getKanjiHeight();         // 全角文字高さ
        int iCurrentMltFontUnit         = objFont.getKanjiUnit();           // 全角文字ユニット
        
        // 各変数定義(Cursor position)
        if( m_iAlignment == -1 ) {
            // Only default alignment starts the width cursor at the horizontal position. A
            // centered or right alignment left over from an embedded barcode keeps the cursor at
            // 0, as initializePositionSetting left it.
            m_iWidthCursor = m_iHorizontalPosition;
        }
        // Height cursor and baseline both start from the vertical position, so later limit checks
        // measure from the top of the area. For example, vertical 100 with a device baseline of 24
        // gives a running baseline of 124.
        m_iHeightCursor = m_iVerticalPosition;
        m_iCurrentBaseLine += m_iVerticalPosition;
        
        // Densityが1の場合、幅方向の値を2倍にする
        if( m_iDensity == 1 )
        {
            // Doubling keeps the ratios the same: area 576 and a 12-dot font become 1152 and 24,
            // so 48 characters still fit on a line.
            iAreaWidth *= 2;
            m_iWidthCursor *= 2;
            if( iCurrentAnkFontUnit == 0 )
            {
                // ドット単位の場合は文字幅も2倍にする
                iCurrentAnkFontWidth *= 2;
            }
            // As for half-width characters, the doubling applies only when the unit is 0, which
            // the comment above treats as dots.
            if( iCurrentMltFontUnit == 0 )
            {
                iCurrentMltFontWidth *= 2;
            }
        }
        
        // The flag makes the first CRLF of this call emit direction and vertical position. The
        // font metrics are cleared so that nothing from a previous call remains before a character
        // sets them.
        m_bFirstLine = true;
        m_iCurrentFontWidth     = 0;
        m_iCurrentFontHeight    = 0;
        m_iCurrentFontUnit      = 0;
        
        // Count(Statics)用
        int iTempCharCount = 0;
        // Counters for the statistics object. They are written only when a non-empty buffer is
        // added to the list at the end, on either the normal path or the error path.
        int iTempLineFeedCount = 0;
        
        // Only PrinterCommandException, used for overflow of the print area, is caught. Text
        // already laid out is still finished and stored, so overflowing text is cut off instead of
        // failing the call, while IllegalParameterException reaches the caller. The finally block
        // always clears the backup.
        try
        {
            // バックアップを取る
            savePageModeData();
            
            // バッファ格納Object変数のCodePage変換
            m_objBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
            
            // 文字属性設定の初期化
            resetCharacterAttributes();
            
            // ロゴに対するESCコマンドの置き換え
            String strInput = appendLogo( strData );

            // String内容のByteArrayへの格納
            int iDataLen = strInput.length();
            // Each index is tested in this order: LF, CR, tab, ESC|, printable (above 0x1F), other
            // control character. Printable characters are not copied one by one. iOffset marks the
            // start of the pending run, and appendActualStringData copies strInput[iOffset, i)
            // before anything else enters the buffer, so command bytes and text stay in order.
            for( int i = 0; i < iDataLen; i++ )
            {
                // 文字によって分岐
                char cInput = strInput.charAt( i );
                // Line Feed
                if( cInput == '\n' )
                {
                    // ModeにAppend
                    iOffset = appendActualStringData( strInput, iOffset, i );
                    
                    // Limitチェック
                    if( m_iHeightCursor + iLineFeedDots <= iAreaHeight )
                    {
                        // Linefeedの場合、ここで改行
                        if( m_iWidthCursor == 0 )
                        {
                            // Height advances here only for an empty line. A line with text
                            // already reserved its height when its first character was placed, and
                            // CRLF below clears the width cursor.
                            m_iHeightCursor += iLineFeedDots;
                        }
                        // The line-feed count for statistics grows only when the break fits inside
                        // the area.
                        iTempLineFeedCount++;
                    }
                    
                    // CRLF処理
                    CRLF( m_objCurrentPrinterSetting.getLineSpacing() );
                    
                    // 次が\rだった場合はindex+1
                    if( i < ( iDataLen - 1 ))
                    {
                        // A CR right after LF is consumed, so LF CR counts as one line break.
                        if( strInput.charAt( i + 1 ) == '\r' )
                        {
                            // 次のdataは使わないので+1して飛ばす
                            i++;
                        }
                    }
                }
                // Carriage Return
                else if( cInput == '\r' )
                {
                    // ModeにAppend
                    iOffset = appendActualStringData( strInput, iOffset, i );
                    
                    // A CR on an empty line does nothing. On a line with text it ends the line,
                    // unless LF follows, in which case the LF branch does the break on the next
                    // pass.
                    if( m_iWidthCursor != 0 )
                    {
                        if(( i < ( iDataLen - 1 )) &&
                           ( strInput.charAt( i + 1 ) == '\n' ))
                        {
                            // 処理を飛ばして次の\nへ
                        }
                        else
                        {
                            // When the device's minimum line spacing is 0, the line is closed with
                            // a zero-dot feed. Otherwise a full line-spacing feed is done, but
                            // only when it stays strictly inside the area height.
                            if( m_objDeviceCapabilityStruct.getLineSpacingMin( iStationIndex ) == 0 )
                            {
                                CRLF( 0 );
                            }
                            else
                            {
                                // Limitチェック
                                if( m_iHeightCursor + iLineFeedDots < iAreaHeight )
                                {
                                    // CRLF処理
                                    CRLF( m_objCurrentPrinterSetting.getLineSpacing() );
                                    // After a CR-driven break the height cursor advances by the
                                    // current line spacing.
                                    m_iHeightCursor += m_objCurrentPrinterSetting.getLineSpacing();
                                    iTempLineFeedCount++;
                                }
                            }
                        }
                    }
                }
                // HTab
                else if( cInput == '\t' )
                {
                    // 標準文字の横幅&縦幅の値
                    int iDefaultFontWidth   = m_objDeviceCapabilityStruct.getDefaultCharWidth( iStationIndex );
                    // Tab stops come from the station's default character size, not the font in
                    // use.
                    int iDefaultFontHeight  = m_objDeviceCapabilityStruct.getDefaultCharHeight( iStationIndex );
                    
                    // Densityが1の場合
                    if( m_iDensity == 1 )
                    {
                        // 値を２倍にする
                        iDefaultFontWidth *= 2;
                    }
                    //*** HTabへの対応 ***
                    int iBaseTab    = iDefaultFontWidth * 8;
                    // Tab stops are every 8 default characters. With a 12-dot default width the
                    // base is 96, so cursor 100 goes to ((100+96)/96)*96 = 192. A cursor exactly
                    // on a stop (96) also goes to the next stop (192).
                    int iTabPosition= (( m_iWidthCursor + iBaseTab )/ iBaseTab ) * iBaseTab;
                    // The pending run is flushed first. The cursor is then set to the full area
                    // width so that CRLF's centered or right positioning treats the line as full,
                    // and CRLF resets the cursor to 0 afterwards.
                    if( iTabPosition > iAreaWidth )
                    {
                        // Page Modeの幅より大きくなるときは印字領域の最後へ移動
                        iOffset = appendActualStringData( strInput, iOffset, i );
                        m_iWidthCursor = iAreaWidth;
                        // スペースを埋めれなくなるので次行へ
                        CRLF( m_objCurrentPrinterSetting.getLineSpacing() );
                    }
                    else
                    {
                        // デフォルト配置でない場合スペースを補充
                        if( m_iAlignment != -1 )
                        {
                            // With non-default alignment the gap is filled with real spaces,
                            // because the printer positions the whole line. From cursor 100 to
                            // stop 192 with 12-dot spaces this gives (92/12) = 7 spaces, and the
                            // leftover dots are dropped. With default alignment the raw tab byte
                            // is passed to the printer and the width cursor does not move.
                            ByteArray objTabData    = new ByteArray();
                            int iSpaceNumber        = ( iTabPosition - m_iWidthCursor ) / iDefaultFontWidth;
                            
                            // スペース補充のためにデフォルトのフォントを検索
                            int iDefaultFontIndex   = 0;
                            CharacterInformationStruct objDefaultFont = null;
                            // Font indexes are tried from 0 upward until one matches the station's
                            // default width and height. getFontInfo returning null ends the
                            // search. The width is compared with the undoubled default, because
                            // iDefaultFontWidth may have been doubled for density.
                            do
                            {
                                objDefaultFont = m_objDeviceCapabilityStruct.getFontInfo( iDefaultFontIndex, iStationIndex );
                                if( null == objDefaultFont || (
                                    m_objDeviceCapabilityStruct.getDefaultCharWidth( iStationIndex ) == objDefaultFont.getWidth() &&
                                    iDefaultFontHeight == objDefaultFont.getHeight() ))
                                {
                                    break;
                                }
                                
                                iDefaultFontIndex++;
                            } while( objDefaultFont != null );
                            if( null == objDefaultFont )
                            {
                                // With no default font, the whole append stops with
                                // IllegalParameterException. The PrinterCommandException handler
                                // does not catch it, so nothing of this call is stored.
                                throw new IllegalParameterException
                                    ( -1, "Default font index was not found." );
                            }
                            
                            // デフォルト設定に変更したときのコマンドを取得
                            objTabData.append( m_objCommandCreator.getCommandFont
                                        ( iDefaultFontIndex, false, 0, 1, 1, iStationIndex ) );
                            
                            // 現在設定がリバースビデオの場合、打ち消す
                            boolean bOrigReverseVideo = m_bReverseVideo;
                            // Reverse video is switched off around the padding so the spaces do
                            // not print inverted. The font command is then restored with the
                            // current bold, underline and scale ([1] height, [0] width), followed
                            // by reverse video again.
                            if( bOrigReverseVideo )
                            {
                                objTabData.append( createReverseVideoCommand( false, true ) );
                            }
                            
                            // 指定の数だけスペースを追加
                            int iCount = 0;
                            for( iCount = 0; iCount < iSpaceNumber; iCount++ )
                            {
                                // デフォルトスペース
                                objTabData.append( 0x20 );
                            }
                            
                            // 現在の設定に戻す
                            objTabData.append( m_objCommandCreator.getCommandFont
                            ( iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex ) );
                            
                            // リバースビデオの場合、戻す
                            if( bOrigReverseVideo )
                            {
                                objTabData.append( createReverseVideoCommand( true, true ) );
                            }
                            
                            // 現在のStringをAppend
                            iOffset = appendActualStringData( strInput, iOffset, i );
                            
                            // 塗りつぶしたデータをModeにAppend
                            m_objBufferData.append( objTabData.getBytes() );
                            
                            // TABのカーソルポジション指定
                            m_iWidthCursor = iTabPosition;
                        }
                        // デフォルト配置の場合、TABコードをそのまま入れる
                        else
                        {
                            // 現在のstringをAppend
                            iOffset = appendActualStringData( strInput, iOffset, i );
                            
                            // TABコード自体をModeにAppend
                            m_objBufferData.append( cInput );
                        }
                    }
                }
                else if( strInput.startsWith( "\u001b|", i ))
                {
                    // 現在までのStringをAppend
                    iOffset = appendActualStringData( strInput, iOffset, i );
                    
                    // ESC文字列の判定
                    // ESC|部分を飛ばす
                    int[] aiNumSkipChars = new int[]{ 0 };
                    // checkESC starts reading just after "ESC|" and reports in aiNumSkipChars how
                    // far past the ESC to jump. For ESC|bC it reports 1+2 = 3, so i moves from the
                    // ESC to 'C' and the loop's own i++ continues after it.
                    m_objBufferData.append( checkESC( strInput, i + 2, aiNumSkipChars ));
                    
                    // Stringの位置を詰める
                    i += aiNumSkipChars[0];
                    
                    // ESCシーケンスを含んだことを記録する
                    if( aiNumSkipChars[0] > 1 )
                    {
                        // A skip greater than 1 means a sequence was recognised. An unrecognised
                        // one reports 1, which skips only the ESC and the '|', so its letters are
                        // then printed as text.
                        m_objCurrentPrinterSetting.setIncludeEscSequence( 1 );
                    }
                }
                // プリントキャラクタの場合
                else if( cInput > 0x1f )
                {
                    // Printable character: its width and height are measured, the line wraps if
                    // needed, height is reserved, and the character joins the pending run. The
                    // text itself is copied later by appendActualStringData.
                    int iCharHeight = 0;
                    
                    // 出力文字が半角か全角かによって、CharacterDataを分ける
                    int iFontWidth;
                    int iFontHeight;
                    int iHScale = m_aiFontSize[0];
                    int iVScale = m_aiFontSize[1];
                    
                    // Half-width metrics by default. below-baseline is the part of the font height
                    // past the above-baseline dots, e.g. height 24 with 21 above gives 3 below.
                    int iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
                    int iBelowBaseLineDots = 0;
                    
                    // CharInformation検索(AnkのとKanjiのとで分け)
                    iFontWidth  = iCurrentAnkFontWidth;
                    iFontHeight = iCurrentAnkFontHeight;
                    // Font情報を保存
                    m_iCurrentFontWidth     = iCurrentAnkFontWidth;
                    m_iCurrentFontHeight    = iCurrentAnkFontHeight;
                    m_iCurrentFontUnit      = iCurrentAnkFontUnit;
                    if( iFontHeight > iAboveBaseLineDots )
                    {
                        iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
                    }
                    
                    // Two-byte characters are dropped when the station has no kanji font, and also
                    // when their above-baseline, width or height is 0.
                    if( isTwoByteChar( cInput ))
                    {
                        // 全角フォントが無ければ印字しない
                        if( m_objDeviceCapabilityStruct.getKanjiFontNumber( iStationIndex ) <= 0 )
                        {
                            // このcharは表示もしない
                            continue;
                        }
                        
                        iAboveBaseLineDots  = m_objCurrentPrinterSetting.getCurrent2ByteCharAboveBaseLine();
                        iFontWidth          = iCurrentMltFontWidth;
                        iFontHeight         = iCurrentMltFontHeight;
                        
                        // Layout uses the setting's current two-byte width and height. The width
                        // is doubled under density 1 only when the kanji unit is 0.
                        iFontWidth          = m_objCurrentPrinterSetting.getCurrent2ByteCharWidth();
                        iFontHeight         = m_objCurrentPrinterSetting.getCurrent2ByteCharHeight();
                        if (m_iDensity == 1 && iCurrentMltFontUnit == 0) {
                            iFontWidth = iFontWidth * 2;
                        }
                        // Font情報を保存
                        m_iCurrentFontWidth     = iCurrentMltFontWidth;
                        m_iCurrentFontHeight    = iCurrentMltFontHeight;
                        m_iCurrentFontUnit      = iCurrentMltFontUnit;
                        if( iFontHeight > iAboveBaseLineDots )
                        {
                            iBelowBaseLineDots = iFontHeight - iAboveBaseLineDots;
                        }
                        if(( iAboveBaseLineDots == 0 ) ||
                           ( iFontWidth == 0 ) || ( iFontHeight == 0 ))
                        {
                            continue;
                        }
                    }
                    
                    // The line wraps when the scaled width would pass the area edge. Area 576,
                    // cursor 564 and a 12-dot font at 2x give 588 > 576, so the pending run is
                    // flushed and CRLF ends the line before this character is placed at cursor 0.
                    if( m_iWidthCursor + iFontWidth * iHScale > iAreaWidth )
                    {
                        // 改行用としてCRLF相当の処理を追加
                        iOffset = appendActualStringData( strInput, iOffset, i );
                        
                        // 終了位置が領域を超えてしまったのでCRLF相当の処理を行う
                        CRLF( m_objCurrentPrinterSetting.getLineSpacing() );
                        m_iWidthCursor = 0;
                    }
                    
                    // 今回の文字サイズが、現在のベースラインよりも大きかった場合の値を調整
                    // 行頭では設定
                    if( m_iWidthCursor == 0 )
                    {
                        // The first character of a line sets the line's above and below values
                        // instead of taking the maximum with what the previous line left.
                        m_iAboveBaseLineDots = iAboveBaseLineDots;
                        m_iBelowBaseLineDots = iBelowBaseLineDots;
                    }
                    // 補正設定
                    iCharHeight             = iFontHeight * iVScale;
                    // The line keeps the largest scaled above-baseline, below-baseline and
                    // character height seen so far. 21 dots above at vertical scale 2 gives 42,
                    // which CRLF later turns into an extra feed above the line.
                    m_iAboveBaseLineDots    = Math.max( m_iAboveBaseLineDots, iAboveBaseLineDots * iVScale );
                    m_iBelowBaseLineDots    = Math.max( m_iBelowBaseLineDots, iBelowBaseLineDots * iVScale );
                    m_iMaxCharHeightDots    = Math. max( m_iMaxCharHeightDots, iCharHeight );
                    
                    // Cursorが改行直後でない場合
                    if( m_iWidthCursor != 0 )
                    {
                        // 文字の高さがLine Feed量を超える場合、縦幅を広げる
                        if(( m_iMaxCharHeightDots ) > ( m_iFeedValue ))
                        {
                            // A taller character later in a line grows the height already
                            // reserved. With 30 dots reserved and a 48-dot character, both the
                            // height cursor and m_iFeedValue grow by 18. If that would pass the
                            // area height, the exception ends the scan.
                            int iWiden = m_iMaxCharHeightDots - m_iFeedValue;
                            if(( m_iHeightCursor + iWiden ) > iAreaHeight )
                            {
                                // 印字可能領域をはみ出す場合
                                throw new PrinterCommandException
                        (JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "The print data is sticking out of the valid print area." );
                            }
                            // 縦幅を広げる
                            m_iHeightCursor += iWiden;
                            m_iFeedValue += iWiden;
                        }
                    }
                    
                    //--- Line Printingの実行
                    // Cursorが改行直後にいる時、
                    // 自分のLineを実行してから印字
                    if( m_iWidthCursor == 0 )
                    {
                        // Underline thickness t needs t+1 dots under the characters. The line
                        // keeps the largest such value.
                        if( m_iUnderLineThickness > 0 )
                        {
                            // 下線を加味して高さを設定する
                            m_iUnderLineDots = Math.max( m_iUnderLineDots, m_iUnderLineThickness + 1 );
                        }
                        // The first character reserves max(line spacing, char height + underline
                        // dots). If even the bare character does not fit, the exception ends the
                        // scan. If only the line spacing would overflow, just the character height
                        // is reserved. Example with area 200, char 24 and spacing 30: at cursor
                        // 170 it reserves 30, and at cursor 175 it reserves 24 because 205 would
                        // overflow.
                        int iNecessaryLineFeedDots = iCharHeight + m_iUnderLineDots;
                        
                        if( iLineFeedDots > iNecessaryLineFeedDots )
                        {
                            // LineSpacingの方が大きい場合
                            iNecessaryLineFeedDots = iLineFeedDots;
                        }
                        
                        if(( m_iHeightCursor + ( iCharHeight + m_iUnderLineDots )) > iAreaHeight )
                        {
                            // Print data is sticking out the page mode print area.
                            throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                1004,
                                "The print data is sticking out of the valid print area." );
                        }
                        // Limitチェック
                        else if(( m_iHeightCursor + iNecessaryLineFeedDots ) > iAreaHeight )
                        {
                            // PageModeAreaの最大値までLineFeedを行う
                            m_iHeightCursor += iCharHeight + m_iUnderLineDots;
                            m_iFeedValue = iCharHeight + m_iUnderLineDots;
                        }
                        else
                        {
                            // 正常な実行
                            m_iHeightCursor += iNecessaryLineFeedDots;
                            m_iFeedValue = iNecessaryLineFeedDots;
                        }
                    }
                    
                    //--- PageModeDataのAppend
                    // PageModeに文字を挿入(Positionは範囲内だということなので)
                    m_iWidthCursor += iFontWidth * iHScale;
                    // Counts characters on the line. createAlignmentCommand, createNormalCommand
                    // and the embedded barcode and bitmap paths use it to tell whether the line
                    // already holds text.
                    m_iWidthCharCursor++;
                    // 統計用カウント
                    if( cInput >= 0x0021 && cInput <= 0x007e )      // 表示可能半角文字
                    {
                        // Statistics count visible ASCII (space excluded) and two-byte characters.
                        // Other printable characters take room but are not counted.
                        iTempCharCount++;
                    }
                    else if( isTwoByteChar( cInput ))               // 全角文字
                    {
                        iTempCharCount++;
                    }
                    
                    // Offsetの設定
                    if( iOffset == -1 )
                    {
                        // The first printable character after a flush marks where the next text
                        // run starts.
                        iOffset = i;
                    }
                }
                // ** プリントキャラクタ以外の場合 **
                else
                {
                    // 実キャラクタデータのAppend
                    iOffset = appendActualStringData( strInput, iOffset, i );
                    
                    // その他文字データの追加
                    m_objBufferData.append( cInput );
                }
            }
            
            // 最後にまだAppendしていなかったのがあればする
            iOffset = appendActualStringData( strInput, iOffset, iDataLen );
            
            // 印字すべき情報が存在すれば改行をする
            if( m_objBufferData.getBytes().length != 0 )
            {
                // The trailing CRLF turns whatever is pending, text or setting-change commands,
                // into a positioned line and marks one printed line for statistics.
                CRLF( m_objCurrentPrinterSetting.getLineSpacing() );
                m_objPrintStruct.setLinePrintedCount( 1 );
            }
            
            // 文字属性を標準に戻すコマンドを追加
            m_objBufferData.append( createNormalCommand() );
            
            // 属性値をもとに戻す
            resetCharacterAttributes();
            
            // ByteArrayをListに追加
            if( m_objBufferData.getBytes().length != 0 )
            {   
                // After CRLF the buffer holds mainly the attribute-reset commands. Adding it as
                // its own list entry puts those resets after the last line, and a new buffer with
                // the current code page replaces it.
                m_listPageModeData.add( m_objBufferData );
                m_objBufferData = new ByteArray();
                m_objBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
                
                // Statics用
                m_objPrintStruct.setCharPrintedCount( iTempCharCount );
                m_objPrintStruct.setLineFeedCount( iTempLineFeedCount );
            }
        }
        // PageModeに対しての印刷データの追加エラーが生じた場合
        catch( PrinterCommandException pcex )
        {
            // 印字すべき情報が存在すれば改行をする
            if( m_objBufferData.getBytes().length != 0 )
            {
                // The error path repeats the normal closing steps, so the lines placed before the
                // overflow keep their position commands and the attributes still return to normal.
                CRLF( m_objCurrentPrinterSetting.getLineSpacing() );
                m_objPrintStruct.setLinePrintedCount( 1 );
            }
            
            // 文字属性を標準に戻すコマンドを追加
            m_objBufferData.append( createNormalCommand() );
            
            // 属性値をもとに戻す
            resetCharacterAttributes();
            
            // ByteArrayをListに追加
            if( m_objBufferData.getBytes().length != 0 )
            {   
                m_listPageModeData.add( m_objBufferData );
                m_objBufferData = new ByteArray();
                m_objBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
                
                // Statics用
                m_objPrintStruct.setCharPrintedCount( iTempCharCount );
                m_objPrintStruct.setLineFeedCount( iTempLineFeedCount );
            }
        }
        finally
        {
            // バックアップは消す
            flushSavedPageModeData();
        }
    }
    
    /**
     * ページモードエリアにバーコードを設定する
     * @param objBarcodeStruct バーコードコマンド情報
     * @param objPrinterSetting 印刷設定
     * @param objPrinterCommonProperties 各種プロパティ情報
     * @throws IllegalParameterException パラメータが不正
     * @throws PrinterCommandException 作成に失敗
     */
    public void appendBarcodeData
        ( BarCodeCommandStruct  objBarcodeStruct,  BasePrinterSetting objPrinterSetting,
          PrinterCommonProperties objPrinterCommonProperties ) throws IllegalParameterException,
                                                                      PrinterCommandException
    {
        // 引数チェック 
        if( objBarcodeStruct == null ){
            // All three arguments are required. The properties are cloned below instead of being
            // held by reference.
            throw new IllegalParameterException( 1004, "objBarcodeStruct" );
        }
        if( objPrinterSetting == null ){
            throw new IllegalParameterException( 1004, "objPrinterSetting" );
        }
        if( objPrinterCommonProperties == null ){
            throw new IllegalParameterException( 1004, "objPrinterCommonProperties" );
        }
        
        // 印字設定の確認と変換
        setPrintSetting( objPrinterSetting );
        
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        // PositionSettingの初期化
        initializePositionSetting();
        
        // LineSettingの初期化
        initializeLineSetting();
        
        // 現在のPropertiesを保持する
        m_objPrinterCommonProperties = (PrinterCommonProperties)objPrinterCommonProperties.clone();
        
        // バーコードを印字する前に、キャラクタの印字位置をフィールドの左端に合わせる
        m_iWidthCursor = 0;
        
        // チェック用変数定義
        int iAreaWidth = 0;                         // 印字領域の幅
        int iAreaHeight = 0;                        // 印字領域の高さ
        int iDataWidth = 0;                         // バーコード全体の横幅
        int iDataHeight = 0;                        // バーコード全体の高さ
        int iHorizontalPosition = 0;                // 本来の水平位置
        int iVerticalPosition = 0;                  // 本来の垂直位置
        int iBarCodeWidth = objBarcodeStruct.getWidth();               // バーコードの横幅
        int iAvobeBaseline = objBarcodeStruct.getAboveLine();          // BaseLineより上の高さ
        int iBelowBaseline = objBarcodeStruct.getBelowLine();          // BaseLineより下の高さ
        // The barcode height is the sum of its parts above and below the baseline.
        int iBarCodeHeight = iAvobeBaseline + iBelowBaseline;          // バーコードの高さ
        int iAlignment = objBarcodeStruct.getAlignment();              // 配置位置
        
        // Only PrinterCommandException, used for width or height overflow, is swallowed, so an
        // out-of-area barcode is dropped with no output. IllegalParameterException for a bad
        // alignment or direction reaches the caller, and the finally block clears the backup
        // either way.
        try
        {
            // バーコード描写エリアの縦幅 = 垂直位置 + バーコードの高さ
            iDataHeight = m_iVerticalPosition + iBarCodeHeight;
            
            // For left alignment and for an explicit dot position (alignment ≥ 0), the start
            // offset counts in the width check: position 100 plus a 300-dot barcode needs 400
            // dots. Center and right set m_iAlignment to -2 or -3, so CRLF's horizontal command
            // places the barcode using m_iWidthCursor as its width.
            if( iAlignment == POSPrinterConst.PTR_BC_LEFT ){
                iDataWidth = m_iHorizontalPosition + iBarCodeWidth;  // バーコード描写エリアの横幅（開始位置+バーコードの横幅)
                m_iAlignment = -1;
                iHorizontalPosition = m_iHorizontalPosition;
                m_iWidthCursor = iBarCodeWidth;                               // カーソルの横幅位置
            } else if( iAlignment == POSPrinterConst.PTR_BC_CENTER ){
                iDataWidth = iBarCodeWidth;
                m_iAlignment = -2;
                iHorizontalPosition = 0;
                m_iWidthCursor = iBarCodeWidth;
            } else if( iAlignment == POSPrinterConst.PTR_BC_RIGHT ){
                iDataWidth = iBarCodeWidth;
                m_iAlignment = -3;
                iHorizontalPosition = 0;
                m_iWidthCursor = iBarCodeWidth;                               // カーソルの横幅位置
            } else if( iAlignment >= 0 ){
                iDataWidth = iAlignment + iBarCodeWidth;
                m_iAlignment = -1;
                iHorizontalPosition = iAlignment;
                m_iWidthCursor = iBarCodeWidth;                                   // カーソルの横幅位置
            } else {
                // Any alignment value not matched above is refused as an illegal parameter before
                // the area checks.
                throw new IllegalParameterException( 1004, "Alignment" );
            }
            
            // 各印刷方向に応じた、印字領域の幅、高さを定義
            if(( m_iDirection == 1 )||
               ( m_iDirection == 3 ))
            {
                iAreaWidth = m_iPageModePrintAreaWidth;
                iAreaHeight = m_iPageModePrintAreaHeight;
            }
            else if(( m_iDirection == 2 ) ||
                    ( m_iDirection == 4 ))
            {
                // As with text, directions 2 and 4 swap the axes. The width and height checks
                // below then compare the barcode against these limits.
                iAreaWidth = m_iPageModePrintAreaHeight;
                iAreaHeight = m_iPageModePrintAreaWidth;
            }
            else
            {
                // 印字方向が不正
                throw new IllegalParameterException( 1004,
                                                     "PageModePrintDirection" );
            }
            
            //--- チェックエリア
            // 横幅のチェックを行う
            if( iDataWidth > iAreaWidth )
            {
                // 印字データが印字可能領域をはみ出す
                throw new PrinterCommandException
                (JposConst.JPOS_E_ILLEGAL,
                1004,
                "The bar code width is sticking out from the valid print area." );
            }
            
            // 縦幅のチェックを行う
            if( iDataHeight > iAreaHeight )
            {
                // 印字データが印字可能領域をはみ出す
                throw new PrinterCommandException
                (JposConst.JPOS_E_ILLEGAL,
                1004,
                "The bar code height is sticking out from the valid print area." );
            }
            
            // 初回プリントフラグを立てる
            m_bFirstLine = true;
            
            // 打消し線Commandの取得
            if( m_objESCStrikeThrough.getStrikeThroughEnable() )
            {
                // When strike-through is on, its command (built from the Unicode buffer's
                // character table) goes first, followed by the saved attribute commands.
                if( m_objBufferData instanceof UnicodeByteArray )
                {
                    // 現在の打消し線モード設定に合わせ、コマンドを作成する
                    UnicodeByteArray objUDA = (UnicodeByteArray)m_objBufferData; 
                    m_objBufferData.append( m_objESCStrikeThrough.getStrikeThroughCommand( objUDA.getCharacterTable() ) );
                }
                
                // 一部の属性値は継続する
                m_objBufferData.append( getAttributeCommand() );
            }
            
            // 印刷データの構築
            // 初期化
            m_objESCStrikeThrough.initialize();
            // The strike-through state restarts and records the current attribute commands as its
            // starting data for what follows the barcode.
            m_objESCStrikeThrough.addStrikeThroughData(getAttributeCommand());

            // CodePageの設定
            m_objBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
            
            // The barcode command is raw bytes. The next two steps set above-baseline to the
            // barcode's upper part and feed its lower part through CRLF. With above 80, device
            // baseline 24 and below 10, CRLF feeds 56 dots before and 10 after.
            m_objBufferData.append( objBarcodeStruct.getCommand());
            
            // 前の値を保持しておく
            m_iAboveBaseLineDots = iAvobeBaseline;
            
            // CRLF処理
            CRLF( iBelowBaseline );
            
            // Statics設定
            int iStationCharDots = m_objDeviceCapabilityStruct.getDefaultCharHeight( iStationIndex );
            // Statistics get the barcode size together with the station's default character size
            // and line spacing, plus one printed barcode.
            int iStationCharWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth( iStationIndex );
            m_objPrintStruct.setCharPrintedCount( iBarCodeHeight, objBarcodeStruct.getWidth(),
                                                  iStationCharDots, iStationCharWidth,
                                                  m_objCurrentPrinterSetting.getLineSpacing() );
            m_objPrintStruct.setBarCodePrintedCount( 1 );
        }
        catch( PrinterCommandException pcex )
        {
            // 領域外のバーコードは印字しない
        }
        finally
        {
            // バックアップは消す
            flushSavedPageModeData();
        }
    }
    
    /**
     * Public entry for a bitmap. It takes the setting, resets cursors and line values, starts the
     * height cursor at the vertical position, and passes the work to appendBitmapDataImpl. The
     * backup is cleared afterwards.
     */
    public void appendBitmapData
        ( PageModeImageStruct  objPageModeImageStruct,  BasePrinterSetting objPrinterSetting,
          PrinterCommonProperties objPrinterCommonProperties ) throws IllegalParameterException,
                                                                      PrinterCommandException
    {
        // 引数チェック 
        if( objPageModeImageStruct == null ){
            throw new IllegalParameterException( 1004, "objPageModeImageStruct" );
        }
        if( objPrinterSetting == null ){
            throw new IllegalParameterException( 1004, "objPrinterSetting" );
        }
        if( objPrinterCommonProperties == null ){
            throw new IllegalParameterException( 1004, "objPrinterCommonProperties" );
        }
        
        // 印字設定の確認と変換
        setPrintSetting( objPrinterSetting );
        
        // PositionSettingの初期化
        initializePositionSetting();
        
        // LineSettingの初期化
        initializeLineSetting();
        
        // 高さカーソルを垂直位置に合わせる
        m_iHeightCursor = m_iVerticalPosition;
        
        // 初回プリントフラグを立てる
        m_bFirstLine = true;
        
        try
        {
            // Exceptions from the worker reach the caller except PrinterCommandException, which
            // the worker swallows itself.
            appendBitmapDataImpl( objPageModeImageStruct, objPrinterSetting, objPrinterCommonProperties );
        }
        finally
        {
            // バックアップは消す
            flushSavedPageModeData();
        }
    }
    
    /**
     * Shared by appendBitmapData and the embedded ESC|<n>B path in createBitmapCommand. It does
     * not reset cursors, so an embedded bitmap is placed from the current height cursor. The null
     * checks repeat because protected callers may reach it directly.
     */
    protected void appendBitmapDataImpl
        ( PageModeImageStruct objPageModeImageStruct, BasePrinterSetting objPrinterSetting,
          PrinterCommonProperties objPrinterCommonProperties ) throws IllegalParameterException,
                                                                      PrinterCommandException
    {
        // 引数チェック 
        if( objPageModeImageStruct == null ){
            throw new IllegalParameterException( 1004, "objPageModeImageStruct" );
        }
        if( objPrinterSetting == null ){
            throw new IllegalParameterException( 1004, "objPrinterSetting" );
        }
        if( objPrinterCommonProperties == null ){
            throw new IllegalParameterException( 1004, "objPrinterCommonProperties" );
        }
        
        // An out-of-area bitmap throws inside and is caught at the end of this method, so nothing
        // is appended and no caller sees the exception.
        try
        {
            // 印字設定の確認と変換
            setPrintSetting( objPrinterSetting );
            
            // Unlike appendPrintData, the station here is not resolved through the slip selection.
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            
            // 現在のPropertiesを保持する
            m_objPrinterCommonProperties = (PrinterCommonProperties)objPrinterCommonProperties.clone();
            
            // 各印刷方向に応じた、印字領域の幅、高さを定義
            int iAreaWidth  = 0;     // 印字許容領域幅   
            int iAreaHeight = 0;     // 印字許容領域高さ 
            if(( m_iDirection == 1 )||
               ( m_iDirection == 3 ))
            {
                iAreaWidth = m_iPageModePrintAreaWidth;
                iAreaHeight = m_iPageModePrintAreaHeight;
            }
            else if(( m_iDirection == 2 ) ||
                    ( m_iDirection == 4 ))
            {
                iAreaWidth = m_iPageModePrintAreaHeight;
                iAreaHeight = m_iPageModePrintAreaWidth;
            }
            
            // 画像の各種の定義
            int iBitmapType = objPageModeImageStruct.getCommandType();
            int iBitmapHeight = objPageModeImageStruct.getDotHeight();
            // The bitmap must fit the direction-adjusted width, and its height from the current
            // height cursor must fit the area height. Checking before any CRLF means a rejected
            // bitmap leaves the pending line as it is.
            int iBitmapWidth = objPageModeImageStruct.getDotWidth();
            
            // Base Lineの取得
            int iBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots( iStationIndex );
            
            //--- チェックエリア
            // 横幅のチェックを行う
            if( iBitmapWidth > iAreaWidth )
            {
                // 印字データが印字可能領域をはみ出す
                throw new PrinterCommandException
                (JposConst.JPOS_E_ILLEGAL,
                1004,
                "The bitmap width is sticking out from the valid print area." );
            }
            // 縦幅のチェックを行う
            if(( m_iHeightCursor + iBitmapHeight ) > iAreaHeight )
            {
                // 印字データが印字可能領域をはみ出す
                throw new PrinterCommandException
                (JposConst.JPOS_E_ILLEGAL,
                1004,
                "The bitmap height is sticking out from the valid print area." );
            }
            
            //-- 文字印字と同様に改行 -> 印字の処理にする
            if( m_iWidthCursor != 0 )
            {
                // CRLF処理
                CRLF( m_objCurrentPrinterSetting.getLineSpacing() );
            }
            // The width cursor holds the bitmap width so that CRLF's centered or right positioning
            // places the image.
            m_iWidthCursor = iBitmapWidth;
            
            // 打消し線Commandの取得
            if( m_objESCStrikeThrough.getStrikeThroughEnable() )
            {
                // As in appendBarcodeData, the active strike-through command and the saved
                // attributes are written before the image, and strike-through restarts from the
                // current attributes.
                if( m_objBufferData instanceof UnicodeByteArray )
                {
                    // 現在の打消し線モード設定に合わせ、コマンドを作成する
                    UnicodeByteArray objUDA = (UnicodeByteArray)m_objBufferData; 
                    m_objBufferData.append( m_objESCStrikeThrough.getStrikeThroughCommand( objUDA.getCharacterTable() ) );
                }
                
                // 一部の属性値は継続する
                m_objBufferData.append( getAttributeCommand() );
            }
            
            // 初期化
            m_objESCStrikeThrough.initialize();
            m_objESCStrikeThrough.addStrikeThroughData( getAttributeCommand() );
            
            // CodePageの設定
            m_objBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
            
            // commandTypeにより処理は分けるが、基本は
            // CRLF相当の部分は、CRLFメソッドを使用して行う
            switch( iBitmapType )
            {
                // For this command type, a printing command of 3 bytes or fewer is treated as
                // holding no image and is not appended. The line is still closed with the image's
                // own line-feed dots.
                case 1 :
                {
                    byte[] abyData = objPageModeImageStruct.getPrintingCommand();
                    
                    // 実データがある場合のみ
                    if( abyData.length > 3 )
                    {
                        m_objBufferData.append( abyData );
                    }
                    
                    // 前の値を保持しておく
                    m_iAboveBaseLineDots    = m_objDeviceCapabilityStruct.getBaseLineDots( iStationIndex );
                    m_iAboveBaseLineDots    = iBaseLineDots;
                    
                    // CRLF処理
                    CRLF( objPageModeImageStruct.getLineFeedDots() );
                }
                break;
                
                // These command types pass their bytes through unchanged. Above-baseline is set to
                // the bitmap height, so CRLF feeds height minus baseline before the line and at
                // least the baseline after it. A 120-dot image with a 24-dot baseline gives 96
                // before and 24 after.
                case 2:
                case 257:
                case 289:
                case 290:
                case 801:
                case 802:
                {
                    // 印字コマンドをそのまま流す
                    m_objBufferData.append( objPageModeImageStruct.getPrintingCommand() );
                    
                    // 前の値を保持しておく
                    m_iAboveBaseLineDots = iBitmapHeight;
                    
                    // CRLF処理
                    CRLF( iBaseLineDots );
                }
                break;
                
                // For these types the above-baseline uses whichever is larger, the image's
                // line-feed dots or the device baseline, before CRLF feeds the baseline below.
                case 17:
                case 33:
                case 34:
                {
                    m_objBufferData.append( objPageModeImageStruct.getPrintingCommand() );
                    
                    // 定義されているLineFeedDotsとデバイスのBaseLineの大きい方を使用
                    int iBaseLineDot = objPageModeImageStruct.getLineFeedDots();
                    int iDeviceBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots( iStationIndex );
                    if( iBaseLineDot > iDeviceBaseLineDots )
                    {
                        m_iAboveBaseLineDots = iBaseLineDot;
                    }
                    else
                    {
                        m_iAboveBaseLineDots = iDeviceBaseLineDots;
                    }
                    
                    // CRLF処理
                    CRLF( iBaseLineDots );
                }
                break;
            }
            
            // Length加算
            m_iHeightCursor += iBitmapHeight;
            // The height cursor also advances by the full bitmap height, and the width cursor
            // returns to 0. A command type not listed in the switch appends nothing but still
            // advances the height cursor.
            m_iWidthCursor = 0;
        }
        // PageModeに対しての印刷データの追加エラーが生じた場合
        catch( PrinterCommandException pcex )
        {
            // 領域外の画像は印字しない
        }
    }

    /**
     * PageModeエリアのデータを取得する
     * @return PageModeデータ
     */
    public byte[] getPageModeData()
    {
        // 新しいByteArrayの作成
        ByteArray objOutputData = new ByteArray();
        int iLineFeedDots = 0;
        boolean bFirst  = true;
        int iStationIndex = m_iStationIndex;
        
        Rectangle objArea = new Rectangle();
        objArea.x       = m_iPageModePrintAreaX;
        objArea.y       = m_iPageModePrintAreaY;
        objArea.width   = m_iPageModePrintAreaWidth;
        objArea.height  = m_iPageModePrintAreaHeight;
        // The output always starts with the print-area command built from the stored rectangle,
        // whether or not any data was appended.
        objOutputData.append( m_objCommandCreator.getCommandPageModePrintArea( objArea ) );
        
        //-- Emphasisが設定されている場合のみ太字コマンドを与える
        if( m_bEmphasis )
        {
            // Emphasis set by setEmphasis(1) adds one bold command in front of all lines, using
            // the current setting's font.
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            objOutputData.append
                    ( m_objCommandCreator.getCommandBold( iFontIndex, true, 0, 0, 0, iStationIndex ) );
        }
        // データを挿入
        if( m_listPageModeData.size() != 0 )
        {
            // List entries are written in append order. Only ByteArray entries contribute, and
            // CRLF and the append paths add only ByteArray objects.
            int iDataLength = m_listPageModeData.size();
            for( int i = 0; i < iDataLength; i++ )
            {
                Object obj = m_listPageModeData.get( i );
                if( obj instanceof ByteArray )
                {
                    objOutputData.append( ((ByteArray)obj).getBytes() );
                }
            }
        }
        
        // When nothing was counted as printed, or statistics are missing, a single space is
        // emitted between a direction 2 command and a direction 1 command. This happens only if a
        // font with the station's default size exists, found with the same index search as the tab
        // padding.
        if(( m_objPrintStruct == null )||
           ( m_objPrintStruct.getCharPrintedCount() == 0 ))
        {
            int iDefaultFontIndex =  0;
            int iDefaultFontWidth = m_objDeviceCapabilityStruct.getDefaultCharWidth( iStationIndex );
            int iDefaultFontHeight = m_objDeviceCapabilityStruct.getDefaultCharHeight( iStationIndex );
            CharacterInformationStruct objFont = null;
            boolean bFound = false;
            do
            {
                objFont = m_objDeviceCapabilityStruct.getFontInfo( iDefaultFontIndex, iStationIndex );
                if(( objFont != null )&&
                   ( objFont.getWidth() == iDefaultFontWidth ) &&
                   ( objFont.getHeight() == iDefaultFontHeight ) )
                {
                    bFound = true;
                    break;
                }
                else
                {
                    iDefaultFontIndex++;
                }
            } while( objFont != null );
            if( bFound )
            {
                // 印字データが無い場合はスペースを出力する
                ByteArray objDummy = new ByteArray();
                objDummy.append( m_objCommandCreator.getCommandPageModePrintDirection( 2 ) );
                objDummy.append( 0x20 );
                objDummy.append( m_objCommandCreator.getCommandPageModePrintDirection( 1 ) );
                
                objOutputData.append( objDummy.getBytes() );
            }
        }
        
        // The list is not cleared here, so calling this twice returns the same data until
        // flushPageModeData runs.
        return objOutputData.getBytes();
    }
    
    /**
     * ページモードエリアのデータを消去する
     */
    public void flushPageModeData()
    {
        // すべてのデータを破棄する
        // Listの中身を削除して、再生成する
        m_iWidthCursor = 0;
        // All layout data and the statistics object are dropped. setStartSetting is what creates a
        // new statistics object, so it must run again before the next append.
        m_iWidthCharCursor = 0;
        m_iHeightCursor = 0;
        m_objBufferData = null;
        m_objBufferData = new ByteArray();
        m_listPageModeData.clear();
        m_listPageModeData = new ArrayList();
        m_objPrintStruct = null;
        
        // PageModeDataのバックアップを消す
        flushSavedPageModeData();
    }
    
    /**
     * PageModeエリア開始時のプリント設定を定義する
     * @param objPrinterSetting PageMode開始時の印字設定
     */
    public void setStartSetting
        ( BasePrinterSetting objPrinterSetting )
    {
        // 指定された設定内容
        m_objStartPrinterSetting = objPrinterSetting;
        
        // The above-baseline is taken from the start station's baseline and the below value is
        // cleared. setDeviceCapability does the same when it runs after this method.
        if( m_objDeviceCapabilityStruct != null ){
            // ベースラインの値を記録
            m_iAboveBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots( m_objStartPrinterSetting.getStation() );
            m_iBelowBaseLineDots = 0;
        }
        
        if( m_objStartPrinterSetting != null ){
            int iStationIndex = m_objStartPrinterSetting.getStation();
            // A new statistics object is created for the start station, so counters from earlier
            // page-mode data are not carried over.
            m_objPrintStruct = new StatisticsPrintStruct( iStationIndex );
        }
    }
    
    /**
     * PageModeエリア開始時の印字設定を返す
     * @return PageMode開始時の印字設定
     */
    public BasePrinterSetting getStartSetting()
    {
        return m_objStartPrinterSetting;
    }
    
    /**
     * PageModeエリア現在のプリント設定を返す
     * @return 現在の印字設定
     */
    public BasePrinterSetting getPrintSetting()
    {
        return m_objCurrentPrinterSetting;
    }
    
    /**
     * Statics用の印字情報を取得する
     * @return Staticsクラス
     */
    public StatisticsPrintStruct getStatisticsPrintStruct()
    {
        if( m_objPrintStruct == null )
        {
            return null;
        }
        // The caller gets a clone, and the live counters are reset, so each call reports only what
        // was appended since the previous call.
        StatisticsPrintStruct objPrintStruct = (StatisticsPrintStruct)m_objPrintStruct.clone();
        // カウントデータのリセット
        m_objPrintStruct.resetCountData();
        
        return objPrintStruct;
    }
    
    /**
     * ESC|E(Emphasis)の設定を行う
     * @param iEmphasis Emphasis値
     */
    public void setEmphasis
        ( int iEmphasis )
    {
        // getPageModeData時にEmphasisを挿入する
        if( iEmphasis == 1 )
        {
            // Only the value 1 turns emphasis on. Any other value turns it off, and it takes
            // effect when getPageModeData builds the output.
            m_bEmphasis = true;
        }
        else
        {
            m_bEmphasis = false;
        }
    }
    
    // ==========================================================================
    //  CommonPageModeAreaクラス - > protectedメソッド
    // ==========================================================================
    /**
     * PageModeDataのバックアップを消去する
     */
    protected void flushSavedPageModeData()
    {
        // Clears the backup taken by savePageModeData. The list and buffer are replaced, not only
        // cleared, so a list shared with a clone is not touched.
        m_listCopyPageModeData.clear();
        m_listCopyPageModeData = null;
        m_listCopyPageModeData = new ArrayList();
        m_objCopyBufferData = null;
        m_objCopyBufferData = new ByteArray(0);
        
        m_iCopyFeedValue            = 0;
        m_iCopyPageModeHeight       = 0;
        m_iCopyPageModeWidth        = 0;
        m_iCopyWidthCursor          = 0;
        m_iCopyCursorPosition       = 0;
        m_iCopyHeightCursor         = 0;
        m_iCopyAboveBaseLineDots    = 0;
        m_iCopyMaxCharHeightDots    = 0;
        m_iCopyUnderLineDots        = 0;
    }
    
    /**
     * PageModeDataの改行処理(LineFeed処理も入っています)
     * @param iLineFeedDots ドット数で指定
     */
    protected void CRLF( int iLineFeedDots )
    {
        // 現在までの行データを位置・改行コマンドではさみ込む
        ByteArray objBufferData = new ByteArray();
        
        int iAboveAdjustment = 0;
        int iBelowAdjustment = 0;
        
        // BaseLineの取得
        int iBaseLineDots = m_objDeviceCapabilityStruct.getBaseLineDots( m_iStationIndex );
        // Area height follows the print direction as in the append methods. The first steps fix
        // how many dots to feed above the baseline.
        int iBelowDots = m_iCurrentFontHeight - iBaseLineDots;
        
        int iPosition = 0;
        int iAreaHeight = 0;
        if(( m_iDirection == 1 )||
           ( m_iDirection == 3 ))
        {
            iAreaHeight = m_iPageModePrintAreaHeight;
        }
        else if( ( m_iDirection == 2 )||
                 ( m_iDirection == 4 ))
        {
            iAreaHeight = m_iPageModePrintAreaWidth;
        }
        
        // BaseLine設定
        // 上方向について
        if( m_iAboveBaseLineDots > iBaseLineDots )
        {
            // Characters taller than the device baseline need extra feed above the line. A line
            // maximum of 42 above with a 24-dot baseline feeds 18 dots before the text.
            iAboveAdjustment = m_iAboveBaseLineDots - iBaseLineDots;
        }
        
        // 印字領域を超える場合はバッファを破棄する
        if(( m_iCurrentBaseLine + iAboveAdjustment ) > iAreaHeight )
        {
            // If the line would pass the area height, the pending buffer is thrown away, never
            // added to the list, and the baseline is pinned at the area height. The return skips
            // the resets below, so the width cursor and m_bFirstLine keep their values.
            m_iCurrentBaseLine = iAreaHeight;
            
            // 一旦クリアする
            m_objBufferData = null;
            m_objBufferData = new ByteArray();
            m_objBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
            return;
        }
        
        // 下方向
        iBelowAdjustment = iLineFeedDots;
        // The feed after the line is the larger of the requested dots and the line's largest
        // below-baseline dots.
        if( m_iBelowBaseLineDots > iBelowAdjustment )
        {
            iBelowAdjustment = m_iBelowBaseLineDots;
        }
        
        // アンダーラインドットの追加
        int iAddedUnderLineDots = 0;
        if( m_iUnderLineDots != 0 )
        {
            // Underline dots are added only for the part the line spacing does not already cover.
            // With spacing 30, maximum char 24 and underline 3, the difference 6 covers it and 0
            // dots are added. With spacing 25 the difference is 1, so 2 are added. With spacing 24
            // all 3 are added.
            int iUnderLineDifference = m_objCurrentPrinterSetting.getLineSpacing() - m_iMaxCharHeightDots;
            if( iUnderLineDifference <= 0 )
            {
                iAddedUnderLineDots = m_iUnderLineDots;
            }
            else if( iUnderLineDifference < m_iUnderLineDots )
            {
                iAddedUnderLineDots = m_iUnderLineDots - iUnderLineDifference;
            }
            else
            {
                iAddedUnderLineDots = 0;
            }
        }
        
        iBelowAdjustment += iAddedUnderLineDots;
        
        // 初回行でデフォルト配置の場合、水平位置から印字
        if( m_iAlignment == -1 ){
            // Only the first line with default alignment starts at the horizontal position. Later
            // lines pass 0, and centered or right lines ignore the value because
            // createHorizontalPositionCommand computes their offset.
            if( m_bFirstLine == true ){
                iPosition = m_iHorizontalPosition;
            }
        }
        // 初回プリントの場合
        if( m_bFirstLine == true )
        {
            // The first line of each append gets the print direction (only if changed) and an
            // absolute vertical position at vertical position plus device baseline, e.g. 0 + 24.
            objBufferData.append( createPrintDirectionCommand( true ));
            objBufferData.append( createVerticalPositionCommand( m_iVerticalPosition + iBaseLineDots, true ));
        }
        
        // 上下の値をFeed
        if( iAboveAdjustment != 0 )
        {
            // Each line is written as: optional feed above, horizontal position, line bytes, feed
            // below. The baseline then moves by both feeds.
            objBufferData.append( m_objCommandCreator.getCommandUnitFeed( iAboveAdjustment ) );
        }
        
        objBufferData.append( createHorizontalPositionCommand( iPosition, true ));
        objBufferData.append( m_objBufferData.getBytes() );
        objBufferData.append( m_objCommandCreator.getCommandUnitFeed( iBelowAdjustment ) );
        
        // CurrentBaseLineの継続更新
        m_iCurrentBaseLine += ( iAboveAdjustment + iBelowAdjustment );
        
        // CommandStringのAppend
        m_listPageModeData.add( objBufferData );
        
        // 新しいBufferObjectの作成
        m_objBufferData = new ByteArray();
        // The next line starts with a new buffer in the current character set's code page, width
        // cursor 0, cleared height values and the setting's default above-baseline.
        m_objBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
        
        // XPositionを最初に戻す
        m_iWidthCursor = 0;
        
        // 下線のクリア
        m_iMaxCharHeightDots = 0;
        m_iUnderLineDots = 0;
        
        // AboveとBelowLineを初期化
        m_iAboveBaseLineDots = m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        m_iBelowBaseLineDots = 0;
        
        // Line Feed Processingの値をクリア
        m_iFeedValue = 0;        
        
        // From here on, later lines of the same append are placed relative to the previous one
        // without a new vertical position.
        m_bFirstLine = false;
    }
    
    /**
     * PageModeDataへのロゴコマンドを挿入する(ESC_TopLogo, ESC_BottomLogoを検出し変換される)
     * @return データ
     */
    protected String appendLogo
        ( String strData )
    {
        // Top and bottom logo markers are replaced by the command creator's logo text (1 for top,
        // 2 for bottom) before the character scan. The search starts over from the beginning after
        // each replacement.
        String strTOP_LOGO      = "\u001B|tL";
        String strBOTTOM_LOGO   = "\u001B|bL";
        StringBuffer strOutput = new StringBuffer( strData );
        int iLocation = 0;
        
        while( ( iLocation = strOutput.indexOf( strTOP_LOGO ) ) != -1 )
        {
            strOutput.replace( iLocation, iLocation + strTOP_LOGO.length(), m_objCommandCreator.getLogo( 1 ) );
        }
        iLocation = 0;
        while( ( iLocation = strOutput.indexOf( strBOTTOM_LOGO ) ) != -1 )
        {
            strOutput.replace( iLocation, iLocation + strBOTTOM_LOGO.length(), m_objCommandCreator.getLogo( 2 ) );
        }
        
        return strOutput.toString();
    }
    
    /**
     * charを調べて、2byte文字かどうかを判断する
     * @param cInput 調べる文字
     * @return 2byte(true) 1byte(false)
     */
    protected boolean isTwoByteChar
        ( char cInput )
    {
        boolean bOutput = false;
        
        Character cCheck = new Character( cInput );
        
        // The answer depends on the current character set's code page index. Indexes 6, 7 and 8
        // count a character as two-byte only when it encodes to exactly 2 bytes, and index 14 when
        // it encodes to 2 or more. Any other index, or an encoding exception, gives false.
        int iCodePage = ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() );
        
        switch( iCodePage )
        {
            case 6:
            case 7:
            case 8:
            {
                try
                {
                    byte[] abyData = cCheck.toString().getBytes( ByteArray.getCodePageString( iCodePage ) );
                    if( abyData.length == 2 )
                    {
                        // 2byte文字だ
                        bOutput = true;
                    }
                }
                catch( Exception ex )
                {
                }
            }
            break;
            
            case 14:
            {
                try
                {
                    byte[] abyData = cCheck.toString().getBytes( ByteArray.getCodePageString( iCodePage ) );
                    if( abyData.length >= 2 )
                    {
                        // 2byte以上の文字
                        bOutput = true;
                    }
                }
                catch( Exception ex )
                {
                }
            }
            break;
            
            default:
            {
            }
        }
        
        return bOutput;
    }
    
    /**
     * 文字の属性値をデフォルトにリセットする
     */
    protected void resetCharacterAttributes()
    {
        // Only the in-memory attribute values go back to default. No command is produced, and the
        // saved attribute byte arrays used by getAttributeCommand stay as they are.
        m_bBold                 = false;
        m_iUnderLineThickness   = 0;
        m_bItalic               = false;
        m_iColor                = 1;
        m_bReverseVideo         = false;
        m_aiFontSize[0]         = 1;
        m_aiFontSize[1]         = 1;
        m_iAlignment            = -1;
    }
    
    /**
     * 来るPrinterSettingが現在の設定と違う場合それに反映するコマンドを設定する
     * @param objPrinterSetting 印字設定
     **/
    protected void setPrintSetting( BasePrinterSetting objPrinterSetting )
    {
        // 与えられたPrintSettingを現在の設定値と比較し、
        // 差が有る場合にはそれに合わせてCommandを作成してMode Dataに加える
        long lDifference = 0;
        // On the first call there is no current setting, so the new one is compared with the start
        // setting, and its independent properties are added to the difference mask.
        // setStartSetting must therefore have run.
        if( m_objCurrentPrinterSetting == null )
        {
            // 比較対象が無い場合、開始時の設定と比較する
            lDifference  = m_objStartPrinterSetting.compareProperties( objPrinterSetting );
            // "同じかどうか"とは関係ない設定値も考慮する
            lDifference |= objPrinterSetting.getIndependentProperties();
            m_objCurrentPrinterSetting = objPrinterSetting;
        }
        else
        {
            lDifference = m_objCurrentPrinterSetting.compareProperties( objPrinterSetting );
            // ESC Sequenceの状態を引き継ぐ
            int iStoreValue = m_objCurrentPrinterSetting.getIncludeEscSequence();
            // 送信済みのImageサイズを引き継ぐ
            int iRetainImageSize = m_objCurrentPrinterSetting.getTransmitImageSize();
            // The ESC-sequence flag and the transmitted image size belong to the whole page, so
            // they are carried from the old setting to the new one before it replaces the old one.
            objPrinterSetting.incrementTransmitImageSize( iRetainImageSize );
            // 新しい設定を記録する
            m_objCurrentPrinterSetting = objPrinterSetting;
            // データの再設定
            m_objCurrentPrinterSetting.setIncludeEscSequence( iStoreValue );
        }
        // Each bit set in the difference mask becomes commands from the command creator, appended
        // to the current line buffer ahead of any new data.
        if( lDifference != 0 )
        {
            // 設定内容を生成し、Mode Dataに加える
            m_objBufferData.append(
                    m_objCommandCreator.getAppendedCommand( lDifference, objPrinterSetting ));
        }
    }
    
    /**
     * 実データの印刷データ追加
     * @param strData 読み込むStringデータ
     * @param iOffset 前回のESC等によるOffset値
     * @param iEnd 終端
     * @return リセットしたOffset(-1)
     */
    protected int appendActualStringData( String strData, int iOffset, int iEnd )
    {
        // Offsetが-1の場合データなし
        if( iOffset != -1 )
        {
            // Copies strData[iOffset, iEnd) into the buffer. For a run starting at 5 with iEnd 9,
            // four characters are copied. -1 means no run is pending. Substring errors are
            // ignored, and the caller always gets -1 back to close the run.
            try
            {
                m_objBufferData.append( strData.substring( iOffset, iEnd ) );
            }
            catch( Exception ex )
            {
                // エラーが生じた場合は無視
            }
        }
        
        // Offsetリセット
        return iOffset = -1;
    }
    
    /**
     * Takes a backup before a text append: a shallow clone of the list (the ByteArray entries are
     * shared), a new ByteArray built from the buffer's bytes, and the cursor and line values that
     * undoPageModeData restores.
     */
    protected void savePageModeData()
    {
        // CopyのClear
        m_listCopyPageModeData.clear();
        m_listCopyPageModeData = null;
        
        // Copyの作成
        m_listCopyPageModeData = (ArrayList)m_listPageModeData.clone();
        m_objCopyBufferData =
                new ByteArray( m_objBufferData.getBytes() );
        m_objCopyBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
        m_iCopyFeedValue = m_iFeedValue;
        m_iCopyPageModeHeight = m_iPageModeHeight;
        m_iCopyPageModeWidth = m_iPageModeWidth;
        m_iCopyPrintDirection = m_iDirection;
        m_iCopyWidthCursor = m_iWidthCursor;
        m_iCopyCursorPosition = m_iWidthCharCursor;
        m_iCopyHeightCursor = m_iHeightCursor;
        m_iCopyAboveBaseLineDots = m_iAboveBaseLineDots;
        m_iCopyMaxCharHeightDots = m_iMaxCharHeightDots;
        m_iCopyUnderLineDots = m_iUnderLineDots;
    }
    
    /**
     * ESCの文字列の確認処理
     * "ESC|"の次の部分から実行される
     * @param strData 文字列
     * @param iOffset 次に処理する位置
     * @param aiNextOffset 次のDataまでの位置を返す
     * @return ESCCommand
     * @throws PrinterCommandException 作成に失敗
     */
    protected byte[] checkESC
        ( String strData, int iOffset, int[] aiNextOffset ) throws PrinterCommandException
    {
        // Counts the digits read, so the R branch can limit a barcode length to 9 digits.
        int iLoopCounter = 0;
        // 引数チェック
        if(( strData == null ) || ( aiNextOffset == null ))
        {
            // Null arguments or an offset past the end return no bytes and leave aiNextOffset as
            // the caller set it.
            return new byte[0];
        }
        if( iOffset > strData.length() - 1 )
        {
            return new byte[0];
        }
        
        // 変数定義
        ByteArray objCommandData            = new ByteArray();
        int       iNumber                   = 0;
        boolean   bNumFlag                  = false;
        // The skip count starts at 1 for the ESC itself. Each parsed part adds its length, so the
        // caller can jump past the whole sequence.
        int       iNewOffset                = 1;
        boolean   bNext                     = true;
        boolean   bThrowException           = false;
        boolean   bAsterisk                 = false;
        
        // AsteriskのParse
        if( strData.charAt( iOffset ) == '*' )
        {
            // An asterisk before the number is stepped over in iOffset but not yet counted in
            // iNewOffset. The R and dL branches add it later.
            bAsterisk = true;
            iOffset++;
            if( iOffset > strData.length() - 1 )
            {
                aiNextOffset[0] = 1;
                return objCommandData.getBytes();
            }
        }
        
        // 数値のParse
        try
        {
            // Digits build the numeric parameter in a long. ESC|12lF gives iNumber 12 and
            // iNewOffset 1+2 = 3, and lF then adds 2 for a skip of 5.
            if( Character.isDigit( strData.charAt( iOffset )) )
            {
                int i = iOffset;
                long lNumber = 0;
                try
                {
                    for( ; Character.isDigit( strData.charAt( i )); i ++ )
                    {
                        // ループCountの加算
                        iLoopCounter++;
                        
                        // 数値の計算はlongで行う
                        lNumber = lNumber * 10 + Character.digit( strData.charAt( i ), 10 );
                        
                        // Once the value passes Integer.MAX_VALUE, bNext is cleared so no numeric
                        // command runs. Scanning stops after that digit, and iNumber keeps the
                        // last value that fit.
                        if( lNumber > Integer.MAX_VALUE )
                        {
                            // Integer値を超えたら以後の処理では扱わない
                            bNext = false;
                            if( lNumber >= 214748364 )
                            {
                                // Positionだけ送る
                                i++;
                                break;
                            }
                        }
                        else
                        {
                            iNumber = ( int ) lNumber;
                        }
                    }
                }
                catch( Throwable th )
                {
                    // 数値の途中で文字列が終了した場合
                    aiNextOffset[0] = 1;
                    // Reading past the end of the string inside the number ends up here. The
                    // sequence is abandoned with a skip of 1.
                    return objCommandData.getBytes();
                }
                // ESCの次の文字からの位置
                iNewOffset += i - iOffset;
                // iOffsetを後続の処理の為に更新
                iOffset = i;
                bNumFlag = true;
            }
            else if( strData.startsWith( "tL", iOffset ) )
            {
                // Logo markers (tL, bL, sL) are consumed with no output. appendLogo has already
                // replaced plain ESC|tL and ESC|bL.
                iNewOffset += 2;
                bNext = false;
            }
            else if( strData.startsWith( "bL", iOffset ) )
            {
                iNewOffset += 2;
                bNext = false;
            }
            else if( strData.startsWith( "sL", iOffset ) )
            {
                iNewOffset += 2;
                bNext = false;
            }
            else if( strData.startsWith( "bC", iOffset ) )
            {
                iNewOffset += 2;
                // Bold on is written inline and also saved as an attribute, so getAttributeCommand
                // can write it again after a barcode or bitmap.
                objCommandData.append( createBoldCommand( true, bThrowException ) );
                
                // そして、属性値は保存する
                bNext = false;
                m_abyAttributeBold = createBoldCommand( true, false );
            }
            else if( strData.startsWith( "iC", iOffset ) )
            {
                iNewOffset += 2;
                objCommandData.append( createItalicCommand( true, bThrowException ) );
                
                // そして、属性値は保存する
                bNext = false;
                m_abyAttributeItalic = createItalicCommand( true, false );
            }
            else if( strData.startsWith( "rvC", iOffset ) )
            {
                // Reverse video on follows the same pattern: the command goes inline and is saved
                // as an attribute.
                iNewOffset += 3;
                objCommandData.append(
                        createReverseVideoCommand( true, bThrowException ) );
                
                // そして、属性値は保存する
                bNext = false;
                m_abyAttributeReverse = createReverseVideoCommand( true, false );
            }
            else if( strData.startsWith( "tbC", iOffset ) )
            {
                iNewOffset += 3;
                // Subscript and superscript are consumed, but their creators return no bytes.
                objCommandData.append( createSubScriptCommand( true, bThrowException ) );
                
                bNext = false;
            }
            else if( strData.startsWith( "tpC", iOffset ) )
            {
                iNewOffset += 3;
                objCommandData.append( createSuperScriptCommand( true, bThrowException ) );
                
                bNext = false;
            }
            // CenterAlignmentの処理
            else if( strData.startsWith( "cA", iOffset ) )
            {
                iNewOffset += 2;
                // Center alignment only changes m_iAlignment and the saved alignment attribute. No
                // bytes go inline, and CRLF later centers the line through
                // createHorizontalPositionCommand.
                m_iAlignment = -2;
                bNext = false;
                m_abyAttributeAlignment = createAlignmentCommand( -2, false );
            }
            // RightAlignmentの処理
            else if( strData.startsWith( "rA", iOffset ) )
            {
                iNewOffset += 2;
                m_iAlignment = -3;
                bNext = false;
                m_abyAttributeAlignment = createAlignmentCommand( -3, false );
            }
            // 初期値へ戻す
            else if( strData.startsWith( "N", iOffset ) )
            {
                // ESC|N writes the reset sequence, clears all attribute values, turns off
                // strike-through and its double height, and empties every saved attribute, so
                // getAttributeCommand fills them with defaults again.
                iNewOffset += 1;
                objCommandData.append( createNormalCommand() );
                resetCharacterAttributes();
                bNext = false;
                // 打消し線の設定も戻す
                m_objESCStrikeThrough.setHeightDouble( false );
                m_objESCStrikeThrough.setStrikeThroughMode( false );
                
                //-- 保存してある属性値をもとに戻す
                m_abyAttributeBold              = new byte[0];                  // 太字
                m_abyAttributeItalic            = new byte[0];                  // 斜体
                m_abyAttributeReverse           = new byte[0];                  // 反転
                m_abyAttributeFontSize          = new byte[0];                  // フォントサイズ
                m_abyAttributeAlignment         = new byte[0];                  // 配置
                m_abyAttributeUnderline         = new byte[0];                  // 下線
                m_abyAttributeCustomColor       = new byte[0];                  // カスタムカラー
                m_abyAttributeRGBColor          = new byte[0];                  // RGBカラー
                m_abyAttributeShading           = new byte[0];                  // シェーディング
            }
            // LeftAlignmentの処理
            else if( strData.substring( iOffset ).startsWith( "lA" ) )
            {
                // Left alignment returns to default positioning from the horizontal position.
                iNewOffset += 2;
                m_iAlignment = -1;
                bNext = false;
                
                // 属性値は標準に戻す
                m_abyAttributeAlignment = createAlignmentCommand( -1, false );
            }
            // ESC|!bC(太字解除)の実装
            else if( strData.substring( iOffset ).startsWith( ESC_BOLD_CANCEL ) )
            {
                // The cancel forms start with '!', so they are tested only when no number came
                // before them. Each writes the off command inline and saves it as the attribute.
                iNewOffset += ESC_BOLD_CANCEL.length();
                objCommandData.append( createBoldCommand( false, bThrowException ) );
                
                // そして、属性値は保存する
                bNext = false;
                m_abyAttributeBold = createBoldCommand( false, false );
            }
            // ESC|!iC(イタリック解除)の実装
            else if( strData.substring( iOffset ).startsWith( ESC_ITALIC_CANCEL ) )
            {
                iNewOffset += ESC_ITALIC_CANCEL.length();
                objCommandData.append( createItalicCommand( false, bThrowException ) );
                
                // そして、属性値は保存する
                bNext = false;
                m_abyAttributeItalic = createItalicCommand( false, false );
            }
            // ESC|!rvC(反転解除)の実装
            else if( strData.substring( iOffset ).startsWith( ESC_REVERSE_VIDEO_CANCEL ) )
            {
                iNewOffset += ESC_REVERSE_VIDEO_CANCEL.length();
                objCommandData.append(
                        createReverseVideoCommand( false, bThrowException ) );
                
                // そして、属性値は保存する
                bNext = false;
                m_abyAttributeReverse = createReverseVideoCommand( false, false );
            }
            // ESC|!tbC(下つき解除)の実装
            else if( strData.substring( iOffset ).startsWith( ESC_SUBSCRIPT_CANCEL ) )
            {
                iNewOffset += ESC_SUBSCRIPT_CANCEL.length();
                objCommandData.append( createSubScriptCommand( false, bThrowException ) );
                
                bNext = false;
            }
            // ESC|!tpC(上つき解除)の実装
            else if( strData.substring( iOffset ).startsWith( ESC_SUPERSCRIPT_CANCEL ) )
            {
                iNewOffset += ESC_SUPERSCRIPT_CANCEL.length();
                objCommandData.append( createSuperScriptCommand( false, bThrowException ) );
                
                bNext = false;
            }
            else if( bThrowException )
            {
                int iESC_R = -1;            // ESC|Rの位置
                int iSymbology = -1;        // バーコードシンボルの位置
                int iHeight = -1;           // バーコードの高さの位置
                int iWidth = -1;            // バーコードの幅の位置
                int iAlignment = -1;        // 配置の位置
                int iTextPosition = -1;     // 文字の位置の位置
                int iStartData = -1;        // バーコードデータの開始位置
                int iEndData = -1;          // バーコードデータの終了位置
                try
                {
                    iESC_R = strData.indexOf( 'R', iOffset + 1 );
                    iSymbology = strData.indexOf( 's', iESC_R );
                    iHeight = strData.indexOf( 'h', iSymbology );
                    iWidth = strData.indexOf( 'w', iHeight );
                    iAlignment = strData.indexOf( 'a', iWidth );
                    iTextPosition = strData.indexOf( 't', iAlignment );
                    iStartData = strData.indexOf( 'd', iTextPosition );
                    iEndData = strData.indexOf( 'e', iStartData );
                }
                catch( Exception ex )
                {
                    // 何もしない
                }
                
                // ESC|Rの場合、長さが抜けていた場合
                if(( iESC_R - iOffset < 10 ) &&
                   ( 0 <= iESC_R ) &&
                   ( iESC_R < iSymbology ) &&
                   ( iSymbology < iHeight ) &&
                   ( iHeight < iWidth ) &&
                   ( iWidth < iAlignment ) &&
                   ( iAlignment < iTextPosition ) )
                {
                    String strPreData   = strData.substring( 0, iOffset );
                    String strPostData  = strData.substring( iESC_R, strData.length() );
                    // 長さの算出
                    iNumber = strPostData.length() - 1;
                    
                    strData = strPreData + iNumber + strPostData;
                    
                    // ESC|Rのスキップ
                    iNewOffset += new Integer( iNumber ).toString().length();
                    iOffset = strPreData.length() + iNewOffset - 1;
                    
                    bNext = true;
                }
            }
            
            // 数値パラメータを取るESCシーケンスの処理
            if( bNext )
            {
                // The sequences below take the numeric parameter and are tested only when bNext is
                // still set. P, fP, rP, sP, rF and E are consumed with no output.
                if( strData.startsWith( "P", iOffset ) )
                {
                    iNewOffset += 1;
                }
                else if( strData.startsWith( "fP", iOffset ) )
                {
                    iNewOffset += 2;
                }
                else if( strData.startsWith( "rP", iOffset ) )
                {
                    iNewOffset += 2;
                }
                else if( strData.startsWith( "sP", iOffset ) )
                {
                    iNewOffset += 2;
                }
                else if( strData.startsWith( "B", iOffset ) )
                {
                    iNewOffset += 1;
                    // createBitmapCommand adds the bitmap to the page data itself, so its return
                    // value is not appended here.
                    createBitmapCommand( iNumber, bThrowException );
                }
                // [lF]
                else if( strData.startsWith( "lF", iOffset ) )
                {
                    // Line feeds are written inline after the height check in
                    // createFeedLinesCommand, and the line count is recorded for statistics. A
                    // feed that would overflow throws out of the whole scan.
                    iNewOffset += 2;
                    objCommandData.append(
                            createFeedLinesCommand( bNumFlag, iNumber, bThrowException ) );
                    // 統計変数に入れる
                    m_objPrintStruct.setLineFeedCount( iNumber );
                }
                // [uF]
                else if( strData.startsWith( "uF", iOffset ) )
                {
                    // Unit feeds are converted from map units to dots and checked against the area
                    // height in the same way.
                    iNewOffset += 2;
                    objCommandData.append(
                            createFeedUnitsCommand( bNumFlag, iNumber, bThrowException ) );
                }
                else if( strData.startsWith( "rF", iOffset ) )
                {
                    iNewOffset += 2;
                }
                // [E]
                else if( strData.startsWith( "E", iOffset ) )
                {
                    iNewOffset += 1;
                }
                // [fT]
                else if( strData.startsWith( "fT", iOffset ) )
                {
                    // A typeface number defaults to 0 when no digits were given, which returns to
                    // the standard font.
                    if( !bNumFlag )
                    {
                        iNumber = 0;
                    }
                    iNewOffset += 2;
                    
                    byte[] abyCommand = createFontTypefaceCommand( iNumber, bThrowException );
                    objCommandData.append( abyCommand );
                }
                // [uC]
                else if( strData.startsWith( "uC", iOffset ) )
                {
                    // Underline with a number, or thickness 1 without one, is written inline and
                    // saved. !uC forces thickness 0.
                    iNewOffset += 2;
                    objCommandData.append(
                            createUnderlineCommand( bNumFlag, iNumber, bThrowException ) );
                    
                    // 属性値をセットする
                    m_abyAttributeUnderline = createUnderlineCommand( bNumFlag, iNumber, false );                   
                }
                else if( strData.startsWith( "!uC", iOffset ) )
                {
                    iNewOffset += 3;
                    iNumber = 0;
                    objCommandData.append(
                            createUnderlineCommand( true, iNumber, bThrowException ) );
                    // 属性値をセットする
                    m_abyAttributeUnderline = createUnderlineCommand( true, iNumber, false );
                }
                // [カラー]
                else if( strData.startsWith( "rC", iOffset ) )
                {
                    // Color defaults to 2 when no number is given. The command is written inline
                    // and saved.
                    iNewOffset += 2;
                    
                    objCommandData.append(
                        createColorCommand( bNumFlag, iNumber, bThrowException ) );
                    // 属性値をセットする
                    m_abyAttributeCustomColor = createColorCommand( bNumFlag, iNumber, false );
                }
                // [シェーディング]
                else if( strData.startsWith( "sC", iOffset ) )
                {
                    // Shading produces no bytes, but the call still updates the saved attribute.
                    iNewOffset += 2;
                    
                    objCommandData.append( createShadingCommand( bNumFlag, iNumber, bThrowException ) );
                    // 属性値をセットする
                    m_abyAttributeShading = createShadingCommand( bNumFlag, iNumber, false );
                }
                // [文字設定]
                else if( strData.startsWith( "C", iOffset ) )
                {
                    // ESC|nC maps 1 to 1x1, 2 to double width, 3 to double height and 4 to both.
                    // Any other value abandons the sequence with a skip of 1, so its text is
                    // printed. Double height also tells strike-through to double.
                    iNewOffset += 1;
                    // Width,Heightの値をNumberから割り出す
                    int iWidth = 1;
                    int iHeight = 1;
                    switch( iNumber )
                    {
                        case 1 :
                            break;
                        
                        case 2 :
                            iWidth = 2;
                            break;
                        
                        case 3 :
                            iHeight = 2;
                            break;
                        
                        case 4 :
                            iWidth = 2;
                            iHeight = 2;
                            break;
                        
                        default:
                            // 不正な値の場合はESCシーケンスを無視する
                            aiNextOffset[0] = 1;
                            return objCommandData.getBytes();
                    }
                    
                    byte[] abyCommand = new byte[0];
                    
                    abyCommand = createFontSizeCommand( iHeight, iWidth, bThrowException );
                    objCommandData.append( abyCommand );
                    
                    // 打消し線用の縦幅倍率変数を設定する
                    boolean bHeightDouble = false;
                    if( iHeight == 2 )
                    {
                        bHeightDouble = true;
                    }
                    
                    m_objESCStrikeThrough.setHeightDouble( bHeightDouble );
                    
                    // 属性値をセットする
                    m_abyAttributeFontSize = createFontSizeCommand( iHeight, iWidth, false );
                }
                // [hC(横倍率)]
                else if( strData.startsWith( "hC", iOffset ) )
                {
                    // Horizontal scale changes only the width multiplier and keeps the current
                    // height ([1]). No number means 1.
                    iNewOffset += 2;
                    
                    // パラメータを考慮し、コマンドの生成
                    if( !bNumFlag )
                    {
                        iNumber = 1;
                    }
                    objCommandData.append(
                        createFontSizeCommand( m_aiFontSize[1], iNumber, bThrowException ) );
                    
                    // 属性値をセットする
                    m_abyAttributeFontSize = createFontSizeCommand( m_aiFontSize[1], iNumber, false );
                }
                // [vC(縦倍率)]
                else if( strData.startsWith( "vC", iOffset ) )
                {
                    // Vertical scale changes only the height and keeps the current width ([0]). A
                    // value of 2 sets the strike-through double-height flag, and any other value
                    // clears it.
                    iNewOffset += 2;
                    
                    // パラメータを考慮し、コマンドの生成
                    if( !bNumFlag )
                    {
                        iNumber = 1;
                    }
                    objCommandData.append(
                        createFontSizeCommand( iNumber, m_aiFontSize[0], bThrowException ) );
                    
                    // 打消し線用の縦幅倍率変数を設定する
                    boolean bHeightDouble = false;
                    if( iNumber == 2 )
                    {
                        bHeightDouble = true;
                    }
                    
                    m_objESCStrikeThrough.setHeightDouble( bHeightDouble );
                    
                    // 属性値をセットする
                    m_abyAttributeFontSize = createFontSizeCommand( iNumber, m_aiFontSize[0], false );
                }
                else if( strData.startsWith( "fC", iOffset ) )
                {
                    // RGB color produces no bytes. The call still updates the saved attribute.
                    iNewOffset += 2;
                    
                    objCommandData.append(
                        createRGBColorCommand( bNumFlag, iNumber, bThrowException ) );
                    
                    // 属性値をセットする
                    m_abyAttributeRGBColor = createRGBColorCommand( bNumFlag, iNumber, false );
                }
                else if( strData.substring( iOffset ).startsWith( "R" ) )
                {
                    // *
                    if( bAsterisk )
                    {
                        // Here the asterisk is counted, then the 'R'. The number gives how many
                        // following characters hold the barcode attributes and data.
                        iNewOffset += 1;
                    }
                    
                    iNewOffset += 1;
                    
                    // iNumberの値チェック
                    if(( iNumber <= 999999999 )&&( iLoopCounter <= 9 ))
                    {
                        // The attribute text is everything after 'R'. A length of 0 skips only the
                        // sequence header and produces nothing. A length longer than the remaining
                        // text is cut back to what remains, e.g. 10 with only 6 characters left
                        // becomes 6.
                        String strAttribute = strData.substring( iOffset + 1 );
                        if(( strAttribute.equals( "" ) )||( iNumber == 0 )||
                           ( strAttribute.length() < iNumber ))
                        {
                            if( bThrowException )
                            {
                                throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                    "Embedded data length is shorter than specified length." );
                            }
                            else if( iNumber == 0 )
                            {
                                aiNextOffset[0] = iNewOffset;
                                // PageModeではデータを持たないバーコード印刷データは無視する
                                return new byte[0];
                            }
                            else
                            {
                                iNumber = strAttribute.length();
                            }
                        }
                        if( strAttribute.length() > iNumber )
                        {
                            // 指定の長さにする
                            strAttribute = strAttribute.substring( 0, iNumber );
                        }
                        
                        // createBarCodeCommand puts the barcode into the page data through
                        // appendBarcodeData, and the data length is added to the skip so those
                        // characters are not printed. ESC|20R plus 20 characters gives 1+2+1+20 =
                        // 24.
                        byte[] abyCommand = createBarCodeCommand( iNumber, strAttribute, bThrowException );
                        
                        objCommandData.append( abyCommand );
                        
                        // Offset計算
                        iNewOffset += iNumber;
                    }
                    else
                    {
                        // 長さが不正な場合、Offsetも無いことにする
                        iNewOffset = 1;
                    }
                }
                else if( strData.startsWith( "dL", iOffset ) )
                {
                    // *
                    if( bAsterisk )
                    {
                        // Ruled lines work like barcodes: the asterisk and "dL" are counted, the
                        // length is capped at 65535 and cut back to the remaining text, and the
                        // data length is skipped. A missing length ignores the sequence with a
                        // skip of 1.
                        iNewOffset += 1;
                    }
                    
                    iNewOffset += 2;
                    
                    if( bNumFlag )
                    {
                        if( iNumber > 65535 )
                        {
                            iNumber = 65535;
                        }
                        String strAttribute = strData.substring( iOffset + 2 );
                        if(( strAttribute.equals( "" ) )||( iNumber == 0 )||
                           ( strAttribute.length() < iNumber ))
                        {
                            if( bThrowException )
                            {
                                throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                                    "Embedded data length is shorter than specified length." );
                            }
                            else if( iNumber == 0 )
                            {
                                aiNextOffset[0] = iNewOffset;
                                // PageModeではデータを持たない罫線印刷データは無視する
                                return new byte[0];
                            }
                            else
                            {
                                iNumber = strAttribute.length();
                            }
                        }
                        if( strAttribute.length() > iNumber )
                        {
                            // iNumberだけの長さにする
                            strAttribute = strAttribute.substring( 0, iNumber );
                        }
                        objCommandData.append( createRuledLineCommand( iNumber, strAttribute, bThrowException ) );
                        
                        iNewOffset += iNumber;
                    }
                    else
                    {
                        // 長さ指定が無い場合は無視する
                        iNewOffset = 1;
                    }
                }
                else if( strData.substring( iOffset ).startsWith( "stC" ) )
                {
                    // stC with no number means 1, which switches strike-through on. A 0 or
                    // negative number switches it off.
                    if( !bNumFlag )
                    {
                        iNumber = 1;
                    }
                    iNewOffset += 3;
                    
                    setStrikeThrough( iNumber, true, false );
                }
                else if( strData.substring( iOffset ).startsWith( "!stC" ) )
                {
                    // !stC always switches strike-through off, if the station supports it.
                    iNewOffset += 4;
                    setStrikeThrough( 0, false, false );
                }
            }
            // バーコードチェック(R)
            else if( strData.substring( iOffset ).startsWith( "R" ) )
            {
                // 長さが不正なバーコードは無視する
                iNewOffset = 1;
            }
        }
        catch( PrinterCommandException pcex )
        {
            // A failure from a feed, barcode or bitmap helper goes on to appendPrintData, which
            // closes the data laid out so far.
            throw pcex;
        }
        
        // The normal exit reports the accumulated skip and returns any inline bytes, which may be
        // empty for sequences that only change state.
        aiNextOffset[0] = iNewOffset;
        return objCommandData.getBytes();
    }
    
    /**
     * BoldCommandを取得する
     * @param bBold 設定値
     * @return ESCCommand
     */
    protected byte[] createBoldCommand( boolean bBold, boolean bThrowException )
    {
        // Bold is applied only when the station reports the capability. An OCR-B typeface refuses
        // bold on but still accepts bold off.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        boolean bFunction = m_objPrinterCommonProperties.getCapStnBold( iStationIndex );

        if( !bFunction ){
            return new byte[0];
        }
        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
        
        // フォントタイプがOCRの場合、そのままでは有効にならない
        if(( m_objCurrentPrinterSetting.getFontTypeface() != 0 )&&
           ( m_objCurrentPrinterSetting.getFontTypefaceName().equals( "OCR-B" ) ))
        {
            if( bBold )
            {
                // 本来は何もいれるべきではない
                return new byte[0];
            }
        }
        
        // 太字設定を記録
        m_bBold = bBold;
        
        // The bold command is a full font command built with the current underline and scale.
        // m_aiFontSize[1] is height and [0] is width, as createFontSizeCommand stores them.
        return m_objCommandCreator.getCommandBold( iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex );
    }
   
    /**
     * ItalicCommandを取得する(イタリック)
     * @param bItalic 設定値
     * @return ESCCommand
     */
    protected byte[] createItalicCommand( boolean bItalic, boolean bThrowException )
    {
        // With the capability, italic only records the flag. It never produces bytes, so ESC|iC
        // and its cancel are written as nothing.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        boolean bFunction = m_objPrinterCommonProperties.getCapStnItalic( iStationIndex );

        if( !bFunction ){
            return new byte[0];
        }
        
        m_bItalic = bItalic;
        return new byte[0];
    }

    /**
     * ReverseVideoCommandを取得する
     * @param bReverseVideo 設定値
     * @return ESCCommand
     */
    protected byte[] createReverseVideoCommand( boolean bReverseVideo, boolean bThrowException )
    {
        // Reverse video depends on the device capability for the station. OCR-B refuses turning it
        // on, and the recorded flag is used by the tab padding and createNormalCommand.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        boolean bFunction = m_objDeviceCapabilityStruct.getCapReverseVideo( iStationIndex );

        if( !bFunction ){
            return new byte[0];
        }
        
        // フォントタイプがOCRの場合、そのままでは有効にならない
        if(( m_objCurrentPrinterSetting.getFontTypeface() != 0 )&&
           ( m_objCurrentPrinterSetting.getFontTypefaceName().equals( "OCR-B" ) ))
        {
            if( bReverseVideo )
            {
                // 本当は何もいれるべきでない
                return new byte[0];
            }
        }
        
        m_bReverseVideo = bReverseVideo;
        return m_objCommandCreator.getCommandReverseVideo( bReverseVideo, iStationIndex );
    }

    /**
     * SubScriptCommandを取得する
     * @param bSubScript 設定値
     * @return ESCCommand
     */
    protected byte[] createSubScriptCommand( boolean bSubScript, boolean bThrowException )
    {
        // Subscript produces nothing whatever the argument.
        return new byte[0];
    }

    /**
     * SuperScriptCommandを取得する
     * @param bSuperScript 設定値
     * @return ESCCommand
     */
    protected byte[] createSuperScriptCommand( boolean bSuperScript, boolean bThrowException )
    {
        // Superscript produces nothing whatever the argument.
        return new byte[0];
    }

    /**
     * AlignmentCommandを取得する
     * @param iAlignment 設定値
     * @return ESCCommand
     */
    protected byte[] createAlignmentCommand( int iAlignment, boolean bThrowException )
    {
        // Without the alignment capability, nothing is produced and m_iAlignment is left
        // unchanged.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        boolean bFunction = m_objDeviceCapabilityStruct.getCapAlignment( iStationIndex );

        if( !bFunction ){
            return new byte[0];
        }
        
        ByteArray objCommandData = new ByteArray();

        boolean bCanCR = m_objDeviceCapabilityStruct.getLineSpacingMin(
                iStationIndex ) == 0 ? true : false;
        // Switching to centered or right in the middle of a line first writes a CR to end that
        // line, but only when the device allows a 0 minimum line spacing.
        if(( ( iAlignment == -2 ) || ( iAlignment == -3 ))&&
           ( m_iWidthCharCursor != 0 ) &&
           ( bCanCR ))
        {
            objCommandData.append( "\r" );
        }

        objCommandData.append(
                m_objCommandCreator.getCommandAlignment( iAlignment, iStationIndex ) );
        // The alignment value is recorded here too, so saving the attribute in checkESC also sets
        // the live alignment.
        m_iAlignment = iAlignment;
        return objCommandData.getBytes();
    }
    
    /**
     * デフォルト状態へのCommandを取得する
     * @return ESCCommand
     **/
    protected byte[] createNormalCommand()
    {
        // Builds the sequence that returns every attribute to normal, sending off commands only
        // for attributes that are set. An exception stops the building and whatever was built so
        // far is returned.
        ByteArray objCommandData = new ByteArray();
        
        try
        {
            int iStationIndex = m_objCurrentPrinterSetting.getStation();
            boolean bThrowException = false;
            
            boolean bCanCR = m_objDeviceCapabilityStruct.getLineSpacingMin(
                    iStationIndex ) == 0 ? true : false;
            // 配置が標準でない場合はCRを出力する
            if(( m_iAlignment != -1 ) &&
               ( m_iWidthCharCursor != 0 ) &&
               ( bCanCR ))
            {
                // A non-default alignment with text on the line gets a CR first (only if 0 spacing
                // is allowed), and the character count is cleared.
                objCommandData.append( "\r" );
                m_iWidthCharCursor = 0;
                m_bESC_LineFeed = true;
            }
            
            // フォントの戻し(タイプフェイスが0の場合)
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            // With the standard typeface, one 1x1 non-bold font command resets font size, bold and
            // underline together. The steps below then clear the recorded flags through their
            // creators.
            if( m_objCurrentPrinterSetting.getFontTypeface() == 0 )
            {
                objCommandData.append(
                    m_objCommandCreator.getCommandFont( iFontIndex, false, 0, 1, 1, iStationIndex ) );
            }
            
            // 太字
            if( m_bBold )
            {
                objCommandData.append( createBoldCommand( false, bThrowException ) );
            }
            
            // アンダーライン
            if( m_iUnderLineThickness != 0 )
            {
                objCommandData.append( createUnderlineCommand( true, 0, bThrowException ) );
            }
            
            // 文字サイズ(1Wx1H)
            if(( m_aiFontSize[0] != 1 )||( m_aiFontSize[1] != 1 ))
            {
                objCommandData.append( createFontSizeCommand( 1, 1, bThrowException ) );
            }
            
            // イタリック
            if( m_bItalic )
            {
                objCommandData.append( createItalicCommand( false, bThrowException ) );
            }
            // RGBカラー
            objCommandData.append( createRGBColorCommand( true, 0, bThrowException ) );
            // カラー
            if( m_iColor != 1 )
            {
                objCommandData.append( createColorCommand( true, 1, bThrowException ) );
            }
            // リバースビデオ
            if( m_bReverseVideo )
            {
                objCommandData.append( createReverseVideoCommand( false, bThrowException ) );
            }
        }
        catch( Exception ex )
        {
        }

        return objCommandData.getBytes();
    }
    
    /**
     * Reads the integer between a marker found exactly at iOffset[0] and the next end marker, and
     * leaves iOffset[0] on the end marker for the next call. Any failure sets iOffset[0] to -1,
     * which makes every later call return -1. For "s101h50w2a-2t0d1234e", s..h gives 101 and h..w
     * gives 50.
     */
    protected int parseBarCodeAttribute
        ( String strData, String strParseStart, String strParseEnd, int[] iOffset )
    {
        int iStartIndex;
        int iEndIndex;
        int iReturn;

        if( iOffset[0] < 0 ){
            return -1;
        }

        if( strData.indexOf( strParseStart, iOffset[0] ) != iOffset[0] ){
            iOffset[0] = -1;
            return -1;
        }

        // The start index is the last character of the start marker. With a one-character marker
        // at 4 it is 4, so the value is read from 5 up to the end marker.
        iStartIndex = strData.indexOf( strParseStart, iOffset[0] ) + strParseStart.length() - 1;
        iEndIndex = strData.indexOf( strParseEnd, iOffset[0] );

        if( 0 <= iStartIndex && iStartIndex <= iEndIndex ){
            String strParsedAttributeValue = strData.substring( iStartIndex + 1, iEndIndex );

            try{
                iReturn = Integer.parseInt( strParsedAttributeValue );
                iOffset[0] = iEndIndex;
                return iReturn;
            } catch( Exception e ){
                iOffset[0] = -1;
                return -1;
            }
        }
        else {
            iOffset[0] = -1;
            return -1;
        }
    }
    
    /**
     * BarCodeCommandを取得する
     * @param iNumber バーコードの長さ
     * @param strAttribute バーコードデータ
     * @return ESCCommand
     */
    protected byte[] createBarCodeCommand
        ( int iNumber, String strAttribute, boolean bThrowException ) throws PrinterCommandException
    {
        // Station 1 goes to the slip selection. Barcodes are built only when both the barcode
        // capability and the page-mode barcode capability are present for that station.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        
        // スリップの選択情報を取得
        if( iStationIndex == 1 ){
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }
        
        boolean bFunction =
                ( m_objPrinterCommonProperties.getCapStnBarCode( iStationIndex ) &
                  m_objPrinterCommonProperties.getCapStnPageModeBarCode( iStationIndex ));
        
        if( !bFunction ){
            return new byte[0];
        }

        // 各印刷方向に応じた、印字領域の幅を定義
        int iPageModePrintDirection = getPrintDirection();
        int iAreaWidth = 0;

        // A print direction outside 1 to 4 produces nothing.
        if(( iPageModePrintDirection == 1 )||
           ( iPageModePrintDirection == 3 ))
        {
            iAreaWidth = m_iPageModePrintAreaWidth;
        }
        else if( ( iPageModePrintDirection == 2 )||
                 ( iPageModePrintDirection == 4 ))
        {
            iAreaWidth = m_iPageModePrintAreaHeight;
        }
        else
        {
            return new byte[0];
        }
        
        // Station index 4 produces nothing.
        if( iStationIndex == 4 )
        {
            return new byte[0];
        }
        
        ByteArray objCommandData = new ByteArray();
        
        if(( m_iWidthCharCursor != 0 ))
        {
            objCommandData.append( "\n" );
        }
        
        String cSymbology = "s";    // バーコードシンボル
        String cHeight = "h";       // バーコードの高さ
        String cWidth = "w";        // バーコードの幅
        String cAlignment = "a";    // 配置
        String cTextPosition = "t"; // 文字の位置
        String cStartData = "d";    // バーコードデータの開始位置
        String cEndData = "e";      // バーコードデータの終了位置
        
        int[] iOffset = new int[1];
        iOffset[0] = 0;
        
        //*** バーコードパラメータの解析 ***
        if(( strAttribute.startsWith( cSymbology ))&&( strAttribute.endsWith( cEndData )))
        {
            // Symbologyの値を取得する
            int iSymbology = parseBarCodeAttribute( strAttribute, cSymbology, cHeight, iOffset );
            // Heightの値を取得する
            int iHeight = parseBarCodeAttribute( strAttribute, cHeight, cWidth, iOffset );
            // Widthの値を取得する
            int iWidth = parseBarCodeAttribute( strAttribute, cWidth, cAlignment, iOffset );
            // Alignmentの値を取得する
            int iAlignment = parseBarCodeAttribute( strAttribute, cAlignment, cTextPosition, iOffset );
            // TextPositionの値を取得する
            int iTextPosition = parseBarCodeAttribute( strAttribute, cTextPosition, cStartData, iOffset );
            // 開始位置、終了位置の値を取得する
            int iStartIndex = iOffset[0];
            // In the example attribute the 't' value ends at 'd' (index 14) and the data runs up
            // to the final 'e' (index 19), giving "1234". A missing symbology, a zero or negative
            // height or width, or an empty range produces nothing.
            int iEndIndex = strAttribute.length() - 1;
            
            if( iSymbology < 0 || iHeight <= 0 || iWidth <= 0 || iStartIndex < 0 ||
                        iEndIndex < 0 || iStartIndex > iEndIndex )
            {
                if( bThrowException )
                {
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                        "Barcode print is not supported." );
                }
                return new byte[0];
            }
            
            // バーコードデータの取得
            String strBarCodeData = strAttribute.substring( iStartIndex + 1, iEndIndex );
            
            // Rotationの取得
            int iRotationMode = m_objCurrentPrinterSetting.getRotationMode();
            
            //-- ESC Sequenceからバーコードコマンドを作成する
            BaseBarCodeCommandCreator objBarCodeCommandCreator = null;
            BarCodeCommandStruct objCommandStruct = null;

            // Sets the symbology, creates a barcode creator with height, width, alignment, text
            // position and the setting's rotation, converts the data, and builds the command
            // struct. appendBarcodeData then adds it to the page data. Attribute errors produce
            // nothing, and other exceptions are ignored.
            try
            {
                // シンボルセット
                m_objCommonPrinterService.setBarCodeSymbology( iSymbology );

                // バーコード生成クラス生成
                objBarCodeCommandCreator =
                        m_objCommonPrinterService.createBarCodeInstance( 
                            iStationIndex, iHeight, iWidth, iAlignment, iTextPosition, iRotationMode );

                // バーコードデータの変換
                byte[] abyBarCodeData = m_objCommonPrinterService.convertBarCodeData(
                                                        strBarCodeData, iSymbology );

                // バーコードコマンド生成
                objCommandStruct = objBarCodeCommandCreator.createBarCodeCommand(
                        iSymbology, abyBarCodeData, false );
                
                // appendBarcodeData -> CommandStructを渡す
                appendBarcodeData( objCommandStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties );
            }
            catch( IllegalParameterException ex1 )
            {
                if( bThrowException )
                {
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification." );
                }
                return new byte[0];
            }
            catch( PrintBarCodeException ex2 )
            {
                if( bThrowException )
                {
                    throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                        "Embedded attribute is invalid. It does not match the attribute specification." );
                }
                return new byte[0];
            }
            catch( PrinterCommandException pcex )
            {
                throw pcex;
            }
            catch( Exception ex )
            {
                // 例外
            }
        }
        else
        {
            // 書き方が不正
            if( bThrowException )
            {
                throw new PrinterCommandException( JposConst.JPOS_E_ILLEGAL,
                    "Embedded attribute is invalid. It does not match the attribute specification." );
            }
            return new byte[0];
        }
        
        // The barcode reaches the page data only through appendBarcodeData, so this method returns
        // no bytes on every path.
        return new byte[0];
    }
    
    /**
     * BitmapCommandを取得する
     * @param iNumber ビットマップ番号
     * @return ESCCommand
     */
    protected byte[] createBitmapCommand
        ( int iNumber, boolean bThrowException ) throws PrinterCommandException
    {
        // Only bitmap numbers 1 to 20 are accepted, and only when the slip-resolved station has
        // the bitmap capability and the direction is valid.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        
        // スリップの選択情報を取得
        if( iStationIndex == 1 ){
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }
        
        boolean bFunction = m_objPrinterCommonProperties.getCapStnBitmap( iStationIndex );
        
        if( !bFunction ){
            return new byte[0];
        }

        if( iNumber < 1 || iNumber > 20 ){
            return new byte[0];
        }

        // 各印刷方向に応じた、印字領域の幅を定義
        int iPageModePrintDirection = getPrintDirection();
        int iAreaWidth = 0;

        if(( iPageModePrintDirection == 1 )||
           ( iPageModePrintDirection == 3 ))
        {
            iAreaWidth = m_iPageModePrintAreaWidth;
        }
        else if( ( iPageModePrintDirection == 2 )||
                 ( iPageModePrintDirection == 4 ))
        {
            iAreaWidth = m_iPageModePrintAreaHeight;
        }
        else
        {
            return new byte[0];
        }
        
        if( iStationIndex == 4 )
        {
            return new byte[0];
        }
        
        ByteArray objCommandData = new ByteArray();
        
        if( ( m_iWidthCharCursor != 0 ) )
        {
            objCommandData.append( "\n" );
        }
        
        // The image is asked for at the current vertical position and the direction-adjusted
        // width, then placed by appendBitmapDataImpl. Statistics get its dot size, the default
        // character size and the line spacing.
        try
        {
            // PageModeImageStructを取得
            PageModeImageStruct objPageModeImageStruct =
                    m_objSetBitmap.getPageModeImageStruct(
                            iNumber, iPageModePrintDirection, m_iVerticalPosition, iAreaWidth );

            // PageModeに対し、ビットマップデータの追加
            appendBitmapDataImpl( objPageModeImageStruct, m_objCurrentPrinterSetting, m_objPrinterCommonProperties );
            
            // 統計用
            m_objPrintStruct.setCharPrintedCount
                    ( objPageModeImageStruct.getDotHeight(), objPageModeImageStruct.getDotWidth(),
                      objPageModeImageStruct.getDotHeight(),
                      m_objDeviceCapabilityStruct.getDefaultCharHeight( iStationIndex ),
                      m_objDeviceCapabilityStruct.getDefaultCharWidth( iStationIndex ),
                      m_objCurrentPrinterSetting.getLineSpacing() );
        }
        // PageModeに対しての印刷データの追加エラーが生じた場合
        catch( PrinterCommandException pcex )
        {
            // このExceptionはいったん受け取って、上へ投げなおす
            throw pcex;
        }
        catch( Exception ex )
        {
            // 何もせずExceptionを封じ込める
        }
        
        // As with barcodes, the bitmap goes straight into the page data, so no bytes are returned.
        return new byte[0];
    }
    
    /**
     * FeedLinesCommandを取得する
     * @param bNumFlag ESC拡張番号フラグ
     * @param iNumber ESC拡張の番号(bNumFlagが true の時に利用)
     * @return ESCCommand
     */
    protected byte[] createFeedLinesCommand
        ( boolean bNumFlag, int iNumber, boolean bThrowException ) throws PrinterCommandException
    {
        ByteArray objCommandData = new ByteArray();

        // No number means one line. Values above 10000 become 9999.
        if( !bNumFlag ) iNumber = 1;
        if( iNumber > 10000 ) iNumber = 9999;

        int iAreaHeight = 0;
        if(( m_iDirection == 1 )||
               ( m_iDirection == 3 ))
        {
            iAreaHeight = m_iPageModePrintAreaHeight;
        }
        else if( ( m_iDirection == 2 )||
                 ( m_iDirection == 4 ))
        {
            iAreaHeight = m_iPageModePrintAreaWidth;
        }
        else
        {
            throw new PrinterCommandException
                    (   JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "PageModeDirection" );
        }
        // The feed is lines times line spacing. 3 lines at 30 dots is 90, so at cursor 150 in a
        // 220-dot area, 240 > 220 throws, and no command or cursor change happens.
        int iFeed = iNumber * m_objCurrentPrinterSetting.getLineSpacing();

        if(( m_iHeightCursor + iFeed ) > iAreaHeight )
        {
            // LineFeedの結果として印刷可能領域をはみ出す
            throw new PrinterCommandException
                        (   JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The print data is sticking out of the valid print area." );
        }
        // Limitチェック
        else
        {
            // 縦幅を広げる
            m_iHeightCursor += iFeed;
        }

        // The printer's own line-feed command is returned for inline use. It also sets the feed
        // flag and clears the character count.
        objCommandData.append( m_objCommandCreator.getCommandPrintLF( iNumber ) );

        m_bESC_LineFeed = true;
        m_iWidthCharCursor = 0;

        return objCommandData.getBytes();
    }
    
    /**
     * FeedUnitsCommandを取得する
     * @param bNumFlag ESC拡張番号フラグ
     * @param iNumber ESC拡張の番号(bNumFlagが true の時に使用)
     * @return ESCCommand
     */
    protected byte[] createFeedUnitsCommand
        ( boolean bNumFlag, int iNumber, boolean bThrowException ) throws PrinterCommandException
    {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        
        // スリップの選択情報を取得
        if( iStationIndex == 1 ){
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }

        ByteArray objCommandData = new ByteArray();

        // No number means one unit. Values above 9999 become 9999 before conversion.
        if( !bNumFlag ){
            iNumber = 1;
        } else if( iNumber > 9999 ){
            iNumber = 9999;
        }

        // 標準の配置範囲のチェック
        int iAreaHeight = 0;
        if(( m_iDirection == 1 )||
               ( m_iDirection == 3 ))
        {
            iAreaHeight = m_iPageModePrintAreaHeight;
        }
        else if( ( m_iDirection == 2 )||
                 ( m_iDirection == 4 ))
        {
            iAreaHeight = m_iPageModePrintAreaWidth;
        }
        else
        {
            // 印字方向が不正
            throw new PrinterCommandException
                    (   JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "PageModeDirection" );
        }

        // Map-mode units are turned into dots with the station's vertical resolution. Only the dot
        // count is checked against the area and sent as a unit feed.
        int iFeed = UnitConversion.convertMapToDot( 
                iNumber, m_objPrinterCommonProperties.getMapMode(),
                m_objDeviceCapabilityStruct.getPrintDpiY( iStationIndex ));

        if(( m_iHeightCursor + iFeed ) > iAreaHeight )
        {
            throw new PrinterCommandException
                        (   JposConst.JPOS_E_ILLEGAL,
                            1004,
                            "The print data is sticking out of the valid print area." );
        }
        // Limitチェック
        else
        {
            // 縦幅を広げる
            m_iHeightCursor += iFeed;
        }

        objCommandData.append( m_objCommandCreator.getCommandUnitFeed( iFeed ) );

        m_bESC_LineFeed = true;
        m_iWidthCharCursor = 0;

        return objCommandData.getBytes();
    }
    
    /**
     * FontTypefaceCommandを取得する
     * @param iNumber 設定値番号
     * @return ESCCommand
     */
    protected byte[] createFontTypefaceCommand( int iNumber, boolean bThrowException )
    {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        
        // スリップの選択情報を取得
        if( iStationIndex == 1 ){
            iStationIndex = m_objCurrentPrinterSetting.getSlipSelection();
        }
        
        // A null list, or a list with one empty name, means no typefaces, so nothing happens.
        String[] astrFontTypefaceTable = m_objPrinterCommonProperties.getFontTypefaceList();

        if( astrFontTypefaceTable == null )
        {
            // 属性値無い
            return new byte[0];
        }
        else if( astrFontTypefaceTable.length == 1 )
        {
            // 空文字1つのリストはタイプフェイス無しとみなす
            if( astrFontTypefaceTable[0].equals( "" ) )
            {
                // 属性値無い
                return new byte[0];
            }
        }
        
        // Valid numbers run from 0 to the list length. Number n refers to entry n-1, and 0 means
        // the standard font.
        if(( iNumber < 0 )||( iNumber > astrFontTypefaceTable.length ))
        {
            // Number範囲外
            return new byte[0];
        }

        ByteArray objCommandData = new ByteArray();
        
        // OCR-Bが関係しない変更は設定値のみ記録する
        if( !m_objCurrentPrinterSetting.getFontTypefaceName().equals( "OCR-B" ) &&
            (( iNumber <= 0 )||( !astrFontTypefaceTable[iNumber-1].equals( "OCR-B" ))))
        {
            // When OCR-B is neither the current nor the new typeface, only the number and name are
            // recorded, and no bytes are produced.
            m_objCurrentPrinterSetting.setFontTypeface( iNumber );
            if( iNumber >= 1 )
            {
                m_objCurrentPrinterSetting.setFontTypefaceName( astrFontTypefaceTable[iNumber - 1] );
            }
            else
            {
                m_objCurrentPrinterSetting.setFontTypefaceName( "" );
            }
            return new byte[0];
        }
        
        // レタークオリティの判定
        int iLetterQuality = 0;
        // Letter quality is 1 when the station reports it. It is used when going back to the
        // standard font.
        if( m_objPrinterCommonProperties.getStnLetterQuality( iStationIndex ) )
        {
            iLetterQuality = 1;
        }
        
        m_objCurrentPrinterSetting.setFontTypeface( iNumber );
        if( iNumber == 0 )
        {
            // 標準フォントタイプへの変更
            int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();
            
            // Fontタイプフェイス文字情報のクリア
            m_objCurrentPrinterSetting.setFontTypefaceName( "" );
            // Leaving OCR-B for the standard font sends the font command and quality, then sends
            // bold, underline, size and reverse video again, so attributes OCR-B refused take
            // effect again.
            objCommandData.append( m_objCommandCreator.getCommandFont( iFontIndex, m_bBold, m_iUnderLineThickness, m_aiFontSize[1], m_aiFontSize[0], iStationIndex ) );
            
            objCommandData.append( m_objCommandCreator.getCommandQuality( iLetterQuality, iStationIndex ) );
            // Boldの復元
            objCommandData.append( createBoldCommand( m_bBold, bThrowException ) );
            // Underlineの復元
            objCommandData.append( createUnderlineCommand( true, m_iUnderLineThickness, bThrowException ) );
            // FontSizeの復元
            objCommandData.append( createFontSizeCommand( m_aiFontSize[1], m_aiFontSize[0], bThrowException ) );
            
            // ReverseVideoの復元
            objCommandData.append( createReverseVideoCommand( m_bReverseVideo, bThrowException ) );
        }
        else
        {
            // Fontタイプフェイス文字情報のセット
            m_objCurrentPrinterSetting.setFontTypefaceName( astrFontTypefaceTable[iNumber - 1] );
            
            // Switching to a typeface that involves OCR-B sends font type 1 and quality 1.
            objCommandData.append( m_objCommandCreator.getCommandFontType( 1, iStationIndex ) );
            objCommandData.append( m_objCommandCreator.getCommandQuality( 1, iStationIndex ) );
        }
        
        return objCommandData.getBytes();
    }

    /**
     * UnderlineCommandを取得する
     * @param bNumFlag ESC拡張のパラメータ番号フラグ
     * @param iNumber ESC拡張のパラメータ番号(bNumFlagが true の時に使用)
     * @return ESCCommand
     */
    protected byte[] createUnderlineCommand
        ( boolean bNumFlag, int iNumber, boolean bThrowException )
    {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // A maximum thickness of 0 means the station has no underline, and nothing happens.
        int iUnderLineThicknessMax =
                m_objDeviceCapabilityStruct.getUnderLineThicknessMax( iStationIndex );
        
        boolean bFunction = ( iUnderLineThicknessMax > 0 ) ? true : false;

        if( !bFunction ){
            return new byte[0];
        }
        
        // No number means thickness 1, and a value above the maximum is clamped to it. OCR-B
        // refuses any non-zero thickness.
        if( !bNumFlag )
        {
            iNumber = 1;
        }
        if( iNumber > iUnderLineThicknessMax )
        {
            // 設定範囲外(最大値とする)
            iNumber = iUnderLineThicknessMax;
        }
        
        // フォントタイプがOCRの場合、そのままでは有効にならない
        if(( m_objCurrentPrinterSetting.getFontTypeface() != 0 )&&
           ( m_objCurrentPrinterSetting.getFontTypefaceName().equals( "OCR-B" ) ))
        {
            if( iNumber != 0 )
            {
                // 本当はなにもいれるべきでない
                return new byte[0];
            }
        }
        
        int iFontIndex = m_objCurrentPrinterSetting.getFontIndex();

        ByteArray objCommandData = new ByteArray();

        // The underline command carries the current font, bold and scale, and the thickness is
        // recorded afterwards for CRLF and later font commands.
        objCommandData.append(
                m_objCommandCreator.getCommandUnderline(
                        iFontIndex, m_bBold, iNumber, m_aiFontSize[1],  m_aiFontSize[0],
                        iStationIndex ));

        m_iUnderLineThickness = iNumber;
        
        return objCommandData.getBytes();
    }

    /**
     * ColorCommandを取得する
     * @param bNumflag ESC拡張のパラメータ番号フラグ
     * @param iNumber ESC拡張のパラメータ番号(bNumFlagが true の時に使用)
     * @return ESCCommand
     */
    protected byte[] createColorCommand
        ( boolean bNumflag, int iNumber, boolean bThrowException )
    {
        // No number means color 2. With OCR-B only color 1 is accepted. There is no capability
        // check.
        if( !bNumflag )
        {
            iNumber = 2;
        }
        
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        
        // フォントタイプがOCRの場合、そのままでは有効にならない
        if(( m_objCurrentPrinterSetting.getFontTypeface() != 0 )&&
           ( m_objCurrentPrinterSetting.getFontTypefaceName().equals( "OCR-B" ) ))
        {
            if( iNumber != 1 )
            {
                // 本当は何も挿入しない
                return new byte[0];
            }
        }
        
        ByteArray objCommandData = new ByteArray();

        objCommandData.append(
                m_objCommandCreator.getCommandColor( iNumber, iStationIndex ) );

        m_iColor = iNumber;
        
        return objCommandData.getBytes();
    }

    /**
     * ShadingCommandを取得する
     * @param bNumflag ESC拡張のパラメータ番号フラグ
     * @param iNumber ESC拡張のパラメータ番号(bNumFlagが true の時に使用)
     * @return ESCCommand
     **/
    protected byte[] createShadingCommand( boolean bNumflag, int iNumber, boolean bThrowException )
    {
        int iStationIndex = m_objCurrentPrinterSetting.getStation();

        // Even with the capability, no shading command is produced.
        boolean bFunction = m_objDeviceCapabilityStruct.getCapShading( iStationIndex );

        if( !bFunction ){
            return new byte[0];
        }
        
        //-- シェーディングコマンドは生成しない

        return new byte[0];
    }

    /**
     * FontSizeCommandを取得する(文字サイズ設定)
     * @param iHeight 高さ倍率
     * @param iWidth 幅倍率
     * @return ESCCommand
     **/
    protected byte[] createFontSizeCommand( int iHeight, int iWidth, boolean bThrowException )
    {
        // A multiplier outside 1 to the device maximum is corrected only when it is 0 (becomes 1)
        // or above the maximum (becomes the maximum). Other cases in this branch produce nothing,
        // e.g. 0x0 becomes 1x1.
        int iStationIndex = m_objCurrentPrinterSetting.getStation();
        
        // フォントサイズチェック用
        DeviceCapabilityStruct objDeviceCapabilityStruct = m_objDeviceCapabilityStruct;
        
        // 標準外のFontSize値が入っている場合
        if(( iHeight < 1 ) || ( iHeight > objDeviceCapabilityStruct.getMaxTimesFontHeight( iStationIndex ) ) ||
           ( iWidth < 1 ) || ( iWidth > objDeviceCapabilityStruct.getMaxTimesFontWidth( iStationIndex ) ))
        {
            // 範囲内に補正する
            if( iHeight == 0 )
            {
                iHeight = 1;
            }
            else if( iHeight > objDeviceCapabilityStruct.getMaxTimesFontHeight( iStationIndex ))
            {
                iHeight = objDeviceCapabilityStruct.getMaxTimesFontHeight( iStationIndex );
            }
            else
            {
                return new byte[0];
            }
            
            if( iWidth == 0 )
            {
                iWidth = 1;
            }
            else if( iWidth > objDeviceCapabilityStruct.getMaxTimesFontWidth( iStationIndex ))
            {
                iWidth = objDeviceCapabilityStruct.getMaxTimesFontWidth( iStationIndex );
            }
            else
            {
                return new byte[0];
            }
        }
        
        // フォントタイプがOCRの場合、そのままでは有効にならない
        if(( m_objCurrentPrinterSetting.getFontTypeface() != 0 )&&
           ( m_objCurrentPrinterSetting.getFontTypefaceName().equals( "OCR-B" ) ))
        {
            // OCR-B accepts only 1x1.
            if(( iHeight != 1 )||( iWidth != 1 ))
            {
                // 本当はなにもいれるべきでない
                return new byte[0];
            }
        }
        
        ByteArray objCommandData = new ByteArray();
        objCommandData.append( m_objCommandCreator.getCommandFontSize(
                m_objCurrentPrinterSetting.getFontIndex(),
                m_bBold,
                m_iUnderLineThickness,
                iHeight,
                iWidth,
                iStationIndex ) );
        // The multipliers are recorded only after a command was built, with width in [0] and
        // height in [1].
        m_aiFontSize[0] = iWidth;
        m_aiFontSize[1] = iHeight;

        return objCommandData.getBytes();
    }

    /**
     * RGB-ColorCommandを取得する(現在未対応)
     * @param bNumFlag ESC拡張のパラメータ番号フラグ
     * @param iNumber ESC拡張のパラメータ番号(bNumFlagが true の時に使用)
     * @return ESCCommand
     */
    protected byte[] createRGBColorCommand
        ( boolean bNumFlag, int iNumber, boolean bThrowException )
    {
        // RGB color produces nothing whatever the arguments.
        return new byte[0];
    }

    /**
     * 水平CursorをMoveする
     * @param iPosition 設定位置
     * @return ESCCommand
     */
    protected byte[] createHorizontalPositionCommand
        ( int iPosition, boolean bThrowException )
    {
        // 各印刷方向に応じた、印字領域の幅を定義
        int iAreaWidth = 0;
        // Works out the horizontal offset for a line from the alignment and the width cursor.
        // Under density 1 the area is doubled to match the doubled cursor.
        int iCommParam = 0;
        if(( m_iDirection == 1 )||
           ( m_iDirection == 3 ))
        {
            iAreaWidth = m_iPageModePrintAreaWidth;
        }
        else if( ( m_iDirection == 2 )||
                 ( m_iDirection == 4 ))
        {
            iAreaWidth = m_iPageModePrintAreaHeight;
        }
        
        // Densityが1の場合のFactor
        if( m_iDensity == 1 )
        {
            iAreaWidth *= 2;
        }
        
        // エリア配置が中央揃えの場合
        if( m_iAlignment == -2 )
        {
            // Centered lines get half the unused width. Area 576 and cursor 300 give 138. Under
            // density 1 this is (1152-600)/2 = 276, halved again to 138.
            iCommParam = ( iAreaWidth - m_iWidthCursor )/ 2;
            if( m_iDensity == 1 )
            {
                iCommParam /= 2;
            }
        }
        // エリア配置が右揃えの場合
        else if( m_iAlignment == -3 )
        {
            // Right-aligned lines end one dot before the edge: 576 - (300+1) = 275. A line wider
            // than the area starts at 0.
            iCommParam = iAreaWidth - ( m_iWidthCursor + 1 );
            // 領域を超える場合は左端へ
            if( iCommParam < 0 )
            {
                iCommParam = 0;
            }
            if( m_iDensity == 1 )
            {
                iCommParam /= 2;
            }
        }
        // デフォルト配置の場合
        else if( m_iAlignment == -1 )
        {
            // With default alignment the position is used as given. CRLF passes
            // m_iHorizontalPosition on the first line and 0 afterwards.
            iCommParam = iPosition;
        }
        else if( iPosition >= 0 )
        {
            // MapModeの値をドットに変換する
            iCommParam = UnitConversion.convertMapToDot( iPosition,
                    m_objPrinterCommonProperties.getMapMode(),
                    m_objDeviceCapabilityStruct.getPrintDpiX( m_iStationIndex ) );
        }
        
        // 印字領域を超えないようにする
        if( m_iDensity == 1 )
        {
            // The offset is clamped to the area width, in undoubled dots under density 1.
            if( iCommParam > ( iAreaWidth / 2 ))
            {
                iCommParam = ( iAreaWidth / 2 );
            }
        }
        else if( iCommParam > iAreaWidth )
        {
            iCommParam = iAreaWidth;
        }
        
        ByteArray objCommandData = new ByteArray();
        
        objCommandData.append(
                m_objCommandCreator.getCommandPosition( 0, iCommParam ));

        return objCommandData.getBytes();
    }

    /**
     * 垂直CursorをMoveする
     * @param iPosition 設定位置
     * @return ESCCommand
     */
    protected byte[] createVerticalPositionCommand
        ( int iPosition, boolean bThrowException )
    {
        // 各印刷方向に応じた、印字領域の高さを定義
        int iCommParam = 0;
        // Builds the absolute vertical position command clamped to the area height.
        int iAreaHeight = 0;
        if(( m_iDirection == 1 )||
               ( m_iDirection == 3 ))
        {
            iAreaHeight = m_iPageModePrintAreaHeight;
        }
        else if( ( m_iDirection == 2 )||
                 ( m_iDirection == 4 ))
        {
            iAreaHeight = m_iPageModePrintAreaWidth;
        }
        
        iCommParam = iPosition;
        
        // Densityが0の場合は1減らす
        if( m_iDensity == 0 )
        {
            // Density 0 places the position one dot higher: vertical 0 with baseline 24 becomes
            // 23. The result is then kept between 0 and the area height.
            iCommParam --;
        }
        
        // 範囲内に収める
        if( iCommParam > iAreaHeight )
        {
            iCommParam = iAreaHeight;
        }
        else if( iCommParam < 0 )
        {
            iCommParam = 0;
        }
        
        ByteArray objCommandData = new ByteArray();
        objCommandData.append(
                m_objCommandCreator.getCommandPosition( 1, iCommParam ));
        
        return objCommandData.getBytes();
    }

    /**
     * PrintAreaCommandを取得する
     * @param objArea 領域サイズ
     * @return ESCCommand
     */
    protected byte[] createPrintAreaCommand
        ( Rectangle objArea, boolean bThrowException )
    {
        // Wraps the command creator's print-area command for the given rectangle.
        ByteArray objCommandData = new ByteArray();
        objCommandData.append( m_objCommandCreator.getCommandPageModePrintArea( objArea ) );

        return objCommandData.getBytes();
    }

    /**
     * 印字方向に関するコマンドを取得する
     * @param bThrowException 例外を投げるか(true:投げる　false:投げない)
     * @return ESCCommand
     */
    protected byte[] createPrintDirectionCommand( boolean bThrowException )
    {
        // The direction command is produced only when the direction differs from the one set
        // before it.
        if( m_iDirection == m_iDirectionOld )
        {
            return new byte[0];
        }
        
        ByteArray objCommandData = new ByteArray();
        objCommandData.append(
                m_objCommandCreator.getCommandPageModePrintDirection( m_iDirection ) );
        
        return objCommandData.getBytes();
    }
    
    /**
     * ページモードデータをバックアップの状態に戻す
     */
    protected void undoPageModeData()
    {
        // すべてのデータを破棄する
        m_listPageModeData.clear();
        // Restores list, buffer and code page, cursors and line values from the backup, and resets
        // statistics counters. The backup is cleared afterwards, so each backup can be restored
        // only once.
        m_listPageModeData = null;
        
        // Copyをすべて戻す
        m_listPageModeData = (ArrayList)m_listCopyPageModeData.clone();
        
        m_objBufferData = new ByteArray( m_objCopyBufferData.getBytes() );
        m_objBufferData.setCodePage( m_objCopyBufferData.getCodePage() );
        
        // 統計情報のリセット
        m_objPrintStruct.resetCountData();
        
        m_iFeedValue            = m_iCopyFeedValue;
        m_iPageModeHeight       = m_iCopyPageModeHeight;
        m_iPageModeWidth        = m_iCopyPageModeWidth;
        m_iWidthCursor          = m_iCopyWidthCursor;
        m_iWidthCharCursor      = m_iCopyCursorPosition;
        m_iHeightCursor         = m_iCopyHeightCursor;
        m_iUnderLineDots        = m_iCopyUnderLineDots;
        m_iMaxCharHeightDots    = m_iCopyMaxCharHeightDots;
        m_iAboveBaseLineDots    = m_iCopyAboveBaseLineDots;
        
        // PageModeDataのバックアップを消す
        flushSavedPageModeData();
    }
    
    /**
     * Bufferの内容をListに加える
     */
    protected void addDataBufferToList()
    {
        // Moves the current buffer into the list without position or feed commands, unlike CRLF,
        // and starts a new buffer in the current code page.
        m_listPageModeData.add( m_objBufferData );
        
        // 新しいByteArrayの作成
        m_objBufferData = new ByteArray();
        
        m_objBufferData.setCodePage( ByteArray.getCodePageIndex( m_objCurrentPrinterSetting.getCharacterSet() ) );
    }

    /**
     * Cursor移動距離の値を初期化する
     **/
    protected void initializePositionSetting()
    {
        // BaseLine位置とCursorのリセットのみを行う
        m_iWidthCursor = 0;
        // Both cursors return to 0, and the baseline is taken from m_iStationIndex, not from the
        // slip selection.
        m_iHeightCursor = 0;
        
        // Base Lineの取得
        m_iCurrentBaseLine =
                m_objDeviceCapabilityStruct.getBaseLineDots( m_iStationIndex );
    }

    /**
     * 文字印字に関する値(LineSetting)を初期化する
     **/
    protected void initializeLineSetting()
    {
        // ベースラインの値を記録
        m_iAboveBaseLineDots =
                m_objCurrentPrinterSetting.getCurrentCharAboveBaseLine();
        // The line starts from the setting's current above-baseline, with no below-baseline and
        // nothing fed yet.
        m_iBelowBaseLineDots = 0;
        
        // Line Feed用の値初期化
        m_iFeedValue = 0;
    }

    /**
     * 属性値の取得
     * ESCコマンドによる属性設定値のうち、次行へ継続するもののコマンドを生成する
     **/
    protected byte[] getAttributeCommand()
    {
        // Builds the attribute commands that carry over after a barcode or bitmap. Each empty slot
        // is filled through its create method with the off or default value and cached, which also
        // sets the matching field to default. Italic, RGB and shading creators return empty
        // arrays, so those slots are rebuilt on each call.
        ByteArray abyAttributeCommand = new ByteArray();
        
        // 未設定の属性は標準値のコマンドとする
        try
        {
            if( m_abyAttributeBold == null || m_abyAttributeBold.length == 0 )
            {
                m_abyAttributeBold = createBoldCommand( false, false );
            }
            if( m_abyAttributeItalic == null || m_abyAttributeItalic.length == 0 )
            {
                m_abyAttributeItalic = createItalicCommand( false, false );
            }
            if( m_abyAttributeReverse == null || m_abyAttributeReverse.length == 0 )
            {
                m_abyAttributeReverse = createReverseVideoCommand( false, false );
            }
            if( m_abyAttributeFontSize == null || m_abyAttributeFontSize.length == 0 )
            {
                m_abyAttributeFontSize = createFontSizeCommand( 1, 1, false );
            }
            if( m_abyAttributeAlignment == null || m_abyAttributeAlignment.length == 0 )
            {
                m_abyAttributeAlignment = createAlignmentCommand( -1, false );
            }
            if( m_abyAttributeUnderline == null || m_abyAttributeUnderline.length == 0 )
            {
                m_abyAttributeUnderline = createUnderlineCommand( true, 0, false );
            }
            if( m_abyAttributeCustomColor == null || m_abyAttributeCustomColor.length == 0 )
            {
                m_abyAttributeCustomColor = createColorCommand( true, 1, false );
            }
            if( m_abyAttributeRGBColor == null || m_abyAttributeRGBColor.length == 0 )
            {
                m_abyAttributeRGBColor = createRGBColorCommand( true, 0, false );
            }
            if( m_abyAttributeShading == null || m_abyAttributeShading.length == 0 )
            {
                m_abyAttributeShading = createShadingCommand( true, 0, false );
            }
            
            // Fixed order: bold, italic, reverse, size, alignment, underline, custom color, RGB
            // color, shading. An exception while filling stops before anything is appended.
            abyAttributeCommand.append( m_abyAttributeBold );
            abyAttributeCommand.append( m_abyAttributeItalic );
            abyAttributeCommand.append( m_abyAttributeReverse );
            abyAttributeCommand.append( m_abyAttributeFontSize );
            abyAttributeCommand.append( m_abyAttributeAlignment );
            abyAttributeCommand.append( m_abyAttributeUnderline );
            abyAttributeCommand.append( m_abyAttributeCustomColor );
            abyAttributeCommand.append( m_abyAttributeRGBColor );
            abyAttributeCommand.append( m_abyAttributeShading );
        }
        catch( Exception ex )
        {
            // 例外は無視する
        }
        
        return abyAttributeCommand.getBytes();
    }
    
    /**
     * 罫線図印刷コマンド作成処理
     * @param iNumber ESC拡張の番号
     * @param strAttribute ESC罫線データ
     * @return ESC罫線図印刷コマンド
     */
    public byte[] createRuledLineCommand( int iNumber, String strAttribute, boolean bThrowException ) throws PrinterCommandException
    {
        // Ruled lines are never converted. Without the capability, an exception is thrown only
        // when bThrowException is set, and every path returns no bytes.
        int iStation = m_objCurrentPrinterSetting.getStation();
        
        // スリップの選択情報を取得する
        if( iStation == 1 )
        	iStation = m_objCurrentPrinterSetting.getSlipSelection();
        
        int iRet = m_objPrinterCommonProperties.getCapStnRuledLine( iStation );
        if( iRet == 0 )
        {
            if( bThrowException ) 
            {
                throw new PrinterCommandException( JposConst.JPOS_E_FAILURE, "Ruled line is not supported." );
            }
        }
        
        return new byte[0];
    }
    
    /**
     * 打ち消し線 設定処理
     * @param iNumber ESC拡張の番号
     * @param bEnable ESCコマンドのパラメータ (ON:true OFF:false)
     */    
    public void setStrikeThrough( int iNumber, boolean bEnable, boolean bThrowException ) throws PrinterCommandException
    {
        // スリップの選択情報を取得する
        int iStation = m_objCurrentPrinterSetting.getStation();
        // Station 1 goes to the slip selection. Without strike-through support, an exception is
        // thrown only if requested, and otherwise nothing changes.
        if( iStation == 1 )
        	iStation = m_objCurrentPrinterSetting.getSlipSelection();
        
        //-- このコマンドがサポートされているか
        boolean bSupported = m_objDeviceCapabilityStruct.getStrikeThrough( iStation );
        if( !bSupported ){
            if( bThrowException ){
                throw new PrinterCommandException
                             ( JposConst.JPOS_E_FAILURE, "Strike through, is not supported." );
            }
            return;
        }
        // Enabling with a positive number turns strike-through on. Enabling with 0 or a negative
        // number, or disabling, turns it off.
        if( bEnable )
        {
            // 番号が正の場合のみ有効にする
            if( iNumber > 0 ){
                m_objESCStrikeThrough.setStrikeThroughMode( true );
            }
            else
            {
                m_objESCStrikeThrough.setStrikeThroughMode( false );
            }
        }
        else
        {
            // 解除
            m_objESCStrikeThrough.setStrikeThroughMode( false );
        }
    }
}
