package com.zalvevio.api.free.datatypes.lazycontainer;

import com.zalvevio.api.base.util.CreateList;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.lazycontainer.BooleanIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ByteIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.CharIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.DoubleIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.FloatIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.IntIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.LongIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ObjectIoArrayValue;
import com.zalvevio.data.bioinformatics.lazycontainer.PackedObjectValue;
import com.zalvevio.data.bioinformatics.lazycontainer.ShortIoArrayValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.Serializable;
import java.util.Collection;

public final class IoArrayFactory
{

    public static final int DEFAULT_BOOLEANS_PER_BLOCK = 1024 * 1024; // 1 MB
    public static final int DEFAULT_BYTES_PER_BLOCK = 1024 * 1024;   // 1 MB storage size
    public static final int DEFAULT_SHORTS_PER_BLOCK = 512 * 1024;   // 1 MB storage size
    public static final int DEFAULT_CHARS_PER_BLOCK = 512 * 1024;   // 1 MB storage size
    public static final int DEFAULT_INTS_PER_BLOCK = 256 * 1024;   // 1 MB storage size
    public static final int DEFAULT_LONGS_PER_BLOCK = 128 * 1024;   // 1 MB storage size
    public static final int DEFAULT_FLOATS_PER_BLOCK = 256 * 1024;   // 1 MB storage size
    public static final int DEFAULT_DOUBLES_PER_BLOCK = 128 * 1024;   // 1 MB storage size

    private static final String messagePrefix;

    // decodes the obfuscated message prefix
    static
    {
        final char[] chars = "".toCharArray();
        int i = 0;
        while (i < chars.length) {
            final int key;
            switch( i % 5 ) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[ i ] = ( char )( chars[ i ] ^ key );
            i++;
        }
        messagePrefix = new String( chars ).intern();
    }

    public static IoArray.Boolean createBooleanArray( int size )
    {
        return new BooleanIoArray(size, DEFAULT_BOOLEANS_PER_BLOCK, false);
    }


    public static IoArray.Byte createByteArray( int size )
    {
        return new ByteIoArray(size, DEFAULT_BYTES_PER_BLOCK, (byte)0);
    }

    public static IoArray.Short createShortArray( int size )
    {
        return new ShortIoArray(size, DEFAULT_SHORTS_PER_BLOCK, (short)0);
    }

    public static IoArray.Char createCharArray( int size )
    {
        return new CharIoArray(size, DEFAULT_CHARS_PER_BLOCK, '\u0000');
    }


    public static IoArray.Int createIntArray( int size )
    {
        return new IntIoArray(size, DEFAULT_INTS_PER_BLOCK, 0);
    }

    public static IoArray.Long createLongArray( int size )
    {
        return new LongIoArray(size, DEFAULT_LONGS_PER_BLOCK, 0);
    }

    public static IoArray.Float createFloatArray( int size )
    {
        return new FloatIoArray(size, DEFAULT_FLOATS_PER_BLOCK, 0);
    }

    public static IoArray.Double createDoubleArray( int size )
    {
        return new DoubleIoArray(size, DEFAULT_DOUBLES_PER_BLOCK, 0);
    }

    public static <E extends Serializable> IoArray.Object<E> createObjectArray( Class<E> type, int size, int blockSize )
    {
        if(Replaceable.class.isAssignableFrom(type)){
            throw new IllegalArgumentException(messagePrefix + type);
        }
        return new ObjectIoArray<E>(size, blockSize, null, type);
    }


    public static IoArray.Boolean createFilled( int size, boolean value )
    {
        return new BooleanIoArray( size, DEFAULT_BOOLEANS_PER_BLOCK, value );
    }

    public static IoArray.Byte createFilled( int size, byte value )
    {
        return new ByteIoArray( size, DEFAULT_BYTES_PER_BLOCK, value );
    }

