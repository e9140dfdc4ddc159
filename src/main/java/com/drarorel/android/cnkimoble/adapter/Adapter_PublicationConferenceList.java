package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.ConferenceSearchBean;
import com.drarorel.android.server.ServerAddr;

import java.util.ArrayList;

/**
 * Grid of ConferenceSearchBean, showing a cover image and a title. When a search content is set, the
 * title part between "#" and "$" is shown in red.
 */
public class Adapter_PublicationConferenceList extends Adapter_PublicationBase<ConferenceSearchBean> {

    public Adapter_PublicationConferenceList(Context context,
                                             ArrayList<ConferenceSearchBean> list, String content) {
        super(context, list, content, R.layout.adapter_publication_list);
    }

    @Override
    protected String coverUrl() {
        return ServerAddr.IMAGE_URL_HUIYI;
    }
}
