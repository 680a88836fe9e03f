package fr.inria.opengve.mascoptLib.algorithms.digraphs.route.multiFlowRouting.lowLevel;

import fr.inria.opengve.bridge.interfaces.Map;
import fr.inria.opengve.mascoptLib.core.MascoptArc;
import fr.inria.opengve.mascoptLib.core.MascoptArcSet;
import fr.inria.opengve.mascoptLib.core.MascoptDiGraph;
import fr.inria.opengve.mascoptLib.core.MascoptDiPath;
import fr.inria.opengve.mascoptLib.core.MascoptObject;
import fr.inria.opengve.mascoptLib.core.MascoptSet;

import ilog.concert.IloException;
import ilog.concert.IloLinearNumExpr;
import ilog.concert.IloNumVar;
import ilog.concert.IloRange;
import ilog.cplex.IloCplex;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Path formulation: one flow variable for each request and each path with the same ends. The
 * variables are summed into each request's flow, which is then constrained to equal the request
 * size.
 */
public class AddCplexArcPathFlowVariables {

	private MascoptDiGraph g_;
	private MascoptArcSet requests_;
	private Map data_;
	private IloCplex cplex_;
	private MascoptSet<MascoptDiPath> pathSet_;
	private HashMap <MascoptArc,HashMap<MascoptDiPath,IloNumVar>>varOfRequestAndPath_;
	private HashMap <MascoptArc,IloLinearNumExpr> flowOfRequestMap_;
	private HashMap <MascoptDiPath,IloNumVar> flowOfPathMap_;
	private HashMap <MascoptArc,IloRange> requestSizeConstraint_; 
	private String requestValueName_ = "Request Size";
	private MascoptObject requestValueContext_;
	private boolean integerComputation_ = false;
	
	// upper bound of a path flow variable
	static final int MAX_FLOW_PER_REQUEST= Integer.MAX_VALUE;
	
	
	
		/**
		 * Constructor
		 * @param g The routing graph and its link information. The information about the links are links capacity for constraints of feasible flow.
		 * @param requests The graph of request. Request information are the requested flow value for each request.
		 * @param data Map containing certain information like capacity of the links or requested flow among the requests.
		 * @param cplex solver of the problem.
		 * @param integerComputation true if integer computation mode.
		 */
	public AddCplexArcPathFlowVariables(MascoptDiGraph g,MascoptArcSet requests, Map data,IloCplex cplex,boolean integerComputation) {
		g_ = g;
		requests_ = requests;
		cplex_ = cplex;
		data_ = data;
		integerComputation_ = integerComputation;
		// By default, request sizes are looked up with the request arc set as context. The
		// request-graph constructor passes that graph's arc set.
		requestValueContext_ = requests;
	}
	
	/**
	 * Constructor
	 * @param g The routing graph and its link information. 
	 * @param requests The graph of request. 
	 * @param data Map containing certain information like capacity of the links or requested flow among the requests.
	 * @param cplex solver of the problem.
	 * @param integerComputation true if integer computation mode.
	 */
	public AddCplexArcPathFlowVariables(MascoptDiGraph g,MascoptDiGraph requests, Map data,IloCplex cplex,boolean integerComputation) {
	  this(g,requests.arcSet(),data,cplex,integerComputation);
	}
	
	
	/**
	 * Set the name of the requests' size (that is requested flows). 
	 * 
	 * @see #setRequestValueContext(MascoptObject)
	 * 
	 * @param name: name in the map of request_.
	 */
	public void setRequestValueName(String name){
		requestValueName_ = name;
	}
	
	/**
	 * Set the Context of the requests' size.
	 * The default context is the set of request arcs.
	 * 
	 * @see #setRequestValueName(String)
	 * @param context the context for requests' size.
	 */
	public void setRequestValueContext (MascoptObject context){
		requestValueContext_ = context;
	}
	
	/**
	 * Must be called before createVariables(). addNewVariable later adds paths to this same set.
	 */
	public void setPathSet(MascoptSet<MascoptDiPath> pathSet){
		pathSet_ = pathSet;
	}
	
	/**
	 * This method creates :
	 * 1. for all couple (p,rq) where <em>p</em> is a path of Routing Graph 
	 * and <em> rq</em> is a request of the request Graph with the same ends, the variable xp,rq.
	 * 2. the flow expression of each request: f(rq) := xp1,rq+...+xpn,rq.
	 */
	public void createVariables(){

		varOfRequestAndPath_ = new HashMap <MascoptArc,HashMap<MascoptDiPath,IloNumVar>>(); 
		flowOfPathMap_ = new HashMap <MascoptDiPath,IloNumVar>();
		flowOfRequestMap_ = new HashMap<MascoptArc,IloLinearNumExpr>();
		try {			
			Iterator<MascoptArc> itArcRequest = requests_.iterator();
			// create a variable for each path of the feasible path list
			while(itArcRequest.hasNext()){
				MascoptArc request = itArcRequest.next();
				Iterator<MascoptDiPath> itPath = pathSet_.iterator();
				IloLinearNumExpr requestFlow = cplex_.linearNumExpr();
				HashMap<MascoptDiPath,IloNumVar> varPForRequest = new HashMap<MascoptDiPath,IloNumVar>();
				// A request with no matching path still gets an empty flow expression.
				// createConstraint then adds 0 == size, which is infeasible unless the size is 0.
				varOfRequestAndPath_.put(request,varPForRequest);
				while (itPath.hasNext()){
					MascoptDiPath p  = itPath.next();
					// if the path belong to request's couple, then associate a new variable to 
					if ((p.getFirstVertex() == request.getTail())&&( p.getLastVertex()==request.getHead())){
						IloNumVar flowVar;
						if (integerComputation_){
							// Integer mode bounds the variable by Integer.MAX_VALUE. Continuous
							// mode uses MAX_FLOW_PER_REQUEST, which has the same value.
							flowVar = cplex_.intVar(0,Integer.MAX_VALUE,"Var(Path="+p+" Request="+request+")");
						}
						else {
							flowVar = cplex_.numVar(0.0, MAX_FLOW_PER_REQUEST,"Var(Path="+p+" Request="+request+")");
						}
						// Keyed by path only. When two requests share ends, the entry holds the
						// variable of the request processed last.
						flowOfPathMap_.put(p,flowVar );
						varPForRequest.put(p,flowVar);
						//add variable to flow of request expression
						requestFlow.addTerm(1.0,flowVar);							
					}
				}
				flowOfRequestMap_.put(request, requestFlow);
			}
		}

		catch (IloException exception) {
			System.err.println("Error in Cplex variable creation "+exception);
			System.exit(1);
		}
	}

