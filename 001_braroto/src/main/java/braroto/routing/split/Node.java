/*
 * A cell made from a fixed box and a router, with a HashMap of properties; RouteSearch fills
 * VERTICES and EDGES in onAdded and reads VERTICES to decide whether a cell may be entered.
 */
package braroto.routing.split;

import braroto.core.geom.Box;
import java.util.HashMap;
import java.util.Map;

/**
 * A rectangular cell of a router's partition, with properties that listeners put on it.
 */
public class Node {
   private final Box box;
   private Router router;
   private final Map properties = new HashMap();

   public Node(Box box, Router router) {
      this.box = box;
      this.router = router;
   }

   public Box getBox() {
      return this.box;
   }

   /**
    * The bounds come from the box: (10, 10, 30, 20) gives x 10 to 40 and y 10 to 30.
    */
   public double getMinX() {
      return this.box.getX();
   }

   public double getMinY() {
      return this.box.getY();
   }

   public double getMaxX() {
      return this.box.getX() + this.box.getWidth();
   }

   public double getMaxY() {
      return this.box.getY() + this.box.getHeight();
   }

   public double getWidth() {
      return this.box.getWidth();
   }

   public double getHeight() {
      return this.box.getHeight();
   }

   public Object getProperty(Object key) {
      return this.properties.get(key);
   }

   public void setProperty(Object key, Object value) {
      this.properties.put(key, value);
   }

   /**
    * Lets go of the cell's properties and of its router.
    */
   public void dispose() {
      // After this every property reads null, so a disposed cell must not reach
      // RouteSearch.isBlocked.
      this.properties.clear();
      this.router = null;
   }

   public String toString() {
      return "Node" + this.box;
   }
}
