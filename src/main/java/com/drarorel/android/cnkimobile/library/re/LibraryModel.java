/*
 * Backs a library book-list screen by registering named handlers with the FunctionManager
 * singleton; views start them through getData or by looking up a key directly. Each handler checks
 * its Object arguments, then calls Books, BooksManager or LibrarySearch, or forwards to a handler
 * registered under one of the view-side keys such as BOOKLIST, SHOW_READ_OPTION or
 * REFRESH_SELECTED_COUNT. The constructor runs init, which builds the Books and LibrarySearch
 * helpers, registers every handler and finally requests a refresh with true. destroy requests the
 * same refresh with false, then unregisters and closes the helpers. Shared state is the chosen
 * classification, the local-mode flag and the set of ids waiting for download.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.app.Activity;
import android.content.Context;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Toast;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.frame.CnkiTask;
import com.drarorel.android.cnkimobile.frame.annotation.Task;
import com.drarorel.android.cnkimobile.frame.function.FunctionEx;
import com.drarorel.android.cnkimobile.frame.function.FunctionManager;
import com.drarorel.android.cnkimobile.library.interfaces.IModel;
import com.drarorel.android.cnkimobile.library.re.adapter.PrintPdfAdapter;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimobile.person.BasePersonView;
import com.drarorel.android.cnkimobile.person.ModelEx;
import com.drarorel.android.cnkimobile.tip.TipManager;
import com.drarorel.android.cnkimoble.CnkiApplication;
import com.drarorel.android.cnkimoble.activity.BaseActivity;
import com.drarorel.android.cnkimoble.util.CommonUtils;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class LibraryModel extends ModelEx {
	/**
	 * Used as the log tag only by the SELECTALL handler.
	 */
	private String TAG = LibraryModel.class.getSimpleName();

    public static final String CLASSIFY = "classify";

    /**
     * Prefix that makes each key below distinct in the shared FunctionManager registry. Keys join
     * the prefix and suffix with no separator, so BOOKLIST is the package-qualified class name
     * immediately followed by "booklist".
     */
    private static final String THIS = "com.drarorel.android.cnkimobile.library.re.LibraryModel";
	public static final String BOOKLIST = THIS + "booklist";
	public static final String REFRESHBOOKLIST = THIS + "refresh_booklist";
	public static final String SELECTALL = THIS + "select_all";
	public static final String DELETE = THIS + "delete";
 	public static final String LOCAL = THIS + "local";
	public static final String ALL =THIS +  "all";
	public static final String BOOKLISTARGS = THIS + "booklistargs";
	public static final String READ = THIS + "read";
	public static final String READ_CAJ =THIS + "read_caj";
	public static final String READ_EPUB = THIS + "read_epub";
    public static final String READ_HTML = THIS + "read_html";
	public static final String DISMISS_DIALOG =THIS +  "dismiss_dialog";
	public static final String BOOK_DETAIL = THIS + "book_detail";
	public static final String BOOK_DELETE = THIS + "book_delete_single";
	public static final String BOOK_PRINT = THIS + "print";
    public static final String OPEN_WEBVIEW = THIS + "webview";
    public static final String SHARE_HTML_GET = THIS + "share_html_get";
    public static final String SHARE_HTML = THIS + "share_html";
	public static final String SHOW_SHARE_DIALOG = THIS + "show_sharesdk_dialog";
	public static final String SHOW_SHARE_PIC_DIALOG = THIS + "show_pic_dialog";
	public static final String LIBRARY_SEARCH = THIS + "library_search";
	public static final String SHARE = THIS + "share";
	public static final String SHOW_PROMPT = THIS + "show_prompt";
	public static final String CLOSE_PROMPT = THIS + "close_promp";
	public static final String SHOW_READ_OPTION = THIS + "show_read_option";
    public static final String DELETE_SUCCESS = THIS + "delete_sucess";
    /**
     * "" + THIS yields THIS itself, so this key is the bare prefix with no suffix. The handler
     * that records pending download ids is registered under it.
     */
    public static final String SAVE_ADD_TO_DOWNLOAD_LIST_ID = "" + THIS;
    public static final String SHOW_AUTO_DISMISS_PROGRESS = THIS + "show_auto_dismiss_progress";
    public static final String GET_SELECTED_BOOK_COUNT = THIS + "get_selected_book_count";
    public static final String REFRESH_SELECTED_COUNT = THIS + "selected_book_count";
    public static final String OFFPRINT_DWON_FAILED = THIS + "offprint_download_failed";

	/**
	 * Created in init and closed in destroy. The LIBRARY_SEARCH handler re-creates it if it is
	 * null.
	 */
	private LibrarySearch mLibrarySearch;
	/**
	 * Set to the FunctionManager singleton in init. destroy dereferences it, so destroy must not
	 * run before init.
	 */
	private FunctionManager mFunctionManager;
	/**
	 * Set only by BOOKLISTARGS. While it is null, ALL, LOCAL, the sort reload and search act on
	 * the whole library; once set, they are limited to this cell's mBookList.
	 */
	private ClassListCell mCurrentClassify;
	/**
	 * Created in init. Selection, deletion and list loading go through this object, and destroy
	 * releases it.
	 */
	private Books mBook;
    private final String CAJ = "caj";
    private final String EPUB = "epub";
    private final String HTML = "html";
    //待下载的
    private Set<String> mAddToDownloadListIds = new HashSet<>();

	//当前是否为本地书目模式
	private boolean mLocal = false;

	/**
	 * init runs before register(this), so every handler already exists when the model is
	 * registered.
	 */
	public LibraryModel() {
		init();
		FunctionManager.getInstance().register(this);
    }

	/**
	 * Ignores its argument; data enters only through the registered handlers.
	 */
	@Override
	public <T> void setData(T t) {
	}

	/**
	 * Runs the handler registered under the given key with no arguments. The listener is never
	 * called, and an unknown key does nothing.
	 */
	@Override
	public void getData(String function, IModel.OnCompleteListener listener) {
		FunctionEx function1 = FunctionManager.getInstance().getFunctionEx(function);
		if(function1 != null)
			function1.runFunction();
	}

	/**
	 * Same lookup as above, but the array is passed on as the handler's varargs, so args[0]
	 * becomes objects[0].
	 */
	@Override
	public void getData(String function, Object[] args) {
		FunctionEx function1 = FunctionManager.getInstance().getFunctionEx(function);
		if(function1 != null)
			function1.runFunction(args);
	}

    /**
     * Gets the PrintManager from the given activity and submits a job named "job" that prints the
     * file at resultPath through PrintPdfAdapter. Passing null attributes lets the print framework
     * use its defaults. Any exception is printed and swallowed, so the caller gets no failure
     * signal.
     */
    private void doPdfPrint(String resultPath, Activity activity) {
        try {
            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
            String jobName = "job";
            PrintPdfAdapter printPdfAdapter = new PrintPdfAdapter(resultPath);
            printManager.print(jobName, printPdfAdapter, null);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

	@SuppressWarnings("unchecked")
	private void getBookList(CnkiTreeMap<String, CnkiTreeMap<String, Object>> bookList) {
		CnkiTask.addJob(this, "getBookListImp", "getBookListImp", new Object[]{bookList});
	}

    private void getBookListSelectedCount(final Vector<CnkiTreeMap<String, Object>> list) {
        CnkiTask.addJob(this, "getBookListSelectedCountImp", "getBookListSelectedCountImp", new Object[]{list});
    }

    /**
     * Chooses how to open a book from network state and download state. Example: online, the book
     * has an EPUB that is not yet downloaded and it has opened successfully before, so the
     * read-option dialog offers both CAJ and EPUB. Example: offline with only the CAJ downloaded,
     * so the CAJ opens directly. Offline with nothing downloaded shows a toast.
     */
    private void read(CnkiTreeMap<String, Object> data) {
        // These flags are read once up front. The offline branch recomputes the CAJ flag and works
        // out its own EPUB flag.
        boolean hasEpub = BooksManager.haveEpub(data);
        boolean cajDownloaded = BooksManager.isDownloadComplete(data);
        boolean openSuccessed = BooksManager.hasOpenSuccessed(data);
        if(CommonUtils.isNetworkConnected(CnkiApplication.getInstance())) {
            // When online and an EPUB exists, the EPUB takes priority. The CAJ download state only
            // feeds the option dialog.
            if(hasEpub) {
                boolean epubDownloaded = BooksManager.isEpubDownloadComplete(data);
                if(epubDownloaded) {
                    showDialogAutoDismiss();
                    FunctionEx tryToOpenEpubFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_EPUB);
                    if(tryToOpenEpubFunctionEx != null) {
                        tryToOpenEpubFunctionEx.runFunction(data);
                    }
                } else {
                    // Reached only when the EPUB is not downloaded. A book that has opened
                    // successfully before gets a choice dialog instead of an automatic EPUB open.
                    if(openSuccessed) {
                        ReadOption readOption = new ReadOption();
                        readOption.mCajDownloadComplete = cajDownloaded;
                        // Always false on this path, because this else branch runs only when the
                        // EPUB download is incomplete.
                        readOption.mEpubDownloadComplete = epubDownloaded;
                        readOption.mShowCaj = true;
                        readOption.mShowEpub = true;
                        readOption.mShowHtml = BooksManager.haveHtml(data);
                        readOption.mDataItem = data;

                        FunctionEx readOptionFunction = FunctionManager.getInstance().getFunctionEx(SHOW_READ_OPTION);
                        if(readOptionFunction != null) {
                            readOptionFunction.runFunction(readOption);
                        }
                    } else {
                        // A book that has never opened successfully goes straight to an EPUB open
                        // attempt, behind a self-dismissing progress dialog.
                        showDialogAutoDismiss();
                        FunctionEx tryToOpenEpubFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_EPUB);
                        if(tryToOpenEpubFunctionEx != null) {
                            tryToOpenEpubFunctionEx.runFunction(data);
                        }
                    }
                }
            } else {
                if(cajDownloaded) {
                    showDialogAutoDismiss();
                    FunctionEx tryToOpenCajFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_CAJ);
                    if(tryToOpenCajFunctionEx != null) {
                        tryToOpenCajFunctionEx.runFunction(data);
                    }
                } else {
                    //没有epub的caj没有下载下来的，还要判断有没有HTML
                    if(BooksManager.haveHtml(data)) {    //有Html就可以看了
                        // mShowEpub is not set here, so it keeps whatever default ReadOption gives
                        // it. The dialog is offered only because HTML is available.
                        ReadOption readOption = new ReadOption();
                        readOption.mCajDownloadComplete = cajDownloaded;
                        readOption.mEpubDownloadComplete = false;
                        readOption.mShowCaj = true;
                        readOption.mShowHtml = BooksManager.haveHtml(data);
                        readOption.mDataItem = data;

                        FunctionEx readOptionFunction = FunctionManager.getInstance().getFunctionEx(SHOW_READ_OPTION);
                        if(readOptionFunction != null) {
                            readOptionFunction.runFunction(readOption);
                        }

                    } else {    //没有就直接开吧
                        showDialogAutoDismiss();
                        FunctionEx tryToOpenCajFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_CAJ);
                        if(tryToOpenCajFunctionEx != null) {
                            tryToOpenCajFunctionEx.runFunction(data);
                        }
                    }
                }
            }
        } else {    //没联网的情况
            // Offline, the EPUB counts as ready only when it exists and is fully downloaded.
            boolean epubDownloaded = hasEpub && BooksManager.isEpubDownloadComplete(data);
            cajDownloaded = BooksManager.isDownloadComplete(data);
            // With both files on the device, the user chooses. HTML is hidden because it needs the
            // network.
            if(epubDownloaded && cajDownloaded) {
                ReadOption readOption = new ReadOption();
                readOption.mCajDownloadComplete = cajDownloaded;
                readOption.mEpubDownloadComplete = epubDownloaded;
                readOption.mShowCaj = true;
                readOption.mShowEpub = true;
                readOption.mShowHtml = false;
                readOption.mDataItem = data;

                FunctionEx readOptionFunction = FunctionManager.getInstance().getFunctionEx(SHOW_READ_OPTION);
                if(readOptionFunction != null) {
                    readOptionFunction.runFunction(readOption);
                }
                return;
            }
            // When only one file is ready, the EPUB is checked before the CAJ. Each branch
            // returns, so at most one open attempt runs.
            if(epubDownloaded) {
                showDialogAutoDismiss();
                FunctionEx tryToOpenEpubFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_EPUB);
                if(tryToOpenEpubFunctionEx != null) {
                    tryToOpenEpubFunctionEx.runFunction(data);
                }
                return;
            }

            if(cajDownloaded) {
                showDialogAutoDismiss();
                FunctionEx tryToOpenCajFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_CAJ);
                if(tryToOpenCajFunctionEx != null) {
                    tryToOpenCajFunctionEx.runFunction(data);
                }
                return;
            }
            // Reached only when neither file is downloaded while offline.
            Toast.makeText(CnkiApplication.getInstance(), R.string.no_net_undownloaded, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shows the view's self-dismissing progress indicator if that view has registered
     * SHOW_AUTO_DISMISS_PROGRESS; otherwise nothing happens.
     */
    private void showDialogAutoDismiss() {
        FunctionEx showDialogAutoDismissFunctionEx = FunctionManager.getInstance().getFunctionEx(SHOW_AUTO_DISMISS_PROGRESS);
        if(showDialogAutoDismissFunctionEx != null) {
            showDialogAutoDismissFunctionEx.runFunction();
        }
    }

    @SuppressWarnings("unchecked")
	@Override
	public void destroy() {
		FunctionEx refreshBookList = mFunctionManager.getFunctionEx(Books.FUN_REFRESHBOOKLIST_ONLY);
		if(refreshBookList != null) {
			refreshBookList.runFunction(REFRESHBOOKLIST, false);
		}//end if
		FunctionManager.getInstance().unregister(this);
		mLibrarySearch.close();
		mBook.destroy();
	}

	@Task(method = "getBookListImp")
	public void getBookListImp(CnkiTreeMap<String, CnkiTreeMap<String, Object>> data) {
        Vector<CnkiTreeMap<String, Object>> list = new Vector<>();
		//待排序的数据
        if(data != null) {
            final Vector<CnkiTreeMap<String, Object>> finalList = list;
            data.lookup(new CnkiTreeMap.CallBack<String, CnkiTreeMap<String, Object>>() {

                @Override
                public void set() {

                }

                @Override
                public Object get() {
                    return null;
                }

                @Override
                public boolean onCallBack(String key, CnkiTreeMap<String, Object> item, Iterator<Map.Entry<String, CnkiTreeMap<String, Object>>> i) {
                    finalList.add(item);
                    return false;
                }
            });
        }


        FunctionEx sortBookListFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_SORT_BOOK_WITH_RESULT);
        if(sortBookListFunctionEx != null) {
            // The returned value replaces the list, so BOOKLIST receives exactly what the sort
            // function produced.
            list = sortBookListFunctionEx.runFunction(list);
        }


		FunctionEx function = mFunctionManager.getFunctionEx(BOOKLIST);
		if(function != null)
			function.runFunction(0, list);
	}

	@Task(method = "getBookListSelectedCountImp")
	public void getBookListSelectedCountImp(Vector<CnkiTreeMap<String, Object>> list) {
		if(list == null)
			return;
		int selected = 0;
		for(CnkiTreeMap<String, Object> lp : list) {
			if(BooksManager.isSelected(lp))
				selected++;
		}

		FunctionEx selectedCountFunctionEx = FunctionManager.getInstance().getFunctionEx(REFRESH_SELECTED_COUNT);
		if(selectedCountFunctionEx != null) {
			selectedCountFunctionEx.runFunction(selected);
		}
	}

	@Override
	public void init() {
		mBook = new Books();
		mLibrarySearch = new LibrarySearch();
		mFunctionManager = FunctionManager.getInstance();
		// Forwards its arguments unchanged to the view's BOOKLIST handler and returns that
		// handler's result, or null if no view is registered.
		mFunctionManager.addFunctionEx(new FunctionEx(this, Books.REFRESHBOOKLISTUI) {

			@Override
			public <Result> Result runFunction(Object... objects) {
				MyLog.v("offprint", "REFRESHBOOKLISTUI ");
				FunctionEx getBookList = mFunctionManager.getFunctionEx(BOOKLIST);
				if(getBookList != null)
					return getBookList.runFunction(objects);
				return null;
			}
		});

		// objects[0] must be a Boolean. It is cast and unboxed directly, and the value is passed
		// on as select or deselect for all books.
		mFunctionManager.addFunctionEx(new FunctionEx(this, SELECTALL) {

			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 1)
					return null;
				boolean sel = (boolean) objects[0];
				MyLog.v(TAG, "sel = " + sel);
				mBook.selectAll(sel);
				return null;
			}
		});

		// Takes no arguments; the deletion itself is left entirely to Books.
		mFunctionManager.addFunctionEx(new FunctionEx(this, DELETE) {

			@Override
			public <Result> Result runFunction(Object... objects) {
				mBook.delete();
				return null;
			}
		});

		// Leaves local mode. With no class chosen, Books loads the whole list; otherwise the
		// class's map goes through the queued getBookListImp path.
		mFunctionManager.addFunctionEx(new FunctionEx(this, ALL) {

			@Override
			public <Result> Result runFunction(Object... objects) {
				mLocal = false;
				if(mCurrentClassify == null)
					mBook.getBookList();
				else
					getBookList(mCurrentClassify.mBookList);
				return null;
			}
		});

		// Enters local mode. The class's map is passed to getLocalBook when a class is chosen,
		// otherwise the no-argument overload is used.
		mFunctionManager.addFunctionEx(new FunctionEx(this, LOCAL) {

			@Override
			public <Result> Result runFunction(Object... objects) {
				mLocal = true;
				if(mCurrentClassify != null)
					mBook.getLocalBook(mCurrentClassify.mBookList);
				else
					mBook.getLocalBook();
				return null;
			}
		});

		// Remembers the chosen cell, so later ALL, LOCAL, sort and search calls stay within this
		// class. It then reloads the list in the current local or full mode.
		mFunctionManager.addFunctionEx(new FunctionEx(this, BOOKLISTARGS) {

			@SuppressWarnings("unchecked")
			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 1)
					return null;
				if(!(objects[0] instanceof ClassListCell))
					return null;
				final ClassListCell cell = (ClassListCell)objects[0];
				mCurrentClassify = cell;
				MyLog.v("librarySearch", "class name = " + cell.mName);
				if(mLocal)
					mBook.getLocalBook(cell.mBookList);
				else
					getBookList(cell.mBookList);
				return null;
			}
		});

		// Accepts only a non-null CnkiTreeMap book entry and hands it to read(), which picks the
		// format.
		mFunctionManager.addFunctionEx(new FunctionEx(this, READ) {

			@SuppressWarnings("unchecked")
			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 1)
					return null;
				if(objects[0] == null)
					return null;
				if(!(objects[0] instanceof CnkiTreeMap))
					return null;
				CnkiTreeMap<String, Object> data = (CnkiTreeMap<String, Object>) objects[0];
              read(data);
				return null;
			}
		});//end add function

		// Lets Books close the progress dialog through the view-side DISMISS_DIALOG key.
		mFunctionManager.addFunctionEx(new FunctionEx(this, Books.FUN_DISMISS_PROGRESS) {

			@Override
			public <Result> Result runFunction(Object... args) {
				FunctionEx DISMISS = mFunctionManager.getFunctionEx(DISMISS_DIALOG);
				if(DISMISS != null) {
					MyLog.v("progress", "dissmiss progress");
					DISMISS.runFunction();
				}//end if
				return null;
			}
		});

		// Opens the CAJ directly, with no progress dialog and no option check, unlike read().
		mFunctionManager.addFunctionEx(new FunctionEx(this, READ_CAJ) {

			@SuppressWarnings("unchecked")
			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 1)
					return null;
				if(!(objects[0] instanceof CnkiTreeMap))
					return null;
				CnkiTreeMap<String, Object> data = (CnkiTreeMap<String, Object>)objects[0];
                FunctionEx tryToOpenCajFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_CAJ);
                if(null != tryToOpenCajFunctionEx) {
                    tryToOpenCajFunctionEx.runFunction(data);
                }
				return null;
			}
		});//end add function

		mFunctionManager.addFunctionEx(new FunctionEx(this, READ_EPUB) {

			@SuppressWarnings("unchecked")
			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 1)
					return null;
				if(!(objects[0] instanceof CnkiTreeMap))
					return null;
				CnkiTreeMap<String, Object> data = (CnkiTreeMap<String, Object>)objects[0];
                FunctionEx tryToOpenEpubFunctionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_TRY_TO_OPEN_EPUB);
                if(null != tryToOpenEpubFunctionEx) {
                    tryToOpenEpubFunctionEx.runFunction(data);
                }
				return null;
			}
		});//end add function

        // Needs two arguments. objects[0] may be null or a book map, and objects[1] must be a
        // WeakReference. The progress dialog is closed first. The HTML URL is then requested with
        // OPEN_WEBVIEW as the reply key, and the reference is passed through unchanged.
        mFunctionManager.addFunctionEx(new FunctionEx(this, READ_HTML) {
            @SuppressWarnings("unchecked")
            @Override
            public <Result> Result runFunction(Object... objects) {
                if(objects == null || objects.length < 2) {
                    return null;
                }
                if(objects[0] != null && !(objects[0] instanceof CnkiTreeMap)) {
                    return null;
                }
                if(!(objects[1] instanceof WeakReference)) {
                    return null;
                }

                //关闭进度条
                FunctionEx DISMISS = mFunctionManager.getFunctionEx(DISMISS_DIALOG);
                if(DISMISS != null) {
                    MyLog.v("progress", "dissmiss progress");
                    DISMISS.runFunction();
                }//end if

                //先请求HTML
                FunctionEx fetchHtmlFunction = FunctionManager.getInstance().getFunctionEx(Books.FUN_FETCH_HTML_URL);
                if(null != fetchHtmlFunction) {
                    CnkiTreeMap<String, Object> data = (CnkiTreeMap<String, Object>)objects[0];
                    String title = BooksManager.getTitle(data);
                    String type = BooksManager.getType(data);
                    String resecherId = BooksManager.getId(data);
                    fetchHtmlFunction.runFunction(OPEN_WEBVIEW, resecherId, title, type, objects[1]);
                }

                return null;
            }
        });

		// Reloads the list after a sort change. A chosen class with a null map gets an empty map
		// first, so getBookListImp always receives a map.
		mFunctionManager.addFunctionEx(new FunctionEx(this, Books.FUN_SORT_WITH_NO_PARAM) {

			@SuppressWarnings("unchecked")
			@Override
			public <Result> Result runFunction(Object... objects) {
				if(mCurrentClassify == null)
					mBook.getBookList();
				else {
					if(mCurrentClassify.mBookList == null)
						mCurrentClassify.mBookList = new CnkiTreeMap<String, CnkiTreeMap<String,Object>>();
					getBookList(mCurrentClassify.mBookList);
				}
				return null;
			}
		});

		// With no arguments, reloads the list the same way as the sort handler. An Editable
		// argument searches its text, scoped to the class's map, or to null when no class is
		// chosen. Any other argument type reloads the whole list.
		mFunctionManager.addFunctionEx(new FunctionEx(this, LIBRARY_SEARCH) {

			@SuppressWarnings("unchecked")
			@Override
			public <Result> Result runFunction(Object... objects) {
				MyLog.v("librarySearch", "mCurrentClassify = " + mCurrentClassify);
				if(objects == null || objects.length < 1) {
					if(objects == null)
						MyLog.v("librarySearch", "objects = null");
					if(mCurrentClassify == null)
						mBook.getBookList();
					else {
						if(mCurrentClassify.mBookList == null)
							mCurrentClassify.mBookList = new CnkiTreeMap<String, CnkiTreeMap<String,Object>>();
						getBookList(mCurrentClassify.mBookList);
					}
					return null;
				}//end if

				if(objects[0] instanceof Editable) {
					if(mLibrarySearch == null)
						mLibrarySearch = new LibrarySearch();
					if(mCurrentClassify == null)
						mLibrarySearch.searchBooks(objects[0].toString(), null);
					else {
						if(mCurrentClassify.mBookList == null)
							mCurrentClassify.mBookList = new CnkiTreeMap<String, CnkiTreeMap<String,Object>>();
						mLibrarySearch.searchBooks(objects[0].toString(), mCurrentClassify.mBookList);
					}
				}
				else
					mBook.getBookList();
				return null;
			}
		}); //end add function

		// Forwards a String id to Books' single-book delete; other argument types are ignored.
		mFunctionManager.addFunctionEx(new FunctionEx(this, BOOK_DELETE) {

			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 1)
					return null;
				if(!(objects[0] instanceof String))
					return null;
				String id = objects[0].toString();
				MyLog.v("delete", "id = " + id);
                FunctionEx functionEx = FunctionManager.getInstance().getFunctionEx(Books.FUN_DELETE_SINGLE_BOOK);
                if(null != functionEx) {
                    functionEx.runFunction(id);
                }
				return null;
			}
		});

		// Expects an id and a WeakReference to an Activity, and returns early if the activity is
		// gone. An empty id shows a tip. Printing happens only when the stored book has a
		// non-empty path and a complete download; otherwise a different tip is shown.
		mFunctionManager.addFunctionEx(new FunctionEx(this, BOOK_PRINT) {

			@SuppressWarnings("unchecked")
			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 2)
					return null;
				if(!(objects[0] instanceof String) && !(objects[1] instanceof WeakReference))
					return null;

				String id = objects[0].toString();
				WeakReference<Activity> wr = (WeakReference<Activity>)objects[1];
				if(wr == null || wr.get() == null)
					return null;

				if(TextUtils.isEmpty(id)) {
					TipManager.getInstance().show(wr.get(), "-10124");
					return null;
				}


				CnkiTreeMap<String,Object> books = Books.GetBooksManager().getBookData().get(id);
				String path = BooksManager.getPath(books);
				if(!TextUtils.isEmpty(path) && BooksManager.isDownloadComplete(books))
					doPdfPrint(path, wr.get());
				else {
					TipManager.getInstance().show(wr.get(), "-10205");
				}//end if-else

				return null;
			}
		});

		// Expects the same id and activity pair as printing. It opens the detail view only for a
		// stored book with a non-empty type. The referenced activity must be a BaseActivity
		// because of the cast, and init must run before getDetailInfo.
		mFunctionManager.addFunctionEx(new FunctionEx(this, BOOK_DETAIL) {

			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 2)
					return null;
				if(!(objects[0] instanceof String) && !(objects[1] instanceof WeakReference))
					return null;
				String id = objects[0].toString();
				WeakReference<Activity> wr = (WeakReference<Activity>)objects[1];
				if(wr == null || wr.get() == null)
					return null;

				if(TextUtils.isEmpty(id)) {
					TipManager.getInstance().show(wr.get(), "-10192");
					return null;
				}

				CnkiTreeMap<String, Object> book = Books.GetBooksManager().getBookData().get(id);
				if(book == null)
					return null;
				String type = BooksManager.getType(book);
				if(TextUtils.isEmpty(type))
					return null;

				BasePersonView base = new BasePersonView((BaseActivity)wr.get(), null);
                base.init();
				base.getDetailInfo(type, id, null);
				return null;
			}
		});

        // Same request as READ_HTML but keyed by id instead of a map, with SHARE_HTML as the reply
        // key. The activity reference is passed through.
        mFunctionManager.addFunctionEx(new FunctionEx(this, SHARE_HTML_GET) {
            @Override
            public <Result> Result runFunction(Object... objects) {
                if(objects == null || objects.length < 2) {
                    return null;
                }
                if(objects[0] == null || !(objects[0] instanceof String)) {
                    return null;
                }

                if(!(objects[1] instanceof WeakReference)) {
                    return null;
                }
                FunctionEx fetchHtmlUrlFunction = FunctionManager.getInstance().getFunctionEx(Books.FUN_FETCH_HTML_URL);
                if(null != fetchHtmlUrlFunction) {
                    String id = objects[0].toString();
                    CnkiTreeMap<String, Object> dataItem = Books.GetBooksManager().getBookData().get(id);
                    String title = BooksManager.getTitle(dataItem);
                    String type = BooksManager.getType(dataItem);
                    fetchHtmlUrlFunction.runFunction(SHARE_HTML, id, title, type, objects[1]);
                }

                return null;
            }
        });

		// Relays Books' share-dialog request and its arguments to the view's SHOW_SHARE_DIALOG
		// handler.
		mFunctionManager.addFunctionEx(new FunctionEx(this, Books.FUN_SHOW_SHARESDK_DIALOG) {
			@Override
			public <Result> Result runFunction(Object... objects) {
				FunctionEx showShareDialog = FunctionManager.getInstance().getFunctionEx(SHOW_SHARE_DIALOG);
				if(showShareDialog != null)
					showShareDialog.runFunction(objects);
				return null;
			}
		});

		// Relays the picture-share request to the view's SHOW_SHARE_PIC_DIALOG handler, unchanged.
		mFunctionManager.addFunctionEx(new FunctionEx(this, Books.FUN_SHOW_SHARE_PIC_DIALOG) {
			@Override
			public <Result> Result runFunction(Object... objects) {
				FunctionEx showShareDialog = FunctionManager.getInstance().getFunctionEx(SHOW_SHARE_PIC_DIALOG);
				if(showShareDialog != null)
					showShareDialog.runFunction(objects);
				return null;
			}
		});

		// Expects an id, a share type given as a string resource id, a StringBuilder and an
		// Activity. The file path is returned by appending it to the StringBuilder; the method
		// itself returns null. Example: type R.string.epub with the EPUB downloaded appends the
		// EPUB path. If the EPUB is not downloaded, a download may start and nothing is appended.
		mFunctionManager.addFunctionEx(new FunctionEx(this, SHARE) {

			@SuppressWarnings("unchecked")
			@Override
			public <Result> Result runFunction(Object... objects) {
				if(objects == null || objects.length < 4)
					return null;
				if(!(objects[0] instanceof String) && (objects[1] instanceof Integer || !(objects[2] instanceof StringBuilder)))
					return null;
				if(!(objects[3] instanceof Activity))
					return null;

				String id = (String) objects[0];
				Integer shareType = (Integer) objects[1];
				StringBuilder path = (StringBuilder) objects[2];

				if(TextUtils.isEmpty(id))
					return null;

				CnkiTreeMap<String, Object> data = Books.GetBooksManager().getBookData().get(id);
				if(data == null)
					return null;

				String filePath = null;
				// String resource ids act as share-type tags, so the caller must pass one of
				// R.string.caj, epub, html or pdf.
				if(R.string.caj == shareType) {
					if(!BooksManager.isDownloadComplete(data)) {
						// When the file is missing and the book can sync, a download starts. The
						// caller gets no path in either case and must retry after the download.
						if(BooksManager.canSync(data)) {
							FunctionEx download = mFunctionManager.getFunctionEx(Books.FUN_DOWNLOAD_CAJ_WITHOUT_URL);
                            if(download != null) {
                                download.runFunction(data);
                            }
							return null;
						}
						return null;
					} else
						filePath = BooksManager.getPath(data);
				} else if(R.string.epub == shareType) {
					if(!BooksManager.isEpubDownloadComplete(data)) {
						if(BooksManager.canSync(data)) {
                            FunctionEx download = mFunctionManager.getFunctionEx(Books.FUN_DOWNLOAD_EPUB_WITHOUT_URL);
                            if(download != null) {
                                download.runFunction(data);
                            }
							return null;
						}
						return null;
					} else
						filePath = BooksManager.getEpubPath(data);
				} else if(R.string.html == shareType) {
					// HTML sharing is asynchronous through SHARE_HTML_GET, so filePath stays null
					// and the StringBuilder is left unchanged.
					FunctionEx fetchHtmlUrlFunction = mFunctionManager.getFunctionEx(SHARE_HTML_GET);
                    if(fetchHtmlUrlFunction != null) {
                        fetchHtmlUrlFunction.runFunction(id, new WeakReference<>((Activity)objects[3]));
                    }
				} else if (R.string.pdf == shareType) {
					// PDF sharing uses the same main file path as CAJ, and only once that download
					// is complete.
					if(BooksManager.isDownloadComplete(data))
						filePath = BooksManager.getPath(data);
				}//end if-else

				if(!TextUtils.isEmpty(filePath))
					path.append(filePath);
				return null;
			}
		});

		// Tells the view that deletion succeeded, then asks BooksManager to recompute book counts,
		// in that order.
		mFunctionManager.addFunctionEx(new FunctionEx(this, Books.FUN_ON_DELETE_SUCCESS) {

			@Override
			public <Result> Result runFunction(Object... objects) {
				FunctionEx deleteSuccessFunction = FunctionManager.getInstance().getFunctionEx(DELETE_SUCCESS);
                if(deleteSuccessFunction != null) {
                    deleteSuccessFunction.runFunction();
                }
                FunctionEx computeBookCount = FunctionManager.getInstance().getFunctionEx(BooksManager.FUN_COMPUTE_BOOK_COUNT);
                if(null != computeBookCount) {
                    computeBookCount.runFunction();
                }
				return null;
			}
		});

        // Records an id whose download the user queued. Null, non-String and empty ids are
        // ignored.
        mFunctionManager.addFunctionEx(new FunctionEx(this, SAVE_ADD_TO_DOWNLOAD_LIST_ID) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if(args == null || args.length < 1)
                    return null;
                if(!(args[0] instanceof String))
                    return null;
                if(TextUtils.isEmpty((String)args[0]))
                    return null;

                mAddToDownloadListIds.add(args[0].toString());
                return null;
            }
        });

        // Receives the finished book's id from Books. It clears that id from the pending set and
        // closes the prompt once no pending ids remain.
        mFunctionManager.addFunctionEx(new FunctionEx(this, Books.FUN_ON_DOWNLOAD_COMPLETE) {
            @Override
            public <Result> Result runFunction(Object... args) {
                if(args == null || args.length < 1)
                    return null;
                if(!(args[0] instanceof String))
                    return null;
                if(TextUtils.isEmpty((String)args[0]))
                    return null;
                String researchId = args[0].toString();
                // Membership is tested and the id is removed in its lower-cased form, so the
                // saved lower-case entry is the one dropped. The prompt closes whenever the set
                // is empty, even if nothing was ever saved.
                if(mAddToDownloadListIds.contains(researchId.toLowerCase())) {
                    mAddToDownloadListIds.remove(researchId.toLowerCase());
                }
                if(mAddToDownloadListIds.size() < 1) {
                    FunctionEx closePromptFunctionEx = FunctionManager.getInstance().getFunctionEx(CLOSE_PROMPT);
                    if(closePromptFunctionEx != null) {
                        closePromptFunctionEx.runFunction();
                    }
                }
                return null;
            }
        });

		// Expects a non-null Vector of book maps and queues the selected-count job for it.
		mFunctionManager.addFunctionEx(new FunctionEx(this, GET_SELECTED_BOOK_COUNT) {
			@Override
			public <Result> Result runFunction(Object... args) {
				if(args == null || args.length < 1)
					return null;
				if(args[0] == null || !(args[0] instanceof Vector))
					return null;
				getBookListSelectedCount((Vector<CnkiTreeMap<String, Object>>)args[0]);
				return null;
			}
		});

        // Relays the offprint download failure from Books to the view's OFFPRINT_DWON_FAILED
        // handler.
        mFunctionManager.addFunctionEx(new FunctionEx(this, Books.FUN_OFFPRINT_DWON_FAILED) {
            @Override
            public <Result> Result runFunction(Object... args) {
                FunctionEx functionEx = mFunctionManager.getFunctionEx(OFFPRINT_DWON_FAILED);
                if(functionEx != null) {
                    functionEx.runFunction();
                }
                return null;
            }
        });

		// Runs last, after every handler above is registered, and passes true. destroy sends the
		// same key with false.
		FunctionEx refreshBookList = mFunctionManager.getFunctionEx(Books.FUN_REFRESHBOOKLIST_ONLY);
		if(refreshBookList != null) {
			refreshBookList.runFunction(REFRESHBOOKLIST, true);
		}

    }
}
