/*
 * Builds a column-format print command for a bitmap whose outer array indexes byte rows, each byte
 * spanning eight dots vertically. Rows are cut into blocks of at most getMaxCommandHeight rows.
 * Each block is sent as an optional position command, an 8-byte header and its rows. With a
 * SidewayPrintImageStruct, feed commands go between blocks and the struct receives the bytes, dot
 * size and feed.
 */
package jp.co.calvanor.upos.pntr.image;

import java.io.ByteArrayOutputStream;

/**
 * <p>Vertical Column時の印刷を行うイメージコマンド作成クラス。</p>
 *
 */
public class VerticalColumnImage extends ColumnImage implements BaseImageCommand10 {
	
	// イメージコマンド作成
	public byte[] getImageCommand(
			byte[][] abyPrimaryColor, byte[][] abyCustomColor, 
			ImageCommandStruct commandStruct, 
			SidewayPrintImageStruct sidewayPrintImageStruct) {
	
	    if (abyPrimaryColor == null || abyPrimaryColor.length == 0 || abyPrimaryColor[0].length == 0) {
	        return null;
	    }
	           
	    if (commandStruct == null) {
	        return null;
	    }
	    
	    ByteArrayOutputStream	baoPrintData = new ByteArrayOutputStream();
	
	    byte [] abyCommandHeader = {
	    		(byte)0x1D, (byte)0x51, (byte)0x30, (byte)0, 
	            (byte)0, (byte)0, (byte)0, (byte)0
	    };
	    
	    byte []	abyLFData = {
	    		(byte)0x1B, (byte)0x4A, (byte)0,
	    };
	        
	    int 	iMode = commandStruct.getFunctionType();
	    int		iCommandMaxByteHeight = commandStruct.getMaxCommandHeight();
	    int		iImageByteHeight = abyPrimaryColor.length;
	    int		iScale = 0;
	    
	   	// Only modes 0 and 48 (scale 1) and 3 and 51 (scale 2) pass; any other mode returns null.
	   	switch (iMode) {
        	case 0:		// 標準
        	case 48:
        		iScale = 1;
        		break;
	        
			case 3:		// 縦横2倍
			case 51:
	    		iScale = 2;
	    		break;
	    	
	    	default:
	    		return null;
	    }
	        
	    if (abyPrimaryColor[0].length > 65535) {
	        return null;
	    }
	    
	    // Sideway印刷か
	    boolean	bSidewayPrint = false;	// Sideway印刷か
	    boolean bOneCommand = false;	// Sideway印刷用では1つのコマンドで印刷できるか。
	    
	    int		iLFDot = 0;
	    int		iLastLFDot = 0;
	    int		iRemainder = 0;
	    
	    if (sidewayPrintImageStruct != null) {
	    	bSidewayPrint = true;
	    	// A full block feeds block rows times 8 times scale dots, so 3 rows at scale 2 feed 48
	    	// dots.
	    	iLFDot = iCommandMaxByteHeight * 8 * iScale;
	    	
	    	// 最後の終わり方が、設定バイト高さで終わるかどうかを調べる。
	    	iRemainder = iImageByteHeight % iCommandMaxByteHeight;
	    	
	    	if (iRemainder != 0) {
	    		iLastLFDot = iRemainder * 8 * iScale;
	    	}
	    	else {
	    		iLastLFDot = iLFDot;
	    	}
	    	
	    	// iImageByteHeightがMax高より小さい場合
	    	if ((iImageByteHeight / iCommandMaxByteHeight) == 0) {
	    		// One block suffices when the image has no more rows than the block limit.
	    		bOneCommand = true;
	    	}
	    	else if (
	    			((iImageByteHeight / iCommandMaxByteHeight) == 1) && 
	    			(iRemainder == 0)) {
	    		bOneCommand = true;
	    	}
	    	
	    	// Only the low 8 bits of the feed count fit the command's third byte.
	    	abyLFData[2] = (byte)iLFDot;
	    	
	    }
	
	    int iCommandLength = abyPrimaryColor[0].length * iCommandMaxByteHeight;
	    abyCommandHeader[3] = (byte)iMode; 
	    abyCommandHeader[4] = (byte)(abyPrimaryColor[0].length & 0x00FF);
	    abyCommandHeader[5] = (byte)((abyPrimaryColor[0].length & 0xFF00) >> 8);
	    abyCommandHeader[6] = (byte)(iCommandMaxByteHeight & 0x00FF);
	    abyCommandHeader[7] = (byte)((iCommandMaxByteHeight & 0xFF00) >> 8);
	            
	        
	    try {
	    	int iNextOffset = 0;
	    	// Block count, rounded up, so 5 rows with a limit of 2 give 3 blocks.
	    	int iLoopMax = (iImageByteHeight + (iCommandMaxByteHeight - 1)) / iCommandMaxByteHeight;
	    	int iLoopCnt = 0;
	    	
	    	// 印字コマンド作成
	    	for (int i = 0; i < iImageByteHeight; i += iCommandMaxByteHeight) {
	            iNextOffset += iCommandMaxByteHeight;
	            iLoopCnt++;
		        //ColumutFormatで指定された高さ以上の場合は計算を補正
	            if (iNextOffset > iImageByteHeight) {
	            	// The short last block gets the leftover row count, and its header height
	            	// bytes are rewritten; this also changes the loop step, but the loop ends
	            	// after this pass.
	            	iCommandMaxByteHeight = iImageByteHeight % iCommandMaxByteHeight;
	            	abyCommandHeader[6] = (byte)(iCommandMaxByteHeight & 0x00FF);
	            	abyCommandHeader[7] = (byte)((iCommandMaxByteHeight & 0xFF00) >> 8);
	            }
	            
	        	// アライメントを行うか
	        	if (m_bAlignment) {
	        		baoPrintData.write(getPositionCommand(m_iHorizontalPosition));
	        	}
	        	
	        	// ヘッダの書き込み
	    	    baoPrintData.write(abyCommandHeader);
	    	        
	    	    // 印字データ
	    	    baoPrintData.write(
	    	    		getData(abyPrimaryColor, i, iCommandMaxByteHeight));

	    	    // 印刷時のSidewayであれば、改行コードの書き込み
    	    	if (bSidewayPrint) {	    	    	
	    	    	// For 5 rows, a limit of 2 and scale 1, the first block is followed by a
	    	    	// 16-dot feed, the second by an 8-dot feed from iLastLFDot, and the third by
	    	    	// none; a single block gets no feed at all.
	    	    	if (iLoopCnt == (iLoopMax - 1)) {
	    	    		abyLFData[2] = (byte)iLastLFDot;
	    	    		baoPrintData.write(abyLFData);
		    	    }
		    	    else if (iLoopCnt < iLoopMax){
		    	    	baoPrintData.write(abyLFData);
		    	    }
		    	}
	    	}
	    }        
	    catch(Exception ex) {
	        return null;
	    }
	    
	    if (bSidewayPrint) {
	    	// Width is one dot per column byte times scale, and height is 8 dots per row times
	    	// scale, so 5 rows at scale 2 give 80 dots.
	    	sidewayPrintImageStruct.setCommandType(33);
	    	
	    	// ドットの数で設定
	    	sidewayPrintImageStruct.setDotWidth(abyPrimaryColor[0].length * iScale);
	    	sidewayPrintImageStruct.setDotHeight(abyPrimaryColor.length * 8 * iScale);
	    	
	    	// A single-block image reports the remainder-based feed; otherwise the full block feed
	    	// is reported.
	    	if (bOneCommand) {
	    		// 最後のLineFeedDotを設定する。
	    		sidewayPrintImageStruct.setLineFeedDots(iLastLFDot);
	    	}
	    	else {
	    		sidewayPrintImageStruct.setLineFeedDots(iLFDot);
	    	}
	    	
	    	sidewayPrintImageStruct.setPrintingCommand(baoPrintData.toByteArray());
	    }


	    return baoPrintData.toByteArray();
	}

}
