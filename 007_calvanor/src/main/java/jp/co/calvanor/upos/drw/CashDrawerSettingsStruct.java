/*
 * Holds the settings for driving a cash drawer: the drawer pin, the pulse on and off durations,
 * the open pulse level, the wait-for-open timeout and the printer class, assembly and
 * initialisation timing values. The on and off times are stored raw and converted only when read,
 * by dividing by the pulse step, rounding, and clamping to the range a command accepts. equals
 * hands the comparison of properties to CommonStruct, excluding the two time getters, and then
 * compares their converted non-real-time step counts. clone copies each field into a new instance
 * through its setter.
 */
package jp.co.calvanor.upos.drw;

import jp.co.calvanor.uposcommon.util.CommonStruct;

public class CashDrawerSettingsStruct extends CommonStruct
{
    private     int     m_iPinNumber        = 0;
    private     int     m_iOnTime           = 100;
    /**
     * With the default pulse step of 100, the default on time of 100 reads back as 1 step and the
     * default off time of 400 reads back as 4 steps.
     */
    private     int     m_iOffTime          = 400;
    private     int     m_iOpenPulseLevel   = 1;
    private     int     m_iWaitOpenTimeout  = 5000;

    private     boolean m_bForceSendSupport = false;
    /**
     * Divisor for both time getters; at 0 a non-zero time divides to Infinity, which Math.round
     * turns into Integer.MAX_VALUE and the getters clamp to the maximum, while a zero time gives
     * NaN, which rounds to 0 and is clamped up to 1.
     */
    private     int     m_iPulsStep         = 100;
    protected   boolean m_bStatusMultiDrawerDetect = false;
    private     String  m_strPrinterName    = "";
    private     String  m_strPrinterInitClassName         = "";
    private     String  m_strPrinterInitAssemName         = "";
    private     String  m_strPrinterAnalyzerClassName     = "";
    private     String  m_strPrinterAnalyzerAssemName     = "";
    private     int     m_iXmlInitThreadTime              = 1000;
    private     int     m_iXmlInitializeResponseTimeout   = 1000;

    private     int     m_iMemorySwitch     = 0;
    protected   boolean m_bSupportStatistics = false;
    /**
     * Defaults to null rather than the empty string the printer name fields use, and clone passes
     * that null through unchanged.
     */
    protected   String  m_strExceptionClassName = null;

    //***************************************************************************
    // Properties
    //***************************************************************************
    public int getPinNumber()
    {
        return( m_iPinNumber );
    }

    public void setPinNumber( int iPinNumber )
    {
        m_iPinNumber = iPinNumber;
    }

    /**
     * Returns the on time in pulse steps, clamped to 1..8 for real-time
     * commands and to 1..255 otherwise.
     */
    public int getOnTime( boolean bRealTime )
    {
        // Dividing in float keeps the fraction so rounding applies to it: a time of 150 with a
        // step of 100 gives 1.5, which rounds to 2, while 149 gives 1.49, which rounds to 1.
        float  fSetTime   = m_iOnTime;
        int iValue = 0;

        fSetTime /= m_iPulsStep;
        iValue = Math.round( fSetTime );

        // A time of 900 with a step of 100 gives 9 steps, which is clamped to 8 for a real-time
        // command but kept as 9 otherwise.
        if( bRealTime )
        {
            if( iValue < 1 )
            {
                iValue = 1;
            }else if( iValue > 8 )
            {
                iValue = 8;
            }
        }else
        {
            if( iValue < 1 )
            {
                iValue = 1;
            }else if( iValue > 255 )
            {
                iValue = 255;
            }
        }

        return( iValue );
    }

    public void setOnTime( int iOnTime )
    {
        m_iOnTime = iOnTime;
    }

    /**
     * Returns the off time in pulse steps, clamped to 1..255;
     * real-time commands have no off time and get 0.
     */
    public int getOffTime( boolean bRealTime )
    {
        float  fSetTime   = m_iOffTime;
        int iValue = 0;

        // For real-time commands the division is skipped and the initial 0 is returned whatever
        // the stored off time is.
        if( !bRealTime )
        {
            fSetTime /= m_iPulsStep;
            iValue = Math.round( fSetTime );

            if( iValue < 1 )
            {
                iValue = 1;
            }else if( iValue > 255 )
            {
                iValue = 255;
            }
        }

        return( iValue );
    }

    public void setOffTime( int iOffTime )
    {
        m_iOffTime = iOffTime;
    }

    public int getOpenPulseLevel()
    {
        return( m_iOpenPulseLevel );
    }

    public void setOpenPulseLevel( int iLevel )
    {
        m_iOpenPulseLevel = iLevel;
    }

    public int getWaitOpenTimeout()
    {
        return( m_iWaitOpenTimeout );
    }

    public void setWaitOpenTimeout( int iTimeout )
    {
        m_iWaitOpenTimeout = iTimeout;
    }

    public boolean getForceSendSupport()
    {
        return( m_bForceSendSupport );
    }

    public void setForceSendSupport( boolean bSupport )
    {
        m_bForceSendSupport = bSupport;
    }

    public boolean getStatusMultiDrawerDetect()
    {
        return( m_bStatusMultiDrawerDetect );
    }

    public void setStatusMultiDrawerDetect( boolean bSupport )
    {
        m_bStatusMultiDrawerDetect = bSupport;
    }

