/*
 * Keeps named sets of node rendering parts, built from maps keyed by part class, and attaches them
 * to graph nodes. addConfiguration copies each recognized entry of a caller's map (newMap supplies
 * an empty one) into a RealizerConfiguration stored under the given name, replacing any earlier
 * one with that name. getConfigurationPart reads one part back by exact class.
 * setNodeConfiguration and assignConfiguration give a node a configuration and then refresh it,
 * which runs the configuration's listener before the node's layout is invalidated and rebuilt.
 */
package app.canvas;

import app.hierarchy.tree.StyleRealizer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry {

	/**
	 * Built once per registry and never put into the configurations map, so
	 * getConfiguration("DEFAULT") fails unless a configuration is added under that name.
	 */
	private final RealizerConfiguration defaultConfiguration = new RealizerConfiguration( "DEFAULT" );
	Map configurations = new HashMap();
	/**
	 * A live read-only view of the map's keys: it reflects later adds and removes, but callers
	 * cannot change the registry through it.
	 */
	Set configurationNames = Collections.unmodifiableSet( configurations.keySet() );

	private RealizerConfigRegistry() {
	}

	public Map newMap() {
		return new HashMap();
	}

	/**
	 * Keys other than the listed part classes are ignored and absent parts become null fields. A
	 * value of the wrong type under a key throws ClassCastException before anything is stored, so
	 * an existing entry with that name survives.
	 */
	public void addConfiguration( String name, Map configuration ) {
		RealizerConfiguration rc = createConfiguration( name, configuration );
		configurations.put( name, rc );
	}

	/**
	 * Returns null alike for an unknown name, an unmatched class, or a part that was never
	 * supplied.
	 */
	public Object getConfigurationPart( String name, Class partClass ) {
		RealizerConfiguration rc = (RealizerConfiguration) configurations.get( name );
		if ( rc == null ) {
			return null;
		}

		// Matching uses identity, so a subclass or interface of a part class never matches and falls
		// through to null.
		if ( partClass == ContentRealizer.class ) {
			return rc.contentRealizer;
		}
		else
			if ( partClass == LabelRealizer.class ) {
				return rc.labelRealizer;
			}
			else
				if ( partClass == EdgeRealizer.class ) {
					return rc.edgeRealizer;
				}
				else
					if ( partClass == PortRealizer.class ) {
						return rc.portRealizer;
					}
					else
						if ( partClass == ArrowRealizer.class ) {
							return rc.arrowRealizer;
						}
						else
							if ( partClass == BendRealizer.class ) {
								return rc.bendRealizer;
							}
							else
								if ( partClass == ShapeRealizer.class ) {
									return rc.shapeRealizer;
								}
								else
									if ( partClass == ColorRealizer.class ) {
										return rc.colorRealizer;
									}
									else
										if ( partClass == FontRealizer.class ) {
											return rc.fontRealizer;
										}
										else
											if ( partClass == ItemVisitor.class ) {
												return rc.itemVisitor;
											}
											else
												if ( partClass == DecorationRealizer.class ) {
													return rc.decorationRealizer;
												}
												else
													if ( partClass == StyleRealizer.class ) {
														return rc.styleRealizer;
													}
													else
														if ( partClass == LineStyleRealizer.class ) {
															return rc.lineStyleRealizer;
														}
														else
															if ( partClass == NodeRealizationListener.class ) {
																return rc.nodeRealizationListener;
															}
															else
																if ( partClass == SelectionRealizer.class ) {
																	return rc.selectionRealizer;
																}
																else
																	if ( partClass == ByteAccessor.class ) {
																		return rc.byteAccessor;
																	}
																	else
																		if ( partClass == TextRealizer.class ) {
																			return rc.textRealizer;
																		}
		return null;
	}

	RealizerConfiguration getDefaultConfiguration() {
		return defaultConfiguration;
	}

	/**
	 * Unlike getConfigurationPart, an unknown name is an error here rather than a null result.
	 */
	RealizerConfiguration getConfiguration( String name ) {
		RealizerConfiguration rc = (RealizerConfiguration) configurations.get( name );
		if ( rc == null ) {
			throw new IllegalArgumentException( "Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"" );
		}
		return rc;
	}

	public void setNodeConfiguration( GraphNode node, String name ) {
		RealizerConfiguration c = getConfiguration( name );
		// Identity check, so setting the same name twice refreshes only once; after
		// addConfiguration replaces that name, the new object differs and the node is refreshed
		// again.
		if ( node.configuration != c ) {
			node.configuration = c;
			refreshNode( node );
		}
	}

	public Set getConfigurationNames() {
		return configurationNames;
	}

	/**
	 * Nodes that already hold this configuration keep their reference to it; removing a name that
	 * is absent does nothing.
	 */
	public void removeConfiguration( String name ) {
		configurations.remove( name );
	}

	/**
	 * The listener sees the node first, so anything it changes is picked up by the layout pass;
	 * invalidating before updating makes the update recompute instead of reusing stale layout.
	 */
	static void refreshNode( GraphNode node ) {
		NodeRealizationListener nrl = node.configuration.nodeRealizationListener;
		if ( nrl != null ) {
			nrl.visit( node );
		}
		node.invalidateLayout();
		node.updateLayout();
	}

	/**
	 * The configuration built here is not registered, so its name never appears in
	 * getConfigurationNames, and the node is refreshed even if its parts are unchanged.
	 */
	static void assignConfiguration( GraphNode node, String name, Map configuration ) {
		node.configuration = createConfiguration( name, configuration );
		refreshNode( node );
	}

	private static RealizerConfiguration createConfiguration( String name, Map configuration ) {
		RealizerConfiguration rc = new RealizerConfiguration( name );
		rc.contentRealizer = (ContentRealizer) configuration.get( ContentRealizer.class );
		rc.labelRealizer = (LabelRealizer) configuration.get( LabelRealizer.class );
		rc.edgeRealizer = (EdgeRealizer) configuration.get( EdgeRealizer.class );
		rc.portRealizer = (PortRealizer) configuration.get( PortRealizer.class );
		rc.arrowRealizer = (ArrowRealizer) configuration.get( ArrowRealizer.class );
		rc.bendRealizer = (BendRealizer) configuration.get( BendRealizer.class );
		rc.shapeRealizer = (ShapeRealizer) configuration.get( ShapeRealizer.class );
		rc.colorRealizer = (ColorRealizer) configuration.get( ColorRealizer.class );
		rc.fontRealizer = (FontRealizer) configuration.get( FontRealizer.class );
		rc.itemVisitor = (ItemVisitor) configuration.get( ItemVisitor.class );
		rc.decorationRealizer = (DecorationRealizer) configuration.get( DecorationRealizer.class );
		rc.styleRealizer = (StyleRealizer) configuration.get( StyleRealizer.class );
		rc.lineStyleRealizer = (LineStyleRealizer) configuration.get( LineStyleRealizer.class );
		rc.nodeRealizationListener = (NodeRealizationListener) configuration.get( NodeRealizationListener.class );
		rc.selectionRealizer = (SelectionRealizer) configuration.get( SelectionRealizer.class );
		rc.byteAccessor = (ByteAccessor) configuration.get( ByteAccessor.class );
		rc.textRealizer = (TextRealizer) configuration.get( TextRealizer.class );
		return rc;
	}

	/**
	 * Package-level route to the private constructor; the marker argument is not used.
	 */
	RealizerConfigRegistry( final ConstructorMarker c ) {
		this();
	}
}
