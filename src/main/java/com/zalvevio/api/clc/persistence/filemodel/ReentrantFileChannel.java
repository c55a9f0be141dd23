package com.zalvevio.api.clc.persistence.filemodel;

import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.StandardOpenOption;

/**
 * A file lock on a lock file that the threads of this program can take several times (shared or
 * exclusive); it keeps other programs out of a data location while it is used. The file lock is
 * released when the last hold is released.
 */
final class ReentrantFileChannel {

    private final File file;
    private FileChannel channel;
    private FileLock lock;
    private int holds;

    ReentrantFileChannel(File file) {
        this.file = file;
    }

    synchronized void lockShared() {
        lock(true);
    }

    synchronized void lockExclusive() {
        lock(false);
    }

    private void lock(boolean shared) {
        try {
            if (channel == null) {
                // Opened on first use, creating the lock file if needed.
                channel = FileChannel.open(file.toPath(), StandardOpenOption.CREATE, StandardOpenOption.READ, StandardOpenOption.WRITE);
            }
            if (lock == null) {
                // Locks the whole file range. The lock is shared by all holders in this program.
                lock = channel.lock(0L, Long.MAX_VALUE, shared);
            } else if (lock.isShared() && !shared) {
                // Upgrading gives up the shared lock before taking the exclusive one. Once
                // exclusive, the lock stays so, even for later shared requests, until every hold
                // is released.
                lock.release();
                lock = channel.lock(0L, Long.MAX_VALUE, false);
            }
            // Counts holds across all threads, not per thread.
            holds++;
        } catch (IOException e) {
            throw new PersistenceExceptionUnchecked(e);
        }
    }

    synchronized void release() throws IOException {
        // Extra releases are ignored.
        if (holds == 0) {
            return;
        }
        if (--holds == 0) {
            lock.release();
            lock = null;
            // The channel is closed with the last hold, so the lock file is not kept open while
            // unused.
            channel.close();
            channel = null;
        }
    }

    synchronized boolean isHeld() {
        return holds > 0;
    }
}
