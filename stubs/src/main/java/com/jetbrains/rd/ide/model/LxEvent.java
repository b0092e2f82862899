// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.ide.model;

/** An input event the frontend forwards to the host's remote UI. */
public class LxEvent {
}
