package com.bytedance.ttgame.module.account.toutiao.account.api;

import com.bytedance.ttgame.module.account.link.LinkInfo;

import java.util.ArrayList;
import java.util.List;

/** A signed-in account: ids, session token, its type, bound phone and linked accounts. */
public class TTUserInfo {
    private long userId;
    private String token;
    private int userType;
    private String mobile;
    private String openId;
    private String platformUid;
    private List<LinkInfo> linkInfos = new ArrayList<>();

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /** The bound phone, null when none. */
    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** The third-party platform's user id, for accounts signed in through a platform. */
    public String getPlatformUid() {
        return platformUid;
    }

    public void setPlatformUid(String platformUid) {
        this.platformUid = platformUid;
    }

    public List<LinkInfo> getLinkInfos() {
        return linkInfos;
    }

    public void setLinkInfos(List<LinkInfo> linkInfos) {
        this.linkInfos = linkInfos;
    }
}