    public String getPrinterName()
    {
        return( m_strPrinterName );
    }

    public void setPrinterName( String strPrinterName )
    {
        m_strPrinterName = strPrinterName;
    }

    public String getPrinterInitClassName()
    {
        return( m_strPrinterInitClassName );
    }

    public void setPrinterInitClassName( String strClassName )
    {
        m_strPrinterInitClassName = strClassName;
    }

    public String getPrinterInitAssemName()
    {
        return( m_strPrinterInitAssemName );
    }

    public void setPrinterInitAssemName( String strAssemName )
    {
        m_strPrinterInitAssemName = strAssemName;
    }

    public String getPrinterAnalyzerClassName()
    {
        return( m_strPrinterAnalyzerClassName );
    }

    public void setPrinterAnalyzerClassName( String strClassName )
    {
        m_strPrinterAnalyzerClassName = strClassName;
    }

    public String getPrinterAnalyzerAssemName()
    {
        return( m_strPrinterAnalyzerAssemName );
    }

    public void setPrinterAnalyzerAssemName( String strAssemName )
    {
        m_strPrinterAnalyzerAssemName = strAssemName;
    }

    public int getPulseStep()
    {
        return( m_iPulsStep );
    }

    public void setPulseStep( int iStep )
    {
        m_iPulsStep = iStep;
    }

    public int getInitThreadTime()
    {
        return( m_iXmlInitThreadTime );
    }

    public void setInitThreadTime( int iTime )
    {
        m_iXmlInitThreadTime = iTime;
    }

    public int getInitResponseTimeout()
    {
        return( m_iXmlInitializeResponseTimeout );
    }

    public void setInitResponseTimeout( int iTimeout )
    {
        m_iXmlInitializeResponseTimeout = iTimeout;
    }

    public int getMemorySwitch()
    {
        return( m_iMemorySwitch );
    }

    public void setMemorySwitch( int iSwitch )
    {
        m_iMemorySwitch = iSwitch;
    }

    public boolean getSupportStatistics()
    {
        return( m_bSupportStatistics );
    }

    public void setSupportStatistics( boolean bSupport )
    {
        m_bSupportStatistics = bSupport;
    }

    public String getExceptionClassName() {
        return m_strExceptionClassName;
    }

    public void setExceptionClassName(String strClassName) {
        m_strExceptionClassName = strClassName;
    }

    //***************************************************************************
    // public Methods
    //***************************************************************************
    /**
     * Compares all properties, with on and off times compared
     * by their non-real-time pulse step values.
     */
    @Override
    public boolean equals( Object objThis )
    {
        if( objThis == null ) return( false );

        boolean bRet;

        String astrIgnore[] =
        {
            "getOnTime",
            "getOffTime"
        };

        // The two time getters take an argument, so they are named here for CommonStruct to
        // exclude, and they are compared below through their converted values.
        bRet = super.equals( objThis, astrIgnore );

        CashDrawerSettingsStruct objCompare = (CashDrawerSettingsStruct) objThis;

        // Raw times that round to the same step count compare equal; with a step of 100, on times
        // of 100 and 140 both give 1. Each object converts with its own pulse step.
        if( objCompare.getOnTime(false) != this.getOnTime( false ) )
        {
            bRet = false;
        }

        if( objCompare.getOffTime(false) != this.getOffTime( false ) )
        {
            bRet = false;
        }

        return( bRet );
    }

    @Override
    public Object clone()
    {
        // A new instance is filled field by field, so any field added to this class must also be
        // copied here, or the clone silently keeps that field's default.
        CashDrawerSettingsStruct objNewInstance = new CashDrawerSettingsStruct();
        // The raw times are copied rather than the converted getter results, so the clone converts
        // them the same way once the pulse step below is set, whatever order the setters run in.
        objNewInstance.setOffTime( m_iOffTime );
        objNewInstance.setOnTime( m_iOnTime );
        objNewInstance.setOpenPulseLevel( m_iOpenPulseLevel );
        objNewInstance.setPulseStep( m_iPulsStep );
        objNewInstance.setPinNumber( m_iPinNumber );
        objNewInstance.setForceSendSupport( m_bForceSendSupport );
        objNewInstance.setWaitOpenTimeout( m_iWaitOpenTimeout );
        objNewInstance.setStatusMultiDrawerDetect( m_bStatusMultiDrawerDetect );
        objNewInstance.setPrinterAnalyzerAssemName( m_strPrinterAnalyzerAssemName );
        objNewInstance.setPrinterAnalyzerClassName( m_strPrinterAnalyzerClassName );
        objNewInstance.setPrinterInitAssemName( m_strPrinterInitAssemName );
        objNewInstance.setPrinterInitClassName( m_strPrinterInitClassName );
        objNewInstance.setPrinterName( m_strPrinterName );
        objNewInstance.setInitResponseTimeout( m_iXmlInitializeResponseTimeout );
        objNewInstance.setInitThreadTime( m_iXmlInitThreadTime );
        objNewInstance.setMemorySwitch( m_iMemorySwitch );
        objNewInstance.setSupportStatistics( m_bSupportStatistics );
        objNewInstance.setExceptionClassName( m_strExceptionClassName );

        return( (Object)objNewInstance );
    }
}
