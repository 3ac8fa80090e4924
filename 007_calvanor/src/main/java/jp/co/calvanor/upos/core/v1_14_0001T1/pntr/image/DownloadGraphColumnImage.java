package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * PrintNVImage用の、設定を行うクラス
 */
public class DownloadGraphColumnImage extends ColumnImage implements BaseNVDownloadImageCommand10 {
	//****************************************************************************
	//protected変数
	//****************************************************************************
	//印刷コマンド
	protected byte[] m_abyPrintingCommand = null;
	
	/**
	 * コンストラクタ<BR>
	 * 
	 */
	public DownloadGraphColumnImage() {
		super();
	}
	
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
		//----------------------------------------------------------
		//濃色・淡色イメージデータのピクセル数が0ならnullを返します。
		//----------------------------------------------------------
		if (abyPrimaryColor == null || abyPrimaryColor.length == 0 || abyPrimaryColor[0].length == 0) {
			// Only the first row of each plane is checked for length; the width comes from row 0.
			return null;
		}
		//淡色データと濃色データのCol、Line数比較
		if (abyCustomColor != null) {
			// Both planes must have the same row count and row-0 length, because one header
			// describes both.
			if ((abyCustomColor.length != abyPrimaryColor.length)
				|| (abyCustomColor[0].length != abyPrimaryColor[0].length)) {
					return null;
			}
		}
		//イメージ詳細設定情報nullチェック
		if (commandStruct == null) {
			return null;
		}
		
		ByteArrayOutputStream baoRegistData = new ByteArrayOutputStream();	//登録するImageByteArray
		byte[] abyCommandHeader = new byte[] {
				0x1D,	//GS
				0x38,	//fs
				0x4C,	//L
				0x00,	//Data length 1
				0x00,	//Data length 2
				0x00,	//Data length 3
				0x00,	//Data length 4
				0x30,	//m
				0x00,	//function
				0x30,	//a
				0x00,	//key code 1
				0x00,	//key code 2
				0x01,	//色
				0x00,	//Column数 1
				0x00,	//Column数 2
				0x00,	//線数 1
				0x00	//線数 2
		}; //イメージ登録用コマンドヘッダ
		//プリントイメージコマンド
		byte[] abyPrintData = new byte[] {
				0x1D, 0x28, 0x4C, 0x06, 0x00,	//GS ( L pL pH
				0x30, 0x00, 0x00, 0x00, 0x00,	//m fn key code 1, key code 2, x拡大率
				0x00									//y拡大率
		}; 
		byte[] abyChangeDPIData = new byte[] {
				0x1D, 0x28, 0x4C, 0x04, 0x00,
				0x30, 0x31, 0x33, 0x33
		};

		// Width is the row length in pixels. Height in dots comes from the struct, while the byte
		// count of the data is the number of rows.
		int iImagePixWidth = abyPrimaryColor[0].length;		//イメージデータ横ピクセル数
		int iImagePixHeight = commandStruct.getImageHeight(); //イメージデータ縦ピクセル数
		int iImageByteHeight = abyPrimaryColor.length;		//イメージデータ縦バイト数
		int iWidthScale = commandStruct.getWidthScale();	//x拡大率
		int iHeightScale = commandStruct.getHeightScale();	//y拡大率
		int iCommandType = commandStruct.getCommandType();	//設定Command種類
		int iKc1, iKc2;						//キーコード1,2
		int iCommandLength;					//command length
		boolean bHiResolution = false;		//高分解能

		//　高分解能
		if ((commandStruct.getFunctionType() & 0x80000000) == 0x80000000){
			bHiResolution = true;
		}

		//コンバート＆チェック
		//command type
		switch (iCommandType){
		// Only 289 and 801 are accepted. The print command later uses the converted function byte
		// plus 1.
		case 289:
			iCommandType = 0x54;		//T
			break;
		case 801:
			iCommandType = 0x44;		//D
			break;
		default:
			return null;
		}

		//データサイズの計測
		//NV画像登録に関してはHiResolution=trueでも指定ドット数は等倍のまま

		if (iImagePixWidth > 0xFFFF){			//横ピクセル数
			return null;
		}
		if (iImagePixHeight > 0xFFFF){			//縦ピクセル数
			return null;
		}

