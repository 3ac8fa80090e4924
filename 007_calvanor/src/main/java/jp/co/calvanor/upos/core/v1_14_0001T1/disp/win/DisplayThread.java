/*
 * Runs a worker loop that sends marquee or teletype output to the display port at paced intervals.
 * threadProcess checks under the object lock which mode the window reports and whether the
 * matching object is set, calls the matching output method, then blocks in waitProcess until the
 * configured wait has passed since m_lStartTime. Setters run on other threads under the same lock,
 * and the wait setters call notify so a pending wait recomputes. Teletype objects queue in
 * m_vTeletype with the current one at its head, and each finished object hands its text display
 * data to the next.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.disp.win;

import java.util.Vector;

import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayIOException;
import jp.co.calvanor.upos.core.v1_14_0001T1.disp.io.DisplayPortControl;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.EpsonCommonThread;

/**
 * ディスプレーを制御するためのクラス
 */
public class DisplayThread extends EpsonCommonThread {

	/** ウィンドウデバイスクラス */
	protected BaseDisplayWindow m_objBaseDisplayWindow = null;

	/** マーキー表示に関するクラス */
	protected BaseDisplayMarquee m_objBaseDisplayMarquee = null;

	/** ティレタイプ表示に関するクラス */
	protected BaseDisplayTeletype m_objBaseDisplayTeletype = null;

	/** ポート制御クラス */
	protected DisplayPortControl m_objDisplayPortControl = null;

	/** Teletype クラスコンテナ */
	protected Vector m_vTeletype = null;

	/** マーキーのサイクルフラグ */
	protected boolean m_bMarqueeRepeat = false;

	/** コマンド送信可能フラグ */
	protected boolean m_bReady = true;

	/** コマンド送信開始時間 */
	protected volatile long m_lStartTime = 0;

	/** 最小のマーキー待ち時間 */
	protected volatile int m_iMinMarqueeWait = 0;

	/** 最小 Intercharacterwait */
	protected volatile int m_iMinInterCharacterWait = 0;

	/** Intercharacterwait */
	protected volatile int m_iInterCharacterWait = 0;

	/** Marqueerepeatwait */
	protected volatile int m_iMarqueeRepeatWait = 0;

	/** Marqueeunitwait */
	protected volatile int m_iMarqueeUnitWait = 0;

	/** 現在のデータの出力 ID */
	protected int m_iOutputID = 0;

	/** 送信が失敗したかのフラグ */
	protected boolean m_bOutputError = false;

	/** 最初のデータかどうか */
	protected boolean m_bFirst = true;

	/**
	 * スレッドを停止させる。
	 */
	public void stopThread() {

		// The parent stop runs first; then the window, marquee and port references are dropped,
		// and clearTeletypeData deletes the queued teletype objects and the current one.
		super.stopThread();

		m_objBaseDisplayWindow = null;
		m_objBaseDisplayMarquee = null;
		m_objDisplayPortControl = null;

		clearTeletypeData() ;

	}

	/**
	 * 現在の出力ＩＤを設定する。
	 * @param iID セットする出力ＩＤ
	 */
	public void setOutputID( final int iID ) {
		m_iOutputID = iID;
	}

	/**
	 * ウィンドウデバイスを設定する。
	 * @param objBaseDisplayWindow ウィンドウデバイス
	 */
	public synchronized void setBaseDisplayWindow( final BaseDisplayWindow objBaseDisplayWindow ) {
		m_objBaseDisplayWindow = objBaseDisplayWindow;
	}

	/**
	 * ポートコントロールを設定する。
	 * @param objDisplayPortControl ポートコントロール
	 */
	public synchronized void setDisplayPortControl( final DisplayPortControl objDisplayPortControl ) {
		m_objDisplayPortControl = objDisplayPortControl;
	}

	/**
	 * マーキークラスを設定する。
	 * @param objBaseDisplayMarquee マーキークラス
	 */
	public synchronized void setBaseDisplayMarquee( final BaseDisplayMarquee objBaseDisplayMarquee ) {

		m_objBaseDisplayMarquee = objBaseDisplayMarquee;
		// A new marquee starts from its unit wait rather than the repeat wait, and m_bReady lets
		// its first data go out without passing through waitProcess.
		m_bMarqueeRepeat = false;
		m_bReady = true;
		// The flag is reset so the next output sends its attribute again.
		m_bFirst = true;

		if( m_objBaseDisplayMarquee == null ) {
			// A null marquee suspends the loop directly.
			m_bSuspend = true;
		} else {
			if( isSuspend() ) {
				resumeThread();
			}
		}

	}

