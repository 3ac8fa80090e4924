/*
 * Counts printer locks per service object in a Hashtable, so that only one service at a time holds
 * the printer. incrementLockCount and decrementLockCount move a service's count and the shared
 * total together. suspendLock hands the printer over by zeroing both while saving the total, and
 * unsuspendLock or the suspended service's next unlock brings it back. testLock reads the counts
 * to report FREE, SELF or OTHER. All the changing methods lock this instance.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import java.util.Hashtable;

import jp.co.calvanor.upos.core.v1_14_0001.ej.EJException;

/**
 * <p>
 * This class has management of locking.<br>
 * </p>
 */
public class PrinterLock {
	/**
	 * Keyed by service object and holding Integer counts; once created, an entry is never dropped,
	 * even at 0.
	 */
	protected Hashtable ht_LockTable = null;	// for Lock Table
	public static final int PRINTER_LOCK_FREE = 0;
	public static final int PRINTER_LOCK_SELF = 1;
	public static final int PRINTER_LOCK_OTHER = 2;
	/**
	 * m_TotalLocks is the count held by the current owner. A service may lock only when its own
	 * count equals the total, so at most one service holds locks: A locking twice gives A=2 and
	 * total 2, and B with 0 then fails.
	 */
	protected int m_TotalLocks;
	/**
	 * While a service is suspended its table count is 0, and its further locks are counted here
	 * instead.
	 */
	protected int m_suspendTempLocks = 0;
	/**
	 * Set only from suspendLock until the first unlock or unsuspendLock, and compared with equals.
	 */
	protected Object m_suspendedService;

	/********************************************************************
	 function name:constructor
	 parameters:no parameter
	 return value:void
	 ********************************************************************/
	public PrinterLock() {
		ht_LockTable = new Hashtable();
	}

	/********************************************************************
	 function name:incrementLockCount
	 parameters:service object
	 return value:void
	 ********************************************************************/
	public synchronized void incrementLockCount(Object service)
			throws EJException {
		synchronized (this) {
			Object temp = ht_LockTable.get(service);
			int nLock = 0;
			// A service with no entry counts as 0, so its first lock succeeds only while the total
			// is 0.
			if (temp == null)	nLock = 0;
			else nLock = Integer.parseInt(temp.toString());
			// Locks by the suspended service go to the temporary counter and require its table
			// count to be 0.
			if (service != null && service.equals(m_suspendedService)) {
				if (nLock != 0) {
					throw new EJException(-1,
							"Illegal Lock Count");
				} else {
					m_suspendTempLocks++;
				}
			} else {
				if (nLock != m_TotalLocks) { //already locked by another device
					throw new EJException(-1,
							"Illegal Lock Count");
				} else {
					// Example: on a free printer, a new service B passes 0 == 0 and is stored with
					// 1, making the total 1.
					nLock++;
					m_TotalLocks++;
					if (temp == null) {
						// if the hashtable(key is the instance of device) doesn't contain the device
						ht_LockTable.put(service, new Integer(nLock));
					} else { // modify the count in the hashtable
						ht_LockTable.remove(service);
						ht_LockTable.put(service, new Integer(nLock));
					}
				}
			}
		}
	}

