// Stand-in for the host platform: only what this project calls.
package com.intellij.refactoring.classMembers;

import org.jetbrains.annotations.NotNull;

import java.util.Collection;

/** The members whose choice changed in a member table. */
public class MemberInfoChange<T, M> {
  private final Collection<M> myChangedMembers;

  public MemberInfoChange(@NotNull Collection<M> changedMembers) {
    myChangedMembers = changedMembers;
  }

  public @NotNull Collection<M> getChangedMembers() {
    return myChangedMembers;
  }
}
