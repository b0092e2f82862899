// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

public interface ProfilerData {
}
