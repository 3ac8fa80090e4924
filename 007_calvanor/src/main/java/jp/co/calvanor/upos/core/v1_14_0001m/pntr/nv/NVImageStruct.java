package jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv;

import jp.co.calvanor.uposcommon.core.v1_14_0001m.util.CommonStruct;

//
// This class maintains the file information to the printer.
//
// public void setFileName(String strFileName)
// public String getFileName()
// public void setFileSize(int iFileSize)
// public int getFileSize()
// public void setTimeStamp(long lTimeStamp)
// public long getTimeStamp()
// public void setImageWidth(int iImageWidth)
// public int getImageWidth()
// public void setImageHeight(int iImageHeight)
// public int getImageHeight()
// public void setPrintingDPI(int iPrintingDPI)
// public int getPrintingDPI()
// public void setUsedColor(int iUsedColor)
// public int getUsedColor()
// public void setReducingColorType(int iReducingColorType)
// public int getReducingColorType()
// public void setAlignment(int iAlignment)
// public int getAlignment()
// public void setCheckSum(int iCheckSum)
// public int getCheckSum()
// public void setKeyCode(int iKeyCode)
// public int getKeyCode()
// public boolean equals(Object object, int iLevel)
//

public class NVImageStruct extends CommonStruct {
    
    // file name searched by setFileName
    private String m_strFileName = "";
    // file size searched by setFileSize
    private int m_iFileSize = 0;
    // last modified time searched by setTimeStamp
    private long m_lTimeStamp = 0;
    // Image's pixel of Width
    private int m_iImageWidth = 0;
    // Image's pixel of height
    private int m_iImageHeight = 0;
    // DPI
    private int m_iPrintingDPI = 0;
    // Used colors
    private int m_iUsedColor = 1;
    // Reduction Color
    private int m_iReducingColorType = 0;
    // Alignment
    private int m_iAlignment = 0;
    // check sum's value
    private int m_iCheckSum = 0;
    // key code
    private int m_iKeyCode = 0;

    //
    // <Description>
    //      Set NV image file name
    //
    // <Parameters>
    //      strFileName          NV image file name(No path format)
    //
    public void setFileName(String strFileName) {
        // Not validated here. checkNVImageStructs rejects an empty name, and an empty name ends
        // the scan in NVImageControl.checkRegistoryFile.
        m_strFileName = strFileName;        
    }
    
    //
    // <Description>
    //      get NV image file name
    //
    public String getFileName() {
        return m_strFileName;
    }
    
    //
    // <Description>
    //      Set NV image file size
    //
    // <Parameters>
    //      iFileSize          NV image file size 
    //
    public void setFileSize(int iFileSize) {
        // Compared by equals at levels 2 and 3. Must be non-negative to pass validation at those
        // levels.
        m_iFileSize = iFileSize;
    }
    
    //
    // <Description>
    //      get NV image file size
    //
    public int getFileSize() {
        return m_iFileSize;
    }
    
    //
    // <Description>
    //      Set file's last modified date and time
    //
    // <Parameters>
    //      lTimeStamp         last modified date and time
    //
    public void setTimeStamp(long lTimeStamp) {
        // Compared by equals only at level 3. Must be non-negative to pass validation at level 3.
        m_lTimeStamp = lTimeStamp;
    }
    
    //
    // <Description>
    //      get file's last modified date and time
    //
    public long getTimeStamp() {
        return m_lTimeStamp;
    }
    
    //
    // <Description>
    //      Set image width
    //
    // <Parameters>
    //      iImageWidth          Image's width
    //
    public void setImageWidth(int iImageWidth) {
        // Width, height, DPI and color are compared at every level. Negative values fail
        // checkNVImageStructs, and 0 passes.
        m_iImageWidth = iImageWidth;
    }
    
    //
    // <Description>
    //      get image width
    //
    public int getImageWidth() {
        return m_iImageWidth;
    }
    
