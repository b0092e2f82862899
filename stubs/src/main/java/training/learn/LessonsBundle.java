// Stand-in for the host platform: only what this project calls.
package training.learn;

/** The learning plug-in's texts; their resources are not here, so a message is its key. */
public final class LessonsBundle {
  private LessonsBundle() { }

  public static String message(String key, Object... params) { return key; }
}
