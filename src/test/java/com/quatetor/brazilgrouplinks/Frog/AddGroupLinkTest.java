package com.quatetor.brazilgrouplinks.Frog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.quatetor.brazilgrouplinks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddGroupLinkTest {
    private static final String PREFIX = "https://chat.whatsapp.com/";
    /** Invite codes of stubs/groups.tsv: two groups not yet listed, one listed in category 1. */
    private static final String FORRO = "ReQMsm9Wcz7uW9XFOGOeMV", PRAIA = "Nen5n1Ae6pWzpF1qH6Yytw",
            LISTED = "U8JZpDE0iGXlD6gNCFbaEP";

    private static AddGroupLinkActivity open() {
        final AddGroupLinkActivity activity = Robolectric.buildActivity(AddGroupLinkActivity.class).setup().get();
        TestUi.until(() -> activity.spinner.getAdapter() != null && activity.categoryName != null);
        return activity;
    }

    private static String error(AddGroupLinkActivity activity, String link) {
        activity.linkInput.setText(link);
        activity.addButton.performClick();
        return String.valueOf(activity.linkInput.getError());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Chooses a category, enters the invite's link and waits for the result dialog. */
    private static Dialog check(final AddGroupLinkActivity activity, int category, String code) {
        activity.spinner.setSelection(category);
        final String title = activity.spinner.getItemAtPosition(category).toString();
        TestUi.until(() -> title.equals(activity.categoryName));
        activity.linkInput.setText(PREFIX + code);
        activity.addButton.performClick();
        TestUi.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.info) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void spinnerHoldsPlaceholderThenCategoriesAndInputIsChecked() {
        AddGroupLinkActivity early = Robolectric.buildActivity(AddGroupLinkActivity.class).create().get();
        early.requestQueue.cancelAll(request -> true);
        early.addButton.performClick();
        assertEquals(early.getString(R.string.link3), ShadowToast.getTextOfLatestToast());

        AddGroupLinkActivity activity = open();
        assertEquals(4, activity.spinner.getCount());
        assertEquals("Choose Category", activity.spinner.getItemAtPosition(0).toString());
        assertEquals("Amizade", activity.spinner.getItemAtPosition(1).toString());
        assertEquals(activity.getString(R.string.link1), error(activity, " "));
        assertEquals(activity.getString(R.string.link2), error(activity, "not a link"));
        assertEquals(activity.getString(R.string.link8), error(activity, PREFIX + "abc"));
        assertEquals(activity.getString(R.string.link7), error(activity, "https://chat.whatsapp.net/" + FORRO));
        activity.linkInput.setError(null);
        assertEquals("null", error(activity, PREFIX + FORRO));
        assertEquals(activity.getString(R.string.link6), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void knownInviteIsConfirmedPostedAndListedInItsCategory() {
        AddGroupLinkActivity activity = open();
        Dialog dialog = check(activity, 3, FORRO);
        assertEquals("Forró Pé de Serra", text(dialog, R.id.name));
        assertEquals("Success", text(dialog, R.id.info));
        dialog.findViewById(R.id.add_group).performClick();
        TestUi.until(() -> "Done".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", activity.linkInput.getText().toString());
        assertEquals(0, activity.spinner.getSelectedItemPosition());

        final CatActivity category = BrowseTest.category("3", "Música");
        TestUi.until(() -> !category.items.isEmpty());
        assertEquals("Forró Pé de Serra", category.items.get(0).getTitle());
        assertEquals(FORRO, category.items.get(0).getLink());
    }

    @Test
    public void unknownInviteAfterKnownOneFails() {
        AddGroupLinkActivity activity = open();
        Dialog dialog = check(activity, 2, PRAIA);
        assertEquals("Amigos da Praia", text(dialog, R.id.name));
        dialog.dismiss();
        dialog = check(activity, 2, "NoSuchGroupInviteCode0");
        assertEquals("No Result Found", text(dialog, R.id.name));
        assertEquals("Failed", text(dialog, R.id.info));
        assertEquals(View.GONE, dialog.findViewById(R.id.add_group).getVisibility());
    }

    @Test
    public void serverAnswerOtherThanDoneIsShown() {
        AddGroupLinkActivity activity = open();
        Dialog dialog = check(activity, 1, LISTED);
        assertEquals("Success", text(dialog, R.id.info));
        dialog.findViewById(R.id.add_group).performClick();
        TestUi.until(() -> "This link is already listed".equals(ShadowToast.getTextOfLatestToast()));
    }
}
