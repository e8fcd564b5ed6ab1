// Stand-in for the Fyber SDK's event type, plain spelling.
package com.fyber.listeners;

public interface Event2 {
}
