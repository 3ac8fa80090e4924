/*
 * Runs a scanned image through optional trim, sharpness and contrast stages and a final color
 * conversion, then hands the result out encoded as BMP, TIFF or JPEG. Two pieces of state are kept
 * apart. m_objImageData is the image itself, replaced by convertImage or updateImageDataBytes.
 * m_objConvertImageData holds the output properties that the getters and getImageData read. All
 * components come from one ImageComponentFactory, and a stage that is enabled but never configured
 * gets its component on first use. The setters and the two image-producing methods are
 * synchronized; the getters are not. The getters report -1 or an empty array until an image has
 * been converted or loaded.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import java.awt.Rectangle;
import java.awt.image.RenderedImage;

import javax.media.jai.JAI;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.check.image.ImageConfigStruct;
import jp.co.calvanor.upos.check.image.ImageConst;
import jp.co.calvanor.upos.check.image.ImageDataStruct;
import jp.co.calvanor.upos.check.image.ImageErrorStringConst;
import jp.co.calvanor.upos.check.image.SharpnessConfigStruct;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;

/**
 * Converts scanned images.
 */
public class ScanImageConverter
{
    /** Image settings */
    protected ImageConfigStruct m_objImageConfig = null;
    /** Trim settings */
    protected TrimConfigStruct m_objTrimConfig = null;
    /** Contrast settings */
    protected ContrastConfigStruct      m_objContrastConfig = null;
    /** Sharpness settings */
    protected SharpnessConfigStruct     m_objSharpnessConfig = null;
    /** Component factory */
    protected ImageComponentFactory     m_objFactory = null;
    /** Image codec */
    protected ImageCodec                m_objCodec = null;
    /** Sharpness component */
    protected BaseSharpnessImage        m_objSharpnessComponent = null;
    /** Trim component */
    protected BaseTrimImage             m_objTrimComponent = null;
    /** Contrast component */
    protected BaseContrastImage         m_objContrastComponent = null;
    /** Convert component */
    protected BaseConvertImage          m_objConvertComponent = null;
    /** Properties of the converted image */
    protected ImageDataStruct           m_objConvertImageData = null;
    /** Output image format */
    protected int                       m_iFormat = ImageConst.IMAGE_FORMAT_BMP;
    /** Output color */
    protected int                       m_iColor = ImageConst.IMAGE_COLOR_MONO;
    /** Current image */
    protected ImageData                 m_objImageData = null;

    /***************************************************************************
     * Constructor.
     **************************************************************************/
    public ScanImageConverter() {
        // One codec is made here and shared by every ImageData this object creates. The other
        // components are made when their config is set or on first use in convertImage, with the
        // default configs below until then.
        m_objFactory = new ImageComponentFactory();
        // With these defaults convertImage works before any set call; which optional stages run is
        // decided by the image config's trim, sharpness and contrast values.
        m_objImageConfig = new ImageConfigStruct();
        m_objTrimConfig = new TrimConfigStruct();
        m_objSharpnessConfig = new SharpnessConfigStruct();
        m_objContrastConfig = new ContrastConfigStruct();

        m_objCodec = m_objFactory.createImageCodec();
        // Output properties start empty and gain format, color and size at the first convertImage
        // or updateImageDataBytes; resolutions change only through their setters.
        m_objConvertImageData = new ImageDataStruct();
    }
    /***************************************************************************
     * Checks that JAI can be loaded.
     * @throws ImageException when JAI is not available
     **************************************************************************/
    public void initializeInstance() throws ImageException {
        // Creating a JAI object forces the class to load; without the JAI library this fails with
        // NoClassDefFoundError, which becomes an ImageException. The object itself is not used.
        try{
            JAI checkJAT = null;
            checkJAT = new JAI();
        }catch(NoClassDefFoundError ex){
            throw new ImageException(1003
                                    ,ImageErrorStringConst.ERROR_STR_LOAD_JAI);
        }
        return ;
    }

    /***************************************************************************
     * Releases all held objects.
     **************************************************************************/
    public void clean() {
        // After clean the object cannot be used again: factory, configs and codec are null, so
        // later set or convert calls throw NullPointerException, while the getters return -1 or an
        // empty array.
        m_objConvertImageData = null;
        m_objImageConfig = null;
        m_objTrimConfig = null;
        m_objSharpnessConfig = null;
        m_objContrastConfig = null;
        m_objCodec = null;
        m_objSharpnessComponent = null;
        m_objTrimComponent = null;
        m_objContrastComponent = null;
        m_objConvertComponent = null;
        m_objImageData = null;
        // reset runs before the factory reference is cleared, so the factory drops its cached
        // components; swapping these two lines would throw NullPointerException.
        m_objFactory.reset();
        m_objFactory = null;
    }

