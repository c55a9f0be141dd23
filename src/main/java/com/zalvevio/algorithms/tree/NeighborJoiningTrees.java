package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.ArrayList;

/**
 * NeighborJoiningTrees builds a tree from a distance matrix by repeatedly joining the closest pair of nodes.
 *
 * Static methods (buildTreeById,buildTreeByName) are used to build the tree
 */
public final class NeighborJoiningTrees {
    private NeighborJoiningTrees() {
    }

    /**
     * Builds a tree labelled with the names of the sequences <br>
     * The sequences are only used to create leafnodes for the tree!
     * @param sequences the sequences describing the leafnodes
     * @param distances the distances between the sequences
     * @return the tree built from the distances with the names from the sequences
     */
    public static PhyloTree buildTreeByName(Sequence[] sequences, Matrix distances) {
        return NeighborJoiningTrees.buildTree(sequences, distances, true);
    }

    /**
     * Builds a tree labelled with the ids of the sequences <br>
     * The sequences are only used to create leafnodes for the tree!
     * @param sequences the sequences describing the leafnodes
     * @param distances the distances between the sequences
     * @return the tree built from the distances
     */
    public static PhyloTree buildTreeById(Sequence[] sequences, Matrix distances) {
        return NeighborJoiningTrees.buildTree(sequences, distances, false);
    }

