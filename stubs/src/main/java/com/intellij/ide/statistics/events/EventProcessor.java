// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.statistics.events;

/** Usage statistics are not rebuilt: the processor events are handed to. */
public interface EventProcessor {
}
