/*
 * A single static field, false until assigned, shared by the whole process.
 */
package braroto.routing.split;

/**
 * The routing package's switch, off, like LabelPlacer.disabled.
 */
public class Flags {
   public static boolean flag;
}
