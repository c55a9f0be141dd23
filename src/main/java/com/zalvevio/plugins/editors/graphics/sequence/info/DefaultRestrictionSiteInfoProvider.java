/*
 * Keeps a list of restriction enzymes (cutters) for one sequence editor, finds where each one cuts
 * the viewed sequences, and builds the side panel that shows, colours, sorts and finds them.
 * siteModel holds the cutters together with the hits, site lists and cut counts of the last
 * snapshot. updateInfo recomputes all of these into a new CutterSnapshot, and rebuildCutterPanel
 * then lays out a checkbox, colour picker and find icon for each cutter. The dirty flag puts off
 * recomputation until getCuts asks for hits, while the shown and colors maps keep per-cutter
 * choices across panel rebuilds. Listeners turn user actions into these calls and end with
 * fireGraphChange so the views repaint, with the adjusting flag muting checkbox events during bulk
 * changes.
 */
package com.zalvevio.plugins.editors.graphics.sequence.info;

import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.RestrictionHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutter;
import com.zalvevio.api.clc.datatypes.bioinformatics.sequencecutter.SequenceCutterList;
import com.zalvevio.api.clc.editors.graphics.sequence.PositionProvider;
import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.NameMode;
import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;
import com.zalvevio.api.clc.gui.framework.ParameterPanel;
import com.zalvevio.api.clc.plugins.editors.graphics.cloning.RestrictionSite;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.AbstractInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.RestrictionSiteInfoProvider;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetMatcher;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetPattern;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.gui.components.ColorPickerLabel;
import com.zalvevio.api.free.gui.icon.ClcIconSize;
import com.zalvevio.api.free.gui.icon.ClcIconType;
import com.zalvevio.api.free.gui.icon.DefaultClcIcon;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardDialog;
import com.zalvevio.api.free.workbench.WorkbenchManager;
import com.zalvevio.plugins.actions.RestrictionSitesStepView1;
import com.zalvevio.plugins.actions.RestrictionSitesWizardContext;
import com.zalvevio.plugins.actions.wizards.restrictionsites.RestrictionSitesWizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * The restriction site provider of the sequence views: which cutters are shown, in which colour,
 * where they cut the viewed sequences, and a list to pick, sort and find them.
 */
public class DefaultRestrictionSiteInfoProvider extends AbstractInfoProvider implements RestrictionSiteInfoProvider {

    /** How the cutter list is sorted. */
    enum SortType { ALPHABETICAL, CUT_SITES, OVERHANG_TYPE }

    /**
     * Identifier returned by getId.
     */
    public static final String ID = "RestrictionSites";
    private static final String FIND_ICON = "find";
    /**
     * Default colours, picked by cutter index modulo the palette length, so with seven colours
     * index 7 reuses the first colour and index 9 gets the third.
     */
    private static final Color[] PALETTE = { new Color(0, 0, 200), new Color(200, 0, 0), new Color(0, 140, 0),
            new Color(160, 0, 160), new Color(200, 120, 0), new Color(0, 140, 160), new Color(120, 80, 0) };

    /**
     * Shared find icons, swapped between the hot and normal variant as the pointer enters and
     * leaves a find label.
     */
    static final Icon hotIcon = icon(FIND_ICON, ClcIconType.HOT);
    static final Icon normalIcon = icon(FIND_ICON, ClcIconType.NORMAL);

    /**
     * Holds the cutter array and the state applied from the last snapshot; its callback,
     * SitesChangedListener, marks this provider dirty, recomputes and repaints.
     */
    final SequenceRestrictionInfo siteModel;
    final ClcObject dataSource;
    /**
     * DelayedUpdateListener compares this with the value it was created with and runs its update
     * only when the two still match.
     */
    int postedUpdateCount;
    /**
     * While true, GraphChangeItemListener ignores item events, so a bulk checkbox change can end
     * with a single fireGraphChange from its caller instead of one per box.
     */
    boolean adjusting;
    final JLabel alphabeticalSortLabel;
    final JLabel cutSitesSortLabel;
    final JLabel overhangSortLabel;
    /**
     * Which sort label is current; setSortType keeps exactly one of the three flags true, and
     * SortLabelMouseListener reads them so that leaving the current label keeps its hot icon.
     */
    boolean alphabeticalSortSelected = true;
    boolean cutSitesSortSelected;
    boolean overhangSortSelected;

