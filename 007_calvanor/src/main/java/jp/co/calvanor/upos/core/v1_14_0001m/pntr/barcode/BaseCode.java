/*
 * Contract for a per-symbology encoder, the type CodeFactory returns: callers set size limits,
 * module size and options, then createBarCodeCommand turns raw data into printer command bytes. In
 * DatamatrixCreatorForMBC the maximum width has to be set before the width, and the width, height
 * and margin getters report the last built symbol.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public interface BaseCode {
	//for Common
    void setHeight(int iHeight) throws IllegalParameterException;
    int getHeight();
	void setWidth(int iWidth) throws IllegalParameterException;
    int getWidth();
	void setMaxHeight(int iMaxHeight) throws IllegalParameterException;
	void setMaxWidth(int iMaxWidth) throws IllegalParameterException;
	/**
	 * Failures surface as IllegalParameterException or PrintBarCodeException; the DataMatrix
	 * encoder uses the latter for data that fails its size check.
	 */
	byte[] createBarCodeCommand(byte[] barCodeData)
                                throws IllegalParameterException, PrintBarCodeException;
    int getLeftMargin();
    int getRightMargin();
	void setMinimumModuleSize(int iSize);
	void setPrintDpiX(int iPrintDPI) throws IllegalParameterException;
	void setPrintDpiY(int iPrintDPI) throws IllegalParameterException;
	void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException;
	void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException;
    void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException;
    void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException;
    int getHRIFontSizeX();
    int getHRIFontSizeY();
    void setText(int nText) throws IllegalParameterException;
    void setSymbologyType(int iSymbologyType) throws IllegalParameterException;

    int getText();
    int getAboveLine();
    int getBelowLine();

    void setOptionalInfo(Object objOptionalInfo) throws IllegalParameterException;
    void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize);
}
