package app.canvas;

import app.hierarchy.tree.StyleRealizer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class RealizerConfigRegistry {

	/**
	 * This instance is never put into the map, so "DEFAULT" is absent from the names and
	 * getConfiguration("DEFAULT") throws unless a configuration of that name is added.
	 */
	private final RealizerConfiguration defaultConfiguration = new RealizerConfiguration( "DEFAULT" );
	Map configurations = new HashMap();
	/**
	 * Live read-only view of the map's keys, so names added or removed later show up here without
	 * rebuilding the set.
	 */
	Set configurationNames = Collections.unmodifiableSet( configurations.keySet() );

	private RealizerConfigRegistry() {
	}

	/**
	 * Fresh empty map for building the part-class-to-part map that addConfiguration expects.
	 */
	public Map newMap() {
		return new HashMap();
	}

	public void addConfiguration( String name, Map configuration ) {
		RealizerConfiguration rc = createConfiguration( name, configuration );
		// Replaces any configuration under the same name. Nodes already holding the old instance
		// keep it, because they store the object, not the name.
		configurations.put( name, rc );
	}

	public Object getConfigurationPart( String name, Class partClass ) {
		RealizerConfiguration rc = (RealizerConfiguration) configurations.get( name );
		// An unknown name yields null here, unlike getConfiguration, which throws.
		if ( rc == null ) {
			return null;
		}

		// Each part class is loaded once and cached in a static field on GraphNode. Matching uses
		// identity, so a subclass or interface of a part class never matches and falls through to
		// null.
		if ( partClass == ( GraphNode.contentRealizerClass == null ? ( GraphNode.contentRealizerClass = GraphNode.loadClass( "app.canvas.ContentRealizer" ) ) : GraphNode.contentRealizerClass ) ) {
			return rc.contentRealizer;
		}
		else
			if ( partClass == ( GraphNode.labelRealizerClass == null ? ( GraphNode.labelRealizerClass = GraphNode.loadClass( "app.canvas.LabelRealizer" ) ) : GraphNode.labelRealizerClass ) ) {
				return rc.labelRealizer;
			}
			else
				if ( partClass == ( GraphNode.edgeRealizerClass == null ? ( GraphNode.edgeRealizerClass = GraphNode.loadClass( "app.canvas.EdgeRealizer" ) ) : GraphNode.edgeRealizerClass ) ) {
					return rc.edgeRealizer;
				}
				else
					if ( partClass == ( GraphNode.portRealizerClass == null ? ( GraphNode.portRealizerClass = GraphNode.loadClass( "app.canvas.PortRealizer" ) ) : GraphNode.portRealizerClass ) ) {
						return rc.portRealizer;
					}
					else
						if ( partClass == ( GraphNode.arrowRealizerClass == null ? ( GraphNode.arrowRealizerClass = GraphNode.loadClass( "app.canvas.ArrowRealizer" ) ) : GraphNode.arrowRealizerClass ) ) {
							return rc.arrowRealizer;
						}
						else
							if ( partClass == ( GraphNode.bendRealizerClass == null ? ( GraphNode.bendRealizerClass = GraphNode.loadClass( "app.canvas.BendRealizer" ) ) : GraphNode.bendRealizerClass ) ) {
								return rc.bendRealizer;
							}
							else
								if ( partClass == ( GraphNode.shapeRealizerClass == null ? ( GraphNode.shapeRealizerClass = GraphNode.loadClass( "app.canvas.ShapeRealizer" ) ) : GraphNode.shapeRealizerClass ) ) {
									return rc.shapeRealizer;
								}
								else
									if ( partClass == ( GraphNode.colorRealizerClass == null ? ( GraphNode.colorRealizerClass = GraphNode.loadClass( "app.canvas.ColorRealizer" ) ) : GraphNode.colorRealizerClass ) ) {
										return rc.colorRealizer;
									}
									else
										if ( partClass == ( GraphNode.fontRealizerClass == null ? ( GraphNode.fontRealizerClass = GraphNode.loadClass( "app.canvas.FontRealizer" ) ) : GraphNode.fontRealizerClass ) ) {
											return rc.fontRealizer;
										}
										else
											if ( partClass == ( GraphNode.itemVisitorClass == null ? ( GraphNode.itemVisitorClass = GraphNode.loadClass( "app.canvas.ItemVisitor" ) ) : GraphNode.itemVisitorClass ) ) {
												return rc.itemVisitor;
											}
											else
												if ( partClass == ( GraphNode.decorationRealizerClass == null ? ( GraphNode.decorationRealizerClass = GraphNode.loadClass( "app.canvas.DecorationRealizer" ) ) : GraphNode.decorationRealizerClass ) ) {
													return rc.decorationRealizer;
												}
												else
													if ( partClass == ( GraphNode.styleRealizerClass == null ? ( GraphNode.styleRealizerClass = GraphNode.loadClass( "app.hierarchy.tree.StyleRealizer" ) ) : GraphNode.styleRealizerClass ) ) {
														return rc.styleRealizer;
													}
													else
														if ( partClass == ( GraphNode.lineStyleRealizerClass == null ? ( GraphNode.lineStyleRealizerClass = GraphNode.loadClass( "app.canvas.LineStyleRealizer" ) ) : GraphNode.lineStyleRealizerClass ) ) {
															return rc.lineStyleRealizer;
														}
														else
															if ( partClass == ( GraphNode.nodeRealizationListenerClass == null ? ( GraphNode.nodeRealizationListenerClass = GraphNode.loadClass( "app.canvas.NodeRealizationListener" ) ) : GraphNode.nodeRealizationListenerClass ) ) {
																return rc.nodeRealizationListener;
															}
															else
																if ( partClass == ( GraphNode.selectionRealizerClass == null ? ( GraphNode.selectionRealizerClass = GraphNode.loadClass( "app.canvas.SelectionRealizer" ) ) : GraphNode.selectionRealizerClass ) ) {
																	return rc.selectionRealizer;
																}
																else
																	if ( partClass == ( GraphNode.byteAccessorClass == null ? ( GraphNode.byteAccessorClass = GraphNode.loadClass( "app.canvas.ByteAccessor" ) ) : GraphNode.byteAccessorClass ) ) {
																		return rc.byteAccessor;
																	}
																	else
																		if ( partClass == ( GraphNode.textRealizerClass == null ? ( GraphNode.textRealizerClass = GraphNode.loadClass( "app.canvas.TextRealizer" ) ) : GraphNode.textRealizerClass ) ) {
																			return rc.textRealizer;
																		}
		// Also reached when the name exists but partClass is none of the known part classes.
		return null;
	}

	RealizerConfiguration getDefaultConfiguration() {
		return defaultConfiguration;
	}

	RealizerConfiguration getConfiguration( String name ) {
		RealizerConfiguration rc = (RealizerConfiguration) configurations.get( name );
		if ( rc == null ) {
			throw new IllegalArgumentException( "Given configuration for GenericNodeRealizer does not exist: \"" + name + "\"" );
		}
		return rc;
	}

	public void setNodeConfiguration( GraphNode node, String name ) {
		RealizerConfiguration c = getConfiguration( name );
		// Identity check, so nodes that already use this instance are not refreshed again.
		if ( node.configuration != c ) {
			node.configuration = c;
			refreshNode( node );
		}
	}

	public Set getConfigurationNames() {
		return configurationNames;
	}

	public void removeConfiguration( String name ) {
		// Nodes that already hold this configuration keep using it.
		configurations.remove( name );
	}

	static void refreshNode( GraphNode node ) {
		// The listener runs before the layout is invalidated, so changes it makes to the node are
		// picked up by the update that follows.
		NodeRealizationListener nrl = node.configuration.nodeRealizationListener;
		if ( nrl != null ) {
			nrl.visit( node );
		}
		// Invalidate first so that updateLayout recomputes instead of keeping the stale layout.
		node.invalidateLayout();
		node.updateLayout();
	}

	static void assignConfiguration( GraphNode node, String name, Map configuration ) {
		// Builds a private configuration that is not registered, so it never appears in the names
		// and cannot be fetched by name.
		node.configuration = createConfiguration( name, configuration );
		refreshNode( node );
	}

	/**
	 * The map is keyed by Class objects. A missing key leaves that field null. A value of the
	 * wrong type fails its cast with ClassCastException. A null map throws NullPointerException.
	 */
	private static RealizerConfiguration createConfiguration( String name, Map configuration ) {
		RealizerConfiguration rc = new RealizerConfiguration( name );
		rc.contentRealizer = (ContentRealizer) configuration.get( GraphNode.contentRealizerClass == null ? ( GraphNode.contentRealizerClass = GraphNode.loadClass( "app.canvas.ContentRealizer" ) ) : GraphNode.contentRealizerClass );
		rc.labelRealizer = (LabelRealizer) configuration.get( GraphNode.labelRealizerClass == null ? ( GraphNode.labelRealizerClass = GraphNode.loadClass( "app.canvas.LabelRealizer" ) ) : GraphNode.labelRealizerClass );
		rc.edgeRealizer = (EdgeRealizer) configuration.get( GraphNode.edgeRealizerClass == null ? ( GraphNode.edgeRealizerClass = GraphNode.loadClass( "app.canvas.EdgeRealizer" ) ) : GraphNode.edgeRealizerClass );
		rc.portRealizer = (PortRealizer) configuration.get( GraphNode.portRealizerClass == null ? ( GraphNode.portRealizerClass = GraphNode.loadClass( "app.canvas.PortRealizer" ) ) : GraphNode.portRealizerClass );
		rc.arrowRealizer = (ArrowRealizer) configuration.get( GraphNode.arrowRealizerClass == null ? ( GraphNode.arrowRealizerClass = GraphNode.loadClass( "app.canvas.ArrowRealizer" ) ) : GraphNode.arrowRealizerClass );
		rc.bendRealizer = (BendRealizer) configuration.get( GraphNode.bendRealizerClass == null ? ( GraphNode.bendRealizerClass = GraphNode.loadClass( "app.canvas.BendRealizer" ) ) : GraphNode.bendRealizerClass );
		rc.shapeRealizer = (ShapeRealizer) configuration.get( GraphNode.shapeRealizerClass == null ? ( GraphNode.shapeRealizerClass = GraphNode.loadClass( "app.canvas.ShapeRealizer" ) ) : GraphNode.shapeRealizerClass );
		rc.colorRealizer = (ColorRealizer) configuration.get( GraphNode.colorRealizerClass == null ? ( GraphNode.colorRealizerClass = GraphNode.loadClass( "app.canvas.ColorRealizer" ) ) : GraphNode.colorRealizerClass );
		rc.fontRealizer = (FontRealizer) configuration.get( GraphNode.fontRealizerClass == null ? ( GraphNode.fontRealizerClass = GraphNode.loadClass( "app.canvas.FontRealizer" ) ) : GraphNode.fontRealizerClass );
		rc.itemVisitor = (ItemVisitor) configuration.get( GraphNode.itemVisitorClass == null ? ( GraphNode.itemVisitorClass = GraphNode.loadClass( "app.canvas.ItemVisitor" ) ) : GraphNode.itemVisitorClass );
		rc.decorationRealizer = (DecorationRealizer) configuration.get( GraphNode.decorationRealizerClass == null ? ( GraphNode.decorationRealizerClass = GraphNode.loadClass( "app.canvas.DecorationRealizer" ) ) : GraphNode.decorationRealizerClass );
		rc.styleRealizer = (StyleRealizer) configuration.get( GraphNode.styleRealizerClass == null ? ( GraphNode.styleRealizerClass = GraphNode.loadClass( "app.hierarchy.tree.StyleRealizer" ) ) : GraphNode.styleRealizerClass );
		rc.lineStyleRealizer = (LineStyleRealizer) configuration.get( GraphNode.lineStyleRealizerClass == null ? ( GraphNode.lineStyleRealizerClass = GraphNode.loadClass( "app.canvas.LineStyleRealizer" ) ) : GraphNode.lineStyleRealizerClass );
		rc.nodeRealizationListener = (NodeRealizationListener) configuration.get( GraphNode.nodeRealizationListenerClass == null ? ( GraphNode.nodeRealizationListenerClass = GraphNode.loadClass( "app.canvas.NodeRealizationListener" ) ) : GraphNode.nodeRealizationListenerClass );
		rc.selectionRealizer = (SelectionRealizer) configuration.get( GraphNode.selectionRealizerClass == null ? ( GraphNode.selectionRealizerClass = GraphNode.loadClass( "app.canvas.SelectionRealizer" ) ) : GraphNode.selectionRealizerClass );
		rc.byteAccessor = (ByteAccessor) configuration.get( GraphNode.byteAccessorClass == null ? ( GraphNode.byteAccessorClass = GraphNode.loadClass( "app.canvas.ByteAccessor" ) ) : GraphNode.byteAccessorClass );
		rc.textRealizer = (TextRealizer) configuration.get( GraphNode.textRealizerClass == null ? ( GraphNode.textRealizerClass = GraphNode.loadClass( "app.canvas.TextRealizer" ) ) : GraphNode.textRealizerClass );
		return rc;
	}

	RealizerConfigRegistry( final ConstructorMarker c ) {
		this();
	}
}
