/*
 * Holds one animation resource id, used with calls such as AnimationUtils.loadAnimation.
 */
package com.oblalio.core;

public final class R$anim {
    public static int zw_loading_anim = 0x7f010001;
    private R$anim() {}
}
