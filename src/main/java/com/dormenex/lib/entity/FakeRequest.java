/*
 * Supplies every PxbInterface call with data built in memory and emitted through RxJava 1
 * Observables, without any network access. Most methods ignore their arguments and emit a single
 * value at once, while the course, category and notice list methods hold their emission for two
 * seconds with delay. The paged course and notice lists derive item titles from the page number,
 * take thumbnails from the ten-entry list in getImages, and rebuild their lists on every
 * subscription. Three course-list methods and the favorites list reuse fetchCourseRecommendList,
 * so they share its paging figures.
 */
package com.dormenex.lib.entity;

import com.dormenex.lib.entity.application.ModuleBean;
import com.dormenex.lib.entity.course.ChapterBean;
import com.dormenex.lib.entity.course.CourseBean;
import com.dormenex.lib.entity.course.CourseBeans;
import com.dormenex.lib.entity.course.CourseCategoriesBean;
import com.dormenex.lib.entity.course.CourseCategoryBean;
import com.dormenex.lib.entity.course.CourseChapterRecordBean;
import com.dormenex.lib.entity.course.CourseDetailBean;
import com.dormenex.lib.entity.course.CourseRecordBean;
import com.dormenex.lib.entity.course.ScoreBean;
import com.dormenex.lib.entity.message.MessageBean;
import com.dormenex.lib.entity.notice.NoticeBean;
import com.dormenex.lib.entity.notice.NoticesBean;
import com.dormenex.lib.entity.resource.ResourceBean;
import com.dormenex.lib.entity.resource.ResourceCategoriesBean;
import com.dormenex.lib.entity.study.StudyRecordBean;
import com.dormenex.lib.entity.subject.SubjectBean;
import com.dormenex.lib.entity.user.TokenBean;
import com.dormenex.lib.entity.user.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.entity.VVoid;

import rx.Observable;

/**
 * Holds no fields, so every call builds fresh beans and separate calls share no state.
 */
public class FakeRequest implements PxbInterface {


    @Override
    public Observable<TokenBean> queryToken(String phone, String pwd, String diviceId) {
        // All three arguments are ignored, and the token is emitted with whatever defaults
        // TokenBean gives its fields.
        return Observable.just(new TokenBean());
    }

    @Override
    public Observable<Integer> querySumStudyTime() {
        // Emits the constant 1000 at once, with no delay and no dependence on any user.
        return Observable.just(1000);
    }

    @Override
    public Observable<List<CourseCategoriesBean>> fetchCourseCategoryList() {
        // In RxJava 1, delay without a scheduler runs on the computation scheduler, so the list
        // arrives on a background thread about two seconds after subscription; UI callers need
        // observeOn to get back to their own thread.
        return Observable.just(1).delay(2, TimeUnit.SECONDS)
                .flatMap((Integer integer) -> {
                    List<CourseCategoriesBean> list = new ArrayList<>();
                    // Builds 10 parents with 6 children each, so one emission holds 60 child
                    // beans, and none of them has an id set.
                    for (int i = 0; i < 10; i++) {
                        CourseCategoriesBean bean = new CourseCategoriesBean();
                        bean.setCategoryName("一级分类" + i);
                        List<CourseCategoryBean> list1 = new ArrayList<>();
                        // The child names count from 0 under every parent, so the same six names
                        // repeat across all ten parents.
                        for (int j = 0; j < 6; j++) {
                            CourseCategoryBean bean1 = new CourseCategoryBean();
                            bean1.setCategoryName("子分类" + j);
                            list1.add(bean1);
                        }
                        bean.setChildList(list1);
                        list.add(bean);
                    }
                    return Observable.just(list);
                });


    }