    /***************************************************************************
     * Sets the output image format.
     * @param iFormat   BMP/TIFF/JPEG
     **************************************************************************/
    synchronized public void setFormat(int iFormat) throws IllegalParameterException {
        // RAW is refused; only encoded formats may be chosen. The value reaches the output
        // properties only at the next convertImage or updateImageDataBytes, so getImgeFormat
        // reports the old one until then.
        switch (iFormat) {
        case ImageConst.IMAGE_FORMAT_BMP:
        case ImageConst.IMAGE_FORMAT_TIFF:
        case ImageConst.IMAGE_FORMAT_JPEG:
            // Example: setFormat(JPEG) after a BMP conversion still yields BMP bytes from
            // getImageDataBytes. Encoding reads the output properties, which take the new format
            // only at the next conversion or load.
            m_iFormat = iFormat;
            break;
        default:
            // An invalid value throws before anything is stored, so the previous format remains in
            // effect.
            throw new IllegalParameterException(1004,"iFormat");
        }
    }


    /***************************************************************************
     * Sets the output color.
     * @param iColor ImageConst.IMAGE_COLOR_MONO or ImageConst.IMAGE_COLOR_GRAYSCALE
     **************************************************************************/
    synchronized public void setColor(int iColor) throws IllegalParameterException {
        // Like the format, it reaches the output properties only at the next convertImage or
        // updateImageDataBytes; convertImage also passes it to the sharpness and convert steps.
        switch (iColor) {
        // MONO and GRAYSCALE are the only output colors convertImage can be given, since no other
        // value gets past this switch.
        case ImageConst.IMAGE_COLOR_MONO:
        case ImageConst.IMAGE_COLOR_GRAYSCALE:
            m_iColor = iColor;
            break;
        default:
            // Any other value throws and leaves the previous color in place.
            throw new IllegalParameterException(1004,"iColor");
        }
    }

    /***************************************************************************
     * Sets the horizontal resolution.
     * @param iXResolution horizontal resolution, greater than 0
     ***************************************************************************/
    synchronized public void setXResolution(int iXResolution) throws IllegalParameterException {
        // Written straight into the output properties, so the next getImageDataBytes encodes with
        // it. getImageXResolution reads the held image instead, which takes this value only at the
        // next updateImageDataBytes.
        if (iXResolution <=0) {
            throw new IllegalParameterException(1004,"iXResolution");
        }
        m_objConvertImageData.setXResolution(iXResolution);
    }

    /***************************************************************************
     * Sets the vertical resolution.
     * @param iYResolution vertical resolution, greater than 0
     ***************************************************************************/
    synchronized public void setYResolution(int iYResolution) throws IllegalParameterException {
        if (iYResolution <=0) {
            throw new IllegalParameterException(1004,"iYResolution");
        }
        // Same rule as the horizontal value: 0 or -1 throws and nothing changes, while 200 goes
        // straight into the output properties.
        m_objConvertImageData.setYResolution(iYResolution);
    }

    /***************************************************************************
     * Sets the image settings.
     * @param objConfig           image settings
     **************************************************************************/
    synchronized public void setImageConfig(ImageConfigStruct objConfig) throws IllegalParameterException {
        // Null is refused before anything is replaced, so the previous config and component stay
        // in use.
        if (objConfig == null) {
            throw new IllegalParameterException(1004,"objConfig");
        }
        // Kept by reference, so later changes by the caller reach the next conversion.
        m_objImageConfig = objConfig;
        // The factory hands back its one cached convert component, so this reconfigures the same
        // object that convertImage calls.
        m_objConvertComponent = m_objFactory.createConvert(m_objImageConfig);
        m_objConvertComponent.setImageConfig(m_objImageConfig);
    }

