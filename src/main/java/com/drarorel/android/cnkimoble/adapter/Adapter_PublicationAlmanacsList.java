package com.drarorel.android.cnkimoble.adapter;

import android.content.Context;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimoble.bean.AlmanacsSearchBean;
import com.drarorel.android.server.ServerAddr;

import java.util.ArrayList;

/**
 * List of almanacs found by the publication search, with cover and name. When a search content is set, the
 * title part between "#" and "$" is shown in red.
 */
public class Adapter_PublicationAlmanacsList extends Adapter_PublicationBase<AlmanacsSearchBean> {

    public Adapter_PublicationAlmanacsList(Context context,
                                           ArrayList<AlmanacsSearchBean> list, String content) {
        super(context, list, content, R.layout.adapter_publication_list);
    }

    @Override
    protected String coverUrl() {
        return ServerAddr.IMAGE_URL_NIANJIAN;
    }
}
