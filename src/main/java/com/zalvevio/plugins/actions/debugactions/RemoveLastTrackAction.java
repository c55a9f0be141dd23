/*
 * A debug menu action that deletes the final entry from the track list of the selected tracked
 * sequence, or of a selected cluster's main sequence. appliesTo limits it to exactly one selected
 * object of either type. init stores the workbench manager and registers the action in the debug
 * group, and execute later uses that stored manager to fetch the current object. The display name
 * and class key come from a static array that is filled when the class loads.
 */
package com.zalvevio.plugins.actions.debugactions;

import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.actions.framework.StaticActionGroupDefinitions;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.TrackedSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.track.TrackMetaData;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.gui.icon.EmptyIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.awt.event.ActionEvent;
import java.util.List;

/**
 * Removes the last track of the sequence, if there is one.
 */
public class RemoveLastTrackAction extends ClcAction {

    private static final long serialVersionUID = 1990707495849462688L;
    /**
     * Assigned only in init, so execute depends on init having run first.
     */
    private WorkbenchManager workbenchManager;

    @Override
    public boolean appliesTo(Class<?>[] types) {
        // Exactly one non-null type must be given; with two selected objects the length is 2 and
        // the action does not apply.
        return types!=null && types.length==1 && types[0]!=null &&
                (TrackedSequence.class.isAssignableFrom(types[0]) ||
                SequenceCluster.class.isAssignableFrom(types[0]));
    }

    @Override
    public void init(WorkbenchManager manager) {
        super.init(manager);
        this.workbenchManager = manager;
        StaticActionGroupDefinitions.DEBUG_TOP_GROUP.addAction(this);
    }


    @Override
    public ClcIcon getIcon() {
        return new EmptyIcon();
    }

    @Override
    public String getName() {
        return strings[0];
    }

    public double getVersion() {
        return 1.0;
    }

    @Override
    public String getClassKey() {
        return strings[1];
    }

    @Override
    public int getPreferredMenuLocation() {
        return 23;
    }


    @Override
    protected void execute(ActionEvent ae) throws Exception {

        // Only element 0 is read, because appliesTo accepted just a single selected type.
        ClcObject o = workbenchManager.getWorkspaceManager().getCurrentObjectsContainer().getCurrentObjects()[0];
        TrackedSequence ts;
        if (o instanceof TrackedSequence) ts = (TrackedSequence)o;
        else ts = (TrackedSequence)((SequenceCluster)o).getMainSequence();

        final List ts_tracks = ts.listTracks();
        // An empty track list leaves the sequence unchanged; with three tracks, index 2 is the one
        // removed.
        if (ts_tracks.size()>0) {
            ts.removeTrack((TrackMetaData) ts_tracks.get(ts_tracks.size()-1));
        }
    }


    @Override
    public boolean isInToolBar() {
        return false;
    }

    @Override
    public boolean isInMenu() {
        return true;
    }

    // The strings are stored XOR-encoded and decoded once when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while (i < chars.length) {
            int key;
            // The key depends on the position modulo 5, so the same five-key pattern repeats along
            // the string.
            switch (i % 5) {
                case 0:
                    key = 71;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 7;
                    break;
                default:
                    key = 55;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars).intern();
    }

    private static final String[] strings;
    static {
        // The array is filled in full before it is assigned, so the final field is set once with
        // both entries present.
        String[] t = new String[2];
        t[0] = decode("");
        t[1] = decode("");
        strings = t;
    }
}
