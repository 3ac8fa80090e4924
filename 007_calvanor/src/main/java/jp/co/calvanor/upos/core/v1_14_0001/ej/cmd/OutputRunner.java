/*
 * Abstract CommonRunner subtype that adds no members, so its subclasses are told apart only by
 * this type.
 */
package jp.co.calvanor.upos.core.v1_14_0001.ej.cmd;

public abstract class OutputRunner extends CommonRunner {

}
