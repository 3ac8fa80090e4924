/*
 * Keeps one PrinterLock per port in a static table, so all callers passing the same
 * BasePortControl share one lock object. createInstance builds it on first use; deleteInstance
 * drops it, after which the next call builds a fresh one.
 */
package jp.co.calvanor.upos.core.v1_14_0001T1.ej.cmd;

import java.util.Hashtable;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

public class PrinterLockFactory {
    
    private static Hashtable g_MapTable = new Hashtable();
  
    private PrinterLockFactory(){  
    }
   
    public static synchronized PrinterLock createInstance(BasePortControl port){
    	PrinterLock retObject = null;
    	
    	// A null port returns null and never enters the table.
    	if (port == null)
            return null;
    	
    	try{
    		retObject = (PrinterLock)g_MapTable.get(port);
    	}
    	catch(Exception e){
    	} 
    	
        if (retObject == null){
            retObject = new PrinterLock();
            g_MapTable.put(port, retObject);
        }
        
        return retObject; 
    }
    
    public static void deleteInstance(BasePortControl port){
    	PrinterLock retObject = null;
        
        if (port == null)
            return ;
        
        try{
        	retObject = (PrinterLock)g_MapTable.get(port);
        }
        catch(Exception e){
        } 
        
        if (retObject != null){
            g_MapTable.remove(port);
        }
    }
}
