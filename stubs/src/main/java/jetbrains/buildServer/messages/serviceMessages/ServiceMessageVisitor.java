// Stand-in for the host platform: only what this project calls.
package jetbrains.buildServer.messages.serviceMessages;

/** Receives the service messages found in a test run's output. */
public interface ServiceMessageVisitor {
  void visitServiceMessage(ServiceMessage message);
}
