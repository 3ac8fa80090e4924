package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.state;

import java.util.Vector;

import jp.co.calvanor.uposcommon.util.UPOSEntry;
import jp.co.calvanor.uposcommon.util.XML.XMLParser;

/**
 * Class to perform PrinterState management processing.
 * Factory class.
 *
 */
public class PrinterStateFactory {

	//------- <Static> -------/
	/** Vector to manage instances of PrinterState */
	static private Vector g_vInstance = new Vector(0);
	//------- </Static> -------/

	//------- <Instance> -------/
	/** Instance */
	private InstanceStruct m_instance = null;
	//------- </Instance> -------/

	/**
	 * Create one more instance of confirmState.
	 * 
	 * If a reference exists, use that reference; otherwise create a new instance.
	 * 
	 * @param uposEntry UPOSEntry containing calling device settings.
	 * @param strDeviceName Instance name.
	 * @return Instance, or null if error.
	 */
	public static BaseConfirmState createInstance(UPOSEntry uposEntry, String strDeviceName) {
		// Returns null if reading the device category throws, if the line display configuration
		// file cannot be parsed, or if either struct cannot be built.
		DeviceInfoStruct deviceInfo = null;
		PrinterStateClassNameStruct className = null;

		try {
			String strDeviceCategory = uposEntry.getStringValue("deviceCategory");
			// Only a line display parses the printer configuration file here. If parsing throws,
			// no instance is created.
			if (strDeviceCategory.equals("LineDisplay")) {
				try {
					// For a line display, parse the printer configuration file first.
					String strPrinterConfigFile = uposEntry.getStringValue(
							"PrinterConfigurationFile");
					XMLParser.executeParser(strPrinterConfigFile);
				} catch (Exception ex2) {
					return null;
				}
			}
		} catch (Exception e) {
			return null;
		}

		deviceInfo = InitStructCreator.createDeviceInfoStruct(uposEntry);
		className = InitStructCreator.createClassNameStruct(strDeviceName);
		if (deviceInfo == null || className == null) {
			return null;
		}

		// If the current device is a serial USB device,
		// modify the class name to point to a class that can handle processing on serial USB.
		try {
			// This rewrite must run before the shared lookup, because the class name is part of
			// the key that decides whether an instance is reused. It changes only a name ending in
			// .CommonPrinterState, and only its last segment. For example, a.b.CommonPrinterState
			// becomes a.b.PrinterState_USBSerialCompatible. If PortType or the flag cannot be
			// read, the name stays as it is.
			int iPortType = uposEntry.getIntValue("PortType");
			boolean bUposUSBSerial = uposEntry.getBooleanValue("Upos.USB_Serial");
			if (iPortType == 2
					&& bUposUSBSerial
					&& className.getMainClassName().endsWith(".CommonPrinterState")) {

				String strClassName = className.getMainClassName();
				strClassName = strClassName.substring(0, strClassName.lastIndexOf('.'));
				strClassName = strClassName + ".PrinterState_USBSerialCompatible";
				className.setMainClassName(strClassName);
			}
		} catch (Exception e) {
			// An error here is ignored; the class name is left unchanged.
		}

		return createInstance(deviceInfo, className);
	}

	/**
	 * Create one more instance of confirmState.
	 * 
	 * If a reference exists, use that reference; otherwise create a new instance.
	 * 
	 * @param deviceInfo Device information.
	 * @param className Class name information.
	 * @return Instance, or null if error.
	 * @see InitStructCreator#createDeviceInfoStruct createDeviceInfoStruct
	 * @see InitStructCreator#createClassNameStruct createClassNameStruct
	 */
	public static synchronized BaseConfirmState createInstance(
			DeviceInfoStruct deviceInfo, PrinterStateClassNameStruct className) {

		// Instances are shared. A device info and class name pair that equals a registered entry
		// gets the same object back and raises that entry's counter. Each successful call should
		// therefore be matched by one deleteInstance call.
		InstanceStruct instance = null;

		if (deviceInfo == null || className == null) {
			return null;
		}

		// Get confirmState from vector.
		int iVectorSize = g_vInstance.size();
		for (int i = 0; i < iVectorSize; i++) {
			instance = (InstanceStruct)g_vInstance.elementAt(i);
			// Retrieve the containing instance with the same device information and class name.
			if (instance.getDeviceInfo().equals(deviceInfo) && instance.getClassNames().equals(className)) {
				instance.incrementCounter();
				return instance.getPrinterState();
			}
		}

		// Create a new instance.
		String strPrinterStateName = className.getMainClassName();
		BaseConfirmState confirmState = null;
		try {
			// Throwable is caught so that class loading and linkage errors also give null. Nothing
			// is registered unless both construction and initialize succeed.
			confirmState = (BaseConfirmState)Class.forName(strPrinterStateName).newInstance();
			confirmState.initialize(className);
		} catch (Throwable t) {
			return null;
		}

		// Register in the vector.
		instance = (new PrinterStateFactory()).getInstanceStruct();
		instance.setConfirmState(confirmState);
		instance.setDeviceInfo(deviceInfo);
		instance.setClassNames(className);
		// The first caller counts as one reference.
		instance.incrementCounter();

		g_vInstance.addElement(instance);

		return confirmState;
	}


