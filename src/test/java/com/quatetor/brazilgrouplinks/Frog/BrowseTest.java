package com.quatetor.brazilgrouplinks.Frog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.quatetor.brazilgrouplinks.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private static final String PREFIX = "https://chat.whatsapp.com/";

    @Test
    public void recentLinkTabListsNewestLinksAndOpensOne() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        TestUi.until(() -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(10, list.getAdapter().getItemCount());
        TestUi.tap(list, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(opened.getDataString().startsWith(PREFIX));
        assertEquals(48, opened.getDataString().length());
    }

    @Test
    public void categoriesTabOpensCatActivityWithIdAndTitle() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(android.R.id.list);
        TestUi.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("2", started.getStringExtra("name"));
        assertEquals("Futebol", started.getStringExtra("title"));
    }

    static CatActivity category(String id, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CatActivity.class)
                .putExtra("name", id).putExtra("title", title);
        return Robolectric.buildActivity(CatActivity.class, intent).setup().get();
    }

    @Test
    public void categoryLoadsPagesOnScrollUntilEndMarkerAndOpensLinks() {
        final CatActivity activity = category("1", "Amizade");
        assertEquals("Amizade", activity.getSupportActionBar().getTitle());
        TestUi.until(() -> activity.recyclerView.getAdapter() != null && activity.recyclerView.getChildCount() > 0);
        assertEquals(10, activity.items.size());
        activity.recyclerView.scrollBy(0, 300);
        TestUi.until(() -> activity.recyclerView.getLayoutManager().findViewByPosition(11) != null);
        assertEquals(12, activity.items.size());
        assertEquals("Amigos do Rio", activity.items.get(11).getTitle());
        ShadowToast.reset();
        activity.recyclerView.scrollBy(0, -300);
        activity.recyclerView.scrollBy(0, 100);
        TestUi.until(() -> "No More Data".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, activity.items.size());
        activity.recyclerView.scrollToPosition(0);
        TestUi.until(() -> activity.recyclerView.getLayoutManager().findViewByPosition(0) != null);
        TestUi.tap(activity.recyclerView, 0);
        assertEquals(PREFIX + activity.items.get(0).getLink(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void categoryRequestsEachPageOnceAndOnlyNearTheEnd() {
        final CatActivity activity = category("2", "Futebol");
        TestUi.until(() -> activity.recyclerView.getAdapter() != null && activity.recyclerView.getChildCount() > 0);
        activity.recyclerView.scrollBy(0, 300);
        activity.recyclerView.scrollBy(0, 100);
        assertEquals(2, activity.page);
        TestUi.until(() -> activity.items.size() == 20);
        activity.recyclerView.scrollToPosition(0);
        TestUi.until(() -> activity.recyclerView.getLayoutManager().findViewByPosition(0) != null);
        activity.recyclerView.scrollBy(0, 500);
        assertEquals(2, activity.page);
    }

    @Test
    public void menuAddsSharesAndRates() {
        CatActivity activity = category("2", "Futebol");
        ShadowActivity shadow = shadowOf(activity);
        String pkg = activity.getPackageName();
        shadow.clickMenuItem(R.id.add_group);
        assertEquals(AddGroupLinkActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        shadow.clickMenuItem(R.id.share);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.link9) + pkg, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.link10) + pkg));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        shadow.clickMenuItem(R.id.rate);
        assertEquals(web.getData(), shadow.getNextStartedActivity().getData());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.link11) + pkg));
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, new ResolveInfo());
        shadow.clickMenuItem(R.id.rate);
        assertEquals(market.getData(), shadow.getNextStartedActivity().getData());
    }
}
