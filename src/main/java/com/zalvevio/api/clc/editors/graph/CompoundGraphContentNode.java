package com.zalvevio.api.clc.editors.graph;

import com.zalvevio.api.clc.graphics.framework.ChildDrawingNode;

import java.util.Iterator;
import java.util.List;

/*
 * Wrapper for multiple graph content nodes.
 *
 */

public class CompoundGraphContentNode extends ChildDrawingNode
								implements GraphContentInterface {

/** The list of nodes */
protected List listOfNodes;

/** Constructor; adds every node of the list as a child
 *  @param listOfNodes the wrapped nodes
 */

public CompoundGraphContentNode(List listOfNodes) {
	super();
	this.listOfNodes = listOfNodes;
	
	for (Iterator it = listOfNodes.iterator(); it.hasNext();
		addChild((ChildDrawingNode) it.next())
	);
}




/** Redraws all the sub-nodes */

public void redraw() {
	for (Iterator it = listOfNodes.iterator(); it.hasNext();
		((GraphContentInterface) it.next()).redraw()
	);
}




/** Sets the axes */

public void setAxes(AxisNode horAxisNode, AxisNode verAxisNode) {
	for (Iterator it = listOfNodes.iterator(); it.hasNext();
		((GraphContentInterface) it.next()).setAxes(horAxisNode, verAxisNode)
	);
}




/** Sets the normalized zero origin */

public void setOrigin(double horOrg, double verOrg) {
	for (Iterator it = listOfNodes.iterator(); it.hasNext();
		((GraphContentInterface) it.next()).setOrigin(horOrg, verOrg)
	);
}
	

}
