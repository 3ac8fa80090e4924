/*
 * Feeds the keystrokes of one swipe to a driver subclass, then passes the event's track data,
 * track status and device status to a service subclass that decodes them into an MSRCardStruct.
 * Driver.swipe sets the sentinels and the raw key string before calling createCardDataEvent.
 * Service sets the decoder array, the checker and the parse and sentinel flags in its constructor,
 * before card() calls parseCardData.
 */
package jp.co.calvanor.upos.msr;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import jp.co.calvanor.upos.msr.decode.BaseMSRDataDecoder;
import jp.co.calvanor.upos.msr.decode.CheckMSRData;
import jp.co.calvanor.upos.msr.decode.ISO7813Track1;
import jp.co.calvanor.upos.msr.decode.MSRCardStruct;
import jp.co.calvanor.upos.msr.io.CardDataEvent;
import jp.co.calvanor.upos.msr.io.MSRIOControlInfo;
import jp.co.calvanor.upos.msr.io.MX112HookDriver;

import org.junit.jupiter.api.Test;

/**
 * A swipe: the hook driver cuts the keystrokes into tracks by their sentinels, and the service
 * decodes the tracks and builds the card the data event hands to the properties.
 */
class CardSwipeTest {

    /** The hook driver of the MX112, given the keystrokes of one swipe. */
    private static class Driver extends MX112HookDriver {
        CardDataEvent swipe(String strKeys) throws Exception {
            MSRIOControlInfo objInfo = new MSRIOControlInfo();
            // Tracks 1 and 2 start with '%' and ';' and both end with '?'; tracks 3 and 4 have 0
            // in both arrays.
            objInfo.setSentinels(new char[] { '%', ';', 0, 0 }, new char[] { '?', '?', 0, 0 });
            setMSRIOControlInfo(objInfo);
            // The raw keystrokes go into m_strMSRData, which createCardDataEvent then splits into
            // tracks.
            m_strMSRData = strKeys;
            return createCardDataEvent();
        }
    }

    /** The MX112 service with the track 1 decoder and the checker its settings name. */
    private static class Service extends MX112Service {
        Service() {
            // Only slot 0, the track 1 decoder, is filled; the name, account and date fields
            // checked below come from track 1.
            m_aobjDataDecoder = new BaseMSRDataDecoder[] { new ISO7813Track1(), null, null, null };
            m_objCheckMSRData = new CheckMSRData();
            ((MSRProperties) m_objProperties).setParseDecodeData(true);
            ((MSRProperties) m_objProperties).setTransmitSentinels(true);
        }

        MSRCardStruct card(CardDataEvent e) {
            // Wraps the event's data, track status and device status in a CardData, the form
            // parseCardData takes.
            return parseCardData(new CardData(e.getData(), e.getTrackStatus(), e.getDeviceStatus()));
        }
    }

    @Test
    void theTracksOfASwipeAreDecodedIntoTheCard() throws Exception {
        CardDataEvent objEvent = new Driver().swipe(
                "%B4111111111111111^DOE/JOHN A.MR^2512101123456?;4111111111111111=2512101?");
        // All four statuses are zero: both tracks end with '?', and tracks 3 and 4, which have no
        // sentinels, show no error either.
        assertArrayEquals(new int[] { 0, 0, 0, 0 }, objEvent.getTrackStatus());
        // The event data holds the track without its sentinels; ';' and '?' come back only in the
        // card's track data, because TransmitSentinels is set.
        assertEquals("4111111111111111=2512101", objEvent.getData()[1]);

        MSRCardStruct objCard = new Service().card(objEvent);
        assertEquals(0, objCard.getCardStatus());
        assertEquals("4111111111111111", objCard.getAccountNumber());
        // The name field DOE/JOHN A.MR is split at '/', ' ' and '.' into surname, first name,
        // middle initial and title.
        assertEquals("DOE", objCard.getSurname());
        assertEquals("JOHN", objCard.getFirstName());
        assertEquals("A", objCard.getMiddleInitial());
        assertEquals("MR", objCard.getTitle());
        // After the second '^', 2512101123456 yields expiration 2512, service code 101 and
        // discretionary data 123456.
        assertEquals("2512", objCard.getExpirationDate());
        assertEquals("101", objCard.getServiceCode());
        assertEquals("123456", new String(objCard.getTrack1DiscretionaryData()));
        // TransmitSentinels: the track data comes with its sentinels.
        assertEquals(";4111111111111111=2512101?", new String(objCard.getTrack2Data()));
    }

    @Test
    void aTrackWithoutItsEndSentinelIsReportedAndNotDecoded() throws Exception {
        CardDataEvent objEvent = new Driver().swipe("%B4111111111111111^DOE/JOHN^2512101");
        // No '?' closes track 1, so its status is 2.
        assertEquals(2, objEvent.getTrackStatus()[0]);

        MSRCardStruct objCard = new Service().card(objEvent);
        // Track 1 is not decoded, so the account number stays empty.
        assertEquals("", objCard.getAccountNumber());
    }
}
