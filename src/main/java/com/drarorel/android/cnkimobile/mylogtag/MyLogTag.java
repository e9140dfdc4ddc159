/*
 * Groups the string tags used to label log messages, one public constant per feature or screen, so
 * that messages from one feature share a tag and can be filtered together. The class is final and
 * holds only static final strings, so no tag changes at run time. A log shows a constant's value,
 * not its name, and several values differ from their names, so filter by the value.
 */
package com.drarorel.android.cnkimobile.mylogtag;

/**
 * <p>Desc: 日志标签.</p>
 */

public final class MyLogTag
{

	/**
	 * The value is bookrefresh, longer than the constant name.
	 */
	public final static String BOOKREF = "bookrefresh";// 刷新列表
	public final static String NETWORK = "checknetwork";
	public final static String SAVEINSTANCESTATE = "saveinstancestate";// 保存状态
	public final static String ODATATYPE = "odatatype";// 切换odata库
	public final static String AUTHENTICATION = "authentication";
	public final static String PACKAGECODE = "packagecode";// 获取当期版本号
	public final static String DOWNLOADPARAM = "downloadparam";// 下载参数
	public final static String OFFPRINT = "offprint";
	public final static String UPLOAD_PIC = "upload_pic";// 上传图片
	public final static String LOADIMAGE = "loadimage";// 加载图片
	public final static String ACHIEVEMENT = "achievement";
	public final static String TOKEN = "token";// token
	public final static String TRANASS = "tranass";// 关联
	/**
	 * The value is search_library, not search_history, so a log filter must use that spelling.
	 */
	public final static String SEARCH_HISTORY = "search_library";// 检索历史／简单检索
	public final static String HOTWORD = "hot_word";// 检索热词
	public final static String SEARCH_RECOMMAND = "search_recommand";// 检索推荐
	public final static String SEARCH_INDUSTRY = "search_industry";// 检索行业
	public final static String SCHOLAR_SEARCH = "scholar_search";// 学者检索
	public final static String GENERAL_SEARCH = "general_search";// 引文检索
	public final static String SENIOR_SEARCH = "senior_search";// 高级检索
	public final static String SEARCH_FILTER = "search_filter";// 高级检索筛选
	public final static String MOVE = "move";// 分屏大手势移动
	public final static String touch = "touch";// 分屏大手势touch
	public final static String BOOKLIST = "book_list";
	/**
	 * Unlike most tags here, the value keeps its capital letters exactly as written.
	 */
	public final static String BOOKSMANAGER = "BooksManager";
	public final static String EMPTY = "empty";// 空
	public final static String NEST = "nest";// 筛选
	/**
	 * The constant name is spelled FILEDS while the tag it writes is fields.
	 */
	public final static String FILEDS = "fields";// 领域
	public final static String HTML = "html";// html
	public final static String TREEMAP = "treemap";// 领域树
	public final static String LIBRARY_SEARCH = "librarySearch";// 文献搜索
	public final static String LIBRARY_PROMPT = "library_prompt";// 文献搜索修正提示
	public final static String LIBRARY_FOCUS = "library_focus";// 文献搜索获取焦点
	public final static String LIBRARY_OPEN = "library_open";// 打开文献
	public final static String SORT = "sort";// sort界面
	public final static String CLASSIFY = "classify";// 分类
	public final static String MISSING = "missing";// 更多分类
	public final static String OPENBOOK = "open_book";// 文献能否打开
	public final static String selbook = "selbook";// 调选图书界面
	public final static String CAJDOWNLOAD = "cajdownload";// caj下载
	public final static String DELETE = "delete";// 删除分组
	/**
	 * Named SYNC, but the tag value is syncbook.
	 */
	public final static String SYNC = "syncbook";// 登录同步分组
	public final static String AES = "aes_log";
	public final static String LOGOUT = "logout";// 登出
	public final static String REGISTER = "register";// 用户注册
	public final static String SIGNUP = "signup";// 邮箱注册
	public final static String MODIFY_PWD = "modify_pwd";// 修改密码
	public final static String AUTHORITY = "authority";// 网络授权
	public final static String USERHEAD = "userhead";// 头像地址
	public final static String SAVE_CLASS = "saveclass";// 保存分类
	public final static String ORGASSO = "orgasso";// asso
	/**
	 * Named LOGIN, but messages are logged under xlogin.
	 */
	public final static String LOGIN = "xlogin";// 用户新登陆
	public final static String READSTATUS = "read_status";// 阅读状态
	public final static String NOTE = "note";// 记录批注
	public final static String EMOJI = "emoji";// emoji
	public final static String PHONE_BIND = "phone_bind";// 手机绑定
	public final static String RELATE = "relate";// 相似，关联
	public final static String LOSTSORT = "lostsort";// 无日期默认在最后
	public final static String POINT = "point";// 强制占多行
	public final static String CHKD = "chkd";// 域监测关联
	public final static String READBACK = "read_back";// 阅读返回
	public final static String qr_scan = "qr_scan";// 扫描二维码
	public final static String SYSTEMTIME = "system_time";// 系统时间
	public final static String ADDTIME = "add_time";// 添加时间
	public final static String CHILDNEST = "childnest";// 二级主题
	/**
	 * RELATE and SIMILAR carry different values, relate and similar, so the two sets of messages
	 * are filtered separately even though both are described as similarity.
	 */
	public final static String SIMILAR = "similar";// 相似
	public final static String OPENDATABASE = "opendatabase";
	public final static String YEARINFO = "yearinfo";// book of year
	public final static String LOADINGPROMPT = "loading_prompt";
	public final static String ORGXML = "orgxml";// 机构xml
	public final static String GROUP = "group";// 分组
	/**
	 * The tag value differs from the constant name; filter on the full value given here.
	 */
	public final static String LOCATION = "baidulocation";// 地址
	public final static String BEGIN_MISSING = "begin_missing";// 缺失第一个
	public final static String PROGRESS = "progress";// 进度条
	public final static String REGION = "region";// 地理位置
	public final static String SWIPE = "swipe";// 滑动监听
	/**
	 * SWIPEO is a separate tag from SWIPE despite the same description, so the two swipe tags can
	 * be filtered apart.
	 */
	public final static String SWIPEO = "swipeo";// 滑动监听
	public final static String CERT = "certification";// 证书
	public final static String RELEVANCE = "relevance";// 相关
	public final static String SpannedEllipsizTextView = "SpannedEllipsizTextView";// 处理按钮换行
	/**
	 * Distinct from PROGRESS although both are described as a progress bar; this one logs under
	 * read_progress.
	 */
	public final static String READ_PROGRESS = "read_progress";// 进度条
	public final static String NO_CONTENT = "no_content";
	public final static String GUIDE = "guide";// 引导页
	public final static String CLEAR_DOWNLOAD = "clear_download";// 清除下载缓存
	public final static String SWIPE_MORE = "swipe_more";// more中滑动
	public final static String SHARE = "share";// 分享
	public final static String FOCUS_SHAKE = "focus_shake";// 摇晃
	public final static String PUBLICATION_URL = "publication_url";// 期刊加载网址
	public final static String RELWORD = "relword";// 相关词
	public final static String FOREIGN = "foreign";// 检索领域预加载
	public final static String APPLICATION = "application";// 应用
	public final static String DIVIDUAL = "dividual";// 个人
	/**
	 * A new tag should get a value not already used in this class, since two constants sharing a
	 * value would merge their messages in the log.
	 */
	public final static String STOPDOWNLOAD = "stopdownload";// 停止下载

}
