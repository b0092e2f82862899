/*
 * Drives an Interaction through StateHandler. finish commits and cancel aborts, and each then
 * resets or restarts the handler once it is no longer active.
 */
package app.canvas;

import G.reflect.StateHandler;

class InteractionHandler extends StateHandler implements InteractionState {

   private final Interaction interaction;

   InteractionHandler(Interaction interaction) {
      super(interaction);
      this.interaction = interaction;
   }

   public StateView getStateView() {
      // Throws ClassCastException if the current state is not a StateView.
      return (StateView)this.getState();
   }

   public void finish() {
      this.commit();
      if(!this.isActive()) {
         this.reset();
      }

   }

   public void cancel() {
      this.abort();
      if(!this.isActive()) {
         this.restart();
      }

   }
}
