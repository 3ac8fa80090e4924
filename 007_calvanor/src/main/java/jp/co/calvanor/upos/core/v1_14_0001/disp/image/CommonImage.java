/*
 * Shared storage for numbered display images. createRegistrationImage checks width and alignment,
 * converts a bitmap file into column data through the printer image converter, and returns a
 * RegistrationImageStruct that a subclass can place in m_objWorkImage. saveWorkImage then moves
 * that struct into m_vImage, replacing any entry with the same number. initInstance must run
 * before any conversion, and every method that reads or changes the list or the work image is
 * synchronized on this object.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.image;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageControlFactory;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.PrinterImageException;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;

import jpos.JposConst;

/**
 * Keeps one pending work image plus a list of saved images. Lookups check the work image first, so
 * an unsaved image is usable by its number and shadows a saved one with the same number.
 */
public abstract class CommonImage {

    /**
     * Bitmap converter made by ImageControlFactory; initInstance must set it before
     * createRegistrationImage is called, and destroyInstance sets it back to null.
     */
    protected BaseSetBitmap m_objImage = null;

    /**
     * Pending image that is not yet in m_vImage; saveWorkImage and clearWorkImage both leave this
     * null.
     */
    protected RegistrationImageStruct m_objWorkImage = null;

    /**
     * Saved images, at most one per number. Null both before the first save and after
     * deleteAllBitmap.
     */
    protected Vector m_vImage = null;

    /**
     * Created by initInstance and cleared by destroyInstance.
     */
    protected DisplayImageCommand m_objCommand = null;

    /**
     * Bounds handed to ImageDataStruct for every loaded bitmap, in dots.
     */
    protected int m_iMaxWidth = 1024;
    protected int m_iMaxHeight = 64;

    abstract public byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
                throws IllegalParameterException;

    /**
     * Must run before createRegistrationImage. The bitmap converter is chosen by the factory from
     * the device info.
     */
    public void initInstance(BaseXMLDeviceInfo objDeviceInfo) {
        ImageControlFactory objFactory = null;

        m_objCommand = new DisplayImageCommand();

        objFactory = new ImageControlFactory();
        // A second call replaces both the command builder and the converter.
        m_objImage = objFactory.createSetBitmap(objDeviceInfo);
    }

    /**
     * Clears the saved list. The work image stays until clearWorkImage.
     */
    public void destroyInstance() {
        deleteAllBitmap();

        // From here on createRegistrationImage cannot run until initInstance is called again.
        m_objImage = null;

        m_objCommand = null;
    }

    /**
     * Returns null when neither the work image nor any saved image has the number.
     */
    public synchronized RegistrationImageStruct searchImage(int iImageNumber) {
        if (m_objWorkImage != null) {
            if (m_objWorkImage.getImageNumber() == iImageNumber) {
                return m_objWorkImage;
            }
        }

        if (m_vImage == null) {
            return null;
        }
        RegistrationImageStruct objImage = null;
        // The size is read once before the loop; the shown methods that change m_vImage are
        // synchronized on the same object, so they cannot change the list during it.
        int iImageSize = m_vImage.size();
        for (int iCount = 0; iCount < iImageSize; iCount++) {
            objImage = (RegistrationImageStruct)m_vImage.elementAt(iCount);
            if (objImage.getImageNumber() == iImageNumber) {
                break;
            }
            // Reset on a miss, so a loop that ends without a match returns null.
            objImage = null;
        }
        return objImage;
    }

    public synchronized void deleteBitmap(int iImageNumber) {
        if (m_vImage == null) {
            return;
        }
        RegistrationImageStruct objImage = null;
        int iImageSize = m_vImage.size();
        for (int iCount = 0; iCount < iImageSize; iCount++) {
            objImage = (RegistrationImageStruct)m_vImage.elementAt(iCount);
            if (objImage.getImageNumber() == iImageNumber) {
                // Removes only the first match. saveWorkImage keeps numbers unique in the list.
                m_vImage.removeElementAt(iCount);
                break;
            }
        }
    }

    public synchronized void deleteAllBitmap() {
        if (m_vImage == null) {
            return;
        }
        m_vImage.removeAllElements();
        // Nulled rather than kept empty. saveWorkImage recreates the list on demand.
        m_vImage = null;
    }

    /**
     * Example: work image 5 with saved images 3 and 5 ends with saved images 3 and the new 5, in
     * that order, and no work image.
     */
    public synchronized void saveWorkImage()
    {
        if (m_objWorkImage == null) {
            return;
        }

        if (m_vImage == null) {
            m_vImage = new Vector();
        }

        // Replaces any saved image with the same number, keeping numbers unique in the list.
        deleteBitmap(m_objWorkImage.getImageNumber());

        // Appended at the end, so list order is save order rather than number order; lookups scan
        // the whole list either way.
        m_vImage.addElement(m_objWorkImage);
        // Clearing after the add leaves the struct held only by the list.
        clearWorkImage();
    }

