package com.brimemex.support.skin.load;

import android.content.Context;

/**
 * Loads a skin by name into {@link com.brimemex.support.skin.SkinManager}. Registered in
 * SkinManager2 by type and called on the SkinThreads executor.
 */
public interface SkinLoader {

    /**
     * @return the path of the loaded skin package, or an empty string when the default skin is to
     * be used
     */
    String loadSkin(Context context, String skinName) throws Exception;

    /**
     * Prepares the skin so a later loadSkin is quick; changes no skin state.
     */
    void preloadSkin(Context context, String skinName) throws Exception;
}
