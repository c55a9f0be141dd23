/*
 * Keeps a NameMode property in step with the editor's feature layout model and with the
 * NameModeInfoProvider instances among the sequence info model's data providers. Listeners on the
 * providers and on the layout model copy their mode into the property. A change listener on the
 * property writes the value back to the providers and to the layout model. The returned
 * Cleanupable detaches the layout and provider listeners, so it should run when the editor is torn
 * down.
 */
package com.zalvevio.plugins.editors.graphics.circular;

import com.zalvevio.api.base.misc.Cleanupable;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.gui.binding.DefaultProperty;
import com.zalvevio.api.clc.gui.binding.Property;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoListener;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.NameModeInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelListener;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FeatureNameModeSync {
  private static final String NAME_MODE_PROPERTY = "";

  private FeatureNameModeSync() {}

  /**
   * Reads the starting mode from the layout model, so the editor's models must already be set up.
   * The property is reachable only through the listeners created here.
   */
  public static Cleanupable bindNameMode(SequenceTypeEditor editor) {
    boolean b = FreeCircularSequenceEditor.controlFlag;
    final Property<NameMode> nameMode = new DefaultProperty<NameMode>(NAME_MODE_PROPERTY, NameMode.class);
    final FeatureLayoutModel featureLayoutModel = editor.getFeatureLayoutModel();
    SequenceInfoModel sequenceInfoModel = editor.getSequenceInfoModel();
    final List<NameModeInfoProvider> nameModeInfoProviders = new ArrayList<NameModeInfoProvider>();
    // Only providers that implement NameModeInfoProvider take part; other data providers are
    // skipped.
    for (InfoProvider infoProvider : sequenceInfoModel.getDataProviders()) {
      if (b) break;
      if (infoProvider instanceof NameModeInfoProvider && !b) {
        nameModeInfoProviders.add((NameModeInfoProvider) infoProvider);
      }
      if (!b) continue;
      AbstractDrawingNode.toggleFlag = !AbstractDrawingNode.toggleFlag;
    }
    // Initialize to the current namemode.
    nameMode.setValue(featureLayoutModel.getFeatureNameMode().asNameMode());

    // Keyed by provider id so cleanup can find each listener again; if two providers share an id,
    // the later listener replaces the earlier one in the map.
    final Map<String, InfoListener> infoListeners = new HashMap<String, InfoListener>();
    for (final NameModeInfoProvider provider : nameModeInfoProviders) {
      InfoListener infoListener = new InfoListener() {
        public void changeStarting() {}

        public void changeEnding() {}

        // With controlFlag false, this copies the provider's mode into the property unless the
        // property or the provider is at NONE, so a provider's NONE is never taken over.
        public void graphChanged() {
          boolean bb = FreeCircularSequenceEditor.controlFlag;
          if (!bb && nameMode.getValue() == NameMode.NONE) return;
          if (!bb && provider.getNameMode() == NameMode.NONE) return;
          nameMode.setValue(provider.getNameMode());
        }

        public void colorsChanged() {}
      };
      provider.addInfoListener(infoListener);
      infoListeners.put(provider.getId(), infoListener);
      if (b) break;
    }
    final SidePanelListener sidePanelListener = new SidePanelListener() {
      // Takes the layout model's mode on any side panel change. With controlFlag false, nothing
      // changes while the property is NONE, and a NONE from the layout model is not copied over a
      // set value.
      public void modelChanged(SidePanelModel model, SidePanelEvent event) {
        boolean bb = FreeCircularSequenceEditor.controlFlag;
        NameMode currentNameMode = nameMode.getValue();
        NameMode newNameMode = featureLayoutModel.getFeatureNameMode().asNameMode();
        if (!bb && currentNameMode == NameMode.NONE) return;
        if ((bb ? currentNameMode : newNameMode) != NameMode.NONE) {
          nameMode.setValue(newNameMode);
        }
      }
    };
    featureLayoutModel.addSidePanelListener(sidePanelListener, false);
    // Propagate back
    nameMode.addChangeListener(new ChangeListener() {
      // A NONE value is never pushed out. With controlFlag false, each provider not at NONE gets
      // the new value. The layout model then gets it unless it is at NONE or already holds that
      // mode, which avoids a redundant set.
      public void stateChanged(ChangeEvent e) {
        boolean bb = FreeCircularSequenceEditor.controlFlag;
        NameMode currentNameMode = nameMode.getValue();
        if (currentNameMode == NameMode.NONE) return;
        for (NameModeInfoProvider provider : nameModeInfoProviders) {
          if (!bb ? provider.getNameMode() != NameMode.NONE : bb) {
            provider.setNameMode(currentNameMode);
          }
          if (bb) break;
        }
        NameMode newNameMode = featureLayoutModel.getFeatureNameMode().asNameMode();
        if (newNameMode == NameMode.NONE || (!bb && currentNameMode == newNameMode)) return;
        featureLayoutModel.setFeatureNameMode(FeatureNameMode.from(currentNameMode));
      }
    });
    // Removes the side panel listener and, for each collected provider, the listener stored under
    // that provider's id.
    return new Cleanupable() {
      public void cleanup() {
        boolean bb = FreeCircularSequenceEditor.controlFlag;
        featureLayoutModel.removeSidePanelListener(sidePanelListener);
        for (NameModeInfoProvider provider : nameModeInfoProviders) {
          provider.removeInfoListener(infoListeners.get(provider.getId()));
          if (bb) break;
        }
      }
    };
  }
}
