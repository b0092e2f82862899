package graph.io;

import graph.encode.GraphHandler;
import graph.encode.XgmlHandler;
import graph.encode.options.XgmlOptions;

/**
 * Allows to read graphs in XGML.
 */

public class XgmlInput extends GraphFormat {
	/**
	 * Creates an input for XGML.
	 */
	public XgmlInput() {
		super("XGMLInput");
		// Direction 1 marks this as an input.
		setDirection((byte) 1);
		// The created options object is not kept.
		new XgmlOptions();
	}

	@Override
	protected GraphHandler createGraphHandler() {
		return new XgmlHandler();
	}
}
