package jp.co.calvanor.upos.core.v1_14_0001.ej;

import jp.co.calvanor.upos.core.v1_14_0001.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001.pntr.state.BaseConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001T1.stat.StatisticsPrintStruct;
import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;
import jpos.events.JposEvent;

/**
 * Interface to obtain various information from EJService.
 */
public interface AccessToEJService {

	/**
	 * Get the transmission type of the data to be saved.
	 * @return Transmission type
	 */
	public int getTransmitType();
	
	/**
	 * Get the value of the TransmitTimeout property.
	 * @return Value of TransmitTimeout
	 */
	public long getTransmitTimeout();
	
	/**
	 * Get the value of OutputBufferSize.
	 * @return Value of OutputBufferSize
	 */
	public int getOutputBufferSize();
	
	/**
	 * Get the maximum number of bytes of transaction data processed at once.
	 * @return Number of bytes of transaction data
	 */
	public int getMaxProcessingSize();
	
	/**
	 * Get the maximum value of the output file size.
	 * @return Maximum value of the output file size
	 */
	public long getMaxFileSize();
	
	/**
	 * Get the maximum value of the marker file size.
	 * @return Maximum value of the marker file size
	 */
	public long getMaxMarkerFileSize();
	
	/**
	 * Get the maximum value of the query file size.
	 * @return Maximum value of the query file size
	 */
	public long getMaxQueryFileSize();

	/**
	 * Get the specifics used to verify file headers.
	 * @param listCompatibleDEVICE Compatible devices
	 * @param listReservedDEVICE Reserved devices
	 * @param listCompatibleMODEL Compatible models
	 * @param listReservedMODEL Reserved models
	 */
	public void getHeaderVeriSpecifics(String listCompatibleDEVICE[], String listReservedDEVICE[],
    		String listCompatibleMODEL[], String listReservedMODEL[]);

	/**
	 * Issue a JposEvent.
	 * @param objEvent Jpos event to issue.
	 * @param objSource Event fire source
	 */
	public void fireJposEvent(JposEvent objEvent, Object objSource);

	/**
	 * Get the property of EJProperties class.
	 * @return Property
	 */
	public EJProperties getEJProperties();
	
	/**
	 * Set a binary write runner in the queue of the continuous output task.
	 */
	public void setBinaryWriteRunnerToQueue();

	/**
	 * Stores statistical print data to be sent in an internal variable.
	 * @param statData Statistics printed data to save.
	 */
	public void setStatisticsPrintData(StatisticsPrintStruct statData);
	
	/**
	 * Saves the size of the dummy data to transmit to the internal variables.
	 * @param size Dummy data size
	 */
	public void setSizeDummyDataToSend(int size); 

	/**
	 * Sets the DeviceState.
	 * @param devState Set value
	 */
	public void setCommonState(int devState); 

	/**
	 * Returns whether the service is suspended.
	 * @return true if suspended
	 * @exception JposException Processing failure
	 */
	public boolean getSuspended() throws JposException;
	
	/**
	 * Checks various conditions to see if the command can be executed.
	 * @exception PrinterStateException The state does not allow execution.
	 * @exception IllegalParameterException Invalid argument
	 */
	public void confirmCondition() throws PrinterStateException, IllegalParameterException; 

	/**
	 * Creates a JposException from the state check error.
	 * @param ex State check error
	 * @return Generated JPOS exception
	 */
	public JposException createUPOSException(PrinterStateException ex);

	/**
	 * Retrieves the event issuing source.
	 * @return Event issuing source
	 */
	public Object getEJEventSource();

	/**
	 * Waits for the response to an error event.
	 */
	public void waitErrorEventResponse();

	/**
	 * Get the ErrorResponse from ErrorEvent
	 * @return Error response
	 */
	public int getErrorResponse();
	
	/**
	 * Get information about the disk.
	 * @return Information about the disk
	 */
	public DiskInformationNativeAccess getDiskInfo(); 
	
	/**
	 * Publish a MediumStatusUpDateEvent.
	 * @param size Status value of the event
	 */ 
	public void fireMediumStatusUpDateEvent(long size); 

	/**
	 * Get the compatible device.
	 * @return Compatible device
	 */
	public String getCompatibleDevice();

	/**
	 * Cancel the error state.
	 */
	public void cancelError(); 

	/**
	 * Returns the object of state transitions.
	 * @return Object of state transitions
	 */
	public BaseConfirmState getConfirmStateCommon(); 
}
