package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.base.GSDKError;

/** Outcome of a phone step: the ticket a checked SMS code gives, and the outcome's error (code 0 on success). */
public class BindResult {
    private final String ticket;
    private final GSDKError error;

    public BindResult(String ticket, GSDKError error) {
        this.ticket = ticket;
        this.error = error;
    }

    public String ticket() {
        return ticket;
    }

    public GSDKError error() {
        return error;
    }
}
