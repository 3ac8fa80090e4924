/*
 * Builds the GS Q 0 byte command that prints a column-format color image, extending ColumnImage.
 * The image is sent in blocks of up to the struct's maximum command height, and each block gets an
 * optional position command, an 8-byte header and its data. When a sideways struct is passed, ESC
 * J feeds are added between blocks, and the struct receives the dot size, feed amount, command
 * type 0x21 and the same bytes. An unsupported function type, too many columns or a write failure
 * returns null.
 */
package jp.co.calvanor.upos.core.v1_13_0002.pntr.image;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.SidewayPrintImageStruct;

import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ColumnImage;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;

import java.io.ByteArrayOutputStream;

/**
 * 縦2倍指定のカラムカラー画像のイメージコマンドの生成を行うクラス<br>
 * 
 *
 */
public class VerticalColumnImage extends ColumnImage implements BaseImageCommand10{
	/********************************************************************************/
	/** コンストラクタ "VerticalColumnImage".<br>									*/
	/********************************************************************************/
	public VerticalColumnImage() {
		super();
	}
	/********************************************************************************/
	/** イメージコマンド生成 "getImageCommand".<br>									*/
	/********************************************************************************/
	@Override
	public byte[] getImageCommand(byte[][] primaryColorData,
								  byte[][] costomColorData,
								  ImageCommandStruct imageCommandStruct,
								  SidewayPrintImageStruct sideway) {

		// パラメータチェック
		//--------------------------------------------------------------------------
		if(primaryColorData == null || primaryColorData.length == 0 || primaryColorData[0].length == 0) {
			// Null or empty image data, or an empty first row, produces no command.
			return  null;
		}
		if(imageCommandStruct == null) {
			return  null;
		}

		//--------------------------------------------------------------------------
		// イメージよみこみ
		//--------------------------------------------------------------------------
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		// イメージ印字コマンド(GS Q 0)
		byte[] data = {(byte)0x1d, 'Q', 0x30, 0, 0, 0, 0, 0};
		// 印字・紙送りコマンド(ESC J)
		byte[] lineFeed = {(byte)0x1b, 'J', 0};

		// The maximum command height is the block size in rows of primaryColorData; the last block
		// may be shorter.
		int iFunctionType = imageCommandStruct.getFunctionType();
		int iHeight = imageCommandStruct.getMaxCommandHeight();

		// 機能タイプに応じた倍率
		int iBytes = 0;
		// Function types 0x03 and 0x33 give a multiplier of 2 for the feed and dot sizes, and 0x00
		// and 0x30 give 1; any other type returns null.
		switch(iFunctionType) {
		case 0x03:
		case 0x33:
			iBytes = 2;	// 二倍
			break;
		case 0x00:
		case 0x30:
			iBytes = 1;
			break;

		default:
			return null;
		}

		// 縦方向サイズにあわせる
		int iRemainder = 0;
		int iLineFeedUnit = 0;
		int iDevideSize = 0;
		int iLastLineFeedUnit = 0;

		// The header stores the column count in two bytes, so more than 65535 columns cannot be
		// encoded.
		if (primaryColorData[0].length > 65535) {
			return null;
		}

		boolean bSideway = false;
		if(sideway != null) {
			bSideway = true;
		}

		if(bSideway) {
			// A full block feeds 8 dots per row times the multiplier: height 3 with multiplier 2
			// feeds 48 dots. A short last block feeds remainder times 8 times the multiplier.
			iLineFeedUnit = 8*(iHeight)*iBytes;
			iRemainder = primaryColorData.length % (iHeight);
			if (iRemainder != 0) {		// 未満行がある場合
				iLastLineFeedUnit = iRemainder * 8 * iBytes;
			} else {
				iLastLineFeedUnit = iLineFeedUnit;
			}

			// 1行も満たない or 1度に印刷可能な幅である
			if (primaryColorData.length / (iHeight) == 0 ||
				primaryColorData.length / (iHeight) == 1 && iRemainder == 0) {
				// One division is counted when there is less than one full block or exactly one;
				// the recorded feed then uses the last-block amount.
				iDevideSize = 1;		// 分割回数は1回
			}
			else {
				iDevideSize = 0;
			}

			// 紙送り量を設定
			lineFeed[2] = (byte)iLineFeedUnit;
		}

		int iWidth	= primaryColorData[0].length * iHeight;
		// After GS Q 0 the header holds the function type, then the column count low and high
		// bytes, then the block height low and high bytes.
		data[3]		= (byte)iFunctionType;
		data[4]		= (byte)(primaryColorData[0].length & 0x000000ff);
		data[5]		= (byte)((primaryColorData[0].length & 0x0000ff00) >> 8);
		data[6]		= (byte)(iHeight & 0x000000ff);
		data[7]		= (byte)((iHeight & 0x0000ff00) >> 8);

		try {
			int iSum		 = 0;
			int iLoopCount 	= (primaryColorData.length + (iHeight-1)) /
								iHeight;

			int iCount = 0;	// ラインフィード用カウンタ

			for(int i = 0; i < primaryColorData.length; i += iHeight) {
				iSum += iHeight;
				iCount++;

				// Passing the row count marks the short last block, so its height becomes the
				// remainder and the header is rewritten. With 10 rows and height 4 the blocks are
				// 4, 4 and 2, and i ends at exactly 10.
				if(iSum > primaryColorData.length) {
					iHeight		= primaryColorData.length % iHeight;
					data[6]		= (byte)(iHeight & 0x000000ff);
					data[7]		= (byte)((iHeight & 0x0000ff00) >> 8);
				}

				// 位置揃えコマンドを前方に付与する.
				if (m_bAlignment) {
					baos.write(getPositionCommand(m_iHorizontalPosition));
				}

				// イメージデータ出力
				baos.write(data);
				baos.write(getData(primaryColorData, i, iHeight));

				// 回転印字時は紙送りコマンドを付与
				if (bSideway) {
					// With 3 blocks, a full feed follows block 1, the last-block feed follows
					// block 2, and nothing follows block 3; a single block gets no feed.
					if (iCount == iLoopCount - 1) {
						lineFeed[2] = (byte)iLastLineFeedUnit;
						baos.write(lineFeed);
					}
					else if (iCount < iLoopCount) {
						baos.write(lineFeed);
					}
				}
			}

		} catch (Exception e) {
			// Any exception while writing drops the whole command and returns null.
			return null;
		}

		//--------------------------------------------------------------------------
		// 回転印字の場合
		//  →	回転印字用印字コマンドを設定
		//--------------------------------------------------------------------------
		if(bSideway){
			// The dot width is columns times the multiplier, and the dot height is rows times 8
			// times the multiplier.
			sideway.setCommandType(0x21);
			sideway.setDotWidth(primaryColorData[0].length * iBytes);
			sideway.setDotHeight(primaryColorData.length * 8 * iBytes);
			if(iDevideSize == 1) {
				sideway.setLineFeedDots(iLastLineFeedUnit);
			}
			else {
				sideway.setLineFeedDots(iLineFeedUnit);
			}
			sideway.setPrintingCommand(baos.toByteArray());
		}

		return baos.toByteArray();
	}
}
