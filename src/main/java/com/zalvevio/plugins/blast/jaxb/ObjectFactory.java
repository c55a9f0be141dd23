/*
 * Registers with JAXB a no-argument factory method for each bound BLAST XML class, so a JAXB
 * context built from this package can create those objects while unmarshalling; each method
 * returns a new, empty instance with no shared state.
 */
package com.zalvevio.plugins.blast.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {}

	public Parameters createParameters() {
		return new Parameters();
	}

	public BlastOutput createBlastOutput() {
		return new BlastOutput();
	}

	public IterationHits createIterationHits() {
		return new IterationHits();
	}

	public Hsp createHsp() {
		return new Hsp();
	}

	public Hit createHit() {
		return new Hit();
	}

	public Iteration createIteration() {
		return new Iteration();
	}

	public IterationStat createIterationStat() {
		return new IterationStat();
	}

	public BlastOutputMbstat createBlastOutputMbstat() {
		return new BlastOutputMbstat();
	}

	public HitHsps createHitHsps() {
		return new HitHsps();
	}

	public BlastOutputIterations createBlastOutputIterations() {
		return new BlastOutputIterations();
	}

	public BlastOutputParam createBlastOutputParam() {
		return new BlastOutputParam();
	}

	public Statistics createStatistics() {
		return new Statistics();
	}

}
