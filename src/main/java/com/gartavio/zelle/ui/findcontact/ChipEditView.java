/*
 * Keeps a row of contact chips followed by one text field inside a single chip group, so the chips
 * and the typed text wrap together. The constructor adds the text field as the first child, and
 * every chip is then inserted in front of it, so the field always stays last. The chip list is
 * rebuilt on each query by scanning the children for Chip instances. Adding or removing a chip,
 * whether by code or by its close icon, reports to the optional ChipListener after the view tree
 * has changed.
 */
package com.gartavio.zelle.ui.findcontact;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.util.ZelleTextUtils;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Search field that collects the chosen recipients as chips in front of the typed text. Each chip
 * carries its RecipientContact as tag and removes itself when its close icon is tapped.
 */
public class ChipEditView extends ChipGroup {

    /**
     * Both callbacks run after the chip has joined or left the group, so getAddedContacts and
     * hasChips already reflect the change.
     */
    public interface ChipListener {
        void onChipRemoved(Chip chip);

        void onChipAdded(Chip chip);
    }

    private final EditText editText;
    private ChipListener chipListener;

    public ChipEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setId(R.id.chip_edit_text);
        editText.setSingleLine(true);
        editText.setMinEms(6);
        editText.setBackground(null);
        editText.setHint(R.string.split_search_hint);
        addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor after the new text so that further typing appends to it. For an empty
        // string the cursor goes to 0.
        editText.setSelection(editText.getText().length());
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public void setChipListener(ChipListener chipListener) {
        this.chipListener = chipListener;
    }

    /**
     * The chip goes before the text field, and the typed text is cleared.
     */
    public void addContact(RecipientContact contact) {
        Chip chip = new Chip(getContext());
        chip.setText(TextUtils.isEmpty(contact.getName()) ? contact.getDisplayText() : contact.getName());
        chip.setTag(contact);
        chip.setCloseIconVisible(true);
        // The close icon goes through removeChip, so a tap notifies the listener in the same way
        // as removeContact does.
        chip.setOnCloseIconClickListener(view -> removeChip((Chip) view));
        // Inserting at the last index keeps the text field at the end. With only the field present
        // the count is 1 and the chip lands at 0. With two chips the count is 3 and the chip lands
        // at 2.
        addView(chip, getChildCount() - 1);
        // Clearing the field fires any watchers added through addTextWatcher, and this happens
        // before onChipAdded is called.
        editText.setText("");
        if (chipListener != null) {
            chipListener.onChipAdded(chip);
        }
    }

    /**
     * Removes the chip whose contact has the same normalized token as the given one.
     */
    public void removeContact(RecipientContact contact) {
        String token = ZelleTextUtils.normalizeContact(contact.getAlternativeText());
        for (Chip chip : getChips()) {
            RecipientContact added = (RecipientContact) chip.getTag();
            // A chip matches if it holds the same object or its normalized token is equal. Only
            // the first match is removed, so a contact added twice needs two calls.
            if (added == contact
                    || TextUtils.equals(ZelleTextUtils.normalizeContact(added.getAlternativeText()), token)) {
                removeChip(chip);
                return;
            }
        }
    }

    private void removeChip(Chip chip) {
        removeView(chip);
        if (chipListener != null) {
            chipListener.onChipRemoved(chip);
        }
    }

    public boolean hasChips() {
        return !getChips().isEmpty();
    }

    public List<RecipientContact> getAddedContacts() {
        List<RecipientContact> contacts = new ArrayList<>();
        for (Chip chip : getChips()) {
            contacts.add((RecipientContact) chip.getTag());
        }
        return contacts;
    }

    private List<Chip> getChips() {
        List<Chip> chips = new ArrayList<>();
        // The type check skips the text field, so the list holds only chips, in display order.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof Chip) {
                chips.add((Chip) child);
            }
        }
        return chips;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The child views are enabled or disabled along with the group, so both the typed text and
        // the close icons follow the group's state.
        editText.setEnabled(enabled);
        for (Chip chip : getChips()) {
            chip.setEnabled(enabled);
        }
    }
}