    @Override
    public Observable<List<CourseCategoryBean>> fetchCourseCategoryListById(final String categoryId) {
        // category "2" has no children
        if ("2".equalsIgnoreCase(categoryId)) {
            // Emits at once with no delay, unlike the category list above.
            return Observable.just(new ArrayList<>());
        }

        // The emitted string is never read. flatMap only defers building the list until
        // subscription, so each subscriber gets its own new list.
        return Observable.just("haha").flatMap((String s) -> {
            List<CourseCategoryBean> list = new ArrayList<>();
            CourseCategoryBean bean1 = new CourseCategoryBean();
            bean1.setId("1");
            bean1.setCategoryName("2020号员工");

            CourseCategoryBean bean2 = new CourseCategoryBean();
            // This child's id "2" is the value the empty branch above tests for. Asking for this
            // child's own children therefore yields an empty list, while asking for id "1" yields
            // these same two entries again.
            bean2.setId("2");
            bean2.setCategoryName("2021号员工");

            list.add(bean1);
            list.add(bean2);
            return Observable.just(list);
        });

    }

    @Override
    public Observable<List<SubjectBean>> fetchSubjectList(String categoryId) {
        // categoryId is ignored, and these beans are built when the method is called, not when
        // someone subscribes. The list is emitted at once in the order 1, 2, 3.
        SubjectBean subjectBean1 = new SubjectBean();
        subjectBean1.setPicUrl("https://pics1.baidu.com/feed/10dfa9ec8a13632766f93615d34b84eb09fac7cf.jpeg?token=5c8c147e81b229f39b12d5e74e1e464a");
        subjectBean1.setId("1");
        subjectBean1.setTitle("第十一届中国国际航空航天博览会");
        // The description repeats the title exactly for this subject only.
        subjectBean1.setDesc("第十一届中国国际航空航天博览会");
        SubjectBean subjectBean2 = new SubjectBean();
        subjectBean2.setId("2");
        subjectBean2.setTitle("少年3岁半上二年级13岁高考，没上辅导班，学霸的秘密在这两个字");
        subjectBean2.setDesc("近日，东南大学迎来一群“少年生”，其中年龄最小的王小明只有13岁。另一位李小华同学今年14岁，他12岁念高中，今年在老师的鼓励下，他报考东南大学少年班并一举成功");
        subjectBean2.setPicUrl("https://pics4.baidu.com/feed/5882b2b7d0a20cf476998b37d2740d31adaf9955.png?token=2ee879c64de84b5738172f5eeddcfe28");


        SubjectBean subjectBean3 = new SubjectBean();
        subjectBean3.setId("3");
        subjectBean3.setTitle("重庆警方通报“城管追打商贩被砍伤”：城管殴打他人被行拘");
        subjectBean3.setDesc("9月7日9时40分许，重庆市南岸区涂山镇城管执法大队在对东海长洲片区开展市容环境整治执法时，一水果摊主陈某");
        subjectBean3.setPicUrl("https://pics6.baidu.com/feed/95eef01f3a292df553fbe606fdf5786734a87330.jpeg?token=3245b0320671b56349be5e76def89a54");


        List<SubjectBean> list = new ArrayList<>();
        list.add(subjectBean1);
        list.add(subjectBean2);
        list.add(subjectBean3);
        return Observable.just(list);
    }

