/*
 * CompositePlanePositionProvider joins an ordered list of PlanePositionProviders into one
 * provider, taking its first residue and position from the first child and its last ones from the
 * last child. Hit tests ask the children in turn and keep the closest PositionInfo. Shapes are
 * joined from the children's intersection shapes. Coordinate lookups binary-search for the child
 * whose range holds the key and delegate to it, which assumes the children are sorted and do not
 * overlap.
 */
package com.zalvevio.api.clc.editors.graphics.sequence.secondary;

import com.zalvevio.api.free.datatypes.bioinformatics.sequence.ui.RenderPosition;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * A PlanePositionProvider holding a list of other PlanePositionProviders.
 *
 */
public final class CompositePlanePositionProvider extends AbstractPlanePositionProvider {


  
  
  private final List providers;
  

  
  /**
   * The list must be non-empty, since get(0) on an empty list throws. It is copied into a new
   * ArrayList, so later changes to the caller's list do not reach this provider.
   */
  public CompositePlanePositionProvider(List providers) {
    super(
      ((PlanePositionProvider) providers.get(0)).getFirstResidue(),
      ((PlanePositionProvider) providers.get(0)).getFirstPosition(),
      ((PlanePositionProvider) providers.get(providers.size()-1)).getLastResidue(),
      ((PlanePositionProvider) providers.get(providers.size()-1)).getLastPosition()
    );
    
    this.providers = new ArrayList(providers);
  }

  
  

  
  public PositionInfo getPosition(double x, double y) {
    int flag = PlaneLayoutTools.guardFlag;
    PositionInfo result = null;
    
    int i = 0;
    int size = providers.size();
    while (i < size) {
      PositionInfo positionInfo = ((PlanePositionProvider) providers.get(i)).getPosition(x, y);
      if (flag == 0) {
        if (positionInfo != null) {
          // Only a strictly smaller distance replaces the result, so ties keep the earlier child.
          // Distances 3.0, 1.5, 1.5 select the second child. The result is null when no child
          // reports a hit.
          if (result == null || positionInfo.getDistance() < result.getDistance()) {
            result = positionInfo;
          }
        }
        i++;
      }
      if (flag != 0) return result;
    }
    
    return result;
  }

  
  
  
  
  
  
  
  @Override
  protected Shape getShape(int residue, int position, double x, double y, ShapeRenderSettings settings) {
    int flag = PlaneLayoutTools.guardFlag;
    
    GeneralPath result = new GeneralPath();
    for (int i=0; i<providers.size(); i++) {
      
      Shape shape = ((PlanePositionProvider) providers.get(i)).getIntersectionShape(residue, position, settings);
      if (flag == 0) {
        if (shape != null) {
          // Each non-null child shape is appended with connect set to true. With no shapes the
          // path is returned empty.
          result.append(shape, true);
        }
      }
      if (flag != 0) break;
    }
    
    return result;
  }

  
  
  
  
  
  public Point2D getPositionCoordinates(RenderPosition renderPosition, Point2D result) {
    // checkPosition validates against the composite's overall span before the child index is
    // looked up.
    checkPosition(renderPosition.position);
    
    PlanePositionProvider provider = (PlanePositionProvider) providers.get(findChildProviderIndex(renderPosition.position, false));
    return provider.getPositionCoordinates(renderPosition, result);
  }
  
  
  public Point2D getResidueCoordinates(int residue, Point2D result) {
    checkResidue(residue);
    
    PlanePositionProvider provider = (PlanePositionProvider) providers.get(findChildProviderIndex(residue, true));
    return provider.getResidueCoordinates(residue, result);
  }

  

  


  /**
   * Binary search over the half-open index range [firstIndex, lastIndex). It returns -1 when no
   * child covers the key. For children with residues 1-10, 11-20 and 21-30 and key 25, the first
   * midpoint 1 (11-20) moves firstIndex to 2, then midpoint 2 matches.
   */
  int findChildProviderIndex(
    int key,
    boolean doResidue //determines if key is a residue (or a position if false)
  ) {
	int flag = PlaneLayoutTools.guardFlag;
    int firstIndex = 0;
    int lastIndex = providers.size();
    
    while (firstIndex < lastIndex) {
      
      // The unsigned shift keeps the midpoint correct even when the sum exceeds Integer.MAX_VALUE.
      int providerIndex = (firstIndex+lastIndex)>>>1;
      PlanePositionProvider provider = (PlanePositionProvider) providers.get(providerIndex);
      
      if (flag != 0) return doResidue ? 1 : 0;
      
      if (doResidue) {
        if (key < provider.getFirstResidue()) {
          lastIndex = providerIndex;
        } else if (key > provider.getLastResidue()) {
          firstIndex = providerIndex+1;
        } else {
          return providerIndex;
        }
        
      } else {
        if (key < provider.getFirstPosition()) {
          lastIndex = providerIndex;
        } else if (key > provider.getLastPosition()) {
          firstIndex = providerIndex+1;
        } else {
          return providerIndex;
        }
      }
    }
    
    return -1;
  }


}
