/*
 * Drives the chat's input extensions end to end. Each test first builds the chat through chat():
 * the IM service is started, the kit's connection is awaited, and TamUtil.navigateToChatActivity
 * is called from a bare host, whose started intent builds the chat. extension() clicks the group
 * provider of a given class and returns the intent started for a result; the test builds that page
 * from it and acts on it. Once the page finishes, back() hands its result to the chat, and
 * lastMessage() looks for the message it produced in the group. Dialog buttons are pressed through
 * press(), which searches the latest dialog's views.
 */
package com.galmetra.android.defaults.activity.tam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.activity.eim.ui.EimChatActivity;
import com.galmetra.android.defaults.activity.ry.service.RyService;
import com.galmetra.android.defaults.activity.tam.domain.ActMatRel;
import com.galmetra.android.defaults.activity.tam.domain.TamMaterialMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamNoticeMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamSignMessage;
import com.galmetra.android.defaults.activity.tam.domain.TamVoteMessage;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamDesignProvider;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamNoticeProvider;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamSignProvider;
import com.galmetra.android.defaults.activity.tam.ui.RongIM.TamVoteProvider;
import com.galmetra.android.defaults.activity.tam.ui.TamDesignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLaunchPublicNoticeActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLaunchSignActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamLaunchVoteActivity;
import com.galmetra.android.defaults.activity.tam.ui.TamWebViewActivity;
import com.galmetra.android.defaults.activity.uc.ui.AppStart;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * A manager's group chat of an activity in progress (EimChatActivity, opened by the activity's row
 * through TamUtil.navigateToChatActivity): its input extensions launch a vote, a public notice and
 * a sign, and design the activity's stages; each result goes to the group as a message, which the
 * members open.
 */
@RunWith(RobolectricTestRunner.class)
public class TamChatTest {

    @Rule
    public final TamStart.Started start = new TamStart.Started();

    /**
     * Returns the group chat of the given activity. The user id "u1001", the status "IN_PROGRESS"
     * and the false flag are passed to the navigation unchanged.
     */
    private static EimChatActivity chat(String activityId, String groupId, String name) throws Exception {
        // the index starts the IM service, which sets up the kit with the app's message cells and connects
        Robolectric.buildService(RyService.class).create().startCommand(0, 1);
        // Waits until the kit reports it is connected, so no chat is built before the connection
        // that the service started is in place.
        AppStart.waitFor(RongIM::isConnected);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.galmetra.android.defaults.activity.tam.util.TamUtil.navigateToChatActivity(host, groupId, activityId, name,
                "u1001", "IN_PROGRESS", false);
        // The helper only starts an intent; the chat is built here from that intent, so it gets
        // the extras TamUtil put in it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(EimChatActivity.class, intent).setup().get();
    }

