/*
 * Abstract CommonRunner subtype that requires each concrete subclass to implement the no-argument
 * undo().
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

public abstract class InputRunner extends CommonRunner {

	public abstract void undo();

}
