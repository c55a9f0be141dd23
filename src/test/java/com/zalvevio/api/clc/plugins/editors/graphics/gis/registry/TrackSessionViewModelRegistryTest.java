/*
 * Checks that a registry finds a view-model entry through a registered view-model interface. A
 * concrete class implementing that interface counts as registered, the default model comes from
 * the entry, and an interface with no entry is refused.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.gis.registry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zalvevio.api.clc.gui.binding.BindingManager;
import com.zalvevio.api.clc.gui.binding.Properties;
import com.zalvevio.api.clc.gui.binding.Widget;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.font.FontModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.AbstractHeightModel;
import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.height.HeightModel;
import com.zalvevio.api.free.datatypes.bioinformatics.gis.track.TrackType;

import org.junit.Test;

public class TrackSessionViewModelRegistryTest {

    /**
     * A height model whose height, minimum and maximum are all 20, with empty properties.
     */
    static class Fixed extends AbstractHeightModel {
        public double getHeight() {
            return 20;
        }

        public double getMinHeight() {
            return 20;
        }

        public double getMaxHeight() {
            return 20;
        }

        public Properties getProperties() {
            return Properties.create();
        }
    }

    /**
     * One shared instance lets assertSame prove the registry returns the entry's model as is.
     */
    static final Fixed DEFAULT = new Fixed();

    /**
     * The entry always gives DEFAULT and no widget; only default creation is tested.
     */
    static class Entry extends AbstractTrackSessionViewModelRegistryEntry<HeightModel> {
        public HeightModel createDefaultViewModel(TrackType<?> trackType) {
            return DEFAULT;
        }

        public Widget createBoundWidget(TrackType<?> trackType, HeightModel model, BindingManager bindingManager) {
            return null;
        }
    }

    @Test
    public void modelsAreFoundThroughTheirViewModelInterface() {
        DefaultTrackSessionViewModelRegistry registry = new DefaultTrackSessionViewModelRegistry();
        registry.register(HeightModel.class, new Entry());
        // Fixed is never registered itself; it is found through HeightModel, while FontModel has
        // no entry.
        assertTrue(registry.isRegistered(Fixed.class));
        assertFalse(registry.isRegistered(FontModel.class));
        assertSame(DEFAULT, registry.createDefaultViewModel(null, HeightModel.class));
        // The id of this model is the name of the HeightModel interface, not of Fixed.
        assertEquals(HeightModel.class.getName(), DEFAULT.getId());
    }

    @Test(expected = IllegalArgumentException.class)
    public void unregisteredModelCannotBeCreated() {
        // Asking for a default of an unregistered interface throws IllegalArgumentException.
        new DefaultTrackSessionViewModelRegistry().createDefaultViewModel(null, FontModel.class);
    }
}
