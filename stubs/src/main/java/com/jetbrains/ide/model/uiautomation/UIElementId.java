// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** Names a UI element across the protocol. */
public record UIElementId(String id) {
}
