/*
 * Keeps the vertex list and two maps giving each vertex an optional box and margins; edges live on
 * their source vertices, and RouteSearch reads every vertex's box from here.
 */
package braroto.core.base;

import braroto.core.geom.Box;
import braroto.core.layout.Margins;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A directed graph whose vertices may have a box and margins.
 */
public class Graph {
   private final List vertices = new ArrayList();
   private final Map boxes = new HashMap();
   private final Map margins = new HashMap();

   public Vertex addVertex() {
      Vertex vertex = new Vertex();
      this.vertices.add(vertex);
      return vertex;
   }

   /**
    * Appends only to the source's outgoing list, so the edge is reached through
    * source.getOutgoing() and nowhere else.
    */
   public Edge addEdge(Vertex source, Vertex target) {
      Edge edge = new Edge(source, target);
      source.outgoing.add(edge);
      return edge;
   }

   public List getVertices() {
      // A read-only view of the live list, so it shows vertices added later.
      return Collections.unmodifiableList(this.vertices);
   }

   public Box getBox(Vertex vertex) {
      return (Box)this.boxes.get(vertex);
   }

   public void setBox(Vertex vertex, Box box) {
      this.boxes.put(vertex, box);
   }

   /**
    * Null where none were set; Margins.of gives zero margins then.
    */
   public Margins getMargins(Vertex vertex) {
      return (Margins)this.margins.get(vertex);
   }

   public void setMargins(Vertex vertex, Margins margins) {
      this.margins.put(vertex, margins);
   }

   /**
    * Edges are held by the vertices, so only these three collections are emptied.
    */
   public void clear() {
      this.vertices.clear();
      this.boxes.clear();
      this.margins.clear();
   }
}
