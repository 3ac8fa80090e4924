/*
 * Loads a BMP, JPEG, GIF or PNG image from a local path, a URL or a byte array, scales it to a
 * print width, and reduces it to one or two packed 1-bit-per-pixel bitmaps. The caller first loads
 * with checkFile or setBitmapData, then calls convImageToPixels to fill the pixel buffer, then
 * reduceColor to build the bitmaps, and finally reads them with getPrimaryColorData and
 * getCostom1ColorData. All steps share the width, height, image and pixel fields, so each step
 * depends on the one before it. reduceColor chooses among exact colour matching, a fixed luminance
 * threshold, ordered dithering with an 8x8 mask, and error diffusion.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.imageio.ImageIO;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseCheckImageFile;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * <p>タイトル: CheckImageFileクラス</p>
 * <p>説明 : 各ファイルのマルチフォーマット対応サポートクラス</p>
 */
public class CheckImageFile implements BaseCheckImageFile {

	/*#########################################################################
    ############################ 定数/変数定義 ################################
    #########################################################################*/

	/** ファイルイメージタイプ */
    protected int m_iImageType = 0;

    /** readImageFileの処理でImageIOを使用したかどうかのフラグ */
    protected boolean m_bUsedImageIO = false;

    /** ディザ用のマスク(8x8) */
    protected final int[][] m_aiMask = {{0, 128000, 32000, 160000, 8000, 136000, 40000, 168000},
            {192000, 64000, 224000, 96000, 200000, 72000, 232000, 104000},
            {48000, 176000, 16000, 144000, 56000, 184000, 24000, 152000},
            {240000, 112000, 208000, 80000, 248000, 120000, 216000, 88000},
            {12000, 140000, 44000, 172000, 4000, 132000, 36000, 164000},
            {204000, 76000, 236000, 108000, 196000, 68000, 228000, 100000},
            {60000, 188000, 28000, 156000, 52000, 180000, 20000, 148000},
            {252000, 124000, 220000, 92000, 244000, 116000, 212000, 84000}};

    /** 横サイズ */
    protected int m_iImageWidth = 0x0000;

    /** 縦サイズ */
    protected int m_iImageHeight = 0x0000;

    /** リダクション色１のビットイメージデータ */
    protected byte[][] m_abyPrimaryImage = (byte[][])null;

    /** リダクション色２カスタムのビットイメージデータ */
    protected byte[][] m_abyCustom1Image = (byte[][])null;

    /** オリジナルのイメージ */
    protected Object m_OrgImage = null;

    /** イメージ */
    protected Object m_Image = null;

    /** ピクセル */
    protected Object m_Pixces = null;

    /** リダクション種別(0 単色, 1 指定色, 3 誤差拡散, その他 ディザ) */
    protected int m_iReduceType = 0x00;

    /** リダクション指定色 */
    protected int m_rgbCustomColor = 0x000000;

	/**
     * 処理中の保持データを削除します。
     */
    public void clear () {
        // Puts every mutable field back to its initial value so the next load starts empty; the
        // final dither mask is not touched.
        m_iImageType = 0x00;
        m_bUsedImageIO = false;
        m_iImageWidth = 0x00;
        m_iImageHeight = 0x00;
        m_abyPrimaryImage = (byte[][])null;
        m_abyCustom1Image = (byte[][])null;
        m_Image = null;
        m_OrgImage = null;
        m_Pixces = null;
        m_iReduceType = 0x00;
        m_rgbCustomColor = 0x000000;
    }

