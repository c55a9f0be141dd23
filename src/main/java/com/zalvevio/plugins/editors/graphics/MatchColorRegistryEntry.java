/*
 * Singleton registry entry, used through INSTANCE, that creates a MatchColorModelImpl for any
 * track type. It also builds the symbol color table, and each model gets a freshly allocated array
 * of its own. It offers no settings widget.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.AbstractTrackSessionViewModelRegistryEntry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.awt.Color;
import java.util.Arrays;

public class MatchColorRegistryEntry
extends AbstractTrackSessionViewModelRegistryEntry<MatchColorModel> {
    public static final MatchColorRegistryEntry INSTANCE = new MatchColorRegistryEntry();
    /**
     * DNA alphabet used both to size the color table and, in MatchColorModelImpl, to map symbol
     * bytes to table indexes.
     */
    static final Alphabet dnaAlphabet = AlphabetTools.getDnaAlphabet();

    private MatchColorRegistryEntry() {
    }

    @Override
    public MatchColorModel createDefaultViewModel(TrackType<?> trackType) {
        return new MatchColorModelImpl(this);
    }

    /**
     * Every entry starts gray, then indexes 0 to 3 become red, blue, yellow and green; which
     * symbol each index stands for follows the alphabet's order.
     */
    final Color[] createSymbolColors() {
        Color[] colorArray = new Color[dnaAlphabet.sizeFull()];
        Arrays.fill(colorArray, Color.GRAY);
        colorArray[0] = new Color(255, 0, 0);
        colorArray[1] = new Color(0, 0, 255);
        colorArray[2] = new Color(255, 255, 0);
        colorArray[3] = new Color(0, 255, 0);
        return colorArray;
    }

    @Override
    public Widget createBoundWidget(TrackType<?> trackType, MatchColorModel matchColorModel, BindingManager bindingManager) {
        return null;
    }
}
