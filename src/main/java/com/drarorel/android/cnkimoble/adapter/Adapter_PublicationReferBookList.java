package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ReferenceBookSearchBean;
import com.drarorel.android.server.ServerAddr;

import java.util.ArrayList;

/**
 * Grid of ReferenceBookSearchBean, showing a cover image and a title. When a search content is set, the
 * title part between "#" and "$" is shown in red.
 */
public class Adapter_PublicationReferBookList extends Adapter_PublicationBase<ReferenceBookSearchBean> {

    public Adapter_PublicationReferBookList(Context context,
                                            ArrayList<ReferenceBookSearchBean> list, String content) {
        super(context, list, content, R.layout.adapter_publication_list);
    }

    @Override
    protected String coverUrl() {
        return ServerAddr.URL_COVER;
    }
}
