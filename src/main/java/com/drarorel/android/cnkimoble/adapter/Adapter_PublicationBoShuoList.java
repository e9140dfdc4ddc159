package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.BoShuoSearchBean;
import com.drarorel.android.server.ServerAddr;

import java.util.ArrayList;

/**
 * Grid of BoShuoSearchBean, showing a cover image and a title. When a search content is set, the
 * title part between "#" and "$" is shown in red.
 */
public class Adapter_PublicationBoShuoList extends Adapter_PublicationBase<BoShuoSearchBean> {

    public Adapter_PublicationBoShuoList(Context context,
                                         ArrayList<BoShuoSearchBean> list, String content) {
        super(context, list, content, R.layout.adapter_publication_list);
    }

    @Override
    protected String coverUrl() {
        return ServerAddr.IMAGE_URL_BOSHI;
    }
}
