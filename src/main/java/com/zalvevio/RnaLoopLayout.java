package com.zalvevio;

import com.zalvevio.api.base.tools.ColorTools;
import com.zalvevio.api.clc.datatypes.bioinformatics.structure.twodimensions.RnaSecondaryStructure;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Stack;

/**
 * This class encapsulates the computation of a polygon based layout
 * of an RNA secondary structure.
 */
public class RnaLoopLayout
{
    private static final String[] DEBUG_LABELS;

    static
    {
        String[] encoded = { "", "", "", "" };
        DEBUG_LABELS = new String[encoded.length];
        for(int n=0;n<encoded.length;n++)
        {
            char[] chars = encoded[n].toCharArray();
            for(int i=0;i<chars.length;i++)
            {
                int key;
                switch(i%5)
                {
                    case 0:
                        key=31;
                        break;
                    case 1:
                        key=49;
                        break;
                    case 2:
                        key=18;
                        break;
                    case 3:
                        key=40;
                        break;
                    default:
                        key=100;
                        break;
                }
                chars[i]=(char)(chars[i]^key);
            }
            DEBUG_LABELS[n]=new String(chars).intern();
        }
    }

    private final char gapChar = '-';
    private String sequence;
    private String brackets;
    private RnaSecondaryStructure structure;
    private int originX;
    private int rightX;
    private int originY;
    private int bottomY;
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    private ArrayList nodes = new ArrayList();
    private ArrayList unpairedNodes = new ArrayList();
    private ArrayList loops = new ArrayList();
    private ArrayList layoutOrder = new ArrayList();
    private ArrayList helices = new ArrayList();
    private ArrayList stems = new ArrayList();
    private double scale = 1.0;
    private boolean laidOut = false;
    private boolean hasError = false;
    private double angle = 45.0d;
    private boolean showLabels = true;
    public Color baseColor = ColorTools.GREEN;
    public Color highlightColor = ColorTools.RED;
    public Color backgroundColor = ColorTools.WHITE;
    public Color lineColor = ColorTools.GRAY;
    private Graphics2D g;
    private Component c;

    /**
     * Create a new RnaLoopLayout object that can be used to fetch the layout
     * polygon for the specified structure
     * @param structure the structure to lay out
     * @param c the component supplying the background color
     */
    public RnaLoopLayout(RnaSecondaryStructure structure, Component c)
    {
        this.structure = structure;
        this.c = c;
        this.sequence = structure.getSequence();
        this.brackets = structure.getBrackets();
    }

    /**
     * Set the style to use when rendering the RNA secondary structure
     * @param angle the angle of the unpaired regions
     * @param baseColor the color to use for natts
     * @param highlightColor highlight color
     * @param displayLabels whether to display the labels
     */
    public void setStyle(double angle, Color baseColor, Color highlightColor, boolean displayLabels)
    {
        this.highlightColor = highlightColor;
        this.baseColor = baseColor;
        this.showLabels = displayLabels;
        this.angle = angle;
    }

    public void setAngle(double angle)
    {
        this.angle = angle;
    }

    public void setShowLabels(boolean t)
    {
        showLabels = t;
    }

    public Color getBackgroundColor()
    {
        return c.getBackground();
    }

