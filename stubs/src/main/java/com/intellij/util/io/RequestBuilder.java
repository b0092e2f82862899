// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;

/** A request to a URL, made when it is connected. */
public abstract class RequestBuilder {
  public abstract <T> T connect(HttpRequests.RequestProcessor<T> processor) throws IOException;

  public String readString(ProgressIndicator indicator) throws IOException {
    return connect(request -> request.readString(indicator));
  }

  public String readString() throws IOException { return readString(null); }
}