    @Override
    public Observable<CourseDetailBean> fetchCourseDetail(String id) {
        CourseDetailBean bean = new CourseDetailBean();
        // Collection, period and course score are set as strings, while the separate score field
        // is the float 5.
        bean.setCollection("0");
        bean.setCoursePeriod("1");
        bean.setCourseScore("1");
        bean.setCourseTitle("C程序设计语言第二版");
        bean.setScore(5f);
        bean.setUrl("http://vfx.mtime.cn/Video/2019/03/14/mp4/190314223540373995.mp4");
        bean.setCourseStandard("VIDEO");
        bean.setRemark("Brian W. Kernighan： 贝尔实验室计算科学研究中心高级研究人员，著名的计算机科学家。他参加了UNIX系统、C语言、AWK语言和许多其他系统的开发，同时出版了许多在计算机领域具有影响的著作，如《The Elements of Programming Style》、《The Practice of Programming》、《The UNIX Programming Environment》、《The AWK Language》、《Software Tools》等。"
                + "Dennis M. Ritchie：1967年加入贝尔实验室。他和Ken L. Thompson两人共同设计并实现的C语言改变了程序设计语言发展的轨迹，是程序设计语言发展过程中的一个重要里程碑。与此同时，他们两人还设计并实现了UNIX操作系统。正是由于这两项巨大贡献，Dennis M. Ritchie于1983年获得了计算机界的最高奖——图灵奖。此外，他还获得了ACM、IEEE、贝尔实验室等授予的多种奖项.。");
        // Index 1 is the second of the ten URLs that getImages returns.
        bean.setThumbnailUrl(getImages().get(1));

        ArrayList<ChapterBean> chapterBeans = new ArrayList<>();
        ChapterBean chapterBean = new ChapterBean();
        chapterBean.setName("第一章 导言");
        chapterBeans.add(chapterBean);

        bean.setChapterList(chapterBeans);

        // The bean is built eagerly, but its emission waits two seconds, on the computation
        // scheduler as with the other delayed calls.
        return Observable.just(bean).delay(2, TimeUnit.SECONDS);
    }

    @Override
    public Observable<CourseBeans> fetchCourseRecommendList(int page, int pageSize) {

        // The lambda parameter pageFeatch is not read; the builders capture the page argument
        // directly, which holds the same value.
        return Observable.just(page)
                .delay(2, TimeUnit.SECONDS)
                .flatMap((Integer pageFeatch) -> {
                    List<CourseBean> list = new ArrayList<>();
                    // pageSize is ignored and every page has exactly 10 items. For page 3 the
                    // numbers in the titles run from (3-1)*10+0 = 20 to 29, for page 1 from 0 to
                    // 9, and for page 0 from -10 to -1.
                    for (int i = 0; i < 10; i++) {
                        CourseBean bean = new CourseBean();
                        bean.setTeacherName("丹尼斯·M.里奇");
                        bean.setScore(4f);
                        bean.setCourseTitle("C程序设计语言第" + ((page - 1) * 10 + i) + "版");
                        // Study counts run from 1000 to 1009 on every page, because they depend on
                        // i only.
                        bean.setTotalStudyNum(i + 1000);
                        // Since i stays below 10, i % 10 equals i and picks each of the ten image
                        // URLs once. Shrinking the image list below ten entries would make get
                        // throw IndexOutOfBoundsException.
                        bean.setThumbnailUrl(getImages().get(i % 10));
                        list.add(bean);
                    }
                    return Observable.just(list);
                })
                .flatMap((List<CourseBean> list) -> {
                    // The paging figures are fixed: total 33, pages 4 and pageSize 10 on every
                    // page. Only curPage echoes the request, so a call for page 7 still returns
                    // ten items and claims 4 pages.
                    CourseBeans bean = new CourseBeans();
                    bean.setCourses(list);
                    bean.setCurPage(page);
                    bean.setTotal(33);
                    bean.setPages(4);
                    bean.setPageSize(10);
                    return Observable.just(bean);
                });
    }

    @Override
    public Observable<CourseBeans> fetchCourseListByCategoryId(String categoryId, int page, int pageNumber) {
        // categoryId is dropped. pageNumber is passed in the pageSize position, which the callee
        // ignores anyway, so the result matches the recommended list for the same page.
        return fetchCourseRecommendList(page, pageNumber);
    }

    @Override
    public Observable<CourseBeans> fetchCourseListBySubjectId(String subjectId, int page, int pageSize) {
        // subjectId is dropped, so every subject shows the same ten courses per page as the
        // recommended list.
        return fetchCourseRecommendList(page, pageSize);
    }

