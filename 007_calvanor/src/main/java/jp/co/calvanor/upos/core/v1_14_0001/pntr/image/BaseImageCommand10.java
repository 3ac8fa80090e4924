package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

/**
 * 下位デバイスのコマンド、機能種別差異吸収のための基本クラス。<br>
 * ダウンロードやカラーによる差異を吸収するためのクラスです。<br>
 * 
 *
 */
public interface BaseImageCommand10
{
	/**
	 * Builds the image command bytes. A non-null sideway also receives sideways printing settings.
	 */
	public byte[] getImageCommand(byte[][] primaryColor,
							byte[][] customColor,
							ImageCommandStruct command,
							SidewayPrintImageStruct sideway);

	public void setHorizontalPosition(int inHorizontalPosition);
	public void setAlignmentEnable(boolean enable);
}
