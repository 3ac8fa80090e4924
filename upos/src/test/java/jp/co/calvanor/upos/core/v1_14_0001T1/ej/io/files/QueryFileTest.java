package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.EJException;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DiskInformationNativeAccess;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.BinaryContentStruct;
import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.parsers.ContentParser;

/**
 * A query file whose size limit is zero takes the default limit and holds what is written; a record
 * is read whole while another thread appends to the file.
 */
class QueryFileTest {

    @TempDir
    Path m_objDir;

    @Test
    void zeroSizeLimitTakesTheDefault() throws Exception {
        QueryFile objFile = new QueryFile("EJ", "Printer", "127.0.0.1", m_objDir.toString(), 0,
                new DiskInformationNativeAccess(), "Printer");
        objFile.initializeInstance("query.ej");
        objFile.create(objFile.getFullPath());
        objFile.writeContent(new byte[100]);
    }

    private static byte[] record(String strText) throws EJException {
        BinaryContentStruct objContent = new BinaryContentStruct();
        objContent.setPrintCommand(strText.getBytes(StandardCharsets.US_ASCII));
        return ContentParser.assembleBinaryContent(objContent);
    }

    @Test
    void recordIsReadWholeWhileAnotherThreadAppends() throws Exception {
        var objFile = new QueryFile("EJ", "Printer", "127.0.0.1", m_objDir.toString(), 0,
                new DiskInformationNativeAccess(), "Printer") {
            Thread m_objWriter;

            // once the record's length is read, another thread appends a record
            @Override
            protected byte[] readBytes(int iCount) throws EJException {
                byte[] aby = super.readBytes(iCount);
                if (m_objWriter == null) {
                    m_objWriter = new Thread(() -> {
                        try {
                            writeContent(record("second"));
                        } catch (EJException ex) {
                            throw new RuntimeException(ex);
                        }
                    });
                    m_objWriter.start();
                    while (m_objWriter.getState() != Thread.State.BLOCKED
                            && m_objWriter.getState() != Thread.State.TERMINATED) {
                        Thread.onSpinWait();
                    }
                }
                return aby;
            }
        };
        objFile.initializeInstance("query.ej");
        objFile.create(objFile.getFullPath());
        objFile.writeContent(record("first"));
        objFile.setAbsolutePosition(objFile.getHeaderSize());
        assertArrayEquals("first".getBytes(StandardCharsets.US_ASCII), objFile.readContent().getPrintCommand());
        objFile.m_objWriter.join();
    }
}
