/*
 * Robolectric tests for BrowserPage. Each test starts a fresh page and drives it through touches,
 * key events, dialog buttons and web view callbacks. It then checks the web view's loads, the
 * stored settings, the tabs, dialogs, toasts and notifications. Two custom shadows give each
 * loaded page a title distinct from its URL and keep every download cursor, so the tests can check
 * that each was closed. Helpers restart the activity, advance the main looper, tap views, type
 * into the address field and open a settings row.
 */
package wode.jier.zeida;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.ui.widget.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {BrowserPageTest.TitledWebView.class, BrowserPageTest.KeptCursors.class})
public class BrowserPageTest {

    // Robolectric's web view gives the URL as the title; a page here has a title of its own
    @Implements(WebView.class)
    public static class TitledWebView extends ShadowWebView {
        @Implementation
        protected String getTitle() {
            // getOriginalUrl is the URL last passed to loadUrl, so a page at P gets the title
            // "title of " followed by P.
            return "title of " + getOriginalUrl();
        }
    }

    // keeps every cursor the download manager hands out, to see that each gets closed
    @Implements(DownloadManager.class)
    public static class KeptCursors extends ShadowDownloadManager {
        static final List<Cursor> cursors = new ArrayList<>();

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            // Delegates to the stock shadow and records the cursor before returning it, so the
            // test can check later that it was closed.
            Cursor cursor = super.query(query);
            cursors.add(cursor);
            return cursor;
        }
    }

    private static final String HOME = "https://cn.bing.com/";
    private ActivityController<BrowserPage> controller;
    private BrowserPage page;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // homepage load has happened before any test step.
        controller = Robolectric.buildActivity(BrowserPage.class).setup();
        // Page-load callbacks are switched on only after setup, so the homepage load adds no
        // history entry; test 5 expects only the two pages it visits.
        page = controller.get();
        // pages loaded from here on report their title and finish
        web().performSuccessfulPageLoadClientCallbacks();
    }

    private BrowserPage restart() {
        // The old activity is destroyed before a new one is built. SettingsStore and the saved
        // preferences carry state over into the new page.
        controller.pause().stop().destroy();
        start();
        return page;
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that fall due within ms of fake time; idle(0) runs only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and the point (1, 1), which lies inside any view with a
        // size.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    private static void tap(View view) {
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        // A view posts its click on ACTION_UP, so the looper has to run before the click takes
        // effect.
        idle(0);
    }

    private ShadowWebView web() {
        return shadowOf(page.webView.getView());
    }

    private void type(String text) {
        // Tapping first puts the field into editing mode before its text is replaced; test 4 shows
        // that this mode changes the field's text and background.
        tap(page.urlInput.getView());
        page.urlInput.getView().setText(text);
    }

    private void visit(String url) {
        page.webView.loadUrl(url);
        // Runs anything the load posted to the main looper before the next step.
        idle(0);
    }

    private static AlertDialog dialog() {
        // Returns null when this test has shown no dialog, which test 12 relies on.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(0);
    }

    private void openSetting(int row) {
        // The action button opens settings only from the web tab; on tab 1 the list is already
        // showing.
        if (page.tabs.getCurrentTab() == 0)
            tap(page.actionButton.getView());
        ListView list = page.panel.settingsList.getView();
        // performItemClick calls the list's item click listener with that row view, whose tag
        // carries the row's component.
        list.performItemClick(list.getChildAt(row), row, row);
        idle(0);
    }

    private static String rowText(ListView list, int row) {
        // Each row view's tag holds a ContentPanel. The result joins its content and footer labels
        // with a | between them.
        ContentPanel item = (ContentPanel) list.getChildAt(row).getTag();
        return item.contentLabel.getText() + "|" + item.footerLabel.getText();
    }

    // 1
    @Test
    public void startShowsToolbarAboveWebTabStoresDefaultsAndLoadsHomepage() {
        assertEquals("ᨐ", page.logoLabel.getText());
        assertEquals("小猫浏览器", page.urlInput.getText());
        assertEquals("设置", page.actionButton.getText());
        // The web tab starts at or below the toolbar's bottom edge, so the toolbar sits above it.
        assertTrue(page.tabs.getView().getTop() >= page.toolbar.getView().getBottom());
        assertEquals(0, page.tabs.getCurrentTab());
        // The first start stores a default for each of the four setting keys.
        assertEquals(HOME, SettingsStore.get("主页设置", ""));
        assertEquals("by:小明", SettingsStore.get("关于本软", ""));
        assertEquals("必应", SettingsStore.get("搜索引擎", ""));
        assertEquals("Android", SettingsStore.get("浏览器UA", ""));
        assertEquals(HOME, web().getLastLoadedUrl());
    }

    // 2
    @Test
    public void addressLoadsByButtonOrEnterAndEmptyFieldAsks() {
        type("https://example.com/a");
        // Text that looks like a URL turns the action button into the load button.
        assertEquals("进入", page.actionButton.getText());
        tap(page.actionButton.getView());
        assertEquals("https://example.com/a", web().getLastLoadedUrl());

        type("file:///sdcard/b.html");
        // Pressing Enter in the field loads the same way as the button, here with a file URL.
        page.urlInput.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("file:///sdcard/b.html", web().getLastLoadedUrl());

        type("");
        // Empty text brings up a toast asking for input and leaves the last loaded URL unchanged.
        tap(page.actionButton.getView());
        assertEquals("请塞满我的框框", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///sdcard/b.html", web().getLastLoadedUrl());
    }

    // 3
    @Test
    public void otherTextSearchesWithChosenEngine() {
        type("小猫");
        assertEquals("搜索", page.actionButton.getText());
        tap(page.actionButton.getView());
        // Text that is not a URL goes to the default engine's search URL as the q parameter.
        assertEquals("https://cn.bing.com/search?q=小猫", web().getLastLoadedUrl());
    }

    // 4
    @Test
    public void touchingFieldEditsAndTouchingPageEndsEditing() {
        visit("https://example.com/");
        tap(page.urlInput.getView());
        EditText field = page.urlInput.getView();
        // Editing mode shows the page title in the field and gives it a GradientDrawable
        // background.
        assertEquals("title of https://example.com/", field.getText().toString());
        assertTrue(field.getBackground() instanceof GradientDrawable);
        // The select-all is delayed, so 100 ms of fake time must pass before the selection spans
        // the whole text.
        idle(100);
        assertEquals(0, field.getSelectionStart());
        assertEquals(field.length(), field.getSelectionEnd());

        // A touch down on the page ends editing: the URL comes back, the label reverts and the
        // background is a plain colour again.
        touch(page.webView.getView(), MotionEvent.ACTION_DOWN);
        assertEquals("https://example.com/", field.getText().toString());
        assertEquals("设置", page.actionButton.getText());
        assertTrue(field.getBackground() instanceof ColorDrawable);
    }

    // 5
    @Test
    public void titlesRecordHistoryNewestFirstAcrossRestarts() {
        visit("https://a.example/");
        visit("https://b.example/");
        // Each entry is the URL, a #, the title and a newline, newest first.
        String history = "https://b.example/#title of https://b.example/\nhttps://a.example/#title of https://a.example/\n";
        assertEquals(history, page.history);
        assertEquals("设置", page.actionButton.getText());

        // The history survives a restart, and tapping the logo shows it as a dialog message.
        assertEquals(history, restart().history);
        tap(page.logoLabel.getView());
        assertEquals(history, shadowOf(dialog()).getMessage());
    }

    // 6
    @Test
    public void settingsButtonOpensSettingsTabWithValuesAndBackReturns() {
        // Brings the activity back to the front through onRestart, onStart and onResume first, so
        // the checks below hold after that cycle.
        controller.pause().stop().restart().start().resume();
        tap(page.actionButton.getView());
        // Exactly two tab pages exist: the web page and one settings panel.
        assertEquals(2, ((ViewGroup) page.tabs.getView()).getChildCount());
        assertEquals(1, page.tabs.getCurrentTab());
        assertEquals("设置", page.urlInput.getText());
        // On the settings tab the action button is gone and the field shows the tab's name.
        assertEquals(View.GONE, page.actionButton.getView().getVisibility());
        ListView list = page.panel.settingsList.getView();
        assertEquals(5, list.getChildCount());
        assertEquals("主页设置|" + HOME, rowText(list, 0));
        assertEquals("搜索引擎|必应", rowText(list, 1));
        assertEquals("浏览器UA|Android", rowText(list, 2));
        // The history row has no stored value, so its footer is empty.
        assertEquals("历史书签|", rowText(list, 3));
        assertEquals("关于本软|by:小明", rowText(list, 4));

        // Pressing back on the settings tab returns to the web tab instead of asking to exit.
        page.onBackPressed();
        assertEquals(0, page.tabs.getCurrentTab());
        assertEquals(View.VISIBLE, page.actionButton.getView().getVisibility());
    }

    // 7
    @Test
    public void homepageDialogSavesInputAndNextStartLoadsIt() {
        openSetting(0);
        ((EditText) shadowOf(dialog()).getView()).setText("https://home.example/");
        // Confirming the homepage dialog copies the typed text into entry 0 of settingValues.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://home.example/", page.settingValues.get(0));

        openSetting(0);
        // Confirming again without editing keeps the saved homepage, and the next start loads it.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://home.example/", SettingsStore.get("主页设置", ""));
        assertEquals("https://home.example/", shadowOf(restart().webView.getView()).getLastLoadedUrl());
    }

    // 8
    @Test
    public void engineChoiceIsSavedAndUsedByNextSearch() {
        openSetting(1);
        AlertDialog choice = dialog();
        // Index 1 is the second engine. Choosing it closes the dialog and stores the choice.
        shadowOf(choice).clickOnItem(1);
        assertFalse(choice.isShowing());
        assertEquals("百度", SettingsStore.get("搜索引擎", ""));
        // Back returns to the web tab, so the next text can be searched from there.
        page.onBackPressed();
        type("猫");
        tap(page.actionButton.getView());
        // The search now goes to the second engine's URL, using the word parameter.
        assertEquals("https://m.baidu.com/s?word=猫", web().getLastLoadedUrl());
    }

    // 9
    @Test
    public void userAgentChoiceIsSavedAppliedAndReloads() {
        openSetting(2);
        // Index 3 picks the fourth agent. The stored choice is its name, and the web view gets the
        // string stored under that name.
        shadowOf(dialog()).clickOnItem(3);
        assertEquals("Windows", SettingsStore.get("浏览器UA", ""));
        assertEquals(SettingsStore.get("Windows", ""), page.webView.getView().getSettings().getUserAgentString());
        // Changing the agent reloads the current page exactly once.
        assertEquals(1, web().getReloadInvocations());
    }

    // 10
    @Test
    public void historyListShowsEveryVisitAndClickLoadsItsUrl() {
        visit("https://a.example/");
        visit("https://b.example/");
        openSetting(3);
        ListView list = page.panel.historyList.getView();
        assertEquals("历史记录", page.urlInput.getText());
        // Both visits are listed, newest first, so the older page is row 1.
        assertEquals(2, list.getChildCount());
        assertEquals("https://a.example/|title of https://a.example/", rowText(list, 1));

        // Back from the history list returns to the settings list on the same tab, not to the web
        // tab.
        page.onBackPressed();
        assertEquals(View.VISIBLE, page.panel.settingsList.getView().getVisibility());
        assertEquals(1, page.tabs.getCurrentTab());

        openSetting(3);
        // Reopening shows the same history ListView, so the earlier reference still reaches its
        // rows.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("https://a.example/", web().getLastLoadedUrl());
        // Picking an entry loads its URL and switches back to the web tab.
        assertEquals(0, page.tabs.getCurrentTab());
    }

    // 11
    @Test
    public void downloadAsksQueuesNotifiesAndPolls() {
        // Calls the web view's download listener directly, as a page would for a file link. The
        // name comes from the disposition, and 1536 bytes shows as 1.5kb because 1536 / 1024 =
        // 1.5.
        web().getDownloadListener().onDownloadStart("https://files.example/get?id=1", "", "attachment; filename=\"cat.zip\"", "application/zip", 1536);
        assertEquals("下载文件", shadowOf(dialog()).getTitle());
        assertEquals("cat.zip\n大小：1.5kb", shadowOf(dialog()).getMessage());
        // Confirming queues the download and records its id in downloadIds.
        click(dialog(), DialogInterface.BUTTON_POSITIVE);

        DownloadManager manager = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = (Long) page.downloadIds.get(0);
        // The file is saved under the Download folder of external storage with the guessed name.
        assertTrue(shadowOf(shadowOf(manager).getRequest(id)).getDestination().getPath().endsWith("/Download/cat.zip"));
        NotificationManager notices = (NotificationManager) page.getSystemService(Context.NOTIFICATION_SERVICE);
        // A progress notification is posted as soon as the download is queued.
        Notification shown = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("正在下载...", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.rn_4881, shown.getSmallIcon().getResId());

        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
        // While the manager reports the download as running, a poll within 500 ms keeps the id.
        idle(500);
        assertEquals(1, page.downloadIds.size());
        shadowOf(shadowOf(manager).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Once the manager reports success, the next poll shows a toast, updates the notification
        // and drops the name.
        idle(500);
        assertEquals("cat.zip下载成功", ShadowToast.getTextOfLatestToast());
        shown = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("cat.zip下载完成", shown.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(page.downloadNames.isEmpty());
        idle(500);
        // The poll after that finds nothing left and reports that all downloads are done.
        assertEquals("全部下载完啦", ShadowToast.getTextOfLatestToast());
        assertFalse(KeptCursors.cursors.isEmpty());
        // Every cursor the page queried has been closed.
        assertTrue(KeptCursors.cursors.stream().allMatch(Cursor::isClosed));
        int toasts = ShadowToast.shownToastCount();
        idle(2000);
        // No toast comes in the next 2 s, so polling stopped once everything had finished.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void downloadUnknownToManagerFails() {
        // With an empty disposition, the file name comes from the URL path.
        web().getDownloadListener().onDownloadStart("https://files.example/dog.zip", "", "", "application/zip", 10);
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        ((DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE)).remove((Long) page.downloadIds.get(0));
        // Once the id is removed, the manager no longer knows it, so the next poll reports failure
        // and forgets the id.
        idle(500);
        assertEquals("dog.zip下载失败", ShadowToast.getTextOfLatestToast());
        assertTrue(page.downloadIds.isEmpty());
    }

    @Test
    public void formatSizeMovesToTheNextUnitWhenRoundedValueReaches1024() {
        // 1023.99 kb keeps its value at two decimals and stays in kb. 1023.999 kb rounds half up
        // to 1024.00, which moves it to 1.0 mb.
        assertEquals("1023.99kb", page.formatSize(1023.99 * 1024));
        assertEquals("1.0mb", page.formatSize(1023.999 * 1024));
        // 2L << 30 is 2147483648 bytes, which is exactly 2 gb.
        assertEquals("2.0gb", page.formatSize(2L << 30));
    }

    // 12
    @Test
    public void backGoesBackThenAsksAndYesEndsTheApp() {
        // When the page can go back, the back press navigates in the web view and shows no dialog.
        web().setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web().getGoBackInvocations());
        assertNull(dialog());

        web().setCanGoBack(false);
        page.onBackPressed();
        // With no page history, the back press asks to exit, and confirming kills the app's own
        // process.
        assertEquals("\n要退出了吗?QAQ", shadowOf(dialog()).getMessage());
        click(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void backKeyInFieldIsConsumedByTheNextBackPress() {
        page.urlInput.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A back key pressed in the field marks the next back press as handled. That press shows
        // no exit dialog and clears the flag.
        page.onBackPressed();
        assertNull(dialog());
        assertFalse(page.backHandled);
    }
}
