/*
 * Tracks lock counts for a printer shared by several services. A table holds each service's count,
 * and m_TotalLocks holds the total of the current owner. A service may add a lock only while its
 * count equals that total, and testLock compares the two to report FREE, SELF or OTHER.
 * suspendLock lets the owner release the printer while keeping its count in m_suspendTempLocks.
 * unsuspendLock, or the owner's next decrement, puts that count back.
 */
package jp.co.calvanor.upos.ej.cmd;

import java.util.Hashtable;

import jp.co.calvanor.upos.ej.EJException;

public class PrinterLock {
    protected Hashtable    ht_LockTable=null;	
	public static final int PRINTER_LOCK_FREE=0;
	public static final int PRINTER_LOCK_SELF=1;
	public static final int PRINTER_LOCK_OTHER=2;
    protected int m_TotalLocks;
    protected int m_suspendTempLocks=0;
    protected Object m_suspendedService;
    
    public PrinterLock()
    {
        ht_LockTable = new Hashtable();
    }

	public synchronized void incrementLockCount(Object service)throws EJException
	{
		synchronized(this){
			Object temp=ht_LockTable.get(service);
			int nLock = 0;
			if(temp==null){nLock=0;}
			else{nLock=Integer.parseInt(temp.toString());}
			// While suspended, the owner may take locks only if its table count is still zero;
			// these go to m_suspendTempLocks and leave the total at zero.
			if( (service!=null) && service.equals(m_suspendedService))	//Suspended object
			{
				if(nLock!=0) throw new EJException(-1,"Illegal Lock Count");
				m_suspendTempLocks++;
			}
			else
			{
				// For example, with A holding 2 and the total at 2, A may go to 3 but B at 0 is
				// refused; once the total is 0, any service at 0 may start.
				if(nLock != m_TotalLocks) throw new EJException(-1,"Illegal Lock Count");
				nLock++;
				m_TotalLocks++;
				if(temp==null){ht_LockTable.put(service,new Integer(nLock));}
				else{
					ht_LockTable.remove(service);
					ht_LockTable.put(service,new Integer(nLock));
				}
			}
		}
	}
	
	public synchronized void decrementLockCount(Object service)throws EJException
	{
		synchronized(this){
			Object temp=ht_LockTable.get(service);
			if( (service!=null) && service.equals(m_suspendedService))
			{
				// A decrement by the suspended owner ends the suspension: a saved count of 3
				// becomes 2 for both the owner and the total.
				if(Integer.parseInt(temp.toString())!=0) throw new EJException(-1,"Illegal Lock Count");
				ht_LockTable.remove(service);
				ht_LockTable.put(service,new Integer(m_suspendTempLocks-1));
				m_TotalLocks=m_suspendTempLocks-1;
				m_suspendTempLocks=0;
				m_suspendedService=null;			
			}
			else
			{
				if(temp==null){throw new EJException(-1,"Illegal Lock Count");}
				else{
					// A count below 1 is reset to 0, and the total is cleared only when it equals
					// that count.
					if(Integer.parseInt(temp.toString())<1)
					{
						if(Integer.parseInt(temp.toString())==m_TotalLocks) m_TotalLocks=0;
						ht_LockTable.remove(service);
						ht_LockTable.put(service,new Integer(0));
					}
					else
					{
						
						ht_LockTable.remove(service);
						ht_LockTable.put(service,new Integer(Integer.parseInt(temp.toString())-1));
						m_TotalLocks--;
					}
				}	
			}
		}
	}

	public synchronized void suspendLock(Object service)throws EJException
	{
		synchronized(this){
			Object temp=ht_LockTable.get(service);
			if(temp==null || Integer.parseInt(temp.toString())<1){throw new EJException(-1,"Illegal Lock Count");}
			// The service must hold at least one lock. The total is saved in m_suspendTempLocks,
			// and the service's entry and the total both drop to 0, so testLock then reports FREE.
			m_suspendTempLocks = m_TotalLocks;
			m_suspendedService = service;
			ht_LockTable.remove(service);
			ht_LockTable.put(service,new Integer(0));
			m_TotalLocks=0;
		}

	}
	
	/**
	 * Adds the count saved by suspendLock to the total and clears the suspended service.
	 */
	public synchronized void unsuspendLock(Object service)throws EJException
	{
		synchronized(this) {
			Object temp=ht_LockTable.get(service);
			if(temp==null || Integer.parseInt(temp.toString())<0){throw new EJException(-1,"Illegal Lock Count");}
			m_suspendedService=null;
			ht_LockTable.remove(service);
			ht_LockTable.put(service,new Integer(m_suspendTempLocks));
			m_TotalLocks+=m_suspendTempLocks;
			m_suspendTempLocks=0;
		}
	}
	
	public int testLock(Object service)throws EJException
	{
		if(ht_LockTable.get(service)==null)
		{
			// An unknown service is registered with a count of 0 before the comparison.
			ht_LockTable.put(service,new Integer(0));
		}
		if(m_TotalLocks==0){return PRINTER_LOCK_FREE;}
		else if(m_TotalLocks>0)
		{

			if(m_TotalLocks ==  Integer.parseInt(ht_LockTable.get(service).toString())){return PRINTER_LOCK_SELF;}
			else{return PRINTER_LOCK_OTHER;}
		}
		else{throw new EJException(-1,"Illegal Lock Count");}
		
	}



    
}
