package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.algorithm.Edt;
import com.zalvevio.api.clc.plugins.editors.graphics.sequence.AbstractLinearSequenceTypeEditor;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceCenterSelectionEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.event.SequenceSelectionChangedEvent;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.DefaultSingleIndexer;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.RegionTools;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.SequenceSelection;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceClusterChangedEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectEvent;
import com.zalvevio.api.free.datatypes.framework.listener.ObjectListener;

class JClosure implements ObjectListener {
    final ClusterDrawFlags flags;

    JClosure(ClusterDrawFlags flags) {
        this.flags = flags;
    }

    public void eventOccurred(ObjectEvent event) {
        boolean controlFlag = ClusterDrawFlags.controlFlag;
        boolean matches = event instanceof SequenceSelectionChangedEvent;
        if(!controlFlag) {
            if(matches) {
                Sequence sequence = ((SequenceSelectionChangedEvent)event).getSequence();
                SequenceSelection selection = sequence.getSelection();
                if(!controlFlag) {
                    ClusterDrawFlags location;
                    AbstractLinearSequenceTypeEditor editor;
                    selectionHandled: {
                        if(selection.getActivePosition() != null) {
                            location = this.flags;
                            if(!controlFlag && location.sequenceLock.isLocked()) {
                                editor = this.flags.editor;
                                break selectionHandled;
                            }

                            location = this.flags;
                            if(!controlFlag) {
                                if(location.editor.shouldFollowSelection()) {
                                    RenderPosition position = selection.getActivePosition();
                                    SequenceLocator locator = this.flags.locatorProvider.getSequenceLocator(sequence);
                                    DefaultSingleIndexer indexer = new DefaultSingleIndexer(this.flags.locatorProvider, locator);
                                    if(!controlFlag) {
                                        if(position.direction != RenderPosition.DIRECTION_BACKWARD) {
                                            this.flags.showPosition(RegionTools.convertLastPosition(position.position, indexer), locator);
                                            location = this.flags;
                                            editor = location.editor;
                                            break selectionHandled;
                                        }

                                        this.flags.showPosition(RegionTools.convertFirstPosition(position.position, indexer), locator);
                                    }

                                    if(controlFlag) {
                                        this.flags.showPosition(RegionTools.convertLastPosition(position.position, indexer), locator);
                                    }
                                    location = this.flags;
                                    editor = location.editor;
                                    break selectionHandled;
                                }

                                location = this.flags;
                                editor = location.editor;
                                break selectionHandled;
                            }
                        }

                        location = this.flags;
                        editor = location.editor;
                    }

                    editor.repaint();
                }

                if(!controlFlag) {
                    return;
                }

                matches = event instanceof SequenceCenterSelectionEvent;
            } else {
                matches = event instanceof SequenceCenterSelectionEvent;
            }
        }

        if(!controlFlag) {
            if(matches) {
                Sequence sequence = ((SequenceCenterSelectionEvent)event).getSequence();
                SequenceLocator locator = this.flags.locatorProvider.getSequenceLocator(sequence);
                Region region = sequence.getSelection().getRegion();
                if(region != null) {
                    this.flags.centerOn(region.getFirstPos().getMin(), locator);
                }

                if(!controlFlag) {
                    return;
                }

                matches = event instanceof SequenceEvent;
            } else {
                matches = event instanceof SequenceEvent;
            }
        }

        refresh: {
            if(!controlFlag) {
                if(matches) {
                    break refresh;
                }

                matches = event instanceof SequenceClusterChangedEvent;
            }

            if(!matches) {
                return;
            }
        }

        Edt.execute(new RefreshTask(this));
    }
}
