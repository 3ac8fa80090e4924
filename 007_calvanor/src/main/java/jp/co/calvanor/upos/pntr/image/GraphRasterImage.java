/*
 * Builds a printer byte stream that stores a raster bitmap in horizontal bands and prints each
 * band, with paper feeds between bands when a sideways struct is supplied. Bit 0x100 of the
 * function type picks between two header layouts, one with a 4-byte length and one with a 2-byte
 * length. iCommandSelect shifts every later header offset by that difference. The band height
 * starts from the struct's maximum, is capped at 254 for sideways feeds and is divided by the
 * height scale. Each band writes an optional position command, a header and the black plane,
 * repeats those for the second color plane, then adds a print command.
 */
package jp.co.calvanor.upos.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * グラフィックモード横印刷向けrasterイメージクラス
 *
 */
public class GraphRasterImage extends RasterImage implements BaseImageCommand10
{

	/**
	 * グラフィックモード横印刷向けのrasterイメージコマンド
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
				|| abyPrimaryColor[0].length == 0) 
		{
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

		// コマンド形式の選択	0:GS 8 L	2:GS ( L
		int	iCommandSelect		= 0;
		int	iFunctionType		= commandStruct.getFunctionType();
		
		// With iCommandSelect 2, an index such as 10 - 2 lands on the same field in the shorter
		// layout, whose length field is 2 bytes shorter.
		if((iFunctionType & 0x100) != 0) {
			iCommandSelect		= 2;
		}

		// 内部処理変数
		ByteArrayOutputStream	baoPrintData = new ByteArrayOutputStream(); // 登録コマンドデータ
		byte[]			abyCommandHeader = null; // コマンドヘッダ
		byte[]			abyPrintData = null;
		if(iCommandSelect == 2) {
			// GS ( L形式
			byte[]		abyCommandHeader2 = {	(byte)0x1D, (byte)0x28,	// Gs (
					(byte)0x4C,								// L
					(byte)0x00, (byte)0x00,					// 定義データ長
					(byte)0x30,								// m
					(byte)0x70,								// ファンクションコード
					(byte)0x30, 							// a
					(byte)0x00, 							// 横倍率
					(byte)0x00,								// 縦倍率
					(byte)0x00,								// 色
					(byte)0x00, (byte)0x00, 				// x方向ドット幅
					(byte)0x00, (byte)0x00, 				// y方向ドット幅
			};
			abyCommandHeader = abyCommandHeader2; // コマンドヘッダ代入
			byte[]		abyPrintData2	= {	(byte)0x1D, (byte)0x28,		// Gs (
					(byte)0x4C,										// L
					(byte)0x02, (byte)0x00,	 						// 定義データ長
					(byte)0x30,										// m
					(byte)0x02,				 						// ファンクションコード
			};
			abyPrintData	= abyPrintData2; // 印刷コマンドを代入
		}
		else {
			// GS 8 L形式
			byte[]		abyCommandHeader1 = {	(byte)0x1D, (byte)0x38,	// Gs 8
					(byte)0x4C,								// L
					(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, // 定義データ長
					(byte)0x30,								// m
					(byte)0x70,								// ファンクションコード
					(byte)0x30, 							// a
					(byte)0x00, 							// 横倍率
					(byte)0x00, 							// 縦倍率
					(byte)0x31,								// 色
					(byte)0x00, (byte)0x00, 				// x方向ドット幅
					(byte)0x00, (byte)0x00, 				// y方向ドット幅
			};
			abyCommandHeader = abyCommandHeader1; // コマンドヘッダ代入
			byte[]		abyPrintData1	= {	(byte)0x1D, (byte)0x28,		// Gs (
					(byte)0x4C,										// L
					(byte)0x02, (byte)0x00,	 						// 定義データ長
					(byte)0x30,										// m
					(byte)0x32,				 						// ファンクションコード
			};
			abyPrintData	= abyPrintData1; // 印刷コマンドを代入
		}

		byte[]			abyLFData = {(byte)0x1B, 'J',			// ESC J
				(byte)0x00							// 送り量(dots)
		};

		// コマンドの最大高さ
		int		iCommandMaxHeight = commandStruct.getMaxCommandHeight(); // パラメータのHeight方向の最大値

		// 横向き印刷の場合
		boolean bSidewayPrint = false; // 横向き印刷フラグ
		if(sidewayPrintImageStruct != null) {
			bSidewayPrint = true;
		}

		// 送り量の指定がある場合、254が最大
		if(bSidewayPrint == true && commandStruct.getLineFeedDots() != 0) {
			// The feed for a full band is the band height divided by the scale and multiplied
			// back, so this cap keeps it within the single byte of ESC J.
			if(iCommandMaxHeight > 254) {
				iCommandMaxHeight = 254;
			}
		}

		// 縦サイズの算出
		int		iImageHeight = abyPrimaryColor.length;

		// 横倍率、縦倍率
		abyCommandHeader[10-iCommandSelect] = (byte)commandStruct.getWidthScale();
		abyCommandHeader[11-iCommandSelect] = (byte)commandStruct.getHeightScale();
		if(abyCommandHeader[10-iCommandSelect] < 1
				|| abyCommandHeader[10-iCommandSelect] > 16) {
			return	null; // 幅倍率異常
		}

		if(abyCommandHeader[11-iCommandSelect] < 1
				|| abyCommandHeader[11-iCommandSelect] > 16) {
			return	null; // 幅倍率異常
		}

		// 縦倍率を考慮して最大高さを再設定する
		if(abyCommandHeader[11-iCommandSelect] > 1) {
			// Integer division may shrink a band; a maximum of 254 with scale 3 gives 84 rows per
			// band and a 252-dot feed.
			iCommandMaxHeight /= abyCommandHeader[11-iCommandSelect];
		}

		// 横幅(バイト数 * 8)
		if(abyPrimaryColor[0].length*8 > 65535) {
			// The width field is in dots, 8 per byte, so 8192 bytes or more (65536 dots) cannot be
			// encoded and are rejected.
			return	null; // 横幅大き過ぎ
		}

		int		iLFDot = 0; // 送り量(dots)
		int		iLastLFDot = 0; // 最終送り量(dots)
		boolean bOneCommand = false; // 分割なし
		if(bSidewayPrint == true) {
			iLFDot = iCommandMaxHeight * abyCommandHeader[11-iCommandSelect]; // 送り量
			// The full feed is stored in the feed command here and stays there for every band
			// except the remainder write near the end.
			abyLFData[2] = (byte)iLFDot; // 送り量

			int		iRemainder = iImageHeight % iCommandMaxHeight; // 剰余
			if(iRemainder != 0) {
				// With 200 rows, 84 per band and scale 3, the remainder is 32 and the last feed
				// 96; an exact multiple uses the full feed instead.
				iLastLFDot = iRemainder * abyCommandHeader[11-iCommandSelect];
			}
			else {
				iLastLFDot = iCommandMaxHeight * abyCommandHeader[11-iCommandSelect];
			}
			
			// 1コマンドで送信の場合
			if(iImageHeight / iCommandMaxHeight == 0) {
				// A single band applies only when the image is shorter than, or exactly equal to,
				// the band height.
				bOneCommand = true;
			}
			else if(iImageHeight / iCommandMaxHeight == 1) {
				if(iRemainder == 0) {
					bOneCommand = true;
				}
			}
		}

		// コマンド送信部の生成
		// 定義データ長の算出
		int		iCommandLength = abyPrimaryColor[0].length * iCommandMaxHeight + 10;

		// 定義データ長等の代入
		if(iCommandSelect == 2) {
			// The length counts the band data plus the 10 header bytes after the length field,
			// little-endian; the short layout has room for only the low two bytes.
			abyCommandHeader[3] = (byte)(iCommandLength & 0xFF); // 定義データ長
			abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8); // 定義データ長
		}
		else {
			abyCommandHeader[3] = (byte)(iCommandLength & 0xFF); // 定義データ長
			abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8); // 定義データ長
			abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16); // 定義データ長
			abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24); // 定義データ長
		}

		// 横幅、縦幅の設定
		abyCommandHeader[13-iCommandSelect] = (byte)((abyPrimaryColor[0].length*8) & 0xFF); // 横幅(dots)
		// Unlike the column variant, the width here is in dots, derived as bytes times 8.
		abyCommandHeader[14-iCommandSelect] = (byte)(((abyPrimaryColor[0].length*8) & 0xFF00) >> 8); // 横幅(dots)
		abyCommandHeader[15-iCommandSelect] = (byte)(iCommandMaxHeight & 0xFF); // 縦幅(dots)
		abyCommandHeader[16-iCommandSelect] = (byte)((iCommandMaxHeight & 0xFF00) >> 8); // 縦幅(dots)

		// 縦サイズがコマンド仕様を超える場合、コマンドを分割して送信する
		try {
			int		iNextOffset = 0;
			// Ceiling division: 200 rows at 84 per band give 3 bands.
			int		iLoopMax = (iImageHeight+(iCommandMaxHeight-1)) / iCommandMaxHeight; // 分割回数
			int		iLoopCnt = 0; // ループカウント
			for(int i = 0; i < iImageHeight; i = i + iCommandMaxHeight) {
				// 現在のコマンドデータ終了位置
				iNextOffset += iCommandMaxHeight;
				iLoopCnt++; // ループカウントアップ

				// コマンドの範囲を超える場合、イメージ高さの余り部分のみコマンドを生成する
				if(iNextOffset > iImageHeight) {
					// The strict > means an exact multiple keeps the full band on the last pass;
					// otherwise, with 200 rows, the third band starting at row 168 is shrunk to
					// 200 % 84 = 32 rows and its length and height fields are rewritten.
					iCommandMaxHeight = iImageHeight % iCommandMaxHeight; // 最大コマンドデータ高さを変更

					// コマンド長の再算出
					iCommandLength = abyPrimaryColor[0].length * iCommandMaxHeight + 10;
					if(iCommandSelect == 2) {
						abyCommandHeader[3] = (byte)(iCommandLength & 0xFF); // 定義データ長
						abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8); // 定義データ長
					}
					else {
						abyCommandHeader[3] = (byte)(iCommandLength & 0xFF); // 定義データ長
						abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8); // 定義データ長
						abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16); // 定義データ長
						abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24); // 定義データ長
					}

					// 縦幅の再設定
					abyCommandHeader[15-iCommandSelect] = (byte)(iCommandMaxHeight & 0xFF); // 縦幅(dots)
					abyCommandHeader[16-iCommandSelect] = (byte)((iCommandMaxHeight & 0xFF00) >> 8); // 縦幅(dots)
				}

				// 色コード部の設定
				abyCommandHeader[12-iCommandSelect] = 0x31; // 黒

				// The color byte was reset to black just above because the previous band's second
				// plane left it at the second color; each plane gets its own position command when
				// alignment is on.
				if(m_bAlignment) {
					// 水平位置設定が有効の場合
					// 水平位置指定コマンドを送信
					baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
				}

				// ヘッダを書き込む
				baoPrintData.write(abyCommandHeader);

				// 現在分のデータを書き込む
				baoPrintData.write(getData(abyPrimaryColor, i, iCommandMaxHeight));

				// カスタムカラーの設定
				if(abyCustomColor != null) {
					// 色コードを色2に変更
					abyCommandHeader[12-iCommandSelect] = 0x32;

					if(m_bAlignment) {
						// 水平位置設定が有効の場合
						// 水平位置指定コマンドを送信
						baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
					}

					// ヘッダを書き込む
					baoPrintData.write(abyCommandHeader);

					// 現在分のデータを書き込む
					baoPrintData.write(getData(abyCustomColor, i, iCommandMaxHeight));
				}

				// 印刷コマンドの代入
				baoPrintData.write(abyPrintData);

				if(bSidewayPrint == true) {
					// The remainder feed goes after the next-to-last band and the full feed after
					// earlier ones; the last band gets no feed, and with one band none is written
					// here. Unlike the column variant, each feed is a single ESC J.
					if(iLoopCnt == iLoopMax - 1) {
						// 最終送り量(dots)
						abyLFData[2] = (byte)iLastLFDot;
						baoPrintData.write(abyLFData); // Line Feed
					}
					else if(iLoopCnt < iLoopMax) {
						baoPrintData.write(abyLFData); // Line Feed
					}
				}
			}
		}catch(Exception ex) {
			// ByteArrayOutputStream.write(byte[]) declares IOException; any failure returns null
			// rather than a partial stream.
			return null;
		}

		// 横向き印刷時のみ追加情報をセット
		if(bSidewayPrint == true) {
			// The reported sizes are pixel sizes times scales, with no resolution halving in this
			// variant.
			sidewayPrintImageStruct.setCommandType(34);
			sidewayPrintImageStruct.setDotWidth(commandStruct.getImageWidth() * commandStruct.getWidthScale());
			sidewayPrintImageStruct.setDotHeight(commandStruct.getImageHeight() * commandStruct.getHeightScale());

			// A single-band image reports the remainder feed; anything larger reports the full
			// band feed.
			if(bOneCommand == true) {
				// 1コマンドの場合
				sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
			}
			else {
				sidewayPrintImageStruct.setLineFeedDots(iLFDot);
			}
			// The struct gets its own copy of the same bytes that are returned.
			sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray()); // 印刷コマンド
		}

		return baoPrintData.toByteArray(); // イメージコマンドを返す
	}
}
