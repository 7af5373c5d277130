/*
 * Exhausts the heap: test() adds empty Filler objects to a list forever, and because the list
 * stays reachable, only an OutOfMemoryError ends the loop.
 */
package com.brimemex.android.library.crashsdk.javacrash.test.memory;

import com.brimemex.android.library.crashsdk.javacrash.test.CrashTrigger;

import java.util.ArrayList;
import java.util.List;

public class OutOfMemoryCrash implements CrashTrigger {
    @Override
    public void test() {
        List<Filler> fillerList = new ArrayList<>();
        while (true) {
            fillerList.add(new Filler());
        }
    }



    static class Filler {

    }
}
