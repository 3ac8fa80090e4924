/*
 * Declares how image data becomes a device command byte array, given primary and custom color
 * tables, command settings and sideway-print settings.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

/**
 * 下位デバイスのコマンド、機能種別差異吸収のための基本クラス。<br>
 * ダウンロードやカラーによる差異を吸収するためのクラスです。<br>
 * (core v1_14_0001T1 の同名IFと同じ形)
 */
public interface BaseImageCommand10
{
	public byte[] getImageCommand(byte[][] primaryColor,
							byte[][] customColor,
							ImageCommandStruct command,
							SidewayPrintImageStruct sideway);

	public void setHorizontalPosition(int inHorizontalPosition);
	public void setAlignmentEnable(boolean enable);
}
