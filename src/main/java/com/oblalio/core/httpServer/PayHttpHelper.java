/*
 * Sends the two pay-side requests through HttpUtil, and DataCallback turns each reply into one
 * UnionCallBack result. A network error or a non-200 status gives a fixed failure message, and
 * state 1 gives the reply's data object. Any other state gives the server's msg, while unparsable
 * JSON or a missing field gives another fixed message. Callbacks run on the thread that delivers
 * the HTTP response, so callers must move UI work to the main thread themselves.
 */
package com.oblalio.core.httpServer;

import com.oblalio.core.common.constants.Url;
import com.oblalio.core.interfaces.UnionCallBack;
import com.oblalio.core.utils.HttpUtil;
import com.oblalio.core.utils.LogUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHttpHelper {
    private static PayHttpHelper sInstance;

    private PayHttpHelper() {
    }

    public static PayHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PayHttpHelper();
        }
        return sInstance;
    }

    /** Places the order; onSuccess gets the reply's data (h5_pay_url among it). */
    public void requestOrder(Map<String, Object> map, UnionCallBack<JSONObject> unionCallBack) {
        HttpUtil.getInstance().post(Url.REQUEST_ORDER, map, new DataCallback(unionCallBack));
    }

    /** Asks for the user's real-name and anti-addiction state; onSuccess gets the reply's data. */
    public void antiAddictionForPay(Map<String, Object> map, String uid, UnionCallBack unionCallBack) {
        // String.format places the uid into the Url pattern.
        HttpUtil.getInstance().post(String.format(Url.ANTI_ADDICTION_FOR_PAY, uid), map, new DataCallback(unionCallBack));
    }

    private static class DataCallback implements Callback {
        private final UnionCallBack unionCallBack;

        DataCallback(UnionCallBack unionCallBack) {
            this.unionCallBack = unionCallBack;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            LogUtil.w(e.toString());
            unionCallBack.onFailure("网络错误～");
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // The body is read before the status check so that it is logged for failures too. An
            // OkHttp body can be read only once, so it is kept in a local.
            String body = response.body().string();
            LogUtil.d("response body = " + body);
            if (response.code() != 200) {
                LogUtil.d("server response message : " + response.message());
                unionCallBack.onFailure("服务器出错了～");
                return;
            }
            try {
                JSONObject bodyJson = new JSONObject(body);
                if (bodyJson.getInt("state") == 1) {
                    unionCallBack.onSuccess(bodyJson.getJSONObject("data"));
                } else {
                    // A reply whose state is not 1 and that has no msg field throws here and ends
                    // in the parse-failure branch.
                    unionCallBack.onFailure(bodyJson.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                unionCallBack.onFailure("数据解释错误");
            }
        }
    }
}
