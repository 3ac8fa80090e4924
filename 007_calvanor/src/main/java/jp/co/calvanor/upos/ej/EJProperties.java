/*
 * Property store for one journal device, extending CommonProperties with capability flags,
 * station, watermark and suspend settings. Storage-enabled and the idle and error conditions live
 * in an EJState that this object creates and owns. Medium free space, size and ID are fetched live
 * from the service's disk information on each call. A default-constructed instance needs
 * initInstance before setCommandQueue, setPrinterLockObject, setStorageEnabled or getState, since
 * each of those dereferences the EJState. reset restores capability defaults and also resets the
 * EJState when one exists.
 */
package jp.co.calvanor.upos.ej;

import jp.co.calvanor.upos.CommonProperties;
import jp.co.calvanor.upos.ej.cmd.CommandQueue;
import jp.co.calvanor.upos.ej.cmd.PrinterLock;
import jp.co.calvanor.upos.ej.state.EJState;

import jpos.JposConst;

public class EJProperties extends CommonProperties
{
	protected boolean m_bAsyncMode;
	protected boolean m_bCapAddMarker;
	protected boolean m_bCapErasableMedium;
	protected boolean m_bCapInitializeMedium;
	protected boolean m_bCapMediumIsAvailable;
	protected boolean m_bCapPrintContent;
	protected boolean m_bCapPrintContentFile;
	protected boolean m_bCapRetrieveCurrentMarker;
	protected boolean m_bCapRetrieveMarker;
	protected boolean m_bCapRetrieveMarkerByDateTime;
	protected boolean m_bCapRetrieveMarkersDateTime;
	/**
	 * Despite the m_b prefix this holds an int; reset sets it to 1.
	 */
	protected int	m_bCapStation;
	protected boolean m_bCapStorageEnabled;
	protected boolean m_bCapSuspendPrintContent;
	protected boolean m_bCapSuspendQueryContent;
	protected boolean m_bCapWaterMark;

	protected boolean m_bFlagWhenIdle;

	protected String  m_strMediumID;
	protected boolean m_bMediumIsAvailable;
	protected float	  m_dMediumSize;

	protected int		m_iStation;

	protected boolean m_bWaterMark;

	protected EJState	m_EJState;
	protected CommonEJService   m_ServiceObject;
	protected boolean	m_bSuspended;
	protected CommandQueue	m_CommandQueue;

	protected int 		m_iState;
	
	protected String	m_strMediumDirectory;

	protected String	m_strDeviceName;
	protected String	m_strLogicalName;

	/**
	 * Leaves the service and EJState null until initInstance runs.
	 */
	public EJProperties()
	{
	}

	/**
	 * m_EJState is still null during construction, so each instance built this way gets a fresh
	 * EJState bound to this object and the given service.
	 */
	public EJProperties(CommonEJService cService,
						String strMediumDirectory, String strDeviceName, String strLogicalName)
	{
		m_ServiceObject = cService;

		m_strMediumDirectory	= strMediumDirectory;
		m_strDeviceName = strDeviceName;

		m_strLogicalName = strLogicalName;

		if(m_EJState == null)
			m_EJState = new EJState(m_ServiceObject, this);
	}

	/**
	 * Same wiring as the four-argument constructor. Calling it again replaces the service,
	 * directory and names but keeps the existing EJState, which stays bound to the service it was
	 * created with.
	 */
	public void initInstance(CommonEJService cService,
						String strMediumDirectory, String strDeviceName, String strLogicalName)
	{
		m_ServiceObject = cService;

		m_strMediumDirectory	= strMediumDirectory;
		m_strDeviceName = strDeviceName;

		m_strLogicalName = strLogicalName;

		if(m_EJState == null)
			m_EJState = new EJState(m_ServiceObject, this);
	}

	/**
	 * Also hands the queue to EJState, so both hold the same queue object.
	 */
	public void setCommandQueue(CommandQueue queueObject)
	{
		m_CommandQueue = queueObject;
		m_EJState.setCommandQueue(queueObject);
	}
	
	public void setPrinterLockObject(PrinterLock printerlock)
	{
		m_EJState.setPrinterLock(printerlock);
	}

