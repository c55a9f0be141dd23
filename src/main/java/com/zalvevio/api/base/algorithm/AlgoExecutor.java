/*
 * Runs a tree of algorithms depth-first. Leaf algorithms calculate into the given output handler.
 * Compound algorithms supply their children through an iterator, give each child a share of their
 * own progress, and run the children either one after another or as parallel tasks. Exceptions
 * other than InterruptedException go into the caller's list rather than being thrown, so a failing
 * child does not stop its siblings. The public execute entry goes through a replaceable static
 * executor that defaults to multithreaded runs, while executeNoMultiThreading always runs
 * sequentially.
 */
package com.zalvevio.api.base.algorithm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Helper class for executing a hierarchy of algorithms.
 */
public final class AlgoExecutor {

	/**
	 * Built once when the class loads and read only by main.
	 */
	private static final String[] STRINGS = { decode(""), decode("") };

	/**
	 * Default strategy behind execute: a full recursive run in which parallelizable compounds may
	 * run their children concurrently.
	 */
	private static InnerExecutor innerExecutor = new InnerExecutor() {
		
		@Override
		public void doExecute(Algo algo, OutputHandler handler, CompoundAlgo compoundAlgo, List<Exception> exceptions, CallableExecutor objectModificationExecutor) throws InterruptedException {
			AlgoExecutor.recurse(algo, handler, compoundAlgo, exceptions, objectModificationExecutor, true);
		}
	};
	
	/**
	 * Fixed sequential strategy used by executeNoMultiThreading; setExecutor cannot replace it.
	 */
	private static InnerExecutor innerExecutorNoMultiThreading = new InnerExecutor() {
		
		@Override
		public void doExecute(Algo algo, OutputHandler handler, CompoundAlgo compoundAlgo, List<Exception> exceptions, CallableExecutor objectModificationExecutor) throws InterruptedException {
			AlgoExecutor.recurse(algo, handler, compoundAlgo, exceptions, objectModificationExecutor, false);
		}
	};

	private AlgoExecutor() {
	}
	
	/**
	 * Pluggable strategy for a whole execution; the one stored in innerExecutor is shared by every
	 * caller of execute in the process.
	 */
	public static interface InnerExecutor {
		public void doExecute(Algo algo, OutputHandler handler, CompoundAlgo compoundAlgo, List<Exception> exceptions, CallableExecutor objectModificationExecutor) throws InterruptedException;
	}
	
	/**
	 * Replaces only the executor behind execute; executeNoMultiThreading is unaffected.
	 */
	public static void setExecutor(InnerExecutor executor) {
		innerExecutor = executor;
	}
	
	public static InnerExecutor getExecutor() {
		return innerExecutor;
	}
	
	/**
	 * Executes (calculates) the algorithm. Compound algorithms will have their
	 * children recursively executed according to their execution settings.
	 *
	 * @param  algo The algorithm to execute
	 * @param  handler An output handler to send the resulting data to.
	 * @param  exceptionHolder Collects the exceptions thrown while executing.
	 * @param  objectModificationExecutor Executor handed on to the algorithms when they calculate.
	 */
	public static final void execute(Algo algo, OutputHandler handler, CompoundAlgo algo2Track, List<Exception> exceptionHolder, CallableExecutor objectModificationExecutor) throws InterruptedException {
		innerExecutor.doExecute(algo, handler, algo2Track, exceptionHolder, objectModificationExecutor);
	}
	
	public static final void executeNoMultiThreading(Algo algo, OutputHandler handler, CompoundAlgo algo2Track, List<Exception> exceptionHolder, CallableExecutor objectModificationExecutor) throws InterruptedException {
		innerExecutorNoMultiThreading.doExecute(algo, handler, algo2Track, exceptionHolder, objectModificationExecutor);
	}

