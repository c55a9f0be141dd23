/*
 * MutablePlanePositionProvider wraps one PlanePositionProvider and passes every
 * PlanePositionProvider call on to the current one. setChild swaps in a replacement only if it has
 * the same first and last residue and position. The extent that callers see therefore never
 * changes across swaps, while code holding this wrapper picks up the new child without being
 * updated.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Shape;
import java.awt.geom.Point2D;

/**
 * 
 * PlanePositionProvider whose inner PlanePositionProvider instance may be replaced at any time.
 * 
 * 
 */
public final class MutablePlanePositionProvider implements PlanePositionProvider {


  
  /**
   * Replaced only through setChild, which keeps the four bounds fixed.
   */
  private PlanePositionProvider inner;

  private static final String[] STRINGS = {
    decode(""),
    decode(""),
    decode("")
  };
  
  
  
  public MutablePlanePositionProvider(PlanePositionProvider inner) {
    this.inner = inner;
  }

  
  // Strings are stored XOR-encoded
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 25; break;
        case 1: key = 39; break;
        case 2: key = 82; break;
        case 3: key = 12; break;
        default: key = 87; break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
  
  
  public boolean isEmpty() {return inner.isEmpty();}

  
  
  

  public PlanePositionProvider getChild() {return inner;}
  
  
  /**
   * A null child throws NullPointerException, and a mismatch in any of the four bounds throws
   * IllegalArgumentException, leaving inner unchanged. For example, if inner covers residues
   * 1..100, a child covering 1..99 is rejected.
   */
  public void setChild(PlanePositionProvider child) {
    if (child == null) throw new NullPointerException(STRINGS[2]);
    
    if (
      inner.getFirstResidue() != child.getFirstResidue() || 
      inner.getLastResidue() != child.getLastResidue() ||
      inner.getFirstPosition() != child.getFirstPosition() ||
      inner.getLastPosition() != child.getLastPosition()
    ) {
      throw new IllegalArgumentException(STRINGS[1]);
    }
      
    inner = child;
  }

  
  
  
  public int getFirstResidue() {return inner.getFirstResidue();}
  
  
  public int getLastResidue() {return inner.getLastResidue();}
  
  
  public int getFirstPosition() {return inner.getFirstPosition();}
  
  
  public int getLastPosition() {return inner.getLastPosition();}
  
  
  
  
  public PositionInfo getPosition(double x, double y) {return inner.getPosition(x, y);}
  
  
  public Shape getIntersectionShape(int residue, int position, ShapeRenderSettings settings) {
    return inner.getIntersectionShape(residue, position, settings);
  }
  

  
  public Point2D getPositionCoordinates(RenderPosition renderPosition, Point2D result) {return inner.getPositionCoordinates(renderPosition, result);}
  
  
  public Point2D getResidueCoordinates(int residue, Point2D result) {return inner.getResidueCoordinates(residue, result);}
  
  
  
  
  /**
   * Prefixes STRINGS[0] to the string form of the current inner provider.
   */
  @Override
  public String toString() {return STRINGS[0] + inner;}
}
