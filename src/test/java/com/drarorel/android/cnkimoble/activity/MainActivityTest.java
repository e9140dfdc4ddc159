/*
 * Robolectric tests that drive the reader from its launch intent through MainActivity's tabs, the
 * detail screens a link or a banner opens, sign-in, favourites, message counting and the
 * forced-update download, all against a StubServer that ReaderStart starts before each test. Most
 * flows run the same way: ReaderStart opens a screen, an action on it queues the next intent,
 * ReaderStart.nextScreen takes that intent and ReaderStart.open starts it, and ReaderStart.waitFor
 * polls until the server's answer shows. signIn and openArticle are shared steps, and
 * ArticleDownloadTest uses signIn as well. Several tests write into the server's JSON data or into
 * static app state (MyCnkiAccount, CnkiApplication counters, UserData.mUpdateInfo), and they
 * remove what they added in finally blocks so the next test starts from the same data.
 */
package com.drarorel.android.cnkimoble.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.data.UpdateInfo;
import com.drarorel.android.cnkimobile.person.UserData;
import com.drarorel.android.cnkimobile.person.MyCnkiAccount;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.bean.HomeAdvBean;
import com.drarorel.android.cnkimoble.dispatcher.HomeAdvItemClickDispatcher;
import com.drarorel.android.cnkimoble.net.OkHttpUtil;
import com.drarorel.android.cnkimoble.request.HomeRequestUtil;
import com.drarorel.android.cnkimoble.util.CheckLiteratureType;
import com.drarorel.android.cnkimoble.util.ImageLoadUtils;
import com.drarorel.android.cnkimoble.util.JsonParseHomeUtil;
import com.galmetra.android.defaults.activity.square.util.Md5Util;

import com.galmetra.android.defaults.activity.app.core.db.DaoSessionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stub.server.StubServer;