	/**
	 * Creat the request flow constraint : the flow of a request match its request size.
	 * 
	 */
	@SuppressWarnings("unused")
	public void createConstraint(){
		// Needs createVariables() first; otherwise flowOfRequestMap_ is null.
		requestSizeConstraint_ = new HashMap<MascoptArc,IloRange>(); 
		try{	
			IloRange constraint;
			Iterator<MascoptArc> itArcRequest = requests_.iterator();
			while (itArcRequest.hasNext()){
				MascoptArc r = itArcRequest.next();
				//value of the request size
				double r_size = data_.getValue(r, requestValueName_,requestValueContext_).doubleValue();
				
				//create the flow for the request 
				constraint = cplex_.addEq(flowOfRequestMap_.get(r),r_size,"flow_of_request "+r);
				requestSizeConstraint_.put(r,constraint);	
			}
		}
		catch (IloException exception) {
			System.err.println("Error in Cplex constraints "+exception);
			System.exit(1);
		}

	}
	
	/**
	 * Return the variable for the flow on a Path for a request
	 * @param p Path
	 * @param r Request
	 * @return the path flow variable for the request
	 */
	public IloNumVar getVarOfPathFlowForRequest(MascoptDiPath p, MascoptArc r) {
		// Throws a NullPointerException for an unknown request. Returns null for a path whose ends
		// don't match the request.
		return varOfRequestAndPath_.get(r).get(p);
	}
	
	/**
	 * Return the value of the request flow.
	 * @param r Request
	 * @return the flow request value 
	 */
	public double getValueOfFlowForRequest(MascoptArc r) {
		try {
			return cplex_.getValue(flowOfRequestMap_.get(r));
		}
		catch (IloException exception) {
			System.err.println("Error in Cplex constraints "+exception);
			System.exit(1);
			// Never reached after System.exit; it is there only so the method compiles.
			return 0.0;
		}
	}
	
	protected IloNumVar getExprOfPathFlow(MascoptDiPath p){
		return flowOfPathMap_.get(p);
	}
	
    /**
     * Give the request flow constraint
     * r: the request arc
     * return: the flow constraint
    **/
	public IloRange getRequestSizeConstraint(MascoptArc r){
		return requestSizeConstraint_.get(r);
	}
	
	public double getValueOfPathFlowForRequest(MascoptDiPath p, MascoptArc r)throws IloException{
		return cplex_.getValue(getVarOfPathFlowForRequest(p,r));
		
	}
	
	public boolean getIntegerComputationFlag(){
		return integerComputation_;
	}
	
	
	/**
	 * get the graph to be routed 
	 *      
	 * @return routing graph (graph to be routed)
	 */
	protected MascoptDiGraph getRoutingGrapgh(){
		return g_;
	}
	/**
	 * get the set of arcs that are requests
	 *      
	 * @return set of arcs that are requests
	 */
	protected MascoptArcSet getRequestArcSet()
	{
		return requests_;
	}
	
	/**
	 * get the set of path that can be used for routing
	 *      
	 * @return set of paths that can be used for routing
	 */
	protected MascoptSet<MascoptDiPath> getPathSet(){
		return pathSet_;
	}
	
   /**
    * Return solver's object (CPLEX)
   **/ 
	protected IloCplex getCplex(){
		return cplex_;
	}
 
	
    /* Add a variable to the cplex variables and fill the internal variables associated to each variable.
     * 
     * @param newVar: cplex variable
     * @param p: path associated to the variable
     * @param request: request associated to the variable
    **/
	protected void addNewVariable(IloNumVar newVar, MascoptDiPath p, MascoptArc request){
		try {
			// The path entry is replaced, so getExprOfPathFlow returns the newest variable for p.
			flowOfPathMap_.put(p,newVar);
			// Add the variable to the flow of the request
			
			IloLinearNumExpr flowOfRequest = flowOfRequestMap_.get(request);
			flowOfRequest.addTerm(1.0, newVar);
			
			
			
			//add the variable to the request resume. 
			HashMap<MascoptDiPath,IloNumVar> varPForRequest=null;
			// The inner map is created only if the request has none yet.
			if (( varPForRequest=varOfRequestAndPath_.get(request))==null){
				varPForRequest=new HashMap <MascoptDiPath, IloNumVar>(); 
				varOfRequestAndPath_.put(request,varPForRequest);
			}
			varPForRequest.put(p, newVar);
			// The path set grows, so later loops over getPathSet() include p.
			pathSet_.add(p);
		}
		catch (IloException exception) {
			System.err.println(exception);
			System.exit(1);
		}
	}
}
