/*
 * Adds a fixed weight to routing steps that come near group vertices, using lists of group
 * vertices and group edges stored as properties on each routing node. The calls are expected in
 * this order: configure takes the group container, prepare reads the edge ends, the end-node boxes
 * and the weight for each edge, and then penaltyFor or applyPenalty scores the steps. reset drops
 * the per-edge references. A weight of zero or less disables scoring, so both scoring methods then
 * add nothing. Overlap tests grow a vertex box by the spacing and its margins before comparing it
 * with the source or target node box.
 */
package braroto.routing.split;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import braroto.core.base.Vertex;
import braroto.core.geom.Box;
import braroto.core.layout.Margins;
import braroto.core.layout.grouping.GroupContainer;

class MinimalGroupPenalty extends PenaltyBase {
   private double penaltyWeight;
   private Vertex sourceVertex;
   private Vertex targetVertex;
   private Box sourceBounds;
   private Box targetBounds;
   private GroupContainer groupContainer;
   /**
    * Set only in prepare; until prepare has run it keeps the field default false, so scoring adds
    * nothing.
    */
   private boolean enabled;

   /**
    * Drops the per-edge vertices, the boxes and the group container, while penaltyWeight and
    * enabled keep their last values until the next prepare.
    */
   protected void reset() {
      super.reset();
      this.sourceVertex = null;
      this.targetVertex = null;
      this.sourceBounds = null;
      this.targetBounds = null;
      this.groupContainer = null;
   }

   protected void configure(RouteConfig config) {
      super.configure(config);
      this.groupContainer = config.getGroupContainer();
   }

   protected void prepare(RouteContext context) {
      super.prepare(context);
      this.sourceVertex = context.getEdge().getSource();
      this.targetVertex = context.getEdge().getTarget();
      this.sourceBounds = context.getSourceNode().getBox();
      this.targetBounds = context.getTargetNode().getBox();
      this.penaltyWeight = context.getSettings().getPenalty().getWeight();
      this.enabled = this.penaltyWeight > 0.0;
   }

   /**
    * Returns the weight once when the segment has a following segment and either end node lists a
    * grouped vertex other than the edge source; the last segment of a route scores 0. Example:
    * with weight 3, a move from a node with no grouped vertices to one listing a grouped vertex
    * scores 3.
    */
   protected double penaltyFor(Segment segment) {
      if (!this.enabled) {
         return 0.0;
      } else {
         double penalty = 0.0;
         if (segment.getNext() != null) {
            Node from = segment.getNode();
            Node to = segment.getNext().getNode();
            boolean fromInGroup = this.isInGroup(from);
            boolean toInGroup = this.isInGroup(to);
            if (fromInGroup || toInGroup) {
               penalty += this.penaltyWeight;
            }
         }

         return penalty;
      }
   }

   /**
    * One decision covers the whole step: when moving from current to next crosses a group, every
    * slot of penalties gets the weight, and otherwise the array is left as it is. The entry is
    * still recorded, with 0, when scoring is disabled or nothing is crossed; candidates, metrics
    * and allGravity are not read.
    */
   void applyPenalty(Segment current, Node next, Hop[] candidates, Measure[] metrics, double[] penalties, double[] allGravity) {
      if (!this.enabled) {
         this.addPenalty("punish minimal group node to edge distance", 0.0, false);
      } else {
         double penalty = 0.0;
         if (this.crossesGroup(current, next)) {
            penalty = this.penaltyWeight;
         }

         if (penalty > 0.0) {
            Arrays.fill(penalties, penalty);
         }

         this.addPenalty("punish minimal group node to edge distance", penalty, false);
      }
   }

   /**
    * True at the first vertex listed on the node that the container holds, skipping only the edge
    * source; the edge target still counts.
    */
   private boolean isInGroup(Node node) {
      List vertices = this.getGroupVertices(node);
      Iterator iterator = vertices.iterator();

      while(iterator.hasNext()) {
         Vertex vertex = (Vertex)iterator.next();
         if (this.groupContainer.contains(vertex) && vertex != this.sourceVertex) {
            return true;
         }
      }

      return false;
   }

   /**
    * A vertex entering at the candidate decides alone when it stays clear of the target box. If
    * there is none, or it is near the target, the step counts only when a vertex left behind comes
    * close to the target box.
    */
   private boolean crossesGroup(Segment current, Node candidate) {
      Node node = current.getNode();
      List currentEdges = this.getGroupEdges(node);
      List currentVertices = this.getGroupVertices(node);
      List candidateVertices = this.getGroupVertices(candidate);
      Vertex entering = this.findEnteringVertex(currentVertices, candidateVertices, currentEdges);
      if (entering != null && !this.overlapsTarget(entering)) {
         return true;
      } else {
         List candidateEdges = this.getGroupEdges(candidate);
         Vertex leaving = this.findLeavingVertex(currentVertices, candidateVertices, candidateEdges);
         if (leaving != null) {
            boolean overlapsSource = this.overlapsSource(leaving);
            boolean overlapsTarget = this.overlapsTarget(leaving);
            boolean reversed = !current.isForward();
            // On a reversed segment the edge's own end vertices do not count.
            boolean exempt = reversed && overlapsTarget && leaving == this.sourceVertex || reversed && overlapsSource && leaving == this.targetVertex;
            if (overlapsTarget && !exempt) {
               return true;
            }
         }

         return false;
      }
   }

   private boolean overlapsTarget(Vertex vertex) {
      return this.overlapsVertex(this.targetBounds, vertex);
   }

   private boolean overlapsSource(Vertex vertex) {
      return this.overlapsVertex(this.sourceBounds, vertex);
   }

   // Tests the vertex box, grown by the spacing and the vertex margins, against the given bounds.
   private boolean overlapsVertex(Box otherBounds, Vertex vertex) {
      double spacing = this.getContext().getSettings().getSpacing();
      Box vertexBounds = this.getContext().getGraph().getBox(vertex);
      Margins vMargin = Margins.of(this.getContext().getGraph(), vertex);
      Box bounds = new Box(vertexBounds.getX() - spacing - vMargin.left, vertexBounds.getY() - spacing - vMargin.top, vertexBounds.getWidth() + 2.0 * spacing + vMargin.left + vMargin.right, vertexBounds.getHeight() + 2.0 * spacing + vMargin.top + vMargin.bottom);
      return bounds.overlaps(otherBounds);
   }

   /**
    * Returns the first grouped vertex listed at the candidate node (second) that is neither listed
    * at the current node (first) nor contained in third, or null.
    */
   private Vertex findEnteringVertex(List first, List second, List third) {
      Iterator iterator = second.iterator();

      Vertex candidate;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         candidate = (Vertex)iterator.next();
      } while(!this.groupContainer.contains(candidate) || first.contains(candidate) || third.contains(candidate));

      return candidate;
   }

   /**
    * Mirror of findEnteringVertex: walks the current node's vertices (first) and skips those still
    * present at the candidate (second) or in its edges (third).
    */
   private Vertex findLeavingVertex(List first, List second, List third) {
      Iterator iterator = first.iterator();

      Vertex candidate;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         candidate = (Vertex)iterator.next();
      } while(!this.groupContainer.contains(candidate) || second.contains(candidate) || third.contains(candidate));

      return candidate;
   }

   private List getGroupVertices(Node node) {
      return (List)node.getProperty(GroupKeys.VERTICES);
   }

   private List getGroupEdges(Node node) {
      return (List)node.getProperty(GroupKeys.EDGES);
   }
}
