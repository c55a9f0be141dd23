/*
 * Stores each cached object in its key's temp file with Java serialization and reads it back
 * synchronously, with no in-memory buffer. A read finishes before its result is wrapped by
 * Futures.completed. I/O and class-loading errors come out as PersistenceExceptionUnchecked. The
 * memory-side counters report zero and flushBuffer has nothing to do. Read and write counts are
 * tallied once per successful call.
 */
package com.zalvevio.api.free.datatypes.lazyreference;

import com.zalvevio.api.base.io.ObjectInputStream_Clc;
import com.zalvevio.api.base.persistence.PersistenceExceptionUnchecked;
import com.zalvevio.api.base.util.Futures;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.Future;

final class DirectCacheFileManager
    implements CacheFileManager
{

    public void flushBuffer()
    {
    }

    /**
     * Deserialization and reading share one counter, since every read here deserializes exactly
     * one object.
     */
    public int deserializationCount()
    {
        return readCount;
    }

    public int readCount()
    {
        return readCount;
    }

    public int serializationCount()
    {
        return writeCount;
    }

    public int writeCount()
    {
        return writeCount;
    }

    public long bytesInFiles()
    {
        return bytesInFiles;
    }

    public long bytesInMemory()
    {
        return 0L;
    }

    public int fileCount()
    {
        return fileCount;
    }

    public int objectsInFiles()
    {
        return fileCount;
    }

    public int objectsInMemory()
    {
        return 0;
    }

    public void delete(GlobalLazyReferenceCache.LazyCacheKey key)
    {
        // The boolean result of File.delete is not checked, so a file that is already gone passes
        // silently.
        key.getTempFile().delete();
    }

    public Future<Object> getTempFileReadHandle(GlobalLazyReferenceCache.LazyCacheKey key)
    {
        try
        {
            File file = key.getTempFile();
            InputStream inputStream = new BufferedInputStream(new FileInputStream(file), MEGA);
            ObjectInputStream objectInputStream = new ObjectInputStream_Clc(inputStream);
            // One object is read per file, matching the single writeObject in writeToTempFile.
            Object object = objectInputStream.readObject();
            objectInputStream.close();
            // readCount rises only after the object is read and the stream is closed without
            // error.
            readCount++;
            return Futures.completed(object);
        }
        catch(FileNotFoundException fileNotFoundException)
        {
            throw new PersistenceExceptionUnchecked(fileNotFoundException);
        }
        catch(IOException ioexception)
        {
            throw new PersistenceExceptionUnchecked(ioexception);
        }
        catch(ClassNotFoundException classNotFoundException)
        {
            throw new PersistenceExceptionUnchecked(classNotFoundException);
        }
    }

    public void writeToTempFile(GlobalLazyReferenceCache.LazyCacheKey key, Object object, int numberOfEagerContainedObjects)
    {
        ObjectOutputStream outputStream;
        File file = key.getTempFile();
        // Parent directories are created first, because FileOutputStream fails with
        // FileNotFoundException when they are missing.
        file.getParentFile().mkdirs();
        // deleteOnExit removes entries in reverse order of registration. Registering the directory
        // before the file lets the file go first, so the directory is empty when its turn comes.
        file.getParentFile().deleteOnExit();
        file.deleteOnExit();
        outputStream = null;
        try
        {
            // Opening the stream overwrites any existing file for this key.
            outputStream = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file), MEGA));
            outputStream.writeObject(object);
            writeCount++;

        }

        catch(FileNotFoundException fileNotFoundException)
        {
            throw new PersistenceExceptionUnchecked(fileNotFoundException);
        }
        catch(IOException e)
        {
            throw new PersistenceExceptionUnchecked(e);
        }
        finally {
			try {
				// close runs on both the success and the failure path. Its exceptions are dropped
				// so they cannot replace one thrown by writeObject.
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (Exception e) {
			}
		}
        file.deleteOnExit();
    }

    public DirectCacheFileManager()
    {
        readCount = 0;
        writeCount = 0;
        bytesInFiles = 0L;
        fileCount = 0;
    }

    /**
     * Buffer size for both streams: 0x100000 bytes, which is 1 MiB.
     */
    private static final int MEGA = 0x100000;
    private int readCount;
    private int writeCount;
    private long bytesInFiles;
    private int fileCount;


}
