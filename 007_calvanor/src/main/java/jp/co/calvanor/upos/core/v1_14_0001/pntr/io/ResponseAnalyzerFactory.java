/*
 * Shares one response analyzer per port object among callers through a static map from port to a
 * holder that keeps the analyzer and an open count. createInstance loads the named class by
 * reflection on first use for a port, binds it to the port and stores it with a count of one;
 * later calls return the same analyzer and raise the count. deleteInstance lowers the count and,
 * at zero, unbinds the analyzer from the port and drops the entry, so each successful create needs
 * one matching delete.
 */
package jp.co.calvanor.upos.core.v1_14_0001.pntr.io;

import java.util.HashMap;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

public class ResponseAnalyzerFactory{
    private static HashMap g_MapTable;
    static{
        g_MapTable = new HashMap(0);
    }
    /**
     * Returns null for a null port, when the named class cannot be loaded, instantiated or cast,
     * or when the port is already bound to an analyzer of a different class.
     */
    public static BasePrinterResponseAnalyzer createInstance(BasePortControl port, String strClassName, String strClassAssem){
        BasePrinterResponseAnalyzer responseAnalyzer = null;
        PrinterResponseStruct responseStruct = null;
        if (port == null){
            return null;
        }
        try{
            responseStruct = (PrinterResponseStruct)g_MapTable.get(port);
        }catch(Exception e){
        }
        if (responseStruct == null){
            try{
                responseAnalyzer = (BasePrinterResponseAnalyzer)Class.forName(strClassName).newInstance();
                responseAnalyzer.setBasePortControl(port);
                // The holder is a non-static inner class, so an outer instance is needed to
                // construct it, which the private constructor allows here.
                responseStruct = (new ResponseAnalyzerFactory()).getResponseStruct();
                responseStruct.setObject(responseAnalyzer);
                responseStruct.incrementOpenCounter();
            }catch(Exception ex){
                return null;
            }
            // Stored only after every step above succeeds, so a failed creation leaves no entry
            // behind.
            g_MapTable.put(port, responseStruct);
        }else{
            responseAnalyzer = responseStruct.getObject();
            // For example, if the port holds an analyzer of class A and the caller names class B,
            // null is returned and the count stays as it was.
            if (responseAnalyzer.getClass().getName().equals(strClassName) == false)
                return null;
            responseStruct.incrementOpenCounter();
        }
        return responseAnalyzer;
    }

    public static void deleteInstance(BasePortControl port){
        BasePrinterResponseAnalyzer responseAnalyzer = null;
        PrinterResponseStruct responseStruct = null;
        if (port == null){
            return;
        }
        try{
            responseStruct = (PrinterResponseStruct)g_MapTable.get(port);
        }catch(Exception e){
        }
        if (responseStruct != null){
            responseStruct.decrementOpenCounter();
            if (responseStruct.isOpenCounterEmpty()){
                responseAnalyzer = responseStruct.getObject();
                responseAnalyzer.setBasePortControl(null);
                responseStruct.setObject(null);
                g_MapTable.remove(port);
            }
        }
    }
    private ResponseAnalyzerFactory(){}
    private PrinterResponseStruct getResponseStruct(){
        return new PrinterResponseStruct();
    }
    private class PrinterResponseStruct{
        private int m_iOpenCounter = 0;
        private BasePrinterResponseAnalyzer m_Object = null;
        protected boolean isOpenCounterEmpty(){
            return m_iOpenCounter == 0;
        }
        protected void incrementOpenCounter(){
            m_iOpenCounter++;
        }
        protected void decrementOpenCounter(){
            // Clamped so the count never drops below zero.
            m_iOpenCounter--;
            if (m_iOpenCounter < 0)
                m_iOpenCounter = 0;
        }
        protected BasePrinterResponseAnalyzer getObject(){
            return m_Object;
        }
        protected void setObject(BasePrinterResponseAnalyzer obj){
            m_Object = obj;
        }
    }
}
