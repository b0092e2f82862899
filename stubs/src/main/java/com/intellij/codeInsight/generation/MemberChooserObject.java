// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.generation;

/** An entry of a member chooser: the text it is listed under. */
public interface MemberChooserObject {
  String getText();
}
