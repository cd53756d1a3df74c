/*
 * Plays the game's side of the SDK. onCreate sets up the channel and starts init, and each
 * lifecycle callback is forwarded to the channel after super. login, buy, exit, logout and
 * getPlayerInfo each hand the channel a callback that records the result under the call's name:
 * the code goes in codes and the data in answers, and the test polls these maps. A successful
 * login continues to GameServer, and the server's reply goes back to the channel on the UI thread,
 * with its outcome stored as "loginRsp".
 */
package com.oblalio.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.entity.PayParam;
import prj.chameleon.xinwan.XinwanChannelAPI;

/**
 * The game's part, as a game and its channel framework drive the SDK: lifecycle and init at
 * start; login, buy and exit when asked; a login result goes to the game server, whose reply is
 * handed back to the SDK. Every answer is kept by the name of the call that got it.
 */
public class GameActivity extends Activity {
    public final XinwanChannelAPI channel = new XinwanChannelAPI();
    /**
     * Synchronized because results may be written from callback threads while the test reads them
     * from its own thread.
     */
    public final Map<String, Integer> codes = Collections.synchronizedMap(new HashMap<String, Integer>());
    public final Map<String, JSONObject> answers = Collections.synchronizedMap(new HashMap<String, JSONObject>());

    /**
     * Stores data before retCode: callers such as ExampleRun wait on codes.containsKey, so once a
     * code appears its answer is already in place. A later answer for the same call overwrites the
     * earlier one.
     */
    private IDispatcherCb answer(final String call) {
        return new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                answers.put(call, data);
                codes.put(call, retCode);
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channel.onCreate(this);
        // Init starts only after channel.onCreate has seen this activity.
        channel.init(this, true, answer("init"));
    }

    public void login() {
        channel.login(this, new IDispatcherCb() {
            @Override
            public void onFinished(int retCode, JSONObject data) {
                // Records the raw login result first. Only a retCode of 0 goes on to the game
                // server, and its token field is the session id that GameServer decodes.
                answer("login").onFinished(retCode, data);
                if (retCode == 0) {
                    GameServer.login(data.optString("token"), new GameServer.Reply() {
                        @Override
                        public void onReply(final String reply) {
                            // The reply may arrive on an HTTP callback thread, so it is handed to
                            // the channel on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Stores 0 when onLoginRsp accepts the reply and 4 when it
                                    // does not.
                                    codes.put("loginRsp", channel.onLoginRsp(reply) ? 0 : 4);
                                }
                            });
                        }
                    });
                }
            }
        }, new IAccountActionListener() {
            @Override
            public void onAccountLogout() {
                // Records an account logout reported by the channel, with code 0.
                codes.put("accountLogout", 0);
            }
        });
    }

    public void buy(PayParam payParam) {
        channel.buy(this, payParam, answer("buy"));
    }

    public void exit() {
        channel.exit(this, answer("exit"));
    }

    public void logout() {
        channel.logout(this, answer("logout"));
    }

    public void getPlayerInfo() {
        channel.getPlayerInfo(this, answer("playerInfo"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        channel.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        channel.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        channel.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        channel.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        channel.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        channel.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        channel.onActivityResult(this, requestCode, resultCode, data);
    }
}