	/**
	 * Delete the confirmState instance.
	 * Manage the number of instances created.
	 * 
	 * @param confirmState Instance to delete.
	 */
	public static synchronized void deleteInstance(BaseConfirmState confirmState) {
		// Entries are found by identity, not by equals, so an object that was not created here is
		// ignored. Only the first match is handled. The entry stays registered until its counter
		// reaches zero.
		if (confirmState == null) {
			return;
		}

		InstanceStruct instance = null;

		// Get confirmState from vector.
		int iVectorSize = g_vInstance.size();
		for (int i = 0; i < iVectorSize; i++) {
			instance = (InstanceStruct)g_vInstance.elementAt(i);
			// If the manager's printer state and the specified printer state match, delete it.
			if (instance.getPrinterState() == confirmState) {
				instance.decrementCounter();
				if (!instance.isExist()) {
					// The fields are cleared before removal so the dropped struct keeps no
					// references.
					instance.setClassNames(null);
					instance.setDeviceInfo(null);
					instance.setConfirmState(null);
					g_vInstance.removeElementAt(i);
					g_vInstance.trimToSize();
				}
				return;
			}
		}
	}

	/**
	 * Private constructor.
	 * Protect the constructor.
	 * 
	 */
	private PrinterStateFactory() {
		m_instance = new InstanceStruct();
	}

	/**
	 * Instance accessor.
	 * 
	 * @return Instance.
	 */
	InstanceStruct getInstanceStruct() {
		return m_instance;
	}

	/**
	 * Struct for instance information.
	 * 
	 */
	class InstanceStruct {
		/** ConfirmState instance */
		private BaseConfirmState m_ConfirmState;
		/** Device information */
		private DeviceInfoStruct m_DeviceInfo;
		/** Class name information */
		private PrinterStateClassNameStruct m_ClassNames;
		/** Number of created instances */
		private int m_iCreateCounter;

		/**
		 * Constructor
		 */
		public InstanceStruct() {
			m_ConfirmState = null;
			m_DeviceInfo = null;
			m_ClassNames = null;
			m_iCreateCounter = 0;
		}

		/**
		 * Set the confirmState instance.
		 * 
		 * @param confirmState ConfirmState instance.
		 */
		protected void setConfirmState(BaseConfirmState confirmState) {
			m_ConfirmState = confirmState;
		}
		/**
		 * Accessor to confirmState instance.
		 * 
		 * @return ConfirmState instance.
		 */
		protected BaseConfirmState getPrinterState() {
			return m_ConfirmState;
		}

		/**
		 * Set device information.
		 * 
		 * @param deviceInfo Device information.
		 */
		protected void setDeviceInfo(DeviceInfoStruct deviceInfo) {
			m_DeviceInfo = deviceInfo;
		}
		/**
		 * Accessor to device information.
		 * 
		 * @return Device information.
		 */
		protected DeviceInfoStruct getDeviceInfo() {
			return m_DeviceInfo;
		}

		/**
		 * Set class name information.
		 * 
		 * @param classNames Class name information.
		 */
		protected void setClassNames(PrinterStateClassNameStruct classNames) {
			m_ClassNames = classNames;
		}
		/**
		 * Accessor to class name information.
		 * 
		 * @return Class name information.
		 */
		protected PrinterStateClassNameStruct getClassNames() {
			return m_ClassNames;
		}

		/**
		 * Increment the number of created instances by one.
		 */
		protected void incrementCounter() {
			m_iCreateCounter++;
		}
		/**
		 * Decrement the number of created instances by one.
		 */
		protected void decrementCounter() {
			m_iCreateCounter--;
			// The counter is clamped at zero, so extra deletes never make it negative.
			if (m_iCreateCounter < 0) {
				m_iCreateCounter = 0;
			}
		}
		/**
		 * Returns whether an instance exists.
		 * 
		 * @return false if there are no instances; otherwise true.
		 */
		protected boolean isExist() {
			if (this.m_iCreateCounter == 0) {
				return false;
			}
			return true;
		}
	} // End of InstanceStruct
}
