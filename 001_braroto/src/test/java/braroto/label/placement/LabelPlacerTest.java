/*
 * Checks a table label placer whose rows and columns are added by size, top to bottom and left to
 * right. placeAlt and placeSlot store on a ChartModel a placer and a parameter naming the row or
 * column, inside or outside, and a fraction along it. layoutLabel turns that parameter into label
 * bounds, bestCandidate turns bounds back into a parameter, and the find methods recover the row
 * or column. Every expected number follows from a margin of 3 inside the table and a gap of 3
 * outside it.
 */
package braroto.label.placement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import braroto.core.base.OrderedList;
import braroto.core.geom.Box;
import braroto.graph.chart.ChartModel;
import braroto.graph.geom.LabelBounds;
import braroto.graph.geom.Point;
import braroto.graph.geom.Size;
import braroto.graph.label.PlacementCandidate;
import braroto.graph.label.PlacementContext;
import braroto.graph.label.Placer;
import braroto.label.placement.LabelPlacer.HorizontalPlacement;
import braroto.label.placement.LabelPlacer.VerticalPlacement;
import org.junit.Before;
import org.junit.Test;

public class LabelPlacerTest {
   private static final Size SIZE = new Size(20, 10);
   private LabelPlacer table;
   /**
    * The first row, y 0..20; column below is the second one, x 30..100.
    */
   private LabelPlacer.Alt row;
   private LabelPlacer.Slot column;

   @Before
   public void setUp() {
      // rows: y 0..20 and 20..60; columns: x 0..30 and 30..100
      this.table = new LabelPlacer(0, 0, 100, 60);
      this.row = this.table.addAlt(20);
      this.table.addAlt(40);
      this.table.addSlot(30);
      this.column = this.table.addSlot(70);
   }

   private ChartModel inRow(boolean inside, double position) {
      ChartModel model = new ChartModel(this.table);
      this.table.placeAlt(model, this.row, inside, position);
      return model;
   }

   private ChartModel inColumn(boolean inside, double position) {
      ChartModel model = new ChartModel(this.table);
      this.table.placeSlot(model, this.column, inside, position);
      return model;
   }

   private static void assertAnchor(double x, double y, ChartModel model, LabelPlacer table) {
      LabelBounds bounds = model.getPlacer().layoutLabel(SIZE, table, model.getParameter());
      assertEquals(x, bounds.getAnchorX(), 1e-9);
      assertEquals(y, bounds.getAnchorY(), 1e-9);
   }

   @Test
   public void boundsInARow() {
      // the anchor is the lower-left corner; the label is centred on the row's height
      assertAnchor(40, 15, this.inRow(true, 0.5), this.table);
      // The centred case above gives x = 3 + 0.5 × (100 − 3 − 3 − 20) = 40. Outside at position 0
      // the label ends a gap of 3 left of the table: 0 − 3 − 20 = −23.
      assertAnchor(-23, 15, this.inRow(false, 0), this.table);
      // Outside at position 1 it starts a gap of 3 right of the table: 100 + 3.
      assertAnchor(103, 15, this.inRow(false, 1), this.table);
   }

   @Test
   public void boundsInAColumn() {
      // Across the column the label is centred, 30 + (70 − 20) / 2 = 55; inside at position 0 its
      // top sits at the margin 3, so its lower edge is 13.
      assertAnchor(55, 13, this.inColumn(true, 0), this.table);
      // Outside at 1 it lies below the table, 63 to 73; outside at 0 above it, −13 to −3.
      assertAnchor(55, 73, this.inColumn(false, 1), this.table);
      assertAnchor(55, -3, this.inColumn(false, 0), this.table);
   }

