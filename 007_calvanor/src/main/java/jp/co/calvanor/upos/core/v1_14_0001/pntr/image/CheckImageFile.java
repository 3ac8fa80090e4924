/*
 * Loads a BMP, JPEG or GIF image from a local path, a URL or a byte array and turns it into one or
 * two packed 1-bit planes for a POS printer. A caller first loads an image with checkFile or
 * setBitmapData. It then calls convImageToPixels to scale the image and capture its pixels, and
 * after that reduceColor to fill the primary plane and the optional custom-colour plane. The
 * planes are read back as copies. The flag m_bUsedJAI, set at load time, decides for every later
 * step whether the image objects are JAI PlanarImage and BufferedImage values or AWT Image and
 * int[] values. Calling reduceColor before convImageToPixels fails, because getRGB needs the
 * captured pixels.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.media.jai.BorderExtender;
import javax.media.jai.Interpolation;
import javax.media.jai.JAI;
import javax.media.jai.PlanarImage;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseCheckImageFile;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;

import jpos.JposConst;
import jpos.POSPrinterConst;

/**
 * One instance holds the state of a single image at a time, across load, scale and colour
 * reduction; clear or a new load replaces it.
 */
public class CheckImageFile implements BaseCheckImageFile
{
    protected int     m_iImageType;
    /**
     * True after a .bmp file or a byte array is loaded, false after a JPEG or GIF file; it fixes
     * the runtime type that the casts on m_Image, m_OrgImage and m_Pixces expect.
     */
    protected boolean m_bUsedJAI;
    /**
     * An 8x8 ordered-dither threshold table whose entries are multiples of 4000 from 0 to 252000,
     * on the same scale as the 299R+587G+114B luminance (0..255000); reduceColor picks one cell by
     * row modulo 8 and bit position within the byte.
     */
    protected final int m_aiMask[][] = {
        {    0,128000, 32000,160000,   8000,136000, 40000,168000},
        {192000, 64000,224000, 96000, 200000, 72000,232000,104000},
        { 48000,176000, 16000,144000,  56000,184000, 24000,152000},
        {240000,112000,208000, 80000, 248000,120000,216000, 88000},
        { 12000,140000, 44000,172000,  4000,132000, 36000,164000},
        {204000, 76000,236000,108000, 196000, 68000,228000,100000},
        { 60000,188000, 28000,156000,  52000,180000, 20000,148000},
        {252000,124000,220000, 92000, 244000,116000,212000, 84000}
        };
    protected int      m_iImageWidth;
    protected int      m_iImageHeight;
    /**
     * Packed output planes indexed [row][byte]; bit 7 of each byte is the leftmost pixel and a set
     * bit means print.
     */
    protected byte     m_abyPrimaryImage[][];
    protected byte     m_abyCustom1Image[][];
    /**
     * The image as loaded, kept unchanged so that resetImageInfo can undo any scaling; m_Image is
     * the current, possibly scaled, image.
     */
    protected Object   m_OrgImage;
    protected Object   m_Image;
    /**
     * Captured pixels of m_Image: a BufferedImage on the JAI path, or an int[] of ARGB values in
     * row-major order on the AWT path.
     */
    protected Object   m_Pixces;
    protected int      m_iReduceType;
    /**
     * RGB of the custom colour plane; 0 means no custom plane is built.
     */
    protected int      m_rgbCustomColor;

    public CheckImageFile()
    {
        m_iImageType = 0;
        m_bUsedJAI = false;
        m_iImageWidth = 0;
        m_iImageHeight = 0;
        m_abyPrimaryImage = null;
        m_abyCustom1Image = null;
        m_OrgImage = null;
        m_Image = null;
        m_Pixces = null;
        m_iReduceType = 0;
        m_rgbCustomColor = 0;
    }

    /**
     * Puts the object back to the state the constructor leaves it in, so an instance can be reused
     * for another image.
     */
    public void clear()
    {
        m_iImageType = 0;
        m_bUsedJAI = false;
        m_iImageWidth = 0;
        m_iImageHeight = 0;
        m_abyPrimaryImage = null;
        m_abyCustom1Image = null;
        m_Image = null;
        m_OrgImage = null;
        m_Pixces = null;
        m_iReduceType = 0;
        m_rgbCustomColor = 0;
    }

