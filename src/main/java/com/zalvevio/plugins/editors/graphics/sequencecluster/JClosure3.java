package com.zalvevio.plugins.editors.graphics.sequencecluster;

import com.zalvevio.api.base.math.permutation.Permutation;
import com.zalvevio.api.base.math.permutation.PermutationTools;
import com.zalvevio.api.clc.graphics.GraphicsEditor;
import com.zalvevio.api.clc.graphics.framework.AbstractDrawingNode;
import com.zalvevio.api.clc.graphics.modes.MouseMode;
import com.zalvevio.api.clc.graphics.util.PositionMouseDragger;
import com.zalvevio.api.clc.graphics.util.ScalablePosition;
import com.zalvevio.api.clc.graphics.util.ScalableVerticalPosition;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.IndexSequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.index.SequenceLocator;
import com.zalvevio.api.free.datatypes.bioinformatics.sequencecluster.SequenceCluster;
import com.zalvevio.api.free.datatypes.framework.history.HistoryEntry;
import com.zalvevio.api.free.datatypes.framework.permission.PermissionToolsBasic;
import com.zalvevio.api.free.datatypes.framework.permission.Permissions;
import com.zalvevio.plugins.editors.graphics.alignment.AlignmentRowLayouter;
import com.zalvevio.plugins.editors.graphics.alignment.NameLabelNode;
import com.zalvevio.plugins.editors.graphics.alignment.SequenceRowNode;

import java.awt.event.MouseEvent;

class JClosure3 extends PositionMouseDragger {

    boolean dragStarted = false;
    final SequenceCluster cluster;
    final FreeSequenceClusterEditor clusterEditor;
    final ClusterDrawFlags flags;
    private static final String[] lookupStrings;

