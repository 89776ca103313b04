/*
 * A route search builds the partition with init, then queries cells by box and asks for each
 * cell's children.
 */
package braroto.routing.split;

import braroto.core.geom.Box;
import java.util.List;

/**
 * The partition of a routing area into cells, as a route search uses it.
 */
public interface Router {
   void init(List obstacles, Box box);

   List findNodesIntersecting(Box box);

   List getChildren(Node node);
}
