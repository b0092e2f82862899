package com.jetbrains.crypto;

import com.jetbrains.crypto.xml.ProxyLoader;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.responses.AbstractResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

/**
 * The transport of the licence-server client: a request goes out as XML in an HTTP POST to the server named by the
 * setting {@link #SERVER_PROPERTY}; anything but HTTP 200 is a refusal and fails the call.
 */
public class LicenseClientBase {
  /** The setting (system property) that holds the licence server's address, e.g. {@code http://127.0.0.1:8111}. */
  public static final String SERVER_PROPERTY = "ls.server.url";

  /** What a sent request came back with: the server's text and the response read from it. */
  public static final class Exchange {
    final String text;
    final AbstractResponse response;

    Exchange(String text, AbstractResponse response) {
      this.text = text;
      this.response = response;
    }
  }

  protected LicenseClientBase() {
  }

  static Exchange send(long key, AbstractRequest request) throws IOException, Config {
    String server = System.getProperty(SERVER_PROPERTY);
    if (server == null || server.isBlank()) {
      throw new Config("no licence server set in " + SERVER_PROPERTY);
    }
    HttpURLConnection connection;
    try {
      connection = (HttpURLConnection) new URI(server + "/" + request.getClass().getSimpleName()).toURL().openConnection();
    }
    catch (URISyntaxException | IllegalArgumentException e) {
      throw new Config("not a licence server address: " + server);
    }
    connection.setRequestMethod("POST");
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "application/xml; charset=UTF-8");
    try (OutputStream out = connection.getOutputStream()) {
      out.write(ProxyLoader.format(request, key).getBytes(StandardCharsets.UTF_8));
    }
    int status = connection.getResponseCode();
    if (status != HttpURLConnection.HTTP_OK) {
      connection.disconnect();
      throw new IOException("licence server refused the request: HTTP " + status);
    }
    String text;
    try (InputStream in = connection.getInputStream()) {
      text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
    String responseClass = request.getClass().getName().replace(".requests.", ".responses.")
      .replace("DryRun", "").replace("Request", "Response");
    return new Exchange(text, (AbstractResponse) ProxyLoader.parseXml(text, responseClass, (int) (key >>> 32), (int) key));
  }
}
