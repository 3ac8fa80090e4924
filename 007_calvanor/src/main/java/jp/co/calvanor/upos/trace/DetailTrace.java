package jp.co.calvanor.upos.trace;

import jp.co.calvanor.uposcommon.trace.TraceWriter;
import jp.co.calvanor.uposcommon.util.UPOSEntry;

/**
 * This class manages detail trace and library trace.
 */
public class DetailTrace
{
    /* General Information */
    protected String            m_strFileName   = null;
    protected boolean           m_bTraceEnable  = false;
    protected int               m_nMaxSize      = 0;
    protected int               m_nDetailInfo   = 0;
    /* Set trace flag */
    protected boolean           m_bStart        = false;

    /**
     * Allocate the resource of Trace.<br>
     * Set the trace file name, trace file size, and detail information.
     * @param objEntry Entry instance
     */
    public void initializeTrace(UPOSEntry objEntry)
    {
        String strMaxSize       = null;
        String strTraceMaxSize  = null;
        String strDetailInfo    = null;
        int   nTraceMaxSize     = 0;

        try
        {
            // Get the trace file name.
            m_strFileName = objEntry.getStringValue("epson.trace.detail.file");

            // Size value obtained.
            strMaxSize      = objEntry.getStringValue("epson.trace.detail.max.size");
            strTraceMaxSize = objEntry.getStringValue("epson.trace.max.size");

            // Detail Information Value obtained.
            strDetailInfo   = objEntry.getStringValue("epson.trace.detail.info");

            // Sizes are configured in KB: "512" gives 524288 bytes. A missing or non-numeric value
            // throws here, and the catch leaves tracing off.
            m_nMaxSize = Integer.parseInt(strMaxSize) * 1024;
            // Calculation of the size by KB is performed.
            nTraceMaxSize = Integer.parseInt(strTraceMaxSize) * 1024;
            // Maximum Size of the trace is assigned to parameters when the trace size was not specified.
            if( m_nMaxSize == 0 ){
                // A detail size of 0 falls back to the general trace size.
                m_nMaxSize = nTraceMaxSize;
            }

            // Conversion of Form from HEX to INT is performed after we acquire the detail information.
            m_nDetailInfo   = (int)(Long.decode(strDetailInfo).longValue());

            // Reached only when every value parsed. Detail info goes through Long.decode, so "0x"
            // hex is accepted, and the int cast keeps the low 32 bits.
            m_bTraceEnable = true;
        }
        catch (Exception ex)
        {
            m_bTraceEnable = false;
        }

        // Trace is not performed when no detail information was specified.
        if (m_nDetailInfo == 0)     { m_bTraceEnable = false; }
    }

    /**
     * Set the trace start flag.
     * @param bEnable trace flag
     */
    public void startTrace(boolean bEnable)
    {
        // This can only turn tracing off. Once it is false, a later true cannot re-enable it.
        if(m_bTraceEnable){
            m_bTraceEnable = bEnable;
        }

        // Set the trace flag.
        if( m_bTraceEnable && ( !m_bStart ) ){

            // Start the detail trace without contents when there is no trace level code.
            if((m_nDetailInfo & 0x40000000) == 0x00){
                // With bit 0x40000000 clear, the writer starts with no contents, and
                // setTraceContents switches them on later.
                TraceWriter.initInstance(m_strFileName, 0, m_nMaxSize);
            }
            // Pass the detail information when there is a trace level code.
            else{
                TraceWriter.initInstance(m_strFileName, m_nDetailInfo, m_nMaxSize);
            }
            // Guards against initializing the writer twice before stopTrace.
            m_bStart = true;
        }
    }

    /**
     * Set the trace level.
     * @param nDetailInfo
     */
    public void setTraceContents(int nDetailInfo)
    {
        // Set a trace level when there is no trace level code.
        if((m_bStart) && ((m_nDetailInfo & 0x40000000) == 0x00)){
            // Acts only after start and only when bit 0x40000000 is clear. Any nonzero argument
            // applies the configured detail info, not the argument's own value.
            if (nDetailInfo == 0) {
                TraceWriter.setTraceContents(0);
            }
            else {
                TraceWriter.setTraceContents(m_nDetailInfo);
            }
        }
    }

    /**
     * Stop the detail trace.
     */
    public void stopTrace()
    {
        if( m_bStart )
        {
            TraceWriter.deleteInstance();
            m_bStart = false;
        }
    }
}
