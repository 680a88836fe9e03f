package fr.inria.opengve.mascoptLib.algorithms.digraphs.route.multiFlowRouting.lowLevel;

import fr.inria.opengve.bridge.abstractClasses.AbstractScalar;
import fr.inria.opengve.mascoptLib.core.MascoptAbstractLink;
import fr.inria.opengve.mascoptLib.core.MascoptArc;
import fr.inria.opengve.mascoptLib.core.MascoptDiPath;
import fr.inria.opengve.mascoptLib.core.MascoptMap;
import fr.inria.opengve.mascoptLib.core.MascoptObject;

import ilog.concert.IloColumn;
import ilog.concert.IloException;
import ilog.concert.IloIntVar;
import ilog.concert.IloLinearIntExpr;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumExpr;
import ilog.concert.IloNumVar;
import ilog.concert.IloObjective;
import ilog.concert.IloRange;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Adds a capacity constraint for each routing-graph edge: the sum of the flows of the paths
 * through the edge must be at most capacity(edge)*lambda. Run this after the flow variables are
 * created. New path columns can be added later with addNewVariable.
 */
public class AddCplexArcPathCapacityConstraint {
	
	private AddCplexArcPathFlowVariables flowGenerator_;
	public final static int MINIMIZE_SUM_OF_FLOW=0;
	public final static int MINIMIZE_CONGESTION=1;
	private MascoptMap capacityMap_;
	private String capacityValueName_ = "Capacity";
	private MascoptObject capacityValueContext_;
	private HashMap<MascoptArc,IloRange> capacitySizeConstraint_; 
	private HashMap<MascoptArc,IloNumExpr> flowOnLinkMap_; 
	private IloObjective objectiveExpr_;
	private int objectiveType_ = MINIMIZE_SUM_OF_FLOW; 
	private IloNumVar lambda_;


	public AddCplexArcPathCapacityConstraint(AddCplexArcPathFlowVariables flow,MascoptMap map) {
		flowGenerator_ = flow;
		capacityMap_ = map;
	}

	/**
	 * Set the name of the edges' capacity value. 
	 * The Map defined with AddCplexArcPathCapacityConstraint(AddCplexArcPathFlowVariables flow,MascoptMap map) 
	 * is filled with values associated to edge from the class MascoptAbstractLink. 
	 * The default values name is "Capacity" for method 
	 * AddCplexArcPathCapacityConstraint(AddCplexArcPathFlowVariables flow,MascoptMap map)
	 *    
	 * @see #setLinkCapacityValuesContext(MascoptObject)
	 * @param name name of the values in the map
	 */
	public void setLinkCapacityValuesName(String name){
		capacityValueName_ = name;
	}

	/**
	 * Set the Context of the edges' capacity values. 
	 * Values in the map defined by AddCplexArcPathCapacityConstraint(AddCplexArcPathFlowVariables flow,MascoptMap map) 
	 * use the value context. 
	 * The default context is the edge itself for method:
	 *  AddCplexArcPathCapacityConstraint(AddCplexArcPathFlowVariables flow,MascoptMap map)
	 * @see #setLinkCapacityValuesName(String)
	 * @param context context for edge capacity values
	 */
	public void setLinkCapacityValuesContext (MascoptObject context){
		capacityValueContext_ = context;
	}
	
	/**
	 * Return the flow capacity size constraint for a link
     * @param l: link
     * @return constraint
    **/
	public IloRange getEdgeCapacityConstraint(MascoptArc l){
		// Returns null for an unknown arc. Throws a NullPointerException if
		// addCapacityConstraint() has not run yet.
		return capacitySizeConstraint_.get(l);
	}
	
	/**
	 * Return the lambda variable (mean maximal value for edge capacity constraints) 
     * @return lambda
    **/
	protected IloNumVar getLambda(){
		return lambda_;
	}
	/**
	 * return the value of the flow through a link  
	 * @param link edge
	 * @return value of the flow 
	 * @throws IloException
	 */
	
	public double getFlowOnEdgeValue(MascoptArc link)throws IloException{
		return flowGenerator_.getCplex().getValue(flowOnLinkMap_.get(link));
		
	}
	
	/**
	 * Method to add the constraint of flow capacity on a edge  
	 */
	
