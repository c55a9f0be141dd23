/*
 * Holds a directed graph of nodes and of blue or red edges, and searches it for edge paths whose
 * length is their number of blue edges. Numbering is lazy: the first id-based call walks every
 * node linked to start through edges in either direction. It gives each node an id after its
 * unnumbered predecessors, numbers edges in node order and caches both arrays. The path searches
 * recurse backward over incoming edges or forward over outgoing ones. They let at most one
 * non-blue edge into a path, then switch to a blue-only search.
 */
package com.zalvevio.api.clc.algorithms.sequencegraphs;

import java.util.ArrayList;
import java.util.List;

public class SequenceGraph {

    protected SequenceGraphNode start, end;
    /**
     * Both caches are null until the first id-based call. Nothing here resets them, so edges added
     * later stay unnumbered unless nodes is set back to null.
     */
    protected SequenceGraphNode[] nodes;
    protected AbstractSequenceGraphEdge[] edges;

    private int alphaSize;

    public SequenceGraph(SequenceGraphNode start, SequenceGraphNode end, int alphaSize){
        nodes = null;
        edges = null;

        this.start = start;
        this.end = end;

        this.alphaSize = alphaSize;
    }

    public int getAlphaSize(){
        return alphaSize;
    }

    public int getNodeCount(){
        // The count covers only nodes linked to start by some chain of edges.
        ensureValidIds();

        return nodes.length;
    }

    public SequenceGraphNode getNode(int id){
        ensureValidIds();

        // id is the number given by setIds; an id outside 0..count-1 throws
        // ArrayIndexOutOfBoundsException.
        return nodes[id];
    }

    public int getEdgeCount(){
        ensureValidIds();

        return edges.length;
    }

    public AbstractSequenceGraphEdge getEdge(int id){
        ensureValidIds();

        return edges[id];
    }

    /**
     * Numbers the nodes reachable from start, then the edges, and caches both arrays. Predecessors
     * of numbered nodes are numbered and stored too, even when start cannot reach them.
     */
    private void setIds(){

        //Reset node ids.

        clearNodeIdsRecursion(start);

        //assign node ids.

        int pos = setNodeIdRecursion(start, 0);
        // The numbering returns one past the highest id given, which is exactly the node count.
        nodes = new SequenceGraphNode[pos];
        // This follows the same links as the numbering walk, so every slot gets filled.
        fillNodeArray(start);

        // Edges come after nodes because edge ids follow the order of their start nodes' ids.
        setEdges();
    }

    private void setEdges(){
        ///reset edge ids.

        for(int i = 0; i < nodes.length; i++){
            for(AbstractSequenceGraphEdge e : nodes[i].getOutgoingEdges()){
                // Without this reset, an id left from an earlier numbering would pass the -1 check
                // below and keep a stale slot.
                e.setId(-1); //reset edge ids.
            }
        }

        int pos = 0;

        //We use the ids to avoid double creating edges on cycles.

        for(int i = 0; i < nodes.length; i++){
            for(AbstractSequenceGraphEdge e : nodes[i].getOutgoingEdges()){
                if(e.getId() == -1){
                    // An edge object listed more than once among the outgoing lists keeps its
                    // first id only. Example: node 0 with edges a, b and node 1 with edge c gives
                    // a=0, b=1, c=2.
                    e.setId(pos++);
                }
            }
        }

        edges = new AbstractSequenceGraphEdge[pos];

        for(int i = 0; i < nodes.length; i++){
            for(AbstractSequenceGraphEdge e : nodes[i].getOutgoingEdges()){
                // A repeated edge just rewrites its own slot.
                edges[e.getId()] = e;
            }
        }
    }

    /**
     * Resets ids by walking successors from n. A node already at -1 stops the walk, so on a first
     * run, when every id is still -1, it returns at once.
     */
    private void clearNodeIdsRecursion(SequenceGraphNode n){
        if(n.getId() == -1){
            return;
        }
        n.setId(-1);


        for(AbstractSequenceGraphEdge e : n.getOutgoingEdges()){
            if(!e.isCycle()){
                clearNodeIdsRecursion(e.getEnd());
            }
        }

    }

