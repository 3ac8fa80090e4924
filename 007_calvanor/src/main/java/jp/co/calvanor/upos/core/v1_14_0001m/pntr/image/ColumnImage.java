package jp.co.calvanor.upos.core.v1_14_0001m.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * <P>EPSON ESC/POS ColumnImage(Column_Format) クラス</P>
 * <P>このクラスはEPSON ESC/POS コマンド共通のColumn_Format モードで
 * 画像を作成し取得するクラス。</P>
 */
public class ColumnImage implements BaseImageCommand10 {

//**************************************************************************
// Public method
//**************************************************************************

	/**
	 * <P>画像印刷コマンドを取得する。</P>
	 * <P>画像を縦方向に 1/3/6 バイト単位で区切り、区切りごとに画像コマンドと改行を繰り返すコマンドを作成する。</P>
	 *
	 * @param abyPrimaryColor		１色目の色データ
	 * @param abyCustomColor		カスタム（２色目）の色データ
	 * @param commandStruct			画像ダウンロードコマンドデータ構造
	 * @param sidewayPrintImageStruct	Sideway(回転)印刷用データ
	 *
	 * @return 画像印刷用コマンドデータ
	 */
	@Override
	public byte[] getImageCommand(byte[][] abyPrimaryColor, byte[][] abyCustomColor,
			ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct) {

		// Null is returned on any invalid input or write failure, never a partial command.
		if((abyPrimaryColor == null) || (abyPrimaryColor.length == 0)
				|| (abyPrimaryColor[0].length == 0) ) {
			return null;
		}
		if(commandStruct == null) {
			return null;
		}


		ByteArrayOutputStream baoPrintData = new ByteArrayOutputStream();

		// Bit Image Mode
		// ESC * m nL nH d1...dk

		byte[] abyCommandHeader = { 0x1b, 0x2a,  0, 0 ,0 };
		byte[] abyLFData = { 0x1b,0x4a,0};
		
		
		int iLFDot = commandStruct.getLineFeedDots();
		boolean bSidewayPrint = false;						// 回転印刷か否かの判定
		if ( sidewayPrintImageStruct != null) bSidewayPrint = true;

		int iMode = commandStruct.getFunctionType();

		// 最大幅チェック Ｍax Width > 65535 の時は、指定値不正
		if( abyPrimaryColor[0].length > 65535 ) return null;
		int iByteMaxHeight = 0;
		// モードによって繰返し処理間隔を変更する
		// (m=0,1) , (m=32,33), (m=80,81)
		switch( iMode ) {
			// Each band covers this many rows: 1, 3 or 6 per mode pair. Other modes are rejected.
			case 0:
			case 1: iByteMaxHeight = 1;break;

			case 32:
			case 33: iByteMaxHeight = 3;break;

			case 80:
			case 81:	iByteMaxHeight = 6;break;

			// それ以外は未サポート
			default: return null;
		}

		// Only the low 8 bits of the feed amount are sent. For example, 256 becomes 0.
		abyLFData[2] = (byte)iLFDot;
		abyCommandHeader[2] = (byte)iMode;
		// The width goes out little-endian. For example, 576 columns give nL=0x40, nH=0x02.
		abyCommandHeader[3] = (byte)( abyPrimaryColor[0].length & 0xFF );
		abyCommandHeader[4] = (byte)(( abyPrimaryColor[0].length & 0xFF00 ) >> 8);

		// 画像を縦方向に区切りごとに処理し、その度に紙送りを行う。
		// 回転印刷の場合、最後の区切りの後は紙送りを行わない。
		for( int i = 0;i < abyPrimaryColor.length; i+=iByteMaxHeight )
		{
			try{
				// The position is repeated for every band, so each band starts at the same column.
				if( m_bAlignment == true ) baoPrintData.write( getPositionCommand(m_iHorizontalPosition));
				baoPrintData.write( abyCommandHeader );
				// 区切り分のデータを配列に纏めている
				baoPrintData.write( getData(abyPrimaryColor,i,iByteMaxHeight) );
				// For sideways printing, the last band is followed by no line feed.
				if(bSidewayPrint == true && i + iByteMaxHeight >= abyPrimaryColor.length ) break;
				baoPrintData.write( abyLFData );	// LF処理
			} catch( Exception ex ) {
				return null;
			}
		}

		// 回転印刷用データを作る。
		if(bSidewayPrint == true) {
			sidewayPrintImageStruct.setCommandType(1);			// 画像コマンドタイプを設定

			// 元画像の幅（Dot単位）を設定する。
			sidewayPrintImageStruct.setDotWidth( abyPrimaryColor[0].length * commandStruct.getWidthScale());
			// 元画像の高さ（Dot単位）を設定する。
			sidewayPrintImageStruct.setDotHeight( iLFDot * (( abyPrimaryColor.length + ( iByteMaxHeight - 1 ))  / iByteMaxHeight  ));
			// 一行分の印刷高さ（DOT単位）
			sidewayPrintImageStruct.setLineFeedDots( iLFDot );
			// 印刷コマンドを設定
			sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
		}

		return	baoPrintData.toByteArray();
	}

