/*
 * Holds the settings of one scan station: three integer codes plus station properties, trim and
 * contrast configuration objects, each exposed through a plain getter and setter pair. Getters
 * hand back the stored instances themselves, so changes made through them alter this station's
 * state.
 */
package jp.co.calvanor.upos.core.v1_14_0001.check;

import jp.co.calvanor.upos.core.v1_14_0001.check.image.ContrastConfigStruct;
import jp.co.calvanor.upos.check.image.TrimConfigStruct;

public class ScanStation {
    protected int m_iStationType = 0;
    protected int m_iStateFlag = 0;

    protected int m_iScanStationType = 0;

    protected StationProperties m_objProperties = null;
    
    protected TrimConfigStruct m_objTrimConfig = null;
    /**
     * Left null by the constructor, so getContrastConfig returns null until setContrastConfig is
     * called.
     */
    protected ContrastConfigStruct m_objContrastConfig = null;

    public ScanStation(){
        super();

        m_objProperties = new StationProperties();
        
        m_objTrimConfig = new TrimConfigStruct();
        
    }

    public int getStationType(){
        return m_iStationType;
    }
    
    public void setStationType(int iStationType){
        m_iStationType = iStationType;
    }
    
    public int getStateFlag(){
        return m_iStateFlag;
    }
    
    public void setStateFlag(int iStateFlag){
        m_iStateFlag = iStateFlag;
    }

    /**
     * Reads m_iScanStationType; the flag accessors and the type field are one and the same value.
     */
    public int getScanStationFlag(){
        return m_iScanStationType;
    }

    public void setScanStationFlag(int iScanStationFlag){
        m_iScanStationType = iScanStationFlag;
    }

    public StationProperties getStationProperties(){
        return m_objProperties;
    }

    /**
     * Stores the reference as given, so passing null makes getStationProperties return null.
     */
    public void setStationProperties(StationProperties objProperties){
        m_objProperties = objProperties;
    }

    public TrimConfigStruct getTrimConfig(){
        return m_objTrimConfig;
    }

    public void setTrimConfig(TrimConfigStruct objTrimConfig){
        m_objTrimConfig = objTrimConfig;
    }
    public void setContrastConfig(ContrastConfigStruct objContrastConfig){
        m_objContrastConfig = objContrastConfig;
    }
    public ContrastConfigStruct getContrastConfig(){
        return m_objContrastConfig;
    }
}