    /**
     * ファイルの種別を調査し、イメージ情報を取得します。
     * @param strFileName ファイル名
     * @exception IllegalParameterException strFileNameが不正な場合、スローされます。
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    public void checkFile (String strFileName) throws IllegalParameterException, PrinterImageException {
        // Null and empty names are rejected before any extension or file-system check runs.
        if ((strFileName == null) || (strFileName.equals(""))) {
            throw new IllegalParameterException(1004, "strFileName");
        }
        //拡張子のチェック
        String strLowerFileName = strFileName.toLowerCase();
        // The extension test runs on the lower-cased name, so ".PNG" and ".png" are both accepted;
        // any other suffix is rejected before the file is opened.
        if ((!strLowerFileName.endsWith(".bmp")) && (!strLowerFileName.endsWith(".jpg"))
         && (!strLowerFileName.endsWith(".jpeg")) && (!strLowerFileName.endsWith(".jpe"))
         && (!strLowerFileName.endsWith(".gif")) && (!strLowerFileName.endsWith(".png"))) {
            // A supported extension does not prove the content is valid: a mislabelled file only
            // fails later, while it is being read or measured.
            throw new PrinterImageException(JposConst.JPOS_E_EXTENDED,
                                            POSPrinterConst.JPOS_EPTR_BADFORMAT,
                                            "The file type is different.");
        }
        //ファイル名からイメージインスタンスを作成
        Object image = readImageFile(strFileName);
        //インスタンス作成後、イメージ情報取得
        setImageInformation(image);
        //インスタンスをセット
        m_Image = image;
        // Both references are set only after reading and measuring succeed, so a failing file
        // leaves the previous image objects in place. m_OrgImage keeps the unscaled image so that
        // resetImageInfo can undo a scaling.
        m_OrgImage = image;
    }

    /**
     * イメージ情報を再取得します。
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    public void resetImageInfo () throws PrinterImageException {
        //イメージ情報取得
        setImageInformation(m_OrgImage);
        //インスタンスをセット
        m_Image = m_OrgImage;
    }

    /**
     * ファイルからイメージのインスタンスを生成します。
     * @param strFileName ファイル名
     * @return イメージのインスタンス
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    protected Object readImageFile (String strFileName) throws PrinterImageException {
        //BMPはImageIOで処理する
        String strLowerFileName = strFileName.toLowerCase();
        // Only BMP goes through ImageIO; the other formats are created through the AWT Toolkit,
        // and the flag records which path was taken.
        if ((strLowerFileName.endsWith(".bmp"))) {
            m_bUsedImageIO = true;
        }
        else {
            m_bUsedImageIO = false;
        }

        String fileSeparator = System.getProperty("file.separator");
        if (fileSeparator.equals("/")) { //UNIX
            strFileName = strFileName.replace('\\', '/');
        }
        //Windows
        else if ((strLowerFileName.startsWith("http://")) || (strLowerFileName.startsWith("ftp://"))
              || (strLowerFileName.startsWith("file://"))) {
            //そのまま URL として扱う
        }
        else {
            strFileName = strFileName.replace('/', '\\');
        }

        URL url = null;
        try {
            // The URL test uses the lower-cased name taken before the separator rewrite, so
            // "HTTP:" is treated as a URL too.
            if (strLowerFileName.startsWith("http:") || strLowerFileName.startsWith("ftp:") || strLowerFileName.startsWith("file:")) {
                //URLとして取り扱う
                url = new URL(strFileName);
                if (url != null) {
                    //プロキシサーバーの設定
                    if ((System.getProperty("ProxyServerAddress") != null) && (System.getProperty("ProxyServerAddress").length() != 0x0000)) {
                        // Proxy settings are applied only when the ProxyServerAddress system
                        // property is set and non-empty.
                        setProxyServer(url);
                    }

                    //URLにアクセスできるかどうかの確認
                    URLConnection uc = url.openConnection();
                    // The connection is opened and its content and stream are fetched only to
                    // prove the URL can be reached; the data is thrown away and the image is read
                    // again below.
                    Object content = uc.getContent();
                    InputStream is = uc.getInputStream();
                    is.close();
                    //取得したコンテンツはnullにしておく。
                    content = null;
                    uc = null;
                }
            }
            else {
                // For a local path, only existence is checked here; the file is actually read by
                // one of the readers below.
                File f = new File(strFileName);
                if (f.exists() == false) {
                    throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "The file was not found.");
                }
            }
        }
        catch (PrinterImageException ex) {
            // Rethrown as is, so that the not-found error from the local branch is not replaced by
            // the generic URL message below.
            throw ex;
        }
        catch (Exception ex) {
            // Any other failure, including a malformed URL or a refused connection, is reported as
            // JPOS_E_NOEXIST.
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not access to the URL");
        }

        Object ret = null;
        // Four readers cover the combinations of ImageIO versus Toolkit and URL versus local file.
        if (m_bUsedImageIO == true) {
            //ImageIO で取得
            if (url == null) {
                ret = readImageFromFileByImageIO(strFileName);
            }
            else {
                ret = readImageFromURLByImageIO(url);
            }
        }
        else {
            if (url == null) {
                ret = readImageFromFile(strFileName);
            }
            else {
                ret = readImageFromURL(url);
            }
        }
        //リンク切断のために、一応ヌルをセットします。
        url = null;
        // ImageIO.read returns null when no registered reader recognises the data; that case and
        // any other null result become JPOS_E_NOEXIST here.
        if (ret == null) {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.");
        }
        return ret;
    }

    /**
     * プロキシサーバーのセットを行います。
     * @param url URL
     */
    protected void setProxyServer (URL url) {
        // Every failure in this method, such as a non-numeric port or an unresolvable local host,
        // is swallowed, and the caller goes on with whatever properties were already set.
        try {
            //プロパティからプロキシサーバーアドレス｜ポート｜バイパスアドレスを読み込む
            String strProxyServer = System.getProperty("ProxyServerAddress");
            // ProxyPortNumber must parse as an integer; null or non-numeric text throws at the
            // Integer constructor, and the properties put before that point remain set.
            String strProxyPortNumber = System.getProperty("ProxyPortNumber");
            String strProxyByPassAddress = System.getProperty("ProxyByPassAddress");

            URLConnection uc = null;
            //システムプロパティを取得する
            Properties sysProps = System.getProperties();
            //ここでプロキシサーバー情報を指定する
            sysProps.put("proxySet", "true");
            // These entries change the JVM-wide system properties, so they affect every later
            // connection in the process, not only this URL.
            sysProps.put("proxyHost", strProxyServer);
            Integer integerPortNumber = new Integer(strProxyPortNumber);
            sysProps.put("proxyPort", integerPortNumber.toString());
            if ((strProxyByPassAddress != null) && (strProxyByPassAddress.length() != 0x0000)) {
                // The local host name is looked up and joined to the bypass list so that the local
                // machine also skips the proxy.
                String hostName = InetAddress.getLocalHost().getHostName();
                // The local host name is joined to the bypass list with a bar.
                sysProps.put("http.nonProxyHosts", hostName + "|" + strProxyByPassAddress);
            }
            System.setProperties(sysProps);
            //プロキシサーバーを経由して接続する
            uc = url.openConnection();
            uc.setDoInput(true);
            uc.setDoOutput(false);
            //接続
            uc.connect();
        }
        catch (Exception e) {
            //特別にエラーの扱いはしない
        }
    }

