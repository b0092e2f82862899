package graph.io;

import graph.encode.GraphHandler;
import graph.encode.YgfHandler;

/**
 * Allows to read graphs in YGF.
 */

public class YgfInput extends GraphFormat {
	/**
	 * Creates an input for YGF.
	 */
	public YgfInput() {
		super("YGFInput");
		// 1 marks an input, matching the other input classes; outputs use 0.
		setDirection((byte) 1);
	}

	@Override
	protected GraphHandler createGraphHandler() {
		return new YgfHandler();
	}
}
