package com.seltefen.trade_sdk.sm;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public abstract class SafeFiles {
    public static boolean isSafeSegment(String segment) {
        return segment != null
                && !segment.isEmpty()
                && !".".equals(segment)
                && !"..".equals(segment)
                && segment.indexOf('/') == -1
                && segment.indexOf('\\') == -1
                && segment.indexOf('\u0000') == -1;
    }

    public static File resolveChildDirectory(File parent, String... segments) throws IOException {
        File current = ensureDirectory(parent);
        Path root = current.toPath();
        for (String segment : segments) {
            if (!isSafeSegment(segment)) {
                throw new IOException("Invalid directory segment");
            }
            current = ensureDirectory(new File(current, segment));
            Path resolved = current.toPath();
            if (!resolved.startsWith(root)) {
                throw new IOException("Directory escapes the allowed root");
            }
        }
        return current;
    }

    public static File ensureDirectory(File directory) throws IOException {
        Path path = directory.toPath();
        if (Files.isSymbolicLink(path)) {
            throw new IOException("Symbolic-link directory is not allowed");
        }
        if ((directory.exists() || directory.mkdirs())
                && directory.isDirectory()
                && !Files.isSymbolicLink(path)) {
            return directory.getCanonicalFile();
        }
        throw new IOException("Directory unavailable");
    }
}
