package jp.co.calvanor.upos.ej.cmd;

/**
 * AbstractClass classes of Input system
 */
public abstract class InputRunner extends CommonRunner
{
	/*
	 ****************************************************************************************************
	 * Methods
	 ****************************************************************************************************
	 */

	/**
	 * Returns the previous position of a front file index. <BR>
	 */
	public abstract void undo();

}
