/*
 * Base for repeating countdowns; subclasses keep their scheduler task ID in taskID.
 */
package de.raldeto.aura.countdown;

public abstract class Countdown {

    protected int taskID;

    public abstract void start();

    public abstract void stop();

}
