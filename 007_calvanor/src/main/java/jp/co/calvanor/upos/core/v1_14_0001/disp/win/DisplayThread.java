/*
 * Runs display output on a worker thread: threadProcess picks marquee or teletype output from the
 * window's mode, sends one chunk through the port control, then waitProcess sleeps for the
 * configured wait before the next chunk. Setters run on caller threads and share state with the
 * loop under this object's monitor. Setting a marquee or queuing a teletype resumes a suspended
 * thread, while a null marquee or having nothing to output suspends it. Teletype requests queue in
 * a vector and run one after another, each handing its text display data to the next. m_bReady,
 * m_bFirst and m_lStartTime tie each output step to the wait step that follows it.
 */
package jp.co.calvanor.upos.core.v1_14_0001.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayIOException;
import jp.co.calvanor.upos.core.v1_14_0001.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

/**
 * <p>デバイスの出力スレッド<br/>
 * 表示出力のスレッドを管理する。</p>
 */
public class DisplayThread extends EpsonCommonThread
{
/*
	////////////////////////////////////////////////////////////////////////////////////
	//
	//	メンバーの宣言
	//
	////////////////////////////////////////////////////////////////////////////////////
*/
	//	メンバー変数
	/**	<p>論理ウィンドウ</p>	*/
	protected BaseDisplayWindow m_objBaseDisplayWindow = null;

	/**
	 * Current marquee source; setting it to null suspends the thread, and threadProcess skips
	 * marquee output while it is null.
	 */
	protected BaseDisplayMarquee m_objBaseDisplayMarquee = null;

	/**
	 * Teletype being output now; it also stays in m_vTeletype until its end flag is seen.
	 */
	protected BaseDisplayTeletype m_objBaseDisplayTeletype = null;

	protected DisplayPortControl m_objDisplayPortControl = null;

	/**
	 * Queue of teletype requests in arrival order, with the head being the one in progress; null
	 * before the first request and after clearTeletypeData.
	 */
	protected Vector m_vTeletype = null;

	/**
	 * Taken from the marquee's end flag after each output, so the next wait uses the repeat wait
	 * instead of the unit wait.
	 */
	protected boolean m_bMarqueeRepeat = false;

	/**
	 * Set when the port throws DisplayIOException, which makes waitProcess wait a fixed 50 ms; the
	 * data pointer is not advanced, so the same chunk is sent again.
	 */
	protected boolean m_bOutputError = false;

	/**
	 * True when the wait after the previous chunk has elapsed and the next chunk may be sent; each
	 * output clears it and waitProcess sets it again.
	 */
	protected boolean m_bReady = true;

	/**
	 * Time in ms of the last output attempt, set in a finally block so waits are measured from it
	 * even after a failure.
	 */
	protected volatile long m_lStartTime = 0;

	/**
	 * Floor for the marquee repeat and unit waits; never below 25 ms once set.
	 */
	protected volatile int m_iMinMarqueeWait = 0;

	/**
	 * Floor for the inter-character wait; never below 25 ms once set.
	 */
	protected volatile int m_iMinInterCharacterWait = 0;

	/**	<p>文字間待ち時間[ミリ秒]</p>	*/
	protected volatile int m_iInterCharacterWait = 0;

	/**	<p>繰り返し待ち時間[ミリ秒]</p>	*/
	protected volatile int m_iMarqueeRepeatWait = 0;

	/**	<p>スクロールの待ち時間[ミリ秒]</p>	*/
	protected volatile int m_iMarqueeUnitWait = 0;

	/**
	 * Identifier passed with every outputToDisplay call.
	 */
	protected int m_iOutputID = 0;

	/**
	 * True until the first chunk after a new marquee or teletype is sent; that chunk carries the
	 * attribute in full with output flag 3.
	 */
	protected boolean m_bFirst = true;
	//	End of member variable of DisplayThread

	//	設定関数
	/**
	 * <p>インタフェースのスレッド実行を停止する。<br/>
	 * 文字表示以外で待ち状態になっている処理のスレッドを停止する。</p>
	 */
	public void stopThread()
	{
		// The superclass stop runs before the references are dropped, and clearTeletypeData then
		// calls deleteInstance on every queued teletype.
		super.stopThread();

		m_objBaseDisplayWindow	= null;
		m_objBaseDisplayMarquee	= null;
		m_objDisplayPortControl	= null;
		clearTeletypeData();
	}

	/**
	 * <p>出力IDを設定する。</p>
	 *
	 */
	public void setOutputID(int iID)
	{
		m_iOutputID = iID;
	}

	public synchronized void setBaseDisplayWindow(BaseDisplayWindow objBaseDisplayWindow)
	{
		m_objBaseDisplayWindow = objBaseDisplayWindow;
	}

