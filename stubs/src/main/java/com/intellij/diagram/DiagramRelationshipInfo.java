// Stand-in for the host platform: only what this project calls.
package com.intellij.diagram;

/** The kind of an edge, by name. */
public record DiagramRelationshipInfo(String name) {
}
