/*
 * Wraps the cell a step would enter; RouteSearch builds one for each neighbour.
 */
package braroto.routing.split;

/**
 * A candidate step into the next cell.
 */
public class Hop {
   final Node node;

   Hop(Node node) {
      this.node = node;
   }
}