    /***************************************************************************
     * Sets the sharpness settings.
     * @param objConfig          sharpness settings
     **************************************************************************/
    synchronized public void setSharpnessConfig(SharpnessConfigStruct objConfig) throws IllegalParameterException {
        if (objConfig == null) {
            throw new IllegalParameterException(1004,"objConfig");
        }
        m_objSharpnessConfig = objConfig;
        m_objSharpnessComponent = m_objFactory.createSharpness(m_objSharpnessConfig);
        // Settings reach the component only through this call, not through the factory.
        m_objSharpnessComponent.setSharpnessConfig(m_objSharpnessConfig);
    }

    /**
     * Sets the trim settings.
     * @param objConfig trim settings
     */
    synchronized public void setTrimConfig(TrimConfigStruct objConfig) throws IllegalParameterException {
        // Null is refused first; the type inside the config then decides which trim component the
        // factory returns.
        if (objConfig == null) {
            throw new IllegalParameterException(1004,"objConfig");
        }
        // createTrim may hand back a different component when the trim type changes, so the field
        // is reassigned on every call.
        m_objTrimConfig = objConfig;
        m_objTrimComponent = m_objFactory.createTrim(m_objTrimConfig);
        m_objTrimComponent.setTrimConfig(m_objTrimConfig);
    }

    /**
     * Sets the contrast settings.
     * @param objConfig contrast settings
     */
    synchronized public void setContrastConfig(ContrastConfigStruct objConfig) throws IllegalParameterException {
        if (objConfig == null) {
            throw new IllegalParameterException(1004,"objConfig");
        }
        m_objContrastConfig = objConfig;
        // The contrast component is used only when the image config's contrast is not 50, so with
        // 50 these settings have no effect on the output.
        m_objContrastComponent = m_objFactory.createContrast(m_objContrastConfig);
        m_objContrastComponent.setContrastConfig(m_objContrastConfig);
    }

    /**
     * Converts the image: trim, sharpness, contrast and color conversion.
     * @param objImageData source image
     */
    synchronized public void convertImage(ImageDataStruct objImageData) throws IllegalParameterException {
        // A null image throws before any stage runs, leaving the held image and output properties
        // unchanged.
        if (objImageData == null) {
            throw new IllegalParameterException(1004,"objConfig");
        }
        // The properties are copied into a new struct so the caller's struct is not the one held
        // and processed; the byte array is shared, not copied.
        ImageDataStruct objTemp = new ImageDataStruct();
        objTemp.setColor(objImageData.getColor());
        objTemp.setFormat(objImageData.getFormat());
        objTemp.setHeight(objImageData.getHeight());
        objTemp.setWidth(objImageData.getWidth());
        objTemp.setXResolution(objImageData.getXResolution());
        objTemp.setYResolution(objImageData.getYResolution());
        objTemp.setData(objImageData.getData());
        // The wrapper holds only the bytes; any decoding happens inside ImageData when a stage
        // calls getImage.
        ImageData objImage = new ImageData(m_objCodec ,objTemp);
        // trim
        if (m_objImageConfig.getTrim()) {
            // Without an earlier setTrimConfig, the default config from the constructor is used;
            // sharpness and contrast below fall back the same way.
            if (m_objTrimComponent == null) {
                // createTrim picks the component class from the default config's trim type.
                m_objTrimComponent = m_objFactory.createTrim(m_objTrimConfig);
                m_objTrimComponent.setTrimConfig(m_objTrimConfig);
            }
            // executeTrim returns nothing, so trimming works on objImage itself, while each later
            // stage returns the image that the next one uses.
            m_objTrimComponent.executeTrim(objImage);
        }
        // sharpness
        if (m_objImageConfig.getSharpness()) {
            if (m_objSharpnessComponent == null) {
                m_objSharpnessComponent = m_objFactory.createSharpness(m_objSharpnessConfig);
                m_objSharpnessComponent.setSharpnessConfig(m_objSharpnessConfig);
            }

            // The stage receives the output color m_iColor, not the color of the input image.
            objImage = m_objSharpnessComponent.executeShapness(objImage, m_iColor);
        }
        // contrast, applied unless it is the default value 50
        int iContrast = m_objImageConfig.getContrast();
        // Example: contrast 50 skips this stage and builds no contrast component, while 70 or 30
        // runs it with that value.
        if (iContrast != 50) {

            if (m_objContrastComponent == null) {
                m_objContrastComponent = m_objFactory.createContrast(m_objContrastConfig);
                m_objContrastComponent.setContrastConfig(m_objContrastConfig);
            }
            objImage = m_objContrastComponent.executeContrast(objImage, iContrast);
        }

        // color conversion
        if (m_objConvertComponent == null) {
            m_objConvertComponent = m_objFactory.createConvert(m_objImageConfig);
            m_objConvertComponent.setImageConfig(m_objImageConfig);
        }
        // The returned image replaces objImage, so the earlier stages reach the output only
        // through it.
        objImage = m_objConvertComponent.executeConvert(objImage, m_iColor);
        // Clamped to 1-100 by setCompressQuality; it matters only when getImageData encodes, e.g.
        // as JPEG.
        objImage.setCompressQuality(m_objImageConfig.getQuality());

        // Resolutions are left as set through setXResolution and setYResolution; only format,
        // color and size come from this conversion.
        m_objConvertImageData.setFormat(m_iFormat);
        // Format and color come from the setters, not from the stages. The output may therefore be
        // declared JPEG while the held image is still in its input format until getImageData
        // encodes it.
        m_objConvertImageData.setColor(m_iColor);
        // Size is taken from the image after all stages, not from the input struct.
        m_objConvertImageData.setWidth(objImage.getWidth());
        m_objConvertImageData.setHeight(objImage.getHeight());
        // Assigned only after every step has finished, so an exception in any step leaves the
        // previously held image in place.
        m_objImageData = objImage;
    }