	/**
	 * Handles one node and then recurses. The multiThreading flag is passed unchanged down the
	 * tree, so a sequential run stays sequential at every depth.
	 */
	private static final void recurse(final Algo algo, final OutputHandler handler, final CompoundAlgo parentAlgo, final List<Exception> exceptions, final CallableExecutor objectModificationExecutor,
			final boolean multiThreading) throws InterruptedException {
		// Checks for a stop request before any work on this node, including before a compound
		// builds its child iterator.
		algo.getProgressMeasurer().checkStop();
		if (algo instanceof CompoundAlgo) {
			final CompoundAlgo compoundAlgo = (CompoundAlgo) algo;

			try {
				final KnownEndIterator childAlgoIterator = compoundAlgo.getChildAlgoIterator(handler, objectModificationExecutor);
				CompoundAlgo.checkFractions(compoundAlgo, childAlgoIterator.getElementCount());
				// Each child's share of the parent's progress defaults to an even split, for
				// example 0.25 each with four children.
				double defaultFraction = 1.0/childAlgoIterator.getElementCount();
				int fractionNumber = 0;
				// When this array is non-null, it overrides the even split and is read in the same
				// order the iterator returns the children.
				double[] fractions = compoundAlgo.getChildAlgoWorkloadFractions();
				// Children run in parallel only if multithreading is on and the compound reports
				// that its children are parallelizable; otherwise they fall through to the
				// sequential loop below.
				boolean executeChildren = multiThreading;
				if(executeChildren) {
					executeChildren = compoundAlgo.areChildrenParallelizable();
					if(executeChildren) {
						List<Callable<Object>> childTasks = new ArrayList<Callable<Object>>();
						while(childAlgoIterator.hasNext()) {
							algo.getProgressMeasurer().checkStop();
							final Algo child = (Algo)childAlgoIterator.next();
							double fraction = defaultFraction;
							if(fractions!=null) {
								fraction = fractions[fractionNumber++];
							}
							child.setProgressMeasurer(compoundAlgo.getProgressMeasurer().getChildMeasurer(fraction));
							
							childTasks.add(new Callable<Object>() {

								@Override
								public Object call() throws Exception {
									// Each task takes the child's output handler from the parent
									// and adds any errors to the one exceptions list shared by all
									// tasks.
									AlgoExecutor.recurse(child, compoundAlgo.getChildOutputHandler(child), compoundAlgo, exceptions, objectModificationExecutor, multiThreading);
									// Signals the parent inside the same task, right after that
									// child's subtree has finished.
									compoundAlgo.childDone(child, objectModificationExecutor);
									return null;
								}
							});
						}
						
						executeParallelChildren(compoundAlgo.maxNumOfRunsInParallel(), compoundAlgo.delayBetweenChildren(), childTasks, compoundAlgo.getProgressMeasurer(), new TaskManager.ResultHandler() {

							@Override
							public void handleResult(Object result) {
								// Do nothing
							}

							@Override
							public void handleException(Exception ex) {
								// An OutOfMemoryError wrapped as a task's cause is rethrown
								// instead of collected; every other task failure is added to the
								// shared list.
								boolean outOfMemory = ((ex.getCause() instanceof OutOfMemoryError)? true : false);
								if(outOfMemory) {
									throw (OutOfMemoryError)ex.getCause();
								}
								exceptions.add(ex);
							}
						});
					}
				}
				// Sequential path, taken when multithreading is off or the children are not
				// parallelizable.
				if(!executeChildren) {
					while(childAlgoIterator.hasNext()) {
						algo.getProgressMeasurer().checkStop();
						Algo child = (Algo)childAlgoIterator.next();
						double fraction = defaultFraction;
						if(fractions!=null) {
							fraction = fractions[fractionNumber++];
						}
						child.setProgressMeasurer(compoundAlgo.getProgressMeasurer().getChildMeasurer(fraction));
						
						
						recurse(child, compoundAlgo.getChildOutputHandler(child), compoundAlgo, exceptions, objectModificationExecutor, multiThreading);
						compoundAlgo.childDone(child, objectModificationExecutor);

					}
				}
				// Called once, after the child loop or the parallel run returns.
				compoundAlgo.allChildrenDone(objectModificationExecutor);
			} catch (InterruptedException e) {				
				throw e;
			} catch (Exception e){
				exceptions.add(e);
			}
			
		} else {
			try {
				algo.calculate(handler, objectModificationExecutor);
			} catch (InterruptedException e) {				
				throw e;
			} catch (Exception e){
				exceptions.add(e);
			}
		}
		// Progress is set to full even when the calculation failed, so the parent's total still
		// reaches its expected fraction.
		algo.getProgressMeasurer().setProgress(1.0);
		algo.getProgressMeasurer().checkStop();
	}

	private static void executeParallelChildren(int maxNumOfRunsInParallel, long delayBetweenChildren, List<Callable<Object>> childTasks, com.zalvevio.api.base.process.Activity activity, TaskManager.ResultHandler resultHandler) throws InterruptedException, OutOfMemoryError {
		// A new TaskManager is created for each compound node that runs in parallel, and it
		// receives the compound's progress measurer.
		TaskManager manager = new TaskManager();
		manager.runInParallelWithDelay(maxNumOfRunsInParallel, delayBetweenChildren, childTasks, resultHandler, activity);
	}
	
	/**
	 * The thrown InterruptedException is always caught by the first handler, so this prints the
	 * second constant and then the first.
	 */
	public static void main(String[] args) {
		try {
			throw new InterruptedException();
		} catch (InterruptedException e) {
			System.out.println(STRINGS[1]);
		} catch (Exception e) {
			System.out.println(e);
		}
		System.out.println(STRINGS[0]);
	}

	// Decodes a string constant stored in obfuscated form.
	private static String decode(String encoded) {
		// XORs each character with one of five keys chosen by its position modulo five, then
		// interns the result.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 86;
				break;
			case 1:
				key = 40;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 14;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
