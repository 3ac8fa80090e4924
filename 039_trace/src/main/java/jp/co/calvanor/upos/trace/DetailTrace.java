/*
 * Reads trace settings from a UPOSEntry, then starts, adjusts and stops the static TraceWriter to
 * match them. initializeTrace must run first: it sets the file name, byte limit and detail flags,
 * and enables tracing only if every value parses and the flags are non-zero. m_bStart makes
 * startTrace and stopTrace act at most once each per cycle.
 */
package jp.co.calvanor.upos.trace;

import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

public class DetailTrace
{
	protected String m_strFileName = null;
	protected boolean m_bTraceEnable = false;
	protected int m_nMaxSize = 0;
	protected int m_nDetailInfo = 0;
	protected boolean m_bStart = false;

	public void initializeTrace(UPOSEntry objUPOSEntry)
	{
		String strPropMaxSize, strPropMaxSize2, strPropDetailInfo;
		int nPropMaxSize, nPropMaxSize2;
		try{

			strPropMaxSize = null;
			strPropMaxSize2 = null;
			strPropDetailInfo = null;
			nPropMaxSize = 0;
			nPropMaxSize2 = 0;

			m_strFileName = objUPOSEntry.getStringValue( "epson.trace.detail.file" );
			strPropMaxSize = objUPOSEntry.getStringValue( "epson.trace.detail.max.size" );
			strPropMaxSize2 =
					objUPOSEntry.getStringValue( "epson.trace.max.size" );
			strPropDetailInfo = objUPOSEntry.getStringValue( "epson.trace.detail.info" );

			// Sizes are in kilobytes, e.g. 64 becomes 65536 bytes; a zero detail size falls back
			// to the general size.
			m_nMaxSize = Integer.parseInt(strPropMaxSize) * 1024;
			nPropMaxSize2 = Integer.parseInt(strPropMaxSize2) * 1024;
			if(m_nMaxSize == 0){
				m_nMaxSize = nPropMaxSize2;
			}
			m_nDetailInfo =
				( int ) Long.decode
				( strPropDetailInfo ).longValue();
			m_bTraceEnable = true;
		}catch(Exception e){
			m_bTraceEnable = false;
		}

		if(m_nDetailInfo == 0){
			m_bTraceEnable = false;
		}

	}

	public void startTrace(boolean state)
	{
		if(m_bTraceEnable){
			// A false state turns tracing off until initializeTrace runs again; a true state never
			// turns it back on.
			m_bTraceEnable = state;
		}
		if (!m_bTraceEnable || m_bStart) {
			return;

		} else if((m_nDetailInfo & 0x40000000) == 0){
			TraceWriter.initInstance(m_strFileName, 0, m_nMaxSize);
		}else{
			TraceWriter.initInstance(m_strFileName, m_nDetailInfo, m_nMaxSize);
		}
		m_bStart = true;
	}

	public void setTraceContents(int state)
	{
		if((!m_bStart) || ((m_nDetailInfo & 0x40000000) != 0)){
			return;
		}else if(state == 0){
			TraceWriter.setTraceContents(0);
		}else{
			TraceWriter.setTraceContents(m_nDetailInfo);
		}
	}

	public void stopTrace()
	{
		if (!m_bStart) {
			return;
		}
		TraceWriter.deleteInstance();

		m_bStart = false;
	}

}
