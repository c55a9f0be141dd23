/*
 * Configures a BLAST cluster editor on top of AlignmentEditorGuiProvider: its main-view group
 * order, an extra assembly side panel and its factory defaults. The overrides here supply the
 * group order, insert an assembly panel at the special BLAST group, and set expansion and colour
 * providers using the keys held in lookupStrings. Both static arrays are filled once in the static
 * initializer. The methods cast the editor to FreeBlastEditor or FreeSequenceClusterEditor, so any
 * other editor type fails with ClassCastException.
 */
package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.SequenceTypeEditor;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.InfoProviderGroupLocation;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.info.StaticInfoProviderGroupDefinitions;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.FeatureNameMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SpacingMode;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.sidepanel.SubSequenceInfoModel;
import com.zalvevio.api.clc.plugins.editors.graphics.sequencecluster.sidepanel.CompactnessMode;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.FeatureTypes;
import com.zalvevio.api.free.editors.framework.sidepanel.SidePanelView;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentEditorGuiProvider;
import com.zalvevio.plugins.editors.graphics.newsequence.NewSequenceEditor;

import java.util.List;

public class BlastSequenceClusterEditorSetup extends AlignmentEditorGuiProvider {
    /**
     * Group order for the main view: the special BLAST group first, then the default BLAST group.
     * It is assigned in the static initializer.
     */
    private static final InfoProviderGroupLocation[] mainViewLocations2;
    /**
     * Holds two keys built in the static initializer. Index 0 names the BLAST info entry that
     * setToFactory expands and uses for line colour. Index 1 names the residue entry that
     * configureResidueInfo expands and uses for background colour.
     */
    private static final String[] lookupStrings;

    public BlastSequenceClusterEditorSetup(NewSequenceEditor editor) {
        super(editor);
    }

    @Override
    protected InfoProviderGroupLocation[] getLocationsOrderedForMainView() {
        return mainViewLocations2;
    }

    @Override
    protected void appendSidePanelsBefore(InfoProviderGroupLocation location, List<SidePanelView> list, SequenceInfoModel model) {
        // All work here, including the call to the base method, happens only when
        // FreeSequenceClusterEditor.controlFlag is false.
        if(!FreeSequenceClusterEditor.controlFlag) {
            if(location == StaticInfoProviderGroupDefinitions.BLAST_EDITOR_SPECIAL) {
                // The assembly panel is added before the base panels for the same location, so it
                // comes ahead of them in the list. It reads the assembly model of the editor cast
                // to FreeSequenceClusterEditor.
                list.add(new AssemblySidePanelView(((FreeSequenceClusterEditor)this.getEditor()).getAssemblyModel()) {
                    private static final long serialVersionUID = -8111731641384638338L;

                    @Override
                    protected void layoutControls() {
                        this.settingsPanel.addComp(this.compactnessControl);
                        this.settingsPanel.addComp(this.expandControl);
                    }
                });
            }

            super.appendSidePanelsBefore(location, list, model);
        }
    }

    @Override
    public void setToFactory() {
        boolean controlFlag = FreeSequenceClusterEditor.controlFlag;
        // The base and assembly models are reset first, so the values set below take precedence
        // over whatever defaults those resets apply.
        super.setToFactory();
        ((FreeBlastEditor)this.getEditor()).getAssemblyModel().setToFactory();
        ((FreeBlastEditor)this.getEditor()).getAssemblyModel().setExpanded(true);
        this.getEditor().getLayoutModel().setSpacingMode(SpacingMode.NO_SPACING);
        SequenceTypeEditor editor = this.getEditor();
        if(!controlFlag) {
            // Compactness is set only for a FreeSequenceClusterEditor; other FreeBlastEditor types
            // keep the compactness left by the reset above.
            if(editor instanceof FreeSequenceClusterEditor) {
                ((FreeSequenceClusterEditor)this.getEditor()).getAssemblyModel().setCompactness(CompactnessMode.LOW);
            }

            this.getEditor().getFeatureLayoutModel().setShowFeatures(true);
            this.getEditor().getFeatureLayoutModel().setFeatureNameMode(FeatureNameMode.FLAG);
            editor = this.getEditor();
        }

        editor.getFeatureShowModel().setShouldShow(FeatureTypes.VARIATION, true);
        SubSequenceInfoModel infoModel = this.getSubSequenceInfoModel(StaticInfoProviderGroupDefinitions.BLAST_INFO);
        SubSequenceInfoModel target = infoModel;
        if(!controlFlag) {
            // A missing BLAST info sub-model ends the method here, after the layout and feature
            // defaults above are already applied, so only the expansion and line colour steps are
            // skipped.
            if(target == null) {
                return;
            }

            infoModel.setExpanded(true);
            infoModel.setExpanded(lookupStrings[0], true);
            target = infoModel;
        }

        target.setLineColorProvider(lookupStrings[0]);
    }

