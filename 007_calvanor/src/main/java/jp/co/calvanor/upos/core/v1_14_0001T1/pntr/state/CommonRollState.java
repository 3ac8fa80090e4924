/*
 * Tracks the paper and offline state of one roll station, receipt or journal, from printer status
 * words. setPrinterCapStruct must run first, because it supplies the bit masks and event codes for
 * the station; while the masks are still 0, no paper end or near end is ever detected. analyzeASB
 * turns a status word into paper state 0, 1 or 2 and reports changes to the single callback.
 * analyzeExtASB updates the offline flag. confirmCondition and checkDetailsOfASB turn these states
 * into PrinterStateException.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateEvent;
import jpos.POSPrinterConst;

/*******************************************************************************
 *  モーターロールタイププリンタの ASB Status を管理します。
 *											
 **/
public class CommonRollState implements BaseRollState
{
	/**
	 * ステーション（0:レシート、2:ジャーナル）
	 */
	protected int m_iStation = 0; 		
	
	/**
	 * 用紙状態（0:正常、1:ニアエンド、2:エンド）
	 */
	protected int m_iPaperState = 0;
	
	/**
	 * Bit masks for near end and end, taken from the cap struct for this station. A mask matches
	 * only when all of its bits are set in the ASB.
	 */
	protected int m_iNearEndASB = 0;

	protected int m_iEndASB     = 0;
	
	/**
	 * Rec Offline
	 */
	protected int m_iExtASB_RecOffline_Bit = 0x04000000;
	
	/**
	 * Rec Offline have
	 */
	protected boolean m_bRecOffline = false;
	
	/**
	 * Holds -1 until the first analyzeExtASB call. After that it holds the previous extended ASB
	 * while fireEvent runs.
	 */
	protected int m_iCurrentExtASB = -1;
	
	protected int m_iNewExtASB = -1;
	
	protected int m_iUsingExtASBBits = 0;
	
	/**
	 * 用紙状態ごとの状態更新イベント値
	 */
	protected int m_aiSUEPaper[] = { POSPrinterConst.PTR_SUE_REC_PAPEROK,
									 POSPrinterConst.PTR_SUE_REC_NEAREMPTY,
									 POSPrinterConst.PTR_SUE_REC_EMPTY
									};
 	
	/**
	 * Only one callback is held: addStateCallback replaces it, and removeStateCallback clears it
	 * whatever argument is passed.
	 */
	protected StateCallback   		m_objStateCallBack = null;

	protected PrinterStateCapStruct m_PrinterStateCapStruct = null;
	
	protected int m_iNewASB = -1;
	
	protected boolean m_bOfflineCommandExecuteFunction = false;
	
	public CommonRollState( int iStation )
	{
		// Only stations 0 and 2 are kept; any other value falls back to receipt station 0.
		switch( iStation )
		{
		case 0:
			m_iStation = iStation;
			break;
		case 2:
			m_iStation = iStation;
			break;
		default:
			m_iStation = 0;
		}
	}
	
	/**
	 * confirmCondition
	 */
	public void confirmCondition()
			throws PrinterStateException
	{
		// Paper end is checked first, so a station that is both out of paper and offline reports
		// the paper error. The offline error 1201 is raised only when the cap struct enabled the
		// offline command function.
		if( m_iPaperState == 2 )
		{
			if( m_iStation == 2 )
			{
				throw new PrinterStateException( 202, "Out of journal form." );
			}
			else
			{
				throw new PrinterStateException( 203, "Out of receipt form." );
			}
		}
		else if( m_bOfflineCommandExecuteFunction )
		{
			if( m_bRecOffline )
			{
				throw new PrinterStateException( 1201, "RecStationOffline" );
			}
		}
	}
	