    /** Clicks the chat's input extension of the given kind; returns the page it opens for a result. */
    private static Intent extension(EimChatActivity chat, Class<?> kind) throws Exception {
        // Only the providers registered for GROUP conversations are searched. The first one that
        // is an instance of the given class is clicked, with a null view.
        for (InputProvider.ExtendProvider provider : RongIM.getInputExtensionProviders(Conversation.ConversationType.GROUP)) {
            if (kind.isInstance(provider)) {
                provider.onPluginClick(null);
                // The launching intent is returned because back() needs it as the request key when
                // it later hands the page's result to the chat.
                return shadowOf(chat).getNextStartedActivityForResult().intent;
            }
        }
        // No provider of that class is registered for groups, so the test fails here and does not
        // go on with a null intent.
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** Hands the page's result back to the chat, as Android does when the page finishes. */
    private static void back(EimChatActivity chat, Intent launched, Activity page) {
        // back() is only valid once the page has called finish; each test waits for isFinishing
        // before it calls back().
        assertTrue(page.isFinishing());
        // receiveResult pairs the page's result code and data with the earlier request for that
        // intent, and passes them to the chat's onActivityResult.
        shadowOf(chat).receiveResult(launched, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** The last message of the group that is of the given kind. */
    private static <T extends MessageContent> T lastMessage(String groupId, Class<T> kind) {
        // All messages of the group are fetched; the loop below starts from the end of this list.
        List<Message> messages = RongIM.getInstance().getMessages(Conversation.ConversationType.GROUP, groupId);
        for (int i = messages.size() - 1; i >= 0; i--) {
            // Messages of other content classes, such as plain text, are skipped, so the newest
            // message of the given class is returned even if others followed it.
            if (kind.isInstance(messages.get(i).getContent())) {
                return kind.cast(messages.get(i).getContent());
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " in " + groupId);
    }

    /** Clicks the dialog's button with the given text. */
    static void press(int text) {
        // The label is resolved with the dialog's own context, and the search starts from its
        // decor view, so it covers the dialog's whole window.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String label = root.getContext().getString(text);
        if (!press(root, label)) {
            throw new AssertionError("no button " + label);
        }
    }

    /**
     * Depth-first search that clicks the first Button whose text equals the label. It returns
     * false when nothing matches, so the caller can fail with the label.
     */
    private static boolean press(View view, String label) {
        // contentEquals compares the characters of any CharSequence, so styled button text still
        // matches the plain label.
        if (view instanceof Button && label.contentEquals(((Button) view).getText())) {
            // performClick returns false when the button has no click listener; the search then
            // goes on to later siblings instead of stopping.
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (press(((ViewGroup) view).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aVoteMadeOnItsPageGoesToTheGroupAndOpensItsPageThere() throws Exception {
        EimChatActivity chat = chat("act5", "g-act5", "班组长管理研讨");
        Intent launch = extension(chat, TamVoteProvider.class);
        TamLaunchVoteActivity vote = Robolectric.buildActivity(TamLaunchVoteActivity.class, launch).setup().get();
        // The vote page's WebView must have loaded the quick vote creation route for act5, the
        // activity id passed to chat().
        String page = shadowOf((android.webkit.WebView) vote.findViewById(R.id.tam_launch_vote_webview)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("#/create_quick_vote/act5"));

        // The arguments are the vote id, the vote type and the material id; the material id later
        // appears in the answer url.
        vote.publishVote("vote-7", "TRUE_OR_FALSE", "am-vote-7");  // as the page's script does
        // back() asserts that publishVote has finished the page before the result is handed to the
        // chat.
        back(chat, launch, vote);
        TamVoteMessage message = lastMessage("g-act5", TamVoteMessage.class);
        assertEquals("vote-7", message.getVoteId());

        // the vote's cell shows in the group's conversation; a member taps it to answer
        android.widget.ListView conversation = chat.findViewById(android.R.id.list);
        // Each check builds a fresh row view (convertView null) for the last position, and waits
        // until that row is a vote cell, not just until the list has any row.
        TamStart.until(() -> conversation.getCount() > 0 && conversation.getAdapter().getView(conversation.getCount() - 1,
                null, conversation).findViewById(R.id.tam_vote_message_layout) != null);
        int last = conversation.getCount() - 1;
        // The click uses the built row view, with the last position as both position and id, as a
        // real tap on that row would.
        conversation.performItemClick(conversation.getAdapter().getView(last, null, conversation), last, last);
        Intent answer = shadowOf(chat).getNextStartedActivity();
        assertEquals(TamWebViewActivity.class.getName(), answer.getComponent().getClassName());
        // The answer url carries, in order, the vote id, the activity id and the material id that
        // were published at 391.
        assertTrue(answer.getStringExtra("web_url"), answer.getStringExtra("web_url").contains("/quick_vote/vote-7/act5/am-vote-7"));
        TamWebViewActivity votePage = Robolectric.buildActivity(TamWebViewActivity.class, answer).setup().get();
        String loaded = shadowOf((android.webkit.WebView) votePage.findViewById(R.id.base_tbc_webview)).getLastLoadedUrl();
        // Only a prefix is compared because the loaded url may carry more after the web_url it
        // came from.
        assertTrue(loaded, loaded.startsWith(answer.getStringExtra("web_url")));
    }

    @Test
    public void aPublicNoticeIsKeptPublishedAndSentToTheGroup() throws Exception {
        EimChatActivity chat = chat("act5", "g-act5", "班组长管理研讨");
        Intent launch = extension(chat, TamNoticeProvider.class);
        TamLaunchPublicNoticeActivity notice = Robolectric.buildActivity(TamLaunchPublicNoticeActivity.class, launch).setup().get();
        ((EditText) notice.findViewById(R.id.tam_public_notice_content_et)).setText("周五下午三点在201集合");
        notice.findViewById(R.id.tam_launch_notice_release_btn).performClick();
        // Publishing goes through the server, so the page finishes only later; the test polls for
        // this instead of checking at once.
        TamStart.until(notice::isFinishing);

        back(chat, launch, notice);
        TamNoticeMessage message = lastMessage("g-act5", TamNoticeMessage.class);
        assertEquals("周五下午三点在201集合", message.getNoticeContent());
        // the server keeps it among the activity's published materials
        List<ActMatRel> published = com.galmetra.android.defaults.activity.app.core.engine.engine.ServiceManager
                .getService(com.galmetra.android.defaults.activity.tam.api.TamService.class)
                .listPublishedActMatRel("act5", "PUBLIC_NOTICE").toBlocking().first();
        // toBlocking().first() waits for the service's first emission. The newest published
        // notice, the last in the list, must have the id the group message carries.
        assertEquals(message.getActMatId(), published.get(published.size() - 1).getActMatId());
    }

    @Test
    public void anUntouchedNoticeIsNotPublished() throws Exception {
        EimChatActivity chat = chat("act5", "g-act5", "班组长管理研讨");
        TamLaunchPublicNoticeActivity notice = Robolectric.buildActivity(TamLaunchPublicNoticeActivity.class,
                extension(chat, TamNoticeProvider.class)).setup().get();
        // The field starts empty, so the release below runs with no content.
        assertEquals("", ((EditText) notice.findViewById(R.id.tam_public_notice_content_et)).getText().toString());
        notice.findViewById(R.id.tam_launch_notice_release_btn).performClick();
        // The empty-content reminder is shown as a toast, and the page stays open, so nothing is
        // sent back to the chat.
        assertEquals(notice.getString(R.string.tam_public_notice_empty_content_remind), ShadowToast.getTextOfLatestToast());
        assertFalse(notice.isFinishing());
    }

    @Test
    public void aSignIsLaunchedOnceWhileItIsOpen() throws Exception {
        EimChatActivity chat = chat("act5", "g-act5", "班组长管理研讨");
        Intent launch = extension(chat, TamSignProvider.class);
        TamLaunchSignActivity sign = Robolectric.buildActivity(TamLaunchSignActivity.class, launch).setup().get();
        sign.findViewById(R.id.tam_launch_sign_release_btn).performClick();
        // Release first asks for confirmation in a dialog; the sign is only launched after its OK
        // button is pressed.
        press(R.string.app_ok);
        TamStart.until(sign::isFinishing);
        back(chat, launch, sign);
        TamSignMessage message = lastMessage("g-act5", TamSignMessage.class);
        // Only the "sign-" prefix is checked, because the rest of the id is made when the sign is
        // launched.
        assertTrue(message.getSignId().startsWith("sign-"));

        // a second sign while the first is open is refused with the server's tip
        Intent again = extension(chat, TamSignProvider.class);
        TamLaunchSignActivity second = Robolectric.buildActivity(TamLaunchSignActivity.class, again).setup().get();
        second.findViewById(R.id.tam_launch_sign_release_btn).performClick();
        press(R.string.app_ok);
        // Before the server answers, no dialog may be showing yet, or only the confirmation; the
        // poll waits for a dialog whose title is the sign error text.
        TamStart.until(() -> {
            TextView title = ShadowDialog.getLatestDialog() == null ? null
                    : (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.app_dialog_title_tv);
            return title != null && title.getText().toString().equals(second.getString(R.string.tam_launch_sign_error));
        });
        // A refused sign keeps its page open, so back() is not called and no second sign message
        // is produced.
        assertTrue(!second.isFinishing());
    }

    @Test
    public void theDesignListsTheStagesInOrderAndPublishesAMaterialToTheGroup() throws Exception {
        EimChatActivity chat = chat("act5", "g-act5", "班组长管理研讨");
        Intent launch = extension(chat, TamDesignProvider.class);
        TamDesignActivity design = Robolectric.buildActivity(TamDesignActivity.class, launch).setup().get();
        ExpandableListView stages = (ExpandableListView) design.findViewById(R.id.tam_design_lv);
        // The adapter is set only after the stages load, so counts are read once it exists.
        TamStart.until(() -> stages.getExpandableListAdapter() != null);

        // Group views are the stages in order: 预习 comes first, and the material checked below is
        // the first micro action of the second stage.
        assertEquals(2, stages.getExpandableListAdapter().getGroupCount());
        View first = stages.getExpandableListAdapter().getGroupView(0, true, null, stages);
        assertEquals("预习", ((TextView) first.findViewById(R.id.tam_design_stage_name)).getText().toString());
        View row = stages.getExpandableListAdapter().getChildView(1, 0, false, null, stages);
        assertEquals("沟通的方法", ((TextView) row.findViewById(R.id.tam_design_micro_action_name)).getText().toString());

        // Clicking the row's layout asks for confirmation; after OK the material is published and
        // the page finishes with its result.
        row.findViewById(R.id.tam_design_layout).performClick();
        press(R.string.app_ok);
        TamStart.until(design::isFinishing);
        back(chat, launch, design);
        TamMaterialMessage message = lastMessage("g-act5", TamMaterialMessage.class);
        assertEquals("沟通的方法", message.getMaterialTitle());
        // The message carries the title and the material id of the chosen micro action, am52.
        assertEquals("am52", message.getActMatId());
    }
}
