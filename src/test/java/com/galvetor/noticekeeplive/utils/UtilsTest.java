/*
 * Checks the SPUtil settings store, FileUtil storage and the HMacSha helpers under Robolectric,
 * each test starting from a fresh SPUtil singleton.
 */
package com.galvetor.noticekeeplive.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SPUtil sp;

    @Before
    public void freshSettings() {
        // Clearing the static singleton makes getInstance build a new one on this test's
        // application, so no values carry over from another test.
        SPUtil.preferencesUtil = null;
        sp = SPUtil.getInstance(app);
    }

    @Test
    public void settingsKeepEachTypeAndSerializableObjects() {
        sp.saveParam("s", "text");
        sp.saveParam("b", true);
        sp.saveParam("i", 7);
        sp.saveParam("f", 1.5f);
        sp.saveParam("l", 9L);
        sp.saveParam("o", new ArrayList<>(Arrays.asList("a", "b")));
        assertEquals("text", sp.getParam("s", ""));
        assertEquals(true, sp.getParam("b", false));
        assertEquals(7, sp.getParam("i", 0));
        assertEquals(1.5f, sp.getParam("f", 0f));
        assertEquals(9L, sp.getParam("l", 0L));
        assertEquals(Arrays.asList("a", "b"), sp.getParam("o", null));
        // A stored object is returned even when the default is a non-null object of another type,
        // so the default does not decide how the value is read.
        assertEquals(Arrays.asList("a", "b"), sp.getParam("o", new Object()));
        // A missing key gives back the default, and getObject gives null for it.
        assertEquals("fallback", sp.getParam("missing", "fallback"));
        assertNull(sp.getObject("missing"));
        sp.remove("s");
        assertEquals("", sp.getParam("s", ""));
    }

    @Test
    public void aValueThatIsNotSerializableIsRefused() {
        // Saving a value that is neither a basic type nor Serializable throws
        // IllegalArgumentException and leaves nothing stored under the key.
        assertThrows(IllegalArgumentException.class, () -> sp.saveParam("x", new Object()));
        assertNull(sp.getObject("x"));
    }

    @Test
    public void filesAreWrittenAndReadBackAndAMissingOneIsNull() {
        FileUtil files = FileUtil.getInstance(app);
        // 5000 bytes are written and must come back whole.
        byte[] data = new byte[5000];
        Arrays.fill(data, (byte) 7);
        files.writeFileToStorage("notes.bin", data);
        assertArrayEquals(data, files.readBytesFromStorage("notes.bin"));
        assertNull(files.readBytesFromStorage("missing.bin"));
    }

    @Test
    public void hmacSha1GivesUpperCaseHex() throws Exception {
        assertEquals("DE7C9B85B8B78AA6BC8A7A36F70A90701C9DB4D9",
                HMacSha.HmacSHA1Encrypt("The quick brown fox jumps over the lazy dog", "key"));
        // byte2hex writes each byte as two upper-case digits, read as unsigned: 0 gives 00, -1
        // gives FF and 10 gives 0A.
        assertEquals("00FF0A", HMacSha.byte2hex(new byte[]{0, -1, 10}));
        // A null array gives the empty string.
        assertEquals(new String(new byte[0], StandardCharsets.UTF_8), HMacSha.byte2hex(null));
    }
}
