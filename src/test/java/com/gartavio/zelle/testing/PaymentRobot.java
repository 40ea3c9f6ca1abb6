/*
 * Simulates a user paying through the app's screens under Robolectric by acting on their views
 * directly. contacts and allowContacts prepare the device before a flow. send chains the steps
 * screen after screen through search, tap, confirmAlert, typeAmount and writeNote, and takes each
 * next screen from AppRobot.next. shown and its recursive collect read what a list displays after
 * forcing a layout, and tap builds on them. Each tap that moves to another screen comes after
 * aSecondLater, which advances the paused main looper's clock by one second.
 */
package com.gartavio.zelle.testing;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.cts.zellepay.zelle.R;
import com.gartavio.zelle.service.repository.ContactRepositoryTest;
import com.gartavio.zelle.ui.enteramount.EnterAmountActivity;
import com.gartavio.zelle.ui.enternote.EnterNoteActivity;
import com.gartavio.zelle.ui.enternote.EnterNoteEditorActivity;
import com.gartavio.zelle.ui.findcontact.ContactsListActivity;
import com.gartavio.zelle.ui.performtransaction.PerformTransactionActivity;
import com.gartavio.zelle.util.ZelleTextUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the payment screens through their views for the flow tests: the phone's contacts, the
 * recipient search, the keypad, the note and the review.
 */
public final class PaymentRobot {

    /**
     * Only static helpers; the private constructor keeps the class from being instantiated.
     */
    private PaymentRobot() {
    }

    /** The phone's contacts, name then phone number or email, in the contacts provider. */
    public static void contacts(String... nameThenToken) {
        // Registers the test's contacts provider under the platform contacts authority, so both
        // the inserts below and the app's own queries reach it. The arguments come in pairs, so an
        // odd count makes nameThenToken[i + 1] throw ArrayIndexOutOfBoundsException on the last
        // name.
        Robolectric.setupContentProvider(ContactRepositoryTest.FakeContactsProvider.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < nameThenToken.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Data._ID, i);
            values.put(ContactsContract.Data.DISPLAY_NAME, nameThenToken[i]);
            // The second element of each pair decides the row's kind. In the example above the
            // first row is an email row and the second a phone row, and each carries its token in
            // DATA1.
            values.put(ContactsContract.Data.MIMETYPE, ZelleTextUtils.isEmail(nameThenToken[i + 1])
                    ? ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
                    : ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.Data.DATA1, nameThenToken[i + 1]);
            AppRobot.app().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }

    /** Lets the contacts be read. */
    public static void allowContacts() {
        shadowOf(AppRobot.app()).grantPermissions(Manifest.permission.READ_CONTACTS);
    }

    /** A second goes by: the screens take one tap a second. */
    public static void aSecondLater() {
        // idleFor moves the main looper's clock ahead one second and runs every task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Types into the search field; returns the contact list, which shows what it matches. */
    public static View search(ContactsListActivity list, String query) {
        ((TextView) list.findViewById(R.id.placeholder_search)).setText(query);
        // The list is returned instead of the search field, so callers can pass it straight to
        // shown or tap, which lay it out before reading it.
        return list.findViewById(R.id.contact_list);
    }

    /** The texts of the rows a list shows, laid out whole. */
    public static List<String> shown(View rows) {
        // Zero is an UNSPECIFIED measure spec. The fixed 1080 by 1920 layout gives a RecyclerView
        // room to bind only the rows that fit that height, so rows beyond it are not returned.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collect(rows, texts);
        return texts;
    }

    /**
     * Walks the tree depth first, each parent before its children, so the texts come out in view
     * order.
     */
    private static void collect(View view, List<String> texts) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels never appear in the result.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the row showing the text, once it is shown. */
    public static void tap(View rows, String text) {
        // Polls until some visible view carries exactly this text. The text is also the label
        // passed to AppRobot.waitUntil.
        AppRobot.waitUntil(text, () -> shown(rows).contains(text));
        // find returns the first TextView, in depth-first order, whose text equals the one asked
        // for.
        View view = find(rows, text);
        // The matched label need not be clickable itself, so the walk climbs to its nearest
        // clickable ancestor.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        // The pause comes before the click, so the screen takes it as a fresh tap.
        aSecondLater();
        view.performClick();
    }

    /**
     * Returns null when no TextView in the subtree has exactly that text. Unlike collect, it does
     * not check visibility.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown dialog fragment with that tag, once it is shown. */
    public static DialogFragment overlay(FragmentActivity activity, String tag) {
        // Polls until the fragment manager holds a fragment with the tag, then looks it up again
        // after AppRobot.idle. The cast throws ClassCastException if that fragment is not a
        // DialogFragment.
        AppRobot.waitUntil(tag, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        AppRobot.idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Presses the positive button of the alert last shown. */
    public static void confirmAlert() {
        // Only an androidx AlertDialog that is currently showing ends the wait, so an earlier
        // dismissed dialog or another dialog type keeps it polling.
        AppRobot.waitUntil("an alert", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Presses the keys on the amount screen's keypad, '\b' the backspace key. */
    public static void typeAmount(Activity amountScreen, String keys) {
        // Keys are matched against the string form of each keypad child's tag. Typing "12" clicks
        // the child tagged "1", then the one tagged "2"; a character that matches no tag clicks
        // nothing.
        ViewGroup keypad = amountScreen.findViewById(R.id.enter_amount_keypad);
        for (char key : keys.toCharArray()) {
            // The backspace key is looked up by its id rather than by its tag.
            if (key == '\b') {
                keypad.findViewById(R.id.keypad_backspace).performClick();
            }
            for (int i = 0; i < keypad.getChildCount(); i++) {
                if (String.valueOf(key).equals(String.valueOf(keypad.getChildAt(i).getTag()))) {
                    keypad.getChildAt(i).performClick();
                }
            }
        }
    }

    /** Writes the note in the note editor and comes back to the review. */
    public static void writeNote(EnterNoteActivity review, String note) {
        // The pause lets the review screen accept the tap on the note row.
        aSecondLater();
        review.findViewById(R.id.note).performClick();
        EnterNoteEditorActivity editor = AppRobot.next(EnterNoteEditorActivity.class);
        ((TextView) editor.findViewById(R.id.editor)).setText(note);
        editor.findViewById(R.id.done).performClick();
        // After done, both screens go to AppRobot.returnResult, and review stays the screen the
        // caller keeps driving.
        AppRobot.returnResult(review, editor);
    }

    /**
     * From the contact list, sends the amount with the note to the contact, who is enrolled (the
     * one-time alert to send only to people one knows is confirmed); returns the screen that
     * performs it.
     */
    public static PerformTransactionActivity send(ContactsListActivity list, String name, String amount, String note) {
        // The name is both the search query and the row text that is tapped, so the contact's
        // displayed name must match the query exactly.
        tap(search(list, name), name);
        // The alert has to be confirmed before the amount screen is awaited.
        confirmAlert();
        EnterAmountActivity amountScreen = AppRobot.next(EnterAmountActivity.class);
        typeAmount(amountScreen, amount);
        // Each call-to-action click comes after a one-second pause, as the screens need between
        // taps.
        aSecondLater();
        amountScreen.findViewById(R.id.cta_enter_amount).performClick();
        EnterNoteActivity review = AppRobot.next(EnterNoteActivity.class);
        writeNote(review, note);
        aSecondLater();
        review.findViewById(R.id.cta_enter_note).performClick();
        return AppRobot.next(PerformTransactionActivity.class);
    }
}