		//拡大率チェック
		//x拡大率
		if ((iWidthScale < 1) || (iWidthScale > 16)){
			return null;
		}
		//y拡大率
		if ((iHeightScale < 1) || (iHeightScale > 16)){
			return null;
		}
		//データ取得
		//キーコード
		int iKeycode = commandStruct.getKeyCode();
		// The key code is split into two bytes in base 95, offset by 0x20. For example, 100 gives
		// 0x21 and 0x25.
		iKc1 = iKeycode / 0x5F + 0x20;
		iKc2 = iKeycode % 0x5F + 0x20;


		//登録イメージコマンド作成
		try{
			//高分解能
			if (bHiResolution){
				// The resolution switch is written before the registration header. It is undone
				// after the data at the end of this block.
				baoRegistData.write(abyChangeDPIData);
			}

			//登録コマンドコマンド長
			iCommandLength = (iImagePixWidth * iImageByteHeight) + 1 //登録画像領域
									+ 10;		//固定値
			//淡色指定があるか
			if (abyCustomColor != null){
				// A custom-color plane adds another full plane plus its one image-mode byte
				// (0x32).
				iCommandLength += (iImagePixWidth * iImageByteHeight) + 1; //登録画像領域(+1 = image_mode分)
				// Header byte 12 is the color count: 1 for primary only, 2 with custom color.
				abyCommandHeader[12] = 0x02;
			}

			// The length is little-endian over four bytes. The 10 covers header bytes m through
			// line count, and the 1 is the 0x31 mode byte. For example, width 200 and 8 rows give
			// 200*8+1+10 = 1611 = 0x064B, written as 4B 06 00 00.
			abyCommandHeader[3] = (byte)(iCommandLength & 0xFF);		//LL
			abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8);	//LH
			abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16);	//HL
			abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);	//HH
			abyCommandHeader[8] = (byte)iCommandType;	//登録用コマンド
			abyCommandHeader[10] = (byte)iKc1;	//key code 1
			abyCommandHeader[11] = (byte)iKc2;	//key code 2
			abyCommandHeader[13] = (byte)(iImagePixWidth & 0xFF);		//横ピクセル数
			abyCommandHeader[14] = (byte)((iImagePixWidth & 0xFF00) >> 8);
			abyCommandHeader[15] = (byte)(iImagePixHeight & 0xFF);		//縦ピクセル数
			abyCommandHeader[16] = (byte)((iImagePixHeight & 0xFF00) >> 8);
			//ヘッダ設定
			baoRegistData.write(abyCommandHeader);
			//濃色データ設定
			baoRegistData.write(0x31);
			baoRegistData.write(getData(abyPrimaryColor, 0, iImageByteHeight));
			//淡色データ設定
			if (abyCustomColor != null){
				baoRegistData.write(0x32);
				baoRegistData.write(getData(abyCustomColor, 0, iImageByteHeight));
			}
			//高分解能(反転)
			if (bHiResolution ){
				//濃色、淡色を想定
				abyChangeDPIData[7] = 0x32;
				// Changing the array after its first write leaves the earlier bytes in the stream
				// unchanged, because ByteArrayOutputStream copies on write.
				abyChangeDPIData[8] = 0x32;
				baoRegistData.write(abyChangeDPIData);
			}
		} catch(Exception ex){
			// On failure the stored printing command keeps its value from any earlier call.
			return null;
		}

		//プリントイメージコマンド作成
		//command
		abyPrintData[6] = (byte)(iCommandType + 1);
		//key code
		abyPrintData[7] = (byte)(iKc1);
		abyPrintData[8] = (byte)(iKc2);
		//拡大率
		abyPrintData[9] = (byte)(iWidthScale);	//範囲チェック済み
		abyPrintData[10] = (byte)(iHeightScale);

		//印刷コマンドを設定
		m_abyPrintingCommand = abyPrintData;

		//SidewayPrint用のパラメータ
		if (sidewayPrintImageStruct != null){
			// This passes the original 289/801 type, not the converted function byte.
			sidewayPrintImageStruct.setCommandType(commandStruct.getCommandType());
			sidewayPrintImageStruct.setDotWidth(iImagePixWidth * iWidthScale);
			sidewayPrintImageStruct.setDotHeight(iImagePixHeight * iHeightScale);
			if(bHiResolution){
				// In high resolution the sideways sizes are halved with integer division. The
				// registered dimensions stay at full size.
				sidewayPrintImageStruct.setDotWidth(sidewayPrintImageStruct.getDotWidth() / 2);
				sidewayPrintImageStruct.setDotHeight(sidewayPrintImageStruct.getDotHeight() / 2);
			}
			// The line feed spans the whole image height in one step.
			sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
		}

		return baoRegistData.toByteArray();
	}

	/**
	 * PrintNVImageにて、印刷コマンドを取得します。<BR>
	 * 
	 * 
	 * @return  印刷コマンド
	 *          取得できない場合はnull
	 */
	@Override
	public byte[] getPrintingCommand() {
		// Returns the stored array itself, from the last successful getImageCommand.
		return m_abyPrintingCommand;
	}

	/**
	 * PrintNVImageにて、印刷コマンドを取得します。<BR>
	 * 
	 * @param imageCommandStruct 印刷イメージ詳細設定情報
	 * @return  印刷コマンド
	 *          取得できない場合はnull
	 */
	@Override
	public byte[] getPrintingCommand(ImageCommandStruct imageCommandStruct) {
		//プリントイメージコマンド作成
		byte[] abyPrintData = new byte[] {
				0x1D, 0x28, 0x4C, 0x06, 0x00,	//GS ( L pL pH
				0x30, 0x00, 0x00, 0x00, 0x00,	//m fn key code 1, key code 2, x拡大率
				0x00									//y拡大率
		}; 


		// imageCommandStruct must not be null; it is dereferenced without a check.
		int iWidthScale = imageCommandStruct.getWidthScale();	//x拡大率
		int iHeightScale = imageCommandStruct.getHeightScale();	//y拡大率
		int iCommandType = imageCommandStruct.getCommandType();	//設定Command種類
		int iKc1, iKc2;									//キーコード1,2

		//コンバート＆チェック
		//command type
		switch (iCommandType){
		// This mapping, the scale limits and the key-code split must match getImageCommand, so
		// both paths build identical print commands.
		case 289:
			iCommandType = 0x54;		//T
			break;
		case 801:
			iCommandType = 0x44;		//D
			break;
		default:
			return null;
		}

		//拡大率チェック
		//x拡大率
		if ((iWidthScale < 1) || (iWidthScale > 16)){
			return null;
		}
		//y拡大率
		if ((iHeightScale < 1) || (iHeightScale > 16)){
			return null;
		}

		//データ取得
		//キーコード
		int iKeycode = imageCommandStruct.getKeyCode();
		iKc1 = iKeycode / 0x5F + 0x20;
		iKc2 = iKeycode % 0x5F + 0x20;


		//プリントイメージコマンド作成
		//command
		abyPrintData[6] = (byte)(iCommandType + 1);
		//key code
		abyPrintData[7] = (byte)(iKc1);
		abyPrintData[8] = (byte)(iKc2);
		//拡大率
		abyPrintData[9] = (byte)(iWidthScale);	//範囲チェック済み
		abyPrintData[10] = (byte)(iHeightScale);

		return abyPrintData;
	}

	/**
	 * フリーエリアの空きサイズを取得するためのコマンドを取得します。<BR>
	 * 
	 * 
	 * @param iCommandType コマンド種類
	 * @return  空きサイズ取得コマンド
	 *          不正な場合null
	 */
	@Override
	public byte[] getCheckFreeSizeCommand(int iCommandType) {
		byte[] abyCommand = null;

		// 289 maps to mode 0x34 and 801 to 0x33. Any other type returns null.
		switch (iCommandType) {
			case 289:
				abyCommand = new byte[] {
						0x1D, 0x28, 0x4C, 0x02, 0x00,	//GS ( L pL pH
						0x30, (byte)0x34									//Free Checkのmode
				};
				break;
			case 801:
				abyCommand = new byte[] {
						0x1D, 0x28, 0x4C, 0x02, 0x00,	//GS ( L pL pH
						0x30, (byte)0x33									//Free Checkのmode
				};
				break;
			default:
				return null;
		}
		return abyCommand;
	}
}
