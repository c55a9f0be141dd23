/*
 * Checks that a colour scheme provider gives an unselected nucleotide the foreground and
 * background colours stored at its own symbol index. A minimal anonymous subclass fills the colour
 * arrays for the DNA alphabet. A reflective proxy stands in for a sequence whose every position
 * reads as A.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.info;

import static org.junit.Assert.assertEquals;

import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;

import java.awt.Color;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

public class AbstractColorSchemeInfoProviderTest {

    @Test
    public void unselectedNucleotideKeepsItsOwnColours() {
        AbstractColorSchemeInfoProvider provider = new AbstractColorSchemeInfoProvider(null, "scheme") {
            protected void setColors() {
                setAlphabet(AlphabetTools.getDnaAlphabet());
                // Four colours per array, one for each symbol index of the DNA alphabet.
                nucFgColors = new Color[] { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW };
                nucBgColors = new Color[] { Color.WHITE, Color.GRAY, Color.PINK, Color.CYAN };
            }

            public String getId() {
                return "scheme";
            }

            protected void setToFactoryInternal() {
            }

            public InfoProvider createClone(SequenceTypeEditor editor) {
                return this;
            }
        };
        // Fills nucFgColors and nucBgColors before the lookups below read them.
        provider.setColors();
        final byte a = AlphabetTools.getDnaAlphabet().getSymbolIndex('A');
        // Every call other than getAlphabetType returns A's byte index, so position 0 reads as A.
        // The alphabet type is a freshly built String instance, so the provider passes only if it
        // compares the type by content rather than by identity.
        Sequence s = (Sequence) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { Sequence.class }, new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                // a nucleotide type, told apart from the protein type
                return method.getName().equals("getAlphabetType") ? new String("nucleotide") : Byte.valueOf(a);
            }
        });
        // With selection false, both lookups must return the entries at A's index unchanged.
        assertEquals(provider.nucFgColors[a], provider.getFgColor(s, 0, false));
        assertEquals(provider.nucBgColors[a], provider.getBgColor(s, 0, false));
    }
}
