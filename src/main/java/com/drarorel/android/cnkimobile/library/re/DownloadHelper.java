/*
 * Caches one CnkiTreeMap entry per CAJObject in an ArrayMap and routes every replacement and
 * removal through a CanRemoveImp policy object. Adding to a new key always stores the entry, but
 * replacing an existing key needs canAdd to approve. Removal needs both a present key and
 * canRemove approval. getHandle does the reverse lookup: it finds the key for an entry by
 * comparing the id that BooksManager.getId reads from each cached map.
 */
package com.drarorel.android.cnkimobile.library.re;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.drarorel.android.cajreader.CAJObject;
import com.drarorel.android.cnkimobile.library.interfaces.ICanRemove;
import com.drarorel.android.cnkimobile.library.interfaces.IHandleCache;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;

import java.util.Iterator;
import java.util.Set;

public class DownloadHelper implements IHandleCache<CnkiTreeMap<String, Object>> {
    private ICanRemove<CnkiTreeMap<String, Object>> mCanRemove;
    /**
     * Lookups here use the keys' equals and hashCode, so another CAJObject that compares equal
     * reaches the same entry.
     */
    private ArrayMap<CAJObject, CnkiTreeMap<String, Object>> mCache = new ArrayMap<CAJObject, CnkiTreeMap<String, Object>>();


    public DownloadHelper() {
        mCanRemove = new CanRemoveImp();
    }

    @Override
    public void clear() {
        mCache.clear();
    }

    @Override
    public void remove(CAJObject target) {
        if (target == null) return;
        // If the key is absent or the policy refuses, the call does nothing and the entry stays
        // cached.
        if (mCache.containsKey(target) && canRemove(mCache.get(target))) {
            mCache.remove(target);
        }
    }

    @Override
    public void add(CAJObject target, CnkiTreeMap<String, Object> bean) {
        if (target == null) return;
        // The policy is asked only when an entry for this key already exists, so the first put for
        // a key is never blocked.
        if (mCache.containsKey(target)) {
            if (!canAdd(bean)) {
                return;
            }
        }
        mCache.put(target, bean);
    }

    @Override
    public boolean canAdd(CnkiTreeMap<String, Object> bean) {
        return mCanRemove.canAddHandle(bean);
    }

    @Override
    public boolean canRemove(CnkiTreeMap<String, Object> bean) {
        return mCanRemove.canRemoveHandle(bean);
    }

    @Override
    public CnkiTreeMap<String, Object> get(CAJObject target) {
        if (target == null) return null;
        return mCache.get(target);
    }

    @Override
    public CAJObject getHandle(CnkiTreeMap<String, Object> bean) {
        // containsValue only checks that the bean is cached; the key is then found by id, so the
        // first key in iteration order whose map has the same id is returned, even if that map is
        // a different object than the bean.
        if (!mCache.containsValue(bean)) {
            return null;
        }
        String zurl = BooksManager.getId(bean);
        // A bean with no id can't be matched, so null is returned before the scan.
        if (TextUtils.isEmpty(zurl)) {
            return null;
        }
        Set<CAJObject> keys = mCache.keySet();
        Iterator<CAJObject> it = keys.iterator();
        while (it.hasNext()) {
            CAJObject next = it.next();
            CnkiTreeMap<String, Object> map = mCache.get(next);
            if (map == null) continue;
            if (zurl.equals(BooksManager.getId(map))) {
                return next;
            }
        }
        return null;
    }
}
