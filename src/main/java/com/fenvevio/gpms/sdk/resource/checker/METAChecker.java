/*
 * Checks an archive for JAR signature files. It scans every entry and needs at least one .SF file
 * and at least one .RSA, .EC or .DSA file under the META-INF prefix. If either kind is missing it
 * returns code -11; otherwise it returns a Result with check set to true. A missing file, a
 * security failure and any other exception each map to the matching Result factory. The JarFile is
 * closed in finally. A trace marker is appended to the context before any work.
 */
package com.fenvevio.gpms.sdk.resource.checker;

import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.Checker;
import com.fenvevio.gpms.sdk.Result;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class METAChecker implements Checker {

    private static final String V1_START_FLAG = "META-INF";
    private static final String V1_END_FLAG_SF = ".SF";
    private static final String V1_END_FLAG_RSA = ".RSA";
    private static final String V1_END_FLAG_EC = ".EC";
    private static final String V1_END_FLAG_DSA = ".DSA";

    @Override
    public Result check(String apkPath, ChannelContext context) {
        context.getTrace().append("-> check meta ->");
        Result ret = new Result();
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(apkPath);

            Enumeration<JarEntry> entries = jarFile.entries();
            boolean hasSf = false;
            boolean hasRSA = false;
            while (entries.hasMoreElements()) {

                JarEntry entry = entries.nextElement();
                String fileName = entry.getName();
                // The prefix has no trailing slash, so files in META-INF subfolders also match.
                // For example, "META-INF/CERT.SF" sets hasSf and "META-INF/CERT.RSA" sets hasRSA.
                if (!entry.isDirectory() && fileName.startsWith(V1_START_FLAG)) {
                    if (fileName.endsWith(V1_END_FLAG_SF)) {
                        hasSf = true;
                    }
                    if (fileName.endsWith(V1_END_FLAG_RSA) || fileName.endsWith(V1_END_FLAG_EC) ||
                            fileName.endsWith(V1_END_FLAG_DSA)) {
                        hasRSA = true;
                    }
                }
            }
            // Both flags must be set; an archive holding only META-INF/CERT.SF returns -11.
            if (!hasSf || !hasRSA) {
                return new Result(-11, "not has meta");
            }
            // Once past the early return both flags are true, so this always sets check to true.
            ret.getResult().setCheck(hasSf && hasRSA);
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
                } catch (IOException ignored) {}
            }
        }
        return ret;
    }
}
