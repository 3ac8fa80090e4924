// Stand-in for the JavaPOS CheckScanner device control: opens the check scanner service of a
// logical name through the JavaPOS config loader (see ControlBase) and hands on the scanning,
// image and memory methods that the project's host example calls. Written from the callers in
// this project, not from any published control.
package jpos;

import jpos.services.CheckScannerService17;

public class CheckScanner extends ControlBase {

    public CheckScanner() {
        super(CheckScannerService17.class);
    }

    private CheckScannerService17 scanner() throws JposException {
        return (CheckScannerService17) service();
    }

    public void setDataEventEnabled(boolean dataEventEnabled) throws JposException {
        scanner().setDataEventEnabled(dataEventEnabled);
    }

    public void beginInsertion(int timeout) throws JposException {
        scanner().beginInsertion(timeout);
    }

    public void endInsertion() throws JposException {
        scanner().endInsertion();
    }

    public void beginRemoval(int timeout) throws JposException {
        scanner().beginRemoval(timeout);
    }

    public void endRemoval() throws JposException {
        scanner().endRemoval();
    }

    public void setImageFormat(int imageFormat) throws JposException {
        scanner().setImageFormat(imageFormat);
    }

    public void defineCropArea(int cropAreaID, int x, int y, int cx, int cy) throws JposException {
        scanner().defineCropArea(cropAreaID, x, y, cx, cy);
    }

    public void retrieveImage(int cropAreaID) throws JposException {
        scanner().retrieveImage(cropAreaID);
    }

    public byte[] getImageData() throws JposException {
        return scanner().getImageData();
    }

    public void setFileID(String fileID) throws JposException {
        scanner().setFileID(fileID);
    }

    public void storeImage(int cropAreaID) throws JposException {
        scanner().storeImage(cropAreaID);
    }

    public void retrieveMemory(int by) throws JposException {
        scanner().retrieveMemory(by);
    }

    public void clearImage(int by) throws JposException {
        scanner().clearImage(by);
    }
}
