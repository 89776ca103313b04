/*
 * An immutable directed link from one vertex to another, made through Graph.addEdge, which also
 * files it in the source vertex's outgoing list.
 */
package braroto.core.base;

public class Edge {
   private final Vertex source;
   private final Vertex target;

   Edge(Vertex source, Vertex target) {
      this.source = source;
      this.target = target;
   }

   public Vertex getSource() {
      return this.source;
   }

   public Vertex getTarget() {
      return this.target;
   }
}
