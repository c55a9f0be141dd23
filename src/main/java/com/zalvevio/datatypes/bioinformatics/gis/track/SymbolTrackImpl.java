/*
 * Models a genome-wide symbol track whose per-chromosome tracklets are SymbolTracklets sharing one
 * Alphabet. The track type is derived from that alphabet when the track is built. Serialization
 * stores only the alphabet's type and looks the Alphabet up again through AlphabetTools when
 * restoring. The resolvable factory and createObjectInner both start from the private blank
 * constructor.
 */
package com.zalvevio.datatypes.bioinformatics.gis.track;

import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Chromosome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.Genome;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AbstractTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.AlphabetTrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTrack;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.SymbolTracklet;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.symbol.SymbolSource;
import com.zalvevio.data.Replaceable;
import com.zalvevio.data.bioinformatics.gis.track.SymbolTrackValue;
import com.zalvevio.data.persistence.Resolvable;

import java.io.ObjectStreamException;
import java.util.Set;

public class SymbolTrackImpl extends AbstractTrack<SymbolSource> implements SymbolTrack, Replaceable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Supplies the blank instance and the SymbolTrackValue class that writeReplace and
	 * restoreState exchange.
	 */
	public static final Resolvable resolvable = new Resolvable() {
		public Replaceable getReplaceable() {
			return new SymbolTrackImpl();
		}
		public Class<?> getValueObjectClass() {
			return SymbolTrackValue.class;
		}
	};
	
	/**
	 * Set by the constructor, copied by createObjectInner and rebuilt from its type by
	 * restoreState.
	 */
	private Alphabet alphabet;
	
	SymbolTrackImpl(Genome genome, Alphabet alphabet, Set<SymbolTracklet> trackletsToLink) {
		// The track type comes from AlphabetTrackType.of(alphabet), so the type and the stored
		// alphabet agree from construction on.
		super(genome, (TrackType)AlphabetTrackType.of(alphabet), trackletsToLink);
		this.alphabet = alphabet;
	}
	
	public Alphabet getAlphabet() {
		return alphabet;
	}

	@Override
	public SymbolTracklet getTracklet(Chromosome chromosome) {
		// Returns whatever the base lookup holds for the chromosome, cast to SymbolTracklet.
		return (SymbolTracklet)super.getTrackletFor(chromosome);
	}
	
	private static final String classKey = decodeClassKey("");

	// Reverses the XOR masking of the stored class key
	private static String decodeClassKey(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 106;
				break;
			case 1:
				mask = 62;
				break;
			case 2:
				mask = 99;
				break;
			case 3:
				mask = 126;
				break;
			default:
				mask = 5;
				break;
			}
			chars[i] = (char)(chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public String getClassKey() {
		return classKey;
	}	
	
	@Override
	protected SymbolTrack createObjectInner(Activity activity) throws InterruptedException {
		SymbolTrackImpl sti = new SymbolTrackImpl();
		// The copy shares the same Alphabet instance; copyFields then fills in the inherited track
		// state.
		sti.alphabet = alphabet;
		copyFields(sti);
		return sti;
	}

	private SymbolTrackImpl() {
	}
	
	public void restoreState(Object object) throws ObjectStreamException {
		SymbolTrackValue values = (SymbolTrackValue)object;
		super.restoreStateAbstractTrack(values);
		// Only the alphabet's type is persisted, so the Alphabet object is looked up again rather
		// than deserialized.
		alphabet = AlphabetTools.getAlphabet(values.alphabet);
	}
	public Object writeReplace() throws ObjectStreamException {
		SymbolTrackValue values = new SymbolTrackValue();
		super.writeReplaceAbstractTrack(values);
		// Calls getType on the alphabet, so the alphabet must be set before writing.
		values.alphabet = alphabet.getType();
		return values;
	}
	

}
