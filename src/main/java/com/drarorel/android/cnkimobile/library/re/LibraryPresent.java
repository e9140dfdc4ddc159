/*
 * Connects the library model to the LibraryFragmentRe view in both directions. The constructor
 * registers FunctionEx callbacks keyed by LibraryModel ids, and each callback checks its
 * arguments, builds a Message with one of the codes below and sends it through the object returned
 * by get(). Requests go the other way through fetch, which maps action codes or a string action to
 * LibraryModel.getData. A callback does nothing and returns null when get() is null or its
 * arguments do not match. clear unregisters the callbacks and destroys the model before the base
 * clear.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.os.Bundle;
import android.os.Message;

import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.fragment.LibraryFragmentRe;
import com.drarorel.android.cnkimobile.person.ModelEx;
import com.drarorel.android.cnkimoble.util.MyLog;

/**
 * 图书馆打印展示类
 */
public class LibraryPresent extends Presenter<LibraryFragmentRe> {

    // 刷新所有书籍数据
    public static final int REFRESHALLBOOK = 1;

    // 刷新书籍列表
    public static final int REFRESHBOOKLISTONLY = 2;

    // 关闭加载窗口
    public static final int DISMISS_DIALOG = 4;

    // 打开读书界面
    public static final int OPEN_WEBVIEW = 5;

    // 分享普通网页
    public static final int SHARE_HTML = 6;

    // 弹出分享对话框
    public static final int SHOW_SHARE_DIALOG = 7;

    // 打印弹出分享列表
    public static final int SHOW_SHARE_PIC_DIALOG = 8;

    // 显示提示信息
    public static final int SHOW_PROMPT = 10;

    // 首次进入显示阅读方式
    public static final int SHOW_READ_OPTION = 11;

    // 显示自动消失加载菊花
    public static final int SHOW_AUTO_DISMISS_PROGRESS = 12;

    // 删除成功
    public static final int DELETE_SUCCESS = 13;

    // 关闭提示框
    public static final int CLOSE_PROMPT = 14;

    // 更新选中数量
    public static final int REFRESH_SELECTED_COUNT = 15;

    // 打印离线下载失败
    public static final int OFFPRINT_DOWNLOAD_FAILED = 16;

    // 获取ACTION
    public static final int DELETE = 100;

    /**
     * Codes 100 to 102 are fetch actions mapped onto LibraryModel ids, kept apart from the message
     * codes 1 to 16.
     */
    public static final int LOCAL = 101;

    public static final int All = 102;

    private FunctionManager mFunctionManager;

    /**
     * Created in the constructor and handed this presenter through setData.
     */
    private ModelEx mModel;

    public static final int DISMISS_DIALOG_OVERTIME = 3;

    private String TAG = LibraryPresent.class.getSimpleName();

    /**
     * Callbacks are registered first, so they are in place before the model is created and bound.
     */
    public LibraryPresent() {
        init();
        mModel = new LibraryModel();
        mModel.setData(this);
    }