	/**
	 * ティレタイプオブジェクトを設定する。
	 * @param objBaseDisplayTeletype ティレタイプオブジェクト
	 */
	synchronized public void setBaseDisplayTeletype(final BaseDisplayTeletype objBaseDisplayTeletype) {

		// 処理中のオブジェクトがなければ直ちに出力を準備する。
		// 処理中のオブジェクトがあれば表示データは引き継ぎ時に設定される。
		if (m_objBaseDisplayTeletype == null) {
			m_objBaseDisplayTeletype = objBaseDisplayTeletype;
			m_objBaseDisplayTeletype.createNextOutputData();
			m_bFirst = true;
			m_bReady = true;
		}
		else {
			// A queued object keeps no text data of its own; threadTeletypeProcess gives it the
			// finishing object's text data when it becomes current. The argument must not be null,
			// since a method is called on it in either branch.
			objBaseDisplayTeletype.setTextDisplayData(null);
		}

		if (m_vTeletype == null ) {
			m_vTeletype = new Vector();
		}
		// The current object is also stored here, so the vector's first element is the object
		// being output; the handover in threadTeletypeProcess relies on that order.
		m_vTeletype.addElement(objBaseDisplayTeletype);

		if (isSuspend() ) {
			resumeThread();
		}

	}

	/**
	 * Intercharacterwaitの最小値を設定する。
	 * @param iWait 最小値
	 */
	public synchronized void setMinInterCharacterWait( final int iWait ) {
		if( iWait < 25 ) {
			m_iMinInterCharacterWait = 25;
		} else {
			m_iMinInterCharacterWait = iWait;
		}
	}

	/**
	 * Marqueewaitの最小値を設定する。
	 * @param iWait 最小値
	 */
	public synchronized void setMinMarqueeWait( final int iWait ) {
		if( iWait < 25 ) {
			m_iMinMarqueeWait = 25;
		} else {
			m_iMinMarqueeWait = iWait;
		}
	}

	/**
	 * Intercharacterwaitを設定する。
	 * @param iWait Intercharacterwait
	 */
	public synchronized void setInterCharacterWait( final int iWait ) {

		// Clamped against the minimum current at this call, so the minimum should be set first:
		// with a minimum of 25, 0 becomes 25 and 100 stays 100, and a later minimum change does
		// not re-clamp this value.
		if( iWait < m_iMinInterCharacterWait ) {
			m_iInterCharacterWait = m_iMinInterCharacterWait;
		} else {
			m_iInterCharacterWait = iWait;
		}

		// Wakes waitProcess, which waits on this object, so it recomputes its delay with the new
		// value.
		notify();

	}

	/**
	 * Marqueerepeatwaitを設定する。
	 * @param iWait Marqueerepeatwait
	 */
	public synchronized void setMarqueeRepeatWait( final int iWait ) {

		if( iWait < m_iMinMarqueeWait ) {
			m_iMarqueeRepeatWait = m_iMinMarqueeWait;
		} else {
			m_iMarqueeRepeatWait = iWait;
		}

		notify();

	}

	/**
	 * Marqueeunitwaitを設定する。
	 * @param iWait Marqueeunitwait
	 */
	public synchronized void setMarqueeUnitWait( final int iWait ) {

		if( iWait < m_iMinMarqueeWait ) {
			m_iMarqueeUnitWait = m_iMinMarqueeWait;
		} else {
			m_iMarqueeUnitWait = iWait;
		}

		notify();

	}

	/**
	 * Teletypeオブジェクトを返す。
	 * @return Teletypeオブジェクト
	 */
	public synchronized Vector getTeletypeDataSet(){
		// Returns the live vector, which is null before any teletype object is set and after
		// clearTeletypeData.
		return m_vTeletype;
	}

	/**
	 * 全てのティレタイプデータを破棄する。
	 */
	public synchronized void clearTeletypeData() {

		// Clear BaseDisplayTeletype Instance.
		int iTeletypeSize = 0;

		if (m_vTeletype != null) {

			BaseDisplayTeletype objTeletype = null;

			iTeletypeSize = m_vTeletype.size();
			for (int iCount = 0; iCount < iTeletypeSize; iCount++) {
				objTeletype = (BaseDisplayTeletype) m_vTeletype.elementAt( iCount) ;
				objTeletype.deleteInstance() ;
			}
			m_vTeletype.removeAllElements() ;
			m_vTeletype = null ;

		}

		if( m_objBaseDisplayTeletype != null ) {
			m_objBaseDisplayTeletype.deleteInstance() ;
			m_objBaseDisplayTeletype = null ;
		}

	}

