package com.selradex.dlv;

import com.intellij.openapi.diagnostic.Logger;
import com.selradex.dlv.protocol.DlvRequest;
import com.selradex.dlv.protocol.DlvResponse;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;
import org.jetbrains.io.JsonReaderEx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The JSON-RPC connection to a Delve server: each request is a line of JSON with an id; a reader thread matches the
 * response lines to their requests by id.
 */
public class DlvRemoteVmConnection {
  private static final Logger LOG = Logger.getInstance(DlvRemoteVmConnection.class);

  private static final long CONNECT_TIMEOUT_MS = 60_000;
  private final DlvDisconnectOption myDisconnectOption;
  private final AtomicInteger myNextId = new AtomicInteger(1);
  private final Map<Integer, Consumer<DlvResponse>> myPending = new ConcurrentHashMap<>();
  private volatile Socket mySocket;
  private volatile Writer myWriter;

  public DlvRemoteVmConnection(@NotNull DlvDisconnectOption disconnectOption) {
    myDisconnectOption = disconnectOption;
  }

  public @NotNull DlvDisconnectOption getDisconnectOption() {
    return myDisconnectOption;
  }

  /**
   * Connects to Delve's server at the address. The server comes up a moment after its process starts (an attach has
   * to stop the target first), so a refused connection is tried again for a while.
   */
  public void connect(@NotNull InetSocketAddress address) throws IOException {
    long deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS;
    Socket socket;
    while (true) {
      try {
        socket = new Socket(address.getAddress(), address.getPort());
        break;
      }
      catch (ConnectException e) {
        if (System.currentTimeMillis() > deadline) throw e;
        try {
          Thread.sleep(100);
        }
        catch (InterruptedException interrupted) {
          Thread.currentThread().interrupt();
          throw e;
        }
      }
    }
    mySocket = socket;
    myWriter = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
    BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
    Thread thread = new Thread(() -> readResponses(reader), "Delve connection " + address);
    thread.setDaemon(true);
    thread.start();
  }

  public boolean isConnected() {
    Socket socket = mySocket;
    return socket != null && !socket.isClosed();
  }

  private void readResponses(BufferedReader reader) {
    try {
      for (String line; (line = reader.readLine()) != null; ) {
        if (line.isBlank()) continue;
        DlvResponse response = new DlvResponse.CommandResponseImpl(new JsonReaderEx(line), null);
        Consumer<DlvResponse> handler = myPending.remove(response.id());
        if (handler != null) handler.accept(response);
        else LOG.warn("Delve response to no request: " + line);
      }
    }
    catch (IOException | RuntimeException e) {
      if (isConnected()) LOG.warn("Delve connection failed", e);
    }
    // whatever is still waiting will get no answer
    for (Integer id : myPending.keySet()) {
      Consumer<DlvResponse> handler = myPending.remove(id);
      if (handler != null) handler.accept(null);
    }
  }

  /** Sends the request; the promise gets its answer, or Delve's error. */
  public <T> @NotNull Promise<T> send(@NotNull DlvRequest<T> request) {
    AsyncPromise<T> promise = new AsyncPromise<>();
    int id = myNextId.getAndIncrement();
    myPending.put(id, response -> {
      if (response == null) {
        promise.setError("Delve connection closed");
      }
      else if (response.error() != null) {
        promise.setError(String.valueOf(response.error().message()));
      }
      else {
        try {
          promise.setResult(response.result() != null ? request.readResult(response.result()) : null);
        }
        catch (RuntimeException e) {
          promise.setError(e);
        }
      }
    });
    try {
      Writer writer = myWriter;
      if (writer == null) throw new IOException("Not connected to Delve");
      synchronized (writer) {
        writer.write(request.toJson(id) + "\n");
        writer.flush();
      }
    }
    catch (IOException e) {
      myPending.remove(id);
      promise.setError(e);
    }
    return promise;
  }

  /** Detaches Delve (killing the program or leaving it running, as the option says) and closes the connection. */
  public void close() {
    if (!isConnected()) return;
    try {
      send(new DlvRequest.Detach(myDisconnectOption == DlvDisconnectOption.KILL)).blockingGet(5_000);
    }
    catch (Exception e) {
      LOG.debug("Delve detach failed", e);
    }
    try {
      mySocket.close();
    }
    catch (IOException e) {
      LOG.debug(e);
    }
  }
}
