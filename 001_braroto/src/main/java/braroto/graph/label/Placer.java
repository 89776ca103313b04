package braroto.graph.label;

import braroto.core.base.OrderedList;
import braroto.graph.geom.LabelBounds;
import braroto.graph.geom.Size;

/**
 * Places a label on a component, as told by a parameter that the placer makes.
 */
public interface Placer
{
  /**
   * The parameter of a label that has not been placed yet.
   */
  public abstract Object createDefaultCandidate();

  /**
   * The bounds of a label of the given size placed by parameter.
   */
  public abstract LabelBounds layoutLabel(Size size, LabelComponent component, Object parameter);

  /**
   * The PlacementCandidates for the label box of the context.
   */
  public abstract OrderedList generateCandidates(PlacementContext context, LabelComponent component);

  /**
   * The parameter that places a label nearest the given bounds.
   */
  public abstract Object bestCandidate(LabelBounds bounds, LabelComponent component);
}
