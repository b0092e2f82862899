// Stand-in for the host platform: only what this project calls.
package com.intellij.profiler.api;

/** What parsing a profiler dump gave: {@link Success} or {@link Failure}. */
public interface ProfilerDumpFileParsingResult {
}
