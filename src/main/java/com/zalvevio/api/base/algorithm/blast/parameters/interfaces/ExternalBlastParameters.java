/*
 * Declares the settings an externally run search adds on top of the shared search parameters:
 * repeat and lookup masking switches, a database name, and an Entrez query given either as a
 * predefined choice or as free text.
 */
package com.zalvevio.api.base.algorithm.blast.parameters.interfaces;

import com.zalvevio.api.base.algorithm.blast.BlastParameterDefinitions;

public interface ExternalBlastParameters extends BlastParameters, ExternalCommandable {

    void setToDefault();

    void setMaskHumanRepeats(boolean maskHumanRepeats);

    boolean isMaskHumanRepeats();

    void setMaskForLookup(boolean maskForLookup);

    boolean isMaskForLookup();

    void setEntrezQuery(BlastParameterDefinitions.PredefinedQuery entrezQuery);

    void setEntrezQuery(String entrezQuery);

    String getEntrezQuery();

    void setDatabase(String database);

    String getDatabase();

}
