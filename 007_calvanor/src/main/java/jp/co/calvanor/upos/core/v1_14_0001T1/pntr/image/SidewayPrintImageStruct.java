package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image;

import jp.co.calvanor.uposcommon.core.v1_14_0001.util.CommonStruct;

/**
 * 横向き継続印刷の情報を格納するｸﾗｽです。<P>
 */
public class SidewayPrintImageStruct extends CommonStruct{

	/**
	 * Carries the size and command type needed to print the image sideways. SetBitmapToSharing
	 * fills it after the image command is built.
	 */
	private byte[] m_abyPrintingCommand = null;	// printingで作成されたﾊﾞｲﾄﾃﾞｰﾀ

	private int m_iDotWidth = 0;
	private int m_iDotHeight = 0;
	private int m_iCommandType = 0;
	/**
	 * 8 is the default until a caller sets the line feed. SetBitmapToSharing replaces it with the
	 * image's dot height.
	 */
	private int m_iLineFeedDots = 8;

	/**
	 *イメージのコマンド種別を返却します<P>
	 * 
	 * @return ｲﾒｰｼﾞのｺﾏﾝﾄﾞ種別 
	 */
	public int getCommandType() {
		return m_iCommandType;
	}

	/**
	 * 印字ｺﾏﾝﾄﾞ情報を返却します。<P>
	 * 
	 * @return 印字ｺﾏﾝﾄﾞ情報
	 */
	public byte[] getPrintingCommand() {
		// Never returns null. This differs from SetBitmapStruct.getPrintingCommand, which returns
		// null for an empty command.
		if ( m_abyPrintingCommand == null ) {
			m_abyPrintingCommand = new byte[0];
		}

		return m_abyPrintingCommand;
	}

	/**
	 * 幅方向ドット数ﾃﾞｰﾀを返却します。<P>
	 * 
	 * @return 幅方向ドット数
	 */
	public int getDotWidth(){
		return m_iDotWidth;
	}

	/**
	 * 高さ方向ドット数ﾃﾞｰﾀを返却します。<P>
	 * 
	 * @return 高さ方向ドット数
	 */
	public int getDotHeight(){
		return m_iDotHeight;
	}

	/**
	 * 画像端点復元時のラインフィード指定値を返却します(印字方向が横の場合の画像)。<P>
	 * 
	 * @return LineFeed指定値
	 */
	public int getLineFeedDots(){
		return m_iLineFeedDots;
	}

	/**
	 *イメージのコマンド種別を設定します。<P>
	 * 
	 * @param	iCommandType ｲﾒｰｼﾞのｺﾏﾝﾄﾞ種別
	 */
	public void setCommandType( int iCommandType ) {
		this.m_iCommandType = iCommandType;
	}

	/**
	 * 印字ｺﾏﾝﾄﾞ情報を設定します。<P>
	 * 
	 * @param	abyPrintingCommand	印字ｺﾏﾝﾄﾞ情報
	 */
	public void setPrintingCommand( byte[] abyPrintingCommand ){
		this.m_abyPrintingCommand = abyPrintingCommand;
	}

	/**
	 * 幅方向ドット数ﾃﾞｰﾀを設定します。<P>
	 * 
	 * @param	iDotWidth 幅方向ドット数
	 */
	public void setDotWidth( int iDotWidth ){
		this.m_iDotWidth = iDotWidth;
	}

	/**
	 * 高さ方向ドット数ﾃﾞｰﾀを設定します。<P>
	 * 
	 * @param	iDotHeight 高さ方向ドット数
	 */
	public void setDotHeight( int iDotHeight ){
		this.m_iDotHeight = iDotHeight;
	}

	/**
	 * 画像端点復元時のラインフィード指定値を設定します(印字方向が横の場合の画像)。<P>
	 * 
	 * @param	iLineFeedDots LineFeed指定値
	 */
	public void setLineFeedDots( int iLineFeedDots ){
		m_iLineFeedDots = iLineFeedDots;
	}
}
