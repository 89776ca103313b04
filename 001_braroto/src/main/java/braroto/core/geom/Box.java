/*
 * Extends Size with a mutable top-left corner, so x, y, width and height are all public fields;
 * the centre and both overlap tests are worked out from them on each call.
 */
package braroto.core.geom;

import braroto.graph.geom.Point;
import braroto.graph.geom.Size;

/**
 * An axis-parallel rectangle: its top-left corner x, y and its size.
 */
public class Box extends Size {
   public double x;
   public double y;

   public Box(double x, double y, double width, double height) {
      super(width, height);
      this.x = x;
      this.y = y;
   }

   public double getX() {
      return this.x;
   }

   public double getY() {
      return this.y;
   }

   public Point getCenter() {
      return new Point(this.x + this.width * 0.5, this.y + this.height * 0.5);
   }

   /**
    * True when the two boxes share area; boxes that only touch do not overlap.
    */
   public boolean overlaps(Box other) {
      // Strict comparisons: (0, 0, 10, 10) and (10, 0, 10, 10) give 10 < 10, so false.
      return this.x < other.x + other.width && other.x < this.x + this.width && this.y < other.y + other.height && other.y < this.y + this.height;
   }

   /**
    * True when the two boxes meet, touching included, so that a box of no size finds the boxes it
    * lies in or on.
    */
   public static boolean intersects(Box a, Box b) {
      // Non-strict: the same pair gives 10 <= 10, so true, and a zero-size box at (10, 5) meets
      // both of them.
      return a.x <= b.x + b.width && b.x <= a.x + a.width && a.y <= b.y + b.height && b.y <= a.y + a.height;
   }

   public String toString() {
      return "[" + this.x + ", " + this.y + ", " + this.width + " x " + this.height + "]";
   }
}