    /***************************************************************************
     * Sets the image from encoded BMP/TIFF/JPEG bytes.
     * @param abyImageData image bytes
     **************************************************************************/
    synchronized public void updateImageDataBytes(byte[] abyImageData) throws IllegalParameterException {
        // Two bytes are the least the signature check below reads.
        if ((abyImageData == null)
                ||(abyImageData.length < 2)) {
         throw new IllegalParameterException(1004,"abyImageData");
        }
        // detect the format from the leading bytes
        int iFormat = ImageConst.IMAGE_FORMAT_RAW;
        // 'BM' marks BMP, 'MM' or 'II' marks TIFF in big- or little-endian byte order, and a
        // leading 0xFF marks JPEG. Anything else is refused, so RAW bytes cannot be loaded here.
        if (('B' == abyImageData[0])
         && ('M' == abyImageData[1])){
            iFormat = ImageConst.IMAGE_FORMAT_BMP;
        }else if ((('M' == abyImageData[0])
                &&('M' == abyImageData[1]))
                ||(('I' == abyImageData[0])
                &&('I' == abyImageData[1]))) {
            iFormat = ImageConst.IMAGE_FORMAT_TIFF;
        }else if ((byte) 0xFF == abyImageData[0]) {
            iFormat = ImageConst.IMAGE_FORMAT_JPEG;
        } else {
            // Rejected bytes leave the held image and output properties untouched, since nothing
            // has been replaced yet.
            throw new IllegalParameterException(1003,"abyImageData");
        }


        // A fresh struct is built for the loaded bytes; nothing of the previously held image is
        // reused.
        ImageDataStruct objImageData = new ImageDataStruct();
        objImageData.setFormat(iFormat);
        objImageData.setData(abyImageData);
        // The detected format, not m_iFormat, picks the decoder; m_iFormat matters only when the
        // image is encoded again.
        BaseImageDecoder objDecoder = m_objCodec.createImageDecoder(iFormat);
        // Decoded at once to learn width, height and pixel depth; the decoded image is then kept
        // in the ImageData so it is not decoded again.
        RenderedImage objImage = objDecoder.decode(objImageData);
        objImageData.setHeight(objImage.getHeight());
        objImageData.setWidth(objImage.getWidth());
        // Resolution is not read from the file but taken from setXResolution and setYResolution, 0
        // if those were never called.
        objImageData.setXResolution(m_objConvertImageData.getXResolution());
        objImageData.setYResolution(m_objConvertImageData.getYResolution());
        // one bit per pixel is monochrome, anything else grayscale
        int iPixel = objImage.getColorModel().getPixelSize();
        // Example: a 1-bit BMP is marked MONO, while an 8-bit or 24-bit image is marked GRAYSCALE,
        // since every other depth takes the else branch.
        if (iPixel == 1) {
            objImageData.setColor(ImageConst.IMAGE_COLOR_MONO);
        }else {
            objImageData.setColor(ImageConst.IMAGE_COLOR_GRAYSCALE);
        }
        // The output properties take the chosen output format and color, not the detected ones,
        // which stay in objImageData.
        m_objConvertImageData.setFormat(m_iFormat);
        m_objConvertImageData.setColor(m_iColor);
        m_objConvertImageData.setWidth(objImage.getWidth());
        m_objConvertImageData.setHeight(objImage.getHeight());
        // The held image carries both the bytes and the decoded pixels. Its struct keeps the
        // detected format, which is never RAW, so a later getRawData on it runs the RAW encoder
        // instead of using these bytes.
        m_objImageData = new ImageData(m_objCodec ,objImageData ,objImage);
    }

