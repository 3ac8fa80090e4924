package jp.co.calvanor.upos.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * ダウンロード メモリ格納 ラスタ方式のイメージコマンド
 *
 */
public class DownloadGraphRasterImage extends RasterImage implements BaseNVDownloadImageCommand10
{
	/**
	 * 印刷コマンド
	 */
	private byte[]		m_abyPrintingCommand = null;
	
	/**
	 * ラスタ画像コマンドを取得
	 * @param abyPrimaryColor 単色データ 
	 * @param abyCustomColor カスタム色データ (null=なし)
	 * @param commandStruct 画像送信に必要な情報
	 * @param sidewayPrintImageStruct 横向き印刷に必要な情報
	 * @return イメージコマンド
	 */
	public byte[] getImageCommand(byte[][] abyPrimaryColor,
								  byte[][] abyCustomColor,
								  ImageCommandStruct commandStruct, 
								  SidewayPrintImageStruct sidewayPrintImageStruct) 
	{
		// Only row 0 is measured, so every row is taken to be as long as the first. Null, no rows
		// or a zero-width first row gives null.
		if(abyPrimaryColor == null || abyPrimaryColor.length == 0 ||
		   abyPrimaryColor[0].length == 0) 
		{
			return	null; // データ異常
		}

		// The second plane must have exactly the same rows and bytes per row as the primary plane,
		// because the length below counts both planes with one width.
		if(abyCustomColor != null) {
			// カラー(黒と黒以外のみ)
			if(abyCustomColor.length != abyPrimaryColor.length ||
			   abyCustomColor[0].length != abyPrimaryColor[0].length) 
			{
				return	null;
			}
		}

		if(commandStruct == null) {
			return	null; // 送信コマンド情報異常
		}

		// コマンド形式の選択	0:GS 8 L	2:GS ( L
		int	iCommandSelect		= 0;
		int	iFunctionType		= commandStruct.getFunctionType();

		// Bit 0x100 selects the GS ( L form. Its length field has 2 bytes instead of 4, so each
		// later header index is shifted down by iCommandSelect (0 or 2).
		if((iFunctionType & 0x100) != 0) {
			iCommandSelect		= 2;
		}

		// 内部処理変数
		ByteArrayOutputStream	baoRegistData = new ByteArrayOutputStream(); // 登録コマンドデータ
		byte[]			abyCommandHeader; // コマンドヘッダ

		if(iCommandSelect == 2) {
			abyCommandHeader = new byte[]{	(byte)0x1D, (byte)0x28,	// Gs (
											(byte)0x4C,				// L
											(byte)0x00, (byte)0x00, // 定義データ長
											(byte)0x30, 			// m
											(byte)0x00, 			// ファンクションコード
											(byte)0x30, 			// a
											(byte)0x00, 			// キーコード1
											(byte)0x00, 			// キーコード2
											(byte)0x01,				// 色数
											(byte)0x00, (byte)0x00, // x方向ドット幅
											(byte)0x00, (byte)0x00 	// y方向ドット幅
										   };
		}
		else {
			abyCommandHeader = new byte[]{	(byte)0x1D, (byte)0x38,	// Gs 8
											(byte)0x4C,				// L
											(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, // 定義データ長
											(byte)0x30, 			// m
											(byte)0x00, 			// ファンクションコード
											(byte)0x30, 			// a
											(byte)0x00, 			// キーコード1
											(byte)0x00, 			// キーコード2
											(byte)0x01,				// 色数
											(byte)0x00, (byte)0x00, // x方向ドット幅
											(byte)0x00, (byte)0x00 	// y方向ドット幅
										   };
		}

		byte[]			abyPrintData = {(byte)0x1D, (byte)0x28,		// Gs (
										(byte)0x4C,					// L
										(byte)0x06, (byte)0x00,		// 定義データ長
										(byte)0x30,					// m
										(byte)0x00, 				// ファンクションコード
										(byte)0x00, 				// キーコード1
										(byte)0x00, 				// キーコード2
										(byte)0x00, 				// x倍率
										(byte)0x00					// y倍率
									   };

	    int		iImagePixWidth = commandStruct.getImageWidth(); // 横幅(pix数)
	    int		iImageByteWidth = abyPrimaryColor[0].length; // 横幅(byte数)
    	int		iImagePixHeight = abyPrimaryColor.length; // 縦幅(pix数)

		int		iWidthScale		= commandStruct.getWidthScale(); // 横倍率
		int		iHeightScale	= commandStruct.getHeightScale(); // 縦倍率
		int		iCommandType	= commandStruct.getCommandType(); // コマンド種類

		// Only types 290 and 802 are accepted, mapped to function 0x53 and 0x43. The matching
		// print function is 2 higher (0x55, 0x45).
		switch(iCommandType) {
			case	290:
				iCommandType = 0x53;
				break;
				
			case	802:
				iCommandType = 0x43;
				break;
				
			default:
				return	null;
		}
		
	    // 横幅、縦幅
		if(iImagePixWidth > 65535) {
			return null; // 画像幅異常
		}

		if(iImagePixHeight > 65535) {
			return null; // 画像幅異常
		}

		if(iWidthScale < 1 || iWidthScale > 16) {
			return null; // 幅倍率異常
		}

		if(iHeightScale < 1 || iHeightScale > 16) {
			return null; // 幅倍率異常
		}

        // キーコード
        int		iKeycode = commandStruct.getKeyCode(); // キーコード
		int		iKc1, iKc2;
		// The key is split in base 95 with an offset of 32. For example, key 200 gives 200/95=2
		// and 200%95=10, so the bytes are 34 and 42. Keys 0..9024 keep both bytes in 32..126.
		iKc1 = iKeycode / 95 + 32;
		iKc2 = iKeycode % 95 + 32;

		// コマンド送信部の生成
		// 定義データ長の算出
		int			iCommandLength = abyPrimaryColor.length*iImageByteWidth + 1 + 10;
		if(abyCustomColor != null) {
			iCommandLength += abyCustomColor.length*iImageByteWidth + 1; // 色2情報長を加算
			// Index 12-iCommandSelect is the colour-count byte, which becomes 2 when a second
			// plane follows.
			abyCommandHeader[12-iCommandSelect] = 0x02; // 色の指定
		}

		// The GS ( L form carries only a 16-bit length, so longer data is rejected.
		if(iCommandSelect == 2) {
			if(iCommandLength > 65535) {
				return null; // 定義データ長が2バイトを超える場合はError
			}
			// 定義データ長等の代入
			abyCommandHeader[3] = (byte)(iCommandLength & 0xFF); // 定義データ長
			abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8); // 定義データ長
		}
		else {
			// 定義データ長等の代入
			abyCommandHeader[3] = (byte)(iCommandLength & 0xFF); // 定義データ長
			abyCommandHeader[4] = (byte)((iCommandLength & 0xFF00) >> 8); // 定義データ長
			abyCommandHeader[5] = (byte)((iCommandLength & 0xFF0000) >> 16); // 定義データ長
			abyCommandHeader[6] = (byte)((iCommandLength & 0xFF000000) >> 24); // 定義データ長
		}

		// コマンドの代入
		abyCommandHeader[8-iCommandSelect] = (byte)iCommandType; // ファンクションコード
		abyCommandHeader[10-iCommandSelect] = (byte)iKc1; // キーコード1
		abyCommandHeader[11-iCommandSelect] = (byte)iKc2; // キーコード2
		abyCommandHeader[13-iCommandSelect] = (byte)(iImagePixWidth & 0xFF); // 横幅
		abyCommandHeader[14-iCommandSelect] = (byte)((iImagePixWidth & 0xFF00) >> 8); // 横幅
		abyCommandHeader[15-iCommandSelect] = (byte)(iImagePixHeight & 0xFF); // 縦幅
		abyCommandHeader[16-iCommandSelect] = (byte)((iImagePixHeight & 0xFF00) >> 8); // 縦幅

		// The order must match the counted length: header, 0x31 with the primary rows, then 0x32
		// with the custom rows.
		try {
			baoRegistData.write(abyCommandHeader); // コマンドヘッダ
			baoRegistData.write(0x31); // 色コードを代入
			baoRegistData.write(getData(abyPrimaryColor, 0, iImagePixHeight)); // 画像の設定
			
			if(abyCustomColor != null) {
				baoRegistData.write(0x32); // 色コードを代入
				baoRegistData.write(getData(abyCustomColor, 0, iImagePixHeight)); // 画像の設定
			}
		} catch(Exception ex) {
			// On failure the stored print command keeps its previous value, because it is only
			// replaced after this point.
			return null;
		}

		// コマンド実行部の生成
		// 印刷コマンドの代入
		abyPrintData[6] = (byte)(iCommandType + 2); // ファンクションコードを代入
		abyPrintData[7] = (byte)iKc1; // キーコード1
		abyPrintData[8] = (byte)iKc2; // キーコード2
		abyPrintData[9] = (byte)iWidthScale; // 横倍率
		abyPrintData[10] = (byte)iHeightScale; // 縦倍率

		// This is kept so that getPrintingCommand() returns the print command for the image
		// registered last.
		m_abyPrintingCommand = abyPrintData; // 印刷コマンドを代入
		
		// 横向き時のみ
		if(sidewayPrintImageStruct != null) {
			// The caller's original type (290/802) is passed on, not the mapped function code. The
			// dot sizes are pixels times scale, for example 384*2=768, and the feed equals the
			// full scaled height.
			sidewayPrintImageStruct.setCommandType(commandStruct.getCommandType());
			sidewayPrintImageStruct.setDotWidth(iImagePixWidth*iWidthScale);
			sidewayPrintImageStruct.setDotHeight(iImagePixHeight*iHeightScale);
			sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
		}

		return baoRegistData.toByteArray(); // イメージコマンドを返す
	}
	
