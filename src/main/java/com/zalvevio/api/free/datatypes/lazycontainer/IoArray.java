package com.zalvevio.api.free.datatypes.lazycontainer;

/**
 * A fixed-length array of primitives or objects, kept in blocks. Elements are read and written
 * through sessions, which cache one block at a time.
 */
public interface IoArray {

    /** Aggregates kept over the elements of numeric arrays. */
    enum Aggregate {
        /**
         * In the numeric arrays SUM is held as a Double, and MIN and MAX become Doubles once
         * updated.
         */
        MIN, MAX, SUM
    }

    /**
     * Fixed when the array is made; valid indices run from 0 to length() - 1.
     */
    int length();

    /** Frees the blocks of the array; it must not be used afterwards. */
    void dispose();

    /** The aggregate over all elements, or null if not kept for this array. */
    Number getAggregate(Aggregate aggregate);

    /** Random access to a range of an array. */
    interface Session {

        /**
         * Start (inclusive) and end (exclusive) of the range the session was created with.
         */
        int getStart();

        int getEnd();

        /** Writes back the changed block; the session must not be used afterwards. */
        void close();

        interface Boolean extends Session {
            IoArray.Boolean getIoArray();

            boolean get(int index);

            void set(int index, boolean value);

            /**
             * Copies src[srcPos] to src[srcPos + length - 1] to destIndex onward.
             */
            void arrayCopy(boolean[] src, int srcPos, int destIndex, int length);
        }

        interface Byte extends Session {
            IoArray.Byte getIoArray();

            byte get(int index);

            void set(int index, byte value);

            void arrayCopy(byte[] src, int srcPos, int destIndex, int length);
        }

        interface Short extends Session {
            IoArray.Short getIoArray();

            short get(int index);

            void set(int index, short value);

            void arrayCopy(short[] src, int srcPos, int destIndex, int length);
        }

        interface Char extends Session {
            IoArray.Char getIoArray();

            char get(int index);

            void set(int index, char value);

            void arrayCopy(char[] src, int srcPos, int destIndex, int length);
        }

        interface Int extends Session {
            IoArray.Int getIoArray();

            int get(int index);

            void set(int index, int value);

            /** Adds the value to the element at the index. */
            void add(int index, int value);

            void arrayCopy(int[] src, int srcPos, int destIndex, int length);
        }

        interface Long extends Session {
            IoArray.Long getIoArray();

            long get(int index);

            void set(int index, long value);

            void arrayCopy(long[] src, int srcPos, int destIndex, int length);
        }

        interface Float extends Session {
            IoArray.Float getIoArray();

            float get(int index);

            void set(int index, float value);

            void arrayCopy(float[] src, int srcPos, int destIndex, int length);
        }

        interface Double extends Session {
            IoArray.Double getIoArray();

            double get(int index);

            void set(int index, double value);

            void arrayCopy(double[] src, int srcPos, int destIndex, int length);
        }

        /**
         * Object sessions have no arrayCopy; values are set one at a time.
         */
        interface Object<E> extends Session {
            IoArray.Object<E> getIoArray();

            E get(int index);

            void set(int index, E value);
        }
    }

    interface Boolean extends IoArray {
        /**
         * Covers the whole array, from 0 to length().
         */
        Session.Boolean createSession();

        Session.Boolean createSession(int start, int end);
    }

    interface Byte extends IoArray {
        Session.Byte createSession();

        Session.Byte createSession(int start, int end);
    }

    interface Short extends IoArray {
        Session.Short createSession();

        Session.Short createSession(int start, int end);
    }

    interface Char extends IoArray {
        Session.Char createSession();

        Session.Char createSession(int start, int end);
    }

    interface Int extends IoArray {
        Session.Int createSession();

        Session.Int createSession(int start, int end);
    }

    interface Long extends IoArray {
        Session.Long createSession();

        Session.Long createSession(int start, int end);
    }

    interface Float extends IoArray {
        Session.Float createSession();

        Session.Float createSession(int start, int end);
    }

    interface Double extends IoArray {
        Session.Double createSession();

        Session.Double createSession(int start, int end);
    }

    interface Object<E> extends IoArray {
        Session.Object<E> createSession();

        Session.Object<E> createSession(int start, int end);
    }
}
