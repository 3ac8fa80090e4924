/*
 * Gives every caller that asks with an equal PortInitStruct the same PortControl, and counts how
 * many callers hold it. Under one static lock, createInstance scans the shared list for an entry
 * whose struct equals the request. On a match it bumps the count and returns the existing control;
 * otherwise it initializes a new PortControl and registers it with a count of 1. deleteInstance
 * decrements the count of the matching entry, and when it reaches zero it terminates the port and
 * drops the entry. Each successful createInstance should be paired with one deleteInstance that
 * uses an equal struct.
 */
package jp.co.calvanor.pos.comm;

import java.util.Vector;

/**
 * 機能概要
 * port引数ごとにPortControlを共有し、参照数で管理する
 *
 * 詳細
 * 内部にport引数に対する固有のmemberを持ち、内部にInstanceを保持する
 */
public final class PortControlFactory {

	/*********************************************/
	/*             property 							 */
	/*********************************************/

	private static Vector g_vPortControl = new Vector(0);
	/**
	 * This is the single item that each factory object carries. It is reached only through
	 * getPortControlItem, while the factory builds a new entry.
	 */
	private PortControlItem m_objInstance = null;
	/**
	 * This lock guards the shared list and every instance counter in both createInstance and
	 * deleteInstance.
	 */
	private static Object g_objPortLockObject = new Object();

	/*********************************************/
	/*              method                         */
	/*********************************************/

	private PortControlFactory() {

		m_objInstance = new PortControlItem();
	}

	PortControlItem getPortControlItem(){
		return m_objInstance;
	}

	public static BasePortControl createInstance(PortInitStruct portInitStruct){

		int												iSearchCount				= 0;
		int												iPortControlCount			= 0;
		PortControlItem									objPortControlItem			= null;
		PortControl										objPortControl				= null;
		PortInitStruct									objTempPortInitStruct		= null;

		if(portInitStruct == null){
			return null;
		}

		synchronized (g_objPortLockObject) {

			if(g_vPortControl == null){
				g_vPortControl = new Vector(0);
			}

			iPortControlCount = g_vPortControl.size();

			for(iSearchCount = 0; iSearchCount < iPortControlCount; iSearchCount++){
				objPortControlItem = (PortControlItem)g_vPortControl.elementAt(iSearchCount);
				objTempPortInitStruct = objPortControlItem.getPortInitStruct();

				// Sharing depends on PortInitStruct.equals. The stored struct is the reference
				// passed by the first caller.
				if(objTempPortInitStruct.equals(portInitStruct)){
					// Later callers get the already initialized control; initPort is not run
					// again.
					objPortControlItem.setInstanceCounter(objPortControlItem.getInstanceCounter() + 1);
					return objPortControlItem.getPortControl();
				}
			}

			objPortControl = new PortControl();
			// A factory object is built here only because PortControlItem is a non-static inner
			// class and needs an enclosing instance.
			objPortControlItem = new PortControlFactory().getPortControlItem();

			try {
				objPortControl.initPort(portInitStruct);
			} catch (CommControlException cce) {
				return null;
			}

			objPortControlItem.setPortControl(objPortControl);
			objPortControlItem.setPortInitStruct(portInitStruct);
			// The counter starts at 0, so the first holder sets it to 1.
			objPortControlItem.setInstanceCounter(objPortControlItem.getInstanceCounter() + 1);
			g_vPortControl.add(objPortControlItem);

			g_vPortControl.trimToSize();

			return objPortControl;
		}
	}

	public static void deleteInstance(PortInitStruct portInitStruct){

		int												iSearchCount				= 0;
		int												iPortControlCount			= 0;
		PortControlItem									objPortControlItem			= null;
		PortInitStruct									objTempPortInitStruct		= null;

		if(portInitStruct == null){
			return;
		}
		synchronized (g_objPortLockObject) {

			if(g_vPortControl == null){
				return ;
			}

			iPortControlCount = g_vPortControl.size();

			for(iSearchCount = 0; iSearchCount < iPortControlCount; iSearchCount++){
				objPortControlItem = (PortControlItem)g_vPortControl.elementAt(iSearchCount);
				objTempPortInitStruct = objPortControlItem.getPortInitStruct();

				// If no entry matches, the loop ends and the call does nothing.
				if(objTempPortInitStruct.equals(portInitStruct)){
					objPortControlItem.setInstanceCounter(objPortControlItem.getInstanceCounter() - 1);

					// the last user releases the port
					if(objPortControlItem.getInstanceCounter() == 0){
						try {
							objPortControlItem.getPortControl().termPort();
						} catch (CommControlException cce) {}
						objPortControlItem.setPortControl(null);
						objPortControlItem.setPortInitStruct(null);
						// Removing by index is safe here because the method returns at once and
						// the loop never reads a shifted index.
						g_vPortControl.removeElementAt(iSearchCount);
						g_vPortControl.trimToSize();
					}
					return;
				}
			}
		}
	}

	private class PortControlItem {

		/*****************************************************/
		/*              property definition           */
		/*****************************************************/

		private PortInitStruct							m_objPortInitStruct			= null;
		private PortControl								m_objPortControl			= null;
		/**
		 * This counter holds the number of createInstance calls not yet matched by deleteInstance,
		 * and it is changed only under g_objPortLockObject.
		 */
		private int										m_iInstanceCounter			= 0;

		/*****************************************************/
		/*              method                       */
		/*****************************************************/

		protected PortInitStruct getPortInitStruct(){
			return m_objPortInitStruct;
		}

		protected void setPortInitStruct(PortInitStruct portInitStruct){
			m_objPortInitStruct = portInitStruct;
		}

		protected PortControl getPortControl(){
			return m_objPortControl;
		}

		protected void setPortControl(PortControl portControl){
			m_objPortControl = portControl;
		}

		protected int getInstanceCounter(){
			return m_iInstanceCounter;
		}

		protected void setInstanceCounter(int iInstanceCounter){
			m_iInstanceCounter = iInstanceCounter;
		}
	}
}
