/*
 * Reflection helpers that reach the float view FloatWindowManager's service currently holds, plus
 * the game activity's class name the tests hide and show against.
 */
package com.evdavan.sdk.floatwindow;

import java.lang.reflect.Field;

/**
 * What the float window tests read: the view the float window shows now.
 * One test a class: the float window keeps its manager's state in statics for the whole process.
 */
final class FloatWindowSteps {
    static final String GAME = "com.tortatix.zhuxian.UnityGameActivity";

    private FloatWindowSteps() {
    }

    /**
     * Looks only at fields declared on the owner's own runtime class, so a field inherited from a
     * superclass is not found and getDeclaredField throws.
     */
    static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** The view the float window shows now. */
    static AbstractFloatView shown() throws Exception {
        // Follows the chain from the manager to its service and from the service to its view; it
        // fails if there is no service yet.
        return (AbstractFloatView) field(field(FloatWindowManager.getInstance(), "service"), "view");
    }
}