    /**
     * Pad the bracket string with spacers so that pairs of brackets belonging
     * to the same loop have the same length. This implies that enclosed loops
     * together with its stem will have the same length
     */
    private void padBrackets()
    {
        boolean done=false;
        StringBuffer sb = new StringBuffer(brackets);
        StringBuffer seq = new StringBuffer(sequence);

        //Find branches of length 1
        char c;
        for(int i=0;i<sb.length()-1;i++)
        {
            c = sb.charAt(i);
            if(c == ')' && sb.charAt(i+1)=='(')
            {
                sb.insert(i+1,gapChar);
                seq.insert(i+1,gapChar);
            }
        }

        while(!done)
        {
            done = true;
            //Start of the current run of opening or closing brackets
            int start=0;
            Stack stack = new Stack();
            char lastsymbol=0;
            char symbol;
            for(int i=0;i<sb.length();i++)
            {
                symbol=sb.charAt(i);
                if(symbol=='(' && lastsymbol!='(')
                {
                    start=i;
                }
                if(symbol!='(' && lastsymbol=='(')
                {
                    stack.push(new Span(start,i-start));
                }
                if(symbol==')' && lastsymbol !=')')
                {
                    start=i;
                }
                if(((symbol!=')' && lastsymbol==')') || i+1==sb.length()) && !stack.empty())
                {
                    int numneeded = i-start;
                    if(i+1 == sb.length())
                    {
                        numneeded++;
                    }
                    Span e = (Span)stack.pop();
                    if(numneeded<e.length)
                    {
                        sb.insert(e.start+e.length-numneeded,gapChar);
                        seq.insert(e.start+e.length-numneeded,gapChar);
                        done=false;
                    }
                    else if(numneeded>e.length)
                    {
                        sb.insert(start+e.length,gapChar);
                        seq.insert(start+e.length,gapChar);
                        done=false;
                    }
                }
                lastsymbol = symbol;
            }
        }


        //Handle enclosed and hanging loops
        int lw=0;
        for(int i=0;i<sb.length();i++)
        {
            if(sb.charAt(i) == ':' || sb.charAt(i) == '.')
            {
                lw++;
            }
            else
            {
                break;
            }
        }
        int rw=0;
        for(int i=sb.length()-1;i>=0;i--)
        {
            if(sb.charAt(i) == ':' || sb.charAt(i) == '.')
            {
                rw++;
            }
            else
            {
                break;
            }
        }


        if(lw>rw)
        {
            int need=lw-rw;
            for(int i=0;i<need;i++)
            {
                sb.append(gapChar);
                seq.append(gapChar);
            }
        }
        else if(rw>lw)
        {
            int need=rw-lw;
            for(int i=0;i<need;i++)
            {
                sb.insert(0,gapChar);
                seq.insert(0,gapChar);
            }
        }
        else
        {
            sb.insert(0,gapChar);
            seq.insert(0,gapChar);

            sb.append(gapChar);
            seq.append(gapChar);
        }

        sb.insert(0,'{');
        sb.insert(0,'{');
        sb.append('}');
        sb.append('}');

        seq.insert(0,'{');
        seq.insert(0,'{');
        seq.append('}');
        seq.append('}');

        Stack stack = new Stack();
        int position=0;
        SequenceNode node;

        for(int i=0;i<sb.length();i++)
        {
            c = sb.charAt(i);
            char s = seq.charAt(i);
            node = new SequenceNode(s,i);
            if(c == '{' || c == '}' || c == gapChar)
            {
                node.markSpacer();
                node.setPosition(-1);
            }
            else
            {
                node.setPosition(position);
                position++;
            }
            nodes.add(node);
            if(c == '{' || c=='(')
            {
                stack.push(node);
            }
            else if(c == '}' || c == ')')
            {
                //Fetch the open node
                SequenceNode onode = (SequenceNode) stack.pop();
                //Cross link nodes
                node.setPartner(onode);
                onode.setPartner(node);
            }
        }
        brackets = sb.toString();
    }

