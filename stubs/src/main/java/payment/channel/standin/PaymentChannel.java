// Stand-in for the payment channel (outside code): the cashier client that charges the player for
// an item, and the goods catalogue server behind it. Every payment is answered unpaid
// (CODE_UNPAID, MESSAGE_UNPAID) unless a test's own call to setCompletePayments(true) lets payments
// complete; even then a product the catalogue does not hold is refused. A goods query answers the
// entries of the catalogue it holds (goods_catalogue.json, kept beside this package under
// src/main/resources) whose product ids were asked for. It keeps every payment it received.
package payment.channel.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PaymentChannel {
    public static final int CODE_UNPAID = 4001;
    public static final String MESSAGE_UNPAID = "payment not completed";
    public static final int CODE_UNKNOWN_PRODUCT = 4004;
    public static final String MESSAGE_UNKNOWN_PRODUCT = "product not in catalogue";
    public static final PaymentChannel INSTANCE = new PaymentChannel();

    /** How the channel answers a payment. */
    public interface PayListener {
        void onPaid(String orderId);

        void onUnpaid(int code, String message);
    }

    private final List<String> receivedPayments = new CopyOnWriteArrayList<>();
    private volatile boolean completePayments;

    private PaymentChannel() {
    }

    /** Only a test calls this: true lets payments for catalogue products complete. */
    public void setCompletePayments(boolean complete) {
        completePayments = complete;
    }

    /** The product ids of the payments received so far, oldest first. */
    public List<String> getReceivedPayments() {
        return new ArrayList<>(receivedPayments);
    }

    /** Charges the player for one item and answers on the caller's thread. */
    public void pay(String productId, PayListener listener) {
        receivedPayments.add(String.valueOf(productId));
        if (!completePayments) {
            listener.onUnpaid(CODE_UNPAID, MESSAGE_UNPAID);
            return;
        }
        try {
            if (find(productId) == null) {
                listener.onUnpaid(CODE_UNKNOWN_PRODUCT, MESSAGE_UNKNOWN_PRODUCT);
                return;
            }
        } catch (IOException e) {
            listener.onUnpaid(CODE_UNPAID, e.toString());
            return;
        }
        listener.onPaid(UUID.randomUUID().toString());
    }

    /**
     * The catalogue entries (product_id, name, price in fen) whose product ids are in productIds,
     * in catalogue order. An IOException stands for an unreachable catalogue server.
     */
    public JSONArray queryGoods(Collection<String> productIds) throws IOException {
        JSONArray catalogue = readCatalogue();
        JSONArray found = new JSONArray();
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject entry = catalogue.optJSONObject(i);
            if (entry != null && productIds.contains(entry.optString("product_id"))) {
                found.put(entry);
            }
        }
        return found;
    }

    private JSONObject find(String productId) throws IOException {
        JSONArray found = queryGoods(List.of(String.valueOf(productId)));
        return found.length() == 0 ? null : found.optJSONObject(0);
    }

    private static JSONArray readCatalogue() throws IOException {
        try (InputStream in = PaymentChannel.class.getResourceAsStream("goods_catalogue.json")) {
            if (in == null) {
                throw new IOException("goods catalogue missing");
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONArray(out.toString(StandardCharsets.UTF_8.name()));
        } catch (JSONException e) {
            throw new IOException("goods catalogue unreadable", e);
        }
    }
}
