package com.intellij.ide.licensing.state;

/** A licence record as read from its source; the licence state reads it through the licensing code's own calls. */
public class PluginNode {
}
