// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInspection.options;

import java.util.List;

public record OptGroup(Object label, List<OptRegularComponent> children) implements OptRegularComponent { }
