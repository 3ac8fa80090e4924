package jp.co.calvanor.upos.core.v1_14_0001T1.disp.io;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

/**
 * ディスプレイ用のコマンドの作成を行うクラスです。<br>
 *
 */
public class DisplayIOCommand
{

	// ESC =
	protected byte m_abySelectDevice[] =
	{ (byte) 0x1b, (byte) 0x3d, (byte) 0x02 };

	// ESC @
	protected byte m_abyInitialize[] =
	{ (byte) 0x1b, (byte) 0x40 };

	// IS E
	protected byte m_abyHeaderBlinkDisplay[] =
	{ (byte) 0x1f, (byte) 0x45 };

	// IS X
	protected byte m_abyHeaderBrightness[] =
	{ (byte) 0x1f, (byte) 0x58 };

	/**
	 * Used whole, with no value appended, when brightness is 0.
	 */
	protected byte m_abyBrightnessOff[] =
	{ (byte) 0x1f, (byte) 0x45, (byte) 0xff };

	//US (
	/**
	 * Window番号を選択する際のコマンドヘッダー
	 */
	protected byte[] m_abyHeaderSelectWindow =
	{ 0x1f, 0x28, 0x44, 0x03, 0x00, 0x04 };

	/**
	 * Window番号を選択する際のコマンドヘッダー (standard mode)
	 */
	protected byte[] m_abyHeaderSelectWindowForStandardMode =
	{ 0x1f, 0x28, 0x44, 0x03, 0x00, 0x04 };

	/**
	 * Method getSelectDeviceCommand<p>
	 *
	 * @return コマンドを返す
	 *
	 */
	public byte[] getSelectDeviceCommand()
	{
		// Returns the field array itself, so changing the result changes every later select-device
		// command.
		return m_abySelectDevice;
	}

	/**
	 * Method getInitializeCommand<p>
	 *
	 * @return コマンドを返す
	 *
	 */
	public byte[] getInitializeCommand()
	{
		// Returns the field array itself, not a copy.
		return m_abyInitialize;
	}

	/**
	 * Method getBlinkAttributeCommand
	 *
	 * @param bBlinkAttribute ブリンク属性を設定するか
	 * @param iBlinkRate ブリンク・レート
	 * @return コマンドを返す
	 *
	 */
	public byte[] getBlinkAttributeCommand(boolean bBlinkAttribute,
										int iBlinkRate)
	{
		ByteArray objOutputCommand = new ByteArray(m_abyHeaderBlinkDisplay);

		if(bBlinkAttribute)
		{
			// The cast keeps only the low 8 bits. For example, 300 (0x12C) is sent as 0x2C.
			objOutputCommand.append((byte) iBlinkRate);
		}
		else
		{
			// Turning blink off sends 0 in place of the rate.
			objOutputCommand.append(0);
		}

		return objOutputCommand.getBytes();
	}

	/**
	 * Method getReverseAttributeCommand<p>
	 *
	 * @param bReverseAttribute リバース属性を設定するか
	 * @return コマンドを返す
	 *
	 */
	public byte[] getReverseAttributeCommand(boolean bReverseAttribute)
	{
		// Not supported
		return new byte[0];
	}

	/**
	 * Method getDeviceBrightnessCommand<p>
	 * ディスプレイの輝度を変更するコマンドを返します。<br>
	 * 輝度が0の場合、輝度オフのコマンドを返します。<br>
	 *
	 * @param iDeviceBrightness 輝度
	 * @return コマンドを返す
	 *
	 */
	public byte[] getDeviceBrightnessCommand(int iDeviceBrightness)
	{
	    ByteArray objOutputCommand = new ByteArray(new byte[0]);

        // Zero sends m_abyBrightnessOff instead of the header, so no brightness value follows.
        if (iDeviceBrightness == 0)
        {
            objOutputCommand.append(m_abyBrightnessOff);
        }
        else
        {
            objOutputCommand.append(m_abyHeaderBrightness);
            objOutputCommand.append(iDeviceBrightness);            
        }

        return objOutputCommand.getBytes();
	}

	/**
	 * ディスプレイのWindowを変更するコマンドです。
	 *
	 * @param iWindowNumber 変更するWindow番号
	 * @param bForeground 前面に表示するかどうか (trueなら、前面へ表示を行う)
	 * @return Window選択コマンド
	 */
	public byte[] getSelectWindowCommand(int iWindowNumber, boolean bForeground)
	{
	    // Layout: the six header bytes, then the window number, then one foreground byte.
	    ByteArray objOutputCommand = new ByteArray(m_abyHeaderSelectWindow);
	    objOutputCommand.append(iWindowNumber);
	    //最後のバイトは出力するWindowが前面に表示されるかどうか
	    if(bForeground) {
	    	objOutputCommand.append(0x31);
	    }else {
	    	objOutputCommand.append(0x30);
	    }

	    return objOutputCommand.getBytes();
	}

	/**
	 * Standard Mode用のWindow選択コマンドを返します。
	 *
	 * @param iWindowNumber 変更するWindow番号
	 * @return Window選択コマンド
	 */
	public byte[] getSelectWindowCommandForStandardMode(int iWindowNumber) {
	    // The header bytes are the same as m_abyHeaderSelectWindow. Here the last byte is always
	    // 0x00 rather than a foreground flag.
	    ByteArray objOutputCommand = new ByteArray(m_abyHeaderSelectWindowForStandardMode);
	    objOutputCommand.append(iWindowNumber);
	    objOutputCommand.append(0x00);

	    return objOutputCommand.getBytes();
	}
}
