package jp.co.calvanor.upos.core.v1_14_0001T1.pntr;

import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001T1.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.nv.NVImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.BasePrinterSetting;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.prop.PrinterCommonProperties;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.UnitConversion;

import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService114;

/**
 * Base printer service. The three-element arrays are indexed by station index, where index 1 is
 * the slip, as checkBitmapParameter treats it.
 */
public abstract class CommonPrinterService extends CommonService
        implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener,
                   StateListener, POSPrinterService114,
                   BaseNotifyFirmProcess, BaseFirmEventListener {

    /** プリンタプロパティ設定デフォルト値管理クラス */
    protected BasePrinterSetting m_objPrinterSetting = null;

    /** デバイス状態固着確認クラス */
    protected BasePrinterState m_objConfirmState = null;

    /** 型依存コマンド生成クラス (ステーションインデックス別) */
    protected BaseCommandSetter[] m_aobjCommandSetter = {null, null, null};

    /** 機能保持クラス */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /** 回転印字クラス (ステーションインデックス別) */
    protected BaseRotatePrint[] m_aobjRotatePrint = {null, null, null};

    /** ページモード用クラス (ステーションインデックス別) */
    protected BasePageMode[] m_aobjPageMode = {null, null, null};

    /** 非同期スレッドクラス */
    protected AsyncThread m_objAsyncThread = null;

    /** UPOSExceptionCreatorクラス */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    /** NVイメージ管理クラス  */
    protected NVImageControl m_objNVControl = null;

    /** 画像データ(イメージ)管理クラス (ステーションインデックス別) */
    protected ImageDataStruct[] m_aobjImageDataStruct = {null, null, null};

    /** 画像編集・出力コマンド用情報管理保持クラス */
    protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

    /** ビットマップ登録処理用クラス (ステーションインデックス別) */
    protected BaseSetBitmap[] m_aobjSetBitmap = {null, null, null};

    /** ダウンロードフリーサイズ */
    protected int m_iDownloadFreeSize = 0;

    /** プリンタから受信したレスポンスデータ */
    protected byte[] m_abyResponseData = null;

    /** XMLから設定するドットインパクトプリンタのNVRAM使用レベル */
    protected int m_iXmlNVRAMLevel = 1;

    /** XMLから設定された非同期コマンド送信時のタイムアウト時間 */
    protected long m_lXmlTransmitTimeout = 30 * 1000;

    /** イメージデータ保存タイプ */
    public static int imageDataType = 0;
    public static boolean m_setBitmap = false;
    public static int m_bitmapNumber = 0;
    /** 将来拡張機能用フラグ */
    protected boolean m_bEndorseFont = false;

    /** XML設定のオフラインプリント機能の有効・無効確認フラグ */
    protected boolean m_bOfflineCommandExecute = false;

    /** XML設定の高品位印字機能の有効・無効確認フラグ */
    protected boolean m_bXMLHighQualityImagePrint = false;

    /** XML設定のキーコードとBitmapNumberの関係設定を保持する */
    protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;

    /** EJ対応プリンタの確認フラグ */
    protected boolean m_bEJSupported = false;

    /** Station=2の場合にEJに出力の確認フラグ */
    protected boolean m_IsWriteToEJ = false;
    /**
     * When true, setBitmap rejects every call with 1003 after the station, bitmap number and file
     * name checks.
     */
    protected boolean m_bXmlMultiInterfacePrinting = false;

    /**
     * When true, getImageDataStruct does not check for initialization.
     */
    protected boolean        m_bCompatibleMode        = false;
    public synchronized void setBitmap(int bitmapNumber, int alignment, String fileName, int width,
            int widthAlignment) throws JposException {
        // The EJ flag set here is reset in the outer finally, so it lasts only for this call, also
        // when an exception is thrown.
        if (m_bEJSupported && alignment == 2) {
            this.m_IsWriteToEJ = true;
        }
        try {
            // These fields are static, so their values are shared by every instance of this class.
            this.m_setBitmap = true;
            this.m_bitmapNumber = bitmapNumber;
            // クレーム、並びに異常値処理は以下のメソッド内で行う

            checkOpenClaimEnable();
            int iStationIndex = getStationIndex(alignment);

            // クレーム判定
            if (alignment == 1) {
                throw new JposException(106,
                                        1004,
                                        "\"station\" parameter is illegal.");
            }
            if (getCapBitmap(iStationIndex) == false) {
                throw new JposException(106,
                                        1003,
                                        "There is no function.");
            }
            if ((bitmapNumber < 1) || (bitmapNumber > 20)) {
                throw new JposException(106,
                                        1004,
                                        "\"bitmapNumber\" parameter is illegal.");
            }
            if (fileName == null) {
                throw new JposException(106,
                                        1004,
                                        "The file type is different.");
            }

            if (m_bXmlMultiInterfacePrinting) {
                throw new JposException(106,
                        1003,
                        "Function is not supported.");
            }

            // ファイル名が空の場合
            if (fileName.length() == 0) {
                // 指定したプリンタの指定したイメージ番号のイメージをプリンタより消去する。
                deleteBitmap(iStationIndex, bitmapNumber, true);
                // An empty file name deletes the bitmap and returns before width and alignment are
                // checked, so those values are ignored here.
                return;
            }

            //NVイメージ用のBMP番号で指定する場合の特別な処理
            int iNVBMPKeyCode = -1;
            // For XML-defined bitmap numbers the width comes from the XML table at offset 4. It
            // replaces the caller's width before validation.
            if (this.checkNVBMPImageNumber(bitmapNumber)) {
                iNVBMPKeyCode = getNVImageIndex(bitmapNumber);
                //幅はXML設定から取得する
                width = this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 4];
            }


            int lWidth = width;
            int lAlignment = widthAlignment;
            checkBitmapParameter(iStationIndex, lWidth, lAlignment, true);

            int iCurrentMapMode = ((PrinterCommonProperties)m_objProperties).getMapMode();
            // MapModeがドット以外の場合はドットに変換
            if (((PrinterCommonProperties)m_objProperties).getMapMode() != 1) {
                // Only positive values are converted; negative codes accepted by
                // checkBitmapParameter pass through unchanged. Validation has already run on the
                // caller's map units.
                if (lWidth > 0) {
                    lWidth = UnitConversion.convertMapToDot(
                            width, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
                }
                if (lAlignment > 0) {
                    lAlignment = UnitConversion.convertMapToDot(
                            widthAlignment, iCurrentMapMode, m_objCapStruct.getPrintDpiX(iStationIndex));
                }
            }

            m_objImageCommandControl.setStationIndex(iStationIndex);
            // 画像印字コマンド情報保持クラス初期設定
            m_objImageCommandControl.setSetBitmap(true);
            // High quality set in XML forces letter quality on; otherwise the station's setting is
            // used.
            if (this.m_bXMLHighQualityImagePrint) {
                m_objImageCommandControl.setLetterQuality(this.m_bXMLHighQualityImagePrint);
            }
            else {
                m_objImageCommandControl.setLetterQuality(getLetterQuality(iStationIndex));
            }

            ImageCommandStruct objImageCommandStruct = null;
            boolean bSettedImage = false;

            try {
                // Each pass takes the next command struct. A false result from a registration
                // method means that storage type could not take the image, so the next type is
                // tried. A null struct ends the loop with an exception.
                do {
                    objImageCommandStruct = getImageCommandStruct( iStationIndex, 1, 0 );
                    // 取得した保存タイプのチェック
                    if (objImageCommandStruct != null) {
                        int iCommandType = objImageCommandStruct.getCommandType();
                        // Bits 0x100 and 0x200 both set select NVRAM download, 0x100 alone selects
                        // the other download path, and neither selects a memory image. The NVRAM
                        // test must stay first because its mask also contains 0x100.
                        if ((iCommandType & 0x300) == 0x300) {
                            if (m_objNVControl == null) {
                                // Without an NV image controller the NVRAM type is skipped and the
                                // next struct is fetched.
                                continue;
                            }
                            bSettedImage = setNVRAMDownloadImage(bitmapNumber, iStationIndex, fileName, lWidth, lAlignment, objImageCommandStruct);
                        }
                        else if ((iCommandType & 0x100) == 0x100) {
                            bSettedImage = setVRAMDownloadImage(bitmapNumber, iStationIndex, fileName, lWidth, lAlignment, objImageCommandStruct);
                        }
                        else {
                            bSettedImage = setMemoryImage(bitmapNumber, iStationIndex, fileName, lWidth, lAlignment, objImageCommandStruct);
                        }

                        if (bSettedImage) {
                            break;
                        }
                    }
                    else {
                        // No command struct is left, so the image could not be stored by any type.
                        throw new JposException(-1, "setBitmap");
                    }
                } while (true);
            }
            catch (JposException e) {
                throw e;
            } finally {
                // Image data held for the station is cleared on every exit from the registration
                // loop, successful or not.
                m_aobjSetBitmap[iStationIndex].clearImageData();
            }
        } finally {
            // Station=2の場合にEJに出力の確認フラグをfalseに戻す
            this.m_IsWriteToEJ = false;
        }
    }

    /*--------------------------------------------------------------------------*
     * 機  能：ファイル指定のBitmapをページモードで印字<br>
     * [INPUT]：
     *  int iStationIndex 排出ポジション
     *  String strFileName ファイル名
     *  int width 幅
     *  int widthAlignment アラインメント
     * [OUTPUT]：
     * 　無し
     * [RETURN]：
     * 　無し
     *--------------------------------------------------------------------------*/
    protected void executePageModePrintFileBitmap(
            int iStationIndex, String strFileName, int width, int widthAlignment
        ) throws JposException {
        // Passes the file name with null image bytes; the storage type comes from the static
        // imageDataType.
        executePageModePrintBitmap(iStationIndex, imageDataType, strFileName, null, width, widthAlignment);
    }

    /*--------------------------------------------------------------------------*
     * 機  能：メモリ上のBitmapをページモードで印字<br>
     * [INPUT]：
     *  int iStationIndex 排出ポジション
     *  byte[] objBitmap イメージバイナリデータ
     *  int width 幅
     *  int widthAlignment アラインメント
     * [OUTPUT]：
     * 　無し
     * [RETURN]：
     * 　無し
     *--------------------------------------------------------------------------*/
    protected void executePageModePrintMemoryBitmap(
            int iStationIndex, byte[] objBitmap, int width, int widthAlignment) throws JposException {
        // Passes the image bytes with a null file name; the storage type comes from the static
        // imageDataType.
        executePageModePrintBitmap(iStationIndex, imageDataType, null, objBitmap, width, widthAlignment);
    }

    /*-------------------------------------------------------------------------*
     * 機  能：ビットマップのパラメータチェック<br>
     * [INPUT]：
     * 　int iStationIndex 排出ポジション
     * 　int width 幅
     * 　int widthAlignment アラインメント
     * 　boolean bSetBitmap setBitmapからの呼び出しか
     * [OUTPUT]：
     * 　無し
     * [RETURN]：
     * 　無し
     * [CALLED]：
     * 　setBitmap
     *-------------------------------------------------------------------------*/
    protected void checkBitmapParameter(int iStationIndex, int width, int widthAlignment, boolean bSetBitmap)
            throws JposException {
        //-------------------------------------------------------------
        //  width付近別クレーム判断
        //-------------------------------------------------------------
        if ((width <= 0) && (width != -11)) {
            // width must be positive or exactly -11. widthAlignment must be zero or more, or one
            // of -1, -2 and -3.
            throw new JposException(106,
                                    1004,
                                    "\"width\" parameter is illegal.");
        }
        //-------------------------------------------------------------
        //  widthAlignment付近別クレーム判断
        //-------------------------------------------------------------
        if (   (widthAlignment < 0)
            && (widthAlignment != -1)
            && (widthAlignment != -2)
            && (widthAlignment != -3) ) {
            throw new JposException(106,
                                    1004,
                                    "\"alignment\" parameter is illegal.");
        }
        //-------------------------------------------------------------
        //  スリップ横設定＆Alignmnet ( CENTER, RIGHT, off set指定 ) の組合わせチェック
        //-------------------------------------------------------------
        if( iStationIndex == 1       // スリップ
          && ((PrinterCommonProperties)m_objProperties).getSlpPrintSide() == 2
          && m_bEndorseFont == false
        ){
            // On the slip with print side 2 and no endorse font, only alignment -1 or 0 is
            // accepted.
            if( widthAlignment == -2
              ||widthAlignment == -3
              ||widthAlignment  > 0 ){
                throw new JposException(106,
                                        1004,
                                        "\"alignment\" parameter is illegal.");

            }

        }
        //-------------------------------------------------------------
        //  ページモード＆回転印字中フラグ
        //-------------------------------------------------------------
        // ※回転・ページモードで "印刷可能" な最大領域(幅)
        boolean bSidewayMode = false;
        if (this.m_aobjRotatePrint[iStationIndex] != null) {
            // 回転印字中
            if ( this.m_aobjRotatePrint[iStationIndex].isRotateBitmap()
              &&( this.m_aobjRotatePrint[iStationIndex].isRotate90() ) ) {
                bSidewayMode = true;
            }
        }
        if (this.m_aobjPageMode[iStationIndex] != null) {
            if (this.m_aobjPageMode[iStationIndex].isPageMode()) {
                int iPageModePrintDirection =
                    ((PrinterCommonProperties)m_objProperties).getPageModePrintDirection(iStationIndex);
                // ページモード内回転印字中
                if (    iPageModePrintDirection == 4
                    ||  iPageModePrintDirection == 2 ) {
                    bSidewayMode = true;
                }
            }
        }
        //-------------------------------------------------------------
        //  回転・ページモード機能データ＆最大印字幅チェック
        //-------------------------------------------------------------
        // 最大印字幅
        int lWidth = getLineWidth(iStationIndex, true);
        // When printing sideways outside setBitmap, the limit becomes the maximum page height.
        // width must still not exceed the normal line width kept here.
        int org_width = lWidth;

        // 横向き印字時の幅チェック
        if( bSidewayMode && !bSetBitmap ) {
            // 最大印字幅＝最大ページ高さ
            lWidth = getMaxPageHeight(iStationIndex, true);
            if( width > org_width ) {
                throw new JposException(106,
                                        1004,
                                        "\"width\" parameter is illegal.");
            }
        }
        if( width > lWidth ) {
            throw new JposException(106,
                                    1004,
                                    "\"width\" parameter is illegal.");
        }

        //-------------------------------------------------------------
        //  Alignment値チェック
        //-------------------------------------------------------------
        // スリップの場合、挿入されている面で判断する
        int iStationIndexTmp = iStationIndex;
        // For the slip, command lookups use the selected slip side from the printer settings
        // instead of index 1.
        if (iStationIndexTmp == 1) {
            iStationIndexTmp = m_objPrinterSetting.getSlipSelection();
        }

        if (widthAlignment > 0) {
            //-------------------------------------------------------------
            //  指定値チェック
            //-------------------------------------------------------------
            if (widthAlignment > lWidth) {
                throw new JposException(106,
                                        1004,
                                        "\"alignment\" parameter is illegal.");
            }
            // Width and alignment together must fit. With a limit of 512, width 400 plus alignment
            // 150 gives 550 and is rejected.
            if ((width + widthAlignment) > lWidth) {
                // alignmentとwidthの加算で、用紙幅をオーバーしている場合にはクレーム
                throw new JposException(106,
                                        1004,
                                        "\"width\" parameter is illegal.");
            }
            // An empty command array means the printer has no such command, which is reported as
            // 1003 instead of 1004.
            if ( m_aobjCommandSetter[iStationIndex].
                    getCommandLeftMargin(widthAlignment, iStationIndexTmp).length == 0) {
                throw new JposException(106,
                                        1003,
                                        "\"alignment\" parameter is illegal.");
            }
        }
        else if ((widthAlignment == -2)
            ||   (widthAlignment == -3)) {
            //-------------------------------------------------------------
            //  サポートチェック
            //-------------------------------------------------------------
            if ( m_aobjCommandSetter[iStationIndex].
                    getCommandAlignment(widthAlignment, iStationIndexTmp).length == 0) {
                throw new JposException(106,
                                        1003,
                                        "\"alignment\" parameter is illegal.");
            }
        }
    }

    /**
     * A null result ends the storage-type search in setBitmap with an exception.
     */
    protected ImageCommandStruct getImageCommandStruct(
            int iStationIndex, int iRotateMode, int keycode) {
        ImageCommandStruct objCommandStruct =
            m_objImageCommandControl.nextImageCommandStruct(iRotateMode, keycode);

        return objCommandStruct;
    }

    protected ImageDataStruct getImageDataStruct(
            int iStationIndex, int iRotateMode) throws JposException {
        // Compatible mode skips the initialization check.
        if (!m_bCompatibleMode) {
           checkInitialized();
        }

        // The settings below are made on the object returned by clone(), not on the array entry.
        ImageDataStruct objDataStruct = (ImageDataStruct)m_aobjImageDataStruct[iStationIndex].clone();

        // 90度回転の場合は横向き
        boolean bSideway = (iRotateMode == 257)
                            || (iRotateMode == 258);
        int iDpiX = m_objCapStruct.getPrintDpiX(iStationIndex);
        int iDpiY = m_objCapStruct.getPrintDpiY(iStationIndex);

        // Rotate modes 257 and 258 swap the limits: maximum page height becomes the width and line
        // width the height. With 180 by 360 dpi the ratio set is 0.5; equal dpi leaves it unset.
        if (bSideway) {
            // 最大印字幅
            objDataStruct.setMaxPaperWidth(
                   m_objCapStruct.getMaxPageHeight(iStationIndex));
            // 最大印字高さ
            objDataStruct.setMaxPaperHeight(
                    getLineWidth(iStationIndex, false));
            if (iDpiX != iDpiY) {
                objDataStruct.setDPIRatio((float)iDpiX / (float)iDpiY);
            }
        }

        return objDataStruct;
    }

    /**
     * イメージ用機体別管理クラスの調整
     */
    protected void adjustImageStruct(int iStationIndex, int iRotateMode, ImageCommandStruct objCommandStruct, ImageDataStruct objDataStruct) {
        // 機体固有クラスにてオーバーライド
    }

    /*--------------------------------------------------------------------------*
     * 機  能：NVRAMへのビットマップの登録
     * [INPUT]：
     *  iBitmapNumber 登録ビットマップ番号
     *  iStationIndex 排出ポジション
     *  strFileName 画像ファイル名
     *  iWidth 幅
     *  iAlignment アラインメント
     *  objImageCommandStruct 画像印字コマンド情報
     * [OUTPUT]：
     *  無し
     * [RETURN]：
     * 　登録処理を終えた場合true、キーコードがなく登録できない場合false
     *--------------------------------------------------------------------------*/
    protected boolean setNVRAMDownloadImage(
             int iBitmapNumber, int iStationIndex,
             String strFileName, int iWidth, int iAlignment,
             ImageCommandStruct objImageCommandStruct )
             throws JposException {
        // A key code of 0 means no key code is available for registration.
        boolean bDownload = false;
        int iNewKeyCode = 0;

        // NVイメージ用クラスのインスタンス生成
        NVImageStruct objNVImageStruct = new NVImageStruct();
        // Only the search record gets forward slashes; checkImage receives the name as passed.
        objNVImageStruct.setFileName(strFileName.replace('\\', '/'));

        //キーコードの取得
        // 登録上限（キーコード）までイメージを登録していない場合は処理を行う
        if (this.m_objNVControl.canRegistoryFile()) {
            // 次に登録で使用するキーコードを取得する
            iNewKeyCode = m_objNVControl.getNextKeyCode();
        }

        //NVイメージ用のBMP番号で指定する場合の特別な処理
        if (this.checkNVBMPImageNumber(iBitmapNumber)) {
            int iNVBMPKeyCode = getNVImageIndex(iBitmapNumber);
            //m_aiXMLRelationKeycodeBitmapNumberからキーコードを取得して
            //設定する
            iNewKeyCode = (this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 1] - 32) * 95;
            // The key code combines two XML entries as (first - 32) * 95 + (second - 32). Entries
            // 33 and 34 give 1 * 95 + 2 = 97. This replaces any key code taken from m_objNVControl
            // above.
            iNewKeyCode = iNewKeyCode + this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 2] - 32;
        }
        // コマンド情報にキーコードをセットする
        objImageCommandStruct.setKeyCode(iNewKeyCode);

        //プリンタ送信コマンド
        byte[] abySettingCommand = null;

        ImageDataStruct objImageDataStruct =
            getImageDataStruct(iStationIndex, 1);
        //機体別管理クラスの調整処理
        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);
        if (this.checkNVBMPImageNumber(iBitmapNumber)) {
            int iNVBMPKeyCode = getNVImageIndex(iBitmapNumber);
            // For XML-defined bitmap numbers the entries at offsets 3 and 4 give height and width.
            // They override anything adjustImageStruct set, and checkImage then receives an empty
            // file name.
            objImageDataStruct.setImageHeight(this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 3]);
            objImageDataStruct.setImageWidth(this.m_aiXMLRelationKeycodeBitmapNumber[iNVBMPKeyCode + 4]);
            strFileName = "";
        }
        // 画像チェック
        try{
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(
                                    iBitmapNumber,
                                    strFileName,
                                    iWidth,
                                    iAlignment,
                                    objImageDataStruct,
                                    objImageCommandStruct);

            // キーコードサーチ用保持情報の作成
            objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
            objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());
            objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(iStationIndex));
            objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
            objNVImageStruct.setReducingColorType(objImageDataStruct.getReduceMode());
            objNVImageStruct.setKeyCode(iNewKeyCode);
            // チェックサム算出
            objNVImageStruct.setCheckSum(m_aobjSetBitmap[iStationIndex].getCheckSum());
            objNVImageStruct.setAlignment(iAlignment);

            // NVイメージの登録情報検索
            int iKeyCode = m_objNVControl.checkRegistoryFile(objNVImageStruct);

            // For XML-defined bitmap numbers the search result is discarded and the XML key code
            // is used instead.
            if (this.checkNVBMPImageNumber(iBitmapNumber)) {
                iKeyCode = iNewKeyCode;
            }

            if(iKeyCode != -1) {
                // 同じイメージが登録済みの場合はそのキーコードを使う
                iNewKeyCode = iKeyCode;
            } else {
                // 登録用キーコードがなかった場合
                if (iNewKeyCode == 0) {
                    // There is no matching image and no free key code. Returning false lets
                    // setBitmap try the next storage type.
                    return false;
                }
                //ダウンロード確定
                bDownload = true;
            }
        }
        catch (PrinterImageException e) {
            throw new JposException(e.getErrorCode(), e.getErrorCodeExtended(), e.getMessage(), e);
        }
        catch (IllegalParameterException e) {
            throw new JposException(-1, 0, e.getMessage(), e);
        }

        // Free-space check, deletion and download only happen for a newly assigned key code, never
        // for XML-defined bitmap numbers. The old image is deleted first, then the new one is
        // sent. The registry entry is saved only after the registration command has been sent.
        if (bDownload && !this.checkNVBMPImageNumber(iBitmapNumber)) {
            // NVRAMの空き容量をチェックする
            if (!checkNVRAMDownloadSize(iStationIndex, objImageCommandStruct.getImageWidth(),
                    objImageCommandStruct.getImageHeight(), objImageDataStruct.getColor().length, true)) {
                // NVRAM残り容量不足
                return false;
            }
            // 削除するイメージが有るか判断
            try {
                // The image held under this bitmap number is deleted from NVRAM only when no other
                // bitmap number from 1 to 9025 refers to the same key code.
                boolean    bDelete        = true;
                int        iKeycode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);
                // 他のビットマップ番号で同じキーコードを使用していないか確認
                for (int i=0; i< 9025 ; i++) {
                    if ((i+1) != iBitmapNumber) {
                        if (m_aobjSetBitmap[iStationIndex].getKeyCode(i+1) == iKeycode) {
                            bDelete        = false;
                            break;
                        }
                    }
                }
                if (bDelete) {
                    iKeycode = m_objNVControl.getDeleteImageKeycode(iKeycode, objNVImageStruct);
                    // -1 means there is no image to delete.
                    if(iKeycode != -1) {
                        //  使用されなくなったイメージをNVRAMから削除する
                        sendOutputCommand(m_objNVControl.getDeleteNVImageCommand(iKeycode), true, true, 10*1000);
                    }
                }
            }
            catch (IllegalParameterException e) {
                // ここに来る場合、登録イメージ番号が存在しない。
                // 無視して、そのまま処理する。
            }

            //　登録コマンド送信
            sendOutputCommand(abySettingCommand, true, true, 1*10*1000);

            // NVイメージの登録情報を保存
            m_objNVControl.registoryFile(objNVImageStruct);
            //　登録コマンドを保持する
            m_objNVControl.setRegistorCommand(abySettingCommand);
        }
        // キーコードがある場合はビットマップに登録する
        if ((iNewKeyCode != 0) ||
           (this.checkNVBMPImageNumber(iBitmapNumber) && iNewKeyCode >= 0)) {
            // 実コマンド用にデータに格納
            try{
                // Reached with a non-zero key code, or for an XML-defined bitmap number with a key
                // code of zero or more.
                objImageCommandStruct.
                    setKeyCode(iNewKeyCode);

                // ビットマップに登録する
                m_aobjSetBitmap[iStationIndex]
                     .setBitmap(iBitmapNumber, objImageCommandStruct);

                // キーコードを DirectIOEvent で通知する
                    DirectIOEvent objEvent
                        = new DirectIOEvent(
                            this.getEventSource(), 110, 3,
                            new Integer(iNewKeyCode));
                    // The key code in use is reported on every binding, whether or not it was
                    // downloaded.
                    queueEvent(5, objEvent);

                // ダウンロード回数を加算する
                if (bDownload) {
                    // The download counter only grows when the image was actually sent.
                    countData(2007,1);
                }
            }
            catch (PrinterImageException e) {
                throw new JposException(e.getErrorCode(), e.getMessage());
            }
            catch (IllegalParameterException e) {
                throw new JposException(-1, 0, e.getMessage(), e);
            }
        }
        // Also returns true when a registered key code of 0 was found, even though no binding took
        // place.
        return true;
    }

    protected boolean checkNVRAMDownloadSize(
            int iStationIndex, int iWidth, int iHeight, int iColor, boolean bMatching)
            throws JposException {
        // NV画像にマッチング処理を行う
        if (bMatching) {
            // Matching runs before the free-size query, so the size is read after any setting
            // command from the matching has been sent.
            matchingNVImage(iStationIndex);
        }
        return checkNVRAMDownloadSize(iWidth, iHeight, iColor);
    }

    protected void matchingNVImage(int iStationIndex) throws JposException {
        final byte[] GET_NV_IMAGE_KEYCODEINFO_COMMAND =
                new byte[] {0x1D, 0x28, 0x4C, 0x04, 0x00, 0x30, 0x40, 0x4B, 0x43};
        final byte[] ACK_COMMAND = {0x06};

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        boolean bFinish = false;

        m_abyResponseData = null;

        try {
            // With offline command execution enabled, the condition check gets -1 instead of the
            // station index.
            if (!this.m_bOfflineCommandExecute ) {
                m_objConfirmState.confirmCondition(iStationIndex);
            } else {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException e) {
            throw new JposException(-1, 0, e.getMessage(), e);
        }
        catch (PrinterStateException e) {
            throw m_objUPOSExceptionCreator.createJposException(e, false);
        }

        // ここでは統計クラスへの加算を行わない

        // タイムアウトのタイマーを停止する
        m_objAsyncThread.waitImmediateRequest(true, this.m_lXmlTransmitTimeout);
        Object objWaitResponse = new Object();
        // The timeout timer is paused only while the query is sent, and it is resumed in finally
        // even if the send throws.
        try {
            sendOutputCommand(GET_NV_IMAGE_KEYCODEINFO_COMMAND, 1, true, true);
        } finally {
            // タイムアウトのタイマーを再開
            m_objAsyncThread.waitImmediateRequest(false, this.m_lXmlTransmitTimeout);
        }

        do {
            synchronized(objWaitResponse) {
                // m_abyResponseData is filled by another thread. objWaitResponse is local, so
                // nothing notifies it, and wait(50) acts as a 50 ms poll. Each pass checks for
                // offline, so a printer going offline ends the wait with an exception instead of
                // blocking.
                while (m_abyResponseData == null) {
                    try {
                        m_objConfirmState.confirmOffline ();
                    }
                    catch (PrinterStateException e) {
                        throw m_objUPOSExceptionCreator.createJposException(e,false);
                    }

                    try {
                        objWaitResponse.wait(50);
                    }
                    catch (InterruptedException ex) {}
                }
            }

            // データサイズをチェックする
            if (m_abyResponseData == null
                || m_abyResponseData.length < 4
                || (m_abyResponseData.length - 4) % 2 != 0) {
                // A block needs at least 4 bytes, and its length minus 4 must be even. A 9-byte
                // block (payload 5) is rejected.
                throw new JposException(111, "レスポンスが不正");
            }

            // Keeps the bytes from index 3 up to, but not including, the last byte. A 10-byte
            // block adds 6 bytes.
            baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);

            // 終了確認を行う
            if (m_abyResponseData[2] == 0x40) {
                bFinish = true;
            }

            // A byte of 0x40 at index 2 marks the last block. The buffer is cleared before the ACK
            // so the next block is not mistaken for this one. Every block, including the last, is
            // acknowledged.
            m_abyResponseData = null;
            sendOutputCommand(ACK_COMMAND, 1, true, false);
        } while (!bFinish);

        CheckNVImage nvImage = new CheckNVImage();
        byte[] abySettingCommand = null;

        // The payloads of all blocks, joined in arrival order, are passed with the NVRAM level
        // from XML.
        abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(), this.m_iXmlNVRAMLevel);

        // A null or empty setting command means nothing is sent.
        if (abySettingCommand != null && abySettingCommand.length != 0) {
            sendOutputCommand(abySettingCommand, true, true, 1*10*1000);
        }
    }

    protected boolean checkNVRAMDownloadSize(
            int iWidth, int iHeight, int iColor)
            throws JposException {
        final byte[] GET_NV_IMAGE_FREESIZE_COMMAND =
            new byte[] {0x1D, 0x28, 0x4C, 0x02, 0x00, 0x30, 0x03};

        // -1 はフリーサイズ未受信を表す
        m_iDownloadFreeSize = -1;
        // m_iDownloadFreeSize is set to -1 before the query is sent, so a size left over from an
        // earlier call is not taken as the answer. The wait ends only when another thread stores a
        // new value or the printer is found offline.
        Object objWaitResponse = new Object();
        sendOutputCommand(GET_NV_IMAGE_FREESIZE_COMMAND, 1, true, true);
        synchronized(objWaitResponse) {
            while (m_iDownloadFreeSize == -1)                   // 書き換わり待ち処理(実際の書き換わりは別スレッドで発生)
            {
                try {
                    // オフライン状態を確認する
                    m_objConfirmState.confirmOffline ();
                }
                catch (PrinterStateException e) {
                    throw m_objUPOSExceptionCreator.createJposException(e,false);
                }
                try {
                    objWaitResponse.wait(50);
                }
                catch (InterruptedException ex) {}
            }
        }

        // サイズの判定は checkGraphDownloadSize() で行う
        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize);
    }
    /**
     * イメージサイズチェック<br/>
     * サブクラスにオーバーライド
     */
    protected boolean checkGraphDownloadSize(
            int iWidth, int iHeight, int iColor, int iDownloadFreeSize) {
        // The base version always reports that the image does not fit. Unless a subclass overrides
        // it, every NVRAM download in setNVRAMDownloadImage returns false, and setBitmap then
        // moves on to the next command struct.
        return false;
    }

}
