/*
 * Shows a list of strings as rows built from one layout, and the type given at construction
 * decides how every row looks. With TYPE_PANEL each bound row is underlined and, on click, reports
 * its current adapter position to whichever listener is set at that moment. With any other type,
 * rows are plain text with no click handling. The caller's list is held as given, so later changes
 * to it need the usual RecyclerView notify calls.
 */
package gsdk.impl.compliance.protocol;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ttgame.module.compliance.impl.protocol.R;

import java.util.List;

/**
 * Protocol items as rows of text. In the panel (TYPE_PANEL) each row is a link: a click tells the
 * listener its position. In the retain dialog (TYPE_RETAIN) the rows are plain text.
 */
public class ProtocolItemAdapter extends RecyclerView.Adapter<ProtocolItemAdapter.ItemHolder> {
    public static final int TYPE_PANEL = 1;
    public static final int TYPE_RETAIN = 2;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Activity activity;
    private final List<String> items;
    /**
     * Fixed for the adapter's life; any value other than TYPE_PANEL gives plain rows.
     */
    private final int type;
    private OnItemClickListener listener;

    public ProtocolItemAdapter(Activity activity, List<String> items, int type) {
        this.activity = activity;
        this.items = items;
        this.type = type;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is the fallback when the adapter was built with a null activity.
        LayoutInflater inflater = LayoutInflater.from(activity != null ? activity : parent.getContext());
        return new ItemHolder(inflater.inflate(R.layout.gsdk_protocol_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        TextView text = holder.text;
        text.setText(items.get(position));
        if (type == TYPE_PANEL) {
            // The flag is ORed in so the paint flags the layout already set are kept.
            text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            text.setOnClickListener(v -> {
                // Position is read at click time rather than taken from the bound position, since
                // rows may have moved since binding; NO_POSITION means the holder is being
                // removed, and such clicks are dropped.
                int at = holder.getBindingAdapterPosition();
                if (listener != null && at != RecyclerView.NO_POSITION) {
                    listener.onItemClick(at);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ItemHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_protocol_item);
        }
    }
}
