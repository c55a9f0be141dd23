/*
 * Sets up and holds the shared state of a sequence view. On initialisation it builds the layout,
 * annotation, text, search and information models, asks the subclass's GUI provider for extra
 * information providers and side panels, and adds the side panel views in a fixed order. Glyph
 * tables for each alphabet are built lazily and dropped whenever the text model's font changes.
 * Follow-selection is a nesting counter of suspends and resumes, and view states sit in a
 * string-keyed map emptied on cleanup. Subclasses supply the sequences, the GUI provider, the
 * multi-sequence flag and the indexer, and may override the layout model and view hooks.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SearchModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutModel;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.TextLayoutView;
import com.zalvevio.api.clc.graphics.AbstractGraphicsEditor;
import com.zalvevio.api.clc.graphics.components.ColorGradientManager;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.plugins.editors.graphics.AlphabetGlyphInfo;
import com.zalvevio.api.clc.plugins.editors.graphics.GraphicsTools;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.GraphInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureShowModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceLayoutView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.util.FeatureInfo;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.Alphabet;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.MultiIndexer;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.framework.workspace.Workspace;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.editors.graphics.sequence.SequenceFeatureShowPanel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Base of the views of sequences (linear, circular, lists and alignments): the side panel models
 * for layout, annotations, text and extra information, glyph tables per alphabet, listeners on
 * annotations and names, follow-selection and view state kept between rebuilds.
 */
public abstract class AbstractSequenceTypeEditor extends AbstractGraphicsEditor implements SequenceTypeEditor {

    /** Shared switch of the sequence view classes; when set, their guarded branches take the short path. */
    public static boolean flowGuard = false;

    private SequenceLayoutModel layoutModel;
    private FeatureLayoutModel featureLayoutModel;
    private FeatureShowModel featureShowModel;
    private TextLayoutModel textLayoutModel;
    private SequenceInfoModel sequenceInfoModel;
    private SearchModel searchModel;
    private EditorGuiProvider guiProvider;
    /**
     * Glyph tables per alphabet, valid only for glyphFont; checkGlyphFont empties this map and
     * shortNameGlyphs together when the font changes.
     */
    private final Map<Alphabet, AlphabetGlyphInfo> charGlyphs = new HashMap<Alphabet, AlphabetGlyphInfo>();
    private final Map<Alphabet, AlphabetGlyphInfo> shortNameGlyphs = new HashMap<Alphabet, AlphabetGlyphInfo>();
    /**
     * Font the glyph maps were built with; null until the first glyph request, so that request
     * always sets it.
     */
    private Font glyphFont;
    /**
     * Saved view state by key; a key never put reads as null, and the map is emptied in
     * cleanupInner.
     */
    private final Map<String, Object> viewStates = new HashMap<String, Object>();
    /**
     * Count of suspendFollowSelection calls not yet resumed; zero means the view follows the
     * selection.
     */
    private int followSelectionSuspended = 0;
    /**
     * One listener instance is returned for every index asked of getFeatureListener.
     */
    private final FeatureListener featureListener = new DefaultFeatureListener(this);
    private final FeatureListener selectionListener = new FeatureAdapter();
    private final EditorNameListener nameListener = new EditorNameAdapter();

    /** Opens menus on annotations and selects an annotation's region on a double click. */
    private static final class DefaultFeatureListener extends AbstractFeatureListener {
        DefaultFeatureListener(SequenceTypeEditor editor) {
            super(editor);
        }

        /**
         * The menu is placed on the event's source component, so with no feature or a source that
         * is not a component nothing happens.
         */
        public void popup(final Sequence sequence, final FeatureInfo feature, MouseEvent evt) {
            if (feature == null || !(evt.getSource() instanceof java.awt.Component)) {
                return;
            }
            JPopupMenu menu = new JPopupMenu();
            JMenuItem select = new JMenuItem("Select annotation");
            // The lambda keeps the sequence and feature, so choosing the item later selects that
            // annotation's region wherever the mouse is by then.
            select.addActionListener(e -> sequence.getSelection().setRegion(feature.feature.getRegion()));
            menu.add(select);
            menu.show((java.awt.Component) evt.getSource(), evt.getX(), evt.getY());
        }

        public void mouseClicked(Sequence sequence, FeatureInfo feature, MouseEvent evt) {
            // Only a click count of exactly two selects; single and triple clicks leave the
            // selection alone.
            if (feature != null && evt.getClickCount() == 2) {
                sequence.getSelection().setRegion(feature.feature.getRegion());
            }
        }
    }

