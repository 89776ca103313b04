/*
 * A set of group vertices; adding one twice keeps one entry, and RouteSearch never blocks a cell
 * for being covered by a group.
 */
package braroto.core.layout.grouping;

import braroto.core.base.Vertex;
import java.util.HashSet;
import java.util.Set;

/**
 * Which vertices are groups.
 */
public class GroupContainer {
   private final Set groups = new HashSet();

   public void add(Vertex group) {
      this.groups.add(group);
   }

   public boolean contains(Vertex vertex) {
      return this.groups.contains(vertex);
   }
}