    public synchronized void clearWorkImage() {
        m_objWorkImage = null;
    }

    /**
     * Width and alignments are validated before the converter is touched, so a bad value throws
     * IllegalParameterException 1004 naming the parameter and nothing is converted.
     */
    protected RegistrationImageStruct createRegistrationImage(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
                    throws IllegalParameterException, DisplayImageException{
        RegistrationImageStruct objImage = createRegistrationInstance();

        ImageDataStruct objImageData = null;

        ImageCommandStruct objCommand = null;


        int iWidthParam = iWidth;

        // -11 is the only non-positive width accepted.
        if (iWidthParam == -11) {
            iWidthParam = -11;
        } else if (iWidthParam <= 0) {
            // Example: width 0 or -5 throws here, while -11 or 320 goes on to the alignment
            // checks.
            throw new IllegalParameterException(1004, "iWidth");
        }

        // Alignments must be -1, -2, -3 or any value of zero or more.
        if(!checkAlignmentX(iAlignmentX)){
            throw new IllegalParameterException(1004, "iAlignmentX");
        }

        if(!checkAlignmentY(iAlignmentY)){
            throw new IllegalParameterException(1004, "iAlignmentY");
        }

        // A new data struct for each call carries the bounds in and the measured height and width
        // out.
        objImageData = new ImageDataStruct(m_iMaxWidth, m_iMaxHeight);

        objCommand = new ImageCommandStruct();

        objCommand.setCommandType(1);

        byte[] abyCommand = null;
        try{
                // Loads and converts the file through image slot 1. The image height and width are
                // read back from objImageData afterwards.
                m_objImage.checkImage(1,
                            strFileName,
                            iWidthParam,
                            -1,
                            objImageData,
                            objCommand);

                m_objImage.setBitmap(1, objCommand);

                // The bytes returned here are stored unchanged as the column image data of the
                // result.
                abyCommand = m_objImage.getPrintingCommand(1, 1);

        } catch(PrinterImageException piex) {
            // Map printer image errors to display image errors.
            if (piex.getErrorCode() == JposConst.JPOS_E_NOEXIST) {
                // Checked first, so a missing file maps to 1 whatever its extended code is.
                throw new DisplayImageException(1, piex.getMessage(), piex);
            }
            if ((piex.getErrorCode() == JposConst.JPOS_E_ILLEGAL)
                    && (piex.getErrorCodeExtended() == 1004)) {
                throw new DisplayImageException(11, piex.getMessage(), piex);
            }
            // Checked regardless of the main error code, so any exception with extended code 207
            // becomes 3.
            if (piex.getErrorCodeExtended() == 207) {
                throw new DisplayImageException(3, piex.getMessage(), piex);
            }
            if (piex.getErrorCodeExtended() == 206) {
                throw new DisplayImageException(2, piex.getMessage(), piex);
            }
            // Codes not matched above become 0. The printer exception is kept as the cause.
            throw new DisplayImageException(0, piex.getMessage(), piex);
        } catch(IllegalParameterException ipex) {
            // Rethrown unchanged, so parameter errors raised by the converter bypass the mapping
            // above.
            throw ipex;
        }

        // The result is not stored here. Callers decide whether it becomes the work image.
        objImage.setAlignmentX(iAlignmentX);
        objImage.setAlignmentY(iAlignmentY);
        objImage.setColumnImageData(abyCommand);
        objImage.setImageHeight(objImageData.getImageHeight());
        objImage.setImageWidth(objImageData.getImageWidth());

        return objImage;
    }

    /**
     * Hook for subclasses: an override can return a subclass of RegistrationImageStruct, which
     * createRegistrationImage then fills in.
     */
    protected RegistrationImageStruct createRegistrationInstance(){
        return new RegistrationImageStruct();
    }

    /**
     * Protected so that a subclass can change the accepted values; checkAlignmentY applies the
     * identical rule.
     */
    protected boolean checkAlignmentX(int iAlignment) {
        boolean bRet = true;
        if (    (iAlignment != -1)
             && (iAlignment != -3)
             && (iAlignment != -2) ) {
            if (iAlignment < 0) {
                bRet = false;
            }
        }
        return bRet;
    }

    protected boolean checkAlignmentY(int iAlignment) {
        boolean bRet = true;
        if (    (iAlignment != -1)
             && (iAlignment != -3)
             && (iAlignment != -2) ) {
            if (iAlignment < 0) {
                bRet = false;
            }
        }
        return bRet;
    }
}
