/*
 * Builds a printer command that stores and prints a Data Matrix symbol, sized so its width comes
 * as close to a requested width as the module width limits allow. Callers set the maximum width
 * before the width, may choose the symbol mode through setOptionalInfo, and then call
 * createBarCodeCommand. That call checks the data with EncodeBarcode, searches for a module width,
 * and then overwrites the width, height and all four margins, which the getters report afterwards.
 * Several setters have no effect and several getters return fixed values.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.barcode;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.BcodeInfStruct;
import jp.co.calvanor.uposcommon.ntv.barcode.V1.EncodeBarcode;

public class DatamatrixCreatorForMBC implements Base2DCode{
    /**
     * Before createBarCodeCommand, m_iWidth and m_iHeight hold the requested size; afterwards they
     * hold the real symbol size, a module count times the chosen module width.
     */
    protected int m_iHeight = 0;
    protected int m_iWidth = 0;        
    protected int m_iMaxHeight = 0;
    protected int m_iMaxWidth = 0;
    protected int m_iLeftMargin = 0;
    protected int m_iRightMargin = 0;
    protected int m_iTopMargin = 0;
    protected int m_iBottomMargin = 0;
    protected int m_iModuleWidth = 0;
    protected int m_iMinModuleWidth = 3;
    protected int m_iMaxModuleWidth = 16;
    /**
     * Symbol mode passed both to the encoder and into the printer command; setOptionalInfo accepts
     * only 0 or 1.
     */
    protected int m_iDatamatrixSymbolType = 0;
    protected int[] m_iaDatamatrixSymbolSize = {0,0};
    /**
     * When true, the width search keeps the first module width that overshoots the requested width
     * instead of stepping back to the last one that fits.
     */
    protected boolean m_bBarcodeLargerModuleSize = false;
    
    public int getTopMargin() {
        return m_iTopMargin;
    }
    public int getBottomMargin() {
        return m_iBottomMargin;
    }
    public int getLeftMargin() {
        return m_iLeftMargin;
    }
    public int getRightMargin() {
        return m_iRightMargin;
    }
    public void setHeight(int iHeight) {
        m_iHeight = iHeight;
    }    
    public int getHeight() {   
        return m_iHeight;
    }

    /**
     * m_iMaxWidth starts at 0, so unless setMaxWidth is called first, every width is rejected.
     */
    public void setWidth(int iWidth) throws IllegalParameterException {
        if ( (iWidth < 1) || (iWidth > m_iMaxWidth)) {
            throw new IllegalParameterException(1004, "width");                     
        }
        m_iWidth = iWidth;
    }
    public int getWidth() {
        return m_iWidth;
    }

    public void setMaxHeight(int iMaxHeight) throws IllegalParameterException {
        if (iMaxHeight < 0) {
            throw new IllegalParameterException(1004, "height");        
        }
        m_iMaxHeight = iMaxHeight;
    }
    
    public void setMaxWidth(int iMaxWidth) throws IllegalParameterException {
        if (iMaxWidth < 0) { 
            throw new IllegalParameterException(1004, "width");        
        }
        m_iMaxWidth = iMaxWidth;
    }
    
    public byte[] createBarCodeCommand(byte[] abyBarCodeData) throws IllegalParameterException, PrintBarCodeException{
        int iDatamatrixMarginSize = 2;        
        BcodeInfStruct bis = new BcodeInfStruct();
        EncodeBarcode eb   = new EncodeBarcode();
        bis.setType(264);
        // Module width 3 here only serves the size check; the printed module width is chosen after
        // the check.
        bis.setModuleWidth(3);
        bis.setModuleHeight(3);   
        bis.setMode(m_iDatamatrixSymbolType);
        int iRet = 0;

        /* When mode is 0, cell size is set as size indicated by spec.
         * When mode is 1, it is judged by the assumption that cell size is either of 
         * 25,28,31.    */
        if (m_iDatamatrixSymbolType != 0) {
            int [] aiCellSizeList = {25,28,31};
        
            // Tries the cell sizes in order and stops at the first one the encoder accepts; if
            // none fits, iRet keeps the result for 31.
            for (int nIndex = 0; nIndex < 3; nIndex ++) { 
                bis.setCellSize(aiCellSizeList[nIndex]);
                iRet = eb.checkSize(bis, abyBarCodeData);
                if (iRet == 0) {
                    /* Success */
                    break;
                }
            }
        } else {
            bis.setCellSize(0);
            iRet = eb.checkSize(bis, abyBarCodeData);
        }
        
        // Only -4 gets its own message; every other nonzero result is reported as illegal data.
        if (iRet == -1) {
        	throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");            
        } else if (iRet == -2) {        	
        	throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        } else if (iRet == -4) {
        	throw new PrintBarCodeException(1004, "\"data\" is too big to fit in the form.");             
        } else if (iRet == -3) {
        	throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");             
        } else if (iRet != 0){
        	throw new PrintBarCodeException(1004, "\"data\" parameter is illegal.");
        }          
        
        int iWidth = bis.getWidth();
        m_iModuleWidth = bis.getModuleWidth();
        // Dividing the encoder's dimensions by its module width turns them back into module counts
        // for columns and rows.
        int iModuleNumber = iWidth / m_iModuleWidth;
        int iModuleHeightNum = bis.getHeight() / m_iModuleWidth;        
                
        /* Calculation of the falling edge by the integral multiple cell width */
        /*  Width calculating */
        for (m_iModuleWidth = m_iMinModuleWidth; m_iModuleWidth <= m_iMaxModuleWidth; ) {
            if (m_iWidth == iModuleNumber * m_iModuleWidth) {
                break;
            }
            
            if (m_iWidth >= iModuleNumber * m_iModuleWidth) {
                m_iModuleWidth ++;
            } else {       
                if ((m_iModuleWidth != m_iMinModuleWidth) && m_bBarcodeLargerModuleSize == false) {
                    m_iModuleWidth --;
                }  
                break;
            }                
        }
        
        // If the symbol is still narrower than requested at the maximum module width, the loop
        // leaves one step past the maximum, so this clamps it back.
        if (m_iModuleWidth > m_iMaxModuleWidth) {
            m_iModuleWidth = m_iMaxModuleWidth;
        }
          
        m_iWidth  = iModuleNumber * m_iModuleWidth;
        m_iHeight = iModuleHeightNum * m_iModuleWidth;
        // Each margin is two modules wide, for example 12 for module width 6.
        m_iLeftMargin   = iDatamatrixMarginSize * m_iModuleWidth;
        m_iRightMargin  = iDatamatrixMarginSize * m_iModuleWidth;
        m_iTopMargin    = iDatamatrixMarginSize * m_iModuleWidth;
        m_iBottomMargin = iDatamatrixMarginSize * m_iModuleWidth;
        
        /* Create the command string to print */
        byte[] abyBarCodeCommand = new byte [0];
        int iBarCodeDataLength       = abyBarCodeData.length;
        // pL/pH split data length + 3 into low and high bytes. The 3 covers the bytes after pH in
        // the store header. Example: 300 data bytes give 303, so pL = 47 and pH = 1.
        int iPL                      = (iBarCodeDataLength + 3) % 256;
        int iPH                      = (iBarCodeDataLength + 3) / 256;
        
        //GS "("
        //66 FN115
        byte[] abySymbolTypeSize = {
        0x1D, 0x28, 0x6B, 0x05, 0x00, 0x36,
        0x42, (byte)m_iDatamatrixSymbolType, (byte)iModuleHeightNum, (byte)iModuleNumber
        };
        //GS "("
        //67 FN116
        byte[] abyModuleSize  = {
        0x1D, 0x28, 0x6B, 0x03, 0x00, 0x36, 0x43, 
        (byte)m_iModuleWidth
        };       
        //GS "("
        //80 FN128
        byte[] abyStoreCommand = { 0x1D, 0x28, 0x6B, (byte)iPL, (byte)iPH, 0x36, 0x50, 0x30 };
        //GS "("
        //81 FN 129
        byte[] abyPrint       = { 0x1D, 0x28, 0x6B, 0x03, 0x00, 0x36, 0x51, 0x30 };
        // Mode and size, then module width, then the store header with the data directly after it,
        // since pL/pH count that data; the print command comes last.
        abyBarCodeCommand = append(abyBarCodeCommand, abySymbolTypeSize);
        abyBarCodeCommand = append(abyBarCodeCommand, abyModuleSize);
        abyBarCodeCommand = append(abyBarCodeCommand, abyStoreCommand);
        abyBarCodeCommand = append(abyBarCodeCommand, abyBarCodeData);
        abyBarCodeCommand = append(abyBarCodeCommand, abyPrint);
        
        return abyBarCodeCommand;
    }
    
    /**
     * Returns a new array holding aby1 followed by aby2; neither input is changed.
     */
    protected byte[] append(byte[] aby1, byte[] aby2) {
        int aby1_Length = aby1.length;
        int aby2_Length = aby2.length;
        byte[] newArray = new byte[aby1_Length + aby2_Length];
        System.arraycopy(aby1, 0, newArray, 0, aby1_Length);
        System.arraycopy(aby2, 0, newArray, aby1_Length, aby2_Length);
        return newArray;
    }	
    
    /**
     * Resolution, print area, HRI font, text and symbology setters have no effect on the command
     * built here.
     */
    public void setPrintDpiX(int iPrintDPI) throws IllegalParameterException {
    }
    
    public void setPrintDpiY(int iPrintDPI) throws IllegalParameterException {
    }
    
    public void setPrintAreaX(int iPrintAreaX) throws IllegalParameterException {
    }
    
    public void setPrintAreaY(int iPrintAreaY) throws IllegalParameterException {
    }
    
    public void setHRIFontSizeX(int iHRIFontSizeX) throws IllegalParameterException {
    }
    
    public void setHRIFontSizeY(int iHRIFontSizeY) throws IllegalParameterException {
    }
    
    public void setSymbologyType(int iSymbologyType) throws IllegalParameterException {      
    }  
    
    
    /**
     * No human-readable text is printed, so the font size and text getters return 0.
     */
    public int getHRIFontSizeX() {
        return 0;
    }
    
    public int getHRIFontSizeY() {
        return 0;
    }
    
    public int getText() {
        return 0;
    }
    
    
    public int getAboveLine() {
        return 0;
    }
    
    public int getBelowLine() {
        return getHeight();
    }
    
    public void setText(int iText) throws IllegalParameterException {
    }
   
    /**
     * Not range-checked; it sets where the width search starts and the lowest value the step-back
     * can reach.
     */
    public void setMinimumModuleSize(int iSize) {
        m_iMinModuleWidth = iSize;
    } 
    
    public void setBarcodeLargerModuleSize(boolean bBarcodeLargerModuleSize) {
        m_bBarcodeLargerModuleSize = bBarcodeLargerModuleSize;
    }
    
    
    /**
     * A value that is not an int array is rejected. A null or an array of any length other than
     * one leaves the mode unchanged.
     */
    public void setOptionalInfo(Object objOptionalInfo) throws IllegalParameterException {     
        int[] iaOptionalInfo = null;
        try {
            iaOptionalInfo = (int[])objOptionalInfo;                
        } catch (Exception ex) {
            throw new IllegalParameterException(1004, "Datamatrix OptionInfo");
        }
        if (iaOptionalInfo == null || iaOptionalInfo.length != 1) {
            return;
        }
        if (iaOptionalInfo[0] != 0 && iaOptionalInfo[0] != 1) {
            throw new IllegalParameterException(1004, "Datamatrix ModeType");
        } else {
            m_iDatamatrixSymbolType = iaOptionalInfo[0];
        }
    }
}
