/*
 * Divides a bounding box into rectangular cells by recursive axis-aligned cuts placed around
 * obstacles, splitting a cell only when a query reaches it. Cells form a tree kept in a Graph with
 * parent-to-child edges and two maps between tree vertices and cells. Each cell's NodeInfo holds
 * its obstacles in x order and in y order, plus its adjacent cells split into final ones (forward)
 * and unfinished ones (backward). A cell is final (isFree) when it holds no obstacle or lies
 * inside every obstacle it holds; final cells are recorded per obstacle, and unfinished cells are
 * tracked per obstacle until they are split. init must run before any query, and getChildren,
 * getNodesAt, findNodesIntersecting and getLeaves(true) split cells on demand, reporting each
 * added cell, each split and each child that turns out final (through the removal callback) to the
 * registered callbacks.
 */
package braroto.routing.split;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import braroto.core.base.EdgeIterator;
import braroto.core.base.Graph;
import braroto.core.base.ListNode;
import braroto.core.base.OrderedList;
import braroto.core.base.Vertex;
import braroto.core.base.VertexMap;
import braroto.core.util.Geometry;
import braroto.core.util.RectFactory;
import braroto.core.geom.Box;

public class SplitRouter implements Router, RouteListener {
   private static final HorizontalAxis horizontalAxis = new HorizontalAxis();
   private static final VerticalAxis verticalAxis = new VerticalAxis();
   private Node rootNode;
   private Graph graph;
   /**
    * Maps tree vertices to cells and is recreated on every init, whereas the other maps are
    * created on the first init and emptied by clear.
    */
   private VertexMap vertexNodes;
   private Map nodeVertices;
   private Map nodeInfo;
   /**
    * obstacleNodes holds, per obstacle, the final cells lying in it; obstacleCells holds the
    * unfinished cells that still list it, and all of these must be split before obstacleNodes is
    * complete.
    */
   private Map obstacleNodes;
   private Map obstacleCells;
   /**
    * crossingWeight scales the share of obstacles a cut would cross, imbalanceWeight the imbalance
    * between the sides, and overlapWeight how far the halves stray from the box extent across the
    * cut.
    */
   private double crossingWeight = 8.0;
   private double imbalanceWeight = 2.0;
   private double overlapWeight = 2.0;
   private List listeners = new ArrayList();

   public void addListener(RouteListener.Callback callback) {
      this.listeners.add(callback);
   }

   public void removeListener(RouteListener.Callback callback) {
      this.listeners.remove(callback);
   }

