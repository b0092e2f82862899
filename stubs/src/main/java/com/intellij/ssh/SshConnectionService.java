// Stand-in for the host platform: only what this project calls.
package com.intellij.ssh;

import com.jcraft.jsch.agentproxy.AgentProxyException;
import com.jcraft.jsch.agentproxy.Connector;
import com.jcraft.jsch.agentproxy.USocketFactory;
import com.jcraft.jsch.agentproxy.connector.SSHAgentConnector;
import kotlin.Pair;

import java.io.IOException;
import java.net.UnixDomainSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

/** The IDE's SSH support: here only the way to the user's running SSH agent. */
public final class SshConnectionService {
  private static final SshConnectionService INSTANCE = new SshConnectionService();

  public static SshConnectionService getInstance() { return INSTANCE; }

  /** Gives a connector to the agent that SSH_AUTH_SOCK names, with the socket's path; null when no agent runs. */
  public Supplier<Pair<Connector, String>> getAgentProxyConnectorFactory() {
    return () -> {
      String socket = System.getenv("SSH_AUTH_SOCK");
      if (socket == null || socket.isBlank() || !Files.exists(Path.of(socket))) return null;
      try {
        return new Pair<>(new SSHAgentConnector(UNIX_SOCKETS, socket), socket);
      }
      catch (AgentProxyException e) {
        return null;
      }
    };
  }

  /** Opens Unix domain sockets through the JDK. */
  private static final USocketFactory UNIX_SOCKETS = path -> {
    SocketChannel channel = SocketChannel.open(UnixDomainSocketAddress.of(path));
    return new USocketFactory.Socket() {
      @Override
      public int readFull(byte[] buf, int off, int len) throws IOException {
        ByteBuffer target = ByteBuffer.wrap(buf, off, len);
        while (target.hasRemaining()) {
          if (channel.read(target) < 0) return -1;
        }
        return len;
      }

      @Override
      public void write(byte[] buf, int off, int len) throws IOException {
        ByteBuffer source = ByteBuffer.wrap(buf, off, len);
        while (source.hasRemaining()) channel.write(source);
      }

      @Override
      public void close() throws IOException { channel.close(); }
    };
  };
}
