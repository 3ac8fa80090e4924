/*
 * Adds a printing command overload that takes image command settings.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

/**
 * ダウンロード可能なプリンタ用のクラス。<br>
 * 
 *
 */
public interface BaseNVDownloadImageCommand10 extends BaseDownloadImageCommand10
{
	public byte[] getPrintingCommand(ImageCommandStruct command);
}
