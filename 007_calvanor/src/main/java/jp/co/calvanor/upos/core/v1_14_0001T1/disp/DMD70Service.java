/*
 * Implements a line-display device service on top of CommonDisplayService: it fills in the device
 * capabilities, switches text output between a code-page path and a UTF-8 path, and exposes
 * layout, colour, QR code, font-priority and image features as directIO commands 106 to 119.
 * readServiceSetting reads the DefaultCodePage, LayoutMode and TextArea entries into
 * m_iXMLDefaultCodePage, m_iXMLLayoutMode and m_iLTextArea. Those fields later decide whether
 * UTF-8 is turned on, which directIO commands are allowed, and which coordinate and row/column
 * limits apply. m_bUTF8 and m_vPriorityFontList are shared by setCharacterSet, the text methods
 * overridden here and getInitializeCommand, so those text methods call the *_UTF8 window variants
 * while UTF-8 is on. Device commands are built by m_objCommand, sent through
 * m_objDisplayPortControl.outputToDisplay, and their DisplayIOException is turned into a
 * JposException by one repeated pattern.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.imageio.ImageIO;

import jp.co.calvanor.upos.core.v1_14_0001T1.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayIOException;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.BaseDisplayWindow;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.CapEscapeSequenceStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.CapWindowStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.win.DisplayWindowException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;

public class DMD70Service extends CommonDisplayService {


    /**
     * 使用フォントリスト
     */
    protected Vector m_vPriorityFontList;  

    /**
     * 実行時のUTF8フラグ
     */
    protected boolean m_bUTF8;

    /**
    * QRコード表示に使うデータ
    */
    protected String m_strQRCodeData;

    /**
     * DMD70 レイアウトモード用設定 現在の表示エリア
     */
    protected int m_iLTextArea;

    /**
     * XMLファイル コンフィグファイル
     */
    protected int m_iXMLLayoutMode;

    /**
    * XMLファイル コンフィグファイル
    */
    protected int m_iXMLTextArea;

    /**
     * XMLファイル コンフィグファイル
     */
    protected int m_iXMLDefaultCodePage;

    /**
     * 登録グラフィック枚数
     */
    protected int m_iRegistaterImageCount;
    
    /**
     * コンストラクタ
     */    
    public DMD70Service() {
        // The field values below hold until readServiceSetting and initializeDisplayService run.
        // m_vPriorityFontList stays null until initializeDisplayService builds it, so
        // initializeProperties and the font-priority commands rely on that call having happened
        // first.
        super();
        m_vPriorityFontList = null;
        m_bUTF8 = false;
        // The empty literal is the marker that displayBarcodeData checks for, so directIO 111 is
        // rejected until setBarcodeData has stored a string.
        m_strQRCodeData = "";
        // 0 is outside the layout numbers 20 to 31 that displayImage, displayNVImage,
        // setRegisterImage, setRowColumn and displayBarcodeData accept. Those commands therefore
        // report the illegal-mode error until TextArea is configured or setLayoutMode runs.
        // initializeCharacterMode maps 0 to its default 2 x 20 grid.
        m_iLTextArea  = 0;
        // With LayoutMode 0 the port control is left out of standard mode. The colour, QR code,
        // slide-show and image-clearing commands then report JPOS_E_ILLEGAL with extended code
        // 1005.
        m_iXMLLayoutMode = 0;
        m_iXMLTextArea = 0;
        // 997 is the code page this class treats as UTF-8: initializeProperties and
        // setCharacterSet set m_bUTF8 only for this value. With no DefaultCodePage entry the
        // service therefore starts in UTF-8 mode.
        m_iXMLDefaultCodePage = 997;
        // Counts the images registered through directIO 116. setRegisterImage accepts only the
        // number count + 1, and displayImage accepts only numbers up to this count.
        m_iRegistaterImageCount = 0;
        
        m_strDeviceServiceDescription = "DM-D70 LineDisplay Service Driver, Copyright(c) Seiko Epson Corporation";
        m_iDevelopmentStart = 2020; 
    }
        
    /**
     * Resets the LineDisplay properties to this device's fixed capabilities: no blink, bitmap,
     * cursor, custom glyph or reverse; single-character read back; horizontal marquee and
     * inter-character wait; brightness support; four windows; and a 2 x 20 grid. The initial
     * CharacterSet is copied from m_iXMLDefaultCodePage, so a configured default code page only
     * shows up here if readServiceSetting has already run.
     */
    @Override
    protected void initializePropertyValue() {
        ((LineDisplayProperties) m_objProperties).reset();
        // Both statistics capabilities follow the single m_bXMLSupportStatistics flag from the
        // configuration.
        m_objProperties.setCapStatisticsReporting(m_bXMLSupportStatistics);    // タイプ：ボリューム
        m_objProperties.setCapUpdateStatistics(m_bXMLSupportStatistics);       // タイプ：ボリューム

        // The power-reporting capability comes from the port control instead of being fixed here
        // like the other capabilities.
        int iCapPowerReporting = m_objDisplayPortControl.getCapPowerReporting();
        m_objProperties.setCapPowerReporting(iCapPowerReporting);

        ((LineDisplayProperties) m_objProperties).setCapBlink(LineDisplayConst.DISP_CB_NOBLINK);                   // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapBitmap(false);              // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapBlinkRate(false);           // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapBrightness(true);           // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapCursorType(LineDisplayConst.DISP_CCT_NONE);              // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapCustomGlyph(false);         // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapDescriptors(false);         // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapHMarquee(true);             // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapICharWait(true);            // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapMapCharacterSet(false);     // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapReadBack(LineDisplayConst.DISP_CRB_SINGLE);                // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapReverse(LineDisplayConst.DISP_CR_NONE);                 // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapScreenMode(false);          // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCapVMarquee(false);            // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setBlinkRate(0);                  // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCharacterSet(m_iXMLDefaultCodePage);      // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCurrentWindow(0);              // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setCustomGlyphList(new RangeOfCharacters[0]); // タイプ：ドライバ定数
        ((LineDisplayProperties) m_objProperties).setDeviceBrightness(100);         //最小値0、最大値100

        ((LineDisplayProperties) m_objProperties).setDeviceDescriptors(0);
        ((LineDisplayProperties) m_objProperties).setDeviceWindows(4);
        ((LineDisplayProperties) m_objProperties).setMapCharacterSet(false);        
        ((LineDisplayProperties) m_objProperties).setMaximumX(0);
        ((LineDisplayProperties) m_objProperties).setMaximumY(0);
        ((LineDisplayProperties) m_objProperties).setScreenMode(0);

        ((LineDisplayProperties) m_objProperties).setDeviceColumns(20);                //ディスプレイのプロパティ設定
        ((LineDisplayProperties) m_objProperties).setDeviceRows(2);                    //ディスプレイのプロパティ設定

        ((LineDisplayProperties) m_objProperties).setCapCharacterSet(LineDisplayConst.DISP_CCS_UNICODE);
        
        ((LineDisplayProperties) m_objProperties).setGlyphHeight(0);
        ((LineDisplayProperties) m_objProperties).setGlyphWidth(0);

        // Only one screen mode, 2 rows by 20 columns, is advertised at first.
        // initializeCharacterMode and setRowColumn later replace this list with a single entry for
        // the active grid.
        DisplayScreenMode objScreenModeListValue = new DisplayScreenMode(2, 20);
        ((LineDisplayProperties) m_objProperties).setScreenModeList(new DisplayScreenMode[]{objScreenModeListValue});

        ((LineDisplayProperties) m_objProperties).setCharacterSetList(new int[]{150,151,152,437,737,775,850,852,855,857,
                                                                        858,860,861,862,863,865,866,869,932,997,999,1098,
                                                                        1250,1251,1252,1253,1254,1255,1257 });
    }
    
    /**
     * Sets per-device limits for the base class (one font, up to 200 columns and 50 rows), builds
     * the default font priority list and resets the registered-image count. The port control's
     * standard mode follows m_iXMLLayoutMode: 0 clears it and any other value sets it.
     */
    @Override
    protected void initializeDisplayService() {     
        // One supported font, so the width and height arrays below and the array from
        // getMaxGlyphCount each hold exactly one entry.
        m_iSupportFontCount = 1;    // 標準フォントの数
        m_iMaxCharacterColumns = 200;
        m_iMaxCharacterRows = 50;

        // Both arrays are sized by the font count set just above, so any change to
        // m_iSupportFontCount must happen before these allocations.
        m_aiCharacterWidth = new int[m_iSupportFontCount];
        m_aiCharacterHeight = new int[m_iSupportFontCount];
        
        m_bSupportMultibyteCommand = true;

        // Zオーダーコマンドを指定無し
        m_objDisplayPortControl.setSupportZOder(false);
        // フォント優先度を設定
        m_vPriorityFontList = new Vector();
        // Default priority order, highest first: 0, 11, 21, 31, 41. These five are the only values
        // setFontPriority accepts. initializeProperties and setCharacterSet may later move 0 and
        // 11 to the front.
        m_vPriorityFontList.add(Integer.valueOf(0));
        m_vPriorityFontList.add(Integer.valueOf(11));
        m_vPriorityFontList.add(Integer.valueOf(21));
        m_vPriorityFontList.add(Integer.valueOf(31));
        m_vPriorityFontList.add(Integer.valueOf(41));
        
        // Resetting here means the next directIO 116 after this initialization must use image
        // number 1.
        m_iRegistaterImageCount = 0;
        // m_iXMLLayoutMode comes from readServiceSetting. The same value is also passed to every
        // window created here through CapWindowStruct.setStandardMode.
        if(m_iXMLLayoutMode == 0)
        {
            m_objDisplayPortControl.setStandardMode(false);
        }
        else
        {
            m_objDisplayPortControl.setStandardMode(true);
        }
    }

    /**
     * Returns 300 for every window; the window number is not consulted.
     */
    @Override
    protected int getMinMarqueeWait( int iWindowNumber ) {

        int iMinValue = 300;

        return iMinValue;
    }
    
    /**
     * Builds the initialization byte sequence in a fixed order: the base class commands, then
     * cursor off, then the UTF-8 enable command only while m_bUTF8 is set, and last the layout
     * command for m_iLTextArea. sendInitializeCommand places this sequence ahead of the setting
     * and refresh commands.
     */
    @Override
    protected byte[] getInitializeCommand() {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        objOutputCommand.append(super.getInitializeCommand());
        // Cursor off follows the base commands, in line with CapCursorType being DISP_CCT_NONE in
        // initializePropertyValue.
        objOutputCommand.append(m_objCommand.getCursorOffCommand());
        
        //UTF-8有効化
        if(m_bUTF8)
        {
            // m_bUTF8 is set by initializeProperties or setCharacterSet. Re-initialization
            // therefore sends the UTF-8 enable command whenever the service has chosen the *_UTF8
            // window methods.
            objOutputCommand.append(getEnabledUTF8Command());
        }
        //レイアウトモード
        objOutputCommand.append(getLayoutModeCommand());
        
        return objOutputCommand.getBytes();

    }    
    
    /**
     * Returns one entry per supported font, here one, with a count of 0, in line with
     * CapCustomGlyph being false.
     */
    @Override
     protected int[] getMaxGlyphCount() {
        //文字最大数を設定します。
        int[] aiMaxGlyphCount = new int[m_iSupportFontCount];
        aiMaxGlyphCount[0] = 0;
        
        return aiMaxGlyphCount;
    }

    /**
     * When the default code page is 997, moves fonts 0 and 11 to the front of the priority list
     * and sets m_bUTF8 before the base class initializes properties. Trace with the default list
     * [0, 11, 21, 31, 41]: removing 0 and 11 leaves [21, 31, 41], then inserting 11 and then 0 at
     * index 0 gives [0, 11, 21, 31, 41]. For any other code page the list and the flag are left as
     * they are.
     */
    @Override
    protected void initializeProperties() {

        if(m_iXMLDefaultCodePage == 997)
        {
            // contains autoboxes the int. remove is given an Integer so that Vector.remove(Object)
            // is chosen, which removes the value 0 rather than the element at index 0.
            if (m_vPriorityFontList.contains(0))
            {                    
                m_vPriorityFontList.remove(Integer.valueOf(0));                
            }
            if (m_vPriorityFontList.contains(11))
            {
                m_vPriorityFontList.remove(Integer.valueOf(11));
            }
            // Inserting 11 first and then 0, both at index 0, leaves 0 ahead of 11.
            // getFontPriority reports exactly these two front entries.
            m_vPriorityFontList.add(0, Integer.valueOf(11));   //UTF
            m_vPriorityFontList.add(0, Integer.valueOf(0));   //UTF

            m_bUTF8 = true;
        }

        // The base class runs with m_bUTF8 already decided by the branch above.
        super.initializeProperties();
    }

    /**
    * <p>文字セットの設定</p>
    *
    * <p>文字セットを設定します。</p>
    *
    * @param characterSet 設定する文字セット番号
    * @exception JposException 次のいずれかの場合、例外が発生する
    *                         - 標準の値(JposConst.JPOS_E_CLOSED、JposConst.JPOS_E_CLAIMED、JposConst.JPOS_E_DISABLED、JposConst.JPOS_E_ILLEGAL、JposConst.JPOS_E_OFFLINE、JposConst.JPOS_E_FAILURE)
    *                         - 無効な文字セット番号が指定された場合
    */
    @Override
    public synchronized void setCharacterSet(int characterSet) throws JposException {
        // Validates the code page, sends the UTF-8 enable or disable command to the current
        // window, then updates the font list, m_bUTF8 and the CharacterSet property. All state
        // changes follow the send inside the same try block, so a DisplayIOException from the send
        // skips them and leaves the old list, flag and property in place.
        checkOpenClaimEnable();

        // 設定値チェック
        checkCharacterSetParam(characterSet);

        // The UTF-8 switch goes to the current window number rather than to 999, the window
        // argument the directIO layout commands use.
        int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();

        // 997 is the only value that takes the UTF-8 path; every other valid code page disables
        // UTF-8 on the device.
        if(characterSet == 997)
        {
            try{
                // 文字設定(Unicode)
                m_objDisplayPortControl.outputToDisplay(getEnabledUTF8Command(),iCurrentWindow);
                //フォント優先度設定
                if (m_vPriorityFontList.contains(0))
                {                    
                    m_vPriorityFontList.remove(Integer.valueOf(0));
                }
                if (m_vPriorityFontList.contains(11))
                {
                    m_vPriorityFontList.remove(Integer.valueOf(11));
                }
                
                //優先度を最高にする
                m_vPriorityFontList.add(0, Integer.valueOf(11));   //UTF8
                // Same reordering as initializeProperties: 0 ends up first and 11 second, wherever
                // setFontPriority had put them. Example: [31, 0, 11, 21, 41] becomes [31, 11, 21,
                // 41] after the removals, then [0, 11, 31, 21, 41].
                m_vPriorityFontList.add(0, Integer.valueOf(0));

                m_bUTF8 = true;
                // 文字セット値更新
                ((LineDisplayProperties) m_objProperties).setCharacterSet(characterSet);
            }
            catch (DisplayIOException ex) {
                // Here the DisplayIOException goes straight to createException, without the
                // form-removal mapping that the directIO handlers apply.
                createException(ex);
            }
            catch( IllegalParameterException ex ){
                // 発生しない
                createExceptionProgramError( "setCharacterSet", ex );
            }
        }
        else
        {
            // For any other code page only font 0 moves to the front and 11 keeps its place.
            // Example: [31, 0, 11, 21, 41] becomes [0, 31, 11, 21, 41], while [11, 21, 0, 31, 41]
            // becomes [0, 11, 21, 31, 41].
            try {
                // UTF-8無効化
                m_objDisplayPortControl.outputToDisplay(getDisabledUTF8Command(),iCurrentWindow);

                //フォント優先度設定
                if (m_vPriorityFontList.contains(0))
                {
                    m_vPriorityFontList.remove(Integer.valueOf(0));
                }
                
                //優先度を最高にする
                m_vPriorityFontList.add(0, Integer.valueOf(0));
                
                // Clearing the flag switches the text methods back to the window calls that take
                // the character set as an argument.
                m_bUTF8 = false;
                ((LineDisplayProperties) m_objProperties).setCharacterSet(characterSet);
            }
            catch (DisplayIOException ex) {
                createException(ex);
            }
            catch( IllegalParameterException ex ){
                // 発生しない
                createExceptionProgramError( "setCharacterSet", ex );
            }
        }    
    }


    
    /**
     * Reads three device-specific integer entries before delegating to the base class. Each read
     * has its own empty catch, so a missing or unreadable entry leaves that field at its
     * constructor value (997, 0 or 0) and does not affect the other two.
     */
    @Override
    protected void readServiceSetting() throws JposException 
    {
   

         try
         {
             m_iXMLDefaultCodePage = m_objEntry.getIntValue("DefaultCodePage");
         }
         catch (Exception ex) 
         {
         }

         try
         {
             m_iXMLLayoutMode = m_objEntry.getIntValue("LayoutMode");
         }
         catch (Exception ex) 
         {
         }

         try
         {
             // TextArea sets both the configured copy and the live layout number. setLayoutMode
             // later changes only m_iLTextArea, so m_iXMLTextArea keeps the configured value.
             m_iXMLTextArea = m_objEntry.getIntValue("TextArea");
             m_iLTextArea = m_iXMLTextArea;
         }
         catch (Exception ex) 
         {
         }

        // The base class settings are read after these three fields are already set.
        super.readServiceSetting();
    }

    /**
     * <p>デバイス固有のコマンドを発行する</p>
     *
     * <p>デバイス固有のコマンドを発行します。</p>
     *
     * <pre>
     *   106 : 自動スライドショー設定
     *   107 : フォント優先度設定
     *   108 : フォント優先度取得
     *   109 : QRバーコードクリア
     *   110 : QRバーコードデータ設定
     *   111 : QRバーコード表示
     *   112 : レイアウトモード設定
     *   113 : 行列設定
     *   114 : 背景色設定
     *   115 : 文字色設定
     *   116 : 画像登録
     *   117 : 登録画像表示
     *   118 : NV画像表示
     *   119 : 表示画像クリア
     *   それ以外 : 標準コマンド
     * </pre>
     *
     * @param command 実行するコマンド
     * @param data 数値データ
     * @param object オブジェクト
     * @exception JposException 次のいずれかの場合、例外が発生する
     *                         - 標準の値(JposConst.JPOS_E_CLOSED、JposConst.JPOS_E_CLAIMED、JposConst.JPOS_E_DISABLED、JposConst.JPOS_E_ILLEGAL、JposConst.JPOS_E_OFFLINE、JposConst.JPOS_E_FAILURE)
     *                         - data、objectがnullまたは無効な値の場合
     */
    @Override
    public synchronized void directIO(int command, int[] data, Object object) throws JposException
    {
        // Checks the device state, then rejects a null data or a null object for every command
        // before dispatching. This includes handlers that ignore one or both arguments, such as
        // 109 and 119, which use neither. Commands 106 to 119 go to the handlers below; any other
        // number goes to the base class, which therefore never sees a null argument from here.
        checkOpenClaimEnable();

        if(data == null){
            createExceptionBadParam(2, "data", null);
        }

        if(object == null){
            createExceptionBadParam(3, "object", null);
        }

        switch(command)
        {
            // Each command number maps onto one protected handler, and each handler does its own
            // parameter, layout-mode and layout-number checks.
            case   106:
                setSlideShow(data);
                break;
            case   107:
                setFontPriority(data);
                break;
            case   108:
                getFontPriority(data,object);
                break;
            case   109:
                clearBarcode();
                break;
            case   110:
                setBarcodeData(data,object);
                break;
            case   111:
                displayBarcodeData(data,object);
                break;
            case   112:
                setLayoutMode(data);
                break;
            case   113:
                setRowColumn(object);
                break;
            case   114:
                setBackGroundColor(object);
                break;
            case   115:
                setTextColor(object);
                break;
            case   116:
                setRegisterImage(data,object);
                break;
            case   117:
                displayImage(data,object);
                break;
            case   118:
                displayNVImage(object);
                break;
            case   119:
                clearDisplayImage();
                break;

            // Unlisted command numbers reach the base class only after passing the non-null checks
            // above.
            default:
                // 標準コマンドを実行
                super.directIO(command, data, object);
        }
    }

        /**
         * Sends the clear-image command when LayoutMode is not 0. Otherwise it reports
         * JPOS_E_ILLEGAL with extended code 1005, the illegal-mode error used throughout this
         * class.
         */
        protected void clearDisplayImage() throws JposException
    {
        if(m_iXMLLayoutMode == 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        byte[] abyOutputCommand = m_objCommand.getClearDisplayImageCommand();

        try {
            // 999 is the window argument passed by the image, QR code, layout, row/column,
            // font-priority, slide-show and window-creation sends. setCharacterSet and the colour
            // commands use the current window number instead.
            m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
        }
        catch (DisplayIOException ex) {
            // マニュアルシート投入ドライバ用拡張
            String ver_info = CommonProperties.getUposVersion();
            // Error mapping repeated after each directIO send. When
            // CommonProperties.getUposVersion() returns the string "false" and the exception has
            // error code 102 with exactly this message, it is rethrown as JPOS_E_FAILURE with
            // extended code 1024. Every other DisplayIOException goes through createException.
            if (            ver_info.equals("false") &&
                    ex.getErrorCode() == 102 &&
                    ex.getMessage().equals("Waiting for the completion of a form removal.")){
                throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

            } else {
                createException(ex);
            }
        }

        catch( IllegalParameterException ex ){
            // 発生しない
            createExceptionProgramError( "doDirectIOClearDisplayImage", ex );
        }

    }

    /**
     * Validates six comma-separated integers in object[0] and sends the NV image display command.
     * Fields 0 and 1 must each be an ASCII digit or letter code. Fields 2 and 3 are a position
     * checked against the current layout. Fields 4 and 5 must lie in 0 to 1440. Example:
     * "65,49,10,20,100,100" in layout 20 passes, because 65 and 49 fall in the letter and digit
     * ranges and (10, 20) is inside 800 x 480.
     */
    protected void displayNVImage(Object object) throws JposException
    {
        if( object instanceof String[] == false ){
            createExceptionBadParam(3, "object", null);
        }
        if(((String[])object).length == 0){
            createExceptionBadParam(3, "object", null);
        }

        // The mode check comes after the object checks, so a wrong object type is reported as a
        // bad parameter before LayoutMode is considered.
        if(m_iXMLLayoutMode == 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        // Only the first string of the array is used; any further elements are ignored.
        String[] params = ((String[])object)[0].split(",");

        int[] iaTmplayout = new int[6];

        // Exactly six fields are required. For example, "65,49,10,20,100" has five and is
        // rejected.
        if(params.length != 6)
        {
            createExceptionBadParam(3, "object", null);
        }
      
       // Integer.parseInt fails on blanks and non-numeric text, and the catch reports that as a
       // bad object. For example, "65, 49,..." with a space after the comma is rejected.
       try{
           for( int i=0; i<params.length; i++ ){
               iaTmplayout[i] = Integer.parseInt(params[i]);
           }
       }
       catch(Exception ex){
           createExceptionBadParam(3, "object", null);
       }

       //BMPファイル名のチェック　大文字、小文字、数字のみ許可
       if(iaTmplayout[0] < 0x30 || iaTmplayout[ 0] >0x7a)
       {
           // Fields 0 and 1 accept only 0x30-0x39, 0x41-0x5A and 0x61-0x7A, the ASCII digits and
           // the upper-case and lower-case letters. This branch catches anything below 0x30 or
           // above 0x7A, and the two else-if branches catch the gaps 0x3A-0x40 and 0x5B-0x60.
           // Example: 0x5F falls in the second gap and is rejected.
           createExceptionBadParam(3, "object", null);
       } 
       else if(iaTmplayout[0] > 0x39 && iaTmplayout[0] < 0x41)
       {
            createExceptionBadParam(3, "object", null);
       }
       else if(iaTmplayout[  0] > 0x5a && iaTmplayout[0] < 0x61)
       {
           createExceptionBadParam(3, "object", null);
       }

       //BMPファイル名のチェック　大文字、小文字、数字のみ許可
       if(iaTmplayout[1] < 0x30 || iaTmplayout[ 1] >0x7a)
       {
           // The same character-code rule is applied to the second field.
           createExceptionBadParam(3, "object", null);
       } 
       else if(iaTmplayout[1] > 0x39 && iaTmplayout[1] < 0x41)
       {
            createExceptionBadParam(3, "object", null);
       }
       else if(iaTmplayout[  1] > 0x5a && iaTmplayout[1] < 0x61)
       {
           createExceptionBadParam(3, "object", null);
       }

       //座標位置のチェック
       if(m_iLTextArea == 0x14) {
           // Position limits by layout number, each bound exclusive: 20 (0x14) is 800 x 480, 21 is
           // 480 x 800, 22 and 23 are 400 x 480, 24 and 25 are 800 x 240, 26 and 27 are 480 x 400,
           // 28 and 29 are 480 x 267, and 30 and 31 are 480 x 533. displayImage and
           // displayBarcodeData repeat this table. Example: in layout 24 a second coordinate of
           // 240 is rejected, while 239 passes.
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x15) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 800)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x16) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 400 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x17) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 400 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x18) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 240)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x19) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 240)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1a) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 400)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1b) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 400)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1c) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 267)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1D) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 267)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1E) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 533)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1F) {
           if(iaTmplayout[2] <  0  || iaTmplayout[2] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[3] < 0 || iaTmplayout[3] >= 533)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else {
               // Layouts outside 20 to 31 have no position table and are reported as illegal mode
               // 1005. This covers the default 0 and the character layouts 1 to 14.
               throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
       }

        // The last two fields share the range 0 to 1440 inclusive, unlike the exclusive upper
        // bounds used for positions.
        if(iaTmplayout[4] <  0  || iaTmplayout[4] >  1440   ){
              createExceptionBadParam( 3, "Object", null );
        }
        if(iaTmplayout[5] <  0  || iaTmplayout[5] >  1440   ){
            createExceptionBadParam( 3, "Object", null );
        }

        byte[] abyOutputCommand = new byte[0];

        //NVデータ表示
        abyOutputCommand = m_objCommand.getDisplayNVImageCommand(iaTmplayout);

        try {
            // NV画像表示
            m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
            }
            catch (DisplayIOException ex) {
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
            }

            catch( IllegalParameterException ex ){
                // 発生しない
                createExceptionProgramError( "doDirectIOdisplayNVImage", ex );
            }
     }

        /**
         * Shows a previously registered image. aiData must hold exactly one number from 1 to 255
         * that is no greater than m_iRegistaterImageCount. object[0] holds four comma-separated
         * integers: a position checked as in displayNVImage, then two values in 0 to 1440.
         * Example: after two successful registrations, number 2 is accepted and number 3 is
         * rejected.
         */
        protected void displayImage(int[] aiData ,Object object) throws JposException
    {
        // aiData must be exactly one element long; longer arrays are rejected rather than cut
        // down.
        if(aiData == null || aiData.length != 1){
            createExceptionBadParam(2, "aiData", null);
        }

        // Image numbers run from 1 to 255, the same range that setRegisterImage accepts.
        if(aiData[0] < 1 || aiData[0] > 255){
            createExceptionBadParam(2, "aiData", null);
        }

        if( object instanceof String[] == false ){
            createExceptionBadParam(3, "object", null);
        }
        if(((String[])object).length == 0){
            createExceptionBadParam(3, "object", null);
        }

        // Only the pixel layouts 20 to 31 (0x14 to 0x1F) allow image display. LayoutMode itself is
        // not checked here, only the current layout number.
        if(    m_iLTextArea <  0x14 || m_iLTextArea >  0x1F   ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        // The count rises once for each image sent by setRegisterImage since the last
        // initializeDisplayService, so this check admits only numbers that have been sent.
        if( aiData[0] > m_iRegistaterImageCount){
            createExceptionBadParam(3, "object", null);
        }

        String[] params = ((String[])object)[0].split(",");
        int[] iaTmplayout = new int[4];

       // Only the first four fields are read and extra ones are ignored. With fewer than four,
       // params[i] throws ArrayIndexOutOfBoundsException, which the catch reports as a bad object.
       try{
           for( int i=0; i<4; i++ ){
               iaTmplayout[i] = Integer.parseInt(params[i]);
           }
       }
       catch(Exception ex){
           createExceptionBadParam(3, "object", null);
       }

       // Same per-layout position table as displayNVImage, applied here to the first two fields.
       if(m_iLTextArea == 0x14) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x15) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 800)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x16) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 400 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x17) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 400 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x18) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 240)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x19) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 240)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1a) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 400)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1b) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 400)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1c) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 267)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1D) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 267)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1E) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 533)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1F) {
           if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 533)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else {
               throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
       }

       // Same inclusive 0 to 1440 range as the last two fields of displayNVImage.
       if(iaTmplayout[2] <  0  || iaTmplayout[2] >  1440   ){
              createExceptionBadParam( 3, "Object", null );
         }
       if(iaTmplayout[3] <  0  || iaTmplayout[3] >  1440   ){
               createExceptionBadParam( 3, "Object", null );
        }

       byte[] abyOutputCommand = new byte[0];

       // The image number and all four validated values go into a single command.
       abyOutputCommand = m_objCommand.getDisplayImageCommand( aiData[0] ,iaTmplayout);

       try {
            // 登録画像表示
            m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
            }
            catch (DisplayIOException ex) {
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
            }

            catch( IllegalParameterException ex ){
                // 発生しない
                createExceptionProgramError( "doDirectIODisplayImage", ex );
            }

    }
    /**
    * 画像を取得する
    *
    * @param strFilePath 画像ファイルのパス
    * @return 画像データ
    */
   protected byte[] getBytesFromImage(String strFilePath) throws IllegalParameterException, JposException
   {
       //ファイルパスのチェック
       if (strFilePath == null || strFilePath.equals(""))
       {
           // ファイルパスの設定エラー
           throw new IllegalParameterException(1004, "strFilePath");
       }

       // ファイルがJPEG形式かPNG形式か判断
       String strLowerFileName = strFilePath.toLowerCase();
       // Loads a JPEG or PNG file and re-encodes it in the same format for registration. The type
       // comes only from the lower-cased extension: .jpg or .jpeg gives 2, .png gives 4, and
       // anything else fails with JPOS_EDISP_BADFORMAT. The file must exist and be readable by
       // ImageIO. The image is cropped from the top-left to fit 800 x 480, or 480 x 800 when
       // isVerticalSetting is true, and a JPEG's width is made even. A null or empty path raises
       // IllegalParameterException, which setRegisterImage reports as a bad object.
       int iImageFileType = 0;
       if( strLowerFileName.endsWith(".jpg") || strLowerFileName.endsWith(".jpeg") )
       {
           iImageFileType = 2;
       }
       else if( strLowerFileName.endsWith(".png") )
       {
           iImageFileType = 4;
       }
       else
       {
           throw new JposException(JposConst.JPOS_E_EXTENDED, LineDisplayConst.JPOS_EDISP_BADFORMAT, "The file format is illegal.");
       }

       //ファイルが存在するかチェック
       File imgFile = new File(strFilePath);
       // A missing file is reported as JPOS_E_NOEXIST before any decoding is attempted.
       if (!imgFile.exists())
       {
           throw new JposException(JposConst.JPOS_E_NOEXIST, "The file was not found.");
       }

       //ファイルのImageオブジェクトを取得
       BufferedImage objOriginalImage = null;
       try
       {
           // ImageIO.read throws on I/O errors and returns null when no reader recognizes the
           // content, and both cases end in the same bad-format error. Only the content is
           // decoded, so the extension decides the output format but not the input decoder.
           objOriginalImage = ImageIO.read(imgFile);
       }
       catch (Exception ex)
       {
           throw new JposException(JposConst.JPOS_E_EXTENDED, LineDisplayConst.JPOS_EDISP_BADFORMAT, "The file format is illegal.");
       }
       // 読み込めない画像の場合
       if (objOriginalImage == null)
       {
           throw new JposException(JposConst.JPOS_E_EXTENDED, LineDisplayConst.JPOS_EDISP_BADFORMAT, "The file format is illegal.");
       }
       int iImageWidth = objOriginalImage.getWidth();
       int iImageHeight = objOriginalImage.getHeight();

       // These are the limits for horizontal layouts. isVerticalSetting swaps them for layout 21
       // and layouts 26 to 31.
       int iImageMaxWidth = 800;
       int iImageMaxHeight = 480;
       if( isVerticalSetting() )
       {
           iImageMaxWidth = 480;
           iImageMaxHeight = 800;
       }

       boolean bTrim = false;
       // A JPEG's width is forced to an even number by dropping the last column. Example: an 801 x
       // 600 JPEG in a horizontal layout becomes 800 wide here, stays within the 800 limit, and
       // has its height cut to 480, giving an 800 x 480 crop. A 1-pixel-wide JPEG would become 0
       // wide and is rejected.
       if( iImageFileType == 2  )
       {
           if( (iImageWidth % 2) != 0  )
           {
               iImageWidth = iImageWidth - 1;
               if(iImageWidth == 0){
                   throw new JposException(JposConst.JPOS_E_EXTENDED, LineDisplayConst.JPOS_EDISP_BADFORMAT, "The file format is illegal.");
               }
               bTrim = true;
           }
       }
       // Width and height are clamped independently, so an image that is only too tall loses rows
       // at the bottom and keeps its full width.
       if( iImageWidth > iImageMaxWidth )

       {
           iImageWidth = iImageMaxWidth;
           bTrim = true;
       }
       if( iImageHeight > iImageMaxHeight)
       {
           iImageHeight = iImageMaxHeight;
           bTrim = true;
       }

       BufferedImage objNewImage = null;
       // The decoded image is reused unchanged when neither dimension was reduced.
       if( bTrim == true )
       {
           // getSubimage keeps the top-left part without scaling, so an oversize image loses its
           // right and bottom edges rather than being shrunk.
           objNewImage = objOriginalImage.getSubimage(0, 0, iImageWidth,iImageHeight);
       }
       else
       {
           objNewImage = objOriginalImage;
       }

       // Redrawing into a new TYPE_INT_ARGB image of the same size converts any source colour
       // model, such as an indexed or grey PNG, to 32-bit ARGB before encoding.
       if( iImageFileType == 4 )
       {
           BufferedImage objTempImage = objNewImage;

           objNewImage = new BufferedImage( objTempImage.getWidth(),
                                            objTempImage.getHeight(),
                                            BufferedImage.TYPE_INT_ARGB);
         Graphics2D objTempImageArea = objNewImage.createGraphics();

         objTempImageArea.drawImage(objTempImage.getSubimage(0, 0, objTempImage.getWidth(),
                           objTempImage.getHeight()), 0, 0, null);

         // Releases the Graphics2D once the single drawImage call has completed.
         objTempImageArea.dispose();
         }

       //バイト配列に変換
       ByteArrayOutputStream objBinaryImage = null;
       objBinaryImage = new ByteArrayOutputStream();
       try
       {
           // getImageFormat maps 2 to "jpg" and 4 to "png", so the output has the same format as
           // the input file. ImageIO.write returns false without writing when no writer exists;
           // the stream is then empty and the length check below reports it.
           ImageIO.write(objNewImage,getImageFormat(iImageFileType),objBinaryImage);
           objBinaryImage.close();
       }
       catch (Exception ex)
       {
           throw new JposException(JposConst.JPOS_E_EXTENDED, LineDisplayConst.JPOS_EDISP_BADFORMAT, "The file format is illegal.");
       }

       byte[] abyOutputImage = objBinaryImage.toByteArray();
       if(   abyOutputImage.length == 0 )
       {
           // 変換結果が空の場合
           throw new JposException(JposConst.JPOS_E_EXTENDED, LineDisplayConst.JPOS_EDISP_BADFORMAT, "The file format is illegal.");
       }

       return abyOutputImage;
   }    
    
    /**
     * Maps a numeric image type to an ImageIO format name: 1 is bmp, 2 is jpg, 3 is gif, 4 is png,
     * and any other value gives an empty string. getBytesFromImage only ever passes 2 or 4.
     */
    protected String getImageFormat(int  iImageFormat){
        String strImageFormat = "";
        switch(  iImageFormat)
        {
            case 1:
                strImageFormat = "bmp";
                break;
                
            case 2:
                strImageFormat = "jpg";
                break;
                
            case 3:
                strImageFormat = "gif";
                break;
                
            case 4:
                strImageFormat = "png";
                break;
                
            
            default:
                break;                
        }
        return strImageFormat;
    } 
    
    /**
     * Registers an image file under the next image number. aiData must hold exactly one number
     * from 1 to 255 equal to m_iRegistaterImageCount + 1, object[0] is the file path, and the
     * current layout must be 20 to 31. The counter only rises after outputToDisplay returns, so a
     * send that raises leaves the number free for a retry. Example: with count 2, number 3 is
     * accepted and the count becomes 3 once it is sent, while 2 or 4 is rejected.
     */
    protected void setRegisterImage(int[] aiData ,Object object) throws JposException
    {
        if(aiData == null || aiData.length != 1){
            createExceptionBadParam(2, "aiData", null);
        }

        if(aiData[0] < 1 || aiData[0] > 255){
            createExceptionBadParam(2, "aiData", null);
        }

        if( object instanceof String[] == false ){
            createExceptionBadParam(3, "object", null);
        }
        if(((String[])object).length == 0){
            createExceptionBadParam(3, "object", null);
        }

        // Same layout-number range as displayImage, so registration is refused in the character
        // layouts even when LayoutMode is not 0.
        if(    m_iLTextArea <  0x14 || m_iLTextArea >  0x1F   ){
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        // The difference must be exactly 1, which forces numbering to run 1, 2, 3 and so on from
        // the reset in initializeDisplayService.
        if( aiData[0] - m_iRegistaterImageCount != 1){
            createExceptionBadParam(2, "aiData", null);
        }

        byte[] abyImageData = null;
        try{
            // IllegalParameterException only comes from the null or empty path check and is
            // reported as a bad object. JposExceptions for a bad format or a missing file pass
            // through unchanged.
            abyImageData = getBytesFromImage(((String[])object)[0]);
        } catch( IllegalParameterException ipex ){
            createExceptionBadParam( 3, "object", null );
        } catch( JposException jex ){
            throw jex;
        }
        
        if(abyImageData == null){
            createExceptionBadParam(3, "object", null);
        }

        byte[] abyOutputCommand = new byte[0];
            // The command is built from the re-encoded file bytes, and a null result is reported
            // as a bad object.
            abyOutputCommand = m_objCommand.getRegisterImageCommand(aiData[0],abyImageData);

            if(abyOutputCommand == null){
                createExceptionBadParam(3, "object", null);
            }
            try {
            // 画像登録
            m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
            // Incremented only after outputToDisplay returns normally, so the count matches the
            // images actually sent since the last initializeDisplayService.
            m_iRegistaterImageCount++;
            }
            catch (DisplayIOException ex) {
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
            }

            catch( IllegalParameterException ex ){
                // 発生しない
                createExceptionProgramError( "doDirectIOSetRegisterImage", ex );
            }
    }

    /**
     * Sends a text colour command built from a Long in object, only when LayoutMode is not 0. The
     * object type is checked before the mode.
     */
    protected void setTextColor(Object object) throws JposException
    {
        if( object instanceof Long == false ){
            createExceptionBadParam(3, "object", null);
        }
        
        if(    m_iXMLLayoutMode == 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        // The Long is passed on as is; this method does not check the range of the colour value.
        byte[] abyOutputCommand = m_objCommand.getTextColorCommand(((Long)object));
       
        try{
                // Colour commands go to the current window, the same target setCharacterSet uses,
                // not to 999.
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand,((LineDisplayProperties) m_objProperties).getCurrentWindow());
        }
        catch(DisplayIOException ex){
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
        }
       
        catch( IllegalParameterException ex ){
            // 発生しない
            createExceptionProgramError( "doDirectIOSetTextColor", ex );
        }
    }
    
    
    /**
     * Parses object[0] as comma-separated longs and sends a background colour command for the
     * current window when LayoutMode is not 0. The first value is passed as given, and every later
     * value must lie in 0 to 0x101 (257). Examples: "5" gives [5, 0]; "5,3" gives [5, 3, 0];
     * "5,300" is rejected because 300 is above 257.
     */
    protected void setBackGroundColor(Object object) throws JposException
    {
        if(object == null || object instanceof String[] == false){
            createExceptionBadParam( 3, "Object", null );
        }

        if(((String[])object).length == 0){
            createExceptionBadParam(3, "object", null);
         }

        if(    m_iXMLLayoutMode == 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        String[] params = ((String[])object)[0].split(",");

        // The array is one slot longer than the field count. A lone value therefore still has
        // index 1 to fill with 0, and the command always gets at least two entries.
        long[] laTmplayout = new long[params.length + 1];
      
       try{
           for( int i=0; i<params.length; i++ ){
               laTmplayout[i] = Long.parseLong(params[i]);
           }
       }
       catch(Exception ex){
           createExceptionBadParam(3, "Object", null);
       }

       // The input "," splits into an empty array, giving params.length 0, which is rejected here.
       // An empty string splits into one empty field and fails at the parse step instead.
       if( params.length < 2 ) { 
            if( params.length == 1 ) {
                laTmplayout[1] = 0L;
            } else {
                createExceptionBadParam(3, "Object", null);
             }
        } else {
            for( int i=1; i<params.length; i++ ){
                // The loop starts at index 1, so only the values after the first are
                // range-checked.
                if(laTmplayout[ i] < 0 || laTmplayout[ i] > 0x101){
                     createExceptionBadParam( 3, "Object", null );
                }
            }
        }

        // The command receives the whole array, including the trailing slot left at 0.
        byte[] abyOutputCommand = m_objCommand.getBackGroundColorCommand(laTmplayout);


        try{
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand,((LineDisplayProperties) m_objProperties).getCurrentWindow());
        }
        catch(DisplayIOException ex){
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
        }

        catch( IllegalParameterException ex ){
            // 発生しない
            createExceptionProgramError( "doDirectIOGetBackGroundColorCommand", ex );
        }
    }    

      /**
       * Resizes the character grid of the current pixel layout (20 to 31) from "rows,columns" in
       * object[0]. Each layout has a maximum number of rows and columns and, for each row count, a
       * minimum column count. After the send, the windows are finalized, DeviceRows, DeviceColumns
       * and the screen mode list take the new size, and the windows are rebuilt. Example in layout
       * 20: "4,20" passes because four rows need at least 14 columns, while "4,10" is rejected.
       */
      protected void setRowColumn(Object objObject) throws JposException
    {
        if(objObject== null || objObject instanceof String[] == false){
           createExceptionBadParam( 3, "objObject", null );
        }

        if(((String[])objObject).length == 0){
            createExceptionBadParam(3, "objObject", null);
        }

        String[] params = ((String[])objObject)[0].split(",");

        int[] iaTmplayout = new int[2];
      
       // Only the first two fields are read. A missing field makes params[i] throw and is reported
       // as a bad object; extra fields are ignored.
       try{
           for( int i=0; i<2; i++ ){
               iaTmplayout[i] = Integer.parseInt(params[i]);
           }
       }
       catch(Exception ex){
               createExceptionBadParam( 3, "objObject", null );
       }


       //レイアウトモードごとの最大行数・列数のチェック
       if(m_iLTextArea == 0x14) {
             // Layout 20 allows 1 to 13 rows and up to 44 (0x2C) columns. The chain below raises
             // the minimum column count as rows grow, from 4 at one row to 43 at thirteen rows.
             if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x0D   ||
                   iaTmplayout[1] <  1  || iaTmplayout[1] >  0x2C){
                   createExceptionBadParam( 3, "objObject", null );
              }

              if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x04  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x07  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x0A  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x0E  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x11  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x14  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 7 && ( iaTmplayout[1] < 0x17  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 8 && ( iaTmplayout[1] < 0x1A  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 9 && ( iaTmplayout[1] < 0x1E  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 10 && ( iaTmplayout[1] < 0x21  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 11 && ( iaTmplayout[1] < 0x25  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 12 && ( iaTmplayout[1] < 0x27  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              } else if(  iaTmplayout[0] == 13 && ( iaTmplayout[1] < 0x2B  || iaTmplayout[1] > 0x2C ) ){
                  createExceptionBadParam( 3, "objObject", null );
              }
        } else if(m_iLTextArea == 0x15)  {
            // Layout 21 allows 1 to 19 rows and up to 22 (0x16) columns. At 19 rows the column
            // count must be exactly 22.
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x13 ||
                iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                createExceptionBadParam( 3, "objObject", null );
            }
            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x02  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x03  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x04  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x05  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x06  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x08  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 7 && ( iaTmplayout[1] < 0x09  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 8 && ( iaTmplayout[1] < 0x0A  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 9 && ( iaTmplayout[1] < 0x0B  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 10 && ( iaTmplayout[1] < 0x0C  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 11 && ( iaTmplayout[1] < 0x0D  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 12 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 13 && ( iaTmplayout[1] < 0x10  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 14 && ( iaTmplayout[1] < 0x11  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 15 && ( iaTmplayout[1] < 0x12  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 16 && ( iaTmplayout[1] < 0x13  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 17 && ( iaTmplayout[1] < 0x15  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 18 && ( iaTmplayout[1] < 0x15  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 19 && ( iaTmplayout[1] != 0x16 )){
                createExceptionBadParam( 3, "objObject", null );
            }
       } else if(m_iLTextArea == 0x16) {
            // Layouts 22 and 23 use the same table: 1 to 13 rows and up to 22 columns, and 13 rows
            // need exactly 22 columns.
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x0D   ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                 createExceptionBadParam( 3, "objObject", null );
            }
            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x02  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x04  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x05  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x07  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x09  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x0A  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 7 && ( iaTmplayout[1] < 0x0C  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 8 && ( iaTmplayout[1] < 0x0D  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 9 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 10 && ( iaTmplayout[1] < 0x11  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 11 && ( iaTmplayout[1] < 0x13  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 12 && ( iaTmplayout[1] < 0x14  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 13 && ( iaTmplayout[1] != 0x16 )){
                 createExceptionBadParam( 3, "objObject", null );
            }
        } else if(m_iLTextArea == 0x17) {
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x0D   ||
                  iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x02  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x04  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x05  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x07  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x09  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x0A  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 7 && ( iaTmplayout[1] < 0x0C  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 8 && ( iaTmplayout[1] < 0x0D  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 9 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 10 && ( iaTmplayout[1] < 0x11  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 11 && ( iaTmplayout[1] < 0x13  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 12 && ( iaTmplayout[1] < 0x14  || iaTmplayout[1] > 0x16 ) ){
                 createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 13 && ( iaTmplayout[1] != 0x16 )){
                 createExceptionBadParam( 3, "objObject", null );
            }
        }else if(m_iLTextArea == 0x18)  {
            // Layouts 24 and 25 allow 1 to 6 rows and up to 44 columns. The minimum column count
            // rises from 7 at one row to 39 at six rows.
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x06 ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x2c){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x07  || iaTmplayout[1] > 0x2C ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x0E  || iaTmplayout[1] > 0x2C ) ){
            createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x14  || iaTmplayout[1] > 0x2C ) ){
               createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x1A  || iaTmplayout[1] > 0x2C ) ){
            createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x21  || iaTmplayout[1] > 0x2C ) ){
            createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x27  || iaTmplayout[1] > 0x2C ) ){
            createExceptionBadParam( 3, "objObject", null );
            }
        }else if(m_iLTextArea == 0x19)  {
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x06 ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x2c){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x07  || iaTmplayout[1] > 0x2C ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x0E  || iaTmplayout[1] > 0x2C ) ){
               createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x14  || iaTmplayout[1] > 0x2C ) ){
               createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x1A  || iaTmplayout[1] > 0x2C ) ){
               createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x21  || iaTmplayout[1] > 0x2C ) ){
               createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x27  || iaTmplayout[1] > 0x2C ) ){
              createExceptionBadParam( 3, "objObject", null );
            }
        }else if(m_iLTextArea == 0x1A)  {
            // Layouts 26 and 27 allow 1 to 9 rows and up to 22 columns. The minimum column count
            // rises from 3 at one row to 21 at nine rows.
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x09 ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x03  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x05  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x08  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x0A  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x0C  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 7 && ( iaTmplayout[1] < 0x11  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 8 && ( iaTmplayout[1] < 0x13  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 9 && ( iaTmplayout[1] < 0x15  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            }
        }else if(m_iLTextArea == 0x1B)  {
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x09 ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x03  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x05  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x08  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x0A  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x0C  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 7 && ( iaTmplayout[1] < 0x11  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 8 && ( iaTmplayout[1] < 0x13  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 9 && ( iaTmplayout[1] < 0x15  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            }
        }else if(m_iLTextArea == 0x1C)  {
            // Layouts 28 and 29 allow 1 to 6 rows and up to 22 columns. The minimum column count
            // rises from 4 at one row to 21 at six rows.
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x06 ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x04  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x08  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x0B  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x12  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x15  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            }
        }else if(m_iLTextArea == 0x1d)  {
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x06 ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x04  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x08  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x0B  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x12  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x15  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            }
        }else if(m_iLTextArea == 0x1e)  {
            // Layouts 30 and 31 allow 1 to 12 rows and up to 22 columns. The minimum column count
            // rises from 2 at one row to 21 at twelve rows.
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x0c ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x02  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x04  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x06  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x08  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x09  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x0B  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 7 && ( iaTmplayout[1] < 0x0D  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 8 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 9 && ( iaTmplayout[1] < 0x11  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 10 && ( iaTmplayout[1] < 0x12  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 11 && ( iaTmplayout[1] < 0x14  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 12 && ( iaTmplayout[1] < 0x15  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            }
        }else if(m_iLTextArea == 0x1f)  {
            if(iaTmplayout[0] <  1  || iaTmplayout[0] >  0x0c ||
                 iaTmplayout[1] <  1  || iaTmplayout[1] >  0x16){
                 createExceptionBadParam( 3, "objObject", null );
            }

            if(  iaTmplayout[0] == 1 && ( iaTmplayout[1] < 0x02  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 2 && ( iaTmplayout[1] < 0x04  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 3 && ( iaTmplayout[1] < 0x06  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 4 && ( iaTmplayout[1] < 0x08  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 5 && ( iaTmplayout[1] < 0x09  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 6 && ( iaTmplayout[1] < 0x0B  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 7 && ( iaTmplayout[1] < 0x0D  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 8 && ( iaTmplayout[1] < 0x0F  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 9 && ( iaTmplayout[1] < 0x11  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 10 && ( iaTmplayout[1] < 0x12  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 11 && ( iaTmplayout[1] < 0x14  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            } else if(  iaTmplayout[0] == 12 && ( iaTmplayout[1] < 0x15  || iaTmplayout[1] > 0x16 ) ){
                createExceptionBadParam( 3, "objObject", null );
            }
        } else {
            // The character layouts 1 to 14 and the unset layout 0 have no row/column table, so
            // resizing is refused as illegal mode.
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        byte[] abyOutputCommand = m_objCommand.getRowColumnCommand(iaTmplayout);


        try{
                // The command is sent before any local state changes. If the send raises, nothing
                // below runs, and the windows and properties keep the old grid.
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
        }
        catch(DisplayIOException ex){
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
        }

        catch( IllegalParameterException ex ){
            // 発生しない
            createExceptionProgramError( "doDirectIOsetRowColumn", ex );
        }

        // Windows are torn down before DeviceRows and DeviceColumns change and rebuilt afterwards,
        // so the rebuild happens with the new size already in the properties.
        finalizeDisplayWindow();

        ((LineDisplayProperties) m_objProperties).setDeviceRows(iaTmplayout[0]);
        ((LineDisplayProperties) m_objProperties).setDeviceColumns(iaTmplayout[1]);

        // The list is replaced by a single entry with the new size, the same single-entry form
        // that initializeCharacterMode produces.
        DisplayScreenMode objScreenModeList = new DisplayScreenMode(iaTmplayout[0], iaTmplayout[1]);
        ((LineDisplayProperties) m_objProperties).setScreenModeList(new DisplayScreenMode[]{objScreenModeList});
        createScreenModeListProperty();

        initializeDisplayWindow();
    }

    /**
     * Switches the device layout and re-derives the character grid from it. With LayoutMode 0 only
     * 1 to 14 pass, and higher numbers are illegal mode. With LayoutMode 1 only 20 to 31 pass, and
     * lower numbers are bad parameters. After the send, m_iLTextArea takes the new number, the
     * windows are finalized, initializeCharacterMode sets rows and columns, and the windows are
     * rebuilt. Example: layout 21 gives a 16 x 20 grid and makes isVerticalSetting true.
     */
    protected void setLayoutMode(int[] data) throws JposException
    {
        if(data== null || data.length != 1){
            createExceptionBadParam(2, "data", null);
        }

        // Numbers 15 to 18 are rejected here. 19 passes this check but is then refused by the
        // LayoutMode 0 or LayoutMode 1 check below.
        if(data[0] < 1 || data[0] > 31 || (data[0] > 14 && data[0] < 19)){
            createExceptionBadParam(2, "data", null);
        }

        // LayoutMode 1 refuses the character layouts below 20, reporting them as bad data
        // parameters.
        if(data[0] < 20 && m_iXMLLayoutMode == 1)
        {
            createExceptionBadParam(2, "data", null);
        }

        // LayoutMode 0 refuses the pixel layouts as illegal mode 1005 instead, so the caller sees
        // a different error code for the opposite case.
        if(data[0] > 15 && m_iXMLLayoutMode == 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }


        byte[] abyOutputCommand = m_objCommand.getLayoutModeCommand(data[0]);

        try{
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
        }
        catch(DisplayIOException ex){
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
            }

         catch( IllegalParameterException ex ){
            // 発生しない
            createExceptionProgramError( "doDirectIOSetLayoutMode", ex );
        }
        // Reached only when the send did not raise, so a failed switch leaves the tracked layout,
        // and with it every bounds table keyed on it, unchanged.
        m_iLTextArea   = data[0];

        // The order is finalize, resize, then rebuild, so the new windows are created after
        // initializeCharacterMode has written the rows and columns.
        finalizeDisplayWindow();

        // 文字モード初期化
        initializeCharacterMode();

        initializeDisplayWindow();

    }

    /**
     * Encodes the QR text with the Java charset that ByteArray associates with the given character
     * set. When ByteArray has no index for it (-1), or the JVM rejects the charset name,
     * String.getBytes() with the platform default charset is used instead.
     */
    protected byte[] convertBarCodeData( String strData, int iCharcterSet ) throws JposException
    {
        byte[] abyEncodedArray = null;
	    int iCodePageIndex = ByteArray.getCodePageIndex( iCharcterSet );
	    if( iCodePageIndex == -1 ){
		abyEncodedArray = strData.getBytes();
	    }else{
            try{
    		abyEncodedArray = strData.getBytes( ByteArray.getCodePageString( iCodePageIndex ) );

            } catch (UnsupportedEncodingException ex) {
                abyEncodedArray = strData.getBytes();
            }
        }

        return abyEncodedArray;

    }

    /**
     * Displays the QR code text stored by setBarcodeData. aiData holds one value, 1 or 2, which is
     * passed through to the command. object[0] holds a position checked against the current
     * layout's table, then a third value from 1 to 16. The text is encoded with the current
     * character set only now, so a later setCharacterSet changes the bytes sent for the same
     * stored text. Example in layout 20: "100,50,4" passes, while "100,50,0" and "100,50,17" are
     * rejected.
     */
    protected void displayBarcodeData(int[] aiData,Object object) throws JposException
    {
        if(aiData == null || aiData.length != 1){
            createExceptionBadParam(2, "aiData", null);
        }

        // Only 1 and 2 are accepted; the value reaches the command unchanged.
        if(aiData[0] != 1 && aiData[0] != 2){
            createExceptionBadParam(2, "aiData", null);
        }

        if( object instanceof String[] == false ){
            createExceptionBadParam(3, "Object", null);
        }
        if(((String[])object).length == 0){
            createExceptionBadParam(3, "object", null);
        }

        if(    m_iXMLLayoutMode == 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        // Until setBarcodeData runs, the field still holds the constructor's empty literal, the
        // same interned string compared here. directIO 110 must therefore come before 111.
        if(    m_strQRCodeData== "" ||  m_strQRCodeData== null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        String[] params = ((String[])object)[0].split(",");

        int[] iaTmplayout = new int[3];

      
       try{
           // Exactly three fields are read. Fewer make params[i] throw and are reported as a bad
           // object; extra fields are ignored.
           for( int i=0; i<3; i++ ){
               iaTmplayout[i] = Integer.parseInt(params[i]);
           }
       }
       catch(Exception ex){
           createExceptionBadParam(3, "Object", null);
       }

        if(m_iLTextArea == 0x14) {
              if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
        } else if(m_iLTextArea == 0x15) {
               if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                     createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 800)  {
                     createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x16) {
              if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 400 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x17) {
               if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 400 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 480)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x18) {
               if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 240)  {
                 createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x19) {
                if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 800 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 240)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1a) {
                if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 400)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1b) {
             if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 400)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1c) {
             if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 267)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1D) {
               if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 267)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1E) {
                 if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 533)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else if(m_iLTextArea == 0x1F) {
                 if(iaTmplayout[0] <  0  || iaTmplayout[0] >= 480 ){
                    createExceptionBadParam( 3, "Object", null );
               }
              if(iaTmplayout[1] < 0 || iaTmplayout[1] >= 533)  {
                    createExceptionBadParam( 3, "Object", null );
               }
       } else {
               throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
       }

       // The third field must be 1 to 16 (0x10), and zero is excluded.
       if(iaTmplayout[2] <= 0  || iaTmplayout[2] >  0x10){
              createExceptionBadParam( 3, "Object", null );
        }
                    
       byte[] abyBacodeData = convertBarCodeData(m_strQRCodeData,getCharacterSet());

       // The position, the third value, the aiData choice and the encoded text all go into one
       // command.
       byte[] abyOutputCommand = m_objCommand.getBacodeDataCommand( iaTmplayout[0] ,iaTmplayout[1],iaTmplayout[2],aiData[0],abyBacodeData);

       try {
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
            }
            catch (DisplayIOException ex) {
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
            }

            catch( IllegalParameterException ex ){
                // 発生しない
                createExceptionProgramError( "doDirectIOGetBarcodeData", ex );
            }
    }

    /**
     * Only validates and stores object[0] as the QR text for a later directIO 111; nothing is sent
     * to the device. aiData[0] must be 1 or 2, and LayoutMode must not be 0.
     */
    protected void setBarcodeData(int[] aiData ,Object object) throws JposException
    {
        if(aiData == null || aiData.length == 0 || (aiData[0] != 1  && aiData[0] != 2)   ){
            createExceptionBadParam(2, "aiData", null);
        }
        if(object == null || object instanceof String[] == false){
             createExceptionBadParam( 3, "Object", null );
        }

        if(((String[])object).length == 0){
            createExceptionBadParam(3, "object", null);
        }

        if(    m_iXMLLayoutMode == 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }
        // The element is read now, so later changes to the caller's array do not affect the stored
        // text.
        m_strQRCodeData =  ((String[])object)[0];
    }

    /**
     * Sends the QR clear command when LayoutMode is not 0. m_strQRCodeData is left as it is, so
     * directIO 111 can show the same text again without another 110.
     */
    protected void clearBarcode() throws JposException
    {

       if(    m_iXMLLayoutMode == 0)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        byte[] abyOutputCommand = m_objCommand.getClearBarcodeCommand();

        try {
                m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
            }
            catch (DisplayIOException ex) {
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                } else {
                    createException(ex);
                }
            }

            catch( IllegalParameterException ex ){
                // 発生しない
                createExceptionProgramError( "doDirectIOClearBarcode", ex );
            }
    }

    /**
    * 優先度が高いフォントを取得する
    *
    * @param  aiData 数値データ
    * @param  object オブジェクト
    * @throws JposException 無効なパラメータが指定された場合
    */
    protected void getFontPriority(int[] aiData,Object object) throws JposException
    {
        // Writes one priority entry as decimal text into the caller's one-element String array.
        // aiData[0] 1 returns the front entry of m_vPriorityFontList and 2 returns the second.
        // Example: after initializeProperties in UTF-8 mode the list is [0, 11, 21, 31, 41], so 1
        // yields "0" and 2 yields "11". Only the service's own list is read; the device is not
        // queried.
        if(aiData == null || aiData.length == 0 || (aiData[0] != 1  && aiData[0] != 2)   ){
            createExceptionBadParam(2, "aiData", null);
        }
         // The array must have exactly one element because the result is written into object[0] in
         // place.
         if(object == null || object instanceof String[] == false || ((String[])object).length != 1){
            createExceptionBadParam( 3, "Object", null );
        }

        if(aiData[0] == 1) {
            ((String[])object)[0] = String.valueOf(((Integer)m_vPriorityFontList.elementAt(0)).intValue());
        } else {
            ((String[])object)[0] = String.valueOf(((Integer)m_vPriorityFontList.elementAt(1)).intValue());
        }
    }

    /**
    * フォント優先度を設定する
    *
    * @param  data 数値データ
    * @throws JposException 無効なパラメータが指定された場合
    */
    protected void setFontPriority(int[] data) throws JposException
    {
        // Accepts only 0, 11, 21, 31 or 41, sends the priority command, then moves that value to
        // the front of m_vPriorityFontList. Example: [0, 11, 21, 31, 41] with 21 becomes [21, 0,
        // 11, 31, 41], so getFontPriority then returns "21" and "0". Unlike most of the layout
        // commands, this one is allowed in LayoutMode 0.
        if(data == null || data.length != 1     ){
            createExceptionBadParam(2, "data", null);
        }

        // These are the same five values that initializeDisplayService puts in the default list;
        // any other number is a bad data parameter.
        if(data[0] != 0 &&
              data[0] != 11  &&
                 data[0] != 21  &&
                    data[0] != 31 &&
                       data[0] != 41  ){
            createExceptionBadParam(2, "data", null);
        }



        byte[] abyOutputCommand = m_objCommand.getFontPriorityCommand(data[0]);

        try {
            m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
        }
        catch (DisplayIOException ex) {
            // マニュアルシート投入ドライバ用拡張
            String ver_info = CommonProperties.getUposVersion();
            if (            ver_info.equals("false") &&
                    ex.getErrorCode() == 102 &&
                    ex.getMessage().equals("Waiting for the completion of a form removal.")){
                throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

            } else {
                createException(ex);
            }
        }

        catch( IllegalParameterException ex ){
         // 発生しない
            createExceptionProgramError( "doDirectIOSetFontPriority", ex );
        }
        // Reached only when the send did not raise. Removing by Integer value before inserting at
        // index 0 keeps each font number in the list exactly once.
        if(m_vPriorityFontList.contains(data[0]))
        {
            m_vPriorityFontList.remove(Integer.valueOf(data[0]));
        }
        m_vPriorityFontList.add(0, Integer.valueOf(data[0]));
    }
    
    /**
     * Sends the slide-show command with 0 or 1 when LayoutMode is not 0; any other value is a bad
     * data parameter.
     */
    protected void setSlideShow(int[] data) throws JposException
    {
        if(data == null || data.length != 1     ){
            createExceptionBadParam(2, "data", null);
        }
        if(data[0] != 0 &&
              data[0] != 1 ){
            createExceptionBadParam(2, "data", null);
        }

        if(    m_iXMLLayoutMode == 0)
        {
             throw new JposException(JposConst.JPOS_E_ILLEGAL, 1005, "The mode is illegal.");
        }

        byte[] abyOutputCommand = m_objCommand.getSlideShowCommand(data[0]);

        try {
            m_objDisplayPortControl.outputToDisplay(abyOutputCommand,999);
        }
        catch (DisplayIOException ex) {
            // マニュアルシート投入ドライバ用拡張
            String ver_info = CommonProperties.getUposVersion();
            if (            ver_info.equals("false") &&
                    ex.getErrorCode() == 102 &&
                    ex.getMessage().equals("Waiting for the completion of a form removal.")){
                throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

            } else {
                createException(ex);
            }
        }

        catch( IllegalParameterException ex ){
         // 発生しない
            createExceptionProgramError( "doDirectIOSlideShow", ex );
        }
    }

    /**
     * Sets DeviceRows, DeviceColumns and a single-entry screen mode list from the layout in
     * m_iLTextArea. Layouts 1-3 give 2 x 20, 4-6 give 4 x 32, 7-9 give 8 x 42, 10-12 give 3 x 32,
     * and 13-15 give 2 x 32. Layout 20 gives 10 x 33, 21 gives 16 x 20, 22-23 give 9 x 16, 24-25
     * give 5 x 33, 26-27 give 8 x 20, 28-29 give 5 x 20, and 30-31 give 11 x 20. setRowColumn can
     * later change the size within each layout's limits.
     */
    @Override
    protected void initializeCharacterMode(){
        int iDeviceRows = 0;
        int iDeviceColumns = 0;
        DisplayScreenMode objScreenModeList = null;

        switch(m_iLTextArea){
            case 1:
                iDeviceRows    = 2;
                iDeviceColumns = 20;

                break;
            case 2:
                iDeviceRows    = 2;
                iDeviceColumns = 20;

                break;
            case 3:
                iDeviceRows    = 2;
                iDeviceColumns = 20;

                break;
            case 4:
                iDeviceRows    = 4;
                iDeviceColumns = 32;

                break;
            case 5:
                iDeviceRows    = 4;
                iDeviceColumns = 32;

                break;
            case 6:
                iDeviceRows    = 4;
                iDeviceColumns = 32;

                break;
            case 7:
                iDeviceRows    = 8;
                iDeviceColumns = 42;

                break;
            case 8:
                iDeviceRows    = 8;
                iDeviceColumns = 42;

                break;
            case 9:
                iDeviceRows    = 8;
                iDeviceColumns = 42;

                break;
            case 10:
                iDeviceRows    = 3;
                iDeviceColumns = 32;

                break;
            case 11:
                iDeviceRows    = 3;
                iDeviceColumns = 32;

                break;
            case 12:
                iDeviceRows    = 3;
                iDeviceColumns = 32;

                break;
            case 13:
                iDeviceRows    = 2;
                iDeviceColumns = 32;

                break;
            case 14:
                iDeviceRows    = 2;
                iDeviceColumns = 32;

                break;
            case 15:
                iDeviceRows    = 2;
                iDeviceColumns = 32;

                break;
            case 20:
                iDeviceRows    = 10;
                iDeviceColumns = 33;

                break;
            case 21:
                iDeviceRows    = 16;
                iDeviceColumns = 20;

                break;
            case 22:
                iDeviceRows    = 9;
                iDeviceColumns = 16;

                break;
            case 23:
                iDeviceRows    = 9;
                iDeviceColumns = 16;

                break;
            case 24:
                iDeviceRows    = 5;
                iDeviceColumns = 33;

                break;
            case 25:
                iDeviceRows    = 5;
                iDeviceColumns = 33;

                break;
            case 26:
                iDeviceRows    = 8;
                iDeviceColumns = 20;
    
                break;
            case 27:
                iDeviceRows    = 8;
                iDeviceColumns = 20;

                break;
            case 28:
                iDeviceRows    = 5;
                iDeviceColumns = 20;
    
                break;
            case 29:
                iDeviceRows    = 5;
                iDeviceColumns = 20;

                break;
            case 30:
                iDeviceRows    = 11;
                iDeviceColumns = 20;
    
                break;
            case 31:
                iDeviceRows    = 11;
                iDeviceColumns = 20;

                break;
            // The default also covers 0, the value m_iLTextArea holds when no TextArea entry was
            // read.
            default:
                iDeviceRows    = 2;
                iDeviceColumns = 20;

                break;
        }


        ((LineDisplayProperties)m_objProperties).setDeviceColumns(iDeviceColumns);
        ((LineDisplayProperties)m_objProperties).setDeviceRows(iDeviceRows);

        objScreenModeList = new DisplayScreenMode(iDeviceRows, iDeviceColumns);

        ((LineDisplayProperties) m_objProperties).setScreenModeList(new DisplayScreenMode[]{objScreenModeList});
        createScreenModeListProperty();
    }
    
    /**
     * Returns true only for layout 21 and layouts 26 to 31. getBytesFromImage uses this result to
     * swap its crop limits to 480 x 800.
     */
    protected boolean isVerticalSetting()
    {
         boolean bVerticalSetting = false;

         switch(m_iLTextArea){
             case 1:
                bVerticalSetting = false;
                 break;
            case    2:
                bVerticalSetting = false;
                break;
            case    3:
                bVerticalSetting = false;
                break;
            case    4:
                bVerticalSetting = false;
                break;
            case    5:
                bVerticalSetting = false;
                break;
            case    6:
                bVerticalSetting = false;
                break;
            case    7:
                bVerticalSetting = false;
                break;
             case    8:
                bVerticalSetting = false;
                break;
            case    9:
                bVerticalSetting = false;
                break;
            case    10:
                bVerticalSetting = false;
                break;
            case    11:
                bVerticalSetting = false;
                break;
            case    12:
                bVerticalSetting = false;
                break;
            case    13:
                bVerticalSetting = false;
                break;
            case    14:
                bVerticalSetting = false;
                break;
            case    15:
                bVerticalSetting = false;
                break;
            case    20:
                bVerticalSetting = false;
                break;
            case 21:
                bVerticalSetting = true;
                break;
            case 22:
                bVerticalSetting = false;
                break;
            case 23:
                bVerticalSetting = false;
                break;
            case 24:
                bVerticalSetting = false;
                break;
            case 25:
                bVerticalSetting = false;
                break;
             case 26:
                bVerticalSetting = true;
                break;
             case 27:
                bVerticalSetting = true;
                break;
             case 28:
                bVerticalSetting = true;
                break;
             case 29:
                bVerticalSetting = true;
                break;
             case 30:
                bVerticalSetting = true;
                break;
             case 31:
                bVerticalSetting = true;
                break;
             default:
                 bVerticalSetting = false;
                 break;
         }

         return bVerticalSetting;
    }    
    
    /**
     * ESC エスケープシーケンス識別インスタンスを生成します。<BR>
     * (リバース設定のエスケープシーケンスは無効にする。)
     *
     */
    @Override
    protected CapEscapeSequenceStruct createCapEscapeStruct(){
        // Takes the base class escape-sequence table and turns off the reverse escape sequence, in
        // line with CapReverse being DISP_CR_NONE in initializePropertyValue.
        CapEscapeSequenceStruct objCapEscape = super.createCapEscapeStruct();
        objCapEscape.setESCReverse(false);
        
        return objCapEscape;
    }    

    /**
     * Builds the layout command for the tracked layout m_iLTextArea. getInitializeCommand appends
     * it, so every initialization sends the layout the service is tracking.
     */
    protected byte[] getLayoutModeCommand()
    {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // レイアウトモード設定
        objOutputCommand.append(m_objCommand.getLayoutModeCommand(m_iLTextArea));

        return objOutputCommand.getBytes();
    }    

    /**
     * Returns a fresh copy of the command bytes through ByteArray. Used by getInitializeCommand
     * and by setCharacterSet when 997 is selected.
     */
    protected byte[] getEnabledUTF8Command()
    {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // UTF-8有効化
        objOutputCommand.append(m_objCommand.getEnabledUTF8Command());

        return objOutputCommand.getBytes();
    }
    
    /**
     * Counterpart that setCharacterSet sends for every valid code page other than 997.
     */
    protected byte[] getDisabledUTF8Command()
    {
        ByteArray objOutputCommand = new ByteArray(new byte[0]);
        // UTF-8無効化
        objOutputCommand.append(m_objCommand.getDisabledUTF8Command());

        return objOutputCommand.getBytes();
    }    
    
    /**
     * Writes text into the current window. While m_bUTF8 is set, the UTF-8 variant is used, which
     * also receives the layout mode and a copy of the font priority list; otherwise the
     * character-set variant is used. Vector.clone makes a new Vector, so the window cannot reorder
     * the service's own list. Unless the marquee type is 5, the window's attribute and output are
     * sent straight away, and the call is then counted with countData(5001, 1).
     */
    @Override
    protected void subDisplayTextAt( int iRow
                                  , int iColumn
                                  , String strData
                                  , int iAttribute )  throws JposException{

        checkOpenClaimEnable();
        // 設定値チェック
        checkDisplayTextAtParam(iRow, iColumn, strData, iAttribute);
        // カレントウィンドウ取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();  // ここでExceptionが発生するものはすでに実装済み
        // マーキーチェック
        checkMarquee(objCurrentWindow, false);
        
        // 文字セット取得
        int iCharacterSet = ((LineDisplayProperties) m_objProperties).getCharacterSet();
        
        try {

            if(!m_bUTF8)
            {
                //ShiftJisデータ出力
                objCurrentWindow.displayTextAt( iRow, iColumn, strData, iAttribute, iCharacterSet );
            }
            else
            {
                //UTF-8データ出力
                objCurrentWindow.displayTextAt_UTF8( iRow, iColumn, strData, iAttribute, iCharacterSet ,m_iXMLLayoutMode ,(Vector) m_vPriorityFontList.clone() );
            }
        } catch(IllegalParameterException ex){
            // 発生しない
            createExceptionProgramError( "subDisplayTextAt", ex );
        }  catch( DisplayWindowException ex ){
            // 例外変換
            int iWindowErrorCode = ex.getErrorCode();
            String strMessage = ex.getMessage();
            
            int iErrorCode = 0;
            int iErrorCodeExtended = 0;
            
            // Window errors 41 and 42 are reported through createExceptionBadParam with index -1.
            // Any other code becomes the extended code of a JposException whose main code is -1.
            switch( iWindowErrorCode ){
            case 41:
                createExceptionBadParam( -1, "data", ex );
                break;
            case 42:
                createExceptionBadParam( -1, "data", ex );
                break;
                
            default:
                iErrorCode = -1;
                iErrorCodeExtended = iWindowErrorCode;
                break;
            }
            
            throw new JposException( iErrorCode, iErrorCodeExtended, strMessage, ex );
        }
        
        // Marquee type 5 is the DISP_MT_INIT value that setMarqueeType checks. While it is active
        // nothing is sent here; the window's output goes out when setMarqueeType changes the type
        // from DISP_MT_INIT to DISP_MT_NONE.
        if( ( ((LineDisplayProperties) m_objProperties).getMarqueeType() ) != 5 ){
            // 文字属性を取得
            iAttribute = objCurrentWindow.getAttribute();
            
            sendCommandAndSaveData( true, true, iAttribute );
        }
        
        // 表示データセット
        countData(5001, 1);
        
    }
    
    
    /**
     * Returns the character under the cursor in aChar[0]. The character-set path reads it
     * directly. The UTF-8 path reads the character's byte values and packs them little-endian
     * through convertArrayToInt; for example, [0xE3, 0x81, 0x82] becomes 0x8281E3. A CapReadBack
     * of 0 is treated as unsupported, whereas this class sets DISP_CRB_SINGLE.
     */
    @Override
    public synchronized void readCharacterAtCursor(int[] aChar) throws JposException
    {
        checkOpenClaimEnable();
        
        // プロパティ判別
        int iReadBack = ((LineDisplayProperties) m_objProperties).getCapReadBack();
        if( iReadBack == 0 ) {
            createExceptionCapability( null );
        }
        // An empty array is rejected because the result is written into aChar[0].
        if(aChar == null || aChar.length == 0) {
            createExceptionBadParam( 0, "aChar", null );
        }
        
        if(!m_bUTF8)
        {
            //ShiftJisデータ取得
            aChar[0] = getCurrentDisplayWindow().getCursorCharacter();
        }
        else
        {
            //UTF-8データ取得
            int[] aiTempChar= getCurrentDisplayWindow().getCursorCharacter_UTF8();
            aChar[0] = convertArrayToInt(aiTempChar,true);   //Little Endianとして変換

        }
    }

    /**
     * Clears the current window with the method matching m_bUTF8 and sends the result. If the send
     * fails, a teletype-mode window has its display thread resumed before the error is rethrown.
     * After a successful send, the window's teletype data is cleared.
     */
    @Override
    public synchronized void clearText() throws JposException
    {
        checkOpenClaimEnable();
        
        // カレントウィンドウ取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();  // ここでExceptionが発生するものはすでに実装済み
        // マーキーチェック
        checkMarquee(objCurrentWindow, false);
        
        // 実装
        try{
            if(!m_bUTF8)
            {
                objCurrentWindow.clearText();
            }
            else
            {
                objCurrentWindow.clearText_UTF8();
            }
        } catch( DisplayWindowException ex ){
            // 発生しない
            createExceptionProgramError( "clearText", ex );
        }
        
        // 送信に失敗した場合、テレタイプモードのスレッドを再開する
        try{
            sendCommandAndSaveData( false, false, 0 );
        }catch(JposException ex){
            // Any error from resuming is swallowed, so the caller sees the original send error.
            if(objCurrentWindow.isTeletypeMode()){
                try{ objCurrentWindow.setDisplayThreadSuspend( false ); } catch( DisplayWindowException ex2 ){};
            }
            throw ex;
        }
        
        // Reached only after a successful send, so the teletype data is kept when the clear could
        // not be sent.
        if(objCurrentWindow.isTeletypeMode()){
            // クリアデータを初期化
            objCurrentWindow.clearTeletypeData();
        }
        
    }
    
    /**
     * Scrolls the current window after the marquee and teletype checks. Any exception from the
     * window is reported as a program error, then the result is sent the same way clearText sends
     * its result.
     */
    @Override
    public synchronized void scrollText(int direction, int units) throws JposException
    {
        checkOpenClaimEnable();
        checkScrollTextParam(direction, units);
        
        // カレントウィンドウ取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();  // ここでExceptionが発生するものはすでに実装済み
        // マーキーチェック
        checkMarquee(objCurrentWindow, true);
        // TeleType チェック
        checkTeletype(objCurrentWindow);
        
        // 実装
        try{
            if(!m_bUTF8)
                objCurrentWindow.scrollText(direction, units);
            else
                objCurrentWindow.scrollText_UTF8(direction, units);
        } catch( Exception ex ){
            // 発生しない
            createExceptionProgramError( "scrollText", ex );
        }
        
        // Uses the same sendCommandAndSaveData arguments as clearText.
        sendCommandAndSaveData(false, false, 0);        
    }
    
    /**
     * Redraws one window and makes it the current window. The display thread is suspended before
     * the redraw. It is resumed for teletype-mode windows when the redraw fails, and again in the
     * finally block after the send. After a successful send, changeWindowNumber makes the window
     * current and updateWindowNumber records it in the window order.
     */
    @Override
    public synchronized void refreshWindow(int window) throws JposException{ 
        
        checkOpenClaimEnable();
        
        // プロパティ判別
        int iDeviceWindows = ((LineDisplayProperties) m_objProperties).getDeviceWindows();
        // Window numbers 0 to DeviceWindows pass the range check; the null check below then
        // rejects numbers for which no window was created.
        if(window < 0 || window > iDeviceWindows){
            createExceptionBadParam( 0, "window", null );
        }
        
        // カレントウィンドウ取得
        BaseDisplayWindow objCurrentWindow = m_aobjBaseDisplayWindow[window];
        
        if(objCurrentWindow == null){
            createExceptionBadParam( 0, "window", null );
        }
        
        
        // マーキーチェック
        checkMarquee(objCurrentWindow, false);
        
        try{
            // Errors from suspending the thread are ignored, and the refresh continues.
            objCurrentWindow.setDisplayThreadSuspend( true );
        }catch( DisplayWindowException ex ){
        }
        
        // 実装
        try{
            if(!m_bUTF8)
            {
                objCurrentWindow.refreshWindow();
            }
            else
            {
                objCurrentWindow.refreshWindow_UTF8();
            }
        } catch( DisplayWindowException ex ){
            if(objCurrentWindow.isTeletypeMode()){
                try{
                    objCurrentWindow.setDisplayThreadSuspend( false );
                }catch( DisplayWindowException ex2 ){
                }
            }
            // 発生しない
            createExceptionProgramError( "refreshWindow", ex );
        }
        
        byte[] abyOutputCommand = null;
        abyOutputCommand = objCurrentWindow.getOutputCommand();
        
        try{
            // The command goes to the requested window number, because the window only becomes
            // current after this send.
            sendCommand(abyOutputCommand, window);
        }catch(JposException ex){
            throw ex;
        }finally{
            if(objCurrentWindow.isTeletypeMode()){
                try{
                    objCurrentWindow.setDisplayThreadSuspend( false );
                }catch( DisplayWindowException ex2 ){
                }
            }
        }
        
        // カレントウィンドウ番号更新
        changeWindowNumber(window);
        // ウィンドウ番号更新
        updateWindowNumber(window, true);
        
    }
    
    /**
     * Reapplies to each existing window the marquee format, marquee type and inter-character wait
     * saved in the m_aiDisable* arrays while the device was disabled; setMarqueeType writes
     * m_aiDisableMarqueeType in that state. When a window's wait drops from non-zero to 0, its
     * output is sent with its attribute and its teletype data is cleared. Example: a saved wait of
     * 0 with a current wait of 50 sends the output, while a saved 50 with a current 0 does not.
     */
    @Override
    protected void restoreDisableProperties() throws JposException {
        
        int iCount;
        BaseDisplayWindow objCurrentWindow = null;
        // マーキー関連・ICharWait中の属性の保持
        int iMarqueeFormat = 0;
        int iMarqueeType = 0;
        int iICharWait = 0;
        int iOldICharWait = 0;
        int iAttribute = 0;
        byte[] abyOutputCommand = null;
        
        // Walks all m_iMaxWindowCount slots and skips empty ones, rather than following the window
        // order.
        for(iCount = 0; iCount < m_iMaxWindowCount; iCount++){
            objCurrentWindow = m_aobjBaseDisplayWindow[iCount];
            if (objCurrentWindow != null){
                
                iMarqueeFormat = m_aiDisableMarqueeFormat[iCount];
                iMarqueeType = m_aiDisableMarqueeType[iCount];
                iICharWait = m_aiDisableIChar[iCount];
                // Read before setInterCharacterWait so that the old and new waits can be compared
                // below.
                iOldICharWait = objCurrentWindow.getWindowProperties().getInterCharacterWait();
                
                try{
                    objCurrentWindow.setMarqueeFormat( iMarqueeFormat );
                    if(!m_bUTF8)
                    {
                        objCurrentWindow.setMarqueeType( iMarqueeType );
                    }
                    else
                    {
                        objCurrentWindow.setMarqueeType_UTF8( iMarqueeType );
                    }
                    objCurrentWindow.setInterCharacterWait( iICharWait );
                }catch(Exception ex){
                    createExceptionProgramError( "restoreDisableProperties", ex );
                }
                
                if( iICharWait == 0 && iOldICharWait != 0 ){
                    iAttribute = objCurrentWindow.getAttribute();
                    
                    // 出力コマンドを取得
                    abyOutputCommand = objCurrentWindow.getOutputCommand();
                    try{ 
                        sendCommand(abyOutputCommand, iCount, iAttribute);
                    }catch(JposException ex){
                        throw ex;
                    }
                    
                    // テレタイプ用保持バッファをクリア
                    objCurrentWindow.clearTeletypeData();
                } 
            } 
        } 
    }
    
    /**
    * マーキーを設定します。
    *
    * @param  marqueeType マーキーを定義
    * @throws JposException 次の場合に例外が発生する。
    *                         - 標準的な値（JPOS_E_CLOSED、JPOS_E_CLAIMED、JPOS_E_DISABLED、JPOS_E_ILLEGAL、JPOS_E_OFFLINE、またはJPOS_E_FAILURE のいずれか）
    *                         - 無効なマーキー種別が指定された場合
    */
    @Override
    public synchronized void setMarqueeType(int marqueeType) throws JposException {
        
        // Needs only an open device and a valid base window, and the enabled state decides what
        // happens. While enabled, the type is applied to the current window. A change from
        // DISP_MT_INIT to DISP_MT_NONE then sends the window's output, with its attribute unless
        // that is -1, and send errors in that step are ignored. While disabled, the type is stored
        // for the current window in m_aiDisableMarqueeType, where restoreDisableProperties picks
        // it up.
        checkOpen();
        checkBaseWindowNumber();
        // 設定値チェック
        checkMarqueeTypeParam(marqueeType);
        
        // The enabled state is read once, before the online check, and decides the branch below.
        boolean bDeviceEnabled = m_objProperties.getDeviceEnabled();
        
        // 変更前のマーキー種別
        int iOldMarqueeType = ((LineDisplayProperties) m_objProperties).getMarqueeType();
        
        // オンライン確認
        try{
            // The online check runs even while the device is disabled and uses the same
            // form-removal error mapping as the directIO sends.
            m_objDisplayPortControl.checkPrinterOnline();
        }catch (DisplayIOException ex) {
            // マニュアルシート投入ドライバ用拡張
            String ver_info = CommonProperties.getUposVersion();
            if (            ver_info.equals("false") &&
                    ex.getErrorCode() == 102 &&
                    ex.getMessage().equals("Waiting for the completion of a form removal.")){
                throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

            } else {
                createException(ex);
            }
        }
        
        if(bDeviceEnabled){
            try{
                // ウィンドウを設定
                if(!m_bUTF8)
                {
                    getCurrentDisplayWindow().setMarqueeType( marqueeType );
                }
                else
                {
                    getCurrentDisplayWindow().setMarqueeType_UTF8( marqueeType );
                }
            }catch(Exception ex){
                createExceptionProgramError( "setMarqueeType", ex );
            }
            
            
            // 5から0に変わった場合は出力コマンドを送信する
            
            if ( ((iOldMarqueeType == LineDisplayConst.DISP_MT_INIT) &&
                (marqueeType== LineDisplayConst.DISP_MT_NONE ))){
                    byte[] abyOutputCommand = getCurrentDisplayWindow().getOutputCommand();
                    int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
                    int iAttribute = getCurrentDisplayWindow().getAttribute();
                    try{
                        if(iAttribute == -1){
                            m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow);
                        } else {
                            m_objDisplayPortControl.outputToDisplay(abyOutputCommand, iCurrentWindow, iAttribute);
                        }
                    }catch(DisplayIOException ex){
                        // 例外は無視
                    }catch( IllegalParameterException ex ){
                        // 発生しない
                        createExceptionProgramError( "setMarqueeType", ex );
                    }
                    
                }
        } else {
            // Stores the value without touching the window; restoreDisableProperties applies it
            // later.
            int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
            m_aiDisableMarqueeType[iCurrentWindow] = marqueeType;
        }
        
    }
    
    /**
     * Packs up to four byte values into an int, masking each with 0xFF. Elements past the fourth
     * are ignored, and an empty array gives 0. Little-endian puts element 0 in the lowest byte, so
     * [0x41, 0x01] gives 0x0141. Big-endian reverses the order, so the same input gives 0x4101.
     */
    protected int convertArrayToInt(int[] aiInput , boolean bIsLittleEndian)
    {
        int iOutput = 0;
        int len = aiInput.length;
        
        int size = len;
        // Capping at 4 keeps every shift between 0 and 24 bits, so each byte lands inside the
        // 32-bit int.
        if(len > 4) size = 4;
        
        if(bIsLittleEndian){
            for (int i=0; i<size; i++) {
                iOutput |= (aiInput[i] & 0xFF) << (8*i);
            }
        }  else {
            for (int i=0; i<size; i++) {
                iOutput |= (aiInput[size-1-i] & 0xFF) << (8*i);
            }
        }
        
        return iOutput;
    }

    /**
     * Instantiates the window class named by the graphic or text configuration, chosen by
     * m_bNextCreateGraphic. It then initializes the window from the CapWindowStruct, stores it at
     * its window number and returns its output command for the caller to send. If the class cannot
     * be instantiated, the error is rethrown for window 0 and reported as a program error for any
     * other window.
     */
    @Override
        protected byte[] subCreateWindow(CapWindowStruct objCapWindow) throws JposException {
        BaseDisplayWindow objNewWindow = null;       
         
		String strWindowClassName = "";
		String strWindowAssemName = "";
    
    	int iWindowNumber = objCapWindow.getWindowNumber();

    	if (m_bNextCreateGraphic) {
    		strWindowClassName = m_strXMLGraphicWindowClassName;
    		strWindowAssemName = m_strXMLGraphicWindowAssemName;
    	} 
    	else {
    		strWindowClassName = m_strXMLTextWindowClassName;
    		strWindowAssemName = m_strXMLTextWindowAssemName;
    	}

    	try{
    		objNewWindow = (BaseDisplayWindow)createInstance( strWindowClassName, 
			                                                  strWindowAssemName );

    	} catch( JposException ex ){
    		// ベースウィンドウの生成エラーはそのまま通知する
    		if(iWindowNumber == 0){
				// A failure for window 0 passes through unchanged, so the caller sees the original
				// error.
				throw ex;
    		} else {
                			// 発生しない
                			createExceptionProgramError( "subCreateWindow", ex );
            		}
    	}

        // ウィンドウ属性初期化
    	createWindowSetting(objNewWindow);
        // Any exception from window initialization is reported as a program error instead of being
        // passed through.
        try{
        	objNewWindow.createWindow(objCapWindow, m_objXMLDeviceInfo, m_objDisplayPortControl);
        } catch ( Exception ex){
            		// 発生しない
            		createExceptionProgramError( "subCreateWindow", ex );
        	}
        	// ウィンドウインスタンスを保持
        	m_aobjBaseDisplayWindow[iWindowNumber] = objNewWindow;
        	// 返送用コマンドバッファを取得
        	byte[] abyOutputCommand = objNewWindow.getOutputCommand();

        	return abyOutputCommand;
    }

		/**
		 * Builds window 0 over the whole character grid, with viewport and logical size both equal
		 * to DeviceRows x DeviceColumns. With the 10 x 33 grid that initializeCharacterMode sets
		 * for layout 20, window 0 is 10 x 33. The blink and reverse capabilities and the layout
		 * mode are copied in before subCreateWindow creates the window.
		 */
		@Override
		protected byte[] createBaseWindow() throws JposException {
			// デバイス行数・列数を取得
			int iDeviceRows = ((LineDisplayProperties) m_objProperties).getDeviceRows();
			int iDeviceColumns = ((LineDisplayProperties) m_objProperties).getDeviceColumns();
			
			CapWindowStruct objWindowStruct = new CapWindowStruct();
			// 共通
			objWindowStruct.setStartRow(0);                           // StartRow;
			objWindowStruct.setStartColumn(0);                        // StartColumn;
			objWindowStruct.setViewportRows(iDeviceRows);             // ViewportRows;
			objWindowStruct.setViewportColumns(iDeviceColumns);       // ViewportColumns;
			objWindowStruct.setLogicalRows(iDeviceRows);              // LogicalRows;
			objWindowStruct.setLogicalColumns(iDeviceColumns);        // LogicalColumns;

			objWindowStruct.setCapBlinkAttribute(((LineDisplayProperties)m_objProperties).getCapBlink());
			objWindowStruct.setCapReverseAttribute(((LineDisplayProperties)m_objProperties).getCapReverse());
			objWindowStruct.setWindowNumber(0);
		    
			// The window gets the configured LayoutMode through setStandardMode, the same value
			// that createWindow passes.
			objWindowStruct.setStandardMode(m_iXMLLayoutMode);
		    
			return subCreateWindow(objWindowStruct);
		}

		/**
		 * Sends the initialization, property-setting and refresh commands as one block to the
		 * current window with output flags 0x100 | 0x20000 = 0x20100, which is bits 8 and 17. The
		 * form-removal error is rethrown as 1024 before the claim error counter changes. After the
		 * send, the image registration numbering is advanced when an image setter exists.
		 */
		@Override
    	public void sendInitializeCommand() throws JposException {
        	// 出力コマンドクリア
        	ByteArray objOutputCommand = new ByteArray(new byte[0]);
        	// 初期化コマンド追加
        	objOutputCommand.append(getInitializeCommand());
         	// プロパティ設定用コマンド追加
        	objOutputCommand.append(getSettingCommand());
        	// 更新コマンドの追加
        	objOutputCommand.append(getRefreshCommand());
			
			try {
				int iOutputCommandFlag = 0;

				//Bit 8：初期化
				iOutputCommandFlag |= 0x100;

				//Bit17: 出力コマンドキャンセルフラグ(show以外)
				iOutputCommandFlag |= 0x20000;

				m_objDisplayPortControl.outputToDisplay(objOutputCommand.getBytes(), ((LineDisplayProperties)m_objProperties).getCurrentWindow(),0,iOutputCommandFlag);
			} catch (DisplayIOException ex) {
                // マニュアルシート投入ドライバ用拡張
                String ver_info = CommonProperties.getUposVersion();
                if (            ver_info.equals("false") &&
                        ex.getErrorCode() == 102 &&
                        ex.getMessage().equals("Waiting for the completion of a form removal.")){
                    throw new JposException(JposConst.JPOS_E_FAILURE, 1024, ex.getMessage(), ex);

                }

            	// Only errors other than the form-removal case count toward m_iClaimErrorCount.
            	m_iClaimErrorCount++;
            	createException(ex);
        	} catch (IllegalParameterException ex) {
            	// 発生しない
            	createExceptionProgramError("sendInitializeCommand", ex);
        	}
			
			// イメージ登録IDの採番更新
        	if (m_objBaseSetImage != null) {
            	m_objBaseSetImage.updateNumber();
        	}	
    	}
        
        /**
         * Destroys the current window and sends its destroy command: to the current window number
         * in LayoutMode 0, and to 999 otherwise. If that send fails, the display thread is resumed
         * and the window stays registered. On success the window is deleted, its slot is cleared,
         * its number is removed from the window order, and window 0 becomes current. Graphic
         * window info is reset when the window type was 2, and the minimum wait value is
         * recomputed.
         */
        @Override
        public synchronized void destroyWindow() throws JposException {
        checkOpenClaimEnable();
        // 現在のウィンドウ番号を取得
        int iCurrentWindow = ((LineDisplayProperties) m_objProperties).getCurrentWindow();
        // レイアウトモード・ウィンドウ総数チェック
        checkBaseWindowNumber();
        // カレントウィンドウ取得
        BaseDisplayWindow objCurrentWindow = getCurrentDisplayWindow();  // ここでExceptionが発生するものはすでに実装済み

		// ウィンドウタイプを保持する
		int iWindowType = objCurrentWindow.getCurrentWindowType();

        try{
            objCurrentWindow.destroyWindow();
        } catch( DisplayWindowException ex ){
            // 発生しない
            createExceptionProgramError( "destroyWindow", ex );
        }
        
        // ウィンドウ破棄命令コマンドを取得
        byte[] abyOutputCommand = objCurrentWindow.getOutputCommand();
        try{
         		if(    m_iXMLLayoutMode == 0)
                	sendCommand(abyOutputCommand, iCurrentWindow);
                	else
                	sendCommand(abyOutputCommand, 999);
        } catch (JposException ex) {
            // 復帰開始する
            try{
                objCurrentWindow.setDisplayThreadSuspend( false );
            }catch( DisplayWindowException ex2 ){
            }
            throw ex;
        }
        try{
            objCurrentWindow.deleteBaseDisplayWindow();
        } catch( DisplayWindowException ex2 ){
        }        
        // The slot is cleared even when deleteBaseDisplayWindow reports an error, because that
        // error is ignored.
        m_aobjBaseDisplayWindow[iCurrentWindow] = null;
        // ウィンドウ番号更新
        updateWindowNumber(iCurrentWindow, false);
        // カレントウィンドウ番号を0に変更
          iCurrentWindow = 0;
        // Window 0 becomes current after any destroy, whichever window was current before.
        changeWindowNumber(iCurrentWindow);

        // The type was read before destroyWindow, so it is still available now that the window is
        // gone.
        if( iWindowType == 2 ){
            m_objDisplayPortControl.setGraphicWindowInfo(-1, false);
    	}

        //WAIT計算による動作分岐の為の値を計算する
        setMinimumWaitValue();
        
    }
    
    /**
    * リフレッシュコマンドを取得する
    *
    * @return 返送用コマンドバッファ
    */
    @Override
   	protected byte[] getRefreshCommand() throws JposException {

       // Walks the windows in the order given by m_aiWindowNumber, stopping at the first -1. For
       // each window it appends the creation command, plus glyph settings when that command is not
       // empty, then the refreshed output, using the UTF-8 refresh while m_bUTF8 is set. It then
       // appends a descriptor command for every non-zero entry in m_aiDescriptors. A missing or
       // empty window array adds nothing.
       ByteArray objOutputCommand = new ByteArray(new byte[0]);
       if( m_aobjBaseDisplayWindow == null || m_aobjBaseDisplayWindow.length == 0){ 
                   // 処理しない
           }else{
               BaseDisplayWindow objCurrentWindow = null;
               byte[] abyOutputCommand = null;
            
			   // ウィンドウ生成コマンド
        		byte[] abyCreateWindowCommand = null;
            
               // 全ウィンドウリフレッシュ
               int iCurrentWindowNumber = 0;       // カレントウィンドウ
               int iCount = 0;
            
                // ウィンドウループ
                for(iCount = 0; iCount < m_iMaxWindowCount; iCount++){
                     // 現在ウィンドウを取得
                     iCurrentWindowNumber = m_aiWindowNumber[iCount];
                     // -1 ends the list of created windows, so entries after it are not visited.
                     if(iCurrentWindowNumber == -1){
                         break;
                     }
                     
                     // ウィンドウインスタンス取得
                     objCurrentWindow = m_aobjBaseDisplayWindow[iCurrentWindowNumber];
                     
                     if(objCurrentWindow != null){
                        // ウィンドウ生成コマンドを追加
           				abyCreateWindowCommand = objCurrentWindow.getCreateWindowCommand();
            			// A window with an empty creation command still adds its refreshed output,
            			// but no glyph settings.
            			if(abyCreateWindowCommand.length != 0){
               				objOutputCommand.append(abyCreateWindowCommand);
              			    objOutputCommand.append(getGlyphSettingCommand());
            			}                     
                        // ウィンドウリフレッシュ命令を実行
                         try{
                            if(m_bUTF8)
                            {
                                objCurrentWindow.refreshWindow_UTF8();
                            }
                            else
                            {
                                objCurrentWindow.refreshWindow();
                            }    
                             // 出力コマンドを取得
                             abyOutputCommand = objCurrentWindow.getOutputCommand();
                         
                             // 出力コマンドを追加
                             objOutputCommand.append(abyOutputCommand);
                         } catch( DisplayWindowException ex ){
                             // 発生しない
                             createExceptionProgramError( "getRefreshCommand", ex );
                         }
                     } // end of if(objCurrentWindow != null)
                 } // end of for(iCount=0; iCount <　m_iMaxWindowCount; iCount++)         
           }
          
       if(m_aiDescriptors == null || m_aiDescriptors.length == 0){

       }else{
           //ディスクリプタのコマンドを取得
           ByteArray objDescriptorCommand = new ByteArray(new byte[0]);
           
           int iAttribute = 0;
           int iCount = 0;
           
           for(iCount=0; iCount < m_aiDescriptors.length; iCount++){
               // A zero entry produces no command. A non-zero entry passes its value as the
               // attribute for that descriptor index.
               if (m_aiDescriptors[iCount] != 0){
                   iAttribute = m_aiDescriptors[iCount];
                   objDescriptorCommand.append(m_objCommand.createDescriptorCommand(iCount,iAttribute));
               } // end of if (m_aiDescriptors[iCount] != 0)
           } // end of for(iCount=0; iCount < m_aiDescriptors.length; iCount++)
           // ディスクリプタコマンドを追加
           
           objOutputCommand.append(objDescriptorCommand.getBytes());
       }
        
    	return objOutputCommand.getBytes();
   	}     
    
    /**
     * Creates a window at the number found by searchCreateWindowNumber and sends one block: image
     * settings first when a graphic window is next and the image registry changed, then the
     * creation command and the glyph settings. For a graphic window, the port control is told its
     * number and transparency, and the image numbering is advanced. Any JposException deletes and
     * clears a half-created window before being rethrown. The finally block resets
     * m_bNextCreateGraphic, so a graphic request applies to this one call whether it succeeds or
     * fails.
     */
    @Override
    public synchronized void createWindow(int viewportRow, int viewportColumn, int viewportHeight, int viewportWidth, int windowHeight, int windowWidth) throws JposException {
        
        // -1 marks that no number has been allocated yet, so the catch knows whether there is a
        // slot to clean up.
        int iWindowNumber = -1;
        try{
            // ウィンドウ生成不可能
            checkOpenClaimEnable();
            // 設定値チェック
            checkCreateWindowParam(viewportRow, viewportColumn, viewportHeight, viewportWidth, windowHeight, windowWidth);
            
            // 生成可能なウィンドウ番号を検索
            iWindowNumber = searchCreateWindowNumber();
                
			CapWindowStruct objWindowStruct = new CapWindowStruct();
			              
			objWindowStruct.setStartRow(viewportRow);
			objWindowStruct.setStartColumn(viewportColumn);
				
			objWindowStruct.setViewportRows(viewportHeight);
			objWindowStruct.setViewportColumns(viewportWidth);
			               
			objWindowStruct.setLogicalRows(windowHeight);
			objWindowStruct.setLogicalColumns(windowWidth);
			                
			objWindowStruct.setCapBlinkAttribute(((LineDisplayProperties)m_objProperties).getCapBlink());
			objWindowStruct.setCapReverseAttribute(((LineDisplayProperties)m_objProperties).getCapReverse());
			
			objWindowStruct.setWindowNumber(iWindowNumber);

			objWindowStruct.setTransparent(m_bTransparent);

            // レイアウトモード
            objWindowStruct.setStandardMode(m_iXMLLayoutMode);

        	// ウィンドウの作成コマンドの生成
        	ByteArray objOutputCommand = new ByteArray(new byte[0]);
			
			if (m_bNextCreateGraphic && m_bChangeImageRegistry) {
				objOutputCommand.append(getImageSettingCommand());
			}

			objOutputCommand.append(subCreateWindow(objWindowStruct));

            //文字サイズのコマンドを再送
            objOutputCommand.append(getGlyphSettingCommand());


			byte[] abyOutputCommand = objOutputCommand.getBytes();

			// Sent to 999, like the other layout-level commands; the new window only becomes
			// current after this send succeeds.
			sendCommand(abyOutputCommand,999);

			if (m_bNextCreateGraphic) {
				m_objDisplayPortControl.setGraphicWindowInfo(iWindowNumber, m_bTransparent);
	    		if (m_bChangeImageRegistry) { //イメージ登録されてたらIDを更新する
    	    		// イメージ登録IDの採番更新
					if (m_objBaseSetImage != null) {
						m_objBaseSetImage.updateNumber();
        			}	
        			// Cleared only on the path that sent the image settings, so the next graphic
        			// window does not send them again until the registry changes.
        			m_bChangeImageRegistry = false;
    	    	}
    		}

			// カレントウィンドウ番号変更
			changeWindowNumber(iWindowNumber);
			// ウィンドウ番号更新
			updateWindowNumber(iWindowNumber, true);

			//WAIT計算による動作分岐の為の値を計算する
			setMinimumWaitValue();
        
		} catch (JposException ex){
			// Only a slot that was both allocated and filled by subCreateWindow is deleted.
			// Deletion errors are ignored, and the slot is cleared anyway.
			if(iWindowNumber != -1){
				if(m_aobjBaseDisplayWindow[iWindowNumber] != null){
					try {
						m_aobjBaseDisplayWindow[iWindowNumber].deleteBaseDisplayWindow();
					}  catch( DisplayWindowException ex2 ){
					}
					m_aobjBaseDisplayWindow[iWindowNumber] = null;
				}
			}
        	throw ex;
		} finally {
			m_bNextCreateGraphic = false;
		}
    }   
}
