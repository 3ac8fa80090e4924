/*
 * Turns an image held as rows of column bytes, as convRasterToColumn produces, into band printing
 * commands. Rows are split into bands of one, three or six bytes by mode; each band gets an
 * optional ESC $ position, an ESC * header with mode and width, interleaved data from getData and
 * an ESC J feed. With sideways data, the last band skips its feed and the stream and sizes are
 * stored in that object.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * カラム形式の画像を作成するクラス。<br>
 * 
 *
 */
public class ColumnImage implements BaseImageCommand10
{
	/**
	 * Dot position sent before each band when alignment is on; zero sends nothing.
	 */
	protected int		m_iHorizontalPosition					= 0;							/* 横方向の移動量 */
	protected boolean	m_bAlignment							= false;						/* 横方向の位置コマンドを付加するか */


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

		ByteArrayOutputStream writePrintCommand = new ByteArrayOutputStream();

		/* コマンド */
		final byte []	commandHeader =							/* 印刷モード・横幅を設定し,印刷開始 */
		{
			0x1B,												/* ESC */
			'*',												/* '*' */
			0x00,												/* 印刷モード */
			0x00,												/* 横幅 */
			0x00,												/* 横幅 */
		};
		final byte[]	lineFeedData =
		{
			0x1B,			/* ESC */
			'J',			/* 'J' */
			0x00,			/* 改行ドット数 */
		};

		/* 改行ドット数の設定 */
		int lineFeedDots = command.getLineFeedDots();
		boolean bSideway = false;
		if (null != sideway)
		{
			bSideway = true;
		}

		/* 印刷モードの取得 */
		int modeSetting = command.getFunctionType();
		// Width fills two header bytes, so more than 65535 columns cannot be expressed and yields
		// null.
		if (primaryColor[0].length > 0xFFFF)
		{
			return null;
		}

		/* 1回のコマンドで印刷する縦方向のバイト数を決定 */
		int printStartNumber = 0;
		// modeSetting holds the function type. Modes 0/1 take one byte row per band, 32/33 three
		// and 80/81 six; any other value returns null.
		switch (modeSetting)
		{
			case 0:
			case 1:
					printStartNumber = 1;
					break;
			case 32:
			case 33:
					printStartNumber = 3;
					break;
			case 80:
			case 81:
					printStartNumber = 6;
					break;
			default:
					return null;
		}
		// Only the low byte of the feed dot count is sent.
		lineFeedData[2] = (byte)lineFeedDots;

		commandHeader[2] = (byte)modeSetting;									/* 印刷処理モード */
		// The header is filled once and written unchanged for every band.
		commandHeader[3] = (byte)(primaryColor[0].length & 0xFF);				/* 横幅の下位バイトを設定 */
		commandHeader[4] = (byte)((primaryColor[0].length & 0xFF00) >> 8);		/* 横幅の上位バイトを設定 */
		try
		{
			/* イメージを printStartNumber バイトの高さごとに分割して writePrintCommand へ書き込む */
			for (int loopHeight = 0; loopHeight < primaryColor.length; loopHeight += printStartNumber)
			{
				if (m_bAlignment)
				{
					writePrintCommand.write(getPositionCommand(m_iHorizontalPosition));
				}
				/* コマンドヘッダ */
				writePrintCommand.write(commandHeader);

				/* コマンドデータ */
				writePrintCommand.write(getData(primaryColor,
												loopHeight,
												printStartNumber));

				// Every band but the last feeds paper; with sideways data, e.g. 7 rows at 3 per
				// band give bands at 0, 3, 6 and a dot height of 3 times the feed dots.
				if (! bSideway || loopHeight + printStartNumber < primaryColor.length)
				{
					/* 改行 */
					writePrintCommand.write(lineFeedData);
				}
				else
				{
					/* サイドウェイの場合 */

					/* サイドウェイ設定 */
					sideway.setCommandType(1);
					sideway.setDotWidth(primaryColor[0].length * command.getWidthScale());
					sideway.setDotHeight(
											lineFeedDots
											* ((primaryColor.length + (printStartNumber - 1))
											/ printStartNumber));
					sideway.setLineFeedDots(lineFeedDots);
					// The stored printing command is the same byte stream returned below.
					sideway.setPrintingCommand(writePrintCommand.toByteArray());
					break;
				}
			}
		}
		catch (Exception e)
		{
			// ByteArrayOutputStream.write(byte[]) is declared to throw IOException, so a failure
			// here yields null.
			return null;
		}

		return writePrintCommand.toByteArray();
	}

	@Override
	public void setHorizontalPosition(int inHorizontalPosition)
	{
		m_iHorizontalPosition = inHorizontalPosition;
	}

	@Override
	public void setAlignmentEnable(boolean enable)
	{
		m_bAlignment = enable;
	}

	protected byte[] getPositionCommand(int position)
	{
		if (0 == position)
		{
			/* なにも追加しない */
			return new byte[0];
		}

		/* コマンド */
		final byte []	ret =
		{
			0x1B,												/* ESC */
			'$',												/* '$' */
			(byte)(position & 0xFF),							/* 横方向の位置 */
			(byte)((position & 0xFF00) >> Byte.SIZE),			/* 横方向の位置 */
		};
		return ret;
	}

	/**
	 * For each column, emits length bytes from rows offset onward, zero past the last row: width
	 * 2, offset 0, length 3 gives r0[0], r1[0], r2[0], r0[1], r1[1], r2[1].
	 */
	protected byte[] getData(byte[][] data,
							int offset,
							int length)
	{
		/* 印刷 */
		byte[]	ret = new byte[data[0].length * length];
		int		dataLength = data.length;
		int		counter = 0;

		/* 横方向の各位置について縦 length バイトを並べる */
		for (int loopWidth = 0; loopWidth < data[0].length; loopWidth++)
		{
			/* 1バイトづつ作成 */
			for (int loopUnit = offset; loopUnit < offset + length; loopUnit++)
			{
				if (loopUnit < dataLength)
				{
					ret[counter++] = data[loopUnit][loopWidth];
				}
				else
				{
					ret[counter++] = (byte)0x00;
				}
			}
		}
		return ret;
	}
}