    //
    // <Description>
    //      Set image height
    //
    // <Parameters>
    //      iImageHeight          Image's height
    //
    public void setImageHeight(int iImageHeight) {
        m_iImageHeight = iImageHeight;
    }
    
    //
    // <Description>
    //      get image height
    //
    public int getImageHeight() {
        return m_iImageHeight;
    }
    
    //
    // <Description>
    //      Set printing DPI
    //
    // <Parameters>
    //      iPrintingDPI          printing DPI
    //
    public void setPrintingDPI(int iPrintingDPI) {
        m_iPrintingDPI = iPrintingDPI;
    }
    
    //
    // <Description>
    //      get printing DPI
    //
    public int getPrintingDPI() {
        return m_iPrintingDPI;
    }
    
    //
    // <Description>
    //      Set printing color
    //
    // <Parameters>
    //      iUsedColor          printing color
    //
    public void setUsedColor(int iUsedColor) {
        m_iUsedColor = iUsedColor;
    }
    
    //
    // <Description>
    //      get used color
    //
    public int getUsedColor() {
        return m_iUsedColor;
    }
    
    //
    // <Description>
    //      Set Reduction Color
    //
    // <Parameters>
    //      iReducingColorType          Reduction Color
    //
    public void setReducingColorType(int iReducingColorType) {
        m_iReducingColorType = iReducingColorType;        
    }
    
    //
    // <Description>
    //      get Reduction Color
    //
    public int getReducingColorType() {
        return m_iReducingColorType;        
    }
    
    //
    // <Description>
    //      Set alignment
    //
    // <Parameters>
    //      iAlignment              Alignment
    //
    public void setAlignment(int iAlignment) {
        m_iAlignment = iAlignment;
    }
    
    //
    // <Description>
    //      get alignment 
    //
    public int getAlignment() {
        return m_iAlignment;
    }
    
    //
    // <Description>
    //      Set Check Sum value
    //
    // <Parameters>
    //      iCheckSum            Check Sum value
    //
    public void setCheckSum(int iCheckSum) {
        // NVImageControl.getDeleteImageKeycode treats the same file name with a different checksum
        // as a changed image.
        m_iCheckSum = iCheckSum;
    }
    
    //
    // <Description>
    //      get Check Sum value
    //
    public int getCheckSum() {
        return m_iCheckSum;
    }

    //
    // <Description>
    //      Set Key code
    //
    // <Parameters>
    //      iKeyCode            Key code
    //
    public void setKeyCode(int iKeyCode) {
        // The valid range is 1..9025. NVImageControl.registoryFile overwrites this with the
        // assigned code, and equals ignores it at every level.
        m_iKeyCode = iKeyCode;
    }
    
    //
    // <Description>
    //      get Key code
    //
    public int getKeyCode() {
        return m_iKeyCode;
    }

    //                                                                 
    // <Description>
    //      Compare objects by the control level.
    //
    // <Parameters>
    //      object          Object of compare target 
    //      iLevel          Control level
    //
    public boolean equals(Object object, int iLevel) {
        String[] astrIgnore = null;
        // The level selects which fields CommonStruct.equals(Object, String[]) ignores. Higher
        // levels compare more fields, so an image is reused less readily.
        switch (iLevel) {
            case 1:
                // All members except "m_iKeyCode", "m_iFileSize" and "m_lTimeStamp" are compared.
                astrIgnore = new String[] { "KeyCode", "FileSize", "TimeStamp" };
        	    break;
            case 2:
                // All members except "m_iKeyCode" and "m_lTimeStamp" are compared.
                astrIgnore = new String[] { "KeyCode", "TimeStamp" };
        	    break;        	    
            case 3:
                // If all of members except "m_iKeyCode" are the same, will compare it an object as the same object.
                astrIgnore = new String[] { "KeyCode" };
        	    break;
        	default:
        	    // Any level other than 1..3 never matches, so no registered image would be reused.
        	    return false;
        }
        return equals(object, astrIgnore);
    }
    
        
}
