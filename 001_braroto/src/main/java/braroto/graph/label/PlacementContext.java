/*
 * Wraps one label box, held by reference, so changes to its public fields show through.
 */
package braroto.graph.label;

import braroto.core.geom.Box;

/**
 * What candidates are made for: the label's box.
 */
public class PlacementContext
{
  private final Box box;

  public PlacementContext(Box box)
  {
    this.box = box;
  }

  public Box getBox()
  {
    return this.box;
  }
}
