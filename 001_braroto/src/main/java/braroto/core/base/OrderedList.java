/*
 * Keeps a singly linked chain from head plus a size count; insertBefore, add and remove relink
 * nodes and bump modCount so AbstractList's iterators fail fast, and every index lookup walks from
 * the head.
 */
package braroto.core.base;

import java.util.AbstractList;
import java.util.Objects;

/**
 * A list kept as linked ListNodes, so that a value can be put before a node found by walking it.
 */
public class OrderedList extends AbstractList {
   private ListNode head;
   private int size;

   public ListNode getHead() {
      return this.head;
   }

   /**
    * Puts value before node, or at the end when node is null, and returns the new node.
    */
   public ListNode insertBefore(Object value, ListNode node) {
      ListNode created = new ListNode(value, node);
      // Also covers the empty list: with head and node both null, the new node becomes the head.
      if (this.head == node) {
         this.head = created;
      } else {
         ListNode previous = this.head;
         // node must be in this list or null; a null node stops the walk at the last link, so the
         // value is appended.
         while(previous.next != node) {
            previous = previous.next;
         }

         previous.next = created;
      }

      ++this.size;
      ++this.modCount;
      return created;
   }

   public void add(int index, Object value) {
      Objects.checkIndex(index, this.size + 1);
      // Index size is allowed: nodeAt(size) is null, so add(3, v) on three values appends v.
      this.insertBefore(value, this.nodeAt(index));
   }

   public Object get(int index) {
      Objects.checkIndex(index, this.size);
      return this.nodeAt(index).value;
   }

   public Object remove(int index) {
      Objects.checkIndex(index, this.size);
      ListNode removed;
      // The head has no predecessor, so it is unlinked by moving head on.
      if (index == 0) {
         removed = this.head;
         this.head = removed.next;
      } else {
         ListNode previous = this.nodeAt(index - 1);
         removed = previous.next;
         previous.next = removed.next;
      }

      --this.size;
      ++this.modCount;
      return removed.value;
   }

   public int size() {
      return this.size;
   }

   private ListNode nodeAt(int index) {
      ListNode node = this.head;
      for(int i = 0; i < index; ++i) {
         node = node.next;
      }

      return node;
   }
}
