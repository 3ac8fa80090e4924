/*
 * Display image store that numbers images itself. displayBitmap converts a file into the pending
 * image under the current number and returns that number, and each save advances the number, so
 * images get 256, 257 and so on. getDisplayCommand validates a rectangle of a stored or pending
 * image, cuts its column data out and wraps it with the command builder.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.disp.image;

import jp.co.calvanor.uposcommon.IllegalParameterException;

public class DisplayImage extends CommonImage implements BaseDisplayImage {

    /**
     * Next image number; it advances only when a pending image is saved, so clearing and then
     * displaying again reuses the same number, and deleteAllBitmap resets it to 256.
     */
    protected int m_iImageNumber = 256;

    public synchronized byte[] getDisplayCommand(int iImageNumber, int iX, int iY, int iWidth, int iHeight)
                    throws IllegalParameterException {
        byte[] abyCommandData = null;

        RegistrationImageStruct objImage = null;

        objImage = searchImage(iImageNumber);
        if (objImage == null) {
            throw new IllegalParameterException(1004, "iImageNumber");
        }

        if(iX < 0){
            throw new IllegalParameterException(1004, "iX");
        }

        if(iY < 0){
            throw new IllegalParameterException(1004, "iY");
        }

        // The rectangle must lie inside the image: for width 100, iX 90 with iWidth 20 ends at 110
        // and is rejected.
        if(iWidth <= 0
            || (iX + iWidth) > objImage.getImageWidth()){
            throw new IllegalParameterException(1004, "iWidth");
        }

        if(iHeight <= 0
            || (iY + iHeight) > objImage.getImageHeight()){
            throw new IllegalParameterException(1004, "iHeight");
        }

        abyCommandData = createCommandData(objImage, iX, iY, iWidth, iHeight);

        return m_objCommand.createDisplayImageCommand(iWidth, iHeight, abyCommandData);
    }

    public synchronized int displayBitmap(String strFileName, int iWidth, int iAlignmentX, int iAlignmentY)
            throws IllegalParameterException, DisplayImageException
    {
        if (strFileName == null) {
            throw new IllegalParameterException(1004, "strFileName");
        }
        if (strFileName.equals("")) {
            throw new IllegalParameterException(1004, "strFileName");
        }

        RegistrationImageStruct objImage = null;

        objImage = createRegistrationImage(strFileName, iWidth, iAlignmentX, iAlignmentY);

        objImage.setImageNumber(m_iImageNumber);

        // Replaces any earlier unsaved image without committing it.
        m_objWorkImage = objImage;

        return m_iImageNumber;
    }

    public synchronized void saveWorkImage() {
        if (m_objWorkImage != null) {
            super.saveWorkImage();
            m_iImageNumber ++;
        }
    }

    public synchronized void deleteAllBitmap() {
        super.deleteAllBitmap();

        resetImageNumber();
    }

    protected void resetImageNumber() {
        m_iImageNumber = 256;
    }

    // Cuts the given rectangle out of the column-major source image.
    protected byte[] createCommandData(
                        RegistrationImageStruct objImage, int iX, int iY, int iWidth, int iHeight) {
        // Output columns are rounded up to whole bytes: height 10 gives 2 bytes per column, so a
        // cut 5 dots wide is 10 bytes.
        int iByteHeight = (iHeight + 7) / 8;

        int iSourceByteHeight = (objImage.getImageHeight() + 7) / 8;
        byte[] abySource = objImage.getColumnImageData();

        byte[] abyData = new byte[iByteHeight * iWidth];

        byte[] abyBits = {
                   (byte)0x80
                ,  (byte)0x40
                ,  (byte)0x20
                ,  (byte)0x10
                ,  (byte)0x08
                ,  (byte)0x04
                ,  (byte)0x02
                ,  (byte)0x01 };
        int iCreateX = 0;
        int iSourceX = 0;
        int iWork = 0;
        for (int iCountX = 0; iCountX < iWidth; iCountX ++) {
            // Source columns start at index 0 with iSourceByteHeight bytes each, covering the
            // whole height of the stored image.
            iSourceX = (iCountX + iX) * iSourceByteHeight;
            iCreateX = iCountX * iByteHeight;
            for (int iCountY = 0; iCountY < iHeight; iCountY ++) {
                // Rows are re-based to the top of the output: with iY 3, output row 0 reads source
                // bit 3 of the column's first byte (mask 0x10) and sets bit 0 (mask 0x80).
                iWork = (iCountY + iY) / 8;
                if ((abySource[iSourceX + iWork] & abyBits[(iCountY + iY) % 8]) != 0) { 
                    iWork = (iCountY) / 8;
                    abyData[iCreateX + iWork] |= abyBits[iCountY % 8];
                }
            }
        }

        return abyData;
    }
}
