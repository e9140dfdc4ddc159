/*
 * Holds one detail record as nineteen string fields with getters and setters, and makes it
 * Parcelable so it can move between Android components. writeToParcel and CREATOR.createFromParcel
 * form a pair: the writer emits the fields in a fixed order starting FileSize, PageCount,
 * UpdateDate, and the reader assigns them in that same order. getNO overrides the ParentBean
 * method by returning the record Id. Only the fields declared here go into the parcel;
 * writeToParcel does not call the parent, so any state ParentBean holds is not written.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are package-private, so code in the same package and the CREATOR below can assign them
 * without going through the setters.
 */
public class BaoZhi_DetailBean extends ParentBean implements Parcelable {
    String Id;
    String CitedTimes;
    String Contributor;
    String Creator;
    String Date;
    String DownloadedTimes;
    String FileName;
    String FileSize;
    String KeyWords;
    String PageCount;
    String Source;
    String SourceCode;
    String Subject;
    String Summary;
    String Title;
    String TableName;
    String Type;
    String PhysicalTableName;

    /**
     * The UpdateDate accessors sit above their field; Java resolves field names regardless of
     * declaration order, so this placement has no effect.
     */
    public String getUpdateDate( ) {
        return UpdateDate;
    }

    public void setUpdateDate( String updateDate ) {
        UpdateDate = updateDate;
    }

    /**
     * UpdateDate is the third value in the parcel order, written after PageCount and read back
     * after PageCount.
     */
    String UpdateDate;

    public String getId( ) {
        return Id;
    }

    public void setId( String id ) {
        Id = id;
    }

    public String getCitedTimes( ) {
        return CitedTimes;
    }

    public void setCitedTimes( String citedTimes ) {
        CitedTimes = citedTimes;
    }

    public String getContributor( ) {
        return Contributor;
    }

    public void setContributor( String contributor ) {
        Contributor = contributor;
    }

    public String getCreator( ) {
        return Creator;
    }

    public void setCreator( String creator ) {
        Creator = creator;
    }

    public String getDate( ) {
        return Date;
    }

    public void setDate( String date ) {
        Date = date;
    }

    public String getDownloadedTimes( ) {
        return DownloadedTimes;
    }

    public void setDownloadedTimes( String downloadedTimes ) {
        DownloadedTimes = downloadedTimes;
    }

    public String getFileName( ) {
        return FileName;
    }

    public void setFileName( String fileName ) {
        FileName = fileName;
    }

    public String getFileSize( ) {
        return FileSize;
    }

    public void setFileSize( String fileSize ) {
        FileSize = fileSize;
    }

    public String getKeyWords( ) {
        return KeyWords;
    }

    public void setKeyWords( String keyWords ) {
        KeyWords = keyWords;
    }

    public String getPageCount( ) {
        return PageCount;
    }

    public void setPageCount( String pageCount ) {
        PageCount = pageCount;
    }

    public String getSource( ) {
        return Source;
    }

    public void setSource( String source ) {
        Source = source;
    }

    public String getSourceCode( ) {
        return SourceCode;
    }

    public void setSourceCode( String sourceCode ) {
        SourceCode = sourceCode;
    }

    public String getSubject( ) {
        return Subject;
    }

    public void setSubject( String subject ) {
        Subject = subject;
    }

    public String getSummary( ) {
        return Summary;
    }

    public void setSummary( String summary ) {
        Summary = summary;
    }

    public String getTitle( ) {
        return Title;
    }

    public void setTitle( String title ) {
        Title = title;
    }

    public String getTableName( ) {
        return TableName;
    }

    public void setTableName( String tableName ) {
        TableName = tableName;
    }

    public String getType( ) {
        return Type;
    }

    public void setType( String type ) {
        Type = type;
    }

    public String getPhysicalTableName( ) {
        return PhysicalTableName;
    }

    public void setPhysicalTableName( String physicalTableName ) {
        PhysicalTableName = physicalTableName;
    }

    /**
     * Android finds this Creator by reflection on a public static field named exactly CREATOR, so
     * renaming it or making it non-static makes unparceling fail.
     */
    public static final Parcelable.Creator<BaoZhi_DetailBean> CREATOR = new Parcelable.Creator<BaoZhi_DetailBean>( ) {
        //重写接口的两个函数
        @Override
        public BaoZhi_DetailBean createFromParcel( Parcel parcel ) {
            // Reads the nineteen strings in exactly the sequence writeToParcel wrote them. A field
            // written as null comes back as null, because Parcel records a null string as a marker
            // rather than as text.
            BaoZhi_DetailBean mData = new BaoZhi_DetailBean( );
            mData.FileSize = parcel.readString( );
            mData.PageCount = parcel.readString( );
            mData.UpdateDate = parcel.readString( );
            mData.Title = parcel.readString( );
            mData.Subject = parcel.readString( );
            mData.Creator = parcel.readString( );
            mData.Id = parcel.readString( );
            mData.Contributor = parcel.readString( );
            mData.Source = parcel.readString( );
            mData.SourceCode = parcel.readString( );
            mData.TableName = parcel.readString( );
            mData.FileName = parcel.readString( );
            mData.Summary = parcel.readString( );
            mData.DownloadedTimes = parcel.readString( );
            mData.CitedTimes = parcel.readString( );
            mData.KeyWords = parcel.readString( );
            mData.Type = parcel.readString( );
            mData.Date = parcel.readString( );
            mData.PhysicalTableName = parcel.readString( );

            return mData;
        }

        @Override
        public BaoZhi_DetailBean[] newArray( int size ) {
            return new BaoZhi_DetailBean[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    /**
     * Writes every declared field as a string, keeping one fixed order that createFromParcel
     * mirrors line for line.
     */
    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        //按顺序写入即可.
        dest.writeString( this.FileSize );
        dest.writeString( this.PageCount );
        // Order example: if this UpdateDate write were removed but the read kept, the reader would
        // put Title's value into UpdateDate and Subject's into Title, with each later field
        // shifted by one.
        dest.writeString( this.UpdateDate );
        dest.writeString( this.Title );
        dest.writeString( this.Subject );
        dest.writeString( this.Creator );
        dest.writeString( this.Id );
        dest.writeString( this.Contributor );
        dest.writeString( this.Source );
        dest.writeString( this.SourceCode );
        dest.writeString( this.TableName );
        dest.writeString( this.FileName );
        dest.writeString( this.Summary );
        dest.writeString( this.DownloadedTimes );
        dest.writeString( this.CitedTimes );
        dest.writeString( this.KeyWords );
        dest.writeString( this.Type );
        dest.writeString( this.Date );
        // PhysicalTableName is written last and read last; a new field appended after it must also
        // be read after it.
        dest.writeString( this.PhysicalTableName );
    }

    @Override
    public String getNO( ) {
        return getId( );
    }
}