	/**
	 * 次の出力まで待機する。
	 */
	protected synchronized void waitProcess() {

		long lWaitTime = 0L;
		long lDifference = 0L;

		while( !m_bStop && !m_bSuspend ) {

			// If output is error , This is set to m_bReady forcibly.
			if( m_bOutputError ) {
				// Output error occurs, This is waited 50msec setting.
				lWaitTime = 50;
			}
			else {

				// lWaitTime is only reassigned in a matching mode, so in neither mode it keeps its
				// earlier value, 0 on the first pass, and with 0 the loop returns ready at once.
				if( m_objBaseDisplayWindow.isMarqueeMode() ) {
					if( m_bMarqueeRepeat ) {
						lWaitTime = m_iMarqueeRepeatWait;
					} else {
						lWaitTime = m_iMarqueeUnitWait;
					}
				} else if( m_objBaseDisplayWindow.isTeletypeMode() ) {
					lWaitTime = m_iInterCharacterWait;
				}

			}

			// Remaining delay: with a wait of 200 ms and 150 ms since the last send, 50 ms remain;
			// if nothing remains the thread is ready at once.
			lDifference = lWaitTime - (System.currentTimeMillis() - m_lStartTime);

			if( lDifference > 0 ) {

				if(lDifference > lWaitTime) {
					lDifference = lWaitTime;
				}

				// 待ち時間は最低25msecとする。
				if( lDifference < 25L ) {
					lDifference = 25L;
				}

				try {
					wait(lDifference);
				}
				catch(InterruptedException e) {}

				// wait can end early through a setter's notify or a spurious wakeup, so elapsed
				// time is checked again and the loop recomputes with any new wait value.
				if( (System.currentTimeMillis() - m_lStartTime) < lWaitTime ) {
					continue;
				}

			}

			// Ready is set only here; leaving the loop through stop or suspend sets it false
			// instead.
			m_bReady = true;
			return;
		}

		// This process stop immediately.
		m_bReady = false;

	}

	/**
	 * Main process (Main thread process)
	 */
	protected void threadProcess() {

		boolean bMarqueeMode = false;
		boolean bTeletypeMode = false;

		while( !m_bStop && !m_bSuspend ) {

			// Check stop flag again.
			// Next data is exist.
			synchronized (this) {

				// Both modes are read under the lock so a concurrent setter cannot change the
				// objects between the checks; with neither mode active the thread suspends until a
				// setter resumes it.
				bMarqueeMode = m_objBaseDisplayWindow.isMarqueeMode() && m_objBaseDisplayMarquee != null;
				bTeletypeMode = m_objBaseDisplayWindow.isTeletypeMode() && m_objBaseDisplayTeletype != null;

				if( !bMarqueeMode && !bTeletypeMode ) {
					m_bSuspend = true;
					break;
				}
			}

			// Marque mode process
			if( bMarqueeMode ) {
				threadMarqueeProcess();
			}
			// Teletype mode process
			else if( bTeletypeMode ) {
				threadTeletypeProcess();
			}

			// Wait Marquee
			waitProcess();

		}

	}

	/**
	 * マーキーの出力処理を行う。
	 */
	protected void threadMarqueeProcess() {

		BaseDisplayMarquee objMarquee = m_objBaseDisplayMarquee;
		byte[] abyOutputData = null;

		if( m_bReady && objMarquee != null ) {

			abyOutputData = objMarquee.getOutputCommand();

			try {

				m_bOutputError = false;

				// Set Attribute
				int iAttribute = 0;
				int iOutputFlag = 0;

				// Only the first output after setBaseDisplayMarquee carries the attribute, with
				// flag 32768 when it is -1 and 3 otherwise; later outputs send attribute 0 and
				// flag 0.
				if( m_bFirst ) {
					iAttribute = objMarquee.getAttribute();
					if( iAttribute == -1 ) {
						iOutputFlag = 32768;
					} else {
						iOutputFlag = 3;
					}
				}

				m_objDisplayPortControl.outputToDisplay( abyOutputData, m_iOutputID, iAttribute, iOutputFlag );

				m_bFirst = false;

				// Remove display attribute.
				objMarquee.setAttribute( -1 );

			}
			catch( IllegalParameterException e ) {
			}
			catch( DisplayIOException ex ) {
				// On an I/O error the method returns before advancing the marquee or clearing
				// m_bReady, so the same data is sent again after the 50 ms error wait; an
				// IllegalParameterException instead falls through and the marquee advances.
				m_bOutputError = true;
				return;
			}
			finally {
				// Stamps the send time on every path, including the error return, so waitProcess
				// measures from this attempt.
				m_lStartTime = System.currentTimeMillis();
			}

			// Check whether repetation process.
			m_bMarqueeRepeat = objMarquee.isEndFlag();

			// This is created to next output data.
			objMarquee.createNextOutputData();

			m_bReady = false;

		}

	}

