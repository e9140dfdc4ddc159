/*
 * An FM category with a name, a sort position and a pin flag. It also has a static loader that
 * posts to the category-list URL with no parameters and hands the parsed list to a listener. On
 * failure only the parser's default error handling runs, and the listener is not called.
 */
package com.elretec.fm.entity;

import com.elretec.util.CUrl;

import core.parser.BaseParser;
import core.po.CoreDomain;
import core.po.IdEntity;
import core.util.HttpUtil;

import java.util.List;

/**
 * FM分类
 */
public class ExpFmClass extends IdEntity {

    public String className;

    public int sequence;

    public Boolean stick;//置顶


    /**
     * 从服务器中加载
     */
    public static void loadFromServer(final OnloadCompleteListener listener) {
        String url = CUrl.getFmClassList;
        HttpUtil.post(null, url, new BaseParser<ExpFmClass>() {
            @Override
            public void pareserAll(CoreDomain coreDomain, List<ExpFmClass> result) {
                // A null listener is allowed; the parsed result is then dropped.
                if (listener != null)
                    listener.complete(result);
            }

            @Override
            public void pareserError(CoreDomain coreDomain, String err) {
                super.pareserError(coreDomain, err);
            }
        });
    }

    /**
     * 加载完成监听事件
     */
    public interface OnloadCompleteListener {
        /**
         * 数据更新后执行
         */
        void complete(List<ExpFmClass> result);
    }


}
