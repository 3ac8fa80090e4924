/*
 * Declares image handling for a display device that is set up from XML device information. A
 * staged work image becomes a registered image, which is then looked up, deleted or turned into
 * display commands by its image number.
 */
package jp.co.calvanor.upos.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

/**
 * Implemented by DisplayImage. displayBitmap stages a work image, saveWorkImage registers it, and
 * getDisplayCommand cuts a rectangle out of a registered image.
 */
public interface BaseDisplayImage {

    public void initInstance(BaseXMLDeviceInfo objDeviceInfo);
    public void destroyInstance();
    public void saveWorkImage();
    public void clearWorkImage();
    public void deleteAllBitmap();
    public RegistrationImageStruct searchImage(int iImageNumber);
    public void deleteBitmap(int iImageNumber);
    public int displayBitmap(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
                throws IllegalParameterException, DisplayImageException;
    /**
     * The image number must name a registered image; the same number is used by searchImage and
     * deleteBitmap.
     */
    public byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
                throws IllegalParameterException;
}
