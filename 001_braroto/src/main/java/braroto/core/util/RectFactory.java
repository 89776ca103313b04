/*
 * Makes a new, empty VertexMap on every call.
 */
package braroto.core.util;

import braroto.core.base.VertexMap;

public class RectFactory {
   public static VertexMap create() {
      return new VertexMap();
   }
}
