/*
 * Lays labels out in a table of rows (alts) and columns (slots) inside the placer's own bounds,
 * and describes each label's place with a Candidate: a node, an inside or outside flag, and a
 * fraction along that node. A caller adds rows and columns with addAlt or addSlot, then placeAlt
 * or placeSlot installs a HorizontalPlacement or VerticalPlacement on the model and stores the
 * Candidate as the model's parameter. The placement turns a Candidate into a point with
 * positionLabel, offers seven candidate points per node for automatic placement, and maps existing
 * label bounds back to the nearest Candidate with candidateFor. Nodes are matched to Candidates by
 * the identity of an owner object that each node creates for itself.
 */
package braroto.label.placement;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import braroto.core.base.OrderedList;
import braroto.graph.label.Placer;
import braroto.graph.label.PlacementCandidate;
import braroto.graph.label.PlacementContext;
import braroto.graph.label.LabelComponent;
import braroto.graph.chart.ChartModel;
import braroto.graph.chart.layout.LabelLayoutBase;
import braroto.core.geom.Box;
import braroto.graph.geom.Insets;
import braroto.graph.geom.LabelBounds;
import braroto.graph.geom.Point;
import braroto.graph.geom.Size;

/**
 * Rows and columns are only ever appended to the root table, so each node's offset depends on the
 * spans of the nodes added before it, and changing an earlier span moves every later node.
 */
