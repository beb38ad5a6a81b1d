// Stand-in for the reyun device-id SDK's callback.
package com.reyun.mobdna;

public interface a_2 {
    void callbak(String id);
}
