package fr.inria.opengve.bridge.algorithms;

import fr.inria.opengve.bridge.interfaces.Graph;
import fr.inria.opengve.bridge.interfaces.Link;
import fr.inria.opengve.bridge.interfaces.Map;

import java.util.Observable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * An abstract class to write and run an algorithm in a demo mode or
 * in a classic run mode.
 * <br>&nbsp;
 * <br> - in demo mode you will see a step by step execution of the algorithm.
 * The display will surely be graphic in this mode, like a graph drawing,
 * but you should proceed normally at the output display when there is no available
 * display of this process.
 * Display of algorithm steps is entrusted to a list of Observer
 * that will catch all the algorithm step messages send after each
 * calling of the {@code pause()} policy of this instance.
 * <br>&nbsp;
 * <br>- in classic run mode, the same algorithm will be done but
 * catching of these steps won't be implemented.
 * @see #pause()
 */
public abstract class StepAlgo<V, E extends Link<V>> extends Observable implements Runnable {

	/**
	 * The message will contain a pause notification within his type
	 * {@code getType()} value
	 * @see #notifyPause()
	 */
	private static final String PAUSE_NOTIFICATION_MESSAGE = "PAUSE";

	/**
	 * The message will contain a end notification within his type
	 * {@code getType()} value
	 * @see #notifyEnd()
	 */
	private static final String END_NOTIFICATION_MESSAGE = "END";

	/**
	 * The message will contain a demand of display a new graph in a new
	 * window  within his type {@code getType()} value
	 * @see #notifyGraphDisplayRequest(Graph)
	 */
	private static final String DISPLAY_GRAPH_NEW_WINDOW_MESSAGE = "DISPLAY_GRAPH_NEW_WINDOW";

	/**
	 * The message will contain a demand of display a label on a set of edges
	 * within his type {@code getType()} value
	 * @see #notifyLabelEdgesRequest(Graph, Map, Object, String)
	 */
	private static final String EDGES_LABEL_MESSAGE = "EDGES_LABEL";

	/**
	 * The message will contain a demand of display a label on a set of vertices
	 * within his type {@code getType()} value
	 * @see #notifyLabelVerticesRequest(Graph, Map, Object, String)
	 */
	private static final String VERTICES_LABEL_MESSAGE = "VERTICES_LABEL";

	/**
	 * An enum to identify the types of {@code StepAlgoMessage} that
	 * can be send with {@code notifyObservers(arg)}.
	 * Thus the content of the {@code arg} of  {@code StepAlgoMessage} is very
	 * depending on {@code StepAlgoMessageType}.
	 * @see StepAlgoMessage
	 */
	public enum StepAlgoMessageType {

		PAUSE_NOTIFICATION,
		END_NOTIFICATION,
		DISPLAY_GRAPH_NEW_WINDOW,
		EDGES_LABEL,
		VERTICES_LABEL,
	};

	
	/**
	 * The class representing the step algorithm message  that can be send with
	 * {@code notifyObservers(arg)}. This class is use identify and give the
	 * parameters (in {@code args}), when call a {@code update(this, args)}.
	 * It allow to identify the calling function (with {@code type})
	 * and keep primitive object parameter with {@code args}.
	 * {@code Observer.update()} must always know if the {@code type} demand is advisable
	 * regarding its {@code interface}. 
	 */
	public class StepAlgoMessage {

		// type of the notification call of update()
		private final String type;
		// the arguments to use
		private final Object[] args;

		/**
		 * Construct a new StepAlgoMessage with args information.
		 * @param type the type of notification ({@code getType()} will
		 * return consistent value with one of {@code StepAlgoMessageType})
		 * @param args arguments of a call to {@code Observer.update()} of the
		 * {@code Observable} designed as owner of this message.
		 */
		StepAlgoMessage(String type, Object[] args) {
			// args is kept by reference; it is null for messages without arguments.
			this.type = type;
			this.args = args;
		}

		/**
		 * Construct a new StepAlgoMessage without any information.
		 * @param type the type of notification ({@code getType()} will
		 * return consistent value with one of {@code StepAlgoMessageType})
		 */
		StepAlgoMessage(String type) {
			this(type, null);
		}

		/**
		 * Return the type in the form of StepAlgoMessageType
		 * @return this type {@code StepAlgoMessageType}
		 */
		public final StepAlgoMessageType getType() {
			// An unknown type string trips the assertion when assertions are enabled; otherwise
			// null is returned.
			if (this.type.equals(PAUSE_NOTIFICATION_MESSAGE)) {
				return StepAlgoMessageType.PAUSE_NOTIFICATION;
			} else if (this.type.equals(END_NOTIFICATION_MESSAGE)) {
				return StepAlgoMessageType.END_NOTIFICATION;
			} else if (this.type.equals(DISPLAY_GRAPH_NEW_WINDOW_MESSAGE)) {
				return StepAlgoMessageType.DISPLAY_GRAPH_NEW_WINDOW;
			} else if (this.type.equals(EDGES_LABEL_MESSAGE)) {
				return StepAlgoMessageType.EDGES_LABEL;
			} else if (this.type.equals(VERTICES_LABEL_MESSAGE)) {
				return StepAlgoMessageType.VERTICES_LABEL;
			} else {
				assert false;
				return null;
			}
		}