    private final SequenceTypeEditor editor;
    /**
     * True when the cutters changed after the last updateInfo; getCuts then recomputes before
     * reading hits. It starts true so the first getCuts computes.
     */
    private boolean dirty = true;
    /**
     * Per-cutter visibility; a cutter with no entry counts as shown, so clearing the map shows
     * every cutter.
     */
    private final Map<SequenceCutter, Boolean> shown = new HashMap<SequenceCutter, Boolean>();
    /**
     * Colour pickers kept by cutter so a chosen colour survives panel rebuilds; only
     * setToFactoryInternal clears them.
     */
    private final Map<SequenceCutter, ColorPickerLabel> colors = new HashMap<SequenceCutter, ColorPickerLabel>();
    /**
     * Checkboxes of the current panel in display order, emptied and refilled by each rebuild.
     */
    private final List<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
    private final JPanel cutterPanel;
    private final JComboBox nameModeBox;
    private Set<NameMode> nameModes = new HashSet<NameMode>();
    private SortType sortType = SortType.ALPHABETICAL;

    /**
     * The model must exist with a cutter array before rebuildCutterPanel runs at the end, since it
     * sorts getCutters. With no editor, dataSource is null and updateInfo finds no sequences.
     */
    public DefaultRestrictionSiteInfoProvider(WorkbenchManager manager, SequenceTypeEditor editor) {
        super(manager);
        this.editor = editor;
        this.dataSource = editor == null ? null : editor.getObject();
        // This provider is passed as both listener arguments.
        this.siteModel = new SequenceRestrictionInfo(dataSource, new SitesChangedListener(this, this));
        // Starting with an empty array gives rebuildCutterPanel below something to sort before any
        // cutters are chosen.
        siteModel.setCutters(new SequenceCutter[0]);

        // Flag is the initial mode and the one setToFactoryInternal restores; a new selection
        // reaches the views through GraphChangeItemListener.
        nameModeBox = new JComboBox(new NameMode[] { NameMode.NONE, NameMode.FLAG, NameMode.STACKED, NameMode.RADIAL });
        nameModeBox.setSelectedItem(NameMode.FLAG);
        nameModeBox.addItemListener(new GraphChangeItemListener(this));

        // Alphabetical starts with the hot icon, matching alphabeticalSortSelected and the initial
        // sortType.
        alphabeticalSortLabel = new JLabel(icon("sort_alpha", ClcIconType.HOT));
        cutSitesSortLabel = new JLabel(icon("sort_cuts", ClcIconType.NORMAL));
        overhangSortLabel = new JLabel(icon("sort_overhang", ClcIconType.NORMAL));
        alphabeticalSortLabel.addMouseListener(new SortLabelMouseListener(this, SortType.ALPHABETICAL));
        cutSitesSortLabel.addMouseListener(new SortLabelMouseListener(this, SortType.CUT_SITES));
        overhangSortLabel.addMouseListener(new SortLabelMouseListener(this, SortType.OVERHANG_TYPE));

        JButton manage = new JButton("Manage enzymes");
        manage.addActionListener(new ManageEnzymesListener(this));
        JButton onlyCutting = new JButton("Show cutting enzymes");
        onlyCutting.addActionListener(new ShowCuttingListener(this));
        JButton all = new JButton("Show all");
        all.addActionListener(new ShowAllListener(this));

        // cutterPanel is cleared and refilled by rebuildCutterPanel; the outer panel stacks in one
        // column the name mode box, the sort row, the cutter list and the three buttons.
        cutterPanel = new JPanel(new GridBagLayout());
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        panel.add(nameModeBox, c);
        JPanel sortPanel = new JPanel();
        sortPanel.add(new JLabel("Sort"));
        sortPanel.add(alphabeticalSortLabel);
        sortPanel.add(cutSitesSortLabel);
        sortPanel.add(overhangSortLabel);
        c.gridy++;
        panel.add(sortPanel, c);
        c.gridy++;
        panel.add(cutterPanel, c);
        c.gridy++;
        panel.add(onlyCutting, c);
        c.gridy++;
        panel.add(all, c);
        c.gridy++;
        panel.add(manage, c);
        infoPanel = new ParameterPanel();
        infoPanel.add(panel);
        rebuildCutterPanel();
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return "Restriction sites";
    }

    /**
     * The clone uses the other editor's manager, or this provider's when editor is null, and
     * copies only the cutter list; visibility, colours, name mode and sort order start at their
     * defaults.
     */
    public InfoProvider createClone(SequenceTypeEditor editor) {
        DefaultRestrictionSiteInfoProvider clone = new DefaultRestrictionSiteInfoProvider(editor != null ? editor.getManager() : getManager(), editor);
        clone.setCutters(getCutters());
        return clone;
    }

