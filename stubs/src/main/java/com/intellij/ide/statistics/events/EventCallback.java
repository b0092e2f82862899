// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.statistics.events;

/** Usage statistics are not rebuilt: a callback for a logged event. */
public interface EventCallback {
}