	/**
	 * プリンタ能力情報をセットする
	 * @param objStruct プリンタ能力情報
	 */
	public void setPrinterCapStruct( PrinterStateCapStruct objStruct )
							throws IllegalParameterException
	{
		if( objStruct == null )
		{
			throw new IllegalParameterException( 1004, "objCallback" );
		}
		m_PrinterStateCapStruct = objStruct;
		
		// Station 2 switches the event codes and ASB masks to the journal set, and station 0
		// restores the receipt set.
		switch( m_iStation )
		{
		case 0:
			m_aiSUEPaper[0] = POSPrinterConst.PTR_SUE_REC_PAPEROK;
			m_aiSUEPaper[1] = POSPrinterConst.PTR_SUE_REC_NEAREMPTY;
			m_aiSUEPaper[2] = POSPrinterConst.PTR_SUE_REC_EMPTY;
			m_iNearEndASB = m_PrinterStateCapStruct.getASB_RecNearEnd();
			m_iEndASB = m_PrinterStateCapStruct.getASB_RecEnd();
			break;
		case 2:
			m_aiSUEPaper[0] = POSPrinterConst.PTR_SUE_JRN_PAPEROK;
			m_aiSUEPaper[1] = POSPrinterConst.PTR_SUE_JRN_NEAREMPTY;
			m_aiSUEPaper[2] = POSPrinterConst.PTR_SUE_JRN_EMPTY;
			m_iNearEndASB = m_PrinterStateCapStruct.getASB_JrnNearEnd();
			m_iEndASB = m_PrinterStateCapStruct.getASB_JrnEnd();
			break;
		default:
			break;
		}
		m_iExtASB_RecOffline_Bit = objStruct.getExtASB_RecOffline();
		m_iUsingExtASBBits  =  m_iExtASB_RecOffline_Bit;
		
		m_bOfflineCommandExecuteFunction = objStruct.getOfflineCommandExecuteFunction();
	}
	
	/**
	 * addCallback
	 */
	public void addStateCallback( StateCallback objCallback) 
				throws IllegalParameterException
	{
		
		if( objCallback == null )
		{
			throw new IllegalParameterException( 1004, "objCallback" );
		}
		m_objStateCallBack = objCallback; 
	}
	public void removeStateCallback( StateCallback objCallback) 
			throws IllegalParameterException
	{
		m_objStateCallBack = null; 
	}

	/**
	 * ASB ステータス解析
	 * @param iNewASB ASBステータス
	 */
	public void analyzeASB( int iNewASB )
	{
		m_iNewASB = iNewASB;
		
		int iOldPaperState = m_iPaperState;
		
		setASB(); //ASB解析のみ
		
		if( iOldPaperState != m_iPaperState )
		{
			// An IllegalParameterException from building or sending the event is swallowed.
			// m_iPaperState already holds the new value, so the same change is not reported again
			// on the next identical ASB.
			try
			{
				StateEvent se = new StateEvent( 1, m_aiSUEPaper[m_iPaperState] );
				if (m_objStateCallBack != null)
				{
					m_objStateCallBack.updateState( se, 16);
				}
			}
			catch (IllegalParameterException ex)
			{
				return;
			}
		}
	}
	
	/**
	 * ExtASB ステータス解析
	 * @param iNewExtASB
	 */
	public void analyzeExtASB( int iNewExtASB )
	{
		// parseExtASB and fireEvent run before m_iCurrentExtASB is overwritten, so an override of
		// fireEvent can compare the old value with m_iNewExtASB.
		m_iNewExtASB = iNewExtASB;
		
		//拡張ASB解析
		parseExtASB();
		
		//イベント発行
		fireEvent();
		
		//カレントExtASBと置き換え
		m_iCurrentExtASB = iNewExtASB;
	}
	
