package com.galmetra.android.defaults.activity.task.api;

import com.galmetra.android.defaults.activity.home.domain.ToDoTaskInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TaskService {

    /**
     * Returns an RxJava Observable, so the request runs when the Observable is subscribed to; a
     * null number leaves the query parameter out.
     */
    @GET("v1/mobile_idx/mobileindex/listMyToDoTasks.html")
    Observable<ToDoTaskInfo> listMyToDoTasks(@Query("number") Integer number);

    /**
     * Returns a Call, which callers can run synchronously with execute(), as
     * TaskListAdapter.loadData does.
     */
    @GET("v1/mobile_idx/mobileindex/listMyToDoTasks.html")
    Call<ToDoTaskInfo> listMyToDoTasksCall(@Query("number") Integer number);

}
