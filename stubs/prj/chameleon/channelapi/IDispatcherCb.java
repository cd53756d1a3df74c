// Stand-in for the channel framework's result callback (the host program that loads this SDK).
package prj.chameleon.channelapi;

import org.json.JSONObject;

public interface IDispatcherCb {
    void onFinished(int retCode, JSONObject data);
}
