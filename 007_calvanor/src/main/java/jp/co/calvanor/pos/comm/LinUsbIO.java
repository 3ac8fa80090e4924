/*
 * Drives a USB printer port on Linux through a PrinterDriver handle, and lets several instances
 * configured with the same port name share one opened driver. A shared map, g_mapPortInstance, is
 * keyed by the configured port name and holds a LinUsbIoItem with the driver, its resolved device
 * path, a reference count and in-use flags for pipe types 1 and 2; every access to the map is
 * synchronized on it. portOpenImpl resolves the device path, opens and configures the driver, and
 * registers it; checkExistingPort attaches to an entry that is already registered; portCloseImpl
 * releases the pipe and closes the driver once the count reaches zero. Reads, writes and control
 * requests pick their endpoint or command by pipe type and go through ioctl calls made while
 * holding the driver object's lock.
 */
package jp.co.calvanor.pos.comm;

import jp.co.calvanor.jposcommon.driver.BusyException;
import jp.co.calvanor.jposcommon.driver.IoctlFailException;
import jp.co.calvanor.jposcommon.driver.NotConnectedException;
import jp.co.calvanor.jposcommon.driver.NotOpenedException;
import jp.co.calvanor.jposcommon.driver.PrinterDriver;
import jp.co.calvanor.pos.comm.v4_0001.UsbIOStruct;

public class LinUsbIO extends CommonUsbIO {
	/**
	 * Driver handle for this instance, which may be the same object held by other instances
	 * through the shared map; null means not open, and while set it also serves as the lock for
	 * every driver call.
	 */
	protected PrinterDriver m_objPort = null;

	public LinUsbIO() {
		super();
	}