    /**
     * URLからImageIOでイメージのインスタンスを生成します。
     * @param url URL
     * @return イメージのインスタンス
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    protected Object readImageFromURLByImageIO (URL url) throws PrinterImageException {
        // ImageIO reads from a stream opened on the URL; the stream is never closed in this
        // method.
        try {
            // ストリームを生成
            DataInputStream is = null;
            is = new DataInputStream(url.openStream());
            // ファイルの読み込み
            return ImageIO.read(is);
        }
        catch (Exception ex) {
            // The message mentions JAI, but the decoding is done by javax.imageio.
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.", ex);
        }
    }

    /**
     * ファイルからImageIOでイメージのインスタンスを生成します。
     * @param strFileName ファイル名
     * @return イメージのインスタンス
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    protected Object readImageFromFileByImageIO (String strFileName) throws PrinterImageException {
        try {
            // The path passed in has already been separator-adjusted and checked for existence by
            // readImageFile.
            File jfile = new File(strFileName);
            // ファイルの読み込み
            return ImageIO.read(jfile);
        }
        catch (Exception ex) {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.");
        }
    }

    /**
     * URLからイメージのインスタンスを生成します。
     * @param url URL
     * @return イメージのインスタンス
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    protected Object readImageFromURL (URL url) throws PrinterImageException {
        try {
            // The Toolkit may create the image lazily, so decoding errors may only show up later
            // when PixelGrabber loads the pixels in setImageInformation.
            return Toolkit.getDefaultToolkit().createImage(url);
        }
        catch (Exception ex) {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.", ex);
        }

    }

    /**
     * ファイルからイメージのインスタンスを生成します。
     * @param strFileName ファイル名
     * @return イメージのインスタンス
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    protected Object readImageFromFile (String strFileName) throws PrinterImageException {
        try {
            // This is the local-file counterpart of readImageFromURL, with the same lazy loading.
            return Toolkit.getDefaultToolkit().createImage(strFileName);
        }
        catch (Exception ex) {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.", ex);
        }
    }

    /**
     * 指定されたイメージインスタンスの情報を取得し、保持します。
     * @param image イメージインスタンス
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    protected void setImageInformation (Object image) throws PrinterImageException {
        try {
            // Passing -1 for width and height grabs the whole image at its natural size, and true
            // requests default RGB pixels. grabPixels blocks until a lazily created image has
            // finished loading.
            PixelGrabber pix = new PixelGrabber((Image)image, 0, 0, -1, -1, true);
            //ピクセルデータ取得
            pix.grabPixels();
            // 幅と高さを取得する
            m_iImageWidth = pix.getWidth();
            // Width and height are stored before they are validated, so on the size error below
            // the fields already hold the rejected values.
            m_iImageHeight = pix.getHeight();
        }
        catch (Exception e) {
            // Any failure, including a cast failure when the object is not an AWT Image, is
            // reported as an interrupted grab with code -1.
            throw new PrinterImageException(-1, "InterruptedException", e);
        }
        if (m_iImageWidth <= 0x0000 || m_iImageHeight <= 0x0000) {
            throw new PrinterImageException(JposConst.JPOS_E_EXTENDED,
                    POSPrinterConst.JPOS_EPTR_BADFORMAT,
                    "The image size value is 0 or negative numeral.");
        }
    }

    /**
     * イメージを指定した印刷サイズに変換します。
     * @param iWidth 印刷サイズ
     * @param fHDPI 縦幅調整
     * @exception IllegalParameterException パラメータが不正な場合、スローされます。
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    public void convImageToPixels (int iWidth, float fHDPI) throws IllegalParameterException, PrinterImageException {
        // checkFile, setBitmapData or resetImageInfo must have succeeded first; otherwise there is
        // no image to scale.
        if (m_Image == null) {
            throw new PrinterImageException(-1, "Did not create an Image instance.");
        }

        //印刷幅の算出
        int iNewWidth = 0x00, iNewHeight = 0x00;
        // The pixel buffer is dropped up front, so if this call fails getRGB refuses to run rather
        // than reading pixels from an earlier size.
        m_Pixces = null;
        // The value -11 keeps the current width; any other width that is zero or negative is
        // rejected.
        if (iWidth == -11) {
            //現在のイメージのサイズ/原寸サイズで出力
            iNewWidth = m_iImageWidth;
        }
        else if (iWidth <= 0x00) {
            //指定ミスの場合は、例外処理
            throw new IllegalParameterException(1004, "iWidth");
        }
        else {
            iNewWidth = iWidth;
        }
        //縦幅調整のチェック
        if (fHDPI <= 0x00) {
            throw new IllegalParameterException(1004, "fHDPI");
        }
        // Scaling happens only when the width changes or a vertical factor other than 1 is given.
        // Example: a 200x100 image at width 400 and fHDPI 1 gives an x scale of 2 and becomes
        // 400x200; with fHDPI 2 it becomes 400x400.
        if ((iNewWidth != m_iImageWidth) || (fHDPI != 1)) {
            //算出した幅にイメージを変換
            float fXscale = (float)iNewWidth / m_iImageWidth;
            // The vertical scale is the horizontal scale times fHDPI, so the aspect ratio is kept
            // when fHDPI is 1.
            float fYscale = fXscale * fHDPI;
            float fNewHeight = (float) m_iImageHeight * fYscale;
            if (fNewHeight < 1.0) {
                //変換後の高さが １ 未満の時は １を指定します。
                iNewHeight = 0x01;
            }
            else {
                //変換後の高さが １ 以上の時は、変換後の高さを指定します。
                iNewHeight = (int) fNewHeight;
            }
            // Scaling starts from the current m_Image, not the original, so a second call scales
            // an already scaled image unless resetImageInfo is called in between.
            m_Image = ((Image)m_Image).getScaledInstance(iNewWidth, iNewHeight, Image.SCALE_DEFAULT);
        }

        //再度、イメージ情報取得
        try {
            // Grabbing the pixels again forces the scaled image to be produced and refreshes the
            // width and height, so that getRGB indexes the buffer with the dimensions it actually
            // has.
            PixelGrabber pix = new PixelGrabber((Image)m_Image, 0, 0, -1, -1, true);
            //ピクセルデータ取得
            pix.grabPixels();
            // 幅と高さを取得する
            m_iImageWidth = pix.getWidth();
            m_iImageHeight = pix.getHeight();
            //ピクセルデータ取得
            m_Pixces = pix.getPixels();
        }
        catch (Exception ex) {
            throw new PrinterImageException(-1, "InterruptedException", ex);
        }

        // The second size check reports JPOS_E_ILLEGAL, while setImageInformation reports a bad
        // format for the same condition.
        if ((m_iImageWidth <= 0x0000) || (m_iImageHeight <= 0x0000)) {
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The image size value is 0 or negative numeral.");
        }
    }

    /**
     * 指定座標の色の数値を取得します。
     * @param x 横座標
     * @param y 縦座標
     * @return RGB値
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    protected int getRGB (int x, int y) throws PrinterImageException {
        // convImageToPixels must run first to fill the pixel buffer.
        if (m_Pixces == null) {
            throw new PrinterImageException(-1, "Did not create an Image instance.");
        }
        int rgbPixcel = 0x00;
        try {
            // Pixels are stored row by row. Example: with width 10, (x=3, y=2) reads index 23. An
            // index outside the buffer is reported as a PrinterImageException.
            rgbPixcel = ((int[])m_Pixces)[x + y * m_iImageWidth];
        }
        catch (Exception e) {
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The pixel data could not acquire.", e);
        }
        //Alpha値は不要なので除外
        return rgbPixcel & 0x00FFFFFF;
    }

    /**
     * 現在保持しているイメージを指定した色に変換します。
     * @param aiColors 色指定
     * @param iMode リダクションモード
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    public void reduceColor (int[] aiColors, int iMode) throws PrinterImageException {
        // A margin of 0 means the first pixel of each row lands in the top bit of the first byte.
        reduceColor(aiColors, iMode, 0);
    }

    /**
     * 現在保持しているイメージを指定した色に変換します。
     * @param aiColors 色指定
     * @param iMode リダクションモード
     * @param iMargin 座標のずれ
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    public void reduceColor (int[] aiColors, int iMode, int iMargin) throws PrinterImageException {
        //指定色配列数が１でも２でもない場合、または指定色配列が ヌル ならば、例外を投げる
        if ((aiColors == null) || ((aiColors.length != 0x0001) && (aiColors.length != 0x0002))) {
            // Exactly one or two colours are required. The first is used for exact matching in
            // mode 1, and the second, if non-zero, turns on the custom colour bitmap.
            throw new PrinterImageException(-1, "Color setting is invalid.");
        }
        m_iReduceType = iMode;
        // A margin outside 0..7 is silently treated as 0.
        if (iMargin >= 0x08 || iMargin < 0x00) {
            iMargin = 0x00;
        }
        //ビットマップデータ作成
        int iWidth = (m_iImageWidth + iMargin + 0x0007) / 0x0008;
        int iHeight = m_iImageHeight;
        m_abyPrimaryImage = new byte[iHeight][iWidth];
        if (aiColors.length > 0x0001) {
            // A second colour of 0 counts as "no custom colour", so black cannot be chosen as the
            // custom colour.
            m_rgbCustomColor = aiColors[0x0001];
        }
        else {
            m_rgbCustomColor = 0x000000;
        }
        //２色目が０でないとき
        if (m_rgbCustomColor != 0) {
            m_abyCustom1Image = new byte[iHeight][iWidth];
        }
        else {
            m_abyCustom1Image = (byte[][])null;
        }

        // The offset turns a bit position k into a pixel x (x = k + offset). Starting at -margin
        // makes the first pixel fall at bit position margin.
        int iWidthOffset = ((-1) * iMargin);
        // Bit position 0 maps to the most significant bit, so pixels are packed left to right from
        // the top bit down.
        int[] aiBitShift = {0x7, 0x6, 0x5, 0x4, 0x3, 0x2, 0x1, 0x0};
        if (m_iReduceType == 0) {
            //単色
            m_abyCustom1Image = (byte[][])null;
            int iPrimary = 0x00;
            int k = 0x00;
            for (int i = 0x00; i < iHeight; i++) {
                k = iMargin;
                iWidthOffset = ((-1) * iMargin);
                for (int j = 0x00; j < iWidth; j++) {
                    iPrimary = 0x00;
                    // The loop stops at the right edge of the image, so the unused low bits of the
                    // last byte in a row stay 0.
                    for (; k < 0x08 && (k + iWidthOffset) < m_iImageWidth; k++) {
                        iPrimary |= (checkMono(getRGB(k + iWidthOffset, i)) << aiBitShift[k]);
                    }
                    m_abyPrimaryImage[i][j] = (byte)iPrimary;
                    k = 0x00;
                    // After the first byte, k restarts at 0 and the offset advances by 8, so each
                    // later byte covers the next eight pixels.
                    iWidthOffset += 8;
                }
            }
        }
        else if (m_iReduceType == 1) {
            //指定色
            int iPrimary = 0x00;
            // In mode 1 a pixel sets a bit only when its RGB value equals the given colour
            // exactly; nearby shades are not matched.
            int iCustom1 = 0x00;
            int k = 0x00;
            for (int i = 0x00; i < iHeight; i++) {
                k = iMargin;
                iWidthOffset = ((-1) * iMargin);
                for (int j = 0x00; j < iWidth; j++) {
                    iPrimary = 0x00;
                    iCustom1 = 0x00;
                    //上位ビットから作成します。
                    for (; k < 0x08 && (k + iWidthOffset) < m_iImageWidth; k++) {
                        //単一ビットにシフトしてビットマップを作成していきます。
                        iPrimary |= (getRGB(k + iWidthOffset, i) == aiColors[0] ? 1:0) << aiBitShift[k];
                        //単一ビットにシフトしてビットマップを作成していきます。
                        iCustom1 |= (getRGB(k + iWidthOffset, i) == m_rgbCustomColor ? 1:0) << aiBitShift[k];
                    }
                    m_abyPrimaryImage[i][j] = (byte)iPrimary;
                    // Custom bits are stored only when a custom colour exists, which matches
                    // whether the custom array was allocated above.
                    if (m_rgbCustomColor != 0) {
                        m_abyCustom1Image[i][j] = (byte)iCustom1;
                    }
                    k = 0x00;
                    iWidthOffset += 8;
                }
            }
        }
        else {
            //ディザ
            int[][] aiPrimaryDiffusion = (int[][])null;
            int[][] aiCustom1Diffusion = (int[][])null;
            // Only mode 3 allocates error buffers. Mode 4 uses the plain ordered-dither overload,
            // and every other mode uses the diffusion overload with null buffers, which gives
            // ordered dithering with that overload's colour rules.
            if (m_iReduceType == 3) {
                //誤差拡散の場合の初期化
                aiPrimaryDiffusion = new int[m_iImageHeight][m_iImageWidth];
                // The custom error buffer exists only with a custom colour, and the diffusion
                // overload relies on that to decide whether to read it.
                if (m_rgbCustomColor != 0) {
                    aiCustom1Diffusion = new int[m_iImageHeight][m_iImageWidth];
                }
            }

            int iPrimary = 0x00;
            int iCustom1 = 0x00;
            int k = 0x00;
            // The length of the scratch array tells the converters whether to compute a custom
            // bit: 1 means primary only, 2 means primary and custom.
            int[] aiBits = new int[0x0001];
            if (m_rgbCustomColor != 0) {
                aiBits = new int[0x0002];
            }
            for (int i = 0x00; i < iHeight; i++) {
                k = iMargin;
                iWidthOffset = ((-1) * iMargin);
                for (int j = 0x00; j < iWidth; j++) {
                    iPrimary = 0x00;
                    iCustom1 = 0x00;
                    //上位ビットから作成します。
                    for (; k < 0x08 && (k + iWidthOffset) < m_iImageWidth; k++) {
                        // The mask cell is chosen by row modulo 8 and by bit position k, not by
                        // the pixel's x, so with a non-zero margin the dither pattern follows the
                        // byte grid.
                        if (m_iReduceType != 4) {
                            //誤差拡散を考慮した色の変換
                            convRGBToCustomColorByDither(getRGB(k + iWidthOffset, i), aiBits, m_aiMask[i % 0x08][k], aiPrimaryDiffusion, aiCustom1Diffusion, k + iWidthOffset, i);
                        }
                        else {
                            //色の変換
                            convRGBToCustomColorByDither(getRGB(k + iWidthOffset, i), aiBits, m_aiMask[i % 0x08][k]);
                        }
                        //単一ビットにシフトしてビットマップを作成していきます。
                        iPrimary |= (aiBits[0] << aiBitShift[k]);
                        if (aiBits.length == 0x0002) {
                            //単一ビットにシフトしてビットマップを作成していきます。
                            iCustom1 |= (aiBits[1] << aiBitShift[k]);
                        }
                    }
                    // The scratch bits are overwritten for every pixel, so only the accumulated
                    // bytes carry results from one pixel to the next.
                    m_abyPrimaryImage[i][j] = (byte)iPrimary;
                    if (aiBits.length == 0x0002) {
                        m_abyCustom1Image[i][j] = (byte)iCustom1;
                    }
                    k = 0x00;
                    iWidthOffset += 8;
                }
            }
        }
    }

    /**
     * RGB値を単一ビットデータに変換します。
     * @param rgbColor RGB値
     */
    protected int checkMono (int rgbColor) {
        // The weights are 1 for blue, 6 for green and 3 for red, ten in total, so the test is a
        // weighted average below 128. Example: pure red gives 765 < 1280 and prints; mid-grey 128
        // gives exactly 1280 and does not; white never prints.
        int iBlue = rgbColor & 0xFF;
        int iGrean = (rgbColor & 0xFF00) >> 8;
        int iRed = (rgbColor & 0xFF0000) >> 16;
        if (((iBlue) + (iGrean * 6) + (iRed * 3)) < (256 * 5)) {
            return 0x01;
        }
        return 0x00;
    }

