/*
 * Collects OData-style request parts through a builder. On search it posts them as one JSON body
 * to a URL through OkHttpUtil, and the response goes to the given Handler under the chosen message
 * code. Every part is held as a string and defaults to empty, so unset parts are still sent as
 * empty strings.
 */
package com.drarorel.android.cnkimobile.data;

import android.os.Handler;

import com.drarorel.android.cnkimoble.net.OkHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

class IndirectSearch implements Search {

    private Handler mHandler;
    private int mMsgWhat;
    private String mFields = "";
    private String mQuery = "";
    private String mOrder = "";
    private String mGroup = "";
    private String mStart = "";
    private String mLength = "";

    /**
     * Copies the builder's values, so changing the builder after build does not alter this search.
     */
    private IndirectSearch(Builder builder) {
        mHandler = builder.mHandler;
        mMsgWhat = builder.mMsgWhat;
        mFields = builder.mFields;
        mQuery = builder.mQuery;
        mOrder = builder.mOrder;
        mGroup = builder.mGroup;
        mStart = builder.mStart;
        mLength = builder.mLength;
    }

    public static class Builder {
        private Handler mHandler;
        private int mMsgWhat;
        private String mFields = "";
        private String mQuery = "";
        private String mOrder = "";
        private String mGroup = "";
        private String mStart = "";
        private String mLength = "";

        public IndirectSearch build() {
            return new IndirectSearch(this);
        }

        public Builder setFields(String fields) {
            mFields = fields;
            return this;
        }

        public Builder setGroup(String group) {
            mGroup = group;
            return this;
        }

        public Builder setHandler(Handler handler) {
            mHandler = handler;
            return this;
        }

        public Builder setLength(String length) {
            mLength = length;
            return this;
        }

        public Builder setMsgWhat(int what) {
            mMsgWhat = what;
            return this;
        }

        public Builder setOrder(String order) {
            mOrder = order;
            return this;
        }

        public Builder setQuery(String query) {
            mQuery = query;
            return this;
        }

        public Builder setStart(String start) {
            mStart = start;
            return this;
        }

        /**
         * Int overload: setLength(20) stores "20". A call to either overload replaces the earlier
         * value.
         */
        public Builder setLength(int pLength) {

            this.mLength = String.format("%d", pLength);
            return this;
        }

        /**
         * Like setLength(int), the int is stored as its decimal text, so setStart(0) sends "0".
         */
        public Builder setStart(int pStart) {

            this.mStart = String.format("%d", pStart);

            return this;
        }
    }

    @Override
    public void search(String url) {
        // All six keys are always sent: fields, query, order, group, start and length.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("fields", mFields);
            jsonObject.put("query", mQuery);
            jsonObject.put("order", mOrder);
            jsonObject.put("group", mGroup);
            jsonObject.put("start", mStart);
            jsonObject.put("length", mLength);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The handler and message code from the builder are passed on with the body. search itself
        // returns nothing.
        OkHttpUtil.getInstance().post(url, jsonObject.toString(), mHandler, mMsgWhat);
    }
}
