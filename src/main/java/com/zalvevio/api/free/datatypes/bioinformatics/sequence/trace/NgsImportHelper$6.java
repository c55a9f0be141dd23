/*
 * Maps each IlluminaNgsImportParams.QualityScoreType constant's ordinal to a fixed case number:
 * ILLUMINA_OLD to 1, ILLUMINA_PHRED to 2, ILLUMINA_TRIM to 3, SANGER to 4 and AUTOMATIC to 5. A
 * switch over that enum can then branch on these numbers rather than on ordinals, which change if
 * constants are reordered. Slots for ordinals with no entry stay 0.
 */
package com.zalvevio.api.free.datatypes.bioinformatics.sequence.trace;

import com.zalvevio.api.base.algorithm.parameter.interpreters.ngsimport.IlluminaNgsImportParams;

// $FF: synthetic class
class NgsImportHelper$6 {

	// $FF: synthetic field
	static final int[] $SwitchMap$com$zalvevio$api$base$algorithm$parameter$interpreters$ngsimport$IlluminaNgsImportParams$QualityScoreType = 
		new int[IlluminaNgsImportParams.QualityScoreType.values().length];

	static {
		// Each assignment has its own catch, so a constant absent from the enum at run time only
		// leaves its slot unset and the remaining entries are still filled.
		try {
			$SwitchMap$com$zalvevio$api$base$algorithm$parameter$interpreters$ngsimport$IlluminaNgsImportParams$QualityScoreType[IlluminaNgsImportParams.QualityScoreType.ILLUMINA_OLD.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zalvevio$api$base$algorithm$parameter$interpreters$ngsimport$IlluminaNgsImportParams$QualityScoreType[IlluminaNgsImportParams.QualityScoreType.ILLUMINA_PHRED.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zalvevio$api$base$algorithm$parameter$interpreters$ngsimport$IlluminaNgsImportParams$QualityScoreType[IlluminaNgsImportParams.QualityScoreType.ILLUMINA_TRIM.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zalvevio$api$base$algorithm$parameter$interpreters$ngsimport$IlluminaNgsImportParams$QualityScoreType[IlluminaNgsImportParams.QualityScoreType.SANGER.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			$SwitchMap$com$zalvevio$api$base$algorithm$parameter$interpreters$ngsimport$IlluminaNgsImportParams$QualityScoreType[IlluminaNgsImportParams.QualityScoreType.AUTOMATIC.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
	}

}
