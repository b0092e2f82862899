package graphml.serializers.internal;

import G.util.Log;

/**
 * Logs what a GraphML write had to leave out.
 */
class WarningHandler implements G.K.g.a.m {
  @Override
  public void warn(String message) {
    Log.warn(message);
  }
}
