/*
 * Base class for queued tracking work: a dispatcher stamps each event with a sequence number and a
 * reference to itself, a worker thread calls execute, and finish takes the event back out of that
 * dispatcher's queue. compareTo orders events by sequence, so lower numbers run first.
 */
package com.wellevia.dfga.sdk.event.tracking.model;

import com.wellevia.dfga.sdk.dispatch.EventDispatcher;

/**
 * One unit of work for the {@link EventDispatcher} queue; events run in the order they were
 * submitted.
 */
public abstract class TrackingEvent implements Comparable<TrackingEvent> {

    private EventDispatcher dispatcher;
    private int sequence;

    public void attachDispatcher(EventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * Runs on a dispatcher worker thread.
     */
    public abstract void execute();

    /**
     * Does nothing when attachDispatcher was never called, so an event run outside a dispatcher
     * can still call finish.
     */
    public void finish(String reason) {
        if (dispatcher != null) {
            dispatcher.remove(this);
        }
    }

    @Override
    public int compareTo(TrackingEvent other) {
        // Integer.compare cannot overflow, which a subtraction of two far-apart sequences could.
        return Integer.compare(sequence, other.sequence);
    }
}
