/*
 * Orders doubles by Double.compare, which ranks -0.0 below 0.0 and NaN above everything.
 */
package braroto.core.util;

public class Geometry {
   /**
    * A total order on doubles, as sorting needs.
    */
   public static int compare(double a, double b) {
      return Double.compare(a, b);
   }
}