	/********************************************************************
	 function name:decrementLockCount
	 parameters:service object
	 return value:void
	 ********************************************************************/
	public synchronized void decrementLockCount(Object service)
			throws EJException {
		synchronized (this) {
			Object temp = ht_LockTable.get(service);
			// The suspended service's first unlock ends the suspension: its count and the total
			// both become the temporary count less one.
			if (service != null && service.equals(m_suspendedService)) {
				// Example: A, suspended with 2 saved, locks once more to make 3; this unlock then
				// sets A and the total to 2.
				if (Integer.parseInt(temp.toString()) != 0) {
					throw new EJException(-1,
							"Illegal Lock Count");
				} else {
					ht_LockTable.remove(service);
					ht_LockTable.put(service, new Integer(m_suspendTempLocks - 1));
					m_TotalLocks = m_suspendTempLocks - 1;
					m_suspendTempLocks = 0;
					m_suspendedService = null;
				}
			} else {
				if (temp == null) {
					throw new EJException(-1,
							"Illegal Lock Count");
				} else {
					// A count below 1 is reset to 0 rather than going negative; the total is reset
					// too only when this service's count equals it.
					if (Integer.parseInt(temp.toString()) < 1) {
						// Example: B at 0 while the total is 0 stays at 0, the total stays 0, and
						// nothing is thrown.
						if (Integer.parseInt(temp.toString()) == m_TotalLocks) m_TotalLocks = 0;
						ht_LockTable.remove(service);
						ht_LockTable.put(service, new Integer(0));
					} else {
						ht_LockTable.remove(service);
						ht_LockTable.put(service,new Integer(Integer.parseInt(temp.toString()) - 1));
						m_TotalLocks--;
					}
				}
			}
		}
	}

	/********************************************************************
	 function name:suspendLock
	 parameters:service object
	 return value:void
	 ********************************************************************/
	public synchronized void suspendLock(Object service)
			throws EJException {
		synchronized (this) {
			Object temp = ht_LockTable.get(service);
			if (temp == null) {
				throw new EJException(-1,
						"Illegal Lock Count");
			} else {
				// Only a service holding at least one lock can suspend; example: A at 2 with total
				// 2 leaves A at 0, the total at 0 and 2 saved.
				if (Integer.parseInt(temp.toString()) < 1) {
					throw new EJException(-1,
							"Illegal Lock Count");
				} else {
					// Saves the total so unsuspendLock can restore it, then frees the printer for
					// other services.
					m_suspendTempLocks = m_TotalLocks;
					m_suspendedService = service;
					ht_LockTable.remove(service);
					ht_LockTable.put(service, new Integer(0));
					m_TotalLocks = 0;
				}
			}
		}
	}

	/********************************************************************
	 function name:unsuspendLock
	 parameters:service object
	 return value:void
	 ********************************************************************/
	public synchronized void unsuspendLock(Object service)
			throws EJException {
		synchronized (this) {
			Object temp = ht_LockTable.get(service);
			if (temp == null) {
				throw new EJException(-1,
						"Illegal Lock Count");
			} else {
				// A count of 0 passes, which is the value suspendLock left behind.
				if (Integer.parseInt(temp.toString()) < 0) {
					throw new EJException(-1,
							"Illegal Lock Count");
				} else {
					// Example: 2 saved with a total of 0 gives the service 2 and a total of 2;
					// locks that other services took in the meantime stay in the total.
					m_suspendedService = null;
					ht_LockTable.remove(service);
					// The saved count is given to the service passed in and is added to the total.
					ht_LockTable.put(service, new Integer(m_suspendTempLocks));
					m_TotalLocks += m_suspendTempLocks;
					m_suspendTempLocks = 0;
				}
			}
		}
	}

	/**
	 * Registers an unknown service with count 0. Returns FREE when nothing is locked, SELF when
	 * this service holds every lock, and OTHER otherwise; a negative total throws.
	 */
	public int testLock(Object service) throws EJException {
		// With this entry in place, a later decrement by this service no longer throws for a
		// missing entry.
		if (null == ht_LockTable.get(service))
			ht_LockTable.put(service, new Integer(0));
		if (m_TotalLocks == 0) {
			return PRINTER_LOCK_FREE;
		} else if (m_TotalLocks > 0) {
			// SELF needs this service's count to equal the whole total, so a service that holds
			// nothing while another does gets OTHER.
			if (m_TotalLocks == Integer.parseInt(ht_LockTable.get(service).toString()))
				return PRINTER_LOCK_SELF;
			else  return PRINTER_LOCK_OTHER;
		} else {
			throw new EJException(-1,
					"Illegal Lock Count");
		}
	}
}
