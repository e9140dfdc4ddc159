/*
 * Unlike ISelectImGroup, onNext carries only a parent, and onCommplete returns an organization
 * entity.
 */
package com.elretec.talk.inter;

import com.elretec.talk.entity.ExportOrganizationEntity;

/**
 * 选部门页面：下钻到某部门的下级（onNext），或选定一个部门（onCommplete）
 */
public interface ISelectOrganization {
    void onNext(String paraent);

    void onCommplete(ExportOrganizationEntity mData);
}