    /**
     * 現在保持しているイメージを単純ディザ効果でカスタムカラーに変換します。
     * @param rgbColor 元イメージの数値
     * @param aiBits 取得した色の値
     * @param iMask マスク
     */
    protected void convRGBToCustomColorByDither (int rgbColor, int[] aiBits, int iMask) {
        // The bits are reset first because the caller reuses one array for every pixel.
        for (int i = 0; i < aiBits.length; i++) {
            aiBits[i] = 0x00;
        }
        int iBlue = rgbColor & 0xFF;
        int iGrean = (rgbColor & 0xFF00) >> 8;
        int iRed = (rgbColor & 0xFF0000) >> 16;
        // The luma weights add up to 1000, so iData lies between 0 and 255000, the same scale as
        // the 8x8 mask values.
        int iData = 299 * iRed + 587 * iGrean + 114 * iBlue; //グレースケール色
        boolean bColor = false;
        // Each channel is scaled by 1000 so it can be compared directly with the mask thresholds.
        iRed *= 1000;
        iBlue *= 1000;
        iGrean *= 1000;
        int iPrimaryMask = iMask;
        if (aiBits.length == 0x0002) {
            // With a custom colour, the primary threshold is lowered by 75000, so fewer pixels
            // print in the primary colour.
            iPrimaryMask -= 75000;
        }
        if (iData < iPrimaryMask) {
            aiBits[0x0000] = 0x01;
        }
        else {
            aiBits[0x0000] = 0x00;
        }

        if (aiBits.length == 0x0002) {
            int iCustomColor = 0;
            int iComplementaryColor1 = 0;
            int iComplementaryColor2 = 0;
            // Only exact pure blue (0xFF) and pure green (0xFF00) are recognised; every other
            // custom colour, including mixed shades, is handled as red.
            switch (m_rgbCustomColor) {
                case 0xFF: //青
                    iCustomColor = iBlue;
                    iComplementaryColor1 = iRed;
                    iComplementaryColor2 = iGrean;
                    break;
                case 0xFF00: //緑
                    iCustomColor = iGrean;
                    iComplementaryColor1 = iRed;
                    iComplementaryColor2 = iBlue;
                    break;
                default: //赤
                    iCustomColor = iRed;
                    iComplementaryColor1 = iBlue;
                    iComplementaryColor2 = iGrean;
                    break;
            }
            //カスタムカラーのときのマスク
            int iCustomMask = iMask;
            // A custom bit is set only when both other channels are below the mask and the custom
            // channel is above it. Example: pure red with mask 128000 has red 255000 and blue and
            // green 0, so the red bit is set and the primary bit is cleared.
            if (iComplementaryColor1 >= iCustomMask || iComplementaryColor2 >= iCustomMask) {
                //補色が指定値以上の場合は、カスタムカラーの非印字とする。
                aiBits[0x0001] = 0x00;
            }
            else if (iCustomColor <= iCustomMask) {
                //カスタムカラーが指定値以下の場合は、カスタムカラーの非印字とする。
                aiBits[0x0001] = 0x00;
            }
            else {
                //カスタムカラーの印字とする。
                aiBits[0x0001] = 0x01;
                aiBits[0x0000] = 0x00;
            }
            // Any channel at or above the primary threshold clears the primary bit, so strongly
            // coloured pixels do not also print in the primary colour.
            if (iBlue >= iPrimaryMask || iGrean >= iPrimaryMask || iRed >= iPrimaryMask) {
                aiBits[0x0000] = 0x00;
            }
        }
    }

