/*
 * Turns device XML settings into a bar code command creator. The XML overloads copy a creator
 * class name and a command factory class name into a BarCodeNameStruct, and the struct overload
 * loads both classes by name and calls the creator's constructor that takes that struct. Any
 * failure along the way ends in a null return rather than an exception.
 */
package jp.co.calvanor.upos.core.v1_14_0001m.pntr.barcode;

import java.lang.reflect.Constructor;

import jp.co.calvanor.uposcommon.util.XML.BaseXMLDeviceInfo;
import jp.co.calvanor.uposcommon.util.XML.XMLParserException;

public class BarCodeControlFactory {

    /**
     * Reads the station-independent keys. If getValue throws, the empty catch leaves the struct's
     * names at their empty defaults, or with only the first one set, so the class lookup in the
     * struct overload fails and null comes back.
     */
    public static BaseBarCodeCommandCreator create(BaseXMLDeviceInfo objXML) {
        if(objXML == null)
            return null;

        BaseBarCodeCommandCreator objCommandFactory = null;
        BarCodeNameStruct objBarCodeNameStruct = new BarCodeNameStruct();
        try {
            objBarCodeNameStruct.setCreateBarCodeClassName(objXML.getValue("BarCodeCommandCreator"));
            objBarCodeNameStruct.setCommandFactoryClassName
                (objXML.getValue("BarCodeCommandFactory"));
        } catch(XMLParserException e) {
        }

        objCommandFactory = create(objBarCodeNameStruct);
        return objCommandFactory;
    }
    /**
     * Works like the overload above but reads the Rec or Slp prefixed keys; for example,
     * stationIndex 2 reads the Slp keys just as 1 does.
     */
    public static BaseBarCodeCommandCreator create(int stationIndex, BaseXMLDeviceInfo objXML) {
        if(objXML == null)
            return null;

        BaseBarCodeCommandCreator objCommandFactory = null;
        BarCodeNameStruct objBarCodeNameStruct = new BarCodeNameStruct();
        try {
            // station 0 is the receipt station, any other the slip station
            if(stationIndex == 0) {
                objBarCodeNameStruct.setCreateBarCodeClassName(objXML.getValue("RecBarCodeCommandCreator"));
                objBarCodeNameStruct.setCommandFactoryClassName
                    (objXML.getValue("RecBarCodeCommandFactory"));
            } else {
                objBarCodeNameStruct.setCreateBarCodeClassName(objXML.getValue("SlpBarCodeCommandCreator"));
                objBarCodeNameStruct.setCommandFactoryClassName
                    (objXML.getValue("SlpBarCodeCommandFactory"));
            }
        } catch(XMLParserException e) {
        }

        objCommandFactory = create(objBarCodeNameStruct);
        return objCommandFactory;
    }


    /**
     * Both names must resolve through Class.forName, the factory name first, but only the creator
     * class is instantiated. getConstructor needs a public constructor whose single parameter type
     * is exactly the runtime class of the struct passed in.
     */
    public static BaseBarCodeCommandCreator create(BarCodeNameStruct objBarCodeNameStruct) {
        if(objBarCodeNameStruct == null)
            return null;

        BaseBarCodeCommandCreator objBarCodeControl = null;

        try {
            Class<?> objClass = Class.forName(objBarCodeNameStruct.getCommandFactoryClassName());
            try {
                Constructor<?> objConst;
                Class<?>[] objInputSig = {objBarCodeNameStruct.getClass()};

                objClass = Class.forName(objBarCodeNameStruct.getCreateBarCodeClassName());
                objConst = objClass.getConstructor(objInputSig);

                // The struct itself is handed to the new creator, so the creator sees the same
                // names, including the factory class name.
                objBarCodeControl = (BaseBarCodeCommandCreator) objConst.newInstance(objBarCodeNameStruct);
            } catch (Exception e) {
                return null;
            }
        } catch (Exception e) {
        }

        return objBarCodeControl;
    }
}
