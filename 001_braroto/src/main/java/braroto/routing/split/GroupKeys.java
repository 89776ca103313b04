/*
 * String-valued keys; Node keeps properties in a HashMap, so lookups compare keys by equals, not
 * identity.
 */
package braroto.routing.split;

/**
 * The keys of a cell's vertex lists: VERTICES, the vertices whose box contains the cell, and
 * EDGES, the vertices whose box border runs through it.
 */
public class GroupKeys {
   public static final Object VERTICES = "GroupKeys.VERTICES";
   public static final Object EDGES = "GroupKeys.EDGES";
}