    public String getGraphLabel() {
        return "Show";
    }

    public boolean showGraphByDefault() {
        return true;
    }

    public void showGraphChanged(boolean show) {
    }

    // ---- cutters

    public SequenceCutter[] getCutters() {
        return siteModel.getCutters();
    }

    /**
     * The index is the position in getCutters, the same order that shouldShow, getColor and the
     * hit arrays use.
     */
    public int getCutterIndex(SequenceCutter cutter) {
        return siteModel.indexOfCutter(cutter);
    }

    /**
     * An index outside getCutters throws; a missing map entry means shown, so all cutters are
     * visible until one is unchecked or Show cutting enzymes hides some.
     */
    public boolean shouldShow(int index) {
        Boolean b = shown.get(getCutters()[index]);
        return b == null || b.booleanValue();
    }

    /**
     * The palette fallback is the same colour rebuildCutterPanel gives a new picker, so a cutter's
     * colour does not change once its picker exists.
     */
    public Color getColor(int index) {
        ColorPickerLabel label = colors.get(getCutters()[index]);
        return label != null ? label.getColor() : PALETTE[index % PALETTE.length];
    }

    /** The hits of each cutter on the sequence, by cutter index; computed when first asked. */
    public List<RestrictionHit>[] getCuts(Sequence sequence) {
        // Hits are recomputed here, not when cutters change, so several changes cost one search.
        if (dirty) {
            updateInfo();
        }
        List<RestrictionHit>[] hits = siteModel.getHits(sequence);
        // A sequence with no cached hits in the model is searched now, and the result is not
        // stored.
        return hits != null ? hits : findHits(sequence, getCutters());
    }

    /**
     * The array is copied, so later changes by the caller do not reach the model; marking dirty
     * makes the next getCuts search with the new cutters.
     */
    private void setCutters(SequenceCutter[] cutters) {
        siteModel.setCutters(cutters.clone());
        dirty = true;
        rebuildCutterPanel();
    }

    /** Recomputes the hits on every viewed sequence, the site lists and the count per cutter. */
    void updateInfo() {
        // Dirty is cleared first. Counts are summed over sequences: if cutter 0 hits one sequence
        // 3 times and another 2 times, cutPositions[0] is 5 and siteLists[0] holds five sites.
        dirty = false;
        SequenceCutter[] cutters = getCutters();
        CutterSnapshot snapshot = new CutterSnapshot();
        snapshot.hitsBySequence = new HashMap<Sequence, List<RestrictionHit>[]>();
        snapshot.cutPositions = new int[cutters.length];
        snapshot.siteLists = newSiteLists(cutters.length);
        // With no data source, or a null list from the model, an empty snapshot is still applied,
        // so hits from earlier cutters do not linger.
        List<Sequence> sequences = dataSource == null ? Collections.<Sequence>emptyList() : siteModel.getSequences();
        if (sequences != null) {
            for (Sequence sequence : sequences) {
                List<RestrictionHit>[] hits = findHits(sequence, cutters);
                snapshot.hitsBySequence.put(sequence, hits);
                for (int i = 0; i < cutters.length; i++) {
                    snapshot.cutPositions[i] += hits[i].size();
                    for (RestrictionHit hit : hits[i]) {
                        snapshot.siteLists[i].add(new RestrictionSite(cutters[i], hit, sequence));
                    }
                }
            }
        }
        // The snapshot is handed to the model in one call once it is complete.
        snapshot.count = cutters.length;
        snapshot.active = true;
        siteModel.applyState(snapshot);
        // Rebuilds the panel so checkbox labels show the new counts.
        refreshCounts();
    }

    @SuppressWarnings("unchecked")
    private static List<RestrictionSite>[] newSiteLists(int n) {
        // Java cannot create a generic array directly, hence the raw array and unchecked cast;
        // each slot gets its own list so updateInfo can add without null checks.
        List<RestrictionSite>[] lists = new List[n];
        for (int i = 0; i < n; i++) {
            lists[i] = new ArrayList<RestrictionSite>();
        }
        return lists;
    }

