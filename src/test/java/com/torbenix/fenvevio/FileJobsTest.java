package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.torbenix.fenvevio.utils.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Files, zip and patch jobs as Lua calls them. */
@RunWith(RobolectricTestRunner.class)
public class FileJobsTest {
    private File root;

    @Before
    public void start() throws Exception {
        LuaEngine.start();
        root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "jobs");
        new File(root, "src/sub").mkdirs();
        Files.write(new File(root, "src/a.txt").toPath(), "alpha".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(root, "src/sub/b.txt").toPath(), "beta".getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void zipThenUnzipGivesTheFilesBack() throws Exception {
        String zip = new File(root, "out.zip").getPath();
        LuaCall.async_call("ZIP_FILE", 1, new JSONObject().put("src", new File(root, "src").getPath()).put("dst", zip).toString(), null);
        assertEquals(1, LuaEngine.answer(1, 5000).getInt("succ"));
        String dst = new File(root, "unzipped").getPath();
        LuaCall.async_call("UNZIP", 2, new JSONObject().put("src", zip).put("dst", dst).toString(), null);
        assertEquals(1, LuaEngine.answer(2, 5000).getInt("succ"));
        File a = find(new File(dst), "a.txt");
        File b = find(new File(dst), "b.txt");
        assertEquals("alpha", new String(Files.readAllBytes(a.toPath()), StandardCharsets.UTF_8));
        assertEquals("beta", new String(Files.readAllBytes(b.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void unzipRefusesWhatIsNotAZip() throws Exception {
        LuaCall.async_call("UNZIP", 3, new JSONObject().put("src", new File(root, "src/a.txt").getPath()).put("dst", root.getPath()).toString(), null);
        assertEquals(0, LuaEngine.answer(3, 2000).getInt("succ"));
    }

    @Test
    public void copyKeepsATargetUnlessToldToOverride() throws Exception {
        JSONObject params = new JSONObject().put("src_path", new File(root, "src/a.txt").getPath())
                .put("dst_path", new File(root, "copy.txt").getPath());
        assertTrue(new JSONObject(LuaCall.sync_call("FILE_COPY", params.toString(), null)).getBoolean("succ"));
        assertEquals("alpha", read("copy.txt"));
        Files.write(new File(root, "src/a.txt").toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        assertFalse(new JSONObject(LuaCall.sync_call("FILE_COPY", params.toString(), null)).getBoolean("succ"));
        assertEquals("alpha", read("copy.txt"));
        params.put("need_override", true);
        assertTrue(new JSONObject(LuaCall.sync_call("FILE_COPY", params.toString(), null)).getBoolean("succ"));
        assertEquals("changed", read("copy.txt"));
    }

    @Test
    public void md5IsTheFilesDigest() throws Exception {
        JSONObject out = new JSONObject(LuaCall.sync_call("GET_FILE_MD5", new JSONObject().put("path", new File(root, "src/a.txt").getPath()).toString(), null));
        assertEquals("2c1743a391305fbf367df8e4f069f9f9", out.getString("value"));
    }

    @Test
    public void patchWithoutThePatchLibraryFails() throws Exception {
        LuaCall.async_call("PATCH_DIR", 4, new JSONObject().put("oldDirPath", root.getPath()).put("patchFilePath", "x").put("newDirPath", "y").toString(), null);
        assertNotEquals(0, LuaEngine.answer(4, 5000).getInt("ret"));
    }

    @Test
    public void readingKeepsACharacterThatStraddlesTheReadChunks() throws Exception {
        // the read chunk is 200 KB: its last byte is the first of the two of "é"
        String text = "a".repeat(200 * 1024 - 1) + "é";
        File file = new File(root, "long.txt");
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        assertEquals(text, FileUtil.readFileContent(file.getPath()).extObj);
    }

    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().equals(name)) {
                    return f;
                }
                File sub = f.isDirectory() ? find(f, name) : null;
                if (sub != null) {
                    return sub;
                }
            }
        }
        return null;
    }
}
