package com.zalvevio.algorithms.tree;

import java.util.Comparator;

// Orders items by descending value
class PClosure2 implements Comparator<Ranking.Item> {

	final Ranking outer;

	PClosure2(Ranking outer) {
		this.outer = outer;
	}

	/**
	 * Arguments are swapped so larger values sort first. Double.compare also gives NaN a fixed
	 * place in the order.
	 */
	public int compare(Ranking.Item first, Ranking.Item second) {
		return Double.compare(second.getValue(), first.getValue());
	}
}
