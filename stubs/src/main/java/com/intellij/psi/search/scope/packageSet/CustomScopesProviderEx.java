// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.scope.packageSet;

/** A scopes provider that can also find a scope by its id. */
public abstract class CustomScopesProviderEx implements CustomScopesProvider {
  /** The offered scope with this id, or null. */
  public NamedScope getCustomScope(String name) {
    for (NamedScope scope : getCustomScopes()) {
      if (name.equals(scope.getScopeId())) return scope;
    }
    return null;
  }
}