    // Decodes the obfuscated lookup strings
    static {
        String[] strings = new String[2];

        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        int state = length <= 1 ? 0 : 1;
        while (true) {
            if (state == 0 && pos < length) {
                int index = pos;
                while (true) {
                    char ch = chars[index];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 31;
                            break;
                        case 1:
                            key = 44;
                            break;
                        case 2:
                            key = 13;
                            break;
                        case 3:
                            key = 104;
                            break;
                        default:
                            key = 83;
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
                            key = 31;
                            break;
                        case 1:
                            key = 44;
                            break;
                        case 2:
                            key = 13;
                            break;
                        case 3:
                            key = 104;
                            break;
                        default:
                            key = 83;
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

        lookupStrings = strings;
    }

    JClosure3(ClusterDrawFlags flags, GraphicsEditor graphicsEditor, AbstractDrawingNode node, boolean constrained, SequenceCluster cluster, FreeSequenceClusterEditor clusterEditor) {
        super(graphicsEditor, node, constrained);
        this.flags = flags;
        this.cluster = cluster;
        this.clusterEditor = clusterEditor;
    }

    public void objectHighLighted(GraphicsEditor editor, Object highlighted, Object value) {
        if(!ClusterDrawFlags.controlFlag) {
            if(highlighted instanceof NameLabelNode) {
                if(value instanceof Sequence) {
                    Sequence sequence = (Sequence)value;
                    SequenceLocator locator = this.flags.locatorProvider.getSequenceLocator(sequence);
                    if(ClusterDrawFlags.controlFlag) {
                        return;
                    }

                    if(!locator.isSpecial()) {
                        boolean bool = this.flags.settings.isOnlySequencesInView();
                        if(!ClusterDrawFlags.controlFlag) {
                            if(bool) {
                                bool = false;
                            } else {
                                bool = PermissionToolsBasic.isAllowedIfWillNotify(this.cluster, Permissions.ALIGNMENT_REARRANGE_SEQUENCES, this.cluster);
                            }
                        }

                        if(bool) {
                            editor.setMouseMode(this, MouseMode.DRAG_UP_DOWN_MODE);
                            return;
                        }
                    }
                }
            }

            editor.setMouseMode(this, (MouseMode)null);
        }

    }

    @Override
    protected boolean isActive(MouseEvent e) {
        return this.clusterEditor.isMouseModeSource(this);
    }

    @Override
    protected boolean positionStart(double x, double y) {
        this.cluster.startUndoBlock(lookupStrings[0]);
        this.clusterEditor.getCanvas().simpleDrawStart();
        this.updatePositions(0.0D);
        this.dragStarted = true;
        return true;
    }

    @Override
    protected void positionChanged(MouseEvent event, int previousPosition, int newPosition) {
        boolean controlFlag = ClusterDrawFlags.controlFlag;
        SequenceLocator locator = this.getHighlightedLocator();
        if(locator == null) {
            return;
        }

        int[] order = new int[this.cluster.getMatchCount()];
        int row = 0;

        while(true) {
            if(row < order.length) {
                order[row] = row;
                row++;
                if(controlFlag) {
                    break;
                }

                continue;
            }

            row = ((IndexSequenceLocator)locator).index;
            break;
        }

        order[row] = row + newPosition - 1;
        order[order[row]] = row;
        Permutation rearrangement = PermutationTools.getRearrangement(order);
        JClosure3 dragger = this;
        if(!controlFlag) {
            if(dragger.dragStarted) {
                this.cluster.rearrangeMatches(rearrangement);
                this.cluster.addHistory(new HistoryEntry(lookupStrings[1], this.flags.getManagedObject().getManager()));
                this.dragStarted = false;
                if(controlFlag) {
                    dragger = this;
                    dragger.cluster.rearrangeMatches(rearrangement);
                }
            } else {
                dragger = this;
                dragger.cluster.rearrangeMatches(rearrangement);
            }
        } else {
            dragger.cluster.rearrangeMatches(rearrangement);
        }

        this.updatePositions(this.positions[newPosition].getFixedY());
        this.mouseDragged(event);
    }

    @Override
    protected void positionEnd() {
        this.cluster.endUndoBlock();
        this.clusterEditor.getCanvas().simpleDrawEnd();
    }

    private void updatePositions(double y) {
        boolean controlFlag = ClusterDrawFlags.controlFlag;
        SequenceLocator locator = this.getHighlightedLocator();
        int index;
        if(!controlFlag) {
            if(locator == null) {
                index = -1;
            } else {
                index = ((IndexSequenceLocator)locator).index;
            }
        } else {
            index = ((IndexSequenceLocator)locator).index;
        }

        int row = index;
        this.positions = new ScalablePosition[3];
        ScalablePosition[] target = this.positions;
        int slot = 1;
        ScalablePosition position = new ScalableVerticalPosition(0.0D, y, 0.0D, 0.0D);
        previousSet:
        {
            if(!controlFlag) {
                target[slot] = position;
                if(row > 0) {
                    this.positions[0] = new ScalableVerticalPosition(0.0D, y - this.getRowHeight(row - 1), 0.0D, 0.0D);
                    if(!controlFlag) {
                        break previousSet;
                    }
                }

                target = this.positions;
                slot = 0;
                position = this.positions[1];
            }

            target[slot] = position;
        }

        if(row < this.cluster.getMatchCount() - 1) {
            this.positions[2] = new ScalableVerticalPosition(0.0D, y + this.getRowHeight(row + 1), 0.0D, 0.0D);
            if(controlFlag) {
                this.positions[2] = this.positions[1];
            }
        } else {
            this.positions[2] = this.positions[1];
        }

        this.setPosition(1);
    }

    private SequenceLocator getHighlightedLocator() {
        Object highlightedObject = this.clusterEditor.getHighlightedObject();

        if (!(highlightedObject instanceof Sequence)) {
            return null;
        }

        Sequence sequence = (Sequence)highlightedObject;
        return this.flags.locatorProvider.getSequenceLocator(sequence);
    }

    private double getRowHeight(int row) {
        AlignmentRowLayouter layouter = (AlignmentRowLayouter)this.flags.rowLayouters.getLayouter(0);
        SequenceRowNode rowNode = layouter.getRow(row + 1);
        return rowNode.getMaxY() - rowNode.getMinY();
    }

}