	public void addCapacityConstraint() {
		//Constraints_ : constraints of the capacity size for each edge of the
		// routing graph
		capacitySizeConstraint_ = new HashMap<MascoptArc, IloRange>();
		//FlowOnLinkMap: contains equation of the flow for each edge in the 
		// routing graph
		flowOnLinkMap_ = new HashMap<MascoptArc, IloNumExpr>();
		// variable lambda is the mean maximal value for each constraint 
		// (edge capacity)
		try {	
			// Lambda scales every capacity at once. AddMinimizeLambda() minimises it, and
			// addMinimizeSumOfFlow() fixes it to 1.
			lambda_ = flowGenerator_.getCplex().numVar(0.0, Double.MAX_VALUE, "lambda");
			//Loop over the edges
			Iterator<MascoptArc> edgeIt = flowGenerator_.getRoutingGrapgh().edgeSet().iterator();
			while (edgeIt.hasNext()){
				MascoptArc currentEdge = edgeIt.next();
				// Every edge has an equation : flow(edge)
				Iterator<MascoptDiPath> pathIt = flowGenerator_.getPathSet().iterator();
				//declare the flow expression
				IloNumExpr flowExpr;
				// The expression kind has to match the variable kind, because integer mode casts
				// the path variables to IloIntVar below.
				if (flowGenerator_.getIntegerComputationFlag()){flowExpr = flowGenerator_.getCplex().linearIntExpr();}
				else {flowExpr= flowGenerator_.getCplex().linearNumExpr();}
				//Loop over the path: if the path contains the current edge, then add the variable of the path to the flow  
				while (pathIt.hasNext()){
					MascoptDiPath currentPath  = pathIt.next();
					// if the current path contains the current edge, then add the variable of each request on the current path to the flow 	
					Iterator<MascoptArc> requestIt = flowGenerator_.getRequestArcSet().iterator();
					while (currentPath.contains(currentEdge) && requestIt.hasNext()){
						// Flow On Path for the request (none if the path's ends don't match it):
						IloNumVar flow = flowGenerator_.getVarOfPathFlowForRequest(currentPath, requestIt.next());
						// add the path flow to edge flow
						if (flow == null) continue;
						if (flowGenerator_.getIntegerComputationFlag()){
							((IloLinearIntExpr) flowExpr).addTerm(1,(IloIntVar) flow);
						}
						else {
							((IloLinearNumExpr) flowExpr).addTerm(1.0,flow);
						}
					}
				}
				// get the edge capacity size (constant)
				AbstractScalar capacity = capacityMap_.getValue(currentEdge,capacityValueName_,capacityValueContext_==null?currentEdge:capacityValueContext_);
				IloLinearNumExpr capacityExp = flowGenerator_.getCplex().linearNumExpr();
				// Capacity is the coefficient of lambda, not a constant. With capacity 10 and
				// lambda 0.8, the edge accepts at most 8.
				capacityExp.addTerm(capacity.doubleValue(),lambda_);	
				
				// create the constraint: the edge flow is lower than the maximum capacity size  
				IloRange constraint = flowGenerator_.getCplex().addLe(
						flowExpr,capacityExp, "Constraint capacity " + currentEdge);
				
				// Both maps are read later by the objective builders, addNewVariable and
				// getFlowOnEdgeValue, so this method must run before any of them.
				capacitySizeConstraint_.put(currentEdge, constraint);
				flowOnLinkMap_.put(currentEdge, flowExpr);
			}
		}
		catch (IloException exception) {
			// Any solver error stops the whole JVM here.
			System.err.println(exception);
		    System.exit(1);
		}
	}
	
	
	/**
	 * Sets the objective to minimise lambda alone. objectiveType_ is recorded so that later
	 * columns stay out of this objective.
	 */
	public void AddMinimizeLambda() {
		try {
			//sets objective
			IloLinearNumExpr objective = flowGenerator_.getCplex().linearNumExpr();
			objective.addTerm(1,lambda_);
			
			objectiveExpr_ = flowGenerator_.getCplex().addMinimize(objective);
			objectiveType_ = MINIMIZE_CONGESTION;
		}
		catch (IloException exception) {
			System.err.println(exception);
			System.exit(1);
		}
	}
	
	/**
	 * Add the minimization of the sum of the flows on the edges (lambda is fixed to one)  
	 */
	