	/**
	 * Accepts port name types 0, 1, 2 and 4 and throws PORT_ERROR_INIT_INFO for any other type;
	 * the init struct itself is not read.
	 */
	protected void initializeUsbSettings(UsbInitStruct uii)
			throws CommControlException {

		switch (m_iPortNameType) {
		case 0:
		case 1:
		case 2:
		case 4:
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_INIT_INFO);
		}
	}

	/**
	 * Resolves the device path by name type: type 0 looks the name up as a device and falls back
	 * to the serial number when that lookup gives null and m_strSerialNumber is set; type 1 uses
	 * the name as given; type 2 treats the name as a serial number; type 4 takes the first port
	 * only for the exact, case-sensitive name "USB". Any null result throws PORT_ERROR_BADPORT.
	 */
	protected String getUsePortName() throws CommControlException{
		String strPortName = null;

		switch (m_iPortNameType) {
		case 0:
			strPortName = getPortNameFromDevice(m_strPortName);
			if(strPortName == null && m_strSerialNumber != null){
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
			if("USB".compareTo(m_strPortName) == 0){
				strPortName = getPortNameFromFirst();
			}
			break;
		default:
			break;
		}

		if (strPortName == null){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}
		return strPortName;
	}

	protected void portOpenImpl()
			throws CommControlException {
		String strPortName = null;
		strPortName = getUsePortName();
		openUsbPort(strPortName, m_iPipeType);

		// Stores the resolved path, so instances that later attach through checkExistingPort
		// receive the same path from the map entry.
		m_strSymbolicLinkName = strPortName;

		synchronized(g_mapPortInstance) {
			// A new entry starts with a count of 1 and marks this instance's pipe as in use.
			if (!(g_mapPortInstance.containsKey(m_strPortName))){
				LinUsbIoItem objItem = new LinUsbIoItem(m_strSymbolicLinkName, m_objPort);
				objItem.addUsePipe(m_iPipeType);
				g_mapPortInstance.put(m_strPortName, objItem);
			}
		}
	}

	/**
	 * Returns true after attaching to a shared driver already registered under m_strPortName, and
	 * returns false when no entry exists. If the pipe is already taken or the settings fail, the
	 * exception is swallowed, m_objPort is reset to null and false is returned.
	 */
	protected boolean checkExistingPort() {
		boolean bExist = false;
		synchronized(g_mapPortInstance) {
			try {

				if (g_mapPortInstance.containsKey(m_strPortName)) {
					LinUsbIoItem objItem = (LinUsbIoItem)g_mapPortInstance.get(m_strPortName);
					if(objItem.isUsed(m_iPipeType)){
						throwCommException(CommControlConst.PORT_ERROR_PORTUSED);
					}
					m_objPort = objItem.getPortInstance();
					// Settings are applied before the pipe flag and the counter change, so a
					// failure leaves the entry untouched.
					initializePortSettings(m_iPipeType);
					objItem.addUsePipe(m_iPipeType);
					objItem.counterIncrement();
					bExist = true;

					m_strSymbolicLinkName = objItem.getUSBFileName();
				}
			}catch (CommControlException cce) {
				m_objPort = null;
				bExist = false;
			}
		}
		return bExist;
	}

	/**
	 * Creates and opens a new driver and maps NotConnectedException to BADPORT and BusyException
	 * to BUSY. If the settings step fails, the driver is closed again and BUSY is reported, so the
	 * field never keeps a half-configured handle.
	 */
	protected void openUsbPort(String strPortName, int iPipe)
			throws CommControlException {
		if(strPortName == null){
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		}

		m_objPort = new PrinterDriver();
		try {
			m_objPort.open(strPortName);
		} catch (NotConnectedException nce) {
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_BADPORT);
		} catch (BusyException be) {
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_BUSY);
		}
		try {
			initializePortSettings(iPipe);
		} catch (CommControlException e) {
			try {
				m_objPort.close();
			}catch(NotOpenedException noe){
			}
			m_objPort = null;
			throwCommException(CommControlConst.PORT_ERROR_BUSY);
		}

		// 受信バッファに残っているデータを読み捨てる
		byte [] abyBuffer = new byte[4096];
		int iReadDust = 0;
		// portReadImpl returns 0 when nothing is read, including after any read error, so the loop
		// stops at the first empty read.
		do {
			iReadDust = portReadImpl(iPipe, abyBuffer, abyBuffer.length);
		} while(iReadDust != 0);
	}

	/**
	 * Clears this instance's pipe flag and lowers the shared count, closing the driver and
	 * dropping the map entry only when the count reaches zero. The instance's own handle is nulled
	 * either way, so it stops using a driver that other instances may still hold.
	 */
	protected void portCloseImpl() {
		if (m_objPort == null) {
			return;
		}	
		synchronized(g_mapPortInstance) {
			if (g_mapPortInstance.containsKey(m_strPortName)) {
				LinUsbIoItem objItem = (LinUsbIoItem)g_mapPortInstance.get(m_strPortName);
				objItem.removeUsePipe(m_iPipeType);
				if(objItem.counterDecrement() <= 0){
					// m_objPort is the same driver stored in the entry, because the entry was
					// created from it or handed it out.
					closeUsbPort();
					objItem.clear();
					g_mapPortInstance.remove(m_strPortName);
				}
			}
		}
		m_objPort = null;
	}

	protected void closeUsbPort() {
		if (m_objPort == null) {
			return;
		}
		try {
			m_objPort.close();
		}catch(NotOpenedException noe){
		}
		m_objPort = null;
	}

	/**
	 * Copies the requested slice into its own array because the driver writes a whole array; for
	 * example, an offset of 2 and a length of 3 send abyData[2] to abyData[4]. The endpoint is
	 * selected and the data written under one lock, so no other thread can switch endpoints in
	 * between. Any Throwable, and a port that is not open, give 0.
	 */
	protected int portWriteImpl(int iPipe, byte[] abyData, int iOffset, int iOutputLength)
			throws CommControlException {

		int iRet = 0;

		if (m_objPort == null) {
			return iRet;
		}

		synchronized(m_objPort) {
			byte[] abyWrite = new byte[iOutputLength];
			System.arraycopy(abyData, iOffset, abyWrite, 0, iOutputLength);
	
			try{
				setWriteEndPoint(iPipe);
				iRet = m_objPort.write(abyWrite);
			}catch(Throwable e) {
				iRet = 0;
			}
		}
		return iRet;
	}

	/**
	 * Copies the bytes the driver returns to the start of the buffer and returns how many were
	 * copied; 0 means the port is not open, no data arrived or an error was swallowed.
	 */
	protected int portReadImpl(int iPipe, byte[] abyDataBuffer, int iLength)
			throws CommControlException {

		int iRet = 0;

		if (m_objPort == null) {
			return iRet;
		}

		synchronized(m_objPort) {
			try {
				setReadEndPoint(iPipe);
				byte[] abyRead = m_objPort.read(iLength);
				iRet = abyRead.length;
				System.arraycopy(abyRead, 0, abyDataBuffer, 0, iRet);
			}catch(Throwable e){
			}
		}

		// On an empty read with m_bSleepRead set, a 25 ms pause keeps looping callers from
		// spinning.
		if(iRet == 0 && m_bSleepRead){
			try {
				Thread.sleep(25);
			}catch (InterruptedException e) {
			}
		}

		return iRet;
	}

	/**
	 * Converts a generic command in three steps: the native command ID, a parameter array that the
	 * driver fills in place, and a result read back from that same array. For example, command 1
	 * sends a new int[1] and returns its first element as an Integer through setInData.
	 */
	protected void usbIoControl(UsbIOStruct uis)
			throws CommControlException {
		int iCommand = uis.getCommandID();
		int iNativeCommand = 0;
		Object objParam = uis.getOutData();

		iNativeCommand = getNativeIoCommandID(iCommand);
		objParam = getNativeIoCommandParam(iCommand, objParam);

		ioControlHelper(iNativeCommand, objParam);

		uis.setInData(getNativeIoCommandResult(iCommand, objParam));
	}

	/**
	 * Commands 2 and 3 each pick one of two native commands: the first for pipe type 1 and the
	 * second for any other pipe type. Unknown commands throw PORT_ERROR_NOTSUPPORT.
	 */
	protected int getNativeIoCommandID(int iCommand)
			throws CommControlException {
		int iRet = 0;

		// コマンドIDをドライバのioctlコマンドに変換する
		switch(iCommand) {
		case 1:
			iRet = 1795;
			break;
		case 2:
			if(m_iPipeType == 1){
				iRet = 1796;
			}else {
				iRet = 1798;
			}
			break;
		case 3:
			if(m_iPipeType == 1){
				iRet = 1797;
			}else{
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

	/**
	 * Command 3 needs an Integer and wraps it in a one-element array. Command 4 needs an int[] of
	 * exactly four elements and forwards only the last one, so {a, b, c, 5000} becomes {5000}. Any
	 * other input type throws PORT_ERROR_PARAM.
	 */
	protected Object getNativeIoCommandParam(int iCommand, Object objValue)
			throws CommControlException {
		Object objRet = null;
		int [] aiTemp = null;
		Integer objIntTemp = null;

		switch(iCommand) {
		case 1:
			objRet = new int[1];
			break;
		case 2:
			objRet = new int[1];
			break;
		case 3:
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
			if (aiTemp.length != 4) {
				throwCommException(CommControlConst.PORT_ERROR_PARAM);
			}
			objRet = new int[] {aiTemp[3]};
			break;
		case 5:
			objRet = new int[0];
			break;
		default:
			throwCommException(CommControlConst.PORT_ERROR_NOTSUPPORT);
		}
		return objRet;
	}

	/**
	 * Commands 1 and 2 return the first element the driver wrote, and commands 3 to 5 return null.
	 */
	protected Object getNativeIoCommandResult(int iCommand, Object objValue)
			throws CommControlException {
		Object objRet = null;
		int [] aiTemp = null;

		switch(iCommand) {
		case 1:
			aiTemp = (int[])objValue;
			objRet = new Integer(aiTemp[0]);
			break;
		case 2:
			aiTemp = (int[])objValue;
			objRet = new Integer(aiTemp[0]);
			break;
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

	protected void portClearImpl(int iClear)
			throws CommControlException {
	}

	
	protected int checkPowerStatusImpl()
			throws CommControlException {
		return getPowerStatusHelper(m_iPipeType);
	}

	protected int checkPortStatusImpl()
			throws CommControlException {
		//--- CPは取得しない 0固定で返す
		return 0;
	}
	
	/**
	 * Sends the same native command and empty parameter that usbIoControl uses for command 5.
	 */
	protected void portResetImpl()
			throws CommControlException {

		ioControlHelper(1811, new int[0]);
	}

	protected void setFlow(boolean bFlow)
			throws CommControlException {
		setFlowHelper(m_iPipeType, bFlow);
	}

	protected boolean getFlow()
			throws CommControlException {
		return getFlowHelper(m_iPipeType);
	}

	protected void setReadTimeout(int iTimeout)
			throws CommControlException {
	}

	/**
	 * Sends the same native command that usbIoControl uses for command 4.
	 */
	protected void setWriteTimeout(int iTimeout)
			throws CommControlException {
		setTimeoutHelper(iTimeout);
	}

	protected void initializeTimeout()
			throws CommControlException {
		setTimeoutHelper(m_iOutputTimeout);
	}

	/**
	 * Applies the output timeout first. The flow mode is then set to 1 and raised to 2 when the
	 * device reports flow support, and this must happen before setFlowHelper, which checks the
	 * mode; either value lets flow control be enabled without an error.
	 */
	protected void initializePortSettings(int iPipe)
			throws CommControlException{
		initializeTimeout();

		m_iFlowControl = 1;
		if(getFlowSupportHelper()){
			m_iFlowControl = 2;
		}
		setFlowHelper(iPipe, true);
	}

	protected void setTimeoutHelper(int iTimeout)
			throws CommControlException{
		ioControlHelper(1813, new int[] {iTimeout});
	}

	/**
	 * Pipe type 1 selects endpoint 0 and any other pipe type selects endpoint 1; setWriteEndPoint
	 * maps them the same way.
	 */
	protected void setReadEndPoint(int iPipe)
			throws CommControlException{
		int iParam = 0;
		if(iPipe == 1) {
			iParam = 0;
		}else {
			iParam = 1;
		}
		ioControlHelper(1794, new int[] {iParam});
	}

	protected void setWriteEndPoint(int iPipe)
			throws CommControlException{
		int iParam = 0;

		if(iPipe == 1) {
			iParam = 0;
		}else {
			iParam = 1;
		}
		ioControlHelper(1793, new int[] {iParam});
	}

	/**
	 * Reports support when bit 0x2 is set in the value the driver writes back.
	 */
	protected boolean getFlowSupportHelper()
			throws CommControlException {

		int [] aiRet = new int[1];
		aiRet[0] = 0;

		ioControlHelper(1795, aiRet);
		boolean bRet = false;

		if((aiRet[0] & 0x00000002)
				== 0x00000002) {
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Flow mode 0 refuses to enable flow control, mode 1 refuses to disable it, and any other mode
	 * allows both. The driver gets 0 to enable and 2 to disable, and the command is chosen by pipe
	 * type; for example, pipe 2 with bFlow false in mode 2 sends 1799 with {2}.
	 */
	protected void setFlowHelper(int iPipe, boolean bFlow)
			throws CommControlException {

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

		int iCommand = 1797;
		int[] aiValue = new int[1];

		if(iPipe != 1) {
			iCommand = 1799;
		}

		aiValue[0] = 0;
		if (!bFlow) {
			aiValue[0] = 2;
		}

		ioControlHelper(iCommand, aiValue);
	}

	/**
	 * Flow control counts as on unless bit 0x2 of the pipe status is set.
	 */
	protected boolean getFlowHelper(int iPipe)
			throws CommControlException {
		boolean bRet = true;
		int iFlow = 0;

		iFlow = getUbStatusHelper(iPipe);
		if((iFlow & 0x00000002)
				== 0x00000002) {
			bRet = false;
		}

		return bRet;
	}

	/**
	 * Returns 3 when bit 0x1 of the pipe status is set (for example, status 0x3 gives 3), returns
	 * 0 when it is clear, and returns 4 when the status query throws.
	 */
	protected int getPowerStatusHelper(int iPipe)
			throws CommControlException {
		int iPower = 0;
		try {
			int iNativePower = getUbStatusHelper(iPipe);

			if((iNativePower & 0x00000001)
					== 0x00000001) {
				iPower = 3;
			}
		}catch(CommControlException cce){
			iPower = 4;
		}
		return iPower;
	}

	/**
	 * Uses the same per-pipe command choice as command 2 in getNativeIoCommandID, and returns the
	 * value the driver wrote.
	 */
	protected int getUbStatusHelper(int iPipe)
			throws CommControlException {
		int iCommand = 1796;
		int[] aiValue = new int[1];

		if(iPipe != 1) {
			iCommand = 1798;
		}
		aiValue[0] = 0;
		ioControlHelper(iCommand, aiValue);
		return aiValue[0];
	}

	/**
	 * A null handle is reported as PORT_ERROR_POWEROFF. Driver exceptions are mapped as follows:
	 * not opened gives NOT_OPEN, not connected gives POWEROFF and an ioctl failure gives NATIVE.
	 * The driver lock is the one that reads and writes also take.
	 */
	protected void ioControlHelper(int iCommand, Object objParam)
			throws CommControlException{
		if (m_objPort == null) {
			throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
		}
		try{
            synchronized(m_objPort) {
                m_objPort.ioCtl(iCommand, objParam);
            }
		}catch(NotOpenedException noe){
			throwCommException(CommControlConst.PORT_ERROR_NOT_OPEN);
		}catch(NotConnectedException nce){
			throwCommException(CommControlConst.PORT_ERROR_POWEROFF);
		}catch(IoctlFailException ife){
			throwCommException(CommControlConst.PORT_ERROR_NATIVE);
		}
	}

	/**
	 * Indexes 0 to 15 give the base path with the index appended, so 3 gives "/dev/usb/usbtm3"; an
	 * index of 16 or more gives null.
	 */
	protected String createPortName(int iIndex) {
		String strDevFile = null;
		if(iIndex < 16) {
			StringBuffer strDevFileBuffer = new StringBuffer("/dev/usb/usbtm");
			strDevFileBuffer.append(iIndex);
			strDevFile = strDevFileBuffer.toString();
		}

		return strDevFile;
	}

	/**
	 * The driver fills element 0; the result stays null when the port is not open or the ioctl
	 * fails.
	 */
	protected String getSerialNumber() {
		String[] astrRetValue = new String[1];
		try {
		astrRetValue[0] = null;
		ioControlHelper(1812, astrRetValue);
		}catch(CommControlException e) {
			//DO NOTHING
		}
		return astrRetValue[0];
	}

	/**
	 * USB通信用の共通リソースを管理するクラスです
	 *
	 */
	protected class LinUsbIoItem
	{
		/**
		 * Number of instances attached to the shared driver; the constructor starts it at 1 for
		 * the instance that opened it.
		 */
		protected int m_iInstanceCount = 0;
		protected String m_strPortFileName = null;
		protected PrinterDriver m_objDriver = null;
		/**
		 * In-use flags for pipe type 1 (TM) and pipe type 2 (DM); other pipe types are never
		 * recorded.
		 */
		protected boolean m_bTMUsed = false;
		protected boolean m_bDMUsed = false;

		/**
		 * コンストラクタ
		 * @param strPortName -- ポートファイル名
		 * @param objDriver -- デバイスI/Fのインスタンス
		 */
		protected LinUsbIoItem(String strPortName, PrinterDriver objDriver) {
			m_strPortFileName = strPortName;
			m_objDriver = objDriver;
			m_iInstanceCount = 1;
		}

		/**
		 * 内包しているリソースをクリアします
 		 */
		public void clear(){
			m_iInstanceCount = 0;
			m_strPortFileName = null;
			m_objDriver = null;
		}
		/**
		 * ポートファイル名を取得します
		 * @return
		 */
		public String getUSBFileName() {
			return m_strPortFileName;
		}
		/**
		 * デバイスI/Fのインスタンスを取得します
		 * @return
		 */
		public PrinterDriver getPortInstance() {
			return m_objDriver;
		}
		/**
		 * インスタンスをカウントアップします
		 */
		public void counterIncrement(){
			m_iInstanceCount++;
		}
		/**
		 * インスタンスをカウントダウンします
		 * @return 減算後のインスタンスカウンタを返します
		 */
		public int counterDecrement(){
			m_iInstanceCount--;
			return m_iInstanceCount;
		}
		/**
		 * パイプの使用状態を設定する
		 * @param iPipeType -- 設定するパイプのタイプ
		 */
		public void addUsePipe(int iPipeType){
			switch (iPipeType) {
			case 1:
				m_bTMUsed = true;
				break;
			case 2:
				m_bDMUsed = true;
				break;
			default:
				System.out.println("invalid programing path! <<LinUsbIO - LinUsbIoItem - addUsePipe>>");
				break;
			}
		}
		/**
		 * パイプの使用状態を設定する
		 * @param iPipeType -- 設定するパイプのタイプ
		 */
		public void removeUsePipe(int iPipeType){
			switch (iPipeType) {
			case 1:
				m_bTMUsed = false;
				break;
			case 2:
				m_bDMUsed = false;
				break;
			default:
				System.out.println("invalid programing path! <<LinUsbIO - LinUsbIoItem - removeUsePipe>>");
				break;
			}
		}
		/**
		 * パイプが使用されているかを調べる
		 * @param iPipeType -- 検索するパイプのタイプ
		 * @return パイプが使用されているかを返す
		 */
		public boolean isUsed(int iPipeType){
			// An unrecognized pipe type reports false, so checkExistingPort does not reject it as
			// in use.
			boolean bRet = false;
			switch (iPipeType) {
			case 1:
				bRet =  m_bTMUsed;
				break;
			case 2:
				bRet =  m_bDMUsed;
				break;
			default:
				System.out.println("invalid programing path! <<LinUsbIO - LinUsbIoItem - isUsed>>");
				break;
			}
			return bRet;
		}
	}
}
