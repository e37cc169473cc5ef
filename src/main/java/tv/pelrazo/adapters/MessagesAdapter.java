/*
 * Lists promotion messages for a MessagesFragment. Each bound row shows a badge for the message
 * status, the type after a '#', the title and the creation date. It also gets a
 * MessageClickListener that reads the package-private messages and fragment fields to open the
 * message.
 */
package tv.pelrazo.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import tv.polbox.mobile.R;
import tv.pelrazo.PolboxApp;
import tv.pelrazo.entities.PromotionMessage;
import tv.pelrazo.fragments.MessagesFragment;

public class MessagesAdapter
        extends RecyclerView.Adapter {

    private static final String TAG = MessagesAdapter.class.getSimpleName();

    /**
     * Held by reference from the constructor, so the adapter and the click listener see the same
     * objects.
     */
    final ArrayList<PromotionMessage> messages;

    final MessagesFragment fragment;

    public MessagesAdapter(MessagesFragment fragment, ArrayList<PromotionMessage> messages) {
        this.messages = messages;
        this.fragment = fragment;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(
                View.inflate(parent.getContext(), R.layout.messages_item, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder messageHolder = (MessageViewHolder) holder;

        // Only a status equal to new, in any letter case, gets the orange badge; a null status
        // throws NullPointerException.
        boolean isNew = messages.get(position).getStatus().equalsIgnoreCase("new");

        messageHolder.newBadge.setBackgroundResource(isNew ? R.drawable.circle_orange : R.drawable.circle_gray);

        messageHolder.senderView.setText("#" + messages.get(position).getType());
        messageHolder.titleView.setText(messages.get(position).getTitle());

        // dtCreate is parsed as whole seconds and multiplied by 1000 into the milliseconds
        // SimpleDateFormat expects, so 60 becomes 60000; a non-numeric value throws
        // NumberFormatException.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yy", PolboxApp.getLocale());
        messageHolder.dateView.setText(format.format(Long.valueOf(Long.parseLong(messages.get(position).getDtCreate()) * 1000)));

        messageHolder.itemView.setOnClickListener(new MessageClickListener(this, messageHolder));
    }

    public final static class MessageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the inherited itemView field and holds the same view.
         */
        public View itemView;

        public TextView senderView;
        public View newBadge;
        public TextView titleView;
        public TextView dateView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            senderView = itemView.findViewById(R.id.message_sender);
            newBadge = itemView.findViewById(R.id.new_message);
            titleView = itemView.findViewById(R.id.message_title);
            dateView = itemView.findViewById(R.id.message_date);
        }
    }
}
