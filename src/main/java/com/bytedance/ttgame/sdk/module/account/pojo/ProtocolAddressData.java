package com.bytedance.ttgame.sdk.module.account.pojo;

/**
 * Addresses of the privacy policy and the user agreement, as handed to the game.
 */
public class ProtocolAddressData {
    public String privacyPolicy;
    public String userAgreementUrl;
}
