/*
 * RouteSearch sets length to the distance between two cell centres.
 */
package braroto.routing.split;

/**
 * The length of a candidate step.
 */
public class Measure {
   final double length;

   Measure(double length) {
      this.length = length;
   }
}
