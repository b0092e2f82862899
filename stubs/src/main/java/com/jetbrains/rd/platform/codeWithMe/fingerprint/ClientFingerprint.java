// Stand-in for the host platform: only what this project calls.
package com.jetbrains.rd.platform.codeWithMe.fingerprint;

import java.net.URI;

/** The fingerprint of a client's session with a host: the host's address and the client's key. */
public final class ClientFingerprint extends Fingerprint {
  private final URI uri;

  private ClientFingerprint(URI uri, String fingerprint) {
    super(fingerprint);
    this.uri = uri;
  }

  public static ClientFingerprint from(URI uri, String key) {
    return new ClientFingerprint(uri, key + "@" + uri.getHost() + ":" + uri.getPort());
  }

  public URI getUri() {
    return uri;
  }
}
