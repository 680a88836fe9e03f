/*
 * Hill-climbs a copy of a starting graph: the strategy's chance generator proposes actions, each
 * step applies one or several, and the step is kept only if every invariant evaluates to zero and
 * the weighted fitness strictly drops. The search returns PERFECT_RESULT when fitness reaches
 * zero, or stops when rejected steps or kept improvements pass their limits. Subclasses supply
 * copyGraph, setGraph must run before compute, and all actions change only that copy, which
 * getGraph returns.
 */
package fr.inria.opengve.mascoptLib.graphgenerator.random;

import fr.inria.opengve.bridge.algorithms.GraphUtility;
import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.mascoptLib.graphgenerator.actions.ActionOnGraph;
import fr.inria.opengve.mascoptLib.graphgenerator.actions.ChanceGenerator;
import fr.inria.opengve.mascoptLib.graphgenerator.criterium.FitnessCriterion;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class aim to generate random graph that used into benchmark.
   With precompute graph, it's possible to set different object that
   force some modification in the result-graph.
   
   To build the graph, the solver use different chance-generator. 
   The chance's generation will follow different strategies. 
   
   To guide the solution, some computator are add.
 *
 */
public abstract class AbstractRandomGraphGenerator<V,L extends Link<V>>
{
	/**
	 * Why compute stopped: fitness reached zero, kept improvements passed limitImprovement_, or
	 * rejected steps passed limit_ or the generator ran out.
	 */
	public enum ComputationResult
	{
		PERFECT_RESULT, IMPROVEMENT_LIMIT_REACHED,		FAILED_ITERATION_LIMIT_REACHED
	}
	
	public AbstractRandomGraphGenerator(){}
	
	public Graph<V,L> getGraph(){return this.graph_;}
	
	/**
	 * maxActionsForStep picks the search path in compute: exactly 1 gives single actions, larger
	 * values give fixed batches, and the assertion rejects values below 1 here.
	 */
	protected void setStrategy(Strategy strategy,int maxActionsForStep)
	{
		assert maxActionsForStep >= 1;
		this.strategy_ = strategy;
		this.maxActionsForStep_ = maxActionsForStep;
	}
	
	protected void setStrategy(Strategy strategy)
	{
		this.strategy_ = strategy;
	}

	/**
	 * heavy weights this criterion in the summed fitness that the search drives toward zero.
	 */
	public void addValuator(FitnessCriterion<V,L> computator,double heavy)
	{
		assert heavy >0 ;
		assert computator != null;
		this.fitnessComputator_.addCriterion(computator, heavy);
	}
	
	/**
	 * Invariants all carry weight 1 and veto a step rather than add to fitness: a step is kept
	 * only when none evaluates non-zero.
	 */
	public void addInvariant(FitnessCriterion<V,L> computator)
	{
		assert computator != null;
		this.barrerComputator_.addCriterion(computator, 1);
	}
	
	/**
	 * Counts consecutive rejected steps; the counter resets on each improvement and the loop runs
	 * while it is at most limit, so limit+1 failures end the search.
	 */
	public void setFailedIterationLimit(int limit) 
	{
		this.limit_ = limit;
	}
	
	public void setImprovementLimit(int limit)
	{
		this.limitImprovement_ = limit;
	}
	