    /**
     * Rejects a null or empty name with code 1004 and any extension other than .bmp, .jpg, .jpeg,
     * .jpe or .gif with JPOS_EPTR_BADFORMAT. The extension check ignores case because it uses the
     * lower-cased name.
     */
    public void checkFile(String strFileName) throws IllegalParameterException, PrinterImageException
    {
        if(strFileName == null || strFileName.equals(""))
        {
            throw new IllegalParameterException(1004, "strFileName");
        }
        String strLowerFileName = strFileName.toLowerCase();
        if(  ( strLowerFileName .endsWith( ".bmp"  ) == true ) ||   // BMP
             ( strLowerFileName .endsWith( ".jpg"  ) == true ) ||   // JPEG
             ( strLowerFileName .endsWith( ".jpeg" ) == true ) ||   // JPEG
             ( strLowerFileName .endsWith( ".jpe"  ) == true ) ||   // JPEG
             ( strLowerFileName .endsWith( ".gif"  ) == true ) )    // GIF
        {
            // setImageInformation runs before the fields are assigned, so a load that fails with a
            // bad size leaves the earlier m_Image and m_OrgImage in place.
            Object image  = readImageFile(strFileName);
            setImageInformation(image);
            m_Image    = image;
            m_OrgImage = image;
        }
        else
        {
            throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT,"The file type is different.");
        }
    }

    /**
     * Restores the unscaled image and its size after convImageToPixels has replaced m_Image.
     * m_Pixces and the bit planes are left as they are, so convImageToPixels has to be called
     * again.
     */
    public void resetImageInfo() throws PrinterImageException
    {
        setImageInformation(m_OrgImage);
        m_Image    = m_OrgImage;
    }

    /**
     * 指定されたURLのイメージファイルを読み込みます。 <BR>
     * @return  成功した場合は読み込まれたイメージ。
     * @throws  PrintImageException 読み込みに失敗した場合。
     */
    protected Object readImageFile(String strFileName) throws PrinterImageException
    {
        URL     url     = null;
        Object  ret     = null;
        String strLowerFileName = strFileName.toLowerCase();
        // Only .bmp goes through JAI; JPEG and GIF go through the AWT Toolkit.
        if( ( strLowerFileName .endsWith( ".bmp"  ) == true ) )   // BMP
        {
            m_bUsedJAI = true;
        }
        else
        {
            m_bUsedJAI = false;
        }

        //ファイル名のセパレータの認識確認
        String fileSeparator  = System.getProperty("file.separator");
        if(fileSeparator.equals("/"))
        {
            //ファイル名のリプレース
            strFileName = strFileName.replace('\\', '/');
        }
        else
        {
            if(( strLowerFileName.startsWith( "http://" ) == true ) ||
               ( strLowerFileName.startsWith( "ftp://"  ) == true ) ||
               ( strLowerFileName.startsWith( "file://" ) == true ) )
            {
                //通信プロトコル指定時は無変換。
            }
            else
            {
                //ファイル名のリプレース
                strFileName = strFileName.replace('/', '\\');
            }
        }
        
        try
        {
            // The URL test uses the lower-cased name taken before the separator rewrite, so
            // "HTTP:..." is also handled as a URL.
            if(  ( strLowerFileName.startsWith( "http:" ) == true ) ||
                 ( strLowerFileName.startsWith( "ftp:"  ) == true ) ||
                 ( strLowerFileName.startsWith( "file:" ) == true ) )
            {
                url = new URL(strFileName);
                if (url != null) 
                {
                    //プロキシサーバの設定
                    if(System.getProperty("ProxyServerAddress") == null || System.getProperty("ProxyServerAddress").length() == 0)
                    {
                    }
                    else
                    {
                        setProxyServer(url);
                    }
                    // The connection is opened and its content and stream are fetched only to
                    // check that the URL can be reached; the result is thrown away and the image
                    // is read again below. Any failure here becomes JPOS_E_NOEXIST through the
                    // generic catch.
                    URLConnection uc = url.openConnection();
                    ret     = uc.getContent();
                    InputStream is = uc.getInputStream();
                    is.close();
                    ret = null;
                    uc = null;
                }
            }
            else//イメージ読み込み確認　ファイルシステムアクセス
            {
                // For a local path only existence is checked here; whether the file can actually
                // be decoded shows up later in setImageInformation.
                File f = new File(strFileName);
                if(f.exists() == false)
                {
                    throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "The file was not found.");
                }
            }
        }
        catch(PrinterImageException ex)
        {
            throw ex;
        }
        catch(Exception ex)
        {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not access to the URL");
        }

        if(m_bUsedJAI == true)
        {
            if(url == null)
            {
                ret = readImageFromFileByJAI(strFileName);
            }
            else
            {
                ret = readImageFromURLByJAI(url);
            }
        }
        else
        {
            if(url == null)
            {
                ret = readImageFromFile(strFileName);
            }
            else
            {
                ret = readImageFromURL(url);
            }
        }
        url = null;
        if(ret == null)
        {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST, "Could not create an image object.");
        }
        return ret;
    }

    /**
     * プロキシサーバを設定します。 <BR>
     * @param url    プロキシを設定するURLインスタンス
     */
    protected void setProxyServer(URL url)
    {
        try
        {
            // These settings are read from system properties. The ones written below are global
            // system properties, so they apply to every later connection in the same JVM, not just
            // this URL.
            String strProxyServer          = System.getProperty("ProxyServerAddress");
            String strProxyPortNumber      = System.getProperty("ProxyPortNumber");
            String strProxyByPassAddress   = System.getProperty("ProxyByPassAddress");
            URLConnection uc = null;

            Properties sysProps = System.getProperties();
            sysProps.put("proxySet","true");
            sysProps.put("proxyHost",strProxyServer);
            Integer integerPortNumber = null;
            // A missing or non-numeric port makes this Integer constructor throw; the empty catch
            // at the end then ends the method and skips the remaining proxy settings.
            integerPortNumber = new Integer(strProxyPortNumber);
            sysProps.put("proxyPort",integerPortNumber.toString());

            // When bypass addresses are given, the local host name is put in front of them with
            // '|' as the separator, which is the list format http.nonProxyHosts uses.
            if(strProxyByPassAddress == null || strProxyByPassAddress.length() == 0)
            {
            }
            else
            {
                String  hostName = InetAddress.getLocalHost().getHostName();
                sysProps.put("http.nonProxyHosts",hostName + "|" +
                             strProxyByPassAddress);
            }
            System.setProperties(sysProps);

            uc = url.openConnection();
            uc.setDoInput(true);
            uc.setDoOutput(false);
            uc.connect();
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * 指定されたURLのイメージファイルを読み込みます。（JAIを使用する場合のURLでの読み込み） <BR>
     * @param url    読み込むイメージのURLインスタンス
     * @return       成功した場合は読み込まれたイメージ。
     * @throws       PrintImageException 読み込みに失敗した場合。
     */
    protected Object readImageFromURLByJAI(URL url) throws PrinterImageException
    {
        try
        {
            SeekableStream stream = null;
            java.io.DataInputStream is = null;
            is = new java.io.DataInputStream(url.openStream());
            // Passing true lets the wrapped stream seek backwards, which the decoder probing and
            // decoding that follow need on a plain network stream.
            stream = SeekableStream.wrapInputStream(is, true);
            String[] names = ImageCodec.getDecoderNames(stream);
            // getDecoderNames picks decoders from the stream's content rather than from the
            // extension; if more than one matches, the first is used.
            if(names.length == 0)
            {
                throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,"Could not create an image object with JAI.");
            }
            ImageDecoder dec = ImageCodec.createImageDecoder(names[0], stream, null);
            RenderedImage im = dec.decodeAsRenderedImage();
            return PlanarImage.wrapRenderedImage(im);
        }
        catch(Exception ex)
        {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,"Could not create an image object with JAI.",ex);
        }
    }

    /**
     * 指定されたパスのイメージファイルを読み込みます。（JAIを使用する場合のFileでの読み込み） <BR>
     * @param strFileName    読み込むイメージのファイルパス
     * @return               成功した場合は読み込まれたイメージ。
     * @throws               PrintImageException 読み込みに失敗した場合。
     */
    protected Object readImageFromFileByJAI(String strFileName) throws PrinterImageException
    {
        try
        {
            // Throwable is caught, so errors as well as exceptions become JPOS_E_NOEXIST.
            return (Object) JAI.create("fileload", strFileName);
        }
        catch(Throwable ex)
        {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,"Could not create an image object with JAI.");
        }
    }

    /**
     * 指定されたURLのイメージファイルを読み込みます。（JAIを使用しない場合のURLでの読み込み） <BR>
     * @param url    読み込むイメージのURLインスタンス
     * @return       成功した場合は読み込まれたイメージ。
     * @throws       PrintImageException 読み込みに失敗した場合。
     */
    protected Object readImageFromURL(URL url) throws PrinterImageException
    {
        try
        {
            // Toolkit.createImage returns an Image that loads lazily; network or decode problems
            // usually show up only when PixelGrabber asks for the pixels in setImageInformation.
            return (Object)Toolkit.getDefaultToolkit().createImage(url);
        }
        catch(Exception ex)
        {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,"Could not create an image object.",ex);
        }
    }

    /**
     * 指定されたパスのイメージファイルを読み込みます。（JAIを使用しない場合のFileでの読み込み） <BR>
     * @param strFileName    読み込むイメージのファイルパス
     * @return               成功した場合は読み込まれたイメージ。
     * @throws               PrintImageException 読み込みに失敗した場合。
     */
    protected Object readImageFromFile(String strFileName) throws PrinterImageException
    {
        try
        {
            return (Object)Toolkit.getDefaultToolkit().createImage(strFileName);
        }
        catch(Exception ex)
        {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,"Could not create an image object.",ex);
        }
    }

    /**
     * イメージファイルからイメージの情報を取得します。 <BR>
     * @param image    イメージファイルのインスタンス
     * @throws PrintImageException イメージの情報取得に失敗した場合。
     */
    protected void setImageInformation(Object image) throws PrinterImageException
    {
        // On the JAI path a failure to read the size is turned into width and height of 0. The
        // check at the end then reports it as JPOS_EPTR_BADFORMAT instead of a loading error.
        if(m_bUsedJAI)
        {
            try
            {
                m_iImageWidth = ((PlanarImage) image).getWidth();
                m_iImageHeight = ((PlanarImage) image).getHeight();
            }
            catch(Exception ex)
            {
                m_iImageWidth = 0;
                m_iImageHeight = 0;
            }
        }
        else
        {
            try
            {
                  // Width and height of -1 grab the whole image, and forceRGB true makes the
                  // result default ARGB ints. grabPixels waits until the lazily loaded Image has
                  // been decoded.
                  PixelGrabber pix = new PixelGrabber((Image) image, 0, 0, -1, -1, true);
                  pix.grabPixels();
                  m_iImageWidth = pix.getWidth();
                  m_iImageHeight = pix.getHeight();
            }
            catch(Exception e)
            {
                  throw new PrinterImageException(-1, "InterruptedException", e);
            }
        }
        // Both paths end here, so a loaded image always has a positive width and height.
        if(m_iImageWidth <= 0 || m_iImageHeight <= 0)
        {
            throw new PrinterImageException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_BADFORMAT,"The image size value is 0 or negative numeral.");
        }
    }

    /**
     * 設定された大きさにイメージを拡大・縮小し、ピクセルデータを作成します。 <BR>
     * iWidthが-11の場合、現在のイメージの幅を使用します。 <BR>
     * @param  iWidth     変換後の幅ドット数 <BR>
     * @param  fHDPI      縦方向の倍率に掛ける値 <BR>
     * @throws IllegalParameterException <BR>
     *          iWidth が -11でない場合に、その値が0以下。または fHDPI が0以下。<BR>
     * @throws PrintImageException <BR>
     * 変換処理に失敗した場合。<BR>
     * （イメージのピクセルデータの取得に失敗した場合を含む）<BR>
     */
    public void convImageToPixels(int iWidth, float fHDPI) throws IllegalParameterException, PrinterImageException
    {
        // Requires a prior checkFile or setBitmapData. m_Pixces is cleared at once, so a failure
        // below leaves no stale pixels for getRGB.
        if(m_Image == null)
        {
            throw new PrinterImageException(-1, "Did not create an Image instance.");
        }
        int iNewWidth = 0;
        int iNewHeight = 0;
        m_Pixces = null;

        // -11 keeps the current width; any other value that is zero or below is rejected with code
        // 1004, as is fHDPI at zero or below.
        if(iWidth == -11)
        {
            iNewWidth = m_iImageWidth;
        }
        else if(iWidth <= 0)
        {
            throw new IllegalParameterException(1004, "iWidth");
        }
        else
        {
            iNewWidth = iWidth;
        }
        if(fHDPI <= 0.0f)
        {
            throw new IllegalParameterException(1004, "fHDPI");
        }

        //変換が必要な場合に変換する
        if(iNewWidth != m_iImageWidth || fHDPI != 1.0f)
        {
            // The vertical scale is the horizontal scale multiplied by fHDPI. For example, with a
            // 400-dot-wide image, iWidth 200 and fHDPI 2.0, fXscale = 0.5 and fYscale = 1.0, so
            // the height stays the same. The ratio uses the current m_iImageWidth, so a second
            // call without resetImageInfo scales the already scaled image.
            float fXscale = (float)iNewWidth/(float)m_iImageWidth;
            float fYscale = fXscale * fHDPI;

            if(m_bUsedJAI == true)
            {
                // JAI "scale" takes x scale, y scale, x translation, y translation and
                // interpolation in that order. Nearest-neighbour keeps colours exact, which mode 1
                // of reduceColor needs for its equality tests.
                ParameterBlock pb = new ParameterBlock();
                pb.addSource((PlanarImage) m_Image);
                pb.add(fXscale);
                pb.add(fYscale);
                pb.add(0.0F);
                pb.add(0.0F);
                pb.add(Interpolation.getInstance(Interpolation.INTERP_NEAREST));
                RenderingHints renderHints =
                    new RenderingHints(JAI.KEY_BORDER_EXTENDER,
                                       BorderExtender.createInstance(1)
                                      );
                m_Image = JAI.create("scale", pb, renderHints);
            }
            else
            {
                // The AWT height is truncated, with a floor of 1. For example, 3 rows * 0.25 =
                // 0.75 gives 1 row, and 10 rows * 0.55 = 5.5 gives 5.
                float fNewHeight = (float)m_iImageHeight * fYscale;
                if(fNewHeight < 1.0f)
                {
                    iNewHeight = 1;
                }
                else
                {
                    iNewHeight = (int)fNewHeight;
                }
                //Convert the image.
                m_Image = ((Image) m_Image).getScaledInstance(iNewWidth, iNewHeight, Image.SCALE_DEFAULT);
            }
        }

        //Pixcel情報の作成
        if(m_bUsedJAI == true)
        {
            // Width and height are read back from the scaled result, so reduceColor and getRGB
            // work in scaled coordinates.
            m_iImageWidth = ((PlanarImage) m_Image).getWidth();
            m_iImageHeight = ((PlanarImage) m_Image).getHeight();
            m_Pixces = ((PlanarImage) m_Image).getAsBufferedImage();
        }
        else
        {
            try
            {
                // This is the same grab as in setImageInformation; the int[] it keeps is read row
                // by row by getRGB.
                PixelGrabber pix = new PixelGrabber((Image) m_Image, 0, 0, -1, -1, true);
                pix.grabPixels();
                m_iImageWidth = pix.getWidth();
                m_iImageHeight = pix.getHeight();
                m_Pixces = (Object)pix.getPixels();
            }
            catch(Exception ex)
            {
                throw new PrinterImageException(-1, "InterruptedException", ex);
            }
        }

        if(m_iImageWidth <= 0 || m_iImageHeight <= 0)
        {
            throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL,"The image size value is 0 or negative numeral.");
        }
    }

    /**
     * 指定座標のピクセルのRGB値（アルファ値を除く）を返します。 <BR>
     */
    protected int getRGB(int x, int y) throws PrinterImageException
    {
        // The pixels must have been captured by convImageToPixels. Out-of-range coordinates
        // surface as JPOS_E_ILLEGAL through either catch below.
        if(m_Pixces == null)
        {
            throw new PrinterImageException(-1, "Did not create an Image instance.");
        }
        int rgbPixcel = 0;
        if(m_bUsedJAI == true)
        {
            try
            {
                rgbPixcel = ((BufferedImage) m_Pixces).getRGB(x, y);
            }
            catch(Exception e)
            {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The pixel data could not acquire.", e);
            }
        }
        else
        {
            try
            {
                rgbPixcel = ((int[]) m_Pixces)[x + y * m_iImageWidth];
            }
            catch(Exception e)
            {
                throw new PrinterImageException(JposConst.JPOS_E_ILLEGAL, "The pixel data could not acquire.", e);
            }
        }
        // Alpha is dropped, so callers compare plain 0xRRGGBB values; colours passed to
        // reduceColor must have no alpha byte to ever match.
        return rgbPixcel & 0x00ffffff;
    }

    /**
     * イメージを指定された色と処理方法で減色し、基本色とカスタム色のビットデータを作成します。 <BR>
     * @param aiColors  [0]=基本色 [1]=カスタム色（省略可）
     * @param iMode     減色の処理方法
     * @throws PrinterImageException 色の指定が不正な場合、またはピクセルデータの取得に失敗した場合
     */
    public void reduceColor( int[] aiColors , int iMode) throws PrinterImageException
    {
       // Same as the three-argument form with no left margin.
       reduceColor( aiColors , iMode , 0);
    }

    public void reduceColor( int[] aiColors , int iMode , int iMargin ) throws PrinterImageException
    {
        // Exactly one colour (primary only) or two (primary and custom) are accepted. iMode 0
        // binarises by luminance, 1 matches colours exactly, 3 uses error diffusion, 4 uses the
        // mask only through the simpler dither, and any other value uses the ordered mask through
        // the diffusion method without diffusion arrays.
        if(  aiColors == null
         || ( aiColors.length != 1 && aiColors.length != 2 ) )
        {
            throw new PrinterImageException(-1, "Color setting is invalid.");
        }

        m_iReduceType = iMode;

        // A margin outside 0..7 is treated as 0. The margin shifts the image right by that many
        // bits inside the first byte of every row, so each row needs (width + margin + 7) / 8
        // bytes. For example, width 10 and margin 3 give (10+3+7)/8 = 2 bytes.
        if(iMargin >= 8 || iMargin < 0)
        {
           iMargin = 0;
        }

        //圧縮後の横サイズ。マージンがあるときは端の切捨て処理を入れる。
        int iWidth      = (m_iImageWidth + iMargin + 7 ) / 8;
        //圧縮後の縦サイズ。
        int iHeight     = m_iImageHeight;
        
        m_abyPrimaryImage = new byte[iHeight][iWidth];
        // A second colour of 0 turns the custom plane off in the same way as giving only one
        // colour, so pure black cannot be used as a custom colour.
        if(aiColors.length > 1)
        {
            m_rgbCustomColor = aiColors[1];
        }
        else
        {
            m_rgbCustomColor = 0;    //無効固定
        }
        if(m_rgbCustomColor != 0)
        {
            m_abyCustom1Image = new byte[iHeight][iWidth];
        }
        else
        {
            m_abyCustom1Image = null;
        }

        //指定座標に対応したピクセルを取得するオフセット
        int iWidthOffset = iMargin * -1;

        //バイト内のデータ位置決め定数
        int aiBitShift[] = { 0x07 , 0x06 , 0x05 , 0x04 , 0x03 , 0x02 , 0x01 , 0x00 };

       //2値化のとき
       if(m_iReduceType == 0)
       {
           // Binarising never produces a custom plane, even if one was allocated above.
           m_abyCustom1Image = null;
           int     iPrimary    = 0;
           int     k           = 0;
           for(int i = 0 ; i < iHeight ; ++i)
           {
               // k starts at the margin only for the first byte of a row, and iWidthOffset =
               // -margin maps bit k to pixel x = k - margin. With margin 3, bits 3..7 of byte 0
               // take x = 0..4, and byte 1 then takes x = 5..12.
               k = iMargin;
               iWidthOffset = iMargin * -1;
               for(int j = 0 ; j < iWidth ; ++j )
               {
                  iPrimary    = 0;
                  // The bound on x stops at the last pixel, so unused low bits of the final byte
                  // stay 0. With width 10 and margin 3, byte 1 takes only x = 5..9 (bits 7..3).
                  for( ; k < 8 && (k + iWidthOffset) < m_iImageWidth ; ++k)
                  {
                     iPrimary |= checkMono(getRGB(k + iWidthOffset, i)) << aiBitShift[k];
                  }
                  m_abyPrimaryImage[i][j] = (byte)iPrimary;
                  k = 0;

                  iWidthOffset += 8;
               }
           }
       }
       //減色のとき
       else if(m_iReduceType == 1)
       {
           int     iPrimary    = 0;
           int     iCustom1    = 0;
           int     k           = 0;

           for(int i = 0 ; i < iHeight ; ++i)
           {
               k = iMargin;
               iWidthOffset = iMargin * -1;

               for(int j = 0 ; j < iWidth ; ++j )
               {
                  iPrimary    = 0;
                  iCustom1    = 0;
                  for( ; k < 8 && (k + iWidthOffset) < m_iImageWidth; ++k)
                  {
                      // An exact match against the alpha-free pixel value, so only pixels of
                      // exactly that colour are set. The custom match is computed even when the
                      // custom colour is 0, but it is only stored when a custom plane exists.
                      iPrimary |= ( getRGB(k + iWidthOffset, i) == aiColors[0]              ? 1 : 0 ) << aiBitShift[k];
                      iCustom1 |= ( getRGB(k + iWidthOffset, i) == m_rgbCustomColor ? 1 : 0 ) << aiBitShift[k];
                  }
                  m_abyPrimaryImage[i][j] = (byte)iPrimary;
                  if(m_rgbCustomColor  != 0)
                  {
                       m_abyCustom1Image[i][j] = (byte)iCustom1;
                  }
                  k = 0;

                  iWidthOffset += 8;

               }
           }

        }
        //ディザリング指定の場合
        else
        {
            // Diffusion arrays cover every pixel and are allocated only for mode 3. In every other
            // dither mode they stay null, and the seven-argument method then compares only against
            // the ordered mask.
            int[][] aiPrimaryDiffusion  = null;
            int[][] aiCustom1Diffusion  = null;

            //誤差拡散の場合
            if(m_iReduceType == 3)
            {
                aiPrimaryDiffusion  = new int[m_iImageHeight][m_iImageWidth];
                if(m_rgbCustomColor != 0)
                {
                    aiCustom1Diffusion  = new int[m_iImageHeight][m_iImageWidth];
                }
            }

            int     iPrimary    = 0;
            int     iCustom1    = 0;
            int     k           = 0;
            // The length of aiBits tells the converters whether a custom plane is wanted: 1 for
            // primary only, 2 with a custom colour.
            int[]   aiBits      = new int[1];         //[0]=Primary  [1]=Custom1
            if(m_rgbCustomColor != 0)
            {
                 aiBits      = new int[2];         //[0]=Primary  [1]=Custom1
            }

            for(int i = 0 ; i < iHeight ; ++i)
            {
                k = iMargin;
                iWidthOffset = iMargin * -1;
                for(int j = 0 ; j < iWidth ; ++j )
                {
                    iPrimary    = 0;
                    iCustom1    = 0;
                    for( ; k < 8 && (k + iWidthOffset) < m_iImageWidth ; ++k)
                    {
                        //固定閾値以外
                        if(m_iReduceType != 4)
                        {
                            // The mask cell comes from the row modulo 8 and the bit position k,
                            // not from x, so the pattern moves with the margin.
                            convRGBToCustomColorByDither(getRGB(k + iWidthOffset, i), aiBits, m_aiMask[i%8][k] ,
                                                         aiPrimaryDiffusion, aiCustom1Diffusion, (k + iWidthOffset) , i);
                        }
                        else
                        {
                            convRGBToCustomColorByDither(getRGB(k + iWidthOffset, i), aiBits, m_aiMask[i%8][k]);
                        }
                        iPrimary |= aiBits[0] << aiBitShift[k];
                        if(aiBits.length == 2)
                        {
                            iCustom1 |= aiBits[1] << aiBitShift[k];
                        }
                    }
                    m_abyPrimaryImage[i][j] = (byte)iPrimary;
                    if(aiBits.length == 2)
                    {
                        m_abyCustom1Image[i][j] = (byte)iCustom1;
                    }
                    k = 0;

                    iWidthOffset += 8;
                }
            }
        }
    }

    protected int checkMono(int rgbColor)
    {
	    // A weighted sum with weights 1 (blue), 6 (green) and 3 (red), which add up to 10. 1280
	    // therefore means an average level of 128: grey 127 gives 1270 and prints (1), grey 128
	    // gives 1280 and does not (0).
	    int iBlue    = ( rgbColor & 0x000000ff );
	    int iGrean   = ( rgbColor & 0x0000ff00 ) >> 8;
	    int iRed     = ( rgbColor & 0x00ff0000 ) >> 16;

        if ((iBlue + (iGrean * 6) + (iRed * 3)) < 1280) //輝度の測定
        {
            return 1;
        }
        else
        {
            return 0;
        }
    }

    /**
     * 指定されたpixcelデータを色つきカスタム値として処理します。<BR>
     * colorで指定されているカラーも処理します。<BR>
     */
    protected void convRGBToCustomColorByDither(int rgbColor, int[] aiBits, int iMask)
    {
        // The previous pixel's results are cleared, because the caller reuses the same aiBits
        // array for every pixel.
        int k = 0;
        while(k < aiBits.length)
        {
            aiBits[k] = 0;
            ++k;
        }
	    int     iBlue       = ( rgbColor & 0x000000ff );
	    int     iGrean      = ( rgbColor & 0x0000ff00 ) >> 8;
	    int     iRed        = ( rgbColor & 0x00ff0000 ) >> 16;
        // Luminance times 1000, ranging from 0 to 255000, which puts it on the same scale as
        // m_aiMask. The channels are multiplied by 1000 below so they can be compared with the
        // same threshold.
        int     iData       = ( 299 * iRed + 587 * iGrean + 114 * iBlue);

        boolean bColor      = false;
        iRed    *= 1000;
        iBlue   *= 1000;
        iGrean  *= 1000;
        //黒色の判定
        int     iPrimaryMask     = iMask;
        // With a custom colour the black threshold is lowered by 75000, so fewer pixels become
        // black and colour has more room. For example, a mask cell of 128000 becomes 53000.
        if(aiBits.length == 2)
        {
           iPrimaryMask -= 75000;
        }

        if(iData < iPrimaryMask)
        {
           aiBits[0] = 1; //Primary黒
        }
        else
        {
           aiBits[0] = 0;
        }

        if(aiBits.length == 2)
        {
            //Custom側の処理
            int     iCustomColor;
            int     iComplementaryColor1;
            int     iComplementaryColor2;

            // 0xff selects blue and 0xff00 selects green; any other custom colour is treated as
            // red.
            switch(m_rgbCustomColor)
            {
                case 0xff:
                    iCustomColor = iBlue;
                    iComplementaryColor1 = iRed;
                    iComplementaryColor2 = iGrean;
                    break;
                case 0xff00:
                    iCustomColor = iGrean;
                    iComplementaryColor1 = iRed;
                    iComplementaryColor2 = iBlue;
                    break;
                default:
                    iCustomColor = iRed;
                    iComplementaryColor1 = iBlue;
                    iComplementaryColor2 = iGrean;
                    break;
            }
            int iCustomMask = iMask;

            // The custom bit is set only when both other channels are below the mask and the
            // custom channel is above it, and that pixel is then not black. Pure red with mask
            // 128000: blue and green are 0, red is 255000, so custom is 1 and primary is 0.
            if(iComplementaryColor1 < iCustomMask && iComplementaryColor2 < iCustomMask)
            {
                if(iCustomColor <= iCustomMask)
                {
                    aiBits[1] = 0;
                }
                else
                {
                    aiBits[1] = 1; //Custom着色
                    aiBits[0] = 0;
                }
            }
            else
            {
                aiBits[1] = 0;//Custom非着色
            }

            //Primary側の黒処理
            if(iBlue >= iPrimaryMask || iGrean >= iPrimaryMask || iRed >= iPrimaryMask)
            {
                // A pixel with any channel at or above the lowered black threshold is made white
                // unless it already took the custom colour.
                if(aiBits[1] != 1)
                {
                    aiBits[0] = 0;  //白
                }
            }
        }
        //カスタム色なしの場合は何もしない
    }

    protected void convRGBToCustomColorByDither(int rgbColor, int[] aiBits, int iMask, int[][] aiPrimaryDiffusion, int[][] aiCustom1Diffusion, int iX, int iY)
    {
        // Like the three-argument version, but the threshold is moved by the error built up at
        // (iX, iY), and this pixel's own error is pushed onto neighbours still to be visited.
        int k = 0;
        while(k < aiBits.length)
        {
            aiBits[k] = 0;
            ++k;
        }
	    int     iBlue       = ( rgbColor & 0x000000ff );
	    int     iGreen      = ( rgbColor & 0x0000ff00 ) >> 8;
	    int     iRed        = ( rgbColor & 0x00ff0000 ) >> 16;

        int     iOrgBlue    = iBlue;
        int     iOrgGreen   = iGreen;
        int     iOrgRed     = iRed;

        int     iData       = ( 299 * iRed + 587 * iGreen + 114 * iBlue);

        boolean bColor      = false;
        iRed    *= 1000;
        iBlue   *= 1000;
        iGreen  *= 1000;

        //黒色への誤差拡散
        int     iPrimaryMask     = iMask;
        int     iPrimaryDiffusion = 0;
        int     iCustom1Diffusion = 0;
        // With no diffusion arrays (ordered-dither modes) both error terms stay 0. With two
        // colours but no custom array, the primary error is ignored as well.
        if(aiPrimaryDiffusion == null || aiPrimaryDiffusion.length == 0)
        {
            ;
        }
        else
        {
            iPrimaryDiffusion = aiPrimaryDiffusion[iY][iX];
            if(aiBits.length == 2)
            {
                if(aiCustom1Diffusion == null || aiCustom1Diffusion.length == 0)
                {
                    iPrimaryDiffusion = 0;
                }
                else
                {
                    iCustom1Diffusion = aiCustom1Diffusion[iY][iX];
                }
            }
        }

        boolean bOrgBrack = false;
        // Error built up from earlier pixels lowers the threshold, so a positive error makes black
        // less likely. The error stored for this pixel is (luminance - adjusted threshold) / 2.
        // For example, with iData 100000, threshold 128000 and no incoming error, the pixel is
        // black and its error is -14000.
        iPrimaryMask -= iPrimaryDiffusion;
        if(iData < iPrimaryMask)
        {
           aiBits[0] = 1; //Primary黒
           bOrgBrack = true;
        }
        else
        {
           aiBits[0] = 0;
        }

        //誤差計算
        iPrimaryDiffusion = (iData - iPrimaryMask) / 2;

        // The custom test uses weighted channel values, so the custom part and its complement add
        // up to the luminance. The mask is split in the same proportions: 114/886 for blue,
        // 587/413 for green and 299/701 for red, each pair adding up to 1000.
        if(aiBits.length == 2)
        {
            //Custom(単色)側の処理
            int     iCustomColor         = 0;
            int     iCustomMask          = 0;
            int     iComplementaryColor  = 0;
            int     iComplementaryMask   = 0;
            //1000×YCbCr値を算出
            switch(m_rgbCustomColor)
            {
                case 0xff:
                    iCustomColor = iOrgBlue * 114;
                    iComplementaryColor = (iOrgRed * 299) + (iOrgGreen * 587);
                    //定数を1/1000する
                    iCustomMask = (iMask / 1000) * 114;
                    // The mask is divided by 1000 before weighting, so both masks are on the same
                    // scale as the weighted channels. A cell of 128000 with a blue custom colour
                    // gives 128*114 = 14592 and 128*886 = 113408.
                    iComplementaryMask =  (iMask / 1000) * 886;
                    //定数変化用
                    iCustomMask = iCustomMask - ((iCustom1Diffusion / 1000) * 114);
                    iComplementaryMask = iComplementaryMask -((iCustom1Diffusion / 1000) * 886);
                    break;
                case 0xff00:
                    iCustomColor = iOrgGreen * 587;
                    iComplementaryColor = (iOrgRed * 299) + (iOrgBlue * 114);
                    //定数を1/1000する
                    iCustomMask = (iMask / 1000) * 587;
                    iComplementaryMask =  (iMask / 1000) * 413;
                    //定数変化用
                    iCustomMask = iCustomMask - ((iCustom1Diffusion / 1000) * 587);
                    iComplementaryMask = iComplementaryMask -((iCustom1Diffusion / 1000) * 413);
                    break;
                default:
                    // For pure red with mask 128000: custom = 255*299 = 76245 against a mask of
                    // 38272, and complement = 0 against 89728, so the pixel takes the custom
                    // colour.
                    iCustomColor = iOrgRed * 299;
                    iComplementaryColor = (iOrgBlue * 114) + (iOrgGreen * 587);
                    //定数を1/1000する
                    iCustomMask = (iMask / 1000) * 299;
                    iComplementaryMask =  (iMask / 1000) * 701;
                    //定数変化用
                    iCustomMask = iCustomMask - ((iCustom1Diffusion / 1000) * 299);
                    iComplementaryMask = iComplementaryMask -((iCustom1Diffusion / 1000) * 701);
                    break;
            }

            //Primary側の黒処理
            if(iBlue >= iPrimaryMask || iGreen >= iPrimaryMask || iRed >= iPrimaryMask)
            {
                // Any bright channel clears black here. A pixel that was black by luminance still
                // enters the colour test below through bOrgBrack.
                aiBits[0] = 0;
            }

            //配色判断
            if(iComplementaryColor < iComplementaryMask || bOrgBrack == true)
            {
                // Reached when the other channels are dark or the pixel was black. A custom
                // channel at or below its mask then forces black, and above it forces the custom
                // colour.
                if(iCustomColor <= iCustomMask)
                {
                    //配色カスタム用の黒の周りは黒のままにする。
                    aiBits[0] = 1;
                    aiBits[1] = 0;
                }
                else
                {
                    aiBits[1] = 1; //Custom着色
	                aiBits[0] = 0;
                }
            }
            else
            {
                aiBits[1] = 0;//Custom非着色
            }
            //計算後にデータを変更し、ループを回る
            iCustom1Diffusion = (iComplementaryColor + iCustomColor - (iCustomMask + iComplementaryMask))/ 2;
        }
        // The custom error is computed the same way as the primary one, against the sum of the two
        // split masks. An error of exactly 0 is not spread.
        if(aiPrimaryDiffusion != null && iPrimaryDiffusion != 0)
        {
            updateErrorDiffusion(aiPrimaryDiffusion, iPrimaryDiffusion, iX, iY);
        }
        if(aiCustom1Diffusion != null && iCustom1Diffusion != 0)
        {
            updateErrorDiffusion(aiCustom1Diffusion, iCustom1Diffusion, iX, iY);
        }
    }

    protected void updateErrorDiffusion(int[][] aiDiffusion, int iBaseDiffusion, int iX, int iY)
    {
        // The error is damped before it is spread, and large errors are damped more. Above 90000
        // in size it is halved, above 30000 it is cut to 2/3, otherwise to 4/5. For example,
        // 100000 becomes 50000.
        if(  iBaseDiffusion >  90000
           ||iBaseDiffusion < -90000 )
        {
            iBaseDiffusion = iBaseDiffusion * 1/2;
        }
        else
        {
            if(  iBaseDiffusion >  30000
               ||iBaseDiffusion < -30000 )
            {
                iBaseDiffusion = iBaseDiffusion * 2/3;
            }
            else
            {
                iBaseDiffusion = iBaseDiffusion * 4/5;
            }
        }


        // The damped error is split 7/16 to the right, 3/16 below-left, 5/16 below and 1/16
        // below-right; these are the neighbours the row-major, left-to-right scan has not reached
        // yet. 50000 gives 21875, 9375, 15625 and 3125. Integer division can make the parts add up
        // to slightly less than the whole.
        int iDiffusion7 =  iBaseDiffusion * 7 / 16;
        int iDiffusion3 =  iBaseDiffusion * 3 / 16;
        int iDiffusion5 =  iBaseDiffusion * 5 / 16;
        int iDiffusion1 =  iBaseDiffusion * 1 / 16;

        //エラー発生時にはしないで回避。
        try
        {
            // Each target is checked against the array bounds, so the right edge, the left edge
            // and the last row simply drop their share.
            if(iX < aiDiffusion[0].length - 1)
            {
                aiDiffusion[iY][iX + 1    ] = aiDiffusion[iY][iX + 1    ] + iDiffusion7;
            }
            if(iX != 0)
            {
                if(iY < aiDiffusion.length-1)
                {
                    aiDiffusion[iY + 1][iX - 1] = aiDiffusion[iY + 1][iX - 1] + iDiffusion3;
                }
            }
            if(iY < aiDiffusion.length-1)
            {
                aiDiffusion[iY + 1][iX    ] = aiDiffusion[iY + 1][iX    ] + iDiffusion5;
            }
            if(iX < aiDiffusion[0].length-1 && iY < aiDiffusion.length - 1)
            {
                aiDiffusion[iY + 1][iX + 1] = aiDiffusion[iY + 1][iX + 1] + iDiffusion1;
            }
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * 基本色のビットデータの複製を返します。<br>
     * （データが作成されていない場合には、nullを返します。）<br>
     */
    public byte[][] getPrimaryColorData()
    {
        if(m_abyPrimaryImage == null)
        {
            return null;
        }
        // Each row is copied into a new array, so changes by the caller do not reach the stored
        // plane. Returns null until reduceColor has run.
        byte abyNewData[][] = new byte[m_abyPrimaryImage.length][m_abyPrimaryImage[0].length];
        for(int i = 0 ; i < m_abyPrimaryImage.length ; ++i)
        {
             System.arraycopy(m_abyPrimaryImage[i], 0, abyNewData[i], 0, m_abyPrimaryImage[i].length);
        }
        return abyNewData;
    }

    /**
     * Copies the custom plane in the same way. Returns null when no custom colour was given, the
     * custom colour was 0, or mode 0 was used.
     */
    public byte[][] getCostom1ColorData()
    {
        if(m_abyCustom1Image == null)
        {
            return null;
        }
        byte abyNewData[][] = new byte[m_abyCustom1Image.length][m_abyCustom1Image[0].length];
        for(int i = 0 ; i < m_abyCustom1Image.length ; ++i)
        {
             System.arraycopy(m_abyCustom1Image[i], 0, abyNewData[i], 0, m_abyCustom1Image[i].length);
        }
        return abyNewData;
    }

    /**
     * 現在したイメージが保持しているイメージの幅（長さ）を返します。 <BR>
     * （現在、イメージが指定されていない場合には、0を返します。）<BR>
     */
    public int getWidth()
    {
        // Gives the size of the current image, which is the scaled size after convImageToPixels
        // and the loaded size after resetImageInfo.
        return m_iImageWidth;
    }
    /**
     * 現在したイメージが保持しているイメージの高さを返します。 <BR>
     * （現在、イメージが指定されていない場合には、0を返します。）<BR>
     */
    public int getHeight()
    {
        return m_iImageHeight;
    }
    /**
     * Takes image data already in memory. There is no extension check, and it always uses the JAI
     * path, which the loader switches on before decoding.
     */
    public void setBitmapData(byte[] image) throws PrinterImageException
    {
        Object tmp_image;
        tmp_image = readImageFromArrayByJAI(image);
        setImageInformation(tmp_image);
        m_Image    = tmp_image;
        m_OrgImage = tmp_image;
    }

    /**
     * 指定されたバイナリイメージファイルを読み込みます。（JAIを使用する場合のバイナリ読み込み） <BR>
     * @param src    読み込むイメージのバイナリデータ
     * @return       成功した場合は読み込まれたイメージ。
     * @throws       PrintImageException 読み込みに失敗した場合。
     */
    protected Object readImageFromArrayByJAI(byte[] src) throws PrinterImageException
    {
        m_bUsedJAI = true;
        try
        {
            // Passing false to wrapInputStream means the wrapped stream does not keep data for
            // seeking backwards; JAI's "stream" operation then picks the decoder from the bytes.
            java.io.ByteArrayInputStream in = new java.io.ByteArrayInputStream(src);
            com.sun.media.jai.codec.SeekableStream seekableStream =
                SeekableStream.wrapInputStream(in, false);
            return (Object) JAI.create("stream", seekableStream);
        }
        catch(Exception ex)
        {
            throw new PrinterImageException(JposConst.JPOS_E_NOEXIST,"Could not create an image object with JAI.",ex);
        }
    }
}
