/*
 * Combines an in-process ReadWriteLock with a file lock on a ReentrantFileChannel so that both are
 * held together through one Lock. When the container's static flag is zero, lock takes the read or
 * write side of rwLock, then the matching shared or exclusive channel lock. unlock releases the
 * channel first and then the same side of rwLock. When the flag is nonzero, only the exclusive
 * channel lock is used. The shared field, fixed at construction, chooses the side.
 */
package com.zalvevio.api.clc.persistence.filemodel;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

class ExtendedFileLock implements Lock
{
    private final ReentrantFileChannel ch;
    private final ReadWriteLock rwLock;
    /**
     * True pairs the read lock with a shared channel lock; false pairs the write lock with an
     * exclusive one.
     */
    final boolean shared;
    private static final String newConditionErrorMessage;
    
    public ExtendedFileLock(final ReentrantFileChannel ch, final ReadWriteLock rwLock, final boolean shared) {
        this.ch = ch;
        this.rwLock = rwLock;
        this.shared = shared;
    }
    
    public void lock() {
        final int flag = AbstractFileSystemPersistenceContainer.flag;
        // A nonzero flag skips rwLock entirely and locks the channel exclusively, even when shared
        // is true.
        if (flag != 0) {
            this.ch.lockExclusive();
            return;
        }
        // The in-process lock is taken first, so threads in this JVM wait on rwLock before
        // reaching the channel lock.
        if (this.shared) {
            this.rwLock.readLock().lock();
            this.ch.lockShared();
        }
        else {
            this.rwLock.writeLock().lock();
            this.ch.lockExclusive();
        }
    }
    
    public void lockInterruptibly() throws InterruptedException {
    }
    
    public boolean tryLock() {
        return false;
    }
    
    public boolean tryLock(final long time, final TimeUnit unit) throws InterruptedException {
        return false;
    }
    
    public void unlock() {
        final int flag = AbstractFileSystemPersistenceContainer.flag;
        try {
            // Releases in the reverse order of lock(); an IOException is only printed, and rwLock
            // is still released after it.
            this.ch.release();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        if (flag != 0) {
            this.unlock();
            return;
        }
        // This must match the side taken in lock(), which holds because shared is final.
        if (this.shared) {
            this.rwLock.readLock().unlock();
            return;
        }
        this.rwLock.writeLock().unlock();
    }
    
    public Condition newCondition() {
        // Conditions are not supported, so every call throws.
        throw new IllegalArgumentException(ExtendedFileLock.newConditionErrorMessage);
    }
    
    static {
        // the message is stored XOR-encoded with a five-value repeating key
        final char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 47;
                    break;
                case 1:
                    key = 126;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 104;
                    break;
            }
            // The key cycles by index, so index 7 uses the case-2 key and index 10 uses the case-0
            // key again.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        newConditionErrorMessage = new String(chars).intern();
    }
}
