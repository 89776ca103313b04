/*
 * Builds a split router over a 100 × 80 area with four obstacles and checks the partition its
 * final cells form: they tile the area without overlap, each lies wholly inside or outside every
 * obstacle, getChildren gives the cells sharing a side, and getNodesAt gives the cells tiling one
 * obstacle. The listener test shows init announces only the root cell; the splitting heard
 * afterwards happens when getLeaves(true) is called.
 */
package braroto.routing.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import braroto.core.geom.Box;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

public class SplitRouterTest {
   private static final double EPS = 1e-9;
   private SplitRouter router;
   private List obstacles;

   @Before
   public void setUp() {
      // two overlapping obstacles, one on the area's edge and one apart
      this.obstacles = Arrays.asList(new Obstacle(new Box(10, 10, 30, 20), null), new Obstacle(new Box(30, 20, 30, 30), null), new Obstacle(new Box(70, 0, 30, 40), null), new Obstacle(new Box(50, 60, 10, 10), null));
      this.router = new SplitRouter();
      this.router.init(this.obstacles, new Box(0, 0, 100, 80));
   }

   private static double area(List cells) {
      double sum = 0;
      for(int i = 0; i < cells.size(); ++i) {
         sum += ((Node)cells.get(i)).getWidth() * ((Node)cells.get(i)).getHeight();
      }
      return sum;
   }

   private static boolean contains(Box outer, Box inner) {
      return outer.x <= inner.x && inner.x + inner.width <= outer.x + outer.width && outer.y <= inner.y && inner.y + inner.height <= outer.y + outer.height;
   }

   /**
    * Neighbours need a side of one on a side of the other within EPS and a shared stretch longer
    * than EPS; touching only at a corner does not count.
    */
   private static boolean sharesSide(Node a, Node b) {
      boolean touchX = Math.abs(a.getMaxX() - b.getMinX()) < EPS || Math.abs(b.getMaxX() - a.getMinX()) < EPS;
      boolean touchY = Math.abs(a.getMaxY() - b.getMinY()) < EPS || Math.abs(b.getMaxY() - a.getMinY()) < EPS;
      boolean overlapX = Math.min(a.getMaxX(), b.getMaxX()) - Math.max(a.getMinX(), b.getMinX()) > EPS;
      boolean overlapY = Math.min(a.getMaxY(), b.getMaxY()) - Math.max(a.getMinY(), b.getMinY()) > EPS;
      return touchX && overlapY || touchY && overlapX;
   }

   @Test
   public void finalCellsCoverTheAreaAndLieWhollyInOrOutOfEachObstacle() {
      List leaves = this.router.getLeaves(true);
      // 100 × 80 = 8000, so together with the overlap check below the leaves tile the area with no
      // gap.
      assertEquals(8000, area(leaves), EPS);
      // Querying with the whole bounds returns exactly the leaves and no parent cells.
      assertEquals(new HashSet(leaves), new HashSet(this.router.findNodesIntersecting(this.router.getBounds())));
      for(int i = 0; i < leaves.size(); ++i) {
         Box cell = ((Node)leaves.get(i)).getBox();
         for(int j = i + 1; j < leaves.size(); ++j) {
            // This holds only if overlaps is false for boxes that merely touch, since neighbouring
            // leaves share sides.
            assertFalse(cell.overlaps(((Node)leaves.get(j)).getBox()));
         }
         for(int k = 0; k < this.obstacles.size(); ++k) {
            Box obstacle = ((Obstacle)this.obstacles.get(k)).getBox();
            assertTrue(contains(obstacle, cell) || !obstacle.overlaps(cell));
         }
      }
   }

   @Test
   public void neighboursAreTheFinalCellsThatShareASide() {
      List leaves = this.router.getLeaves(true);
      for(int i = 0; i < leaves.size(); ++i) {
         Node cell = (Node)leaves.get(i);
         List neighbours = this.router.getChildren(cell);
         for(int j = 0; j < leaves.size(); ++j) {
            if (j != i) {
               assertEquals(cell + " and " + leaves.get(j), sharesSide(cell, (Node)leaves.get(j)), neighbours.contains(leaves.get(j)));
            }
         }
      }
   }

   @Test
   public void nodesAtAnObstacleCoverIt() {
      for(int k = 0; k < this.obstacles.size(); ++k) {
         Obstacle obstacle = (Obstacle)this.obstacles.get(k);
         List cells = this.router.getNodesAt(obstacle);
         // Cells inside the obstacle whose areas add up to its own tile it exactly, the first
         // obstacle's 30 × 20 = 600 included, though part of it is shared with the second.
         assertEquals(obstacle.getBox().width * obstacle.getBox().height, area(cells), EPS);
         for(int i = 0; i < cells.size(); ++i) {
            assertTrue(contains(obstacle.getBox(), ((Node)cells.get(i)).getBox()));
         }
      }
   }

   @Test
   public void listenersHearAddedSplitAndRemovedCells() {
      final List added = new ArrayList();
      final List split = new ArrayList();
      final List removed = new ArrayList();
      RouteListener.Callback callback = new RouteListener.Callback() {
         public void onAdded(Node node) {
            added.add(node);
         }

         public void onSplit(Node node, List children) {
            split.add(node);
            // Children are announced as added before their parent's split is.
            assertTrue(added.containsAll(children));
         }

         public void onRemoved(Node node) {
            removed.add(node);
         }
      };
      this.router = new SplitRouter();
      this.router.addListener(callback);
      this.router.init(this.obstacles, new Box(0, 0, 100, 80));
      // init announces only the root cell; no split has happened yet.
      assertEquals(1, added.size());
      List leaves = this.router.getLeaves(true);
      // Each split adds two children, so s splits give 1 + 2s added cells, e.g. 3 splits give 7.
      assertEquals(1 + 2 * split.size(), added.size());
      // onRemoved is heard for exactly the final cells, compared as sets.
      assertEquals(new HashSet(leaves), new HashSet(removed));
      this.router.removeListener(callback);
      this.router.clear();
      this.router.init(this.obstacles, new Box(0, 0, 100, 80));
      this.router.getLeaves(true);
      // The removed listener hears nothing from the second build, so the count stays as before.
      assertEquals(1 + 2 * split.size(), added.size());
   }

   @Test
   public void clearAndInitAgain() {
      this.router.getLeaves(true);
      this.router.clear();
      assertNull(this.router.getBounds());
      Obstacle obstacle = new Obstacle(new Box(10, 10, 20, 20), null);
      this.router.init(Arrays.asList(obstacle), new Box(0, 0, 50, 50));
      // 50 × 50 = 2500 for the whole area and 20 × 20 = 400 for the obstacle.
      assertEquals(2500, area(this.router.getLeaves(true)), EPS);
      assertEquals(400, area(this.router.getNodesAt(obstacle)), EPS);
   }
}
