/*
 * Declares the command-creator contract for this printer: the base creator contract plus a switch
 * for automatic scaling.
 */
package jp.co.calvanor.upos.L90LinerFree.pntr.cmd;

import jp.co.calvanor.upos.core.v1_14_0001.pntr.cmd.BaseCommandCreator;

/**
 *
 * <p>L90LinerFreeの命令を作成する基底インタフェース</p>
 * 
 * <p>ファイル名 : BaseL90LinerFreeCommandCreator.java</p>
 */
public interface BaseL90LinerFreeCommandCreator extends BaseCommandCreator  {

	public void setAutoScaling(boolean bAutoScaling);
}
