/*
 * Side-panel model that shows a subset of the info providers owned by a shared SequenceInfoModel
 * and keeps an expanded flag for each one. The constructor builds dpMap, which translates a local
 * index into an index in the main model's provider array; all per-index lookups go through it.
 * Reset, load and save work on this subset, but they also act on the shared main model's graph,
 * colour and saved state. Saved state keys the expanded flags and provider states by provider id
 * rather than by position.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.ColorInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.GraphInfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelModel;
import com.zalvevio.api.free.editors.framework.sidepanel.event.SidePanelExpandedEvent;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SubSequenceInfoModel extends SidePanelModel {
    
    private SequenceInfoModel model;
    private String name;
    /**
     * Local index to main-model provider index, ascending in main-model order.
     */
    private int[] dpMap;
    /**
     * Parallel to dpMap: entry i is the expanded flag of local provider i.
     */
    private boolean[] isExpanded;
    private static final String KEY_EXPANDED = decode("");
    private static final String KEY_MAIN_MODEL = decode("");
    private static final String KEY_INFO_PROVIDERS = decode("");
    
    private static final String idPrefix = decode("");
    
    // Strings are stored XOR-encoded with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for(int i=0; i<chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 42;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 40;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // The result is interned, so equal decoded keys share one String instance.
        return new String(chars).intern();
    }
    
    public SubSequenceInfoModel(SequenceInfoModel model, String name, List<InfoProvider> dps) {
        super(name);
        this.model = model;
        this.name = name;
        InfoProvider[] base = model.getDataProviders();
        // dpMap is filled in the main model's provider order, not in the order of dps. For
        // example, base [A, B, C, D] and dps [D, B] give dpMap [1, 3], so local index 0 is B.
        dpMap = new int[dps.size()];
        {
            int counter = 0;
            for(int i=0; i<base.length; i++) {
                if(dps.contains(base[i])) {
                    dpMap[counter++] = i;
                }
            }
        }
        isExpanded = new boolean[dpMap.length];
    }

    @Override
    public void setToFactory() {
        // All flags are cleared first, so only graph providers whose default shows the graph end
        // up expanded.
        Arrays.fill(isExpanded, false);
        for(int i=0; i<dpMap.length; i++) {
            InfoProvider dp = getDataProvider(i);
            if(dp instanceof GraphInfoProvider) {
                boolean showGraphByDefault = ((GraphInfoProvider) dp).showGraphByDefault();
                // setExpanded fires a SidePanelExpandedEvent for each graph provider, in addition
                // to the single change event at the end.
                setExpanded(dp.getId(), showGraphByDefault);
                // The graph default is applied both to the panel's flag and to the main model's
                // show-graph setting for the same provider.
                model.setShowGraph(dpMap[i], showGraphByDefault);
            }
            {
                ColorInfoProvider colorProvider;
                colorProvider = model.getBgColorProvider();
                // A colour role is cleared with -1 only if this panel's provider currently holds
                // it. Roles held by providers outside this subset keep their assignment.
                if(colorProvider == dp) {
                    model.setBgColorProvider(-1);
                }
                colorProvider = model.getFgColorProvider();
                if(colorProvider == dp) {
                    model.setFgColorProvider(-1);
                }
                if(model.getLineColorProvider() == dp) {
                    model.setLineColorProvider(-1);
                }
            }
            // Each provider's own settings are reset after the main-model links to it are cleared.
            dp.setToFactory();
        }
        fireModelChanged();
    }
    
    @Override
    public void loadModel(State state) {
        Set<String> expanded = (Set<String>) state.get(KEY_EXPANDED, Set.class);
        // If no expanded set was saved, the current flags are left unchanged rather than cleared.
        if(expanded != null) {
            for(int i=0; i<isExpanded.length; i++) {
                isExpanded[i] = expanded.contains(getDataProvider(i).getId());
            }
        }
        // Loading a sub-panel also reloads the whole shared main model from its child state.
        model.loadModel(state.getChild(KEY_MAIN_MODEL));
        State provider_states = state.getChild(KEY_INFO_PROVIDERS);
        for(int i=0; i<dpMap.length; i++) { 
            String id = getDataProvider(i).getId();
            // A provider with no saved entry, for example one added since the state was written,
            // falls back to its factory settings.
            if(!provider_states.containsKey(id)) {
                getDataProvider(i).setToFactory();
            } else {
                getDataProvider(i).loadModel(provider_states.getChild(id));
            }
        }
    }

    @Override
    public State saveModel() {
        State state = new State();
        {
            // Flags are stored as provider ids, so they restore correctly even if local indices
            // change.
            Set<String> expanded = new HashSet<String>();
            for(int i=0; i<isExpanded.length; i++) {
                if(isExpanded[i]) {
                    expanded.add(getDataProvider(i).getId());
                }
            }
            state.put(KEY_EXPANDED, expanded);
            state.put(KEY_MAIN_MODEL, model.saveModel());
        }
        {
            State provider_states = new State();
            for(int i=0; i<dpMap.length; i++) {
                provider_states.put(getDataProvider(i).getId(), getDataProvider(i).saveModel());
            }
            state.put(KEY_INFO_PROVIDERS, provider_states);
        }
        return state;
    }

    public InfoProvider[] getDataProviders() {
        InfoProvider[] out = new InfoProvider[dpMap.length];
        for(int i=0; i<out.length; i++) {
            // Each call builds a new array from the current main-model providers.
            out[i] = model.getDataProvider(dpMap[i]);
        }
        return out;
    }

    public InfoProvider getDataProvider(int index) {
        return model.getDataProvider(dpMap[index]);
    }

    public InfoProvider getDataProvider(String id) {
        // The lookup is delegated to the main model, so it can return a provider that is not part
        // of this panel's subset.
        return model.getDataProvider(id);
    }

    public void setFgColorProvider(String dpId) {
        model.setFgColorProvider(dpId);
    }

    public void setBgColorProvider(String dpId) {
        model.setBgColorProvider(dpId);
    }

    public void setLineColorProvider(String dpId) {
        model.setLineColorProvider(dpId);
    }

    public void setShowGraph(String dpId, boolean showGraph) {
        model.setShowGraph(dpId, showGraph);
    }

    public SequenceInfoModel getMainModel() {
        return model;
    }

    public String getId() {
        // The id combines a fixed prefix with the panel name given to the constructor.
        return idPrefix + name;
    }

    public boolean isExpanded(int index) {
        return isExpanded[index];
    }

    public boolean isExpanded(String dpId) {
        // Linear search by id; an id that is not in this subset reports false.
        for(int i=0; i<isExpanded.length; i++) {
            if(getDataProvider(i).getId().equals(dpId)){
                return isExpanded[i];
            }
        }
        return false;
    }

    public void setExpanded(String dpId, boolean expanded) {
        // An unknown id changes nothing and fires no event. Only the first match is updated.
        for(int i=0; i<isExpanded.length; i++) {
            if(getDataProvider(i).getId().equals(dpId)){
                isExpanded[i] = expanded;
                fireModelChanged(new SidePanelExpandedEvent());
                return;
            }
        }
    }

}