	/**
	 * @see jpos.BaseControl#getState()
	 */
	public int getState()
	{
		// Error wins over idle, idle gives IDLE, and otherwise the result is BUSY unless the
		// cached state is already ERROR. Example: not idle, no error and a cached ERROR keeps
		// ERROR. If EJState throws EJException, the cached m_iState is returned unchanged. Either
		// way the result is also written to CommonProperties.
		boolean bIdle = true;
		boolean bError = false;
		try
		{
			bIdle = m_EJState.getIsIdle();
			bError = m_EJState.getIsError();
			if(bError)
				m_iState = JposConst.JPOS_S_ERROR;
			else if(bIdle)
				m_iState = JposConst.JPOS_S_IDLE;
			else if(!bIdle && (m_iState != JposConst.JPOS_S_ERROR))
				m_iState = JposConst.JPOS_S_BUSY;
		}
		catch(EJException objExcept)
		{
		}
		super.setState(m_iState);
		return m_iState;
	}

	/**
	 * Writes both the base property and the local cache, so getState starts from this value.
	 */
	public void setState(int iState)
	{
		super.setState(iState);
		m_iState = iState;
	}

	/**
	 * Disabling the device also clears storage-enabled in EJState; enabling leaves it as it was.
	 */
	public void setDeviceEnabled(boolean bDeviceEnabled)
	{
		super.setDeviceEnabled(bDeviceEnabled);
		if(!bDeviceEnabled)
			setStorageEnabled(false);
	}

	public EJState getStateStruct()
	{
		return m_EJState;
	}
	

	/**
	 * Sets every capability flag false, station and cap station to 1, medium ID to empty and
	 * medium size to 0, and disables data events. m_bSuspended, m_iState, the queue and the
	 * service are not assigned here.
	 */
	public void reset()
	{
		super.reset();

		m_bAsyncMode					= false;
		m_bCapAddMarker					= false;
		m_bCapErasableMedium			= false;
		m_bCapInitializeMedium			= false;
		m_bCapMediumIsAvailable			= false;
		m_bCapPrintContent				= false;
		m_bCapPrintContentFile			= false;
		m_bCapRetrieveCurrentMarker		= false;
		m_bCapRetrieveMarker			= false;
		m_bCapRetrieveMarkerByDateTime	= false;
		m_bCapRetrieveMarkersDateTime   = false;
		m_bCapStation					= 1;
		m_bCapStorageEnabled			= false;
		m_bCapSuspendPrintContent		= false;
		m_bCapSuspendQueryContent		= false;
		m_bCapWaterMark					= false;

		m_bFlagWhenIdle					= false;

		m_strMediumID					= "";
		m_bMediumIsAvailable			= false;
		m_dMediumSize					= 0F;

		m_iStation						= 1;

		m_bWaterMark					= false;

		super.setDataEventEnabled(false);
		// The null check lets reset run on a default-constructed instance before initInstance.
		if(m_EJState != null)
		{
			m_EJState.reset();
		}
	}

	public void setAsyncMode(boolean bvalue)
	{
		m_bAsyncMode = bvalue;
	}

	public boolean getAsyncMode()
	{
		return m_bAsyncMode;
	}

	public void setCapAddMarker(boolean bvalue)
	{
		m_bCapAddMarker = bvalue;
	}

	public boolean getCapAddMarker()
	{
		return m_bCapAddMarker;
	}

	public void setCapErasableMedium(boolean bvalue)
	{
		m_bCapErasableMedium = bvalue;
	}

	public boolean getCapErasableMedium()
	{
		return m_bCapErasableMedium;
	}

	public void setCapInitializeMedium(boolean bvalue)
	{
		m_bCapInitializeMedium = bvalue;
	}

	public boolean getCapInitializeMedium()
	{
		return m_bCapInitializeMedium;
	}

	public void setCapMediumIsAvailable(boolean bvalue)
	{
		m_bCapMediumIsAvailable = bvalue;
	}

	public boolean getCapMediumIsAvailable()
	{
		return m_bCapMediumIsAvailable;
	}

	public void setCapPrintContent(boolean bvalue)
	{
		m_bCapPrintContent = bvalue;
	}

