package graphml.serializers.internal;

/**
 * The shared-resource cache of a GraphML read, as this package implements it.
 */
interface g4 extends G.K.g.G.g4 {
}
