package com.alroro.sarbjit.uhbvnapp.mModel;

/**
 * Holds one row of per-person figures: a name and mobile number plus the first reading, target,
 * readings taken, target difference, and the downloadable, downloaded and download-difference
 * totals. Nothing here derives TargetDiff or DownloadDiff from the other fields. Both are stored
 * exactly as set, so they stay consistent only if the caller updates them together with the fields
 * they relate to.
 */
public class MrWiseModel {
    private String Name;
    private String MobileNo;
    private String FirstReading;
    private String Target;
    private String ReadingTaken;
    /**
     * If Target or ReadingTaken is changed later, TargetDiff keeps its old value until it is set
     * again.
     */
    private String TargetDiff;
    private String TotalDownloadable;
    private String TotalDownloaded;
    /**
     * The same holds for DownloadDiff when TotalDownloadable or TotalDownloaded changes
     * afterwards.
     */
    private String DownloadDiff;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public void setMobileNo(String mobileNo) {
        MobileNo = mobileNo;
    }

    public String getFirstReading() {
        return FirstReading;
    }

    public void setFirstReading(String firstReading) {
        FirstReading = firstReading;
    }

    public String getTarget() {
        return Target;
    }

    public void setTarget(String target) {
        Target = target;
    }

    public String getReadingTaken() {
        return ReadingTaken;
    }

    public void setReadingTaken(String readingTaken) {
        ReadingTaken = readingTaken;
    }

    public String getTargetDiff() {
        return TargetDiff;
    }

    public void setTargetDiff(String targetDiff) {
        TargetDiff = targetDiff;
    }

    public String getTotalDownloadable() {
        return TotalDownloadable;
    }

    public void setTotalDownloadable(String totalDownloadable) {
        TotalDownloadable = totalDownloadable;
    }

    public String getTotalDownloaded() {
        return TotalDownloaded;
    }

    public void setTotalDownloaded(String totalDownloaded) {
        TotalDownloaded = totalDownloaded;
    }

    public String getDownloadDiff() {
        return DownloadDiff;
    }

    public void setDownloadDiff(String downloadDiff) {
        DownloadDiff = downloadDiff;
    }
}
