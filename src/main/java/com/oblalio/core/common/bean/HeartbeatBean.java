package com.oblalio.core.common.bean;

/**
 * 心跳数据
 */
public class HeartbeatBean {
    private String todo;
    private String todo_tip;
    /**
     * The int fields default to 0, so an unset has_identity, online_tmie or timeout reads as 0
     * rather than as missing.
     */
    private int has_identity;
    private int online_tmie;
    private int timeout;

    public void setTodo(String todo) {
        this.todo = todo;
    }

    public void setTodo_tip(String todo_tip) {
        this.todo_tip = todo_tip;
    }

    public void setOnline_tmie(int online_tmie) {
        this.online_tmie = online_tmie;
    }

    public void setHas_identity(int has_identity) {
        this.has_identity = has_identity;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }


    public int getHas_identity() {
        return has_identity;
    }

    public int getOnline_tmie() {
        return online_tmie;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getTodo() {
        return todo;
    }

    public String getTodo_tip() {
        return todo_tip;
    }
}
