package jp.co.calvanor.upos.core.v1_14_0001m.pntr;
import java.io.ByteArrayOutputStream;
import jp.co.calvanor.upos.core.v1_14_0001m.BaseGetConfirmState;
import jp.co.calvanor.upos.core.v1_14_0001m.CommonService;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseFirmEventListener;
import jp.co.calvanor.upos.core.v1_14_0001m.firm.BaseNotifyFirmProcess;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseCommandSetter;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BasePageMode;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseRotatePrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.BaseTransactionPrint;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.cmd.DeviceCapabilityStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.BaseSetBitmap;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageCommandStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.ImageDataStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.image.PrinterImageException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.init.PrinterInitializeListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.AsyncThread;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.BaseAccessToService;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.io.PrinterResponseListener;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.CheckNVImage;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.NVImageControl;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.nv.NVImageStruct;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.BasePrinterState;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.PrinterStateException;
import jp.co.calvanor.upos.core.v1_14_0001m.pntr.state.StateListener;
import jp.co.calvanor.uposcommon.IllegalParameterException;
import jp.co.calvanor.uposcommon.apm.NativeAdditionalProcessingModule;
import jp.co.calvanor.uposcommon.core.v1_14_0001.util.ByteArray;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.DirectIOEvent;
import jpos.services.POSPrinterService114;

/**
 * <p>Printer のコア機能クラスです。</p>
 */
public abstract class CommonPrinterService extends CommonService implements BaseAccessToService, PrinterResponseListener, PrinterInitializeListener, StateListener, POSPrinterService114, BaseNotifyFirmProcess, BaseFirmEventListener, BaseGetConfirmState
{
// Variables
    /** Printer プロパティの状態判定クラスオブジェクト */
    protected BasePrinterState m_objConfirmState = null;

    /** Control でサポートする機能クラスオブジェクト */
    protected BaseCommandSetter[] m_aobjCommandSetter = { null, null, null };

    /** Printer プロパティの構造体定数 */
    protected DeviceCapabilityStruct m_objCapStruct = null;

    /**
     * The station arrays each hold three entries and are indexed by the station index from
     * getStationIndex.
     */
    protected BaseTransactionPrint[] m_aobjTransactionPrint = { null, null, null };
    protected BaseRotatePrint[] m_aobjRotatePrint = { null, null, null };

    protected BasePageMode[] m_aobjPageMode = { null, null, null };

    protected AsyncThread m_objAsyncThread = null;

    /** Printer プロパティエクセプションクリエータクラスオブジェクト */
    protected BaseUPOSExceptionCreator m_objUPOSExceptionCreator = null;

    protected NVImageControl m_objNVControl = null;

    protected ImageCommandControl m_objImageCommandControl = new ImageCommandControl();

    protected BaseSetBitmap[] m_aobjSetBitmap = {null,null, null};

    /**
     * This holds the free size reported by the printer. -1 means the answer is still pending.
     */
    protected int m_iDownloadFreeSize = 0;

    /**
     * A response listener sets this to the latest response block. It is null while a block is
     * awaited.
     */
    protected byte[] m_abyResponseData = null;

    protected int m_iBinaryConversion = 0;

    protected int m_iXmlNVRAMLevel = 1;

    /**
     * This timeout is used for both waitImmediateRequest calls around XML-related sends. The
     * default is 30000.
     */
    protected long m_lXmlTransmitTimeout = 30000;

    protected boolean m_bOfflineCommandExecute = false;

