/*
 * Holds the state of one wizard step that cuts a region out of a sequence and lays out both cut
 * ends as rows of text. buildRows reads the start and end intervals from the step's
 * SequenceCutterModel and widens each by up to three residues of context. It then builds four
 * two-row tables: linear rows with a label between the ends, and circular rows with overhangs,
 * padding and codes. The tables come in one variant that uses topLabels and topCodes and one that
 * uses bottomLabels and bottomCodes, so all four arrays must be set before buildRows runs. The
 * other members hold cut indexes, offsets, margins, selection bounds and feature lists that
 * callers set and read back. The view must be a CloningInsert2WizardStepView for refreshView and
 * restoreToFactory to work.
 */
package com.zalvevio.plugins.editors.graphics.newsequence.actions;

import com.zalvevio.api.base.persistence.PersistenceException;
import com.zalvevio.api.base.tools.SequenceTools;
import com.zalvevio.api.base.util.StringTools;
import com.zalvevio.api.free.actions.framework.FactoryRestorable;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.CircularSequenceHelper;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.feature.Feature;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.Interval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.interval.SimpleInterval;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.region.Region;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepModel;
import com.zalvevio.api.free.wizard.dynamic.ClcWizardStepView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CloningInsertWizardStepModel
  extends ClcWizardStepModel
  implements FactoryRestorable
{
  /**
   * linearRows and circularRows are built from topLabels and topCodes, and the display tables
   * declared below are built from the bottom arrays; all four stay null until buildRows runs.
   */
  private String[][] linearRows = null;
  private String[][] circularRows = null;
  private ClcWizardStepView view = null;
  private List<Sequence> sequences = null;
  private ClcWizardStepModel nextStep = null;
  /**
   * isCommitable returns this flag, which stays false until setCommitable(true) is called.
   */
  private boolean commitable = false;
  /**
   * A circular input is stored wrapped in a CircularSequenceHelper, so buildRows reads positions
   * and subsequences through that wrapper and not through the object passed in.
   */
  private Sequence sequence;
  private String[] topLabels = null;
  private String[] topCodes = null;
  private String[] bottomCodes = null;
  private String[] bottomLabels = null;
  private String[][] linearDisplayRows;
  private String[][] circularDisplayRows;
  /**
   * buildRows sets these to the interval bounds widened by the context extensions; the setters can
   * overwrite them afterwards.
   */
  private int cutStart;
  private int cutEnd;
  private Sequence targetSequence;
  private int leftOffset;
  private int rightOffset;
  private int leftCutIndex;
  private int rightCutIndex;
  private String name;
  private List<Feature> leftFeatures = null;
  private List<Feature> rightFeatures = null;
  private int leftMargin = 0;
  private int rightMargin = 0;
  /**
   * Holds the number of context residues buildRows adds outside each interval. It is 3 unless the
   * sequence end is closer than that.
   */
  private int leftExtension;
  private int rightExtension;
  /**
   * Both bounds stay -1 until their setters are called.
   */
  private int selectionStart = -1;
  private int selectionEnd = -1;
  /**
   * TEXT is a static field, so it is filled when the class loads, before this instance initializer
   * reads it.
   */
  private String selectedName = TEXT[2];
  private List<Feature> allFeatures;
  private List<Feature> selectedFeatureList;
  // Text table, decoded once when the class is loaded
  private static final String[] TEXT = { decode(""), decode(""), decode(""), decode("") };
  
  /**
   * Each character is XORed with one of five keys chosen by its index modulo 5. The result is
   * interned, so equal decoded texts share one String instance.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 20;
        break;
      case 1:
        key = 24;
        break;
      case 2:
        key = 93;
        break;
      case 3:
        key = 55;
        break;
      default:
        key = 64;
        break;
      }
      chars[i] = (char)(chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  /**
   * Needs a non-null sequence because isLinear is called on it. The left and right feature lists
   * start empty, while selectedFeatureList and allFeatures start null.
   */
  public CloningInsertWizardStepModel(Sequence sequence)
  {
    super();
    this.selectedFeatureList = null;
    if (sequence.isLinear())
    {
      this.sequence = sequence;
    }
    else
    {
      this.sequence = new CircularSequenceHelper(sequence);
    }
    this.leftFeatures = new ArrayList();
    this.rightFeatures = new ArrayList();
  }
  
  /**
   * Needs getModel() to return a SequenceCutterModel and needs the setters to have supplied at
   * least 2 top and bottom labels and at least 6 top and bottom codes. Each rebuild replaces all
   * four row tables.
   */
  public void buildRows()
  {
    String leftTop = "";
    String leftBottom = "";
    String rightTop = "";
    String rightBottom = "";
    String leftTopOverhang = "";
    String leftBottomOverhang = "";
    String rightTopOverhang = "";
    String rightBottomOverhang = "";
    String leftTopPadding = "";
    String rightTopPadding = "";
    String leftBottomPadding = "";
    String rightBottomPadding = "";
    try
    {
      // A missing start interval defaults to position 0, and a missing end interval defaults to
      // the sequence length, so only the context residues are shown at that end.
      Interval startInterval = ((SequenceCutterModel)getModel()).getStartInterval();
      Interval endInterval = ((SequenceCutterModel)getModel()).getEndInterval();
      if (startInterval == null) {
        startInterval = new SimpleInterval(0, 0);
      }
      if (endInterval == null) {
        endInterval = new SimpleInterval(this.sequence.getLength(), this.sequence.getLength());
      }
      // Example: length 100, start min 1 and end max 99. startPos is -2, so leftExtension becomes
      // 3-2=1. endPos is 102, so rightExtension becomes 3-(102-100)=1, and the context stops at
      // positions 0 and 100.
      int startPos = startInterval.getFirstPos().getMin() - 3;
      int endPos = endInterval.getLastPos().getMax() + 3;
      this.leftExtension = 3;
      this.rightExtension = 3;
      // Shorten the three-residue context where it would run past either end of the sequence
      if (startPos < 0) {
        this.leftExtension = (3 - new Double(Math.abs(startPos)).intValue());
      }
      if (endPos > this.sequence.getLength()) {
        this.rightExtension = (3 - (new Double(Math.abs(endPos)).intValue() - this.sequence.getLength()));
      }
      Interval leftInterval = new SimpleInterval(startInterval.getFirstPos().getMin() - this.leftExtension, startInterval.getLastPos().getMax(), startInterval.getStrand());
      Interval rightInterval = new SimpleInterval(endInterval.getFirstPos().getMin(), endInterval.getLastPos().getMax() + this.rightExtension, endInterval.getStrand());
      
      // cutStart equals the first position of leftInterval and cutEnd the last position of
      // rightInterval, so the cut spans the shown context.
      this.cutStart = (startInterval.getFirstPos().getMin() - this.leftExtension);
      this.cutEnd = (endInterval.getLastPos().getMax() + this.rightExtension);
      // On the minus strand the top row reads as the reverse complement and the bottom row as the
      // plain reverse. The overhang drops the last getMaxLength characters of the top row, and the
      // top padding is as wide as the full top row.
      if (leftInterval.getStrand().equals(Region.STRAND_MINUS))
      {
        leftTop = SequenceTools.getReverseComplement(this.sequence.getSubsequence(new Region(leftInterval))).getString();
        leftBottom = SequenceTools.getReverse(this.sequence.getSubsequence(new Region(leftInterval))).getString();
        
        leftBottomOverhang = leftBottom;
        leftTopOverhang = leftTop.substring(0, leftTop.length() - startInterval.getMaxLength());
        leftTopPadding = StringTools.fillUp(" ", leftTop.length());
      }
      else
      {
        // On the plus strand the top row keeps the sequence and the bottom row gets its
        // complement. Here the bottom overhang loses the last getMaxLength characters and the
        // bottom padding matches the bottom row's width.
        leftTop = this.sequence.getSubsequence(new Region(leftInterval)).getString();
        leftBottom = SequenceTools.getComplement(this.sequence.getSubsequence(new Region(leftInterval))).getString();
        leftTopOverhang = leftTop;
        leftBottomOverhang = leftBottom.substring(0, leftBottom.length() - startInterval.getMaxLength());
        leftBottomPadding = StringTools.fillUp(" ", leftBottom.length());
      }
      // The right end mirrors the left, except the overhang drops the first getMaxLength
      // characters instead of the last. On the minus strand the top overhang is trimmed, and the
      // top padding is as wide as the bottom row.
      if (rightInterval.getStrand().equals(Region.STRAND_MINUS))
      {
        rightTop = SequenceTools.getReverseComplement(this.sequence.getSubsequence(new Region(rightInterval))).getString();
        rightBottom = SequenceTools.getReverse(this.sequence.getSubsequence(new Region(rightInterval))).getString();
        
        rightBottomOverhang = rightBottom;
        rightTopOverhang = rightTop.substring(endInterval.getMaxLength(), rightTop.length());
        rightTopPadding = StringTools.fillUp(" ", rightBottom.length());
      }
      else
      {
        // On the plus strand the bottom overhang is trimmed, and the bottom padding is as wide as
        // the top row.
        rightTop = this.sequence.getSubsequence(new Region(rightInterval)).getString();
        rightBottom = SequenceTools.getComplement(this.sequence.getSubsequence(new Region(rightInterval))).getString();
        
        rightTopOverhang = rightTop;
        rightBottomOverhang = rightBottom.substring(endInterval.getMaxLength(), rightBottom.length());
        
        rightBottomPadding = StringTools.fillUp(" ", rightTop.length());
      }
    }
    catch (PersistenceException localPersistenceException)
    {
      // The failure is only printed, so the rows below are still built, using whatever strings
      // were assigned before the exception.
      localPersistenceException.printStackTrace();
    }
    // Linear table: each row is the left end, then the label for that strand (index 0 top, 1
    // bottom), then the right end, each end with TEXT[1] on its outer side.
    this.linearRows = new String[][] { { TEXT[1] + leftTop, this.topLabels[0], rightTop + TEXT[1] }, { TEXT[1] + leftBottom, this.topLabels[1], rightBottom + TEXT[1] } };
    
    // Circular table: seven columns per row, holding the left overhang, left padding, three codes
    // (0 to 2 for the top row, 3 to 5 for the bottom) and right padding, then the right overhang.
    this.circularRows = new String[][] { { TEXT[1] + leftTopOverhang, leftTopPadding, this.topCodes[0], this.topCodes[1], this.topCodes[2], rightTopPadding, rightTopOverhang + TEXT[1] }, { TEXT[1] + leftBottomOverhang, leftBottomPadding, this.topCodes[3], this.topCodes[4], this.topCodes[5], rightBottomPadding, rightBottomOverhang + TEXT[1] } };
    
    // The display variants repeat the same layout with bottomLabels and bottomCodes in place of
    // the top arrays.
    this.linearDisplayRows = new String[][] { { TEXT[1] + leftTop, this.bottomLabels[0], rightTop + TEXT[1] }, { TEXT[1] + leftBottom, this.bottomLabels[1], rightBottom + TEXT[1] } };
    
    this.circularDisplayRows = new String[][] { { TEXT[1] + leftTopOverhang, leftTopPadding, this.bottomCodes[0], this.bottomCodes[1], this.bottomCodes[2], rightTopPadding, rightTopOverhang + TEXT[1] }, { TEXT[1] + leftBottomOverhang, leftBottomPadding, this.bottomCodes[3], this.bottomCodes[4], this.bottomCodes[5], rightBottomPadding, rightBottomOverhang + TEXT[1] } };
  }
  
  @Override
  public ClcWizardStepView getView()
  {
    return this.view;
  }
  
  public final void setView(ClcWizardStepView view)
  {
    this.view = view;
  }
  
  public String getDescription()
  {
    return TEXT[3];
  }
  
  @Override
  public String getUniqueStepID()
  {
    return TEXT[0];
  }
  
  @Override
  public boolean isCommitable()
  {
    return this.commitable;
  }
  
  public void setCommitable(boolean commitable)
  {
    this.commitable = commitable;
  }
  
  public void loadModel(HashMap map) {}
  
  public HashMap saveModel()
  {
    return null;
  }
  
  /**
   * Casts the view without a check, so the view must be set and be a CloningInsert2WizardStepView;
   * otherwise the cast or call throws.
   */
  public void restoreToFactory()
  {
    ((CloningInsert2WizardStepView)getView()).restoreDefault();
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public ClcWizardStepModel next()
  {
    return this.nextStep;
  }
  
  public final void setNextStep(ClcWizardStepModel model)
  {
    this.nextStep = model;
  }
  
  public List<Sequence> getSequences()
  {
    return this.sequences;
  }
  
  public void setSequences(List<Sequence> sequences)
  {
    this.sequences = sequences;
  }
  
  public Sequence getSequence()
  {
    return this.sequence;
  }
  
  public void setTopLabels(String[] strings)
  {
    this.topLabels = strings;
  }
  
  public void setTopCodes(String[] strings)
  {
    this.topCodes = strings;
  }
  
  public void setBottomLabels(String[] strings)
  {
    this.bottomLabels = strings;
  }
  
  public void setBottomCodes(String[] strings)
  {
    this.bottomCodes = strings;
  }
  
  public String[][] getLinearRows()
  {
    return this.linearRows;
  }
  
  public String[][] getCircularRows()
  {
    return this.circularRows;
  }
  
  public String[][] getLinearDisplayRows()
  {
    return this.linearDisplayRows;
  }
  
  public String[][] getCircularDisplayRows()
  {
    return this.circularDisplayRows;
  }
  
  public void setTargetSequence(Sequence sequence)
  {
    this.targetSequence = sequence;
  }
  
  public Sequence getTargetSequence()
  {
    return this.targetSequence;
  }
  
  public int getCutStart()
  {
    return this.cutStart;
  }
  
  public int getCutEnd()
  {
    return this.cutEnd;
  }
  
  public void setCutStart(int start)
  {
    this.cutStart = start;
  }
  
  public void setCutEnd(int end)
  {
    this.cutEnd = end;
  }
  
  /**
   * The same cast as restoreToFactory applies, so setView must have supplied a
   * CloningInsert2WizardStepView first.
   */
  public void refreshView()
  {
    ((CloningInsert2WizardStepView)getView()).refresh();
  }
  
  public int getLeftOffset()
  {
    return this.leftOffset;
  }
  
  public int getRightOffset()
  {
    return this.rightOffset;
  }
  
  public void setLeftOffset(int i)
  {
    this.leftOffset = i;
  }
  
  public void setRightOffset(int i)
  {
    this.rightOffset = i;
  }
  
  public void setLeftCutIndex(int i)
  {
    this.leftCutIndex = i;
  }
  
  public void setRightCutIndex(int i)
  {
    this.rightCutIndex = i;
  }
  
  public int getLeftCutIndex()
  {
    return this.leftCutIndex;
  }
  
  public int getRightCutIndex()
  {
    return this.rightCutIndex;
  }
  
  /**
   * The field itself is returned, so a caller's change to the list changes this step's state. A
   * setter can replace the list that the constructor created.
   */
  public List<Feature> getLeftFeatures()
  {
    return this.leftFeatures;
  }
  
  public List<Feature> getRightFeatures()
  {
    return this.rightFeatures;
  }
  
  public void setLeftFeatures(List<Feature> list)
  {
    this.leftFeatures = list;
  }
  
  public void setRightFeatures(List<Feature> list)
  {
    this.rightFeatures = list;
  }
  
  public int getLeftMargin()
  {
    return this.leftMargin;
  }
  
  public int getRightMargin()
  {
    return this.rightMargin;
  }
  
  public void setLeftMargin(int margin)
  {
    this.leftMargin = margin;
  }
  
  public void setRightMargin(int margin)
  {
    this.rightMargin = margin;
  }
  
  public void setSelectionStart(int i)
  {
    this.selectionStart = i;
  }
  
  public void setSelectionEnd(int i)
  {
    this.selectionEnd = i;
  }
  
  public int getSelectionStart()
  {
    return this.selectionStart;
  }
  
  public int getSelectionEnd()
  {
    return this.selectionEnd;
  }
  
  public String getSelectedName()
  {
    return this.selectedName;
  }
  
  public void setSelectedName(String name)
  {
    this.selectedName = name;
  }
  
  /**
   * Stays null until a list is set, since the constructor assigns null.
   */
  public List<Feature> getSelectedFeatureList()
  {
    return this.selectedFeatureList;
  }
  
  public void setSelectedFeatureList(List<Feature> list)
  {
    this.selectedFeatureList = list;
  }
  
  public void setAllFeatures(List<Feature> list)
  {
    this.allFeatures = list;
  }
  
  /**
   * Stays null until setAllFeatures is called.
   */
  public List<Feature> getAllFeatures()
  {
    return this.allFeatures;
  }
}
