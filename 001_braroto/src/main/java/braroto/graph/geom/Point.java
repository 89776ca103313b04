/*
 * An immutable coordinate pair; distance uses Math.hypot, so (0, 0) to (3, 4) gives 5 without
 * overflowing on large differences.
 */
package braroto.graph.geom;

public class Point
{
  private final double x;
  private final double y;

  public Point(double x, double y)
  {
    this.x = x;
    this.y = y;
  }

  public double getX()
  {
    return this.x;
  }

  public double getY()
  {
    return this.y;
  }

  public static double distance(Point a, Point b)
  {
    return Math.hypot(a.x - b.x, a.y - b.y);
  }

  public String toString()
  {
    return "(" + this.x + ", " + this.y + ")";
  }
}