    /**
     * Finds where each cutter's recognition pattern occurs on the sequence, on the plus strand and
     * (for non-palindromic patterns) on the minus strand. A circular sequence is searched across
     * its origin.
     */
    @SuppressWarnings("unchecked")
    static List<RestrictionHit>[] findHits(Sequence sequence, SequenceCutter[] cutters) {
        // One list per cutter, in the same order as cutters; each pattern is compiled against this
        // sequence's alphabet.
        List<RestrictionHit>[] result = new List[cutters.length];
        int length = sequence.getLength();
        for (int i = 0; i < cutters.length; i++) {
            AlphabetPattern pattern = AlphabetPattern.compile(sequence.getAlphabet(), cutters[i].getPattern());
            List<RestrictionHit> hits = new ArrayList<RestrictionHit>();
            // Empty patterns and patterns longer than the sequence leave an empty list; for
            // example, a six-letter site on a four-letter sequence gets no hits.
            if (pattern.length() > 0 && pattern.length() <= length) {
                // The second argument is true for non-linear sequences, which lets matches run
                // across the origin.
                AlphabetMatcher matcher = pattern.matcher(sequence, !sequence.isLinear());
                while (matcher.find()) {
                    // Every match not reported on the minus strand is recorded as a plus-strand
                    // hit.
                    hits.add(new RestrictionHit(matcher.position(), matcher.strand() != Region.Strand.MINUS));
                }
            }
            // Hits are sorted with RestrictionHit's own ordering before being stored.
            Collections.sort(hits);
            result[i] = hits;
        }
        return result;
    }

    // ---- name modes

    public void setNameModes(Set<NameMode> modes) {
        nameModes = modes;
    }

    /**
     * The combo box is the only store of the current mode.
     */
    public NameMode getNameMode() {
        return (NameMode) nameModeBox.getSelectedItem();
    }

    /**
     * An unchanged mode returns early, so no repaint is fired.
     */
    public void setNameMode(NameMode mode) {
        if (mode == getNameMode()) {
            return;
        }
        nameModeBox.setSelectedItem(mode);
        fireGraphChange();
    }

    /**
     * Each call builds a new circular drawer that is given this provider.
     */
    public ChildDrawingNode getCircularNode(PositionProvider provider, SequenceTypeEditor editor, Sequence sequence) {
        return new RestrictionSiteCircularDrawer(provider, editor, this, sequence, true);
    }

    // ---- the cutter list

    private void rebuildCutterPanel() {
        // The panel is rebuilt from scratch. A copy is sorted so that getCutters keeps the order
        // that indexes shown, the colours and the hits.
        cutterPanel.removeAll();
        checkBoxes.clear();
        SequenceCutter[] cutters = getCutters().clone();
        // Null before any snapshot exists; count then returns -1 and the label shows the name
        // only.
        final int[] counts = siteModel.getCutPositions();
        final SequenceCutter[] original = getCutters();
        Comparator<SequenceCutter> order;
        switch (sortType) {
            case CUT_SITES:
                // Fewest cut sites first; a cutter with no known count gets -1 and sorts ahead of
                // those with zero.
                order = (a, b) -> count(counts, original, a) - count(counts, original, b);
                break;
            case OVERHANG_TYPE:
                // Following overhang's sign: 3' overhangs (negative) first, then blunt (zero),
                // then 5'.
                order = (a, b) -> Integer.compare(overhang(a), overhang(b));
                break;
            default:
                // Names are compared ignoring case, so "abc" and "ABC" tie.
                order = (a, b) -> a.getName().compareToIgnoreCase(b.getName());
        }
        // Arrays.sort on objects is stable, so ties keep their getCutters order.
        Arrays.sort(cutters, order);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.anchor = GridBagConstraints.WEST;
        for (final SequenceCutter cutter : cutters) {
            // Visibility and the default colour use the unsorted index, not the display row.
            int index = siteModel.indexOfCutter(cutter);
            final JCheckBox box = new JCheckBox(label(cutter, count(counts, original, cutter)), shouldShow(index));
            // The first listener records the choice in shown, where it outlives this rebuild; the
            // second repaints unless adjusting is set.
            box.addItemListener(e -> shown.put(cutter, box.isSelected()));
            box.addItemListener(new GraphChangeItemListener(this));
            checkBoxes.add(box);
            // An existing picker is reused so a user's colour survives; a new one starts with the
            // palette colour that getColor would give.
            ColorPickerLabel colorLabel = colors.get(cutter);
            if (colorLabel == null) {
                colorLabel = new CutterColourPicker(this, PALETTE[index % PALETTE.length], cutter.getName(), getManager());
                colors.put(cutter, colorLabel);
            }
            JLabel find = new JLabel(normalIcon);
            find.addMouseListener(new FindSiteMouseListener(this, cutter));
            // Each row holds a checkbox, colour picker and find icon in columns 0 to 2.
            c.gridx = 0;
            cutterPanel.add(box, c);
            c.gridx = 1;
            cutterPanel.add(colorLabel, c);
            c.gridx = 2;
            cutterPanel.add(find, c);
            c.gridy++;
        }
        // The All box appears only with two or more cutters, starts checked whatever the boxes
        // show, and works on a copy of this rebuild's boxes.
        if (cutters.length > 1) {
            JCheckBox allBox = new JCheckBox("All", true);
            allBox.addItemListener(new AllBoxListener(this, allBox, new ArrayList<JCheckBox>(checkBoxes)));
            c.gridx = 0;
            cutterPanel.add(allBox, c);
        }
        // Revalidating lays the panel out again after the removals and additions.
        cutterPanel.revalidate();
    }