   /**
    * Calls each registered callback in the order it was added; the same applies to notifyRemoved
    * and notifyAdded.
    */
   protected void notifySplit(Node node, List children) {
      boolean flag = Flags.flag;
      if (!this.listeners.isEmpty()) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ((RouteListener.Callback)iterator.next()).onSplit(node, children);
            if (flag) {
               break;
            }
         }
      }

   }

   protected void notifyRemoved(Node node) {
      boolean flag = Flags.flag;
      if (!this.listeners.isEmpty()) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ((RouteListener.Callback)iterator.next()).onRemoved(node);
            if (flag) {
               break;
            }
         }
      }

   }

   protected void notifyAdded(Node node) {
      boolean flag = Flags.flag;
      if (!this.listeners.isEmpty()) {
         Iterator iterator = this.listeners.iterator();

         while(iterator.hasNext()) {
            ((RouteListener.Callback)iterator.next()).onAdded(node);
            if (flag) {
               break;
            }
         }
      }

   }

   /**
    * Starts a new tree whose only cell is the root covering box; the root lists every obstacle and
    * is not final, so nothing is split until a query asks for it. Obstacles are sorted once here
    * by left and by top edge, and splits keep both orders, so children never sort again.
    */
   public void init(List obstacles, Box box) {
      boolean flag = Flags.flag;
      if (this.graph == null) {
         this.graph = new Graph();
         this.nodeVertices = new HashMap();
         this.nodeInfo = new HashMap();
         this.obstacleNodes = new HashMap();
         this.obstacleCells = new HashMap();
      }

      this.vertexNodes = RectFactory.create();
      Vertex vertex = this.graph.addVertex();
      this.rootNode = new Node(box, this);
      this.vertexNodes.put(vertex, this.rootNode);
      this.nodeVertices.put(this.rootNode, vertex);
      ArrayList xSorted = new ArrayList(obstacles);
      Collections.sort(xSorted, new Comparator() {
         public int compare(Object arg1, Object arg2) {
            return Geometry.compare(((Obstacle)arg1).getBox().getX(), ((Obstacle)arg2).getBox().getX());
         }
      });
      ArrayList ySorted = new ArrayList(obstacles);
      Collections.sort(ySorted, new Comparator() {
         public int compare(Object arg1, Object arg2) {
            return Geometry.compare(((Obstacle)arg1).getBox().getY(), ((Obstacle)arg2).getBox().getY());
         }
      });
      this.nodeInfo.put(this.rootNode, new NodeInfo(this.rootNode, false, xSorted, ySorted));
      Iterator iterator = obstacles.iterator();

      // Every obstacle starts out with the root as its only unfinished cell.
      while(iterator.hasNext()) {
         Object obstacle = iterator.next();
         ArrayList cells = new ArrayList();
         cells.add(this.rootNode);
         this.obstacleCells.put(obstacle, cells);
         if (flag) {
            return;
         }

         if (flag) {
            break;
         }
      }

      this.notifyAdded(this.rootNode);
   }

   /**
    * Returns true as soon as one listed obstacle does not fully contain the cell, and false when
    * every obstacle contains it or the list is empty; createChild treats false as a final cell.
    */
   private boolean isClearOf(Node node, ArrayList obstacleList) {
      boolean flag = Flags.flag;

      for(int i = 0; i < obstacleList.size(); ++i) {
         boolean covers = this.containsRect((Obstacle)obstacleList.get(i), node);
         if (flag) {
            return covers;
         }

         if (!covers) {
            return true;
         }

         if (flag) {
            break;
         }
      }

      return false;
   }

   /**
    * Tests that the cell lies within the obstacle box widened by 1e-6 on each side; e.g. an
    * obstacle at x 0..10 and a cell at x 0..5 pass on x, since 0 > -0.000001 and 5 < 10.000001.
    */
   boolean containsRect(Obstacle obs, Node node) {
      Box obstacleBox = obs.getBox();
      Box cellBox = node.getBox();
      return cellBox.getX() > obstacleBox.getX() - 1.0E-6 && cellBox.getX() + cellBox.getWidth() < obstacleBox.getX() + obstacleBox.getWidth() + 1.0E-6 && cellBox.getY() > obstacleBox.getY() - 1.0E-6 && cellBox.getY() + cellBox.getHeight() < obstacleBox.getY() + obstacleBox.getHeight() + 1.0E-6;
   }

   /**
    * Disposes the cells given by getLeaves(false), which splits nothing, then empties the tree and
    * the maps, so a later init starts over.
    */
   public void clear() {
      boolean flag = Flags.flag;
      if (this.rootNode != null) {
         Iterator iterator = this.getLeaves(false).iterator();

         disposal: {
            while(iterator.hasNext()) {
               ((Node)iterator.next()).dispose();
               if (flag) {
                  break disposal;
               }
            }

            this.rootNode = null;
            this.graph.clear();
            this.nodeVertices.clear();
            this.nodeInfo.clear();
            this.obstacleNodes.clear();
            this.obstacleCells.clear();
         }

         this.vertexNodes = null;
      }
   }

   /**
    * Cuts an unfinished cell in two at the cheaper of the best x and y positions, moves its
    * neighbor links and obstacle registrations to the two children and releases its own lists; a
    * second call on the same cell returns at once.
    */
   private void splitNode(Node node) {
      boolean flag = Flags.flag;
      NodeInfo nodeinfo = (NodeInfo)this.nodeInfo.get(node);
      Node firstChild;
      Node secondChild;
      if (nodeinfo.expanded) {
         return;
      }

      ArrayList xSorted = nodeinfo.xSorted;
      ArrayList ySorted = nodeinfo.ySorted;
      Box box = node.getBox();
      SplitResult xSplit = this.findBestSplit(xSorted, box, horizontalAxis);
      SplitResult ySplit = this.findBestSplit(ySorted, box, verticalAxis);
      split: {
         // Ties go to the y cut, which gives a top child above splitY and a bottom child below it;
         // when neither axis has a usable cut, both costs are Double.MAX_VALUE and the y middle is
         // used.
         if (ySplit.cost <= xSplit.cost) {
            double splitY = ySplit.position;
            ArrayList topObs = new ArrayList(xSorted.size());
            ArrayList bottomObs = new ArrayList(xSorted.size());
            // Both sorted lists are partitioned at the same position, so each child keeps one list
            // in x order and one in y order.
            this.partitionObstacles(xSorted, verticalAxis, splitY, topObs, bottomObs);
            ArrayList topObsY = new ArrayList(ySorted.size());
            ArrayList bottomObsY = new ArrayList(ySorted.size());
            this.partitionObstacles(ySorted, verticalAxis, splitY, topObsY, bottomObsY);
            firstChild = this.createChild(node, topObs, topObsY, new Box(node.getMinX(), node.getMinY(), node.getWidth(), splitY - node.getMinY()));
            secondChild = this.createChild(node, bottomObs, bottomObsY, new Box(node.getMinX(), splitY, node.getWidth(), node.getMaxY() - splitY));
            if (!flag) {
               break split;
            }
         }

         double splitX = xSplit.position;
         ArrayList leftObs = new ArrayList(xSorted.size());
         ArrayList rightObs = new ArrayList(xSorted.size());
         this.partitionObstacles(xSorted, horizontalAxis, splitX, leftObs, rightObs);
         ArrayList leftObsY = new ArrayList(ySorted.size());
         ArrayList rightObsY = new ArrayList(ySorted.size());
         this.partitionObstacles(ySorted, horizontalAxis, splitX, leftObsY, rightObsY);
         firstChild = this.createChild(node, leftObs, leftObsY, new Box(node.getMinX(), node.getMinY(), splitX - node.getMinX(), node.getHeight()));
         secondChild = this.createChild(node, rightObs, rightObsY, new Box(splitX, node.getMinY(), node.getMaxX() - splitX, node.getHeight()));
      }

      NodeInfo firstInfo = (NodeInfo)this.nodeInfo.get(firstChild);
      NodeInfo secondInfo = (NodeInfo)this.nodeInfo.get(secondChild);
      // The siblings are linked here because createChild links a child only to the parent's
      // neighbors; a final sibling goes into forward and an unfinished one into backward.
      if (firstInfo.isFree) {
         secondInfo.forwardNeighbors.add(firstChild);
         if (flag) {
            secondInfo.backwardNeighbors.add(firstChild);
         }
      } else {
         secondInfo.backwardNeighbors.add(firstChild);
      }

      if (secondInfo.isFree) {
         firstInfo.forwardNeighbors.add(secondChild);
         if (flag) {
            firstInfo.backwardNeighbors.add(secondChild);
         }
      } else {
         firstInfo.backwardNeighbors.add(secondChild);
      }

      Node neighbor;
      NodeInfo neighborInfo;
      int i = 0;
      while(true) {
         // The split cell is not final on these call paths, so each neighbor holds it in its
         // backward list, and both loops remove it from there.
         if (i < nodeinfo.forwardNeighbors.size()) {
            neighbor = (Node)nodeinfo.forwardNeighbors.get(i);
            neighborInfo = (NodeInfo)this.nodeInfo.get(neighbor);
            neighborInfo.backwardNeighbors.remove(node);
            ++i;
            if (flag) {
               break;
            }
            continue;
         }

         i = 0;
         break;
      }

      while(true) {
         if (i < nodeinfo.backwardNeighbors.size()) {
            neighbor = (Node)nodeinfo.backwardNeighbors.get(i);
            neighborInfo = (NodeInfo)this.nodeInfo.get(neighbor);
            neighborInfo.backwardNeighbors.remove(node);
            ++i;
            if (flag) {
               break;
            }
            continue;
         }

         i = 0;
         break;
      }

      while(true) {
         // The cell stops being an unfinished cell of its obstacles; its children registered
         // themselves in createChild.
         if (i < xSorted.size()) {
            Obstacle obstacle = (Obstacle)xSorted.get(i);
            List cells = (List)this.obstacleCells.get(obstacle);
            cells.remove(node);
            ++i;
            if (flag) {
               break;
            }
            continue;
         }

         // Dropping the lists and setting expanded makes later splits return early and makes
         // getObstacles give an empty list.
         nodeinfo.release();
         nodeinfo.expanded = true;
         break;
      }

      ArrayList children = new ArrayList(2);
      children.add(firstChild);
      children.add(secondChild);
      this.notifySplit(node, children);
      // Children that came out final are reported through the removal callback after the split
      // notice.
      if (firstInfo.isFree) {
         this.notifyRemoved(firstChild);
      }

      if (secondInfo.isFree) {
         this.notifyRemoved(secondChild);
      }

   }

   /**
    * An obstacle goes to left when it starts before split and to right when it ends after it, so
    * one straddling the cut lands in both and input order is kept. With split 5, an obstacle at
    * 3..7 goes to both sides, one at 2..5 only to left and one at 5..8 only to right.
    */
   private void partitionObstacles(ArrayList obstacles, Axis axis, double split, ArrayList left, ArrayList right) {
      boolean flag = Flags.flag;

      for(int i = 0; i < obstacles.size(); ++i) {
         Box box = ((Obstacle)obstacles.get(i)).getBox();
         if (axis.min(box) < split - 1.0E-6) {
            left.add(obstacles.get(i));
         }

         if (axis.max(box) > split + 1.0E-6) {
            right.add(obstacles.get(i));
         }

         if (flag) {
            break;
         }
      }

   }

   // Sweeps the obstacles along the axis and returns the cheapest split position;
   // without a usable position the middle of the box is returned at maximum cost.
   private SplitResult findBestSplit(ArrayList obstacles, Box box, Axis axis) {
      // numLeft counts obstacles ending before the position, numRight those not yet started, and
      // numCrossing those spanning it. The three always add up to obstacles.size(). events holds
      // the ends of open obstacles in ascending order.
      boolean flag = Flags.flag;
      double min = axis.min(box);
      double max = axis.max(box);
      double minOther = axis.minOther(box);
      double maxOther = axis.maxOther(box);
      double bestPos = 0.0;
      double bestCost = Double.MAX_VALUE;
      int numLeft = 0;
      int numRight = obstacles.size();
      int numCrossing = 0;
      int i = 0;
      OrderedList events = new OrderedList();

      // Obstacles arrive sorted by their start on the axis, and the ends of those still open wait
      // in events.
      while(i < obstacles.size()) {
         Obstacle obs = (Obstacle)obstacles.get(i);
         double obsMin = axis.min(obs.getBox());
         if (flag) {
            return obsMin < Double.MAX_VALUE ? new SplitResult(bestPos, bestCost) : new SplitResult((max + min) / 2.0, Double.MAX_VALUE);
         }

         double obsMax;
         // Ends at or before this start (within 1e-6) close first, and each closed end is tried as
         // a cut with its obstacle now counted on the left.
         while(events.size() > 0 && (Double)events.get(0) <= obsMin + 1.0E-6) {
            obsMax = (Double)events.remove(0);
            ++numLeft;
            --numCrossing;
            double cost = this.balanceCost(numLeft, numRight, numCrossing) + this.overlapCost(obsMax, min, max, minOther, maxOther);
            if (cost < bestCost) {
               bestPos = obsMax;
               bestCost = cost;
            }

            if (flag) {
               break;
            }
         }

         // The obstacle's start is tried before the obstacle is counted, so it still counts on the
         // right; a start on or before the box edge is not a cut.
         if (obsMin > min + 1.0E-6) {
            double cost = this.balanceCost(numLeft, numRight, numCrossing) + this.overlapCost(obsMin, min, max, minOther, maxOther);
            if (cost < bestCost) {
               bestPos = obsMin;
               bestCost = cost;
            }
         }

         ++numCrossing;
         --numRight;
         obsMax = axis.max(obs.getBox());
         // An obstacle reaching the far edge gets no end event. It is never tried as a cut and
         // stays in numCrossing for the rest of the sweep.
         if (obsMax + 1.0E-6 < max) {
            ListNode node;
            // Walking to the first end not smaller than obsMax and inserting before it keeps
            // events in ascending order.
            for(node = events.getHead(); node != null; node = node.getNext()) {
               double val = (Double)node.getValue();
               int compare = val < obsMax ? -1 : (val == obsMax ? 0 : 1);
               if (flag) {
                  break;
               }

               if (compare >= 0) {
                  break;
               }

               if (flag) {
                  break;
               }
            }

            events.insertBefore(new Double(obsMax), node);
         }

         ++i;
         if (flag) {
            break;
         }
      }

      // Ends still open after the last start are tried in ascending order.
      while(events.size() > 0) {
         double obsMax = (Double)events.remove(0);
         ++numLeft;
         --numCrossing;
         double cost = this.balanceCost(numLeft, numRight, numCrossing) + this.overlapCost(obsMax, min, max, minOther, maxOther);
         if (cost < bestCost) {
            bestPos = obsMax;
            bestCost = cost;
         }

         if (flag) {
            break;
         }

         if (flag) {
            break;
         }
      }

      // Example: on a 0..10 square with obstacles at 1..3 and 4..6 on the axis, a cut at 1 costs 2
      // + 1.8 = 3.8, at 3 costs 0 + 1.4, at 4 costs 0 + 1.2 and at 6 costs 2 + 1.2, so 4 wins at
      // cost 1.2. Without obstacles no cut is tried and the middle comes back at Double.MAX_VALUE.
      return bestCost < Double.MAX_VALUE ? new SplitResult(bestPos, bestCost) : new SplitResult((max + min) / 2.0, Double.MAX_VALUE);
   }

   /**
    * total equals the number of swept obstacles and is never zero here, because costs are only
    * computed while obstacles are being swept. Example: with 4 obstacles, numLeft 1, numRight 2,
    * numCrossing 1 and the default weights, the cost is 8 * 1/4 + 2 * 1/4 = 2.5.
    */
   protected double balanceCost(int numLeft, int numRight, int numCrossing) {
      int total = numLeft + numRight + numCrossing;
      return this.crossingWeight * ((double)numCrossing / total) + this.imbalanceWeight * Math.abs(numLeft - numRight) / total;
   }

   /**
    * Each side's length along the axis is compared with the extent across it as a ratio of smaller
    * to larger, and the worse side sets the cost, so halves that match the cross extent cost 0.
    * Example: a 20 by 10 box cut at 10 costs 0, while a 10 by 10 box cut at 4 gives factors 0.4
    * and 0.6 and costs (1 - 0.4) * 2 = 1.2.
    */
   protected double overlapCost(double pos, double minV, double maxV, double minOverlap, double maxOverlap) {
      double leftSpace = pos - minV;
      double rightSpace = maxV - pos;
      double overlapSize = maxOverlap - minOverlap;
      double leftFactor = leftSpace > overlapSize ? overlapSize / leftSpace : leftSpace / overlapSize;
      double rightFactor = rightSpace > overlapSize ? overlapSize / rightSpace : rightSpace / overlapSize;
      return (1.0 - Math.min(leftFactor, rightFactor)) * this.overlapWeight;
   }

   /**
    * Adds the child as a new tree vertex under the parent, decides from its obstacles whether it
    * is final, registers it with each obstacle to match, then links it to the parent's adjacent
    * cells before notifying. The two lists must hold the same obstacles, which is checked only by
    * their sizes.
    */
   private Node createChild(Node node, ArrayList xSorted, ArrayList ySorted, Box box) {
      boolean flag = Flags.flag;
      if (xSorted.size() != ySorted.size()) {
         throw new IllegalArgumentException("Number of obstacles in horizontal and vertical list " + "have to be identical");
      } else {
         Vertex parentVertex = (Vertex)this.nodeVertices.get(node);
         Vertex childVertex = this.graph.addVertex();
         this.graph.addEdge(parentVertex, childVertex);
         Node child = new Node(box, this);
         this.vertexNodes.put(childVertex, child);
         this.nodeVertices.put(child, childVertex);
         NodeInfo childInfo;
         Object parentInfo;
         linked: {
            registered: {
               // Not final: the child holds an obstacle it does not lie fully inside, so each of
               // its obstacles records it as an unfinished cell.
               if (this.isClearOf(child, xSorted)) {
                  childInfo = new NodeInfo(child, false, xSorted, ySorted);

                  for(int i = 0; i < xSorted.size(); ++i) {
                     Obstacle obstacle = (Obstacle)xSorted.get(i);
                     List cells = (List)this.obstacleCells.get(obstacle);
                     cells.add(child);
                     if (flag) {
                        break registered;
                     }
                  }
               } else {
                  // Final: each obstacle, if there is any, gets the child added to its final-cell
                  // list, created with room for 5 on first use.
                  childInfo = new NodeInfo(child, true, xSorted, ySorted);
                  int i = 0;

                  while(i < xSorted.size()) {
                     Obstacle obstacle = (Obstacle)xSorted.get(i);
                     List finalCells = (List)this.obstacleNodes.get(obstacle);
                     if (flag) {
                        parentInfo = finalCells;
                        break linked;
                     }

                     if (finalCells == null) {
                        finalCells = new ArrayList(5);
                        this.obstacleNodes.put(obstacle, finalCells);
                     }

                     finalCells.add(child);
                     ++i;
                     if (flag) {
                        break;
                     }
                  }
               }

               this.nodeInfo.put(child, childInfo);
            }

            parentInfo = this.nodeInfo.get(node);
         }

         NodeInfo nodeinfo = (NodeInfo)parentInfo;

         // Only the parent's neighbors that share an edge with the child are linked; the sibling
         // is linked by splitNode.
         int j = 0;
         while(true) {
            if (j < nodeinfo.forwardNeighbors.size()) {
               this.linkNeighbor(child, (Node)nodeinfo.forwardNeighbors.get(j), childInfo);
               ++j;
               if (flag) {
                  break;
               }
               continue;
            }

            j = 0;
            break;
         }

         while(j < nodeinfo.backwardNeighbors.size()) {
            this.linkNeighbor(child, (Node)nodeinfo.backwardNeighbors.get(j), childInfo);
            ++j;
            if (flag) {
               return child;
            }
         }

         this.notifyAdded(child);
         return child;
      }
   }

   /**
    * Each side records the other according to the other's state: a final cell goes into forward
    * and an unfinished one into backward. Cells that do not share an edge are left unlinked.
    */
   private void linkNeighbor(Node node, Node neighbor, NodeInfo info) {
      boolean flag = Flags.flag;
      if (isAdjacent(neighbor, node)) {
         NodeInfo neighborInfo = (NodeInfo)this.nodeInfo.get(neighbor);
         if (info.isFree) {
            neighborInfo.forwardNeighbors.add(node);
            if (flag) {
               neighborInfo.backwardNeighbors.add(node);
            }
         } else {
            neighborInfo.backwardNeighbors.add(node);
         }

         if (neighborInfo.isFree) {
            info.forwardNeighbors.add(neighbor);
            if (!flag) {
               return;
            }
         }

         info.backwardNeighbors.add(neighbor);
      }

   }

   /**
    * Returns the final cells adjacent to node after splitting every adjacent unfinished cell. Each
    * split removes that cell from the backward list and may add unfinished children to it, so the
    * outer loop repeats until backward is empty. The result is the node's own forward list, not a
    * copy.
    */
   public List getChildren(Node node) {
      boolean flag = Flags.flag;
      NodeInfo nodeinfo = (NodeInfo)this.nodeInfo.get(node);
      while(nodeinfo.backwardNeighbors.size() > 0) {
         int i = 0;

         while(i < nodeinfo.backwardNeighbors.size()) {
            if (flag) {
               return nodeinfo.backwardNeighbors;
            }

            Node n = (Node)nodeinfo.backwardNeighbors.get(i);
            this.splitNode(n);
            ++i;
            if (flag) {
               return nodeinfo.forwardNeighbors;
            }
         }
      }

      return nodeinfo.forwardNeighbors;
   }

   public List getObstacles(Node node) {
      NodeInfo nodeinfo = (NodeInfo)this.nodeInfo.get(node);
      // A split cell has released its lists and gets the empty list; any other cell gets a
      // read-only view in x order.
      return nodeinfo.xSorted == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(nodeinfo.xSorted);
   }

   public List getNodesAt(Obstacle obstacle) {
      boolean flag = Flags.flag;
      List cells = (List)this.obstacleCells.get(obstacle);
      Object nodes;
      // Splits the cells covering the obstacle until none is left.
      scan:
      while(true) {
         if (!cells.isEmpty()) {
            // The array copy is iterated because splitNode removes each cell from this list and
            // createChild adds unfinished children to it.
            Object[] snapshot = cells.toArray();
            int i = 0;

            while(i < snapshot.length) {
               if (flag) {
                  nodes = this;
                  break scan;
               }

               Node n = (Node)snapshot[i];
               this.splitNode(n);
               ++i;
            }

            continue;
         }

         // The obstacle's final cells are returned read-only once no unfinished cell holds it, or
         // an empty list when it has none.
         nodes = this.obstacleNodes.get(obstacle);
         break;
      }

      return nodes == null ? Collections.EMPTY_LIST : Collections.unmodifiableList((List)nodes);
   }

   /**
    * Walks the tree from the root and skips subtrees whose cell misses box. Final cells that
    * intersect box are collected without descending, and unfinished ones are split before their
    * children are queued.
    */
   public List findNodesIntersecting(Box box) {
      boolean flag = Flags.flag;
      List found = new ArrayList();
      List pending = new OrderedList();
      pending.add(this.rootNode);

      while(!pending.isEmpty()) {
         Node node = (Node)pending.remove(0);
         NodeInfo nodeinfo = (NodeInfo)this.nodeInfo.get(node);
         if (Box.intersects(node.getBox(), box)) {
            if (nodeinfo.isFree) {
               found.add(node);
               if (!flag) {
                  continue;
               }
            }

            if (!nodeinfo.expanded) {
               this.splitNode(node);
            }

            EdgeIterator iter = ((Vertex)this.nodeVertices.get(node)).getOutgoing();

            while(iter.hasNext()) {
               Vertex outVertex = iter.next();
               pending.add((Node)this.vertexNodes.get(outVertex));
               iter.advance();
               if (flag) {
                  return found;
               }

               if (flag) {
                  return found;
               }
            }
         }
      }

      return found;
   }

   public Box getBounds() {
      return this.rootNode != null ? this.rootNode.getBox() : null;
   }

   /**
    * With all set, every unfinished cell is split and only final cells come back; without it,
    * cells not yet split are returned as they are and nothing is split.
    */
   List getLeaves(boolean all) {
      ArrayList leaves = new ArrayList();
      this.collectLeaves(this.rootNode, leaves, all);
      return leaves;
   }

   private void collectLeaves(Node node, List leaves, boolean all) {
      boolean flag = Flags.flag;
      NodeInfo nodeinfo = (NodeInfo)this.nodeInfo.get(node);
      if (nodeinfo.isFree || !all && !nodeinfo.expanded) {
         leaves.add(node);
         if (!flag) {
            return;
         }
      }

      if (!nodeinfo.expanded) {
         this.splitNode(node);
      }

      EdgeIterator iter = ((Vertex)this.nodeVertices.get(node)).getOutgoing();

      while(iter.hasNext()) {
         Vertex outVertex = iter.next();
         this.collectLeaves((Node)this.vertexNodes.get(outVertex), leaves, all);
         iter.advance();
         if (flag) {
            break;
         }

         if (flag) {
            break;
         }
      }

   }

   // Cells are adjacent when they touch along one axis and overlap along the other.
   private static boolean isAdjacent(Node a, Node b) {
      boolean f1 = Flags.flag;
      double left1 = a.getMinX();
      double right1 = a.getMaxX();
      double left2 = b.getMinX();
      double right2 = b.getMaxX();
      // Per axis, the class is 0 when the intervals meet end to start within 1e-6, 1 when they
      // overlap and 2 when they are apart.
      int xClass;
      if (Math.abs(right1 - left2) < 1.0E-6 || Math.abs(left1 - right2) < 1.0E-6) {
         xClass = 0;
         if (f1 && (left2 <= right1 && left1 <= left2 || left1 <= right2 && left2 <= left1)) {
            xClass = 1;
         }
      } else {
         xClass = left2 <= right1 && left1 <= left2 ? 1 : (left1 <= right2 && left2 <= left1 ? 1 : 2);
      }

      double top1 = a.getMinY();
      double bottom1 = a.getMaxY();
      double top2 = b.getMinY();
      double bottom2 = b.getMaxY();
      int yClass;
      if (Math.abs(bottom1 - top2) < 1.0E-6 || Math.abs(top1 - bottom2) < 1.0E-6) {
         yClass = 0;
         if (f1 && (top2 <= bottom1 && top1 <= top2 || top1 <= bottom2 && top2 <= top1)) {
            yClass = 1;
         }
      } else {
         yClass = top2 <= bottom1 && top1 <= top2 ? 1 : (top1 <= bottom2 && top2 <= top1 ? 1 : 2);
      }

      // Touching on both axes is a corner contact and does not count. Example: x 0..5 and 5..10
      // touch, and y 0..4 and 2..6 overlap, so the cells are adjacent; with y 4..6 instead, they
      // meet only at a corner.
      return xClass == 1 && yClass == 0 || xClass == 0 && yClass == 1;
   }

   /**
    * Lets findBestSplit and partitionObstacles run the same code for both cut directions: min and
    * max measure along the sweep, and minOther and maxOther across it.
    */
   interface Axis {
      double min(Box b);

      double max(Box b);

      double minOther(Box b);

      double maxOther(Box b);
   }

   static class SplitResult {
      final double position;
      final double cost;

      SplitResult(double pos, double c) {
         this.position = pos;
         this.cost = c;
      }
   }

   /**
    * Sweeps along x, so its cut is a vertical line at an x position.
    */
   static class HorizontalAxis implements Axis {
      public double min(Box b) {
         return b.getX();
      }

      public double max(Box b) {
         return b.getX() + b.getWidth();
      }

      public double minOther(Box b) {
         return b.getY();
      }

      public double maxOther(Box b) {
         return b.getY() + b.getHeight();
      }
   }

   /**
    * Sweeps along y, so its cut is a horizontal line at a y position.
    */
   static class VerticalAxis implements Axis {
      public double minOther(Box b) {
         return b.getX();
      }

      public double maxOther(Box b) {
         return b.getX() + b.getWidth();
      }

      public double min(Box b) {
         return b.getY();
      }

      public double max(Box b) {
         return b.getY() + b.getHeight();
      }
   }

   /**
    * isFree marks a final cell and expanded a cell already split; forwardNeighbors holds adjacent
    * final cells and backwardNeighbors adjacent unfinished ones, and release sets all four lists
    * to null after the split.
    */
   static class NodeInfo {
      Node node;
      boolean isFree;
      boolean expanded;
      ArrayList xSorted;
      ArrayList ySorted;
      ArrayList forwardNeighbors;
      ArrayList backwardNeighbors;

      NodeInfo(Node n, boolean free, ArrayList xSorted, ArrayList ySorted) {
         this.xSorted = xSorted;
         this.ySorted = ySorted;
         this.node = n;
         this.forwardNeighbors = new ArrayList();
         this.backwardNeighbors = new ArrayList();
         this.isFree = free;
         this.expanded = false;
      }

      void release() {
         this.xSorted = null;
         this.ySorted = null;
         this.forwardNeighbors = null;
         this.backwardNeighbors = null;
      }
   }
}
