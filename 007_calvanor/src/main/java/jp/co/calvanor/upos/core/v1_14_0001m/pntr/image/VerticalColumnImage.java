/*
 * Builds a printer image command from a two-dimensional byte table of primary-colour data, in
 * which each row is one byte (eight dots) of height and each column one position of width. The
 * image is cut into blocks of at most the maximum command height, and each block gets its own GS Q
 * 0 header followed by its slice of the data. When a sideways-print structure is passed,
 * paper-feed commands are put between blocks and the structure is filled with the finished command
 * and its dot sizes. Any bad input or write failure returns null instead of a partial command.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * 直立縦イメージコマンドを作成する処理のみ機能として持つ。<BR>
 * イメージコマンド生成用インターフェース
 * であるBaseImageCommand10を継承している。
 *
 */
public class VerticalColumnImage extends ColumnImage implements BaseImageCommand10
{
	 /**
     * コンストラクタ<BR>
     */
	 public VerticalColumnImage()
	 {
		 super();
	 }

	/**
	 * 直立縦イメージコマンドを作成する。
	 *
	 * @param abyPrimaryColor		プライマリ色データ
	 * @param abyCustomColor		セカンダリ色データ
	 * @param commandStruct			イメージコマンドを作成するための構造体
	 * @param sidewayPrintImageStruct
	 * 								横印字用の情報を格納する構造体(nullの場合は通常印字)
	 * @return ImageCommandの元となるbyte配列
	 */
	@Override
	public byte[] getImageCommand(byte[][] abyPrimaryColor,
								  byte[][] abyCustomColor,
								  ImageCommandStruct commandStruct,
								  SidewayPrintImageStruct sidewayPrintImageStruct)
	{
		//入力パラメータチェック
		if ((abyPrimaryColor == null) || (abyPrimaryColor.length == 0) || (abyPrimaryColor[0].length == 0))
		{
			return null;
		}
		if (commandStruct == null )
		{
			// コマンド作成用情報が無ければエラーリターン
			return null;
		}

		ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream(); // 印字データ

		// Header bytes 3 to 7 are overwritten below: byte 3 is the mode, bytes 4 and 5 hold the
		// width low byte then high byte, and bytes 6 and 7 hold the block height in bytes. For
		// example, a width of 300 gives 0x2C, 0x01.
		byte[] abyCommandHeader =
		{
			0x1D,0x51,0x30,		// GS Q 0
			0x00,				// m
			0x00,0x00,			// xL xH
			0x00,0x00};			// yL yH

		byte[] abyLFData = {0x1b,0x4a,0x00};		// ESC J n

		int iMode = commandStruct.getFunctionType();
		int iCommandMaxByteHeight = commandStruct.getMaxCommandHeight();
		int iImageByteHeight = abyPrimaryColor.length;

		// コマンドタイプによる拡大倍率を決定する
		int iScale = 0;
		// Only the four listed mode values are accepted. The scale they give feeds only the
		// sideways feed distances and dot sizes, not the header.
		switch(iMode)
		{
		// 標準倍角時
		case 0:
		case 48:
			iScale = 1;
			break;
		// ２倍角時
		case 3:
		case 51:
			iScale = 2;
			break;
		// それ以外は通さない
		default:
			return null;
		}

		// 横サイズが2byte(xL,xH)で表現できる最大値を超える場合
		if (abyPrimaryColor[0].length > 65535)
		{
			return null;
		}

		boolean bSidewayPrint = false; // サイドウェイ印字か否か
		if (sidewayPrintImageStruct != null)
		{
			bSidewayPrint = true;
		}

		// ラインフィードコマンドのパラメータ
		int iLFDot = 0;
		int iLastLFDot = 0;
		boolean bOneCommand = false;
		if (bSidewayPrint)
		{
			// A full block feeds height bytes × 8 dots × scale. Worked example: 20 rows with a
			// maximum of 8 at scale 1 give 64 dots per full block and a remainder of 4, so the
			// last feed is 32 dots. When the height divides evenly, the last feed equals a full
			// feed.
			iLFDot = iCommandMaxByteHeight * 8 * iScale;
			int iRemainder = iImageByteHeight % iCommandMaxByteHeight;
			if (iRemainder != 0)
			{
				iLastLFDot = iRemainder * 8 * iScale;
			}
			else
			{
				iLastLFDot = iLFDot;
			}
			// コマンドが1つで収まるか
			if (iImageByteHeight / iCommandMaxByteHeight == 0)
			{
				bOneCommand = true;
			}
			else if (iImageByteHeight / iCommandMaxByteHeight == 1 && iRemainder == 0)
			{
				bOneCommand = true;
			}
			// Only the low byte of the dot count is stored, as the ESC J parameter.
			abyLFData[2] = (byte)iLFDot;
		}

		int iCommandLength = abyPrimaryColor[0].length * iCommandMaxByteHeight;
		abyCommandHeader[3] = (byte)iMode;
		abyCommandHeader[4] = (byte)(abyPrimaryColor[0].length & 0xff);
		abyCommandHeader[5] = (byte)((abyPrimaryColor[0].length & 0xff00) >> 8);
		abyCommandHeader[6] = (byte)(iCommandMaxByteHeight & 0xff);
		abyCommandHeader[7] = (byte)((iCommandMaxByteHeight & 0xff00) >> 8);

		try
		{
			int iNextOffset = 0;
			// This is the number of blocks, rounded up. For example, (20 + 7) / 8 = 3.
			int iLoopMax = (iImageByteHeight + (iCommandMaxByteHeight - 1)) / iCommandMaxByteHeight;
			int iLoopCnt = 0;
			// 最大コマンド高さ毎に分割してコマンドを作成
			for (int i = 0; i < iImageByteHeight; i += iCommandMaxByteHeight)
			{
				iNextOffset += iCommandMaxByteHeight;
				iLoopCnt++;
				// 最後の端数分は高さを変更する
				if (iNextOffset > iImageByteHeight)
				{
					// iCommandMaxByteHeight itself is reduced to the remainder here, so from this
					// point it and header bytes 6 and 7 describe the short final block. Example:
					// 20 % 8 = 4.
					iCommandMaxByteHeight = iImageByteHeight % iCommandMaxByteHeight;
					abyCommandHeader[6] = (byte)(iCommandMaxByteHeight & 0xff);
					abyCommandHeader[7] = (byte)((iCommandMaxByteHeight & 0xff00) >> 8);
				}
				// The alignment flag and horizontal position are inherited. When the flag is set,
				// each block is preceded by its own position command.
				if (m_bAlignment)
				{
					baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
				}
				baoPrintData.write(abyCommandHeader);
				baoPrintData.write(getData(abyPrimaryColor, i, iCommandMaxByteHeight));
				// Trace with 3 blocks: after block 1 (count 1 < 3) a full 64-dot feed is written.
				// After block 2 (count 2 = 3 − 1) the last-feed value of 32 is written. After
				// block 3 no feed is written. With a single block, no feed is ever written.
				if (bSidewayPrint)
				{
					if (iLoopCnt == iLoopMax - 1)
					{
						abyLFData[2] = (byte)iLastLFDot;
						baoPrintData.write(abyLFData);
					}
					else if (iLoopCnt < iLoopMax)
					{
						baoPrintData.write(abyLFData);
					}
				}
			}
		}
		catch (Exception e)
		{
			return null;
		}

		// Type 0x21 is passed on unexplained. Sizes are in dots: width × scale and rows × 8 ×
		// scale. The line feed is the last-block value for a single command and the full-block
		// value otherwise.
		if (bSidewayPrint)
		{
			sidewayPrintImageStruct.setCommandType(0x21);
			sidewayPrintImageStruct.setDotWidth(abyPrimaryColor[0].length * iScale);
			sidewayPrintImageStruct.setDotHeight(abyPrimaryColor.length * 8 * iScale);
			if (bOneCommand)
			{
				sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
			}
			else
			{
				sidewayPrintImageStruct.setLineFeedDots(iLFDot);
			}
			sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
		}
		return baoPrintData.toByteArray();
	}
}
