/*
 * Builds the byte stream that prints a bitmap in one piece. getImageCommand checks the primary
 * image, whose outer index is the row of packed bytes. It then writes an optional position
 * command, an 8-byte header holding mode, width and height, and every row in order through
 * getData. The position prefix follows m_bAlignment and m_iHorizontalPosition, which the setters
 * change for all later calls. A passed SidewayPrintImageStruct also receives the finished bytes
 * and the size in dots.
 */
package jp.co.calvanor.upos.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * <p>Raster印刷でのイメージコマンド作成クラス。</p>
 *
 */
public class RasterImage implements BaseImageCommand10 {

	// 横方向の位置指定
	protected int m_iHorizontalPosition = 0;
	
	// 横方向の位置指定を行うか。
	protected boolean m_bAlignment = false;
	
	// イメージコマンド作成
    public byte[] getImageCommand(
    		byte[][] abyPrimaryColor, byte[][] abyCustomColor, 
    		ImageCommandStruct commandStruct, SidewayPrintImageStruct sidewayPrintImageStruct) {
    
        // An empty image or an empty first row gives null; the first row's length is used as the
        // width of every row.
        if (abyPrimaryColor == null || abyPrimaryColor.length == 0 || abyPrimaryColor[0].length == 0) {
            return null;
        }
               
        if (commandStruct == null) {
            return null;
        }
   	    
   	    ByteArrayOutputStream	baoPrintData = new ByteArrayOutputStream();

        byte [] abyCommandHeader = {(byte)0x1D, (byte)0x76, (byte)0x30, (byte)0, 
                                    (byte)0, (byte)0, (byte)0, (byte)0};
            
        int 	iMode = commandStruct.getFunctionType();
        
        // Width and height each take two header bytes, so values above 65535 are rejected rather
        // than truncated.
        if (abyPrimaryColor[0].length > 65535) {
            return null;
        }
        
        if (abyPrimaryColor.length > 65535) {
            return null;
        }
        
       	switch (iMode) {
	        case 0:
        	case 1:
        	case 2:
        	case 3:
			case 48:
			case 49:
			case 50:
			case 51:
				break;
        	default:
        		return null;
        }
        
        abyCommandHeader[3] = (byte)iMode; 
        // Sizes are little-endian: 40 bytes per row and 300 rows give bytes 4 to 7 of 0x28, 0x00,
        // 0x2C, 0x01.
        abyCommandHeader[4] = (byte)(abyPrimaryColor[0].length & 0x00FF);
        abyCommandHeader[5] = (byte)((abyPrimaryColor[0].length & 0xFF00) >> 8);
        abyCommandHeader[6] = (byte)(abyPrimaryColor.length & 0x00FF);
        abyCommandHeader[7] = (byte)((abyPrimaryColor.length & 0xFF00) >> 8);
        
        try {
        	// アライメントを行うか
        	if (m_bAlignment) {
        		baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
        	}
        	
               // ヘッダの書き込み
            baoPrintData.write(abyCommandHeader);

                // 印字データ
            baoPrintData.write(getData(abyPrimaryColor, 0, abyPrimaryColor.length));

        }        
        catch(Exception ex) {
            // Any exception while assembling the stream gives null instead of partial output.
            return null;
        }
        
        if (sidewayPrintImageStruct != null) {
        	// Width is in dots, eight per byte times the width scale, so 40 bytes at scale 2 give
        	// 640 dots; the feed equals the whole dot height, so the image is fed in one step.
        	sidewayPrintImageStruct.setCommandType(2);
        	
        	// ドットの数で設定
        	sidewayPrintImageStruct.setDotWidth(abyPrimaryColor[0].length * 8 * commandStruct.getWidthScale());
        	sidewayPrintImageStruct.setDotHeight(abyPrimaryColor.length * commandStruct.getHeightScale());
        	sidewayPrintImageStruct.setLineFeedDots(sidewayPrintImageStruct.getDotHeight());
        	
        	sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
        }
        
        return baoPrintData.toByteArray();
    }

    
    // 横方向の位置を設定する。
    public void setHorizontalPosition(int iPosition) {
    	m_iHorizontalPosition = iPosition;
    }
    
    // 横方向のアライメントを行うか設定する。	
    public void setAlignmentEnable(boolean bEnable) {
    	m_bAlignment = bEnable;
    }
    

    // アライメント用コマンド取得
    protected byte[] getPositionCommand(int iPosition) {
    	
    	// Position 0 adds no bytes; any other value gives a 4-byte command with low then high byte
    	// (200 gives 0xC8, 0x00), and bits above 16 are dropped.
    	if (iPosition == 0) {
            return new byte[0];
    	}
    	
        byte []	abyRet = {0x1B, 0x24,
				 (byte)(iPosition & 0xFF), (byte)((iPosition & 0xFF00) >> 8)
		};
    	
        return abyRet;
    }
    

    // データ取得
    byte[] getData(byte[][] abyData, int iOffset, int iLength) {
    
        try {
            // Joins iLength rows from iOffset; an index past the array ends in the catch, which
            // returns an empty array rather than partial data.
            ByteArrayOutputStream	baoData = new ByteArrayOutputStream();
                
                //出力内容を出力ストリームに出力
            for (int i = 0; i < iLength; i++) {
                    baoData.write(abyData[iOffset + i]);
            }
            
            return baoData.toByteArray();
        }
        catch(Exception e) {
            return new byte[0];
        }
	}

}
