/*
 * Builds the image processing components on first request and keeps each one, so every later
 * request receives the same object. Each component is constructed with this factory as its
 * argument. Sharpness, convert, contrast and codec are single shared instances. The trim component
 * is chosen by the trim type in the config and replaced when that type changes. ScanImageConverter
 * owns one factory and applies each config to the returned component itself.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check.image;

import jp.co.calvanor.upos.check.image.ImageConfigStruct;
import jp.co.calvanor.upos.check.image.ImageConst;
import jp.co.calvanor.upos.check.image.SharpnessConfigStruct;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;

/**
 * Factory for the image processing components.
 */
public class ImageComponentFactory
{
    /** Sharpness component */
    protected BaseSharpnessImage m_objSharpness = null;
    /** Trim component */
    protected BaseTrimImage m_objTrim = null;
    /** Convert component */
    protected BaseConvertImage m_objConvert = null;
    /** Codec */
    protected ImageCodec m_objCodec = null;
    /** Contrast component */
    protected BaseContrastImage m_objContrast = null;

    /***************************************************************************
     * Creates the sharpness component, reusing an existing one.
     * @param objConfig sharpness settings
     * @return sharpness component
     **************************************************************************/
    public BaseSharpnessImage createSharpness(SharpnessConfigStruct objConfig) {
        // The config argument is not read here. One component is created and then handed to every
        // caller until reset; convert, contrast and codec below work the same way.
        if (m_objSharpness == null) {
            m_objSharpness = new SharpnessImage(this);
        }
        // The held component keeps whatever settings the last caller gave it until someone sets
        // them again.
        return m_objSharpness;
    }

    /***************************************************************************
     * Creates the trim component matching the trim type; an existing one of
     * the same type is reused.
     * @param objConfig trim settings
     * @return trim component
     **************************************************************************/
    public BaseTrimImage createTrim(TrimConfigStruct objConfig) {
        // A new trim component is made only when the held one is of another class, so switching
        // type replaces it and repeating a type reuses it. For any other trim type the held
        // component is returned unchanged, null if none was made. objConfig must not be null.
        if(objConfig.getTrimType() == ImageConst.IMAGE_TRIM_TYPE_SIMPLE && !(m_objTrim instanceof SimpleTrimImage)){
            // Example: a SIMPLE config while an IntersectionTrimImage is held replaces it with a
            // new SimpleTrimImage; a second SIMPLE request then returns that same object.
            m_objTrim = new SimpleTrimImage(this);
        }else if(objConfig.getTrimType() == ImageConst.IMAGE_TRIM_TYPE_INTERSECTION && !(m_objTrim instanceof IntersectionTrimImage)){
            m_objTrim = new IntersectionTrimImage(this);
        }
        // Every holder of the returned object shares it, so settings applied through one caller's
        // setTrimConfig are seen by all.
        return m_objTrim;
    }

    /***************************************************************************
     * Creates the convert component, reusing an existing one.
     * @param objConfig image settings
     * @return convert component
     **************************************************************************/
    public BaseConvertImage createConvert(ImageConfigStruct objConfig) {
        // objConfig is not passed on; ScanImageConverter calls setImageConfig on the returned
        // component itself.
        if (m_objConvert == null) {
            m_objConvert = new ConvertImage(this);
        }
        return m_objConvert;
    }

    /***************************************************************************
     * Creates the contrast component, reusing an existing one.
     * @param objConfig contrast settings
     * @return contrast component
     **************************************************************************/
    public BaseContrastImage createContrast(ContrastConfigStruct objConfig) {
        // Same pattern for contrast: the settings reach the component only through its own
        // setContrastConfig call.
        if (m_objContrast == null) {
            m_objContrast = new ContrastImage(this);
        }
        return m_objContrast;
    }

    /***************************************************************************
     * Creates the ImageCodec.
     * @return ImageCodec
     **************************************************************************/
    public ImageCodec createImageCodec() {
        // ScanImageConverter asks for this once in its constructor and gives the result to every
        // ImageData it creates.
        if (m_objCodec == null) {
            m_objCodec = new ImageCodec(this);
        }
        return m_objCodec;
    }

    /***************************************************************************
     * Releases the created components.
     **************************************************************************/
    public void reset() {
        // Only the factory's references are dropped; components already handed out stay usable,
        // and the next create call builds new ones.
        m_objSharpness = null;
        // With the field null, the next createTrim builds a new component even for the type that
        // was held before.
        m_objTrim = null;
        m_objConvert = null;
        m_objCodec = null;
        return;
    }
}
