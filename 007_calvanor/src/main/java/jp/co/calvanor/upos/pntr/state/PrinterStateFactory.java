/*
 * Hands out shared printer-state objects with reference counting, keyed by equal device info and
 * class-name structs. The UPOSEntry overload parses a printer configuration file for LineDisplay
 * entries, builds both structs and delegates. The struct overload returns a cached object, or else
 * loads the main class by reflection, initializes it and registers it with a count of one.
 * deleteInstance lowers the count and drops the entry at zero, so each successful create needs
 * exactly one matching delete.
 */
package jp.co.calvanor.upos.pntr.state;

import java.util.Vector;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

public class PrinterStateFactory
{

	public static BaseConfirmState createInstance(UPOSEntry uposEntry, String strDeviceName)
	{
		try {
			// コンフィグレーションファイルを解析する。
			if (uposEntry.getStringValue("deviceCategory").equals("LineDisplay")){
				try {
					String strPrinterConfigFile = uposEntry.getStringValue("PrinterConfigurationFile");
					XMLParser.executeParser(strPrinterConfigFile);
				}catch (Exception ex1) {
					return null;
				}
			}
		} catch (Exception ex) {
			return null;
		}

		DeviceInfoStruct deviceInfo = InitStructCreator.createDeviceInfoStruct(uposEntry);

		PrinterStateClassNameStruct className = InitStructCreator.createClassNameStruct(strDeviceName);
			
    	if (deviceInfo != null) {
			if (className != null) {
				return createInstance(deviceInfo, className); 			
	    	}
		}
		
		return null;
	}

	/**
	 * Synchronized on the class, as deleteInstance is, so lookup, creation and registration cannot
	 * interleave with a removal.
	 */
	public static synchronized BaseConfirmState createInstance(DeviceInfoStruct deviceInfo, PrinterStateClassNameStruct className)
	{
		if ((deviceInfo == null) || (className == null)) {
			return null;
		}

		InstanceStruct instance = null;
		int iVectorSize	= g_vInstance.size();
		
		for (int i = 0; i < iVectorSize; i++) {
			instance = (InstanceStruct)g_vInstance.elementAt(i);


			// Matching uses equals, not identity, so equal structs from separate callers share one
			// state object; two opens with equal settings raise the counter to 2.
			if (	(instance.getDeviceInfo().equals(deviceInfo)) && 
					(instance.getClassNames().equals(className))){
				
				instance.incrementCounter();
				return instance.getPrinterState();
			}
		}
		
		String strPrinterStateName = className.getMainClassName();

		BaseConfirmState confirmState = null;
		try {
			confirmState = (BaseConfirmState)Class.forName(
										strPrinterStateName).newInstance();
			confirmState.initialize(className);
		}
		catch (Throwable th){
			return null;			
		}

		// InstanceStruct is an inner class and needs an enclosing factory object, so a factory is
		// built here only to create one.
		instance = new PrinterStateFactory().getInstanceStruct();

		instance.setConfirmState(confirmState);
		instance.setDeviceInfo(deviceInfo);
		instance.setClassNames(className);
		instance.incrementCounter();
		
		g_vInstance.addElement(instance);
				
		return confirmState;
	}

	public static synchronized void deleteInstance(BaseConfirmState confirmState)
	{
		if (confirmState == null) {
			return;
		}

		InstanceStruct instance = null;
		int iVectorSize	= g_vInstance.size();
		
		for (int i = 0; i < iVectorSize; i++) {
			instance = (InstanceStruct)g_vInstance.elementAt(i);

			// Entries are matched by identity, so a state not created here is ignored; with a
			// counter of 2 the first call leaves 1 and only the second removes the entry.
			if (instance.getPrinterState() == confirmState) {
				instance.decrementCounter();

				if (instance.isExist() == false) {
					// Clearing the fields before removal drops this entry's references to the
					// state and configuration objects.
					instance.setClassNames(null);
					instance.setDeviceInfo(null);
					instance.setConfirmState(null);

					g_vInstance.removeElementAt(i);
					// trimToSize shrinks the backing array after each removal.
					g_vInstance.trimToSize();
				}
				break;
			}
		}
	}

	class InstanceStruct
	{
		private BaseConfirmState 		m_ConfirmState	= null;
		private DeviceInfoStruct		m_DeviceInfo	= null;
		private PrinterStateClassNameStruct	m_ClassNames	= null;
		private int						m_iCreateCounter = 0;

		protected void setConfirmState(BaseConfirmState confirmState)
		{
			m_ConfirmState = confirmState;
		}

		protected BaseConfirmState getPrinterState()
		{
			return m_ConfirmState;
		}

		protected void setDeviceInfo(DeviceInfoStruct deviceInfo)
		{
			m_DeviceInfo = deviceInfo;
		}

		protected DeviceInfoStruct	getDeviceInfo()
		{
			return m_DeviceInfo;
		}

		protected void setClassNames(PrinterStateClassNameStruct classNames)
		{
			m_ClassNames = classNames;
		}

		protected PrinterStateClassNameStruct getClassNames()
		{
			return m_ClassNames;
		}

		protected void incrementCounter()
		{
			m_iCreateCounter++;
		}

		protected void decrementCounter()
		{
			m_iCreateCounter--;

			// The clamp at 0 keeps an extra decrement from leaving a negative count that isExist
			// would read as still alive.
			if (m_iCreateCounter < 0) {
				m_iCreateCounter = 0;
			}
		}

		protected boolean isExist()
		{
			if (m_iCreateCounter == 0) {
				return false;
			}
			else {
				return true;
			}
		}

	}

	InstanceStruct getInstanceStruct()
	{
		return m_instance;
	}

	private PrinterStateFactory()
	{
		m_instance = new InstanceStruct();
	}

	/**
	 * The process-wide list of InstanceStruct entries, guarded by the class lock that the two
	 * synchronized methods share.
	 */
	private static Vector g_vInstance = new Vector(0);
	private InstanceStruct				m_instance = null;

}
