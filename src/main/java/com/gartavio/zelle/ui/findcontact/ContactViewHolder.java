/*
 * Binds one contact into a reusable list cell, loading the photo into a round, square-cropped icon
 * with the contact's initials drawable as placeholder. Subclasses supply the view and the
 * dimension resource for the icon size. The click listener is set once in the constructor and
 * reads the currently bound contact, so a recycled holder always reports whatever bind last gave
 * it.
 */
package com.gartavio.zelle.ui.findcontact;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.RecyclerView;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.util.CircleTransformation;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Set;

/**
 * Contact cell shared by the list and the recent grid: round photo or initials, a check mark while
 * the contact is selected, and a tap that reports the contact.
 */
abstract class ContactViewHolder extends RecyclerView.ViewHolder {

    private final ImageView iconView;
    private final View checkMark;
    private final int iconSize;
    private RecipientContact contact;

    ContactViewHolder(View itemView, ContactSelectionListener listener, @DimenRes int iconSizeRes) {
        super(itemView);
        iconView = itemView.findViewById(R.id.contact_icon);
        checkMark = itemView.findViewById(R.id.contact_check_mark);
        // The resource is turned into pixels once, and every photo load in this holder is resized
        // to that square.
        iconSize = itemView.getResources().getDimensionPixelSize(iconSizeRes);
        itemView.setOnClickListener(view -> {
            // A tap that comes before the first bind is ignored.
            if (contact != null) {
                listener.onContactSelected(contact);
            }
        });
    }

    /**
     * The contact counts as selected when it is the selection itself or when its normalized token
     * is among the selected numbers.
     */
    void bind(RecipientContact contact, Object selection, Set<String> selectedNumbers) {
        this.contact = contact;
        boolean selected = selection == contact
                || selectedNumbers.contains(ZelleTextUtils.normalizeContact(contact.getAlternativeText()));
        checkMark.setVisibility(selected ? View.VISIBLE : View.GONE);
        itemView.setSelected(selected);

        // The tag lets the list pause and resume these loads while it scrolls.
        RequestCreator creator = Picasso.get().load(contact.getPhotoUri());
        creator.transform(new CircleTransformation());
        // The resize to an iconSize square, followed by centerCrop, crops the photo rather than
        // stretching it.
        creator.resize(iconSize, iconSize);
        creator.centerCrop();
        creator.placeholder(ZelleTextUtils.getContactDrawable(itemView.getContext(), contact));
        creator.tag("contactItemTag");
        creator.into(iconView);
    }
}
