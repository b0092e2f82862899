// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.components;

public enum RoamingType { DEFAULT, PER_OS, DISABLED, LOCAL }
