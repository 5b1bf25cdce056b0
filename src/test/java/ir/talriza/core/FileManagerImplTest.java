/*
 * Writes a short stream through FileManagerImpl with public storage to a path in a fresh temp
 * directory. It then checks that the bytes landed at exactly that path and that reading back by
 * the returned name gives the same text.
 */
package ir.talriza.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileManagerImplTest {
    @Test
    public void aStreamIsWrittenWhereItsStorageTypePutsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(Files.createTempDirectory("public").toFile(), "stream");
        FileManager files = FileManagerImpl.getInstance();

        // The read uses the name that the write returned, not the path that was passed in.
        String name = files.writeInputStreamDataToFile(context,
                new ByteArrayInputStream("stream".getBytes(StandardCharsets.UTF_8)),
                StorageType.STORAGE_METHOD_PUBLIC, file.getPath());
        assertEquals("stream", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals("stream", files.readStringDataFromFile(context, StorageType.STORAGE_METHOD_PUBLIC, name));
    }
}
