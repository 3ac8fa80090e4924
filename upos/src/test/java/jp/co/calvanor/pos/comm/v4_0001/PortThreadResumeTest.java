/*
 * Subclasses PortProcessThread so that it never waits and counts each pass of threadProcess, which
 * makes progress visible as a rising counter. The test holds the thread's monitor while it
 * suspends the thread, so the thread sees the flag but blocks before it can park. resumeThread is
 * called inside that window, and after the monitor is released the counter must rise again within
 * 2 s.
 */
package jp.co.calvanor.pos.comm.v4_0001;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

/**
 * The port threads' suspend and resume, which the port handler queries wrap around every
 * device information call: a resume that comes between the thread's look at its flag and its
 * wait must not leave it waiting (the read thread would then pass no more replies).
 */
class PortThreadResumeTest {

    @Test
    void resumeBeforeTheWaitKeepsTheThreadRunning() throws Exception {
        AtomicInteger passes = new AtomicInteger();
        PortProcessThread thread = new PortProcessThread() {
            @Override
            protected boolean isWaitThread() {
                return false;
            }

            @Override
            protected void threadProcess() {
                passes.incrementAndGet();
            }
        };
        // A 1 ms interval makes passes come quickly, so the 2 s check below has many chances.
        thread.m_iThreadInterval = 1;
        thread.start();
        try {
            // Holding the monitor keeps the thread from entering its wait between its flag check
            // and the resume.
            synchronized (thread) {
                thread.suspendThread();
                // the thread has seen the flag and waits for the lock to park itself
                long end = System.currentTimeMillis() + 5000;
                // BLOCKED means the thread is waiting for this monitor. The 5 s limit stops the
                // loop if the thread never gets there.
                while (thread.getState() != Thread.State.BLOCKED && System.currentTimeMillis() < end) {
                    Thread.sleep(1);
                }
                thread.resumeThread();
            }
            // Read after the monitor is released, so only passes made after the resume count.
            int before = passes.get();
            long end = System.currentTimeMillis() + 2000;
            while (passes.get() == before && System.currentTimeMillis() < end) {
                Thread.sleep(5);
            }
            assertTrue(passes.get() > before, "the thread runs again after the resume");
        } finally {
            // Stops the thread even when the assertion fails, so it does not outlive the test.
            thread.stopThread();
        }
    }
}
