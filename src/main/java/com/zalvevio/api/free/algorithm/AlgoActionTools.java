package com.zalvevio.api.free.algorithm;

import com.zalvevio.api.base.algorithm.Algo;
import com.zalvevio.api.base.algorithm.AlgoException;
import com.zalvevio.api.base.algorithm.CallableExecutor;
import com.zalvevio.api.base.algorithm.OutputHandler;
import com.zalvevio.api.base.algorithm.OutputInfo;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.Activity;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.actions.framework.ClcAction;
import com.zalvevio.api.free.algorithm.wizard.AlgoSaveWizardStepModel;
import com.zalvevio.api.free.datatypes.ClcObject;
import com.zalvevio.api.free.gui.components.MultiSelectRestrictor;
import com.zalvevio.api.free.gui.icon.ClcIcon;
import com.zalvevio.api.free.workbench.WorkbenchManager;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/** Use this class to make actions that execute an algorithm instantly. */
public final class AlgoActionTools {

	private AlgoActionTools() {}
	
	/** Use this method within your action's <code>execute()</code> method, or use an
	 * {@link InstantAlgoAction}. You may not leaf results for iteration, but the user may
	 * interrupt calculations via a bar displayed by the workbench.
	 * @param wb work bench manager
	 * @param action action
	 * @param spec algorithm specification
	 */
	public static void execute(final WorkbenchManager wb, final ClcAction action, final AlgoSpec spec) {
		// The algorithm is run through a throwaway AlgoAction so that the workbench's normal
		// progress bar, interruption and result handling apply.
		AlgoAction algoAction = new InstantAlgoAction(action, spec, null, null) {
			
			private static final long serialVersionUID = 1L;

			protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(AlgoParameters parameters) {
				return super.getAlgoSaveWizardStepModel(parameters);
			}
			
		};
		// Call init before setUserState or execute, because the action uses the workbench manager,
		// which createAlgo passes on as the application context.
		algoAction.init(wb);
		try {
			// The action is started with a null argument. Input comes from the AlgoSpec, not from
			// a user selection.
			algoAction.execute(null);
		} catch (Exception ex) {
			// Failures are sent to the handler registered for the exception's class instead of
			// being rethrown, so callers never see an exception from this method.
			wb.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
		}
	}
	
	/** Use this method within your action's <code>execute()</code> method, or use an
	 * {@link InstantAlgoAction}. You may not leaf results for iteration, but the user may
	 * interrupt calculations via a bar displayed by the workbench. Results are opened and user can save
	 * the results or modify the parameters.
	 * @param wb work bench manager
	 * @param action action
	 * @param spec algorithm specification
	 */
	public static void executeWithSaveStep(final WorkbenchManager wb, final ClcAction action, final AlgoSpec spec) {
		// With no custom save step and no OpenObject, the inherited save step and object opening
		// are used.
		AlgoAction algoAction = new InstantAlgoAction(action, spec, null, null);
		algoAction.init(wb);
		try {
			algoAction.execute(null);
		} catch (Exception ex) {
			wb.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
		}
	}
	
	/** Use this method within your action's <code>execute()</code> method, or use an
	 * {@link InstantAlgoAction}. You may not leaf results for iteration, but the user may
	 * interrupt calculations via a bar displayed by the workbench. Results are opened and user can save
	 * the results or modify the parameters.
	 * @param wb work bench manager
	 * @param action action
	 * @param spec algorithm specification
	 * @param open logic for opening the objects created by the algorithm
	 */
	public static void executeWithSaveStep(final WorkbenchManager wb, final ClcAction action, final AlgoSpec spec, final OpenObject open) {
		// A null open falls back to the inherited opening of result objects.
		AlgoAction algoAction = new InstantAlgoAction(action, spec, null, open);
		algoAction.init(wb);
		try {
			algoAction.execute(null);
		} catch (Exception ex) {
			wb.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
		}
	}
	
