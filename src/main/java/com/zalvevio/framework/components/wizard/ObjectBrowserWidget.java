/*
 * Binds a ClcObjectKey to a multi-selection browser of persisted structures, with the caller's
 * restrictor limiting what may be selected together. Every browser change is forwarded to the
 * wizard state. updateWidget resolves the key's objects through the workbench and makes them the
 * browser's selection. updateParameters stores the browser's current selection back into the key.
 */
package com.zalvevio.framework.components.wizard;

import com.zalvevio.api.base.algorithm.parameter.keys.ClcObjectKey;
import com.zalvevio.api.base.persistence.model.PersistenceStructure;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.clc.gui.wizard.WizardErrorHandler;
import com.zalvevio.api.clc.gui.wizard.WizardState;
import com.zalvevio.api.clc.gui.wizard.WizardWidgetContainer;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.components.PersistenceMultiStructureBrowser;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ObjectBrowserWidget extends KeyedWidget<ClcObjectKey> {
    private PersistenceMultiStructureBrowser browser;
    private final WorkbenchManager workbench;
    
    private static final String restrictorMessage = "".intern();

    public ObjectBrowserWidget(final WizardState handler, 
                               final ClcObjectKey key,
                               final WorkbenchManager workbench,
                               final MultiSelectRestrictor restrictor) {
        super(handler, key);
        this.workbench = workbench;
        
        // The restrictor is required because the browser below returns it from getMultiSelector.
        if (restrictor == null) {
            throw new IllegalArgumentException(restrictorMessage);
        }
        browser = new PersistenceMultiStructureBrowser(workbench) {
            private static final long serialVersionUID = 1L;

            // Left empty; the selection is read from the browser in updateParameters instead.
            @Override
            public void objectsSelected(PersistenceStructure[] selectedObjects) {
            }
            
            @Override
            protected MultiSelectRestrictor getMultiSelector() {
                return restrictor;
            }
        };
        // Unlike the combo widget, every change event is forwarded, with no filtering by event
        // kind.
        browser.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent event) {
                handler.widgetChanged(ObjectBrowserWidget.this);
            }
        });
        browser.setName(key.getUniqueKey());
        browser.setToolTipText(StringTools.getTooltipText(key.getLongDescription()));
    }

    @Override
    public void addTo(final WizardWidgetContainer container) {
        // Added unlabelled and stretched horizontally, through add rather than addLabeled.
        container.add(browser, WizardWidgetContainer.Modifier.HORZ_EXPAND);
    }

    @Override
    public void updateWidget() {
        // The key resolves its objects through the same workbench that the browser was built with.
        browser.setSelectedObjects(key.getClcObjects(workbench).toArray(new ClcObject[0]));
        browser.setEnabled(state.isEnabled());
    }

    @Override
    public void updateParameters(final WizardErrorHandler errors) {
        key.putClcObjects(browser.getSelectedObjectsAsList());
    }

    
}
