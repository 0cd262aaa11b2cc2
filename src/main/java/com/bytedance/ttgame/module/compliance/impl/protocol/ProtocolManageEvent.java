package com.bytedance.ttgame.module.compliance.impl.protocol;

/**
 * EventBus event: the user agreed to or refused the protocols. type tells where: 1 the privacy
 * guide, 6 the retain dialog shown after a refusal.
 */
public class ProtocolManageEvent {
    public static final int TYPE_PRIVACY_GUIDE = 1;

    public final boolean agreed;
    public final int type;

    public ProtocolManageEvent(boolean agreed, int type) {
        this.agreed = agreed;
        this.type = type;
    }
}