    /**
     * Gives node the next free id and returns the id after the last one used. Unnumbered
     * predecessors are numbered first, then successors. Example: with edges A->S and S->B and
     * start S, S recurses into A; A gets 0, and A's outgoing edge numbers S as 1 and then B as 2,
     * returning 3.
     */
    private int setNodeIdRecursion(SequenceGraphNode node, int pos){
        if(node.getId() != -1){
            return pos;
        }

        for(AbstractSequenceGraphEdge e : node.getIncomingEdges()){
            if(!e.isCycle() && e.getStart().getId() == -1){
                 pos = setNodeIdRecursion(e.getStart(), pos);
            }
        }

        //Do not assign id until we have assigned ids to all incoming nodes.

        if(node.getId() != -1){
            // In the example above S is numbered while its predecessor A is handled. Returning
            // here keeps S from taking a second id.
            return pos;
        }

        node.setId(pos++);

        for(AbstractSequenceGraphEdge e : node.getOutgoingEdges()){
            if(!e.isCycle()){
                pos = setNodeIdRecursion(e.getEnd(), pos);
            }
        }

        return pos;
    }

    /**
     * A filled slot marks a visited node. This relies on every reached node already holding an id
     * within the array.
     */
    private void fillNodeArray(SequenceGraphNode n){
        if(nodes[n.getId()] != null){
            return;
        }

        nodes[n.getId()] = n;

        for(AbstractSequenceGraphEdge e : n.getIncomingEdges()){
            if(!e.isCycle()){
                fillNodeArray(e.getStart());
            }
        }

        for(AbstractSequenceGraphEdge e : n.getOutgoingEdges()){
            if(!e.isCycle()){
                fillNodeArray(e.getEnd());
            }
        }
    }

    /**
     * Renumbering happens only while nodes is null.
     */
    private void ensureValidIds(){
        if(!isValidIds()){
            setIds();
        }
    }

    private boolean isValidIds(){
        return nodes != null;
    }

    /**
     * Backward paths into node ID holding exactly length blue edges, whose first and last edges
     * are blue. A length of 0 or less gives an empty array.
     */
    public SequenceGraphPath[] getIncomingPathsStartingAndEndingOnBlueEdge(int ID, int length){
        List<SequenceGraphPath> l = getIncomingPathsRecursion(getNode(ID), length, false, false);

        return l.toArray(new SequenceGraphPath[0]);
    }

    /**
     * beginBlue turns true once a blue edge has been taken, and only then may a non-blue edge
     * follow. endedBlue is false in every call, so the guard reduces to length <= 0.
     */
    private List<SequenceGraphPath> getIncomingPathsRecursion(SequenceGraphNode node, int length, boolean beginBlue, boolean endedBlue){
        List<SequenceGraphPath> list = new ArrayList<SequenceGraphPath>();

        if(length <= 0 && !endedBlue){
            return list;
        }

        for(AbstractSequenceGraphEdge e : node.getIncomingEdges()){

            int newLength = length;

            boolean blueEdge = e instanceof SequenceGraphEdgeBlue;

            if(blueEdge){
                newLength--;
            }else if(!beginBlue){
                // At the top level, a non-blue edge entering the target node is refused.
                continue;
            }

            //base case.

            if(newLength == 0){
                // A blue edge that uses the last unit of length is a whole path by itself. The
                // recursion below then gets length 0 and adds nothing.
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(e);
                list.add(path);
            }

            //recursion

            List<SequenceGraphPath> pathList = null;

            if(newLength == length){
                // Equal lengths mean e is not blue. From here only blue edges are followed, which
                // allows one non-blue edge per path. Since length is still positive, that edge
                // always has blue edges on both sides.
                pathList = getIncomingPathsIncludingOnlyBlueEdges(e.getStart(), length);
            }else{
                pathList = getIncomingPathsRecursion(e.getStart(), newLength, true, false);
            }

            for(SequenceGraphPath l2 : pathList){
                // Each sub-path already holds the edges farther from the node, and e is added
                // after them.
                l2.addEdge(e);
                list.add(l2);
            }
        }

        return list;
    }

    /**
     * Unlike the search above, the edge entering the node may be non-blue, and len 0 is allowed.
     */
    public SequenceGraphPath[] getIncomingPathsIncludingAtMostOneRedEdge(int node, int len){
        List<SequenceGraphPath> list = getIncomingPathsRecursionIncludingAtMostOneRed(getNode(node), len);
        return list.toArray(new SequenceGraphPath[0]);
    }

