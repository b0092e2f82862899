// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** The size of a control as the other side lays it out. */
public abstract class BeControlSize {
}
