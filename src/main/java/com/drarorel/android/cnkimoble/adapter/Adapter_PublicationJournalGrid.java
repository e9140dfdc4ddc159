package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.JournalSearchBean;
import com.drarorel.android.server.ServerAddr;

import java.util.ArrayList;

/**
 * Grid of JournalSearchBean, showing a cover image and a title. When a search content is set, the
 * title part between "#" and "$" is shown in red.
 */
public class Adapter_PublicationJournalGrid extends Adapter_PublicationBase<JournalSearchBean> {

    public Adapter_PublicationJournalGrid(Context context,
                                          ArrayList<JournalSearchBean> list, String content) {
        super(context, list, content, R.layout.adapter_publication_almanacsgrid);
    }

    @Override
    protected String coverUrl() {
        return ServerAddr.IMAGE_URL_JOURNAL;
    }
}