	/**
	 * ティレタイプの出力処理を行う。
	 */
	protected void threadTeletypeProcess() {

		byte[] abyOutputData = null;
		// Local copy, because clearTeletypeData may set the field to null meanwhile.
		BaseDisplayTeletype objTeletype = m_objBaseDisplayTeletype;

		if( m_bReady && objTeletype != null ) {

			abyOutputData = objTeletype.getOutputCommand();

			try {

				m_bOutputError = false;

				// Set Attribute
				int iAttribute = objTeletype.getAttribute();
				int iOutputFlag = 0;
				int iTeletypeAttribute = objTeletype.getTeletypeAttribute();

				// With teletype attribute -1, the attribute from getAttribute is sent with flag
				// 32768. On the first output the two attributes are ORed with flag 3; later
				// outputs send the teletype attribute alone, with flag bits copied from its 1 and
				// 2 bits, or 3 when neither is set: 2 gives flag 2, 4 gives flag 3.
				if( iTeletypeAttribute != -1 ) {
					if (m_bFirst) {
						iAttribute |= iTeletypeAttribute;
						iOutputFlag = 3;
					}
					else {
						if( (iTeletypeAttribute & 1) != 0 ) {
							iOutputFlag |= 1;
						}
						if( (iTeletypeAttribute & 2) != 0 ) {
							iOutputFlag |= 2;
						}
						if( (iTeletypeAttribute & 1) == 0 &&
								(iTeletypeAttribute & 2) == 0 ) {
							iOutputFlag = 3;
						}
						iAttribute = iTeletypeAttribute;
					}
				}

				if( iOutputFlag == 0 ) {
					iOutputFlag = 32768;
				}

				m_objDisplayPortControl.outputToDisplay( abyOutputData, m_iOutputID, iAttribute, iOutputFlag );

				m_bFirst = false;

			}
			catch( IllegalParameterException ex ) {
			}
			catch( DisplayIOException e ) {
				// The error return skips completeOutput, so the same character is sent again after
				// the 50 ms error wait.
				m_bOutputError = true;
				return;
			}
			finally {
				m_lStartTime = System.currentTimeMillis();
			}

			BaseDisplayTeletype objTemp = null;

			synchronized (this) {
				// Nothing more to do if the teletype data was cleared or replaced during the output.
				if( m_objBaseDisplayTeletype != objTeletype || m_vTeletype == null ) {
					return;
				}

				// To next character
				m_objBaseDisplayTeletype.completeOutput();

				// A finished object leaves the queue and the new head takes over its text display
				// data; m_bFirst makes the new head's first output carry its full attribute.
				if ( m_objBaseDisplayTeletype.isEndFlag()) {

					objTemp = m_objBaseDisplayTeletype;

					// BaseDisplayTeletypeインスタンスを破棄。
					// objTempへ前のインスタンスを格納。
					m_vTeletype.removeElement( m_objBaseDisplayTeletype );

					if( !m_vTeletype.isEmpty() ) {
						m_objBaseDisplayTeletype = (BaseDisplayTeletype) m_vTeletype.firstElement();
						m_objBaseDisplayTeletype.setTextDisplayData( objTemp.getTextDisplayData() ) ;
						m_bFirst = true;
					}
					else {
						m_objBaseDisplayTeletype = null;
					}
				}

				if( m_objBaseDisplayTeletype != null ) {
					m_objBaseDisplayTeletype.createNextOutputData();
				}
			}

			if( objTemp != null ) {
				// The finished object is deleted outside the lock, after neither the queue nor the
				// current field refers to it.
				objTemp.deleteInstance();
				objTemp = null;
			}

			m_bReady = false;

		}

	}

}
