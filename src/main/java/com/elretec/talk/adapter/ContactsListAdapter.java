/*
 * Fills a ListView with contacts grouped by the first letter of each name's pinyin. addAll works
 * out a letter (A to Z, or "#") for every incoming entity, sorts that batch so the letters rise
 * and "#" comes last, and then appends it. Only the batch passed in is sorted, so a second call
 * appends its own sorted run after the first. getView shows a letter header at the start of each
 * run. The SectionIndexer methods map between letter character codes and row positions by a linear
 * scan.
 */
package com.elretec.talk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elretec.electricAndorid.R;
import com.elretec.talk.entity.ExportUserListEntity;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import core.adapter.ArrayWapperAdapter;
import core.view.SlidingDeleteMenu;
import core.windget.AutoLoadImageView;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录列表
 */
public class ContactsListAdapter extends ArrayWapperAdapter<ExportUserListEntity> implements SectionIndexer {
    private SimpleDateFormat formateDate = new SimpleDateFormat("yyyy/MM/dd ");
    OnClickListener listener;
    private SlidingDeleteMenu currentMenu;

    public ContactsListAdapter(Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }


    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    /**
     * Sorts the caller's list in place and writes sortLetters onto each entity before handing the
     * list to the base adapter.
     */
    public void addAll(List<ExportUserListEntity> objects) {
        for (ExportUserListEntity entity : objects) {
            String pinyin;
            try {
                // Converts the name to toneless pinyin with no separator, e.g. "王" becomes "wang",
                // so its letter is "W".
                pinyin = PinyinHelper.convertToPinyinString("" + entity.trueName, "", PinyinFormat.WITHOUT_TONE);
            } catch (Exception e) {
                // Any conversion failure puts the contact in the "#" group.
                pinyin = "#";
            }
            // An empty result, or a first character outside A to Z such as a digit, also maps to
            // "#".
            String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                entity.sortLetters = sortString.toUpperCase();
            } else {
                entity.sortLetters = "#";
            }
        }
         // Equal letters compare as 0, and Collections.sort is stable, so contacts with the same
         // letter keep their incoming order. "#" sorts after every letter and "@" ahead of all;
         // everything else compares alphabetically, e.g. [C, #, A] becomes [A, C, #].
         Collections.sort(objects, new Comparator<ExportUserListEntity>() {
             @Override
             public int compare(ExportUserListEntity entity1, ExportUserListEntity entity2) {
                 if (entity1.sortLetters.equals(entity2.sortLetters)) {
                     return 0;
                 }
                 if (entity1.sortLetters.equals("@") || entity2.sortLetters.equals("#")) {
                     return -1;
                 } else if (entity1.sortLetters.equals("#") || entity2.sortLetters.equals("@")) {
                     return 1;
                 } else {
                     return entity1.sortLetters.compareTo(entity2.sortLetters);
                 }
             }
         });

        super.addAll(objects);
    }



    @Override
    public int getPositionForSection(int i) {
        // i is a character code. The scan returns the first row with that letter, e.g. 66 ('B')
        // gives the first B contact, or -1 when none exists.
        for (int index = 0; index < getCount(); index++) {
            ExportUserListEntity localItem = getItem(index);
            char firstChar = localItem.sortLetters.toUpperCase().charAt(0);
            if (firstChar == (char) i)
                return index;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // Returns the character code of the row's letter, e.g. 'A' gives 65, the same convention
        // getPositionForSection expects.
        return getItem(i).sortLetters.charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section objects are offered, only the code-to-position mapping.
        return new Object[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.talk_contacts_list_item, parent, false);
            holder = new MyViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }

        // The entity is kept under the layout-id key, apart from the holder tag, and reset on each
        // bind for recycled rows.
        convertView.setTag(R.layout.talk_contacts_list_item, getItem(position));
        holder.nickName.setText(getItem(position).trueName);
        holder.logo.load(getItem(position).avatar);

        String catalog = getItem(position).sortLetters;
        // The list is sorted, so a header is shown on row 0 and wherever the letter differs from
        // the row above, giving one header per letter run. A null or empty letter shows none.
        if ((position != 0 && (catalog == null || catalog.equals(getItem(position - 1).sortLetters)))) {
            holder.headerView.setVisibility(View.GONE);   //不显示组头
        } else {
            if (TextUtils.isEmpty(catalog)) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.headerView.setText(catalog);
            }
        }

        return convertView;
    }

    public class MyViewHolder {
        AutoLoadImageView logo;
        TextView nickName;
        TextView headerView;


        public MyViewHolder(View view) {
            logo = (AutoLoadImageView) view.findViewById(R.id.logo);
            nickName = (TextView) view.findViewById(R.id.nickName);
            headerView = (TextView) view.findViewById(R.id.header);


            // Set once per holder; the clicked entity is read from the keyed tag when the row is
            // tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExportUserListEntity entity = (ExportUserListEntity) v.getTag(R.layout.talk_contacts_list_item);
                    if (listener != null) {
                        listener.onClick(entity);
                    }
                }
            });

        }
    }


    public interface OnClickListener {
        void onClick(ExportUserListEntity entity);
    }
}