    @Override
    public Observable<CourseBeans> fetchMyCourseList(int page, int pageSize) {
        // Same paging and title arithmetic as fetchCourseRecommendList, with the added step-rate
        // text. Keep the two in step if the figures change.
        return Observable.just(page)
                .delay(2, TimeUnit.SECONDS)
                .flatMap((Integer pageFeatch) -> {
                    List<CourseBean> list = new ArrayList<>();
                    for (int i = 0; i < 10; i++) {
                        CourseBean bean = new CourseBean();
                        bean.setTeacherName("丹尼斯·M.里奇");
                        bean.setScore(4f);
                        // Every course gets the same progress label, whatever its index or page.
                        bean.setCurrentStepRate("课程学习");
                        bean.setCourseTitle("C程序设计语言第" + ((page - 1) * 10 + i) + "版");
                        bean.setTotalStudyNum(i + 1000);
                        bean.setThumbnailUrl(getImages().get(i % 10));
                        list.add(bean);
                    }
                    return Observable.just(list);
                })
                .flatMap((List<CourseBean> list) -> {
                    CourseBeans bean = new CourseBeans();
                    bean.setCourses(list);
                    bean.setCurPage(page);
                    bean.setTotal(33);
                    bean.setPages(4);
                    bean.setPageSize(10);
                    return Observable.just(bean);
                });
    }

    @Override
    public Observable<UserInfo> fetchUserInfo() {
        // Built at call time and emitted at once, with no delay.
        UserInfo bean = new UserInfo();
        bean.setName("张三丰");
        bean.setUsername("测试");
        bean.setAvatar("https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=1709644436,2739756540&fm=26&gp=0.jpg");
        return Observable.just(bean);
    }

    /**
     * Each call makes a new list through Arrays.asList. The list is fixed-size, so add or remove
     * on it throws UnsupportedOperationException. Callers index it with 1 and with i % 10, so it
     * must keep at least ten entries.
     */
    public List<String> getImages() {
        return Arrays.asList(
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354077708&di=009823b25c8e53ad6245a50528658553&imgtype=0&src=http%3A%2F%2F7fvhfe.com1.z0.glb.clouddn.com%2Fwp-content%2Fuploads%2F2016%2F09%2Fethereum-classic-logo.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354077708&di=1dafc0921c1e74be89af31e90db1905b&imgtype=0&src=http%3A%2F%2Fimage.5you.com%2Fattachment%2Fsoft%2F2020%2F0812%2F102151_57705117.png",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354077706&di=a4fefc21fd92c2c12b983c34263e4fbb&imgtype=0&src=http%3A%2F%2Fwww.kfzimg.com%2FG06%2FM00%2FC9%2F3A%2Fp4YBAFnNHPWAGXmSAAA7ASc8bOg635_s.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354077685&di=936d82b9f4a68abb83c3a25d7c88be41&imgtype=0&src=http%3A%2F%2Fwww.kfzimg.com%2FG03%2FM01%2FBF%2FAC%2FpYYBAFWdwpKAYwonAABrj5N1AjI689_s.jpg",
                "https://ss0.bdstatic.com/70cFuHSh_Q1YnxGkpoWK1HF6hhy/it/u=486326762,3960501522&fm=11&gp=0.jpg",
                "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2879853577,2564934556&fm=26&gp=0.jpg",
                "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=2164140101,1932273482&fm=11&gp=0.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354077787&di=f774c52af6a87d2ad43d399dbf1d756e&imgtype=0&src=http%3A%2F%2Fgfs17.gomein.net.cn%2FT1hUKTBydv1RCvBVdK_160.jpg",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354077787&di=f41b8a8baa5b88115351b3f6faa2b33d&imgtype=0&src=http%3A%2F%2Fpic4.zhimg.com%2Fv2-b10731fd44551041a65b72393138ca9e_250x0.jpg%3Fsource%3D172ae18b",
                "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1598354077786&di=05448058f4ad7b7cb8a59e047f9d3417&imgtype=0&src=http%3A%2F%2Fpicb.zhimg.com%2Fv2-92db106c112bce1648e7f37e5b90a590_250x0.jpg%3Fsource%3D172ae18b");
    }

