/*
 * Keeps one PrinterLock per port in a static table, so every caller passing an equal
 * BasePortControl shares the same lock object; deleteInstance drops it, and a later createInstance
 * builds a new one.
 */
package jp.co.calvanor.upos.ej.cmd;

import java.util.Hashtable;

import jp.co.calvanor.pos.comm.BasePortControl;

public class PrinterLockFactory {
	private static Hashtable g_MapTable=new Hashtable();
	
	private PrinterLockFactory() {}
	
	public static synchronized PrinterLock createInstance(BasePortControl port)
	{
            // A null port yields null and adds no table entry.
            PrinterLock retObject=null;
            //Null check
            if(port==null){return null;}
            //Map table extract
            try{ retObject=(PrinterLock)g_MapTable.get(port); }
            catch(Exception e){}
			//Null check
			if( retObject==null )
			{
				retObject=new PrinterLock();
				g_MapTable.put(port,retObject);
			}
			return retObject;
	}
	
	public static void deleteInstance(BasePortControl port)
	{
            PrinterLock retObject=null;
            //Null check
            if(port==null){return;}
            //Map table extract
            try{ retObject=(PrinterLock)g_MapTable.get(port); }
            catch(Exception e){}
			if( retObject!=null )
			{  g_MapTable.remove(port); }
	}
}
