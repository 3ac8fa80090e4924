package jp.co.calvanor.upos.ej.cmd;

/**
 * AbstractClass classes of output system
 */
public abstract class OutputRunner extends CommonRunner
{
}
