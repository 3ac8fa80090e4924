/*
 * Builds one byte stream that prints a column-format image in horizontal bands of at most 8 byte
 * rows (64 dots), or 16 byte rows (128 dots) when bit 31 of the function type selects high
 * resolution. Each band is written in order: an optional position command, a GS 8 L header with
 * the dark data from the inherited getData, an optional second header with the light data, and the
 * fixed GS ( L print command. In sideway mode, 0x1B 0x4A feed commands go between bands, and the
 * SidewayPrintImageStruct receives the sizes and the finished stream. High resolution wraps the
 * whole output in a density change and its reversal.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * PrintImage用の、設定を行うクラス
 */
public class GraphColumnImage extends ColumnImage implements BaseImageCommand10 {
	
	/**
	 * コンストラクタ<BR>
	 * 
	 */	
	public GraphColumnImage() {
		super();
	}

	//****************************************************************************
	// オーバーライドメソッド
	//****************************************************************************
	/**
	 * イメージデータからDLLで使用するイメージコマンド(ランレングス形式解凍カラムイメージコマンド)を
	 * 取得します。
	 * 
	 * @param abyPrimaryColor 濃色イメージデータの配列
	 * @param abyCustomColor 淡色イメージデータの配列
	 * @param commandStruct イメージ詳細設定情報
	 * @param sidewayPrintImageStruct SidewayPrint用のイメージ詳細情報
	 * @return  DLLで使用するイメージコマンドの配列
	 *          不正な場合null
	 */
	@Override
	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor, ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct) {

		// Counts the header bytes after the four length bytes: m, fn, a, the two scales, color,
		// two width bytes and two height bytes.
		final int c_iCommandHeaderSize = 10;

		//濃色イメージデータのピクセル数が0ならnullを返します。
		if (abyPrimaryColor == null || abyPrimaryColor.length == 0 || abyPrimaryColor[0].length == 0) {
			return null;
		}
		//淡色データと濃色データのCol、Line数比較
		if (abyCustomColor != null) {
			if ((abyCustomColor.length != abyPrimaryColor.length)
				|| (abyCustomColor[0].length != abyPrimaryColor[0].length)) {
					return null;
			}
		}
		//イメージ詳細設定チェック
		if (commandStruct == null) {
			return null;
		}

		// Every write below goes into this buffer. Any exception while writing makes the method
		// return null rather than return a partial command.
		ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();
		//コマンドヘッダ
		byte[] abyCommandHeader = new byte[] {
			0x1D,	//GS
			0x38,	//8
			0x4C,	//L
			0x00,	//Data length 1
			0x00,	//Data length 2
			0x00,	//Data length 3
			0x00,	//Data length 4
			0x30,	//m
			0x71,	//fn
			0x30,	//a
			0x00,	//x scale
			0x00,	//y scale
			0x31,	//色
			0x00,	//Column数 1
			0x00,	//Column数 2
			0x00,	//線数 1
			0x00	//線数 2
		};

		//プリントイメージコマンド
		byte[] abyPrintData = new byte[] {
			0x1D, 0x28, 0x4C, 0x02, 0x00,	//GS ( L pL pH
			0x30, 0x32									//m fn
		}; 
		byte[] abyChangeDPIData = new  byte[] {
				0x1D, 0x28, 0x4C, 0x04, 0x00,
				0x30, 0x31, 0x33, 0x33
		};
		byte[] abyLFData = new byte[] {
				0x1B, 0x4A, 0x00
		};

		boolean bHiResolution = false;	//高分解能

		//　高分解能
		if ((commandStruct.getFunctionType() & 0x80000000) == 0x80000000){
			bHiResolution = true;
		}

		// Byte rows and dot rows stay in an 8:1 ratio, because each byte of a column holds 8
		// vertical dots.
		int iCommandMaxPixHeight = 64;
		int iCommandMaxByteHeight = 8;	//コマンドの最大バイト数
		if (bHiResolution){
			iCommandMaxPixHeight = 128;
			iCommandMaxByteHeight = 16;	//コマンドの最大バイト数
		}

		int iImagePixHeight = commandStruct.getImageHeight(); //イメージデータ縦ピクセル数
		int iImageByteHeight = abyPrimaryColor.length;		//イメージデータ縦バイト数
		// The scales are stored straight into the header bytes and are then checked against the
		// range 1 to 16 in that byte form.
		abyCommandHeader[10] = (byte)commandStruct.getWidthScale();	//x拡大率
		abyCommandHeader[11] = (byte)commandStruct.getHeightScale();	//y拡大率
		if ((abyCommandHeader[10] < 1) || (abyCommandHeader[10] > 16)){
			return null;
		}
		if ((abyCommandHeader[11] < 1) || (abyCommandHeader[11] > 16)){
			return null;
		}

		//データサイズの計測
		if (abyPrimaryColor[0].length > 0xFFFF){
			return null;
		}

		//SidewayPrint時は改行する
		boolean bSidewayPrint = false;
		if (sidewayPrintImageStruct != null){
			bSidewayPrint = true;
		}

		int iLFDot = 0, iLastLFDot = 0;
		boolean bOneCommand = false;	//コマンドが１つかどうか
		if (bSidewayPrint){
			//イメージデータの縦ＬＦを求める。
			iLFDot = iCommandMaxPixHeight * abyCommandHeader[11]; //コマンドの最大ドット数 * y拡大率
			int iRemainder = iImagePixHeight % iCommandMaxPixHeight;
			if (iRemainder != 0){
				iLastLFDot = (iImagePixHeight % iCommandMaxPixHeight) * abyCommandHeader[11];
			}
			else {
				iLastLFDot = iCommandMaxPixHeight * abyCommandHeader[11];
			}
			//縦ドット数がコマンドの最大ドット数未満
			if ((iImagePixHeight / iCommandMaxPixHeight) == 0){
				bOneCommand = true;
			}

			//縦ドット数がコマンドの最大ドット数と等しい
			else if ((iImagePixHeight / iCommandMaxPixHeight) == 1){
				if (iRemainder == 0){
					bOneCommand = true;
				}
			}

			//高分解能時は半分にしてセット。
			if (bHiResolution){
				iLFDot /= 2;
				iLastLFDot /= 2;
			}

			// This byte is overwritten per call by writeLineFeed, so the value set here only
			// matters if no feed is ever written.
			abyLFData[2] = (byte)iLFDot;
		}

		//登録イメージコマンド作成
		int iCommandLength = abyPrimaryColor[0].length * iCommandMaxByteHeight + c_iCommandHeaderSize;
		abyCommandHeader[3] = (byte)(iCommandLength & 0xFF);		//LL
		abyCommandHeader[4] = (byte)(((iCommandLength & 0xFF00) >> 8));	//LH
		abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16);	//HL
		abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);	//HH
		abyCommandHeader[13] = (byte)(abyPrimaryColor[0].length & 0xFF);		//横ピクセル数
		abyCommandHeader[14] = (byte)(((abyPrimaryColor[0].length & 0xFF00) >> 8));
		abyCommandHeader[15] = (byte)(iCommandMaxPixHeight & 0xFF);		//縦ピクセル数
		abyCommandHeader[16] = (byte)(((iCommandMaxPixHeight & 0xFF00) >> 8));

		try{
			//高分解能
			if (bHiResolution){
				baoPrintData.write(abyChangeDPIData);
			}
			//------------------------------------------------------------------------
			//濃色、淡色どちらも指定された場合の対応ループ
			int iNextOffset = 0;
			int iLoopCnt = 0, iLoopMax;
			// Ceiling division: 19 byte rows in bands of 8 gives 3 bands.
			iLoopMax = (iImageByteHeight + (iCommandMaxByteHeight - 1)) / iCommandMaxByteHeight;
			int iCommandByteHeight = iCommandMaxByteHeight;
			//------------------------------------------------------------------------
			for (int i=0 ; i < iImageByteHeight ; i+=iCommandMaxByteHeight){
				iNextOffset += iCommandMaxByteHeight;
				++iLoopCnt;
				//最後のコマンド
				if (iNextOffset >= iImageByteHeight){
					//縦ピクセル数が最大ドット数で割り切れない場合は残りのドット数で設定
					if ((iImagePixHeight % iCommandMaxPixHeight) != 0){
						iCommandMaxPixHeight = iImagePixHeight % iCommandMaxPixHeight;
						iCommandByteHeight = iImageByteHeight % iCommandMaxByteHeight;	//コマンドの最大バイト数
						if (iCommandByteHeight == 0){
							iCommandByteHeight = iCommandMaxByteHeight;
						}
						//コマンドとコマンド長設定
						//Data Length
						iCommandLength = (abyPrimaryColor[0].length) * iCommandByteHeight + c_iCommandHeaderSize;
						abyCommandHeader[3] = (byte)(iCommandLength & 0xFF);		//LL
						abyCommandHeader[4] = (byte)(((iCommandLength & 0xFF00) >> 8));	//LH
						abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16);	//HL
						abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);	//HH
						abyCommandHeader[15] = (byte)(iCommandMaxPixHeight & 0xFF);		//縦ピクセル数
						abyCommandHeader[16] = (byte)((iCommandMaxPixHeight & 0xFF00) >> 8);
					}
				}

				//濃色設定
				abyCommandHeader[12] = 0x31;

				//アラインメント対応
				if (m_bAlignment){
					baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
				}

				baoPrintData.write(abyCommandHeader);
				baoPrintData.write(getData(abyPrimaryColor, i, iCommandByteHeight));

				//淡色設定
				if (abyCustomColor != null){					
					abyCommandHeader[12] = 0x32;
					//アラインメント対応
					if (m_bAlignment){
						baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
					}
					baoPrintData.write(abyCommandHeader);
					baoPrintData.write(getData(abyCustomColor, i, iCommandByteHeight));
				}
				//印刷コマンドとSidewayPrint時のLFコマンド
				
				baoPrintData.write(abyPrintData);
				if (bSidewayPrint){
					// The feed after a band equals the height of the band that follows. The band
					// before the last one is followed by iLastLFDot, the others by iLFDot, and
					// nothing is written after the final band.
					if (iLoopCnt == iLoopMax - 1){
						writeLineFeed(baoPrintData, abyLFData, iLastLFDot);
					}
					else if (iLoopCnt < iLoopMax){
						writeLineFeed(baoPrintData, abyLFData, iLFDot);
					}
				}
			}

			//高分解能(反転)
			if (bHiResolution ){
				// Writes the density command again with 0x32 parameters, which undoes the change
				// made before the first band.
				abyChangeDPIData[7] = 0x32;
				abyChangeDPIData[8] = 0x32;
				baoPrintData.write(abyChangeDPIData);
			}
		} catch(Exception ex){
			return null;
		}

		//SidewayPrintCommand設定
		if (bSidewayPrint){
			sidewayPrintImageStruct.setCommandType(33);
			// Sizes come from the struct's image width and height times the scales, and are halved
			// in high resolution like the feeds.
			sidewayPrintImageStruct.setDotWidth(commandStruct.getImageWidth() * commandStruct.getWidthScale());
			//　高分解能
			sidewayPrintImageStruct.setDotHeight(commandStruct.getImageHeight() * commandStruct.getHeightScale());
			if(bHiResolution){
				sidewayPrintImageStruct.setDotWidth(sidewayPrintImageStruct.getDotWidth() / 2);
				sidewayPrintImageStruct.setDotHeight(sidewayPrintImageStruct.getDotHeight() / 2);
			}

			// When there is a single band, the remaining feed is that band's own height; otherwise
			// the full-band feed is reported.
			if (bOneCommand){
				sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
			}
			else {
				sidewayPrintImageStruct.setLineFeedDots(iLFDot);
			}
			sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
		}

		return baoPrintData.toByteArray();

	}

	/* 1バイトで表現できないドット数はLFコマンドを分けて送信する */
	private static void writeLineFeed(ByteArrayOutputStream bao, byte[] abyLFData, int iDot)
			throws IOException {
		// A feed larger than one byte is sent as several commands. For example, 600 dots become
		// 255, 255 and 90. The method modifies byte 2 of the caller's array.
		int iRest = iDot;
		while (iRest > 255) {
			abyLFData[2] = (byte)255;
			bao.write(abyLFData);
			iRest -= 255;
		}
		abyLFData[2] = (byte)iRest;
		bao.write(abyLFData);
	}
}
