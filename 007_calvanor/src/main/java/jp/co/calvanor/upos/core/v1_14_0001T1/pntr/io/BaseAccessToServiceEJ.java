package jp.co.calvanor.upos.core.v1_14_0001T1.pntr.io;

import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandCreator;
import jp.co.calvanor.upos.core.v1_14_0001T1.pntr.cmd.BaseCommandSetter;

/**
 * <p>The access to the service with a command setter.</p>
 */
public interface BaseAccessToServiceEJ extends BaseAccessToService{

	/**
	 * <p>The command creator which has the interface of
	 * BaseCommandCreator is returned.</p>
	 *
	 * @param iType The type.
	 * @param objCS The command setter.
	 * @return Command creator instance.
	 */
	public BaseCommandCreator getCommandCreator(int iType, BaseCommandSetter objCS);
}
