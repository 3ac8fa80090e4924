/*
 * Builds one download-style image command: the whole image goes as a single GS * block sized in
 * bytes, and the matching GS / print command is kept for getPrintingCommand. With sideways data it
 * records the dot size scaled by the command's width and height factors.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * ダウンロード用のカラム形式の画像を作成するクラス。<br>
 * 
 *
 */
public class DownloadColumnImage extends ColumnImage implements BaseDownloadImageCommand10
{
	protected byte[]	m_abyPrintingCommand			= null;		/* 印刷用のコマンド */

	@Override
	public byte[] getImageCommand(byte[][] primaryColor,
									byte[][] customColor,
									ImageCommandStruct command,
									SidewayPrintImageStruct sideway)
	{
		/* 入力値チェック */
		if ((null == primaryColor) || (0 == primaryColor.length) || (0 == primaryColor[0].length))
		{
			return null;
		}
		if (null == command)
		{
			return null;
		}

		ByteArrayOutputStream	writePrintCommand = new ByteArrayOutputStream();;
		// GS * carries width in units of 8 dots and height in byte rows; GS / carries the mode.
		final byte []	commandData = { 0x1D, 0x2A, 0x00, 0x00, };						/* コマンド */
		final byte [] printCommand = { 0x1D, 0x2F, 0x00, };
		int modeSetting = command.getFunctionType();										/* 印刷処理モード */
        int imageHeightByteCount = primaryColor.length;								/* イメージデータ縦横の設定 */
        int imageWidthByteCount = (primaryColor[0].length + 7) / 8;

        /* 縦、横のサイズは 255 以下 (1 バイト) */
        switch (modeSetting)
        {
	        case 0:
	        case 1:
	        case 3:
	        case 48:
	        case 51:
	        	// Both sizes must fit one byte, so more than 255 rows or width units yield null.
	        	if (imageHeightByteCount > 255)
	        	{
					return null;
	        	}
				if (imageWidthByteCount > 255)
				{
					return null;
				}
				commandData[2] = (byte)imageWidthByteCount;
				commandData[3] = (byte)imageHeightByteCount;

				/* ダミーデータ作成 */
				int widthDummyLength = (imageWidthByteCount * 8) - primaryColor[0].length;
				byte []	dummyDot = new byte[imageHeightByteCount * widthDummyLength];

		        try
		        {
		        	writePrintCommand.write(commandData);
					writePrintCommand.write(getData(primaryColor,
											0,
											imageHeightByteCount));
					writePrintCommand.write(dummyDot);
		        }
		        catch (Exception e)
		        {
		        	return null;
		        }

		        /* ここで印刷コマンドを正しく設定 */
		        printCommand[2] = (byte)modeSetting;
		        // Stored only after the data was written, so after a failed call
		        // getPrintingCommand returns the earlier value, or null if none.
		        m_abyPrintingCommand = printCommand;
				break;

	        default:
	        	return null;
        }

        if (null == sideway)
        {
        	return writePrintCommand.toByteArray();
        }

      	sideway.setCommandType(257);
    	sideway.setDotWidth((imageWidthByteCount * 8) * command.getWidthScale());
    	sideway.setDotHeight((imageHeightByteCount * 8) * command.getHeightScale());
    	sideway.setLineFeedDots(sideway.getDotHeight());

		return writePrintCommand.toByteArray();
	}

	@Override
	public byte[] getPrintingCommand()
	{
		return m_abyPrintingCommand;
	}

	@Override
	public byte[] getCheckFreeSizeCommand(int commandType)
	{
		return null;
	}

}
