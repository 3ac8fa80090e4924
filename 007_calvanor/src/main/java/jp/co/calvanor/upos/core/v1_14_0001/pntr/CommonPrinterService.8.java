package jp.co.calvanor.upos.core.v1_14_0001.pntr;
import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001.CommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.nv.NVImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService114;

/**
 * This is the abstract base for printer services. It takes on the response, initialization, state
 * and firmware listener roles in addition to the POSPrinter service.
 */
public abstract class CommonPrinterService extends CommonService
        implements BaseAccessToService
                 , PrinterResponseListener
                 , PrinterInitializeListener
                 , StateListener
                 , POSPrinterService114
                 , BaseNotifyFirmProcess
                 , BaseFirmEventListener {

    /** プリンタ設定 */
    protected BasePrinterSetting      m_objPrinterSetting             = null;

    /** 状態確認 */
    protected BasePrinterState        m_objConfirmState                  = null;

    /** コマンド設定クラス */
    protected BaseCommandSetter[]     m_aobjCommandSetter                = {null,null,null};

    /** 性能構造体 */
    protected DeviceCapabilityStruct  m_objCapStruct                     = null;

    /** 回転印字クラス */
    protected BaseRotatePrint[]       m_aobjRotatePrint                  = {null,null,null};

    /** ページモード制御 */
    protected BasePageMode[]          m_aobjPageMode                     = {null,null,null};

    /** 非同期メソッド処理スレッド */
    protected AsyncThread             m_objAsyncThread                   = null;

    /** UPOSExceptionCreator */
    protected BaseUPOSExceptionCreator  m_objUPOSExceptionCreator        = null;

    /** NVイメージ制御クラス */
    protected NVImageControl          m_objNVControl                     = null;

    /** イメージデータ構造体 */
    protected ImageDataStruct[]       m_aobjImageDataStruct              = {null,null,null};

    /** イメージコマンドの制御 */
    protected ImageCommandControl     m_objImageCommandControl           = new ImageCommandControl();

    /** イメージのチェック */
    protected BaseSetBitmap[]         m_aobjSetBitmap                    = {null,null,null};

    /** ダウンロード空きサイズ */
    protected int                     m_iDownloadFreeSize                = 0;

    /** プリンタからの応答 */
    protected byte[]                  m_abyResponseData                  = null;

    /** NVRAM の合わせ込み制御フラグ */
    protected int                     m_iXmlNVRAMLevel                   = 1;

    /** データ通信タイムアウト時間(msec) */
    protected long                    m_lXmlTransmitTimeout              = 30000L;

    /** 画像印字データタイプ */
    public static int imageDataType = 0;

    /** setBitmap実行フラグ */
    public static boolean m_setBitmap = false;

    /** ビットマップナンバー */
    public static int   m_bitmapNumber = 0;

    /** EndorseのBitMap表示の可不可を指定する */
    protected boolean   m_bEndorseFont                               = false;

    /** オフライン処理時にコマンド実行を行うかの設定 */
    protected boolean   m_bOfflineCommandExecute                     = false;

    /** 高品質画像印刷 */
    protected boolean  m_bXMLHighQualityImagePrint                    = false;

    /**
     * XML Relationに張り替えるKeyCodeとBitMapの検索用配列
     * [+1][+2] KeyCode [+3] イメージ高さ [+4] イメージ幅
     */
    protected int[]    m_aiXMLRelationKeycodeBitmapNumber            = null;

    /**
     * 該当 BitmapNumber に対して画像を設定する<br>
     * @param iBitmapNumber ビットマップ番号 (1-20)
     * @param iStation 印字ステーション
     * @param strFileName イメージファイル (空文字の場合は削除)
     * @param iWidth 横幅 (印字可能ドット数または以下の特殊値)
     *      PTR_BM_ASIS     = -11 イメージそのままの横幅
     * @param iAlignment アライメント (印字可能ドット数または以下の特殊値)
     *      PTR_BM_LEFT     = -1 イメージを左寄せ
     *      PTR_BM_CENTER   = -2 イメージを中央寄せ
     *      PTR_BM_RIGHT    = -3 イメージを右寄せ
     * @throws JposException  I/Fエラーが有り
     */
    public synchronized void setBitmap(int iBitmapNumber, int iStation, String strFileName, int iWidth, int iAlignment) throws JposException {
        // プロパティ設定状態フラグON
        m_setBitmap = true;
        // These public static fields are set before any check, so they keep these values even when
        // the call throws. They are shared by every instance.
        m_bitmapNumber = iBitmapNumber;

        // Open(), Claim(), DeviceEnabled の確認
        checkOpenClaimEnable();
        // 指定ステーション取得
        int iStationIndex = getStationIndex(iStation);

        // PTR_S_JOURNAL の場合はNG
        if (iStation == 1) {
            // The raw station value 1 is rejected even though getStationIndex has already accepted
            // it.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"station\" parameter is illegal.");
        }
        // ステーションによってビットマップの印字が不可なら失敗
        if (!getCapBitmap(iStationIndex)) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1003,
                    "There is no function.");
        }

        // BitmapNumberチェック
        if (iBitmapNumber < 1 || iBitmapNumber > 20) {
            // The range 1-20 matches the 20 bitmap numbers scanned when checking for shared key
            // codes.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"bitmapNumber\" parameter is illegal.");
        }

        // strFileNameがnullの場合はNGとする。
        if (strFileName == null) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "The file type is different.");
        }

        // ファイル名が空の場合はビットマップを削除する。
        if (strFileName.length() == 0) {
            // Deletion returns before the image command control is set up, and before the finally
            // block that clears image data.
            deleteBitmap(iStationIndex, iBitmapNumber, true);
            return;
        }

        int iNVImageIndex = -1;
        if (checkNVBMPImageNumber(iBitmapNumber)) {
            // 合わせ込み用の配列からイメージの幅を取得
            iNVImageIndex = getNVImageIndex(iBitmapNumber);
            // For relation-matched bitmap numbers, the caller's width is replaced by the width
            // stored at offset +4.
            iWidth = m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 4];
        }

        checkBitmapParameter(iStationIndex, iWidth, iAlignment, true);

        // MapModeが MM_DOTであれば、ドット単位の変換を行わない。
        int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
        int iWidthDots = iWidth;
        int iAlignmentDots = iAlignment;
        // Only positive values are converted, so the special values (-11, -1, -2, -3) and
        // alignment 0 pass through unchanged. A map mode of 1 is treated as dots and skips
        // conversion.
        if (((PrinterCommonProperties)m_objProperties).getMapMode() != 1) {
            // Map単位からドット単位に変更

            // widthは、特殊値以外で、指定があるなら
            if (iWidthDots > 0) {
                //デバイス単位への変換
                iWidthDots = UnitConversion.convertMapToDot(iWidth,
                        iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
            }
            // alignmentは、特殊値以外で、指定があるなら
            if (iAlignmentDots > 0) {
                //デバイス単位への変換
                iAlignmentDots = UnitConversion.convertMapToDot(iAlignment,
                        iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
            }
        }

        m_objImageCommandControl.setStationIndex(iStationIndex);
        m_objImageCommandControl.setSetBitmap(true);
        if(m_bXMLHighQualityImagePrint){
            m_objImageCommandControl.setLetterQuality(m_bXMLHighQualityImagePrint);
        }else{
            m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
        }


        boolean bSettedImage = false;
        try{
            // If the image could not be set with one command, try the next one.
            while (true) {
                ImageCommandStruct objImageCommandStruct = getImageCommandStruct(iStationIndex, 1, 0);
                if (objImageCommandStruct == null) {
                    throw new JposException(-1, "setBitmap");
                }
                int iCommandType = objImageCommandStruct.getCommandType();

                // The NV test must come before the 0x100 test, because a type with both 0x300 bits
                // set also passes (iCommandType & 0x100) == 256. Types with both bits set are NV
                // downloads, types with only 0x100 are VRAM downloads, and everything else is a
                // memory image.
                if ((iCommandType & 0x300) == 768) {
                    // NV制御クラスが無い場合は次のコマンドを試す
                    if (m_objNVControl == null) {
                        continue;
                    }
                    bSettedImage = setNVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct);
                } else if ((iCommandType & 0x100) == 256) {
                    bSettedImage = setVRAMDownloadImage(iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct);
                }else{
                    bSettedImage = setMemoryImage(iBitmapNumber, iStationIndex, strFileName, iWidthDots, iAlignmentDots, objImageCommandStruct);
                }

                if (bSettedImage) {
                    // Bitmapの設定に成功。
                    return;
                }
            }

        }catch(JposException ex){
            // The finally block clears the station's image data on every exit after this point,
            // including failures. The empty-file-name path returns earlier and does not reach it.
            throw ex;
        }finally{
            // データクリア
            m_aobjSetBitmap[iStationIndex].clearImageData();
        }
    }

    /**ページモード印字　ビットマップ*/
    protected void executePageModePrintFileBitmap(int iStationIndex, String strFileName, int iWidthDots, int iAlignmentDots) throws JposException {
        // imageDataType is static, so every instance prints with the same data type.
        executePageModePrintBitmap(iStationIndex, imageDataType, strFileName, null, iWidthDots, iAlignmentDots);
    }

    /**ページモード印字　ビットマップ*/
    protected void executePageModePrintMemoryBitmap(int iStationIndex, byte[] objBitmap, int iWidthDots, int iAlignmentDots) throws JposException {
        executePageModePrintBitmap(iStationIndex, imageDataType, null, objBitmap, iWidthDots, iAlignmentDots);
    }

    /**
     * Bimap 実行処理時のパラメーターチェックを行う。<br>
     * <br>
     * 1. width のパラメーターチェック<br>
     *   1-1. 上限値のチェック。Widthは、印字可能幅より大きい値が渡るとエラー<br>
     * 2. alignment のパラメーターチェック<br>
     * 3. 位置指定コマンドが未定義はエラー<br>
     * @param iStationIndex ステーションインデックス
     * @param iWidth イメージ幅 印字可能ドット数または以下の特殊値
     *      PTR_BM_ASIS     = -11 イメージそのままの横幅
     * @param iAlignment 位置 印字可能ドット数または以下の特殊値
     *      PTR_BM_LEFT     = -1 イメージを左寄せ
     *      PTR_BM_CENTER   = -2 イメージを中央寄せ
     *      PTR_BM_RIGHT    = -3 イメージを右寄せ
     * @param bSetBitmap setBitmap からの処理の時は true
     * @throws JposException ステータスコード
     */
    protected void checkBitmapParameter(int iStationIndex, int iWidth, int iAlignment, boolean bSetBitmap) throws JposException {
        // Width must be positive or -11. Alignment must be 0 or more, or one of -1, -2, -3.
        if (iWidth <= 0 && iWidth != -11) {
            // width が 0以下の場合 PTR_BM_ASIS 以外であればエラーとする。
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"width\" parameter is illegal.");
        }

        if (iAlignment < 0 && iAlignment != -1
                && iAlignment != -2
                && iAlignment != -3) {
            // alignment が 0未満の場合 PTR_BM_LEFT/PTR_BM_CENTER/PTR_BM_RIGHT　以外であればエラーとする。
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"alignment\" parameter is illegal.");
        }

        // 両面印刷時の印刷位置指定が中央寄せ、右寄せ、座標指定の時、エンドースフォントが未サポートの場合は制限
        if (iStationIndex == 1
                && ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2
                && !m_bEndorseFont
                && (iAlignment == -2 || iAlignment == -3
                        || iAlignment > 0)) {
            // On station index 1 with slip print side 2 and no endorse font, only alignment -1 or
            // 0 is accepted.
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"alignment\" parameter is illegal.");
        }

        // 最大行幅の決定
        // 回転印刷対応していて、回転印刷モード時を考慮する。
        boolean bSidewayMode = false;
        // The station counts as sideways when a 90-degree rotated bitmap is active, or when page
        // mode prints in direction 2 or 4.
        if (m_aobjRotatePrint[iStationIndex] != null
                && m_aobjRotatePrint[iStationIndex].isRotateBitmap()
                && m_aobjRotatePrint[iStationIndex].isRotate90()) {
            bSidewayMode = true;
        }
        if (m_aobjPageMode[iStationIndex] != null
                && m_aobjPageMode[iStationIndex].isPageMode()) {
            // ページモードで横向きに印刷される場合
            int iDirection = ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
            if (iDirection == 4 || iDirection == 2) {
                bSidewayMode = true;
            }
        }
        int iMaxWidth = getLineWidth(iStationIndex, true);
        int org_width = iMaxWidth;
        // Only non-setBitmap calls use the sideways limit. There the width may not exceed the line
        // width, while width plus alignment is checked against the page height. For example, with
        // line width 512 and page height 800, width 400 with alignment 300 passes (700 <= 800),
        // but width 600 fails.
        if (bSidewayMode && !bSetBitmap) {
            iMaxWidth = getMaxPageHeight(iStationIndex, true);
            if(iWidth > org_width){
                // getLineWidthの横幅の制限も受ける
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "\"width\" parameter is illegal.");
            }
        }


        if (iWidth > iMaxWidth) {
            // width の最大値は、行最大値
            throw new JposException(JposConst.JPOS_E_ILLEGAL,
                    1004,
                    "\"width\" parameter is illegal.");
        }

        // 通帳は別途
        int iStationIndex2 = iStationIndex;
        if (iStationIndex2 == 1) {
            // Slip selection replaces index 1 only for the command lookup. The command setter
            // array is still indexed by iStationIndex.
            iStationIndex2 = m_objPrinterSetting.getSlipSelection();
        }
        // 位置は、座標/定数が指定可能
        if (iAlignment > 0) {
            if (iAlignment > iMaxWidth) {
                // iAlignment の最大値は、印字可能幅
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "\"alignment\" parameter is illegal.");
            }
            // 座標指定は、イメージの幅を考慮したチェックを行う
            if (iWidth + iAlignment > iMaxWidth) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1004,
                        "\"width\" parameter is illegal.");
            }
            // A zero-length command means the position cannot be set, which is reported as 1003
            // rather than 1004. Left alignment (-1) and 0 need no command.
            byte[] abyData = m_aobjCommandSetter[iStationIndex].getCommandLeftMargin(
                    iAlignment, iStationIndex2);
            if (abyData.length == 0) {
                // 座標位置指定コマンドが未定義はエラーとする。
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "\"alignment\" parameter is illegal.");
            }
        } else if (iAlignment == -2 || iAlignment == -3) {
            byte[] abyData = m_aobjCommandSetter[iStationIndex].getCommandAlignment(
                    iAlignment, iStationIndex2);
            if (abyData.length == 0) {
                // 位置揃えコマンドが未定義はエラーとする。
                throw new JposException(JposConst.JPOS_E_ILLEGAL,
                        1003,
                        "\"alignment\" parameter is illegal.");
            }
        }
    }

    /**
     * イメージコマンドを取得する
     * @param iStationIndex ステーションインデックス
     * @param iRotateMode 回転モード
     * @param iKeyCode キーコード
     * @return ImageCommandStructコマンド構造体
     */
    protected ImageCommandStruct getImageCommandStruct(int iStationIndex, int iRotateMode, int iKeyCode) {
        ImageCommandStruct objCommandStruct = m_objImageCommandControl.nextImageCommandStruct(iRotateMode, iKeyCode);
        return objCommandStruct;
    }

    /**
     * イメージデータ構造体の複製を取得する<br>
     * 横向きの回転モードの場合は、用紙の最大幅、高さ、DPI比を設定する<br>
     * @param iStationIndex ステーションインデックス
     * @param iRotateMode 回転モード
     * @return ImageDataStructイメージデータ構造体
     * @throws JposException
     */
    protected ImageDataStruct getImageDataStruct(int iStationIndex, int iRotateMode) throws JposException {

         // Initialization is checked only when the version string equals "false".
         String ver_info  = CommonProperties.getUposVersion();
         if(ver_info.equals("false")){
            checkInitialized();
        }

        // The setters below change this clone, not the struct stored for the station.
        ImageDataStruct objDataStruct = (ImageDataStruct) m_aobjImageDataStruct[iStationIndex].clone();


        // 回転方向によるイメージの加工
        boolean bSideway = (iRotateMode == 257 || iRotateMode == 258);
        int iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
        int iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);
        if (bSideway) {
            // 用紙の最大幅は最大ページ高さ
            objDataStruct.setMaxPaperWidth(m_objCapStruct.getMaxPageHeight(iStationIndex));
            // 用紙の最大高さは印字可能幅
            objDataStruct.setMaxPaperHeight(getLineWidth(iStationIndex, false));

            if (iDpiX != iDpiY) {
                // The ratio is set only when the two resolutions differ. For example, 180 x 360
                // dpi gives 180/360 = 0.5.
                float fDPI = (float)iDpiX / (float)iDpiY;
                objDataStruct.setDPIRatio(fDPI);
            }
        }

        return objDataStruct;
    }

    /**
     * サブクラスでこのメソッドを上書きすることで、
     * イメージ構造体の調整を行うことができる。
     * @param iStationIndex  ステーションインデックス
     * @param iRotateMode 回転モード
     * @param objCommandStruct イメージコマンド構造体
     * @param objDataStruct イメージデータ構造体
     */
    protected void adjustImageStruct(int iStationIndex, int iRotateMode,
            ImageCommandStruct objCommandStruct,
            ImageDataStruct objDataStruct) {

    }

    /**
     * NVイメージのセットを行う。<br>
     * <br>
     * 既に同一のイメージが格納されている場合は、それを使用する<br>
     * 同一のイメージがない場合は格納可能であれば、コマンドを送信して格納を行う。<br>
     * 決定したキーコードからコマンドを作成しI/Fの処理を実行する<br>
     * <br>
     * @param iBitmapNumber ビットマップ番号 (1-20)
     * @param iStationIndex ステーション
     * @param strFileName イメージファイル
     * @param iWidth  幅 (印字可能ドット数または以下の特殊値)
     *      PTR_BM_ASIS     = -11 イメージそのままの横幅
     * @param iAlignment 位置 (印字可能ドット数または以下の特殊値)
     *      PTR_BM_LEFT     = -1 イメージを左寄せ
     *      PTR_BM_CENTER   = -2 イメージを中央寄せ
     *      PTR_BM_RIGHT    = -3 イメージを右寄せ
     * @param objImageCommandStruct イメージコマンド構造体
     * @return true の場合は、イメージが設定された、false の場合は処理の続行
     * @throws JposException
     */
    protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName,
            int iWidth, int iAlignment,
            ImageCommandStruct objImageCommandStruct) throws JposException {


        boolean bDownload = false;
        int iNewKeyCode = 0;
        NVImageStruct objNVImageStruct = new NVImageStruct();
        // The stored file name always uses '/' whatever separator the caller passed.
        objNVImageStruct.setFileName(strFileName.replace('\\', '/'));


        // 登録可能であれば次のキーコードを取得
        if (m_objNVControl.canRegistoryFile()) {
            iNewKeyCode = m_objNVControl.getNextKeyCode();
        }

        // NV画像番号の合わせ込み対象の場合
        if (checkNVBMPImageNumber(iBitmapNumber)) {
            // 配列から合わせ込むKeyCodeを算出
            int iNVImageIndex = getNVImageIndex(iBitmapNumber);
            // Builds the key code from two array entries as (a-32)*95 + (b-32), overriding any key
            // from getNextKeyCode. For example, entries 33 and 34 give 1*95 + 2 = 97.
            iNewKeyCode = (m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 1]-32) * 95;
            iNewKeyCode += m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 2]-32;
        }
        // NVイメージ番号を合わせ込むkeycodeを設定

        objImageCommandStruct.setKeyCode(iNewKeyCode);

        byte[] abySettingCommand = null;

        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        //XMLリレーションが設定されている場合チェックに使用する画像の幅、高さを設定
        if (checkNVBMPImageNumber(iBitmapNumber)) {
            int iNVImageIndex = getNVImageIndex(iBitmapNumber);
            // For relation targets, height is taken from +3 and width from +4. The file name
            // passed to checkImage is emptied, while objNVImageStruct keeps the name set above.
            objImageDataStruct.setImageHeight(m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 3]);
            objImageDataStruct.setImageWidth(m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 4]);
            //strFileNameを空文字で上書きする。
            strFileName = "";
        }

        try {
            // 画像のチェック
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber,
                    strFileName, iWidth, iAlignment,
                    objImageDataStruct,
                    objImageCommandStruct);

            objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
            objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());
            objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(iStationIndex));
            objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
            objNVImageStruct.setReducingColorType(objImageDataStruct.getReduceMode());
            objNVImageStruct.setKeyCode(iNewKeyCode);
            objNVImageStruct.setCheckSum(m_aobjSetBitmap[iStationIndex].getCheckSum());
            objNVImageStruct.setAlignment(iAlignment);

            // 格納済みファイルか確認する
            int iKeyCode = m_objNVControl.checkRegistoryFile(objNVImageStruct);
            // 合わせ込み対象の場合は算出したKeyCodeを使用する
            if (checkNVBMPImageNumber(iBitmapNumber)) {
                // Relation targets always use the computed key, whatever the registry reports.
                // This means they never take the download branch below.
                iKeyCode = iNewKeyCode;
            }
            if (iKeyCode != -1) {
                iNewKeyCode = iKeyCode;
            } else {
                // 格納済みでなく、空きキーコードも無い場合は失敗
                if (iNewKeyCode == 0) {
                    // Returning false with no stored match and no free key code lets setBitmap try
                    // the next command type.
                    return false;
                }
                // ダウンロードを行う
                bDownload = true;
            }
        } catch (PrinterImageException ex) {
            // 画像のチェックで発生した例外をスローする。
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        } catch (IllegalParameterException ex) {
            // Parameter errors from the image check surface as error code -1.
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        // ダウンロード空きサイズの計算
        if (bDownload && !checkNVBMPImageNumber(iBitmapNumber)) {
            // Passing true makes the printer's NV key code list be matched before the free size is
            // queried.
            if (!checkNVRAMDownloadSize(iStationIndex,
                    objImageCommandStruct.getImageWidth(),
                    objImageCommandStruct.getImageHeight(),
                    objImageDataStruct.getColor().length, true)) {
                // コマンドを破棄
                return false;
            }


            // 他のビットマップ番号が同じKeyCodeを使用していなければ古いイメージを削除する。
            try {
                // The old image is deleted only when no other bitmap number 1-20 on this station
                // uses the same key code. If a lookup throws IllegalParameterException, the delete
                // is skipped and the download still goes ahead.
                boolean bDelete = true;
                int iKeycode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);

                for (int i = 0; i < 20; i++) {
                    if (i + 1 != iBitmapNumber) {
                        if (m_aobjSetBitmap[iStationIndex].getKeyCode(i + 1) == iKeycode) {
                            bDelete = false;
                            break;
                        }
                    }
                }

                if (bDelete) {
                    iKeycode = m_objNVControl.getDeleteImageKeycode(iKeycode, objNVImageStruct);
                    if (iKeycode != -1) {
                        sendOutputCommand(m_objNVControl.getDeleteNVImageCommand(iKeycode),
                                true, true,
                                10000);
                    }

                }
            } catch (IllegalParameterException ex) {
                //Do nothing
            }

            // ダウンロードコマンドを送信
            sendOutputCommand(abySettingCommand,
                    true, true,
                    10000);

            // KeyCodeを格納
            m_objNVControl.registoryFile(objNVImageStruct);
            // コマンドを退避 前回実行コマンド
            m_objNVControl.setRegistorCommand(abySettingCommand);
        }

        // ImageCommandStructにキーコードをセットする。
        if (iNewKeyCode != 0 || checkNVBMPImageNumber(iBitmapNumber) && (iNewKeyCode >= 0)) {
            // Because && binds tighter than ||, this stores the key when it is non-zero, or when
            // the bitmap is a relation target with a key of 0 or more. Otherwise nothing is
            // stored, yet the method still returns true.
            try {
                objImageCommandStruct.setKeyCode(iNewKeyCode);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);

                // 設定完了をDirectIOイベントで通知
                DirectIOEvent objEvent = new DirectIOEvent(getEventSource(),
                        110,
                        3,
                        new Integer(iNewKeyCode));
                queueEvent(5, objEvent);
                // ダウンロードした場合は統計データを更新
                if (bDownload) {
                    // The statistic is counted only when an image was actually downloaded, not
                    // when an existing key code was reused.
                    countData(2007, 1);
                }

            } catch (PrinterImageException ex1) {
                throw new JposException(ex1.getErrorCode(), ex1.getMessage());
            } catch (IllegalParameterException ex1) {
                throw new JposException(-1, 0, ex1.getMessage(), ex1);
            }
        }

        return true;
    }

    /**
     * NVRAM格納ファイルのダウンロード空きを確認する
     * @param iStationIndex ステーションインデックス
     * @param iWidth 横幅
     * @param iHeight 高さ
     * @param iColor 色数
     * @param bMatching NV画像の合わせ込みを行うか
     * @throws JposException 例外発生
     * @return True:ダウンロード可能 False:ダウンロード不可
     */
    protected boolean checkNVRAMDownloadSize(int iStationIndex, int iWidth, int iHeight, int iColor, boolean bMatching) throws JposException{
        // 必要ならNV画像を合わせ込む
        if (bMatching) {
            matchingNVImage(iStationIndex);
        }

        // 空きサイズを確認する
        return checkNVRAMDownloadSize(iWidth, iHeight, iColor);
    }
    /**
     * プリンタからNV画像のKeyCode情報を取得し、
     * 合わせ込み処理を行う。
     *
     */
    protected void matchingNVImage(int iStationIndex) throws JposException{
        //0x1D 0x28 0x4c 0x04 0x00 0x30 0x40 P1 P2
        byte [] abyGetKeyCodeCommand = {(byte)0x1D,(byte)0x28,(byte)0x4c,(byte)0x04,
                (byte)0x00,(byte)0x30,(byte)0x40,(byte)0x4B,(byte)0x43};
        byte[] abyACK = {(byte)0x06};
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean bFinish = false;
        // The wait loop below exits once this field is non-null, so any earlier response must be
        // cleared before sending.
        m_abyResponseData = null;

        // 印字前の状態確認を行う。
        try{
            // スリップの場合はフォーム制御モードを設定する。
            if(iStationIndex == 1){
                // For the slip station, the form control mode is set before the state check.
                m_objConfirmState.setFormControlMode(6);
            }
            // 印字前の状態確認（オフラインはイグノア）
            if (!m_bOfflineCommandExecute) {
                // With offline command execution enabled, -1 is passed instead of the station
                // index.
                m_objConfirmState.confirmCondition(iStationIndex);
            } else {
                m_objConfirmState.confirmCondition(-1);
            }
        }catch(IllegalParameterException ex){
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }catch(PrinterStateException ex){
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }


        // 即時要求の処理開始を通知
        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
        // This object is local and never notified, so wait(50) acts as a 50 ms poll interval.
        Object objWaitResponse = new Object();
        // The immediate request is released in finally, so the async thread is freed even when
        // sending fails.
        try{
            // Get KeyCode Information
            sendOutputCommand(abyGetKeyCodeCommand, 1, true, true);
        }finally{
            // 終了することを通知。
            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }

        // 必要なデータが取得できるまでループ
        do{
            synchronized (objWaitResponse) {
                // The loop ends only when response data arrives or confirmOffline throws.
                // Interrupts are ignored.
                while(m_abyResponseData == null){
                    try{
                        // 受信バッファにデータが無い場合
                        m_objConfirmState.confirmOffline();
                    }catch(PrinterStateException ex){
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }

                    try {
                        objWaitResponse.wait(50);
                    } catch (InterruptedException ex) {
                    }
                }
            }

            // パラメータチェック
            if (m_abyResponseData == null ||
                    m_abyResponseData.length < 4 || (m_abyResponseData.length - 4) % 2 != 0){
                // A block needs at least 4 bytes and an even payload. For example, a 10-byte block
                // adds 6 bytes from index 3, and a byte value of 0x40 at index 2 marks the last
                // block.
                throw new JposException(JposConst.JPOS_E_FAILURE, "レスポンスが不正");
            }
            // レスポンスを保存
            baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);
            // 最後のブロックを受信した
            if(m_abyResponseData[2] == 0x40){bFinish = true;}

            // The field is cleared before the ACK so that the next block is awaited. Each block is
            // acknowledged.
            m_abyResponseData = null;
            // ACK送信
            sendOutputCommand(abyACK, 1, true, false);

        }while(!bFinish);

        //以下合わせ込み処理
        CheckNVImage nvImage = new CheckNVImage();
        // A null or empty result means no setting command is sent.
        byte[] abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(),m_iXmlNVRAMLevel);
        //設定ファイル変更無し
        if(abySettingCommand == null || abySettingCommand.length == 0){return;}
        //合わせ込みコマンド送信
        sendOutputCommand(abySettingCommand,
                true, true, 10000);

    }
    /**
     * NVRAM格納ファイルのダウンロード空きを確認する
     * @param iWidth 横幅
     * @param iHeight 高さ
     * @param iColor 色数
     * @return True:ダウンロード可能 False:ダウンロード不可
     */
    protected boolean checkNVRAMDownloadSize(int iWidth, int iHeight, int iColor) throws JposException {
        byte[] abyGetSizeCommand = {0x1D,0x28,0x4c,0x02,0x00,0x30,0x03};
        // 空きサイズの取得
        m_iDownloadFreeSize = -1;
        Object objWaitResponse = new Object();
        // コマンドの実行
        sendOutputCommand(abyGetSizeCommand, 1, true, true);
        synchronized (objWaitResponse) {
            // The value -1 marks "no size received yet". The loop polls every 50 ms until the
            // field is changed or confirmOffline throws.
            while (m_iDownloadFreeSize == -1) {
                try {
                    m_objConfirmState.confirmOffline();
                } catch (PrinterStateException ex) {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }

                // データが受信されるまで待つ
                try {
                    objWaitResponse.wait(50);
                } catch (InterruptedException ex) {
                }
            }
        }

        // The base checkGraphDownloadSize always returns false. Without an override, every NV
        // download fails here and setBitmap falls through to the next command type.
        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize);
    }

    /**
     * 画像をダウンロードできる空き領域があるかチェックする<br>
     * @param iNVModeImageWidth イメージ幅
     * @param iNVModeImageHeight イメージ高さ
     * @param iColor 色数
     * @param iDownloadFreeSize ダウンロード空きサイズ
     * @return ダウンロード可能な場合は true
     */
    protected boolean checkGraphDownloadSize(int iNVModeImageWidth, int iNVModeImageHeight, int iColor, int iDownloadFreeSize) {
        // サブクラスで上書きする
        return false;
    }


}