    @Override
    public Observable<List<ModuleBean>> fetchModuleList(String userId, boolean isEmployee) {
        return null;
    }

    @Override
    public Observable<Integer> queryCourseNumBySubjectId(String subjectId) {
        return null;
    }

    @Override
    public Observable<CourseChapterRecordBean> saveChapterSectionProgress(String userId, String courseId, String chapterId, String sectionId, String studyTime, String progress, String courseRecordId) {
        // Every argument is ignored and an empty record bean is emitted, so callers receive
        // default field values such as a missing record id.
        return Observable.just(new CourseChapterRecordBean());
    }

    @Override
    public Observable<CourseRecordBean> saveCourseProgress(String userId, String courseId, String courseRecordId, String entrance) {
        // Ignores its arguments and emits a default CourseRecordBean, so any courseRecordId a
        // caller reads from it carries the bean's default value.
        return Observable.just(new CourseRecordBean());
    }

    @Override
    public Observable<CourseRecordBean> saveDocumentAndPicRecord(String userId, String courseId, String courseRecordId) {
        // Same behavior as saveCourseProgress: the arguments are not used and a new default record
        // is emitted.
        return Observable.just(new CourseRecordBean());
    }

    @Override
    public Observable<List<StudyRecordBean>> fetchStudyRecordList(String userId, String time) {
        return null;
    }

    @Override
    public Observable<List<Integer>> fetchTimelineActionList(String userId, String time) {
        return null;
    }

    @Override
    public Observable<Integer> getUserCourseScoreSum() {
        // Emits the constant 100 at once.
        return Observable.just(100);
    }

    @Override
    public Observable<List<ResourceBean>> fetchHotResourceList(String userId, int page, int pageSize) {
        return null;
    }

    @Override
    public Observable<List<ResourceBean>> fetchLastResourceList(String userId, int page, int pageSize) {
        return null;
    }

    @Override
    public Observable<List<ResourceBean>> fetchResourceListByKeyword(String categoryId, String title, int page, int pageSize) {
        return null;
    }

    @Override
    public Observable<List<ResourceCategoriesBean>> fetchResourceCategories(String userId) {
        return null;
    }

    @Override
    public Observable<List<ResourceBean>> fetchResourceListByCategoryId(String userId, String categoryId, int page, int pageSize) {
        return null;
    }

    @Override
    public Observable<List<String>> queryResourceDetail(String userId, String id) {
        return null;
    }

    @Override
    public Observable<List<ResourceBean>> fetchResourceListByScore(String userId, int page, int pageSize) {
        return null;
    }

    @Override
    public Observable<Integer> queryNoticeViewNum(String id) {
        // Every notice id reports a view count of 1.
        return Observable.just(1);
    }

    @Override
    public Observable<ScoreBean> queryScoreByCourseId(String userId, String courseId) {
        return null;
    }

    @Override
    public Observable<VVoid> submitScoreRequest(String userId, String content) {
        return null;
    }

    @Override
    public Observable<VVoid> submitResourceScore(String userId, String resourceId, int score) {
        return null;
    }

    @Override
    public Observable<VVoid> updateAvatar(String avatar) {
        return null;
    }

    @Override
    public Observable<VVoid> updateAvatar(File file) {
        return null;
    }

    @Override
    public Observable<VVoid> modifyPhone(String phone) {
        // Emits one VVoid and completes for any phone string, including null or empty.
        return Observable.just(new VVoid());
    }

    @Override
    public Observable<VVoid> modifyPwd(String oldPwd, String newPwd, String confirmNewPwd) {
        // The passwords are never compared, so the call completes even when newPwd and
        // confirmNewPwd differ.
        return Observable.just(new VVoid());
    }

