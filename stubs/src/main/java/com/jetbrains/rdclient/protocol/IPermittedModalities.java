// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rdclient.protocol;

/** Which modal dialogs the protocol's messages may be handled under (the transport is not rebuilt: every one). */
public final class IPermittedModalities {
  private static final IPermittedModalities INSTANCE = new IPermittedModalities();

  public static IPermittedModalities getInstance() { return INSTANCE; }

  /** Lets the protocol's messages be handled while the current modal dialog is open. */
  public void allowPumpProtocolUnderCurrentModality() { }
}
