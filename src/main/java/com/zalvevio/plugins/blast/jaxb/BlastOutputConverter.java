/*
 * Converts a JAXB-unmarshalled BLAST XML tree into the platform's BLAST data objects. It walks
 * from the output down through iterations, hits and HSPs, and converts parameters and statistics
 * alongside. convertOutputs builds one output per iteration, while convertOutput keeps every
 * iteration in a single output. Both use the same private converters, which build fresh objects
 * each call and parse numeric text into int, long or double, falling back to 0 for text that does
 * not parse.
 */
package com.zalvevio.plugins.blast.jaxb;

import com.zalvevio.api.base.session.FactoryManager;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHit;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastHsp;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastIteration;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastParameters;
import com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastStatistics;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.BasicSequence;
import com.zalvevio.api.free.datatypes.bioinformatics.sequence.Sequence;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BlastOutputConverter {

	/**
	 * Private, so the class serves only as a holder of static converters.
	 */
	private BlastOutputConverter() {
	}

	/**
	 * Builds one output per JAXB iteration, in order, so the list is empty when there are no
	 * iterations. query_seqs must yield one sequence (null where the query is not known) per
	 * iteration, or next() throws.
	 */
	public static List<com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput> convertOutputs(
			final BlastOutput blastOutput, final String query_desc, final Iterator<? extends BasicSequence> query_seqs) {

		List<com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput> result = new ArrayList<com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput>();

		// Mbstat and Param are read once here but converted again inside the loop, so each output
		// gets its own parameter and statistics objects rather than shared ones.
		final BlastOutputMbstat blastOutputMbstat = blastOutput.blastOutputMbstat;
		final BlastOutputIterations blastOutputIterations = blastOutput.getBlastOutputIterations();
		final BlastOutputParam blastOutputParam = blastOutput.getBlastOutputParam();

		if (blastOutputIterations != null && blastOutputIterations.getIteration() != null) {
			// One output per iteration, each paired with the next query sequence
			for (final Iteration jaxbIteration : blastOutputIterations.getIteration()) {

				// The converted iteration also supplies this output's query ID and definition, and
				// its query length when no sequence is available.
				final BlastIteration blastIteration = convertIteration(jaxbIteration);

				final BasicSequence basic_query_seq = query_seqs.next();
				// A non-null basic sequence is turned into a full Sequence through the session's
				// sequence factory; a null one leaves the output built from the description alone.
				final Sequence real_query_seq = basic_query_seq == null ? null : FactoryManager.getInstance().getSequenceFactory().createSequence(basic_query_seq);

				final com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput blast_out;
				if (real_query_seq != null)
					blast_out = new com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput(query_desc, real_query_seq);
				else {
					blast_out = new com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput(query_desc);
					blast_out.setQueryLen(blastIteration.getQueryLen());
				}

				// Query ID and definition come from the iteration, not the top-level header,
				// because each output stands for one query; program, version, reference and
				// database are copied from the shared header into every output.
				blast_out.setQueryID(blastIteration.getQueryID());
				blast_out.setQueryDef(blastIteration.getQueryDef());
				blast_out.setProgram(blastOutput.getBlastOutputProgram());
				blast_out.setVersion(blastOutput.getBlastOutputVersion());
				blast_out.setReference(blastOutput.getBlastOutputReference());
				blast_out.setDb(blastOutput.getBlastOutputDb());

				// The query sequence text still comes from the header, so every output in the list
				// carries the same value.
				blast_out.setQuerySeq(blastOutput.getBlastOutputQuerySeq());
				if (blastOutputParam != null) {
					blast_out.setParam(convertParameters(blastOutputParam.getParameters()));
				}

				if (blastOutputMbstat != null) {
					blast_out.setMbstat(convertStatistics(blastOutputMbstat.getStatistics()));
				}

				// Each output holds exactly one iteration, the one it was built from.
				blast_out.addIteration(blastIteration);

				result.add(blast_out);
			}
		}

		return result;
	}

	/**
	 * Builds a single output holding every iteration in document order, taking query ID,
	 * definition and length from the top-level header; query_seq may be null, in which case the
	 * output is built from the description alone.
	 */
	public static com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput convertOutput(final BlastOutput blastOutput, final String query_desc,
			final Sequence query_seq) {

		final com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput result;
		if (query_seq != null)
			result = new com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput(query_desc, query_seq);
		else
			result = new com.zalvevio.api.clc.datatypes.bioinformatics.blast.BlastOutput(query_desc);

		result.setProgram(blastOutput.getBlastOutputProgram());
		result.setVersion(blastOutput.getBlastOutputVersion());
		result.setReference(blastOutput.getBlastOutputReference());
		result.setDb(blastOutput.getBlastOutputDb());
		result.setQueryID(blastOutput.getBlastOutputQueryID());
		result.setQueryDef(blastOutput.getBlastOutputQueryDef());
		// Missing or non-numeric length text becomes 0, for example null or "1.5".
		result.setQueryLen(toInt(blastOutput.getBlastOutputQueryLen()));
		result.setQuerySeq(blastOutput.getBlastOutputQuerySeq());

		final BlastOutputParam jaxbParam = blastOutput.getBlastOutputParam();
		if (jaxbParam != null) {
			result.setParam(convertParameters(jaxbParam.getParameters()));
		}

		// Iterations
		final BlastOutputIterations jaxbIterations = blastOutput.getBlastOutputIterations();
		// With no iterations element the method returns here, so Mbstat statistics are not copied
		// in that case; an element whose list is null still reaches the statistics step.
		if (jaxbIterations == null)
			return result;
		if (jaxbIterations.getIteration() != null)
			for (final Iteration jaxbIteration : jaxbIterations.getIteration()) {
				result.addIteration(convertIteration(jaxbIteration));
			}

		// Statistics
		final BlastOutputMbstat jaxbStats = blastOutput.blastOutputMbstat;
		if (jaxbStats != null) {
			result.setMbstat(convertStatistics(jaxbStats.getStatistics()));
		}

		return result;
	}

	/**
	 * A null statistics element yields a BlastStatistics left at its defaults instead of null, so
	 * callers can set the result without a check.
	 */
	private static BlastStatistics convertStatistics(final Statistics jaxbStats) {
		final BlastStatistics result = new BlastStatistics();

		if (jaxbStats == null)
			return result;
		result.setDbNum(toInt(jaxbStats.getStatisticsDbNum()));
		// Database length is parsed as long, so values above 2147483647 are kept instead of
		// falling back to 0 as toInt would.
		result.setDbLen(toLong(jaxbStats.getStatisticsDbLen()));
		result.setHspLen(toInt(jaxbStats.getStatisticsHspLen()));
		result.setEffSpace(toDouble(jaxbStats.getStatisticsEffSpace()));
		result.setKappa(toDouble(jaxbStats.getStatisticsKappa()));
		result.setLambda(toDouble(jaxbStats.getStatisticsLambda()));

		result.setEntropy(toDouble(jaxbStats.getStatisticsEntropy()));

		return result;
	}

	/**
	 * Every exception, including the one thrown for null text, maps to 0, so a missing element and
	 * a literal "0" look the same afterwards.
	 */
	private static long toLong(final String text) {
		try {
			return Long.parseLong(text);
		} catch (final Exception e) {
			return 0;
		}
	}

	/**
	 * Integer.parseInt accepts no surrounding spaces or decimals: " 42" and "42.0" both give 0,
	 * while "-3" gives -3.
	 */
	private static int toInt(final String text) {
		try {
			return Integer.parseInt(text);
		} catch (final Exception e) {
			return 0;
		}
	}

	/**
	 * Double.parseDouble trims surrounding whitespace and accepts exponents, so " 1e-5 " gives
	 * 0.00001; null and unparseable text give 0.0.
	 */
	private static double toDouble(final String text) {
		try {
			return Double.parseDouble(text);
		} catch (final Exception e) {
			return 0;
		}
	}

	/**
	 * Copies the iteration header fields, then converts hits in document order and the optional
	 * per-iteration statistics; an absent hits element or list leaves the hit list empty.
	 */
	private static BlastIteration convertIteration(final Iteration jaxbIteration) {
		final BlastIteration result = new BlastIteration();

		result.setIterNum(toInt(jaxbIteration.getIterationIterNum()));
		result.setQueryID(jaxbIteration.getIterationQueryID());
		result.setQueryDef(jaxbIteration.getIterationQueryDef());
		result.setQueryLen(toInt(jaxbIteration.getIterationQueryLen()));

		final IterationHits jaxbHits = jaxbIteration.getIterationHits();
		if (jaxbHits != null) {
			if (jaxbHits.getHit() != null)
				for (final Hit jaxbHit : jaxbHits.getHit()) {
					result.addHit(convertHit(jaxbHit));
				}
		}

		final IterationStat jaxbStats = jaxbIteration.getIterationStat();
		if (jaxbStats != null) {
			result.setStat(convertStatistics(jaxbStats.getStatistics()));
		}
		result.setMessage(jaxbIteration.getIterationMessage());

		return result;
	}

	private static BlastHit convertHit(final Hit jaxbHit) {
		final BlastHit result = new BlastHit();

		result.setNum(toInt(jaxbHit.getHitNum()));
		result.setId(jaxbHit.getHitId());
		result.setDef(jaxbHit.getHitDef());
		result.setAccession(jaxbHit.getHitAccession());
		result.setLen(toInt(jaxbHit.getHitLen()));

		// Both the wrapper element and its list are checked, so a hit with no HSPs converts to an
		// empty HSP list rather than failing.
		final HitHsps jaxbHsps = jaxbHit.getHitHsps();
		if (jaxbHsps != null) {
			if (jaxbHsps.getHsp() != null)
				for (final Hsp jaxbHsp : jaxbHsps.getHsp()) {
					result.addHsp(convertHsp(jaxbHsp));
				}
		}

		return result;
	}

	private static BlastHsp convertHsp(final Hsp jaxbHsp) {
		final BlastHsp result = new BlastHsp();

		result.setNum(toInt(jaxbHsp.getHspNum()));
		result.setBitScore(toDouble(jaxbHsp.getHspBitScore()));
		result.setScore(toDouble(jaxbHsp.getHspScore()));
		result.setEvalue(toDouble(jaxbHsp.getHspEvalue()));

		result.setQueryFrom(toInt(jaxbHsp.getHspQueryFrom()));
		result.setQueryTo(toInt(jaxbHsp.getHspQueryTo()));
		result.setHitFrom(toInt(jaxbHsp.getHspHitFrom()));
		result.setHitTo(toInt(jaxbHsp.getHspHitTo()));
		result.setPatternFrom(toInt(jaxbHsp.getHspPatternFrom()));
		result.setPatternTo(toInt(jaxbHsp.getHspPatternTo()));
		result.setQueryFrame(toInt(jaxbHsp.getHspQueryFrame()));
		result.setHitFrame(toInt(jaxbHsp.getHspHitFrame()));
		result.setIdentity(toInt(jaxbHsp.getHspIdentity()));
		result.setPositive(toInt(jaxbHsp.getHspPositive()));
		result.setGaps(toInt(jaxbHsp.getHspGaps()));
		result.setAlignLen(toInt(jaxbHsp.getHspAlignLen()));
		result.setDensity(toInt(jaxbHsp.getHspDensity()));

		result.setQseq(jaxbHsp.getHspQseq());
		result.setHseq(jaxbHsp.getHspHseq());
		result.setMidline(jaxbHsp.getHspMidline());

		return result;
	}

	/**
	 * jaxbParameters must be non-null, since its getters are called without a check; both callers
	 * reach here only when the enclosing param element exists.
	 */
	private static BlastParameters convertParameters(final Parameters jaxbParameters) {
		final BlastParameters result = new BlastParameters();

		result.setMatrix(jaxbParameters.getParametersMatrix());
		result.setExpect(toDouble(jaxbParameters.getParametersExpect()));
		result.setInclude(toDouble(jaxbParameters.getParametersInclude()));
		result.setScMatch(toInt(jaxbParameters.getParametersScMatch()));
		result.setScMismatch(toInt(jaxbParameters.getParametersScMismatch()));
		result.setGapOpen(toInt(jaxbParameters.getParametersGapOpen()));
		result.setGapExtend(toInt(jaxbParameters.getParametersGapExtend()));
		result.setFilter(jaxbParameters.getParametersFilter());
		result.setPattern(jaxbParameters.getParametersPattern());
		result.setEntrezQuery(jaxbParameters.getParametersEntrezQuery());

		return result;
	}

}
