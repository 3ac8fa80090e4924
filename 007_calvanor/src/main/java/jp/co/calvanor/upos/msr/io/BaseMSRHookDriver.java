package jp.co.calvanor.upos.msr.io;

/**
 * MSR hook driver interface.
 */
public interface BaseMSRHookDriver {
	/**
	 * Registers the card data listener.
	 */
	public void addCardDataListener(CardDataListener objEventListener);
	
	/**
	 * Removes the card data listener.
	 */
	public void removeCardDataListener();

	/**
	 * Opens the device.
	 */
	public void openDevice() throws MSRIOException;
	
	/**
	 * Closes the device.
	 */
	public void closeDevice() throws MSRIOException;
	
	/**
	 * Enables the device.
	 */
	public void enableDevice() throws MSRIOException;
	
	/**
	 * Disables the device.
	 */
	public void disableDevice() throws MSRIOException;
	
	/**
	 * Sets the control information.
	 */
    public void setMSRIOControlInfo(MSRIOControlInfo objMSRIOControlInfo) throws MSRIOException;

}
