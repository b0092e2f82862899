// Stand-in for the host platform: only what this project calls.
package com.intellij.codeInsight.generation;

/** A member offered by a member chooser. */
public interface ClassMember extends MemberChooserObject {
  ClassMember[] EMPTY_ARRAY = new ClassMember[0];
}
