// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

public interface OptRegularComponent extends OptComponent {
  default OptRegularComponent prefix(String bindPrefix) { return this; }
}
