/*
 * Adds a separate printing command and a free-size check command to image command building.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

/**
 * ダウンロード可能なプリンタ用のクラス。<br>
 * 
 *
 */
public interface BaseDownloadImageCommand10 extends BaseImageCommand10
{
	public byte[] getPrintingCommand();
	public byte[] getCheckFreeSizeCommand(int commandType);
}
