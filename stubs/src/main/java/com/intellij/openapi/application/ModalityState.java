// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.application;

public class ModalityState {
  public static final ModalityState NON_MODAL = new ModalityState("NON_MODAL");
  private static final ModalityState ANY = new ModalityState("ANY");
  private final String name;

  private ModalityState(String name) { this.name = name; }

  public static ModalityState nonModal() { return NON_MODAL; }
  public static ModalityState defaultModalityState() { return NON_MODAL; }
  public static ModalityState any() { return ANY; }
  public static ModalityState current() { return NON_MODAL; }
  public static ModalityState stateForComponent(java.awt.Component component) { return NON_MODAL; }

  public boolean dominates(ModalityState other) { return false; }

  /** Whether a task of the given modality may run now: one that this state does not dominate. */
  public boolean accepts(ModalityState requestedModality) { return !dominates(requestedModality); }

  @Override public String toString() { return name; }
}
