package gsdk.impl.account.toutiao;

import com.bytedance.ttgame.module.account.toutiao.account.api.TTUserInfo;

/** The account dialogs' view of the signed-in user. */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or an empty one (user id 0, type 0) when nobody is signed in. */
    public TTUserInfo currentUser() {
        return UserAccountManager.getInstance().currentAccount();
    }
}
