/*
 * Contract for the command creators that BarCodeControlFactory instantiates by class name; an
 * implementation can be created that way only if it also has a public constructor taking a
 * BarCodeNameStruct. Callers read the Cap values, apply the alignment, size, rotation, text, font,
 * resolution and print-area settings, then call createBarCodeCommand with a symbology number and
 * the data to get a BarCodeCommandStruct.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseBarCodeCommandCreator {
    int getCapAlignment();
    int getCapRotateMode();
    int getCapText();

    void setAlignment(int nAlignment) throws IllegalParameterException;
    void setHeight(int nHeight) throws IllegalParameterException;
    void setWidth(int nWidth) throws IllegalParameterException;
    void setMaxHeight(int nMaxHeight) throws IllegalParameterException;
    void setMaxWidth(int nMaxWidth) throws IllegalParameterException;
    void setRotateMode(int nRotateMode) throws IllegalParameterException;
    void setText(int nText) throws IllegalParameterException;
    void setFont(int iFont) throws IllegalParameterException;
    void setWithMargin(boolean bWithMargin);
    void setFontHeight(int iFontHeight);
    void setPrintDpiX(int printDPI);
    void setPrintDpiY(int printDPI);
    void setPrintAreaX(int printAreaX);
    void setPrintAreaY(int printAreaY);
    void setHRIFontSizeX(int iHRIFontSizeX);
    void setHRIFontSizeY(int iHRIFontSizeY);

    /**
     * The margin choice is passed on each call here, as well as through setWithMargin.
     */
    BarCodeCommandStruct createBarCodeCommand(int iSymbologyType,
                    byte[] bybarCode, boolean bWithMargin)
                    throws IllegalParameterException, PrintBarCodeException;
    void setMinimumModuleSize(int iSize);
    void setCode128CompactPrintMode(int nMode);
    void setOptionalInfo(Object objOptionalInfo);
    void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize);
    void setBarcodeCompression(boolean bBarcodeCompression);
}
