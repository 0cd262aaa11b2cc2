package com.bytedance.ttgame.rocketapi.account;

/** The game's role, reported when it enters the game, is created, levels up or exits. */
public class CpUploadInfo {
    public String roleId;
    public String roleName;
    public int roleLevel;
    public String serverId;
}
