package com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.match;

import com.zalvevio.api.clc.plugins.editors.graphics.gis.viewmodel.TrackSessionViewModel;

/**
 * How the reads of a match track are stacked in rows.
 */
public interface MatchStackModel extends TrackSessionViewModel {

    /** The limits offered for the number of stacked rows. */
    enum StackRowLimitEnum {
        /**
         * The only limit offered: at most 100 stacked rows.
         */
        MEDIUM(100);

        private final int rows;

        StackRowLimitEnum(int rows) {
            this.rows = rows;
        }

        public int getRows() {
            return rows;
        }
    }
}
