/*
 * Serves as the LayoutInflater factory: onCreateView builds each framework view by class name,
 * gives TextViews the skin typeface, and collects the color, drawable and mipmap references of
 * views that opt in as SkinAttribute lists. Those views go into one static list shared by all
 * activities and held weakly, and the current skin is applied to each one at once unless the
 * default skin is active. applySkin is called by the loaders once SkinManager holds a new skin. It
 * walks the same list on the main thread, deploys every attribute again and drops views that have
 * been collected.
 */
package com.brimemex.support.skin.app;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brimemex.support.skin.SkinManager;
import com.brimemex.support.skin.constant.SkinConstants;
import com.brimemex.support.skin.constant.SkinThreads;
import com.brimemex.support.skin.deplopyer.SkinDeployers;
import com.brimemex.support.skin.deplopyer.ViewDeployer;
import com.brimemex.support.skin.entity.SkinAttribute;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Creates the views of skinnable activities, reads the attributes of views marked
 * skin:enable="true" (optionally limited by skin:attrs="background,textColor") and applies them
 * from the current skin, again each time a skin is loaded.
 */
public class SkinLayoutFactory implements LayoutInflater.Factory {

    /**
     * Tried in this order for names without a dot: "TextView" resolves in android.widget, "View"
     * fails there with ClassNotFoundException and resolves in android.view, and "WebView" reaches
     * android.webkit.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};
    /**
     * Resource types that may be skinned; an attribute whose reference has a type not listed here
     * is not recorded.
     */
    private static final String[] TYPES = {SkinConstants.COLOR, SkinConstants.DRAWABLE, SkinConstants.MIPMAP};

    /**
     * Skinned views of every activity the factory serves; touched on the main thread only.
     */
    private static final List<SkinView> sSkinViews = new ArrayList<>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = createView(name, context, attrs);
        // null lets the inflater and the activity create the view (fragment tags and the like).
        if (view == null) return null;

        // The typeface goes on every TextView, including subclasses such as Button, whether or not
        // the view is marked skin:enable.
        Typeface typeface = SkinManager.getTypeface();
        if (typeface != null && view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        }
        List<SkinAttribute> skinAttrs = getSkinAttributes(context, attrs);
        if (!skinAttrs.isEmpty()) {
            // Recorded before deploying so later applySkin calls re-skin this view too; the list
            // holds it only weakly.
            sSkinViews.add(new SkinView(view, skinAttrs));
            // The default skin is what the layout itself set.
            if (!SkinManager.isDefaultSkin()) {
                // Views inflated after a skin was loaded get it here, since applySkin only reaches
                // views already in the list.
                deploy(view, skinAttrs);
            }
        }
        return view;
    }

    /**
     * Re-applies the current skin to the skinned views still alive, on the main thread.
     */
    public static void applySkin() {
        SkinThreads.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // An explicit iterator allows removal while walking; entries whose view was
                // garbage collected are pruned here, the only place the list ever shrinks.
                Iterator<SkinView> iterator = sSkinViews.iterator();
                while (iterator.hasNext()) {
                    SkinView skinView = iterator.next();
                    View view = skinView.view.get();
                    if (view == null) {
                        iterator.remove();
                    } else {
                        deploy(view, skinView.attrs);
                    }
                }
            }
        });
    }

    /**
     * Each attribute goes to the deployer registered for it; an attribute without one is skipped
     * rather than stopping the rest.
     */
    private static void deploy(View view, List<SkinAttribute> skinAttrs) {
        for (SkinAttribute attr : skinAttrs) {
            ViewDeployer deployer = SkinDeployers.getDeployer(attr);
            if (deployer != null) {
                deployer.deploy(view.getContext(), view, attr);
            }
        }
    }

    /**
     * Returns null whenever the class cannot be built this way, which leaves creation to the
     * inflater's own path.
     */
    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            // A dotted name, such as a custom or support widget, is already a full class name and
            // gets no prefix.
            if (name.indexOf('.') != -1) {
                return inflater.createView(name, null, attrs);
            }
            // Only ClassNotFoundException moves on to the next prefix; any other failure ends the
            // search through the outer catch.
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // try the next package
                }
            }
        } catch (Exception e) {
            // left to the inflater
        }
        return null;
    }

    private List<SkinAttribute> getSkinAttributes(Context context, AttributeSet attrs) {
        List<SkinAttribute> skinAttrs = new ArrayList<>();
        // Without skin:enable="true" nothing is read, so the empty list comes back and the view is
        // not tracked.
        if (!attrs.getAttributeBooleanValue(SkinConstants.SKIN_NAMESPACE, SkinConstants.ENABLE, false)) {
            return skinAttrs;
        }
        String allowedAttrs = attrs.getAttributeValue(SkinConstants.SKIN_NAMESPACE, SkinConstants.ATTRS);
        // A missing or empty skin:attrs leaves allowed null.
        String[] allowed = TextUtils.isEmpty(allowedAttrs) ? null : allowedAttrs.split(",");
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            // An attribute is kept only if a deployer exists for its name and it passes the
            // skin:attrs filter.
            if (!SkinDeployers.hasDeployer(attrName) || !SkinConstants.isAllowed(attrName, allowed)) {
                continue;
            }
            // Only resource references (@color/..., @drawable/...) can be looked up in a skin.
            int resId = attrs.getAttributeResourceValue(i, 0);
            // A literal value such as "#ff0000" has no resource id and gives 0, so it is skipped.
            if (resId == 0) {
                continue;
            }
            try {
                // The type name, for example "color" for @color/primary, is stored so the deployer
                // knows which kind of skin resource to look up.
                String type = context.getResources().getResourceTypeName(resId);
                if (SkinConstants.isAllowed(type, TYPES)) {
                    skinAttrs.add(new SkinAttribute(attrName, type, resId));
                }
            } catch (Exception e) {
                // not a resource of this app
            }
        }
        return skinAttrs;
    }

    /**
     * Pairs a view with the attributes read when it was inflated; the WeakReference keeps the
     * static list from holding views of finished activities.
     */
    private static class SkinView {
        final WeakReference<View> view;
        final List<SkinAttribute> attrs;

        SkinView(View view, List<SkinAttribute> attrs) {
            this.view = new WeakReference<>(view);
            this.attrs = attrs;
        }
    }
}