    protected int[] m_aiXMLRelationKeycodeBitmapNumber = null;

// Methods
    protected boolean setNVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException
    {
        boolean bDownload = false;
        int iNewKeyCode = 0;

        NVImageStruct objNVImageStruct = new NVImageStruct();
        objNVImageStruct.setFileName(strFileName.replace('\\', '/'));

        if (m_objNVControl.canRegistoryFile())
        {
            iNewKeyCode = m_objNVControl.getNextKeyCode();
        }

        if (checkNVBMPImageNumber(iBitmapNumber))
        {
            int iNVImageIndex = getNVImageIndex(iBitmapNumber);

            // キーコードは2文字(0x20 起点の95進数)から求める
            iNewKeyCode = (m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 1] - 0x0020) * 95;
            iNewKeyCode += m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 2] - 0x0020;
        }

        objImageCommandStruct.setKeyCode(iNewKeyCode);

        byte[] abySettingCommand = null;
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        if (checkNVBMPImageNumber(iBitmapNumber))
        {
            int iNVImageIndex = getNVImageIndex(iBitmapNumber);

            // For NV BMP numbers the image size comes from the XML relation table rather than from
            // the file.
            objImageDataStruct.setImageHeight(m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 3]);
            objImageDataStruct.setImageWidth(m_aiXMLRelationKeycodeBitmapNumber[iNVImageIndex + 4]);

            strFileName = "";
        }

        try
        {
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct);
            objNVImageStruct.setImageHeight(objImageDataStruct.getOrgImageHeight());
            objNVImageStruct.setImageWidth(objImageDataStruct.getOrgImageWidth());
            objNVImageStruct.setPrintingDPI(m_objCapStruct.getPrintDpiX(iStationIndex));
            objNVImageStruct.setUsedColor(objImageDataStruct.getColor().length);
            objNVImageStruct.setReducingColorType(objImageDataStruct.getReduceMode());
            objNVImageStruct.setKeyCode(iNewKeyCode);
            objNVImageStruct.setCheckSum(m_aobjSetBitmap[iStationIndex].getCheckSum());
            objNVImageStruct.setAlignment(iAlignment);

            int iKeyCode = m_objNVControl.checkRegistoryFile(objNVImageStruct);
            if (checkNVBMPImageNumber(iBitmapNumber))
            {
                iKeyCode = iNewKeyCode;
            }
            // A result other than -1 reuses a registered key code and skips the download. A result
            // of -1 with no free key code (0) ends the call with false.
            if (iKeyCode != -1)
            {
                iNewKeyCode = iKeyCode;
            }
            else
            {
                if (iNewKeyCode == 0)
                {
                    return false;
                }
                else
                {
                    bDownload = true;
                }
            }
        }
        catch (PrinterImageException ex)
        {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        if (bDownload)
        {
            // NV BMP numbers never download. They are still registered below with the key code
            // taken from the table.
            if(checkNVBMPImageNumber(iBitmapNumber))
            {
                // NVBMP機能の場合はダウンロードしない
            }
            else
            {
                if (!checkNVRAMDownloadSize(iStationIndex, objImageCommandStruct.getImageWidth(), objImageCommandStruct.getImageHeight(), objImageDataStruct.getColor().length, true))
                {
                    return false;
                }

                try
                {
                    // The old image is deleted from NV memory only when no other bitmap number
                    // from 1 to 9025 on this station uses the same key code. A shared image stays
                    // for the other numbers.
                    boolean bDelete = true;
                    int iKeycode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);
                    for (int i = 0; i < 9025; i++)
                    {
                        if (i + 1 != iBitmapNumber)
                        {
                            if (m_aobjSetBitmap[iStationIndex].getKeyCode(i + 1) == iKeycode)
                            {
                                bDelete = false;
                                break;
                            }
                        }
                    }
                    if (bDelete)
                    {
                        iKeycode = m_objNVControl.getDeleteImageKeycode(iKeycode, objNVImageStruct);
                        if (iKeycode != -1)
                        {
                            sendOutputCommand(m_objNVControl.getDeleteNVImageCommand(iKeycode), true, true, 10000);
                        }
                    }
                }
                catch (IllegalParameterException e)
                {
                }

                sendOutputCommand(abySettingCommand, true, true, 10000);
                m_objNVControl.registoryFile(objNVImageStruct);
                m_objNVControl.setRegistorCommand(abySettingCommand);
            }
        }

        // && binds tighter than ||. A nonzero key code is always registered, and for an NV BMP
        // number a key code of 0 is registered too.
        if (iNewKeyCode != 0 || checkNVBMPImageNumber(iBitmapNumber) && iNewKeyCode >= 0)
        {
            try
            {
                objImageCommandStruct.setKeyCode(iNewKeyCode);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);

                // The event data carries the key code in use. The memory and VRAM paths send 0.
                DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 110, 3, new Integer(iNewKeyCode));
                queueEvent(5, objEvent);

                if (bDownload)
                {
                    // Only an image that was actually downloaded is counted. A reused key code is
                    // not.
                    countData(2007, 1);
                }
            }
            catch (PrinterImageException ex1)
            {
                throw new JposException(ex1.getErrorCode(), ex1.getMessage());
            }
            catch (IllegalParameterException ex1)
            {
                throw new JposException(-1, 0, ex1.getMessage(), ex1);
            }
        }
        return true;
    }

    protected boolean checkNVRAMDownloadSize(int iStationIndex, int iWidth, int iHeight, int iColor, boolean bMatching) throws JposException
    {
        if (bMatching)
        {
            matchingNVImage(iStationIndex);
        }
        return checkNVRAMDownloadSize(iWidth, iHeight, iColor);
    }

    protected void matchingNVImage(int iStationIndex) throws JposException
    {
        byte[] abyGetKeyCodeCommand = new byte[] { 0x1d, 0x28, 0x4c, 0x04, 0x00, 0x30, 0x40, 0x4b, 0x43 };
        byte[] abyACK = new byte[] { 0x06 };
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        boolean bFinish = false;
        m_abyResponseData = null;
        try
        {
            // Station index 1 sets form control mode 6 before its condition is checked. When
            // offline commands may run, the check uses -1 in place of the station.
            if (iStationIndex == 1)
            {
                m_objConfirmState.setFormControlMode(6);
            }

            if (!m_bOfflineCommandExecute)
            {
                m_objConfirmState.confirmCondition(iStationIndex);
            }
            else
            {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
        catch (PrinterStateException ex)
        {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);
        Object objWaitResponse = new Object();

        // The command is sent between the two waitImmediateRequest calls, and both waits are
        // bounded by m_lXmlTransmitTimeout.
        sendOutputCommand(abyGetKeyCodeCommand, 1, true, true);

        m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);

        do
        {
            // Nothing else holds this local lock, so wait(50) is only a 50 ms poll. The wait ends
            // when a response arrives or when confirmOffline throws.
            synchronized (objWaitResponse)
            {
                while (m_abyResponseData == null)
                {
                    try
                    {
                        m_objConfirmState.confirmOffline();
                    }
                    catch (PrinterStateException ex)
                    {
                        throw m_objUPOSExceptionCreator.createJposException(ex, false);
                    }

                    try
                    {
                        objWaitResponse.wait(50);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
            }

            // A block must hold at least 4 bytes, and the bytes past the first 4 must come in an
            // even count. Only bytes 3 to length-2 are kept. For example, a 10-byte block adds its
            // 6 bytes at index 3 to 8 to baos.
            if (m_abyResponseData == null
                  || m_abyResponseData.length < 4
                  || (m_abyResponseData.length - 4) % 2 != 0)
            {
                throw new JposException(111, "レスポンスが不正");
            }

            baos.write(m_abyResponseData, 3, m_abyResponseData.length - 4);

            // Blocks are read until one carries 0x40 at index 2. Only then is the collected data
            // passed to CheckNVImage.
            if (m_abyResponseData[2] == 0x40)
            {
                bFinish = true;
            }
            // The response is cleared before the ACK is sent. Otherwise the next pass would append
            // the same block again instead of waiting for the following one.
            m_abyResponseData = null;
            sendOutputCommand(abyACK, 1, true, false);
        }
        while (!bFinish);

        CheckNVImage nvImage = new CheckNVImage();
        // A null or empty result means no setting command needs to be sent.
        byte[] abySettingCommand = nvImage.getNVImageSetting(m_strLogicalName, baos.toByteArray(), m_iXmlNVRAMLevel);

        if (abySettingCommand == null || abySettingCommand.length == 0)
        {
            return;
        }
        sendOutputCommand(abySettingCommand, true, true, 10000);
    }

    protected boolean checkNVRAMDownloadSize(int iWidth, int iHeight, int iColor) throws JposException
    {
        byte[] abyGetSizeCommand = new byte[] { 0x1d, 0x28, 0x4c, 0x02, 0x00, 0x30, 0x03 };

        // -1 marks "no answer yet". The loop below ends only when a response sets another value,
        // or when confirmOffline throws because the printer went offline.
        m_iDownloadFreeSize = -1;
        Object objWaitResponse = new Object();

        sendOutputCommand(abyGetSizeCommand, 1, true, true);

        synchronized (objWaitResponse)
        {
            while (m_iDownloadFreeSize == -1)
            {
                try
                {
                    m_objConfirmState.confirmOffline();
                }
                catch (PrinterStateException ex)
                {
                    throw m_objUPOSExceptionCreator.createJposException(ex, false);
                }

                try
                {
                    objWaitResponse.wait(50);
                }
                catch (InterruptedException e)
                {
                }
            }
        }

        return checkGraphDownloadSize(iWidth, iHeight, iColor, m_iDownloadFreeSize);
    }

    protected boolean checkGraphDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadFreeSize)
    {
        return false;
    }

    protected boolean setVRAMDownloadImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException
    {
        int iCurrentDownloadNo = 0;

        // There is a single VRAM download slot. When it already holds another bitmap number the
        // request is refused. For example, if the slot holds 3, a request for 5 returns false and
        // a request for 3 replaces it.
        if (m_objImageCommandControl.getDownloadBitmapNo() != -1)
        {
            if (iBitmapNumber != m_objImageCommandControl.getDownloadBitmapNo())
            {
                return false;
            }
        }

        iCurrentDownloadNo = m_objImageCommandControl.getDownloadBitmapNo();
        // The slot is released before the new image is checked. It is restored below when the size
        // check fails or the send throws, so the earlier bitmap stays registered.
        m_objImageCommandControl.setDownloadBitmapNo(-1);

        byte[] abySettingCommand = null;
        ByteArray objArray = new ByteArray();
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        try
        {
            byte[] abySelectCommand = m_aobjCommandSetter[iStationIndex].getCommandSelectSettingSheet(iStationIndex);
            abySettingCommand = m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct);
            if (abySettingCommand == null || abySettingCommand.length == 0)
            {
                return false;
            }

            objArray.append(abySelectCommand);
            objArray.append(abySettingCommand);
            abySettingCommand = objArray.getBytes();
        }
        catch (PrinterImageException ex)
        {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(ex.getErrorCode(), ex.getMessage());
        }

        try
        {
            if (iStationIndex == 1)
            {
                m_objConfirmState.setFormControlMode(6);
            }

            if (!m_bOfflineCommandExecute)
            {
                m_objConfirmState.confirmCondition(iStationIndex);
            }
            else
            {
                m_objConfirmState.confirmCondition(-1);
            }
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
        catch (PrinterStateException ex)
        {
            throw m_objUPOSExceptionCreator.createJposException(ex, false);
        }

        if (!checkVRAMDownloadSize(objImageCommandStruct.getImageWidth(), objImageCommandStruct.getImageHeight(), objImageDataStruct.getColor().length, m_objImageCommandControl.getDownloadMemorySize()))
        {
            if (iCurrentDownloadNo != -1)
            {
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }
            return false;
        }

        try
        {
            m_objAsyncThread.waitImmediateRequest(true, m_lXmlTransmitTimeout);

            sendOutputCommand(abySettingCommand, true, true);

            m_objAsyncThread.waitImmediateRequest(false, m_lXmlTransmitTimeout);
        }
        catch (JposException ex)
        {
            if (iCurrentDownloadNo != -1)
            {
                m_objImageCommandControl.setDownloadBitmapNo(iCurrentDownloadNo);
            }
            throw ex;
        }

        try
        {
            m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
        }
        catch (PrinterImageException e1)
        {
        }
        catch (IllegalParameterException e1)
        {
        }

        // The slot is claimed for this number only after the send has succeeded.
        m_objImageCommandControl.setDownloadBitmapNo(iBitmapNumber);
        DirectIOEvent objEvent = new DirectIOEvent(getEventSource(), 110, 2, new Integer(0));
        queueEvent(5, objEvent);

        return true;
    }

    protected boolean checkVRAMDownloadSize(int iWidth, int iHeight, int iColor, int iDownloadSize) throws JposException
    {
        // Both sides are rounded up to whole bytes. For example, 100 x 50 dots gives 13 * 7 = 91
        // bytes, and this must not exceed iDownloadSize.
        int iWidthBytes = (iWidth + 7) / 8;
        int iHeightBytes = (iHeight + 7) / 8;
        int iCommandSize = iWidthBytes * iHeightBytes;

        if (iCommandSize > iDownloadSize)
        {
            return false;
        }
        return true;
    }

    protected boolean setMemoryImage(int iBitmapNumber, int iStationIndex, String strFileName, int iWidth, int iAlignment, ImageCommandStruct objImageCommandStruct) throws JposException
    {
        // When a 0x0102 struct exists for the station, the image is checked and set together with
        // it. Otherwise only the normal struct is used.
        ImageCommandStruct objSidewayCommandStruct = getImageCommandStruct(iStationIndex, 0x0102, 0);
        ImageDataStruct objImageDataStruct = getImageDataStruct(iStationIndex, 1);

        adjustImageStruct(iStationIndex, 1, objImageCommandStruct, objImageDataStruct);

        try
        {
            if (objSidewayCommandStruct == null)
            {
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct);
            }
            else
            {
                m_aobjSetBitmap[iStationIndex].checkImage(iBitmapNumber, strFileName, iWidth, iAlignment, objImageDataStruct, objImageCommandStruct, objSidewayCommandStruct);
                m_aobjSetBitmap[iStationIndex].setBitmap(iBitmapNumber, objImageCommandStruct, objSidewayCommandStruct);
            }
        }
        catch (PrinterImageException ex)
        {
            throw new JposException(ex.getErrorCode(), ex.getErrorCodeExtended(), ex.getMessage(), ex);
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }

        DirectIOEvent objEvent= new DirectIOEvent(getEventSource(), 110, 1, new Integer(0));
        queueEvent(5, objEvent);

        return true;
    }

    protected void deleteBitmap(int iStationIndex, int iBitmapNumber, boolean bSetBitmap) throws JposException
    {
        int iCommandType = 0;

        try
        {
            if(bSetBitmap)
            {
                // The NV copy is deleted only for a set bitmap that has a key code other than -1
                // and when NV control exists. Otherwise only the local entry is removed.
                if (m_objNVControl != null)
                {
                    if(m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber)!= -1)
                    {
                        int iKeyCode = m_aobjSetBitmap[iStationIndex].getKeyCode(iBitmapNumber);

                        m_objNVControl.deleteKeyCode(iKeyCode);

                        byte[] abyDeleteCommand = m_objNVControl.getDeleteNVImageCommand(iKeyCode);
                        sendOutputCommand(abyDeleteCommand, true, true);

                        countData(2007, 1);
                    }
                }
            }

            // The command type is read before the entry is deleted, because it decides below
            // whether the VRAM slot must be released.
            iCommandType = m_aobjSetBitmap[iStationIndex].getImageCommandType(iBitmapNumber);

            m_aobjSetBitmap[iStationIndex].deleteBitmap(iBitmapNumber);

            // Releasing the slot lets the next setVRAMDownloadImage accept any bitmap number.
            if (iCommandType == 0x0101)
            {
                m_objImageCommandControl.setStationIndex(iStationIndex);
                m_objImageCommandControl.setDownloadBitmapNo(-1);
            }
        }
        catch (IllegalParameterException ex)
        {
            throw new JposException(-1, 0, ex.getMessage(), ex);
        }
    }

    /**
     * <p>Printerの印字機能をシリアライズする</p>
     * @param iStation Printer プロパティ　PrinterStation と同じ
     *           　PTR_S_RECEIPT   // RECEIPT    station
     *              PTR_S_JOURNAL   // JOURNAL    station
     *              PTR_S_SLIP      // SLIP       station
     * @param strData データ
     * @exception JposException JPOSの例外を返す
     */
    public synchronized void printNormal(int iStation, String strData) throws JposException
    {
        checkOpenClaimEnable();

        int iStationIndex = getStationIndex(iStation);

        if (strData == null)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
        }

        String strNewData = strData;

        // With character set 254 or 255, the string is first converted to bytes. Each byte is then
        // widened to a char from 0 to 255. The & 0xff keeps byte -1 as 0xFF instead of
        // sign-extending it.
        if (getCharacterSet() == 254 || getCharacterSet() == 255)
        {
            byte[] abyData = null;
            try
            {
                abyData = convertStringToBytes(strData, m_iBinaryConversion);
            }
            catch (JposException ex)
            {
                // A conversion failure is reported as an illegal second parameter, the same as a
                // null string.
                throw new JposException(JposConst.JPOS_E_ILLEGAL, 1004, "The 2nd parameter is illegal.");
            }

            char[] achData = new char[abyData.length];
            for (int i = 0; i < achData.length; i++)
            {
                achData[i] = (char)(abyData[i] & 0xff);
            }
            strNewData = new String(achData);
        }

        // The order is fixed: line ends are replaced first, then characters, then the native text
        // conversion.
        strNewData = replaceCRLF(strNewData);
        strNewData = replaceCharacter(strNewData);
        strNewData = NativeAdditionalProcessingModule.convertText(strNewData);

        boolean bRotatePrintMode = false;
        boolean bTransaction = false;
        boolean bPageMode = false;

        // Rotate-90 mode wins over everything else. While it is set, page mode and transaction
        // printing are not considered.
        if(m_aobjRotatePrint[iStationIndex]!=null)
        {
            if(m_aobjRotatePrint[iStationIndex].isRotate90())
            {
                bRotatePrintMode = true;
            }
        }

        if(!bRotatePrintMode)
        {
            if(m_aobjPageMode[iStationIndex] != null)
            {
                if(m_aobjPageMode[iStationIndex].isPageMode())
                {
                    bPageMode = true;
                }
            }
        }

        if(!bRotatePrintMode)
        {
            // Transaction printing is chosen whenever the station has a transaction object,
            // without checking whether a transaction is open.
            if(m_aobjTransactionPrint[iStationIndex] != null)
            {
                bTransaction = true;
            }
        }

        if(bPageMode)
        {
            executePageModePrint(iStationIndex, strNewData);
        }
        else
        {
            if(!bRotatePrintMode)
            {
                executeNormalPrint(iStationIndex, strNewData, bTransaction, true, false);
            }
            else
            {
                // サイドウェイ印刷
                executeSidewayPrint(iStationIndex, strNewData);
            }
        }
    }
}
