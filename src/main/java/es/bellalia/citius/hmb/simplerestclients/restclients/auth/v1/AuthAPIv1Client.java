/*
 * Creates a Retrofit implementation of the nested AuthAPIv1ClientService, which maps four GET
 * endpoints under auth/. The public createClient chooses a ServiceTypeConverter from the optional
 * class loader. The private overload normalizes the base URL and builds Retrofit on
 * APIHttpClient.getClient(), passed through the overridable modifyHttpClient.
 */
package es.bellalia.citius.hmb.simplerestclients.restclients.auth.v1;

import es.bellalia.citius.hmb.simplerestclients.client.APIHttpClient;
import es.bellalia.citius.hmb.simplerestclients.serialization.ServiceTypeConverter;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class AuthAPIv1Client {

    /**
     * Null selects the no-argument ServiceTypeConverter constructor.
     */
    private ClassLoader classLoader = null;

    public AuthAPIv1Client(){}

    public AuthAPIv1Client(ClassLoader classLoader){
        this.classLoader=classLoader;
    }

    public AuthAPIv1ClientService createClient(String baseURLService){
        if(classLoader!=null){
            return createClient(baseURLService, new ServiceTypeConverter(classLoader));
        }
        else {
            return createClient(baseURLService, new ServiceTypeConverter());
        }

    }

    private AuthAPIv1ClientService createClient (String baseURLService,ServiceTypeConverter stc){

        // Appends the trailing slash Retrofit requires, so the relative auth/ paths resolve under
        // the base URL.
        if (baseURLService.endsWith("/")==false){
            baseURLService=baseURLService+"/";
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseURLService)
                .client(this.modifyHttpClient(APIHttpClient.getClient()))
                .addConverterFactory(stc)
                .build();

        return retrofit.create(AuthAPIv1ClientService.class);

    }

    //Modify httpclient. This method is meant to be used overriding it
    protected OkHttpClient modifyHttpClient(OkHttpClient httpClient){
        // Returns the client unchanged; a subclass overrides it to add interceptors or other
        // settings.
        return httpClient;
    }

    /**
     * Interface with the method signatures that implement the client
     */
    public interface AuthAPIv1ClientService {

        @GET("auth/check")
        Call<Boolean> check(@Query("token") String token);

        @GET("auth/userID")
        Call<String> getUserId(@Query("token") String token);

        /**
         * Both credentials travel as query parameters of the GET, and the String reply is decoded
         * by the installed converter.
         */
        @GET("auth/login")
        Call<String> login(@Query("username") String username,
                           @Query("password") String password);

        @GET("auth/logout")
        Call<Boolean> logout(@Query("token") String token);


    }

}
