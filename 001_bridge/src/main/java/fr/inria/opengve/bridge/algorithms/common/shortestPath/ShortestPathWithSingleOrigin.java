/*
 * Holds the shared state of a single-source shortest-path computation: tentative per-vertex
 * distances stored in a result map under VERTEX_DISTANCE, a predecessor map, and edge weights read
 * from a caller-supplied distance map. Subclasses call Initialize with a zero value, then relax
 * edges through updateVerticesDistance. Afterwards getDistanceTo and getShortestPathTo read the
 * outcome. The distance map and infinite distance must be set before Initialize, since it and the
 * relaxation read both.
 */
package fr.inria.opengve.bridge.algorithms.common.shortestPath;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;
import fr.inria.opengve.bridge.algorithms.StepAlgo;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.bridge.interfaces.Map;
import fr.inria.opengve.bridge.interfaces.Path;

import java.awt.Color;
import java.util.HashMap;
import java.util.Iterator;

public abstract class ShortestPathWithSingleOrigin<V,E extends Link<V>,G extends Graph<V,E>> extends StepAlgo<V,E>
{
    public static final String VERTEX_DISTANCE = "vertexDistance";
    protected G g_;
    protected V start_;
    /**
     * Vertex distances: the caller's distance map in demo mode so they can be shown, otherwise a
     * fresh map on each Initialize.
     */
    protected Map result;
    protected AbstractScalar infiniteDistance;
    private Map distance;
    private String nameOfValue_="distance";
    private Object mapContext;
    /**
     * Predecessor of each vertex on its current best path; the source never gets an entry.
     */
    private HashMap<V,V> parcours_;
    /**
     * False until Initialize; until then every vertex reads as unreachable.
     */
    private boolean init_;
 
    
    protected abstract Path<V,E> createPath();
    protected abstract Map createMap();

    public ShortestPathWithSingleOrigin(G g,boolean byStep)
    {
        super(byStep);
        g_=g;
        mapContext = g;
        init_=false;
    }
  
    /**
     * Outside demo mode the search runs right away; in demo mode only the start vertex is recorded
     * here.
     */
    public void valuateFromSource(V  u)
    {
        start_=u;
        if (!getDemoMode())
            run();
    }
  
    protected void Initialize(AbstractScalar zero)
    {
        if (start_==null)
            throw new IllegalArgumentException("You must say from which node we compute distance");
         init_=true;
        if (getDemoMode())
            result = distance;
        else
            result = createMap();
        parcours_=new HashMap<V,V>();
        parcours_.clear();
        // The source starts at zero and every other vertex at its own clone of the infinite value,
        // so later updates never share one scalar object.
        result.putValue(start_,VERTEX_DISTANCE,g_,zero.clone());
        Iterator<V> itC=g_.vertexSet().iterator();
        while (itC.hasNext())
        {
            V currentNode = itC.next();
            if ( currentNode!=start_)
                result.putValue(currentNode,VERTEX_DISTANCE,g_,
                                infiniteDistance.clone());
        }
    }

    protected boolean updateVerticesDistance(V v1,V v2,E edge)
    {
        // Relaxation on a clone, so v1's stored distance is untouched: with d(v1)=4, weight 3 and
        // d(v2)=9, 7 < 9 so v2 takes 7 with predecessor v1. A tie leaves v2 unchanged.
        AbstractScalar newDistance = getDistanceTo(v1).clone().add(distance.getValue(edge,nameOfValue_,mapContext==null?edge:mapContext));
        if ((newDistance).compareTo(getDistanceTo(v2))<0)
        {
            result.putValue(v2,VERTEX_DISTANCE,g_,newDistance);            
            if (getDemoMode())
            {
                V father=null;
                if ((father = parcours_.get(v2))!=null)
                {
                    E oldEdge = g_.getEdgesConnected(father,v2).iterator().next();
                    result.putString(oldEdge,"Color", ""+Color.blue.getRGB());
                }
                result.putString(edge,"Color", ""+Color.green.darker().getRGB());
            }
            parcours_.put(v2,v1);
            return true;
        }
        else 
            if (getDemoMode())
            {
                String currentColor = result.getString(edge,"Color");
                if ((currentColor!=null)&&(currentColor.equals(""+Color.red.getRGB())))
                    result.putString(edge,"Color", ""+Color.blue.getRGB());                
            }
        return false;
    }
    
    public Path<V,E> getShortestPathTo(V v)
    {
        // No path when v is the source, before Initialize, or when v's distance still equals the
        // infinite value.
        if ((v==start_)||(!init_)||(getDistanceTo(v).compareTo(infiniteDistance)==0))
            return null;
        Path<V,E> newPath = createPath();
        V current=v;
        // Walks predecessors back from v to the source, taking at each step an out-edge of the
        // predecessor that leads to the current vertex, so edges are appended starting at v's end.
        while(current!=start_)
        {
            V prec = parcours_.get(current);
            Iterator<? extends E> edgeIt =g_.outEdges(prec).iterator();
            E currentEdge = null;
            while (edgeIt.hasNext())
            {
                currentEdge = edgeIt.next();
                if (currentEdge.leadsTo(current)) break;
            }
            newPath.concat(currentEdge);
            current = prec;
        }
        return newPath;
    }
      
    public AbstractScalar getDistanceTo(Object v)
    {
        // Reads under context g_, the same one Initialize and the updates write with.
        if (init_)
            return result.getValue(v,VERTEX_DISTANCE,g_);
        else
            return infiniteDistance.clone();
    }
  
    public void setDistanceMap(Map m)
    {
       distance = m;
    }
    
    protected Map getDistanceMap()
    {
        return distance;
    }

    public void setDistanceContext(Object context)
    {
        mapContext = context;
    }

    protected Object getDistanceContext()
    {
        return mapContext;
    }

    public void setDistanceName(String name)
    {
        nameOfValue_ = name;
    }

    protected String getDistanceName()
    {
        return nameOfValue_;
    }

    public void setInfiniteDistance(AbstractScalar max)
    {
        infiniteDistance = max.clone();
    }

    @Override
    protected void finalize() throws Throwable
    {
        // In demo mode result is the caller's distance map, which is left as it is.
        if (result!=null && result!=distance)
        {
            result.clear();    
            result=null;
        }
        parcours_.clear();
        parcours_=null;
    }
}
