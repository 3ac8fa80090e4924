/*
 * Runs a worker loop that keeps asking the native access object to read data until the inherited
 * stop flag is set. While the suspend flag is set, the thread parks in wait() and reports
 * m_bSuspendedThread as true. setNativeAccess must be called before the thread starts, because
 * threadProcess uses that object directly.
 */
package jp.co.calvanor.uposcommon.hook;

import jp.co.calvanor.uposcommon.util.EpsonCommonThread;

public class HookDataReadThread
    extends EpsonCommonThread
{
    private BaseNativeAccess m_objHookDriver = null;

    public HookDataReadThread()
    {
        super();
    }

    synchronized public void setStopTimeout(long lStopTime)
    {
        m_lStopTimeout = lStopTime;
    }

    synchronized public void setNativeAccess(BaseNativeAccess objHookDriver)
    {
        m_objHookDriver = objHookDriver;
    }

    public void run()
    {
        while (m_bStop == false)
        {
            if (m_bSuspend == true)
            {
                synchronized(this)
                {
                    try
                    {
                        m_bSuspendedThread = true;
                        // Resumes only after a notify on this object; an interrupt is swallowed
                        // and the loop checks both flags again.
                        wait();
                    }
                    catch (InterruptedException ex)
                    {
                        ;
                    }
                }
            }
            else
            {
                m_bSuspendedThread = false;
                threadProcess();
            }
        }
    }

    /**
     * Nothing here sleeps between calls, so the pace of the loop depends on how long readData
     * takes.
     */
    protected void threadProcess()
    {
        // ネイティブコード側からデータを読み込む
        m_objHookDriver.readData();
    }
}
