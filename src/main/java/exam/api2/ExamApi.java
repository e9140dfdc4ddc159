package exam.api2;

import com.galmetra.android.guard.exam.domain.ExamDetailResponse;
import com.galmetra.android.guard.exam.domain.ExamNoticeDetailResponse;
import com.galmetra.android.guard.exam.domain.ExamNoticeResponse;
import com.galmetra.android.guard.exam.domain.ExamResponse;
import com.galmetra.android.guard.exam.domain.ExamResultResponse;
import com.galmetra.android.guard.exam.domain.MessageDetailResultBean;
import com.galmetra.android.guard.exam.domain.MessageResultBean;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 考试相关接口
 */
public interface ExamApi {

	//查询考试公告列表
	@GET("ms/appExamNotice/queryNoticePage.action")
	Observable<ExamNoticeResponse> queryNoticePage(@Query("page")int pageNo, @Query("limit")int pageSize, @Query("userId")String userId);

	//查询考试公告
	@GET("ms/appExamNotice/findNoticeTemplateById.action")
	Observable<ExamNoticeDetailResponse> findNoticeTemplate(@Query("templateId") String id);

	//查询消息列表
	@GET("ms/appMsg/queryMsgPage.action")
	Observable<MessageResultBean> queryMsgPage(@Query("employeeId")String userId, @Query("page")int pageNo, @Query("size")int pageSize);

    //查询考试信息
	@GET("ms/appExamNotice/findUserExamInfoById.action")
	Observable<ExamDetailResponse> findUserExamInfo(@Query("examId") String examId, @Query("employeeCode") String employeeCode);

	//查询考试记录
	@GET("ms/appExamNotice/findUserExamInfoList.action")
	Observable<ExamResponse> findUserExamInfoList(@Query("employeeCode") String employeeCode, @Query("batchNumber") String batchNumber,
                                          @Query("page") int page, @Query("limit") int limit);

	//查询消息详情
	@GET("ms/appMsg/viewMsg.action")
	Observable<MessageDetailResultBean> viewMsg(@Query("msgId")String msgId, @Query("employeeId")String employeeId,
                                        @Query("msgStatus")String msgStatus);

	//报名
	@GET("ms/appMsg/register.action")
	Observable<ExamResultResponse> register(@Query("employeeId")String employeeId, @Query("templateId")String templateId);

	//签到
	@GET("ms/appMsg/signin.action")
	Observable<ExamResultResponse> signin(@Query("examId")String examId, @Query("employeeId")String employeeId, @Query("signinAddr")String signinAddr);
}
