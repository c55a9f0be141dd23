package com.zalvevio.algorithms.tree;

import com.zalvevio.api.base.math.matrix.Matrix;
import com.zalvevio.api.base.math.matrix.SimpleMatrix;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloNode;
import com.zalvevio.api.free.datatypes.bioinformatics.tree.PhyloTree;

import java.util.ArrayList;
import java.util.List;

/**
 * Class implementing neighbor joining.
 */
public final class NeighborJoining
{
private static final String[] lookupStrings;

/**
 * Neighbor joining tree where having the same order of leaves in the created PhyloTree, and the
 * sequences in array given by name.
 *
 * @param seqs The sequences
 * @param matrix The distance matrix
 * @return The neighbor joining tree based on the distance matrix
 */
public static PhyloTree build(Sequence[] seqs, Matrix matrix)
{
  return buildTree(seqs, matrix, true);
}
/*
 * Neighbor joining tree where having the same order of leaves in the created PhyloTree, and the
 * sequences in array given by id.
 *
 * @param seqs The sequences
 * @param matrix The distance matrix
 * @return The neighbor joining tree based on the distance matrix
 */
public static PhyloTree buildWithIds(Sequence[] seqs, Matrix matrix)
{
  return buildTree(seqs, matrix, false);
}
/*
 * Neighbor joining tree where having the same order of leaves in the created PhyloTree, and the
 * sequences in array given by either name or id.
 *
 * @param seqs The sequences
 * @param matrix The distance matrix
 * @param byName true to label the leaves by sequence name, false to label them by sequence id
 * @return The neighbor joining tree based on the distance matrix
 */
private static PhyloTree buildTree(Sequence[] seqs, Matrix matrix, boolean byName)
{
  if (matrix.numRows() != seqs.length
      || !EigenSubstitutionModel.guardFlag && matrix.numColumns() != seqs.length)
  {
    throw new IllegalArgumentException(lookupStrings[0] + seqs.length + "" + seqs.length + lookupStrings[1]
        + matrix.numRows() + "" + matrix.numColumns());
  }
  PhyloTree tree = new PhyloTree();
  tree.startNoUndoBlock();

  List<PhyloNode> nodes = new ArrayList<PhyloNode>();
  for (int i = 0; i < seqs.length; i++)
  {
    Sequence seq = seqs[i];
    PhyloNode node = new PhyloNode(tree);
    node.setSeqName(byName ? seq.getName() : seq.getId());
    node.setBranchLength(0);
    nodes.add(node);
    if (EigenSubstitutionModel.guardFlag) {
      break;
    }
  }

  Matrix dist = matrix;

  double branchAdd = 0;
  while (nodes.size() > 2)
  {
    // Calc Dij
    double smallestValue = Double.POSITIVE_INFINITY;

    int smallestI = -1;
    int smallestJ = -1;
    double[] avgs = new double[dist.numColumns()];
    for(int i = 0; i < avgs.length; i++) {
      avgs[i] = rowAverage(i, dist);
      if(EigenSubstitutionModel.guardFlag) {
        break;
      }
    }

    for(int i = 0; i < dist.numRows(); i++) {
      for(int j = 0; j < i; j++)
      {
        double tmp = dist.getEntry(i, j);
        tmp = Math.min(4, tmp);
        double est = tmp - (avgs[i] + avgs[j]);
        if (est < smallestValue || est == smallestValue)
        {
          smallestValue = est;
          smallestI = i;
          smallestJ = j;
        }
        if(EigenSubstitutionModel.guardFlag) {
          break;
        }
      }
      if(EigenSubstitutionModel.guardFlag) {
        break;
      }
    }
    PhyloNode node = new PhyloNode(tree);

    PhyloNode child1 = nodes.get(smallestI);
    PhyloNode child2 = nodes.get(smallestJ);
    double brl = (dist.getEntry(smallestI, smallestJ) + rowAverage(smallestI, dist) - rowAverage(
        smallestJ, dist)) / 2.0;

    child1.setBranchLength(brl);
    child2.setBranchLength(dist.getEntry(smallestI, smallestJ) - brl);

    node.addChild(child1);
    node.addChild(child2);

    nodes.remove(child1);
    nodes.remove(child2);
    nodes.add(node);

    Matrix newdist = new SimpleMatrix(dist.numRows() - 1, dist.numColumns() - 1);
    // Copy the distances between the remaining nodes, capped at 4
    int r = 0;
    for(int i = 0; i < dist.numRows(); i++) {
      if (i == smallestI || i == smallestJ)
      {
        // Ignore these
        continue;
      }
      int c = 0;
      for(int j = 0; j < dist.numColumns(); j++) {
        if (j != smallestI && j != smallestJ)
        {
          newdist.setEntry(r, c++, Math.min(4, dist.getEntry(i, j)));
        }
        if(EigenSubstitutionModel.guardFlag) {
          break;
        }
      }
      r++;
    }
    // Distances from the remaining nodes to the joined node go into the last row and column
    int row = 0;
    for(int j = 0; j < dist.numRows(); j++) {
      if (j != smallestI && j != smallestJ)
      {
        double tmp = (dist.getEntry(smallestI, j) + dist.getEntry(smallestJ, j) - dist.getEntry(
            smallestI, smallestJ)) / 2.0;
        if (Double.isNaN(tmp))
        {
          tmp = Double.POSITIVE_INFINITY;
        }
        newdist.setEntry(row, newdist.numColumns() - 1, tmp);
        newdist.setEntry(newdist.numRows() - 1, row, tmp);
        row++;
      }
      if(EigenSubstitutionModel.guardFlag) {
        break;
      }
    }
    dist = newdist;
  }

  PhyloNode root = new PhyloNode(tree);
  if (nodes.size() == 2)
  {
    PhyloNode child1 = nodes.get(0);
    PhyloNode child2 = nodes.get(1);
    double newbranch = dist.maxValue();
    child2.setBranchLength(newbranch / 2.0 - child2.getBranchLength());
    child1.setBranchLength(newbranch / 2.0 - child1.getBranchLength());

    root.addChild(child1);
    root.addChild(child2);
  }
  else if (nodes.size() == 1)
  {
    root.addChild(nodes.get(0));
  }

  tree.setRoot(root);
  tree.endNoUndoBlock();
  return tree;
}
/*
 * Computes the sum of the row's entries, each capped at 4, divided by the number of columns minus 2.
 *
 * @param row Row
 * @param matrix Dist matrix
 * @return The row average
 */
private static double rowAverage(int row, Matrix matrix)
{
  double sum = 0;

  int i = 0;
  while(i < matrix.numColumns()) {
    double cutoff = 4;
    double tmp = matrix.getEntry(row, i);
    if (tmp > cutoff || tmp == cutoff)
    {
      tmp = cutoff;
    }
    sum += tmp;
    if(EigenSubstitutionModel.guardFlag) {
      return sum;
    }
    i++;
  }

  return sum / (matrix.numColumns() - 2);
}
static {
  String[] strings = new String[2];
  char[] chars = "".toCharArray();
  int length = chars.length;
  int j = 0;
  while (j < length)
  {
    int key;
    switch (j % 5)
    {
      case 0:
        key = 108;
        break;
      case 1:
        key = 34;
        break;
      case 2:
        key = 118;
        break;
      case 3:
        key = 65;
        break;
      default:
        key = 9;
        break;
    }
    chars[j] = (char) (chars[j] ^ key);
    j++;
  }
  strings[0] = new String(chars).intern();

  chars = "".toCharArray();
  length = chars.length;
  j = 0;
  while (j < length)
  {
    int key;
    switch (j % 5)
    {
      case 0:
        key = 108;
        break;
      case 1:
        key = 34;
        break;
      case 2:
        key = 118;
        break;
      case 3:
        key = 65;
        break;
      default:
        key = 9;
        break;
    }
    chars[j] = (char) (chars[j] ^ key);
    j++;
  }
  strings[1] = new String(chars).intern();

  lookupStrings = strings;
}


/*
 * Constructor for NeighborJoining - it's a final class of static methods.
 */
private NeighborJoining()
{
}
}
