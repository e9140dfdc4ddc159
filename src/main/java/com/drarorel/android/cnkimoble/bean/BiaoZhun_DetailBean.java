/*
 * Holds one detail record as fourteen public string fields that also have getters and setters, and
 * makes it Parcelable for passing between Android components. writeToParcel writes the fields in a
 * fixed order from Summary to Type, and CREATOR.createFromParcel reads them back in that same
 * order. getNO overrides ParentBean's method by returning Id. Any state ParentBean holds is not
 * written, because writeToParcel does not call the parent.
 */
package com.drarorel.android.cnkimoble.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fields are public as well as having accessors, so code may bypass the setters; nothing in
 * this class checks or transforms the values.
 */
public class BiaoZhun_DetailBean extends ParentBean implements Parcelable {
    public String Summary;
    public String Id;
    public String Title;
    public String Date;
    public String Creator;
    public String Subject;
    public String Contributor;
    public String CitedTimes;
    public String DownloadedTimes;
    public String FileName;
    /**
     * TableName is the eleventh value in the parcel, between FileName and KeyWords, on both the
     * write side and the read side.
     */
    public String TableName;
    public String KeyWords;
    public String Source;
    public String Type;

    public String getSummary( ) {
        return Summary;
    }

    public void setSummary( String summary ) {
        Summary = summary;
    }

    public String getId( ) {
        return Id;
    }

    public void setId( String id ) {
        Id = id;
    }

    public String getTitle( ) {
        return Title;
    }

    public void setTitle( String title ) {
        Title = title;
    }

    public String getDate( ) {
        return Date;
    }

    public void setDate( String date ) {
        Date = date;
    }

    public String getCreator( ) {
        return Creator;
    }

    public void setCreator( String creator ) {
        Creator = creator;
    }

    public String getSubject( ) {
        return Subject;
    }

    public void setSubject( String subject ) {
        Subject = subject;
    }

    public String getContributor( ) {
        return Contributor;
    }

    public void setContributor( String contributor ) {
        Contributor = contributor;
    }

    public String getCitedTimes( ) {
        return CitedTimes;
    }

    public void setCitedTimes( String citedTimes ) {
        CitedTimes = citedTimes;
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

    public String getTableName( ) {
        return TableName;
    }

    public void setTableName( String tableName ) {
        TableName = tableName;
    }

    public String getKeyWords( ) {
        return KeyWords;
    }

    public void setKeyWords( String keyWords ) {
        KeyWords = keyWords;
    }

    public String getSource( ) {
        return Source;
    }

    public void setSource( String source ) {
        Source = source;
    }

    public String getType( ) {
        return Type;
    }

    public void setType( String type ) {
        Type = type;
    }


    /**
     * Android looks this Creator up by the exact field name CREATOR, so it must stay public,
     * static and named that way for unparceling to work.
     */
    public static final Parcelable.Creator<BiaoZhun_DetailBean> CREATOR = new Parcelable.Creator<BiaoZhun_DetailBean>( ) {
        //重写接口的两个函数
        @Override
        public BiaoZhun_DetailBean createFromParcel( Parcel parcel ) {
            // Assigns the fourteen strings in the same sequence writeToParcel used. Because values
            // are matched only by position, swapping two reads, for example Title and Date, would
            // silently exchange those values on the receiving side.
            BiaoZhun_DetailBean mData = new BiaoZhun_DetailBean( );
            mData.Summary = parcel.readString( );
            mData.Id = parcel.readString( );
            mData.Title = parcel.readString( );
            mData.Date = parcel.readString( );
            mData.Creator = parcel.readString( );
            mData.Subject = parcel.readString( );
            mData.Contributor = parcel.readString( );
            mData.CitedTimes = parcel.readString( );
            mData.DownloadedTimes = parcel.readString( );
            mData.FileName = parcel.readString( );
            mData.TableName = parcel.readString( );
            mData.KeyWords = parcel.readString( );
            mData.Source = parcel.readString( );
            mData.Type = parcel.readString( );

            return mData;
        }

        @Override
        public BiaoZhun_DetailBean[] newArray( int size ) {
            return new BiaoZhun_DetailBean[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        //按顺序写入即可.
        dest.writeString( this.Summary );
        // Id goes second, after Summary; createFromParcel reads it second, so both sides must move
        // it together.
        dest.writeString( this.Id );
        dest.writeString( this.Title );
        dest.writeString( this.Date );
        dest.writeString( this.Creator );
        dest.writeString( this.Subject );
        dest.writeString( this.Contributor );
        dest.writeString( this.CitedTimes );
        dest.writeString( this.DownloadedTimes );
        dest.writeString( this.FileName );
        dest.writeString( this.TableName );
        dest.writeString( this.KeyWords );
        dest.writeString( this.Source );
        // Type is written last and read last; a new field appended after it must also be read
        // after it.
        dest.writeString( this.Type );
    }

    @Override
    public String getNO( ) {
        return getId( );
    }
}
