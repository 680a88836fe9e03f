package fr.inria.opengve.mascoptLib.algorithms.digraphs.route.multiFlowRouting.lowLevel;

import fr.inria.opengve.lpsolver.exception.LpException;
import fr.inria.opengve.lpsolver.interfaces.LinearProgram;
import fr.inria.opengve.lpsolver.interfaces.LpIntegerVariable;
import fr.inria.opengve.lpsolver.interfaces.LpLinearContinuousExpr;
import fr.inria.opengve.mascoptLib.core.MascoptArc;
import fr.inria.opengve.mascoptLib.core.MascoptDiGraph;
import fr.inria.opengve.mascoptLib.core.MascoptMap;
import fr.inria.opengve.mascoptLib.core.MascoptObject;
import fr.inria.opengve.mascoptLib.core.MascoptVertex;

import java.util.HashMap;

/**
 * Builds the arc formulation of mono routing on a LinearProgram: each request
 * goes whole along one path (a 0/1 variable per arc and request), the flow is
 * conserved at every vertex for every request, the flow of each arc (the sizes
 * of the requests using it) is at most its capacity, and the total flow is
 * minimised. A null context means the object itself.
 */
public class AddLinkFlowMonoRouting {

	private final MascoptDiGraph linkGraph_;
	private final MascoptDiGraph requestGraph_;
	private final MascoptMap capacityMap_;
	private final MascoptMap requestSizeMap_;
	private final LinearProgram lp_;
	private String capacityName_ = "Capacity";
	private MascoptObject capacityContext_;
	private String requestName_ = "Request Size";
	private MascoptObject requestContext_;
	private final HashMap<MascoptArc, HashMap<MascoptArc, LpIntegerVariable>> variables_ = new HashMap<MascoptArc, HashMap<MascoptArc, LpIntegerVariable>>();
	private final HashMap<MascoptArc, LpLinearContinuousExpr> linkFlow_ = new HashMap<MascoptArc, LpLinearContinuousExpr>();

	public AddLinkFlowMonoRouting(MascoptDiGraph linkGraph, MascoptDiGraph requestGraph, MascoptMap capacityMap,
			MascoptMap requestSizeMap, LinearProgram lp) {
		linkGraph_ = linkGraph;
		requestGraph_ = requestGraph;
		capacityMap_ = capacityMap;
		requestSizeMap_ = requestSizeMap;
		lp_ = lp;
	}

	public void setLinkCapacityValuesName(String name) {
		capacityName_ = name;
	}

	public void setLinkCapacityValuesContext(MascoptObject context) {
		capacityContext_ = context;
	}

	public void setRequestValueName(String name) {
		requestName_ = name;
	}

	public void setRequestValueContext(MascoptObject context) {
		requestContext_ = context;
	}

	public void createLP() throws LpException {
		LpLinearContinuousExpr total = lp_.newLinearContinuousExpr();
		for (MascoptArc link : linkGraph_.edgeSet()) {
			HashMap<MascoptArc, LpIntegerVariable> perRequest = new HashMap<MascoptArc, LpIntegerVariable>();
			LpLinearContinuousExpr flow = lp_.newLinearContinuousExpr();
			for (MascoptArc request : requestGraph_.edgeSet()) {
				LpIntegerVariable x = lp_.newIntegerVariable(0, 1);
				perRequest.put(request, x);
				flow.addTerm(requestSizeMap_.getValue(request, requestName_, requestContext_).doubleValue(), x);
			}
			variables_.put(link, perRequest);
			linkFlow_.put(link, flow);
			lp_.addLesserConstraint(flow, capacityMap_.getValue(link, capacityName_, capacityContext_).doubleValue());
			total.addExpr(flow);
		}
		for (MascoptArc request : requestGraph_.edgeSet()) {
			for (MascoptVertex v : linkGraph_.vertexSet()) {
				LpLinearContinuousExpr balance = lp_.newLinearContinuousExpr();
				for (MascoptArc link : linkGraph_.inOutEdges(v))
					if (!link.isLoop())
						balance.addTerm(link.getTail() == v ? 1 : -1, variables_.get(link).get(request));
				lp_.addEqualConstraint(balance, v == request.getTail() ? 1 : v == request.getHead() ? -1 : 0);
			}
		}
		lp_.minimize(total);
	}

	/** The flow expression of the link: the sizes of the requests routed on it. */
	public LpLinearContinuousExpr getLinkFlow(MascoptArc link) {
		return linkFlow_.get(link);
	}

	/** The 0/1 variable telling whether the request is routed on the link. */
	public LpIntegerVariable getLinkRequestVariables(MascoptArc link, MascoptArc request) {
		return variables_.get(link).get(request);
	}
}
