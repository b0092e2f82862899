// Stand-in for the host platform: only what this project calls.
package com.intellij.util.io;

import com.intellij.openapi.progress.ProgressIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/** HTTP requests through the JDK's URL connection: they really go to the URL given. */
public final class HttpRequests {
  private HttpRequests() { }

  @FunctionalInterface
  public interface RequestProcessor<T> {
    T process(Request request) throws IOException;
  }

  public interface Request {
    HttpURLConnection getConnection() throws IOException;

    void write(String data) throws IOException;

    String readString(ProgressIndicator indicator) throws IOException;

    default String readString() throws IOException { return readString(null); }
  }

  public static RequestBuilder request(String url) { return new Builder(url, null, null); }

  public static RequestBuilder post(String url, String contentType) { return new Builder(url, "POST", contentType); }

  private static final class Builder extends RequestBuilder {
    private final String url;
    private final String method;
    private final String contentType;

    Builder(String url, String method, String contentType) { this.url = url; this.method = method; this.contentType = contentType; }

    @Override
    public <T> T connect(RequestProcessor<T> processor) throws IOException {
      // Opened with JDK defaults only: none of the IDE's proxy settings, user agent or timeouts
      // that the platform's requests add.
      HttpURLConnection connection = (HttpURLConnection)URI.create(url).toURL().openConnection();
      try {
        if (method != null) {
          connection.setRequestMethod(method);
          connection.setDoOutput(true);
        }
        if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
        return processor.process(new Request() {
          @Override public HttpURLConnection getConnection() { return connection; }

          @Override public void write(String data) throws IOException {
            try (OutputStream out = connection.getOutputStream()) { out.write(data.getBytes(StandardCharsets.UTF_8)); }
          }

          // The indicator is ignored, so it neither shows progress nor cancels the read; status
          // 400 and above gives a plain IOException, where the platform throws its
          // HttpStatusException subclass.
          @Override public String readString(ProgressIndicator indicator) throws IOException {
            int code = connection.getResponseCode();
            if (code >= 400) throw new IOException("HTTP " + code + ": " + url);
            try (InputStream in = connection.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
          }
        });
      }
      finally {
        connection.disconnect();
      }
    }
  }
}