    public static IoArray.Short createFilled( int size, short value )
    {
        return new ShortIoArray( size, DEFAULT_SHORTS_PER_BLOCK, value );
    }

    public static IoArray.Char createFilled( int size, char value )
    {
        return new CharIoArray( size, DEFAULT_CHARS_PER_BLOCK, value );
    }

    public static IoArray.Int createFilled( int size, int value )
    {
        return new IntIoArray( size, DEFAULT_INTS_PER_BLOCK, value );
    }

    public static IoArray.Long createFilled( int size, long value )
    {
        return new LongIoArray( size, DEFAULT_LONGS_PER_BLOCK, value );
    }

    public static IoArray.Float createFilled( int size, float value )
    {
        return new FloatIoArray( size, DEFAULT_FLOATS_PER_BLOCK, value );
    }

    public static IoArray.Double createFilled( int size, double value )
    {
        return new DoubleIoArray( size, DEFAULT_DOUBLES_PER_BLOCK, value );
    }

    public static <E> IoArray.Object<E> createFilled( Class<E> type, int size, int blockSize, E e )
    {
        return new ObjectIoArray<E>( size, blockSize, e, type );
    }


    public static IoArray.Boolean createCopy( boolean[] src, int pos, int len )
    {
        return new BooleanIoArray( DEFAULT_BOOLEANS_PER_BLOCK, src, pos, len );
    }

    public static IoArray.Byte createCopy( byte[] src, int pos, int len )
    {
        return new ByteIoArray( DEFAULT_BYTES_PER_BLOCK, src, pos, len );
    }

    public static IoArray.Short createCopy( short[] src, int pos, int len )
    {
        return new ShortIoArray( DEFAULT_SHORTS_PER_BLOCK, src, pos, len );
    }

    public static IoArray.Char createCopy( char[] src, int pos, int len )
    {
        return new CharIoArray( DEFAULT_CHARS_PER_BLOCK, src, pos, len );
    }

    public static IoArray.Int createCopy( int[] src, int pos, int len )
    {
        return new IntIoArray( DEFAULT_INTS_PER_BLOCK, src, pos, len );
    }

    public static IoArray.Long createCopy( long[] src, int pos, int len )
    {
        return new LongIoArray( DEFAULT_LONGS_PER_BLOCK, src, pos, len );
    }

    public static IoArray.Float createCopy( float[] src, int pos, int len )
    {
        return new FloatIoArray( DEFAULT_FLOATS_PER_BLOCK, src, pos, len );
    }

    public static IoArray.Double createCopy( double[] src, int pos, int len )
    {
        return new DoubleIoArray( DEFAULT_DOUBLES_PER_BLOCK, src, pos, len );
    }

    public static <E> IoArray.Object<E> createCopy( int blockSize, E[] src, int pos, int len )
    {
        return new ObjectIoArray<E>( blockSize, src, pos, len );
    }

    public static Collection<Resolvable> getResolvables()
    {
        Collection<Resolvable> c = CreateList.<Resolvable>with(
                new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new BooleanIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return BooleanIoArrayValue.class;
                    }
                } )
                .and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new ByteIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return ByteIoArrayValue.class;
                    }
                } ).and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new ShortIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return ShortIoArrayValue.class;
                    }
                } ).and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new CharIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return CharIoArrayValue.class;
                    }
                } ).and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new IntIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return IntIoArrayValue.class;
                    }
                } ).and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new LongIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return LongIoArrayValue.class;
                    }
                } ).and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new FloatIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return FloatIoArrayValue.class;
                    }
                } ).and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new DoubleIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return DoubleIoArrayValue.class;
                    }
                } ).and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new ObjectIoArray();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return ObjectIoArrayValue.class;
                    }
                } ).and(new Resolvable(){
                    public Replaceable getReplaceable()
                    {
                        return new PackedObject();
                    }

                    public Class<?> getValueObjectClass()
                    {
                        return PackedObjectValue.class;
                    }
                } ).done();
        return c;
    }

}
