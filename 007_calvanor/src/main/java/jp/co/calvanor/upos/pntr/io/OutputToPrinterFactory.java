/*
 * Shares one printer-output object per port-control object and counts how many callers hold it.
 * createInstance looks the port up in a static map. On a miss it builds the named class by
 * reflection and stores it with a count of one. On a hit it returns the stored object if the class
 * name matches, and raises the count. deleteInstance lowers the count, and at zero closes the
 * object and drops the entry.
 */
package jp.co.calvanor.upos.pntr.io;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.BasePortControl;

public class OutputToPrinterFactory {
	/**
	 * Maps each port-control object to its holder; an entry stays until its count falls to zero.
	 */
	private static HashMap g_MapTable = new HashMap(0);

	private OutputToPrinterFactory() {
		;
	}
	
	private OutputToPrinterStruct getOutputStruct() {
		return new OutputToPrinterStruct();
	}

	public static BaseOutputToPrinter createInstance(BasePortControl
		objPortControl, String strClassName, String strClassAssem) {
		BaseOutputToPrinter objOutputToPrinter = null;
		OutputToPrinterStruct  objOutputStruct = null;
		
		if( objPortControl == null) {
		    return null;
        }
        
        try{
            objOutputStruct = (OutputToPrinterStruct)g_MapTable.get(objPortControl);
        }
        catch(Exception e){
            ;
        }

		if(objOutputStruct == null) {
			try {
                // Needs a fully qualified class name with a public no-argument constructor; any
                // failure returns null and stores nothing.
                objOutputToPrinter = (BaseOutputToPrinter)Class.forName(strClassName).newInstance();
                // The holder is an inner, non-static class, so a factory instance must be built to
                // create it.
                objOutputStruct = new OutputToPrinterFactory().getOutputStruct();
                objOutputStruct.setObject(objOutputToPrinter);
                objOutputStruct.incrementOpenCounter();
            }
            catch(Exception ex) {
				return null;
            }
            g_MapTable.put(objPortControl, objOutputStruct);
		}
		else {
			objOutputToPrinter = objOutputStruct.getObject();
			// A caller asking for a different class on an already-used port gets null, and the
			// count is left unchanged.
			if(!objOutputToPrinter.getClass().getName().equals(strClassName)) {
			    return null;
            }
			objOutputStruct.incrementOpenCounter();
		}

		return objOutputToPrinter;
	}
	
	public static void deleteInstance(BasePortControl objPortControl) {
		BaseOutputToPrinter objOutputToPrinter = null;
		OutputToPrinterStruct  objOutputStruct = null;
		
		if( objPortControl == null) {
		    return;
        }
        
        try{
            objOutputStruct = (OutputToPrinterStruct)g_MapTable.get(objPortControl);
        }
        catch(Exception e){
            ;
        }
		
		if(objOutputStruct != null) {
			// Each call undoes one successful create; ports with no entry are ignored.
			objOutputStruct.decrementOpenCounter();
			if(objOutputStruct.isOpenCounterEmpty()) {
				objOutputToPrinter = objOutputStruct.getObject();
				objOutputToPrinter.close();
				objOutputStruct.setObject(null);
				g_MapTable.remove(objPortControl);
			}
		}

		return;
	}
		
	private class OutputToPrinterStruct {
		private int m_iOpenCounter = 0;
		private BaseOutputToPrinter m_Object = null;
		
		public OutputToPrinterStruct() {
			return;
		}

		public boolean isOpenCounterEmpty() {
			return (m_iOpenCounter == 0 ? true : false);
		}
		public BaseOutputToPrinter getObject() {
			return m_Object;
		}

		public void setObject(BaseOutputToPrinter obj) {
			m_Object = obj;
		}

		public void incrementOpenCounter() {
			m_iOpenCounter++;
		}
		
		public void decrementOpenCounter() {
			m_iOpenCounter--;
		}
		
		public OutputToPrinterFactory getEnclosing_Instance() {
            return OutputToPrinterFactory.this;
        }
	}
}
