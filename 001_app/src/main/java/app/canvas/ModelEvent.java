/*
 * Event whose source is a ViewNode and which carries an arbitrary payload. The three predicates
 * test the payload's runtime type, and getModel casts the source back to ViewNode.
 */
package app.canvas;

import G.reflect.EdgeRef;
import G.reflect.HierarchyNode;

import java.util.EventObject;

public class ModelEvent extends EventObject {

   private Object compiledModel;


   public ModelEvent(ViewNode source, Object payload) {
      super(source);
      this.compiledModel = payload;
   }

   /**
    * Each predicate is false for a null payload, because instanceof never matches null.
    */
   public boolean isEdge() {
      return this.compiledModel instanceof HierarchyNode;
   }

   public boolean isAnchor() {
      return this.compiledModel instanceof EdgeRef;
   }

   public boolean isGroup() {
      return this.compiledModel instanceof StateView;
   }

   public Object getPayload() {
      return this.compiledModel;
   }

   public ViewNode getModel() {
      return (ViewNode)this.getSource();
   }
}