    /***************************************************************************
     * @return image width, or -1 when there is no image
     **************************************************************************/
    public int getImageWidth() {
        // -1 only before any image is loaded or after clean. Width comes from the output
        // properties, not the held image.
        if (m_objImageData == null) {
            return -1;
        }
        return m_objConvertImageData.getWidth();
    }

    /***************************************************************************
     * @return image height, or -1 when there is no image
     **************************************************************************/
    public int getImageHeight() {
        // Same -1 rule as the width; the height is the one stored by the last convertImage or
        // updateImageDataBytes.
        if (m_objImageData == null) {
            return -1;
        }
        return m_objConvertImageData.getHeight();
    }
    /***************************************************************************
     * @return image format, or -1 when there is no image
     **************************************************************************/
    public int getImgeFormat() {
        // The output format from the last conversion or load, which may differ from the held
        // image's own format.
        if (m_objImageData == null) {
            return -1;
        }
        return m_objConvertImageData.getFormat();
    }

    /***************************************************************************
     * @return image color, or -1 when there is no image
     **************************************************************************/
    public int getImageColor() {
        if (m_objImageData == null) {
            return -1;
        }
        // Likewise the declared output color, which after updateImageDataBytes may differ from the
        // color detected in the loaded bytes.
        return m_objConvertImageData.getColor();
    }

    /***************************************************************************
     * @return horizontal resolution, or -1 when there is no image
     **************************************************************************/
    public int getImageXResolution() {
        if (m_objImageData == null) {
            return -1;
        }
        // Read from the held image, unlike width, height, format and color, which come from the
        // output properties.
        return m_objImageData.getXResolution();
    }

    /***************************************************************************
     * @return vertical resolution, or -1 when there is no image
     **************************************************************************/
    public int getImageYResolution() {
        if (m_objImageData == null) {
            return -1;
        }
        // After updateImageDataBytes this is the output resolution at load time; after
        // convertImage it is whatever the last stage's image holds.
        return m_objImageData.getYResolution();
    }

    /**
     * Returns the encoded image.
     * @return image bytes, empty when there is no image
     */
    public byte[] getImageDataBytes() {
        // Checked here as well as in the overload, so getImageData always finds an image.
        if (m_objImageData == null) {
            // A new empty array, never null, when no image is held.
            return new byte[0];
        }
        // Delegates with a null area, while the overload below passes the caller's rectangle on.
        return getImageData(null);
    }

    /**
     * Returns the given area of the image, encoded.
     * @param objImageArea image area
     * @return image bytes, empty when there is no image
     */
    public byte[] getImageDataBytes(Rectangle objImageArea) {
        if (m_objImageData == null) {
            // The area is not checked here; a null one behaves exactly like the no-argument
            // overload.
            return new byte[0];
        }
        return getImageData(objImageArea);
    }

    /*-----------------------------------------------------------------------*/
    protected byte[] getImageData(Rectangle objImageArea) {
        ImageCodec objCodec = m_objImageData.getImageCodec();
        // Encoded in the format chosen by setFormat, with the resolutions from the output
        // properties; nothing is cached here, so each call encodes again.
        BaseImageEncoder objEncoder = objCodec.createImageEncoder(m_objConvertImageData.getFormat());
        // The area stays set on the held image after this call; every call sets it again, so a
        // null area clears one left by an earlier call.
        m_objImageData.setImageArea(objImageArea);
        // Unlike the format, which waits for the next conversion, resolutions are read fresh on
        // every call: setXResolution(300) after convertImage makes this call encode at 300.
        ImageDataStruct objImage = objEncoder.encode(m_objImageData,
                                                     m_objConvertImageData.getXResolution(),
                                                     m_objConvertImageData.getYResolution());
        // The bytes are whatever the encoder produced for this call; the held image is not updated
        // with them.
        byte[] abyRet = objImage.getData();
        objImage = null;
        objEncoder = null;
        return abyRet;
    }
}