    /**
     * A count of -1 means unknown and shows the bare name; a name X with count 3 gives "X (3)",
     * and zero gives "X (0)".
     */
    private static String label(SequenceCutter cutter, int count) {
        return count < 0 ? cutter.getName() : cutter.getName() + " (" + count + ")";
    }

    /**
     * Finds the cutter by equals in the given array; returns -1 when counts is null, the cutter is
     * absent or its index is past the end of counts.
     */
    private static int count(int[] counts, SequenceCutter[] cutters, SequenceCutter cutter) {
        int i = Arrays.asList(cutters).indexOf(cutter);
        return counts == null || i < 0 || i >= counts.length ? -1 : counts[i];
    }

    /** Positive for a 5' overhang, negative for 3', zero for blunt ends. */
    private static int overhang(SequenceCutter cutter) {
        // A cutter lacking cut positions on either strand counts as blunt, without asking
        // getOverhang.
        if (cutter.getCutsOnPlusStrand().length == 0 || cutter.getCutsOnMinusStrand().length == 0) {
            return 0;
        }
        return cutter.getOverhang();
    }

    /**
     * The rebuild runs with adjusting set so that no checkbox event it causes fires a graph
     * change.
     */
    private void refreshCounts() {
        adjusting = true;
        rebuildCutterPanel();
        adjusting = false;
    }

    /** Objects for a combo box listing the sites. */
    Object[] toComboItems(List list) {
        // Positions are shown 1-based and minus-strand hits get " (-)": a minus hit at position 41
        // on sequence S reads "S: 42 (-)". Items keep list order, so a combo index is also a list
        // index.
        Object[] items = new Object[list.size()];
        for (int i = 0; i < items.length; i++) {
            RestrictionSite site = (RestrictionSite) list.get(i);
            items[i] = site.sequence.getName() + ": " + (site.hit.getPos() + 1) + (site.hit.isOnPosStrand() ? "" : " (-)");
        }
        return items;
    }

    /** Selects the site in the editor and its recognition site on the sequence. */
    void selectSite(RestrictionSite site) {
        // Does nothing without an editor; otherwise a new highlighter handles the site as a mouse
        // event with no event object.
        if (editor != null) {
            editor.setSelected(true, site);
            new RestrictionHighlighter(editor, this).onSiteMouseEvent(this, site, null);
        }
    }

    /** Shows only the cutters that cut the viewed sequences. */
    void updateSelection() {
        // Uses counts from the last snapshot: counts {0, 2} hide the first cutter and show the
        // second, and with no counts every cutter is hidden. The rebuild makes the checkboxes
        // match.
        int[] counts = siteModel.getCutPositions();
        SequenceCutter[] cutters = getCutters();
        for (int i = 0; i < cutters.length; i++) {
            shown.put(cutters[i], counts != null && i < counts.length && counts[i] > 0);
        }
        rebuildCutterPanel();
    }

    /** Shows every cutter. */
    void resetSelection() {
        // With the map empty every cutter defaults to shown.
        shown.clear();
        rebuildCutterPanel();
    }

    /**
     * Restores visibility, colours, name mode and sort order; the cutter list is kept.
     */
    protected void setToFactoryInternal() {
        shown.clear();
        colors.clear();
        nameModeBox.setSelectedItem(NameMode.FLAG);
        sortType = SortType.ALPHABETICAL;
        rebuildCutterPanel();
    }

    // ---- helpers used by the listeners

    static void setDirty(DefaultRestrictionSiteInfoProvider owner, boolean dirty) {
        owner.dirty = dirty;
    }

    static void changeCutters(DefaultRestrictionSiteInfoProvider owner, SequenceCutter[] cutters) {
        owner.setCutters(cutters);
    }

