/*
 * Checks the bytes of the command Verifiability builds, and that checkPattern rejects the answers
 * given.
 */
package jp.co.calvanor.upos.pntr.init;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * The models' printer initializations (T88III_Initialization of T20, T81, T82, T100, TS100, ...)
 * send the authentication command and check the printer's answer with Verifiability. Its
 * authentication library is not installed: the initialization must go on, and no answer may pass
 * the check.
 */
class VerifiabilityTest {

    @Test
    void noAnswerPassesWithoutTheAuthenticationLibrary() {
        // getVerifiabilityCommand(49, 5, 0) places 0x31 (49), 0x05 and 0x00 at indexes 5, 7 and 8.
        Verifiability objVerify = new Verifiability();

        // The command carries the algorithm, baud rate and division value in bytes 5, 7 and 8.
        assertArrayEquals(new byte[] {0x1B, 0x28, 0x73, 0x04, 0x00, 0x31, 0x41, 0x05, 0x00},
                objVerify.getVerifiabilityCommand(49, 5, 0));

        // A 16-character answer and an empty one, given with different first arguments, are both
        // refused.
        assertFalse(objVerify.checkPattern(1, 5, "0123456789ABCDEF"));
        assertFalse(objVerify.checkPattern(2, 5, ""));
    }
}
