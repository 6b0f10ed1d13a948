/*
 * Role data parsed from the game's JSON, in the same way as the order data: update overwrites the
 * five fields in place and returns this.
 */
package com.fenvoria.entity;

import com.fenvoria.exception.CrashUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class RoleInfo {
    private String serverId = "";
    private String serverName = "";
    private String roleId = "";
    private String roleName = "";
    private String roleLevel = "";

    // 从游戏传入的json更新角色信息
    public RoleInfo update(String json) {
        try {
            // Malformed JSON is logged and leaves the fields unchanged. Missing keys become empty
            // through optString; for example {"roleId":"r1"} sets roleId to r1 and every other
            // field to empty.
            JSONObject obj = new JSONObject(json);
            serverId = obj.optString("serverId");
            serverName = obj.optString("serverName");
            roleId = obj.optString("roleId");
            roleName = obj.optString("roleName");
            roleLevel = obj.optString("roleLevel");
        } catch (JSONException e) {
            CrashUtils.printThrowableInfo(e);
        }
        return this;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }
}
