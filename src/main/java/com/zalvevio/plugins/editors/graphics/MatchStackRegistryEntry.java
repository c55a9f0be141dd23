/*
 * Registry entry, used through INSTANCE, that builds the default stacking model for match tracks
 * and a settings panel with two check boxes. Each check box's selection is bound through the
 * BindingManager to a Boolean property of the model, named by the matching entry of
 * encodedStrings. The static initializer produces the property names and widget ids by passing
 * string literals through toCharArrayXor and then decodeXorString.
 */
package com.zalvevio.plugins.editors.graphics;

import com.zalvevio.api.clc.gui.binding.Binder;
import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.CheckBoxSelectionWidget;
import com.zalvevio.api.clc.gui.binding.PanelWidget;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.SelectionWidget;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.gui.binding.WidgetId;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.registry.AbstractTrackSessionViewModelRegistryEntry;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match.MatchStackModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

public class MatchStackRegistryEntry
extends AbstractTrackSessionViewModelRegistryEntry<MatchStackModel> {
    public static final MatchStackRegistryEntry INSTANCE = new MatchStackRegistryEntry();
    /**
     * Ids for the panel and its two check boxes; each option id takes its property name as its
     * first part.
     */
    private static final WidgetId panelId;
    private static final WidgetId firstOptionId;
    private static final WidgetId secondOptionId;
    /**
     * Names of the two Boolean properties the check boxes bind to, in panel order.
     */
    private static final String[] encodedStrings;

    private MatchStackRegistryEntry() {
    }

    @Override
    public MatchStackModel createDefaultViewModel(TrackType<?> trackType) {
        return new MatchStackModelImpl(true, MatchStackModel.StackRowLimitEnum.MEDIUM.getRows(), true, true, false, true);
    }

    @Override
    public Widget createBoundWidget(TrackType<?> trackType, MatchStackModel matchStackModel, BindingManager bindingManager) {
        Properties properties = matchStackModel.getProperties();
        PanelWidget.PanelWidgetBuilder panelWidgetBuilder = PanelWidget.build(panelId);
        SelectionWidget selectionWidget = CheckBoxSelectionWidget.create(firstOptionId);
        Binder.bind(selectionWidget.getSelectedItemProperty(), properties.getProperty(encodedStrings[0], Boolean.class), bindingManager);
        panelWidgetBuilder.add(selectionWidget);
        SelectionWidget selectionWidget2 = CheckBoxSelectionWidget.create(secondOptionId);
        Binder.bind(selectionWidget2.getSelectedItemProperty(), properties.getProperty(encodedStrings[1], Boolean.class), bindingManager);
        panelWidgetBuilder.add(selectionWidget2);
        return panelWidgetBuilder.done();
    }

    /**
     * Only for a one-character string, XORs that character with 45. Empty and longer strings come
     * back unchanged, and the literal itself is never altered because toCharArray returns a new
     * array.
     */
    private static char[] toCharArrayXor(String string) {
        char[] cArray = string.toCharArray();
        char[] cArray2 = cArray;
        if (cArray2.length < 2) {
            int n = cArray2.length;
            if (n == 0) return cArray2;
            cArray2[0] = (char)(cArray2[0] ^ 45);
        }
        return cArray2;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, then returns the
     * interned result; index 7 uses the third key, since 7 % 5 is 2.
     */
    private static String decodeXorString(char[] cArray) {
        int n = cArray.length;
        for (int n3 = 0; n3 < n; ++n3) {
            int n8;
            switch (n3 % 5) {
                case 0: {
                    n8 = 90;
                    break;
                }
                case 1: {
                    n8 = 58;
                    break;
                }
                case 2: {
                    n8 = 111;
                    break;
                }
                case 3: {
                    n8 = 29;
                    break;
                }
                default: {
                    n8 = 45;
                }
            }
            cArray[n3] = (char)(cArray[n3] ^ n8);
        }
        return new String(cArray).intern();
    }

    static {
        // The two property names are built first because the option ids below reuse them.
        // INSTANCE, declared earlier, is created before these values exist, but its constructor
        // does not read them.
        encodedStrings = new String[]{MatchStackRegistryEntry.decodeXorString(MatchStackRegistryEntry.toCharArrayXor("")), MatchStackRegistryEntry.decodeXorString(MatchStackRegistryEntry.toCharArrayXor(""))};
        panelId = WidgetId.of(MatchStackRegistryEntry.decodeXorString(MatchStackRegistryEntry.toCharArrayXor("")), MatchStackRegistryEntry.decodeXorString(MatchStackRegistryEntry.toCharArrayXor("")));
        firstOptionId = WidgetId.of(MatchStackRegistryEntry.encodedStrings[0], MatchStackRegistryEntry.decodeXorString(MatchStackRegistryEntry.toCharArrayXor("")), MatchStackRegistryEntry.decodeXorString(MatchStackRegistryEntry.toCharArrayXor("")));
        secondOptionId = WidgetId.of(MatchStackRegistryEntry.encodedStrings[1], MatchStackRegistryEntry.decodeXorString(MatchStackRegistryEntry.toCharArrayXor("")), MatchStackRegistryEntry.decodeXorString(MatchStackRegistryEntry.toCharArrayXor("")));
    }
}