    static void selectAll(DefaultRestrictionSiteInfoProvider owner, List boxes) {
        owner.setAll(boxes, true);
    }

    static void deselectAll(DefaultRestrictionSiteInfoProvider owner, List boxes) {
        owner.setAll(boxes, false);
    }

    /**
     * Exactly one flag ends up true, its label gets the hot icon and the other two get normal
     * ones; the panel is then re-sorted.
     */
    static void setSortType(DefaultRestrictionSiteInfoProvider owner, SortType type) {
        owner.sortType = type;
        owner.alphabeticalSortSelected = type == SortType.ALPHABETICAL;
        owner.cutSitesSortSelected = type == SortType.CUT_SITES;
        owner.overhangSortSelected = type == SortType.OVERHANG_TYPE;
        owner.alphabeticalSortLabel.setIcon(icon("sort_alpha", owner.alphabeticalSortSelected ? ClcIconType.HOT : ClcIconType.NORMAL));
        owner.cutSitesSortLabel.setIcon(icon("sort_cuts", owner.cutSitesSortSelected ? ClcIconType.HOT : ClcIconType.NORMAL));
        owner.overhangSortLabel.setIcon(icon("sort_overhang", owner.overhangSortSelected ? ClcIconType.HOT : ClcIconType.NORMAL));
        owner.rebuildCutterPanel();
    }

    /**
     * Builds a new 16-pixel variant of the named icon in the given state on each call.
     */
    static Icon icon(String name, ClcIconType type) {
        return new DefaultClcIcon(name).deriveIconVariant(ClcIconSize.size16, type);
    }

    /**
     * Boxes are set with adjusting on so GraphChangeItemListener stays quiet, then one graph
     * change is fired; each box's own listener still updates shown.
     */
    private void setAll(List boxes, boolean selected) {
        adjusting = true;
        for (Object o : boxes) {
            ((JCheckBox) o).setSelected(selected);
        }
        adjusting = false;
        fireGraphChange();
    }

    /**
     * Marks the provider dirty, then recomputes at once and repaints, so cached hits are not
     * served stale.
     */
    private static final class SitesChangedListener implements GraphUpdateListener {

        SitesChangedListener(DefaultRestrictionSiteInfoProvider owner, DefaultRestrictionSiteInfoProvider infoProvider)
        {
            this.owner = owner;
            this.infoProvider = infoProvider;
        }

        public void onChanged() {
            DefaultRestrictionSiteInfoProvider.setDirty(infoProvider, true);
            infoProvider.updateInfo();
            infoProvider.fireGraphChange();
        }

        final DefaultRestrictionSiteInfoProvider infoProvider;

        final DefaultRestrictionSiteInfoProvider owner;

    }

    /**
     * Runs updateInfo only with a data source and only while postedUpdateCount still equals the
     * value captured at creation; once the count has moved on, the request does nothing.
     */
    private static final class DelayedUpdateListener implements ActionListener {

        DelayedUpdateListener(DefaultRestrictionSiteInfoProvider owner, int oldPostedUpdateCount)
        {
            this.owner = owner;
            this.oldPostedUpdateCount = oldPostedUpdateCount;
        }

        public void actionPerformed(ActionEvent e)
        {
            if(owner.dataSource != null && owner.postedUpdateCount == oldPostedUpdateCount)
                owner.updateInfo();
        }

        final DefaultRestrictionSiteInfoProvider owner;

        final int oldPostedUpdateCount;

    }

    /**
     * Turns checkbox and name-mode changes into a single graph change each.
     */
    private static final class GraphChangeItemListener implements ItemListener {

        GraphChangeItemListener(DefaultRestrictionSiteInfoProvider owner)
        {
            this.owner = owner;
        }

        public void itemStateChanged(ItemEvent e)
        {
            if(owner.adjusting)
                return;
            // Combo boxes report both deselection and selection; only react to the selection.
            if(!(e.getSource() instanceof JComboBox) || e.getStateChange() == 1)
                owner.fireGraphChange();
        }

        final DefaultRestrictionSiteInfoProvider owner;

    }

    /**
     * Opens the enzyme wizard seeded with the current cutters and reads its cutter list after
     * setVisible returns. A null list ends the action; otherwise the wizard model is cleaned up
     * and the list is copied into an array.
     */
    private static final class ManageEnzymesListener implements ActionListener {

