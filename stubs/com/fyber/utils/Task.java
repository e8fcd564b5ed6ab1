// Stand-in for the Fyber SDK's task type, plain spelling.
package com.fyber.utils;

public abstract class Task implements Runnable {

    public abstract void execute();

    @Override
    public final void run() {
        execute();
    }
}
