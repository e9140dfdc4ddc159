package com.elretec.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.topic.activity.QuestionCommentListActivity;
import com.elretec.topic.activity.QuestionWriteActivity;
import com.elretec.topic.activity.TopicAnswerDetailActivity;
import com.elretec.topic.activity.TopicMainActivity;
import com.elretec.topic.activity.TopicQuestionDetailActivity;
import com.elretec.topic.richeditor.RichEditor;
import com.elretec.util.ElretecServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import core.view.SearchEdt;
import core.windget.ExGridView;

import org.junit.After;
import org.junit.Before;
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
 * commenting and replying, supporting an answer.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    private JsonObject saved;

    @Before
    public void setUp() throws Exception {
        ElretecServer.startAndLogin("zhangsan", "Abc12345");
        saved = StubServer.data("elretec_topic").deepCopy();
    }

    @After
    public void tearDown() {
        JsonObject data = StubServer.data("elretec_topic");
        saved.entrySet().forEach(e -> data.add(e.getKey(), e.getValue()));
    }

    private static List<JsonObject> rows(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : StubServer.data("elretec_topic").getAsJsonArray(table)) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, started);
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** The module from its tile, on its first tab: the question list with its rows. */
    private TopicMainActivity openTopic() throws Exception {
        Intent started = ElretecServer.openTile("http://native_dlzh");
        assertEquals(TopicMainActivity.class.getName(), started.getComponent().getClassName());
        TopicMainActivity main = Robolectric.buildActivity(TopicMainActivity.class, started).setup().get();
        ElretecServer.waitFor(() -> questions(main).getAdapter().getItemCount() > 3);
        return main;
    }

    private static RecyclerView questions(TopicMainActivity main) {
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.elretec.topic.fragment.TopicIndexFragment) {
                return f.getView().findViewById(R.id.listView);
            }
        }
        throw new AssertionError("no question list");
    }

    private TopicQuestionDetailActivity openQuestion(TopicMainActivity main, int position) throws Exception {
        row(questions(main), position).performClick();
        TopicQuestionDetailActivity detail = next(main, TopicQuestionDetailActivity.class);
        ElretecServer.waitFor(() -> text(detail, R.id.answerCount).endsWith("个回答"));
        return detail;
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
        ElretecServer.waitFor(() -> ((ExGridView) detail.findViewById(R.id.answer_listView)).getAdapter().getCount() == 2);

        assertEquals("配电线路跳闸后先查什么？", text(detail, R.id.title));
        assertEquals("2个回答", text(detail, R.id.answerCount));
        assertEquals("李四", text(detail, R.id.trueName));
        assertEquals("已关注", text(detail, R.id.attention_tv));
        assertEquals(2, ((ExGridView) detail.findViewById(R.id.answer_listView)).getAdapter().getCount());
    }

    @Test
    public void askingAQuestionStoresItWithItsTopic() throws Exception {
        TopicMainActivity main = openTopic();
        main.findViewById(R.id.write_question).performClick();
        QuestionWriteActivity write = next(main, QuestionWriteActivity.class);

        // the title, then the content, then the topics
        ((SearchEdt) write.findViewById(R.id.mEtSearch)).getEt_search().setText("电缆头发热怎么处理？");
        write.findViewById(R.id.next_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View step1 = write.getSupportFragmentManager().getFragments().get(1).getView();
        ((RichEditor) step1.findViewById(R.id.richEditor)).setHtml("<p>红外测温偏高</p>");
        step1.findViewById(R.id.next_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View next = write.getSupportFragmentManager().getFragments().get(2).getView();
        EditText search = ((SearchEdt) next.findViewById(R.id.mEtSearch)).getEt_search();
        search.setText("继电");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ElretecServer.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow topics = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView found = topics.getContentView().findViewById(R.id.listView);
        assertEquals(1, found.getAdapter().getItemCount());
        row(found, 0).performClick();
        next.findViewById(R.id.next_tv).performClick();

        ElretecServer.waitFor(write::isFinishing);
        List<JsonObject> asked = rows("questions", "title", "电缆头发热怎么处理？");
        assertEquals(1, asked.size());
        assertEquals("u1001", asked.get(0).get("userId").getAsString());
        assertEquals("t2", asked.get(0).getAsJsonArray("topicIds").get(0).getAsString());
        assertTrue(asked.get(0).get("content").getAsString().contains("红外测温偏高"));
    }

    private static void write(String content) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.message)).setText(content);
        dialog.findViewById(R.id.send_btn).performClick();
    }

    @Test
    public void aCommentAndAReplyAreStored() throws Exception {
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 2);
        detail.findViewById(R.id.comment_lay).performClick();
        QuestionCommentListActivity comments = next(detail, QuestionCommentListActivity.class);
        ElretecServer.waitFor(() -> comments.findViewById(R.id.listView) != null
                && ((RecyclerView) comments.findViewById(R.id.listView)).getAdapter().getItemCount() == 1);
        RecyclerView list = comments.findViewById(R.id.listView);

        comments.findViewById(R.id.comment_edit).performClick();
        write("先看保护动作报告再巡线");
        // the new comment goes on top
        ElretecServer.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("先看保护动作报告再巡线", text(row(list, 0), R.id.content));
        JsonObject comment = rows("questionComments", "content", "先看保护动作报告再巡线").get(0);
        assertEquals("q1", comment.get("questionId").getAsString());

        row(list, 0).performClick();
        write("同意，还要校验灵敏度");
        ElretecServer.waitFor(() -> rows("questionComments", "content", "同意，还要校验灵敏度").size() == 1);
        JsonObject reply = rows("questionComments", "content", "同意，还要校验灵敏度").get(0);
        assertEquals(comment.get("id").getAsString(), reply.get("parent_id").getAsString());
    }

    @Test
    public void supportingAnAnswerCountsAndTakesBack() throws Exception {
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 2);
        ExGridView answers = detail.findViewById(R.id.answer_listView);
        ElretecServer.waitFor(() -> answers.getAdapter().getCount() == 2);
        // the newest answer first: 李四's a2, with no support yet
        answers.getAdapter().getView(0, null, answers).performClick();
        TopicAnswerDetailActivity answer = next(detail, TopicAnswerDetailActivity.class);
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).equals("赞同(0)"));

        answer.findViewById(R.id.support_lay).performClick();
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).equals("赞同(1)"));
        assertEquals(1, rows("answerSupports", "answerId", "a2").size());

        answer.findViewById(R.id.support_lay).performClick();
        ElretecServer.waitFor(() -> text(answer, R.id.support_tv).equals("赞同(0)"));
        assertEquals(0, rows("answerSupports", "answerId", "a2").size());
    }

    @Test
    public void aQuestionNeedsATitleAndATopic() throws Exception {
        TopicMainActivity main = openTopic();
        main.findViewById(R.id.write_question).performClick();
        QuestionWriteActivity write = next(main, QuestionWriteActivity.class);

        write.findViewById(R.id.next_tv).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        assertEquals(1, write.getSupportFragmentManager().getFragments().size());

        ((SearchEdt) write.findViewById(R.id.mEtSearch)).getEt_search().setText("没有话题的问题");
        write.findViewById(R.id.next_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View step1 = write.getSupportFragmentManager().getFragments().get(1).getView();
        ((RichEditor) step1.findViewById(R.id.richEditor)).setHtml("<p>内容</p>");
        step1.findViewById(R.id.next_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        write.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.next_tv).performClick();

        assertEquals("请至少选择一个话题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("questions", "title", "没有话题的问题").size());
    }

    @Test
    public void aReplyNeedsFiveCharacters() throws Exception {
        TopicQuestionDetailActivity detail = openQuestion(openTopic(), 2);
        detail.findViewById(R.id.comment_lay).performClick();
        QuestionCommentListActivity comments = next(detail, QuestionCommentListActivity.class);
        ElretecServer.waitFor(() -> comments.findViewById(R.id.listView) != null
                && ((RecyclerView) comments.findViewById(R.id.listView)).getAdapter().getItemCount() == 1);

        row(comments.findViewById(R.id.listView), 0).performClick();
        write("同意");

        assertEquals("字数不能少于5个字符", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("questionComments", "content", "同意").size());
    }
}
