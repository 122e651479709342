/*
 * Looks for a non-directory entry whose name starts with assets/UCGameConfig and ends with .ini,
 * and reads only that entry's first line. It decodes the line with M9security. If the decoded text
 * splits into exactly two parts on "=", the second part is re-encoded and stored under key "c".
 * The scan stops at the first matching entry whose first line is not null; a matching but empty
 * file is skipped and the scan goes on. If nothing matches, the Result carries no value.
 */
package com.fenvevio.gpms.sdk.resource.reader;

import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.ChannelReader;
import com.fenvevio.gpms.sdk.Result;
import com.fenvevio.gpms.sdk.deps.M9security;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileReader implements ChannelReader {

    public static final String FILE_START = "assets/UCGameConfig";
    public static final String FILE_END = ".ini";

    @Override
    public Result doRead(String apkPath, ChannelContext context) {
        context.getTrace().append("-> read file ->");
        Result ret = new Result();
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkPath);
            Enumeration<JarEntry> entries = jarFile.entries();
            while (entries.hasMoreElements()) {

                JarEntry entry = entries.nextElement();
                String fileName = entry.getName();
                if (!entry.isDirectory() && fileName.startsWith(FILE_START)) {
                    if (fileName.endsWith(FILE_END)) {
                        InputStream is = jarFile.getInputStream(entry);
                        // No charset is given, so the platform default charset decodes the bytes.
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line = br.readLine();
                        if (line != null) {
                            Map<String,String> message = new HashMap<>();
                            String decode = M9security.decode(line);
                            if (decode != null && !"".equals(decode)) {
                                // Example: decoded "ch=abc" splits into ["ch", "abc"], so "c" maps
                                // to encode("abc"). "a=b=c" gives three parts and "ch=" gives one,
                                // because trailing empty strings are dropped, so both leave the
                                // map empty.
                                String[] split = decode.split("=");
                                if (split.length == 2) {
                                    message.put("c", M9security.encode(split[1]));
                                }
                            }
                            // The map is stored even when empty, so a matching file whose line
                            // fails to decode or split yields an empty map, not a missing value.
                            ret.getResult().setVal(message);
                            break;
                        }
                    }
                }
            }
        } catch (FileNotFoundException e) {
            return Result.notFound(apkPath, e);
        } catch (SecurityException e) {
            return Result.notAccess(apkPath, e);
        } catch (Exception e) {
            return Result.unknown(apkPath, e);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    // A return inside finally replaces any result from the try or catch blocks, so
                    // a close failure turns even a successful read into unknown.
                    return Result.unknown(apkPath, e);
                }
            }
        }
        return ret;
    }
}