    /**
     * 現在保持しているイメージを誤差拡散を考慮して指定色に変換します。
     * @param rgbColor 元イメージの数値
     * @param aiBits 取得した色の値
     * @param iMask マスク
     * @param aiPrimaryDiffusion 誤差拡散データ
     * @param aiCustom1Diffusion 誤差拡散データ(カスタム色）
     * @param iX X軸
     * @param iY Y軸
     */
    protected void convRGBToCustomColorByDither (int rgbColor, int[] aiBits, int iMask, int[][] aiPrimaryDiffusion, int[][] aiCustom1Diffusion, int iX, int iY) {
        for (int i = 0; i < aiBits.length; i++) {
            aiBits[i] = 0x00;
        }
        int iBlue = rgbColor & 0xFF;
        int iGreen = (rgbColor & 0xFF00) >> 8;
        int iRed = (rgbColor & 0xFF0000) >> 16;
        // The unscaled channel values are kept because the custom colour test below weights them
        // by the luma coefficients instead of by 1000.
        int iOrgBlue = iBlue;
        int iOrgGreen = iGreen;
        int iOrgRed = iRed;
        int iData = 299 * iRed + 587 * iGreen + 114 * iBlue; //グレースケール色
        boolean bColor = false;
        iRed *= 1000;
        iBlue *= 1000;
        iGreen *= 1000;

        int iPrimaryMask = iMask;
        int iPrimaryDiffusion = 0x00;
        int iCustom1Diffusion = 0x00;
        // 誤差拡散データがある場合は、現在位置の誤差を取得する
        if (aiPrimaryDiffusion == null || aiPrimaryDiffusion.length == 0) {
        }
        else {
            // The error accumulated earlier at this pixel by its neighbours is read. With a custom
            // colour but no custom error buffer, the primary error is set back to 0, which is the
            // case for modes other than 3.
            iPrimaryDiffusion = aiPrimaryDiffusion[iY][iX];
            if (aiBits.length == 0x0002) {
                if (aiCustom1Diffusion == null || aiCustom1Diffusion.length == 0) {
                    iPrimaryDiffusion = 0x00;
                }
                else {
                    iCustom1Diffusion = aiCustom1Diffusion[iY][iX];
                }
            }
        }

        boolean bOrgBrack = false;
        // Accumulated error shifts the threshold, so positive error makes this pixel less likely
        // to print and negative error makes it more likely.
        iPrimaryMask -= iPrimaryDiffusion;
        if (iData < iPrimaryMask) {
            aiBits[0x0000] = 0x01;
            bOrgBrack = true;
        }
        else {
            aiBits[0x0000] = 0x00;
        }
        // The error passed on is half the distance between the grey value and the adjusted
        // threshold, and it is computed whether or not the pixel printed. Example: pure red with
        // mask 128000 and no incoming error gives (76245-128000)/2 = -25877.
        iPrimaryDiffusion = ((iData - iPrimaryMask) / 0x02);


        if (aiBits.length == 0x0002) {
            int iCustomColor = 0;
            int iCustomMask = 0;
            int iComplementaryColor = 0;
            int iComplementaryMask = 0;
            switch (m_rgbCustomColor) {
                case 0xFF: //青
                    // The custom and other-channel intensities are weighted by the luma
                    // coefficients, and the mask is split in the same proportions, so the two
                    // masks always add up to (iMask/1000)*1000. For red with mask 128000 this
                    // gives 38272 and 89728.
                    iCustomColor = iOrgBlue * 114;
                    iComplementaryColor = iOrgRed * 299 + iOrgGreen * 587;
                    iCustomMask = (iMask / 1000) * 114;
                    iComplementaryMask = (iMask / 1000) * 886;
                    //誤差の考慮
                    iCustomMask -= (iCustom1Diffusion / 1000) * 114;
                    iComplementaryMask -= (iCustom1Diffusion / 1000) * 886;
                    break;
                case 0xFF00: //緑
                    iCustomColor = iOrgGreen * 587;
                    iComplementaryColor = iOrgRed * 299 + iOrgBlue * 114;
                    iCustomMask = (iMask / 1000) * 587;
                    iComplementaryMask = (iMask / 1000) * 413;
                    //誤差の考慮
                    iCustomMask -= (iCustom1Diffusion / 1000) * 587;
                    iComplementaryMask -= (iCustom1Diffusion / 1000) * 413;
                    break;
                default: //赤
                    iCustomColor = iOrgRed * 299;
                    iComplementaryColor = iOrgBlue * 114 + iOrgGreen * 587;
                    iCustomMask = (iMask / 1000) * 299;
                    iComplementaryMask = (iMask / 1000) * 701;
                    //誤差の考慮
                    iCustomMask -= (iCustom1Diffusion / 1000) * 299;
                    iComplementaryMask -= (iCustom1Diffusion / 1000) * 701;
                    break;
            }
            // This clear can be undone by the branch below, which sets the primary bit again when
            // the custom channel is too weak.
            if (iBlue >= iPrimaryMask || iGreen >= iPrimaryMask || iRed >= iPrimaryMask) {
                aiBits[0x0000] = 0x00;
            }
            // If the other channels are strong and the pixel was not dark by the primary test,
            // neither colour prints from this branch. Otherwise a weak custom channel falls back
            // to primary, and a strong one prints custom only. Example: pure red with mask 128000
            // gives 76245 > 38272, so only the custom bit is set.
            if (iComplementaryColor >= iComplementaryMask && bOrgBrack == false) {
                aiBits[0x0001] = 0x00;
            }
            else if (iCustomColor <= iCustomMask) {
                aiBits[0x0000] = 0x01;
                aiBits[0x0001] = 0x00;
            }
            else {
                aiBits[0x0001] = 0x01;
                aiBits[0x0000] = 0x00;
            }
            // The custom error is half the difference between the pixel's total weighted intensity
            // and the total of both masks. For pure red with mask 128000 this is (76245-128000)/2
            // = -25877.
            int iAddition = (iComplementaryColor + iCustomColor);
            iAddition -= (iCustomMask + iComplementaryMask);
            iCustom1Diffusion = iAddition / 0x02;
        }
        // The error is spread only when a buffer exists and the value is non-zero, so modes that
        // pass null buffers never write any error.
        if (aiPrimaryDiffusion != null) {
            if (iPrimaryDiffusion != 0x00) {
                updateErrorDiffusion(aiPrimaryDiffusion, iPrimaryDiffusion, iX, iY);
            }
        }
        if (aiCustom1Diffusion != null) {
            if (iCustom1Diffusion != 0x00) {
                updateErrorDiffusion(aiCustom1Diffusion, iCustom1Diffusion, iX, iY);
            }
        }
    }

