/*
 * Robolectric tests for FilePathResolver, which turns a shared URI into a path the app can read
 * and reads a JSON file named by a URI string. The resolve test covers three cases: a file URI, a
 * content URI whose stream the shadow resolver serves, and a content URI nothing can open. The
 * download test sends each failure to a consumer and collects them in one list.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppContextHolder.class)
public class FilePathResolverTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharedUrisBecomeReadablePaths() throws Exception {
        // A file URI resolves to its path part, not to the third argument.
        assertEquals("/sdcard/a.png", FilePathResolver.resolvePath(context, Uri.parse("file:///sdcard/a.png"), "x"));
        // a content URI without a file behind it is copied into the app's folder
        Uri content = Uri.parse("content://some.provider/images/7");
        // The shadow content resolver serves the bytes of "pic" whenever this exact URI is opened.
        shadowOf(context.getContentResolver()).registerInputStream(content, new ByteArrayInputStream("pic".getBytes()));
        String path = FilePathResolver.resolvePath(context, content, "x");
        // The returned path names a real file whose contents are the three served bytes.
        assertEquals("pic", new String(Files.readAllBytes(new File(path).toPath())));
        // what can't be read stays as it was shared
        assertEquals("content://gone/1", FilePathResolver.resolvePath(context, Uri.parse("content://gone/1"), "content://gone/1"));
    }

    @Test
    public void downloadGivesTheTextOrReportsTheError() throws Exception {
        File json = new File(context.getCacheDir(), "intent.json");
        Files.write(json.toPath(), "{\"name\":\"n\"}".getBytes());
        List<Exception> errors = new ArrayList<>();
        // Uri.fromFile gives a file URI string, and the call returns the file's text unchanged.
        assertEquals("{\"name\":\"n\"}", FilePathResolver.downloadIntent(context, Uri.fromFile(json).toString(), errors::add));
        // A missing file gives null and passes its exception to the consumer.
        assertNull(FilePathResolver.downloadIntent(context, "file:///no/such/file", errors::add));
        // One error in total shows the successful read reported none.
        assertTrue(errors.size() == 1);
    }
}
