package com.bytedance.ttgame.module.compliance.api.realname.pojo;

public interface IRealVerifyListener {
}