    /**
     * The order matters: the models must exist before the side panel views that wrap them,
     * getSequences must already answer here because the annotation types are read now, and the GUI
     * provider is created before it fills in the providers and panels.
     */
    protected void initGraphicsEditorInstance(WorkbenchManager manager, ClcObject[] input, Workspace workspace) {
        super.initGraphicsEditorInstance(manager, input, workspace);
        layoutModel = createLayoutModel();
        featureLayoutModel = new FeatureLayoutModel();
        featureShowModel = new FeatureShowModel(collectFeatureTypes());
        textLayoutModel = new TextLayoutModel();
        searchModel = new SearchModel(isMultiSequence());
        guiProvider = createGuiProvider();
        List<InfoProvider> providers = new ArrayList<InfoProvider>();
        guiProvider.insertExtraInfoProviders(providers);
        // The array keeps the order the GUI provider inserted, so index i in the loop below names
        // the same provider inside the info model.
        sequenceInfoModel = new SequenceInfoModel(providers.toArray(new InfoProvider[providers.size()]), ColorGradientManager.getGradients());
        for (int i = 0; i < providers.size(); i++) {
            // Only graph providers that ask to be shown by default get their graph switched on;
            // the rest keep the info model's default.
            if (providers.get(i) instanceof GraphInfoProvider && ((GraphInfoProvider) providers.get(i)).showGraphByDefault()) {
                sequenceInfoModel.setShowGraph(i, true);
            }
        }
        layoutModel.setExpanded(true);
        // Panels appear in the order added: layout, annotation types, text, then the GUI
        // provider's extras.
        addSidePanelView(createSequenceLayoutView());
        addSidePanelView(new SequenceFeatureShowPanel(manager, this, featureShowModel));
        addSidePanelView(new TextLayoutView(textLayoutModel));
        List<SidePanelView> extra = new ArrayList<SidePanelView>();
        guiProvider.insertExtraSidePanels(extra, sequenceInfoModel);
        for (SidePanelView view : extra) {
            addSidePanelView(view);
        }
    }

    /** The layout model of this kind of view. */
    protected SequenceLayoutModel createLayoutModel() {
        return new SequenceLayoutModel(null, true, true);
    }

    /** The provider of the extra information groups and side panels of this kind of view. */
    protected abstract EditorGuiProvider createGuiProvider();

    /** Whether the view shows several sequences (searches then walk them all). */
    protected abstract boolean isMultiSequence();

    /** The sequences the view shows, for the annotation types. */
    protected abstract List<Sequence> getSequences();

    /**
     * Unions the annotation types over all shown sequences; duplicates collapse in the set, and no
     * sequences give an empty set.
     */
    private Set<String> collectFeatureTypes() {
        Set<String> types = new HashSet<String>();
        for (Sequence sequence : getSequences()) {
            sequence.collectFeatureTypes(types);
        }
        return types;
    }

    public void updateFeatureTypes() {
        // Guards against a call before initialisation has built the model.
        if (featureShowModel != null) {
            featureShowModel.setTypes(collectFeatureTypes());
        }
    }

    public EditorGuiProvider getGuiProvider() {
        return guiProvider;
    }

    public SequenceLayoutModel getLayoutModel() {
        return layoutModel;
    }

    public SequenceLayoutView createSequenceLayoutView() {
        return new SequenceLayoutView(layoutModel);
    }

    public FeatureLayoutModel getFeatureLayoutModel() {
        return featureLayoutModel;
    }

    public FeatureShowModel getFeatureShowModel() {
        return featureShowModel;
    }

    public TextLayoutModel getTextLayoutModel() {
        return textLayoutModel;
    }

    public SequenceInfoModel getSequenceInfoModel() {
        return sequenceInfoModel;
    }

    public SearchModel getSearchModel() {
        return searchModel;
    }

    public FeatureListener getFeatureListener(int index) {
        return featureListener;
    }

    public FeatureListener getSelectionListener(int index) {
        return selectionListener;
    }

    public EditorNameListener getNameListener() {
        return nameListener;
    }

