/*
 * Builds a printer byte stream that stores a column-format bitmap in horizontal slices and prints
 * each slice, optionally at high resolution and with paper feeds between slices for sideways
 * printing. After the plane arrays, the struct and the scales are checked, a slice height is
 * fixed: 64 dots in 8 byte rows, or 128 dots in 16 rows. Each slice then gets an optional position
 * command, a header and the black plane, the same again for the second color plane, and a print
 * command. One header array and one feed array are reused and patched as the loop runs, and a
 * supplied sideways struct is filled afterwards.
 */
package jp.co.calvanor.upos.pntr.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Graphics Column イメージコマンド
 *
 */
public class GraphColumnImage extends ColumnImage implements BaseImageCommand10
{
	/**
	 * グラフィックモード横印刷向けのColumnラスタ画像コマンド
	 * @param abyPrimaryColor 単色データ
	 * @param abyCustomColor カスタム色データ (null=なし)
	 * @param commandStruct 画像送信に必要な情報
	 * @param sidewayPrintImageStruct 横向き印刷に必要なデータ
	 * @return イメージコマンド
	 */
	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, 
			ImageCommandStruct commandStruct, 
			SidewayPrintImageStruct sidewayPrintImageStruct) 
	{
		if(abyPrimaryColor == null || abyPrimaryColor.length == 0
				|| abyPrimaryColor[0].length == 0) {
			return	null; // データ異常
		}

		if(abyCustomColor != null) {
			// カラー(黒と黒以外のみ)
			if(abyCustomColor.length != abyPrimaryColor.length
					|| abyCustomColor[0].length != abyPrimaryColor[0].length) {
				return	null;
			}
		}

		if(commandStruct == null) {
			return	null; // 送信コマンド情報異常
		}

		// 内部処理変数
		ByteArrayOutputStream	baoPrintData = new ByteArrayOutputStream(); // 登録コマンドデータ
		byte[]			abyCommandHeader = {(byte)0x1D, (byte)0x38,		// Gs 8
				(byte)0x4C,							// L
				(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, 	// 定義データ長
				(byte)0x30, 						// m
				(byte)0x71, 						// ファンクションコード(Column)
				(byte)0x30, 						// a
				(byte)0x00,							// 横倍率
				(byte)0x00,							// 縦倍率
				(byte)0x31, 						// 色設定(黒)
				(byte)0x00, (byte)0x00, 			// 横幅(byte数)
				(byte)0x00, (byte)0x00,				// 縦幅(dots)
				};

		byte[]			abyPrintData = {(byte)0x1D, (byte)0x28,		// Gs (
				(byte)0x4C,							// L
				(byte)0x02, (byte)0x00, 			// 定義データ長
				(byte)0x30,							// m
				(byte)0x32, 						// cmd
				};

		byte[]			abyChangeDPIData = {(byte)0x1D, (byte)0x28,// Gs (
				(byte)0x4C,							// L
				(byte)0x04, (byte)0x00, 			// 定義データ長
				(byte)0x30,							// m
				(byte)0x31, 						// cmd
				(byte)0x33,							// DPI
				(byte)0x33,
				};

		byte[]			abyLFData = {(byte)0x1B, 'J',			// ESC J
				(byte)0x00							// 送り量(dots)
		};

		// Hi-Resolutionか否か
		boolean			bHiResolution = false;
		// Masking with 0x80000000 keeps only bit 31, and a value with just that bit set equals
		// Integer.MIN_VALUE, so this tests whether the top bit of the function type is on.
		if((commandStruct.getFunctionType() & 0x80000000)
				== Integer.MIN_VALUE) {
			bHiResolution = true;
		}

		// 1コマンドあたりの最大高さ
		int		iCommandMaxPixHeight = 64; // dots
		// The slice limits keep 8 dots per byte row: 8 rows give 64 dots, and the high-resolution
		// pair of 16 rows gives 128.
		int		iCommandMaxByteHeight = 8; // byte
		if(bHiResolution == true) {
			iCommandMaxPixHeight = 128; // dots
			iCommandMaxByteHeight = 16; // byte
		}

		// 縦サイズの算出
		int		iImagePixHeight = commandStruct.getImageHeight();
		// Pixel height comes from the struct while the row count comes from the array; the
		// remainder logic below relies on the rows being the pixel height rounded up to whole
		// bytes of 8 dots.
		int		iImageByteHeight = abyPrimaryColor.length;

		// 横倍率、縦倍率
		abyCommandHeader[10] = (byte)commandStruct.getWidthScale();
		abyCommandHeader[11] = (byte)commandStruct.getHeightScale();
		// The scales are range-checked after being stored as bytes in the header, so a value
		// outside 1 to 16 returns null before anything is written.
		if(abyCommandHeader[10] < 1 || abyCommandHeader[10] > 16) {
			return	null; // 幅倍率異常
		}

		if(abyCommandHeader[11] < 1 || abyCommandHeader[11] > 16) {
			return	null; // 幅倍率異常
		}

		// 横幅
		if(abyPrimaryColor[0].length > 65535) {
			return	null; // 横幅大き過ぎ
		}

        // 横向き印刷の場合
    	boolean			bSidewayPrint = false;
		if(sidewayPrintImageStruct != null) {
			bSidewayPrint = true;
		}

		int		iLFDot = 0; // 送り量(dots)
		int		iLastLFDot = 0; // 最終送り量(dots)
		boolean bOneCommand = false; // 分割なし
		if(bSidewayPrint == true) {
			// Each full slice feeds its height times the height scale; at normal resolution with
			// scale 2 and a height of 150 dots, the full feed is 128 and the last feed is 150 % 64
			// = 22 times 2, giving 44.
			iLFDot = iCommandMaxPixHeight * abyCommandHeader[11]; // 送り量
			int		iRemainder = iImagePixHeight % iCommandMaxPixHeight; // 剰余
			if(iRemainder != 0) {
				iLastLFDot = iRemainder * abyCommandHeader[11];
			}
			else {
				iLastLFDot = iCommandMaxPixHeight * abyCommandHeader[11];
			}
			
			// 1コマンドで送信の場合
			if(iImagePixHeight / iCommandMaxPixHeight == 0) {
				// Only an image of at most one slice height, such as 40 or exactly 64 dots, counts
				// as a single command; 65 dots gives quotient 1 with remainder 1 and is split.
				bOneCommand = true;
			}
			else if(iImagePixHeight / iCommandMaxPixHeight == 1) {
				if(iRemainder == 0) {
					bOneCommand = true;
				}
			}
			
			// 高解像度時は2で割る
			if(bHiResolution == true) {
				// In high resolution both feeds are halved. Feeds over 255 dots are sent as
				// several ESC J commands.
				iLFDot = iLFDot / 2;
				iLastLFDot = iLastLFDot / 2;
			}

			// 送り量の設定
			abyLFData[2] = (byte)iLFDot;
		}

		// コマンド送信部の生成
		// 定義データ長の算出
		int		iCommandLength = abyPrimaryColor[0].length * iCommandMaxByteHeight + 1 + 9;

		// 定義データ長等の代入
		abyCommandHeader[3] = (byte)(iCommandLength & 0xFF); // 定義データ長
		// The length is little-endian and counts the slice data plus the 10 header bytes after the
		// length field; 72 bytes wide at normal resolution gives 72 * 8 + 10 = 586.
		abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8); // 定義データ長
		abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16); // 定義データ長
		abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24); // 定義データ長

		// 横幅、縦幅の設定
		abyCommandHeader[13] = (byte)(abyPrimaryColor[0].length & 0xFF); // 横幅byte数
		abyCommandHeader[14] = (byte)((abyPrimaryColor[0].length & 0xFF00) >> 8); // 横幅byte数
		// The height field holds dots, unlike the width field, which holds bytes.
		abyCommandHeader[15] = (byte)(iCommandMaxPixHeight & 0xFF); // 縦幅(dots)
		abyCommandHeader[16] = (byte)((iCommandMaxPixHeight & 0xFF00) >> 8); // 縦幅

		// 縦サイズがコマンド仕様を超える場合、コマンドを分割して送信する
		try {
			if(bHiResolution == true) {
				// The resolution switch goes before all slices, and the matching restore after the
				// loop returns the printer to the standard setting.
				baoPrintData.write(abyChangeDPIData);
			}

			int		iNextOffset = 0;
			// The slice count is a ceiling division, so 19 byte rows with 8 per slice give 3
			// slices.
			int		iLoopMax = (iImageByteHeight + (iCommandMaxByteHeight - 1))
					/ iCommandMaxByteHeight; // 分割回数
			int		iLoopCnt = 0; // ループカウント
			int		iCommandByteHeight = iCommandMaxByteHeight;
			for(int i = 0; i < iImageByteHeight; i = i + iCommandMaxByteHeight) {
				// 現在のコマンドデータ終了位置
				iNextOffset += iCommandMaxByteHeight;
				iLoopCnt++; // ループカウントアップ

				// コマンドの範囲を超える場合、イメージ高さの余り部分のみコマンドを生成する
				if(iNextOffset >= iImageByteHeight) {
					// Reached only on the last slice; with 150 dots in 19 rows, that slice starts
					// at row 16, the header is patched to 22 dots and 3 rows, and its length
					// becomes 72 * 3 + 10 = 226 for a 72-byte width. When the dot height divides
					// evenly, the full-slice header is kept.
					if(iImagePixHeight % iCommandMaxPixHeight != 0) {
						iCommandMaxPixHeight = iImagePixHeight % iCommandMaxPixHeight; // 最大コマンドデータ高さを変更
						iCommandByteHeight = iImageByteHeight % iCommandMaxByteHeight; // 最大コマンドデータ高さを変更
						if(iCommandByteHeight == 0) {
							// If the row count divides evenly but the dot height does not, the
							// last slice still takes a full set of rows.
							iCommandByteHeight = iCommandMaxByteHeight;
						}

						// コマンド長の再算出
						iCommandLength = abyPrimaryColor[0].length * iCommandByteHeight + 1 + 9;
						abyCommandHeader[3] = (byte)(iCommandLength & 0xFF); // 定義データ長
						abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8); // 定義データ長
						abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16); // 定義データ長
						abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24); // 定義データ長

						// 縦幅の再設定
						abyCommandHeader[15] = (byte)(iCommandMaxPixHeight & 0xFF); // 縦幅(dots)
						abyCommandHeader[16] = (byte)((iCommandMaxPixHeight & 0xFF00) >> 8); // 縦幅
					}
				}

				// 色コード部の設定
				abyCommandHeader[12] = 0x31; // 黒

				// The color byte is reset to black at the top of each slice because the previous
				// slice's second plane left it at the second color; each plane gets its own
				// position command when alignment is on.
				if(m_bAlignment) {
					// 水平位置設定が有効の場合
					// 水平位置指定コマンドを送信
					baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
				}

				// ヘッダを書き込む
				baoPrintData.write(abyCommandHeader);

				// 現在分のデータを書き込む
				baoPrintData.write(getData(abyPrimaryColor, i, iCommandByteHeight));

				// カスタムカラーの設定
				if(abyCustomColor != null) {
					// 色コードを色2に変更
					abyCommandHeader[12] = 0x32;

					if(m_bAlignment) {
						// 水平位置設定が有効の場合
						// 水平位置指定コマンドを送信
						baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
					}

					// ヘッダを書き込む
					baoPrintData.write(abyCommandHeader);

					// 現在分のデータを書き込む
					baoPrintData.write(getData(abyCustomColor, i, iCommandByteHeight));
				}

				// 印刷コマンドの代入
				baoPrintData.write(abyPrintData);

				if(bSidewayPrint == true) {
					// Feeds follow every slice but the last: the remainder feed goes after the
					// next-to-last slice and the full feed after earlier ones, so 3 slices give
					// full, remainder, none, and a single slice gets no feed here.
					if(iLoopCnt == iLoopMax - 1) {
						// 最終送り量(dots)
						writeLineFeed(baoPrintData, abyLFData, iLastLFDot); // Line Feed
					}
					else if(iLoopCnt < iLoopMax) {
						// writeLineFeed may emit several ESC J commands for one feed.
						writeLineFeed(baoPrintData, abyLFData, iLFDot); // Line Feed
					}
				}
			}

			// 標準DPIに戻す
			if(bHiResolution == true) {
				// データ部のDPIを更新する
				abyChangeDPIData[7] = 0x32;
				// Changing the two DPI bytes turns the same command into the restore.
				abyChangeDPIData[8] = 0x32;

				baoPrintData.write(abyChangeDPIData);
			}
		}catch(Exception ex) {
			// ByteArrayOutputStream.write(byte[]) declares IOException, so any failure while
			// writing yields null rather than a partial stream.
			return null;
		}

		// 横向き印刷時のみ追加情報をセット
		if(bSidewayPrint == true) {
			// The sizes are scaled dots, halved in high resolution to match the halved feeds.
			sidewayPrintImageStruct.setCommandType(33);
			sidewayPrintImageStruct.setDotWidth(commandStruct.getImageWidth() *
					commandStruct.getWidthScale());
			sidewayPrintImageStruct.setDotHeight(commandStruct.getImageHeight() *
					commandStruct.getHeightScale());
			if(bHiResolution == true) {
				// 高解像度時は2で割る
				sidewayPrintImageStruct.setDotWidth(sidewayPrintImageStruct.getDotWidth() / 2);
				sidewayPrintImageStruct.setDotHeight(sidewayPrintImageStruct.getDotHeight() / 2);
			}

			// A single-slice image reports the remainder feed; anything larger reports the full
			// slice feed.
			if(bOneCommand == true) {
				// 1コマンドの場合
				sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
			}
			else {
				sidewayPrintImageStruct.setLineFeedDots(iLFDot);
			}
			// The struct receives its own copy of the same bytes that are returned.
			sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray()); // 印刷コマンド
		}

		return baoPrintData.toByteArray(); // イメージコマンドを返す
	}

	/* 1バイトで表現できないドット数はLFコマンドを分けて送信する */
	private static void writeLineFeed(ByteArrayOutputStream bao, byte[] abyLFData, int iDot)
			throws IOException {
		int iRest = iDot;
		// Splits a feed into 255-dot steps, so 300 dots become ESC J 255 then ESC J 45; a feed of
		// 0 still writes one ESC J with 0, and the shared array's third byte is overwritten on
		// each write.
		while (iRest > 255) {
			abyLFData[2] = (byte)255;
			bao.write(abyLFData);
			iRest -= 255;
		}
		abyLFData[2] = (byte)iRest;
		bao.write(abyLFData);
	}
}
