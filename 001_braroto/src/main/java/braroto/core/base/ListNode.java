/*
 * One link of OrderedList's chain; the fields are package-private so OrderedList can relink them
 * while outside callers only read.
 */
package braroto.core.base;

/**
 * A link of an OrderedList: one value and the link after it.
 */
public class ListNode {
   Object value;
   ListNode next;

   ListNode(Object value, ListNode next) {
      this.value = value;
      this.next = next;
   }

   public ListNode getNext() {
      return this.next;
   }

   public Object getValue() {
      return this.value;
   }
}
