/*
 * Computes up to k shortest paths between two vertices by deviation. A first shortest path comes
 * from a Dijkstra-style search. Each accepted path is then split at every vertex from its
 * deviation vertex onward. At each split the graph is pruned so the prefix and the accepted
 * branches at that vertex are unusable, and a fresh search from that vertex to the destination
 * yields a candidate. Candidates sit in a tree ordered by length and the cheapest is accepted
 * next, so K and Weights grow in increasing length. The search edits the shared graph g_ and
 * restores it from a copy taken at the start of each run.
 */
package fr.inria.opengve.bridge.algorithms.common.shortestPath;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;
import fr.inria.opengve.bridge.algorithms.StepAlgo;
import fr.inria.opengve.bridge.algorithms.common.CopyGraph;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.bridge.interfaces.Map;
import fr.inria.opengve.bridge.interfaces.Path;
import fr.inria.opengve.tools.dataStructures.BinaryTree;
import fr.inria.opengve.tools.dataStructures.Pair;

import java.awt.Color;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

public abstract class KShortestPaths<V,E extends Link<V>,G extends Graph<V,E>>  extends StepAlgo<V,E>
{
    /**
     * Required before run; it is handed to every search as the unreachable marker, and a clone is
     * kept rather than the caller's object.
     */
    private AbstractScalar infiniteDistance = null;
    private G g_ = null;  
    /**
     * Maximum number of paths to accept; with the default 1 only the first shortest path is
     * produced.
     */
    private int k_ = 1;
    private Map distance_; 
    private String distanceName = "distance";
    /**
     * Context passed with distanceName when reading edge weights; it defaults to the graph, and
     * when set to null each edge serves as its own context.
     */
    private Object distanceContext;
    private V source = null;
    private V destination = null;
    /**
     * Accepted paths in the order found, index 0 being the shortest; Weights holds their lengths
     * at the same indices.
     */
    private Vector<Path<V,E>> K = null;
    /**
     * Set at the end of run to the accepted count, or 0 when the source cannot reach the
     * destination.
     */
    public int numberOfComputedPaths = 0; 
      
    private Vector<AbstractScalar> Weights = null;
    /**
     * Produces g_prime, the snapshot used to put back the vertices and edges that the deviation
     * steps remove from g_.
     */
    private CopyGraph<V,E,G> graphCopy;
    
    protected abstract DijkstraAdvanced<V,E,G> createDijkstraAdvanced(G g, V destination);
    protected abstract CopyGraph<V,E,G> createCopyGraph();    
    protected abstract Path<V,E> createPath();
    
    public KShortestPaths(G g, Map distance)
    {
        this(g,distance,false);
    } 
    
    public KShortestPaths(G g, Map distance,boolean stepMode)
    {
        super(stepMode);
        g_ = g;
        distance_ = distance; 
        graphCopy = createCopyGraph();
        distanceContext = g_;
        // le k est definit à l'origine à 1, ce qui revient a utiliser
        // l'algorithme de Dijkstra
    }
    
    public void setDistanceName(String name)
    {
        distanceName = name;
    }

    public void setDistanceContext(Object context)
    {
        distanceContext = context;
    }

    public void setInfiniteDistance(AbstractScalar infinite)
    {
        infiniteDistance = infinite.clone();
    }

    public void setNumberOfComputedPath(int k)
    {
        k_ = k;
    }

    public void setEndsOfPath(V s,V t)
    {
        source=s;
        destination=t;
    }

    /**
     * In demo mode the search runs on a new thread so pause() can step it, and this method returns
     * at once; otherwise it runs to completion before returning.
     */
    public void computeShortestPath(V s,V t, int k)
    {
        source=s;
        destination=t;
        k_ = k;
        if (getDemoMode())
            new Thread(this).start(); 
        else
            run();
    }

