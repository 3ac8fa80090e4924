package jp.co.calvanor.upos.check.image;

/**
 * Error messages for image processing.
 */
public interface ImageErrorStringConst
{
    /***************************************************************************
     * JAI could not be loaded.
     **************************************************************************/
    public final static String ERROR_STR_LOAD_JAI = "Failed to load the JAI.";
}
