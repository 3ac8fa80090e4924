package jp.co.calvanor.upos.check.image;

/**
 * Constants for image processing.
 */
public interface ImageConst
{
    /** No rotation */
    public static final int IMAGE_ROTATE_NONE                       = 0;
    /** Rotate by 90 degrees */
    public static final int IMAGE_ROTATE_90                         = 1;
    /** Rotate by 180 degrees */
    public static final int IMAGE_ROTATE_180                        = 2;
    /** Rotate by 270 degrees */
    public static final int IMAGE_ROTATE_270                        = 3;

    /** No trimming */
    public static final int IMAGE_TRIM_NONE                         = 0x0000;
    /** Trim the top */
    public static final int IMAGE_TRIM_TOP                          = 0x0001;
    /** Trim the bottom */
    public static final int IMAGE_TRIM_BOTTOM                       = 0x0002;
    /** Trim the left */
    public static final int IMAGE_TRIM_LEFT                         = 0x0004;
    /** Trim the right */
    public static final int IMAGE_TRIM_RIGHT                        = 0x0008;
    /** Trim all sides */
    public static final int IMAGE_TRIM_ALL                          = ( IMAGE_TRIM_TOP | IMAGE_TRIM_BOTTOM | IMAGE_TRIM_LEFT | IMAGE_TRIM_RIGHT );

    /** Trim type: simple */
    public static final int IMAGE_TRIM_TYPE_SIMPLE                  = 0;
    /** Trim type: intersection */
    public static final int IMAGE_TRIM_TYPE_INTERSECTION            = 1;

    /** Image format: RAW */
    public static final int IMAGE_FORMAT_RAW                        = 0;
    /** Image format: BMP */
    public static final int IMAGE_FORMAT_BMP                        = 1;
    /** Image format: TIFF */
    public static final int IMAGE_FORMAT_TIFF                       = 2;
    /** Image format: JPEG */
    public static final int IMAGE_FORMAT_JPEG                       = 3;

    /** Color: monochrome */
    public static final int IMAGE_COLOR_MONO                        = 1;
    /** Color: grayscale */
    public static final int IMAGE_COLOR_GRAYSCALE                   = 2;

    /** Empty property value */
    public static final int IMAGE_PROP_EMPTY_VALUE                  = -1;

    /** Contrast: constant */
    public static final int IMAGE_CONTRAST_CONSTART                 = 0x0000;
    /** Contrast: gamma */
    public static final int IMAGE_CONTRAST_GAMMA                    = 0x0001;
    /** Contrast: intensity */
    public static final int IMAGE_CONTRAST_INTENSITY                = 0x0002;
    /** Contrast: automatic */
    public static final int IMAGE_CONTRAST_AUTOCONTRAST             = -1;
}
