package com.intellij.ide.connect.model;

import com.intellij.ide.diagnostics.ClientTransport;
import com.intellij.ide.remote.EntryKind;

import java.util.List;

/** A call to the licensing service: the transport it goes through, the kind of entry asked for and its arguments. */
public final class CallRequest {
  private final ClientTransport transport;
  private final EntryKind kind;
  private final List<?> arguments;

  public CallRequest(ClientTransport transport, EntryKind kind, long key, List<?> arguments) {
    this.transport = transport;
    this.kind = kind;
    this.arguments = arguments;
  }

  /** A call for the product whose information is given. */
  public CallRequest(com.intellij.ide.diagnostics.ProductInfo info, EntryKind kind, long key, List<?> arguments) {
    this((ClientTransport) null, kind, key, arguments);
  }

  public CallRequest(long key, ClientTransport transport) {
    this(transport, null, key, List.of());
  }
}
