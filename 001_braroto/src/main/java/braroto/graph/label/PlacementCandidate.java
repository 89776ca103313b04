/*
 * An immutable record, set once by its constructor, that placers collect into the list
 * generateCandidates returns. A candidate whose valid flag is false still stays in that list, and
 * the example reads position and inside from its parameter through
 * LabelPlacer.HorizontalPlacement.
 */
package braroto.graph.label;

import braroto.graph.geom.Point;
import braroto.graph.geom.Size;

/**
 * One place a label may go: its top-left location, its size, the placer's parameter for it, the
 * context it was made for, and whether it may be chosen.
 */
public class PlacementCandidate
{
  private final Point location;
  private final Size size;
  private final Object parameter;
  private final PlacementContext context;
  private final boolean valid;

  public PlacementCandidate(Point location, Size size, Object parameter, PlacementContext context, boolean valid)
  {
    this.location = location;
    this.size = size;
    this.parameter = parameter;
    this.context = context;
    this.valid = valid;
  }

  public Point getLocation()
  {
    return this.location;
  }

  public Size getSize()
  {
    return this.size;
  }

  public Object getParameter()
  {
    return this.parameter;
  }

  public PlacementContext getContext()
  {
    return this.context;
  }

  public boolean isValid()
  {
    return this.valid;
  }
}
