// Stand-in for the host platform: only what this project calls.
package com.jetbrains.ide.model.uiautomation;

/** Whether a control of the remote UI model is shown. */
public enum ControlVisibility { Visible, Hidden }
