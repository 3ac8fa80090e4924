/*
 * Keeps up to twenty registered printer bitmaps and turns image files into printer command bytes
 * for them. setClassNameStruct must run first: it creates, by reflection, the image checker that
 * loads, scales and reduces the file, and the factory that creates command builders. checkImage
 * then fills the pending m_TempSetBitmapStruct, with an optional second, sideway pass stored in
 * its "90" fields. setBitmap validates that pending result against the caller's command settings
 * and copies it into a slot. The getters build normal, sideway or page-mode output from a slot,
 * and createCommand passes its sideway result back through the shared m_SidewayImageStruct field.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * このクラスはプリンターが所持しているビットマップ情報、画像データのファイルをチェックする機能を提供します。
 */
public class SetBitmap implements BaseSetBitmap {

    /**
    *  イメージ画像ファイルをチェック、コマンド作成をするためのインスタンスを格納します。
    */
    protected BaseCheckImageFile m_CheckImageFile = null;

    /**
    *  画像ダウンロードコマンドを生成のためのクラスを格納します。
    */
    protected ImageCommandFactory m_ImageCommandFactory = null;

    /**
     *  ビットマップ登録番号ごとの SetBitmapStruct を格納します。
     */
    protected SetBitmapStruct m_SetBitmapStruct[] = new SetBitmapStruct[20];

    /**
    *  登録前の一時的な SetBitmapStruct を格納します。
    */
    protected SetBitmapStruct m_TempSetBitmapStruct = new SetBitmapStruct();

    /**
    *  Sideway印刷用の画像情報を格納します。
    */
    protected SidewayPrintImageStruct m_SidewayImageStruct = null;

    /**
     *  回転コマンドを生成する場合 true, 特殊コマンドで回転しない場合 false を格納します。
     */
    protected boolean m_bUseSidewayCommand = false;

    /**
     *  印刷関係メソッドのPageMode指定により真となります。
     */
    protected boolean m_bPageModeCommandCreate = false;
    
    /**
     *  画像のアライメント。
     */
    protected int m_iPageModeAlignment = 0;
    
    /**
     *  画像の(最大)幅。
     */
    protected int m_iPageModeWidth = 0;
    
    /**
     * デフォルトコンストラクタはビットマップ登録番号の分だけSetBitmapStruct構造体のインスタンスを生成します。
     */
    public SetBitmap() {

        // Registration numbers 1 to 20 map to indexes 0 to 19, and every slot starts as a reset
        // struct, so the getters can read a slot before anything is registered without a null
        // check.
        for (int i = 0; i < m_SetBitmapStruct.length; i++) {
            m_SetBitmapStruct[i] = new SetBitmapStruct();
            m_SetBitmapStruct[i].reset();
        }
    }

    /**
     * イメージサポートのクラスファイルが格納したクラス名を保持します。
     *
     * @param classNameStruct ImageClassNameStruct
     * @exception Exception
     */
    public void setClassNameStruct(ImageClassNameStruct classNameStruct)
                throws Exception
    {
        try {
            // Both helpers are created from class names through their no-argument constructors, so
            // the named classes must have one and must implement the cast types.
            m_CheckImageFile = (BaseCheckImageFile)
                Class.forName(classNameStruct.getCheckImageFileClassName()).newInstance();
            m_ImageCommandFactory = (ImageCommandFactory)
                Class.forName(classNameStruct.getCommandFactoryClassName()).newInstance();
        } catch (Exception ex) {
            // On any failure both fields are cleared together, so checkImage reports "Was not
            // initialized." instead of running with only one of the two helpers.
            m_CheckImageFile = null;
            m_ImageCommandFactory = null;
            throw ex;
        }
    }

    /**
     * 空きメモリのチェックコマンドを取得します。
     *
     * @param iCommandType イメージダウンロードコマンドのタイプ
     * @return 空きメモリのチェックコマンド
     */
    public byte[] getCheckFreeSizeCommand(int iCommandType)
    {
        // An empty array is the result whenever no builder can be obtained, including when the
        // factory throws or setClassNameStruct has not run, because the resulting exception is
        // caught here.
        byte[] abyRet = new byte[0];
        BaseDownloadImageCommand10 imageCommand = null;

        try {
            imageCommand = (BaseDownloadImageCommand10)
                m_ImageCommandFactory.create(iCommandType);
        } catch (Exception ex) {
            imageCommand = null;
        }
        if (imageCommand != null) {
            abyRet = imageCommand.getCheckFreeSizeCommand(iCommandType);
        }
        return abyRet;
    }

    /**
     * 画像ファイルの内部バッファをクリアします。
     *
     */
    public void clearImageData()
    {
        // Does nothing before setClassNameStruct has created the checker.
        if (m_CheckImageFile != null) {
            m_CheckImageFile.clear();
        }
    }

    /**
     * 画像のファイルの存在をチェックする。
     * また、画像ファイルをチェックし、コマンドタイプに沿ったコマンドの生成を行う。
     * 生成するコマンドは以下のコマンドタイプに従う。<p>
     *  画像ダウンロード(EPSON)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード(EPSON_ESC)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(GeneralHex)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(EPSON)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(StarGrapRaster)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(TransparentBitmap)initializeBitmap() と同じコマンドを生成する<br>
     * <p>
     * 画像サイズから印刷時の出力方向の横幅、縦幅を算出して
     * imageDataStructにその値を設定する<br>
     *
     * @param iRegistNum ビットマップ登録番号
     * @param strFileName 画像ファイル　ファイル名
     * @param iWidth 希望する画像の幅
     * @param iAlignment 配置指定
     * @param imageDataStruct 画像サポートクラスの内部処理を行うためのインスタンス
     * @param imageCommandStruct 画像ダウンロードに必要なパラメタを格納したクラス
     * @return 画像ダウンロード実効のためのコマンドイメージデータ（バイト配列）
     * @exception IllegalParameterException
     * @exception PrinterImageException
     */
    public byte[] checkImage(int iRegistNum, String strFileName, int iWidth,
                             int iAlignment, ImageDataStruct imageDataStruct,
                             ImageCommandStruct imageCommandStruct)
                      throws IllegalParameterException, PrinterImageException
    {
        // Passing no sideway settings means a sideway image is built only when the DPI ratio of
        // imageDataStruct differs from 1.
        return checkImage(iRegistNum, strFileName, iWidth, iAlignment, imageDataStruct, imageCommandStruct, null);
    }
    