	/**
	 * データ解析（37ヘッダ）
	 * @param abyData データ内容
	 */
	public void analyze37Header( byte[] abyData )
			throws IllegalParameterException					
	{
		// A null array fails here with NullPointerException. An array shorter than 3 bytes, or one
		// not starting with 0x37, throws IllegalParameterException, and an accepted header changes
		// no state.
		int iLen = abyData.length;
		
		if( iLen < 3 )
		{
			throw new IllegalParameterException( 1004, "abyData" );
		}
		
		if( abyData[0] == 0x37 )
		{
			return;
		}
		
		throw new IllegalParameterException( 1004, "abyData" );
	}
	
	
	/**
	 * 拡張ASB解析
	 */
	protected void parseExtASB( )
	{
		// When the offline mask is zero, m_bRecOffline keeps its previous value rather than being
		// cleared.
		if( m_iExtASB_RecOffline_Bit != 0 )
		{
			m_bRecOffline = (m_iNewExtASB & m_iExtASB_RecOffline_Bit) != 0 ;
		}
	}
	
	/**
	 * Empty hook called from analyzeExtASB, so this class raises no extended-ASB events itself.
	 */
	protected void fireEvent()
	{
	}
	
	/**
	 * ASB解析
	 */
	protected void setASB()
	{
		int iPaperState = -1;
		
		// End takes priority over near end. For example, with end mask 0x0C an ASB of 0x04 is not
		// end, because only one of the mask's two bits is set.
		if( (m_iEndASB != 0) && ((m_iNewASB & m_iEndASB) == m_iEndASB) )
		{
			iPaperState = 2;
		}
		else if( (m_iNearEndASB != 0) && ((m_iNewASB & m_iNearEndASB) == m_iNearEndASB) )
		{
			iPaperState = 1 ;
		}
		else
		{
			iPaperState = 0;
		}
		m_iPaperState = iPaperState;
	}
	
	/**
	 * 紙の状態を返す。
	 * @return
	 */
	public int getPaperState(){
		return m_iPaperState;
	}
	/**
	 * 用紙ジャム状態を取得する。
	 * @return モータロールタイプのため固定で０
	 */
	public int getPaperJamState(){
		return 0;
	}
	
	/**
	 * getStnOffline
	 */
	public boolean getStnOffline()
	{
		return m_bRecOffline;
	}
	
	/**
	 * checkDetailsOfASB
	 * @param iNewASB ASBステータス
	 * @throws PrinterStateException
	 */
	public void checkDetailsOfASB(int iNewASB) throws PrinterStateException
	{
		// Recomputes the paper state exactly as setASB does, but from the argument. It does not
		// touch m_iNewASB or notify the callback.
		int iPaperState = -1;
		
		if( (m_iEndASB != 0) && ((iNewASB & m_iEndASB) == m_iEndASB) )
		{
			iPaperState = 2;
		}
		else if( (m_iNearEndASB != 0) && ((iNewASB & m_iNearEndASB) == m_iNearEndASB) )
		{
			iPaperState = 1 ;
		}
		else
		{
			iPaperState = 0;
		}
		m_iPaperState = iPaperState;
		boolean bEmpty = checkASB(iNewASB, m_iEndASB);
		// Only paper end throws: station 0 throws 203 and every other station 202. Near end and
		// offline never throw here.
		if( bEmpty )
		{
			int iErrorCode = 202;
			String strMessage = "Out of journal form.";
			
			if( m_iStation == 0 )
			{
				iErrorCode = 203;
				strMessage = "Out of receipt form.";
			}
			throw new PrinterStateException( iErrorCode, strMessage );
		}
	}
	
	/**
	 * checkASB
	 * @param iNewASB ASBステータス
	 * @param iASBBit チェックするビット
	 * @return 結果
	 */
	protected boolean checkASB(int iNewASB, int iASBBit)
	{
		// A zero mask means the condition is not configured, so it never matches.
		if( iASBBit == 0 )
		{
			return false; //有効ビットが０の場合は無条件に false
		}
		else if( (iNewASB & iASBBit ) == iASBBit )
		{
			return true;
		}
		return false;
	}
}
