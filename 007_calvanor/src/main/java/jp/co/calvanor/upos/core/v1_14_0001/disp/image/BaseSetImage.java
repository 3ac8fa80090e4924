/*
 * Lists the operations of a display image store in which the caller picks each image number
 * through setBitmap, where BaseDisplayImage's displayBitmap returns an int instead.
 * setMaxBufferSize and updateNumber adjust the store, and getDownloadCommand returns its command
 * as bytes. The remaining signatures match CommonImage's shared methods, and initInstance runs
 * before the others.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

/**
 * Contract for images registered under caller-chosen numbers via setBitmap. It adds buffer sizing,
 * renumbering and a download command that BaseDisplayImage lacks.
 */
public interface BaseSetImage {

    public void initInstance(BaseXMLDeviceInfo objDeviceInfo);
    public void destroyInstance();

    public void setMaxBufferSize(int iBufferSize);
    public void saveWorkImage();
    public void clearWorkImage();
    public void updateNumber();
    public RegistrationImageStruct searchImage(int iImageNumber);
    public void deleteBitmap(int iImageNumber);
    public void setBitmap(int iImageNumber, String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
                throws IllegalParameterException, DisplayImageException;
    public byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
                throws IllegalParameterException;
    public byte[] getDownloadCommand();
}
