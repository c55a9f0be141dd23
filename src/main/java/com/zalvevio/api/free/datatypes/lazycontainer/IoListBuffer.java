/*
 * Collects elements in an ArrayList and appends them to the wrapped IoList in batches of
 * bufferSize through addAll. The caller must call flush after the last add, because up to
 * bufferSize elements may still be held only in the buffer.
 */
package com.zalvevio.api.free.datatypes.lazycontainer;

import java.util.ArrayList;
import java.util.List;

public class IoListBuffer<E>
{

    public static final int DEFAULT_BUFFER_SIZE = 1024;

    private IoList<E> list;
    private List<E> buffer;
    private int bufferSize;

    public IoListBuffer( IoList<E> list )
    {
        // Uses the list's maximum block size as the batch size when the list is an
        // AbstractLazyIoList, and 1024 otherwise.
        this(list, list instanceof AbstractLazyIoList ? ( (AbstractLazyIoList<E> )list ).getMaxBlockSize() : DEFAULT_BUFFER_SIZE);
    }

    public IoListBuffer( IoList<E> list, int bufferSize )
    {
        // A size below one is rejected; with zero, add would never see a full buffer and would
        // keep buffering without ever flushing.
        if(bufferSize < 1){
            throw new IllegalArgumentException( message );
        }
        this.list = list;
        this.bufferSize = bufferSize;
        this.buffer = new ArrayList<E>(bufferSize);
    }

    private static final String message;

    // decodes the obfuscated error message
    static
    {
        final char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            final int key;
            switch( i % 5 ) {
                case 0:
                    key = 77;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 109;
                    break;
            }
            chars[ i ] = ( char )( chars[ i ] ^ key );
            i++;
        }
        message = new String( chars ).intern();
    }

    /*******************************************************************************
    /**
    /** Buffer fill methods:
    /**  
    /*******************************************************************************
     */

    public IoListBuffer<E> add(E e){
        // The flush happens before the new element is added, not after. Example with bufferSize 3
        // and seven adds: flushes happen on the 4th and 7th add, leaving six elements in the list
        // and one buffered.
        if(buffer.size() == bufferSize){
            flush();
        }
        buffer.add(e);
        return this;
    }

    public IoList<E> getList()
    {
        return list;
    }

    /**
     * Does nothing when the buffer is empty, so calling it again is harmless; otherwise the list
     * receives the elements in the order they were added.
     */
    public IoListBuffer<E> flush(){
        if(!buffer.isEmpty()){
            list.addAll(buffer);
            buffer.clear();
        }
        return this;
    }
    
    /**
     * Counts only the elements still waiting in the buffer, not the elements already in the list.
     */
    public int size(){
        return buffer.size();
    }

}
