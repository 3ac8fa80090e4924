package jp.co.calvanor.upos.core.v1_14_0001.firm;

import jp.co.calvanor.uposcommon.IllegalParameterException;

import jpos.JposException;

/**
 * ファームウェア共通処理に関するインターフェースです。
 * 
 */
public interface BaseFirmware {
	/**
	 * All port, notifier, listener, log and progress settings arrive bundled in one
	 * FirmwareInitStruct.
	 */
	public boolean initializeFirmware(FirmwareInitStruct objStruct)
			throws IllegalParameterException, JposException;

	public void finalizeFirmware();

	public int compareFirmware(String strFileName) throws IllegalParameterException,
			JposException;

	public void updateFirmware(String strFileName) throws IllegalParameterException,
			JposException;

	public void suspendRecoverFromFirmwareProcess();

	public boolean isSuspendRecoverFromFirmwareProcess();
}
