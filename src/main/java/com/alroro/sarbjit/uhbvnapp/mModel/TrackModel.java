/*
 * Holds one location point, an ID, latitude, longitude and creation stamp, all Strings that start
 * null.
 */
package com.alroro.sarbjit.uhbvnapp.mModel;

public class TrackModel
{
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly, bypassing the setters.
     */
    String ID,Lat,Lng,CreateStamp;

    public String getID()
    {
        return ID;
    }

    public void setID(String ID)
    {
        this.ID = ID;
    }

    public String getLat() {
        return Lat;
    }

    public void setLat(String lat) {
        Lat = lat;
    }

    public String getLng()
    {
        return Lng;
    }

    public void setLng(String lng)
    {
        Lng = lng;
    }

    public String getCreateStamp() {
        return CreateStamp;
    }

    public void setCreateStamp(String createStamp)
    {
        CreateStamp = createStamp;
    }
}
