/*
 * Stores x, y, width and height once in the constructor and returns them through LabelComponent's
 * getters; the fields are private and final, so subclasses add placement but cannot move or resize
 * the bounds.
 */
package braroto.graph.chart.layout;

import braroto.graph.label.LabelComponent;

/**
 * A component with fixed bounds that lays out labels.
 */
public abstract class LabelLayoutBase
  implements LabelComponent
{
  private final double x;
  private final double y;
  private final double width;
  private final double height;

  protected LabelLayoutBase(double x, double y, double width, double height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getX()
  {
    return this.x;
  }

  public double getY()
  {
    return this.y;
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
