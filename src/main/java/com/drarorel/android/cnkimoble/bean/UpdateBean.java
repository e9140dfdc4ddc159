/*
 * Maps a tabular list response: a header with count, start offset, error code, message and
 * processing time, plus Rows, where each row is a list of Name and Value cells rather than fixed
 * fields. To read one column, a caller walks a row's Cells and matches on Name.
 */
package com.drarorel.android.cnkimoble.bean;

import java.util.List;

public class UpdateBean {
    /**
     * One cell of a row; both parts are public fields and are also exposed through accessors.
     */
    public static class UpdateBeanCell {

        /**
         * Name : Name
         * Value : 专辑名称
         */

        public String Name;
        public String Value;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getValue() {
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }
    }

    public static class UpdateUBean {

        /**
         * Cells is null until it is set, so iterating it without a check throws
         * NullPointerException.
         */
        public List<UpdateBeanCell> Cells;

        public List<UpdateBeanCell> getCells() {
            return Cells;
        }

        public void setCells(List<UpdateBeanCell> Cells) {
            this.Cells = Cells;
        }
    }

    /**
     * Count and Start arrive as bare numbers in the samples but are stored as strings, so
     * arithmetic on them needs parsing first, e.g. "7" through Integer.parseInt gives 7.
     */
    public String Count;//": 7,
    public String Description;//": null,
    public String ErrorCode;//": "0",
    public String ErrorMessage;//": "",
    public String Start;//": 0,

    /**
     * Info elements are untyped Objects, so callers must cast or inspect each one.
     */
    public List<Object> Info;
    public List<UpdateUBean> Rows;


    public String getCount() {
        return Count;
    }

    public void setCount(String Count) {
        this.Count = Count;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String Description) {
        this.Description = Description;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(String ErrorCode) {
        this.ErrorCode = ErrorCode;
    }

    public String getErrorMessage() {
        return ErrorMessage;
    }

    public void setErrorMessage(String ErrorMessage) {
        this.ErrorMessage = ErrorMessage;
    }

    public List<Object> getInfo() {
        return Info;
    }

    public void setInfo(List<Object> Info) {
        this.Info = Info;
    }

    public List<UpdateUBean> getRows() {
        return Rows;
    }

    public void setRows(List<UpdateUBean> Rows) {
        this.Rows = Rows;
    }

    public String getStart() {
        return Start;
    }

    public void setStart(String Start) {
        this.Start = Start;
    }

    public String ProcessingTime;

    public String getProcessingTime() {
        return ProcessingTime;
    }

    public void setProcessingTime(String ProcessingTime) {
        this.ProcessingTime = ProcessingTime;
    }
}