	public void addMinimizeSumOfFlow() {

		//optimisation: sum of the edge flows
		try {
			// fix lambda to one
			flowGenerator_.getCplex().addEq(lambda_, 1.0);
			
			//Loop over the edges to add their flow  
			Iterator<MascoptArc> edgeIt = flowGenerator_.getRoutingGrapgh().edgeSet().iterator();
			// Sums the edge flows. A path variable counts once for each edge it uses, so a 3-arc
			// path carrying 2 adds 6.
			IloNumExpr flowExpr;	
			if (flowGenerator_.getIntegerComputationFlag()) {
				 flowExpr = flowGenerator_.getCplex().linearIntExpr();
			}
			else {
				 flowExpr = flowGenerator_.getCplex().linearNumExpr();
			}
			
			while (edgeIt.hasNext()){
				if (flowGenerator_.getIntegerComputationFlag()){
					((IloLinearIntExpr) flowExpr).add((IloLinearIntExpr)flowOnLinkMap_.get(edgeIt.next()));
				}
				else {
					((IloLinearNumExpr) flowExpr).add((IloLinearNumExpr)flowOnLinkMap_.get(edgeIt.next()));
				}
			}
			objectiveExpr_ = flowGenerator_.getCplex().addMinimize(flowExpr);
			objectiveType_ = MINIMIZE_SUM_OF_FLOW;
		}
		catch (IloException exception) {
			System.err.println(exception);
		    System.exit(1);
		}
	}
	
	
	/**
	 * Adds a new column for every request whose ends match p, so a path can yield several columns.
	 * If no request matches, nothing changes. Continuous mode only.
	 */
	public void addNewVariable(MascoptDiPath p) throws IllegalStateException,IloException {

		//if we use integer computation integrality of the column generation is broken, so we throw an exception.
		if (flowGenerator_.getIntegerComputationFlag()){
			throw(new IllegalStateException("No column generation with integer computation"));
		}
		// Loop over requests to collect each component of the column definition
		Iterator <MascoptArc> requestIt  =flowGenerator_.getRequestArcSet().iterator();
		while (requestIt.hasNext()){
			MascoptArc currentRequest = requestIt.next();
			// if the path match a request, then the path should be added 
			if ((p.getFirstVertex() == currentRequest.getTail()) &&( p.getLastVertex() == currentRequest.getHead()) ){
				// constraintToModify: list of the constraints in which the new var has a coefficient 
				IloRange[] constraintToModify = new IloRange[p.length()+1];
				constraintToModify[0]=flowGenerator_.getRequestSizeConstraint(currentRequest);
				//loop over each link of the path
				Iterator<MascoptArc> edgeIt = p.edgeIterator(p.getFirstVertex());
				int index=1;
				while (edgeIt.hasNext()){
					MascoptAbstractLink currentEdge = edgeIt.next();
					constraintToModify[index++]= capacitySizeConstraint_.get(currentEdge);
				}
				//create a new variable
				IloNumVar newVar = null;
				// In sum-of-flow mode the column enters the objective once per arc of its path. In
				// congestion mode the objective holds only lambda.
				if (objectiveType_ == MINIMIZE_SUM_OF_FLOW){
					 newVar=newColumn(p, objectiveExpr_, constraintToModify); 
				}
				else{
					// create a new variable outside of the objective
					 newVar=newColumn(p, null, constraintToModify); 
				}
				// The column already sets the constraint coefficients. This loop updates the
				// stored edge-flow expressions that getFlowOnEdgeValue reads. The cast holds
				// because integer mode was rejected above.
				edgeIt = p.edgeIterator(p.isDirected()?p.getFirstVertex():p.getEnds()[0]);
				while (edgeIt.hasNext()){
					MascoptAbstractLink currentEdge = edgeIt.next();
					IloLinearNumExpr flowOnEdge = (IloLinearNumExpr)flowOnLinkMap_.get(currentEdge);
					try {
						flowOnEdge.addTerm(1.0, newVar);
					}
					catch (IloException exception) {
						System.err.println(exception);
						System.exit(1);
					}
				}
				// finally add the new variable to paths variable list
				flowGenerator_.addNewVariable(newVar,p,currentRequest);
			}
		}
	}
	
	/**
	 * Builds a column with coefficient 1 in each given range, plus the objective (coefficient: the
	 * path's number of arcs) if one is given. When obj is null, the first range column starts the
	 * chain, so rng must not be empty in that case.
	 */
	private IloNumVar newColumn(MascoptDiPath p,IloObjective obj, IloRange[] rng) throws IloException {
		//objectif column
		
		IloColumn objcol = null;
		// add the path flow to the objective, if there is one
		if (obj != null){ objcol = flowGenerator_.getCplex().column(obj, p.length());}
		IloColumn rngcol[] = new IloColumn[rng.length];
		for(int i = 0; i < rng.length; i++){ 
			// add column to the edges' flow equation
			rngcol[i] = flowGenerator_.getCplex().column(rng[i], 1.0);
			if (objcol == null) objcol = rngcol[i];
			else objcol = objcol.and(rngcol[i]);
		}
		return flowGenerator_.getCplex().numVar(objcol, 0.0, Integer.MAX_VALUE, "Added Var(path="+p+")");
	}

}
