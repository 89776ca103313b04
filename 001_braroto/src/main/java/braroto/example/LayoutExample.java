/*
 * Runs three independent demos from main, each printing what it builds. The first lays out labels
 * on a LabelPlacer table of two rows and two columns and feeds the bounds back to bestCandidate.
 * The second splits a 100 x 80 area around two obstacles. The third routes one edge past a group
 * twice, with two penalty weights.
 */
package braroto.example;

import braroto.core.base.Edge;
import braroto.core.base.Graph;
import braroto.core.base.OrderedList;
import braroto.core.base.Vertex;
import braroto.core.geom.Box;
import braroto.core.layout.grouping.GroupContainer;
import braroto.graph.chart.ChartModel;
import braroto.graph.geom.LabelBounds;
import braroto.graph.geom.Size;
import braroto.graph.label.PlacementCandidate;
import braroto.graph.label.PlacementContext;
import braroto.graph.label.Placer;
import braroto.label.placement.LabelPlacer;
import braroto.routing.split.Node;
import braroto.routing.split.Obstacle;
import braroto.routing.split.RouteConfig;
import braroto.routing.split.RouteSearch;
import braroto.routing.split.SplitRouter;
import java.util.Arrays;
import java.util.List;

/**
 * Places labels in a table node, splits a routing area around obstacles and routes an edge past a
 * group.
 */
public class LayoutExample {
   public static void main(String[] args) {
      placeLabels();
      splitArea();
      routePastGroup();
   }

   private static void placeLabels() {
      System.out.println("== Label placement: a table at (0, 0), 100 x 60, rows 20 and 40 high, columns 30 and 70 wide");
      LabelPlacer table = new LabelPlacer(0, 0, 100, 60);
      LabelPlacer.Alt row = table.addAlt(20);
      table.addAlt(40);
      table.addSlot(30);
      LabelPlacer.Slot column = table.addSlot(70);
      Size size = new Size(20, 10);

      // Each label gets its own model owned by the table; placeAlt and placeSlot must run before
      // printBounds, which calls the model's placer and would throw on a model whose placer is
      // still null.
      ChartModel inRow = new ChartModel(table);
      table.placeAlt(inRow, row, true, 0.5);
      printBounds("label inside the first row at 0.5", inRow, size, table);
      ChartModel byColumn = new ChartModel(table);
      table.placeSlot(byColumn, column, false, 1.0);
      printBounds("label outside the second column, below it", byColumn, size, table);

      // The candidate context is a 20 x 10 box at the origin, the same size as the label laid out
      // above.
      OrderedList candidates = inRow.getPlacer().generateCandidates(new PlacementContext(new Box(0, 0, 20, 10)), table);
      System.out.println("row candidates: " + candidates.size());
      // Prints only the first four; OrderedList.get checks the index, so fewer than four
      // candidates throws IndexOutOfBoundsException, and each get walks from the head.
      for(int i = 0; i < 4; ++i) {
         PlacementCandidate candidate = (PlacementCandidate)candidates.get(i);
         System.out.println("  at " + candidate.getLocation() + ": position " + LabelPlacer.HorizontalPlacement.getPosition(candidate.getParameter()) + ", inside " + LabelPlacer.HorizontalPlacement.isInside(candidate.getParameter()));
      }
   }

   private static void printBounds(String what, ChartModel model, Size size, LabelPlacer table) {
      Placer placer = model.getPlacer();
      // A round trip: the parameter gives bounds, and bestCandidate is asked which parameter best
      // matches them, so the printout shows whether position and inside come back unchanged.
      LabelBounds bounds = placer.layoutLabel(size, table, model.getParameter());
      Object best = placer.bestCandidate(bounds, table);
      System.out.println(what + ": " + bounds);
      System.out.println("  bestCandidate gives back position " + LabelPlacer.HorizontalPlacement.getPosition(best) + ", inside " + LabelPlacer.HorizontalPlacement.isInside(best));
   }

   private static void splitArea() {
      System.out.println("== Cells: an area (0, 0), 100 x 80, split around two obstacles");
      SplitRouter router = new SplitRouter();
      // The obstacles carry a null vertex, since no graph is involved here.
      Obstacle first = new Obstacle(new Box(10, 10, 30, 20), null);
      router.init(Arrays.asList(first, new Obstacle(new Box(50, 30, 30, 30), null)), new Box(0, 0, 100, 80));
      List cells = router.findNodesIntersecting(router.getBounds());
      System.out.println("final cells: " + cells.size());
      System.out.println("cells of the obstacle at (10, 10), 30 x 20: " + router.getNodesAt(first));
      Node cell = (Node)cells.get(0);
      System.out.println("neighbours of " + cell + ": " + router.getChildren(cell));
   }

   private static void routePastGroup() {
      System.out.println("== Route: from a vertex at (0, 40) to one at (90, 40), both 10 x 10, past a group at (35, 20), 30 x 50; spacing 5");
      Graph graph = new Graph();
      Vertex source = addVertex(graph, new Box(0, 40, 10, 10));
      Vertex target = addVertex(graph, new Box(90, 40, 10, 10));
      GroupContainer groups = new GroupContainer();
      groups.add(addVertex(graph, new Box(35, 20, 30, 50)));
      Edge edge = graph.addEdge(source, target);
      // Both runs route the same edge, each through a new RouteSearch, so only the weight changes
      // between them.
      double[] weights = {0, 1000};
      for(int i = 0; i < weights.length; ++i) {
         // The vertices span x 0 to 100 and y 20 to 70, and spacing 5 grows that to a routing area
         // at (-5, 15), 110 x 60. The straight line at y 45 crosses the group, which spans y 20 to
         // 70, so going round means using the 5-high strips above or below it.
         RouteSearch search = new RouteSearch(graph, new RouteConfig(groups, 5, weights[i]));
         List route = search.route(edge);
         System.out.println("weight " + weights[i] + ": cost " + search.getCost() + ", cells " + route);
      }
   }

   private static Vertex addVertex(Graph graph, Box box) {
      Vertex vertex = graph.addVertex();
      graph.setBox(vertex, box);
      return vertex;
   }
}