/**
 * The reader opens from the app's tile (MobileAppUtil "km_book") at its MainActivity, signed in as the
 * app's user.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The current test's server. It is set in setUp and stopped in tearDown, and downloadTheUpdate
     * builds its APK link from it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test gets its own server and none depends on another's
        // requests.
        server = ReaderStart.start();
    }

    @After
    public void tearDown() {
        ReaderStart.stop(server);
        // Released after the server stops, so no test reuses the DAO session a previous test
        // opened.
        DaoSessionUtil.releaseDaoSession();
    }

    @Test
    public void readerOpensFromTheAppsTile() throws Exception {
        Intent intent = ReaderStart.readerIntent();
        // The launch intent is checked before it is used, so a wrong target fails here and not
        // later while the screen starts.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        MainActivity activity = ReaderStart.openReader();

        // the home tab: the reader's portal page, signed in as the app's user
        WebView home = (WebView) activity.findViewById(R.id.webview_law_cnki_home);
        assertNotNull(home);
        String url = shadowOf(home).getLastLoadedUrl();
        // The user name and the password are both derived from the same string, zhangsan: the
        // password is compared to Md5Util.md5 of it, not to a fixed hash.
        assertTrue(url, url.contains("username=zhangsan"));
        assertTrue(url, url.contains("password=" + Md5Util.md5("zhangsan")));
    }

    @Test
    public void theTabsShowTheDataLibraryAndTheAccountPage() throws Exception {
        MainActivity main = ReaderStart.openReader();
        // the tab bar shows its words below the page, which fills the rest
        View bar = main.findViewById(R.id.main_navi_layout);
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        // The content area must be taller than the bar, which shows the page takes the rest of the
        // screen and the bar is not the larger part.
        assertTrue(main.findViewById(R.id.content).getHeight() > bar.getHeight());
        assertEquals(main.getString(R.string.reader_tab_library),
                ((TextView) ((ViewGroup) main.findViewById(R.id.tab_library_layout)).getChildAt(0)).getText().toString());

        main.findViewById(R.id.tab_library_layout).performClick();
        // Lets the posted tab switch run before its selected state and its page are checked.
        ReaderStart.idle();
        assertTrue(main.findViewById(R.id.tab_library_layout).isSelected());
        assertTrue(main.findViewById(R.id.fragment_libraryre_booklist).isShown());

        main.findViewById(R.id.tab_person_layout).performClick();
        ReaderStart.idle();
        WebView account = (WebView) main.findViewById(R.id.webview_law_my_account);
        assertTrue(account.isShown());
        assertTrue(shadowOf(account).getLastLoadedUrl().contains("page=my"));
    }

    @Test
    public void theHomeAndAccountPagesFillTheAreaAboveTheTabBar() throws Exception {
        MainActivity main = ReaderStart.openReader();
        View area = main.findViewById(R.id.content);
        // the portal page loaded (its progress bar goes): its web view takes the whole area
        WebView home = main.findViewById(R.id.webview_law_cnki_home);
        // Robolectric's WebView never loads anything, so the full-progress callback is sent by
        // hand to reach the state in which the page is loaded.
        shadowOf(home).getWebChromeClient().onProgressChanged(home, 100);
        ReaderStart.idle();
        assertEquals(area.getWidth(), home.getMeasuredWidth());
        assertEquals(area.getHeight(), home.getMeasuredHeight());

        main.findViewById(R.id.tab_person_layout).performClick();
        ReaderStart.idle();
        // The account page is measured through the web view's parent, because that container is
        // what has to fill the area.
        View account = (View) main.findViewById(R.id.webview_law_my_account).getParent();
        assertEquals(area.getWidth(), account.getWidth());
        assertEquals(area.getHeight(), account.getHeight());
    }

    @Test
    public void aPageOpenWhenThePhoneIsTurnedIsNotLeftUnderTheOthers() throws Exception {
        MainActivity main = ReaderStart.openReader();
        main.findViewById(R.id.tab_library_layout).performClick();
        ReaderStart.idle();
        // turned, the screen is made again with the pages the system kept
        main.recreate();
        ReaderStart.idle();
        MainActivity turned = MainActivity.getInstance();
        turned.findViewById(R.id.tab_person_layout).performClick();
        ReaderStart.idle();
        ViewGroup area = turned.findViewById(R.id.content);
        // The visible children of the content area are counted. If the library page restored after
        // recreate stayed visible under the account page, the count would be 2, not 1.
        int shown = 0;
        for (int i = 0; i < area.getChildCount(); i++) {
            shown += area.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        assertTrue(turned.findViewById(R.id.webview_law_my_account).isShown());
    }

    @Test
    public void theTabsWordsStandOnOneLine() throws Exception {
        MainActivity main = ReaderStart.openReader();
        // Each of the three tabs must keep its word on one line and match the home tab's height,
        // so a wrapped word cannot make one tab taller.
        for (int tab : new int[]{R.id.tab_home_layout, R.id.tab_library_layout, R.id.tab_person_layout}) {
            assertEquals(1, ((TextView) ((ViewGroup) main.findViewById(tab)).getChildAt(0)).getLineCount());
            assertEquals(main.findViewById(R.id.tab_home_layout).getHeight(), main.findViewById(tab).getHeight());
        }
    }

    @Test
    public void theReturnTabAndTheBackKeyLeaveTheReader() throws Exception {
        MainActivity main = ReaderStart.openReader();
        main.findViewById(R.id.tab_return_layout).performClick();
        assertTrue(main.isFinishing());

        // A fresh reader is opened because the first one is already finishing and cannot test the
        // back key.
        MainActivity again = ReaderStart.openReader();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void theHomesBannerPictureLoads() throws Exception {
        MainActivity main = ReaderStart.openReader();
        // the home's first banner, asked for and shown as HomeFragment (opened by nothing the program shows) does
        List<HomeAdvBean> adverts = homeAdverts();
        ImageView picture = new ImageView(main);
        // A fixed 360 by 150 size gives the image loader dimensions to load to, since this view is
        // never laid out.
        picture.setLayoutParams(new ViewGroup.LayoutParams(360, 150));
        ImageLoadUtils.getInstance().glideLoad(main, adverts.get(0).bimageid, picture);
        // the loader cross-fades from its placeholder to the picture loaded (a failed load shows the placeholder again)
        ReaderStart.waitFor(() -> picture.getDrawable() instanceof TransitionDrawable);
        assertTrue(picture.getDrawable() instanceof TransitionDrawable);
    }

    /** The home's banners, asked for as HomeFragment asks for them. */
    private static List<HomeAdvBean> homeAdverts() throws Exception {
        // The callback fills this list on the network thread. onFail adds nothing, so a failed
        // request leaves the list empty and waitFor never sees its condition met.
        List<HomeAdvBean> adverts = new ArrayList<>();
        HomeRequestUtil.getAdvData(new OkHttpUtil.MyOkHttpCallBack() {
            public void onSucc(String result) {
                adverts.addAll(JsonParseHomeUtil.parse2ResultBean(result, HomeAdvBean.class).dataList);
            }
            public void onFail(String error) {
            }
        });
        ReaderStart.waitFor(() -> !adverts.isEmpty());
        return adverts;
    }

    @Test
    public void theBackKeyInABannersWebPageGoesBackOnePage() throws Exception {
        MainActivity main = ReaderStart.openReader();
        HomeAdvBean web = null;
        // The last banner whose linktype is "1" wins. If there is none, web stays null and the
        // dispatcher gets null.
        for (HomeAdvBean advert : homeAdverts()) {
            if ("1".equals(advert.linktype)) {
                web = advert;
            }
        }
        new HomeAdvItemClickDispatcher(main).performClick(web);
        // Clicking the banner only queues the next screen's intent, and nextScreen picks it up so
        // it can be started.
        Intent next = ReaderStart.nextScreen(main);
        assertEquals(HomeWebViewActivity.class.getName(), next.getComponent().getClassName());
        HomeWebViewActivity page = ReaderStart.open(HomeWebViewActivity.class, next);
        WebView view = page.findViewById(R.id.webview);
        // the banner's page and two links followed inside it, then one press of the back key (down and up)
        shadowOf(view).pushEntryToHistory(next.getStringExtra(HomeWebViewActivity.INTENT_KEY_URL));
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/first");
        shadowOf(view).pushEntryToHistory("http://127.0.0.1/second");
        // (the view's key listener, as the platform's WebView hands it the keys; the test's WebView hands it none)
        View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mListenerInfo"), "mOnKeyListener");
        // The press is sent as a down event and an up event, as a real key press would be.
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        keys.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The screen must stay open: back inside the page moves through its history, not out of
        // the screen.
        assertFalse(page.isFinishing());
        assertEquals("http://127.0.0.1/first", view.getUrl());
    }

    /** MainActivity opened with the link the launcher was started with (Splash, Guide, PushLauncher pass it on). */
    private static MainActivity openWithLink(String type, String id) throws Exception {
        Intent intent = ReaderStart.readerIntent();
        intent.setData(Uri.parse("cnkimobile://detail?type=" + type + "&id=" + id));
        return ReaderStart.openReader(intent);
    }

    private static Literature_DetailNewActivity openArticle() throws Exception {
        // The link is turned into a detail intent, which is checked for its target and its id
        // before the screen starts.
        Intent detail = ReaderStart.nextScreen(openWithLink("CJFD", "JSJX201902001"));
        assertEquals(Literature_DetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("JSJX201902001", detail.getStringExtra("id"));
        Literature_DetailNewActivity screen = ReaderStart.open(Literature_DetailNewActivity.class, detail);
        // the record's answer replaces the title the layout shows (it often comes while the screen opens)
        final TextView title = (TextView) screen.findViewById(R.id.title);
        // The title is polled because the record's answer can arrive after open returns.
        ReaderStart.waitFor(() -> "Parallel sorting on many-core processors".equals(title.getText().toString()));
        return screen;
    }

    @Test
    public void aLinkToAJournalArticleOpensItsDetail() throws Exception {
        Literature_DetailNewActivity screen = openArticle();
        assertEquals("Parallel sorting on many-core processors",
                ((TextView) screen.findViewById(R.id.title)).getText().toString());
        // The favourite star is visible only once the record has loaded. For an id the server
        // lacks it is GONE, as the test below checks.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_collection).getVisibility());
    }

    @Test
    public void anArticlesDetailShowsItsPraisesAndComments() throws Exception {
        Literature_DetailNewActivity screen = openArticle();
        TextView praises = (TextView) screen.findViewById(R.id.prize_count);
        ListView comments = (ListView) screen.findViewById(R.id.commentlistview);
        // Both counts are waited for together, because praises and comments come from separate
        // answers.
        ReaderStart.waitFor(() -> "2".equals(praises.getText().toString()) && comments.getAdapter().getCount() == 2);
        assertEquals("2", praises.getText().toString());
        assertEquals(2, comments.getAdapter().getCount());
        // the newest first
        View row = comments.getAdapter().getView(0, null, comments);
        assertEquals("The measurements on 64 cores are useful.",
                ((TextView) row.findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void anArticleTheServerNoLongerHoldsShowsNoContent() throws Exception {
        MainActivity main = ReaderStart.openReader();
        // Unlike a cnkimobile link to the same id, checkType still queues the detail screen. The
        // screen then shows that the server has no record by hiding the favourite.
        CheckLiteratureType.checkType(main, "NOSUCH000", "CJFD");
        Intent detail = ReaderStart.nextScreen(main);
        Literature_DetailNewActivity screen = ReaderStart.open(Literature_DetailNewActivity.class, detail);
        final View favourite = screen.findViewById(R.id.iv_collection);
        ReaderStart.waitFor(() -> favourite.getVisibility() == View.GONE);
        assertEquals(View.GONE, favourite.getVisibility());
    }

    @Test
    public void anArticlesCitationIsCopied() throws Exception {
        Literature_DetailNewActivity screen = openArticle();
        screen.findViewById(R.id.ll_qute).performClick();

        // author. title[J]. source, year, (issue,) pages. - the record has no issue number
        String quote = "Li Ming;Zhao Lei.Parallel sorting on many-core processors[J].Journal of Computing,2019,1-9.";
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quote, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy is also confirmed with a dialog.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aLinkToAnArticleTheServerDoesNotHoldOpensNothing() throws Exception {
        // A link to an id the server does not hold queues no screen, so nextScreen returns null.
        assertNull(ReaderStart.nextScreen(openWithLink("CJFD", "NOSUCH000")));
    }

    @Test
    public void aVisitorsFavouriteAsksToSignInToTheReader() throws Exception {
        Literature_DetailNewActivity screen = openArticle();
        screen.findViewById(R.id.iv_collection).performClick();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(prompt);
        // Only the prompt's positive button leads to LoginActivity.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent login = ReaderStart.nextScreen(screen);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // its fields start empty, and the password field hides what is typed
        LoginActivity page = ReaderStart.open(LoginActivity.class, login);
        EditText password = page.findViewById(R.id.et_password_login);
        assertEquals("", ((EditText) page.findViewById(R.id.et_username_login)).getText().toString());
        assertEquals("", password.getText().toString());
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // before any try, the button shows its word below the fields, which show what goes in them
        TextView button = page.findViewById(R.id.btn_login);
        assertEquals(page.getString(R.string.text_login), button.getText().toString());
        // getLocationInWindow fills x at index 0 and y at index 1. The button's top must be at or
        // below the password field's bottom edge.
        int[] below = new int[2];
        int[] field = new int[2];
        button.getLocationInWindow(below);
        password.getLocationInWindow(field);
        assertTrue(below[1] >= field[1] + password.getHeight() && button.getHeight() > 0);
        assertTrue(password.getHint().length() > 0);
        assertTrue(((EditText) page.findViewById(R.id.et_username_login)).getHint().length() > 0);
    }

    /** The visitor's favourite leads to LoginActivity, where the user signs in with the given password. */
    public static LoginActivity signIn(Literature_DetailNewActivity article, String password) throws Exception {
        // This only works while the user is signed out: the favourite then prompts to sign in, and
        // the positive button opens LoginActivity.
        article.findViewById(R.id.iv_collection).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        LoginActivity login = ReaderStart.open(LoginActivity.class, ReaderStart.nextScreen(article));
        ((EditText) login.findViewById(R.id.et_username_login)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password_login)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // a refused password is tried three times, two seconds apart
        final View button = login.findViewById(R.id.btn_login);
        // If the button is still disabled after the click, waitFor runs up to three times until it
        // is enabled again. An answer that leaves it enabled skips the loop.
        for (int i = 0; i < 3 && !button.isEnabled(); i++) {
            ReaderStart.waitFor(button::isEnabled);
        }
        return login;
    }

    @Test
    public void aRefusedPasswordLeavesTheUserSignedOut() throws Exception {
        MainActivity main = openWithLink("CJFD", "JSJX201902001");
        ReaderStart.preService(main);
        Literature_DetailNewActivity article = ReaderStart.open(Literature_DetailNewActivity.class, ReaderStart.nextScreen(main));
        ReaderStart.waitFor(() -> article.findViewById(R.id.iv_collection).getVisibility() == View.VISIBLE);
        // After a wrong password the user stays signed out, the login page stays open and its
        // fields stay editable.
        LoginActivity login = signIn(article, "wrong-password");
        assertFalse(MyCnkiAccount.getInstance().isLogin());
        assertFalse(login.isFinishing());
        assertTrue(((EditText) login.findViewById(R.id.et_password_login)).isEnabled());
        // the server's refusal (-10101) shows its message
        assertTrue(ShadowToast.showedToast("Wrong user name or password"));
    }

    @Test
    public void anAcceptedPasswordSignsTheUserIn() throws Exception {
        LoginActivity login = signIn(openArticle(), "secret1");
        assertTrue(MyCnkiAccount.getInstance().isLogin());
        // The account holds the name typed into the login form.
        assertEquals("13800000001", MyCnkiAccount.getInstance().getUserName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void theMessageTimerCountsTheSubscribedScholarsNewsAndTheFollowedSubjectsUpdates() throws Exception {
        signIn(openArticle(), "secret1");
        // the user subscribed to Li Ming earlier (his news is in the server's data), and follows one subject class
        JsonObject scholars = StubServer.data("reader_person").getAsJsonObject("scholars");
        JsonObject scholar = new JsonObject();
        scholar.addProperty("code", "S001");
        scholars.add("token-13800000001", new JsonArray());
        scholars.getAsJsonArray("token-13800000001").add(scholar);
        try {
            CnkiApplication.onLoginOut();
            // what the reader's half-hourly timer sends
            MainActivity.msHandler.sendEmptyMessage(MainActivity.PUSHMESSAGE);
            // Each counter must reach exactly 1: one scholar's news and one followed subject's
            // update.
            ReaderStart.waitFor(() -> CnkiApplication.scholarMsgcount == 1 && CnkiApplication.subjectMsgcount == 1);
            assertEquals(1, CnkiApplication.scholarMsgcount);
            assertEquals(1, CnkiApplication.subjectMsgcount);
        } finally {
            scholars.remove("token-13800000001");
            CnkiApplication.onLoginOut();
        }
    }

    @Test
    public void aSignedInUsersFavouriteIsKeptAndReadBack() throws Exception {
        MainActivity main = openWithLink("CJFD", "JSJX201902001");
        Literature_DetailNewActivity article = ReaderStart.open(Literature_DetailNewActivity.class, ReaderStart.nextScreen(main));
        ReaderStart.waitFor(() -> article.findViewById(R.id.iv_collection).getVisibility() == View.VISIBLE);
        signIn(article, "secret1");
        // Now that the user is signed in, the same click asks the server to keep the article.
        article.findViewById(R.id.iv_collection).performClick();
        JsonObject kept = StubServer.data("reader_person").getAsJsonObject("favourites");
        try {
            // kept once the article shows it kept (the server's answer): the server makes the token's list before it adds to it
            final View star = article.findViewById(R.id.iv_collection);
            // The star's background coming from the kept image means the server answered, and only
            // then is its favourites list read.
            ReaderStart.waitFor(() -> star.getBackground() != null
                    && shadowOf(star.getBackground()).getCreatedFromResId() == R.mipmap.detail_newcollection_already);
            // The server makes the token's list before it adds to it, so entry 0 is this article.
            assertEquals("JSJX201902001", kept.getAsJsonArray("token-13800000001").get(0).getAsJsonObject().get("fileid").getAsString());

            // the article opened again asks the server, which answers it is kept: its favourite shows as kept
            // (the answer comes after the article's title) and a second favourite is refused
            CheckLiteratureType.checkType(main, "JSJX201902001", "CJFD");
            // Opening the article again asks the server whether it is kept, and that answer comes
            // after the title.
            Literature_DetailNewActivity again = ReaderStart.open(Literature_DetailNewActivity.class, ReaderStart.nextScreen(main));
            final View favourite = again.findViewById(R.id.iv_collection);
            Callable<Boolean> readBack = () -> favourite.getBackground() != null
                    && shadowOf(favourite.getBackground()).getCreatedFromResId() == R.mipmap.detail_newcollection_already;
            ReaderStart.waitFor(readBack);
            assertTrue(readBack.call());
            favourite.performClick();
            // A second favourite on an article already kept is refused with the has_favorieted
            // toast.
            assertEquals(again.getString(R.string.has_favorieted), ShadowToast.getTextOfLatestToast());
        } finally {
            // The token's list is removed even when an assertion fails, so no other test finds the
            // article already kept.
            kept.remove("token-13800000001");
        }
    }

    /** The reader's forced update downloaded (its dialog's download button); the thread that watches the download. */
    private Thread downloadTheUpdate() throws Exception {
        // The update is downloaded from this test's server, and the version name shows in the
        // dialog.
        UserData.mUpdateInfo.mDownloadUrl = server.getUrl() + "cnkimobile.apk";
        UserData.mUpdateInfo.mVersionName = "9.9";
        // A required version one above the current one makes the update forced, so its dialog
        // shows.
        MainActivity.ForceVersion(UserData.mUpdateInfo.mCurrentVersionCode + 1);
        // Lets the dialog show before its download button is clicked.
        ReaderStart.idle();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.download_button).performClick();
        // The watcher thread is kept in a private static field of UpdateInfo, so it is read by
        // reflection.
        Field field = UpdateInfo.class.getDeclaredField("msDownloadCAJViewerQueryThread");
        field.setAccessible(true);
        return (Thread) field.get(null);
    }

    /** The download fails: the watcher says so and stops. */
    private static void theDownloadFails(MainActivity main, Thread watcher) throws Exception {
        // The request is found by the download id that UpdateInfo recorded, and is marked failed
        // in the shadow DownloadManager.
        shadowOf(shadowOf(MainActivity.msDownloadManager).getRequest(UserData.mUpdateInfo.mDownloadId))
                .setStatus(DownloadManager.STATUS_FAILED);
        // The watcher gets up to five seconds to notice the failure and end.
        watcher.join(5000);
        assertFalse(watcher.isAlive());
        // Lets the toast, posted back to the main thread, be shown before it is checked.
        ReaderStart.idle();
        assertEquals(main.getString(R.string.update_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedUpdateDownloadSaysSoAndStopsWatchingIt() throws Exception {
        MainActivity main = ReaderStart.openReader();
        theDownloadFails(main, downloadTheUpdate());
    }

    @Test
    public void anUpdateDownloadStartedAgainAfterLeavingTheReaderIsWatched() throws Exception {
        ReaderStart.openReader();
        downloadTheUpdate();
        // Leaving the reader closes every screen while the first download is still queued. The
        // second press must start a watcher that sees its own download fail.
        ReaderStart.closeAll();
        MainActivity main = ReaderStart.openReader();
        theDownloadFails(main, downloadTheUpdate());
    }
}
