/*
 * A width and height in public, mutable fields, which Box inherits and reads directly.
 */
package braroto.graph.geom;

public class Size
{
  public double width;
  public double height;

  public Size(double width, double height)
  {
    this.width = width;
    this.height = height;
  }

  public double getWidth()
  {
    return this.width;
  }

  public double getHeight()
  {
    return this.height;
  }
}
