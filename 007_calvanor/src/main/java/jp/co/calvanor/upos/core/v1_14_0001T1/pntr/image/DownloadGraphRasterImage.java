package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * PrintNVImage用の、設定を行うクラス
 */
public class DownloadGraphRasterImage extends RasterImage implements BaseNVDownloadImageCommand10{
	//****************************************************************************
	// private変数
	//****************************************************************************
	//印刷コマンド
	private byte[] m_abyPrintingCommand = null;
	
	/**
	 * コンストラクタ<BR>
	 * 
	 */
	public DownloadGraphRasterImage() {
		super();
	}
	
	/**
	 * イメージデータからDLLで使用するイメージコマンド(ランレングス形式解凍ラスターイメージコマンド)を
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

		//コマンドセレクト
		int iCommandSelect = 0;					//コマンドセレクト(fs or fs*)
		int iFunctionType = commandStruct.getFunctionType();
		//横一線モード有効
		if ((iFunctionType & 0x100) != 0){
			// Bit 0x100 selects the short header. Its two fewer length bytes make 2 the offset
			// subtracted from every fixed header index below.
			iCommandSelect = 2;
		}

		ByteArrayOutputStream baoRegistData = new ByteArrayOutputStream();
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

		//コマンドセレクト
		if (iCommandSelect == 2) {
			//fs*
			abyCommandHeader = new byte[] {
					0x1D,	//GS
					0x28,	//fs*
					0x4C,	//L
					0x00,	//Data length 1
					0x00,	//Data length 2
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
		}
		else {
			//fs
			abyCommandHeader = new byte[] {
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
		}
		//印刷イメージコマンド
		byte[] abyPrintData = new byte[] {
				0x1D, 0x28, 0x4C, 0x06, 0x00,	//GS ( L pL pH
				0x30, 0x00, 0x00, 0x00, 0x00,	//m fn key code 1, key code 2, x拡大率
				0x00									//y拡大率
		};

		// Width in pixels comes from the struct, while the data width is the row length in bytes.
		// Height is the number of rows.
		int iImagePixWidth = commandStruct.getImageWidth(); //イメージデータ横ピクセル数
		int iImageByteWidth = abyPrimaryColor[0].length;		//イメージデータ横バイト数
		int iImagePixHeight = abyPrimaryColor.length;		//イメージデータ縦ピクセル数
		int iWidthScale = commandStruct.getWidthScale();	//x拡大率
		int iHeightScale = commandStruct.getHeightScale();	//y拡大率
		int iCommandType = commandStruct.getCommandType();	//設定Command種類
		int iKc1, iKc2;						//キーコード1,2
		int iCommandLength;					//command length

		//コンバート＆チェック
		//command type
		switch (iCommandType){
		// Only 290 and 802 are accepted. The print command uses the converted byte plus 2.
		case 290:
			iCommandType = 0x53;		//S
			break;
		case 802:
			iCommandType = 0x43;		//C
			break;
		default:
			return null;
		}

		//データサイズの計測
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
		int iKeycode = commandStruct.getKeyCode();
		// This is the same base-95 split as elsewhere. For example, key code 190 gives 0x22 and
		// 0x20.
		iKc1 = iKeycode / 0x5F + 0x20;
		iKc2 = iKeycode % 0x5F + 0x20;

		//登録イメージコマンド作成
		try{
			//登録コマンドコマンド長
			iCommandLength = (iImageByteWidth * iImagePixHeight) + 1 //登録画像領域
									+ 10;		//固定値
			//淡色指定があるか
			if (abyCustomColor != null){
				// A custom-color plane adds another plane plus its 0x32 mode byte.
				iCommandLength += (iImageByteWidth * iImagePixHeight) + 1; //登録画像領域(+1 = image_mode分)
				// The color count sits at index 12 in the long header and 10 in the short one.
				abyCommandHeader[12 - iCommandSelect] = 0x02;
			}

			//コマンドヘッダ設定
			//fs*
			if (iCommandSelect == 2 ){
				// The short header carries only a 16-bit length, so longer data is rejected.
				if (iCommandLength > 65535) {
					return null;	//定義データ長が2バイトを超える場合はError
				}
				abyCommandHeader[3] = (byte)(iCommandLength & 0xFF);		//LL
				abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8);	//LH
			}
			//fs
			else {
				// For example, 25 bytes wide, 100 rows and one color give 25*100+1+10 = 2511 =
				// 0x09CF, written as CF 09 00 00.
				abyCommandHeader[3] = (byte)(iCommandLength & 0xFF);		//LL
				abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8);	//LH
				abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16);	//HL
				abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24);	//HH
			}
			// The function byte sits at index 8 in the long form and 6 in the short form. The
			// other fields shift the same way.
			abyCommandHeader[8 - iCommandSelect] = (byte)iCommandType;	//登録用コマンド
			abyCommandHeader[10 - iCommandSelect] = (byte)iKc1;	//key code 1
			abyCommandHeader[11 - iCommandSelect] = (byte)iKc2;	//key code 2
			abyCommandHeader[13 - iCommandSelect] = (byte)(iImagePixWidth & 0xFF);		//横ピクセル数
			abyCommandHeader[14 - iCommandSelect] = (byte)((iImagePixWidth & 0xFF00) >> 8);
			abyCommandHeader[15 - iCommandSelect] = (byte)(iImagePixHeight & 0xFF);		//縦ピクセル数
			abyCommandHeader[16 - iCommandSelect] = (byte)((iImagePixHeight & 0xFF00) >> 8);

			//ヘッダ設定
			baoRegistData.write(abyCommandHeader);
			//濃色データ設定
			baoRegistData.write(0x31);
			baoRegistData.write(getData(abyPrimaryColor, 0, iImagePixHeight));
			//淡色データ設定
			if (abyCustomColor != null){
				baoRegistData.write(0x32);
				baoRegistData.write(getData(abyCustomColor, 0, iImagePixHeight));
			}
		} catch(Exception ex){
			return null;
		}

		//プリントイメージコマンド作成
		//command
		abyPrintData[6] = (byte)(iCommandType + 2);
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
			// There is no resolution handling in this class, so the sideways dot sizes are plain
			// pixels times scale.
			sidewayPrintImageStruct.setCommandType(commandStruct.getCommandType());
			sidewayPrintImageStruct.setDotWidth(iImagePixWidth * iWidthScale);
			sidewayPrintImageStruct.setDotHeight(iImagePixHeight * iHeightScale);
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


		int iWidthScale = imageCommandStruct.getWidthScale();	//x拡大率
		int iHeightScale = imageCommandStruct.getHeightScale();	//y拡大率
		int iCommandType = imageCommandStruct.getCommandType();	//設定Command種類
		int iKc1, iKc2;									//キーコード1,2

		//コンバート＆チェック
		//command type
		switch (iCommandType){
		// This must stay in step with getImageCommand.
		case 290:
			iCommandType = 0x53;		//S
			break;
		case 802:
			iCommandType = 0x43;		//C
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
		abyPrintData[6] = (byte)(iCommandType + 2);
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

		int iCompCommandType;

		//コマンド種類チェック
		iCompCommandType = iCommandType;
		// 290 maps to mode 0x34 and 802 to 0x33. Other types return null.
		switch (iCompCommandType){
		case 290:
			abyCommand = new byte[] {
					0x1D, 0x28, 0x4C, 0x02, 0x00,	//GS ( L pL pH
					0x30, (byte)0x34									//Free Checkのmode
			};
			break;
		case 802:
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
