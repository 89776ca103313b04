/*
 * Bundles the group set with a Settings built in the constructor from spacing and weight; Settings
 * and Penalty have package-private constructors, so outside code gets them only through a
 * RouteConfig.
 */
package braroto.routing.split;

import braroto.core.layout.grouping.GroupContainer;

/**
 * What routing is done with: the groups and the settings.
 */
public class RouteConfig {
   private final GroupContainer groupContainer;
   private final Settings settings;

   /**
    * spacing is the room kept around a vertex; penaltyWeight is what a step into or out of a group
    * costs, and 0 charges nothing.
    */
   public RouteConfig(GroupContainer groupContainer, double spacing, double penaltyWeight) {
      // The container is held by reference, so groups added to it later count for routing too.
      this.groupContainer = groupContainer;
      this.settings = new Settings(spacing, new Penalty(penaltyWeight));
   }

   public GroupContainer getGroupContainer() {
      return this.groupContainer;
   }

   public Settings getSettings() {
      return this.settings;
   }

   public static class Settings {
      private final double spacing;
      private final Penalty penalty;

      Settings(double spacing, Penalty penalty) {
         this.spacing = spacing;
         this.penalty = penalty;
      }

      /**
       * RouteSearch grows its routing area by this, raised to at least 1.
       */
      public double getSpacing() {
         return this.spacing;
      }

      public Penalty getPenalty() {
         return this.penalty;
      }
   }

   public static class Penalty {
      private final double weight;

      Penalty(double weight) {
         this.weight = weight;
      }

      public double getWeight() {
         return this.weight;
      }
   }
}
