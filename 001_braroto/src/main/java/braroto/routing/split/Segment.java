/*
 * Segments form a singly linked route: each holds one cell and its direction, and only this
 * package links them through setNext, so next stays null on the last step.
 */
package braroto.routing.split;

/**
 * A step of a route: its cell and the step after it.
 */
public class Segment {
   private final Node node;
   private final boolean forward;
   private Segment next;

   public Segment(Node node, boolean forward) {
      this.node = node;
      this.forward = forward;
   }

   public Node getNode() {
      return this.node;
   }

   public Segment getNext() {
      return this.next;
   }

   void setNext(Segment next) {
      this.next = next;
   }

   /**
    * True for steps made from the source towards the target.
    */
   public boolean isForward() {
      return this.forward;
   }
}