    private void init() {
        mFunctionManager = FunctionManager.getInstance();
        // 打印接口 刷新所有书籍数据
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.BOOKLIST) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (get() == null)
                    return null;
                Message msg = get().getMessage();
                // Expected layout: args[1] is the book list and an optional args[2] is the search
                // key. LibrarySearch calls this with (0, result, key), giving obj = result and a
                // "search" entry equal to key.
                if (args == null || args.length < 2)
                    return null;
                msg.what = REFRESHALLBOOK;
                msg.obj = args[1];
                // A missing or null third argument leaves no "search" entry in the message data.
                if (args.length > 2) {
                    if (args[2] != null) {
                        Bundle bundle = msg.getData();
                        bundle.putString("search", args[2].toString());
                    }
                }
                MyLog.v("offprint", "send message ");
                get().sendMessage(msg);
                return null;
            }
        });
        // 打印接口 刷新书籍列表
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.REFRESHBOOKLIST) {
            @Override
            public <Result> Result runFunction(Object... args) {
                MyLog.v("read_back", "sendmessage");
                if (get() == null)
                    return null;
                get().sendMessage(REFRESHBOOKLISTONLY);
                return null;
            }
        });
        // 打印接口 关闭加载等待框
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.DISMISS_DIALOG) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (get() == null)
                    return null;
                get().sendMessage(DISMISS_DIALOG);
                return null;
            }
        });
        // 打印接口 打开阅读页面
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.OPEN_WEBVIEW) {
            @Override
            public <Result> Result runFunction(Object... args) {
                // The first argument is forwarded as obj. A new Message is used if getMessage
                // returns null.
                if (args == null || args.length < 1)
                    return null;
                if (get() == null)
                    return null;
                Message m = get().getMessage();
                if (m == null)
                    m = new Message();
                m.what = OPEN_WEBVIEW;
                m.obj = args[0];
                get().sendMessage(m);
                return null;
            }
        });
        // 打印接口 分享普通网页
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.SHARE_HTML) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (args == null || args.length < 1)
                    return null;
                if (get() == null)
                    return null;
                Message m = get().getMessage();
                if (m == null)
                    m = new Message();
                m.what = SHARE_HTML;
                m.obj = args[0];
                get().sendMessage(m);
                return null;
            }
        });
        // 弹出分享对话框
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.SHOW_SHARE_DIALOG) {
            @Override
            public <Result> Result runFunction(Object... args) {
                // At least five arguments are required, and the whole array is forwarded as obj,
                // so the receiver reads the fields by index.
                if (args == null || args.length < 5)
                    return null;
                if (get() == null)
                    return null;
                Message m = get().getMessage();
                if (m == null)
                    m = new Message();
                m.what = SHOW_SHARE_DIALOG;
                m.obj = args;
                get().sendMessage(m);
                return null;
            }
        });

        // 打印接口 弹出分享图片列表
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.SHOW_SHARE_PIC_DIALOG) {
            @Override
            public <Result> Result runFunction(Object... args) {
                // Same shape as the share dialog: five or more arguments, with the array itself as
                // obj.
                if (args == null || args.length < 5)
                    return null;
                if (get() == null)
                    return null;
                Message m = get().getMessage();
                if (m == null)
                    m = new Message();
                m.what = SHOW_SHARE_PIC_DIALOG;
                m.obj = args;
                get().sendMessage(m);
                return null;
            }
        });

        // 打印接口 显示提示框
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.SHOW_PROMPT) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (args == null || args.length < 1) {
                    return null;
                }
                if (get() == null) {
                    return null;
                }
                // Only a String prompt is shown; any other first argument sends nothing and skips
                // the download-list step too.
                if (!(args[0] instanceof String)) {
                    return null;
                }
                Message m = get().getMessage();
                if (m == null)
                    m = new Message();
                m.what = SHOW_PROMPT;
                m.obj = args[0].toString();
                get().sendMessage(m);

                // The prompt has already been sent here, so it shows even when the second argument
                // is rejected below.
                if (args.length > 1) {// 如果带有第二个参数,说明需要加入下载列表,否则不加入
                    if (!(args[1] instanceof String)) {
                        return null;
                    }
                    if (args[1] == null) {
                        return null;
                    }
                    // The save function is looked up by id at call time and skipped if none is
                    // registered. It receives only the second argument.
                    FunctionEx funSave = FunctionManager.getInstance()
                            .getFunctionEx(
                                    LibraryModel.SAVE_ADD_TO_DOWNLOAD_LIST_ID);
                    if (funSave != null) {
                        funSave.runFunction(args[1]);
                    }
                }
                return null;
            }
        });

        // 打印接口 关闭提示框
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.CLOSE_PROMPT) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (get() == null)
                    return null;
                Message m = get().getMessage();
                m.what = CLOSE_PROMPT;
                get().sendMessage(m);
                return null;
            }
        });
        // 图书馆 阅读方式提示框函数 形参是ReadOption对象
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.SHOW_READ_OPTION) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (args == null || args.length < 1) {
                    return null;
                }
                if (get() == null) {
                    return null;
                }
                // Only a ReadOption passes; it travels as obj for the view to read.
                if (!(args[0] instanceof ReadOption)) {
                    return null;
                }
                Message m = get().getMessage();
                if (m == null)
                    m = new Message();
                m.what = SHOW_READ_OPTION;
                m.obj = args[0];
                get().sendMessage(m);
                return null;
            }
        });

        // 图书馆 失败,再重试也不会有加载框
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.SHOW_AUTO_DISMISS_PROGRESS) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (get() == null) {
                    return null;
                }
                get().sendMessage(SHOW_AUTO_DISMISS_PROGRESS);
                return null;
            }
        });
        // 图书馆 删除成功
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.DELETE_SUCCESS) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (get() == null) {
                    return null;
                }
                get().sendMessage(DELETE_SUCCESS);
                return null;
            }
        });

        // 图书馆 更新选中数量
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.REFRESH_SELECTED_COUNT) {
            @Override
            public <Result> Result runFunction(Object... args) {
                // Null and non-Integer arguments are ignored. The count goes in arg1, not obj:
                // runFunction(3) sends arg1 = 3.
                if (args == null || args.length < 1) {
                    return null;
                }
                if (args[0] == null) {
                    return null;
                }
                if (!(args[0] instanceof Integer)) {
                    return null;
                }
                if (get() == null) {
                    return null;
                }
                Message m = get().getMessage();
                int pos = (Integer) args[0];
                m.what = REFRESH_SELECTED_COUNT;
                m.arg1 = pos;
                get().sendMessage(m);
                return null;
            }
        });

        // 打印接口 离线下载失败
        mFunctionManager.addFunctionEx(new FunctionEx(this,
                LibraryModel.OFFPRINT_DWON_FAILED) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if (get() == null)
                    return null;
                Message m = get().getMessage();
                m.what = OFFPRINT_DOWNLOAD_FAILED;
                get().sendMessage(m);
                return null;
            }
        });
    }

    @Override
    public void clear() {
        // The callbacks are unregistered first, so model events stop turning into messages before
        // the model is destroyed.
        mFunctionManager.unregister(this);
        mModel.destroy();
        super.clear();
    }

    @Override
    public void fetch(int action) {
        // Maps this presenter's action codes onto the model's ids; any other code does nothing.
        switch (action) {
        case DELETE: {
            mModel.getData(LibraryModel.DELETE);
        }
            break;
        case LOCAL: {
            mModel.getData(LibraryModel.LOCAL);
        }
            break;
        case All: {
            mModel.getData(LibraryModel.ALL);
        }
            break;
        default:
            break;
        }
    }

    /**
     * The no-argument fetch loads nothing.
     */
    @Override
    public void fetch() {
    }

    @Override
    public void fetch(String action, Object[] param) {
        // The string action and its parameters are passed to the model unchanged.
        mModel.getData(action, param);
    }

}