    @Override
    public Observable<VVoid> addFavorite(String kind) {
        // kind is not recorded, so adding a favorite has no effect on what fetchFavoriteList
        // returns.
        return Observable.just(new VVoid());
    }

    @Override
    public Observable<VVoid> removeFavorite(String kind) {
        // Completes for any kind, including one that was never added.
        return Observable.just(new VVoid());
    }

    @Override
    public Observable<List<MessageBean>> fetchMessageList(String userId, int page, int pageSize, String state, String title) {
        return null;
    }

    @Override
    public Observable<MessageBean> fetchMessageDetailById(String id, String messageId) {
        return null;
    }

    @Override
    public Observable<Integer> queryUnReadMsgNum(String userId) {
        return null;
    }

    @Override
    public Observable<CourseBeans> fetchFavoriteList(int page, int pageSize) {
        // Favorites are the recommended list for the same page, with its fixed total of 33 and 4
        // pages.
        return fetchCourseRecommendList(page, pageSize);
    }

    @Override
    public Observable<NoticesBean> fetchNoticeList(int page, int pageSize) {
        // The first lambda's integer parameter is unused; the titles use the captured page. For
        // page 2 the suffixes run from 10 to 19.
        return Observable.just(page).delay(2, TimeUnit.SECONDS)
                .flatMap((Integer integer) -> {
                    List<NoticeBean> beans = new ArrayList<>();
                    for (int i = 0; i < 10; i++) {
                        NoticeBean noticeBean = new NoticeBean();
                        noticeBean.setTitle("本部培训中心食堂迁址的通知" + ((page - 1) * 10 + i));
                        noticeBean.setNickName("张三丰");
                        noticeBean.setContent("为推动新时代我省电力工程施工行业高质量发展，在福建省电力行业职业教育指导委员会指导下，福建省电力企业协会电力承装修试专委会将继续实施电力建设施工企业全员素质提升工程，助力电力建设施工企业人才队伍建设。7月份举办的电力工程招投标及签证管理专题培训班（具体请点击阅读），深受会员企业支持和追捧，144名相关从业人员齐聚一堂共同研讨，取得良好成效。根据会员企业需求，定于8月20日-22日开展第二个项目——举办电力工程项目管理专题培训班，邀请业内资深专家授课，希望您抽空参加，共话电力工程项目管理的新思路、新模式");
                        // Every notice shares the same fixed creation string and nickname,
                        // whatever its page or index.
                        noticeBean.setCreateTime("2020-05-18");
                        // getImages is called on every pass through the loop, so ten separate
                        // lists are built per emission. Each item i takes image i.
                        List<String> images = getImages();
                        noticeBean.setThumbnail(images.get(i % 10));
                        beans.add(noticeBean);
                    }
                    return Observable.just(beans);
                })
                .flatMap((List<NoticeBean> list) -> {
                    // Only the notice list is set on the wrapper; any paging fields it has keep
                    // their defaults.
                    NoticesBean bean = new NoticesBean();
                    bean.setNoticeList(list);
                    return Observable.just(bean);
                });

    }

    @Override
    public Observable<List<NoticeBean>> fetchLatestNotice() {
        // Returns exactly one notice, with id "1", emitted at once. It is unrelated to the paged
        // notices above.
        ArrayList<NoticeBean> beans = new ArrayList<>();
        NoticeBean bean = new NoticeBean();
        bean.setTitle("组织各部门观看中央企业安全生产工作的视频会议");
        bean.setContent("组织各部门观看中央企业安全生产工作的视频会议组织各部门观看中央企业安全生产工作的视频会议组织各部门观看中央企业安全生产工作的视频会议组织各部门观看中央企业安全生产工作的视频会议");
        bean.setCreateTime("2020-10-01");
        bean.setId("1");
        beans.add(bean);
        return Observable.just(beans);

    }
}
