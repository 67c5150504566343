package es.bellalia.citius.hmb.simplerestclients.restclients.db.client.v2;

import es.bellalia.citius.hmb.model.User;
import es.bellalia.citius.hmb.sdk.auxmodel.PaginatedResult;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.CaseTaskListWithDescriptor;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.ProfileValue;
import es.bellalia.citius.hmb.simplerestclients.auxmodel.SegmentationEntryWithWF;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Data of the logged user. The user is the one the authentication headers name, so no call takes
 * it as a parameter.
 */
public interface DBClientAPIv2Client {

    @GET("client/segmentations")
    Call<PaginatedResult<SegmentationEntryWithWF>> getWorkflows(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("client/tasklist")
    Call<PaginatedResult<CaseTaskListWithDescriptor>> getTaskList(@Query("page") int page, @Query("pageSize") int pageSize);

    @GET("client/profile")
    Call<List<ProfileValue>> getProfile();

    @GET("client/user")
    Call<User> getUser();

}
