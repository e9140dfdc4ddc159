package exam.api2;

import com.galmetra.android.defaults.activity.base.web.BaseResponse;
import com.galmetra.android.defaults.activity.cultivateaide.home.bean.QueryEmsBean;
import com.galmetra.android.guard.ems.domain.ExamNoticeOutput;
import com.galmetra.android.guard.ems.domain.ExamPaperInput;
import com.galmetra.android.guard.ems.domain.ExamRouteSwitchOutput;
import com.galmetra.android.guard.ems.domain.ExamSecretKeyOutput;
import com.galmetra.android.guard.ems.domain.ExamSecretTokenOutput;
import com.dormenex.lib.entity.course.AppDataBean;
import com.dormenex.lib.entity.course.AppDataInput;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 数据路由api
 */
public interface ExamRouteApi {
	//获取路由开关
	@GET("examRoute/getRouteSwtich")
	Observable<BaseResponse<ExamRouteSwitchOutput>> getRouteSwitch();

	//查询ems数据
	@POST("emsInfoApi/queryEmsData")
	Observable<BaseResponse<String>> queryEmsData(@Body QueryEmsBean bean);

	//查询应用数据
	@POST("application/queryAppDataNew")
	Observable<AppDataBean> queryAppData(@Body AppDataInput input);

	//查询试卷
	@POST("examRoute/queryExamPaperItem")
	Observable<BaseResponse<String>> queryExamPaper(@Header("secretToken") String secretToken, @Body ExamPaperInput input);

	//提交答案
	@POST("examRoute/submitExamResult")
	Observable<BaseResponse<String>> submitExamResult(@Header("secretToken") String secretToken,@Body RequestBody input);

	//获取密钥
	@GET("examRoute/getSecretKey")
	Observable<BaseResponse<ExamSecretKeyOutput>> getSecretKey();

	//获取secretToken
	@GET("examRoute/getSecretToken")
	Observable<BaseResponse<ExamSecretTokenOutput>> getSecretToken();

	//获取考试提示
	@GET("examRoute/getExamNotice")
	Observable<BaseResponse<ExamNoticeOutput>> getExamNotice();
}
