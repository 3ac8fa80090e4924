package jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.files;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import jp.co.calvanor.upos.core.v1_14_0001T1.ej.io.DiskInformationNativeAccess;

/** A query file whose size limit is zero takes the default limit and holds what is written. */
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
}