	/**
	 * 印刷コマンドを取得
	 * @return 印字コマンド
	 */
	public byte[] getPrintingCommand() {
		// This is null until getImageCommand has succeeded once.
		return	m_abyPrintingCommand;
	}

	/**
	 * 印刷コマンドを取得
	 * @param imageCommandStruct 画像コマンド情報
	 */
	public byte[] getPrintingCommand(ImageCommandStruct imageCommandStruct)
	{
		byte[]			abyPrintData = {(byte)0x1D, (byte)0x28,	// Gs (
										(byte)0x4C,				// L
										(byte)0x06, (byte)0x00,	// 定義データ長
										(byte)0x30,				// m
										(byte)0x00, 			// ファンクションコード
										(byte)0x00, 			// キーコード1
										(byte)0x00, 			// キーコード2
										(byte)0x00, 			// x倍率
										(byte)0x00				// y倍率
										};

		int		iWidthScale		= imageCommandStruct.getWidthScale(); // 横倍率
		int		iHeightScale	= imageCommandStruct.getHeightScale(); // 縦倍率
		int		iCommandType	= imageCommandStruct.getCommandType(); // コマンド種類
		
		switch(iCommandType) {
			case	290:
				iCommandType = 0x53;
				break;
				
			case	802:
				iCommandType = 0x43;
				break;
				
			default:
				return	null;
		}

		// 横倍率、縦倍率
		if(iWidthScale < 1 || iWidthScale > 16) {
			return null; // 幅倍率異常
		}

		if(iHeightScale < 1 || iHeightScale > 16) {
			return null; // 幅倍率異常
		}

        // キーコード
        int		iKeycode = imageCommandStruct.getKeyCode(); // キーコード
		int		iKc1, iKc2;
		iKc1 = iKeycode / 95 + 32;
		iKc2 = iKeycode % 95 + 32;

		abyPrintData[6] = (byte)(iCommandType + 2); // ファンクションコードを代入
		abyPrintData[7] = (byte)iKc1; // キーコード1
		abyPrintData[8] = (byte)iKc2; // キーコード2
		abyPrintData[9] = (byte)iWidthScale; // 横倍率
		abyPrintData[10] = (byte)iHeightScale; // 縦倍率
		
		return	abyPrintData;
	}
	
	/**
	 * イメージの空き容量チェックコマンドを取得
	 * @param iCommandType コマンド
	 * @return 容量チェックコマンド
	 */
	public byte[] getCheckFreeSizeCommand(int iCommandType) 
	{
		byte[]			abyCommand	= null;

		// Type 290 uses function 0x34 and type 802 uses 0x33. Any other type gives null.
		switch(iCommandType) {
			case 290:
				abyCommand = new byte[]{	(byte)0x1D,	(byte)0x28,	// Gs (
											(byte)0x4C,				// L
											(byte)0x02, (byte)0x00,	// 定義データ長
											(byte)0x30,				// m
											(byte)0x34				// 4
										};
				break;
		
			case 802:
				abyCommand = new byte[]{	(byte)0x1D,	(byte)0x28,	// Gs (
											(byte)0x4C,				// L
											(byte)0x02, (byte)0x00,	// 定義データ長
											(byte)0x30,				// m
											(byte)0x33				// 3
										};
				break;
				
			default:
				return	null;
		}
		
		return	abyCommand;
	}
}
