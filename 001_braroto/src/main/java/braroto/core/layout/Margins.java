/*
 * Immutable left, top, right and bottom margins; of falls back to one shared zero instance, which
 * no caller can change because the fields are final.
 */
package braroto.core.layout;

import braroto.core.base.Graph;
import braroto.core.base.Vertex;

/**
 * Extra room kept around a vertex's box.
 */
public class Margins {
   private static final Margins NONE = new Margins(0.0, 0.0, 0.0, 0.0);
   public final double left;
   public final double top;
   public final double right;
   public final double bottom;

   /**
    * The order is left, top, right, bottom, unlike Insets, which takes top first.
    */
   public Margins(double left, double top, double right, double bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   /**
    * The vertex's margins in graph, zero where none were set.
    */
   public static Margins of(Graph graph, Vertex vertex) {
      Margins margins = graph.getMargins(vertex);
      return margins != null ? margins : NONE;
   }
}
