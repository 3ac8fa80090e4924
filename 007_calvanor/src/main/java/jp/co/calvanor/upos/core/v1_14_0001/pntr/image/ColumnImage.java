/*
 * Turns a byte matrix (rows of vertical dot bytes, one column per array index) into ESC * column
 * image commands sent band by band. Each band holds 1, 3 or 6 rows depending on the function type,
 * and can be preceded by an ESC $ horizontal position and followed by an ESC J feed. The position
 * and its enable flag are state kept in fields, so setHorizontalPosition and setAlignmentEnable
 * must be called before getImageCommand to take effect. For sideway printing the result and its
 * dot sizes are also stored in the given struct.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.image;

import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.BaseImageCommand10;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.SidewayPrintImageStruct;

@SuppressWarnings("deprecation")
public class ColumnImage implements BaseImageCommand10 {
	protected int m_iHorizontalPosition = 0;	//横位置
	protected boolean m_bAlignment = false;		//位置合わせ

	/**
	 * Returns null on empty data, a missing struct, an unsupported mode, a width above 65535, or
	 * any write failure.
	 */
	public byte[] getImageCommand(byte[][] abyPrimaryColor,             //1ドットの状態
            byte[][] abyCustomColor,              //使用されない
            ImageCommandStruct commandStruct,     //コマンド生成のための構造体
            SidewayPrintImageStruct sidewayPrintImageStruct)	//合成印字用の情報
	{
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
		byte[]	abyCommandHeader = {27, '*', 0x00, 0x00, 0x00}; //イメージヘッダコマンド
		//印字要求用データ
		byte[]	abyLFData = {27, 'J', 0x00};
		//ドット単位の改行
		int		iLFDot = commandStruct.getLineFeedDots();
		boolean	bSidewayPrint = false;					//合成印字の有無
		if(sidewayPrintImageStruct != null) {
			bSidewayPrint = true;
		}
		//スクリプト形式の取得
		int	iMode = commandStruct.getFunctionType();
		//コマンド制御共通で使用する変数
		int	iByteMaxHeight = 0;			//1Byteの最大高さ
		// The column count is sent as two bytes, so 65535 is the largest width that fits.
		if(abyPrimaryColor[0].length > 65535){
			return null;
		}
		//イメージの種類で処理を切り分ける
		switch(iMode){
			// Maps the function type to the number of byte rows per band: 0 and 1 use 1 row, 32
			// and 33 use 3, and 80 and 81 use 6.
			case 0:
			case 1:
				iByteMaxHeight = 1;
				break;
			case 32:
			case 33:
				iByteMaxHeight = 3;
				break;
			case 80:
			case 81:
				iByteMaxHeight = 6;
				break;
			//対応していない印字タイプの場合
			default:
				return null;
			}

			// Only the low 8 bits of the line feed dots fit in the ESC J parameter.
			abyLFData[2] = (byte)iLFDot;
			abyCommandHeader[2] = (byte)iMode;
			// Width in little-endian order, for example 300 columns gives 0x2C then 0x01.
			abyCommandHeader[3] = (byte)(abyPrimaryColor[0].length       & 0x000000ff);
			abyCommandHeader[4] = (byte)((abyPrimaryColor[0].length >> 8) & 0x000000ff);
			// For example, 7 rows with 3 per band gives bands starting at rows 0, 3 and 6, and
			// getData pads the last band with zero rows.
			for(int i = 0; i < abyPrimaryColor.length; i += iByteMaxHeight){
				try {
					//位置指定を行った場合には追加
					if(m_bAlignment) {
						baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
					}

					//イメージヘッダコマンドを出力
					baoPrintData.write(abyCommandHeader);
					//データ
					baoPrintData.write(getData(abyPrimaryColor, i, iByteMaxHeight));
					//合成印字時、イメージの最後の場合、行間隔制御は行わない
					if (bSidewayPrint && (i + iByteMaxHeight) >= abyPrimaryColor.length) {
						break;
					}

					//印字要求を出す
					baoPrintData.write(abyLFData);
				} catch(Exception ex){
				    return null;
				}
			}
			//合成印字の際の必要パラメータのセット
			if(bSidewayPrint){
				sidewayPrintImageStruct.setCommandType(1);
				sidewayPrintImageStruct.setDotWidth(abyPrimaryColor[0].length * commandStruct.getWidthScale());
				// Height is the band count rounded up times the feed, for example 7 rows in 3-row
				// bands gives 3 × iLFDot.
				sidewayPrintImageStruct.setDotHeight(iLFDot * ((abyPrimaryColor.length + (iByteMaxHeight - 1)) / iByteMaxHeight));
				sidewayPrintImageStruct.setLineFeedDots(iLFDot);
				sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
			}
			return baoPrintData.toByteArray();
	}

	/**
	 * 	水平方向の位置指定を設定する
	 */
	public void setHorizontalPosition(int iPosition) {
		m_iHorizontalPosition = iPosition;
	}

	/**
	 *	位置指定の有無を設定する
	 */
	public void setAlignmentEnable(boolean bEnable) {
		m_bAlignment = bEnable;
	}

	/**
	 *	水平方向の位置指定のコマンドを作成する
	 */
	protected byte[] getPositionCommand(int iPosition) {
		// Position 0 emits nothing, so enabled alignment at position 0 adds no ESC $ bytes.
		if(iPosition == 0) {
			return new byte[0];
		}
		// The position is sent in little-endian order, and bits above 16 are dropped.
		return new byte[]{27, '$',
				(byte)(iPosition & 0x000000ff),
				(byte)((iPosition & 0x0000ff00) >> 8)};
	}

	/**
	 *	印字データを丸め込む
	 */
	protected byte[] getData(byte[][] abyData, int iOffset, int iLength) {
		// Output is column-major: for each column j, rows iOffset to iOffset+iLength-1, with zeros
		// past the last row. For example, 2 rows read as 3 give per column [row0, row1, 0].
		byte[] abyRet = new byte[abyData[0].length * iLength];

		int	iByteHeight = abyData.length;
		int	iCounter	= 0;
		int	i = 0;
		for(int j = 0; j < abyData[0].length; j++) {
			for(i = iOffset; i < iOffset + iLength; i++) {
				if(i < iByteHeight) {
					abyRet[iCounter++] = abyData[i][j];
				} else {
					abyRet[iCounter++] = 0x00;
				}
			}
		}

		return abyRet;
	}
}