        public void actionPerformed(ActionEvent e)
        {
            SequenceCutterList selectedCutters = new SequenceCutterList(Arrays.asList(owner.siteModel.getCutters()));
            RestrictionSitesWizardContext context = new RestrictionSitesWizardContext(owner.getManager(), null, null, 1);
            context.setStepView(new RestrictionSitesStepView1(context));
            context.setCutterList(selectedCutters);
            RestrictionSitesWizard wizard = new RestrictionSitesWizard(owner.getManager(), null, context, wizardStrings[1], wizardStrings[0]);
            ClcWizardDialog dialog = new ClcWizardDialog(owner.getManager().getMainFrame(), wizard);
            dialog.setSize(850, 530);
            dialog.setVisible(true);
            SequenceCutterList cutterList = context.getCutterList();
            if(cutterList == null)
                return;
            context.getModel().cleanup();
            selectedCutters = context.getCutterList();
            List cutters = selectedCutters.getCutters();
            SequenceCutter cutterArray[] = new SequenceCutter[cutters.size()];
            for(int i = 0; i < cutterArray.length; i++)
                cutterArray[i] = (SequenceCutter)cutters.get(i);

            DefaultRestrictionSiteInfoProvider.changeCutters(owner, cutterArray);
            // Recomputes at once instead of waiting for getCuts, so the rebuilt panel shows counts
            // for the new cutters.
            owner.updateInfo();
            owner.fireGraphChange();
        }

        final DefaultRestrictionSiteInfoProvider owner;

        ManageEnzymesListener(DefaultRestrictionSiteInfoProvider owner)
        {
            this.owner = owner;
        }

        // Strings are stored XOR-encoded with a repeating five-character key.
        private static final int KEY[] = { 3, 70, 96, 8, 126 };

        private static final String wizardStrings[] = {
            decode(""), decode("")
        };

        private static String decode(String encoded)
        {
            char chars[] = encoded.toCharArray();
            for(int i = 0; i < chars.length; i++)
                chars[i] = (char)(chars[i] ^ KEY[i % 5]);
            return new String(chars).intern();
        }

    }

    /**
     * Hides cutters with no cut sites in the last snapshot, with adjusting set during the rebuild,
     * then repaints once.
     */
    private static final class ShowCuttingListener implements ActionListener {

        ShowCuttingListener(DefaultRestrictionSiteInfoProvider owner)
        {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.adjusting = true;
            owner.updateSelection();
            owner.adjusting = false;
            owner.fireGraphChange();
        }

        final DefaultRestrictionSiteInfoProvider owner;

    }

    /**
     * Shows every cutter, with adjusting set during the rebuild, then repaints once.
     */
    private static final class ShowAllListener implements ActionListener {

        ShowAllListener(DefaultRestrictionSiteInfoProvider owner)
        {
            this.owner = owner;
        }

        public void actionPerformed(ActionEvent e)
        {
            owner.adjusting = true;
            owner.resetSelection();
            owner.adjusting = false;
            owner.fireGraphChange();
        }

        final DefaultRestrictionSiteInfoProvider owner;

    }

    /**
     * Applies the All box's new state to the boxes it was given when the panel was built.
     */
    private static final class AllBoxListener implements ItemListener {

        AllBoxListener(DefaultRestrictionSiteInfoProvider owner, JCheckBox cb, List containedCheckBoxes)
        {
            this.owner = owner;
            checkBox = cb;
            this.containedCheckBoxes = containedCheckBoxes;
        }

        public void itemStateChanged(ItemEvent e)
        {
            if(checkBox.isSelected())
                DefaultRestrictionSiteInfoProvider.selectAll(owner, containedCheckBoxes);
            else
                DefaultRestrictionSiteInfoProvider.deselectAll(owner, containedCheckBoxes);
        }

        final DefaultRestrictionSiteInfoProvider owner;

        final JCheckBox checkBox;

        final List containedCheckBoxes;

    }

    /**
     * Picking a colour only repaints, since getColor reads the picker's current colour.
     */
    private static final class CutterColourPicker extends ColorPickerLabel {

        CutterColourPicker(DefaultRestrictionSiteInfoProvider owner, Color color, String colorChooserTitle, WorkbenchManager manager)
        {
            super(color, colorChooserTitle, manager);
            this.owner = owner;
        }

        protected void colorChosen(Color c)
        {
            owner.fireGraphChange();
        }

        final DefaultRestrictionSiteInfoProvider owner;

        private static final long serialVersionUID = 1L;

    }