    /**
     * 誤差拡散のデータを更新します。
     * @param aiDiffusion 誤差拡散データ
     * @param iBaseDiffusion 誤差値
     * @param iX X軸
     * @param iY Y軸
     */
    protected void updateErrorDiffusion (int[][] aiDiffusion, int iBaseDiffusion, int iX, int iY) {
        // Large errors are damped more than small ones: halved above 90000, cut to two thirds
        // above 30000, and to four fifths otherwise. Example: -25877 becomes -20701 after integer
        // division.
        if (iBaseDiffusion > 90000 || iBaseDiffusion < -90000) {
            iBaseDiffusion = ((iBaseDiffusion * 1) / 2);
        }
        else if (iBaseDiffusion > 30000 || iBaseDiffusion < -30000) {
            iBaseDiffusion = ((iBaseDiffusion * 2) / 3);
        }
        else {
            iBaseDiffusion = ((iBaseDiffusion * 4) / 5);
        }

        // The error is split 7/16 to the right, 3/16 below-left, 5/16 below and 1/16 below-right.
        // Every target is a pixel that reduceColor visits later, because it scans rows top to
        // bottom and pixels left to right.
        int iDiffusion7 = (iBaseDiffusion * 7 / 16);
        int iDiffusion3 = (iBaseDiffusion * 3 / 16);
        int iDiffusion5 = (iBaseDiffusion * 5 / 16);
        int iDiffusion1 = (iBaseDiffusion * 1 / 16);
        try {
            // The column limit is taken from row 0, which is valid because every row is allocated
            // with the image width. The guards skip neighbours that fall outside the image.
            if (iX < (aiDiffusion[0x0000].length - 1)) {
                aiDiffusion[iY][iX + 1] = aiDiffusion[iY][iX + 1] + iDiffusion7;
            }
            if (iX != 0x0000 && iY < (aiDiffusion.length - 1)) {
                aiDiffusion[iY + 1][iX - 1] = aiDiffusion[iY + 1][iX - 1] + iDiffusion3;
            }
            if (iY < (aiDiffusion.length - 1)) {
                aiDiffusion[iY + 1][iX] = aiDiffusion[iY + 1][iX] + iDiffusion5;
            }
            if (iX < (aiDiffusion[0x0000].length - 1) && iY < (aiDiffusion.length - 1)) {
                aiDiffusion[iY + 1][iX + 1] = aiDiffusion[iY + 1][iX + 1] + iDiffusion1;
            }
        }
        catch (Exception e) {
            //エラー処理はなし
        }
    }