	public boolean getCapPrintContent()
	{
		return m_bCapPrintContent;
	}

	public void setCapPrintContentFile(boolean bvalue)
	{
		m_bCapPrintContentFile = bvalue;
	}

	public boolean getCapPrintContentFile()
	{
		return m_bCapPrintContentFile;
	}

	public void setCapRetrieveCurrentMarker(boolean bvalue)
	{
		m_bCapRetrieveCurrentMarker = bvalue;
	}

	public boolean getCapRetrieveCurrentMarker()
	{
		return m_bCapRetrieveCurrentMarker;
	}

	public void setCapRetrieveMarker(boolean bvalue)
	{
		m_bCapRetrieveMarker = bvalue;
	}

	public boolean getCapRetrieveMarker()
	{
		return m_bCapRetrieveMarker;
	}

	public void setCapRetrieveMarkerByDateTime(boolean bvalue)
	{
		m_bCapRetrieveMarkerByDateTime = bvalue;
	}

	public boolean getCapRetrieveMarkerByDateTime()
	{
		return m_bCapRetrieveMarkerByDateTime;
	}

	public void setCapRetrieveMarkerDateTime(boolean bvalue)
	{
		m_bCapRetrieveMarkersDateTime = bvalue;
	}

	public boolean getCapRetrieveMarkerDateTime()
	{
		return m_bCapRetrieveMarkersDateTime;
	}
	

	public void setCapStation(int station)
	{
		m_bCapStation = station;
	}

	public int getCapStation()
	{
		return m_bCapStation;
	}

	public void setCapStorageEnabled(boolean bvalue)
	{
		m_bCapStorageEnabled = bvalue;
	}

	public boolean getCapStorageEnabled()
	{
		return m_bCapStorageEnabled;
	}

	public void setCapSuspendPrintContent(boolean bvalue)
	{
		m_bCapSuspendPrintContent = bvalue;
	}

	public boolean getCapSuspendPrintContent()
	{
		return m_bCapSuspendPrintContent;
	}

	public void setCapSuspendQueryContent(boolean bvalue)
	{
		m_bCapSuspendQueryContent = bvalue;
	}

	public boolean getCapSuspendQueryContent()
	{
		return m_bCapSuspendQueryContent;
	}

	public void setCapWaterMark(boolean bvalue)
	{
		m_bCapWaterMark = bvalue;
	}

	public boolean getCapWaterMark()
	{
		return m_bCapWaterMark;
	}

	public void setFlagWhenIdle(boolean bvalue)
	{
		m_bFlagWhenIdle = bvalue;
	}

	public boolean getFlagWhenIdle()
	{
		return m_bFlagWhenIdle;
	}

	/**
	 * Needs m_ServiceObject set; each call goes through getDiskInfo rather than a stored value.
	 */
	public long getMediumFreeSpace()
	{
		return m_ServiceObject.getDiskInfo().getMediumFreeSpace();
	}

	/**
	 * The medium ID comes from the disk information's drive letter, not from m_strMediumID.
	 */
	public String getMediumID()
	{
		return m_ServiceObject.getDiskInfo().getDriveLetter();
	}

	public long getMediumSize()
	{
		return m_ServiceObject.getDiskInfo().getMediumSize();
	}
	

	public void setStation(int ivalue)
	{
		m_iStation = ivalue;
	}

	public int getStation()
	{
		return m_iStation;
	}

	/**
	 * Kept in EJState rather than in a field, so any holder of the same EJState sees the change.
	 */
	public void setStorageEnabled(boolean bvalue)
	{
		m_EJState.setIsStorageEnabled(bvalue);
	}

	public boolean getStorageEnabled()
	{
		return m_EJState.getIsStorageEnabled();
	}

	/**
	 * Plain field that changes only through setSuspended.
	 */
	public boolean getSuspended()
	{
		return m_bSuspended;
	}

	public void setSuspended(boolean value)
	{
		m_bSuspended = value;
	}

	public void setWaterMark(boolean bvalue)
	{
		m_bWaterMark = bvalue;
	}

	public boolean getWaterMark()
	{
		return m_bWaterMark;
	}
}