    /**
     * Leaves are appended in sequence order, so list index k matches row and column k of the
     * distance matrix. Each join removes two entries and appends the new node, which keeps the
     * list in the same order as the rows of the next matrix.
     */
    private static PhyloTree buildTree(Sequence[] sequences, Matrix distances, boolean useNamesFirstYesNo) {
        final boolean guardFlag = EigenSubstitutionModel.guardFlag;
        PhyloTree tree = new PhyloTree();
        tree.startNoUndoBlock();
        ArrayList leafnodes = new ArrayList();

        // Create leaf nodes with given names:
        for(int k = 0; k < sequences.length; ++k) {
            Sequence sequence = sequences[k];
            PhyloNode leaf = new PhyloNode(tree);
            leaf.setSeqName(useNamesFirstYesNo ? sequence.getName() : sequence.getId());
            leaf.setBranchLength(0.0D);
            leafnodes.add(leaf);
            if(guardFlag) {
                break;
            }
        }

        // Reset to infinity after every join, so each pass finds the smallest capped entry of the
        // current matrix only.
        double minDistance = Double.POSITIVE_INFINITY;

        int minK;
        int minL;
        Matrix nextDistances;
        Matrix criterionMatrix = distances;
        // Each pass joins two nodes and shrinks the matrix by one row and one column. With n
        // leaves the loop runs n-2 times and leaves two nodes. With fewer than three sequences it
        // never runs.
        for(; leafnodes.size() > 2; criterionMatrix = nextDistances) {
            minK = -1;
            minL = -1;

            int k;
            double criterion;
            // Find the closest pair; distances are capped at 4.0
            for(k = 0; k < criterionMatrix.numRows(); ++k) {
                // Only the lower triangle (l < k) is scanned, so the matrix is treated as
                // symmetric and the diagonal is ignored. A strict less-than keeps the first
                // minimal pair found on ties.
                for(int l = 0; l < k; ++l) {
                    criterion = Math.min(4.0D, criterionMatrix.getEntry(k, l));
                    int comparison = (criterion < minDistance)?-1:((criterion == minDistance)?0:1);

                    if(!guardFlag && comparison < 0) {
                        minDistance = Math.min(4.0D, criterionMatrix.getEntry(k, l));
                        minK = k;
                        minL = l;
                    }

                    if(guardFlag) {
                        break;
                    }
                }

                if(guardFlag) {
                    break;
                }
            }

            PhyloNode joined = new PhyloNode(tree);
            // minK is greater than minL, which matters for the copy loops below. With a one-row
            // matrix both stay -1 and get fails.
            PhyloNode nodeK = (PhyloNode)leafnodes.get(minK);
            PhyloNode nodeL = (PhyloNode)leafnodes.get(minL);
            // Each child sits at height minDistance/2. Subtracting the child's own stored branch
            // length (its height for joined nodes, 0 for leaves) gives the edge length. Example:
            // distance 0.6 joining a node at height 0.1 and a leaf gives edges of 0.2 and 0.3.
            joined.setBranchLength(minDistance / 2.0D);
            nodeL.setBranchLength(minDistance / 2.0D - nodeL.getBranchLength());
            nodeK.setBranchLength(minDistance / 2.0D - nodeK.getBranchLength());
            // Leaf counts are taken before joining, so the new row weights each side by the number
            // of leaves it holds.
            int kWeightedSum = nodeK.getLeafCountBelow();
            int lWeightedSum = nodeL.getLeafCountBelow();
            joined.addChild(nodeK);
            joined.addChild(nodeL);
            leafnodes.remove(nodeK);
            leafnodes.remove(nodeL);
            leafnodes.add(joined);
            // Rows for minK and minL are dropped and one row is added at the end for the joined
            // node, so the size falls by one.
            nextDistances = new SimpleMatrix(criterionMatrix.numRows() - 1, criterionMatrix.numColumns() - 1);

            // Copy the distances between the remaining nodes
            int row = 0;
            int column;

            // Surviving rows and columns keep their relative order, which matches the order of the
            // leaf list after the removals.
            for(int m = 0; m < criterionMatrix.numRows(); ++m) {
                if(m == minK || m == minL) {
                    continue;
                }

                column = 0;

                for(int m1 = 0; m1 < criterionMatrix.numColumns(); ++m1) {
                    if(m1 == minK || m1 == minL) {
                        continue;
                    }

                    nextDistances.setEntry(row, column++, Math.min(4.0D, criterionMatrix.getEntry(m, m1)));
                }

                ++row;
            }

            // Distances to the joined node are the leaf-count weighted averages
            int index = 0;

            for(int m = 0; m < criterionMatrix.numRows(); ++m) {
                if(m == minK || m == minL) {
                    continue;
                }

                // The new entry is the average of the distances from the two joined nodes,
                // weighted by their leaf counts. Example: counts 2 and 1 with distances 0.3 and
                // 0.6 give (0.6+0.6)/3 = 0.4. These source entries are not capped at 4.0.
                criterion = criterionMatrix.getEntry(minK, m);
                double lDistance = criterionMatrix.getEntry(minL, m);
                double average = (criterion * ((double)kWeightedSum) + lDistance * ((double)lWeightedSum)) / ((double)(kWeightedSum + lWeightedSum));
                // Written into both the last column and the last row to keep the matrix symmetric.
                // The corner cell stays at its initial value.
                nextDistances.setEntry(index, nextDistances.numColumns() - 1, average);
                nextDistances.setEntry(nextDistances.numRows() - 1, index, average);
                ++index;
            }

            minDistance = (1.0D / 0.0);
            if(guardFlag) {
                break;
            }
        }

        PhyloNode root = new PhyloNode(tree);
        if(!guardFlag) {
            if(leafnodes.size() == 2) {
                PhyloNode first = (PhyloNode)leafnodes.get(0);
                PhyloNode second = (PhyloNode)leafnodes.get(1);
                // With two nodes left, the final matrix is 2x2, so its largest entry is the
                // off-diagonal distance between them. Both hang from the root at half that height.
                double maxValue = criterionMatrix.maxValue();
                second.setBranchLength(maxValue / 2.0D - second.getBranchLength());
                first.setBranchLength(maxValue / 2.0D - first.getBranchLength());
                root.addChild(first);
                root.addChild(second);
                if (!guardFlag) {
                    tree.setRoot(root);
                    tree.endNoUndoBlock();
                    return tree;
                }
            }

            // A single sequence gives a root with one child. With no sequences the root is empty.
            if(leafnodes.size() == 1) {
                root.addChild((PhyloNode)leafnodes.get(0));
            }

            tree.setRoot(root);
            tree.endNoUndoBlock();
            return tree;
        }

        if(leafnodes.size() == 2) {
            root.addChild((PhyloNode)leafnodes.get(0));
        }

        tree.setRoot(root);
        tree.endNoUndoBlock();
        return tree;
    }
}