    /**
     * 画像のファイルの存在をチェックする。
     * また、画像ファイルをチェックし、コマンドタイプに沿ったコマンドの生成を行う。
     * 生成するコマンドは以下のコマンドタイプに従う。<p>
     *  画像ダウンロード(EPSON)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード(EPSON_ESC)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(GeneralHex)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(EPSON)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(StarGrapRaster)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(TransparentBitmap)initializeBitmap() と同じコマンドを生成する<br>
     * <p>
     * 画像サイズから印刷時の出力方向の横幅、縦幅を算出して
     * imageDataStructにその値を設定する<br>
     *
     * @param iRegistNum ビットマップ登録番号
     * @param strFileName 画像ファイル　ファイル名
     * @param iWidth 希望する画像の幅
     * @param iAlignment 配置指定
     * @param imageDataStruct 画像サポートクラスの内部処理を行うためのインスタンス
     * @param imageCommandStruct 画像ダウンロードに必要なパラメタを格納したクラス
     * @param sidewayImageCommandStruct Sideway用の画像ダウンロードパラメータ
     * (Sideway用の画像と、通常の画像のデータ（画像幅や画素タイプ）が異なる場合に指定）
     * @return 画像ダウンロード実効のためのコマンドイメージデータ（バイト配列）
     * @exception IllegalParameterException
     * @exception PrinterImageException
     */
    public byte[] checkImage(int iRegistNum, String strFileName, int iWidth,
                             int iAlignment, ImageDataStruct imageDataStruct,
                             ImageCommandStruct imageCommandStruct,
                             ImageCommandStruct sidewayImageCommandStruct)
                      throws IllegalParameterException, PrinterImageException
    {
        // Both structs are required; the sideway struct alone may be null.
        if (imageDataStruct == null) {
            throw new IllegalParameterException(1004, "imageDataStruct");
        }
        if (imageCommandStruct == null) {
            throw new IllegalParameterException(1004, "imageCommandStruct");
        }

        // The scaling pass writes into these clones, so the caller's struct gets back only the
        // final image width and height, copied after the pass.
        ImageCommandStruct imageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
        ImageCommandStruct sidewayImageCommandStructClone = null;
        if (sidewayImageCommandStruct != null) { // 指定時はコピーする
            sidewayImageCommandStructClone = (ImageCommandStruct)sidewayImageCommandStruct.clone();
        } else if (imageDataStruct.getDPIRatio() != 1) { // Landscape, PortraitでDPIが異なる場合、変換前のパラメータを使う
            sidewayImageCommandStructClone = (ImageCommandStruct)imageCommandStruct.clone();
        }

        // 初期化が行えているか確認
        if ((m_CheckImageFile == null) || (m_ImageCommandFactory == null)) {
            throw new PrinterImageException(-1, "Was not initialized.");
        }

        // 引数チェック
        // 登録番号のチェック
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            // The pending result is discarded, so a later setBitmap cannot register data left over
            // from an earlier check.
            m_TempSetBitmapStruct.reset();
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"bitmapNumber\" parameter is illegal.");
        }

        // ファイル名が指定されていない場合は登録を削除する
        if ((strFileName == null) || (strFileName.length() == 0)) {
            // An empty or null file name unregisters the slot and returns an empty command instead
            // of failing.
            m_TempSetBitmapStruct.reset();
            m_SetBitmapStruct[iRegistNum - 1].reset();
            return (new byte[0]);
        }

        // ファイル名チェック
        String strPrevFileName = m_TempSetBitmapStruct.getFileName();
        // The checker keeps a decoded image between calls; it is cleared only when the file name
        // differs from the one the pending struct records.
        if (!(strPrevFileName.equals(strFileName))) {
            clearImageData();
        }
        
        // 前のデータをクリア
        m_TempSetBitmapStruct.reset();

        // 画像ファイルのチェック
        byte[] abySettingCommand = checkAndGetImage(iRegistNum, strFileName, iWidth, iAlignment,
            imageDataStruct, imageCommandStructClone, false);
        // The caller learns the pixel size that the scaling produced, for example 200 by 150 when
        // a 400-dot width is requested with a width scale of 2.
        imageCommandStruct.setImageWidth(imageCommandStructClone.getImageWidth());
        imageCommandStruct.setImageHeight(imageCommandStructClone.getImageHeight());
        if (sidewayImageCommandStructClone == null) {
            // Sideway用のパラメータが無い場合は、Sideway用の画像を作成しない
            return abySettingCommand;
        }
        // Second pass on the already loaded image; its output is kept only in the pending struct,
        // so its return value is dropped.
        checkAndGetImage(iRegistNum, strFileName, iWidth, iAlignment, 
            imageDataStruct, sidewayImageCommandStructClone, true);
        return abySettingCommand;
    }

   /**
     *
     * 画像のファイルをチェックし、コマンドタイプに沿ったコマンドの生成を行う。
     * 生成するコマンドは以下のコマンドタイプに従う。<p>
     *  画像ダウンロード(EPSON)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード(EPSON_ESC)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(GeneralHex)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(EPSON)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(StarGrapRaster)initializeBitmap() と同じコマンドを生成する<br>
     *  画像ダウンロード&印刷(TransparentBitmap)initializeBitmap() と同じコマンドを生成する<br>
     * <p>
     * 画像サイズから印刷時の出力方向の横幅、縦幅を算出して
     * imageDataStructにその値を設定する<br>
     *
     * 設定された画像ファイル内で一時保持するため、プロパティ変数に保持する。<br>
     *
     * 途中の例外に関しては、呼び元のcheckImage()に投げる
     *
     * @param iRegistNum ビットマップ登録番号
     * @param strFileName 画像ファイル
     * @param iWidth 希望する画像の幅
     * @param iAlignment 配置指定
     * @param imageDataStruct イメージデータ構造体
     * @param imageCommandStruct コマンドインスタンス
     * @param bSideway Sideway用の画像として処理する場合 true
     * @return コマンド・イメージデータ
     * @exception IllegalParameterException
     * @exception PrinterImageException
     */
    protected byte[] checkAndGetImage(int iRegistNum, String strFileName, int iWidth,
                             int iAlignment, ImageDataStruct imageDataStruct,
                             ImageCommandStruct imageCommandStruct, boolean bSideway)
        throws IllegalParameterException, PrinterImageException
    {
        // iWidth is kept unchanged for the final error choice, while iNewWidth is converted step
        // by step into a pixel width for scaling.
        int iNewWidth = iWidth;
        int iPixelWidth = 0;
        int iPixelHeight = 0;
        int iDotWidth = 0;
        int iDotHeight = 0;
        // 引数チェック
        if (!(bSideway)) {
            // The arguments are validated only in the primary pass, since the sideway pass reuses
            // the same values. -11 marks automatic width and any other width of zero or less is
            // rejected.
            if (iNewWidth != -11) { // auto
                if (iNewWidth <= 0) {
                    throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
                }
            }
            if (iNewWidth > imageDataStruct.getMaxPaperWidth()) {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            }
            
            // A negative alignment must be one of the three JavaPOS alignment constants; zero or a
            // positive value is a dot offset that must not exceed the paper width.
            if (iAlignment < 0) {
                if ((iAlignment != POSPrinterConst.PTR_BM_LEFT) && (iAlignment != POSPrinterConst.PTR_BM_CENTER) && (iAlignment != POSPrinterConst.PTR_BM_RIGHT)) {
                    throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
                }
            } else {
                if (iAlignment > imageDataStruct.getMaxPaperWidth()) {
                    throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"alignment\" parameter is illegal.");
                }
            }
        }
        
        // ファイル読み込み、画像サイズ獲得処理
        if (m_CheckImageFile.getWidth() == 0) {
            // 前に読み込んだデータをクリアするため
            m_CheckImageFile.clear();
            // チェックファイルによる解析
            m_CheckImageFile.checkFile(strFileName);
        } else {
            m_CheckImageFile.resetImageInfo();
        }

        // Automatic width takes the image's own width, which must fit the paper alone and also
        // when added to the alignment; a failure here is reported as "too big" instead of an
        // illegal width.
        if (iNewWidth == -11) {
            // オートサイズ
            iNewWidth = m_CheckImageFile.getWidth();
            if ((iNewWidth > imageDataStruct.getMaxPaperWidth()) || (iNewWidth + iAlignment > imageDataStruct.getMaxPaperWidth())) {
                throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
            }
        }
        // The original image size is recorded before convImageToPixels changes it.
        imageDataStruct.setOrgImageHeight(m_CheckImageFile.getHeight());
        imageDataStruct.setOrgImageWidth(m_CheckImageFile.getWidth());
        // DPI起因の縮小処理を解除
        if (iNewWidth > imageCommandStruct.getWidthScale()) {
            iNewWidth /= imageCommandStruct.getWidthScale();
        }
        // Double-Width指定
        if (((imageCommandStruct.getCommandType() & 0x21) == 0x21) //ダウンロード＆印刷
        && ((imageCommandStruct.getFunctionType() & 0x80000000) != 0)) {
            iNewWidth *= 2;
        }
        float fRatio = imageDataStruct.getDPIRatio();
        // In the sideway pass with unequal DPI, the ratio is inverted and the width is divided by
        // it: a ratio of 0.5 becomes 2, so 200 pixels become 100.
        if ((fRatio != 1.0) && (bSideway)) { // Landscape, PortraitのDPIの違いを埋める
            fRatio = 1/fRatio;
            if (iNewWidth > imageCommandStruct.getWidthScale()) {
                iNewWidth = (int)(iNewWidth / fRatio);
            }
        }
        // 横倍率と縦倍率の比を縦横比の補正として掛ける
        fRatio *= ((float)(imageCommandStruct.getWidthScale()) / (float)(imageCommandStruct.getHeightScale()));
        // 縮小、拡大処理
        m_CheckImageFile.convImageToPixels(iNewWidth, fRatio);
        // 画像サイズの算出処理
        iPixelWidth = m_CheckImageFile.getWidth();
        // The converted image size is read back from the checker, since the scaler may not give
        // exactly the requested width.
        iPixelHeight = m_CheckImageFile.getHeight();
        // Dot sizes are pixel sizes multiplied by the command's scales and are what the paper
        // limits are checked against.
        iDotWidth = iPixelWidth * imageCommandStruct.getWidthScale();
        iDotHeight = iPixelHeight * imageCommandStruct.getHeightScale();
        // Double-Width・Double-Height指定
        if (((imageCommandStruct.getCommandType() & 0x21) == 0x21) //ダウンロード＆印刷
        && ((imageCommandStruct.getFunctionType() & 0x80000000) != 0)) {
            iDotWidth /= 2;
            iDotHeight /= 2;
        }

        // 画像が出力範囲に収まるかチェック
        if (iDotWidth > imageDataStruct.getMaxPaperWidth()
        || (imageDataStruct.getMaxPaperHeight() != -1 //-1の場合、チェックなし
        && iDotHeight > imageDataStruct.getMaxPaperHeight())) {
            if (iWidth == -11) {
                throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG, "This image is too big.");
            }
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
        }
        // 配置座標＋画像幅が出力幅を超えないかチェック
        if (iAlignment > 0) {
            if (iDotWidth + iAlignment
                > imageDataStruct.getMaxPaperWidth()) {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, 1004, "\"width\" parameter is illegal.");
            }
        }

        // 配置指定の値を変換
        if (iAlignment == POSPrinterConst.PTR_BM_LEFT) { // 左起点処理
            iAlignment = 0;
        } else if (iAlignment == POSPrinterConst.PTR_BM_CENTER) { // センタリング
            if (imageDataStruct.getAdjustingWithDMA()) {
                iAlignment = (imageDataStruct.getMaxPaperWidth() - iDotWidth) / 2;
            }
        } else if (iAlignment == POSPrinterConst.PTR_BM_RIGHT) { // 右揃え
            if (imageDataStruct.getAdjustingWithDMA()) {
                iAlignment = imageDataStruct.getMaxPaperWidth() - iDotWidth;
            }
        }

        // 色数変換
        m_CheckImageFile.reduceColor(imageDataStruct.getColor(),
            imageDataStruct.getReduceMode());// メモリイメージ上の変換
        // The primary pass keeps the reduced image data, the alignment and the sizes in the
        // pending struct, where setBitmap and later createCommand read them.
        if (!(bSideway)) {
            // 色数変換後の画像データをバックアップ
            m_TempSetBitmapStruct.setPrimaryColorData(
                m_CheckImageFile.getPrimaryColorData());
            m_TempSetBitmapStruct.setCostomColorData(
                m_CheckImageFile.getCostom1ColorData());
    
            // バックアップ用のSetBitmapStructへ各情報をコピーする
            // ImageCommandStruct, Alignment, MaxPaperWidth
            imageCommandStruct.setImageWidth(iPixelWidth);
            imageCommandStruct.setImageHeight(iPixelHeight);
            m_TempSetBitmapStruct.setImageCommandStruct(imageCommandStruct);
    
            m_TempSetBitmapStruct.setAdjustingWithDMA(imageDataStruct.getAdjustingWithDMA());
            m_TempSetBitmapStruct.setAlignment(iAlignment);
            m_TempSetBitmapStruct.setMaxPaperWidth(imageDataStruct.getMaxPaperWidth());
            m_TempSetBitmapStruct.setImageWidth(iPixelWidth);
            m_TempSetBitmapStruct.setImageHeight(iPixelHeight);
    
            // imageDataStruct receives dot sizes, while the pending struct keeps pixel sizes.
            imageDataStruct.setImageHeight(iDotHeight); // Width,Heightの値を記録。
            imageDataStruct.setImageWidth(iDotWidth);
    
            // Only command types with bit 0x100 build their download command at check time; type
            // 0x101 does so only for a single color and otherwise returns an empty command.
            if ((imageCommandStruct.getCommandType() & 0x100) == 0x100) {
                // 画像ダウンロードコマンドを作成して保持しておく
                if ((imageCommandStruct.getCommandType() == 0x101)
                    && (imageDataStruct.getColor().length != 1)) {
                    return (new byte[0]);
                } else {
                    // The builder fills this sideway struct while it creates the download command,
                    // and the filled struct is kept with the pending data.
                    SidewayPrintImageStruct sidewayPrintImageStruct =
                        new SidewayPrintImageStruct();
                    // 画像ダウンロードコマンドの作成
                    BaseDownloadImageCommand10 imageCommand =
                        (BaseDownloadImageCommand10)m_ImageCommandFactory.create(
                        imageCommandStruct.getCommandType());
                    if (imageCommand == null) {
                        throw new PrinterImageException(-1, "Can not create instance.");
                    }
                    byte[][] baPrimaryColor = m_CheckImageFile.getPrimaryColorData();
                    byte[][] baCustomColor = m_CheckImageFile.getCostom1ColorData();
                    // Command types with bit 0x1 need column-ordered data, so both color planes
                    // are converted from rows to columns; an empty custom plane is left as it is.
                    if (((imageCommandStruct.getCommandType() & 0x1) == 0x1)) {//縦対応
                            baPrimaryColor = ConvertImageArray.convRasterToColumn(
                                baPrimaryColor, iPixelWidth, iPixelHeight);
                        if ((baCustomColor != null) && (baCustomColor.length != 0)) {
                            baCustomColor = ConvertImageArray.convRasterToColumn( // 自由色
                                baCustomColor, iPixelWidth, iPixelHeight);
                        }
                    }

                    // getPrintingCommand is read from the same builder after getImageCommand, so
                    // it belongs to the download command just built.
                    m_TempSetBitmapStruct.setSettingCommand(
                        imageCommand.getImageCommand(
                        baPrimaryColor, baCustomColor,
                        imageCommandStruct, sidewayPrintImageStruct));
                    // Sidewayモード印刷時のコマンドを保持
                    m_TempSetBitmapStruct.setPrintingCommand(
                        imageCommand.getPrintingCommand());
                    m_TempSetBitmapStruct.setSidewayPrintImageStruct(sidewayPrintImageStruct);
                    // チェックサムを算出・設定
                    m_TempSetBitmapStruct.setCheckSum(
                        createCheckSum(baPrimaryColor));
                    
                    return (m_TempSetBitmapStruct.getSettingCommand());
                }
            } else {
                // Other types return no download command; their reduced data stays in the pending
                // struct for createCommand to turn into print commands later.
                return (new byte[0]);
            }
        }
        
        // バックアップ用のSetBitmapStructへSideway用の各情報をコピーする
        // PrimaryColorData, CostomColorData, ImageCommandStruct
        m_TempSetBitmapStruct.setPrimaryColorData90(
            m_CheckImageFile.getPrimaryColorData());
        m_TempSetBitmapStruct.setCostomColorData90(
            m_CheckImageFile.getCostom1ColorData());

        imageCommandStruct.setImageWidth(iPixelWidth);
        imageCommandStruct.setImageHeight(iPixelHeight);
        m_TempSetBitmapStruct.setSidewayImageCommandStruct(imageCommandStruct);
        return (new byte[0]);
    }

    /**
     * 該当する画像コマンドをストラクチャに格納する。
     *
     * @param iRegistNum ビットマップ登録番号
     * @param imageCommandStruct 画像コマンドストラクチャ
     * @exception IllegalParameterException
     * @exception PrinterImageException
     */
    public void setBitmap(int iRegistNum,
        ImageCommandStruct imageCommandStruct)
            throws IllegalParameterException, PrinterImageException
    {
        // The same settings serve for both normal and sideway printing.
        setBitmap(iRegistNum, imageCommandStruct, imageCommandStruct);
    }
    
    /**
     * 該当する画像コマンドをストラクチャに格納する。
     *
     * @param iRegistNum ビットマップ登録番号
     * @param imageCommandStruct 画像コマンドストラクチャ
     * @param sidewayImageCommandStruct Sideway用の画像コマンドストラクチャ
     * @exception IllegalParameterException
     * @exception PrinterImageException
     */
    public void setBitmap(int iRegistNum,
        ImageCommandStruct imageCommandStruct, ImageCommandStruct sidewayImageCommandStruct)
            throws IllegalParameterException, PrinterImageException
    {
        // 引数チェック
        // 登録番号のチェック
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            throw new IllegalParameterException(1004, "iRegistNum");
        }
        if (imageCommandStruct == null) {
            throw new IllegalParameterException(1004, "imageCommandStruct");
        }
        if (sidewayImageCommandStruct == null) {
            throw new IllegalParameterException(1004, "sidewayImageCommandStruct");
        }

        // setBitmap needs a pending result from checkImage; without one it fails with -1.
        if (m_TempSetBitmapStruct.getImageCommandStruct() == null) {
            // checkImage()の前に呼び出された場合の対策
            throw new PrinterImageException(-1);
        }
        // The image data were scaled with the scales given at check time, so different scales now
        // would give a wrong printed size.
        if ((m_TempSetBitmapStruct.getImageCommandStruct().getWidthScale()
            != imageCommandStruct.getWidthScale())
        || (m_TempSetBitmapStruct.getImageCommandStruct().getHeightScale()
            != imageCommandStruct.getHeightScale())) {
            // 倍率が異なる場合はエラー
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
        }

        // For a stored-command check: a different type that also has bit 0x100 is rejected. A type
        // without that bit drops the stored commands, so printing later builds commands from the
        // image data. The same type keeps the stored commands and drops the image data.
        if ((m_TempSetBitmapStruct.getImageCommandStruct().getCommandType() & 0x100) == 0x100) {
            // チェック時とコマンドタイプが同じで、NV系の場合、印刷コマンドの再生成を行う。
            if (m_TempSetBitmapStruct.getImageCommandStruct().getCommandType()
                != imageCommandStruct.getCommandType()) {
                if ((imageCommandStruct.getCommandType() & 0x100) == 0x100) {
                    // 別の画像ダウンロードコマンドへの変更は不可能
                    throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
                } else {
                    m_TempSetBitmapStruct.setSettingCommand(null);
                    m_TempSetBitmapStruct.setPrintingCommand(null);
                    m_TempSetBitmapStruct.setSidewayPrintImageStruct(null);
                }
            } else {
                // NV系のコマンドの再生成
                if ((imageCommandStruct.getCommandType() & 0x300) == 0x300) {
                    // Types with both 0x300 bits rebuild the print command from the caller's
                    // settings; it replaces the pending print command and the one in the pending
                    // sideway struct, and the setting command is cleared.
                    BaseNVDownloadImageCommand10 imageCommand =
                        (BaseNVDownloadImageCommand10)m_ImageCommandFactory.create(
                        imageCommandStruct.getCommandType());
                    if (imageCommand == null) {
                        throw new PrinterImageException(-1, "Can not create instance.");
                    }

                    // 印刷コマンドを生成して設定
                    m_TempSetBitmapStruct.setPrintingCommand(imageCommand.getPrintingCommand(imageCommandStruct));
                    m_TempSetBitmapStruct.getSidewayPrintImageStruct().setPrintingCommand(m_TempSetBitmapStruct.getPrintingCommand());
                    
                    m_TempSetBitmapStruct.setSettingCommand(null);
                }
                m_TempSetBitmapStruct.setPrimaryColorData((byte[][])null);
                m_TempSetBitmapStruct.setCostomColorData((byte[][])null);
            }
        } else {
            // コマンドタイプが異なる場合はエラー
            if (m_TempSetBitmapStruct.getImageCommandStruct().getCommandType()
                != imageCommandStruct.getCommandType()) {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL);
            }
        }
        // The slot gets a copy of the pending data, with a copy of the caller's command struct
        // whose image size is taken from the checked pixel size.
        SetBitmapStruct tempSetBitmapStruct =
            (SetBitmapStruct)m_TempSetBitmapStruct.clone();
        tempSetBitmapStruct.setImageCommandStruct((ImageCommandStruct)imageCommandStruct.clone());
        tempSetBitmapStruct.getImageCommandStruct().setImageHeight(tempSetBitmapStruct.getImageHeight());
        tempSetBitmapStruct.getImageCommandStruct().setImageWidth(tempSetBitmapStruct.getImageWidth());
        // The caller's sideway settings are used only when checkImage built no sideway image; they
        // then get the same pixel size as the normal image.
        if (m_TempSetBitmapStruct.getSidewayImageCommandStruct() == null) { // Sideway用の画像情報が作成されていない場合
            tempSetBitmapStruct.setSidewayImageCommandStruct((ImageCommandStruct)sidewayImageCommandStruct.clone());
            tempSetBitmapStruct.getSidewayImageCommandStruct().setImageHeight(tempSetBitmapStruct.getImageHeight());
            tempSetBitmapStruct.getSidewayImageCommandStruct().setImageWidth(tempSetBitmapStruct.getImageWidth());
        }
        // Whatever the slot held before is replaced, and the pending data is cleared afterwards.
        m_SetBitmapStruct[iRegistNum - 1] = tempSetBitmapStruct;
        // テンポラリデータ削除
        m_TempSetBitmapStruct.reset();
    }

    /**
     * 画像セット用コマンドを返す。
     *  
     * @param iRegistNum ビットマップ登録番号
     * @return 画像セット用コマンド
     * @exception IllegalParameterException
     */
    public byte[] getSettingCommand(int iRegistNum)
        throws IllegalParameterException
    {
        // An unregistered slot and types without bit 0x100 both return an empty array, since only
        // stored-command types have a separate download command.
        byte[] abyRet = new byte[0];
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            throw new IllegalParameterException(1004, "iRegistNum");
        }
        if (m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct() == null) {
            return (abyRet);
        }

        int iCommandType = m_SetBitmapStruct[iRegistNum - 1]
            .getImageCommandStruct().getCommandType();
        if ((iCommandType & 0x100) != 0x100) {
            return (abyRet);
        } else {
            abyRet = m_SetBitmapStruct[iRegistNum - 1].getSettingCommand();
        }
        return (abyRet);
    }

    /**
     * 画像の印刷用コマンドを返す。
     *
     * @param iRegistNum ビットマップ登録番号
     * @param iRotateMode 回転モード
     * @return 画像印刷用コマンド
     * @exception IllegalParameterException
     * @exception PrinterImageException
     */
    public byte[] getPrintingCommand(int iRegistNum, int iRotateMode)
            throws IllegalParameterException, PrinterImageException
    {
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            throw new IllegalParameterException(1004, "iRegistNum");
        }
        // The two sideway rotate modes are rejected here; getSidewayPrintImageStruct handles them.
        if ((iRotateMode == 0x101)
            || (iRotateMode == 0x102)) {
            throw new IllegalParameterException(1004, "iRotateMode");
        }

        ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
        SetBitmapStruct tempSetBitmapStruct = null;
        ImageCommandStruct imageCommandStruct;

        tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
        
        imageCommandStruct = tempSetBitmapStruct.getImageCommandStruct();
        if (imageCommandStruct == null) {
            return (new byte[0]);
        }
        
        // A stored print command is wrapped in the alignment commands for the slot's alignment; if
        // any write fails the result is empty instead of partial.
        if ((imageCommandStruct.getCommandType() & 0x100) == 0x100) {
            // 保持している印刷コマンドをアライメント指定で囲む
            try {
                int iAlignment = m_SetBitmapStruct[iRegistNum - 1].getAlignment();
                bosRet.write(setAlignmentCommand(iAlignment));
                bosRet.write(tempSetBitmapStruct.getPrintingCommand());
                bosRet.write(resetAlignmentCommand(iAlignment));
            } catch (Exception ex) {
                bosRet.reset();
            }
            return (bosRet.toByteArray());
        } else {
            // 画像データから印刷コマンドを作成する
            return (createCommand(tempSetBitmapStruct,
                (ImageCommandStruct)imageCommandStruct.clone(), iRotateMode));
        }
    }

    /**
     * Sideway印刷用の画像情報を返す。
     * 
     * @param iRegistNum ビットマップ登録番号
     * @param iRotateMode 回転モード
     * @return Sideway印刷用の画像情報
     * @exception IllegalParameterException
     * @exception PrinterImageException
     */
    public SidewayPrintImageStruct getSidewayPrintImageStruct(int iRegistNum, int iRotateMode)
            throws IllegalParameterException, PrinterImageException
    {
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            throw new IllegalParameterException(1004, "iRegistNum");
        }
        // Accepts only the two sideway rotate modes, the reverse of getPrintingCommand.
        if ((iRotateMode != 0x101)
            && (iRotateMode != 0x102)) {
            throw new IllegalParameterException(1004, "iRotateMode");
        }

        SetBitmapStruct tempSetBitmapStruct =
            m_SetBitmapStruct[iRegistNum - 1];
        // Returns null when no sideway settings were registered for the slot.
        if (tempSetBitmapStruct.getSidewayImageCommandStruct() == null) {
            return null;
        }

        // A stored sideway struct is copied so the slot is never changed, and the copy gets the
        // slot's current print command, which setBitmap may have rebuilt.
        m_SidewayImageStruct = tempSetBitmapStruct.getSidewayPrintImageStruct();
        if (m_SidewayImageStruct != null) {
            // 保持しているインスタンスが編集されないようにCloneを生成
            m_SidewayImageStruct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
            m_SidewayImageStruct.setPrintingCommand(tempSetBitmapStruct.getPrintingCommand());
        } else {
            // createCommand()の中でm_SidewayImageStructが作成される
            createCommand(tempSetBitmapStruct,
                (ImageCommandStruct)tempSetBitmapStruct.getSidewayImageCommandStruct().clone(), iRotateMode);
        }
        return (m_SidewayImageStruct);
    }
    
    /**
     * ページイメージコマンドを返す。
     *
     * @param iRegistNum ビットマップ登録番号
     * @param iDirection ページ印刷時の方向（左回転などの列挙指定）
     * @param iAlignment 開始位置
     * @param iMaxWidth 範囲幅
     * @return ページイメージコマンド
     * @exception IllegalParameterException
     * @exception PrinterImageException
     */
    public PageModeImageStruct getPageModeImageStruct(int iRegistNum, int iDirection, int iAlignment, int iMaxWidth)
        throws IllegalParameterException, PrinterImageException
    {
        int iRotateMode = iDirection;
        if (iRegistNum < 1 || iRegistNum > 20) {
            throw new IllegalParameterException(1004, "iRegistNum");
        }
        boolean bSideway = false;

        // Directions 1 and 3 print normally, 2 maps to rotate mode 0x102 and 4 to 0x101, both of
        // which are sideway; any other direction is rejected.
        switch (iDirection) {
            case 1 :
                iRotateMode = 0x1;
                bSideway = false;
                break;
            case 3 :
                iRotateMode = 0x1;
                bSideway = false;
                break;
            case 2 :
                iRotateMode = 0x102;
                bSideway = true;
                break;
            case 4 :
                iRotateMode = 0x101;
                bSideway = true;
                break;
            default :
                throw new IllegalParameterException(1004, "iRotateMode");
        }
        SetBitmapStruct tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];
        ImageCommandStruct imageCommandStruct = null;
        
        // Sideway falls back to normal when the slot has no sideway settings, or when they neither
        // have bit 0x100 nor allow page mode.
        if (bSideway) {
            imageCommandStruct = tempSetBitmapStruct.getSidewayImageCommandStruct();
            if (imageCommandStruct == null) {
                bSideway = false;
            } else {
                if ((imageCommandStruct.getCommandType() & 0x100) != 0x100
                    && !imageCommandStruct.getPageMode()) {
                    bSideway = false;
                }
            }
        }
        // In the normal case, null means the slot is empty or its type neither has bit 0x100 nor
        // allows page mode.
        if (!bSideway) {
            iRotateMode = 0x1;
            imageCommandStruct = tempSetBitmapStruct.getImageCommandStruct();
            if (imageCommandStruct == null) {
                return null;
            }
            if ((imageCommandStruct.getCommandType() & 0x100) != 0x100
                && !imageCommandStruct.getPageMode()) {
                return null;
            }
        }

        PageModeImageStruct pageModeImageStruct = null;
        // These two fields feed adjustPageModeAlignment during the call below.
        m_iPageModeAlignment = iAlignment;
        m_iPageModeWidth = iMaxWidth;
        try {
            // The page-mode flag changes how createCommand aligns and positions the image, and the
            // finally block clears it so later normal calls are not affected even when building
            // fails.
            m_bPageModeCommandCreate = true;
            pageModeImageStruct = createPageModeImageStruct(
                tempSetBitmapStruct, imageCommandStruct, iRotateMode);
        } finally {
            m_bPageModeCommandCreate = false;
        }
        return (pageModeImageStruct);
    }
    
    /**
     * ページデータ中の画像の適切なアライメントの値を算出する。
     *
     * @param iSetBitmapAlignment SetBitmapStructに保存されたアライメントの値
     * @param iImageWidth 画像コマンドの実処理幅
     * @return 算出されたAlignment値
     */
    protected int adjustPageModeAlignment(int iSetBitmapAlignment, int iImageWidth)
    {
        // Converts the stored alignment codes against the page area: -1 takes the page start
        // offset, -3 gives width minus image width, and -2 half of that, so a 576-wide area with a
        // 400-dot image gives 176 and 88. Positive offsets pass through unchanged.
        int iAlignment = iSetBitmapAlignment;
        if (iAlignment == -1) {// 左起点処理
            iAlignment = m_iPageModeAlignment;
        } else if (iAlignment == -3) { // 右揃え
            iAlignment = m_iPageModeWidth - iImageWidth;
        } else if (iAlignment == -2) { // センタリング
            iAlignment = (m_iPageModeWidth - iImageWidth) / 2;
        }
        return (iAlignment);
    }

    /**
     * ページモード用の画像情報を作成する。
     *
     * @param objBitmapStruct SetBitmapStructのインスタンス
     * @param objImageCommandStruct ImageCommandStructのインスタンス
     * @param iDirection ページ印刷時の方向
     * @return ページイメージコマンド
     * @exception PrinterImageException
     */
    protected PageModeImageStruct createPageModeImageStruct(
        SetBitmapStruct objBitmapStruct,
        ImageCommandStruct objImageCommandStruct,
        int iDirection)
            throws PrinterImageException
    {
        int iCommandType = objImageCommandStruct.getCommandType();
        ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
        byte[] abyCommand = null;
        // Stored-command types put a horizontal position command in front of the stored print
        // command; the image width for alignment is the pixel width times the width scale.
        if ((iCommandType & 0x100) == 0x100) {
            // 水平位置指定の後ろに保持している印刷コマンドを連結する
            m_SidewayImageStruct = objBitmapStruct.getSidewayPrintImageStruct();
            int iAlignment = adjustPageModeAlignment(objBitmapStruct.getAlignment(),
                objBitmapStruct.getImageWidth() * objImageCommandStruct.getWidthScale());
            try {
                // If either write fails the buffer is cleared, so the page command is empty
                // instead of partial.
                bosRet.write(setHorizontalPositionCommand(iAlignment));
                bosRet.write(objBitmapStruct.getPrintingCommand());
            } catch (Exception ex) {
                bosRet.reset();
            }
            abyCommand = bosRet.toByteArray();
            // The slot's sideway struct is copied before its print command is replaced with the
            // positioned one, so the registered data stays unchanged.
            if (m_SidewayImageStruct != null) {
                // 保持しているインスタンスが編集されないようにCloneを生成
                m_SidewayImageStruct = (SidewayPrintImageStruct)m_SidewayImageStruct.clone();
                m_SidewayImageStruct.setPrintingCommand(abyCommand);
            }
        } else {
            // 画像データからページモード用のコマンドを作成する
            abyCommand = createCommand(objBitmapStruct,
                (ImageCommandStruct)objImageCommandStruct.clone(), iDirection);
        }

        PageModeImageStruct pageModeImageStruct = null;
        // Dot sizes, line feed and command are taken from the sideway struct when one exists;
        // otherwise from the registered command struct with the built command. Null is returned
        // when neither exists.
        if (m_SidewayImageStruct != null) {
            pageModeImageStruct = new PageModeImageStruct();
            pageModeImageStruct.setCommandType(
                m_SidewayImageStruct.getCommandType());
            pageModeImageStruct.setDotHeight(
                m_SidewayImageStruct.getDotHeight());
            pageModeImageStruct.setDotWidth(
                m_SidewayImageStruct.getDotWidth());
            pageModeImageStruct.setLineFeedDots(
                m_SidewayImageStruct.getLineFeedDots());
            pageModeImageStruct.setPrintingCommand(
                m_SidewayImageStruct.getPrintingCommand());
        } else if (abyCommand != null) {
            pageModeImageStruct = new PageModeImageStruct();
            pageModeImageStruct.setCommandType(
                objImageCommandStruct.getCommandType());
            pageModeImageStruct.setDotHeight(
                objImageCommandStruct.getImageHeight());
            pageModeImageStruct.setDotWidth(
                objImageCommandStruct.getImageWidth());
            pageModeImageStruct.setLineFeedDots(
                objImageCommandStruct.getLineFeedDots());
            pageModeImageStruct.setPrintingCommand(abyCommand);
        }
        return (pageModeImageStruct);
    }
    
    /**
     * 印刷開始位置のコマンドを作成する
     *
     * @param iPosition 印刷開始位置
     * @return コマンド（ESC $）
     */
    protected byte[] setHorizontalPositionCommand(int iPosition) {
        // Position 0 needs no command, so an empty array is returned.
        if (iPosition == 0) {
            return (new byte[0]);
        }
        
        // The position follows the two command bytes, low byte first: 300 becomes 0x2C then 0x01.
        // Only the low 16 bits are sent.
        byte[] abyRet = {(byte)(0x1B), (byte)(0x24), (byte)(iPosition & 0xFF), (byte)((iPosition & 0xFF00) >> 8)};
        return (abyRet);
    }

    /**
     * 画像コマンドを返す。
     *
     * @param bitmapStruct SetBitmapStructのインスタンス
     * @param imageCommandStruct ImageCommandStructのインスタンス
     * @param iRotateMode 回転モード
     * @return 画像コマンド
     * @exception PrinterImageException
     */
    protected byte[] createCommand(SetBitmapStruct bitmapStruct,
        ImageCommandStruct imageCommandStruct, int iRotateMode)
            throws PrinterImageException
    {
        // Starts from the registered alignment, sizes and color data; the branches below may
        // replace all of them.
        boolean bAdjustingWithDMA = bitmapStruct.getAdjustingWithDMA();
        int iMaxPaperSize = bitmapStruct.getMaxPaperWidth();
        int iAlignment = bitmapStruct.getAlignment();
        // AlignmentにはとりあえずSetBitmapStructに保存されたアライメントの値をそのまま保存
        int iPixelHeight = bitmapStruct.getImageHeight();
        int iPixelWidth = bitmapStruct.getImageWidth();
        byte[][] baPrimaryColor = bitmapStruct.getPrimaryColorData();
        byte[][] baCustomColor = bitmapStruct.getCostomColorData();

        int iDotWidth = 0;
        int iMargin = 0;
        // Cleared first so that only the page-mode and sideway paths leave a sideway struct for
        // the callers to read.
        m_SidewayImageStruct = null;
        // Sideway printing uses the separately scaled sideway data when it exists, taking its size
        // from the command struct passed in, and always turns DMA adjusting off.
        if ((iRotateMode == 0x101) || (iRotateMode == 0x102)
        || (m_bUseSidewayCommand)) {
            // Sideway用の画像データがある場合はそちらを使う
            if (bitmapStruct.getPrimaryColorData90() != null) {
                baPrimaryColor = bitmapStruct.getPrimaryColorData90();
                baCustomColor = bitmapStruct.getCostomColorData90();
                iPixelHeight = imageCommandStruct.getImageHeight();
                iPixelWidth = imageCommandStruct.getImageWidth();
            }
            bAdjustingWithDMA = false; // 回転時はDMAを使わない
        }

        // The dot width drives alignment below; in the double-width case the pixel width was
        // doubled at check time, so it is halved here.
        iDotWidth = iPixelWidth * imageCommandStruct.getWidthScale();
        // Double-Width指定
        if (((imageCommandStruct.getCommandType() & 0x21) == 0x21) //ダウンロード＆印刷
            && ((imageCommandStruct.getFunctionType() & 0x80000000) != 0)) {
            iDotWidth /= 2;
        }

        // ページイメージの場合は、ページ幅のアライメント処理
        if (m_bPageModeCommandCreate) {
            m_SidewayImageStruct = new SidewayPrintImageStruct();
            bAdjustingWithDMA = true; // ページモードはDMAを利用する
            iAlignment = adjustPageModeAlignment(iAlignment, iDotWidth);
        } else 
        if ((iRotateMode == 0x102) || (iRotateMode == 0x101)
        || (m_bUseSidewayCommand)) {
            // Sideway印刷の場合はアライメント指定をしない
            iAlignment = 0;
            m_SidewayImageStruct = new SidewayPrintImageStruct();
        } else if (iRotateMode == 0x103) {
            //180度回転コマンド作成
            if (iAlignment == -1) { // 左揃え
                if (bAdjustingWithDMA) {
                    iAlignment = iMaxPaperSize - iDotWidth;
                } else {
                    // 180度回転なので右揃えにする
                    iAlignment = -3;
                    // Without DMA adjusting, a pixel width that is not a multiple of 8, combined
                    // with command type bit 0x02, turns DMA adjusting on so the padding margin
                    // below is added.
                    if ((iPixelWidth % 8 != 0)
                        && ((imageCommandStruct.getCommandType() & 0x02) == 0x02)) {
                        bAdjustingWithDMA = true;
                    }
                }

            } else if (iAlignment == 0) {
                if (bAdjustingWithDMA) {
                    iAlignment = iMaxPaperSize - iDotWidth;
                } else {
                    iAlignment = -3; 
                    if ((iPixelWidth % 8 != 0)
                        && ((imageCommandStruct.getCommandType() & 0x02) == 0x02)) {
                        bAdjustingWithDMA = true;
                    }
                }

            } else {
                // A positive offset measured from the left becomes one measured from the right:
                // 576 - (400 + 100) = 76.
                if (iAlignment > 0) {// 位置指定は右端からの位置に変換
                    iAlignment = iMaxPaperSize
                        - (iDotWidth + iAlignment);
                } else {
                    if (iAlignment == -2) { // センタリング
                        if (bAdjustingWithDMA) {
                            iAlignment = (iMaxPaperSize - iDotWidth) / 2;
                        } else {
                            if ((iPixelWidth % 8 != 0)
                                && ((imageCommandStruct.getCommandType() & 0x02) == 0x02)) {
                                bAdjustingWithDMA = true;
                            }
                        }
                    } else
                    if (iAlignment == -3) { // 右揃えは左揃えにする
                        iAlignment = 0;
                    }
                }
            }

            // When the registered data also had DMA adjusting, the scales are applied to the pixel
            // data here and set to 1 on the struct, so the image is not enlarged a second time.
            int iXScale = 1;
            int iYScale = 1;
            if (bAdjustingWithDMA) {
                if (bitmapStruct.getAdjustingWithDMA()) {
                    iXScale = imageCommandStruct.getWidthScale();
                    iYScale = imageCommandStruct.getHeightScale();
                    imageCommandStruct.setWidthScale(1);
                    imageCommandStruct.setHeightScale(1);
                }
                // A positive offset is rounded down to a multiple of 8 and the rest becomes margin
                // pixels: 77 gives margin 5 and offset 72.
                if (iAlignment > 0) { // 8ドット単位に合わせ、端数はマージンにする
                    iMargin = iAlignment % 8;
                    iAlignment = iAlignment - iMargin;
                } else if (iAlignment == -2) {// センタリング
                    if (bitmapStruct.getAdjustingWithDMA()) {
                        iMargin = (4 - (iDotWidth % 4));
                    } else {
                        iMargin = (8 - (iPixelWidth % 8)) / 2;
                    }
                } else if (iAlignment == -3) { // 右寄せ
                    if (bitmapStruct.getAdjustingWithDMA()) {
                        iMargin = 8 - (iDotWidth % 8);
                    } else {
                        iMargin = 8 - (iPixelWidth % 8);
                    }
                }
            }
            // 画像データを180度回転し、マージンを付加する
            baPrimaryColor =
                ConvertImageArray.convRotate180WithinMargin(
                    baPrimaryColor, iPixelWidth, iMargin, iXScale, iYScale);
            if (baCustomColor != null) {
                baCustomColor =
                    ConvertImageArray.convRotate180WithinMargin(
                        baCustomColor, iPixelWidth, iMargin, iXScale, iYScale);
            }
            // The new width includes the scaling and the margin, for example 100 × 2 + 5 = 205
            // pixels, and is stored on the struct for the command builder.
            iPixelWidth = (iPixelWidth * iXScale) + iMargin;
            iPixelHeight *= iYScale;
            
            imageCommandStruct.setImageWidth(iPixelWidth);
            imageCommandStruct.setImageHeight(iPixelHeight);
        } else {
            // 通常印刷の場合
            if (iAlignment == -1) { // 左揃え
                iAlignment = 0;
            } else if (iAlignment == -2) { // センタリング
                if (bAdjustingWithDMA) {
                    iAlignment = (iMaxPaperSize - iDotWidth) / 2;
                } else {
                    if ((iPixelWidth % 8 != 0)
                        && ((imageCommandStruct.getCommandType() & 0x02) == 0x02)) {
                        bAdjustingWithDMA = true;
                    }
                }
            } else if (iAlignment == -3) { // 右揃え
                if (bAdjustingWithDMA) {
                    iAlignment = iMaxPaperSize - iDotWidth;
                } else {
                    if ((iPixelWidth % 8 != 0)
                        && ((imageCommandStruct.getCommandType() & 0x02) == 0x02)) {
                        bAdjustingWithDMA = true;
                    }
                }
            }
        
            int iXScale = 1;
            int iYScale = 1;
            if (bAdjustingWithDMA) {
                // With registered DMA adjusting, the -1 to -3 codes have already become dot
                // offsets above, so the offset is split into a multiple of 8 plus margin pixels as
                // in the rotation branch.
                if (bitmapStruct.getAdjustingWithDMA()) {
                    iXScale = imageCommandStruct.getWidthScale();
                    iYScale = imageCommandStruct.getHeightScale();
                    imageCommandStruct.setWidthScale(1);
                    imageCommandStruct.setHeightScale(1);

                    iMargin = iAlignment % 8;
                    iAlignment = iAlignment - iMargin;
                } else if (iAlignment == -2) { // センタリング
                    iMargin = (8 - (iPixelWidth % 8)) / 2;
                } else if (iAlignment == -3) { // 右寄せ 
                    iMargin = (8 - (iPixelWidth % 8));
                }
                // 画像データにマージンを付加する
                baPrimaryColor =
                    ConvertImageArray.convRasterWithinMargin(
                        baPrimaryColor, iPixelWidth, iMargin, iXScale, iYScale);
                if (baCustomColor != null) {
                    baCustomColor =
                        ConvertImageArray.convRasterWithinMargin(
                            baCustomColor, iPixelWidth, iMargin, iXScale, iYScale);
                }

                iPixelWidth = (iPixelWidth * iXScale) + iMargin;
                iPixelHeight *= iYScale;
                
                imageCommandStruct.setImageWidth(iPixelWidth);
                imageCommandStruct.setImageHeight(iPixelHeight);
            }
        }
                
        // The builder is chosen by command type, which the scale and size changes above do not
        // alter.
        BaseImageCommand10 imageCommand =
            m_ImageCommandFactory.create(
            imageCommandStruct.getCommandType());
        if (imageCommand == null) {
            throw new PrinterImageException(-1, "Can not create instance.");
        }
        // The conversion to columns comes after margins and rotation so it uses the final pixel
        // width and height.
        if (((imageCommandStruct.getCommandType() & 0x1) == 0x1)) { //縦対応
            baPrimaryColor = ConvertImageArray.convRasterToColumn(
                baPrimaryColor, iPixelWidth, iPixelHeight);
            if ((baCustomColor != null) && (baCustomColor.length != 0)) {
                baCustomColor = ConvertImageArray.convRasterToColumn( // 自由色
                    baCustomColor, iPixelWidth, iPixelHeight);
            }
        }

        ByteArrayOutputStream bosRet = new ByteArrayOutputStream();
        // In page mode the alignment is passed to the builder as a horizontal position and set to
        // 0, so no alignment commands wrap the image.
        if (m_bPageModeCommandCreate) {
            // ページモードではアライメント値を水平位置として画像コマンドに設定する
            imageCommand.setHorizontalPosition(iAlignment);
            iAlignment = 0;// ページコマンド作成はアライメント値ゼロ
        }
        // Alignment handling inside the builder is enabled only for page-mode output.
        imageCommand.setAlignmentEnable(m_bPageModeCommandCreate);
        try { 
            // Alignment on, image, alignment reset, in that order; if any write fails the result
            // is empty and no sideway struct is returned.
            bosRet.write(setAlignmentCommand(iAlignment));
            bosRet.write(imageCommand.getImageCommand(baPrimaryColor, 
                baCustomColor, imageCommandStruct, m_SidewayImageStruct));
            bosRet.write(resetAlignmentCommand(iAlignment));
        } catch (Exception ex) {
            bosRet.reset();
            m_SidewayImageStruct = null;
        }
        return (bosRet.toByteArray());
    }

    /**
     * アライメント設定のコマンド生成
     * @param iAlignment アライメント設定値
     * @return アライメント設定コマンド
     */
    protected byte[] setAlignmentCommand(int iAlignment)
    {
        // A positive offset sends two bytes followed by its low and high bytes: 88 gives 0x1D 0x4C
        // 0x58 0x00. The codes -1, -2 and -3 send 0x1B 0x61 with 0, 1 or 2. Zero and other values
        // need no command.
        byte[] abyRet = new byte[0];
        if (iAlignment > 0) {
            abyRet = new byte[]{(byte)(0x1D), (byte)(0x4C), (byte)(iAlignment & 0xFF), (byte)((iAlignment & 0xFF00) >> 8)};
        } else if (iAlignment == -1) {
            abyRet = new byte[]{(byte)(0x1B), 0x61, (byte)(0x00)};
        } else if (iAlignment == -2) {
            abyRet = new byte[]{(byte)(0x1B), 0x61, (byte)(0x01)};
        } else if (iAlignment == -3) {
            abyRet = new byte[]{(byte)(0x1B), 0x61, (byte)(0x02)};
        }
        return (abyRet);
    }

    /**
     * アライメント設定をリセットするためのコマンド生成
     * @param iAlignment アライメント設定値
     * @return アライメントリセットコマンド
     */
    protected byte[] resetAlignmentCommand(int iAlignment)
    {
        // Matches setAlignmentCommand case by case, sending value 0 in the same form, so every set
        // command in the output is followed by its reset.
        byte[] abyRet = new byte[0];
        if (iAlignment > 0) {
            abyRet = new byte[]{(byte)(0x1D), (byte)(0x4C), (byte)(0x00), (byte)(0x00)};
        } else if ((iAlignment == -1) || (iAlignment == -2)
            || (iAlignment == -3)) {
            abyRet = new byte[]{(byte)(0x1B), 0x61, (byte)(0x00)};
        }
        return (abyRet);
    }

    /**
     * チェックサムを返す。
     *
     * @return チェックサム
     */
    public int getCheckSum()
    {
        // Reads the checksum of the pending check, not of a registered slot; it is set only on the
        // stored-command path of checkAndGetImage.
        int iRet = -1;

        if (m_TempSetBitmapStruct != null) {
            iRet = m_TempSetBitmapStruct.getCheckSum();
        }
        return iRet;
    }

    /**
     * キーコードを返す。
     *
     * @param iRegistNum ビットマップ登録番号
     * @return キーコード（NV系コマンド以外は -1）
     * @exception IllegalParameterException
     */
    public int getKeyCode(int iRegistNum)
            throws IllegalParameterException
    {
        // Unregistered slots and command types without both 0x300 bits return -1.
        int iRet = -1;

        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            throw new IllegalParameterException(1004, "iRegistNum");
        }
        if (m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct() == null) {
            return (-1);
        }

        int iCommandType = m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct().getCommandType();
        if ((iCommandType & 0x300) == 0x300) {
            iRet = m_SetBitmapStruct[iRegistNum - 1].getImageCommandStruct().getKeyCode();
        }

        return (iRet);
    }

    /**
     * チェックサムを作成する。
     */
    protected int createCheckSum(byte[][] data)
    {
        // Each byte counts as an unsigned value weighted by its index within its row, with no
        // weight for the row: the row {0x10, 0x20} adds 0 × 16 + 1 × 32 = 32. Empty data gives 0.
        int iCheckSum = 0;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < data[i].length; j++) {
                iCheckSum += (((int)data[i][j] & 0xFF) * j);
                // Reducing modulo 253 whenever the sum passes 0x6FFFFFFF keeps it bounded and does
                // not change the result, because the remainder of a sum equals the remainder of
                // the reduced sum.
                if (iCheckSum > 0x6FFFFFFF) {
                    iCheckSum %= 253;
                }
            }
        }

        // The final checksum is always between 0 and 252.
        iCheckSum %= 253;
        return (iCheckSum);
    }

    /**
     * コマンドタイプを返す。
     *
     * @param iRegistNum ビットマップ登録番号
     * @return コマンドタイプ
     * @exception IllegalParameterException
     */
    public int getImageCommandType(int iRegistNum)
            throws IllegalParameterException
    {
        // 0 stands for an unregistered slot; any registered type is returned as stored.
        int iCommandType = 0;
        SetBitmapStruct tempSetBitmapStruct = null;
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            throw new IllegalParameterException(1004, "iRegistNum");
        }

        tempSetBitmapStruct = m_SetBitmapStruct[iRegistNum - 1];

        if (tempSetBitmapStruct.getImageCommandStruct() == null) {
            iCommandType = 0;
        } else {
            iCommandType = tempSetBitmapStruct.getImageCommandStruct().getCommandType();
        }
        return (iCommandType);
    }

    /**
     * 画像を削除する。
     *
     * @param iRegistNum ビットマップ登録番号（ 1から20）
     * @exception IllegalParameterException
     */
    public void deleteBitmap(int iRegistNum)
            throws IllegalParameterException
    {
        if ((iRegistNum < 1) || (iRegistNum > 20)) {
            throw new IllegalParameterException(1004, "iRegistNum");
        }

        // Clears only the slot; a pending checkImage result is not affected and can still be
        // registered afterwards.
        m_SetBitmapStruct[iRegistNum - 1].reset();
    }
}
