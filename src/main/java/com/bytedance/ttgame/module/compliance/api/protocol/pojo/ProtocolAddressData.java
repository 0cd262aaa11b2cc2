package com.bytedance.ttgame.module.compliance.api.protocol.pojo;

/**
 * Addresses of the privacy policy and the user agreement.
 */
public class ProtocolAddressData {
    public String privacyPolicy;
    public String userAgreementUrl;
}
