/*
 * Retrofit declarations of three GET requests to the same mobilelistener.aspx page, each with the
 * same four query parameters. The value of "method" chooses what the server returns, and the
 * declared return type decides which model Gson fills. Each call does nothing until execute or
 * enqueue is called on the returned Call.
 */
package com.alroro.sarbjit.uhbvnapp.mAttendance.mHelper;

import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ListItemViewAttendance;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ModelViewLeave;
import com.alroro.sarbjit.uhbvnapp.mAttendance.mModel.ViewReportModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * For example, getViewAttendance("m", "u", "f", "t") requests
     * mobilelistener.aspx?method=m&userid=u&fromdate=f&todate=t; a null argument leaves that
     * parameter out.
     */
    @GET("mobilelistener.aspx")
    Call<ListItemViewAttendance> getViewAttendance(@Query("method") String method,
                                                   @Query("userid") String userid,
                                                   @Query("fromdate") String fromDate,
                                                   @Query("todate") String toDate);

    /**
     * Same parameters as above; only the model that the answer is read into is different.
     */
    @GET("mobilelistener.aspx")
    Call<ModelViewLeave> getViewLeave(@Query("method") String method,
                                      @Query("userid") String userid,
                                      @Query("fromdate") String fromDate,
                                      @Query("todate") String toDate);

    /**
     * Same parameters again; the answer is read into ViewReportModel, whose "Data" rows carry in
     * and out times.
     */
    @GET("mobilelistener.aspx")
    Call<ViewReportModel> getViewReport(@Query("method") String method,
                                        @Query("userid") String userid,
                                        @Query("fromdate") String fromDate,
                                        @Query("todate") String toDate);
}