    /**
     * Has no body, so this editor applies no alignment-info settings of its own.
     */
    @Override
    protected void configureAlignmentInfo(SubSequenceInfoModel model) {
    }

    @Override
    protected void configureResidueInfo(SubSequenceInfoModel model) {
        // The cluster is cast to BlastOutput; any other cluster type fails with
        // ClassCastException.
        BlastOutput cluster = (BlastOutput)((FreeBlastEditor)this.getEditor()).getCluster();
        if(!FreeSequenceClusterEditor.controlFlag) {
            // Non-SNP output returns before any change, so the residue model keeps its existing
            // expansion and colour settings.
            if(!cluster.isSnp()) {
                return;
            }

            model.setExpanded(true);
            model.setExpanded(lookupStrings[1], true);
        }

        // For SNP output the model and its entry are expanded first; background colour then comes
        // from the entry keyed lookupStrings[1].
        model.setBgColorProvider(lookupStrings[1]);
    }

    // Decodes the obfuscated lookup strings
    static {
        // Each of the two blocks below turns one literal into a key. Every character is XORed with
        // one of five values chosen by its position modulo 5, so position 7 (7 % 5 = 2) uses 126.
        String[] strings = new String[2];

        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        // In state 0 with pos below length, the loop transforms the character at pos and sets
        // state 1. In state 1 it ends once pos reaches length, or otherwise returns to state 0 for
        // the next character.
        int state = length <= 1 ? 0 : 1;
        while (true) {
            if (state == 0 && pos < length) {
                int index = pos;
                while (true) {
                    char ch = chars[index];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 103;
                            break;
                        case 1:
                            key = 76;
                            break;
                        case 2:
                            key = 126;
                            break;
                        case 3:
                            key = 91;
                            break;
                        default:
                            key = 115;
                            break;
                    }
                    chars[index] = (char) (ch ^ key);
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                state = 1;
                continue;
            }
            if (length <= pos) {
                break;
            }
            state = 0;
        }
        // Interning lets equal keys share one String instance.
        strings[0] = new String(chars).intern();

        chars = "".toCharArray();
        length = chars.length;
        pos = 0;
        state = length <= 1 ? 0 : 1;
        while (true) {
            if (state == 0 && pos < length) {
                int index = pos;
                while (true) {
                    char ch = chars[index];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 103;
                            break;
                        case 1:
                            key = 76;
                            break;
                        case 2:
                            key = 126;
                            break;
                        case 3:
                            key = 91;
                            break;
                        default:
                            key = 115;
                            break;
                    }
                    chars[index] = (char) (ch ^ key);
                    pos++;
                    if (length != 0) {
                        break;
                    }
                    index = length;
                }
                state = 1;
                continue;
            }
            if (length <= pos) {
                break;
            }
            state = 0;
        }
        strings[1] = new String(chars).intern();

        // Both arrays are assigned only after both keys are built.
        lookupStrings = strings;
        mainViewLocations2 = new InfoProviderGroupLocation[]{StaticInfoProviderGroupDefinitions.BLAST_EDITOR_SPECIAL, StaticInfoProviderGroupDefinitions.BLAST_EDITOR_DEFAULT};
    }
}
