/*
 * Wrapping XML writer whose logRaisedOnce writes a raised="false" attribute through the delegate
 * on its first call only; the flag then stays false, so later calls write nothing.
 */
package graphml.serializers.internal;

final class SingleWarningWriter extends FilteringXmlWriter {
  private boolean pendingWarning = true;

  SingleWarningWriter(G.K.g.a.XmlWriter delegate) {
    super(delegate);
	
  }

  void logRaisedOnce(String var1, String var2, String var3) {
    if(this.pendingWarning) {
      this.pendingWarning = false;
      this.delegate.writeAttribute("raised", "false");
    }

  }
}
