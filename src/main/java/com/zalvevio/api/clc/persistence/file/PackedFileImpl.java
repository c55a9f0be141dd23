/*
 * Stores many serialized objects or raw byte arrays in one random-access file, addressed by
 * integer ids, with id 0 reserved for a main object. The file is cut into 16-byte blocks: a
 * two-block header of counts, then data blocks, then a structure section holding the jump list,
 * the empty-region list and the entry table. An entry records its start block, byte length and
 * flags, and a record that does not fit one free run is split, with a jump linking each piece to
 * the next. Writers fill free regions and record jumps as they go; readers follow those jumps.
 * Instances are shared per absolute path through a reference-counted static cache, and the
 * structure is written back only when the last user closes a changed file.
 */
package com.zalvevio.api.clc.persistence.file;

import com.zalvevio.api.base.io.ObjectInputStream_Clc;
import com.zalvevio.api.base.math.misc.DoubleLong;
import com.zalvevio.api.base.math.misc.TripleLong;
import com.zalvevio.api.clc.util.ObjectPool;
import com.zalvevio.api.free.datatypes.lazyreference.LazyReferenceUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Class holding the implementation of the container used for storing instances of classes together in a
 * single random-access file. <br>
 * No object is deserialized at the time the class is constructed and only one object is always deserialized by one
 * call of {@link #readMainObject}.
 */
public class PackedFileImpl implements PackedFile {

    /**
     * Set in the flags (entries.get(x).n3) of an entry if the stored object is an instance of LazyReferenceUser.
     */
    public static final int FLAG_LAZY_REFERENCE_USER = 1;

    /**
     * Unit of all file positions: every stored position is a block number, and its byte offset is
     * block << BLOCK_SHIFT (a shift of 4 for 16 bytes).
     */
    private static final int BLOCK_SIZE = 16;
    private static final int BLOCK_MASK = BLOCK_SIZE-1;
    private static final int BLOCK_SHIFT = Integer.numberOfTrailingZeros(BLOCK_SIZE);

    /**
     * The header takes 2 blocks (32 bytes), so a new file's data starts at block 2.
     */
    private static final int INITIAL_DATA_BLOCKS = 2;
    /**
     * Free regions shorter than this many blocks are skipped when choosing where to start a write,
     * which keeps records from being scattered over tiny gaps.
     */
    private static final int SMALL_BLOCK_LIMIT = 10;

    private static final int STREAM_BUFFER_SIZE = 128<<10; // If block size is 16 buffer size is 2Mb.

    /**
     * Shared by all instances; ids are drawn from it at random rather than in sequence.
     */
    private static final Random ID_GENERATOR = new Random();

    // Message texts, stored encoded and decoded on class load.
    private static final String[] STRINGS = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    /**
     * XORs each char with a key that cycles through five fixed values by index, so applying it
     * twice restores the input; the result is interned.
     */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int cnt = 0; cnt < chars.length; cnt++) {
            int key;
            switch (cnt % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 116;
                    break;
                case 3:
                    key = 64;
                    break;
                default:
                    key = 110;
                    break;
            }
            chars[cnt] = (char) (chars[cnt] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Path that the cache key, read-only messages, rearrange and close all refer back to.
     */
    File fileSrc;
    /**
     * Open handle; actClose sets it to null, and getPackedFile reopens it through initRaf when a
     * cached instance is reused.
     */
    RandomAccessFile file;
    /**
     * Set when the file could be opened only with the fallback mode; object and byte-array writes
     * then fail.
     */
    private boolean isReadOnly;
    /**
     * Upper 32 bits hold the fixed file signature and the lower 32 bits the format number read
     * from or written to the header.
     */
    long version;
    /**
     * Width in bytes of each stored block pointer and length in the structure section: 4 for
     * format 1, otherwise 8.
     */
    int blockPointerSize = 8;
    /**
     * Pairs (from block, to block): a stream that reaches block n1 continues at block n2.
     */
    SortedSet<DoubleLong> jumps;
    /**
     * Free block ranges [n1, n2), with n2 exclusive; adjacent ranges are merged and a range
     * reaching fileEnd is folded into fileEnd.
     */
    SortedSet<DoubleLong> emptyRegions;
    /**
     * Id to (start block, byte length, flags); allocateNewId stores (-1, -1, -1) to reserve an id.
     */
    Map<Integer, TripleLong> entries;
    /**
     * First block after the data, where the structure section is written on close; it shrinks when
     * trailing blocks are freed.
     */
    long fileEnd;
    /**
     * When true, actClose truncates the file and rewrites the header and structure.
     */
    private boolean isDirty;

    /**
     * Shared pool of 2 MiB stream buffers; each stream checks one out on creation and checks it
     * back in when closed, so an unclosed stream keeps its buffer.
     */
    private static ObjectPool<byte[]> bufferPool = new ObjectPool<byte[]>() {

        @Override
        protected byte[] create() {
            return new byte[STREAM_BUFFER_SIZE << PackedFileImpl.BLOCK_SHIFT];
        }

        public boolean validate(byte[] obj) {
            return true;
        }

        public void expire(byte[] obj) {
        }

    };

    private static final int KNOWN_VERSION_NUMBER = 2;

    /**
     * Insertion order matters: the cleanup in getPackedFile drops the earliest-added unused files
     * first.
     */
    final private static Map<String,PackedFileImpl> file2PackedFile = new LinkedHashMap<String,PackedFileImpl>();

    public static synchronized PackedFileImpl getPackedFile(final File file2)
    throws IOException {
        return getPackedFile(file2, false);
    }

    /**
     * Returns the shared instance for the absolute path and adds one reference; every call must be
     * matched by close. Building a new instance first sweeps the cache: unused files idle longer
     * than 2000 ms are dropped, and if more than 5 unused ones remain, only the 5 added last are
     * kept.
     */
    public static synchronized PackedFileImpl getPackedFile(final File file2, final boolean _keepAround)
    throws IOException {
        final String path2 = file2.getAbsolutePath();
        final long now = System.currentTimeMillis();
        PackedFileImpl toReturn = file2PackedFile.get(path2);
        if (toReturn == null) {
            toReturn = new PackedFileImpl(file2, _keepAround);

            // Clean up the static list of packed files (when keeping around is enabled):

            final List<String> listToDeleteFrom = new ArrayList<String>();
            for (final Iterator<Map.Entry<String, PackedFileImpl>> iter = file2PackedFile.entrySet().iterator(); iter.hasNext(); ) {
                final Map.Entry<String, PackedFileImpl> element = iter.next();
                final PackedFileImpl file3 = element.getValue();
                if (file3.refCount.get() == 0) {
                    // timeStamp is set only when a keepAround instance is released, and files that
                    // are not kept around leave the cache on their last close.
                    if (file3.timeStamp < now - MS_TO_KEEP_AROUND){
                        iter.remove();
                    } else {
                        listToDeleteFrom.add(element.getKey());
                    }
                }
            }
            // Example: 7 unused recent files give subList(0, 2), so the two earliest-added are
            // removed.
            if (listToDeleteFrom.size() > MAX_UNUSED_FILES_TO_KEEP_AROUND) {
                // Keep only the most recently added unused files:
                file2PackedFile.keySet().removeAll(listToDeleteFrom.subList(0, listToDeleteFrom.size()-MAX_UNUSED_FILES_TO_KEEP_AROUND));
            }

            file2PackedFile.put(path2, toReturn);
        } else if (toReturn.refCount.get()==0) {
            // A cached instance with no references had its handle closed by actClose, so the
            // handle is reopened before use; the in-memory structure is kept as it was.
            toReturn.initRaf(toReturn.fileSrc);
        }
        toReturn.refCount.incrementAndGet();
        return toReturn;
    }

    /**
     * Decides whether a released instance stays cached (with a timestamp) or is removed from the
     * cache at once.
     */
    private final boolean keepAround;

    /**
     * Reads the header and structure eagerly; if that fails, the handle already opened is closed
     * so it does not leak.
     */
    private PackedFileImpl(final File file2, final boolean _keepAround)
    throws IOException {
        this.keepAround = _keepAround;
        boolean opened = false;
        try {

            this.fileSrc = file2;
            setDirty(false);
            initAndReadInitialInfo(file2);
            opened = true;

        } finally {
            if (!opened && file != null) {
                file.close();
            }
        }
    }

    private long timeStamp = -1;


    /**
     * Counts open users; the static methods change it under the class lock, and actClose runs when
     * it drops from 1 to 0.
     */
    private AtomicInteger refCount = new AtomicInteger(0);
    private static final int MAX_UNUSED_FILES_TO_KEEP_AROUND = 5;
    private static final long MS_TO_KEEP_AROUND = 2000;

    /**
     * A missing or empty file becomes a fresh layout in memory; otherwise the header is read
     * first, because its three counts size the structure section that is read from the end of the
     * file.
     */
    private void initAndReadInitialInfo(final File file)
    throws IOException {
        final boolean read = initRaf(file);
        jumps = new TreeSet<DoubleLong>();
        emptyRegions = new TreeSet<DoubleLong>();
        entries = new HashMap<Integer, TripleLong>();
        if (read) {

            // Read the initial data block:
            final byte[] buffer = new byte[INITIAL_DATA_BLOCKS << BLOCK_SHIFT];
            this.file.readFully(buffer);
            version = readFromArray(buffer, 0, 4);
            // The first 4 header bytes must equal the fixed signature, or the file is rejected.
            if (version != 1129071360L) {
                System.err.println(STRINGS[4] + version + STRINGS[7] + 1129071360 + STRINGS[5]);
                throw new IOException(STRINGS[6]);
            }
            // Packs signature and format number into one long so writeInitialDataToArray can split
            // it back into two 4-byte fields.
            version <<= 32;
            int _version2 = (int)readFromArray(buffer, 4, 4);
            if (_version2 > KNOWN_VERSION_NUMBER) throw new UnknownPackedFileVersionException();
            version += _version2;
            // Pointer width depends on the format, so it must be set before any structure size is
            // computed.
            blockPointerSize = _version2 < 2 ? 4 : 8;
            final int jumpsSize = (int)readFromArray(buffer, 8, 2);
            final int emptyRegionsSize = (int)readFromArray(buffer, 10, 2);
            final int entriesSize = (int)readFromArray(buffer, 12, 4);

            // Prepare to read structure data block:
            int structureSize = jumpsSize * 2 * blockPointerSize + BLOCK_SIZE - 1 & ~BLOCK_MASK;
            // Each of the three sections is rounded up to whole blocks (x + 15 & ~15). Example
            // with 8-byte pointers: 3 jumps give 48 bytes, 1 empty region gives 16, and 2 entries
            // give 56, rounded to 64, for 128 bytes in all.
            structureSize += emptyRegionsSize * 2 * blockPointerSize + BLOCK_SIZE - 1 & ~BLOCK_MASK;
            structureSize += entriesSize * (4 + 3 * blockPointerSize) + BLOCK_SIZE - 1 & ~BLOCK_MASK;

            // The structure section is the tail of the file, so the data ends that many bytes
            // before the file length; the subtraction happens before the shift.
            fileEnd = this.file.length() - structureSize >> BLOCK_SHIFT;
            this.file.seek(fileEnd << BLOCK_SHIFT);

            // Read structure data block:
            final byte[] structureBuffer = new byte[structureSize];
            this.file.readFully(structureBuffer);
            int offset = 0;
            for (int cnt = 0; cnt < jumpsSize; cnt++) {
                final long n1 = readFromArray(structureBuffer, offset, blockPointerSize);
                offset += blockPointerSize;
                final long n2 = readFromArray(structureBuffer, offset, blockPointerSize);
                offset += blockPointerSize;
                jumps.add(new DoubleLong(n1, n2));
            }
            // Skips the padding so the next section starts on a block boundary, matching the
            // layout saveStructureData writes.
            offset = offset + (BLOCK_SIZE-1) & ~BLOCK_MASK;
            for (int cnt = 0; cnt < emptyRegionsSize; cnt++) {
                final long n1 = readFromArray(structureBuffer, offset, blockPointerSize);
                offset += blockPointerSize;
                final long n2 = readFromArray(structureBuffer, offset, blockPointerSize);
                offset += blockPointerSize;
                emptyRegions.add(new DoubleLong(n1, n2));
            }
            offset = offset + (BLOCK_SIZE-1) & ~BLOCK_MASK;
            for (int cnt = 0; cnt < entriesSize; cnt++) {
                final int key = (int)readFromArray(structureBuffer, offset, 4);
                offset += 4;
                final long n1 = readFromArray(structureBuffer, offset, blockPointerSize);
                offset += blockPointerSize;
                final long n2 = readFromArray(structureBuffer, offset, blockPointerSize);
                offset += blockPointerSize;
                final long n3 = readFromArray(structureBuffer, offset, blockPointerSize);
                offset += blockPointerSize;
                entries.put(key, new TripleLong(n1, n2, n3));
            }
        } else {
            // New files get the current format with 8-byte pointers, and are marked dirty so a
            // header is written even if nothing is stored.
            version = 1129071360L << 32;
            version += KNOWN_VERSION_NUMBER;
            fileEnd = INITIAL_DATA_BLOCKS;
            setDirty(true); //kind of new.
        }
    }

    /**
     * Tries the primary mode first and falls back to a second mode on failure, marking the
     * instance read-only. The returned flag is computed before opening, because opening in a
     * writable mode may create an empty file.
     */
    private boolean initRaf(final File file) throws IOException {
        final boolean read = file.exists() && file.length() > 0;
        try{
            this.file = new RandomAccessFile(file, STRINGS[2]);
            this.isReadOnly = false;
        } catch (IOException e) {
            this.file = new RandomAccessFile(file, "");
            this.isReadOnly = true;
        }
        return read;
    }

    /**
     * Returns null for an unknown id. The stream follows jumps across the entry's pieces, and
     * closing it returns its pooled buffer.
     */
    public synchronized Object readObject(final int id) throws IOException, ClassNotFoundException {
        final TripleLong entry = entries.get(id);
        if(entry == null)
            return null;
        final PackedInputStream p = new PackedInputStream(entry.n1, (int)entry.n2);
        final ObjectInputStream in = new ObjectInputStream_Clc(p);
        Object toReturn = null;
        try{
            toReturn = in.readObject();
        } catch (IllegalStateException e) {
            // Stream errors raised as IllegalStateException are reported to callers as
            // IOException.
            throw new IOException(e.getMessage());
        } finally {
                in.close();
        }
        return toReturn;
    }

    /**
     * Returns 0 for an unknown id; otherwise the low 32 bits of the stored flags.
     */
    public synchronized int readFlags(final int id) throws IOException {
        TripleLong t = entries.get(id);
        if (t == null) return 0;
        return (int)t.n3;
    }

    public synchronized int addObject(final Object o)
    throws IOException {

        // Create unused key:

        final int id = createNewId();

        // The random id is not yet in entries, so the delete step inside overWriteObject finds
        // nothing to free.
        overWriteObject(id, o);
        return id;
    }

    /**
     * The old data is freed first, so its blocks may be reused by the new write; a null object
     * only deletes.
     */
    public synchronized void overWriteObject(final int id, final Object o)
    throws IOException {
        if(isReadOnly) {
            throw new IOException(STRINGS[0]+fileSrc.getAbsolutePath()+STRINGS[1]);
        }

        // Delete Jump:

        deleteObject(id);

        if(o == null)
            return;
            
        // Get Position:

        long nextPos = findStartPosition();
        
        // Write Object:

        final PackedOutputStream p = new PackedOutputStream(nextPos);
        final ObjectOutputStream out = new ObjectOutputStream(p);
        final Object toWrite = o;
        out.writeObject(toWrite);
        out.close();

        // Store entry:

        int flags = 0;
        // Records on the entry whether the object is a LazyReferenceUser, so callers can check
        // this with readFlags without deserializing.
        if (toWrite instanceof LazyReferenceUser) flags |= FLAG_LAZY_REFERENCE_USER;
        entries.put(id, new TripleLong(nextPos, p.getLength(), flags));
    }

    /**
     * Returns every block of the entry to the free list piece by piece, following jumps, and
     * removes the jumps it passes. An unknown id still marks the file dirty.
     */
    public synchronized void deleteObject(final int id)
    throws IOException {
        setDirty(true);

        // Delete Jump:

        final TripleLong jump = entries.get(id);
        if(jump == null)
            return;

        long startPos = jump.n1;
        long length = jump.n2;
        while(length > 0L) {
            DoubleLong pointMe;
            // Picks the first jump sorted after the probe (startPos, Long.MAX_VALUE), which is the
            // candidate end of the current piece.
            final SortedSet<DoubleLong> tailSet = jumps.tailSet(new DoubleLong(startPos, Long.MAX_VALUE));
            if(tailSet.isEmpty()) {
                pointMe = null;
            } else {
                pointMe = tailSet.first();
            }
            // Blocks still covered by the remaining byte length, rounded up: 40 bytes give 3
            // blocks.
            long blocksToFill = (length + BLOCK_SIZE - 1) >> BLOCK_SHIFT;

            // Update jumps & emptyRegions:

            if(pointMe != null) {
                // If the jump source lies l blocks ahead and l is below blocksToFill, this piece
                // ends at the jump: only l blocks are freed, the jump is dropped, and the walk
                // continues at the jump target.
                final long l = pointMe.n1 - startPos;
                if(l < blocksToFill) {
                    blocksToFill = l;
                    jumps.remove(pointMe);
                }
                addEmptyRegion(startPos, startPos + blocksToFill);
            } else {
                addEmptyRegion(startPos, startPos + blocksToFill);
            }

            if(pointMe != null) {
                startPos = pointMe.n2;
            }
            // Can go negative on the last piece (40 bytes minus 48), which ends the loop.
            length -= blocksToFill << BLOCK_SHIFT;
        }

        entries.remove(id);
    }

    public synchronized Object readMainObject() throws IOException,ClassNotFoundException {
        return readObject(0);
    }

    public synchronized void writeMainObject(final Object o) throws IOException {
        overWriteObject(0, o);
    }

    /**
     * Rebuilds the file without holes or jumps by copying each entry into a new temporary packed
     * file, then replaces the original with it and adopts its freshly read state. The temporary
     * file is closed through actClose directly, so its structure is written before the rename.
     */
    public synchronized void rearrange() throws IOException, ClassNotFoundException {

        // Exit if already compact:

        if(jumps.size() == 0 && emptyRegions.size() == 0) {
            return;
        }

        setDirty(true);

        // Make temporary file to transfer data to:

        final File memFile = File.createTempFile(STRINGS[3], null);
        // Adds a cache reference for the temporary path that this method never releases through
        // close.
        final PackedFileImpl memPackedFile = getPackedFile(memFile);

        // Transfer data:

        for(final Iterator<Integer> it = entries.keySet().iterator(); it.hasNext();) {
            final int id = it.next().intValue();
            memPackedFile.overWriteObject(id, readObject(id));
        }

        // Close files:

        file.close();
        memPackedFile.actClose();

        // Update this PackedFile:

        fileSrc.delete();
        // The rename must follow the delete and the closing of both handles, because the new file
        // takes the original path.
        memFile.renameTo(fileSrc);
        // Reopening reads back the structure just written, so this instance's fields match the
        // compact file.
        final PackedFileImpl tmp = new PackedFileImpl(fileSrc, false);
        this.file = tmp.file;
        entries = tmp.entries;
        jumps = tmp.jumps;
        emptyRegions = tmp.emptyRegions;
        version = tmp.version;
        fileEnd = tmp.fileEnd;

    }

    /**
     * Drops one reference; the file is flushed and closed only when the last reference goes.
     */
    public void close() throws IOException {
        decrementRefContAndClose(this);
    }
    /**
     * Order matters: truncating to fileEnd discards old trailing structure and freed tail blocks,
     * and the header and structure are then written, the structure starting at fileEnd.
     */
    private void actClose() throws IOException {
        if (isDirty) {
            file.setLength(fileEnd << BLOCK_SHIFT);
            saveInitialData();
            saveStructureData();
            isDirty = false;
        }
        file.close();
        file = null;
    }

    /**
     * Runs under the class lock so that the cache and the count change together. Calling it with a
     * count of 0 throws IllegalStateException; the count is checked and decremented with a
     * compare-and-set loop.
     */
    private static synchronized void decrementRefContAndClose(final PackedFileImpl packedFile)
    throws IOException {
        boolean success;
        do {
            final int refCount2 = packedFile.refCount.get();
            if (refCount2 == 0) {
                throw new IllegalStateException(STRINGS[8]);
            }
            success = packedFile.refCount.compareAndSet(refCount2, refCount2-1);
            if (success) {
                // Only the holder of the last reference flushes and closes.
                if (refCount2 == 1) {
                    packedFile.actClose();
                    if (packedFile.keepAround) {
                        packedFile.timeStamp = System.currentTimeMillis();
                    } else {
                        file2PackedFile.remove(packedFile.fileSrc.getAbsolutePath());
                    }
                }
                break;
            }
        } while(true);
    }

    /**
     * Reserves an id with a (-1, -1, -1) placeholder so that later calls to createNewId skip it;
     * the placeholder is saved with the entry table.
     */
    public synchronized int allocateNewId() {
        final int id = createNewId();
        entries.put(id, new TripleLong(-1, -1, -1)); // Reserves the id without storing any data.
        return id;
    }

    private static final int max_id = 1073741823; // 0x3fffffff
    /**
     * Draws from [0, 0x3fffffff) and retries on 0, which is the main object's id, and on ids
     * already in entries. Example: a draw of 0 is rejected and drawn again.
     */
    private int createNewId() {

        // Create unused key:

        int id;
        do {
            id = ID_GENERATOR.nextInt(max_id);
        } while (id == 0 || entries.get(id) != null);
        return id;
    }

    private void setDirty(final boolean b) {
        isDirty = b;
    }

    /**
     * Header: signature and format number as 4 bytes each, then 2-byte jump and empty-region
     * counts and a 4-byte entry count, padded to 32 bytes.
     */
    private void saveInitialData() throws IOException {
        final byte[] buffer = new byte[INITIAL_DATA_BLOCKS << BLOCK_SHIFT];
        writeInitialDataToArray(buffer);
        file.seek(0);
        file.write(buffer);
    }

    /**
     * Writes the three sections in the order and padding that initAndReadInitialInfo expects; the
     * header counts must match the sizes written here.
     */
    private void saveStructureData() throws IOException {
        file.seek(fileEnd << BLOCK_SHIFT);

        //Save jumps:

        byte[] buffer = new byte[jumps.size() * 2 * blockPointerSize + BLOCK_SIZE - 1 & ~BLOCK_MASK];
        writeToArray(buffer, 0, jumps, blockPointerSize);
        file.write(buffer);

        //Save emptyRegions:

        buffer = new byte[emptyRegions.size() * 2 * blockPointerSize + BLOCK_SIZE - 1 & ~BLOCK_MASK];
        writeToArray(buffer, 0, emptyRegions, blockPointerSize);
        file.write(buffer);

        //Save entries:

        buffer = new byte[entries.size() * (4 + 3 * blockPointerSize) + BLOCK_SIZE - 1 & ~BLOCK_MASK];
        writeToArray(buffer, 0, entries, blockPointerSize);
        file.write(buffer);
    }

    /**
     * Big-endian: bytes 0x01 0x02 with bytes = 2 give 258. Masking with 0xff stops negative bytes
     * from sign-extending.
     */
    private static long readFromArray(final byte buffer[], int offset, final int bytes) {
        long toReturn = 0L;
        for(int cnt = 0; cnt < bytes; cnt++) {
            toReturn = toReturn << 8 | buffer[offset + cnt] & 0xff;
        }
        return toReturn;
    }

    /**
     * Big-endian inverse of readFromArray: the lowest byte goes last. Only the low 'bytes' bytes
     * of value are kept.
     */
    private static void writeToArray(final byte buffer[], final int offset, final int bytes, long value) {
        for(int cnt = bytes - 1; cnt >= 0; cnt--) {
            buffer[offset + cnt] = (byte)(value & 255L);
            value >>= 8;
        }
    }

    private void writeInitialDataToArray(final byte[] buffer) {
        // Each half is cast to int and sign-extended again, but writeToArray keeps only the low 4
        // bytes, so the bits stored are unchanged.
        writeToArray(buffer, 0, 4, (int)(version >> 32));
        writeToArray(buffer, 4, 4, (int)(version & 0xffffffffL));
        writeToArray(buffer, 8, 2, jumps.size());
        writeToArray(buffer, 10, 2, emptyRegions.size());
        writeToArray(buffer, 12, 4, entries.size());
    }

    /**
     * Writes each pair as two big-endian fields of the given width, back to back.
     */
    private static void writeToArray(final byte buffer[], int offset, final Collection<DoubleLong> c, final int bytes) {
        for(final Iterator<DoubleLong> it = c.iterator(); it.hasNext();) {
            final DoubleLong dl = it.next();
            writeToArray(buffer, offset, bytes, dl.n1);
            offset += bytes;
            writeToArray(buffer, offset, bytes, dl.n2);
            offset += bytes;
        }
    }

    /**
     * Entry record: a 4-byte id, then start, length and flags at the pointer width, giving 28
     * bytes each when pointers are 8 bytes.
     */
    private static void writeToArray(final byte buffer[], int offset, final Map<Integer, TripleLong> m, final int bytes) {
        for(final Iterator<Map.Entry<Integer,TripleLong>> it = m.entrySet().iterator(); it.hasNext();) {
            final Map.Entry<Integer,TripleLong> element = it.next();
            final Integer key = element.getKey();
            final TripleLong value = element.getValue();
            writeToArray(buffer, offset, 4, key.intValue());
            offset += 4;
            writeToArray(buffer, offset, bytes, value.n1);
            offset += bytes;
            writeToArray(buffer, offset, bytes, value.n2);
            offset += bytes;
            writeToArray(buffer, offset, bytes, value.n3);
            offset += bytes;
        }
    }

    /**
     * First-fit search in set order: returns the start of the first free region of at least 10
     * blocks, or fileEnd to append. Example: a region [20, 25) of 5 blocks is skipped.
     */
    private long findStartPosition()
    throws IOException {
        for(final Iterator<DoubleLong> it = emptyRegions.iterator(); it.hasNext();) {
            final DoubleLong pIter = it.next();
            final long l = pIter.n2 - pIter.n1;
            if (l < SMALL_BLOCK_LIMIT) continue;
            return pIter.n1;
        }
        return fileEnd;
    }

    /**
     * Adds [n1, n2) to the free list, merging it with a region that starts at n2 and one that ends
     * at n1. If the merged range ends at fileEnd, fileEnd moves back to its start instead of a
     * region being stored. Example: with [5, 8) free and fileEnd 10, adding [8, 10) gives fileEnd
     * 5.
     */
    private void addEmptyRegion(final long n1, final long n2)
    throws IOException {
        final DoubleLong d = new DoubleLong(n1, n2);
        SortedSet<DoubleLong> tailSet;

        tailSet = emptyRegions.tailSet(d);
        if(!tailSet.isEmpty()) {
            final DoubleLong pIter = tailSet.first();
            // The following neighbour starts exactly where the new range ends, so it is absorbed.
            if(pIter.n1 == d.n2) {
                emptyRegions.remove(pIter);
                d.n2 = pIter.n2;
            }
            // The head set is taken after d.n2 may have grown, so it looks for the neighbour
            // before the merged range.
            tailSet = emptyRegions.headSet(d);
        } else {
            tailSet = emptyRegions.headSet(d);
        }

        if(!tailSet.isEmpty()) {
            final DoubleLong pIter = tailSet.last();
            if(pIter.n2 == d.n1) {
                emptyRegions.remove(pIter);
                d.n1 = pIter.n1;
            }
            // remove(d) has no effect on the set here, since d was never added; the region is
            // represented only by the lower fileEnd.
            if(d.n2 == fileEnd) {
                fileEnd = d.n1;
                emptyRegions.remove(d);
            } else {
                emptyRegions.add(d);
            }
        } else {
            if(d.n2 == fileEnd) {
                fileEnd = d.n1;
                emptyRegions.remove(d);
            } else {
                emptyRegions.add(d);
            }
        }
    }

    /**
     * Removes [n1, n2) from the free list by trimming at most one region found after the probe and
     * one found before it, keeping the parts outside the range. Example: removing [3, 7) when [5,
     * 12) comes after the probe leaves [7, 12).
     */
    private void removeEmptyRegion(
        final long n1,
        final long n2
    ) {
        final DoubleLong d = new DoubleLong(n1, n2);
        SortedSet<DoubleLong> tailOrHead;
        tailOrHead = emptyRegions.tailSet(d);
        if(!tailOrHead.isEmpty()) {
            final DoubleLong pIter = tailOrHead.first();
            // The region starts inside the removed range, so it is dropped, and any part past n2
            // is kept.
            if(pIter.n1 < d.n2) {
                emptyRegions.remove(pIter);
                if(d.n2 < pIter.n2)
                    emptyRegions.add(new DoubleLong(d.n2, pIter.n2));
            }
            tailOrHead = emptyRegions.headSet(d);
        } else {
            tailOrHead = emptyRegions.headSet(d);
        }

        if(tailOrHead.isEmpty()) {
            return;
        }
        final DoubleLong pIter = tailOrHead.last();
        // The earlier region reaches into the removed range, so it is cut back to end at n1.
        if(pIter.n2 > d.n1) {
            emptyRegions.remove(pIter);
            if(d.n1 > pIter.n1)
                emptyRegions.add(new DoubleLong(pIter.n1, d.n1));
        }
    }

    /**
     * Debug map with one character per block up to fileEnd: a letter per entry in iteration order
     * ('A', 'B', ...), '?' where two entries claim a block, '-' for unused. Then one line per
     * jump, with '^' at both ends, and one per empty region, with '~' inside and '|' at the edges.
     */
    public String toString() {
      // Indexes blocks with int, so this assumes fileEnd fits an int array.
      final int size = (int)fileEnd;
      final byte[] values = new byte[size];
      Arrays.fill(values, (byte)-1);

      byte ch = 0;
      for(final Iterator<TripleLong> entriesIter = entries.values().iterator(); entriesIter.hasNext();) {
          final TripleLong en = entriesIter.next();
          int s = (int)en.n1;
          int c = (int)en.n2;
          while(c > 0) {
              if(values[s] == -1) {
                  values[s] = ch;
              } else {
                  values[s] = -2;
              }
              s++;
              // Advances one block per 16 bytes of the entry's length, and then redirects through
              // a jump whose source is the new block.
              c -= BLOCK_SIZE;
              // Look for jumps:
              for(final Iterator<DoubleLong> jumpsIter = jumps.iterator(); jumpsIter.hasNext();) {
                  final DoubleLong jump = jumpsIter.next();
                  if(s != jump.n1)
                      continue;
                  s = (int)jump.n2;
                  break;
              }
          }
          ch = (byte)(ch + 1);
      }

      final StringBuffer toReturn = new StringBuffer();
      for(int cnt = 0; cnt<values.length; cnt++) {
          if (values[cnt] == -1) toReturn.append('-');
          else if (values[cnt] == -2) {
            toReturn.append('?');
          } else toReturn.append((char)(65+values[cnt]));
      }
      toReturn.append('\n');

      // Show jumps:
      for(final Iterator<DoubleLong> jumpsIter = jumps.iterator(); jumpsIter.hasNext();) {
          final DoubleLong jump = jumpsIter.next();
          final StringBuffer buf = new StringBuffer();
          for(int pos = 0; pos < size; pos++) {
              char cellChar = ' ';
              if(jump.n1 == pos || jump.n2 == pos)
                  cellChar = '^';
              else if(jump.n1 < pos && jump.n2 > pos)
                  cellChar = '-';
              buf.append(cellChar);
          }
          toReturn.append(buf);
          toReturn.append('\n');
      }

      // Show Empty Regions:
      for(final Iterator<DoubleLong> emptyRegionsIter = emptyRegions.iterator(); emptyRegionsIter.hasNext();) {
          final DoubleLong region = emptyRegionsIter.next();
          final StringBuffer buf = new StringBuffer();
          for(int pos = 0; pos < size; pos++) {
              char cellChar = ' ';
              if(region.n1 - 1 == pos || region.n2 == pos)
                  cellChar = '|';
              if(region.n1 <= pos && region.n2 > pos)
                  cellChar = '~';
              buf.append(cellChar);
          }
          toReturn.append(buf);
          toReturn.append('\n');
      }

      return toReturn.toString();
    }

    /**
     * Returns a copy, so callers can delete entries while iterating the result.
     */
    Set<Integer> getAllIds() throws IOException, ClassNotFoundException {
        return new HashSet<Integer>(entries.keySet());
    }

    /**
     * Returns null for an unknown id. A single read call fills the array, because the stream's
     * bulk read loops across buffers and jumps until the requested length is done.
     */
    public synchronized byte[] readByteArray(final int id) throws IOException {
        final TripleLong entry = entries.get(id);
        if (entry == null) return null;
        final PackedInputStream p = new PackedInputStream(entry.n1, (int)entry.n2);
        final byte[] toReturn = new byte[(int)entry.n2];

        try{
            p.read(toReturn);
        } catch (IllegalStateException ise) {
            throw new IOException(ise.getMessage());
        } finally {
            p.close();
        }
        return toReturn;
    }

    /**
     * Same placement as overWriteObject, but stores the bytes as given with flags 0; null data
     * only deletes.
     */
    public synchronized void overWriteByteArray(final int id, final byte[] data) throws IOException {
        if(isReadOnly) {
            throw new IOException(STRINGS[0]+fileSrc.getAbsolutePath()+STRINGS[1]);
        }

        // Delete Jump:

        deleteObject(id);

        if(data == null)
            return;
            
        // Get Position:

        long nextPos = findStartPosition();
        
        // Write Object:

        final PackedOutputStream p = new PackedOutputStream(nextPos);
        p.write(data);
        p.close();

        // Store entry:

        entries.put(id, new TripleLong(nextPos, p.getLength(), 0));
    }

    /**
     * Reads one entry's bytes, following jumps. It fills its buffer only up to the next jump
     * source or the end of the entry, and reseeks to the jump target when the buffer runs out
     * there.
     */
    private class PackedInputStream extends InputStream
    {

        /**
         * Current block number, advanced each time a block boundary is crossed.
         */
        private long position;
        /**
         * Bytes of the entry still to be returned; reaching 0 signals end of stream.
         */
        private int length;
        /**
         * Source block of the next jump at or after position, or -1 if none.
         */
        private long nextJump;
        private long nextDestination;

        private byte buffer[] = bufferPool.checkOut();

        private int bufferPtr;
        private int bufferEnd;

        /**
         * Seeks and fills the first buffer at once, so reads can start immediately.
         */
        public PackedInputStream(long position, int length)
        throws IOException {
            super();
            setPosition(position);
            this.length = length;
            readBytes();
        }

        public void close()
        throws IOException {
            try {
                super.close();
            } finally {
                bufferPool.checkIn(buffer);
            }
        }

        public int read()
        throws IOException {
            if(length == 0)
                return -1;
            length--;
            // Returns the byte as 0..255, so a 0xFF byte is not confused with the -1 end marker.
            final int i = 0xff & buffer[bufferPtr++];
            // Block bookkeeping only happens when the buffer pointer reaches a 16-byte boundary.
            if((bufferPtr & BLOCK_MASK) != 0) 
                return i;
            position++;
            if(bufferPtr == bufferEnd)
                endOfBuffer();
            return i;
        }

        /**
         * Copies in chunks bounded by what is buffered, refilling across jumps, and returns
         * min(remaining, len), or -1 once the entry is exhausted.
         */
        public int read(
            final byte b[],
            final int off,
            final int len
        )
        throws IOException {
            if(length == 0)
                return -1;
            final int lengthToRead = Math.min(length, len);
            int read;
            for(read = 0; read < lengthToRead; ) {
                final int n = Math.min(lengthToRead - read, bufferEnd - bufferPtr);
                length -= n;
                System.arraycopy(buffer, bufferPtr, b, off + read, n);
                final int startsOffset = bufferPtr & BLOCK_MASK;
                bufferPtr += n;
                // Counts the block boundaries crossed by this chunk: starting 10 bytes into a
                // block and copying 40 gives (10 + 40) >> 4 = 3.
                position += startsOffset + n >> BLOCK_SHIFT;
                if(bufferPtr == bufferEnd)
                    endOfBuffer();
                read += n;
            }

            return lengthToRead;
        }

        private void endOfBuffer()
        throws IOException {
            // Reseeks only when the buffer ended exactly at a jump source; otherwise reading
            // carries on from the current file pointer.
            if(nextJump != -1 && position == nextJump)
                setPosition(nextDestination);
            readBytes();
        }

        private void setPosition(final long p)
        throws IOException {
            position = p;
            file.seek(position << BLOCK_SHIFT);
            setNextJump();
        }

        private void setNextJump() {
            nextJump = -1;
            // Finds the first jump sorted after the probe (position, Long.MAX_VALUE) and keeps its
            // source and target.
            final SortedSet<DoubleLong> tailSet = jumps.tailSet(new DoubleLong(position, Long.MAX_VALUE));
            if(tailSet.size() <= 0)
                return;
            final DoubleLong first = tailSet.first();
            nextJump = first.n1;
            nextDestination = first.n2;
        }

        /**
         * Reads as far as the nearest limit: the buffer size, the bytes before the next jump, or
         * the bytes left in the entry.
         */
        private void readBytes()
        throws IOException {
            bufferPtr = 0;
            bufferEnd = buffer.length;
            if(nextJump != -1) {
                // The subtraction binds before the shift: nextJump 12 and position 4 give 128
                // bytes.
                final long end = nextJump - position << BLOCK_SHIFT;
                if(end < bufferEnd)
                    bufferEnd = (int)end;
            }

            // Don't read past the end of the stored data:

            if (length < bufferEnd) bufferEnd = (int)length;
            file.readFully(buffer, 0, bufferEnd);
        }
    }

    /**
     * Writes one record starting at a chosen block and running through free space. When the
     * current free region ends, it claims the written span, picks a new start with
     * findStartPosition and links the two with a jump. On close it pads to a whole block.
     */
    private class PackedOutputStream extends OutputStream
    {

        /**
         * Start block of the piece now being written; the span from it to position is taken off
         * the free list when the piece ends.
         */
        private long startPosition;
        private long position;
        /**
         * Total bytes written so far; its low 4 bits give the offset within the current block.
         */
        private int length;
        /**
         * End block of the free region being filled, or -1 when writing past all free regions, for
         * example at fileEnd.
         */
        private long nextJump;
        /**
         * A pending jump, added to jumps only when another byte arrives, so a record that ends
         * exactly at a region end does not get an unused jump.
         */
        private DoubleLong addJump;

        private byte buffer[] = bufferPool.checkOut();

        private int bufferPtr;

        public PackedOutputStream(long position)
        throws IOException {
            super();
            addJump = null;
            startPosition = position;
            setPosition(position);
            length = 0;
        }

        /**
         * Byte length before close's padding; overWriteObject reads it after close, but the
         * padding write(0) calls have already raised it to a multiple of 16.
         */
        public int getLength() {
            return length;
        }

        /**
         * Writes in chunks limited by the space left in the buffer and in the current free region,
         * and switches region at a block boundary.
         */
        public void write(
            final byte b[],
            final int off,
            final int len
        )
        throws IOException {
            for(int c = 0; c < len; ) {
                if (addJump != null) {
                    jumps.add(addJump);
                    startPosition = addJump.n2;
                    addJump = null;
                }

                // Write into buffer:
                int n = len - c;
                n = (int)Math.min(n, buffer.length - bufferPtr);

                // Unlimited when nextJump is below position, which covers -1; otherwise the bytes
                // before nextJump, less those already in the partial block. Example: nextJump 10,
                // position 8, 4 bytes into the block gives 32 - 4 = 28.
                final long spaceLeftOnBlock = nextJump < position ? Long.MAX_VALUE : (nextJump - position << BLOCK_SHIFT) - (length & BLOCK_MASK);
                n = (int)Math.min(spaceLeftOnBlock, n);
                final int startsOffset = length & BLOCK_MASK;
                length += n;
                System.arraycopy(b, off + c, buffer, bufferPtr, n);
                bufferPtr += n;
                 // Same boundary count as the reader: an offset of 4 plus 28 bytes is (4 + 28) >>
                 // 4 = 2 blocks.
                 position += startsOffset + n >> BLOCK_SHIFT;
                if((length & BLOCK_MASK) == 0) {
                    // Reached the end of the free region: flush, claim the finished piece, move to
                    // a new start, and remember the link from the old end to it.
                    if(nextJump != -1L && position == nextJump) {
                        writeBuffer();
                        removeEmptyRegion(startPosition, position);
                        final long pos = position;
                        setPosition(findStartPosition());
                        addJump = new DoubleLong(pos, position);
                    } else if(bufferPtr == buffer.length) {
                        writeBuffer();
                    }
                }
                c += n;
            }
        }

        /**
         * Single-byte form of the bulk write: it only switches region or flushes when a block
         * fills, that is when length reaches a multiple of 16.
         */
        public void write(final int b)
        throws IOException {
            if (addJump != null) {
                jumps.add(addJump);
                startPosition = addJump.n2;
                addJump = null;
            }

            // Write into buffer:

            length++;
            buffer[bufferPtr++] = (byte)b;
            if((length & BLOCK_MASK) != 0) 
                return;
            position++;

            // Handle jumps and wrapping:

            if(nextJump != -1 && position == nextJump) {
                writeBuffer();
                removeEmptyRegion(startPosition, position);
                final long pos = position;
                setPosition(findStartPosition());
                addJump = new DoubleLong(pos, position);
                return;
            }
            if(bufferPtr != buffer.length) 
                return;
            writeBuffer();
        }

        /**
         * Pads with zeros to a whole block, flushes, grows fileEnd if the record went past it, and
         * claims the last piece. The pooled buffer is returned even if one of these fails.
         */
        public void close()
        throws IOException {
            try {
                while((length & BLOCK_MASK) != 0)
                    write(0);
                writeBuffer();
                fileEnd = Math.max(fileEnd, position);
                removeEmptyRegion(startPosition, position);
                super.close();
             } finally {
                 bufferPool.checkIn(buffer);
             }
        }

        private void setPosition(final long p)
        throws IOException {
            position = p;
            bufferPtr = 0;
            file.seek(position << BLOCK_SHIFT);
            setNextJump();
        }

        /**
         * The first free region sorted from (position, 0) is where writing is allowed to run, and
         * its end block limits this piece.
         */
        private void setNextJump() {
            nextJump = -1;
            final SortedSet<DoubleLong> tailSet = emptyRegions.tailSet(new DoubleLong(position, 0L));
            if(tailSet.isEmpty())
                return;
            final DoubleLong first = tailSet.first();
            nextJump = first.n2;
        }

        /**
         * Resets the pointer even when the write fails, so the buffer is never flushed twice.
         */
        private void writeBuffer()
        throws IOException {
            try{
                file.write(buffer, 0, bufferPtr);
            } finally {
                bufferPtr = 0;
            }
        }

    }

}