public class LabelPlacer
  extends LabelLayoutBase
{
  private static final Insets EMPTY_INSETS = new Insets(0.0D, 0.0D, 0.0D, 0.0D);
  public static boolean disabled;
  /**
   * Shared by every AltNode and SlotNode of this placer, which read its lists to compute their
   * offsets; getRoot hands this same table to the placements.
   */
  private final TableRoot root = new TableRoot();

  public LabelPlacer(double x, double y, double width, double height)
  {
    super(x, y, width, height);
  }

  /**
   * Adds a row of the given height below the rows there are.
   */
  public LabelPlacer.Alt addAlt(double span)
  {
    AltNode alt = new AltNode();
    alt.setSpan(span);
    // A row's offset is the sum of the earlier rows' spans: after rows of 20 and 30, this row
    // starts 50 below the placer's top.
    this.root.alts.add(alt);
    return alt;
  }

  /**
   * Adds a column of the given width right of the columns there are.
   */
  public LabelPlacer.Slot addSlot(double span)
  {
    SlotNode slot = new SlotNode();
    slot.setSpan(span);
    // Columns run left to right in insertion order: after columns of 40 and 60, this one starts
    // 100 right of the placer's left edge.
    this.root.slots.add(slot);
    return slot;
  }

  public boolean isVisible()
  {
    throw new InternalError("Badly shrinked");
  }

  public void setVisible(boolean visible)
  {
    throw new InternalError("Badly shrinked");
  }

  public LayoutRoot getRoot()
  {
    return this.root;
  }

  public double getPadding()
  {
    throw new InternalError("Badly shrinked");
  }

  public double getGap()
  {
    throw new InternalError("Badly shrinked");
  }

  public Insets getInsets()
  {
    throw new InternalError("Badly shrinked");
  }

  public double getMinimum()
  {
    throw new InternalError("Badly shrinked");
  }

  public double getMaximum()
  {
    throw new InternalError("Badly shrinked");
  }

  public Insets getBounds()
  {
    throw new InternalError("Badly shrinked");
  }

  double getLeft()
  {
    throw new InternalError("Badly shrinked");
  }

  double getTop()
  {
    throw new InternalError("Badly shrinked");
  }

  double getRight()
  {
    throw new InternalError("Badly shrinked");
  }

  double getBottom()
  {
    throw new InternalError("Badly shrinked");
  }

  /**
   * The slot must come from addSlot, because it is cast to the node type to read its owner. A
   * placer that is already vertical is kept with its margin; any other placer is replaced by one
   * with the default margin of 3. With inside true the label runs down the column; otherwise it
   * sits above or below it.
   */
  public void placeSlot(ChartModel model, Slot slot, boolean inside, double position)
  {
    if (!(model.getPlacer() instanceof VerticalPlacement))
      model.setPlacer(new VerticalPlacement());
    model.setParameter(new LabelPlacer.Candidate(((LabelPlacer.LayoutNode)slot).owner, inside, position));
  }

  /**
   * The alt must come from addAlt, because it is cast to the node type. A horizontal placer
   * already on the model is kept; otherwise one with margin 3 is installed. With inside true the
   * label runs along the row; otherwise it sits left or right of it.
   */
  public void placeAlt(ChartModel model, Alt alt, boolean inside, double position)
  {
    if (!(model.getPlacer() instanceof HorizontalPlacement))
      model.setPlacer(new HorizontalPlacement());
    model.setParameter(new LabelPlacer.Candidate(((LabelPlacer.LayoutNode)alt).owner, inside, position));
  }

  /**
   * A missing class is rethrown as NoClassDefFoundError carrying the original message, so callers
   * need not catch a checked exception.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception)
    {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }

  /**
   * A row: the placer's full width, its own span as height, and a position below the earlier rows.
   * The unqualified getX, getY and getWidth resolve to the enclosing placer's bounds.
   */
  private final class AltNode extends LabelPlacer.LayoutNode
    implements LabelPlacer.Alt
  {
    public double getSpan()
    {
      return this.span;
    }

    public void setSpan(double span)
    {
      this.span = span;
    }

    public double getOffset()
    {
      // Costs time linear in the row's index, since offsetIn walks the list from its start on each
      // call.
      return offsetIn(LabelPlacer.this.root.alts);
    }

    public Rectangle2D getRectangle()
    {
      // For a placer at (10, 20) with width 200 and rows of spans 20 and 30, the second row is
      // (10, 40, 200, 30).
      return new Rectangle2D.Double(getX(), getY() + getOffset(), getWidth(), this.span);
    }

    public void clear()
    {
      this.children.clear();
    }

    public LabelPlacer.Alt getAlt(int index)
    {
      // Sub-rows live in children; the BasePlacement walks visit them after their parent has been
      // checked.
      return (LabelPlacer.Alt)this.children.get(index);
    }

    public int getAltCount()
    {
      return this.children.size();
    }

    public List getAlts()
    {
      return this.children;
    }
  }

  /**
   * A column: the placer's full height, its own span as width, and a position right of the earlier
   * columns.
   */
  private final class SlotNode extends LabelPlacer.LayoutNode
    implements LabelPlacer.Slot
  {
    public double getSpan()
    {
      return this.span;
    }

    public void setSpan(double span)
    {
      this.span = span;
    }

    public double getOffset()
    {
      return offsetIn(LabelPlacer.this.root.slots);
    }

    public Rectangle2D getRectangle()
    {
      // For a placer at x 10 with columns of spans 40 and 60, the second column starts at x 50 and
      // is 60 wide.
      return new Rectangle2D.Double(getX() + getOffset(), getY(), this.span, getHeight());
    }

    public void clear()
    {
      this.children.clear();
    }

    public LabelPlacer.Slot getSlot(int index)
    {
      return (LabelPlacer.Slot)this.children.get(index);
    }

    public int getSlotCount()
    {
      return this.children.size();
    }

    public List getSlots()
    {
      return this.children;
    }
  }

  /**
   * Places labels along rows: the Candidate sets x, and y always centers the label on the row's
   * vertical middle.
   */
  public static final class HorizontalPlacement extends LabelPlacer.BasePlacement
  {
    public HorizontalPlacement()
    {
      // The margin of 3 is kept between the label and the row's ends, both inside and outside.
      this(3.0D);
    }

    public HorizontalPlacement(double margin)
    {
      super(margin);
    }

    public Object createDefaultCandidate()
    {
      return super.createDefaultCandidate();
    }

    /**
     * Inverts positionLabel on the x axis: it finds the Candidate whose computed left edge is
     * nearest the box's left edge, clamped to the row's ends.
     */
    LabelPlacer.Candidate candidateFor(Box box, LabelPlacer.LayoutNode node)
    {
      double margin = getMargin();
      double centerX = box.x + box.width * 0.5D;
      Rectangle2D rect = node.getRectangle();
      // a center outside the node yields an outside candidate on that side
      if (centerX < rect.getX())
        return new LabelPlacer.Candidate(node.owner, false, 0.0D);
      if (centerX > rect.getMaxX())
        return new LabelPlacer.Candidate(node.owner, false, 1.0D);
      double left = box.x;
      // range is how far the label's left edge can travel inside the row with a margin at each
      // end. For a row at x 0 and width 100, margin 3, and a 20-wide box at x 40: range 74, minX
      // 3, and (40 - 3) / 74 = 0.5, which positionLabel maps back to 3 + 74 * 0.5 = 40.
      double range = rect.getWidth() - box.width - 2.0D * margin;
      double minX = rect.getX() + margin;
      double maxX = minX + range;
      // When range is zero or negative, minX is at or past maxX, so one of these two tests always
      // returns, and the division below runs only with a positive range.
      if (left < minX)
        return new LabelPlacer.Candidate(node.owner, true, 0.0D);
      if (left >= maxX)
        return new LabelPlacer.Candidate(node.owner, true, 1.0D);
      return new LabelPlacer.Candidate(node.owner, true, (left - minX) / range);
    }

    /**
     * Inside candidates put the left edge a margin from the row's left, plus position times the
     * free width. Outside candidates go left of the row when position is below 0.5, and right of
     * it otherwise.
     */
    Point positionLabel(Size size, LabelPlacer.LayoutNode node, LabelPlacer.Candidate candidate)
    {
      boolean flag = LabelPlacer.disabled;
      double margin = getMargin();
      Rectangle2D rect = node.getRectangle();
      double y = rect.getCenterY() - size.height * 0.5D;
      double x;
      placement:
      {
        if (candidate.inside)
        {
          double available = rect.getWidth() - size.width - 2.0D * margin;
          x = rect.getX() + margin + available * candidate.position;
          if (!flag)
            break placement;
        }
        if (candidate.position < 0.5D)
        {
          // For a row at x 0, a label 20 wide and margin 3, x is -23, so the label's right edge
          // ends 3 left of the row.
          x = rect.getX() - size.width - margin;
          if (flag)
            x = rect.getMaxX() + margin;
        }
        else
        {
          x = rect.getMaxX() + margin;
        }
      }
      return new Point(x, y);
    }

    Collection getNodes(LabelPlacer.LayoutRoot root)
    {
      // Rows are the nodes this placement searches and offers candidates for.
      return root.getAlts();
    }

    /**
     * Returns null when the model's placer is not horizontal or no row owns the parameter's
     * Candidate. The model's owner must be a LabelPlacer and its parameter a Candidate.
     */
    public static LabelPlacer.Alt findHorizontalAlt(ChartModel model)
    {
      if ((model.getPlacer() instanceof HorizontalPlacement))
        return (LabelPlacer.Alt)BasePlacement.findOwnerNode((LabelPlacer)model.getOwner(), (HorizontalPlacement)model.getPlacer(), BasePlacement.toCandidate(model.getParameter()));
      return null;
    }

    public static LabelPlacer.Alt createHorizontalAlt(LabelPlacer placer, Object parameter)
    {
      // Looks up an existing row by the parameter's owner rather than making a new one; the fresh
      // HorizontalPlacement is used only for its getNodes, so its margin has no effect.
      return (LabelPlacer.Alt)BasePlacement.findOwnerNode(placer, new HorizontalPlacement(), BasePlacement.toCandidate(parameter));
    }

    public static double getPosition(Object parameter)
    {
      // A parameter that is not a Candidate raises IllegalArgumentException; null passes the cast
      // and then fails on the field read.
      return BasePlacement.toCandidate(parameter).position;
    }
  }

  /**
   * Mirrors HorizontalPlacement on the y axis for columns: the Candidate sets y, and x always
   * centers the label on the column.
   */
  public static final class VerticalPlacement extends LabelPlacer.BasePlacement
  {
    public VerticalPlacement()
    {
      this(3.0D);
    }

    public VerticalPlacement(double margin)
    {
      super(margin);
    }

    public Object createDefaultCandidate()
    {
      return super.createDefaultCandidate();
    }

    LabelPlacer.Candidate candidateFor(Box box, LabelPlacer.LayoutNode node)
    {
      double margin = getMargin();
      double centerY = box.y + box.height * 0.5D;
      Rectangle2D rect = node.getRectangle();
      // a center outside the node yields an outside candidate on that side
      if (centerY < rect.getY())
        return new LabelPlacer.Candidate(node.owner, false, 0.0D);
      if (centerY > rect.getMaxY())
        return new LabelPlacer.Candidate(node.owner, false, 1.0D);
      double top = box.y;
      // For a column at y 0 and height 200, margin 3, and a box 14 high at y 93: range 180, minY
      // 3, and (93 - 3) / 180 = 0.5.
      double range = rect.getHeight() - box.height - 2.0D * margin;
      double minY = rect.getY() + margin;
      double maxY = minY + range;
      if (top < minY)
        return new LabelPlacer.Candidate(node.owner, true, 0.0D);
      if (top >= maxY)
        return new LabelPlacer.Candidate(node.owner, true, 1.0D);
      return new LabelPlacer.Candidate(node.owner, true, (top - minY) / range);
    }

    Point positionLabel(Size size, LabelPlacer.LayoutNode node, LabelPlacer.Candidate candidate)
    {
      boolean flag = LabelPlacer.disabled;
      double margin = getMargin();
      Rectangle2D rect = node.getRectangle();
      double x = rect.getCenterX() - size.width * 0.5D;
      double y;
      placement:
      {
        if (candidate.inside)
        {
          double available = rect.getHeight() - size.height - 2.0D * margin;
          y = rect.getY() + margin + available * candidate.position;
          if (!flag)
            break placement;
        }
        if (candidate.position < 0.5D)
        {
          // Above the column: for a column at y 0, a label 14 high and margin 3, y is -17.
          y = rect.getY() - size.height - margin;
          if (flag)
            y = rect.getMaxY() + margin;
        }
        else
        {
          y = rect.getMaxY() + margin;
        }
      }
      return new Point(x, y);
    }

    Collection getNodes(LabelPlacer.LayoutRoot root)
    {
      return root.getSlots();
    }

    public static LabelPlacer.Slot createVerticalSlot(LabelPlacer placer, Object parameter)
    {
      // Finds an existing column by the parameter's owner; nothing is created.
      return (LabelPlacer.Slot)BasePlacement.findOwnerNode(placer, new VerticalPlacement(), BasePlacement.toCandidate(parameter));
    }

    public static LabelPlacer.Slot findVerticalSlot(ChartModel model)
    {
      if ((model.getPlacer() instanceof VerticalPlacement))
        return (LabelPlacer.Slot)BasePlacement.findOwnerNode((LabelPlacer)model.getOwner(), (VerticalPlacement)model.getPlacer(), BasePlacement.toCandidate(model.getParameter()));
      return null;
    }

    public static double getPosition(Object parameter)
    {
      return BasePlacement.toCandidate(parameter).position;
    }
  }

  /**
   * Holds the search and candidate logic for both axes, while subclasses supply candidateFor,
   * positionLabel and getNodes. Every walk pops from the end of a list and pushes the popped
   * node's children, so it runs depth first, starting at the last top-level node.
   */
  private static abstract class BasePlacement
    implements Placer
  {
    /**
     * No node ever has this owner, because each node makes its own, so the default candidate
     * matches nothing and computeLabelPosition centers the label.
     */
    static final Object DEFAULT_OWNER;
    private static final double[] EXTREME_FRACTIONS;
    private static final double[] FRACTIONS;
    private final double margin;

    BasePlacement(double margin)
    {
      this.margin = margin;
    }

    public double getMargin()
    {
      return this.margin;
    }

    public Object createDefaultCandidate()
    {
      // The default is inside, halfway along the node.
      return new LabelPlacer.Candidate(DEFAULT_OWNER, true, 0.5D);
    }

    public LabelBounds layoutLabel(Size size, LabelComponent component, Object parameter)
    {
      Point position = computeLabelPosition(size, component, parameter);
      // The anchor is the position's y plus the height. bestCandidate undoes this by subtracting
      // the height, so the two must change together.
      Point anchor = new Point(position.getX(), position.getY() + size.getHeight());
      return new LabelBounds(anchor, size);
    }

    /**
     * Asks the subclass for the point on the node whose owner is the Candidate's owner. A default
     * Candidate never matches, so it lands on the centering fallback.
     */
    private Point computeLabelPosition(Size size, LabelComponent component, Object parameter)
    {
      boolean flag = LabelPlacer.disabled;
      if ((component instanceof LabelPlacer))
      {
        // Raises IllegalArgumentException before any search if parameter is not a Candidate.
        LabelPlacer.Candidate candidate = toCandidate(parameter);
        LabelPlacer.LayoutRoot root = ((LabelPlacer)component).getRoot();
        ArrayList nodes = new ArrayList();
        nodes.addAll(getNodes(root));
        while (!nodes.isEmpty())
        {
          LabelPlacer.LayoutNode node = (LabelPlacer.LayoutNode)nodes.remove(nodes.size() - 1);
          if (node.owner == candidate.owner)
            return positionLabel(size, node, candidate);
          nodes.addAll(node.children);
          if (flag)
            break;
        }
      }
      // no matching node: center the label on the component
      return new Point(component.getX() + (component.getWidth() - size.width) * 0.5D, component.getY() + (component.getHeight() - size.height) * 0.5D);
    }

    /**
     * Each node gives seven candidates, five inside and then two outside, so a table with two rows
     * yields 14 for the horizontal placement. The context's box is passed as the label size, so
     * only its width and height shape the points. A component that is not a LabelPlacer gets an
     * empty list.
     */
    public OrderedList generateCandidates(PlacementContext context, LabelComponent component)
    {
      boolean flag = LabelPlacer.disabled;
      Box box = context.getBox();
      OrderedList candidates = new OrderedList();
      if ((component instanceof LabelPlacer))
      {
        LabelPlacer.LayoutRoot root = ((LabelPlacer)component).getRoot();
        ArrayList nodes = new ArrayList();
        nodes.addAll(getNodes(root));
        while (!nodes.isEmpty())
        {
          LabelPlacer.LayoutNode node = (LabelPlacer.LayoutNode)nodes.remove(nodes.size() - 1);
          // first pass: inside positions, second pass: the two outside positions
          for (int pass = 0; pass < 2; pass++)
          {
            if (flag)
              return candidates;
            boolean inside = pass == 0;
            double[] fractions = inside ? FRACTIONS : EXTREME_FRACTIONS;
            for (int k = 0; k < fractions.length; k++)
            {
              LabelPlacer.Candidate candidate = new LabelPlacer.Candidate(node.owner, inside, fractions[k]);
              Point point = positionLabel(box, node, candidate);
              PlacementCandidate placementCandidate = new PlacementCandidate(point, box, candidate, context, true);
              candidates.add(placementCandidate);
            }
          }
          nodes.addAll(node.children);
        }
      }
      return candidates;
    }

    public Object bestCandidate(LabelBounds bounds, LabelComponent component)
    {
      // Bounds with a NaN in any checked value are rejected before any geometry is done.
      if (hasNaNBounds(bounds))
        throw new IllegalArgumentException("Invalid label bounds: " + bounds);
      Point anchor = bounds.getAnchor();
      Size size = bounds.getSize();
      // The anchor is the label's lower-left corner, as layoutLabel returns it.
      return nearestCandidate(new Box(anchor.getX(), anchor.getY() - size.getHeight(), size.getWidth(), size.getHeight()), component);
    }

    /**
     * Walks every node and keeps the candidate whose computed position lies nearest the box's
     * top-left corner. The strict comparison keeps the earlier-visited node on ties. If the
     * component is not a LabelPlacer or has no nodes, the default candidate is returned.
     */
    private Object nearestCandidate(Box box, LabelComponent component)
    {
      boolean flag = LabelPlacer.disabled;
      double bestDistance = Double.POSITIVE_INFINITY;
      LabelPlacer.Candidate best = null;
      if ((component instanceof LabelPlacer))
      {
        LabelPlacer.LayoutRoot root = ((LabelPlacer)component).getRoot();
        ArrayList nodes = new ArrayList();
        nodes.addAll(getNodes(root));
        while (!nodes.isEmpty())
        {
          LabelPlacer.LayoutNode node = (LabelPlacer.LayoutNode)nodes.remove(nodes.size() - 1);
          // candidateFor already pulls the box onto this node's nearest inside or outside spot.
          // The distance is how far the label would move to sit there, so a label exactly on that
          // spot scores 0.
          LabelPlacer.Candidate candidate = candidateFor(box, node);
          Point point = positionLabel(box, node, candidate);
          double distance = Point.distance(new Point(box.x, box.y), point);
          if (flag)
            return best;
          // Only a strictly smaller distance replaces the best, so infinite or NaN distances never
          // win.
          if (bestDistance > distance)
          {
            bestDistance = distance;
            best = candidate;
          }
          nodes.addAll(node.children);
        }
      }
      if (best == null)
        return createDefaultCandidate();
      return best;
    }

    static LabelPlacer.LayoutNode findOwnerNode(LabelPlacer placer, BasePlacement placement, LabelPlacer.Candidate candidate)
    {
      boolean flag = LabelPlacer.disabled;
      // A null candidate can arrive from toCandidate passing null through; it is treated like a
      // missing placer and gives null.
      if ((placer == null) || (placement == null) || (candidate == null))
        return null;
      LabelPlacer.LayoutRoot root = placer.getRoot();
      ArrayList nodes = new ArrayList();
      nodes.addAll(placement.getNodes(root));
      while (!nodes.isEmpty())
      {
        LabelPlacer.LayoutNode node = (LabelPlacer.LayoutNode)nodes.remove(nodes.size() - 1);
        // Matching is by identity of the owner object; equal-looking Candidates from other nodes
        // never match.
        if (node.owner == candidate.owner)
          return node;
        nodes.addAll(node.children);
        if (flag)
          break;
      }
      return null;
    }

    public static boolean isInside(Object parameter)
    {
      return toCandidate(parameter).inside;
    }

    /**
     * A cast failure becomes IllegalArgumentException; null passes the cast and is returned as
     * null.
     */
    static LabelPlacer.Candidate toCandidate(Object parameter)
    {
      try
      {
        return (LabelPlacer.Candidate)parameter;
      }
      catch (ClassCastException exception)
      {
      }
      throw new IllegalArgumentException("Invalid model parameter type.");
    }

    static boolean hasNaNBounds(LabelBounds bounds)
    {
      // Any one NaN among these six values is enough to make the bounds invalid.
      return (Double.isNaN(bounds.getAnchorX())) || (Double.isNaN(bounds.getAnchorY())) || (Double.isNaN(bounds.getWidth())) || (Double.isNaN(bounds.getHeight())) || (Double.isNaN(bounds.getUpX())) || (Double.isNaN(bounds.getUpY()));
    }

    /**
     * Maps a box to the Candidate on node that positionLabel places nearest it. The result is
     * outside when the box's center lies beyond the node on the placement axis.
     */
    abstract LabelPlacer.Candidate candidateFor(Box box, LabelPlacer.LayoutNode node);

    /**
     * Returns the corner that layoutLabel turns into the anchor by adding the label's height.
     */
    abstract Point positionLabel(Size size, LabelPlacer.LayoutNode node, LabelPlacer.Candidate candidate);

    /**
     * Returns the top-level nodes for this axis: rows for the horizontal placement and columns for
     * the vertical one.
     */
    abstract Collection getNodes(LabelPlacer.LayoutRoot root);

    static
    {
      DEFAULT_OWNER = new Object();
      EXTREME_FRACTIONS = new double[] { 0.0D, 1.0D };
      FRACTIONS = new double[] { 0.0D, 0.25D, 0.5D, 0.75D, 1.0D };
    }
  }

  /**
   * owner gives the node an identity that Candidates refer to. span is the node's height as a row
   * or its width as a column. children hold nested nodes that the walks also visit.
   */
  private static abstract class LayoutNode
  {
    Object owner = new Object();
    List children = new ArrayList();
    double span;

    /**
     * The spans of the nodes before this one in nodes.
     */
    double offsetIn(List nodes)
    {
      double offset = 0.0D;
      // Precondition: this node must be in nodes, since the loop stops only when it finds the same
      // object by identity.
      for (int i = 0; nodes.get(i) != this; i++)
        offset += ((LabelPlacer.LayoutNode)nodes.get(i)).span;
      return offset;
    }

    public Insets getBounds()
    {
      throw new InternalError("Badly shrinked");
    }

    public abstract Rectangle2D getRectangle();

    public boolean isOpen()
    {
      throw new InternalError("Badly shrinked");
    }

    public void setOpen(boolean open)
    {
      throw new InternalError("Badly shrinked");
    }
  }

  /**
   * An immutable placement parameter. owner ties it to one node, inside chooses between running
   * along the node and sitting beside it, and position is the fraction along the node.
   */
  private static final class Candidate
  {
    final Object owner;
    final boolean inside;
    final double position;

    Candidate(Object owner, boolean inside, double position)
    {
      this.owner = owner;
      this.inside = inside;
      // position is clamped to [0, 1]
      this.position = Math.min(1.0D, Math.max(0.0D, position));
    }
  }

  /**
   * The table's alts (rows, stacked from its top) and slots (columns, side by side from its left).
   */
  private static final class TableRoot
    implements LabelPlacer.LayoutRoot
  {
    final List alts = new ArrayList();
    final List slots = new ArrayList();

    public LabelPlacer.Alt getAlt(int index)
    {
      return (LabelPlacer.Alt)this.alts.get(index);
    }

    public int getAltCount()
    {
      return this.alts.size();
    }

    public List getAlts()
    {
      return this.alts;
    }

    public LabelPlacer.Slot getSlot(int index)
    {
      return (LabelPlacer.Slot)this.slots.get(index);
    }

    public int getSlotCount()
    {
      return this.slots.size();
    }

    public List getSlots()
    {
      return this.slots;
    }

    public Collection getSlotNodes()
    {
      // Returns the same live list as getSlots, so callers see columns added later.
      return this.slots;
    }

    public Collection getAltNodes()
    {
      // Returns the same live list as getAlts, so callers see rows added later.
      return this.alts;
    }

    public Insets getExtent()
    {
      throw new InternalError("Badly shrinked");
    }
  }

  /**
   * A row handle returned by addAlt. Only such handles may be passed to placeAlt, which casts them
   * to the node type.
   */
  public static abstract interface Alt extends LabelPlacer.AltContainer
  {
    public abstract void clear();

    public abstract boolean isOpen();

    public abstract void setOpen(boolean open);

    public abstract double getSpan();

    public abstract void setSpan(double span);

    public abstract double getOffset();

    public abstract Rectangle2D getRectangle();

    public abstract Insets getBounds();
  }

  /**
   * A column handle returned by addSlot. Only such handles may be passed to placeSlot, which casts
   * them to the node type.
   */
  public static abstract interface Slot extends LabelPlacer.SlotContainer
  {
    public abstract void clear();

    public abstract boolean isOpen();

    public abstract void setOpen(boolean open);

    public abstract double getSpan();

    public abstract void setSpan(double span);

    public abstract double getOffset();

    public abstract Rectangle2D getRectangle();

    public abstract Insets getBounds();
  }

  /**
   * Gives indexed and list access to columns; the placer's root table and each SlotNode implement
   * it.
   */
  public static abstract interface SlotContainer
  {
    public abstract LabelPlacer.Slot getSlot(int index);

    public abstract int getSlotCount();

    public abstract List getSlots();
  }

  /**
   * Gives indexed and list access to rows; the placer's root table and each AltNode implement it.
   */
  public static abstract interface AltContainer
  {
    public abstract LabelPlacer.Alt getAlt(int index);

    public abstract int getAltCount();

    public abstract List getAlts();
  }

  /**
   * Implemented by TableRoot and handed to the placements through getRoot, which read its rows or
   * columns as the start of every walk.
   */
  public static abstract interface LayoutRoot extends LabelPlacer.AltContainer, LabelPlacer.SlotContainer
  {
    public abstract Collection getSlotNodes();

    public abstract Collection getAltNodes();

    public abstract Insets getExtent();
  }
}
