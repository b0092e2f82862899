// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.classMembers;

/** Told when members are checked or unchecked in a member table. */
public interface MemberInfoChangeListener<T, M> {
  void memberInfoChanged(MemberInfoChange<T, M> event);
}