	/**
	 * <P>水平位置を設定</P>
	 * @param iPosition 水平位置(DOT単位）
	 */
	@Override
	public void setHorizontalPosition(int iPosition) {
		m_iHorizontalPosition = iPosition;
	}

	/**
	 * <P>左右配置設定を設定</P>
	 * @param bEnable 左右配置設定
	 */
	@Override
	public void setAlignmentEnable(boolean bEnable) {
		m_bAlignment = bEnable;
	}

//**************************************************************************
// Protected method
//**************************************************************************
	/**
	 * <P>ESC $ コマンド(x軸の絶対ポジションを移動）のコマンドデータを作成する。</P>
	 *
	 * @param iPosition	設定するポジション。
	 * @return ESC $ コマンド。ポジションが 0 の場合は空の配列。
	 */
	protected byte[] getPositionCommand(int iPosition)
	{
		// Position 0 emits no command, because the image already starts at the line start.
		if( iPosition == 0 ) return new byte[]{};
		// This is little-endian like nL nH. Bits above 16 are dropped.
		return new byte[]{0x1b,0x24,(byte)( iPosition & 0xFF),(byte)(( iPosition & 0xFF00 ) >> 8)};
	}

	/***
	 *	処理対象データをまとめる処理。
	 * @param abyData	印刷データ。
	 * @param iOffset 処理対象の縦方向の開始位置
	 * @param iLength 	縦方向の処理バイト数
	 * @return 列ごとに縦方向 iLength バイトのデータを横幅に沿ってまとめた配列。*/
	protected byte[] getData(byte[][] abyData,int iOffset,int iLength)
	{
		//適用処理幅分のバイト配列。
		byte[] abyRet = new byte[abyData[0].length * iLength];

		// Output is column by column, with iLength bytes per column. Rows past the image end are
		// zero. For example, 7 rows with a band of 3 starting at row 6 give row 6, then 0, then 0.
		int iByteHeight = abyData.length;
		int iCounter = 0;
		for(int j = 0;j < abyData[0].length;j++)// データは横軸単位
		{
			// 縦方向に処理単位分を取得
			for(int i = iOffset;i < iOffset + iLength ;i++)
			{
				//画像の 処理終端を超えた場合は、白抜きとする。
				if( i < iByteHeight)
					abyRet[iCounter++] = abyData[i][j];
				else
					abyRet[iCounter++] = 0;
			}
		}
		return abyRet;
	}

//**************************************************************************
// Protected member
//**************************************************************************
	/** 水平位置(DOT単位）	*/
	protected int m_iHorizontalPosition = 0;
	/** 左右配置設定 有効/無効	*/
	protected boolean m_bAlignment = false;

};
