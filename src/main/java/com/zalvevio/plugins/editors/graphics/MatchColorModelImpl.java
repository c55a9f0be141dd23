/*
 * Supplies colors for aligned reads and for DNA symbols. Read colors depend on the read type and
 * on the color scheme, while symbol colors come from a table that MatchColorRegistryEntry builds
 * for each model. colorScheme returns COLOR_FULL, so when ControlFlags.state is zero, getReadColor
 * gives the opaque color for forward, reverse, ambiguous and paired reads and semi-transparent
 * gray for any other type. Symbol lookups pass the byte through the DNA alphabet's getSynonym and
 * use the result as an index into the table.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.AbstractMatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;

import java.awt.Color;

class MatchColorModelImpl
extends AbstractMatchColorModel {
    /**
     * Symbol color table sized to the full DNA alphabet, indexed by the value getSynonym returns.
     */
    private final Color[] symbolColors;
    /**
     * Each read kind has an opaque color and a copy with alpha 128; the gray pair covers unmatched
     * read types and the gray schemes.
     */
    private Color forwardColor;
    private Color forwardTransparentColor;
    private Color reverseColor;
    private Color reverseTransparentColor;
    private Color pairedColor;
    private Color pairedTransparentColor;
    private Color ambiguousColor;
    private Color ambiguousTransparentColor;
    private Color grayColor;
    private Color grayTransparentColor;
    /**
     * Registry entry that created this model; the constructor builds symbolColors from it, so it
     * must not be null.
     */
    final MatchColorRegistryEntry entry;

    MatchColorModelImpl(MatchColorRegistryEntry matchColorRegistryEntry) {
        this.entry = matchColorRegistryEntry;
        this.symbolColors = this.entry.createSymbolColors();
        this.forwardColor = new Color(0, 255, 0);
        this.forwardTransparentColor = new Color(0, 255, 0, 128);
        this.reverseColor = new Color(255, 0, 0);
        this.reverseTransparentColor = new Color(255, 0, 0, 128);
        this.pairedColor = new Color(0, 0, 255);
        this.pairedTransparentColor = new Color(0, 0, 255, 128);
        this.ambiguousColor = new Color(255, 255, 0);
        this.ambiguousTransparentColor = new Color(255, 255, 0, 128);
        this.grayColor = new Color(100, 100, 100);
        this.grayTransparentColor = new Color(100, 100, 100, 128);
        if (AbstractDrawingNode.a_2) {
            ControlFlags.state++;
        }
    }

    /**
     * When ControlFlags.state is zero, the scheme picks the color family. COLOR_FULL maps each
     * read type to its opaque color and COLOR_TRANSPARENT to its alpha-128 color, GRAY_FULL gives
     * opaque gray, and any other scheme or unmatched read type gives alpha-128 gray.
     */
    @Override
    public Color getReadColor(MatchColorModel.ReadTypeEnum readTypeEnum) {
        if (ControlFlags.state != 0) {
            switch (this.colorScheme()) {
                case COLOR_FULL: {
                    return this.forwardColor;
                }
                case COLOR_TRANSPARENT: {
                    return this.reverseColor;
                }
                case GRAY_FULL: {
                    return this.ambiguousColor;
                }
                case GRAY_TRANSPARENT: {
                    return this.pairedColor;
                }
            }
            switch (readTypeEnum) {
                case FORWARD: {
                    return this.forwardTransparentColor;
                }
                case REVERSE: {
                    return this.reverseTransparentColor;
                }
                case AMBIGUOUS: {
                    return this.ambiguousTransparentColor;
                }
                case PAIRED: {
                    return this.pairedTransparentColor;
                }
            }
            return this.grayColor;
        }
        switch (this.colorScheme()) {
            case COLOR_FULL: {
                switch (readTypeEnum) {
                    case FORWARD: {
                        return this.forwardColor;
                    }
                    case REVERSE: {
                        return this.reverseColor;
                    }
                    case AMBIGUOUS: {
                        return this.ambiguousColor;
                    }
                    case PAIRED: {
                        return this.pairedColor;
                    }
                }
                return this.grayTransparentColor;
            }
            case COLOR_TRANSPARENT: {
                switch (readTypeEnum) {
                    case FORWARD: {
                        return this.forwardTransparentColor;
                    }
                    case REVERSE: {
                        return this.reverseTransparentColor;
                    }
                    case AMBIGUOUS: {
                        return this.ambiguousTransparentColor;
                    }
                    case PAIRED: {
                        return this.pairedTransparentColor;
                    }
                }
                return this.grayTransparentColor;
            }
            case GRAY_FULL: {
                return this.grayColor;
            }
        }
        return this.grayTransparentColor;
    }

    @Override
    public Color getSymbolColor(Byte by) {
        return this.symbolColors[MatchColorRegistryEntry.dnaAlphabet.getSynonym(by)];
    }

    @Override
    public Color getSemiTransparentSymbolColor(Byte by) {
        return ColorTools.getMoreTransparent(this.symbolColors[MatchColorRegistryEntry.dnaAlphabet.getSynonym(by)]);
    }

    private MatchColorModel.ReadRenderingColorSchemeEnum colorScheme() {
        return MatchColorModel.ReadRenderingColorSchemeEnum.COLOR_FULL;
    }
}
