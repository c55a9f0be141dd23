/*
 * Turns the provider groups registered with InfoProviderManager for an ordered list of locations
 * into extra info providers and side panels for a sequence editor. insertExtraInfoProviders
 * creates each group's providers and records them per location; insertExtraSidePanels then wraps
 * each recorded group in a SequenceInfoView and clears the record, so it must follow the first
 * call. The group-to-model map it fills serves later lookups and factory resets. Subclasses pick
 * the locations and may add entries around each one.
 */
package com.zalvevio.api.clc.plugins.editors.graphics.sequence;

import com.zalvevio.api.clc.editors.graphics.sequence.sidepanel.SequenceInfoView;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProvider;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroup;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderManager;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.alphabet.AlphabetTools;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Use this to create sharable Info views or Side panels.
 *
 */
public abstract class AbstractEditorGuiProvider implements EditorGuiProvider {

    private final SequenceTypeEditor editor;
    /**
     * Not final because shareMap replaces it on another provider. insertExtraSidePanels fills it,
     * keyed by group, and the lookups and setToFactory read it.
     */
    private Map<InfoProviderGroup, SubSequenceInfoModel> groupToSubSequenceInfoModel;
    /**
     * Hand-off from insertExtraInfoProviders to insertExtraSidePanels: for each location, the
     * groups that produced providers and their lists. It is emptied once the side panels are
     * built.
     */
    private final Map<InfoProviderGroupLocation, Map<InfoProviderGroup, List<InfoProvider>>> locationToGroupToInfoProviderList;

    public AbstractEditorGuiProvider(SequenceTypeEditor editor){
        this.editor = editor;
        locationToGroupToInfoProviderList = new LinkedHashMap<InfoProviderGroupLocation, Map<InfoProviderGroup, List<InfoProvider>>>();
        groupToSubSequenceInfoModel = new LinkedHashMap<InfoProviderGroup, SubSequenceInfoModel>();
    }

    /**
     * Points the other provider at this provider's group-to-model map, so side panels built by
     * either are registered in, looked up from and reset through one shared map.
     */
    protected void shareMap(AbstractEditorGuiProvider agp){
        agp.groupToSubSequenceInfoModel = groupToSubSequenceInfoModel;
    }

    @Override
    public void cleanup() {

    }

    protected final SequenceTypeEditor getEditor(){
        return editor;
    }
    protected final WorkbenchManager getManager(){
        return editor.getManager();
    }

    /**
     * Any alphabet whose type is not the protein type, ignoring case, counts as nucleotide.
     */
    protected final boolean isNucleotide(){
        return !isProtein();
    }
    protected final boolean isProtein(){
        return editor.getAlphabet().getType().equalsIgnoreCase(AlphabetTools.PROTEINTYPE);
    }

    @Override
    public final void insertExtraInfoProviders(List<InfoProvider> infoViews) {
        // The subclass's location array is fetched anew on each pass. For every location the
        // before hook runs, then each available group's providers are created for the editor, then
        // the after hook runs, so hook entries bracket the group entries in the list.
        for(int i = 0; i < getLocationsOrderedForMainView().length; i++){
            InfoProviderGroupLocation location = getLocationsOrderedForMainView()[i];
            appendInfoProvidersBefore(location, infoViews);
            Map<InfoProviderGroup, List<InfoProvider>> groupToDataProviderList = new LinkedHashMap<InfoProviderGroup, List<InfoProvider>>();
            List<InfoProviderGroup> availableGroups = InfoProviderManager.getInstance().getInfoProviderGroups(location);
            boolean skipLocation = false;
            for(InfoProviderGroup g : availableGroups){
                List<InfoProvider> daps = g.createInfoProviders(editor);
                // groups without providers are left out
                skipLocation = daps.isEmpty();
                if(!skipLocation){
                    infoViews.addAll(daps);
                    groupToDataProviderList.put(g, daps);
                }
            }
            // Recorded even when no group produced providers, so insertExtraSidePanels finds an
            // empty map rather than none for this location. Calling again for the same location
            // replaces the earlier record.
            locationToGroupToInfoProviderList.put(location, groupToDataProviderList);
            appendInfoProvidersAfter(location, infoViews);
        }
    }

    @Override
    public final void insertExtraSidePanels(List<SidePanelView> sidePanels, SequenceInfoModel infoModel) {
        for(int i = 0; i < getLocationsOrderedForSidePanel().length; i++){
            InfoProviderGroupLocation location = getLocationsOrderedForSidePanel()[i];
            appendSidePanelsBefore(location, sidePanels, infoModel);
            // Relies on insertExtraInfoProviders having recorded this location since the last
            // clear. This holds by default because the side-panel locations are the main-view
            // locations.
            Map<InfoProviderGroup, List<InfoProvider>> groupToDataProviderList = locationToGroupToInfoProviderList.get(location);
            for(Map.Entry<InfoProviderGroup, List<InfoProvider>> entry : groupToDataProviderList.entrySet()){
                InfoProviderGroup group = entry.getKey();
                SubSequenceInfoModel subSequenceInfoModel = new SubSequenceInfoModel(infoModel, group.getName(), entry.getValue());
                sidePanels.add(new SequenceInfoView(subSequenceInfoModel));
                // A group seen again replaces its earlier model, so lookups return the model of
                // the most recently built panel.
                groupToSubSequenceInfoModel.put(group, subSequenceInfoModel);
            }
            appendSidePanelsAfter(location, sidePanels, infoModel);
            
        }
        // Dropping the records means a second side-panel build needs a fresh
        // insertExtraInfoProviders call first.
        locationToGroupToInfoProviderList.clear();
    }

    @Override
    public void setToFactory() {
        for(SubSequenceInfoModel ssim : groupToSubSequenceInfoModel.values()){
            ssim.setExpanded(false);
            ssim.setToFactory();
        }
    }

    protected abstract InfoProviderGroupLocation[] getLocationsOrderedForMainView();

    protected InfoProviderGroupLocation[] getLocationsOrderedForSidePanel(){
        return getLocationsOrderedForMainView();
    }

    protected void appendInfoProvidersBefore(InfoProviderGroupLocation group, List<InfoProvider> infoViews) {
    }

    protected void appendInfoProvidersAfter(InfoProviderGroupLocation group, List<InfoProvider> infoViews) {
    }

    protected void appendSidePanelsBefore(InfoProviderGroupLocation location, List<SidePanelView> sidePanels, SequenceInfoModel infoModel) {
    }

    protected void appendSidePanelsAfter(InfoProviderGroupLocation location, List<SidePanelView> sidePanels, SequenceInfoModel infoModel) {
    }

    @Override
    public final SubSequenceInfoModel getSubSequenceInfoModel(InfoProviderGroup group){
        // Null until insertExtraSidePanels has built a panel for the group.
        return groupToSubSequenceInfoModel.get(group);
    }

    @Override
    public final InfoProvider getInfoProvider(InfoProviderGroup getDataProvider, String name){
        SubSequenceInfoModel ssim = getSubSequenceInfoModel(getDataProvider);
        if(ssim == null){
            return null;
        }
        else{
            return ssim.getDataProvider(name);
        }
    }





}
