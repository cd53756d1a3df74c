package com.oblalio.core.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import msa.OaidSdk;

/**
 * Asks the device's OAID service (the MSA SDK) for its ids and hands the OAID on; a device
 * without the service gives "".
 */
public class MiitHelper {
    private final AppIdsUpdater mAppIdsUpdater;

    public MiitHelper(AppIdsUpdater appIdsUpdater) {
        mAppIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        OaidSdk.requestIds(context, new OaidSdk.IdsListener() {
            @Override
            public void onIds(boolean supported, String oaid) {
                LogUtil.d("MiitHelper supported=" + supported);
                if (mAppIdsUpdater != null) {
                    mAppIdsUpdater.OnIdsAvalid(supported && oaid != null ? oaid : "");
                }
            }
        });
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
