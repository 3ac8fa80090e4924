/*
 * Hands out one PrinterLock per port from a static table, so every caller passing an equal port
 * gets the same lock instance. Lookups use the port's equals and hashCode, as Hashtable does.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

import java.util.Hashtable;

import jp.co.calvanor.pos.comm.v4_0001.BasePortControl;

/**
 * 打印机锁定管理，以防止多个线程登录到打印机。 
 */
public class PrinterLockFactory {
	/**
	 *保持锁定实例的表。 
	 */
	private static Hashtable g_MapTable = new Hashtable();

	/**
	 * 禁止创建 PrinterLockFactory 类的实例。 
	 */
	private PrinterLockFactory() {
		// Empty implementation
	}

	/**
	 * 获取指定端口的锁定对象。 
	 * 如果存在，则返回它，如果不存在，则返回新对象并添加到表中。 
	 *
	 * @param port 	
	 * 		端口实例。 
	 * @return	
	 * 		锁定对象。 
	 */
	public static synchronized PrinterLock createInstance(final BasePortControl port) {
		PrinterLock retObject = null;

		// A null port yields null and adds no entry.
		if (port == null) {
			return null;
		}

		try {
			retObject = (PrinterLock) g_MapTable.get(port);
		} catch (final Exception e) {
			// nop
		}

		if (retObject == null) {
			retObject = new PrinterLock();
			g_MapTable.put(port, retObject);
		}
		return retObject;
	}

	/**
	 * 从表中删除锁定对象。 
	 *
	 * @param port 端口实例
	 */
	public static void deleteInstance(final BasePortControl port) {
		PrinterLock retObject = null;

		if (port == null) {
			return;
		}

		try {
			retObject = (PrinterLock) g_MapTable.get(port);
		} catch (final Exception e) {
			// nop
		}

		// Once removed, a later createInstance for that port makes a new lock, distinct from any
		// lock still held by earlier callers.
		if (retObject != null) {
			g_MapTable.remove(port);
		}
	}
}
