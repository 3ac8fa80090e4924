/*
 * Keeps a table of image-command entries for each of three station slots and hands out, one call
 * at a time, the next entry that fits the current bitmap mode, rotation and download state. A
 * caller first sets the station index, which also rewinds the scan, then the flags, then calls
 * nextImageCommandStruct repeatedly. Each call resumes just after the previous match through
 * m_iArrayOffset. Each result is a clone of the stored struct, with scale and function type
 * adjusted for letter quality.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.ImageCommandInfo;
import jpos.POSPrinterConst;

public class ImageCommandControl {
	protected ImageCommandInfo[][]		m_aobjImageCommandInfo					= {null,null,null};
	int									m_iArrayOffset							= 0;
	int									m_iStationIndex							= -1;
	int[]								m_aiDownloadBitmapNo					= { -1, -1, -1};
	boolean								m_bIndependedStation					= false;
	boolean								m_bLetterQuality						= false;
	boolean								m_bSetBitmap							= false;
	
	int[]								m_aiDownloadMemorySize					= { 0, 0, 0};

	/**
	 * Resetting the offset to 0 makes the next nextImageCommandStruct scan start again from the
	 * first entry. The station index starts at -1, so this must be called before any method that
	 * indexes the per-station arrays, or those methods throw ArrayIndexOutOfBoundsException.
	 */
	public void setStationIndex(int iStationIndex) {
		m_iStationIndex = iStationIndex;
		m_iArrayOffset	= 0;
	}

	public void setImageCommandInfo( ImageCommandInfo[] aobjImageCommandInfo ){
		m_aobjImageCommandInfo[m_iStationIndex] = aobjImageCommandInfo;
	}

	public void setIndependedStation(boolean bFlag) {
		m_bIndependedStation = bFlag;
	}
	
	public void setDownloadBitmapNo(int iStationData){
		//	ステーション非独立時は全ステーションのビットマップNoを初期化する
		if ( !m_bIndependedStation ) {
			int iNo = 0;

			//	-1指定の場合は全ステーションに-1を設定
			if( iStationData == -1 )		iNo = -1;
			for ( int i=0; i<m_aiDownloadBitmapNo.length; i++ ) {
				m_aiDownloadBitmapNo[i] = iNo;
			}
		}
		m_aiDownloadBitmapNo[m_iStationIndex] = iStationData;
	}

	public int getDownloadBitmapNo(){
		// A station with zero download memory reports bitmap number 0, whatever number is stored
		// for it.
		if( m_aiDownloadMemorySize[m_iStationIndex] == 0 ){
			return	0;
		}
		else{
			return	m_aiDownloadBitmapNo[m_iStationIndex];
		}
	}

	public void setDownloadMemorySize(int iStationData){
		m_aiDownloadMemorySize[m_iStationIndex] = iStationData;
	}

	public int getDownloadMemorySize(){
		return	m_aiDownloadMemorySize[m_iStationIndex];
	}

	public void setLetterQuality( boolean flag ){
		 m_bLetterQuality = flag;
	}

	public void setSetBitmap( boolean bSet )	{
		m_bSetBitmap = bSet;	
	}

	protected ImageCommandStruct nextImageCommandStruct( int iRotateMode, int iKeyCode ){
		ImageCommandInfo[] aobjCommandInfo = 
			m_aobjImageCommandInfo[m_iStationIndex];

		if (aobjCommandInfo == null) return null;

		ImageCommandStruct objCommandStruct = null;
		int		iCommandType	= 0;
		int		iCommandLocale	= 0;
		boolean	bSideway		= false;

		//	右90度・左90度回転の場合は横向き
		if ( 	iRotateMode == POSPrinterConst.PTR_RP_RIGHT90 ||
				iRotateMode == POSPrinterConst.PTR_RP_LEFT90 ) bSideway = true;

		// An entry is taken only if it matches the set-bitmap or print-bitmap mode and the
		// sideways or normal orientation. It is then checked against the key-code and download
		// rules below.
		for(int i = m_iArrayOffset; i < aobjCommandInfo.length; i++) {

			if ( m_bSetBitmap && !aobjCommandInfo[i].getSetBitmap() ) continue;
			if ( !m_bSetBitmap && !aobjCommandInfo[i].getPrintBitmap() ) continue;

			if ( bSideway &&  !aobjCommandInfo[i].getSideway() ) continue;
			if ( !bSideway &&  !aobjCommandInfo[i].getNormal() ) continue;

			iCommandType = aobjCommandInfo[i].getImageCommandStruct().getCommandType();

			// Types with both 0x120 bits set, such as 289 or 802, are skipped when no key code is
			// given (-1).
			if( ((iCommandType&0x120) == 0x120) &&
				iKeyCode == -1 ){
				continue;
			}
		
//			同期指定でビットマップが登録されていない場合は無視する
			if((iCommandType&0x100) == 0x100){
				// Types with bit 0x100 set, such as 257, need a nonzero bitmap number and
				// set-bitmap mode. A stored -1 passes this test.
				if( m_aiDownloadBitmapNo[m_iStationIndex] == 0 || !m_bSetBitmap ){
					continue;
				}
			}

			objCommandStruct = (ImageCommandStruct)aobjCommandInfo[i].getImageCommandStruct().clone();
			// Moving the offset past the match means repeated calls walk the table without
			// returning the same entry twice.
			m_iArrayOffset = i + 1;
			break;
		}
		if ( objCommandStruct == null ) {
			return null;
		}

		if ( m_bLetterQuality ){
			objCommandStruct.setHeightScale(1);
			objCommandStruct.setWidthScale(1);
		}
		else{
			objCommandStruct.setHeightScale(2);
			objCommandStruct.setWidthScale(2);
		}

		// iCommandType still holds the matched entry's type, because the loop breaks straight
		// after the match.
		switch ( iCommandType ){
			case	1 :
				if( m_bLetterQuality ){
					objCommandStruct.setFunctionType(33);
				}
				else{
					objCommandStruct.setFunctionType(0);
				}
				break;

			case	2 :
			case	17 :
			case	257 :
				if ( m_bLetterQuality ){
					objCommandStruct.setFunctionType(0);
				}
				else {
					objCommandStruct.setFunctionType(3);
				}
				break;

			case	289:
			case	290:
			case	801:
			case	802:
				objCommandStruct.setKeyCode(iKeyCode);
				break;
		}

		return	objCommandStruct;
	}

}
