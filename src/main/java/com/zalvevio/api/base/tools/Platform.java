/*
 * Tells the operating system and Java specification version from system properties, and gives a
 * few other facts: processor count, separators, user name, 64-bit data model and the platform's
 * menu shortcut modifier. The OS name is read and lower-cased once when the class loads, and each
 * OS check compares against that stored value.
 */
package com.zalvevio.api.base.tools;

import java.awt.event.InputEvent;

/** The operating system the program runs on, and a few facts about the running system. */
public enum Platform {
    WINDOWS,
    LINUX,
    MAC,
    OTHER;

    /** The Java specification versions that the code tells apart. */
    public enum JavaSpecificationVersion {
        JRE1_4,
        LATER
    }

    /**
     * Shortcut for JavaSpecificationVersion.JRE1_4.
     */
    public static final JavaSpecificationVersion JRE1_4 = JavaSpecificationVersion.JRE1_4;

    /** Shared switch read by some drawing code; 0 means normal operation. */
    public static int a = 0;

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    public static Platform getCurrentPlatform() {
        // Checked in this order: "Windows 10" lower-cases to "windows 10" and gives WINDOWS, "Mac
        // OS X" gives MAC, and "linux" anywhere in the name gives LINUX.
        if (OS_NAME.startsWith("windows")) return WINDOWS;
        if (OS_NAME.startsWith("mac")) return MAC;
        if (OS_NAME.contains("linux")) return LINUX;
        return OTHER;
    }

    public static JavaSpecificationVersion getCurrentJavaSpecificationVersion() {
        String v = System.getProperty("java.specification.version", "");
        // Only an exact "1.4" counts; "1.8" or "17" gives LATER.
        if (v.equals("1.4")) return JavaSpecificationVersion.JRE1_4;
        return JavaSpecificationVersion.LATER;
    }

    public static boolean isWindows() {
        return getCurrentPlatform() == WINDOWS;
    }

    public static boolean isWindowsVista() {
        return OS_NAME.startsWith("windows vista");
    }

    public static boolean isLinux() {
        return getCurrentPlatform() == LINUX;
    }

    public static boolean isMacOSX() {
        return OS_NAME.startsWith("mac os x");
    }

    public static boolean is64BitArch() {
        String dataModel = System.getProperty("sun.arch.data.model");
        // The data model property decides when present; otherwise an os.arch of "amd64" gives true
        // and "x86" false.
        if (dataModel != null) return dataModel.equals("64");
        return System.getProperty("os.arch", "").contains("64");
    }

    public static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static String getLineSeparator() {
        // The defaults apply only when the property is missing.
        return System.getProperty("line.separator", "\n");
    }

    public static String getFileSeparator() {
        return System.getProperty("file.separator", "/");
    }

    public static String getUser() {
        return System.getProperty("user.name", "");
    }

    /** @return the menu shortcut modifier: command on a Mac, control elsewhere */
    public static int getControlOrCommandMask() {
        return getCurrentPlatform() == MAC ? InputEvent.META_DOWN_MASK : InputEvent.CTRL_DOWN_MASK;
    }

    public static boolean isControlOrCommandDown(InputEvent e) {
        // Same rule as getControlOrCommandMask, read from the event.
        return getCurrentPlatform() == MAC ? e.isMetaDown() : e.isControlDown();
    }
}