	public synchronized void setDisplayPortControl(DisplayPortControl objDisplayPortControl)
	{
		m_objDisplayPortControl = objDisplayPortControl;
	}

	public synchronized void setBaseDisplayMarquee(BaseDisplayMarquee objBaseDisplayMarquee)
	{
		m_objBaseDisplayMarquee = objBaseDisplayMarquee;
		// A new marquee starts on the unit wait and is ready to send at once.
		m_bMarqueeRepeat = false;
		m_bReady = true;
		// The attribute is resent for whatever output comes next.
		m_bFirst = true;

		if( m_objBaseDisplayMarquee == null )
		{
			// With no marquee the thread is suspended.
			m_bSuspend = true;
		}
		else
		{
			// Only a suspended thread is resumed; a running loop picks up the new marquee on its
			// next pass.
			if( isSuspend() )
			{
				resumeThread();
			}
		}
	}

	public synchronized void setBaseDisplayTeletype(BaseDisplayTeletype objBaseDisplayTeletype)
	{
		// Only a request arriving with no current teletype becomes current and has its first
		// output data prepared. Later ones are queued with their text display data cleared, and
		// receive the finished teletype's data when they are promoted.
		if( m_objBaseDisplayTeletype == null )
		{
			m_objBaseDisplayTeletype = objBaseDisplayTeletype;
			m_objBaseDisplayTeletype.createNextOutputData();
			m_bFirst = true;
			m_bReady = true;
		}
		else
		{
			objBaseDisplayTeletype.setTextDisplayData(null);
		}

		if( m_vTeletype == null )
		{
			m_vTeletype = new Vector<BaseDisplayTeletype>();
		}
		// The current teletype is stored in the vector as well, so the queue head is the one being
		// output.
		m_vTeletype.addElement(objBaseDisplayTeletype);

		if( isSuspend() )
		{
			resumeThread();
		}
	}

	/**
	 * <p>文字間待ち時間の最低値を設定する。</p>
	 */
	public synchronized void setMinInterCharacterWait(int iWait)
	{
		// Values below 25 ms are raised to 25: a request of 10 stores 25, and 40 stays 40.
		if( iWait < 25 )
		{
			m_iMinInterCharacterWait = 25;
		}
		else
		{
			m_iMinInterCharacterWait = iWait;
		}
	}

	public synchronized void setMinMarqueeWait(int iWait)
	{
		if( iWait < 25 )
		{
			m_iMinMarqueeWait = 25;
		}
		else
		{
			m_iMinMarqueeWait = iWait;
		}
	}
	/**
	 * <p>文字間待ち時間を設定する。</p>
	 *
	 * @param iWait 待ち時間
	 */
	public synchronized void setInterCharacterWait(int iWait)
	{
		// The wait is clamped to the minimum current at call time, so the minimum must be set
		// first; changing the minimum later does not re-clamp a stored wait.
		if( iWait < m_iMinInterCharacterWait )
		{
			m_iInterCharacterWait = m_iMinInterCharacterWait;
		}
		else
		{
			m_iInterCharacterWait = iWait;
		}

		// notify wakes waitProcess, which then recomputes its wait from the new value instead of
		// finishing the old one.
		notify();
	}

	/**
	 * <P>マーキーの繰り返しの待ち時間を設定する。</P>
	 * @param iWait 待ち時間
	 */
	public synchronized void setMarqueeRepeatWait(int iWait)
	{
		if( iWait < m_iMinMarqueeWait )
		{
			m_iMarqueeRepeatWait = m_iMinMarqueeWait;
		}
		else
		{
			m_iMarqueeRepeatWait = iWait;
		}
		notify();
	}
	/**
	 * <P>マーキーのスクロールの待ち時間を設定する。</P>
	 * 
	 * @param iWait 待ち時間
	 */
	public synchronized void setMarqueeUnitWait(int iWait)
	{
		if( iWait < m_iMinMarqueeWait )
		{
			m_iMarqueeUnitWait = m_iMinMarqueeWait;
		}
		else
		{
			m_iMarqueeUnitWait = iWait;
		}
		notify();
	}

	/**
	 * Returns the live vector, not a copy.
	 */
	public synchronized Vector getTeletypeDataSet()
	{
		return m_vTeletype;
	}
//	[End method for get/set]


	public synchronized void clearTeletypeData()
	{
		if( m_vTeletype != null )
		{
			BaseDisplayTeletype objTeletype = null;
			int iTeletypeSize = m_vTeletype.size();
			// Every queued teletype gets deleteInstance before the vector is dropped.
			for( int iCount = 0; iCount < iTeletypeSize; iCount++ )
			{
				objTeletype = (BaseDisplayTeletype)m_vTeletype.elementAt(iCount);
				objTeletype.deleteInstance();
			}
			m_vTeletype.removeAllElements();
			m_vTeletype = null;
		}
		if( m_objBaseDisplayTeletype != null )
		{
			m_objBaseDisplayTeletype.deleteInstance();
			m_objBaseDisplayTeletype = null;
		}
	}

