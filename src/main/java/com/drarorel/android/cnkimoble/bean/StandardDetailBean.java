/*
 * Holds the detail record of one standard document as public string fields and prints all of them
 * through toString. The trailing notes give a sample value for each key; counts, sizes and dates
 * are strings there too, e.g. PageCount "21" and FileSize "1.1M", so callers must parse them
 * before doing arithmetic.
 */
package com.drarorel.android.cnkimoble.bean;

/**
 * Has no accessors, equals or parceling; code reads and writes the fields directly, and two
 * instances compare by identity.
 */
public class StandardDetailBean {
    @Override
    public String toString() {
        // Lists every field in declaration order as name='value', printing null for unset fields.
        return "StandardDetailBean{" +
                "Id='" + Id + '\'' +
                ", Type='" + Type + '\'' +
                ", FileName='" + FileName + '\'' +
                ", FILETYPE='" + FILETYPE + '\'' +
                ", FileSize='" + FileSize + '\'' +
                ", PageCount='" + PageCount + '\'' +
                ", UpdateDate='" + UpdateDate + '\'' +
                ", Date='" + Date + '\'' +
                ", Title='" + Title + '\'' +
                ", Creator='" + Creator + '\'' +
                ", CreatorCode='" + CreatorCode + '\'' +
                ", Source='" + Source + '\'' +
                ", SourceCode='" + SourceCode + '\'' +
                ", Summary='" + Summary + '\'' +
                ", DownloadedTimes='" + DownloadedTimes + '\'' +
                ", CitedTimes='" + CitedTimes + '\'' +
                ", KeyWords='" + KeyWords + '\'' +
                ", StandardNameEN='" + StandardNameEN + '\'' +
                ", StandardNameCN='" + StandardNameCN + '\'' +
                ", StandardNo='" + StandardNo + '\'' +
                ", Country='" + Country + '\'' +
                ", SubjectWordCN='" + SubjectWordCN + '\'' +
                ", ImplementOrTrialDate='" + ImplementOrTrialDate + '\'' +
                ", Contributor='" + Contributor + '\'' +
                ", DraftingUnit='" + DraftingUnit + '\'' +
                ", ChinaStandardClassificationNo='" + ChinaStandardClassificationNo + '\'' +
                ", InternationalStandardClassificationNo='" + InternationalStandardClassificationNo + '\'' +
                ", Language='" + Language + '\'' +
                '}';
    }

    public String Id;//": "DB2016020000619",
    public String Type;//": "标准",
    /**
     * In the samples, FileName and StandardNo carry the same text, and Title and StandardNameCN
     * repeat each other; the class keeps them as separate fields and never copies one into the
     * other.
     */
    public String FileName;//": "T/CNCIA 01006-2016",
    public String FILETYPE;//": "Pdf",
    public String FileSize;//": "1.1M",
    public String PageCount;//": "21",
    public String UpdateDate;//": "2016-03-01",
    public String Date;//": "2016-02-19",
    public String Title;//": "UHPWC-200多级常规牵引超高压交联聚乙烯绝缘高压电力电缆系统",
    /**
     * Creator, Contributor and DraftingUnit have no sample value.
     */
    public String Creator;
    public String CreatorCode;//": "LBEL.2016.05.0175",
    public String Source;//": "中国硅酸盐学会",
    public String SourceCode;//": "1201-01",
    public String Summary;//": "本标准规定了UHPWC-200多级常规牵引超高压交联聚乙烯绝缘高压电力电缆系统的定义、要求及试验方法；\r\n本标准适用于UHPWC-200多级常规牵引超高压交联聚乙烯绝缘高压电力电缆系统。",
    public String DownloadedTimes;//": "27",
    public String CitedTimes;//": "0",
    /**
     * Multi-valued fields arrive as single delimited strings in the samples: KeyWords ends each
     * term with ';', and SubjectWordCN and ChinaStandardClassificationNo join their parts with
     * '|'; any splitting is left to callers.
     */
    public String KeyWords;//": "高压电力电缆系统;绝缘;护套;运行特性;",
    public String StandardNameEN;//": "Technical specification of the high voltage power cable system of UHPWC-200 Ultrahigh voltage crosslinked polyethylene insulated multistage conventional traction",
    public String StandardNameCN;//": "UHPWC-200多级常规牵引超高压交联聚乙烯绝缘高压电力电缆系统",
    public String StandardNo;//": "T/CNCIA 01006-2016",
    public String Country;//": "中国",
    public String SubjectWordCN;//": "海底电力用电缆|装置（系统)",
    public String ImplementOrTrialDate;//": "2016-03-01",
    public String Contributor;
    public String DraftingUnit;
    public String ChinaStandardClassificationNo;//": "K70|2741",
    public String InternationalStandardClassificationNo;//": "29.060.20",
    public String Language;//": "chi"
}
