package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rdserver.ports.PortConfig

/** What the starters of the remote-development host do before they hand over to the starter named after them. */
object UnattendedStarterUtil {
  private val LOG = logger<UnattendedStarterUtil>()

  /** The host's own option, `--port=N`: the port the host listens on. */
  private const val PORT_OPTION = "--port"

  /** The port of this run, set by [start]. */
  @Volatile
  var port: PortConfig? = null
    private set

  fun premain() {
    LOG.info("Remote development host: starting")
  }

  /** Takes the host's own options out, so the named starter sees only its arguments. */
  fun stripRemoteDevArguments(args: List<String>): List<String> =
    args.filterNot { it == PORT_OPTION || it.startsWith("$PORT_OPTION=") }

  /** Chooses the port (`--port=N` in [args], else [defaultPort]) and starts the host's services. */
  fun start(defaultPort: PortConfig, args: List<String>) {
    val portArg = args.firstOrNull { it.startsWith("$PORT_OPTION=") }?.substringAfter('=')
    val chosen = portArg?.toIntOrNull()?.let { PortConfig(it) } ?: defaultPort
    port = chosen
    UnattendedHostUiDiagnosticsService.register()
    LOG.info("Remote development host: port ${chosen.port}")
  }
}