		/**
		 * Return the arguments stored in an array of Object.
		 * @return the arguments
		 */
		public Object[] getMessageArgs() {
			return args;
		}
	}
	/**
	 * Flag to notify that the algorithm is ended
	 */
	private volatile boolean end_ = false;
	/**
	 * Flag to known if this is the block mode (in the block mode,
	 * user must call {@code nextStep} to resume the work
	 */
	private volatile boolean blockMode;
	/**
	 * Flag to keep the initial value of the block mode
	 */
	private final boolean demoMode;
	/**
	 * Time sleeping of Thread in the non-block demo mode.
	 * @see #pause()
	 */
	private int time_;
	/**
	 * Lock to synchronize thread and awake on the demo mode
	 */
	private Lock aLock = new ReentrantLock();
	/**
	 * Condition object to act on the blocked demo mode.
	 */
	private Condition condVar = aLock.newCondition();
	/**
	 * Set by {@code nextStep} and taken by the next blocked pause, under {@code aLock}.
	 */
	private boolean stepAllowed_ = false;

	/**
	 * The instance is waiting to launch the algorithm
	 * in demo ({@code run()} will be call in a new Thread) or classic mode
	 * ({@code start()}.
	 * @param demoMode
	 * @see #start()
	 */
	public StepAlgo(boolean demoMode) {
		// Block mode starts on in demo mode, so the first pause waits for nextStep; the default
		// non-block delay is 1000 ms.
		blockMode = demoMode;
		this.demoMode = demoMode;
		time_ = 1000;
	}

	/**
	 * Set waiting time (in ms) of one step execution in 
	 * nonblock demo mode.
	 * @param time time in millisecond
	 */
	public void setTime(int time) {
		time_ = time;
	}

	/**
	 * Start the algorithm.
	 * @return the handling thread if the demo mode is set
	 */
	public Thread start() {
		// Resetting both flags lets a rerun start blocked again even if setPauseMode(false) was
		// called during the previous run.
		end_ = false;
		blockMode = demoMode;
		if (demoMode) {
			/* new algorithm thread */
			Thread t = new Thread(this);
			// Demo mode returns at once; the caller drives the steps with nextStep from its own
			// thread.
			t.start();
			return t;
		} else {
			/* No new tread */
			run();
			return null;
		}
	}

	/**
	 * Allow the execution of the next step of the algorithm, only
	 * in demo block mode.
	 */
	public void nextStep() {
		aLock.lock();
		// The step is kept until a pause takes it, so a call made while the algorithm thread is
		// still computing lets its next pause go on.
		stepAllowed_ = true;
		condVar.signal();
		aLock.unlock();
	}

	/**
	 * Query the end of an algorithm.
	 * @return ended algorithm
	 */
	public final boolean isEnded() {
		return end_;
	}

	/**
	 * Mark the algorithm as ended; in demo mode, an end notification is sent.
	 */
	public void ends() {
		aLock.lock();
		end_ = true;
		aLock.unlock();
		// In classic mode no observer is notified of the end.
		if (demoMode) {
			notifyEnd();
		}

	}

	/**
	 * Activate the block mode of the algorithm (only in demo mode)
	 * @param pauseMode true if you want to activate the block mode, false otherwise
	 */
	public void setPauseMode(boolean pauseMode) {
		aLock.lock();
		blockMode = pauseMode;
		aLock.unlock();
	}

	/**
	 * @return stepping on the demo mode
	 */
	public final boolean getStepMode() {
		// setPauseMode does not check the mode, so block mode may be true in classic mode;
		// demoMode is required as well.
		return blockMode && demoMode;
	}

	/**
	 * @return true if the algorithm is in demo mode
	 */
	public final boolean getDemoMode() {
		return demoMode;
	}

