package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.NewspaperSearchBean;
import com.drarorel.android.server.ServerAddr;

import java.util.ArrayList;

/**
 * Grid of NewspaperSearchBean, showing a cover image and a title. When a search content is set, the
 * title part between "#" and "$" is shown in red.
 */
public class Adapter_PublicationNewspaperList extends Adapter_PublicationBase<NewspaperSearchBean> {

    public Adapter_PublicationNewspaperList(Context context,
                                            ArrayList<NewspaperSearchBean> list, String content) {
        super(context, list, content, R.layout.adapter_publication_list);
    }

    @Override
    protected String coverUrl() {
        return ServerAddr.IMAGE_URL_BAOZHI;
    }
}