    @Override
    public void run()
    {
        // Both ends and the infinite distance are preconditions; nothing is computed without them.
        if ((source==null)||(destination==null))
            throw new RuntimeException("You must specify source and destination");
      
        if (infiniteDistance==null)
            throw new RuntimeException("You must specify infinite distance with setInfiniteDistance method");

        
        // S records, for each generated path, the vertex where it deviated from its parent, so
        // each path is later split only from that point on; X is the candidate pool ordered by
        // length.
        HashSet<Pair<Path<V,E>,V>> S = new HashSet<Pair<Path<V,E>,V>>(); 
        BinaryTree<Path<V,E>,AbstractScalar> X = new BinaryTree<Path<V,E>,AbstractScalar>();      
        Weights = new Vector<AbstractScalar>();
        K = new Vector<Path<V,E>>();
        
        // Initialise les différentes structures de données
        Graph<V,? extends E> g_prime = this.graphCopy.copyGraph(g_);
        // Counts accepted paths, starting with the first shortest path.
        int k=1;

        // nouvelle instance du dijkstra, qui prend en argument le graph,
        // la distance entre voisins, le sommet destination, la distance max
        DijkstraAdvanced<V,E,G> dijkstra= createDijkstraAdvanced(g_,destination);
        // The search is bound to g_ itself, so edges removed from g_ below are invisible to later
        // searches.
        dijkstra.setDistanceMap(distance_);
        dijkstra.setDistanceContext(distanceContext);
        dijkstra.setDistanceName(distanceName);
        dijkstra.setInfiniteDistance(infiniteDistance);
        dijkstra.valuateFromSource(source);
        Path<V,E> p=dijkstra.getShortestPathTo(destination);        
        // With no route at all, K stays empty and the run ends with no path.
        if (p==null) { numberOfComputedPaths = 0; ends(); return; }
        // le premier chemin dévie à la source
        S.add(new Pair<Path<V,E>,V>(p,source));  
        // The first path is both a candidate in X and accepted in K; the first loop pass removes
        // it from X with deleteMin.
        X.insert(p, getLength(p));
        K.add(p);
        if (getDemoMode())
        {
            distance_.putString(p,"Color", ""+Color.red.getRGB());
            pause();
            distance_.putString(p,"Color", ""+Color.blue.getRGB());
        }
        Weights.add(getLength(p));

        // Stops after k_ accepted paths or when no candidate remains; for k_ = 3 on a graph with
        // only two routes, the loop ends with k = 2.
        while ((k<k_)&&(!X.isEmpty()))
        {
            // Supprime le premier de X
            X.deleteMin();
            // trouver dans s le w (sommet dévié)
            V w=getDeviationVertex(S,p);
            // pathlet
            Iterator<V> vertexIt = p.vertexIterator(source);
            // Skips the vertices before w, whose prefixes were already split when p's parent was
            // processed, so splitting there again would regenerate paths already found.
            V v=vertexIt.next();
            while (v!=w)
                v=vertexIt.next();       
      
            // The destination is never a split point, since nothing is left to deviate from there.
            while (v!=destination)       
            {
                if (getDemoMode())
                {
                    distance_.putString(v,"Color", ""+Color.red.getRGB());
                    pause();
                }
                // disables tout les premiers sommet de p à v
                // et arc
                disableVerticesAndEdges(g_prime,source,v,p);               
                pause();

                // le pathlet
                Path<V,E> q = createPath();
                // Rebuilds the prefix of p from source up to v edge by edge; when v is the source
                // the prefix stays empty and the candidate is only the spur path.
                Iterator<? extends E> itEdge = p.edgeIterator(source);
                E current = itEdge.next();
                if ( v!=source)
                {
                    // on ajoute d'abord le premier edge, ainsi que les edges
                    // de toute les source's ends	
                    q.concat(current);
                    // When the first edge already touches v the prefix is that single edge;
                    // otherwise edges keep being added until one with v as an end has been added.
                    if (!current.contains(v))
                    {
                        current = itEdge.next();
                        Object [] vertices;
                        do
                        {
                            vertices= current.toArray();
                            q.concat(current);
                            current = itEdge.next();
                        }
                        while ((vertices[0]!=v)&&(vertices[1]!=v));
                    }
                }
                // la branche shortestPath
                dijkstra.valuateFromSource(v);
                // A null spur means v cannot reach the destination in the pruned graph, so no
                // candidate is made at this split point.
                Path<V,E> spd = dijkstra.getShortestPathTo(destination);              
                if (spd!=null)
                {
                    // on concatène le pathlet et la branche
                    q.concat(spd);
                    X.insert(q, getLength(q));
                    // The candidate's deviation vertex is v, so once accepted it is split only
                    // from v onward.
                    S.add(new Pair<Path<V,E>,V>(q,v));
                    if (getDemoMode())
                    {
                        distance_.putString(q,"Color", ""+Color.green.getRGB());
                        pause();
                        distance_.putString(q,"Color", ""+Color.blue.getRGB());
                    }
                }
                if (getDemoMode())
                    distance_.putString(v,"Color", ""+Color.yellow.getRGB());
                // si il y a un suivant
                assert(vertexIt.hasNext());
                v=vertexIt.next();
            }      
            // Puts back what the last split removed before the next accepted path is split.
            g_.vertexSet().addAll(g_prime.vertexSet());
            g_.edgeSet().addAll(g_prime.edgeSet());  
            if (!X.isEmpty())
            {
                // The new minimum is accepted; it stays in X until the next pass removes it with
                // deleteMin.
                p=X.findMin();
                K.add(p);
                if (getDemoMode())
                {
                    distance_.putString(p,"Color", ""+Color.red.getRGB());
                    pause();
                    distance_.putString(p,"Color", ""+Color.blue.getRGB());
                }
                Weights.add(X.getValueOf(X.findMin()));
                k++;
            }
        }
        // Equals K.size() here, since k starts at 1 with one path in K and rises with each later
        // add.
        numberOfComputedPaths = k;
        g_.vertexSet().addAll(g_prime.vertexSet());
        g_.edgeSet().addAll(g_prime.edgeSet());  
        if (getDemoMode())
        {
            // Gives each accepted path a distinct color: the red RGB integer plus 64 per index, so
            // path 1 is red with a blue component of 64.
            int firstColor = Color.red.getRGB();
            for(int i=0;i<K.size();i++)
            {
                distance_.putString(K.get(i),"Color", ""+firstColor);
                firstColor += 64;
            }
        }
        ends();
    }   

