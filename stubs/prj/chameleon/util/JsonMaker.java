// Stand-in for the channel framework's JSON helper (the host program that loads this SDK).
package prj.chameleon.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonMaker {

    public static JSONObject makeLoginResponse(String uid, String name, String session, String channel,
                                               boolean isGuest, String others) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", uid);
            json.put("name", name);
            json.put("token", session);
            json.put("channel", channel);
            json.put("guest", isGuest);
            json.put("others", others);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
