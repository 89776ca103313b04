package braroto.example;

import braroto.core.base.OrderedList;
import braroto.core.geom.Box;
import braroto.graph.chart.ChartModel;
import braroto.graph.geom.LabelBounds;
import braroto.graph.geom.Size;
import braroto.graph.label.PlacementCandidate;
import braroto.graph.label.PlacementContext;
import braroto.graph.label.Placer;
import braroto.label.placement.LabelPlacer;

/**
 * Places labels in a table node.
 */
public class LayoutExample {
   public static void main(String[] args) {
      placeLabels();
   }

   private static void placeLabels() {
      System.out.println("== Label placement: a table at (0, 0), 100 x 60, rows 20 and 40 high, columns 30 and 70 wide");
      LabelPlacer table = new LabelPlacer(0, 0, 100, 60);
      LabelPlacer.Alt row = table.addAlt(20);
      table.addAlt(40);
      table.addSlot(30);
      LabelPlacer.Slot column = table.addSlot(70);
      Size size = new Size(20, 10);

      ChartModel inRow = new ChartModel(table);
      table.placeAlt(inRow, row, true, 0.5);
      printBounds("label inside the first row at 0.5", inRow, size, table);
      ChartModel byColumn = new ChartModel(table);
      table.placeSlot(byColumn, column, false, 1.0);
      printBounds("label outside the second column, below it", byColumn, size, table);

      OrderedList candidates = inRow.getPlacer().generateCandidates(new PlacementContext(new Box(0, 0, 20, 10)), table);
      System.out.println("row candidates: " + candidates.size());
      for(int i = 0; i < 4; ++i) {
         PlacementCandidate candidate = (PlacementCandidate)candidates.get(i);
         System.out.println("  at " + candidate.getLocation() + ": position " + LabelPlacer.HorizontalPlacement.getPosition(candidate.getParameter()) + ", inside " + LabelPlacer.HorizontalPlacement.isInside(candidate.getParameter()));
      }
   }

   private static void printBounds(String what, ChartModel model, Size size, LabelPlacer table) {
      Placer placer = model.getPlacer();
      LabelBounds bounds = placer.layoutLabel(size, table, model.getParameter());
      Object best = placer.bestCandidate(bounds, table);
      System.out.println(what + ": " + bounds);
      System.out.println("  bestCandidate gives back position " + LabelPlacer.HorizontalPlacement.getPosition(best) + ", inside " + LabelPlacer.HorizontalPlacement.isInside(best));
   }
}