	/** Use this method within your action's <code>execute()</code> method, or use an
	 * {@link InstantAlgoAction}. You may not leaf results for iteration, but the user may
	 * interrupt calculations via a bar displayed by the workbench. Results are opened and user can save
	 * the results or modify the parameters.
	 * @param wb work bench manager
	 * @param action action
	 * @param spec algorithm specification
	 * @param open logic for opening the objects created by the algorithm
	 * @param userState user state set on the action before execution
	 * @return the user state of the action after execution
	 */
	public static Serializable executeWithSaveStepWithUserState(final WorkbenchManager wb, final ClcAction action, final AlgoSpec spec, final OpenObject open, final Serializable userState) {
		AlgoAction algoAction = new InstantAlgoAction(action, spec, null, open);
		algoAction.init(wb);
		// The state is set after init and before execute, so the run can read it and change it.
		algoAction.setUserState(userState);
		try {
			algoAction.execute(null);
		} catch (Exception ex) {
			wb.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
		}
		// This is returned even if execution failed and the exception was handled, so it may be
		// the state from before the run.
		return algoAction.getUserState();
	}
	
	/** Use this method within your action's <code>execute()</code> method, or use an
	 * {@link InstantAlgoAction}. You may not leaf results for iteration, but the user may
	 * interrupt calculations via a bar displayed by the workbench. Results are opened and user can
	 * save the results or modify the parameters.
	 * @param wb work bench manager
	 * @param action action
	 * @param spec algorithm specification
	 * @param saveStep custom wizard step for saving the result of the algorithm
	 */
	public static void executeWithCustomSaveStep(final WorkbenchManager wb, final ClcAction action, final AlgoSpec spec, final AlgoSaveWizardStepModel saveStep) {
		// A null saveStep falls back to the save step built by the inherited logic.
		AlgoAction algoAction = new InstantAlgoAction(action, spec, saveStep, null);
		algoAction.init(wb);
		try {
			algoAction.execute(null);
		} catch (Exception ex) {
			wb.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
		}
	}

	/** Use this method within your action's <code>execute()</code> method, or use an
	 * {@link InstantAlgoAction}. You may not leaf results for iteration, but the user may
	 * interrupt calculations via a bar displayed by the workbench. Results are opened and user can
	 * save the results or modify the parameters.
	 * @param wb work bench manager
	 * @param action action
	 * @param spec algorithm specification
	 * @param saveStep custom wizard step for saving the result of the algorithm
	 * @param open logic for opening the objects created by the algorithm 
	 */
	public static void executeWithCustomSaveStep(final WorkbenchManager wb, final ClcAction action, final AlgoSpec spec, final AlgoSaveWizardStepModel saveStep, final OpenObject open) {
		AlgoAction algoAction = new InstantAlgoAction(action, spec, saveStep, open);
		algoAction.init(wb);
		try {
			algoAction.execute(null);
		} catch (Exception ex) {
			wb.getExceptionHandlerRegister().getHandler(ex.getClass()).handleException(ex);
		}
	}
	
	/** Specifies an algorithm. */
	public interface AlgoSpec {
		/** Execute the algorithm. */
		void execute(Activity activity, OutputHandler out, CallableExecutor exec) throws AlgoException, InterruptedException;
	}
	
	/**
	 * This adapts a ClcAction and an AlgoSpec into an AlgoAction. Name, icon and class key are all
	 * taken from the triggering action.
	 */
	private static class InstantAlgoAction extends AlgoAction {
		private static final long serialVersionUID = 1L;
		
		private final ClcAction trigger;
		private final AlgoSpec algoSpec;
		private final AlgoSaveWizardStepModel saveStep;
		private final OpenObject openObject;
		