   @Test
   public void candidatesAreSevenForEachRow() {
      OrderedList candidates = new HorizontalPlacement().generateCandidates(new PlacementContext(new Box(0, 0, 20, 10)), this.table);
      assertEquals(14, candidates.size());
      // the last row is taken first: y 20..60
      PlacementCandidate first = (PlacementCandidate)candidates.get(0);
      // A candidate's location is the label's top-left corner, not its anchor: x at the margin 3,
      // y = 20 + (40 − 10) / 2 = 35.
      assertEquals(3, first.getLocation().getX(), 1e-9);
      assertEquals(35, first.getLocation().getY(), 1e-9);
      // The seventh candidate closes the first row's group and lies outside, right of the table at
      // 100 + 3.
      PlacementCandidate outside = (PlacementCandidate)candidates.get(6);
      assertFalse(HorizontalPlacement.isInside(outside.getParameter()));
      assertEquals(103, outside.getLocation().getX(), 1e-9);
   }

   @Test
   public void bestCandidateGivesBackTheParameterOfItsBounds() {
      ChartModel[] models = {this.inRow(true, 0.25), this.inColumn(true, 0.75), this.inRow(false, 1)};
      for(int i = 0; i < models.length; ++i) {
         Placer placer = models[i].getPlacer();
         Object best = placer.bestCandidate(placer.layoutLabel(SIZE, this.table, models[i].getParameter()), this.table);
         // Bounds laid out from a parameter and read back by bestCandidate keep both its position
         // and its inside flag.
         assertEquals(HorizontalPlacement.getPosition(models[i].getParameter()), HorizontalPlacement.getPosition(best), 1e-9);
         assertEquals(HorizontalPlacement.isInside(models[i].getParameter()), HorizontalPlacement.isInside(best));
      }
      // a table 16 high leaves a label 10 high no room between the margins, and its columns are
      // narrower than the label: the label's own column still comes back
      LabelPlacer narrow = new LabelPlacer(0, 0, 30, 16);
      LabelPlacer.Slot first = narrow.addSlot(15);
      narrow.addSlot(15);
      ChartModel model = new ChartModel(narrow);
      narrow.placeSlot(model, first, true, 0.5);
      Placer placer = model.getPlacer();
      // The model takes the parameter bestCandidate returned, so findVerticalSlot reads that one
      // and not the placed one.
      model.setParameter(placer.bestCandidate(placer.layoutLabel(SIZE, narrow, model.getParameter()), narrow));
      assertSame(first, VerticalPlacement.findVerticalSlot(model));
   }

   @Test
   public void placeThenFindGivesTheNodeBack() {
      ChartModel model = this.inRow(false, 0.75);
      assertSame(this.row, HorizontalPlacement.findHorizontalAlt(model));
      assertEquals(0.75, HorizontalPlacement.getPosition(model.getParameter()), 1e-9);
      assertFalse(HorizontalPlacement.isInside(model.getParameter()));
      assertSame(this.column, VerticalPlacement.findVerticalSlot(this.inColumn(true, 0)));
      // a model with the other placer is not found
      assertNull(VerticalPlacement.findVerticalSlot(model));
   }

   @Test(expected = IllegalArgumentException.class)
   public void nanBoundsAreRejected() {
      new HorizontalPlacement().bestCandidate(new LabelBounds(new Point(Double.NaN, 0), SIZE), this.table);
   }

   @Test(expected = IllegalArgumentException.class)
   public void parameterOfAnotherTypeIsRejected() {
      // A parameter of another type, here a String, makes layoutLabel throw.
      new VerticalPlacement().layoutLabel(SIZE, this.table, "row 1");
   }

   @Test
   public void defaultCandidateCentresTheLabel() {
      Placer placer = new HorizontalPlacement();
      // x is 40 as in the row test, but y centres the label on the whole table height: top at (60
      // − 10) / 2 = 25, anchor 35.
      LabelBounds bounds = placer.layoutLabel(SIZE, this.table, placer.createDefaultCandidate());
      assertEquals(40, bounds.getAnchorX(), 1e-9);
      assertEquals(35, bounds.getAnchorY(), 1e-9);
   }
}
