/*
 * Tree node for a book class. Each node holds a name, a random hex uid, a parent link and an
 * optional child list, plus bookCount and checked values used for display. getClassUid builds a
 * colon-joined path of uids down from the ancestors, and isClassByUid matches a document uid
 * against that path as a prefix. saveItem and loadItem write and read the tree as nested title, id
 * and item XML elements. Two maps of subclasses, self-defined and default, are set and queried
 * apart from the child list.
 */
package com.drarorel.android.cnkimobile.library.oper;

import android.content.Context;
import android.util.ArrayMap;

import com.drarorel.android.cnkimobile.R;
import com.drarorel.android.cnkimobile.library.re.utils.CnkiTreeMap;
import com.drarorel.android.cnkimoble.util.MyLog;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlSerializer;

public class BookClassObject {
    private String uid;
    private String name;
    BookClassObject parent;
    public int bookCount = 0;
    public boolean checked = false;
    protected List<BookClassObject> childs = null;
    protected ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> mSelftDefineClassChild = null;
    protected ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> mDefaultClassChild = null;

    /**
     * A uid of "0" marks the unclassified class; isAll uses "-1" for the all class.
     */
    public boolean isUnclassified() {
        if (uid != null && uid.equals("0")) return true;
        return false;
    }

    /**
     * Picks the first free name "<text_new_class> N", counting N up from 0 and searching parent
     * and its whole subtree; if "… 0" and "… 1" exist it picks "… 2". The result is not added to
     * parent.
     */
    public static BookClassObject newInstance(Context context, BookClassObject parent) {
        BookClassObject r = new BookClassObject();
        String defaultName = context.getResources().getString(R.string.text_new_class);
        int index = 0;

        do {
            r.name = defaultName + " " + index;
            index ++;
        } while (parent.getClassWithName(r.name) != null);
        r.uid = randomString(16);
        return r;
    }

    /**
     * parent is not used here; the caller attaches the new object with addChild.
     */
    public static BookClassObject newInstance(String name,  BookClassObject parent) {
        BookClassObject r = new BookClassObject();
        r.name = name;
        r.uid = randomString(16);
        return r;
    }

    public BookClassObject() {
    }

    public BookClassObject(String uid, String name) {
        this.uid = uid;
        this.name = name;
    }


    public String getClassOwnUid() {
        return uid;
    }
    /**
     * Recursion stops at an ancestor with a null uid. For example, a root with a null uid above
     * "p" above "c" gives "p:c" for c.
     */
    public String getClassUid() {
        if ((parent == null) || (parent.getUid() == null)) {
            return uid;
        } else {
            return parent.getClassUid() + ":" + uid;
        }
    }

    public void addChild(BookClassObject item) {
        if (childs == null)
            childs = new ArrayList<BookClassObject>();
        // The parent is set before the add, so getClassUid on the item already includes this
        // node's path.
        item.setParent(this);
        childs.add(item);
    }

    public String getUid() {
        return uid;
    }
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public void setParent(BookClassObject parent) {
        this.parent = parent;
    }

    public BookClassObject get(int index) {
        if (childs == null) return null;

        // An index out of range returns null instead of throwing.
        if ((index > -1) && (index < childs.size()))
            return childs.get(index);
        else
            return null;
    }
    
    public int indexOf(BookClassObject item) {
        if (childs != null)
            return childs.indexOf(item);
        return -1;
    }
    
    public void remove(int index) {
        // Too large an index does nothing; the index must not be negative.
        if ((childs != null) && (childs.size() > index)) {
            childs.remove(index);
        }
    }

    /**
     * Clears the children and the default subclass map; the self-defined map is kept.
     */
    public void clear() {
        if (childs != null) childs.clear();
        if (mDefaultClassChild != null) mDefaultClassChild.clear();
    }

    public int size() {
        if (childs == null) return 0;
        return childs.size();
    }
    
    public boolean isAll() {
        if ((uid != null) && uid.equals("-1")) {
            return true;
        }
        return false;
    }


