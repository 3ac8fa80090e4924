/*
 * Builds a GS * download image for the whole matrix in one block, and keeps the matching GS /
 * print request in a field. getImageCommand must run successfully before getPrintingCommand
 * returns the request for that image. Width is rounded up to whole bytes of 8 columns, and the
 * extra columns are sent as zero bytes after the data.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseDownloadImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

/**
 * 	ダウンロードカラムイメージコマンドを生成する
 *
 */
@SuppressWarnings("deprecation")
public class DownloadColumnImage extends ColumnImage implements BaseDownloadImageCommand10 {
	//印字要求用実データ
	protected byte[] m_abyPrintingCommand	= null;

	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor,
			ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct){
		//パラメータが存在しない時
		if(abyPrimaryColor == null || 
				abyPrimaryColor.length == 0 || abyPrimaryColor[0].length == 0){
			return null;
		}
		//印字に必要なパラメータが存在しない場合
		if(commandStruct == null){
			return null;
		}
		//印字用のコマンドを保持するストリーム
		ByteArrayOutputStream	baoPrintData = new ByteArrayOutputStream();
		//コマンド制御共通で使用するコマンド
		byte[]	abyCommandHeader = {29, '*',       0x00, 0x00};            //イメージヘッダコマンド
		byte[]	abyPrintData = {29, '/',       0x00};			//印刷要求コマンド
		//スクリプト形式の取得
		int	iMode = commandStruct.getFunctionType();
		//コマンド制御共通で使用する変数
		int	iImageByteHeight = abyPrimaryColor.length;             //使用する部分(バイト数)
		// Width in bytes, rounded up, for example 20 columns gives 3.
		int	iImageByteWidth = (abyPrimaryColor[0].length + 7) / 8; 
		//イメージの種類で処理を切り分ける
		switch(iMode){
			// Only these modes are accepted, and each is limited to 255 in both byte width and
			// byte height because the header holds one byte for each.
			case 0:
			case 1:
			case 3:
			case 48:
			case 51:
				//バイト数の限界を確認する
				if(iImageByteHeight > 255){
					return null;
				}
				if(iImageByteWidth > 255){
					return null;
				}
				abyCommandHeader[2] = (byte)iImageByteWidth;
				abyCommandHeader[3] = (byte)iImageByteHeight;

				//ダミーデータを作成
				int	iDummyWidth = iImageByteWidth * 8 - abyPrimaryColor[0].length;
				byte[]	abyDummyData = new byte[iImageByteHeight * iDummyWidth];
				try {
					//イメージヘッダコマンドを出力
					baoPrintData.write(abyCommandHeader);
					baoPrintData.write(getData(abyPrimaryColor, 0, iImageByteHeight));
					//dummyデータもセット
					baoPrintData.write(abyDummyData);
				} catch(Exception ex){
				    return null;
				}
				break;

			//対応していない印字タイプの場合
			default:
				return null;
		}
		//印字要求コマンドをセット
		abyPrintData[2] = (byte)iMode;
		//印字要求コマンドを保持
		m_abyPrintingCommand = abyPrintData;
		if(sidewayPrintImageStruct != null){
			// The sizes are scaled, and the line feed equals the full scaled height, so the whole
			// image counts as one line.
			sidewayPrintImageStruct.setCommandType(257);
			sidewayPrintImageStruct.setDotWidth(iImageByteWidth * 8 * commandStruct.getWidthScale());
			sidewayPrintImageStruct.setDotHeight(iImageByteHeight * 8 * commandStruct.getHeightScale());
			sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
		}
		return baoPrintData.toByteArray();
	}

	/**
	 *	印字要求コマンドを取得する
	 */
	public byte[] getPrintingCommand(){
		return m_abyPrintingCommand;
	}

	/**
	 *	ステータスコマンドを取得する
	 */
	public byte[] getCheckFreeSizeCommand(int iCommandType){
		// No free-size check command is produced for this image type.
		return null;
	}
}
