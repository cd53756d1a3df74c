// Stand-in for the MSA OAID SDK (a device service that isn't on this host): it answers as a
// device without the service does, supported false and no OAID.
package msa;

import android.content.Context;

public class OaidSdk {

    public interface IdsListener {
        void onIds(boolean supported, String oaid);
    }

    public static void requestIds(Context context, IdsListener listener) {
        listener.onIds(false, "");
    }
}
