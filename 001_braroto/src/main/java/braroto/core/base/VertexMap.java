package braroto.core.base;

import java.util.HashMap;

/**
 * Values kept for vertices.
 */
public class VertexMap extends HashMap {
}