		InstantAlgoAction(ClcAction trigger, AlgoSpec algoSpec, AlgoSaveWizardStepModel saveStep, OpenObject openObject) {
			this.trigger = trigger;
			this.algoSpec = algoSpec;
			this.saveStep = saveStep;
			this.openObject = openObject;
		}

		/**
		 * It is left empty so that this temporary action is never added to any action group or
		 * menu.
		 */
		@Override protected void addToActionGroup() {}

		@Override public Algo createAlgo() {
			// The name is read from the trigger each time an algorithm is created.
			return new InstantAlgo(manager, getName(), algoSpec);
		}

		@Override public MultiSelectRestrictor createRestrictor(WarningReceptor warningReceptor) {
			// A null restrictor is returned because this action puts no limit on the selection it
			// runs on.
			return null;
		}

		@Override
		protected AlgoSaveWizardStepModel getAlgoSaveWizardStepModel(
				AlgoParameters params) {
			// A supplied save step replaces the default one, whatever the parameters are.
			return saveStep==null ? super.getAlgoSaveWizardStepModel(params) : saveStep;
		}
		
		@Override protected String getHelpPropertyID() { return null; }

		@Override public String getName() { return trigger.getName(); }
		@Override public ClcIcon createIcon() { return trigger.getApplicationIcon(); }
		/**
		 * The trigger's name also serves as the class key, so two instant actions started from the
		 * same trigger share the key.
		 */
		@Override public String getClassKey() { return trigger.getName(); }

		@Override protected java.util.Collection<com.zalvevio.api.free.datatypes.ClcObject> openObjects(java.util.Collection<com.zalvevio.api.free.datatypes.ClcObject> obj, final AlgoSaveWizardStepModel saveStep) {
			// A supplied OpenObject fully replaces the inherited opening of results.
			return this.openObject==null ? super.openObjects(obj, saveStep) : this.openObject.openObjects(obj, saveStep);
		};
	}
	
	/**
	 * This is the Algo run by InstantAlgoAction. Its calculate method only forwards to the
	 * AlgoSpec.
	 */
	private static class InstantAlgo extends Algo {
		private final String name;
		private final AlgoSpec algoSpec;
		
		InstantAlgo(ApplicationContext ac, String name, AlgoSpec algoSpec) {
			super(ac);
			this.name = name;
			this.algoSpec = algoSpec;
		}
				
		@Override public void calculate(OutputHandler out, CallableExecutor exec) throws AlgoException, InterruptedException {
			// The spec receives the output handler wrapped, so that messages, status and plain
			// outputs are reported with this algorithm as their source.
			algoSpec.execute(getActivity(), new InstantOutputHandler(out), exec);
		}
		
		@Override public String getName() { return name; }
		
		/**
		 * This wraps the framework's handler and replaces the caller-given source with the
		 * enclosing InstantAlgo.
		 */
		private final class InstantOutputHandler implements OutputHandler {
			private final OutputHandler inner;
			
			InstantOutputHandler(OutputHandler inner) {
				this.inner = inner;
			}
			
			@Override public void postMessage(String msg, Algo source) {
				inner.postMessage(msg, InstantAlgo.this);
			}
			
			@Override public void postOutputObjects(List<? extends ClcObject> objects, Algo source) throws AlgoException, InterruptedException {
				inner.postOutputObjects(objects, InstantAlgo.this);
			}

			@Override public void postOutputObjects(List<? extends ClcObject> objects, Algo source, OutputInfo info) throws AlgoException, InterruptedException {
				inner.postOutputObjects(objects, InstantAlgo.this, info);
			}
			
			@Override public void postStatus(String msg, Algo source) {
				inner.postStatus(msg, InstantAlgo.this);
			}
		}
	}


	/**
	 * This is supplied to replace the default opening of result objects. It returns the objects
	 * that were actually opened.
	 */
	public interface OpenObject {
		Collection<ClcObject> openObjects(java.util.Collection<ClcObject> obj, AlgoSaveWizardStepModel saveStep);
	}
}