    /**
     * A plain string prefix test: class path "p:c" matches "p:c" and "p:c:x", and also "p:cd".
     * docUid must not be null.
     */
    public boolean isClassByUid(String docUid) {
        String classUid = getClassUid();

        if (classUid == null) return false;
        if (docUid.length() < classUid.length()) return false;
        return docUid.startsWith(classUid);

    }

    /**
     * Depth-first search, this node before its children; the first match wins.
     */
    public BookClassObject getClassWithName(String name) {
        if ((this.name != null) && this.name.equals(name)) return this;
        if (childs != null) {
            for (int index = 0; index < childs.size(); index++) {
                BookClassObject r = childs.get(index).getClassWithName(name);
                if (r != null) return r;

            }
        }
        return null;
    }

    public static String randomString(int lens) {
        // lens/2 random bytes, each written as two lowercase hex digits, so 16 gives 8 bytes and
        // 16 characters; Formatter adds 256 to negative bytes, so "%02x" never gives more than two
        // digits.
        byte[] tmp = new byte[lens/2];
        try {
            SecureRandom.getInstance("SHA1PRNG").nextBytes(tmp);
            StringBuilder result = new StringBuilder();
            for (int i=0; i<lens/2; i++) {
                result.append(String.format("%02x", tmp[i]));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when SHA1PRNG is unavailable, so the caller gets null as the uid.
        return null;
    }

    ///////////////////////文件保存/////////////////////////
    public void saveItem(XmlSerializer out) {
        // Writes title and id, then each child wrapped in an "item" element, recursively. out must
        // already be inside an open element. Errors are passed on to the caller, an IOException
        // wrapped in an IllegalStateException.
        try {
            out.startTag("", "title");
            MyLog.v("saveclass", "name = " + name);
            out.text(name);
            out.endTag("", "title");
            out.startTag("", "id");
            out.text(uid);
            out.endTag("", "id");
            if (childs != null) {
                for (int index = 0; index < childs.size(); index++) {
                    out.startTag("", "item");
                    childs.get(index).saveItem(out);
                    out.endTag("", "item");
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw e;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reads title, id and nested item elements from the node's direct children; other nodes, such
     * as whitespace text, are ignored. New children are appended to any existing list, so loading
     * twice into one object adds them twice.
     */
    public void loadItem(Node node) {
        NodeList childList = node.getChildNodes();
        int childCount = childList.getLength();
        
        for (int i = 0; i < childCount; i++) {
            Node n = childList.item(i);
            // 按节点名分别处理子分类、名称和id
            if (n.getNodeName().equals("item")) {
                BookClassObject item = new BookClassObject();

                // The child is loaded in full before addChild sets its parent.
                item.loadItem(n);
                addChild(item);
            } else if (n.getNodeName().equals("title")) {
                name = n.getTextContent();
            } else if (n.getNodeName().equals("id")) {
                uid = n.getTextContent();
            }
        }
    }
    //////////////子分类//////////////
    public void addSelfDefineClassChild(ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> subChild){
        // Stores the given map itself; later changes to it show through the getters.
        mSelftDefineClassChild = subChild;
    }
    public void addDefaultClassChild(ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> subChild){
        mDefaultClassChild = subChild;
    }
    public boolean isDefaultGroupContainsClass(String name){
        // A missing map counts as containing no class.
        if(mDefaultClassChild == null){
            return false;
        }
        return mDefaultClassChild.containsKey(name);
    }
    public boolean isSelfDefineContainsClass(String name){
        if(mSelftDefineClassChild == null){
            return false;
        }
        return mSelftDefineClassChild.containsKey(name);
    }
    public ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> getDefaultClassChilds(){
        return mDefaultClassChild;
    }
    public ArrayMap<String, CnkiTreeMap<String, CnkiTreeMap<String, Object>>> getSelfDefineClassChilds(){
        return mSelftDefineClassChild;
    }
}
