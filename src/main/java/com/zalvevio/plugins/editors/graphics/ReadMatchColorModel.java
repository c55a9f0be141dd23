/*
 * Maps reads and residues to colours for drawing matches. A read's colour is picked first by its
 * type and then changed by the scheme fixed at construction. Residue colours come from a table
 * made once from the registry entry and are looked up through the DNA alphabet's synonym for the
 * symbol.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.AbstractMatchColorModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchColorModel;

import java.awt.Color;

/**
 * Colours of the reads in a fixed colour scheme: forward reads green, reverse red, ambiguous yellow
 * and paired blue, in full or semi-transparent colour or in gray.
 */
public class ReadMatchColorModel extends AbstractMatchColorModel {

    private final MatchColorModel.ReadRenderingColorSchemeEnum scheme;
    /**
     * Each instance gets its own table, indexed by the synonym number that getSymbolColor
     * computes.
     */
    private final Color[] symbolColors = MatchColorRegistryEntry.INSTANCE.createSymbolColors();

    public ReadMatchColorModel(MatchColorModel.ReadRenderingColorSchemeEnum scheme) {
        this.scheme = scheme;
    }

    @Override
    public Color getReadColor(MatchColorModel.ReadTypeEnum readType) {
        Color color;
        // FORWARD and any other type not named below fall to the default green.
        switch (readType) {
            case REVERSE:
                color = new Color(255, 0, 0);
                break;
            case AMBIGUOUS:
                color = new Color(255, 255, 0);
                break;
            case PAIRED:
                color = new Color(0, 0, 255);
                break;
            default:
                color = new Color(0, 255, 0);
                break;
        }
        // The scheme is applied after the type colour. Both gray schemes ignore the read type.
        // With COLOR_TRANSPARENT a reverse read gives (255, 0, 0, 128), which is half of full
        // alpha 255.
        switch (scheme) {
            case COLOR_TRANSPARENT:
                return new Color(color.getRed(), color.getGreen(), color.getBlue(), 128);
            case GRAY_FULL:
                return new Color(100, 100, 100);
            case GRAY_TRANSPARENT:
                return new Color(100, 100, 100, 128);
            default:
                return color;
        }
    }

    @Override
    public Color getSymbolColor(Byte symbol) {
        return symbolColors[MatchColorRegistryEntry.dnaAlphabet.getSynonym(symbol)];
    }

    @Override
    public Color getSemiTransparentSymbolColor(Byte symbol) {
        // Derived from the same table colour, so it follows any change made to getSymbolColor.
        return ColorTools.getMoreTransparent(getSymbolColor(symbol));
    }
}
