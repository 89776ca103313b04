/*
 * Holds the outgoing edges that Graph.addEdge appends; each getOutgoing call starts a fresh
 * iterator.
 */
package braroto.core.base;

import java.util.ArrayList;
import java.util.List;

public class Vertex {
   final List outgoing = new ArrayList();

   public EdgeIterator getOutgoing() {
      return new EdgeIterator(this.outgoing);
   }
}