    /** The glyphs of the alphabet's symbols in the text font; made again when the font changes. */
    public AlphabetGlyphInfo getCharGlyphInfo(Alphabet alphabet) {
        // Runs before the lookup so a font change empties the cache first; otherwise glyphs of the
        // old font would come back.
        checkGlyphFont();
        AlphabetGlyphInfo info = charGlyphs.get(alphabet);
        if (info == null) {
            // Identity transform with antialiasing and fractional metrics on, the same context as
            // for the short-name glyphs.
            info = GraphicsTools.getCharGlyphInfo(glyphFont, new FontRenderContext(null, true, true), alphabet);
            charGlyphs.put(alphabet, info);
        }
        return info;
    }

    public AlphabetGlyphInfo getShortNameGlyphInfo(Alphabet alphabet) {
        // Same caching scheme as getCharGlyphInfo, kept in its own map for short names.
        checkGlyphFont();
        AlphabetGlyphInfo info = shortNameGlyphs.get(alphabet);
        if (info == null) {
            info = GraphicsTools.getShortNameGlyphInfo(glyphFont, new FontRenderContext(null, true, true), alphabet);
            shortNameGlyphs.put(alphabet, info);
        }
        return info;
    }

    private void checkGlyphFont() {
        Font font = textLayoutModel.getFont();
        // Compares by value, so an equal font object keeps the caches; a change from size 12 to 14
        // clears both maps and the next requests rebuild them.
        if (!font.equals(glyphFont)) {
            glyphFont = font;
            charGlyphs.clear();
            shortNameGlyphs.clear();
        }
    }

    /** Shows the annotation's name and type as the tool tip at the point. */
    public void setFeatureToolTip(Object view, double x, double y, Feature f) {
        // A null annotation clears any tip instead.
        if (f == null) {
            removeToolTip(view);
            return;
        }
        String name = f.getName();
        // Name abc with type gene gives "abc (gene)"; a null name gives just "(gene)".
        setToolTip(view, x, y, (name == null ? "" : name + " ") + "(" + f.getType() + ")");
    }

    public void putViewState(String key, Object state) {
        viewStates.put(key, state);
    }

    public Object getViewState(String key) {
        return viewStates.get(key);
    }

    public void suspendFollowSelection() {
        // Calls nest: two suspends need two resumes before following starts again.
        followSelectionSuspended++;
    }

    public void resumeFollowSelection() {
        // Never drops below zero, so an unmatched resume has no effect.
        if (followSelectionSuspended > 0) {
            followSelectionSuspended--;
        }
    }

    /** Whether the view scrolls to a changed selection. */
    public boolean shouldFollowSelection() {
        return followSelectionSuspended == 0;
    }

    public abstract MultiIndexer getMultiIndexer();

    /** True only while the editor itself changes the scaling, e.g. when zooming. */
    public boolean isScalingChangedFromEditor() {
        return false;
    }

    /** Revalidates without the subclass's rebuilding. */
    public void revalidateSimple() {
        super.revalidate();
    }

    /** Brings the scroll positions back to the start after a rebuild without a saved position. */
    public void setLockedBoundsToDefaultPosition() {
        getScrollPane().revalidate();
    }

    /** Shows that the view could not be drawn, instead of the drawing. */
    protected void setErrorView(RuntimeException e) {
        // Replaces the whole content with one label carrying the exception's text, then
        // revalidates so the new layout takes effect.
        getComponent().removeAll();
        getComponent().setLayout(new BorderLayout());
        getComponent().add(new JLabel("The view could not be drawn: " + e), BorderLayout.CENTER);
        getComponent().revalidate();
    }

    protected void setEditorStateToDefault() {
        // Parent state first, then the layout, annotation and text models and the GUI provider
        // return to factory settings; all of them must already have been built by initialisation.
        super.setEditorStateToDefault();
        layoutModel.setToFactory();
        featureLayoutModel.setToFactory();
        featureShowModel.setToFactory();
        textLayoutModel.setToFactory();
        guiProvider.setToFactory();
    }

    protected void cleanupInner() {
        // Null checks allow cleanup of an editor whose initialisation never finished.
        if (guiProvider != null) {
            guiProvider.cleanup();
        }
        if (sequenceInfoModel != null) {
            sequenceInfoModel.cleanup();
        }
        viewStates.clear();
    }

    public boolean canDoMode(MouseMode mode) {
        // Every mouse mode is accepted.
        return true;
    }

    /** The alphabet of the first sequence shown. */
    public Alphabet getAlphabet() {
        Iterator<Sequence> it = getSequences().iterator();
        // Null when no sequence is shown; otherwise the first sequence in iteration order decides.
        return it.hasNext() ? it.next().getAlphabet() : null;
    }

    protected void setScales(boolean status) {
    }
}
