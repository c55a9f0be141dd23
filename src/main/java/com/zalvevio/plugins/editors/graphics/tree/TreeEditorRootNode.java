/*
 * The top drawing node of the tree editor, holding a PhyloTreeDrawer for the branches and a
 * ScaleBarNode below it. setSize derives the bounds from the drawer's label extent and height,
 * places the scale bar under the tree, and picks a rounded scale step through niceStep. saveState
 * and restoreState keep the scale bar state under a single key. cleanup drops the editor and
 * drawer references, after which setSize returns early while drawCount is zero.
 */
package com.zalvevio.plugins.editors.graphics.tree;

import com.zalvevio.api.base.util.State;
import com.zalvevio.api.clc.graphics.framework.RootDrawingNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

public class TreeEditorRootNode extends RootDrawingNode {
	private TreeEditorIF editor;
	private PhyloTreeDrawer branchNode;
	private ScaleBarNode scaleBarNode;
	/**
	 * Multipliers within one decade, from 1 to 10; niceStep scales them by a power of ten.
	 */
	private static final float [] SCALE_STEPS = { 1, 1.1f, 1.2f, 1.3f, 1.5f, 1.8f, 2, 2.2f, 2.5f, 3, 3.5f, 4, 5, 6, 7, 8, 9, 10 };
	
    /** State key for the scale bar state. */
    private static final String STATE_KEY;
	/**
	 * Used for the vertical bounds in setSize: 2/3 of it gives a top of -10, and 7/3 of it gives a
	 * bottom of maxY + 35.
	 */
	public static final float MARGIN = 15;

	public TreeEditorRootNode(TreeEditorIF editor, PhyloTree tree) {
		this.editor = editor;
		branchNode = new PhyloTreeDrawer(editor);
		scaleBarNode = new ScaleBarNode(editor);
		addChild(branchNode);
		addChild(scaleBarNode);
	}
	
	@Override
	public void cleanup() {
		super.cleanup();
		// A null editor marks the node as cleaned up, and setSize checks for it.
		editor = null;
		int drawCount = PhyloTreeDrawer.drawCount;
		if (drawCount == 0) {
			if (branchNode == null) {
				return;
			} 
		} 
		branchNode.cleanup();
		branchNode = null;
	}

	@Override
	public void setSize() {
		int drawCount = PhyloTreeDrawer.drawCount;
		if (drawCount == 0) {
			if (editor == null) {
				return;
			} 
		} 
		double branchMinX = branchNode.getMinLabelX();
		double branchMaxX = branchNode.getMaxLabelX();
		double maxY = branchNode.getMaxY();
		// Adds 5 units of padding on each side of the label extent.
		setSize(branchMinX - 5, branchMaxX + 5, -MARGIN * 2f / 3, maxY + MARGIN * 7f / 3);
		// Places the scale bar 25 below the tree, inside the 35-unit bottom margin.
		scaleBarNode.setOffset(0, maxY + 25);
		// Dividing by scaleX converts the drawing width into branch-length units before a step is
		// chosen.
		scaleBarNode.setStep(niceStep((branchMaxX - branchMinX) / scaleX));
	}
	
    /** Picks the scale step around a third of the given length, nearest on a log scale. */
    private float niceStep(double branchLength) {
    	int drawCount = PhyloTreeDrawer.drawCount;
    	double target = branchLength / 3;
        // magPow is 10 raised to the floor of log10(target); for example, branchLength 12 gives
        // target 4, mag 0 and magPow 1.
        double mag    = Math.floor(Math.log(target) / Math.log(10));
        double magPow = Math.exp(mag * Math.log(10) );
        float magMsd  = (float)(magPow);

        float up = 0;
        float down = magMsd;
        // Finds the first step whose value exceeds the target, together with the step before it;
        // for target 4, step 4 is not greater, so up is 5 and down is 4.
        for (int i = 1; i < SCALE_STEPS.length; i++) {
        	float value = magMsd * SCALE_STEPS[i];
        	if (drawCount == 0) {
            	if (value > target) {
            		up = magMsd * SCALE_STEPS[i];
            		down = magMsd * SCALE_STEPS[i - 1];
            		break;
            	}
        	}
        }
        double logTarget = Math.log(target);
        if (drawCount == 0) {
			// Compares the distances on a log scale, and ties go to down; for target 4, ln 5 - ln
			// 4 ≈ 0.22 is not below 0, so 4 is returned, and for target 2.7, ln 3 - ln 2.7 ≈ 0.105
			// exceeds ln 2.7 - ln 2.5 ≈ 0.077, so 2.5 is returned.
			if (Math.log(up) - logTarget < logTarget - Math.log(down)) {
				return up;
			} else {
				return down;
			}
		} else {
			return up;
		}
    }

    /**
     * Delegates to the drawer the conversion of the pixel coordinate y into a branch length.
     */
    public double branchLengthAt(int y) {
    	return branchNode.pixelToBranchLength(y);
    }

    // XOR-decodes the encoded state key
    static {
        char[] charArray = "".toCharArray();
        int index = 0;
        while (index < charArray.length) {
            int key;
            // The XOR key repeats every five characters, chosen by the index modulo 5.
            switch (index % 5) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 31;
                    break;
                case 3:
                    key = 127;
                    break;
                default:
                    key = 83;
                    break;
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
        }
        STATE_KEY = new String(charArray).intern();
    }
    
    /**
     * restoreState reads the child stored under the same STATE_KEY, so both methods must use this
     * key.
     */
    public State saveState() {
        State state = new State();
        state.put(STATE_KEY, scaleBarNode.getState());
        return state;
    }

    public void restoreState(State state) {
        scaleBarNode.setState(state.getChild(STATE_KEY));
    }

}
