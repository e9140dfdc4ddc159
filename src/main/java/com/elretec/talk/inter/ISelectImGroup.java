/*
 * onNext carries a title and a parent; onCommplete returns the chosen category.
 */
package com.elretec.talk.inter;

import com.elretec.talk.entity.ImGroupClass;

/**
 * 选学习圈分类页面：下钻到某分类的下级（onNext，带标题），或选定一个分类（onCommplete）
 */
public interface ISelectImGroup {
    void onNext(String title, String paraent);

    void onCommplete(ImGroupClass mData);
}