	public void setGraph(Graph<V,L> graph)
	{
		assert graph != null;
		this.graph_= this.copyGraph(graph);
	}
	
	
	/**
	 * Throws IllegalArgumentException for empty, multi or looped graphs, and Unsatisfiednvariant
	 * when the starting graph already breaks an invariant.
	 */
	public ComputationResult compute() throws Unsatisfiednvariant 
	{
		assert this.graph_ != null;
		
		// Check the pre-made graph
			if		(GraphUtility.checkProprieties(this.graph_, GraphUtility.Propriety.EMPTY_GRAPH))throw new IllegalArgumentException("The graph must be not empty");			
			else if (GraphUtility.checkProprieties(this.graph_, GraphUtility.Propriety.MULTI_GRAPH))throw new IllegalArgumentException("The graph must be not multi graph");			
			else if (GraphUtility.checkProprieties(this.graph_, GraphUtility.Propriety.HAVE_LOOP_LINKS))throw new IllegalArgumentException("The graph must be without loop");	
			
			FitnessCriterion<V,L> computator = this.barrerComputator_.getFirstNonZero(this.graph_);
			if (computator != null )throw new Unsatisfiednvariant(computator);
			
			// Only exactly 1 selects single actions; the default -1 goes to caseManyAction with a
			// random batch size per step.
			if(maxActionsForStep_ == 1) return this.caseOneAction();
			else                        return this.caseManyAction();
	}
	
	/**
	 * Carries the first invariant criterion the starting graph violates; the message is built from
	 * that criterion's toString.
	 */
	public static class Unsatisfiednvariant extends Exception
	{
		private static final long serialVersionUID = -5308284874616479413L;
		FitnessCriterion computator_;
		Unsatisfiednvariant(FitnessCriterion computator)
		{
			super("The criterion "+computator.toString()+" is not sadified by the starting graph.");
			this.computator_ = computator;
		}	
	}
	
	protected abstract Graph<V,L> copyGraph(Graph<V,L> g); 
	
	private final Random random_ = new Random();
	
	
	// Management of the chance generation
	protected Strategy strategy_ = Strategy.ADD;
	
	// Number of actions applied in a step; a non-positive value draws a random number for each step.
	protected int maxActionsForStep_ = -1;
	
	/**
	 * Sum of weighted valuators; a value of zero means the target graph is reached.
	 */
	protected SumListFitnessComputator<V,L> fitnessComputator_ = new SumListFitnessComputator<V,L>();
	private SumListFitnessComputator<V,L> barrerComputator_ = new SumListFitnessComputator<V,L>();

	private Graph<V,L> graph_;
	
	// Limit of fail
	protected int limit_ = 100;
	protected int limitImprovement_ = 100;
	
	/**
	 * Applies one action per step, keeping it if invariants hold and fitness strictly drops,
	 * otherwise undoing it.
	 */
	private ComputationResult caseOneAction()
	{
		// Init the first state
		ChanceGenerator<V,L> chanceGenerator = this.strategy_.generateTheChances(this.graph_);
		
		// The starting fitness uses an infinite second argument; later steps pass the current
		// fitness instead.
		double actualFitness  = this.fitnessComputator_.computeMin(this.graph_,Double.POSITIVE_INFINITY);
		
		// Check the first state
		if ((actualFitness==0.)||(actualFitness<Double.MIN_VALUE))
		{
			return ComputationResult.PERFECT_RESULT;
		}
		
		// The loop, get a valid graph with a max fitness of zero.
		int tryesNo=0;
		int improvementNo = 0;
		while((tryesNo <=this.limit_)&&(improvementNo <=this.limitImprovement_))
		{			
			ActionOnGraph<V,L> action = chanceGenerator.getNext();
			
			// An exhausted generator forces the failed-iteration outcome by pushing tryesNo past
			// limit_.
			if(action== null)
			{
				tryesNo = this.limit_+1;
				break;
			}
			
			// Apply first, then test; every rejected path falls through to unApply, returning the
			// graph to the last kept state.
			action.apply(this.graph_);
			if (this.barrerComputator_.getFirstNonZero(this.graph_)==null)
			{
				double newFitness = this.fitnessComputator_.computeMin(this.graph_,actualFitness);
				if (newFitness < actualFitness)
				{
					actualFitness = newFitness;
					
					if ((actualFitness==0.)||(actualFitness<Double.MIN_VALUE))
					{
						return ComputationResult.PERFECT_RESULT;
					}
					
					// The strategy learns of the kept action before the generator repeats its
					// choices for the next step.
					this.strategy_.onConfirmedAction(chanceGenerator,action);
					tryesNo = 0;
					improvementNo++;
					
					chanceGenerator.repeatChoices();
					continue;
				}
			}
			action.unApply(this.graph_);
			tryesNo ++;
		}
		
		// After the loop, tryesNo beyond limit_ means failures or exhaustion; otherwise
		// improvementNo passed limitImprovement_.
		if (tryesNo > this.limit_)
		{
			return ComputationResult.FAILED_ITERATION_LIMIT_REACHED;
		}
		else
		{
			return ComputationResult.IMPROVEMENT_LIMIT_REACHED;
		}
	}
	