    /**
     *  Identify stems and loops, and cross link them
     */
    private void pairBrackets()
    {
        Stack stack = new Stack();
        StringBuffer sb = new StringBuffer(brackets);

        char c;
        char lastc='\0';
        int start=0;

        int loopID=0;
        //Collect the stems for later processing
        ArrayList H = new ArrayList();
        //traverse the brackets
        for(int i=0;i<sb.length();i++)
        {
            c=sb.charAt(i);
            if(c=='(' && lastc!='(' && lastc!='{')
            {
                start=i;
            }
            if(c=='(' && lastc=='{')
            {
                start=i;
            }
            if(c=='{' && lastc!='{')
            {
                start=i;
            }
            if((c!='(' && lastc=='(') || (c!='{' && lastc=='{'))
            {
                stack.push(new Span(start,i-start));
            }

            if(c==')' && lastc!=')' && lastc!='}')
            {
                start=i;
            }
            if(c==')' && lastc=='}')
            {
                start=i;
            }
            if(c=='}' && lastc!='}')
            {
                start=i;
            }
            //A run of closing brackets ends here
            if((c!=')' && lastc==')') || (c!='}' && lastc=='}') || ((c==')' || c=='}') && i==sb.length()-1))
            {
                if(!stack.empty() && !hasError)
                {
                    int end=i;
                    if(i==sb.length()-1)
                    {
                        //Special case, i'm at the end
                        end++;
                    }
                    int stemLength=end-start;
                    Span open = (Span) stack.pop();
                    if(open.length != stemLength)
                    {
                        hasError = true;
                    }

                    if(!hasError)
                    {
                        //Create the loop spanning the whole stem
                        StructureLoop helixLoop=new StructureLoop(loopID++,1,open.start,end-1,stemLength,this,nodes);
                        loops.add(helixLoop);
                        stems.add(helixLoop);

                        //Create a new loop that represents the enclosed space
                        StructureLoop loop=new StructureLoop(loopID++,2,open.start+stemLength-1,(start-1)+1,(start-1)-(open.start+stemLength)+3,this,nodes);
                        loops.add(loop);
                        helices.add(loop);

                        //Cross-link the loops
                        loop.addNeighbour(helixLoop);
                        helixLoop.addNeighbour(loop);
                        int removed=0;

                        //Link the enclosed loop to the stems it contains
                        for(int k=0;k-removed<H.size();k++)
                        {
                            StructureLoop outer=(StructureLoop) H.get(k-removed);
                            if(loop.overlaps(outer))
                            {
                                //Merge loops
                                loop.addNeighbour(outer);
                                outer.addNeighbour(loop);

                                H.remove(k-removed);
                                removed++;

                                //Shrink the loop size by the part covered by the enclosed stem
                                int forced_bp=(outer.getEnd()-outer.getStart()-1);
                                loop.setSize(loop.getSize()-forced_bp);
                            }
                        }
                        H.add(helixLoop);
                    }
                }
            }
            lastc=c;
        }
        if(!stack.empty())
        {
            hasError = true;
        }
    }

    private void computeLayoutOrder()
    {
        //Sort the helices in increasing order
        Collections.sort(helices);

        //Start with the last loop
        StructureLoop loop = (StructureLoop) helices.get(helices.size()-1);

        ArrayList C = new ArrayList();
        ArrayList H = new ArrayList();
        C.addAll(loop.getNeighbours());
        ArrayList remaining = new ArrayList(helices);
        remaining.remove(loop);
        layoutOrder.add(loop);
        while(!remaining.isEmpty() || !H.isEmpty())
        {
            int removed=0;
            //For all, remove those we can reach, assume order is correct
            for(int k=0;k-removed<remaining.size();k++)
            {
                loop = (StructureLoop) remaining.get(k-removed);
                if(!Collections.disjoint(C, loop.getNeighbours()))
                {
                    H.add(loop);
                    remaining.remove(k-removed);
                    removed++;
                }
            }
            //Here find the largest loop, and add all of its connections to layout order
            loop=findLargestLoop(H);
            layoutOrder.add(loop);
            H.remove(loop);
            C.addAll(loop.getNeighbours());
            Iterator iterator = loop.getNeighbours().iterator();
            while(iterator.hasNext())
            {
                StructureLoop helix=(StructureLoop) iterator.next();
                if(layoutOrder.contains(helix.findNeighbour(loop)))
                {
                    layoutOrder.add(helix);
                }
            }
        }
    }

    private StructureLoop findLargestLoop(ArrayList loops)
    {
        int size=0;
        StructureLoop largest=null;
        StructureLoop loop;
        for(Iterator iterator = loops.iterator();iterator.hasNext();)
        {
            loop = (StructureLoop) iterator.next();
            if(loop.getSize()>size)
            {
                largest=loop;
                size=largest.getSize();
            }
        }

        return largest;
    }

    private void updateNodes()
    {
        SequenceNode node;
        StructureLoop loop;
        for(Iterator iterator = nodes.iterator();iterator.hasNext();)
        {
            node=(SequenceNode) iterator.next();
            if(node.isUnpaired())
            {
                unpairedNodes.add(node);
            }
        }

        for(Iterator iterator=layoutOrder.iterator();iterator.hasNext();)
        {
            loop = (StructureLoop) iterator.next();
            loop.refresh();
        }
    }

