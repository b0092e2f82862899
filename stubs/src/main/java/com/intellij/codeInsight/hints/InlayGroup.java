// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.hints;

/** The group a provider is listed under in the settings. */
public enum InlayGroup {
  CODE_VISION_GROUP, PARAMETERS_GROUP, TYPES_GROUP, VALUES_GROUP, METHOD_CHAINS_GROUP, OTHER_GROUP
}