	protected synchronized void waitProcess()
	{
		long lWaitTime = 0;
		long lDifference = 0;

		while( true )
		{
			// Stop or suspend leaves at once and clears m_bReady, so nothing is sent until a later
			// wait completes or a setter marks the thread ready.
			if( m_bStop || m_bSuspend )
			{
				m_bReady = false;
				break;
			}

			// The wait depends on state: 50 ms after an output error, the repeat or unit wait in
			// marquee mode, the inter-character wait in teletype mode, and otherwise 0 on the
			// first pass.
			if( m_bOutputError )
			{
				lWaitTime = 50;
			}
			else if( m_objBaseDisplayWindow.isMarqueeMode() )
			{
				if( m_bMarqueeRepeat )
				{
					lWaitTime = m_iMarqueeRepeatWait;
				}
				else
				{
					lWaitTime = m_iMarqueeUnitWait;
				}
			}
			else if( m_objBaseDisplayWindow.isTeletypeMode() )
			{
				lWaitTime = m_iInterCharacterWait;
			}

			// lDifference is the wait still left since the last output, capped at lWaitTime and
			// raised to at least 25 ms. Example: lWaitTime 200 with the last output 30 ms ago
			// gives 170, so wait(170) runs.
			lDifference = lWaitTime - ( System.currentTimeMillis() - m_lStartTime );
			if( lDifference > 0 )
			{
				if( lDifference > lWaitTime )
				{
					lDifference = lWaitTime;
				}
				if( lDifference < 25 )
				{
					lDifference = 25;
				}
				try
				{
					// wait releases the monitor, so setters can run meanwhile and notify to cut
					// the wait short.
					wait( lDifference );
				}
				catch(InterruptedException e)
				{
				}
				// After an early wake-up the loop recomputes, possibly with new wait values, and
				// waits again if time remains.
				if( System.currentTimeMillis() - m_lStartTime < lWaitTime )
				{
					continue;
				}
			}
			m_bReady = true;
			break;
		}
	}

	/**
	 * <p>デバイスの出力スレッド処理。<br>
	 * このスレッドで、各クラスに出力命令を送信する。</p>
	 */
	protected void threadProcess()
	{
		boolean bMarqueeMode = false;
		boolean bTeletypeMode = false;

		while( true )
		{
			// The flags are checked before each chunk, so stopThread or a suspend ends the loop
			// after the current wait.
			if( m_bStop || m_bSuspend )
			{
				break;
			}

			synchronized(this)
			{
				// The modes are read under the monitor so they agree with the marquee and teletype
				// references; marquee is chosen when both are active.
				bMarqueeMode = ( m_objBaseDisplayWindow.isMarqueeMode() && m_objBaseDisplayMarquee != null );
				bTeletypeMode = ( m_objBaseDisplayWindow.isTeletypeMode() && m_objBaseDisplayTeletype != null );
				if( bMarqueeMode == false && bTeletypeMode == false )
				{
					//	スレッド処理終了。
					m_bSuspend = true;
					// With nothing to output the thread marks itself suspended and returns; a
					// later setBaseDisplayMarquee or setBaseDisplayTeletype resumes it.
					return;
				}
			}
			//	マーキー処理
			if( bMarqueeMode )
			{
				threadMarqueeProcess();
			}
			else if( bTeletypeMode )
			{
				threadTeletypeProcess();
			}

			waitProcess();
		}
	}

	protected void threadMarqueeProcess()
	{
		// A local copy keeps one marquee reference for the whole output even if the field is
		// replaced meanwhile.
		BaseDisplayMarquee objMarquee =  m_objBaseDisplayMarquee;
		byte[] abyOutputData;

		// Nothing is sent until the previous wait has completed.
		if( m_bReady && objMarquee != null )
		{
			//	マーキー専用スレッド処理
			//	文字列を送信する。
			abyOutputData = objMarquee.getOutputCommand();
			try
			{
				int iAttribute = 0;
				int iOutputFlag = 0;
				m_bOutputError = false;
				//	文字属性を取得する。
				if( m_bFirst )
				{
					// The attribute is sent only with the first chunk: -1 goes out as attribute -1
					// with flag 32768, any other value with flag 3. Later chunks pass attribute 0
					// and flag 0.
					iAttribute = objMarquee.getAttribute();
					if( iAttribute == -1 )
					{
						iOutputFlag = 32768;
					}
					else
					{
						iOutputFlag = 3;
					}
				}
				// An IllegalParameterException from the port is ignored and the marquee still
				// advances, unlike an I/O error.
				m_objDisplayPortControl.outputToDisplay( abyOutputData,
															m_iOutputID,
															iAttribute,
															iOutputFlag);
				m_bFirst = false;
				//	文字属性が更新されているので、文字属性をリセットする。
				objMarquee.setAttribute(-1);
			}
			catch( IllegalParameterException ex )
			{
			}
			catch( DisplayIOException ex )
			{
				// On an I/O error the marquee pointer and m_bReady stay unchanged, so the same
				// data is sent again after the 50 ms error wait.
				m_bOutputError = true;
				return;
			}
			finally
			{
				m_lStartTime = System.currentTimeMillis();
			}
			//	繰り返しフラグを取得する。
			m_bMarqueeRepeat = objMarquee.isEndFlag();
			//	データポインタを進める
			objMarquee.createNextOutputData();

			// Cleared so the next chunk waits for waitProcess.
			m_bReady = false;
		}
	}

