/*
 * The constructor builds one SplitRouter over every vertex box and registers itself as the
 * router's listener, so each cell gets its vertex lists in onAdded. Each route call resets and
 * prepares the shared MinimalGroupPenalty, runs A* between the end cells, rebuilds the chain from
 * predecessor links and then adds penaltyFor of each segment. The router and the penalty are
 * reused across calls, while cost and the penalty's entries describe only the latest call.
 */
package braroto.routing.split;

import braroto.core.base.Edge;
import braroto.core.base.Graph;
import braroto.core.base.Vertex;
import braroto.core.geom.Box;
import braroto.graph.geom.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Routes edges of a graph whose vertices have boxes through the cells that a SplitRouter cuts
 * around those boxes. It puts on every cell the vertices whose box contains it (GroupKeys.VERTICES)
 * and those whose box border runs through it (GroupKeys.EDGES), and finds the cheapest chain of
 * neighbouring final cells from the source's cell to the target's, where a step costs its length
 * plus what MinimalGroupPenalty charges for it.
 */
public class RouteSearch implements RouteListener.Callback {
   private final Graph graph;
   private final RouteConfig config;
   private final SplitRouter router = new SplitRouter();
   private final MinimalGroupPenalty penalty = new MinimalGroupPenalty();
   /**
    * Zero until route is first called.
    */
   private double cost;

   /**
    * Splits the vertices' bounding box, grown by the spacing (at least 1) so that a route can pass
    * around every vertex.
    */
   public RouteSearch(Graph graph, RouteConfig config) {
      this.graph = graph;
      this.config = config;
      // Every vertex must have a box, since getBox gives null otherwise; the extremes start at
      // infinities so that the first box sets them.
      List obstacles = new ArrayList();
      double minX = Double.POSITIVE_INFINITY;
      double minY = Double.POSITIVE_INFINITY;
      double maxX = Double.NEGATIVE_INFINITY;
      double maxY = Double.NEGATIVE_INFINITY;
      Iterator iterator = graph.getVertices().iterator();

      while(iterator.hasNext()) {
         Vertex vertex = (Vertex)iterator.next();
         Box box = graph.getBox(vertex);
         obstacles.add(new Obstacle(box, vertex));
         minX = Math.min(minX, box.getX());
         minY = Math.min(minY, box.getY());
         maxX = Math.max(maxX, box.getX() + box.getWidth());
         maxY = Math.max(maxY, box.getY() + box.getHeight());
      }

      // Spacing 5 over vertices spanning (0, 20) to (100, 70) grows by 5, giving an area at (-5,
      // 15), 110 x 60; a spacing of 0.2 would still grow by 1.
      double grow = Math.max(config.getSettings().getSpacing(), 1.0);
      // Registered before init so that any cells init announces reach onAdded; isBlocked iterates
      // each cell's VERTICES list and needs it to be set.
      this.router.addListener(this);
      this.router.init(obstacles, new Box(minX - grow, minY - grow, maxX - minX + 2.0 * grow, maxY - minY + 2.0 * grow));
   }

   public SplitRouter getRouter() {
      return this.router;
   }

   /**
    * The cost of the last route: the lengths and applyPenalty charges of its steps, plus penaltyFor
    * of each of its segments. Infinite when there was no route.
    */
   public double getCost() {
      return this.cost;
   }

   /**
    * What the penalty recorded with addPenalty while the last route was searched.
    */
   public List getPenalties() {
      return this.penalty.getPenalties();
   }

