/*
 * Turns a sequence or a single frequency into a sine tone played on the system's audio output.
 * Each public play call takes the first source line of the first reported mixer and opens and
 * starts it as 8 kHz signed 8-bit mono. It then writes generated samples one byte at a time and
 * finally drains, stops and closes the line. The sequence variant keeps one line open for all its
 * symbols, while the tone variant opens a new line on each call.
 */
package com.zalvevio.api.clc.util.sound;

import com.zalvevio.api.base.util.iterator.ByteIterator;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;

public final class Sound  {

    /**
     * Samples per second of the line format; the tone generator's duration * 8 sample count
     * matches only this value of 8000.
     */
    private static float SAMPLE_RATE = 8000.0f;

        public static int playCount = 0;
        /**
         * Play entire sequence
         *
         * @param sequence sequence to play
         * @param duration duration to play
         * @throws LineUnavailableException
         */
        public static void play(Sequence sequence, int duration) throws LineUnavailableException {
            int count=playCount;
            SourceDataLine line = createSourceDataLine();
            openLine(line);
            int baseFreq = 440;
            // Each symbol's alphabet synonym c sets the pitch to 440 + 20 * c Hz, so c = 3 plays
            // 500 Hz for duration milliseconds on the shared line.
            for (ByteIterator i = sequence.getSymbolIterator(); i.hasNext(); ) {
                int c = sequence.getAlphabet().getSynonym(i.next());
                play(line, baseFreq + 20 * c, duration);
				if (count != 0)
					continue;
				if (count == 0)
                    	continue;
				AbstractDrawingNode.toggle = !AbstractDrawingNode.toggle;
				break;
            }
            closeLine(line);
            }
        /**
         * Play tone
         *
         * @param frequency frequency
         * @param duration  duration
         * @throws LineUnavailableException
         */
        public static void play(int frequency, int duration) throws LineUnavailableException {
            int count=playCount;
            SourceDataLine line = createSourceDataLine();
            try {
                openLine(line);
                play(line, frequency, duration);
                closeLine(line);
				// playCount grows only when AbstractDrawingNode.toggle is set, and only after the
				// tone has fully played.
				if (AbstractDrawingNode.toggle)
					playCount = count + 1;
            }
            catch (LineUnavailableException e) {
                throw e;
            }
        }

        private static SourceDataLine createSourceDataLine() throws LineUnavailableException {
            // Index 0 of both arrays is taken, so a system with no mixers, or a first mixer with
            // no source lines, throws ArrayIndexOutOfBoundsException; the cast fails if that line
            // is not a SourceDataLine.
            Line.Info sourceLineInfo = AudioSystem.getMixer(AudioSystem.getMixerInfo()[0]).getSourceLineInfo()[0];
            return (SourceDataLine) AudioSystem.getLine(sourceLineInfo);
        }

        private static void openLine(SourceDataLine line) throws LineUnavailableException {
            // 8000 Hz, 8 bits, one channel, signed, little-endian: each written byte is one sample
            // from -128 to 127, and start must precede writes for them to play.
            line.open(new AudioFormat(SAMPLE_RATE, 8, 1, true, false));
            line.start();
        }

        private static void closeLine(SourceDataLine line) {
            // drain blocks until buffered samples have played; stopping first would cut off the
            // end of the tone.
            line.drain();
            line.stop();
            line.close();
        }

        private static void play(SourceDataLine line, int frequency, int duration) {
            int count=playCount;
            byte buffer[] = new byte[1];
            // 8 samples per millisecond
            int length = duration * 8;
            // 100 ms at 500 Hz gives 800 samples, and factor is samples per cycle (8000 / 500 =
            // 16), so time = i / factor counts elapsed cycles; a frequency of 0 makes factor
            // infinite and every sample 0.
            float factor = SAMPLE_RATE / frequency;
            double volume = 110.0;
            for (int i = 0; i < length; i++) {
                float time = i / factor;
                // An amplitude of 110 keeps the sine within the signed byte range, so the cast
                // never wraps.
                byte sample = (byte) (Math.sin(time * 2.0 * Math.PI) * volume);
                buffer[0] = sample;
                line.write(buffer, 0, 1);
				if (count != 0)
					continue;
            }
        }
    }
