/*
 * Base for repeating countdown tasks; each subclass keeps its scheduler task id in taskID.
 */
package de.raldeto.aura.countdowns;

public abstract class Countdown {

    protected int taskID;

    public abstract void start();
    public abstract void stop();

}
