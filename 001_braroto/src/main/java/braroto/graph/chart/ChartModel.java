/*
 * Ties a label to a component fixed at construction, plus a placer and parameter that stay null
 * until set; callers pass the parameter to that placer's layoutLabel, with the owner as the
 * component.
 */
package braroto.graph.chart;

import braroto.graph.label.LabelComponent;
import braroto.graph.label.Placer;

/**
 * A label's model: the component it belongs to, the placer that places it and its parameter.
 */
public class ChartModel
{
  private final LabelComponent owner;
  private Placer placer;
  private Object parameter;

  public ChartModel(LabelComponent owner)
  {
    this.owner = owner;
  }

  public LabelComponent getOwner()
  {
    return this.owner;
  }

  public Placer getPlacer()
  {
    return this.placer;
  }

  public void setPlacer(Placer placer)
  {
    this.placer = placer;
  }

  public Object getParameter()
  {
    return this.parameter;
  }

  public void setParameter(Object parameter)
  {
    this.parameter = parameter;
  }
}