    /**
     * Hovering swaps the find icon; a click lists the cutter's sites in a popup, and picking one
     * selects it in the editor.
     */
    private static final class FindSiteMouseListener extends MouseAdapter {
        @Override
        public void mouseEntered(MouseEvent e)
        {
            ((JLabel)e.getSource()).setIcon(DefaultRestrictionSiteInfoProvider.hotIcon);
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            ((JLabel)e.getSource()).setIcon(DefaultRestrictionSiteInfoProvider.normalIcon);
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Sites come from the last applied snapshot; when there are none, no popup appears.
            final List list = this.owner.siteModel.getSites(cutter);
            if(list.size() > 0)
            {
                final JComboBox combo = new JComboBox(this.owner.toComboItems(list));
                combo.setSelectedItem(null);
                final BasicComboPopup popup = new BasicComboPopup(combo);
                // At most eight rows are visible at once; shorter lists show every row.
                popup.getList().setVisibleRowCount(Math.min(8, list.size()));
                combo.addActionListener(new ActionListener() {

                    public void actionPerformed(ActionEvent e)
                    {
                        // The combo index is also a list index because toComboItems keeps the list
                        // order.
                        int i = combo.getSelectedIndex();
                        RestrictionSite site = (RestrictionSite)list.get(i);
                        owner.selectSite(site);
                        popup.hide();
                    }

                });
                popup.pack();
                Component source = (Component)e.getComponent();
                // The popup's right edge lines up with the label's right edge, one pixel above its
                // bottom.
                popup.show(source, source.getWidth() - popup.getPreferredSize().width, source.getHeight() - 1);
            }
        }

        final DefaultRestrictionSiteInfoProvider owner;

        final SequenceCutter cutter;

        FindSiteMouseListener(DefaultRestrictionSiteInfoProvider owner, SequenceCutter cutter)
        {
            this.owner = owner;
            this.cutter = cutter;
        }
    }

    /**
     * A click makes this label's sort current; hovering shows its hot icon, and leaving restores
     * the normal icon unless its sort is current.
     */
    private static final class SortLabelMouseListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e)
        {
            DefaultRestrictionSiteInfoProvider.setSortType(owner, sortType);
        }

        @Override
        public void mouseEntered(MouseEvent mouseevent)
        {
            // Only the label this listener was created for changes.
            switch(sortType)
            {
            case ALPHABETICAL:
                owner.alphabeticalSortLabel.setIcon(DefaultRestrictionSiteInfoProvider.icon(lookupStrings[1], ClcIconType.HOT));
                break;

            case CUT_SITES:
                owner.cutSitesSortLabel.setIcon(DefaultRestrictionSiteInfoProvider.icon(lookupStrings[0], ClcIconType.HOT));
                break;

            case OVERHANG_TYPE:
                owner.overhangSortLabel.setIcon(DefaultRestrictionSiteInfoProvider.icon(lookupStrings[2], ClcIconType.HOT));
                break;
            }
        }

        @Override
        public void mouseExited(MouseEvent e)
        {
            // The current sort's label keeps its hot icon after the pointer leaves.
            switch(sortType)
            {
            case ALPHABETICAL:
                if(!owner.alphabeticalSortSelected)
                    owner.alphabeticalSortLabel.setIcon(DefaultRestrictionSiteInfoProvider.icon(lookupStrings[1], ClcIconType.NORMAL));
                break;

            case CUT_SITES:
                if(!owner.cutSitesSortSelected)
                    owner.cutSitesSortLabel.setIcon(DefaultRestrictionSiteInfoProvider.icon(lookupStrings[0], ClcIconType.NORMAL));
                break;

            case OVERHANG_TYPE:
                if(!owner.overhangSortSelected)
                    owner.overhangSortLabel.setIcon(DefaultRestrictionSiteInfoProvider.icon(lookupStrings[2], ClcIconType.NORMAL));
                break;
            }
        }

        final DefaultRestrictionSiteInfoProvider owner;

        final DefaultRestrictionSiteInfoProvider.SortType sortType;

        SortLabelMouseListener(DefaultRestrictionSiteInfoProvider owner, DefaultRestrictionSiteInfoProvider.SortType sortType)
        {
            this.owner = owner;
            this.sortType = sortType;
        }

        // Strings are stored XOR-encoded with a repeating five-character key.
        private static final int KEY[] = { 94, 43, 65, 76, 15 };

        private static final String lookupStrings[] = { decode(""), decode(""), decode("") };

        private static String decode(String encoded)
        {
            char chars[] = encoded.toCharArray();
            for(int i = 0; i < chars.length; i++)
                chars[i] = (char)(chars[i] ^ KEY[i % 5]);
            return new String(chars).intern();
        }

    }
}
