// Stand-in for the real-name verification server and its web page (outside code). GET
// /realname/page answers the page: a form whose script posts the identity to /realname/verify and
// hands the answer to the app through window.JsBridge.call("realNameResult", answer).
// POST /realname/verify (form: name, card_no) answers from the request alone: code 0 with the
// holder's age when the name is given and card_no is a well-formed 18-character resident id
// (birth date, check character), otherwise a non-zero code and the reason.
package com.bytedance.ttnet.server;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ttnet.http.HttpRequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Calendar;
import java.util.Map;

public class RealNameServer extends InMemoryServer {
    public static final String HOST = "realname.gsdk.local";
    public static final RealNameServer INSTANCE = new RealNameServer();
    public static final int CODE_BAD_NAME = 1001;
    public static final int CODE_BAD_CARD = 1002;
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";
    private static final String PAGE = "<html><body><form id='f'><input name='name'><input name='card_no'>"
            + "<button>OK</button></form><script>f.onsubmit=function(e){e.preventDefault();"
            + "fetch('/realname/verify',{method:'POST',body:new URLSearchParams(new FormData(f))})"
            + ".then(function(r){return r.text()}).then(function(t){JsBridge.call('realNameResult',t)})}"
            + "</script></body></html>";

    private RealNameServer() {
        super(HOST);
    }

    @Override
    protected String answer(HttpRequestInfo request) throws IOException {
        String path = Uri.parse(request.url).getPath();
        if ("/realname/page".equals(path)) {
            return PAGE;
        }
        if (!"/realname/verify".equals(path) || request.body == null) {
            throw new IOException("HTTP 404 " + request.url);
        }
        Map<String, String> form = request.body;
        String cardNo = form.get("card_no");
        try {
            JSONObject response = new JSONObject();
            if (TextUtils.isEmpty(form.get("name"))) {
                response.put("code", CODE_BAD_NAME).put("message", "name missing");
            } else if (!isWellFormed(cardNo)) {
                response.put("code", CODE_BAD_CARD).put("message", "invalid id card number");
            } else {
                response.put("code", 0).put("message", "success")
                        .put("data", new JSONObject().put("age", age(cardNo)));
            }
            return response.toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static boolean isWellFormed(String cardNo) {
        if (cardNo == null || !cardNo.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (cardNo.charAt(i) - '0') * WEIGHTS[i];
        }
        if (CHECK_CHARS.charAt(sum % 11) != cardNo.charAt(17)) {
            return false;
        }
        int month = Integer.parseInt(cardNo.substring(10, 12));
        int day = Integer.parseInt(cardNo.substring(12, 14));
        return month >= 1 && month <= 12 && day >= 1 && day <= 31
                && Integer.parseInt(cardNo.substring(6, 10)) <= Calendar.getInstance().get(Calendar.YEAR);
    }

    private static int age(String cardNo) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - Integer.parseInt(cardNo.substring(6, 10));
        int birthday = Integer.parseInt(cardNo.substring(10, 14));
        if ((now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH) < birthday) {
            age--;
        }
        return Math.max(age, 0);
    }
}
