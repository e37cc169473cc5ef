package tv.pelrazo.adapters;

import android.os.Bundle;
import android.view.View;

import tv.pelrazo.entities.PromotionMessage;
import tv.pelrazo.fragments.MessageInfoFragment;
import tv.pelrazo.fragments.MessagesFragment;

final class MessageClickListener implements View.OnClickListener {
    private MessagesAdapter adapter;
    private MessagesAdapter.MessageViewHolder holder;

    MessageClickListener(MessagesAdapter adapter, MessagesAdapter.MessageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The message is marked read before the detail view opens. A row being removed or not yet
        // laid out has no position, and the tap is ignored.
        if (holder.getAdapterPosition() == androidx.recyclerview.widget.RecyclerView.NO_POSITION) return;
        PromotionMessage message = adapter.messages.get(holder.getAdapterPosition());
        message.markRead();

        MessagesFragment messagesFragment = adapter.fragment;
        MessageInfoFragment fragment = new MessageInfoFragment();
        Bundle bundle = new Bundle();
        // The detail fragment is given the message as a Parcelable under "data", so the key must
        // match what it reads.
        bundle.putParcelable("data", message);
        fragment.setArguments(bundle);

        // Replaces the view this fragment sits in and adds to the back stack, so Back returns to
        // the list. commitAllowingStateLoss lets the commit run after state is saved, at the cost
        // of possibly losing it on restore.
        messagesFragment.getFragmentManager()
                .beginTransaction()
                .replace(messagesFragment.getId(), fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