    /**
     * 指定した色のビットイメージデータを取得します。
     * @return ビットイメージデータ
     */
    public byte[][] getPrimaryColorData () {
        // Returns null until reduceColor has run or after clear.
        if (m_abyPrimaryImage == null) {
            return (byte [][]) null;
        }
        else {
            // Each row is copied into a new array, so callers can change the result without
            // affecting the stored bitmap.
            byte[][] abyNewData = new byte[m_abyPrimaryImage.length][m_abyPrimaryImage[0x0000].length];
            for (int i = 0; i < m_abyPrimaryImage.length; i++) {
                System.arraycopy(m_abyPrimaryImage[i], 0, abyNewData[i], 0, m_abyPrimaryImage[i].length);
            }
            return abyNewData;
        }
    }

    /**
     * カスタム色のビットイメージデータを取得します。
     * @return ビットイメージデータ
     */
    public byte[][] getCostom1ColorData () {
        // Returns null when there is no custom colour, in monochrome mode, or before reduceColor
        // has run.
        if (m_abyCustom1Image == null) {
            return (byte [][]) null;
        }
        else {
            // Each row is copied into a new array, as in getPrimaryColorData.
            byte[][] abyNewData = new byte[m_abyCustom1Image.length][m_abyCustom1Image[0x0000].length];
            for (int i = 0; i < m_abyCustom1Image.length; i++) {
                System.arraycopy(m_abyCustom1Image[i], 0, abyNewData[i], 0, m_abyCustom1Image[i].length);
            }
            return abyNewData;
        }
    }

