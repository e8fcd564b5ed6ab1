// Stand-in for the Fyber SDK's event listener, plain spelling.
package com.fyber.listeners;

public interface EventListener2 {

    void dispatchEvent(Event2 event);
}
