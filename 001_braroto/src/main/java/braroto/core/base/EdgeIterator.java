/*
 * Holds the vertex's own edge list, not a copy, so edges added while walking are seen; the index
 * starts at zero.
 */
package braroto.core.base;

import java.util.List;

/**
 * Walks a vertex's outgoing edges: next() gives the far end of the current edge and advance()
 * moves on to the following one.
 */
public class EdgeIterator {
   private final List edges;
   private int index;

   EdgeIterator(List edges) {
      this.edges = edges;
   }

   public boolean hasNext() {
      return this.index < this.edges.size();
   }

   /**
    * Does not move the cursor, so repeated calls give the same vertex; calling it once hasNext is
    * false throws from List.get.
    */
   public Vertex next() {
      return ((Edge)this.edges.get(this.index)).getTarget();
   }

   public void advance() {
      ++this.index;
   }
}
