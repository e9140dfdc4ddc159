/*
 * Robolectric tests of the topic module, all logged in through the Login rule on the
 * "elretec_topic" data set. Each test clicks views and then polls with ElretecServer.waitFor until
 * the module's asynchronous loads show up. It then checks view texts, and rows() reads back what
 * the module stored in that same data set. The helpers chain: openTopic waits for the question
 * list, openQuestion and openAnswer click through to a detail, and next picks up the activity
 * started by the screen before it. Some tests add rows to the data set first, and this must happen
 * before the screen that reads them is opened.
 */
package com.elretec.topic;

import static com.elretec.util.ElretecServer.list;
import static com.elretec.util.ElretecServer.next;
import static com.elretec.util.ElretecServer.row;
import static com.elretec.util.ElretecServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.QuestionCommentListActivity;
import com.elretec.topic.activity.QuestionWriteActivity;
import com.elretec.topic.activity.TopicAnswerDetailActivity;
import com.elretec.topic.activity.TopicMainActivity;
import com.elretec.topic.activity.TopicQuestionDetailActivity;
import com.elretec.topic.activity.TopicUserDetailActivity;
import com.elretec.topic.richeditor.RichEditor;
import com.elretec.util.ElretecServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import core.view.SearchEdt;
import core.windget.ExGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The topic module (电力知乎), opened from its tile in the app square (MobileAppUtil, http://native_dlzh),
 * logged in as 张三 (u1001): the question list, a question with its answers, asking a question,
 * commenting and replying, supporting an answer; the user's own page (from the program's start).
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    /**
     * Each test runs under this login, on the same data set that rows() reads, so changes the
     * module stores can be asserted directly.
     */
    @Rule
    public final ElretecServer.Login login = new ElretecServer.Login("elretec_topic");

    /**
     * Scans every object in the named array, in stored order, and keeps those whose field equals
     * value. A missing or JSON-null field is skipped instead of throwing. The result is empty when
     * nothing matches. Because order is kept, index 2 in a result is the third matching row
     * stored.
     */
    private static List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : StubServer.data("elretec_topic").getAsJsonArray(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            // getAsString also turns numeric fields into text, so a number field matches its
            // decimal string.
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    @Test
    public void myQuestionsWriterOpensMyOwnTopicPage() throws Exception {
        // Opens the module by its tile label from the program's start, not by URL as openTile
        // does. More than 3 items means position 3 exists: two header rows (0, 1), then both
        // questions (2, 3).
        TopicMainActivity main = ElretecServer.fromStart("电力知乎", TopicMainActivity.class);
        ElretecServer.waitFor(() -> questions(main).getAdapter().getItemCount() > 3);
        // 过流保护怎么整定？ is 张三's
        TopicQuestionDetailActivity question = openQuestion(main, 3);
        question.findViewById(R.id.userinfo_lay).performClick();
        TopicUserDetailActivity mine = next(question, TopicUserDetailActivity.class);
        ElretecServer.waitFor(() -> text(mine, R.id.trueName_tv).equals("张三"));
        assertEquals("我的主页", text(mine, R.id.head_title));
        // The expected count comes from the data set, so this check holds however many questions
        // u1001 has there.
        assertEquals(String.valueOf(rows("questions", "userId", "u1001").size()), text(mine, R.id.questionCount));

        // my questions and my answers, listed from the page
        mine.findViewById(R.id.to_questionlist).performClick();
        // The second argument of list is the number of rows expected, as in the search test below,
        // where it drops from 2 to 1 after a word is typed.
        RecyclerView asked = list(next(mine, com.elretec.topic.activity.UserQuestionListActivity.class), 1);
        assertEquals("过流保护怎么整定？", text(row(asked, 0), R.id.title));
        mine.findViewById(R.id.to_answerlist).performClick();
        RecyclerView answered = list(next(mine, com.elretec.topic.activity.UserAnswerListActivity.class), 1);
        assertEquals("配电线路跳闸后先查什么？", text(row(answered, 0), R.id.questionTitle));
        assertEquals("先看保护动作报告，再巡线找故障点。", text(row(answered, 0), R.id.content));
    }

    @Test
    public void anAnswerWrittenIsListedUnderItsQuestion() throws Exception {
        // Position 2 is the newest question, q1, the one the data set gives two answers.
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 2);
        ExGridView answers = detail.findViewById(R.id.answer_listView);
        // Waiting for the two existing answers first means a later count of 3 can only come from
        // the new answer.
        ElretecServer.waitFor(() -> answers.getAdapter().getCount() == 2);
        detail.findViewById(R.id.write_answer_lay).performClick();
        com.elretec.topic.activity.WriteAnswerActivity write = next(detail, com.elretec.topic.activity.WriteAnswerActivity.class);
        ((RichEditor) write.findViewById(R.id.richEditor)).setHtml("<p>查重合闸和保护定值</p>");
        write.findViewById(R.id.next_tv).performClick();

        // Waiting for the writer to finish ensures the send has completed before the detail's list
        // is checked.
        ElretecServer.waitFor(write::isFinishing);
        // the detail's list is read again: the new answer on top, as a row's words
        ElretecServer.waitFor(() -> answers.getAdapter().getCount() == 3);
        assertEquals("查重合闸和保护定值", text(answers.getAdapter().getView(0, null, answers), R.id.content));
        // Index 2 of q1's answers in stored order is the newly added one, after the two already
        // there.
        assertEquals("u1001", rows("answers", "questionId", "q1").get(2).get("userId").getAsString());
    }

    /** The module from its tile, on its first tab: the question list with its rows. */
    private TopicMainActivity openTopic() throws Exception {
        // Opens the module through its tile's URL, the way the app square does.
        TopicMainActivity main = ElretecServer.openTile("http://native_dlzh", TopicMainActivity.class);
        // The same wait as in the first test: both question rows (positions 2 and 3) exist once
        // the count passes 3.
        ElretecServer.waitFor(() -> questions(main).getAdapter().getItemCount() > 3);
        return main;
    }

    /**
     * Finds TopicIndexFragment among the main activity's top-level fragments and returns its list.
     * It fails the test with an AssertionError when no such fragment is attached.
     */
    private static RecyclerView questions(TopicMainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elretec.topic.fragment.TopicIndexFragment) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no question list");
    }

    private TopicQuestionDetailActivity openQuestion(TopicMainActivity main, int position) throws Exception {
        // Positions count the two header rows, so 2 is the newest question and 3 the one before
        // it.
        row(questions(main), position).performClick();
        TopicQuestionDetailActivity detail = next(main, TopicQuestionDetailActivity.class);
        // the answers' loading view stands in their list's place until they come (loading hides then)
        ElretecServer.waitFor(() -> text(detail, R.id.answerCount).endsWith("个回答")
                && detail.findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        return detail;
    }

    /** The answer at row of the second question's answers (0: 李四's a2, the newest; 1: 张三's a1), opened. */
    private TopicAnswerDetailActivity openAnswer(int row) throws Exception {
        // Always opens q1 and waits for both of its answers, so the row index is stable: 0 is a2,
        // the newest, and 1 is a1.
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 2);
        ExGridView answers = detail.findViewById(R.id.answer_listView);
        ElretecServer.waitFor(() -> answers.getAdapter().getCount() == 2);
        // The row view is built by the adapter, not taken from the grid's children, and then
        // clicked.
        answers.getAdapter().getView(row, null, answers).performClick();
        return next(detail, TopicAnswerDetailActivity.class);
    }

    @Test
    public void theQuestionListLeavesTheEventBusWhenTheModuleCloses() throws Exception {
        // Built through an ActivityController rather than waited for, so the test can drive the
        // lifecycle to destroy. Here openTile gets only the URL and gives the Intent.
        org.robolectric.android.controller.ActivityController<TopicMainActivity> topic = Robolectric.buildActivity(
                TopicMainActivity.class, ElretecServer.openTile("http://native_dlzh")).setup();
        // Keeps the last TopicIndexFragment found; that fragment is the one checked before and
        // after destroy.
        android.support.v4.app.Fragment index = null;
        for (android.support.v4.app.Fragment f : topic.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elretec.topic.fragment.TopicIndexFragment) {
                index = f;
            }
        }
        assertTrue(de.greenrobot.event.EventBus.getDefault().isRegistered(index));

        // pause, stop and destroy run in the platform's order. After destroy the fragment must no
        // longer be registered on the default EventBus.
        topic.pause().stop().destroy();
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(index));
    }

    @Test
    public void theQuestionListShowsTheNewestFirst() throws Exception {
        RecyclerView list = questions(openTopic());

        // two header rows, then the questions (the specialists' row after the first two)
        assertEquals("配电线路跳闸后先查什么？", text(row(list, 2), R.id.title));
        assertEquals("过流保护怎么整定？", text(row(list, 3), R.id.title));
        assertEquals("配电运维", text(row(list, 2), R.id.topic_name));
    }

    @Test
    public void aQuestionOpensWithItsAnswers() throws Exception {
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 2);
        // Both answers must be in before the count and the header fields are read.
        ElretecServer.waitFor(() -> ((ExGridView) detail.findViewById(R.id.answer_listView)).getAdapter().getCount() == 2);

        assertEquals("配电线路跳闸后先查什么？", text(detail, R.id.title));
        assertEquals("2个回答", text(detail, R.id.answerCount));
        assertEquals("李四", text(detail, R.id.trueName));
        // The logged-in user already follows this question's topic or asker in the data set, so
        // the label reads as followed.
        assertEquals("已关注", text(detail, R.id.attention_tv));
        assertEquals(2, ((ExGridView) detail.findViewById(R.id.answer_listView)).getAdapter().getCount());
    }

    /** The question's title, then its content, written: the step where its topics are chosen. */
    private static View topicsStep(QuestionWriteActivity write, String title, String html) {
        ((SearchEdt) write.findViewById(R.id.mEtSearch)).getEt_search().setText(title);
        // With a title present, next moves to the content step. Idling the main looper runs the
        // posted fragment transaction, so fragment 1 exists on the next line.
        write.findViewById(R.id.next_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Fragments are indexed in the order the steps are added: 0 title, 1 content, 2 topics.
        View step1 = write.getSupportFragmentManager().getFragments().get(1).getView();
        ((RichEditor) step1.findViewById(R.id.richEditor)).setHtml(html);
        step1.findViewById(R.id.next_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the content's next and another idle, the third step's view is returned. Its own
        // next button submits the question.
        return write.getSupportFragmentManager().getFragments().get(2).getView();
    }

    @Test
    public void askingAQuestionStoresItWithItsTopic() throws Exception {
        TopicMainActivity main = openTopic();
        main.findViewById(R.id.write_question).performClick();
        QuestionWriteActivity write = next(main, QuestionWriteActivity.class);

        // the title, then the content, then the topics
        View next = topicsStep(write, "电缆头发热怎么处理？", "<p>红外测温偏高</p>");
        // The topics step has its own SearchEdt, apart from the title's.
        EditText search = ((SearchEdt) next.findViewById(R.id.mEtSearch)).getEt_search();
        search.setText("继电");
        // Sends the keyboard's search action, which is what starts the topic search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // the topics found, in the popup under the box (the title's popup of like questions may answer later)
        ElretecServer.waitFor(() -> {
            // The latest popup may still be the title's popup of similar questions. So the wait
            // needs a popup that is showing, has a listView and holds exactly one row.
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing() && shown.getContentView().findViewById(R.id.listView) != null
                    && ((RecyclerView) shown.getContentView().findViewById(R.id.listView)).getAdapter().getItemCount() == 1;
        });
        PopupWindow topics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView found = topics.getContentView().findViewById(R.id.listView);
        assertEquals(1, found.getAdapter().getItemCount());
        // Picks the single topic found; the next click then submits the question with it.
        row(found, 0).performClick();
        next.findViewById(R.id.next_tv).performClick();

        ElretecServer.waitFor(write::isFinishing);
        List<JsonObject> asked = rows("questions", "title", "电缆头发热怎么处理？");
        assertEquals(1, asked.size());
        assertEquals("u1001", asked.get(0).get("userId").getAsString());
        // The one topic chosen is stored as the first of topicIds, and for the word searched it is
        // t2.
        assertEquals("t2", asked.get(0).getAsJsonArray("topicIds").get(0).getAsString());
        // Checked with contains because the stored content keeps the editor's HTML around the
        // words.
        assertTrue(asked.get(0).get("content").getAsString().contains("红外测温偏高"));
    }

    /**
     * Fills the most recent dialog's message box and taps its send button. The click before each
     * call must have opened the dialog; otherwise an earlier dialog is the latest.
     */
    private static void write(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(content);
        dialog.findViewById(R.id.send_btn).performClick();
    }

    /** The comments of the first question, from its detail. */
    private QuestionCommentListActivity comments() throws Exception {
        // Always q1 (position 2); its comment view opens the comment list.
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 2);
        detail.findViewById(R.id.comment_lay).performClick();
        return next(detail, QuestionCommentListActivity.class);
    }

    @Test
    public void aCommentAndAReplyAreStored() throws Exception {
        QuestionCommentListActivity comments = comments();
        RecyclerView list = list(comments, 1);

        // Tapping the comment box opens the input dialog that write() fills.
        comments.findViewById(R.id.comment_edit).performClick();
        write("先看保护动作报告再巡线");
        // the new comment goes on top
        ElretecServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("先看保护动作报告再巡线", text(row(list, 0), R.id.content));
        // The stored comment's id is kept, so the reply's parent_id can be matched against it.
        JsonObject comment = rows("questionComments", "content", "先看保护动作报告再巡线").get(0);
        assertEquals("q1", comment.get("questionId").getAsString());

        // a reply under five characters is not sent
        row(list, 0).performClick();
        // Two characters are under the five-character minimum: the toast shows and nothing with
        // that content is stored.
        write("同意");
        assertEquals("字数不能少于5个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("questionComments", "content", "同意").size());

        // Clicking the comment's row opens a reply dialog aimed at that comment.
        row(list, 0).performClick();
        write("同意，还要校验灵敏度");
        // Waits on the data set, not the list, because only the stored reply is checked.
        ElretecServer.waitFor(() -> rows("questionComments", "content", "同意，还要校验灵敏度").size() == 1);
        JsonObject reply = rows("questionComments", "content", "同意，还要校验灵敏度").get(0);
        // A reply is a questionComments row whose parent_id is the comment's id.
        assertEquals(comment.get("id").getAsString(), reply.get("parent_id").getAsString());
    }

    @Test
    public void supportingAnAnswerCountsAndTakesBack() throws Exception {
        // the newest answer first: 李四's a2, with no support yet
        TopicAnswerDetailActivity answer = openAnswer(0);
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).equals("赞同(0)"));

        // The first click adds one answerSupports row for a2, so the label goes from 0 to 1.
        answer.findViewById(R.id.support_lay).performClick();
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).equals("赞同(1)"));
        assertEquals(1, rows("answerSupports", "answerId", "a2").size());

        // The second click takes the support back: the row is removed, not a second one added.
        answer.findViewById(R.id.support_lay).performClick();
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).equals("赞同(0)"));
        assertEquals(0, rows("answerSupports", "answerId", "a2").size());
    }

    @Test
    public void aQuestionNeedsATitleAndATopic() throws Exception {
        TopicMainActivity main = openTopic();
        main.findViewById(R.id.write_question).performClick();
        QuestionWriteActivity write = next(main, QuestionWriteActivity.class);

        // With an empty title the step does not advance: the toast shows and only the first
        // fragment exists.
        write.findViewById(R.id.next_tv).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertEquals(1, write.getSupportFragmentManager().getFragments().size());

        // Title and content filled but no topic chosen; the submit is refused with a toast.
        topicsStep(write, "没有话题的问题", "<p>内容</p>").findViewById(R.id.next_tv).performClick();

        assertEquals("请至少选择一个话题", ShadowToast.getTextOfLatestToast());
        // Nothing is stored when the topic check fails.
        assertEquals(0, rows("questions", "title", "没有话题的问题").size());
    }

    /** The list of a tab's inner page: the tab's fragment, then its page of the given type. */
    private static RecyclerView page(TopicMainActivity main, Class<?> tab, Class<?> pageType, int type) {
        // Looks through each top-level fragment of the tab's class, then its child fragments, for
        // a page of pageType whose "type" argument matches and whose view exists.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                for (android.support.v4.app.Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (pageType.isInstance(p) && p.getArguments().getInt("type") == type && p.getView() != null) {
                        return p.getView().findViewById(R.id.listView);
                    }
                }
            }
        }
        // Null while the page is not created yet, which loaded() waits through.
        return null;
    }

    private static RecyclerView loaded(TopicMainActivity main, Class<?> tab, Class<?> pageType, int type) throws Exception {
        // Polls until the page exists and holds at least one row, then looks it up again to return
        // it.
        ElretecServer.waitFor(() -> page(main, tab, pageType, type) != null
                && page(main, tab, pageType, type).getAdapter().getItemCount() > 0);
        return page(main, tab, pageType, type);
    }

    /** A list of the question tab (0: the most read, 1: the newest), the tab shown. */
    private static RecyclerView questionTab(TopicMainActivity main, int type) throws Exception {
        // Tab 1 is the question tab (the topic tab is 2); selecting it is what creates its inner
        // pages.
        main.getmFadeTabIndicator().setCurrentItem(1);
        return loaded(main, com.elretec.topic.fragment.TopicQuestionFragment.class,
                com.elretec.topic.fragment.TopicQuestionListFragment.class, type);
    }

    @Test
    public void theQuestionTabRanksTheMostReadFirstAndListsTheNewest() throws Exception {
        TopicMainActivity main = openTopic();
        RecyclerView hot = questionTab(main, 0);
        // Only the two questions, with no header rows on this tab.
        assertEquals(2, hot.getAdapter().getItemCount());
        // q2 is read 30 times, q1 12
        assertEquals("过流保护怎么整定？", text(row(hot, 0), R.id.title));
        assertEquals("继电保护", text(row(hot, 0), R.id.topicName_tv));
        // Each row's follow label reflects whether the user follows that row's topic: the first is
        // not followed, the second is.
        assertEquals("关注话题", text(row(hot, 0), R.id.attention_topic_tv));
        assertEquals("配电线路跳闸后先查什么？", text(row(hot, 1), R.id.title));
        assertEquals("已关注", text(row(hot, 1), R.id.attention_topic_tv));

        RecyclerView newest = questionTab(main, 1);
        // Type 1 orders by time, so q1 leads here although q2 leads the most-read list.
        assertEquals("配电线路跳闸后先查什么？", text(row(newest, 0), R.id.title));
    }

    @Test
    public void theTopicTabRanksTheMostFollowedAndFollowingOneStoresIt() throws Exception {
        TopicMainActivity main = openTopic();
        // Tab 2 is the topic tab.
        main.getmFadeTabIndicator().setCurrentItem(2);

        RecyclerView hot = loaded(main, com.elretec.topic.fragment.TopicTopicFragment.class,
                com.elretec.topic.fragment.TopicListFragment.class, 0);
        // rows as high as their words: the phone shows both
        assertEquals(2, ElretecServer.shownOnAPhone(main, hot));
        assertEquals("继电保护", text(row(hot, 0), R.id.name));
        // The most-followed topic comes first, with 2 followers in the data set.
        assertEquals("2 关注", text(row(hot, 0), R.id.attention_info));
        assertEquals("关注+", text(row(hot, 0), R.id.attention_tv));
        assertEquals("配电运维", text(row(hot, 1), R.id.name));
        assertEquals("已关注", text(row(hot, 1), R.id.attention_tv));

        // Clicks the follow button inside the row, not the row itself, which would open the topic.
        row(hot, 0).findViewById(R.id.attention_tv).performClick();
        ElretecServer.waitFor(() -> text(row(hot, 0), R.id.attention_tv).equals("已关注"));
        // Exactly one t2 follow row for u1001: following stores a single row and does not
        // duplicate one.
        assertEquals(1, rows("topicAttentions", "topicId", "t2").stream()
                .filter(r -> r.get("userId").getAsString().equals("u1001")).count());
    }

    /** The topic tab's class page (its classes, the chosen class's topics), once its first class's topics are in. */
    private static View classPage(TopicMainActivity main) throws Exception {
        main.getmFadeTabIndicator().setCurrentItem(2);
        // A one-element array lets the polling lambda hand the found view back out, since a lambda
        // may only capture effectively final locals.
        View[] page = new View[1];
        ElretecServer.waitFor(() -> {
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.elretec.topic.fragment.TopicTopicFragment) {
                    for (android.support.v4.app.Fragment p : f.getChildFragmentManager().getFragments()) {
                        // Keeps the last TabClassListFragment that has a view; before its view
                        // exists the poll keeps waiting.
                        if (p instanceof com.elretec.topic.fragment.TabClassListFragment && p.getView() != null) {
                            page[0] = p.getView();
                        }
                    }
                }
            }
            // the loading view stands in the list's place until the rows come
            return page[0] != null && page[0].findViewById(R.id.listView) != null
                    && ((RecyclerView) page[0].findViewById(R.id.listView)).getAdapter().getItemCount() > 0;
        });
        return page[0];
    }

    @Test
    public void theClassPageListsTheTopicsOfTheChosenClass() throws Exception {
        View page = classPage(openTopic());
        android.widget.ListView classes = page.findViewById(R.id.class_listview);
        RecyclerView topics = page.findViewById(R.id.listView);
        // Two classes in the data set; the first shown is selected and its topics fill the list.
        assertEquals(2, classes.getAdapter().getCount());
        assertEquals("配网", text(classes.getAdapter().getView(0, null, classes), R.id.name));
        assertEquals("配电运维", text(row(topics, 0), R.id.name));
        assertEquals("已关注", text(row(topics, 0), R.id.attention_tv));

        // Clicking the second class reloads the topic list with that class's topics only.
        classes.getAdapter().getView(1, null, classes).performClick();
        ElretecServer.waitFor(() -> "继电保护".equals(text(row(topics, 0), R.id.name)));
        // After the switch, one topic is left, and its follow label shows it is not followed.
        assertEquals(1, topics.getAdapter().getItemCount());
        assertEquals("继电保护", text(row(topics, 0), R.id.name));
        assertEquals("关注+", text(row(topics, 0), R.id.attention_tv));
    }

    @Test
    public void aQuestionsTopicOpensWithItsQuestionsOnly() throws Exception {
        TopicMainActivity main = openTopic();
        RecyclerView hot = questionTab(main, 0);

        // topic_lay in the first most-read row (q2) opens that question's topic rather than the
        // question.
        row(hot, 0).findViewById(R.id.topic_lay).performClick();
        com.elretec.topic.activity.TopicDetailActivity topic = next(main, com.elretec.topic.activity.TopicDetailActivity.class);
        ElretecServer.waitFor(() -> text(topic, R.id.topic_name).equals("继电保护"));
        // The user does not follow this topic, so the detail offers the follow label.
        assertEquals("关注", text(topic, R.id.attention_tv));
        ElretecServer.waitFor(() -> topic.findViewById(R.id.listView) != null
                && ((RecyclerView) topic.findViewById(R.id.listView)).getAdapter().getItemCount() > 0);
        RecyclerView questions = topic.findViewById(R.id.listView);

        // Only q2 belongs to this topic, so the list holds one question, with its asker's name.
        assertEquals(1, questions.getAdapter().getItemCount());
        assertEquals("过流保护怎么整定？", text(row(questions, 0), R.id.title));
        assertEquals("张三", text(row(questions, 0), R.id.trueName_tv));
    }

    /** The specialists, from their row on the question list, once the rows have come. */
    private com.elretec.topic.activity.SearchSpeciaListActivity specialists(int count) throws Exception {
        // Waits for exactly count rows, so callers know the full list is in.
        TopicMainActivity main = openTopic();
        // with two questions the specialists' row comes last
        row(questions(main), 4).performClick();
        com.elretec.topic.activity.SearchSpeciaListActivity specialists = next(main, com.elretec.topic.activity.SearchSpeciaListActivity.class);
        // the loading view stands in the list's place until the rows come
        ElretecServer.waitFor(() -> specialists.findViewById(R.id.listView) != null
                && ((RecyclerView) specialists.findViewById(R.id.listView)).getAdapter().getItemCount() == count);
        return specialists;
    }

    @Test
    public void theSpecialistsRowOpensTheSpecialists() throws Exception {
        com.elretec.topic.activity.SearchSpeciaListActivity specialists = specialists(2);
        RecyclerView list = specialists.findViewById(R.id.listView);

        // Each row shows the specialist's name, specialty and grade, and the second row its
        // attainment.
        assertEquals("李四", text(row(list, 0), R.id.trueName));
        assertEquals("继电保护", text(row(list, 0), R.id.specialtyName));
        assertEquals("高级专家", text(row(list, 0), R.id.specialistGradeName));
        assertEquals("带电作业班长", text(row(list, 1), R.id.attainment));
        // each row as high as its words: a phone shows both
        assertEquals(2, ElretecServer.shownOnAPhone(specialists, list));
    }

    @Test
    public void theMentionListsSpecialistsTabNamesTheirClass() throws Exception {
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 2);
        detail.findViewById(R.id.write_answer_lay).performClick();
        com.elretec.topic.activity.WriteAnswerActivity write = next(detail, com.elretec.topic.activity.WriteAnswerActivity.class);
        // The mention button opens the picker of people to mention.
        write.findViewById(R.id.at_img).performClick();
        com.elretec.topic.activity.TopicMentionSelectListActivity mention = next(write, com.elretec.topic.activity.TopicMentionSelectListActivity.class);
        // false turns off the page animation, so page 1 is current at once.
        mention.getmViewPager().setCurrentItem(1, false);
        // The page's fragment is reached through PagerAdapter1's data at index 1, and its list is
        // expected to hold two rows.
        RecyclerView specialists = list(((com.elretec.fm.adapter.PagerAdapter1) mention.getmViewPager().getAdapter())
                .getDatas().get(1).getFragment().getView(), 2);
        assertEquals("李四", text(row(specialists, 0), R.id.trueName));
        // On this page the specialist's row shows their class, such as the expert group, in the
        // profile view.
        assertEquals("保护专家组", text(row(specialists, 0), R.id.profile));
    }

    @Test
    public void aSpecialistsPageShowsThemAndTheUserFollowsThem() throws Exception {
        com.elretec.topic.activity.SearchSpeciaListActivity specialists = specialists(2);
        row(specialists.findViewById(R.id.listView), 0).performClick();
        // Robolectric only records the started intent, so the detail page is built from it by
        // hand.
        Intent opened = shadowOf(specialists).getNextStartedActivity();
        com.elretec.topic.activity.SpeciaListDetailActivity page = Robolectric.buildActivity(
                com.elretec.topic.activity.SpeciaListDetailActivity.class, opened).setup().get();
        // the detail's answer fills the introduction page
        ElretecServer.waitFor(() -> text(page, R.id.profile).equals("负责地区电网保护定值整定。"));
        assertEquals("李四", text(page, R.id.trueName));
        assertEquals("继电保护", text(page, R.id.specialtyName));
        assertEquals("高级专家", text(page, R.id.specialistGradeName));
        assertEquals("关注", text(page, R.id.attention_tv));

        // Clicking follow updates the label once the server has answered.
        page.findViewById(R.id.attention_tv).performClick();
        ElretecServer.waitFor(() -> text(page, R.id.attention_tv).equals("已关注"));
        assertEquals("已关注", text(page, R.id.attention_tv));
        // read back: the page opened again
        com.elretec.topic.activity.SpeciaListDetailActivity again = Robolectric.buildActivity(
                com.elretec.topic.activity.SpeciaListDetailActivity.class, opened).setup().get();
        ElretecServer.waitFor(() -> text(again, R.id.profile).equals("负责地区电网保护定值整定。"));
        assertEquals("取消关注", text(again, R.id.attention_tv));
    }

    @Test
    public void aSpecialistClassChosenInThePickerFiltersTheSpecialists() throws Exception {
        com.elretec.topic.activity.SearchSpeciaListActivity specialists = specialists(2);
        // The filter image starts the class picker for a result; its intent is taken and the
        // picker built from it.
        specialists.findViewById(R.id.sortfilter_imge).performClick();
        Intent asked = shadowOf(specialists).getNextStartedActivity();
        com.elretec.topic.activity.SpeciaListClassListActivity picker = Robolectric.buildActivity(
                com.elretec.topic.activity.SpeciaListClassListActivity.class, asked).setup().get();
        ElretecServer.waitFor(() -> picker.findViewById(R.id.listView) != null
                && ((RecyclerView) picker.findViewById(R.id.listView)).getAdapter().getItemCount() > 0);
        android.widget.ListView categories = picker.findViewById(R.id.class_listview);
        // The category label carries its count in brackets: one specialist in it.
        assertEquals("技术专家 (1)", text(categories.getAdapter().getView(0, null, categories), R.id.name));
        RecyclerView classes = picker.findViewById(R.id.listView);
        assertEquals("保护专家组", text(row(classes, 0), R.id.name));
        // The class row shows its member count, 1.
        assertEquals("1", text(row(classes, 0), R.id.size_tv));

        // Choosing a class sets the picker's result and finishes it.
        row(classes, 0).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result intent back to the specialist list as the platform would.
        shadowOf(specialists).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        RecyclerView list = specialists.findViewById(R.id.listView);
        // Filtered by the chosen class, only one of the two specialists remains.
        ElretecServer.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("李四", text(row(list, 0), R.id.trueName));
    }

    @Test
    public void aNoticeOpensItsQuestionAndIsStoredAsRead() throws Exception {
        TopicMainActivity main = openTopic();
        main.findViewById(R.id.icon_notification).performClick();
        com.elretec.topic.activity.TopicMessageActivity messages = next(main, com.elretec.topic.activity.TopicMessageActivity.class);
        RecyclerView[] notices = new RecyclerView[1];
        ElretecServer.waitFor(() -> {
            for (android.support.v4.app.Fragment f : messages.getSupportFragmentManager().getFragments()) {
                // The notice list fragment is found once its view exists; the one-element array
                // carries its list out of the lambda.
                if (f instanceof com.elretec.topic.fragment.TopicNoticeMessageListFragment && f.getView() != null) {
                    notices[0] = f.getView().findViewById(R.id.listView);
                }
            }
            return notices[0] != null && notices[0].getAdapter().getItemCount() > 0;
        });

        // only 张三's own notice
        assertEquals(1, notices[0].getAdapter().getItemCount());
        assertEquals("李四 回答了你的问题", text(row(notices[0], 0), R.id.title));
        // Clicking the content opens the notice's question, q2, by its "questionId" extra.
        row(notices[0], 0).findViewById(R.id.content).performClick();

        assertEquals("q2", shadowOf(messages).getNextStartedActivity().getStringExtra("questionId"));
        // The opened notice m1 is stored as read while m3 stays unread, so only the notice clicked
        // is marked.
        ElretecServer.waitFor(() -> rows("topicMessages", "id", "m1").get(0).get("readed").getAsBoolean());
        assertTrue(!rows("topicMessages", "id", "m3").get(0).get("readed").getAsBoolean());
    }

    /** The header's menu of the user's own question or answer, opened from its visible button. */
    private static View ownMenu(Activity detail) throws Exception {
        // Waits until the header's operate button becomes visible, then clicks it and returns the
        // latest popup's content.
        View operate = detail.findViewById(R.id.head_operate);
        ElretecServer.waitFor(() -> operate.getVisibility() == View.VISIBLE);
        operate.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void theOwnQuestionsMenuOpensItsEditing() throws Exception {
        // 过流保护怎么整定？ (q2) is 张三's
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 3);
        View menu = ownMenu(detail);
        assertEquals("删除问题", text(menu, R.id.menu2_lay));
        assertEquals("编辑问题", text(menu, R.id.menu1_lay));
        menu.findViewById(R.id.menu1_lay).performClick();

        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(com.elretec.topic.activity.QuestionEditActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the question's id, q2, in its "questionId" extra.
        assertEquals("q2", edit.getStringExtra("questionId"));
    }

    @Test
    public void theOwnAnswersMenuOpensItsEditing() throws Exception {
        // 张三's a1, after 李四's newer one
        TopicAnswerDetailActivity answer = openAnswer(1);
        View menu = ownMenu(answer);
        assertEquals("删除回答", text(menu, R.id.menu2_lay));
        assertEquals("编辑回答", text(menu, R.id.menu1_lay));
        menu.findViewById(R.id.menu1_lay).performClick();

        Intent edit = shadowOf(answer).getNextStartedActivity();
        assertEquals(com.elretec.topic.activity.EditAnswerActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen gets the answer's id in its "answerId" extra.
        assertEquals("a1", edit.getStringExtra("answerId"));
    }

    @Test
    public void anAnswerSupportedBy130ColleaguesShowsOnePointThreeHundred() throws Exception {
        // Adds 130 support rows for a2 from distinct users before the answer opens, so its first
        // load counts them.
        for (int i = 0; i < 130; i++) {
            JsonObject support = new JsonObject();
            support.addProperty("userId", "colleague" + i);
            support.addProperty("answerId", "a2");
            StubServer.data("elretec_topic").getAsJsonArray("answerSupports").add(support);
        }
        // 李四's a2, the newest answer
        TopicAnswerDetailActivity answer = openAnswer(0);
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).contains("百"));
        // 130 is at least a hundred, so it is shown in hundreds with two decimals: 130 / 100 =
        // 1.30, followed by the hundreds sign.
        assertEquals("赞同(1.30百)", text(answer, R.id.support_tv));
    }

    @Test
    public void aFollowedAuthorStaysFollowedAfterTheAnswerIsSupported() throws Exception {
        // 李四's a2; 张三 does not follow 李四 yet
        TopicAnswerDetailActivity answer = openAnswer(0);
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).equals("赞同(0)"));
        // The answer's author is not yet followed by the user, so the follow label is offered.
        assertEquals("+关注", text(answer, R.id.attention_tv));

        answer.findViewById(R.id.attention_tv).performClick();
        ElretecServer.waitFor(() -> text(answer, R.id.attention_tv).equals("已关注"));
        answer.findViewById(R.id.support_lay).performClick();
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).equals("赞同(1)"));
        // The support's reload must not reset the follow label set by the click before it.
        assertEquals("已关注", text(answer, R.id.attention_tv));
    }

    /** Test: a specialist's own page opens the users they follow and their followers as theirs (我). */
    @Test
    public void aSpecialistsOwnPageListsTheirFollowsAsTheirOwn() throws Exception {
        // Logs in as the specialist's own account for this test instead of the rule's user.
        ElretecServer.startAndLogin("lisi", "Lisi2024");
        com.elretec.topic.entity.EXPSpeciaList lisi = new com.elretec.topic.entity.EXPSpeciaList();
        lisi.id = "s1";
        // u1002 is the logged-in specialist, so the page built from this entity is their own.
        lisi.userId = "u1002";
        lisi.attentioned = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.elretec.topic.activity.SpeciaListDetailActivity.class)
                .putExtra("data", lisi);
        com.elretec.topic.activity.SpeciaListDetailActivity page = Robolectric.buildActivity(
                com.elretec.topic.activity.SpeciaListDetailActivity.class, intent).setup().get();
        ElretecServer.waitFor(() -> text(page, R.id.trueName).equals("李四"));
        // Page 1 of the detail's pager holds the follow counts.
        View dynamics = ((com.elretec.fm.adapter.PagerAdapter1) page.getmViewPager().getAdapter())
                .getDatas().get(1).getFragment().getView();

        dynamics.findViewById(R.id.myattention_lay).performClick();
        Intent follows = shadowOf(page).getNextStartedActivity();
        assertEquals(com.elretec.topic.activity.MyAttentionUserListActivity.class.getName(), follows.getComponent().getClassName());
        // On one's own page the follow lists are opened with trueName set to "我" instead of the
        // person's name.
        assertEquals("我", follows.getStringExtra("trueName"));
        dynamics.findViewById(R.id.attentionme_lay).performClick();
        assertEquals("我", shadowOf(page).getNextStartedActivity().getStringExtra("trueName"));
    }

    @Test
    public void aNewSearchWordLoadsMoreAfterAnEarlierWordsResultsEnded() throws Exception {
        TopicMainActivity main = openTopic();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elretec.topic.fragment.TopicIndexFragment) {
                // The index fragment's search bar opens the search screen.
                f.getView().findViewById(R.id.et_search_lay).performClick();
            }
        }
        com.elretec.topic.activity.TopicSearchListActivity search = next(main, com.elretec.topic.activity.TopicSearchListActivity.class);
        // Page 0 of the search pager holds the result list and its refresh layout.
        View content = ((com.elretec.fm.adapter.PagerAdapter1) search.getmViewPager().getAdapter()).getDatas().get(0).getFragment().getView();
        cn.bingoogolapple.refreshlayout.BGARefreshLayout refresh = content.findViewById(R.id.refreshLayout);
        EditText box = search.findViewById(R.id.search_edit);

        // every question before a word is typed; then 过流 finds one, and its next page none
        ElretecServer.list(content, 2);
        box.setText("过流");
        // Advances the main looper's clock by a second, so work the typing posted with a delay
        // gets to run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ElretecServer.list(content, 1);
        // Asks for the next page of the single result; the wait below lasts until loading more has
        // stopped.
        refresh.beginLoadingMore();
        ElretecServer.waitFor(() -> {
            // its loading footer hides 300 ms after the answer
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return !refresh.isLoadingMore();
        });

        // a new word's results: scrolled to their end, the list loads their next page
        box.setText("？");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        ElretecServer.list(content, 2);
        refresh.beginLoadingMore();
        // Loading more must start for the new word: the end reached by the earlier word's results
        // does not carry over.
        assertTrue(refresh.isLoadingMore());
    }

    /** The text view under view showing text, if any. */
    private static android.widget.TextView shown(View view, String text) {
        // Depth-first search: the view itself is checked, then each child in order. The first
        // TextView whose text equals text is returned.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.TextView found = shown(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no TextView below view shows exactly that text.
        return null;
    }

    /** Test: a class with no topics, loaded again from its message, keeps the class list as it was. */
    @Test
    public void aClassWithNoTopicsLoadedAgainListsTheClassesOnce() throws Exception {
        JsonObject marketing = new JsonObject();
        marketing.addProperty("id", "tc3");
        marketing.addProperty("name", "营销");
        marketing.addProperty("sequence", 3);
        // A third class with no topics is added before the page loads, with sequence 3 so it is
        // listed last.
        StubServer.data("elretec_topic").getAsJsonArray("topicClasses").add(marketing);
        View page = classPage(openTopic());
        android.widget.ListView classes = page.findViewById(R.id.class_listview);
        cn.bingoogolapple.refreshlayout.BGARefreshLayout refresh = page.findViewById(R.id.refreshLayout);
        // Three classes now: the two in the data set plus the one just added.
        assertEquals(3, classes.getAdapter().getCount());

        // The added class has no topics, so the page shows its no-data message.
        classes.getAdapter().getView(2, null, classes).performClick();
        ElretecServer.waitFor(() -> shown(page, "未查询到数据") != null);
        ((View) shown(page, "未查询到数据").getParent()).performClick();
        // Clicking the message's parent reloads the class; the wait lasts until the refresh layout
        // is idle again.
        ElretecServer.waitFor(() -> refresh.getCurrentRefreshStatus() == cn.bingoogolapple.refreshlayout.BGARefreshLayout.RefreshStatus.IDLE);
        // Real time passes before the looper is idled, so work finishing off the main thread can
        // post and then run.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The reload must leave three classes, not the list added again, and the no-data message
        // still shows.
        assertEquals(3, classes.getAdapter().getCount());
        assertTrue(shown(page, "未查询到数据") != null);
    }
}
