/*
 * Carries one sideways-printable command and its measurements: a type code, the command bytes, the
 * printed width and height in dots, and how many dots to feed afterwards. RasterImage fills it
 * with type 2 and a feed equal to the height. VerticalColumnImage fills it with type 33 and a
 * per-block feed.
 */
package jp.co.calvanor.upos.pntr.image;

import jp.co.calvanor.uposcommon.util.CommonStruct;

/**
 * <p>Multi RasterのSideway時に使用するPrintImageCommandの情報を保持する。</p>
 *
 */
public class SidewayPrintImageStruct extends CommonStruct {

	// PrintImageCommandの種類
	private int m_iCommandType = 0;
	
    // SidewayPrintingCommand
    private byte[] m_abyPrintingCommand = null;
    
    // 印字幅
    private int m_iDotWidth = 0;
    
    // 印字高さ
    private int m_iDotHeight = 0;
    
    // 紙送りドット数
    private int m_iLineFeedDots = 8;

    // PrintImageCommandの種類
    public int getCommandType() {
    	return m_iCommandType;
    }    

    // SidewayPrintingCommandを取得
    public byte[] getPrintingCommand() {
    	// まだ設定していないので、nullだったら0長のbyte配列にセット
    	if (m_abyPrintingCommand == null) {
    		// The empty array is stored back, so this getter never returns null, though
    		// setPrintingCommand may still store null.
    		m_abyPrintingCommand = new byte[0];
    	}
        return m_abyPrintingCommand;
    }

    // 印字幅取得
    public int getDotWidth() {

    	return m_iDotWidth;
    }
        
    // 印字高さ取得
    public int getDotHeight() {
    	return m_iDotHeight;
    }
    
    // 紙送りドット数取得
    public int getLineFeedDots() {
    	// The feed is 8 dots until a setter changes it.
    	return m_iLineFeedDots;
    }
    
    // PrintImageCommandの種類
    public void setCommandType(int iCommandType) {
    	m_iCommandType = iCommandType;
    }

    // SidewayPrintingCommandをセット
    public void setPrintingCommand(byte[] abyPrintingCommand) {
    	m_abyPrintingCommand = abyPrintingCommand;
    }
    
    // 印字幅セット
    public void setDotWidth(int iDotWidth) {
    	m_iDotWidth = iDotWidth;
    }
    
    // 印字高さセット
    public void setDotHeight(int iDotHeight) {
    	m_iDotHeight = iDotHeight;
    }

    // 紙送りドット数セット
    public void setLineFeedDots(int iLineFeedDots) {
    	m_iLineFeedDots = iLineFeedDots;
    }
    
}
