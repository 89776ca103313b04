/*
 * An immutable bundle made once per route call, after the end cells are found and before the
 * search, and handed to the penalty through prepare; sourceNode and targetNode are the cells under
 * the centres of the edge's end vertices.
 */
package braroto.routing.split;

import braroto.core.base.Edge;
import braroto.core.base.Graph;

/**
 * The edge being routed: its graph, the cells where its route starts and ends, and the settings.
 */
public class RouteContext {
   private final Graph graph;
   private final Edge edge;
   private final Node sourceNode;
   private final Node targetNode;
   private final RouteConfig.Settings settings;

   public RouteContext(Graph graph, Edge edge, Node sourceNode, Node targetNode, RouteConfig.Settings settings) {
      this.graph = graph;
      this.edge = edge;
      this.sourceNode = sourceNode;
      this.targetNode = targetNode;
      this.settings = settings;
   }

   public Graph getGraph() {
      return this.graph;
   }

   public Edge getEdge() {
      return this.edge;
   }

   public Node getSourceNode() {
      return this.sourceNode;
   }

   public Node getTargetNode() {
      return this.targetNode;
   }

   public RouteConfig.Settings getSettings() {
      return this.settings;
   }
}
