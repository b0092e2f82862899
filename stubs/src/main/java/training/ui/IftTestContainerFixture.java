// Stand-in for the host platform: only what this project calls.
package training.ui;

import java.awt.Component;

/** The component a lesson's test looks in. */
public interface IftTestContainerFixture {
  Component target();
}