	protected void threadTeletypeProcess()
	{
		// Local copy, because clearTeletypeData may set the field to null meanwhile.
		BaseDisplayTeletype objTeletype = m_objBaseDisplayTeletype;
		if( m_bReady && objTeletype != null )
		{
			//	テレタイプ専用スレッド処理
			//	コマンドを含んだ文字列を送信する。
			byte[] abyOutputData = objTeletype.getOutputCommand();
			try
			{
				int iAttribute = 0;
				int iOutputFlag = 0;
				m_bOutputError = false;
				//	文字属性を設定する。
				iAttribute = objTeletype.getAttribute();
				int iTeletypeAttribute = objTeletype.getTeletypeAttribute();
				if( iTeletypeAttribute != -1 )
				{
					if( m_bFirst )
					{
						iAttribute = iAttribute | iTeletypeAttribute;
						iOutputFlag = 3;
					}
					else
					{
						if( ( iTeletypeAttribute & 1 ) != 0 )
						{
							iOutputFlag = ( iOutputFlag | 1 );
						}
						if( ( iTeletypeAttribute & 2 ) != 0 )
						{
							iOutputFlag = ( iOutputFlag | 2 );
						}
						if( ( (iTeletypeAttribute & 1 ) == 0 ) &&
							( (iTeletypeAttribute & 2 ) == 0 ) )
						{
							iOutputFlag = 3;
						}
						iAttribute = iTeletypeAttribute;
					}
				}
				if( iOutputFlag == 0 )
				{
					iOutputFlag = 32768;
				}
				m_objDisplayPortControl.outputToDisplay( abyOutputData,
															m_iOutputID,
															iAttribute,
															iOutputFlag);
				m_bFirst = false;
			}
			catch( IllegalParameterException ex )
			{
			}
			catch( DisplayIOException ex )
			{
				// On an I/O error the output is not completed or advanced, so the same chunk is
				// retried after the 50 ms error wait.
				m_bOutputError = true;
				return;
			}
			finally
			{
				m_lStartTime = System.currentTimeMillis();
			}

			BaseDisplayTeletype objTemp = null;

			synchronized( this )
			{
				// Nothing more to do if the teletype data was cleared or replaced during the output.
				if( m_objBaseDisplayTeletype != objTeletype || m_vTeletype == null )
				{
					return;
				}
				//	送信完了を通知する。
				m_objBaseDisplayTeletype.completeOutput();

				//	テレタイプ終了か？
				if( m_objBaseDisplayTeletype.isEndFlag() )
				{
					// A finished teletype leaves the queue; the next one becomes current, takes
					// over the finished one's text display data, and has m_bFirst set so its
					// attributes are sent in full.
					objTemp = m_objBaseDisplayTeletype;
					m_vTeletype.removeElement(m_objBaseDisplayTeletype);
					if( !m_vTeletype.isEmpty() )
					{
						m_objBaseDisplayTeletype = (BaseDisplayTeletype)m_vTeletype.firstElement();
						//	テキスト情報を設定する。
						m_objBaseDisplayTeletype.setTextDisplayData(objTemp.getTextDisplayData());
						m_bFirst = true;
					}
					else
					{
						m_objBaseDisplayTeletype = null;
					}
				}
				// The data pointer advances only for the teletype that stays current or the one
				// just promoted.
				if( m_objBaseDisplayTeletype != null )
				{
					//	データポインタを進める
					m_objBaseDisplayTeletype.createNextOutputData();
				}
			}
			if( objTemp != null )
			{
				// deleteInstance runs outside the monitor, after the finished teletype's text data
				// has been handed on.
				objTemp.deleteInstance();
				objTemp = null;
			}
			m_bReady = false;
		}
	}
}
