package jp.co.calvanor.pos.comm.v4_0001;

import java.util.Vector;
import jp.co.calvanor.pos.comm.CommControlException;

/**
 * This class manages PortControl class.<br>
 */
public final  class PortControlFactory {

	/**
	 * a set of PortControlItem instance. <br>
	 */
	private static Vector g_vPortControl = new Vector(0);

	/**
	 * PortControlItem is a non-static inner class, so it needs an enclosing instance. This is why
	 * the static createInstance has to build a factory object just to obtain the item.
	 */
	private PortControlItem	m_objInstance = null;

	/** Synchronize Object */
	private static Object g_objPortLockObject = new Object();

	/**
	 * constructor
	 */
	private PortControlFactory(){
		m_objInstance = new PortControlItem();
		return ;
	}

	/**
	 * Returns PortControlItem object for management.
	 * @return	a instance of PortControlItem class
	 */
	PortControlItem getPortControlItem(){
		return m_objInstance;
	}

	/**
	 * Create a instance of PortControl class from the initial configuration structure.<br>
	 * @param	portInitStruct 			= initial configuration structure
	 * @return	Returns reference of subclass of PortControl class created.<br>
	 *           Returns null when it failed to create subclass.
	 */
	public static BasePortControl createInstance(PortInitStruct portInitStruct){

		int iSearchCount = 0;
		int iPortControlCount = 0;
		PortControlItem objPortControlItem = null;
		PortControl objPortControl = null;
		PortInitStruct objTempPortInitStruct = null;

		if(portInitStruct == null){
			return null;
		}

		// ****************************
		// It enters into critical section.


		synchronized(g_objPortLockObject){

			if(g_vPortControl == null){
				g_vPortControl = new Vector(0);
			}

			iPortControlCount = g_vPortControl.size();
			for(iSearchCount=0;iSearchCount < iPortControlCount;iSearchCount++){
				objPortControlItem = (PortControlItem)g_vPortControl.elementAt(iSearchCount);
				objTempPortInitStruct = objPortControlItem.getPortInitStruct();
				// An equal init struct reuses the existing shared control and raises its user
				// count. The struct passed in is not stored, and initPort is not called again.
				if(objTempPortInitStruct.equals(portInitStruct) == true){
					objPortControlItem.setInstanceCounter(objPortControlItem.getInstanceCounter() + 1);
					return objPortControlItem.getPortControl();
				}
			}

			//  Since it is the identical port control item unregistered, and create a new one.
			objPortControl = new PortControl_USBSerialCompatible();

			// Create a new item
			objPortControlItem = (new PortControlFactory()).getPortControlItem();

			//Initialize the communication port.
			try {
				// If initPort fails, the method returns null before anything is registered, so
				// there is nothing to undo. The new item is simply dropped.
				objPortControl.initPort(portInitStruct);
			} catch (CommControlException cce) {
				// Cancel generating a port control.
				return null;
			}

			objPortControlItem.setPortControl(objPortControl);
			objPortControlItem.setPortInitStruct(portInitStruct);
			// A new item's count starts at 0, so the first user makes it 1.
			objPortControlItem.setInstanceCounter(objPortControlItem.getInstanceCounter() + 1);

			// The item is registered only after initPort succeeded. The search and the add happen
			// under one lock, so two callers with equal structs cannot end up with two controls.
			g_vPortControl.add(objPortControlItem);
			g_vPortControl.trimToSize();
		}
		// It goes out of a critical section.
		// ****************************

		return objPortControl;
	}

	/**
	 *  Deletes a instance of subclass of PortControl.<br>
	 * @param	portInitStruct 				= initial configuration structure
	 */
	public static void deleteInstance(PortInitStruct portInitStruct){

		int iSearchCount = 0;
		int iPortControlCount = 0;
		PortControlItem objPortControlItem = null;
		PortInitStruct objTempPortInitStruct = null;

		if(portInitStruct == null){
			return ;
		}
		// ****************************
		// It enters into critical section.
		synchronized(g_objPortLockObject){

			if(g_vPortControl == null){
				return;
			}

			iPortControlCount = g_vPortControl.size();
			for(iSearchCount=0;iSearchCount < iPortControlCount;iSearchCount++){
				objPortControlItem = (PortControlItem)g_vPortControl.elementAt(iSearchCount);
				objTempPortInitStruct = objPortControlItem.getPortInitStruct();
				// A struct that matches no registered item is ignored without changing anything.
				if(objTempPortInitStruct.equals(portInitStruct) != true){
					continue;
				}
				// Each successful createInstance must be paired with exactly one deleteInstance.
				// Extra calls after the item is removed find nothing.
				objPortControlItem.setInstanceCounter(objPortControlItem.getInstanceCounter() - 1);

				//It is regarded as being no longer being used further counter is 0.
				if(objPortControlItem.getInstanceCounter() == 0){
					try {
						// termPort runs while holding the global lock, so other creates and
						// deletes wait until it returns. A termination error still leads to the
						// item being removed.
						objPortControlItem.getPortControl().termPort();
					} catch (CommControlException e) {
						// Termination errors are ignored.
					}
					objPortControlItem.setPortControl(null);
					objPortControlItem.setPortInitStruct(null);
					// Removing by index here is safe because the loop breaks right afterwards.
					g_vPortControl.removeElementAt(iSearchCount);

					g_vPortControl.trimToSize();
				}
				break;
			}

		}
		// It goes out of a critical section.
		// ****************************
		return ;
	}

	/**
	 * Holds a PortControl instance together with its initial configuration structure
	 * and the number of users sharing it.
	 */
	private class PortControlItem
	{
		private PortInitStruct m_objPortInitStruct = null;
		private PortControl	m_objPortControl = null;
		private int				m_iInstanceCounter = 0;

		/**
		 * A instance of PortInitstruct class is returned.
		 * @return PortInitstruct 		= initial configuration structure
		 */
		protected PortInitStruct getPortInitStruct(){
			return m_objPortInitStruct;
		}

		/**
		 * The setting value is set to attributes.<br>
		 * @param portInitStruct 		= initial configuration structure
		 */
		protected void setPortInitStruct(PortInitStruct portInitStruct){
			m_objPortInitStruct = portInitStruct;
		}

		/**
		 * The reference to PortControl instance is returned.<br>
		 * @return PortControl
		 */
		protected PortControl getPortControl(){
			return m_objPortControl;
		}

		/**
		 * The setting value is set to attributes.<br>
		 * @param portControl 	  instance of PortControl
		 */
		protected void setPortControl(PortControl portControl){
			m_objPortControl  = portControl;
		}

		/**
		 * The value of internal instance counter is returned.
		 * @return iInstanceCounter	&nbsp;&nbsp;&nbsp;instance counter
		 */
		protected int getInstanceCounter(){
			return m_iInstanceCounter;
		}

		/**
		 * The setting value is set to attributes.<br>
		 * @param iInstanceCounter 		instance counter
		 */
		protected void setInstanceCounter(int iInstanceCounter){
			m_iInstanceCounter = iInstanceCounter;
		}
	}
}
