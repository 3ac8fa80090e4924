/*
 * Adds a getPrintingCommand overload that takes an ImageCommandStruct.
 */
package jp.co.calvanor.upos.pntr.image;

public interface BaseNVDownloadImageCommand10 extends BaseDownloadImageCommand10 {

    public byte[] getPrintingCommand(ImageCommandStruct structImageCommand);
}
