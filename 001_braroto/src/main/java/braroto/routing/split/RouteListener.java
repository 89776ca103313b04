/*
 * Each callback receives the cell concerned, and onSplit also receives an untyped list of cells.
 */
package braroto.routing.split;

import java.util.List;

/**
 * A partition that tells callbacks about its cells.
 */
public interface RouteListener {
   void addListener(Callback callback);

   void removeListener(Callback callback);

   interface Callback {
      void onAdded(Node node);

      void onSplit(Node node, List children);

      void onRemoved(Node node);
   }
}
