/*
 * Builds starting graphs of fixed shapes: vertices on a ring, torus, circulant regular graph,
 * random spanning tree, grid, star, complete graph, ring with a centre, a three-wide chain and
 * legs radiating from a centre. Vertices are placed at planar coordinates in steps of 100.
 * Subclasses supply the vertex and graph types through newVertex and newGraph, and decide what a
 * single and a double link mean through addSingleLink and addDoubleLink. Each builder first
 * creates every vertex into a local list whose index encodes position, then adds links by index.
 * Shapes built with single links are one-way in a directed subclass.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.topology;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;

import java.util.ArrayList;
import java.util.Random;

public abstract class StartingAbstractGraphFactory<V,L extends Link<V>> {
	protected abstract V newVertex(double x, double y);


	protected abstract Graph<V, L> newGraph();
	
	protected abstract void addSingleLink(Graph<V, L> graph,V vertex1, V vertex2);
	protected abstract void addDoubleLink(Graph<V, L> graph,V vertex1, V vertex2);
	
	protected  V newVertex() {
		return  newVertex(0, 0);
	}

	/**
	 * Shared across calls; only the random spanning tree uses it.
	 */
	private final Random random_=new Random();
	
	public  Graph<V, L> getOnlyVerticesGraph(final int verticesNo) {
		Graph<V, L> graph=newGraph();
		// Vertices are spread evenly on a circle of radius 100. For example, 4 vertices land near
		// (0,100), (100,0), (0,-100) and (-100,0).
		double alpha=Math.PI*2/verticesNo;
		ArrayList<V> vertices=new ArrayList<V>(verticesNo);
		for(int x=0;x<verticesNo;x++){
			vertices.add(newVertex(Math.sin(alpha*x)*100,Math.cos(alpha*x)*100));
			graph.addVertex(vertices.get(x));
		}
		return graph;
	}

	public  Graph<V, L> getTorusGraph(final int verticesXNo, final int verticesYNo) {
		Graph<V, L> graph=newGraph();
		ArrayList<V> vertices=new ArrayList<V>(verticesXNo*verticesYNo);
		for(int y=0;y<verticesYNo;y++){
			for(int x=0;x<verticesXNo;x++){
				vertices.add(newVertex(x*100,y*100));
				// Vertex (x,y) is stored at index x+X*y, and the link loops below rely on that
				// layout.
				graph.addVertex(vertices.get(x+verticesXNo*y));
			}
		}

		for(int x=0;x<verticesXNo;x++){
			// Each column first gets a wrap-around link from its last row to its first, then links
			// between consecutive rows.
			addSingleLink(graph, vertices.get(x+verticesXNo*(verticesYNo-1)), vertices.get(x));
			for(int y=1;y<verticesYNo;y++){
				addSingleLink(graph, vertices.get(x+verticesXNo*(y-1)),vertices.get(x+verticesXNo*y));
			}
		}

		for(int y=0;y<verticesYNo;y++){
			// Rows do the same: the last column wraps to the first, then consecutive columns are
			// linked.
			addSingleLink(graph,vertices.get(verticesXNo-1+verticesXNo*y), vertices.get(verticesXNo*y));
			for(int x=1;x<verticesXNo;x++){
				addSingleLink(graph,vertices.get(x-1+verticesXNo*y),vertices.get(x+verticesXNo*y));
			}
		}
		return graph;
	}

	public  Graph<V, L> getRegularGraph(final int regularSize ,final int verticesNo) {
		Graph<V, L> graph=newGraph();
		double alpha=Math.PI*2/verticesNo;
		ArrayList<V> vertices=new ArrayList<V>(verticesNo);
		for(int x=0;x<verticesNo;x++){
			vertices.add(newVertex(Math.sin(alpha*x)*100,Math.cos(alpha*x)*100));
			graph.addVertex(vertices.get(x));
		}

		// Links each vertex to the next regularSize/2 vertices around the ring, and an odd
		// regularSize is rounded down. For example, regularSize 4 with 6 vertices links x to x+1
		// and x+2 mod 6, which gives degree 4 when undirected.
		for(int n=1;n<=regularSize/2;n++){
			for(int x=0;x<verticesNo;x++){
				addSingleLink(graph,vertices.get(x),vertices.get((x+n)%verticesNo));
			}
		}
		return graph;
	}

	public  Graph<V, L> getRandomSpanningTreeGraph(int verticesNo) {
		Graph<V, L> graph=newGraph();
		double alpha=Math.PI*2/verticesNo;
		ArrayList<V> vertices=new ArrayList<V>(verticesNo);
		vertices.add(newVertex(0, 0));
		graph.addVertex(vertices.get(0));
		V vertex;
		// The counter counts down and doubles as the angle index. Each new vertex gets one link to
		// a uniformly chosen earlier vertex, which keeps the graph connected with one new link per
		// vertex.
		while(--verticesNo>0){
			vertex=newVertex(Math.sin(alpha*verticesNo)*100,Math.cos(alpha*verticesNo)*100);
			graph.addVertex(vertex);
			addDoubleLink(graph,vertex,vertices.get(random_.nextInt(vertices.size())));
			vertices.add(vertex);
		}

		return graph;
	}

	public  Graph<V, L> getGridGraph(final int verticesXNo, final int verticesYNo) {
		Graph<V, L> graph=newGraph();
		ArrayList<V> vertices=new ArrayList<V>(verticesXNo*verticesYNo);
		for(int y=0;y<verticesYNo;y++){
			for(int x=0;x<verticesXNo;x++){
				vertices.add(newVertex(x*100,y*100));
				graph.addVertex(vertices.get(x+verticesXNo*y));
			}
		}
		// Vertical neighbours are linked first, then horizontal ones. Both use double links, so a
		// directed grid has arcs both ways.
		for(int x=0;x<verticesXNo;x++){
			for(int y=1;y<verticesYNo;y++){
				addDoubleLink(graph,vertices.get(x+verticesXNo*(y-1)),vertices.get(x+verticesXNo*y));
			}
		}
		for(int y=0;y<verticesYNo;y++){
			for(int x=1;x<verticesXNo;x++){
				addDoubleLink(graph,vertices.get(x-1+verticesXNo*y),vertices.get(x+verticesXNo*y));
			}
		}
		return graph;
	}

	public  Graph<V, L> getStarGraph(int verticesNo) {
		Graph<V, L> graph=newGraph();
		// The first vertex is the hub at the origin, and only the remaining verticesNo-1 are
		// spread on the circle, hence the divisor.
		double alpha=Math.PI*2/(verticesNo-1);
		ArrayList<V> vertices=new ArrayList<V>(verticesNo);
		vertices.add(newVertex(0, 0));
		graph.addVertex(vertices.get(0));
		V vertex;
		while(--verticesNo>0){
			vertex=newVertex(Math.sin(alpha*verticesNo)*100,Math.cos(alpha*verticesNo)*100);
			graph.addVertex(vertex);
			addDoubleLink(graph,vertex, vertices.get(0));
			vertices.add(vertex);
		}
		return graph;
	}

	public  Graph<V, L> getCompleteGraph(int verticesNo) {
		Graph<V, L> graph=getOnlyVerticesGraph(verticesNo);
		// The complete graph is taken as the complement of a graph that has vertices but no links.
		return  graph.complement();
	}

	public  Graph<V, L> getRegularGraphWithCenter(final int regularSize,int verticesNo) {
		// One vertex is reserved for the centre, so the ring gets verticesNo-1 vertices. For
		// example, 7 vertices with regularSize 4 give a 6-ring of degree 4 plus a centre linked to
		// all six.
		verticesNo--;
		Graph<V, L> graph=newGraph();
		double alpha=Math.PI*2/verticesNo;
		ArrayList<V> vertices=new ArrayList<V>(verticesNo);
		V center=newVertex(0, 0);
		
		graph.addVertex(center);
		
		for(int x=0;x<verticesNo;x++){
			vertices.add(newVertex(Math.sin(alpha*x)*100,Math.cos(alpha*x)*100));
			graph.addVertex(vertices.get(x));
		}

		for(int n=1;n<=regularSize/2;n++){
			for(int x=0;x<verticesNo;x++){
				addSingleLink(graph,vertices.get(x),vertices.get((x+n)%verticesNo));
			}
		}
		
		for(int x=0;x<verticesNo;x++){
			addDoubleLink(graph,vertices.get(x),center);
		}
		
		return graph;
	}

	public  Graph<V, L> getCartepilarGraph(final int deep) {
		Graph<V, L> graph=newGraph();
		ArrayList<V> vertices=new ArrayList<V>(deep*3);
		V left=newVertex(0, 0);
		V right=newVertex(100+deep*100,  0);
		graph.addVertex(left);
		graph.addVertex(right);
		V vertex;
		// Three vertices are stored per column: index 3j above, 3j+1 on the axis and 3j+2 below.
		for(int j=0;j<deep;j++){
			vertex=newVertex(j*100+100, -50);
			vertices.add(vertex);
			graph.addVertex(vertex);
			vertex=newVertex(j*100+100, 0);
			vertices.add(vertex);
			graph.addVertex(vertex);
			vertex=newVertex(j*100+100, 50);
			vertices.add(vertex);
			graph.addVertex(vertex);
		}
		V lastCenter=left;
		for(int i=0;i<deep;i++){
			// Axis vertices are chained from left through each column to right, and each axis
			// vertex also links to its upper and lower neighbour.
			addSingleLink(graph,lastCenter, vertices.get(i*3+1));
			addSingleLink(graph,vertices.get(i*3+1),vertices.get(i*3));
			addSingleLink(graph,vertices.get(i*3+1),vertices.get(i*3+2));
			lastCenter=vertices.get(i*3+1);
					
		}
		addSingleLink(graph,lastCenter,right);
		return graph;
	}

	public  Graph<V, L> getSpiderGraph(final int nbPaw,final int pawLength) {
		Graph<V, L> graph=newGraph();
		double alpha=Math.PI*2/nbPaw;
		ArrayList<V> vertices=new ArrayList<V>(nbPaw*pawLength);
		V center=newVertex(0, 0);
		V currentVertex;
		graph.addVertex(center);
		for(int x=0;x<nbPaw;x++){
			for(int j=0;j<pawLength;j++){
				// Leg x points at angle alpha*x. Its j-th vertex sits at radius 100+100j and is
				// stored at index x*pawLength+j.
				currentVertex=newVertex(Math.sin(alpha*x)*(100+100*j),Math.cos(alpha*x)*(100+100*j));
				vertices.add(currentVertex);
				graph.addVertex(currentVertex);
			}
		}
		for(int x=0;x<nbPaw;x++){
			// The centre links to the innermost vertex of each leg, then each leg is chained
			// outward.
			addSingleLink(graph, center, vertices.get(x*pawLength));
		}
		for(int x=0;x<nbPaw;x++){
			for(int j=1;j<pawLength;j++){
				addSingleLink(graph,vertices.get(x*pawLength+j-1),vertices.get(x*pawLength+j));
			}
		}

		return graph;
	}

}
