package braroto.routing.split;

import braroto.core.base.Vertex;
import braroto.core.geom.Box;

/**
 * The box of a vertex, which the partition cuts cells around.
 */
public class Obstacle {
   private final Box box;
   private final Vertex vertex;

   public Obstacle(Box box, Vertex vertex) {
      this.box = box;
      this.vertex = vertex;
   }

   public Box getBox() {
      return this.box;
   }

   public Vertex getVertex() {
      return this.vertex;
   }
}