    /**
     * k is zero-based; returns null past the last accepted path.
     */
    public Path<V,E> getShortestPath(int k)
    {
        if (k>=K.size()) return null;
        return K.elementAt(k);
    }

    public int numberOfComputedPaths()
    {
        return numberOfComputedPaths;
    }
    
    /**
     * k is zero-based as in getShortestPath, but Vector.elementAt throws
     * ArrayIndexOutOfBoundsException past the end rather than returning null.
     */
    public double getDistance(int k)
    {
        return Weights.elementAt(k).doubleValue();
    }
    
    /**
     * Returns the vertex paired with the first path in S whose vertex sequence matches p, or null
     * when none matches.
     */
    private V getDeviationVertex(HashSet<Pair <Path<V,E>,V>> S, Path<V,E> p)
    { 
        V w = null;
        // parcours de S
        Iterator<Pair<Path<V,E>,V>> it_s = S.iterator();
        while ((it_s.hasNext())&&(w==null))
        {
            Pair<Path<V,E>,V> pair = it_s.next();
            Path<V,E> p_in_s = pair.getKey();
            if (comparePaths(p_in_s, p) )
                w = pair.getValue();
        }
        return w;
    }
    
    /**
     * Equal when both have the same length() and visit identical vertex objects in order, starting
     * from the first vertex of a directed path or from getEnds()[0] otherwise.
     */
    private boolean comparePaths(Path<V,? extends E> p1, Path<V,? extends E> p2)
    {
        if (p1.length() != p2.length()) return false;
        Iterator<V> it1 = p1.vertexIterator(p1.isDirected()?p1.getFirstVertex():p1.getEnds()[0]);
        Iterator<V> it2 = p2.vertexIterator(p2.isDirected()?p2.getFirstVertex():p2.getEnds()[0]);
        while (it1.hasNext()&&it2.hasNext())
        {
            if (it1.next()!=it2.next()) return false;
        }
        if (it1.hasNext()||it2.hasNext()) return false;        
        return true;
    }