    public boolean hasError()
    {
        return hasError;
    }
    /**
     * This method perform layout of the structure avoiding branches
     * on the polygons
     */
    public void layout()
    {
        padBrackets();

        if(!hasError())
        {
            pairBrackets();
        }

        if(!hasError())
        {
            computeLayoutOrder();
        }

        if(!hasError())
        {
            updateNodes();
        }

        laidOut=true;
    }

    public boolean isLaidOut()
    {
        return laidOut;
    }

    private double angularDistance(double x, double y)
    {
        double a;
        double b;
        double min=Math.min(x,y);
        double max=Math.max(x,y);
        a=max-min;
        b=360.0d-max+min;//a+b=360
        if(a<b)
        {
            return ((min+a/2.0d))%360.0d;
        }else {
            return (max+b/2.0d)%360.0d;
        }
    }

    /**
     * This method positions the loops of the structure and draws them
     *
     * @param g the graphics to draw on
     * @param translateOnly whether the start marker and labels are painted
     */
    public Bounds drawStructure(Graphics2D g, boolean translateOnly)
    {
        boolean x=true;
        boolean placeParent;
        StructureLoop parent=null;
        StructureLoop loop;
        StructureLoop branch;
        Iterator iterator;
        NodePair p;
        double enclosedAngle;
        SequenceNode SN1,SN2;
        double angle;
        double size=15.0;
        Vector2D vector;
        double dist;
        Vector2D offset;
        Bounds bounds = new Bounds(0,0,1,1);

        iterator=layoutOrder.iterator();
        while(iterator.hasNext())
        {
            if(x)
            {
                loop = (StructureLoop) iterator.next();
                loop.setRotation(this.angle);
                loop.setScale(scale);
                bounds = bounds.union(loop.draw(g,translateOnly));
                x=false;
                if(iterator.hasNext())
                    parent=(StructureLoop) iterator.next();
                continue;
            }
            //Iterate through each loop
            for(placeParent=true,loop=(StructureLoop)iterator.next();loop!=null;)
            {
                if(loop.isBroken())
                {
                    branch = loop.findNeighbour(parent);
                    if(branch.isBroken())
                    {
                        hasError = true;
                    }
                    p=branch.nodePairWith(loop);
                    SN1=p.first;
                    SN2=p.second;

                    if(SN1.getAngle()<0 || SN2.getAngle()<0)
                    {
                        hasError=true;
                    }
                    else if(SN1.getAngle()>360 || SN2.getAngle()>360) {
                        hasError=true;
                    }

                    //Compute angle between nodes
                    enclosedAngle = angularDistance(SN1.getAngle(),SN2.getAngle());

                    //Account for different pivots
                    if(!loop.getPivot().equals(p.first) && !loop.getPivot().equals(p.second))
                    {
                        //Compute the angle
                        angle = (enclosedAngle+180.0d)%360.0d;
                    }else {
                        angle = (enclosedAngle+0)%360.0d;
                    }

                    //Set rotation angle and scale factor
                    loop.setRotation(angle);
                    loop.setScale(scale);

                    //Vector from center of parent loop to the new loop we are about to draw
                    vector = new Vector2D(1.0,0.0);
                    vector.rotate(enclosedAngle);
                    vector.normalize();

                    //Offset from the line that is needed
                    dist = size * ((double)(loop.getSize()-1)/2)*scale;

                    //Center of the parent or reference loop
                    Vector2D R=branch.getCenter();
                    R.set(vector.copy().scale(branch.getRadius()+dist));
                    loop.setPosition(R);

                    //Center the two loops
                    R=branch.getCenter();
                    if(placeParent)
                    {
                        //Need to draw and position parent loop
                        placeParent=false;
                        NodePair pair = parent.nodePairWith(loop);
                        //Compute the rotation
                        parent.rotate(pair.first, pair.second,enclosedAngle);
                        parent.setScale(scale);
                        R.set(vector.scale(branch.getRadius()+parent.getRadius()+2*dist));
                        parent.setPosition(R);
                        bounds = bounds.union(parent.draw(g,translateOnly));
                    }
                    bounds = bounds.union(loop.draw(g,translateOnly));
                    if(iterator.hasNext())
                    {
                        loop = (StructureLoop) iterator.next();
                    }
                    else
                        loop=null;
                }else {
                    //An unbroken loop becomes the parent of the following loops
                    break;
                }
            }
            parent=loop;
        }

        //Handle first loops, which is an unpaired part of the sequence.
        SequenceNode firstNode = (SequenceNode) unpairedNodes.get(0);
        SequenceNode lastNode = (SequenceNode) unpairedNodes.get(unpairedNodes.size()-1);
        int k = (unpairedNodes.size()-1)/2;
        SequenceNode L = (SequenceNode) unpairedNodes.get(k);

        loop = firstNode.getLoop();

        if(showLabels)
            bounds = bounds.union(drawLabel(firstNode,"",translateOnly));

        if(loop == null)
        {
            return bounds;
        }

        angle = (firstNode.getAngle()%360.0d+(double)360/(loop.getNodes().size())*0.5d)%360.0d;
        vector = new Vector2D(1.0,0.0);
        vector.rotate(angle%360.0d);

        dist=loop.getRadius();
        offset=loop.getCenter();
        offset.set(vector.scale(dist));

        //Paint a background colored dot marking the start of the sequence
        double s=8*scale;
        g.setColor(getBackgroundColor());
        if(translateOnly)
        {
            g.fillOval((int)(offset.x+ centerX -s/2+1),(int)(centerY -offset.y-s/2),(int)s,(int)s);
        }
        return bounds;
    }
    public Bounds drawLabel(SequenceNode p, String label, boolean translateOnly)
    {
        Vector2D offstart= new Vector2D(1.0,0.0);
        offstart.rotate(p.getAngle());
        offstart.normalize();

        Vector2D start = p.getPosition().copy();
        Vector2D end = p.getPosition().copy();
        Vector2D pos = p.getPosition().copy();

        start.set(offstart.copy().scale(10.0d*scale));
        end.set(offstart.copy().scale(30.0d*scale));

        pos.set(offstart.copy().scale(40.0d*scale));

        if(translateOnly)
        {
            g.setColor(lineColor);
            g.drawLine((int)(start.x+ centerX),(int)(centerY -start.y),(int)(end.x+ centerX),(int)(centerY -end.y));
            g.setColor(ColorTools.BLACK);
            g.drawString(label,(int)(pos.x+ centerX),(int)(centerY -pos.y));
        }
        return new Bounds((int)pos.x-5,(int)pos.y+10,15,15);
    }

