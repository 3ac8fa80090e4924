package jp.co.calvanor.pos.comm.v4_0001;

import jp.co.calvanor.jposcommon.driver.BusyException;
import jp.co.calvanor.jposcommon.driver.IoctlFailException;
import jp.co.calvanor.jposcommon.driver.NotConnectedException;
import jp.co.calvanor.jposcommon.driver.NotOpenedException;
import jp.co.calvanor.jposcommon.driver.PrinterDriver;
import jp.co.calvanor.pos.comm.CommControlException;

/*
 * This class is derived from CommonUsbIO class.
 */
public class LinUsbIO extends CommonUsbIO {

    //Port Instance for TM and DM pipes
    protected PrinterDriver m_objPort = null;

    //////////////////////////////////
    // Initialize USB settings
    protected void initializeUsbSettings(UsbInitStruct uii) throws CommControlException {
        // Only port name types 0, 1, 2 and 4 are accepted here; any other value fails with code 7
        // before a port is touched.
        switch(m_iPortNameType) {
        case 0:
        case 1:
        case 2:
        case 4:
            break;
        default:
            throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);

        }
    }

    //////////////////////////////////
    // Get port name to use
    protected String getUsePortName() throws CommControlException {

        String strPortName = null;

        // Each type reads m_strPortName differently: 1 uses it as the device file itself, 2 treats
        // it as a serial number, and 4 resolves only when it is exactly "USB" (case-sensitive).
        switch(m_iPortNameType) {
        case 0:
            strPortName = getPortNameFromDevice(m_strPortName);
            // Type 0 tries the name as a device first and falls back to the serial number only
            // when one was configured.
            if(strPortName == null && m_strSerialNumber != null) {
                strPortName = getPortNameFromSerialNumber(m_strSerialNumber);
            }
            break;
        case 1:
            strPortName = m_strPortName;
            break;
        case 2:
            strPortName = getPortNameFromSerialNumber(m_strPortName);
            break;
        case 4:
            if("USB".compareTo(m_strPortName) == 0) {
                strPortName = getPortNameFromFirst();
            }
            break;
        default:
            break;
        }
        // Every unresolved case, including an unknown type, ends here with code 3 rather than
        // returning null.
        if(strPortName == null) {
            throwCommException(CommControlConst.PORT_ERROR_BADPORT);
        }
        return strPortName;
    }

    //////////////////////////////////
    // Open USB port
    protected void portOpenImpl() throws CommControlException {

        // Get the port to be opened from the port name.
        String strPortName = null;
        strPortName = getUsePortName();

        // Open the port
        openUsbPort(strPortName, m_iPipeType);
        // The resolved file name is recorded before registration so the shared entry and later
        // joiners report the same file.
        m_strSymbolicLinkName = strPortName;

        // The shared map is keyed by the configured name, not the resolved file, so instances
        // configured with the same name share one driver.
        synchronized (g_mapPortInstance) {
            if(!g_mapPortInstance.containsKey(m_strPortName)) {
                // The first opener creates the entry with a count of 1 and its own pipe marked;
                // later opens of the same name join through checkExistingPort.
                LinUsbIoItem objItem = new LinUsbIoItem(m_strSymbolicLinkName, m_objPort);
                objItem.addUsePipe(m_iPipeType);
                g_mapPortInstance.put(m_strPortName, objItem);
            }
        }
    }

    //////////////////////////////////
    // Check existing port.
    protected boolean checkExistingPort() {
        
        boolean bExist = false;
        synchronized (g_mapPortInstance) {
            try {
                // Check to see if the same port has already been opended.
                if(g_mapPortInstance.containsKey(m_strPortName)) {
                    LinUsbIoItem objItem = (LinUsbIoItem)g_mapPortInstance.get(m_strPortName);
                    // Check to see if the same pipe has already been opened.
                    if(objItem.isUsed(m_iPipeType)) {
                        // This exception is caught below, so a pipe that is already taken makes
                        // this method return false instead of throwing.
                        throwCommException(CommControlConst.PORT_ERROR_PORTUSED);
                    }

                    // The shared driver must be assigned first, because initializePortSettings
                    // issues its ioctls through m_objPort.
                    m_objPort = objItem.getPortInstance();
                    //Initialize timeout value.
                    initializePortSettings(m_iPipeType);
                    // The pipe is marked and the count raised only after settings succeed, so a
                    // failed join leaves the shared entry unchanged.
                    objItem.addUsePipe(m_iPipeType);
                    objItem.counterIncrement();
                    bExist = true;
                    m_strSymbolicLinkName = objItem.getUSBFileName();
                }
            } catch(CommControlException cce) {
                // printer driver instance clear.
                m_objPort = null;
                bExist = false;
            }
        }
        return bExist;
    }

    //////////////////////////////////
    // Open USB port
    protected void openUsbPort(String strPortName, int iPipe) throws CommControlException {

        // Check the parameter
        if(strPortName == null) {
            throwCommException(CommControlConst.PORT_ERROR_BADPORT);
        }

        // Create PrinterDriver oBject of UPL for Linux
        m_objPort = new PrinterDriver();

        // Open the port
        try {
            // A missing device maps to code 3 and a busy device to code 13.
            m_objPort.open(strPortName);
        } catch(NotConnectedException nce) {
            m_objPort = null;
            throwCommException(CommControlConst.PORT_ERROR_BADPORT);
        } catch(BusyException be) {
            m_objPort = null;
            throwCommException(CommControlConst.PORT_ERROR_BUSY);
        }

        // initialize USB port settings
        try {
            // If settings cannot be applied, the driver just opened is closed again and the
            // failure is reported as busy (13).
            initializePortSettings(iPipe);
        } catch(CommControlException e) {
            // Port is already opened by another process
            try {
                m_objPort.close();
            } catch(NotOpenedException noe) {
            }
            m_objPort = null;
            throwCommException(CommControlConst.PORT_ERROR_BUSY);
        }

        // read dust data
        byte[] abyBuffer = new byte[4096];
        // Stale input is drained until the first empty read. portReadImpl also returns 0 on any
        // error, so this loop cannot run on after a failure, and each empty read may add the 25 ms
        // pause.
        int iReadDust = 0;
        do {
            iReadDust = portReadImpl(iPipe, abyBuffer, abyBuffer.length);
        } while(iReadDust != 0);

    }

    //////////////////////////////////
    // Close USB port
    protected void portCloseImpl() {
        if(m_objPort == null) {
            return;
        }

        synchronized (g_mapPortInstance) {
            //Even if the same port has already been closed, if the same process
            //is using the same port as the and port to be closed, then this should not be closed.
            if(g_mapPortInstance.containsKey(m_strPortName)) {
                LinUsbIoItem objItem = (LinUsbIoItem)g_mapPortInstance.get(m_strPortName);
                // Freeing the pipe lets the other pipe type of the same port stay open. The driver
                // is closed and the entry dropped only when the last user leaves.
                objItem.removeUsePipe(m_iPipeType);
                // subtract the counter and check using status.
                if(objItem.counterDecrement() <= 0) {
                    // Close the port
                    closeUsbPort();
                    objItem.clear();
                    g_mapPortInstance.remove(m_strPortName);
                }
            }
        }
        // This instance always drops its reference, even when another user keeps the shared driver
        // open.
        m_objPort = null;
    }

    //////////////////////////////////
    // Close USB port
    protected void closeUsbPort() {
        if(m_objPort == null) {
            return;
        }

        // Close the port
        try {
            m_objPort.close();
        } catch(NotOpenedException noe) {
        }
        m_objPort = null;
    }

    //////////////////////////////////
    // Write data to USB port
    protected int portWriteImpl(int iPipe, byte[] abyData, int iOffset, int iOutputLength)
                                                                throws CommControlException {

        if(m_objPort == null) {
            return 0;
        }

        int iRet = 0;
        // Locking the shared driver keeps endpoint selection and the transfer together, so the
        // other pipe cannot switch the endpoint in between.
        synchronized (m_objPort) {
            // The driver writes a whole array, so the requested slice is copied out first.
            byte[] abyWrite = new byte[iOutputLength];
            System.arraycopy(abyData, iOffset, abyWrite, 0, iOutputLength);

            // Any failure, including endpoint selection, is swallowed and reported as 0 bytes
            // written.
            try {
                setWriteEndPoint(iPipe);
                iRet = m_objPort.write(abyWrite);
            } catch (Throwable e) {
            }
        }

        return iRet;
    }

    //////////////////////////////////
    // Read data from USB port
    protected int portReadImpl(int iPipe, byte[] abyDataBuffer, int iLength)
                                                                throws CommControlException {

        if(m_objPort == null) {
            return 0;
        }

        int iRet = 0;
        synchronized (m_objPort) {
            try {
                // Any failure here yields 0, the same value as a read with no data.
                setReadEndPoint(iPipe);
                byte[] abyRead = m_objPort.read(iLength);
                iRet = abyRead.length;
                System.arraycopy(abyRead, 0, abyDataBuffer, 0, iRet);
            }
            catch (Throwable e) {
            }
        }

        if (0 == iRet && m_bSleepRead) {
        	// There are cases where the read-method, which should block waiting for a response, is returning zero
    		// immediately.
        	// Therefore we wait a little so that the caller's read loop doesn't spin.
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
            }
        }

        return iRet;
    }

    //////////////////////////////////
    // Control USB port
    protected void usbIoControl(UsbIOStruct uis) throws CommControlException {
        int iCommand = uis.getCommandID();
        // The JavaPOS command is translated to a native code and parameter. The native call fills
        // that parameter array, and the result is read back from the same array.
        int iNativeCommand = 0;
        Object objParam = uis.getOutData();

        // Get the IO command and parameter for the native library from those for JavaPOS.
        iNativeCommand = getNativeIoCommandID(iCommand);
        objParam = getNativeIoCommandParam(iCommand, objParam);

        // Call ioControl
        ioControlHelper(iNativeCommand, objParam);

        // Get the return value from the native library for the return value of JavaPOS.
        uis.setInData(getNativeIoCommandResult(iCommand, objParam));

    }

    //////////////////////////////////
    // Get IOCommand ID for native library
    protected int getNativeIoCommandID(int iCommand) throws CommControlException {
        int iRet = 0;
        // Commands 2 and 3 pick a per-pipe code, pipe 1 versus any other. These codes must stay in
        // step with those used directly by the helper methods below.
        switch(iCommand) {
        case 1:
            iRet = 1795;
            break;
        case 2:
            if(m_iPipeType == 1) {
                iRet = 1796;
            } else {
                iRet = 1798;
            }
            break;
        case 3:
            if(m_iPipeType == 1) {
                iRet = 1797;
            } else {
                iRet = 1799;
            }
            break;
        case 4:
            iRet = 1813;
            break;
        case 5:
            iRet = 1811;
            break;
        default:
            throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
        }
        return iRet;
    }

    //////////////////////////////////
    // Get an input parameter for native library
    //   from an input parameter from JavaPOS.
    protected Object getNativeIoCommandParam(int iCommand, Object objValue)
                                                                throws CommControlException {
        Object objRet = null;
        int[] aiTemp = null;
        Integer objIntTemp = null;
        switch(iCommand) {
        case 1:
            // Commands 1 and 2 get a one-element array that the native call fills in.
            objRet = new int[1];
            break;
        case 2:
            objRet = new int[1];
            break;
        case 3:
            // A parameter of the wrong type or length fails with code 8.
            if(!(objValue instanceof Integer)) {
                throwCommException(CommControlConst.PORT_ERROR_PARAM);
            }
            objIntTemp = (Integer)objValue;
            objRet = new int[] {objIntTemp.intValue()};
            break;
        case 4:
            if(!(objValue instanceof int[])) {
                throwCommException(CommControlConst.PORT_ERROR_PARAM);
            }
            aiTemp = (int[])objValue;
            if(aiTemp.length != 4) {
                throwCommException(CommControlConst.PORT_ERROR_PARAM);
            }
            // Of the four values supplied, only the last one is passed to the driver.
            objRet = new int[] {aiTemp[3]};
            break;
        case 5:
            objRet = new int[] {};
            break;
        default:
            throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
        }
        return objRet;
    }

    //////////////////////////////////
    // Get an result value of IO command
    //   from the return value from native library.
    protected Object getNativeIoCommandResult(int iCommand, Object objValue)
                                                                throws CommControlException {
        Object objRet = null;
        int[] aiTemp = null;

        switch(iCommand) {
        case 1:
            // This cast relies on getNativeIoCommandParam having built a one-element int array for
            // this command.
            aiTemp = (int[])objValue;
            objRet = new Integer(aiTemp[0]);
            break;
        case 2:
            aiTemp = (int[])objValue;
            objRet = new Integer(aiTemp[0]);
            break;
        // Commands 3 to 5 return no value, so the result is null.
        case 3:
            break;
        case 4:
            break;
        case 5:
            break;
        default:
            throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
        }
        return objRet;
    }

    //////////////////////////////////
    // Clear USB port
    protected void portClearImpl(int iClear) throws CommControlException {
    }

    //////////////////////////////////
    // Check power status of target
    protected int checkPowerStatusImpl() throws CommControlException {

        // check port status and return
        return getPowerStatusHelper(m_iPipeType);
    }

    //////////////////////////////////
    // Check port status of target
    protected int checkPortStatusImpl() throws CommControlException {
        	return 0;
    }

    //////////////////////////////////
    // Reset target
    protected void portResetImpl() throws CommControlException {
        // This uses the same native code and empty parameter as JavaPOS command 5.
        ioControlHelper(1811, new int[]{});
    }


    //////////////////////////////////
    // Set flow control parameter
    protected void setFlow(boolean bFlow) throws CommControlException {
        setFlowHelper(m_iPipeType, bFlow);
    }

    //////////////////////////////////
    // Check flow control parameter
    protected boolean getFlow() throws CommControlException {
        return getFlowHelper(m_iPipeType);
    }

    //////////////////////////////////
    // Set read timeout value[m_iInputTimeout]
    protected void setReadTimeout(int iTimeout) throws CommControlException {
    }

    //////////////////////////////////
    // Set write timeout value[m_iOutputTimeout]
    protected void setWriteTimeout(int iTimeout) throws CommControlException {
        setTimeoutHelper(iTimeout);
    }

    //////////////////////////////////
    // Initialize timeout values
    protected void initializeTimeout() throws CommControlException {
        setTimeoutHelper(m_iOutputTimeout);
    }

    //////////////////////////////////
    // Initializes port.
    protected void initializePortSettings(int iPipe) throws CommControlException {
        // Set output timeout
        initializeTimeout();

        // Set flow control (HARDWARE=2, NONE=1).
        m_iFlowControl = 1;

        // get the descriptor whether to support the flow control
        if(getFlowSupportHelper()) {
            // The flow mode is 2 only when the descriptor reports support. Enabling flow below is
            // allowed in both modes 1 and 2.
            m_iFlowControl = 2;
        }

        // Enable flow control
        setFlowHelper(iPipe, true);
    }

    //////////////////////////////////////
    // Write data of output timeout value to table.
    // Parameter:
    //   iTimeout -> timeout values
    //////////////////////////////////////
    protected void setTimeoutHelper(int iTimeout) throws CommControlException {
        ioControlHelper(1813, new int[]{iTimeout});
    }

    //////////////////////////////////////
    // Set endpoint of reading
    //////////////////////////////////////
    protected void setReadEndPoint(int iPipe) throws CommControlException {
        int iParam = 0;
        if(iPipe != 1) {
            iParam = 1;
        }
        ioControlHelper(1794, new int[]{iParam});
    }

    //////////////////////////////////////
    // Set endpoint of writing
    //////////////////////////////////////
    protected void setWriteEndPoint(int iPipe) throws CommControlException {
        int iParam = 0;
        if(iPipe != 1) {
            iParam = 1;
        }
        ioControlHelper(1793, new int[]{iParam});
    }


    //////////////////////////////////////
    // Read the descriptor whether the flow control is supported.
    //   Return value: whether the flow control is supported.
    //////////////////////////////////////
    protected boolean getFlowSupportHelper() throws CommControlException {
        int[] aiRet = new int[1];
        aiRet[0] = 0;

        // Read the descriptor whether to support the hardware.
        ioControlHelper(1795, aiRet);

        boolean bRet = false;

        // Only bit value 2 matters: a descriptor of 3 reports support, 1 does not.
        if((aiRet[0] & 2) == 2) {
            bRet = true;
        }

        return bRet;
    }

    //////////////////////////////////////
    // Set flow control to disable or enable.
    // Parameter:
    //   iPipe -> instance of pipe
    //   bFlow -> Specify the flow control status to set.
    //                true:  enables the flow control.
    //                false: disables the flow control.
    //////////////////////////////////////
    protected void setFlowHelper(int iPipe, boolean bFlow) throws CommControlException {
        // Mode 0 rejects enabling and mode 1 rejects disabling, both with code 9. Mode 2 allows
        // both.
        switch(m_iFlowControl) {
        case 0:
            if(bFlow) {
                throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
            }
            break;
        case 1:
            if(!bFlow) {
                throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
            }
            break;
        }

        // Select the command for the pipe.
        int iCommand = 1797;
        int[] aiValue = new int[1];
        if(iPipe != 1) {
            iCommand = 1799;
        }
        // 0 enables flow and 2 disables it. getFlowHelper reads the same bit back inverted.
        aiValue[0] = 0;

        // Set the status bits.
        if(!bFlow) {
            // Disable the hardware flow control.
            aiValue[0] = 2;
        }

        ioControlHelper(iCommand, aiValue);
    }

    //////////////////////////////////////
    // Check to see if the flow control is enabled.
    //   true:  enables the flow control.
    //   false: disables the flow control.
    //////////////////////////////////////
    protected boolean getFlowHelper(int iPipe) throws CommControlException {
        boolean bRet = true;
        int iFlow = 0;

        iFlow = getUbStatusHelper(iPipe);
        // A status of 3 has bit 2 set, so this returns false (flow disabled).
        if((iFlow & 2) == 2) {
            bRet = false;
        }

        return bRet;
    }

    //////////////////////////////////
    // Check power status
    //////////////////////////////////
    protected int getPowerStatusHelper(int iPipe) throws CommControlException {
        int iPower = 0;
        try {
            int iNativePower = getUbStatusHelper(iPipe);
            // Bit 1 set gives 3 and clear gives 0. If the status cannot be read at all, the result
            // is 4 instead of an exception.
            if((iNativePower & 1) == 1) {
                iPower = 3;
            }
        } catch(CommControlException cce) {
            iPower = 4;
        }
        return iPower;
    }

    //////////////////////////////////
    // Get TM or DM status
    //////////////////////////////////
    protected int getUbStatusHelper(int iPipe) throws CommControlException {
        int iCommand = 1796;
        int[] aiValue = new int[1];
        if(iPipe != 1) {
            iCommand = 1798;
        }
        aiValue[0] = 0;
        // Read parameter of the driver.
        ioControlHelper(iCommand, aiValue);
        return aiValue[0];
    }

    //////////////////////////////////
    // Control USB port
    //////////////////////////////////
    protected void ioControlHelper(int iCommand, Object objParam) throws CommControlException {
        // Check the printer driver instance.
        if(m_objPort == null) {
            throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
        }

        // Control the port with the ioCtl method.
        try {
            // This uses the same lock as read and write so that an ioctl never interleaves with a
            // transfer on the shared driver.
            synchronized (m_objPort) {
                m_objPort.ioCtl(iCommand, objParam);
            }
        } catch(NotOpenedException noe) {
            // This exception must not be thrown.
            // If this exception should be thown, there is given wrong port instance.
            throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
        } catch(NotConnectedException nce) {
            // This exception must not be thrown.
            // If this exception should be thown, there is given wrong port instance.
            throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
        } catch(IoctlFailException ife) {
            throwCommException(CommControlConst.PORT_ERROR_NATIVE);
        }
    }

    //////////////////////////////////
    // Create the port name
    protected String createPortName(int iIndex) {
        // Only indexes 0 to 15 produce a name; for example, 3 gives "/dev/usb/usbtm3".
        if(iIndex >= 16) {
            return null;
        }

        // Create the end point with a given index.
    	String strDevFile = null;
        StringBuffer strDevFileBuffer = new StringBuffer("/dev/usb/usbtm");
        strDevFileBuffer.append(iIndex);

        strDevFile = strDevFileBuffer.toString();
        return strDevFile;
    }

    //////////////////////////////////
    // Get serial number
    //////////////////////////////////
    protected String getSerialNumber() {
        String[] astrRetValue = new String[1];
        try {
            astrRetValue[0] = null;
            // The native call fills element 0. Any failure is swallowed, so the result is null.
            ioControlHelper(1812, astrRetValue);
        } catch(CommControlException e) {
        }
        return astrRetValue[0];
    }


    /**
     * This is per-port state shared by every instance configured with the same name. The shown
     * callers change it only while holding the g_mapPortInstance lock.
     */
    protected class LinUsbIoItem {

        protected int m_iInstanceCount = 0;
        protected String m_strPortFileName = null;
        protected PrinterDriver m_objDriver = null;
        protected boolean m_bTMUsed = false;
        protected boolean m_bDMUsed = false;

        protected LinUsbIoItem(String strPortName, PrinterDriver objDriver) {
            m_strPortFileName = strPortName;
            m_objDriver = objDriver;
            // The creator counts as the first user.
            m_iInstanceCount = 1;
        }

        public void clear() {
            m_iInstanceCount = 0;
            m_strPortFileName = null;
            m_objDriver = null;
        }

        public String getUSBFileName() {
            return m_strPortFileName;
        }

        public PrinterDriver getPortInstance() {
            return m_objDriver;
        }

        public void counterIncrement() {
            m_iInstanceCount++;
        }

        public int counterDecrement() {
            return --m_iInstanceCount;
        }

        public void addUsePipe(int iPipeType) {
            // Only pipe types 1 and 2 are tracked. Any other value is logged and ignored, and
            // isUsed reports false for it.
            switch(iPipeType) {
            case 1:
                m_bTMUsed = true;
                break;
            case 2:
                m_bDMUsed = true;
                break;
            default:
                System.out.println("invalid programing path! " +
                                    "<<LinUsbIO - LinUsbIoItem - addUsePipe>>");
                break;
            }
        }

        public void removeUsePipe(int iPipeType) {
            switch(iPipeType) {
            case 1:
                m_bTMUsed = false;
                break;
            case 2:
                m_bDMUsed = false;
                break;
            default:
                System.out.println("invalid programing path! " +
                                    "<<LinUsbIO - LinUsbIoItem - removeUsePipe>>");
                break;
            }
        }

        public boolean isUsed(int iPipeType) {
            boolean bRet = false;
            switch(iPipeType) {
            case 1:
                bRet = m_bTMUsed;
                break;
            case 2:
                bRet = m_bDMUsed;
                break;
            default:
                System.out.println("invalid programing path! " +
                                    "<<LinUsbIO - LinUsbIoItem - isUsed>>");
                break;
            }
            return bRet;
        }
    }
}
