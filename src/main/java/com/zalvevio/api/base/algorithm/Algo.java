package com.zalvevio.api.base.algorithm;

import com.zalvevio.api.base.algorithm.algodistribution.SplitJoinStrategy;
import com.zalvevio.api.base.algorithm.parameter.AlgoParameters;
import com.zalvevio.api.base.process.AbstractProgressMeasurable;
import com.zalvevio.api.base.process.ProgressMeasurer;
import com.zalvevio.api.base.session.ApplicationContext;
import com.zalvevio.api.free.datatypes.ClcObject;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Abstract class for all algorithms to use.
 * <p/>
 * This class inherits AbstractProgressMeasurable. A new ProgressMeasurer is set when the Algo is constructed.
 * <p/>
 * <h2>Implement an Algorithm</h2>
 * <p/>
 * When you subclass Algo, there are certain things you must do:
 * <ul>
 * <li>You must provide a name for your algorithm through {@link #getName()}.</li>
 * <li>You must implement {@link #calculate(OutputHandler, CallableExecutor)}, which does the actual work.</li>
 * <li>You should override {@link #createNewDefaultParameterObject()} if your Algo relies on parameters. If you don't, a plain
 * AlgoParameters object is returned.</li>
 * </ul>
 * You should not override {@link #getSplitJoinStrategy()} unless you know what you are doing.
 *
 */
public abstract class Algo extends AbstractProgressMeasurable {

	// Encoded message strings, decoded when the class is loaded
	private static final String[] STRINGS = { decode(""), decode("") };

	private final List<OutputChannel<? extends ClcObject>>	outputChannels	= new CopyOnWriteArrayList<OutputChannel<? extends ClcObject>>();
    private final List<InputChannel<? extends ClcObject>> 	inputChannels	= new CopyOnWriteArrayList<InputChannel<? extends ClcObject>>();
    private final ApplicationContext                        applicationContext;
	private AlgoParameters                                  parameters;
	private KnownEndIteratorProvider<? extends ClcObject> inputObjectsIteratorProvider;

	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 55;
				break;
			case 1:
				key = 52;
				break;
			case 2:
				key = 102;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * This is the constructor you should call in the algorithm object of your
	 * subclass.
	 */
	public Algo(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
		setProgressMeasurer(new ProgressMeasurer());
	}

    /**
     * Returns the ApplicationContext.
     */
    public final ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    /**
	 * Returns the algorithm's AlgoParameters object.
	 * <p/>
	 * The object returned is the one set by
	 * {@link #setParameters(AlgoParameters)}, or null if no parameters have
	 * been set.
	 * 
	 * @return The Algorithm's AlgoParameters object
	 */
	public final AlgoParameters getParameters() {
		return parameters;
	}

	/**
	 * Sets the Algorithm's parameters object.
	 * 
	 * @param newParameters
	 * @throws IllegalArgumentException
	 *             if newParameters is null
	 */
	public final void setParameters(AlgoParameters newParameters) {
		if (newParameters == null) {
			throw new IllegalArgumentException(STRINGS[1]);
		}
		this.parameters = newParameters;
	}

	public final void setInputObjectsIteratorProvider(KnownEndIteratorProvider<? extends ClcObject> provider) {
    	this.inputObjectsIteratorProvider = provider;
    	inputObjectsSet();
    }
	
	/**
	 * Returns the number of elements in the input object iterator.
	 * @return the number of elements in the input object iterator.
	 * @throws IllegalStateException if no input objects were set.
	 */
	public final int getInputObjectsCount() {
		if (inputObjectsIteratorProvider == null) {
			throw new IllegalStateException(STRINGS[0]);
		}
		return inputObjectsIteratorProvider.size();
	}
	
	/**
	 * This method will be called with the input objects are set, i.e., when setInputObjectsIteratorProvider(KnownEndIteratorProvider) is called.
	 * Subtypes may override this method in order to refresh any cached data that depends on the input objects.
	 */
	protected void inputObjectsSet() {
		// subtypes may override
	}

	public KnownEndIteratorProvider<? extends ClcObject> getInputObjectsIteratorProvider() {
		return inputObjectsIteratorProvider;
	}
	
	/**
	 * Returns an iterator over the input objects.
	 * If no objects have been set using {@link #setInputObjectsIteratorProvider(KnownEndIteratorProvider)},
	 * this method will return an iterator over all the ClcObjects that has been posted to the first input channel,
	 * provided that channel has a provider and has data.
	 * Otherwise this method will return an iterator over an empty collection. 
	 * @return An iterator over input objects.
	 */
	public final KnownEndIterator<? extends ClcObject> getInputObjectsIterator() {
		if (inputObjectsIteratorProvider == null) {
			Iterator<InputChannel<? extends ClcObject>> channelIterator = inputChannels.iterator();
			InputChannel<? extends ClcObject> firstInputChannel = null;
			if (channelIterator.hasNext()) {
				firstInputChannel = channelIterator.next();
			}
			if (firstInputChannel != null) {
				boolean hasData = false;
				if (firstInputChannel.hasProvider()) {
					hasData = firstInputChannel.hasNext();
				}
				if (hasData) {
					inputObjectsIteratorProvider = KnownEndIteratorProvider.of(InputChannels.takeList(firstInputChannel));
					return inputObjectsIteratorProvider.iterator();
				}
			}
			List<ClcObject> emptyList = Collections.emptyList();
			return new KnownEndIterator<ClcObject>(emptyList.iterator(), 0);	

		}
		return inputObjectsIteratorProvider.iterator();
	}

	/*--------------- AlgoParameters Methods ---------------*/
	/**
	 * Returns a fresh AlgoParameters object.
	 * Any subclass with meaningful parameters should subclass AlgoParameters and override this method to return instances of that class.
	 * @return a fresh AlgoParameters object.
	 */
	public AlgoParameters createNewDefaultParameterObject() {
		return new AlgoParameters();
	}
	
	/*--------------- Calculate Methods ---------------*/

	/**
	 * Call this method to start the algorithm.
	 * <p/>
	 * This method is the only method that actually executes the work.
	 * 
	 * @throws AlgoException
	 * @throws InterruptedException
	 */
	public abstract void calculate(OutputHandler oh, CallableExecutor executor)
			throws AlgoException, InterruptedException;

	/*--- ToString ---*/
	/**
	 * Returns the name of the algorithm.
	 */
	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Returns the SplitJoinStrategy of the algorithm; null by default.
	 */
	public SplitJoinStrategy getSplitJoinStrategy() {
		return null;
	}

	/**
	 * Convenience method to post a list of output objects.
	 * <p/>
	 * Searches the output channels for one that matches
	 * both the classKey and the clazz, and posts the objects to it.
	 * <p/>
	 * 
	 * @param <T>
	 * @param objects
	 *            a List of objects to be posted.
	 * @param classKey
	 *            String used to specify which OC to look for.
	 * @param clazz
	 *            <T> used to to specify which OC to look for.
	 */
	protected final <T extends ClcObject> void postOutputObjects(List<? extends T> objects, String classKey,
                                                                   Class<T> clazz) {
		OutputChannel<T> outputChannel = getOutputChannel(classKey, clazz);
		OutputChannels.postAll(outputChannel, objects);
	}

	/**
	 * Convenience method to post output objects.
	 * <p/>
	 * Inputs a ClcObject, a String, and a <T>. Searches
	 * the output channels for a OC that matches both
	 * the String and the <T>. When found, the single output object is posted to
	 * that channel. If no channel is found it is silently ignored.
	 * <p/>
	 *
	 * @param outputObject the object to post to the channel
	 * @param classKey  used to look-up the output channel to post the object to
	 * @param clazz     used to look-up the output channel to post the object to
	 */
	protected final <T extends ClcObject> void postOutputObject(T outputObject, String classKey,
                                                                  Class<T> clazz) {
		OutputChannel<T> outputChannel = getOutputChannel(classKey, clazz);
		if (outputChannel != null)
			OutputChannels.postSingleton(outputChannel, outputObject);
	}

	/*--- Output Channel Methods ---*/
    /**
     * Subtypes may use this method to add an output channel
     * @param outputChannel
     */
	protected final void addOutputChannel(OutputChannel<? extends ClcObject> outputChannel) {
		outputChannels.add(outputChannel);
	}

	/**
	 * Use this to access the output channels.
	 * <p/>
	 * Takes a ClassKey. Searches through OutputChannels until it finds one that
	 * matches the ClassKey and the type.
	 * <p/>
	 * 
	 * @param classKey
	 *            String used to specify which OC to look for.
	 * @param clazz
	 *            the type of the output channel
	 * @return the matching output channel, or null if none matches.
	 */
	@SuppressWarnings("unchecked")
	public final <T extends ClcObject> OutputChannel<T> getOutputChannel(String classKey,
                                                                           Class<T> clazz) {
		for (OutputChannel<? extends ClcObject> outputChannel : outputChannels) {
			if (outputChannel.getClassKey().equals(classKey)) {
                if (clazz.equals(outputChannel.getType())) {
                    return (OutputChannel<T>) outputChannel;
                }
			}
        }
		return null;
	}

	/**
	 * Accesses a list of output channels.
	 * <p/>
	 * Accesses a list of the Algorithm's OutputChannels.
	 * 
	 * @return List<OutputChannel>: The list of output channels assigned to the
	 *         Algorithm, or an empty list if none are assigned.
	 */
	@SuppressWarnings("unchecked")
	public final List<? extends OutputChannel<? extends ClcObject>> getOutputChannels() {
		return Collections.unmodifiableList(outputChannels);
	}

	/* Input Channel Methods */
	/**
	 * Subtypes may use this method to add an input channel
	 * @param inputChannel
	 */
	protected final void addInputChannel(InputChannel<? extends ClcObject> inputChannel) {
		inputChannels.add(inputChannel);
	}

	/**
	 * Use this to access the list of input channels.
	 * <p/>
	 * Use this to access the list of the Algorithm's InputChannels;
	 * 
	 * @return an unmodifiable list of the input channels
	 */
	public final List<? extends InputChannel<? extends ClcObject>> getInputChannels() {
		return Collections.unmodifiableList(inputChannels);
	}

	/**
	 * Use this to access the input channels.
	 * <p/>
	 * Takes a ClassKey. Searches through InputChannels until it finds one that
	 * matches the ClassKey and the type.
	 * <p/>
	 * @param <T>
	 * 
	 * @param classKey
	 *            String used to specify which IC to look for.
	 * @param clazz
	 *            the type of the input channel
	 * @return the matching input channel, or null if none matches.
	 */
	@SuppressWarnings("unchecked")
	public final <T extends ClcObject> InputChannel<T> getInputChannel(String classKey,
			Class<T> clazz) {
		for (InputChannel<? extends ClcObject> anInputChannel : inputChannels) {
			if (anInputChannel.getClassKey().equals(classKey)) {
                if (clazz.equals(anInputChannel.getType())) {
                    return (InputChannel<T>) anInputChannel;
                }
			}
        }

		return null;
	}

    public abstract String getName();
}
