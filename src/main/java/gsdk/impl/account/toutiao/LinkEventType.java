package gsdk.impl.account.toutiao;

/** Link steps reported by {@link ErrorReporter}. */
public enum LinkEventType {
    LINK_PHONE(20),
    UNLINK_PHONE(21);

    private final int code;

    LinkEventType(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
