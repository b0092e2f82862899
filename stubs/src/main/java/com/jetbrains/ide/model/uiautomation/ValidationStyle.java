// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** How a control shows a failed validation. */
public enum ValidationStyle { Border }
