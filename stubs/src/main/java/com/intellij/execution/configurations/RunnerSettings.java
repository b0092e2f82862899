// Stand-in for the host platform: only what this project calls.
package com.intellij.execution.configurations;

/** The settings a program runner keeps for one run configuration. */
public interface RunnerSettings {
}