    /**
     * 設定されているイメージの幅を取得します。
     * @return イメージの幅
     */
    public int getWidth () {
        // This is the width after the last load or scaling, in pixels, not the byte width of the
        // bitmaps.
        return m_iImageWidth;
    }

    /**
     * 設定されているイメージの高さを取得します。
     * @return イメージの高さ
     */
    public int getHeight () {
        // This is the height after the last load or scaling; it equals the number of bitmap rows.
        return m_iImageHeight;
    }

    /**
     * 指定された画像データの情報を取得し、保持します。
     * @param image 用紙のイメージデータ
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    public void setBitmapData (byte[] image) throws PrinterImageException {
        //バイトデータからイメージインスタンスを作成
        Object tmp_image = readImageFromArray(image);
        //インスタンス作成後、イメージ情報取得
        setImageInformation(tmp_image);
        //インスタンスをセット
        m_Image = tmp_image;
        // As in checkFile, the unscaled image is kept so that resetImageInfo can restore it.
        m_OrgImage = tmp_image;
    }

    /**
     *　指定されたデータからイメージのインスタンスを生成します。
     * @param src 用紙のイメージデータ
     * @return イメージのインスタンス
     * @exception PrinterImageException 処理に失敗した場合、スローされます。
     */
    protected Object readImageFromArray (byte[] src) throws PrinterImageException {
        // The bytes are decoded only by ImageIO, so only formats with a registered ImageIO reader
        // can be used here.
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(src);
            // データの読み込み
            return ImageIO.read(in);
        }
        catch (Exception ex) {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object with JAI.", ex);
        }
    }
}