    public void printDebugInfo()
    {
        System.out.println(DEBUG_LABELS[2]+originX+DEBUG_LABELS[1]+rightX+DEBUG_LABELS[0]+originY+DEBUG_LABELS[3]+bottomY);
    }

    /**
     * This method paints the associated RnaSecondarStructure
     *
     * @param g the graphics to paint on
     * @param originX left edge of the drawing area
     * @param originY top edge of the drawing area
     * @param width width of the drawing area
     * @param height height of the drawing area
     * @param scale the scale factor
     */
    public void paint(Graphics g, int originX, int originY, int width, int height, double scale)
    {
        this.g = (Graphics2D) g;

        this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        this.g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        //It is crucuial that the layout has been done!
        if(g==null || !laidOut || hasError)
        {
            return;
        }

        this.originX = originX;
        this.originY = originY;
        this.rightX = originX+width;
        this.bottomY = originY+height;
        this.width = width;
        this.height = height;
        this.centerX = originX+this.width/2;
        this.centerY = originY+this.height/2;
        LayoutCenter.set(this.centerX, this.centerY);

        g.setColor(ColorTools.RED);

        g.setColor(ColorTools.BLACK);

        //Set the scale size;
        this.scale=scale;

        //First layout pass to center the structure:
        Bounds bounds = drawStructure(this.g,false);
        //get the center point of the bounds:
        int cx = bounds.getWidth()/2+bounds.getX();
        int cy = bounds.getHeight()/2-bounds.getY();

        int dx = this.centerX-(this.centerX+cx);
        int dy = this.centerY-(this.centerY-cy);

        //Second pass
        this.centerX+=dx;
        this.centerY-=dy;
        LayoutCenter.set(this.centerX, this.centerY);
        drawStructure(this.g,true);

        g.setColor(ColorTools.GREEN);
    }


    private class Span
    {
        public int start;
        public int length;
        public Span(int start, int length)
        {
            this.start=start;
            this.length=length;
        }
    }
}