    public List<SequenceGraphPath> getIncomingPathsRecursionIncludingAtMostOneRed(SequenceGraphNode n, int len){
        List<SequenceGraphPath> list = new ArrayList<SequenceGraphPath>();

        // len 0 still runs the loop. A blue edge then gives -1 and nothing, while a non-blue edge
        // gives 0 and returns as a one-edge path. Example: with len 1, a blue edge e from A and a
        // red edge r into A give [e] and also the path of r and e.
        if(len < 0){
            return list;
        }

        for(AbstractSequenceGraphEdge e : n.getIncomingEdges()){

            int newLen = len;

            boolean isBlue = e instanceof SequenceGraphEdgeBlue;

            if(isBlue){
                newLen--;
            }

            //base case.

            if(newLen == 0){
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(e);
                list.add(path);
            }

            //recursion

            List<SequenceGraphPath> pathList = null;

            if(newLen == len){
                // A non-blue edge keeps len and hands over to the blue-only search, so no second
                // non-blue edge can join.
                pathList = getIncomingPathsIncludingOnlyBlueEdges(e.getStart(), len);
            }else{
                pathList = getIncomingPathsRecursionIncludingAtMostOneRed(e.getStart(), newLen);
            }

            for(SequenceGraphPath l2 : pathList){
                l2.addEdge(e);
                list.add(l2);
            }
        }

        return list;
    }

    public SequenceGraphPath[] getIncomingPathsIncludingOnlyBlueEdges(int node, int len){
        List<SequenceGraphPath> list = getIncomingPathsIncludingOnlyBlueEdges(getNode(node), len);

        return list.toArray(new SequenceGraphPath[0]);
    }

    /**
     * Backward paths into n holding exactly len blue edges. Example: len 2 with blue edges B->A
     * and A->n gives one path; at A len drops to 1 and B->A hits the base case.
     */
    public List<SequenceGraphPath> getIncomingPathsIncludingOnlyBlueEdges(SequenceGraphNode n, int len){

        List<SequenceGraphPath> list = new ArrayList<SequenceGraphPath>();

        if(len <= 0){
           return list;
        }

        //Red edges are skipped.

        for(AbstractSequenceGraphEdge e : n.getIncomingEdges()){

            int newLen = len;

            boolean isBlue = e instanceof SequenceGraphEdgeBlue;

            if(isBlue){
                newLen--;
            }else{
                // isBlue is reused to hold the red test. Edges of any other non-blue class pass
                // without using up length.
                isBlue = e instanceof SequenceGraphEdgeRed;

                if(isBlue){
                    continue;
                }
            }

            //base case.

            if(newLen == 0){
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(e);
                list.add(path);
            }

            //recursion.

            List<SequenceGraphPath> l = getIncomingPathsIncludingOnlyBlueEdges(e.getStart(), newLen);

            // With newLen 0 the recursive call returns nothing, so each finished path is made
            // once, by the base case.
            for(SequenceGraphPath path : l){

                path.addEdge(e);
                list.add(path);
            }
        }

        return list;
    }

    public SequenceGraphPath[] getOutgoingPathsIncludingAtMostOneRedEdge(int node, int len){
        List<SequenceGraphPath> list = getOutgoingPathsRecursionIncludingAtMostOneRedEdge(getNode(node), len);
        return list.toArray(new SequenceGraphPath[0]);
    }

    /**
     * Forward mirror of the at-most-one-red backward search. addEdgeFirst puts e in front because
     * each sub-path starts at e's end.
     */
    private List<SequenceGraphPath> getOutgoingPathsRecursionIncludingAtMostOneRedEdge(SequenceGraphNode n, int len){
        List<SequenceGraphPath> list = new ArrayList<SequenceGraphPath>();

        if(len < 0){
            return list;
        }

        for(AbstractSequenceGraphEdge e : n.getOutgoingEdges()){

            int newLen = len;

            boolean isBlue = e instanceof SequenceGraphEdgeBlue;

            if(isBlue){
                newLen--;
            }

            //base case.

            if(newLen == 0){
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(e);
                list.add(path);
            }

            //recursion

            List<SequenceGraphPath> pathList = null;

            if(newLen == len){
                pathList = getOutgoingPathsIncludingOnlyBlueEdges(e.getEnd(), len);
            }else{
                pathList = getOutgoingPathsRecursionIncludingAtMostOneRedEdge(e.getEnd(), newLen);
            }

            for(SequenceGraphPath l2 : pathList){
                l2.addEdgeFirst(e);
                list.add(l2);
            }
        }

        return list;
    }

