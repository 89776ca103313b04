/*
 * Exposes a component's bounds as four getters that placers read when placing labels.
 */
package braroto.graph.label;

/**
 * A component that labels are placed on, by its bounds.
 */
public interface LabelComponent
{
  public abstract double getX();

  public abstract double getY();

  public abstract double getWidth();

  public abstract double getHeight();
}
