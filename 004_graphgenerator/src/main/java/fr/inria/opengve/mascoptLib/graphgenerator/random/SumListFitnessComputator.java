/*
 * Combines weighted fitness criteria into one score that is meant to be minimised. Criteria are
 * evaluated in the order they were added. computeMin sums a steeply growing penalty per criterion,
 * scaled by its weight, and stops early at a cap. getFirstNonZero reports the first criterion
 * whose value is not zero.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.random;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.criterium.FitnessCriterion;

import java.util.ArrayList;
import java.util.List;

class SumListFitnessComputator<V,L extends Link<V>> {

	/**
	 * Pairs a fitness criterion with its weight.
	 */
	private class CriterionHeavy{
		FitnessCriterion<V,L> criterion;
		double heavy;
		public CriterionHeavy(FitnessCriterion<V, L> criterion, double heavy) {
			super();
			this.criterion = criterion;
			this.heavy = heavy;
		}
		
	}
	private List<CriterionHeavy> list_=new ArrayList<>();
	
	public SumListFitnessComputator() {
		super();
	}
	
	public void addCriterion(FitnessCriterion<V, L> criterion,double heavy){
		list_.add(new CriterionHeavy(criterion, heavy));
	}
	
	/**
	 * 
	 * @return score shall be minimize
	 */
	public double computeMin(Graph<V,L> graph,double max) {
		double result=0;
		for(CriterionHeavy fitnessComputator : list_){
			double tempResult=fitnessComputator.criterion.compute(graph);
			assert(tempResult>=0);
			if(tempResult==0)
				continue;
			// The penalty is (v+1)^((v+1)*2.5)-1 times the weight. For example, v=1 gives 2^5-1=31
			// and v=2 gives 3^7.5-1, about 3787, so one larger violation outweighs many small
			// ones.
			result+=(Math.pow(tempResult+1,(tempResult+1)*2.5)-1)*fitnessComputator.heavy;
			// Returning max once the running sum passes it skips the remaining criteria.
			if(result>max)
				return max;
		}
		return result;
	}

	/**
	 * @return the first non-zero criterion in the list or null if all criteria are zero
	 */
	public FitnessCriterion<V, L> getFirstNonZero(Graph<V, L> graph) {
		for(CriterionHeavy fitnessComputator : list_){
			double tempResult=fitnessComputator.criterion.compute(graph);
			assert(tempResult>=0);
			if(tempResult!=0)
				return fitnessComputator.criterion;
		}
		return null;
	}
	
	
	
}
