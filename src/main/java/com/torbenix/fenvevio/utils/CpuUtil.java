/*
 * Collects CPU details from Linux pseudo-files and Build into a CpuInfo value. getFullCpuInfo
 * first parses /proc/cpuinfo for the model and hardware line. It then adds the ABI, a core count
 * from the cpuN directories under /sys/devices/system/cpu, and the highest cpuinfo_max_freq across
 * those cores, falling back to "cpu MHz" lines in /proc/cpuinfo. A source that cannot be read
 * leaves its field at the -1 or empty-string default and does not throw.
 */
package com.torbenix.fenvevio.utils;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.util.regex.Pattern;

public class CpuUtil {
    /**
     * This sentinel for an unknown frequency is below any positive parsed frequency, so the max
     * comparisons need no separate check for it.
     */
    private static final long MAX_FREQ_UNKNOWN = -1L;
    private static final int CORES_UNKNOWN = -1;
    private static final String TAG = "CpuUtil";

    public static class CpuInfo {
        String abi = "";
        String model = "";
        String hardware = "";
        int cores = CORES_UNKNOWN;
        long maxFreq = MAX_FREQ_UNKNOWN;
    }

    private static CpuInfo getCpuInfoFromProc() {
        CpuInfo cpuInfo = new CpuInfo();
        File cpuinfofile = new File("/proc/cpuinfo");
        if (!cpuinfofile.exists()) {
            return cpuInfo;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Each matching line overwrites the one before, so a Hardware line wins when
                // present; otherwise the last model name line remains. hardware keeps the whole
                // line, and model keeps the text between the first and second colon minus leading
                // whitespace, so "Hardware : X" gives "X".
                if (line.contains("model name") || line.contains("Hardware")) {
                    cpuInfo.hardware = line;
                    if (line.contains(":")) {
                        cpuInfo.model = line.split(":")[1].replaceAll("^\\s+", "");
                    }
                    if (line.contains("Hardware")) {
                        break;
                    }
                }
            }
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return cpuInfo;
    }

    public static CpuInfo getFullCpuInfo() {
        long start = System.currentTimeMillis();
        CpuInfo cpuInfo = getCpuInfoFromProc();
        cpuInfo.abi = android.os.Build.CPU_ABI;
        cpuInfo.cores = getNumCores();
        cpuInfo.maxFreq = getCPUMaxFreqKHz();
        
	    long end = System.currentTimeMillis();
	    LogUtil.i("getFullCpuInfo cost time: " + (end - start));

        return cpuInfo;
    }

    public static int getNumCores() {
        try {
            // For example, cpu0 through cpu7 count as 8 cores, while entries such as cpufreq or
            // cpuidle fail the cpu-plus-digits pattern.
            class CpuFilter implements FileFilter {
                @Override
                public boolean accept(File pathname) {
                    // Check if filename is "cpu", followed by a number
                    if (Pattern.matches("cpu\\d+", pathname.getName())) {
                        return true;
                    }
                    return false;
                }
            }

            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());

            // listFiles returns null when the directory cannot be listed, and that case maps to
            // CORES_UNKNOWN.
            return files == null ? CORES_UNKNOWN : files.length;
        } catch (Exception e) {
            return CORES_UNKNOWN;
        }
    }

    public static long getCPUMaxFreqKHz() {
        long maxFreq = MAX_FREQ_UNKNOWN;
        try {
            // When the core count is unknown (-1), the loop body never runs and the /proc/cpuinfo
            // fallback decides the result.
            int cores = getNumCores();
            for (int i = 0; i < cores; i++) {
                String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {
                    byte[] buffer = new byte[128];
                    FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        stream.read(buffer);
                        // The file holds a kHz value followed by a newline, for example
                        // "1804800\n". The scan stops at the newline, so only the digits are
                        // parsed, giving 1804800.
                        int endIndex = 0;
                        // Trim the first number out of the byte buffer.
                        while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
                            endIndex++;
                        }
                        String str = new String(buffer, 0, endIndex);
                        // A value that fails to parse throws here, which skips only this core and
                        // leaves maxFreq as it was.
                        Long mGetFreq = Long.parseLong(str);
                        if (mGetFreq > maxFreq) {
                            maxFreq = mGetFreq;
                        }
                    } catch (Throwable e) {
                        //Fall through and use /proc/cpuinfo.
                    } finally {
                        stream.close();
                    }
                }
            }
            if (maxFreq == MAX_FREQ_UNKNOWN) {
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        if (line != null) {
                            if (line.contains("cpu MHz")) {
                                // Multiplies by 1000 to turn MHz into the kHz unit the sysfs files
                                // use, so " 1800.000" after the colon becomes 1800000. parseDouble
                                // ignores the surrounding whitespace.
                                long freq = (long) (Double.parseDouble(line.split(":")[1]) * 1000);
                                if (freq > maxFreq) {
                                    maxFreq = freq;
                                }
                            }
                        }
                    }
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, e.getMessage());
                }
            }
            // The result is -1 when neither source gives a value.
            return maxFreq;
        } catch (Exception e) {
            return maxFreq;
        }
    }
}
