/*
 * Turns a resource name into its int id by reflecting on the nested R class for the type; each
 * getter only picks the type, and the Context goes unused.
 */
package com.oblalio.core.res;

import android.content.Context;

import com.oblalio.core.utils.LogUtil;

/**
 * Resource ids by name, read from the com.oblalio.core.R$&lt;type&gt; classes.
 */
public class UIManager {

    public static int getLayout(Context context, String name) {
        return getId("layout", name);
    }

    public static int getID(Context context, String name) {
        return getId("id", name);
    }

    public static int getDrawable(Context context, String name) {
        return getId("drawable", name);
    }

    public static int getAnimId(Context context, String name) {
        return getId("anim", name);
    }

    public static int getString(Context context, String name) {
        return getId("string", name);
    }

    private static int getId(String type, String name) {
        try {
            // For getLayout(ctx, "a") this reads static field a of R$layout; null serves as the
            // instance because the field is static.
            return Class.forName("com.oblalio.core.R$" + type).getField(name).getInt(null);
        } catch (Exception e) {
            // Any failure, such as no such class or field, is logged and yields 0 instead of
            // throwing.
            LogUtil.e("UIManager no " + type + " named " + name);
            return 0;
        }
    }
}
