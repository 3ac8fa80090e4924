/*
 * Listener contract by which power-state changes arrive, each as a CommPowerEvent passed to
 * commPowerOccurred.
 */
package jp.co.calvanor.pos.comm;

import java.util.EventListener;

/**
 * 電源状態の変化を通知するリスナーを提供します。
 * Written for this build from its callers (PortControl of pos.comm and of v4_0001 hand each
 * CommPowerEvent to commPowerOccurred); the first commit holds no copy of this interface.
 */

public interface CommPowerListener extends EventListener
{
    public void commPowerOccurred(CommPowerEvent event);
}
