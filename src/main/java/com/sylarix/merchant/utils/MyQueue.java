/*
 * Wraps a LinkedList as a first-in-first-out store. enqueue appends at the tail under the instance
 * lock, getFirst peeks at the head, and loop empties the whole list. It only stores items; nothing
 * here runs them.
 */
package com.sylarix.merchant.utils;

import java.util.LinkedList;

public class MyQueue<T> {
    private LinkedList<T> linkedList = new LinkedList<>();
    private boolean isComplete = true;
    private Thread mThread;

    public MyQueue() {
    }

    public synchronized void enqueue(T t) {
        if (linkedList != null) {
            linkedList.addLast(t);
        }
    }

    public int getQueueSize() {
        if (linkedList == null) {
            return 0;
        } else {
            return linkedList.size();
        }
    }

    public void loop() {
        while (!linkedList.isEmpty()) {
            linkedList.removeFirst();
        }
    }

    public T getFirst() {
        return linkedList.peekFirst();
    }

    public boolean isEmpty() {
        return linkedList.isEmpty();
    }
}
