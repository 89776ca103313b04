/*
 * Routes one edge between a source and a target separated by a tall middle vertex and checks how
 * groups steer the route. route returns a list of cells from one inside the source to one inside
 * the target, and getCost is compared with the centre-to-centre length, so any group charge would
 * show as a gap between the two. The last test drives MinimalGroupPenalty by hand along a finished
 * route.
 */
package braroto.routing.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import braroto.core.base.Edge;
import braroto.core.base.Graph;
import braroto.core.base.Vertex;
import braroto.core.geom.Box;
import braroto.core.layout.grouping.GroupContainer;
import braroto.graph.geom.Point;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class RouteSearchTest {
   private static final double EPS = 1e-9;
   private Graph graph;
   private Vertex source;
   private Vertex target;
   private Vertex middle;
   private Edge edge;

   @Before
   public void setUp() {
      // source and target at either side of a tall vertex in the middle
      this.graph = new Graph();
      // Source x 0..10 and target x 90..100, both y 40..50; the middle spans x 35..65 and y
      // 20..70, so it blocks the straight line at y 45 and a way round must pass above y 20 or
      // below y 70.
      this.source = this.addVertex(0, 40, 10, 10);
      this.target = this.addVertex(90, 40, 10, 10);
      this.middle = this.addVertex(35, 20, 30, 50);
      this.edge = this.graph.addEdge(this.source, this.target);
   }

   private Vertex addVertex(double x, double y, double width, double height) {
      Vertex vertex = this.graph.addVertex();
      this.graph.setBox(vertex, new Box(x, y, width, height));
      return vertex;
   }

   /**
    * True when the vertex wholly contains the cell, as the second test confirms for every cell
    * added.
    */
   private static boolean covers(Node cell, Vertex vertex) {
      return ((List)cell.getProperty(GroupKeys.VERTICES)).contains(vertex);
   }

   private static boolean passes(List route, Vertex vertex) {
      for(int i = 0; i < route.size(); ++i) {
         if (covers((Node)route.get(i), vertex)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Length runs between cell centres, the same measure getCost is compared with; a route of one
    * cell has length 0.
    */
   private static double length(List route) {
      double sum = 0;
      for(int i = 1; i < route.size(); ++i) {
         sum += Point.distance(((Node)route.get(i - 1)).getBox().getCenter(), ((Node)route.get(i)).getBox().getCenter());
      }
      return sum;
   }

   private GroupContainer groupOf(Vertex vertex) {
      GroupContainer groups = new GroupContainer();
      groups.add(vertex);
      return groups;
   }

   @Test
   public void routeCrossesAGroupAtWeightZeroAndGoesAroundItAtALargeWeight() {
      RouteSearch search = new RouteSearch(this.graph, new RouteConfig(this.groupOf(this.middle), 5, 0));
      List route = search.route(this.edge);
      assertTrue(covers((Node)route.get(0), this.source));
      assertTrue(covers((Node)route.get(route.size() - 1), this.target));
      // At weight 0 entering the middle costs nothing, so the shortest way goes straight through
      // it.
      assertTrue(passes(route, this.middle));
      // a weight of 0 charges nothing
      assertEquals(length(route), search.getCost(), EPS);
      // Penalty entries are still recorded, each with value 0, so the charge is computed and found
      // to be zero rather than skipped.
      assertFalse(search.getPenalties().isEmpty());
      for(int i = 0; i < search.getPenalties().size(); ++i) {
         assertEquals(0, ((PenaltyBase.Entry)search.getPenalties().get(i)).value, 0);
      }

      search = new RouteSearch(this.graph, new RouteConfig(this.groupOf(this.middle), 5, 1000));
      List around = search.route(this.edge);
      // At 1000 going round is cheaper than entering, so the route avoids the middle; as no group
      // is entered, cost is again the plain length.
      assertFalse(passes(around, this.middle));
      assertTrue(covers((Node)around.get(around.size() - 1), this.target));
      assertEquals(length(around), search.getCost(), EPS);
      assertTrue(length(around) > length(route));
   }

   @Test
   public void cellsCarryTheVerticesThatContainThemAndThoseCrossingThem() {
      RouteSearch search = new RouteSearch(this.graph, new RouteConfig(new GroupContainer(), 5, 0));
      final List cells = new ArrayList();
      // Records every cell added during the search, whether or not it is split later.
      search.getRouter().addListener(new RouteListener.Callback() {
         public void onAdded(Node node) {
            cells.add(node);
         }

         public void onSplit(Node node, List children) {
         }

         public void onRemoved(Node node) {
         }
      });
      search.route(this.edge);
      List vertices = this.graph.getVertices();
      int crossed = 0;
      for(int i = 0; i < cells.size(); ++i) {
         Node cell = (Node)cells.get(i);
         for(int j = 0; j < vertices.size(); ++j) {
            Box box = this.graph.getBox((Vertex)vertices.get(j));
            // A cell is contained when all four of its sides lie within the vertex box, borders
            // included.
            boolean contains = box.x <= cell.getMinX() && cell.getMaxX() <= box.x + box.width && box.y <= cell.getMinY() && cell.getMaxY() <= box.y + box.height;
            boolean crosses = !contains && box.overlaps(cell.getBox());
            assertEquals(contains, covers(cell, (Vertex)vertices.get(j)));
            assertEquals(crosses, ((List)cell.getProperty(GroupKeys.EDGES)).contains(vertices.get(j)));
            crossed += crosses ? 1 : 0;
         }
      }
      // At least one crossing cell must exist, or the EDGES check above would prove nothing.
      assertTrue(crossed > 0);
   }

   @Test
   public void cellsOfAVertexThatIsNoGroupAreNeverOnARoute() {
      RouteSearch search = new RouteSearch(this.graph, new RouteConfig(new GroupContainer(), 5, 0));
      List route = search.route(this.edge);
      // Without groups the middle is never entered even at weight 0, so it is barred rather than
      // charged; the source's and target's cells are exempt, since every route starts and ends in
      // them.
      assertFalse(passes(route, this.middle));
      assertTrue(covers((Node)route.get(route.size() - 1), this.target));
   }

   @Test
   public void enteringTheGroupThatHoldsTheTargetIsNotCharged() {
      // x 75..100, y 30..60 holds the whole target box.
      Vertex targetGroup = this.addVertex(75, 30, 25, 30);
      GroupContainer groups = this.groupOf(this.middle);
      groups.add(targetGroup);
      // Weight 0 lets this route enter both groups, giving one entry of each kind to check.
      List route = new RouteSearch(this.graph, new RouteConfig(groups, 5, 0)).route(this.edge);
      // The penalty is set up in the order reset, configure, prepare, the last with the route's
      // first and last cells, before any applyPenalty call.
      MinimalGroupPenalty penalty = new MinimalGroupPenalty();
      penalty.reset();
      RouteConfig config = new RouteConfig(groups, 5, 1000);
      penalty.configure(config);
      penalty.prepare(new RouteContext(this.graph, this.edge, (Node)route.get(0), (Node)route.get(route.size() - 1), config.getSettings()));
      int entries = 0;
      for(int i = 1; i < route.size(); ++i) {
         Node from = (Node)route.get(i - 1);
         Node to = (Node)route.get(i);
         // One hop and one measure, so applyPenalty writes this step's charge to penalties[0].
         double[] penalties = new double[1];
         penalty.applyPenalty(new Segment(from, true), to, new Hop[]{new Hop(to)}, new Measure[]{new Measure(1)}, penalties, new double[1]);
         if (!covers(from, this.middle) && covers(to, this.middle)) {
            assertEquals(1000, penalties[0], 0);
            ++entries;
         }
         if (!covers(from, targetGroup) && covers(to, targetGroup)) {
            assertEquals(0, penalties[0], 0);
            ++entries;
         }
      }
      assertEquals(2, entries);
   }
}
