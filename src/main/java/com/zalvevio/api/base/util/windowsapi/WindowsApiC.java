package com.zalvevio.api.base.util.windowsapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/** Calls into the Windows API. */
public class WindowsApiC {

    /** @return the short (8.3) form of a Windows path, or the path itself if it cannot be had */
    public String getShortPathName(String path) {
        try {
            // %~sI expands the loop variable to its short path form, and @ keeps cmd from echoing
            // the command.
            Process p = new ProcessBuilder("cmd", "/c", "for %I in (\"" + path + "\") do @echo %~sI").redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            // Only the first line of output is used.
            String line = reader.readLine();
            p.waitFor();
            // Blank output falls back to the given path.
            return line == null || line.trim().length() == 0 ? path : line.trim();
        } catch (IOException e) {
            return path;
        } catch (InterruptedException e) {
            // The interrupt flag is set again so that callers still see it.
            Thread.currentThread().interrupt();
            return path;
        }
    }
}