	private ComputationResult caseManyAction()
	{
		// Init the first state
		ChanceGenerator<V,L> chanceGenerator = this.strategy_.generateTheChances(this.graph_);
		double actualFitness  = this.fitnessComputator_.computeMin(this.graph_,Double.POSITIVE_INFINITY);
		
		// Check the first state
		if ((actualFitness==0.)||(actualFitness<Double.MIN_VALUE))
		{
			return ComputationResult.PERFECT_RESULT;
		}
		
		// The loop, get a valid graph with a max fitness of zero.
		int tryesNo=0;
		int improvementNo = 0;
		while((tryesNo <=this.limit_)&&(improvementNo <=this.limitImprovement_))
		{						
			// Takes up to actionsNo actions, fewer if the generator returns null; an empty batch
			// leaves fitness unchanged and so counts as a rejected step.
			int actionsNo = this.getActionNo();
			ArrayList<ActionOnGraph<V,L>> actualSet = new ArrayList<ActionOnGraph<V,L>>(actionsNo);
			
			ActionOnGraph<V,L> action;
			for(;(actionsNo>0) && ((action = chanceGenerator.getNext())!=null); actionsNo--) actualSet.add(action);
			
			for(ActionOnGraph<V,L> actualAction:actualSet)
			{
				actualAction.apply(this.graph_);
			}
			
			if (this.barrerComputator_.getFirstNonZero(this.graph_)==null)
			{
				// Unlike the single-action path, fitness here is recomputed with an infinite
				// second argument.
				double newFitness = this.fitnessComputator_.computeMin(this.graph_,Double.POSITIVE_INFINITY);
				if (newFitness < actualFitness)
				{
					// Confirm the actions that improved the fitness
					for(ActionOnGraph<V,L> actualAction:actualSet)
					{
						this.strategy_.onConfirmedAction(chanceGenerator,actualAction);
					}
				
					actualFitness = newFitness;
					
					if ((actualFitness==0.)||(actualFitness<Double.MIN_VALUE))
					{
						return ComputationResult.PERFECT_RESULT;
					}
					
					tryesNo = 0;
					improvementNo++;
					
					chanceGenerator.repeatChoices();
					continue;
				}
			}
			
			// A rejected batch is undone in full, so no single action of it survives.
			for(ActionOnGraph<V,L> actualAction:actualSet)
			{
				actualAction.unApply(this.graph_);
			}
			
			tryesNo ++;
			// Unlike caseOneAction, the generator also repeats its choices after a rejected step.
			chanceGenerator.repeatChoices();
		}
		
		if (tryesNo > this.limit_)
		{
			return ComputationResult.FAILED_ITERATION_LIMIT_REACHED;
		}
		else
		{
			return ComputationResult.IMPROVEMENT_LIMIT_REACHED;
		}
	}
	
	/**
	 * Example with 10 vertices: a draw of 0.35 gives 3.5, squared 12.25, rounded up to 13 actions;
	 * a draw of exactly 0 gives 0 actions.
	 */
	private int  getActionNo()
	{
		if(this.maxActionsForStep_>0)
		{
			return this.maxActionsForStep_;
		}
		else
		{
			double restricted = this.random_.nextDouble();
			
			// Get a random value between 0 and the number of vertices
			restricted *= this.graph_.vertexSet().size();
			
			// Square it and round up to get the number of actions
			return (int) Math.ceil(Math.pow(restricted,2));
		}	
	}
}
