/*
 * Holds one detail record as sixteen string fields, including Tutor, with package-private storage
 * and public getters and setters. It is Parcelable: writeToParcel writes the fields in a fixed
 * order from Title to PhysicalTableName, and CREATOR.createFromParcel assigns them in that same
 * order. getNO overrides ParentBean's method by returning Id. Because writeToParcel does not call
 * the parent, any state held by ParentBean is not carried in the parcel.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Package-private fields let the CREATOR in this class fill them directly. Other classes in the
 * package can also write them without the setters.
 */
public class BoShi_DetailBean extends ParentBean implements Parcelable {
    String Title;
    String FileName;
    String Summary;
    String Creator;
    String SourceCode;
    String CitedTimes;
    String Date;
    String DownloadedTimes;
    String KeyWords;
    String PageCount;
    String Source;
    String FileSize;
    String Id;
    /**
     * Tutor is the fourteenth value in the parcel, written after Id and before Type.
     */
    String Tutor;
    String Type;
    String PhysicalTableName;

    public String getTitle( ) {
        return Title;
    }

    public void setTitle( String title ) {
        Title = title;
    }

    public String getFileName( ) {
        return FileName;
    }

    public void setFileName( String fileName ) {
        FileName = fileName;
    }

    public String getSummary( ) {
        return Summary;
    }

    public void setSummary( String summary ) {
        Summary = summary;
    }

    public String getCreator( ) {
        return Creator;
    }

    public void setCreator( String creator ) {
        Creator = creator;
    }

    public String getSourceCode( ) {
        return SourceCode;
    }

    public void setSourceCode( String sourceCode ) {
        SourceCode = sourceCode;
    }

    public String getCitedTimes( ) {
        return CitedTimes;
    }

    public void setCitedTimes( String citedTimes ) {
        CitedTimes = citedTimes;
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

    public String getFileSize( ) {
        return FileSize;
    }

    public void setFileSize( String fileSize ) {
        FileSize = fileSize;
    }

    public String getId( ) {
        return Id;
    }

    public void setId( String id ) {
        Id = id;
    }

    public String getTutor( ) {
        return Tutor;
    }

    public void setTutor( String tutor ) {
        Tutor = tutor;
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
     * Android finds this Creator by the exact field name CREATOR on a public static field; without
     * it, unparceling this type fails.
     */
    public static final Parcelable.Creator<BoShi_DetailBean> CREATOR = new Parcelable.Creator<BoShi_DetailBean>( ) {
        //重写接口的两个函数
        @Override
        public BoShi_DetailBean createFromParcel( Parcel parcel ) {
            // Reads sixteen strings in the exact order writeToParcel wrote them. A null written
            // for a field returns as null, because Parcel stores a null marker for null strings.
            BoShi_DetailBean mData = new BoShi_DetailBean( );
            mData.Title = parcel.readString( );
            mData.FileName = parcel.readString( );
            mData.Summary = parcel.readString( );
            mData.Creator = parcel.readString( );
            mData.SourceCode = parcel.readString( );
            mData.CitedTimes = parcel.readString( );
            mData.Date = parcel.readString( );
            mData.DownloadedTimes = parcel.readString( );
            mData.KeyWords = parcel.readString( );
            mData.PageCount = parcel.readString( );
            mData.Source = parcel.readString( );
            mData.FileSize = parcel.readString( );
            mData.Id = parcel.readString( );
            mData.Tutor = parcel.readString( );
            mData.Type = parcel.readString( );
            mData.PhysicalTableName = parcel.readString( );

            return mData;
        }

        @Override
        public BoShi_DetailBean[] newArray( int size ) {
            return new BoShi_DetailBean[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        //按顺序写入即可.
        dest.writeString( this.Title );
        // The reader pairs values only by position: if FileName were written before Title here but
        // read after it, each record's title and file name would arrive swapped.
        dest.writeString( this.FileName );
        dest.writeString( this.Summary );
        dest.writeString( this.Creator );
        dest.writeString( this.SourceCode );
        dest.writeString( this.CitedTimes );
        dest.writeString( this.Date );
        dest.writeString( this.DownloadedTimes );
        dest.writeString( this.KeyWords );
        dest.writeString( this.PageCount );
        dest.writeString( this.Source );
        dest.writeString( this.FileSize );
        // Id is thirteenth in both directions; getNO depends on it surviving the round trip in
        // this slot.
        dest.writeString( this.Id );
        dest.writeString( this.Tutor );
        dest.writeString( this.Type );
        // PhysicalTableName closes the sequence, so any new field appended after it must also be
        // read after it.
        dest.writeString( this.PhysicalTableName );
    }

    @Override
    public String getNO( ) {
        return getId( );
    }
}
