/*
 * Pairs an anchor Point with a Size and forwards their coordinates; the up vector is a constant,
 * so every instance reads as unrotated. The Size is held by reference and its fields are public,
 * so a later change to it shows through getWidth and getHeight.
 */
package braroto.graph.geom;

/**
 * An upright label: its anchor point and its size. The up vector of an upright label is (0, -1).
 */
public class LabelBounds
{
  private final Point anchor;
  private final Size size;

  public LabelBounds(Point anchor, Size size)
  {
    this.anchor = anchor;
    this.size = size;
  }

  public Point getAnchor()
  {
    return this.anchor;
  }

  public Size getSize()
  {
    return this.size;
  }

  public double getAnchorX()
  {
    return this.anchor.getX();
  }

  public double getAnchorY()
  {
    return this.anchor.getY();
  }

  public double getWidth()
  {
    return this.size.getWidth();
  }

  public double getHeight()
  {
    return this.size.getHeight();
  }

  public double getUpX()
  {
    return 0.0D;
  }

  public double getUpY()
  {
    return -1.0D;
  }

  public String toString()
  {
    return "LabelBounds[anchor=" + this.anchor + ", size=" + getWidth() + " x " + getHeight() + "]";
  }
}
