/*
 * Adds a printing command and a free-size check taking a memory capacity.
 */
package jp.co.calvanor.upos.pntr.image;

public interface BaseDownloadImageCommand10 extends BaseImageCommand10 {

    public byte[] getPrintingCommand();

    public byte[] getCheckFreeSizeCommand(int iMemoryCapacity);
}
