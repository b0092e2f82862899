package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.openapi.util.SystemInfoRt
import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import com.jcraft.jsch.agentproxy.USocketFactory
import com.jcraft.jsch.agentproxy.connector.SSHAgentConnector
import java.io.File
import java.io.IOException
import java.net.UnixDomainSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * An ssh-agent of the IDE's own, apart from the user's: started from the folder [agentDirectory] gives on first
 * use, it holds only the key files added to it, so the host sees no other key.
 */
class IsolatedSshAgentConnector private constructor(
  private val askPass: AskPassSupport,
  private val agentDirectory: () -> File,
) : Connector {
  private var agent: Process? = null
  private var socket: Path? = null

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = File(agentDirectory(), binary("ssh-agent")).canExecute()

  override fun query(buffer: Buffer) {
    SSHAgentConnector(UnixSockets, startedAgentSocket().toString()).query(buffer)
  }

  /** Removes every key the agent holds. */
  fun clearKeys() {
    sshAdd("-D")
  }

  /** Adds the key file; a key with a passphrase is asked for through [askPass]. */
  fun addSshKey(keyFile: File) {
    sshAdd(keyFile.path)
  }

  private fun sshAdd(vararg args: String) {
    val process = ProcessBuilder(listOf(File(agentDirectory(), binary("ssh-add")).path) + args)
      .redirectErrorStream(true)
      .apply { environment().putAll(askPass.environment); environment()["SSH_AUTH_SOCK"] = startedAgentSocket().toString() }
      .start()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) throw AgentProxyException(output.trim())
  }

  @Synchronized
  private fun startedAgentSocket(): Path {
    socket?.takeIf { agent?.isAlive == true }?.let { return it }
    val path = Files.createTempDirectory("ssh-agent").resolve("agent.sock")
    val process = ProcessBuilder(File(agentDirectory(), binary("ssh-agent")).path, "-D", "-a", path.toString())
      .redirectErrorStream(true)
      .start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
    while (!Files.exists(path)) {
      if (!process.isAlive || System.nanoTime() > deadline) {
        process.destroy()
        throw AgentProxyException("ssh-agent did not start")
      }
      Thread.sleep(20)
    }
    agent = process
    socket = path
    return path
  }

  private fun binary(name: String) = if (SystemInfoRt.isWindows) "$name.exe" else name

  /** What ssh-add needs to ask for a key's passphrase. */
  class AskPassSupport(val environment: Map<String, String>)

  /** Opens the agent's Unix domain socket through the JDK. */
  private object UnixSockets : USocketFactory {
    override fun open(path: String): USocketFactory.Socket {
      val channel = SocketChannel.open(UnixDomainSocketAddress.of(path))
      return object : USocketFactory.Socket() {
        override fun readFull(buf: ByteArray, off: Int, len: Int): Int {
          val target = ByteBuffer.wrap(buf, off, len)
          while (target.hasRemaining()) {
            if (channel.read(target) < 0) return -1
          }
          return len
        }

        override fun write(buf: ByteArray, off: Int, len: Int) {
          val source = ByteBuffer.wrap(buf, off, len)
          while (source.hasRemaining()) channel.write(source)
        }

        @Throws(IOException::class)
        override fun close() {
          channel.close()
        }
      }
    }
  }

  companion object {
    fun createConnector(askPass: AskPassSupport, agentDirectory: () -> File): IsolatedSshAgentConnector =
      IsolatedSshAgentConnector(askPass, agentDirectory)

    /** The IDE asks no passphrase here: ssh-add runs without a prompt, so a key with a passphrase is refused. */
    fun createIdeaAskPassSupport(): AskPassSupport = AskPassSupport(mapOf("SSH_ASKPASS_REQUIRE" to "never"))
  }
}
