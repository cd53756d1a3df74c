/*
 * Completes a login on the game server's side. It decodes the session, posts a signed request
 * carrying the authorize code, and turns the account server's reply into the JSON that the game
 * passes back to the SDK. The outcome reaches the caller through onReply: code 0 on success, and
 * code 1 for a network failure, a state other than 1, or a reply that cannot be read.
 */
package com.oblalio.example;

import android.util.Base64;

import com.oblalio.core.common.bean.ServiceInfo;
import com.oblalio.core.utils.HttpUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The game server's part of a login: it takes the session id the SDK gave the game
 * ("2.0#&lt;app id&gt;#&lt;authorize code&gt;", Base64), trades the code for the player's access token at
 * the account server, and answers the game {"code":0,"uid":..,"token":..}, where token is the
 * Base64 of the player's JSON.
 */
public class GameServer {
    private static final String TOKEN_URL = "https://api.playhub.example/userapi/authorize?_action=access_token";
    /**
     * URL-safe alphabet with no line breaks. The same flags decode the session id and encode the
     * token, so both ends must use them.
     */
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public interface Reply {
        void onReply(String reply);
    }

    public static void login(String sessionId, final Reply reply) {
        // For "2.0#A#C" the split gives ["2.0", "A", "C"], so session[2] is the authorize code;
        // the decoded session must have at least three parts.
        String[] session = new String(Base64.decode(sessionId, FLAGS)).split("#");
        Map<String, Object> params = ServiceInfo.getServerPublicParams();
        params.put("code", session[2]);
        // The code is added before putSign, so the sign covers it.
        HttpUtil.getInstance().post(TOKEN_URL, ServiceInfo.putSign(params), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                reply.onReply("{\"code\":1,\"msg\":\"" + e.getMessage() + "\"}");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject body = new JSONObject(response.body().string());
                    // Only state 1 counts as success; any other state becomes code 1 carrying the
                    // server's msg.
                    if (body.getInt("state") != 1) {
                        reply.onReply(new JSONObject().put("code", 1).put("msg", body.optString("msg")).toString());
                        return;
                    }
                    JSONObject player = body.getJSONObject("data");
                    // optBoolean and optInt fall back to false and 0 when a field is absent, and
                    // both values are stored as strings, e.g. "false" and "0". A missing
                    // access_token, user_name or user_id throws and ends in the catch below.
                    JSONObject token = new JSONObject()
                            .put("access_token", player.getString("access_token"))
                            .put("user_name", player.getString("user_name"))
                            .put("show_vip_button", String.valueOf(player.optBoolean("show_vip_button")))
                            .put("age", String.valueOf(player.optInt("age")));
                    reply.onReply(new JSONObject().put("code", 0).put("uid", player.getString("user_id"))
                            .put("token", Base64.encodeToString(token.toString().getBytes(), FLAGS)).toString());
                } catch (Exception e) {
                    reply.onReply("{\"code\":1,\"msg\":\"bad reply\"}");
                }
            }
        });
    }
}