   /**
    * Returns the cells of the cheapest route for edge in order, from the final cell under the
    * source's centre to the one under the target's, or null when there is none. A cell covered by
    * a vertex that is not a group and is neither end of the edge is never entered.
    */
   public List route(Edge edge) {
      Node source = this.cellAt(edge.getSource());
      Node target = this.cellAt(edge.getTarget());
      // reset drops the previous edge's context and entries, then configure and prepare set up
      // this edge, so getPenalties reports only this search.
      this.penalty.reset();
      this.penalty.configure(this.config);
      this.penalty.prepare(new RouteContext(this.graph, edge, source, target, this.config.getSettings()));
      // Every distance is taken between cell centres, and the goal is the target cell's centre,
      // not the target vertex's.
      Point goal = target.getBox().getCenter();
      // costs holds the best known cost for each cell and previous the cell it was reached from; a
      // cell can sit in the queue several times with different costs.
      Map costs = new HashMap();
      Map previous = new HashMap();
      PriorityQueue open = new PriorityQueue();
      costs.put(source, 0.0);
      open.add(new Step(source, 0.0, Point.distance(source.getBox().getCenter(), goal)));

      // A* over the final cells; the straight distance left to the target never overestimates,
      // since every step costs at least the distance between the cells' centres.
      while(!open.isEmpty()) {
         Step step = (Step)open.poll();
         // Stopping when the target leaves the queue, not when it is first reached, is what makes
         // its cost the cheapest.
         if (step.node == target) {
            break;
         }

         // A stale entry: the cell was reached more cheaply after this one was queued, and the
         // cheaper entry expands it.
         if (step.cost > (Double)costs.get(step.node)) {
            continue;
         }

         Segment current = new Segment(step.node, true);
         Point from = step.node.getBox().getCenter();
         Iterator iterator = this.router.getChildren(step.node).iterator();

         while(iterator.hasNext()) {
            Node next = (Node)iterator.next();
            // A blocked cell never gets a cost, so it never enters the queue or the route.
            if (this.isBlocked(next, edge)) {
               continue;
            }

            Point to = next.getBox().getCenter();
            Measure[] metrics = new Measure[]{new Measure(Point.distance(from, to))};
            // One hop per call, so everything sits at index 0; the arrays are read back
            // afterwards, so whatever the penalty leaves in penalties and allGravity counts, and a
            // penalty that writes nothing adds 0.
            double[] penalties = new double[1];
            double[] allGravity = new double[]{Point.distance(to, goal)};
            this.penalty.applyPenalty(current, next, new Hop[]{new Hop(next)}, metrics, penalties, allGravity);
            double nextCost = step.cost + metrics[0].length + penalties[0];
            Double known = (Double)costs.get(next);
            // Only strictly cheaper paths replace a cost, so a tie keeps the first predecessor
            // found.
            if (known == null || nextCost < known) {
               costs.put(next, nextCost);
               previous.put(next, step.node);
               open.add(new Step(next, nextCost, nextCost + allGravity[0]));
            }
         }
      }

      // The target was never reached, as when every path to it is blocked.
      if (!costs.containsKey(target)) {
         this.cost = Double.POSITIVE_INFINITY;
         return null;
      }

      List cells = new ArrayList();
      // The source has no entry in previous, so the walk stops after it; when source and target
      // are the same cell the route is that one cell, at cost 0 before segment penalties.
      for(Node node = target; node != null; node = (Node)previous.get(node)) {
         cells.add(node);
      }

      Collections.reverse(cells);
      this.cost = (Double)costs.get(target);
      Segment next = null;

      // Walks backwards so that each segment is linked to its successor before penaltyFor sees it;
      // the last cell's segment has no next.
      for(int i = cells.size() - 1; i >= 0; --i) {
         Segment segment = new Segment((Node)cells.get(i), true);
         segment.setNext(next);
         this.cost += this.penalty.penaltyFor(segment);
         next = segment;
      }

      return cells;
   }

   /**
    * Queries a zero-size box at the vertex centre; where the centre lies on a border, more than
    * one cell may come back, and the first is used.
    */
   private Node cellAt(Vertex vertex) {
      Point center = this.graph.getBox(vertex).getCenter();
      return (Node)this.router.findNodesIntersecting(new Box(center.getX(), center.getY(), 0.0, 0.0)).get(0);
   }

   /**
    * A cell is blocked if any vertex covering it is neither a group nor an end of this edge, so a
    * route may leave its own vertices and cross groups; a cell that nothing covers is open.
    */
   private boolean isBlocked(Node node, Edge edge) {
      Iterator iterator = ((List)node.getProperty(GroupKeys.VERTICES)).iterator();

      while(iterator.hasNext()) {
         Vertex vertex = (Vertex)iterator.next();
         if (!this.config.getGroupContainer().contains(vertex) && vertex != edge.getSource() && vertex != edge.getTarget()) {
            return true;
         }
      }

      return false;
   }

   /**
    * The router's obstacles of a cell are those that reach into it: the ones that cover it, by the
    * router's own test, go to VERTICES, the others to EDGES.
    */
   public void onAdded(Node node) {
      // Runs once for each cell the router reports; both lists hold vertices, which are null for
      // an obstacle made without one.
      List vertices = new ArrayList();
      List edges = new ArrayList();
      Iterator iterator = this.router.getObstacles(node).iterator();

      while(iterator.hasNext()) {
         Obstacle obstacle = (Obstacle)iterator.next();
         (this.router.containsRect(obstacle, node) ? vertices : edges).add(obstacle.getVertex());
      }

      node.setProperty(GroupKeys.VERTICES, vertices);
      node.setProperty(GroupKeys.EDGES, edges);
   }

   public void onSplit(Node node, List children) {
   }

   public void onRemoved(Node node) {
   }

   /**
    * A queue entry; compareTo uses estimate alone, so entries with equal estimates come out in no
    * set order.
    */
   private static class Step implements Comparable {
      final Node node;
      final double cost;
      final double estimate;

      Step(Node node, double cost, double estimate) {
         this.node = node;
         this.cost = cost;
         this.estimate = estimate;
      }

      public int compareTo(Object other) {
         return Double.compare(this.estimate, ((Step)other).estimate);
      }
   }
}