	/**
	 * Run of the algorithm in demo mode will be suspended
	 * if the block mode is set.
	 * @see #setPauseMode(boolean)
	 * @see #run()
	 */
	public final void pause() {
		if (getDemoMode()) {
			// The lock is held through the sleep in non-block mode, so setPauseMode, ends and
			// nextStep wait up to time_ ms; await releases it while blocked.
			aLock.lock();
			try {
				// blockMode is read once per pause, so switching it off does not free a thread
				// already awaiting; nextStep is still needed.
				if (blockMode) {
					while (!stepAllowed_)
						condVar.await();
					stepAllowed_ = false;
				} else {
					Thread.sleep(time_);
				}
			} catch (InterruptedException e) {
				// An interruption only ends the wait early; the step continues and the pause
				// notice is still sent.
				System.err.println("await : " + e.getMessage());
			} finally {
				aLock.unlock();
			}
			// Observers run after the lock is released, on the algorithm thread.
			notifyPause();
		}
	}

	/*
	 * Must be implemented, the run() method will be call with {@code start}.
	 * If this algorithm is designed to run in demo mode,
	 * the {@code pause()} policy must be added at each step algorithm call,
	 * with demo mode.
	 * @see #getDemoMode()
	 * @see #pause()
	 */
	public abstract void run();

	/**
	 * Send a pause notification to the observers.
	 */
	private void notifyPause() {
		if (getDemoMode()) {
			// Observable delivers nothing unless setChanged is called just before notifyObservers.
			setChanged();
			notifyObservers(new StepAlgoMessage(PAUSE_NOTIFICATION_MESSAGE));
		}
	}

	/**
	 * Send an end of algorithm notification to the observers.
	 */
	private void notifyEnd() {
		if (getDemoMode()) {
			setChanged();
			notifyObservers(new StepAlgoMessage(END_NOTIFICATION_MESSAGE));
		}
	}

	/**
	 * Send a demand of a display of a given graph in a new window, with the default graph 
	 * name "Default Name".
	 * @param g the graph to display (graph vertices must be hashable).
	 */
	protected final void notifyGraphDisplayRequest(Graph<V, E> g) {
		if (getDemoMode()) {
			// Layout of args: [0] the graph, [1] the window name.
			Object[] args = new Object[2];
			args[0] = g;
			args[1] = "Default Name";
			setChanged();
			notifyObservers(new StepAlgoMessage(DISPLAY_GRAPH_NEW_WINDOW_MESSAGE, args));
		}
	}

	/**
	 * Send a demand of a display of a given graph in a new window, with the given graph name.
	 * @param g the graph to display (graph vertices must be hashable)
	 * @param name  the name of graph labeling in the new window header
	 */
	protected final void notifyGraphDisplayRequest(Graph<V, E> g, String name) {
		if (getDemoMode()) {
			Object[] args = new Object[2];
			args[0] = g;
			args[1] = name;
			setChanged();
			notifyObservers(new StepAlgoMessage(DISPLAY_GRAPH_NEW_WINDOW_MESSAGE, args));
		}
	}

	/**
	 * Send a demand of a label to a display of a given set of edges of a given graph in combiantion with a
	 * display of the graph.
	 * @param g the graph to display (graph vertices must be hashable)
	 * @param m the Map containing the edges to label with the label specified in the fourth
	 * argument.
	 * @param context the context (an object) for the V vertices a L edge types specified
	 * to the class definition of this instance
	 * @param label the label name (can displayed on more than one line if there are several
	 * tokens separated by the line separator system)
	 */
	protected final void notifyLabelEdgesRequest(Graph<V, E> g, Map m, Object context, String label) {
		if (getDemoMode()) {
			// Layout of args: [0] graph, [1] map, [2] context, [3] label lines as a String array.
			Object[] args = new Object[4];
			args[0] = g;
			args[1] = m;
			args[2] = context;
			// split takes a regular expression; the platform separator holds no special
			// characters, so "a\nb" on a "\n" platform gives {"a", "b"}, and trailing empty lines
			// are dropped.
			args[3] = label.split(System.getProperty("line.separator"));
			setChanged();
			notifyObservers(new StepAlgoMessage(EDGES_LABEL_MESSAGE, args));
		}
	}

	/**
	 * Send a demand of a label to a display of a given set of vertices of a given graph in combination with a
	 * display of the graph.
	 * @param g the graph to display (graph vertices must be hashable)
	 * @param m the Map containing the vertices V to label with the label specified in the fourth
	 * argument.
	 * @param context the context (an object) for the V vertices a L edge types specified
	 * to the class definition of this instance
	 * @param label the label name (can displayed on more than one line if there are several
	 * tokens separated by the line separator system)
	 */
	protected final void notifyLabelVerticesRequest(Graph<V, E> g, Map m, Object context, String label) {
		if (getDemoMode()) {
			Object[] args = new Object[4];
			args[0] = g;
			args[1] = m;
			args[2] = context;
			// Same layout and splitting as the edges label request; only the message type differs.
			args[3] = label.split(System.getProperty("line.separator"));
			setChanged();
			notifyObservers(new StepAlgoMessage(VERTICES_LABEL_MESSAGE, args));
		}
	}


}