    /**
     * Restores g_ from the snapshot first, so each split point starts from the full graph. It then
     * cuts every edge at the vertices of p before v, keeping the spur from running back into the
     * prefix. Last it removes the edge leaving v on each accepted path that shares p's prefix, so
     * the spur cannot repeat a path already in K.
     */
    private void disableVerticesAndEdges(Graph<V, ? extends E> g_prime, V s, V v, Path<V, ? extends E> p) 
    {
        g_.vertexSet().addAll(g_prime.vertexSet());
        g_.edgeSet().addAll(g_prime.edgeSet());
        Iterator<V> it = p.vertexIterator(s); 
        // on desactive les arcs des noeuds de p situés avant v
        V cur=it.next();
        while (cur!=v)
        {
            // Removing from a copied array keeps the loop independent of how inOutEdges reacts to
            // removeEdge.
            E[] edges = (E[])g_.inOutEdges(cur).toArray(new Link[0]);
            for(int i=0;i<edges.length;i++)
                g_.removeEdge(edges[i]);
            assert(it.hasNext());
            cur = it.next();
        }
        // Parcours de K, on ne desactive que les paths comprenant les éléments de p
        // du début à v
        Iterator<Path<V,E>> pathIt = K.iterator();
        while (pathIt.hasNext())
        {
            Path<V,E> currentPath = pathIt.next();
            if ( compareSubPath(p, currentPath, s,v))
                removeAlreadyFindPath(g_,currentPath, s,v);
        }
    }

    /**
    * Compare the sub paths of p1 and p2 from beginning up to the first edge
    * containing lastVertex.
    */
    private boolean compareSubPath(Path<V, ? extends E> p1, Path<V, ? extends E> p2, V beginning, V lastVertex)
    {
        // An empty prefix, when lastVertex is the beginning, matches every path.
        if (beginning==lastVertex) return true;
        //  on peut commencer par compare les source's ends
        Iterator<? extends E> edgeIt1 = p1.edgeIterator(beginning);
        Iterator<? extends E> edgeIt2 = p2.edgeIterator(beginning);
        while (edgeIt1.hasNext()&&edgeIt2.hasNext())
        {
            E currentEdge1 = edgeIt1.next();
            E currentEdge2 = edgeIt2.next();
            // Edges are compared by identity; the first difference means the prefixes diverge.
            if (currentEdge1!=currentEdge2) return false;
            if (currentEdge1.contains(lastVertex)) return true;
        }
        // Reached when either path runs out before an edge containing lastVertex appears.
        return false;
    }

    /**
     * Skips edges up to the one touching v and removes the next one, the edge p takes out of v;
     * when v is the source, p's first edge is removed. For p = s-a-b-t and v = a, edge s-a is
     * skipped and a-b is removed.
     */
    private void removeAlreadyFindPath(Graph<V, ? extends E> g, Path<V, ? extends E> p, V source, V v) 
    {
        Iterator<? extends E> itEdge = p.edgeIterator(source);
        if (v!=source)
        {
            E current;
            do
            {
                current = itEdge.next();
            }
            while (!current.contains(v));
        }
        g.removeEdge(itEdge.next());
    }
    
    /**
     * Sums the edge weights from distance_ along p, starting from a clone so the stored weight
     * object is never the one added to. Weights 2 and 3 give 5; a path with no edges gives null.
     */
    private AbstractScalar getLength(Path<V,E> p)
    {
        Iterator<E> it_edge = p.edgeIterator( p.isDirected() ? p.getFirstVertex() : p.getEnds()[0] );
        AbstractScalar length = null;
        while (it_edge.hasNext())
        {
            E edge = it_edge.next();
            if (length==null)
                length = distance_.getValue(edge,distanceName,distanceContext==null ? edge: distanceContext).clone();
            else
                length.add(distance_.getValue(edge,distanceName,distanceContext==null ? edge: distanceContext));
        }
        return length;
    }
}
