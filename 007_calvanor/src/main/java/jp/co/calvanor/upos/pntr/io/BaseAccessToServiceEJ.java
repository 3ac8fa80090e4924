/*
 * Adds one call to the service-access interface, which yields a command creator for a given
 * station and command setter.
 */
package jp.co.calvanor.upos.pntr.io;

import jp.co.calvanor.upos.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.pntr.cmd.BaseCommandSetter;

// 印字処理から親サービスと対話をするためのIF

public interface BaseAccessToServiceEJ extends BaseAccessToService{
	public BaseCommandCreator  getCommandCreator(int station, BaseCommandSetter objImmCmd);  // コマンドクリエーターを取得 ( EJ用 )
}
