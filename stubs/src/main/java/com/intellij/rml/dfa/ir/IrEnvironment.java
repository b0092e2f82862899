// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir;

import com.intellij.openapi.util.Key;
import com.intellij.rml.dfa.attributes.Attribute;
import com.intellij.rml.dfa.ir.ast.IrIdentifier;

import java.util.Map;

/** Where the identifiers of an analysed program come from in the source. */
public class IrEnvironment {
  /** Locations of attributes that have no place in the source of their own. */
  public static final Key<Map<Attribute, IrLocation>> EXTRA_LOCATIONS_MAP = Key.create("EXTRA_LOCATIONS_MAP");

  private final Map<Attribute, IrLocation> locations;

  public IrEnvironment(Map<Attribute, IrLocation> locations) { this.locations = Map.copyOf(locations); }

  /** The location of the identifier (the context names the function it was seen in); null if unknown. */
  public IrLocation resolvedLocation(IrIdentifier identifier, IrIdentifier context) {
    return locations.get(identifier.getAttr());
  }
}
