/*
 * Holds the current RouteContext and a list of named entries that subclasses fill; reset clears
 * both and prepare sets the context. RouteSearch calls reset, configure and prepare in that order
 * before each search, so getContext is null between reset and prepare.
 */
package braroto.routing.split;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a route search charges besides length. It is reset, configured and prepared for each edge;
 * applyPenalty charges each candidate step and penaltyFor each step of the route found.
 */
public abstract class PenaltyBase {
   private RouteContext context;
   private final List penalties = new ArrayList();

   protected void reset() {
      this.context = null;
      this.penalties.clear();
   }

   /**
    * Subclasses read what they need of the configuration.
    */
   protected void configure(RouteConfig config) {
   }

   protected void prepare(RouteContext context) {
      this.context = context;
   }

   protected RouteContext getContext() {
      return this.context;
   }

   /**
    * Entries build up in call order until the next reset, and getPenalties is a read-only view of
    * this live list.
    */
   protected void addPenalty(String name, double value, boolean flag) {
      this.penalties.add(new Entry(name, value, flag));
   }

   /**
    * The entries addPenalty recorded since the last reset, in order.
    */
   public List getPenalties() {
      return Collections.unmodifiableList(this.penalties);
   }

   /**
    * Charged once for each segment of the found route, after the search, on top of the cost the
    * search reached.
    */
   protected abstract double penaltyFor(Segment segment);

   /**
    * Fills penalties, one for each candidate hop from current into next; allGravity holds the
    * straight distance left from next to the target.
    */
   abstract void applyPenalty(Segment current, Node next, Hop[] candidates, Measure[] metrics, double[] penalties, double[] allGravity);

   /**
    * One recorded charge; its fields are final and set only through addPenalty.
    */
   public static class Entry {
      public final String name;
      public final double value;
      public final boolean flag;

      Entry(String name, double value, boolean flag) {
         this.name = name;
         this.value = value;
         this.flag = flag;
      }
   }
}