    public SequenceGraphPath[] getOutgoingPathsStartingAndEndingOnBlueEdge(int ID, int length){
        List<SequenceGraphPath> l = getOutgoingPathsRecursion(getNode(ID), length, false, false);

        return l.toArray(new SequenceGraphPath[0]);
    }

    /**
     * Forward form of the blue-start-and-end search, with the flags' roles swapped. beginBlue is
     * false in every call, so the guard is length <= 0, and endedBlue turns true after the first
     * blue edge to let a non-blue edge through.
     */
    private List<SequenceGraphPath> getOutgoingPathsRecursion(SequenceGraphNode node, int length, boolean beginBlue, boolean endedBlue){
        List<SequenceGraphPath> list = new ArrayList<SequenceGraphPath>();

        if(length <= 0 && !beginBlue){
            return list;
        }

        for(AbstractSequenceGraphEdge e : node.getOutgoingEdges()){

            int newLength = length;

            boolean blueEdge = e instanceof SequenceGraphEdgeBlue;

            if(blueEdge){
                newLength--;
            }else if(!endedBlue){
                continue;
            }

            //base case.

            if(newLength == 0){
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(e);
                list.add(path);
            }

            //recursion

            List<SequenceGraphPath> pathList = null;

            if(newLength == length){
                // A non-blue edge gets here only after a blue one and with length still positive,
                // so the path also ends on a blue edge.
                pathList = getOutgoingPathsIncludingOnlyBlueEdges(e.getEnd(), length);
            }else{
                pathList = getOutgoingPathsRecursion(e.getEnd(), newLength, false, true);
            }

            for(SequenceGraphPath l2 : pathList){
                l2.addEdgeFirst(e);
                list.add(l2);
            }
        }

        return list;
    }

    /**
     * Same counting and red-skipping as the backward blue-only search, with e placed before each
     * sub-path.
     */
    private List<SequenceGraphPath> getOutgoingPathsIncludingOnlyBlueEdges(SequenceGraphNode n, int len){

        List<SequenceGraphPath> list = new ArrayList<SequenceGraphPath>();

        if(len <= 0){
           return list;
        }

        //Red edges are skipped.

        for(AbstractSequenceGraphEdge e : n.getOutgoingEdges()){

            int newLen = len;

            boolean isBlue = e instanceof SequenceGraphEdgeBlue;

            if(isBlue){
                newLen--;
            }else{
                isBlue = e instanceof SequenceGraphEdgeRed;

                if(isBlue){
                    continue;
                }
            }

            //base case.

            if(newLen == 0){
                SequenceGraphPath path = new SequenceGraphPath();
                path.addEdge(e);
                list.add(path);
            }

            //recursion.

            List<SequenceGraphPath> l = getOutgoingPathsIncludingOnlyBlueEdges(e.getEnd(), newLen);

            for(SequenceGraphPath path : l){

                path.addEdgeFirst(e);
                list.add(path);
            }
        }

        return list;
    }

    /**
     * maxRedEdgeLength is passed as the required blue-edge count of the backward at-most-one-red
     * search. The result keeps only paths whose isCycle reports true.
     */
    public SequenceGraphPath[] getIncomingCyclePaths(int ID, int maxRedEdgeLength){
        List<SequenceGraphPath> pathList = getIncomingPathsRecursionIncludingAtMostOneRed(getNode(ID), maxRedEdgeLength);

        SequenceGraphPath[] pathArray = pathList.toArray(new SequenceGraphPath[0]);

        List<SequenceGraphPath> l = new ArrayList<SequenceGraphPath>();

        // pathArray and pathList hold the same paths, so the size of one bounds the indexes of the
        // other.
        for(int i = 0; i < pathList.size(); i++){

            if(pathArray[i].isCycle()){
                l.add(pathArray[i]);
            }
        }

        pathArray = l.toArray(new SequenceGraphPath[0]);

        return pathArray;
    }
}
